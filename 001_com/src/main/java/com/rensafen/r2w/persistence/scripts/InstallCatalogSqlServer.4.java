package com.rensafen.r2w.persistence.scripts;

/**
 * SQL Server statements that create, alter and seed the catalog tables,
 * their foreign keys and indexes, as string constants.
 */
public class InstallCatalogSqlServer implements ScriptsR2W {
	/**
	 * Every text column in these tables uses SQL_Latin1_General_CP1_CI_AS. Comparisons, unique
	 * indexes and searches on these columns are therefore case-insensitive and accent-sensitive.
	 */
	private static final String createTableKeywordName = " create table keywordname("
		+"id int identity  not null, "
		+"name nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
		+"constraint pk_keywordname primary key (id) "
		+" )";
	
	/**
	 * The column uses a case-insensitive collation (CI), so this unique constraint treats names
	 * that differ only in letter case as duplicates.
	 */
	private static final String  alterTableKeywordName = " ALTER TABLE keywordname ADD constraint keywordnameUQC UNIQUE  (name)";
	
	private static final String createTableKeywordValue = " create table keywordvalue("
		+"id int identity  not null, "
		+"keywordnameid int not null, "
		+"value nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
		+"constraint pk_keywordvalue primary key (id) "
		+" )";

	/**
	 * Foreign keys are added by separate ALTER statements. Each one has to run after both its own
	 * table and the referenced table have been created.
	 */
	private static final String  alterTableKeywordValue = " alter table keywordvalue add constraint keywordNameFK FOREIGN KEY (keywordnameid) references keywordname(id)";
	
	/**
	 * pagenumber is the only nullable column here. Rows may have no page information.
	 */
	private static final String createTableDocumentKeyword = " create table documentkeyword("
		+"id int identity  not null, "
		+"keywordvalueid int not null, "
		+"documentid int not null, "
		+"pagenumber nvarchar(4000) COLLATE SQL_Latin1_General_CP1_CI_AS  null, "
		+"constraint pk_documentkeyword primary key (id) "
		+" )";
		
	private static final String  alterTableDocumentKeyword = " alter table documentkeyword add constraint documentkeywordValueFK FOREIGN KEY  (keywordvalueid) references keywordvalue(id)";
	
	/**
	 * documentKeywordDocIdx covers lookups by document alone. The compound index below leads with
	 * keywordvalueid, so it serves lookups by keyword value, and by keyword value plus document.
	 */
	private static final String createIndexDocumentKeyword1 = "CREATE INDEX documentKeywordDocIdx ON documentkeyword (documentid)";
	
	private static final String createIndexDocumentKeyword2 = "CREATE INDEX documentKeywordCompoundIdx ON documentkeyword (keywordvalueid,documentid)";
	
	private static final String createTableMatchRule = " create table matchrule("
		+"pubprofileid int not null, "
		+"pattern nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
		+"db_pattern nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
		+"rank int not null, "
		+"id int identity  not null, "
		+"constraint pk_matchrule primary key (id) "
		+" )";
		
	/**
	 * Seeds a catch-all rule. The '*' pattern is stored beside its SQL LIKE form '%'. The rule is
	 * tied to pubprofile id 1, so that row must exist before alterTableMatchRule is applied, or
	 * the foreign key is rejected.
	 */
	private static final String insertTableMatchRule = " INSERT into matchrule (pattern, db_pattern, rank, pubprofileid)"
		+" VALUES ('*', '%', 1, 1)";
	
	/**
	 * ON DELETE CASCADE means deleting a pubprofile row also removes its match rules. No other
	 * foreign key in this class cascades.
	 */
	private static final String  alterTableMatchRule = " ALTER TABLE matchrule ADD constraint PubProfileFK"
		+" FOREIGN KEY (pubprofileid)"
		+" REFERENCES pubprofile(id) ON DELETE CASCADE";

	private static final String createIndexMatchRule1 = " CREATE INDEX matchrulePubprofileIdx ON"
		+" matchrule(pubprofileid)";
		
