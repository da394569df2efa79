package com.rensafen.r2w.scheduler.util;

import com.rensafen.r2w.domain.bo.SchedulerJobStatus;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.service.CronacleScriptGenerationException;
import com.rensafen.r2w.infrastructure.io.IOCloser;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.scheduler.bo.RecurrenceBO;
import com.rensafen.r2w.scheduler.jobs.SystemJob;
import com.rensafen.r2w.scheduler.manager.SchedulerManagerFactory;
import com.rensafen.r2w.settings.db.SettingsDB;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds scheduler scripts and SQL text from templates on the classpath, replacing each <KEY>
 * placeholder with a value; every public builder fills its own key set and returns the finished
 * text.
 */
public class RedwoodScriptGenerator {
	private static Logger logger = LoggerFactory.getRegisteredLogger(RedwoodScriptGenerator.class, "(C) Copyright Example Vendor", "$Id$");
	/**
	 * Guards the one-time filling of scriptMap when several threads ask for a script at once.
	 */
	private static Object syncher = new Object();
	
	public static final String CREATE_CREDENTIAL_PROTOCOL = "createCredentialProtocol";
	public static final String CREATE_JOB = "createJob";
	public static final String CREATE_JOB_DEFINITION = "createJobDefinition";
	public static final String DELETE_ALL_JOBS_BY_SUBMISSION_ID = "deleteAllJobsBySubmissionId";
	public static final String DELETE_JOB = "deleteJob";
	public static final String EXECUTE_JOB_NOW = "executeJobNow";
	public static final String UPDATE_JOB_STATUS = "updateJobStatus";
	public static final String UPDATE_JOBS_STATUS = "updateJobsStatus";

	public static final String GET_ALL_JOBS = "getAllJobs";
	public static final String GET_ALL_JOBS_ACROSS_CATALOGS = "getAllJobsAcrossCatalogs";
	public static final String GET_ALL_JOBS_BY_SUBMISSION_ID = "getAllJobsBySubmissionId";
	public static final String GET_CURRENTLY_RUNNING_JOBS = "getCurrentlyRunningJobs";
	public static final String GET_JOB = "getJob";
	public static final String GET_JOB_BY_SUBMISSION_ID = "getJobBySubmissionId";
	public static final String GET_JOBS_BY_NAME = "getJobsByName";

	/**
	 * Maps each operation constant to its "path:version" entry; stays null until the first lookup
	 * fills it.
	 */
	private static Map<String,String> scriptMap = null;
	private static String scriptPathPrefix = "/com/rensafen/r2w/scheduler/";

	/*
	 * Identifies the path + ":" + version of the scripts to execute.
	 */
	private static String createCredentialProtocol_pathAndVersion = "rwscripts/CreateCredentialProtocol.txt:1";
	/**
	 * The path is relative to scriptPathPrefix; the part after the colon is the version used by
	 * getJobDefinitionNameForScheduler.
	 */
	private static String createJob_pathAndVersion = "rwscripts/CreateJob.txt:1";
	private static String createJobDefinition_pathAndVersion = "rwscripts/CreateJobDefinition.txt:1";
	private static String deleteAllJobsBySubmissionId_pathAndVersion = "rwscripts/DeleteAllJobsBySubmissionId.txt:1";
	private static String deleteJob_pathAndVersion = "rwscripts/DeleteJob.txt:1";
	private static String executeJobNow_pathAndVersion = "rwscripts/ExecuteJobNow.txt:1";
	private static String updateJobStatus_pathAndVersion = "rwscripts/UpdateJobStatus.txt:1";
	private static String updateJobsStatus_pathAndVersion = "rwscripts/UpdateJobsStatus.txt:1";

