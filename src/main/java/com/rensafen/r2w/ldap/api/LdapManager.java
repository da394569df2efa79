/*
 * Declares catalog-level management of LDAP source records: lookup by catalog, id or member,
 * validated saving, priority allocation, deletion, enabling and copying between catalogs, plus a
 * raw connection test. Unlike LdapService, no method takes a MemberBO for the acting user. The
 * save variants report rule violations through separate exception types for a duplicate name,
 * domain or priority and for an invalid domain. LdapFactory reads sources through this interface
 * to build its operations objects.
 */
package com.rensafen.r2w.ldap.api;

import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.dbo.SystemMemberDBO;
import com.rensafen.r2w.infrastructure.exception.security.ManageCatalogAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.CatalogServiceException;
import com.rensafen.r2w.infrastructure.exception.service.LdapDuplicateDomainException;
import com.rensafen.r2w.infrastructure.exception.service.LdapDuplicateNameException;
import com.rensafen.r2w.infrastructure.exception.service.LdapDuplicatePriorityException;
import com.rensafen.r2w.infrastructure.exception.service.LdapException;
import com.rensafen.r2w.infrastructure.exception.service.LdapInvalidDomainException;
import com.rensafen.r2w.infrastructure.exception.service.NotFoundException;

import java.util.List;

import javax.naming.NamingException;

public interface LdapManager {

	CatalogBO getCatalog(String key) throws CatalogServiceException;

	SystemMemberDBO getSystemMemberBySignInName(String key);



    boolean isUniqueName(final CatalogBO catalog, final String name) throws LdapException;

    String baseDnAsDomain(final String baseDN);

    Boolean isLdapEnabled(CatalogBO catalog) throws LdapException;

    /**
     * Signals an unknown id with NotFoundException rather than a null return, and LdapFactory lets
     * that exception reach its own callers.
     */
    LdapSourceBO find(CatalogBO catalog, int ldapSourceId) throws LdapException, NotFoundException;

    /**
     * Retrieve all ldapsources of the supplied <code>catalog</code>.
     *
     * @param catalog
     *            The CatalogBO for which the ldap sources must be retrieved
     * @return A list with the ldap sources of this catalog
     * @throws LdapException
     */
    List<LdapSourceBO> find(CatalogBO catalog) throws LdapException;

    LdapSourceBO find(CatalogBO catalog, MemberBO member) throws LdapException;

    /**
     * Works on an open R2WConnection and, unlike the catalog overload, declares no
     * ManageCatalogAuthorizationException.
     */
    void save(final R2WConnection connection, final LdapSourceBO ldapSource) throws LdapException, LdapInvalidDomainException,
            LdapDuplicateNameException, LdapDuplicateDomainException, LdapDuplicatePriorityException;

    void save(final CatalogBO catalog, final LdapSourceBO ldapSource) throws LdapException, ManageCatalogAuthorizationException,
            LdapDuplicateNameException, LdapDuplicateDomainException, LdapDuplicatePriorityException, LdapInvalidDomainException;

    List<LdapSourceBO> save(final CatalogBO catalog, final List<LdapSourceBO> sources)
            throws LdapException, LdapDuplicateNameException, LdapDuplicateDomainException, LdapDuplicatePriorityException,
            LdapInvalidDomainException;

    int nextAvailablePriority(CatalogBO catalog) throws LdapException;

    void delete(final CatalogBO catalog, final int ldapSourceId) throws LdapException;

    void update(final CatalogBO catalog, final int ldapSourceId, final LdapService.EnabledFlag enabledFlag) throws LdapException;

    /**
     * The destination catalog comes first here, the reverse of LdapService.copy, which takes the
     * source catalog before the destination.
     */
    void copy(CatalogBO destinationCatalog, CatalogBO catalog) throws LdapException;

    /**
     * Takes the same six arguments in the same order as LdapConnectionChecker.testConnection.
     */
    boolean testLDAPConnection(String bindDN, String bindPassword, String serverURL, boolean krb5Ldap, String krb5Kdc, String krb5Realm) throws NamingException;

}
