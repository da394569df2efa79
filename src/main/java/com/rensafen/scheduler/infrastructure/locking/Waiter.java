package com.rensafen.scheduler.infrastructure.locking;

import com.rensafen.scheduler.infrastructure.logging.LoggerFactory;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;
import com.rensafen.scheduler.infrastructure.sysdate.SystemTime;
import com.rensafen.scheduler.infrastructure.sysdate.TimeUnits;

/**
 * Utility class for making a thread wait. 
 * Useful in a list of waiting threads.
 * 
 */
public class Waiter
{
    private static final Logger log;

    static
    {
        try
        {
            Class c = Class.forName("com.rensafen.scheduler.infrastructure.locking.Waiter");
            log = LoggerFactory.getRegisteredLogger(c, "(C) Copyright 2006-2015 Example Vendor B.V., Sampletown, Exampleland", "$Id: Waiter.java 80333 2015-01-01 21:40:00Z jdoe $");
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }  

    /** Name of the entity to wait for */
    private final String name;

    /** State of the notification state machine */
    // The state machine can be accessed by more than one thread at a time.
    private int notifyState;

    /** Maps to the initial state of the state machine. */
    private static final int STATE_WAITING = 0;

    /** Maps to the notified state of the state machine. */
    private static final int STATE_NOTIFIED = 1;
    
    /**
     * Creates a waiter for the given name.
     * @param newName the name of the entity this object is waiting for
     *
     */
    public Waiter(String newName)
    {
        name = newName;
    }

    /**
     * Waits for a certain time, unless a notification happens first. 
     * Logs detailed debugging messages if debugging is enabled.
     *
     * @param timeout The time to wait in milliseconds. A negative value means no timeout,
     * waiting until notified; 0 means no waiting at all. If you give a negative timeout,
     * caution/responsibility is required: a waiter that is never notified
     * will make your thread wait indefinitely.
     * 
     * @return A boolean indicating whether the process was notified, as expected, 
     * or that the timeout was reached, which is unexpected. false if timeout was reached
     * or the thread was interrupted, to indicate that there was no notification.
     * 
     * @see java.lang.Object#notify()
     * @see java.lang.Object#wait()
     */
    public synchronized boolean await(long timeout)
    {
    	// Taken once before the loop so that each retry can shorten the remaining timeout by the
    	// total time already waited.
    	long startTime = SystemTime.currentTimeMillis();
        while (notifyState == STATE_WAITING)
        {
            try {
            	if (timeout < 0L)
            	{
                    if (log.isDebugEnabled())
                    {
        	            debugWait("indefinitely");
                    }
              	    // wait() releases this monitor, so awaken() can set the state while this
              	    // thread is blocked.
              	    wait();
              	    
              	    // The state is checked again after wait() returns because a wake-up without
              	    // awaken() leaves it at STATE_WAITING, and the loop keeps waiting.
              	    if (notifyState == STATE_NOTIFIED) {
              	    	break;
              	    } else {
            	    	if (log.isDebugEnabled()) { log.debug("Spurious wake-up detected, will continue waiting"); }
            	        continue;
              	    }
              	    
              	} else {
              		if (log.isDebugEnabled())
                    {
        	            debugWait("for "+TimeUnits.formatDuration(timeout));
                    }
              		if (timeout > 0L) 
              		{
                  	    wait(timeout);
                  	    
                  	    if (notifyState == STATE_NOTIFIED) {
                  	    	break;
                  	    } else {
                  	    	// Measured from the first call, so after a spurious wake-up at 300 ms
                  	    	// with a 1000 ms timeout, the next wait is 700 ms.
                  	    	long durationOfWait = SystemTime.currentTimeMillis() - startTime;
              	            // only return false if we waited for at least the specified amount.
              	            if (durationOfWait < timeout) 
              	            {
              	            	// adjust current waiting time
              	            	timeout -= durationOfWait;
              	            	if (log.isDebugEnabled()) { log.debug("Spurious wake-up detected, will continue waiting"); }
                	    		continue;
              	            } else {
                  	    		// The full timeout has passed with no notification.
                  	    		return false;
              	            } 
                  	    }
              		} else { // timeout == 0L 
              			// No waiting requested and not notified yet.
              			return false;
              		}
              	}
            } catch (InterruptedException e) {
            	boolean debugEnabled = log.isDebugEnabled();
                if (debugEnabled) { log.debug("Interrupted", e); }
                // The interrupt flag is set again so that the caller can still see it after this
                // method returns.
                Thread.currentThread().interrupt();
                if (debugEnabled)
                {
	                log.debug(Thread.currentThread().getName() + " was interrupted, with notifyState="+notifyState);
                }
                // If awaken() ran before the interrupt was handled, the notification wins: the
                // loop exits and true is returned, with the flag still set.
                if (notifyState == STATE_WAITING)
        	    {
                    /*
                     * Interrupted before being notified: stop waiting.
                     * The interrupt status has been restored above
                     * so that the caller can check it, if needed.
                     */
        	      
        	      return false;
        	    }
        	    
            }
        }
        // state notified
        notifyState = STATE_WAITING;
        // The state is reset before returning, so one awaken() releases exactly one await() and
        // the waiter can be reused.
        if (log.isDebugEnabled())
        {
	        log.debug(Thread.currentThread().getName() + " " + name + " awoken");
        }
        return true;
    }

    private final void debugWait(String longOrShortTime) {
		// This Throwable is never thrown; it only records the caller's stack trace in the debug
		// log.
		Throwable t = new Throwable();
		t.fillInStackTrace();
		log.debug(Thread.currentThread().getName() + " waiting "+longOrShortTime+" for " + name, t);
	}

    /**
     * Wait notification method. Notifies that the entity on which waiters have been waiting has changed.
     */
    public synchronized void awaken()
    {    	
        if (log.isDebugEnabled())
        {
	        log.debug(Thread.currentThread().getName() + " " + name + " notified");
        }
        // The state is set before notify() so that a later await() sees it and returns at once,
        // even if nobody is waiting now. Several awaken() calls before one await() count only
        // once.
        notifyState = STATE_NOTIFIED;
        notify();
    }

}
