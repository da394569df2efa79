package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.audit.Serialize;
import com.rensafen.r2w.scheduler.SchedulerConstants;
import com.rensafen.r2w.scheduler.bo.ByMinutesRecurrenceBO;
import com.rensafen.r2w.scheduler.bo.DailyRecurrenceBO;
import com.rensafen.r2w.scheduler.bo.HourlyRecurrenceBO;
import com.rensafen.r2w.scheduler.bo.MonthlyRecurrenceBO;
import com.rensafen.r2w.scheduler.bo.RecurrenceBO;
import com.rensafen.r2w.scheduler.bo.WeeklyRecurrenceBO;

import java.util.Date;

import org.apache.commons.lang.ArrayUtils;

/**
 * The Class SchedulerJobBO.
 */
@Serialize( methods = { "getCreateDate", "getEndDate", "getId", "getJobDefinitionId", "getExecutionTimeStamp",
		"getRecurrence", "getRecurrenceCount", "getStartDate", "getTaskCreator", "getTaskName", "isBackgroundJob",
		"isByMinuteRecurrence", "isDailyRecurrence", "isGeneralMonthlyRecurrence", "isHourlyRecurrence",
		"isSpecificMonthlyRecurrence", "isSystemJob", "isWeeklyRecurrence", "getSubmissionId", "getStatus"

})
public class SchedulerJobBO {

	/** The id. */
	protected long id;

	/** Task definition name on the scheduler side. */
	protected String jobDefinitionName;

	/** The submission id. */
	protected int submissionId;

	/** User displayed task name. */
	protected String taskName;

	/** The status. */
	protected SchedulerJobStatus status;

	/** The execution time stamp. */
	protected Date executionTimeStamp;

	/** The create date. */
	protected Date createDate;

	/** The start date. */
	protected Date startDate;

	/** The end date. */
	protected Date endDate;

	/** The recurrence. */
	protected RecurrenceBO recurrence;

	/** The recurrence count. */
	protected int recurrenceCount;

	/** The system reportDefinition related job */
	protected int reportDefinitionId = -1;

	// Title of the report definition tied to this job; set and read only through the accessors
	// below.
	protected String reportTitle;

	/**
	 * Get the id.
	 * 
	 * @return long
	 */
	public long getId() {
		return id;
	}

	/**
	 * Set the id.
	 * 
	 * @param id
	 */
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * Gets the job definition name.
	 *
	 * @return the job definition name
	 */
	public String getJobDefinitionName() {
		return jobDefinitionName;
	}

	/**
	 * Sets the job definition name.
	 *
	 * @param jobDefinitionName
	 *            the new job definition name
	 */
	public void setJobDefinitionName(String jobDefinitionName) {
		this.jobDefinitionName = jobDefinitionName;
	}

	/**
	 * Checks if is internal job.
	 *
	 * @return true, if is internal job
	 */
	public boolean isInternalJob() {
		// Matches on the scheduler-side definition name, not the user task name; a null name
		// matches only if the constant array itself holds a null.
		return ArrayUtils.contains(SchedulerConstants.INTERNAL_JOB_NAMES, getJobDefinitionName());
	}

	/**
	 * Checks if is system job.
	 *
	 * @return true, if is system job
	 */
	public boolean isSystemJob() {
		// Also listed in the Serialize annotation, so renaming this method changes what gets
		// audited.
		return ArrayUtils.contains(SchedulerConstants.SYSTEM_JOB_NAMES, getJobDefinitionName());
	}

	/**
	 * Checks if is system report job.
	 * 
	 * @return true, if is system report job
	 */
	public boolean isSystemReportJob() {
		// Exact, case-sensitive match on the definition name; it does not look at
		// reportDefinitionId.
		return "R2W_System_Reports".equals(getJobDefinitionName());
	}

