package com.rensafen.scheduler.infrastructure.logging;

import com.rensafen.scheduler.infrastructure.logging.api.Logger;
import com.rensafen.scheduler.infrastructure.logging.enumeration.Level;
import com.rensafen.scheduler.infrastructure.sysdate.SystemTime;
import com.rensafen.scheduler.infrastructure.sysdate.Timer;
import com.rensafen.scheduler.infrastructure.sysdate.TimerSingleton;
import com.rensafen.scheduler.infrastructure.systemid.SystemId;
import com.rensafen.scheduler.infrastructure.text.Escape;

import java.io.PrintWriter;
import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;

/**
 *  LoggerFactory provides logging objects through a LoggerFactoryPlugin.
 *  If no plugin can be instantiated, a DefaultLoggerFactory is used.
 *  
 *  Dynamic Tracing
 *  
 *  \subsection registration Registration
 *  
 *  Every logger handed out is wrapped in a DynamicLogger, which is
 *  registered in a static map.  If the boolean system property
 *  "logging.softreference" is not set to true (more precisely,
 *  if Boolean.getBoolean("logging.softreference") does not return
 *  true), then the map will keep a WeakReference to the 
 *  logger.  If that flag is set, a SoftReference will be placed.
 *  
 *  \subsection dynamic Dynamic Tracing
 *  
 *  When dynamic tracing is enabled, by giving a PrintWriter,
 *  and a string of "category=level" patterns, the registered
 *  loggers are searched for matches.  A matching logger
 *  traces to the PrintWriter, with the given level.
 *  
 *  In order to notice late-coming logger instances, the
 *  dynamic trace categories and levels are stored statically.
 *  Any new logger will check against that list, and enable
 *  dynamic tracing, if appropriate.
 *
 * @see Logger
 */
public final class LoggerFactory {

  /** The one static instance of the logger factory. */
  private static final LoggerFactoryPlugin LOGGER_FACTORY_PLUGIN = loadFactoryPlugin();

  /** Registered dynamic loggers, held by weak or soft references. */
  private static final IdentityHashMap LOGGERS = new IdentityHashMap();

  /** Loggers that currently have dynamic trace enabled. */
  private static final List DYNAMIC_LOGGERS = new ArrayList();
  
  /** Status of dynamic trace, if enabled. */
  private static String[] dynamicTraceCategories;
  /**
   * Parallel to dynamicTraceCategories; a null entry is skipped when matching, and only the first
   * dynamicTraceCount entries are read.
   */
  private static Level[] dynamicTraceLevels;
  private static PrintWriter dynamicTraceWriter;
  private static int dynamicTraceCount;
  /**
   * Holds the DEBUG-level logger built by the last enableDynamicTrace call, so match messages go
   * to the same writer as the trace itself.
   */
  private static WriterLogger dynamicTraceLogger;

  /** Value that can be used as a map placeholder. */
  private static final Object PRESENT = new Object();

  /** Initializes logger usage. */
  static {
    // Read before the class is first used; switching the property later has no effect on the
    // reference kind chosen for registered loggers.
    useSoftReference = Boolean.getBoolean("logging.softreference");
    SystemId.initLogging();
    SystemTime.initLogging();
  }

  /**
   * Whether we use SoftReference (true) or WeakReference (false)
   * for registered loggers. 
   */
  private static final boolean useSoftReference;

