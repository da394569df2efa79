/*
 * Flattens every attribute of an LDAP entry into a map from attribute id to text, joining the
 * values of a multi-valued attribute with ", ". For example, a mail attribute holding a and b
 * becomes "a, b". The TreeMap keeps keys in case-sensitive natural String order. Values go through
 * StringBuilder.append(Object), so non-text values appear as their toString.
 */
package com.rensafen.r2w.ldap.impl;

import java.util.Map;
import java.util.TreeMap;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;

import org.springframework.ldap.core.AttributesMapper;

public class RawAttributeMapper implements AttributesMapper {

    @Override
    public Map<String, String> mapFromAttributes(final Attributes attributes) throws NamingException {
        final Map<String, String> result = new TreeMap<String, String>();
        final NamingEnumeration<?> named = attributes.getAll();
        while (named.hasMore()) {
            Attribute attribute = (Attribute) named.nextElement();


            StringBuilder sb = new StringBuilder();

            // join all values of a multi-valued attribute
            for (int i = 0 ; i < attribute.size() ; i++)
            {
                if (i > 0)
                {
                    sb.append(", ");
                }

                sb.append(attribute.get(i));
            }

            result.put(attribute.getID(), sb.toString());
        }
        return result;
    }
}
