package com.rensafen.r2w.scheduler.bo;

/**
 * Repeats a job every n days.
 */
public class DailyRecurrenceBO extends RecurrenceBO {

	/**
	 * The interval in days. It stays 0 until set, and no range is checked here.
	 */
	private int everyNDays;

	public int getEveryNDays() {
		return everyNDays;
	}

	public void setEveryNDays(int everyNDays) {
		this.everyNDays = everyNDays;
	}
}
