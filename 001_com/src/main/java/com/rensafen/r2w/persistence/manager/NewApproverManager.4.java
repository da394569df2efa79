package com.rensafen.r2w.persistence.manager;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.FolderBO;
import com.rensafen.r2w.domain.bo.FolderContentAccessBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.NewApproverActionItemBO;
import com.rensafen.r2w.domain.bo.NewApproverTemplateBO;
import com.rensafen.r2w.domain.bo.VersionBO;
import com.rensafen.r2w.domain.dbo.MemberDBO;
import com.rensafen.r2w.domain.dto.NewApproverParticipantDTO;
import com.rensafen.r2w.domain.transformer.CatalogTransformer;
import com.rensafen.r2w.domain.transformer.FolderTransformer;
import com.rensafen.r2w.domain.transformer.MemberTransformer;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.security.AuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ContentAccessInvalidForFolderException;
import com.rensafen.r2w.infrastructure.exception.security.CopyContentAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.MoveContentAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.ApproverItemInvalidException;
import com.rensafen.r2w.infrastructure.exception.service.CollisionFoundInDestinationFolderException;
import com.rensafen.r2w.infrastructure.exception.service.CopyFolderException;
import com.rensafen.r2w.infrastructure.exception.service.DocumentServiceException;
import com.rensafen.r2w.infrastructure.exception.service.FolderServiceException;
import com.rensafen.r2w.infrastructure.exception.service.NewApproverInvalidArgumentException;
import com.rensafen.r2w.infrastructure.exception.service.NewApproverServiceException;
import com.rensafen.r2w.infrastructure.exception.service.NewInvalidApproverConstantException;
import com.rensafen.r2w.infrastructure.exception.service.PublicationServiceException;
import com.rensafen.r2w.infrastructure.exception.service.VersionServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.dao.FolderDAO;
import com.rensafen.r2w.persistence.dao.MemberDAO;
import com.rensafen.r2w.persistence.dao.NewApproverDAO;
import com.rensafen.r2w.service.AuthorizationService;
import com.rensafen.r2w.service.NewApproverConstants;
import com.rensafen.r2w.service.VersionConstants;
import com.rensafen.r2w.spring.annotation.Manager;
import java.util.List;

@Manager
public class NewApproverManager extends RWCacheManager {

	private static Logger logger = LoggerFactory.getRegisteredLogger(NewApproverManager.class, "(C) Copyright 2014 Example Software Ltd., Sampletown", "$Id$"); //$NON-NLS-1$
	private final RWDBHandler rwdbHandler = new RWDBHandler();
	private final NewApproverDAO approverDAO = new NewApproverDAO();

	

	public List<NewApproverActionItemBO>getActionItemsByVersion(CatalogBO catalog, int versionId, int executorId) throws NewApproverServiceException,
			ApproverItemInvalidException {

		// Declared outside the try so the finally block can close it whatever happens inside.
		R2WConnection conn = null;
		List<NewApproverActionItemBO> actionItems = null;
		try {
			conn = rwdbHandler.getCatalogConnection(catalog.getId());
			actionItems = approverDAO.getActionItemsByVersion(conn, versionId, executorId);
			
			return actionItems;
		} catch (RWDBSQLException e) {
			logger.error("getActionItemsByUser failed", e); //$NON-NLS-1$
			throw new NewApproverServiceException(e);
		} catch (RWDataSourceException e) {
			logger.error("getActionItemsByUser failed", e); //$NON-NLS-1$
			throw new NewApproverServiceException(e);
		} catch (NewApproverServiceException e) {
			logger.error("getActionItemsByUser failed", e); //$NON-NLS-1$
			throw new NewApproverServiceException(e);
		} finally {

			BaseDB.quietCloseConnection(conn);
		}
		
	}
	
