package com.rensafen.scheduler.infrastructure.translation.exception;

import com.rensafen.scheduler.infrastructure.logging.Versions;

/**
 * Exception that indicates a translation resource existed for the requested
 * language but could not be read.
 * 
 * <p>Extends: {@link com.rensafen.scheduler.infrastructure.translation.exception.TranslationDataException}</p>
 * 
 */
public class UnreadableTranslationDataException extends TranslationDataException {
  /**
   * Registering in a static initializer records this class with Versions as soon as the class is
   * loaded.
   */
  final static Versions VERSION_UNREADABLETRANSLATIONDATAEXCEPTION = Versions.register(
    UnreadableTranslationDataException.class,
    "(C) Copyright 2005-2015 Example Software B.V., Sampleville, The Netherlands",
    "$Id: Exceptions.java.tmpl 80333 2015-01-01 21:40:00Z builder $");
  /**
   * Fixed serial version so serialized instances stay compatible; change it only when the
   * serialized form changes on purpose.
   */
  private static final long serialVersionUID = 1654149981L;

  /**
   * The placeholders are used out of order: {1} is the asset name and {0} the language, so the
   * argument arrays list the language first.
   */
  private static final String FORMAT = "Translation resource \"{1}\" for language \"{0}\" could not be read";

  /**
   * Error code used by the public constructor; subclasses supply their own through the protected
   * constructor.
   */
  private static final String ERROR_CODE = "114009";

  /**
   * Constructs a {@code UnreadableTranslationDataException}.
   * 
   * @param cause                A {@link java.lang.Throwable Throwable} that
   *                             indicates a lower level problem in the
   *                             translator functional unit that caused this
   *                             exception. This value can be {@code null}.
   * 
   * @param languageTag          The language tag that identifies the language
   *                             for which the translation resource could not
   *                             be read.
   * 
   * @param translationAssetName The name of the translation asset that could
   *                             not be read.
   */
  public UnreadableTranslationDataException(Throwable cause, String languageTag, String translationAssetName) {
    // The order language, then asset must stay as it is, because the format refers to the values
    // by index, not by position in the sentence.
    this(ERROR_CODE, FORMAT, cause, new Object[] { languageTag, translationAssetName }, new Object[] { languageTag, translationAssetName });
  }

  /**
   * Constructs an {@code UnreadableTranslationDataException}. For use by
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
  protected UnreadableTranslationDataException(String newErrorCode, String messageFormat, Throwable cause, Object[] messageArgumentsEN, Object[] localizedMessagesTheme) {
    // Passes everything up unchanged; this class adds no state of its own.
    super(newErrorCode, messageFormat, cause, messageArgumentsEN, localizedMessagesTheme);
  }
}
