/*
 * Serves publishing operations on the server side by resolving a catalog, authenticating the
 * caller against it and handing the work to PublisherService. Every public operation except
 * validateWebService repeats the same order: look up the catalog by name or id, authenticate
 * through the caching authentication service with the shared callback, then delegate. The
 * name-based directory overloads first translate the catalog name to an id through a static
 * RWDBHandler and then reuse the id-based overloads. publishWorkArea alone wraps its work in a
 * per-thread catalog connection pool and checks that the work area exists, that its directory path
 * passes FilePathValidator and that the directory is on disk before publishing. Failures of those
 * checks are reported as PublishingServiceFault carrying an integer error code.
 */
package com.rensafen.r2w.services.ws.publishing;

import com.rensafen.database.BaseDB;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.NotificationBO;
import com.rensafen.r2w.domain.bo.WorkAreaBO;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.security.AuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ManageCatalogMembersAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.CatalogServiceException;
import com.rensafen.r2w.infrastructure.exception.service.CreateMemberException;
import com.rensafen.r2w.infrastructure.exception.service.MemberServiceException;
import com.rensafen.r2w.infrastructure.exception.service.WorkAreaNotFoundException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.service.CatalogService;
import com.rensafen.r2w.service.PublisherService;
import com.rensafen.r2w.service.ServiceFactory;
import com.rensafen.r2w.service.api.authentication.AuthenticationCallback;
import com.rensafen.utility.FilePathValidator;

import java.io.File;

class InternalPublisherServiceGateway
{
	private static Logger logger = LoggerFactory.getRegisteredLogger(
			InternalPublisherServiceGateway.class,
	"(C) Copyright 2014 Acme Software Ltd., Sampleton",
	"$Id$");
	
	/**
	 * Static, so one handler is shared by every instance and thread; it is used only to turn
	 * catalog names into ids.
	 */
	private static RWDBHandler rwdbHandler = new RWDBHandler();
	
	private PublisherService publisherService = new PublisherService();
	
	/**
	 * Passed to every authenticate call in this class.
	 */
	private AuthenticationCallback authCallback = new RwPublisher_BindingImplAuthCallback();
	
	/**
	 * Resolves the name to an id and then calls the id overload, which loads the catalog again by
	 * that id.
	 */
	public String getNewWorkAreaDirectoryAndId(String catalogName, String userName, String password, String description) throws PublishingServiceFault, MemberServiceException, ManageCatalogMembersAuthorizationException, CreateMemberException, AuthorizationException, CatalogServiceException
	{
		int catalogId = rwdbHandler.getCatalogId(catalogName);
		return getNewWorkAreaDirectoryAndId(userName, password, catalogId, description);
	}
	
	public String getNewWorkAreaDirectoryAndId(String catalogName, String userName, String password, String description,
			boolean useSharedFolder) throws PublishingServiceFault, MemberServiceException, ManageCatalogMembersAuthorizationException, CreateMemberException, AuthorizationException, CatalogServiceException
	{
		int catalogId = rwdbHandler.getCatalogId(catalogName);
		return getNewWorkAreaDirectoryAndId(userName, password, catalogId, description,useSharedFolder);
	}
	
	public int getNewWorkAreaId(String catalogName, String userName, String password, String description) throws PublishingServiceFault, MemberServiceException, ManageCatalogMembersAuthorizationException, CreateMemberException, AuthorizationException, CatalogServiceException
	{
		// Unlike the directory overloads, this one loads the catalog by name directly, without the
		// id lookup.
		CatalogBO catalog = new CatalogService().getCatalog(catalogName);
		MemberBO member = ServiceFactory.getInstance().getCachingAuthenticationService().authenticate(userName, password, null, catalog, authCallback);
	
		return publisherService.getNewWorkAreaId(catalog, member, description);
	}
	
