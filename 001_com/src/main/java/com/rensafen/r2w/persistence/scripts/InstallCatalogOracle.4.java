package com.rensafen.r2w.persistence.scripts;

/**
 * Oracle-dialect DDL and seed-data statements for the catalog schema. Each table pairs a sequence
 * with a before-insert trigger that fills id, so the INSERT statements here never supply an id and
 * rely on the trigger existing first.
 */
public class InstallCatalogOracle implements ScriptsR2W {

    private static final String createTableMatchRule = " create table matchrule(pubprofileid integer not null, pattern varchar(255) not null, db_pattern varchar(255) not null, rank integer not null, id integer not null, CONSTRAINT pk_matchrule primary key (id)  )";
    private static final String createSequenceMatchRule = " create sequence matchrule_seq start with 1 increment by 1 nomaxvalue";
    /**
     * Overwrites :new.id on every insert, so any id passed by the caller is discarded. The
     * sequence must exist before this trigger compiles and runs, or inserts fail.
     */
    private static final String createTriggerMatchRule = " create or replace trigger t_matchrule before insert on matchrule for each row begin select matchrule_seq.nextval into :new.id from dual; end;";
    /**
     * Seeds one catch-all rule for pubprofileid 1. Once the foreign key to pubprofile is added, a
     * pubprofile row with id 1 must already exist or the constraint cannot be created.
     */
    private static final String insertTableMatchRule = " INSERT into matchrule (pattern, db_pattern, rank, pubprofileid) VALUES ('*', '%', 1, 1)";
    //alter table
    private static final String alterTableMatchRule = " ALTER TABLE matchrule ADD CONSTRAINT PubProfileFK FOREIGN KEY (pubprofileid) REFERENCES pubprofile(id) ON DELETE CASCADE";

    private static final String createIndexMatchRule1 = " CREATE INDEX matchrulePubprofileIdx ON matchrule(pubprofileid)";
    /**
     * Rank is unique across the whole table, not per profile, so two profiles cannot both hold
     * rank 1. A new rule needs a rank no other row has.
     */
    private static final String createIndexMatchRule2 = " CREATE UNIQUE INDEX uniqueMatchRuleRank ON matchrule(rank)";

    //members cache
    private static final String createTableMemberCache = " create table membercache(\tuserid integer not null, memberid integer not null, id integer not null, CONSTRAINT pk_membercache primary key (id)  )";
    private static final String createSequenceMemberCache = " create sequence membercache_seq start with 1 increment by 1 nomaxvalue";
    /**
     * Same sequence-plus-trigger pattern as matchrule, so ids start at 1 and rise by 1. Gaps can
     * appear because sequence values are not reused after a rollback.
     */
    private static final String createTriggerMemberCache = " create or replace trigger t_membercache before insert on membercache for each row begin select membercache_seq.nextval into :new.id from dual; end;";

    //alter table
    private static final String alterTableMemberCache1 = " ALTER TABLE membercache ADD CONSTRAINT membercacheUserFK FOREIGN KEY (userid) REFERENCES member(id)";
    /**
     * Both userid and memberid point at member(id), so the seed row below needs a member with id 1
     * before this constraint and insert succeed.
     */
    private static final String alterTableMemberCache2 = " ALTER TABLE membercache ADD CONSTRAINT membercacheMemberFK FOREIGN KEY (memberid) REFERENCES member(id)";
    /**
     * Seeds a self-reference for member 1. It must run after the member row exists when the
     * foreign keys are already in place.
     */
    private static final String insertTableMemberCache = " INSERT into membercache (userid, memberid) VALUES (1,1)";
    private static final String createIndexMemberCache1 = " CREATE INDEX memberCacheUserIdx ON membercache(userid)";
    /**
     * Indexes on both foreign key columns, which keep deletes on member from scanning membercache.
     */
    private static final String createIndexMemberCache2 = " CREATE INDEX memberCacheMemberIdx ON membercache(memberid)";

