package com.rensafen.r2w.persistence.dao;

import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;

/**
 * Holds the SQL text for approver templates, template details, approver rules, rule members,
 * action items and rule history. Each "?" is a JDBC bind parameter the caller fills in order.
 */
public class NewApproverDAO implements DAOColumnConstants
{
  private static final Class<NewApproverDAO> thisClass = NewApproverDAO.class;
  private static Logger logger = LoggerFactory.getRegisteredLogger( thisClass, "(C) Copyright 2014 Example Vendor Inc., Sampletown", "$Id$" );

  /**
   * Key column the caller asks the driver to return after an insert, so a new template or rule id
   * can be read back.
   */
  private static String[] generatedColumns = new String[]{"id"};

	/**
	 * Inserts only if no live template (status other than 5) already has this name. Bind the name
	 * twice: first as the inserted value, then for the NOT EXISTS check. When the name is taken,
	 * zero rows are inserted, so the caller should check the update count.
	 */
	private static final String insertIntoApproverTemplateSS = 
		"INSERT INTO aprvrtmplt ( name ) select ?  where not exists (select id from aprvrtmplt where name = ? and status != 5)";
	
	/**
	 * Same rule as the statement above, but selects from dual for databases that require a FROM
	 * clause on a SELECT. Keep the two texts in step.
	 */
	private static final String insertIntoApproverTemplateO =
		"INSERT INTO aprvrtmplt ( name ) select ? from dual  where not exists (select id from aprvrtmplt where name = ? and status != 5)";
	
	private static final String insertIntoApproverTemplateDetails =
		"insert into aprvrtmpltdtl (aprvrtmpltid, tmpltdtl) values (?, ?)";
	

	/**
	 * Status 5 marks a soft-deleted template, so a deleted template's name can be reused. The
	 * second parameter is the template's own id, so renaming a template to its current name does
	 * not count as a clash.
	 */
	private static final String isNameAlreadyUsed =
		"select count(id)from aprvrtmplt where name = ? and status != 5 and id != ?";
	
	private static final String updateApproverTemplateName =
		"update aprvrtmplt set name = ? where id = ?";
	
	/**
	 * Does not filter on status, so it can also match a soft-deleted template with the same name.
	 */
	private static final String getApproverTemplateIdByName =
		"select id from aprvrtmplt where name = ?";
	
	
	/**
	 * The single-template delete steps clear references from folders, publishing profiles and
	 * versions. Rule member, action item and history rows go before aprvrrule rows, because their
	 * subqueries find the rules through aprvrrule. Deleting the rules first would leave those
	 * child rows unmatched.
	 */
	private static final String deleteApproverTemplateFromAllFolders =
		"update folder set aprvrtmpltid = null where aprvrtmpltid = ?";
	
	private static final String deleteApproverTemplateFromAllPubProfiles =
		"update pubprofile set aprvrtmpltid = null where aprvrtmpltid = ?";
	
	private static final String deleteApproverTemplateFromAllVersions =
		"update version set aprvrtmpltdtlid = null where aprvrtmpltdtlid in (select id from aprvrtmpltdtl where aprvrtmpltid = ?)";
	
	private static final String deleteApproverTemplateFromApproverRule =
		"delete from aprvrrule where aprvrtmpltdtlid in (select id from aprvrtmpltdtl where aprvrtmpltid = ?)";
	
	private static final String deleteApproverTemplateFromApproverRuleActionItems =
		" delete from aprvrruleactnitm where aprvrruleid in  (select id from aprvrrule where aprvrtmpltdtlid in (select id from aprvrtmpltdtl where aprvrtmpltid = ?))";
	
	private static final String deleteApproverTemplateFromApproverRuleMember =
		"delete from aprvrrulemmbr where aprvrruleid in  (select id from aprvrrule where aprvrtmpltdtlid in (select id from aprvrtmpltdtl where aprvrtmpltid = ?))";

