/*
 * Turns one LDAP entry's attributes into a PersonDBO, using the full-name, e-mail and sign-on
 * attribute ids configured on an LdapSourceBO. Each of the three values is copied only when it is
 * present. The auth source and domain are set only when all three are present. Errors are logged
 * as warnings instead of thrown, so a person object is always returned, possibly empty or only
 * partly filled.
 */
package com.rensafen.r2w.ldap.impl;

import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.infrastructure.exception.service.LdapException;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.ldap.PersonDBO;
import com.rensafen.r2w.ldap.api.LdapSourceBO;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;

import org.springframework.ldap.core.AttributesMapper;

/**
 * One instance holds the source whose attribute names drive the mapping of every entry it is
 * given.
 */
class PersonAttributeMapper implements AttributesMapper
{

    private LdapSourceBO ldapdbo;
    private Logger logger;

    public PersonAttributeMapper(LdapSourceBO ldapdbo, Logger logger)
    {
        this.ldapdbo = ldapdbo;
        this.logger = logger;
    }

    @Override
    public Object mapFromAttributes(Attributes attrs) {

        PersonDBO person = new PersonDBO();

        try {
            if ((attrs != null) &&
                    (ldapdbo != null))
            {

                String fullname = safeGetAttribute(attrs,
                                                   ldapdbo.getUserFullNameAtt());

                if (fullname != null)
                {
                    person.setFullName(fullname);
                }


                String email, uid;

                email = safeGetAttribute(attrs,
                        ldapdbo.getUserEmailAtt());

                if (email != null)
                {
                    person.setEmail(email);
                }

                uid = safeGetAttribute(attrs,
                        ldapdbo.getSignonAtt());

                if (uid != null)
                {
                    person.setUid(uid);
                }

                // An entry with a uid and an e-mail but no full name keeps those two fields, gets
                // no auth source or domain, and is only noted at debug level.
                if ((fullname != null) &&
                            (email != null) &&
                                    (uid != null))
                {
                    person.setAuthsource(MemberBO.AuthSource.CORP.getCode());

                    // The domain comes from the source's base DN, not from the entry itself.
                    person.setDomain(ldapdbo.getBaseDN());
                }
                else
                {

                    if (logger.isDebugEnabled())
                    {
                        logger.debug("Ignoring ldap user with undefined attributes: " +
                                     "fullname=" + fullname +
                                     ", email=" + email +
                                     ", uid=" + uid);
                    }
                }
            }
            else
            {
                logger.warn("Something is null - Attributes: " + attrs + " ldapdbo: " + ldapdbo);
            }
        }
        catch (NamingException e)
        {
            // Failures are wrapped in LdapException only for logging; any fields set before the
            // failure remain on the returned person.
            logger.warn("", new LdapException(e));
        }
        catch (Throwable t)
        {
            logger.warn("", new LdapException(t));
        }

        return person;
    }

    /**
     * Returns null when the attribute id is not configured or the entry lacks the attribute. For a
     * multi-valued attribute, get() returns only the first value. A value that is not a String
     * causes a ClassCastException, which the caller's Throwable handler catches.
     */
    private String safeGetAttribute(Attributes attributes,
                                    String attributeId)
        throws NamingException
    {
        String attrValue = null;
        Attribute attribute;

        if ((attributes != null) &&
                (attributeId != null))
        {
            attribute = attributes.get(attributeId);

            if (attribute != null)
            {
                attrValue = (String)attribute.get();
            }
        }

        return attrValue;
    }
}
