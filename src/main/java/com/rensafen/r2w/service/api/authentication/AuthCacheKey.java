package com.rensafen.r2w.service.api.authentication;

import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.MemberBO;

/**
 * Key of the authenticated member cache: the user name together with the id of the catalog the
 * user signs in to, so the same name in two catalogs gives two entries. A key built from a cached
 * member uses the member's name, so a lookup hits only when the user name is given the same way.
 */
class AuthCacheKey {
    /**
     * Compared null-safely in equals and hashCode, so a null user name is a valid part of a key.
     */
    private final String username;
    private final int catalogId;

    /**
     * Key for a lookup by the user name given at sign in.
     * 
     * @param username The user name.
     * @param catalog The catalog signed in to.
     */
    AuthCacheKey(String username, CatalogBO catalog) {
        this.username = username;
        // The catalog must not be null; only its id is kept, so two catalog objects with the same
        // id give equal keys.
        this.catalogId = catalog.getId();
    }

    /**
     * Key for caching an authenticated member.
     * 
     * @param member The member; its catalog must be set.
     */
    AuthCacheKey(MemberBO member) {
        // The member's name is used as stored, which may differ from the name typed at sign in.
        this(member.getName(), member.getCatalog());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AuthCacheKey)) {
            return false;
        }
        AuthCacheKey other = (AuthCacheKey) obj;
        return catalogId == other.catalogId && (username == null ? other.username == null : username.equals(other.username));
    }

    @Override
    public int hashCode() {
        // Consistent with equals. For example, catalog 2 with a null name hashes to 62.
        return 31 * catalogId + (username == null ? 0 : username.hashCode());
    }

    @Override
    public String toString() {
        return username + "@" + catalogId;
    }
}
