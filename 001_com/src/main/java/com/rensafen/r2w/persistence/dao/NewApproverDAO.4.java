package com.rensafen.r2w.persistence.dao;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.core.sql.PreparedStatementLoggable;
import com.rensafen.r2w.domain.bo.NewApproverActionItemBO;
import com.rensafen.r2w.domain.bo.NewApproverHistoryItemBO;
import com.rensafen.r2w.domain.bo.NewApproverRuleBO;
import com.rensafen.r2w.domain.bo.NewApproverTemplateBO;
import com.rensafen.r2w.domain.transformer.NewApproverTransformer;
import com.rensafen.r2w.infrastructure.exception.ExceptionUtil;
import com.rensafen.r2w.infrastructure.exception.service.ApproverItemInvalidException;
import com.rensafen.r2w.infrastructure.exception.service.NewApproverServiceException;
import com.rensafen.r2w.infrastructure.exception.service.NewApproverTransformException;
import com.rensafen.r2w.infrastructure.exception.service.NewInvalidApproverConstantException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.util.StringUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Data access for approver rules, their history and the action items of members and versions.
 */
public class NewApproverDAO implements DAOColumnConstants {
    // Class definition constants
    private static final Class<NewApproverDAO> thisClass = NewApproverDAO.class;
    private static Logger logger = LoggerFactory.getRegisteredLogger(NewApproverDAO.class,
            "(C) Copyright 2014 Example Vendor Ltd., Sampleville, Exampleland", "$Id$");

    // SQL Queries
    private static final String getApproverRuleByVersionId =
            "select id, versionid, aprvrtmpltdtlid, status, createdate " +  // NON-NLS
                    "from aprvrrule where active = 1 and versionid = ?";  // NON-NLS
    private static final String getApproverRuleById =
            "select id, versionid, aprvrtmpltdtlid, status, createdate " +       // NON-NLS
                    "from aprvrrule where id = ?";                           // NON-NLS
    private static final String getCustomStatusCode =
            "select customstatus from aprvrrulehstry where aprvrruleid = ? order by id desc";


    /**
     * Loads the active rule of a version together with its history, newest entry first. Returns
     * null when the version has no active rule row.
     */
    public NewApproverRuleBO getApproverRuleByVersionId(R2WConnection conn, int versionId) throws NewApproverServiceException {

        PreparedStatementLoggable ps1 = null;
        PreparedStatementLoggable ps2 = null;

        NewApproverRuleBO approverRule = null;
        try {
            ps1 = new PreparedStatementLoggable(thisClass, conn, getApproverRuleByVersionId);
            ps1.setInt(1, versionId);
            // Both statements stay open until the finally block. The rule rows and the history
            // rows are read together by the helper, so rs1 must not be closed before ps2 has run.
            final ResultSet rs1 = ps1.executeQuery();

            ps2 = new PreparedStatementLoggable(thisClass, conn,
                    "select ar.id as aprvrruleid,  " + // NON-NLS
                            "ar.versionid as versionid, " + // NON-NLS
                            "ar.aprvrtmpltdtlid as aprvrtmpltdtlid, " + // NON-NLS
                            "arh.id as aprvrruledtlid,  " + // NON-NLS
                            "arh.memberid as memberid, " + // NON-NLS
                            "arh.action as action, " + // NON-NLS
                            "arh.status as status,  " + // NON-NLS
                            "arh.pubaction as pubaction, " + // NON-NLS
                            "arh.customstatus as customstatus, " + // NON-NLS
                            "arh.comments as comments,  " + // NON-NLS
                            "arh.folderid as folderid, " + // NON-NLS
                            "arh.ccmemberids as ccmemberids, " + // NON-NLS
                            "arh.ccemails as ccemails,  " + // NON-NLS
                            "arh.createdate as createdate, " +
                            "arh.ordinal as ordinal,  " + // NON-NLS
                            "arh.approverstep as approverstep,  " + // NON-NLS
                            "atd.aprvrtmpltid as aprvrtmpltid, " +
                            "arh.pubactionoverwrite as pubactionoverwrite " +
                            "from aprvrrule ar , aprvrrulehstry arh, aprvrtmpltdtl atd " +   // NON-NLS
                            "  where ar.id = arh.id and ar.aprvrtmpltdtlid = atd.id and versionid = ? and ar.active = 1 order by arh.createdate desc ");    // NON-NLS

            ps2.setInt(1, versionId);
            final ResultSet rs2 = ps2.executeQuery();
            // The helper reads only the first row of rs1. Any further active rules for the same
            // version are ignored.
            approverRule = this.getApproverRuleDetailsFromResultSet(conn, rs1, rs2);
            rs1.close();
            rs2.close();

        } catch (SQLException e) {
            logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
            throw new NewApproverServiceException(e);

        } finally {
            // Closing each statement also closes its result set under JDBC. This releases both
            // cursors even when an exception skips the explicit closes above.
            BaseDB.quietClose(ps1, null);
            BaseDB.quietClose(ps2, null);
        }
        return approverRule;
    }

