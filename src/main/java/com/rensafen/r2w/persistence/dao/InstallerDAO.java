/*
 * Installs and registers the application's control and catalog databases over JDBC, using SQL
 * scripts chosen by dialect. setupControlDatabase creates the control tables and then writes a
 * catalog row, its connection row, system settings and catalog settings; each later step runs only
 * while the earlier ones returned true. setupCatalogDatabase runs the catalog scripts, seeds
 * shared saved searches and, on h2, registers createProcUpdateVersionByPeriod as a database alias.
 * doInstallPostScripts inserts seed rows, and createUser creates the h2 user that the second h2
 * catalog connects as. cleanupDB and cleanupControlDBWithCreateCatalogInfo remove installed
 * objects and a catalog's registration; they log errors instead of throwing, while the install
 * methods wrap SQLException in RWDBSQLException.
 */
package com.rensafen.r2w.persistence.dao;

import com.rensafen.database.BaseDB;
import com.rensafen.database.DataSourceInfo;
import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.domain.bo.column.defaults.ColumnConstants;
import com.rensafen.r2w.domain.dto.InstallerDTO;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.scripts.InstallCatalogH2;
import com.rensafen.r2w.persistence.scripts.InstallCatalogOracle;
import com.rensafen.r2w.persistence.scripts.InstallCatalogSqlServer;
import com.rensafen.r2w.persistence.scripts.InstallControlH2;
import com.rensafen.r2w.persistence.scripts.InstallControlOracle;
import com.rensafen.r2w.persistence.scripts.InstallControlSqlServer;
import com.rensafen.r2w.util.StringUtil;
import com.rensafen.security.authentication.Ldap;
import com.rensafen.utility.AesEncrypter;

import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import redwood.wachabe.utility.DBUtil;

/**
 * Has only static members and keeps no per-call state; each method works on the connection passed
 * in. setupControlDatabase and its helpers never commit, so when the control rows become durable
 * depends on how the caller's connection is set up.
 */
public class InstallerDAO
{
    private static Logger logger =
        LoggerFactory.getRegisteredLogger(
            InstallerDAO.class,
            "(C) Copyright 2014 Example Software Ltd., Exampleton, The Netherlands",
            "$Id$");
    /**
     * Its fully qualified name is the target of the h2 alias that setupCatalogDatabase creates, so
     * the alias follows this class if it is moved or renamed.
     */
    private static final Class<InstallerDAO> thisClass = InstallerDAO.class;

    private static final String APP_SUF = ".app";

