package com.rensafen.r2w.service;

import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.domain.BaseDomain;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.DocumentBO;
import com.rensafen.r2w.domain.bo.FolderBO;
import com.rensafen.r2w.domain.bo.FolderContentAccessBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.PublicationBO;
import com.rensafen.r2w.domain.bo.SyncEventBO;
import com.rensafen.r2w.domain.bo.SyncInvitationBO;
import com.rensafen.r2w.domain.dbo.CatalogDBO;
import com.rensafen.r2w.domain.dbo.FolderDBO;
import com.rensafen.r2w.domain.dbo.MemberDBO;
import com.rensafen.r2w.domain.dto.LoggingInfoDTO;
import com.rensafen.r2w.domain.transformer.CatalogTransformer;
import com.rensafen.r2w.domain.transformer.FolderTransformer;
import com.rensafen.r2w.domain.transformer.MemberTransformer;
import com.rensafen.r2w.domain.transformer.PublicationTransformer;
import com.rensafen.r2w.infrastructure.exception.data.RWDBException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.security.AuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ContentAccessInvalidForFolderException;
import com.rensafen.r2w.infrastructure.exception.security.DownloadAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.InvalidCredentialsException;
import com.rensafen.r2w.infrastructure.exception.security.InvalidSyncTokenException;
import com.rensafen.r2w.infrastructure.exception.security.SyncAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.SyncInvitationAcceptAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.SyncLicenseAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.CatalogNotFoundException;
import com.rensafen.r2w.infrastructure.exception.service.CatalogServiceException;
import com.rensafen.r2w.infrastructure.exception.service.DocumentNotFoundException;
import com.rensafen.r2w.infrastructure.exception.service.DuplicateSyncInvitationException;
import com.rensafen.r2w.infrastructure.exception.service.FolderNotFoundException;
import com.rensafen.r2w.infrastructure.exception.service.InvalidParameterValueException;
import com.rensafen.r2w.infrastructure.exception.service.MemberNotFoundException;
import com.rensafen.r2w.infrastructure.exception.service.NotFoundException;
import com.rensafen.r2w.infrastructure.exception.service.PublicationNotFoundException;
import com.rensafen.r2w.infrastructure.exception.service.PublicationServiceException;
import com.rensafen.r2w.infrastructure.exception.service.SyncServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.dao.FolderAccessDAO;
import com.rensafen.r2w.persistence.dao.SyncDAO;
import com.rensafen.r2w.persistence.manager.FolderManager;
import com.rensafen.r2w.persistence.manager.ManagerFactoryImpl;
import com.rensafen.r2w.persistence.manager.MemberManager;
import com.rensafen.r2w.persistence.manager.PublicationManager;
import com.rensafen.r2w.persistence.manager.SyncEventManager;
import com.rensafen.r2w.persistence.manager.SyncManager;
import com.rensafen.r2w.util.AuditConstants;
import com.rensafen.utility.AesEncrypter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.UUID;

import org.springframework.stereotype.Service;

import redwood.wachabe.license.LicenseFactory;

/**
 * deal with all things synchronization
 */
@Service
public class SyncService extends BaseService {
	private static Logger logger = LoggerFactory.getRegisteredLogger(
		SyncService.class,
		"(C) Copyright 2014 Acme Software Ltd., Sampletown, Exampleland",
		"$Id$"
	);

	private final AuthorizationService authorizationService;
	private final AuthenticationService authenticationService;
	private final SyncManager syncManager;
	private final SyncEventManager syncEventManager;
	private final FolderManager folderManager;
	private final PublicationService publicationService;

	/**
	 * The default constructor takes shared services from ServiceFactory and builds new managers.
	 * The package-private constructor below accepts all of them as arguments instead.
	 */
	public SyncService() {
		this(
			ServiceFactory.getInstance().getAuthorizationService(),
			ServiceFactory.getInstance().getAuthenticationService(),
			new SyncManager(new RWDBHandler(), new SyncDAO(), new FolderAccessDAO()),
			new SyncEventManager(),
			new FolderManager(),
			ServiceFactory.getInstance().getPublicationService()
		);
	}

	/**
	 * Class constructor which explicitly sets the service and manager objects used by this service.
	 * @param authorizationService
	 * @param authenticationService
	 * @param syncManager
	 * @param syncEventManager
	 * @param folderManager
	 * @param publicationService
	 */
	SyncService(AuthorizationService authorizationService, AuthenticationService authenticationService,
				SyncManager syncManager, SyncEventManager syncEventManager, FolderManager folderManager,
				PublicationService publicationService) {

		this.authorizationService = authorizationService;
		this.authenticationService = authenticationService;
		this.syncManager = syncManager;
		this.syncEventManager = syncEventManager;
		this.folderManager = folderManager;
		this.publicationService = publicationService;
	}

	/**
	 * Returns the same SyncManager instance this service uses, not a new one.
	 */
	public SyncManager getManager() {
		return syncManager;
	}

	/**
	 * Accept (Sync) an existing sync invitation.
	 * @param requestor
	 * @param catalog
	 * @param invitation
	 * @throws SyncServiceException
	 * @throws SyncInvitationAcceptAuthorizationException
	 * @throws SyncAuthorizationException
	 */
	public void acceptSyncInvitation(MemberBO requestor, CatalogBO catalog, SyncInvitationBO invitation)
		throws SyncServiceException, SyncInvitationAcceptAuthorizationException, SyncAuthorizationException {

		FolderBO folder = invitation.getFolder();
		int folderId = folder.getId();

		//Setup audit parameters
		addAuditParameter("recipientId", invitation.getRecipient().getId(), requestor);
		addAuditParameter("folderId", folder.getId(), requestor);
		addAuditParameter("syncPermission", invitation.getSyncPermission().getCodeString(), requestor);
		addAuditParameter("isPropagative", invitation.isPropagative(), requestor);

		boolean didAudit = performAudit(requestor, AuditConstants.Audit.SYNC_ACCEPT_INVITE.getId());
		try {
			// A requestor may accept either as someone who manages sync on the folder or as the
			// invitation's own recipient.
			boolean isAllowedToAccept = authorizationService.isAuthorizedToManageSync(requestor, folderId) ||
				requestor.getId() == invitation.getRecipient().getId();

			if (!isAllowedToAccept) {
				throw new SyncAuthorizationException(catalog.getId(), requestor.getId(), folderId);
			}

			MemberBO recipient = invitation.getRecipient();
			// The recipient must already hold a folder permission at least as high as the one the
			// invitation's sync permission maps to. Having no permission at all (null) also blocks
			// acceptance.
			FolderContentAccessBO.FolderPermission existingFolderPermission = syncManager.getFolderPermission(catalog, recipient, folder);
			FolderContentAccessBO.FolderPermission invitationFolderPermission = syncManager.determineFolderPermission(invitation.getSyncPermission());

			if (existingFolderPermission == null || existingFolderPermission.isLessThan(invitationFolderPermission)) {
				throw new SyncInvitationAcceptAuthorizationException(recipient.getName(), folder.getPath());
			}

			syncManager.acceptSyncInvitation(catalog, invitation);
		} catch (SyncInvitationAcceptAuthorizationException e) {
			logger.error("Error accepting sync invitation: " + e.getMessage(), e);
			setFailureMessage(e.getMessage(), requestor);
			throw e;
		} catch (SyncAuthorizationException e) {
			logger.error("Error accepting sync invitation: " + e.getMessage(), e);
			setFailureMessage(e.getMessage(), requestor);
			throw e;
		} catch (Exception e) {
			logger.error("Error accepting sync invitation: " + e.getMessage(), e);
			setFailureMessage(e.getMessage(), requestor);
			throw new SyncServiceException(e);
		} finally {
			// endAudit runs on every exit path, including rethrows, and is given the flag returned
			// by performAudit.
			endAudit(requestor, didAudit);
		}
	}

