package com.rensafen.r2w.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Utilities for formatting
 *
 */
public class PresentationUtil
{

    /**
     * Converts the file size (bytes) in a human-readable format truncated to the desired precision of decimals (x.xx)
     * 
     * @param bytes the number of bytes
     * @param precision the number of decimals to be returned
     * @param locale the user's locale
     * @return the file size with [precision] number of decimals, measured in B to TB
     */
    public static String getBytesTruncated(long bytes, int precision, Locale locale)
    {

        final String[] sizes = {"B", "KB", "MB", "GB", "TB"}; // trailing B for Byte, KB for Kilobyte...
        int sizeIndex = 0;
        double oneKBytes = 1024.0;
        double numberOfBytes = bytes;

        // check for exactly 0 bytes
        if (numberOfBytes == 0)
        {
            // Zero is shown as "n/a" rather than "0 B". Negative sizes fall through and print as
            // bytes, e.g. -5 gives "-5 B".
            return "n/a"; // i.e. no size is reported
        }

        // check if the number is below 1 KB, if so return it directly
        if (numberOfBytes < oneKBytes)
        {
            return Math.round(numberOfBytes) + " " + sizes[sizeIndex];
        }

        // at this point, we know its 1 KB or larger, so cycles through for
        //   larger sizes
        while (numberOfBytes >= oneKBytes)
        {
            sizeIndex += 1;
            numberOfBytes = numberOfBytes / oneKBytes;
        }

        // the format used for the decimal
        DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(locale);
        
        // Format pattern is created with required number of '0' based on precision. 
        // Use of '#0' makes sure that the leftmost digit is
        // displayed even if it is '0'.

        String formatPattern = "#0";

        // add a decimal point only when decimals are requested
        if (precision > 0)
        {
            formatPattern += ".";
        }

        // for most values of precision, this will add on a set of decimal digits
        //     for precision values of zero, this will not have any effect
        for (int i = 0; i < precision; i++)
        {
            formatPattern += "0";
        }

        // DecimalFormat rounds half-even by default, so 1.125 with precision 2 gives "1.12".
        format.applyPattern(formatPattern);
        
        // String to be returned. 
        String result = format.format(numberOfBytes) + " ";
		
        // Add requested unit (KB..TB) at the end
        result += sizes[sizeIndex];
        
        return result;
    }

    /**
     * Removes a trailing slash from a string like abc/de/fg/
     * @param stringToTrim the string to trim, which may or may not end with a slash
     * @return the string with the trailing slash removed
     */
    static String trimTrailingSlash(String stringToTrim)
    {
        if (stringToTrim == null)
        {
            return null;
        }
        // Only one slash is removed, so "a//" becomes "a/".
        if (stringToTrim.endsWith("/"))
        {
            return stringToTrim.substring(0, stringToTrim.length() - 1);
        }
        return stringToTrim;
    }

    /**
     * Removes a leading slash from a string like /abc/de/fg
     * @param stringToTrim the string to trim, which may or may not start with a slash
     * @return the string with the leading slash removed
     */
    static String trimLeadingSlash(String stringToTrim)
    {
        if (stringToTrim == null)
        {
            return null;
        }
        // Only one slash is removed, so "//a" becomes "/a".
        if (stringToTrim.startsWith("/"))
        {
            return stringToTrim.substring(1);
        }
        return stringToTrim;
    }
}