	private static final String deleteApproverTemplateFromApproverRuleHistory =
		"delete from aprvrrulehstry where aprvrruleid in  (select id from aprvrrule where aprvrtmpltdtlid in (select id from aprvrtmpltdtl where aprvrtmpltid = ?))";
	
	/**
	 * This is a soft delete; the template row stays with status 5, and every listing here excludes
	 * status 5.
	 */
	private static final String deleteApproverTemplateById =
		"update aprvrtmplt set status = 5 where id = ?";

  /**
   * Physically removes the row, unlike the soft delete above.
   */
  private static final String DELETE_TEMP_TEMPLATE =
    "delete from aprvrtmplt where id=?";

	/**
	 * These "in (" fragments are unfinished. The caller must append a list of ids, or
	 * placeholders, and close every open parenthesis. Folder, profile and template-status
	 * statements need one ")", the version and rule statements two, and the member, action item
	 * and history statements three. An empty id list gives invalid SQL.
	 */
	private static final String deleteApproverTemplatesFromAllFolders =
		"update folder set aprvrtmpltid = null where aprvrtmpltid in (";
	
	private static final String deleteApproverTemplatesFromAllPubProfiles =
		"update pubprofile set aprvrtmpltid = null where aprvrtmpltid in (";
	
	private static final String deleteApproverTemplatesFromAllVersions =
		"update version set aprvrtmpltdtlid = null where  aprvrtmpltdtlid in (select id from aprvrtmpltdtl where aprvrtmpltid in (";
	
	private static final String deleteApproverTemplatesFromApproverRule =
		"delete from aprvrrule where  aprvrtmpltdtlid in (select id from aprvrtmpltdtl where aprvrtmpltid in (";

	private static final String deleteApproverTemplatesFromApproverRuleActionItems =
		" delete from aprvrruleactnitm where aprvrruleid in  (select id from aprvrrule where aprvrtmpltdtlid in (select id from aprvrtmpltdtl where aprvrtmpltid in ( ";
	
	private static final String deleteApproverTemplatesFromApproverRuleMember =
		"delete from aprvrrulemmbr where aprvrruleid in  (select id from aprvrrule where aprvrtmpltdtlid in (select id from aprvrtmpltdtl where aprvrtmpltid in ( ";

	private static final String deleteApproverTemplatesFromApproverRuleHistory =
		"delete from aprvrrulehstry where aprvrruleid in  (select id from aprvrrule where aprvrtmpltdtlid in (select id from aprvrtmpltdtl where aprvrtmpltid in ( ";

	private static final String deleteApproverTemplatesById =
		"update aprvrtmplt set status = 5 where id in ( ";


  /**
   * Newest detail first, so the first row holds the template's current definition.
   */
  private static final String getApproverTemplateWithDetailsByTemplateId = 
    "select at.id as id, at.name as name, atd.createtime as createtime, atd.tmpltdtl as tmpltdtl from aprvrtmplt at, aprvrtmpltdtl atd where atd.aprvrtmpltid = at.id  and at.id = ? order by atd.createtime desc";

  private static final String getApproverTemplateWithDetailsByDetailsId = 
    "select at.id as id, at.name as name, atd.createtime as createtime, atd.tmpltdtl as tmpltdtl from aprvrtmplt at, aprvrtmpltdtl atd where atd.aprvrtmpltid = at.id and atd.id = ?";
	
	private static final String deattachApproverTemplateFromFolder =
		"update folder set aprvrtmpltid = null where id = ?";
	
	private static final String deattachApproverTemplateFromPubProfile =
		"update pubprofile set aprvrtmpltid = NULL where id = ?";
	
	private static final String getApproverTemplateIdForFolder =
		"select aprvrtmpltid from folder where id = ?";
	
	private static final String getApproverTemplateIdForVersion =
		"select atd.aprvrtmpltid as aprvrtmpltid from version v, aprvrtmpltdtl atd  where v.aprvrtmpltdtlid = atd.id and v.id = ?";
		
