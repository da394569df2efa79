package com.rensafen.r2w.infrastructure.math;

/**
 * This class provides some basic functionality to test values against
 * range and set expressions.
 *
 */
public class RangeHelper {

	/**
	 * Tracks the version of this class
	 */
	final static com.rensafen.r2w.infrastructure.logging.Versions VERSION_RangeHelper =
			com.rensafen.r2w.infrastructure.logging.Versions.register(
				RangeHelper.class,
				"(C) Copyright 2008-2015 Example Corp., Sampletown",
				"$Id: RangeHelper.java 80318 2015-01-01 15:44:34Z jdoe $");

	/**
	 * Tests if the supplied value is within the range that's expressed.
	 * 
	 * @param candidate the candidate value
	 * @param rangeExp the numeric range expression to test the value against
	 * @return true if the candidate is within the range determined the range expression, false in all other cases
	 */
	public static boolean inRange (int candidate, String rangeExp) {
		// The expression is parsed again on every call.
		Range range = RangeFactory.parseRange (rangeExp);
		return (range.contains (candidate));
	}

	/**
	 * Tests whether the character at the given position of the set expression
	 * marks a member, i.e. is neither a space nor an underscore.
	 * 
	 * @param candidate the array position
	 * @param setExp the set for matching
	 * @return true if the position is a member of the set, false in all other cases
	 */
	public static boolean inSet (int candidate, String setExp) {
		// quick case
		if (candidate < 0) {
			// Negative positions are never members.
			return false;
		}
		if ((setExp == null) || (setExp.length () < 1)) {
			return false;
		}
		if (candidate >= setExp.length()) {
			return false;
		}
		// test
		char c = setExp.charAt (candidate);

		// Any character other than space or underscore marks a member; for example in "X_X"
		// positions 0 and 2 are members.
		return (c != ' ') && (c != '_');
	}

}