	/**
	 * This unique index spans the whole table, not each profile. Two match rules can never share a
	 * rank, even under different pubprofileid values.
	 */
	private static final String createIndexMatchRule2 = " CREATE UNIQUE INDEX uniqueMatchRuleRank ON"
		+" matchrule(rank)";
		
	private static final String createTableMemberCache = " create table membercache("
		+"\tuserid int not null, "
		+"memberid int not null, "
		+"id int identity  not null, "
		+"constraint pk_membercache primary key (id) "
		+" )";
	
	private static final String  alterTableMemberCache1 = " ALTER TABLE membercache ADD constraint membercacheUserFK"
		+" FOREIGN KEY (userid)"
		+" REFERENCES member(id)";
	
	private static final String  alterTableMemberCache2 = " ALTER TABLE membercache ADD constraint membercacheMemberFK"
		+" FOREIGN KEY (memberid)"
		+" REFERENCES member(id)";	
	
	/**
	 * Seeds a row linking member 1 to itself. Both foreign keys point at member(id), so member 1
	 * must exist before this runs once the constraints are in place.
	 */
	private static final String insertTableMemberCache = " INSERT into membercache (userid, memberid)"
		+" VALUES (1,1)";
			
	private static final String createIndexMemberCache1 = " CREATE INDEX memberCacheUserIdx ON"
		+" membercache(userid)";
	
	private static final String createIndexMemberCache2 = " CREATE INDEX memberCacheMemberIdx ON"
		+" membercache(memberid)";

	/**
	 * displayorder sets presentation order independently of the identity id assigned at insert.
	 */
	private static final String createTableTriggerType = " create table triggertype("
		+"displayorder int not null, "
		+"\tname nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
		+"\tmessagekey nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
		+"\tid int identity  not null, "
		+"\tconstraint pk_triggertype primary key(id) "
		+" )";

	/**
	 * The identity ids follow insert order, not displayorder. On an empty table these four inserts
	 * get ids 1 to 4 in the order shown, so id 1 is 'subscription' and 'none' gets id 4 with
	 * displayorder 1. subscription.triggertypeid defaults to 1, which makes it refer to whichever
	 * row received id 1.
	 */
	private static final String insertTableTriggerType1 = " INSERT into triggertype (name, messagekey, displayorder)"
		+" VALUES ('subscription', 'trigger.subscription', 2)";
	
	private static final String insertTableTriggerType2 = " INSERT into triggertype (name, messagekey, displayorder)"
		+" VALUES ('subscription-digest', 'trigger.subscription.digest', 3)";
	
	private static final String insertTableTriggerType3 = " INSERT into triggertype (name, messagekey, displayorder)"
		+" VALUES ('email', 'trigger.email', 4)";
		
	private static final String insertTableTriggerType4 = " INSERT into triggertype (name, messagekey, displayorder)"
		+" VALUES ('none', 'trigger.none', 1)";

	private static final String createTableNotification = " create table notification("
		+"sentdate datetime not null, "
		+"attachmentid int not null, "
		+"deliverytypeid int not null, "
		+"triggertypeid int not null, "
		+"subscriptionname nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
		+"status nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
		+"catalogname nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
		+"templatename nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
		+"destination nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
		+"subscriptionid int not null, "
		+"docid int not null, "
		+"id int identity  not null, "
		+"constraint pk_notification primary key (id) "
		+" )";

	/**
	 * docid refers to document(id), so the document table has to exist before this constraint is
	 * added.
	 */
	private static final String  alterTableNotification1 = " ALTER TABLE notification ADD constraint NotificationVersionFK"
		+" FOREIGN KEY (docid)"
		+" REFERENCES document(id)";

	private static final String  alterTableNotification2 = " ALTER TABLE notification ADD constraint NotificationDeliveryTypeFK"
		+" FOREIGN KEY (deliverytypeid)"
		+" REFERENCES cd_deliverytype(id)";
	
