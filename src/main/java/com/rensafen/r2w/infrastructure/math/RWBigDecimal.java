package com.rensafen.r2w.infrastructure.math;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Static helper for turning arbitrary Number instances into BigDecimal.
 */
public class RWBigDecimal {

	private static boolean isValidLongValue (Number numValue) {
		// True for whole values strictly between -Long.MAX_VALUE and Long.MAX_VALUE as doubles;
		// for example 42.0 passes but 42.5 does not.
		return (((numValue.doubleValue() == Math.round (numValue.doubleValue())) && (numValue.doubleValue() < Long.MAX_VALUE) && (numValue.doubleValue() > -Long.MAX_VALUE)));
	}
	
	//--------------------------------------------------------------------------------------

	/**
	 * Used by the runtime system to convert any Number (regardless its 
	 * implementing class) into a BigDecimal.
	 * 
	 * @param numValue value to translate
	 * @return valid value as a reference
	 */
	public static BigDecimal coerce (Number numValue) {
		BigDecimal value;
		
		// A null input gives a null result rather than an exception.
		if (numValue == null) {
			value = null;
			
		} else if (numValue instanceof BigDecimal) {
			value = (BigDecimal) numValue;
			
		} else if (numValue instanceof BigInteger) {
			value = new BigDecimal ((BigInteger) numValue);
			
		} else if (isValidLongValue (numValue)) {
			// Whole values go through longValue, so 3.0 becomes 3 with scale 0 rather than 3.0.
			value = BigDecimal.valueOf (numValue.longValue());
			
		} else {
			// Throws a number format exception if the value is invalid!
			value = new BigDecimal (Double.toString (numValue.doubleValue()));
		}

		return (value);
	}

	//--------------------------------------------------------------------------------------

}
