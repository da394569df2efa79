package com.rensafen.r2w.service.api.authentication;

/**
 * A cached item with an associated lease.
 * <p>
 * The item is valid for as long as its lease is valid.
 * 
 */
class LeasedItem<V> implements Lease, CacheItem<V> {

    /**
     * The lease associated with the cached item.
     */
    private Lease lease;
    
    /**
     * The actual object that has been cached.
     */
    private V item;

    /**
     * Create a LeasedItem.
     * 
     * @param item The item to cache.
     * @param lease The lease for the item.
     */
    LeasedItem(V item, Lease lease) {
        this.item = item;
        this.lease = lease;
    }
    
    /**
     * Get the object associated with this item.
     * 
     * @return The object associated with the item.
     */
    @Override
    public V getItem() {
        // The cached object is returned whether or not the lease is still valid. Callers must
        // check isValid themselves.
        return item;
    }
    
    /**
     * Indicate whether the cache item is still valid.
     * 
     * @return <code>true</code> if it is still valid (i.e. not expired) or <code>false</code> if it has expired.
     */
    @Override
    public boolean isValid() {
        // Validity is delegated entirely to the lease, so expiry rules live in the Lease
        // implementation.
        return lease.isValid();
    }
    
}
