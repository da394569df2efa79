package com.rensafen.r2w.infrastructure.logging;

import com.rensafen.r2w.infrastructure.logging.api.Logger;

/**
 * To be implemented by logging plugins.
 * 
 * Plugins must have no-argument constructors, be listed in LoggerFactory, and must be thread safe for creating and
 * using loggers.
 * 
 * @see LoggerSetLevel
 * @see Logger
 */
public interface LoggerFactoryPlugin
{

  /**
   * Get a logger.
   * 
   * @param clazz
   * @return Logger.
   */
  Logger getLogger(Class clazz);

  /**
   * Get a logger.
   * 
   * @param loggerName
   * @return Logger.
   */
  Logger getLogger(String loggerName);

  /**
   * If implementation supports it, it should configure system logging based on the named configuration.
   * 
   * @param configurationName
   */
  void configure(String configurationName);

  /**
   * If implementation supports it, it should reconfigure system logging from a previous configuration.
   * 
   */
  void reconfigure();

  /**
   * If implementation supports it, it should disable logging.
   * 
   */
  void disableLogging();
}
