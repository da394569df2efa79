package com.rensafen.r2w.scheduler;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of (checking) a reset of the scheduler integration password: success, the scheduler
 * url and the message keys of the checks that failed.
 */
public class ResetSchedulerResults {

	/** The scheduler is not the local (embedded) one. */
	public static final String SCHEDULER_NOT_LOCAL_KEY = "scheduler.reset.error.not.local";
	/** The scheduler serves other applications too. */
	public static final String SCHEDULER_NOT_DEDICATED_KEY = "scheduler.reset.error.not.dedicated";
	/** The system setting with the scheduler url is missing. */
	public static final String MISSING_SYSTEM_SETTING_KEY = "scheduler.reset.error.missing.system.setting";
	/**
	 * Like the keys above, this is a message key rather than display text, and it is collected
	 * through addErrors.
	 */
	public static final String SCHEDULER_PASSWORD_RESET_FAIL = "scheduler.reset.error.password.reset.failed";
	public static final String SCHEDULER_RESET_FAIL_PLEASE_RETRY = "scheduler.reset.error.please.retry";

	/**
	 * This field is not final, unlike the url, so a result can be created as a success and changed
	 * to a failure later through setSuccess.
	 */
	private boolean success;
	private final String cronacleUrl;
	/**
	 * Keys are kept in the order they were added, and duplicates are kept.
	 */
	private final List<String> errors = new ArrayList<String>();

	public ResetSchedulerResults(boolean success, String cronacleUrl) {
		this.success = success;
		this.cronacleUrl = cronacleUrl;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getCronacleUrl() {
		return cronacleUrl;
	}

	/**
	 * Adding a key does not change success; callers set that flag separately.
	 */
	public void addErrors(String errorKey) {
		errors.add(errorKey);
	}
}
