package com.rensafen.r2w.domain.bo;

/**
 * The Enum SchedulerJobStatus.
 */
public enum SchedulerJobStatus {

	/** The new. */
	NEW("New", State.INITIAL),
	/** The chained. */
	CHAINED("Chained", State.INITIAL),
	/** The console restart. */
	CONSOLE_RESTART("ConsoleRestart", State.INITIAL),
	/** The delayed. */
	DELAYED("Delayed", State.INITIAL),
	/** The disabled. */
	DISABLED("Disabled", State.INITIAL),
	/** The scheduled. */
	SCHEDULED("Scheduled", State.PRE_RUNNING),
	/** The queue held. */
	QUEUE_HELD("QueueHeld", State.PRE_RUNNING),
	/** The held. */
	HELD("Held", State.PRE_RUNNING),
	/** The event wait. */
	EVENT_WAIT("EventWait", State.PRE_RUNNING),
	/** The lock wait. */
	LOCK_WAIT("LockWait", State.PRE_RUNNING),
	/** The queued. */
	QUEUED("Queued", State.PRE_RUNNING),
	/** The dispatched. */
	DISPATCHED("Dispatched", State.PRE_RUNNING),
	/** The assigned. */
	ASSIGNED("Assigned", State.PRE_RUNNING),
	/** The running. */
	RUNNING("Running", State.RUNNING),
	/** The waiting. */
	WAITING("Waiting", State.RUNNING),
	/** The killing. */
	KILLING("Killing", State.RUNNING),
	/** The canceling. */
	CANCELING("Canceling", State.RUNNING),
	/** The console. */
	CONSOLE("Console", State.RUNNING),
	/** The pre running. */
	PRE_RUNNING("PreRunning", State.RUNNING),
	/** The post running. */
	POST_RUNNING("PostRunning", State.RUNNING),
	/** The uncertain. */
	UNCERTAIN("Uncertain", State.RUNNING),
	/** The completed. */
	COMPLETED("Completed", State.FINAL),
	/** The error. */
	ERROR("Error", State.FINAL),
	/** The killed. */
	KILLED("Killed", State.FINAL),
	/** The canceled. */
	CANCELED("Canceled", State.FINAL),
	/** The skipped. */
	SKIPPED("Skipped", State.FINAL),
	/** The ignored. */
	IGNORED("Ignored", State.FINAL),
	/** The unknown. */
	UNKNOWN("Unknown", State.FINAL),
	/** The modified. */
	MODIFIED("Modified", State.SPECIAL),
	/** The never. */
	NEVER("Never", State.SPECIAL),
	/** The on change. */
	ON_CHANGE("OnChange", State.SPECIAL),
	/** The overdue. */
	OVERDUE("Overdue", State.SPECIAL);

	/**
	 * From scheduler string.
	 *
	 * @param schedulerString
	 *            the scheduler string
	 * @return the scheduler job status
	 */
	public static SchedulerJobStatus fromSchedulerString(String schedulerString) {
		// Linear scan over all constants; the match is exact and case-sensitive on the scheduler
		// string, and unknown or null input returns null rather than throwing.
		for (SchedulerJobStatus value : values()) {
			if (value.schedulerString.equals(schedulerString)) {
				return value;
			}
		}
		return null;
	}

	/** The scheduler string. */
	private String schedulerString;

	/** The state. */
	private State state;

	/**
	 * Instantiates a new scheduler job status.
	 *
	 * @param schedulerString
	 *            the scheduler string
	 * @param state
	 *            the state
	 */
	SchedulerJobStatus(String schedulerString, State state) {
		// Each scheduler string must stay unique, or fromSchedulerString returns whichever
		// constant comes first.
		this.schedulerString = schedulerString;
		this.state = state;
	}

	/**
	 * Gets the scheduler string.
	 *
	 * @return the scheduler string
	 */
	public String getSchedulerString() {
		return schedulerString;
	}

	/**
	 * Gets the state.
	 *
	 * @return the state
	 */
	public State getState() {
		return state;
	}

	/**
	 * Checks if is final.
	 *
	 * @return true, if is final
	 */
	public boolean isFinal() {
		// Only the FINAL group counts, so SPECIAL statuses such as OVERDUE are not final.
		return getState() == State.FINAL;
	}

	/**
	 * The Enum State.
	 */
	public static enum State {
		
		/** The initial. */
		INITIAL,
		/** The pre running. */
		PRE_RUNNING,
		/** The running. */
		RUNNING,
		/** The final. */
		FINAL,
		/** The special. */
		SPECIAL;
	}

}
