package com.rensafen.r2w.persistence.dao;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.core.sql.PreparedStatementLoggable;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.NewApproverHistoryItemBO;
import com.rensafen.r2w.domain.dbo.NewApproverTemplateDBO;
import com.rensafen.r2w.infrastructure.exception.ExceptionUtil;
import com.rensafen.r2w.infrastructure.exception.service.NewApproverServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.service.NewApproverConstants;
import com.rensafen.r2w.util.StringUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("javadoc")
public class NewApproverDAO implements DAOColumnConstants {

  /**
   * Passed to each PreparedStatementLoggable so that statements are attributed to this class.
   */
  private static final Class<NewApproverDAO> thisClass = NewApproverDAO.class;

  private static Logger logger = LoggerFactory.getRegisteredLogger(NewApproverDAO.class,
      "(C) Copyright 2014 Example Vendor Ltd., Sampleville, Exampleland", "$Id$");

  private static final String getLastProcessedActionItemByApproverRuleId = "select "
      + "id, memberid, action, status, pubaction, customstatus,  comments, folderid, ccmemberids, ccemails, createdate, ordinal, approverstep, actionrecipient, pubactionoverwrite"
      + " from aprvrrulehstry "
      + " where aprvrruleid = ?"
      + " order by createdate desc";

  private static final String getActionItemByApproverRuleIdAndOrdinal = "select "
      + "id, memberid, action, status, pubaction, customstatus,  comments, folderid, ccmemberids, ccemails, createdate, ordinal, approverstep, actionrecipient, pubactionoverwrite"
      + " from aprvrrulehstry"
      + " where aprvrruleid = ?"
      + " and ordinal = ? "
      + " order by createdate desc";

  /**
   * Returns the most recent FORWARD entry addressed to forwardeeId for the rule, or null when none
   * exists.
   */
  public NewApproverHistoryItemBO getLastProcessedActionItemByApproverRuleIdAndForwardeeId(
      R2WConnection conn, int approverRuleId, int forwardeeId)
      throws NewApproverServiceException {
    PreparedStatementLoggable ps = null;
    NewApproverHistoryItemBO actionItem = null;
    try {
      ps = new PreparedStatementLoggable(thisClass, conn,
          "select id, memberid, action, status, pubaction, customstatus,  comments, folderid, ccmemberids, ccemails, createdate, ordinal, approverstep, actionrecipient, pubactionoverwrite from aprvrrulehstry  where aprvrruleid = ? and actionrecipient = ? and action = ? order by createdate desc");
      ps.setInt(1, approverRuleId);
      ps.setInt(2, forwardeeId);
      ps.setInt(3, NewApproverConstants.Action.FORWARD.getId());
      ResultSet rs = ps.executeQuery();
      // Only the first row is read. Because of the descending createdate order, that is the newest
      // match.
      if (rs.next()) {
      	actionItem = new NewApproverHistoryItemBO(rs.getInt("id"));
      	actionItem.setExecutorId(rs.getInt("memberid"));
      	actionItem.setAction(rs.getInt("action"));
      	actionItem.setResultStatus(rs.getInt("status"));
      	actionItem.setPublicationAction(rs.getInt("pubaction"));
      	actionItem.setCustomStatusCode(rs.getInt("customstatus"));
      	actionItem.setComment(rs.getString("comments"));
      	actionItem.setPublicationActionFolderId(rs.getInt("folderid"));
      	// The cc columns hold comma-separated lists and are split into collections here.
      	actionItem.setCcMemberIds(StringUtil.delimitedStringToCollectionOfIntegers(rs.getString("ccmemberids"), ","));
      	actionItem.setCcEmailAddresses(StringUtil.delimitedStringToCollectionOfStrings(rs.getString("ccemails"), ","));
      	actionItem.setCreateDate(rs.getTimestamp("createdate"));
      	actionItem.setOrdinal(rs.getInt("ordinal"));
      	actionItem.setApproverStep(rs.getInt("approverstep"));
      	actionItem.setActionRecipientId(rs.getInt("actionrecipient"));
      	// Only the value 1 counts as overwritten; 0, any other value and NULL all map to false.
      	actionItem.setPublicationActionOverwritten(rs.getInt("pubactionoverwrite") == 1);
      }
    } catch (SQLException e) {
      // The SQL error is logged here and then wrapped, so callers only see
      // NewApproverServiceException.
      logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
      throw new NewApproverServiceException(e);
    } finally {
      BaseDB.quietClose(ps, null);
    }
    return actionItem;
  }

