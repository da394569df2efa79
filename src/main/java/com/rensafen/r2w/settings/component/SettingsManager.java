package com.rensafen.r2w.settings.component;

import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.ClientInfoBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.infrastructure.exception.data.DatabaseAlreadyInUseException;
import com.rensafen.r2w.infrastructure.exception.data.DatabaseConnectivityException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.security.CatalogDisplayNameInvalidException;
import com.rensafen.r2w.infrastructure.exception.security.CatalogNameInvalidException;
import com.rensafen.r2w.infrastructure.exception.security.CatalogWorkingDirectoryInvalidException;
import com.rensafen.r2w.infrastructure.exception.security.DatabaseNameInvalidException;
import com.rensafen.r2w.infrastructure.exception.service.DBPropertiesPathMissingException;
import com.rensafen.r2w.infrastructure.exception.service.InvalidDirectoryException;
import com.rensafen.r2w.infrastructure.exception.service.RWLdapConnectivityException;
import com.rensafen.r2w.infrastructure.exception.utility.CatalogConfigurationException;
import com.rensafen.r2w.infrastructure.exception.utility.CatalogSettingsException;
import com.rensafen.r2w.infrastructure.exception.utility.SystemSettingsException;
import com.rensafen.r2w.settings.CatalogConfiguration;
import com.rensafen.r2w.settings.CatalogSettings;
import com.rensafen.r2w.settings.SystemSettings;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/**
 * <p>
 * SettingsManager provides an interface to manage application settings.
 * </p>
 *
 * This is the API for interacting with system settings and also the catalog
 * settings to be used by other components.
 *
 */
public interface SettingsManager
{
	// ////////////////////////
	// Catalog functionality //
	// ////////////////////////

	/**
	 * Retrieves catalog ID based on catalog name
	 * 
	 * @param catalogName
	 *            name of the catalog
	 * @return catalog ID
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException 
	 */
	public int getCatalogIdByCatalogName(String catalogName) throws RWDBSQLException, RWDataSourceException;
	
	/**
	 * Compose a CatalogSettings object for a given Catalog ID
	 * 
	 * @param catalogId
	 * @param includeHiddenSettings
	 * @return
	 */
	public CatalogSettings getCatalogSettingsByCatalogId (int catalogId, boolean includeHiddenSettings) throws CatalogSettingsException;
	
	/**
	 * Update catalog settings for a given catalog id
	 * 
	 * @param catalogSettings
	 * @param catalogId
	 * @return
	 */
	public boolean updateCatalogSettings (CatalogSettings catalogSettings, int catalogId, boolean updateDatabase);

	// ////////////////////////
	// Settings Persistence //
	// ////////////////////////

	/**
	 * Create and configure a new catalog
	 * 
	 * @param member
	 * @param catalog
	 * @param config
	 * @return
	 */	
	public boolean createCatalog(MemberBO member, CatalogBO catalog, CatalogConfiguration config) 
			throws CatalogConfigurationException, RWLdapConnectivityException, CatalogNameInvalidException, DatabaseNameInvalidException,
			DatabaseConnectivityException, DatabaseAlreadyInUseException, CatalogDisplayNameInvalidException, DBPropertiesPathMissingException, CatalogWorkingDirectoryInvalidException, InvalidDirectoryException;

	/**
	 * Returns the stored configuration for one catalog, the counterpart of
	 * updateCatalogConfiguration.
	 */
	public CatalogConfiguration getCatalogConfigurationByCatalogId (int catalogId);
	
	/**
	 * Update catalog configuration for a given catalog id
	 * @param config
	 * @param catalogId
	 * @return
	 */
	public boolean updateCatalogConfiguration (CatalogConfiguration config, int catalogId) 
			throws CatalogConfigurationException, CatalogNameInvalidException, DatabaseNameInvalidException,
			DatabaseConnectivityException, RWLdapConnectivityException, CatalogWorkingDirectoryInvalidException;
	
	/**
	 * Delete a catalog
	 * 
	 * @param catalogId
	 * @param memberId
	 */
	public boolean deleteCatalog (int catalogId, int memberId);

