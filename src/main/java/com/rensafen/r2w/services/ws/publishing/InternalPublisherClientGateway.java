/*
 * Forwards publishing requests to the remote publisher web service and turns every failure into a
 * PublishingServiceException. Each public method logs its arguments at debug level (never the
 * password), gets a fresh port from getPublisherService, makes one remote call and maps
 * PublishingServiceFault and RemoteException to PublishingServiceException. getPublisherService
 * reads the endpoint URL from the system settings on every call, binds a port through the shared
 * locator and pings it with validateWebService before handing it back. No results are cached
 * between calls, so each operation costs a settings lookup, a validation round trip and the real
 * call.
 */
package com.rensafen.r2w.services.ws.publishing;

import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.service.PublisherServiceException;
import com.rensafen.r2w.infrastructure.exception.service.PublishingServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.settings.db.SettingsDB;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;

public class InternalPublisherClientGateway
{
	private static Logger logger = LoggerFactory.getRegisteredLogger(
			InternalPublisherClientGateway.class,
	"(C) Copyright 2014 Acme Software Ltd., Sampleton",
	"$Id$");
	
	/**
	 * Reused by every getPublisherService call on this instance; each call asks it for a new port
	 * bound to whatever URL the settings hold at that moment.
	 */
	private RwPublisher_ServiceLocator publisherWSLocator = new RwPublisher_ServiceLocator();
	
	/**
	 * Returns the remote service's string unchanged, or null if the service itself returns null.
	 */
	public String getNewWorkAreaDirectoryAndId(String catalogName, String userName, String password, String description) throws PublishingServiceException
	{
		if (logger.isDebugEnabled())
			logger.debug("getNewWorkAreaDirectoryAndId catalogName=" + catalogName + ", userName=" + userName + ", description=" + description);
		
		String workArea = null;
		// Obtained outside the try, so its own PublishingServiceException passes straight to the
		// caller rather than through the catches below.
		RwPublisher_PortType publisherService = getPublisherService();
		
		try
		{
			workArea = publisherService.getNewWorkAreaDirectoryAndId(catalogName, userName, password, description);
		}
		catch (PublishingServiceFault e)
		{
			logger.error("PublishingServiceFault calling getNewWorkAreaDirectoryAndId. Aborting... ", e);
			throw new PublishingServiceException(e);
		}
		catch (RemoteException e)
		{
			logger.error("RemoteException calling getNewWorkAreaDirectoryAndId. Aborting...", e);
			throw new PublishingServiceException(e);
		}
		
		return workArea;
	}
	
