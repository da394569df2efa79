package com.rensafen.scheduler.infrastructure.math;

/**
 * A very simple range of values that an integer can be in/not be in
 */
public interface Range
{
   /**
    * @param candidate the candidate
    * @return true if the candidate is contained in this range
    */
   boolean contains(int candidate);
}
