/*
 * Declares the member-facing LDAP source operations. Each change to a catalog's sources takes the
 * acting MemberBO and may fail with ManageCatalogAuthorizationException, alongside the validation
 * exceptions LdapManager declares. The two lookups work by numeric catalog uid and auth source
 * instead of a CatalogBO, and they report failures as LdapServiceException.
 */
package com.rensafen.r2w.ldap.api;

import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.infrastructure.exception.security.ManageCatalogAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.LdapDuplicateDomainException;
import com.rensafen.r2w.infrastructure.exception.service.LdapDuplicateNameException;
import com.rensafen.r2w.infrastructure.exception.service.LdapDuplicatePriorityException;
import com.rensafen.r2w.infrastructure.exception.service.LdapException;
import com.rensafen.r2w.infrastructure.exception.service.LdapInvalidDomainException;
import com.rensafen.r2w.infrastructure.exception.service.LdapServiceException;

import java.util.List;
import java.util.Map;

public interface LdapService {

    /**
     * Maps the enabled state to an integer code, with TRUE giving 1 and FALSE giving 0;
     * LdapManager.update takes this same type.
     */
    enum EnabledFlag {
        TRUE(1), FALSE(0);

        private int code;

        private EnabledFlag(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    int nextAvailablePriority(CatalogBO catalog) throws LdapException;

    void save(MemberBO member, CatalogBO catalog, LdapSourceBO ldapSource)
            throws LdapException, ManageCatalogAuthorizationException, LdapDuplicateNameException,
            LdapDuplicateDomainException, LdapDuplicatePriorityException, LdapInvalidDomainException;

    List<LdapSourceBO> save(MemberBO member, CatalogBO catalog, List<LdapSourceBO> ldapSources)
            throws LdapException, ManageCatalogAuthorizationException, LdapDuplicateNameException,
            LdapDuplicateDomainException, LdapDuplicatePriorityException, LdapInvalidDomainException;

    void delete(MemberBO member, CatalogBO catalog, int ldapSourcesId)
            throws ManageCatalogAuthorizationException, LdapException;

    void update(MemberBO member, CatalogBO catalog, final int ldapSourceId, final EnabledFlag enabledFlag)
            throws ManageCatalogAuthorizationException, LdapException;

    /**
     * The source catalog comes before the destination here, while LdapManager.copy takes the
     * destination first.
     */
    void copy(MemberBO member, CatalogBO sourceCatalog, CatalogBO destinationCatalog)
            throws LdapException, ManageCatalogAuthorizationException;

    /**
     * Returns nothing, so a refused check can only surface as ManageCatalogAuthorizationException.
     */
    void checkManageCatalogConfigurationAuthorization(MemberBO member) throws ManageCatalogAuthorizationException;

    List<MemberBO> searchForMembers(int catalogUid, int authSource, String filter) throws LdapServiceException;

    /**
     * Returns a String-to-String map for one sign-on name, where searchForMembers returns MemberBO
     * objects.
     */
    Map<String, String> findMember(int catalogUid, int authSource, String signOnName) throws LdapServiceException;

}
