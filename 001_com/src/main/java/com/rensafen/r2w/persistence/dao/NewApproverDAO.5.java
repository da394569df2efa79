package com.rensafen.r2w.persistence.dao;
import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.domain.bo.NewApproverActionItemBO;
import com.rensafen.r2w.domain.bo.VersionBO;
import com.rensafen.r2w.infrastructure.exception.service.NewApproverServiceException;
import com.rensafen.r2w.infrastructure.exception.service.NewApproverTransformException;
import com.rensafen.r2w.infrastructure.exception.service.NewInvalidApproverConstantException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.PerformanceThresholds;
import com.rensafen.r2w.service.NewApproverConstants;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewApproverDAO implements DAOColumnConstants {
    private static Logger logger = LoggerFactory.getRegisteredLogger(NewApproverDAO.class,"(C) Copyright 2014 Acme Software Ltd., Sampletown", "$Id$");

	private static final String getCustomStatusCode = "select customstatus from "+ "aprvrrulehstry" + " where aprvrruleid = ? order by id desc";

	/**
	 * Builds one action item per group of consecutive rows sharing aprvrruleid and ordinal, so
	 * rows must arrive ordered by those two columns; a group split by other rows becomes several
	 * items. Besides rows that open a new group, the first row after the last processed one is
	 * also added, because that branch runs before prevApproverRuleId and prevOrdinal are compared.
	 * When limitResultsByTime is set, the list can be cut short once the action-items threshold
	 * has passed.
	 */
	private List<NewApproverActionItemBO > getActionItemsFromResultSet(R2WConnection conn, ResultSet rs, boolean limitResultsByTime)
			throws SQLException, NewApproverServiceException, NewInvalidApproverConstantException, NewApproverTransformException {
        long start = System.currentTimeMillis();
        logger.debug("ActionItems: Entered getActionItemsFromResultSet... parameters: conn: " + conn + " rs: " + rs + " limitResultsByTime: " + limitResultsByTime);
		List<NewApproverActionItemBO > actionItems = new ArrayList<NewApproverActionItemBO>();
		int prevApproverRuleId = -1;
		int prevOrdinal = -1;
        int count = 0;
        logger.debug("ActionItems: looping over each row, logging every 1000 rows");
		while (rs.next()) {
            // count starts at 1 for the first row, so rows 1, 1000, 2000 and so on are logged;
            // every other row skips the debug calls.
            boolean logIteration = ++count == 1 || count % 1000 == 0; // log the first iteration and every 1000 afterwards
            if (logIteration) {
               logger.debug("ActionItems: logging row " + count);
            }

			// Taken for the first row, since -1 marks that no row has been read yet, and for any
			// later row that repeats the last group's rule and ordinal; such a repeat row adds its
			// own item rather than merging into the earlier one.
			if (prevApproverRuleId == -1
					|| (prevApproverRuleId == rs.getInt("aprvrruleid")) && (prevOrdinal == rs.getInt("ordinal")) ) {
				prevApproverRuleId = rs.getInt("aprvrruleid");
				prevOrdinal = rs.getInt("ordinal");
				Map<Integer, Integer> delegates = new HashMap<Integer, Integer>();

				NewApproverActionItemBO  actionItem = new NewApproverActionItemBO ();
				actionItem.setTitle(rs.getString("title"));
				actionItem.setAuthor(rs.getString("author"));
				actionItem.setCreateDate(rs.getTimestamp("createdate"));
				actionItem.setParticipant(rs.getString("pending_participant"));
				actionItem.setFileName(rs.getString("file_name"));
				actionItem.setDescription(rs.getString("description"));
				actionItem.setFileSize(rs.getLong("file_size"));
				actionItem.setSubject(rs.getString("subject"));
				actionItem.setFolderPath(rs.getString("folder_path"));
				actionItem.setFolderId(rs.getInt("folder_id"));
				// Runs one extra query per item; getCustomStatusCode sorts history rows by id
				// descending.
				actionItem.setCustomStatusCode(getCustomStatusCode(conn, rs.getInt("aprvrruleid")));
				actionItem.setId(rs.getInt("id"));
				actionItem.setApproverTemplateDetailId(rs
						.getInt("aprvrtmpltdtlid"));
				actionItem.setVersionId(rs.getInt("versionid"));
				actionItem.setOrdinal(rs.getInt("ordinal"));
				actionItem.setApproverStep(rs.getInt("approverstep"));
				actionItem.setClaimedFrom(rs.getInt("claimedfrom"));
                actionItem.setApproverRuleId(rs.getInt("aprvrruleid"));
				actionItem
						.setDisplayStatus(rs.getInt("displaystatus"));
				actionItem.setDescription(rs.getString("description"));

                int versionId = actionItem.getVersionId();
                if (logIteration) {
                    logger.debug("ActionItems: calling getActualParticipant for versionID: " + versionId);
                }
                // In this branch the participant comes straight from the memberId column, with no
                // further lookup, unlike the new-group branch.
                int actualParticipant = rs.getInt("memberId");
                if (logIteration) {
                    logger.debug("ActionItems: called getActualParticipant for versionId: " + versionId);
                }
				int pendingParticipant;

                if (logIteration) {
                    logger.debug("ActionItems: calling getForward for versionId: " + versionId + " actionItem id: " + actionItem.getId());
                }
				// A null map here means no forwarding, and delegates are looked up only then; a
				// non-null result, even an empty one, skips the delegate lookup.
				Map<Integer, Integer> forward = getForward(conn, versionId,
						actionItem.getId());
                if (logIteration) {
                    logger.debug("ActionItems: called getForward for versionId: " + versionId + " actionItem id; " + actionItem.getId());
                }
                if (forward == null){
                    if (logIteration) {
                        logger.debug("ActionItems: calling getDelegates for versionId: " + versionId + " actionItem id: " + actionItem.getId());
                    }
					delegates = getDelegates(conn, versionId, actionItem.getId());

                    if (logIteration) {
                        logger.debug("ActionItems: calling getPendingParticipants for versionId: " + versionId + " actionItem id: " + actionItem.getId());
                    }
                    // Pending and actual participant are the same value on both paths of this
                    // branch.
                    pendingParticipant = actualParticipant;
                    if (logIteration) {
                        logger.debug("ActionItems: called getPendingParticipants for versionId; " + versionId + " actionItem id: " + actionItem.getId());
                    }
				} else {
                    if (logIteration) {
                        logger.debug("ActionItems: calling getPendingParticipant for version id: " + versionId + " actionItem id: " + actionItem.getId());
                    }
					pendingParticipant = actualParticipant;
                    if (logIteration) {
                        logger.debug("ActionItems: called getPendingParticipant for version id: " + versionId + " actionItem id: "+ actionItem.getId());
                    }
				}

				actionItem.setPendingParticipant(pendingParticipant);
				actionItem.setActualParticipant(actualParticipant);
				// An empty delegate map is turned into null, so callers see null rather than an
				// empty map.
				if (delegates != null) {
					if (delegates.size() == 0) {
						delegates = null;
					}
				}
				// Forwarding wins over delegation: a non-empty forward map clears delegates, and
				// an empty forward map becomes null. An item therefore carries at most one of the
				// two.
				if (forward != null && forward.size() != 0) {
					delegates = null;
				} else {
					forward = null;
				}
				actionItem.setDelegates(delegates);
				actionItem.setForward(forward);
				// Now add corresponding version object
				VersionBO  versionBO = new VersionBO (
						rs.getInt("v_id"));
				versionBO.setActualParticipant(actualParticipant);
				versionBO.setAdditionalInfo(rs
						.getString("v_additionalinfo"));
				versionBO.setApproverTemplateDetailId(rs
						.getInt("v_aprvrtmpltdtlid"));
				versionBO.setAuthor(rs.getString("v_author"));
				// Catalog comes from the connection, not the row, so every version in one call
				// shares it.
				versionBO.setCatalogName(conn.getCatalog());
				versionBO.setCreateDate(rs
						.getTimestamp("v_createdate"));
				versionBO.setDefaultDocumentId(rs
						.getInt("document_id"));
				versionBO.setDelegates(delegates);
				versionBO.setDescription(rs
						.getString("v_description"));
				versionBO.setExpirationDate(rs
						.getTimestamp("v_expirationdate"));
				versionBO.setFileSize(rs.getLong("file_size"));
				versionBO.setFolderPath(rs.getString("folder_path"));
				versionBO.setFormatId(rs
						.getInt("doc_format_id"));
				versionBO.setForward(forward);
				versionBO
						.setMetaProperties(rs.getString("v_metaprops"));
				versionBO.setOverridemask(rs
						.getInt("v_overridemask"));
				versionBO.setPendingParticipant(pendingParticipant);

				versionBO.setPublicationId(rs
						.getInt("v_publicationid"));
				versionBO.setRPS(rs.getBoolean("v_isrps"));
				versionBO.setSequenceNumber(rs
						.getInt("v_sequencenumber"));
				versionBO.setStatus(rs.getInt("v_status"));
				versionBO.setSubject(rs.getString("v_subject"));
				versionBO.setTitle(rs.getString("v_title"));
				actionItem.setVersion(versionBO);
				actionItems.add(actionItem);
			}

			// Runs for a row whose rule or ordinal differs from the previous one, and it reads
			// those columns again. After the first branch has set prevApproverRuleId and
			// prevOrdinal from the same row, this test is false, so one row never yields two
			// items.
			if (prevApproverRuleId != rs.getInt("aprvrruleid")  || prevOrdinal != rs.getInt("ordinal")) {

				prevApproverRuleId = rs.getInt("aprvrruleid");
				prevOrdinal = rs.getInt("ordinal");
				Map<Integer, Integer> delegates = new HashMap<Integer, Integer>();
				Map<Integer, Integer> forward = new HashMap<Integer, Integer>();

				NewApproverActionItemBO  actionItem = new NewApproverActionItemBO ();

				actionItem.setId(rs.getInt("id"));
				actionItem.setApproverTemplateDetailId(rs
						.getInt("aprvrtmpltdtlid"));
				actionItem.setVersionId(rs.getInt("versionid"));
				actionItem.setOrdinal(rs.getInt("ordinal"));
				actionItem.setApproverStep(rs.getInt("approverstep"));
				actionItem.setClaimedFrom(rs.getInt("claimedfrom"));
				actionItem.setApproverRuleId(rs.getInt("aprvrruleid"));
				actionItem.setDisplayStatus(rs.getInt("displaystatus"));
				actionItem.setCreateDate(rs.getTimestamp("createdate"));

                int versionId = actionItem.getVersionId();

                if (logIteration) {
                    logger.debug("ActionItems: else getActualParticipant for versionId: " + versionId );
                }
                // Unlike the first branch, the participant is looked up by version rather than
                // read from memberId.
                int actualParticipant = getActualParticipant(conn, versionId);
                if (logIteration) {
                    logger.debug("ActionItems: done else getActualParticipant for versionId: " + versionId );
                }
				// Defaults to the actual participant; it is replaced only when there is no
				// forwarding and no delegates, or when forwarding exists.
				int pendingParticipant = actualParticipant;

				// Called with versionId alone, unlike the two-argument call in the first branch.
				forward = getForward(conn, versionId);
				if (forward == null) {
					// Get delegations
                    if (logIteration) {
                        logger.debug("ActionItems: calling getDelegates for versionId: " + versionId);
                    }
					delegates = getDelegates(conn, versionId);
                    if (logIteration) {
                        logger.debug("ActionItems: called getDelegates for versionId: " + versionId);
                    }
					// A null result means no delegation, so the pending participant is looked up
					// for this version and item. A non-null map, even an empty one, keeps the
					// actual participant.
					if(delegates == null){
                        if (logIteration) {
                            logger.debug("ActionItems: calling getPendingParticipant for versionId: " + versionId + " actionItem id: " + actionItem.getId());
                        }
						pendingParticipant = getPendingParticipant(conn,
								versionId, actionItem.getId());
                        if (logIteration) {
                            logger.debug("ActionItems: called getPendingParticipant for versionId: " + versionId + " actionItem id: " + actionItem.getId());
                        }
					}
				} else {
                    if (logIteration) {
                        logger.debug("ActionItems: else... calling getPendingParticipant for version id: " + versionId + " actionItem id: " +  actionItem.getId());
                    }
					pendingParticipant = getPendingParticipant(conn, versionId,
							actionItem.getId());
                    if (logIteration) {
                        logger.debug("ActionItems: else... called getPendingParticipant for version id: " + versionId + " actionItem id: " + actionItem.getId());
                    }
				}
				actionItem.setPendingParticipant(pendingParticipant);
				actionItem.setActualParticipant(actualParticipant);
				// Same normalisation as the first branch: empty maps become null and forwarding
				// clears delegates.
				if (delegates != null) {
					if (delegates.size() == 0) {
						delegates = null;
					}
				}
				if (forward != null && forward.size() != 0) {
					delegates = null;
				} else {
					forward = null;
				}
				actionItem.setDelegates(delegates);
				actionItem.setForward(forward);
				actionItem.setFolderId(rs.getInt("folder_id"));
				actionItem.setCustomStatusCode(getCustomStatusCode(conn, rs.getInt("aprvrruleid")));
				// Now add corresponding version object
				VersionBO  versionBO = new VersionBO (
						rs.getInt("v_id"));
				versionBO.setActualParticipant(actualParticipant);
				versionBO.setAdditionalInfo(rs
						.getString("v_additionalinfo"));
				versionBO.setApproverTemplateDetailId(rs
						.getInt("v_aprvrtmpltdtlid"));
				versionBO.setAuthor(rs.getString("v_author"));
				versionBO.setCatalogName(conn.getCatalog());
				versionBO.setCreateDate(rs
						.getTimestamp("v_createdate"));
				versionBO.setDefaultDocumentId(rs
						.getInt("document_id"));
				versionBO.setDelegates(delegates);
				versionBO.setDescription(rs
						.getString("v_description"));
				versionBO.setExpirationDate(rs
						.getTimestamp("v_expirationdate"));
				versionBO.setFileSize(rs.getLong("file_size"));
				versionBO.setFolderPath(rs.getString("folder_path"));
				versionBO.setFormatId(rs
						.getInt("doc_format_id"));
				versionBO.setForward(forward);
				versionBO
						.setMetaProperties(rs.getString("v_metaprops"));
				versionBO.setOverridemask(rs
						.getInt("v_overridemask"));
				versionBO.setPendingParticipant(pendingParticipant);

				versionBO.setPublicationId(rs
						.getInt("v_publicationid"));
				versionBO.setRPS(rs.getBoolean("v_isrps"));
				versionBO.setSequenceNumber(rs
						.getInt("v_sequencenumber"));
				versionBO.setStatus(rs.getInt("v_status"));
				versionBO.setSubject(rs.getString("v_subject"));
				versionBO.setTitle(rs.getString("v_title"));
				actionItem.setVersion(versionBO);
				actionItems.add(actionItem);

			}

            // Checked after each row is fully handled, so the row in progress is always finished
            // before the loop stops; time counts from method entry.
            if (limitResultsByTime
                    && (System.currentTimeMillis() - start) >= PerformanceThresholds.ACTION_ITEMS.getThresholdMs()) {
                logger.debug("ActionItems: prematurely exiting getActionItemsFromResultSet as time threshold passed");
                break;
            }
		}

        logger.debug("ActionItems: finished processing result set, total rows: " + count);
        logger.debug("ActionItems: Exiting getActionItemsFromResult set in " + (System.currentTimeMillis() - start) + "ms");
        return actionItems;
	}

	/**
	 * Older grouping logic: collects every row of a rule and ordinal group into one item and fills
	 * its delegate and forward maps from the member on each row. Only the time-limited variant
	 * above builds VersionBO objects.
	 */
	@Deprecated
	private List<NewApproverActionItemBO > getActionItemsFromResultSetOLD(R2WConnection conn, ResultSet rs)
			throws SQLException, NewApproverServiceException, NewInvalidApproverConstantException {
		List<NewApproverActionItemBO > actionItems = new ArrayList<NewApproverActionItemBO >();
		int prevApproverRuleId = -1;
		int prevOrdinal = -1;
		NewApproverActionItemBO  actionItem = null;
		Map<Integer, Integer> delegates = null;
		Map<Integer, Integer> forward = null;

		while (rs.next()) {

			// The first row sets up the group state and the item's fields; the same row then falls
			// into the same-group branch below to handle its member.
			if (prevApproverRuleId == -1) {
				prevApproverRuleId = rs.getInt("aprvrruleid");
				prevOrdinal = rs.getInt("ordinal");
				delegates = new HashMap<Integer, Integer>();
				forward = new HashMap<Integer, Integer>();
				actionItem = new NewApproverActionItemBO ();
				actionItem.setId(rs.getInt("id"));
				actionItem.setApproverTemplateDetailId(rs
						.getInt("aprvrtmpltdtlid"));
				actionItem.setVersionId(rs.getInt("versionid"));
				actionItem.setOrdinal(rs.getInt("ordinal"));
				actionItem.setApproverStep(rs.getInt("approverstep"));
				actionItem.setClaimedFrom(rs.getInt("claimedfrom"));
				actionItem.setApproverRuleId(rs.getInt("aprvrruleid"));
				actionItem.setDisplayStatus(rs.getInt("displaystatus"));
				actionItem.setCreateDate(rs.getTimestamp("createdate"));

			}

			if ((prevApproverRuleId == rs.getInt("aprvrruleid"))
					&& (prevOrdinal == rs.getInt("ordinal"))) {
				// Each row of a group carries one member; later rows can overwrite the pending and
				// actual participant set by earlier ones.
				int memberId = rs.getInt("memberid");
				boolean isThisMemberTheParticipant = isThisMemberThePendingParticipant(
						conn, memberId, prevApproverRuleId);
				if (isThisMemberTheParticipant) {
					actionItem.setPendingParticipant(memberId);
					actionItem.setActualParticipant(memberId);
					boolean doesACtionItemBelongToDelegator = doesActionItemBelongToDelegator(
							conn, prevApproverRuleId, actionItem.getId(),
							prevOrdinal, memberId);
					if (doesACtionItemBelongToDelegator) {
						int approverStep = rs.getInt("approverstep");
						int delegateId = getDelegateForDelegator(conn,
								prevApproverRuleId, approverStep, memberId);
						// Only positive ids are recorded; a zero or negative result is taken as no
						// delegate.
						if (delegateId > 0) {
							delegates.put(memberId, delegateId);
						}
					}
				} else {
					// Look whether it includes delegation or forwarding
					int approverStep = rs.getInt("approverstep");

					int actionId = getActionDelegateOrForwardForActionRecipient(
							conn, prevApproverRuleId, approverStep, memberId);
					// -1 means the member is neither a delegatee nor a forwardee, so the step's
					// actual participant is looked up using the HOLD action.
					if (actionId == -1) {
						actionItem.setPendingParticipant(memberId);

						// Get Actual Participant
						int actualPendingParticipantId = getActualParticipantForApproverStep(
								conn, prevApproverRuleId, approverStep,
								prevOrdinal, -1,
								NewApproverConstants.Action.HOLD.getId());
						actionItem.setActualParticipant(actualPendingParticipantId);
					} else {

						NewApproverConstants.Action action = NewApproverConstants.Action
								.getAction(actionId);
						if (action == NewApproverConstants.Action.DELEGATE) {
							// Is delegatee
							int actualPendingParticipantId = getActualParticipantForApproverStep(
									conn, prevApproverRuleId, approverStep,
									prevOrdinal, memberId,
									NewApproverConstants.Action.DELEGATE.getId());
							actionItem
									.setPendingParticipant(actualPendingParticipantId);
							actionItem.setActualParticipant(actualPendingParticipantId);
							int delegatorId = getDelegatorForDelegatee(conn,
									prevApproverRuleId, approverStep, memberId);
							if (delegatorId > 0) {
								// The map is keyed by the delegator and holds the delegatee,
								// matching delegates.put(memberId, delegateId) above.
								delegates.put(delegatorId, memberId);
							}
						} else if (action == NewApproverConstants.Action.FORWARD) {
							// Is forwardee
							int actualPendingParticipantId = getActualParticipantForApproverStep(
									conn, prevApproverRuleId, approverStep,
									prevOrdinal, memberId,
									NewApproverConstants.Action.FORWARD.getId());
							int pendingParticipantForForwardee = getPendingParticipantForForwardee(
									conn, prevApproverRuleId, approverStep,
									memberId);
							actionItem.setActualParticipant(actualPendingParticipantId);
							actionItem.setPendingParticipant(memberId);
							if (pendingParticipantForForwardee > 0) {
								// The map is keyed by the participant that forwarded and holds the
								// forwardee; only positive ids are stored.
								forward.put(pendingParticipantForForwardee,
										memberId);
							}
						}
					}
				}

			} else {

				// A new group has started: the previous item is closed off with empty maps turned
				// into null, then the state is reset for the row just read.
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
				actionItem = new NewApproverActionItemBO ();
				int memberId = rs.getInt("memberid");
				boolean isThisMemberTheParticipant = isThisMemberThePendingParticipant(
						conn, memberId, prevApproverRuleId);
				if (isThisMemberTheParticipant) {
					actionItem.setPendingParticipant(memberId);
					actionItem.setActualParticipant(memberId);
					// actionItem.getId() is still unset on this fresh item because its fields are
					// filled only further down, so the id passed here is whatever a new item holds
					// by default.
					boolean doesACtionItemBelongToDelegator = doesActionItemBelongToDelegator(
							conn, prevApproverRuleId, actionItem.getId(),
							prevOrdinal, memberId);
					if (doesACtionItemBelongToDelegator) {
						int approverStep = rs.getInt("approverstep");
						int delegateId = getDelegateForDelegator(conn,
								prevApproverRuleId, approverStep, memberId);
						if (delegateId > 0) {
							delegates.put(memberId, delegateId);
						}
					}
				} else {
					// Look whether it includes delegation or forwarding
					int approverStep = rs.getInt("approverstep");
					int actionId = getActionDelegateOrForwardForActionRecipient(
							conn, prevApproverRuleId, approverStep, memberId);
					if (actionId == -1) {
						actionItem.setPendingParticipant(memberId);

						// Get Actual Participant
						int actualPendingParticipantId = getActualParticipantForApproverStep(
								conn, prevApproverRuleId, approverStep,
								prevOrdinal, -1,
								NewApproverConstants.Action.HOLD.getId());
						actionItem.setActualParticipant(actualPendingParticipantId);
					} else {

						NewApproverConstants.Action action = NewApproverConstants.Action
								.getAction(actionId);
						if (action == NewApproverConstants.Action.DELEGATE) {
							// Is delegatee
							int actualPendingParticipantId = getActualParticipantForApproverStep(
									conn, prevApproverRuleId, approverStep,
									prevOrdinal, memberId,
									NewApproverConstants.Action.DELEGATE.getId());
							actionItem
									.setPendingParticipant(actualPendingParticipantId);
							actionItem.setActualParticipant(actualPendingParticipantId);
							int delegatorId = getDelegatorForDelegatee(conn,
									prevApproverRuleId, approverStep, memberId);
							if (delegatorId > 0) {
								delegates.put(delegatorId, memberId);
							}
						} else if (action == NewApproverConstants.Action.FORWARD) {
							// Is forwardee
							int actualPendingParticipantId = getActualParticipantForApproverStep(
									conn, prevApproverRuleId, approverStep,
									prevOrdinal, memberId,
									NewApproverConstants.Action.FORWARD.getId());
							int pendingParticipantForForwardee = getPendingParticipantForForwardee(
									conn, prevApproverRuleId, approverStep,
									memberId);
							actionItem.setActualParticipant(actualPendingParticipantId);
							actionItem.setPendingParticipant(memberId);
							if (pendingParticipantForForwardee > 0) {
								forward.put(pendingParticipantForForwardee,
										memberId);
							}
						}
					}
				}
				// Now set all other values for this row
				actionItem.setId(rs.getInt("id"));
				actionItem.setApproverTemplateDetailId(rs
						.getInt("aprvrtmpltdtlid"));
				actionItem.setVersionId(rs.getInt("versionid"));
				actionItem.setOrdinal(rs.getInt("ordinal"));
				actionItem.setApproverStep(rs.getInt("approverstep"));
				actionItem.setClaimedFrom(rs.getInt("claimedfrom"));
				actionItem.setApproverRuleId(rs.getInt("aprvrruleid"));
				actionItem.setDisplayStatus(rs.getInt("displaystatus"));
				actionItem.setCreateDate(rs.getTimestamp("createdate"));
			}

		}
		// The last group is never followed by a differing row, so it is flushed here; actionItem
		// is null only when the result set was empty, and then an empty list is returned.
		if (actionItem != null) {
			if (delegates.isEmpty()) {
				delegates = null;
			}
			if (forward.isEmpty()) {
				forward = null;
			}
			actionItem.setDelegates(delegates);
			actionItem.setForward(forward);
			actionItems.add(actionItem);
		}

		return actionItems;
	}

}