	private static final String attachApproverTemplateToFolder =
		"update folder set aprvrtmpltid = ? where id = ?";
	
	private static final String attachApproverTemplateToPubProfile =
		"update pubprofile set aprvrtmpltid = ? where id = ?";
	
	private static final String getApproverTemplateIdForPubProfile =
		"select aprvrtmpltid from pubprofile where id = ?";
	
	private static final String updateVersionWithApproverTemplateDetailId =
		"update version set aprvrtmpltdtlid = ? where id = ? ";
	
	
	/**
	 * The first row is the latest detail id; later rows are older revisions.
	 */
	private static final String getLatestApproverTemplateDetailId =
		"select id from aprvrtmpltdtl where aprvrtmpltid = ? order by createtime desc";	
	
	/**
	 * These three clear the children of a version's rules. Run them before changing or removing
	 * the aprvrrule rows they join through.
	 */
	private static final String deleteApproverActionItemByVersionId =
		" delete from aprvrruleactnitm  where exists ( select * from aprvrrule where aprvrruleactnitm.aprvrruleid = aprvrrule.id and aprvrrule.versionid = ? )";
	
	private static final String deleteApproverRuleHistoryByVersionId =
		" delete from aprvrrulehstry  where exists ( select * from aprvrrule where aprvrrulehstry.aprvrruleid = aprvrrule.id and aprvrrule.versionid = ? )";

	private static final String deleteApproverRuleMemberByVersionId =
		" delete from aprvrrulemmbr  where exists ( select * from aprvrrule where aprvrrulemmbr.aprvrruleid = aprvrrule.id and aprvrrule.versionid = ? )";

	/**
	 * Rules are deactivated rather than deleted; most reads below add active = 1, so inactive
	 * rules drop out of them.
	 */
	private static final String updateApproverRuleStatusToInactiveByVersionId =
		" update aprvrrule set active = 0 where versionid = ? ";
	
	private static final String getApproverRuleCountByVersionId =
		"select count(*) as aprvrcount from aprvrrule where versionid = ? and active = 1";
	
	/**
	 * Keeps one row per live template: the detail whose createtime equals that template's latest.
	 * Two details with the same latest createtime would both be returned.
	 */
	private static final String getAllApproverTemplatesWithDetails =
		"select at.id as id, at.name as name, atd.createtime as createtime, atd.tmpltdtl as tmpltdtl from aprvrtmplt at, aprvrtmpltdtl atd where at.id = atd.aprvrtmpltid and createtime = (select MAX(createtime) from aprvrtmpltdtl atd where at.id = atd.aprvrtmpltid) and at.status != 5 order by name asc";
	
  /**
   * Same latest-detail rule as the statement above, returning only the template ids.
   */
  private static final String getAllApproverTemplateIds =
    "Select aprvrtmpltid as approvertemplateid from aprvrtmplt at, aprvrtmpltdtl atd  where at.id = atd.aprvrtmpltid and atd.createtime = (select MAX(createtime)  from aprvrtmpltdtl where aprvrtmpltdtl.aprvrtmpltid = at.id) and at.status != 5 ";

	private static final String updateApproverRuleVersionId =
		"update aprvrrule set versionid = ? where versionid = ?";

	private static final String insertIntoApproverRule =
		"insert into aprvrrule(versionid, aprvrtmpltdtlid, status, actualstatus) values (?,?,?,?)";

	private static final String insertIntoApproverRuleParticipant= 
		"insert into aprvrrulemmbr(aprvrruleid, memberid, ordinal, allmembersofgroup, minmembersofgroup) values (?,?,?,?,?)";

	private static final String insertIntoApproverActionItem =
		"insert into aprvrruleactnitm(aprvrruleid, memberid, ordinal, approverstep, displaystatus) values (?,?,?,?,?)";

	private static final String getCountOfApproverTemplates =
		"select count(*) as count from aprvrtmplt where status != 5"; 


