package com.rensafen.scheduler.infrastructure.math;

/**
 * A part of a range.
 */
class RangePart implements Range
{
   private int lower, upper;

   /**
    * @param newLower the lower bound
    * @param newUpper the upper bound
    */
   public RangePart(int newLower, int newUpper)
   {
      this.lower = newLower;
      this.upper = newUpper;
   }
   /**
    * @see com.rensafen.scheduler.infrastructure.math.Range#contains(int)
    */
   public boolean contains(int candidate)
   {
      // Both ends are inclusive; when lower > upper, nothing matches.
      if ((candidate >= lower) && (candidate <= upper))
      {
         return true;
      } 
      return false;
   }
   
   /**
    * {@inheritDoc}
    */
    public String toString()
   {
      // A single value prints without a dash.
      if (upper == lower)
      {
         return String.valueOf(upper);
      }
      else
      {
         return new StringBuffer(String.valueOf(lower)).append("-").append(upper).toString();
      }
   }
}
