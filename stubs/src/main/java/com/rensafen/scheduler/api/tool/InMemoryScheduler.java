/*
 * Part of the stand-in for the external job scheduler's client API (com.rensafen.scheduler.api.tool),
 * which cannot be had: the scheduler itself, one per connection URL, kept in memory while the JVM
 * lives. It keeps what the program's scripts tell it (credential protocols, job definitions,
 * submissions and their jobs) and answers queries on its job table from that. It starts no job by
 * itself: a job's status changes only by script.
 *
 * Scripts (rwscripts/*.txt after <KEY> replacement): blank lines and lines starting with # are
 * skipped; the first other line names the operation, each further line is KEY=value (the value runs
 * to the end of the line; a number may end in L; JOB_IDS is a list like { 1, 2}). Keys read:
 *   CreateCredentialProtocol     HOST_PORT (kept with all its lines)
 *   CreateJobDefinition          DEF_NAME (kept with all its lines; a second one replaces the first)
 *   CreateJob                    SUBMISSION_ID JOB_UNIQUE_ID DEF_NAME CATALOG_ID PARTITION DESCRIPTION
 *                                TASK_NAME TIME_WINDOW_NAME SUBMIT_FRAME_NAME START_MILLIS END_MILLIS
 *                                RESET_TIMEWINDOW RECUR_UNIT RECUR_NBR_OF TIME_FROM DAY_FROM WEEK_FROM
 *                                WEEKDAY_FROM RELEASE_JOB
 *       SUBMISSION_ID 0 opens a new submission of job definition DEF_NAME; another id sets the
 *       schedule of that submission and reschedules its job JOB_UNIQUE_ID if that one still waits
 *       (Held or Scheduled), else adds a job. The job is Scheduled at START_MILLIS, or Held when
 *       RELEASE_JOB is false. Prints the submission id.
 *   ExecuteJobNow                SUBMISSION_ID DEF_NAME CATALOG_ID PARTITION DESCRIPTION TASK_NAME
 *                                START_MILLIS RELEASE_JOB: adds a job of DEF_NAME to the submission
 *                                (a new one for 0).
 *   DeleteAllJobsBySubmissionId  CATALOG_ID SUBMISSION_ID: removes the submission and its jobs.
 *   UpdateJobStatus              JOB_ID STATUS
 *   UpdateJobsStatus             JOB_IDS STATUS
 * An unknown job definition, submission or job is refused on standard error.
 *
 * Queries (sql/*.txt after replacement): SELECT col [, col ...] FROM Job [WHERE cond [AND cond ...]]
 * where col is a column below or NULL, and cond is col = literal or col IN (literal, ...); a literal
 * is a number or 'text' ('' for a quote). Rows come in job-id order. Columns (per job; the
 * submission's values for the others): JobId, SubmissionId, CatalogId, Partition, DefinitionName,
 * Description, TaskName, Status, CreationTime, ScheduledStart, RecurrenceCount (the job's number in
 * its submission), TimeWindow, SubmitFrame, WindowStart, WindowEnd (START/END_MILLIS of CreateJob),
 * RecurUnit and RecurNbrOf (NULL without recurrence), TimeFrom, DayFrom, WeekFrom, WeekdayFrom.
 */
