package com.rensafen.r2w.persistence.dao;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.core.sql.PreparedStatementLoggable;
import com.rensafen.r2w.domain.dbo.NewApproverTemplateDBO;
import com.rensafen.r2w.infrastructure.exception.ExceptionUtil;
import com.rensafen.r2w.infrastructure.exception.service.NewApproverDuplicateNameException;
import com.rensafen.r2w.infrastructure.exception.service.NewApproverServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.util.StringUtil;
import com.rensafen.utility.RWUtil;
import com.rensafen.wachabe.common.SystemConstants;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

public class NewApproverDAO implements DAOColumnConstants {
    private static final Class<NewApproverDAO> thisClass = NewApproverDAO.class;
    private static Logger logger = LoggerFactory.getRegisteredLogger(NewApproverDAO.class,
            "(C) Copyright 2014 Example Vendor Ltd., Example Town, Example Country", "$Id$");
    /**
     * These are the generated-key columns requested on the insert, which getLastInsertedRecordId
     * uses to read the new id.
     */
    private static String[] generatedColumns = { "id" };
    /**
     * Status 5 marks a template as deleted. The name checks on create and update skip rows with
     * this status.
     */
    private static final String deleteApproverTemplateById = "update aprvrtmplt set status = 5 where id = ?";
    private static final String getActualParticipantSQL = "select distinct arm.memberid from aprvrrulemmbr arm, aprvrruleactnitm arai, aprvrrule ar where ar.id = arm.aprvrruleid and ar.id = arai.aprvrruleid and arm.aprvrruleid = arai.aprvrruleid and arm.ordinal = arai.ordinal and ar.versionid = ?";
    private static final String getActualParticipantSQL2 = "select distinct arm.memberid from aprvrrulemmbr arm, aprvrruleactnitm arai, aprvrrule ar where ar.id = arm.aprvrruleid and ar.id = arai.aprvrruleid and arm.aprvrruleid = arai.aprvrruleid and arm.ordinal = arai.ordinal and ar.versionid = ? and arai.id = ?";
    private static final String getActualParticipantSQL3 = "select memberid from  aprvrruleactnitm  where id = ?";
    private static final String getPendingParticipantSQL = "select distinct arai.memberid from aprvrruleactnitm arai, aprvrrule ar where ar.id = arai.aprvrruleid  and ar.versionid = ?";
    private static final String getPendingParticipant1SQL = "select distinct arai.memberid from aprvrruleactnitm arai, aprvrrule ar where ar.id = arai.aprvrruleid  and ar.versionid = ? and arai.id = ?";
    private static final String getDelegatesForwardSQL = "select arh.memberid, arh.actionrecipient from aprvrrulehstry arh, aprvrruleactnitm arai, aprvrrule ar where arh.aprvrruleid = ar.id and ar.id = arai.aprvrruleid and arh.aprvrruleid = arai.aprvrruleid and arh.action = ? and ar.versionid = ? and arh.ordinal = arai.ordinal and arh.approverstep = arai.approverstep";
    private static final String getDelegatesForwardSQL1 = "select arh.memberid, arh.actionrecipient from aprvrrulehstry arh, aprvrruleactnitm arai, aprvrrule ar where arh.aprvrruleid = ar.id and ar.id = arai.aprvrruleid and arh.aprvrruleid = arai.aprvrruleid and arh.aprvrruleid = ar.id and arh.action = ? and ar.versionid = ? and arai.id = ? and arh.ordinal = arai.ordinal and arh.approverstep = arai.approverstep";
    private static final String isActionItemPendingOnMemberSQL = "select distinct memberid from aprvrruleactnitm where aprvrruleid = (select aprvrruleid from aprvrruleactnitm where id  = ? )";
    private static final String isDelegateRecipient = "select * from aprvrrulehstry where  aprvrruleid = ? and actionrecipient = ? and action = ?  and ordinal = ?";
    private static final String getHistoryByDate = "SELECT ar.id arid, ar.status, m.id memberid, m.name membername, ah.createdate, ah.comments, p.id pid, v.id vid, f.id fid, f.path, kv.value jobid FROM aprvrrulehstry ah JOIN aprvrrule ar on ar.id = ah.aprvrruleid  JOIN version v on v.id = ar.versionid  JOIN document d on d.versionid = v.id LEFT OUTER JOIN documentkeyword dk on dk.documentid = d.id LEFT OUTER JOIN keywordvalue kv on kv.id = dk.keywordvalueid LEFT OUTER JOIN keywordname kn on kn.id = kv.keywordnameid JOIN publication p on p.id = v.publicationid JOIN folder f on f.id = p.folderid JOIN member m on m.id = ah.memberid WHERE ah.createdate >? and ah.createdate < ? and (kn.name ='rw.cps.jobid' or kn.name ='rw.jobid')";
    private static final String getHistoryByDateAndFolderId = "SELECT w.id AS workflowid, m.name as mname, * FROM workflow w, folder f, approverrule a, member m  WHERE w.appruleid = a.id AND a.folderid = f.id AND w.userid=m.id AND w.lastchanged > ? AND w.lastchanged < ? and f.id=?";
    private static final String getAllMembersOfGroupTakeAction = "select allmembersofgroup from aprvrrulemmbr where aprvrruleid = ? and memberid = ? and ordinal = ?";
    private static final String getMinimumMembersOfGroupToTakeAction = "select minmembersofgroup from aprvrrulemmbr where aprvrruleid = ? and memberid = ? and ordinal = ?";
    private static final String hasMemberOfGroupTakenActionInHistory = "select id from aprvrrulehstry where aprvrruleid = ? and memberid = ? and ordinal = ? and action = ?";
    private static final String getMembersCountTakenActionInHistory = "select count(id) from aprvrrulehstry where aprvrruleid = ? and memberid = ? and ordinal = ? and action = ?";
    private static final String getActionItemIdForUserAndVersion = "select ai.id from aprvrruleactnitm ai, aprvrrule ar where ai.aprvrruleid = ar.id and ar.versionid = ? and ai.memberid = ?";
    private static final String getCountActionItemPendingOnVersion = "select count(ai.id) from aprvrruleactnitm ai, aprvrrule ar where ai.aprvrruleid = ar.id   and ar.versionid = ? and ai.aprvrruleid = ? and ai.ordinal = ?  and ai.memberid not in( select actionrecipient from aprvrrulehstry where aprvrruleid = ? and ordinal = ? and  action = ? ) and ai.memberid not in( select memberid from aprvrrulehstry where aprvrruleid = ? and ordinal = ? and  action = ? and actionrecipient = ?)  and ai.memberid != ? ";
    private static final String getMembersListForActionOnBehalf = "select distinct memberid from aprvrruleactnitm where aprvrruleid = ?";
    private static final String getActionItemsForMembers = "select id from aprvrruleactnitm where aprvrruleid = ? and memberid = ? ";
    private static final String deleteActionItemForVersion1 = "delete from aprvrruleactnitm where  aprvrruleid = ( select id from aprvrrule where versionid = ? ) ";
    private static final String deleteActionItemForVersion2 = "delete from aprvrrulemmbr where  aprvrruleid = ( select id from aprvrrule where versionid = ? ) ";
    private static final String deleteActionItemForVersion3 = "delete from aprvrrule where versionid = ? ";

