package com.rensafen.r2w.service;

import com.rensafen.r2w.infrastructure.exception.data.MissingCacheException;
import com.rensafen.r2w.infrastructure.platform.ResourceFile;
import com.rensafen.r2w.persistence.manager.RWCacheManager;

/**
 * Defines the RW Cache Service
 * <p>
 */
public class RWCacheService {
	/**
	 * Package-private and non-final so callers in the same package can replace the manager. Every
	 * method only delegates to it.
	 */
	RWCacheManager cacheManager;

	/**
	 * Constructor
	 */
	public RWCacheService() {
		cacheManager = new RWCacheManager();
	}

	/**
	 * Initialize the cache specified by the cacheManager
	 */
	public void initializeCache(String cacheManagerId, ResourceFile cacheConfigFileName) {
		// The cache manager id passed here is the one later calls must use to reach the same
		// cache.
		cacheManager.initializeCache(cacheManagerId, cacheConfigFileName);
	}

	/**
	 * Removes one key from the given catalog's cache; throws MissingCacheException under the same
	 * condition as the add and retrieve methods.
	 */
	public void remove(String cacheManagerId, int catalogId, String key) throws MissingCacheException {
		cacheManager.removeFromCache(cacheManagerId, catalogId, key);
	}

	/**
	 * Shutdown the cache manager and clean up.
	 */
	public void shutdown() {
		cacheManager.shutdown();
	}

	/**
	 * Helper method for adding objects to the cache specified.
	 * 
	 * @param cacheManagerId
	 * @param catalogId
	 * @param cacheId
	 * @param object
	 * @throws MissingCacheException
	 */
	public void addToCache(String cacheManagerId, int catalogId, String cacheId, Object object) throws MissingCacheException {
		// Entries are scoped by both cache manager id and catalog id, so the same cacheId can hold
		// different objects in different catalogs.
		cacheManager.addToCache(cacheManagerId, catalogId, cacheId, object);
	}

	/**
	 * Retrieve an object from the cache of the catalog specified using the
	 * cacheId.
	 * 
	 * @param cacheManagerId
	 * @param catalogId
	 * @param cacheId
	 * @return the cached object
	 * @throws MissingCacheException
	 */
	public Object retrieveFromCache(String cacheManagerId, int catalogId, String cacheId) throws MissingCacheException {
		return cacheManager.retrieveFromCache(cacheManagerId, catalogId, cacheId);
	}

}
