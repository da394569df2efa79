/*
 * Writes pipe-separated performance lines at debug level and keeps named counters for each thread,
 * gated on its own logger's debug setting. Two further named loggers gate the nano check and the
 * stack output.
 */
package com.rensafen.r2w.infrastructure.logging;

import com.rensafen.r2w.infrastructure.collections.CollectionUtil;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.math.RWInteger;

import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

public class PerformanceLogger
{
	private static final Logger log =
    LoggerFactory.getRegisteredLogger(PerformanceLogger.class,
      "(C) Copyright 2006-2015 Example Software B.V., Sampletown",
      "$Id: PerformanceLogger.java 80318 2015-01-01 15:44:34Z builder $");

  private static final Logger nanoLog = LoggerFactory.getNamedLogger("com.rensafen.r2w.infrastructure.logging.NanoPerformanceLogger");

  private static final Logger stackLog = LoggerFactory.getNamedLogger("com.rensafen.r2w.infrastructure.detail.PerformanceLogger");

  /**
   * Each thread gets its own TreeMap, so counters are sorted by name, never shared, and clear()
   * empties only the calling thread's map.
   */
  private static final ThreadLocal COUNTERS = new ThreadLocal()
  {
    @Override
    protected Object initialValue()
    {
      return new TreeMap(); 
    }
  };
	
  /**
   * Matches a newline with any carriage returns before it. Replacing with "\\\\n" writes a literal
   * backslash-n, so "a\r\nb" becomes one line reading a\nb.
   */
  private static final Pattern p = Pattern.compile("\r*\n");
  
  public static final void log(String method, String action, String info)
  {
    if (log.isDebugEnabled())
    {
      log.debug(method + "|" + action + "|" +  p.matcher(info).replaceAll("\\\\n"));
    }
  }
  
  public static final void log(String method, String action)
  {
    if (log.isDebugEnabled())
    {
      log.debug(method + "|" +  p.matcher(action).replaceAll("\\\\n"));
    }
  }
  
  public static final void addCounter(String counterName)
  {
    addCounter(counterName, 1);
  }
  
  public static void addCounter(String counterName, int n)
  {
    if (log.isDebugEnabled())
    {
      Map counters = (Map)COUNTERS.get();
      // A zero count is reported but still recorded.
      if (n == 0)
      {
        log.debug("No fetch?");
      }
      // Read-modify-write: with 3 stored and n = 2, the new value is 5; an absent counter starts
      // at n.
      Integer value = (Integer)counters.put(counterName, RWInteger.ZERO);
      if (value != null)
      {
        value = RWInteger.valueOf(value.intValue() + n); 
      }
      else
      {        
        value = RWInteger.valueOf(n);
      }
      counters.put(counterName, value);
    }
		
  }
  
  public static final String getCounter(String counterName)
  {
    if (log.isDebugEnabled())
    {
      Map counters = (Map)COUNTERS.get();
      Integer value = (Integer)counters.get(counterName);
      if (value != null)
      {
        return value.toString(); 
      }			
    }
    // Returned both when debug is off and when the counter was never added.
    return "UNKNOWN";
  }
  
  public static final boolean isEnabled()
  {
    return log.isDebugEnabled();
  }
  
  /**
   * Not gated on debug, so it shows whatever the current thread has recorded.
   */
  public static final String dump()
  {
    Map counters = (Map)COUNTERS.get();
    return CollectionUtil.mapToString(counters);
  }

  public static void clear()
  {
    Map counters = (Map)COUNTERS.get();
    counters.clear();    
  }
  
    
  public static final boolean isNanoEnabled()
  {
    return nanoLog.isDebugEnabled();
  }
  
  public static final void logStack(String method, String action)
  {
    if (stackLog.isDebugEnabled())
    {
      stackLog.debug(method + "|" +  p.matcher(action).replaceAll("\\\\n"));
    }
  }
  
  
  
}
