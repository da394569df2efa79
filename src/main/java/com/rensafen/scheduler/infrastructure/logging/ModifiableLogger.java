package com.rensafen.scheduler.infrastructure.logging;

import com.rensafen.scheduler.infrastructure.logging.api.Logger;

/**
 * A logger whose level, category and delegate can be changed.
 */
public interface ModifiableLogger extends LoggerSetLevel {
  /** Sets the logger delegate. */
  public void delegate(Logger newDelegate);
  /** Sets the logger category. */
  public void setCategory(String category);
}
