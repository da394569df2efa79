/*
 * Builds the SQL Server statements that bring a database to V4.5.0, as SQLCommand objects appended
 * to lists supplied by the caller. addToControlCommands adds commands that create a statistics
 * log, rebuild the system period types, and insert system-wide and per-catalog settings.
 * addToCatalogCommands adds the approval, period, reconciliation, note, attachment and audit
 * tables, along with role, folder, format and keyword value updates. Every statement is a static
 * string constant. The lists are appended in dependency order: tables come before the foreign keys
 * that point at them, and old tables and procedures are dropped before their replacements are
 * created.
 */
package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.r2w.service.upgrade.RWUpgradeTask;

import java.util.List;

/**
 * Holds no state besides its static SQL text, so each call to an add method appends a fresh set of
 * SQLCommand objects built from the same strings. Passing the same list to a method twice would
 * therefore add every statement twice.
 */
public class Upgrade450SqlServerTask extends AbstractUpgradeTask implements RWUpgradeTask {

    /**
     * Log rows carry an integer stattype, a required stattime and up to four optional
     * nvarchar(2000) values. All text columns use the case-insensitive, accent-sensitive
     * SQL_Latin1_General_CP1_CI_AS collation, as most text columns in this class do.
     */
    private static final String createTableAppStatLog = " create table app_stat_log ( id int IDENTITY NOT NULL, " + " stattype int NOT NULL,  stattime datetime NOT NULL,  stat1 nvarchar(2000) COLLATE SQL_Latin1_General_CP1_CI_AS NULL, " + " stat2 nvarchar(2000) COLLATE SQL_Latin1_General_CP1_CI_AS NULL,  stat3 nvarchar(2000) COLLATE SQL_Latin1_General_CP1_CI_AS NULL, " + " stat4 nvarchar(2000) COLLATE SQL_Latin1_General_CP1_CI_AS NULL  )";

    /**
     * Lookup table of stat type names, keyed by an identity id. It is created empty and seeded by
     * the next statement.
     */
    private static final String createTableAppStatTypes = " create table app_stat_types ( id int identity  not null, " + " stattype nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, " + " constraint pk_app_stat_types primary key(id) " + " )";

    /**
     * This is the first row in a freshly created identity table, so with the default seed and
     * increment of 1 it receives id 1.
     */
    private static final String insertTableAppStatTypes1 = " insert into app_stat_types (stattype) VALUES ('License Count')";

    /**
     * Dropped and recreated in the catalog list. No rows are inserted afterwards, so the table
     * ends up empty and any earlier contents are lost.
     */
    private static final String dropTableCdPeriodRetentionType = " drop table cd_periodretentiontype";

    /**
     * Keyed by a three-character uom code. Each row holds a display value, a description and an
     * integer lbound_qty and ubound_qty pair.
     */
    private static final String createTableCdPeriodRetentionType = " create table cd_periodretentiontype (uom char(3) not null," + " display_value nvarchar(25)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, description nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, lbound_qty int not null, ubound_qty int not null," + " constraint pk_cd_periodretentiontype primary key (uom) " + " )";

    /**
     * Dropped before the create below so the table can be rebuilt with the new column set. Any
     * rows it held are replaced by the five inserts that follow.
     */
    private static final String dropTableSystemPeriodType = " drop table systemperiodtype";

    /**
     * The name column holds message keys of the form system.text.*, not display text.
     */
    private static final String createTableSystemPeriodType = " create table systemperiodtype( id int identity not null, " + " name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null,  type int not null,  enabled int not null,  requiredinstances int not null" + ")";

    /**
     * The five inserts give type codes 5 down to 1, running from day to year. Day, week and month
     * get requiredinstances -1, quarter gets 4 and year gets 1. All five are enabled.
     */
    private static final String insertIntoSystemPeriodType1 = "insert into systemperiodtype(name, type, enabled, requiredinstances) values('system.text.day', 5, 1, -1 )";

    private static final String insertIntoSystemPeriodType2 = "insert into systemperiodtype(name, type, enabled, requiredinstances) values('system.text.week', 4, 1, -1 )";

    private static final String insertIntoSystemPeriodType3 = "insert into systemperiodtype(name, type, enabled, requiredinstances) values('system.text.month', 3, 1, -1 )";

    private static final String insertIntoSystemPeriodType4 = "insert into systemperiodtype(name, type, enabled, requiredinstances) values('system.text.quarter', 2, 1, 4 )";

    private static final String insertIntoSystemPeriodType5 = "insert into systemperiodtype(name, type, enabled, requiredinstances) values('system.text.year', 1, 1, 1 )";

    /**
     * System settings are plain name/value string pairs. Booleans and numbers are stored as text,
     * for example 'false' or '0'.
     */
    private static final String insertSystemSettingEnableExportPdfForm = "insert into systemsettings (name, value) values ('r2w.system.enable.export.pdf.form', 'false')";

    private static final String insertSystemSettings1 = " insert into systemsettings(name, value) values('r2w.enable.remember.user.id', 'true')";

    private static final String insertSystemSettings2 = " insert into systemsettings(name, value) values('r2w.enable.direct.catalog.sign.on', 'false')";

    private static final String insertSystemSettings3 = " insert into systemsettings(name, value) values('r2w.system.application.members.max.failed.logins', '0')";

    /**
     * The stored value uses the same V-prefixed dotted form that getToVersion returns.
     */
    private static final String insertSystemSettings4 = " insert into systemsettings(name, value) values('r2w.system.conversion.expiration', 'V5.0.0')";

    private static final String insertSystemSettings5 = " insert into systemsettings(name, value) values('r2w.client.scheduling.credentials', 'admin:admin')";

    private static final String insertSystemSettings10 = " insert into systemsettings(name, value) values('r2w.client.publishing.credentials', 'admin:admin')";

    private static final String insertSystemSettings6 = " insert into systemsettings(name, value) values('r2w.system.enable.alternative.sign.in.page', 'false')";

    private static final String insertSystemSettings7 = " insert into systemsettings(name, value) values('r2w.system.alternative.sign.in.page.override', '')";

    private static final String insertSystemSettings8 = " insert into systemsettings(name, value) values('r2w.system.alternative.sign.in.page.url', '')";

    private static final String insertSystemSettings9 = " insert into systemsettings(name, value) values('r2w.system.alternative.sign.in.page.error.url', '')";

    /**
     * Unlike the system settings, each catalog setting leaves catalogid as a JDBC ? parameter. A
     * catalog id has to be bound before the statement can run, which is why these commands use the
     * other flag value in addToControlCommands.
     */
    private static final String insertCatalogSettings1 = " insert into catalogsettings(name, value, catalogid) values('r2w.enable.implied.wildcards', 'false',?)";

    private static final String insertCatalogSettings2 = " insert into catalogsettings(name, value, catalogid) values('r2w.enable.session.countdown', 'false',?)";

    private static final String insertCatalogSettings3 = " insert into catalogsettings(name, value, catalogid) values('r2w.session.countdown.duration', '1',?)";

    private static final String insertCatalogSettingEnableGreenBars = "insert into catalogsettings (name, value, catalogid) values ('r2w.enable.greenbars', 'true', ?)";