	/**
	 * Get the submission ID.
	 * 
	 * @return int
	 */
	public int getSubmissionId() {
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
	 * Get the task name.
	 * 
	 * @return taskName
	 */
	public String getTaskName() {
		return taskName;
	}

	/**
	 * Sets the task name.
	 *
	 * @param taskName
	 *            the new task name
	 */
	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	// Unlike isSystemJob, this checks the user-visible task name against the same system name
	// list, so a renamed task stops counting as permanent.
	public boolean isPermanentJob() {
		return ArrayUtils.contains(SchedulerConstants.SYSTEM_JOB_NAMES, getTaskName());
	}

	/**
	 * Get the status.
	 * 
	 * @return status
	 */
	public SchedulerJobStatus getStatus() {
		return status;
	}

	/**
	 * Sets the status.
	 *
	 * @param status
	 *            the new status
	 */
	public void setStatus(SchedulerJobStatus status) {
		this.status = status;
	}

	/**
	 * Checks if is status error.
	 *
	 * @return true, if is status error
	 */
	public boolean isStatusError() {
		return status == SchedulerJobStatus.ERROR;
	}

	/**
	 * Checks if is status running.
	 *
	 * @return true, if is status running
	 */
	public boolean isStatusRunning() {
		// Throws NullPointerException when no status has been set, unlike isStatusError and
		// isStatusScheduled, which compare references and just return false.
		return status.getState() == SchedulerJobStatus.State.RUNNING;
	}

	/**
	 * Checks if is status scheduled.
	 *
	 * @return true, if is status scheduled
	 */
	public boolean isStatusScheduled() {
		return status == SchedulerJobStatus.SCHEDULED;
	}

	/**
	 * Get the execution time stamp.
	 * 
	 * @return executionTimeStamp
	 */
	public Date getExecutionTimeStamp() {
		return executionTimeStamp;
	}

	/**
	 * Sets the execution time stamp.
	 *
	 * @param executionTimeStamp
	 *            the new execution time stamp
	 */
	public void setExecutionTimeStamp(Date executionTimeStamp) {
		this.executionTimeStamp = executionTimeStamp;
	}

	/**
	 * Get the create date.
	 * 
	 * @return createDate
	 */
	public Date getCreateDate() {
		return createDate;
	}

	/**
	 * Sets the create date.
	 *
	 * @param createDate
	 *            the new create date
	 */
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	/**
	 * Get the start date.
	 * 
	 * @return startDate
	 */
	public Date getStartDate() {
		return startDate;
	}

	/**
	 * Sets the start date.
	 *
	 * @param startDate
	 *            the new start date
	 */
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	/**
	 * Get the end date.
	 * 
	 * @return endDate
	 */
	public Date getEndDate() {
		return endDate;
	}

	/**
	 * Sets the end date.
	 *
	 * @param endDate
	 *            the new end date
	 */
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	/**
	 * Get the recurrence.
	 * 
	 * @return recurrence
	 */
	public RecurrenceBO getRecurrence() {
		return recurrence;
	}

	/**
	 * Sets the recurrence.
	 *
	 * @param recurrence
	 *            the new recurrence
	 */
	public void setRecurrence(RecurrenceBO recurrence) {
		this.recurrence = recurrence;
	}

	/**
	 * Checks if is by minute recurrence.
	 * 
	 * @return true, if is by minute recurrence
	 */
	public boolean isByMinuteRecurrence() {
		// The null check is redundant, since instanceof already yields false for null; at most one
		// of these recurrence checks is true for a given recurrence.
		if ((recurrence != null) && (recurrence instanceof ByMinutesRecurrenceBO)) {
			return true;
		}
		return false;
	}

	/**
	 * Checks if is hourly recurrence.
	 * 
	 * @return true, if is hourly recurrence
	 */
	public boolean isHourlyRecurrence() {
		if ((recurrence != null) && (recurrence instanceof HourlyRecurrenceBO)) {
			return true;
		}
		return false;
	}

	/**
	 * Checks if is daily recurrence.
	 *
	 * @return true, if is daily recurrence
	 */
	public boolean isDailyRecurrence() {
		if ((recurrence != null) && (recurrence instanceof DailyRecurrenceBO)) {
			return true;
		}
		return false;
	}

	/**
	 * Checks if is weekly recurrence.
	 *
	 * @return true, if is weekly recurrence
	 */
	public boolean isWeeklyRecurrence() {
		if ((recurrence != null) && (recurrence instanceof WeeklyRecurrenceBO)) {
			return true;
		}
		return false;
	}

	/**
	 * Checks if is monthly recurrence.
	 *
	 * @return true, if is monthly recurrence
	 */
	public boolean isMonthlyRecurrence() {
		// The Serialize annotation lists isGeneralMonthlyRecurrence and
		// isSpecificMonthlyRecurrence, not this method, so its result is not covered by that list.
		if ((recurrence != null) && (recurrence instanceof MonthlyRecurrenceBO)) {
			return true;
		}
		return false;
	}

	/**
	 * Get the recurrence count.
	 * 
	 * @return recurrenceCount
	 */
	public int getRecurrenceCount() {
		return recurrenceCount;
	}

	/**
	 * Sets the recurrence count.
	 *
	 * @param recurrenceCount
	 *            the new recurrence count
	 */
	public void setRecurrenceCount(int recurrenceCount) {
		this.recurrenceCount = recurrenceCount;
	}

	// Defaults to -1, which means no report definition is linked.
	public int getReportDefinitionId() {
		return reportDefinitionId;
	}

	public void setReportDefinitionId(int reportDefinitionId) {
		this.reportDefinitionId = reportDefinitionId;
	}

	public String getReportTitle() {
		return reportTitle;
	}

	public void setReportTitle(String reportTitle) {
		this.reportTitle = reportTitle;
	}

	@Override
	public String toString() {
		// Only id, task name, timestamp and status are printed; recurrence and dates are left out.
		return "SchedulerJobBO [id=" + id + ", taskName=" + taskName + ", executionTimeStamp=" + executionTimeStamp
				+ ", status=" + status + "]";
	}

}
