package com.rensafen.r2w.persistence.dao;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.core.sql.PreparedStatementLoggable;
import com.rensafen.r2w.domain.bo.NewApproverActionItemBO;
import com.rensafen.r2w.domain.bo.NewApproverTemplateBO;
import com.rensafen.r2w.domain.dto.NewApproverParticipantDTO;
import com.rensafen.r2w.domain.dto.NewApproverRuleMembersDTO;
import com.rensafen.r2w.infrastructure.exception.ExceptionUtil;
import com.rensafen.r2w.infrastructure.exception.service.ApproverItemInvalidException;
import com.rensafen.r2w.infrastructure.exception.service.NewApproverServiceException;
import com.rensafen.r2w.infrastructure.exception.service.NewApproverTransformException;
import com.rensafen.r2w.infrastructure.exception.service.NewInvalidApproverConstantException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.service.NewApproverConstants;
import com.rensafen.r2w.service.VersionConstants;
import com.rensafen.r2w.util.StringUtil;
import com.rensafen.utility.RWUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Data access for approver rules, their pending action items, rule members and approval history.
 * Every method takes the caller's connection and closes only the statements it opens. Each
 * SQLException is logged and rethrown as NewApproverServiceException.
 */
public class NewApproverDAO implements DAOColumnConstants {

	
	private static final Class<NewApproverDAO> thisClass = NewApproverDAO.class;
	private static Logger logger = LoggerFactory.getRegisteredLogger(NewApproverDAO.class,
            "(C) Copyright 2014 Sample Vendor Inc., Exampleville",
            "$Id$");
	/**
	 * Key column asked back from the history insert, so its new id can be read without a second
	 * query where the dialect allows it.
	 */
	private static String[] generatedColumns = new String[]{"id"};
	
	private static final String getApproverRuleMembers =
			" select id, aprvrruleid, memberid, ordinal from aprvrrulemmbr where aprvrruleid = ?";
	
	/**
	 * Deletes only the action items of every rule belonging to the version. The rules themselves
	 * stay.
	 */
	private static final String removeAllActionItemsForVersion =
			"delete arai from aprvrruleactnitm arai, aprvrrule ar where ar.id = arai.aprvrruleid and ar.versionid = ?";
	
	private static final String removeAllActionItemsForApproverRuleId =
			" delete from aprvrruleactnitm where aprvrruleid = ? ";
	
	private static final String addActionItemToApproverHistory = 
			"insert into aprvrrulehstry " +
			" (aprvrruleid, memberid, action, actionrecipient, status, pubaction, customstatus, comments, folderid, ccmemberids, ccemails, ordinal, approverstep, pubactionoverwrite) " +
			" values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

	/**
	 * Sets both status columns on every approver rule of a version at once.
	 */
	private static final String updateStatusForApproverRule =
			"update aprvrrule set status = ?, actualstatus = ? where versionid = ? ";
	