    /**
     * This reads the current row only. It expects the id, name, createtime and tmpltdtl column
     * labels that the queries below set with aliases.
     */
    private NewApproverTemplateDBO getApproverTemplateDBOFromResultSet(ResultSet rs) throws SQLException {
        NewApproverTemplateDBO approverTemplateDBO = new NewApproverTemplateDBO();
        approverTemplateDBO.setId(rs.getInt("id"));
        approverTemplateDBO.setName(rs.getString("name"));
        approverTemplateDBO.setCreateTime(rs.getTimestamp("createtime"));
        // Details are stored as bytes and decoded as UTF-8, which matches the encoding used by the
        // writers below. A null tmpltdtl column would make new String throw NullPointerException.
        approverTemplateDBO.setApproverTemplateDetails(new String(rs.getBytes("tmpltdtl"), SystemConstants.UTF8_CHARSET));
        return approverTemplateDBO;
    }

    /**
     * Creates a template and its first detail row, and writes the generated id back into
     * approverTemplate. It throws NewApproverDuplicateNameException when a template that is not
     * deleted already has the name. Other SQLExceptions become NewApproverServiceException.
     */
    public void createApproverTemplate(R2WConnection conn, NewApproverTemplateDBO approverTemplate) throws NewApproverServiceException, NewApproverDuplicateNameException {
        PreparedStatementLoggable ps1 = null;
        PreparedStatementLoggable ps2 = null;
        try {
            // Inserts only when no template that is not deleted (status 5) has this name yet
            String sql;
            if (RWUtil.isDialectH2() || RWUtil.isDialectSQLServer()) {
                sql = "INSERT INTO aprvrtmplt ( name ) select ?  where not exists (select id from aprvrtmplt where name = ? and status != 5)";
            }
            else {
                sql = "INSERT INTO aprvrtmplt ( name ) select ? from dual  where not exists (select id from aprvrtmplt where name = ? and status != 5)";
            }
            ps1 = new PreparedStatementLoggable(thisClass,conn, sql, generatedColumns, RWUtil.getDialect());
            ps1.setString(1, approverTemplate.getName());
            ps1.setString(2, approverTemplate.getName());
            int i = ps1.executeUpdate();
            // Zero rows inserted means a live template already has this name.
            if (i <= 0) {
                throw new NewApproverDuplicateNameException();
            }
            // The new id has to be read before the detail row is written, because aprvrtmpltdtl
            // refers to it through aprvrtmpltid.
            int approverTemplateId = BaseDB.getLastInsertedRecordId(thisClass,conn, ps1, RWUtil.getDialect(), "aprvrtmplt_seq");
            approverTemplate.setId(approverTemplateId);
            // Each save adds a detail row instead of overwriting one. Readers pick the newest row
            // by createtime.
            ps2 = new PreparedStatementLoggable(thisClass,conn, "insert into aprvrtmpltdtl (aprvrtmpltid, tmpltdtl) values (?, ?)");
            ps2.setInt(1, approverTemplateId);
            ps2.setBytes(2, approverTemplate.getApproverTemplateDetails().getBytes(SystemConstants.UTF8_CHARSET));
            ps2.executeUpdate();
        }
        catch (SQLException e) {
            logger.error("Exception creating approvertemplate " + ExceptionUtil.getSQLExceptionInfo(e), e);
            throw new NewApproverServiceException(e);
        }
        finally {
            BaseDB.quietClose(ps1, null);
            BaseDB.quietClose(ps2, null);
        }
    }

