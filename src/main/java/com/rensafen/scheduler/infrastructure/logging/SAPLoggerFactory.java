package com.rensafen.scheduler.infrastructure.logging;

import com.rensafen.scheduler.infrastructure.logging.api.Logger;
import com.sap.tc.logging.Location;

/**
 * SAP logging factory.
 * Returns instances of {@link SAPLoggingShim} 
 * with SAP logging {@link Location}s as parameters.
 */
final class SAPLoggerFactory implements LoggerFactoryPlugin {
  
  /**
   * Public constructor.
   * Initializes logging as early as possible.
   */
  public SAPLoggerFactory() {
    // Creating a logger here forces SAP logging classes to load, so a missing SAP library fails in
    // the constructor and the factory is skipped.
    getLogger(getClass());
  }

  public Logger getLogger(Class newLoggingClass) {
    return new SAPLoggingShim(
        Location.getLocation(newLoggingClass));
  }

  /** @see LoggerFactoryPlugin#getLogger */
  public Logger getLogger(String newName) {
    return new SAPLoggingShim(Location.getLocation(newName));
    
  }
  
  /** Currently ignored. */
  public void configure(String newConfigurationName) {
  }
  
  /** Reconfigure not supported currently. */
  public void reconfigure() {
    // Always throws; LoggerFactory.reconfigure does not catch this.
    throw new IllegalStateException();
  }

  /** Not supported by SAP. */
  public void disableLogging() {
  }

  
} /* end of class SAPLoggerFactory */