	// ///////////////////////
	// System functionality //
	// ///////////////////////

	/**
	 * Retrieves system settings
	 * 
	 * @return Object containing system settings
	 */
	public SystemSettings getSystemSettings();
	
	
	/**
	 * Retrieves system settings
	 * 
	 * @return Properties object containing system settings key and values
	 */
	public Properties getSystemSettingsAsProperties();

	/**
	 * Updates system settings persistent store
	 * 
	 * @param systemSettings
	 */
	public boolean updateSystemSettings(SystemSettings systemSettings);
	
	/**
	 * Update a single system setting
	 * @param ssKey
	 * @param ssValue
	 */
	public boolean updateSystemSetting(String ssKey, String ssValue) throws RWDBException;
	
	// ///////////////////////
	// User Session functionality//
	// ///////////////////////
	
	/*
	 * Get catalogSettingValue
	 * @param username
	 * @param key
	 * @return Catalog Setting Value
	 */
	public String getCatalogSetting (String username, String key);
	
	/*
	 * Get catalogSettingValue as boolean
	 * @param username
	 * @param key
	 * @return Catalog Setting Value
	 */
	public boolean getCatalogSettingAsBoolean (String username, String key);

	/**
	 * Get system setting value
	 * @param key
	 * @return value
	 */
	public String getSystemSetting (String key);
	
	/**
	 * Check if system setting entry exists.
	 * @param key
	 * @return value
	 */
	public boolean doesSystemSettingExist (String key);
	
	/**
	 * Get system setting value as boolean
	 * @param key
	 * @return value
	 */
	public boolean getSystemSettingAsBoolean (String key);	
	
	/**
	 * Get SQL Dialect
	 * @return
	 */
	public String getSQLDialect ();
	
	/**
	 * 
	 * Add Indices scripts
	 */
	public void addIndices (InputStream indexScript, String catalogName);
	
	/**
	 * Returns the properties of every catalog, keyed by a String per catalog.
	 */
	public HashMap<String, Properties> getAllCatalogProperties ();
	
	/**
	 * Returns the client info records for one catalog; updateClientInfo writes the same list back.
	 */
	public List<ClientInfoBO> getClientInfos (int catalogId) throws CatalogSettingsException, RWDBSQLException, RWDataSourceException;
	
	/**
	 * Insert an internal key into the system settings
	 * @param ssKey
	 * @param ssValue
	 * @param ssExposed
	 * @throws SystemSettingsException
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 */
	public void insertInternalKeyIntoSystemSettings(String ssKey, String ssValue, boolean ssExposed) throws SystemSettingsException, RWDBSQLException, RWDataSourceException ;
	
	/**
	 * Insert an internal key for template update into the system settings
	 * @param ssKey
	 * @param ssValue
	 * @throws SystemSettingsException
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 */
	public void insertInternalKeyForTemplateUpdateIntoSystemSettings(String ssKey, String ssValue) throws SystemSettingsException, RWDBSQLException, RWDataSourceException;
	
	/** 
	 * method to update clientinfos
	 * @param clientInfos, catalogId
	 * @throws RWDataSourceException 
	 * @throws RWDBSQLException 
	 * @throws CatalogSettingsException 
	 */
	public void updateClientInfo(int catalogId, List<ClientInfoBO> clientInfos) throws CatalogSettingsException, RWDBSQLException, RWDataSourceException;
	
	/**
	 * Builds a suggestion URL for the given member from the given catalog URL.
	 */
	public String getSuggestionUrl(MemberBO user, String catalogUrl);
	
	/**
	 * Used for approving purposes
	 * @param token
	 * @return
	 */
	public boolean approve(String token);
	
	/**
	 * Used to copy catalog settings and catalog configuration to the new catalog.
	 * @param oldCatalogCode
	 * @param newCatalogCode
	 * @return true if these settings have been copied successfully, false if there is a problem.
	 */
	public boolean copyCatalogSettings(int oldCatalogCode, int newCatalogCode);

	/**
	 * Reports, for one catalog, whether implied LDAP wildcards are enabled.
	 */
	public boolean isEnableImpliedLDAPWildcards(int catalogId);
	
}