	/**
	 * Every entry under sql/ is read through getSQL, which ends each line with a newline.
	 */
	private static String getAllJobs_pathAndVersion = "sql/GetAllJobs.txt:1";
	private static String getAllJobsAcrossCatalogs_pathAndVersion = "sql/GetAllJobsAcrossCatalogs.txt:1";
	private static String getAllJobsBySubmissionId_pathAndVersion = "sql/GetAllJobsBySubmissionId.txt:1";
	private static String getCurrentlyRunningJobIds_pathAndVersion = "sql/GetCurrentlyRunningJobIds.txt:1";
	private static String getJob_pathAndVersion = "sql/GetJob.txt:1";
	private static String getJobBySubmissionId_pathAndVersion = "sql/GetJobBySubmissionId.txt:1";
	private static String getJobsByName_pathAndVersion = "sql/GetJobsByName.txt:1";

	/**
	 * Example: CREATE_JOB gives "/com/rensafen/r2w/scheduler/rwscripts/CreateJob.txt"; the leading
	 * slash makes the class loader resolve it from the classpath root.
	 */
	private String getScriptPath(String scriptName) {
		return (scriptPathPrefix + getScriptPathAndVersion(scriptName, 0));
	}

	/**
	 * Returns the text after the colon, "1" for every entry here.
	 */
	private String getScriptVersion(String scriptName) {
		return (getScriptPathAndVersion(scriptName, 1));
	}

	/**
	 * Index 0 is the path and 1 the version, so a path must not contain a colon or the parts
	 * shift.
	 */
	private String getScriptPathAndVersion(String scriptName, int index) {
		// scriptName must be one of the operation constants; other names have no entry in the map.
		String[] pathAndVersion = getScriptPathAndVersion(scriptName).split(":");
		return (pathAndVersion[index]);
	}

	private String getScriptPathAndVersion(String scriptName) {
		synchronized (syncher) {
			// The map is filled in a local and published only when complete, so the field never
			// holds a partly filled map.
			if (scriptMap == null) {
				// Lazy load
				HashMap<String,String> tempScriptMap = new HashMap<String,String>();

				tempScriptMap.put(CREATE_CREDENTIAL_PROTOCOL, createCredentialProtocol_pathAndVersion);
				tempScriptMap.put(CREATE_JOB, createJob_pathAndVersion);
				tempScriptMap.put(CREATE_JOB_DEFINITION, createJobDefinition_pathAndVersion);
				tempScriptMap.put(DELETE_ALL_JOBS_BY_SUBMISSION_ID, deleteAllJobsBySubmissionId_pathAndVersion);
				tempScriptMap.put(DELETE_JOB, deleteJob_pathAndVersion);
				tempScriptMap.put(EXECUTE_JOB_NOW, executeJobNow_pathAndVersion);
				tempScriptMap.put(UPDATE_JOB_STATUS, updateJobStatus_pathAndVersion);
				tempScriptMap.put(UPDATE_JOBS_STATUS, updateJobsStatus_pathAndVersion);

				tempScriptMap.put(GET_ALL_JOBS, getAllJobs_pathAndVersion);
				tempScriptMap.put(GET_ALL_JOBS_ACROSS_CATALOGS, getAllJobsAcrossCatalogs_pathAndVersion);
				tempScriptMap.put(GET_ALL_JOBS_BY_SUBMISSION_ID, getAllJobsBySubmissionId_pathAndVersion);
				tempScriptMap.put(GET_CURRENTLY_RUNNING_JOBS, getCurrentlyRunningJobIds_pathAndVersion);						
				tempScriptMap.put(GET_JOB, getJob_pathAndVersion);						
				tempScriptMap.put(GET_JOB_BY_SUBMISSION_ID, getJobBySubmissionId_pathAndVersion);
				tempScriptMap.put(GET_JOBS_BY_NAME, getJobsByName_pathAndVersion);

				scriptMap = tempScriptMap;
			}
		}
		return (scriptMap.get(scriptName));
	}

