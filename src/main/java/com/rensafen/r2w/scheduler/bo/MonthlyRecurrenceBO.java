package com.rensafen.r2w.scheduler.bo;

/**
 * Repeats a job every n months on one day of the month.
 */
public class MonthlyRecurrenceBO extends RecurrenceBO {

	private int everyNMonths;
	/**
	 * The day is stored as given. It is not checked against the length of any month, and it is 0
	 * until set.
	 */
	private int dayOfMonth;

	public int getEveryNMonths() {
		return everyNMonths;
	}

	public void setEveryNMonths(int everyNMonths) {
		this.everyNMonths = everyNMonths;
	}

	public int getDayOfMonth() {
		return dayOfMonth;
	}

	public void setDayOfMonth(int dayOfMonth) {
		this.dayOfMonth = dayOfMonth;
	}
}
