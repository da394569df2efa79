package com.rensafen.r2w.service.api.authentication;

import com.rensafen.r2w.cache.RWLRUCache;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.infrastructure.exception.security.AuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ManageCatalogMembersAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.CreateMemberException;
import com.rensafen.r2w.infrastructure.exception.service.MemberServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.service.api.authentication.webservice.WebServiceAuthenticationService;

/**
 * Authentication service that stores authenticated members in a {@link RWLRUCache} so that authentication can be
 * answered without calling the authentication callback again until the lease has expired or the entry has been
 * evicted from the cache.
 * 
 * @see CachingAuthenticationService
 * 
 */
public class CachingAuthenticationServiceImpl implements CachingAuthenticationService {

    private static Logger logger = LoggerFactory.getRegisteredLogger(CachingAuthenticationServiceImpl.class,  
  		  "(C) Copyright 2014 Example Software Ltd., Sampletown", "$Id$");

    /**
     * Default size of the authenticated user LRU cache.
     */
    private static final int DEFAULT_CACHE_SIZE = 50;

    /**
     * LRU cache used to store authenticated users for the specified catalog.
     */
    private final RWLRUCache<AuthCacheKey, AuthCacheItem> authenticatedAppUserLRUcache;
    
    /**
     * The size of the authenticated user LRU cache.
     */
    private final int cacheSize;
 
    /**
     * The period for which the lease for cache items will be given when they are added or updated in the cache.
     */
    private Period itemLeasePeriod = CacheConstants.DEFAULT_LEASE_PERIOD;
    
    /**
     * Used to recognise the internal web publish password; members authenticated with it are not cached.
     */
    private WebServiceAuthenticationService webServiceAuthenticationService;
    
    /**
     * Create a CachingAuthenticationServiceImpl.
     * <p>
     * This uses a default cache size of 50.
     */
    public CachingAuthenticationServiceImpl(WebServiceAuthenticationService webServiceAuthenticationService) {
        this(webServiceAuthenticationService, DEFAULT_CACHE_SIZE);
    }
    
    /**
     * Create CachingAuthenticationServiceImpl.
     * 
     * @param cacheSize The size of the cache.
     * @exception IllegalArgumentException Thrown if the size is less than 0.
     */
    CachingAuthenticationServiceImpl(WebServiceAuthenticationService webServiceAuthenticationService, int cacheSize) {
        // A size of zero passes this check; only negative sizes are rejected.
        if (cacheSize < 0) {
            throw new IllegalArgumentException("Invalid cache size " + cacheSize);
        }
        this.cacheSize = cacheSize;
        authenticatedAppUserLRUcache = new RWLRUCache<AuthCacheKey, AuthCacheItem>(this.cacheSize);
        this.webServiceAuthenticationService = webServiceAuthenticationService;
    }
    
    /**
     * An internal setter for the lease period.
     * @param period
     */
    void setLeasePeriod(Period period) {
        itemLeasePeriod = period;
    }
    
    /**
     * Authenticate the provided user credentials and return an authenticated {@link MemberBO}. If the member is not
     * cached, the callback is used and the result is cached (unless the internal web publish password was used) so
     * that future authentication attempts will not reach the callback unless the lease on the cache item has expired.
     * 
     * @param username The username.
     * @param encryptedPassword The encrypted password.
     * @param ip The IP address of the client.
     * @param catalog The {@link CatalogBO} the user belongs to (used by the cache).
     * @param authCallback The callback for invoking authentication when the user is not cached.
     * @return The authenticated {@link MemberBO}.
     * @throws MemberServiceException Thrown if an error occurred for the member service.
     * @throws ManageCatalogMembersAuthorizationException Thrown if the current user did not have the authority to manage catalog members.
     * @throws CreateMemberException Thrown if an error occurred while trying to create a member. 
     * @throws AuthorizationException Thrown if the user isn't authorized for the provided catalog.
     */
    @Override
    public MemberBO authenticate(String username, String encryptedPassword, String ip, CatalogBO catalog, AuthenticationCallback authCallback) throws MemberServiceException, ManageCatalogMembersAuthorizationException, CreateMemberException, AuthorizationException {
        if (logger.isDebugEnabled()) {
            logger.debug("Authenticating username " + username);
            logger.debug("Cached entries " + authenticatedAppUserLRUcache.size() + ", max cache size " + cacheSize);
        }

        // The cache is tried first. The callback runs only on a miss, an expired lease or a
        // password mismatch.
        MemberBO member = getCachedAuthenticatedMember(username, catalog, encryptedPassword);
        if (member != null) {
            return member;
        }

        // A failed authentication propagates its exception from here, so nothing is cached for it.
        member = authCallback.authenticate(username, encryptedPassword, ip, catalog);
        
        // Members authenticated with the internal web publish password are never cached, so every
        // such request goes through the callback.
        if (isInternalWebPublishPassword(encryptedPassword)) {
            if (logger.isDebugEnabled()) {
                logger.debug("Omit internal web publish user from cache: " + member.getName());
            }
        } else {
            cacheAuthenticatedMember(member, encryptedPassword);
        }

        return member;
    }
    