	/**
	 * Lines are joined with '\n' between them and no newline after the last, so "a\r\nb\n" becomes
	 * "a\nb".
	 */
	private StringBuffer generateScript(String filePath, Map<String,String> replaceMap) throws CronacleScriptGenerationException {
		BufferedReader br = null;
		StringBuffer rawScript = new StringBuffer();

		try {
			br = getBufferedReader(filePath);
			String currentLine = null;
			boolean firstTime = true;
			while ((currentLine = br.readLine()) != null) {
				// Skips the separator before the first line only.
				if (firstTime) {
					firstTime = false;
				}
				else {
					rawScript.append('\n');				
				}
				rawScript.append(currentLine);
			}
			return (generateScript(rawScript, replaceMap));
		}
		catch (IOException e) {
			logger.error(e.getMessage());
			throw new CronacleScriptGenerationException(e);
		}
		finally {
			// Runs on success and failure alike.
			IOCloser.close(br);
		}
	}

	/**
	 * Builds the script that schedules one job; the table below lists the placeholders it fills.
	 */
	public StringBuffer createJob(String partition, String timeWindowName, Calendar startCalendar, String submitFrameName, 
			int submissionId, int catalogId, boolean holdJob, 
			String jobDefinitionName, Calendar endCalendar, boolean resetTimewindow, RecurrenceBO.RecurrenceType recurUnit, 
			long recurNbrOf, long timeOfDayInMs, long weekdayFrom, long weekFrom, long dayFrom, 
			String catalogName, long currentJobId, String taskName) throws CronacleScriptGenerationException {

		//	The following replacements are made
		//		| ID 				| value 	 | meaning
		//		| PARTITION 		| partition  	| name for partitionValue
		//		| TIME_WINDOW_NAME 	| timeWindow  	| name for timeWindow
		//		| SUBMIT_FRAME_NAME	| submitFrame  	| name for submitFrame
		//		| START_MILLIS 		| startDate		| start of the job
		//		| JOB_UNIQUE_ID		| currentJobId	| unique ID 
		//		| END_MILLIS 		| endDate 		| -1L if not given
		//		| RESET_TIMEWINDOW 	| true / false 	| if true, then the recurringUnit will be set 
		//		| RECUR_NBR_OF	 	| 			 	| value for recur; defaults to 1 ; only used when RESET_TIMEWINDOW is true
		//      | RECUR_UNIT		| Days... 		| units for recur; defaults to Days; only used when RESET_TIMEWINDOW is true
		//		| DEF_NAME 			| jobDefName 	| name of Cronacle job definition
		//		| RELEASE_JOB 		| true / false	| false when the job is held
		//		| SUBMISSION_ID		| 				| Used when deleting/searching for jobs
		//		| CATALOG_ID		| 				| Used when deleting/searching for jobs
		//		| DESCRIPTION		| 				| Catalog name, Catalog Id, and job definition name all separated by : so that it can be used in the getAllJobs method.
		//		| TIME_FROM         |               | The millis of the day at which the "watch for files" starts to watch
		//		| DAY_FROM          |               | The 1-7 day of the week on which the "watch for files" starts to watch
		//		| WEEKDAY_FROM      |               | The 1-7 weekday of the month on which the "watch for files" starts to watch
		//		| WEEK_FROM         |               | The 1-5 week of the month on which the "watch for files" starts to watch
		//		| CALLBACK_URL      |               | The URL used to callback to the server
		//		| TASK_NAME		 	|				| Name of task that creates the job


		Map<String, String> replaceMap = new HashMap<String, String>();
		replaceMap.put("PARTITION", partition);
		replaceMap.put("TIME_WINDOW_NAME", timeWindowName);
		replaceMap.put("SUBMIT_FRAME_NAME", submitFrameName);

		long startCalLong = startCalendar.getTimeInMillis();
		// The "L" suffix writes the value as a long literal in the script, e.g. 12345 becomes
		// "12345L".
		replaceMap.put("START_MILLIS", startCalLong + "L");
		replaceMap.put("JOB_UNIQUE_ID", currentJobId + "L");

		// A null end calendar becomes -1L, which the script reads as no end.
		if (endCalendar == null) {
			replaceMap.put("END_MILLIS", "-1L");
		}
		else {
			long endCalLong = endCalendar.getTimeInMillis();
			replaceMap.put("END_MILLIS", endCalLong + "L");
		}

		// Both branches fill RECUR_UNIT and RECUR_NBR_OF, so the template never keeps those
		// placeholders; without a reset, recurUnit and recurNbrOf are ignored.
		if (resetTimewindow) {
			replaceMap.put("RESET_TIMEWINDOW", "true");
			// recurUnit must be non-null whenever resetTimewindow is true.
			replaceMap.put("RECUR_UNIT", recurUnit.toString());
			replaceMap.put("RECUR_NBR_OF", recurNbrOf + "L");
		}
		else {
			replaceMap.put("RESET_TIMEWINDOW", "false");
			replaceMap.put("RECUR_UNIT", "Days");
			replaceMap.put("RECUR_NBR_OF", "1L");
		}

		// Adds the version suffix, e.g. "Nightly" becomes "Nightly_1", matching the name
		// createJobDefinition gives the definition.
		replaceMap.put("DEF_NAME", getJobDefinitionNameForScheduler(jobDefinitionName));

		// A held job is created but not released.
		if (holdJob) {
			replaceMap.put("RELEASE_JOB", "false");
		}
		else {
			replaceMap.put("RELEASE_JOB", "true");
		}
		// Unlike the millisecond and id values above, these ints are written without an "L"
		// suffix.
		replaceMap.put("SUBMISSION_ID", "" + submissionId);
		replaceMap.put("CATALOG_ID", "" + catalogId);
		// Keeps the unsuffixed job definition name, e.g. "Sales:7:Nightly"; a colon inside
		// catalogName would add another field.
		replaceMap.put("DESCRIPTION", catalogName + ":" + catalogId + ":" + jobDefinitionName);
		replaceMap.put("TIME_FROM", String.valueOf(timeOfDayInMs)+"L");
		replaceMap.put("DAY_FROM", dayFrom + "L");
		replaceMap.put("WEEKDAY_FROM", weekdayFrom + "L");
		replaceMap.put("WEEK_FROM", weekFrom + "L");
		// The empty-string concatenation turns a null taskName into "null".
		replaceMap.put("TASK_NAME", "" + taskName);
		replaceMap.put("CALLBACK_URL", getCallbackURL());

		return generateScript(getScriptPath(CREATE_JOB), replaceMap);
	}

