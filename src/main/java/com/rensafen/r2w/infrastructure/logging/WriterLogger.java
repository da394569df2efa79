package com.rensafen.r2w.infrastructure.logging;

import com.rensafen.r2w.infrastructure.exception.ExceptionUtil;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.logging.enumeration.Level;
import com.rensafen.r2w.infrastructure.sysdate.SystemTime;

import java.io.IOException;
import java.io.Writer;
import java.util.Calendar;
import java.util.Locale;

/**
 * <p>
 *  Logger that writes formatted messages to a {@link Writer}.
 */
public class WriterLogger implements ModifiableLogger
{
	private static final int TWO_DIGITS = 10;
	private static final int THREE_DIGITS = 100;
	// the size of the date-time prefix cached in appendDate(StringBuilder), up to
	// and including the ',' before the milliseconds
	private static final int FORMATTED_TIME_LENGTH = 20;

	private static final String monthNumbers[] = 
	{
		"-01-",
		"-02-",
		"-03-",
		"-04-",
		"-05-",
		"-06-",
		"-07-",
		"-08-",
		"-09-",
		"-10-",
		"-11-",
		"-12-"
	};
	
    /**
     * The writer to write to
     */
    private Writer writer;
    
    /**
     * The level to log at
     */
    private Level level;
    
    /**
     * The category of this logger
     */
	private String category;
	
	private Calendar calendar;
	private long lastTime;
	/**
	 * Holds the cached date prefix for the second stored in lastTime.
	 */
	private char[] lastFormattedTime;
	private char[] timeZone;
	
	/**
	 * Option for user to set a delegate Logger
	 */
	private Logger delegate;
	
	/**
	 * Whether or not to flush the writer every time we write a message
	 */
	private boolean autoFlush;
	
	/**
	 * Constructs a new writer based on the specified writer, with the default log level and
	 * the default category
	 * @param newWriter
	 */
	public WriterLogger( Writer newWriter )
	{
		this(newWriter, Level.DEBUG, "log");
	}
	
	/**
	 * Constructs a new writer based on the specified writer, with the specified log level and
	 * the specified category
	 * @param newWriter
	 * @param newLevel
	 * @param newCategory
	 */
	public WriterLogger( Writer newWriter, Level newLevel, String newCategory )
	{
	    // autoFlush is off by default, so output may stay buffered until flush().
	    this(newWriter, newLevel, newCategory, false);
	}
	
	public WriterLogger( Writer newWriter, Level newLevel, String newCategory, boolean newAutoFlush )
	{
	    writer = newWriter;
		level = newLevel;
		category = newCategory;
		timeZone = SystemTime.getDefaultTimeZone().getID().toCharArray();
		calendar = Calendar.getInstance(SystemTime.getDefaultTimeZone(), Locale.ENGLISH);
		lastTime = 0;
		lastFormattedTime = new char[FORMATTED_TIME_LENGTH];
		autoFlush = newAutoFlush;
	}

	/**
	 * @return Returns the autoFlush.
	 */
	public boolean isAutoFlush()
	{
	    return autoFlush;
	}

    /**
     * @param newAutoFlush The autoFlush to set.
     */
    public void setAutoFlush( boolean newAutoFlush )
    {
        this.autoFlush = newAutoFlush;
    }
    
    /**
     *  {@inheritDoc}
     */
	public void setCategory( String newCategory )
	{
	    category = newCategory;
	}

	/**
     *  {@inheritDoc}
     */
	public void setLevel( Level newLevel )
	{
	    level = newLevel;
	}

	public void debug( String message )
	{
	    log(Level.DEBUG, message, null);
	}

    public void debug( String message, Throwable t )
    {
        log(Level.DEBUG, message, t);
    }
	
	public void error( String message )
	{
	    log(Level.ERROR, message, null);
	}
	
	public void error( String message, Throwable t )
	{
        log(Level.ERROR, message, t);
	}
	
	public void fatal( String message )
	{
        log(Level.FATAL, message, null);
	}
	
	public void fatal( String message, Throwable t )
	{
        log(Level.FATAL, message, t);
	}
	
	public void info( String message )
	{
        log(Level.INFO, message, null);
	}
	
	public void info( String message, Throwable t )
	{
        log(Level.INFO, message, t);
	}
	
	public void warn( String message )
	{
        log(Level.WARN, message, null);
	}

	public void warn( String message, Throwable t )
	{
        log(Level.WARN, message, t);
	}
	
    public boolean isDebugEnabled()
    {
        return isEnabledFor(Level.DEBUG);
    }

    public boolean isInfoEnabled()
    {
        return isEnabledFor(Level.INFO);
    }
    
	public boolean isEnabledFor( Level atLevel )
	{
        // Enabled when the configured level is at or above atLevel in Level's ordering.
        return level.compareTo(atLevel) >= 0;
	}
	
	public void log( Level atLevel, String message )
	{
		log(atLevel, message, null);
	}
	
