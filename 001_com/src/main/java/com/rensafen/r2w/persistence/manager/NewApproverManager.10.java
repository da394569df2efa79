package com.rensafen.r2w.persistence.manager;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.domain.bo.ApprovalActivityBO;
import com.rensafen.r2w.domain.bo.AuthorizationDTO;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.NewApproverActionItemBO;
import com.rensafen.r2w.domain.dbo.MemberDBO;
import com.rensafen.r2w.domain.transformer.CatalogTransformer;
import com.rensafen.r2w.domain.transformer.MemberTransformer;
import com.rensafen.r2w.domain.transformer.NewApproverTransformer;
import com.rensafen.r2w.infrastructure.exception.data.InvalidRoleException;
import com.rensafen.r2w.infrastructure.exception.data.MissingDatabaseTypeException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.service.ApproverItemInvalidException;
import com.rensafen.r2w.infrastructure.exception.service.MemberServiceException;
import com.rensafen.r2w.infrastructure.exception.service.NewApproverServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.dao.NewApproverDAO;
import com.rensafen.r2w.service.AuthorizationService;
import com.rensafen.r2w.service.NewApproverConstants;
import com.rensafen.r2w.spring.annotation.Manager;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;

@Manager
public class NewApproverManager extends RWCacheManager {

	private static Logger logger = LoggerFactory.getRegisteredLogger(NewApproverManager.class, "(C) Copyright 2014 Example Software Ltd., Sampletown", "$Id$");

	private final RWDBHandler rwdbHandler = new RWDBHandler();
	private final NewApproverDAO approverDAO = new NewApproverDAO();