    /**
     * Returns true only if every step it reaches reports success; once a step returns false the
     * remaining steps are skipped and false is returned. With addCatalogToExistingInstall set,
     * table creation and system settings are skipped and copyGlobalColumns runs instead. Both
     * Properties arguments are modified in place: a default-catalog key goes into
     * systemSettingsProps and the .app LDAP keys go into catalogSettingsProps.
     */
    public static boolean setupControlDatabase(R2WConnection controlConnection, InstallerDTO dto,
            Properties systemSettingsProps, Properties catalogSettingsProps, boolean addCatalogToExistingInstall) throws RWDBSQLException, RWDataSourceException
    {
        logger.debug("Enter setup control database");
        boolean result = false;
        // add tables
        DataSourceInfo controlInfo = dto.getControlInfo();
        // The control dialect both picks the control script and decides whether the extra h2
        // catalog is registered; the catalog's own dialect is what gets stored in cataloginfo.
        String controlDialect = controlInfo.getType();

        logger.debug("about to add tables to the control db");
        // When a catalog is added to an existing install, the control tables are already there, so
        // result starts out true and creation is skipped.
        result = addCatalogToExistingInstall ? true : addControlTables(controlConnection, controlDialect);
        logger.debug("added tables to the control db successfully");

        // insert cataloginfo
        if(result)
        {
            //catalog info data

            String catalogName = dto.getCatalogName();
            String catalogDisplayName = dto.getCatalogDisplayName();
            DataSourceInfo catalogInfo = dto.getCatalogInfo();
            String catalogDialect = catalogInfo.getType();
            String catalogWorkingDir = dto.getCatalogWorkingDirectory();

            //insert into cataloginfo
            logger.debug("about to insert data into cataloginfo");
            // Either returns true or throws, so when this branch is entered the code below always
            // runs.
            result = insertIntoCatalogInfo(controlConnection, catalogName,
                    catalogDialect, catalogWorkingDir, catalogDisplayName);
            logger.debug("inserted data into cataloginfo successfully");

            // Stays unpopulated unless the control dialect is h2; only the h2 branches below read
            // it.
            DataSourceInfo catalogInfo2 = new DataSourceInfo();

            // For an h2 control database a second catalog is registered next to the first. Every
            // "01" in the catalog name, display name and working directory becomes "02", and "h2catalog01" in
            // the URL becomes "h2catalog02". For example, "h2catalog01" becomes "h2catalog02". The
            // second catalog's connection uses fixed credentials that must match the user that
            // createUser sets up.
            if(controlDialect.equalsIgnoreCase("h2"))
            {
                String catalogName2 = dto.getCatalogName();
                // A null display name stays null here and is later written as SQL NULL through
                // safeSetString.
                String catalogDisplayName2 = dto.getCatalogDisplayName() == null ? null : dto.getCatalogDisplayName().replace("01", "02");

                catalogName2 = catalogName2.replace("01", "02");    // just changing the name added to the Catalog Info

                String catalogWorkingDir2 = dto.getCatalogWorkingDirectory();
                catalogWorkingDir2 = catalogWorkingDir2.replace("01", "02");

                String driverName = "org.h2.Driver";
                // Only the exact, case-sensitive text "h2catalog01" is replaced; a URL without it
                // is stored unchanged for the second catalog.
                String url = dto.getCatalogInfo().getUrl();
                url = url.replace("h2catalog01", "h2catalog02");
                // making assumption while creating the DB, the userid and passwd is this
                String userId = "REDWOODAGENT";
                String password = "password";
                String type = "h2";
                // The pool limits come from the first catalog, so both h2 catalogs get the same
                // maxIdle, maxWait and maxActive.
                int maxIdle = dto.getCatalogInfo().getMaxIdle();
                int maxWait = dto.getCatalogInfo().getMaxWait();
                int maxActive = dto.getCatalogInfo().getMaxActive();

                catalogInfo2.setDriverName(driverName);
                catalogInfo2.setUrl(url);
                catalogInfo2.setUserId(userId);
                catalogInfo2.setPassword(password);
                catalogInfo2.setType(type);
                catalogInfo2.setMaxIdle(maxIdle);
                catalogInfo2.setMaxWait(maxWait);
                catalogInfo2.setMaxActive(maxActive);

                //insert into cataloginfo
                logger.debug("about to insert data into cataloginfo");
                result = insertIntoCatalogInfo(controlConnection, catalogName2,
                        catalogDialect, catalogWorkingDir2, catalogDisplayName2);
                logger.debug("inserted data into cataloginfo successfully");
            }


            // get id of the currently inserted catalog
            if(result)       // catalog info insertion is success. Insert into catalogDBinfo
            {
                // The lookup ignores case; if no row matches, -1 is returned and used as the id
                // without any check.
                int catalogId = getCatalogIdByName(controlConnection, catalogName);

                logger.debug("about to insert data into catalogdbinfo");
                // The password in catalogInfo is encrypted inside insetIntoCatalogdbinfo before it
                // is stored, so the DTO holds it in plain form.
                result = insetIntoCatalogdbinfo(controlConnection, catalogId, catalogInfo);
                logger.debug("inserted data into catalogdbinfo successfully");

                if(controlDialect.equalsIgnoreCase("h2"))
                {
                    String catalogName2 = dto.getCatalogName();

                    catalogName2 = catalogName2.replace("01", "02");    // just changing the name added to the Catalog Info
                    // The name is derived again exactly as it was at insert time, so the lookup
                    // finds the second catalog's row rather than the first.
                    int catalogId2 = getCatalogIdByName(controlConnection, catalogName2);

                    logger.debug("about to insert data into catalogdbinfo");
                    result = insetIntoCatalogdbinfo(controlConnection, catalogId2, catalogInfo2);
                    logger.debug("inserted data into catalogdbinfo successfully");
                }


                if(result) // catalogdbinfo insertion is success
                {
                    logger.debug("about to insert data into systemsettings");
                    //put default catalog info into system settings
                    systemSettingsProps.put("r2w.system.sso.catalog.default", "" + catalogId);
                    // For an existing install the system settings already exist, so they are not
                    // inserted again and result is then set by copyGlobalColumns.
                    result = addCatalogToExistingInstall ? true : insertSystemSettings(controlConnection, systemSettingsProps);

                    if(addCatalogToExistingInstall)
                    {
                        // Only a catalog added to an existing install gets its default global
                        // columns and locale and time-format settings here.
                        result = copyGlobalColumns(catalogId, controlConnection);
                    }
                    logger.debug("inserted data into systemsettings successfully");

                    if(result)  // insertion into systemsettings is success
                    {
                    	Ldap ldapInfo = dto.getLdapInfo();
                        // signOnType must not be null, because addLdapAttributesForAppMembers
                        // calls indexOf on it.
                        String signOnType = ldapInfo.getSignOnAttribute();

						// append app variables
						catalogSettingsProps = addLdapAttributesForAppMembers(catalogSettingsProps,
								signOnType);


                        //insert into catalog settings
                        logger.debug("about to insert data into catalogsettings");
                        // The same Properties, now holding the .app entries, is written for each
                        // catalog; credential values are encrypted row by row during the insert.
                        result = insertIntoCatalogSettings(controlConnection, catalogSettingsProps, catalogId);
                        logger.debug("inserted data into catalogsettings successfully");

                        if(controlDialect.equalsIgnoreCase("h2"))
                        {
                            String catalogName2 = dto.getCatalogName();

                            catalogName2 = catalogName2.replace("01", "02");    // just changing the name added to the Catalog Info
                            int catalogId2 = getCatalogIdByName(controlConnection, catalogName2);

                            logger.debug("about to insert data into catalogsettings");
                            // The second h2 catalog receives an identical copy of the catalog
                            // settings, including the encrypted credentials.
                            result = insertIntoCatalogSettings(controlConnection, catalogSettingsProps, catalogId2);
                            logger.debug("inserted data into catalogsettings successfully");
                        }
                    }
                }
            }
        }
        // Holds the outcome of the last step that ran, or true if only table creation ran and the
        // first cataloginfo insert raised no error.
        return result;
    }