    /**
     * Loads a rule by its own id, whether or not it is active, and then attaches a template. A
     * transform failure for that template is only logged, so the rule is still returned, keeping
     * the template set by the helper.
     */
    public NewApproverRuleBO getApproverRuleById(R2WConnection conn, int approverRuleId) throws NewApproverServiceException {

        PreparedStatementLoggable ps1 = null;
        PreparedStatementLoggable ps2 = null;

        NewApproverRuleBO approverRule = null;
        try {
            ps1 = new PreparedStatementLoggable(thisClass, conn, getApproverRuleById);
            ps1.setInt(1, approverRuleId);
            final ResultSet rs1 = ps1.executeQuery();

            ps2 = new PreparedStatementLoggable(thisClass, conn,
                    "select ar.id as aprvrruleid,  " +  // NON-NLS
                            "ar.versionid as versionid, " + // NON-NLS
                            "ar.aprvrtmpltdtlid as aprvrtmpltdtlid, " + // NON-NLS
                            "arh.id as aprvrruledtlid,  " + // NON-NLS
                            "arh.memberid as memberid, " + // NON-NLS
                            "arh.action as action, " + // NON-NLS
                            "arh.status as status,  " + // NON-NLS
                            "arh.pubaction as pubaction, " + // NON-NLS
                            "arh.customstatus as customstatus, " + // NON-NLS
                            "arh.comments as comments,  " + // NON-NLS
                            "arh.folderid as folderid, " + // NON-NLS
                            "arh.ccmemberids as ccmemberids, " + // NON-NLS
                            "arh.ccemails as ccemails, " +
                            "arh.createdate as createdate, " +
                            "arh.ordinal as ordinal,  " + // NON-NLS
                            "arh.approverstep as approverstep,  " + // NON-NLS
                            "atd.aprvrtmpltid as aprvrtmpltid, " +
                            "arh.pubactionoverwrite as pubactionoverwrite " +
                            "from aprvrrule ar , aprvrrulehstry arh, aprvrtmpltdtl atd " +   // NON-NLS
                            "  where ar.id = arh.id and ar.aprvrtmpltdtlid = atd.id and aprvrruleid = ? order by arh.createdate desc ");  // NON-NLS

            ps2.setInt(1, approverRuleId);
            final ResultSet rs2 = ps2.executeQuery();
            // This step sets the template a second time and replaces the one attached from the
            // detail id inside the helper.
            approverRule = this.getApproverRuleDetailsFromResultSet(conn, rs1, rs2);
            //append approveTemplate in approverRule
            approverRule.setApproverTemplate(
                    NewApproverTransformer.getApproverTemplateBO(getApproverTemplateById(conn, approverRule.getId())));
        } catch (SQLException e) {
            logger.error(e.getMessage(), e);
            throw new NewApproverServiceException(e);

        } catch (NewApproverTransformException e) {
            logger.error(e.getMessage(), e);
        } finally {
            BaseDB.quietClose(ps1, null);
            BaseDB.quietClose(ps2, null);
        }
        return approverRule;

    }


