package com.rensafen.r2w.scheduler;

/**
 * The definition names of the jobs that come with the product (see SystemJob.getJobDefinitionName
 * of each job class); user jobs may not take these names.
 */
public interface SchedulerConstants {

	/** Jobs the scheduler integration runs for itself. */
	String[] INTERNAL_JOB_NAMES = { "R2W_Scheduler_Cleanup", "R2W_Event_Cleanup", "R2W_Schedule_Boot",
			"R2W_Neverending_Test" };

	/** Jobs every catalog runs. */
	String[] SYSTEM_JOB_NAMES = { "R2W_Subscriptions", "R2W_Version_Retention", "R2W_Ldap_Synch", "R2W_Reset_License",
			"R2W_Tempfile_Cleanup", "R2W_Stat_Logger", "R2W_DB_Cleanup" };
}
