package com.rensafen.scheduler.apns.exception;

import com.rensafen.scheduler.infrastructure.logging.Versions;

/**
 * The exception thrown when notifications for a subscription are disabled
 */
public class APNSNotificationsDisabledException extends APNSProxyException
{
  /**
   * The version of this exception definition class
   */
  static final Versions VERSION_APNSNOTIFICATIONSDISABLEDEXCEPTION;

  /**
   * Keep fixed so serialized instances stay readable across builds.
   */
  private static final long serialVersionUID = 188699775;
  private static final String FORMAT =
    "Notifications are disabled for subscription ID \"{0}\": {1}";
  private static final String ERROR_CODE = "130002";

  static
  {
    Class thisClass;
    try
    {
      thisClass = Class.
        forName("com.rensafen.scheduler.apns.exception.APNSNotificationsDisabledException");
    }
    catch (ClassNotFoundException ce)
    {
      // Rethrown as an Error so a failed lookup stops the class from initializing instead of
      // leaving the version field unset.
      throw new NoClassDefFoundError(ce.getMessage());
    }
    // Runs once, when the class is first initialized.
    VERSION_APNSNOTIFICATIONSDISABLEDEXCEPTION = Versions.register(
        thisClass,
        "(C) Copyright 2005-2015 Example Company, Sampletown",
        "$Id: Exceptions.java.tmpl 80314 2015-01-01 15:06:24Z devuser $");
  }

  /**
   * Protected constructor
   *
   * @param newErrorCode errorcode
   * @param messageFormat format for message
   */
  protected APNSNotificationsDisabledException(String newErrorCode,
      String messageFormat, Throwable cause, Object[] exceptionDataEN,
      Object[] exceptionData)
  {
    // Passes this class's own error code and format up, so the parent's values are never used for
    // this exception.
    super(newErrorCode, messageFormat, cause, exceptionDataEN, exceptionData);
  }

  /**
   * Constructor
   *
   * @param cause The original exception
   */
  public APNSNotificationsDisabledException(Throwable cause, String subscriptionId, String reason)
  {
    // Both arrays fill the format's placeholders by position, so subscriptionId must stay first
    // for {0} and reason second for {1}.
    this(ERROR_CODE, FORMAT, cause, new Object[]{subscriptionId, reason},
        new Object[]{subscriptionId, reason});
  }
}
