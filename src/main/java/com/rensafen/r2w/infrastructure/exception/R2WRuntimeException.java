package com.rensafen.r2w.infrastructure.exception;

import com.rensafen.r2w.infrastructure.logging.Versions;

/**
 * Base runtime exception carrying an error code, a message format and exception data.
 */
public class R2WRuntimeException extends RuntimeException implements ExceptionData {

    /** Serial version, used for serializing the class */
    private static final long serialVersionUID = 1L;
    /** {@link Versions} information */
    static final Versions VERSION_R2WRuntimeException = Versions.register(R2WRuntimeException.class, "(C) Copyright 2015 Example Software Ltd.", "$Id: R2WRuntimeException.java 81760 2015-03-19 19:12:08Z user1 $");

    /** Exception data objects if any */
    private final Object[] exceptionData;
    private final String messageFormat;
    private final String code;

    /**
     * Creates the exception with the given code, message format and data.
     *
     * @param newCode the error code for this exception
     * @param newMessageFormat   The string with which to format the message
     * @param newExceptionData the exception data
     */
    public R2WRuntimeException(final String newCode, final String newMessageFormat, final Object[] newExceptionData) {
        // The array is stored as given, so later changes by the caller show through
        // getExceptionData.
        this.code = newCode;
        this.messageFormat = newMessageFormat;
        this.exceptionData = newExceptionData;
    }

    /**
     * @see com.rensafen.r2w.infrastructure.exception.ExceptionData#getExceptionData()
     */
    @Override
    public final Object[] getExceptionData() {
        // Returns the stored array itself, which may be null if the constructor received null.
        return this.exceptionData;
    }

    /**
     * @see com.rensafen.r2w.infrastructure.exception.ExceptionData#getErrorCode()
     */
    @Override
    public final String getErrorCode() {
        return this.code;
    }

    /**
     * @see com.rensafen.r2w.infrastructure.exception.ExceptionData#getDefaultMessageFormat()
     */
    @Override
    public String getDefaultMessageFormat() {
        return this.messageFormat;
    }

    /**
     * @see ExceptionData#getTranslation()
     */
    @Override
    public String getTranslation() {
        // The translation is built on every call from the code, format, data and the cause, so a
        // cause set after construction is included.
        return ExceptionUtil.getTranslation(this.code, this.messageFormat, this.exceptionData, this.getCause());
    }

    /**
     * @see com.rensafen.r2w.infrastructure.exception.ExceptionData#isSystemLoggable()
     */
    @Override
    public boolean isSystemLoggable() {
        // Subclasses override these three flags; the base exception never asks for system logging,
        // skipping or preference.
        return false;
    }

    /**
     * @see com.rensafen.r2w.infrastructure.exception.ExceptionData#skipException()
     */
    @Override
    public boolean skipException() {
        return false;
    }

    /**
     * @see com.rensafen.r2w.infrastructure.exception.ExceptionData#bestException()
     */
    @Override
    public boolean bestException() {
        return false;
    }
}
