package com.rensafen.r2w.service.api.authentication;

/**
 * A Cache item.
 * <p>
 * This holds the object along with any extra details required for cache management such as {@link Lease}.
 * 
 */
interface CacheItem<V> {

    /**
     * Get the object associated with the item.
     * 
     * @return The associated object.
     */
    V getItem();
}
