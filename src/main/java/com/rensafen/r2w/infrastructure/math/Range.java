package com.rensafen.r2w.infrastructure.math;

/**
 * Range datatype.
 */
public interface Range {

	/**
	 * Tests whether the provided value is included in the range.
	 * @param value the value to test
	 * @return true if the range contains the value, in all other cases false
	 */
	public boolean contains (int value);

}
