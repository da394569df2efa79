/*
 * Static helpers for authentication. One splits an HTTP Basic Authorization header into a username
 * and password. The other checks whether a username and password belong to a super administrator
 * in any catalog. Neither keeps state between calls.
 */
package redwood.wachabe.security;

import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.security.AuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.InvalidCredentialsException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.manager.ManagerFactoryImpl;
import com.rensafen.r2w.service.AuthenticationService;
import com.rensafen.r2w.service.AuthenticationServiceFactory;

import java.util.Iterator;
import java.util.StringTokenizer;

import org.apache.commons.codec.binary.Base64;

public class SecurityHelper {

    private static Logger logger = LoggerFactory.getRegisteredLogger(SecurityHelper.class,
            "(C) Copyright 2014 Example Corp., Sampletown",
            "$Id$");

    /**
     * Decodes the given username and password, which are passed with the
     * HTTP BASIC authentication scheme.  Decodes the username and password
     * which are passed by the HTTP BASIC authentication scheme.
     *
     * @param auth
     * @return An array containing the decoded username and password.
     * @throws InvalidCredentialsException Thrown when the authentication data is not
     *                                     an expected format.
     */
    public static String[] decodeBASIC(String auth)
            throws InvalidCredentialsException {

        // The scheme test is case-insensitive, so "basic dXNlcjpwdw==" is accepted; a null header
        // or any other scheme throws InvalidCredentialsException. The 6 is the length of "BASIC ".
        if (auth != null && auth.toUpperCase().startsWith("BASIC ")) {
            String userpassEncoded = auth.substring(6);
            // Both getBytes and new String use the platform default charset, so how non-ASCII
            // names decode depends on that charset.
            String userpassDecoded = new String(Base64.decodeBase64(userpassEncoded.getBytes()));
            // StringTokenizer skips empty tokens, so "user:pw" yields two parts and passes.
            // "user:" and ":pw" yield one part and "user:a:b" yields three, and all of them fail
            // the length check, so a password containing a colon is rejected.
            StringTokenizer st = new StringTokenizer(userpassDecoded, ":");

            String[] userpass = new String[st.countTokens()];
            for (int i = 0; i < userpass.length; i++) {
                userpass[i] = st.nextToken();
            }
            if (userpass.length == 2) {
                return userpass;
            }
            throw new InvalidCredentialsException();
        } else {
            throw new InvalidCredentialsException();
        }
    }

    /**
     * Tries the credentials against each catalog in turn and returns true at the first one where
     * authentication yields a member whose role is super admin. A failure to list catalogs is
     * logged at debug level and gives false; nothing is thrown.
     */
    public static boolean loginAdmin(String username, String password) {
        boolean result = false;
        MemberBO member = null;
        try {
            AuthenticationService authService = AuthenticationServiceFactory.getInstance();
            Iterator iterator = ManagerFactoryImpl.getInstance().getCatalogManager().getAllCatalogs().iterator();

            while (iterator.hasNext()) {
                CatalogBO catalog = (CatalogBO) iterator.next();
                try {
                    member = authService.getAuthenticatedMember(username, password, null, catalog, "", true);
                } catch (AuthorizationException e) {
                    logger.debug("Exception authentication user for catalog: " + catalog.getId()
                            + ". Check existence of other catalogs. "
                            + e.getMessage());
                }

                // If found then break loop and return result
                if ((member != null) && member.getRole().isSuperAdmin()) {
                    // Stops at the first matching catalog; later catalogs are not tried.
                    result = true;
                    break;
                }
            }
        } catch (RWDataSourceException e) {
            logger.debug("Exception getting all catalogs "
                    + e.getMessage());

        } catch (RWDBSQLException e) {
            logger.debug("Exception getting all catalogs "
                    + e.getMessage());
        }

        return result;
    }
}
