/*
 * Keeps one process-wide registry of connection pools: a control datasource and a map from catalog
 * id to a pooled datasource, built from catalogdbinfo rows joined to cataloginfo on the control
 * database. setControlDataSource must run before init, because init reads every catalog row
 * through the control pool and then hands the map to a daemon monitor thread. The catalog map is
 * never changed in place: loadCatalogConnections and replaceCatalogDataSource build a new map
 * under catalogBuildSyncher and publish it through a volatile field, so readers always see a
 * complete map. Lookups by id reload the whole map on a miss, and lookups by name go through a
 * name-to-id cache with a database fallback. The update, create and delete methods write
 * catalogdbinfo first and touch the cache only after the SQL succeeded; the rest changes SQL
 * Server collation and reads custom passphrases from catalogsettings.
 */
package com.rensafen.database;

import com.rensafen.r2w.cache.RWLRUCache;
import com.rensafen.r2w.core.sql.SQLBuilder;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.settings.CoreSettingsManager;
import com.rensafen.utility.AesEncrypter;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * <p>Title: DBManager</p>
 * <p>Description: Manages connections to the control and catalog databases</p>
*/
public class DBManager {
	/**
	 * All of these fields are static, so the instance setters below change state shared by every
	 * DBManager instance.
	 */
	public static String r2wHome;
	public static String controlName;
	public static R2WDataSource controlDataSource;
	/**
	 * Volatile because the whole map is swapped at once rather than mutated, so a reader that
	 * loads this field gets one consistent snapshot without locking.
	 */
	public static volatile HashMap<Integer, R2WDataSource> catalogDataSource;
	/**
	 * Matches names case-insensitively; used by getCatalogId.
	 */
	private static final String getCatalogName = "select id from cataloginfo where lower(name) = lower(?)";
    private static Logger           logger                      = LoggerFactory.getRegisteredLogger(DBManager.class,
            "(C) Copyright 2014 Examplecorp Ltd., Sampletown", "$Id$");
	/** sql to delete a catalog's settings from catalogdbinfo */
	private static final String deleteCatalogSetting =  "delete from catalogdbinfo where id = ?";
	/** sql to get all catalog settings */
	private static final String getAllCatalogSettings = "select cataloginfoid, url, drivername, userid, password, maxactive,  maxidle, maxwait, name from catalogdbinfo join cataloginfo  on catalogdbinfo.cataloginfoid = cataloginfo.id ";
	/** sql to update a catalog's settings */
	private static final String updateCatalogSetting = "update catalogdbinfo set drivername = ?, url = ?, userid = ?, password = ?, maxidle = ?, maxwait = ?, maxactive = ? where id = ?";
	/** sql to insert into catalog db info */
	private static String insertIntoCatalogDbInfo = "insert into catalogdbinfo (cataloginfoid, drivername,  url, userid, password, maxidle, maxwait, maxactive) values (?,?,?,?,?,?,?,?)";
	/**
	 * Assigned by each startPoolMonitor call; it is started once per init.
	 */
	private static DBManagerPoolMonitor dbPoolMonitor = null;

	static {
		// A static initializer may assign a field declared further down; the cache is created with
		// capacity argument 50 and maps catalog names to cataloginfo ids.
		catalogNameId = new RWLRUCache<>(50);
	}
	public static RWLRUCache<String, Integer> catalogNameId;

	/**
	 * Shared lock for loadCatalogConnections and replaceCatalogDataSource, so a full rebuild and a
	 * single-entry replacement never build from the same old map and lose each other's change.
	 */
	private static Object catalogBuildSyncher = new Object();
	/**
	 * Order matters: the monitor is given the map reference current at start, so the map must be
	 * loaded first, and controlDataSource must already be set for the load to query anything.
	 */
	public void init() {
		loadCatalogConnections();
		startPoolMonitor();
	}

	/**
	 * Starts the monitor thread and periodically logs pool details
	 */
	private void startPoolMonitor() {
    	// Interval in milliseconds between monitor log cycles.
    	long pollInterval = getPollInterval();
    	dbPoolMonitor = new DBManagerPoolMonitor(controlDataSource, catalogDataSource, pollInterval);
    	dbPoolMonitor.start();
	}