  /**
   * Tries to load the most suitable logger factory, executing the
   * following steps:
   * <UL>
   * <LI>If the name of a requested factory was set via the system 
   *     property "logging.loggerfactory", and the requested class
   *     implements LoggerFactoryPlugin it is used to load the
   *     logger factory
   * <LI>Otherwise the SAP and Log4J logger factories are tried in
   *     that order.
   * <LI>By default, the {@link DefaultLoggerFactory} is installed.
   * </UL>
   * Set the system property with the key "logging.debug" to get
   * logging of the logging mechanism.
   * 
   * @see LoggerFactoryPlugin
   * @return logger factory
   */
  private static LoggerFactoryPlugin loadFactoryPlugin() {
    LoggerFactoryPlugin newLoggerFactory;
    try {

      // Only whether the property is present counts, so any value, even "false", turns on search
      // messages.
      final boolean debugSearch = System.getProperty("logging.debug") != null;
      final String requestedLoggerFactoryClassname = System.getProperty("logging.loggerfactory");

      Class loggerFactoryClasses[] = null;
            
      // The specific request is always checked first.
      if (requestedLoggerFactoryClassname != null) {
	try {
	  // Loads through Class.forName, so the class must be visible to this class's loader; a
	  // missing class falls through to the default list.
	  Class requestedFactoryClasses[] = new Class [] {Class.forName(requestedLoggerFactoryClassname)};
	  if (LoggerFactoryPlugin.class.isAssignableFrom(requestedFactoryClasses[0])) {
	    loggerFactoryClasses = requestedFactoryClasses;
	  } else {
	    println("Requested logging factory (" + requestedFactoryClasses[0] + 
			       ") is not a LoggerFactoryPlugin; ignoring and using defaults.");
	  } 
	} catch (ClassNotFoundException e) {
	  println("Could not find requested logging factory: " + requestedLoggerFactoryClassname + 
					      "; using defaults.");
	}
      }

      // Without a usable request, fall back to the default list.
      if (loggerFactoryClasses == null) {
	Class defaultLoggerFactoryClasses[] = new Class [] {SAPLoggerFactory.class,
							    Log4JLoggerFactory.class};
	loggerFactoryClasses = defaultLoggerFactoryClasses;
      }
      
      newLoggerFactory = null;
      // Stops at the first class that instantiates; each failure, including Errors such as a
      // missing SAP or Log4J library, is caught and the next class is tried.
      for (int i = 0; newLoggerFactory == null && i < loggerFactoryClasses.length; ++i) {
	try {
	  newLoggerFactory = (LoggerFactoryPlugin)loggerFactoryClasses[i].newInstance();
	} catch (Throwable t) {
	  if (debugSearch) {
	    println("Could not instantiate logger factory " + loggerFactoryClasses[i] + ": " + t);
	  } 
	}
      }

      // If no logging facility has been found, use the standard
      // console logger.

      if (newLoggerFactory == null) {
	// The last fallback, so this method never returns null and checkLogger only fails if this
	// static initialization order is disturbed.
	newLoggerFactory = new DefaultLoggerFactory();
      }
      if (debugSearch) {
	println("Using logger factory: " + newLoggerFactory);
      }
      // Logs through the plugin directly rather than through wrapLogger, since the wrapping maps
      // are not yet guaranteed to be set up during class initialization.
      newLoggerFactory.getLogger(LoggerFactory.class).info("Logging using " + newLoggerFactory);
    } catch (RuntimeException e) {
      // Any runtime failure, including one from the info call above, discards the chosen plugin
      // and reverts to the default factory.
      println("RuntimeException: " + e.getClass().getName() + " loading plugin");
      printStackTrace(e);
      newLoggerFactory = new DefaultLoggerFactory();
    }
    return newLoggerFactory;
  }

  /** Hide from direct instantiation. */
  private LoggerFactory() {
  }

  /**
   * Returns true if a logger factory is available, false otherwise.
   * If none is available, a message is written to System.err.
   * @return are there actual loggers available?
   */
  private static boolean checkLogger() {
    // Guards against use while LOGGER_FACTORY_PLUGIN is still unassigned, as can happen during
    // reentrant static initialization.
    if (LOGGER_FACTORY_PLUGIN == null) { 
      println(LoggerFactory.class.getName() + ":No logger factory could be found. (Set logging.debug for more information.)"); 
      return false;
    } else {
      return true;
    }
  }
  
  /**
   * Creates logger for the given class and registers its copyright
   * and id.
   * @param clazz class for which the logger will be created.
   * @param copyright copyright string of the class
   * @param id version id of the class
   * @return logger for the given class
   */
  public static Logger getRegisteredLogger(Class clazz, String copyright,
                                           String id) {
    // Registration happens even when no plugin is available and the default logger is returned.
    Versions.registerCopyright(clazz, copyright);
    Versions.registerId(clazz, id);

    if (!checkLogger()) {
      return DefaultLoggerFactory.DEFAULT_LOGGER; 
    } else {
      return wrapLogger(clazz.getName(), LOGGER_FACTORY_PLUGIN.getLogger(clazz));
    }
  }
  