	public void log( Level atLevel, String message, Throwable t )
	{
	    if (delegate != null)
	    {
	    	// The delegate sees every message before this logger's level check, even messages this
	    	// logger drops.
	    	delegate.log(atLevel, message, t);
	    }
	    
	    if (!isEnabledFor(atLevel))
	    {
	        return;
	    }
		
	    log(writer, atLevel, message, t);
	}
	
	protected void log( Writer aWriter, Level atLevel, String message, Throwable t )
	{
		if (message == null)
		{
			message = "null";
		}
		
		StringBuilder formattedMessage = new StringBuilder(200);
		
		String logLevel = atLevel.toString();

		formattedMessage.append(logLevel);
		// Pads four-letter level names to five characters so that the columns line up.
		if (logLevel.length() == 4)
		{
			formattedMessage.append(' ');
		}
		
		//append date
		formattedMessage.append(' ');
		appendDate(formattedMessage);
		formattedMessage.append(" [");
		
		//append thread
		try
		{
			// If the thread name cannot be read, a placeholder is written rather than losing the
			// message.
			formattedMessage.append(Thread.currentThread().getName());
		}
		catch (Exception e)
		{
			formattedMessage.append("Unknown Thread");
		}
		
		formattedMessage.append("] ");
		
		//append category
		formattedMessage.append(category);

		//append message
		formattedMessage.append(" - ");
		formattedMessage.append(message);

		// append exception
		if (t != null)
		{
			formattedMessage.append('\n');
			formattedMessage.append(ExceptionUtil.getStackTrace(t));
		}
		
		// append new line
		formattedMessage.append('\n');
		
		try
		{
			// I/O errors are swallowed, so logging never throws to the caller.
			write(aWriter, formattedMessage.toString());
		}
		catch (IOException e)
		{
		    // ignored
		}
	}

	private synchronized void appendDate(StringBuilder sbuf)
	{
		//the date is in the format of 2003-02-26 15:36:08,673 followed by the time zone id;
		//the part up to the seconds is cached and reused within the same second.
					
        long now = SystemTime.currentTimeMillis();
        // Example: now=1000673 gives millis=673 and nowSeconds=1000000.
        int millis = (int) (now % 1000);
        long nowSeconds = now - millis;
        // The calendar is formatted only when the second changes. Otherwise the cached prefix is
        // reused.
        if (nowSeconds != lastTime)
        {
            lastTime = nowSeconds;
            calendar.setTimeInMillis(now);

            // remember where the date starts so it can be cached
            int start = sbuf.length();

            sbuf.append(calendar.get(Calendar.YEAR));

            // calendar returns 0 based months (Jan = 0, Dec = 11)
            String monthNumber = monthNumbers[calendar.get(Calendar.MONTH)];
            sbuf.append(monthNumber);

            appendLeadingZero(sbuf, calendar.get(Calendar.DAY_OF_MONTH));

            sbuf.append(' ');

            appendLeadingZero(sbuf, calendar.get(Calendar.HOUR_OF_DAY));

            sbuf.append(':');

            appendLeadingZero(sbuf, calendar.get(Calendar.MINUTE));
            sbuf.append(':');
            appendLeadingZero(sbuf, calendar.get(Calendar.SECOND));

            sbuf.append(',');

            // Copies exactly the prefix that was just appended into the cache. It must be
            // FORMATTED_TIME_LENGTH characters long.
            sbuf.getChars(start, sbuf.length(), lastFormattedTime, 0);
        }
        else
        {
            sbuf.append(lastFormattedTime);
        }

        // now do the ,### and Time zones
        if (millis < THREE_DIGITS)
        {
            sbuf.append('0');
        }

        if (millis < TWO_DIGITS)
        {
            sbuf.append('0');
        }

        //append the milliseconds
        sbuf.append(millis);

        //append the time zone id
        sbuf.append(' ');
        sbuf.append(timeZone);
	}

	private void appendLeadingZero(StringBuilder sbuf, int n)
	{
		// Pads to two digits: 5 becomes "05".
		if (n < TWO_DIGITS)
		{
			sbuf.append('0');
		}

		sbuf.append(n);
	}
		
	/**
	 * Sets the delegate logger, which receives every message regardless of this logger's level.
	 * @param newDelegate
	 */
	public void delegate( Logger newDelegate )
	{
		delegate = newDelegate;
	}

	
    protected String getCategory()
    {
        return category;
    }

    public void flush( )
    {
        try
        {
			flush(writer);
		}
		catch (IOException e)
		{
		    // ignored
		}
    }
    
    protected void flush( Writer aWriter ) throws IOException
    {
		aWriter.flush();        
    }
    
	protected void write( Writer aWriter, String message ) throws IOException
	{
		aWriter.write(message);
		
		// In this class, autoFlush controls flushing after each message.
		if (isAutoFlush())
		{
			flush(aWriter);
		}
	}

    /**
     * @return Returns the writer.
     */
    public Writer getWriter()
    {
        return writer;
    }
}