	public NewApproverActionItemBO getActionItemByVersionAndMember(CatalogBO catalog, int versionId, MemberBO member) throws NewApproverServiceException,
	ApproverItemInvalidException {
		long startTime = System.currentTimeMillis();
		logger.debug("ActionItems: Entered getActionItemByVersionAndMember... parameters: catalog: " + catalog + " versionId: " + versionId + " member: " + member);

		R2WConnection conn = null;
		NewApproverActionItemBO actionItem = null;
		List<NewApproverActionItemBO> actionItems = null;
		try {
			logger.debug("ActionItems: getting connection");
			conn = rwdbHandler.getCatalogConnection(catalog.getId());
			logger.debug("ActionItems: got connection");

			// Super approvers and super admins see every action item for the version. Only the
			// first one returned is used, and an empty or null result leaves the item null.
			if (isSuperApprover(member) || member.getRole().isSuperAdmin()) {
				logger.debug("ActionItems: member is superApprover or superAdmin");
				logger.debug("ActionItems: calling approverDAO.getActionItemsByVersion...");
				actionItems = approverDAO.getActionItemsByVersion(conn, versionId, member.getId());
				logger.debug("ActionItems: done call to approverDAO.getActionItemsByVersion");
				if (actionItems != null && actionItems.size() > 0) {
					actionItem = actionItems.get(0);
				}

			}else{
				
				// Only the associated member ids are checked here, not the member's own id alone.
				// The member's own id is still passed separately to the DAO call.
				List<Integer> memberIds = FolderDAO.getAllAssociatedMembersIDs(conn,member.getId(), false);
				
				// Query the associated members in batches of at most 100 ids
				int increment = 100;
				int fromIndex = 0;
				int toIndex = 0;
				int size = memberIds.size();
				// The ids are queried in windows of at most 100. For example, 250 ids give the
				// ranges [0,100), [100,200) and [200,250). If the list is empty the loop never
				// runs and the method returns null.
				while (fromIndex < size) {
					
					toIndex = fromIndex + increment;
					// Clamps the last window to the list size, so subList never goes past the end.
					toIndex = (toIndex < size) ? toIndex : size;
					
					List<Integer> subList = memberIds.subList(fromIndex, toIndex);
					
					actionItem = approverDAO.getActionItemByVersionAndMember(conn, versionId, subList, member.getId());
					
					// Stops at the first window that yields an item, so later windows are not
					// queried.
					if (actionItem != null) {
						break;
					}
					
					// Moves on to the next window. The windows never overlap.
					fromIndex = toIndex;
					
				}
				
				
			}

		} catch (RWDBSQLException e) {
			logger.error("getActionItemsByUser failed", e); //$NON-NLS-1$
			throw new NewApproverServiceException(e);
		} catch (RWDataSourceException e) {
			logger.error("getActionItemsByUser failed", e); //$NON-NLS-1$
			throw new NewApproverServiceException(e);
		} catch (NewApproverServiceException e) {
			logger.error("getActionItemsByUser failed", e); //$NON-NLS-1$
			throw new NewApproverServiceException(e);
		} finally {

			BaseDB.quietCloseConnection(conn);
		}

		
		return actionItem;
	}