	private static final String getApproverRuleByVersionId =
		"select id, versionid, aprvrtmpltdtlid, status, createdate from aprvrrule where active = 1 and versionid = ?";

	private static final String getApproverRuleHistoryByVersionId =
		"select ar.id as aprvrruleid,  ar.versionid as versionid, ar.aprvrtmpltdtlid as aprvrtmpltdtlid, arh.id as aprvrruledtlid,  arh.memberid as memberid, arh.action as action, arh.status as status,  arh.pubaction as pubaction, arh.customstatus as customstatus, arh.comments as comments,  arh.folderid as folderid, arh.ccmemberids as ccmemberids, arh.ccemails as ccemails,  arh.createdate as createdate, arh.ordinal as ordinal,  arh.approverstep as approverstep,  atd.aprvrtmpltid as aprvrtmpltid, arh.pubactionoverwrite as pubactionoverwrite from aprvrrule ar , aprvrrulehstry arh, aprvrtmpltdtl atd   where ar.id = arh.id and ar.aprvrtmpltdtlid = atd.id and versionid = ? and ar.active = 1 order by arh.createdate desc ";
	
	private static final String getApproverRuleById =
		"select id, versionid, aprvrtmpltdtlid, status, createdate from aprvrrule where id = ?";

	private static final String getApproverRuleHistoryById =
		"select ar.id as aprvrruleid,  ar.versionid as versionid, ar.aprvrtmpltdtlid as aprvrtmpltdtlid, arh.id as aprvrruledtlid,  arh.memberid as memberid, arh.action as action, arh.status as status,  arh.pubaction as pubaction, arh.customstatus as customstatus, arh.comments as comments,  arh.folderid as folderid, arh.ccmemberids as ccmemberids, arh.ccemails as ccemails, arh.createdate as createdate, arh.ordinal as ordinal,  arh.approverstep as approverstep,  atd.aprvrtmpltid as aprvrtmpltid, arh.pubactionoverwrite as pubactionoverwrite from aprvrrule ar , aprvrrulehstry arh, aprvrtmpltdtl atd   where ar.id = arh.id and ar.aprvrtmpltdtlid = atd.id and aprvrruleid = ? order by arh.createdate desc ";

	private static final String getAllActionItemsSelectClause =
		"select arai.id, ar.versionid, arai.memberid, ar.aprvrtmpltdtlid,  arai.ordinal, arai.approverstep, arai.claimedfrom, ar.id as aprvrruleid, arai.displaystatus, arai.createdate   from aprvrruleactnitm arai, aprvrrule ar  where arai.aprvrruleid = ar.id ";

	/**
	 * The caller appends the member id list and a closing ")", and may append
	 * actionItemsOrderClause after it.
	 */
	private static final String getActionItemsByMemberIds = getAllActionItemsSelectClause + 
	" and ar.active = 1 and memberid in (";
	
	
	private static final String getActionItemsByVersion = 
    getAllActionItemsSelectClause + " and ar.active = 1 and ar.versionid = ? ";
	
	/**
	 * Binds the version id first; the member list and ")" are then appended.
	 */
	private static final String getActionItemsByVersionAndMember = 
    getAllActionItemsSelectClause + " and ar.versionid = ? and ar.active = 1 and memberid in( ";

	/**
	 * Highest history id first, so the first row is the most recent custom status.
	 */
	private static final String getCustomStatusCode = 
    "select customstatus from aprvrrulehstry where aprvrruleid = ? order by id desc";
	
	private static final String getAllActionItems =
    getAllActionItemsSelectClause + " and ar.active = 1  "; 
	
	/**
	 * Begins with "order by" and no leading space, so the text it is appended to must end in a
	 * space. The select clause and the active filters do.
	 */
	private static final String actionItemsOrderClause = 
    "order by arai.id asc, arai.ordinal asc, arai.memberid asc ";