	/**
	 * Create a sync invitation for an member such that the member can either accept or deny the sync invitation.
	 * @param requestor - the requestor is the entity that is requesting to sync this folder
	 * @param catalog
	 * @param folderID
	 * @param recipientMemberID - MemberID requestor wants to share with
	 * @param recipientSyncPermission
	 * @param recipientDelegationPermission
	 * @param propagative
	 * @param includeSubfolders
	 * @param templateName
	 * @return invitation
	 * @throws SyncAuthorizationException
	 * @throws DuplicateSyncInvitationException
	 * @throws SyncServiceException
	 * @throws MemberNotFoundException
	 * @throws FolderNotFoundException
	 */
	public SyncInvitationBO createSyncInvitation(MemberBO requestor, CatalogBO catalog, int folderID,
												 int recipientMemberID, FolderContentAccessBO.SyncPermission recipientSyncPermission, FolderContentAccessBO.DelegationPermission recipientDelegationPermission,
												 boolean propagative, boolean includeSubfolders, String templateName)
		throws DuplicateSyncInvitationException, SyncAuthorizationException, SyncServiceException, MemberNotFoundException, FolderNotFoundException {

		FolderBO folder = null;
		MemberBO recipient = null;
		try {
			// Folder and member are looked up by id under the catalog's name. Each missing one
			// raises its own not-found exception rather than a service failure.
			FolderDBO folderDBO = FolderManager.getFolder(catalog.getName(), folderID);

			if (folderDBO == null) {
				logger.error("FolderID " + folderID + " does not exist.");
				throw new FolderNotFoundException(folderID);
			}

			folder = FolderTransformer.getFolderBO(folderDBO);
			MemberDBO recipientDBO = MemberManager.getMemberById(catalog.getName(), recipientMemberID);

			if (recipientDBO == null) {
				logger.error("Recipient memberID " + recipientMemberID + " does not exist.");
				throw new MemberNotFoundException(recipientMemberID);
			}

			recipient = MemberTransformer.getMemberBO(recipientDBO);

			SyncInvitationBO invitation = createSyncInvitation(requestor, catalog, folder, recipient, recipientSyncPermission, recipientDelegationPermission,
				propagative, includeSubfolders, templateName);
			return invitation;
		} catch (SyncAuthorizationException e) {
			logger.error("Error creating sync invitation: " + e.getMessage(), e);
			setFailureMessage(e.getMessage(), requestor);
			throw e;
		} catch (DuplicateSyncInvitationException e) {
			// Take care with catches, if you're ultimately just going to rethrow the same exception!
			throw e;
		} catch (MemberNotFoundException e) {
			logger.error("Error creating/updating sync invitation: " + e.getMessage(), e);
			throw e;
		} catch (FolderNotFoundException e) {
			logger.error("Error creating/updating sync invitation: " + e.getMessage(), e);
			throw e;
		} catch (Exception e) {
			logger.error("Error creating/updating sync invitation: " + e.getMessage(), e);
			throw new SyncServiceException(e);
		}
	}

	/**
	 * Create a sync invitation for a member such that the member can either accept or deny the sync invitation.
	 * @param requestor - the requestor is the entity that is requesting to sync this folder
	 * @param catalog
	 * @param folder
	 * @param recipient - member the requestor wants to share with
	 * @param recipientSyncPermission
	 * @param recipientDelegationPermission
	 * @param propagative
	 * @param includeExistingSubfolders
	 * @param templateName
	 * @return invitation
	 * @throws SyncAuthorizationException
	 * @throws DuplicateSyncInvitationException
	 * @throws SyncServiceException
	 */
	SyncInvitationBO createSyncInvitation(MemberBO requestor, CatalogBO catalog, FolderBO folder,
										  MemberBO recipient, FolderContentAccessBO.SyncPermission recipientSyncPermission, FolderContentAccessBO.DelegationPermission recipientDelegationPermission,
										  boolean propagative, boolean includeExistingSubfolders, String templateName)
		throws DuplicateSyncInvitationException, SyncAuthorizationException, SyncServiceException {

		// One timestamp is taken here and used both for the audit record and for the stored
		// invitation, so the two agree.
		Date createDate = new java.util.Date();

		//Setup audit parameters
		addAuditParameter("recipientId", recipient.getId(), requestor);
		addAuditParameter("folderId", folder.getId(), requestor);
		addAuditParameter("syncPermission", recipientSyncPermission.getCodeString(), requestor);
		addAuditParameter("isPropagative", propagative, requestor);
		addAuditParameter("createDate", createDate, requestor);

		boolean didAudit = performAudit(requestor, AuditConstants.Audit.SYNC_CREATE_INVITE.getId());

		try {
			// A duplicate comes back from the manager as DuplicateSyncInvitationException, which
			// is rethrown unchanged below.
			SyncInvitationBO invitation = syncManager.createOrUpdateSyncInvitation(catalog, requestor, folder, recipient, recipientSyncPermission,
				recipientDelegationPermission, propagative, includeExistingSubfolders, createDate, templateName);
			return invitation;
		} catch (DuplicateSyncInvitationException e) {
			logger.error("Error creating sync invitation: " + e.getMessage(), e);
			setFailureMessage(e.getMessage(), requestor);
			throw e;
		} catch (Exception e) {
			logger.error("Error creating sync invitation: " + e.getMessage(), e);
			setFailureMessage(e.getMessage(), requestor);
			throw new SyncServiceException(e);
		} finally {
			endAudit(requestor, didAudit);
		}
	}

