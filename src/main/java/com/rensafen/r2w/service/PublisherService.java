package com.rensafen.r2w.service;

import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.NotificationBO;
import com.rensafen.r2w.domain.bo.WorkAreaBO;
import com.rensafen.r2w.infrastructure.exception.security.PublishAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.PublisherServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.manager.PublisherManager;
import com.rensafen.r2w.services.ws.publishing.PublishingServiceFault;

/**
 * Publisher Service Facade. Clients access the publisher through this
 * facade, which checks the member's publish authorization and delegates to
 * the publisher manager.
 * <p/>
 *
 */
public class PublisherService {
	private static Logger logger = LoggerFactory.getRegisteredLogger(PublisherService.class,
	        "(C) Copyright 2014 Example Vendor Ltd., Sampletown, Exampleland",
	        "$Id$");

	/**
	 * Package-private and non-final so callers in the same package can replace the manager; each
	 * service instance otherwise gets its own.
	 */
	PublisherManager publisherManager;

	/**
	 *
	 * Constructor
	 */
	public PublisherService() {
		publisherManager = new PublisherManager();
	}

	/**
	 * Looked up on every call rather than cached, so a service swapped in the factory takes effect
	 * on the next check.
	 */
	private static AuthorizationService getAuthService() {
		return ServiceFactory.getInstance().getAuthorizationService();
	}

	/**
	 *
	 * @param catalog
	 *            catalog to get the work area directory for.
	 * @param member
	 *            member who is publishing; must be authorized to publish
	 *            content.
	 * @param description
	 *            description of the work area
	 * @param useSharedFolder
	 *            passed on to the publisher manager
	 * @return the work area directory and id.
	 * @throws PublishingServiceFault
	 */
	public String getNewWorkAreaDirectoryAndId(CatalogBO catalog, MemberBO member,
	        String description, boolean useSharedFolder)
	        throws PublishingServiceFault {
		// Authorization is checked before any work area is created; an unauthorized member gets a
		// fault built from the authorization exception's code and message, and the manager is
		// never reached.
		if (!getAuthService().isAuthorizedToPublishContent(member)) {
			logger.error("Not enough auth to get workarea");
			// member.getName() is read only on this path, so a null member fails here with a
			// NullPointerException rather than a fault.
			PublishAuthorizationException pae = new PublishAuthorizationException(
			        member.getName());
			throw new PublishingServiceFault(pae.getErrorCodeInt(),
			        pae.getMessage());
		}
		try {
			return publisherManager.getNewWorkAreaDirectoryAndId(catalog, member,
			        description,
			        useSharedFolder);
		} catch (PublisherServiceException e) {
			logger.error("Exception getting work area:", e);
			throw new PublishingServiceFault(e.getErrorCodeInt(),
			        e.getMessage());
		}
	}

	/**
	 *
	 * @param catalog
	 *            catalog to get the work area directory for.
	 * @param member
	 *            member who is publishing; must be authorized to publish
	 *            content.
	 * @param description
	 *            description of the work area
	 * @return the work area directory and id.
	 * @throws PublishingServiceFault
	 */
	public String getNewWorkAreaDirectoryAndId(CatalogBO catalog, MemberBO member,
	        String description)
	        throws PublishingServiceFault {
		// Same guard as the four-argument variant; the only difference is that no shared-folder
		// flag is passed on.
		if (!getAuthService().isAuthorizedToPublishContent(member)) {
			logger.error("Not enough auth to get workarea");
			PublishAuthorizationException pae = new PublishAuthorizationException(
			        member.getName());
			throw new PublishingServiceFault(pae.getErrorCodeInt(),
			        pae.getMessage());
		}
		try {
			return publisherManager.getNewWorkAreaDirectoryAndId(catalog, member,
			        description);
		} catch (PublisherServiceException e) {
			logger.error("Exception getting work area:", e);
			throw new PublishingServiceFault(e.getErrorCodeInt(),
			        e.getMessage());
		}
	}

	/**
	 *
	 * @param catalog
	 *            catalog to create the work area in.
	 * @param member
	 *            member who is publishing; must be authorized to publish
	 *            content.
	 * @param description
	 *            description of the work area
	 * @return the new work area id.
	 * @throws PublishingServiceFault
	 */
	public int getNewWorkAreaId(CatalogBO catalog, MemberBO member,
	        String description)
	        throws PublishingServiceFault {
		// Same guard as the other work area methods; this variant returns just the numeric id.
		if (!getAuthService().isAuthorizedToPublishContent(member)) {
			logger.error("Not enough auth to get workarea");
			PublishAuthorizationException pae = new PublishAuthorizationException(
			        member.getName());
			throw new PublishingServiceFault(pae.getErrorCodeInt(),
			        pae.getMessage());
		}
		try {
			return publisherManager.getNewWorkAreaId(catalog, member,
			        description);
		} catch (PublisherServiceException e) {
			logger.error("Exception getting work area:", e);
			throw new PublishingServiceFault(e.getErrorCodeInt(),
			        e.getMessage());
		}
	}