	/**
	 * Lists all pending action items of active approver rules together with their version,
	 * publication, folder and document details. The sort code is passed to
	 * VersionDAO.getSortClause. The time limit is applied while rows are turned into BOs.
	 */
	public List<NewApproverActionItemBO> getAllActionItems(R2WConnection conn, int sortCode, boolean limitResultsByTime) throws NewApproverServiceException{
		long start = System.currentTimeMillis();
		logger.debug("ActionItems: Entered getAllActionItems... parameters: conn: " + conn + 
				" sortCode: " + sortCode + 
				" limitResultsByTime: " + limitResultsByTime);
		
		PreparedStatementLoggable ps = null;
		List<NewApproverActionItemBO> actionItems = new ArrayList<>();
		try{
			logger.debug("ActionItems: Creating the query");
	       	// Only action items of active rules are listed. The LEFT JOIN keeps versions without
	       	// documents in the inner set, but the outer WHERE then keeps only rows whose document
	       	// is the publication's default-format document.
	       	String query = 
	       			"select \r\n" + 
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
	       			"      a.*, \r\n" + 
	       			"      v.id as v_id, \r\n" + 
	       			"      v.title as v_title, \r\n" + 
	       			"      v.author as v_author, \r\n" + 
	       			"      v.createdate as v_createdate, \r\n" + 
	       			"      v.status as v_status, \r\n" + 
	       			"      v.description as v_description, \r\n" + 
	       			"      v.subject as v_subject, \r\n" + 
	       			"      v.expirationdate as v_expirationdate, \r\n" + 
	       			"      v.metaprops as v_metaprops, \r\n" + 
	       			"      v.overridemask as v_overridemask, \r\n" + 
	       			"      v.publicationid as v_publicationid, \r\n" + 
	       			"      v.sequencenumber as v_sequencenumber, \r\n" + 
	       			"      v.isrps as v_isrps, \r\n" + 
	       			"      v.aprvrtmpltdtlid as v_aprvrtmpltdtlid, \r\n" + 
	       			"      v.additionalinfo as v_additionalinfo \r\n" + 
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
			// The sort clause comes after the WHERE on the outer "results" query, so it may only
			// name columns exposed by that subquery.
			query += " " + VersionDAO.getSortClause(sortCode);
    		logger.debug("ActionItems: final query to execute: " + query);
            ps = new PreparedStatementLoggable(thisClass, conn, query);
    		logger.debug("ActionItems: preparedStatement created: " + ps + " excuting query");
            ResultSet rs = ps.executeQuery();
    		logger.debug("ActionItems: result set from preparedStatement execution: " + rs + " calling getActionItemsFromResultSet");
            actionItems = getActionItemsFromResultSet(conn, rs, limitResultsByTime);
    		logger.debug("ActionItems: no call to custom status code returned from getActionItemsFromResultSet, looping to set customStatusCode");
    		logger.debug("ActionItems: returning updated action items");
            return actionItems;
        } catch (SQLException e) {
            logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
            throw new NewApproverServiceException(e);
        } catch (NewInvalidApproverConstantException e) {
    		logger.error("Error in getAllActionItems", e);
    		throw new NewApproverServiceException(e);
        } catch (NewApproverTransformException e) {
    		logger.error("Error in getAllActionItems", e);
    		throw new NewApproverServiceException(e);
		} finally {
    		logger.debug("ActionItems: calling BaseDB.quietClose");
            // The statement is closed even when conversion fails. The result set is not closed
            // separately here.
            BaseDB.quietClose(ps, null);
    		logger.debug("ActionItems: Exiting getAllActionItems in " + (System.currentTimeMillis() - start) + "ms");
        }
	}

