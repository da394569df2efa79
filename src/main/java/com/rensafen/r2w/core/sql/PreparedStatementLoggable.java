/*
 * Wraps a JDBC PreparedStatement prepared on an R2WConnection and passes every call on to it,
 * while keeping a record of each bound parameter value so that the SQL can be logged with its
 * values. Each setter first stores its value in a map keyed by parameter index and then forwards
 * the same value to the wrapped statement. Bytes, streams, LOBs, arrays, XML, refs and row ids are
 * recorded as fixed placeholder texts rather than as their content. The execute and addBatch calls
 * log before they delegate, and clearParameters empties the map. Recorded values stay between
 * executions until they are cleared or rebound, so running the statement again logs the last value
 * bound at each index.
 */
package com.rensafen.r2w.core.sql;

import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;
import java.util.TreeMap;

/**
 * A prepared statement of an R2WConnection that logs its SQL and bound values, at debug level,
 * under the logger of the class that made it.
 */
public class PreparedStatementLoggable implements PreparedStatement
{
    /**
     * Named after the caller class given to the constructor, so the debug lines show up under that
     * class's logger instead of this wrapper's.
     */
    private final Logger logger;

    /**
     * Kept so that getConnection can return the R2WConnection type without asking the delegate,
     * whose getConnection only promises a plain Connection.
     */
    private final R2WConnection connection;

    /**
     * The SQL the delegate was prepared with. The no-argument execute methods and addBatch log
     * this string; the overloads that take their own SQL log the string they are given.
     */
    private final String sql;

    /**
     * The driver statement that does all the real work; every JDBC method ends up calling it.
     */
    private final PreparedStatement delegate;

    /**
     * Maps 1-based parameter index to the recorded value. A TreeMap keeps the keys sorted, so the
     * log lists parameters in index order whatever order they were bound in: binding 2 and then 1
     * logs {1=..., 2=...}. Rebinding an index replaces its entry.
     */
    private final Map<Integer, Object> values = new TreeMap<>();

    /**
     * Prepares the SQL without asking for generated keys. The prepare call runs before the private
     * constructor, so if prepareStatement throws, no wrapper is created.
     */
    public PreparedStatementLoggable(Class<?> caller, R2WConnection connection, String sql) throws SQLException
    {
        this(caller, connection, sql, connection.prepareStatement(sql));
    }

    /**
     * The named columns are returned by getGeneratedKeys after an insert.
     */
    public PreparedStatementLoggable(Class<?> caller, R2WConnection connection, String sql,
            String[] generatedKeyColumns) throws SQLException
    {
        // The column names go to the driver unchanged, whatever the database dialect.
        this(caller, connection, sql, connection.prepareStatement(sql, generatedKeyColumns));
    }

