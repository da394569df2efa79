package com.rensafen.r2w.infrastructure.exception;

/**
 * Interface for all of the pieces of data required by any exception within the system.  It requires 
 * implementers to be able to provide access to exception data elements, a default message format, and, optionally,
 * a translation.
 */
public interface ExceptionData
{   
    /**
     * @return An array of exception data for the message payload (used to populate {0}, {1}, ... elements, etc).
     */
    public Object[] getExceptionData(); 
  
    /**
     * This is not normally invoked; use the getTranslation method below, instead.
     * 
     * @return The default message format for this exception.  If no translation exists for this code,
     *         then this message format will be populated and used
     */
    public String getDefaultMessageFormat();    

    /**
     * Retrieve the translated message for this exception.  If none exists, it will use the default message format, above.  
     * This format will be run through MessageFormat. Note that if no translation is specified for this exception,
     * the format specified will pass right through MessageFormat, and it makes sense to place the error code here,
     * so that customer-support can call and find out what it is.  E.g.: R2W-12345
     * 
     * @return The corresponding translation for this exception.
     */
    public String getTranslation();
    
    /**
     * @return If true, this exception message should be logged in the system log as part of the stack trace.  If false,
     *         then no data is logged to the system log.  (This is useful for filtering informational messages)
     */
    public boolean isSystemLoggable();
 
    /**
     * @return If true, this exception message should be skipped when searching for the best exception.
     *          This is useful if you want an exception data to be used specifically, but it does not have
     *          any value within a message format (e.g. internal host exceptions).
     */
     public boolean skipException();

     /**
      * @return If true, this exception message should be used as the best exception if defined.
      *         This is useful if you want an error nested to have the real name of the error
      *         for logging as useful.
      */
     public boolean bestException();

     /**
      * @return An error code, as a string, that identifies the particular error.
      */
      public String getErrorCode();

}