    /**
     * Renames the template and appends its details as a new detail row. The duplicate check and
     * the rename are separate statements.
     */
    public void updateApproverTemplate(R2WConnection conn, NewApproverTemplateDBO approverTemplate) throws NewApproverServiceException, NewApproverDuplicateNameException {
        PreparedStatementLoggable ps1 = null;
        PreparedStatementLoggable ps2 = null;
        PreparedStatementLoggable ps3 = null;
        try {
            // The template being updated is left out by id, so saving with an unchanged name does
            // not count as a duplicate. Deleted templates, with status 5, are ignored.
            ps1 = new PreparedStatementLoggable(thisClass,conn, "select count(id)" + "from aprvrtmplt " + "where name = ? and status != 5 and id != ?");
            ps1.setString(1, approverTemplate.getName());
            ps1.setInt(2, approverTemplate.getId());
            ResultSet rs = ps1.executeQuery();
            // count always returns one row, so the duplicate check only depends on the value being
            // above zero.
            if (rs.next()) {
                if (rs.getInt(1) > 0) {
                    throw new NewApproverDuplicateNameException();
                }
            }
            ps2 = new PreparedStatementLoggable(thisClass,conn, "update aprvrtmplt set name = ? where id = ?");
            ps2.setString(1, approverTemplate.getName());
            ps2.setInt(2, approverTemplate.getId());
            ps2.executeUpdate();
            String tmpltDtl = approverTemplate.getApproverTemplateDetails();
            // This adds a new version of the details and keeps the older ones. Rules that point at
            // an earlier detail id still resolve through getApproverTemplateByDetailId.
            ps3 = new PreparedStatementLoggable(thisClass,conn, "insert into aprvrtmpltdtl (aprvrtmpltid, tmpltdtl) values (?, ?)");
            ps3.setInt(1, approverTemplate.getId());
            ps3.setBytes(2, approverTemplate.getApproverTemplateDetails().getBytes(SystemConstants.UTF8_CHARSET));
            ps3.executeUpdate();
        }
        catch (SQLException e) {
            logger.error("Exception creating approvertemplate " + ExceptionUtil.getSQLExceptionInfo(e), e);
            throw new NewApproverServiceException(e);
        }
        finally {
            BaseDB.quietClose(ps1, null);
            BaseDB.quietClose(ps2, null);
            BaseDB.quietClose(ps3, null);
        }
    }