	/**
	 * Reject an existing sync invitation. Removes invitation and does not update sync folders.
	 * @param requestor - the member actually rejecting the invitation.
	 * @param catalog
	 * @param invitationId
	 * @throws SyncServiceException
	 * @throws SyncAuthorizationException
	 */
	public void rejectSyncInvitation(MemberBO requestor, CatalogBO catalog, int invitationId)
		throws SyncAuthorizationException, SyncServiceException {

		//Setup audit parameters
		addAuditParameter("requestorId", requestor.getId(), requestor);
		addAuditParameter("catalogId", catalog.getId(), requestor);
		addAuditParameter("invitationId", invitationId, requestor);
		boolean didAudit = performAudit(requestor, AuditConstants.Audit.SYNC_DECLINE_INVITE.getId());

		try {
			// first need to figure out whose invitation this is
			SyncInvitationBO invitation = syncManager.getSyncInvitationByID(catalog, invitationId);

			// A missing invitation raises SyncServiceException inside the try. The generic handler
			// below then wraps it in a second SyncServiceException.
			if (invitation == null) {
				throw new SyncServiceException(new Exception("No record found for invitationId " + invitationId));
			}

			// are you either managing folder permissions or the recipient?
			boolean isAllowedToReject = authorizationService.isAuthorizedToManageSync(requestor, invitation.getFolder().getId()) ||
				requestor.getId() == invitation.getRecipient().getId();

			if (!isAllowedToReject) {
				throw new SyncAuthorizationException(catalog.getId(), requestor.getId(), invitation.getFolder().getId());
			}

			syncManager.deleteSyncInvitation(catalog, invitationId);
		} catch (SyncAuthorizationException e) {
			logger.error("Error creating sync invitation: " + e.getMessage(), e);
			setFailureMessage(e.getMessage(), requestor);
			throw e;
		} catch (Exception e) {
			logger.error("Error rejecting sync invitation: " + e.getMessage(), e);
			setFailureMessage(e.getMessage(), requestor);
			throw new SyncServiceException(e);
		} finally {
			endAudit(requestor, didAudit);
		}
	}

	/**
	 * Remove an existing sync invitation.
	 * @param requestor
	 * @param catalog
	 * @param folderId
	 * @param invitationId
	 * @throws SyncServiceException
	 * @throws SyncAuthorizationException
	 */
	public void removeSyncInvitation(MemberBO requestor, CatalogBO catalog, int folderId,
									 int invitationId) throws SyncAuthorizationException, SyncServiceException {

		//Setup audit parameters
		addAuditParameter("authorizedUserId", requestor.getId(), requestor);
		addAuditParameter("catalogId", catalog.getId(), requestor);
		addAuditParameter("folderId", folderId, requestor);
		addAuditParameter("invitationId", invitationId, requestor);
		boolean didAudit = performAudit(requestor, AuditConstants.Audit.SYNC_REMOVE_INVITE.getId());

		try {
			SyncInvitationBO invitation = syncManager.getSyncInvitationByID(catalog, invitationId);
			if (invitation == null) {
				throw new SyncServiceException(new Exception("No record found for invitationId " + invitationId));
			}

			// The invitation must belong to the folder named in the request, so the manage-sync
			// check covers the invitation's actual folder. Unlike rejecting, being the recipient
			// is not enough here.
			if (invitation.getFolder() == null || invitation.getFolder().getId() != folderId
				|| !authorizationService.isAuthorizedToManageSync(requestor, folderId)) {
				throw new SyncAuthorizationException(catalog.getId(), requestor.getId(), folderId);
			}

			syncManager.deleteSyncInvitation(catalog, invitationId);
		} catch (SyncAuthorizationException e) {
			logger.error("Error removing sync invitation: " + e.getMessage(), e);
			setFailureMessage(e.getMessage(), requestor);
			throw e;
		} catch (Exception e) {
			logger.error("Error removing sync invitation: " + e.getMessage(), e);
			setFailureMessage(e.getMessage(), requestor);
			throw new SyncServiceException(e);
		} finally {
			endAudit(requestor, didAudit);
		}
	}


	/**
	 * Get Existing explicit sync folders
	 * @param catalog
	 * @param member
	 * @return
	 * @throws SyncServiceException
	 */
	public Set<FolderContentAccessBO> getSyncFoldersExplicit(CatalogBO catalog, MemberBO member)
		throws SyncServiceException {

		try {
			Set<FolderContentAccessBO> explictSyncFolders = syncManager.getSyncFoldersExplicit(catalog, member);
			return explictSyncFolders;
		} catch (Exception e) {
			logger.error("Error loading folders with explicit sync permission for member: " + e.getMessage(), e);
			throw new SyncServiceException(e);
		}
	}

	/**
	 * Get Explicit Sync Folder Permissions
	 * @param catalog
	 * @param folderID
	 * @return
	 * @throws SyncServiceException
	 */
	public Set<FolderContentAccessBO> getSyncFoldersExplicit(CatalogBO catalog, int folderID)
		throws SyncServiceException {

		try {
			Set<FolderContentAccessBO> explictSyncFolders = syncManager.getSyncFoldersExplicit(catalog, folderID);
			return explictSyncFolders;
		} catch (Exception e) {
			logger.error("Error loading folders with explicit sync permission for member: " + e.getMessage(), e);
			throw new SyncServiceException(e);
		}
	}

	/**
	 * Get Explicit Sync Folder Permissions
	 * @param catalog
	 * @param member
	 * @param folderID
	 * @return
	 * @throws FolderNotFoundException
	 * @throws SyncServiceException
	 */
	public FolderContentAccessBO getSyncFolderExplicit(CatalogBO catalog, MemberBO member, int folderID)
		throws FolderNotFoundException, SyncServiceException {

		return getSyncFolderExplicit(catalog, member.getId(), folderID);
	}

	/**
	 * Get Explicit Sync Folder Permissions
	 * @param catalog
	 * @param memberID
	 * @param folderID
	 * @return
	 * @throws FolderNotFoundException
	 * @throws SyncServiceException
	 */
	public FolderContentAccessBO getSyncFolderExplicit(CatalogBO catalog, int memberID, int folderID)
		throws FolderNotFoundException, SyncServiceException {

		return syncManager.getSyncFolderExplicit(catalog, memberID, folderID);
	}

	/**
	 * Get all Sync invitations for this member.
	 * returns Set<SyncInviationBO>
	 * @param requestor
	 * @param catalog
	 * @return
	 * @throws SyncServiceException
	 */
	public Set<SyncInvitationBO> getSyncInvitations(MemberBO requestor, CatalogBO catalog) throws SyncServiceException {
		try {
			return syncManager.getSyncInvitations(catalog, requestor);
		} catch (Exception e) {
			logger.error("Error loading sync invitations member: " + e.getMessage(), e);
			throw new SyncServiceException(e);
		}
	}

