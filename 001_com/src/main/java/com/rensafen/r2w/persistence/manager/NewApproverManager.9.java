package com.rensafen.r2w.persistence.manager;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.FolderContentAccessBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.NewApproverActionItemBO;
import com.rensafen.r2w.domain.bo.NewApproverRuleBO;
import com.rensafen.r2w.domain.bo.NewApproverTemplateBO;
import com.rensafen.r2w.domain.bo.VersionBO;
import com.rensafen.r2w.domain.dto.NewApproverParticipantDTO;
import com.rensafen.r2w.domain.transformer.CatalogTransformer;
import com.rensafen.r2w.domain.transformer.MemberTransformer;
import com.rensafen.r2w.domain.transformer.NewApproverTransformer;
import com.rensafen.r2w.domain.transformer.RoleTransformer;
import com.rensafen.r2w.infrastructure.exception.data.InvalidRoleException;
import com.rensafen.r2w.infrastructure.exception.data.MissingDatabaseTypeException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.security.ContentAccessInvalidForFolderException;
import com.rensafen.r2w.infrastructure.exception.service.ApproverItemInvalidException;
import com.rensafen.r2w.infrastructure.exception.service.FolderServiceException;
import com.rensafen.r2w.infrastructure.exception.service.InvalidArgumentException;
import com.rensafen.r2w.infrastructure.exception.service.InvalidVersionIdException;
import com.rensafen.r2w.infrastructure.exception.service.MemberServiceException;
import com.rensafen.r2w.infrastructure.exception.service.NewApproverServiceException;
import com.rensafen.r2w.infrastructure.exception.service.NewApproverTransformException;
import com.rensafen.r2w.infrastructure.exception.service.PublicationServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.dao.ApproverDAO;
import com.rensafen.r2w.persistence.dao.FolderDAO;
import com.rensafen.r2w.persistence.dao.NewApproverDAO;
import com.rensafen.r2w.service.AuthorizationService;
import com.rensafen.r2w.service.NewApproverConstants;
import com.rensafen.r2w.spring.annotation.Manager;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Manager
public class NewApproverManager extends RWCacheManager {

	private static Logger logger = LoggerFactory.getRegisteredLogger(NewApproverManager.class,
			"(C) Copyright 2014 Example Software Ltd., Sampletown",
			"$Id$");

	private final RWDBHandler rwdbHandler = new RWDBHandler();
	private final NewApproverDAO approverDAO = new NewApproverDAO();
	private final VersionManager versionManager = new VersionManager();
	/**
	 * Only stored here and read back through its getter.
	 */
	private boolean dontEmail = false;

	/**
	 * The connection is closed in finally on every path. The empty BO set up before the try is
	 * what gets replaced by the DAO result.
	 */
	public NewApproverActionItemBO getActionItemById(CatalogBO catalog, int actionItemId, int executorId) throws NewApproverServiceException, ApproverItemInvalidException {
		long start = System.currentTimeMillis();
		
		logger.debug("ActionItems: Entered getActionItemById... parameters: catalog: " + catalog + " actionItemId: " + actionItemId + " executorId: " + executorId); 
	
		R2WConnection conn = null;
		NewApproverActionItemBO actionItem = new NewApproverActionItemBO();

		try {
			logger.debug("ActionItems: getting connection");
			conn = rwdbHandler.getCatalogConnection(catalog.getId());
			logger.debug("ActionItems: retrieved connection");
			logger.debug("ActionItems: calling approverDAO.getActionItemById...");

			actionItem = approverDAO.getActionItemById(conn, actionItemId, executorId);
			
			logger.debug("ActionItems: done call to approverDAO.getActionItemById...");
			
		} catch (RWDBSQLException e) {
			
			logger.error("getActionItemById failed", e);
			throw new NewApproverServiceException(e);

		} catch (RWDataSourceException e) {
			
			logger.error("getActionItemById failed", e);
			throw new NewApproverServiceException(e);
		} finally {
			// quietCloseConnection is also reached when getting the connection failed, so conn may
			// still be null here.
			BaseDB.quietCloseConnection(conn);
		}

		logger.debug("ActionItems: Exiting getActionItemById... " + (System.currentTimeMillis() - start) + "ms");
		return actionItem;
	}
	
