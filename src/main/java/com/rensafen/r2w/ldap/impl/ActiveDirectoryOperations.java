/*
 * Specialises the shared LDAP operations for Active Directory by overriding three searches, all
 * driven by the LdapSourceBO settings held in the parent class. Each method assembles an AND
 * filter, encodes it and hands it to the inherited search together with an attribute set.
 */
package com.rensafen.r2w.ldap.impl;

import com.rensafen.r2w.infrastructure.exception.service.RWLdapException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.ldap.api.LdapSourceBO;

import java.util.List;

import org.springframework.ldap.core.LdapTemplate;
import org.springframework.ldap.filter.AndFilter;
import org.springframework.ldap.filter.EqualsFilter;
import org.springframework.ldap.filter.NotFilter;

class ActiveDirectoryOperations extends GenericOperations {

	private static Logger logger = LoggerFactory
			.getRegisteredLogger(ActiveDirectoryOperations.class,
					"(C) Copyright 2016 Example Vendor Ltd., Sampletown, Exampleland", "$Id$");

	public ActiveDirectoryOperations(LdapSourceBO config,
			LdapTemplate ldapTemplate) {
		super(config, ldapTemplate);
	}

	@Override
	public List findEnabledPersonBySignon(String signon) throws RWLdapException {
		logger.debug("call findEnabledPersonBySignon with signon=" + signon);

		try {
			// With user object class person, sign-on attribute sAMAccountName and signon user1,
			// the encoded filter reads
			// (&(objectclass=person)(sAMAccountName=user1)(!(userAccountControl:...:=2)));
			// EqualsFilter escapes special characters in signon.
			AndFilter filter = new AndFilter();
			filter.and(new EqualsFilter("objectclass", source
					.getUserObjectClass()));
			filter.and(new EqualsFilter(source.getSignonAtt(), signon));
			// excludes accounts with the "account disabled" bit of userAccountControl set
			filter.and(new NotFilter(new EqualsFilter(
					"userAccountControl:1.2.840.113556.1.4.803:", "2")));
			return search(filter.encode(), searchAttributesUser, true);
		} catch (Exception e) {
			// Any Exception, including one from the search itself, is logged and rethrown wrapped
			// in RWLdapException.
			logger.error("Error in findEnabledPersonBySignon: " + e.getMessage(),
					e);
			throw new RWLdapException(e);
		}
	}

	@Override
	public List getMembersForGroup(String dn) {
		logger.debug("getMembersForGroup dn: " + dn);

		// Matches only on distinguishedName, with no object class test, so any entry with that DN
		// is read for its member attribute.
		AndFilter filter = new AndFilter();
		filter.and(new EqualsFilter("distinguishedName", dn));

		return search(encodeForNameSearch(filter.encode()),
				this.searchAttributeGroupMember, false);
	}

	@Override
	public List<Object> searchPersonsByDistinguishedName(String dn) {
		logger.debug("searchPersonsByDistinguishedName dn: " + dn);

		AndFilter filter = new AndFilter();
		filter.and(new EqualsFilter("objectclass", source.getUserObjectClass()));
		filter.and(new EqualsFilter("distinguishedName", dn));

		List<Object> list = null;
		try {
			list = search(encodeForNameSearch(filter.encode()),
					searchAttributesUser, true);
		} catch (Exception e) {
			// The failure is logged and swallowed, which leaves list null, so callers must handle
			// a null result as well as an empty one.
			logger.error("Error searching by DN with id " + dn, e);
		}

		return list;
	}

}
