package com.rensafen.r2w.scheduler.bo;

/**
 * How a scheduled job repeats; the subclasses hold the interval of their unit.
 */
public abstract class RecurrenceBO {

	/**
	 * The time units of the job scheduler. toString gives the unit name the scheduler uses
	 * (written as RECUR_UNIT and read back from its queries).
	 */
	public enum RecurrenceType {
		/**
		 * The constant names are the unit names the scheduler uses, so renaming one changes what
		 * toString writes and what is matched when reading.
		 */
		Minutes, Hours, Days, Months
	}
}
