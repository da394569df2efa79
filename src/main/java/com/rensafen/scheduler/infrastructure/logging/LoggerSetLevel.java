package com.rensafen.scheduler.infrastructure.logging;

import com.rensafen.scheduler.infrastructure.logging.api.Logger;
import com.rensafen.scheduler.infrastructure.logging.enumeration.Level;

/**
 * A logger whose logging level can be set.
 */
public interface LoggerSetLevel extends Logger {
  /** Sets the new logging level. */
  public void setLevel(Level newLevel);
}