    /**
     * Soft-deletes one template. When deleteCurrentUsage is true, it first removes every rule,
     * member, action item and history row built from any of its detail rows. Any SQLException is
     * logged and rethrown as NewApproverServiceException.
     */
    public void deleteApproverTemplateById(R2WConnection conn, int approverTemplateId, boolean deleteCurrentUsage) throws NewApproverServiceException {
        PreparedStatementLoggable ps1 = null;
        PreparedStatementLoggable ps2 = null;
        PreparedStatementLoggable ps3 = null;
        PreparedStatementLoggable ps4 = null;
        PreparedStatementLoggable ps5 = null;
        PreparedStatementLoggable ps6 = null;
        PreparedStatementLoggable ps7 = null;
        PreparedStatementLoggable ps8 = null;
        try {
            if (deleteCurrentUsage) {
                // This child-first order matters. History, action items and members all hang off
                // aprvrrule through aprvrruleid, so they are deleted before aprvrrule itself.
                ps1 = new PreparedStatementLoggable(thisClass,conn, "delete from aprvrrulehstry where aprvrruleid in "
                        + " (select id from aprvrrule where aprvrtmpltdtlid in (select id from aprvrtmpltdtl where aprvrtmpltid = ?))");
                ps1.setInt(1, approverTemplateId);
                ps1.executeUpdate();
                ps2 = new PreparedStatementLoggable(thisClass,conn,
                        " delete from aprvrruleactnitm where aprvrruleid in " + " (select id from aprvrrule where aprvrtmpltdtlid in (select id from aprvrtmpltdtl where aprvrtmpltid = ?))");
                ps2.setInt(1, approverTemplateId);
                ps2.executeUpdate();
                ps3 = new PreparedStatementLoggable(thisClass,conn, "delete from aprvrrulemmbr where aprvrruleid in "
                        + " (select id from aprvrrule where aprvrtmpltdtlid in (select id from aprvrtmpltdtl where aprvrtmpltid = ?))");
                ps3.setInt(1, approverTemplateId);
                ps3.executeUpdate();
                ps4 = new PreparedStatementLoggable(thisClass,conn,
                        "delete from aprvrrule where aprvrtmpltdtlid in (select id from aprvrtmpltdtl where aprvrtmpltid = ?)");
                ps4.setInt(1, approverTemplateId);
                ps4.executeUpdate();
                // Folder and pubprofile lose their link to the template in both branches, so none
                // of them still points at a template that is marked deleted.
                ps5 = new PreparedStatementLoggable(thisClass,conn, "update folder set aprvrtmpltid = null where aprvrtmpltid = ?");
                ps5.setInt(1, approverTemplateId);
                ps5.executeUpdate();
                ps6 = new PreparedStatementLoggable(thisClass,conn, "update pubprofile set aprvrtmpltid = null where aprvrtmpltid = ?");
                ps6.setInt(1, approverTemplateId);
                ps6.executeUpdate();
                // Version is cleared only when current usage is deleted. In the other branch,
                // versions keep their aprvrtmpltdtlid to detail rows that still exist.
                ps7 = new PreparedStatementLoggable(thisClass,conn,
                        "update version set aprvrtmpltdtlid = null where aprvrtmpltdtlid in (select id from aprvrtmpltdtl where aprvrtmpltid = ?)");
                ps7.setInt(1, approverTemplateId);
                ps7.executeUpdate();
                // The template row is never removed here. Status 5 marks it deleted, and its
                // detail rows stay in aprvrtmpltdtl.
                ps8 = new PreparedStatementLoggable(thisClass,conn, deleteApproverTemplateById);
                ps8.setInt(1, approverTemplateId);
                ps8.executeUpdate();
            }
            else {
                ps5 = new PreparedStatementLoggable(thisClass,conn, "update folder set aprvrtmpltid = null where aprvrtmpltid = ?");
                ps5.setInt(1, approverTemplateId);
                ps5.executeUpdate();
                ps6 = new PreparedStatementLoggable(thisClass,conn, "update pubprofile set aprvrtmpltid = null where aprvrtmpltid = ?");
                ps6.setInt(1, approverTemplateId);
                ps6.executeUpdate();
                ps8 = new PreparedStatementLoggable(thisClass,conn, deleteApproverTemplateById);
                ps8.setInt(1, approverTemplateId);
                ps8.executeUpdate();
            }
        }
        catch (SQLException e) {
            logger.error("Exception deleting approvertemplate for :" + approverTemplateId + " " + ExceptionUtil.getSQLExceptionInfo(e), e);
            throw new NewApproverServiceException(e);
        }
        finally {
            BaseDB.quietCloseStatement(ps1);
            BaseDB.quietCloseStatement(ps2);
            BaseDB.quietCloseStatement(ps3);
            BaseDB.quietCloseStatement(ps4);
            BaseDB.quietCloseStatement(ps5);
            BaseDB.quietCloseStatement(ps6);
            BaseDB.quietCloseStatement(ps7);
            BaseDB.quietCloseStatement(ps8);
        }
    }

