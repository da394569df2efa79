package com.rensafen.r2w.infrastructure.logging;

import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.logging.enumeration.Level;

/**
 * Reference null implementation.
 * 
 * @see LoggerFactoryPlugin
 */
public class NullLogger implements Logger
{
  /**
   * Does nothing.
   * 
   * @param newMessage
   */
  @Override
  public void debug(String newMessage)
  {
    // do nothing
  }

  /**
   * Does nothing.
   * 
   * @param newMessage
   * @param newT
   */
  @Override
  public void debug(String newMessage, Throwable newT)
  {
    // do nothing
  }

  /**
   * Does nothing.
   * 
   * @param newMessage
   */
  @Override
  public void error(String newMessage)
  {
    // do nothing
  }

  /**
   * Does nothing.
   * 
   * @param newMessage
   * @param newT
   */
  @Override
  public void error(String newMessage, Throwable newT)
  {
    // do nothing
  }

  /**
   * Does nothing.
   * 
   * @param newMessage
   */
  @Override
  public void fatal(String newMessage)
  {
    // do nothing
  }

  /**
   * Does nothing.
   * 
   * @param newMessage
   * @param newT
   */
  @Override
  public void fatal(String newMessage, Throwable newT)
  {
    // do nothing
  }

  /**
   * Does nothing.
   * 
   * @param newMessage
   */
  @Override
  public void info(String newMessage)
  {
    // do nothing
  }

  /**
   * Does nothing.
   * 
   * @param newMessage
   * @param newT
   */
  @Override
  public void info(String newMessage, Throwable newT)
  {
    // do nothing
  }

  /**
   * Returns false.
   * 
   * @return false
   */
  @Override
  public boolean isDebugEnabled()
  {
    // Callers that check this first skip building messages altogether.
    return false;
  }

  /**
   * Returns false.
   * 
   * @return false
   */
  @Override
  public boolean isEnabledFor(Level newLevel)
  {
    // False for every level, including null, so nothing is ever logged.
    return false;
  }

  /**
   * Returns false.
   * 
   * @return false
   */
  @Override
  public boolean isInfoEnabled()
  {
    return false;
  }

  /**
   * Does nothing.
   * 
   * @param newLevel
   * @param newMessage
   */
  @Override
  public void log(Level newLevel, String newMessage)
  {
    // do nothing
  }

  /**
   * Does nothing.
   * 
   * @param newLevel
   * @param newMessage
   * @param newT
   */
  @Override
  public void log(Level newLevel, String newMessage, Throwable newT)
  {
    // do nothing
  }

  /**
   * Does nothing.
   * 
   * @param newMessage
   */
  @Override
  public void warn(String newMessage)
  {
    // do nothing
  }

  /**
   * Does nothing.
   * 
   * @param newMessage
   * @param newT
   */
  @Override
  public void warn(String newMessage, Throwable newT)
  {
    // do nothing
  }
}