	public String getNewWorkAreaDirectoryAndId(String userName, String password, int catalogId, String description,
			boolean useSharedFolder) throws PublishingServiceFault, MemberServiceException, ManageCatalogMembersAuthorizationException, CreateMemberException, AuthorizationException, CatalogServiceException
	{
		CatalogBO catalog = new CatalogService().getCatalog(catalogId);
		MemberBO member = ServiceFactory.getInstance().getCachingAuthenticationService().authenticate(userName, password, null, catalog, authCallback);
	
		return publisherService.getNewWorkAreaDirectoryAndId(catalog, member, description,useSharedFolder);
	}
	
	public String getNewWorkAreaDirectoryAndId(String userName, String password, int catalogId, String description) throws PublishingServiceFault, MemberServiceException, ManageCatalogMembersAuthorizationException, CreateMemberException, AuthorizationException, CatalogServiceException
	{
		CatalogBO catalog = new CatalogService().getCatalog(catalogId);
		MemberBO member = ServiceFactory.getInstance().getCachingAuthenticationService().authenticate(userName, password, null, catalog, authCallback);
	
		return publisherService.getNewWorkAreaDirectoryAndId(catalog, member, description);
	}
	
	public boolean publishWorkArea(String catalogName, String userName, String password, int workAreaId, boolean sendSubscriptionNotifications) throws PublishingServiceFault, CatalogServiceException, MemberServiceException, ManageCatalogMembersAuthorizationException, CreateMemberException, AuthorizationException
	{
		logger.debug("Begin publishWorkArea - workAreaId: " + workAreaId);
		try
		{	
			// The pool is created before any catalog or work area lookup, and the finally block
			// destroys it whether publishing returns or throws.
			BaseDB.createThreadCatalogConnectionPool();
			CatalogBO catalog = new CatalogService().getCatalog(catalogName);
			MemberBO member = ServiceFactory.getInstance().getCachingAuthenticationService().authenticate(userName, password, null, catalog, authCallback);
			
			WorkAreaBO workArea = publisherService.getWorkAreaById(catalog, workAreaId);
			
			// An unknown id is reported as a fault whose integer code comes from
			// WorkAreaNotFoundException through convertErrorCodeToInteger.
			if(workArea == null)
			{
				WorkAreaNotFoundException e = new WorkAreaNotFoundException(workAreaId);
				int errorCode = convertErrorCodeToInteger(e);
				throw new PublishingServiceFault(errorCode,e.getMessage());
			}
			// Checked before any File is built from the path; a rejected path is reported with id
			// -1 instead of workAreaId, and the full directory string is logged.
			if(!FilePathValidator.isValidPath(workArea.getDirectory()))
			{
				logger.error("Publishing Fail, Work are contains Directory traversal Sequence: " +
						workArea.getDirectory());
				WorkAreaNotFoundException e = new WorkAreaNotFoundException(-1);
				int errorCode = convertErrorCodeToInteger(e);
				throw new PublishingServiceFault(errorCode,e.getMessage());
			}
			
			File workareaDir = new File(workArea.getDirectory());
			// A directory missing on disk produces the same fault as an unknown work area id.
			if(!workareaDir.exists())
			{
				WorkAreaNotFoundException e = new WorkAreaNotFoundException(workAreaId);
				int errorCode = convertErrorCodeToInteger(e);
				throw new PublishingServiceFault(errorCode,e.getMessage());
				
			}
			return publisherService.publishWorkArea(catalog, member, workArea, sendSubscriptionNotifications);
		}
		catch(PublishingServiceFault e){
			logger.error("Exception publishing to catalog name " + catalogName, e);
			// A fault whose message1 contains R2W-051271 is replaced by a fault with code 21177
			// and the same message; any other fault is rethrown as it is.
			if(e.getMessage1().indexOf("R2W-051271") != -1){
				throw new PublishingServiceFault(21177,e.getMessage1());
			}
			throw e;
		}
		finally
		{
			logger.debug("End publishWorkArea - workAreaId: " + workAreaId);
			BaseDB.destroyThreadCatalogConnectionPool();
		}
	}
	
