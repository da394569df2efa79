/*
 * Stores one closed interval where contains includes both ends, and toString prints a single
 * number when the bounds match, otherwise "lower-upper".
 */
package com.rensafen.r2w.infrastructure.math;

/**
 * A range datastructure.
 * 
 */
class RangePart implements Range {
	private int lower;
	private int upper;

	public RangePart(int newLower, int newUpper) {
		lower = newLower;
		upper = newUpper;
	}

	public boolean contains(int value) {
		return value >= lower && value <= upper;
	}

	public String toString() {
		if (upper == lower) {
			return String.valueOf(upper);
		} else {
			return lower + "-" + upper;
		}
	}
}
