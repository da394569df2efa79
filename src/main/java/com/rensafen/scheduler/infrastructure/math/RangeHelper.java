package com.rensafen.scheduler.infrastructure.math;

import com.rensafen.scheduler.infrastructure.logging.Versions;

/**
 * Static helpers for ranges.
 */
public class RangeHelper
{
  static final Versions VERSION_RangeHelper = Versions.register(RangeHelper.class,
    "(C) Copyright 2008-2015 Example Vendor B.V., Sampleton, The Netherlands",
    "$Id: RangeHelper.java 80333 2015-01-01 21:40:00Z builder $");

   /**
    * Checks whether a value is in a certain range
    * 
    * @param candidate the candidate we're looking for
    * @param rangeExp the range expression
    * @return true if we found the candidate in the range expression.
    */
   public static boolean inRange(int candidate, String rangeExp)
   {
      // The expression is parsed again on every call; nothing is cached.
      Range range = RangeFactory.parseRange(rangeExp);
      return range.contains(candidate);
   }

   /**
    * Checks whether a string contains a value at the position of the candidate.
    *
    * The expression is indexed starting at 0. A value here is any character except space. Also _ is not used as a value.
    *
    * @param candidate the candidate in the range [0 .. n-1].
    * @param setExp the set expression
    * @return true if we found the candidate in the set expression.
    */
   public static boolean inSet(int candidate, String setExp)
   {
     if (candidate < 0) {
       return false;
     }
     // Null or empty text means no position is set.
     if ( (setExp == null) || (setExp.length() < 1))
     {
       return false;
     }
     if (candidate >= setExp.length())
     {
       return false;
     }
     
     char c = setExp.charAt(candidate);
     // Position 2 of "ab_d" is '_', so it counts as absent.
     return (c != ' ') && (c != '_');
   }

}