    private static final String insertCatalogSettingShowKeyWords = "insert into catalogsettings (name, value, catalogid) values ('r2w.view.all.keywords', 'true', ?)";

    private static final String insertCatalogSettings4 = " insert into catalogsettings(name, value, catalogid) values('r2w.enable.external.url.for.report.link', 'false',?)";

    private static final String insertCatalogSettings5 = " insert into catalogsettings(name, value, catalogid) values('r2w.enable.copy.move.keep.all', 'true',?)";

    private static final String insertCatalogSettings6 = " insert into catalogsettings(name, value, catalogid) values('r2w.ldap.krb5.enabled', 'false',?)";

    /**
     * The value column receives SQL NULL here rather than a string, as it does for the realm
     * setting below.
     */
    private static final String insertCatalogSettings7 = " insert into catalogsettings(name, value, catalogid) values('r2w.ldap.krb5.kdc', null,?)";

    private static final String insertCatalogSettings8 = " insert into catalogsettings(name, value, catalogid) values('r2w.ldap.krb5.realm', null,?)";

    /**
     * Only rows still holding the literal default are changed, and they are set to an empty
     * string. If no catalog setting matches, the update affects zero rows and raises no error.
     */
    private static final String updateCatalogSettings = " update catalogsettings set value = '' where name = 'r2w.ldap.baseDN' and value = 'dc=example,dc=com' ";

    /**
     * The INFORMATION_SCHEMA check makes the drop conditional. On a database without the column
     * the statement does nothing, and on one with it the column and its data are removed, so the
     * add that follows does not hit a duplicate column.
     */
    private static final String alterTableSearch1 = " if exists (select column_name from INFORMATION_SCHEMA.columns where table_name = 'search' and column_name = 'additionalinfo') " + " alter table search drop column additionalinfo ";

    /**
     * Because the guarded drop runs first, the column always ends up as a nullable nvarchar(255).
     * Existing rows hold NULL in it afterwards.
     */
    private static final String alterTableSearch2 = " alter table search add additionalinfo nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NULL ";

    /**
     * Overwrites the whole permissionflags value, stored as a quoted string, for roles matched by
     * their message-key name. Roles with any other name keep their current flags.
     */
    private static final String updateSuperAdmin = " update role set permissionflags='36028797018963967' where name='common.text.Super.Administrator'";

    private static final String updateCatalogAdmin = " update role set permissionflags='28015556275716063' where name='common.text.Catalog.Administrator'";

    private static final String updateCatalogManager = " update role set permissionflags='28009434605141983' where name='common.text.Catalog.Manager'";

    /**
     * Adds a nullable datetime with no default, so existing keyword values get NULL. In
     * addToCatalogCommands it runs after the three nvalue steps.
     */
    private static final String alterTableKeywordValueDate = " alter table keywordvalue add dvalue datetime";

    /**
     * SQL Server does not fill existing rows when it adds a nullable column with a DEFAULT, so old
     * rows get NULL in nvalue. The next two statements set them to 0 and then forbid NULL.
     */
    private static final String alterTableKeywordValueNumber1 = "alter table keywordvalue add nvalue int null DEFAULT 0";

    /**
     * Must run before the not-null alter below, because that alter fails while any row still holds
     * NULL.
     */
    private static final String alterTableKeywordValueNumber2 = "update keywordvalue set nvalue  = 0 ";

    /**
     * After this step the column is not null, and the DEFAULT 0 from the add still supplies 0 for
     * inserts that leave nvalue out.
     */
    private static final String alterTableKeywordValueNumber3 = "alter table keywordvalue alter column nvalue int not null";

    /**
     * An UPDATE ... FROM join that rewrites the path of each folder under parentid 2 whose name
     * equals the name of an enabled member of type 1. For example, a member with id 42 named jdoe
     * gives that folder the path /Personal/42/jdoe. Folders with no matching member keep their
     * path.
     */
    private static final String updateFolderForMultipleDomainUserName = "update folder set path = '/Personal/' +  cast(member.id as nvarchar) + '/' + member.name " + "from folder, member " + " where folder.name = member.name" + " and folder.parentid = 2 " + " and member.enabled = 1 and member.type = 1";

    /**
     * Template header table. Status defaults to 0, so inserts can leave it out.
     */
    private static final String createTableAprvrTmplt = "create table aprvrtmplt( " + " name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, " + " id int identity  not null, " + " status int not null default 0, " + " constraint pk_aprvrtmplt primary key (id)" + " )";

    /**
     * Each detail row stores its template body as varbinary(max), with createtime defaulting to
     * the server time at insert. The row points to its header through aprvrtmpltid.
     */
    private static final String createTableAprvrTmpltDtl = " create table aprvrtmpltdtl( " + " tmpltdtl varbinary(max) not null, " + " createtime datetime not null default getdate(), " + " aprvrtmpltid int not null, " + " id int identity  not null, " + " constraint pk_aprvrtmpltdtl primary key (id)" + " )";

    /**
     * The new reference columns on version, folder and pubprofile are nullable, so existing rows
     * need no template and still pass the foreign keys added below, which only check non-null
     * values.
     */
    private static final String alterTableVersionNewColumn = " alter table version add aprvrtmpltdtlid int null ";

    private static final String alterTableFolderNewColumn = " alter table folder add aprvrtmpltid int null ";

    private static final String alterTablePubProfileNewColumn = " alter table pubprofile add aprvrtmpltid int null ";

    /**
     * Requires aprvrtmplt to exist and folder to have its aprvrtmpltid column already.
     * addToCatalogCommands adds both before this constraint.
     */
    private static final String alterTableFolderFK = " ALTER TABLE folder ADD constraint FolderAprvrTmpltFK " + "FOREIGN KEY (aprvrtmpltid) REFERENCES aprvrtmplt(id)";

    private static final String alterTablePubProfileFK = " ALTER TABLE pubprofile ADD constraint PubProfileAprvrTmpltFK " + "FOREIGN KEY (aprvrtmpltid) REFERENCES aprvrtmplt(id)";

    /**
     * Unlike the folder and pubprofile keys, version points at a template detail row rather than
     * at the template header.
     */
    private static final String alterTableVersionFK = " ALTER TABLE version ADD constraint VersionAprvrTmpltDtlFK " + "FOREIGN KEY (aprvrtmpltdtlid) REFERENCES aprvrtmpltdtl(id)";

    /**
     * Each approver rule ties a version to a template detail row. The active column defaults to 1
     * and createdate to the insert time.
     */
    private static final String createTableAprvrRule = " create table aprvrrule( id int identity not null, " + "versionid int not null,  aprvrtmpltdtlid int not null,  status int not null,  actualstatus int not null, " + " active int default 1 not null,  createdate datetime not null default getdate(),  constraint pk_aprvrrule primary key (id) ) ";

    private static final String alterTableAprvrRuleAprvrTmpltDtlFK = " ALTER TABLE aprvrrule ADD constraint AprvrRuleAprvrTmpltDtlFK " + "FOREIGN KEY (aprvrtmpltdtlid) REFERENCES aprvrtmpltdtl(id)";