	/**
	 * Loads one action item with its publication action resolved for the given executor.
	 */
	public NewApproverActionItemBO getActionItemById(R2WConnection conn, int actionItemId, int executorId) throws NewApproverServiceException, ApproverItemInvalidException{
    	long start = System.currentTimeMillis();
		logger.debug("ActionItems: Entered getActionItemById... parameters: conn: " + conn + 
				" actionItemId: " + actionItemId +
				" executorId: " + executorId);
        PreparedStatementLoggable ps = null;
		NewApproverActionItemBO actionItem = null;
		try {
			logger.debug("ActionItems: preparing statement: " +
					 "select arai.id, ar.versionid, arai.memberid, ar.aprvrtmpltdtlid, " +
					 " arai.ordinal, arai.approverstep, arai.claimedfrom, ar.id as aprvrruleid, arai.displaystatus, arai.createdate  " +
					 " from aprvrruleactnitm arai, aprvrrule ar " +
					 " where arai.aprvrruleid = ar.id " +
					 " and arai.id = ?");
			ps = new PreparedStatementLoggable(thisClass, conn,
					 "select arai.id, ar.versionid, arai.memberid, ar.aprvrtmpltdtlid, " +
					 " arai.ordinal, arai.approverstep, arai.claimedfrom, ar.id as aprvrruleid, arai.displaystatus, arai.createdate  " +
					 " from aprvrruleactnitm arai, aprvrrule ar " +
					 " where arai.aprvrruleid = ar.id " +
					 " and arai.id = ?");
			ps.setInt(1, actionItemId);
			logger.debug("ActionItems: preparedStatement retrieved and actionItemId set, executing query");
			ResultSet rs = ps.executeQuery();
			logger.debug("ActionItems: executed preparedStatement, got resultSet, calling getActionItemsWithPubActionFromResultSet");
			List<NewApproverActionItemBO> actionItems = this.getActionItemsWithPubActionFromResultSet(conn, rs, executorId);
			logger.debug("ActionItems: done calling getActionItemsWithPubActionFromResultSet");
			// Arai.id is matched exactly, so at most one item comes back. An unknown id returns
			// null instead of throwing.
			if (actionItems != null && actionItems.size() > 0){
				logger.debug("ActionItems: retrieving the first action item");
				actionItem = actionItems.get(0);
			}
		} catch (SQLException e) {
            logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
            throw new NewApproverServiceException(e);
		} catch (NewApproverTransformException e) {
    		logger.error("Error in getActionItemById", e);
    		throw new NewApproverServiceException(e);
		} catch (NewInvalidApproverConstantException e) {
    		logger.error("Error in getActionItemById", e);
    		throw new NewApproverServiceException(e);
		} finally {
            BaseDB.quietCloseStatement(ps);
        }
		logger.debug("ActionItems: returning actionItem: " + actionItem + " in: " + (System.currentTimeMillis()-start) + "ms");
		return actionItem;
	}
	
	
	/**
	 * Members of an approver rule keyed by ordinal.
	 */
	public NewApproverRuleMembersDTO getApproverRuleMembers(R2WConnection conn, int approverRuleId) throws NewApproverServiceException{
    	long start = System.currentTimeMillis();
		logger.debug("ActionItems: Entered getApproverRuleMembers... parameters: conn: " + conn + 
				" approverRuleId: " + approverRuleId);

        PreparedStatementLoggable ps = null;
		NewApproverRuleMembersDTO approverRuleMembers = new NewApproverRuleMembersDTO();
		HashMap<Integer, List<Integer>> memberIdOrdinal = new HashMap<Integer, List<Integer>>();
		try {
			ps = new PreparedStatementLoggable(thisClass, conn,
							getApproverRuleMembers);
			ps.setInt(1, approverRuleId);
			ResultSet rs = ps.executeQuery();
			while (rs.next()){
				// Every row carries the same rule id because of the WHERE clause, so setting it on
				// each row is harmless.
				approverRuleMembers.setApproverRuleId(rs.getInt("aprvrruleid"));
				List<Integer> memberIds;
				// Rows are grouped by ordinal, so several members sharing one ordinal end up in
				// one list in row order. If no row matches, the rule id is never set and the map
				// is empty.
				if (memberIdOrdinal.get(rs.getInt("ordinal")) == null){
					memberIds = new ArrayList<Integer>();
				} else {
					memberIds = memberIdOrdinal.get(rs.getInt("ordinal"));
				}
				memberIds.add(rs.getInt("memberid"));
				memberIdOrdinal.put(rs.getInt("ordinal"), memberIds);
			}
			approverRuleMembers.setMemberIdOrdinal(memberIdOrdinal);
		} catch (SQLException e) {
            logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
            throw new NewApproverServiceException(e);
		} finally {
            BaseDB.quietClose(ps, null);
        }
		logger.debug("ActionItems: Exiting getApproverRuleMembers... result: " + approverRuleMembers + " time to execute: " + (System.currentTimeMillis()-start) + "ms");
		return approverRuleMembers;
	}

	
	/**
	 * Deletes pending action items for all rules of a version. Zero matching rows is not an error.
	 */
	public void removeAllActionItemsForVersion(R2WConnection conn, int versionId) throws NewApproverServiceException{
        PreparedStatementLoggable ps = null;
		try {
			ps = new PreparedStatementLoggable(thisClass, conn,
							removeAllActionItemsForVersion);
			ps.setInt(1, versionId);
			int i = ps.executeUpdate();
			logger.debug("Removed:" + i + " records from action items for versionid:" + versionId);
		} catch (SQLException e) {
            logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
            throw new NewApproverServiceException(e);
		} finally {
            BaseDB.quietClose(ps, null);
        }
	}
	
	
	