	/**
	 * Get ALL invitations for a folder.
	 * returns Set<SyncInviationBO>
	 * @param requestor - must be authorized to manage sync for the folder
	 * @param catalog
	 * @param folderId
	 * @return
	 * @throws FolderNotFoundException
	 * @throws SyncAuthorizationException
	 * @throws SyncServiceException
	 */
	public Set<SyncInvitationBO> getSyncInvitations(MemberBO requestor, CatalogBO catalog, int folderId)
		throws FolderNotFoundException, SyncAuthorizationException, SyncServiceException,
			InvalidParameterValueException {

		try {
			// Validation runs before the audit starts. Invalid calls are logged and get a failure
			// message but no audit entry.
			validateParameter(requestor, ValidationCheck.NOT_NULL_REFERENCE, "requestor");
			validateParameter(requestor, ValidationCheck.HAS_POSITIVE_ID, "requestor");
			validateParameter(catalog);
			validateParameter(folderId, ValidationCheck.HAS_POSITIVE_ID, "folderId");
		} catch (InvalidParameterValueException e) {
			logger.error(e.getMessage(), e);
			setFailureMessage(e.getMessage(), requestor);
			throw e;
		}

		//Setup audit parameters
		addAuditParameter("catalogId", catalog.getId(), requestor);
		addAuditParameter("folderId", folderId, requestor);
		boolean didAudit = performAudit(requestor, AuditConstants.Audit.SYNC_GET_INVITE.getId());

		// This stays an empty set only until the manager's result replaces it. Every failure path
		// throws instead of returning it.
		Set<SyncInvitationBO> invitations = new HashSet<>();
		try {
			// Authorization is checked before the folder is looked up.
			if (!authorizationService.isAuthorizedToManageSync(requestor, folderId)) {
				throw new SyncAuthorizationException(catalog.getId(), requestor.getId(), folderId);
			}

			FolderBO folder = syncManager.getFolder(catalog, folderId);
			if (folder == null) {
				logger.error("FolderID " + folderId + " does not exist.");
				throw new FolderNotFoundException(folderId);
			}

			invitations = syncManager.getSyncInvitations(catalog, folder);
		} catch (SyncAuthorizationException e) {
			logger.error("Error loading sync invitations: " + e.getMessage(), e);
			setFailureMessage(e.getMessage(), requestor);
			throw e;
		} catch (FolderNotFoundException e) {
			logger.error("Error loading sync invitations: " + e.getMessage(), e);
			setFailureMessage(e.getMessage(), requestor);
			throw e;
		} catch (Exception e) {
			logger.error("Error loading sync invitations: " + e.getMessage(), e);
			setFailureMessage(e.getMessage(), requestor);
			throw new SyncServiceException(e);
		} finally {
			endAudit(requestor, didAudit);
		}
		return invitations;
	}

	/**
	 * Get the invitation count for a Folder
	 * @param requestor
	 * @param catalog
	 * @param folderID
	 * @return
	 * @throws FolderNotFoundException
	 * @throws SyncAuthorizationException
	 * @throws SyncServiceException
	 */
	public int getSyncInvitationCount(MemberBO requestor, CatalogBO catalog, int folderID)
		throws FolderNotFoundException, SyncAuthorizationException, SyncServiceException {

		int answer = 0;

		//Setup audit parameters
		addAuditParameter("catalogId", catalog.getId(), requestor);
		addAuditParameter("folderId", folderID, requestor);
		boolean didAudit = performAudit(requestor, AuditConstants.Audit.SYNC_GET_INVITE.getId());

		try {
			// Here validation runs after the audit has started. An InvalidParameterValueException
			// falls to the generic handler and reaches callers wrapped as SyncServiceException.
			validateParameter(requestor, ValidationCheck.NOT_NULL_REFERENCE, "authorizedUser");
			validateParameter(requestor, ValidationCheck.HAS_POSITIVE_ID, "authorizedUser Id");
			validateParameter(catalog);
			validateParameter(folderID, ValidationCheck.HAS_POSITIVE_ID, "folderId");

			if (!authorizationService.isAuthorizedToManageSync(requestor, folderID)) {
				throw new SyncAuthorizationException(catalog.getId(), requestor.getId(), folderID);
			}

			FolderBO folder = syncManager.getFolder(catalog, folderID);
			if (folder == null) {
				logger.error("FolderID " + folderID + " does not exist.");
				throw new FolderNotFoundException(folderID);
			}

			answer = syncManager.getSyncInvitationCount(catalog, folder.getId());
		} catch (SyncAuthorizationException e) {
			logger.error("Error loading sync invitations: " + e.getMessage(), e);
			setFailureMessage(e.getMessage(), requestor);
			throw e;
		} catch (FolderNotFoundException e) {
			logger.error("Error loading sync invitations: " + e.getMessage(), e);
			setFailureMessage(e.getMessage(), requestor);
			throw e;
		} catch (Exception e) {
			logger.error("Error loading sync invitations: " + e.getMessage(), e);
			setFailureMessage(e.getMessage(), requestor);
			throw new SyncServiceException(e);
		} finally {
			endAudit(requestor, didAudit);
		}
		return answer;
	}

	/**
	 * just get a count...
	 * @param requestor
	 * @param catalog
	 * @param memberId
	 * @return
	 * @throws SyncAuthorizationException
	 * @throws SyncServiceException
	 * @throws InvalidParameterValueException
	 */
	public int getSyncInvitationCountForMember(MemberBO requestor, CatalogBO catalog, int memberId)
		throws SyncAuthorizationException, SyncServiceException,
			InvalidParameterValueException {

		int answer = 0;

		//Setup audit parameters
		addAuditParameter("catalogId", catalog.getId(), requestor);
		addAuditParameter("memberId", memberId, requestor);
		boolean didAudit = performAudit(requestor, AuditConstants.Audit.SYNC_GET_INVITE.getId());

		try {
			// Invalid parameters are rethrown as they are, without a failure message. Any other
			// error is wrapped.
			validateParameter(requestor, ValidationCheck.NOT_NULL_REFERENCE, "requestor");
			validateParameter(requestor, ValidationCheck.HAS_POSITIVE_ID, "requestor Id");
			validateParameter(catalog);
			validateParameter(memberId, ValidationCheck.HAS_POSITIVE_ID, "memberId");

			answer = syncManager.getSyncInvitationCountForMember(catalog, memberId);
		} catch (InvalidParameterValueException e) {
			logger.error("Invalid argument passed to service layer.", e);
			throw e;
		} catch (Exception e) {
			logger.error("Error loading sync invitations: " + e.getMessage(), e);
			setFailureMessage(e.getMessage(), requestor);
			throw new SyncServiceException(e);
		} finally {
			endAudit(requestor, didAudit);
		}
		return answer;
	}

