/*
 * Reads and writes settings kept in the control database: catalog info, each catalog's database
 * connection info, per-catalog settings and system settings, plus a few rows in each catalog's own
 * database. Public methods without a connection parameter get a connection from the shared static
 * handler and close it in finally; the one exception is the catalog-name lookup, which goes
 * through the manager factory. Methods that take an R2WConnection close only their statements, so
 * the caller owns the connection and its transaction. The two LDAP credential settings are
 * encrypted with AesEncrypter on write and decrypted on read, and so is the catalog database
 * password. updateCatalogConfiguration chains several private helpers on one connection with
 * autocommit off and commits only when the chain reports success.
 */
package com.rensafen.r2w.settings.db;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.core.sql.PreparedStatementLoggable;
import com.rensafen.r2w.domain.bo.ClientInfoBO;
import com.rensafen.r2w.domain.bo.FormatBO;
import com.rensafen.r2w.domain.dbo.CatalogDBO;
import com.rensafen.r2w.domain.dbo.FormatDBO;
import com.rensafen.r2w.domain.dbo.MemberDBO;
import com.rensafen.r2w.domain.dbo.RoleDBO;
import com.rensafen.r2w.domain.transformer.FormatTransformer;
import com.rensafen.r2w.domain.transformer.RoleTransformer;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.service.CatalogServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.dao.CatalogDAO;
import com.rensafen.r2w.persistence.manager.ManagerFactoryImpl;
import com.rensafen.r2w.persistence.manager.MemberManager;
import com.rensafen.r2w.scheduler.dao.SchedulerIntegrationDAO;
import com.rensafen.r2w.settings.CatalogConfiguration;
import com.rensafen.r2w.util.StringUtil;
import com.rensafen.utility.AesEncrypter;
import com.rensafen.utility.FilePathValidator;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import redwood.wachabe.utility.DBUtil;

public class SettingsDB {

    /**
     * Shared by every static method of the class for entry, exit and error logging.
     */
    private static Logger logger = LoggerFactory.getRegisteredLogger(SettingsDB.class, "(C) Copyright 2014 Example Vendor, Example City", "$Id$");

    /**
     * Passed to every PreparedStatementLoggable so each statement it logs is attributed to this
     * class.
     */
    private static final Class<SettingsDB> thisClass = SettingsDB.class;
	/**
	 * Single static handler that every method without a connection argument uses to get either a
	 * control connection or a connection to a catalog's database.
	 */
	private static RWDBHandler _rwdbHandler = new RWDBHandler();

	/**
	 * A parentid of -1 marks a top-level client entry; child rows point at a top-level id through
	 * parentid and are kept in step by updateClientInfo.
	 */
	private static final String getClientInfos = "select id, name, path, param, enabled from clientinfo where parentid = -1";
	private static final String getClientInfoFormats = "select fmtid from clientinfoformat where clntid = ?";
	private static final String selectFormatById = "select * from format where id = ?";
	private static final String updateClientInfo = "update clientinfo set name = ?, path = ?, param = ?, enabled = ? where id = ?";
	/**
	 * Copies the parent's name and enabled flag onto every child row whose parentid is the updated
	 * id.
	 */
	private static final String updatateClientInfoChild = "update clientinfo set name = ?, enabled = ? where parentid = ?";
	private static final String deleteClientInfoFormat = "delete from clientinfoformat where clntid = ?";
	private static final String insertClientInforFormat = "insert into clientinfoformat(clntid, fmtid) values (?, ?)";
	private static final String insertClientInfo = "insert into clientinfo(name, path, param, enabled) values (?, ?, ?, ?)";
	/**
	 * Compares lower(name) with the parameter, so callers must pass the name already lowercased,
	 * as updateClientInfo does.
	 */
	private static final String getClientInfoByName = "select id from clientinfo where lower(name) = ? and parentid = -1";
	/**
	 * These fragments are joined in deleteClientInfos with the keep-list placed in both lists; for
	 * example, the ids "3,5" give "delete from clientinfo where id not in ( 3,5 ) and parentid not
	 * in ( 3,5 )".
	 */
	private static final String deleteClientInfos1 = "delete from clientinfo where id not in ( ";
	private static final String deleteClientInfos2 = " ) and parentid not in ( ";
	private static final String closingbrace = " )";
	private static final String deleteClientInfoFormatIdIn = "delete from clientinfoformat where clntid not in ( ";
	private static final String deleteAllFromClientInfoFormat = "delete from clientinfoformat";
	private static final String deleteallFromClientInfo = "delete from clientinfo";

