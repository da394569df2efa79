package com.rensafen.r2w.infrastructure.logging;

import com.rensafen.r2w.infrastructure.logging.api.Logger;

/**
 * Made available to plugins to add control over the internals of the BUS loggers and filters.
 * 
 * It may also be needed to use this interface when messing about with DynamicLogger.delegate(Logger)
 * 
 * @see DynamicLogger
 */
public interface ModifiableLogger extends LoggerSetLevel
{
  /**
   * Sets or resets the category of this logger.
   * 
   * @param newCategory
   */
  void setCategory(String newCategory);

  /**
   * Define a new delegate for this logger.
   * 
   * @param newDelegate
   */
  void delegate(Logger newDelegate);
}
