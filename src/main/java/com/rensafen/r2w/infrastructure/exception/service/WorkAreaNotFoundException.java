package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * Exception thrown when work area is not found.
 */
public class WorkAreaNotFoundException extends ServiceException
{

  /**
   * Serialization ID.
   */
  private static final long serialVersionUID = 8011805946823173965L;
  
  /**
   * Constructor.
   * @param workAreaID the work area ID. Values of zero or less are not shown in the message.
   */
  public WorkAreaNotFoundException(int workAreaID)
  {
    // IDs of zero or less produce the plain message. For example, ID 7 gives "Work area 7 not
    // found", and ID 0 gives "Work area not found".
    super("05178",
          workAreaID <= 0 ? "Work area not found" : "Work area %d not found",
          R2WExceptionUtil.convertObjectsToObjectArray(workAreaID));
  }
  
  /**
   * Constructor.
   * @param internalWorkAreaName the work area name. Can be null.
   */
  public WorkAreaNotFoundException(String internalWorkAreaName)
  {
    // The name lookup uses its own code, 05179, so callers can tell it apart from the ID lookup,
    // which uses 05178.
    super("05179",
          internalWorkAreaName == null ? "Work area not found" : "Work area %s not found",
          R2WExceptionUtil.convertObjectsToObjectArray(internalWorkAreaName));
  }
}
