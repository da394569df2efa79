package com.rensafen.scheduler.infrastructure.translation.exception;

import com.rensafen.scheduler.infrastructure.exception.ExceptionMessageUtil;
import com.rensafen.scheduler.infrastructure.logging.Versions;
import com.rensafen.scheduler.infrastructure.xml.Location;

/**
 * Exception that indicates the key of a translation resource was empty, which
 * is not allowed.
 * 
 * <p>Extends: {@link com.rensafen.scheduler.infrastructure.translation.exception.SlimKeyException}</p>
 * 
 */
public class EmptySlimKeyException extends SlimKeyException {
  /**
   * Registering in a static initializer records this class with Versions as soon as the class is
   * loaded, before any instance is created.
   */
  final static Versions VERSION_EMPTYSLIMKEYEXCEPTION = Versions.register(
    EmptySlimKeyException.class,
    "(C) Copyright 2005-2015 Example Software B.V., Sampleville, The Netherlands",
    "$Id: Exceptions.java.tmpl 80333 2015-01-01 21:40:00Z builder $");
  /**
   * Fixed serial version so serialized instances stay compatible; change it only when the
   * serialized form changes on purpose.
   */
  private static final long serialVersionUID = -1267911206L;

  /**
   * The single placeholder {0} receives the location text; the message has no other argument slot.
   */
  private static final String FORMAT = "{0}: Empty SLIM key encountered; keys must be at least 1 character long";

  /**
   * Error code used when this exception is built through the public constructor; subclasses pass
   * their own code to the protected one.
   */
  private static final String ERROR_CODE = "114013";

  /**
   * Constructs an {@code EmptySlimKeyException}.
   * 
   * @param cause    A {@link java.lang.Throwable Throwable} that indicates a
   *                 lower level problem in the translator functional unit that
   *                 caused this exception. This value can be {@code null}.
   * 
   * @param location A {@link com.rensafen.scheduler.infrastructure.xml.Location
   *                 Location} object that describes the location ("line X,
   *                 column Y") in the resource file where the problem was
   *                 detected, or possibly the location in a Java class.
   */
  public EmptySlimKeyException(Throwable cause, Location location) {
    // The location is turned into text once for the English arguments and once for the localized
    // arguments, so both arrays hold one element that fills {0} in the format.
    this(ERROR_CODE, FORMAT, cause, new Object[] { ExceptionMessageUtil.toString(location) }, new Object[] { ExceptionMessageUtil.toString(location) });
  }

  /**
   * Constructs an {@code EmptySlimKeyException}. For use by subclasses with
   * different error codes.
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
   *                               column) where the exception was detected.
   * 
   * @param localizedMessagesTheme The array of messages arguments in the
   *                               appropriate locale.
   */
  protected EmptySlimKeyException(String newErrorCode, String messageFormat, Throwable cause, Object[] messageArgumentsEN, Object[] localizedMessagesTheme) {
    // Passes everything up unchanged; this class adds no state of its own.
    super(newErrorCode, messageFormat, cause, messageArgumentsEN, localizedMessagesTheme);
  }
}
