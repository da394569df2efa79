package com.rensafen.scheduler.infrastructure.exception;

import com.rensafen.scheduler.infrastructure.logging.Versions;

/**
 * Checked scheduler exception; adds only version registration to the base class.
 */
public abstract class SchedulerException
    extends BaseSchedulerException {

  static final String COPYRIGHT_MESSAGE_SCHEDULEREXCEPTION;

  static final String CVS_ID_SCHEDULEREXCEPTION;

  private static final long serialVersionUID = -221546677979061911L;

  static {
    Class c;
    try {
      c = Class.forName("com.rensafen.scheduler.infrastructure.exception.SchedulerException");
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
    COPYRIGHT_MESSAGE_SCHEDULEREXCEPTION = Versions.registerCopyright(c,
        "(C) Copyright 1993-2015 Example Software Corp., Sampleville");
    Class c1;
    try {
      c1 = Class.forName("com.rensafen.scheduler.infrastructure.exception.SchedulerException");
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
    CVS_ID_SCHEDULEREXCEPTION = Versions.registerId(c1,
        "$Id: SchedulerException.java 80333 2015-01-01 21:40:00Z devuser $");
  }

  /**
   * Constructs a new exception with the specified detail message format and cause.
   * @param newInitMessageFormat the detail message format
   * @param newInitCause the cause. (A <tt>null</tt> value is permitted, and indicates that the cause
   * is nonexistent or unknown.)
   * @param newInitExceptionDataEN
   * @param newInitExceptionData
   * @postcondition getCause() == cause
   */
  protected SchedulerException(String newErrorCode, String newInitMessageFormat, Throwable newInitCause, Object[] newInitExceptionDataEN, Object[] newInitExceptionData) {
    // The error code and both argument arrays go unchanged to the base class, which builds the
    // stored "JCS-" message.
    super(newErrorCode, newInitMessageFormat, newInitCause, newInitExceptionDataEN, newInitExceptionData);
  }

}
