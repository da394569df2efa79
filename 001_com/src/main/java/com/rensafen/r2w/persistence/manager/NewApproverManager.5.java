package com.rensafen.r2w.persistence.manager;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.NewApproverActionItemBO;
import com.rensafen.r2w.domain.bo.NewApproverHistoryItemBO;
import com.rensafen.r2w.domain.bo.NewApproverRuleBO;
import com.rensafen.r2w.domain.bo.NewApproverTemplateBO;
import com.rensafen.r2w.domain.dto.NewApproverParticipantDTO;
import com.rensafen.r2w.domain.dto.NewApproverRuleMembersDTO;
import com.rensafen.r2w.domain.transformer.CatalogTransformer;
import com.rensafen.r2w.domain.transformer.MemberTransformer;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.security.AuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.ApproverItemInvalidException;
import com.rensafen.r2w.infrastructure.exception.service.CollisionFoundInDestinationFolderException;
import com.rensafen.r2w.infrastructure.exception.service.CopyFolderException;
import com.rensafen.r2w.infrastructure.exception.service.DocumentServiceException;
import com.rensafen.r2w.infrastructure.exception.service.FolderServiceException;
import com.rensafen.r2w.infrastructure.exception.service.MemberServiceException;
import com.rensafen.r2w.infrastructure.exception.service.NewApproverInvalidArgumentException;
import com.rensafen.r2w.infrastructure.exception.service.NewApproverServiceException;
import com.rensafen.r2w.infrastructure.exception.service.NewInvalidApproverConstantException;
import com.rensafen.r2w.infrastructure.exception.service.PublicationServiceException;
import com.rensafen.r2w.infrastructure.exception.service.VersionServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.dao.MemberDAO;
import com.rensafen.r2w.persistence.dao.NewApproverDAO;
import com.rensafen.r2w.persistence.dao.VersionDAO;
import com.rensafen.r2w.service.NewApproverConstants;
import com.rensafen.r2w.spring.annotation.Manager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Manager
public class NewApproverManager extends RWCacheManager {
	private static Logger logger = LoggerFactory.getRegisteredLogger(NewApproverManager.class, "(C) Copyright 2014 Example Software Ltd., Sampletown, Exampleland", "$Id$");
	
	
	private final RWDBHandler rwdbHandler = new RWDBHandler();
	private final NewApproverDAO approverDAO = new NewApproverDAO();
	
	
	/**
	 * Process the action item
	 * Positive Flow:
	 * - Update the approver rule with the new status
	 * - Move the item to the approver_action_item where the status is pending and create a history item
	 * Negative Flow:
	 * - The action item is invalid
	 * 
	 * @param catalog CatalogBO
	 * @param approverActionItem NewApproverActionItemBO
	 * @throws NewApproverServiceException
	 * @throws NewApproverInvalidArgumentException
	 * @throws AuthorizationException
	 * @throws NewInvalidApproverConstantException
	 * @throws VersionServiceException
	 * @throws FolderServiceException
	 * @throws PublicationServiceException
	 * @throws DocumentServiceException
	 * @throws ApproverItemInvalidException
	 * @throws CollisionFoundInDestinationFolderException
	 * @throws CopyFolderException
	 */
	public void processActionItem(CatalogBO catalog, NewApproverActionItemBO approverActionItem) throws NewApproverServiceException, NewApproverInvalidArgumentException, AuthorizationException, NewInvalidApproverConstantException, VersionServiceException, FolderServiceException, PublicationServiceException, DocumentServiceException, ApproverItemInvalidException, CollisionFoundInDestinationFolderException, CopyFolderException {
		long start = System.currentTimeMillis();
		
		logger.debug("ActionItems: Entered processActionItem... parameters: catalog: " + catalog + " approverActionItem: " + approverActionItem);
		
		List<NewApproverParticipantDTO> pendingParticipants = null;
		R2WConnection catalogConnection = null;
		String emailStatus = "Pending";
		int approverHistoryItemId = -1;
		// This holds member id to auto-delegatee id, and is rebuilt before each use.
		Map<Integer, Integer> delegateeIds = new HashMap<>();
		boolean enforceMembersOfGroupTakeAction = false;
		
		// Validation runs before any connection is opened, so a failure here needs no rollback or
		// close.
		try {
			// validation errors are passed on unchanged
		    validateActionItem(catalog, approverActionItem);
		} catch (NewApproverServiceException e) {
		    throw e;
		} catch (AuthorizationException e) {
		    throw e;
		} catch (VersionServiceException e) {
		    throw e;
		} 
		
		try {
			
			// This connection is transactional: nothing written through it is kept until the
			// commit below, and every failure path rolls it back.
			catalogConnection = rwdbHandler.getTransactionalizedCatalogConnection(catalog.getId());
			approverActionItem.setCatalogId(catalog.getId());
	
			logger.debug("ActionItems: calling getApproverTemplate...");
			
			NewApproverTemplateBO approverTemplate = approverActionItem.getApproverTemplate();
			
			logger.debug("ActionItems: done call to getApproverTemplate, calling getApproverRuleByVersionId...");
	
			NewApproverRuleBO approverRule = getApproverRuleByVersionId(catalog, approverActionItem.getVersionId());
			
			logger.debug("ActionItems: done call to getApproverRuleByVersionId...");
			
			List<Integer> participantIds = new ArrayList<Integer>(approverTemplate.getParticipants().size());
			
			int nextPendingParticipantId = -1;
			for (NewApproverParticipantDTO participant : approverTemplate.getParticipants()) {
				participantIds.add(participant.getMemberId());
			}
			
			logger.debug("ActionItems: calling getApproverRuleMembers...");
			
			NewApproverRuleMembersDTO approverRuleMembers = approverDAO.getApproverRuleMembers(catalogConnection, approverRule.getId());
			
			logger.debug("ActionItems: done call to getApproverRuleMembers...");
			
			int status = 0;
			// This is the raw action id, stored with the rule alongside the derived status.
			int actualStatus = approverActionItem.getAction();
			boolean ignoreAutoDelegate = false;
			
			if (approverActionItem.isAccept()) {
				
				delegateeIds = new HashMap<>();
				
				// Only the members at the current ordinal are checked. A delegate is kept only for
				// users whose delegatee id is greater than 0.
				for (Integer tempMemberId : approverRuleMembers.getMemberIdOrdinal().get(approverActionItem.getOrdinal())) {
					
					boolean isUser = MemberDAO.isUser(catalogConnection, tempMemberId);
					
					if (isUser) {
						
						logger.debug("ActionItems: calling getApproverAutoDelegateeForUser...");
						
						int delegateeId = approverDAO.getApproverAutoDelegateeForUser(catalogConnection, tempMemberId);
						
						logger.debug("ActionItems: done call to getApproverAutoDelegateeForUser...");
						
						if (delegateeId > 0) {
							
							delegateeIds.put(tempMemberId, delegateeId);
						} 
					} 
				}
				
				logger.debug("ActionItems: calling enforceMembersOfGroupTakeAction...");
				
				enforceMembersOfGroupTakeAction = enforceMembersOfGroupTakeAction(catalogConnection, approverActionItem);
				
				logger.debug("ActionItems: done call to enforceMembersOfGroupTakeAction, calling handleAccept...");
				
				pendingParticipants = handleAccept(catalog, approverActionItem, catalogConnection, approverTemplate, approverRule, delegateeIds, enforceMembersOfGroupTakeAction);
				
				logger.debug("ActionItems: done call to handleAccept");
				
				// When group members must each act, the rule stays pending after this member's
				// accept, whatever handleAccept returned.
				if (enforceMembersOfGroupTakeAction) {

					status = NewApproverConstants.Status.PENDING.getId();
				} else {
					
					// check next assignee
					int nextParticipantId = pendingParticipants != null && participantIds.size() >= approverActionItem.getOrdinal()? participantIds.get(approverActionItem.getOrdinal()) : -1;
					// When the next assignee is not a user, auto-delegation is skipped further
					// down.
					if (!MemberDAO.isUser(catalogConnection, nextParticipantId)) {
						ignoreAutoDelegate = true;
					}
					// if pendingParticipants is null and then we know that the template has been approved and we are done
					boolean processApproved = pendingParticipants == null;
					
					if (processApproved) {
						
						status = NewApproverConstants.Status.APPROVED.getId();
						emailStatus = "Approved";
					} else {
						
						status = NewApproverConstants.Status.PENDING.getId();
					}
				}
				
			} else if (approverActionItem.isDelegate()) {
			    
				status = NewApproverConstants.Status.PENDING.getId();
				nextPendingParticipantId = approverActionItem.getActionRecipientId();
				
				int approverStep = 0;
				
				logger.debug("ActionItems: calling getLastApproverStep...");
				
				approverStep = approverDAO.getLastApproverStep(catalogConnection, approverRule.getId());
				
				logger.debug("ActionItems: done calling getLastApproverStep");
				
				// the approver step will be at ZERO if the approver step had not exist. that means, this is the first entry item that we are inserting (delegating).
				// in which case, we will use the approverstep from the approver action item
				if (approverStep == 0) {
					
					approverStep = approverActionItem.getApproverStep();
				}
				
				logger.debug("ActionItems: calling insertIntoApproverActionItem...");
				
				// insert an action item for the delegate
				approverDAO.insertIntoApproverActionItem(catalogConnection, approverRule.getId(), nextPendingParticipantId, approverActionItem.getOrdinal(), approverStep + 1, status); 
				
				logger.debug("ActionItems: done call to insertIntoApproverActionItem, calling updateActionItemDisplayStatusToReleaseHold...");
				
				approverDAO.updateActionItemDisplayStatusToReleaseHold(catalogConnection, approverRule.getId());
				
				logger.debug("ActionItems: done call to updateActionItemDisplayStatusToReleaseHold, calling getPendingParticipants");
				
				pendingParticipants = getPendingParticipants(approverTemplate.getParticipants(), nextPendingParticipantId); // get pendingParticipants to know who delegates should be added to the approver history
				
				logger.debug("ActionItems: done call to getPendingParticipants");
				
			} else if (approverActionItem.isHold()) {
				
				status = NewApproverConstants.Status.HOLD.getId();
				emailStatus = "Hold";
				
				logger.debug("ActionItems: calling getPendingParticipants...");
				
				pendingParticipants = getPendingParticipants(approverTemplate.getParticipants(), approverActionItem.getExecutorId());
				
				logger.debug("ActionItems: done call to getPendingParticipants, calling enforceMembersOfGroupTakeAction...");
				
				enforceMembersOfGroupTakeAction = enforceMembersOfGroupTakeAction(catalogConnection, approverActionItem);
				
				logger.debug("ActionItems: done call to enforceMembersOfGroupTakeAction...");
				
				
				// With individual group action, only the executor's item, and the actual
				// participant's item if someone else acted, is removed. Otherwise the hold clears
				// the whole queue for the rule.
				if (enforceMembersOfGroupTakeAction) {
					
					logger.debug("ActionItems: calling removeActionItemForApproverRuleIdAndMemberId...");
					
					approverDAO.removeActionItemForApproverRuleIdAndMemberId(catalogConnection, approverActionItem.getApproverRuleId(), approverActionItem.getExecutorId(), approverActionItem.getOrdinal());
					
					logger.debug("ActionItems: done call to removeActionItemForAproverRuleIdAndMemberId");
					
					// also remove the item of the actual participant when someone else executed the action
					if (approverActionItem.getExecutorId() != approverActionItem.getActualParticipant()) {
						
						logger.debug("ActionItems: calling removeActionItemForApproverRuleIdAndMemberId...");
						
						approverDAO.removeActionItemForApproverRuleIdAndMemberId(catalogConnection, approverActionItem.getApproverRuleId(), approverActionItem.getActualParticipant(), approverActionItem.getOrdinal());
						
						logger.debug("ActionItems: done call to removeActionItemForApproverRuleIdAndMemberId");
					}
					
					status = NewApproverConstants.Status.PENDING.getId();
				} else {
					
					logger.debug("ActionItems: calling removeAllActionItemsForApproverRuleId...");
					
					approverDAO.removeAllActionItemsForApproverRuleId(catalogConnection, approverActionItem.getApproverRuleId());
					
					logger.debug("ActionItems: done call to removeAllActionItemsForApproverRuleId");
				}
				
				int approverStep = 0;

				approverStep = approverDAO.getLastApproverStep(catalogConnection, approverRule.getId());
				
				// this occurs when the approver step has not exist
				if (approverStep == 0) {
					
					approverStep = approverActionItem.getApproverStep();
				}
				
				logger.debug("ActionItems: calling insertIntoApproverActionItem...");
				
				// put the item back in the queue of the executor so he can act on it
				approverDAO.insertIntoApproverActionItem(catalogConnection, approverRule.getId(), approverActionItem.getExecutorId(), approverActionItem.getOrdinal(), approverStep + 1, status);
				
				logger.debug("ActionItems: done call to insertIntoApproverActionItem");
				
			} else if (approverActionItem.isReject()) {
				
				status = NewApproverConstants.Status.REJECTED.getId();

				emailStatus = "Rejected";
				
				// when it is rejected, remove all action items from the queue for the approver rule
				approverDAO.removeAllActionItemsForApproverRuleId(catalogConnection, approverActionItem.getApproverRuleId());
				
			} else if (approverActionItem.isReply()) {
				
				status = NewApproverConstants.Status.PENDING.getId();
				
				NewApproverHistoryItemBO previousActionItem = approverDAO.getLastProcessedActionItemByApproverRuleIdAndForwardeeId(catalogConnection, approverRule.getId(), approverActionItem.getExecutorId());
				
				// The item last forwarded to the executor is looked up first. If there is none,
				// the lookup falls back to the rule's last processed item. With neither, there is
				// nothing to reply to.
				if (previousActionItem == null) {
					
					previousActionItem = approverDAO.getLastProcessedActionItemByApproverRuleId(catalogConnection, approverRule.getId());
					if (previousActionItem == null) {
						
						throw new ApproverItemInvalidException();
					}
				} 
				
				// if last processed action was a HOLD and an action post back under the executor, we need to retract to the previous approver
				if (previousActionItem.getAction() == NewApproverConstants.Action.HOLD.getId() && previousActionItem.getExecutorId() == approverActionItem.getExecutorId()) {
					
					
					// when replying back you will be communicating with the previous approver from the HOLD.
					previousActionItem = approverDAO.getActionItemByApproverRuleIdAndOrdinal(catalogConnection, approverRule.getId(), approverActionItem.getOrdinal() - 1);
					if (previousActionItem == null) {
						
						throw new ApproverItemInvalidException();
					}
				}
				
				// when group members must act individually only the executor's item is removed, otherwise all items of the rule
				enforceMembersOfGroupTakeAction = enforceMembersOfGroupTakeAction(catalogConnection, approverActionItem);
				
				if (enforceMembersOfGroupTakeAction) {
					
					approverDAO.removeActionItemForApproverRuleIdAndMemberId(catalogConnection, approverActionItem.getApproverRuleId(), approverActionItem.getExecutorId(), approverActionItem.getOrdinal());
				} else if (!enforceMembersOfGroupTakeAction) {
					
					approverDAO.removeAllActionItemsForApproverRuleId(catalogConnection, approverActionItem.getApproverRuleId());
				}
				approverActionItem.setActionRecipientId(previousActionItem.getExecutorId());
				
				pendingParticipants = getPendingParticipants(approverTemplate.getParticipants(), previousActionItem.getExecutorId()); // get the members of the pending item for whom we are retracting to on the approver rule
				if (pendingParticipants == null) {
					
					throw new ApproverItemInvalidException();
				}
				
				List<NewApproverParticipantDTO> delegatees = new ArrayList<NewApproverParticipantDTO>();
				if (!enforceMembersOfGroupTakeAction) {
					
					for(NewApproverParticipantDTO pendingParticipant : pendingParticipants) {
						
						// The map is rebuilt for each participant, so
						// getDelegatesForUserParticipants only sees the delegates of the current
						// participant.
						delegateeIds = new HashMap<>();
						nextPendingParticipantId = pendingParticipant.getMemberId();
						boolean isUser = MemberDAO.isUser(catalogConnection, nextPendingParticipantId);
						
						if (isUser ) {
							
							int delegateeId = approverDAO.getApproverAutoDelegateeForUser(catalogConnection, nextPendingParticipantId);
							if (delegateeId > 0 ) {
								
								delegateeIds.put(nextPendingParticipantId, delegateeId);
							}
						} else {
							
							// For a group, the delegates of all its members are merged into the
							// map that is passed in.
							delegateeIds = approverDAO.getApproverAutoDelegateesForAllMembersOfGroup(catalogConnection, nextPendingParticipantId, delegateeIds, CatalogTransformer.getCatalogDBO(catalog));
						}
						
						delegatees.addAll(getDelegatesForUserParticipants(delegateeIds, pendingParticipant));
					}
					
					// Auto-delegates are appended to the pending list, so they get queue items and
					// history entries alongside the members they stand in for.
					pendingParticipants.addAll(delegatees);
				}
				
				int apprStep = 0;
				apprStep = approverDAO.getLastApproverStep(catalogConnection, approverRule.getId());
				
				if (apprStep == 0) {
					
					apprStep = approverActionItem.getApproverStep();
				}
				
				// The rule goes back to the ordinal of the item being replied to. Later history
				// and notifications then refer to that step rather than the executor's own.
				approverActionItem.setOrdinal(previousActionItem.getOrdinal());
				for (NewApproverParticipantDTO pendingParticipant : pendingParticipants) {
					
					// Each re-queued participant gets its own consecutive step. For example, if
					// the last step is 4 and there are three participants, they get steps 5, 6 and
					// 7.
					apprStep++;
					approverDAO.insertIntoApproverActionItem(catalogConnection, approverRule.getId(), pendingParticipant.getMemberId(), previousActionItem.getOrdinal(), apprStep, NewApproverConstants.Status.PENDING.getId());
				}
				
			} else if (approverActionItem.isForward()) {
				
				status = NewApproverConstants.Status.PENDING.getId();

				enforceMembersOfGroupTakeAction = enforceMembersOfGroupTakeAction(catalogConnection, approverActionItem);
				
				if (enforceMembersOfGroupTakeAction) {
					
					approverDAO.removeActionItemForApproverRuleIdAndMemberId(catalogConnection, approverActionItem.getApproverRuleId(), approverActionItem.getExecutorId(), approverActionItem.getOrdinal());
				} else {
					
					approverDAO.removeAllActionItemsForApproverRuleId(catalogConnection, approverActionItem.getApproverRuleId());
				}
				
				// use recipientId instead, because executor is still the same person; 
				pendingParticipants = getPendingParticipants(approverTemplate.getParticipants(), approverActionItem.getActionRecipientId()); // get pendingParticipant, to get the memberId of the one to forward to
				if (pendingParticipants == null) {
					
					throw new ApproverItemInvalidException();
				}
				
				// a forward goes to a single member
				int memberId = pendingParticipants.get(0).getMemberId();
				
				int apprStep = 0;
				
				apprStep = approverDAO.getLastApproverStep(catalogConnection, approverRule.getId());
				
				if (apprStep == 0) {
					
					apprStep = approverActionItem.getApproverStep();
				}
				
				// The forwarded item is marked FORWARDED, while the rule itself is recorded as
				// PENDING.
				approverDAO.insertIntoApproverActionItem(catalogConnection, approverRule.getId(), memberId, approverActionItem.getOrdinal(), apprStep + 1, NewApproverConstants.Status.FORWARDED.getId());
			} else {
				
				throw new ApproverItemInvalidException();
			}
			
			MemberBO executor = MemberTransformer.getMemberBO(MemberManagerFactory.getInstance().getMemberById(catalog.getId(), approverActionItem.getExecutorId()));
			
			logger.debug("ActionItems: calling addActionItemToApproverHistory...");
			
			// The history id is kept for performPublicationAction on completion. It stays -1 until
			// this insert has run.
			approverHistoryItemId = approverDAO.addActionItemToApproverHistory(catalogConnection, approverActionItem, approverTemplate, status, isSuperApprover(executor));
			
			logger.debug("ActionItems: done call to addActionItemToApproverHistory");
			
			// A rule is finished when it is approved or rejected. Only then are publication
			// actions run and termination notices considered. Hold, delegate, forward and reply
			// all leave the rule open.
			boolean approvalProcessComplete = status == NewApproverConstants.Status.APPROVED.getId() || approverActionItem.isReject();

			// Auto-delegates are recorded only while the rule moves on to someone else. They are
			// skipped on hold (the item returns to the executor) and when group members must act
			// individually (the ordinal does not advance). They are also skipped when the next
			// participant is not a user.
			if(!approvalProcessComplete && !approverActionItem.isHold() && !ignoreAutoDelegate && !enforceMembersOfGroupTakeAction) {
				
				delegateeIds = new HashMap<>();
				
				int ordinal = approverActionItem.getOrdinal();
				
				// A reply has already reset the ordinal to the step being retracted to, so it is
				// kept. Every other action advances to the next ordinal: for example, 2 becomes 3.
				if (approverActionItem.isReply()) {
					
					// we are resuming the ordinal for the rule, when the reply occurred.
					approverActionItem.setOrdinal(ordinal);
				} else {
					approverActionItem.setOrdinal(ordinal + 1);
				}
				
				// When this block runs, pendingParticipants has been set by the branch above.
				// Accept sets it non-null unless the rule was approved, and the approved case
				// never reaches here.
				for(NewApproverParticipantDTO pendingParticipant : pendingParticipants) {
					
					nextPendingParticipantId = pendingParticipant.getMemberId();
					boolean isUser = MemberDAO.isUser(catalogConnection, nextPendingParticipantId);
					if (isUser ) {
						
						int delegateeId = approverDAO.getApproverAutoDelegateeForUser(catalogConnection, nextPendingParticipantId);
						if (delegateeId > 0) {
							
							delegateeIds.put(nextPendingParticipantId, delegateeId);
						}
					} else {
						
						delegateeIds = approverDAO.getApproverAutoDelegateesForAllMembersOfGroup(catalogConnection, nextPendingParticipantId, delegateeIds, CatalogTransformer.getCatalogDBO(catalog));
					}
				}
				addDelegatesToHistory(approverActionItem, catalogConnection, delegateeIds, approverTemplate, status, executor);
			}
			
			logger.debug("ActionItems: calling updateStatusForApproverRule...");
			
			// finally, once we have successfully done the insert, then we want to update the LOCATION/STATUS of APPROVER RULE.
			approverDAO.updateStatusForApproverRule(catalogConnection, approverRule.getVersionId(), status, actualStatus);
			
			logger.debug("ActionItems: done call to updateStatusForApproverRule...");
			
			// Custom status codes of 1 or lower leave the document status unchanged. A failure
			// here is only logged and does not undo the approval step.
			if(approverActionItem.getCustomStatusCode() > 1) { // only custom status codes above 1 are applied
				
				try {
					
					logger.debug("ActionItems: calling setDocumentStatus...");
					
					VersionDAO.setDocumentStatus(catalogConnection, approverActionItem.getExecutorId(), approverRule.getVersionId(), approverActionItem.getCustomStatusCode(), "");
					
					logger.debug("ActionItems: done call to setDocumentStatus");
					
				} catch (VersionServiceException e) {
					logger.error(e.getMessage(), e);
				}
			}
			
			boolean notifyOwnerOfTermination = false;
			try {
				
				if (approvalProcessComplete) {
					
					logger.debug("ActionItems: calling performPublicationAction...");
					
					performPublicationAction(catalog, approverActionItem, catalogConnection, approverHistoryItemId, approverTemplate);
					
					logger.debug("ActionItems: done call to performPublicationAction");
				}
	
			} catch (AuthorizationException e) {
				
				logger.error("failed to perform publicaiton action", e);
				throw e;
			} catch (NewApproverServiceException e) {
				
				//do nothing;
			} catch (VersionServiceException e) {
				
				logger.error("failed to perform publicaiton action", e);
				throw e;
			}
			
			// Commit happens only after every queue, history, rule-status and publication change
			// has succeeded, so a failure in any earlier step rolls all of them back together.
			// Notifications come after the commit and are not part of the transaction.
			catalogConnection.commit();
			
			// A finished rule with no pending list notifies all template participants. A
			// termination notice goes out only when the template asks for it.
			if (approvalProcessComplete) {
				
				if (pendingParticipants == null) {
					
					pendingParticipants = approverTemplate.getParticipants();
				}
				notifyOwnerOfTermination = approverTemplate.isNotifyOfTermination();
			}
			
			logger.debug("ActionItems: calling getApproverRuleById...");
			
			// reload the approver rule
			approverRule = approverDAO.getApproverRuleById(catalogConnection, approverRule.getId());
			
			logger.debug("ActionItems: done call to getApproverRuleById, calling sendNotifications...");
			
			// Send out notifications for: Reject, Delegate, Forward, Hold, Reply, Accept (process complete)
			sendNotifications(catalogConnection, catalog, approverRule, approverTemplate, emailStatus, notifyOwnerOfTermination, approverActionItem);
			
			logger.debug("ActionItems: done call to sendNotifications...");
		
		} catch (NewApproverServiceException e) {
			
			// Service and SQL failures are wrapped in NewApproverServiceException. Folder,
			// publication, document and authorization failures are rethrown as they are. Every
			// path rolls back first.
			BaseDB.quietRollback(catalogConnection);
			logger.error("getActionItemsByUser failed", e);
			throw new NewApproverServiceException(e);
		} catch (MemberServiceException e) {
			
			BaseDB.quietRollback(catalogConnection);
			logger.error("getActionItemsByUser isGroup check failed", e);
			throw new NewApproverServiceException(e);	
		} catch (FolderServiceException e) {
			
			BaseDB.quietRollback(catalogConnection);
			logger.error("getActionItemsByUser getFolder/content access failed", e);
			throw e;
		} catch (PublicationServiceException e) {
			
			BaseDB.quietRollback(catalogConnection);
			logger.error("getActionItemsByUser pubaction exec failed", e);
			throw e;
		} catch (DocumentServiceException e) {
			
			BaseDB.quietRollback(catalogConnection);
			logger.error("getActionItemsByUser delete for pubaction move failed", e);
			throw e;			
		} catch (AuthorizationException e) {
			
			BaseDB.quietRollback(catalogConnection);
			logger.error("getActionItemsByUser delete for pubaction move failed", e);
			throw e;
			
		} catch (RWDBSQLException e) {
			
			BaseDB.quietRollback(catalogConnection);
			logger.error("getActionItemsByUser failed", e);
			throw new NewApproverServiceException(e);		
		} catch (RWDataSourceException e) {
			
			BaseDB.quietRollback(catalogConnection);
			logger.error("getActionItemsByUser failed", e);
			throw new NewApproverServiceException(e);	
		} catch (SQLException e) {
			
			BaseDB.quietRollback(catalogConnection);
			logger.error("getActionItemsByUser failed", e);
			throw new NewApproverServiceException(e);
		} finally {
			
			// The connection is always closed, including after a commit or a rollback.
			BaseDB.quietCloseConnection(catalogConnection);
		}
		
		logger.debug("ActionItems: Exiting processActionItem... time to execute: " + (System.currentTimeMillis() - start) + "ms");
	}

}
