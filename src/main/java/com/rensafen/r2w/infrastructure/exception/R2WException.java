package com.rensafen.r2w.infrastructure.exception;

import com.rensafen.r2w.infrastructure.logging.Versions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.IllegalFormatException;

/**
 * Base class that allows for generic formatted exceptions to be thrown.  These exceptions provide an error code,
 * a default message format, a message to match the requested locale, and a list of elements for the payload.
 */
public class R2WException extends Exception implements ExceptionData
{
    private static final long serialVersionUID = 1L;
    
    static final Versions VERSION_R2WException = Versions.register(R2WException.class, "(C) Copyright 2005-2015 Example Corp.", "$Id: R2WException.java 82907 2015-06-08 18:09:37Z devuser $");

    
    /** The exception data. */
    private final Object[] exceptionData;
    
    /** The default format for translation. */
    private final String messageFormat;

    /** The error code. */
    private final String code;
    
    /** The timestamp when the exception occured */
    private Date timestampWhenExceptionOccurred = new Date();
    
    
    /**
     * Constructor.
     * @param newCode The error code for this exception
     * @param newMessageFormat The default MessageFormat to use, if there is no translation
     * @param newExceptionData The data to use to populate the format
     * @param cause The cause of this exception
     */
    public R2WException(final String newCode, final String newMessageFormat, 
            final Object[] newExceptionData, final Throwable cause)
    {
        // The cause goes to Throwable, so getCause() and stack traces include it.
        super(cause);
        code = newCode;
        messageFormat = newMessageFormat;        


        // The caller's array is stored as given. Later changes the caller makes to it show up in
        // messages.
        exceptionData = newExceptionData; 
    } 

    /**
     * Constructor.
     * @param newCode The error code for this exception
     * @param newMessageFormat The default MessageFormat to use, if there is no translation
     * @param newExceptionData The data to use to populate the format
     */
    public R2WException(final String newCode, final String newMessageFormat, 
            final Object[] newExceptionData)
    {  
        this(newCode, newMessageFormat, newExceptionData, null);
    }



    /**
     * @see com.rensafen.r2w.infrastructure.exception.ExceptionData#getExceptionData()
     */
    @Override
    public final Object[] getExceptionData()
    {
        return exceptionData;
    }
    
    /**
     * Gets and uses the lowest level exception data possible to build the message
     * @return the lowest level exception data if possible.
     */
    private final Object[] getLowestLevelExceptionData()
    {
        // Each entry that is an R2WException is replaced by the last data element of that
        // exception, repeatedly, until the result is not an R2WException. Other entries are kept
        // as they are.
        if (exceptionData == null)
            return null;
        
        try
        {
            Object[] rtn = new Object[this.exceptionData.length];
            for (int i = 0; i < exceptionData.length; i++)
            {
                if ((exceptionData[i]) instanceof R2WException)
                {
                    // Get our initial level exception
                    rtn[i] = exceptionData[i];
                    boolean lowestLevel = false;
                    // Follow the last data element of each nested exception down to the lowest one
                    while (!lowestLevel)
                    {
                        if(rtn[i] instanceof R2WException)
                        {
                            // For a nested exception with an empty data array, length - 1 is -1
                            // and indexing throws. The outer catch then returns the unchanged
                            // data.
                            if ( (((R2WException) rtn[i]).getExceptionData() != null)
                              && (((R2WException) rtn[i]).getExceptionData()[((R2WException) rtn[i]).getExceptionData().length - 1] != null)  )
                            {
                                try
                                {
                                    rtn[i] = ((R2WException) rtn[i]).getExceptionData()[((R2WException) rtn[i]).getExceptionData().length - 1];
                                }
                                catch (ClassCastException cce)
                                {
                                    lowestLevel = true;
                                }
                            }
                            else
                            {
                                lowestLevel = true;
                            }
                        }
                        else
                        {
                            lowestLevel = true;
                        }
                    }
                }
                else
                {
                    rtn[i] = exceptionData[i];
                }
            }
            return rtn;
        }
        catch (Exception e)
        {
            return exceptionData;
        }
    }
    