    /**
     * Get the approver rule from the database using the supplied result set.
     * The caller is responsible to close the result sets.
     *
     * @param conn            - Database connection.
     * @param approverRuleSet - The approver rule result set.
     * @param approverHistSet - The approver history rule result set.
     * @return A Approver rule status class object, complete with approver action history status details,
     *         or null if no rule was found.
     */
    @SuppressWarnings("nls")
    private NewApproverRuleBO getApproverRuleDetailsFromResultSet(final R2WConnection conn, final ResultSet approverRuleSet, final ResultSet approverHistSet) throws NewApproverServiceException {
        // A missing rule result set counts as "no rule". The history result set is then never
        // read.
        if (approverRuleSet == null) return null;
        final NewApproverRuleBO approverRule = new NewApproverRuleBO();
        final List<NewApproverHistoryItemBO> approverActionHistory = new ArrayList<NewApproverHistoryItemBO>();
        NewApproverHistoryItemBO approverHistoryItem;
        final NewApproverTemplateBO approverTemplate = new NewApproverTemplateBO();
        int i = 0;
        try {
            // Only the first rule row is used. When there is no row, the rule keeps its unset id
            // and the method returns null at the end.
            if (approverRuleSet.next()) {
                approverRule.setId(approverRuleSet.getInt("id"));
                approverRule.setVersionId(approverRuleSet.getInt("versionid"));
                approverRule.setCurrentStatus(approverRuleSet.getInt("status"));
                approverRule.setCreateDate(approverRuleSet.getTimestamp("createdate"));
                //append approveTemplate in approverRule
                approverRule.setApproverTemplate(
                        NewApproverTransformer.getApproverTemplateBO(getApproverTemplateByDetailId(conn, approverRuleSet.getInt("aprvrtmpltdtlid"))));

            }

            // The history query orders rows by createdate descending, so the first row read is the
            // newest entry. The list keeps that order, newest first.
            while (approverHistSet.next()) {

                approverHistoryItem = new NewApproverHistoryItemBO();
                // The local template object is given each row's template id, so it ends up holding
                // the id from the last (oldest) row.
                approverTemplate.setId(approverHistSet.getInt("aprvrtmpltid"));
                // the newest history entry determines the current status
                if (i == 0) {
                    // This overrides the status taken from the rule row. Example: the rule row has
                    // status 1 and the newest history row has status 3; the rule reports 3. When
                    // there are no history rows, the rule row's status stays.
                    approverRule.setCurrentStatus(approverHistSet.getInt("status"));
                    i++;
                }
                approverHistoryItem.setApproverTemplateDetailId(approverHistSet.getInt("aprvrtmpltdtlid"));
                approverHistoryItem.setComment(approverHistSet.getString("comments"));
                approverHistoryItem.setCreateDate(approverHistSet.getTimestamp("createdate"));
                approverHistoryItem.setPublicationAction(approverHistSet.getInt("pubaction"));
                approverHistoryItem.setResultStatus(approverHistSet.getInt("status"));
                approverHistoryItem.setAction(approverHistSet.getInt("action"));
                approverHistoryItem.setCustomStatusCode(approverHistSet.getInt("customstatus"));
                approverHistoryItem.setOrdinal(approverHistSet.getInt("ordinal"));
                approverHistoryItem.setApproverStep(approverHistSet.getInt("approverstep"));
                // Only the stored value 1 counts as overwritten. 0, NULL (which getInt reads as 0)
                // and any other value give false.
                approverHistoryItem.setPublicationActionOverwritten(approverHistSet.getInt("pubactionoverwrite") == 1);

                // Both cc columns are comma-separated lists. For example, "4,7" gives the member
                // ids 4 and 7.
                approverHistoryItem.setCcEmailAddresses(StringUtil.delimitedStringToCollectionOfStrings(approverHistSet.getString("ccemails"), ","));
                approverHistoryItem.setCcMemberIds(StringUtil.delimitedStringToCollectionOfIntegers(approverHistSet.getString("ccmemberids"), ","));
                approverActionHistory.add(approverHistoryItem);
            }
            approverRule.setApproverHistory(approverActionHistory);

        } catch (final SQLException e) {
            NewApproverDAO.logger.error("getApproverRuleDetails failed " + ExceptionUtil.getSQLExceptionInfo(e), e);
            throw new NewApproverServiceException(e);
        } catch (NewApproverTransformException e) {
            NewApproverDAO.logger.error("getApproverRuleDetails failed (approverTemplateDetail missing) ", e);
            throw new NewApproverServiceException(e);
        }

        // A rule that was never filled from a row is treated as not found, even if history rows
        // were read.
        if (approverRule.getId() == -1) {
            return null;
        }
        return approverRule;
    }

