package com.rensafen.r2w.scheduler.bo;

/**
 * Repeats a job every n hours.
 */
public class HourlyRecurrenceBO extends RecurrenceBO {

	/**
	 * The interval in hours. It stays 0 until set, and no range is checked here.
	 */
	private int everyNHours;

	public int getEveryNHours() {
		return everyNHours;
	}

	public void setEveryNHours(int everyNHours) {
		this.everyNHours = everyNHours;
	}
}
