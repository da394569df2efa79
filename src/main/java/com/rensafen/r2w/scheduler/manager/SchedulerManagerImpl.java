/*
 * Connects the application to an external job scheduler. It registers job definitions and submits,
 * updates, deletes and queries scheduled jobs by building scheduler scripts and queries with a
 * script generator, then running them through a toolkit adapter that is created on first use. When
 * the scheduler calls back, it runs the matching job class in a local thread. Query rows become
 * SchedulerJobBO objects, with recurrence rebuilt from unit-type columns and report-definition ids
 * read from the catalog database, and catalog connections are opened per operation and closed in
 * finally blocks. Static sets of running job and submission ids are guarded by synchronizing on
 * each set and stop duplicate runs; orphan cleanup uses them to skip local jobs.
 */
package com.rensafen.r2w.scheduler.manager;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.cache.RWLRUCache;
import com.rensafen.r2w.component.reporting.SystemReportDefinition;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.SchedulerJobBO;
import com.rensafen.r2w.domain.bo.SchedulerJobStatus;
import com.rensafen.r2w.domain.bo.SchedulerJobSummaryBO;
import com.rensafen.r2w.domain.transformer.CatalogTransformer;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.service.CronacleJobSchedulerException;
import com.rensafen.r2w.infrastructure.exception.service.CronacleScriptExecutionException;
import com.rensafen.r2w.infrastructure.exception.service.CronacleScriptGenerationException;
import com.rensafen.r2w.infrastructure.exception.service.IllegalNameException;
import com.rensafen.r2w.infrastructure.exception.service.RetrieveScheduledJobException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.dao.CatalogDAO;
import com.rensafen.r2w.persistence.dao.SystemReportDAO;
import com.rensafen.r2w.scheduler.SchedulerConstants;
import com.rensafen.r2w.scheduler.bo.ByMinutesRecurrenceBO;
import com.rensafen.r2w.scheduler.bo.DailyRecurrenceBO;
import com.rensafen.r2w.scheduler.bo.HourlyRecurrenceBO;
import com.rensafen.r2w.scheduler.bo.MonthlyRecurrenceBO;
import com.rensafen.r2w.scheduler.bo.RecurrenceBO;
import com.rensafen.r2w.scheduler.bo.WeeklyRecurrenceBO;
import com.rensafen.r2w.scheduler.jobs.DBCleanUpJob;
import com.rensafen.r2w.scheduler.jobs.EventCleanupJob;
import com.rensafen.r2w.scheduler.jobs.LdapSynchJob;
import com.rensafen.r2w.scheduler.jobs.ResetLicenseJob;
import com.rensafen.r2w.scheduler.jobs.ScheduleBootJob;
import com.rensafen.r2w.scheduler.jobs.SchedulerCleanUpJob;
import com.rensafen.r2w.scheduler.jobs.StatLoggerJob;
import com.rensafen.r2w.scheduler.jobs.SubscriptionJob;
import com.rensafen.r2w.scheduler.jobs.SystemJob;
import com.rensafen.r2w.scheduler.jobs.SystemReportsJob;
import com.rensafen.r2w.scheduler.jobs.TempfileCleanupJob;
import com.rensafen.r2w.scheduler.jobs.TestNeverendingJob;
import com.rensafen.r2w.scheduler.jobs.VersionRetentionJob;
import com.rensafen.r2w.scheduler.util.RedwoodScriptGenerator;
import com.rensafen.r2w.scheduler.worker.InitSystemJobsRunnable;
import com.rensafen.r2w.settings.component.SettingsManagerFactory;
import com.rensafen.r2w.settings.db.SettingsDB;
import com.rensafen.r2w.util.StringUtil;
import com.rensafen.scheduler.api.tool.ToolResultSet;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * Package-private implementation reached through getInstance. Every caller shares the static job
 * tables and running-id sets declared in this class.
 */
class SchedulerManagerImpl implements SchedulerManager {
	private static Logger logger = LoggerFactory.getRegisteredLogger(
			SchedulerManagerImpl.class,
			"(C) Copyright 2014-2017 Example Software Ltd., Exampletown",
			"$Id$");

	/**
	 * Shared instance handed out by getInstance. Its constructor does nothing, so creating it
	 * before the static job tables below are filled causes no ordering problem.
	 */
	private static final SchedulerManagerImpl INSTANCE = new SchedulerManagerImpl();
	/**
	 * Shared handler used only by callCatalog. Other methods that need a catalog connection create
	 * a fresh RWDBHandler each time.
	 */
	private static RWDBHandler rwdbHandler = new RWDBHandler();

	/**
	 * User name returned by getCronacleUser when the integration manager supplies no credentials
	 * map.
	 */
	private static final String ADMIN = "admin";
	/**
	 * Combined with catalog id and submission id in createJob, so catalog 7 with submission 0
	 * yields the time window name R2W_TW_7_0.
	 */
	private static final String TIMEWINDOW_PREFIX = "R2W_TW_";
	/**
	 * Submit frame names follow the same pattern as time windows, for example R2W_SF_7_0 for
	 * catalog 7 and submission 0.
	 */
	private static final String SUBMITFRAME_PREFIX = "R2W_SF_";

	/**
	 * Internal jobs go into SYSTEM_AND_INTERNAL_JOBS and ALL_JOBS. ScheduleBootJob is among them
	 * but is filtered out by the class check when held initial jobs and default job definitions
	 * are created.
	 */
	private static final SystemJob[] internalJobs = {
		new SchedulerCleanUpJob(),
		new EventCleanupJob(),
		new ScheduleBootJob(),
		new TestNeverendingJob()
	};

	/**
	 * System jobs get a job definition and, through createCronacleInitialHeldJobs, a held initial
	 * job in each catalog that lacks one.
	 */
	private static final SystemJob[] systemJobs = {
		new SubscriptionJob(),
		new VersionRetentionJob(),
		new LdapSynchJob(),
        new ResetLicenseJob(),
		new TempfileCleanupJob(),
		new StatLoggerJob(),
		new DBCleanUpJob(),
	};

	/**
	 * User jobs enter only ALL_JOBS. They therefore get a job definition and can be run by runJob,
	 * but no held initial job is created for them.
	 */
	private static final SystemJob[] userJobs = {
		new SystemReportsJob()
	};

	/**
	 * Filled system jobs first, then internal jobs. The insertion order is kept, so iteration in
	 * createCronacleInitialHeldJobs and getSystemAndInternalJobs follows that order.
	 */
	private static final Set<SystemJob> SYSTEM_AND_INTERNAL_JOBS; // unmodifiable
	/**
	 * Keyed by job definition name. instantiate looks up here to find the class to run, so a name
	 * missing from this map cannot be run.
	 */
	private static final Map<String, SystemJob> ALL_JOBS; // unmodifiable

	/**
	 * The trailing space belongs to the prefix, so a header must read "TOKEN abc" and not
	 * "TOKENabc".
	 */
	private static final String TOKEN_PREFIX = "TOKEN ";

	/**
	 * Created lazily by getCronacleToolkitAdapter unless setCronacleToolkitAdapter has supplied
	 * one first.
	 */
	private CronacleToolkitAdapter cronacleToolkitAdapter = null;

	static {
		// A LinkedHashSet keeps insertion order, and any job equal to one already added is
		// dropped.
		HashSet<SystemJob> systemAndInternalJobs = new LinkedHashSet<SystemJob>();
		systemAndInternalJobs.addAll(Arrays.asList(systemJobs));
		systemAndInternalJobs.addAll(Arrays.asList(internalJobs));
		SYSTEM_AND_INTERNAL_JOBS = Collections
				.unmodifiableSet(systemAndInternalJobs);

		// The loop runs system, internal and then user jobs, so for a repeated definition name the
		// entry added last wins.
		HashMap<String, SystemJob> allJobs = new HashMap<String, SystemJob>();
		for (SystemJob[] source : new SystemJob[][] { systemJobs, internalJobs,
				userJobs }) {
			for (SystemJob jobDef : source) {
				allJobs.put(jobDef.getJobDefinitionName(), jobDef);
			}
		}
		ALL_JOBS = Collections.unmodifiableMap(allJobs);

		HashSet<String> systemJobNames = new HashSet<String>();
		for (SystemJob jobDef : systemJobs) {
			systemJobNames.add(jobDef.getJobDefinitionName());
		}
	}
	
	@Override
	public boolean authenticateHeader(String authHeader) {
		// Checks run in a fixed order: header present, prefix present, token stored, token equal.
		// Each failure logs and returns false without throwing.
		if (authHeader == null) {
			logger.error("Missing authentication header");
			return false; 
		}

		// Strip the TOKEN prefix
		if (authHeader.startsWith(TOKEN_PREFIX)) {
			authHeader = authHeader.substring(TOKEN_PREFIX.length());
		} else {
			logger.error("TOKEN prefix missing on authentication header.");
			return false;
		}

		String cronacleToken = getCronacleToken();
		// With no stored token, or a blank one, every header is rejected, even a bare "TOKEN ".
		if(StringUtil.isNullOrBlank(cronacleToken)){
			logger.error("Missing Cronacle token in database");
			return false;
		}

		// Both sides are trimmed before comparing. A header "TOKEN  abc " therefore matches a
		// stored token "abc": stripping the prefix leaves " abc ", and trimming that gives "abc".
		if (!authHeader.trim().equals(cronacleToken.trim())) {
			logger.error("Invalid Cronacle token. Not authenticated.");
			return false;
		}

		return true;
	}

