package com.rensafen.r2w.persistence.dao;

import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.domain.bo.NewApproverActionItemBO;
import com.rensafen.r2w.domain.bo.NewApproverTemplateBO;
import com.rensafen.r2w.domain.bo.VersionBO;
import com.rensafen.r2w.infrastructure.exception.service.ApproverItemInvalidException;
import com.rensafen.r2w.infrastructure.exception.service.NewApproverServiceException;
import com.rensafen.r2w.infrastructure.exception.service.NewApproverTransformException;
import com.rensafen.r2w.infrastructure.exception.service.NewInvalidApproverConstantException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.PerformanceThresholds;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*******************************************************************************************
 * The <code>NewApproverDAO</code> client uses this class to retrieve action item related information
 * from the NewApprover tables.
 * */

public class NewApproverDAO implements DAOColumnConstants {

    private static Logger      logger = LoggerFactory.getRegisteredLogger(
                                              NewApproverDAO.class,
                                              "(C) Copyright 2014 Example Vendor Ltd",
                                              "$Id$");
	
    private static final String getCustomStatusCode =
    		"select customstatus from aprvrrulehstry where aprvrruleid = ? order by id desc";

    /**
     * Groups consecutive rows into action items: a new item starts whenever aprvrruleid or ordinal
     * differs from the previous row, so rows for one item must arrive adjacent (ordered by rule
     * and ordinal). An empty result set yields an empty list, which is still passed to
     * filterActionItemsByMembersOfGroup.
     */
    private List<NewApproverActionItemBO> getActionItemsWithPubActionFromResultSet(R2WConnection conn, ResultSet rs,
                int executorId) throws SQLException, NewApproverTransformException, NewApproverServiceException, NewInvalidApproverConstantException, ApproverItemInvalidException {

    	long start = System.currentTimeMillis();
        logger.debug("ActionItems: Entered getActionItemsWithPubActionFromResultSet... parameters: conn: " + conn + " rs: " + rs
    			+ " executorId: " + executorId);
        List<NewApproverActionItemBO> actionItems = new ArrayList<NewApproverActionItemBO>();

        // -1 marks "no row read yet"; a real aprvrruleid of -1 would be treated as the first row
        // again.
        int prevApproverRuleId = -1;
        int prevOrdinal = -1;
        HashMap<Integer, NewApproverTemplateBO> approverTemplates = new HashMap<Integer, NewApproverTemplateBO>();
        NewApproverActionItemBO actionItem = null;

        int pendingParticipant;
        int actualParticipant;

        // Stays null if the result set is empty; otherwise reassigned per item and normalised to
        // null or a non-empty map before being stored.
        Map<Integer, Integer> delegates = null;
        Map<Integer, Integer> forward = null;

        int versionId = 0;

        logger.debug("ActionItems: looping over each row from the result set");
        while(rs.next()){

                //Check for the first record
            if(prevApproverRuleId == -1) {

                logger.debug("ActionItems: first entry in loop, initializing");
                prevApproverRuleId = rs.getInt("aprvrruleid");
                prevOrdinal = rs.getInt("ordinal");

                delegates = new HashMap<Integer, Integer>();

                actionItem = new NewApproverActionItemBO();

                actionItem.setExecutorId(executorId);

                actionItem.setCatalogName(conn.getCatalog());

                actionItem.setId(rs.getInt("id"));

                actionItem.setApproverTemplateDetailId(rs.getInt("aprvrtmpltdtlid"));
                actionItem.setVersionId(rs.getInt("versionid"));
                actionItem.setOrdinal(rs.getInt("ordinal"));
                actionItem.setApproverStep(rs.getInt("approverstep"));
                actionItem.setClaimedFrom(rs.getInt("claimedfrom"));
                actionItem.setApproverRuleId(rs.getInt("aprvrruleid"));
                actionItem.setDisplayStatus(rs.getInt("displaystatus"));
                actionItem.setCreateDate(rs.getTimestamp("createdate"));
                
                logger.debug("ActionItems: calling getCustomStatusCode...");
                actionItem.setCustomStatusCode(getCustomStatusCode(conn,rs.getInt("aprvrruleid")));
                logger.debug("ActionItems: done calling getCustomStatusCode...");

                versionId = actionItem.getVersionId();

                //Get pending and actual participants
                logger.debug("ActionItems: calling getActualParticipantByVersionIdAndActionId...");
                pendingParticipant = getActualParticipantByVersionIdAndActionId(conn,versionId,actionItem.getId());
                logger.debug("ActionItems: done calling getActualParticipantByVersionIdAndActionId...");
                actualParticipant = pendingParticipant;

                logger.debug("ActionItems: calling getForward...");
                forward = getForward(conn, versionId, actionItem.getId());
                logger.debug("ActionItems: done calling getForward");
                if(forward == null) {
                	//Get delegates
                	logger.debug("ActionItems: calling getDelegates...");
                    delegates = getDelegates(conn, versionId, actionItem.getId());
                    logger.debug("ActionItems: done call to getDelegates");

                    if(delegates == null) {
                    	logger.debug("ActionItems: calling getActualParticipants...");
                        actualParticipant = getActualParticipantByActionId(conn, actionItem.getId());
                        logger.debug("ActionItems: done call to getActualParticipants");
                    }

                }
                else {
                	logger.debug("ActionItems: calling getPendingParticipant...");
                    actualParticipant = getPendingParticipant(conn, versionId);
                    logger.debug("ActionItems: done calling getPendingParticipant");
                }

                actionItem.setPendingParticipant(pendingParticipant);
                actionItem.setActualParticipant(actualParticipant);

            }

            //Rule or ordinal changed: finish the current action item and start a new one
            if(prevApproverRuleId != rs.getInt("aprvrruleid") || prevOrdinal != rs.getInt("ordinal")){

            	logger.debug("ActionItems: calling fillUpActionItem...");
            	// The previous item is completed with the shared approverTemplates map before
            	// being added, so the map is reused across items within this call.
            	fillUpActionItem(conn, approverTemplates, actionItem);

            	if(delegates == null || delegates.size() == 0){
            		delegates = null;
            	}

            	// Forward and delegates are exclusive on the stored item: a non-empty forward map
            	// clears delegates. Empty maps are stored as null, so callers see either null or a
            	// non-empty map.
            	if(forward == null || forward.size() == 0){
            		forward = null;
            	}
            	else {
            		delegates = null;
            	}

            	actionItem.setDelegates(delegates);
            	actionItem.setForward(forward);

            	actionItems.add(actionItem);

            	prevApproverRuleId = rs.getInt("aprvrruleid");
            	prevOrdinal = rs.getInt("ordinal");

            	delegates = new HashMap<Integer, Integer>();

            	// Replaced below by getForward, which may return null; the fresh map matters only
            	// if that assignment is removed.
            	forward = new HashMap<Integer, Integer>();

            	actionItem = new NewApproverActionItemBO();

            	actionItem.setExecutorId(executorId);

            	// The value read here is discarded.
            	rs.getInt("memberid");

                actionItem.setId(rs.getInt("id"));

                actionItem.setApproverTemplateDetailId(rs.getInt("aprvrtmpltdtlid"));
                actionItem.setVersionId(rs.getInt("versionid"));
                actionItem.setOrdinal(rs.getInt("ordinal"));
                actionItem.setApproverStep(rs.getInt("approverstep"));
                actionItem.setClaimedFrom(rs.getInt("claimedfrom"));
                actionItem.setApproverRuleId(rs.getInt("aprvrruleid"));
                actionItem.setDisplayStatus(rs.getInt("displaystatus"));
                actionItem.setCreateDate(rs.getTimestamp("createdate"));

                versionId = actionItem.getVersionId();
                logger.debug("ActionItems: calling getActualParticipant...");
                // Items after the first look up participants by version id only, while the first
                // item also passes its action id; keep this split in mind when changing either
                // branch.
                pendingParticipant = getActualParticipant(conn, versionId);
                logger.debug("ActionItems: done calling getActualParticipant.");
                actualParticipant = pendingParticipant;

                logger.debug("ActionItems: calling getForward...");
                forward = getForward(conn, versionId);

                logger.debug("ActionItems: done call to getForward");
                if(forward == null) {
                	logger.debug("ActionItems: forward is null");
                	logger.debug("ActionItems: calling getDelegates...");
                    delegates = getDelegates(conn, versionId);
                    logger.debug("ActionItems: done call to getDelegates.");

                    if(delegates == null) {
                    	logger.debug("ActionItems: calling getPendingParticipant...");
                        actualParticipant = getPendingParticipant(conn, versionId);
                        logger.debug("ActionItems: done call to getPendingParticipant");
                    }
                }
                else {
                	logger.debug("ActionItems: forward is not null - calling getPendingParticipant...");
                    actualParticipant = getPendingParticipant(conn, versionId);
                    logger.debug("ActionItems: done call to getPendingParticipant");
                }

                actionItem.setPendingParticipant(pendingParticipant);
                actionItem.setActualParticipant(actualParticipant);

            }
        }
        // Closes the last open item, which the loop never adds because no later row differs from
        // it. Null when the result set had no rows.
        if(actionItem != null){

        	if(delegates == null || delegates.size() == 0){
        		delegates = null;
        	}

        	// Same rule as inside the loop: non-empty forward wins and clears delegates, empty
        	// maps become null.
        	if(forward == null || forward.size() == 0){
        		forward = null;
        	}
        	else {
        		delegates = null;
        	}
        	actionItem.setDelegates(delegates);
        	actionItem.setForward(forward);

        	logger.debug("ActionItems: calling fillUpActionItem...");
        	// Unlike inside the loop, delegates and forward are set before fillUpActionItem here.
        	fillUpActionItem(conn, approverTemplates, actionItem);
        	logger.debug("ActionItems: done call to fillUpActionItem");

        	actionItems.add(actionItem);
        }

        logger.debug("ActionItems: calling filterActionItemsByMembersOfGroup...");
        actionItems = filterActionItemsByMembersOfGroup(conn, actionItems);
        logger.debug("ActionItems: done call to filterActionItemsByMembersOfGroup.");
        
        logger.debug("ActionItems: Exiting getActionItemsWithPubActionFromResultSet... result; " + actionItems + " in " + (System.currentTimeMillis() - start) + "ms");
        return actionItems;
    }