    /**
       Creates logger with the given name. Returns the logger if
       available, returns the default logger otherwise.
    */
  public static Logger getNamedLogger(String loggerName) {
    if (!checkLogger()) {
      return DefaultLoggerFactory.DEFAULT_LOGGER; 
    } else {
      return wrapLogger(loggerName, LOGGER_FACTORY_PLUGIN.getLogger(loggerName));
    }
  }

  /**
   * Configures the logging mechanism.
   *
   * The configurationName can be used to specify a configuration 
   * name to be used. If concrete logger factory can make use of
   * this, fine. If not, it is ignored.
   *
   * If the configuration name is null, the underlying logger factory
   * should use its default configuration name.
   * @param configurationName The name of the configuration to be
   * used. may be null.
   */
  public static void configure(String configurationName) {
    if (!checkLogger()) {
      return; 
    } else {
      try {
        LOGGER_FACTORY_PLUGIN.configure(configurationName);
      } catch (RuntimeException re) {
        println(re.getClass().getName() + " configuring logger plugin");
        printStackTrace(re);
      }
    }
  }

  /**
   * Reconfigures logging through the logger plugin.
   */
  public static void reconfigure() {
    if (!checkLogger()) {
      return; 
    } else {
      // Unlike configure, exceptions here are not caught; the SAP plugin always throws
      // IllegalStateException.
      LOGGER_FACTORY_PLUGIN.reconfigure();
    }
  }

  /**
   * Disables logging permanently.
   */
  public static void disableLogging() {
    if (!checkLogger()) {
      return; 
    } else {
      try {
        LOGGER_FACTORY_PLUGIN.disableLogging();
      } catch (RuntimeException re) {
        println(re.getClass().getName() + " configuring logger plugin");
        printStackTrace(re);
      }
    }
  }

  /**
   * Prints a message to the next most-likely place where an 
   * application user would see it
   * @param message message to be printed
   */
  static void println(String message) {
    // Prefers System.err; if both streams have been set to null the message is silently dropped.
    if (System.err != null) {
      System.err.println(message);
    } else if (System.out != null) {
      System.out.println(message);
    }
  }

  /**
   * Prints a stacktrace to the next most-likely place where an 
   * application user would see it
   * @param t stacktrace to be printed
   */
  static void printStackTrace(Throwable t) {
    if (t == null) {
      return;
    } else if (System.err != null) {
      t.printStackTrace(System.err);
    } else if (System.out != null) {
      t.printStackTrace(System.out);
    }
  }

  /**
   * Wraps a logger passed in.  We will pass this wrapped logger out
   * to classes who want to keep a logger for later use (and allow
   * for dynamic trace).
   * @param category Logger category (class or package name).
   * @param newLogger logger to be wrapped
   * @return wrapped logger
   */
  public static Logger wrapLogger(String category, Logger newLogger) {
    // A null delegate is replaced and reported with a stack trace, so callers never get a
    // DynamicLogger without a delegate.
    if (newLogger == null) {
      newLogger = DefaultLoggerFactory.DEFAULT_LOGGER;
      newLogger.error(
                      "Was passed a null logger, using default instead.", 
                      new RuntimeException("Using default logger"));
    }
    DynamicLogger dynamicLogger = new DynamicLogger(category, newLogger);
    addLogger(dynamicLogger);
    return dynamicLogger;
  } // end of public wrapLogger

  /**
   * Adds a logger reference to the static "loggers" map.  If we 
   * have corresponding dynamic traces enabled, we will also enable
   * those logs straight away. 
   * If dynamic traces are enabled, the logger will request a 
   * dynamic trace to the dynamicTraceWriter, with the corresponding
   * log level.
   * @param newDynamicLogger logger to be added to the dynamic logger list.
   */
  private static void addLogger(DynamicLogger newDynamicLogger) {
    // The log that we return to our clients, we want to register, so
    // we can enable dynamic trace.
    synchronized (LOGGERS) {
      // Done under the LOGGERS lock so a logger created while trace settings change sees either
      // the old or the new settings, never a mix.
      enableDynamicTrace(newDynamicLogger);
      if (useSoftReference) {
        // Keys are references compared by identity, so each wrap adds one entry; entries are
        // purged only in enableDynamicTrace(PrintWriter, String) or maintainLoggers.
        LOGGERS.put(new SoftReference(newDynamicLogger), PRESENT);
      } else {
        LOGGERS.put(new WeakReference(newDynamicLogger), PRESENT);
      }
    }
  } // end of private static addLogger

