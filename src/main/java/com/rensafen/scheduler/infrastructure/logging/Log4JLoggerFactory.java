package com.rensafen.scheduler.infrastructure.logging;

import com.rensafen.scheduler.infrastructure.sysdate.TimeUnits;
import com.rensafen.scheduler.infrastructure.systemid.SystemId;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import org.apache.log4j.Appender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.LogManager;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.helpers.NullEnumeration;
import org.apache.log4j.xml.DOMConfigurator;

/** Log4J Logging Plug-in. */
@SuppressWarnings({"Duplicates", "deprecation"})
public final class Log4JLoggerFactory implements LoggerFactoryPlugin {
	
	/** Manual configuration flag; once set it stays set. */
	private static boolean MANUAL = false;
	
	// Marker value stored in the appender cache; any non-null object works because the cache is
	// only tested for a non-null lookup.
	private static Object SEEN = new Object();
	
	/**
	 * Normal constructor.
	 * 
	 * @throws	NoClassDefFoundError	if log4j is not found.
	 */
    public Log4JLoggerFactory() {
		// Passing false still honours an earlier manual request, because the flag is only ever
		// set, never cleared.
		this(false);
	}
	
	/**
	 * Constructor.
	 * 
     * @param manual    Manual configure flag.
     * 
     * @throws	NoClassDefFoundError	if log4j is not found.
	 */
    public Log4JLoggerFactory(boolean manual) {
		// Once any instance is built with manual set, every later instance in the same class
		// loader behaves as manual too.
		if (manual || MANUAL) {
			MANUAL = true;
		}
		
		// Make sure log4j is initialised
        org.apache.log4j.Logger.getRootLogger();

		// Stays false unless the system id check asks for it or the fallback below applies.
		boolean reconfigure = false;
		
		try {
            reconfigure = SystemId.isLog4JReconfigurationRequired();
        } catch (RuntimeException re) {
			boolean rethrow = true;
			
			// Only this exact message is tolerated; any other runtime failure from the system id
			// lookup propagates out of the constructor.
			if ("Unable to determine system id".equals(re.getMessage())) {
				try {
					// Reading a system property may throw a security exception, which is swallowed
					// and leaves rethrow true.
					if (MANUAL || System.getProperty("ant.home") != null) {
						// When configured manually or running under Ant, reconfigure instead of failing.
						rethrow		= false;
						reconfigure	= true;
					}
				} catch (Exception ignored) {}
			}
			
			if (rethrow) {
				throw re;
			}
		}

		// Reconfiguration failures are swallowed so construction still succeeds with whatever
		// log4j set up on its own.
		if (reconfigure) {
    		try {
    			reconfigure();
    		} catch (Exception ignored) {}
    	}
	}
	
	/**
	 * Get logger.
	 * 
	 * @param	klass	Class for logger.
     * @return	a new logger object.
	 */
    public com.rensafen.scheduler.infrastructure.logging.api.Logger getLogger(final Class klass) {
		return new Log4JLoggingShim(org.apache.log4j.Logger.getLogger(klass));
	}
	
	/**
	 * Get logger.
	 * 
	 * @param	name	Name for logger.
     * @return	a new logger object.
	 */
    public com.rensafen.scheduler.infrastructure.logging.api.Logger getLogger(final String name) {
		return new Log4JLoggingShim(org.apache.log4j.Logger.getLogger(name));
	}
	
