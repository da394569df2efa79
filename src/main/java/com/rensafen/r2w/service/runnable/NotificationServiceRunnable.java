/*
 * Runs notification work for a published document on a shared static thread pool, so callers
 * return at once instead of waiting for mail or service calls. The pool is built once, when the
 * class is initialised, with sizes taken from system properties and checked against each other.
 * execute wraps its arguments in a NotificationRunnable and queues it. On a pool thread, the task
 * first sends subscription notifications if they were requested, then sends approver
 * notifications, logging any failure rather than passing it back to the caller.
 */
package com.rensafen.r2w.service.runnable;

import EDU.oswego.cs.dl.util.concurrent.LinkedQueue;
import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;

import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.infrastructure.exception.security.SubscriptionAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.NewApproverServiceException;
import com.rensafen.r2w.infrastructure.exception.service.SubscriptionServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.service.ServiceFactory;
import com.rensafen.r2w.util.OSWEGOThreadFactory;
import com.rensafen.r2w.util.R2WThreadFactory;

import org.h2.util.StringUtils;

public class NotificationServiceRunnable 
{
	private static final Logger logger = LoggerFactory.getRegisteredLogger(NotificationServiceRunnable.class, 
			"(C) Copyright 2014 Example Software Ltd., Sampletown, Exampleland",
			"$Id$");
	
	/**
	 * These defaults are used when a size property is unset, empty or not an integer, and both are
	 * used together when the configured minimum exceeds the maximum.
	 */
	static final Integer DEFAULT_MIN_POOL_SIZE = 1;
	static final Integer DEFAULT_MAX_POOL_SIZE = 5;
	
	static final String PROPERTY_MIN_POOL_SIZE = "r2w.thread.pool.notification.minsize";
	static final String PROPERTY_MAX_POOL_SIZE = "r2w.thread.pool.notification.maxsize";
	
	/**
	 * This pool is shared by every caller of execute and is assigned only by the static
	 * initialiser, so the size properties are read once per class load; changing them later has no
	 * effect.
	 */
	private static PooledExecutor pool = null;	

	static
	{
		pool = createThreadPool();
	}
	
	static PooledExecutor createThreadPool()
	{
		int maxPoolSize = getSystemProperty(PROPERTY_MAX_POOL_SIZE, DEFAULT_MAX_POOL_SIZE);
	
		int minPoolSize = getSystemProperty(PROPERTY_MIN_POOL_SIZE, DEFAULT_MIN_POOL_SIZE);
	
		// A pair such as min=8, max=3 is rejected as a whole: both fall back to 1 and 5, rather
		// than one value being clamped to the other.
		if (minPoolSize > maxPoolSize)
		{
			maxPoolSize = DEFAULT_MAX_POOL_SIZE;
			minPoolSize = DEFAULT_MIN_POOL_SIZE;
			logger.warn("Min pool size must be less than max pool size, default pool size will be used instead.");
		}
		
		PooledExecutor pool;
		// The tasks wait in an unbounded linked queue, so a burst of submissions is held in memory
		// rather than refused.
		pool = new PooledExecutor(new LinkedQueue()); 
		pool.setThreadFactory(new OSWEGOThreadFactory(new R2WThreadFactory("Redwood-R2W-NotificationTask", R2WThreadFactory.ThreadType.DAEMON_THREAD)));
		pool.setMinimumPoolSize(minPoolSize);
		pool.setMaximumPoolSize(maxPoolSize);
		pool.setKeepAliveTime(300000); // keep threads alive for five minutes
		
		// This starts maxPoolSize threads up front instead of waiting for tasks to arrive.
		pool.createThreads(maxPoolSize); 
		
		return pool;
	}
	
	/**
	 * Unboxes the result, so a property value of "3" gives 3, while a missing, empty or
	 * non-numeric value gives the default.
	 */
	static int getSystemProperty(String propertyName, Integer defaultValue)
	{
		Integer value = getIntegerSystemProperty(propertyName);
		if (value == null)
		{
			value = defaultValue;
		}
		return value;
	}
	
	static Integer getIntegerSystemProperty(String propertyName)
	{
		String stringValue = System.getProperty(propertyName);
		// Returning null here, instead of parsing, lets getSystemProperty tell "not configured"
		// apart from a real value.
		if (StringUtils.isNullOrEmpty(stringValue))
		{
			return null;
		}
		try
		{
			return Integer.parseInt(stringValue);
		}
		catch (RuntimeException e) // e.g. NumberFormatException for a non-numeric value
		{
			logger.error("Error converting value " + stringValue + " of system property " + propertyName + " to an Integer", e);
		}
		// Reached only after a failed parse; the error has already been logged, and null makes the
		// caller use the default.
		return null;
	}

