package com.rensafen.r2w.domain.bo;

import java.util.Date;

/**
 * Scheduler job summary business object.
 */
public class SchedulerJobSummaryBO {

	/** The submission id. */
	private int submissionId = -1;
	/**
	 * Plain task name; the system and permanent flags are stored separately and not derived from
	 * it.
	 */
	private String taskName;
	/** The is system job. */
	private boolean isSystemJob = false;

	/** The is permanent job. */
	private boolean isPermanentJob = false;

	/** The system ReportDefinition ID related to the job */
	private int systemReportDefinitionId = -1;

	/** The last job id. */
	private long lastJobId;

	/** The last execution time. */
	private Date lastExecutionTime;

	/** The scheduled job id. */
	private long nextScheduledJobId;

	/** The next scheduled time. */
	private Date nextScheduledTime;

	/**
	 * Gets the submission id.
	 * 
	 * @return the submission id
	 */
	public int getSubmissionId() {
		// Defaults to -1 until a submission is assigned.
		return submissionId;
	}

	/**
	 * Sets the submission id.
	 * 
	 * @param submissionId
	 *            the new submission id
	 */
	public void setSubmissionId(int submissionId) {
		this.submissionId = submissionId;
	}

	/**
	 * @return the taskName
	 */
	public String getTaskName() {
		return taskName;
	}

	/**
	 * @param taskName the taskName to set
	 */
	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	/**
	 * Checks if is system job.
	 * 
	 * @return true, if is system job
	 */
	public boolean isSystemJob() {
		return isSystemJob;
	}

	/**
	 * Sets the system job.
	 * 
	 * @param isSystemJob
	 *            the new system job
	 */
	public void setSystemJob(boolean isSystemJob) {
		this.isSystemJob = isSystemJob;
	}

	/**
	 * Checks if is permanent job.
	 * 
	 * @return true, if is permanent job
	 */
	public boolean isPermanentJob() {
		return isPermanentJob;
	}

	/**
	 * Sets the permanent job.
	 * 
	 * @param isPermanentJob
	 *            the new permanent job
	 */
	public void setPermanentJob(boolean isPermanentJob) {
		this.isPermanentJob = isPermanentJob;
	}

	/**
	 * Checks if is system report job.
	 * @return true if the job is a system report
	 */
	public boolean isSystemReportJob() {
		// Derived from the id: the default -1 and also 0 both mean not a system report, so only
		// positive ids count.
		return systemReportDefinitionId > 0;
	}

	public int getSystemReportDefinitionId() {
		return systemReportDefinitionId;
	}

	public void setSystemReportDefinitionId(int systemReportDefinitionId) {
		this.systemReportDefinitionId = systemReportDefinitionId;
	}

	/**
	 * Gets the last job id.
	 * 
	 * @return the last job id
	 */
	public long getLastJobId() {
		return lastJobId;
	}

	/**
	 * Sets the last job id.
	 * 
	 * @param lastJobId
	 *            the new last job id
	 */
	public void setLastJobId(long lastJobId) {
		this.lastJobId = lastJobId;
	}

	/**
	 * Gets the last execution time.
	 * 
	 * @return the last execution time
	 */
	public Date getLastExecutionTime() {
		return lastExecutionTime;
	}

	/**
	 * Sets the last execution time.
	 * 
	 * @param lastExecutionTime
	 *            the new last execution time
	 */
	public void setLastExecutionTime(Date lastExecutionTime) {
		this.lastExecutionTime = lastExecutionTime;
	}

	/**
	 * Gets the scheduled job id.
	 * 
	 * @return the scheduled job id
	 */
	public long getNextScheduledJobId() {
		// A zero id here is the default for a field never set, since primitives cannot be null.
		return nextScheduledJobId;
	}

	/**
	 * Sets the scheduled job id.
	 * 
	 * @param nextScheduledJobId
	 *            the new scheduled job id
	 */
	public void setNextScheduledJobId(long nextScheduledJobId) {
		this.nextScheduledJobId = nextScheduledJobId;
	}

	/**
	 * Gets the next scheduled time.
	 * 
	 * @return the next scheduled time
	 */
	public Date getNextScheduledTime() {
		return nextScheduledTime;
	}

	/**
	 * Sets the next scheduled time.
	 * 
	 * @param nextScheduledTime
	 *            the new next scheduled time
	 */
	public void setNextScheduledTime(Date nextScheduledTime) {
		this.nextScheduledTime = nextScheduledTime;
	}

}
