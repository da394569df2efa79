package com.rensafen.r2w.infrastructure.logging;

import com.rensafen.r2w.infrastructure.sysdate.TimeUnits;
import com.rensafen.r2w.infrastructure.systemid.SystemId;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.xml.DOMConfigurator;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.AbstractOutputStreamAppender;
import org.apache.logging.log4j.core.appender.FileAppender;
import org.apache.logging.log4j.core.appender.RandomAccessFileAppender;
import org.apache.logging.log4j.core.appender.RollingFileAppender;
import org.apache.logging.log4j.core.appender.RollingRandomAccessFileAppender;

/**
 This is a logger factory plugin which maps loggers onto Log4J loggers.
 
 When reconfiguring, this logger factory looks in the Log4J configuration
 directory for an operator-chosen file, then for a file named log4j.xml,
 then for a file named log4j.properties, and loads the first one found.
**/
final public class Log4JLoggerFactory implements LoggerFactoryPlugin {
	/**
	 * Static and only ever set to true, so once one instance is created in manual mode all later
	 * instances behave as manual.
	 */
	private static boolean MANUAL= false;

	public Log4JLoggerFactory() {
		this( false );
	}
	
	public Log4JLoggerFactory( boolean manual ) {
		if ( manual || MANUAL )
			MANUAL= true;
		
		// Make sure that Log4J is started!
		org.apache.log4j.Logger.getRootLogger();
		
		// Reconfigure when the system id requires it.
		boolean needReconfigure= false;
		try {
			needReconfigure= SystemId.isLog4JReconfigurationRequired();
		} catch (RuntimeException re) {
			// see if we can do something reasonable
			boolean rethrow= true;
			// Only this exact message is tolerated, and only in manual mode or when ant.home is
			// set; any other failure is rethrown from the constructor.
			if ( "Unable to determine system id".equals( re.getMessage() ) ) {
				try {
					if ( MANUAL || null != System.getProperty( "ant.home" ) ) {
						needReconfigure= true;
						rethrow= false;
					}
				} catch (Exception securityException) {
					// not allowed
				}
			}
			if ( rethrow )
				throw re;
		}
		if (needReconfigure) {
			try {
				// Failures are ignored so that a missing configuration file does not stop the
				// factory from being created; Log4J keeps its current setup.
				reconfigure();
			} catch (Exception ignored) {
			}
		}
	}
	
	public com.rensafen.r2w.infrastructure.logging.api.Logger getLogger( Class clazz ) {
		return new Log4JLoggingShim( org.apache.log4j.Logger.getLogger( clazz ) );
	}
	
	public com.rensafen.r2w.infrastructure.logging.api.Logger getLogger( String name ) {
		return new Log4JLoggingShim( org.apache.log4j.Logger.getLogger( name ) );
	}

	public void configure( String configurationName ) {
		try {
			URL configURL = new URL(configurationName);
	    	// Only the URL path is checked, so a query string after the file name does not change
	    	// the choice of XML or properties.
	    	if (configURL.getPath().endsWith(".xml")) {
	    		DOMConfigurator.configure(configURL);
	    	} else {
	    		PropertyConfigurator.configure(configURL);
	    	}
		} catch (MalformedURLException mue) {
			LoggerFactory.println(mue.getClass().getName() +
				" configuring log4j logger plugin");
			LoggerFactory.printStackTrace(mue);
		}
	}

	public void disableLogging() {
		Properties disabledProperties= new Properties();
    	// Setting the root category to off silences every logger that inherits from it.
    	disabledProperties.setProperty("log4j.rootCategory", "off");
    	PropertyConfigurator.configure(disabledProperties);
	}

