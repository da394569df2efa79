package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * Version service exception.
 */
public class VersionServiceException extends ServiceException
{
  /**
   * Serialization ID.
   */
  private static final long serialVersionUID = 8011805946823173965L;
  
  /**
   * Constructor.
   * @param cause the cause of the exception. Can be null.
   */
  public VersionServiceException(Throwable cause)
  {
    // The code 05176 is shared by every constructor of this class. The message has a %s
    // placeholder only when a cause is given.
    super("05176",
          cause == null ? "A version service exception has occurred" : "A version service exception has occurred: %s",
          R2WExceptionUtil.convertObjectsToObjectArray(cause),
          cause);
  }
  
  /**
   * Constructor.
   * @param extraLogInfo a message providing additional information. Can be null.
   * @param cause the cause of the exception. Can be null.
   */
  public VersionServiceException(String extraLogInfo, Throwable cause)
  {
    // The format has two placeholders for the extra text and the cause, in that order. Only a null
    // extraLogInfo drops both; a null cause alone keeps the two-placeholder format.
    super("05176",
          extraLogInfo == null ? "A version service exception has occurred" : "A version service exception has occurred %s : %s",
          R2WExceptionUtil.convertObjectsToObjectArray(extraLogInfo, cause),
          cause);
  }
  
  /**
   * Default constructor.
   */
  public VersionServiceException()
  {
    // The cast is required because the String and Throwable constructors would both accept a bare
    // null.
    this((Throwable)null);
  }
  
  /**
   * Constructor.
   * @param extraLogInfo a message providing additional information. Can be null.
   */
  public VersionServiceException(String extraLogInfo)
  {
    // No cause is chained here, so only the extra text fills the single placeholder.
    super("05176",
          extraLogInfo == null ? "A version service exception has occurred" : "A version service exception has occurred: %s",
          R2WExceptionUtil.convertObjectsToObjectArray(extraLogInfo));
  }
}