	private static final String getActionItemById =
    getAllActionItemsSelectClause + " and arai.id = ?";

	private static final String getApproverRuleMembers = 
    " select id, aprvrruleid, memberid, ordinal from aprvrrulemmbr where aprvrruleid = ?";

	private static final String removeAllActionItemsForVersion = 
		"delete arai from aprvrruleactnitm arai, aprvrrule ar where ar.id = arai.aprvrruleid and ar.versionid = ?";

	private static final String removeAllActionItemsForApproverRuleId = 
    " delete from aprvrruleactnitm where aprvrruleid = ? ";
	
	/**
	 * Takes ten parameters. It removes the member's own item and also items of members linked to
	 * them in history by the given action, in either direction: members who acted toward this
	 * member, and recipients this member acted toward. Rule id, ordinal and action repeat in each
	 * subquery and must be bound each time.
	 */
	private static final String removeActionItemForApproverRuleIdAndMemberId = 
		 " delete from aprvrruleactnitm where aprvrruleid = ? and ( memberid = ?  or memberid in (select memberid from aprvrrulehstry where aprvrruleid = ? and ordinal = ? and action = ? and actionrecipient = ? )  or memberid in (select actionrecipient from aprvrrulehstry where aprvrruleid = ? and ordinal = ? and action = ? and memberid = ?))";
	
	/**
	 * Returns NULL rather than no row when the rule has no history.
	 */
	private static final String getApproverStep =
		"select max(approverstep) as approverstep from aprvrrulehstry where aprvrruleid = ? ";

	private static final String getApproverStepByUser =
		"select max(approverstep) as approverstep from aprvrrulehstry where aprvrruleid = ? and memberid = ?";

	private static final String addActionItemToApproverHistory =
		"insert into aprvrrulehstry  (aprvrruleid, memberid, action, actionrecipient, status, pubaction, customstatus, comments, folderid, ccmemberids, ccemails, ordinal, approverstep, pubactionoverwrite)  values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

	private static final String updateStatusForApproverRule = 
    "update aprvrrule set status = ?, actualstatus = ? where versionid = ? ";

	private static final String getLastProcessedActionItemByApproverRuleIdAndForwardeeId = 
		 "select id, memberid, action, status, pubaction, customstatus,  comments, folderid, ccmemberids, ccemails, createdate, ordinal, approverstep, actionrecipient, pubactionoverwrite from aprvrrulehstry  where aprvrruleid = ? and actionrecipient = ? and action = ? order by createdate desc";

	private static final String getLastProcessedActionItemByApproverRuleId= 
		 "select id, memberid, action, status, pubaction, customstatus,  comments, folderid, ccmemberids, ccemails, createdate, ordinal, approverstep, actionrecipient, pubactionoverwrite from aprvrrulehstry  where aprvrruleid = ? order by createdate desc";

	private static final String getActionItemByApproverRuleIdAndOrdinal= 
		 "select id, memberid, action, status, pubaction, customstatus,  comments, folderid, ccmemberids, ccemails, createdate, ordinal, approverstep, actionrecipient, pubactionoverwrite from aprvrrulehstry where aprvrruleid = ? and ordinal = ?  order by createdate desc";

  private static final String ATTACH_APPROVER_TEMPLATE_TO_VERSION_QUERY = 
    "select id from aprvrtmpltdtl where aprvrtmpltid = ? order by createtime desc ";

  private static final String ATTACH_APPROVER_TEMPLATE_TO_VERSION_UPDATE = 
      "update version set aprvrtmpltdtlid = ? where id = ?";

  private static final String getApproverTemplateDetailIdForVersion = 
      "select aprvrtmpltdtlid from version where id = ?";

  private static final String deLinkApproverTemplateFromVersion = 
      "update version set aprvrtmpltdtlid = null where id = ? ";

	/**
	 * Moves each item of the rule to the new member and keeps the previous holder in claimedfrom,
	 * so the claim can be undone.
	 */
	private static final String doAutoClaim = 
    "update aprvrruleactnitm set claimedfrom = memberid, memberid = ? where aprvrruleid = ? ";

