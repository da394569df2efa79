package com.rensafen.database;

import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;

/**
 * Database helpers keyed by JDBC driver class name.
 */
public class DatabaseUtil
{
    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private DatabaseUtil()
    {
    }

    /**
     * The validation query of the dialect whose driver this is.
     */
    public static String getValidateQuery(String driverClassName)
    {
        return DatabaseDialect.findByDriver(driverClassName).getValidationQuery();
    }
}
