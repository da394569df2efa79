package com.rensafen.r2w.persistence.dao;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.core.sql.PreparedStatementLoggable;
import com.rensafen.r2w.domain.bo.NewApproverActionItemBO;
import com.rensafen.r2w.domain.dbo.CatalogDBO;
import com.rensafen.r2w.domain.dbo.MemberDBO;
import com.rensafen.r2w.infrastructure.exception.ExceptionUtil;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.service.ApproverItemInvalidException;
import com.rensafen.r2w.infrastructure.exception.service.NewApproverServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.service.NewApproverConstants;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class NewApproverDAO implements DAOColumnConstants
{
    private static final Class<NewApproverDAO> thisClass = NewApproverDAO.class;

    private static Logger logger = 
        LoggerFactory.getRegisteredLogger(NewApproverDAO.class,
                "(C) Copyright 2014 Example Vendor Ltd., Sampletown",
                "$Id$");
    
    private static final String hasMemberOfGroupTakenActionInHistory
    = "select id from aprvrrulehstry "
    + "where aprvrruleid = ? "
    + "and memberid = ? "
    + "and ordinal = ? "
    + "and action = ?";

    private static final String getMembersCountTakenActionInHistory
    = "select count(id) from aprvrrulehstry "
    + "where aprvrruleid = ? "
    + "and ordinal = ? "
    + "and action = ?";

    private static final String getActionItemIdForUserAndVersion
    = "select ai.id from aprvrruleactnitm ai, aprvrrule ar "
    + "where ai.aprvrruleid = ar.id "
    + "and ar.versionid = ? "
    + "and ai.memberid = ?";

    private static final String getMembersListForActionOnBehalf
    = "select distinct memberid "
    + "from aprvrruleactnitm "
    + "where aprvrruleid = ?";

    /**
     * Reports whether the executor has accepted at this rule and ordinal, as recorded in the
     * approver rule history.
     */
    private boolean hasMemberOfGroupTakenActionInHistory(R2WConnection catalogConnection, int approverRuleId,
            int executorId, int ordinal) throws NewApproverServiceException
    {
        PreparedStatementLoggable ps = null;
        try
        {                
            ps = new PreparedStatementLoggable
                (
                    thisClass,
                    catalogConnection,
                    hasMemberOfGroupTakenActionInHistory
                );
            ps.setInt(1, approverRuleId);
            ps.setInt(2, executorId);
            ps.setInt(3, ordinal);
            ps.setInt(4, NewApproverConstants.Action.ACCEPT.getId());

            ResultSet rs = ps.executeQuery();

            if (rs.next())
            {
                // Only matching ACCEPT rows from the history are looked at; a row exists only when
                // the id is positive, so an id of 0 counts as no action.
                return (rs.getInt(1) > 0) ? true : false;
            }
            else
            {
                return false;
            }
        }
        catch (SQLException se)
        {
            logger.error(ExceptionUtil.getSQLExceptionInfo(se),se);
            throw new NewApproverServiceException(se);
        }
        finally
        {
            // The statement is closed quietly so that a close failure never hides the exception
            // thrown above.
            BaseDB.quietCloseStatement(ps);
        }
    }

    /**
     * Counts history rows for the rule, ordinal and action across all members, so a member who
     * acted twice is counted twice.
     */
    public int getMembersCountTakenActionInHistory(R2WConnection catalogConnection, int approverRuleId,
            int ordinal, int actionId) throws NewApproverServiceException
            {
        PreparedStatementLoggable ps = null;
        try
        {                
            ps = new PreparedStatementLoggable
            (
                    thisClass,
                    catalogConnection,
                    getMembersCountTakenActionInHistory
            );
            ps.setInt(1, approverRuleId);
            ps.setInt(2, ordinal);
            ps.setInt(3, actionId);

            ResultSet rs = ps.executeQuery();

            if (rs.next())
            {
                return rs.getInt(1);
            }
            else
            {
                // Kept as a fallback; a count query returns one row even when nothing matches.
                return 0;
            }
        }
        catch (SQLException se)
        {
            logger.error(ExceptionUtil.getSQLExceptionInfo(se),se);
            throw new NewApproverServiceException(se);
        }
        finally
        {
            BaseDB.quietCloseStatement(ps);
        }
            }

    public int getActionItemIdForUserAndVersion(R2WConnection catalogConnection, int versionId, int memberId) throws NewApproverServiceException
    {
        PreparedStatementLoggable ps = null;
        try
        {                
            ps = new PreparedStatementLoggable
            (
                    thisClass,
                    catalogConnection,
                    getActionItemIdForUserAndVersion
            );

            ps.setInt(1, versionId);
            ps.setInt(2, memberId);

            ResultSet rs = ps.executeQuery();
            if( rs.next() )
            {
                return rs.getInt(1);
            }
            else
            {
                // -1 means the member has no action item on any rule of this version; if several
                // match, the first row returned is used with no defined order.
                return -1;
            }
        }
        catch (SQLException se)
        {
            logger.error(ExceptionUtil.getSQLExceptionInfo(se),se);
            throw new NewApproverServiceException(se);
        }
        finally
        {
            BaseDB.quietCloseStatement(ps);
        }
    }




    /**
     * Returns how many action items at this ordinal still wait on someone other than the executor
     * or the executor's delegation chain.
     */
    public int getCountActionItemPendingOnVersion(R2WConnection catalogConnection, int versionId, int aprvruleId, int ordinal, int executorId) throws NewApproverServiceException
    {
        PreparedStatementLoggable ps = null;
        // Counts the rule's action items at this ordinal, leaving out delegation recipients,
        // members who delegated to the executor, and the executor itself.
        String query =  "select count(ai.id) "
            + "from aprvrruleactnitm ai, aprvrrule ar "
            + "where ai.aprvrruleid = ar.id "
            + "  and ar.versionid = ? "
            + "and ai.aprvrruleid = ? "
            + "and ai.ordinal = ? "
            + " and ai.memberid not in( "
            + "select actionrecipient "
            + "from aprvrrulehstry "
            + "where aprvrruleid = ? "
            + "and ordinal = ? and  action = ? ) "
            + "and ai.memberid not in( "
            + "select memberid "
            + "from aprvrrulehstry "
            + "where aprvrruleid = ? "
            + "and ordinal = ? and  action = ? and actionrecipient = ?) "
            + " and ai.memberid != ? ";
            try
            {                
                ps = new PreparedStatementLoggable
                (
                        thisClass,
                        catalogConnection,
                        query
                );

                ps.setInt(1, versionId);
                ps.setInt(2, aprvruleId);
                ps.setInt(3, ordinal);
                // Parameters 4 to 6 feed the first subquery, which removes members who received a
                // delegation at this rule and ordinal.
                ps.setInt(4, aprvruleId);
                ps.setInt(5, ordinal);
                ps.setInt(6, NewApproverConstants.Action.DELEGATE.getId());
                // Parameters 7 to 10 feed the second subquery, which removes members who delegated
                // to this executor.
                ps.setInt(7, aprvruleId);
                ps.setInt(8, ordinal);
                ps.setInt(9, NewApproverConstants.Action.DELEGATE.getId());
                ps.setInt(10, executorId);
                // The executor id is bound twice: once as the delegation recipient in the second
                // subquery and once to exclude the executor's own item.
                ps.setInt(11, executorId);

                ResultSet rs = ps.executeQuery();

                if( rs.next() )
                {
                    return rs.getInt(1);
                }
                else
                {
                    // A count query always returns one row, so -1 here means the result set was
                    // unexpectedly empty, not that nothing is pending.
                    return -1;
                }
            }
            catch (SQLException se)
            {
                logger.error(ExceptionUtil.getSQLExceptionInfo(se),se);
                throw new NewApproverServiceException(se);
            }
            finally
            {
                BaseDB.quietCloseStatement(ps);
            }
    }

    /**
     * Loads every distinct member holding an action item on the rule, one member lookup per row,
     * in database order.
     */
    public List<MemberDBO> getMembersListForActionOnBehalf(R2WConnection catalogConnection, CatalogDBO catalog,
            int approverRuleId) throws NewApproverServiceException
    {
        PreparedStatementLoggable ps = null;

        List<MemberDBO> members = new ArrayList<MemberDBO>();
        try
        {                
            ps = new PreparedStatementLoggable
                (
                    thisClass,
                    catalogConnection,
                    getMembersListForActionOnBehalf
                );

            ps.setInt(1, approverRuleId);

            ResultSet rs = ps.executeQuery();

            while (rs.next())
            {
                int memberId = rs.getInt(1);
                // Each lookup runs while the result set is still open on the same connection.
                MemberDBO member = MemberDAO.getMemberById(catalogConnection, memberId, catalog);
                members.add(member);
            }
        }
        catch (SQLException se)
        {
            logger.error(ExceptionUtil.getSQLExceptionInfo(se),se);
            throw new NewApproverServiceException(se);
        }
        catch (RWDBSQLException rdbe)
        {
            logger.error("Error in getMembersListForActionOnBehalf",rdbe);
            throw new NewApproverServiceException(rdbe);
        }
        finally
        {
            BaseDB.quietCloseStatement(ps);
        }
        return members;
    }
    public NewApproverActionItemBO getActionItemForMember(R2WConnection catalogConnection, int approverRuleId,
            int memberId) throws NewApproverServiceException, ApproverItemInvalidException
    {
        long start = System.currentTimeMillis();
        logger.debug("ActionItems: Entered getActionItemForMember... parameters: catalogConnection: " + catalogConnection + " approverRuleId: " + approverRuleId + " memberId: " + memberId);

        PreparedStatementLoggable ps = null;
        // Starts as an empty item, so a member with no action item on the rule gets an empty
        // object rather than null.
        NewApproverActionItemBO actionItem = new NewApproverActionItemBO();

        try
        {                
            ps = new PreparedStatementLoggable
                (
                    thisClass,
                    catalogConnection,
                    "select id "
                    + "from aprvrruleactnitm "
                    + "where aprvrruleid = ? "
                    + "and memberid = ? "
                );
            ps.setInt(1, approverRuleId);
            ps.setInt(2, memberId);

            ResultSet rs = ps.executeQuery();

            // If the member has several action items for the rule, each is loaded in turn and only
            // the last one read is returned.
            while(rs.next())
            {
                int id = rs.getInt(1);
                actionItem = getActionItemById(catalogConnection, id, memberId);
            }
        }
        catch (SQLException se)
        {
            logger.error(ExceptionUtil.getSQLExceptionInfo(se),se);
            throw new NewApproverServiceException(se);
        }
        finally
        {
            BaseDB.quietCloseStatement(ps);
        }
        logger.debug("ActionItems: Exiting getActionItemForMember... actionItem: " + actionItem + " time to execute: " + (System.currentTimeMillis()-start) + "ms");

        return actionItem;
    }

    /**
     * Marks every rule of the version approved except those already rejected, so a rejection is
     * never overwritten.
     */
    public void updateVersiontoApprovedStatus(R2WConnection catalogConnection, int versionId) throws NewApproverServiceException
    {
        PreparedStatementLoggable ps1 = null;
        try
        {                
            ps1 = new PreparedStatementLoggable
            (
                    thisClass,
                    catalogConnection,
                    "update aprvrrule "
                    +"set status = ? "
                    +"where versionid = ? "
                    +"and status != ?");
            ps1.setInt(1, NewApproverConstants.Status.APPROVED.getId());
            ps1.setInt(2, versionId);
            ps1.setInt(3, NewApproverConstants.Status.REJECTED.getId());
            // The affected row count is ignored; a version with no rules just updates nothing.
            ps1.executeUpdate();
        }
        catch (SQLException se)
        {
            logger.error(ExceptionUtil.getSQLExceptionInfo(se),se);
            throw new NewApproverServiceException(se);
        }
        finally
        {
            BaseDB.quietCloseStatement(ps1);
        }
    }

 
}
