/*
 * Holds a list of inclusive integer intervals and reports a value as contained when any one of
 * them includes it; with no parts added, nothing is contained.
 */
package com.rensafen.r2w.infrastructure.math;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A range composed of a list of range parts.
 */
public class RangeImpl implements Range {
	private List ranges = new LinkedList();

	/*
	 * (non-Javadoc)
	 * @see com.rensafen.r2w.infrastructure.math.Range#contains(int)
	 */
	public boolean contains(int value) {
		Iterator it = ranges.iterator();
		while (it.hasNext()) {
			Range range = (Range) it.next();
			if (range.contains(value)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A null lower bound becomes 0 and a null upper bound becomes Integer.MAX_VALUE, so "-5"
	 * covers 0 to 5; non-numeric text throws NumberFormatException.
	 */
	public void add(String lowerString, String upperString) {
		int lower;
		if (lowerString == null) {
			lower = 0;
		} else {
			lower = Integer.parseInt(lowerString.trim());
		}
		int upper;
		if (upperString == null) {
			upper = Integer.MAX_VALUE;
		} else {
			upper = Integer.parseInt(upperString.trim());
		}

		ranges.add(new RangePart(lower, upper));
	}

	public String toString() {
		// Joins the parts with commas, e.g. "Range:[3, 5-9]".
		StringBuffer sb = new StringBuffer();
		boolean first = true;
		Iterator it = ranges.iterator();
		sb.append("Range:[");
		while (it.hasNext()) {
			if (! first) {
				sb.append(", ");
			}
			sb.append(it.next());
			first = false;
		}
		sb.append("]");

		return sb.toString();
	}
}
