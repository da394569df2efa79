package com.rensafen.r2w.persistence.dao;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.core.sql.PreparedStatementLoggable;
import com.rensafen.r2w.domain.bo.NewApproverActionItemBO;
import com.rensafen.r2w.domain.bo.NewApproverTemplateBO;
import com.rensafen.r2w.domain.dto.NewApproverParticipantDTO;
import com.rensafen.r2w.domain.transformer.NewApproverTransformer;
import com.rensafen.r2w.infrastructure.exception.ExceptionUtil;
import com.rensafen.r2w.infrastructure.exception.service.ApproverItemInvalidException;
import com.rensafen.r2w.infrastructure.exception.service.NewApproverServiceException;
import com.rensafen.r2w.infrastructure.exception.service.NewApproverTransformException;
import com.rensafen.r2w.infrastructure.exception.service.NewInvalidApproverConstantException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.service.NewApproverConstants;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewApproverDAO implements DAOColumnConstants {

	private static final Class<NewApproverDAO> thisClass = NewApproverDAO.class;
    private static Logger logger = LoggerFactory.getRegisteredLogger(NewApproverDAO.class,
            "(C) Copyright 2014 Example Software Ltd.", "$Id$");

    private static final String getAllMembersOfGroupTakeAction = "select allmembersofgroup from aprvrrulemmbr where aprvrruleid = ? and memberid = ? and ordinal = ?";
    private static final String getMinimumMembersOfGroupToTakeAction = "select minmembersofgroup from aprvrrulemmbr where aprvrruleid = ? and memberid = ? and ordinal = ?";
    private static final String hasMemberOfGroupTakenActionInHistory = "select id from aprvrrulehstry where aprvrruleid = ? and memberid = ? and ordinal = ? and action = ?";
    
    // Keeps only the action items whose group settings still require an action from the executor
    private List<NewApproverActionItemBO> filterActionItemsByMembersOfGroup(R2WConnection conn, List<NewApproverActionItemBO> actionItems) throws NewApproverServiceException {
		long start = System.currentTimeMillis();
    	// A null list is logged here but the loop below would still fail on it, so callers must
    	// pass a list, possibly empty. An empty list returns an empty list.
    	logger.debug("ActionItems: Entered filterActionItemsByMembersOfGroup... parameters: conn: " + conn + " actionItems size: " + (actionItems == null ? "null" : actionItems.size()));
		List<NewApproverActionItemBO> returnActionItems = new ArrayList<NewApproverActionItemBO>();
		int count = 0;
		logger.debug("ActionItems: looping over all action items. Logging every 1000 actionItems");
		for (NewApproverActionItemBO actionItem : actionItems) {
			count++;
			// Progress is logged every 1000 items so large lists show activity without a line per
			// item.
			if (count % 1000 == 0){
				logger.debug("ActionItems: processed " + count + " action items");
			}
			int approverRuleId = actionItem.getApproverRuleId();
			int actualParticipantId = actionItem.getActualParticipant();
			int ordinal = actionItem.getOrdinal();
			int executorId = actionItem.getExecutorId();
			// Each item costs up to three separate queries on the same connection, so the runtime
			// grows with the list size times the query latency.
			boolean membersOfGroupTakeAction = getAllMembersOfGroupTakeAction(conn, approverRuleId, actualParticipantId, ordinal);
			if (!membersOfGroupTakeAction) {
				int minimumMembersOfGroupToTakeAction = getMinimumMembersOfGroupToTakeAction(conn, approverRuleId, actualParticipantId, ordinal);
				// A minimum of 0 or 1 means any single member's action is enough, so the item is
				// kept without checking history.
				if (minimumMembersOfGroupToTakeAction > 1) {
					// Note that history is checked for the executor, while the group settings
					// above are read for the actual participant.
					boolean hasMemberOfGroupTakenActionInHistory = hasMemberOfGroupTakenActionInHistory(conn, approverRuleId, executorId, ordinal);
					if (!hasMemberOfGroupTakenActionInHistory) {
						returnActionItems.add(actionItem);
					}
				} else {
					returnActionItems.add(actionItem);
				}
			} else {
				boolean hasMemberOfGroupTakenActionInHistory = hasMemberOfGroupTakenActionInHistory(conn, approverRuleId, executorId, ordinal);
				if (!hasMemberOfGroupTakenActionInHistory) {
					returnActionItems.add(actionItem);
				}
			}
		}
		logger.debug("ActionItems: completed processing: " + count + " action items"); 
		logger.debug("ActionItems: Exiting filterActionItemsByMembersOfGroup in " + (System.currentTimeMillis() - start) + "ms");
		return returnActionItems;
	}

	@Deprecated
    private List<NewApproverActionItemBO> getActionItemsWithPubActionFromResultSetOLD(R2WConnection conn, ResultSet rs)
            throws SQLException, NewApproverTransformException, NewApproverServiceException, NewInvalidApproverConstantException, ApproverItemInvalidException {
        List<NewApproverActionItemBO> actionItems = new ArrayList<NewApproverActionItemBO>();
        int prevApproverRuleId = -1;
        int prevOrdinal = -1;
        HashMap<Integer, NewApproverTemplateBO> approverTemplates = new HashMap<Integer, NewApproverTemplateBO>();
        NewApproverActionItemBO actionItem = null;
        Map<Integer, Integer> delegates = null;
        Map<Integer, Integer> forward = null;
        while (rs.next()) {
            // This runs for the first row only. The item is created here, and prevApproverRuleId
            // and prevOrdinal now match the row, so the same row then falls into the else branch
            // below and its member is processed as well.
            if (prevApproverRuleId == -1) {
                prevApproverRuleId = rs.getInt("aprvrruleid");
                prevOrdinal = rs.getInt("ordinal");
                delegates = new HashMap<Integer, Integer>();
                forward = new HashMap<Integer, Integer>();
                actionItem = new NewApproverActionItemBO();
                actionItem.setId(rs.getInt("id"));
                actionItem.setApproverTemplateDetailId(rs.getInt("aprvrtmpltdtlid"));
                actionItem.setVersionId(rs.getInt("versionid"));
                actionItem.setOrdinal(rs.getInt("ordinal"));
                actionItem.setApproverStep(rs.getInt("approverstep"));
                actionItem.setClaimedFrom(rs.getInt("claimedfrom"));
                actionItem.setApproverRuleId(rs.getInt("aprvrruleid"));
                actionItem.setDisplayStatus(rs.getInt("displaystatus"));
                actionItem.setCreateDate(rs.getTimestamp("createdate"));
                // Only the first item gets a custom status code; items started later in the loop
                // never have it set here.
                actionItem.setCustomStatusCode(getCustomStatusCode(conn, rs.getInt("aprvrruleid")));
            }
            // if new action item
            if ((prevApproverRuleId != rs.getInt("aprvrruleid")) || (prevOrdinal != rs.getInt("ordinal"))) {
                fillUpActionItem(conn, approverTemplates, actionItem);
                // Empty maps are stored as null, so a consumer sees null rather than an empty map
                // when an item has no delegations or forwards.
                if (delegates.isEmpty()) {
                    delegates = null;
                }
                if (forward.isEmpty()) {
                    forward = null;
                }
                actionItem.setDelegates(delegates);
                actionItem.setForward(forward);
                actionItems.add(actionItem);
                prevApproverRuleId = rs.getInt("aprvrruleid");
                prevOrdinal = rs.getInt("ordinal");
                delegates = new HashMap<Integer, Integer>();
                forward = new HashMap<Integer, Integer>();
                actionItem = new NewApproverActionItemBO();
                int memberId = rs.getInt("memberid");
                // The new item's id is still unset at this point, because it is only assigned from
                // the row further down, so the delegator lookup gets the default id.
                boolean isThisMemberTheParticipant = isThisMemberThePendingParticipant(conn, memberId, prevApproverRuleId);
                if (isThisMemberTheParticipant) {
                    actionItem.setPendingParticipant(memberId);
                    actionItem.setActualParticipant(memberId);
                    boolean doesACtionItemBelongToDelegator = doesActionItemBelongToDelegator(conn, prevApproverRuleId, actionItem.getId(), prevOrdinal, memberId);
                    if (doesACtionItemBelongToDelegator) {
                        int approverStep = rs.getInt("approverstep");
                        int delegateId = getDelegateForDelegator(conn, prevApproverRuleId, approverStep, memberId);
                        if (delegateId > 0) {
                            delegates.put(memberId, delegateId);
                        }
                    }
                } else {
                    int approverStep = rs.getInt("approverstep");
                    int actionId = getActionDelegateOrForwardForActionRecipient(conn, prevApproverRuleId, approverStep, memberId);
                    // -1 means the member received the item neither by delegation nor by forward.
                    // The actual participant is then looked up as the holder of the step, and no
                    // member id is passed.
                    if (actionId == -1) {
                        actionItem.setPendingParticipant(memberId);
                        int actualPendingParticipantId = getActualParticipantForApproverStep(conn, prevApproverRuleId, approverStep, prevOrdinal, -1, NewApproverConstants.Action.HOLD.getId());
                        actionItem.setActualParticipant(actualPendingParticipantId);
                    } else {
                        NewApproverConstants.Action action = NewApproverConstants.Action.getAction(actionId);
                        // With a delegation the delegate becomes both pending and actual
                        // participant, and the map records delegator to delegate.
                        if (action == NewApproverConstants.Action.DELEGATE) {
                            int actualPendingParticipantId = getActualParticipantForApproverStep(conn, prevApproverRuleId, approverStep, prevOrdinal, memberId,
                                    NewApproverConstants.Action.DELEGATE.getId());
                            actionItem.setPendingParticipant(actualPendingParticipantId);
                            actionItem.setActualParticipant(actualPendingParticipantId);
                            int delegatorId = getDelegatorForDelegatee(conn, prevApproverRuleId, approverStep, memberId);
                            if (delegatorId > 0) {
                                delegates.put(delegatorId, memberId);
                            }
                        } else if (action == NewApproverConstants.Action.FORWARD) {
                            int actualPendingParticipantId = getActualParticipantForApproverStep(conn, prevApproverRuleId, approverStep, prevOrdinal, memberId,
                                    NewApproverConstants.Action.FORWARD.getId());
                            int pendingParticipantForForwardee = getPendingParticipantForForwardee(conn, prevApproverRuleId, approverStep, memberId);
                            actionItem.setActualParticipant(actualPendingParticipantId);
                            actionItem.setPendingParticipant(memberId);
                            if (pendingParticipantForForwardee > 0) {
                                forward.put(pendingParticipantForForwardee, memberId);
                            }
                        }
                    }
                }
                actionItem.setId(rs.getInt("id"));
                actionItem.setApproverTemplateDetailId(rs.getInt("aprvrtmpltdtlid"));
                actionItem.setVersionId(rs.getInt("versionid"));
                actionItem.setOrdinal(rs.getInt("ordinal"));
                actionItem.setApproverStep(rs.getInt("approverstep"));
                actionItem.setClaimedFrom(rs.getInt("claimedfrom"));
                actionItem.setApproverRuleId(rs.getInt("aprvrruleid"));
                actionItem.setDisplayStatus(rs.getInt("displaystatus"));
                actionItem.setCreateDate(rs.getTimestamp("createdate"));
                // The rest of the loop body only applies to further rows of the same item, so the
                // loop moves on to the next row here.
                continue;
            } else {
                // Each additional member row of the same item may overwrite the pending and actual
                // participants, so the last matching row wins, while the delegate and forward maps
                // accumulate across rows.
                int memberId = rs.getInt("memberid");
                boolean isThisMemberTheParticipant = isThisMemberThePendingParticipant(conn, memberId, prevApproverRuleId);
                if (isThisMemberTheParticipant) {
                    actionItem.setPendingParticipant(memberId);
                    actionItem.setActualParticipant(memberId);
                    boolean doesACtionItemBelongToDelegator = doesActionItemBelongToDelegator(conn, prevApproverRuleId, actionItem.getId(), prevOrdinal, memberId);
                    if (doesACtionItemBelongToDelegator) {
                        int approverStep = rs.getInt("approverstep");
                        int delegateId = getDelegateForDelegator(conn, prevApproverRuleId, approverStep, memberId);
                        if (delegateId > 0) {
                            delegates.put(memberId, delegateId);
                        }
                    }
                } else {
                    int approverStep = rs.getInt("approverstep");
                    int actionId = getActionDelegateOrForwardForActionRecipient(conn, prevApproverRuleId, approverStep, memberId);
                    if (actionId == -1) {
                        actionItem.setPendingParticipant(memberId);
                        int actualPendingParticipantId = getActualParticipantForApproverStep(conn, prevApproverRuleId, approverStep, prevOrdinal, -1, NewApproverConstants.Action.HOLD.getId());
                        actionItem.setActualParticipant(actualPendingParticipantId);
                    } else {
                        NewApproverConstants.Action action = NewApproverConstants.Action.getAction(actionId);
                        if (action == NewApproverConstants.Action.DELEGATE) {
                            int actualPendingParticipantId = getActualParticipantForApproverStep(conn, prevApproverRuleId, approverStep, prevOrdinal, memberId,
                                    NewApproverConstants.Action.DELEGATE.getId());
                            actionItem.setPendingParticipant(actualPendingParticipantId);
                            actionItem.setActualParticipant(actualPendingParticipantId);
                            int delegatorId = getDelegatorForDelegatee(conn, prevApproverRuleId, approverStep, memberId);
                            if (delegatorId > 0) {
                                delegates.put(delegatorId, memberId);
                            }
                        } else if (action == NewApproverConstants.Action.FORWARD) {
                            int actualPendingParticipantId = getActualParticipantForApproverStep(conn, prevApproverRuleId, approverStep, prevOrdinal, memberId,
                                    NewApproverConstants.Action.FORWARD.getId());
                            int pendingParticipantForForwardee = getPendingParticipantForForwardee(conn, prevApproverRuleId, approverStep, memberId);
                            actionItem.setActualParticipant(actualPendingParticipantId);
                            actionItem.setPendingParticipant(memberId);
                            if (actualPendingParticipantId > 0) {
                                forward.put(pendingParticipantForForwardee, memberId);
                            }
                        }
                    }
                }
            }
        }

        // The last item never triggers a change of key, so it is completed after the loop. With an
        // empty result set the item stays null and an empty list is returned.
        if (actionItem != null) {
            if (delegates.isEmpty()) {
                delegates = null;
            }
            if (forward.isEmpty()) {
                forward = null;
            }
            actionItem.setDelegates(delegates);
            actionItem.setForward(forward);
            // Here the maps are set before the templates are filled, the reverse of the order
            // inside the loop. Both orders give the same result because the fill step does not
            // touch the maps.
            fillUpActionItem(conn, approverTemplates, actionItem);
            actionItems.add(actionItem);
        }

        return actionItems;
    }
	
    private static final String getCustomStatusCode = "select customstatus from aprvrrulehstry where aprvrruleid = ? order by id desc";
    private int getCustomStatusCode(R2WConnection conn, int aprvrruleId) throws NewApproverTransformException, NewApproverServiceException {
		long start = System.currentTimeMillis();
    	logger.debug("ActionItems: Entered getCustomStatusCode... parameters: conn: " + conn + " apprvruleId: " + aprvrruleId);
		// Stays -1 when the rule has no history rows, so callers get -1 rather than an exception
		// in that case.
		int customStatusCode = -1;
        PreparedStatementLoggable ps = null;
        try {
        	logger.debug("ActionItems: getting the preparedStatement for sql: " + getCustomStatusCode);
            ps = new PreparedStatementLoggable(thisClass, conn, getCustomStatusCode);
            ps.setInt(1, aprvrruleId);
            logger.debug("ActionItems: executing query");
            ResultSet rs = ps.executeQuery();
            logger.debug("ActionItems: query executed");
            // The query orders by id descending, so the first row is the newest history entry for
            // the rule; later rows are ignored.
            if (rs.next()) {
            	logger.debug("ActionItems: getting customStatusCode from rs");
            	customStatusCode = rs.getInt(1);
            }
        } catch (SQLException e) {
            logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
            throw new NewApproverServiceException(e);
        } finally {
            // The result set is not closed separately here; closing the statement is relied on to
            // release it.
            BaseDB.quietClose(ps, null);
        }
        logger.debug("ActionItems: Exiting getCustomStatusCode in: " + (System.currentTimeMillis() - start) + "ms");
        return customStatusCode;
	}

	/**
	 * Copies the rejection and publication actions from the approver template onto the item,
	 * loading and caching the template by its detail id.
	 */
	private void fillUpActionItem(R2WConnection conn, HashMap<Integer, NewApproverTemplateBO> approverTemplates, NewApproverActionItemBO actionItem)
            throws NewApproverTransformException, NewApproverServiceException, ApproverItemInvalidException {
		long start = System.currentTimeMillis();
    	logger.debug("ActionItems: Entered fillUpActionItem... parameters: conn: " + conn + " approverTemplates: " + approverTemplates + " actionItem: " + actionItem);
		
		int approverTemplateDetailId = actionItem.getApproverTemplateDetailId();
        // The map is shared across all items of one read, so each template detail id is loaded
        // from the database at most once per call.
        NewApproverTemplateBO approverTemplate = approverTemplates.get(approverTemplateDetailId);
        logger.debug("ActionItems: retrieved approverTemplate as: " + approverTemplate);
        if (approverTemplate == null) {
        	logger.debug("ActionItems: approverTemplate was null - calling getApproverTemplateByDetailId...");
            approverTemplate = NewApproverTransformer.getApproverTemplateBO(getApproverTemplateByDetailId(conn, approverTemplateDetailId));
            if (approverTemplate == null) {
                logger.error("Missing approver template for detail id:" + approverTemplateDetailId);
                throw new ApproverItemInvalidException();
            }
            // Only found templates are cached; a missing one throws instead of being cached as
            // null, so it is never looked up again silently.
            approverTemplates.put(approverTemplateDetailId, approverTemplate);
        }

        List<NewApproverParticipantDTO> participants = approverTemplate.getParticipants();
        actionItem.setRejectionPublicationAction(approverTemplate.getRejectionAction());
        actionItem.setRejectionPublicationActionFolderId(approverTemplate.getRejectionFolderId());

        // Ordinals are 1-based, so a template needs at least as many participants as the ordinal.
        // For example, ordinal 3 needs a list of size 3 or more and reads index 2. A null or short
        // list is treated as an invalid item and ends the whole read with an exception.
        if ((participants == null) || (participants.size() < actionItem.getOrdinal())) {
            logger.error("Missing approver participant ordinal for detailid:" + approverTemplateDetailId + " ordinal:" + actionItem.getOrdinal());
            throw new NewApproverServiceException();
        }

        // The ordinal minus one converts it to a 0-based list index; the check above guarantees it
        // is not past the end for positive ordinals.
        actionItem.setPublicationAction(participants.get(actionItem.getOrdinal() - 1).getActionType());
        actionItem.setPublicationActionFolderId(participants.get(actionItem.getOrdinal() - 1).getActionFolderId());
        
        logger.debug("ActionItems: Exiting fillUpActionItem... " + (System.currentTimeMillis() - start) + "ms");
        
    }

	public List<Integer> getAllActionItemIds(R2WConnection conn, int sortCode) throws NewApproverServiceException {
		long start = System.currentTimeMillis();
    	logger.debug("ActionItems: Entered getAllActionItemIds... parameters: conn: " + conn + " sortCode: " + sortCode);
        PreparedStatementLoggable ps = null;
        List<Integer> actionItems = new ArrayList<Integer>();
        try {
        	logger.debug("ActionItems: Creating the query");
            // Documents are joined with an outer join, but the outer filter keeps only rows whose
            // document matches the publication's default format, so versions without such a
            // document are dropped.
            String query = "select \r\n" + 
           		"  * \r\n" + 
           		"from \r\n" + 
           		"  (\r\n" + 
           		"    SELECT \r\n" + 
           		"      DISTINCT docs.doc_format_id, \r\n" + 
           		"      docs.document_id, \r\n" + 
           		"      v.title, \r\n" + 
           		"      v.author, \r\n" + 
           		"      v.createdate, \r\n" + 
           		"      v.status, \r\n" + 
           		"      a.fullname as pending_participant, \r\n" + 
           		"      p.name as file_name, \r\n" + 
           		"      v.description, \r\n" + 
           		"      docs.filesize AS file_size, \r\n" + 
           		"      v.subject, \r\n" + 
           		"      f.path as folder_path, \r\n" + 
           		"      f.id as folder_id, \r\n" + 
           		"      a.* \r\n" + 
           		"    FROM \r\n" + 
           		"      (\r\n" + 
           		"        (\r\n" + 
           		"          SELECT \r\n" + 
           		"            arai.id, \r\n" + 
           		"            ar.versionid, \r\n" + 
           		"            arai.memberid as memberId, \r\n" + 
           		"            ar.aprvrtmpltdtlid, \r\n" + 
           		"            arai.ordinal, \r\n" + 
           		"            arai.approverstep, \r\n" + 
           		"            arai.claimedfrom, \r\n" + 
           		"            ar.id AS aprvrruleid, \r\n" + 
           		"            arai.displaystatus, \r\n" + 
           		"            m.fullname \r\n" + 
           		"          FROM \r\n" + 
           		"            aprvrruleactnitm arai, \r\n" + 
           		"            aprvrrule ar, \r\n" + 
           		"            member m \r\n" + 
           		"          WHERE \r\n" + 
           		"            arai.aprvrruleid = ar.id \r\n" + 
           		"            AND ar.active = 1 \r\n" + 
           		"            and m.id = memberid\r\n" + 
           		"        ) a \r\n" + 
           		"        LEFT OUTER JOIN (\r\n" + 
           		"          SELECT \r\n" + 
           		"            doc.filesize, \r\n" + 
           		"            doc.versionid, \r\n" + 
           		"            doc.id as document_id, \r\n" + 
           		"            doc.formatid as doc_format_id \r\n" + 
           		"          FROM \r\n" + 
           		"            document doc\r\n" + 
           		"        ) docs ON docs.versionid = a.versionid \r\n" + 
           		"        JOIN version v ON v.id = a.versionid \r\n" + 
           		"        JOIN publication p ON p.id = v.publicationid \r\n" + 
           		"        JOIN folder f ON p.folderid = f.id\r\n" + 
           		"      )\r\n" + 
           		"  ) results\r\n" + 
           		" where results.document_id = " + DocumentDAO.SQLUtil.getDocumentByPublicationDefaultFormat("results.versionid");
            logger.debug("ActionItems: adding the sort clause");
            // The sort clause is appended after the filter, so it must be a complete ORDER BY
            // fragment for the column names of the results view.
            query += " " + VersionDAO.getSortClause(sortCode);
            logger.debug("ActionItems: final query to execute: " + query);
            ps = new PreparedStatementLoggable(thisClass, conn, query);
            logger.debug("ActionItems: preparedStatement created: " + ps + " excuting query");
            ResultSet rs = ps.executeQuery();
            logger.debug("ActionItems: result set from preparedStatement execution: " + rs + " calling getActionItemsFromResultSet");
            // Only ids are collected. An item can appear more than once if several rows share the
            // same id after the joins.
            while (rs.next()) {
            	actionItems.add(rs.getInt("id"));
            }
            logger.debug("ActionItems: returning updated action items");
            return actionItems;
        } catch (SQLException e) {
            logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
            throw new NewApproverServiceException(e);
        } finally {
        	logger.debug("ActionItems: calling BaseDB.quietClose");
            BaseDB.quietClose(ps, null);
            // The timing is logged in the finally block, so it is written on both success and
            // failure.
            logger.debug("ActionItems: Exiting getAllActionItemIds in " + (System.currentTimeMillis() - start) + "ms");
        }
	}
	
	public List<NewApproverActionItemBO> getAllActionItems(R2WConnection conn, int sortCode) throws NewApproverServiceException {
		// Delegates to the three-argument overload with the flag set to false.
		return getAllActionItems(conn, sortCode, false);
	}
}
