package com.rensafen.r2w.service.api.authentication;

/**
 * Simple interface for object caching.
 * 
 * 
 */
public interface BasicAuthenticationCacheService {

    /**
     * Cache an object associated with the specified key.
     * 
     * @param key The key used for storing and retrieving the object from the cache.
     * @param object The object to cache.
     */
    void put(String key, Object object);
    
    /**
     * Retrieve a cached object associated with the specified key.
     * 
     * @param key The key associated with the cached object to retrieve.
     * @return The cached object (if there was one) or null (if no object is cached).
     */
    Object get (String key);
    
}
