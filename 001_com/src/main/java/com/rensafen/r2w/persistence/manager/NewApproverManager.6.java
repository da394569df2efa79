package com.rensafen.r2w.persistence.manager;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.NewApproverActionItemBO;
import com.rensafen.r2w.domain.bo.NewApproverRuleBO;
import com.rensafen.r2w.domain.bo.NewApproverTemplateBO;
import com.rensafen.r2w.domain.dbo.MemberDBO;
import com.rensafen.r2w.domain.dto.NewApproverParticipantDTO;
import com.rensafen.r2w.domain.dto.NewApproverRuleMembersDTO;
import com.rensafen.r2w.domain.transformer.MemberTransformer;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.service.ApproverItemInvalidException;
import com.rensafen.r2w.infrastructure.exception.service.MemberServiceException;
import com.rensafen.r2w.infrastructure.exception.service.NewApproverServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.dao.MemberDAO;
import com.rensafen.r2w.persistence.dao.NewApproverDAO;
import com.rensafen.r2w.service.NewApproverConstants;
import com.rensafen.r2w.spring.annotation.Manager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Manages access to data relating to Approvers
 */
@Manager
public class NewApproverManager extends RWCacheManager {
	private static Logger logger = LoggerFactory.getRegisteredLogger(NewApproverManager.class,
			"(C) Copyright 2014 Example Corp, Sampletown", "$Id$");

	/**
	 * One handler and one DAO per manager instance. All methods share them and the DAO is not
	 * reassigned.
	 */
	private final RWDBHandler rwdbHandler = new RWDBHandler();
	private final NewApproverDAO approverDAO = new NewApproverDAO();

	/**
	 * Check if the whole group must take action or a minimum number of members of the group must take action
	 * @param catalogConnection connection to the catalog database
	 * @param approverActionItem Action item to evaluate
	 * @return True if the action is still pending on members of the group
	 * @throws NewApproverServiceException 
	 */
	private boolean enforceMembersOfGroupTakeAction(R2WConnection catalogConnection,
			NewApproverActionItemBO approverActionItem) throws NewApproverServiceException {
		// False means the group step is complete and the workflow may move to the next
		// participant.
		boolean pendingOnMembersOfGroup = false;
		int pendingParticipantId = approverActionItem.getPendingParticipant();
		int ordinal = approverActionItem.getOrdinal();

		// get allmembershipsrequired
		boolean allMembersOfGroupTakeAction = approverDAO.getAllMembersOfGroupTakeAction(catalogConnection, approverActionItem.getApproverRuleId(), pendingParticipantId, ordinal);
		if (allMembersOfGroupTakeAction) {
			int actionItemPendingCount = approverDAO.getCountActionItemPendingOnVersion(catalogConnection, approverActionItem.getVersionId(), approverActionItem.getApproverRuleId() , ordinal,
					approverActionItem.getExecutorId());
			// When every member must act, any other pending item on the version, rule and ordinal
			// for a different executor keeps the group pending.
			pendingOnMembersOfGroup = (actionItemPendingCount >= 1);
		} else {
			// get total membership coundt and actions taken
			int minMembersOfGroupToTakeAction = approverDAO.getMinimumMembersOfGroupToTakeAction(catalogConnection, approverActionItem.getApproverRuleId(),
					pendingParticipantId, ordinal);
			// A minimum of 0 or 1 means this single action satisfies the group, so the result
			// stays false.
			if (minMembersOfGroupToTakeAction > 1) {
				int membersTakenAction = approverDAO.getMembersCountTakenActionInHistory(catalogConnection, approverActionItem.getApproverRuleId(), ordinal,
						NewApproverConstants.Action.ACCEPT.getId());
					// The current action counts as one more accept, so the group stays pending
					// only when more than one accept is still missing. For example, with a minimum
					// of 3 and 1 accept in history, 2 are missing and the item stays pending; with
					// 2 in history only this accept is missing, so the group is done.
					pendingOnMembersOfGroup = (membersTakenAction < minMembersOfGroupToTakeAction) && ((minMembersOfGroupToTakeAction - membersTakenAction) > 1);
				}
			}
		return pendingOnMembersOfGroup;
	}

