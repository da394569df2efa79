package com.rensafen.scheduler.infrastructure.translation.exception;

import com.rensafen.scheduler.infrastructure.exception.SchedulerException;
import com.rensafen.scheduler.infrastructure.logging.Versions;

/**
 * Root {@link java.lang.Exception Exception} for all scheduler exceptions that
 * are thrown from the SLIM processor part of the translator functional unit.
 * 
 * <p>Extends: {@link com.rensafen.scheduler.infrastructure.exception.SchedulerException}</p>
 * 
 */
public abstract class SlimException extends SchedulerException {
  /**
   * Registering in a static initializer records this abstract class with Versions when it is
   * loaded, which happens at the latest when a subclass is first loaded.
   */
  final static Versions VERSION_SLIMEXCEPTION = Versions.register(
    SlimException.class,
    "(C) Copyright 2005-2015 Example Software B.V., Sampleville, The Netherlands",
    "$Id: Exceptions.java.tmpl 80333 2015-01-01 21:40:00Z builder $");
  /**
   * Fixed serial version so serialized instances stay compatible; change it only when the
   * serialized form changes on purpose.
   */
  private static final long serialVersionUID = 2017545074L;

  /**
   * Constructs an {@code SlimException}. It must be called by subclasses to
   * store information about the scheduler exception.
   * 
   * @param newErrorCode           Will be used as errorCode for this Exception.
   * 
   * @param messageFormat          The English format pattern of the exception
   *                               message, including the location prefix.
   * 
   * @param cause                  A {@link java.lang.Throwable Throwable} that
   *                               indicates a lower level problem in the
   *                               scheduler functional unit that caused this
   *                               exception. This value can be {@code null}.
   * 
   * @param messageArgumentsEN     The array of English message arguments of
   *                               this exception. The arguments will be
   *                               substituted into the {@code messageFormat}.
   *                               This will typically be the location (line,
   *                               column) where the exception was detected
   *                               appended to the array of arguments in the
   *                               subclass.
   * 
   * @param localizedMessagesTheme Probably the same as messageArgumentsEN.
   */
  protected SlimException(String newErrorCode, String messageFormat, Throwable cause, Object[] messageArgumentsEN, Object[] localizedMessagesTheme) {
    // Only a relay to SchedulerException; the class is abstract and exists to group SLIM errors
    // under one catchable type.
    super(newErrorCode, messageFormat, cause, messageArgumentsEN, localizedMessagesTheme);
  }
}
