package com.rensafen.r2w.service.api.authentication;

import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.infrastructure.exception.security.AuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ManageCatalogMembersAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.CreateMemberException;
import com.rensafen.r2w.infrastructure.exception.service.MemberServiceException;

/**
 * Handles authentication requests that are not answered from the cache.
 * 
 */
public interface AuthenticationCallback {

    /**
     * Authenticate using the provided username and password.
     * 
     * @param username The username.
     * @param encryptedPassword The encrypted password.
     * @param ip The IP address of the client.
     * @param catalog The current catalog.
     * @return A populated {@link MemberBO} representing a successful log in.
     * 
     * @throws MemberServiceException
     * @throws ManageCatalogMembersAuthorizationException
     * @throws CreateMemberException
     * @throws AuthorizationException
     */
    MemberBO authenticate(String username, String encryptedPassword, String ip, CatalogBO catalog) throws MemberServiceException, ManageCatalogMembersAuthorizationException, CreateMemberException, AuthorizationException;
}
