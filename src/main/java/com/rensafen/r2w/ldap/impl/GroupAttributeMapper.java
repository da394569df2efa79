/*
 * Turns one LDAP group entry into a GroupDBO. It uses the source's group name attribute for both
 * the full name and the description, and takes the source's base DN as the domain.
 */
package com.rensafen.r2w.ldap.impl;

import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.infrastructure.exception.service.LdapException;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.ldap.GroupDBO;
import com.rensafen.r2w.ldap.api.LdapSourceBO;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;

import org.springframework.ldap.core.AttributesMapper;

class GroupAttributeMapper implements AttributesMapper {

	private LdapSourceBO ldapdbo;
	private Logger logger;

	public GroupAttributeMapper(LdapSourceBO ldapdbo, Logger logger) {
		this.ldapdbo = ldapdbo;
		this.logger = logger;
	}

	@Override
	public Object mapFromAttributes(Attributes attrs) {
		GroupDBO group = new GroupDBO();

		try {
            // When attrs is null or lacks the group name attribute, an empty GroupDBO is still
            // returned after every attribute id and its first value are logged as warnings between
            // BEGIN and END markers.
            if (attrs != null && attrs.get(ldapdbo.getGroupNameAtt()) != null) {
                group.setFullName((String) attrs.get(ldapdbo.getGroupNameAtt()).get());
                group.setDescription((String) attrs.get(ldapdbo.getGroupNameAtt()).get());
                group.setAuthsource(MemberBO.AuthSource.CORP.getCode());
                group.setDomain(ldapdbo.getBaseDN());
            } else {
                logger.warn("BEGIN problem group");
                if (attrs != null) {
                    NamingEnumeration<String> ids = attrs.getIDs();
                    while (ids.hasMoreElements()) {
                        String id = ids.nextElement();
                        // Only the first value of each attribute is logged. A value that isn't a
                        // String makes this cast throw ClassCastException, which the
                        // NamingException handler does not catch.
                        String value = (String) attrs.get(id).get();
                        logger.warn("attribute: " + id + ": value :" + value + ":");
                    }
                } else {
                    logger.warn("attrs is null!");
                }
                logger.warn("END problem group");
            }
        } catch (NamingException e) {
			logger.warn("", new LdapException(e));
		}
		return group;
	}
}