	/**
	 * Queues one notification task and returns without waiting for it to run. If pool.execute is
	 * interrupted, the task is not queued, and the failure is logged only at debug level.
	 */
	public static void execute(CatalogBO catalog, MemberBO member, int folderId, String title, int docId, String formatExtension, boolean sendSubscriptionNotifications, boolean isAutoApprove) 
	{
		try
		{
			if (logger.isDebugEnabled())
			{
				logger.debug("Create notification task for folderId=" + folderId + ", docId=" + docId + ", sendSubscriptionNotifications=" + sendSubscriptionNotifications);
			}
			pool.execute(new NotificationRunnable(catalog, member, folderId, title, docId, formatExtension, sendSubscriptionNotifications, isAutoApprove));
		}
		catch (InterruptedException ex)
		{
			logger.debug("Error in execute: There was a problem sending a subscription: " + ex.getMessage(), ex);
		}
	}
	
	/**
	 * Captures the values it needs at submission time and then runs on a pool thread, away from
	 * the caller's thread.
	 */
	private static class NotificationRunnable implements Runnable
	{
		private MemberBO member;
		private CatalogBO catalog;
		private int docId;
		private String formatExtension;
		private int folderId;
		private String title;
		private boolean sendSubscriptionNotifications;
		private boolean isAutoApprove;
		
		public NotificationRunnable(CatalogBO catalog, MemberBO member, int folderId, String title, int docId, String formatExtension, boolean sendSubscriptionNotifications, boolean isAutoApprove)
		{
			this.member = member;
			this.folderId = folderId;
			this.title = title;
			this.docId = docId;
			this.formatExtension = formatExtension;
			this.catalog = catalog;
			this.sendSubscriptionNotifications = sendSubscriptionNotifications;
			this.isAutoApprove = isAutoApprove;
		}
		
		@Override
		public void run() 
		{
			try
			{
				// Only subscription notifications depend on this flag; approver notifications
				// below are attempted after it.
				if (sendSubscriptionNotifications)
				{
					if (logger.isDebugEnabled())
					{
						logger.debug(String.format("Send subscription notifications for memberId=%d, docId=%d", member.getId(), docId));
					}
					subscriptionNotifications();
				}
				
				// Send notifications for approvers. This is always done, even if there are no 'normal' subscription notifications
				if (logger.isDebugEnabled())
				{
					logger.debug(String.format("Send approver notifications for memberId=%d, docId=%d", member.getId(), docId));
				}
				approverNotifications();
			}
			catch (Exception e)
			{
				logger.error(String.format("Error sending notifications for memberId=%d, docId=%d: %s", member.getId(), docId, e.getMessage()), e); 
			}
		}

		/**
		 * Builds a new ServiceFactory for each call. Only the two exception types below are
		 * handled here; any other exception reaches run's catch, which then skips the approver
		 * step.
		 */
		private void subscriptionNotifications()
		{
			try
			{
				new ServiceFactory().getSubscriptionService().sendSubscriptionsForPublication(member, catalog, docId, folderId);				
			}
			catch (SubscriptionAuthorizationException ex) 
			{
				logger.error("Error in subscriptionNotifications: Exception sending on demand subscription for docid: " + docId + " catalog: " + catalog.getName() + ":" + ex.getMessage(), ex);
			}
			catch (SubscriptionServiceException ex)
			{
				logger.error("Error in subscriptionNotifications: Exception sending on demand subscription for docid: " + docId + " catalog: " + catalog.getName() + ":" + ex.getMessage(), ex);
			}
		}
		
		/**
		 * Catches Throwable, so no exception or error from the approver service leaves this method
		 * or reaches the pool thread.
		 */
		private void approverNotifications()
		{
			try
			{
				new ServiceFactory().getNewApproverService().sendInitialApproverNotifications(member, catalog, docId, isAutoApprove);				
			}
			catch (NewApproverServiceException ex) 
			{
				logger.error("Error in newApproverNotifications: Exception sending on demand subscription for docid: " + docId + " catalog:" + catalog.getName() + ":" + ex.getMessage(), ex);
			}
			catch (Throwable ex)
			{
				logger.error("Error in newApproverNotifications: Exception sending on demand subscription for docid: " + docId + " catalog:" + catalog.getName() + ":" + ex.getMessage(), ex);
			}
		}	
	}
}
