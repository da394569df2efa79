package com.rensafen.scheduler.infrastructure.logging;

import com.rensafen.scheduler.infrastructure.logging.api.Logger;

import java.lang.reflect.Constructor;

/**
 * This class provides the local registered logger facility for the jar.
 * If the logger factory property is unset or names the Log4J plugin,
 * the generation of a Logger is forwarded to a Log4JLoggerFactory instance.
 * Otherwise the static method <tt>getRegisteredLogger</tt> will
 * utilize the <tt>LoggerFactory.getRegisteredLogger</tt> method.
 */
public class LocalLoggerFactory {

	
	/**
	 * The fully qualified classname of the LoggerFactoryPlugin for
	 * log4J.
	 */
	private static final String LOG4J_PLUGIN =
		"com.rensafen.scheduler.infrastructure.logging.Log4JLoggerFactory";
	
	
    /**
     * The Plugin that is instantiated log4J is used as underlying
     * logging infrastructure. 
     */
	private static final LoggerFactoryPlugin PLUGIN;
	
	
	/**
	 * Static block to check whether the LoggerFactory is set to work with
	 * Log4J or whether Log4J is not available in the classpath.
	 */
	static {
		
		// An unset factory property is treated as a request for Log4J and is written back so
		// LoggerFactory sees the same choice.
		boolean forceLog4J = false;
		try {
			String factory = System.getProperty("logging.loggerfactory");
			if (factory == null) {
				forceLog4J = true; 
				System.setProperty("logging.loggerfactory", LOG4J_PLUGIN);
			}
			else {
				forceLog4J = LOG4J_PLUGIN.equals(factory);
			}
		}
		catch (Exception e) {
			System.err.println("Unable to configure logging (1)");
			e.printStackTrace();
		}
		LoggerFactoryPlugin plugin = null;
		if (forceLog4J) {
			try {
				Class clazz = Class.forName(LOG4J_PLUGIN);
				// The Log4J plugin is built through reflection with a single boolean argument set
				// true.
				Constructor constructor = clazz.getConstructor(new Class[]{Boolean.TYPE});
				LoggerFactoryPlugin instance = (LoggerFactoryPlugin) constructor.
						newInstance(new Object[]{Boolean.TRUE});
				// this ensures the initialization of log4J without a wrong log-category
				Class loggerClass;
				try {
					loggerClass = Class.forName("com.rensafen.scheduler.infrastructure.logging.LocalLoggerFactory");
				}
				catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				// Requests one logger under this class's own category so Log4J starts up with that
				// category instead of a caller's.
				instance.getLogger(loggerClass);
				plugin = instance;
			}
			catch (Exception e) {
				System.err.println("Unable to configure logging (2)");
				e.printStackTrace();
			}
		}
		// Stays null if the factory is not Log4J or setup failed, which routes calls to
		// LoggerFactory.
		PLUGIN = plugin;
	}
	
	
	/**
	 * 
	 * @param clazz the class for which to get the logger
	 * @param copyright (C) Copyright line
	 * @param id $Id$ line
	 * @return a Logger instance.
	 */
	public static Logger getRegisteredLogger(
			@SuppressWarnings("rawtypes") Class clazz, String copyright, String id) {
		Logger logger;
		if (PLUGIN != null) {
			logger = PLUGIN.getLogger(clazz);
		}
		else {
			//use the standard logging factory, this is predictable.
			logger = LoggerFactory.getRegisteredLogger(clazz, copyright, id);
		}
		return logger;
	}
}
