package com.rensafen.scheduler.infrastructure.logging;

import com.rensafen.scheduler.infrastructure.logging.api.Logger;

/**
 * Factory for the retrieval of suitable logging objects.
 */
public interface LoggerFactoryPlugin {

  /** 
   * Returns the logger named by the class class name.
   * @param klass class for which the logger should be returned.
   * @return loger for the named class
   */
  public Logger getLogger(Class klass);

  /** 
   * Returns the logger with the given name.
   * @see Logger
   * @param loggerName name of the logger to be returned.
   * @return loger for the named class
   */
  public Logger getLogger(String loggerName);

  /**
   * Configures the logging mechanism.
   *
   * The configurationName can be used to specify a configuration 
   * name to be used. If concrete logger plugin does not make use of
   * this, or implements a hard-coded functionality, the 
   * configurationName is ignored.
   *
   * If the configuration name is null, the underlying logger factory
   * should use its default configuration name.
   * @param configurationName The name of the configuration to be
   * used. may be null.
   */
  public void configure(String configurationName);

  /**
   * Reconfigures logging.
   */
  public void reconfigure();

  /** 
   * Disables logging permanently. 
   */
  public void disableLogging();
  
} /* end of public interface LoggerFactoryPlugin */