    /**
     * Oracle reports a generated key only for named columns; the other dialects return the
     * generated keys of the insert.
     */
    public PreparedStatementLoggable(Class<?> caller, R2WConnection connection, String sql,
            String[] generatedKeyColumns, String dialect) throws SQLException
    {
        // Only the Oracle result of findByName takes the named-columns branch. Any other result,
        // including a non-matching one, asks for RETURN_GENERATED_KEYS, and generatedKeyColumns is
        // then not used.
        this(caller, connection, sql, DatabaseDialect.findByName(dialect) == DatabaseDialect.Oracle
                ? connection.prepareStatement(sql, generatedKeyColumns)
                : connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS));
    }

    /**
     * Builds sqlPrefix + one placeholder per value + sqlSuffix and binds the values, in order, as
     * strings.
     */
    public PreparedStatementLoggable(Class<?> caller, R2WConnection connection, String sqlPrefix, String sqlSuffix,
            String[] inValues) throws SQLException
    {
        // Example: the prefix "SELECT * FROM t WHERE id IN (", three values and the suffix ")"
        // give "... IN (?,?,?)". An empty array puts nothing between prefix and suffix. inValues
        // must not be null, because its length is read before anything is prepared.
        this(caller, connection, sqlPrefix + placeholders(inValues.length) + sqlSuffix);
        // JDBC parameters are 1-based, so element i binds to parameter i+1. Binding goes through
        // setString, so each value is also recorded for the log.
        for (int i = 0; i < inValues.length; i++)
        {
            setString(i + 1, inValues[i]);
        }
    }

    /**
     * Only stores the references. Every public constructor prepares the delegate and then ends up
     * here.
     */
    private PreparedStatementLoggable(Class<?> caller, R2WConnection connection, String sql,
            PreparedStatement delegate)
    {
        // caller must not be null, because its name is read here.
        this.logger = LoggerFactory.getNamedLogger(caller.getName());
        this.connection = connection;
        this.sql = sql;
        this.delegate = delegate;
    }

    /**
     * Joins count question marks with commas, for example 3 gives "?,?,?" and 0 gives an empty
     * string.
     */
    private static String placeholders(int count)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++)
        {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.toString();
    }

    /**
     * Records the value for logging only and does not touch the delegate. TreeMap accepts null
     * values, so setNull shows up as "null" in the log.
     */
    private void bind(int parameterIndex, Object value)
    {
        values.put(parameterIndex, value);
    }

    /**
     * The isDebugEnabled check skips building the message, including the map's toString, when
     * debug is off. With nothing bound it logs only the SQL; otherwise it logs, for example, "sql
     * with {1=a, 2=5}".
     */
    private void log(String sqlToLog)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug(values.isEmpty() ? sqlToLog : sqlToLog + " with " + values);
        }
    }

    @Override
    public ResultSet executeQuery() throws SQLException
    {
        // The log line comes before the delegate runs, so a statement that throws has still been
        // logged.
        log(sql);
        return delegate.executeQuery();
    }

    @Override
    public int executeUpdate() throws SQLException
    {
        log(sql);
        return delegate.executeUpdate();
    }

    @Override
    public boolean execute() throws SQLException
    {
        log(sql);
        return delegate.execute();
    }

    /**
     * Each batch entry is logged as it is added, and executeBatch logs nothing. The map is not
     * cleared here, so an index not rebound for the next entry keeps its previous value in the
     * log.
     */
    @Override
    public void addBatch() throws SQLException
    {
        log(sql);
        delegate.addBatch();
    }

    @Override
    public void clearParameters() throws SQLException
    {
        // Clears the recorded values together with the driver's parameters, so values from earlier
        // executions do not appear in later log lines.
        values.clear();
        delegate.clearParameters();
    }

    @Override
    public void setNull(int parameterIndex, int sqlType) throws SQLException
    {
        // Recorded as null; the SQL type is passed only to the delegate.
        bind(parameterIndex, null);
        delegate.setNull(parameterIndex, sqlType);
    }

    @Override
    public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException
    {
        bind(parameterIndex, null);
        delegate.setNull(parameterIndex, sqlType, typeName);
    }

    @Override
    public void setBoolean(int parameterIndex, boolean x) throws SQLException
    {
        bind(parameterIndex, x);
        delegate.setBoolean(parameterIndex, x);
    }

    @Override
    public void setByte(int parameterIndex, byte x) throws SQLException
    {
        bind(parameterIndex, x);
        delegate.setByte(parameterIndex, x);
    }

    @Override
    public void setShort(int parameterIndex, short x) throws SQLException
    {
        bind(parameterIndex, x);
        delegate.setShort(parameterIndex, x);
    }

    @Override
    public void setInt(int parameterIndex, int x) throws SQLException
    {
        bind(parameterIndex, x);
        delegate.setInt(parameterIndex, x);
    }

    @Override
    public void setLong(int parameterIndex, long x) throws SQLException
    {
        bind(parameterIndex, x);
        delegate.setLong(parameterIndex, x);
    }

    @Override
    public void setFloat(int parameterIndex, float x) throws SQLException
    {
        bind(parameterIndex, x);
        delegate.setFloat(parameterIndex, x);
    }

    @Override
    public void setDouble(int parameterIndex, double x) throws SQLException
    {
        bind(parameterIndex, x);
        delegate.setDouble(parameterIndex, x);
    }

    @Override
    public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException
    {
        bind(parameterIndex, x);
        delegate.setBigDecimal(parameterIndex, x);
    }

    @Override
    public void setString(int parameterIndex, String x) throws SQLException
    {
        bind(parameterIndex, x);
        delegate.setString(parameterIndex, x);
    }

    @Override
    public void setNString(int parameterIndex, String value) throws SQLException
    {
        bind(parameterIndex, value);
        delegate.setNString(parameterIndex, value);
    }

    @Override
    public void setBytes(int parameterIndex, byte[] x) throws SQLException
    {
        // Only a placeholder is recorded, not the array content, which keeps log lines short.
        bind(parameterIndex, "<bytes>");
        delegate.setBytes(parameterIndex, x);
    }

    @Override
    public void setDate(int parameterIndex, Date x) throws SQLException
    {
        // Dates, times and timestamps are recorded as given and show up in the log through their
        // toString; a Calendar argument is not recorded.
        bind(parameterIndex, x);
        delegate.setDate(parameterIndex, x);
    }

    @Override
    public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException
    {
        bind(parameterIndex, x);
        delegate.setDate(parameterIndex, x, cal);
    }

    @Override
    public void setTime(int parameterIndex, Time x) throws SQLException
    {
        bind(parameterIndex, x);
        delegate.setTime(parameterIndex, x);
    }

    @Override
    public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException
    {
        bind(parameterIndex, x);
        delegate.setTime(parameterIndex, x, cal);
    }

    @Override
    public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException
    {
        bind(parameterIndex, x);
        delegate.setTimestamp(parameterIndex, x);
    }

    @Override
    public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException
    {
        bind(parameterIndex, x);
        delegate.setTimestamp(parameterIndex, x, cal);
    }

    @Override
    public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException
    {
        // The object itself is recorded, so its toString is what the log shows.
        bind(parameterIndex, x);
        delegate.setObject(parameterIndex, x, targetSqlType);
    }

    @Override
    public void setObject(int parameterIndex, Object x) throws SQLException
    {
        bind(parameterIndex, x);
        delegate.setObject(parameterIndex, x);
    }

    @Override
    public void setObject(int parameterIndex, Object x, int targetSqlType, int scaleOrLength) throws SQLException
    {
        bind(parameterIndex, x);
        delegate.setObject(parameterIndex, x, targetSqlType, scaleOrLength);
    }

    @Override
    public void setURL(int parameterIndex, URL x) throws SQLException
    {
        bind(parameterIndex, x);
        delegate.setURL(parameterIndex, x);
    }

    @Override
    public void setRef(int parameterIndex, Ref x) throws SQLException
    {
        // Refs, row ids, arrays, XML and LOBs are recorded only as placeholder texts, and their
        // content never goes into the log.
        bind(parameterIndex, "<ref>");
        delegate.setRef(parameterIndex, x);
    }

    @Override
    public void setRowId(int parameterIndex, RowId x) throws SQLException
    {
        bind(parameterIndex, "<rowid>");
        delegate.setRowId(parameterIndex, x);
    }

    @Override
    public void setArray(int parameterIndex, Array x) throws SQLException
    {
        bind(parameterIndex, "<array>");
        delegate.setArray(parameterIndex, x);
    }

    @Override
    public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException
    {
        bind(parameterIndex, "<xml>");
        delegate.setSQLXML(parameterIndex, xmlObject);
    }

    @Override
    public void setBlob(int parameterIndex, Blob x) throws SQLException
    {
        bind(parameterIndex, "<blob>");
        delegate.setBlob(parameterIndex, x);
    }

    @Override
    public void setBlob(int parameterIndex, InputStream inputStream, long length) throws SQLException
    {
        // For stream and reader variants only a placeholder is recorded, so logging never reads
        // the stream before the driver consumes it.
        bind(parameterIndex, "<blob>");
        delegate.setBlob(parameterIndex, inputStream, length);
    }

    @Override
    public void setBlob(int parameterIndex, InputStream inputStream) throws SQLException
    {
        bind(parameterIndex, "<blob>");
        delegate.setBlob(parameterIndex, inputStream);
    }

    @Override
    public void setClob(int parameterIndex, Clob x) throws SQLException
    {
        bind(parameterIndex, "<clob>");
        delegate.setClob(parameterIndex, x);
    }

    @Override
    public void setClob(int parameterIndex, Reader reader, long length) throws SQLException
    {
        bind(parameterIndex, "<clob>");
        delegate.setClob(parameterIndex, reader, length);
    }

    @Override
    public void setClob(int parameterIndex, Reader reader) throws SQLException
    {
        bind(parameterIndex, "<clob>");
        delegate.setClob(parameterIndex, reader);
    }

    @Override
    public void setNClob(int parameterIndex, NClob value) throws SQLException
    {
        bind(parameterIndex, "<nclob>");
        delegate.setNClob(parameterIndex, value);
    }

    @Override
    public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException
    {
        bind(parameterIndex, "<nclob>");
        delegate.setNClob(parameterIndex, reader, length);
    }

    @Override
    public void setNClob(int parameterIndex, Reader reader) throws SQLException
    {
        bind(parameterIndex, "<nclob>");
        delegate.setNClob(parameterIndex, reader);
    }

    @Override
    public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException
    {
        bind(parameterIndex, "<stream>");
        delegate.setAsciiStream(parameterIndex, x, length);
    }

    @Override
    public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException
    {
        bind(parameterIndex, "<stream>");
        delegate.setAsciiStream(parameterIndex, x, length);
    }

    @Override
    public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException
    {
        bind(parameterIndex, "<stream>");
        delegate.setAsciiStream(parameterIndex, x);
    }

    @Override
    @Deprecated
    public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException
    {
        bind(parameterIndex, "<stream>");
        delegate.setUnicodeStream(parameterIndex, x, length);
    }

    @Override
    public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException
    {
        bind(parameterIndex, "<stream>");
        delegate.setBinaryStream(parameterIndex, x, length);
    }

    @Override
    public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException
    {
        bind(parameterIndex, "<stream>");
        delegate.setBinaryStream(parameterIndex, x, length);
    }

    @Override
    public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException
    {
        bind(parameterIndex, "<stream>");
        delegate.setBinaryStream(parameterIndex, x);
    }

    @Override
    public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException
    {
        bind(parameterIndex, "<stream>");
        delegate.setCharacterStream(parameterIndex, reader, length);
    }

    @Override
    public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException
    {
        bind(parameterIndex, "<stream>");
        delegate.setCharacterStream(parameterIndex, reader, length);
    }

    @Override
    public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException
    {
        bind(parameterIndex, "<stream>");
        delegate.setCharacterStream(parameterIndex, reader);
    }

    @Override
    public void setNCharacterStream(int parameterIndex, Reader value, long length) throws SQLException
    {
        bind(parameterIndex, "<stream>");
        delegate.setNCharacterStream(parameterIndex, value, length);
    }

    @Override
    public void setNCharacterStream(int parameterIndex, Reader value) throws SQLException
    {
        bind(parameterIndex, "<stream>");
        delegate.setNCharacterStream(parameterIndex, value);
    }

    @Override
    public ResultSetMetaData getMetaData() throws SQLException
    {
        return delegate.getMetaData();
    }

    @Override
    public ParameterMetaData getParameterMetaData() throws SQLException
    {
        return delegate.getParameterMetaData();
    }

    @Override
    public ResultSet executeQuery(String sqlToRun) throws SQLException
    {
        // Logs the given SQL string, but any values recorded for the prepared statement are still
        // appended to it.
        log(sqlToRun);
        return delegate.executeQuery(sqlToRun);
    }

    @Override
    public int executeUpdate(String sqlToRun) throws SQLException
    {
        log(sqlToRun);
        return delegate.executeUpdate(sqlToRun);
    }

    @Override
    public int executeUpdate(String sqlToRun, int autoGeneratedKeys) throws SQLException
    {
        log(sqlToRun);
        return delegate.executeUpdate(sqlToRun, autoGeneratedKeys);
    }

    @Override
    public int executeUpdate(String sqlToRun, int[] columnIndexes) throws SQLException
    {
        log(sqlToRun);
        return delegate.executeUpdate(sqlToRun, columnIndexes);
    }

    @Override
    public int executeUpdate(String sqlToRun, String[] columnNames) throws SQLException
    {
        log(sqlToRun);
        return delegate.executeUpdate(sqlToRun, columnNames);
    }

    @Override
    public boolean execute(String sqlToRun) throws SQLException
    {
        log(sqlToRun);
        return delegate.execute(sqlToRun);
    }

    @Override
    public boolean execute(String sqlToRun, int autoGeneratedKeys) throws SQLException
    {
        log(sqlToRun);
        return delegate.execute(sqlToRun, autoGeneratedKeys);
    }

    @Override
    public boolean execute(String sqlToRun, int[] columnIndexes) throws SQLException
    {
        log(sqlToRun);
        return delegate.execute(sqlToRun, columnIndexes);
    }

    @Override
    public boolean execute(String sqlToRun, String[] columnNames) throws SQLException
    {
        log(sqlToRun);
        return delegate.execute(sqlToRun, columnNames);
    }

    @Override
    public void addBatch(String sqlToRun) throws SQLException
    {
        log(sqlToRun);
        delegate.addBatch(sqlToRun);
    }

    @Override
    public void clearBatch() throws SQLException
    {
        // Leaves the recorded values as they are; only clearParameters empties them.
        delegate.clearBatch();
    }

    @Override
    public int[] executeBatch() throws SQLException
    {
        // Nothing is logged here, because each entry was logged when addBatch added it.
        return delegate.executeBatch();
    }

    @Override
    public void close() throws SQLException
    {
        // Closes only the delegate; the recorded values stay in the map.
        delegate.close();
    }

    @Override
    public boolean isClosed() throws SQLException
    {
        return delegate.isClosed();
    }

    @Override
    public int getMaxFieldSize() throws SQLException
    {
        return delegate.getMaxFieldSize();
    }

    @Override
    public void setMaxFieldSize(int max) throws SQLException
    {
        delegate.setMaxFieldSize(max);
    }

    @Override
    public int getMaxRows() throws SQLException
    {
        return delegate.getMaxRows();
    }

    @Override
    public void setMaxRows(int max) throws SQLException
    {
        delegate.setMaxRows(max);
    }

    @Override
    public void setEscapeProcessing(boolean enable) throws SQLException
    {
        delegate.setEscapeProcessing(enable);
    }

    @Override
    public int getQueryTimeout() throws SQLException
    {
        return delegate.getQueryTimeout();
    }

    @Override
    public void setQueryTimeout(int seconds) throws SQLException
    {
        delegate.setQueryTimeout(seconds);
    }

    @Override
    public void cancel() throws SQLException
    {
        delegate.cancel();
    }

    @Override
    public SQLWarning getWarnings() throws SQLException
    {
        return delegate.getWarnings();
    }

    @Override
    public void clearWarnings() throws SQLException
    {
        delegate.clearWarnings();
    }

    @Override
    public void setCursorName(String name) throws SQLException
    {
        delegate.setCursorName(name);
    }

    @Override
    public ResultSet getResultSet() throws SQLException
    {
        return delegate.getResultSet();
    }

    @Override
    public int getUpdateCount() throws SQLException
    {
        return delegate.getUpdateCount();
    }

    @Override
    public boolean getMoreResults() throws SQLException
    {
        return delegate.getMoreResults();
    }

    @Override
    public boolean getMoreResults(int current) throws SQLException
    {
        return delegate.getMoreResults(current);
    }

    @Override
    public void setFetchDirection(int direction) throws SQLException
    {
        delegate.setFetchDirection(direction);
    }

    @Override
    public int getFetchDirection() throws SQLException
    {
        return delegate.getFetchDirection();
    }

    @Override
    public void setFetchSize(int rows) throws SQLException
    {
        delegate.setFetchSize(rows);
    }

    @Override
    public int getFetchSize() throws SQLException
    {
        return delegate.getFetchSize();
    }

    @Override
    public int getResultSetConcurrency() throws SQLException
    {
        return delegate.getResultSetConcurrency();
    }

    @Override
    public int getResultSetType() throws SQLException
    {
        return delegate.getResultSetType();
    }

    @Override
    public int getResultSetHoldability() throws SQLException
    {
        return delegate.getResultSetHoldability();
    }

    /**
     * The R2WConnection this statement was prepared on.
     */
    @Override
    public R2WConnection getConnection() throws SQLException
    {
        return connection;
    }

    @Override
    public ResultSet getGeneratedKeys() throws SQLException
    {
        return delegate.getGeneratedKeys();
    }

    @Override
    public void setPoolable(boolean poolable) throws SQLException
    {
        delegate.setPoolable(poolable);
    }

    @Override
    public boolean isPoolable() throws SQLException
    {
        return delegate.isPoolable();
    }

    @Override
    public void closeOnCompletion() throws SQLException
    {
        delegate.closeOnCompletion();
    }

    @Override
    public boolean isCloseOnCompletion() throws SQLException
    {
        return delegate.isCloseOnCompletion();
    }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException
    {
        // Returns this wrapper when it implements the requested type, so
        // unwrap(PreparedStatement.class) gives the logging wrapper. Any other type is passed on
        // to the driver statement.
        return iface.isInstance(this) ? iface.cast(this) : delegate.unwrap(iface);
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException
    {
        // Agrees with unwrap: true for types this wrapper implements, and otherwise whatever the
        // delegate reports.
        return iface.isInstance(this) || delegate.isWrapperFor(iface);
    }
}
