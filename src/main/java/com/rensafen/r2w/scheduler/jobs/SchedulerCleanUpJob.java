/*
 * Scheduled job that deletes old unsaved searches for the job's catalog and reports COMPLETED or
 * ERROR to the scheduler. run delegates the work to searchCleanUp, which reads the catalog id from
 * the JobInfo set on the job.
 */
package com.rensafen.r2w.scheduler.jobs;

import com.rensafen.r2w.domain.bo.SchedulerJobStatus;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.manager.SearchManager;

/**
 * Scheduler clean up job
 */
public class SchedulerCleanUpJob extends SystemJob {

	private static Logger logger = LoggerFactory.getRegisteredLogger(
			SchedulerCleanUpJob.class,
			"(C) Copyright 2014-2017 Example Corp., Sampleville", "$Id$");

	@Override
	public String getJobDefinitionName() {
		return "R2W_Scheduler_Cleanup";
	}

	/**
	 * @inheritdoc
	 */
	@Override
	public SchedulerJobStatus run() throws Exception {
		SchedulerJobStatus result = SchedulerJobStatus.COMPLETED;
		
		// Any Throwable from the deletion, including runtime errors, is logged here and turned
		// into ERROR.
		try{
			boolean searchCleanupResult = searchCleanUp();
			if (!searchCleanupResult) {
				return SchedulerJobStatus.ERROR;
			}
		} catch (Throwable t) {
			logger.error ("caught exception running scheduler clean up jobs ", t);
			result = SchedulerJobStatus.ERROR;
		}
				
		
		return result;
	}
	
	/**
	 * delete old unsaved searches
	 */
	public boolean searchCleanUp () {
		logger.debug ("Entering searchcleanup");
		
		// The value 3 is passed through unchanged to the search manager with the catalog id.
		SearchManager.deleteOldUnsavedSearchesByCatalogId (getCatalogId(), 3);
		return true;
	}

	
}