	public boolean isForwardedRecipient(CatalogBO catalog, int approverRuleId, int memberId) throws NewApproverServiceException {
		
		R2WConnection conn = null;
		boolean result = false;
		
		try {
			conn = rwdbHandler.getCatalogConnection(catalog.getId());
			result = approverDAO.isForwardedRecipient(conn, catalog, approverRuleId, memberId);
			
		} catch (RWDBSQLException e) {
			
			logger.error("isForwardedRecipient failed", e);
			throw new NewApproverServiceException(e);

		} catch (RWDataSourceException e) {
			
			logger.error("isForwardedRecipient failed", e);
			throw new NewApproverServiceException(e);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}	
		return result;
	}
	
	/**
	 * Publishing actions are allowed only when no approval steps remain, that is, when the step
	 * count is exactly 0.
	 */
	public boolean isPubActionAllowed(CatalogBO catalog, int approverRuleId) throws NewApproverServiceException {

		R2WConnection conn = null;

		try {
			conn = rwdbHandler.getCatalogConnection(catalog.getId());
			int stepsLeft = approverDAO.getNumberOfApprovalStepsLeft(conn, catalog, approverRuleId);
			return stepsLeft == 0;
		} catch (RWDBSQLException e) {
			
			logger.error("isPubActionMoveToFolderAllowed failed", e);
			throw new NewApproverServiceException(e);

		} catch (RWDataSourceException e) {
			
			logger.error("isPubActionMoveToFolderAllowed failed", e);
			throw new NewApproverServiceException(e);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}	

	}

	/**
	 * Superapprovers may always override. Otherwise the template comes from the rule or, if the
	 * rule has none, is loaded by rule id. The ordinal is 1-based: ordinal 2 reads
	 * participants.get(1). An ordinal past the list size, or a missing template or list, gives
	 * false.
	 */
	public boolean canParticipantOverridePubAction(CatalogBO catalog, int approverRuleId, int memberId, int ordinal) throws NewApproverServiceException {

		NewApproverTemplateBO approverTemplate = null;

		try {
			MemberBO member = MemberTransformer.getMemberBO(MemberManagerFactory.getInstance().getMemberById(catalog.getId(), memberId));
			
			if(isSuperApprover(member)) {
				return true;
			}
			else {

				NewApproverRuleBO approverRule = getApproverRuleById(catalog, approverRuleId);
				if(approverRule.getApproverTemplate() == null) {
					approverTemplate = getApproverTemplateByApproverRuleId(catalog, approverRuleId);
				}
				else {
					approverTemplate = approverRule.getApproverTemplate();
				}

				// The size check only guards the upper end, so an ordinal of 0 or less reaches get
				// with a negative index.
				if(approverTemplate != null && approverTemplate.getParticipants() != null && approverTemplate.getParticipants().size() >= ordinal && approverTemplate.getParticipants().get(ordinal-1) != null) {

					NewApproverParticipantDTO participant = approverTemplate.getParticipants().get(ordinal-1);

					// Only the participant at that ordinal takes its own canOverride flag. A
					// different member at that position gets true.
					if(participant != null && participant.getMemberId() == memberId) {
						return participant.isCanOverride();
					}
					else if (participant == null || participant.getMemberId() == memberId) {
						return false;
					}
					else {
						return true;
					}
				}
				else {
					return false;
				}
			}

		} catch (RWDataSourceException e) {
			logger.error("Error in canParticipantOverridePubAction", e);
			throw new NewApproverServiceException();
		} catch (RWDBSQLException e) {
			logger.error("Error in canParticipantOverridePubAction", e);
			throw new NewApproverServiceException();
		}
	}

	private NewApproverTemplateBO getApproverTemplateByApproverRuleId(CatalogBO catalog, int approverRuleId) throws NewApproverServiceException {

		R2WConnection conn = null;
		NewApproverTemplateBO approverTemplate = null;

		try {
			conn = rwdbHandler.getCatalogConnection(catalog.getId());
			approverTemplate = NewApproverTransformer.getApproverTemplateBO(approverDAO.getApproverTemplateByApproverRuleId(conn, catalog, approverRuleId));

		} catch (RWDBSQLException e) {
			
			logger.error("getApproverTemplateByApproverRuleId failed", e);
			throw new NewApproverServiceException(e);

		} catch (RWDataSourceException e) {
			
			logger.error("getApproverTemplateByApproverRuleId failed", e);
			throw new NewApproverServiceException(e);

		} catch (NewApproverTransformException e) {
			
			logger.error("getApproverTemplateByApproverRuleId failed", e);
			throw new NewApproverServiceException(e);

		} finally {
			BaseDB.quietCloseConnection(conn);
		}

		return approverTemplate;
	}