    /**
     * Reads the poll setting in milliseconds and defaults to 15000 when it is absent; a
     * non-numeric value makes Long.parseLong throw NumberFormatException out of init.
     */
    private long getPollInterval() {
        String pollSetting = CoreSettingsManager.getSystemSetting("r2w.monitoring.connection.pool.poll.interval");
        long pollInterval = 15000;
        if (pollSetting != null) {
            pollInterval = Long.parseLong(pollSetting);
        }
        return pollInterval;
    }

	/**
	 * Rebuilds the catalog map from the control database, reusing the pool object already held for
	 * any id that is still listed, so open pools are kept. Ids no longer returned by the query
	 * drop out of the new map. On any exception the error is logged and the old map stays
	 * published, because the assignment below is not reached.
	 */
	private void loadCatalogConnections() {
		R2WConnection con = null;
		PreparedStatement ps = null;
		try {
			synchronized (catalogBuildSyncher) {

				logger.debug("DBManager.loadCatalogConnections: Starting to reload the catalog data source map");
				HashMap<Integer, R2WDataSource> newCatalogDataSource = new HashMap<>();
				con = controlDataSource.getConnection();
				ps = con.prepareStatement(getAllCatalogSettings);
				ResultSet rs = ps.executeQuery();
				while (rs.next()) {
					// Column 1 is cataloginfoid. A reused pool keeps its old settings even if the
					// row changed; updateCatalogSetting replaces the pool itself instead.
					R2WDataSource existing = catalogDataSource == null ? null : catalogDataSource.get(new Integer(rs.getInt(1)));
					if (existing != null) {
						newCatalogDataSource.put(new Integer(rs.getInt(1)), existing);
						// The name cache is refreshed for reused pools too, so renamed catalogs
						// map to their id after a reload.
						catalogNameId.put(rs.getString("name"), rs.getInt("cataloginfoid"));
						continue;
					}
					R2WDataSource ds = new R2WDataSource();
					ds.setUrl(rs.getString("url"));
					ds.setDriverClassName(rs.getString("drivername"));
					ds.setUsername(rs.getString("userid"));
					String encryptedPassword = rs.getString("password");
					// Stored passwords are AES-encrypted; a failed decryption yields null, which
					// becomes an empty password so the pool is still built.
					String decryptedPassword = AesEncrypter.decrypt(encryptedPassword);
					if ( decryptedPassword == null ) {
						decryptedPassword = "";
						logger.error("Password decryption failed for Catalog Database.");
					}
					ds.setPassword(decryptedPassword);
					ds.setMaxActive(rs.getInt("maxactive"));
					ds.setMaxIdle(rs.getInt("maxidle"));
					ds.setMaxWait(rs.getInt("maxwait"));

					//similar to R2W datasource, configure catalog datasource
					ds.setMinEvictableIdleTimeMillis(controlDataSource.getMinEvictableIdleTimeMillis());
					ds.setTestWhileIdle(controlDataSource.getTestWhileIdle());
					ds.setValidationQuery(DatabaseUtil.getValidateQuery(ds.getDriverClassName()));

					//copy the remaining pool configuration from the control datasource
					ds.setRemoveAbandoned(controlDataSource.getRemoveAbandoned());
					ds.setLogAbandoned(controlDataSource.getLogAbandoned());
					ds.setRemoveAbandonedTimeout(controlDataSource.getRemoveAbandonedTimeout());
					ds.setAccessToUnderlyingConnectionAllowed(controlDataSource.getAccessToUnderlyingConnectionAllowed());
					ds.setCacheState(controlDataSource.getCacheState());
		        	ds.setConnectionProperties(controlDataSource.getConnectionProperties());
		        	ds.setInitialSize(controlDataSource.getInitialSize());
		        	ds.setLifo(controlDataSource.getLifo());
		        	ds.setMaxConnLifetimeMillis(controlDataSource.getMaxConnLifetimeMillis());
		        	ds.setMaxOpenPreparedStatements(controlDataSource.getMaxOpenPreparedStatements());
		        	ds.setMinIdle(controlDataSource.getMinIdle());
		        	ds.setNumTestsPerEvictionRun(controlDataSource.getNumTestsPerEvictionRun());
		        	// Each catalog pool is named after its catalog.
		        	ds.setPoolName(rs.getString("name"));
		        	ds.setPoolPreparedStatements(controlDataSource.getPoolPreparedStatements());
		        	ds.setTestOnBorrow(controlDataSource.getTestOnBorrow());
		        	ds.setTestOnCreate(controlDataSource.getTestOnCreate());
		        	ds.setTestOnReturn(controlDataSource.getTestOnReturn());
		        	ds.setTestWhileIdle(controlDataSource.getTestWhileIdle());
		        	ds.setTimeBetweenEvictionRunsMillis(controlDataSource.getTimeBetweenEvictionRunsMillis());
					ds.setMbeanExporter(controlDataSource.getMbeanExporter());
		        	// Registration comes after the exporter is copied from the control pool.
		        	ds.registerAsMBean();

					newCatalogDataSource.put(new Integer(rs.getInt(1)), ds);
					//populate the mapping between catalog name and catalog id
					catalogNameId.put(rs.getString("name"), rs.getInt("cataloginfoid"));
				}
				// Publishes the finished map in a single volatile write.
				catalogDataSource = newCatalogDataSource;
				logger.debug("DBManager.loadCatalogConnections: Finished reloading the catalog data source map");
			}
		} catch(SQLException e) {
			// this is fatal and preferably a problem at startup
			logger.error("Exception getting control datasource.  This is fatal.  " + e.getMessage());
		}catch(Exception e) {
			// this should be fatal and preferably a problem at startup
			logger.error("Exception getting control datasource.  This is fatal.  " + e.getMessage());
		} finally {
			// Runs on every path, closing the statement and the control connection.
			BaseDB.quietClose(ps, con);
		}
	}


