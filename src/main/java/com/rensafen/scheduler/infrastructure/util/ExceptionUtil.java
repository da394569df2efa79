package com.rensafen.scheduler.infrastructure.util;

import com.rensafen.scheduler.infrastructure.collections.CollectionUtil;
import com.rensafen.scheduler.infrastructure.exception.ExceptionData;
import com.rensafen.scheduler.infrastructure.exception.ReplacementException;
import com.rensafen.scheduler.infrastructure.io.IOCloser;
import com.rensafen.scheduler.infrastructure.logging.DefaultExceptionLogger;
import com.rensafen.scheduler.infrastructure.logging.LoggerFactory;
import com.rensafen.scheduler.infrastructure.logging.WriterLogger;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;
import com.rensafen.scheduler.infrastructure.math.RWInteger;
import com.rensafen.scheduler.infrastructure.text.Escape;

import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Exception utilities.
 */
public class ExceptionUtil
{
    private static final String SQL_EXCEPTION_INFO_PREFIX = "SQLException (CODE=";

    private static final String SQL_WARNING_INFO_PREFIX = "SQLWarning (CODE=";

    /**
     * Created lazily on first use unless setExceptionSanitizer has already set it.
     */
    private static ExceptionSanitizer SANITIZER = null;

    private static final String CAUSE = "{cause}";

    /**
     * getSanitizer
     * @return Exception sanitizer to use to convert exceptions to strings.
     */
    private static ExceptionSanitizer getSanitizer()
    {
        if (SANITIZER == null)
        {
            // Falls back to DefaultExceptionLogger when no sanitizer has been set.
            SANITIZER = new DefaultExceptionLogger();
        }
        return SANITIZER;
    }

    /**
     * setExceptionSanitizer
     * @param newSanitizer the sanitizer to use
     */
      public static void setExceptionSanitizer(ExceptionSanitizer newSanitizer)
    {
            SANITIZER = newSanitizer;
    }

    /**
     * getSanitizedMessageTrace
     * @param t
     * @return Sanitized message trace representing the exception.
     */
    public static String getSanitizedMessageTrace(Throwable t)
    {
        if (t == null) return "No message";

        return getSanitizer().getMessageTrace(t);
    }

    /**
     * getSanitizedStackTrace
     * @param t
     * @return any stack trace
     */

    public static String getSanitizedStackTrace(Throwable t)
    {
        if (t == null) return "Throwable is null";

        return getSanitizer().getStackTrace(t);
    }

    /**
     * getSanitizedMessage
     * @param t
     * @return the message of the throwable, or its class name if it has none
     */
    public static String getSanitizedMessage(Object t)
    {
        if (t == null) return "No message";

        String ret;
        try
        {
            // The method is looked up on Throwable. If t is not a Throwable, invoke throws, and
            // the text becomes "Unknown exception message".
            ret = (String)Throwable.class.getMethod("getMessage", (Class[])null).invoke(t, (Object[])null);
        }
        catch (Exception e)
        {
            ret = "Unknown exception message";
        }
        if (ret == null)
        {
            ret = t.getClass().getName();
            if (ret.startsWith("java.lang."))
            {
                // Removes the 10-character "java.lang." prefix, so
                // "java.lang.NullPointerException" becomes "NullPointerException".
                ret = ret.substring(10);
            }
        }
        return ret;

    }

    /**
     * Build a message trace of the exception and all of its causes, one line per exception.
     * @param t the exception
     * @return the message trace
     */
    public static String getMessageTrace(Throwable t)
    {
        StringWriter writer = new StringWriter();
        Throwable cause = t;

        if (cause == null) return "No message";

        // Writes one line per level of the cause chain, from outermost to root.
        for (; cause != null; cause = cause.getCause())
        {
            writer.write(cause.getClass().getName());
            writer.write(": ");
            // String.valueOf prints "null" for a missing message instead of throwing.
            writer.write(String.valueOf(cause.getMessage()));
            writer.write('\n');
        }

        return writer.toString();
    }

    /**
     * Convert the exception to a stack trace.
     * @param t the exception to print
     * @return a stack trace
     */
    public static String getStackTrace(final Throwable t)
    {
        String stackTrace = getStackTrace(t, t);
        return (stackTrace);
    }
    