    /**
     * Action items per rule and member. Ordinal is nullable and claimedfrom defaults to 0.
     */
    private static final String createTableAprvrRuleActnItm = " create table aprvrruleactnitm ( " + " id int identity NOT NULL, aprvrruleid int NOT NULL,  memberid int NOT NULL,  ordinal int NULL, " + " approverstep int NOT NULL,  claimedfrom int NULL default 0,  displaystatus int NOT NULL, " + " createdate datetime not null default getdate(),  constraint pk_aprvrruleactnitm primary key (id) ) ";

    private static final String alterTableAprvrRuleActnItemAprvrRuleFK = " ALTER TABLE aprvrruleactnitm ADD constraint AprvrruleactnitmAprvrruleFK " + "FOREIGN KEY (aprvrruleid) REFERENCES aprvrrule(id)";

    private static final String alterTableAprvrRuleActnItemUserFK = " ALTER TABLE aprvrruleactnitm ADD constraint AprvrruleactnitmMemberFK " + "FOREIGN KEY (memberid) REFERENCES member(id)";

    /**
     * History of approval actions per rule and member, with optional comments, a folder, and cc
     * lists held as nvarchar(2000) text. The not-null pubactionoverwrite column is added later in
     * the catalog list through the three-step pattern.
     */
    private static final String createTableAprvrRuleHstry = " create table aprvrrulehstry ( " + " id int identity NOT NULL, " + " aprvrruleid int NOT NULL,  memberid int NOT NULL,  action int NOT NULL,  status int NOT NULL, " + " pubaction int NULL,  customstatus int NULL,  comments nvarchar(1000) COLLATE SQL_Latin1_General_CP1_CI_AS null," + "  folderid int NULL,  ccmemberids nvarchar(2000) COLLATE SQL_Latin1_General_CP1_CI_AS null,  ccemails nvarchar(2000) COLLATE SQL_Latin1_General_CP1_CI_AS null," + "  createdate datetime NOT NULL default getdate(),  ordinal int NOT NULL," + "  approverstep int NOT NULL,  actionrecipient int NULL,  constraint pk_aprvrrulehstry primary key (id) ) ";

    private static final String alterTableAprvrRuleHstryAprvrRuleFK = " ALTER TABLE aprvrrulehstry ADD constraint AprvrrulehstryAprvrruleFK " + "FOREIGN KEY (aprvrruleid) REFERENCES aprvrrule(id)";

    private static final String alterTableAprvrRuleHstryUser1FK = " ALTER TABLE aprvrrulehstry ADD constraint AprvrrulehstryMember1FK " + "FOREIGN KEY (memberid) REFERENCES member(id)";

    /**
     * Orders members within a rule through the required ordinal column. It is constrained to both
     * member and aprvrrule by the next two statements.
     */
    private static final String createTableApproverRuleMember = "CREATE TABLE aprvrrulemmbr( " + " id int identity NOT NULL,  aprvrruleid int not null,  memberid int not null,  ordinal int not null, " + " constraint pk_aprvrrulemmbr primary key (id) ) ";

    private static final String alterTableAprvrRuleMemberFK1 = "ALTER TABLE aprvrrulemmbr ADD constraint AprvrrulemmbrMemberFK " + "FOREIGN KEY (memberid) REFERENCES member(id)";

    private static final String alterTableAprvrRuleMemberFK2 = "ALTER TABLE aprvrrulemmbr ADD constraint AprvrrulemmbrAprvrruleFK " + "FOREIGN KEY (aprvrruleid) REFERENCES aprvrrule(id)";

    /**
     * The period tables and both procedures are dropped in the catalog list and recreated
     * afterwards, so any period definitions and calendar periods they held are gone after the
     * upgrade.
     */
    private static final String dropTablePeriodType = " drop table periodtype";

    /**
     * Same column set as systemperiodtype, plus a primary key on id.
     */
    private static final String createTablePeriodType = " create table periodtype( id int identity not null, " + " name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null,  type int not null,  enabled int not null,  requiredinstances int not null constraint pk_periodtype primary key(id)  )";

    /**
     * These inserts repeat the five system period rows, in the same order and with the same
     * values, for this table.
     */
    private static final String insertIntoPeriodType1 = "insert into periodtype(name, type, enabled, requiredinstances) values('system.text.day', 5, 1, -1 )";

    private static final String insertIntoPeriodType2 = "insert into periodtype(name, type, enabled, requiredinstances) values('system.text.week', 4, 1, -1 )";

    private static final String insertIntoPeriodType3 = "insert into periodtype(name, type, enabled, requiredinstances) values('system.text.month', 3, 1, -1 )";

    private static final String insertIntoPeriodType4 = "insert into periodtype(name, type, enabled, requiredinstances) values('system.text.quarter', 2, 1, 4 )";

    private static final String insertIntoPeriodType5 = "insert into periodtype(name, type, enabled, requiredinstances) values('system.text.year', 1, 1, 1 )";

    private static final String dropTablePeriodDefinition = " drop table perioddefinition ";

    /**
     * A period definition belongs to a period type through periodtype_id and covers a startdate to
     * enddate range. The update procedures treat both ends of that range as inclusive.
     */
    private static final String createTablePeriodDefinition = " create table perioddefinition( id int identity not null,  name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, " + " periodtype_id int not null,  startdate datetime not null,  enddate datetime not null  constraint pk_perioddefinition primary key(id)  )";

    private static final String dropTableCalendarPeriod = " drop table calendarperiod ";

    private static final String createTableCalendarPeriod = " create table calendarperiod( id int identity not null,  name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, " + " year_definition_id int not null constraint pk_calendarperiod primary key(id)  )";

    private static final String dropTableCalendarPeriod_PeriodDefinition = " drop table calendarperiod_perioddef ";

    /**
     * Link table between calendar periods and period definitions. It has no key and is created
     * empty.
     */
    private static final String createTableCalendarPeriod_PeriodDefinition = " create table calendarperiod_perioddef( calendarperiod_id int not null,  perioddefinition_id int not null)";

    /**
     * CREATE PROCEDURE fails when a procedure of that name already exists, so each procedure is
     * dropped before it is created again.
     */
    private static final String dropProcUpdateVersionByPeriod = " DROP PROCEDURE updateVersionByPeriod ";

    /**
     * Takes the given version's publication and period definition and picks the newest version in
     * that group by createdate. It clears islatestforperiod on every version in the group, sets it
     * to 1 on the newest, and returns that id. For example, versions 10, 11 and 12 created on the
     * 3rd, 5th and 4th give 11 as the result, whichever of the three was passed in. If the
     * version's perioddefinitionid is NULL, the = comparisons match no rows and no flags change.
     */
    private static final String createProcUpdateVersionByPeriod = " CREATE PROCEDURE updateVersionByPeriod  @versionId int  AS  BEGIN " + " DECLARE @latestversionId int;  select top 1 @latestversionId = version.id from version, publication " + " where version.publicationid = publication.id  and version.perioddefinitionid = (select perioddefinitionid from version where id = @versionId) " + " and version.publicationid = (select publicationid from version where id = @versionId) " + " order by version.createdate desc;  update version set version.islatestforperiod = 0 from version, publication " + " where version.publicationid = publication.id  and version.perioddefinitionid = (select perioddefinitionid from version where id = @versionId) " + " and version.publicationid = (select publicationid from version where id = @versionId);  update version set islatestforperiod = 1 where id = @latestversionId ; return @latestversionId ; END ;";

