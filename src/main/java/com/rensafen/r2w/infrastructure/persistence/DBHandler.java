/*
 * Declares the database access used by the rest of the program. It covers one control database
 * pool, one pool per catalog looked up by id or name, connections prepared for use, sequence
 * generators, and helpers that close connections, statements and result sets.
 */
package com.rensafen.r2w.infrastructure.persistence;

import com.rensafen.database.R2WConnection;
import com.rensafen.database.R2WDataSource;
import com.rensafen.r2w.core.sql.PreparedStatementLoggable;
import com.rensafen.r2w.infrastructure.exception.R2WException;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface DBHandler
{

    R2WDataSource getControlDataSource();

    void setControlDataSource(R2WDataSource controlDataSource);
    
    void refreshControlDataSource();
    
    R2WConnection getControlConnection() throws R2WException;

    /**
     * In DBHandlerImpl an unknown catalog yields null here, after one refresh attempt.
     */
    R2WDataSource getCatalogDataSource(int catalogId);
    R2WDataSource getCatalogDataSource(String catalogName);

    void refreshCatalogDataSources();

    R2WConnection getCatalogConnection(int catalogId) throws R2WException;

    R2WConnection getCatalogConnection(String catalogName) throws R2WException;

    /**
     * The connection comes back with auto-commit off, so the caller must commit or roll back.
     */
    R2WConnection getTransactionalizedCatalogConnection(int catalogId) throws R2WException;

    /**
     * DBHandlerImpl returns -1 for a name that matches no catalog.
     */
    int getCatalogId(String catalogName);

    void setupConnection(R2WConnection connection) throws SQLException;

    R2WSequenceGenerator getSequenceGenerator(R2WConnection connection) throws R2WException;

    void close(R2WConnection conn);

    void close(DatabaseInfo info, R2WConnection conn);

    void close(DatabaseInfo info, PreparedStatementLoggable ps);

    void close(DatabaseInfo info, ResultSet rs);

    void close(DatabaseInfo info, R2WConnection conn, PreparedStatementLoggable ps);

}