	/**
	 * Builds the script that registers a job definition; CALLBACK_URL is added by generateScript.
	 */
	public StringBuffer createJobDefinition(SystemJob jobDefinition, String runAsUser) throws CronacleScriptGenerationException {
		//	The following replacements are made
		//		| ID 				| value 	 | meaning
		//		| DEF_NAME		 	| jobDefName 	| name of the job definition, suffixed with the script version
		//		| RUN_AS_USER 		| userName 		| user that runs the job
		//		| AUTH_HEADER 		| 		 		| to be used as authentication header
		//		| CALLBACK_URL		|        		| Server call back URL

		Map<String, String> replaceMap = new HashMap<String, String>();
		// Uses the same versioned name that createJob and executeNow put in DEF_NAME.
		replaceMap.put("DEF_NAME", getJobDefinitionNameForScheduler(jobDefinition.getJobDefinitionName()));
		// The header comes from whichever scheduler manager the factory currently returns.
		replaceMap.put("AUTH_HEADER", SchedulerManagerFactory.getSchedulerManager().getAuthenticationHeader());
		replaceMap.put("RUN_AS_USER", runAsUser);

		return generateScript(getScriptPath(CREATE_JOB_DEFINITION), replaceMap);
	}

	/**
	 * Unlike the line-joining generateScript, every line here, including the last, ends with '\n'.
	 */
	private StringBuffer getSQL(String filePath, Map<String,String> replaceMap) throws CronacleScriptGenerationException {
		BufferedReader br = null;
		StringBuffer rawScript = new StringBuffer();
		try {
			br = getBufferedReader(filePath);

			String currentLine = null;
			while ((currentLine = br.readLine()) != null) {
				rawScript.append(currentLine + "\n");
			}

			return (generateScript(rawScript, replaceMap));
		}
		catch (IOException e) {
			logger.error(e.getMessage());
			throw new CronacleScriptGenerationException(e);
		}
		finally {
			IOCloser.close(br);
		}
	}

