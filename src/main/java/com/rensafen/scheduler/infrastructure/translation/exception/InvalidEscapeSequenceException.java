package com.rensafen.scheduler.infrastructure.translation.exception;

import com.rensafen.scheduler.infrastructure.logging.Versions;

/**
 * Exception that indicates an unknown escape-sequence was encountered in a
 * translation resource text node. This occurs when the resource text node
 * contains an escape character '{@code \}' and is followed by an unknown escape
 * character.
 * 
 * <p>Extends: {@link com.rensafen.scheduler.infrastructure.translation.exception.TranslationTextException}</p>
 * 
 */
public class InvalidEscapeSequenceException extends TranslationTextException {
  /**
   * Registering in a static initializer records this class with Versions as soon as the class is
   * loaded.
   */
  final static Versions VERSION_INVALIDESCAPESEQUENCEEXCEPTION = Versions.register(
    InvalidEscapeSequenceException.class,
    "(C) Copyright 2005-2015 Example Software B.V., Sampleville, The Netherlands",
    "$Id: Exceptions.java.tmpl 80333 2015-01-01 21:40:00Z builder $");
  /**
   * Fixed serial version so serialized instances stay compatible; change it only when the
   * serialized form changes on purpose.
   */
  private static final long serialVersionUID = -372670666L;

  /**
   * The Java literal holds four backslashes, which the string turns into two, so the format
   * pattern carries a doubled backslash before {0}; the argument order is the bad character first,
   * then the full text.
   */
  private static final String FORMAT = "Invalid escape-sequence \\\\{0} encountered in text: {1}";

  /**
   * Error code used by the public constructor; subclasses supply their own through the protected
   * constructor.
   */
  private static final String ERROR_CODE = "114016";

  /**
   * Constructs an {@code InvalidEscapeSequenceException}.
   * 
   * @param cause             A {@link java.lang.Throwable Throwable} that
   *                          indicates a lower level problem in the scheduler
   *                          functional unit that caused this exception. This
   *                          value can be {@code null}.
   * 
   * @param invalidEscapeChar The invalid escape character that followed an
   *                          escape character '{@code \}' in the resource text
   *                          node.
   * 
   * @param translationText   The resource text node that contains an invalid
   *                          escape-sequence.
   * 
   */
  public InvalidEscapeSequenceException(Throwable cause, char invalidEscapeChar, String translationText) {
    // The char is boxed because the argument arrays hold objects; the order of char and text must
    // match {0} and {1} in the format.
    this(ERROR_CODE, FORMAT, cause, new Object[] { new Character(invalidEscapeChar), translationText }, new Object[] { new Character(invalidEscapeChar), translationText });
  }

  /**
   * Constructs an {@code InvalidEscapeSequenceException}. For use by subclasses
   * with different error codes.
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
  protected InvalidEscapeSequenceException(String newErrorCode, String messageFormat, Throwable cause, Object[] messageArgumentsEN, Object[] localizedMessagesTheme) {
    // Passes everything up unchanged; this class adds no state of its own.
    super(newErrorCode, messageFormat, cause, messageArgumentsEN, localizedMessagesTheme);
  }
}