	/**
	 * This should clean all action items for an approver rule.
	 * @param conn
	 * @param approverRuleId
	 * @throws NewApproverServiceException
	 */
	
	public void removeAllActionItemsForApproverRuleId(R2WConnection conn, int approverRuleId) throws NewApproverServiceException{
        // Zero matching rows is not an error. The history table is not touched.
        PreparedStatementLoggable ps = null;
		try {
			ps = new PreparedStatementLoggable(thisClass, conn, " delete from aprvrruleactnitm where aprvrruleid = ? ");
			ps.setInt(1, approverRuleId);
			int i = ps.executeUpdate();
			logger.debug("Removed:" + i + " records from action items for versionid:" + approverRuleId);
		} catch (SQLException e) {
            logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
            throw new NewApproverServiceException(e);
		} finally {
            BaseDB.quietClose(ps, null);
        }
	}

	
	/**
	 * Ordinal and the DELEGATE action limit the delegation lookup to the same approver level in
	 * this rule's history.
	 */
	public void removeActionItemForApproverRuleIdAndMemberId(R2WConnection conn, int approverRuleId, int memberId, int ordinal) throws NewApproverServiceException{
        PreparedStatementLoggable ps = null;
		try {
			// removes the member's own item and items of members it delegated to or received a delegation from
			ps = new PreparedStatementLoggable(thisClass, conn,
							" delete from aprvrruleactnitm where " +
							"aprvrruleid = ? and ( " +
							"memberid = ? " +
							" or memberid in (select memberid from aprvrrulehstry where aprvrruleid = ? and ordinal = ? and action = ? and actionrecipient = ? ) " +
							" or memberid in (select actionrecipient from aprvrrulehstry where aprvrruleid = ? and ordinal = ? and action = ? and memberid = ?)" +
							")");
			// Parameters follow the placeholder order of the SQL above. Rule id and ordinal appear
			// twice, once for each delegation subquery. Member id is bound three times: as the
			// owner, as the delegation recipient and as the delegator.
			ps.setInt(1, approverRuleId);
			ps.setInt(2, memberId);
			ps.setInt(3, approverRuleId);
			ps.setInt(4, ordinal);
			ps.setInt(5, NewApproverConstants.Action.DELEGATE.getId());
			ps.setInt(6, memberId);
			ps.setInt(7, approverRuleId);
			ps.setInt(8, ordinal);
			ps.setInt(9, NewApproverConstants.Action.DELEGATE.getId());
			ps.setInt(10, memberId);
			int i = ps.executeUpdate();
			logger.debug("Removed:" + i + " records from action items for versionid:" + approverRuleId);
		} catch (SQLException e) {
            logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
            throw new NewApproverServiceException(e);
		} finally {
            BaseDB.quietClose(ps, null);
        }
	}
	
	
	
