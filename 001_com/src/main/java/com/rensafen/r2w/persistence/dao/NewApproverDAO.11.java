package com.rensafen.r2w.persistence.dao;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.core.sql.PreparedStatementLoggable;
import com.rensafen.r2w.domain.dbo.ApprovalActivityDBO;
import com.rensafen.r2w.domain.dbo.CatalogDBO;
import com.rensafen.r2w.domain.dbo.MemberDBO;
import com.rensafen.r2w.infrastructure.exception.ExceptionUtil;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.service.MemberServiceException;
import com.rensafen.r2w.infrastructure.exception.service.NewApproverServiceException;
import com.rensafen.r2w.infrastructure.exception.service.NewInvalidApproverConstantException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.service.NewApproverConstants;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewApproverDAO implements DAOColumnConstants {
    private static final Class<NewApproverDAO> thisClass = NewApproverDAO.class;
    
    private static Logger logger = LoggerFactory.getRegisteredLogger(NewApproverDAO.class,
            "(C) Copyright 2014 Example Software B.V., Sampletown, Exampleland", "$Id$");
    
    private static final String isDelegateRecipient="select * from aprvrrulehstry " +
    "where  aprvrruleid = ? and actionrecipient = ? and action = ?  and ordinal = ?";
    private static final String getAllMembersOfGroupTakeAction = "select allmembersofgroup from aprvrrulemmbr where aprvrruleid = ? and memberid = ? and ordinal = ?";
    private static final String getMinimumMembersOfGroupToTakeAction = "select minmembersofgroup from aprvrrulemmbr where aprvrruleid = ? and memberid = ? and ordinal = ?";

    
    /**
     * Returns the actual participant of the version if that member holds an action item on one of
     * the version's rules. Returns -1 when the actual participant is 0 or less or no action item
     * rows exist. If rows exist but none match, the last member id read is returned, not -1, so
     * callers must compare the result themselves.
     */
    int getPendingParticipant(R2WConnection conn, int versionId) throws NewApproverServiceException {
        long start = System.currentTimeMillis();
        logger.debug("ActionItems: Entered getPendingParticipant... parameters: conn "+conn+" versionId: "+versionId);
		int id = -1;
		PreparedStatementLoggable ps  = null;
        try {
            logger.debug("ActionItems: calling getActualParticipant...");
            int pendingParticipant = getActualParticipant(conn, versionId);
            logger.debug("ActionItems: done calling getActualParticipant");
            
            if(pendingParticipant > 0 ){
            	
                logger.debug("ActionItems: creating preparedStatement for: select distinct arai.memberid from aprvrruleactnitm arai, aprvrrule ar where ar.id = arai.aprvrruleid  and ar.versionid = ?");
                ps = new PreparedStatementLoggable(thisClass,conn,"select distinct arai.memberid from aprvrruleactnitm arai, aprvrrule ar " +
                        "where ar.id = arai.aprvrruleid  and ar.versionid = ?");
                logger.debug("ActionItems: created preparedStatement");
                
                ps.setInt(1, versionId);
                logger.debug("ActionItems: executing query");
                ResultSet rs = ps.executeQuery();
                logger.debug("ActionItems: query executed");
                // Row order is not fixed by the query, so a non-matching result depends on what
                // the database returns last.
                while(rs.next()){
                	id = rs.getInt(1);
                	if(id ==pendingParticipant)
                		break;
                	else
                		continue;
                }
            }
            
        } catch (SQLException e) {
            logger.error(ExceptionUtil.getSQLExceptionInfo(e),e);
            throw new NewApproverServiceException(e);
        } finally{
            BaseDB.quietCloseStatement(ps);
        }
        logger.debug("ActionItems: Exiting getPendingParticipant... result: "+id+" in "+(System.currentTimeMillis()-start)+"ms");
        return id;
    }
    /**
     * Works like the package-private overload but only looks at rows of one action item. It
     * returns -1 when the actual participant is 0 or less or the item has no rows. Otherwise it
     * returns the participant when that member is found, or else the last member id read.
     */
    private int getPendingParticipant(R2WConnection conn, int versionId, int actionItemId) throws NewApproverServiceException {
        
        int id = -1;
        PreparedStatementLoggable ps  = null;
        try {
            int pendingParticipant = getActualParticipant(conn, versionId);
           
            if(pendingParticipant > 0 ){
            	
                ps = new PreparedStatementLoggable(thisClass,conn,"select distinct arai.memberid from aprvrruleactnitm arai, aprvrrule ar " +
                        "where ar.id = arai.aprvrruleid  and ar.versionid = ? and arai.id = ?");
                
                ps.setInt(1, versionId);
                ps.setInt(2, actionItemId);
                ResultSet rs = ps.executeQuery();
                while(rs.next()){
                    id = rs.getInt(1);
                    if(id ==pendingParticipant)
                        break;
                    else
                        continue;
                }
                
            }
            
        } catch (SQLException e) {
            logger.error(ExceptionUtil.getSQLExceptionInfo(e),e);
            throw new NewApproverServiceException(e);
        } finally{
            BaseDB.quietCloseStatement(ps);
        }
        return id;
    }
    
    /**
     * Maps delegator to delegate for every delegate history row whose ordinal and approver step
     * equal those of an action item on the version's rules. Returns null when no rows match. It
     * returns an empty map when rows exist but none has two positive ids.
     */
    public Map<Integer, Integer> getDelegates(R2WConnection conn,int versionId) throws NewApproverServiceException {
        long start = System.currentTimeMillis();
        logger.debug("ActionItems: Entered getDelegates... parameters: conn: "+conn+" versionId: "+versionId);
        Map<Integer, Integer> delegates = null;
        PreparedStatementLoggable ps  = null;
        try {
            logger.debug("ActionItems: creating preparedStatement for: select arh.memberid, arh.actionrecipient from aprvrrulehstry arh, aprvrruleactnitm arai, aprvrrule ar " +
                    "where arh.aprvrruleid = ar.id and ar.id = arai.aprvrruleid and arh.aprvrruleid = arai.aprvrruleid and arh.action = ? and ar.versionid = ? and arh.ordinal = arai.ordinal and arh.approverstep = arai.approverstep");
            ps = new PreparedStatementLoggable(thisClass,conn,"select arh.memberid, arh.actionrecipient from aprvrrulehstry arh, aprvrruleactnitm arai, aprvrrule ar " +
            		"where arh.aprvrruleid = ar.id and ar.id = arai.aprvrruleid and arh.aprvrruleid = arai.aprvrruleid and arh.action = ? and ar.versionid = ? and arh.ordinal = arai.ordinal and arh.approverstep = arai.approverstep");
            logger.debug("ActionItems: created preparedStatement");
            ps.setInt(1, NewApproverConstants.Action.DELEGATE.getId());
            ps.setInt(2, versionId);
            logger.debug("ActionItems: executing query");
            ResultSet rs = ps.executeQuery();
            logger.debug("ActionItems: done executing query");
            int i=0, delegatorId, delegateId;
            while(rs.next()) {
                // The map is made lazily so that "no rows" stays distinguishable as null from
                // "rows, none usable".
                if(i==0) {
                    delegates = new HashMap<Integer,Integer>();
                    i++;
                }
                delegatorId = rs.getInt(1);
                delegateId = rs.getInt(2);
                // Rows with a non-positive id, including SQL NULL read as 0, are dropped. A later
                // row for the same delegator overwrites an earlier one.
                if(delegatorId>0 && delegateId>0) {
                    delegates.put(delegatorId, delegateId);
                }
            }
        } catch (SQLException e) {
            logger.error(ExceptionUtil.getSQLExceptionInfo(e),e);
            throw new NewApproverServiceException(e);
        } finally{
            BaseDB.quietCloseStatement(ps);
        }
        logger.debug("ActionItems: Exiting getDelegates... result: "+delegates+" in "+(System.currentTimeMillis()-start)+"ms");
        return delegates;
    }
    
    /**
     * Same as the public overload but limited to one action item of the version.
     */
    private Map<Integer, Integer> getDelegates(R2WConnection conn,int versionId,int actionItemId) throws NewApproverServiceException {
        long start = System.currentTimeMillis();
        logger.debug("ActionItems: Entered getDelegates... parameters: conn: "+conn+" versionId: "+versionId+" actionItemId: "+actionItemId);
        Map<Integer, Integer> delegates = null;
        PreparedStatementLoggable ps  = null;
        try {
            logger.debug("ActionItems: creating preparedStatement for: select arh.memberid, arh.actionrecipient from aprvrrulehstry arh, aprvrruleactnitm arai, aprvrrule ar " +
                    "where arh.aprvrruleid = ar.id and ar.id = arai.aprvrruleid and arh.aprvrruleid = arai.aprvrruleid and arh.aprvrruleid = ar.id and arh.action = ? and ar.versionid = ? and arai.id = ? and arh.ordinal = arai.ordinal and arh.approverstep = arai.approverstep");
            ps = new PreparedStatementLoggable(thisClass,conn,"select arh.memberid, arh.actionrecipient from aprvrrulehstry arh, aprvrruleactnitm arai, aprvrrule ar " +
            		"where arh.aprvrruleid = ar.id and ar.id = arai.aprvrruleid and arh.aprvrruleid = arai.aprvrruleid and arh.aprvrruleid = ar.id and arh.action = ? and ar.versionid = ? and arai.id = ? and arh.ordinal = arai.ordinal and arh.approverstep = arai.approverstep");
            logger.debug("ActionItems: preparedStatement created");
            ps.setInt(1, NewApproverConstants.Action.DELEGATE.getId());
            ps.setInt(2, versionId);
            ps.setInt(3, actionItemId);
            logger.debug("ActionItems: executing query");
            ResultSet rs = ps.executeQuery();
            logger.debug("ActionItems: done executing query");
            int i=0, delegatorId, delegateId;
            while(rs.next()){
                if(i==0) {
                    delegates = new HashMap<Integer,Integer>();
                    i++;
                }
                delegatorId = rs.getInt(1);
                delegateId = rs.getInt(2);
                // Non-positive ids, including NULL read as 0, are skipped. The last row for a
                // delegator wins.
                if(delegatorId>0 && delegateId>0){
                    delegates.put(delegatorId, delegateId);
                }
            }
            logger.debug("ActionItems: done populating delegates map");
        } catch (SQLException e) {
            logger.error(ExceptionUtil.getSQLExceptionInfo(e),e);
            throw new NewApproverServiceException(e);
        } finally{
            BaseDB.quietCloseStatement(ps);
        }
        logger.debug("ActionItems: Exiting getDelegates... "+(System.currentTimeMillis()-start)+"ms");
        return delegates;
    }
    
    /**
     * Unlike getDelegates, at most one participant-to-forwardee pair is returned, from whichever
     * matching row comes first. Returns null when there are no forward rows.
     */
    public Map<Integer, Integer> getForward(R2WConnection conn,int versionId) throws NewApproverServiceException {
        long start = System.currentTimeMillis();
        logger.debug("ActionItems: Entered getForward... parameters: conn: "+conn+" versionId: "+versionId);
        Map<Integer, Integer> forward = null;
        PreparedStatementLoggable ps  = null;
        try {
            logger.debug("ActionItems: creating preparedStatement for: select arh.memberid, arh.actionrecipient from aprvrrulehstry arh, aprvrruleactnitm arai, aprvrrule ar " +
            "where arh.aprvrruleid = ar.id and ar.id = arai.aprvrruleid and arh.aprvrruleid = arai.aprvrruleid and arh.action = ? and ar.versionid = ? and arh.ordinal = arai.ordinal and arh.approverstep = arai.approverstep");
            ps = new PreparedStatementLoggable(thisClass,conn,"select arh.memberid, arh.actionrecipient from aprvrrulehstry arh, aprvrruleactnitm arai, aprvrrule ar " +
                    "where arh.aprvrruleid = ar.id and ar.id = arai.aprvrruleid and arh.aprvrruleid = arai.aprvrruleid and arh.action = ? and ar.versionid = ? and arh.ordinal = arai.ordinal and arh.approverstep = arai.approverstep");
            logger.debug("ActionItems: done creating preparedStatement");
            ps.setInt(1, NewApproverConstants.Action.FORWARD.getId());
            ps.setInt(2, versionId);
            logger.debug("ActionItems: executing query");
            ResultSet rs = ps.executeQuery();
            logger.debug("ActionItems: done executing query");
            int participantId, forwardeeId;
            // only the first forward row is taken
            if(rs.next()){
                forward = new HashMap<Integer,Integer>();
                participantId = rs.getInt(1);
                forwardeeId = rs.getInt(2);
                // A first row with a non-positive id leaves the map empty rather than trying the
                // next row.
                if(participantId>0 && forwardeeId>0){
                    forward.put(participantId, forwardeeId);
                }
            }
        } catch (SQLException e) {
            logger.error(ExceptionUtil.getSQLExceptionInfo(e),e);
            throw new NewApproverServiceException(e);
        } finally{
            BaseDB.quietCloseStatement(ps);
        }
        logger.debug("ActionItems: Exiting getForward... result: "+forward+" in "+(System.currentTimeMillis()-start)+"ms");
        return forward;
    }
    
    /**
     * Single action item variant of getForward. It returns null, an empty map or one entry, by the
     * same rules.
     */
    private Map<Integer, Integer> getForward(R2WConnection conn,int versionId, int actionItemId) throws NewApproverServiceException {
        long start = System.currentTimeMillis();
        logger.debug("ActionItems: Entered getForward... parameters: conn: "+conn+" versionId: "+versionId+" actionItemId: "+actionItemId);
        Map<Integer, Integer> forward = null;
        PreparedStatementLoggable ps  = null;
        try {
            logger.debug("ActionItems: preparing statement for: select arh.memberid, arh.actionrecipient from aprvrrulehstry arh, aprvrruleactnitm arai, aprvrrule ar " +
            "where arh.aprvrruleid = ar.id and ar.id = arai.aprvrruleid and arh.aprvrruleid = arai.aprvrruleid and arh.aprvrruleid = ar.id and arh.action = ? and ar.versionid = ? and arai.id = ? and arh.ordinal = arai.ordinal and arh.approverstep = arai.approverstep");
            ps = new PreparedStatementLoggable(thisClass,conn,"select arh.memberid, arh.actionrecipient from aprvrrulehstry arh, aprvrruleactnitm arai, aprvrrule ar " +
                    "where arh.aprvrruleid = ar.id and ar.id = arai.aprvrruleid and arh.aprvrruleid = arai.aprvrruleid and arh.aprvrruleid = ar.id and arh.action = ? and ar.versionid = ? and arai.id = ? and arh.ordinal = arai.ordinal and arh.approverstep = arai.approverstep");
            logger.debug("ActionItems: statement prepared");
            ps.setInt(1, NewApproverConstants.Action.FORWARD.getId());
            ps.setInt(2, versionId);
            ps.setInt(3, actionItemId);
            logger.debug("ActionItems: executing query");
            ResultSet rs = ps.executeQuery();
            logger.debug("ActionItems: done executing query");
            int i=0, participantId, forwardeeId;
            // only the first forward row is taken
            if(rs.next()){
                // i is never incremented here, so the map is always made when a row exists.
                if(i==0) {
                    forward = new HashMap<Integer,Integer>();
                }
                participantId = rs.getInt(1);
                forwardeeId = rs.getInt(2);
                if(participantId>0 && forwardeeId>0){
                    forward.put(participantId, forwardeeId);
                }
            }
            logger.debug("ActionItems: populated hashMap");
        } catch (SQLException e) {
            logger.error(ExceptionUtil.getSQLExceptionInfo(e),e);
            throw new NewApproverServiceException(e);
        } finally{
            BaseDB.quietCloseStatement(ps);
        }
        logger.debug("ActionItems: Exiting getForward... "+(System.currentTimeMillis()-start)+"ms");
        return forward;
    }
    
    /**
     * True when the member holds an action item on the same rule as the given item, either
     * directly or through a group. Group membership is looked up one level deep, in the given
     * catalog.
     */
    public boolean isActionItemPendingOnMember(R2WConnection conn, CatalogDBO catalog, MemberDBO member, int actionItemId) throws NewApproverServiceException {
        boolean isActionItemPendingOnMember = false;
        PreparedStatementLoggable ps = null;
        try {
            // The subquery is compared with "=", so it must yield at most one rule id per action
            // item id.
            ps = new PreparedStatementLoggable(thisClass,conn,"select distinct memberid from aprvrruleactnitm where aprvrruleid = (select aprvrruleid from aprvrruleactnitm where id  = ? )");
            ps.setInt(1, actionItemId);
            ResultSet rs = ps.executeQuery();
            outer:while(rs.next()){
                int pendingMemberId = rs.getInt(1);
                // A direct match is checked first so that no group lookup is done for it.
                if(pendingMemberId == member.getId()) {
                    isActionItemPendingOnMember = true;
                    break outer;
                }
                // Group lookups can throw RWDBSQLException or MemberServiceException. Both are
                // logged and wrapped like SQL errors.
                if(MemberDAO.isGroup(conn, pendingMemberId)){
                    List<MemberDBO> membersOfGroup = MemberDAO.getMembersForGroup(conn, pendingMemberId, catalog);
                    for(MemberDBO aMember : membersOfGroup) {
                        if(aMember.getId() == member.getId()){
                            isActionItemPendingOnMember = true;
                            break outer;
                        }
                    }
                }
            }
        } catch (SQLException e) {
            logger.error(ExceptionUtil.getSQLExceptionInfo(e),e);
            throw new NewApproverServiceException(e);
        } catch (RWDBSQLException e) {
            logger.error("Error in isActionItemPendingOnMember", e);
            throw new NewApproverServiceException(e);
        } catch (MemberServiceException e) {
            logger.error("Error in isActionItemPendingOnMember",e);
            throw new NewApproverServiceException(e);
        } finally{
            BaseDB.quietCloseStatement(ps);
        }
        return isActionItemPendingOnMember;
    }
    
    /**
     * True if any delegate history row exists where the member is the recipient for this rule and
     * ordinal. The row content is not read.
     */
    public boolean isDelegateRecipient(R2WConnection conn,int approverRuleId, int memberId, int ordinal) throws NewApproverServiceException {
    	
    	PreparedStatementLoggable ps  = null;
    	try{
    		ps = new PreparedStatementLoggable(thisClass,conn, isDelegateRecipient);
    		
    		ps.setInt(1, approverRuleId);
    		ps.setInt(2,memberId);
    		ps.setInt(3,NewApproverConstants.Action.DELEGATE.getId());
    		ps.setInt(4, ordinal);
    		ResultSet rs = ps.executeQuery();
    		if(rs.next())
    		return true;
    		else 
    			return false;
    	}	
    	catch (SQLException e) {
            logger.error(ExceptionUtil.getSQLExceptionInfo(e),e);
            throw new NewApproverServiceException(e);
    	}
    	 finally{
             BaseDB.quietCloseStatement(ps);
         }
    	
    }
    
    /**
	 * Returns the approval activity between the given dates, optionally limited to one folder.
	 * 
	 * @param conn
	 * @param startDate
	 * @param endDate
	 * @param folderId the folder to limit to, or a value of 0 or less for all folders
	 * @throws RWDBSQLException
	 */
	public static List<ApprovalActivityDBO> getApprovalActivity(
			R2WConnection conn, java.util.Date startDate, java.util.Date endDate,
			int folderId) throws RWDBSQLException {

		PreparedStatementLoggable ps = null;
		List<ApprovalActivityDBO> result = new ArrayList<ApprovalActivityDBO>();
        // A folder id of 0 or less means all folders.
        final boolean folderIdSpecified = folderId > 0;
		try {
			if(folderIdSpecified){
				// This statement binds a third parameter, the folder id, in addition to the two
				// timestamps.
				ps = new PreparedStatementLoggable(Thread.currentThread()
	                .getClass(), conn, "SELECT w.id AS workflowid, m.name as mname, * " +
							"FROM workflow w, folder f, approverrule a, member m " +
							" WHERE w.appruleid = a.id AND a.folderid = f.id " +
							"AND w.userid=m.id AND w.lastchanged > ? AND w.lastchanged < ? " +
							"and f.id=?");
			}else{
				// The rows are limited to documents that have a job id keyword under one of the
				// two names. That filter on kn.name turns the outer joins into required matches. A
				// document with both keywords yields two rows.
				ps = new PreparedStatementLoggable(Thread.currentThread()
		                .getClass(), conn, "SELECT " +
						"ar.id arid, ar.status, m.id memberid, m.name membername, ah.createdate, ah.comments, " +
						"p.id pid, v.id vid, f.id fid, f.path, kv.value jobid " +
						"FROM aprvrrulehstry ah " +
						"JOIN aprvrrule ar on ar.id = ah.aprvrruleid  " +
						"JOIN version v on v.id = ar.versionid  " +
						"JOIN document d on d.versionid = v.id " +
						"LEFT OUTER JOIN documentkeyword dk on dk.documentid = d.id " +
						"LEFT OUTER JOIN keywordvalue kv on kv.id = dk.keywordvalueid " +
						"LEFT OUTER JOIN keywordname kn on kn.id = kv.keywordnameid " +
						"JOIN publication p on p.id = v.publicationid JOIN folder f on f.id = p.folderid " +
						"JOIN member m on m.id = ah.memberid " +
						"WHERE ah.createdate >? and ah.createdate < ? and (kn.name ='rw.cps.jobid' or kn.name ='rw.jobid')");
			}
			// Both bounds are exclusive, so activity stamped exactly at startDate or endDate is
			// left out.
			ps.setTimestamp(1, new Timestamp(startDate.getTime()));
        	ps.setTimestamp(2, new Timestamp(endDate.getTime()));
        	if(folderIdSpecified){
                ps.setInt(3, folderId);
            }
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				// Columns are read by alias: arid, memberid, pid, vid, fid and so on. The selected
				// aliases and these reads have to change together.
				ApprovalActivityDBO dbo = new ApprovalActivityDBO(rs.getInt("arid"));
				dbo.setApproverRuleId(rs.getInt("arid"));
				dbo.setComments(rs.getString("comments"));
    			dbo.setMemberId(rs.getInt("memberid"));
    			dbo.setModificationDate(new java.util.Date(rs.getTimestamp("createdate").getTime()));
    			dbo.setPublicationId(rs.getInt("pid"));
    			dbo.setVersionId(rs.getInt("vid"));
    			// An unknown status number raises NewInvalidApproverConstantException, which is
    			// wrapped as RWDBSQLException below.
    			dbo.setStatus(NewApproverConstants.getStatus(rs.getInt("status")));
    			dbo.setFolderId(rs.getInt("fid"));
    			dbo.setFolderPath(rs.getString("path"));
    			dbo.setMemberName(rs.getString("membername"));
    			dbo.setJobid(rs.getString("jobid"));
    			result.add(dbo);
			}
		} catch (SQLException e) {
			logger.error("Error in getApprovalActivity: ", e);
			throw new RWDBSQLException(e);
		} catch(NewInvalidApproverConstantException e) {
			logger.error("Error in getApprovalActivity: ", e);
			throw new RWDBSQLException(e);
		}finally {
			// The result set is not passed here. It is expected to close together with its
			// statement.
			BaseDB.quietClose(ps, null);
		}
			return result;
	}
	/**
	 * Only the stored value 1 means all members of the group must act. Any other value, SQL NULL
	 * read as 0, or no matching row gives false.
	 */
	public boolean getAllMembersOfGroupTakeAction(R2WConnection catalogConnection,
			int approverRuleId, int actualParticipantId, int ordinal)throws NewApproverServiceException {
		PreparedStatementLoggable ps  = null;
		try{
	    		ps = new PreparedStatementLoggable(thisClass,catalogConnection, getAllMembersOfGroupTakeAction);
	    		ps.setInt(1, approverRuleId);
	    		ps.setInt(2,actualParticipantId);
	    		ps.setInt(3, ordinal);
	    		ResultSet rs = ps.executeQuery();
	    		if(rs.next()){
	    			int x = rs.getInt(1);
	    			if(x == 1)
	    				return true;
	    			else return false; 
	    		}else 
    			return false;
	    	}	
	    	catch (SQLException e) {
	            logger.error(ExceptionUtil.getSQLExceptionInfo(e),e);
	            throw new NewApproverServiceException(e);
	    	}
	    	 finally{
	             BaseDB.quietCloseStatement(ps);
	         }
	}
	/**
	 * Returns the stored minimum for this rule member and ordinal. SQL NULL reads as 0. The
	 * sentinel -999 signals that no row matched, so callers have to tell it apart from real
	 * counts.
	 */
	public int getMinimumMembersOfGroupToTakeAction(
			R2WConnection catalogConnection, int approverRuleId,
			int actualParticipantId, int ordinal)throws NewApproverServiceException {
		PreparedStatementLoggable ps  = null;
		try{
	    		ps = new PreparedStatementLoggable(thisClass,catalogConnection, getMinimumMembersOfGroupToTakeAction);
	    		ps.setInt(1, approverRuleId);
	    		ps.setInt(2,actualParticipantId);
	    		ps.setInt(3, ordinal);
	    		ResultSet rs = ps.executeQuery();
	    		if(rs.next()){
	    			return rs.getInt(1);
	    		}else 
    			return -999; // no matching rule member
	    	}	
	    	catch (SQLException e) {
	            logger.error(ExceptionUtil.getSQLExceptionInfo(e),e);
	            throw new NewApproverServiceException(e);
	    	}
	    	 finally{
	             BaseDB.quietCloseStatement(ps);
	         }
	}
}
