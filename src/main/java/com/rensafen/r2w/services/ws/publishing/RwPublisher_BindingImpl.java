/*
 * Exposes the publishing web service operations by forwarding each call, with its catalog name,
 * user name and password, to an InternalPublisherServiceGateway that the constructor creates. Each
 * operation catches the checked service and security exceptions thrown by the gateway. It rethrows
 * each one as a PublishingServiceFault whose fault code is the exception's error code string and
 * whose reason is its message. The two notification variants first convert the incoming
 * Notification array into NotificationBO objects with NotificationTransformer, then delegate.
 * Three operations time the gateway call with a StopWatch, and they do so only when debug logging
 * is enabled.
 */
package com.rensafen.r2w.services.ws.publishing;

import com.rensafen.r2w.domain.bo.NotificationBO;
import com.rensafen.r2w.infrastructure.exception.security.AuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ManageCatalogMembersAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.CatalogServiceException;
import com.rensafen.r2w.infrastructure.exception.service.CreateMemberException;
import com.rensafen.r2w.infrastructure.exception.service.MemberServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.services.ws.emailpubcommon.Notification;
import com.rensafen.r2w.services.ws.rwemail.NotificationTransformer;

import java.rmi.RemoteException;

import org.apache.commons.lang.time.StopWatch;

/**
 *  RwPublisher_BindingImpl is Implementation class of the JAXRPC web service
 */
public class RwPublisher_BindingImpl implements com.rensafen.r2w.services.ws.publishing.RwPublisher_PortType
{
	
	/*
	 * Static logging
	 */
	private static Logger logger = LoggerFactory.getRegisteredLogger(RwPublisher_BindingImpl.class, "(C) Copyright 2014 Acme Publishing Ltd., Sampleville", "$Id$"); //$NON-NLS-1$

	/**
	 * Gateway that every operation on this instance delegates to. It is public and not final, so
	 * outside code can replace it after construction, and all later calls then go to the
	 * replacement.
	 */
	public InternalPublisherServiceGateway publishRequestListener;
	
	/**
	 * Constructor
	 */
	public RwPublisher_BindingImpl()
	{
		super();
		// The gateway is created eagerly, so the operations call it without a null check. If the
		// field is later set to null, every operation except validateWebService fails with a
		// NullPointerException.
		publishRequestListener = new InternalPublisherServiceGateway();
	}
	
	/*
	 * Inherited java docs
	 */
	@Override
	public String getNewWorkAreaDirectoryAndId( String catalogName, String userName, String password, String description ) throws RemoteException, com.rensafen.r2w.services.ws.publishing.PublishingServiceFault
	{
		try
		{
			// The stopwatch stays null unless debug logging is on. The timing block after the
			// gateway call depends on the same isDebugEnabled check returning true before it
			// dereferences the stopwatch.
			StopWatch stopwatch = null;
			if (logger.isDebugEnabled())
			{
				stopwatch = new StopWatch();
				stopwatch.start();
				logger.debug("Process getNewWorkAreaDirectoryAndId web service request"); //$NON-NLS-1$
			}
			
			// Runs the actual process
			String oString = publishRequestListener.getNewWorkAreaDirectoryAndId(catalogName, userName, password, description);

			if (logger.isDebugEnabled())
			{
				// getTime reports the milliseconds elapsed since start. For example, a gateway
				// call that returns 250 ms after start is logged as completed in 250 ms.
				logger.debug("getNewWorkAreaDirectoryAndId completed in " + stopwatch.getTime() + " ms"); //$NON-NLS-1$ //$NON-NLS-2$
				stopwatch = null;
			}
			return oString;
		}
		catch (MemberServiceException mese)
		{
			PublishingServiceFault serviceFault = new PublishingServiceFault();
			serviceFault.setFaultCodeAsString(mese.getErrorCode());
			serviceFault.setFaultReason(mese.getMessage());
			throw serviceFault;
		}
		catch (ManageCatalogMembersAuthorizationException mcmae)
		{
			PublishingServiceFault serviceFault = new PublishingServiceFault();
			serviceFault.setFaultCodeAsString(mcmae.getErrorCode());
			serviceFault.setFaultReason(mcmae.getMessage());
			throw serviceFault;
		}
		catch (CreateMemberException cme)
		{
			PublishingServiceFault serviceFault = new PublishingServiceFault();
			serviceFault.setFaultCodeAsString(cme.getErrorCode());
			serviceFault.setFaultReason(cme.getMessage());
			throw serviceFault;
		}
		catch (AuthorizationException ae)
		{
			PublishingServiceFault serviceFault = new PublishingServiceFault();
			serviceFault.setFaultCodeAsString(ae.getErrorCode());
			serviceFault.setFaultReason(ae.getMessage());
			throw serviceFault;
		}
		catch (CatalogServiceException cse)
		{
			PublishingServiceFault serviceFault = new PublishingServiceFault();
			serviceFault.setFaultCodeAsString(cse.getErrorCode());
			serviceFault.setFaultReason(cse.getMessage());
			throw serviceFault;
		}
	}