	/**
	 * Get sync invitation for a particular member
	 * @param requestor - should either be the sync manager or the recipient
	 * @param catalog
	 * @param syncInvitationID
	 * @return
	 * @throws SyncAuthorizationException
	 * @throws SyncServiceException
	 * @throws InvalidParameterValueException
	 */
	public SyncInvitationBO getSyncInvitation(MemberBO requestor, CatalogBO catalog, int syncInvitationID)
		throws SyncAuthorizationException, SyncServiceException, InvalidParameterValueException {

		//validate parameters
		validateParameter(requestor, ValidationCheck.NOT_NULL_REFERENCE, "authorizedUser");
		// These checks sit outside any try and before the audit, so a failure propagates with no
		// failure message and no audit entry.
		validateParameter(requestor, ValidationCheck.HAS_POSITIVE_ID, "authorizedUser Id");
		validateParameter(catalog, ValidationCheck.NOT_NULL_REFERENCE, "catalog");
		validateParameter(catalog, ValidationCheck.HAS_POSITIVE_ID, "catalog Id");
		validateParameter(syncInvitationID, ValidationCheck.HAS_POSITIVE_ID, "syncInvitationId");

		//Setup audit parameters
		addAuditParameter("syncInvitationId", syncInvitationID, requestor);
		addAuditParameter("catalogId", catalog.getId(), requestor);
		boolean didAudit = performAudit(requestor, AuditConstants.Audit.SYNC_GET_INVITE.getId());

		try {
			SyncInvitationBO invitation = syncManager.getSyncInvitationByID(catalog, syncInvitationID);
			if (invitation == null) {
				throw new SyncServiceException(new Exception("No record found for syncInvitationID " + syncInvitationID));
			}

			FolderBO folder = invitation.getFolder();
			// An invitation can outlive its folder. That case is reported as a service error, not
			// as not-found.
			if (folder == null) {
				throw new SyncServiceException(new Exception("Sync invitation folder associated with syncInvitationID " + syncInvitationID + " no longer exists."));
			}

			// The same rule as for accepting applies: a sync manager of the folder or the
			// recipient.
			boolean isAllowedToGet = authorizationService.isAuthorizedToManageSync(requestor, folder.getId()) || requestor.getId() == invitation.getRecipient().getId();
			if (!isAllowedToGet) {
				throw new SyncAuthorizationException(catalog.getId(), requestor.getId(), folder.getId());
			}

			return invitation;
		} catch (SyncAuthorizationException e) {
			logger.error("Error loading sync invitation: " + e.getMessage(), e);
			setFailureMessage(e.getMessage(), requestor);
			throw e;
		} catch (SyncServiceException e) {
			logger.error("Error loading sync invitation: " + e.getMessage(), e);
			setFailureMessage(e.getMessage(), requestor);
			throw e;
		} catch (Exception e) {
			logger.error("Error loading sync invitation: " + e.getMessage(), e);
			setFailureMessage(e.getMessage(), requestor);
			throw new SyncServiceException(e);
		} finally {
			endAudit(requestor, didAudit);
		}
	}

	/**
	 * Unsync a folder for a member
	 * @param requestor
	 * @param catalog
	 * @param folderID
	 * @param memberId
	 * @throws AuthorizationException
	 * @throws SyncServiceException
	 * @throws FolderNotFoundException
	 * @throws InvalidParameterValueException
	 */
	public void unsync(MemberBO requestor, CatalogBO catalog, int folderID, int memberId)
		throws AuthorizationException, SyncServiceException, FolderNotFoundException, InvalidParameterValueException {

		// This overload always includes subfolders.
		unsync(requestor, catalog, folderID, memberId, true);
	}

	/**
	 * Unsync a folder for a member
	 * @param requestor
	 * @param catalog
	 * @param folderId
	 * @param memberId
	 * @param includeSubfolders
	 * @throws AuthorizationException
	 * @throws FolderNotFoundException
	 * @throws SyncServiceException
	 * @throws InvalidParameterValueException
	 */
	public void unsync(MemberBO requestor, CatalogBO catalog, int folderId, int memberId,
					   boolean includeSubfolders) throws AuthorizationException, FolderNotFoundException, SyncServiceException, InvalidParameterValueException {
		try {
			validateParameter(requestor, ValidationCheck.NOT_NULL_REFERENCE, "authorizedUser");
			validateParameter(requestor, ValidationCheck.HAS_POSITIVE_ID, "authorizedUser Id");
			validateParameter(catalog, ValidationCheck.NOT_NULL_REFERENCE, "catalog");
			validateParameter(catalog, ValidationCheck.HAS_POSITIVE_ID, "catalog Id");
			validateParameter(folderId, ValidationCheck.HAS_POSITIVE_ID, "folderId");
		} catch (InvalidParameterValueException e) {
			logger.error(e.getMessage(), e);
			setFailureMessage(e.getMessage(), requestor);
			throw e;
		}

		addAuditParameter("authorizedUserId", requestor.getId(), requestor);
		addAuditParameter("folderId", folderId, requestor);
		addAuditParameter("catalogId", catalog.getId(), requestor);
		boolean didAudit = performAudit(requestor, AuditConstants.Audit.SYNC_UNSYNC.getId());

		try {
			// A member may always unsync itself. Unsyncing anyone else needs manage-sync rights on
			// the folder.
			if (!authorizationService.isAuthorizedToManageSync(requestor, folderId) &&
				!(requestor.getId() == memberId)) {
				throw new SyncAuthorizationException(catalog.getId(), requestor.getId(), folderId);
			}

			logger.debug("unSync MemberID " + memberId + " from folderID " + folderId + " in catalogId " + catalog.getId() + ".  IncludeSubfolders " + includeSubfolders);

			// The folder's existence is checked only after authorization passes.
			FolderBO folder = syncManager.getFolder(catalog, folderId);
			if (folder == null) {
				logger.error("FolderID " + folderId + " does not exist.");
				throw new FolderNotFoundException(folderId);
			}

			syncManager.unSync(catalog, folderId, memberId, includeSubfolders);
		} catch (SyncAuthorizationException e) {
			logger.error("Error unSyncing invitation: " + e.getMessage(), e);
			setFailureMessage(e.getMessage(), requestor);
			throw e;
		} catch (FolderNotFoundException e) {
			logger.error("Error unSyncing invitation: " + e.getMessage(), e);
			setFailureMessage(e.getMessage(), requestor);
			throw e;
		} catch (Exception e) {
			logger.error("Error unSyncing invitation: " + e.getMessage(), e);
			setFailureMessage(e.getMessage(), requestor);
			throw new SyncServiceException(e);
		} finally {
			endAudit(requestor, didAudit);
		}
	}