    // Copies the default global columns and base catalog settings for a catalog added to an existing install
    private static boolean copyGlobalColumns(int catalogId, R2WConnection controlConnection) throws RWDBSQLException
    {
        Iterator<ColumnConstants.DefaultKey> it = ColumnConstants.DefaultKey.allKeys.iterator();
        String query = "insert into globalcolumn (catalogid, name, displayname, format) values (?, ?, null, ?)";
        PreparedStatement ps = null;
        Statement st = null;
        try
        {
            while (it.hasNext())
            {
                ColumnConstants.DefaultKey key = it.next();
                // A new statement is prepared for each key and closed right after it runs; if a
                // key fails partway through, the finally block closes the statement left open.
                ps = controlConnection.prepareStatement(query);
                ps.setInt(1, catalogId);
                ps.setString(2, key.getKey());
                if (key.equals(ColumnConstants.DefaultKey.SIZE))
                {
                    ps.setString(3, "simplified");
                }
                else if (key.equals(ColumnConstants.DefaultKey.DATE))
                {
                    ps.setString(3, "smart");
                }
                else
                {
                    ps.setString(3, "none");
                }
                ps.executeUpdate();
                BaseDB.quietClose(ps, null);
            }

            List<String> catSettings = new ArrayList<>();
            // catalogId is an int, so joining it to the SQL text gives a numeric literal; for
            // example, id 7 produces "...'en_US',7)".
            catSettings.add("insert into catalogsettings(name, value, catalogid) values('r2w.catalog.locale', 'en_US',"
                    + catalogId + ")");
            catSettings.add("insert into catalogsettings(name, value, catalogid) values('r2w.catalog.time.format','12', "
                    + catalogId + ")");
            for (String setting : catSettings)
            {
                st = controlConnection.createStatement();
                st.execute(setting);
                st.close();
            }
        }catch(SQLException sqle)
        {
            logger.error("Error in insertSystemSettings: ", sqle);
            throw new RWDBSQLException(sqle);
        }
        finally{
            BaseDB.quietClose(ps, null);
        }
        return true;
    }

	/**
	 * Adds fixed LDAP entries ending in ".app" to the given Properties and returns that same
	 * object; put replaces any existing value under the same key. The sign-on type is "mail" if
	 * signOnType contains "mail" anywhere, case-sensitively, so "email" gives "mail" while "Mail"
	 * or "cn" give "uid".
	 */
	public static Properties addLdapAttributesForAppMembers(Properties catalogSettingsProps,
            String signOnType) {

        // Adding properties for app
        // copying ldap.properties for app by appending the attribute names by .app
        String signOnTypeApp = "uid";
        if (signOnType.indexOf("mail") != -1) {
            signOnTypeApp = "mail";
        }

        catalogSettingsProps.put("r2w.ldap.groupMemberAttribute.app", "member");
        catalogSettingsProps.put("r2w.ldap.userObjectClass.app","person");
        catalogSettingsProps.put("r2w.ldap.groupNameAttribute.app", "cn");
        catalogSettingsProps.put("r2w.ldap.baseDN.app", "dc=local");
        catalogSettingsProps.put("r2w.ldap.userEmailAttribute.app","mail");
        catalogSettingsProps.put("r2w.ldap.userFullNameAttribute.app","cn");
        catalogSettingsProps.put("r2w.ldap.url.app","ldap://localhost:10389");
        // Stored as an empty string; insertIntoCatalogSettings replaces only null values with a
        // space, not empty ones.
        catalogSettingsProps.put("r2w.ldap.secondary.host.app", "");
        catalogSettingsProps.put("r2w.ldap.signon.type.app", signOnTypeApp);

        catalogSettingsProps.put("r2w.ldap.groupObjectClass.app","groupOfNames");
        catalogSettingsProps.put("r2w.ldap.connection.app","uid=admin,ou=system");
        // Written in encrypted form, because both insertIntoCatalogSettings and
        // updateCatalogSettings encrypt the "r2w.ldap.credentials.app" key.
        catalogSettingsProps.put("r2w.ldap.credentials.app", "secret");
        return catalogSettingsProps;
	}

    /**
     * Runs the control script for the dialect, one Statement per command, in list order. The first
     * failing command is logged with its text and rethrown as RWDBSQLException, and the remaining
     * commands are skipped; commands that already ran are not undone here. Returns true or throws.
     */
    private static boolean addControlTables(R2WConnection controlConnection, String dialect) throws RWDBSQLException
    {
        boolean result = false;
        Statement st = null;

        try
        {

            List<String> controlCommands = null;
            // The match ignores case; any value other than "sqlserver" or "h2", including
            // "oracle", gets the Oracle script, and a null dialect throws NullPointerException.
            if(dialect.equalsIgnoreCase("sqlserver"))
            {
                controlCommands = (new InstallControlSqlServer()).getCommands();
            }
            else if(dialect.equalsIgnoreCase("h2"))
            {
                controlCommands = (new InstallControlH2()).getCommands();
            }
            else
            {
                controlCommands = (new InstallControlOracle()).getCommands();
            }


            boolean executeResult = false;
            for (String command : controlCommands)
            {
                st = controlConnection.createStatement();

                try{
                    // execute returns true only when a command produces a result set, so for DDL
                    // the logged false does not mean failure.
                    executeResult = st.execute(command);
                    logger.debug("Command: " + command);
                    logger.debug("Result: " + executeResult);
                }catch(SQLException e)
                {
                    logger.error("FailedCommand:" + command);
                    logger.error("Error: ",e);
                    throw e;
                }
                finally{
                    st.close();
                }
            }
            result = true;
        }catch(SQLException se)
        {
            logger.error("Error in addControlTables: ", se);
            throw new RWDBSQLException(se);
        }
        finally{
            BaseDB.quietClose(st, null);
        }

        return result;
    }