    /**
     * Return the valid action items in the folders for the supplied member.
     *
     * @param conn             The database connection.
     * @param executorId       the executing user member id (the one seeing the result set)
     * @param memberIds        The member Ids to return the action item(s) for.
     * @param sortCode         The code selecting the sort order.
     * @return The action item(s)
     * @throws NewApproverServiceException - Thrown if operation fails.
     */
    public List<NewApproverActionItemBO> getActionItemsByMemberIds(R2WConnection conn, int executorId, List<Integer> memberIds, int sortCode)
            throws NewApproverServiceException, ApproverItemInvalidException {
        // Same as the overload below, but without the time limit on the results.
        return getActionItemsByMemberIds(conn, executorId, memberIds, sortCode, false);
    }

    /**
     * Return the valid action items in the folders for the supplied member.
     *
     * @param conn             The database connection.
     * @param executorId       the executing user member id (the one seeing the result set)
     * @param memberIds        The member Ids to return the action item(s) for.
     * @param sortCode         The code selecting the sort order.
     * @param limitResultsByTime - Flag in report query to limit results to only those within the past 24 hours
     * @return The action item(s)
     * @throws NewApproverServiceException - Thrown if operation fails.
     */
    public List<NewApproverActionItemBO> getActionItemsByMemberIds(R2WConnection conn, int executorId, List<Integer> memberIds, int sortCode, boolean limitResultsByTime)
            throws NewApproverServiceException, ApproverItemInvalidException {
        // The start time is used only for the elapsed time logged in the finally block.
        long start = System.currentTimeMillis();
        NewApproverDAO.logger.debug("ActionItems: Entered getActionItemsByMemberIds... parameters: conn: " + conn + " executorId: " + executorId + " memberIds: " + memberIds + " sortCode" + " limitResultsByTime: " + limitResultsByTime); // NON-NLS
        PreparedStatementLoggable ps = null;
        final List<NewApproverActionItemBO> actionItems = new ArrayList<NewApproverActionItemBO>();
        try {
            // the attached folder id of the publication is needed as well,
            // so getActionItemsWithPubActionFromResultSetWithFolderId is used
            NewApproverDAO.logger.debug("ActionItems: building query"); // NON-NLS
            // The inner query "a" holds the pending action items of active rules, joined to the
            // member's full name. The documents are outer-joined so that versions without a
            // document still produce rows before the outer filter runs. DISTINCT removes the
            // duplicates caused by these joins.
            StringBuilder query = new StringBuilder("select \r\n  * \r\nfrom \r\n  (\r\n    SELECT \r\n      DISTINCT docs.doc_format_id, \r\n      docs.document_id, \r\n      v.title, \r\n      v.author, \r\n      v.createdate, \r\n      v.status, \r\n      a.fullname as pending_participant, \r\n      p.name as file_name, \r\n      v.description, \r\n      docs.filesize AS file_size, \r\n      v.subject, \r\n      f.path as folder_path, \r\n      f.id as folder_id, \r\n      a.*, \r\n      v.id as v_id, \r\n      v.title as v_title, \r\n      v.author as v_author, \r\n      v.createdate as v_createdate, \r\n      v.status as v_status, \r\n      v.description as v_description, \r\n      v.subject as v_subject, \r\n      v.expirationdate as v_expirationdate, \r\n      v.metaprops as v_metaprops, \r\n      v.overridemask as v_overridemask, \r\n      v.publicationid as v_publicationid, \r\n      v.sequencenumber as v_sequencenumber, \r\n      v.isrps as v_isrps, \r\n      v.aprvrtmpltdtlid as v_aprvrtmpltdtlid, \r\n      v.additionalinfo as v_additionalinfo \r\n    FROM \r\n      (\r\n        (\r\n          SELECT \r\n            arai.id, \r\n            ar.versionid, \r\n            arai.memberid, \r\n            ar.aprvrtmpltdtlid, \r\n            arai.ordinal, \r\n            arai.approverstep, \r\n            arai.claimedfrom, \r\n            ar.id AS aprvrruleid, \r\n            arai.displaystatus, \r\n            m.fullname \r\n          FROM \r\n            aprvrruleactnitm arai, \r\n            aprvrrule ar, \r\n            member m \r\n          WHERE \r\n            arai.aprvrruleid = ar.id \r\n            AND ar.active = 1 \r\n            and m.id = memberid \r\n            and ");
            // The outer filter keeps only the document in the publication's default format. This
            // leaves at most one document row per action item.
            query.append("memberid").append(" = ?\r\n        ) a \r\n        LEFT OUTER JOIN (\r\n          SELECT \r\n            doc.filesize, \r\n            doc.versionid, \r\n            doc.id as document_id, \r\n            doc.formatid as doc_format_id \r\n          FROM \r\n            document doc\r\n        ) docs ON docs.versionid = a.versionid \r\n        JOIN version v ON v.id = a.versionid \r\n        JOIN publication p ON p.id = v.publicationid \r\n        JOIN folder f ON p.folderid = f.id\r\n      )\r\n  ) m\r\nwhere m.document_id = ").append(DocumentDAO.SQLUtil.getDocumentByPublicationDefaultFormat("m.versionid"));

            // The sort clause is appended after the WHERE clause. It must therefore be a complete
            // ORDER BY fragment, or empty.
            query.append(" " + VersionDAO.getSortClause(sortCode));

            NewApproverDAO.logger.debug("ActionItems: query: " + query.toString() + " creating prepared statement"); // NON-NLS
            ps = new PreparedStatementLoggable(thisClass, conn, query.toString());
            NewApproverDAO.logger.debug("ActionItems: prepared statement created"); // NON-NLS

            NewApproverDAO.logger.debug("ActionItems: executing query for member id: " + executorId); // NON-NLS

            // The only placeholder is the memberid filter in the inner query. It is bound to
            // executorId, so the rows are the action items of that member.
            ps.setInt(1, executorId);
            final ResultSet rs = ps.executeQuery();
            NewApproverDAO.logger.debug("ActionItems: retrieved result set from the database: " + rs + " calling getActionItemsWithPubActionFromResultSetWithFolderId"); // NON-NLS
            // The helper receives the executor and the time flag. Any limit to the past 24 hours
            // is applied while the rows are turned into items, not in this SQL.
            actionItems.addAll(getActionItemsWithPubActionFromResultSetWithFolderId(conn, rs, executorId, limitResultsByTime));

            NewApproverDAO.logger.debug("ActionItems: returning actionItems, size: " + actionItems.size()); //NON-NLS
            return actionItems;
        } catch (final SQLException e) {
            NewApproverDAO.logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
            throw new NewApproverServiceException(e);
        } catch (NewApproverTransformException e) {
            logger.error("Error in getActionItemsByMemberIds", e); //NON-NLS
            throw new NewApproverServiceException(e);
        } catch (NewInvalidApproverConstantException e) {
            logger.error("Error in getActionItemsByMemberIds", e); //NON-NLS
            throw new NewApproverServiceException(e);
        } finally {
            NewApproverDAO.logger.debug("ActionItems: calling BaseDB.quietClose"); //NON-NLS
            BaseDB.quietClose(ps, null);
            NewApproverDAO.logger.debug("ActionItems: Exiting getActionItemsByMemberIds in " + (System.currentTimeMillis() - start) + "ms"); //NON-NLS
        }
    }