	public List<NewApproverConstants.Action> getAvaialableApproverActions(CatalogBO catalog, MemberBO currentUser, final int actionItemId, int recipients) throws NewApproverServiceException, InvalidRoleException, ApproverItemInvalidException {

		R2WConnection conn = null;
		List<NewApproverConstants.Action> actions = new ArrayList<>();
		boolean isSuperApproverTakingAction = false;
		boolean isDelegateAndHoldAction = false;

		try {

			conn = rwdbHandler.getCatalogConnection(catalog.getId());

			// the NewApproverActionItemBO includes status and other info needed
			NewApproverActionItemBO actionItem = approverDAO.getActionItemById(conn, actionItemId, currentUser.getId());
			if (actionItem == null) {
				return actions;
			}
			// is the current user a super approver acting for someone else?
			if (isSuperApprover(currentUser)) {
				// A super approver only counts as acting for someone else when the pending
				// participant is neither the user, a group containing the user, nor a delegate
				// mapping to the user.
				int pendingParticipant = actionItem.getPendingParticipant();
				if (pendingParticipant != currentUser.getId()) {
					MemberDBO pendingMember = MemberManagerFactory.getInstance().getMemberById(catalog.getId(), pendingParticipant);
					boolean memberFound = false;
					// A non-group pending member skips the membership search, so memberFound stays
					// false and only the delegate check decides.
					if (pendingMember.isGroup()) {
						List<MemberDBO> membersOfGroup = MemberManager.getMembersForGroup(catalog.getId(), pendingParticipant, true);
						if (membersOfGroup != null) {
							for (MemberDBO aMember : membersOfGroup) {
								if (aMember.getId() == currentUser.getId()) {
									memberFound = true;
									break;
								}
							}
						}
					}

					if (!memberFound) {
						Map<Integer, Integer> delegates = actionItem.getDelegates();
						if (delegates != null) {
							if (!delegates.containsValue(currentUser.getId())) {
								isSuperApproverTakingAction = true;
							}
						} else {
							isSuperApproverTakingAction = true;
						}
					}
				}
			}
			int displayStatus = actionItem.getDisplayStatus();
			// A FORWARDED status alone is not enough to enter here: getForward() is then iterated
			// unguarded, so a FORWARDED item must carry a non-null forward map.
			if (displayStatus == NewApproverConstants.Status.FORWARDED.getId() || (actionItem.getForward() != null && actionItem.getForward().size() > 0)) {
				// Reply-only holds just when every forwardee in the map is the current user; one
				// other forwardee keeps the full action set.
				boolean actionOnlyReply = true;
				for (Map.Entry<Integer, Integer> entry : actionItem.getForward().entrySet()) {
					int forwardee = entry.getValue();
					if (currentUser.getId() != forwardee) {
						actionOnlyReply = false;
					}
				}
				if (actionOnlyReply) {
					actions.add(NewApproverConstants.Action.REPLY);
					return actions;
				}
			}

			int ordinal = actionItem.getOrdinal();
			// REPLY is offered after the first activity only when the group rule needs a single
			// responder; with all-members or a minimum above one, replying is left out.
			if (ordinal > 1) { // not the first approval activity
				boolean allMembersOfGroupTakeAction = approverDAO.getAllMembersOfGroupTakeAction(conn, actionItem.getApproverRuleId(), actionItem.getPendingParticipant(), ordinal);
				int minMembersOfGroupToTakeAction = approverDAO.getMinimumMembersOfGroupToTakeAction(conn, actionItem.getApproverRuleId(), actionItem.getPendingParticipant(), ordinal);
				if (!allMembersOfGroupTakeAction && minMembersOfGroupToTakeAction <= 1) {
					actions.add(NewApproverConstants.Action.REPLY);
				}
			}

			Map<Integer, Integer> delegates = actionItem.getDelegates();
			// With delegates present the list is built here and returned early, so the
			// hold-delegate and recipient-count checks below never run for delegated items.
			if (delegates != null && (!delegates.isEmpty())) { // delegates are present for this action item

				actions.add(NewApproverConstants.Action.ACCEPT);
				actions.add(NewApproverConstants.Action.HOLD);
				actions.add(NewApproverConstants.Action.REJECT);

				// Delegates (map values) cannot forward, and a super approver acting for someone
				// else never gets FORWARD.
				if (!isSuperApproverTakingAction && !delegates.containsValue(currentUser.getId())) {
					actions.add(NewApproverConstants.Action.FORWARD);
				}
				// Keys are the members who delegated and values their delegates; either side stops
				// a further delegation.
				if (delegates.containsValue(currentUser.getId()) || delegates.containsKey(currentUser.getId())) {
					// dont allow delegate if current user is a delegate already or acting on behalf of the delegate
					return actions;
				}
				if (currentUser.getRole().isAuthorizedAsApproverDelegator()) {
					actions.add(NewApproverConstants.Action.DELEGATE);
				}
				return actions;
			}

			// FORWARD is added first so the HOLD branch below can remove it when the user is a
			// delegate recipient.
			if (!isSuperApproverTakingAction) {
				actions.add(NewApproverConstants.Action.FORWARD);
			}

			actions.add(NewApproverConstants.Action.ACCEPT);
			actions.add(NewApproverConstants.Action.HOLD);
			actions.add(NewApproverConstants.Action.REJECT);

			if (currentUser.getRole().isAuthorizedAsApproverDelegator()) {
				// Only a held item is checked for delegate recipients; in any other status
				// DELEGATE depends on the recipient count alone.
				if (displayStatus == NewApproverConstants.Status.HOLD.getId()) {
					isDelegateAndHoldAction = isDelegateRecipient(catalog, currentUser, actionItem.getApproverRuleId(), ordinal);
				}
				if (!isDelegateAndHoldAction) {
					// A value of -1 means the caller did not know the count, so it is computed
					// here with a separate connection. DELEGATE needs more than one other user,
					// e.g. 2 recipients allow it, 1 does not.
					if (recipients == -1) {
						recipients = getAvailableActionRecipients(catalog, currentUser.getId()).size();
					}
					if (recipients > 1) {
						actions.add(NewApproverConstants.Action.DELEGATE);
					}
				} else if (actions.contains(NewApproverConstants.Action.FORWARD)) {
					actions.remove(NewApproverConstants.Action.FORWARD);
				}
			}
			return actions;

		} catch (RWDBSQLException e) {
			logger.error("doesFolderHavePendingActionItems failed", e);
			throw new NewApproverServiceException(e);
		} catch (RWDataSourceException e) {
			logger.error("doesFolderHavePendingActionItems failed", e);
			throw new NewApproverServiceException(e);
		} finally {
			// Runs on every exit, including the early returns, so each call releases its catalog
			// connection.
			BaseDB.quietCloseConnection(conn);
		}
	}

