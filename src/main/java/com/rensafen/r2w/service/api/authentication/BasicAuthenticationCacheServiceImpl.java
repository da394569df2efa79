package com.rensafen.r2w.service.api.authentication;

import com.rensafen.r2w.cache.RWLRUCache;

/**
 * Basic implementation of {@link BasicAuthenticationCacheService}.
 * <p>
 * This implementation uses a least recently used cache with a configured lease period.
 * 
 */
public class BasicAuthenticationCacheServiceImpl implements BasicAuthenticationCacheService {

    /**
     * The default size of the cache.
     */
    private static final int CACHE_SIZE = 50;
    
    /**
     * the cache used for storing objects associated with a key.
     */
    private RWLRUCache<String, LeasedItem<Object>> cache = new RWLRUCache<String, LeasedItem<Object>>(CACHE_SIZE);
    
    /**
     * The lease period to use for objects cached.
     */
    private Period itemLeasePeriod = CacheConstants.DEFAULT_LEASE_PERIOD;
    
    
    /**
     * An internal setter for the lease period.
     * @param period
     */
    void setLeasePeriod(Period period) {
        itemLeasePeriod = period;
    }

    /**
     * Cache an object associated with the specified key. Store the object with a lease period.
     * 
     * @param key The key used for storing and retrieving the object from the cache.
     * @param item The object to cache.
     */
    @Override
    public void put(String key, Object item) {
        // The lease starts at insertion time. Putting the same key again replaces the item and
        // restarts its lease.
        Lease lease = new FixedPeriodLease(System.currentTimeMillis(), itemLeasePeriod);
        LeasedItem<Object> leasedItem = new LeasedItem<Object>(item, lease);
        cache.put(key, leasedItem);
    }
    
    /**
     * Retrieve a cached object associated with the specified key. If the item exists but it's lease has expired, it will return null and remove
     * the entry from the cache.
     * 
     * @param key The key associated with the cached object to retrieve.
     * @return The cached object (if there was one) or null (if no object is cached).
     */
    @Override
    public Object get(String key) {
        // A miss and an expired entry both return null, so callers cannot tell the two apart.
        LeasedItem<Object> item = cache.get(key);
        if (item != null) {
            if (item.isValid()) {
                return item.getItem();
            } else {
                // The expired entry is removed at read time. Entries that are never read again
                // stay until the LRU evicts them.
                removeExpired(key);
            }
        }
        return null;
    }
    

    /**
     * Remove the expired item from the cache.
     * <p>
     * This will check that the item in the cache for the specified key has not been updated with a new item, since it was flagged as expired, and if it is still expired then
     * it will remove it.
     * 
     * @param key The key associated with the item in the cache to remove.
     */
    private void removeExpired(String key) {
        // The entry is read again under the lock because another thread may have stored a fresh
        // item for this key since the expiry was seen. Only an entry that is still expired is
        // removed.
        synchronized(cache) {
            LeasedItem<Object> item = cache.get(key);
            if (item != null && !item.isValid()) {
                cache.remove(key);
            }
        }
    }
    
    /**
     * Get the size of the cache.
     *  
     * @return The cache size.
     */
    int getCacheSize() {
        // This returns the fixed capacity, not the number of current entries.
        return CACHE_SIZE;
    }
    
    /**
     * Get the number of objects currently being cached. Note: this will include items that are currently expired but which have not been removed. 
     * 
     * @return The number of items being cached.
     */
    int getNumberOfEntries() {
        return cache.size();
    }

    
}