    private static final String dropProcUpdateVerPeriodByPubProfile = " DROP PROCEDURE updateVerPeriodByPubProfile ";

    /**
     * For each version of the publications that use the profile, except version ids 1 and 2, it
     * sets perioddefinitionid to the first definition of the profile's period type whose range
     * covers the version's createdate, or NULL if none does. It then walks those same versions
     * with a cursor and calls updateVersionByPeriod on each to recompute the latest-for-period
     * flags. For example, a version created on 10 Feb under a type whose definition spans 1 to 28
     * Feb gets that definition.
     */
    private static final String createProcUpdateVerPeriodByPubProfile = " CREATE PROCEDURE updateVerPeriodByPubProfile  @pubprofileid int  AS  BEGIN " + " update version set perioddefinitionid = ( select top 1 pd.id as id from perioddefinition pd where " + " pd.periodtype_id = (select periodtypeid from pubprofile where id = @pubprofileid)  and pd.startdate <= version.createdate and pd.enddate >= version.createdate ) " + " WHERE publicationid IN  (SELECT id FROM publication WHERE pubprofileid = @pubprofileid) and version.id != 1 and version.id!= 2 " + " declare @versionid int  declare versionidcurs cursor for select version.id from version" + " WHERE publicationid IN  (SELECT id FROM publication WHERE pubprofileid = @pubprofileid) and version.id != 1 and version.id!= 2 " + " open versionidcurs  FETCH NEXT FROM versionidcurs INTO @versionid  WHILE @@FETCH_STATUS = 0  BEGIN " + " exec updateVersionByPeriod @versionid;  FETCH NEXT FROM versionidcurs INTO @versionid  END  CLOSE versionidcurs  DEALLOCATE versionidcurs  return  END ";

    /**
     * The value column is a fixed-width nchar(10), so shorter values come back padded with
     * trailing spaces. The table has no key, and effectivedate may be NULL.
     */
    private static final String createTableCurrencyConversion = " create table currencyconversion ( symbol nvarchar(80) COLLATE SQL_Latin1_General_CP1_CI_AS not null ,  effectivedate datetime, " + " value nchar(10) not null " + " ) ";

    private static final String createTableBurstProfiles = " create table burstprofiles ( id int identity not null,  name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, " + " burstfile varbinary(max),  modificationdate datetime,  modifier nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS, " + " constraint pk_burstprofiles primary key (id) " + " ) ";

    /**
     * Burst profile names must be unique. Under the case-insensitive collation, names that differ
     * only in case, such as Q1 and q1, count as duplicates.
     */
    private static final String alterTableBurstProfiles = " ALTER TABLE burstprofiles ADD constraint burstprofilesUQC" + " UNIQUE (name)";

    /**
     * statusstates is the shared parent of both status code tables, so it has to be created before
     * either of their foreign keys is added.
     */
    private static final String createTableStatusStates = " create table statusstates ( id int identity not null,  state nvarchar(80) COLLATE SQL_Latin1_General_CP1_CI_AS not null, " + " constraint pk_statusstates primary key (id) " + " ) ";

    private static final String createTableAnalysisStatusTypeCodes = " create table analysisstatustypecodes ( id int identity not null,  status nvarchar(80) COLLATE SQL_Latin1_General_CP1_CI_AS not null, " + " statusstate int,  constraint pk_analysisstatustypecodes primary key (id) " + " ) ";

    private static final String alterTableAnalysisStatusTypeCodes = " ALTER TABLE analysisstatustypecodes ADD constraint AnalysisStatusTypeCodesStatusStatesFK " + "FOREIGN KEY (statusstate) REFERENCES statusstates(id)";

    private static final String createTableReconciliationStatusCodes = " create table reconciliationstatuscodes ( " + " id int identity not null,  status nvarchar(80) COLLATE SQL_Latin1_General_CP1_CI_AS not null, " + " statusstate int,  constraint pk_reconciliationstatuscodes primary key (id) " + " ) ";

    private static final String alterTableReconciliationStatusCodes = " ALTER TABLE reconciliationstatuscodes ADD constraint ReconciliationStatusCodesStatusStatesFK " + "FOREIGN KEY (statusstate) REFERENCES statusstates(id)";

    /**
     * Scenarios can nest through parentid, which refers back to this same table. They also carry a
     * status code from analysisstatustypecodes.
     */
    private static final String createTableScenarios = " create table scenarios ( id int identity not null,  name nvarchar(500) COLLATE SQL_Latin1_General_CP1_CI_AS not null, " + " conditionset nvarchar(max) COLLATE SQL_Latin1_General_CP1_CI_AS,  ispreviousperiod int not null, " + " parentid int,  createdate datetime,  effectivedate datetime,  pscenariostatuscode int,  precedingscenarioid int," + "  constraint pk_scenarios primary key (id) " + " ) ";

    private static final String alterTableScenarios1 = " ALTER TABLE scenarios ADD constraint ScenariosScenariosFK FOREIGN KEY (parentid) REFERENCES scenarios(id)";

    private static final String alterTableScenarios2 = " ALTER TABLE scenarios ADD constraint ScenariosAnalysisStatusTypeCodesFK FOREIGN KEY (pscenariostatuscode) REFERENCES analysisstatustypecodes(id)";

    /**
     * Scenario names are unique under the case-insensitive collation.
     */
    private static final String alterTableScenarios3 = " ALTER TABLE scenarios ADD constraint scenariosUQC UNIQUE (name)";

    /**
     * Join table between scenarios and burst profiles. It has no primary key, and both columns are
     * nullable.
     */
    private static final String createTableScenarioBurstProfile = " create table scenarioburstprofile ( scenarioid int,  burstprofileid int " + " )";

    private static final String alterTableScenarioBurstProfile1 = " ALTER TABLE scenarioburstprofile ADD constraint ScenarioBurstProfileBurstProfilesFK FOREIGN KEY (burstprofileid) REFERENCES burstprofiles(id)";

    private static final String alterTableScenarioBurstProfile2 = " ALTER TABLE scenarioburstprofile ADD constraint ScenarioBurstProfileScenariosFK FOREIGN KEY (scenarioid) REFERENCES scenarios(id)";

    private static final String createTableReconciliationProject = " create table reconciliationproject ( id int identity not null,  name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, " + " projectfile varbinary(max),  parentid int,  createdate datetime,  effectivedate datetime, " + " enable int not null,  constraint pk_reconciliationproject primary key (id) " + " ) ";

    /**
     * Seeds one disabled project named dummy, with parentid 1 and both dates set to the insert
     * time. It runs right after the table is created, on an empty identity table, so it receives
     * id 1.
     */
    private static final String insertTableReconciliationProject = "insert into reconciliationproject(name, parentid, createdate, effectivedate, enable) values ('dummy', 1, getdate(), getdate(), 0)";

