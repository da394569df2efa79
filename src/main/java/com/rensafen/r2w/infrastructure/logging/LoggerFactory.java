/*
 * Hands out loggers from one plugin chosen when the class is initialized, and wraps each one in a
 * DynamicLogger so that tracing can be switched on at run time. The static initializer picks a
 * category prefix from this class's package, loads the plugin, then creates the registry.
 * wrapLogger records every wrapper as a weak or soft reference in LOGGERS, whose monitor also
 * guards all dynamic-trace state. enableDynamicTrace parses a category=level list and applies it
 * to the registered wrappers and to each one created later. disableDynamicTrace undoes it through
 * DYNAMIC_LOGGERS.
 */
package com.rensafen.r2w.infrastructure.logging;

import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.logging.enumeration.Level;
import com.rensafen.r2w.infrastructure.sysdate.SystemTime;
import com.rensafen.r2w.infrastructure.sysdate.Timer;
import com.rensafen.r2w.infrastructure.sysdate.TimerSingleton;
import com.rensafen.r2w.infrastructure.systemid.SystemId;
import com.rensafen.r2w.infrastructure.text.Escape;

import java.io.PrintWriter;
import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Class for obtaining loggers.
 * 
 * @see com.rensafen.r2w.infrastructure.logging.api.Logger
 */
public final class LoggerFactory
{
  /**
   * Placeholder value that makes LOGGERS behave as a set.
   */
  private static final Object PRESENT;
  private static final LoggerFactoryPlugin LOGGER_FACTORY_PLUGIN;
  /**
   * Keys are Reference objects to DynamicLoggers; each key is a new object, so identity lookup
   * never merges entries. Its monitor guards every dynamicTrace field and DYNAMIC_LOGGERS.
   */
  private static final IdentityHashMap LOGGERS;
  /**
   * Loggers whose trace is currently on, held strongly so disableDynamicTrace can switch each one
   * off.
   */
  private static final List DYNAMIC_LOGGERS;
  /**
   * Parallel with dynamicTraceLevels: entry i pairs a lowercase category prefix with its level,
   * and dynamicTraceCount says how many entries apply.
   */
  private static String[] dynamicTraceCategories;
  private static Level[] dynamicTraceLevels;
  private static PrintWriter dynamicTraceWriter;
  private static int dynamicTraceCount;
  /**
   * Writes the factory's own messages about trace setup to the trace writer.
   */
  private static WriterLogger dynamicTraceLogger;
  /**
   * Prepended to trace categories that lack it; it is lowercase because categories are lowercased
   * before matching.
   */
  private static String AUTO_PREFIX = "com.rensafen.";
  /**
   * Boolean.getBoolean is true only when the system property "logging.softreference" is the text
   * "true", ignoring case.
   */
  private static final boolean useSoftReference;
  
  static
  {
    PRESENT = new Object();
    // With this class in com.rensafen.r2w, the second branch sets the prefix.
    if (LoggerFactory.class.getName().startsWith("com.rensafen.scheduler."))
    {
      AUTO_PREFIX = "com.rensafen.scheduler.";
    }
    else if (LoggerFactory.class.getName().startsWith("com.rensafen.r2w."))
    {
      AUTO_PREFIX = "com.rensafen.r2w.";  
    }
    // The plugin is loaded before LOGGERS exists. loadFactoryPlugin asks the plugin for a logger
    // directly rather than through wrapLogger, so it never touches the registry.
    LOGGER_FACTORY_PLUGIN = loadFactoryPlugin();
    LOGGERS = new IdentityHashMap();
    DYNAMIC_LOGGERS = new ArrayList();
    useSoftReference = Boolean.getBoolean("logging.softreference");
    
    SystemId.initLogging();
    SystemTime.initLogging();
  }