	/**
	 *
	 * @return <true> if publish successful
	 * @throws PublishingServiceFault
	 */
	public boolean publishWorkArea(CatalogBO catalog, MemberBO member, WorkAreaBO workArea,
	        boolean sendSubscriptionNotifications)
	        throws PublishingServiceFault {
		if (!getAuthService().isAuthorizedToPublishContent(member)) {
			logger.error("Not enough auth to publish");
			PublishAuthorizationException pae = new PublishAuthorizationException(
			        member.getName());
			throw new PublishingServiceFault(pae.getErrorCodeInt(),
			        pae.getMessage());
		}
		try {
			return publisherManager.publishWorkArea(catalog, member, workArea,
			        sendSubscriptionNotifications);
		} catch (PublisherServiceException e) {
			logger.error("Exception publishing:", e);
			// The manager's message is matched by substring, so this test depends on its exact
			// wording, spelling included. A null message would throw a NullPointerException here
			// instead of a fault.
			if (-1 != e.getMessage().indexOf("Pubprofile no longer avaialble"))
				throw new PublishingServiceFault(21177,
				        "Pubprofile no longer avaialble" + e.getMessage());

			// Every other manager failure keeps its own error code and message.
			throw new PublishingServiceFault(e.getErrorCodeInt(),
			        e.getMessage());
		}
	}

	/**
	 *
	 * @return <true> if publish successful
	 * @throws PublishingServiceFault
	 */
	public boolean publishWorkAreaWithNotifications(CatalogBO catalog, MemberBO member, WorkAreaBO workArea,
	        boolean sendSubscriptionNotifications, NotificationBO[] notifications)
	        throws PublishingServiceFault {
		// Unlike publishWorkArea, this variant has no special mapping for the unavailable-profile
		// message; every failure keeps the exception's own code.
		if (!getAuthService().isAuthorizedToPublishContent(member)) {
			logger.error("Not enough auth to publish");
			PublishAuthorizationException pae = new PublishAuthorizationException(
			        member.getName());
			throw new PublishingServiceFault(pae.getErrorCodeInt(),
			        pae.getMessage());
		}
		try {
			// The notifications array is passed to the manager unchanged.
			return publisherManager.publishWorkArea(catalog, member, workArea,
			        sendSubscriptionNotifications, notifications);
		} catch (PublisherServiceException e) {
			logger.error("Exception publishing:", e);
			throw new PublishingServiceFault(e.getErrorCodeInt(),
			        e.getMessage());
		}
	}

	/**
	 * Publish a specific folder from the workarea
	 *
	 * @param member
	 *            member who is publishing; must be authorized to publish
	 *            content.
	 * @param workArea
	 *            the workArea bo to publish
	 * @param folderId
	 *            id of the folder to publish as content
	 * @return <true> if publish successful
	 * @throws PublishingServiceFault
	 */
	public boolean publishWorkAreaByFolderId(CatalogBO catalog, MemberBO member, WorkAreaBO workArea,
	        int folderId)
	        throws PublishingServiceFault {
		if (!getAuthService().isAuthorizedToPublishContent(member)) {
			logger.error("Not enough auth to publish");
			PublishAuthorizationException pae = new PublishAuthorizationException(
			        member.getName());
			throw new PublishingServiceFault(pae.getErrorCodeInt(),
			        pae.getMessage());
		}
		try {
			return publisherManager.publishWorkAreaByFolderId(catalog, member,
			        workArea,
			        folderId);
		} catch (PublisherServiceException e) {
			logger.error("Exception publishing:", e);
			throw new PublishingServiceFault(e.getErrorCodeInt(),
			        e.getMessage());
		}
	}

	/**
	 * Publish a specific folder from the workarea.
	 *
	 * @param member
	 *            member who is publishing; must be authorized to publish
	 *            content.
	 * @param workArea
	 *            the workArea bo to publish
	 * @param folderId
	 *            id of the folder to publish as content
	 * @param notifications
	 *            array of notifications, sent after a successful publish
	 * @return <true> if publish successful
	 * @throws PublishingServiceFault
	 */
	public boolean publishWorkAreaByFolderIdWithNotifications(CatalogBO catalog, MemberBO member, WorkAreaBO workArea,
	        int folderId,
	        NotificationBO[] notifications)
	        throws PublishingServiceFault {
		// Guarded the same way as publishWorkAreaByFolderId.
		if (!getAuthService().isAuthorizedToPublishContent(member)) {
			logger.error("Not enough auth to publish");
			PublishAuthorizationException pae = new PublishAuthorizationException(
			        member.getName());
			throw new PublishingServiceFault(pae.getErrorCodeInt(),
			        pae.getMessage());
		}
		try {
			// The notifications array is passed to the manager unchanged.
			return publisherManager.publishWorkAreaByFolderId(catalog, member,
			        workArea,
			        folderId, notifications);
		} catch (PublisherServiceException e) {
			logger.error("Exception publishing:", e);
			throw new PublishingServiceFault(e.getErrorCodeInt(),
			        e.getMessage());
		}
	}

	/**
	 * @param catalog
	 *            catalog to retrieve the workarea from.
	 * @param workAreaId
	 * @return workArea bo matching the id
	 */
	public WorkAreaBO getWorkAreaById(CatalogBO catalog, int workAreaId) {
		// No authorization check and no exception mapping here, unlike the publish methods; a null
		// catalog throws a NullPointerException on getId().
		WorkAreaBO workArea = publisherManager.getWorkAreaById(catalog.getId(),
		        workAreaId);
		return workArea;
	}
}