	/**
	 * Configure logging subsystem.
	 * <p>
	 * Based upon configuration URL this will configure log4j logging subsystem.
	 * 
	 * @param	url	URL (or resource) to configure logging off of.
	 */
	public void configure(final String url) {
        try {
			// A plain file path without a scheme is rejected here, logged, and leaves the current
			// configuration unchanged.
			final URL configURL = new URL(url);
			
			// A path ending with ".xml" is an XML configuration, otherwise a properties file
			if (configURL.getPath().endsWith(".xml")) {
				// The check is case sensitive, so "config.XML" goes to the properties
				// configurator.
				DOMConfigurator.configure(configURL);
            } else {
				PropertyConfigurator.configure(configURL);
			}
        } catch (MalformedURLException mue) {
        	LoggerFactory.println(mue.getClass().getName() + " configuring log4j logger plugin");
        	LoggerFactory.printStackTrace(mue);
        }
    }
	
	
	/**
	 * Disable logging.
	 * <p>
	 * This switches the root category off. Logging can still be configured using the
	 * {@link #configure(String)} method if special configuration is required.
	 */
	public void disableLogging() {
		Properties logProperties = new Properties();
		
		// Replaces the root category level only; appenders on other loggers set by earlier
		// configuration are not removed here.
		logProperties.setProperty("log4j.rootCategory", "off");
		
		PropertyConfigurator.configure(logProperties);
	}
	
	/**
	 * Reconfigure the logging subsystem.
	 * <p>
	 * This reads the log4j configuration from the system's log4j configuration directory.
	 */
	public void reconfigure() {
		try {
			File		lib				= SystemId.getLog4JConfigurationDirectory();
			File		log4jxml		= new File(lib, "log4j.xml");
			File		log4jproperties	= new File(lib, "log4j.properties");
			String		customlog4j		= SystemId.getLog4JConfigurationFilename();
			File		log4jcustom		= null;
			boolean		isXML			= false;
			
			// A custom log4j file is configured, determine if XML or properties and setup boolean accordingly
			if (customlog4j != null) {
				log4jcustom = new File(lib, customlog4j);
				// Unlike configure, this test ignores case, so "custom.XML" is read as XML.
				isXML		= customlog4j.toLowerCase().endsWith(".xml");
			}

			// Order of precedence: custom, XML, properties
			if (log4jcustom != null && log4jcustom.exists()) {
				if (isXML) {
					DOMConfigurator.configure(log4jcustom.toURL());
				} else {
					PropertyConfigurator.configure(log4jcustom.toURL());
				}
			} else if (log4jxml.exists()) {
				DOMConfigurator.configure(log4jxml.toURL());
			} else if (log4jproperties.exists()){
				PropertyConfigurator.configure(log4jproperties.toURL());
            } else {
				// Raised inside the try, so callers see it wrapped once more in the outer
				// exception.
				throw new RuntimeException("Unable to find " + log4jxml + ", or " + log4jproperties);
			}
		} catch (Exception e) {
			throw new RuntimeException("Exception reconfiguring logging", e);
		}
	}
	
	/**
	 * Get system log directory.
	 * <p>
	 * This collects the directories of the configured log4j file appenders.
	 *
	 * @return the directory paths.
	 */
	public static File[] getSystemLogDirectory() {
		File[] result;
		
		try {
			// Try new way of doing things first
			result = getSystemLogDirectoryNew();
        } catch (Exception e) {
			// Errors go straight to System.err rather than through log4j, since log4j itself may
			// be what failed.
			if (System.err != null) {
				System.err.println("Error getting log4j configuration");
				e.printStackTrace(System.err);
			}
			
			// Fall back to old way of doing things
			result = getSystemLogDirectoryOld();
		}
		
		return result;
	}
	
	/**
	 * Get system log directory.
	 * <p>
	 * This collects the directories of the root logger's file appenders.
	 * 
	 * @return the directory paths.
	 */
	private static File[] getSystemLogDirectoryOld() {
		// List of known files
		Set			l		= new HashSet();
		
		org.apache.log4j.Logger		rootLogger		= org.apache.log4j.Logger.getRootLogger();
		
		// Loop through all appenders configured
		Enumeration	appenders		= rootLogger.getAllAppenders();
		
		// Only appenders attached directly to the root logger are considered; those on child
		// loggers are missed.
		while(appenders.hasMoreElements()) {
			Appender	app			= (Appender)appenders.nextElement();
			File		f			= null;

			if (app instanceof org.apache.log4j.FileAppender) {
				FileAppender	fapp	= (org.apache.log4j.FileAppender)app;
				f = new File(fapp.getFile());
				// A file name with no directory part gives a null parent, which is added to the
				// set and later passed to new File(null).
				l.add(f.getParent());
			}
		}
        
		// Convert into set to be returned
		File[] ret = new File[l.size()];
		// The set holds parent path strings, so two appenders in one directory give one entry.
		int i = 0;
		
		for (Iterator it = l.iterator(); it.hasNext(); ) {
			String path = (String)it.next();
			ret[i] = new File(path);
			i++;
		}
		
		return ret;
	}
	