	/**
	 * Get a datasource pool for the supplied catalog id, loading it from the metadata tables if necessary
	 * @return R2WDataSource to connect to a specific catalog, null if none found
	 */
	public R2WDataSource getCatalogDataSource(int catalogId) {
		// On a miss the whole map is reloaded once, so a catalog row added after startup (for
		// example id 7 inserted by createCatalogSetting) gets its pool on first use; the result
		// stays null if the id is still not in catalogdbinfo.
		R2WDataSource bds = catalogDataSource.get(new Integer(catalogId));
		if ( bds == null ) {
			//for now to support dynamic catalog create - else all catalogs would need to preexist
			loadCatalogConnections();
			bds = catalogDataSource.get(new Integer(catalogId));
		}


		return bds;
}
	/**
	 * Get a datasource pool for the supplied catalog name, loading it from the metadata tables if necessary
	 * @return R2WDataSource to connect to a specific catalog, null if not found
	 */
	protected R2WDataSource getCatalogDataSource(String catalogName) {
		// -1 marks that no id has been resolved yet.
		int catalogId = -1;

		// the lookup fails when the name is not cached yet; then the id is read from the database
		try {
			// A name not in the cache makes this line throw, and the catch resolves the id from
			// the database and caches it.
			catalogId = catalogNameId.get(catalogName).intValue();
		} catch (Throwable t) {
		catalogId = getCatalogId(catalogName);
		// The result is cached even when it is 0 for an unknown name.
		catalogNameId.put(catalogName, catalogId);
		}

		// in case we could not find the catalog's id from catalogNameId map, we should try to get it from database
		if(catalogId <= 0) {
			catalogId = getCatalogId(catalogName);
			catalogNameId.put(catalogName, catalogId);
		}

	    // An unresolved id of 0 still goes through the id lookup, which reloads the map and
	    // returns null unless id 0 has a pool.
	    return getCatalogDataSource(catalogId);
	}

	/**
	 * Delete the settings pointing at the specified catalog from the catalogDbInfo table.
	 */
	protected void deleteCatalogSetting(String catalogName) {
		// An unknown name resolves to 0, and the delete is issued for id 0.
		int catalogId = getCatalogId(catalogName);
		deleteCatalogSetting(catalogId);
	}

	/**
	 * Delete the settings pointing at the specified catalog,
 	 * @see #deleteCatalogSetting(String)
	 */
	protected void deleteCatalogSetting(int catalogId) {
		// On any failure the error is logged and the method returns without changing the cached
		// map.
		R2WConnection con = null;
    	PreparedStatement ps = null;
		try {
			con = getControlDataSource().getConnection();
			ps = con.prepareStatement(deleteCatalogSetting);
			ps.setInt(1, catalogId);
			ps.execute();
		} catch(SQLException e) {
			logger.error("Unable to delete catalogid:" + catalogId +  " from catalogdbinfo. Exception is" + e.getMessage());
			return;
		} catch(Exception e) {
				logger.error("Unable to delete catalogid:" + catalogId +  " from catalogdbinfo. Exception is" + e.getMessage());
				return;
		}
		finally {
			BaseDB.quietClose(ps, con);
		}
		// the query succeeded
		logger.debug("Deleted catalog id " + catalogId + " from catalogdbinfo. Deleting from hashmap next");
		// Reached only after the delete ran; the name-to-id cache entry is left as it is.
		replaceCatalogDataSource(new Integer(catalogId), null);

	}