	private static final String  alterTableNotification3 = " ALTER TABLE notification ADD constraint NotificationAttachmentFK"
		+" FOREIGN KEY (attachmentid)"
		+" REFERENCES attachment(id)";
	
	private static final String  alterTableNotification4 = " ALTER TABLE notification ADD constraint NotificationTriggerTypeFK"
		+" FOREIGN KEY (triggertypeid)"
		+" REFERENCES triggertype(id)";

	private static final String createTablePreference= " create table preference("
		+"value nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
		+"name nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
		+"memberid int not null, "
		+"id int identity  not null, "
		+"constraint pk_preference primary key (id) "
		+" )";
		
	private static final String alterTablePreference = " ALTER TABLE preference ADD constraint preferenceUserFK"
		+" FOREIGN KEY (memberid)"
		+" REFERENCES member(id)";
						
	/**
	 * Seeds the locale preference for member 1, which likewise requires member 1 to exist once
	 * preferenceUserFK is added.
	 */
	private static final String insertTablePreference = " INSERT into preference (memberid, name, value)"
		+" VALUES (1, 'r2w.locale', 'en')";
	
	/**
	 * Unlike the other tables, privilege uses bigint for id and authid, matching a bigint
	 * auth(id).
	 */
	private static final String createTablePrivilege = " create table privilege("
		+"type int not null, "
		+"authid bigint not null, "
		+"id bigint identity  not null, "
		+"constraint pk_privilege primary key (id) "
		+" )";
	
	private static final String  alterTablePrivilege = " ALTER TABLE privilege ADD constraint PrivilegeAuthFK"
		+" FOREIGN KEY (authid)"
		+" REFERENCES auth(id)";
	
	/**
	 * Each seeded privilege refers to auth ids 1 to 4 through PrivilegeAuthFK. Those auth rows
	 * must be present before these inserts run against the constrained table.
	 */
	private static final String insertTablePrivilege1 = " INSERT into privilege (authid, type) VALUES (1, 7)";
	
	private static final String insertTablePrivilege2 = " INSERT into privilege (authid, type) VALUES (2, 15)";
	
	private static final String insertTablePrivilege3 = " INSERT into privilege (authid, type) VALUES (3, 3)";
	
	private static final String insertTablePrivilege4 = " INSERT INTO privilege (authid, type) VALUES (4, 1)";
	
	/**
	 * Both indexes lead with authid, so the single-column privilegeAuthId index covers the same
	 * lookups as the prefix of the compound one.
	 */
	private static final String createIndexPrivilege1 = " CREATE INDEX privilegeAuthTypeIdx ON"
		+" privilege(authid, type)";
		
	private static final String createIndexPrivilege2 = "CREATE INDEX privilegeAuthId on privilege(authid)";

	private static final String createTableReportDefinition = " create table reportdefinition ("
		+"id int identity  not null, "
		+"definition nvarchar(4000)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
		+"lastmodified datetime not null, "
		+"constraint PK_reportdefinition primary key(id) "
		+" )";
		
	private static final String createTableScheduledJobs = " CREATE TABLE scheduledjobs( "
		+"id int identity  NOT NULL, "
		+"jobname nvarchar(500)  COLLATE SQL_Latin1_General_CP1_CI_AS NOT NULL, "
		+"jobdefinitionname nvarchar(500)  COLLATE SQL_Latin1_General_CP1_CI_AS NOT NULL, "
		+"type nvarchar(1)  COLLATE SQL_Latin1_General_CP1_CI_AS NOT NULL, "
		+"creatorid int NOT NULL, "
		+"starttime datetime NOT NULL, "
		+"constraint pk_scheduledjobs primary key(id) "
		+" )";
		
