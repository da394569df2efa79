/*
 * Merges several R2WLdapOperations into one by querying them in list order and returning the first
 * non-empty result. Each lookup stops at the first source that finds something. If none does, the
 * caller gets whatever the last source returned, which may be null or empty. With no sources at
 * all, the caller gets an empty list.
 */
package com.rensafen.r2w.ldap.impl;

import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.ldap.LDAPConstants;
import com.rensafen.r2w.ldap.api.R2WLdapOperations;
import com.rensafen.r2w.ldap.api.R2WMultiLdapOperations;

import java.util.Collections;
import java.util.List;

class R2WMultiLdapOperationsImpl implements LDAPConstants,
                                            R2WMultiLdapOperations
{
    private static Logger logger = LoggerFactory.getRegisteredLogger(R2WMultiLdapOperationsImpl.class,
                                                                     "(C) Copyright 2014 Example Software Ltd., Sampletown, Example Country",
                                                                     "$Id$");

    /**
     * The order of this list is the search order; the list is kept as passed in, not copied.
     */
    private List<R2WLdapOperations> operations;

    R2WMultiLdapOperationsImpl(List<R2WLdapOperations> operations)
    {
        this.operations = operations;
    }

    List<R2WLdapOperations> getR2WLdapOperations()
    {
        return this.operations;
    }

    @Override
    public List<?> findPersonBySignon(String dn)
    {
        List<?> result = Collections.emptyList();

        for (R2WLdapOperations op : this.operations)
        {
            if (logger.isDebugEnabled())
            {
                logger.debug("Call findPersonBySignon: " + op.toString());
            }

            // result is overwritten on every pass, so after an unsuccessful loop it holds the last
            // source's answer rather than the initial empty list.
            result = op.findPersonBySignon(dn);

            if ((result != null) &&
                    (result.size() > 0))
            {
                if (logger.isDebugEnabled())
                {
                    logger.debug("Found person");
                }
                break;
            }
        }

        return result;
    }

    @Override
    public List<Object> searchGroups(String dn,
                                     boolean isImpliedWildcardSearchEnabled)
    {
        List<Object> result = Collections.emptyList();

        for (R2WLdapOperations op : this.operations)
        {
            if (logger.isDebugEnabled())
            {
                logger.debug("Call searchGroups: " + op.toString());
            }

            // Uses the same first-non-empty rule as findPersonBySignon: a null or empty answer
            // moves the search on to the next source.
            result = op.searchGroups(dn, isImpliedWildcardSearchEnabled);

            if ((result != null) &&
                    (result.size() > 0))
            {
                if (logger.isDebugEnabled())
                {
                    logger.debug("Found group");
                }
                break;
            }
        }

        return result;
    }

    @Override
    public String toString()
    {
        // Appends each source's toString with no separator between them.
        StringBuilder builder = new StringBuilder(128);

        builder.append("R2WMultiLdapOperationsImpl [");
        for (R2WLdapOperations o : operations)
        {
            builder.append(o.toString());
        }
        builder.append("]");

        return builder.toString();
    }
}