	/**
	 * The path is resolved through this class's loader, and bytes are decoded with the platform
	 * default charset.
	 */
	private BufferedReader getBufferedReader(String filePath) {
		InputStream is = getClass().getResourceAsStream(filePath);
		InputStreamReader isr = new InputStreamReader(is);
		return new BufferedReader(isr);
	}

	/**
	 * Each key is applied in its own pass over the whole text, in HashMap iteration order;
	 * placeholders with no entry in the map stay as they are.
	 */
	private StringBuffer generateScript(StringBuffer sbIn, Map<String, String> replaceMap) throws CronacleScriptGenerationException {
		StringBuffer sbRtn = new StringBuffer(sbIn);
		// Sets CALLBACK_URL on the caller's map, read from the settings database on every call, so
		// every template can use it.
		replaceMap.put("CALLBACK_URL", getCallbackURL());

		// Replace every <KEY> placeholder with its value
		for (Map.Entry<String, String> entry : replaceMap.entrySet()) {
			// The key goes into the regex unquoted; the keys used here hold only capitals and
			// underscores.
			Pattern p = Pattern.compile("<" + entry.getKey() + ">");
			Matcher m = p.matcher(sbRtn);
			StringBuffer sb = new StringBuffer();
			while (m.find()) {
				// quoteReplacement makes '$' and '\' in values literal instead of group
				// references.
				m.appendReplacement(sb, Matcher.quoteReplacement(entry.getValue()));
			}
			m.appendTail(sb);
			// The next key's pass works on the text produced by this one.
			sbRtn = sb;
		}

		return sbRtn;
	}

	public StringBuffer getAllJobs(int catalogId) throws CronacleScriptGenerationException {
		//	The following replacements are made
		//		| ID 				| value 	 | meaning
		//		| CATALOG_ID		| 				| Used when deleting/searching for jobs

		Map<String, String> replaceMap = new HashMap<String, String>();
		replaceMap.put("CATALOG_ID", "" + catalogId);
		return getSQL(getScriptPath(GET_ALL_JOBS), replaceMap);
	}

	/**
	 * Takes no catalog, so no catalog placeholder is filled; only CALLBACK_URL is replaced.
	 */
	public StringBuffer getAllJobs() throws CronacleScriptGenerationException {
		Map<String, String> replaceMap = new HashMap<String, String>();
		return getSQL(getScriptPath(GET_ALL_JOBS_ACROSS_CATALOGS), replaceMap);
	}

	public StringBuffer getCurrentlyRunningJobIds(int catalogId) throws CronacleScriptGenerationException {
		//	The following replacements are made
		//		| ID 				| value 	 | meaning
		//		| CATALOG_ID		| 				| Used when deleting/searching for jobs
		
		Map<String, String> replaceMap = new HashMap<String, String>();

		replaceMap.put("CATALOG_ID", "" + catalogId);

		return getSQL(getScriptPath(GET_CURRENTLY_RUNNING_JOBS), replaceMap);
	}
	
	public StringBuffer getJob(int catalogId, long jobId) throws CronacleScriptGenerationException {
		//	The following replacements are made
		//		| ID 				| value 	 | meaning
		//		| CATALOG_ID		| 				| Used when deleting/searching for jobs
		//		| JOB_ID			| 				| Used when deleting/searching for jobs

		Map<String, String> replaceMap = new HashMap<String, String>();
		replaceMap.put("CATALOG_ID", "" + catalogId);
		replaceMap.put("JOB_ID", "" + jobId);	
		
		return getSQL(getScriptPath(GET_JOB), replaceMap);
	}
	
	public StringBuffer getJobBySubmissionId(int catalogId, long submissionId) throws CronacleScriptGenerationException {
		//	The following replacements are made
		//		| ID 				| value 	 | meaning
		//		| CATALOG_ID		| 				| Used when deleting/searching for jobs
		//		| SUBMISSION_ID		| 				| Used when deleting/searching for jobs

		Map<String, String> replaceMap = new HashMap<String, String>();
		replaceMap.put("CATALOG_ID", "" + catalogId);
		replaceMap.put("SUBMISSION_ID", "" + submissionId);
		return getSQL(getScriptPath(GET_JOB_BY_SUBMISSION_ID), replaceMap);
	}

