package com.rensafen.scheduler.infrastructure.math;

/**
 * Exposes the means to parse a textual represented range.
 */
public class RangeFactory
{

   /**
    * Parses a range from a String representation.
    * Example: 2,4-12,23-25,30-
    * @param range the range expression
    * @return a range
    */
   public static Range parseRange(String range)
   {
      RangeImpl result = new RangeImpl();
      // Null or empty input yields a range that contains nothing.
      if ((range != null) && (range.length() != 0))
      {
         String[] ranges = range.split(",");
         for (int i = 0; i < ranges.length; i++)
         {
            // Only the first dash splits an item, so negative numbers cannot be written, and a
            // leading dash means an open lower end.
            int dash = ranges[i].indexOf('-');
            if (dash == -1)
            {
               result.add(ranges[i], ranges[i]);
            }
            else if (dash == 0) // -xxx
            {
               // "-5" becomes 0 to 5, since a null lower bound means 0.
               result.add(null, ranges[i].substring(1));
            }
            else if (dash == (ranges[i].length() - 1)) // xxx-
            {
               // "30-" becomes 30 up to Integer.MAX_VALUE.
               result.add(ranges[i].substring(0, ranges[i].length() - 1), null);
            }
            else 
            {
               result.add(ranges[i].substring(0, dash), ranges[i].substring(dash + 1));
            }
         }
      }
      // Parse errors surface from RangeImpl.add as NumberFormatException.
      return result;      
   }

}
