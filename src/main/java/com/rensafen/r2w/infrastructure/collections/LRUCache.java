package com.rensafen.r2w.infrastructure.collections;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * basic LRU cache implementation.
 * Only is useful in fairly short term scenarios as it has no synchronization and no decay. 
 */
public class LRUCache extends LinkedHashMap {
    private static final long serialVersionUID = 1409886543095116965L;

    static final int DEFAULT_SIZE = 100; 
    /**
     * 4 * 100 / 3 + 1 = 134, and 134 * 0.75 = 100.5, so 100 entries fit without a rehash.
     */
    static final int DEFAULT_CAPACITY = (4 * DEFAULT_SIZE / 3) + 1; // since we know the max size we can calculate beforehand the hash map size 
    static final float DEFAULT_LOAD_FACTOR = 0.75f; // we set load factor to default
    private int cacheSize = DEFAULT_SIZE;
    
    /**
     * Volatile so that readers on other threads see the latest value.
     */
    private transient volatile long version;
    
    /**
     * construct a cache of specific size
     * 
     * @param newCacheSize maximum amount of entries in the cache 
     */
    public LRUCache(int newCacheSize) {
        // Same sizing as DEFAULT_CAPACITY, here for the given size. Access order is true, so get
        // moves an entry to the tail and the eldest entry is the least recently used.
        super((int) (newCacheSize * 1.3333334f) + 1, DEFAULT_LOAD_FACTOR, true);
        cacheSize = newCacheSize;
    }

    /**
     * adapt the size of the cache.
     * 
     * @param newSize new size to be applied 
     */
    public void setSize(int newSize) {
        cacheSize = newSize;
    }
    
    /**
     * get the cache size
     * 
     * @return current cache size 
     */
    public int getSize() {
        return cacheSize;
    }

    /**
     * when cache is full eldest element is removed
     * 
     * @param eldest eldest element in the map (not used)
     */
    protected boolean removeEldestEntry(Map.Entry eldest) {
       // Called after each insertion and evicts at most one entry. After setSize lowers the limit,
       // the cache shrinks by one entry per later put.
       return cacheSize < size();
    }
    
    /**
     * get the version number for the cache
     * 
     * @return version number of the current cache content
     */
    public long getVersion() {
       return version;
    }
    
    /**
     * increase the version number by one
     */
    public void incrementVersion() {
       version++;
    }
}