	/**
	 * Copy-on-write replacement: copies the current map, removes the entry when ds is null or puts
	 * ds otherwise, and publishes the copy under the same lock as a full reload.
	 */
	private static void replaceCatalogDataSource(Integer catalogId, R2WDataSource ds) {
		synchronized (catalogBuildSyncher) {
			HashMap<Integer, R2WDataSource> updated = new HashMap<>(catalogDataSource);
			if (ds == null) {
				updated.remove(catalogId);
			} else {
				updated.put(catalogId, ds);
			}
			catalogDataSource = updated;
		}
	}

	public R2WDataSource getControlDataSource() {
		return controlDataSource;
	}

	/**
	 * The object passed in must hold the encrypted password: it is replaced in place by its
	 * decrypted form (or an empty string when decryption fails) before the pool is published.
	 */
	public void setControlDataSource(R2WDataSource controlDataSource) {
		String encryptedPassword = controlDataSource.getPassword();
		String decryptedPassword = AesEncrypter.decrypt(encryptedPassword);
		if ( decryptedPassword == null ) {
			decryptedPassword = "";
			logger.error("Password decryption failed for Control Database.");
		}
		controlDataSource.setPassword(decryptedPassword);
		DBManager.controlDataSource = controlDataSource;
	}

	public HashMap<Integer, R2WDataSource> getCatalogDataSource() {
		return catalogDataSource;
	}

	/**
	 * Replaces the map reference directly, without taking catalogBuildSyncher.
	 */
	public void setCatalogDataSource(HashMap<Integer, R2WDataSource> catalogDataSource) {
		DBManager.catalogDataSource = catalogDataSource;
	}
	public String getR2wHome() {
		return r2wHome;
	}
	public void setR2wHome(String r2wHome) {
		DBManager.r2wHome = r2wHome;
	}
	public String getControlName() {
		return controlName;
	}
	public void setControlName(String controlName) {
		DBManager.controlName = controlName;
	}

	/**
	 * Updates the settings of the named catalog in catalogdbinfo and replaces its cached datasource.
	 */

	public void updateCatalogSetting(DataSourceInfo dataSourceInfo, String catalogName) throws RWDBSQLException {

		// An unknown name resolves to 0, and the update then targets id 0.
		int catalogId = getCatalogId(catalogName);
		updateCatalogSetting(dataSourceInfo, catalogId);


	}

	/**
	 * Writes the new settings with an encrypted password, wrapping any failure in RWDBSQLException
	 * and leaving the cache unchanged. After a successful update the old pool is removed from the
	 * map and a new one is built from the plain-text password with a one-day idle eviction time
	 * and test-while-idle. Unlike loadCatalogConnections, the new pool copies no other settings
	 * from the control pool and is not registered as an MBean.
	 */
	public void updateCatalogSetting(DataSourceInfo dataSourceInfo, int catalogId) throws RWDBSQLException {

		R2WConnection con = null;
    	PreparedStatement ps = null;

    	try {
			con = getControlDataSource().getConnection();
			ps = con.prepareStatement(updateCatalogSetting);
			ps.setString(1, dataSourceInfo.getDriverName());
			ps.setString(2, dataSourceInfo.getUrl());
			ps.setString(3, dataSourceInfo.getUserId());
			// Encrypted here so that the decrypt call in loadCatalogConnections reads it back.
			ps.setString(4, AesEncrypter.encrypt(dataSourceInfo.getPassword()));
			ps.setInt(5, dataSourceInfo.getMaxIdle());
			ps.setLong(6, dataSourceInfo.getMaxWait());
			ps.setInt(7, dataSourceInfo.getMaxActive());
			ps.setInt(8, catalogId);
			ps.executeUpdate();

		}
		catch(SQLException e) {
			logger.error("Error updating catalog setting for catalog id: " + catalogId + " Exception is:" + e.getMessage() );
			throw new RWDBSQLException(e);
		}
		catch(Exception e) {
			logger.error("Error updating catalog setting for catalog id: " + catalogId + " Exception is:" + e.getMessage() );
			throw new RWDBSQLException(e);
		}

		finally {
				BaseDB.quietClose(ps, con);
			}

		// This runs only after the update succeeded, so the cache matches the stored
		// settings.
		replaceCatalogDataSource(new Integer(catalogId), null);
		R2WDataSource bds = new R2WDataSource();
		bds.setDriverClassName(dataSourceInfo.getDriverName());
		bds.setUrl(dataSourceInfo.getUrl());
		bds.setUsername(dataSourceInfo.getUserId());
		bds.setPassword(dataSourceInfo.getPassword());
		bds.setMaxIdle(dataSourceInfo.getMaxIdle());
		bds.setMaxActive(dataSourceInfo.getMaxActive());
		bds.setMaxWait(dataSourceInfo.getMaxWait());

		// 24*60*60*1000 = 86,400,000 ms, one day.
		bds.setMinEvictableIdleTimeMillis(24*60*60*1000);
		bds.setTestWhileIdle(true);
		bds.setValidationQuery(DatabaseUtil.getValidateQuery(dataSourceInfo.getDriverName()));

		replaceCatalogDataSource(new Integer(catalogId), bds);
	}