	public StringBuffer deleteAllJobsBySubmissionId(int catalogId, int submissionId) throws CronacleScriptGenerationException {
		//	The following replacements are made
		//		| ID 				| value 	 | meaning
		//		| CATALOG_ID		| 				| Used when deleting/searching for jobs
		//		| SUBMISSION_ID		| 				| Used when deleting/searching for jobs

		Map<String, String> replaceMap = new HashMap<String, String>();
		replaceMap.put("CATALOG_ID", "" + catalogId);
		replaceMap.put("SUBMISSION_ID", "" + submissionId);
		return (getSQL(getScriptPath(DELETE_ALL_JOBS_BY_SUBMISSION_ID), replaceMap));
	}

	public StringBuffer getJobsByName(String jobDefinitionName, int catalogId) throws CronacleScriptGenerationException {
		//	The following replacements are made
		//		| ID 				| value 	 | meaning
		//		| NAME		 		|  			| Used when deleting/searching for jobs
		//		| CATALOG_ID		| 				| Used when deleting/searching for jobs

		Map<String, String> replaceMap = new HashMap<String, String>();
		replaceMap.put("NAME", getJobDefinitionNameForScheduler(jobDefinitionName));
		replaceMap.put("CATALOG_ID", "" + catalogId);

		return getSQL(getScriptPath(GET_JOBS_BY_NAME), replaceMap);
	}

	public StringBuffer getAllJobsBySubmissionId(int submissionId) throws CronacleScriptGenerationException {

		//	The following replacements are made
		//		| ID 				| value 	 | meaning
		//		| SUBMISSION_ID		| 				| Used when deleting/searching for jobs
		Map<String, String> replaceMap = new HashMap<String, String>();

		replaceMap.put("SUBMISSION_ID", "" + submissionId);

		return getSQL(getScriptPath(GET_ALL_JOBS_BY_SUBMISSION_ID), replaceMap);
	}

	/**
	 * Update the status of an external job
	 * @param jobId the external ID of the job
	 * @param jobStatus the status of the job; ERROR when null
	 * @return the generated script
	 * @throws CronacleScriptGenerationException if the script cannot be generated
	 */
	public StringBuffer updateJobExternalStatus(long jobId, SchedulerJobStatus jobStatus) throws CronacleScriptGenerationException {
		//| ID 				| value 	 | meaning
		//| JOB_ID 			| id generated by the scheduler when the job had been scheduled	| In case of scheduler=Cronacle - the LUN
		//| STATUS 			| status that the job should be set to
		Map<String, String> replaceMap = new HashMap<String, String>();

		replaceMap.put("JOB_ID",String.valueOf(jobId));

		// A null status is written as the ERROR status.
		String newStatus = jobStatus == null ? SchedulerJobStatus.ERROR.getSchedulerString() : jobStatus.getSchedulerString();
		replaceMap.put("STATUS", newStatus);

		return generateScript(getScriptPath(UPDATE_JOB_STATUS), replaceMap);
	}

	/**
	 * Update the status of a list of external jobs
	 * @param jobIds the external IDs of the jobs
	 * @param jobStatus the status of the jobs
	 * @return the generated script
	 * @throws CronacleScriptGenerationException if the script cannot be generated
	 */
	public StringBuffer updateJobsExternalStatus(List<Long> jobIds, SchedulerJobStatus jobStatus) throws CronacleScriptGenerationException {
		//| ID 				| value 	 | meaning
		//| JOB_IDS 		| ids generated by the scheduler when the jobs had been scheduled	| In case of scheduler=Cronacle - the LUNs
		//| STATUS 			| status that the jobs should be set to

		StringBuffer jobIdsString = new StringBuffer("{");
		Iterator<Long> stream = jobIds.iterator();

		while (stream.hasNext()) {
			jobIdsString.append(" " + String.valueOf(stream.next()));
			if (stream.hasNext()) {
				jobIdsString.append(",");
			}
		}

		jobIdsString.append("}");

		Map<String, String> replaceMap = new HashMap<String, String>();

		replaceMap.put("JOB_IDS",jobIdsString.toString());
		// jobStatus must not be null here; unlike updateJobExternalStatus, there is no fallback to
		// ERROR.
		replaceMap.put("STATUS", jobStatus.getSchedulerString());
		return generateScript(getScriptPath(UPDATE_JOBS_STATUS), replaceMap);

	}

