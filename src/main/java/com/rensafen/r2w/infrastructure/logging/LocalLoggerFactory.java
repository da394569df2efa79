package com.rensafen.r2w.infrastructure.logging;

import java.lang.reflect.Constructor;

public class LocalLoggerFactory {
	private static final String LOG4J_PLUGIN= "com.rensafen.r2w.infrastructure.logging.Log4JLoggerFactory";
	
	/**
	 * Null when Log4J is not selected or fails to start; every lookup then goes through
	 * LoggerFactory.
	 */
	private static final LoggerFactoryPlugin PLUGIN;
	static
	{
		boolean forceLog4J= false;
		try {
	 		String factory= System.getProperty("logging.loggerfactory");
			if ( factory == null ) {
				forceLog4J= true;
				// With no factory configured, Log4J becomes the default and is recorded in the
				// property so later readers see the same choice.
				System.setProperty( "logging.loggerfactory", LOG4J_PLUGIN );
			} else
				forceLog4J= LOG4J_PLUGIN.equals( factory );
		} catch (Exception e) {
			System.err.println("Unable to configure logging (1)");
			e.printStackTrace();
		}

		LoggerFactoryPlugin plugin= null;
		if ( forceLog4J ) {
			try {
				// Instantiate the Log4J plugin in manual mode and check that it hands out loggers.
				Class clazz= Class.forName( LOG4J_PLUGIN );
				Constructor constructor= clazz.getConstructor( new Class[]{Boolean.TYPE} );
				// Manual mode is passed so the Log4J factory reconfigures itself even when the
				// system id cannot be determined.
				LoggerFactoryPlugin newPlugin= (LoggerFactoryPlugin) constructor.newInstance( new Boolean[]{Boolean.TRUE} );
				// A trial lookup; if it throws, the plugin stays null and the LoggerFactory path
				// is used instead.
				newPlugin.getLogger( LocalLoggerFactory.class );
				plugin= newPlugin;
			} catch (Exception e) {
				System.err.println("Unable to configure logging (2)");
				e.printStackTrace();
			}
		}
		PLUGIN= plugin;
	}

	/**
	 Get a handle to the configured logging stream for the class.
	 
	 Uses the Log4J plugin when it is configured,
	 otherwise the logger registered with LoggerFactory.
	 
	 @return a handle to the configured logging stream for the class.
	**/
	static public com.rensafen.r2w.infrastructure.logging.api.Logger getRegisteredLogger( Class clazz, String copyright, String id ) {
		com.rensafen.r2w.infrastructure.logging.api.Logger logger;
		if (PLUGIN != null)
			logger= PLUGIN.getLogger( clazz );
		else
			logger= LoggerFactory.getRegisteredLogger( clazz, copyright, id );
		return logger;
	}
}