    // Insert Catalog /////////////
    private static String insertCatalog =
            "insert into cataloginfo(name, dialect, settings, hive, lookup, converter, displayname) values (?, ?, ?, ?, ?, ?, ?)";

    /**
     * Inserts one cataloginfo row and returns true, or throws RWDBSQLException. It does not check
     * for an existing name, and getCatalogIdByName later returns whichever matching row the
     * database yields first.
     */
    private static boolean insertIntoCatalogInfo(R2WConnection controlConnection, String catalogName, String catalogDbDialect,
            String hive, String catalogDisplayName) throws RWDBSQLException, RWDataSourceException
    {

        boolean result = false;
        PreparedStatement ps = null;

        try{
            ps = controlConnection.prepareStatement(insertCatalog);

            ps.setString(1, catalogName);
            ps.setString(2, catalogDbDialect);
            ps.setString(3, "settings");
            ps.setString(4, hive);
            ps.setString(5, "lookup");
            ps.setString(6, "converter");
            safeSetString(ps, 7, catalogDisplayName);

            ps.executeUpdate();
            result = true;
        }

        catch(SQLException sqle)
        {
            logger.error("Error in insertIntoCatalogInfo: ", sqle);
            throw new RWDBSQLException(sqle);
        }
        finally{
            BaseDB.quietClose(ps, null);
        }
        return result;
    }

    /**
     * Binds null with an explicit VARCHAR type through setNull, because setString is not relied on
     * to carry a null.
     */
    private static void safeSetString(PreparedStatement ps, int index, String value) throws SQLException
    {
        if (value == null)
            ps.setNull(index, Types.VARCHAR);
        else
            ps.setString(index, value);
    }

    /**
     * Both sides are lowercased, so the match ignores case; for example, "Sales01" finds a row
     * stored as "sales01".
     */
    private static String selectCatalogIdByName =
            "select id from cataloginfo where lower(name) = lower(?)";

    /**
     * Returns the id from the first result row, or -1 if no catalog matches. With several
     * case-insensitive matches, the row returned is not fixed, since the query has no order by.
     */
    public static int getCatalogIdByName(R2WConnection controlConnection, String catalogName)
    throws RWDBSQLException
    {
        int catalogId = -1;
        PreparedStatement ps = null;
        try{
            ps = controlConnection.prepareStatement(selectCatalogIdByName);
            ps.setString(1, catalogName);
            ResultSet rs = ps.executeQuery();
            if(rs.next())
            {
                catalogId = rs.getInt(1);
            }
        }catch(SQLException sqle)
        {
            logger.error("Error in getCatalogIdByName: ", sqle);
            throw new RWDBSQLException(sqle);
        }
        finally{
            BaseDB.quietClose(ps, null);
        }
        return catalogId;
    }
    // Insert Catalog DB Info /////////////////
    private static String insertIntoCatalogDbInfo =
            "insert into catalogdbinfo (cataloginfoid, drivername,  url, userid, password, maxidle, maxwait, maxactive) values (?,?,?,?,?,?,?,?)";

    /**
     * Writes one catalogdbinfo row for catalogId with the driver, URL, user and pool limits, and
     * the password encrypted through AesEncrypter. Returns true unless an SQLException occurs,
     * which is rethrown as RWDBSQLException.
     */
    private static boolean insetIntoCatalogdbinfo(R2WConnection controlConnection, int catalogId, DataSourceInfo catalogInfo)
    throws RWDBSQLException
    {
        boolean result = false;
        PreparedStatement ps = null;
        try
        {
            ps = controlConnection.prepareStatement(selectCatalogIdByName);

            ps = controlConnection.prepareStatement(insertIntoCatalogDbInfo);
            ps.setInt(1, catalogId);
            ps.setString(2, catalogInfo.getDriverName());
            ps.setString(3, catalogInfo.getUrl());
            ps.setString(4, catalogInfo.getUserId());
            ps.setString(5, AesEncrypter.encrypt(catalogInfo.getPassword()));
            ps.setInt(6, catalogInfo.getMaxIdle());
            ps.setInt(7, catalogInfo.getMaxWait());
            ps.setInt(8, catalogInfo.getMaxActive());

            ps.executeUpdate();

        }catch(SQLException sqle)
        {
            logger.error("Error in insetIntoCatalogdbinfo: ", sqle);
            throw new RWDBSQLException(sqle);
        }
        finally{
            BaseDB.quietClose(ps, null);
        }
        result = true;
        return result;
    }

    // Insert systemsettings ///////////
    private static String insertIntoSystemSettings =
            "insert into systemsettings(name, value) values(? , ? )";