	/**
	 * Update a member's folder access, including sync permission, for a folder
	 * @param requestor
	 * @param folderContentAccessBO
	 * @param includeSubfolders
	 * @param overrideExistingPropagation
	 * @throws AuthorizationException
	 * @throws SyncServiceException
	 */
	public void updateSyncAccess(MemberBO requestor, FolderContentAccessBO folderContentAccessBO,
														   boolean includeSubfolders, boolean overrideExistingPropagation)
		throws AuthorizationException, SyncServiceException {

		addAuditParameter("memberId", folderContentAccessBO.getMemberId(), requestor);
		addAuditParameter("folderId", folderContentAccessBO.getId(), requestor);
		addAuditParameter("contentAccess", folderContentAccessBO.getFolderPermission().getCodeString(), requestor);
		addAuditParameter("isPropagative", folderContentAccessBO.isPropagative(), requestor);
		addAuditParameter("includeSubfolders", includeSubfolders, requestor);
		addAuditParameter("overrideExistingPropagation", overrideExistingPropagation, requestor);

		boolean didAudit = performAudit(requestor, AuditConstants.Audit.SYNC_UPDATE_ACCESS.getId());
		try {
			// The access object's id is the folder id.
			int folderId  = folderContentAccessBO.getId();
			if (!authorizationService.isAuthorizedToManageSync(requestor, folderId)) {
				CatalogBO catalog = requestor.getCatalog();
				int catId = catalog.getId();
				int memberId = requestor.getId();
				throw new SyncAuthorizationException(catId, memberId, folderId);
			}

			LoggingInfoDTO logging = new LoggingInfoDTO();
			logging.setAuthorizedUser(requestor);
			logging.setCatalog(requestor.getCatalog());

			CatalogBO catalog = requestor.getCatalog();
			FolderContentAccessBO.FolderPermission contentAccess = folderContentAccessBO.getFolderPermission();
			FolderContentAccessBO.DelegationPermission adminPermission = folderContentAccessBO.getDelegationPermission();
			int memberId = folderContentAccessBO.getMemberId();
			FolderContentAccessBO.SyncPermission syncPermission = folderContentAccessBO.getSyncPermission();

			// The propagative flag is passed as 1 or 0.
			folderManager.applyFolderAccessToFolder(
				catalog,
				memberId,
				folderId,
				contentAccess,
				adminPermission,
				syncPermission,
				(folderContentAccessBO.isPropagative() ? 1 : 0),
				includeSubfolders,
				overrideExistingPropagation,
				logging
			);

			String catalogname = catalog.getName();
			// The folder's parent-tree ids are narrowed to those where the member has no folder
			// access entry at all.
			List<Integer> filteredIds =  folderManager.getFolderIDsWithoutFolderAccess(
				catalogname, folderManager.getParentFolderTreeIDs(catalogname, folderId), memberId);

			// Apply empty, propagative access to ancestor folders that have no folder access for the member.
			for (int i = 0; i < filteredIds.size(); i++) {
				// includeSubfolders is false, so only each listed ancestor gets the entry and its
				// other descendants do not. Ancestors that already had an entry were filtered out
				// above and keep their permissions.
				folderManager.applyFolderAccessToFolder(
					catalog, memberId, filteredIds.get(i),
					FolderContentAccessBO.FolderPermission.NONE,
					FolderContentAccessBO.DelegationPermission.NONE,
					FolderContentAccessBO.SyncPermission.NONE,
					1, false,
					overrideExistingPropagation, logging
				);
			}
		} catch (SyncAuthorizationException e) {
			logger.error("Error in updateSyncAccess: " + e.getMessage(), e);
			setFailureMessage(e.getMessage(), requestor);
			throw e;
		} catch (RWDataSourceException e) {
			logger.error("Error in updateSyncAccess: ", e);
			setFailureMessage(e.getMessage(), requestor);
			throw new SyncServiceException(e);
		} catch (RWDBSQLException e) {
			logger.error("Error in updateSyncAccess: ", e);
			setFailureMessage(e.getMessage(), requestor);
			throw new SyncServiceException(e);
		} catch (Throwable e) {
			setFailureMessage(e.getMessage(), requestor);
			throw new SyncServiceException(e);
		} finally {
			endAudit(requestor, didAudit);
		}
	}

	/**
	 * Authenticate sync user and get sync token. If an authenticated user
	 * exists for the given user name and password in at least one catalog,
	 * (a) this method creates a new sync token for the user and (b) returns
	 * that token. Otherwise, throws InvalidCredentialsException to indicate
	 * authentication failed and no token was created.
	 * @param user user to create a sync token for
	 * @param password user password
	 * @return sync token authenticating the user for requests to other sync methods
	 * @throws SyncServiceException if an unexpected error occurs
	 * @throws SyncLicenseAuthorizationException if app is not licensed for sync
	 * @throws InvalidCredentialsException if provided authentication search not match any user
	 */
	public String getSyncToken(String user, String password)
		throws SyncServiceException, SyncLicenseAuthorizationException, InvalidCredentialsException {

		// The license is checked before any credentials are, so an unlicensed installation never
		// authenticates anyone or issues a token. Every token-based method below starts with the
		// same check.
		checkSyncLicense();
		checkAuthenticationOnAnyCatalog(user, password);
		// The token carries only the user name, not a catalog. Later token calls resolve the
		// member by that name in whichever catalog they are given.
		return SyncToken.encrypt(user).getToken();
	}

	/**
	 * Validate that an authenticated user exists for the given user name and password in at least
	 * one catalog.
	 * @param userName user name to authenticate
	 * @param password user password
	 * @throws SyncServiceException
	 * @throws InvalidCredentialsException if the credentials do not exist in any catalog
	 */
	private void checkAuthenticationOnAnyCatalog(String userName, String password)
		throws SyncServiceException, InvalidCredentialsException {

		List<CatalogBO> catalogBOs;
		try {
			// Every catalog is tried in list order, and the first one where the name and password
			// authenticate ends the search. An empty catalog list leads straight to
			// InvalidCredentialsException.
			catalogBOs = ManagerFactoryImpl.getInstance().getCatalogManager().getAllCatalogs();
		} catch (RWDataSourceException dse) {
			throw new SyncServiceException(dse);
		} catch (RWDBSQLException dbe) {
			throw new SyncServiceException(dbe);
		}

		for (CatalogBO catalogBO : catalogBOs) {

			try {
				if (authenticationService.getAuthenticatedMember(
					userName,
					password,
					null, // clientIPAddress,
					catalogBO,
					null, //Locale locale
					true//doLog
				) != null) {
					return; // Authentication is successful
				}
			} catch (AuthorizationException ae) {
				logger.error(
					"Authentication failure for user name=" + userName
						+ ", authentication failure message: " + ae.getMessage(),
					ae
				);
			}
		}
		// Reached when no catalog accepted the credentials, including when there are no catalogs
		// at all.
		throw new InvalidCredentialsException(userName);
	}

	/**
	 * Get folder access for a user
	 * @param authToken sync token
	 * @return Folder access for a user
	 * @throws SyncServiceException
	 * @throws SyncLicenseAuthorizationException for unlicensed sync
	 * @throws InvalidSyncTokenException if the token is invalid
	 */
	public Map<CatalogBO, List<FolderContentAccessBO>> getSyncFolderAccess(String authToken)
		throws SyncServiceException, SyncLicenseAuthorizationException, InvalidSyncTokenException {

		checkSyncLicense();

		// Decrypting validates the token. The user name it yields is the only identity passed to
		// the manager.
		SyncToken actualToken = SyncToken.decrypt(authToken);

		try {
			return syncEventManager.getSyncFolderAccess(actualToken.getUserName());
		} catch (RWDBException dbe) {
			throw new SyncServiceException(dbe);
		}
	}

	/**
	 * Get sync events for a user
	 * @param authToken sync token
	 * @param machineId
	 * @param syncPoint
	 * @return Sync Events for a user
	 * @throws SyncServiceException
	 * @throws SyncLicenseAuthorizationException
	 */
	public List<SyncEventBO> getSyncEvents(String authToken, UUID machineId, long syncPoint)
		throws SyncServiceException, SyncLicenseAuthorizationException, InvalidSyncTokenException {

		checkSyncLicense();

		SyncToken actualToken = SyncToken.decrypt(authToken);
		try {
			return syncEventManager.getSyncEvents(actualToken.getUserName(), machineId, syncPoint);
		} catch (RWDBException dbe) {
			throw new SyncServiceException(dbe);
		}
	}