	/**
	 * Creates the credential protocol script for the host of the callback URL
	 * @param callbackUrl the server callback URL
	 * @return the generated script, or null when the URL is empty or malformed
	 * @throws CronacleScriptGenerationException if the script cannot be generated
	 */
	public StringBuffer createCredentialProtocol(String callbackUrl) throws CronacleScriptGenerationException {
		URL url;

		// No script is built for a null or empty URL; callers get null.
		if (callbackUrl == null || callbackUrl.length() < 1) {
			return null;
		}

		try {
			url = new URL(callbackUrl);
		} catch (MalformedURLException mue) {
			logger.error("Error creating URL", mue);
			return (null);
		}

		String host = url.getHost();
		int port = url.getPort() != -1 ? url.getPort() : url.getDefaultPort();

		Map<String, String> replaceMap = new HashMap<String, String>();
		replaceMap.put("HOST_PORT", host + ":" + port);
		replaceMap.put("HOST", "" + host);

		StringBuffer rtn = generateScript(getScriptPath(CREATE_CREDENTIAL_PROTOCOL), replaceMap);

		return (rtn);
	}

	/**
	 * Like createJob but without time window, recurrence or watch settings; the job is always
	 * released.
	 */
	public StringBuffer executeNow(String partition, Calendar startCalendar, int submissionId, int catalogId, 
			String jobDefinitionName, Calendar endCalendar, 
			String catalogName, long currentJobId, String taskName) throws CronacleScriptGenerationException {
		Map<String, String> replaceMap = new HashMap<String, String>();

		replaceMap.put("PARTITION", partition);
		long startCalLong = startCalendar.getTimeInMillis();
		replaceMap.put("START_MILLIS", startCalLong + "L");
		replaceMap.put("JOB_UNIQUE_ID", currentJobId + "L");

		if (endCalendar == null) {
			replaceMap.put("END_MILLIS", "-1L");
		}
		else {
			long endCalLong = endCalendar.getTimeInMillis();
			replaceMap.put("END_MILLIS", endCalLong + "L");
		}

		replaceMap.put("DEF_NAME", getJobDefinitionNameForScheduler(jobDefinitionName));

		replaceMap.put("RELEASE_JOB", "true");
		replaceMap.put("SUBMISSION_ID", "" + submissionId);
		replaceMap.put("CATALOG_ID", "" + catalogId);
		replaceMap.put("DESCRIPTION", catalogName + ":" + catalogId + ":" + jobDefinitionName);
		replaceMap.put("TASK_NAME", "" + taskName);
		replaceMap.put("CALLBACK_URL", getCallbackURL());

		return generateScript(getScriptPath(EXECUTE_JOB_NOW), replaceMap);
	}

	/**
	 * Appends the version of the job definition script, so changing that version changes every job
	 * name the scheduler sees.
	 */
	private String getJobDefinitionNameForScheduler(String jobDefinitionName) {
		return (jobDefinitionName + "_" + getScriptVersion(CREATE_JOB_DEFINITION));
	}

	/**
	 * A missing setting becomes an empty string, while a database error is wrapped in
	 * CronacleScriptGenerationException.
	 */
	private String getCallbackURL() throws CronacleScriptGenerationException {
		String callbackUrl = null;
		try {
			callbackUrl = SettingsDB.getSystemSettingByLookupValue("r2w.system.run.jobs.on.server.url");
			if (callbackUrl == null) {
				callbackUrl = "";
			}
		} catch (RWDBSQLException e) {
			logger.error(e.getMessage());
			throw new CronacleScriptGenerationException(e);
		}
		return (callbackUrl);
	}

}