    /**
     * Convert the exception to a stack trace. Nested exception will be searched for ReplacementExceptions.
     * @param printFrom the exception to print
     * @param parentException the exception whose cause chain is searched for ReplacementExceptions
     * @return a stack trace
     */
    public static String getStackTrace(final Throwable printFrom, final Throwable parentException)
    {
        if (printFrom == null) return "Throwable is null";

        StringWriter writer = new StringWriter();
        PrintWriter pWriter = new PrintWriter(writer);

        try
        {
            printFrom.printStackTrace(pWriter);
        }
        finally
        {
            // Closing the PrintWriter flushes it, so the whole trace is in the StringWriter before
            // it is read.
            IOCloser.close(pWriter);
        }
        
        // get the line number descriptions
        final Map replacements = new HashMap();
        // Replacements from every ReplacementException in the chain are merged. Where two define
        // the same text, the deeper one wins because putAll runs later.
        for (Throwable cause = parentException; null != cause; cause = cause.getCause())
        {
            if (cause instanceof ReplacementException)
            {
                ReplacementException re = (ReplacementException) cause;
                replacements.putAll(re.getReplacements());
            }
        }
        
        String result = writer.toString();
        if (!replacements.isEmpty())
        {
            for (Iterator it = replacements.entrySet().iterator(); it.hasNext();)
            {
                Map.Entry entry = (Map.Entry) it.next();
                String original = (String) entry.getKey();
                String replacement = (String) entry.getValue();
                // The key is escaped as a regex and the value as a replacement string, so both are
                // treated literally, including '$' and '.'.
                result = result.replaceAll(Escape.REGEX.escape(original), Escape.REGEX_RESULT.escape(replacement));
            }
        }
        
        return (result);
    }
    
    private static final Map getReplacements(Object source, Throwable cause, Method getLineDescription) 
    {
        final Map replacements = new HashMap();
        
        // get the class name from the source object
        Pattern pattern = Pattern.compile("at " + Escape.REGEX.escape(source.getClass().getName()) + 
                "[$0-9]*\\.([^(]*\\([^:]*):([0-9]*)\\)");
        final Matcher matcher = pattern.matcher(getStackTrace(cause));
        while (matcher.find())
        {
            String replacement = null;
            
            // get the line number
            try
            {
                String oldLineNumber = matcher.group(2);
                // An empty line-number group makes parseInt throw, and that line is left
                // unchanged.
                int lineNumber = Integer.parseInt(oldLineNumber);
                
                try
                {
                    // try to get replacement for the line number
                    String newLineNumber = (String)getLineDescription.invoke(source, RWInteger.valueOf(lineNumber));
                    // The rebuilt line uses the plain class name, so an inner-class suffix such as
                    // "$1" is dropped from it.
                    replacement = "at " + source.getClass().getName() + "." + matcher.group(1) + ":" + newLineNumber + ")";
                }
                catch (Exception e)
                {
                    // no line description available; leave this line as it is
                }
            }
            catch (Exception e)
            {
                // the line number could not be parsed; leave this line as it is
            }
            
            if (replacement != null)
            {
                // The key is the whole matched text, which getStackTrace later replaces wherever
                // it occurs.
                replacements.put(matcher.group(), replacement);
            }
        }
       
        return replacements;
    }
    
    /**
     * Wrap the possible throwable in replacement exception that will contain the values to replace the strings in
     * the class name (source class) back to the line descriptions
     * @param source the source object 
     * @param cause the cause of the exception
     * @return the resulting Throwable
     */
    public static Throwable wrap(Object source, Throwable cause) 
    {
        if (cause == null)
        {
            // nothing to do here
            return null;
        }
        
        if (source == null)
        {
            // nothing to do with here
            return cause;
        }
        
        // try to find the method 'getLineDescription(int)' in generated class 
        final Method getLineDescription;
        try
        {
            // get the line description method
            getLineDescription = source.getClass().getMethod("getLineDescription", int.class);
        }
        catch (Exception e)
        {
            return cause;
        }
        
        
        final Map replacements = getReplacements(source, cause, getLineDescription);
        
        // create and return the replacement exception
        return new ReplacementException(cause, replacements);
    }