    /**
     * Runs the same query as getActionItemsByMemberIds, but returns only the action item ids, in
     * the order given by the sort clause. No items are built, so no transform errors can occur
     * here.
     */
    public List<Integer> getActionItemIdsByMemberIds(R2WConnection conn, int executorId, List<Integer> memberIds, int sortCode)
            throws NewApproverServiceException, ApproverItemInvalidException {
        long start = System.currentTimeMillis();
        logger.debug("ActionItems: Entered getActionItemIdsByMemberIds... parameters: conn: " + conn + " executorId: " + executorId + " memberIds: " + memberIds + " sortCode" + sortCode); // NON-NLS
        PreparedStatementLoggable ps = null;
        final List<Integer> actionItems = new ArrayList<Integer>();
        try {
            NewApproverDAO.logger.debug("ActionItems: building query"); // NON-NLS
            StringBuilder query = new StringBuilder(
                    "select \r\n  * \r\nfrom \r\n  (\r\n    SELECT \r\n      DISTINCT docs.doc_format_id, \r\n      docs.document_id, \r\n      v.title, \r\n      v.author, \r\n      v.createdate, \r\n      v.status, \r\n      a.fullname as pending_participant, \r\n      p.name as file_name, \r\n      v.description, \r\n      docs.filesize AS file_size, \r\n      v.subject, \r\n      f.path as folder_path, \r\n      f.id as folder_id, \r\n      a.* \r\n    FROM \r\n      (\r\n        (\r\n          SELECT \r\n            arai.id, \r\n            ar.versionid, \r\n            arai.memberid, \r\n            ar.aprvrtmpltdtlid, \r\n            arai.ordinal, \r\n            arai.approverstep, \r\n            arai.claimedfrom, \r\n            ar.id AS aprvrruleid, \r\n            arai.displaystatus, \r\n            m.fullname \r\n          FROM \r\n            aprvrruleactnitm arai, \r\n            aprvrrule ar, \r\n            member m \r\n          WHERE \r\n            arai.aprvrruleid = ar.id \r\n            AND ar.active = 1 \r\n            and m.id = memberid \r\n            and ");
            query.append("memberid").append(" = ?\r\n        ) a \r\n        LEFT OUTER JOIN (\r\n          SELECT \r\n            doc.filesize, \r\n            doc.versionid, \r\n            doc.id as document_id, \r\n            doc.formatid as doc_format_id \r\n          FROM \r\n            document doc\r\n        ) docs ON docs.versionid = a.versionid \r\n        JOIN version v ON v.id = a.versionid \r\n        JOIN publication p ON p.id = v.publicationid \r\n        JOIN folder f ON p.folderid = f.id\r\n      )\r\n  ) m\r\nwhere m.document_id = ").append(DocumentDAO.SQLUtil.getDocumentByPublicationDefaultFormat("m.versionid"));

            query.append(" " + VersionDAO.getSortClause(sortCode));

            NewApproverDAO.logger.debug("ActionItems: query: " + query.toString() + " creating prepared statement"); // NON-NLS
            ps = new PreparedStatementLoggable(thisClass, conn, query.toString());
            NewApproverDAO.logger.debug("ActionItems: prepared statement created"); // NON-NLS

            NewApproverDAO.logger.debug("ActionItems: executing query for member id: " + executorId); // NON-NLS

            // As in the full query, the single memberid placeholder is bound to executorId.
            ps.setInt(1, executorId);
            final ResultSet rs = ps.executeQuery();
            NewApproverDAO.logger.debug("ActionItems: retrieved result set from the database: " + rs + " calling getActionItemsWithPubActionFromResultSetWithFolderId"); // NON-NLS
            while (rs.next()) {
                // The id column is the action item id taken from the inner query, arai.id.
                actionItems.add(rs.getInt("id"));
            }
            NewApproverDAO.logger.debug("ActionItems: returning actionItems, size: " + actionItems.size()); //NON-NLS
            return actionItems;
        } catch (final SQLException e) {
            NewApproverDAO.logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
            throw new NewApproverServiceException(e);
        } finally {
            NewApproverDAO.logger.debug("ActionItems: calling BaseDB.quietClose"); //NON-NLS
            BaseDB.quietClose(ps, null);
            NewApproverDAO.logger.debug("ActionItems: Exiting getActionItemIdsByMemberIds in " + (System.currentTimeMillis() - start) + "ms"); //NON-NLS
        }
    }


