package com.rensafen.r2w.scheduler.bo;

/**
 * Repeats a job every n minutes.
 */
public class ByMinutesRecurrenceBO extends RecurrenceBO {

	/**
	 * The interval in minutes. It stays 0 until set, and no range is checked here.
	 */
	private int everyNMinutes;

	public int getEveryNMinutes() {
		return everyNMinutes;
	}

	public void setEveryNMinutes(int everyNMinutes) {
		this.everyNMinutes = everyNMinutes;
	}
}