  /**
   * Returns the plugin named by "logging.loggerfactory" if it implements LoggerFactoryPlugin, else
   * the first default class that can be instantiated, else a DefaultLoggerFactory. Setting
   * "logging.debug" to any value prints the failed attempts and the final choice.
   */
  private static LoggerFactoryPlugin loadFactoryPlugin()
  {
    LoggerFactoryPlugin newLoggerFactory;
    try
    {
      Class[] loggerFactoryClasses = null;
      boolean debugSearch = (null != System.getProperty("logging.debug"));
  
      // check if the user has specified a particular logger factory plugin to be used
      String requestedLoggerFactoryClassname = System.getProperty("logging.loggerfactory");
  
      if (null != requestedLoggerFactoryClassname)
      {
        try
        {
          Class[] requestedFactoryClasses =
            { Class.forName(requestedLoggerFactoryClassname) };
  
          if (LoggerFactoryPlugin.class.isAssignableFrom(requestedFactoryClasses[0]))
          {
            loggerFactoryClasses = requestedFactoryClasses;
          }
          else
          {
            println("Requested logging factory (" + requestedFactoryClasses[0]
                              + ") is not a LoggerFactoryPlugin; ignoring and using defaults.");
          }
        }
        catch (ClassNotFoundException e)
        {
          println("Could not find requested logging factory: "
                                                         + requestedLoggerFactoryClassname + "; using defaults.");
        }
      }
      // check if we will have to set default logger factories
      if (null == loggerFactoryClasses)
      {
  
        /*
         * Default plugged-in loggers. The first one instantiable will be used.
         */
        Class[] defaultLoggerFactoryClasses = new Class[]
          { Log4JLoggerFactory.class, };
        loggerFactoryClasses = defaultLoggerFactoryClasses;
      }
  
      newLoggerFactory = null;
      // Stops at the first class whose no-argument constructor succeeds. Throwable is caught so
      // that a class with missing dependencies is skipped instead of breaking class
      // initialization.
      for (int i = 0; (null == newLoggerFactory && i < loggerFactoryClasses.length); ++i)
      {
        try
        {
          newLoggerFactory = (LoggerFactoryPlugin)loggerFactoryClasses[i].newInstance();
        }
        catch (Throwable e)
        {
          // only reported when the search is being debugged
          if (debugSearch)
          {
            println("Could not instantiate logger factory " + loggerFactoryClasses[i]
                              + ": " + e);
          }
        }
      }
  
      // if no plugin factory could be installed, use default one
      if (null == newLoggerFactory)
      {
        newLoggerFactory = new DefaultLoggerFactory();
      }
  
      if (debugSearch)
      {
        println("Using logger factory: " + newLoggerFactory);
      }
  
      Logger log = newLoggerFactory.getLogger(LoggerFactory.class);
      log.info("Logging using " + newLoggerFactory);
 
    }
    catch (RuntimeException e)
    {
      // A RuntimeException anywhere in the search, including the first log call, falls back to
      // DefaultLoggerFactory.
      println("RuntimeException: " + e.getClass().getName() + " loading plugin");
      printStackTrace(e);
      newLoggerFactory = new DefaultLoggerFactory();
    }
    return newLoggerFactory;
  }

  private LoggerFactory()
  {
    // utility class
  }

  /**
   * Check if the logger factory is available to the system. If it is not, report this.
   * 
   * @return true if the logger factory is available.
   */
  private static boolean checkLogger()
  {
    if (null == LOGGER_FACTORY_PLUGIN)
    {
      // we don't use a logger here because there isn't one!
      println(LoggerFactory.class.getName()
                        + ":No logger factory could be found. (Set logging.debug for more information.)");
      return false;
    }
    return true;
  }

  /**
   * Registers the version information of the class and returns a logger for it.
   * 
   * @param clazz
   * @param copyright
   * @param id
   * @return Logger.
   */
  public static Logger getRegisteredLogger(Class clazz, String copyright, String id)
  {
    // Version details are registered even when the default logger is returned.
    Versions.registerCopyright(clazz, copyright);
    Versions.registerId(clazz, id);
    if (!checkLogger())
    {
      return DefaultLoggerFactory.DEFAULT_LOGGER;
    }
    return wrapLogger(clazz.getName(), LOGGER_FACTORY_PLUGIN.getLogger(clazz));
  }

  /**
   * Returns a logger for the given name.
   * 
   * @param loggerName
   * @return Logger.
   */
  public static Logger getNamedLogger(String loggerName)
  {
    if (!checkLogger())
    {
      return DefaultLoggerFactory.DEFAULT_LOGGER;
    }
    return wrapLogger(loggerName, LOGGER_FACTORY_PLUGIN.getLogger(loggerName));
  }

  public static void configure(String configurationName)
  {
    if (!checkLogger())
    {
      return;
    }
    // Failures from the plugin are printed, not thrown, so a bad configuration name does not reach
    // the caller.
    try
    {
      LOGGER_FACTORY_PLUGIN.configure(configurationName);
    }
    catch (final RuntimeException re)
    {
      println(re.getClass().getName() + " configuring logger plugin");
      printStackTrace(re);
    }
    
  }

  public static void reconfigure()
  {
    if (!checkLogger())
    {
      return;
    }
    // Unlike configure and disableLogging, exceptions from the plugin reach the caller;
    // SAPLoggerFactory, for one, always throws IllegalStateException here.
    LOGGER_FACTORY_PLUGIN.reconfigure();
  }