	@Override
	public String getAuthenticationHeader() {
		return TOKEN_PREFIX + getCronacleToken();
	}
	
	/**
	 * Trimmed here so the header produced by getAuthenticationHeader and the comparison in
	 * authenticateHeader use the same value.
	 */
	private String getCronacleToken() {
		String cronacleToken = SettingsManagerFactory.getInstance().getSystemSettings().getCronacleToken();
		return (cronacleToken == null) ? null : cronacleToken.trim();
	}

	@Override
	public void createCronacleSystemJobDefs()
			throws R2WException{
		for (SystemJob def : ALL_JOBS
				.values()) {
			createJobDefinition(def);
		}
	}

	@Override
	public void createCronacleInitialHeldJobs(CatalogBO catalog) throws R2WException{
		List<SchedulerJobBO> currentJobs = getAllJobs(catalog);
		for (SystemJob def : SYSTEM_AND_INTERNAL_JOBS) {
			boolean alreadyExists = false;
			for (int i = 0; i < currentJobs.size() && !alreadyExists; i++) {
				// Substring match: any existing job whose definition name contains this job's name
				// counts as present, not only an exact match.
				if (currentJobs.get(i).getJobDefinitionName().contains(def.getJobDefinitionName())) {
					alreadyExists = true;
				}
			}
			if (!alreadyExists) {
				createInitialCronacleJob(catalog, def);
			}
		}
	}

	/**
	 * Fixes ScheduleBootJob as the excluded class, so boot jobs never get a held initial job from
	 * this path.
	 */
	private void createInitialCronacleJob(CatalogBO catalog,
			SystemJob jobDefinition) throws CronacleJobSchedulerException {
		createInitialCronacleJob(catalog, jobDefinition, ScheduleBootJob.class);
	}

	private void createInitialCronacleJob(CatalogBO catalog, SystemJob jobDefinition, Class<?> notAllowed)
			throws CronacleJobSchedulerException {
		// isAssignableFrom is true when the job's class is the excluded class or one of its
		// supertypes, so a ScheduleBootJob instance returns here.
		if (notAllowed != null
				&& jobDefinition.getClass().isAssignableFrom(notAllowed)) {
			return;
		}

		SchedulerJobBO jobBO = new SchedulerJobBO();
		// Builds a start time one day ahead at minute 0, keeping the current seconds and
		// milliseconds.
		Calendar startDate = new GregorianCalendar();
		Date now = new Date();
		startDate.setTime(now);
		startDate.set(Calendar.MINUTE, 0);
		// Calendar.HOUR is the 12-hour field, so the AM/PM half of the current time is kept. At
		// 15:42:10 this gives 13:00:10 the next day.
		startDate.set(Calendar.HOUR, 1);
		// The lenient calendar rolls the day over into the next month, so day 31 plus one becomes
		// day 1 of the following month.
		startDate.set(Calendar.DAY_OF_MONTH, startDate.get(Calendar.DAY_OF_MONTH) + 1); // We start in a day.

		jobBO.setStartDate(startDate.getTime());
		// A null recurrence makes createJob pass recurrenceExists as false, so the job runs only
		// once.
		jobBO.setRecurrence(null);
		jobBO.setTaskName(jobDefinition.getJobDefinitionName());

		// Submitted held with submission id 0 and report definition id 0. The task name equals the
		// definition name.
		createJob(catalog, jobBO, 0, jobDefinition.getJobDefinitionName(), 0, true);
	}

	@Override
	public boolean doesJobExist(String jobDefinitionName, CatalogBO catalog)
			throws CronacleJobSchedulerException {
		boolean result = false;
		StringBuffer queryString = null;
		RedwoodScriptGenerator redwoodScriptGenerator = new RedwoodScriptGenerator();
		List<SchedulerJobBO> jobs = new ArrayList<SchedulerJobBO>();
		try {
			logger.debug("About to run doesJobExist for " + jobDefinitionName);

			queryString = redwoodScriptGenerator.getJobsByName(
					jobDefinitionName, catalog.getId());
			logger.debug("Query for doesJobExist for " + jobDefinitionName
					+ " is " + queryString);
			jobs = buildSchedulerJobs(catalog, queryString);
			logger.debug("About to run doesJobExist for " + jobDefinitionName);

			if (jobs.size() > 0) {
				result = true;
			}
		} catch (CronacleScriptGenerationException e) {
			logger.error(e.getMessage(), e);
			// Script generation failures are logged and rethrown as scheduler exceptions. An empty
			// result simply gives false.
			throw new CronacleJobSchedulerException(e);
		}

		logger.debug("doesJobExist for " + jobDefinitionName
				+ " is returning " + result);
		return result;
	}

	@Override
	public void initAllSystemJobs() throws R2WException {
		initSystemJobs(null, 1);
	}

	@Override
	public void initSystemJobs(CatalogBO catalog,
							   int userId) throws R2WException {
		if (catalog == null) {
			logger.debug("Initializing scheduled jobs for all catalogs");
		} else {
			logger.debug("Initializing scheduled jobs for catalogId " + catalog.getId());
		}

		// Runs on its own thread and returns at once, so failures inside the runnable never reach
		// the caller.
		Thread initSystemJobsThread = new Thread(new InitSystemJobsRunnable(catalog, userId),
				"Example-R2W-InitSystemJobsRunnable");
		initSystemJobsThread.start();
	}

	@Override
	public void createNewJob(CatalogBO catalog, MemberBO user,
							 SchedulerJobBO jobBO) throws R2WException {
		// Rejects reserved names before anything is sent to the scheduler. The job is then
		// submitted unheld with submission id 0 and no report definition.
		checkTaskName(jobBO.getTaskName());
		createJob(catalog, jobBO, 0, jobBO.getJobDefinitionName(), 0, false);
	}

	@Override
	public void createSystemReportsJob(CatalogBO catalog, MemberBO user, SchedulerJobBO jobBO, SystemReportDefinition reportDefinition) throws R2WException {
		// Submits under the SystemReportsJob definition name. createJob then forces the first
		// submission to be held, stores the returned submission id and resubmits.
		checkTaskName(jobBO.getTaskName());
		createJob(catalog, jobBO, reportDefinition.getId(), new SystemReportsJob().getJobDefinitionName(), 0, false);
	}

	@Override
	public void updateJob(CatalogBO catalog,
						  SchedulerJobBO jobBO, SystemReportDefinition reportDefinition) throws R2WException {
		// Loads the stored job to get its submission id and task name. A changed task name must
		// still pass the reserved-name check, while an unchanged one is accepted as is.
		SchedulerJobBO populatedJob = getJob(catalog, jobBO.getId());
		int submissionId = populatedJob.getSubmissionId();
		String existingTaskName = populatedJob.getTaskName();
		if (!existingTaskName.equals(jobBO.getTaskName())){
			checkTaskName(jobBO.getTaskName());
		}

		// Only a job with a positive submission id can be rescheduled. It is resubmitted under
		// that id with report definition id 0, passing the stored task name in the definition-name
		// argument. reportDefinition is used only in the error log.
		if (submissionId > 0) {
			createJob(catalog, jobBO, 0, existingTaskName, submissionId, false);
		} else {
			logger.error("Attempted to update schedule for job " + reportDefinition.getJobName()
					+ " but submission id does not exist");
			throw new CronacleJobSchedulerException();
		}
	}

	/**
	 * An exact, case-sensitive match against the reserved names throws IllegalNameException.
	 */
	private void checkTaskName(String taskName) throws IllegalNameException {
		if(getReservedJobNames().contains(taskName)){
			throw new IllegalNameException(taskName);
		}
	}

	/**
	 * Builds a new set on every call from the scheduler constants plus the system reports
	 * definition name.
	 */
	private Collection<String> getReservedJobNames() {
		Set<String> reservedNames = new HashSet<String>();
		Collections.addAll(reservedNames, SchedulerConstants.INTERNAL_JOB_NAMES);
		Collections.addAll(reservedNames, SchedulerConstants.SYSTEM_JOB_NAMES);
		reservedNames.add("R2W_System_Reports");
		return reservedNames;
	}

	@Override
	public void createJob(CatalogBO catalog, SchedulerJobBO jobBO,
						  int reportDefinitionId, String jobDefinitionName, int submissionId, boolean holdJob)
			throws CronacleJobSchedulerException {

		Calendar currentCalendar = new GregorianCalendar();
		currentCalendar.setTime(new Date());

		Calendar startCalendar = new GregorianCalendar();
		startCalendar.setTime(jobBO.getStartDate());
		// The midnight calendar has zero hours, minutes, seconds and milliseconds. The difference
		// is therefore the start's offset within its day: a start at 02:30:15.000 gives 9,015,000
		// ms.
		Calendar midnightOfStartCalendar = new GregorianCalendar(startCalendar.get(Calendar.YEAR),
				startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH),
				0, 0, 0);
		long timeOfDay = startCalendar.getTimeInMillis() - midnightOfStartCalendar.getTimeInMillis();