	/**
	 * In search, fileextension, category and keyword have no NOT NULL. When omitted they default
	 * to an empty XML-style element pair rather than to null.
	 */
	private static final String createTableSearch = " CREATE TABLE search("
		+"id int identity  NOT NULL, "
		+"issavedsearch int NOT NULL, "
		+"searchname nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NOT NULL, "
		+"title nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NULL, "
		+"subject nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NULL, "
		+"description nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NULL, "
		+"author nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NULL, "
		+"content nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NULL, "
		+"filename nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NULL, "
		+"freetxt nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NULL, "
		+"fileextension nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS default '<fileextension></fileextension>'   , "
		+"category nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS default '<category></category>'  , "
		+"keyword nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS default '<keyword></keyword>' , "
		+"datesearchtype int NULL, "
		+"rangeofdays int NULL, "
		+"searchdate datetime NULL, "
		+"fromdate datetime NULL, "
		+"todate datetime NULL, "
		+"folderid int NULL, "
		+"includesubfolder int NULL, "
		+"isshared int NULL, "
		+"memberid int NULL, "
		+"sortcode int NULL, "
		+"approverstatus int null, "
		+"approverparticipant nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS null, "
		+"perioddefinitionid int null, "
		+"fromperioddefinitionid int null, "
		+"toperioddefinitionid int null, "
		+"documentstatuscodeid int null, "
		+"additionalinfo nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NULL, "
		+"constraint pk_search primary key(id) "
		+" )";
			
	/**
	 * Uniqueness is on the pair (searchname, memberid), so different members may reuse a name.
	 * Because of the case-insensitive collation, names differing only in case collide for the same
	 * member.
	 */
	private static final String createIndexSearch = " create unique index searchSearchNameUniqueIdx ON search(searchname, memberid)";
	
	private static final String createTableStaging = " CREATE TABLE staging(id int identity  NOT NULL, vrsn_author nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NULL, pub_istimebased int NOT NULL, pubprofileid int not null, overridemask int default 0 not null , publicationid int not null, versionid int not null, vrsn_subject nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS null, filesize numeric(19,0) not null, filepath nvarchar(2000)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, pub_primaryfrmt_id int not null, pub_retention_uom char(3) not null, extension nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, vrsn_metaprops nvarchar(2000)  COLLATE SQL_Latin1_General_CP1_CI_AS null, vrsn_title nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS null, pub_retention_qty int not null, vrsn_desc nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS null, pub_expaction int not null, status int not null, expirationdate datetime not null, formatid int not null, publisheventid int not null, folderid int not null, createdate datetime not null, pub_generationlimit int not null, name nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, sequencenumber int default 0 not null, perioddefinitionid int default 0 not null, constraint pk_staging primary key(id)  )";
		
	/**
	 * Wide single-line DDL for staging. Its foreign keys are added by the public alterTableStaging
	 * constants, so publishevent, folder, version and format must exist before those run. filesize
	 * is numeric(19,0), so it holds whole numbers of up to 19 digits.
	 */
	public static final String alterTableStaging1 = " ALTER TABLE staging ADD constraint stagingPublishEventFK FOREIGN KEY"
		+" (publisheventid) REFERENCES publishevent(id)";
	
	public static final String alterTableStaging2 = " ALTER TABLE staging ADD constraint stagingFolderFK FOREIGN KEY"
		+" (folderid) REFERENCES folder(id)";
	
	public static final String alterTableStaging3 = " ALTER TABLE staging ADD constraint stagingVersionFK FOREIGN KEY"
		+" (versionid) REFERENCES version(id)";
	
	public static final String alterTableStaging4 = " ALTER TABLE staging ADD constraint stagingFormatFK FOREIGN KEY"
		+" (formatid) REFERENCES format(id)";
	
	
	/**
	 * Several columns default to fixed ids: attachmentid 4, triggertypeid 1 and formatid 16. The
	 * foreign keys in alterTableSubscription4 to 6 then require those ids to exist in attachment,
	 * triggertype and format. An insert that leaves them out otherwise fails. parentid and
	 * appruleid default to 0 and have no foreign key.
	 */
	private static final String createTableSubscription = " create table subscription ("
		+"id int identity  not null, "
		+"name nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null , "
		+"attachmentid int default 4 not null , "
		+"destinationtype nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS default 'email' not null , "
		+"deliverytypeid int not null, "
		+"triggertypeid int default 1 not null , "
		+"recursive int not null, "
		+"parentid int default 0 not null , "
		+"appruleid int default 0 not null , "
		+"userid int not null, "
		+"isworkflow int not null, "
		+"catalogname nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
		+"formatid int default 16 not null , "
		+"destination nvarchar(765)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
		+"tempname nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS default 'Default Email' not null  , "
		+"sequentialflow int default 0 not null , "
		+"folderid int not null, "
		+"constraint PK_subscription primary key(id) "
		+" )";