    //notification trigger types
    private static final String createTableTriggerType = " create table triggertype(displayorder integer not null, \tname varchar(50) not null, \tmessagekey varchar(255) not null, \tid integer not null, \tCONSTRAINT pk_triggertype primary key(id)  )";
    private static final String createSequenceTriggerType = " create sequence triggertype_seq start with 1 increment by 1 nomaxvalue";
    /**
     * Ids come from the sequence in insert order, so the seed rows below get ids 1 to 4 in the
     * order they run on a fresh sequence. With that order, 'none' gets id 4 even though its
     * displayorder is 1.
     */
    private static final String createTriggerTriggerType = " create or replace trigger t_triggertype before insert on triggertype for each row begin select triggertype_seq.nextval into :new.id from dual; end;";
    /**
     * Displayorder drives presentation order and is independent of id. 'none' is listed first by
     * displayorder but is inserted last.
     */
    private static final String insertTableTriggerType1 = " INSERT into triggertype (name, messagekey, displayorder) VALUES ('subscription', 'trigger.subscription', 2)";
    private static final String insertTableTriggerType2 = " INSERT into triggertype (name, messagekey, displayorder) VALUES ('subscription-digest', 'trigger.subscription.digest', 3)";
    private static final String insertTableTriggerType3 = " INSERT into triggertype (name, messagekey, displayorder) VALUES ('email', 'trigger.email', 4)";
    /**
     * Subscription.triggertypeid defaults to 1, which on a fresh sequence and this insert order is
     * the 'subscription' row, not 'none'. Reordering these inserts changes what that default
     * points at.
     */
    private static final String insertTableTriggerType4 = " INSERT into triggertype (name, messagekey, displayorder) VALUES ('none', 'trigger.none', 1)";

    //notification
    private static final String createTableNotification = " create table notification(sentdate timestamp not null, attachmentid integer not null, deliverytypeid integer not null, triggertypeid integer not null, subscriptionname varchar(255) not null, status varchar(50) not null, catalogname varchar(50) not null, templatename varchar(255) not null, destination varchar(255) not null, subscriptionid integer not null, docid integer not null, id integer not null, CONSTRAINT pk_notification primary key (id)  )";
    private static final String createSequenceNotification = " create sequence notification_seq start with 1 increment by 1 nomaxvalue";
    /**
     * Sentdate, status and every reference column are not null, so a notification row can only be
     * written once all of them are known.
     */
    private static final String createTriggerNotification = " create or replace trigger t_notification before insert on notification for each row begin select notification_seq.nextval into :new.id from dual; end;";

    //alter table
    private static final String alterTableNotification1 = " ALTER TABLE notification ADD CONSTRAINT NotificationVersionFK FOREIGN KEY (docid) REFERENCES document(id)";
    /**
     * Cd_deliverytype, document and attachment must exist before these constraints are added; they
     * are not created here.
     */
    private static final String alterTableNotification2 = " ALTER TABLE notification ADD CONSTRAINT NotificationDeliveryTypeFK FOREIGN KEY (deliverytypeid) REFERENCES cd_deliverytype(id)";
    private static final String alterTableNotification3 = " ALTER TABLE notification ADD CONSTRAINT NotificationAttachmentFK FOREIGN KEY (attachmentid) REFERENCES attachment(id)";
    private static final String alterTableNotification4 = " ALTER TABLE notification ADD CONSTRAINT NotificationTriggerTypeFK FOREIGN KEY (triggertypeid) REFERENCES triggertype(id)";

    //preferences
    private static final String createTablePreference = " create table preference(value varchar(255) not null, name varchar(50) not null, memberid integer not null, id integer not null, CONSTRAINT pk_preference primary key (id)  )";
    private static final String createSequencePreference = " create sequence preference_seq start with 1 increment by 1 nomaxvalue";
    /**
     * Same id-assigning trigger as the other tables; inserts below leave id out.
     */
    private static final String createTriggerPreference = " create or replace trigger t_preference before insert on preference for each row begin select preference_seq.nextval into :new.id from dual; end;";