    /**
     * Get the full stack trace of a particular R2WException
     * @return the message and stack trace lines of this exception and of the exceptions in its data
     */
    public final ArrayList<String> getFullStacktrace()
    {        
        ArrayList<String> rtn = new ArrayList<String>();
        // The first line is getMessage(), then this exception's frames, then the message and
        // frames of every Exception found in the data array.
        rtn.add(this.getMessage());
        for (StackTraceElement msgStmt : Arrays.asList(this.getStackTrace()))
        {
            rtn.add(msgStmt.toString());
        }
        if (exceptionData == null)
            return rtn;
        
        try
        {
            for (int i = 0; i < this.exceptionData.length; i++)
            {
                if ((exceptionData[i]) instanceof Exception)
                {                    
                    Exception thisException = (Exception) exceptionData[i];
                    rtn.add(thisException.getMessage());
                    for (StackTraceElement msgStmt : Arrays.asList(thisException.getStackTrace()))
                    {
                        rtn.add(msgStmt.toString());
                    }
                }
            }   
            // The trailing newline entry is added only when the data loop completes.
            rtn.add("\n");
            return rtn;
        }
        catch (Exception e)
        {
            return rtn;
        }
    }

    /**
     * @see com.rensafen.r2w.infrastructure.exception.ExceptionData#getErrorCode()
     */
    @Override
    public final String getErrorCode()
    {
        return code;
    }
    
    /**
     * @see com.rensafen.r2w.infrastructure.exception.ExceptionData#getDefaultMessageFormat()
     */
    @Override
    public String getDefaultMessageFormat()
    {
        return messageFormat;
    }

    /**
     * @see com.rensafen.r2w.infrastructure.exception.ExceptionData#getTranslation()
     */
    @Override
    public String getTranslation()
    {  
        return ExceptionUtil.getTranslation(code, messageFormat, exceptionData, this.getCause());
    }   

    /**
     * @see java.lang.Throwable#getMessage()
     */
    @Override
    public String getMessage()
    {
        String rtn;
        rtn = "R2W-" + this.getErrorCode() + " - " + this.getDefaultMessageFormat();
        
        // This uses String.format with %-style specifiers. getTranslation runs the same format
        // through MessageFormat, which expects {0}-style placeholders. A format String.format
        // cannot apply, such as one with a stray percent sign, is shown as it is.
        try
        {
            return String.format(rtn, getLowestLevelExceptionData());
        }
        catch (IllegalFormatException e)
        {
            return rtn;
        }
    }

    /**
     * @see com.rensafen.r2w.infrastructure.exception.ExceptionData#isSystemLoggable()
     */
    @Override
    public boolean isSystemLoggable()
    {
        return false;
    }

    /**
     * @see com.rensafen.r2w.infrastructure.exception.ExceptionData#skipException()
     */
    @Override
    public boolean skipException()
    {
        return false;
    }

    /**
     * @see com.rensafen.r2w.infrastructure.exception.ExceptionData#bestException()
     */
    @Override
    public boolean bestException()
    {
        return false;
    }

    /**
     * Translate the error code to a Int. Default behavior is to try to get a Integer.
     * If that fails, return 0
     * @return get the error code Integer
     */
    public int getErrorCodeInt()
    {
        int rtn = 0;
        try
        {
            // Any code that is not a valid int, or a null code, leaves the result at 0.
            rtn = new Integer(this.getErrorCode());
        }
        catch (Exception e) {}
        
        return rtn;
    }

    /**
     * Get the Date whan the exception has occurred
     * @return the Date object representing the point in time when the exception occured
     */
    public Date getTimestampWhenExceptionOccurred()
    {
        return timestampWhenExceptionOccurred;
    }
}
