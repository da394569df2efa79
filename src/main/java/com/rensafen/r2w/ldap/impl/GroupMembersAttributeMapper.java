/*
 * Collects every value of the configured group member attribute from one LDAP entry into a list of
 * strings.
 */
package com.rensafen.r2w.ldap.impl;

import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.ldap.api.LdapSourceBO;

import java.util.ArrayList;
import java.util.List;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;

import org.springframework.ldap.core.AttributesMapper;

class GroupMembersAttributeMapper implements AttributesMapper {
    private LdapSourceBO ldapdbo;
    private Logger logger;

    public GroupMembersAttributeMapper(LdapSourceBO ldapdbo, Logger logger) {
        this.ldapdbo = ldapdbo;
        this.logger = logger;
    }

    @Override
    public Object mapFromAttributes(Attributes attrs) {
        List<String> user = new ArrayList<>();

        try {
            // attrs must not be null, or this line throws NullPointerException.
            Attribute memberDN = attrs.get(ldapdbo.getGroupMemberAtt());

            if (memberDN != null) {
                // Copies the values by index, so an attribute holding three member DNs yields a
                // three-element list in the attribute's own order.
                int userSize = memberDN.size();
                for (int i = 0; i < userSize; i++) {
                    user.add((String) memberDN.get(i));
                }
            } else {
                logger.debug("No group members were found when searching group for Group Member Attribute: "
                        + ldapdbo.getGroupMemberAtt());
            }
        } catch (NamingException e) {
            // A NamingException partway through returns the values read so far. A missing
            // attribute returns an empty list, so the result is never null.
            logger.error("Error mapping groups attributes: " + e.getMessage(), e);
        }
        return user;

    }
}
