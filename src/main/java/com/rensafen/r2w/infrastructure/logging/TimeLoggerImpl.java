/*
 * Times nested steps. start pushes the current time on a stack and opens a "(id: " entry. end pops
 * that time and closes the entry with the elapsed milliseconds, so calls must pair up in
 * last-in-first-out order. getTotalTime spans from the first start on an empty stack to the latest
 * start or end.
 */
package com.rensafen.r2w.infrastructure.logging;

import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.sysdate.SystemTime;

public class TimeLoggerImpl extends CounterImpl implements TimeLogger
{
    private static final Logger log = LoggerFactory.getRegisteredLogger(TimeLoggerImpl.class,
            "(C) Copyright 2011-2015 Example Vendor Ltd., Sampletown",
            "$Id: TimeLoggerImpl.java 80318 2015-01-01 15:44:34Z builder $");
    
	private long startTimes[];
    private StringBuffer messageBuffer;
    /**
     * Index of the top of startTimes; -1 means the stack is empty.
     */
    private int index;
    private int capacity;
    private long firstTime;
    private long lastTime;

	public TimeLoggerImpl()
	{
		this(4);
	}

	public TimeLoggerImpl(int startCapacity)
	{
	    if (startCapacity < 2)
	    {
	        throw new IllegalArgumentException("Capacity must be > 1");
	    }
	    
		startTimes = new long[startCapacity];
        capacity = startCapacity;
		index = -1;
		messageBuffer = new StringBuffer();
        firstTime = 0;
        lastTime = 0;
	}

	public void start(String id)
    {
		start(id, null);
    }
    
	public void start(String id, String newMessage)
    {
        // Example: with capacity 4, the fifth open start moves index to 4 and doubles the array to
        // 8 before storing.
        if (++index == capacity)
        {
            resizeArray();
        }
	
		//add the time at the end of the list
		lastTime = SystemTime.currentTimeMillis();
		startTimes[index] = lastTime;
		
		// firstTime is taken only when pushing onto an empty stack, so once end empties the stack,
		// the next start restarts the total.
		if (index == 0)
		{
		    firstTime = lastTime;
		}
		
		messageBuffer.append("(").append(id).append(": ");
		
		if (newMessage != null)
		{
		    messageBuffer.append("smsg=").append(newMessage).append(",");
		}
    }

	public void end()
	{
	    end(null);
	}
	
	public void end(String newMessage)
    {
		// An end without a matching start only logs a warning and changes nothing.
		if (index < 0)
		{
			log.warn("Attempting to use end() but stack is empty, doing nothing");
		}
		else
		{
			long endTime = SystemTime.currentTimeMillis();
			
			long startTime = startTimes[index--];
			
			lastTime = endTime;
			
			if (newMessage != null)
			{
			    messageBuffer.append("emsg=").append(newMessage).append(", ");
			}
			
			// Example: start("a") at 1000, start("b") at 1010, end() at 1015 and end() at 1040
			// give "(a: (b: 5 ms) 40 ms) ".
			messageBuffer.append(endTime - startTime).append(" ms) ");
		}
    }
	
	public void clear()
	{
		super.removeCounts();
        index = -1;
        messageBuffer = new StringBuffer();
        firstTime = SystemTime.currentTimeMillis();
        lastTime = firstTime;
	}
	
	public String getMessagesFormatted()
	{
		return messageBuffer.toString();
	}

    public long getTotalTime()
    {
        return lastTime - firstTime;
    }

	private void resizeArray()
	{
	    int newCapacity = capacity * 2;
	    
	    long newArray[] = new long[newCapacity];
	    
	    System.arraycopy(startTimes, 0, newArray, 0, capacity);
	    
	    capacity = newCapacity;
	    
	    startTimes = newArray;
	}
}