	/*
	 * Inherited java docs
	 */
	@Override
	public boolean publishWorkArea( String catalogName, String userName, String password, int workAreaId, boolean sendSubscriptionNotifications ) 
							throws RemoteException, com.rensafen.r2w.services.ws.publishing.PublishingServiceFault
	{
		// Publishes the given work area through the gateway and returns the gateway's boolean
		// result unchanged. It times the call only under debug logging, and here
		// CatalogServiceException is the first exception mapped to a fault.
		try
		{
			StopWatch stopwatch = null;
			if (logger.isDebugEnabled())
			{
				stopwatch = new StopWatch();
				stopwatch.start();
				logger.debug("Process publishWorkArea web service request"); //$NON-NLS-1$
			}
			
			// Runs the actual process
			boolean result = publishRequestListener.publishWorkArea(catalogName, userName, password, workAreaId, sendSubscriptionNotifications);
			
			// The same isDebugEnabled check as before the call keeps the null stopwatch from being
			// used when debug logging is off.
			if (logger.isDebugEnabled())
			{
				logger.debug("publishWorkArea completed in " + stopwatch.getTime() + " ms"); //$NON-NLS-1$ //$NON-NLS-2$
				stopwatch = null;
			}
			return result;
		}
		catch (CatalogServiceException cse)
		{
			// The fault-building steps are identical to the other catch blocks, so a change to the
			// fault format has to be repeated in every block of every operation.
			PublishingServiceFault serviceFault = new PublishingServiceFault();
			serviceFault.setFaultCodeAsString(cse.getErrorCode());
			serviceFault.setFaultReason(cse.getMessage());
			throw serviceFault;
		}
		catch (MemberServiceException mse)
		{
			PublishingServiceFault serviceFault = new PublishingServiceFault();
			serviceFault.setFaultCodeAsString(mse.getErrorCode());
			serviceFault.setFaultReason(mse.getMessage());
			throw serviceFault;
		}
		catch (ManageCatalogMembersAuthorizationException mcmae)
		{
			PublishingServiceFault serviceFault = new PublishingServiceFault();
			serviceFault.setFaultCodeAsString(mcmae.getErrorCode());
			serviceFault.setFaultReason(mcmae.getMessage());
			throw serviceFault;
		}
		catch (CreateMemberException cme)
		{
			PublishingServiceFault serviceFault = new PublishingServiceFault();
			serviceFault.setFaultCodeAsString(cme.getErrorCode());
			serviceFault.setFaultReason(cme.getMessage());
			throw serviceFault;
		}
		catch (AuthorizationException ae)
		{
			PublishingServiceFault serviceFault = new PublishingServiceFault();
			serviceFault.setFaultCodeAsString(ae.getErrorCode());
			serviceFault.setFaultReason(ae.getMessage());
			throw serviceFault;
		}
	}

	/**
	 * The publish operation that also takes explicit notifications. It is not timed, and it maps
	 * the member, authorization and create-member exceptions to faults.
	 */
	public boolean publishWorkAreaWithNotifications( String catalogName, String userName, String password, int workAreaId, boolean sendSubscriptionNotifications, Notification[] notifications ) throws RemoteException, com.rensafen.r2w.services.ws.publishing.PublishingServiceFault
	{
		try
		{
			// The web service Notification types are converted to business objects before
			// delegation, so the gateway only receives NotificationBO values. Because the
			// conversion runs inside the try, any caught exception type that it raises becomes a
			// fault as well.
			NotificationBO[] netNotifications = NotificationTransformer.getNotificationBOs(notifications);			
			
			// Runs the actual process
			return publishRequestListener.publishWorkAreaWithNotifications(catalogName, userName, password, workAreaId, sendSubscriptionNotifications, netNotifications);
		}
		catch (MemberServiceException mse)
		{
			PublishingServiceFault serviceFault = new PublishingServiceFault();
			serviceFault.setFaultCodeAsString(mse.getErrorCode());
			serviceFault.setFaultReason(mse.getMessage());
			throw serviceFault;
		}
		catch (ManageCatalogMembersAuthorizationException mcmae)
		{
			PublishingServiceFault serviceFault = new PublishingServiceFault();
			serviceFault.setFaultCodeAsString(mcmae.getErrorCode());
			serviceFault.setFaultReason(mcmae.getMessage());
			throw serviceFault;
		}
		catch (CreateMemberException cme)
		{
			PublishingServiceFault serviceFault = new PublishingServiceFault();
			serviceFault.setFaultCodeAsString(cme.getErrorCode());
			serviceFault.setFaultReason(cme.getMessage());
			throw serviceFault;
		}
		catch (AuthorizationException ae)
		{
			PublishingServiceFault serviceFault = new PublishingServiceFault();
			serviceFault.setFaultCodeAsString(ae.getErrorCode());
			serviceFault.setFaultReason(ae.getMessage());
			throw serviceFault;
		}		
	}	
	
