package com.rensafen.r2w.infrastructure.logging;

import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.logging.enumeration.Level;

/**
 * Bus level override for particular loggers. Loggers are usually set to run at entirely different levels, eg SQL at Debug
 * and the rest of Trace. This interface allows the logger to override the bus level logging controls and always work at
 * the set level.
 * 
 * @see com.rensafen.r2w.infrastructure.logging.enumeration.Level
 */
public interface LoggerSetLevel extends Logger
{
  /**
   * Set the logging level for this logger.
   * 
   * @param newLevel
   */
  void setLevel(Level newLevel);
}
