/*
 * Scheduled job that loads the catalog the job was submitted for and sends that catalog's digest
 * subscriptions through the subscription service. It returns COMPLETED once the send call returns.
 * Exceptions are not caught here: SystemJob.runJob logs them and reports ERROR, so a failed lookup
 * or send never reports COMPLETED.
 */
package com.rensafen.r2w.scheduler.jobs;

import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.SchedulerJobStatus;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.service.ServiceFactory;

/**
 * This job sends the catalog's digest subscriptions.
 */
public class SubscriptionJob extends SystemJob {


	private static Logger logger = LoggerFactory.getRegisteredLogger(SubscriptionJob.class,
			"(C) Copyright 2014-2017 Example Corp., Sampleville", "$Id$");

	/**
	 * @inheritDoc
	 */
	@Override
	public String getJobDefinitionName() {
		return "R2W_Subscriptions";
	}

	/**
	 * @inheritdoc
	 */
	@Override
	protected SchedulerJobStatus run() throws Exception {

		// Get this catalog
		CatalogBO catalog = ServiceFactory.getInstance().getCatalogService()
				.getCatalog(getCatalogId());

		logger.info("Running subscriptions for " + catalog.getName());

		// Send the digest subscriptions for this catalog
		new ServiceFactory().getSubscriptionService().sendSubscriptionsForDigest(catalog);

		// Return
		return SchedulerJobStatus.COMPLETED;
	}

}
