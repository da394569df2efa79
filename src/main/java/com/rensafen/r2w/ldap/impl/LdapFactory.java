/*
 * Builds R2WLdapOperations objects for the LDAP sources of a catalog. For each source it creates a
 * non-pooled Spring context source and an LdapTemplate. A GenericOperations over that template is
 * asked which server type it is talking to, and that ServerType creates the final operations
 * object. The detected type is kept per source id in a static TimedCache that every factory
 * instance shares. The services live in static fields set by the Spring-invoked constructor, so
 * getInstance only yields a working factory after that constructor has run once.
 */
package com.rensafen.r2w.ldap.impl;

import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.infrastructure.exception.service.LdapException;
import com.rensafen.r2w.infrastructure.exception.service.NotFoundException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.ldap.LdapDirContextFactory;
import com.rensafen.r2w.ldap.api.LdapManager;
import com.rensafen.r2w.ldap.api.LdapService;
import com.rensafen.r2w.ldap.api.LdapSourceBO;
import com.rensafen.r2w.ldap.api.R2WLdapOperations;
import com.rensafen.r2w.ldap.api.R2WMultiLdapOperations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.ldap.core.LdapTemplate;
import org.springframework.ldap.core.support.AbstractContextSource;
import org.springframework.stereotype.Component;

/**
 * Constructs specific ldap operations depending on server type
 */
@Component
public class LdapFactory {

    private static Logger logger = LoggerFactory.getRegisteredLogger(LdapFactory.class, "(C) Copyright 2014 Example Vendor Ltd., Sampletown, Exampleland", "$Id$");

    /**
     * These are static so that getInstance and every factory share them; they stay null until the
     * constructor runs.
     */
    private static LdapService ldapService;
    private static LdapManager ldapManager;

    @Autowired
    public LdapFactory(LdapService inLdapService, LdapManager inLdapManager) {
        LdapFactory.ldapService = inLdapService;
        LdapFactory.ldapManager = inLdapManager;
    }

    /**
     * Keyed by LdapSourceBO id and created with a one-minute duration. Every access to it goes
     * through synchronized blocks on this object in newOperations.
     */
    private static TimedCache<Integer, ServerType> serverTypeCache = new TimedCache<Integer, ServerType>(1L, TimeUnit.MINUTES);

    public static LdapFactory getInstance() {
        return new LdapFactory(ldapService, ldapManager);
    }

    @Deprecated
    public LdapService getService() {
        return ldapService;
    }

    @Deprecated
    public LdapManager getLdapManager() {
        return ldapManager;
    }

    @Deprecated
    public R2WLdapOperations getR2WLdapOperations(String catalog, int authsource, boolean primaryServer) {
        logger.error("Fix this!", new RuntimeException("Not implemented"));
        try {
            CatalogBO catalogBO = ldapManager.getCatalog(catalog);

            // takes the first source of the catalog; authsource and primaryServer are ignored
            List<LdapSourceBO> sources = ldapManager.find(catalogBO);
            return getR2WLdapOperations(sources.get(0));
        } catch (Exception e) {
            // Every exception is wrapped in a RuntimeException, including the
            // IndexOutOfBoundsException thrown when the catalog has no sources.
            throw new RuntimeException(e);
        }
    }

    public R2WLdapOperations getR2WLdapOperations(CatalogBO catalog, int ldapSourceId) throws LdapException, NotFoundException {
        // A NotFoundException from the manager for an unknown id passes straight to the caller.
        LdapSourceBO ldapSource = ldapManager.find(catalog, ldapSourceId);

        return getR2WLdapOperations(ldapSource);
    }

    public R2WMultiLdapOperations getR2WMultiLdapOperations(CatalogBO catalog) throws LdapException {
        return getR2WMultiLdapOperations(catalog, ldapManager);
    }

    /**
     * Uses the manager passed in rather than the static one, and keeps the enabled sources in the
     * catalog's list order. With none enabled, the multi-source object wraps an empty list.
     */
    R2WMultiLdapOperations getR2WMultiLdapOperations(CatalogBO catalog, LdapManager ldapManager) throws LdapException {
        List<LdapSourceBO> allSources = ldapManager.find(catalog);
        List<LdapSourceBO> enabledSources = new ArrayList<LdapSourceBO>(allSources.size());
        for (LdapSourceBO source : allSources) {
            if (source.isEnabled()) {
                enabledSources.add(source);
            }
        }

        List<R2WLdapOperations> operations = getR2WLdapOperations(enabledSources);

        return new R2WMultiLdapOperationsImpl(operations);
    }

    List<R2WLdapOperations> getR2WLdapOperations(List<LdapSourceBO> sources) {
        List<R2WLdapOperations> ops = new ArrayList<R2WLdapOperations>(sources.size());

        for (LdapSourceBO source : sources) {
            R2WLdapOperations op = getR2WLdapOperations(source);
            ops.add(op);
        }

        return ops;
    }

    public R2WLdapOperations getR2WLdapOperations(LdapSourceBO source) {
        AbstractContextSource ldapContextSource = newLdapContextSource(source);

        LdapTemplate template = new LdapTemplate(ldapContextSource);

        // This generic instance only serves to query the server type; the object returned comes
        // from ServerType.newInstance.
        GenericOperations operations = new GenericOperations(source, template);

        return newOperations(serverTypeCache, source, template, operations);
    }


    AbstractContextSource newLdapContextSource(LdapSourceBO source) {
        AbstractContextSource ldapContextSource = LdapDirContextFactory.CreateContextSource(source.isKrb5Ldap(), source.getKrb5Kdc(), source.getKrb5Realm());

        HashMap<String, Object> baseEnvironmentProperties = new HashMap<String, Object>();
        // Referrals are set to ignore twice, once through the raw JNDI property and once through
        // setReferral.
        baseEnvironmentProperties.put("java.naming.referral", "ignore");

        ldapContextSource.setBaseEnvironmentProperties(baseEnvironmentProperties);
        ldapContextSource.setUrl(source.getServerUrl());
        ldapContextSource.setUserDn(source.getBindDN());
        ldapContextSource.setPassword(source.getBindPassword());
        ldapContextSource.setReferral("ignore");
        ldapContextSource.setPooled(false);

        try {
            ldapContextSource.afterPropertiesSet();
        } catch (Exception e) {
            // A failed initialisation is only logged, and the context source is still returned to
            // the caller.
            logger.error("Error getting LDAP properties for ldap source: " + source.getName(), e);
        }
        return ldapContextSource;
    }


    R2WLdapOperations newOperations(TimedCache<Integer, ServerType> cache, LdapSourceBO source, LdapTemplate template, GenericOperations operations) {

        Integer ldapSourceId = source.getId();

        // the server type is queried only when no cached value exists for this ldap source
        ServerType serverType = null;
        ServerType cachedType = null;
        // The lock covers only the get and the put, not the server query. Two callers that miss
        // the cache at the same time may both query the server, and the later put wins.
        synchronized (cache) {
            cachedType = cache.get(ldapSourceId);
        }
        if (cachedType != null) {
            serverType = cachedType;
        } else {
            serverType = operations.queryServerType();

            synchronized (cache) {
                cache.put(ldapSourceId, serverType);
            }
        }

        // Example: the first call for source 7 queries the server and caches the type, and a
        // repeat call for 7 while the cache still holds that type reuses it without a query.
        return serverType.newInstance(source, template);
    }

}
