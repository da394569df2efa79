package com.rensafen.r2w.service;

import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.infrastructure.exception.security.AuthorizationException;

/**
 * Interface to provide authentication services
 */
public interface AuthenticationService {

    /**
     * Verify username and password against the given catalog
     * and return the member BO if successfully authenticated
     */
    public abstract MemberBO getAuthenticatedMember(String loginName, String password, String licKey, CatalogBO cat,
            String ipAddress, boolean validateCredential) throws AuthorizationException;
    
}