    /**
     * This is a hard delete of the template row only, with no status change and no cleanup of
     * related rows. Any SQLException reaches the caller unwrapped.
     */
    public void deleteTemporaryTemplateById(R2WConnection conn, int id) throws SQLException {
        try (PreparedStatementLoggable ps = new PreparedStatementLoggable(thisClass, conn,
                "delete from aprvrtmplt where id=?")) {
            ps.setInt(1, id);
            ps.executeUpdate();
        }
    }

    public void deleteApproverTemplateByIds(R2WConnection conn, List<Integer> approverTemplateIds, boolean deleteCurrentUsage) throws NewApproverServiceException {
        if (approverTemplateIds == null || approverTemplateIds.size() == 0) {
            return;
        }
        // The ids are joined with commas and put straight into the IN lists below, so a list of 3,
        // 7 and 9 gives "in ( 3,7,9)". Nothing is bound as a parameter, and only the null or empty
        // list is rejected above.
        String deLimitedString = StringUtil.collectionToDelimitedString(approverTemplateIds, ",");
        PreparedStatementLoggable ps1 = null;
        PreparedStatementLoggable ps2 = null;
        PreparedStatementLoggable ps3 = null;
        PreparedStatementLoggable ps4 = null;
        PreparedStatementLoggable ps5 = null;
        PreparedStatementLoggable ps6 = null;
        PreparedStatementLoggable ps7 = null;
        PreparedStatementLoggable ps8 = null;
        try {
            // Rule rows are removed child first: history, action items and members before the
            // rules they point to. Only then does version lose its link to the template details.
            if (deleteCurrentUsage) {
                ps1 = new PreparedStatementLoggable(thisClass,conn, "delete from aprvrrulehstry where aprvrruleid in "
                        + " (select id from aprvrrule where aprvrtmpltdtlid in (select id from aprvrtmpltdtl where aprvrtmpltid in ( " + deLimitedString + ")))");
                ps1.executeUpdate();
                ps2 = new PreparedStatementLoggable(thisClass,conn,
                        " delete from aprvrruleactnitm where aprvrruleid in  (select id from aprvrrule where aprvrtmpltdtlid in (select id from aprvrtmpltdtl where aprvrtmpltid in ( " + deLimitedString + ")))");
                ps2.executeUpdate();
                ps3 = new PreparedStatementLoggable(thisClass,conn,
                        "delete from aprvrrulemmbr where aprvrruleid in  (select id from aprvrrule where aprvrtmpltdtlid in (select id from aprvrtmpltdtl where aprvrtmpltid in ( " + deLimitedString + ")))");
                // Same as the single-id delete, except folder and pubprofile are unlinked for both
                // flags, and version is cleared before the templates are marked deleted.
                ps3.executeUpdate();
                ps4 = new PreparedStatementLoggable(thisClass,conn, "delete from aprvrrule where " + " aprvrtmpltdtlid in (select id from aprvrtmpltdtl where aprvrtmpltid in (" + deLimitedString
                        + "))");
                ps4.executeUpdate();
                ps7 = new PreparedStatementLoggable(thisClass,conn,
                        "update version set aprvrtmpltdtlid = null where  aprvrtmpltdtlid in (select id from aprvrtmpltdtl where aprvrtmpltid in (" + deLimitedString + "))");
                ps7.executeUpdate();
            }
            ps5 = new PreparedStatementLoggable(thisClass,conn, "update folder set aprvrtmpltid = null where aprvrtmpltid in (" + deLimitedString + ")");
            ps5.executeUpdate();
            ps6 = new PreparedStatementLoggable(thisClass,conn,
                    "update pubprofile set aprvrtmpltid = null where aprvrtmpltid in (" + deLimitedString + ")");
            ps6.executeUpdate();

            // Soft delete by status 5, so the name check in createApproverTemplate and
            // updateApproverTemplate frees these names at once.
            ps8 = new PreparedStatementLoggable(thisClass,conn, "update aprvrtmplt set status = 5 where id in ( " + deLimitedString + ")");
            ps8.executeUpdate();
        }
        catch (SQLException e) {
            logger.error("Exception deleting approvertemplate for :" + deLimitedString + " " + ExceptionUtil.getSQLExceptionInfo(e), e);
            throw new NewApproverServiceException(e);
        }
        finally {
            BaseDB.quietCloseStatement(ps1);
            BaseDB.quietCloseStatement(ps2);
            BaseDB.quietCloseStatement(ps3);
            BaseDB.quietCloseStatement(ps4);
            BaseDB.quietCloseStatement(ps5);
            BaseDB.quietCloseStatement(ps6);
            BaseDB.quietCloseStatement(ps7);
            BaseDB.quietCloseStatement(ps8);
        }
    }