    /**
     * Return the valid action items for the supplied version.
     *
     * @param conn
     *            The database connection.
     * @param versionId
     *            The version to return the action item(s) for.
     * @param executorId
     *            The executing user member id.
     * @return The action item(s)
     * @throws NewApproverServiceException
     *             Thrown if operation fails.
     * @throws ApproverItemInvalidException
     */
    public List<NewApproverActionItemBO> getActionItemsByVersion(R2WConnection conn, int versionId, int executorId) throws NewApproverServiceException,
            ApproverItemInvalidException {
        long start = System.currentTimeMillis();
        NewApproverDAO.logger.debug("ActionItems: Entered getActionItemsByVersion... parameters: conn: " + conn + " versionId: " + versionId + " executorId: " + executorId);
        PreparedStatementLoggable ps = null;
        final List<NewApproverActionItemBO> actionItems = new ArrayList<NewApproverActionItemBO>();

        try {
            // This logs the same SQL text that is prepared next. The two strings must be kept in
            // sync by hand.
            NewApproverDAO.logger.debug("ActionItems: preparing statement: select arai.id, ar.versionid, arai.memberid, ar.aprvrtmpltdtlid,  arai.ordinal, arai.approverstep, arai.claimedfrom, ar.id as aprvrruleid, arai.displaystatus, arai.createdate  "
                    + " from aprvrruleactnitm arai, aprvrrule ar "
                    + " where arai.aprvrruleid = ar.id "
                    + " and ar.active = 1 and ar.versionid = ? order by arai.id asc, arai.ordinal asc, arai.memberid asc ");
            ps = new PreparedStatementLoggable(thisClass, conn, "select arai.id, ar.versionid, arai.memberid, ar.aprvrtmpltdtlid,  arai.ordinal, arai.approverstep, arai.claimedfrom, ar.id as aprvrruleid, arai.displaystatus, arai.createdate  "
                    + " from aprvrruleactnitm arai, aprvrrule ar "
                    + " where arai.aprvrruleid = ar.id "
                    + " and ar.active = 1 and ar.versionid = ? order by arai.id asc, arai.ordinal asc, arai.memberid asc "); // NON-NLS
            NewApproverDAO.logger.debug("ActionItems: got prepared statement");

            ps.setInt(1, versionId);
            NewApproverDAO.logger.debug("ActionItems: Executing query");
            final ResultSet rs = ps.executeQuery();
            NewApproverDAO.logger.debug("ActionItems: done executing query");
            NewApproverDAO.logger.debug("ActionItems: calling getActionItemsWithPubActionFromResultSet...");
            // The executor id is passed on so the helper can judge each item for the viewing user.
            final List<NewApproverActionItemBO> actionItemsTemp = this.getActionItemsWithPubActionFromResultSet(conn, rs, executorId);
            NewApproverDAO.logger.debug("ActionItems: done call to getActionItemsWithPubActionFromResultSet...");
            // Generate the custom status code
            for (NewApproverActionItemBO actionItem : actionItemsTemp) {
                int aprvrruleId = actionItem.getApproverRuleId();
                NewApproverDAO.logger.debug("ActionItems: calling getCustomStatusCode...");
                // Each item costs one extra query here. The value is the customstatus of the
                // highest history id for that rule.
                int customStatusCode = getCustomStatusCode(conn, aprvrruleId);
                NewApproverDAO.logger.debug("ActionItems: done calling getCustomStatusCode");
                actionItem.setCustomStatusCode(customStatusCode);
                actionItems.add(actionItem);
            }
            NewApproverDAO.logger.debug("ActionItems: Exiting getActionItemsByVersion... result: " + actionItems);
            return actionItems;
        } catch (final SQLException e) {
            NewApproverDAO.logger.error("Error in getActionItemsByVersion" + ExceptionUtil.getSQLExceptionInfo(e), e);
            throw new NewApproverServiceException(e);
        } catch (NewApproverTransformException e) {
            logger.error("Error in getActionItemsByVersion", e);
            throw new NewApproverServiceException(e);
        } catch (NewInvalidApproverConstantException e) {
            logger.error("Error in getActionItemsByVersion", e);
            throw new NewApproverServiceException(e);
        } finally {
            // Closing the statement also closes the result set, which was never closed explicitly.
            BaseDB.quietClose(ps, null);
            NewApproverDAO.logger.debug("ActionItems: Exiting getActionItemsByVersion in finally in: " + (System.currentTimeMillis() - start) + "ms");
        }
    }