    /**
     * Same grouping as getActionItemsWithPubActionFromResultSet, but also reads folder and version
     * columns from each group's first row into a VersionBO, and can stop early once a time
     * threshold is passed. The result set must include the folder_id, v_* and document columns
     * read below.
     */
    private List<NewApproverActionItemBO> getActionItemsWithPubActionFromResultSetWithFolderId(R2WConnection conn, ResultSet rs,
            int executorId, boolean limitResultsByTime) throws SQLException, NewApproverTransformException, NewApproverServiceException, NewInvalidApproverConstantException, ApproverItemInvalidException {

    	long start = System.currentTimeMillis();
        logger.debug("ActionItems: Entered getActionItemsWithPubActionFromResultSetWithFolderId... parameters: conn: " + conn + " rs: " + rs + "executorId: " + executorId + " limitResultsByTime: " + limitResultsByTime);
        List<NewApproverActionItemBO> actionItems = new ArrayList<NewApproverActionItemBO>();

        int prevApproverRuleId = -1;
        int prevOrdinal = -1;

        HashMap<Integer, NewApproverTemplateBO> approverTemplates = new HashMap<Integer, NewApproverTemplateBO>();
        NewApproverActionItemBO actionItem = null;

        int pendingParticipant;
        int actualParticipant;

        Map<Integer, Integer> delegates = null;
        Map<Integer, Integer> forward = null;

        int versionId = 0;
        int count = 0;
        boolean logIteration;

        logger.debug("ActionItems: customStatusCode lookup. looping over result set.  logging every 1000 rows");

        // Read once here rather than per row; the same catalog name goes on each action item and
        // VersionBO.
        String catalogName = conn.getCatalog();
        //Loop through result set to fill up action items
        HashMap<Integer, Integer> statusCodesByRuleId = new HashMap<Integer,Integer>();

        while(rs.next()){

        	// Logs on row 1 and every 1000th row, e.g. rows 1, 1000, 2000; the flag also gates the
        	// per-step debug lines below for that row.
        	logIteration = ++count == 1 || count % 1000 == 0;
        	if (logIteration) logger.debug("ActionItems: processed " + count + "rows");
        	
                //Check for the first record
            if(prevApproverRuleId == -1) {

                prevApproverRuleId = rs.getInt("aprvrruleid");
                prevOrdinal = rs.getInt("ordinal");

                delegates = new HashMap<Integer, Integer>();

                actionItem = new NewApproverActionItemBO();

                actionItem.setExecutorId(executorId);

                actionItem.setCatalogName(catalogName);

                actionItem.setId(rs.getInt("id"));

                actionItem.setApproverTemplateDetailId(rs.getInt("aprvrtmpltdtlid"));
                actionItem.setVersionId(rs.getInt("versionid"));
                actionItem.setOrdinal(rs.getInt("ordinal"));
                actionItem.setApproverStep(rs.getInt("approverstep"));
                actionItem.setClaimedFrom(rs.getInt("claimedfrom"));
                actionItem.setApproverRuleId(rs.getInt("aprvrruleid"));
                actionItem.setDisplayStatus(rs.getInt("displaystatus"));
                actionItem.setCreateDate(rs.getTimestamp("createdate"));
                actionItem.setCustomStatusCode(getCustomStatusCode(conn,rs.getInt("aprvrruleid")));

                versionId = actionItem.getVersionId();

                //Get pending and actual participants

                if (logIteration) logger.debug("ActionItems: retrieving the pending participant for version id: " + versionId + " actionItem id: " + actionItem.getId());
                pendingParticipant = getActualParticipantByVersionIdAndActionId(conn,versionId,actionItem.getId());
                if (logIteration) logger.debug("ActionItems: retrieved the pending participant for version id: " + versionId + " actionItem id: " + actionItem.getId());
                actualParticipant = pendingParticipant;

                if (logIteration) logger.debug("ActionItems: retrieving the forwards for version id: " + versionId + " actionItem id: " + actionItem.getId());
                forward = getForward(conn, versionId, actionItem.getId());
                if (logIteration) logger.debug("ActionItems: retrieved the forwards for version id: " + versionId + " actionItem id: " + actionItem.getId());
                if(forward == null) {
                	//Get delegates
                	if (logIteration) logger.debug("ActionItems: retrieving the delegates for version id: " + versionId + " actionItem id: " + actionItem.getId());
                    delegates = getDelegates(conn, versionId, actionItem.getId());
                    if (logIteration) logger.debug("ActionItems: retrieved the delegates for version id: " + versionId + " actionItem id: " + actionItem.getId());

                    if(delegates == null) {
                    	if (logIteration) logger.debug("ActionItems: retrieving the actual participant for actionItem id: " + actionItem.getId());
                        // For the first item the actual participant is the executor whenever no
                        // delegates were found, rather than a database lookup as in the other
                        // method.
                        actualParticipant = executorId;
                        if (logIteration) logger.debug("ActionItems: retrieved the actual participant for actionItem id: " + actionItem.getId());
                    }

                }
                else {
                	if (logIteration) logger.debug("ActionItems: retrieving the pending participant for version id: " + versionId);
                    // Likewise, a forward on the first item makes the executor the actual
                    // participant.
                    actualParticipant = executorId;
                    if (logIteration) logger.debug("ActionItems: retrieved the pending participant for version id: " + versionId);
                }

                actionItem.setPendingParticipant(pendingParticipant);
                actionItem.setActualParticipant(actualParticipant);

                actionItem.setFolderId(rs.getInt("folder_id"));

                VersionBO versionBO = new VersionBO(rs.getInt("v_id"));

                versionBO.setActualParticipant(actualParticipant);
                versionBO.setAdditionalInfo(rs.getString("v_additionalinfo"));
                versionBO.setApproverTemplateDetailId(rs.getInt("v_aprvrtmpltdtlid"));
                versionBO.setAuthor(rs.getString("v_author"));
                versionBO.setCatalogName(catalogName);
                versionBO.setCreateDate(rs.getTimestamp("v_createdate"));
                versionBO.setDefaultDocumentId(rs.getInt("document_id"));
                // The VersionBO receives the raw maps before the end-of-group normalisation, so it
                // may hold an empty map or both maps where the action item ends up with only one
                // or null.
                versionBO.setDelegates(delegates);
                versionBO.setDescription(rs.getString("v_description"));
                versionBO.setExpirationDate(rs.getTimestamp("v_expirationdate"));
                versionBO.setFileSize(rs.getLong("file_size"));
                versionBO.setFolderPath(rs.getString("folder_path"));
                versionBO.setFormatId(rs.getInt("doc_format_id"));
                versionBO.setForward(forward);
                versionBO.setMetaProperties(rs.getString("v_metaprops"));
                versionBO.setOverridemask(rs.getInt("v_overridemask"));
                versionBO.setPendingParticipant(pendingParticipant);
                versionBO.setPublicationId(rs.getInt("v_publicationid"));
                versionBO.setRPS(rs.getBoolean("v_isrps"));
                versionBO.setSequenceNumber(rs.getInt("v_sequencenumber"));
                versionBO.setStatus(rs.getInt("v_status"));
                versionBO.setSubject(rs.getString("v_subject"));
                versionBO.setTitle(rs.getString("v_title"));


                actionItem.setVersion(versionBO);
            }

            //Rule or ordinal changed: finish the current action item and start a new one
            if(prevApproverRuleId != rs.getInt("aprvrruleid") || prevOrdinal != rs.getInt("ordinal")){

            	if (logIteration) logger.debug("ActionItems: calling fillUpActionItem for actionItem: " + actionItem);
            	fillUpActionItem(conn, approverTemplates, actionItem);
            	if (logIteration) logger.debug("ActionItems: called fillUpActionItem for actionItem: " + actionItem);

            	if(delegates == null || delegates.size() == 0){
            		delegates = null;
            	}

            	if(forward == null || forward.size() == 0) {
            		forward = null;
            	}
            	else {
            		delegates = null;
            	}

            	actionItem.setDelegates(delegates);
            	actionItem.setForward(forward);

            	actionItems.add(actionItem);

            	prevApproverRuleId = rs.getInt("aprvrruleid");
            	prevOrdinal = rs.getInt("ordinal");

            	delegates = new HashMap<Integer, Integer>();

            	forward = new HashMap<Integer, Integer>();

            	actionItem = new NewApproverActionItemBO();

            	actionItem.setExecutorId(executorId);

            	// The value read here is discarded.
            	rs.getInt("memberid");

                actionItem.setId(rs.getInt("id"));

                actionItem.setApproverTemplateDetailId(rs.getInt("aprvrtmpltdtlid"));
                actionItem.setVersionId(rs.getInt("versionid"));
                actionItem.setOrdinal(rs.getInt("ordinal"));
                actionItem.setApproverStep(rs.getInt("approverstep"));
                actionItem.setClaimedFrom(rs.getInt("claimedfrom"));
                actionItem.setApproverRuleId(rs.getInt("aprvrruleid"));
                actionItem.setDisplayStatus(rs.getInt("displaystatus"));
                actionItem.setCreateDate(rs.getTimestamp("createdate"));

                versionId = actionItem.getVersionId();

            	if (logIteration) logger.debug("ActionItems: getting the actual participant for version id: " + versionId);
                // Later items look up participants by version id only, unlike the first item,
                // which used version and action id and the executor.
                pendingParticipant = getActualParticipant(conn, versionId);
                if (logIteration) logger.debug("ActionItems: got the actual participant for version id: " + versionId);
                actualParticipant = pendingParticipant;

                if (logIteration) logger.debug("ActionItems: getting the forward for version id: " + versionId);
                forward = getForward(conn, versionId);
                if (logIteration) logger.debug("ActionItems: got the forward for version id: " + versionId);

                if(forward == null) {

                	if (logIteration) logger.debug("ActionItems: getting the delegates for version id: " + versionId);
                    delegates = getDelegates(conn, versionId);
                    if (logIteration) logger.debug("ActionItems: got the delegates for version id: " + versionId);

                    if(delegates == null) {
                    	if (logIteration) logger.debug("ActionItems: getting the pending participant for version id: " + versionId);
                        actualParticipant = getPendingParticipant(conn, versionId);
                        if (logIteration) logger.debug("ActionItems: got the pending participant for version id: " + versionId);
                    }

                }
                else {
                	if (logIteration) logger.debug("ActionItems: else getting the pending participant for version id: " + versionId);
                    actualParticipant = getPendingParticipant(conn, versionId);
                    if (logIteration) logger.debug("ActionItems: else got the pending participant for version id: " + versionId);
                }

                actionItem.setPendingParticipant(pendingParticipant);
                actionItem.setActualParticipant(actualParticipant);

                actionItem.setFolderId(rs.getInt("folder_id"));

                VersionBO versionBO = new VersionBO(rs.getInt("v_id"));

                versionBO.setActualParticipant(actualParticipant);
                versionBO.setAdditionalInfo(rs.getString("v_additionalinfo"));
                versionBO.setApproverTemplateDetailId(rs.getInt("v_aprvrtmpltdtlid"));
                versionBO.setAuthor(rs.getString("v_author"));
                versionBO.setCatalogName(catalogName);
                versionBO.setCreateDate(rs.getTimestamp("v_createdate"));
                versionBO.setDefaultDocumentId(rs.getInt("document_id"));
                versionBO.setDelegates(delegates);
                versionBO.setDescription(rs.getString("v_description"));
                versionBO.setExpirationDate(rs.getTimestamp("v_expirationdate"));
                versionBO.setFileSize(rs.getLong("file_size"));
                versionBO.setFolderPath(rs.getString("folder_path"));
                versionBO.setFormatId(rs.getInt("doc_format_id"));
                versionBO.setForward(forward);
                versionBO.setMetaProperties(rs.getString("v_metaprops"));
                versionBO.setOverridemask(rs.getInt("v_overridemask"));
                versionBO.setPendingParticipant(pendingParticipant);
                versionBO.setPublicationId(rs.getInt("v_publicationid"));
                versionBO.setRPS(rs.getBoolean("v_isrps"));
                versionBO.setSequenceNumber(rs.getInt("v_sequencenumber"));
                versionBO.setStatus(rs.getInt("v_status"));
                versionBO.setSubject(rs.getString("v_subject"));
                versionBO.setTitle(rs.getString("v_title"));

                actionItem.setVersion(versionBO);

            }
            // Checked after each row, including rows that open a new item. When the elapsed time
            // reaches PerformanceThresholds.ACTION_ITEMS, the loop stops; the item in progress is
            // still closed and added below, so the result holds only the rows read so far. With
            // limitResultsByTime false the whole result set is read.
            if (limitResultsByTime && (System.currentTimeMillis() - start) >= PerformanceThresholds.ACTION_ITEMS.getThresholdMs()) {
            	logger.debug("ActionItems: prematurely exiting getActionItemsWithPubActionFromResultSetWithFolderId as time threshold passed");
            	break;
            }
        }
        // Adds the last open item, also reached after an early time-based break. Null only if no
        // row was read.
        if(actionItem != null) {

        	if(delegates == null || delegates.size() == 0){
        		delegates = null;
        	}

        	// A non-empty forward clears delegates; empty maps are stored as null.
        	if(forward == null || forward.size() == 0){
        		forward = null;
        	}
        	else {
        		delegates = null;
        	}

        	actionItem.setDelegates(delegates);
        	actionItem.setForward(forward);

        	logger.debug("ActionItems: calling fillUpActionItem: " + actionItem);
        	fillUpActionItem(conn, approverTemplates, actionItem);
        	logger.debug("ActionItems: called fillUpActionItem: " + actionItem);

        	actionItems.add(actionItem);
        }
        logger.debug("ActionItems: processed a total of: " + count + "rows");
        logger.debug("ActionItems: calling filterActionItemsByMembersOfGroup");
        actionItems = filterActionItemsByMembersOfGroup(conn, actionItems);

        // The log text names the other method, although this is the WithFolderId variant.
        logger.debug("ActionItems: Exiting getActionItemsWithPubActionFromResultSet in " + (System.currentTimeMillis() - start) + "ms");
        return actionItems;
    }
}
