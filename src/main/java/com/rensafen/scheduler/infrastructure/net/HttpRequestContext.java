package com.rensafen.scheduler.infrastructure.net;

import com.rensafen.scheduler.infrastructure.locking.local.LockManager;
import com.rensafen.scheduler.infrastructure.locking.local.WriterPreferenceLock;
import com.rensafen.scheduler.infrastructure.logging.LoggerFactory;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**This class serves as central recipient for all servlet level information
 * So that it is no longer necessary to pass the incoming request around.<BR>
 * It also offers a named write lock per lock prefix through withLock() */
public class HttpRequestContext
{
	private static final Logger log = LoggerFactory.getRegisteredLogger(HttpRequestContext.class,
			"(C) Copyright 2011-2015 Example Software Corp., Exampleville", "$Id: HttpRequestContext.java 80333 2015-01-01 21:40:00Z jdoe $");
		
	private HttpServletRequest request;
	private HttpServletResponse response;
	private String lockPrefix;
	
	/**
	 * One context per thread; servlet threads are pooled, so clear() must be called after each
	 * request or the next request on that thread sees stale values.
	 */
	private static ThreadLocal THREAD_LOCAL = new ThreadLocal();
	/**
	 * Shared by all threads: the same prefix and name map to the same lock across requests.
	 */
	private static LockManager LOCK_MANAGER = new LockManager(new HashMap());
	
	/**With these data initialize an instance, normally used through set static method*/
	public HttpRequestContext(HttpServletRequest newRequest, HttpServletResponse newResponse, String newLockPrefix)
	{
		request = newRequest;
		response = newResponse;
		lockPrefix = newLockPrefix;
	}
	
	/**Save these instances in a ThreadLocal so that other code on this thread
	 * can read the context any time
	 * @param request as passed in by the J2EE server call
	 * @param response the response that belongs to above request
	 * @param lockPrefix will be used in combination with the lock name in withLock()*/
	public static void set(HttpServletRequest request, HttpServletResponse response, String lockPrefix)
	{
		log.debug("set");
		THREAD_LOCAL.set(new HttpRequestContext(request, response, lockPrefix));
	}

	public static void clear()
	{
		log.debug("clear");
		THREAD_LOCAL.set(null);
	}
	
	/**@return the currently active servlet request for this thread*/
	public static HttpServletRequest getRequest()
	{
		HttpRequestContext context = (HttpRequestContext)THREAD_LOCAL.get();
		if (context == null)
		{
			return null;
		}
		return context.request;
	}

	/**@return the currently active servlet response for this thread*/
	public static HttpServletResponse getResponse()
	{
		HttpRequestContext context = (HttpRequestContext)THREAD_LOCAL.get();
		if (context == null)
		{
			return null;
		}
		return context.response;
	}
	
	/** The lock name is the lockPrefix value concatenated with the given name
	 * @return the prefix for lock names */
	private String getLockPrefix()
	{
		return lockPrefix;
	}
	
	/**run the action while holding the write lock for this name
	 * @param name
	 * @param action
	 * @throws InterruptedException
	 */
	public static void withLock(String name, Runnable action) throws InterruptedException
	{
		HttpRequestContext context = (HttpRequestContext)THREAD_LOCAL.get();
		if (context == null) {
			throw new IllegalStateException("No context");
		}
        // The key is prefix + ":" + name; a null prefix becomes the text "null".
        WriterPreferenceLock lock = LOCK_MANAGER.getWriterPreferenceLock(new StringBuffer(String.valueOf(context.getLockPrefix())).append(":").append(name).toString());
    	try
    	{
    		// If lock() throws, the finally block still calls unlock on a lock not held.
    		lock.getWriteLock().lock();
            action.run();
    	}
    	finally
    	{
        	lock.getWriteLock().unlock();
    	}
	}
}