	/**
	 * "Ignore" folder updates for this publication.
	 * @param authToken
	 * @param catalogId
	 * @param publicationId
	 * @param machineId
	 * @throws SyncServiceException
	 * @throws SyncLicenseAuthorizationException
	 */
	public void ignore(String authToken, int catalogId, int publicationId, UUID machineId)
		throws SyncServiceException, SyncLicenseAuthorizationException,
		InvalidSyncTokenException, InvalidCredentialsException,  CatalogNotFoundException,
		PublicationNotFoundException {

		checkSyncLicense();

		SyncToken actualToken = SyncToken.decrypt(authToken);
		CatalogBO catalog = getCatalog(catalogId);
		// The token holder is looked up by name in the requested catalog. A name with no member
		// there fails as InvalidCredentialsException.
		MemberBO authUser = getAuthUser(actualToken.getUserName(), catalog);
		PublicationBO publication;
		try {
			publication = PublicationTransformer.getPublicationBO(PublicationManager.getPublication(authUser.getId(), catalogId, publicationId, false));
		} catch (PublicationServiceException pse) {
			throw new SyncServiceException(pse);
		} catch (RWDBException dbe) {
			throw new SyncServiceException(dbe);
		}
		// A null lookup result is reported as PublicationNotFoundException and never reaches
		// syncEventManager.
		if (publication == null) {
			throw new PublicationNotFoundException(publicationId);
		}

		try {
			syncEventManager.ignore(authUser, catalog, publication, machineId);
		} catch (RWDBException dbe) {
			throw new SyncServiceException(dbe);
		}
	}

	/**
	 * Remove a folder sync. Will revoke their sync access, including subfolders
	 * @param authToken
	 * @param catalogId
	 * @param folderId
	 * @throws SyncServiceException
	 * @throws SyncLicenseAuthorizationException
	 */
	public void unsync(String authToken, int catalogId, int folderId)
		throws SyncServiceException, SyncLicenseAuthorizationException,
		InvalidSyncTokenException, InvalidCredentialsException,
		CatalogNotFoundException, FolderNotFoundException {

		checkSyncLicense();
		SyncToken actualToken = SyncToken.decrypt(authToken);
		CatalogBO catalog = getCatalog(catalogId);
		MemberBO authUser = getAuthUser(actualToken.getUserName(), catalog);

		try {
			// Unlike the member-based unsync, no folder lookup or manage-sync check is made here.
			// Only the token's own member is unsynced, and subfolders are always included.
			syncManager.unSync(catalog, folderId, authUser.getId(), true);
		} catch (RWDBException dbe) {
			throw new SyncServiceException(dbe);
		}
	}

	/**
	 * Get document for download
	 * @param member
	 * @param folderId
	 * @param publicationName
	 * @return
	 * @throws SyncServiceException
	 * @throws InvalidParameterValueException
	 * @throws DocumentNotFoundException
	 * @throws AuthorizationException
	 * @throws FolderNotFoundException
	 */
	public DocumentBO getDocumentForDownload(MemberBO member, int folderId, String publicationName)
		throws SyncServiceException, InvalidParameterValueException,
		DocumentNotFoundException,
		AuthorizationException, FolderNotFoundException {
		try {
			// These checks run in this order because each later one dereferences what an earlier
			// one guarantees: the member before its id and catalog, and the name's null check
			// before its emptiness check.
			validateParameter(member, ValidationCheck.NOT_NULL_REFERENCE, "member");
			validateParameter(member, ValidationCheck.HAS_POSITIVE_ID, "member Id");
			validateParameter(member.getCatalog());
			validateParameter(folderId, ValidationCheck.HAS_POSITIVE_ID, "folderId");
			validateParameter(publicationName, ValidationCheck.NOT_NULL_REFERENCE, "publication name");
			validateParameter(publicationName, ValidationCheck.NOT_EMPTY_STRING, "publication name");
		} catch (InvalidParameterValueException e) {
			logger.error(e.getMessage(), e);
			setFailureMessage(e.getMessage(), member);
			throw e;
		}

		// Order matters: first the general download right, then sync access on the folder. The
		// document lookup only runs for a member holding both.
		if (!authorizationService.isAuthorizedToDownloadContent(member)) {
			throw new DownloadAuthorizationException(member.getName());
		}

		validateSyncDownloadPermission(member, folderId);

		int catalogId = member.getCatalog().getId();
		int documentId;
		try {
			documentId = publicationService.getDocumentIdByPublicationNameAndFolderId(member, catalogId, publicationName, folderId);
			// A result of -1 from the publication service means no document with that name exists
			// in the folder.
			if (documentId == -1) {
				throw new DocumentNotFoundException(catalogId, folderId, publicationName);
			}
		} catch (PublicationServiceException e) {
			throw new SyncServiceException(e);
		}
		try {
			// Content access on the folder was already verified by validateSyncDownloadPermission,
			// so the manager is told to skip its own check.
			boolean doContentAccessCheck = false;
			DocumentBO document = syncManager.getDocumentForDownload(member, documentId, doContentAccessCheck);
			return document;
		} catch (NotFoundException e) {
			// A NotFoundException from the manager is reported with the same catalog, folder and
			// name as the -1 case above.
			throw new DocumentNotFoundException(catalogId, folderId, publicationName);
		}
	}

	/**
	 * Check if sync access grants read access on a folder.
	 * @param member authenticated user
	 * @param folderId checked folder
	 * @throws ContentAccessInvalidForFolderException
	 */
	void validateSyncDownloadPermission(MemberBO member, int folderId)
		throws SyncServiceException, SyncAuthorizationException,
		FolderNotFoundException, ContentAccessInvalidForFolderException {

		int memberId = member.getId();
		CatalogBO catalog = member.getCatalog();

		// Only explicit access on this folder counts. Having no access entry at all is treated as
		// a sync authorization failure.
		FolderContentAccessBO folderAccess = getSyncFolderExplicit(catalog, member, folderId);

		if (folderAccess == null) {
			int catalogId = catalog.getId();
			throw new SyncAuthorizationException(catalogId, memberId, folderId);
		}

		// The explicit content permission must be at least READ. A shortfall here raises
		// ContentAccessInvalidForFolderException, which keeps it apart from missing sync rights.
		FolderContentAccessBO.FolderPermission folderPermission = folderAccess.getExplicitFolderPermission();
		if (!folderPermission.isEqualOrGreater(FolderContentAccessBO.FolderPermission.READ)) {
			throw new ContentAccessInvalidForFolderException(member.getName(), folderId);
		}

		// The highest sync permission must also reach READ.
		FolderContentAccessBO.SyncPermission syncPermission = folderAccess.getHighestSyncPermission();
		if (!syncPermission.isEqualOrGreaterThan(FolderContentAccessBO.SyncPermission.READ)) {
			throw new SyncAuthorizationException(catalog.getId(), memberId, folderId);
		}
	}

