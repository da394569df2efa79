package com.rensafen.r2w.service.api.authentication;

/**
 * Lease used for cached items.
 * <p>
 * The lease controls how long an item will be valid in the cache before it requires a refresh.
 * 
 */
interface Lease {

    /**
     * Indicates whether the lease is still valid.
     * 
     * @return <code>true</code> if it is valid and <code>false</code> if it has expired.
     */
    boolean isValid();
}
