/*
 * Enum of the supported database kinds, where each constant bundles a numeric code, a lowercase
 * name, a JDBC driver class name, a trivial select statement, a duplicate-key detector from
 * SQLExceptionWrapperFactory and a SQLFunctions provider for vendor SQL fragments. The enum
 * answers duplicate-key checks itself by delegating to the constant's detector. Static lookups
 * turn a driver class, a name or a JDBC URL into a constant and return null when nothing matches.
 * Further static helpers pull a database name out of a SQL Server URL and check that SQL Server
 * and Oracle names do not start with a digit.
 */
package com.rensafen.r2w.infrastructure.persistence;

import java.sql.SQLException;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public enum DatabaseDialect implements SQLExceptionWrapperFactory.SQLExceptionWrapper
{
    /**
     * Invalid takes part in every lookup like the other constants, and comes first because lookups
     * walk values() in declaration order, but its detector throws IllegalStateException and its
     * functions throw UnsupportedOperationException from getFunction and trim.
     */
    Invalid(0, "invalid", "invalid.Driver", " invalid", SQLExceptionWrapperFactory.INVALID, new SQLFunctions.Invalid()),
    SQLServer(1, "sqlserver", "com.microsoft.sqlserver.jdbc.SQLServerDriver", " select 'test connection'",
            SQLExceptionWrapperFactory.SQLSERVER, new SQLFunctions.SQLServer()),
    Oracle(2, "oracle", "oracle.jdbc.driver.OracleDriver", " select 1 from dual ", SQLExceptionWrapperFactory.ORACLE,
            new SQLFunctions.Oracle()),
    H2(3, "h2", "org.h2.Driver", " select 'test connection'", SQLExceptionWrapperFactory.H2, new SQLFunctions.H2()),
    /**
     * The DB2 functions extend SQLFunctions.Invalid, so getFunction and trim throw
     * UnsupportedOperationException and only replaceWildCards works for this dialect.
     */
    DB2(4, "db2", "com.ibm.db2.jcc.DB2Driver", " SELECT current date FROM sysibm.sysdummy1 ",
            SQLExceptionWrapperFactory.DB2, new SQLFunctions.DB2());

    private int code;

    private String name;

    private String driver;

    private String query;

    private SQLExceptionWrapperFactory.SQLExceptionWrapper exceptionWrapper;

    private SQLFunctions functions;

    private DatabaseDialect(final int code, final String name, final String driver, final String query,
            final SQLExceptionWrapperFactory.SQLExceptionWrapper exceptionWrapper, final SQLFunctions functions)
    {
        this.code = code;
        this.name = name;
        this.driver = driver;
        this.query = query;
        this.exceptionWrapper = exceptionWrapper;
        this.functions = functions;
    }

    public int getCode()
    {
        return code;
    }

    public String getName()
    {
        return name;
    }

    public String getDriver()
    {
        return driver;
    }

    public String getValidationQuery()
    {
        return query;
    }

    /**
     * Delegates to the constant's detector, so for Invalid this logs and throws
     * IllegalStateException instead of returning false; the argument must not be null.
     */
    @Override
    public boolean isDuplicateKeyException(final SQLException sqle)
    {
        return exceptionWrapper.isDuplicateKeyException(sqle);
    }

    SQLExceptionWrapperFactory.SQLExceptionWrapper getExceptionWrapper()
    {
        return exceptionWrapper;
    }

    public SQLFunctions getSQLFunctions()
    {
        return functions;
    }

    /**
     * Replaces the enum's default toString, so this text and not the constant name appears
     * wherever a dialect is concatenated, as in the parsePhysicalDatabaseName error message; use
     * name() for the constant name, and note the detector and functions are left out.
     */
    @Override
    public String toString()
    {
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).append("code", code).append("name", name)
                .append("driver", driver).append("query", query).toString();
    }

    /**
     * Needs an exact match of the whole driver class name, ignoring case only, so "org.H2.driver"
     * finds H2 but "org.h2" finds nothing.
     */
    public static DatabaseDialect findByDriver(final String value)
    {
        if (value == null)
        {
            return null;
        }
        for (DatabaseDialect dialect : values())
        {
            if (dialect.getDriver().equalsIgnoreCase(value))
            {
                return dialect;
            }
        }
        return null;
    }

    /**
     * Compares against the lowercase name field rather than the constant's identifier, ignoring
     * case, so "SQLSERVER" and "SqlServer" both return SQLServer.
     */
    public static DatabaseDialect findByName(final String name)
    {
        if (name == null)
        {
            return null;
        }
        for (DatabaseDialect dialect : values())
        {
            if (dialect.getName().equalsIgnoreCase(name))
            {
                return dialect;
            }
        }
        return null;
    }

    public static DatabaseDialect findByURL(final String value)
    {
        if (value == null)
        {
            return null;
        }

        final String DELIMITER = ":";

        String lowerValue = value.toLowerCase();
        for (DatabaseDialect dialect : values())
        {
            String name = dialect.getName().toLowerCase();

            // Looks for ":<dialect name>:" inside the URL
            StringBuilder sb = new StringBuilder(name.length() + 2).append(DELIMITER);
            sb.append(name);
            sb.append(DELIMITER);

            String findMe = sb.toString();
            // For example, "jdbc:h2:mem:test" lowercased contains ":h2:" and returns H2, and
            // "jdbc:oracle:thin:@host" contains ":oracle:"; the name must be followed by a colon,
            // so a URL ending in "jdbc:h2" matches nothing.
            if (lowerValue.contains(findMe))
            {
                return dialect;
            }
        }
        return null;
    }


    /**
     * Extracts the physical database name from a SQL Server JDBC URL. A value without a database property is
     * returned as is.
     */
    public static String parsePhysicalDatabaseName(final DatabaseDialect dialect, final String jdbcUrl)
    {
        // A null dialect also fails this check and throws, with "null" in the message.
        if (dialect != SQLServer) 
        {
            throw new IllegalStateException("Unsupported dialect " + dialect);
        }
        if (jdbcUrl == null)
        {
            return null;
        }
        
        String target = jdbcUrl;

        int index = target.indexOf("database"); // TODO matching is case sensitive
        if (index == -1) // No database property: the value is taken as the database name itself
        {
            return target;
        }

        if (target.substring(index).contains(";"))
        {
            target = target.substring(0, target.indexOf(';', index));
        }

        // The text after the first '=' past index is kept, giving "Sales" in the example; with no
        // '=' indexOf returns -1, the start becomes 0 and the whole remaining text is returned.
        target = target.substring(target.indexOf('=', index) + 1);

        return target;
    }


    /**
     * False for null or empty input, for an empty parsed name such as a URL ending "database=",
     * and for a name starting with a digit, such as "1abc".
     */
    public static boolean isValidSqlServerDatabaseName(final String jdbcUrl)
    {
        if (null==jdbcUrl || jdbcUrl.isEmpty()) 
        {
            return false;
        }
        
        String databaseName = parsePhysicalDatabaseName(SQLServer, jdbcUrl);
        return !databaseName.isEmpty() && !Character.isDigit(databaseName.charAt(0));
    }
    
    /**
     * Checks the given username directly: null, empty or a leading digit give false, so "1app" is
     * rejected and "app1" is accepted.
     */
    public static boolean isValidOracleDatabaseName(final String oracleUsername)
    {
        if (oracleUsername==null || oracleUsername.isEmpty()) 
        {
            return false;
        }
        
        return !oracleUsername.isEmpty() && !Character.isDigit(oracleUsername.charAt(0));
    }
}