  /**
   * Returns the newest history entry of the rule regardless of action, or null if the rule has no
   * history.
   */
  public NewApproverHistoryItemBO getLastProcessedActionItemByApproverRuleId(R2WConnection conn, int approverRuleId)
      throws NewApproverServiceException {
    PreparedStatementLoggable ps = null;
    NewApproverHistoryItemBO actionItem = null;
    try {
      ps = new PreparedStatementLoggable(thisClass, conn, getLastProcessedActionItemByApproverRuleId);
      ps.setInt(1, approverRuleId);
      ResultSet rs = ps.executeQuery();
      if (rs.next()) {
        actionItem = new NewApproverHistoryItemBO(rs.getInt("id"));
        actionItem.setExecutorId(rs.getInt("memberid"));
        actionItem.setAction(rs.getInt("action"));
        actionItem.setResultStatus(rs.getInt("status"));
        actionItem.setPublicationAction(rs.getInt("pubaction"));
        actionItem.setCustomStatusCode(rs.getInt("customstatus"));
        actionItem.setComment(rs.getString("comments"));
        actionItem.setPublicationActionFolderId(rs.getInt("folderid"));
        actionItem.setCcMemberIds(StringUtil.delimitedStringToCollectionOfIntegers(rs.getString("ccmemberids"), ","));
        actionItem.setCcEmailAddresses(StringUtil.delimitedStringToCollectionOfStrings(rs.getString("ccemails"), ","));
        actionItem.setCreateDate(rs.getTimestamp("createdate"));
        actionItem.setOrdinal(rs.getInt("ordinal"));
        actionItem.setApproverStep(rs.getInt("approverstep"));
        actionItem.setActionRecipientId(rs.getInt("actionrecipient"));
        actionItem.setPublicationActionOverwritten(rs.getInt("pubactionoverwrite") == 1);
      }
    } catch (SQLException e) {
      logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
      throw new NewApproverServiceException(e);
    } finally {
      BaseDB.quietClose(ps, null);
    }
    return actionItem;
  }

  /**
   * If several entries share the ordinal, the newest one wins. Returns null when none match.
   */
  public NewApproverHistoryItemBO getActionItemByApproverRuleIdAndOrdinal(R2WConnection conn, int approverRuleId, int ordinal)
      throws NewApproverServiceException {
    PreparedStatementLoggable ps = null;
    NewApproverHistoryItemBO actionItem = null;
    try {
      ps = new PreparedStatementLoggable(thisClass, conn, getActionItemByApproverRuleIdAndOrdinal);
      ps.setInt(1, approverRuleId);
      ps.setInt(2, ordinal);
      ResultSet rs = ps.executeQuery();
      if (rs.next()) {
        actionItem = new NewApproverHistoryItemBO(rs.getInt("id"));
        actionItem.setExecutorId(rs.getInt("memberid"));
        actionItem.setAction(rs.getInt("action"));
        actionItem.setResultStatus(rs.getInt("status"));
        actionItem.setPublicationAction(rs.getInt("pubaction"));
        actionItem.setCustomStatusCode(rs.getInt("customstatus"));
        actionItem.setComment(rs.getString("comments"));
        actionItem.setPublicationActionFolderId(rs.getInt("folderid"));
        actionItem.setCcMemberIds(StringUtil.delimitedStringToCollectionOfIntegers(rs.getString("ccmemberids"), ","));
        actionItem.setCcEmailAddresses(StringUtil.delimitedStringToCollectionOfStrings(rs.getString("ccemails"), ","));
        actionItem.setCreateDate(rs.getTimestamp("createdate"));
        actionItem.setOrdinal(rs.getInt("ordinal"));
        actionItem.setApproverStep(rs.getInt("approverstep"));
        actionItem.setActionRecipientId(rs.getInt("actionrecipient"));
        actionItem.setPublicationActionOverwritten(rs.getInt("pubactionoverwrite") == 1);
      }
    } catch (SQLException e) {
      logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
      throw new NewApproverServiceException(e);
    } finally {
      BaseDB.quietClose(ps, null);
    }
    return actionItem;
  }