package com.rensafen.scheduler.api.tool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class InMemoryScheduler {

	private static final Map<String, InMemoryScheduler> SCHEDULERS = new HashMap<String, InMemoryScheduler>();

	private static final String HELD = "Held";
	private static final String SCHEDULED = "Scheduled";
	private static final Set<String> WAITING = new HashSet<String>(Arrays.asList(HELD, SCHEDULED));

	private static final Map<String, Class<?>> COLUMNS = new LinkedHashMap<String, Class<?>>();
	static {
		for (String name : new String[] { "JobId", "SubmissionId", "CatalogId", "RecurrenceCount", "RecurNbrOf",
				"TimeFrom", "DayFrom", "WeekFrom", "WeekdayFrom" }) {
			COLUMNS.put(name, Long.class);
		}
		for (String name : new String[] { "Partition", "DefinitionName", "Description", "TaskName", "Status",
				"TimeWindow", "SubmitFrame", "RecurUnit" }) {
			COLUMNS.put(name, String.class);
		}
		for (String name : new String[] { "CreationTime", "ScheduledStart", "WindowStart", "WindowEnd" }) {
			COLUMNS.put(name, Date.class);
		}
	}

	private final Map<String, Map<String, String>> credentialProtocols = new HashMap<String, Map<String, String>>();
	private final Map<String, Map<String, String>> jobDefinitions = new HashMap<String, Map<String, String>>();
	private final Map<Long, Submission> submissions = new HashMap<Long, Submission>();
	private final TreeMap<Long, Job> jobs = new TreeMap<Long, Job>();
	private long lastSubmissionId;
	private long lastJobId;

	static synchronized InMemoryScheduler forUrl(String url) {
		return SCHEDULERS.computeIfAbsent(url, u -> new InMemoryScheduler());
	}

	synchronized void executeScript(String script, OutputHandler stdOut, OutputHandler stdErr) throws ToolException {
		String operation = null;
		Map<String, String> values = new HashMap<String, String>();
		for (String line : script.split("\r?\n")) {
			if (line.trim().isEmpty() || line.trim().startsWith("#")) {
				continue;
			}
			if (operation == null) {
				operation = line.trim();
				continue;
			}
			int equals = line.indexOf('=');
			if (equals < 1) {
				throw new ToolException("Cannot read script line: " + line);
			}
			values.put(line.substring(0, equals).trim(), line.substring(equals + 1));
		}
		if (operation == null) {
			throw new ToolException("Empty script");
		}
		try {
			String result = run(operation, new Script(values));
			if (result != null) {
				stdOut.write("<return-value>" + result + "</return-value>");
			}
		} catch (Refused refused) {
			stdErr.write(refused.getMessage());
		}
	}

	private String run(String operation, Script script) throws ToolException, Refused {
		switch (operation) {
		case "CreateCredentialProtocol":
			credentialProtocols.put(script.text("HOST_PORT"), script.values);
			return null;
		case "CreateJobDefinition":
			jobDefinitions.put(script.text("DEF_NAME"), script.values);
			return null;
		case "CreateJob":
			return createJob(script);
		case "ExecuteJobNow":
			executeJobNow(script);
			return null;
		case "DeleteAllJobsBySubmissionId":
			deleteSubmission(script);
			return null;
		case "UpdateJobStatus":
			updateStatus(Collections.singletonList(script.number("JOB_ID")), script.text("STATUS"));
			return null;
		case "UpdateJobsStatus":
			updateStatus(script.numbers("JOB_IDS"), script.text("STATUS"));
			return null;
		default:
			throw new ToolException("Unknown script operation: " + operation);
		}
	}

	private String createJob(Script script) throws ToolException, Refused {
		long currentJobId = script.number("JOB_UNIQUE_ID");
		Date start = script.time("START_MILLIS");
		Date end = script.time("END_MILLIS");
		boolean recurs = script.flag("RESET_TIMEWINDOW");
		String recurUnit = recurs ? script.text("RECUR_UNIT") : null;
		Long recurNbrOf = recurs ? script.number("RECUR_NBR_OF") : null;
		long timeFrom = script.number("TIME_FROM");
		long dayFrom = script.number("DAY_FROM");
		long weekFrom = script.number("WEEK_FROM");
		long weekdayFrom = script.number("WEEKDAY_FROM");
		String timeWindow = script.text("TIME_WINDOW_NAME");
		String submitFrame = script.text("SUBMIT_FRAME_NAME");
		String status = script.flag("RELEASE_JOB") ? SCHEDULED : HELD;

		Submission submission = submission(script, script.text("DEF_NAME"));
		submission.timeWindow = timeWindow;
		submission.submitFrame = submitFrame;
		submission.windowStart = start;
		submission.windowEnd = end;
		submission.recurUnit = recurUnit;
		submission.recurNbrOf = recurNbrOf;
		submission.timeFrom = timeFrom;
		submission.dayFrom = dayFrom;
		submission.weekFrom = weekFrom;
		submission.weekdayFrom = weekdayFrom;

		Job job = jobs.get(currentJobId);
		if (job == null || job.submission != submission || !WAITING.contains(job.status)) {
			job = newJob(submission, submission.definition);
		}
		job.scheduledStart = start;
		job.status = status;
		return String.valueOf(submission.id);
	}

	private void executeJobNow(Script script) throws ToolException, Refused {
		String definition = script.text("DEF_NAME");
		Date start = script.time("START_MILLIS");
		String status = script.flag("RELEASE_JOB") ? SCHEDULED : HELD;
		if (!jobDefinitions.containsKey(definition)) {
			throw new Refused("Job definition " + definition + " does not exist");
		}
		Job job = newJob(submission(script, definition), definition);
		job.scheduledStart = start;
		job.status = status;
	}

	/**
	 * The submission SUBMISSION_ID, or a new one of the given job definition for 0, described by the
	 * script's CATALOG_ID, PARTITION, DESCRIPTION and TASK_NAME.
	 */
	private Submission submission(Script script, String definition) throws ToolException, Refused {
		long id = script.number("SUBMISSION_ID");
		long catalogId = script.number("CATALOG_ID");
		String partition = script.text("PARTITION");
		String description = script.text("DESCRIPTION");
		String taskName = script.text("TASK_NAME");
		Submission submission;
		if (id == 0) {
			if (!jobDefinitions.containsKey(definition)) {
				throw new Refused("Job definition " + definition + " does not exist");
			}
			submission = new Submission(++lastSubmissionId, definition);
			submissions.put(submission.id, submission);
		} else {
			submission = submissions.get(id);
			if (submission == null) {
				throw new Refused("Submission " + id + " does not exist");
			}
		}
		submission.catalogId = catalogId;
		submission.partition = partition;
		submission.description = description;
		submission.taskName = taskName;
		return submission;
	}

	private Job newJob(Submission submission, String definition) {
		Job job = new Job(++lastJobId, submission, definition, ++submission.jobCount);
		jobs.put(job.id, job);
		return job;
	}

	private void deleteSubmission(Script script) throws ToolException, Refused {
		long catalogId = script.number("CATALOG_ID");
		long id = script.number("SUBMISSION_ID");
		Submission submission = submissions.get(id);
		if (submission == null || submission.catalogId != catalogId) {
			throw new Refused("Submission " + id + " does not exist in catalog " + catalogId);
		}
		submissions.remove(id);
		jobs.values().removeIf(job -> job.submission == submission);
	}

	private void updateStatus(List<Long> jobIds, String status) throws Refused {
		for (Long jobId : jobIds) {
			if (!jobs.containsKey(jobId)) {
				throw new Refused("Job " + jobId + " does not exist");
			}
		}
		for (Long jobId : jobIds) {
			jobs.get(jobId).status = status;
		}
	}

	synchronized ToolResultSet executeQuery(String query) throws QueryException {
		Parser parser = new Parser(query);
		parser.keyword("SELECT");
		List<String> columns = new ArrayList<String>();
		do {
			columns.add(parser.column(true));
		} while (parser.accept(","));
		parser.keyword("FROM");
		parser.keyword("Job");
		List<String> conditionColumns = new ArrayList<String>();
		List<Set<String>> conditionValues = new ArrayList<Set<String>>();
		if (parser.acceptKeyword("WHERE")) {
			do {
				conditionColumns.add(parser.column(false));
				Set<String> values = new HashSet<String>();
				if (parser.accept("=")) {
					values.add(parser.literal());
				} else {
					parser.keyword("IN");
					parser.expect("(");
					do {
						values.add(parser.literal());
					} while (parser.accept(","));
					parser.expect(")");
				}
				conditionValues.add(values);
			} while (parser.acceptKeyword("AND"));
		}
		parser.end();

		List<Object[]> rows = new ArrayList<Object[]>();
		for (Job job : jobs.values()) {
			boolean matches = true;
			for (int i = 0; i < conditionColumns.size() && matches; i++) {
				matches = conditionValues.get(i).contains(ToolResultSet.asText(value(conditionColumns.get(i), job)));
			}
			if (matches) {
				Object[] row = new Object[columns.size()];
				for (int i = 0; i < row.length; i++) {
					row[i] = value(columns.get(i), job);
				}
				rows.add(row);
			}
		}
		String[] labels = columns.toArray(new String[0]);
		Class<?>[] types = new Class<?>[labels.length];
		for (int i = 0; i < labels.length; i++) {
			types[i] = COLUMNS.containsKey(labels[i]) ? COLUMNS.get(labels[i]) : Object.class;
		}
		return new ToolResultSet(new ToolResultSetMetaData(labels, types), rows);
	}

	private static Object value(String column, Job job) {
		Submission submission = job.submission;
		switch (column) {
		case "JobId":
			return job.id;
		case "SubmissionId":
			return submission.id;
		case "CatalogId":
			return submission.catalogId;
		case "Partition":
			return submission.partition;
		case "DefinitionName":
			return job.definition;
		case "Description":
			return submission.description;
		case "TaskName":
			return submission.taskName;
		case "Status":
			return job.status;
		case "CreationTime":
			return job.creationTime;
		case "ScheduledStart":
			return job.scheduledStart;
		case "RecurrenceCount":
			return job.number;
		case "TimeWindow":
			return submission.timeWindow;
		case "SubmitFrame":
			return submission.submitFrame;
		case "WindowStart":
			return submission.windowStart;
		case "WindowEnd":
			return submission.windowEnd;
		case "RecurUnit":
			return submission.recurUnit;
		case "RecurNbrOf":
			return submission.recurNbrOf;
		case "TimeFrom":
			return submission.timeFrom;
		case "DayFrom":
			return submission.dayFrom;
		case "WeekFrom":
			return submission.weekFrom;
		case "WeekdayFrom":
			return submission.weekdayFrom;
		default:
			return null; // NULL
		}
	}

	private static final class Submission {
		final long id;
		final String definition;
		long jobCount;
		long catalogId;
		String partition;
		String description;
		String taskName;
		String timeWindow;
		String submitFrame;
		Date windowStart;
		Date windowEnd;
		String recurUnit;
		Long recurNbrOf;
		Long timeFrom;
		Long dayFrom;
		Long weekFrom;
		Long weekdayFrom;

		Submission(long id, String definition) {
			this.id = id;
			this.definition = definition;
		}
	}

	private static final class Job {
		final long id;
		final Submission submission;
		final String definition;
		final long number;
		final Date creationTime = new Date();
		Date scheduledStart;
		String status;

		Job(long id, Submission submission, String definition, long number) {
			this.id = id;
			this.submission = submission;
			this.definition = definition;
			this.number = number;
		}
	}

	/** The KEY=value lines of a script. */
	private static final class Script {
		final Map<String, String> values;

		Script(Map<String, String> values) {
			this.values = values;
		}

		String text(String key) throws ToolException {
			String value = values.get(key);
			if (value == null) {
				throw new ToolException("Script gives no " + key);
			}
			return value;
		}

		long number(String key) throws ToolException {
			return number(key, text(key));
		}

		private static long number(String key, String text) throws ToolException {
			String digits = text.trim();
			if (digits.endsWith("L")) {
				digits = digits.substring(0, digits.length() - 1);
			}
			try {
				return Long.parseLong(digits);
			} catch (NumberFormatException e) {
				throw new ToolException(key + " is not a number: " + text);
			}
		}

		/** Milliseconds as a date; -1 for none. */
		Date time(String key) throws ToolException {
			long millis = number(key);
			return millis == -1 ? null : new Date(millis);
		}

		boolean flag(String key) throws ToolException {
			String value = text(key).trim();
			if (!value.equals("true") && !value.equals("false")) {
				throw new ToolException(key + " is not true or false: " + value);
			}
			return value.equals("true");
		}

		List<Long> numbers(String key) throws ToolException {
			String list = text(key).trim();
			if (!list.startsWith("{") || !list.endsWith("}")) {
				throw new ToolException(key + " is not a list: " + list);
			}
			List<Long> numbers = new ArrayList<Long>();
			String inner = list.substring(1, list.length() - 1).trim();
			if (!inner.isEmpty()) {
				for (String item : inner.split(",")) {
					numbers.add(number(key, item));
				}
			}
			return numbers;
		}
	}

	/** What a script asks and the scheduler refuses: printed on standard error. */
	private static final class Refused extends Exception {
		private static final long serialVersionUID = 1L;

		Refused(String message) {
			super(message);
		}
	}

	/** Reads the tokens of a query: numbers, 'text', words and , ( ) =. */
	private static final class Parser {
		private static final Pattern TOKEN = Pattern.compile("\\s*(?:(-?\\d+)|'((?:[^']|'')*)'|([A-Za-z_]\\w*)|([,()=]))");

		private final List<String[]> tokens = new ArrayList<String[]>(); // {kind, text}
		private int next;

		Parser(String query) throws QueryException {
			Matcher matcher = TOKEN.matcher(query);
			int at = 0;
			while (!query.substring(at).trim().isEmpty()) {
				matcher.region(at, query.length());
				if (!matcher.lookingAt()) {
					throw new QueryException("Cannot read query at: " + query.substring(at).trim());
				}
				if (matcher.group(1) != null) {
					tokens.add(new String[] { "number", matcher.group(1) });
				} else if (matcher.group(2) != null) {
					tokens.add(new String[] { "text", matcher.group(2).replace("''", "'") });
				} else if (matcher.group(3) != null) {
					tokens.add(new String[] { "word", matcher.group(3) });
				} else {
					tokens.add(new String[] { "sign", matcher.group(4) });
				}
				at = matcher.end();
			}
		}

		void keyword(String keyword) throws QueryException {
			if (!acceptKeyword(keyword)) {
				throw new QueryException("Expected " + keyword + " at token " + (next + 1));
			}
		}

		boolean acceptKeyword(String keyword) {
			if (next < tokens.size() && tokens.get(next)[0].equals("word") && tokens.get(next)[1].equalsIgnoreCase(keyword)) {
				next++;
				return true;
			}
			return false;
		}

		void expect(String sign) throws QueryException {
			if (!accept(sign)) {
				throw new QueryException("Expected " + sign + " at token " + (next + 1));
			}
		}

		boolean accept(String sign) {
			if (next < tokens.size() && tokens.get(next)[0].equals("sign") && tokens.get(next)[1].equals(sign)) {
				next++;
				return true;
			}
			return false;
		}

		/** A column of the Job table (any case), or NULL where allowed. */
		String column(boolean nullAllowed) throws QueryException {
			if (nullAllowed && acceptKeyword("NULL")) {
				return "NULL";
			}
			if (next < tokens.size() && tokens.get(next)[0].equals("word")) {
				for (String column : COLUMNS.keySet()) {
					if (column.equalsIgnoreCase(tokens.get(next)[1])) {
						next++;
						return column;
					}
				}
			}
			throw new QueryException("Expected a column of Job at token " + (next + 1));
		}

		String literal() throws QueryException {
			if (next < tokens.size() && !tokens.get(next)[0].equals("word") && !tokens.get(next)[0].equals("sign")) {
				return tokens.get(next++)[1];
			}
			throw new QueryException("Expected a number or 'text' at token " + (next + 1));
		}

		void end() throws QueryException {
			if (next < tokens.size()) {
				throw new QueryException("Unexpected " + tokens.get(next)[1] + " at token " + (next + 1));
			}
		}
	}
}