		Calendar endCalendar = null;

		if (jobBO.getEndDate() != null) {
			endCalendar = new GregorianCalendar();
			endCalendar.setTime(jobBO.getEndDate());
		}

		long currentJobId= -1;
		// For an existing submission, the highest job id under it is passed to the script. The
		// value is -1 when the submission id is 0 or no job is found.
		if (submissionId != 0){
			currentJobId = getJobIdBySubmissionId(catalog, submissionId);
		}

		RedwoodScriptGenerator rsg = new RedwoodScriptGenerator();
		// Names carry the submission id, so every new submission (id 0) in a catalog uses the _0
		// names, while a resubmission uses its own.
		String twName = TIMEWINDOW_PREFIX + catalog.getId() + "_"
				+ submissionId;
		String sfName = SUBMITFRAME_PREFIX + catalog.getId() + "_"
				+ submissionId;

		// Recurrence data
		RecurrenceBO boRecurrence = jobBO.getRecurrence();

		// Defaults mean no weekday, week or day constraint (-1). A RecurrenceBO subclass not
		// matched below leaves the type null while recurrenceExists stays true.
		boolean recurrenceExists = true;
		RecurrenceBO.RecurrenceType recurranceType = null;
		long recurranceNbrOf = 0;
		long weekDayFrom = -1;
		long weekFrom = -1;
		long dayFrom = -1;
		if (boRecurrence != null) {
			if(boRecurrence instanceof DailyRecurrenceBO){
				recurranceType = RecurrenceBO.RecurrenceType.Days;
				recurranceNbrOf = new Long(
						((DailyRecurrenceBO) boRecurrence).getEveryNDays());
			} else if(boRecurrence instanceof WeeklyRecurrenceBO){
				// Weekly recurrence is sent as days. Every 2 weeks on weekday index 3 becomes
				// Days, count 14, weekDayFrom 3, and buildRecurrenceBO reverses it by dividing by
				// 7.
				recurranceType = RecurrenceBO.RecurrenceType.Days;
				recurranceNbrOf = new Long(
						((WeeklyRecurrenceBO) boRecurrence).getEveryNWeeks() * 7);
				weekDayFrom = ((WeeklyRecurrenceBO) boRecurrence)
						.getDayOfWeekIndex();
			} else if(boRecurrence instanceof MonthlyRecurrenceBO){
				// Monthly recurrence sets the weekday and week to 0 and carries the day of month
				// in dayFrom.
				recurranceType = RecurrenceBO.RecurrenceType.Months;
				recurranceNbrOf = new Long(
						((MonthlyRecurrenceBO) boRecurrence).getEveryNMonths());
				weekDayFrom = 0;
				weekFrom = 0;
				dayFrom = new Long(
						((MonthlyRecurrenceBO) boRecurrence).getDayOfMonth());
			} else if(boRecurrence instanceof HourlyRecurrenceBO) {
				recurranceType = RecurrenceBO.RecurrenceType.Hours;
				recurranceNbrOf = new Long(((HourlyRecurrenceBO) boRecurrence).getEveryNHours());
			} else if(boRecurrence instanceof ByMinutesRecurrenceBO) {
				recurranceType = RecurrenceBO.RecurrenceType.Minutes;
				recurranceNbrOf = new Long(((ByMinutesRecurrenceBO) boRecurrence).getEveryNMinutes());
			}
		} else {
			recurrenceExists = false;
		}

		// A first system-report submission is always held, whatever the caller passed, so the job
		// cannot run before the report definition knows its submission id.
		if (new SystemReportsJob().getJobDefinitionName().equalsIgnoreCase(jobDefinitionName)
				&& submissionId <= 0) {
			// create a held job if it's a system report job
			holdJob = true;
		}


