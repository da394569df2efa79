/*
 * Keeps Ehcache managers in a static map keyed by manager id, each holding one cache per catalog
 * named by the catalog id. initializeCache builds a manager from a configuration resource and
 * registers a cache for every catalog; the add, retrieve and remove methods then reach entries by
 * manager id, catalog id and string key. Per-catalog caches copy their limits from a cache named
 * DEFAULT_CONFIG. An unknown manager id raises MissingCacheException, while Ehcache errors inside
 * most methods are only logged. shutdown deletes unsaved searches and then shuts every manager
 * down.
 */
package com.rensafen.r2w.persistence.manager;

import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.infrastructure.exception.data.MissingCacheException;
import com.rensafen.r2w.infrastructure.exception.service.CatalogServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.platform.ResourceFile;
import com.rensafen.r2w.infrastructure.platform.ResourceFileLoader;
import com.rensafen.r2w.service.CatalogService;

import java.io.InputStream;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;
import net.sf.ehcache.config.CacheConfiguration;

import org.apache.commons.lang.RandomStringUtils;

public class RWCacheManager extends RWAbstractCacheManager
{
	private static Logger logger = LoggerFactory
			.getRegisteredLogger(
					RWCacheManager.class,
					"(C) Copyright 2014 Example Software Ltd., Sampletown",
					"$Id$");
	
	static CatalogService catalogService = new CatalogService();
	
	/**
	 * Static, so every instance reads and writes the same managers; each method puts its manager
	 * back after use.
	 */
	static HashMap<String, CacheManager> cacheManagers = new HashMap<String, CacheManager>();

	public static final String DEFAULT_CONFIG = "DEFAULT_CONFIG";

	// source of unguessable cache ids
	private static final SecureRandom cacheIdRandom = new SecureRandom();
	
	public void initializeCache (String cacheManagerId, ResourceFile cacheConfigFileName) 
	{
		CacheManager cacheManager = null;
		try
		{
			InputStream is = ResourceFileLoader.getInstance().getResourceAsStream (cacheConfigFileName);
			cacheManager = new CacheManager(is);
			is.close();
			// The manager is registered before catalogs are loaded because addNewCacheToManager
			// looks it up in this map.
			cacheManagers.put (cacheManagerId, cacheManager);
			
			List<CatalogBO> catalogs = null;
			try {
				
				catalogs = catalogService.getAllCatalogs();
			} catch (CatalogServiceException e1) 
			{
				// Returning here leaves the manager registered but without catalog caches;
				// addToCache creates a missing catalog cache on demand.
				logger.warn ("Unable to get catalogs. Caching will not work: ", e1);
				return;
			}
			
			for (CatalogBO catalog : catalogs) 
			{
				addNewCacheToManager (cacheManagerId, catalog.getId());
			}
		} catch (Throwable e) 
		{
			logger.debug ("Exception setting up cache. Apart from slowing the searches down, there should be no other ramifications: ", e);
		}
		// If building the CacheManager failed, this stores null for the id, and later calls with
		// that id throw MissingCacheException.
		cacheManagers.put (cacheManagerId, cacheManager);
	}
	
	public void addNewCacheToManager (String cacheManagerId, int catalogId) throws MissingCacheException
	{
		CacheManager cacheManager = cacheManagers.get(cacheManagerId);
		if (cacheManager == null) {throw new MissingCacheException (cacheManagerId);}
		
		Cache dummyCache = cacheManager.getCache("DEFAULT_CONFIG");
		// addCache by name builds the DEFAULT_CONFIG cache from the manager's default cache
		// settings, giving the template read below.
		if (dummyCache == null) {cacheManager.addCache("DEFAULT_CONFIG");}
		
		
		// Runs only when the catalog has no cache yet, so repeated calls for one catalog leave the
		// existing cache and its entries in place.
		if (cacheManager.getCache(String.valueOf(catalogId)) == null)
		{
		    CacheConfiguration newConfig = new CacheConfiguration();
		    CacheConfiguration config = cacheManager.getCache("DEFAULT_CONFIG").getCacheConfiguration();
		    // Timing and size limits come from DEFAULT_CONFIG, but disk overflow and LRU eviction
		    // are forced; clearOnFlush false keeps the memory store intact across the flush that
		    // addToCache runs after every put.
		    newConfig.setClearOnFlush(false);
		    newConfig.setOverflowToDisk(true);
		    newConfig.setDiskExpiryThreadIntervalSeconds(config.getDiskExpiryThreadIntervalSeconds());
		    newConfig.setDiskSpoolBufferSizeMB(config.getDiskSpoolBufferSizeMB());
		    newConfig.setEternal(config.isEternal());
		    newConfig.setMaxElementsInMemory(config.getMaxElementsInMemory());
		    newConfig.setMaxElementsOnDisk(config.getMaxElementsOnDisk());
		    newConfig.setMemoryStoreEvictionPolicy("LRU");
		    newConfig.setName ("" + catalogId);
		    newConfig.setTimeToIdleSeconds(config.getTimeToIdleSeconds());
		    newConfig.setTimeToLiveSeconds(config.getTimeToLiveSeconds());
		    Cache newCache = new Cache (newConfig);
		    newCache.setName (""+catalogId);
		    cacheManager.addCache(newCache);
		}
		cacheManagers.put (cacheManagerId, cacheManager);
	}
	