	/**
	 * Highest approver step recorded in the history of a rule, or 0 if there is none.
	 */
	public int getLastApproverStep(R2WConnection conn, int approverRuleId) throws NewApproverServiceException{
        PreparedStatementLoggable ps = null;
		try {
			ps = new PreparedStatementLoggable(thisClass, conn,
							"select max(approverstep) as approverstep from aprvrrulehstry where aprvrruleid = ? ");
			ps.setInt(1, approverRuleId);
			ResultSet rs = ps.executeQuery();
			if (rs.next()){
				// Returns 0 when the rule has no history, because MAX yields NULL and getInt maps
				// NULL to 0.
				return rs.getInt(1);
			} else {
				return 0;
			}
		} catch (SQLException e) {
            logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
            throw new NewApproverServiceException(e);
		} finally {
            BaseDB.quietClose(ps, null);
        }
	}
	
	
	/**
	 * Appends one history row for an action item and returns its generated id, or -1 if no id
	 * could be found. The step number is one past the current maximum for the rule. This depends
	 * on the history being read and written on the same connection with no concurrent insert for
	 * the rule.
	 */
	public int addActionItemToApproverHistory(R2WConnection conn, NewApproverActionItemBO approverActionItem, NewApproverTemplateBO approverTemplate, int status, boolean isExecutorSuperApprover) throws NewApproverServiceException{
        PreparedStatementLoggable ps1 = null;
        PreparedStatementLoggable ps2 = null;
        PreparedStatementLoggable ps3 = null;
        int approverStep = 1;
    	int approverHistoryItemId = -1;
        try {
        	boolean isTerminatingAction = false;
        	int pubAction = -1;
        	int pubActionFolderId = -1;
        	boolean isPubActionOverridden = false;
        	
    		// Accept and reject end this approver's turn. Only they carry a publication action
    		// into history; other actions store -1 in columns 6 and 9.
    		if ((approverActionItem.getAction() == NewApproverConstants.Action.ACCEPT.getId()) || (approverActionItem.getAction() == NewApproverConstants.Action.REJECT.getId())){
    			isTerminatingAction = true;
    		}
    		
    		// Uses the rejection action for rejections and the normal publication action
    		// otherwise. It is compared against DEFAULT to decide whether an override applies.
    		int actionTaken = approverActionItem.isReject() ? approverActionItem.getRejectionPublicationAction() : approverActionItem.getPublicationAction();
    		
    		// Only accept or reject with a real user comment resolves a publication action. An
    		// item whose comment is exactly "AUTO APPROVED BY SYSTEM" keeps pubAction and
    		// pubActionFolderId at -1.
    		if ((isTerminatingAction) && (!"AUTO APPROVED BY SYSTEM".equals(approverActionItem.getComment()))){

    		
    			// Ordinal is 1-based here: ordinal 1 reads participant index 0. An ordinal of 0 or
    			// one past the participant count throws IndexOutOfBoundsException, which is not
    			// caught as a service exception.
    			NewApproverParticipantDTO participantDTO = approverTemplate.getParticipants().get(approverActionItem.getOrdinal()-1);
    			
    			
    			// With collision resolution NONE, no publication action is resolved. The history
    			// row then stores -1 for both pubaction and folderid.
    			if (approverActionItem.getCollisionResolution() != VersionConstants.CollistionResolution.NONE.getId()){
	        		// The executor's own choice wins only if the executor is a super approver or
	        		// the participant may override, and the choice is not DEFAULT. Otherwise the
	        		// template's values are used.
	        		if (
	        				(isExecutorSuperApprover || participantDTO.isCanOverride()) &&
	        				(actionTaken != NewApproverConstants.PublicationAction.DEFAULT.getId())
	        				 
	        				){
	        			isPubActionOverridden = true;
	        		}
	    			if (isPubActionOverridden){
	    				if (approverActionItem.isReject()){
	    					pubAction = approverActionItem.getRejectionPublicationAction();
	    					pubActionFolderId = approverActionItem.getRejectionPublicationActionFolderId();
	    				} else {
	    					pubAction = approverActionItem.getPublicationAction();
	    					pubActionFolderId = approverActionItem.getPublicationActionFolderId();
	    				}
	    			} else {
	            		// A rejection falls back to the template-wide rejection action. An
	            		// acceptance falls back to the action configured for this participant's
	            		// ordinal.
	            		if (approverActionItem.isReject()){
	    					pubAction = approverTemplate.getRejectionAction();
	    					pubActionFolderId = approverTemplate.getRejectionFolderId();
	            		} else {
		        			pubAction = participantDTO.getActionType();
		        			pubActionFolderId = participantDTO.getActionFolderId();
	            		}
	
	        			// The template values were used, so the stored pubactionoverwrite flag is
	        			// forced to 0 even if the caller had set it.
	        			approverActionItem.setPublicationActionOverwritten(false);
	        		}
    			}

    		}
    			
	        ps1 = new PreparedStatementLoggable(thisClass, conn,
			"select max(approverstep) as approverstep from aprvrrulehstry where aprvrruleid = ? ");
			ps1.setInt(1, approverActionItem.getApproverRuleId());
			ResultSet rs = ps1.executeQuery();
			if (rs.next()){
				// MAX over a rule with no history still returns one row holding NULL. getInt turns
				// that into 0, so the first entry gets step 1.
				approverStep = rs.getInt("approverstep") + 1;
				// A forward or delegate recorded as the first history entry of a rule is stored as
				// step 2, not 1. So the first history entry is never a forward or delegate at step
				// 1.
				if (((approverActionItem.getAction() == NewApproverConstants.Action.FORWARD.getId()) || (approverActionItem.getAction() == NewApproverConstants.Action.DELEGATE.getId())) && (approverStep == 1)){
					approverStep ++;
				}
			} 
			
			ps2 = new PreparedStatementLoggable(thisClass, conn, 
					addActionItemToApproverHistory, 
					generatedColumns, 
					RWUtil.getDialect());
			
			ps2.setInt(1, approverActionItem.getApproverRuleId());
			ps2.setInt(2, approverActionItem.getExecutorId());
			ps2.setInt(3, approverActionItem.getAction());
			ps2.setInt(4, approverActionItem.getActionRecipientId());
			ps2.setInt(5, status);
			ps2.setInt(6, isTerminatingAction ? pubAction : -1);
			ps2.setInt(7, approverActionItem.getCustomStatusCode());
			ps2.setString(8, approverActionItem.getComment());
			ps2.setInt(9, isTerminatingAction ? pubActionFolderId : -1);
			// Cc member ids and cc emails are stored as comma-separated text in single columns.
			ps2.setString(10, StringUtil.collectionToDelimitedString(approverActionItem.getCcMemberIds(), ","));
			ps2.setString(11, StringUtil.collectionToDelimitedString(approverActionItem.getCcEmailAddresses(), ","));
			ps2.setInt(12, approverActionItem.getOrdinal());
			ps2.setInt(13, approverStep);
			ps2.setInt(14, approverActionItem.isPublicationActionOverwritten() ? 1 : 0);
			ps2.executeUpdate();

			approverHistoryItemId = BaseDB.getLastInsertedRecordId(
					thisClass, conn, 
					ps1, RWUtil.getDialect(), "aprvrrulehstry_seq");
			
			// The fallback takes the id of the row with the highest approverstep for this rule,
			// which is normally the row just inserted. If that also finds nothing, the method
			// returns -1.
			if (approverHistoryItemId <= 0){
				//try something else to get the Id
				ps3 = new PreparedStatementLoggable(thisClass, conn, "select id from aprvrrulehstry where aprvrruleid = ? order by approverstep desc");
				ps3.setInt(1, approverActionItem.getApproverRuleId());
				rs = ps3.executeQuery();
				if (rs.next()){
					approverHistoryItemId = rs.getInt(1);
				}
			}
			
        } catch (SQLException e) {
            logger.error(ExceptionUtil.addSQLExceptionInfo("Error in addActionItemToApproverHistory", e));
            throw new NewApproverServiceException(e);
        } finally {
            BaseDB.quietClose(ps1, null);
            BaseDB.quietClose(ps2, null);
            BaseDB.quietClose(ps3, null);
        }
		return approverHistoryItemId;
	}
	
	
	
	/**
	 * Status and actualStatus are written as given, with no check against the current values.
	 */
	public void updateStatusForApproverRule(R2WConnection conn, int versionId, int status, int actualStatus) throws NewApproverServiceException{
        PreparedStatementLoggable ps = null;
		try {
			ps = new PreparedStatementLoggable(thisClass, conn,
							updateStatusForApproverRule);
			ps.setInt(1, status);
			ps.setInt(2, actualStatus);
			ps.setInt(3, versionId);
			ps.executeUpdate();
		} catch (SQLException e) {
            logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
            throw new NewApproverServiceException(e);
		} finally {
            BaseDB.quietClose(ps, null);
        }
	}
	

	
}
