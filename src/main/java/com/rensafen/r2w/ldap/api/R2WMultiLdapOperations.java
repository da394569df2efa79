/*
 * Person and group lookups over several LDAP sources, built by LdapFactory.
 */
package com.rensafen.r2w.ldap.api;

import java.util.List;

public interface R2WMultiLdapOperations {

	List findPersonBySignon(String id);

	List<Object> searchGroups(String searchString, boolean isPartialName);

}
