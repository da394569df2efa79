package com.rensafen.r2w.scheduler.bo;

/**
 * Repeats a job every n weeks on one day of the week.
 */
public class WeeklyRecurrenceBO extends RecurrenceBO {

	/**
	 * The days of the week with the 1-7 weekday index of the job scheduler (WEEKDAY_FROM),
	 * counted from Sunday as java.util.Calendar does.
	 */
	public enum DayOfWeek {
		/**
		 * The indices follow Calendar order, so SUNDAY is 1 and SATURDAY is 7. fromCronacleIndex
		 * relies on each index being distinct.
		 */
		SUNDAY(1), MONDAY(2), TUESDAY(3), WEDNESDAY(4), THURSDAY(5), FRIDAY(6), SATURDAY(7);

		private final int cronacleIndex;

		private DayOfWeek(int cronacleIndex) {
			this.cronacleIndex = cronacleIndex;
		}

		/**
		 * The day of the given scheduler index; null for an index outside 1-7.
		 */
		public static DayOfWeek fromCronacleIndex(int index) {
			// This is a linear scan over seven values. For example, index 4 gives WEDNESDAY, while
			// 0 or 8 falls through to null.
			for (DayOfWeek day : values()) {
				if (day.cronacleIndex == index) {
					return day;
				}
			}
			return null;
		}
	}

	private int everyNWeeks;
	private DayOfWeek dayOfWeek;

	public int getEveryNWeeks() {
		return everyNWeeks;
	}

	public void setEveryNWeeks(int everyNWeeks) {
		this.everyNWeeks = everyNWeeks;
	}

	public void setDayOfWeek(DayOfWeek dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}

	/**
	 * The scheduler index of the day of the week; -1 when no day is set.
	 */
	public int getDayOfWeekIndex() {
		return dayOfWeek == null ? -1 : dayOfWeek.cronacleIndex;
	}
}
