/*
 * Checks connection settings before they are used. It opens a JDBC connection straight from a
 * named driver class, lists the tables of the connection's current schema in lower case, and tries
 * to open an LDAP context. getDirectDBConnection wraps the connection with a dialect found from
 * the driver name, and getSchemaName picks its query from that dialect. Database failures reach
 * the caller as exceptions, while the LDAP test catches them and returns false.
 */
package redwood.wachabe.utility;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.ldap.LdapDirContextFactory;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.springframework.ldap.core.support.AbstractContextSource;

public class ConnectionUtil {

    private static Logger logger = LoggerFactory.getRegisteredLogger(ConnectionUtil.class,
            "(C) Copyright 2014 Example Corp., Sampletown",
            "$Id$");

    /**
     * Utility method to test database connections.
     *
     * @param driverClassName
     * @param dataSourceURL
     * @param userName
     * @param password
     */
    public static void testDBConnection(String driverClassName, String dataSourceURL,
                                        String userName, String password) throws ClassNotFoundException, IllegalAccessException, InstantiationException, SQLException {

        // Success is simply returning; any failure to load, instantiate or connect propagates, and
        // the finally block closes the connection either way.
        R2WConnection conn = null;
        try {
            conn = getDirectDBConnection(driverClassName, dataSourceURL, userName, password);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
    }

    /**
     * Loads the driver class and creates it with its no-argument constructor instead of going
     * through DriverManager, passing user and password as connection properties. The caller owns
     * the returned connection and must close it.
     */
    public static R2WConnection getDirectDBConnection(String driverClassName, String dataSourceURL,
                                                      String userName, String password) throws ClassNotFoundException, IllegalAccessException, InstantiationException, SQLException {

        Class clazz = Class.forName(driverClassName);
        Driver driver = (Driver) clazz.newInstance();

        Properties info = new Properties();
        info.put("user", userName);
        info.put("password", password);

        Connection connection = driver.connect(dataSourceURL, info);
        // Under the JDBC Driver contract, connect returns null when the URL is not one the driver
        // handles, so that case becomes an exception naming both driver and URL.
        if (connection == null) {
            throw new SQLException("Driver " + driverClassName + " does not accept URL: " + dataSourceURL);
        }
        // The dialect found from the driver class name later decides which schema query
        // getSchemaName runs.
        return new R2WConnection(connection, DatabaseDialect.findByDriver(driverClassName));
    }

    /**
     * Returns every table of the current schema in lower case, e.g. "USERS" becomes "users"; an
     * unrecognized dialect makes the schema lookup throw SQLException.
     */
    public static List<String> getLowercaseTables(R2WConnection conn) throws SQLException {
        DatabaseMetaData dbmd = conn.getMetaData();
        ResultSet rs = null;
        List<String> retVal = new ArrayList<String>();

        if (null != conn) {
            try {
                // The "%" pattern and the null types argument match all tables and types; the null
                // catalog argument leaves the catalog out of the filter.
                rs = dbmd.getTables(null, getSchemaName(conn), "%", null);
                while (rs.next()) {
                    String tableName = rs.getString("TABLE_NAME");
                    retVal.add(tableName.toLowerCase());
                }
            } finally {
                BaseDB.quietClose(rs);
            }
        }

        return retVal;
    }

    /**
     * Runs the current-schema query for Oracle, SQL Server or H2 and returns the first column of
     * the first row, or null if no row comes back. Any other dialect throws before a query runs.
     */
    private static String getSchemaName(R2WConnection conn) throws SQLException {
        String retVal = null;
        Statement stmt = null;
        ResultSet rs = null;
        try {
            stmt = conn.createStatement();
            DatabaseDialect databaseDialect = conn.getDatabaseDialect();
            switch (databaseDialect) {
                case Oracle:
                    rs = stmt.executeQuery("select sys_context('userenv', 'current_schema') from dual");
                    break;
                case SQLServer:
                    rs = stmt.executeQuery("select schema_name()");
                    break;
                case H2:
                    rs = stmt.executeQuery("select schema()");
                    break;
                default:
                    throw new SQLException("Unrecognized database dialect: " + databaseDialect);
            }
            if (rs.next()) {
                retVal = rs.getString(1);
            }
        } finally {
            // The result set is closed before the statement that produced it.
            BaseDB.quietClose(rs);
            BaseDB.quietClose(stmt);
        }
        return retVal;
    }

    public static boolean testLDAPConnection(String connection, String credentials, String url, boolean useKrb5, String krb5Kdc, String krb5Realm) {
        // Removes each pair of backslashes: the Java literal is two backslash characters, so a DN
        // containing "a\\b" with two backslashes becomes "ab", while a single backslash is left as
        // it is.
        connection = connection.replace("\\\\", "");
        url = url.replace("\\\\", "");
        boolean returnVal = false;
        // The Kerberos flag, KDC and realm go to the factory; the bind DN, password, referral
        // following and URL are then set on the source it returns.
        AbstractContextSource ldap = LdapDirContextFactory.CreateContextSource(useKrb5, krb5Kdc, krb5Realm);
        ldap.setUserDn(connection);
        ldap.setPassword(credentials);
        ldap.setReferral("follow");
        ldap.setUrl(url);
        try {
            // afterPropertiesSet finishes setting up the source, and getReadOnlyContext opens a
            // context, which is what shows the server is reachable with these settings.
            ldap.afterPropertiesSet();
            ldap.getReadOnlyContext();
            returnVal = true;
        } catch (Exception e) {
            logger.error("Error connecting to LDAP server", e);
            returnVal = false;
        }
        return returnVal;
    }
}
