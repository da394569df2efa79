package com.rensafen.r2w.infrastructure.math;

/**
 * This factory creates ranges. 
 * 
 *
 */
public class RangeFactory {

	/**
	 * Turns a range expression into a range object instance. 
	 * @param range a string representation of the range
	 * @return the range that's created
	 */
	public static Range parseRange (String range) {
		// A null or empty expression yields a range with no parts, which contains nothing.
		RangeImpl result = new RangeImpl();
		
		if ((range == null) || (range.length () == 0)) {
			return (result);
		}
		
		// Comma-separated parts; for example "1-3,7,10-" gives 1 to 3, 7 alone, and 10 up to
		// Integer.MAX_VALUE.
		String[] ranges = range.split (",");
		for (int i = 0; i < ranges.length; i++) {
			int dash = ranges[i].indexOf ('-');
			
			// Only the first dash is used, so negative bounds cannot be written; "-5" means 0 to
			// 5.
			if (dash == -1) {
				// no dash in range - treat as upper and lower
				result.add (ranges[i], ranges[i]);
				
			} else if (dash == 0) {
				// only upper range provided
				result.add (null, ranges[i].substring (1));
				
			} else if (dash == ranges[i].length() - 1) {
				// only lower range provided
				result.add (ranges[i].substring (0, ranges[i].length() - 1), null);
				
			} else {
				result.add (ranges[i].substring (0, dash), ranges[i].substring (dash + 1));
			}
		}

		return (result);
	}

}