	/**
	 * Returns the id of the first cataloginfo row whose name matches exactly, or -1 when there is
	 * none. On SQLException it rolls back, logs and rethrows the exception wrapped, and the
	 * finally block closes the statement and connection on every path.
	 */
	public static int getCatalogIdByCatalogName(String catalogName) throws RWDBSQLException, RWDataSourceException {
		logger.debug("Enter getCatalogIdByCatalogName(" + catalogName + ")");
		String selectCatalogIdByCatalogName = "select id from cataloginfo where name = ?";
		int catalogId = -1;
		PreparedStatementLoggable ps = null;
		R2WConnection conn = null;
		try {
			conn = _rwdbHandler.getControlConnection();
			ps = new PreparedStatementLoggable(thisClass, conn, selectCatalogIdByCatalogName);
			ps.setString(1, catalogName);
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				catalogId = rs.getInt(1);
			}		
			}
			catch (SQLException e) {
			// Errors from the rollback are swallowed so that the original SQLException is the one
			// wrapped and thrown.
			try {conn.rollback();} catch(SQLException sqle) {}
			logger.error("Unable to perform getCatalogIdByCatalogName : " + e.getMessage());
			throw new RWDBSQLException(e);
			}
		finally {
			BaseDB.quietClose(ps,conn);
			}
		logger.debug("Exit getCatalogIdByCatalogName(" + catalogName + ") Return catalogId = " + catalogId);
		return catalogId;
		}

	/**
	 * Loads every catalogsettings row for the catalog into a Properties, keyed by the name column.
	 * An unknown id yields an empty Properties, not null.
	 */
	public static Properties getCatalogSettingsByCatalogId(int catalogId) throws RWDBSQLException, RWDataSourceException {
		logger.debug("Enter getCatalogSettingsByCatalogId(" + catalogId + ")");
		Properties catalogSettings = new Properties();
		String selectCatalogSettingsByCatalogId = "select * from catalogsettings where catalogid = ?";
		
		PreparedStatementLoggable ps = null;
		R2WConnection conn = null;
		try {
			conn = _rwdbHandler.getControlConnection();
			ps = new PreparedStatementLoggable(thisClass, conn, selectCatalogSettingsByCatalogId);
			ps.setInt(1, catalogId);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				// A SQL NULL value is stored as "", because Properties.setProperty throws
				// NullPointerException on a null value.
				String value = rs.getString("value") == null ? "" : rs.getString("value");
				String name = rs.getString("name");
				// Only these two names hold ciphertext. When decryption returns null, the setting
				// becomes "" and an error is logged, so callers get either plaintext or an empty
				// string.
				if("r2w.ldap.credentials".equals(name) || "r2w.ldap.credentials.app".equals(name)) {
					String decryptedPassword = AesEncrypter.decrypt(value);
					if (decryptedPassword == null) {
						decryptedPassword = "";
						logger.error("Password decryption failed for LDAP Credentials.  Key:  " + name);
					}
					value = decryptedPassword;
				}
				catalogSettings.setProperty(name, value);
				}
			}
		catch (SQLException sqle) {
			try {conn.rollback();} catch(SQLException e) {}
			logger.error("Unable to perform getCatalogSettingsByCatalogId : " + sqle.getMessage());
			throw new RWDBSQLException(sqle);
			}
		finally {
			BaseDB.quietClose(ps,conn);
			}
		logger.debug("Exit getCatalogSettingsByCatalogId");
		return catalogSettings;
		}

	/**
	 * Sends one batched update per property, matching on name and catalog id; the LDAP credential
	 * values are encrypted first. Only update is used, so a property with no existing row creates
	 * nothing. Success compares the number of batch results with the number of properties, not the
	 * update counts, so a name that matches no row still counts toward true.
	 */
	public static boolean updateCatalogSettings(Properties catalogSettings, int catalogId) throws RWDBSQLException, RWDataSourceException {
		logger.debug("Enter updateCatalogSettings");
		boolean success = false;
		String updateCatalogSettings = "update catalogsettings set value = ? where name = ? and catalogid = ?";
		
		PreparedStatementLoggable ps = null;
		R2WConnection conn = null;
		try {
			conn = _rwdbHandler.getControlConnection();
			ps = new PreparedStatementLoggable(thisClass, conn, updateCatalogSettings);
			Enumeration<?> settings = catalogSettings.propertyNames();
			while (settings.hasMoreElements()) {
				String setting = (String)settings.nextElement();
				String value = catalogSettings.getProperty(setting);
				// A missing value is written as "" so that setString never receives null for a
				// known key.
				value = value == null ? "" : value;	
				// Both r2w.ldap.credentials and r2w.ldap.credentials.app are encrypted here,
				// matching the decryption on read.
				if("r2w.ldap.credentials".equals(setting) || "r2w.ldap.credentials.app".equals(setting)) {
					value = (AesEncrypter.encrypt(value));
				}	
				ps.setString(1, value);
				ps.setString(2, setting);
				ps.setInt(3, catalogId);
				ps.addBatch();
				}
			// For example, three properties queue three statements; executeBatch returns an array
			// of length 3, which equals size(), so success becomes true.
			int[] rows = ps.executeBatch();
			if (rows.length == catalogSettings.size()) {
				success = true;
				}
			}
		catch (SQLException e) {
			try {conn.rollback();} catch(SQLException sqle) {}
			logger.error("Unable to perform updateCatalogSettings : " + e.getMessage());
			throw new RWDBSQLException(e);
			}
		finally {
			BaseDB.quietClose(ps,conn);
			}
		logger.debug("Exit updateCatalogSettings");
		return success;
		}
	
	/**
	 * Rolls back when a connection exists and logs a failed rollback instead of throwing it, so it
	 * can be called from error paths without hiding the first exception.
	 */
	private static void attemptRollback(R2WConnection conn) {
		try {
			if(conn!= null) {
				conn.rollback();
			}
		} catch(SQLException exception) {
			logger.error("Rollback of previous operation failed: " + exception.getMessage(), exception);
		}
	}
	
	/**
	 * Builds a member for the named catalog by copying the creator's auth source, domain, email,
	 * full name, name, password and password-expiration flag. It sets enabled to 1, type to 1 and
	 * the role to the catalog's super admin role. The new catalog is looked up on the control
	 * connection passed in.
	 */
	private static MemberDBO getMemberToAdd(MemberDBO creator, String catalogName, R2WConnection controlConn, R2WConnection catalogConn) throws RWDBSQLException, RWDataSourceException {
		
		CatalogDBO newCatalog = CatalogDAO.getCatalogByName(controlConn, catalogName);
		
		List<RoleDBO> roles = MemberManager.getRoles(newCatalog.getId());
		RoleDBO superAdminRole = null;
		
		// Takes the first role, in the order MemberManager returns them, that the transformer
		// reports as super admin; if no role qualifies, the member's role stays null.
		for(RoleDBO role : roles) {
			if(RoleTransformer.getRoleBO(role).isSuperAdmin()) {
				superAdminRole = role;
				break;
			}
		}
		
		MemberDBO member = new MemberDBO();
		member.setAuthsource(creator.getAuthsource());
		member.setCatalog(newCatalog);
		member.setDomain(creator.getDomain());
		member.setEmail(creator.getEmail());
		member.setEnabled(1);
		member.setForcedPasswordExpiration(creator.isForcedPasswordExpiration());
		member.setFullName(creator.getFullName());
		member.setName(creator.getName());
		member.setRole(superAdminRole);
		member.setType(1);
		member.setPassword(creator.getPassword());
		
		return member;
	}

	/**
	 * Reads the single catalogdbinfo row for the catalog into a Properties with the keys
	 * drivername, url, password, userid, maxidle, maxwait and maxactive. When there is no row, the
	 * result is empty.
	 */
	public static Properties getCatalogDBInfoByCatalogId(int catalogId) throws RWDBSQLException, RWDataSourceException {
		logger.debug("Enter getCatalogDBInfoByCatalogId(" + catalogId + ")");
		Properties catalogDBInfo = new Properties();
		String selectCatalogDBInfoByCatalogId = "select drivername, url, password, userid, maxidle, maxwait, maxactive from catalogdbinfo where cataloginfoid = ?";
		PreparedStatementLoggable ps = null;
		R2WConnection conn = null;
		try {
			conn = _rwdbHandler.getControlConnection();
			ps = new PreparedStatementLoggable(thisClass, conn, selectCatalogDBInfoByCatalogId);
			ps.setInt(1, catalogId);
			ResultSet rs = ps.executeQuery();
			if ( rs.next() ) {
				catalogDBInfo.setProperty("drivername", rs.getString(1));
				catalogDBInfo.setProperty("url", rs.getString(2));
				String encryptedPassword = rs.getString(3);
				// The stored password is ciphertext; a failed decryption leaves "" and logs an
				// error, so the returned password is never the encrypted text.
				String decryptedPassword = AesEncrypter.decrypt(encryptedPassword);
				if (decryptedPassword == null) {
					decryptedPassword = "";
					LoggerFactory.getRegisteredLogger(SettingsDB.class, "(C) Copyright 2014 Example Vendor, Example City", "$Id$").error("Password decryption failed for Catalog Database.");
				}
				catalogDBInfo.setProperty("password", decryptedPassword);
				catalogDBInfo.setProperty("userid", rs.getString(4));	
				// maxidle goes through getInt, so a SQL NULL becomes "0", while maxwait and
				// maxactive are concatenated from getString, so a NULL becomes the text "null".
				// Code that parses these values should expect that difference.
				catalogDBInfo.setProperty("maxidle", ""+rs.getInt(5));
				catalogDBInfo.setProperty("maxwait", ""+rs.getString(6));
				catalogDBInfo.setProperty("maxactive", ""+rs.getString(7));			
			}	
		}
		catch (SQLException e) {
			try {conn.rollback();} catch(SQLException sqle) {}
			logger.error("Unable to perform getCatalogDBInfoByCatalogId : " + e.getMessage());
			throw new RWDBSQLException(e);
			}
		finally {
			BaseDB.quietClose(ps,conn);
			}
		logger.debug("Exit getCatalogDBInfoByCatalogId");
		return catalogDBInfo;
	}
	
	/**
	 * Reads name, dialect, hive and displayname for one catalog. When no row exists, the
	 * Properties is empty; when a row exists, displayname and hive are always present, with ""
	 * standing in for a null or rejected value.
	 */
	public static Properties getCatalogInfoByCatalogId(int catalogId) throws RWDBSQLException, RWDataSourceException {
		logger.debug("Enter getCatalogInfoByCatalogId(" + catalogId + ")");
		Properties catalogInfo = new Properties();
		String selectCatalogInfoByCatalogId = "select name, dialect, hive, displayname from cataloginfo where id = ?";
		PreparedStatementLoggable ps = null;
		R2WConnection conn = null;
		try {
			conn = _rwdbHandler.getControlConnection();
			ps = new PreparedStatementLoggable(thisClass, conn, selectCatalogInfoByCatalogId);
			ps.setInt(1, catalogId);
			ResultSet rs = ps.executeQuery();
			if ( rs.next() ) {
				catalogInfo.setProperty("name", rs.getString(1));
				catalogInfo.setProperty("dialect", rs.getString(2));
				// The hive path is kept only when FilePathValidator accepts it; otherwise "hive"
				// is set to "" so that callers never receive a path it rejects.
				String hive = null;
				hive = rs.getString(3);

				//Only keep the hive if it is a valid path
				if (FilePathValidator.isValidPath(hive)) {
					catalogInfo.setProperty("hive", rs.getString(3));
				} else {
					catalogInfo.setProperty("hive", "");
				}
				String displayName = rs.getString(4);
				catalogInfo.setProperty("displayname", (displayName != null ? displayName : ""));
			}
		}
		catch (SQLException e) {
			try {conn.rollback();} catch(SQLException sqle) {}
			logger.error("Unable to perform getCatalogInfoByCatalogId : " + e.getMessage());
			throw new RWDBSQLException(e);
			}
		finally {
			BaseDB.quietClose(ps,conn);
			}
		logger.debug("Exit getCatalogInfoByCatalogId");
		return catalogInfo;	
	}
	
	/**
	 * Queries the catalog's own database, not the control database, for the member row with id 1.
	 * It returns null when that row is missing, "" when its type column is 3, and the member name
	 * otherwise. The catalog connection is obtained before the try, so a failure there propagates
	 * before any statement is created.
	 */
	public static String getInitialUserForCatalog(String catalogName) throws RWDBSQLException, RWDataSourceException {
		logger.debug("Enter getInitialUserForCatalog(" + catalogName + ")");
		String initialUser = null;
		String selectInitialUserForCatalog = "select name, type from member where id  = 1";
		PreparedStatementLoggable ps = null; 
		R2WConnection conn = _rwdbHandler.getCatalogConnection(catalogName);
		try {
			ps = new PreparedStatementLoggable(thisClass, conn, selectInitialUserForCatalog);
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				if ( rs.getInt(2) ==  3) {
					initialUser = "";
					}
				else {
					initialUser = rs.getString(1);
					}
				}							
		}
		catch (SQLException e) {
			try {conn.rollback();} catch(SQLException sqle) {}
			logger.error("Unable to perform getInitialUserForCatalog : " + e.getMessage());
			throw new RWDBSQLException(e);
			}
		finally {
			BaseDB.quietClose(ps, conn);
			}
		logger.debug("Exit getInitialUserForCatalog");
		return initialUser;
	}
	
	/**
	 * Updates a catalog configuration by delegating to helper functions.
	 * 
	 * @param catalogConfiguration
	 * @param catalogSettings
	 * @param catalogId
	 * @return update status
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 */
	
	public static boolean updateCatalogConfiguration(CatalogConfiguration catalogConfiguration, Properties catalogSettings, int catalogId)
			throws RWDBSQLException, RWDataSourceException {
		// The flow is: update cataloginfo, then catalogdbinfo, then the settings, then the custom
		// passphrase, all on one control connection. The first failing step leaves updateSuccess
		// false, which leads to a rollback; only a fully successful chain commits and then calls
		// DBUtil.reinit().
		logger.debug("Enter updateCatalogConfiguration");
		boolean updateSuccess = false;
		PreparedStatementLoggable ps = null;
		R2WConnection controlConn = null;
		R2WConnection catalogConn = null;
		try {
			controlConn = _rwdbHandler.getControlConnection();
			// Autocommit is off so that the cataloginfo, catalogdbinfo and catalogsettings changes
			// commit or roll back as one unit.
			controlConn.setAutoCommit(false);
			// The helpers create their own statements and assign them to their own parameter. Java
			// passes the reference by value, so the local ps here stays null throughout and the
			// null resets below have no effect on the helpers.
			updateSuccess = updateCatalogInfo(controlConn, ps, catalogConfiguration, catalogId);
			if (updateSuccess) {
				ps = null;
				updateSuccess = updateCatalogDbInfo(controlConn, ps, catalogConfiguration, catalogId);
				if (updateSuccess) {
					ps = null;
					// The bulk settings update below only changes existing rows, so when the
					// implied-LDAP-wildcards row is missing it is inserted first from the
					// configuration's flag. The result of this insert is overwritten by the
					// settings update that follows.
					String isEnableImpliedLDAPWildcardsKeyExists = getCatalogSettingByLookupProperty(controlConn, catalogId,
							"r2w.enable.implied.ldap.wildcards");
					if (isEnableImpliedLDAPWildcardsKeyExists == null) {
						Properties ldapWildcards = new Properties();
						ldapWildcards.put("r2w.enable.implied.ldap.wildcards",
								"" + catalogConfiguration.isImpliedLDAPWildcardsEnabled());
						updateSuccess = insertIntoCatalogSettings(controlConn, ps, ldapWildcards, catalogId);
					}

					// When the passphrase is enabled but no new one was supplied, the stored
					// active passphrase key is copied into catalogSettings. The batch update then
					// writes the current value back instead of whatever the caller's properties
					// held.
					boolean isEnableCustomPassphrase = catalogConfiguration.isEnableCustomPassphrase();
					String customPassphrase = catalogConfiguration.getCustomPassphrase();
					if (isEnableCustomPassphrase && customPassphrase == null) {
						String activeCustomPassPhrase = getCatalogSettingByLookupProperty(controlConn, catalogId,
								"r2w.active.custom.passphrase");
						if (activeCustomPassPhrase != null) {
							catalogSettings.setProperty("r2w.active.custom.passphrase", activeCustomPassPhrase);
						}

					}
					updateSuccess = updateCatalogSettings(controlConn, ps, catalogSettings, catalogId);
					if (updateSuccess) {
						String key = "";
						// The catalog connection is opened only after the settings update
						// succeeds, with autocommit off, so that it is committed or rolled back
						// together with the control connection.
						catalogConn = _rwdbHandler.getCatalogConnection(catalogId);
						catalogConn.setAutoCommit(false);
						// A new passphrase is stored under the next numbered key and that key
						// becomes the active one. For example, with passphrase1 and passphrase2
						// already stored, the new row is r2w.custom.passphrase3. When the
						// passphrase is enabled and none is given, nothing changes here; when it
						// is disabled, the active key is set to "".
						if (isEnableCustomPassphrase) {
							if (customPassphrase != null) { //new one - save and make it active
								key = addEncryptionCustomPassphrase(controlConn, ps, customPassphrase, catalogId, false);
								updateActiveCustomPassphrase(controlConn, ps, key, catalogId);
							}
						} else {
							// disabled: clear the active passphrase
							updateActiveCustomPassphrase(controlConn, ps, key, catalogId);
						}
					}
				}
				else {
					controlConn.rollback();
				}
			}
			// The control connection commits before the catalog connection, and DBUtil.reinit()
			// runs only after both commits.
			if (updateSuccess) {
				if (controlConn != null) {
					controlConn.commit();
				}
				if (catalogConn != null) {
					catalogConn.commit();
				}
				DBUtil.reinit();
			}
			else {
				controlConn.rollback();
				if (catalogConn != null) {
					catalogConn.rollback();
				}
			}
		}
		catch (SQLException sqle) {
			// An SQLException from any step rolls back both connections and is rethrown wrapped.
			// An RWDBSQLException from the passphrase helpers is not caught here; those helpers
			// roll back the control connection themselves before throwing. The finally block
			// closes both connections in either case.
			try {
				controlConn.rollback();
				if (catalogConn != null) {
					catalogConn.rollback();
				}
			} catch (SQLException e) {
			}
			logger.error("Unable to perform updateCatalogConfiguration : " + sqle.getMessage());
			throw new RWDBSQLException(sqle);
		} finally {
			BaseDB.quietCloseConnection(controlConn);
			BaseDB.quietCloseConnection(catalogConn);
		}
		logger.debug("Exit updateCatalogConfiguration");
		return updateSuccess;
	}

	/**
	 * Resolves the name through the catalog manager. It returns null when the catalog is missing
	 * or when any of the three caught exceptions occurs; those exceptions are logged, not
	 * rethrown.
	 */
	public static String getCatalogNameByCatalogId(int catalogId) {
		CatalogDBO dbo = null;
		try {
			dbo = ManagerFactoryImpl.getInstance().getCatalogManager().getCatalogById(catalogId);
			return dbo != null ? dbo.getName() : null;
		} catch (RWDataSourceException e) {
			logger.error(e.getMessage(), e);
		} catch (RWDBSQLException e) {
			logger.error(e.getMessage(), e);
		} catch (CatalogServiceException e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}

	/**
	 * Batch-inserts each property as a catalogsettings row on the caller's connection, without
	 * committing. A null value is written as a single space here, not "". The LDAP credential
	 * values are encrypted first. A SQLException is logged and turned into false, so the caller
	 * decides on rollback.
	 */
	private static boolean insertIntoCatalogSettings(R2WConnection conn, PreparedStatementLoggable ps, Properties settings, int catalogId) {
		String insertIntoCatalogSettings = "insert into catalogsettings(catalogid, name, value) values(?, ? , ? )";
		boolean success = false;
		try {
			ps = new PreparedStatementLoggable(thisClass, conn, insertIntoCatalogSettings);
			Enumeration<?> props = settings.propertyNames();
			while (props.hasMoreElements()) {
				String name = (String)props.nextElement();
				String value = settings.getProperty(name);
				value = (value == null) ? " " : value;
				
				if("r2w.ldap.credentials".equals(name) || "r2w.ldap.credentials.app".equals(name)){
					value = AesEncrypter.encrypt(value);
				}
				
				ps.setInt(1, catalogId);
				ps.setString(2, name);
				ps.setString(3, value);
				ps.addBatch();
			}			
			int[] rows = ps.executeBatch();
			success = (rows.length == settings.size()) ? true : false;	
		} catch (SQLException e) {
			logger.error(e.getMessage(), e);
		}
		return success;
	}

	/**
	 * Writes the working directory, dialect and display name to the cataloginfo row. It reports
	 * success only when exactly one row changed, so an unknown catalog id returns false and the
	 * caller rolls back.
	 */
	private static boolean updateCatalogInfo(R2WConnection conn, PreparedStatementLoggable ps, CatalogConfiguration catalogConfiguration, int catalogId) {
		boolean updateSuccess = false;
		String updateCatalogInfo = "update cataloginfo set hive = ?, dialect = ?, displayname=? where id = ?";

		try {
			ps = new PreparedStatementLoggable(thisClass, conn, updateCatalogInfo);
			ps.setString(1, StringUtil.getSafeString(catalogConfiguration.getPathToCatalogWorkingDirectory()));
			ps.setString(2, StringUtil.getSafeString(catalogConfiguration.getSqlDialect()));
			ps.setString(3, StringUtil.getSafeString(catalogConfiguration.getCatalogDisplayName()));
			ps.setInt(4, catalogId);
			
			int row = ps.executeUpdate();
			if (row == 1) {
				updateSuccess = true;
			}
		} catch (SQLException e) {
			logger.error(e.getMessage(), e);
		} finally {
			BaseDB.quietClose(ps, null);
		}
		return updateSuccess;
	}

	/**
	 * Overwrites the catalog's connection row. The password is encrypted before it is stored,
	 * matching the decryption in getCatalogDBInfoByCatalogId. As with cataloginfo, success
	 * requires exactly one updated row.
	 */
	private static boolean updateCatalogDbInfo(R2WConnection conn, PreparedStatementLoggable ps, CatalogConfiguration catalogConfiguration, int catalogId) {
		boolean updateSuccess = false;
		String updateCatalogDbInfo = "update catalogdbinfo set drivername = ?, url = ?, password = ?, userid = ?, maxidle = ?, maxwait = ?, maxactive = ? where cataloginfoid = ?";

		try {
			ps = new PreparedStatementLoggable(thisClass, conn, updateCatalogDbInfo);			
			ps.setString(1, StringUtil.getSafeString(catalogConfiguration.getDriverClassName()));
			ps.setString(2, StringUtil.getSafeString(catalogConfiguration.getDataSourceURL()));
			ps.setString(3, StringUtil.getSafeString(AesEncrypter.encrypt(catalogConfiguration.getDbPassword())));
			ps.setString(4, StringUtil.getSafeString(catalogConfiguration.getDbUserName()));
			ps.setInt(5, catalogConfiguration.getMaxIdleConnection());
			ps.setInt(6, catalogConfiguration.getMaxWaitForConnection());
			ps.setInt(7, catalogConfiguration.getMaxActiveConnection());
			ps.setInt(8, catalogId);

			int row = ps.executeUpdate();
			if (row == 1) {
				updateSuccess = true;
			}
		} catch (SQLException e) {
			logger.error(e.getMessage(), e);
		} finally {
			BaseDB.quietClose(ps, null);
		}
		return updateSuccess;
	}

	/**
	 * Same batch logic as the public updateCatalogSettings, but it runs on the caller's
	 * transaction, neither commits nor rolls back, and reports a SQLException as false instead of
	 * throwing it.
	 */
	private static boolean updateCatalogSettings(R2WConnection conn, PreparedStatementLoggable ps, Properties catalogSettings, int catalogId) {
		boolean updateSuccess = false;
		String updateCatalogSettings = "update catalogsettings set value = ? where name = ? and catalogid = ?";

		try {
			ps = new PreparedStatementLoggable(thisClass, conn, updateCatalogSettings);
			Enumeration<?> settings = catalogSettings.propertyNames();
			while (settings.hasMoreElements()) {
				String setting = (String)settings.nextElement();
				String value = catalogSettings.getProperty(setting);
				value = (value == null) ? "" : value;
				if("r2w.ldap.credentials".equals(setting) || "r2w.ldap.credentials.app".equals(setting)) {
					value = AesEncrypter.encrypt(value);
				}

				ps.setString(1, value);
				ps.setString(2, setting);
				ps.setInt(3, catalogId);
				ps.addBatch();
			}	
			int[] rows = ps.executeBatch();
			if (rows.length == catalogSettings.size()) {
				updateSuccess = true;
			}
		} catch (SQLException e) {
			logger.error(e.getMessage(), e);
		} finally {
			BaseDB.quietClose(ps, null);
		}
		return updateSuccess;
	}

	/**
	 * Looks up one setting by catalog name through a subquery on cataloginfo. It returns null when
	 * the name is absent or the stored value is NULL. If more than one cataloginfo row has the
	 * name, the scalar subquery fails in SQL and the error surfaces as RWDBSQLException.
	 */
	public static String getCatalogSettingByLookupProperty(String catalogName, String lookupProperty) throws RWDBSQLException {
		R2WConnection con = null;
		PreparedStatementLoggable ps = null;
		String propertyValue = null;
		try {
			con = _rwdbHandler.getControlConnection();
			String query = "select value from catalogsettings where name = ? and catalogid = (select id from cataloginfo where name = ?)";
			ps = new PreparedStatementLoggable(thisClass, con, query);
			ps.setString(1, lookupProperty);
			ps.setString(2, catalogName);
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				propertyValue = rs.getString(1);
			}
		}
		catch (SQLException e) {
			logger.error(e.getClass().getName() + ":" + e.getMessage());
			throw new RWDBSQLException(e);
		}
		catch (RWDataSourceException e) {
			logger.error(e.getClass().getName() + ":" + e.getMessage());
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(ps, con);
		}
		return propertyValue;
	}

	/**
	 * Uses the caller's connection and closes only its statement, so it can read inside
	 * updateCatalogConfiguration's open transaction. It returns null when no row matches.
	 */
	private static String getCatalogSettingByLookupProperty(R2WConnection controlConnection, int catalogId, String lookupProperty) throws RWDBSQLException {
		PreparedStatementLoggable ps = null;
		String propertyValue = null;
		try {
			String query = "select value from catalogsettings where name = ? and catalogid = ?";
			ps = new PreparedStatementLoggable(thisClass, controlConnection, query);
			ps.setString(1, lookupProperty);
			ps.setInt(2, catalogId);
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				propertyValue = rs.getString(1);
			}
		}
		catch (SQLException e) {
			logger.error(e.getClass().getName() + ":" + e.getMessage());
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(ps);
		}
		return propertyValue;
	}
	
	/**
	 * Borrows a control connection, delegates to the connection-based lookup and closes the
	 * connection afterwards; a failure to get the connection is rethrown as RWDBSQLException.
	 */
	public static String getCatalogSettingByLookupProperty(int catalogId, String lookupProperty) throws RWDBSQLException {
		R2WConnection controlConnection = null;
		try {
			controlConnection = _rwdbHandler.getControlConnection();
			return getCatalogSettingByLookupProperty(controlConnection, catalogId, lookupProperty);
		} catch (RWDataSourceException e) {
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(controlConnection);
		}
	}

	/**
	 * Gives three distinct results: null when no row has the name, "" when the row's value is
	 * NULL, and the stored text otherwise. This lets callers tell a missing setting from an empty
	 * one.
	 */
	public static String getSystemSettingByLookupValue(String setting) throws RWDBSQLException {
		R2WConnection con = null;
		PreparedStatementLoggable ps = null;
		try {
			con = _rwdbHandler.getControlConnection();
			
			String query = "select value from systemsettings where name = ?";
			
			ps = new PreparedStatementLoggable(thisClass, con, query);
			ps.setString(1, setting);
			ResultSet rs = ps.executeQuery();
			if (!rs.next()) {
				return null;
			}
			if (rs.getString(1) == null) {
				return "";
			} else {
				return rs.getString(1);
			}
		
		}
		catch (SQLException e) {
			logger.error(e.getClass().getName() + ":" + e.getMessage());
			throw new RWDBSQLException(e);
		}
		catch (RWDataSourceException e) {
			logger.error(e.getClass().getName() + ":" + e.getMessage());
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(ps, con);
		}
	}
	
	/**
	 * Returns the systemsettings id for the name, or -1 when there is no such row.
	 */
	public static int getSystemSettingIdByKey(String setting) throws RWDBSQLException{
		R2WConnection con = null;
		PreparedStatementLoggable ps = null;
		int id = -1;
		try {
			con = _rwdbHandler.getControlConnection();
		
			String query = "select id from systemsettings where name = ?";
			ps = new PreparedStatementLoggable(thisClass, con, query);
			ps.setString(1,setting);
			ResultSet rs = ps.executeQuery();
			if(rs.next()) {
				id = rs.getInt(1);
			}
		}
		catch (SQLException e) {
			logger.error(e.getClass().getName() + ":" + e.getMessage());
			throw new RWDBSQLException(e);
		}
		catch (RWDataSourceException e) {
			logger.error( e.getClass().getName() + ":" + e.getMessage());
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(ps, con);
		}
		return id;
	
	}
	
	/**
	 * Loads every system setting into a Properties, storing NULL values as "" because Properties
	 * rejects null.
	 */
	public static Properties getSystemSettings() throws RWDBSQLException, RWDataSourceException {
		logger.debug("Enter getSystemSettings");
		Properties systemSettings = new Properties();
		String selectSystemSettings = "select name, value from systemsettings";
		PreparedStatementLoggable ps = null;
		R2WConnection conn = null;
		try {
			conn = _rwdbHandler.getControlConnection();
			ps = new PreparedStatementLoggable(thisClass, conn, selectSystemSettings);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				String name = rs.getString(1);
				String value = rs.getString(2);
				value = value == null ? "" : value;
				systemSettings.setProperty(name, value);
			}			
		}
		catch (SQLException e) {
			try {conn.rollback();} catch(SQLException sqle) {}
			logger.error("Unable to perform getSystemSettings : " + e.getMessage());
			throw new RWDBSQLException(e);
			} 
		finally {
			BaseDB.quietClose(ps,conn);
			}
		logger.debug("Exit getSystemSettings");	
		return systemSettings;
	}

	/**
	 * Copies the scheduling web-service URL from the given settings into the ContextURL row of
	 * JCS_REGISTRY0. It returns quietly with a warning when the table does not exist, when the row
	 * does not exist, or when the URL is empty. Early returns still pass through finally, and a
	 * SQLException is logged, not thrown.
	 */
	public static void updateSchedulerTables(Properties systemSettings) throws RWDBSQLException, RWDataSourceException {
		logger.debug("Enter updateSchedulerTables");
		PreparedStatementLoggable ps = null;
		R2WConnection conn = null;
		ResultSet rs = null;
		String updateSchedulerTables = "update JCS_REGISTRY0 set A_VALUE = ? where A_NAME = ?";
		String contextURL = null;
		String registry_Key = "ContextURL";
		String checkContextURLExists = "select count(*) from JCS_REGISTRY0 where A_NAME = ?";
		SchedulerIntegrationDAO schedulerIntegrationDAO = new SchedulerIntegrationDAO();
		
		try {
			conn = _rwdbHandler.getControlConnection();
		
			// The table check comes first so that the count query is never run against a table
			// that does not exist.
			boolean is_JCS_REGISTRY0_TableExists = schedulerIntegrationDAO.isTableExists(conn, SchedulerIntegrationDAO.SchedulerTableName.JCS_REGISTRY0);
			if (!is_JCS_REGISTRY0_TableExists) {
				logger.warn("Table JCS_REGISTRY0 does not exist.");
				return; 
				}

			ps = new PreparedStatementLoggable(thisClass, conn, checkContextURLExists);
			ps.setString(1,  registry_Key);
			rs = ps.executeQuery();
			if (rs.next()) {
		        int count = rs.getInt(1);
		        if (count == 0) {
		        	logger.warn("The entry with A_NAME='ContextURL' does not exist in JCS_REGISTRY0");
		            return; 
		        	}
		    	}
			
			String webServiceKey = "r2w.system.scheduling.webservice.url";
			// The default "" means that a missing key and an empty value both take the warning
			// path.
			contextURL = systemSettings.getProperty(webServiceKey, "");
			if (contextURL == null || contextURL.isEmpty()) {
				logger.warn("The property '" + webServiceKey + "' was not found or is empty in systemSettings");
		        return;
				} 
			
			// Only the A_VALUE of rows whose A_NAME is ContextURL is changed; a zero update count
			// is logged as a warning, not treated as an error.
			ps = new PreparedStatementLoggable(thisClass, conn, updateSchedulerTables);
			ps.setString(1, contextURL);
			ps.setString(2, registry_Key);

			int rowsUpdated = ps.executeUpdate();
			if (rowsUpdated > 0) {
				logger.info("Successfully updated JCS_REGISTRY0 with contextURL: " + contextURL);
				} 
			else {
				logger.warn("No rows updated in JCS_REGISTRY0");
			}
		}
		catch (SQLException e) {
			logger.error("SQL error occurred: " + e.getMessage(), e);
			} 
		finally {
			BaseDB.quietClose(rs, ps, conn);
			}
		logger.debug("Exit updateSchedulerTables");
	}
	
	/**
	 * Batch-updates existing system settings by name; rows are not inserted for unknown names. A
	 * SQLException is logged and leaves the result false.
	 */
	public static boolean updateSystemSettings(Properties systemSettings) throws RWDBSQLException, RWDataSourceException {
		logger.debug("Enter updateSystemSettings");
		boolean updateSuccess = false;
		PreparedStatementLoggable ps = null;
		R2WConnection conn = null;
		String updateSystemSettings = "update systemsettings set value = ? where name = ?";
		try {
			conn = _rwdbHandler.getControlConnection();
			ps = new PreparedStatementLoggable(thisClass, conn, updateSystemSettings);
			Enumeration<?> settings = systemSettings.propertyNames();
			while (settings.hasMoreElements()) {
				String setting = (String)settings.nextElement();
				String value = systemSettings.getProperty(setting);
				value = value == null ? "" : value;	
				ps.setString(1, value);
				ps.setString(2, setting);
				ps.addBatch();
				}
			// Success compares the length of the batch result with the number of properties, not
			// the update counts.
			int[] rows = ps.executeBatch();
			if (rows.length == systemSettings.size()) {
				updateSuccess = true;
			}
		}
		catch (SQLException e) {
			logger.error(e.getMessage(), e);
			}
		finally {
			BaseDB.quietClose(ps,conn);
			}
		logger.debug("Exit updateSystemSettings");
		

		// Runs after the settings connection is closed and regardless of the batch outcome, so the
		// scheduler registry is refreshed from the same Properties on every call.
		updateSchedulerTables(systemSettings);

		return updateSuccess;
	}

	/**
	 * Deletes the catalog's rows from three control tables in one transaction and returns true
	 * only after the commit. A SQLException is logged and returns false.
	 */
	public static boolean deleteCatalog(String catalogName) throws RWDBSQLException, RWDataSourceException {
		logger.debug("Enter deleteCatalogFromCatalogSettings");
		boolean deleteSuccess = false;
		PreparedStatementLoggable ps = null;
		R2WConnection conn = null;
		// The settings and dbinfo deletes find the id through a subquery on cataloginfo by name,
		// so they must run before the cataloginfo row is deleted, or they would match nothing.
		String deleteCatalogSettigns = "delete from catalogsettings where catalogid = (select id from cataloginfo where name = ?)";
		String deleteCatalogDbInfo = "delete from catalogdbinfo where cataloginfoid = (select id from cataloginfo where name = ?)";
		String deleteCatalogInfo = "delete from cataloginfo where name = ?";
		try {
			conn = _rwdbHandler.getControlConnection();
			// Autocommit is off so that all three deletes become visible together at the commit
			// below.
			conn.setAutoCommit(false);
			ps = new PreparedStatementLoggable(thisClass, conn, deleteCatalogSettigns);
			ps.setString(1, catalogName);
			ps.execute();
			BaseDB.quietClose(ps);
			ps = new PreparedStatementLoggable(thisClass, conn, deleteCatalogDbInfo);
			ps.setString(1, catalogName);
			ps.execute();
			BaseDB.quietClose(ps);
			ps = new PreparedStatementLoggable(thisClass, conn, deleteCatalogInfo);
			ps.setString(1, catalogName); 				
			ps.execute();
			conn.commit();
			deleteSuccess = true;			
		}
		catch (SQLException e) {		
			logger.error(e.getMessage(), e);									 		
			} 
		finally {
			BaseDB.quietClose(ps,conn);	
			}
		logger.debug("Exit deleteCatalogFromCatalogSettings");
		return deleteSuccess;
	}
	
	/**
	 * Writes a system setting on the caller's connection without committing. A missing key is
	 * always inserted. An existing key is overwritten only when alwaysChangeExistingValue is true
	 * or the new value is "false" in any case. For example, with false passed and a stored "true",
	 * the value "false" replaces it while the value "true" leaves it alone.
	 */
	public static void insertInternalKeyIntoSystemSettings(R2WConnection conn, String key, String value, boolean alwaysChangeExistingValue) {
		PreparedStatementLoggable ps1 = null;
		PreparedStatementLoggable ps2 = null;
		try {
			boolean keyExists = false;
			ps1 = new PreparedStatementLoggable(thisClass, conn, "select value from systemsettings where name = ?");
			ps1.setString(1, key);
			ResultSet rs = ps1.executeQuery();			
			if (rs.next()) {
				keyExists = true;
			}
			if (keyExists) {
				// An existing value is only overwritten when requested or when the new value is "false"
				if(alwaysChangeExistingValue || value.equalsIgnoreCase("false")) {
					// Both statements are closed in finally; the connection is left open for the
					// caller.
					ps2 = new PreparedStatementLoggable(thisClass, conn, "update systemsettings set value = ? where name = ?");
					ps2.setString(1, value);
					ps2.setString(2, key);
					ps2.execute();
				}				
			}
			else {
				ps2 = new PreparedStatementLoggable(thisClass, conn, "insert into systemsettings(name, value) values(?, ?)");
				ps2.setString(1, key);
				ps2.setString(2, value);
				ps2.execute();
			}
		}
		catch (SQLException e) {
			logger.error(e.getMessage(), e);
		} finally {
			BaseDB.quietClose(ps1, null);
			BaseDB.quietClose(ps2, null);
		}
	}
	
	/**
	 * Unlike insertInternalKeyIntoSystemSettings, an existing key is always overwritten and a
	 * missing one inserted; the commit is left to the caller.
	 */
	public static void insertInternalKeyForTemplateUpdateIntoSystemSettings(R2WConnection conn, String key, String value) {
		PreparedStatementLoggable ps1 = null;
		PreparedStatementLoggable ps2 = null;
		try {
			boolean keyExists = false;
			ps1 = new PreparedStatementLoggable(thisClass, conn, "select value from systemsettings where name = ?");
			ps1.setString(1, key);
			ResultSet rs = ps1.executeQuery();			
			if (rs.next()) {
				keyExists = true;
			}
			if (keyExists) {
				
				ps2 = new PreparedStatementLoggable(thisClass, conn, "update systemsettings set value = ? where name = ?");
				ps2.setString(1, value);
				ps2.setString(2, key);
				ps2.execute();
					
			}
			else {
				ps2 = new PreparedStatementLoggable(thisClass, conn, "insert into systemsettings(name, value) values(?, ?)");
				ps2.setString(1, key);
				ps2.setString(2, value);
				ps2.execute();
			}
		}
		catch (SQLException e) {
			logger.error(e.getMessage(), e);
		} finally {
			BaseDB.quietClose(ps1, null);
			BaseDB.quietClose(ps2, null);
		}
	}
	
	/**
	 * Keeps the approver action 'Copy to Watch Directory' in the catalog's database in step with
	 * whether a watch directory is set. Errors of all three caught types are logged and followed
	 * by a rollback attempt, and are not rethrown.
	 */
	public static void handleWatchDirectoryForApprover(String watchDirectory, int catalogId) {
		R2WConnection con = null;
		PreparedStatementLoggable ps = null;
		PreparedStatementLoggable ps1 = null;
		String insertQuery = "insert into approveractions (action) values('Copy to Watch Directory')";
		String deleteQuery = "delete from approveractions where action = 'Copy to Watch Directory'";
		String selectQuery = "select count(id) from approveractions where action = 'Copy to Watch Directory'";
		try {
			con = _rwdbHandler.getCatalogConnection(catalogId);
			con.setAutoCommit(false);
			// With a non-empty directory, the action row is inserted only when the count is 0, so
			// repeated calls do not create duplicates.
			if(watchDirectory != null && !watchDirectory.equals("")) {
				int rowcount = 0;
				ps =  new PreparedStatementLoggable(thisClass, con, selectQuery);
				ResultSet rs = ps.executeQuery();
				while (rs.next()) {
					rowcount = rs.getInt(1);
				}
				// The count query returns one row, so the loop assigns once; the commit happens
				// only when an insert was made.
				if(rowcount <= 0) {
					ps1 = new PreparedStatementLoggable(thisClass, con, insertQuery);
					ps1.execute();
					con.commit();
				}
			}
			else {
				// Rules that point at the action are first moved to the 'None' action, and only
				// then is the action row deleted, so that no appruleactions row is left referring
				// to a deleted id.
				ps = new PreparedStatementLoggable(thisClass, con, "update appruleactions set actionid = (select id from approveractions where action = 'None') where actionid = (select id from approveractions where action = 'Copy to Watch Directory')");
				ps.executeUpdate();
				ps1 = new PreparedStatementLoggable(thisClass, con, deleteQuery);
				ps1.executeUpdate();
				con.commit();
			}
		} 
		catch (SQLException e) {
			// The SQLException branch calls rollback without a null check; the other two branches
			// check for null first.
			logger.error("R2W Server: " + e.getMessage());
			try {
				con.rollback();
			} catch (SQLException e1) {
				logger.error(e1.getMessage(),e1);
			}
		} catch (RWDBSQLException e) {
			logger.error("R2W Server (DBUtil): " + e.getMessage());
			try {
				if (con != null) {
					con.rollback();
				}
			} catch (SQLException e1) {
				logger.error(e1.getMessage(),e1);
			}
		} catch (RWDataSourceException e) {

			logger.error("R2W Server (DBUtil): " + e.getMessage());
			try {
				if (con != null) {
					con.rollback();
				}
			} catch (SQLException e1) {
				logger.error(e1.getMessage(),e1);
			}
		} finally {
			BaseDB.quietClose(ps1,con);
			BaseDB.quietClose(ps,con);	
		}
	}
	
	/**
	 * Reads the distinct dialects across all catalogs and keeps the last one returned. When
	 * catalogs use different dialects, the result depends on row order; when there are no catalogs
	 * or an error is logged, it returns "".
	 */
	public static String getSQLDialect() {
		logger.debug("Enter getSQLDialect");
		PreparedStatementLoggable ps = null;
		R2WConnection conn = null;
		String dialect = "";
		try {
			conn = _rwdbHandler.getControlConnection();
			ps = new PreparedStatementLoggable(thisClass, conn, "select distinct dialect from cataloginfo");
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				dialect = rs.getString(1);
				}
			} 
		catch (RWDataSourceException e) {
			logger.error(e.getMessage(), e);
			} 
		catch (SQLException e) {
			logger.error(e.getMessage(), e);
			} 
		finally {
			BaseDB.quietClose(ps,conn);
			}
		logger.debug("Exit getSQLDialect");
		return dialect;
		}

	/**
	 * Maps each catalog's name to its settings. The caller's connection is used only to list the
	 * catalogs, while each getCatalogSettingsByCatalogId call opens and closes its own control
	 * connection. An RWDataSourceException is logged and makes the method return null; an
	 * RWDBSQLException propagates.
	 */
	public static HashMap<String, Properties> getAllCatalogProperties(R2WConnection conn) throws RWDBSQLException {
		HashMap<String, Properties> catalogProperties = new HashMap<String, Properties>();
		try {
			List<CatalogDBO> catalogs = CatalogDAO.getAllCatalogs(conn);
			int n = catalogs.size();
			for (int i = 0; i < n; i++) {
				CatalogDBO catalog = catalogs.get(i);
				int catalogId = catalog.getId();
				Properties props = new Properties();
				// Duplicate catalog names would overwrite one another in the map, leaving the
				// settings of the last one read.
				props = getCatalogSettingsByCatalogId(catalogId);
				catalogProperties.put(catalog.getName(), props);
			}
			return catalogProperties;
		} catch (RWDataSourceException e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}

	/**
	 * Inserts the passphrase under a numbered key and returns that key name. With isCreate true,
	 * numbering starts at 1 without reading existing rows; otherwise it uses the highest existing
	 * number plus one. The value is stored as given, without AesEncrypter.
	 */
	private static String addEncryptionCustomPassphrase(R2WConnection conn, PreparedStatementLoggable ps, String customPassphrase, int catalogId, boolean isCreate)
			throws RWDBSQLException, RWDataSourceException {
		String latestKey = "";
		try {
			// For example, when getLatestKey finds 2, the new key is "r2w.custom.passphrase3".
			int maxKey = isCreate ? 0 : getLatestKey(conn, ps, catalogId);
			latestKey = "r2w.custom.passphrase" + (maxKey + 1);
			ps = new PreparedStatementLoggable(thisClass, conn, "insert into catalogsettings(name, value, catalogid) values (?, ? , ?)");
			ps.setString(1, latestKey);
			ps.setString(2, customPassphrase);
			ps.setInt(3, catalogId);
			ps.execute();
		} catch (SQLException e) {
			try {
				conn.rollback();
			} catch (SQLException s) {
			}
			logger.error("Unable to perform updateCatalogSettings : " + e.getMessage());
			throw new RWDBSQLException(e);
		}
		
		return latestKey;
	}

	/**
	 * Scans this catalog's settings whose names start with the custom passphrase prefix and
	 * returns the highest numeric suffix, or 0 when there is none. For example, the names
	 * passphrase1 and passphrase4 give 4.
	 */
	private static int getLatestKey(R2WConnection conn, PreparedStatementLoggable ps, int catalogId) throws RWDBSQLException, RWDataSourceException {
		int maxKey = 0;
		try {
			ps = new PreparedStatementLoggable(thisClass, conn, "select name from catalogsettings where catalogid = ? and name like 'r2w.custom.passphrase%'");
			ps.setInt(1, catalogId);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				String skey = rs.getString(1);
				// A matching name whose suffix is not an integer, including the bare prefix, makes
				// Integer.parseInt throw NumberFormatException, which is not caught here.
				int ikey = Integer.parseInt(skey.substring("r2w.custom.passphrase".length()));
				maxKey = Math.max(maxKey, ikey);
			}
		} catch (SQLException e) {
			try {
				conn.rollback();
			} catch (SQLException s) {
			}
			logger.error("Unable to perform updateCatalogSettings : " + e.getMessage());
			throw new RWDBSQLException(e);
		}
		return maxKey;
	}

	/**
	 * Points the active-passphrase setting at the given key, where "" clears it. It only updates,
	 * so nothing changes if the row does not exist, and the update count is not checked.
	 */
	private static void updateActiveCustomPassphrase(R2WConnection conn, PreparedStatementLoggable ps, String key, int catalogId) throws RWDBSQLException, RWDataSourceException {
		try {
			ps = new PreparedStatementLoggable(thisClass, conn, "update catalogsettings set value = ? where name = 'r2w.active.custom.passphrase' and catalogid = ?");
			ps.setString(1, key);
			ps.setInt(2, catalogId);
			ps.executeUpdate();
			
		} catch (SQLException e) {
			try {
				conn.rollback();
			} catch (SQLException s) {
			}
			logger.error("Unable to perform updateCatalogSettings : " + e.getMessage());
			throw new RWDBSQLException(e);
		}
	}
	
	/**
	 * Loads every top-level client entry together with its formats, using the caller's connection.
	 * For each entry, a second query reads the linked format ids, and each id is resolved with
	 * getFormatById and converted by FormatTransformer.
	 */
	public static List<ClientInfoBO> getClientInfos(R2WConnection conn) throws RWDBSQLException, RWDataSourceException {
		List<ClientInfoBO> clientInfos = new ArrayList<ClientInfoBO>();
		PreparedStatementLoggable ps = null;
		PreparedStatementLoggable ps1 = null;
		ResultSet rs = null;
		ResultSet rs1 = null;
		try {
			ps = new PreparedStatementLoggable(thisClass, conn, getClientInfos);
			rs = ps.executeQuery();
			while (rs.next()) {
				int id = rs.getInt(1);
				ClientInfoBO cibo = new ClientInfoBO(id);
				// Every entry read here is marked as a default value, and it is enabled only when
				// the column holds 1.
				cibo.setDefaultValue(true);
				cibo.setEnabled(rs.getInt(5) == 1);
				cibo.setName(rs.getString(2));
				cibo.setParam(rs.getString(4));
				cibo.setPath(rs.getString(3));
				// The same stored path fills both the path and the parent executable path.
				cibo.setParentExecutablePath(rs.getString(3));
				List<FormatBO> formats = new ArrayList<FormatBO>();
				ps1 = new PreparedStatementLoggable(thisClass, conn, getClientInfoFormats);
				ps1.setInt(1, id);
				rs1 = ps1.executeQuery();
				while (rs1.next()) {
					int formatId = rs1.getInt(1);
					FormatDBO fdbo = getFormatById(conn, formatId);
					FormatBO fbo = FormatTransformer.getFormatBO(fdbo);
					formats.add(fbo);
				}
				cibo.setFormats(formats);
				clientInfos.add(cibo);
			}
		} catch (SQLException e) {
			logger.error(e.getMessage());
			throw new RWDBSQLException(e);
			} 
		finally {
			BaseDB.quietClose(ps, null);
			BaseDB.quietClose(ps1, null);
			}
		return clientInfos;
	}	
	
	/**
	 * Returns the format row mapped by column name, or null when no format has the id.
	 */
	private static FormatDBO getFormatById(R2WConnection conn, int formatId) throws RWDBSQLException, RWDataSourceException {
		PreparedStatementLoggable ps = null;
		FormatDBO dbo = null;
		try {
			ps = new PreparedStatementLoggable(thisClass, conn, selectFormatById);
			ps.setInt(1, formatId);
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				dbo = new FormatDBO();
				dbo.setDescription(rs.getString("description"));
				dbo.setExtension(rs.getString("extension"));
				dbo.setId(rs.getInt("id"));
				dbo.setImageFilename(rs.getString("image_filename"));
				dbo.setMessagekey(rs.getString("messagekey"));
				dbo.setMimeType(rs.getString("mime_type"));
				dbo.setPriority(rs.getInt("display_priority"));
			}
		} catch (SQLException e) {
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(ps, null);
		}
		return dbo;
	}
	
	/**
	 * Saves one client entry and replaces its format links on the caller's connection, returning
	 * the id it worked on. A positive id means update; anything else means insert. In both cases,
	 * all existing links for the id are deleted and then the current formats are batch-inserted.
	 */
	public static int updateClientInfo(R2WConnection conn, ClientInfoBO clientInfo) throws RWDBSQLException, RWDataSourceException {	
		PreparedStatementLoggable ps = null;
		PreparedStatementLoggable ps1 = null;
		PreparedStatementLoggable ps2 = null;
		PreparedStatementLoggable ps3 = null;
		
		int id = clientInfo.getId();
		
		// An id of 0 or below is treated as a new entry; on update, the child rows also take the
		// new name and enabled flag.
		boolean isUpdate = id > 0;
		try {
			if (isUpdate) {
				ps = new PreparedStatementLoggable(thisClass, conn, updateClientInfo);
				ps.setString(1, clientInfo.getName());
				ps.setString(2, clientInfo.getPath());
				ps.setString(3, clientInfo.getParam());
				ps.setBoolean(4, clientInfo.isEnabled());
				ps.setInt(5, id);
				ps.executeUpdate();
				ps1 = new PreparedStatementLoggable(thisClass, conn, updatateClientInfoChild);
				ps1.setString(1, clientInfo.getName());
				ps1.setBoolean(2,clientInfo.isEnabled());
				ps1.setInt(3,id);
				ps1.executeUpdate();
			} else {
				ps = new PreparedStatementLoggable(thisClass, conn, insertClientInfo);
				ps.setString(1, clientInfo.getName());
				ps.setString(2, clientInfo.getPath());
				ps.setString(3, clientInfo.getParam());
				ps.setBoolean(4, clientInfo.isEnabled());
				ps.executeUpdate();
				// After an insert, the new id is found by lowercased name among top-level rows.
				// For example, a new entry named "Viewer" is looked up as "viewer". If nothing
				// matches, id keeps the value passed in.
				ps1 = new PreparedStatementLoggable(thisClass, conn, getClientInfoByName);
				ps1.setString(1, clientInfo.getName().toLowerCase());
				ResultSet rs = ps1.executeQuery();
				if(rs.next()) id = rs.getInt(1);
			}
			
			// remove the existing formats of this client info
			ps2 = new PreparedStatementLoggable(thisClass, conn, deleteClientInfoFormat);
			ps2.setInt(1, id);
			ps2.executeUpdate();
			
			// insert the current formats of this client info
			ps3 = new PreparedStatementLoggable(thisClass, conn, insertClientInforFormat);
			
			// With a null format list, the delete above still runs and nothing is inserted, so the
			// entry ends up with no formats.
			List<FormatBO> formats = clientInfo.getFormats();
			if (formats != null) {
				int n = formats.size();
				for (int i = 0; i < n; i++) {
					FormatBO format = formats.get(i);
					int formatid = format.getId();
					ps3.setInt(1, id);
					ps3.setInt(2, formatid);
					ps3.addBatch();
				}
				int[] rows = ps3.executeBatch();
				logger.info("number of rows updated : "+rows.length);
			}
			
		} catch (SQLException e) {
			throw new RWDBSQLException(e);
			} 
		finally {
			BaseDB.quietClose(ps, null);
			BaseDB.quietClose(ps1, null);
			BaseDB.quietClose(ps2, null);
			BaseDB.quietClose(ps3, null);
			}
		return id;
	}

	/**
	 * Deletes every client entry and format link not named in a comma-separated keep-list. The
	 * list is validated by the pattern and then placed directly into the SQL text.
	 */
	public static void deleteClientInfos(R2WConnection conn, String toBeSavedIds) throws RWDBSQLException, RWDataSourceException {
		// the ids are put into the SQL text, so only allow an id list
		if (toBeSavedIds != null && !toBeSavedIds.matches("[0-9,\\s-]*")) {
			throw new IllegalArgumentException("Invalid client info id list");
		}
		PreparedStatementLoggable ps = null;
		PreparedStatementLoggable ps1 = null;
		// The same list appears in both the id and parentid conditions, so a row survives when
		// either its own id or its parent's id is kept.
		String deleteClientInfosQuery = deleteClientInfos1 + toBeSavedIds + deleteClientInfos2 + toBeSavedIds + closingbrace;
		String deleteClientInfoFormatQuery = deleteClientInfoFormatIdIn + toBeSavedIds + closingbrace;
		try {
			// Format links are deleted before the client rows they refer to.
			ps1 = new PreparedStatementLoggable(thisClass, conn, deleteClientInfoFormatQuery);
			ps1.executeUpdate();
			ps = new PreparedStatementLoggable(thisClass, conn, deleteClientInfosQuery);
			ps.executeUpdate();
			
		} catch (SQLException e) {
			throw new RWDBSQLException(e);
			} 
		finally {
			BaseDB.quietClose(ps, null);
			BaseDB.quietClose(ps1, null);
		}
	}

	/**
	 * Removes all format links first and then all client rows, on the caller's connection and
	 * without committing.
	 */
	public static void deleteAllClientInfo(R2WConnection conn) throws RWDBSQLException, RWDataSourceException {
		PreparedStatementLoggable ps = null;
		PreparedStatementLoggable ps1 = null;
		try {
			ps1 = new PreparedStatementLoggable(thisClass, conn, deleteAllFromClientInfoFormat);
			ps1.executeUpdate();
			ps = new PreparedStatementLoggable(thisClass, conn, deleteallFromClientInfo);
			ps.executeUpdate();
		} catch (SQLException e) {
			throw new RWDBSQLException(e);
			} 
		finally {
			BaseDB.quietClose(ps, null);
			BaseDB.quietClose(ps1, null);
			}
	}
	
	/**
	 * Copies setting values from one catalog to another by name. It reads every source row into a
	 * map and then runs one update per entry against the target, so names that the target lacks
	 * are not created. Values are copied as stored, which keeps encrypted credentials in their
	 * encrypted form.
	 */
	public static boolean copyCatalogSettings(int sourceCatalogId, int targetCatalogId) throws RWDBSQLException, RWDataSourceException {
		logger.debug("Enter updateCatalogSettings");
		boolean success = false;
		String sourceSettingsSQL = "select name, value from catalogsettings where catalogid = ?";
		String targetSettingsSQL = "update catalogsettings set value = ? where name = ? and catalogid = ?";
		PreparedStatementLoggable ps = null;
		PreparedStatementLoggable ps1 = null;
		R2WConnection conn = null;
		Map<String, String> catalogSettings = new HashMap<String, String>();
		try {
			conn = _rwdbHandler.getControlConnection();
			ps = new PreparedStatementLoggable(thisClass, conn, sourceSettingsSQL);
			ps.setInt(1, sourceCatalogId);
			ResultSet rs = ps.executeQuery();
			// A map keyed by name keeps one value per name; a duplicate name in the source keeps
			// the last row read.
			while (rs.next()) {
				String name = rs.getString("name");
				String value = rs.getString("value");
				catalogSettings.put(name, value);
			}
			ps1 = new PreparedStatementLoggable(thisClass, conn, targetSettingsSQL);
			
			// Update counts are ignored, and success is true whenever no SQLException occurred.
			for (Map.Entry<String, String> entry : catalogSettings.entrySet()) {
				ps1.setString(1, entry.getValue());
				ps1.setString(2, entry.getKey());
				ps1.setInt(3, targetCatalogId);
				ps1.executeUpdate();
			}

			success = true;
		}
		catch (SQLException e) {
			try {conn.rollback();} catch(SQLException sqle) {}
			logger.error("Unable to perform updateCatalogSettings : " + e.getMessage());
			throw new RWDBSQLException(e);
			}
		finally {
			BaseDB.quietClose(ps1);
			BaseDB.quietClose(ps,conn);
			}
		logger.debug("Exit updateCatalogSettings");
		return success;
		}
	
}