    private static final String createTableReconciliations = " create table reconciliations ( id int identity not null,  starttime datetime, " + " terminationtime datetime,  projectid int,  status int , constraint pk_reconciliations primary key (id) " + " ) ";

    private static final String alterTableReconciliations1 = " ALTER TABLE reconciliations ADD constraint ReconciliationsReconciliationStatusCodesFK FOREIGN KEY (status) REFERENCES reconciliationstatuscodes(id)";

    private static final String alterTableReconciliations2 = " ALTER TABLE reconciliations ADD constraint ReconciliationsReconciliationProjectFK FOREIGN KEY (projectid) REFERENCES reconciliationproject(id)";

    /**
     * Allows at most one reconciliation per project for a given start time.
     */
    private static final String alterTableReconciliations3 = " ALTER TABLE reconciliations ADD constraint reconciliationsUQC UNIQUE (starttime, projectid)";

    /**
     * A run of one scenario within a reconciliation. Both references are nullable.
     */
    private static final String createTableReconciliationScenario = " create table reconciliationscenario ( id int identity not null,  reconciliationid int, " + " scenarioid int,  analysistime datetime,  constraint pk_reconciliationscenario primary key (id) " + " ) ";

    private static final String alterTableReconciliationScenario1 = " ALTER TABLE reconciliationScenario ADD constraint ReconciliationScenarioScenariosFK FOREIGN KEY (scenarioid) REFERENCES scenarios(id)";

    private static final String alterTableReconciliationScenario2 = " ALTER TABLE reconciliationScenario ADD constraint ReconciliationScenarioReconciliationsFK FOREIGN KEY (reconciliationid) REFERENCES reconciliations(id)";

    /**
     * Documents hang off a reconciliation scenario through projectscenarioid. They also record the
     * catalog and catalog document they came from, plus a number format string.
     */
    private static final String createTableReconciliationDocuments = " create table reconciliationdocuments ( id int identity not null,  projectscenarioid int, " + " catalogid int,  catalogdocumentid int,  effectivedate datetime, " + " numberformat nvarchar(50) COLLATE SQL_Latin1_General_CP1_CI_AS,  constraint pk_reconciliationdocuments primary key (id) " + " ) ";

    private static final String alterTableReconciliationDocuments = " ALTER TABLE reconciliationdocuments ADD constraint ReconciliationDocumentsReconciliationScenarioFK FOREIGN KEY (projectscenarioid) REFERENCES reconciliationscenario(id)";

    /**
     * Each field row records where it was found (page and row), the whole data line up to 4000
     * characters, and its value in up to three typed columns for text, integer and date.
     */
    private static final String createTableReconciliationDocumentFields = " create table reconciliationdocumentfields ( " + " id int identity not null,  reconciliationdocumentid int, " + " name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null,  pagenumber int,  rownumber int, " + " entiredataline nvarchar(4000) COLLATE SQL_Latin1_General_CP1_CI_AS,  field nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS,  value_str nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS,  value_num int,  value_dt datetime, " + " constraint pk_reconciliationdocumentfields primary key (id) " + " ) ";

    private static final String alterTableReconciliationDocumentFields = " ALTER TABLE reconciliationdocumentfields ADD constraint ReconciliationDocumentFieldsReconciliationDocumentsFK FOREIGN KEY (reconciliationdocumentid) REFERENCES reconciliationdocuments(id)";

    /**
     * Adds nine activity type names. The activity ids come from whatever generates them on the
     * existing table, so their numbers depend on the rows already present.
     */
    private static final String insertTableActivityTypes41 = " insert into activity_types (activity) VALUES( 'Max Licenses Exceeded' )";

    private static final String insertTableActivityTypes42 = " insert into activity_types (activity) VALUES ('Create Approver Template')";

    private static final String insertTableActivityTypes43 = " insert into activity_types (activity) VALUES ('Update Approver Template')";

    private static final String insertTableActivityTypes44 = " insert into activity_types (activity) VALUES ('Delete Approver Template')";

    private static final String insertTableActivityTypes45 = " insert into activity_types (activity) VALUES ('Assign Approver Template')";

    private static final String insertTableActivityTypes46 = " insert into activity_types (activity) VALUES ('Unassign Approver Template')";

    private static final String insertTableActivityTypes47 = " insert into activity_types (activity) VALUES ('Set Approver Action')";

    private static final String insertTableActivityTypes48 = " insert into activity_types (activity) VALUES ('Move Folder')";

    private static final String insertTableActivityTypes49 = " insert into activity_types (activity) VALUES ('Copy Content')";

    /**
     * Notes point at a version and optionally a page, row and document, with those three
     * defaulting to 0. The note text may be NULL and is limited to 2000 characters.
     */
    private static final String createTableNote = "create table note( " + " id int identity NOT NULL,  pagenumber int default 0 not null,  rownumber int default 0 not null,  documentid int default 0 not null, " + " versionid int not null,  note nvarchar(2000) COLLATE SQL_Latin1_General_CP1_CI_AS null, " + " createdate datetime default getdate() not null,  memberid int not null,  constraint pk_note primary key (id) )";

    /**
     * Attachments point at a note through noteid. The file itself is stored in attachedfile as
     * varbinary(max), or a link of up to 2000 characters is stored instead. Only noteid, type,
     * createdate and memberid are required.
     */
    private static final String createTableAttachments = "create table attachments( " + " id int identity not null,  filename varchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS null,  extension varchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS null,  mimetype varchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS null, " + " noteid int not null,  type int not null,  createdate datetime default getdate() not null,  memberid int not null, " + " filesize int null,  link varchar(2000) COLLATE SQL_Latin1_General_CP1_CI_AS null,  attachedfile varbinary(max),  constraint pk_attachments primary key(id) )";

    /**
     * Each audit row records a member, a process code, a permissions string and optional binary
     * detail. Status defaults to 1 and actiontime to the insert time.
     */
    private static final String createTableSystemAudit = "create table systemaudit( " + " id int identity not null,  memberid int not null,  process int not null,  permissions varchar(50) COLLATE SQL_Latin1_General_CP1_CI_AS not null,  adtdtlxml varbinary(max), " + " actiontime datetime default getdate() not null,  status int default 1 not null,  failuremsg varchar(2000) COLLATE SQL_Latin1_General_CP1_CI_AS null,  constraint pk_systemaudit primary key(id) )";

    /**
     * Same three-step pattern as nvalue: add the column as nullable, set every existing row to 0,
     * then make it not null. This column has no default afterwards, so later inserts must supply
     * it.
     */
    private static final String alterTableAprvrrulehstry1 = "alter table  aprvrrulehstry add pubactionoverwrite int null";

    private static final String alterTableAprvrrulehstry2 = "update  aprvrrulehstry set pubactionoverwrite = 0";

    private static final String alterTableAprvrrulehstry3 = "alter table  aprvrrulehstry alter column pubactionoverwrite int not null";

    /**
     * Same three-step pattern, giving every existing member locked = 0 before NULL is forbidden.
     */
    private static final String alterTableMember1 = " alter table member add locked int null ";