	/**
	 * One member lookup per participant, kept in participant order. The participant list must not
	 * be null.
	 */
	public List<MemberBO> getMembersByApproverTemplate(int catalogId, NewApproverTemplateBO approverTemplate) throws RWDataSourceException, RWDBSQLException {
		
		List<MemberBO> members = new ArrayList<>();
		List<NewApproverParticipantDTO> participants = approverTemplate.getParticipants();
		for (NewApproverParticipantDTO newApproverParticipantDTO : participants) {
			members.add(MemberTransformer.getMemberBO(MemberManagerFactory.getInstance().getMemberById(catalogId, newApproverParticipantDTO.getMemberId())));
		}
		return members;
	}
	
	/**
	 * True when the member, or any group it belongs to, still has something to act on for this
	 * version. The first id that matches ends the loop, so the order of groupIds decides which
	 * rule applies. An empty group list returns false.
	 */
	public boolean isMemberHavingPendingActionItem(CatalogBO catalog, int versionId, int memberId, int pendingParticipant, int actualParticipant, Map<Integer, Integer> delegates, Map<Integer, Integer> forward) throws NewApproverServiceException {

		R2WConnection conn = null;
		boolean result = false;
		
		try {
			conn = rwdbHandler.getCatalogConnection(catalog.getId());
			
			// A local DAO is used here, hiding the field of the same name.
			NewApproverDAO approverDAO = new NewApproverDAO();
			
			// This list of ids drives the loop. The per-id checks below use memberId, not the loop
			// id, so they repeat the same queries once for each group.
			List<Integer> groupIds = FolderDAO.getAllAssociatedMembersIDs(conn, memberId, false);
			
			for (Integer id : groupIds) {
				
				// A match here is the actual participant, any delegator or delegate, or a member
				// something was forwarded to. It returns without reaching the hold, reply,
				// delegate and action-item checks below.
				if (id == actualParticipant || (delegates != null && (delegates.containsKey(id) || delegates.containsValue(id))) || (forward != null && forward.containsValue(id))) {
					
					// For the actual participant, a version on hold counts as pending only for the
					// member who placed the hold. If the version is not on hold and the
					// participant forwarded the item away, it is not pending for them.
					if (id == actualParticipant) {
						//old style 'Hold' determined by actionitem status
						boolean isActionItenInHoldState = ApproverDAO.isActionItenInActionState(conn, NewApproverConstants.Action.HOLD.getId() , versionId);
						if(isActionItenInHoldState) {
							boolean isActionOnHoldByMember = ApproverDAO.memberHasTakenAction(conn, NewApproverConstants.Action.HOLD.getId() , versionId, memberId);
							if(!isActionOnHoldByMember) {
								//we must be waiting for someone else to take an action
								return result;
							}
						}
						else if (forward != null && forward.containsKey(id)){
							return result;
						}
					}
					result = true;
					return result;
				}
				// The later checks run only when the id matched none of the roles above. Each one
				// is enough on its own to report a pending item.
				boolean isActionOnHoldByMember = ApproverDAO.memberHasTakenAction(conn, NewApproverConstants.Action.HOLD.getId() , versionId, memberId);
				if(isActionOnHoldByMember) {
					result = true;
					return result;
				}
				
				boolean isActionRepliedToMember = ApproverDAO.isActionRecepientInActionState(conn, NewApproverConstants.Action.REPLY.getId(), versionId, memberId);
				if(isActionRepliedToMember) {
					result = true;
					return result;
				}

				boolean isActionAutoDelegatedToMember = ApproverDAO.isActionRecepientInActionState(conn, NewApproverConstants.Action.DELEGATE.getId(), versionId, memberId);
				if(isActionAutoDelegatedToMember) {
					result = true;
					return result;
				}
				
				int actionItemId = approverDAO.getActionItemIdForUserAndVersion(conn, versionId, memberId);
				
				logger.debug("ActionItems: value of actionItemId retrieved: " + actionItemId);
				
				// An id of 0 or below means no action item exists for this member and version.
				if (actionItemId > 0) {
					
					NewApproverActionItemBO actionItem = approverDAO.getActionItemById(conn, actionItemId, memberId);
					
					logger.debug("ActionItems: retrieved the action item as: " + actionItem);
					
					// An item that exists but is not yet accepted still counts as pending. A null
					// item does not count.
					if (actionItem != null && !actionItem.isAccept()) {
						logger.debug("ActionItems: actionItem has not been accepted - assuming more action required");
						
						result = true;
						return result;
					}
				}

			}

		} catch (RWDBSQLException e) {

			logger.error("getApproverTemplateByApproverRuleId failed", e);
			throw new NewApproverServiceException(e);

		} catch (RWDataSourceException e) {

			logger.error("getApproverTemplateByApproverRuleId failed", e);
			throw new NewApproverServiceException(e);

		}catch (ApproverItemInvalidException e) {

			logger.error("isMemberHavingPendingActionItem failed", e);
			throw new NewApproverServiceException(e);

		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		return result;
	}
	
	/**
	 * Any lookup or role failure is logged and treated as not a superapprover, so errors deny the
	 * override path instead of being thrown.
	 */
	private boolean isSuperApprover(MemberBO authorizedUser) {

		try {

			// Authorizations are merged before the check, so the superapprover right can come from
			// the member's own grants or its merged ones.
			MemberBO member = MemberTransformer.getMemberBO(MemberManager.getMemberWithMergedAuthorizationsById(CatalogTransformer.getCatalogDBO(authorizedUser.getCatalog()), MemberTransformer.getMemberDBO(authorizedUser)));

			AuthorizationService authService = new AuthorizationService();
			boolean isSuperApprover = authService.isAuthorizedAsSuperApprover(member);
			return isSuperApprover;

		} catch (RWDataSourceException e) {

			logger.error(e.getMessage(), e);

		} catch (RWDBSQLException e) {

			logger.error(e.getMessage(), e);

		} catch (MemberServiceException e) {

			logger.error(e.getMessage(), e);

		} catch (InvalidRoleException e) {

			logger.error(e.getMessage(), e);

		}

		return false;
	}
	
	
	public boolean isVersionPendingByDocumentId(CatalogBO catalog, int docId) throws NewApproverServiceException {

		R2WConnection conn = null;
		boolean isVersionPending = false;

		try {
			conn = rwdbHandler.getCatalogConnection(catalog.getId());
			isVersionPending = approverDAO.isVersionPendingByDocumentId(conn, catalog, docId);
			
		} catch (RWDBSQLException e) {

			logger.error("isVersionPendingByDocumentId failed", e);
			throw new NewApproverServiceException(e);

		} catch (RWDataSourceException e) {

			logger.error("isVersionPendingByDocumentId failed", e);
			throw new NewApproverServiceException(e);
			
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		return isVersionPending;
	}
	
	public boolean isVersionPending(CatalogBO catalog, int versionId) throws NewApproverServiceException {

		R2WConnection conn = null;
		boolean isVersionPending = false;

		try {
			conn = rwdbHandler.getCatalogConnection(catalog.getId());
			isVersionPending = approverDAO.isVersionPending(conn, catalog, versionId);

		} catch (RWDBSQLException e) {

			logger.error("isVersionPending failed", e);
			throw new NewApproverServiceException(e);

		} catch (RWDataSourceException e) {

			logger.error("isVersionPending failed", e);
			throw new NewApproverServiceException(e);

		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		return isVersionPending;
	}

	/**
	 * Checks the folder first. Subfolders are checked only when doSubFolderCheck is set and the
	 * folder itself has nothing pending. The first hit stops the search.
	 */
	public boolean doesFolderHavePendingActionItems(CatalogBO catalog, int folderId, boolean doSubFolderCheck) throws NewApproverServiceException, MissingDatabaseTypeException {

		R2WConnection conn = null;
		boolean result = false;
		
		try {
			conn = rwdbHandler.getCatalogConnection(catalog.getId());
			result = approverDAO.doesFolderHavePendingActionItems(conn, catalog, folderId);
			
			// Without the subfolder check, the folder's own result is the answer.
			if (!doSubFolderCheck) return result;
			
			if (!result) {
				
				List<Integer> subfolders = FolderManager.getSubfolderTreeIDs(catalog.getName(), folderId);
				
				// A null subfolder list counts as no subfolders.
				if (subfolders != null) {
					
					// All subfolder checks reuse the one connection opened above, which is closed
					// once in finally.
					for (Integer subfolder : subfolders) {
						
						result = approverDAO.doesFolderHavePendingActionItems(conn, catalog, subfolder);
						
						if (result) return result;
					}
				}
			}
			
		} catch (RWDBSQLException e) {

			logger.error("doesFolderHavePendingActionItems failed", e);
			throw new NewApproverServiceException(e);

		} catch (RWDataSourceException e) {

			logger.error("doesFolderHavePendingActionItems failed", e);
			throw new NewApproverServiceException(e);

		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		return result;
	}
	
	/**
	 * Pseudo read access is the case where a member has no folder read access but is an approval
	 * participant with a pending item on a pending version. Returns true only in that case.
	 */
	public boolean doesUserHavePseudoReadAccess(CatalogBO catalog, MemberBO member, int versionId) throws NewApproverServiceException, ContentAccessInvalidForFolderException, InvalidVersionIdException, InvalidArgumentException {
		

		try {
			
			// Version ids start at 1, so 0 or a negative id is rejected before any lookup.
			if (member == null || versionId < 1) throw new InvalidArgumentException();
			
			// The role is filled in on the caller's MemberBO itself, so the caller sees the
			// change. Later role checks depend on it being set.
			if (member.getRole() == null) {
				member.setRole(RoleTransformer.getRoleBO(MemberManager.getRoleById(catalog.getId(), MemberManager.getRoleIdForMember(catalog.getId(), member.getId()))));
			}
			// Superadmins, superapprovers and viewers of all content already see everything, so no
			// pseudo access is reported for them.
			if (member.getRole() != null && (member.getRole().isSuperAdmin() || member.getRole().isAuthorizedAsSuperApprover() || member.getRole().isAuthorizedToViewAllContent())) {
				return false;
			}
			
			VersionBO version = versionManager.getVersionByIdInternal(catalog, versionId);
			
			if (version == null) throw new InvalidVersionIdException(0);
			
			FolderContentAccessBO folderContentAccess = FolderManager.getFolderAccessForFolder(catalog.getId(), version.getFolderId(), member.getId());
			
			if (folderContentAccess == null) throw new ContentAccessInvalidForFolderException(member.getName(), version.getFolderPath());
			
			// Real read access wins, so pseudo access applies only when it is absent.
			if (folderContentAccess.hasReadAccess()) return false;
			
			// These checks run in order and stop early, so the action-item lookup runs only when
			// the role and version checks pass. The lookup opens its own catalog connection.
			if (!member.getRole().isAuthorizedAsApproverParticipant()
					|| !member.getRole().isAuthorizedToViewContent()
					|| !version.isPending()
					|| !isMemberHavingPendingActionItem(catalog, version.getId(), member.getId(), version.getPendingParticipant(), version.getActualParticipant(), version.getDelegates(), version.getForward())) {
				return false;
			}

		} catch (PublicationServiceException e) {

			logger.error("doesUserHavePseudoReadAccess failed", e);
			throw new NewApproverServiceException(e);

		} catch (FolderServiceException e) {
			
			logger.error("doesUserHavePseudoReadAccess failed", e);
			throw new NewApproverServiceException(e);

		} catch (RWDataSourceException e) {

			logger.error("doesUserHavePseudoReadAccess failed", e);
			throw new NewApproverServiceException(e);

		} catch (RWDBSQLException e) {
			
			logger.error("doesUserHavePseudoReadAccess failed", e);
			throw new NewApproverServiceException(e);

		}
		
		return true;
	}

	public void setDontEmail(boolean dontEmail) {
		this.dontEmail = dontEmail;
	}

	public boolean isDontEmail() {
		return dontEmail;
	}

	public List<NewApproverConstants.Action> getAllApproverActions() throws NewApproverServiceException {
		List<NewApproverConstants.Action> actions = new ArrayList<NewApproverConstants.Action>();
		actions.add(NewApproverConstants.Action.ACCEPT);
		actions.add(NewApproverConstants.Action.DELEGATE);
		actions.add(NewApproverConstants.Action.FORWARD);
		actions.add(NewApproverConstants.Action.HOLD);
		actions.add(NewApproverConstants.Action.REJECT);
		actions.add(NewApproverConstants.Action.REPLY);
		return actions;
	}
	
	/**
	 * Passes -1 as the extra argument to the overload, which is not shown here.
	 */
	public List<NewApproverConstants.Action> getAvaialableApproverActions(CatalogBO catalog, MemberBO currentUser, int actionItemId) throws NewApproverServiceException, InvalidRoleException, ApproverItemInvalidException {
		
		return getAvaialableApproverActions(catalog, currentUser, actionItemId, -1);
		
	}

}