    //alter table
    private static final String alterTablePreference = " ALTER TABLE preference ADD CONSTRAINT preferenceUserFK FOREIGN KEY (memberid) REFERENCES member(id)";
    /**
     * Seeds the locale for member 1, so member 1 must already exist when the foreign key is
     * present.
     */
    private static final String insertTablePreference = " INSERT into preference (memberid, name, value) VALUES (1, 'r2w.locale', 'en')";

    //privileges
    private static final String createTablePrivilege = " create table privilege(type integer not null, authid number not null, id number not null, CONSTRAINT pk_privilege primary key (id)  )";
    private static final String createSequencePrivilege = " create sequence privilege_seq start with 1 increment by 1 nomaxvalue";
    private static final String createTriggerPrivilege = " create or replace trigger t_privilege before insert on privilege for each row begin select privilege_seq.nextval into :new.id from dual; end;";

    //alter table
    private static final String alterTablePrivilege = " ALTER TABLE privilege ADD CONSTRAINT PrivilegeAuthFK FOREIGN KEY (authid) REFERENCES auth(id)";
    /**
     * Seeds one row per auth id 1 to 4, so those auth rows must exist before the foreign key is
     * added or before these inserts run.
     */
    private static final String insertTablePrivilege1 = " INSERT into privilege (authid, type) VALUES (1, 7)";
    private static final String insertTablePrivilege2 = " INSERT into privilege (authid, type) VALUES (2, 15)";
    private static final String insertTablePrivilege3 = " INSERT into privilege (authid, type) VALUES (3, 3)";
    private static final String insertTablePrivilege4 = " INSERT INTO privilege (authid, type) VALUES (4, 1)";
    /**
     * The composite index serves lookups by authid alone as well as by authid and type, because
     * authid is its leading column.
     */
    private static final String createIndexPrivilege = " CREATE INDEX privilegeAuthTypeIdx ON privilege(authid, type)";


    //reportDefinition
    private static final String createTableReportDefinition = " create table reportdefinition (id integer not null, definition " +
            "varchar(4000) not null, lastmodified timestamp not null, CONSTRAINT PK_reportdefinition primary key(id)  )";
    private static final String createSequenceReportDefinition = " create sequence reportdefinition_seq start with 1 increment by 1 nomaxvalue";
    private static final String createTriggerReportDefinition = " create or replace trigger t_reportdefinition before insert on " +
            "reportdefinition for each row begin select reportdefinition_seq.nextval into :new.id from dual; end;";

    //scheduledJob
    private static final String createTableScheduledJobs = " CREATE TABLE scheduledjobs( " +
            "id integer NOT NULL, " +
            "jobname varchar(500) NOT NULL, " +
            "jobdefinitionname varchar(500) NOT NULL, " +
            "type varchar(1) NOT NULL, " +
            "creatorid integer NOT NULL, " +
            "starttime timestamp NOT NULL, " +
            "CONSTRAINT pk_scheduledjobs primary key(id)  " +
            ")";
    private static final String createSequenceScheduledJobs = " create sequence scheduledjobs_seq start with 1 increment by 1 nomaxvalue";
    /**
     * Creatorid has no foreign key here, so jobs survive deletion of their creator.
     */
    private static final String createTriggerScheduledJobs = " create or replace trigger t_scheduledjobs before insert on scheduledjobs for each row begin select scheduledjobs_seq.nextval into :new.id from dual; end;";


    //search
    private static final String createTableSearch = " CREATE TABLE search(" +
            "id integer NOT NULL, " +
            "issavedsearch integer NOT NULL, " +
            "searchname varchar(255) NOT NULL, " +
            "title varchar(255) NULL, " +
            "subject varchar(255) NULL, " +
            "description varchar(255) NULL, " +
            "author varchar(255) NULL, " +
            "content varchar(255) NULL, " +
            "filename varchar(255) NULL, " +
            "freetxt varchar(255) NULL, " +
            "fileextension varchar(255) default '<fileextension></fileextension>', " +
            "category varchar(255) default '<category></category>', " +
            "keyword varchar(255) default '<keyword></keyword>', " +
            "datesearchtype integer NULL, " +
            "rangeofdays integer NULL, " +
            "searchdate timestamp NULL, " +
            "fromdate timestamp NULL, " +
            "todate timestamp NULL, " +
            "folderid integer NULL, " +
            "includesubfolder integer NULL, " +
            "isshared integer NULL, " +
            "memberid integer NULL, " +
            "sortcode integer NULL, " +
            "approverstatus integer NULL, " +
            "approverparticipant varchar(255) NULL, " +
            "perioddefinitionid integer null, " +
            "fromperioddefinitionid integer null, " +
            "toperioddefinitionid integer null, " +
            "documentstatuscodeid integer null, " +
            "additionalinfo varchar(255) NULL, " +
            "CONSTRAINT pk_search primary key(id)  " +
            ")";