    /**
     * Adds one batched insert per name from propertyNames, then compares the number of batch
     * results with size(). An empty Properties gives an empty batch and 0 equals 0, so the result
     * is true. propertyNames also lists keys from a defaults Properties, which size() does not
     * count, so with defaults present the counts differ and false is returned.
     */
    private static boolean insertSystemSettings(R2WConnection controlConnection, Properties systemSettings) throws RWDBSQLException
    {
        boolean result = false;
        PreparedStatement ps = null;
        try{
            ps = controlConnection.prepareStatement(insertIntoSystemSettings);

            Enumeration<?> enumSettings = systemSettings.propertyNames();
            while(enumSettings.hasMoreElements())
            {
                String name = (String) enumSettings.nextElement();
                String value = StringUtil.getSafeString(systemSettings.getProperty(name));
                logger.debug("NAME:" + name + " Value: " +value);
                ps.setString(1, name);
                ps.setString(2, value);
                ps.addBatch();
            }

            int rows[] = ps.executeBatch();

            result = rows.length == systemSettings.size();
            logger.debug("total system settings inserted : " + systemSettings.size());
        }catch(SQLException sqle)
        {
            logger.error("Error in insertSystemSettings: ", sqle);
            throw new RWDBSQLException(sqle);
        }
        finally{
            BaseDB.quietClose(ps, null);
        }
        return result;
    }

    private static String insertIntoCatalogSettings =
            "insert into catalogsettings(catalogid, name, value) values(?, ? , ? )";

    /**
     * Batches one insert per property for catalogId. A null value from getProperty, which happens
     * for non-String entries, is stored as a single space, and both LDAP credential keys are
     * encrypted first. Returns true when the batch has as many results as the Properties has
     * entries.
     */
    public static boolean insertIntoCatalogSettings(R2WConnection conn, Properties catalogSettings, int catalogId)
            throws RWDBSQLException
    {
        boolean result = false;
        PreparedStatement ps = null;
        try {

            ps = conn.prepareStatement(insertIntoCatalogSettings);
            Enumeration<?> enumSettings = catalogSettings.propertyNames();
            while(enumSettings.hasMoreElements()) {
                String name = (String) enumSettings.nextElement();

                String value = catalogSettings.getProperty(name);
                value = (value == null? " " : value);
                if("r2w.ldap.credentials".equals(name) || "r2w.ldap.credentials.app".equals(name)) { // encrypt password
                    value = AesEncrypter.encrypt(value);
                }
                ps.setInt(1, catalogId);
                ps.setString(2, name);
                ps.setString(3, value);
                ps.addBatch();
            }

            int rows[] = ps.executeBatch();

            result = rows.length == catalogSettings.size();
        } catch(SQLException sqle){
            logger.error("Error in insertIntoCatalogSettings: ", sqle);
            throw new RWDBSQLException(sqle);
        }
        finally{
            BaseDB.quietClose(ps, null);
        }
        return result;
    }

    /**
     * Changes only rows that already exist for the given name and catalog id; it never creates
     * rows.
     */
    private static String updateCatalogSettings =
            "update catalogsettings set value = ? where name = ? and catalogid = ?";

    /**
     * DATEFUNC is a placeholder that doInstallPostScripts replaces with the dialect's
     * current-timestamp expression before the statement runs.
     */
    private static final String insertTableWorkArea =
            " INSERT into workarea (createdate, userid, description, status, directory) VALUES (DATEFUNC, 1, '$DELETED', 0, '$DELETED')";
    /**
     * Refers to workareaid 1 and userid 1, so it has to run after the workarea seed row has been
     * inserted.
     */
    private static final String insertTablePublishEvent =
            " INSERT into publishevent (createdate, userid, workareaid, description, folderid, status, publishtime) VALUES (DATEFUNC, 1, 1, '$DELETED', 2, 0, 0)";

    /**
     * The object name is appended directly after these prefixes, so names are used exactly as the
     * database metadata reports them.
     */
    private static final String dropTable = "drop table ";
    private static final String dropSequence = "drop sequence ";
    private static final String dropTrigger = "drop trigger ";
    private static final String dropProcedure = "drop procedure ";



    /**
     * Uses the same value handling as insertIntoCatalogSettings but issues one update per name. A
     * name with no matching row updates zero rows without any error, and because only the number
     * of batch entries is compared, such names do not make the result false.
     */
    public static boolean updateCatalogSettings(R2WConnection conn, Properties catalogSettings, int catalogId)
            throws RWDBSQLException
    {
        boolean result = false;
        PreparedStatement ps = null;
        try {

            ps = conn.prepareStatement(updateCatalogSettings);
            Enumeration<?> enumSettings = catalogSettings.propertyNames();
            while(enumSettings.hasMoreElements()) {
                String name = (String) enumSettings.nextElement();

                String value = catalogSettings.getProperty(name);
                value = (value == null? " " : value);
                if("r2w.ldap.credentials".equals(name) || "r2w.ldap.credentials.app".equals(name)) { // encrypt password
                    value = AesEncrypter.encrypt(value);
                }
                ps.setString(1, value);
                ps.setString(2, name);
                ps.setInt(3, catalogId);
                ps.addBatch();
            }

            int rows[] = ps.executeBatch();

            result = rows.length == catalogSettings.size();
        } catch(SQLException sqle){
            logger.error("Error in insertIntoCatalogSettings: ", sqle);
            throw new RWDBSQLException(sqle);
        }
        finally{
            BaseDB.quietClose(ps, null);
        }
        return result;
    }