	private static final String alterTableSubscription1 =" ALTER TABLE subscription ADD constraint subscriptionUserFK"
		+" FOREIGN KEY (userid)"
		+" REFERENCES member(id)";
					
	private static final String alterTableSubscription2 =" ALTER TABLE subscription ADD constraint subscriptionFolderFK"
		+" FOREIGN KEY (folderid)"
		+" REFERENCES folder(id)";
	
	private static final String alterTableSubscription3 =" ALTER TABLE subscription ADD constraint subscriptionDeliveryTypeFK"
		+" FOREIGN KEY (deliverytypeid)"
		+" REFERENCES cd_deliverytype(id)";
	
	private static final String alterTableSubscription4 =" ALTER TABLE subscription ADD constraint subscriptionTriggertypeFK"
		+" FOREIGN KEY (triggertypeid)"
		+" REFERENCES triggertype(id)";
	
	private static final String alterTableSubscription5 =" ALTER TABLE subscription ADD constraint subscriptionFormatFK"
		+" FOREIGN KEY (formatid)"
		+" REFERENCES format(id)";
	
	private static final String alterTableSubscription6 =" ALTER TABLE subscription ADD constraint subscriptionAttachmentFK"
		+" FOREIGN KEY (attachmentid)"
		+" REFERENCES attachment(id)";


	private static final String createIndexSubscription1 = " CREATE INDEX subscriptionParentIdx on subscription(parentid)";
	private static final String createIndexSubscription2 = " CREATE INDEX subscriptionFolderIdx on subscription(folderid)";
	private static final String createIndexSubscription3 = " CREATE INDEX subscriptionFormatIdx on subscription(formatid)";
	private static final String createIndexSubscription4 = " CREATE INDEX subscriptionUserIdx on subscription(userid)";
	private static final String createIndexSubscription5 = " CREATE INDEX subscriptionDestinationIdx on subscription(destination)";


	/**
	 * subscriptions is a separate table from subscription and has its own foreign keys.
	 * publicationid and externalemail may be null.
	 */
	private static final String createTableSubscriptions = " CREATE TABLE subscriptions("
		+"id int identity  NOT NULL, "
		+"creatorid int NOT NULL, "
		+"ownerid int NOT NULL, "
		+"folderid int NOT NULL, "
		+"publicationid int NULL, "
		+"externalemail nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NULL, "
		+"incsubfolders int NOT NULL, "
		+"includeasid int not null, "
		+"triggertypeid int NOT NULL, "
		+"pubformatid int NOT NULL, "
		+"templatename nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NULL, "
		+"lastexecuted datetime null, "
		+"constraint pk_subscriptions primary key(id) "
		+" )";

	private static final String  alterTableSubscriptions1 = " ALTER TABLE subscriptions ADD constraint subscriptionsIncludeAsFK"
		+" FOREIGN KEY (includeasid)"
		+" REFERENCES attachment(id)";
	
	private static final String  alterTableSubscriptions2 = " ALTER TABLE subscriptions ADD constraint subscriptionsFolderFK"
		+" FOREIGN KEY (folderid)"
		+" REFERENCES folder(id)";
	
	private static final String alterTableSubscriptions3 = " ALTER TABLE subscriptions ADD constraint subscriptionsFormatFK"
		+" FOREIGN KEY (pubformatid)"
		+" REFERENCES format(id)";
	