    private static final String createSequenceSearch = " create sequence search_seq start with 1 increment by 1 nomaxvalue";
    private static final String createTriggerSearch = " create or replace trigger t_search before insert on search for each row begin select search_seq.nextval into :new.id from dual; end;";
    /**
     * Uniqueness is on the name compared with GENERIC_BASELETTER and the member, so names
     * differing only by case or accents count as duplicates for the same member. Because memberid
     * may be null, rows with a null memberid and the same folded name still collide in an Oracle
     * unique index, since the name part is not null.
     */
    private static final String createIndexSearch = " create unique index searchSearchNameUniqueIdx ON search("
            + "nlssort(searchname, 'NLS_SORT=GENERIC_BASELETTER'), "
            + "memberid)";

    //staging
    public final static String createTableStaging = " CREATE TABLE staging(id integer NOT NULL, vrsn_author varchar(255) NULL, pub_istimebased integer NOT NULL, pubprofileid integer not null, overridemask integer default 0 not null , publicationid integer not null, versionid integer not null, vrsn_subject varchar(255) null, filesize numeric(19,0) not null, filepath varchar(2000) not null, pub_primaryfrmt_id integer not null, pub_retention_uom char(3) not null, extension varchar(255) not null, vrsn_metaprops varchar(2000) null, vrsn_title varchar(255) null, pub_retention_qty integer not null, vrsn_desc varchar(255) null, pub_expaction integer not null, status integer not null, expirationdate timestamp not null, formatid integer not null, publisheventid integer not null, folderid integer not null, createdate timestamp not null, pub_generationlimit integer not null, name varchar(255) not null, sequencenumber integer default 0 not null, perioddefinitionid integer default 0 not null, CONSTRAINT pk_staging primary key(id)  )";
    private final static String createSequenceStaging = " create sequence staging_seq start with 1 increment by 1 nomaxvalue";
    private final static String createTriggerStaging = " create or replace trigger t_staging before insert on staging for each row begin select staging_seq.nextval into :new.id from dual; end;";
    /**
     * Staging keys reference publishevent, folder, version and format, which must already exist
     * when these constraints run.
     */
    public final static String alterTableStaging1 = " ALTER TABLE staging ADD CONSTRAINT stagingPublishEventFK FOREIGN KEY (publisheventid) REFERENCES publishevent(id)";
    public final static String alterTableStaging2 = " ALTER TABLE staging ADD CONSTRAINT stagingFolderFK FOREIGN KEY (folderid) REFERENCES folder(id)";
    public final static String alterTableStaging3 = " ALTER TABLE staging ADD CONSTRAINT stagingVersionFK FOREIGN KEY (versionid) REFERENCES version(id)";
    public final static String alterTableStaging4 = " ALTER TABLE staging ADD CONSTRAINT stagingFormatFK FOREIGN KEY (formatid) REFERENCES format(id)";

    //subscription
    private static final String createTableSubscription = " create table subscription (id integer not null, name varchar(255) not null , attachmentid integer default 4 not null , destinationtype varchar(50) default 'email' not null , deliverytypeid integer not null, triggertypeid integer default 1 not null , recursive integer not null, parentid integer default 0 not null , appruleid integer default 0 not null , userid integer not null, isworkflow integer not null, catalogname varchar(255) not null, formatid integer default 16 not null , destination varchar(765) not null, tempname varchar(255) default 'Default Email' not null , sequentialflow integer default 0 not null , folderid integer not null, CONSTRAINT PK_subscription primary key(id)  )";
    private static final String createSequenceSubscription = " create sequence subscription_seq start with 1 increment by 1 nomaxvalue";
    private static final String createTriggerSubscription = " create or replace trigger t_subscription before insert on subscription for each row begin select subscription_seq.nextval into :new.id from dual; end;";