	private static final String resetAutoClaim = 
    "update aprvrruleactnitm set claimedfrom = memberid, memberid = ? where aprvrruleid = ? ";

	/**
	 * Restores the previous holder and sets claimedfrom back to 0. Items never claimed end with
	 * memberid 0, because claimedfrom is copied as it is.
	 */
	private static final String removeAutoClaim =
    "update aprvrruleactnitm set memberid = claimedfrom, claimedfrom = 0 where aprvrruleid = ? ";

	private static final String getAllPreviouslyApprovedParticipantsForApproverRuleOrdinal = 
		"select memberid from aprvrrulehstry where  action = ? and ordinal = ? and aprvrruleid = ? ";

	private static final String hasApproverHistory = 
    "select count(*) as count from aprvrrulehstry arh, aprvrrule ar where ar.id = arh.aprvrruleid and ar.active = 1 and ar.versionid = ? ";
	
	/**
	 * Ordered by time, then by id, so rows written in the same instant keep their insert order.
	 */
	private static final String getApproverHistory = 
		"select arh.id,aprvrruleid,memberid,action,arh.status, pubaction,customstatus,comments,folderid,ccmemberids,ccemails,arh.createdate,ordinal,approverstep,actionrecipient, aprvrtmpltdtlid, arh.pubactionoverwrite as pubactionoverwrite   from aprvrrulehstry arh, aprvrrule ar  where ar.id = arh.aprvrruleid and ar.versionid = ?  order by arh.createdate asc, arh.id asc";
	
	private static final String getDelegateFromHistory =
		"select ordinal,actionrecipient from aprvrrulehstry where action = ? and aprvrruleid = ?";
	
	private static final String removeUserForApproverRuleFromActionItems = "delete from aprvrruleactnitm where memberid = ? and aprvrruleid = ? and ordinal = ? ";
	

	private static final String doesActionItemExistForApproverRule = "select count(*) from aprvrruleactnitm where aprvrruleid = ?";
	
	/**
	 * A user's delegate is stored as a preference value, so the reverse lookup below matches on
	 * the value column.
	 */
	private static final String getApproverDelegateeForUser = "select value from preference where memberid = ? and name = 'r2w.global.delegate'";
	
	private static final String getApproverDelegatorForDelegatee = "select memberid from preference where value = ? and name = 'r2w.global.delegate'";
	
	private static final String getDelegateeOrDelegatorIdForCurrentActionItem = 
			"select memberid from aprvrruleactnitm where aprvrruleid = ? and ordinal = ? and memberid != ?";
	
	/**
	 * Matches only rows at the rule's highest approver step, so a forward made at an earlier step
	 * does not count.
	 */
	private static final String isForwardedRecipient = 
			"select * from aprvrrulehstry where  aprvrruleid = ? and actionrecipient = ? and action = ?  and approverstep = (select MAX(approverstep) from aprvrrulehstry where aprvrruleid = ?)";

	private static final String updateActionItemDisplayStatus = 
		"update aprvrruleactnitm set displaystatus = ? where id = ? ";
	private static final String updateActionItemDisplayStatusByMemberIdAndApvrruleid = 
			"update aprvrruleactnitm set displaystatus = ? where displaystatus = ? and aprvrruleid = ? ";
	
	/**
	 * Steps left is the highest member ordinal minus the highest ordinal still in the action
	 * items. For example, members at ordinals 1 to 3 with pending items at ordinal 1 give 3 - 1 =
	 * 2.
	 */
	private static final String getNumberOfApprovalStepsLeft = 
	"select  MAX(am.ordinal) - MAX(ai.ordinal) from aprvrruleactnitm ai, aprvrrulemmbr am where ai.aprvrruleid = am.aprvrruleid and am.aprvrruleid = ?";
	
