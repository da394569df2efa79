/*
 * Chooses the LDAP operations class for a source: each constant builds its own R2WLdapOperations
 * from the source and an LdapTemplate. ACTIVE_DIRECTORY builds ActiveDirectoryOperations and
 * GENERIC builds GenericOperations.
 */
package com.rensafen.r2w.ldap.impl;

import com.rensafen.r2w.ldap.api.LdapSourceBO;
import com.rensafen.r2w.ldap.api.R2WLdapOperations;

import org.springframework.ldap.core.LdapTemplate;

enum ServerType
        {
            ACTIVE_DIRECTORY
            {
                @Override
                public R2WLdapOperations  newInstance(LdapSourceBO source, LdapTemplate template)
                {
                    return new ActiveDirectoryOperations(source, template);
                }
            },
            GENERIC
            {
                @Override
                public R2WLdapOperations  newInstance(LdapSourceBO source, LdapTemplate template)
                {
                    return new GenericOperations(source, template);
                }
            };

            public abstract R2WLdapOperations newInstance(LdapSourceBO source, LdapTemplate template);
        }