    //alter table
    private static final String alterTableSubscription1 = " ALTER TABLE subscription ADD CONSTRAINT subscriptionUserFK FOREIGN KEY (userid) REFERENCES member(id)";
    private static final String alterTableSubscription2 = " ALTER TABLE subscription ADD CONSTRAINT subscriptionFolderFK FOREIGN KEY (folderid) REFERENCES folder(id)";
    private static final String alterTableSubscription3 = " ALTER TABLE subscription ADD CONSTRAINT subscriptionDeliveryTypeFK FOREIGN KEY (deliverytypeid) REFERENCES cd_deliverytype(id)";
    /**
     * Adding this constraint requires triggertype to be created first, so the triggertype
     * statements must run before the subscription ones.
     */
    private static final String alterTableSubscription4 = " ALTER TABLE subscription ADD CONSTRAINT subscriptionTriggertypeFK FOREIGN KEY (triggertypeid) REFERENCES triggertype(id)";
    private static final String alterTableSubscription5 = " ALTER TABLE subscription ADD CONSTRAINT subscriptionFormatFK FOREIGN KEY (formatid) REFERENCES format(id)";
    private static final String alterTableSubscription6 = " ALTER TABLE subscription ADD CONSTRAINT subscriptionAttachmentFK FOREIGN KEY (attachmentid) REFERENCES attachment(id)";

    //subscription indices
    private static final String createIndexSubscription1 = " CREATE INDEX subscriptionParentIdx on subscription(parentid)";
    private static final String createIndexSubscription2 = " CREATE INDEX subscriptionFolderIdx on subscription(folderid)";
    private static final String createIndexSubscription3 = " CREATE INDEX subscriptionFormatIdx on subscription(formatid)";
    private static final String createIndexSubscription4 = " CREATE INDEX subscriptionUserIdx on subscription(userid)";
    /**
     * Destination is up to 765 characters, so each index entry can be large; the index is what
     * lets lookups by destination avoid a full scan.
     */
    private static final String createIndexSubscription5 = " CREATE INDEX subscriptionDestinationIdx on subscription(destination)";

    //subscriptions
    private static final String createTableSubscriptions = " CREATE TABLE subscriptions(" +
            "id integer NOT NULL, " +
            "creatorid integer NOT NULL, " +
            "ownerid integer NOT NULL, " +
            "folderid integer NOT NULL, " +
            "publicationid integer NULL, " +
            "externalemail varchar(255) NULL, " +
            "incsubfolders integer NOT NULL, " +
            "includeasid integer not null, " +
            "triggertypeid integer NOT NULL, " +
            "pubformatid integer NOT NULL, " +
            "templatename varchar(255) NULL, " +
            "lastexecuted timestamp null, " +
            "CONSTRAINT pk_subscriptions primary key(id)  " +
            ")";
    private static final String createSequenceSubscriptions = " create sequence subscriptions_seq start with 1 increment by 1 nomaxvalue";
    private static final String createTriggerSubscriptions = " create or replace trigger t_subscriptions before insert on subscriptions for each row begin select subscriptions_seq.nextval into :new.id from dual; end;";

    //alter table
    private static final String alterTableSubscriptions1 = " ALTER TABLE subscriptions ADD CONSTRAINT subscriptionsIncludeAsFK FOREIGN KEY (includeasid) REFERENCES attachment(id)";
    private static final String alterTableSubscriptions2 = " ALTER TABLE subscriptions ADD CONSTRAINT subscriptionsFolderFK FOREIGN KEY (folderid) REFERENCES folder(id)";
    private static final String alterTableSubscriptions3 = " ALTER TABLE subscriptions ADD CONSTRAINT subscriptionsFormatFK FOREIGN KEY (pubformatid) REFERENCES format(id)";
    private static final String alterTableSubscriptions4 = " ALTER TABLE subscriptions ADD CONSTRAINT subscriptionsTriggertypeFK FOREIGN KEY (triggertypeid) REFERENCES triggertype(id)";
    private static final String alterTableSubscriptions5 = " ALTER TABLE subscriptions ADD CONSTRAINT subscriptionsCreatorFK FOREIGN KEY (creatorid) REFERENCES member(id)";
    private static final String alterTableSubscriptions6 = " ALTER TABLE subscriptions ADD CONSTRAINT subscriptionsOwnerFK FOREIGN KEY (ownerid) REFERENCES member(id)";

