package com.rensafen.r2w.settings.component;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * This class manages and loads the system settings and catalog settings cache.
 */
public class SettingsCacheManager
{
	/**
	 * Plain HashSet with no locking, so callers sharing one instance across threads must
	 * synchronize access themselves.
	 */
	Set<Integer> membersWithManageCatalogAuth = new HashSet<Integer>();
	/**
	 * Keyed by catalog id; a catalog with no entry yields null from get, not an empty Properties.
	 */
	Map<Integer, Properties> catalogSettings = new HashMap<Integer, Properties>(); /* <catalog_id, properties> */
	Map<String, String> systemSettings = new HashMap<String, String>(); /* <settings_key, value> */
	
	/**
	 * Check whether the user has the "Manage Catalogs" auth
	 * @param userid user id
	 * @return yes/no
	 */
	public boolean isMemberInManageCatalogAuthCache (final int userid)
	{
		// Returns false for any user not added, so absence here is not proof the user lacks the
		// auth.
		return membersWithManageCatalogAuth.contains(userid);
	}
	
	/**
	 * Add a user to the cache
	 * @param userid user id
	 */
	public void addMemberInManageCatalogAuthCache (final int userid)
	{
		membersWithManageCatalogAuth.add(userid);
	}
	
	/**
	 * Remove a user from the cache
	 * @param userid user id
	 */
	public void removeMemberInManageCatalogAuthCache (final int userid)
	{
		membersWithManageCatalogAuth.remove(userid);
	}
	
	/**
	 * Get the catalog setting value for a given catalog id and setting key
	 * @param catalogId catalog id
	 * @param lookupKey setting key
	 * @return setting value for a given setting key
	 */
	public String getCataogSetting (final int catalogId, final String lookupKey)
	{
		loadCatalogSettingsCache(catalogId);
		Properties settings = catalogSettings.get(catalogId);
		// Returns null when the catalog has no cached entry.
		return (settings == null) ? null : settings.getProperty(lookupKey);
	}
	
	/**
	 * Get all the catalog settings given an catalog id
	 * @param catalogId catalog id
	 * @return all the catalog setting key/value pairs
	 */
	public Properties getCataogSettings (final int catalogId)
	{
		loadCatalogSettingsCache(catalogId);
		return catalogSettings.get(catalogId);
	}
	
	/**
	 * Check whether or not the catalog settings cache is empty
	 * @return yes/no
	 */
	public boolean isCatalogSettingsCacheEmpty ()
	{
		return (catalogSettings.size() == 0);
	}
	
	/**
	 * Add a catalogs settings to the cache
	 * @param catalogId catalogs id
	 * @param catalogSettingsProp the catalog setting properties
	 */
	public void addToCatalogSettingsCache (final int catalogId, final Properties catalogSettingsProp)
	{
		catalogSettings.put(catalogId, catalogSettingsProp);
	}
	
	/**
	 * Remove the settings of the given catalog from the cache
	 * @param catalogId catalog id
	 */
	public void emptyCatalogSettingsCache (final int catalogId)
	{
		// Removes one catalog's entry only; the other catalogs stay cached.
		catalogSettings.remove(catalogId);
	}
	
	/**
	 * Get the system setting value given the key
	 * @param lookupKey the system setting key
	 * @return the system setting value
	 */
	public String getSystemSetting (final String lookupKey)
	{
		loadSystemSettingsCache();
		return systemSettings.get(lookupKey);
	}
	
	/**
	 * Get all the system settings as a map
	 * @return map with settings key/value pairs
	 */
	public Map<String, String> getSystemSettingsMap ()
	{
		loadSystemSettingsCache();
		// Returns the live cache map, so changes made by the caller alter the cache itself.
		return systemSettings;
	}
	
	/**
	 * Get all the system settings
	 * @return k/v pairs in Properties format
	 */
	public Properties getSystemSettings ()
	{
		loadSystemSettingsCache();
		Properties properties = new Properties();
		// Copies into a fresh Properties, so changes made by the caller leave the cache untouched.
		properties.putAll(systemSettings);
		return properties;
	}
	
	/**
	 * Check whether or not the system settings cache is empty
	 * @return yes/no
	 */
	public boolean isSystemSettingsCacheEmpty ()
	{
		return (systemSettings.size() == 0);
	}
	
	/**
	 * Add a system setting to cache
	 * @param key system setting key
	 * @param value system setting value
	 */
	public void addToSystemSettingsCache (final String key, final String value)
	{
		systemSettings.put(key, value);
	}
	
	/**
	 * Empty out the system settings cache
	 */
	public void emptySystemSettingsCache ()
	{
		// Swaps in a new map rather than clearing, so a map handed out earlier by
		// getSystemSettingsMap keeps its old entries.
		systemSettings = new HashMap<String, String>();
	}
	
	/**
	 * Load the catalog settings into cache
	 */
	private void loadCatalogSettingsCache (final int catalogId)
	{
		// Loads only when the given catalog has no cached entry yet.
		if (!catalogSettings.containsKey(catalogId)) {
			/* TO DO: load the catalog settings for the given catalogId into catalogSettings */
		}
	}
	
	/**
	 * Load the system settings into cache
	 */
	private void loadSystemSettingsCache ()
	{
		// Loads only while the map is empty; any single addToSystemSettingsCache call keeps this
		// from running afterwards.
		if (isSystemSettingsCacheEmpty()) {
			/* TO DO: load the system settings into systemSettings */
		}
	}
}