    /**
     * The status is not filtered, so a template marked deleted with status 5 is still returned.
     */
    public NewApproverTemplateDBO getApproverTemplateById(R2WConnection conn, int approverTemplateId) throws NewApproverServiceException {
        PreparedStatementLoggable ps = null;
        try {
            ps = new PreparedStatementLoggable(thisClass, conn,
                    "select at.id as id, at.name as name, atd.createtime as createtime, atd.tmpltdtl as tmpltdtl from aprvrtmplt at, aprvrtmpltdtl atd "
                            + "where atd.aprvrtmpltid = at.id  and at.id = ? order by atd.createtime desc");
            ps.setInt(1, approverTemplateId);
            ResultSet rs = ps.executeQuery();
            if (!rs.next()) {
                return null;
            }
            return this.getApproverTemplateDBOFromResultSet(rs);
        }
        catch (SQLException e) {
            logger.error("Exception getting approvertemplate for :" + approverTemplateId + " " + ExceptionUtil.getSQLExceptionInfo(e), e);
            throw new NewApproverServiceException(e);
        }
        finally {
            BaseDB.quietCloseStatement(ps);
        }
    }

    public NewApproverTemplateDBO getApproverTemplateByDetailId(R2WConnection conn, int approverTemplateDetailId) throws NewApproverServiceException {
        long start = System.currentTimeMillis();
        logger.debug("ActionItems: Entered getApproverTemplateByDetailId... parameters: conn: " + conn + " approverTemplateDetailId: " + approverTemplateDetailId);
        PreparedStatementLoggable ps = null;
        try {
            // This looks up one specific detail version by its own id, not the newest one. It
            // returns null when no detail row with that id joins to a template.
            String query = "select at.id as id, at.name as name, atd.createtime as createtime, atd.tmpltdtl as tmpltdtl from aprvrtmplt at, aprvrtmpltdtl atd where atd.aprvrtmpltid = at.id and atd.id = ?";
            logger.debug("ActionItems: creating preparedStatement for: " + query);
            ps = new PreparedStatementLoggable(thisClass, conn, query);
            logger.debug("ActionItems: preparedStatement created");
            ps.setInt(1, approverTemplateDetailId);
            logger.debug("ActionItems: executing query");
            ResultSet rs = ps.executeQuery();
            logger.debug("ActionItems: query executed");

            if (!rs.next()) {
                return null;
            }
            logger.debug("ActionItems: returning call to getApproverTEmplateDBOFromResultSet");
            return this.getApproverTemplateDBOFromResultSet(rs);
        }
        catch (SQLException e) {
            logger.error("Exception getting getApproverTemplateByDetailId for: " + approverTemplateDetailId + " " + ExceptionUtil.getSQLExceptionInfo(e), e);
            throw new NewApproverServiceException(e);
        }
        finally {
            BaseDB.quietCloseStatement(ps);
            // This runs in finally, so the elapsed time is logged for the null, found and failure
            // paths alike.
            logger.debug("ActionItems: Exiting getApproverTemplatedByDetailId in: " + (System.currentTimeMillis() - start) + "ms");
        }
    }

}