    /**
     * Creates the catalog tables, commits, calls DBUtil.reinit, creates the shared saved searches
     * on the same connection and, for h2, registers the updateVersionByPeriod alias. Returns true
     * or throws; an SQLException from the alias step passes through without being wrapped.
     */
    public static boolean setupCatalogDatabase(R2WConnection catalogConnection, InstallerDTO dto)
    throws RWDBSQLException, RWDataSourceException, IOException, InterruptedException, SQLException
    {
        boolean result = false;
        CallableStatement cs = null;

        // add tables
        DataSourceInfo catalogInfo = dto.getCatalogInfo();
        String catalogDialect = catalogInfo.getType();
        logger.debug("about to add tables to the catalog db");
        result = addCatalogTables(catalogConnection, catalogDialect);
        logger.debug("added tables to the catalog db successfully");

        // This commit makes the script's work durable before the saved searches and the alias are
        // added.
        catalogConnection.commit();

        String dialect = dto.getCatalogInfo().getType();

        if (result)
        {
            // reset DBUtil
            if (result)
            {
                DBUtil.reinit();
            }

            // create the saved searches
            if(result)
            {
                logger.debug("about to add saved searches to the catalog db");
                SearchDAO.createSharedSavedSearches(catalogConnection);
                logger.debug("added saved searches to the catalog db successfully");
                result = true;
            }

            if (result)
            {

                try
                {
                    if (dialect.equalsIgnoreCase("h2"))
                    {
                        // H2 binds the alias to the static Java method by its qualified name and
                        // supplies the Connection argument itself, so callers invoke
                        // updateVersionByPeriod(versionId); IF NOT EXISTS keeps a second run from
                        // failing.
                        cs =
                            catalogConnection
                            .prepareCall("{ CREATE ALIAS IF NOT EXISTS updateVersionByPeriod FOR \"" +
                                thisClass.getName() + ".createProcUpdateVersionByPeriod\" }");
                        cs.execute();
                    }
                }
                catch (SQLException e)
                {
                    throw e;
                }
                finally
                {
                    BaseDB.quietClose(cs, null);
                }
            }
        }
        return result;
    }

    /**
     * The dialect must be "sqlserver", "oracle" or "h2", case ignored; any other value leaves
     * catalogCommands null, and the loop then throws NullPointerException instead of
     * RWDBSQLException. The commands run one by one, the first failure stops the run, and a commit
     * follows only when all of them succeed.
     */
    private static boolean addCatalogTables(R2WConnection catalogConnection, String dialect)
    throws RWDBSQLException
    {
        boolean result = false;

        Statement st = null;

        try
        {
            List<String> catalogCommands = null;
            boolean executeResult = false;
            if(dialect.equalsIgnoreCase("sqlserver"))
            {
                catalogCommands = (new InstallCatalogSqlServer()).getCommands();
            }
            else if (dialect.equalsIgnoreCase("oracle"))
            {
                catalogCommands =  (new InstallCatalogOracle()).getCommands();
            }
            else if (dialect.equalsIgnoreCase("h2"))
            {
                catalogCommands =  (new InstallCatalogH2()).getCommands();
            }

            executeResult = false;

            for(String command : catalogCommands)
            {
                st = catalogConnection.createStatement();

                try{
                    executeResult = st.execute(command);
                    logger.debug("Command: " + command);
                    logger.debug("Result: " + executeResult);
                }catch(SQLException e)
                {
                    logger.error("FailedCommand:" + command);
                    logger.error("Error: ",e);
                    throw e;
                }
                finally{
                    st.close();
                }
            }
            catalogConnection.commit();
            result = true;
        }catch(SQLException sqle){
            logger.error("Error in addCatalogTables: ", sqle);
            throw new RWDBSQLException(sqle);
        }
        finally{
            BaseDB.quietClose(st, null);
        }

        return result;
    }

    /**
     * The updateVersionByPeriod procedure on h2 (see setupCatalogDatabase): among the versions of
     * the given version's publication and period, only the newest by createdate is marked latest
     * for the period. Returns that version's id.
     */
    public static int createProcUpdateVersionByPeriod(Connection conn, int versionId) throws SQLException
    {
        // Shared from-and-where clause that selects every version with the same publication and
        // period definition as the given id; both placeholders are bound to versionId.
        String samePublicationAndPeriod = " from version where publicationid = (select publicationid from version where id = ?)"
            + " and perioddefinitionid = (select perioddefinitionid from version where id = ?)";
        int latestVersionId = 0;
        // Sorting by createdate in descending order puts the newest version first. If versionId
        // does not exist, the subqueries give null, no row matches, and latestVersionId stays 0.
        try (PreparedStatement ps = conn.prepareStatement("select id" + samePublicationAndPeriod + " order by createdate desc"))
        {
            ps.setInt(1, versionId);
            ps.setInt(2, versionId);
            ResultSet rs = ps.executeQuery();
            if (rs.next())
            {
                latestVersionId = rs.getInt(1);
            }
        }
        // Every version in the group is cleared first, so exactly the newest one is flagged
        // afterwards. For example, calling with version 10 when version 11 in the same group is
        // newer clears both, flags 11, and returns 11.
        try (PreparedStatement ps = conn.prepareStatement("update version set islatestforperiod = 0 where id in (select id"
            + samePublicationAndPeriod + ")"))
        {
            ps.setInt(1, versionId);
            ps.setInt(2, versionId);
            ps.executeUpdate();
        }
        // When latestVersionId is 0, this updates a row only if some version has id 0.
        try (PreparedStatement ps = conn.prepareStatement("update version set islatestforperiod = 1 where id = ?"))
        {
            ps.setInt(1, latestVersionId);
            ps.executeUpdate();
        }
        return latestVersionId;
    }