	/**
	 * Validate an actionItem to see if it can be processed by the current
	 * execution context, so the whole operation can be halted if one of the
	 * preconditions is not met.
	 * 
	 * @param catalog
	 *            the catalog the action item belongs to
	 * @param approverActionItem
	 *            action item to be validated
	 * @throws ContentAccessInvalidForFolderException 
	 * @throws FolderServiceException 
	 * @throws VersionServiceException 
	 * @throws AuthorizationException 
	 */
	private void validateActionItem(CatalogBO catalog, NewApproverActionItemBO approverActionItem)
			throws NewApproverServiceException, AuthorizationException, VersionServiceException, FolderServiceException, PublicationServiceException, ApproverItemInvalidException, CollisionFoundInDestinationFolderException, CopyFolderException {

		AuthorizationService authService = new AuthorizationService();

		// First get the template corresponding to the passed in action item and
		// check it's validity.
		NewApproverTemplateBO approverTemplate = getApproverTemplateByDetailId(catalog.getId(), approverActionItem.getApproverTemplateDetailId());
		// A template that is missing or has a non-positive id makes the item unprocessable.
		if (approverTemplate == null || approverTemplate.getId() <= 0) {
			throw new ApproverItemInvalidException();
		}

		boolean isTerminatingAction = false;
		// Is this the last Action that will be taken for this
		// approver action item? Then we need to perform the publication
		// actions.
		if (approverTemplate.getParticipants().size() == approverActionItem.getOrdinal()) {

			// Is this an accept or a reject?
			if (approverActionItem.getAction() == NewApproverConstants.Action.ACCEPT.getId() || approverActionItem.getAction() == NewApproverConstants.Action.REJECT.getId()) {
				isTerminatingAction = true;
			}

		} else {

			// Is this a rejection of the item? It's a terminating
			// action in that case.
			if (approverActionItem.isReject()) {
				isTerminatingAction = true;
			}

		}

		// If it's a terminating action then we need to check the
		// publication action.
		if (isTerminatingAction) {

			// Check publication action
			int publicationAction = approverActionItem.getActionPerformed();
			int actionFolderId = -1;
			// Publication checks run only when the item overrides the template's publication
			// action with something other than DEFAULT. Otherwise the method returns without
			// further checks.
			if (approverActionItem.isPublicationActionOverwritten()
					&& publicationAction != NewApproverConstants.PublicationAction.DEFAULT.getId()) {

				// Uses the ordinal minus one as the index, matching the 1-based ordinal tested
				// above.
				NewApproverParticipantDTO participantDTO =
						approverTemplate.getParticipants().get(approverActionItem.getOrdinal() - 1);

				MemberBO participant = null;
				MemberBO executor = null;
				try {
					participant = MemberTransformer.getMemberBO(MemberManagerFactory.getInstance().getMemberById(catalog.getId(), participantDTO.getMemberId()));
					executor = MemberTransformer.getMemberBO(MemberManagerFactory.getInstance().getMemberById(catalog.getId(), approverActionItem.getExecutorId()));
				} catch (RWDataSourceException e1) {
					throw new ApproverItemInvalidException(e1);
				} catch (RWDBSQLException e1) {
					throw new ApproverItemInvalidException(e1);
				}
				// A missing or non-positive member id makes the whole item invalid, not just the
				// publication step.
				if (participant == null || participant.getId() <= 0) {
					throw new ApproverItemInvalidException();
				}
				if (executor == null || executor.getId() <= 0) {
					throw new ApproverItemInvalidException();
				}


				if (publicationAction != NewApproverConstants.PublicationAction.DEFAULT.getId()) {
					// Copy needs both the copy-to-folder right and the view-content right. Move
					// needs the move right and the view-content right.
					if (publicationAction == NewApproverConstants.PublicationAction.COPY_TO_FOLDER.getId()
							&& !(authService.isAuthorizedForApproverCopyToFolderAction(executor) && authService.isAuthorizedToViewContent(executor))) {
						throw new CopyContentAuthorizationException(executor.getName());
					} else if (publicationAction == NewApproverConstants.PublicationAction.MOVE_TO_FOLDER.getId()
							&& !(authService.isAuthorizedToMoveContent(executor) && authService.isAuthorizedToViewContent(executor))) {
						throw new MoveContentAuthorizationException(executor.getName());
					}
				}

				// Is it a copy or move action? Then we also need to check
				// the validity of the copy or move action

				// First retrieve source folder
				FolderBO sourceFolder = null;
				FolderBO destinationFolder = null;

				try {
					// The source folder is the one holding the item's version. Lookup failures are
					// reported as an invalid item.
					sourceFolder = FolderTransformer.getFolderBO(FolderManager.getFolderByVersionId(catalog.getId(), approverActionItem.getVersionId()));
				} catch (RWDBSQLException e1) {
					throw new ApproverItemInvalidException(e1);
				} catch (RWDataSourceException e1) {
					throw new ApproverItemInvalidException(e1);
				}

				// Let's check whether the destination folder is valid if
				// the action is Copy or Move
				if (publicationAction == NewApproverConstants.PublicationAction.COPY_TO_FOLDER.getId() || publicationAction ==
						NewApproverConstants.PublicationAction.MOVE_TO_FOLDER.getId()) {
					actionFolderId = approverActionItem.getActionFolderId();
					// Copy and move need a positive destination folder id. Zero or a negative id
					// is rejected before any lookup.
					if (actionFolderId <= 0) {
						throw new ApproverItemInvalidException();
					}

					try {
						destinationFolder = FolderTransformer.getFolderBO(FolderManager.getFolder(catalog.getName(), actionFolderId));
						if (destinationFolder == null) {
							throw new ApproverItemInvalidException();
						}

						// Check for valid folders
						if (destinationFolder.isR2WRoot() || destinationFolder.isRoot() ||
								destinationFolder.isPersonalRoot() || destinationFolder.isSmartFolderRoot()) {
							throw new ApproverItemInvalidException();
						}
					} catch (RWDBSQLException e) {
						throw new ApproverItemInvalidException(e);
					} catch (RWDataSourceException e) {
						throw new ApproverItemInvalidException(e);
					}



				}

				// A copy or move into the folder the version already lives in is refused.
				if (sourceFolder != null && destinationFolder != null && sourceFolder.getId() == destinationFolder.getId()) {
					throw new CopyFolderException(sourceFolder.getName(), destinationFolder.getName());
				}

				// The user performing the action has to have access rights
				// for both folders or have enough
				// privileges to manage all content
				if (publicationAction != NewApproverConstants.PublicationAction.DEFAULT.getId()) {
					if (publicationAction == NewApproverConstants.PublicationAction.COPY_TO_FOLDER.getId() ||
							publicationAction == NewApproverConstants.PublicationAction.MOVE_TO_FOLDER.getId()) {

						FolderContentAccessBO sourceFolderContentAccess = null;
						FolderContentAccessBO destinationFolderContentAccess = null;

						// Retrieve folder contentaccess of source folder
						sourceFolderContentAccess = FolderManager.getFolderAccessForFolder(catalog.getId(), sourceFolder.getId(), executor.getId());
						// Retrieve folder contentaccess of destination folder
						destinationFolderContentAccess = FolderManager.getFolderAccessForFolder(catalog.getId(), destinationFolder.getId(), executor.getId());


						// Reading the source folder is allowed either by the role's global view
						// right or by read access on that folder.
						if (!executor.getRole().isAuthorizedToViewContent()
								&& !sourceFolderContentAccess.hasReadAccess()) {
							throw new ContentAccessInvalidForFolderException(executor.getName(), sourceFolder.getPath());
						}
						// Copy needs write access on the destination, unless the role may manage
						// all content.
						if (publicationAction == NewApproverConstants.PublicationAction.COPY_TO_FOLDER.getId()
								&& !executor.getRole().isAuthorizedToManageAllContent()
								&& !destinationFolderContentAccess.hasWriteAccess()) {
							throw new ContentAccessInvalidForFolderException(executor.getName(), destinationFolder.getPath());
						}
						// Move needs full control on the source and write access on the
						// destination, unless the executor may manage all content.
						if (publicationAction == NewApproverConstants.PublicationAction.MOVE_TO_FOLDER.getId() &&
								!authService.isAuthorizedToManageAllContent(executor) &&
								!sourceFolderContentAccess.hasFullControlAccess()) {
							throw new MoveContentAuthorizationException(executor.getName());
						}
						if (publicationAction == NewApproverConstants.PublicationAction.MOVE_TO_FOLDER.getId() &&
								!authService.isAuthorizedToManageAllContent(executor) &&
								!destinationFolderContentAccess.hasWriteAccess()) {
							throw new MoveContentAuthorizationException(executor.getName());
						}

					}
				}

				int versionId = approverActionItem.getVersionId();
				boolean hasCollision = false;
				// Collisions are only checked when a destination folder was resolved, which means
				// copy or move.
				if (null != destinationFolder) {
					hasCollision = VersionManager.hasCollision(catalog, executor, versionId, 
							destinationFolder.getPath());


					// A name collision is tolerated only when the item says how to resolve it. An
					// unset resolution throws.
					if (hasCollision && 
							approverActionItem.getCollisionResolution() == VersionConstants.CollistionResolution.NOT_SET.getId()) {
						throw new CollisionFoundInDestinationFolderException(destinationFolder.getName());
					}

				}

			}// publicationAction Overwritten
		}// terminating action

	}

