package com.rensafen.r2w.ldap.api;

import com.rensafen.r2w.infrastructure.exception.service.LdapServiceException;
import com.rensafen.r2w.infrastructure.exception.service.RWLdapConnectivityException;
import com.rensafen.r2w.infrastructure.exception.service.RWLdapException;
import com.rensafen.r2w.ldap.GroupDBO;

import java.util.List;
import java.util.Map;

import org.springframework.ldap.core.LdapTemplate;

/**
 * Directory queries against one ldap source.
 */
public interface R2WLdapOperations {

    LdapTemplate getLdapTemplate();

    /**
     * Checks the credentials against the directory; any failure surfaces as an exception.
     */
    boolean authenticate(String userName, String password) throws Exception;

    List findPersonBySignon(String is);

    /**
     * Like findPersonBySignon, but leaves out accounts the server marks as disabled.
     */
    List findEnabledPersonBySignon(String signon) throws RWLdapException;

    GroupDBO findGroup(String name);

    String getDistinguishedName(String user) throws RWLdapException, RWLdapConnectivityException;

    /**
     * Resolves name to a DN whether it names a user or a group.
     */
    String getDistinguishedNameForUserOrGroup(String name) throws RWLdapException, RWLdapConnectivityException;

    /**
     * Get all (!) attributes of the ldap user with <code>signon</code>.
     * <p>
     * In case multiple user accounts have the same signon name, then only one of them is returned.
     *
     * @param signon
     * @return attributes of the ldap user
     * @throws LdapServiceException
     */
    Map<String, String> getPersonFullAttributes(String signon) throws LdapServiceException;

    List getGroupsForPerson(String userId);

    List getMembersForGroup(String groupId);

    List<Object> searchPersons(String searchString, boolean isPartialName);

    /**
     * Search for person with distinguishedName dname
     *
     * @param dn Distinguished name to search by
     *
     * @return List of search results
     */
    List<Object> searchPersonsByDistinguishedName(String dn);

    List<Object> searchGroups(String searchString, boolean isPartialName);

}