    /**
     * Uses h2 syntax to create REDWOODAGENT with password 'password' and then grants it admin
     * rights; these are the same credentials that setupControlDatabase stores for the second h2
     * catalog. IF NOT EXISTS lets the create step be repeated, and the alter runs every time.
     * Returns true or throws RWDBSQLException.
     */
    public static boolean createUser(R2WConnection connection) throws RWDBSQLException
    {
        boolean result = false;
        Statement stmt = null;
        try
        {
            stmt = connection.createStatement();
            stmt.execute("create user IF NOT EXISTS REDWOODAGENT password 'password'");

            stmt = connection.createStatement();
            stmt.execute("alter user REDWOODAGENT admin true");

            result = true;
        }
        catch (SQLException sqle)
        {
            logger.error("Error in insertInitialUser: ", sqle);
            throw new RWDBSQLException(sqle);
        }
        catch (Exception e)
        {
            logger.error("Error in insertInitialUser: ", e);
            throw new RWDBSQLException(e);
        }
        finally
        {
            BaseDB.quietClose(stmt);
        }
        return result;
    }

    /**
     * Inserts the workarea seed row and then the publishevent row that refers to workarea 1, after
     * replacing DATEFUNC with the dialect's timestamp expression. For any other dialect, the error
     * is logged and the statements still run with DATEFUNC left in the text. Returns true or
     * throws RWDBSQLException.
     */
    public static boolean doInstallPostScripts(R2WConnection catalogConnection, String dialect)
    throws RWDBSQLException
    {
        boolean result = false;
        PreparedStatement ps1 = null;
        PreparedStatement ps2 = null;

        // These starting values are used only when the dialect matches none of the cases below.
        String insertTableWorkAreaAfterSubstitution = new String(
                " INSERT into workarea (createdate, userid, description, status, directory) VALUES (DATEFUNC, 1, '$DELETED', 0, '$DELETED')");
        String insertTablePublishEventAfterSubstitution = new String(
                " INSERT into publishevent (createdate, userid, workareaid, description, folderid, status, publishtime) VALUES (DATEFUNC, 1, 1, '$DELETED', 2, 0, 0)");
        if(dialect.equalsIgnoreCase("sqlserver"))
        {
            insertTableWorkAreaAfterSubstitution = insertTableWorkArea.replace("DATEFUNC", "getdate()");
            insertTablePublishEventAfterSubstitution = insertTablePublishEvent.replace("DATEFUNC", "getdate()");
        }
        else if (dialect.equalsIgnoreCase("oracle"))
        {
            insertTableWorkAreaAfterSubstitution = insertTableWorkArea.replace("DATEFUNC", "CURRENT_TIMESTAMP");
            insertTablePublishEventAfterSubstitution = insertTablePublishEvent.replace("DATEFUNC", "CURRENT_TIMESTAMP");
        }
        else if (dialect.equalsIgnoreCase("h2"))
        {
            insertTableWorkAreaAfterSubstitution = insertTableWorkArea.replace("DATEFUNC", "CURRENT_TIMESTAMP()");
            insertTablePublishEventAfterSubstitution = insertTablePublishEvent.replace("DATEFUNC", "CURRENT_TIMESTAMP()");
        }
        else
        {
            logger.error("Bad dialect specified: " + dialect);
        }

        try{
            ps1 = catalogConnection.prepareStatement(insertTableWorkAreaAfterSubstitution);
            ps1.executeUpdate();

            ps2 = catalogConnection.prepareStatement(insertTablePublishEventAfterSubstitution);
            ps2.executeUpdate();
            result = true;
        }catch(SQLException sqle){
            logger.error("Error in doInstallPostScripts: ", sqle);
            throw new RWDBSQLException(sqle);
        }
        finally{
            BaseDB.quietClose(ps1, null);
            BaseDB.quietClose(ps2, null);
        }
        return result;
    }