	/**
	 * check to see if sync service is licensed
	 * @throws SyncLicenseAuthorizationException
	 */
	void checkSyncLicense() throws SyncLicenseAuthorizationException {
		// The license is queried on every call rather than cached here.
		if (!LicenseFactory.getInstance().isValidForSync()) {
			throw new SyncLicenseAuthorizationException();
		}
	}

	private MemberBO getAuthUser(String userName, CatalogBO catalog) throws SyncServiceException, CatalogNotFoundException,
		InvalidCredentialsException {
		MemberBO member;
		try {
			member = MemberTransformer.getMemberBO(MemberManager.getMemberByName(catalog.getName(), userName));
		} catch (RWDBException dbe) {
			throw new SyncServiceException(dbe);
		}
		// A user name from a token that has no member in this catalog is treated as bad
		// credentials.
		if (member == null) {
			throw new InvalidCredentialsException(userName);
		}
		return member;
	}

	private CatalogBO getCatalog(int catalogId) throws SyncServiceException, CatalogNotFoundException {
		CatalogBO catalog;
		try {
			CatalogDBO catalogDBO = ManagerFactoryImpl.getInstance().getCatalogManager().getCatalogById(catalogId);
			catalog = CatalogTransformer.getCatalogBO(catalogDBO);
		} catch (CatalogServiceException cse) {
			throw new SyncServiceException(cse);
		} catch (RWDBException dbe) {
			throw new SyncServiceException(dbe);
		}
		// A catalog id that resolves to nothing is reported as CatalogNotFoundException.
		if (catalog == null) {
			throw new CatalogNotFoundException(catalogId);
		}
		return catalog;
	}

	/**
	 * Each validateParameter call applies exactly one of these checks. Callers combine several
	 * calls to get several checks.
	 */
	private enum ValidationCheck {
		NOT_NULL_REFERENCE,
		HAS_POSITIVE_ID,
		NOT_EMPTY_STRING;
	}

	private void validateParameter(BaseDomain entity, ValidationCheck check,
								   String parameterName) throws InvalidParameterValueException {
		// Each call checks one rule only. HAS_POSITIVE_ID dereferences the entity, so callers run
		// NOT_NULL_REFERENCE on the same value first.
		if ((check == ValidationCheck.NOT_NULL_REFERENCE) && (entity == null)) {
			throw new InvalidParameterValueException(parameterName, "[null]");
		}
		// Zero is rejected along with negative ids.
		if ((check == ValidationCheck.HAS_POSITIVE_ID) && (entity.getId() <= 0)) {
			throw new InvalidParameterValueException(parameterName, "[less than 0]");
		}
	}

	private void validateParameter(int id, ValidationCheck check,
								   String parameterName) throws InvalidParameterValueException {
		if ((check == ValidationCheck.HAS_POSITIVE_ID) && (id <= 0)) {
			throw new InvalidParameterValueException(parameterName, "[less than 0]");
		}
	}

	private void validateParameter(String parameter, ValidationCheck check,
								   String parameterName) throws InvalidParameterValueException {
		// NOT_EMPTY_STRING calls isEmpty, so a null must be ruled out first by a separate
		// NOT_NULL_REFERENCE call. Strings made only of whitespace pass.
		if ((check == ValidationCheck.NOT_NULL_REFERENCE) && (parameter == null)) {
			throw new InvalidParameterValueException(parameterName, "[null]");
		}
		if ((check == ValidationCheck.NOT_EMPTY_STRING) && (parameter.isEmpty())) {
			throw new InvalidParameterValueException(parameterName, "[empty]");
		}
	}

	private void validateParameter(CatalogBO catalog) throws InvalidParameterValueException {
		validateParameter(catalog, ValidationCheck.NOT_NULL_REFERENCE, "catalog");
		validateParameter(catalog, ValidationCheck.HAS_POSITIVE_ID, "catalogId");
		// The name is required too, because folders and members are looked up by catalog name.
		if (catalog.getName() == null) {
			throw new InvalidParameterValueException("catalog name", "[null]");
		}
	}

	/**
	 * Helper class to generate (and decrypt) sync tokens. Implemented as an
	 * immutable data object.
	 */
	public static class SyncToken {
		/**
		 * A token encrypts the text "<date>:<userName>". The date uses this pattern: the year
		 * followed by the three-digit day of the year, so the 45th day prints as the year's digits
		 * then 045.
		 */
		private static final String DATE_FORMAT = "yyyyDDD";
		private String token;
		private String userName;

		/**
		 * Create a sync token for a user
		 * @param userName user name
		 * @return Sync token.
		 */
		public static SyncToken encrypt(String userName) {
			DateFormat df = new SimpleDateFormat(DATE_FORMAT);
			Date now = Calendar.getInstance().getTime();
			String nowString = df.format(now);
			// The colon written here must be the only one in the plaintext, since decrypt expects
			// exactly two parts.
			return new SyncToken(
				AesEncrypter.encrypt(nowString + ":" + userName),
				userName
			);
		}

		/**
		 * Decrypt sync token.
		 * @param token token created by a previous call to encrypt
		 * @return token processing result
		 * @throws com.rensafen.r2w.infrastructure.exception.security.InvalidSyncTokenException if the token is invalid
		 */
		public static SyncToken decrypt(String token) throws InvalidSyncTokenException {
			try {
				// Any RuntimeException from decryption or splitting is logged and turned into
				// InvalidSyncTokenException by the outer catch. Callers only ever see that one
				// exception for a token that cannot be read.
				String dec = AesEncrypter.decrypt(token);
				// The plaintext has the form date + ":" + userName, as written by encrypt.
				// StringTokenizer drops empty tokens, so a user name containing ':' gives more
				// than two parts and an empty user name gives one. The size check below rejects
				// both.
				StringTokenizer tokenizer = new StringTokenizer(dec, ":");
				List<String> parts = new ArrayList<>();
				while (tokenizer.hasMoreTokens()) {
					String part = tokenizer.nextToken();
					parts.add(part);
				}
				if (parts.size() != 2) {
					throw new InvalidSyncTokenException(token);
				}
				String createDate = parts.get(0);
				String name = parts.get(1);

				// Only whether the date part parses with DATE_FORMAT is checked; the parsed value
				// itself is not used. A new SimpleDateFormat is made per call because
				// SimpleDateFormat instances are not thread-safe and this method is static.
				DateFormat df = new SimpleDateFormat(DATE_FORMAT);
				try {
					df.parse(createDate);
				} catch (Exception e) {
					throw new InvalidSyncTokenException(token);
				}
				// The result keeps the caller's encrypted token unchanged, paired with the user
				// name read from inside it.
				return new SyncToken(token, name);
			} catch (RuntimeException re) {
				logger.warn("Error decrypting auth token", re);
				throw new InvalidSyncTokenException(token);
			}
		}

		private SyncToken(String token, String userName) {
			this.token = token;
			this.userName = userName;
		}

		public String getToken() {
			return token;
		}

		public String getUserName() {
			return userName;
		}
	}
}
