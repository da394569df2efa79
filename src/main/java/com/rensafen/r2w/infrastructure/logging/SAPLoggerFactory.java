/*
 * Adapts the SAP logging Location API to this package's Logger through SAPLoggingShim. It supports
 * no configuration, and reconfigure always throws.
 */
package com.rensafen.r2w.infrastructure.logging;

import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.sap.tc.logging.Location;

final class SAPLoggerFactory implements LoggerFactoryPlugin
{
  public SAPLoggerFactory()
  {
    // Creating a logger here makes any failure to obtain a Location surface when the plugin is
    // instantiated.
    getLogger(getClass());
  }
  
  @Override
  public Logger getLogger(Class clazz)
  {
    return new SAPLoggingShim(Location.getLocation(clazz));
  }

  @Override
  public Logger getLogger(String newName)
  {
    return new SAPLoggingShim(Location.getLocation(newName));
  }

  @Override
  public void configure(String newConfigurationName)
  {
    // Do nothing
  }
  
  @Override
  public void disableLogging()
  {
    // Do nothing
  }  

  @Override
  public void reconfigure()
  {
    // LoggerFactory.reconfigure does not catch this, so it reaches the caller.
    throw new IllegalStateException();
  }
}