	/**
	 * Stores the supplied datasource settings for the named catalog in catalogdbinfo.
	 */
	public void createCatalogSetting(String catalogName,DataSourceInfo dataSourceInfo) throws RWDBSQLException {

		// Uses a control connection from RWDBHandler rather than getControlDataSource.
		RWDBHandler rwdbHandler = new RWDBHandler();
		R2WConnection con = null;
		PreparedStatement ps = null;
		try {
			con =  rwdbHandler.getControlConnection();

		    // Same case-insensitive lookup as getCatalogName; if several rows match, the last one
		    // read wins, and 0 means no catalog, which is turned into an SQLException and rethrown
		    // wrapped.
		    String sql1 = "select id from cataloginfo where lower(name) = lower(?)";
		    ps = con.prepareStatement(sql1);
		    ps.setString(1, catalogName);

		    ResultSet rs = ps.executeQuery();
		    int catalogId = 0;
		    while (rs.next()) {
		    	catalogId = rs.getInt(1);
		    }
		    if (catalogId == 0) {
		    	throw new SQLException("No catalog named " + catalogName);
		    }

		    // Binds the same eight columns as updateCatalogSetting, plus cataloginfoid first.
		    ps = con.prepareStatement(insertIntoCatalogDbInfo);
		    ps.setInt(1, catalogId);
		    ps.setString(2, dataSourceInfo.getDriverName());
		    ps.setString(3, dataSourceInfo.getUrl());
		    ps.setString(4, dataSourceInfo.getUserId());
		    ps.setString(5, AesEncrypter.encrypt(dataSourceInfo.getPassword()));
		    ps.setInt(6, dataSourceInfo.getMaxIdle());
		    ps.setInt(7, dataSourceInfo.getMaxWait());
		    ps.setInt(8, dataSourceInfo.getMaxActive());
		    // The cache is not touched; the first getCatalogDataSource(int) for this id misses and
		    // reloads the map.
		    ps.executeUpdate();

			 }
		catch (SQLException e) {
			   logger.error("Error creating catalog settings", e);
			   throw new RWDBSQLException(e);
		   }
		   catch (RWDataSourceException e) {
				logger.error("Error creating catalog settings", e);
				throw new RWDBSQLException(e);
		   }finally {
				RWDBHandler.quietClose(ps, con);
			}

		 // Runs after the connection is closed, once the insert succeeded; only SQL Server
		 // catalogs are switched to case-insensitive collation.
		 if (rwdbHandler.getCatalogDialect(catalogName).equalsIgnoreCase("sqlserver")){
				makeCatalogDbCaseInsensitive(catalogName);
		 }
	}

