/*
 * Picks one TimerFactory for the whole class when it loads and passes every createTimer call to
 * it, so all callers share the same timer source.
 */
package com.rensafen.r2w.infrastructure.sysdate;

import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;

public class TimerSingleton
{
  private static final Logger log= LoggerFactory.getRegisteredLogger(TimerSingleton.class, "(C) Copyright 2014-2015 Example Software Ltd., Sampleville", "$Id: TimerSingleton.java 80333 2015-01-01 21:40:00Z devuser $");

  /**
   * Static initializers run in textual order, so log is already set when the catch uses it; any
   * failure to load or create the nano factory keeps the milli one.
   */
  static
  {
    TimerFactory t= new MilliTimerFactory();
    try
    {
      t= (com.rensafen.r2w.infrastructure.sysdate.TimerFactory)Class.forName("com.rensafen.scheduler.apiint.sys5.NanoTimerFactory").newInstance();
    }
    catch (Throwable tx)
    {
      log.debug("Unable to load NanoTimerFactory, using MilliTimerFactory", tx);
    }
    INSTANCE= t;

  }


  public static Timer createTimer(boolean wantNanos)
  {
    return(INSTANCE.createTimer(wantNanos));
  }


  public static final long NANOS_IN_MILLIS= 1000000;

  private final static TimerFactory INSTANCE;

}
