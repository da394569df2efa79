package com.rensafen.r2w.persistence.dao;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.core.sql.PreparedStatementLoggable;
import com.rensafen.r2w.domain.bo.VersionBO;
import com.rensafen.r2w.domain.dbo.NewApproverTemplateDBO;
import com.rensafen.r2w.domain.dto.NewApproverParticipantDTO;
import com.rensafen.r2w.infrastructure.exception.ExceptionUtil;
import com.rensafen.r2w.infrastructure.exception.service.NewApproverServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.service.NewApproverConstants;
import com.rensafen.utility.RWUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class NewApproverDAO implements DAOColumnConstants {
	
	private static final Class<NewApproverDAO> thisClass = NewApproverDAO.class;
	
	private static Logger logger = LoggerFactory.getRegisteredLogger(NewApproverDAO.class, "(C) Copyright 2014 Example Software", "$Id$");
	
	/**
	 * These are the generated-key column names requested when inserting an aprvrrule row, so its
	 * new id can be read back.
	 */
	private static String[] generatedColumns = {"id"};
		
	private static final String getApproverTemplateIdForFolder = "select aprvrtmpltid from folder where id = ?";
	
	private static final String getApproverTemplateIdForVersion = "select atd.aprvrtmpltid as aprvrtmpltid from version v, aprvrtmpltdtl atd "+
									" where v.aprvrtmpltdtlid = atd.id and v.id = ?";
	
	private static final String getApproverTemplateIdForPubProfile = "select aprvrtmpltid from pubprofile where id = ?";
	
	private static final String getLatestApproverTemplateDetailId = "select id from aprvrtmpltdtl where aprvrtmpltid = ?"
														+ " order by createtime desc";

	/**
	 * For each template, this keeps only the row whose createtime equals the newest detail's
	 * createtime.
	 */
	private static final String getAllApproverTemplateIds = "Select aprvrtmpltid as approvertemplateid from aprvrtmplt at, aprvrtmpltdtl atd "+
																 " where at.id = atd.aprvrtmpltid and atd.createtime = (select MAX(createtime) "+
																 " from aprvrtmpltdtl where aprvrtmpltdtl.aprvrtmpltid = at.id) and at.status != 5 ";

	private static final String updateApproverRuleVersionId = "update aprvrrule set versionid = ? where versionid = ?";
	
	private static final String insertIntoApproverActionItem = "insert into aprvrruleactnitm(aprvrruleid, memberid, ordinal, " +
																"approverstep, displaystatus) values (?,?,?,?,?)";
	
	private static final String getCountOfApproverTemplates = "select count(*) as count from aprvrtmplt where status != 5";

	/**
	 * Clears the folder's template link. A missing folder is not treated as an error.
	 */
	public void delinkApproverTemplateFromFolder(R2WConnection conn, int folderId) throws NewApproverServiceException {
		PreparedStatementLoggable ps = null;
		try{
			ps = new PreparedStatementLoggable(thisClass, conn, "update folder set aprvrtmpltid = null where id = ?");
			ps.setInt(1, folderId);
			ps.executeUpdate();
		} catch(SQLException e){
			logger.error("Exception deattaching approvertemplate for folder :" + folderId + " " + ExceptionUtil.getSQLExceptionInfo(e), e);
			throw new NewApproverServiceException(e);
		} finally{
			BaseDB.quietCloseStatement(ps);
		}
	}
	
	public void delinkApproverTemplateFromPubProfile(R2WConnection conn, int pubProfileId) throws NewApproverServiceException {
		PreparedStatementLoggable ps = null;
		
		try{
			ps = new PreparedStatementLoggable(thisClass, conn, "update pubprofile set aprvrtmpltid = NULL where id = ?");
			ps.setInt(1, pubProfileId);
			ps.executeUpdate();
		} catch(SQLException e){
			logger.error("Exception deattaching approvertemplate for pubProfileId :" + pubProfileId + " " + ExceptionUtil.getSQLExceptionInfo(e), e);
			throw new NewApproverServiceException(e);
		} finally{
			BaseDB.quietCloseStatement(ps);
		}
	}
	
	/**
	 * Returns -1 when the folder does not exist. A folder whose aprvrtmpltid is SQL NULL yields 0,
	 * because getInt maps NULL to 0.
	 */
	public int getApproverTemplateIdForFolder(R2WConnection conn, int folderId) throws NewApproverServiceException {
		PreparedStatementLoggable ps = null;
		ResultSet rs;
		int approverTemplateId = -1;
		try {
			ps = new PreparedStatementLoggable(thisClass, conn, getApproverTemplateIdForFolder);
			ps.setInt(1, folderId);
			rs = ps.executeQuery();
			if (rs.next()) {
				approverTemplateId = rs.getInt("aprvrtmpltid");
			}
		} catch (SQLException e) {
			logger.error("getApproverTemplateIdForFolder failed" + ExceptionUtil.getSQLExceptionInfo(e), e);
			throw new NewApproverServiceException(e);
		} finally {
			BaseDB.quietCloseStatement(ps);
		}
	
		return approverTemplateId;

	}
	
	/**
	 * Follows version.aprvrtmpltdtlid to its detail row to reach the template id. It returns -1
	 * when the version has no matching detail row, so a version with a NULL detail id also gives
	 * -1.
	 */
	public int getApproverTemplateIdForVersion(R2WConnection conn, int versionId) throws NewApproverServiceException {
		PreparedStatementLoggable ps = null;
		ResultSet rs;
		int approverTemplateId = -1;
		try {
			ps = new PreparedStatementLoggable(thisClass, conn, getApproverTemplateIdForVersion);
			ps.setInt(1, versionId);
			rs = ps.executeQuery();
			if (rs.next()) {
				approverTemplateId = rs.getInt("aprvrtmpltid");
			}
		} catch (SQLException e) {
			logger.error("getApproverTemplateIdForVersion failed" + ExceptionUtil.getSQLExceptionInfo(e), e);
			throw new NewApproverServiceException(e);
		} finally {
			BaseDB.quietCloseStatement(ps);
		}
		
		return approverTemplateId;
		
	}
         
	public void linkApproverTemplateToFolder(R2WConnection conn, int folderId, int approverTemplateId) throws NewApproverServiceException {
		PreparedStatementLoggable ps = null;
		
		try {
			ps = new PreparedStatementLoggable(thisClass, conn, "update folder set aprvrtmpltid = ? where id = ?");
			ps.setInt(1, approverTemplateId);
			ps.setInt(2, folderId);
			// A folder id that matches no row updates nothing and raises no error. The count is
			// only logged.
			int i = ps.executeUpdate();
			logger.debug("count of records updated with approver template id:" + i);
		} catch (SQLException e) {
			logger.error("attachApproverTemplateToFolder failed" + ExceptionUtil.getSQLExceptionInfo(e), e);
			throw new NewApproverServiceException(e);
		} finally {
			BaseDB.quietCloseStatement(ps);
		}
	}
	
	public void linkApproverTemplateToPubProfile(R2WConnection conn, int pubProfileId, int approverTemplateId) throws NewApproverServiceException {
		PreparedStatementLoggable ps = null;
		
		try {
			ps = new PreparedStatementLoggable(thisClass, conn, "update pubprofile set aprvrtmpltid = ? where id = ?");
			ps.setInt(1, approverTemplateId);
			ps.setInt(2, pubProfileId);
			// A missing profile updates 0 rows silently, as in the folder case.
			int i = ps.executeUpdate();
			logger.debug("count of records updated with approver template id:" + i);
		} catch (SQLException e) {
			logger.error("attachApproverTemplateToPubProfile failed" + ExceptionUtil.getSQLExceptionInfo(e), e);
			throw new NewApproverServiceException(e);
		} finally {
			BaseDB.quietCloseStatement(ps);
		}
	}
	
	/**
	 * Same result rules as the folder lookup: -1 when the profile is missing, 0 when its template
	 * column is NULL.
	 */
	public int getApproverTemplateIdForPubProfile(R2WConnection conn, int pubProfileId) throws NewApproverServiceException {
		PreparedStatementLoggable ps = null;
		ResultSet rs;
		int approverTemplateId = -1;
		try {
			ps = new PreparedStatementLoggable(thisClass, conn, getApproverTemplateIdForPubProfile);
			ps.setInt(1, pubProfileId);
			rs = ps.executeQuery();
			if (rs.next()) {
				approverTemplateId = rs.getInt("aprvrtmpltid");
			}
		} catch (SQLException e) {
			logger.error("getApproverTemplateIdForPubProfile failed" + ExceptionUtil.getSQLExceptionInfo(e), e);
			throw new NewApproverServiceException(e);
		} finally {
			BaseDB.quietCloseStatement(ps);
		}
	
		return approverTemplateId;

	}
	
	// Note that we are not keeping any history here.
	
	public void updateApproverTemplateId(R2WConnection conn, int versionId, int approverTemplateId) throws NewApproverServiceException {
		PreparedStatementLoggable ps = null;
		
		try {
			ps = new PreparedStatementLoggable(thisClass, conn, "update version set aprvrtmpltdtlid = ? where id = ? ");
			ps.setInt(1,  approverTemplateId);
			ps.setInt(2, versionId);
			int i = ps.executeUpdate();
			logger.debug("Record count updated for updateApproverTemplateId:" + i);
		} catch (SQLException e) {
			logger.error("updateApproverTemplateId failed" + ExceptionUtil.getSQLExceptionInfo(e), e);
			throw new NewApproverServiceException(e);
		} finally {
			BaseDB.quietCloseStatement(ps);
		}
	}
	
	/**
	 * The newest detail row is the first row when ordered by createtime descending. If the
	 * template has no detail rows, the result is 0, unlike the -1 returned by the template id
	 * lookups.
	 */
	public int getLatestApproverTemplateDetailId(R2WConnection conn, int approverTemplateId) throws NewApproverServiceException {
		PreparedStatementLoggable ps = null;
		int approverTemplateDetailId = 0;
		ResultSet rs;
		try {
			ps = new PreparedStatementLoggable(thisClass, conn, getLatestApproverTemplateDetailId);
			ps.setInt(1, approverTemplateId);
			rs = ps.executeQuery();
			if (rs.next()) {
				approverTemplateDetailId = rs.getInt(1);
			}
		} catch (SQLException e) {
			logger.error("getLatestApproverTemplateDetailId failed" + ExceptionUtil.getSQLExceptionInfo(e), e);
			throw new NewApproverServiceException(e);
		} finally {
			BaseDB.quietCloseStatement(ps);
		}
	
		return approverTemplateDetailId;
	}
	
	/**
	 * Clears the approval data of a version in child-first order: action items, then history, then
	 * members, then the rules themselves are deactivated, not deleted. The rule rows are kept so
	 * that their ids still match in the subqueries of the later deletes.
	 */
	public void deleteExistingApproverArtifactsByVersionId(R2WConnection conn, int versionId) throws NewApproverServiceException {
		PreparedStatementLoggable ps0 = null;
		PreparedStatementLoggable ps1 = null;
		PreparedStatementLoggable ps2 = null;
		PreparedStatementLoggable ps3 = null;
		PreparedStatementLoggable ps4 = null;
		ResultSet rs;
		try {
			ps0 = new PreparedStatementLoggable(thisClass, conn, "select count(*) as aprvrcount from aprvrrule where versionid = ? "+ 
						"and active = 1");
			ps0.setInt(1, versionId);
			rs = ps0.executeQuery();
			int count = 0;
			if (rs.next()) {
				count = rs.getInt("aprvrcount");
			}
			// The early return depends only on active rules. If a version has only inactive rules,
			// their child rows are left in place.
			if (count == 0)
				return; // no active records available, nothing to delete.
			
			// Child rows are matched through aprvrrule by version id whatever the rule's active
			// flag is. This means children of rules deactivated earlier are removed as well.
			ps1 = new PreparedStatementLoggable(thisClass, conn, " delete from aprvrruleactnitm "+ 
					" where exists ( select * from aprvrrule where aprvrruleactnitm.aprvrruleid = aprvrrule.id and aprvrrule.versionid = ? )");
			ps1.setInt(1, versionId);
			int i = ps1.executeUpdate();
			logger.info("Deleting " + i + " records from aprvrruleactnitm for version id:" + versionId);
			
			ps2 = new PreparedStatementLoggable(thisClass, conn, " delete from aprvrrulehstry "+ 
										" where exists ( select * from aprvrrule where aprvrrulehstry.aprvrruleid = aprvrrule.id and aprvrrule.versionid = ? )");
			ps2.setInt(1, versionId);
			i = ps2.executeUpdate();
			logger.info("Deleting " + i + " records from aprvrrulehstry for version id:" + versionId);
			
			ps3 = new PreparedStatementLoggable(thisClass, conn, " delete from aprvrrulemmbr "+
					" where exists ( select * from aprvrrule where aprvrrulemmbr.aprvrruleid = aprvrrule.id and aprvrrule.versionid = ? )");
			ps3.setInt(1, versionId);
			i = ps3.executeUpdate();
			logger.info("Deleting " + i + " records from aprvrrulemmbr for version id:" + versionId);
			
			ps4 = new PreparedStatementLoggable(thisClass, conn, " update aprvrrule set active = 0 where versionid = ? ");
			ps4.setInt(1, versionId);
			i = ps4.executeUpdate();
			logger.info("Updating " + i + " records from aprvrrule for version id:" + versionId);
							
		} catch (SQLException e) {
			logger.error("deleteApproverRuleByVersionId failed" + ExceptionUtil.getSQLExceptionInfo(e), e);
			throw new NewApproverServiceException(e);
		} finally {
			BaseDB.quietCloseStatement(ps0);
			BaseDB.quietCloseStatement(ps1);
			BaseDB.quietCloseStatement(ps2);
			BaseDB.quietCloseStatement(ps3);
			BaseDB.quietCloseStatement(ps4);
		}
		
	}
	
	/**
	 * Returns one entry per template that has not got status 5, built from its newest detail row,
	 * sorted by name. A template with no detail rows is left out by the join. Two detail rows with
	 * the same max createtime produce duplicate entries.
	 */
	public List<NewApproverTemplateDBO> getAllApproverTemplates(R2WConnection conn) throws NewApproverServiceException {
		PreparedStatementLoggable ps = null;
		List<NewApproverTemplateDBO>  approverTemplates = new ArrayList<NewApproverTemplateDBO> ();
		ResultSet rs;
		try {
			ps = new PreparedStatementLoggable(thisClass, conn, "select at.id as id, at.name as name, "+
											   " atd.createtime as createtime, atd.tmpltdtl as tmpltdtl from aprvrtmplt at, aprvrtmpltdtl atd "+
											   " where at.id = atd.aprvrtmpltid and createtime = (select MAX(createtime)" +
											   " from aprvrtmpltdtl atd where at.id = atd.aprvrtmpltid) and at.status != 5 order by name asc");
			rs = ps.executeQuery();
			while (rs.next()) {
				approverTemplates.add(getApproverTemplateDBOFromResultSet(rs));
			}
		} catch (SQLException e) {
			logger.error("getAllApproverTemplates failed" + ExceptionUtil.getSQLExceptionInfo(e), e);
			throw new NewApproverServiceException(e);
		} finally {
			BaseDB.quietCloseStatement(ps);
		}
		
		return approverTemplates;
	}
	
	/**
	 * An unknown sort code returns an empty clause, so the database decides the row order. Only
	 * fixed strings are appended, never caller text.
	 */
	private String getSortClause(int sortCode) {

		String sortClause = "";

		switch (sortCode) {
		case 1:
			sortClause = " order by name asc";
			break;
		case 2:
			sortClause = " order by name desc";
			break;
		case 15:
			sortClause = " order by createtime asc";
			break;
		case 16:
			sortClause = " order by createtime desc";
			break;
		}
		return sortClause;
	}
	
	/**
	 * Returns the same set of template ids as getAllApproverTemplates, with the order chosen by
	 * sortCode. Duplicates are possible when detail createtimes tie.
	 */
	public List<Integer>   getAllApproverTemplateIds(R2WConnection conn, int sortCode) throws NewApproverServiceException {
		PreparedStatementLoggable ps = null;
		List<Integer> approverTemplateIds = new ArrayList<Integer> ();
		ResultSet rs;
		
		try { 
			String query = getAllApproverTemplateIds;
			query += getSortClause(sortCode);
			ps = new PreparedStatementLoggable(thisClass, conn, query);
			rs = ps.executeQuery();
			while (rs.next()) {
				approverTemplateIds.add(rs.getInt("approvertemplateid"));
			}
		} catch (SQLException e) {
			logger.error("getAllApproverTemplateIds failed" + ExceptionUtil.getSQLExceptionInfo(e), e);
			throw new NewApproverServiceException(e);
		} finally {
			BaseDB.quietCloseStatement(ps);
		}
		
		return approverTemplateIds;
	}
	
	
	
	/**
	 * Moves every approver rule of the old version to the new one. It does not check the active
	 * flag and does not check whether the new version already has rules.
	 */
	public void updateApproverRuleVersionId(R2WConnection conn, int oldVersionId, int newVersionId) throws NewApproverServiceException {
		PreparedStatementLoggable ps = null;
		
		try {
			ps = new PreparedStatementLoggable(thisClass, conn, updateApproverRuleVersionId);
			ps.setInt(1, newVersionId);
			ps.setInt(2, oldVersionId);
			ps.executeUpdate();
		} catch (SQLException e) {
			logger.error("Exception in updateApproverRuleVersionId for new versionId:" + newVersionId);
			throw new NewApproverServiceException(e);
		} finally {
			BaseDB.quietCloseStatement(ps);
		}
		
	}
	
	/**
	 * Creates one aprvrrule row for the version, then one aprvrrulemmbr row per participant, then
	 * one aprvrruleactnitm row per pending participant, all keyed by the new rule id. If the rule
	 * insert reports no rows, approverRuleId stays 0 and the member and action item rows are still
	 * written with rule id 0. Any failure, including a non-SQL one such as a null participant, is
	 * rethrown as NewApproverServiceException.
	 */
	public void createApproverArtifacts(R2WConnection conn, VersionBO version, List<NewApproverParticipantDTO> participants, 
					List<NewApproverParticipantDTO> pendingParticipants, int approverTemplateDetailId, 
					boolean isSequential, boolean hasDelegatees, boolean hasUsersOfGroup, int displayStatus) throws NewApproverServiceException {
		PreparedStatementLoggable ps1 = null;
		PreparedStatementLoggable ps2 = null;
		PreparedStatementLoggable ps3 = null;
		int ordinal = 1;
		int approverRuleId = 0;
		int approverStep = 1;
		try{
			ps3 = new PreparedStatementLoggable(thisClass, conn, "insert into aprvrrule(versionid, aprvrtmpltdtlid, status, actualstatus) " +
													"values (?,?,?,?)", generatedColumns, RWUtil.getDialect());
			ps3.setInt(1, version.getId());
			ps3.setInt(2, approverTemplateDetailId);
			ps3.setInt(3, NewApproverConstants.Status.PENDING.getId());
			ps3.setInt(4, NewApproverConstants.Status.PENDING.getId());
			int j = ps3.executeUpdate();
			logger.debug("Records updated in approver rule table:" + j);
			// The generated id is fetched only when the insert affected a row. The sequence name
			// is passed for dialects that read the id from a sequence instead of generated keys.
			if (j > 0) {
				approverRuleId = BaseDB.getLastInsertedRecordId(thisClass, conn, ps3, RWUtil.getDialect(), "aprvrrule_seq");
			}
			
			ps1 = new PreparedStatementLoggable(thisClass, conn, "insert into aprvrrulemmbr(aprvrruleid, memberid, ordinal, " +
													"allmembersofgroup, minmembersofgroup) values (?,?,?,?,?)");
			for (NewApproverParticipantDTO participant : participants) {
				ps1.setInt(1, approverRuleId);
				ps1.setInt(2, participant.getMemberId());
				ps1.setInt(3, ordinal);
				ps1.setInt(4, (participant.isAllMembersOfGroupTakeAction() ? 1 : 0));
				// A minimum of 0 is stored as 1 and also written back into the participant object,
				// so the caller sees the changed value after this call.
				if (participant.getMinMembersOfGroupToAction() == 0)
					participant.setMinMembersOfGroupToAction(1);
				ps1.setInt(5, participant.getMinMembersOfGroupToAction());
				// Sequential rules give members ordinals 1, 2, 3 in list order. Otherwise every
				// member keeps ordinal 1. For example, three parallel members all get ordinal 1.
				if (isSequential) {
					ordinal ++;
				}
				ps1.addBatch();
			}
			// An empty participants list runs an empty batch and logs a count of 0. The logged
			// value is the number of batch entries, not the sum of affected rows.
			int[] i = ps1.executeBatch();
			logger.debug("record count updated from insertIntoApproverRuleMember rule:" + i.length);
			
			// Action items restart numbering at ordinal 1. The ordinal is never incremented in
			// this loop, so every action item gets ordinal 1.
			ordinal = 1;
			ps2 = new PreparedStatementLoggable(thisClass, conn, insertIntoApproverActionItem);
			// The rule id is set once outside the loop. It stays bound for every added batch entry
			// because only parameters 2 to 5 are reset.
			ps2.setInt(1, approverRuleId);
			for (NewApproverParticipantDTO participant : pendingParticipants) {
				ps2.setInt(2, participant.getMemberId());
				ps2.setInt(3, ordinal);
				ps2.setInt(4, approverStep);
				ps2.setInt(5, displayStatus);
				ps2.addBatch();
				
				// users of a group share a single approver step
				if (!hasUsersOfGroup) {
					approverStep++;
				}
				
			}
			i = ps2.executeBatch();
			logger.debug("record count updated from insertIntoApproverActionItem rule:" + i.length);
						
		} catch (SQLException e) {
			logger.error("createApproverRule failed" + ExceptionUtil.getSQLExceptionInfo(e), e);
			throw new NewApproverServiceException(e);
		} catch (Exception e) {
			logger.error("createApproverRule failed", e);
			throw new NewApproverServiceException(e);
		} finally {
			
			BaseDB.quietCloseStatement(ps1);
			BaseDB.quietCloseStatement(ps2);
			BaseDB.quietCloseStatement(ps3);
		}
		
	}
	
	/**
	 * Counts templates whose status is not 5. This matches the filter used by the template listing
	 * queries.
	 */
	public int getCountOfApproverTemplates(R2WConnection conn) throws NewApproverServiceException {
		PreparedStatementLoggable ps = null;
		ResultSet rs = null;
		int count = 0;
		
		try {
			ps = new PreparedStatementLoggable(thisClass, conn, getCountOfApproverTemplates);
			rs = ps.executeQuery();
			if (rs.next())
				count = rs.getInt("count");
		} catch (SQLException e) {
			logger.error("getCountOfApproverTemplates failed" + ExceptionUtil.getSQLExceptionInfo(e), e);
			throw new NewApproverServiceException(e);
		} finally {
			BaseDB.quietCloseStatement(ps);
		}
		
		return count;
	}
	
	/**
	 * Inserts a single action item with the same columns as the batch insert in
	 * createApproverArtifacts.
	 */
	public void insertIntoApproverActionItem(R2WConnection conn, int approverRuleId, int memberId, int ordinal, 
												int approverStep, int displayStatus) throws NewApproverServiceException {
		
		PreparedStatementLoggable ps = null;
		try {
			ps = new PreparedStatementLoggable(thisClass, conn, insertIntoApproverActionItem);
			ps.setInt(1, approverRuleId);
			ps.setInt(2,  memberId);
			ps.setInt(3, ordinal);
			ps.setInt(4, approverStep);
			ps.setInt(5, displayStatus);
			ps.executeUpdate();
		} catch (SQLException e) {
			logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
			throw new NewApproverServiceException(e);
		} finally {
			BaseDB.quietClose(ps, null);
		}
	}
}