    /**
     * getSQLExceptionInfo
     * @param sqle
     * @return some chars that represent the SQL exception
     */

    public static String getSQLExceptionInfo(SQLException sqle)
    {
        String result = 
            SQL_EXCEPTION_INFO_PREFIX + sqle.getErrorCode() + 
            ", STATE=" + sqle.getSQLState() + 
            "): " + sqle.getMessage();
        return result;
    }

    /**
     * getSQLWarningInfo
     * @param sqle
     * @return chars representing the SQL error info
     */
    public static String getSQLWarningInfo(SQLWarning sqle)
    {
        String result = 
            SQL_WARNING_INFO_PREFIX + sqle.getErrorCode() + 
            ", STATE=" + sqle.getSQLState() + 
            "): " + sqle.getMessage();
        return result;
    }

    /**
     * Convenient method that goes down the cause chain looking for the root
     * cause.
     * @param t
     *            the exception experienced.
     * @param message
     *            the initial message.
     * @return the root cause message.
     */
    public static String getRootCauseMessage(final Throwable t, String message)
    {
        for (Throwable tmpThrowable = t; tmpThrowable != null; tmpThrowable = tmpThrowable.getCause())
        {
            // The message is overwritten at each level, so the root cause's message is returned
            // even when it is null. A null NullPointerException message becomes
            // "NullPointerException". The passed-in message is returned only when t is null.
            message = tmpThrowable.getMessage();

            if (message == null)
            {
                if (tmpThrowable instanceof NullPointerException)
                {
                    message = "NullPointerException";
                }
            }
        }

        return message;
    }


    /**
     * Returns true if the cause is the exact class (no superclasses)
     * 
     * @param t The throwable to test against
     * @param clazz the class to test for
     * @return true if the class type is the cause.
     */
    public static boolean containsCause(Throwable t, Class clazz)
    {
        if (t == null) return false;
        
        Throwable tmpThrowable = t;
        
        do
        {
            // Compares exact classes, so a subclass of clazz does not match.
            if (tmpThrowable.getClass() == clazz) return true;
            
            tmpThrowable = tmpThrowable.getCause();
            
        }while(tmpThrowable != null);
        
        return false;
    }

    /**
     * Returns true if the cause is the exact class (no superclasses)
     * 
     * @param t The throwable to test against
     * @param className the class to test for
     * @return true if the class type is the cause.
     */
    public static boolean containsCause(final Throwable t, final String className)
    {
        try
        {
            // Uses Class.forName, so the name must be fully qualified and reachable from this
            // class's loader.
            return containsCause(t, Class.forName(className));
        }
        catch (ClassNotFoundException e)
        {
            //there is no possiblity the cause is this class if we can't get access to the class
            return false;
        }
    }

    /**
     * Returns true if the throwable or one of its causes is an instance of the given class. 
     * 
     * @param t The throwable to test against
     * @param clazz the class that is looked for
     * @return true if the class type is the cause or one of clauses.
     */
    public static boolean containsInstanceOfCause(final Throwable t, final Class clazz)
    {
        if (t == null) return false;
        
        Throwable tmpThrowable = t;
        do
        {
            // Unlike containsCause, this matches subclasses of clazz as well.
            if (clazz.isInstance(tmpThrowable)) return true;
            
            tmpThrowable = tmpThrowable.getCause();
        }while(tmpThrowable != null);
        return false;
    }

    /**
     * Get a correlation identifier, as a timestamp followed by a thread identifier,
     * for tracing exceptions and errors via correlation with logs.
     * @return a correlation identifier
     */
    public static String getCorrelationId()
    {
        // the id consists of the timestamp (to the second, with time zone) + the hex hash code of this thread.
        String correlationId = new SimpleDateFormat("yyyyMMddHHmmsszzz").format(new Date())
            + "/" + Integer.toHexString(Thread.currentThread().hashCode());
        return correlationId;
    }