  private static final String getApproverTemplateWithDetailsByApproverRuleId = 
		"select at.id as id, at.name as name, atd.createtime as createtime, atd.tmpltdtl as tmpltdtl from aprvrtmplt at, aprvrtmpltdtl atd where atd.aprvrtmpltid = at.id and atd.id = (select aprvrtmpltdtlid from aprvrrule where id = ?)";

	// The first parameter is a document id; its current version is looked up
	private static final String isVersionPendingByDocumentId =
		"select COUNT(*) as pendingcount from aprvrrule  where versionid = (select versionid from document where id = ?)  and status = ? and active = 1";
	
	private static final String isVersionPending =
		"select COUNT(*) as pendingcount from aprvrrule where  versionid = ? and status = ? and active = 1";
	
	/**
	 * Counts action items of any rule on the version, active or not.
	 */
	private static final String isVersionInApprovalFlow =
		"select COUNT(*) as pendingcount from aprvrrule ar, aprvrruleactnitm arai where  ar.versionid = ? and ar.id = arai.aprvrruleid";
	
	
	private static final String doesFolderHavePendingActionItems =
		"select COUNT(id) as pendingcount from aprvrrule  where status = ? and active = 1 and versionid in  (select v.id from version v, publication p, folder f where v.publicationid = p.id and  p.folderid = f.id and f.id = ?)";
	
	/**
	 * Folder id -1 marks the history entry whose publish action failed.
	 */
	private static final String updateApproverHistoryItemFailedPubAction = 
		"update aprvrrulehstry set pubaction = ?, folderid = -1 where id = ?";
	
  private static final String getFolderApproverTemplateIdFromVersion =
    "SELECT f.aprvrtmpltid from folder f, publication p, version v  where v.publicationid=p.id and p.folderid = f.id and v.id=?";
	
	private static final String getCurrentPendingParticipants = 
    "select memberid from aprvrruleactnitm where aprvrruleid = ?"; 
	
	private static final String isThisMemberThePendingParticipantSQL =
    "select id from aprvrrulemmbr where aprvrruleid = ? and memberid = ?";
	
	private static final String getActionDelegateOrForwardForActionRecipientSQL =
    "select action from aprvrrulehstry where aprvrruleid = ? and approverstep = ? and actionrecipient = ?";
	
	private static final String getPendingParticipantForForwardeeSQL = 
  "select memberid from aprvrrulehstry where aprvrruleid = ? and approverstep = ? and actionrecipient = ? and action = ?";
	
	private static final String getDelegatorForDelegateeSQL = 
  "select memberid from aprvrrulehstry where aprvrruleid = ? and approverstep = ? and actionrecipient = ? and action = ?";
	
	/**
	 * The delegator's memberid finds the recipient; the two statements above go the other way,
	 * from recipient to member.
	 */
	private static final String getDelegateForDelegatorSQL = 
  "select actionrecipient from aprvrrulehstry where aprvrruleid = ? and approverstep = ? and memberid = ? and action = ?";
	
	private static final String getActualParticipantForApproverStepSQL = 
    "select memberid from aprvrrulemmbr where aprvrruleid = ? and ordinal = (select ordinal from aprvrrulehstry where aprvrruleid = ? and actionrecipient = ? and approverstep = ? and action = ?)";
	
  /**
   * Finds another item at the same rule and ordinal held by someone other than the given member.
   * Bind the current item id first, then the rule, ordinal and member.
   */
  private static final String doesACtionItemBelongToDelegatorSQL =
  "select id from aprvrruleactnitm where id != ? and aprvrruleid = ? and ordinal = ? and memberid != ? ";

  /**
   * actionrecipient -1 is excluded, so only actions with a real recipient count.
   */
  private static final String isActionAlredayDelegatedByCurrentUserSQL =
    "select id from aprvrrulehstry where aprvrruleid = ? and memberid = ? and approverstep = ? and action = ? and actionrecipient != -1";

}
