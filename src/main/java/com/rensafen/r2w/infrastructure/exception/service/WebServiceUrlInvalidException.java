package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * Exception thrown when web service url is invalid.
 */
public class WebServiceUrlInvalidException extends ServiceException
{

  /**
   * Serialization ID.
   */
  private static final long serialVersionUID = 8011805946823173965L;
  
  /**
   * Constructor.
   * @param url the url that is not valid. Can be null.
   * @param cause the exception that caused this. Can be null.
   */
  public WebServiceUrlInvalidException(String url, Throwable cause)
  {
    // The code is 05177. The arguments are ordered url then cause to match the two placeholders. A
    // null url drops both placeholders, even when a cause is present.
    super("05177",
          url == null ? "Web service URL is invalid" : "Web service URL '%s' is invalid: %s",
          R2WExceptionUtil.convertObjectsToObjectArray(url, cause),
          cause);
  }
  
  /**
   * Constructor.
   * @param url the url that is not valid. Can be null.
   */
  public WebServiceUrlInvalidException(String url)
  {
    // The cast makes this call the two-argument constructor with no cause.
    this(url, (Throwable)null);
  }
}
