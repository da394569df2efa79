package com.rensafen.utility;

import java.util.List;

/**
 * Conversions between Java values and the forms the DAOs store.
 */
public class DAOUtil
{
    private DAOUtil()
    {
    }

    /**
     * The values joined with commas, e.g. "1,2,3" for an SQL IN list; "" for an empty list.
     */
    public static String asCommaSeparatedValues(List<Integer> values)
    {
        StringBuilder sb = new StringBuilder();
        // Each element goes through append(Object), so a null element appears as the text null.
        for (Object value : values)
        {
            if (sb.length() > 0)
            {
                sb.append(',');
            }
            sb.append(value);
        }
        return sb.toString();
    }

    /**
     * 0 is false, any other value true.
     */
    public static boolean convertToBoolean(int value)
    {
        return value != 0;
    }

    /**
     * Inverse of convertToBoolean for 0 and 1; any other int becomes true and comes back as 1.
     */
    public static int convertToInt(boolean value)
    {
        return value ? 1 : 0;
    }
}
