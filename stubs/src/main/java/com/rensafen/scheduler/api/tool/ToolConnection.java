/*
 * Stand-in for com.rensafen.scheduler.api.tool.ToolConnection of the external job scheduler's client
 * API, which cannot be had: runs scripts and queries against the in-memory scheduler of its URL
 * (formats in InMemoryScheduler).
 */
package com.rensafen.scheduler.api.tool;

public class ToolConnection {

	private final InMemoryScheduler scheduler;

	ToolConnection(InMemoryScheduler scheduler) {
		this.scheduler = scheduler;
	}

	/**
	 * A script the scheduler cannot read throws; one it reads but refuses (an unknown job, say)
	 * prints the reason on standard error. A script with a result prints it on standard out as
	 * &lt;return-value&gt;result&lt;/return-value&gt;.
	 */
	public void executeScript(String script, OutputHandler stdOut, OutputHandler stdErr) throws ToolException {
		scheduler.executeScript(script, stdOut, stdErr);
	}

	/**
	 * @param parameters not used (the program passes null)
	 * @param options not used (the program passes null)
	 */
	public ToolResultSet executeQuery(String query, Object parameters, Object options)
			throws ToolException, QueryException {
		return scheduler.executeQuery(query);
	}

	/** The in-memory scheduler holds nothing for a connection, so there is nothing to release. */
	public void close() {
	}
}