  /////////////////////////////
  // Approver - Template Configuration
  /////////////////////////////

  public void linkApproverTemplateToVersion(R2WConnection conn, int versionId, int approverTemplateId)
      throws NewApproverServiceException {
    PreparedStatementLoggable ps1=null;
    PreparedStatementLoggable ps2=null;
    try {

      // latest template detail of the template
      ps1 = new PreparedStatementLoggable(thisClass, conn,
          "select id from aprvrtmpltdtl where aprvrtmpltid = ? order by createtime desc ");
      ps1.setInt(1,approverTemplateId);
      ResultSet rs = ps1.executeQuery();
      if (rs.next()) {
        int aprvrtmpltdtlId = rs.getInt("id");
        // Guards against a NULL id. getInt would return 0 for a NULL, and that 0 would then be
        // written as a detail id.
        if (!rs.wasNull()) {
          ps2 = new PreparedStatementLoggable(thisClass, conn,
              "update version set aprvrtmpltdtlid = ? where id = ?");
          ps2.setInt(1, aprvrtmpltdtlId);
          ps2.setInt(2,versionId);
          int i = ps2.executeUpdate();
          logger.debug("count of records updated with approver template id:"+i);
        }
      }
    } catch (SQLException e) {
      logger.error("attachApproverTemplateToFolder failed" + ExceptionUtil.getSQLExceptionInfo(e), e);
      throw new NewApproverServiceException(e);
    } finally {
      // Both statements are closed quietly. ps2 may still be null if no detail row was found.
      BaseDB.quietCloseStatement(ps2);
      BaseDB.quietCloseStatement(ps1);
    }
  }

  /**
   * Setting the column to NULL leaves the version without any template detail.
   */
  private static final String deLinkApproverTemplateFromVersion =
      "update version set aprvrtmpltdtlid = null where id = ? ";

  //Prevents the version from having an ApproverTemplate Id associated with it.
  public void deLinkApproverTemplateFromVersion(R2WConnection conn, int versionId)
      throws NewApproverServiceException {
    PreparedStatementLoggable ps = null;
    try {
      ps = new PreparedStatementLoggable(thisClass, conn, deLinkApproverTemplateFromVersion);
      ps.setInt(1, versionId);
      int i = ps.executeUpdate();
      logger.debug("Record count updated for deLinkApproverTemplateFromVersion:"+i);
    } catch (SQLException e) {
      logger.error("deLinkApproverTemplateFromVersion failed" + ExceptionUtil.getSQLExceptionInfo(e), e);
      throw new NewApproverServiceException(e);
    } finally {
      BaseDB.quietCloseStatement(ps);
    }
  }

  /**
   * In SQL, the right-hand side of each SET assignment reads the row's value from before the
   * update. claimedfrom therefore receives the previous memberid before memberid is overwritten.
   * This applies to every action item of the rule, not just one.
   */
  private static final String doAutoClaim =
    "update aprvrruleactnitm set "
    + "claimedfrom = memberid, "
    + "memberid = ? where "
    + "aprvrruleid = ? ";

  /**
   * Reassigns all action items of the rule to memberId and records the previous holder in
   * claimedfrom.
   */
  public void doAutoClaim(R2WConnection conn, int memberId, int approverRuleId)
      throws NewApproverServiceException {
    PreparedStatementLoggable ps = null;
    try {
      ps = new PreparedStatementLoggable(thisClass, conn, doAutoClaim);
      ps.setInt(1, memberId);
      ps.setInt(2, approverRuleId);
      ps.executeUpdate();
    } catch (SQLException e) {
      logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
      throw new NewApproverServiceException(e);
    } finally {
      BaseDB.quietCloseStatement(ps);
    }
  }

  private static final String resetAutoClaim =
    "update aprvrruleactnitm set "
    + "claimedfrom = memberid, "
    + "memberid = ? where "
    + "aprvrruleid = ? ";

