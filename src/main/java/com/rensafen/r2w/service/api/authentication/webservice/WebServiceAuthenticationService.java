package com.rensafen.r2w.service.api.authentication.webservice;

import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.infrastructure.exception.security.AuthenticationException;
import com.rensafen.r2w.infrastructure.exception.security.ManageCatalogMembersAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.CreateMemberException;
import com.rensafen.r2w.infrastructure.exception.service.MemberServiceException;

/**
 * Authenticates the callers of the web services. A caller sends either its own encrypted password
 * or, when this server calls its own publishing web service, the internal web publish password.
 */
public interface WebServiceAuthenticationService {

    /**
     * Authenticate a web service caller.
     * 
     * @param username The user name, as name or domain\name.
     * @param encryptedPassword The encrypted password or the internal web publish password.
     * @param ip The IP address of the client.
     * @param catalog The catalog signed in to.
     * @return The authenticated member.
     * @throws AuthenticationException Thrown if the caller could not be authenticated.
     */
    MemberBO authenticate(String username, String encryptedPassword, String ip, CatalogBO catalog) throws MemberServiceException,
            ManageCatalogMembersAuthorizationException, CreateMemberException, AuthenticationException;

    /**
     * A password, valid for a short time, with which this server authenticates a member it has
     * already authenticated when it calls its own publishing web service.
     * 
     * @return The internal web publish password.
     */
    String getInternalWebPublishPassword();

    /**
     * Whether the given password is a valid internal web publish password.
     * 
     * @param encryptedPassword The password sent by the caller.
     * @return true if it is a valid internal web publish password.
     */
    boolean isInternalWebPublishPassword(String encryptedPassword);
}