	/**
	 * Same flow as the four-argument overload, but it calls the remote
	 * getNewWorkAreaDirectoryAndIdWithSharedFolder operation and passes useSharedFolder through.
	 */
	public String getNewWorkAreaDirectoryAndId(String catalogName, String userName, String password, String description,
			boolean useSharedFolder) throws PublishingServiceException
	{
		if (logger.isDebugEnabled())
			logger.debug("getNewWorkAreaDirectoryAndId catalogName=" + catalogName + ", userName=" + userName + 
					", description=" + description+", useSharedFolder="+useSharedFolder);
		
		String workArea = null;
		RwPublisher_PortType publisherService = getPublisherService();
		
		try
		{
			workArea = publisherService.getNewWorkAreaDirectoryAndIdWithSharedFolder(catalogName, userName, password, 
					description,useSharedFolder);
		}
		catch (PublishingServiceFault e)
		{
			logger.error("PublishingServiceFault calling getNewWorkAreaDirectoryAndId. Aborting... ", e);
			throw new PublishingServiceException(e);
		}
		catch (RemoteException e)
		{
			logger.error("RemoteException calling getNewWorkAreaDirectoryAndId. Aborting...", e);
			throw new PublishingServiceException(e);
		}
		
		return workArea;
	}
	
	
	/**
	 * Returns only the numeric id; the 0 default is returned only if the remote call returns 0,
	 * because every failure throws instead.
	 */
	public int getNewWorkAreaId(String catalogName, String userName, String password, String description) throws PublishingServiceException
	{
		if (logger.isDebugEnabled())
			logger.debug("getNewWorkAreaId catalogName=" + catalogName + ", userName=" + userName + ", description=" + description);
		
		int workAreaId = 0;
		RwPublisher_PortType publisherService = getPublisherService();
		
		try
		{
			workAreaId = publisherService.getNewWorkAreaId(catalogName, userName, password, description);
		}
		catch (PublishingServiceFault e)
		{
			logger.error("PublishingServiceFault calling getNewWorkAreaId. Aborting... ", e);
			throw new PublishingServiceException(e);
		}
		catch (RemoteException e)
		{
			logger.error("RemoteException calling getNewWorkAreaId. Aborting... ", e);
			throw new PublishingServiceException(e);
		}
		
		return workAreaId;
	}
	
	
	/**
	 * The remote operation is publishWorkAreaByFolder; nothing is returned, so success is
	 * signalled only by the absence of an exception.
	 */
	public void publishWorkAreaByFolderId(String catalogName, String userName, String password, int workAreaId, int folderId) throws PublishingServiceException
	{
		if (logger.isDebugEnabled())
			logger.debug("publishWorkAreaByFolderId catalogName=" + catalogName + ", userName=" + userName + ", workAreaId=" + workAreaId + ", folderId=" + folderId);
		
		RwPublisher_PortType publisherService = getPublisherService();
		
		try
		{
			publisherService.publishWorkAreaByFolder(catalogName, userName, password, workAreaId, folderId);
		}
		catch (PublishingServiceFault e)
		{
			logger.error("PublishingServiceFault calling publishWorkAreaByFolderId. Aborting...", e);
			throw new PublishingServiceException(e);
		}
		catch (RemoteException e)
		{
			logger.error("RemoteException calling publishWorkAreaByFolderId. Aborting...", e);
			throw new PublishingServiceException(e);
		}
	}
	
	
	/**
	 * sendSubscriptionNotifications is passed to the remote call but is not part of the debug
	 * line.
	 */
	public void publishWorkArea(String catalogName, String userName, String password, int workAreaId, boolean sendSubscriptionNotifications) throws PublishingServiceException, PublisherServiceException
	{
		if (logger.isDebugEnabled())
			logger.debug("publishWorkArea catalogName=" + catalogName + ", userName=" + userName + ", workAreaId=" + workAreaId);
		
		RwPublisher_PortType publisherService = getPublisherService();
		
		try
		{
			publisherService.publishWorkArea(catalogName, userName, password, workAreaId, sendSubscriptionNotifications);
		}
		catch (PublishingServiceFault e)
		{
			logger.error("PublishingServiceFault calling publishWorkArea. Aborting... ", e);
			// When the fault's message1 contains the code R2W-051271, only that message text is
			// wrapped, so the caller sees the server's message rather than the fault as a cause;
			// any other fault is wrapped whole.
			if(e.getMessage1().indexOf("R2W-051271") != -1){
				throw new PublishingServiceException(e.getMessage1());
			}else{
				throw new PublishingServiceException(e);
			}	
		}
		catch (RemoteException e)
		{
			logger.error("Exception calling publishWorkArea. Aborting... ", e);
			throw new PublishingServiceException(e);
		}
	}
	
	
	/**
	 * Builds a new, validated port on every call, so a changed URL setting is used by the next
	 * operation.
	 */
	private RwPublisher_PortType getPublisherService ()throws PublishingServiceException
	{
		String publisherWebServiceUrl;
		RwPublisher_PortType publisherService = null;
		
		try
		{
			// A database failure here becomes a PublishingServiceException before any URL parsing
			// or network access happens.
			publisherWebServiceUrl = SettingsDB.getSystemSettingByLookupValue("r2w.system.publisher.webservice.url");
		}
		catch (RWDBSQLException e)
		{
			logger.error("Exception getting publisher web service url. Aborting... ", e);
			throw new PublishingServiceException(e);
		}
		
		try
		{
			publisherService = publisherWSLocator.getrwPublisher(new URL(publisherWebServiceUrl));
			// Pings the endpoint before the real operation runs, so an unreachable or wrong URL
			// fails here with the URL in the log rather than as a generic error from the
			// operation.
			publisherService.validateWebService();
		}
		catch (MalformedURLException e)
		{
			logger.error("MalformedURLException getting publisher web service url. Aborting... ", e);
			throw new PublishingServiceException(e);
		}
		catch (ServiceException e)
		{
			logger.error("ServiceException getting publisher web service url. Aborting... ", e);
			throw new PublishingServiceException(e);
		}
		catch (RemoteException re)
		{
			// publisherWebServiceUrl is always set by this point because the earlier catch throws.
			logger.error("Unable to reach publisher web service at: " + publisherWebServiceUrl + ". Please check that this URL is set correctly.", re);
			throw new PublishingServiceException(re);
		}
		
		return publisherService;
	}
}