    private boolean isInternalWebPublishPassword(String encryptedPassword) {
        return webServiceAuthenticationService.isInternalWebPublishPassword(encryptedPassword);
    }

    /**
     * Get the size of the cache.
     *  
     * @return The cache size.
     */
    int getCacheSize() {
        return cacheSize;
    }
    
    /**
     * Get the number of objects currently being cached. Note: this will include items that are currently expired but which have not been removed. 
     * 
     * @return The number of items being cached.
     */
    int getNumberOfEntries() {
        return this.authenticatedAppUserLRUcache.size();
    }
    
    /**
     * Get the {@link AuthCacheItem} associated with the specified key or null if there was no entry.
     * 
     * @param key AuthCacheKey
     * @return The AuthCacheItem or null if there was none for the specified key.
     */
    AuthCacheItem getCacheEntry(AuthCacheKey key) {
        AuthCacheItem item = authenticatedAppUserLRUcache.get(key);
        if (logger.isDebugEnabled()) {
            if (item != null) {
                logger.debug("Cache hit on key " + key);
            } else {
                logger.debug("Cache miss on key " + key);
            }
        }
        return item;
    }

	/**
     * Return a {@link MemberBO} previously cached using the specified username and catalog
     * if there is one, it has not expired and the password matches.
     * <p>
     * Note: If an incorrect password is entered by the user it will not be possible to determine whether the password 
     * is valid until it has been sent for authentication.
     * 
     * @param username Username of the user being looked up in the cache.
     * @param catalog The catalog the user is being queried for in the cache.
     * @param encryptedPassword The encrypted password to check against the cached entry.
     * 
     * @return A valid {@link MemberBO} matching the username or null if there was no such member cached (or it's lease has expired).
     */
    private MemberBO getCachedAuthenticatedMember(String username, CatalogBO catalog, String encryptedPassword) {
	    AuthCacheKey key = new AuthCacheKey(username, catalog);
	    AuthCacheItem cacheEntry = null;
	    
        // Lookup and removal of an expired entry happen together under the cache lock. This keeps
        // the removal from racing with another thread's lookup of the same key.
        synchronized (authenticatedAppUserLRUcache) {
            cacheEntry = authenticatedAppUserLRUcache.get(key);
            if (cacheEntry == null) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Cache miss for key " + key);
                }
                return null;
            }
            if (!cacheEntry.isValid()) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Lease expired for item associated with Key " + key);
                }
                authenticatedAppUserLRUcache.remove(key);
                return null;
            }
        }
        // The password is checked outside the lock, so hashing does not block other cache users. A
        // mismatch returns null and leaves the entry in place.
        if (cacheEntry.checkPassword(encryptedPassword)) {
            if (logger.isDebugEnabled()) {
                logger.debug("Credential match for key " + key);
            }
            return cacheEntry.getItem();
        } else {
            if (logger.isDebugEnabled()) {
                logger.debug("Credential mismatch for key " + key);
            }
            return null;
        }
    }
	
    /**
     * Cache the authenticated {@link MemberBO} if it is a non-null, enabled and unlocked app member.
     * 
     * @param member The authenticated {@link MemberBO} to cache.
     * @param encryptedPassword The encrypted password used for authentication.
     * 
     * @see AuthCacheKey
     * @see AuthCacheItem
     */
    private void cacheAuthenticatedMember(MemberBO member, String encryptedPassword) {
        // Only app members that are enabled and not locked are cached. A null member is skipped.
        if (member != null && member.isAppMember() && member.isEnabled() && !member.isLocked()) {
            AuthCacheKey key = new AuthCacheKey(member);
            // Each newly cached member gets a fresh lease starting now. For example, the default
            // one-minute period gives 60000 ms of cached authentication.
            Lease lease = new FixedPeriodLease(System.currentTimeMillis(), itemLeasePeriod);
            AuthCacheItem item =  new AuthCacheItem(member, lease, encryptedPassword);
            // Putting the same key again replaces the previous entry, including its password and
            // lease.
            authenticatedAppUserLRUcache.put(key, item);
            if (logger.isDebugEnabled()) {
                logger.debug("Add " + member.getName() + " to cache with key " + key);
            }
        }
    }
}
