package com.rensafen.scheduler.infrastructure.translation.exception;

import com.rensafen.scheduler.infrastructure.logging.Versions;

/**
 * Exception that indicates translation resources were not found for a
 * supported language, including the default language.
 * 
 * <p>Extends: {@link com.rensafen.scheduler.infrastructure.translation.exception.TranslationDataException}</p>
 * 
 */
public class MissingTranslationDataException extends TranslationDataException {
  /**
   * Registering in a static initializer records this class with Versions as soon as the class is
   * loaded.
   */
  final static Versions VERSION_MISSINGTRANSLATIONDATAEXCEPTION = Versions.register(
    MissingTranslationDataException.class,
    "(C) Copyright 2005-2015 Example Software B.V., Sampleville, The Netherlands",
    "$Id: Exceptions.java.tmpl 80333 2015-01-01 21:40:00Z builder $");
  /**
   * Fixed serial version so serialized instances stay compatible; change it only when the
   * serialized form changes on purpose.
   */
  private static final long serialVersionUID = 1713057786L;

  /**
   * {0} is the language tag as given by the caller.
   */
  private static final String FORMAT = "No translation resources were found for the language: {0}";

  /**
   * Error code used by the public constructor; subclasses supply their own through the protected
   * constructor.
   */
  private static final String ERROR_CODE = "114008";

  /**
   * Constructs a {@code MissingTranslationDataException}.
   * 
   * @param cause       A {@link java.lang.Throwable Throwable} that indicates a
   *                    lower level problem in the translator functional unit
   *                    that caused this exception. This value can be {@code
   *                    null}.
   * 
   * @param languageTag The language tag that identifies the language for which
   *                    no translation resources were found.
   */
  public MissingTranslationDataException(Throwable cause, String languageTag) {
    // One-element arrays for both the English and localized arguments, filling {0} with the
    // language tag.
    this(ERROR_CODE, FORMAT, cause, new Object[] { languageTag }, new Object[] { languageTag });
  }

  /**
   * Constructs an {@code MissingTranslationDataException}. For use by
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
  protected MissingTranslationDataException(String newErrorCode, String messageFormat, Throwable cause, Object[] messageArgumentsEN, Object[] localizedMessagesTheme) {
    // Passes everything up unchanged; this class adds no state of its own.
    super(newErrorCode, messageFormat, cause, messageArgumentsEN, localizedMessagesTheme);
  }
}