	/**
	 * Builds the list of participants to notify, each followed by its delegate if one exists, and marks the
	 * currently pending ones.
	 */
	List<NewApproverParticipantDTO> getActionNotifyees(CatalogBO catalog, NewApproverTemplateBO approverTemplate, NewApproverRuleBO approverRule,
			R2WConnection conn, NewApproverActionItemBO approverActionItem) throws NewApproverServiceException {
		List<NewApproverParticipantDTO> allParts = approverTemplate.getParticipants();
		HashMap<Integer, Integer> delegateMap = (HashMap<Integer, Integer>) getDelegateOrdinalMap(catalog, approverRule.getId());
		List<NewApproverParticipantDTO> notifyees = new ArrayList<NewApproverParticipantDTO>();
		List<Integer> currentPendingParticipants = approverDAO.getCurrentPendingParticipants(conn, approverRule.getId());

		// loop participants
		Integer memberId;
		// Ordinals are 1-based and follow the template participant order, because delegateMap is
		// keyed by ordinal.
		int ord = 1;
		for (NewApproverParticipantDTO nap : allParts) {
			// First add the participant
			notifyees.add(nap);
			memberId = new Integer(nap.getMemberId());
			// memberId is boxed on purpose, so List.remove(Object) removes the matching value
			// rather than the element at that index.
			if (currentPendingParticipants.contains(memberId)) {
				nap.setPendingOn(true);
				// Removing matched ids leaves only pending participants that are not in the
				// template, which the FORWARD step below relies on.
				currentPendingParticipants.remove(memberId);
			}

			// Following this, add a delegate if we have one.
			Integer delegateId = delegateMap.get(ord);
			if (delegateId != null) {

				NewApproverParticipantDTO newParticipant = copyApproverParticipantDTO(nap);
				newParticipant.setMemberId(delegateId);
				notifyees.add(newParticipant);

				// Drop the delegate from the remaining pending participants
				delegateMap.remove(ord);
				// Boxed again so remove works by value. A delegate that is pending is treated as
				// covered by its delegator's entry.
				memberId = new Integer(delegateId.intValue());
				if (currentPendingParticipants.contains(memberId)) {
					currentPendingParticipants.remove(memberId);
				}

			}

			ord++;
		}

		// After a FORWARD, a pending participant not matched above is added as an explicit pending notifyee.
		if (currentPendingParticipants.size() > 0 && approverActionItem != null && approverActionItem.getAction() == NewApproverConstants.Action.FORWARD.getId()) {
			NewApproverParticipantDTO newParticipant = new NewApproverParticipantDTO();
			newParticipant.setMemberId(currentPendingParticipants.get(0));
			newParticipant.setNotificationType(NewApproverConstants.NotificationTypes.PENDING.getId());
			newParticipant.setPendingOn(true);
			notifyees.add(newParticipant);
		}

		return notifyees;
	}

	private void addDelegatesToHistory(NewApproverActionItemBO approverActionItem, R2WConnection catalogConnection, Map<Integer, Integer> delegateeIds,
			NewApproverTemplateBO approverTemplate, int status, MemberBO executor) throws NewApproverServiceException {
		int ordinal = approverActionItem.getOrdinal();
		for(int delegatorId : delegateeIds.keySet()) {	
			int delegateeId = delegateeIds.get(delegatorId);
			// Entries with no delegatee (0 or negative) write no history row.
			if (delegateeId > 0) {
				NewApproverActionItemBO newActionItem = new NewApproverActionItemBO(approverActionItem);
				newActionItem.setAction(NewApproverConstants.Action.DELEGATE.getId());
				newActionItem.setComment("AUTO DELEGATE");
				newActionItem.setActionRecipientId(delegateeId);
				newActionItem.setOrdinal(ordinal);
				newActionItem.setExecutorId(delegatorId);	
				// Each delegate row looks up the latest step again, so it follows rows written
				// earlier in this loop.
				int approverStep = approverDAO.getLastApproverStep(catalogConnection, newActionItem.getApproverRuleId());
				approverActionItem.setApproverStep(approverStep+1);
				approverDAO.addActionItemToApproverHistory(catalogConnection, newActionItem, approverTemplate, status, isSuperApprover(executor));
			}
		}
	}

