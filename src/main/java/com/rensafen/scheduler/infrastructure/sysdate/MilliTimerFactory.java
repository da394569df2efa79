package com.rensafen.scheduler.infrastructure.sysdate;

import com.rensafen.scheduler.infrastructure.logging.Versions;

public class MilliTimerFactory
  implements TimerFactory
{
  static
  {
    try
    {
      Class vc= Class.forName("com.rensafen.scheduler.infrastructure.sysdate.MilliTimerFactory");
      VERSION_MilliTimerFactory= Versions.register(vc, "(C) Copyright 2014-2015 Example Software Ltd., Sampleville", "$Id: MilliTimerFactory.java 80333 2015-01-01 21:40:00Z devuser $");
    }
    catch (ClassNotFoundException cnfe)
    {
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }


  public Timer createTimer(boolean wantNanos)
  {
    // Captured once, so every reading measures from the same start; it reads the raw clock, so
    // SystemTime's adjustable offset does not affect it.
    final long startTimeMillis = System.currentTimeMillis();
    return new Timer()
    {
      public long getMillis()
      {
        long result= System.currentTimeMillis() - startTimeMillis;
        return(result);
      }


      public long getNanos()
      {
        // Nanoseconds here are only milliseconds scaled up; e.g. 3 ms elapsed gives 3,000,000 ns,
        // which is why hasNanos() reports false.
        return(getMillis() * TimerSingleton.NANOS_IN_MILLIS);
      }


      public boolean hasNanos()
      {
        return(false);
      }
    };
  }


  static final Versions VERSION_MilliTimerFactory;

}