	public boolean publishWorkAreaWithNotifications(String catalogName, String userName, String password, int workAreaId, boolean sendSubscriptionNotifications, NotificationBO[] notifications) throws PublishingServiceFault, MemberServiceException, ManageCatalogMembersAuthorizationException, CreateMemberException, AuthorizationException
	{
		// Only catalog lookup failures are converted; authentication exceptions and faults from
		// PublisherService propagate as declared.
		try
		{
			CatalogBO catalog = new CatalogService().getCatalog(catalogName);
			MemberBO member = ServiceFactory.getInstance().getCachingAuthenticationService().authenticate(userName, password, null, catalog, authCallback);
			WorkAreaBO workArea = publisherService.getWorkAreaById(catalog, workAreaId);
			return publisherService.publishWorkAreaWithNotifications(catalog, member, workArea, sendSubscriptionNotifications, notifications);
		}
		catch (CatalogServiceException e1)
		{
			logger.error("Fatal exception creating catalog object for catalog: " + catalogName +	" Aborting.. ", e1);
			// The fault is built with a null first argument and the catalog exception's message
			// appended.
			throw new PublishingServiceFault(null, "Catalog object not created " + e1.getMessage());
		}
	}
	
	public boolean publishWorkAreaByFolder(String catalogName, String userName, String password, int workAreaId, int folderId) throws PublishingServiceFault, MemberServiceException, ManageCatalogMembersAuthorizationException, CreateMemberException, AuthorizationException
	{
		try
		{
			CatalogBO catalog = new CatalogService().getCatalog(catalogName);
			MemberBO member = ServiceFactory.getInstance().getCachingAuthenticationService().authenticate(userName, password, null, catalog, authCallback);
			WorkAreaBO workArea = publisherService.getWorkAreaById(catalog, workAreaId);
			return publisherService.publishWorkAreaByFolderId(catalog, member, workArea, folderId);
		}
		catch (CatalogServiceException e1)
		{
			// Unlike publishWorkAreaWithNotifications, only the exception message is logged, not
			// the stack trace.
			logger.error("Fatal exception creating catalog object for catalog: " + catalogName +	" Aborting.. " + e1.getMessage());
			throw new PublishingServiceFault(null, "Catalog object not created " + e1.getMessage());
		}
	}
	
	/**
	 * Has no catch, so CatalogServiceException reaches the caller as it is instead of being turned
	 * into a fault.
	 */
	public boolean publishWorkAreaByFolderWithNotifications(String catalogName, String userName, String password, int workAreaId, int folderId, NotificationBO[] notifications) throws PublishingServiceFault, CatalogServiceException, MemberServiceException, ManageCatalogMembersAuthorizationException, CreateMemberException, AuthorizationException
	{
		CatalogBO catalog = new CatalogService().getCatalog(catalogName);
		MemberBO member = ServiceFactory.getInstance().getCachingAuthenticationService().authenticate(userName, password, null, catalog, authCallback);
		
		WorkAreaBO workArea = publisherService.getWorkAreaById(catalog, workAreaId);
		
		return publisherService.publishWorkAreaByFolderIdWithNotifications(catalog, member, workArea, folderId, notifications);
	}
	
	/**
	 * Performs no check of its own: it returns true whenever a call reaches this method.
	 */
	public boolean validateWebService()
	{
		return true;
	}
	
	/**
	 * Converts the exception's error code to an int for faults; 0 if it cannot be parsed.
	 */
	private int convertErrorCodeToInteger(R2WException e){
		// Example: an error code of "42" gives 42; a code that is not a decimal integer, or null,
		// makes the Integer constructor throw, which is logged, and the 0 default is returned.
		int errorCode = 0;
		try
		{
			errorCode = new Integer(e.getErrorCode());
		}
		catch (Exception e1){
			logger.error("Failed to convert R2WException error code to integer value.", e1);
		}
		return errorCode;
	}
}
