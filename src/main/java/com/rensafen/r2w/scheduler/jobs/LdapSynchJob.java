/*
 * Runs LDAP synchronization for the job's catalog. It loads the catalog record through the
 * persistence layer, converts it to a business object, and lets a factory pick the implementation
 * that does the work. The status that implementation returns is passed back unchanged, and any
 * exception propagates to the caller.
 */
package com.rensafen.r2w.scheduler.jobs;

import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.SchedulerJobStatus;
import com.rensafen.r2w.domain.dbo.CatalogDBO;
import com.rensafen.r2w.domain.transformer.CatalogTransformer;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.manager.ManagerFactoryImpl;
import com.rensafen.r2w.scheduler.jobs.ldapsynchjob.LdapSynchJobImpl;
import com.rensafen.r2w.scheduler.jobs.ldapsynchjob.LdapSynchJobImplFactory;

/**
 * Job that runs the Ldap Synchronization for a catalog.
 */
public class LdapSynchJob extends SystemJob
{
    /**
     * Module logger
     */
    private static Logger logger = LoggerFactory.getRegisteredLogger(
            LdapSynchJob.class,
            "(C) Copyright 2014-2017 Example Corp., Exampletown", "$Id$");

    /**
     * This job definition name
     */
    @Override
    public String getJobDefinitionName()
    {
        return "R2W_Ldap_Synch";
    }

    @Override
    protected SchedulerJobStatus run() throws Exception
    {
        CatalogDBO catalogDBO = ManagerFactoryImpl.getInstance().getCatalogManager().getCatalogById(getCatalogId());
        CatalogBO catalog = CatalogTransformer.getCatalogBO(catalogDBO);
        // The factory chooses from the converted catalog object, so the transformation above must
        // come first.
        LdapSynchJobImpl jobImpl = LdapSynchJobImplFactory.getInstance(catalog);

        logger.debug("Running LDAP Sync Job for catalog: " + catalog.getId());

        return jobImpl.run();
    }
}