  public static void disableLogging()
  {
    if (!checkLogger())
    {
      return;
    }
    try
    {
      LOGGER_FACTORY_PLUGIN.disableLogging();
    }
    catch (final RuntimeException re)
    {
      println(re.getClass().getName() + " configuring logger plugin");
      printStackTrace(re);
    }    
    
  }

  /**
   * Writes to System.err, or to System.out when System.err has been set to null; used where no
   * logger can be relied on.
   */
  static void println(String s)
  {
    if (System.err != null)
    {
      System.err.println(s);
    }
    else if (System.out != null)
    {
      System.out.println(s);
    }
  }

  static void printStackTrace(Throwable t)
  {
    if (t == null)
    {
      return;
    }
    if (System.err != null)
    {
      t.printStackTrace(System.err);
    }
    else if (System.out != null)
    {
      t.printStackTrace(System.out);
    }
  }

  /**
   * Wraps a logger so that it allows for dynamic tracing.
   * 
   * @param category
   * @param logger
   * @return DynamicLogger
   */
  public static Logger wrapLogger(String category, Logger logger)
  {
    // A null logger is replaced by the default one. The error carries a new exception so that its
    // stack trace shows the caller.
    if (logger == null)
    {
      logger = DefaultLoggerFactory.DEFAULT_LOGGER;
      logger.error("Was passed a null logger, using default instead.", new RuntimeException("Using default logger"));
    }
    // Each call creates and registers a new wrapper, so two calls for the same category give two
    // separately traced loggers.
    DynamicLogger dynamicLogger = new DynamicLogger(category, logger);
    addLogger(dynamicLogger);
    return dynamicLogger;
  }

  /**
   * The current trace settings are applied under the same lock before registration, so a new
   * logger picks up any trace already enabled.
   */
  private static void addLogger(DynamicLogger newDynamicLogger)
  {
    synchronized (LOGGERS)
    {
      enableDynamicTrace(newDynamicLogger);
      // Weak references let an unused logger be collected at the next GC; soft ones keep it until
      // memory runs short. Cleared keys are removed during later scans.
      if(useSoftReference)
      {
        LOGGERS.put(new SoftReference(newDynamicLogger), PRESENT);
      }
      else
      {
        LOGGERS.put(new WeakReference(newDynamicLogger), PRESENT);
      }    
    }
  }

  /**
   * Enable dynamic tracing on the dynamic loggers.
   * 
   * @param logWriter
   * @param traceString
   */
  public static void enableDynamicTrace(PrintWriter logWriter, String traceString)
  {
    // The factory's own messages about the new trace go to the given writer at DEBUG.
    WriterLogger thisLogger = new WriterLogger(logWriter, Level.DEBUG, LoggerFactory.class.getName(), true);

    // Entries are separated by ';' or ','. Example: "demo.vehicle=DEBUG" yields category
    // "com.rensafen.r2w.demo.vehicle" with Level.valueOf("DEBUG").
    String[] traceStringSplit = traceString.split("[;,]");
    int numTraces = traceStringSplit.length;
    String[] categories = new String[numTraces];
    Level[] levels = new Level[numTraces];
    for (int i = 0; i < numTraces; i++)
    {
      String[] equalsSplit = traceStringSplit[i].split(Escape.REGEX.escape("="));

      thisLogger.debug("Parsing '" + traceStringSplit[i] + "'");
      // Special case sensitive tracing: only allow categories under the automatic prefix
      categories[i] = equalsSplit[0];
      if (categories[i] != null)
      {
        categories[i] = categories[i].trim().toLowerCase();
      }
      // A sensitive category must name a full dotted path under the prefix, as in
      // "sensitive.com.rensafen.r2w.x"; anything else is rejected.
      if (categories[i].startsWith("sensitive"))
      {
        if (!categories[i].matches("sensitive." + AUTO_PREFIX + "[a-zA-Z0-9\\.]+"))
        {
          throw new IllegalArgumentException("Illegal sensitive category " + categories[i]);
        }
      }
      else if (categories[i].startsWith(AUTO_PREFIX) || categories[i].startsWith("com.rensafen.test."))
      {
        // OK
      }
      else
      {
        // always prefix as like com.rensafen.r2w.demo.vehicle.Vehicle
        categories[i] = AUTO_PREFIX + categories[i];
      }
      // An entry without "=" throws. Because all parsing happens before the lock, the trace
      // already active stays in place.
      if (equalsSplit.length == 1 || equalsSplit[1] == null)
      {
        throw new IllegalArgumentException("Unable to parse " + categories[i]);
      }
      levels[i] = Level.valueOf(equalsSplit[1].trim());
    }
    // Any null level left by parsing is rejected here, still before the shared state changes.
    for (int i = 0; i < numTraces; i++)
    {
      if (levels[i] == null)
      {
        throw new IllegalArgumentException("Unable to parse, or illegal level " + traceStringSplit[i]);
      }
      else
      {
        if (categories[i].startsWith("sensitive"))
        {
          thisLogger.debug("Will set level " + levels[i] + " for category " + categories[i]);
        }
        else
        {
          thisLogger.debug("Will set level " + levels[i] + " for category " + categories[i] + ".*");
        }
      }
    }

    // Old traces are switched off before the new arrays are published, then each live registered
    // logger is matched; cleared references met on the way are dropped.
    synchronized (LOGGERS)
    {
      // disable previous
      disableDynamicTrace();

      dynamicTraceLogger = thisLogger;
      dynamicTraceCount = numTraces;
      dynamicTraceCategories = categories;
      dynamicTraceLevels = levels;
      dynamicTraceWriter = logWriter;
      
      Iterator it = LOGGERS.keySet().iterator();
      while (it.hasNext())
      {
        DynamicLogger dl;
        Object o = it.next();
        if (o instanceof Reference)
        {
          Reference ref = (Reference)o;
          dl = (DynamicLogger)ref.get();
          if (dl == null)
          {
            it.remove();
            continue;
          }
        }
        else
        {
          dl = (DynamicLogger)o;
        }          
        if (dl != null)
        {
          enableDynamicTrace(dl);
        }
      }
      
    }
  }

