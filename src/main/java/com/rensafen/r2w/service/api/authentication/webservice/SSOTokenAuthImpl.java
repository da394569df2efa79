package com.rensafen.r2w.service.api.authentication.webservice;

import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.infrastructure.exception.security.AuthenticationException;
import com.rensafen.r2w.infrastructure.exception.security.AuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ManageCatalogMembersAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.CreateMemberException;
import com.rensafen.r2w.infrastructure.exception.service.MemberServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.service.AuthenticationServiceFactory;
import com.rensafen.utility.AesCbcEncrypter;

/**
 * Web service authentication in which the internal web publish password is an SSO token signed
 * with the system's shared secret. A caller with such a token is signed in by name without a
 * password check (the member was authenticated by this server before it made the call); any other
 * caller is signed in with its AES-CBC encrypted password.
 */
public class SSOTokenAuthImpl implements WebServiceAuthenticationService {
    private static Logger logger = LoggerFactory.getRegisteredLogger(SSOTokenAuthImpl.class,
            "(C) Copyright 2016 Example Software Ltd., Sampletown", "$Id$");

    /** The user name carried in the internal web publish token. */
    static final String INTERNAL_WEB_PUBLISH_USER = "r2w.internal.web.publish";

    /**
     * One shared instance with the default token provider serves all callers of getInstance.
     */
    private static final SSOTokenAuthImpl INSTANCE = new SSOTokenAuthImpl(new SSOTokenProvider());

    private final SSOTokenProvider tokenProvider;

    /**
     * Takes the provider as a parameter so another token source can be supplied.
     */
    SSOTokenAuthImpl(SSOTokenProvider tokenProvider) {
        this.tokenProvider = tokenProvider;
    }

    public static SSOTokenAuthImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public MemberBO authenticate(String username, String encryptedPassword, String ip, CatalogBO catalog) throws MemberServiceException,
            ManageCatalogMembersAuthorizationException, CreateMemberException, AuthenticationException {
        MemberBO member;
        try {
            if (isInternalWebPublishPassword(encryptedPassword)) {
                // A token holder is looked up by name alone, with a null password and the final
                // flag false; the decrypt step is skipped.
                member = AuthenticationServiceFactory.getInstance().getAuthenticatedMember(username, null, ip, catalog, "", false);
            } else {
                member = AuthenticationServiceFactory.getInstance().getAuthenticatedMember(username,
                        AesCbcEncrypter.decrypt(encryptedPassword), ip, catalog, "", true);
            }
        } catch (AuthenticationException e) {
            // Rethrown unchanged so the AuthorizationException branch below does not wrap it a
            // second time.
            throw e;
        } catch (AuthorizationException e) {
            // Authorization failures reach callers only as AuthenticationException.
            throw new AuthenticationException(e);
        }
        // A null member with no exception is still a failed sign in and is logged with the user
        // name.
        if (member == null) {
            logger.error("Web service user not authenticated: " + username);
            throw new AuthenticationException("Web service user not authenticated", null);
        }
        return member;
    }

    @Override
    public String getInternalWebPublishPassword() {
        // A new token is made on every call, always for the internal web publish user.
        return tokenProvider.createToken(INTERNAL_WEB_PUBLISH_USER);
    }

    @Override
    public boolean isInternalWebPublishPassword(String encryptedPassword) {
        // Calling equals on the constant gives false when the provider returns null, so a bad or
        // foreign token counts as an ordinary encrypted password.
        return INTERNAL_WEB_PUBLISH_USER.equals(tokenProvider.getValidatedUsername(encryptedPassword));
    }
}