  /**
   * Enables dynamic trace.
   * @param logWriter Print writer to which dynamic trace should be
   *        written to.
   * @param traceString Comma- or semicolon-separated list of 
   *        "category=level" entries.  Categories not starting with
   *        "com.rensafen.scheduler." or "com.rensafen.test." are 
   *        prefixed with "com.rensafen.scheduler.", and match any 
   *        logger with the resulting prefix.  Categories starting 
   *        with "sensitive" must match a logger category exactly.
   */
  public static void enableDynamicTrace(
                                        PrintWriter logWriter, 
                                        String traceString) {
    Level level = Level.DEBUG;
    
    // We use our own writer logger, so we don't drag in DynamicLogger
    // stuff and more.
    WriterLogger thisLogger = new WriterLogger(
                                               logWriter, level, 
                                               LoggerFactory.class.getName(), true);
    

    // Splits on both separators, e.g. "db=DEBUG;sensitive.com.redwood.scheduler.x=INFO" gives two
    // entries; an empty entry fails later with "Unable to parse".
    String[] traceStringSplit = traceString.split("[;,]");
    int numTraces = traceStringSplit.length;
    String[] categories = new String[numTraces];
    Level[] levels = new Level[numTraces];

    // First parse the trace string and check the individual values
    // for validity.
    // This may be expensive, but does not happen very often.
    for (int i = 0; i < numTraces; i++) {
      // The "=" is escaped for use as a regex; "a=b=c" yields three parts and only the second is
      // used as the level.
      String[] equalsSplit = traceStringSplit[i].split(Escape.REGEX.escape("="));
      thisLogger.debug("Parsing '" + traceStringSplit[i] + "'");
      categories[i] = equalsSplit[0];
      if (categories[i] != null) {
        // Lower-cased because matching compares against lower-cased logger categories.
        categories[i] = categories[i].trim().toLowerCase();
      }
      // Corresponding categories directly map to the categories seen in
      // dynamic logging.
      if (categories[i].startsWith("sensitive")) {
        // Sensitive categories are not prefixed and must match a logger category exactly, so the
        // pattern requires a full scheduler class or package path.
        if (!categories[i].matches("sensitive.com.redwood.scheduler.[a-zA-Z0-9\\.]+")) {
          throw new IllegalArgumentException("Illegal sensitive category " + categories[i]);
        }
      } else if (!categories[i].startsWith("com.rensafen.scheduler.") 
                   && !categories[i].startsWith("com.rensafen.test.")) {
        // Example: "db" becomes "com.rensafen.scheduler.db", which then matches any logger category
        // starting with that text.
        categories[i] = "com.rensafen.scheduler." + categories[i];
      }
      if ((equalsSplit.length == 1)
          || (equalsSplit[1] == null)) {
        throw new IllegalArgumentException("Unable to parse " + categories[i]);
      } else {
        // The level text is only trimmed, not case-folded.
        levels[i] = Level.valueOf(equalsSplit[1].trim());
      }
    }

    // Now we check the levels for validity.
    for (int i = 0; i < numTraces; i++) {
      // Checked in a separate pass so no trace state is changed unless every entry parsed.
      if (levels[i] == null) {
        throw new IllegalArgumentException("Unable to parse, or illegal level " + traceStringSplit[i]);
      } else {
        if (categories[i].startsWith("sensitive")) {
          thisLogger.debug("Will set level " + levels[i] + " for category " + categories[i]);
        } else {
          thisLogger.debug("Will set level " + levels[i] + " for category " + categories[i] + ".*");
        }
      }
    }

    // Now we can enable the dynamic trace.
    synchronized (LOGGERS) {
      // Clears previous trace state and loggers first, so enabling replaces rather than adds to
      // earlier settings.
      disableDynamicTrace();
      dynamicTraceLogger = thisLogger;
      dynamicTraceCount = numTraces;
      dynamicTraceCategories = categories;
      dynamicTraceLevels = levels;
      dynamicTraceWriter = logWriter;
      Iterator it = LOGGERS.keySet().iterator();
      while (it.hasNext()) {
        Object o = it.next();
        DynamicLogger dl;
        if (o instanceof Reference) {
          Reference ref = (Reference)o;
          dl = (DynamicLogger)ref.get();
          if (dl == null) {
            // Drops entries whose logger has been collected while walking the map anyway.
            it.remove();
            continue;
          }
        } else {
          dl = (DynamicLogger)o;
        }
        if (dl != null) {
          enableDynamicTrace(dl);
        }
      }
    }
  }