	public void removeCacheFromManager (String cacheManagerId, int catalogId) throws MissingCacheException
	{
		CacheManager cacheManager = cacheManagers.get(cacheManagerId);
		if (cacheManager == null) {throw new MissingCacheException ("Cache missing:" + cacheManagerId);}
		// A catalog with no cache is skipped silently; removing a cache discards all its entries.
		if (cacheManager.getCache(String.valueOf(catalogId)) != null)
		{
			cacheManager.removeCache(String.valueOf(catalogId));
		}
		cacheManagers.put (cacheManagerId, cacheManager);	
	}
	
	public void removeFromCache (String cacheManagerId, int catalogId, String key) throws MissingCacheException  
	{
		CacheManager cacheManager = cacheManagers.get(cacheManagerId);
		if (cacheManager == null) {throw new MissingCacheException ("Cache missing:" + cacheManagerId);}

		// Failures while removing are logged at debug level and not rethrown.
		try
		{
			Cache cache = cacheManager.getCache(String.valueOf(catalogId));
			if (cache != null) 
			{
				cache.remove (key);
				logger.debug ("Removed:" + key  + " cache for catalogid:" + catalogId);
			}
		} catch (Throwable e) 
		{
			logger.debug ("Exception removing:" + key  + " cache for catalogid:" + catalogId + " ", e);
		}

		cacheManagers.put (cacheManagerId, cacheManager);
	}
	
	public String addToCache (String cacheManagerId, int catalogId, Object object) throws MissingCacheException
	{
		CacheManager cacheManager = cacheManagers.get(cacheManagerId);
		// Stays empty unless the put succeeds, so an empty return tells the caller nothing was
		// stored; errors are logged, not thrown.
		String cacheId = "";
		if (cacheManager == null) {throw new MissingCacheException ("Cache missing:" + cacheManagerId);}

		try
		{
			Cache cache = cacheManager.getCache(String.valueOf(catalogId));
			if (cache == null) 
			{
				addNewCacheToManager (cacheManagerId, catalogId);
			}
			
			// Looked up again because addNewCacheToManager registers the new cache with the
			// manager rather than returning it.
			cache = cacheManager.getCache(String.valueOf(catalogId));
			if (cache != null) 
			{
				// A fresh random key per call, so each object gets its own entry.
				cacheId = generateCacheId();
				Element element = new Element (cacheId, object);
				cache.put (element);
				cache.flush();
				logger.debug ("cache size is:" + cache.getSize());
			}
		} catch (Throwable e) 
		{
			logger.debug("Error in addToCache: ", e);
		}
		return cacheId;
	}
	
	/**
	 * Stores under a key chosen by the caller, replacing any entry already held under it, and
	 * returns that key even when the put failed.
	 */
	public String addToCache (String cacheManagerId, int catalogId, String cacheId, Object object) throws MissingCacheException
	{
		CacheManager cacheManager = cacheManagers.get(cacheManagerId);
		
		if (cacheManager == null) 
		{
			
			logger.info("Class: RWCacheManager | Method: addToCache() | cacheManager is null");
			throw new MissingCacheException ("Cache missing:" + cacheManagerId);
		}

		try
		{
			Cache cache = cacheManager.getCache(String.valueOf(catalogId));
			if (cache == null) 
			{
				addNewCacheToManager (cacheManagerId, catalogId);
			}
			
			cache = cacheManager.getCache(String.valueOf(catalogId));
			if (cache != null) 
			{
				Element element = new Element (cacheId, object);
				cache.put (element);
				cache.flush();
				logger.debug ("cache size is:" + cache.getSize());
			}
		} catch (Throwable e) 
		{
			logger.debug("Error in addToCache: ", e);
		}
		return cacheId;
	}
	
	/**
	 * Returns null when the catalog has no cache or the key has no live entry; only an unknown
	 * manager id throws.
	 */
	public Object retrieveFromCache (String cacheManagerId, int catalogId, String cacheId) throws MissingCacheException
	{
		CacheManager cacheManager = cacheManagers.get(cacheManagerId);
		if (cacheManager == null) {throw new MissingCacheException ("Cache missing:" + cacheManagerId);}
		
		Cache cache = cacheManager.getCache(String.valueOf(catalogId));

		if (cache != null)
		{
			logger.debug ("cache size is:" + cache.getSize());
			
			Element element = cache.get(cacheId);
			if (element != null) 
			{ 
				return element.getObjectValue();
			}
		} 
		return null;
	}
	
	public void shutdown()
	{
		logger.debug("Calling RWCacheManager.shutdown()");
		try
		{
			// Ad-hoc searches are removed before the caches shut down; a failure is logged and
			// shutdown goes on.
			SearchManager.deleteAllNonSavedSearches();
		} catch (Exception e) 
		{
			logger.warn ("Unable to delete ad-hoc searches during cache shutdown: " + e);
		}
		Iterator<?> iter = cacheManagers.entrySet().iterator();
	    while (iter.hasNext()) 
	    {
	        Map.Entry<?, ?> pairs = (Map.Entry<?, ?>)iter.next();
	        CacheManager cacheManager = (CacheManager)pairs.getValue();
	        cacheManager.shutdown();
	    }
	}

	public String generateCacheId()
	{
		// 24 characters, letters and digits only, drawn from the shared SecureRandom; start and
		// end of 0 let RandomStringUtils choose its default character range.
		return RandomStringUtils.random(24, 0, 0, true, true, null, cacheIdRandom);
	}
}