	/**
	 * Inherited java doc
	 */
	@Override
	public boolean publishWorkAreaByFolder(String catalogName, String userName, String password, int workAreaId, int folderId)
	throws RemoteException, com.rensafen.r2w.services.ws.publishing.PublishingServiceFault
	{
		// Publishes only the given folder of the work area and returns the gateway's result
		// directly, with no timing or logging.
		try
		{
			// Runs the actual process
			return publishRequestListener.publishWorkAreaByFolder(catalogName, userName, password, workAreaId, folderId);
		}
		catch (MemberServiceException mse)
		{
			PublishingServiceFault serviceFault = new PublishingServiceFault();
			serviceFault.setFaultCodeAsString(mse.getErrorCode());
			serviceFault.setFaultReason(mse.getMessage());
			throw serviceFault;
		}
		catch (ManageCatalogMembersAuthorizationException mcmae)
		{
			PublishingServiceFault serviceFault = new PublishingServiceFault();
			serviceFault.setFaultCodeAsString(mcmae.getErrorCode());
			serviceFault.setFaultReason(mcmae.getMessage());
			throw serviceFault;
		}
		catch (CreateMemberException cme)
		{
			PublishingServiceFault serviceFault = new PublishingServiceFault();
			serviceFault.setFaultCodeAsString(cme.getErrorCode());
			serviceFault.setFaultReason(cme.getMessage());
			throw serviceFault;
		}
		catch (AuthorizationException ae)
		{
			PublishingServiceFault serviceFault = new PublishingServiceFault();
			serviceFault.setFaultCodeAsString(ae.getErrorCode());
			serviceFault.setFaultReason(ae.getMessage());
			throw serviceFault;
		}
	}
		
	/**
	 * Combines the folder-scoped publish with explicit notifications. It converts the
	 * notifications first and maps the catalog, member, authorization and create-member exceptions
	 * to faults.
	 */
	public boolean publishWorkAreaByFolderWithNotifications( String catalogName, String userName, String password, int workAreaId, int folderId, Notification[] notifications ) throws RemoteException, com.rensafen.r2w.services.ws.publishing.PublishingServiceFault
	{
		try
		{
			// The conversion runs before the gateway call, so the gateway never receives the raw
			// Notification array.
			NotificationBO[] netNotifications = NotificationTransformer.getNotificationBOs(notifications);
			
			// Runs the actual process
			return publishRequestListener.publishWorkAreaByFolderWithNotifications(catalogName, userName, password, workAreaId, folderId, netNotifications);
		}
		catch (CatalogServiceException cse)	
		{
			PublishingServiceFault serviceFault = new PublishingServiceFault();
			serviceFault.setFaultCodeAsString(cse.getErrorCode());
			serviceFault.setFaultReason(cse.getMessage());
			throw serviceFault;
		}
		catch (MemberServiceException mse)
		{
			PublishingServiceFault serviceFault = new PublishingServiceFault();
			serviceFault.setFaultCodeAsString(mse.getErrorCode());
			serviceFault.setFaultReason(mse.getMessage());
			throw serviceFault;
		}
		catch (ManageCatalogMembersAuthorizationException mcmae)
		{
			PublishingServiceFault serviceFault = new PublishingServiceFault();
			serviceFault.setFaultCodeAsString(mcmae.getErrorCode());
			serviceFault.setFaultReason(mcmae.getMessage());
			throw serviceFault;
		}
		catch (CreateMemberException cme)
		{
			PublishingServiceFault serviceFault = new PublishingServiceFault();
			serviceFault.setFaultCodeAsString(cme.getErrorCode());
			serviceFault.setFaultReason(cme.getMessage());
			throw serviceFault;
		}
		catch (AuthorizationException ae)
		{
			PublishingServiceFault serviceFault = new PublishingServiceFault();
			serviceFault.setFaultCodeAsString(ae.getErrorCode());
			serviceFault.setFaultReason(ae.getMessage());
			throw serviceFault;
		}		
	}
	
	/**
	 * Inherited java docs
	 */
	@Override
	public boolean validateWebService() throws RemoteException
	{
		// Always returns true without touching the gateway. A successful call therefore shows only
		// that the endpoint receives and dispatches requests, and says nothing about the state of
		// the backend services.
		return true;
	}