  /**
   * Enables the given dynamic logger to perform dynamic tracing.
   * @param dl logger to be dynamic-traced.
   */
  private static void enableDynamicTrace(DynamicLogger dl) {
    // Reads the static trace state without its own lock; callers hold the LOGGERS lock.
    for (int i = 0; i < dynamicTraceCount; i++) {
      // Corresponding categories directly map to the categories seen in
      // dynamic logging.
      if (dynamicTraceLevels[i] != null
          // Specified should match 
          && dl.getCategory().toLowerCase().startsWith(dynamicTraceCategories[i])
          // but exclude mismatches in sensitive logging
          && ((!dynamicTraceCategories[i].startsWith("sensitive"))
              || dl.getCategory().toLowerCase().equals(dynamicTraceCategories[i]))) {
        // Locks the writer so this message does not interleave with trace output from other
        // threads.
        synchronized (dynamicTraceWriter) {
          dynamicTraceLogger.debug("Setting level to " + dynamicTraceLevels[i] + " for " + dl.getCategory());
        }
        dl.enableDynamicTrace(dynamicTraceWriter, dynamicTraceLevels[i]);
        // A logger matching several entries is enabled once per match, the last match's level
        // winning, and is added to the list once per match.
        DYNAMIC_LOGGERS.add(dl);
      } // end of if match (for given trace string)
    } // end of for each given trace string
  }

  /**
   * Disables dynamic trace.
   */
  public static void disableDynamicTrace() {
    synchronized (LOGGERS) {
      dynamicTraceCount = 0;
      dynamicTraceLogger = null;
      dynamicTraceCategories = null;
      dynamicTraceLevels = null;
      dynamicTraceWriter = null;
            
      // Only loggers recorded on enabling are reset; loggers collected since still sit in this
      // list, held strongly until cleared.
      Iterator it = DYNAMIC_LOGGERS.iterator();
      while (it.hasNext()) {
        DynamicLogger dl = (DynamicLogger)it.next();
        dl.disableDynamicTrace();
      }
      DYNAMIC_LOGGERS.clear();
    }
  }
  
  /**
   * Maintains the "loggers" reference map by removing entries whose
   * loggers have been garbage collected.
   * @param log logger for errors during maintenance
   */
  public static void maintainLoggers(Logger log) {
    // Errors are reported through the given logger rather than thrown, so callers can run this
    // periodically.
    try {
      synchronized (LOGGERS) {
        Iterator it = LOGGERS.keySet().iterator();
        while (it.hasNext()) {
          Object o = it.next();
          if (o instanceof Reference) {
            Reference ref = (Reference)o;
            DynamicLogger dl = (DynamicLogger)ref.get();
            if (dl == null) {
              it.remove();
            }
          }
        }
      }
    } catch (Throwable t) {
      log.error("Error maintaining logger list", t);
    }
  }
  
  
  /**
       Creates a delayed logger for the given class.
  */
  public static com.rensafen.scheduler.infrastructure.logging.api.Logger getRegisteredDelayedLogger(Class clazz, String copyright, String id) {
    // The returned logger is not wrapped or registered, so dynamic trace does not reach it through
    // this factory.
    return new DelayedLogger(clazz, copyright, id);
  }


  /** 
      Starts a timer without nanosecond precision.
      @return A new timer object.
  */
  public static Timer startTimer() {
            return TimerSingleton.createTimer(false); 
  }


  /** 
      Starts a timer.
      @param wantNanos whether the timer should use nanoseconds.
      @return A new timer object.
  */
  public static Timer startTimer(boolean wantNanos) {
    return TimerSingleton.createTimer(wantNanos);
  }

} // end of  public class LoggerFactory
