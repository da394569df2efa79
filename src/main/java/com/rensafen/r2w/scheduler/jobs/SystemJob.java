package com.rensafen.r2w.scheduler.jobs;

import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.domain.bo.SchedulerJobStatus;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.scheduler.manager.JobInfo;

/**
 * This class provides the interface for System Jobs (those jobs that are defined and
 * distributed with r2w) to be executed as part of our proprietary job scheduling system.
 */
public abstract class SystemJob {

	// Instance variables
	private JobInfo jobInfo;

	/**
	 * get the catalog id of the scheduler job
	 * @return
	 */
	public final int getCatalogId() {
		// All three getters read jobInfo, so setJobInfo must be called before run(); otherwise
		// they throw NullPointerException.
		return jobInfo.getCatalogId();
	}

	/**
	 * get the submission id of the scheduler job
	 * @return
	 */
	public final int getSubmissionId() {
		return jobInfo.getSubmissionId();
	}

	/**
	 * get the job id of the scheduler job
	 * @return
	 */
	public final long getJobId() {
		return jobInfo.getJobId();
	}
	
	/**
	 * Set the JobInfo
	 * @param jobInfo
	 */
	public final void setJobInfo(JobInfo jobInfo) {
		this.jobInfo = jobInfo;
	}

	/**
	 * Get the name of the job definition.
	 * @return 
	 */
	public abstract String getJobDefinitionName();

	/**
	 * Run the job 
	 * @return
	 * @throws Exception
	 */
	protected abstract SchedulerJobStatus run() throws Exception;
	
	/**
	 * calls run() and catches throwable.  
	 * 
	 * @return
	 */
	public final SchedulerJobStatus runJob () {
		// Single entry point for the scheduler: any Throwable from run(), including Errors, is
		// logged under the subclass's name and reported as ERROR instead of propagating.
		try {
			return run();
		} catch (Throwable t) {
			Logger logger = LoggerFactory.getNamedLogger(getClass().getName());
			logger.error("Exception running " + getClass().getName(), t);
			return SchedulerJobStatus.ERROR;
		}
	}

	public final RWDBHandler getRWDBHandler(){
		return new RWDBHandler();
	}
}
