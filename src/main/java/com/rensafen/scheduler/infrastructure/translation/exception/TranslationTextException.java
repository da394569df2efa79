package com.rensafen.scheduler.infrastructure.translation.exception;

import com.rensafen.scheduler.infrastructure.logging.Versions;

/**
 * Base {@link java.lang.Exception Exception} that indicates an error was found
 * in the text of a {@code &lt;text&gt;} node in a translation resource file.
 * 
 * <p>Extends: {@link com.rensafen.scheduler.infrastructure.translation.exception.SlimException}</p>
 * 
 */
public abstract class TranslationTextException extends SlimException {
  /**
   * Registering in a static initializer records this class with Versions when it is loaded, at the
   * latest when a subclass is first loaded.
   */
  final static Versions VERSION_TRANSLATIONTEXTEXCEPTION = Versions.register(
    TranslationTextException.class,
    "(C) Copyright 2005-2015 Example Software B.V., Sampleville, The Netherlands",
    "$Id: Exceptions.java.tmpl 80333 2015-01-01 21:40:00Z builder $");
  /**
   * Fixed serial version so serialized instances stay compatible; change it only when the
   * serialized form changes on purpose.
   */
  private static final long serialVersionUID = 392640145L;

  /**
   * Constructs a {@code TranslationTextException}. It must be called by
   * subclasses to store information about the SLIM text exception.
   * 
   * @param newErrorCode           Will be used as errorCode for this Exception.
   * 
   * @param messageFormat          The English format pattern of the exception
   *                               message.
   * 
   * @param cause                  A {@link java.lang.Throwable Throwable} that
   *                               indicates a lower level problem in the
   *                               scheduler functional unit that caused this
   *                               exception. This value can be {@code null}.
   * 
   * @param messageArgumentsEN     The array of English message arguments of
   *                               this exception. The arguments will be
   *                               substituted into the {@code messageFormat}.
   * 
   * @param localizedMessagesTheme Probably the same as messageArgumentsEN.
   */
  protected TranslationTextException(String newErrorCode, String messageFormat, Throwable cause, Object[] messageArgumentsEN, Object[] localizedMessagesTheme) {
    // Only a relay to SlimException; being abstract, this class exists so text errors can be
    // caught apart from key errors.
    super(newErrorCode, messageFormat, cause, messageArgumentsEN, localizedMessagesTheme);
  }
}
