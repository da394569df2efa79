package com.rensafen.r2w.persistence;

/**
 *  Group of timeout values for logging threads that are taking too long.
 */
public enum PerformanceThresholds {

	/**
	 * Threshold in milliseconds, 10000 meaning ten seconds, for logging action-item work that runs
	 * too long.
	 */
	ACTION_ITEMS(10000);

	private int thresholdMs;
	
	private PerformanceThresholds(int newThresholdMs) {
		this.thresholdMs = newThresholdMs;
	}

	public int getThresholdMs() {
		return thresholdMs;
	}

}
