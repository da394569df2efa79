package com.rensafen.r2w.service.api.authentication;

/**
 * Constants for authentication caching.
 * 
 */
class CacheConstants {

    /** Default lease period to use when authentication credentials are being cached. */
    static final Period DEFAULT_LEASE_PERIOD = Period.ONE_MINUTE;
    
    /** Default cache size to use when authentication credentials are being cached. */
    static final int DEFAULT_CACHE_SIZE = 50;
}
