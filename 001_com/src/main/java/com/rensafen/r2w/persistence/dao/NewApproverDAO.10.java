package com.rensafen.r2w.persistence.dao;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.core.sql.PreparedStatementLoggable;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.dbo.CatalogDBO;
import com.rensafen.r2w.domain.dbo.MemberDBO;
import com.rensafen.r2w.infrastructure.exception.ExceptionUtil;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.service.NewApproverServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.service.NewApproverConstants;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewApproverDAO implements DAOColumnConstants
{
    private static final Class<NewApproverDAO> thisClass = NewApproverDAO.class;
    private static Logger logger = LoggerFactory.getRegisteredLogger(NewApproverDAO.class, "(C) Copyright 2014 Example Software, Exampletown", "$Id$");

    private static final String updateApproverRuleStatusToInactiveByVersionId = " update aprvrrule set active = 0 where versionid = ? ";

    /**
     * The subquery maps a document to its version; an unknown document id gives a count of 0, so
     * the method returns false rather than failing.
     */
    private static final String isVersionPendingByDocumentId = "select COUNT(*) as pendingcount from aprvrrule " +
        " where versionid = (select versionid from document where id = ?) " +
        " and status = ? and active = 1";

    /**
     * Only rows with active = 1 count, so rules turned inactive by
     * updateApproverRuleStatusToInactiveByVersionId no longer make a version pending.
     */
    private static final String isVersionPending = "select COUNT(*) as pendingcount from aprvrrule " +
        "where  versionid = ? and status = ? and active = 1";

    /**
     * Counts joined rule and action item rows with no status or active filter, so any action item
     * ever attached to a rule of the version makes this true.
     */
    private static final String isVersionInApprovalFlow = "select COUNT(*) as pendingcount from aprvrrule ar, " +
        "aprvrruleactnitm arai where  ar.versionid = ? and ar.id = arai.aprvrruleid";

    /**
     * Walks version to publication to folder, so a folder is pending if any version of any of its
     * publications has an active pending rule.
     */
    private static final String doesFolderHavePendingActionItems = "select COUNT(id) as pendingcount from aprvrrule " +
        " where status = ? and active = 1 and versionid in  (select v.id from version v, publication p, folder f where v.publicationid = p.id and " +
        " p.folderid = f.id and f.id = ?)";

    /**
     * Besides recording the failed action, the history item's folder is set to -1.
     */
    private static final String updateApproverHistoryItemFailedPubAction = "update aprvrrulehstry set pubaction = ?, folderid = -1 where id = ?";
    
    /**
     * A version reaches its folder only through its publication, so all three joins must hold to
     * get a row.
     */
    private static final String getFolderApproverTemplateIdFromVersion = "SELECT f.aprvrtmpltid from folder f, publication p, version v " +
        " where v.publicationid=p.id and p.folderid = f.id and v.id=?";

    private static final String getCurrentPendingParticipants = "select memberid from aprvrruleactnitm where aprvrruleid = ?";
    
    /**
     * True when the version of the given document has at least one active rule in PENDING status.
     */
    public boolean isVersionPendingByDocumentId(R2WConnection conn, CatalogBO catalog, int docId) throws NewApproverServiceException
    {
        PreparedStatementLoggable ps = null;
        ResultSet rs;
        boolean result = false;
        try
        {
            ps = new PreparedStatementLoggable(thisClass, conn, isVersionPendingByDocumentId);
            ps.setInt(1, docId);
            ps.setInt(2, NewApproverConstants.Status.PENDING.getId());
            rs = ps.executeQuery();

            // COUNT(*) always yields exactly one row, so this check only guards the read; the
            // answer comes from the count being above zero.
            if (rs.next())
                result = rs.getInt("pendingcount") > 0;
        }
        catch (SQLException e)
        {
            logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
            throw new NewApproverServiceException(e);
        }
        finally
        {
           // Closing the statement also closes its result set, which is why rs is never closed on
           // its own.
           BaseDB.quietCloseStatement(ps);
        }

        return result;
    }

    /**
     * Same check as isVersionPendingByDocumentId, but keyed directly by version id.
     */
    public boolean isVersionPending(R2WConnection conn, CatalogBO catalog, int versionId) throws NewApproverServiceException
    {
        PreparedStatementLoggable ps = null;
        ResultSet rs;
        boolean result = false;
        try
        {
            ps = new PreparedStatementLoggable(thisClass, conn, isVersionPending);
            ps.setInt(1, versionId);
            ps.setInt(2, NewApproverConstants.Status.PENDING.getId());
            rs = ps.executeQuery();

            if (rs.next())
                result = rs.getInt("pendingcount") > 0;
        }
        catch (SQLException e)
        {
            logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
            throw new NewApproverServiceException(e);
        }
        finally
        {
            BaseDB.quietCloseStatement(ps);
        }

        return result;
    }

    /**
     * Static, so it logs under NewApproverDAO.class instead of the instance field thisClass.
     */
    public static boolean isVersionInApprovalFlow(R2WConnection conn, CatalogBO catalog, int versionId) throws NewApproverServiceException
    {
        PreparedStatementLoggable ps = null;
        ResultSet rs;
        boolean result = false;

        try
        {
            ps = new PreparedStatementLoggable(NewApproverDAO.class, conn, isVersionInApprovalFlow);
            ps.setInt(1, versionId);
            rs = ps.executeQuery();

            if (rs.next())
                result = rs.getInt("pendingcount") > 0;
        }
        catch (SQLException e)
        {
            logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
            throw new NewApproverServiceException(e);
        }
        finally
        {
            BaseDB.quietCloseStatement(ps);
        }

        return result;
    }

    /**
     * Parameter order is the reverse of the other pending checks: status first, then folder id.
     */
    public boolean doesFolderHavePendingActionItems(R2WConnection conn, CatalogBO catalog, int folderId) throws NewApproverServiceException
    {
        PreparedStatementLoggable ps = null;
        ResultSet rs;
        boolean result = false;

        try
        {
            ps = new PreparedStatementLoggable(thisClass, conn, doesFolderHavePendingActionItems);
            ps.setInt(1, NewApproverConstants.Status.PENDING.getId());
            ps.setInt(2, folderId);
            rs = ps.executeQuery();

            // The count query returns a single row, so this loop runs once and behaves like the if
            // used elsewhere.
            while(rs.next())
                result = rs.getInt("pendingcount") > 0;
        }
        catch (SQLException e)
        {
            logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
            throw new NewApproverServiceException(e);
        }
        finally
        {
            BaseDB.quietCloseStatement(ps);
        }

        return result;
    }

    /**
     * Marks the publication action of an approver history item as failed.
     * @param approverHistoryItemId the id of the approver history item that failed to be published
     */
    public void updateApproverHistoryItemFailedPubAction(R2WConnection conn, int approverHistoryItemId) throws NewApproverServiceException
    {
        PreparedStatementLoggable ps = null;
        ResultSet rs;
        try
        {
            ps = new PreparedStatementLoggable(thisClass, conn, updateApproverHistoryItemFailedPubAction);
            ps.setInt(1, NewApproverConstants.PublicationAction.PUBLICATION_ACTION_FAILED.getId());
            ps.setInt(2, approverHistoryItemId);
            ps.executeUpdate();
        }
        catch (SQLException e)
        {
            logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
            throw new NewApproverServiceException(e);
        }
        finally
        {
            BaseDB.quietCloseStatement(ps);
        }
    }
    
    /**
     * Gets the Approver Template associated with the given 
     * Version's Folder
     * @param conn
     * @param versionId
     * @return the approver template id
     * @throws NewApproverServiceException
     */
    public int getFolderApproverTemplateIdFromVersion(R2WConnection conn, int versionId) throws NewApproverServiceException
    {
        PreparedStatementLoggable ps = null;
        ResultSet rs;
        // Stays -1 when the version, its publication or its folder is missing; a SQL NULL template
        // id reads as 0 through getInt.
        int approverTemplateId = -1;
        try
        {
            ps = new PreparedStatementLoggable(thisClass, conn, getFolderApproverTemplateIdFromVersion);
            ps.setInt(1, versionId);
            rs = ps.executeQuery();
            if (rs.next())
            {
                approverTemplateId = rs.getInt(1);
            }
        }
        catch (SQLException e)
        {
            logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
            throw new NewApproverServiceException(e);
        }
        finally
        {
            BaseDB.quietCloseStatement(ps);
        }
        return approverTemplateId;
   }
    
    /**
     * Deactivates every rule of the version at once; it does not change their status, only the
     * active flag the pending checks filter on.
     */
    public void updateApproverRuleStatusToInactiveByVersionId(R2WConnection conn, int versionId) throws NewApproverServiceException
    {
        PreparedStatementLoggable ps = null;
        try
        {
            ps = new PreparedStatementLoggable(thisClass, conn, updateApproverRuleStatusToInactiveByVersionId);
            ps.setInt(1, versionId);
            ps.executeUpdate();
        }
        catch (SQLException e)
        {
            logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
            throw new NewApproverServiceException(e);
        }
        finally
        {
            BaseDB.quietCloseStatement(ps);
        }

    }
    
    /**
     * Returns an empty list, never null, when the rule has no action items; a member with several
     * items appears once per item.
     */
    public List<Integer> getCurrentPendingParticipants(R2WConnection catalogConnection, int approverRuleId) throws NewApproverServiceException
    {
        PreparedStatementLoggable ps = null;
        ResultSet rs;
        List<Integer> memberIds = new ArrayList<Integer>();
        try
        {
            ps = new PreparedStatementLoggable(thisClass, catalogConnection, getCurrentPendingParticipants);
            ps.setInt(1, approverRuleId);
            rs = ps.executeQuery();
            while (rs.next())
            {
               memberIds.add(rs.getInt("memberid"));
            }
        }
        catch (SQLException e)
        {
            logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
            throw new NewApproverServiceException(e);
        }
        finally
        {
            BaseDB.quietCloseStatement(ps);
        }
        return memberIds;
    }

    /**
     * Fills and returns the map passed in, so callers can share one map across calls.
     */
    public Map<Integer, Integer> getApproverAutoDelegateesForAllMembersOfGroup(R2WConnection conn, int groupId, Map<Integer, Integer> delegates, CatalogDBO catalog) throws NewApproverServiceException
    {
        List<MemberDBO> members = null;
        try
        {
            members = MemberDAO.getMembersForGroup(conn, groupId, catalog);
        }
        catch (RWDBSQLException e)
        {
           throw new NewApproverServiceException(e);
        }

        // A member found in more than one group, or more than once, simply overwrites its earlier
        // entry with the same key.
        for (MemberDBO member : members)
        {
            if (member.isGroup())
            {
                // nested groups add their members' delegatees to the same map
                getApproverAutoDelegateesForAllMembersOfGroup(conn, member.getId(), delegates, catalog);
                continue;
            }

            int delegateeId = getApproverAutoDelegateeForUser(conn, member.getId());
            // Only positive ids are stored, so zero or negative results mean the user has no auto
            // delegatee.
            if (delegateeId > 0)
            {
                delegates.put(member.getId(), delegateeId);
            }
        }
        
        return delegates;
    }
    
    /**
     * True only when the member has a membership row on the rule with a positive id; a missing row
     * gives false.
     */
    private boolean isThisMemberThePendingParticipant(R2WConnection conn, int memberId, int apvrruleId) throws NewApproverServiceException
    {
        boolean isThisMemberThePendingParticipant = false;
        PreparedStatementLoggable ps = null;
        try
        {
            ps = new PreparedStatementLoggable(thisClass, conn, "select id from aprvrrulemmbr where aprvrruleid = ? and memberid = ?");
            ps.setInt(1, apvrruleId);
            ps.setInt(2, memberId);
            ResultSet rs = ps.executeQuery();
            if (rs.next())
            {
               if (rs.getInt(1) > 0)
               {
                  isThisMemberThePendingParticipant = true;
               }
            }
        }
        catch (SQLException e)
        {  
            logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
            throw new NewApproverServiceException(e);
        }
        finally
        {
            BaseDB.quietCloseStatement(ps);
        }
        return isThisMemberThePendingParticipant;
    }

    /**
     * Returns the action the member received at this step of the rule, or -1 if no history row
     * matches; with several matches only the first returned row is used.
     */
    private int getActionDelegateOrForwardForActionRecipient(R2WConnection conn, int apvrruleId, int approverStep, int memberId) throws NewApproverServiceException
    {
        int actionId = -1;
        PreparedStatementLoggable ps = null;
        try
        {
            ps = new PreparedStatementLoggable(thisClass, conn, "select action from aprvrrulehstry where aprvrruleid = ? and approverstep = ? and actionrecipient = ?");
            ps.setInt(1, apvrruleId);
            ps.setInt(2, approverStep);
            ps.setInt(3, memberId);
            ResultSet rs = ps.executeQuery();
            if (rs.next())
            {
               actionId = rs.getInt(1);
            }
        }
        catch (SQLException e)
        {  
            logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
            throw new NewApproverServiceException(e);
        }
        finally
        {
            BaseDB.quietCloseStatement(ps);
        }
        return actionId;

    }
    
    /**
     * Finds who forwarded the item to the given recipient at this step; -1 when there was no
     * forward.
     */
    private int getPendingParticipantForForwardee(R2WConnection conn, int apvrruleId, int approverStep, int memberId) throws NewApproverServiceException
    {
        int pendingMemberId = -1;
        PreparedStatementLoggable ps = null;
        try
        {
            ps = new PreparedStatementLoggable(thisClass, conn, "select memberid from aprvrrulehstry where aprvrruleid = ? and approverstep = ? and actionrecipient = ? and action = ?");
            ps.setInt(1, apvrruleId);
            ps.setInt(2, approverStep);
            ps.setInt(3, memberId);
            ps.setInt(4, NewApproverConstants.Action.FORWARD.getId());
            ResultSet rs = ps.executeQuery();
            if (rs.next())
            {
               pendingMemberId = rs.getInt(1);
            }
            
        }
        catch (SQLException e)
        {  
            logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
            throw new NewApproverServiceException(e);
        }
        finally
        {
            BaseDB.quietCloseStatement(ps);
        }
        return pendingMemberId;
    }
    
    /**
     * Same lookup as getPendingParticipantForForwardee but for DELEGATE actions, giving the member
     * who delegated to the recipient.
     */
    private int getDelegatorForDelegatee(R2WConnection conn, int apvrruleId, int approverStep, int memberId) throws NewApproverServiceException
    {
        int delegatorId = -1;
        PreparedStatementLoggable ps = null;
        try
        {
            ps = new PreparedStatementLoggable(thisClass, conn, "select memberid from aprvrrulehstry where aprvrruleid = ? and approverstep = ? and actionrecipient = ? and action = ?");
            ps.setInt(1, apvrruleId);
            ps.setInt(2, approverStep);
            ps.setInt(3, memberId);
            ps.setInt(4, NewApproverConstants.Action.DELEGATE.getId());
            ResultSet rs = ps.executeQuery();
            if (rs.next())
            {
               delegatorId = rs.getInt(1);
            }
            
        }
        catch (SQLException e)
        {  
            logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
            throw new NewApproverServiceException(e);
        }
        finally
        {
            BaseDB.quietCloseStatement(ps);
        }
        return delegatorId;
    }
    
    /**
     * The reverse of getDelegatorForDelegator: given the delegator in memberid, returns the
     * actionrecipient it delegated to.
     */
    private int getDelegateForDelegator(R2WConnection conn, int apvrruleId, int approverStep, int memberId) throws NewApproverServiceException
    {
        int delegateId = -1;
        PreparedStatementLoggable ps = null;
        try
        {
            ps = new PreparedStatementLoggable(thisClass, conn, "select actionrecipient from aprvrrulehstry where aprvrruleid = ? and approverstep = ? and memberid = ? and action = ?");
            ps.setInt(1, apvrruleId);
            ps.setInt(2, approverStep);
            ps.setInt(3, memberId);
            ps.setInt(4, NewApproverConstants.Action.DELEGATE.getId());
            ResultSet rs = ps.executeQuery();
            if (rs.next())
            {
               delegateId = rs.getInt(1);
            }
            
        }
        catch (SQLException e)
        {  
            logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
            throw new NewApproverServiceException(e);
        }
        finally
        {
            BaseDB.quietCloseStatement(ps);
        }
        return delegateId;
    }
    
    /**
     * Maps the history entry for the recipient back to the rule member holding the same ordinal,
     * so the original participant is found even after forwarding or delegation.
     */
    private int getActualParticipantForApproverStep(R2WConnection conn, int apvrruleId, int approverStep, int ordinal, int memberId, int action) throws NewApproverServiceException
    {
        int pendingMemberId = -1;
        PreparedStatementLoggable ps = null;
        try
        {
            // The subquery is compared with =, so it must yield at most one history row for this
            // rule, recipient, step and action.
            ps = new PreparedStatementLoggable(thisClass, conn, "select memberid from aprvrrulemmbr where aprvrruleid = ?" +
                " and ordinal = (select ordinal from aprvrrulehstry where aprvrruleid = ? and actionrecipient = ? and approverstep = ? and action = ?)");
            ps.setInt(1, apvrruleId);
            ps.setInt(2, apvrruleId);
            ps.setInt(3, memberId);
            ps.setInt(4, approverStep);
            ps.setInt(5, action);
            ResultSet rs = ps.executeQuery();
            if (rs.next())
            {
               pendingMemberId = rs.getInt(1);
            }
            
        }
        catch (SQLException e)
        {  
            logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
            throw new NewApproverServiceException(e);
        }
        finally
        {
            BaseDB.quietCloseStatement(ps);
        }
        return pendingMemberId;
       
    }

    /**
     * True when another action item at the same ordinal of the rule exists for a different member,
     * that is, the ordinal is shared with someone else.
     */
    private boolean doesActionItemBelongToDelegator(R2WConnection conn, int apvrruleId, int actionitemId, int ordinal, int memberId) throws NewApproverServiceException
    {
        PreparedStatementLoggable ps = null;

        try
        {
            ps = new PreparedStatementLoggable(thisClass, conn, "select id from aprvrruleactnitm where id != ? and aprvrruleid = ? and ordinal = ? and memberid != ? ");
            ps.setInt(1, actionitemId);
            ps.setInt(2, apvrruleId);
            ps.setInt(3, ordinal);
            ps.setInt(4, memberId);
            ResultSet rs = ps.executeQuery();
            if (rs.next())
            {
                // The first matching row decides; an id of 0 or less counts as no match.
                return rs.getInt(1) > 0;
            }
            else
                return false;
        }
        catch (SQLException e)
        {
            logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
            throw new NewApproverServiceException(e);
        }
        finally
        {
            BaseDB.quietCloseStatement(ps);
        }
    }

    /**
     * Returns the first rule member whose ordinal matches an action item of any rule on the
     * version, or -1 when none; there is no ORDER BY, so with several members which one comes
     * first is not fixed.
     */
    public int getActualParticipant(R2WConnection conn, int versionId) throws NewApproverServiceException
    {
        // Start time feeds only the elapsed-time debug message on exit.
        long start = System.currentTimeMillis();
        logger.debug("ActionItems: Entered getActualParticipant... parameters: conn: " + conn + " versionId: " + versionId);
        int id = -1;
        PreparedStatementLoggable ps = null;
        try
        {
            logger.debug("ActionItems: creating preparedStatement for: select distinct arm.memberid from aprvrrulemmbr arm, aprvrruleactnitm arai, aprvrrule ar " +
                  "where ar.id = arm.aprvrruleid and ar.id = arai.aprvrruleid and arm.aprvrruleid = arai.aprvrruleid and arm.ordinal = arai.ordinal and ar.versionid = ?");
            ps = new PreparedStatementLoggable(thisClass, conn, "select distinct arm.memberid from aprvrrulemmbr arm, aprvrruleactnitm arai, aprvrrule ar " +
                  "where ar.id = arm.aprvrruleid and ar.id = arai.aprvrruleid and arm.aprvrruleid = arai.aprvrruleid and arm.ordinal = arai.ordinal and ar.versionid = ?");
            logger.debug("ActionItems: got preparedStatement");
            ps.setInt(1, versionId);
            logger.debug("ActionItems: executing query");
            ResultSet rs = ps.executeQuery();
            logger.debug("ActionItems: done executing query");
            if (rs.next())
            {
               id = rs.getInt(1);
            }
        }
        catch (SQLException e)
        {  
            logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
            throw new NewApproverServiceException(e);
        }
        finally
        {
            BaseDB.quietCloseStatement(ps);
        }
        logger.debug("ActionItems: Exiting getActualParticipant... result: " + id + " in " + (System.currentTimeMillis() - start) + "ms");
        return id;
    }

    /**
     * Narrows getActualParticipant to a single action item, so the ordinal match selects one
     * member for that item.
     */
    private int getActualParticipantByVersionIdAndActionId(R2WConnection conn, int versionId, int actionItemId) throws NewApproverServiceException
    {
        long start = System.currentTimeMillis();
        logger.debug("ActionItems: Entered getActualParticipantByVersionIdAndActionId... parameters: conn: " + conn + " versionId: " + versionId + " actionItemId: " + actionItemId);
        int id = -1;
        PreparedStatementLoggable ps = null;
        try
        {
            logger.debug("ActionItems: creating the preparedStatement for: select distinct arm.memberid from aprvrrulemmbr arm, aprvrruleactnitm arai, aprvrrule ar " +
                "where ar.id = arm.aprvrruleid and ar.id = arai.aprvrruleid and arm.aprvrruleid = arai.aprvrruleid and arm.ordinal = arai.ordinal and ar.versionid = ? and arai.id = ?");
            ps = new PreparedStatementLoggable(thisClass, conn, "select distinct arm.memberid from aprvrrulemmbr arm, aprvrruleactnitm arai, aprvrrule ar " +
                "where ar.id = arm.aprvrruleid and ar.id = arai.aprvrruleid and arm.aprvrruleid = arai.aprvrruleid and arm.ordinal = arai.ordinal and ar.versionid = ? and arai.id = ?");
            logger.debug("ActionItems: preparedStatement created");
            ps.setInt(1, versionId);
            ps.setInt(2, actionItemId);
            logger.debug("ActionItems: calling executeQuery");
            ResultSet rs = ps.executeQuery();
            logger.debug("ActionItems: executeQuery returned with result set: " + rs);
            if (rs.next())
            {
                logger.debug("ActionItems: getting the id");
                id = rs.getInt(1);
            }
        }
        catch (SQLException e)
        {
            logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
            throw new NewApproverServiceException(e);
        }
        finally
        {
            BaseDB.quietCloseStatement(ps);
        }
        logger.debug("ActionItems: Exiting getActualParticipantByVersionIdAndActionId... " + (System.currentTimeMillis() - start) + "ms");
        return id;
    }

    /**
     * Reads the member directly from the action item, without going back to the rule members; -1
     * when the item id is unknown.
     */
    private int getActualParticipantByActionId(R2WConnection conn, int actionItemId) throws NewApproverServiceException
    {
        long start = System.currentTimeMillis();
        logger.debug("ActionItems: Entered getActualPartipantByActionId... parameters: conn: " + conn + " actionItemId: " + actionItemId);
        int id = -1;
        PreparedStatementLoggable ps = null;
        try
        {
            logger.debug("ActionItems: creating preparedStatement for: select memberid from  aprvrruleactnitm  where id = ?");
            ps = new PreparedStatementLoggable(thisClass, conn, "select memberid from  aprvrruleactnitm  where id = ?");
            logger.debug("ActionItems: done creating preparedStatement");
            ps.setInt(1, actionItemId);
            logger.debug("ActionItems: executing query");
            ResultSet rs = ps.executeQuery();
            logger.debug("ActionItems: done executing query");
            if (rs.next())
            {
               id = rs.getInt(1);
            }
        }
        catch (SQLException e)
        {  
            logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
            throw new NewApproverServiceException(e);
        }
        finally
        {
            BaseDB.quietCloseStatement(ps);
        }
        logger.debug("ActionItems: Exiting getActualParticipantByActionId... result: " + id  + " in " + (System.currentTimeMillis() - start) + "ms");
        return id;
    }

}