	public void reconfigure() {
		try {
			File lib= SystemId.getLog4JConfigurationDirectory();

			// Configuration names, in order of preference.
			File log4jxml=       new File(lib, "log4j.xml");
			File log4jproperties=new File(lib, "log4j.properties");
			File log4jcustom;          // choice of the operator
			boolean isXML;             // XML or properties?
			
			String customlog4j= SystemId.getLog4JConfigurationFilename();
			if (customlog4j != null) {
				log4jcustom= new File(lib, customlog4j);
				// The suffix test ignores case, so LOG4J.XML is read as XML; any other name is
				// read as properties.
				isXML= customlog4j.toLowerCase().endsWith(".xml");
			} else {
				log4jcustom= null;
				isXML= false;
			}
			
			// An operator file that is named but does not exist falls back silently to log4j.xml,
			// then log4j.properties.
			if (log4jcustom!=null && log4jcustom.exists()) {
				if (isXML) {
					DOMConfigurator.configure( log4jcustom.toURL() );
				} else {
					PropertyConfigurator.configure( log4jcustom.toURL() );
				}
			} else if (log4jxml.exists()) {
				DOMConfigurator.configure( log4jxml.toURL() );
			} else if (log4jproperties.exists()) {
				PropertyConfigurator.configure( log4jproperties.toURL() );
			} else {
				// Wrapped again by the catch below, so callers always get "Exception reconfiguring
				// logging" with this as its cause.
				throw new RuntimeException("Unable to find " + log4jxml + ", or " + log4jproperties);
			}			
		} catch(Exception e)
		{
			throw new RuntimeException("Exception reconfiguring logging", e);
		}
	}
	
	/**
	 Interrogate Log4J to return all of the log4j directories where Redwood Scheduler logging happens.
	 
	 @return the file system paths to the Log4J directories.
	**/
	static public File[] getSystemLogDirectory() {
		org.apache.log4j.Logger log= org.apache.log4j.Logger.getLogger( Log4JLoggerFactory.class );

		long start= 0;
		if ( log.isDebugEnabled() )
			start= System.currentTimeMillis();
		
		Set<File> logDirectories= new HashSet<File>();
		long numRedwood= 0;
		long numOther= 0;
		
		// Reads the Log4J 2 core context; the cast assumes the core implementation is the one in
		// use.
		LoggerContext logContext= (LoggerContext) LogManager.getContext(false);
		Collection<org.apache.logging.log4j.core.Logger> allLoggers= logContext.getLoggers();
		for( org.apache.logging.log4j.core.Logger logger : allLoggers ) {
			// Only loggers under com.rensafen.scheduler. are searched for file appenders; the rest
			// are just counted.
			if ( ! logger.getName().startsWith( "com.rensafen.scheduler." ) ) {
				++numOther;
				continue;
			}
			++numRedwood;

			Map<String,Appender> appenderMap= logger.getAppenders();
			appenderMap.values().stream().forEach( appender-> {
				if ( appender instanceof FileAppender
						|| appender instanceof RandomAccessFileAppender
						|| appender instanceof  RollingFileAppender
						|| appender instanceof  RollingRandomAccessFileAppender ) {
					String fileName= ((AbstractOutputStreamAppender)appender).getManager().getName();
					File file= new File( fileName );
					// Made absolute first so a relative file name still has a parent directory.
					File directory= file.getAbsoluteFile().getParentFile();
					// The set removes duplicates, so a directory shared by several appenders is
					// reported once.
					if ( logDirectories.add( directory.getAbsoluteFile() ) )
						log.debug( "Adding " + directory.getAbsoluteFile() );
				}
			});
		}
		
		// Built from a HashSet, so the order of the directories is not defined; an empty array
		// means no file appender was found.
		File[] result= logDirectories.toArray(new File[logDirectories.size()] );
		
		if ( log.isDebugEnabled() ) {
			long end= System.currentTimeMillis();
			log.debug( "Processed " + numRedwood +" Redwood Scheduler and " + numOther + " other loggers in " + TimeUnits.formatDuration(end-start) );
		}
				
		return result;
	}
}
