package com.rensafen.scheduler.infrastructure.exception;

import java.util.Locale;

/**
 * Plug-in point that turns a throwable into text for a given locale.
 */
public interface ExceptionLocalizer {

  /**
   * Create localized message for given Throwable.
   * @param throwable the throwable
   * @param locale the locale used for selecting translation strings
   * @return A localized message
   */
  String getLocalizedMessage(Throwable throwable, Locale locale);
}
