package com.rensafen.scheduler.infrastructure.naming;

import javax.naming.NamingException;

/**
 * If a NamingHelper fails.
 */
public class NamingHelperException extends NamingException
{
  private static final long serialVersionUID = 4697723702270911630L;

  /**
   * The cause is held in a field and returned by getCause.
   */
  private NamingException cause;

  /**
   * Ctor.
   * @param message the message
   * @param newCause the cause
   */
  public NamingHelperException(String message, NamingException newCause)
  {
    super(message);
    this.cause = newCause;
  }

  /**
   * {@inheritDoc}
   */
  public Throwable getCause()
  {
    return cause;
  }
}