	/**
	 *
	 * Insert new action items into action item table if appropriate Deletes action items including any group parents belonging to user
	 * 
	 * @param catalog
	 * @param approverActionItem
	 * @param catalogConnection
	 * @param approverTemplate
	 * @param approverRule
	 * @param delegateeIds
	 * @param enforceMembersOfGroupTakeAction
	 * @throws MemberServiceException
	 * @throws NewApproverServiceException
	 * @throws RWDataSourceException
	 * @throws RWDBSQLException
	 * @throws ApproverItemInvalidException
	 */
	private List<NewApproverParticipantDTO> handleAccept(CatalogBO catalog, NewApproverActionItemBO approverActionItem, R2WConnection catalogConnection,
			NewApproverTemplateBO approverTemplate, NewApproverRuleBO approverRule, Map<Integer, Integer> delegateeIds,
			boolean enforceMembersOfGroupTakeAction)
			throws MemberServiceException, NewApproverServiceException, RWDataSourceException, RWDBSQLException, ApproverItemInvalidException {
			
		long start = System.currentTimeMillis();
		
		logger.debug("ActionItems: Entered handleAccept... parameters: catalog: " + catalog + " approverActionItem: " + approverActionItem + " catalogConnection: "
				+ catalogConnection + " approverTemplate: " + approverTemplate + " approverRule: " + approverRule + " delegateeIds: " + delegateeIds
				+ " enforceMembersOfGroupTakeAction: " + enforceMembersOfGroupTakeAction);

		List<NewApproverParticipantDTO> pendingParticipants = null;
		int nextPendingParticipantId = -1;

		logger.debug("ActionItems: calling getApproverRuleMembers...");
		NewApproverRuleMembersDTO approverRuleMembers = approverDAO.getApproverRuleMembers(catalogConnection, approverRule.getId());

		logger.debug("ActionItems: done calling getApproverRuleMembers...");
		Integer numberOfParticipants = approverRuleMembers.getMemberIdOrdinal().size();

		logger.debug("ActionItems: calling getCurrentPendingParticipants...");
		List<Integer> currentPendingParticipants = this.approverDAO.getCurrentPendingParticipants(catalogConnection, approverActionItem.getApproverRuleId());

		logger.debug("ActionItems: done calling getCurrentPendingParticipants...");
		boolean superApproverTakingACtionOnBehalf = false;
		// An action on someone else's behalf is recognised only for a super approver whose comment
		// contains the exact phrase "taking action on behalf of". A null comment would throw here.
		if ((approverActionItem.getActualParticipant() != approverActionItem.getExecutorId())) {
			MemberBO executor = MemberTransformer.getMemberBO(MemberManagerFactory.getInstance().getMemberById(catalog.getId(), approverActionItem.getExecutorId()));
			if (isSuperApprover(executor) && approverActionItem.getComment().indexOf("taking action on behalf of") != -1) {
				superApproverTakingACtionOnBehalf = true;
			}
		}
		// Accepting at the last ordinal ends the rule, so no next participant is inserted and the
		// method returns null.
		if ((approverActionItem.getOrdinal() == numberOfParticipants) && (!enforceMembersOfGroupTakeAction)) {
			MemberBO member = MemberTransformer.getMemberBO(MemberManagerFactory.getInstance().getMemberById(catalog.getId(), approverActionItem.getExecutorId()));
			int execId = approverActionItem.getExecutorId();
			// if it's not a super approver alone and wasn't pending on or delegated
			if (!isSuperApprover(member) && (!currentPendingParticipants.contains(execId)) && (!delegateeIds.containsValue(execId))) {
				for(int currentPendingParticipant : currentPendingParticipants) {
					
					MemberBO currentParticipantMember = MemberTransformer.getMemberBO(MemberManagerFactory.getInstance().getMemberById(catalog.getId(), currentPendingParticipant));
					
					if (currentParticipantMember.isGroup()) {
						List<MemberDBO> membersInGroup = MemberManager.getMembersForGroup(catalog.getId(), currentParticipantMember.getId(), true);
						for(MemberDBO memberOfGroup : membersInGroup) {
							if (execId == memberOfGroup.getId()) {
								logger.debug("ActionItems: calling removeAllActionItemsForApproverRuleId...");
								// Any match clears every item of the rule. Repeated matches just
								// repeat the removal.
								approverDAO.removeAllActionItemsForApproverRuleId(catalogConnection, approverActionItem.getApproverRuleId());
								logger.debug("ActionItems: done call to removeAllActionItemsForApproverRuleId...");
							}
						}
					}
				}
			} else {
				logger.debug("ActionItems: calling removeAllActionItemsForApproverRuleId...");
				approverDAO.removeAllActionItemsForApproverRuleId(catalogConnection, approverActionItem.getApproverRuleId());
				logger.debug("ActionItems: done call to removeAllActionItemsForApproverRuleId");
			}
		} else {
			if (enforceMembersOfGroupTakeAction) {
				logger.debug("ActionItems: calling removeActionItemForApproverRuleIdAndMemberId...");
				// Will remove only the action item belonging to this member, leaving the group parent in place.
				approverDAO.removeActionItemForApproverRuleIdAndMemberId(catalogConnection, approverActionItem.getApproverRuleId(), approverActionItem.getExecutorId(),
						approverActionItem.getOrdinal());
				logger.debug("ActionItems: done call to removeActionItemForApproverRuleIdAndMemberId...");
			} else {
				logger.debug("ActionItems: calling removeAllActionItemsForApproverRuleId...");
				// Removes all action items of this approver rule before the next participants are inserted.
				approverDAO.removeAllActionItemsForApproverRuleId(catalogConnection, approverActionItem.getApproverRuleId());
				logger.debug("ActionItems: done call to removeAllActionItemsForApproverRuleId...");
				// Earlier delegatees are discarded, so only delegates of the next participant get
				// action items.
				delegateeIds = new HashMap<Integer, Integer>();
				nextPendingParticipantId = getNextPendingParticipant(approverTemplate, approverActionItem.getOrdinal());
				// A next participant id of 0 or less means there is no further participant, and
				// the method returns null.
				if (nextPendingParticipantId > 0) {
					logger.debug("ActionItems: calling getPendingParticipants...");
					pendingParticipants = getPendingParticipants(approverTemplate.getParticipants(), nextPendingParticipantId);
					logger.debug("ActionItems: done call to getPendingParticipants...");
					// Kept as a guard, although getPendingParticipants as written never returns
					// null.
					if (pendingParticipants == null) {
						throw new ApproverItemInvalidException();
					}
					
					List<NewApproverParticipantDTO> delegatees = new ArrayList<NewApproverParticipantDTO>();
					List<NewApproverParticipantDTO> usersOfGroup = new ArrayList<NewApproverParticipantDTO>();
					for (NewApproverParticipantDTO pendingParticipant : pendingParticipants) {
						boolean isUser = MemberDAO.isUser(catalogConnection, nextPendingParticipantId);
						if (isUser) {
							logger.debug("ActionItems: calling getApproverAutoDelegateeForUser...");
							int delegateeId = this.approverDAO.getApproverAutoDelegateeForUser(catalogConnection, nextPendingParticipantId);
							logger.debug("ActionItems: done call to getApproverAutoDelegateeForUser");
							if (delegateeId > 0) {
								delegateeIds.put(nextPendingParticipantId, delegateeId);
							}
						} else {
							// A group participant is replaced by its users. The group entry itself
							// gets no action item.
							pendingParticipants = new ArrayList<NewApproverParticipantDTO>();
							logger.debug("ActionItems: calling getUsersOfGroup...");
							usersOfGroup = getUsersOfGroup(catalog, catalogConnection, pendingParticipant);
							logger.debug("ActionItems: done call to getUsersOfGroup");
						}
						logger.debug("ActionItems: calling getDelegatesForUserParticipants...");
						delegatees = getDelegatesForUserParticipants(delegateeIds, pendingParticipant);
						logger.debug("ActionItems: done call to getDelegatesForUserParticipants");
					}
					// Delegates and group users are appended after the direct participants, so
					// they receive the later step numbers.
					pendingParticipants.addAll(delegatees);
					pendingParticipants.addAll(usersOfGroup);
					logger.debug("ActionItems: calling getLastApproverStep...");
					int approverStep = this.approverDAO.getLastApproverStep(catalogConnection, approverRule.getId());
					logger.debug("ActionItems: done call to getLastApproverStep");
					// If the rule has no recorded step yet, numbering continues from the step of
					// the action being accepted.
					if(approverStep == 0) {
						approverStep = approverActionItem.getApproverStep();
					}
					for (NewApproverParticipantDTO pendingParticipant: pendingParticipants) {
						// The step is increased before each insert, so new items get consecutive
						// steps after the last one. For example, a last step of 4 and three
						// participants give steps 5, 6 and 7.
						approverStep++;
						logger.debug("ActionItems: calling insertIntoApproverActionItem...");
						// New items go to the following ordinal, one above the one just accepted.
						this.approverDAO.insertIntoApproverActionItem(catalogConnection, approverRule.getId(), pendingParticipant.getMemberId(), (approverActionItem.getOrdinal()+1), approverStep,
								NewApproverConstants.Status.PENDING.getId() );
						logger.debug("ActionItems: done call to insertIntoApproverActionItem");
					}
				}
			}
			// This runs on both non-final branches, so the actual participant's item is removed
			// even when the next participants were just inserted.
			if (superApproverTakingACtionOnBehalf) {
				logger.debug("ActionItems: calling removeActionItemForApproverRuleIdAndMemberId...");
				// Will remove the action item that belongs to the actual participant leaving the super approver items pending.
				approverDAO.removeActionItemForApproverRuleIdAndMemberId(catalogConnection, approverActionItem.getApproverRuleId(), approverActionItem.getActualParticipant(),
						approverActionItem.getOrdinal());
				logger.debug("ActionItems: done call to removeActionItemForApproverRuleIdAndMemberId");
			}
		}
		logger.debug("ActionItems: Exiting handleAccept... result: " + pendingParticipants + " time to execute: " + (System.currentTimeMillis()-start) + 
				"ms");
		return pendingParticipants;
	}