    /**
     * Makes seven passes over the schema. Each pass turns on auto-commit, drops procedures whose
     * names begin with "update", and then drops every table whose name does not start with "jcs_".
     * When dbType is 2, it also drops the sequence and trigger derived from each table name before
     * dropping the table. Failed drops are logged as warnings and skipped, so the method never
     * throws.
     */
    public static void cleanupDB(R2WConnection dbConnection, int dbType, String schemaName) {
        String table = "";
        int i = 0;

        PreparedStatement ps = null;
        PreparedStatement ps_sequence = null;
        PreparedStatement ps_trigger = null;
        PreparedStatement ps_proc = null;
        // Each pass reads the metadata again, so objects whose drop failed in an earlier pass get
        // another attempt; the loop always makes all seven passes, even when nothing is left.
        while (i < 7) {
            i++;
            try
            {
                // commit every drop on its own
                dbConnection.setAutoCommit(true);
                DatabaseMetaData dbm = dbConnection.getMetaData();
                if (dbType == 2)
                {
                    // use the schema name with the case the database reports for it
                    ResultSet rs1 = dbm.getSchemas();
                    while (rs1.next()) {
                        if (schemaName.equalsIgnoreCase(rs1.getString(1)))
                            schemaName = rs1.getString(1);
                    }
                }
                // Drop procedures
                ResultSet rsProcs = dbm.getProcedures(null, schemaName, "update%");
                while (rsProcs.next()) {
                    String procedureName = rsProcs.getString("PROCEDURE_NAME");

                    try {
                        ps_proc = dbConnection.prepareStatement(dropProcedure + procedureName);
                        ps_proc.executeUpdate();
                    } catch(SQLException ex) {
                        logger.warn("unable to drop procedure: " + procedureName);
                    } finally{
                        BaseDB.quietClose(ps_proc, null);
                    }
                }

                String[] types =
                { "TABLE"
                };
                ResultSet rs = dbm.getTables(null, schemaName, "%", types);
                while (rs.next()) {

                    table = rs.getString("TABLE_NAME");
                    String tableToLowerCase = table.toLowerCase();

                    // skip the JCS cache tables
                    if (!tableToLowerCase.startsWith("jcs_")) {
                        logger.debug("about to drop table: " +table);
                        if(dbType == 2)     // Drop sequences and triggers
                        {
                            // The sequence name is the table name plus "_seq"; for example, table
                            // "orders" gives "orders_seq", and "reconciliationdocumentfields_seq"
                            // becomes "reconcdocflds_seq".
                            String sequenceName = table + "_seq";
                            if (table.toLowerCase().indexOf("reconciliationdocumentfields") != -1) {
                                sequenceName = sequenceName.replace(
                                    "reconciliationdocumentfields","reconcdocflds");
                            }

                            try {
                                ps_sequence = dbConnection.prepareStatement(dropSequence + sequenceName);
                                ps_sequence.executeUpdate();
                            } catch(SQLException ex) {
                                logger.warn("unable to drop sequence: " + sequenceName);
                            } finally{
                                BaseDB.quietClose(ps_sequence, null);
                            }

                            // The trigger name is "t_" plus the table name, for example
                            // "t_orders".
                            String triggerName = "t_" + table;

                            try {
                                ps_trigger = dbConnection.prepareStatement(dropTrigger + triggerName);

                                ps_trigger.executeUpdate();
                            } catch(SQLException ex) {
                                logger.warn("unable to drop trigger: " + triggerName);
                            } finally{
                                BaseDB.quietClose(ps_trigger, null);
                            }

                        }
                        try {
                            ps = dbConnection.prepareStatement(dropTable + table);
                            ps.executeUpdate();
                        } catch(Exception e) {
                            logger.warn("unable to drop table: " + table);
                        } finally{
                            BaseDB.quietClose(ps, null);
                        }
                    }
                }

            } catch(SQLException se) {
                // A metadata failure ends the rest of this pass only; the while loop still starts
                // the next pass.
                logger.error("unable to drop table: " + table);
                logger.error("Error in cleanupDB: ", se);
            }
            finally{
                BaseDB.quietClose(ps, null);
                BaseDB.quietClose(ps_sequence, null);
                BaseDB.quietClose(ps_trigger, null);
                BaseDB.quietClose(ps_proc, null);
            }
        }
    }

    /**
     * Finds the catalog registered with exactly this URL and removes its catalogdbinfo,
     * cataloginfo and catalogsettings rows, then commits. If several rows match the URL, the last
     * id read wins; ids of 0 or below, including the -1 used when nothing is found, delete
     * nothing. Errors are logged, not thrown, and no rollback is done here.
     */
    public static void cleanupControlDBWithCreateCatalogInfo(R2WConnection conn, String url) {
        PreparedStatement ps = null;
        PreparedStatement ps1 = null;
        PreparedStatement ps2 = null;
        PreparedStatement ps3 = null;
        try
        {
            ps = conn.prepareStatement("select cataloginfoid from catalogdbinfo where url = ?");
            ps.setString(1, url);
            ResultSet rs = ps.executeQuery();
            int cataloginfoid = -1;
            while (rs.next())
            {
                cataloginfoid = rs.getInt(1);
            }

            if (cataloginfoid > 0)
            {
                // catalogdbinfo, which refers to the catalog id, is emptied before the cataloginfo
                // row itself is removed.
                ps1 = conn.prepareStatement("delete from catalogdbinfo where cataloginfoid = ?");
                ps1.setInt(1, cataloginfoid);
                ps1.executeUpdate();

                ps2 = conn.prepareStatement("delete from cataloginfo where id = ?");
                ps2.setInt(1, cataloginfoid);
                ps2.executeUpdate();

                ps3 = conn.prepareStatement("delete from catalogsettings where catalogid = ?");
                ps3.setInt(1, cataloginfoid);
                ps3.executeUpdate();

                conn.commit();
            }
        }
        catch (SQLException se)
        {
            logger.error("Error in cleanupDB: ", se);
        }
        finally
        {
            BaseDB.quietClose(ps, null);
            BaseDB.quietClose(ps1, null);
            BaseDB.quietClose(ps2, null);
            BaseDB.quietClose(ps3, null);
        }
    }
}