	/**
	 * Exceptions are caught and logged, so callers never receive the declared
	 * RWDataSourceException. The parsed physical name is used only for logging: alterDbMode acts
	 * on the database the control connection is attached to.
	 */
	public void makeControlDbCaseSensitive(String unsafePhysicalDatabaseName) throws RWDataSourceException {

		RWDBHandler rwdbHandler = new RWDBHandler();
		R2WConnection controlConnection = null;
		String errorMessage = "Unable to make control database collation case sensitive. Do it manually: ";

		// Make control database case sensitive
		try {
			controlConnection =  rwdbHandler.getControlConnection();
			DatabaseDialect controlDialect = controlConnection.getDatabaseDialect();
			String physicalDatabaseName = DatabaseDialect.parsePhysicalDatabaseName(controlDialect, unsafePhysicalDatabaseName);
			// The message keeps the generic prefix and appends a sentence naming the database.
			errorMessage += "Unable to make control database '" + unsafePhysicalDatabaseName + "' collation case sensitive. Do it manually:  ";
			logger.debug("Set case sensitive collation for control database " + physicalDatabaseName);
			alterDbMode(controlConnection, errorMessage, true/*CS*/);
		}
	   catch (Exception e) {
		   logger.error(errorMessage + e.getMessage());
	   }
	}

	/**
	 * Normalizes the name with the control dialect, reads the catalog's URL and stored name from
	 * catalogdbinfo joined to cataloginfo, opens a catalog connection by that stored name and
	 * switches its database to case-insensitive collation. The name is compared exactly here,
	 * unlike the lower() match in getCatalogId. Every exception is logged and swallowed.
	 */
	public void makeCatalogDbCaseInsensitive(String unsafeCatalogName) {

			RWDBHandler rwdbHandler = new RWDBHandler();
			R2WConnection catalogConnection = null;
			R2WConnection controlConnection = null;
			PreparedStatement ps = null;
			Statement stmt = null;
			String errorMessage = "Unable to make catalog database '" + unsafeCatalogName + "' collation case insensitive. Do it manually:  ";

		  // Make catalog database insensitive
		   try {
				controlConnection = rwdbHandler.getControlConnection();
				DatabaseDialect controlDialect = controlConnection.getDatabaseDialect();
				unsafeCatalogName = DatabaseDialect.parsePhysicalDatabaseName(controlDialect, unsafeCatalogName);

				SQLBuilder query = new SQLBuilder(
		                "select url,name from catalogdbinfo join cataloginfo on catalogdbinfo.cataloginfoid = cataloginfo.id where cataloginfo.name = ?");

				query.addParameterValue(unsafeCatalogName);

				ps = controlConnection.prepareStatement(query.getStatement());
				query.setParameterValues(ps);
				ResultSet rs = ps.executeQuery();

				String safeDatabaseURL = null;
				String safeCatalogName = null;

				// Only the first matching row is used; with no row both values stay null.
				if ( rs.next() ) {
					safeDatabaseURL = rs.getString("url");
					safeCatalogName = rs.getString("name");
				}

				logger.debug("Resolved database URL " + safeDatabaseURL + " using input catalog name " + unsafeCatalogName);
				logger.debug("Resolved catalog name " + safeCatalogName + " using input catalog name " + unsafeCatalogName);

				// Resolve the catalog's physical database name from its URL
				catalogConnection = rwdbHandler.getCatalogConnection(safeCatalogName);
				DatabaseDialect catalogDialect = catalogConnection.getDatabaseDialect();
				// The physical name is derived from the stored URL and used only in the log line
				// below.
				String physicalDatabaseName = DatabaseDialect.parsePhysicalDatabaseName(catalogDialect, safeDatabaseURL);

				logger.debug("Set case insensitive collation for catalog database " + physicalDatabaseName);
				alterDbMode(catalogConnection, errorMessage, false/*CI*/);

			}
			catch (Exception e) {
				logger.error(errorMessage + e.getMessage(), e);
			}
			finally {

				BaseDB.quietClose(stmt);
				BaseDB.quietClose(ps);
				BaseDB.quietClose(controlConnection);
				BaseDB.quietClose(catalogConnection);
			}
	}

	/**
	 * Runs three T-SQL statements in order on the given connection: switch to single-user with
	 * ROLLBACK IMMEDIATE so other sessions are disconnected, change the collation to the
	 * case-sensitive or case-insensitive Latin1 variant, then return to multi-user. Each statement
	 * runs on its own Statement and a failure is only logged, so later steps still run; for
	 * example a failed COLLATE is followed by the MULTI_USER step.
	 */
	private void alterDbMode(R2WConnection conn, String errorMessage, boolean isCaseSensitive) {
		String queries[] = null;
		if (isCaseSensitive) {
			queries = new String[]
					   {
						"ALTER DATABASE CURRENT SET SINGLE_USER WITH ROLLBACK IMMEDIATE",
						"ALTER DATABASE CURRENT COLLATE SQL_Latin1_General_CP1_CS_AS",
						"ALTER DATABASE CURRENT SET MULTI_USER"
					   };
		} else {	// CI
			queries = new String[]
					   {
						"ALTER DATABASE CURRENT SET SINGLE_USER WITH ROLLBACK IMMEDIATE",
						"ALTER DATABASE CURRENT COLLATE SQL_Latin1_General_CP1_CI_AS",
						"ALTER DATABASE CURRENT SET MULTI_USER"
					   };
		}

		Statement st = null;
		for (String query: queries) {
			try {
				st = conn.createStatement();
				st.execute(query);
				st.close();
			} catch(SQLException e) {
				logger.error(errorMessage + e.getMessage(), e);
			}
		}
	}


