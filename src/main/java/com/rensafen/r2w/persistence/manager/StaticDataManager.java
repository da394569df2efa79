package com.rensafen.r2w.persistence.manager;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.cache.RWLRUCache;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.persistence.PersistenceConstants;
import com.rensafen.r2w.persistence.dao.CatalogDAO;
import com.rensafen.r2w.persistence.dao.StaticDataDao;
import com.rensafen.r2w.persistence.dao.StaticDataDaoConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class offers a series of methods to perform caching of "static" information per catalog.
 * 
 *         This class uses the least recently used cache to hold catalog information. In order to load the catalog
 *         information from the database, one needs to connect to the catalog.
 * 
 */

public class StaticDataManager implements StaticDataDaoConstants, PersistenceConstants {

	/**
	 * Logger for this class.
	 */
	private static final Logger logger = LoggerFactory.getRegisteredLogger(StaticDataManager.class,
			"(C) Copyright 2014 Acme Software Inc.", "$Id$");
	/**
	 * Keyed by catalog id. Each value maps "pubFormatTypes" and "ldapConfigurations" to that
	 * catalog's data.
	 */
	private static volatile RWLRUCache<Integer, HashMap<String, Object>> catalogs = null;

	private static final RWDBHandler rwdbHandler = new RWDBHandler();

	private static final Object lock = new Object();

	/**
	 * Double-checked initialization under lock, so concurrent first callers load all catalogs only
	 * once. The cache capacity equals the number of catalogs at load time.
	 */
	private static void initialize() {

		// Initialize the cache if it is not populated yet, note that we have
		// added synchronized block just incase there are two threads just at the
		// test for null.
		if (catalogs == null) {
			synchronized (lock) {
				if (catalogs == null) {
					catalogs = loadAllCatalogs();
				}
			}
		}
	}

	/**
	 * Loads every catalog into a new cache, which is only published once it is complete.
	 */
	private static RWLRUCache<Integer, HashMap<String, Object>> loadAllCatalogs() {
		List<Integer> catalogIds = rwdbHandler.getAllCatalogIds();

		RWLRUCache<Integer, HashMap<String, Object>> loaded = new RWLRUCache<Integer, HashMap<String, Object>>(catalogIds.size());

		for (Integer catalogId : catalogIds) {
			HashMap<String, Object> staticDataForCatalog = reinitCatalog(catalogId);
			loaded.put(catalogId, staticDataForCatalog);
		}
		return loaded;
	}

	/**
	 * Initializes the cache for static reusable information goes to catalogs. Although this is made available to the
	 * public, it should only be used to reinitialize the cache in cases something is drastically changes in the cached
	 * information.
	 */

	public static void reinit() {
		// Drops the whole cache and reloads every catalog, not just the one that was missing.
		synchronized (lock) {
			catalogs = loadAllCatalogs();
		}
	}

	/**
	 * Reinitializes cache for particular catalog. Until this point, we store the format types for display on the user
	 * interface and the LDAP configurations in this cache. It is important to note that this cache map thus holds
	 * objects indexed by a name string.
	 */
	private static HashMap<String, Object> reinitCatalog(int catalogId) {

		logger.debug("Reinitializing catalog cache for catalog id -" + catalogId);

		HashMap<String, Object> staticData = new HashMap<String, Object>();

		R2WConnection catalogConnection = null;
		R2WConnection controlConnection = null;
		try {

			catalogConnection = rwdbHandler.getCatalogConnection(catalogId);
			controlConnection = rwdbHandler.getControlConnection();

			// get the format types
			HashMap<String, Object> formatTypes = StaticDataDao.loadFormatTypes(catalogConnection);

			// get the LDAP configuration
			HashMap<Integer, Object> ldapConfig = CatalogDAO.getLdapInfo(controlConnection, catalogId);

			staticData.put("pubFormatTypes", formatTypes);
			staticData.put("ldapConfigurations", ldapConfig);

		} catch (RWDBSQLException e) {
			logger.error("Error in reinitCatalog: unable to initialize static application data: ", e);
		} catch (RWDataSourceException e) {
			logger.error("Error in reinitCatalog: unable to initialize static application data: ", e);
		} finally {

			BaseDB.quietCloseConnection(catalogConnection);
			BaseDB.quietCloseConnection(controlConnection);

		}

		return staticData;

	}

	/**
	 * Used when static data is managed as a single object of a particular name: returns the object stored under the
	 * given key in the named static data of the catalog.
	 * 
	 * @param catalogId
	 * @param staticData
	 * @param key
	 * @return the stored object, or null if the named static data is not present
	 */
	public static Object getStaticDataObjectForCatalog(int catalogId, String staticData, String key) {
		HashMap<?, ?> data = getStaticDataForCatalog(catalogId, staticData);
		if (data != null) {
			return data.get(key);
		} else {
			return null;
		}
	}

	/**
	 * Gets the named static data collection for a particular catalog.
	 * 
	 * @param catalogId ID of catalog for which the information is being requested.
	 * @param staticData name of the static data collection
	 * @return The named static data collection for the catalog id
	 */

	public static HashMap getStaticDataForCatalog(int catalogId, String staticData) {
		Map<String, Object> data = null;

		// initialize if we haven't.
		if (catalogs == null) {
			initialize();
			// Immediately overwritten by the next line, which repeats the same lookup.
			data = (Map<String, Object>) catalogs.get(catalogId);
		}
		data = (Map<String, Object>) catalogs.get(catalogId);
		// A miss reloads every catalog, which picks up catalogs added since the last load. An id
		// that is still unknown after reload returns null.
		if (data == null) {
			reinit();
			data = (Map<String, Object>) catalogs.get(catalogId);
		}
		if (data == null) {
			return null;
		}
		// Returns null when the catalog loaded without this key, for example after a failed
		// reinitCatalog.
		return (HashMap) (data.get(staticData));
	}

}