    private static final String alterTableMember2 = " update member set locked =  0";

    private static final String alterTableMember3 = " alter table member alter column locked int  not null ";

    /**
     * Same three-step pattern, starting every existing publishing profile with periodretention 0.
     */
    private static final String updateTablePubprofile1 = " alter table pubprofile add periodretention int null ";

    private static final String updateTablePubprofile2 = "update pubprofile set periodretention = 0 ";

    private static final String updateTablePubprofile3 = " alter table pubprofile alter column periodretention int not null ";

    /**
     * Adds three nullable text columns in a single statement, so existing audit rows keep NULL in
     * each of them.
     */
    private static final String alterTableDocumentAudit = "alter table documentaudit add title nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS null," + " name  nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS null, path  nvarchar(2000) COLLATE SQL_Latin1_General_CP1_CI_AS null";

    /**
     * Each new format row has a single space as its description. The display_priority values are
     * 28, 29 and 30 for the first three and 14 for the png row.
     */
    private static final String insertDocFormat1 = " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values " + "(28, 'rps.png', ' ', 'format.rat','text/html', 'rat')";

    private static final String insertDocFormat2 = " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values " + "(29, 'rps.png', ' ', 'format.rex','text/html', 'rex')";

    private static final String insertDocFormat3 = " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values " + "(30, 'mdb.png', ' ', 'format.mdb','application/msaccess', 'mdb')";

    private static final String insertDocFormat4 = " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values " + "(14, 'image.png', ' ', 'format.png','image/png', 'png')";

    /**
     * Each format update matches on messagekey. A key missing from the table updates zero rows
     * without error, and a key present more than once updates every copy.
     */
    private static final String updateDocFormat1 = " update format set image_filename='txt.png' where messagekey='format.asc'";

    private static final String updateDocFormat2 = " update format set image_filename='txt.png' where messagekey='format.mfd'";

    private static final String updateDocFormat3 = " update format set image_filename='txt.png' where messagekey='format.txt'";

    private static final String updateDocFormat4 = " update format set image_filename='pagemart.png' where messagekey='format.pagemart'";

    private static final String updateDocFormat5 = " update format set image_filename='pdf.png' where messagekey='format.pdf'";

    private static final String updateDocFormat6 = " update format set image_filename='xls.png' where messagekey='format.xls'";

    private static final String updateDocFormat7 = " update format set image_filename='doc.png' where messagekey='format.doc'";

    private static final String updateDocFormat8 = " update format set image_filename='htm.png' where messagekey='format.htm'";

    private static final String updateDocFormat9 = " update format set image_filename='html.png' where messagekey='format.html'";

    private static final String updateDocFormat10 = " update format set image_filename='doc.png' where messagekey='format.rtf'";

    private static final String updateDocFormat11 = " update format set image_filename='xls.png' where messagekey='format.csv'";

    private static final String updateDocFormat12 = " update format set image_filename='ppt.png' where messagekey='format.ppt'";

    private static final String updateDocFormat13 = " update format set image_filename='rpt.png' where messagekey='format.rpt'";

    private static final String updateDocFormat14 = " update format set image_filename='blank.png' where messagekey='format.snp'";

    private static final String updateDocFormat15 = " update format set image_filename='blank.png' where messagekey='format.blank'";

    private static final String updateDocFormat16 = " update format set image_filename='xml.png' where messagekey='format.xml'";

    private static final String updateDocFormat17 = " update format set image_filename='image.png' where messagekey='format.jpeg'";

    private static final String updateDocFormat18 = " update format set image_filename='image.png' where messagekey='format.jpg'";

    private static final String updateDocFormat19 = " update format set image_filename='image.png' where messagekey='format.bmp'";

    private static final String updateDocFormat20 = " update format set image_filename='pub.png' where messagekey='format.pub'";

    private static final String updateDocFormat21 = " update format set image_filename='mpp.png' where messagekey='format.mpp'";

    private static final String updateDocFormat22 = " update format set image_filename='vsd.png' where messagekey='format.vsd'";

    private static final String updateDocFormat23 = " update format set image_filename='vsd.png' where messagekey='format.vdx'";

    private static final String updateDocFormat24 = " update format set image_filename='zip.png' where messagekey='format.zip'";

    private static final String updateDocFormat25 = " update format set image_filename='doc.png' where messagekey='format.docx'";

    private static final String updateDocFormat26 = " update format set image_filename='xls.png' where messagekey='format.xlsx'";

    private static final String updateDocFormat27 = " update format set image_filename='ppt.png' where messagekey='format.pptx'";

    private static final String updateDocFormat28 = " update format set image_filename='image.png' where messagekey='format.tif'";

    private static final String updateDocFormat29 = " update format set image_filename='image.png' where messagekey='format.tiff'";

    /**
     * Required method that returns the a String object that represents the version this task will be upgrading to.
     * 
     * @return The String version of the upgrade.
     */
    @Override
    public String getToVersion() {
        // Part of the public contract: the same V-prefixed dotted form is stored elsewhere in this
        // class as a setting value.
        return "V4.5.0";
    }

    /**
     * Required method that returns the a String object that represents the database dialect that this task applies to.
     * 
     * @return The String databases that this task applies to.
     */
    @Override
    public String getDialect() {
        // The value is a fixed lowercase token, so a caller comparing dialects has to use exactly
        // this spelling.
        return "sqlserver";
    }

    /**
     * Required method that collects the DB upgrade control Command objects and adds them to the given List.
     * 
     * @param controlCommands The List object to add the Command objects to.
     */
    @Override
    public void addToControlCommands(List<Command> controlCommands) {
        // create app_stat_log and app_stat_types
        controlCommands.add(new SQLCommand(createTableAppStatLog, false));
        // Must follow the log table only by convention, but must come before the seed insert on
        // the next line, which targets this table.
        controlCommands.add(new SQLCommand(createTableAppStatTypes, false));
        controlCommands.add(new SQLCommand(insertTableAppStatTypes1, false));
        // recreate and fill the system period types
        controlCommands.add(new SQLCommand(dropTableSystemPeriodType, false));
        // Runs after the drop and before the five inserts. If the order is swapped, the inserts
        // fail or the create fails because the table still exists.
        controlCommands.add(new SQLCommand(createTableSystemPeriodType, false));
        controlCommands.add(new SQLCommand(insertIntoSystemPeriodType1, false));
        controlCommands.add(new SQLCommand(insertIntoSystemPeriodType2, false));
        controlCommands.add(new SQLCommand(insertIntoSystemPeriodType3, false));
        controlCommands.add(new SQLCommand(insertIntoSystemPeriodType4, false));
        controlCommands.add(new SQLCommand(insertIntoSystemPeriodType5, false));

        // System-level settings are added with false and carry no parameters.
        controlCommands.add(new SQLCommand(insertSystemSettingEnableExportPdfForm, false));
        controlCommands.add(new SQLCommand(insertSystemSettings1, false));
        controlCommands.add(new SQLCommand(insertSystemSettings2, false));
        controlCommands.add(new SQLCommand(insertSystemSettings3, false));
        controlCommands.add(new SQLCommand(insertSystemSettings4, false));
        controlCommands.add(new SQLCommand(insertSystemSettings5, false));
        controlCommands.add(new SQLCommand(insertSystemSettings6, false));
        controlCommands.add(new SQLCommand(insertSystemSettings7, false));
        controlCommands.add(new SQLCommand(insertSystemSettings8, false));
        controlCommands.add(new SQLCommand(insertSystemSettings9, false));
        controlCommands.add(new SQLCommand(insertSystemSettings10, false));
        // From here on, every control command is a catalog setting with a ? parameter and is added
        // with true. The same flag is used for every command in addToCatalogCommands.
        controlCommands.add(new SQLCommand(insertCatalogSettings1, true));
        controlCommands.add(new SQLCommand(insertCatalogSettings2, true));
        controlCommands.add(new SQLCommand(insertCatalogSettings3, true));
        controlCommands.add(new SQLCommand(insertCatalogSettingEnableGreenBars, true));
        controlCommands.add(new SQLCommand(insertCatalogSettings4, true));
        controlCommands.add(new SQLCommand(insertCatalogSettings5, true));
        controlCommands.add(new SQLCommand(insertCatalogSettings6, true));
        controlCommands.add(new SQLCommand(insertCatalogSettings7, true));
        controlCommands.add(new SQLCommand(insertCatalogSettings8, true));
        // Added after the other catalog setting inserts, so its position in the list differs from
        // the order of the constants.
        controlCommands.add(new SQLCommand(insertCatalogSettingShowKeyWords, true));
        // clear the base DN only where it still holds the default value, so a base DN set by the customer is kept
        controlCommands.add(new SQLCommand(updateCatalogSettings, true));
    }