	/**
	 * Lists users holding approver participant authorization, leaving out groups and the current
	 * user; returns an empty list when none match.
	 */
	public List<MemberBO> getAvailableActionRecipients(CatalogBO catalog, int currentUserId) throws NewApproverServiceException, InvalidRoleException {

		R2WConnection conn = null;
		List<MemberBO> result = new ArrayList<>();

		try {

			conn = rwdbHandler.getCatalogConnection(catalog.getId());
			AuthorizationDTO authBO = new AuthorizationService().getApproverParticipantAuthorization();
			SortedSet<MemberBO> members = MemberManager.getAllMembersByAuthorization(catalog.getId(), authBO, catalog, true);
			for (MemberBO member : members) {
				if (member.isUser() && member.getId() != currentUserId) {
					result.add(member);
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
	 * Returns -1 when nothing is found. With checkSubFolder the folder's own template is not read;
	 * subfolders are tried in the order FolderManager returns and the first id above zero wins.
	 */
	public int getApproverTemplateForFolder(CatalogBO catalog, int folderId, boolean checkSubFolder) throws NewApproverServiceException, MissingDatabaseTypeException {
		R2WConnection conn = null;
		int result = -1;
		try {
			conn = rwdbHandler.getCatalogConnection(catalog.getId());
			if (!checkSubFolder) {
				result = approverDAO.getApproverTemplateIdForFolder(conn, folderId);
			} else if (result <= 0) {
				// checkSubFolder is true, use the first subfolder that has an approver template assigned
				List<Integer> subfolders = FolderManager.getSubfolderTreeIDs(catalog.getName(), folderId);
				if (subfolders != null) {
					for (Integer subfolder : subfolders) {
						result = approverDAO.getApproverTemplateIdForFolder(conn, subfolder);
						if (result > 0) {
							break;
						}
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
	 * Returns the template id the DAO reports for the version, or -1 if the lookup throws before
	 * assignment.
	 */
	public int getApproverTemplateForVersion(CatalogBO catalog, int versionId) throws NewApproverServiceException {
		R2WConnection conn = null;
		int result = -1;
		try {
			conn = rwdbHandler.getCatalogConnection(catalog.getId());
			result = approverDAO.getApproverTemplateIdForVersion(conn, versionId);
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
	 * Converts the catalog and member to DBOs for the DAO; a member conversion failure surfaces as
	 * NewApproverServiceException.
	 */
	public boolean isActionItemPendingOnMember(CatalogBO catalog, MemberBO member, int actionItemId) throws NewApproverServiceException, InvalidRoleException {
		R2WConnection conn = null;
		boolean isActionItemPendingOnMember = false;
		try {

			conn = rwdbHandler.getCatalogConnection(catalog.getId());
			isActionItemPendingOnMember = approverDAO.isActionItemPendingOnMember(conn, CatalogTransformer.getCatalogDBO(catalog), MemberTransformer.getMemberDBO(member), actionItemId);

		} catch (RWDBSQLException e) {
			logger.error("getActionItemById failed", e);
			throw new NewApproverServiceException(e);
		} catch (RWDataSourceException e) {
			logger.error("getActionItemById failed", e);
			throw new NewApproverServiceException(e);
		} catch (MemberServiceException e) {
			logger.error("getActionItemById failed", e);
			throw new NewApproverServiceException(e);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		return isActionItemPendingOnMember;
	}

	/**
	 * True when the member is a delegate recipient at this ordinal of the approver rule.
	 */
	public boolean isDelegateRecipient(CatalogBO catalog, MemberBO member, int approverRuleId, int ordinal) throws NewApproverServiceException {
		R2WConnection conn = null;
		boolean isDelegateRecipient = false;
		try {
			conn = rwdbHandler.getCatalogConnection(catalog.getId());
			isDelegateRecipient = approverDAO.isDelegateRecipient(conn, approverRuleId, member.getId(), ordinal);
		} catch (RWDBSQLException e) {
			logger.error("getActionItemById failed", e);
			throw new NewApproverServiceException(e);
		} catch (RWDataSourceException e) {
			logger.error("getActionItemById failed", e);
			throw new NewApproverServiceException(e);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		return isDelegateRecipient;
	}

	/**
	 * Returns members only when the group step needs several responders (all members, or a minimum
	 * above one); otherwise the list stays empty.
	 */
	public List<MemberBO> getMembersListForActionOnBehalf(CatalogBO catalog, MemberBO member, int actionItemId) throws NewApproverServiceException, ApproverItemInvalidException {
		R2WConnection conn = null;
		List<MemberBO> members = new ArrayList<>();
		try {

			conn = rwdbHandler.getCatalogConnection(catalog.getId());
			// The item is loaded through a separate call, so two connections are open at once
			// during this lookup.
			NewApproverActionItemBO actionItem = this.getActionItemById(catalog, actionItemId, member.getId());
			boolean actionOnBehalfOfMultiple = false;

			boolean allMembersOfGroupTakeAction = approverDAO.getAllMembersOfGroupTakeAction(conn, actionItem.getApproverRuleId(), actionItem.getPendingParticipant(), actionItem.getOrdinal());
			if (allMembersOfGroupTakeAction) {
				actionOnBehalfOfMultiple = true;
			} else {
				int minMembersOfGroupToTakeAction = approverDAO.getMinimumMembersOfGroupToTakeAction(conn, actionItem.getApproverRuleId(), actionItem.getPendingParticipant(), actionItem.getOrdinal());
				if (minMembersOfGroupToTakeAction > 1) {
					actionOnBehalfOfMultiple = true;
				}
			}
			if (actionOnBehalfOfMultiple) {
				int approverRuleId = actionItem.getApproverRuleId();
				List<MemberDBO> memberDBOList = approverDAO.getMembersListForActionOnBehalf(conn, CatalogTransformer.getCatalogDBO(catalog), approverRuleId);
				members = MemberTransformer.getMemberBOList(memberDBOList);
			}
		} catch (RWDBSQLException e) {
			logger.error("getActionItemById failed", e);
			throw new NewApproverServiceException(e);
		} catch (RWDataSourceException e) {
			logger.error("getActionItemById failed", e);
			throw new NewApproverServiceException(e);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}

		return members;

	}

	/**
	 * A limit of -1 is passed to the DAO. Every Throwable, including errors, is wrapped in
	 * NewApproverServiceException.
	 */
	public List<ApprovalActivityBO> getApprovalActivityByDate(int catalogId, Date startDate, Date endDate) throws NewApproverServiceException {
		R2WConnection conn = null;
		List<ApprovalActivityBO> bos = null;
		try {

			conn = rwdbHandler.getCatalogConnection(catalogId);
			bos = NewApproverTransformer.getApprovalActivityBOList(NewApproverDAO.getApprovalActivity(conn, startDate, endDate, -1));
		} catch (RWDBSQLException e) {
			logger.error("Error in getApprovalActivityByDate: ", e);
			throw new NewApproverServiceException(e);
		} catch (Throwable t) {
			logger.error("Error in getApprovalActivityByDate: ", t);
			throw new NewApproverServiceException(t);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		return bos;
	}

}
