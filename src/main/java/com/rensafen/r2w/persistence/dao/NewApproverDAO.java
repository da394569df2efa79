/*
 * Stores and reads approval workflow data over JDBC: approver templates, the approver rule created
 * for a document version, the rule's members per ordinal, the open action items waiting on
 * members, and the history of actions taken. Each template edit adds a new dated detail row, and
 * templates are soft-deleted by setting status 5. Public methods take the caller's R2WConnection,
 * build one PreparedStatementLoggable per query and close only that statement without committing,
 * so transaction boundaries belong to the caller. Action item reads run one wide query and pass
 * the rows to grouping converters, which call the participant, delegate and forward lookups,
 * fillUpActionItem for the template's publication actions, and filterActionItemsByMembersOfGroup
 * for group rules. Most failures are logged and rethrown as NewApproverServiceException wrapping
 * the cause. The class keeps no instance state; the static logger and the SQL strings are shared
 * by every caller.
 */
package com.rensafen.r2w.persistence.dao;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.core.sql.PreparedStatementLoggable;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.NewApproverActionItemBO;
import com.rensafen.r2w.domain.bo.NewApproverHistoryItemBO;
import com.rensafen.r2w.domain.bo.NewApproverRuleBO;
import com.rensafen.r2w.domain.bo.NewApproverTemplateBO;
import com.rensafen.r2w.domain.bo.VersionBO;
import com.rensafen.r2w.domain.dbo.ApprovalActivityDBO;
import com.rensafen.r2w.domain.dbo.CatalogDBO;
import com.rensafen.r2w.domain.dbo.MemberDBO;
import com.rensafen.r2w.domain.dbo.NewApproverTemplateDBO;
import com.rensafen.r2w.domain.dto.NewApproverParticipantDTO;
import com.rensafen.r2w.domain.dto.NewApproverRuleMembersDTO;
import com.rensafen.r2w.domain.transformer.NewApproverTransformer;
import com.rensafen.r2w.infrastructure.exception.ExceptionUtil;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.service.ApproverItemInvalidException;
import com.rensafen.r2w.infrastructure.exception.service.MemberServiceException;
import com.rensafen.r2w.infrastructure.exception.service.NewApproverDuplicateNameException;
import com.rensafen.r2w.infrastructure.exception.service.NewApproverServiceException;
import com.rensafen.r2w.infrastructure.exception.service.NewApproverTransformException;
import com.rensafen.r2w.infrastructure.exception.service.NewInvalidApproverConstantException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.PerformanceThresholds;
import com.rensafen.r2w.service.NewApproverConstants;
import com.rensafen.r2w.service.VersionConstants;
import com.rensafen.r2w.util.StringUtil;
import com.rensafen.utility.RWUtil;
import com.rensafen.wachabe.common.SystemConstants;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewApproverDAO implements DAOColumnConstants
{
  /**
   * Class literal handed to each PreparedStatementLoggable and to the logger factory, so
   * statements and log lines are attributed to this DAO.
   */
  private static final Class<NewApproverDAO> thisClass = NewApproverDAO.class;
  /**
   * Shared static logger used by every method, the static ones included, for error reports and the
   * timed "ActionItems:" debug traces.
   */
  private static Logger logger = LoggerFactory.getRegisteredLogger( thisClass, "(C) Copyright 2014 Example Vendor Inc., Sampletown", "$Id$" );

  /**
   * Column list passed with the dialect to the inserts whose new id is read back through
   * BaseDB.getLastInsertedRecordId: new templates, new rules and new history rows.
   */
  private static String[] generatedColumns = new String[]{"id"};

	/**
	 * Insert-if-absent for dialects whose SELECT needs no FROM clause. Both placeholders take the
	 * same name; when a template with that name and a status other than 5 exists, the NOT EXISTS
	 * fails and no row is added. createApproverTemplate builds the same text inline.
	 */
	private static final String insertIntoApproverTemplateSS = 
		"INSERT INTO aprvrtmplt ( name ) select ?  where not exists (select id from aprvrtmplt where name = ? and status != 5)";
	
	/**
	 * The same insert with a FROM dual clause, for dialects that need a FROM;
	 * createApproverTemplate uses this form for every dialect other than H2 and SQL Server.
	 */
	private static final String insertIntoApproverTemplateO =
		"INSERT INTO aprvrtmplt ( name ) select ? from dual  where not exists (select id from aprvrtmplt where name = ? and status != 5)";
	
	/**
	 * Adds one detail row for a template. The detail text is bound as UTF-8 bytes, and createtime
	 * is not supplied, so its value comes from the table definition.
	 */
	private static final String insertIntoApproverTemplateDetails =
		"insert into aprvrtmpltdtl (aprvrtmpltid, tmpltdtl) values (?, ?)";
	

	/**
	 * Counts other templates with a status other than 5 that already use the name; the id != ?
	 * term lets a template keep its own name on update.
	 */
	private static final String isNameAlreadyUsed =
		"select count(id)from aprvrtmplt where name = ? and status != 5 and id != ?";
	
	/**
	 * Renames a template by id; it does not check the name, so the duplicate check has to run
	 * first.
	 */
	private static final String updateApproverTemplateName =
		"update aprvrtmplt set name = ? where id = ?";
	
	/**
	 * Looks up a template id by exact name, whatever its status, so soft-deleted templates also
	 * match.
	 */
	private static final String getApproverTemplateIdByName =
		"select id from aprvrtmplt where name = ?";
	
	
	/**
	 * Detaches one template from every folder that uses it.
	 */
	private static final String deleteApproverTemplateFromAllFolders =
		"update folder set aprvrtmpltid = null where aprvrtmpltid = ?";
	
	/**
	 * Detaches one template from every publication profile that uses it.
	 */
	private static final String deleteApproverTemplateFromAllPubProfiles =
		"update pubprofile set aprvrtmpltid = null where aprvrtmpltid = ?";
	
	/**
	 * Clears the detail link of every version that points at any detail row of the template.
	 */
	private static final String deleteApproverTemplateFromAllVersions =
		"update version set aprvrtmpltdtlid = null where aprvrtmpltdtlid in (select id from aprvrtmpltdtl where aprvrtmpltid = ?)";
	
	/**
	 * Deletes every rule built from any detail of the template; its child rows must be removed
	 * first, because their subqueries find them through these rules.
	 */
	private static final String deleteApproverTemplateFromApproverRule =
		"delete from aprvrrule where aprvrtmpltdtlid in (select id from aprvrtmpltdtl where aprvrtmpltid = ?)";
	
	/**
	 * Deletes the open action items of all rules built from the template's details.
	 */
	private static final String deleteApproverTemplateFromApproverRuleActionItems =
		" delete from aprvrruleactnitm where aprvrruleid in  (select id from aprvrrule where aprvrtmpltdtlid in (select id from aprvrtmpltdtl where aprvrtmpltid = ?))";
	
	/**
	 * Deletes the member rows of all rules built from the template's details.
	 */
	private static final String deleteApproverTemplateFromApproverRuleMember =
		"delete from aprvrrulemmbr where aprvrruleid in  (select id from aprvrrule where aprvrtmpltdtlid in (select id from aprvrtmpltdtl where aprvrtmpltid = ?))";

	/**
	 * Deletes the history rows of all rules built from the template's details.
	 */
	private static final String deleteApproverTemplateFromApproverRuleHistory =
		"delete from aprvrrulehstry where aprvrruleid in  (select id from aprvrrule where aprvrtmpltdtlid in (select id from aprvrtmpltdtl where aprvrtmpltid = ?))";
	
	/**
	 * Soft delete: status 5 is the value that the name checks and the template listings exclude,
	 * while the rows themselves stay.
	 */
	private static final String deleteApproverTemplateById =
		"update aprvrtmplt set status = 5 where id = ?";

  /**
   * Hard delete of a single template row, used by deleteTemporaryTemplateById; detail rows are not
   * touched.
   */
  private static final String DELETE_TEMP_TEMPLATE =
    "delete from aprvrtmplt where id=?";

	/**
	 * Open-ended: the caller appends a comma-joined id list and ")" to close the IN clause.
	 */
	private static final String deleteApproverTemplatesFromAllFolders =
		"update folder set aprvrtmpltid = null where aprvrtmpltid in (";
	
	/**
	 * Open-ended IN prefix for clearing several templates from publication profiles.
	 */
	private static final String deleteApproverTemplatesFromAllPubProfiles =
		"update pubprofile set aprvrtmpltid = null where aprvrtmpltid in (";
	
	/**
	 * Open-ended; needs the id list followed by two closing parentheses, one for the IN and one
	 * for the subquery.
	 */
	private static final String deleteApproverTemplatesFromAllVersions =
		"update version set aprvrtmpltdtlid = null where  aprvrtmpltdtlid in (select id from aprvrtmpltdtl where aprvrtmpltid in (";
	
	/**
	 * Open-ended; like the version form, it takes the id list plus "))".
	 */
	private static final String deleteApproverTemplatesFromApproverRule =
		"delete from aprvrrule where  aprvrtmpltdtlid in (select id from aprvrtmpltdtl where aprvrtmpltid in (";

	/**
	 * Open-ended; the nested subqueries need the id list followed by three closing parentheses.
	 */
	private static final String deleteApproverTemplatesFromApproverRuleActionItems =
		" delete from aprvrruleactnitm where aprvrruleid in  (select id from aprvrrule where aprvrtmpltdtlid in (select id from aprvrtmpltdtl where aprvrtmpltid in ( ";
	
	/**
	 * Open-ended member-row delete for several templates; closes with ")))" after the ids.
	 */
	private static final String deleteApproverTemplatesFromApproverRuleMember =
		"delete from aprvrrulemmbr where aprvrruleid in  (select id from aprvrrule where aprvrtmpltdtlid in (select id from aprvrtmpltdtl where aprvrtmpltid in ( ";

	/**
	 * Open-ended history delete for several templates; closes with ")))" after the ids.
	 */
	private static final String deleteApproverTemplatesFromApproverRuleHistory =
		"delete from aprvrrulehstry where aprvrruleid in  (select id from aprvrrule where aprvrtmpltdtlid in (select id from aprvrtmpltdtl where aprvrtmpltid in ( ";

	/**
	 * Open-ended soft delete for several templates; the caller appends the ids and ")".
	 */
	private static final String deleteApproverTemplatesById =
		"update aprvrtmplt set status = 5 where id in ( ";


  /**
   * One row per detail of the template, newest first, so the first row is the latest edit.
   */
  private static final String getApproverTemplateWithDetailsByTemplateId = 
    "select at.id as id, at.name as name, atd.createtime as createtime, atd.tmpltdtl as tmpltdtl from aprvrtmplt at, aprvrtmpltdtl atd where atd.aprvrtmpltid = at.id  and at.id = ? order by atd.createtime desc";

  /**
   * Reads the template as recorded in one detail row, so a rule or action item built on an older
   * edit sees that edit's text.
   */
  private static final String getApproverTemplateWithDetailsByDetailsId = 
    "select at.id as id, at.name as name, atd.createtime as createtime, atd.tmpltdtl as tmpltdtl from aprvrtmplt at, aprvrtmpltdtl atd where atd.aprvrtmpltid = at.id and atd.id = ?";
	
	/**
	 * Detaches the template from one folder by folder id.
	 */
	private static final String deattachApproverTemplateFromFolder =
		"update folder set aprvrtmpltid = null where id = ?";
	
	/**
	 * Detaches the template from one publication profile by profile id.
	 */
	private static final String deattachApproverTemplateFromPubProfile =
		"update pubprofile set aprvrtmpltid = NULL where id = ?";
	
	/**
	 * Reads a folder's template id; a NULL column is read as 0 by getInt, and a missing folder
	 * gives no row.
	 */
	private static final String getApproverTemplateIdForFolder =
		"select aprvrtmpltid from folder where id = ?";
	
	/**
	 * Follows a version's detail id to its template; the inner join returns no row when the
	 * version has no detail linked.
	 */
	private static final String getApproverTemplateIdForVersion =
		"select atd.aprvrtmpltid as aprvrtmpltid from version v, aprvrtmpltdtl atd  where v.aprvrtmpltdtlid = atd.id and v.id = ?";
		
	/**
	 * Sets or replaces a folder's template; the first parameter is the template id, the second the
	 * folder id.
	 */
	private static final String attachApproverTemplateToFolder =
		"update folder set aprvrtmpltid = ? where id = ?";
	
	/**
	 * Sets or replaces a publication profile's template.
	 */
	private static final String attachApproverTemplateToPubProfile =
		"update pubprofile set aprvrtmpltid = ? where id = ?";
	
	/**
	 * Reads a publication profile's template id, with the same NULL and missing-row cases as the
	 * folder query.
	 */
	private static final String getApproverTemplateIdForPubProfile =
		"select aprvrtmpltid from pubprofile where id = ?";
	
	/**
	 * Stores a template detail id on a version, which fixes the version to that edit of the
	 * template.
	 */
	private static final String updateVersionWithApproverTemplateDetailId =
		"update version set aprvrtmpltdtlid = ? where id = ? ";
	
	
	/**
	 * Detail ids of a template, newest first; callers read only the first row.
	 */
	private static final String getLatestApproverTemplateDetailId =
		"select id from aprvrtmpltdtl where aprvrtmpltid = ? order by createtime desc";	
	
	/**
	 * Deletes the action items of every rule of the version; the EXISTS subquery does not filter
	 * on active, so inactive rules are included.
	 */
	private static final String deleteApproverActionItemByVersionId =
		" delete from aprvrruleactnitm  where exists ( select * from aprvrrule where aprvrruleactnitm.aprvrruleid = aprvrrule.id and aprvrrule.versionid = ? )";
	
	/**
	 * Deletes the history rows of every rule of the version, active or not.
	 */
	private static final String deleteApproverRuleHistoryByVersionId =
		" delete from aprvrrulehstry  where exists ( select * from aprvrrule where aprvrrulehstry.aprvrruleid = aprvrrule.id and aprvrrule.versionid = ? )";

	/**
	 * Deletes the member rows of every rule of the version, active or not.
	 */
	private static final String deleteApproverRuleMemberByVersionId =
		" delete from aprvrrulemmbr  where exists ( select * from aprvrrule where aprvrrulemmbr.aprvrruleid = aprvrrule.id and aprvrrule.versionid = ? )";

	/**
	 * Deactivates the version's rules without deleting them, so the queries filtering on active =
	 * 1 stop seeing them.
	 */
	private static final String updateApproverRuleStatusToInactiveByVersionId =
		" update aprvrrule set active = 0 where versionid = ? ";
	
	/**
	 * Counts the version's active rules; deleteExistingApproverArtifactsByVersionId returns early
	 * when this is 0.
	 */
	private static final String getApproverRuleCountByVersionId =
		"select count(*) as aprvrcount from aprvrrule where versionid = ? and active = 1";
	
	/**
	 * Each template whose status is not 5, paired with the detail that has the newest createtime,
	 * ordered by name.
	 */
	private static final String getAllApproverTemplatesWithDetails =
		"select at.id as id, at.name as name, atd.createtime as createtime, atd.tmpltdtl as tmpltdtl from aprvrtmplt at, aprvrtmpltdtl atd where at.id = atd.aprvrtmpltid and createtime = (select MAX(createtime) from aprvrtmpltdtl atd where at.id = atd.aprvrtmpltid) and at.status != 5 order by name asc";
	
  /**
   * Ids of the templates whose status is not 5 that have a newest detail row;
   * getAllApproverTemplateIds appends a sort clause to it.
   */
  private static final String getAllApproverTemplateIds =
    "Select aprvrtmpltid as approvertemplateid from aprvrtmplt at, aprvrtmpltdtl atd  where at.id = atd.aprvrtmpltid and atd.createtime = (select MAX(createtime)  from aprvrtmpltdtl where aprvrtmpltdtl.aprvrtmpltid = at.id) and at.status != 5 ";

	/**
	 * Moves every rule, active or not, from one version id to another; the new id is the first
	 * parameter.
	 */
	private static final String updateApproverRuleVersionId =
		"update aprvrrule set versionid = ? where versionid = ?";

	/**
	 * Creates a rule for a version and template detail; status and actualstatus are set separately
	 * so they can later diverge.
	 */
	private static final String insertIntoApproverRule =
		"insert into aprvrrule(versionid, aprvrtmpltdtlid, status, actualstatus) values (?,?,?,?)";

	/**
	 * One member row per participant, holding its ordinal, the all-members flag as 0 or 1, and the
	 * minimum count of group members who must act.
	 */
	private static final String insertIntoApproverRuleParticipant= 
		"insert into aprvrrulemmbr(aprvrruleid, memberid, ordinal, allmembersofgroup, minmembersofgroup) values (?,?,?,?,?)";

	/**
	 * One open action item: the holder, its ordinal, approver step and display status.
	 */
	private static final String insertIntoApproverActionItem =
		"insert into aprvrruleactnitm(aprvrruleid, memberid, ordinal, approverstep, displaystatus) values (?,?,?,?,?)";

	/**
	 * Counts the templates whose status is not 5.
	 */
	private static final String getCountOfApproverTemplates =
		"select count(*) as count from aprvrtmplt where status != 5"; 


	/**
	 * The version's active rule; getApproverRuleDetailsFromResultSet reads only the first row.
	 */
	private static final String getApproverRuleByVersionId =
		"select id, versionid, aprvrtmpltdtlid, status, createdate from aprvrrule where active = 1 and versionid = ?";

	/**
	 * Rule, history and detail columns for the version's active rule, newest history first.
	 */
	private static final String getApproverRuleHistoryByVersionId =
		"select ar.id as aprvrruleid,  ar.versionid as versionid, ar.aprvrtmpltdtlid as aprvrtmpltdtlid, arh.id as aprvrruledtlid,  arh.memberid as memberid, arh.action as action, arh.status as status,  arh.pubaction as pubaction, arh.customstatus as customstatus, arh.comments as comments,  arh.folderid as folderid, arh.ccmemberids as ccmemberids, arh.ccemails as ccemails,  arh.createdate as createdate, arh.ordinal as ordinal,  arh.approverstep as approverstep,  atd.aprvrtmpltid as aprvrtmpltid, arh.pubactionoverwrite as pubactionoverwrite from aprvrrule ar , aprvrrulehstry arh, aprvrtmpltdtl atd   where ar.id = arh.id and ar.aprvrtmpltdtlid = atd.id and versionid = ? and ar.active = 1 order by arh.createdate desc ";
	
	/**
	 * One rule by id, with no filter on active.
	 */
	private static final String getApproverRuleById =
		"select id, versionid, aprvrtmpltdtlid, status, createdate from aprvrrule where id = ?";

	/**
	 * Rule, history and detail columns for one rule id, newest history first.
	 */
	private static final String getApproverRuleHistoryById =
		"select ar.id as aprvrruleid,  ar.versionid as versionid, ar.aprvrtmpltdtlid as aprvrtmpltdtlid, arh.id as aprvrruledtlid,  arh.memberid as memberid, arh.action as action, arh.status as status,  arh.pubaction as pubaction, arh.customstatus as customstatus, arh.comments as comments,  arh.folderid as folderid, arh.ccmemberids as ccmemberids, arh.ccemails as ccemails, arh.createdate as createdate, arh.ordinal as ordinal,  arh.approverstep as approverstep,  atd.aprvrtmpltid as aprvrtmpltid, arh.pubactionoverwrite as pubactionoverwrite from aprvrrule ar , aprvrrulehstry arh, aprvrtmpltdtl atd   where ar.id = arh.id and ar.aprvrtmpltdtlid = atd.id and aprvrruleid = ? order by arh.createdate desc ";

	/**
	 * Common select over action items and their rules; each suffix below starts with " and " so it
	 * can be appended directly.
	 */
	private static final String getAllActionItemsSelectClause =
		"select arai.id, ar.versionid, arai.memberid, ar.aprvrtmpltdtlid,  arai.ordinal, arai.approverstep, arai.claimedfrom, ar.id as aprvrruleid, arai.displaystatus, arai.createdate   from aprvrruleactnitm arai, aprvrrule ar  where arai.aprvrruleid = ar.id ";

	/**
	 * Open-ended: the caller appends the member id list and ")".
	 */
	private static final String getActionItemsByMemberIds = getAllActionItemsSelectClause + 
	" and ar.active = 1 and memberid in (";
	
	
	/**
	 * Open action items of the version's active rule.
	 */
	private static final String getActionItemsByVersion = 
    getAllActionItemsSelectClause + " and ar.active = 1 and ar.versionid = ? ";
	
	/**
	 * Open-ended: the version goes in the only placeholder, and member ids are appended after
	 * "in(".
	 */
	private static final String getActionItemsByVersionAndMember = 
    getAllActionItemsSelectClause + " and ar.versionid = ? and ar.active = 1 and memberid in( ";

	/**
	 * The customstatus of history rows of a rule, highest id first; getCustomStatusCode reads only
	 * the first row.
	 */
	private static final String getCustomStatusCode = 
    "select customstatus from aprvrrulehstry where aprvrruleid = ? order by id desc";
	
	/**
	 * Every open action item of every active rule.
	 */
	private static final String getAllActionItems =
    getAllActionItemsSelectClause + " and ar.active = 1  "; 
	
	/**
	 * Ordering that keeps the rows of one rule and ordinal next to each other, which the grouping
	 * converters depend on.
	 */
	private static final String actionItemsOrderClause = 
    "order by arai.id asc, arai.ordinal asc, arai.memberid asc ";

	/**
	 * One action item by id, joined to its rule.
	 */
	private static final String getActionItemById =
    getAllActionItemsSelectClause + " and arai.id = ?";

	/**
	 * The member rows of one rule; getApproverRuleMembers groups them by ordinal.
	 */
	private static final String getApproverRuleMembers = 
    " select id, aprvrruleid, memberid, ordinal from aprvrrulemmbr where aprvrruleid = ?";

	/**
	 * Deletes the action items of all rules of a version, using a DELETE that names its target
	 * alias and joins the rule table.
	 */
	private static final String removeAllActionItemsForVersion = 
		"delete arai from aprvrruleactnitm arai, aprvrrule ar where ar.id = arai.aprvrruleid and ar.versionid = ?";

	/**
	 * Deletes every open action item of one rule; history and member rows are kept.
	 */
	private static final String removeAllActionItemsForApproverRuleId = 
    " delete from aprvrruleactnitm where aprvrruleid = ? ";
	
	/**
	 * Deletes a member's item on a rule together with items linked to the member through history
	 * rows of a given ordinal, action and recipient; it takes ten parameters.
	 */
	private static final String removeActionItemForApproverRuleIdAndMemberId = 
		 " delete from aprvrruleactnitm where aprvrruleid = ? and ( memberid = ?  or memberid in (select memberid from aprvrrulehstry where aprvrruleid = ? and ordinal = ? and action = ? and actionrecipient = ? )  or memberid in (select actionrecipient from aprvrrulehstry where aprvrruleid = ? and ordinal = ? and action = ? and memberid = ?))";
	
	/**
	 * Highest approver step recorded for a rule; MAX over no rows yields NULL, which getInt reads
	 * as 0.
	 */
	private static final String getApproverStep =
		"select max(approverstep) as approverstep from aprvrrulehstry where aprvrruleid = ? ";

	/**
	 * Highest approver step recorded by one member on a rule.
	 */
	private static final String getApproverStepByUser =
		"select max(approverstep) as approverstep from aprvrrulehstry where aprvrruleid = ? and memberid = ?";

	/**
	 * Fourteen columns in the order bound by addActionItemToApproverHistory; pubaction and
	 * folderid hold -1 for non-terminating actions.
	 */
	private static final String addActionItemToApproverHistory =
		"insert into aprvrrulehstry  (aprvrruleid, memberid, action, actionrecipient, status, pubaction, customstatus, comments, folderid, ccmemberids, ccemails, ordinal, approverstep, pubactionoverwrite)  values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

	/**
	 * Sets status and actualstatus on every rule of the version, active or not.
	 */
	private static final String updateStatusForApproverRule = 
    "update aprvrrule set status = ?, actualstatus = ? where versionid = ? ";

	/**
	 * The newest FORWARD-type history row whose recipient is the given member; the action id is
	 * bound as the third parameter.
	 */
	private static final String getLastProcessedActionItemByApproverRuleIdAndForwardeeId = 
		 "select id, memberid, action, status, pubaction, customstatus,  comments, folderid, ccmemberids, ccemails, createdate, ordinal, approverstep, actionrecipient, pubactionoverwrite from aprvrrulehstry  where aprvrruleid = ? and actionrecipient = ? and action = ? order by createdate desc";

	/**
	 * The newest history row of a rule regardless of action.
	 */
	private static final String getLastProcessedActionItemByApproverRuleId= 
		 "select id, memberid, action, status, pubaction, customstatus,  comments, folderid, ccmemberids, ccemails, createdate, ordinal, approverstep, actionrecipient, pubactionoverwrite from aprvrrulehstry  where aprvrruleid = ? order by createdate desc";

	/**
	 * The newest history row of a rule at one ordinal.
	 */
	private static final String getActionItemByApproverRuleIdAndOrdinal= 
		 "select id, memberid, action, status, pubaction, customstatus,  comments, folderid, ccmemberids, ccemails, createdate, ordinal, approverstep, actionrecipient, pubactionoverwrite from aprvrrulehstry where aprvrruleid = ? and ordinal = ?  order by createdate desc";

  /**
   * Newest detail id of a template; linkApproverTemplateToVersion reads only its first row.
   */
  private static final String ATTACH_APPROVER_TEMPLATE_TO_VERSION_QUERY = 
    "select id from aprvrtmpltdtl where aprvrtmpltid = ? order by createtime desc ";

  /**
   * Points the version at the chosen detail id.
   */
  private static final String ATTACH_APPROVER_TEMPLATE_TO_VERSION_UPDATE = 
      "update version set aprvrtmpltdtlid = ? where id = ?";

  /**
   * Reads the detail id stored on a version.
   */
  private static final String getApproverTemplateDetailIdForVersion = 
      "select aprvrtmpltdtlid from version where id = ?";

  /**
   * Removes the version's detail link.
   */
  private static final String deLinkApproverTemplateFromVersion = 
      "update version set aprvrtmpltdtlid = null where id = ? ";

	/**
	 * Hands all open items of a rule to one member; the old holder is saved in claimedfrom. Both
	 * column references on the right read the values from before the update.
	 */
	private static final String doAutoClaim = 
    "update aprvrruleactnitm set claimedfrom = memberid, memberid = ? where aprvrruleid = ? ";

	/**
	 * Same statement as doAutoClaim.
	 */
	private static final String resetAutoClaim = 
    "update aprvrruleactnitm set claimedfrom = memberid, memberid = ? where aprvrruleid = ? ";

	/**
	 * Undoes a claim: memberid is restored from claimedfrom and claimedfrom is reset to 0.
	 */
	private static final String removeAutoClaim =
    "update aprvrruleactnitm set memberid = claimedfrom, claimedfrom = 0 where aprvrruleid = ? ";

	/**
	 * Members who took a given action at one ordinal of a rule.
	 */
	private static final String getAllPreviouslyApprovedParticipantsForApproverRuleOrdinal = 
		"select memberid from aprvrrulehstry where  action = ? and ordinal = ? and aprvrruleid = ? ";

	/**
	 * Counts history rows of the version's active rules.
	 */
	private static final String hasApproverHistory = 
    "select count(*) as count from aprvrrulehstry arh, aprvrrule ar where ar.id = arh.aprvrruleid and ar.active = 1 and ar.versionid = ? ";
	
	/**
	 * Full history of all rules of a version, active or not, oldest first, with id breaking ties.
	 */
	private static final String getApproverHistory = 
		"select arh.id,aprvrruleid,memberid,action,arh.status, pubaction,customstatus,comments,folderid,ccmemberids,ccemails,arh.createdate,ordinal,approverstep,actionrecipient, aprvrtmpltdtlid, arh.pubactionoverwrite as pubactionoverwrite   from aprvrrulehstry arh, aprvrrule ar  where ar.id = arh.aprvrruleid and ar.versionid = ?  order by arh.createdate asc, arh.id asc";
	
	/**
	 * Ordinal and recipient of each delegation recorded on a rule.
	 */
	private static final String getDelegateFromHistory =
		"select ordinal,actionrecipient from aprvrrulehstry where action = ? and aprvrruleid = ?";
	
	/**
	 * Removes one member's item at a given ordinal of a rule.
	 */
	private static final String removeUserForApproverRuleFromActionItems = "delete from aprvrruleactnitm where memberid = ? and aprvrruleid = ? and ordinal = ? ";
	

	/**
	 * Counts the open items of a rule.
	 */
	private static final String doesActionItemExistForApproverRule = "select count(*) from aprvrruleactnitm where aprvrruleid = ?";
	
	/**
	 * The member's global delegate preference; the value column holds the delegatee's member id.
	 */
	private static final String getApproverDelegateeForUser = "select value from preference where memberid = ? and name = 'r2w.global.delegate'";
	
	/**
	 * Reverse lookup: members whose global delegate preference names the given id.
	 */
	private static final String getApproverDelegatorForDelegatee = "select memberid from preference where value = ? and name = 'r2w.global.delegate'";
	
	/**
	 * Other holders at the same ordinal of a rule, leaving out the given member.
	 */
	private static final String getDelegateeOrDelegatorIdForCurrentActionItem = 
			"select memberid from aprvrruleactnitm where aprvrruleid = ? and ordinal = ? and memberid != ?";
	
	/**
	 * Forward history rows to a member at the rule's highest approver step; the rule id is bound
	 * twice, once for the outer query and once for the MAX subquery.
	 */
	private static final String isForwardedRecipient = 
			"select * from aprvrrulehstry where  aprvrruleid = ? and actionrecipient = ? and action = ?  and approverstep = (select MAX(approverstep) from aprvrrulehstry where aprvrruleid = ?)";

	/**
	 * Sets the display status of one action item.
	 */
	private static final String updateActionItemDisplayStatus = 
		"update aprvrruleactnitm set displaystatus = ? where id = ? ";
	/**
	 * Moves every item of a rule from one display status to another;
	 * updateActionItemDisplayStatusToReleaseHold uses it to turn HOLD into PENDING.
	 */
	private static final String updateActionItemDisplayStatusByMemberIdAndApvrruleid = 
			"update aprvrruleactnitm set displaystatus = ? where displaystatus = ? and aprvrruleid = ? ";
	
	/**
	 * Highest member ordinal minus highest open item ordinal for one rule; see
	 * getNumberOfApprovalStepsLeft.
	 */
	private static final String getNumberOfApprovalStepsLeft = 
	"select  MAX(am.ordinal) - MAX(ai.ordinal) from aprvrruleactnitm ai, aprvrrulemmbr am where ai.aprvrruleid = am.aprvrruleid and am.aprvrruleid = ?";
	
  /**
   * The template and detail that a rule was created from, found through the rule's
   * aprvrtmpltdtlid.
   */
  private static final String getApproverTemplateWithDetailsByApproverRuleId = 
		"select at.id as id, at.name as name, atd.createtime as createtime, atd.tmpltdtl as tmpltdtl from aprvrtmplt at, aprvrtmpltdtl atd where atd.aprvrtmpltid = at.id and atd.id = (select aprvrtmpltdtlid from aprvrrule where id = ?)";

	// The first parameter is a document id; its current version is looked up
	private static final String isVersionPendingByDocumentId =
		"select COUNT(*) as pendingcount from aprvrrule  where versionid = (select versionid from document where id = ?)  and status = ? and active = 1";
	
	/**
	 * Counts the version's active rules that have the given status.
	 */
	private static final String isVersionPending =
		"select COUNT(*) as pendingcount from aprvrrule where  versionid = ? and status = ? and active = 1";
	
	/**
	 * Counts open items on any rule of the version, active or not.
	 */
	private static final String isVersionInApprovalFlow =
		"select COUNT(*) as pendingcount from aprvrrule ar, aprvrruleactnitm arai where  ar.versionid = ? and ar.id = arai.aprvrruleid";
	
	
	/**
	 * Counts the active rules with the given status among all versions published into the folder.
	 */
	private static final String doesFolderHavePendingActionItems =
		"select COUNT(id) as pendingcount from aprvrrule  where status = ? and active = 1 and versionid in  (select v.id from version v, publication p, folder f where v.publicationid = p.id and  p.folderid = f.id and f.id = ?)";
	
	/**
	 * Marks a history row's publication action with the given value and sets its folder to -1.
	 */
	private static final String updateApproverHistoryItemFailedPubAction = 
		"update aprvrrulehstry set pubaction = ?, folderid = -1 where id = ?";
	
  /**
   * Template id of the folder that the version's publication lives in.
   */
  private static final String getFolderApproverTemplateIdFromVersion =
    "SELECT f.aprvrtmpltid from folder f, publication p, version v  where v.publicationid=p.id and p.folderid = f.id and v.id=?";
	
	/**
	 * Holders of the open items of a rule; duplicates appear when a member holds several items.
	 */
	private static final String getCurrentPendingParticipants = 
    "select memberid from aprvrruleactnitm where aprvrruleid = ?"; 
	
	/**
	 * A row exists when the member is listed on the rule at any ordinal.
	 */
	private static final String isThisMemberThePendingParticipantSQL =
    "select id from aprvrrulemmbr where aprvrruleid = ? and memberid = ?";
	
	/**
	 * The action of history rows at one step of a rule whose recipient is the member.
	 */
	private static final String getActionDelegateOrForwardForActionRecipientSQL =
    "select action from aprvrrulehstry where aprvrruleid = ? and approverstep = ? and actionrecipient = ?";
	
	/**
	 * Who forwarded to the member at a step; the FORWARD action id is bound as the fourth
	 * parameter.
	 */
	private static final String getPendingParticipantForForwardeeSQL = 
  "select memberid from aprvrrulehstry where aprvrruleid = ? and approverstep = ? and actionrecipient = ? and action = ?";
	
	/**
	 * Who delegated to the member at a step; the DELEGATE action id is bound as the fourth
	 * parameter.
	 */
	private static final String getDelegatorForDelegateeSQL = 
  "select memberid from aprvrrulehstry where aprvrruleid = ? and approverstep = ? and actionrecipient = ? and action = ?";
	
	/**
	 * To whom the member delegated at a step.
	 */
	private static final String getDelegateForDelegatorSQL = 
  "select actionrecipient from aprvrrulehstry where aprvrruleid = ? and approverstep = ? and memberid = ? and action = ?";
	
	/**
	 * The rule member sitting at the ordinal recorded in one history row; the subquery must yield
	 * at most one row.
	 */
	private static final String getActualParticipantForApproverStepSQL = 
    "select memberid from aprvrrulemmbr where aprvrruleid = ? and ordinal = (select ordinal from aprvrrulehstry where aprvrruleid = ? and actionrecipient = ? and approverstep = ? and action = ?)";
	
  /**
   * Another item at the same ordinal of the rule that is held by a different member.
   */
  private static final String doesACtionItemBelongToDelegatorSQL =
  "select id from aprvrruleactnitm where id != ? and aprvrruleid = ? and ordinal = ? and memberid != ? ";

  /**
   * History rows in which the member already acted at a step with a real recipient, meaning one
   * other than -1.
   */
  private static final String isActionAlredayDelegatedByCurrentUserSQL =
    "select id from aprvrrulehstry where aprvrruleid = ? and memberid = ? and approverstep = ? and action = ? and actionrecipient != -1";
    /**
     * Rule members whose ordinal matches an open item of the version; getActualParticipant takes
     * the first.
     */
    private static final String getActualParticipantSQL = "select distinct arm.memberid from aprvrrulemmbr arm, aprvrruleactnitm arai, aprvrrule ar where ar.id = arm.aprvrruleid and ar.id = arai.aprvrruleid and arm.aprvrruleid = arai.aprvrruleid and arm.ordinal = arai.ordinal and ar.versionid = ?";
    /**
     * As above, restricted to one action item id.
     */
    private static final String getActualParticipantSQL2 = "select distinct arm.memberid from aprvrrulemmbr arm, aprvrruleactnitm arai, aprvrrule ar where ar.id = arm.aprvrruleid and ar.id = arai.aprvrruleid and arm.aprvrruleid = arai.aprvrruleid and arm.ordinal = arai.ordinal and ar.versionid = ? and arai.id = ?";
    /**
     * The holder of one action item.
     */
    private static final String getActualParticipantSQL3 = "select memberid from  aprvrruleactnitm  where id = ?";
    /**
     * Distinct holders of open items of a version.
     */
    private static final String getPendingParticipantSQL = "select distinct arai.memberid from aprvrruleactnitm arai, aprvrrule ar where ar.id = arai.aprvrruleid  and ar.versionid = ?";
    /**
     * The holder of one action item of a version.
     */
    private static final String getPendingParticipant1SQL = "select distinct arai.memberid from aprvrruleactnitm arai, aprvrrule ar where ar.id = arai.aprvrruleid  and ar.versionid = ? and arai.id = ?";
    /**
     * Delegator and delegatee pairs whose history ordinal and step equal those of an open item of
     * the version.
     */
    private static final String getDelegatesForwardSQL = "select arh.memberid, arh.actionrecipient from aprvrrulehstry arh, aprvrruleactnitm arai, aprvrrule ar where arh.aprvrruleid = ar.id and ar.id = arai.aprvrruleid and arh.aprvrruleid = arai.aprvrruleid and arh.action = ? and ar.versionid = ? and arh.ordinal = arai.ordinal and arh.approverstep = arai.approverstep";
    /**
     * As above, restricted to one action item id.
     */
    private static final String getDelegatesForwardSQL1 = "select arh.memberid, arh.actionrecipient from aprvrrulehstry arh, aprvrruleactnitm arai, aprvrrule ar where arh.aprvrruleid = ar.id and ar.id = arai.aprvrruleid and arh.aprvrruleid = arai.aprvrruleid and arh.aprvrruleid = ar.id and arh.action = ? and ar.versionid = ? and arai.id = ? and arh.ordinal = arai.ordinal and arh.approverstep = arai.approverstep";
    /**
     * Holders of all items of the same rule as the given action item.
     */
    private static final String isActionItemPendingOnMemberSQL = "select distinct memberid from aprvrruleactnitm where aprvrruleid = (select aprvrruleid from aprvrruleactnitm where id  = ? )";
    /**
     * Any DELEGATE history row naming the member as recipient at the ordinal; the action is bound
     * as the third parameter.
     */
    private static final String isDelegateRecipient = "select * from aprvrrulehstry where  aprvrruleid = ? and actionrecipient = ? and action = ?  and ordinal = ?";
    /**
     * Approval activity of all folders between two timestamps, restricted to documents with a job
     * id keyword; getApprovalActivity builds the same text and can add a folder filter.
     */
    private static final String getHistoryByDate = "SELECT ar.id arid, ar.status, m.id memberid, m.name membername, ah.createdate, ah.comments, p.id pid, v.id vid, f.id fid, f.path, kv.value jobid FROM aprvrrulehstry ah JOIN aprvrrule ar on ar.id = ah.aprvrruleid  JOIN version v on v.id = ar.versionid  JOIN document d on d.versionid = v.id LEFT OUTER JOIN documentkeyword dk on dk.documentid = d.id LEFT OUTER JOIN keywordvalue kv on kv.id = dk.keywordvalueid LEFT OUTER JOIN keywordname kn on kn.id = kv.keywordnameid JOIN publication p on p.id = v.publicationid JOIN folder f on f.id = p.folderid JOIN member m on m.id = ah.memberid WHERE ah.createdate >? and ah.createdate < ? and (kn.name ='rw.cps.jobid' or kn.name ='rw.jobid')";
    /**
     * Workflow rows whose lastchanged lies strictly between two timestamps for one folder, with
     * the member name aliased mname.
     */
    private static final String getHistoryByDateAndFolderId = "SELECT w.id AS workflowid, m.name as mname, * FROM workflow w, folder f, approverrule a, member m  WHERE w.appruleid = a.id AND a.folderid = f.id AND w.userid=m.id AND w.lastchanged > ? AND w.lastchanged < ? and f.id=?";
    /**
     * The all-members flag of a rule member at an ordinal; 1 means every member of the group has
     * to act.
     */
    private static final String getAllMembersOfGroupTakeAction = "select allmembersofgroup from aprvrrulemmbr where aprvrruleid = ? and memberid = ? and ordinal = ?";
    /**
     * The minimum number of group members that must act, for a rule member at an ordinal.
     */
    private static final String getMinimumMembersOfGroupToTakeAction = "select minmembersofgroup from aprvrrulemmbr where aprvrruleid = ? and memberid = ? and ordinal = ?";
    /**
     * Whether a member recorded the given action at an ordinal;
     * hasMemberOfGroupTakenActionInHistory binds ACCEPT.
     */
    private static final String hasMemberOfGroupTakenActionInHistory = "select id from aprvrrulehstry where aprvrruleid = ? and memberid = ? and ordinal = ? and action = ?";
    /**
     * Open item ids of a member on any rule of a version.
     */
    private static final String getActionItemIdForUserAndVersion = "select ai.id from aprvrruleactnitm ai, aprvrrule ar where ai.aprvrruleid = ar.id and ar.versionid = ? and ai.memberid = ?";
    /**
     * Counts the open items at an ordinal that are still waiting, leaving out delegation
     * recipients, members who delegated to the executor, and the executor; it takes eleven
     * parameters.
     */
    private static final String getCountActionItemPendingOnVersion = "select count(ai.id) from aprvrruleactnitm ai, aprvrrule ar where ai.aprvrruleid = ar.id   and ar.versionid = ? and ai.aprvrruleid = ? and ai.ordinal = ?  and ai.memberid not in( select actionrecipient from aprvrrulehstry where aprvrruleid = ? and ordinal = ? and  action = ? ) and ai.memberid not in( select memberid from aprvrrulehstry where aprvrruleid = ? and ordinal = ? and  action = ? and actionrecipient = ?)  and ai.memberid != ? ";
    /**
     * Distinct holders of a rule's open items.
     */
    private static final String getMembersListForActionOnBehalf = "select distinct memberid from aprvrruleactnitm where aprvrruleid = ?";
    /**
     * Item ids a member holds on a rule.
     */
    private static final String getActionItemsForMembers = "select id from aprvrruleactnitm where aprvrruleid = ? and memberid = ? ";
    /**
     * Deletes the action items of the version's rule; the = subquery expects exactly one rule for
     * the version.
     */
    private static final String deleteActionItemForVersion1 = "delete from aprvrruleactnitm where  aprvrruleid = ( select id from aprvrrule where versionid = ? ) ";
    /**
     * Deletes the member rows of the version's rule, with the same single-rule expectation.
     */
    private static final String deleteActionItemForVersion2 = "delete from aprvrrulemmbr where  aprvrruleid = ( select id from aprvrrule where versionid = ? ) ";
    /**
     * Deletes the rule rows of a version.
     */
    private static final String deleteActionItemForVersion3 = "delete from aprvrrule where versionid = ? ";

    /**
     * Maps the current row, read with the aliases id, name, createtime and tmpltdtl, into a
     * template DBO. The caller must already have moved the cursor with next(). The detail column
     * is stored as bytes and decoded as UTF-8, the same charset createApproverTemplate and
     * updateApproverTemplate encode with.
     */
    private NewApproverTemplateDBO getApproverTemplateDBOFromResultSet(ResultSet rs) throws SQLException {
        NewApproverTemplateDBO approverTemplateDBO = new NewApproverTemplateDBO();
        approverTemplateDBO.setId(rs.getInt("id"));
        approverTemplateDBO.setName(rs.getString("name"));
        approverTemplateDBO.setCreateTime(rs.getTimestamp("createtime"));
        // A NULL tmpltdtl gives a null byte array, which the String constructor rejects with a
        // NullPointerException, so the detail row must carry text.
        approverTemplateDBO.setApproverTemplateDetails(new String(rs.getBytes("tmpltdtl"), SystemConstants.UTF8_CHARSET));
        return approverTemplateDBO;
    }

    /**
     * Creates a template and its first detail row, and writes the generated id back onto
     * approverTemplate. The name check and the insert are a single statement, so when the name is
     * taken nothing is written and NewApproverDuplicateNameException is thrown. Neither statement
     * is committed here.
     */
    public void createApproverTemplate(R2WConnection conn, NewApproverTemplateDBO approverTemplate) throws NewApproverServiceException, NewApproverDuplicateNameException {
        PreparedStatementLoggable ps1 = null;
        PreparedStatementLoggable ps2 = null;
        try {
            // Inserts only when no template that is not deleted (status 5) has this name yet
            String sql;
            // H2 and SQL Server accept SELECT without FROM; every other dialect gets the dual form
            // below.
            if (RWUtil.isDialectH2() || RWUtil.isDialectSQLServer()) {
                sql = "INSERT INTO aprvrtmplt ( name ) select ?  where not exists (select id from aprvrtmplt where name = ? and status != 5)";
            }
            else {
                sql = "INSERT INTO aprvrtmplt ( name ) select ? from dual  where not exists (select id from aprvrtmplt where name = ? and status != 5)";
            }
            // Passing generatedColumns and the dialect prepares the statement so that the new id
            // can be read back after executeUpdate.
            ps1 = new PreparedStatementLoggable(thisClass,conn, sql, generatedColumns, RWUtil.getDialect());
            ps1.setString(1, approverTemplate.getName());
            ps1.setString(2, approverTemplate.getName());
            // The update count is 1 when a row was inserted and 0 when the NOT EXISTS subquery
            // found a live template with the same name.
            int i = ps1.executeUpdate();
            if (i <= 0) {
                throw new NewApproverDuplicateNameException();
            }
            // Reads the generated id of the insert just run; the sequence name is passed along for
            // BaseDB's dialect-specific handling.
            int approverTemplateId = BaseDB.getLastInsertedRecordId(thisClass,conn, ps1, RWUtil.getDialect(), "aprvrtmplt_seq");
            // The caller's object is updated in place, so after returning it carries the database
            // id.
            approverTemplate.setId(approverTemplateId);
            // Every template needs at least one detail row, because every reader joins aprvrtmplt
            // to aprvrtmpltdtl; a template without one would not be found.
            ps2 = new PreparedStatementLoggable(thisClass,conn, "insert into aprvrtmpltdtl (aprvrtmpltid, tmpltdtl) values (?, ?)");
            ps2.setInt(1, approverTemplateId);
            // getApproverTemplateDetails() must not be null, since getBytes is called on it
            // directly.
            ps2.setBytes(2, approverTemplate.getApproverTemplateDetails().getBytes(SystemConstants.UTF8_CHARSET));
            ps2.executeUpdate();
        }
        catch (SQLException e) {
            logger.error("Exception creating approvertemplate " + ExceptionUtil.getSQLExceptionInfo(e), e);
            throw new NewApproverServiceException(e);
        }
        finally {
            // Both statements are closed, whichever step failed; ps2 is still null when the
            // duplicate-name exception is thrown.
            BaseDB.quietClose(ps1, null);
            BaseDB.quietClose(ps2, null);
        }
    }

    /**
     * Renames a template and stores the new detail text as a further aprvrtmpltdtl row instead of
     * overwriting. Versions and rules that point at an older detail id keep the text they were
     * created with, while getApproverTemplateById returns the newest. If the name is held by
     * another live template, NewApproverDuplicateNameException is thrown before anything is
     * written.
     */
    public void updateApproverTemplate(R2WConnection conn, NewApproverTemplateDBO approverTemplate) throws NewApproverServiceException, NewApproverDuplicateNameException {
        PreparedStatementLoggable ps1 = null;
        PreparedStatementLoggable ps2 = null;
        PreparedStatementLoggable ps3 = null;
        try {
            // Counts other templates (id != ?) with this name and a status other than 5, so saving
            // under the template's current name passes.
            ps1 = new PreparedStatementLoggable(thisClass,conn, "select count(id)" + "from aprvrtmplt " + "where name = ? and status != 5 and id != ?");
            ps1.setString(1, approverTemplate.getName());
            ps1.setInt(2, approverTemplate.getId());
            ResultSet rs = ps1.executeQuery();
            // COUNT always returns one row; any value above 0 stops the update.
            if (rs.next()) {
                if (rs.getInt(1) > 0) {
                    throw new NewApproverDuplicateNameException();
                }
            }
            ps2 = new PreparedStatementLoggable(thisClass,conn, "update aprvrtmplt set name = ? where id = ?");
            ps2.setString(1, approverTemplate.getName());
            ps2.setInt(2, approverTemplate.getId());
            // The update count is not read; the new detail row is inserted in either case.
            ps2.executeUpdate();
            String tmpltDtl = approverTemplate.getApproverTemplateDetails();
            // The new detail row gets a later createtime than the earlier ones, which is what the
            // newest-first readers sort on.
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
     * Soft-deletes one template by setting status 5 and detaching it from folders and publication
     * profiles. With deleteCurrentUsage true, it also removes the history, open items, member rows
     * and rules built from any of the template's details, and clears the detail link on versions.
     * With it false, existing rules and versions keep pointing at the template's detail rows.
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
                // Order matters: history, action items and members are matched through the rules,
                // so they must go before ps4 deletes the rules themselves.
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
                // Clears folder links, so getApproverTemplateIdForFolder no longer returns this
                // template.
                ps5 = new PreparedStatementLoggable(thisClass,conn, "update folder set aprvrtmpltid = null where aprvrtmpltid = ?");
                ps5.setInt(1, approverTemplateId);
                ps5.executeUpdate();
                ps6 = new PreparedStatementLoggable(thisClass,conn, "update pubprofile set aprvrtmpltid = null where aprvrtmpltid = ?");
                ps6.setInt(1, approverTemplateId);
                ps6.executeUpdate();
                // Versions lose their detail link, so getApproverTemplateIdForVersion finds
                // nothing for them afterwards.
                ps7 = new PreparedStatementLoggable(thisClass,conn,
                        "update version set aprvrtmpltdtlid = null where aprvrtmpltdtlid in (select id from aprvrtmpltdtl where aprvrtmpltid = ?)");
                ps7.setInt(1, approverTemplateId);
                ps7.executeUpdate();
                // Last step: the template row is marked deleted; it and its detail rows stay in
                // the tables.
                ps8 = new PreparedStatementLoggable(thisClass,conn, deleteApproverTemplateById);
                ps8.setInt(1, approverTemplateId);
                ps8.executeUpdate();
            }
            else {
                // Only folder and profile links are cleared here; rules, history, open items and
                // version links that already use the template's details stay as they are.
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
     * Physically deletes one template row by id, unlike the status-5 soft delete; its detail rows
     * are not removed here. The SQLException reaches the caller unwrapped, and try-with-resources
     * closes the statement.
     */
    public void deleteTemporaryTemplateById(R2WConnection conn, int id) throws SQLException {
        try (PreparedStatementLoggable ps = new PreparedStatementLoggable(thisClass, conn,
                "delete from aprvrtmplt where id=?")) {
            ps.setInt(1, id);
            ps.executeUpdate();
        }
    }

    /**
     * Batch form of deleteApproverTemplateById, with the ids written into IN lists instead of
     * bound. As in the single form, folder and profile links are cleared and the templates marked
     * status 5 in both modes, and deleteCurrentUsage adds the cascade over history, items,
     * members, rules and version links.
     */
    public void deleteApproverTemplateByIds(R2WConnection conn, List<Integer> approverTemplateIds, boolean deleteCurrentUsage) throws NewApproverServiceException {
        // Returning early for a null or empty list avoids an "in ()" clause, which SQL does not
        // accept.
        if (approverTemplateIds == null || approverTemplateIds.size() == 0) {
            return;
        }
        // The ids are joined with commas and spliced into every statement below, so the same text
        // feeds all eight statements.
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
            if (deleteCurrentUsage) {
                // Same order as the single-id form: children of the rules first, then the rules,
                // so the subqueries can still find them.
                ps1 = new PreparedStatementLoggable(thisClass,conn, "delete from aprvrrulehstry where aprvrruleid in "
                        + " (select id from aprvrrule where aprvrtmpltdtlid in (select id from aprvrtmpltdtl where aprvrtmpltid in ( " + deLimitedString + ")))");
                ps1.executeUpdate();
                ps2 = new PreparedStatementLoggable(thisClass,conn,
                        " delete from aprvrruleactnitm where aprvrruleid in  (select id from aprvrrule where aprvrtmpltdtlid in (select id from aprvrtmpltdtl where aprvrtmpltid in ( " + deLimitedString + ")))");
                ps2.executeUpdate();
                ps3 = new PreparedStatementLoggable(thisClass,conn,
                        "delete from aprvrrulemmbr where aprvrruleid in  (select id from aprvrrule where aprvrtmpltdtlid in (select id from aprvrtmpltdtl where aprvrtmpltid in ( " + deLimitedString + ")))");
                ps3.executeUpdate();
                ps4 = new PreparedStatementLoggable(thisClass,conn, "delete from aprvrrule where " + " aprvrtmpltdtlid in (select id from aprvrtmpltdtl where aprvrtmpltid in (" + deLimitedString
                        + "))");
                ps4.executeUpdate();
                // Version links are cleared only in the cascade mode.
                ps7 = new PreparedStatementLoggable(thisClass,conn,
                        "update version set aprvrtmpltdtlid = null where  aprvrtmpltdtlid in (select id from aprvrtmpltdtl where aprvrtmpltid in (" + deLimitedString + "))");
                ps7.executeUpdate();
            }
            // Runs in both modes, after the optional cascade.
            ps5 = new PreparedStatementLoggable(thisClass,conn, "update folder set aprvrtmpltid = null where aprvrtmpltid in (" + deLimitedString + ")");
            ps5.executeUpdate();
            ps6 = new PreparedStatementLoggable(thisClass,conn,
                    "update pubprofile set aprvrtmpltid = null where aprvrtmpltid in (" + deLimitedString + ")");
            ps6.executeUpdate();

            // Soft delete of all listed templates at once.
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
     * Returns the template with its newest detail, or null when the id has no detail rows. The
     * status is not checked, so a template with status 5 is still returned.
     */
    public NewApproverTemplateDBO getApproverTemplateById(R2WConnection conn, int approverTemplateId) throws NewApproverServiceException {
        PreparedStatementLoggable ps = null;
        try {
            ps = new PreparedStatementLoggable(thisClass, conn,
                    "select at.id as id, at.name as name, atd.createtime as createtime, atd.tmpltdtl as tmpltdtl from aprvrtmplt at, aprvrtmpltdtl atd "
                            + "where atd.aprvrtmpltid = at.id  and at.id = ? order by atd.createtime desc");
            ps.setInt(1, approverTemplateId);
            ResultSet rs = ps.executeQuery();
            // Only the first row is read, and with createtime descending that is the newest edit.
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

    /**
     * Returns the template as recorded in one detail row, or null when no detail has that id.
     * fillUpActionItem and the rule readers resolve templates this way, so an item built on an
     * older edit keeps that edit's participants and actions.
     */
    public NewApproverTemplateDBO getApproverTemplateByDetailId(R2WConnection conn, int approverTemplateDetailId) throws NewApproverServiceException {
        // Start time for the elapsed-time debug line logged in finally.
        long start = System.currentTimeMillis();
        logger.debug("ActionItems: Entered getApproverTemplateByDetailId... parameters: conn: " + conn + " approverTemplateDetailId: " + approverTemplateDetailId);
        PreparedStatementLoggable ps = null;
        try {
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
            logger.debug("ActionItems: Exiting getApproverTemplatedByDetailId in: " + (System.currentTimeMillis() - start) + "ms");
        }
    }

	/**
	 * Clears the template of a single folder; an unknown folder id updates no row and is not
	 * reported.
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
	
	/**
	 * Clears the template of a single publication profile; an unknown id updates no row and is not
	 * reported.
	 */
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
	 * Returns -1 when the folder row does not exist and 0 when it exists with no template, because
	 * getInt reads SQL NULL as 0.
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
	 * Returns the template behind the version's linked detail, or -1 when the version does not
	 * exist or has no detail link.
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
         
	/**
	 * Overwrites any template the folder already has; the number of rows updated is only logged,
	 * so an unknown folder id passes silently.
	 */
	public void linkApproverTemplateToFolder(R2WConnection conn, int folderId, int approverTemplateId) throws NewApproverServiceException {
		PreparedStatementLoggable ps = null;
		
		try {
			ps = new PreparedStatementLoggable(thisClass, conn, "update folder set aprvrtmpltid = ? where id = ?");
			ps.setInt(1, approverTemplateId);
			ps.setInt(2, folderId);
			int i = ps.executeUpdate();
			logger.debug("count of records updated with approver template id:" + i);
		} catch (SQLException e) {
			logger.error("attachApproverTemplateToFolder failed" + ExceptionUtil.getSQLExceptionInfo(e), e);
			throw new NewApproverServiceException(e);
		} finally {
			BaseDB.quietCloseStatement(ps);
		}
	}
	
	/**
	 * Overwrites any template the profile already has; the update count is only logged.
	 */
	public void linkApproverTemplateToPubProfile(R2WConnection conn, int pubProfileId, int approverTemplateId) throws NewApproverServiceException {
		PreparedStatementLoggable ps = null;
		
		try {
			ps = new PreparedStatementLoggable(thisClass, conn, "update pubprofile set aprvrtmpltid = ? where id = ?");
			ps.setInt(1, approverTemplateId);
			ps.setInt(2, pubProfileId);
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
	 * Returns -1 when the profile row does not exist and 0 when its template column is NULL.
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
			// The column written is aprvrtmpltdtlid, so the value bound here must be a template
			// detail id; linkApproverTemplateToVersion shows how a template's newest detail id is
			// looked up.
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
	 * Returns the id of the template's newest detail row, or 0 when the template has none.
	 */
	public int getLatestApproverTemplateDetailId(R2WConnection conn, int approverTemplateId) throws NewApproverServiceException {
		PreparedStatementLoggable ps = null;
		int approverTemplateDetailId = 0;
		ResultSet rs;
		try {
			ps = new PreparedStatementLoggable(thisClass, conn, getLatestApproverTemplateDetailId);
			ps.setInt(1, approverTemplateId);
			rs = ps.executeQuery();
			// Only the first row is read, and with createtime descending that is the newest
			// detail.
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
	 * Clears the approval state of a version: it deletes the open items, history and member rows
	 * of every rule of the version, then marks those rules inactive instead of deleting them. If
	 * the version has no active rule, the method returns without touching anything, even when
	 * inactive rules still have child rows.
	 */
	public void deleteExistingApproverArtifactsByVersionId(R2WConnection conn, int versionId) throws NewApproverServiceException {
		PreparedStatementLoggable ps0 = null;
		PreparedStatementLoggable ps1 = null;
		PreparedStatementLoggable ps2 = null;
		PreparedStatementLoggable ps3 = null;
		PreparedStatementLoggable ps4 = null;
		ResultSet rs;
		try {
			// The active-rule count decides whether any work is done.
			ps0 = new PreparedStatementLoggable(thisClass, conn, "select count(*) as aprvrcount from aprvrrule where versionid = ? "+ 
						"and active = 1");
			ps0.setInt(1, versionId);
			rs = ps0.executeQuery();
			int count = 0;
			if (rs.next()) {
				count = rs.getInt("aprvrcount");
			}
			if (count == 0)
				return; // no active records available, nothing to delete.
			
			// The EXISTS subqueries do not check active, so the children of earlier, already
			// inactive rules of the version are deleted too.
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
			
			// The rule rows are kept with active = 0, so the active = 1 readers stop seeing them
			// while updateApproverRuleVersionId and updateStatusForApproverRule still reach them.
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
	 * Lists every template whose status is not 5 with its newest detail, ordered by name. The
	 * correlated MAX(createtime) chooses the detail per template, and templates without any detail
	 * row are dropped by the join.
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
	 * Maps a sort code to an ORDER BY suffix for getAllApproverTemplateIds: 1 and 2 sort by name,
	 * 15 and 16 by createtime. Any other code gives an empty string and leaves the order to the
	 * database; for example, code 16 appends " order by createtime desc".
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
	 * Returns the ids of templates whose status is not 5 and that have a newest detail, in the
	 * order chosen by sortCode.
	 */
	public List<Integer>   getAllApproverTemplateIds(R2WConnection conn, int sortCode) throws NewApproverServiceException {
		PreparedStatementLoggable ps = null;
		List<Integer> approverTemplateIds = new ArrayList<Integer> ();
		ResultSet rs;
		
		try { 
			String query = getAllApproverTemplateIds;
			// The base query has no ORDER BY and the clause starts with a space, so plain
			// concatenation yields valid SQL.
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
	 * Moves every rule of oldVersionId, active or not, to newVersionId. History, members and
	 * action items follow automatically, because they reference the rule id, not the version.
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
	 * Creates the approval rule for a version: one aprvrrule row in PENDING status, one
	 * aprvrrulemmbr row per participant, and one open action item per pending participant.
	 * Participant ordinals run 1, 2, 3... when isSequential is set and are all 1 otherwise, while
	 * every action item gets ordinal 1. Action items get approver steps 1, 2, 3... unless
	 * hasUsersOfGroup is set, in which case they all get step 1.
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
			// Both status columns start as PENDING; updateStatusForApproverRule and
			// updateVersiontoApprovedStatus change them later.
			ps3.setInt(3, NewApproverConstants.Status.PENDING.getId());
			ps3.setInt(4, NewApproverConstants.Status.PENDING.getId());
			int j = ps3.executeUpdate();
			logger.debug("Records updated in approver rule table:" + j);
			// When the insert reports no row, approverRuleId stays 0 and the member and item rows
			// below are written with rule id 0.
			if (j > 0) {
				approverRuleId = BaseDB.getLastInsertedRecordId(thisClass, conn, ps3, RWUtil.getDialect(), "aprvrrule_seq");
			}
			
			ps1 = new PreparedStatementLoggable(thisClass, conn, "insert into aprvrrulemmbr(aprvrruleid, memberid, ordinal, " +
													"allmembersofgroup, minmembersofgroup) values (?,?,?,?,?)");
			// Example: three participants with isSequential get ordinals 1, 2 and 3; without it
			// all three share ordinal 1.
			for (NewApproverParticipantDTO participant : participants) {
				ps1.setInt(1, approverRuleId);
				ps1.setInt(2, participant.getMemberId());
				ps1.setInt(3, ordinal);
				// Stored as 1 or 0; getAllMembersOfGroupTakeAction treats only 1 as true.
				ps1.setInt(4, (participant.isAllMembersOfGroupTakeAction() ? 1 : 0));
				// A minimum of 0 is stored as 1, and the change is written back onto the caller's
				// participant object.
				if (participant.getMinMembersOfGroupToAction() == 0)
					participant.setMinMembersOfGroupToAction(1);
				ps1.setInt(5, participant.getMinMembersOfGroupToAction());
				// The increment comes after setInt(3), so the first participant gets ordinal 1.
				if (isSequential) {
					ordinal ++;
				}
				ps1.addBatch();
			}
			// All member rows go in one batch; the returned array has one entry per participant.
			int[] i = ps1.executeBatch();
			logger.debug("record count updated from insertIntoApproverRuleMember rule:" + i.length);
			
			// Action items start again from ordinal 1 and are never advanced in the loop below.
			ordinal = 1;
			ps2 = new PreparedStatementLoggable(thisClass, conn, insertIntoApproverActionItem);
			// The rule id is bound once, outside the loop; JDBC keeps a parameter's value across
			// addBatch calls until it is set again, so every batched row receives it.
			ps2.setInt(1, approverRuleId);
			// Example: pending participants A, B and C without hasUsersOfGroup get steps 1, 2 and
			// 3; with it, all three get step 1.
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
	 * Counts the templates whose status is not 5; returns 0 when the query yields no row.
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
	 * Adds one open action item to an existing rule; the caller chooses the holder, ordinal,
	 * approver step and display status.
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


    /**
     * Loads the version's active rule together with its full history, newest first, and builds the
     * rule object through getApproverRuleDetailsFromResultSet. Both result sets are open at once,
     * because the helper reads them together. Returns whatever the helper returns, including null
     * when no rule row is found.
     */
    public NewApproverRuleBO getApproverRuleByVersionId(R2WConnection conn, int versionId) throws NewApproverServiceException {

        PreparedStatementLoggable ps1 = null;
        PreparedStatementLoggable ps2 = null;

        NewApproverRuleBO approverRule = null;
        try {
            ps1 = new PreparedStatementLoggable(thisClass, conn, getApproverRuleByVersionId);
            ps1.setInt(1, versionId);
            final ResultSet rs1 = ps1.executeQuery();

            // History rows are joined to the rule's detail row to obtain the template id and
            // restricted to the active rule; with createdate descending, the first history row is
            // the latest action.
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
                            "  where ar.id = arh.aprvrruleid and ar.aprvrtmpltdtlid = atd.id and versionid = ? and ar.active = 1 order by arh.createdate desc ");    // NON-NLS

            ps2.setInt(1, versionId);
            final ResultSet rs2 = ps2.executeQuery();
            // The helper advances both cursors itself; it reads only the first rule row.
            approverRule = this.getApproverRuleDetailsFromResultSet(conn, rs1, rs2);
            // Closed explicitly after use; the statements are also closed in finally.
            rs1.close();
            rs2.close();

        } catch (SQLException e) {
            logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
            throw new NewApproverServiceException(e);

        } finally {
            BaseDB.quietClose(ps1, null);
            BaseDB.quietClose(ps2, null);
        }
        return approverRule;
    }

    /**
     * Like getApproverRuleByVersionId but looked up by rule id and without the active filter, so
     * inactive rules can be read too. After the rule is built, its template is replaced by the one
     * found through the rule's detail id.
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
                            "  where ar.id = arh.aprvrruleid and ar.aprvrtmpltdtlid = atd.id and aprvrruleid = ? order by arh.createdate desc ");  // NON-NLS

            ps2.setInt(1, approverRuleId);
            final ResultSet rs2 = ps2.executeQuery();
            approverRule = this.getApproverRuleDetailsFromResultSet(conn, rs1, rs2);
            //append approveTemplate in approverRule
            if (approverRule != null) {
                // A NewApproverTransformException here is logged and swallowed, and the rule is
                // returned with the template the helper already set.
                approverRule.setApproverTemplate(
                        NewApproverTransformer.getApproverTemplateBO(getApproverTemplateByApproverRuleId(conn, null, approverRuleId)));
            }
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
        // A null rule set gives null; an empty one still builds an object and relies on the id
        // check at the end.
        if (approverRuleSet == null) return null;
        final NewApproverRuleBO approverRule = new NewApproverRuleBO();
        final List<NewApproverHistoryItemBO> approverActionHistory = new ArrayList<NewApproverHistoryItemBO>();
        NewApproverHistoryItemBO approverHistoryItem;
        final NewApproverTemplateBO approverTemplate = new NewApproverTemplateBO();
        int i = 0;
        try {
            // Only the first rule row is used, and any further rows are ignored.
            if (approverRuleSet.next()) {
                // The rule's own status is set first; the first history row overwrites it below.
                approverRule.setId(approverRuleSet.getInt("id"));
                approverRule.setVersionId(approverRuleSet.getInt("versionid"));
                approverRule.setCurrentStatus(approverRuleSet.getInt("status"));
                approverRule.setCreateDate(approverRuleSet.getTimestamp("createdate"));
                //append approveTemplate in approverRule
                approverRule.setApproverTemplate(
                        NewApproverTransformer.getApproverTemplateBO(getApproverTemplateByDetailId(conn, approverRuleSet.getInt("aprvrtmpltdtlid"))));

            }

            // History rows arrive newest first, and the list keeps that order.
            while (approverHistSet.next()) {

                approverHistoryItem = new NewApproverHistoryItemBO();
                approverTemplate.setId(approverHistSet.getInt("aprvrtmpltid"));
                // the newest history entry determines the current status
                if (i == 0) {
                    approverRule.setCurrentStatus(approverHistSet.getInt("status"));
                    i++;
                }
                // Each history item carries the detail id of its rule, the same for every row of
                // one rule.
                approverHistoryItem.setApproverTemplateDetailId(approverHistSet.getInt("aprvrtmpltdtlid"));
                approverHistoryItem.setComment(approverHistSet.getString("comments"));
                approverHistoryItem.setCreateDate(approverHistSet.getTimestamp("createdate"));
                approverHistoryItem.setPublicationAction(approverHistSet.getInt("pubaction"));
                approverHistoryItem.setResultStatus(approverHistSet.getInt("status"));
                approverHistoryItem.setAction(approverHistSet.getInt("action"));
                approverHistoryItem.setCustomStatusCode(approverHistSet.getInt("customstatus"));
                approverHistoryItem.setOrdinal(approverHistSet.getInt("ordinal"));
                approverHistoryItem.setApproverStep(approverHistSet.getInt("approverstep"));
                // The column holds 1 when the publication action was overridden.
                approverHistoryItem.setPublicationActionOverwritten(approverHistSet.getInt("pubactionoverwrite") == 1);

                // The cc fields are comma-joined lists written by addActionItemToApproverHistory
                // and split back here.
                approverHistoryItem.setCcEmailAddresses(StringUtil.delimitedStringToCollectionOfStrings(approverHistSet.getString("ccemails"), ","));
                approverHistoryItem.setCcMemberIds(StringUtil.delimitedStringToCollectionOfIntegers(approverHistSet.getString("ccmemberids"), ","));
                approverActionHistory.add(approverHistoryItem);
            }
            // An empty history still sets an empty list, not null.
            approverRule.setApproverHistory(approverActionHistory);

        } catch (final SQLException e) {
            NewApproverDAO.logger.error("getApproverRuleDetails failed " + ExceptionUtil.getSQLExceptionInfo(e), e);
            throw new NewApproverServiceException(e);
        } catch (NewApproverTransformException e) {
            NewApproverDAO.logger.error("getApproverRuleDetails failed (approverTemplateDetail missing) ", e);
            throw new NewApproverServiceException(e);
        }

        // The id is set only from a rule row; null is returned when it still reads -1, which
        // depends on how NewApproverRuleBO initialises its id.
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
        // Calls the full form with limitResultsByTime false, so every matching row is converted.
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
        // Start time for the debug timing; the time limit itself is measured inside the converter
        // from its own start.
        long start = System.currentTimeMillis();
        NewApproverDAO.logger.debug("ActionItems: Entered getActionItemsByMemberIds... parameters: conn: " + conn + " executorId: " + executorId + " memberIds: " + memberIds + " sortCode" + " limitResultsByTime: " + limitResultsByTime); // NON-NLS
        PreparedStatementLoggable ps = null;
        final List<NewApproverActionItemBO> actionItems = new ArrayList<NewApproverActionItemBO>();
        try {
            // the attached folder id of the publication is needed as well,
            // so getActionItemsWithPubActionFromResultSetWithFolderId is used
            NewApproverDAO.logger.debug("ActionItems: building query"); // NON-NLS
            // Inner query a: open items of active rules with the holder's full name. Each item is
            // left-joined to every document of its version and inner-joined to version,
            // publication and folder. The v_ aliases feed the VersionBO built by the converter.
            StringBuilder query = new StringBuilder("select \r\n  * \r\nfrom \r\n  (\r\n    SELECT \r\n      DISTINCT docs.doc_format_id, \r\n      docs.document_id, \r\n      v.title, \r\n      v.author, \r\n      v.createdate, \r\n      v.status, \r\n      a.fullname as pending_participant, \r\n      p.name as file_name, \r\n      v.description, \r\n      docs.filesize AS file_size, \r\n      v.subject, \r\n      f.path as folder_path, \r\n      f.id as folder_id, \r\n      a.*, \r\n      v.id as v_id, \r\n      v.title as v_title, \r\n      v.author as v_author, \r\n      v.createdate as v_createdate, \r\n      v.status as v_status, \r\n      v.description as v_description, \r\n      v.subject as v_subject, \r\n      v.expirationdate as v_expirationdate, \r\n      v.metaprops as v_metaprops, \r\n      v.overridemask as v_overridemask, \r\n      v.publicationid as v_publicationid, \r\n      v.sequencenumber as v_sequencenumber, \r\n      v.isrps as v_isrps, \r\n      v.aprvrtmpltdtlid as v_aprvrtmpltdtlid, \r\n      v.additionalinfo as v_additionalinfo \r\n    FROM \r\n      (\r\n        (\r\n          SELECT \r\n            arai.id, \r\n            ar.versionid, \r\n            arai.memberid, \r\n            ar.aprvrtmpltdtlid, \r\n            arai.ordinal, \r\n            arai.approverstep, \r\n            arai.claimedfrom, \r\n            ar.id AS aprvrruleid, \r\n            arai.displaystatus, \r\n            m.fullname \r\n          FROM \r\n            aprvrruleactnitm arai, \r\n            aprvrrule ar, \r\n            member m \r\n          WHERE \r\n            arai.aprvrruleid = ar.id \r\n            AND ar.active = 1 \r\n            and m.id = memberid \r\n            and ");
            // One placeholder per member id; an empty list stands for the executorId alone.
            List<Integer> ids = memberIds.isEmpty() ? Collections.singletonList(executorId) : memberIds;
            // Example: ids [3, 8] add "memberid in (?, ?)", and the outer filter keeps the
            // document that DocumentDAO.SQLUtil names as the version's default-format document.
            query.append("memberid").append(" in (" + StringUtil.collectionToDelimitedString(Collections.nCopies(ids.size(), "?"), ", ") + ")\r\n        ) a \r\n        LEFT OUTER JOIN (\r\n          SELECT \r\n            doc.filesize, \r\n            doc.versionid, \r\n            doc.id as document_id, \r\n            doc.formatid as doc_format_id \r\n          FROM \r\n            document doc\r\n        ) docs ON docs.versionid = a.versionid \r\n        JOIN version v ON v.id = a.versionid \r\n        JOIN publication p ON p.id = v.publicationid \r\n        JOIN folder f ON p.folderid = f.id\r\n      )\r\n  ) m\r\nwhere m.document_id = ").append(DocumentDAO.SQLUtil.getDocumentByPublicationDefaultFormat("m.versionid"));

            // The sort clause comes from VersionDAO, so sortCode follows its codes, not the
            // template getSortClause of this class.
            query.append(" " + VersionDAO.getSortClause(sortCode));

            NewApproverDAO.logger.debug("ActionItems: query: " + query.toString() + " creating prepared statement"); // NON-NLS
            ps = new PreparedStatementLoggable(thisClass, conn, query.toString());
            NewApproverDAO.logger.debug("ActionItems: prepared statement created"); // NON-NLS

            NewApproverDAO.logger.debug("ActionItems: executing query for member id: " + executorId); // NON-NLS

            // The only placeholders are the memberid list in the inner query, bound to the ids in
            // order, so the rows are the action items of those members.
            for (int i = 0; i < ids.size(); i++) ps.setInt(i + 1, ids.get(i));
            final ResultSet rs = ps.executeQuery();
            NewApproverDAO.logger.debug("ActionItems: retrieved result set from the database: " + rs + " calling getActionItemsWithPubActionFromResultSetWithFolderId"); // NON-NLS
            // The converter groups rows by rule and ordinal, resolves participants, adds template
            // actions, applies the group filter, and may stop early when limitResultsByTime is
            // set.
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
     * Runs the same member query without the version columns and returns the raw action item ids
     * in sort order. The grouping, participant lookups and group filter are skipped, so ids of
     * items that the filter would drop can appear here, once per result row.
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
            // One placeholder per member id; an empty list stands for the executorId alone.
            List<Integer> ids = memberIds.isEmpty() ? Collections.singletonList(executorId) : memberIds;
            query.append("memberid").append(" in (" + StringUtil.collectionToDelimitedString(Collections.nCopies(ids.size(), "?"), ", ") + ")\r\n        ) a \r\n        LEFT OUTER JOIN (\r\n          SELECT \r\n            doc.filesize, \r\n            doc.versionid, \r\n            doc.id as document_id, \r\n            doc.formatid as doc_format_id \r\n          FROM \r\n            document doc\r\n        ) docs ON docs.versionid = a.versionid \r\n        JOIN version v ON v.id = a.versionid \r\n        JOIN publication p ON p.id = v.publicationid \r\n        JOIN folder f ON p.folderid = f.id\r\n      )\r\n  ) m\r\nwhere m.document_id = ").append(DocumentDAO.SQLUtil.getDocumentByPublicationDefaultFormat("m.versionid"));

            query.append(" " + VersionDAO.getSortClause(sortCode));

            NewApproverDAO.logger.debug("ActionItems: query: " + query.toString() + " creating prepared statement"); // NON-NLS
            ps = new PreparedStatementLoggable(thisClass, conn, query.toString());
            NewApproverDAO.logger.debug("ActionItems: prepared statement created"); // NON-NLS

            NewApproverDAO.logger.debug("ActionItems: executing query for member id: " + executorId); // NON-NLS

            // As in the full query, the memberid placeholders are bound to the ids in order.
            for (int i = 0; i < ids.size(); i++) ps.setInt(i + 1, ids.get(i));
            final ResultSet rs = ps.executeQuery();
            NewApproverDAO.logger.debug("ActionItems: retrieved result set from the database: " + rs + " calling getActionItemsWithPubActionFromResultSetWithFolderId"); // NON-NLS
            while (rs.next()) {
                // One id per result row.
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
        // Returns the open items of the version's active rule with template actions, group
        // filtering, and a custom status code read again from the newest history row of each
        // item's rule. executorId is stored on each item and used by the group filter.
        long start = System.currentTimeMillis();
        NewApproverDAO.logger.debug("ActionItems: Entered getActionItemsByVersion... parameters: conn: " + conn + " versionId: " + versionId + " executorId: " + executorId);
        PreparedStatementLoggable ps = null;
        final List<NewApproverActionItemBO> actionItems = new ArrayList<NewApproverActionItemBO>();

        try {
            NewApproverDAO.logger.debug("ActionItems: preparing statement: select arai.id, ar.versionid, arai.memberid, ar.aprvrtmpltdtlid,  arai.ordinal, arai.approverstep, arai.claimedfrom, ar.id as aprvrruleid, arai.displaystatus, arai.createdate  "
                    + " from aprvrruleactnitm arai, aprvrrule ar "
                    + " where arai.aprvrruleid = ar.id "
                    + " and ar.active = 1 and ar.versionid = ? order by arai.id asc, arai.ordinal asc, arai.memberid asc ");
            // The ORDER BY keeps rows of one rule and ordinal together, which the converter needs
            // because it starts a new item whenever either value changes between consecutive rows.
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
            // Items removed by the group filter never reach the loop below.
            final List<NewApproverActionItemBO> actionItemsTemp = this.getActionItemsWithPubActionFromResultSet(conn, rs, executorId);
            NewApproverDAO.logger.debug("ActionItems: done call to getActionItemsWithPubActionFromResultSet...");
            // Generate the custom status code
            for (NewApproverActionItemBO actionItem : actionItemsTemp) {
                int aprvrruleId = actionItem.getApproverRuleId();
                NewApproverDAO.logger.debug("ActionItems: calling getCustomStatusCode...");
                // One extra history query per item; the result replaces any code the converter
                // already set.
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
        // memberIds must hold at least one id; they are spliced into the IN list as text, and an
        // empty list would leave "in(  )" in the SQL.
        PreparedStatementLoggable ps = null;
        try {
            String delimitedString = StringUtil.collectionToDelimitedString(memberIds, ","); // NON-NLS


            ps = new PreparedStatementLoggable(thisClass, conn, "select arai.id, ar.versionid, arai.memberid, ar.aprvrtmpltdtlid,  arai.ordinal, arai.approverstep, arai.claimedfrom, ar.id as aprvrruleid, arai.displaystatus, arai.createdate  " +
                    " from aprvrruleactnitm arai, aprvrrule ar " +
                    " where arai.aprvrruleid = ar.id " +
                    " and ar.versionid = ? and ar.active = 1 and memberid in( " + delimitedString + " )" +
                    "order by arai.id asc, arai.ordinal asc, arai.memberid asc "); // NON-NLS

            ps.setInt(1, versionId);

            final ResultSet rs = ps.executeQuery();
            // The list is already grouped, completed with template actions, and filtered by group
            // rules.
            List<NewApproverActionItemBO> actionItems = getActionItemsWithPubActionFromResultSet(conn, rs, executorId);
            // Null when no row matched or when the group filter removed every item; otherwise the
            // first item, which has the lowest id under the ORDER BY.
            if (actionItems == null || actionItems.size() <= 0) {
                return null;
            }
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

	/**
	 * Converts the rows of getAllActionItems into action items with an embedded VersionBO, one
	 * item per row. The first row, and any row repeating the previous row's rule and ordinal,
	 * takes the first branch, which uses the row's memberId and per-item forward and delegate
	 * lookups; a change of rule or ordinal takes the second branch, which uses version-wide
	 * lookups. Unlike the PubAction converters, it adds no template actions and applies no group
	 * filter.
	 */
	private List<NewApproverActionItemBO > getActionItemsFromResultSet(R2WConnection conn, ResultSet rs, boolean limitResultsByTime)
			throws SQLException, NewApproverServiceException, NewInvalidApproverConstantException, NewApproverTransformException {
        long start = System.currentTimeMillis();
        logger.debug("ActionItems: Entered getActionItemsFromResultSet... parameters: conn: " + conn + " rs: " + rs + " limitResultsByTime: " + limitResultsByTime);
		List<NewApproverActionItemBO > actionItems = new ArrayList<NewApproverActionItemBO>();
		// -1 marks "no row yet"; generated rule ids are compared against it.
		int prevApproverRuleId = -1;
		int prevOrdinal = -1;
        int count = 0;
        logger.debug("ActionItems: looping over each row, logging every 1000 rows");
		while (rs.next()) {
            boolean logIteration = ++count == 1 || count % 1000 == 0; // log the first iteration and every 1000 afterwards
            if (logIteration) {
               logger.debug("ActionItems: logging row " + count);
            }

			// The || covers the whole && pair, so this branch takes the first row, or a row
			// repeating the previous rule and ordinal.
			if (prevApproverRuleId == -1
					|| (prevApproverRuleId == rs.getInt("aprvrruleid")) && (prevOrdinal == rs.getInt("ordinal")) ) {
				// After these assignments the test further down compares equal values, so a row
				// never takes both branches.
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
				// One history query per row for the custom status code.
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
                // memberId is the alias getAllActionItems gives to arai.memberid; here the row's
                // holder is both the actual and the pending participant.
                int actualParticipant = rs.getInt("memberId");
                if (logIteration) {
                    logger.debug("ActionItems: called getActualParticipant for versionId: " + versionId);
                }
				int pendingParticipant;

                if (logIteration) {
                    logger.debug("ActionItems: calling getForward for versionId: " + versionId + " actionItem id: " + actionItem.getId());
                }
				// A forward takes precedence: delegates are looked up only when no forward row
				// exists for the item.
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
				// Empty maps become null, and a non-empty forward clears delegates, so at most one
				// of the two ends up set.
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
				// Now add corresponding version object
				VersionBO  versionBO = new VersionBO (
						rs.getInt("v_id"));
				// The version object carries the same participant, delegate and forward values as
				// the item, plus the v_ columns of the query.
				versionBO.setActualParticipant(actualParticipant);
				versionBO.setAdditionalInfo(rs
						.getString("v_additionalinfo"));
				versionBO.setApproverTemplateDetailId(rs
						.getInt("v_aprvrtmpltdtlid"));
				versionBO.setAuthor(rs.getString("v_author"));
				// The catalog name comes from the connection, not from the row.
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

			// Reached only when the rule or ordinal differs from the previous row's; the fields
			// below come from the row, and participants are resolved per version.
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
                // Version-wide lookup: the first rule member whose ordinal matches any open item
                // of the version, not necessarily this row's holder.
                int actualParticipant = getActualParticipant(conn, versionId);
                if (logIteration) {
                    logger.debug("ActionItems: done else getActualParticipant for versionId: " + versionId );
                }
				int pendingParticipant = actualParticipant;

				// Version-wide forward lookup; only its first row is used.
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
					// The pending participant is refined only when no delegation exists; otherwise
					// it stays equal to the actual participant.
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
				if (delegates != null) {
					if (delegates.size() == 0) {
						delegates = null;
					}
				}
				// Same normalisation as the first branch: a non-empty forward wins and delegates
				// become null.
				if (forward != null && forward.size() != 0) {
					delegates = null;
				} else {
					forward = null;
				}
				actionItem.setDelegates(delegates);
				actionItem.setForward(forward);
				actionItem.setFolderId(rs.getInt("folder_id"));
				// The custom status code of the rule's newest history row.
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

            // The check runs after a row is converted, so at least one row is processed before an
            // early exit.
            if (limitResultsByTime
                    && (System.currentTimeMillis() - start) >= PerformanceThresholds.ACTION_ITEMS.getThresholdMs()) {
                logger.debug("ActionItems: prematurely exiting getActionItemsFromResultSet as time threshold passed");
                break;
            }
		}

        logger.debug("ActionItems: finished processing result set, total rows: " + count);
        logger.debug("ActionItems: Exiting getActionItemsFromResult set in " + (System.currentTimeMillis() - start) + "ms");
        // Items are in result-set order; the time limit can leave the list incomplete.
        return actionItems;
	}

	/**
	 * Deprecated grouping converter that merges all rows of one rule and ordinal into a single
	 * item. It classifies each member row through history lookups as rule member, delegatee,
	 * forwardee or neither, and collects delegate and forward pairs. An item is emitted when the
	 * next group starts, and once more after the loop for the last group.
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

			// The first row creates the item and then falls through to the same-group test, so it
			// is classified as well.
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
				// A member listed in aprvrrulemmbr for the rule is the participant itself.
				int memberId = rs.getInt("memberid");
				boolean isThisMemberTheParticipant = isThisMemberThePendingParticipant(
						conn, memberId, prevApproverRuleId);
				if (isThisMemberTheParticipant) {
					actionItem.setPendingParticipant(memberId);
					actionItem.setActualParticipant(memberId);
					// The member counts as a delegator when another member holds an item at the
					// same ordinal.
					boolean doesACtionItemBelongToDelegator = doesActionItemBelongToDelegator(
							conn, prevApproverRuleId, actionItem.getId(),
							prevOrdinal, memberId);
					if (doesACtionItemBelongToDelegator) {
						int approverStep = rs.getInt("approverstep");
						int delegateId = getDelegateForDelegator(conn,
								prevApproverRuleId, approverStep, memberId);
						// Only positive ids are recorded; -1 means no DELEGATE row at this step.
						if (delegateId > 0) {
							delegates.put(memberId, delegateId);
						}
					}
				} else {
					// Look whether it includes delegation or forwarding
					int approverStep = rs.getInt("approverstep");

					// -1 means no history row names this member as recipient at the step.
					int actionId = getActionDelegateOrForwardForActionRecipient(
							conn, prevApproverRuleId, approverStep, memberId);
					if (actionId == -1) {
						// Neither rule member nor recipient: the holder is pending, and the actual
						// participant is looked up with recipient -1 and the HOLD action.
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
						// The delegatee's item is shown under the rule member, and delegates maps
						// delegator to delegatee.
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
							// The forwardee is pending while the rule member stays the actual
							// participant; forward maps the forwarder to the forwardee.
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

			} else {

				// A new group starts: the finished item gets its maps, with empty maps turned into
				// null, and is added.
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
				// The new group's first row is classified like any other row.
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
		// The loop ends without a group change, so the last item is completed here; it is null
		// only for an empty result set.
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

    /**
     * Turns a result set of action item rows into items, one per run of consecutive rows with the
     * same rule and ordinal. The first run gets per-item participant, forward and delegate
     * lookups; each later run gets version-wide lookups. Items are completed with template actions
     * by fillUpActionItem as they are closed, and the finished list passes through
     * filterActionItemsByMembersOfGroup.
     */
    private List<NewApproverActionItemBO> getActionItemsWithPubActionFromResultSet(R2WConnection conn, ResultSet rs,
                int executorId) throws SQLException, NewApproverTransformException, NewApproverServiceException, NewInvalidApproverConstantException, ApproverItemInvalidException {

    	long start = System.currentTimeMillis();
        logger.debug("ActionItems: Entered getActionItemsWithPubActionFromResultSet... parameters: conn: " + conn + " rs: " + rs
    			+ " executorId: " + executorId);
        List<NewApproverActionItemBO> actionItems = new ArrayList<NewApproverActionItemBO>();

        int prevApproverRuleId = -1;
        int prevOrdinal = -1;
        // Cache of templates by detail id for this call only, so fillUpActionItem loads each
        // detail once.
        HashMap<Integer, NewApproverTemplateBO> approverTemplates = new HashMap<Integer, NewApproverTemplateBO>();
        NewApproverActionItemBO actionItem = null;

        int pendingParticipant;
        int actualParticipant;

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

                // Only the first item receives the catalog name.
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
                // The custom status code is set on the first item only.
                actionItem.setCustomStatusCode(getCustomStatusCode(conn,rs.getInt("aprvrruleid")));
                logger.debug("ActionItems: done calling getCustomStatusCode...");

                versionId = actionItem.getVersionId();

                //Get pending and actual participants
                logger.debug("ActionItems: calling getActualParticipantByVersionIdAndActionId...");
                // The rule member whose ordinal matches this item, or -1 when none.
                pendingParticipant = getActualParticipantByVersionIdAndActionId(conn,versionId,actionItem.getId());
                logger.debug("ActionItems: done calling getActualParticipantByVersionIdAndActionId...");
                actualParticipant = pendingParticipant;

                logger.debug("ActionItems: calling getForward...");
                forward = getForward(conn, versionId, actionItem.getId());
                logger.debug("ActionItems: done calling getForward");
                if(forward == null) {
                	//Get delegates
                	logger.debug("ActionItems: calling getDelegates...");
                    // Delegation rows tied to this item's ordinal and step; null when there are
                    // none.
                    delegates = getDelegates(conn, versionId, actionItem.getId());
                    logger.debug("ActionItems: done call to getDelegates");

                    if(delegates == null) {
                    	logger.debug("ActionItems: calling getActualParticipants...");
                        // Without a forward or delegation, the actual participant is the member
                        // recorded on the action item.
                        actualParticipant = getActualParticipantByActionId(conn, actionItem.getId());
                        logger.debug("ActionItems: done call to getActualParticipants");
                    }

                }
                else {
                	logger.debug("ActionItems: calling getPendingParticipant...");
                    // With a forward, the actual participant comes from getPendingParticipant for
                    // the whole version.
                    actualParticipant = getPendingParticipant(conn, versionId);
                    logger.debug("ActionItems: done calling getPendingParticipant");
                }

                actionItem.setPendingParticipant(pendingParticipant);
                actionItem.setActualParticipant(actualParticipant);

            }

            //Rule or ordinal changed: finish the current action item and start a new one
            if(prevApproverRuleId != rs.getInt("aprvrruleid") || prevOrdinal != rs.getInt("ordinal")){

            	logger.debug("ActionItems: calling fillUpActionItem...");
            	// fillUpActionItem runs on the item being closed, before its delegates and forward
            	// are attached.
            	fillUpActionItem(conn, approverTemplates, actionItem);

            	// Empty or missing delegates become null; a non-empty forward then clears
            	// delegates, so at most one map is set.
            	if(delegates == null || delegates.size() == 0){
            		delegates = null;
            	}

            	if(forward == null || forward.size() == 0){
            		forward = null;
            	}
            	else {
            		delegates = null;
            	}

            	actionItem.setDelegates(delegates);
            	actionItem.setForward(forward);

            	actionItems.add(actionItem);

            	// The current row opens the next item.
            	prevApproverRuleId = rs.getInt("aprvrruleid");
            	prevOrdinal = rs.getInt("ordinal");

            	delegates = new HashMap<Integer, Integer>();

            	forward = new HashMap<Integer, Integer>();

            	actionItem = new NewApproverActionItemBO();

            	actionItem.setExecutorId(executorId);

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
                // Later items use the version-wide participant lookup, not the per-item one used
                // for the first item.
                pendingParticipant = getActualParticipant(conn, versionId);
                logger.debug("ActionItems: done calling getActualParticipant.");
                actualParticipant = pendingParticipant;

                logger.debug("ActionItems: calling getForward...");
                // Version-wide forward; only the first forward row of the version is used.
                forward = getForward(conn, versionId);

                logger.debug("ActionItems: done call to getForward");
                if(forward == null) {
                	logger.debug("ActionItems: forward is null");
                	logger.debug("ActionItems: calling getDelegates...");
                    delegates = getDelegates(conn, versionId);
                    logger.debug("ActionItems: done call to getDelegates.");

                    if(delegates == null) {
                    	logger.debug("ActionItems: calling getPendingParticipant...");
                        // Refined only when there is neither a forward nor a delegation.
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
        // Closes the last open item; actionItem is null only when the result set was empty.
        if(actionItem != null){

        	if(delegates == null || delegates.size() == 0){
        		delegates = null;
        	}

        	if(forward == null || forward.size() == 0){
        		forward = null;
        	}
        	else {
        		delegates = null;
        	}
        	actionItem.setDelegates(delegates);
        	actionItem.setForward(forward);

        	logger.debug("ActionItems: calling fillUpActionItem...");
        	fillUpActionItem(conn, approverTemplates, actionItem);
        	logger.debug("ActionItems: done call to fillUpActionItem");

        	actionItems.add(actionItem);
        }

        logger.debug("ActionItems: calling filterActionItemsByMembersOfGroup...");
        // Items whose group rule no longer needs the executor are removed; the returned list is a
        // new list.
        actionItems = filterActionItemsByMembersOfGroup(conn, actionItems);
        logger.debug("ActionItems: done call to filterActionItemsByMembersOfGroup.");
        
        logger.debug("ActionItems: Exiting getActionItemsWithPubActionFromResultSet... result; " + actionItems + " in " + (System.currentTimeMillis() - start) + "ms");
        return actionItems;
    }

    /**
     * Variant of getActionItemsWithPubActionFromResultSet for the member query: it also reads
     * folder_id and the v_ columns into a VersionBO. For the first item without a delegation, or
     * with a forward, it records executorId as actual participant. With limitResultsByTime it
     * stops once the ACTION_ITEMS threshold has passed.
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

        // The catalog name is read once per call, not per row.
        String catalogName = conn.getCatalog();
        //Loop through result set to fill up action items
        HashMap<Integer, Integer> statusCodesByRuleId = new HashMap<Integer,Integer>();

        while(rs.next()){

        	// Logs the first row and every thousandth.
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

                    // No delegation for the first item: the viewing executor is recorded as actual
                    // participant.
                    if(delegates == null) {
                    	if (logIteration) logger.debug("ActionItems: retrieving the actual participant for actionItem id: " + actionItem.getId());
                        actualParticipant = executorId;
                        if (logIteration) logger.debug("ActionItems: retrieved the actual participant for actionItem id: " + actionItem.getId());
                    }

                }
                else {
                	if (logIteration) logger.debug("ActionItems: retrieving the pending participant for version id: " + versionId);
                    // A forward exists for the first item: the executor is also recorded as actual
                    // participant.
                    actualParticipant = executorId;
                    if (logIteration) logger.debug("ActionItems: retrieved the pending participant for version id: " + versionId);
                }

                actionItem.setPendingParticipant(pendingParticipant);
                actionItem.setActualParticipant(actualParticipant);

                actionItem.setFolderId(rs.getInt("folder_id"));

                // The version object repeats the participant, delegate and forward values of the
                // item.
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

            //Rule or ordinal changed: finish the current action item and start a new one
            if(prevApproverRuleId != rs.getInt("aprvrruleid") || prevOrdinal != rs.getInt("ordinal")){

            	if (logIteration) logger.debug("ActionItems: calling fillUpActionItem for actionItem: " + actionItem);
            	// Completes the previous item with its template actions before its delegate and
            	// forward maps are attached.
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
                // Later items use the version-wide participant lookup.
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
                        // Refined only when there is neither a forward nor a delegation.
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
            // The check runs after each row; on exit the open item is still completed below.
            if (limitResultsByTime && (System.currentTimeMillis() - start) >= PerformanceThresholds.ACTION_ITEMS.getThresholdMs()) {
            	logger.debug("ActionItems: prematurely exiting getActionItemsWithPubActionFromResultSetWithFolderId as time threshold passed");
            	break;
            }
        }
        // Closes the last item; actionItem stays null only when no row was read.
        if(actionItem != null) {

        	if(delegates == null || delegates.size() == 0){
        		delegates = null;
        	}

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
        // The group filter runs even after an early exit, on the items built so far.
        actionItems = filterActionItemsByMembersOfGroup(conn, actionItems);

        logger.debug("ActionItems: Exiting getActionItemsWithPubActionFromResultSet in " + (System.currentTimeMillis() - start) + "ms");
        return actionItems;
    }
    
    // Keeps only the action items whose group settings still require an action from the executor
    private List<NewApproverActionItemBO> filterActionItemsByMembersOfGroup(R2WConnection conn, List<NewApproverActionItemBO> actionItems) throws NewApproverServiceException {
		long start = System.currentTimeMillis();
    	logger.debug("ActionItems: Entered filterActionItemsByMembersOfGroup... parameters: conn: " + conn + " actionItems size: " + (actionItems == null ? "null" : actionItems.size()));
		List<NewApproverActionItemBO> returnActionItems = new ArrayList<NewApproverActionItemBO>();
		int count = 0;
		logger.debug("ActionItems: looping over all action items. Logging every 1000 actionItems");
		// If the rule member at this ordinal requires all group members, or a minimum above 1, the
		// item is kept only while the executor has no ACCEPT at that ordinal; otherwise it is
		// always kept. Example: minimum 2 and the executor already accepted at ordinal 1, so the
		// item is dropped; minimum 1, so it is kept.
		for (NewApproverActionItemBO actionItem : actionItems) {
			count++;
			if (count % 1000 == 0){
				logger.debug("ActionItems: processed " + count + " action items");
			}
			int approverRuleId = actionItem.getApproverRuleId();
			int actualParticipantId = actionItem.getActualParticipant();
			int ordinal = actionItem.getOrdinal();
			int executorId = actionItem.getExecutorId();
			// Up to three queries per item: the flag, the minimum, and the executor's ACCEPT
			// history.
			boolean membersOfGroupTakeAction = getAllMembersOfGroupTakeAction(conn, approverRuleId, actualParticipantId, ordinal);
			if (!membersOfGroupTakeAction) {
				// -999 (no member row) and 1 both fall to the else branch and keep the item.
				int minimumMembersOfGroupToTakeAction = getMinimumMembersOfGroupToTakeAction(conn, approverRuleId, actualParticipantId, ordinal);
				if (minimumMembersOfGroupToTakeAction > 1) {
					boolean hasMemberOfGroupTakenActionInHistory = hasMemberOfGroupTakenActionInHistory(conn, approverRuleId, executorId, ordinal);
					if (!hasMemberOfGroupTakenActionInHistory) {
						returnActionItems.add(actionItem);
					}
				} else {
					returnActionItems.add(actionItem);
				}
			} else {
				boolean hasMemberOfGroupTakenActionInHistory = hasMemberOfGroupTakenActionInHistory(conn, approverRuleId, executorId, ordinal);
				if (!hasMemberOfGroupTakenActionInHistory) {
					returnActionItems.add(actionItem);
				}
			}
		}
		logger.debug("ActionItems: completed processing: " + count + " action items"); 
		logger.debug("ActionItems: Exiting filterActionItemsByMembersOfGroup in " + (System.currentTimeMillis() - start) + "ms");
		return returnActionItems;
	}

	/**
	 * Deprecated form of getActionItemsWithPubActionFromResultSet that merges all rows of a rule
	 * and ordinal into one item, classifying each member row through history lookups as
	 * getActionItemsFromResultSetOLD does, and adding template actions through fillUpActionItem.
	 * It applies no group filter.
	 */
	@Deprecated
    private List<NewApproverActionItemBO> getActionItemsWithPubActionFromResultSetOLD(R2WConnection conn, ResultSet rs)
            throws SQLException, NewApproverTransformException, NewApproverServiceException, NewInvalidApproverConstantException, ApproverItemInvalidException {
        List<NewApproverActionItemBO> actionItems = new ArrayList<NewApproverActionItemBO>();
        int prevApproverRuleId = -1;
        int prevOrdinal = -1;
        HashMap<Integer, NewApproverTemplateBO> approverTemplates = new HashMap<Integer, NewApproverTemplateBO>();
        NewApproverActionItemBO actionItem = null;
        Map<Integer, Integer> delegates = null;
        Map<Integer, Integer> forward = null;
        while (rs.next()) {
            // The first row creates the item; the same-group branch below then classifies its
            // member.
            if (prevApproverRuleId == -1) {
                prevApproverRuleId = rs.getInt("aprvrruleid");
                prevOrdinal = rs.getInt("ordinal");
                delegates = new HashMap<Integer, Integer>();
                forward = new HashMap<Integer, Integer>();
                actionItem = new NewApproverActionItemBO();
                actionItem.setId(rs.getInt("id"));
                actionItem.setApproverTemplateDetailId(rs.getInt("aprvrtmpltdtlid"));
                actionItem.setVersionId(rs.getInt("versionid"));
                actionItem.setOrdinal(rs.getInt("ordinal"));
                actionItem.setApproverStep(rs.getInt("approverstep"));
                actionItem.setClaimedFrom(rs.getInt("claimedfrom"));
                actionItem.setApproverRuleId(rs.getInt("aprvrruleid"));
                actionItem.setDisplayStatus(rs.getInt("displaystatus"));
                actionItem.setCreateDate(rs.getTimestamp("createdate"));
                actionItem.setCustomStatusCode(getCustomStatusCode(conn, rs.getInt("aprvrruleid")));
            }
            // if new action item
            if ((prevApproverRuleId != rs.getInt("aprvrruleid")) || (prevOrdinal != rs.getInt("ordinal"))) {
                // A new rule or ordinal closes the current item, which is completed and added
                // first.
                fillUpActionItem(conn, approverTemplates, actionItem);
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
                actionItem = new NewApproverActionItemBO();
                int memberId = rs.getInt("memberid");
                // The new group's first row is classified before its plain columns are copied.
                boolean isThisMemberTheParticipant = isThisMemberThePendingParticipant(conn, memberId, prevApproverRuleId);
                if (isThisMemberTheParticipant) {
                    actionItem.setPendingParticipant(memberId);
                    actionItem.setActualParticipant(memberId);
                    boolean doesACtionItemBelongToDelegator = doesActionItemBelongToDelegator(conn, prevApproverRuleId, actionItem.getId(), prevOrdinal, memberId);
                    if (doesACtionItemBelongToDelegator) {
                        int approverStep = rs.getInt("approverstep");
                        int delegateId = getDelegateForDelegator(conn, prevApproverRuleId, approverStep, memberId);
                        if (delegateId > 0) {
                            delegates.put(memberId, delegateId);
                        }
                    }
                } else {
                    int approverStep = rs.getInt("approverstep");
                    int actionId = getActionDelegateOrForwardForActionRecipient(conn, prevApproverRuleId, approverStep, memberId);
                    if (actionId == -1) {
                        actionItem.setPendingParticipant(memberId);
                        int actualPendingParticipantId = getActualParticipantForApproverStep(conn, prevApproverRuleId, approverStep, prevOrdinal, -1, NewApproverConstants.Action.HOLD.getId());
                        actionItem.setActualParticipant(actualPendingParticipantId);
                    } else {
                        NewApproverConstants.Action action = NewApproverConstants.Action.getAction(actionId);
                        if (action == NewApproverConstants.Action.DELEGATE) {
                            int actualPendingParticipantId = getActualParticipantForApproverStep(conn, prevApproverRuleId, approverStep, prevOrdinal, memberId,
                                    NewApproverConstants.Action.DELEGATE.getId());
                            actionItem.setPendingParticipant(actualPendingParticipantId);
                            actionItem.setActualParticipant(actualPendingParticipantId);
                            int delegatorId = getDelegatorForDelegatee(conn, prevApproverRuleId, approverStep, memberId);
                            if (delegatorId > 0) {
                                delegates.put(delegatorId, memberId);
                            }
                        } else if (action == NewApproverConstants.Action.FORWARD) {
                            int actualPendingParticipantId = getActualParticipantForApproverStep(conn, prevApproverRuleId, approverStep, prevOrdinal, memberId,
                                    NewApproverConstants.Action.FORWARD.getId());
                            int pendingParticipantForForwardee = getPendingParticipantForForwardee(conn, prevApproverRuleId, approverStep, memberId);
                            actionItem.setActualParticipant(actualPendingParticipantId);
                            actionItem.setPendingParticipant(memberId);
                            if (pendingParticipantForForwardee > 0) {
                                forward.put(pendingParticipantForForwardee, memberId);
                            }
                        }
                    }
                }
                actionItem.setId(rs.getInt("id"));
                actionItem.setApproverTemplateDetailId(rs.getInt("aprvrtmpltdtlid"));
                actionItem.setVersionId(rs.getInt("versionid"));
                actionItem.setOrdinal(rs.getInt("ordinal"));
                actionItem.setApproverStep(rs.getInt("approverstep"));
                actionItem.setClaimedFrom(rs.getInt("claimedfrom"));
                actionItem.setApproverRuleId(rs.getInt("aprvrruleid"));
                actionItem.setDisplayStatus(rs.getInt("displaystatus"));
                actionItem.setCreateDate(rs.getTimestamp("createdate"));
                // continue skips the same-group branch, which would classify this row a second
                // time.
                continue;
            } else {
                // Same rule and ordinal: the row's member adds to the current item's participants
                // and maps.
                int memberId = rs.getInt("memberid");
                boolean isThisMemberTheParticipant = isThisMemberThePendingParticipant(conn, memberId, prevApproverRuleId);
                if (isThisMemberTheParticipant) {
                    actionItem.setPendingParticipant(memberId);
                    actionItem.setActualParticipant(memberId);
                    boolean doesACtionItemBelongToDelegator = doesActionItemBelongToDelegator(conn, prevApproverRuleId, actionItem.getId(), prevOrdinal, memberId);
                    if (doesACtionItemBelongToDelegator) {
                        int approverStep = rs.getInt("approverstep");
                        int delegateId = getDelegateForDelegator(conn, prevApproverRuleId, approverStep, memberId);
                        if (delegateId > 0) {
                            delegates.put(memberId, delegateId);
                        }
                    }
                } else {
                    int approverStep = rs.getInt("approverstep");
                    int actionId = getActionDelegateOrForwardForActionRecipient(conn, prevApproverRuleId, approverStep, memberId);
                    if (actionId == -1) {
                        actionItem.setPendingParticipant(memberId);
                        int actualPendingParticipantId = getActualParticipantForApproverStep(conn, prevApproverRuleId, approverStep, prevOrdinal, -1, NewApproverConstants.Action.HOLD.getId());
                        actionItem.setActualParticipant(actualPendingParticipantId);
                    } else {
                        NewApproverConstants.Action action = NewApproverConstants.Action.getAction(actionId);
                        if (action == NewApproverConstants.Action.DELEGATE) {
                            int actualPendingParticipantId = getActualParticipantForApproverStep(conn, prevApproverRuleId, approverStep, prevOrdinal, memberId,
                                    NewApproverConstants.Action.DELEGATE.getId());
                            actionItem.setPendingParticipant(actualPendingParticipantId);
                            actionItem.setActualParticipant(actualPendingParticipantId);
                            int delegatorId = getDelegatorForDelegatee(conn, prevApproverRuleId, approverStep, memberId);
                            if (delegatorId > 0) {
                                delegates.put(delegatorId, memberId);
                            }
                        } else if (action == NewApproverConstants.Action.FORWARD) {
                            int actualPendingParticipantId = getActualParticipantForApproverStep(conn, prevApproverRuleId, approverStep, prevOrdinal, memberId,
                                    NewApproverConstants.Action.FORWARD.getId());
                            int pendingParticipantForForwardee = getPendingParticipantForForwardee(conn, prevApproverRuleId, approverStep, memberId);
                            actionItem.setActualParticipant(actualPendingParticipantId);
                            actionItem.setPendingParticipant(memberId);
                            if (actualPendingParticipantId > 0) {
                                forward.put(pendingParticipantForForwardee, memberId);
                            }
                        }
                    }
                }
            }
        }

        // Closes the last group; actionItem is null only for an empty result set.
        if (actionItem != null) {
            if (delegates.isEmpty()) {
                delegates = null;
            }
            if (forward.isEmpty()) {
                forward = null;
            }
            actionItem.setDelegates(delegates);
            actionItem.setForward(forward);
            fillUpActionItem(conn, approverTemplates, actionItem);
            actionItems.add(actionItem);
        }

        return actionItems;
    }
    /**
     * Returns the customstatus of the rule's history row with the highest id, taken as the latest,
     * or -1 when the rule has no history.
     */
    private int getCustomStatusCode(R2WConnection conn, int aprvrruleId) throws NewApproverTransformException, NewApproverServiceException {
		long start = System.currentTimeMillis();
    	logger.debug("ActionItems: Entered getCustomStatusCode... parameters: conn: " + conn + " apprvruleId: " + aprvrruleId);
		int customStatusCode = -1;
        PreparedStatementLoggable ps = null;
        try {
        	logger.debug("ActionItems: getting the preparedStatement for sql: " + getCustomStatusCode);
            ps = new PreparedStatementLoggable(thisClass, conn, getCustomStatusCode);
            ps.setInt(1, aprvrruleId);
            logger.debug("ActionItems: executing query");
            ResultSet rs = ps.executeQuery();
            logger.debug("ActionItems: query executed");
            if (rs.next()) {
            	logger.debug("ActionItems: getting customStatusCode from rs");
            	// Only the first row, the highest id, is read.
            	customStatusCode = rs.getInt(1);
            }
        } catch (SQLException e) {
            logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
            throw new NewApproverServiceException(e);
        } finally {
            BaseDB.quietClose(ps, null);
        }
        logger.debug("ActionItems: Exiting getCustomStatusCode in: " + (System.currentTimeMillis() - start) + "ms");
        return customStatusCode;
	}

	/**
	 * Sets the rejection action and folder from the template, and the publication action and
	 * folder from the participant at the item's ordinal, using ordinal - 1 as the list index.
	 * Templates are loaded once per detail id and kept in the caller's map. Example: ordinal 2
	 * reads participants.get(1), and a template with a single participant makes this throw
	 * NewApproverServiceException.
	 */
	private void fillUpActionItem(R2WConnection conn, HashMap<Integer, NewApproverTemplateBO> approverTemplates, NewApproverActionItemBO actionItem)
            throws NewApproverTransformException, NewApproverServiceException, ApproverItemInvalidException {
		long start = System.currentTimeMillis();
    	logger.debug("ActionItems: Entered fillUpActionItem... parameters: conn: " + conn + " approverTemplates: " + approverTemplates + " actionItem: " + actionItem);
		
		int approverTemplateDetailId = actionItem.getApproverTemplateDetailId();
        NewApproverTemplateBO approverTemplate = approverTemplates.get(approverTemplateDetailId);
        logger.debug("ActionItems: retrieved approverTemplate as: " + approverTemplate);
        if (approverTemplate == null) {
        	logger.debug("ActionItems: approverTemplate was null - calling getApproverTemplateByDetailId...");
            // The detail row is resolved through the transformer; a null result marks the item as
            // unusable with ApproverItemInvalidException.
            approverTemplate = NewApproverTransformer.getApproverTemplateBO(getApproverTemplateByDetailId(conn, approverTemplateDetailId));
            if (approverTemplate == null) {
                logger.error("Missing approver template for detail id:" + approverTemplateDetailId);
                throw new ApproverItemInvalidException();
            }
            // Cached under the detail id, so later items of the same edit skip the query.
            approverTemplates.put(approverTemplateDetailId, approverTemplate);
        }

        List<NewApproverParticipantDTO> participants = approverTemplate.getParticipants();
        actionItem.setRejectionPublicationAction(approverTemplate.getRejectionAction());
        actionItem.setRejectionPublicationActionFolderId(approverTemplate.getRejectionFolderId());

        // Covers a missing participant list and an ordinal beyond its size; an ordinal of 0 or
        // less is not caught here.
        if ((participants == null) || (participants.size() < actionItem.getOrdinal())) {
            logger.error("Missing approver participant ordinal for detailid:" + approverTemplateDetailId + " ordinal:" + actionItem.getOrdinal());
            throw new NewApproverServiceException();
        }

        actionItem.setPublicationAction(participants.get(actionItem.getOrdinal() - 1).getActionType());
        actionItem.setPublicationActionFolderId(participants.get(actionItem.getOrdinal() - 1).getActionFolderId());
        
        logger.debug("ActionItems: Exiting fillUpActionItem... " + (System.currentTimeMillis() - start) + "ms");
        
    }

	/**
	 * Returns the ids of every open item of every active rule, in VersionDAO sort order, one per
	 * result row, without grouping or filtering.
	 */
	public List<Integer> getAllActionItemIds(R2WConnection conn, int sortCode) throws NewApproverServiceException {
		long start = System.currentTimeMillis();
    	logger.debug("ActionItems: Entered getAllActionItemIds... parameters: conn: " + conn + " sortCode: " + sortCode);
        PreparedStatementLoggable ps = null;
        List<Integer> actionItems = new ArrayList<Integer>();
        try {
        	logger.debug("ActionItems: Creating the query");
            // Same joins as the member query with no member filter; the default-format document
            // filter is applied on the outer alias results.
            String query = "select \r\n" + 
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
           		"      a.* \r\n" + 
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
            query += " " + VersionDAO.getSortClause(sortCode);
            logger.debug("ActionItems: final query to execute: " + query);
            ps = new PreparedStatementLoggable(thisClass, conn, query);
            logger.debug("ActionItems: preparedStatement created: " + ps + " excuting query");
            ResultSet rs = ps.executeQuery();
            logger.debug("ActionItems: result set from preparedStatement execution: " + rs + " calling getActionItemsFromResultSet");
            while (rs.next()) {
            	actionItems.add(rs.getInt("id"));
            }
            logger.debug("ActionItems: returning updated action items");
            return actionItems;
        } catch (SQLException e) {
            logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
            throw new NewApproverServiceException(e);
        } finally {
        	logger.debug("ActionItems: calling BaseDB.quietClose");
            BaseDB.quietClose(ps, null);
            logger.debug("ActionItems: Exiting getAllActionItemIds in " + (System.currentTimeMillis() - start) + "ms");
        }
	}
	
	/**
	 * Calls the full form with limitResultsByTime false.
	 */
	public List<NewApproverActionItemBO> getAllActionItems(R2WConnection conn, int sortCode) throws NewApproverServiceException {
		return getAllActionItems(conn, sortCode, false);
	}
	
	/**
	 * Reads every open item of every active rule and converts it with getActionItemsFromResultSet.
	 * Unlike the member and version queries, no template actions and no group filter are applied.
	 * With limitResultsByTime, the converter may return only the rows it reached before the
	 * threshold.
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
			// VersionDAO's sort codes apply here as well.
			query += " " + VersionDAO.getSortClause(sortCode);
    		logger.debug("ActionItems: final query to execute: " + query);
            ps = new PreparedStatementLoggable(thisClass, conn, query);
    		logger.debug("ActionItems: preparedStatement created: " + ps + " excuting query");
            ResultSet rs = ps.executeQuery();
    		logger.debug("ActionItems: result set from preparedStatement execution: " + rs + " calling getActionItemsFromResultSet");
            // The converter builds one item per row, including the VersionBO.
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
            BaseDB.quietClose(ps, null);
    		logger.debug("ActionItems: Exiting getAllActionItems in " + (System.currentTimeMillis() - start) + "ms");
        }
	}

	/**
	 * Loads one action item by id through the grouping converter, so it carries template actions
	 * and participants. Returns null when the id is unknown or the group filter removes the item
	 * for this executor. The rule's active flag is not checked.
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
	 * Groups the rule's member rows by ordinal; for example, rows (ordinal 1, member 5), (1, 6)
	 * and (2, 9) give {1: [5, 6], 2: [9]}. The DTO's rule id is set from the rows, so a rule
	 * without members leaves it at the DTO's default.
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
				approverRuleMembers.setApproverRuleId(rs.getInt("aprvrruleid"));
				List<Integer> memberIds;
				// Reuses the list already stored for this ordinal, or starts one at the first
				// sight of it.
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
	 * Deletes the open items of every rule of the version, active or not; history and member rows
	 * remain.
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
        PreparedStatementLoggable ps = null;
		try {
			// Deletes open items only; history and member rows stay, so the record of past actions
			// is kept.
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
	 * Called with the rule, the member who acted and the ordinal of the step; the two subqueries
	 * reach items linked to the member through DELEGATE history rows at that ordinal.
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
			// Parameter layout: 1 rule, 2 member; 3 to 6 rule, ordinal, DELEGATE and the member as
			// recipient; 7 to 10 rule, ordinal, DELEGATE and the member as delegator.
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
	 * Highest approver step in the rule's history; a rule without history yields 0, because MAX
	 * over no rows is NULL and getInt reads NULL as 0.
	 */
	public int getLastApproverStep(R2WConnection conn, int approverRuleId) throws NewApproverServiceException{
        PreparedStatementLoggable ps = null;
		try {
			ps = new PreparedStatementLoggable(thisClass, conn,
							"select max(approverstep) as approverstep from aprvrrulehstry where aprvrruleid = ? ");
			ps.setInt(1, approverRuleId);
			ResultSet rs = ps.executeQuery();
			if (rs.next()){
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
	 * Records one action on an approval item as a history row and returns the new row's id. The
	 * approver step is the rule's highest recorded step plus one, bumped to 2 when the first entry
	 * is a forward or delegation. For terminating actions, the publication action and folder are
	 * decided only when a collision resolution is set; otherwise -1 is stored for both.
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
        	
    		// ACCEPT and REJECT end the step; every other action is recorded with publication
    		// action and folder -1.
    		if ((approverActionItem.getAction() == NewApproverConstants.Action.ACCEPT.getId()) || (approverActionItem.getAction() == NewApproverConstants.Action.REJECT.getId())){
    			isTerminatingAction = true;
    		}
    		
    		// The action the user chose, taken from the rejection fields for a rejection and from
    		// the publication fields otherwise.
    		int actionTaken = approverActionItem.isReject() ? approverActionItem.getRejectionPublicationAction() : approverActionItem.getPublicationAction();
    		
    		// Items carrying exactly this comment skip the choice, so they keep -1 for action and
    		// folder.
    		if ((isTerminatingAction) && (!"AUTO APPROVED BY SYSTEM".equals(approverActionItem.getComment()))){

    		
    			// The participant at the item's ordinal; the template's list must reach ordinal -
    			// 1.
    			NewApproverParticipantDTO participantDTO = approverTemplate.getParticipants().get(approverActionItem.getOrdinal()-1);
    			
    			
    			// With collision resolution NONE, even a terminating action stores -1 for action
    			// and folder.
    			if (approverActionItem.getCollisionResolution() != VersionConstants.CollistionResolution.NONE.getId()){
	        		// The user's choice counts only when the executor is a super approver or the
	        		// participant may override, and the chosen action is not DEFAULT.
	        		if (
	        				(isExecutorSuperApprover || participantDTO.isCanOverride()) &&
	        				(actionTaken != NewApproverConstants.PublicationAction.DEFAULT.getId())
	        				 
	        				){
	        			isPubActionOverridden = true;
	        		}
	    			if (isPubActionOverridden){
	    				// Overridden: the item's own rejection or publication values are stored.
	    				if (approverActionItem.isReject()){
	    					pubAction = approverActionItem.getRejectionPublicationAction();
	    					pubActionFolderId = approverActionItem.getRejectionPublicationActionFolderId();
	    				} else {
	    					pubAction = approverActionItem.getPublicationAction();
	    					pubActionFolderId = approverActionItem.getPublicationActionFolderId();
	    				}
	    			} else {
	            		// Not overridden: the template's rejection values or the participant's
	            		// configured action are stored instead.
	            		if (approverActionItem.isReject()){
	    					pubAction = approverTemplate.getRejectionAction();
	    					pubActionFolderId = approverTemplate.getRejectionFolderId();
	            		} else {
		        			pubAction = participantDTO.getActionType();
		        			pubActionFolderId = participantDTO.getActionFolderId();
	            		}
	
	        			// Column 14 then stores 0, because template values were used.
	        			approverActionItem.setPublicationActionOverwritten(false);
	        		}
    			}

    		}
    			
	        ps1 = new PreparedStatementLoggable(thisClass, conn,
			"select max(approverstep) as approverstep from aprvrrulehstry where aprvrruleid = ? ");
			ps1.setInt(1, approverActionItem.getApproverRuleId());
			ResultSet rs = ps1.executeQuery();
			if (rs.next()){
				// Example: history with highest step 3 gives step 4; an empty rule gives MAX NULL,
				// read as 0, so step 1.
				approverStep = rs.getInt("approverstep") + 1;
				// A forward or delegation as the rule's first entry gets step 2 instead of 1.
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
			// Non-terminating actions always store -1 here and in the folder column.
			ps2.setInt(6, isTerminatingAction ? pubAction : -1);
			ps2.setInt(7, approverActionItem.getCustomStatusCode());
			ps2.setString(8, approverActionItem.getComment());
			ps2.setInt(9, isTerminatingAction ? pubActionFolderId : -1);
			// The cc lists are joined with commas; the history readers split them back with the
			// same delimiter.
			ps2.setString(10, StringUtil.collectionToDelimitedString(approverActionItem.getCcMemberIds(), ","));
			ps2.setString(11, StringUtil.collectionToDelimitedString(approverActionItem.getCcEmailAddresses(), ","));
			ps2.setInt(12, approverActionItem.getOrdinal());
			ps2.setInt(13, approverStep);
			ps2.setInt(14, approverActionItem.isPublicationActionOverwritten() ? 1 : 0);
			ps2.executeUpdate();

			// Reads the id generated by the insert; the sequence name is passed for BaseDB's
			// dialect handling.
			approverHistoryItemId = BaseDB.getLastInsertedRecordId(
					thisClass, conn, 
					ps2, RWUtil.getDialect(), "aprvrrulehstry_seq");
			
			// Fallback when no id came back: the rule's history row with the highest step, which
			// is the one just written with max + 1.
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
	 * Sets both status columns on every rule of the version, active or not.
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

  /**
   * Returns the newest FORWARD history row whose recipient is forwardeeId on the rule, or null
   * when there is none.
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
      // Only the first row, the newest, is mapped.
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
   * Returns the rule's newest history row of any action, or null when the rule has no history.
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
   * Returns the newest history row of the rule at one ordinal, or null.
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
    // Points the version at the template's newest detail, so later edits of the template do not
    // change this version's approval.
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
        // Guards a NULL id; when the template has no detail rows, the version is left untouched,
        // not cleared.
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
      BaseDB.quietCloseStatement(ps2);
      BaseDB.quietCloseStatement(ps1);
    }
  }

  //Prevents the version from having an ApproverTemplate Id associated with it.
  public void deLinkApproverTemplateFromVersion(R2WConnection conn, int versionId)
      throws NewApproverServiceException {
    PreparedStatementLoggable ps = null;
    try {
      // Only the link is cleared; the version's rules and history are kept.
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
   * Moves every open item of the rule to memberId and keeps the previous holder in claimedfrom.
   * Example: items held by 5 and 6 and claimed by 9 end up held by 9, with claimedfrom 5 and 6.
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

  /**
   * Runs the same statement as doAutoClaim, so claimedfrom receives the current holder, which
   * after an earlier claim is the previous claimer.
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
   * True when the version's active rule has at least one history row.
   */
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
   * Returns the history of every rule of the version, active or not, oldest first, with id
   * breaking ties of equal createdate.
   */
  public List<NewApproverHistoryItemBO> getApproverHistory(R2WConnection conn, int versionId) throws NewApproverServiceException {
    PreparedStatementLoggable ps = null;
    List<NewApproverHistoryItemBO> results = new ArrayList<>();
    try {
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
      	// The version id is taken from the argument, not from the row.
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
	      // Rows come in no defined order; when one ordinal was delegated more than once, the row
	      // read last wins.
	      while (rs.next()) {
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
   * Reads the member's global delegate preference; the value is read with getInt, so it must hold
   * a numeric member id. Returns 0 when the preference is absent.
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
   * True when the rule's highest approver step includes a FORWARD to memberId; forwards at earlier
   * steps do not count.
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
   * Turns every HOLD item of the rule back to PENDING; items in other states are unchanged.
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
   * Highest member ordinal minus highest open item ordinal: members up to ordinal 3 with the open
   * item at ordinal 1 give 2. With no open items, the aggregate is NULL and getInt yields 0; -1
   * remains only if no row comes back.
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
   * Returns the template and detail the rule was created from, or null when the rule or its detail
   * is missing.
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
      return getApproverTemplateDBOFromResultSet(rs);
    } catch (SQLException e) {
      logger.error("Exception getting getApproverTemplateByDetailId for approver ruleid :select at.id as id, at.name as name, atd.createtime as createtime, atd.tmpltdtl as tmpltdtl from aprvrtmplt at, aprvrtmpltdtl atd where atd.aprvrtmpltid = at.id and atd.id = (select aprvrtmpltdtlid from aprvrrule where id = ?) "
          + ExceptionUtil.getSQLExceptionInfo(e), e);
      throw new NewApproverServiceException(e);
    } finally {
      BaseDB.quietCloseStatement(ps1);
    }
  }
    
    /**
     * Checks whether the document's current version has an active rule in PENDING status; an
     * unknown document makes the subquery NULL, and the result is false.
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
     * True when the version has an active rule in PENDING status.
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
     * True when any rule of the version, active or not, still has an open action item.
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
     * True when any version published into the folder has an active PENDING rule; the aggregate
     * returns one row, so the loop runs once.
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
            // The failure is recorded in pubaction, and folderid -1 matches the value written for
            // non-terminating actions.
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
        // Returns -1 when the version, its publication or its folder is missing, and 0 when the
        // folder has no template.
        PreparedStatementLoggable ps = null;
        ResultSet rs;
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
     * Only clears active; unlike deleteExistingApproverArtifactsByVersionId, the child rows stay.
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
     * Holders of the rule's open items in database order, one entry per item.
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
     * Fills the caller's map with member-to-delegatee pairs for every non-group member of the
     * group whose delegate preference is positive, and returns the same map. A member found
     * through two groups is written twice with the same value.
     */
    public Map<Integer, Integer> getApproverAutoDelegateesForAllMembersOfGroup(R2WConnection conn, int groupId, Map<Integer, Integer> delegates, CatalogDBO catalog) throws NewApproverServiceException
    {
        List<MemberDBO> members = null;
        try
        {
            // MemberDAO failures are wrapped; members is then never used.
            members = MemberDAO.getMembersForGroup(conn, groupId, catalog);
        }
        catch (RWDBSQLException e)
        {
           throw new NewApproverServiceException(e);
        }

        for (MemberDBO member : members)
        {
            if (member.isGroup())
            {
                // nested groups add their members' delegatees to the same map
                getApproverAutoDelegateesForAllMembersOfGroup(conn, member.getId(), delegates, catalog);
                continue;
            }

            int delegateeId = getApproverAutoDelegateeForUser(conn, member.getId());
            if (delegateeId > 0)
            {
                delegates.put(member.getId(), delegateeId);
            }
        }
        
        return delegates;
    }
    
    /**
     * True when the member has a row on the rule at any ordinal; the id read must be positive.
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
     * Returns the action of the first history row at this step naming memberId as recipient, or
     * -1; callers map it to DELEGATE or FORWARD.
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
     * Returns who forwarded to memberId at the step, or -1.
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
     * Returns who delegated to memberId at the step, or -1.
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
     * Returns whom memberId delegated to at the step, or -1.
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
     * Finds the rule member at the ordinal recorded in the history row where memberId received
     * action at approverStep, or -1. The ordinal comes from that history row, not from the ordinal
     * argument. A subquery matching several rows raises an SQL error, which arrives as
     * NewApproverServiceException.
     */
    private int getActualParticipantForApproverStep(R2WConnection conn, int apvrruleId, int approverStep, int ordinal, int memberId, int action) throws NewApproverServiceException
    {
        int pendingMemberId = -1;
        PreparedStatementLoggable ps = null;
        try
        {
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
     * True when another item of the rule at the same ordinal is held by a different member.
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
     * Returns a rule member whose ordinal matches an open item of the version, or -1. DISTINCT
     * without ORDER BY means that with several matches, for example two members at one group step,
     * the first row returned is used.
     */
    public int getActualParticipant(R2WConnection conn, int versionId) throws NewApproverServiceException
    {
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
     * Same as getActualParticipant, restricted to one action item; -1 when the item does not
     * match.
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
     * Returns the holder recorded on the action item, or -1 when the id is unknown.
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

    
    /**
     * Checks the holders of the version's open items against the actual participant and stops at a
     * match. With no match, the last holder read is returned; with no holders, or an actual
     * participant of -1, the result is -1. Example: actual 7 with holders 4 and 7 gives 7; holders
     * 4 and 9 give whichever of them is read last.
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
     * Same matching restricted to one action item, so it returns that item's holder or -1.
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
     * Maps delegator to delegatee from DELEGATE history rows whose ordinal and step equal those of
     * an open item of the version. Returns null when no row matches, and an empty map when rows
     * exist but carry non-positive ids; the converters treat only null as "no delegation".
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
            // The map is created on the first row only, which is how null and empty are told
            // apart.
            int i=0, delegatorId, delegateId;
            while(rs.next()) {
                if(i==0) {
                    delegates = new HashMap<Integer,Integer>();
                    i++;
                }
                delegatorId = rs.getInt(1);
                delegateId = rs.getInt(2);
                // Pairs with a non-positive id are skipped; a later row for the same delegator
                // replaces an earlier one.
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
     * Same lookup restricted to one action item id.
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
     * Returns a single forwarder-to-forwardee pair from the first matching FORWARD row, null when
     * there is none, and an empty map when that row's ids are not positive.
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
     * Same as the version-wide form, restricted to one action item; only one row is read, so the
     * map holds at most one pair.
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
     * True when the member holds an open item of the same rule as actionItemId, either directly or
     * as a member of a group that holds one. The group is expanded as MemberDAO.getMembersForGroup
     * returns it, and each listed member is compared by id.
     */
    public boolean isActionItemPendingOnMember(R2WConnection conn, CatalogDBO catalog, MemberDBO member, int actionItemId) throws NewApproverServiceException {
        boolean isActionItemPendingOnMember = false;
        PreparedStatementLoggable ps = null;
        try {
            ps = new PreparedStatementLoggable(thisClass,conn,"select distinct memberid from aprvrruleactnitm where aprvrruleid = (select aprvrruleid from aprvrruleactnitm where id  = ? )");
            ps.setInt(1, actionItemId);
            ResultSet rs = ps.executeQuery();
            // The label lets a match found inside the group loop end the outer loop as well.
            outer:while(rs.next()){
                int pendingMemberId = rs.getInt(1);
                if(pendingMemberId == member.getId()) {
                    isActionItemPendingOnMember = true;
                    break outer;
                }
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
     * True when any DELEGATE history row at the ordinal names memberId as recipient.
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

		// Returns approval history rows with version, publication, folder, member and job id
		// keyword between two dates, optionally limited to one folder.
		PreparedStatementLoggable ps = null;
		List<ApprovalActivityDBO> result = new ArrayList<ApprovalActivityDBO>();
        // 0 or less means all folders, and in that case the third parameter is neither added nor
        // bound.
        final boolean folderIdSpecified = folderId > 0;
		try {
			String sql = "SELECT " +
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
					"WHERE ah.createdate >? and ah.createdate < ? and (kn.name ='rw.cps.jobid' or kn.name ='rw.jobid')";
			if(folderIdSpecified){
				sql += " and f.id=?";
			}
			ps = new PreparedStatementLoggable(Thread.currentThread()
	                .getClass(), conn, sql);
			// Both bounds are exclusive: createdate must lie strictly between them.
			ps.setTimestamp(1, new Timestamp(startDate.getTime()));
        	ps.setTimestamp(2, new Timestamp(endDate.getTime()));
        	if(folderIdSpecified){
                ps.setInt(3, folderId);
            }
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				ApprovalActivityDBO dbo = new ApprovalActivityDBO(rs.getInt("arid"));
				dbo.setApproverRuleId(rs.getInt("arid"));
				dbo.setComments(rs.getString("comments"));
    			dbo.setMemberId(rs.getInt("memberid"));
    			dbo.setModificationDate(new java.util.Date(rs.getTimestamp("createdate").getTime()));
    			dbo.setPublicationId(rs.getInt("pid"));
    			dbo.setVersionId(rs.getInt("vid"));
    			// An unknown status value raises NewInvalidApproverConstantException, which is
    			// rethrown as RWDBSQLException.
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
			BaseDB.quietClose(ps, null);
		}
			return result;
	}
	/**
	 * True only when the member row exists and its flag is 1; a missing row gives false.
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
	 * Returns the stored minimum, or -999 when the rule has no such member row.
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

    /**
     * Counts history rows, not distinct members, so one member acting twice counts twice.
     */
    private static final String getMembersCountTakenActionInHistory
    = "select count(id) from aprvrrulehstry "
    + "where aprvrruleid = ? "
    + "and ordinal = ? "
    + "and action = ?";

    /**
     * True when the executor has an ACCEPT row at this ordinal of the rule; the first row's id
     * must be positive.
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
            BaseDB.quietCloseStatement(ps);
        }
    }

    /**
     * Counts the rule's history rows with the given action at the ordinal; 0 when none.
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

    /**
     * Returns the first open item id the member holds on any rule of the version, or -1.
     */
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
     * Example: items at ordinal 1 held by 5, 6 and 9, executor 9, with 6 having received a
     * delegation at ordinal 1; only 5 is counted, so the result is 1.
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

                // Parameters: 1 version, 2 and 3 rule and ordinal; 4 to 6 rule, ordinal and
                // DELEGATE for the recipients; 7 to 10 rule, ordinal, DELEGATE and executor for
                // those who delegated to the executor; 11 the executor.
                ps.setInt(1, versionId);
                ps.setInt(2, aprvruleId);
                ps.setInt(3, ordinal);
                ps.setInt(4, aprvruleId);
                ps.setInt(5, ordinal);
                ps.setInt(6, NewApproverConstants.Action.DELEGATE.getId());
                ps.setInt(7, aprvruleId);
                ps.setInt(8, ordinal);
                ps.setInt(9, NewApproverConstants.Action.DELEGATE.getId());
                ps.setInt(10, executorId);
                ps.setInt(11, executorId);

                ResultSet rs = ps.executeQuery();

                if( rs.next() )
                {
                    return rs.getInt(1);
                }
                else
                {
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
     * Loads each distinct holder of the rule's open items through MemberDAO, one query per member.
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
    /**
     * When the member holds several items of the rule, each is loaded and the last one read is
     * returned; with none, an empty NewApproverActionItemBO is returned, not null.
     * getActionItemById may also return null for an item removed by the group filter.
     */
    public NewApproverActionItemBO getActionItemForMember(R2WConnection catalogConnection, int approverRuleId,
            int memberId) throws NewApproverServiceException, ApproverItemInvalidException
    {
        long start = System.currentTimeMillis();
        logger.debug("ActionItems: Entered getActionItemForMember... parameters: catalogConnection: " + catalogConnection + " approverRuleId: " + approverRuleId + " memberId: " + memberId);

        PreparedStatementLoggable ps = null;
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
     * Sets APPROVED on every rule of the version, active or not, except those already REJECTED;
     * actualstatus is left unchanged.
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
