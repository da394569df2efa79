/*
 * Sends message lookups for both scheduler exception bases to one process-wide localizer, or, when
 * none is installed, returns the message fixed in the exception's constructor. The field is
 * volatile so that a localizer installed by one thread is seen by others.
 */
package com.rensafen.scheduler.infrastructure.exception;

import java.util.Locale;

public class ExceptionLocalizerHelper {

    private static volatile ExceptionLocalizer localizer;

    /**
    * @param e BaseSchedulerException
    * @param locale
    */
  public static String getLocalizedMessage(BaseSchedulerException e, Locale locale) {
    if (localizer == null)
    {
      // Falls back to the constructor-built text, for example "JCS-114010: Error during XML
      // serialization".
      return e.getMessageUnformatted();
    }
    else
    {
      return localizer.getLocalizedMessage(e, locale);
    }
  }

    /**
    * @param e SchedulerRuntimeException
    * @param locale
    */
  public static String getLocalizedMessage(SchedulerRuntimeException e, Locale locale) {
    if (localizer == null)
    {
        return e.getMessageUnformatted();
    }
    else
    {
        return localizer.getLocalizedMessage(e, locale);
    }
  }

    /**
    * @param newInstance to set
    */
  public static void setExceptionLocalizer(ExceptionLocalizer newInstance) {
    // Passing null brings back the fallback to getMessageUnformatted.
    localizer = newInstance;
  }
}