    /**
     * Required method that collects the DB upgrade catalog Command objects and adds them to the given List.
     * 
     * @param catalogCommands The List object to add the Command objects to.
     */
    @Override
    public void addToCatalogCommands(List<Command> catalogCommands) {
        // The guarded drop has to come first so the add on the next line finds no existing column.
        catalogCommands.add(new SQLCommand(alterTableSearch1, true));
        catalogCommands.add(new SQLCommand(alterTableSearch2, true));
        // The three role updates replace stored flag values and do not depend on the schema
        // changes that follow.
        catalogCommands.add(new SQLCommand(updateSuperAdmin, true));
        catalogCommands.add(new SQLCommand(updateCatalogAdmin, true));
        catalogCommands.add(new SQLCommand(updateCatalogManager, true));
        catalogCommands.add(new SQLCommand(updateFolderForMultipleDomainUserName, true));
        // Both template tables are created before the new reference columns and foreign keys
        // below. Each foreign key also needs its column added first, which the next three commands
        // do.
        catalogCommands.add(new SQLCommand(createTableAprvrTmplt, true));
        catalogCommands.add(new SQLCommand(createTableAprvrTmpltDtl, true));
        catalogCommands.add(new SQLCommand(alterTableFolderNewColumn, true));
        catalogCommands.add(new SQLCommand(alterTableVersionNewColumn, true));
        catalogCommands.add(new SQLCommand(alterTablePubProfileNewColumn, true));
        catalogCommands.add(new SQLCommand(alterTableFolderFK, true));
        catalogCommands.add(new SQLCommand(alterTableVersionFK, true));
        catalogCommands.add(new SQLCommand(alterTablePubProfileFK, true));
        // The rule table has to exist before the action item, history and member tables, because
        // each of their foreign keys points at aprvrrule.
        catalogCommands.add(new SQLCommand(createTableAprvrRule, true));
        catalogCommands.add(new SQLCommand(alterTableAprvrRuleAprvrTmpltDtlFK, true));
        catalogCommands.add(new SQLCommand(createTableAprvrRuleActnItm, true));
        catalogCommands.add(new SQLCommand(alterTableAprvrRuleActnItemAprvrRuleFK, true));
        catalogCommands.add(new SQLCommand(alterTableAprvrRuleActnItemUserFK, true));
        catalogCommands.add(new SQLCommand(createTableAprvrRuleHstry, true));
        catalogCommands.add(new SQLCommand(alterTableAprvrRuleHstryAprvrRuleFK, true));
        catalogCommands.add(new SQLCommand(alterTableAprvrRuleHstryUser1FK, true));
        catalogCommands.add(new SQLCommand(createTableApproverRuleMember, true));
        catalogCommands.add(new SQLCommand(alterTableAprvrRuleMemberFK1, true));
        catalogCommands.add(new SQLCommand(alterTableAprvrRuleMemberFK2, true));

        // Dropped here and recreated by the first command after the procedure drops.
        catalogCommands.add(new SQLCommand(dropTableCdPeriodRetentionType, true));

        // All four period tables and both procedures are dropped before anything is recreated, so
        // the recreated procedures compile against the new tables.
        catalogCommands.add(new SQLCommand(dropTablePeriodType, true));
        catalogCommands.add(new SQLCommand(dropTablePeriodDefinition, true));
        catalogCommands.add(new SQLCommand(dropTableCalendarPeriod, true));
        catalogCommands.add(new SQLCommand(dropTableCalendarPeriod_PeriodDefinition, true));

        catalogCommands.add(new SQLCommand(dropProcUpdateVersionByPeriod, true));
        catalogCommands.add(new SQLCommand(dropProcUpdateVerPeriodByPubProfile, true));

        catalogCommands.add(new SQLCommand(createTableCdPeriodRetentionType, true));
        catalogCommands.add(new SQLCommand(createTablePeriodType, true));
        catalogCommands.add(new SQLCommand(insertIntoPeriodType1, true));
        catalogCommands.add(new SQLCommand(insertIntoPeriodType2, true));
        catalogCommands.add(new SQLCommand(insertIntoPeriodType3, true));
        catalogCommands.add(new SQLCommand(insertIntoPeriodType4, true));
        catalogCommands.add(new SQLCommand(insertIntoPeriodType5, true));
        catalogCommands.add(new SQLCommand(createTablePeriodDefinition, true));
        catalogCommands.add(new SQLCommand(createTableCalendarPeriod, true));
        catalogCommands.add(new SQLCommand(createTableCalendarPeriod_PeriodDefinition, true));
        // updateVersionByPeriod is created first because updateVerPeriodByPubProfile executes it
        // for each version its cursor returns.
        catalogCommands.add(new SQLCommand(createProcUpdateVersionByPeriod, true));
        catalogCommands.add(new SQLCommand(createProcUpdateVerPeriodByPubProfile, true));

        // The reconciliation group follows dependency order: burst profiles and status states come
        // first, then status codes, scenarios, projects and reconciliations, and finally
        // reconciliation scenarios, documents and fields.
        catalogCommands.add(new SQLCommand(createTableCurrencyConversion, true));
        catalogCommands.add(new SQLCommand(createTableBurstProfiles, true));
        catalogCommands.add(new SQLCommand(alterTableBurstProfiles, true));
        catalogCommands.add(new SQLCommand(createTableStatusStates, true));
        catalogCommands.add(new SQLCommand(createTableAnalysisStatusTypeCodes, true));
        catalogCommands.add(new SQLCommand(alterTableAnalysisStatusTypeCodes, true));
        catalogCommands.add(new SQLCommand(createTableReconciliationStatusCodes, true));
        catalogCommands.add(new SQLCommand(alterTableReconciliationStatusCodes, true));
        catalogCommands.add(new SQLCommand(createTableScenarios, true));
        catalogCommands.add(new SQLCommand(alterTableScenarios1, true));
        catalogCommands.add(new SQLCommand(alterTableScenarios2, true));
        catalogCommands.add(new SQLCommand(alterTableScenarios3, true));
        catalogCommands.add(new SQLCommand(createTableScenarioBurstProfile, true));
        catalogCommands.add(new SQLCommand(alterTableScenarioBurstProfile1, true));
        catalogCommands.add(new SQLCommand(alterTableScenarioBurstProfile2, true));
        catalogCommands.add(new SQLCommand(createTableReconciliationProject, true));
        // The seed project is inserted before the reconciliations table and its foreign key to
        // projects are created.
        catalogCommands.add(new SQLCommand(insertTableReconciliationProject, true));
        catalogCommands.add(new SQLCommand(createTableReconciliations, true));
        catalogCommands.add(new SQLCommand(alterTableReconciliations1, true));
        catalogCommands.add(new SQLCommand(alterTableReconciliations2, true));
        catalogCommands.add(new SQLCommand(alterTableReconciliations3, true));
        catalogCommands.add(new SQLCommand(createTableReconciliationScenario, true));
        catalogCommands.add(new SQLCommand(alterTableReconciliationScenario1, true));
        catalogCommands.add(new SQLCommand(alterTableReconciliationScenario2, true));
        catalogCommands.add(new SQLCommand(createTableReconciliationDocuments, true));
        catalogCommands.add(new SQLCommand(alterTableReconciliationDocuments, true));
        catalogCommands.add(new SQLCommand(createTableReconciliationDocumentFields, true));
        catalogCommands.add(new SQLCommand(alterTableReconciliationDocumentFields, true));
        // The activity type inserts append rows to an existing table and have no ordering
        // dependency on the surrounding schema changes.
        catalogCommands.add(new SQLCommand(insertTableActivityTypes41, true));
        catalogCommands.add(new SQLCommand(insertTableActivityTypes42, true));
        catalogCommands.add(new SQLCommand(insertTableActivityTypes43, true));
        catalogCommands.add(new SQLCommand(insertTableActivityTypes44, true));
        catalogCommands.add(new SQLCommand(insertTableActivityTypes45, true));
        catalogCommands.add(new SQLCommand(insertTableActivityTypes46, true));
        catalogCommands.add(new SQLCommand(insertTableActivityTypes47, true));
        catalogCommands.add(new SQLCommand(insertTableActivityTypes48, true));
        catalogCommands.add(new SQLCommand(insertTableActivityTypes49, true));
        // Attachments are created before notes. This works because no foreign key is declared
        // between the two tables.
        catalogCommands.add(new SQLCommand(createTableAttachments, true));
        catalogCommands.add(new SQLCommand(createTableNote, true));
        catalogCommands.add(new SQLCommand(createTableSystemAudit, true));
        // Each group of three commands here must stay in this order. Setting values before the
        // column exists fails, and forbidding NULL before the values are set fails on existing
        // rows.
        catalogCommands.add(new SQLCommand(alterTableAprvrrulehstry1, true));
        catalogCommands.add(new SQLCommand(alterTableAprvrrulehstry2, true));
        catalogCommands.add(new SQLCommand(alterTableAprvrrulehstry3, true));
        catalogCommands.add(new SQLCommand(alterTableMember1, true));
        catalogCommands.add(new SQLCommand(alterTableMember2, true));
        catalogCommands.add(new SQLCommand(alterTableMember3, true));
        catalogCommands.add(new SQLCommand(updateTablePubprofile1, true));
        catalogCommands.add(new SQLCommand(updateTablePubprofile2, true));
        catalogCommands.add(new SQLCommand(updateTablePubprofile3, true));
        catalogCommands.add(new SQLCommand(alterTableDocumentAudit, true));
        // The new format rows are inserted before the image updates. None of the updates target
        // the four new message keys, so the new rows keep the image names set at insert.
        catalogCommands.add(new SQLCommand(insertDocFormat1, true));
        catalogCommands.add(new SQLCommand(insertDocFormat2, true));
        catalogCommands.add(new SQLCommand(insertDocFormat3, true));
        catalogCommands.add(new SQLCommand(insertDocFormat4, true));
        catalogCommands.add(new SQLCommand(updateDocFormat1, true));
        catalogCommands.add(new SQLCommand(updateDocFormat2, true));
        catalogCommands.add(new SQLCommand(updateDocFormat3, true));
        catalogCommands.add(new SQLCommand(updateDocFormat4, true));
        catalogCommands.add(new SQLCommand(updateDocFormat5, true));
        catalogCommands.add(new SQLCommand(updateDocFormat6, true));
        catalogCommands.add(new SQLCommand(updateDocFormat7, true));
        catalogCommands.add(new SQLCommand(updateDocFormat8, true));
        catalogCommands.add(new SQLCommand(updateDocFormat9, true));
        catalogCommands.add(new SQLCommand(updateDocFormat10, true));
        catalogCommands.add(new SQLCommand(updateDocFormat11, true));
        catalogCommands.add(new SQLCommand(updateDocFormat12, true));
        catalogCommands.add(new SQLCommand(updateDocFormat13, true));
        catalogCommands.add(new SQLCommand(updateDocFormat14, true));
        catalogCommands.add(new SQLCommand(updateDocFormat15, true));
        catalogCommands.add(new SQLCommand(updateDocFormat16, true));
        catalogCommands.add(new SQLCommand(updateDocFormat17, true));
        catalogCommands.add(new SQLCommand(updateDocFormat18, true));
        catalogCommands.add(new SQLCommand(updateDocFormat19, true));
        catalogCommands.add(new SQLCommand(updateDocFormat20, true));
        catalogCommands.add(new SQLCommand(updateDocFormat21, true));
        catalogCommands.add(new SQLCommand(updateDocFormat22, true));
        catalogCommands.add(new SQLCommand(updateDocFormat23, true));
        catalogCommands.add(new SQLCommand(updateDocFormat24, true));
        catalogCommands.add(new SQLCommand(updateDocFormat25, true));
        catalogCommands.add(new SQLCommand(updateDocFormat26, true));
        catalogCommands.add(new SQLCommand(updateDocFormat27, true));
        catalogCommands.add(new SQLCommand(updateDocFormat28, true));
        catalogCommands.add(new SQLCommand(updateDocFormat29, true));
        // The three nvalue steps come before the dvalue column is added. The two columns are
        // independent, so this order only affects where dvalue sits in the table.
        catalogCommands.add(new SQLCommand(alterTableKeywordValueNumber1, true));
        catalogCommands.add(new SQLCommand(alterTableKeywordValueNumber2, true));
        catalogCommands.add(new SQLCommand(alterTableKeywordValueNumber3, true));
        catalogCommands.add(new SQLCommand(alterTableKeywordValueDate, true));
    }
}
