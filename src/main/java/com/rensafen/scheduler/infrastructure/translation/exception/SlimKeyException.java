package com.rensafen.scheduler.infrastructure.translation.exception;

import com.rensafen.scheduler.infrastructure.logging.Versions;

/**
 * Base {@link java.lang.Exception Exception} that indicates an error was found
 * in the key of a translation resource.
 * 
 * <p>Extends: {@link com.rensafen.scheduler.infrastructure.translation.exception.SlimException}</p>
 * 
 */
public abstract class SlimKeyException extends SlimException {
  /**
   * Registering in a static initializer records this class with Versions when it is loaded, at the
   * latest when a subclass is first loaded.
   */
  final static Versions VERSION_SLIMKEYEXCEPTION = Versions.register(
    SlimKeyException.class,
    "(C) Copyright 2005-2015 Example Software B.V., Sampleville, The Netherlands",
    "$Id: Exceptions.java.tmpl 80333 2015-01-01 21:40:00Z builder $");
  /**
   * Fixed serial version so serialized instances stay compatible; change it only when the
   * serialized form changes on purpose.
   */
  private static final long serialVersionUID = -2107925843L;

  /**
   * Constructs a {@code SlimKeyException}. It must be called by sub-exceptions
   * to store the message and feed the cause chain.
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
  protected SlimKeyException(String newErrorCode, String messageFormat, Throwable cause, Object[] messageArgumentsEN, Object[] localizedMessagesTheme) {
    // Only a relay to SlimException; being abstract, this class exists so key errors can be caught
    // apart from text errors.
    super(newErrorCode, messageFormat, cause, messageArgumentsEN, localizedMessagesTheme);
  }
}