  /**
   * Runs the same statement shape as doAutoClaim: the current memberid moves into claimedfrom and
   * memberId takes its place for every action item of the rule.
   */
  public void resetAutoClaim(R2WConnection conn, int memberId, int approverRuleId)
      throws NewApproverServiceException {
    PreparedStatementLoggable ps = null;
    try {
      ps = new PreparedStatementLoggable(thisClass, conn, resetAutoClaim);
      ps.setInt(1, memberId);
      ps.setInt(2, approverRuleId);
      ps.executeUpdate();
    } catch (SQLException e) {
      logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
      throw new NewApproverServiceException(e);
    } finally {
      BaseDB.quietCloseStatement(ps);
    }
  }

  /**
   * Only active rules count toward the history check. The join repeats each history row per
   * matching rule, but only a count greater than zero matters.
   */
  private static final String hasApproverHistory =
      "select count(*) as count"
      +" from aprvrrulehstry arh, aprvrrule ar"
      +" where ar.id = arh.aprvrruleid and ar.active = 1 and"
      +" ar.versionid = ? ";

  public boolean hasApproverHistory(R2WConnection conn, int versionId)
      throws NewApproverServiceException {
    boolean result = false;
    PreparedStatementLoggable ps = null;
    try {

      ps = new PreparedStatementLoggable(thisClass, conn, hasApproverHistory);
      ps.setInt(1, versionId);
      ResultSet rs = ps.executeQuery();
      if (rs.next()) {
        result = rs.getInt("count") > 0;
      }
    } catch (SQLException e) {
      logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
      throw new NewApproverServiceException(e);
    } finally {
      BaseDB.quietCloseStatement(ps);
    }
    return result;
  }

  /**
   * Returns an empty list, never null, when the version has no history.
   */
  public List<NewApproverHistoryItemBO> getApproverHistory(R2WConnection conn, int versionId) throws NewApproverServiceException {
    PreparedStatementLoggable ps = null;
    List<NewApproverHistoryItemBO> results = new ArrayList<>();
    try {
      // Sorting by id after createdate keeps rows with equal timestamps in a stable insertion
      // order, so the history list is deterministic. Unlike hasApproverHistory, this query does
      // not filter on ar.active, so history from inactive rules is included.
      ps = new PreparedStatementLoggable(thisClass, conn,
          "select arh.id,aprvrruleid,memberid,action,arh.status, pubaction,customstatus,comments,folderid,ccmemberids,ccemails,arh.createdate,ordinal,approverstep,actionrecipient, aprvrtmpltdtlid, arh.pubactionoverwrite as pubactionoverwrite   from aprvrrulehstry arh, aprvrrule ar  where ar.id = arh.aprvrruleid and ar.versionid = ?  order by arh.createdate asc, arh.id asc");
      ps.setInt(1, versionId);
      ResultSet rs = ps.executeQuery();
      while (rs.next()) {
      	NewApproverHistoryItemBO approverHistory = new NewApproverHistoryItemBO();
      	approverHistory.setAction(rs.getInt("action"));
      	approverHistory.setActionRecipientId(rs.getInt("actionrecipient"));
      	approverHistory.setApproverRuleId(rs.getInt("aprvrruleid"));
      	approverHistory.setApproverStep(rs.getInt("approverstep"));
      	approverHistory.setApproverTemplateDetailId(rs.getInt("aprvrtmpltdtlid"));
      	approverHistory.setCcMemberIds(StringUtil.delimitedStringToCollectionOfIntegers(rs.getString("ccmemberids"), ","));
      	approverHistory.setCcEmailAddresses(StringUtil.delimitedStringToCollectionOfStrings(rs.getString("ccemails"), ","));
      	approverHistory.setComment(rs.getString("comments"));
      	approverHistory.setCustomStatusCode(rs.getInt("customstatus"));
      	approverHistory.setCreateDate(rs.getTimestamp("createdate"));
      	approverHistory.setExecutorId(rs.getInt("memberid"));
      	approverHistory.setOrdinal(rs.getInt("ordinal"));
      	approverHistory.setPublicationAction(rs.getInt("pubaction"));
      	approverHistory.setPublicationActionFolderId(rs.getInt("folderid"));
      	approverHistory.setResultStatus(rs.getInt("status"));
      	// The version id comes from the argument because the select does not return it.
      	approverHistory.setVersionId(versionId);
        approverHistory.setPublicationActionOverwritten(rs.getInt("pubactionoverwrite") == 1);
      	results.add(approverHistory);
      }
    } catch (SQLException e) {
      logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
      throw new NewApproverServiceException(e);
    } finally {
      BaseDB.quietCloseStatement(ps);
    }
    return results;
  }

