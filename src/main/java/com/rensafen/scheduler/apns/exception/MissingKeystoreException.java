/*
 * Defines the exception for an APNS keystore that cannot be found, tagged with error code 130003,
 * with the keystore path as its only message argument. It extends SchedulerException directly, not
 * APNSProxyException, so code that catches APNSProxyException will not catch it. The class
 * registers itself with Versions once, when it is loaded.
 */
package com.rensafen.scheduler.apns.exception;

import com.rensafen.scheduler.infrastructure.exception.SchedulerException;
import com.rensafen.scheduler.infrastructure.logging.Versions;

public class MissingKeystoreException extends SchedulerException
{
  /**
   * The version of this exception definition class
   */
  static final Versions VERSION_MISSINGKEYSTOREEXCEPTION;
  
  private static final long serialVersionUID = 1082264551;
  private static final String FORMAT = "Missing APNS keystore: {0}";
  private static final String ERROR_CODE = "130003";
  
  /**
   * Resolves this class by name for Versions.register; a failed lookup becomes
   * NoClassDefFoundError, which stops the class from initializing.
   */
  static
  {
    Class thisClass;
    try
    {
      thisClass = Class.forName("com.rensafen.scheduler.apns.exception.MissingKeystoreException");
    }
    catch (ClassNotFoundException ce)
    {
      throw new NoClassDefFoundError(ce.getMessage());
    }
    VERSION_MISSINGKEYSTOREEXCEPTION = Versions.register(thisClass,
        "(C) Copyright 2005-2015 Example Company, Sampletown",
        "$Id: Exceptions.java.tmpl 80314 2015-01-01 15:06:24Z devuser $");
  }
  
 /**
  * protected constructor
  *
  * @param newErrorCode The error code
  * @param messageFormat The form of the message text
  */
  protected MissingKeystoreException(String  newErrorCode, String messageFormat,
                               Throwable cause, Object[] exceptionDataEN, Object[] exceptionData)
  {
     super(newErrorCode, messageFormat, cause, exceptionDataEN, exceptionData);
  }

  /**
   * Constructor
   */
  public MissingKeystoreException(Throwable cause, String keystorePath)
  {
    // The keystore path fills {0} in FORMAT and is passed unchanged in both data arrays; a null
    // path is not checked here.
    this(ERROR_CODE, FORMAT, cause, new Object[]{keystorePath},
      new Object[]{keystorePath});
  }
}