	//Looks up the catalog id by case-insensitive name; 0 if not found
	public int getCatalogId (String catalogName){
		R2WConnection con = null;
    	PreparedStatement ps = null;
    	int catalogId = 0;
    	try {
    		con = getControlDataSource().getConnection();
    		ps = con.prepareStatement(getCatalogName);
    		ps.setString(1, catalogName);
        	ResultSet rs = ps.executeQuery();
            // If several names match case-insensitively, the id of the last row read is returned.
            while (rs.next())
            {
                catalogId = rs.getInt(1);
            }
    	}catch (Exception e) {
    		// Errors also yield 0, so callers cannot tell a failure from an unknown name.
    		logger.error("Exception getting catalog id for catalog:" + catalogName + ". Exception is:" + e.getMessage());
    		return catalogId;
    	} finally {
			BaseDB.quietClose(ps, con);
		}
    	return catalogId;
	}


	/**
	 * Gets the set of all custom passphrases, if there are any.
	 */
	public static Set<String> getAllCustomPassphrases() {
		// Collects the distinct values of every setting whose name starts with
		// r2w.custom.passphrase, across all catalogs; the set is empty when none exist or on
		// error.
		RWDBHandler rwdbHandler = new RWDBHandler();
		R2WConnection conn = null;
		Set<String> customPassphrases = new HashSet<>();
		PreparedStatement ps = null;
		try {
			conn = rwdbHandler.getControlConnection();
			String query = "select distinct value from catalogsettings where "
					+ "name like 'r2w.custom.passphrase%'";

			ps = conn.prepareStatement(query);
			ResultSet rs = ps.executeQuery();
			while(rs.next()) {
				String value = rs.getString(1);
				customPassphrases.add(value);
			}
		} catch (Exception e) {
			logger.error("Problem encountered" + e.getMessage());
		} finally {
			BaseDB.quietClose(ps, conn);
		}
		return customPassphrases;
	}

	/**
	 * Gets the active custom passphrase for the given catalog id
	 */

	public static String getActiveCustomPassphrase(int catalogId){

		// Two-step lookup in the same catalog: the value of r2w.active.custom.passphrase is itself
		// a setting name, and the second query returns that setting's value. Example: the first
		// query yields r2w.custom.passphrase2, and the second reads the row named
		// r2w.custom.passphrase2. An empty active value returns an empty string, and no matching
		// second row returns null.
		RWDBHandler rwdbHandler = new RWDBHandler();
		R2WConnection conn = null;
		PreparedStatement ps1 = null;
		PreparedStatement ps2 = null;
		String activeKey = null;
		String activePassphrase = null;
		try {
			conn = rwdbHandler.getControlConnection();
			String query = "select value from catalogsettings where " + "name = ? and catalogid = ?";

			ps1 = conn.prepareStatement(query);

			ps1.setString(1, "r2w.active.custom.passphrase");
			ps1.setInt(2, catalogId );

			ResultSet rs1 = ps1.executeQuery();
			if (rs1.next()) {
				activeKey = rs1.getString(1);
			}

			// When the first query finds no row, activeKey is null and this call throws; the catch
			// logs it and null is returned.
			if (activeKey.equals("")) {
				return "";
			} else {
				ps2 = conn.prepareStatement(query);
				ps2.setString(1, activeKey);
				ps2.setInt(2, catalogId);
				ResultSet rs2 = ps2.executeQuery();
				if (rs2.next()) {
					activePassphrase = rs2.getString(1);
				}
			}
		} catch (Exception e) {
			logger.error("Problem encountered" + e.getMessage());
		} finally {

			BaseDB.quietClose(ps1, conn);
			BaseDB.quietClose(ps2, conn);

		}
		return activePassphrase;
	}

}