		try {
			StringBuffer createScript = rsg.createJob("GLOBAL", twName,
					startCalendar, sfName, submissionId, catalog.getId(),
					holdJob, jobDefinitionName, endCalendar, recurrenceExists, recurranceType, recurranceNbrOf, timeOfDay,
					weekDayFrom, weekFrom, dayFrom, catalog.getName(), currentJobId, jobBO.getTaskName());

			// The script prints the new submission id. It is parsed only for the first
			// system-report submission.
			String submissionIdString = runCronacleScriptWithReturnValue(createScript);
			if (submissionId == 0
					&& "R2W_System_Reports".equalsIgnoreCase(jobDefinitionName)) {
				try {
					// Surrounding whitespace is trimmed. Any other non-numeric output becomes a
					// scheduler exception carrying the raw text.
					submissionId = Integer.valueOf(submissionIdString.trim());
				} catch (NumberFormatException nfe) {
					throw new CronacleJobSchedulerException(
							"Could not parse submission id: " + submissionIdString + " from script", nfe);
				}
				// update the report definition, then resubmit the job unheld
				updateJobForReport(catalog, submissionId, reportDefinitionId);
				// The recursive call has a positive submission id, so neither the forced hold nor
				// this branch applies again, and the recursion ends after one level.
				createJob(catalog, jobBO, reportDefinitionId, jobDefinitionName, submissionId, false);
			}
		} catch (CronacleScriptExecutionException cse) {
			throw new CronacleJobSchedulerException(cse);
		} catch (RWDBException rwdbe) {
			throw new CronacleJobSchedulerException(rwdbe);
		} catch (CronacleScriptGenerationException e) {
			throw new CronacleJobSchedulerException(e);
		}
	}

	/**
	 * Each script, script-with-result and query call goes through the same adapter, so replacing
	 * it with setCronacleToolkitAdapter reroutes all scheduler traffic.
	 */
	private void runCronacleScript(StringBuffer redwoodScript) throws CronacleJobSchedulerException, CronacleScriptExecutionException {
		getCronacleToolkitAdapter().runCronacleScript(redwoodScript);
	}

	private String runCronacleScriptWithReturnValue(StringBuffer redwoodScript) throws CronacleJobSchedulerException,
			CronacleScriptExecutionException {
		return getCronacleToolkitAdapter().runCronacleScriptWithReturnValue(redwoodScript);
	}

	private ToolResultSet executeCronacleQuery(String cronacleQuery) throws CronacleJobSchedulerException {
		return getCronacleToolkitAdapter().executeCronacleQuery(cronacleQuery);
	}
	
	/**
	 * Creates the default adapter on first use when none has been set.
	 */
	public CronacleToolkitAdapter getCronacleToolkitAdapter() {
		if(cronacleToolkitAdapter == null){
			cronacleToolkitAdapter = new CronacleToolkitAdapterImpl();
		}
		return cronacleToolkitAdapter;
	}
	
	public void setCronacleToolkitAdapter(CronacleToolkitAdapter cronacleToolkitAdapter){
		this.cronacleToolkitAdapter = cronacleToolkitAdapter;
	}
	
	/**
	 * Writes the submission id onto the report definition row in the catalog database. The
	 * connection is closed quietly even when the update fails, and database errors propagate as
	 * RWDBException.
	 */
	private void updateJobForReport(CatalogBO catalog, int submissionId,
			int rptDefnId) throws RWDBException {
		R2WConnection catalogConn = null;
		try {
			catalogConn = new RWDBHandler()
					.getCatalogConnection(catalog.getId());
			SystemReportDAO.updateSubmissionIdForReportDefinition(catalogConn,
					submissionId, rptDefnId);
		} finally {
			BaseDB.quietCloseConnection(catalogConn);
		}
	}

	@Override
	public long getJobIdBySubmissionId(CatalogBO catalog, int submissionId)
			throws CronacleJobSchedulerException {
		StringBuffer queryString = null;
		RedwoodScriptGenerator redwoodScriptGenerator = new RedwoodScriptGenerator();
		List<SchedulerJobBO> jobs = new ArrayList<SchedulerJobBO>();
		long maxJobId = -1;
		try {
			queryString = redwoodScriptGenerator.getJobBySubmissionId(
					catalog.getId(), submissionId);
			jobs = buildSchedulerJobs(catalog, queryString);
			if (jobs.size() > 0) {
				for (SchedulerJobBO job : jobs) {
					if (job.getId() > maxJobId) {
						maxJobId = job.getId();
					}
				}
				return maxJobId;
			}
		} catch (R2WException e) {
			logger.error(e.getMessage(), e);
			throw new CronacleJobSchedulerException(e);
		}

		if (logger.isDebugEnabled()) {
			logger.debug("Found JobId " + maxJobId + " for submissionId "
					+ submissionId + " in catalogId " + catalog.getId());
		}

		return maxJobId;

	}

	@Override
	public List<SchedulerJobBO> getAllJobs(CatalogBO catalog)
			throws R2WException {
		StringBuffer queryString = null;
		try {
			queryString = new RedwoodScriptGenerator()
					.getAllJobs(catalog.getId());
			return buildUnpopulatedSchedulerJobs(catalog, queryString);
		} catch (CronacleScriptGenerationException sse) {
			logger.error(sse.getMessage(), sse);
			throw new CronacleJobSchedulerException(sse);
		}
	}

	/**
	 * Gets all scheduled job summaries for the given <code>catalog</code>
	 * 
	 * @param catalog
	 * @return a list of job summaries (could be empty, won't be null)
	 * @throws RetrieveScheduledJobException
	 */
	@Override
	public List<SchedulerJobSummaryBO> getAllJobSummaries(CatalogBO catalog)
			throws R2WException {
		List<SchedulerJobSummaryBO> jobSummaries = new ArrayList<SchedulerJobSummaryBO>();

		Map<Integer, List<SchedulerJobBO>> jobsBySubmissionId = getAllJobsBySubmissionId(catalog);
		for (Map.Entry<Integer, List<SchedulerJobBO>> entry : jobsBySubmissionId
				.entrySet()) {
			int submissionId = entry.getKey();
			List<SchedulerJobBO> jobs = entry.getValue();
			if(jobs.get(0).isInternalJob()){
				continue;
			}
			SchedulerJobSummaryBO jobSummary = new SchedulerJobSummaryBO();
			jobSummary.setSubmissionId(submissionId);
			jobSummaries.add(jobSummary);

			for (Iterator<SchedulerJobBO> stream = jobs.iterator(); stream
					.hasNext();) {
				SchedulerJobBO job = stream.next();

				// Only the last job in the group sets the task name, so a renamed task shows its
				// latest name.
				if (!stream.hasNext()) {
					// last element; grab task name and set it so it gets the
					// latest.
					jobSummary.setTaskName(job.getTaskName());
				}

				// The flags are ORed across the group: one system or permanent job marks the whole
				// summary.
				if (!jobSummary.isSystemJob() && job.isSystemJob()) {
					jobSummary.setSystemJob(true);
				}

				if (!jobSummary.isPermanentJob() && job.isPermanentJob()) {
					jobSummary.setPermanentJob(true);
				}

				// Overwritten by every running or finished job, so the value kept is the execution
				// time of the last such job in list order.
				if (job.getStatus().getState() == SchedulerJobStatus.State.RUNNING
						|| job.getStatus().getState() == SchedulerJobStatus.State.FINAL) {
					jobSummary.setLastExecutionTime(job.getExecutionTimeStamp());
				}

				// Every job whose status is not the SCHEDULED constant overwrites this, leaving
				// the id of the last such job in the group.
				if (job.getStatus() != SchedulerJobStatus.SCHEDULED) {
					jobSummary.setLastJobId(job.getId());
				}

				// Only the first scheduled job in the group sets the next run. Later scheduled
				// jobs are ignored once a time is set.
				if (jobSummary.getNextScheduledTime() == null
						&& job.isStatusScheduled()) {
					jobSummary.setNextScheduledJobId(job.getId());
					jobSummary.setNextScheduledTime(job
							.getExecutionTimeStamp());
				}

			}

			int reportDefinitionId = 0;
			R2WConnection con = null;
			try {
				con = new RWDBHandler().getCatalogConnection(catalog.getId());
				reportDefinitionId = SystemReportDAO
						.getReportIdBySubmissionId(con, submissionId);
				jobSummary.setSystemReportDefinitionId(reportDefinitionId);
			} catch (RWDBSQLException e) {
				throw new RetrieveScheduledJobException(e);
			} catch (RWDataSourceException e) {
				throw new RetrieveScheduledJobException(e);
			} finally {
				BaseDB.quietCloseConnection(con);
			}
		}
		return jobSummaries;
	}

	/**
	 * Each list keeps the order returned by getAllJobs. A submission id of 0, as returned for
	 * unparsable ids, forms its own group.
	 */
	private Map<Integer, List<SchedulerJobBO>> getAllJobsBySubmissionId(
			CatalogBO catalog) throws R2WException {
		List<SchedulerJobBO> allJobs = getAllJobs(catalog);
		Map<Integer, List<SchedulerJobBO>> allJobsBySubmissionId = new HashMap<Integer, List<SchedulerJobBO>>();
		for (SchedulerJobBO job : allJobs) {
			int submissionId = job.getSubmissionId();
			if (allJobsBySubmissionId.get(submissionId) == null) {
				allJobsBySubmissionId.put(submissionId,
						new ArrayList<SchedulerJobBO>());
			}
			allJobsBySubmissionId.get(submissionId).add(job);
		}
		return allJobsBySubmissionId;
	}

	/**
	 * Maps the recurrence-bearing query layout. Column 1 is the unit type; 2 to 5 are day, week,
	 * weekday and interval; 6 creation date; 7 job id; 8 status; 9 and 10 start and end; 11
	 * scheduled start; 12 next execution; 13 recurrence count; 14 submission id; 16 definition
	 * name; 17 task name. Column 15 is never read.
	 */
	private List<SchedulerJobBO> buildSchedulerJobs(CatalogBO catalog,
			StringBuffer queryString) throws CronacleJobSchedulerException {
		List<SchedulerJobBO> jobs = new ArrayList<SchedulerJobBO>();
		ToolResultSet rs = null;
		try {

			try {
				logger.debug("About to run buildSchedulerJobs for query "
						+ queryString);
				rs = executeCronacleQuery(queryString.toString());
				if ((rs != null) && (logger.isDebugEnabled())
						&& (rs.getMetaData() != null)) {
					for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
						logger.debug("rs shows "
								+ rs.getMetaData().getColumnClassName(i)
								+ " for getColumnClassName for column " + i);
						logger.debug("rs shows "
								+ rs.getMetaData().getColumnLabel(i)
								+ " for getColumnLabel for column " + i);
						logger.debug("rs shows "
								+ rs.getMetaData().getColumnTypeName(i)
								+ " for getColumnTypeName for column " + i);
					}
				}

				int rowCounter = 1;
				while (rs.next()) {
					if ((rs != null) && (logger.isDebugEnabled())
							&& (rs.getMetaData() != null)) {
						for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
							logger.debug("String value for row " + rowCounter
									+ " column " + i + " is '" + rs.getString(i)
									+ "'");
						}
					}
					rowCounter++;

					String subFrmElemType = rs.getString(1);

					RecurrenceBO recurrence = null;

					// A blank unit type means a one-off job: recurrence, start and end dates all
					// stay null.
					if ((subFrmElemType != null)
							&& (subFrmElemType.length() > 0)) {
						int dayFrom = convertLongToInt(rs.getLong(2));
						int weekFrom = convertLongToInt(rs.getLong(3));
						int weekdayFrom = convertLongToInt(rs.getLong(4));
						int everyNumberOf = convertLongToInt(rs.getLong(5));
						recurrence = buildRecurrenceBO(subFrmElemType, dayFrom,
								weekFrom, weekdayFrom, everyNumberOf);
					}

					Date creationDate = convertStringToDate(rs.getString(6));
					long jobId = rs.getLong(7);
					String jobStatus = rs.getString(8);
					Date startDate = null;
					Date endDate = null;
					String submissionIdString;
					String taskName;
					if ((subFrmElemType != null)
							&& (subFrmElemType.length() > 0)) {
						startDate = convertStringToDate(rs.getString(9));
						endDate = convertStringToDate(rs.getString(10));
					}
					Date scheduledStartDate = convertStringToDate(rs
							.getString(11));
					Date nextExecutionDate = convertStringToDate(rs
							.getString(12));
					int recurrenceCount = convertLongToInt(rs.getLong(13));
					submissionIdString = rs.getString(14);
					String jobDefinitionName = rs.getString(16);
					taskName = rs.getString(17);
					int submissionId = convertStringToInt(submissionIdString);

					// Strips a trailing _<digits> so the name matches ALL_JOBS keys and other
					// comparisons.
					jobDefinitionName = getBaseJobDefinitionName(jobDefinitionName);

					// Each row opens a catalog connection for its report definition id, so a
					// database failure on any row aborts the whole list.
					SchedulerJobBO job = buildSchedulerJob(catalog.getId(),
							recurrence, creationDate, jobId, jobStatus,
							startDate, endDate, scheduledStartDate,
							nextExecutionDate, recurrenceCount, submissionId,
							jobDefinitionName, taskName);

					jobs.add(job);
				}
			} catch (R2WException e) {
				logger.error(e.getMessage(), e);
				throw new CronacleJobSchedulerException(e);
			}
		} finally {
			// Closed in every case, including when mapping a row throws.
			getCronacleToolkitAdapter().quietClose(rs);
		}

		return jobs;
	}

	/**
	 * Maps the single-job query, whose columns differ from buildSchedulerJobs. Columns 1 to 8 are
	 * job id, definition name, submission id, task name, status, creation date, scheduled start
	 * and next execution; 9 is the unit type; 10 to 13 are the recurrence numbers; 14 and 15 the
	 * start and end; 16 the recurrence count.
	 */
	private SchedulerJobBO buildPopulatedSchedulerJob(CatalogBO catalog,
			StringBuffer queryString) throws CronacleJobSchedulerException {
		ToolResultSet rs = null;
		try {

			try {
				logger.debug("About to run buildPopulatedSchedulerJob for query: "
						+ queryString);
				rs = executeCronacleQuery(queryString.toString());
				if ((rs != null) && (logger.isDebugEnabled())
						&& (rs.getMetaData() != null)) {
					for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
						logger.debug("rs shows "
								+ rs.getMetaData().getColumnClassName(i)
								+ " for getColumnClassName for column " + i);
						logger.debug("rs shows "
								+ rs.getMetaData().getColumnLabel(i)
								+ " for getColumnLabel for column " + i);
						logger.debug("rs shows "
								+ rs.getMetaData().getColumnTypeName(i)
								+ " for getColumnTypeName for column " + i);
					}
				}

				// No row gives null rather than an exception, so callers such as getJob and
				// deleteAllJobsBySubmissionId must handle null.
				if (!rs.next()) {
					logger.error("No results returned. Expected a single result.");
					return null;
				}

				if ((logger.isDebugEnabled()) && (rs.getMetaData() != null)) {
					for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
						logger.debug("String value for row: 1, column: " + i
								+ " is '" + rs.getString(i) + "'");
					}
				}

				long jobId = rs.getLong(1);
				String jobDefinitionName = getBaseJobDefinitionName(rs.getString(2));
				int submissionId = convertStringToInt(rs.getString(3));
				String taskName = rs.getString(4);
				String jobStatus = rs.getString(5);
				Date creationDate = convertStringToDate(rs.getString(6));
				Date scheduledStartDate = convertStringToDate(rs.getString(7));
				Date nextExecutionDate = convertStringToDate(rs.getString(8));
				String unitType = rs.getString(9);
				RecurrenceBO recurrence = null;
				Date startDate = null;
				Date endDate = null;
				if (unitType != null && unitType.length() > 0) {
					int dayFrom = convertLongToInt(rs.getLong(10));
					int weekFrom = convertLongToInt(rs.getLong(11));
					int weekdayFrom = convertLongToInt(rs.getLong(12));
					int everyNumberOf = convertLongToInt(rs.getLong(13));
					recurrence = buildRecurrenceBO(unitType, dayFrom, weekFrom,
							weekdayFrom, everyNumberOf);
					startDate = convertStringToDate(rs.getString(14));
					endDate = convertStringToDate(rs.getString(15));
				}
				int recurrenceCount = convertLongToInt(rs.getLong(16));
				SchedulerJobBO job = buildSchedulerJob(catalog.getId(),
						recurrence, creationDate, jobId, jobStatus, startDate,
						endDate, scheduledStartDate, nextExecutionDate,
						recurrenceCount, submissionId, jobDefinitionName,
						taskName);

				// Extra rows are only logged. The first row is the one returned.
				if (rs.next()) {
					logger.error("More than one result returned. Expected a single result.");
				}
				return job;

			} catch (R2WException e) {
				logger.error(e.getMessage(), e);
				throw new CronacleJobSchedulerException(e);
			}
		} finally {
			getCronacleToolkitAdapter().quietClose(rs);
		}
	}

	/**
	 * Reads the six-column layout used by getAllJobs and builds one lightweight job per row,
	 * without database lookups.
	 */
	private List<SchedulerJobBO> buildUnpopulatedSchedulerJobs(
			CatalogBO catalog, StringBuffer queryString) throws R2WException{
		List<SchedulerJobBO> jobs = new ArrayList<SchedulerJobBO>();
		ToolResultSet trs = null;
		try {

			try {
				logger.debug("About to run buildUnpopulatedSchedulerJobs for query "
						+ queryString);
				trs = executeCronacleQuery(queryString.toString());

				if ((trs != null) && (logger.isDebugEnabled())
						&& (trs.getMetaData() != null)) {
					for (int i = 1; i <= trs.getMetaData().getColumnCount(); i++) {
						logger.debug("rs shows "
								+ trs.getMetaData().getColumnClassName(i)
								+ " for getColumnClassName for column " + i);
						logger.debug("rs shows "
								+ trs.getMetaData().getColumnLabel(i)
								+ " for getColumnLabel for column " + i);
						logger.debug("rs shows "
								+ trs.getMetaData().getColumnTypeName(i)
								+ " for getColumnTypeName for column " + i);
					}
				}

				int rowCounter = 1;
				while (trs.next()) {
					if ((trs != null) && (logger.isDebugEnabled())
							&& (trs.getMetaData() != null)) {
						for (int i = 1; i <= trs.getMetaData().getColumnCount(); i++) {
							logger.debug("String value for row " + rowCounter
									+ " column " + i + " is '" + trs.getString(i)
									+ "'");
						}
					}
					rowCounter++;
					jobs.add(buildUnpopulatedSchedulerJob(trs));
				}
			} catch (R2WException e) {
				logger.error(e.getMessage(), e);
				throw new CronacleJobSchedulerException(e);
			}
		} finally {
			getCronacleToolkitAdapter().quietClose(trs);
		}

		return jobs;
	}

	/**
	 * Columns 1 to 6 are job id, definition name, submission id, task name, status and scheduled
	 * start.
	 */
	private SchedulerJobBO buildUnpopulatedSchedulerJob(ToolResultSet trs) {
		long jobId = trs.getLong(1);
		String jobDefinitionName = getBaseJobDefinitionName(trs.getString(2));
		int submissionId = convertStringToInt(trs.getString(3));

		String taskName = trs.getString(4);
		String jobStatus = trs.getString(5);
		Date scheduledStartDate = convertStringToDate(trs.getString(6));

		return buildSchedulerJob(jobId, jobDefinitionName, submissionId,
				taskName, jobStatus, scheduledStartDate);
	}

	/**
	 * Null maps to 0. Values outside the int range keep only their low 32 bits, as intValue does.
	 */
	private int convertLongToInt(Long aLong) {
		if (aLong == null) {
			return 0;
		}
		return aLong.intValue();
	}

	/**
	 * Null, blank or non-numeric text, including text with spaces such as " 12", logs an error and
	 * yields 0.
	 */
	private int convertStringToInt(String aString) {
		try {
			return Integer.valueOf(aString);
		} catch (NumberFormatException e) {
			logger.error(e.getMessage());
			return 0;
		}
	}

	/**
	 * Expects the form year/month/day hour:minute:second,millis zone, parsed in the default
	 * locale. Blank input, or text that fails to parse, yields null, and only a failed parse is
	 * logged.
	 */
	private Date convertStringToDate(String dateString) {
		if (StringUtils.isNotBlank(dateString)) {
			try {
				return (new SimpleDateFormat("yyyy/MM/dd HH:mm:ss,SSS z"))
						.parse(dateString);
			} catch (ParseException e) {
				logger.error("Can't parse date from scheduler: " + dateString, e);
			}
		}
		return null;
	}

	/**
	 * Removes a trailing underscore followed by digits: "SubscriptionJob_12" becomes
	 * "SubscriptionJob". "A_B" and "Name_" stay unchanged, because their suffixes are not numeric
	 * or are empty.
	 */
	private String getBaseJobDefinitionName(String jobDefinitionName) {
		if (jobDefinitionName == null) {
			return null;
		}
		String suffix = jobDefinitionName.substring(jobDefinitionName.lastIndexOf("_") + 1);
		//check to see if it has a trailing underscore/number
		if (suffix.length() > 0 && StringUtils.isNumeric(suffix)) {
			jobDefinitionName = jobDefinitionName.substring(0,
					jobDefinitionName.lastIndexOf("_"));
		}
		return jobDefinitionName;
	}

	/**
	 * Reverses the mapping in createJob. The type must be non-null, which callers ensure by
	 * checking its length first, and an unknown type gives null.
	 */
	private RecurrenceBO buildRecurrenceBO(String type, int dayFrom,
			int weekFrom, int weekDayFrom, int everyNumberOf) {
		RecurrenceBO recurrence = null;
		if (type.equals(RecurrenceBO.RecurrenceType.Hours.toString())) {
			recurrence = new HourlyRecurrenceBO();
			((HourlyRecurrenceBO) recurrence).setEveryNHours(everyNumberOf);

		} else if (type.equals(RecurrenceBO.RecurrenceType.Minutes.toString())) {
			recurrence = new ByMinutesRecurrenceBO();
			((ByMinutesRecurrenceBO) recurrence).setEveryNMinutes(everyNumberOf);
		}

		else if (type.equals(RecurrenceBO.RecurrenceType.Days.toString())) {
			// A positive weekday marks a weekly recurrence. The day count is divided by 7 using
			// integer division, so 14 becomes 2 weeks, and a weekday of 0 or less is read as
			// daily.
			if (weekDayFrom > 0) {
				recurrence = new WeeklyRecurrenceBO();
				everyNumberOf = everyNumberOf / 7;
				((WeeklyRecurrenceBO) recurrence).setEveryNWeeks(everyNumberOf);
				((WeeklyRecurrenceBO) recurrence)
						.setDayOfWeek(WeeklyRecurrenceBO.DayOfWeek
								.fromCronacleIndex(weekDayFrom));
			} else {
				recurrence = new DailyRecurrenceBO();
				((DailyRecurrenceBO) recurrence).setEveryNDays(everyNumberOf);
			}

		} else if (type.equals(RecurrenceBO.RecurrenceType.Months.toString())) {
			recurrence = new MonthlyRecurrenceBO();
			((MonthlyRecurrenceBO) recurrence).setEveryNMonths(everyNumberOf);
			((MonthlyRecurrenceBO) recurrence).setDayOfMonth(dayFrom);
		}
		return recurrence;
	}

	/**
	 * Builds a fully populated job and looks up its report definition id in the catalog database.
	 * The job's start date is taken from the creation date, and database failures become
	 * RetrieveScheduledJobException after being logged.
	 */
	private SchedulerJobBO buildSchedulerJob(int catalogId,
			RecurrenceBO recurrence, Date createDate, long jobId,
			String jobStatus, Date startDate, Date endDate,
			Date scheduledStartTime, Date nextExecutionTimeStamp,
			int recurrenceCount, int submissionId, String jobDefinitionName,
			String taskName) throws RetrieveScheduledJobException {
		SchedulerJobBO job = new SchedulerJobBO();
		job.setStartDate(createDate);
		job.setEndDate(endDate);
		job.setRecurrence(recurrence);

		job.setCreateDate(createDate);
		job.setId(jobId);
		job.setSubmissionId(submissionId);
		job.setStatus(SchedulerJobStatus.fromSchedulerString(jobStatus));
		job.setExecutionTimeStamp(scheduledStartTime);
		job.setRecurrenceCount(recurrenceCount);
		job.setJobDefinitionName(jobDefinitionName);
		job.setTaskName(taskName);

		int reportDefinitionId = 0;
		R2WConnection con = null;
		try {
			con = new RWDBHandler().getCatalogConnection(catalogId);
			reportDefinitionId = SystemReportDAO.getReportIdBySubmissionId(con,
					submissionId);
			logger.debug("SubmissionId: " + submissionId + " "
					+ jobDefinitionName);
			job.setReportDefinitionId(reportDefinitionId);
		} catch (RWDBSQLException e) {
			logger.error(e.getMessage());
			throw new RetrieveScheduledJobException(e);
		} catch (RWDataSourceException e) {
			logger.error(e.getMessage());
			throw new RetrieveScheduledJobException(e);
		} finally {
			BaseDB.quietCloseConnection(con);
		}

		return job;
	}

	/**
	 * Lightweight builder used for getAllJobs rows. It sets no dates beyond the scheduled start
	 * and no report definition id.
	 */
	private SchedulerJobBO buildSchedulerJob(long jobId,
			String jobDefinitionName, int submissionId, String taskName,
			String jobStatus, Date scheduledStartTime) {
		SchedulerJobBO job = new SchedulerJobBO();
		job.setId(jobId);
		job.setJobDefinitionName(jobDefinitionName);
		job.setSubmissionId(submissionId);
		job.setTaskName(taskName);
		job.setStatus(SchedulerJobStatus.fromSchedulerString(jobStatus));
		job.setExecutionTimeStamp(scheduledStartTime);
		return job;
	}

	@Override
	public List<SchedulerJobBO> getJobHistory(CatalogBO catalog, long jobId)
			throws R2WException {
		List<SchedulerJobBO> jobs = new ArrayList<SchedulerJobBO>();

		// get all jobs by the submission id
		SchedulerJobBO latestJob = getJob(catalog, jobId);
		if ((latestJob != null) && (latestJob.getSubmissionId() > 0)) {
			RedwoodScriptGenerator redwoodScriptGenerator = new RedwoodScriptGenerator();
			try {
				StringBuffer queryString = redwoodScriptGenerator
						.getAllJobsBySubmissionId(latestJob.getSubmissionId());
				jobs = buildSchedulerJobs(catalog, queryString);
			} catch (CronacleScriptGenerationException e) {
				logger.error(e.getMessage(), e);
				throw new CronacleJobSchedulerException(e);
			}
		}
		return jobs;
	}

	@Override
	public SchedulerJobBO getJob(CatalogBO catalog, long jobId)
			throws R2WException {

		try {
			StringBuffer queryString = new RedwoodScriptGenerator().getJob(
					catalog.getId(), jobId);
			return buildPopulatedSchedulerJob(catalog, queryString);
		} catch (CronacleScriptGenerationException e) {
			logger.error(e.getMessage(), e);
			throw new CronacleJobSchedulerException(e);
		}
	}

	@Override
	public List<SchedulerJobBO> getSubscriptionJob(CatalogBO catalog)
			throws R2WException {

		return getAllJobsByName(catalog, new SubscriptionJob()
				.getJobDefinitionName());
	}

	/**
	 * Returns fully populated jobs whose definition name matches, each with its report definition
	 * id looked up.
	 */
	List<SchedulerJobBO> getAllJobsByName(CatalogBO catalog, String jobDefinitionName)
			throws CronacleJobSchedulerException{
		List<SchedulerJobBO> jobs = new ArrayList<SchedulerJobBO>();
		RedwoodScriptGenerator redwoodScriptGenerator = new RedwoodScriptGenerator();
		try {
			StringBuffer queryString = redwoodScriptGenerator.getJobsByName(
					jobDefinitionName, catalog.getId());
			jobs = buildSchedulerJobs(catalog, queryString);

			return jobs;
		} catch (CronacleScriptGenerationException e) {
			logger.error(e.getMessage(), e);
			throw new CronacleJobSchedulerException(e);
		}
	}

	@Override
	public List<SchedulerJobBO> getRetentionJob(CatalogBO catalog)
			throws R2WException {

		return getAllJobsByName(catalog, new VersionRetentionJob()
				.getJobDefinitionName());
	}

	@Override
	public List<SchedulerJobBO> getBootJob(CatalogBO catalog)
			throws R2WException {

		return getAllJobsByName(catalog, new ScheduleBootJob()
				.getJobDefinitionName());
	}

	@Override
	public void deleteAllJobsBySubmissionId(final CatalogBO catalog,
			final int submissionId) throws CronacleJobSchedulerException {

			try {
				// check for R2W system job. Can't delete
				long jobId = getJobIdBySubmissionId(catalog, submissionId);
				SchedulerJobBO sjob = getJob(catalog, jobId);
				if (sjob != null && sjob.isPermanentJob()) {
					logger.error("Can't delete the scheduler job: "
							+ sjob.getTaskName() + " since it is a R2W System Job");

						throw new CronacleJobSchedulerException("Can't delete the scheduler job: "
								+ sjob.getTaskName() + " since it is a R2W System Job");
				}
			} catch (R2WException e) {
				logger.error(e.getMessage(), e);
				throw new CronacleJobSchedulerException(e);
			}

		final int catalogId = catalog.getId();
		logger.debug("Begin deleting all jobs for catalog id: " + catalogId + " and submission id: " + submissionId);


		try {
			StringBuffer queryString = new RedwoodScriptGenerator().deleteAllJobsBySubmissionId(catalogId, submissionId);
			runCronacleScript(queryString);
		} catch (CronacleScriptGenerationException sse) {
			throw new CronacleJobSchedulerException(sse);
		} catch (CronacleScriptExecutionException cse) {
			throw new CronacleJobSchedulerException(cse);
		}

		callCatalog(catalogId, new R2WConnectionAction<Void>() {
			@Override
			public Void execute(R2WConnection conn) throws R2WException {
				// Only a positive report id is updated. Its submission id is set to null so the
				// definition no longer counts as scheduled.
				int reportId = SystemReportDAO.getReportIdBySubmissionId(conn, submissionId);
				if (reportId > 0) {
					logger.debug("Unsetting submission id for report definition id: " + reportId);

					SystemReportDAO.updateSubmissionIdForReportDefinition(conn, null, reportId);
				}

				return null;
			}
		});

		logger.debug("Deleted all jobs for catalog id: " + catalogId + " and submission id: " + submissionId);
	}

	@Override
	public void executeNow(CatalogBO catalog, SchedulerJobBO jobBO,
			int reportDefinitionId, String jobDefinitionName, int submissionId)
			throws CronacleJobSchedulerException {
		Calendar currentCalendar = new GregorianCalendar();
		currentCalendar.setTime(new Date());

		Calendar startCalendar = new GregorianCalendar();
		startCalendar.setTime(jobBO.getStartDate());

		Calendar endCalendar = null;

		if (jobBO.getEndDate() != null) {
			endCalendar = new GregorianCalendar();
			endCalendar.setTime(jobBO.getEndDate());
		}

		// The latest job id of an existing submission goes into the script. The value is -1 for
		// submission id 0.
		long currentJobId= -1;
		if (submissionId != 0){
			currentJobId = getJobIdBySubmissionId(catalog, submissionId);
		}

		RedwoodScriptGenerator rsg = new RedwoodScriptGenerator();

		try {
			StringBuffer createScript = rsg.executeNow("GLOBAL",
					startCalendar, submissionId, catalog.getId(),
					jobDefinitionName, endCalendar, catalog.getName(), currentJobId, jobBO.getTaskName());

			runCronacleScript(createScript);

			updateJobForReport(catalog, submissionId, reportDefinitionId);

		} catch (CronacleScriptGenerationException csge) {
			throw new CronacleJobSchedulerException(csge);
		} catch (CronacleScriptExecutionException csee) {
			throw new CronacleJobSchedulerException(csee);
		} catch (RWDBException rwdbe) {
			throw new CronacleJobSchedulerException(rwdbe);
		}

	}

	@Override
	public int getSubmissionId(CatalogBO catalog, long jobId)
			throws R2WException {
		StringBuffer queryString = null;
		RedwoodScriptGenerator redwoodScriptGenerator = new RedwoodScriptGenerator();
		int submissionId = 0;
		ToolResultSet rs = null;
		try {
			queryString = redwoodScriptGenerator.getJob(
					catalog.getId(), jobId);
			rs = executeCronacleQuery(queryString.toString());
			// the job query returns the submission id in column 3
			while (rs.next() && ((submissionId <= 0))) {
				String submissionIdString = rs.getString(3);
				submissionId = convertStringToInt(submissionIdString);
			}
		} catch (CronacleScriptGenerationException e) {
			logger.error(e.getMessage(), e);
			throw new CronacleJobSchedulerException(e);
		} catch (R2WException e) {
			logger.error(e.getMessage(), e);
			throw new CronacleJobSchedulerException(e);
		} finally {
			getCronacleToolkitAdapter().quietClose(rs);
		}

		return submissionId;
	}

	@Override
	public String[] getSystemAndInternalJobs() {
		String[] results = new String[SYSTEM_AND_INTERNAL_JOBS.size()];

		int i = 0;
		for (SystemJob job : SYSTEM_AND_INTERNAL_JOBS) {
			results[i++] = job.getJobDefinitionName();
		}
		return results;
	}

	/**
	 * Check if the passed in url is valid.
	 * 
	 * @param url
	 * @return true if url is valid.
	 */
	@Override
	public boolean isWebServiceValid(URL url) {
		try {
			URLConnection urlConnection = url.openConnection();
			if (urlConnection.getContent() == null) {
				return false;
			} else {
				return true;
			}
		} catch (IOException e) {
			logger.error("Unable to connect to URL " + url, e);
			return false;
		}
	}

	@Override
	public boolean reinitalizeContext() {
		return true;
	}

	static SchedulerManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Excludes ScheduleBootJob; createCronacleBootJobDef passes null instead to register it.
	 */
	private void createJobDefinition(SystemJob jobDefinition)
			throws CronacleJobSchedulerException {
		createJobDefinition(jobDefinition, ScheduleBootJob.class);
	}

	/**
	 * Create an arbitrary job definition
	 * 
	 * @param jobDefinition
	 * @param notAllowed
	 * @throws CronacleJobSchedulerException
	 */
	private void createJobDefinition(SystemJob jobDefinition, Class<?> notAllowed)
			throws CronacleJobSchedulerException {
		if (notAllowed != null
				&& jobDefinition.getClass().isAssignableFrom(notAllowed)) {
			return;
		}

		RedwoodScriptGenerator rsg = new RedwoodScriptGenerator();

		try {
			StringBuffer createScript = rsg.createJobDefinition(
					jobDefinition, getCronacleUser());
			runCronacleScript(createScript);
		} catch (CronacleScriptGenerationException e) {
			throw new CronacleJobSchedulerException(e);
		} catch (CronacleScriptExecutionException cse) {
			throw new CronacleJobSchedulerException(cse);
		}
	}

	@Override
	public void runJob(CatalogBO catalog, long jobId, int submissionId,
			String jobDefinitionName) throws CronacleJobSchedulerException {
		// Strips a numeric suffix so the name matches an ALL_JOBS key in instantiate.
		jobDefinitionName = getBaseJobDefinitionName(jobDefinitionName);

		// Skip a jobId that was already submitted; refuse a submissionId
		// whose previous run is still in progress.
		synchronized (runningJobIds) {
			if (runningJobIds.contains(jobId)) {
				logger.warn("Job with jobId: " + jobId
						+ " has been submitted already.");
				return;
			}
		}

		synchronized (runningJobSubmissionIds) {
			if (runningJobSubmissionIds.contains(submissionId)) {
				String message = "Job with submissionId: "
					+ submissionId
					+ " hasn't finished from the previous run.  Can't start until that run is complete.";
				logger.warn(message);
				throw new CronacleJobSchedulerException(message);	
			}
		}

		synchronized (runningJobIds) {
			runningJobIds.add(jobId);
		}

		synchronized (runningJobSubmissionIds) {
			runningJobSubmissionIds.add(submissionId);
		}

		// A fresh instance per run, so the JobInfo set below belongs only to this run.
		final SystemJob jobToRun = instantiate(jobDefinitionName);
		Thread threadToRun = new Thread(new Runnable() {
			@Override
			public void run() {
				// Stays ERROR when runJob throws, so a failed job is still reported to the
				// scheduler.
				SchedulerJobStatus result = SchedulerJobStatus.ERROR;				
				synchronized (recentlyRunJobs) {
					// A job id found in the recent-run cache is not run again. Its ids are
					// released and the thread ends without reporting a status.
					if (recentlyRunJobs.containsKey(jobId)) {
						synchronized (runningJobSubmissionIds) {
							runningJobSubmissionIds.remove(submissionId);
						}
						synchronized (runningJobIds) {
							runningJobIds.remove(jobId);
						}
						return;					
					}
					// Recorded before the job runs, so a second thread with the same id stops at
					// the check above.
					recentlyRunJobs.put(jobId, new Object());
				}
					
				try {
					try {
						jobToRun.setJobInfo(new JobInfo(submissionId, catalog
								.getId(), jobId));
						result = jobToRun.runJob();

					} catch (Exception e) {
						String message = "Unexpected error " + e.getMessage();
						logger.error(message, e);
					}
				} finally {
					// The ids are released before the status update, so the same submission may
					// start again while the update is still being retried.
					synchronized (runningJobSubmissionIds) {
						runningJobSubmissionIds.remove(submissionId);
					}

					synchronized (runningJobIds) {
						runningJobIds.remove(jobId);
					}
				}

				try {
					// Failures here are only logged. The job's run is not affected.
					updateJobExternalStatus(jobId, result);
				} catch (Exception e) {
					logger
							.error("Unable to update jobstatus in Cronacle. Run System_ForceJobStatusUnknown on job "
									+ jobId
									+ ". Contact support for details.");
				}
			}
		}, "Example R2W Job jobId=" + jobId + ", submissionId="
				+ submissionId + ", catalogId=" + catalog.getId()
				+ ", jobDefinitionName=" + jobDefinitionName);
		threadToRun.start();

		logger.info("Started " + threadToRun.getName());
	}
	/**
	 * Shared by every catalog and guarded by synchronizing on the set itself. Submission ids are
	 * not scoped by catalog.
	 */
	private static Set<Integer> runningJobSubmissionIds = new HashSet<Integer>();
	/**
	 * Job ids currently running in this process. cleanUpOrphanedJobs excludes them from the ids it
	 * marks unknown.
	 */
	private static Set<Long> runningJobIds = new HashSet<Long>();
	/**
	 * Job ids already run, sized 1000. runJob checks and fills it while holding the cache's own
	 * lock.
	 */
	private static RWLRUCache<Long, Object> recentlyRunJobs = new RWLRUCache<Long, Object>(1000); // we keep the last 1000

	@Override
	public void cleanUpOrphanedJobs(CatalogBO catalog) throws CronacleJobSchedulerException {
		logger.debug("Started cleaning up orphaned jobs for catalog: " + catalog.getId());
		List<Long> currentlyRunningJobIds = null;
		List<Long> jobIdsToCleanUp = null;

		// The scheduler query runs while holding the lock, so runJob cannot add or remove job ids
		// between the query and the subtraction.
		synchronized (runningJobIds) {
			logger.debug("Getting currently running job ids for catalog: " + catalog.getId());
			currentlyRunningJobIds = getCurrentlyRunningJobIds(catalog);
            
            /* skip jobs this instance is still running */
			jobIdsToCleanUp = new ArrayList<Long>(currentlyRunningJobIds);
			jobIdsToCleanUp.removeAll(runningJobIds);
		}

		logger.debug("Cleaning up orphaned jobs with ids: " + jobIdsToCleanUp.toString());
		cleanUpOrphanedJobs(catalog, jobIdsToCleanUp);
		logger.debug("Finished cleaning up orphaned jobs for catalog: " + catalog.getId());
	}

	/**
	 * Column 1 of each row is a job id that the scheduler reports as running in the catalog.
	 */
	List<Long> getCurrentlyRunningJobIds(CatalogBO catalog) throws CronacleJobSchedulerException {
		logger.debug("Starting getting currently running job ids for catalog: " + catalog.getId());
		List<Long> result = new ArrayList<Long>();

		try {
			StringBuffer queryString = new RedwoodScriptGenerator().getCurrentlyRunningJobIds(catalog.getId());
			ToolResultSet rs = executeCronacleQuery(queryString.toString());

			while (rs.next()) {
				result.add(rs.getLong(1));
			}
		} catch (CronacleScriptGenerationException e) {
				logger.error(e.getMessage(), e);
			throw new CronacleJobSchedulerException(e);
		} finally {
			logger.debug("Finished getting currently running job ids for catalog: " + catalog.getId());
		}
		return result;
	}

	/**
	 * Sends one script that sets every listed job to UNKNOWN. Generation or execution errors
	 * become scheduler exceptions.
	 */
	void cleanUpOrphanedJobs(CatalogBO catalog, List<Long> orphanedJobIds) throws CronacleJobSchedulerException {
		logger.debug("Starting cleaning up orphaned jobs with ids: " + orphanedJobIds.toString());

		try {
			StringBuffer updateScript = new RedwoodScriptGenerator().updateJobsExternalStatus(
					orphanedJobIds, SchedulerJobStatus.UNKNOWN);
			runCronacleScript(updateScript);
		} catch (CronacleScriptGenerationException | CronacleScriptExecutionException e) {
			throw new CronacleJobSchedulerException(e);
		} finally {
			logger.debug("Finished cleaning up orphaned jobs with ids: " + orphanedJobIds.toString());
		}
	}

	/**
	 * Looks up the template by definition name and creates a new instance through its no-argument
	 * constructor. An unknown name, or a class that cannot be created that way, raises a scheduler
	 * exception.
	 */
	private SystemJob instantiate(String jobDefinitionName)
			throws CronacleJobSchedulerException {
		SystemJob base = ALL_JOBS.get(jobDefinitionName);
		if (base == null) {
			String message = "Job definition: " + jobDefinitionName
					+ " is unknown";
			logger.error(message);
			throw new CronacleJobSchedulerException(new RuntimeException(message));
		}
		Class<?> c = base.getClass();
		try {
			return (SystemJob) (c.newInstance());
		} catch (Exception e) {
			String message = "Job definition: " + c.getName()
					+ " cannot be instantiated";
			logger.error(message);
			throw new CronacleJobSchedulerException(new RuntimeException(message));
		}
	}

	/**
	 * With no credentials map the user is ADMIN. A map without an auto_user entry yields null.
	 */
	private String getCronacleUser() {
		Map<String, String> credentials = getSchedulerIntegrationManager()
				.getCronacleCredentials();
		if (credentials != null) {
			return credentials.get("auto_user");
		} else {
			return ADMIN;
		}
	}

	private SchedulerIntegrationManager getSchedulerIntegrationManager() {
		return SchedulerManagerFactory.getSchedulerIntegrationManager();
	}

	/**
	 * Sends the job's final status to the scheduler and retries only while the error output
	 * contains "must be External". Each retry waits 5000 ms, for at most 15 attempts. Other errors
	 * are rethrown, and an interrupted wait returns without updating.
	 */
	void updateJobExternalStatus(long jobId, SchedulerJobStatus jobStatus)
			throws CronacleJobSchedulerException {
		StringBuffer updateScript;
		final int MAX = 15;

		try {
			RedwoodScriptGenerator rsg = new RedwoodScriptGenerator();
			updateScript = rsg
					.updateJobExternalStatus(jobId, jobStatus);

			for (int i = 1; i <= MAX; ++i) {
				try {
					runCronacleScript(updateScript);
					break;
				} catch (CronacleScriptExecutionException cse) {
					if (cse.getStdErrOut().contains("must be External")) {
						logger.debug(
								"Expected exception updating jobId: "
										+ jobId + ". Retry #" + (i + 1)
										+ " in 1 second.", cse);
						if (i > MAX) {
							throw new CronacleJobSchedulerException("Continued error attempting to update jobId: " + jobId, cse);
						}
						try {
							Thread.sleep(5000);
						} catch (InterruptedException ie) {
							logger.warn("Sleep interrupted", ie);
							return;
						}
					} else {
						throw new CronacleJobSchedulerException(cse);
					}
				}
			}

		} catch (CronacleScriptGenerationException e) {
			logger.error(e.getMessage(), e);
			throw new CronacleJobSchedulerException(e);
		}
	}

	@Override
	public void createCronacleCredentialProtocol() throws CronacleJobSchedulerException {
		String callbackURL;
		try {
			callbackURL = SettingsDB
					.getSystemSettingByLookupValue("r2w.system.run.jobs.on.server.url");
			RedwoodScriptGenerator rsg = new RedwoodScriptGenerator();
			StringBuffer updateScript = rsg.createCredentialProtocol(callbackURL);
			if(updateScript != null){
				runCronacleScript(updateScript);
			}
		} catch (CronacleScriptExecutionException cse) {
			throw new CronacleJobSchedulerException(cse);
		} catch (CronacleScriptGenerationException e) {
			logger.error(e.getMessage(), e);
			throw new CronacleJobSchedulerException(e);
		} catch (RWDBSQLException e) {
			logger.error(e.getMessage(), e);
			throw new CronacleJobSchedulerException(e);
		}
	}

	@Override
	public void createCronacleBootJobDef() throws R2WException {
		createJobDefinition(new ScheduleBootJob(), null);
	}

	@Override
	public int getReportDefinitionIdbySubmissionId(int catalogId, final int submissionId) throws R2WException {
		Integer result = callCatalog(catalogId, new R2WConnectionAction<Integer>() {
			@Override
			public Integer execute(R2WConnection con) throws R2WException {
				return SystemReportDAO.getReportIdBySubmissionId(con, submissionId);
			}
		});

		return result.intValue();
	}

	@Override
	public SchedulerJobBO getLatestJobBySubmissionId(int catalogId,
			int submissionId) throws R2WException {
		SchedulerJobBO rtn = null;
		R2WConnection controlConnection = null;

		try {
			controlConnection = new RWDBHandler().getControlConnection();
			CatalogBO catalogBO = CatalogTransformer
					.getCatalogBO(CatalogDAO.getCatalogById(controlConnection,
							catalogId));

			long latestJobId = getJobIdBySubmissionId(catalogBO, submissionId);
			if (latestJobId > 0) {
				List<SchedulerJobBO> jobHistory = getJobHistory(catalogBO,
						latestJobId);
				if (jobHistory.size() > 0) {
					rtn = jobHistory.get(jobHistory.size() - 1);
				} else {
					// get the job itself if we can't get the history
					rtn = getJob(catalogBO, latestJobId);
				}
			}
		} finally {
			// An SQLException on close is rethrown from finally, so it replaces any exception
			// already leaving the try block.
			try {
				if (controlConnection != null && !controlConnection.isClosed()) {
					controlConnection.close();
				}
			} catch (SQLException e) {
				logger.error("", e);
				throw new RWDataSourceException(e);
			}
		}

		return rtn;
	}

	@Override
	public boolean isReportDefinitionScheduled(int catalogId, final int reportDefinitionId) throws R2WException {
		Boolean result = callCatalog(catalogId, new R2WConnectionAction<Boolean>() {
			@Override
			public Boolean execute(R2WConnection con) throws R2WException {
				int submissionId = SystemReportDAO.getSubmissionIdByReportDefinitionId(con, reportDefinitionId);
				if (submissionId == -1) {
					return false;
				}

				// Only the id is set, which is all getAllJobs and its lightweight row mapping
				// read.
				CatalogBO catalog = new CatalogBO();
				catalog.setId(catalogId);
				List<SchedulerJobBO> allJobs = getAllJobs(catalog);

				for (SchedulerJobBO job : allJobs) {
					if (submissionId == job.getSubmissionId()) {
						return true;
					}
				}

				return false;
			}
		});
		return result.booleanValue();
	}

	@Override
	public void deleteAllJobsForReportDefinitionId(final CatalogBO catalog, final int reportDefinitionId) throws R2WException {
		callCatalog(catalog.getId(), new R2WConnectionAction<Void>() {
			@Override
			public Void execute(R2WConnection con) throws R2WException {
				int submissionId = SystemReportDAO.getSubmissionIdByReportDefinitionId(con, reportDefinitionId);
				if (submissionId <= 0) {
					return null;
				}

				deleteAllJobsBySubmissionId(catalog, submissionId);

				return null;
			}
		});
	}

	/**
	 * Opens a catalog connection, runs the action and closes the connection quietly in every case.
	 * A failure to connect becomes an unchecked RuntimeException, while an R2WException from the
	 * action is wrapped as a scheduler exception.
	 */
	private static <T> T callCatalog(int catalogId, R2WConnectionAction<T> action) throws CronacleJobSchedulerException{
		R2WConnection conn = null;

		try {
			try {
				conn = rwdbHandler.getCatalogConnection(catalogId);
			} catch (Throwable e) {
				throw new RuntimeException("Unable to get catalog connection ", e);
			}
			return action.execute(conn);

		} catch (R2WException re) {
			throw new CronacleJobSchedulerException(re);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
	}

	/**
	 * Callback given an open catalog connection. callCatalog closes that connection once the
	 * callback returns, so it must not be kept.
	 */
	private interface R2WConnectionAction<T> {
		public T execute(R2WConnection conn) throws R2WException;
	}

}