    /**
     * Add SQL exception info
     * @param message message
     * @param sqle the SQL exception
     * @return a more explanatory message for a SQL exception
     */
    public static String addSQLExceptionInfo(String message, final SQLException sqle)
    {
        if (message == null)
        {
            message = getSQLExceptionInfo(sqle);
        }
        else if (message.indexOf(SQL_EXCEPTION_INFO_PREFIX) == -1)
        {
            message = message + ": " + getSQLExceptionInfo(sqle);
        }
        return message;
    }

    /**
     * Retrieve the best exceptionData that ExceptionData has to offer. This is not used to generate
     * any messageformats or get translations, instead it is used to log exception info from connectors
     * @param cause The exception to search for the defined exception data on.
     * @return The data that was found that has the most information for logging purposes, or null if the
     *          chosen exception does not implement ExceptionData.  The exception is picked in this order:
     *
     *          1) first bestException
     *          2) last non skipException
     *          3) cause itself
     */
    public static ExceptionData getBestExceptionData(final Throwable cause)
    {
        Throwable bestException = getBestCause(cause);

        if (bestException instanceof ExceptionData)
        {
            return (ExceptionData)bestException;
        }
        return null;
    }
    
    /**
     * The chain is walked from the outermost exception inward. The first ExceptionData flagged
     * bestException() wins immediately. Otherwise the deepest non-skipped ExceptionData wins, and
     * if there is none, the cause itself is used.
     */
    private static Throwable getBestCause(final Throwable cause)
    {
        Throwable bestException = cause;

        for (Throwable nextCause = cause; null != nextCause; nextCause = nextCause.getCause())
        {
            if (nextCause instanceof ExceptionData)
            {
                ExceptionData candidate = (ExceptionData)nextCause;
                if (candidate.bestException())
                {
                    bestException = nextCause;
                    break;
                }
                else if (!candidate.skipException())
                {
                    bestException = nextCause;
                }
            }
        }
        
        return bestException;
    }
    
    /**
     * Translates the exception.
     * @param code The translation code
     * @param messageFormat The message to format
     * @param exceptionData The exceptionData
     * @param cause The cause, if any
     * @return The formatted message, if possible.
     */
    public static String getTranslation(final String code, String messageFormat, 
                                                  final Object[] exceptionData, final Throwable cause)
    {
        // If the translation failed, then return the unformatted message        
        String message = code;

        try
        {  
            // {cause} is replaced by plain text before MessageFormat runs, because MessageFormat
            // would otherwise try to read it as an argument. If the cause message is null, the
            // default cause text is used; quotes and braces in it are quoted to stay literal.
            if (messageFormat.indexOf(CAUSE) > -1)
            {
                //There is a cause to be filled in
                String causeMessage = "Unable to determine cause";                 
                Throwable bestCause = getBestCause(cause);
                 
                if (bestCause != null && bestCause.getMessage() != null)
                {     
                    causeMessage = bestCause.getMessage();
                }
                
                
                messageFormat = messageFormat.replace(CAUSE, causeMessage.replace("'", "''").replace("{", "'{'"));
            }            

            message = MessageFormat.format(messageFormat, exceptionData);                       
        }
        catch (Throwable t)
        {
            Logger log;
            
            try
            {
              // The logger framework may not be available yet, so the fallback writes to
              // System.out.
              log = LoggerFactory.getNamedLogger(ExceptionUtil.class.getName());
            }
            catch (Throwable t1)
            {
              //Not yet bootstraped, just log to System.out
              log = new WriterLogger(new OutputStreamWriter(System.out));
              log.error("Unable to get logger from primary framework", t1);
            }
            
            try
            {
                // Log what format we were trying to apply, and the exception data we couldn't
                // get anywhere with
                log.error("Error formatting exception. MessageFormat='" + messageFormat + "', exceptionData=" 
                                + CollectionUtil.arrayToString(exceptionData) + ", cause=" + cause);
            }
            catch (Throwable t2)
            {
                // If building the detailed message fails, both faults and the format are logged
                // separately.
                log.error("Double fault formatting exception. Primary fault", t);
                log.error("Double fault formatting exception. Secondary fault", t2);
                log.error("MessageFormat='" + messageFormat + "', cause=" + cause);
            }
        }
        return message;
    }
}