    //job history
    private static final String createTableJobHistory = " CREATE TABLE jobhistory(" +
            " id integer not null, " +
            " submissionid integer not null, " +
            " executiontime timestamp not null, " +
            " scheduled integer not null, " +
            " status integer not null, " +
            " CONSTRAINT pk_jobhistory primary key(id)  " +
            ")";
    /**
     * Submissionid has no foreign key, so history rows are not removed with their job.
     */
    private static final String createSequenceJobHistory = " create sequence jobhistory_seq start with 1 increment by 1 nomaxvalue";
    private static final String createTriggerJobHistory = " create or replace trigger t_jobhistory before insert on jobhistory for each row begin select jobhistory_seq.nextval into :new.id from dual; end;";

    //job status
    private static final String createTableJobStatus = " CREATE TABLE jobstatus(" +
            " id integer not null, " +
            " code integer not null, " +
            " message varchar(255) not null, " +
            " CONSTRAINT pk_jobstatus primary key(id)  " +
            ")";
    private static final String createSequenceJobStatus = " create sequence jobstatus_seq start with 1 increment by 1 nomaxvalue";
    private static final String createTriggerJobStatus = " create or replace trigger t_jobstatus before insert on jobstatus for each row begin select jobstatus_seq.nextval into :new.id from dual; end;";


    /**
     * Code is the value stored by jobs, while id comes from the sequence; on a fresh sequence
     * these inserts give id = code + 1, so code, not id, must be used for lookups.
     */
    private static final String insertTableJobStatus1 = " INSERT INTO jobstatus (code, message) VALUES (0, 'SUCCESS')";
    private static final String insertTableJobStatus2 = " INSERT INTO jobstatus (code, message) VALUES (1, 'ERROR')";
    private static final String insertTableJobStatus3 = " INSERT INTO jobstatus (code, message) VALUES (2, 'PARTIAL SUCCESS')";
    private static final String insertTableJobStatus4 = " INSERT INTO jobstatus (code, message) VALUES (3, 'PARTIAL SUCCESS - SUBSCRIPTION EMAILS SENT')";
    private static final String insertTableJobStatus5 = " INSERT INTO jobstatus (code, message) VALUES (4, 'PARTIAL SUCCESS - APPROVER NOTIFICATIONS SENT')";
    private static final String insertTableJobStatus6 = " INSERT INTO jobstatus (code, message) VALUES (5, 'PARTIAL SUCCESS - DOCUMENTS DELETED')";
    private static final String insertTableJobStatus7 = " INSERT INTO jobstatus (code, message) VALUES (6, 'PARTIAL SUCCESS - DOCUMENTS BACKEDUP')";
    private static final String insertTableJobStatus8 = " INSERT INTO jobstatus (code, message) VALUES (7, 'PARTIAL SUCCESS - DOCUMENTS ARCHIVED')";
    private static final String insertTableJobStatus9 = " INSERT INTO jobstatus (code, message) VALUES (8, 'PARTIAL SUCCESS - DOCUMENTS DELETED & BACKEDUP')";
    private static final String insertTableJobStatus10 = " INSERT INTO jobstatus (code, message) VALUES (9, 'PARTIAL SUCCESS - DOCUMENTS DELETED & ARCHIVED')";
    private static final String insertTableJobStatus11 = " INSERT INTO jobstatus (code, message) VALUES (10, 'PARTIAL SUCCESS - DOCUMENTS BACKEDUP & ARCHIVED')";
    private static final String insertTableJobStatus12 = " INSERT INTO jobstatus (code, message) VALUES (11, 'PARTIAL SUCCESS - SCHEDULER OLD COMPONENTS DELETED')";
    private static final String insertTableJobStatus13 = " INSERT INTO jobstatus (code, message) VALUES (12, 'PARTIAL SUCCESS - OLD UNSAVED SEARCHES DELETED')";
    private static final String insertTableJobStatus14 = " INSERT INTO jobstatus (code, message) VALUES (13, 'PARTIAL SUCCESS - TEMP PAGEMART FILES DELETED')";
    private static final String insertTableJobStatus15 = " INSERT INTO jobstatus (code, message) VALUES (14, 'PARTIAL SUCCESS - TEMP BURSTER FILES DELETED')";