    /**
     * Return the first valid action item for the supplied version and members.
     *
     * @param conn       The database connection.
     * @param versionId  The version to return the action item for.
     * @param memberIds  The members to return the action item for
     * @param executorId The executing user member id.
     * @return The action item, or null if there is none
     * @throws NewApproverServiceException - Thrown if operation fails.
     * @throws ApproverItemInvalidException
     */
    public NewApproverActionItemBO getActionItemByVersionAndMember(R2WConnection conn, int versionId, List<Integer> memberIds, int executorId)
            throws NewApproverServiceException, ApproverItemInvalidException {
        PreparedStatementLoggable ps = null;
        try {
            // The member ids are joined with commas and written into the SQL text itself, not
            // bound as parameters. For example, [4, 7] becomes "4,7" inside "in( 4,7 )".
            String delimitedString = StringUtil.collectionToDelimitedString(memberIds, ","); // NON-NLS


            ps = new PreparedStatementLoggable(thisClass, conn, "select arai.id, ar.versionid, arai.memberid, ar.aprvrtmpltdtlid,  arai.ordinal, arai.approverstep, arai.claimedfrom, ar.id as aprvrruleid, arai.displaystatus, arai.createdate  " +
                    " from aprvrruleactnitm arai, aprvrrule ar " +
                    " where arai.aprvrruleid = ar.id " +
                    " and ar.versionid = ? and ar.active = 1 and memberid in( " + delimitedString + " )" +
                    "order by arai.id asc, arai.ordinal asc, arai.memberid asc "); // NON-NLS

            // The version id is the only bound parameter, because the member ids are already part
            // of the SQL text.
            ps.setInt(1, versionId);

            final ResultSet rs = ps.executeQuery();
            List<NewApproverActionItemBO> actionItems = getActionItemsWithPubActionFromResultSet(conn, rs, executorId);
            // A null list and an empty list both mean "no item".
            if (actionItems == null || actionItems.size() <= 0) {
                return null;
            }
            // The query orders by arai.id ascending, so this is the item with the lowest id.
            return actionItems.get(0);

        } catch (final SQLException e) {
            NewApproverDAO.logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
            throw new NewApproverServiceException(e);
        } catch (NewApproverTransformException e) {
            logger.error("Error in getActionItemByVersionAndMember", e);
            throw new NewApproverServiceException(e);
        } catch (NewInvalidApproverConstantException e) {
            logger.error("Error in getActionItemByVersionAndMember", e);
            throw new NewApproverServiceException(e);
        } finally {

            BaseDB.quietClose(ps, null);
        }
    }
}