	public void processActionItems(CatalogBO catalog, MemberBO member, NewApproverActionItemBO approverActionItem, List<Integer> memberIds) throws NewApproverServiceException,
			NewApproverInvalidArgumentException, AuthorizationException, NewInvalidApproverConstantException, VersionServiceException, FolderServiceException,
			PublicationServiceException, DocumentServiceException, ApproverItemInvalidException, CollisionFoundInDestinationFolderException, CopyFolderException {
	
		long startTime = System.currentTimeMillis();
		logger.debug("ActionItems: Entered processActionItems... parameters: catalog: " + catalog + " member: " + member + " approverActionItem: " + approverActionItem + " memberIds: " + memberIds);
		
		R2WConnection conn = null;
		try {
			conn = rwdbHandler.getCatalogConnection(catalog.getId());

			
			int versionId;
			VersionBO version;

			String comment;
			boolean actionOnBehalfOf = false;
			
			int pendingParticipant = approverActionItem.getPendingParticipant();
			MemberBO currentParticipantMember = MemberTransformer.getMemberBO(MemberManagerFactory.getInstance().getMemberById(catalog.getId(), pendingParticipant));
			
			// Only a super approver may act on behalf of others. For everyone else the per-member
			// loop below is skipped, and only the version status is rechecked.
			if (isSuperApprover(member)) {//approver is a super approver
								
				// A pending user participant is always acted for directly.
				if (currentParticipantMember.isUser()) { //pendingParticipant is a user
					
					actionOnBehalfOf = true;
					
				}
				
				if (!actionOnBehalfOf) { //pendingParticipant is not user
					
					logger.debug("ActionItems: calling getAllMembersOfGroupTakeAction...");
					boolean allMembersOfGroupTakeAction = approverDAO.getAllMembersOfGroupTakeAction(conn, approverActionItem.getApproverRuleId(),
							approverActionItem.getPendingParticipant(), approverActionItem.getOrdinal());
					logger.debug("ActionItems: done calling getAllMembersOfGroupTakeAction...");
					
					// For a group participant, the super approver acts for it if all members must
					// take action, or if at least one member is required.
					if (allMembersOfGroupTakeAction) {//all members of group take action
						
						actionOnBehalfOf = true;
						
					}else{//not all members of group take action
						
						logger.debug("ActionItems: calling getMinimumMembersOfGroupToTakeAction...");
						int minMembersOfGroupToTakeAction = approverDAO.getMinimumMembersOfGroupToTakeAction(conn, approverActionItem.getApproverRuleId(),
								approverActionItem.getPendingParticipant(), approverActionItem.getOrdinal());
						logger.debug("ActionItems: done call to getMinimumMembersOfGroupToTakeAction...");
						
						if (minMembersOfGroupToTakeAction>=1) {
							
							actionOnBehalfOf = true;
							
						}
						
					}
					
				}
				
				
			}
			
			if (actionOnBehalfOf) {


				int approverRuleId = approverActionItem.getApproverRuleId();

				MemberDBO aMember;
				// Each listed member's action item in this rule gets the super approver's
				// decision. The super approver is recorded as executor, and the comment is
				// prefixed to show on whose behalf the action was taken. Ids with no item, or an
				// item with a non-positive id, are skipped.
				for (Integer integer : memberIds) {
					int memberId = integer;
					aMember = MemberDAO.getMemberById(conn, memberId, CatalogTransformer.getCatalogDBO(catalog));

					logger.debug("ActionItems: calling getActionItemForMember...");
					NewApproverActionItemBO actionItem = approverDAO.getActionItemForMember(conn, approverRuleId, memberId);
					logger.debug("ActionItems: done call to getActionItemForMember...");
					
					if (actionItem != null && actionItem.getId()>0) {

						
						actionItem.setAction (approverActionItem.getAction());
						actionItem.setDisplayStatus(approverActionItem.getDisplayStatus());
						comment = "SuperApprover : "+member.getName()+" taking action on behalf of "+aMember.getName()+".";
						actionItem.setComment(comment+" "+approverActionItem.getComment());
						actionItem.setCcEmailAddresses(approverActionItem.getCcEmailAddresses());
						actionItem.setCustomStatusCode(approverActionItem.getCustomStatusCode());
						actionItem.setExecutorId(member.getId());
						actionItem.setActionRecipientId(approverActionItem.getActionRecipientId());
						processActionItem(catalog, actionItem);
						
					}
					
					
				}
				

			}
			// The version is re-read only after all items have been processed, so that their
			// effect on its pending state is seen.
			versionId = approverActionItem.getVersionId();
			logger.debug("ActionItems: calling getVersionById...");
			version = VersionManager.getVersionById(conn, versionId);
			logger.debug("ActionItems: done call to getVersionById...");

			// Marks the version approved once it is no longer pending and was not rejected.
			if (!version.isPending() && version.getApproverStatus() != NewApproverConstants.Status.REJECTED.getId()) {

				logger.debug("ActionItems: calling updateVersiontoApprovedStatus...");
				approverDAO.updateVersiontoApprovedStatus(conn, versionId);
				logger.debug("ActionItems: done calling updateVersiontoApprovedStatus...");
			}

		} catch (RWDBSQLException e) {
			logger.error("processActionItems failed", e); //$NON-NLS-1$
			throw new NewApproverServiceException(e);
		} catch (RWDataSourceException e) {
			logger.error("processActionItems failed", e); //$NON-NLS-1$
			throw new NewApproverServiceException(e);
		} finally {

			// The connection is closed on every path, including failures.
			BaseDB.quietCloseConnection(conn);
			logger.debug("ActionItems: Exiting processActionItems... time to execute: "
					+ (System.currentTimeMillis() - startTime) + "ms");
		}
		
		
	}
	
	public boolean isAllGroupMembersToApprove(CatalogBO catalog, MemberBO authorizedUser, int actionItemId) throws NewApproverServiceException, ApproverItemInvalidException {
		
		boolean result = false;
		R2WConnection catalogConnection = null;
		try {

			catalogConnection = rwdbHandler.getCatalogConnection(catalog.getId());
			// Database errors are logged but not rethrown here, so the caller gets false on
			// failure.
			NewApproverActionItemBO approverActionItem = getActionItemById(catalog, actionItemId, authorizedUser.getId());
			
			result = enforceMembersOfGroupTakeAction(catalogConnection, approverActionItem);
			
		} catch (RWDBSQLException e) {
			logger.error(e.getMessage(), e);
		} catch (RWDataSourceException e) {
			logger.error(e.getMessage(), e);
		} finally {
			
			BaseDB.quietCloseConnection(catalogConnection);
		}
		
		return result;
	}

	
}