	/**
	 * Get system log directory.
	 * <p>
	 * This collects the directories of the file appenders of all current Redwood loggers.
	 * 
	 * @return the directory paths.
	 */
	private static File[] getSystemLogDirectoryNew() {
		// Use the appropriate class logger for logging this message.
		Class		clsz			= null;

		try {
            // Resolves the class by name through the calling class loader so the logger category
            // matches this class.
            clsz = Class.forName(Log4JLoggerFactory.class.getName());
        } catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
        
        org.apache.log4j.Logger log = org.apache.log4j.Logger.getLogger(clsz);
		
		// Only calculate if debug enabled
		long		start			= 0;
		
		// Timing is taken only when debug is on; otherwise start stays 0 and is never read.
		if (log.isDebugEnabled()) {
			start = System.currentTimeMillis();
		}
		
		// List of known files
		Set			logDirectories	= new HashSet();

		// Assume there is lots of reuse of file appenders
        IdentityHashMap<Appender, Object> appenderCache = new IdentityHashMap<Appender, Object>();
        
		// Counters for log messages
		long		numRedwood = 0;
		long		numOther = 0;
		
		// Loop through all currently loaded loggers
		Enumeration	loggers		= LogManager.getCurrentLoggers();
		
		while(loggers.hasMoreElements()) {
			// Get logger object
			org.apache.log4j.Logger	logger			= (org.apache.log4j.Logger)loggers.nextElement();
			
			// Only Redwood loggers are inspected
			if (!logger.getName().startsWith("com.rensafen.scheduler.")) {
				// Track non-Redwood logger
				numOther++;
				
				// Now onto next logger
				continue;
			}
			
			// Otherwise, it must be Redwood
			numRedwood++;
			
			// Loop through all appenders configured
			Enumeration	appenders	= logger.getAllAppenders();

			// Loggers with no appenders return log4j's shared empty enumeration, so this is a
			// cheap early skip.
			if (appenders instanceof org.apache.log4j.helpers.NullEnumeration) {
				// Skip no-op loggers
				continue;
			}
			
			while(appenders.hasMoreElements()) {
				Appender	app			= (Appender)appenders.nextElement();

				// Many loggers share the same appender instance; identity lookup avoids re-reading
				// it once per logger.
				if (appenderCache.get(app) != null) {
					// We already processed this appender
					continue;
				}
				
				if (app instanceof org.apache.log4j.FileAppender) {
					FileAppender	fapp	= (org.apache.log4j.FileAppender)app;
                    String fileName = fapp.getFile();
                    File file = new File(fileName);
                    // May be null for a bare file name, in which case a null entry ends up in the
                    // result.
                    File directory = file.getParentFile();
                    
                    // Track them...
                    if (logDirectories.add(directory)) {
                    	// Logged only the first time a directory is seen, as add returns false for
                    	// duplicates.
                    	log.debug("Adding " + directory);
                    }
				}

				// Track them so we don't check them again...
				appenderCache.put(app, SEEN);
			}
		}
        
		// Convert into set to be returned
		File[] result = new File[logDirectories.size()];
		logDirectories.toArray(result);
		
		if (log.isDebugEnabled()) {
			long end = System.currentTimeMillis();
			// Example: 120 Redwood and 30 other loggers gives "Processed 120 Redwood and 30 other
			// loggers in" plus the formatted elapsed time.
			log.debug("Processed " + numRedwood + " Redwood and " + numOther + " other loggers in " + TimeUnits.formatDuration(end - start));
		}
		
		return result;
	}
}