	/**
	 * Method: getPendingParticipants Description: return a list of the pending participants from the provided list using the next pending participant id as the key
	 * they will be used to add new action items to the Approvers Action Item table
	 *
	 * @param allParticipants
	 * @param nextPendingParticipantId
	 * @return
	 */
	private List<NewApproverParticipantDTO> getPendingParticipants(List<NewApproverParticipantDTO> allParticipants, int nextPendingParticipantId) {
		List<NewApproverParticipantDTO> pendingParticipants = new ArrayList<NewApproverParticipantDTO>();
		for (NewApproverParticipantDTO newApproverParticipantDTO : allParticipants) {
			// Every template entry with this member id is kept, so a member listed twice gives two
			// pending items.
			if (newApproverParticipantDTO.getMemberId() == nextPendingParticipantId) {
				pendingParticipants.add(newApproverParticipantDTO);
			}
		}
		// The result is never empty or null. An id missing from the template still yields one
		// entry with default settings.
		if (pendingParticipants.size() == 0) {
			// this participant is absent, use default values (so that the id is populated)
			NewApproverParticipantDTO newParticipantDTO = new NewApproverParticipantDTO();
			newParticipantDTO.setMemberId(nextPendingParticipantId);
			pendingParticipants.add(newParticipantDTO);
		}
		return pendingParticipants;
	}
	
	/**
	 * @param catalogName the name of the catalog
	 * @param versionId the version id
	 * @return the name of the pending participant; not resolved yet, so always null
	 * @throws NewApproverServiceException if the database access fails
	 */
	public String getPendingParticipantName(String catalogName, int versionId) throws NewApproverServiceException {		
		R2WConnection conn = null;
		String name = null;
		try {						
			conn = rwdbHandler.getCatalogConnection(catalogName);
			 
			// A new DAO instance is used here instead of the approverDAO field.
			int participantId = new NewApproverDAO().getActualParticipant(conn, versionId);
			MemberManager.getMemberById(catalogName, participantId);
				
		} catch (RWDBSQLException e) {
			logger.error("getActionItemsByUser failed", e);
			throw new NewApproverServiceException(e);
		} catch (RWDataSourceException e) {			
			logger.error("getActionItemsByUser failed", e);
			throw new NewApproverServiceException(e);
		} finally {
			// The connection is closed on success and on failure.
			BaseDB.quietCloseConnection(conn);
		}
		// Nothing assigns name, so callers always get null. The lookups above only run the queries
		// and may throw.
		return name;
	}

}
