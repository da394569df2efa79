package com.rensafen.scheduler.infrastructure.text;

/**
 * Formatter for file sizes using the k-M-G notation (powers of 1000).
 * <P>
 * Output: &lt;number&gt;&lt;size-unit&gt;, with the decimal point replaced by the given separator.
 * <P>
 * Units are:
 * <BR>b = bytes
 * <BR>k = 1000 bytes (kilo)
 * <BR>M = 1000000 bytes (mega)
 * <BR>G = 1000000000 bytes (giga)
 * <BR>T = 1000000000000 bytes (tera)
 * <BR>P = 1000000000000000 bytes (peta)
 * <BR>E = 1000000000000000000 bytes (exa)
 * <P>
 * Rules:
 * <BR>0-99 bytes are given in bytes, e.g. 99b
 * <BR>from 100 bytes on the largest fitting unit is used, at least k (100 bytes is 0.1k)
 * <BR>values below 10 of a unit get one decimal, larger values none
 * 
 */

public class FileSizeFormatter
{

	private static final String[] BYTE_UNIT = { "b", "k", "M", "G", "T", "P", "E" };

	// ---------------------------------------------------------------------------

	public static String format(long bytes, char decimalSeparator)
	{
		// Negative sizes also end up here.
		if(bytes < 100)
			return Long.toString(bytes) + BYTE_UNIT[0];

		for(int i=BYTE_UNIT.length; i > 0; --i) 
		{
			// Scans from E down to k; i stops at 1, so values from 100 upward use at least k, e.g.
			// 150 becomes 0.2k.
			double step = Math.pow(1000, i);
			if(bytes<step && i>1) 
				continue;

			// Rounding to 3 places first lets 9.9996M round to 10.000 and lose its decimal,
			// instead of printing 10.0M.
			java.math.BigDecimal real = new java.math.BigDecimal(bytes/step).setScale(3, java.math.BigDecimal.ROUND_HALF_UP);
			int precision = (real.longValue()<10) ? 1 : 0;
			real = real.setScale(precision, java.math.BigDecimal.ROUND_HALF_UP);
			// The #.# pattern drops a trailing zero, so 1.0k prints as 1k; the replacement assumes
			// '.' is the separator MessageFormat produces in the default locale.
			return java.text.MessageFormat.format("{0,number,#.#}{1}", real, BYTE_UNIT[i]).replaceAll("[.]", String.valueOf(decimalSeparator));
		}

		// shouldn't get here
		return Long.toString(bytes) + BYTE_UNIT[0];
	}

}