  // maps the ordinal of each delegation to the member it was delegated to
  public HashMap<Integer, Integer> getDelegateMapFromHistory(R2WConnection conn, int apprvrRuleId)
	      throws NewApproverServiceException
	  {
	    PreparedStatementLoggable ps = null;
	    HashMap<Integer, Integer> map = new HashMap<>();
	    try {
	      ps = new PreparedStatementLoggable(thisClass, conn,
	          "select ordinal,actionrecipient from aprvrrulehstry where action = ? and aprvrruleid = ?");
	      ps.setInt(1, NewApproverConstants.Action.DELEGATE.getId());
	      ps.setInt(2, apprvrRuleId);
	      ResultSet rs = ps.executeQuery();
	      while (rs.next()) {
	        // Reads columns by position: 1 is ordinal and 2 is actionrecipient, matching the
	        // select list order.
	        map.put(rs.getInt(1), rs.getInt(2));
	      }
	    }catch (SQLException e) {
	      logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
	      throw new NewApproverServiceException(e);
	    }
	    finally
	    {
	      BaseDB.quietCloseStatement(ps);
	    }
	    return map;
	  }

  /**
   * Returns 0 when the member has no global delegate preference, so callers must treat 0 as
   * meaning no delegatee.
   */
  public int getApproverAutoDelegateeForUser(R2WConnection conn, int memberId) throws NewApproverServiceException
  {
    PreparedStatementLoggable ps = null;
    try {
      ps = new PreparedStatementLoggable(thisClass, conn,
          "select value from preference where memberid = ? and name = 'r2w.global.delegate'");
      ps.setInt(1, memberId);
      ResultSet rs = ps.executeQuery();
      if (!rs.next()) {
        return 0;
      }
      // The preference value is read as an int. If several rows match, only the first row returned
      // is used.
      return rs.getInt("value");
    } catch (SQLException e) {
      logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
      throw new NewApproverServiceException(e);
    }
    finally
    {
      BaseDB.quietCloseStatement(ps);
    }
  }

  /**
   * The subquery limits the match to the rule's highest approverstep, so a forward made at an
   * earlier step does not count. approverRuleId is bound twice, once for the outer query and once
   * for the subquery.
   */
  private static final String isForwardedRecipient=
      "select * from aprvrrulehstry"
      +" where  "
      +"aprvrruleid = ? and "
      +"actionrecipient = ? and "
      +"action = ?  and "
      +"approverstep"
      +" = (select MAX(approverstep) from aprvrrulehstry where aprvrruleid = ?)";

  /**
   * Returns true when the member received a FORWARD at the rule's latest step. Only the existence
   * of a row matters, and the catalog argument is not used.
   */
  public boolean isForwardedRecipient(R2WConnection conn, CatalogBO catalog, int approverRuleId, int memberId)
    throws NewApproverServiceException
   {
    PreparedStatementLoggable ps = null;
     try {
       ps = new PreparedStatementLoggable(thisClass, conn, isForwardedRecipient);
       ps.setInt(1, approverRuleId);
       ps.setInt(2, memberId);
       ps.setInt(3, NewApproverConstants.Action.FORWARD.getId());
       // This binds the same rule id for the subquery's placeholder, which must stay in step with
       // parameter 1.
       ps.setInt(4, approverRuleId);
       ResultSet rs = ps.executeQuery();
       if (!rs.next()) {
         return false;
       }

       return true;
     } catch (SQLException e) {
       logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
       throw new NewApproverServiceException(e);
     }
     finally
     {
       BaseDB.quietCloseStatement(ps);
     }
   }

