package com.rensafen.r2w.infrastructure.persistence;

import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * One sequence generator per database, so the values a generator has buffered are handed out only
 * for the database they were taken from. Databases are told apart by their JDBC URL.
 */
class R2WSequenceGeneratorCache
{
    private static final Map<String, R2WSequenceGenerator> generators = new HashMap<>();

    private R2WSequenceGeneratorCache()
    {
    }

    /**
     * Synchronized because HashMap is not thread-safe. Entries are never removed, so the map keeps
     * one generator per distinct URL for as long as the class is loaded.
     */
    static synchronized R2WSequenceGenerator getSequenceGenerator(R2WConnection connection) throws R2WException
    {
        try
        {
            return generators.computeIfAbsent(connection.getMetaData().getURL(),
                    url -> R2WSequenceGenerator.getInstance());
        }
        catch (SQLException e)
        {
            // A failure reading the URL is wrapped, and no generator is created.
            throw new RWDBSQLException(e);
        }
    }
}
