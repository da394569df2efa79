package com.rensafen.scheduler.infrastructure.repeater.exception;

import com.rensafen.scheduler.infrastructure.exception.SchedulerException;
import com.rensafen.scheduler.infrastructure.logging.Versions;
import com.rensafen.scheduler.infrastructure.math.RWLong;

/**
 * Exception thrown when repetition aborts before the operation succeeds.
 *
 */
public class RepeaterAbortedException extends SchedulerException {
    /** Master type version information. */
    static final Versions VERSION_REPEATERABORTEDEXCEPTION = Versions.register(RepeaterAbortedException.class,
            "(C) Copyright 2005-2015 Example Vendor B.V., Sampletown, The Netherlands",
            "$Id: Exceptions.java.tmpl 80333 2015-01-01 21:40:00Z devuser $");

    /**
     * Serial UID for instances of this class.
     */
    private static final long serialVersionUID = -2007220984L;

    /**
     * Unique error code identifying this error.
     */
    private final static String ERROR_CODE = "114019";
    
    /**
     * Message format for this error.
     */
    private final static String FORMAT = "The repeater was aborted before the operation succeeded, repeats done {0}.";
    
    /**
     * Constructor
     * 
     * @param newErrorCode
     * @param messageFormat
     */
    protected RepeaterAbortedException(String newErrorCode, String messageFormat, Throwable cause, Object[] exceptionDataEN, Object[] exceptionData) {
        // Lets subclasses give their own error code and message format while still using the same
        // base constructor.
        super(newErrorCode, messageFormat, cause, exceptionDataEN, exceptionData);
    }

    /**
     * Constructor taking a cause and the count of repeats done.
     * 
     * @param cause
     *            Exception associated with this exception.
     * @param countRepeats 
     *            count of repeats done before repeating was aborted.
     */
    public RepeaterAbortedException(Throwable cause, long countRepeats) {
        // The count is passed twice, once for each exception data array, to fill the {0}
        // placeholder in FORMAT.
        this(ERROR_CODE, FORMAT, cause, new Object[] {RWLong.valueOf(countRepeats)}, new Object[] {RWLong.valueOf(countRepeats)});    
    }
}