  /**
   * Caller holds the LOGGERS lock. A logger matches when its lowercased category starts with the
   * entry's category, except for sensitive entries, which need an exact match. For example, entry
   * "com.rensafen.r2w.demo" matches "com.rensafen.r2w.demo.vehicle.Vehicle". Each matching entry
   * enables the trace again and adds the logger to DYNAMIC_LOGGERS once more. When
   * dynamicTraceCount is zero, nothing happens.
   */
  private static void enableDynamicTrace(DynamicLogger dl)
  {
    for (int i = 0; i < dynamicTraceCount; i++)
    {
      if (dynamicTraceLevels[i] != null
                        && dl.getCategory().toLowerCase().startsWith(dynamicTraceCategories[i])
                        && (!dynamicTraceCategories[i].startsWith("sensitive") || dl.getCategory().toLowerCase().equals(
                                        dynamicTraceCategories[i])))
      {
        synchronized (dynamicTraceWriter)
        {
          dynamicTraceLogger.debug("Setting level to " + dynamicTraceLevels[i] + " for " + dl.getCategory());
        }
        dl.enableDynamicTrace(dynamicTraceWriter, dynamicTraceLevels[i]);
        DYNAMIC_LOGGERS.add(dl);
      }
    }
  }

  /** Disable dynamic tracing. * */
  public static void disableDynamicTrace()
  {
    // Zeroing the count first makes loggers registered afterwards skip tracing.
    synchronized (LOGGERS)
    {
      // disable previous
      dynamicTraceCount = 0;

      dynamicTraceLogger = null;
      dynamicTraceCategories = null;
      dynamicTraceLevels = null;
      dynamicTraceWriter = null;

      Iterator it = DYNAMIC_LOGGERS.iterator();
      while (it.hasNext())
      {
        DynamicLogger dl = (DynamicLogger)it.next();
        dl.disableDynamicTrace();
      }
      DYNAMIC_LOGGERS.clear();
    }
  }

  /**
   * Removes registry entries whose loggers have been collected; any error goes to the given logger
   * instead of the caller.
   */
  public static void maintainLoggers(Logger log)
  {
    try
    {
      synchronized (LOGGERS)
      {
        Iterator it = LOGGERS.keySet().iterator();
        while (it.hasNext())
        {
          DynamicLogger dl;
          Object o = it.next();
          if (o instanceof Reference)
          {
            Reference ref = (Reference)o;
            dl = (DynamicLogger)ref.get();
            if (dl == null)
            {
              it.remove();
            }
          }
        }
      }
    }
    catch (Throwable t)
    {
      log.error("Error maintaining logger list", t);
    }
    
  }
  
  public static Logger getRegisteredDelayedLogger(Class clazz, String copyright, String id)
  {
    return new DelayedLogger(clazz, copyright, id);
  }  
  
  public static Timer startTimer()
  {
    // Same as startTimer(false).
    return TimerSingleton.createTimer(false);
  }
  
  public static Timer startTimer(boolean wantNanos)
  {
    return TimerSingleton.createTimer(wantNanos);
  }
}
