/*
 * Defines the base exception for APNS proxy failures, tagged with error code 130001 and a
 * two-placeholder message built from a response code and response line. Its protected constructor
 * lets subclasses such as APNSNotificationsDisabledException supply their own code and format. The
 * class registers itself with Versions once, when it is loaded.
 */
package com.rensafen.scheduler.apns.exception;

import com.rensafen.scheduler.infrastructure.exception.SchedulerException;
import com.rensafen.scheduler.infrastructure.logging.Versions;
import com.rensafen.scheduler.infrastructure.math.RWLong;

public class APNSProxyException extends SchedulerException
{
  /**
   * The version of this exception definition class
   */
  static final Versions VERSION_APNSPROXYEXCEPTION;
  
  private static final long serialVersionUID = 772777173;
  private static final String FORMAT = "APNS Proxy Exception: {0} {1}";
  private static final String ERROR_CODE = "130001";
  
  /**
   * Resolves this class by name for Versions.register; a failed lookup is rethrown as
   * NoClassDefFoundError, which stops the class from initializing.
   */
  static
  {
    Class thisClass;
    try
    {
      thisClass = Class.forName("com.rensafen.scheduler.apns.exception.APNSProxyException");
    }
    catch (ClassNotFoundException ce)
    {
      throw new NoClassDefFoundError(ce.getMessage());
    }
    VERSION_APNSPROXYEXCEPTION = Versions.register(thisClass,
        "(C) Copyright 2005-2015 Example Company, Sampletown",
        "$Id: Exceptions.java.tmpl 80314 2015-01-01 15:06:24Z devuser $");
  }
  
 /**
  * protected constructor
  *
  * @param newErrorCode The error code
  * @param messageFormat The form of the message text
  */
  protected APNSProxyException(String  newErrorCode, String messageFormat,
                               Throwable cause, Object[] exceptionDataEN, Object[] exceptionData)
  {
     super(newErrorCode, messageFormat, cause, exceptionDataEN, exceptionData);
  }

  /**
   * Constructor
   */
  public APNSProxyException(Throwable cause, long responseCode, String responseLine)
  {
    // The response code fills {0} and the response line fills {1}; the long is wrapped by RWLong
    // so it fits the Object arrays, and both arrays get the same values.
    this(ERROR_CODE, FORMAT, cause, new Object[]{RWLong.valueOf(responseCode), responseLine},
      new Object[]{RWLong.valueOf(responseCode), responseLine});
  }
}