  /**
   * Moves only HOLD items back to PENDING. Items in any other display status are left unchanged.
   */
  public void updateActionItemDisplayStatusToReleaseHold(R2WConnection conn, int apvrruleid)
      throws NewApproverServiceException {
     PreparedStatementLoggable ps = null;
    try {
      ps = new PreparedStatementLoggable(thisClass, conn,
          "update aprvrruleactnitm set displaystatus = ? where displaystatus = ? and aprvrruleid = ? ");
      ps.setInt(1, NewApproverConstants.Status.PENDING.getId());
      ps.setInt(2, NewApproverConstants.Status.HOLD.getId());
      ps.setInt(3, apvrruleid);
      ps.executeUpdate();
    } catch (SQLException e) {
      logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
      throw new NewApproverServiceException(e);
    } finally {
      BaseDB.quietCloseStatement(ps);
    }
  }

  /**
   * Computes the difference between the highest member ordinal and the highest action item ordinal
   * for the rule. For example, members up to ordinal 5 with action items up to ordinal 3 gives 2.
   */
  private static final String getNumberOfApprovalStepsLeft =
       "select  MAX(am.ordinal) - MAX(ai.ordinal)"
      +" from aprvrruleactnitm ai, aprvrrulemmbr am"
      +" where ai.aprvrruleid = am.aprvrruleid"
      +" and am.aprvrruleid = ?";

  /**
   * Returns the number of approval steps still ahead of the current action item for the rule. The
   * value stays -1 only if the query returns no row. An aggregate without GROUP BY returns one
   * row, so a rule with no joined rows yields SQL NULL, which getInt reads as 0.
   */
  public int getNumberOfApprovalStepsLeft(R2WConnection conn, CatalogBO catalog, int approverRuleId)
    throws NewApproverServiceException
   {
    PreparedStatementLoggable ps = null;
    String query = getNumberOfApprovalStepsLeft;
     int steps = -1;
     try {
       ps = new PreparedStatementLoggable(thisClass, conn, query);
       ps.setInt(1, approverRuleId);
       ResultSet rs = ps.executeQuery();
       if (rs.next()) {
         steps = rs.getInt(1);
       }
     } catch (SQLException e) {
       logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
       throw new NewApproverServiceException(e);
     }
     finally
     {
       BaseDB.quietCloseStatement(ps);
     }
     return steps;
   }

  /**
   * Resolves the template through the rule's aprvrtmpltdtlid. Returns null when the rule does not
   * exist or has no detail, because the subquery then yields NULL and no row matches.
   */
  public NewApproverTemplateDBO getApproverTemplateByApproverRuleId(R2WConnection conn, CatalogBO catalog,
      int approverRuleId) throws NewApproverServiceException {
    PreparedStatementLoggable ps1 = null;
    try {
      ps1 = new PreparedStatementLoggable(thisClass, conn,
          "select at.id as id, at.name as name, atd.createtime as createtime, atd.tmpltdtl as tmpltdtl from aprvrtmplt at, aprvrtmpltdtl atd where atd.aprvrtmpltid = at.id and atd.id = (select aprvrtmpltdtlid from aprvrrule where id = ?)");
      ps1.setInt(1, approverRuleId);
      ResultSet rs = ps1.executeQuery();
      if (!rs.next()) {
        return null;
      }
      // The result set is still positioned on the single matched row when it is handed over for
      // mapping.
      return getApproverTemplateDBOFromResultSet(rs);
    } catch (SQLException e) {
      logger.error("Exception getting getApproverTemplateByDetailId for approver ruleid :select at.id as id, at.name as name, atd.createtime as createtime, atd.tmpltdtl as tmpltdtl from aprvrtmplt at, aprvrtmpltdtl atd where atd.aprvrtmpltid = at.id and atd.id = (select aprvrtmpltdtlid from aprvrrule where id = ?) "
          + ExceptionUtil.getSQLExceptionInfo(e), e);
      throw new NewApproverServiceException(e);
    } finally {
      BaseDB.quietCloseStatement(ps1);
    }
  }
}
