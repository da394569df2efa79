package com.rensafen.scheduler.infrastructure.translation.exception;

import com.rensafen.scheduler.infrastructure.logging.Versions;

/**
 * Exception that indicates an incomplete escape-sequence was encountered at the
 * end of a translation resource text node. This occurs when the resource text
 * node ends with an escape character '{@code \}' but is not followed by a valid
 * escape-sequence character.
 * 
 * <p>Extends: {@link com.rensafen.scheduler.infrastructure.translation.exception.TranslationTextException}</p>
 * 
 */
public class IncompleteEscapeSequenceException extends TranslationTextException {
  /**
   * Registering in a static initializer records this class with Versions as soon as the class is
   * loaded.
   */
  final static Versions VERSION_INCOMPLETEESCAPESEQUENCEEXCEPTION = Versions.register(
    IncompleteEscapeSequenceException.class,
    "(C) Copyright 2005-2015 Example Software B.V., Sampleville, The Netherlands",
    "$Id: Exceptions.java.tmpl 80333 2015-01-01 21:40:00Z builder $");
  /**
   * Fixed serial version so serialized instances stay compatible; change it only when the
   * serialized form changes on purpose.
   */
  private static final long serialVersionUID = -971393105L;

  /**
   * {0} is the whole text that ends in a lone escape character, so a maintainer can see where it
   * stopped.
   */
  private static final String FORMAT = "Incomplete escape-sequence at end of text: {0}";

  /**
   * Error code used by the public constructor; subclasses supply their own through the protected
   * constructor.
   */
  private static final String ERROR_CODE = "114015";

  /**
   * Constructs an {@code IncompleteEscapeSequenceException}.
   * 
   * @param cause           A {@link java.lang.Throwable Throwable} that
   *                        indicates a lower level problem in the scheduler
   *                        functional unit that caused this exception. This
   *                        value can be {@code null}.
   * 
   * @param translationText The incomplete resource text that ends at an escape
   *                        character '{@code \}'.
   * 
   */
  public IncompleteEscapeSequenceException(Throwable cause, String translationText) {
    // The same one-element array contents go to both the English and localized arguments; the text
    // may be null, and it is then formatted as whatever the superclass makes of a null argument.
    this(ERROR_CODE, FORMAT, cause, new Object[] { translationText }, new Object[] { translationText });
  }

  /**
   * Constructs an {@code IncompleteEscapeSequenceException}. For use by
   * subclasses with different error codes.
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
  protected IncompleteEscapeSequenceException(String newErrorCode, String messageFormat, Throwable cause, Object[] messageArgumentsEN,
      Object[] localizedMessagesTheme) {
    // Passes everything up unchanged; this class adds no state of its own.
    super(newErrorCode, messageFormat, cause, messageArgumentsEN, localizedMessagesTheme);
  }
}
