package com.rensafen.r2w.service.api.authentication;

import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.utility.AesCbcEncrypter;
import com.rensafen.utility.PasswordHasher;

/**
 * A cache item used as part of authentication processing.
 * 
 */
class AuthCacheItem extends LeasedItem<MemberBO> {
    /**
     * The encrypted password provided when the member was authenticated.
     */
    private String encryptedPassword;
    
    /**
     * Provided password cached as a hash.
     */
    private String passwordHash;

    /**
     * Create an AuthCacheItem.
     * 
     * @param item The {@link MemberBO} object to cache.
     * @param lease The lease associated with the item and thereby the cache entry.
     * @param encryptedPassword The encrypted password provided for authenticating the user.
     */
    AuthCacheItem(MemberBO item, Lease lease, String encryptedPassword) {
        super(item, lease);
        this.encryptedPassword = encryptedPassword;
    }

    /**
     * Get the MemberBO object.
     * 
     * @return The member business object associated with the cache entry.
     */
    @Override
    public MemberBO getItem() {
        return super.getItem();
    }
    
    /**
     * Indicate whether the item is still valid.
     * 
     * @return <code>true</code> if it is still valid (i.e. not expired) or <code>false</code> if it has expired.
     */
    @Override
    public boolean isValid() {
        return super.isValid();
    }
    
    /**
     * Check the provided password against the cached version of the password.
     * <p>
     * Calling this method has the side effect of caching the stored password as a hash.
     * 
     * @param providedEncryptedPassword The encypted password to compare.
     * @return true if the passed in password matches, false if it doesn't.
     */
    boolean checkPassword(String providedEncryptedPassword) {
        // The stored password is decrypted and hashed only on the first check. After that, the
        // hash is reused.
        if (passwordHash == null) {
            passwordHash = PasswordHasher.generateStorngPasswordHash(AesCbcEncrypter.decrypt(encryptedPassword));
        }
        
        // The provided password is decrypted and validated against the hash of the password the
        // member authenticated with, so the two passwords are never compared as encrypted strings.
        return PasswordHasher.validatePassword(AesCbcEncrypter.decrypt(providedEncryptedPassword), passwordHash);
    }
}
