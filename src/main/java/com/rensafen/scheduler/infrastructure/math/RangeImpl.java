package com.rensafen.scheduler.infrastructure.math;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A simple range that is composed out of other ranges.
 */
public class RangeImpl implements Range
{
   
   /**
    * Parts are checked in insertion order; overlap and duplicates are allowed.
    */
   private List ranges = new LinkedList();

   /**
    * @see com.rensafen.scheduler.infrastructure.math.Range#contains(int)
    */
   public boolean contains(int candidate)
   {
      for (Iterator it = ranges.iterator(); it.hasNext();)
      {
         if (((Range)it.next()).contains(candidate))
         {
            return true;
         }
      }
      // An empty range contains nothing.
      return false;
   }

   /**
    * Adds an item to the range
    * 
    * @param lowerString the lower border, null for 0
    * @param upperString the upper border, null for no upper border
    */
   public void add(String lowerString, String upperString)
   {
      int lower, upper;
      if (lowerString == null)
      {
         lower = 0;
      } else {
         // Surrounding whitespace is allowed, as in "2, 4-12"; non-numeric text throws
         // NumberFormatException.
         lower = Integer.parseInt(lowerString.trim());
      }
      if (upperString == null)
      {
         // A missing upper bound becomes Integer.MAX_VALUE, so "30-" contains every larger int.
         upper = Integer.MAX_VALUE;
      } else {
         upper = Integer.parseInt(upperString.trim());
      }
      ranges.add(new RangePart(lower, upper));
   }
   
   /**
    * {@inheritDoc}
    */
   public String toString()
   {
      StringBuffer sb = new StringBuffer();
      boolean first = true;
      for (Iterator it = ranges.iterator(); it.hasNext();)
      {
         if (!first)
         {
            sb.append(", ");
         }
         sb.append(it.next());
         first = false;
      }
      sb.append("]");
      // Gives, for example, "Range:[2, 4-12]".
      return "Range:[".concat(sb.toString());
   }

}