	/**
	 * Works like getNewWorkAreaDirectoryAndId, including debug-only timing and the same five
	 * exception mappings, but returns the new work area's numeric id from the gateway's
	 * getNewWorkAreaId.
	 */
	@Override
	public int getNewWorkAreaId(String catalogName, String userName, String password, String description) throws RemoteException,
			PublishingServiceFault
	{
		try
		{
			
			// The stopwatch is declared inside the try, so it is local to this request, and
			// concurrent requests on the same instance do not share it.
			StopWatch stopwatch = null;
			if (logger.isDebugEnabled())
			{
				stopwatch = new StopWatch();
				stopwatch.start();
				logger.debug("Process getNewWorkAreaId web service request"); //$NON-NLS-1$
			}
			
			// Runs the actual process
			int workAreaId = publishRequestListener.getNewWorkAreaId(catalogName, userName, password, description);
			
			if (logger.isDebugEnabled())
			{
				logger.debug("getNewWorkAreaId completed in " + stopwatch.getTime() + " ms"); //$NON-NLS-1$ //$NON-NLS-2$
				stopwatch = null;
			}
			// The id is returned after the debug block, so when debug logging is on, the logged
			// time covers only the gateway call.
			return workAreaId;
			
		}
		catch (MemberServiceException mese)
		{
			PublishingServiceFault serviceFault = new PublishingServiceFault();
			serviceFault.setFaultCodeAsString(mese.getErrorCode());
			serviceFault.setFaultReason(mese.getMessage());
			throw serviceFault;
		}
		catch (ManageCatalogMembersAuthorizationException mcmae)
		{
			PublishingServiceFault serviceFault = new PublishingServiceFault();
			serviceFault.setFaultCodeAsString(mcmae.getErrorCode());
			serviceFault.setFaultReason(mcmae.getMessage());
			throw serviceFault;
		}
		catch (CreateMemberException cme)
		{
			PublishingServiceFault serviceFault = new PublishingServiceFault();
			serviceFault.setFaultCodeAsString(cme.getErrorCode());
			serviceFault.setFaultReason(cme.getMessage());
			throw serviceFault;
		}
		catch (AuthorizationException ae)
		{
			PublishingServiceFault serviceFault = new PublishingServiceFault();
			serviceFault.setFaultCodeAsString(ae.getErrorCode());
			serviceFault.setFaultReason(ae.getMessage());
			throw serviceFault;
		}
		catch (CatalogServiceException cse)
		{
			PublishingServiceFault serviceFault = new PublishingServiceFault();
			serviceFault.setFaultCodeAsString(cse.getErrorCode());
			serviceFault.setFaultReason(cse.getMessage());
			throw serviceFault;
		}
	}

	/**
	 * Delegates to the five-argument overload of the gateway's getNewWorkAreaDirectoryAndId and
	 * passes useSharedFolder through. Unlike the four-argument operation, it is not timed.
	 */
	@Override
	public String getNewWorkAreaDirectoryAndIdWithSharedFolder(String catalogName, String userName, String password, String description,
			boolean useSharedFolder) throws RemoteException, PublishingServiceFault
	{
		try
		{
			// Runs the actual process
			return publishRequestListener.getNewWorkAreaDirectoryAndId(catalogName, userName, password, description, useSharedFolder);
		}
		catch (MemberServiceException mese)
		{
			PublishingServiceFault serviceFault = new PublishingServiceFault();
			serviceFault.setFaultCodeAsString(mese.getErrorCode());
			serviceFault.setFaultReason(mese.getMessage());
			throw serviceFault;
		}
		catch (ManageCatalogMembersAuthorizationException mcmae)
		{
			PublishingServiceFault serviceFault = new PublishingServiceFault();
			serviceFault.setFaultCodeAsString(mcmae.getErrorCode());
			serviceFault.setFaultReason(mcmae.getMessage());
			throw serviceFault;
		}
		catch (CreateMemberException cme)
		{
			PublishingServiceFault serviceFault = new PublishingServiceFault();
			serviceFault.setFaultCodeAsString(cme.getErrorCode());
			serviceFault.setFaultReason(cme.getMessage());
			throw serviceFault;
		}
		catch (AuthorizationException ae)
		{
			PublishingServiceFault serviceFault = new PublishingServiceFault();
			serviceFault.setFaultCodeAsString(ae.getErrorCode());
			serviceFault.setFaultReason(ae.getMessage());
			throw serviceFault;
		}
		catch (CatalogServiceException cse)
		{
			PublishingServiceFault serviceFault = new PublishingServiceFault();
			serviceFault.setFaultCodeAsString(cse.getErrorCode());
			serviceFault.setFaultReason(cse.getMessage());
			throw serviceFault;
		}
	}	


}
