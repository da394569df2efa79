package com.rensafen.r2w.service.api.authentication;

import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.infrastructure.exception.security.AuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ManageCatalogMembersAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.CreateMemberException;
import com.rensafen.r2w.infrastructure.exception.service.MemberServiceException;

/**
 * Handle lookup of users in the cache and if not found within the cache authenticate the user through the provided callback. 
 * 
 */
public interface CachingAuthenticationService {

    /**
     * Authenticate the user using the provided authentication callback.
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
    MemberBO authenticate(String username, String encryptedPassword, String ip, CatalogBO catalog, AuthenticationCallback authCallback) throws MemberServiceException, ManageCatalogMembersAuthorizationException, CreateMemberException, AuthorizationException;

}