	private static final String alterTableSubscriptions4 = " ALTER TABLE subscriptions ADD constraint subscriptionsTriggertypeFK"
		+" FOREIGN KEY (triggertypeid)"
		+" REFERENCES triggertype(id)";
	
	private static final String alterTableSubscriptions5 = " ALTER TABLE subscriptions ADD constraint subscriptionsCreatorFK"
		+" FOREIGN KEY (creatorid)"
		+" REFERENCES member(id)";
	
	private static final String alterTableSubscriptions6 = " ALTER TABLE subscriptions ADD constraint subscriptionsOwnerFK"
		+" FOREIGN KEY (ownerid)"
		+" REFERENCES member(id)";

	private static final String createTableJobHistory = " CREATE TABLE jobhistory("
		+" id int identity  not null, "
		+" submissionid int not null, "
		+" executiontime datetime not null, "
		+" scheduled int not null, "
		+" status int not null, "
		+" constraint pk_jobhistory primary key(id) "
		+" )";
		
	private static final String createTableJobStatus = " CREATE TABLE jobstatus("
		+" id int identity  not null, "
		+" code int not null, "
		+" message nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS  not null, "
		+" constraint pk_jobstatus primary key(id) "
		+" )";
		
	/**
	 * code is stored apart from the identity id. On an empty table, the inserts in the order shown
	 * give each row id = code + 1, for example code 0 'SUCCESS' gets id 1. Look rows up by code,
	 * not by id.
	 */
	private static final String insertTableJobStatus1 = " INSERT INTO jobstatus (code, message)"
		+" VALUES (0, 'SUCCESS')";

	private static final String insertTableJobStatus2 = " INSERT INTO jobstatus (code, message)"
		+" VALUES (1, 'ERROR')";

	private static final String insertTableJobStatus3 = " INSERT INTO jobstatus (code, message)"
		+" VALUES (2, 'PARTIAL SUCCESS')";
	
	private static final String insertTableJobStatus4 = " INSERT INTO jobstatus (code, message)"
		+" VALUES (3, 'PARTIAL SUCCESS - SUBSCRIPTION EMAILS SENT')";

	private static final String insertTableJobStatus5 = " INSERT INTO jobstatus (code, message)"
		+" VALUES (4, 'PARTIAL SUCCESS - APPROVER NOTIFICATIONS SENT')";
		
	private static final String insertTableJobStatus6 = " INSERT INTO jobstatus (code, message)"
		+" VALUES (5, 'PARTIAL SUCCESS - DOCUMENTS DELETED')";
			
	private static final String insertTableJobStatus7 = " INSERT INTO jobstatus (code, message)"
		+" VALUES (6, 'PARTIAL SUCCESS - DOCUMENTS BACKEDUP')";
					
	private static final String insertTableJobStatus8 = " INSERT INTO jobstatus (code, message)"
		+" VALUES (7, 'PARTIAL SUCCESS - DOCUMENTS ARCHIVED')";
							
	private static final String insertTableJobStatus9 = " INSERT INTO jobstatus (code, message)"
		+" VALUES (8, 'PARTIAL SUCCESS - DOCUMENTS DELETED & BACKEDUP')";
								
	private static final String insertTableJobStatus10 = " INSERT INTO jobstatus (code, message)"
		+" VALUES (9, 'PARTIAL SUCCESS - DOCUMENTS DELETED & ARCHIVED')";
	
	private static final String insertTableJobStatus11 = " INSERT INTO jobstatus (code, message)"
		+" VALUES (10, 'PARTIAL SUCCESS - DOCUMENTS BACKEDUP & ARCHIVED')";		
		
	private static final String insertTableJobStatus12 = " INSERT INTO jobstatus (code, message)"
		+" VALUES (11, 'PARTIAL SUCCESS - SCHEDULER OLD COMPONENTS DELETED')";

	private static final String insertTableJobStatus13 = " INSERT INTO jobstatus (code, message)"
		+" VALUES (12, 'PARTIAL SUCCESS - OLD UNSAVED SEARCHES DELETED')";
}