    //client info
    private static final String createTableClientInfo = " create table clientinfo(" +
            " id integer not null, " +
            " name varchar(25) not null, " +
            " path varchar(255) not null, " +
            " param varchar(255) null, " +
            " memberid integer default -1, " +
            " parentid integer default -1, " +
            " enabled integer not null, " +
            " constraint pk_clientinfo primary key(id)  " +
            ")";
    private static final String createSequenceClientInfo = " create sequence clientinfo_seq start with 1 increment by 1 nomaxvalue";
    private static final String createTriggerClientInfo = " create or replace trigger t_clientinfo before insert on clientinfo for each row begin select clientinfo_seq.nextval into :new.id from dual; end;";

    //client info formats
    private static final String createTableClientInfoFormat = " create table clientinfoformat(" +
            " clntid integer not null, " +
            " fmtid integer not null  " +
            ")";
    private static final String alterTableClientInfoFormat = " ALTER TABLE clientinfoformat ADD CONSTRAINT clientinfoformatClientinfoFK FOREIGN KEY (clntid) REFERENCES clientinfo(id)";
    /**
     * Despite its name, this statement adds a foreign key rather than a trigger.
     */
    private static final String createTriggerClientInfoFormat = " ALTER TABLE clientinfoformat ADD CONSTRAINT clientinfoformatFormatFK FOREIGN KEY (fmtid) REFERENCES format(id)";

    //period types
    private static final String createTablePeriodType = " create table periodtype(" +
            " id integer not null, " +
            " name varchar(255), " +
            " type integer not null, " +
            " enabled integer not null, " +
            " requiredinstances integer not null, " +
            " constraint pk_periodtype primary key(id)  " +
            ")";
    private static final String createSequencePeriodType = " create sequence periodtype_seq start with 1 increment by 1 nomaxvalue ";
    private static final String createTriggerPeriodType = " create or replace trigger t_periodtype before insert on periodtype for each row begin select periodtype_seq.nextval into :new.id from dual; end;";

    /**
     * These inserts have no leading space, unlike the other statements; the content is otherwise
     * the same form.
     */
    private static final String insertIntoPeriodType1 = "insert into periodtype(name, type, enabled, requiredinstances) values('system.text.day', 5, 1, -1 )";
    private static final String insertIntoPeriodType2 = "insert into periodtype(name, type, enabled, requiredinstances) values('system.text.week', 4, 1, -1 )";
    private static final String insertIntoPeriodType3 = "insert into periodtype(name, type, enabled, requiredinstances) values('system.text.month', 3, 1, -1 )";
    /**
     * A requiredinstances of -1 is used for day, week and month, while quarter needs 4 and year
     * needs 1.
     */
    private static final String insertIntoPeriodType4 = "insert into periodtype(name, type, enabled, requiredinstances) values('system.text.quarter', 2, 1, 4 )";
    private static final String insertIntoPeriodType5 = "insert into periodtype(name, type, enabled, requiredinstances) values('system.text.year', 1, 1, 1 )";

    //period definition
    private static final String createTablePeriodDefinition = " create table perioddefinition(" +
            " id integer not null, " +
            " name varchar(255) not null, " +
            " periodtype_id integer not null, " +
            " startdate timestamp not null, " +
            " enddate timestamp not null, " +
            " constraint pk_perioddefinition primary key(id)  " +
            ")";




}
