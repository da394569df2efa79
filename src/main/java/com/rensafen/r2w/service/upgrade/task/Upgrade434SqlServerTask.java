/*
 * Defines the SQL Server schema and data changes that take a database to V4.3.4 as an ordered list
 * of SQL statements held in string constants. The upgrade framework calls two methods, one per
 * list it passes in. addToControlCommands adds the statements for catalog settings, the
 * systemperiodtype table and a system setting. addToCatalogCommands adds role permission updates,
 * new columns, period and document-status tables with their seed rows, two stored procedures, link
 * tables and a new format row. Within each method statements are appended in dependency order, so
 * a table is created before its constraints and seed rows, and columns exist before procedures use
 * them.
 */
package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.r2w.service.upgrade.RWUpgradeTask;

import java.util.List;

public class Upgrade434SqlServerTask extends AbstractUpgradeTask implements RWUpgradeTask{

    /**
     * Each catalog-setting insert carries a single ? for catalogid, so one statement can be run
     * once per catalog with a different bound id; the setting name and value are fixed in the
     * text.
     */
    private static final String insertCatalogSettingDefaultPeriodType = "insert into catalogsettings (name, value, catalogid) values ('r2w.default.period.type', '5', ?)";
    private static final String insertCatalogSettingRPSPreviousDays = "insert into catalogsettings (name, value, catalogid) values ('r2w.rps.previous.days', '30', ?)";
    private static final String insertCatalogSettingCustomColumnEnabled = "insert into catalogsettings (name, value, catalogid) values ('r2w.custom.column.enabled', 'false', ?)";
    private static final String insertCatalogSettingRPSCustomColumn = "insert into catalogsettings (name, value, catalogid) values ('r2w.rps.custom.column.label', '', ?)";
    private static final String insertCatalogSettingSearchLast24Hours ="insert into catalogsettings (name, value, catalogid) values ('r2w.search.last.24hours', 'false', ?)";
    /**
     * Has no placeholder, unlike the catalog-setting inserts: it writes one row into
     * systemsettings, which has no catalogid column here.
     */
    private static final String insertTableSystemSettings1 = " insert into systemsettings (name, value) values ('r2w.period.retention.enabled','false')";
    private static final String insertCatalogSettingMaxNumberSubscriptionEntries = "insert into catalogsettings (name, value, catalogid) values ('r2w.max.number.subscription.entries', '200', ?)";
    /**
     * Unlike periodtype further down, this table takes explicit ids with no identity and declares
     * a primary key named pk_periodtype.
     */
    private static final String createTableSystemPeriodType = " create table systemperiodtype( " +
            " id integer not null, " +
            " name varchar(255), " +
            " type integer not null, " +
            " enabled integer not null, " +
            " requiredinstances integer not null, " +
            " constraint pk_periodtype primary key(id))";
    /**
     * Each of these three updates overwrites permissionflags for every role row with the given
     * name key, replacing the existing value rather than merging with it; a role whose name
     * differs is left unchanged.
     */
    private static final String updateSuperAdmin =" update role set permissionflags='149533581377535' where name='common.text.Super.Administrator'";
    private static final String updateCatalogAdmin =" update role set permissionflags='149533581361119' where name='common.text.Catalog.Administrator'";
    private static final String updateCatalogManager =" update role set permissionflags='143411910787039' where name='common.text.Catalog.Manager'";
    /**
     * These alters add nullable int columns, so existing rows need no default and keep null until
     * a procedure or the application fills them.
     */
    private static final String alterTablePubprofile1 = " alter table pubprofile add periodtypeid int null ";
    private static final String alterTablePubprofile2 = " alter table pubprofile add retention_modified int null ";
    /**
     * The procedures below read and write these two version columns.
     */
    private static final String alterTableVersion1 = " alter table version add perioddefinitionid int null";
    private static final String alterTableVersion2 = " alter table version add islatestforperiod int null ";
    private static final String alterTableStaging = " alter table staging add perioddefinitionid int null";
    private static final String alterTableSearch1 = " alter table search add perioddefinitionid int null ";
    private static final String alterTableSearch2 = " alter table search add fromperioddefinitionid int null ";
    private static final String alterTableSearch3 = " alter table search add toperioddefinitionid int null ";
    private static final String alterTableSearch4 = " alter table search add documentstatuscodeid int null ";
    /**
     * Collation is set explicitly on this nvarchar column, as on the other text columns this
     * upgrade creates.
     */
    private static final String alterTableSearch5 = " alter table search add additionalinfo nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NULL ";
    /**
     * Touches only the search row with id 1; if that row does not exist, the update changes
     * nothing.
     */
    private static final String updateTableSearch = " update search set rangeofdays = -9999999 where id = 1";
    /**
     * Drops the constraint by its exact name; SQL Server raises an error if publishevent has no
     * constraint called PublishEventFolderFK.
     */
    private static final String alterTablePublishevent = " alter table publishevent drop constraint PublishEventFolderFK ";

    private static final String alterTableVersion3 = " alter table version add isrps int null ";
    private static final String alterTableVersion4 = " alter table version add additionalinfo nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NULL ";

    /**
     * The id is an identity, so the seed inserts that follow list every column except id and SQL
     * Server assigns the numbers.
     */
    private static final String createTablePeriodType = " create table periodtype( " +
            " id int identity not null, " +
            " name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, " +
            " type int not null, " +
            " enabled int not null, " +
            " requiredinstances int not null)";
    /**
     * The type codes run from 5 for Daily down to 1 for Yearly; the catalog setting
     * r2w.default.period.type is seeded with '5', the code this row carries.
     */
    private static final String insertIntoPeriodType1 = "insert into periodtype(name, type, enabled, requiredinstances) values('Daily', 5, 1, -1 )";
    private static final String insertIntoPeriodType2 = "insert into periodtype(name, type, enabled, requiredinstances) values('Weekly', 4, 1, -1 )";
    private static final String insertIntoPeriodType3 = "insert into periodtype(name, type, enabled, requiredinstances) values('Monthly', 3, 1, -1 )";
    /**
     * requiredinstances is 4 here and 1 for Yearly, while Daily, Weekly and Monthly store -1.
     */
    private static final String insertIntoPeriodType4 = "insert into periodtype(name, type, enabled, requiredinstances) values('Quarterly', 2, 1, 4 )";
    private static final String insertIntoPeriodType5 = "insert into periodtype(name, type, enabled, requiredinstances) values('Yearly', 1, 1, 1 )";
    /**
     * Each row is a dated range of one period type; updateVerPeriodByPubProfile matches a version
     * to a row when the version's createdate falls between startdate and enddate, both ends
     * included.
     */
    private static final String createTablePeriodDefinition = " create table perioddefinition( " +
            " id int identity not null, " +
            " name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, " +
            " periodtype_id int not null, " +
            " startdate datetime not null, " +
            " enddate datetime not null" +
            " )";
    private static final String createTableCalendarPeriod = " create table calendarperiod( " +
            " id int identity not null, " +
            " name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, " +
            " year_definition_id int not null" +
            ")";
    /**
     * Pairs calendarperiod ids with perioddefinition ids, one row per pairing.
     */
    private static final String createTableCalendarPeriod_PeriodDefinition = " create table calendarperiod_perioddef( " +
            " calendarperiod_id int not null, " +
            " perioddefinition_id int not null" +
            ")";

    /**
     * Rows get identity ids in the order the eleven seed inserts run, so the first,
     * system.text.unspecified, gets the first value the identity hands out.
     */
    private static final String createTableDocumentStatusCode = "create table documentstatuscode(" +
            "id int identity not null, " +
            "name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, " +
            "description nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, " +
            "pathtoicon nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, " +
            "enabled int null, " +
            "constraint pk_documentstatuscode primary key(id) " +
            " )";
    /**
     * Added before the seed rows; the eleven names are distinct, so all inserts pass, but running
     * the same inserts a second time would fail on this constraint.
     */
    private static final String alterTableDocumentStatusCode = "ALTER TABLE documentstatuscode ADD CONSTRAINT nameUQC UNIQUE (name)";
    /**
     * Each row stores a message key as name, a readable description and an icon path relative to
     * the web content.
     */
    private static final String insertTableDocumentStatusCode1 = " insert into documentstatuscode(name, description, pathtoicon, enabled) values ('system.text.unspecified', 'Unspecified', 'themes/default/images/common/blank.gif', 1)";
    private static final String insertTableDocumentStatusCode2 = " insert into documentstatuscode(name, description, pathtoicon, enabled) values ('system.text.not.started', 'Not Started', 'themes/default/images/document-status/not-started.png', 1)";
    private static final String insertTableDocumentStatusCode3 = " insert into documentstatuscode(name, description, pathtoicon, enabled) values ('system.text.processed.with.warnings', 'Processed with Warnings', 'themes/default/images/document-status/processed-with-warnings.png', 1)";
    private static final String insertTableDocumentStatusCode4 = " insert into documentstatuscode(name, description, pathtoicon, enabled) values ('system.text.processed.with.errors', 'Processed with Errors', 'themes/default/images/document-status/processed-with-errors.png', 1)";
    private static final String insertTableDocumentStatusCode5 = " insert into documentstatuscode(name, description, pathtoicon, enabled) values ('system.text.processed', 'Processed', 'themes/default/images/document-status/processed.png', 1)";
    private static final String insertTableDocumentStatusCode6 = " insert into documentstatuscode(name, description, pathtoicon, enabled) values ('system.text.closed', 'Closed', 'themes/default/images/document-status/closed.png', 1)";
    private static final String insertTableDocumentStatusCode7 = " insert into documentstatuscode(name, description, pathtoicon, enabled) values ('system.text.closed.with.warnings', 'Closed with Warnings', 'themes/default/images/document-status/closed-with-warnings.png', 1)";
    private static final String insertTableDocumentStatusCode8 = " insert into documentstatuscode(name, description, pathtoicon, enabled) values ('system.text.closed.with.errors', 'Closed with Errors', 'themes/default/images/document-status/closed-with-errors.png', 1)";
    private static final String insertTableDocumentStatusCode9 = " insert into documentstatuscode(name, description, pathtoicon, enabled) values ('system.text.terminated', 'Terminated', 'themes/default/images/document-status/terminated.png', 1)";
    private static final String insertTableDocumentStatusCode10 = " insert into documentstatuscode(name, description, pathtoicon, enabled) values ('system.text.paid', 'Paid', 'themes/default/images/document-status/paid.png', 1)";
    private static final String insertTableDocumentStatusCode11 = " insert into documentstatuscode(name, description, pathtoicon, enabled) values ('system.text.unpaid', 'Unpaid', 'themes/default/images/document-status/unpaid.png', 1)";

    /**
     * Records a status change for a version: which document status, when it was set, by which
     * member, with an optional comment.
     */
    private static final String createTableVersionStatus = "create table versionstatus(" +
            "versionid int not null, " +
            "documentstatusid int not null, " +
            "statussettime datetime not null, " +
            "comments nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS null, " +
            "memberid int not null )";
    /**
     * These three foreign keys need version, documentstatuscode and member to exist, so they are
     * added only after documentstatuscode has been created above.
     */
    private static final String alterTableVersionStatus1 = " ALTER TABLE versionstatus ADD constraint versionStatusVersionFK FOREIGN KEY (versionid) REFERENCES version(id)";
    private static final String alterTableVersionStatus2 = " ALTER TABLE versionstatus ADD constraint versionStatusDocumentStatusCodeFK FOREIGN KEY (documentstatusid) REFERENCES documentstatuscode(id)";
    private static final String alterTableVersionStatus3 = " ALTER TABLE versionstatus ADD constraint versionStatusMemberFK FOREIGN KEY (memberid) REFERENCES member(id)";

    /**
     * Holds directed links between two versions, each identified by its version id.
     */
    private static final String createTableVersionLinks = "create table versionlinks(" +
            "versionid int not null, " +
            "linkedversionid int not null " +
            " )";
    private static final String alterTableVersionLinks1 = " ALTER TABLE versionlinks ADD constraint versionLinksVersionFK1 FOREIGN KEY (versionid) REFERENCES version(id)";
    private static final String alterTableVersionLinks2 = " ALTER TABLE versionlinks ADD constraint versionStatusVersionFK2 FOREIGN KEY (linkedversionid) REFERENCES version(id)";
    /**
     * Rejects a second row for the same ordered pair; the reversed pair counts as a different row
     * and is still allowed.
     */
    private static final String alterTableVersionLinks3 = " ALTER TABLE versionlinks ADD constraint verionIdUQC UNIQUE (versionid, linkedversionid)";

    /**
     * Adds a format with extension rps and mime type text/html at display priority 27.
     */
    private static final String insertTableFormat1 = " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) " +
            "values (27, 'rps.png', ' ', 'format.rps','text/html', 'rps')";

    private static final String createProcUpdateVersionByPeriod = " CREATE PROCEDURE updateVersionByPeriod " +
            " @versionId int " +
            " AS " +
            " BEGIN " +
            " DECLARE @latestversionId int; " +
            " select top 1 @latestversionId = version.id from version, publication " +
            " where version.publicationid = publication.id " +
            " and version.perioddefinitionid = (select perioddefinitionid from version where id = @versionId) " +
            " and version.publicationid = (select publicationid from version where id = @versionId) " +
            " order by version.createdate desc; " +
            " update version set version.islatestforperiod = 0 from version, publication " +
            " where version.publicationid = publication.id " +
            " and version.perioddefinitionid = (select perioddefinitionid from version where id = @versionId) " +
            " and version.publicationid = (select publicationid from version where id = @versionId); " +
            " update version set islatestforperiod = 1 where id = @latestversionId ;" +
            " return @latestversionId ;" +
            " END ;";

    /**
     * For a publication profile, sets perioddefinitionid on every version of its publications,
     * except ids 1 and 2, to a perioddefinition of the profile's period type whose range contains
     * the version's createdate; when none contains it the subquery yields no row and the column
     * becomes null. A cursor over the same set of versions then runs updateVersionByPeriod for
     * each one, so every affected period ends with exactly one version flagged latest. The cursor
     * is closed and deallocated before return, which lets the procedure be called again in the
     * same session.
     */
    private static final String createProcUpdateVerPeriodByPubProfile = " CREATE PROCEDURE updateVerPeriodByPubProfile " +
            " @pubprofileid int " +
            " AS " +
            " BEGIN " +
            " update version set perioddefinitionid = (" +
            " select top 1 pd.id as id from perioddefinition pd" +
            " where " +
            " pd.periodtype_id = (select periodtypeid from pubprofile where id = @pubprofileid) " +
            " and pd.startdate <= version.createdate and pd.enddate >= version.createdate ) " +
            " WHERE publicationid IN " +
            " (SELECT id FROM publication WHERE pubprofileid = @pubprofileid) and version.id != 1 and version.id!= 2 " +
            " declare @versionid int " +
            " declare versionidcurs cursor for select version.id from version WHERE publicationid IN " +
            " (SELECT id FROM publication WHERE pubprofileid = @pubprofileid) and version.id != 1 and version.id!= 2 " +
            " open versionidcurs " +
            " FETCH NEXT FROM versionidcurs INTO @versionid " +
            " WHILE @@FETCH_STATUS = 0 " +
            " BEGIN " +
            " exec updateVersionByPeriod @versionid; " +
            " FETCH NEXT FROM versionidcurs INTO @versionid " +
            " END " +
            " CLOSE versionidcurs " +
            " DEALLOCATE versionidcurs " +
            " return " +
            " END ";


    /**
     * The version string that the database reaches once this task's statements have run.
     */
    @Override
    public String getToVersion() {
        return "V4.3.4";
    }

    /**
     * Ties these statements to SQL Server; their syntax (identity, nvarchar with COLLATE, T-SQL
     * procedures) is specific to that database.
     */
    @Override
    public String getDialect() {
        return "sqlserver";
    }

    /**
     * Appends to the caller's list instead of returning a new one; the boolean given to each
     * SQLCommand is true for each statement with a catalogid placeholder and false for the two
     * without one.
     */
    @Override
    public void addToControlCommands(List<Command> controlCommands){
        controlCommands.add(new SQLCommand(insertCatalogSettingDefaultPeriodType, true));
        // Placed between the catalog-setting inserts; it only creates a table and takes no
        // parameter.
        controlCommands.add(new SQLCommand(createTableSystemPeriodType, false));
        controlCommands.add(new SQLCommand(insertCatalogSettingRPSPreviousDays, true));
        controlCommands.add(new SQLCommand(insertTableSystemSettings1, false));
        controlCommands.add(new SQLCommand(insertCatalogSettingCustomColumnEnabled, true));
        controlCommands.add(new SQLCommand(insertCatalogSettingRPSCustomColumn, true));
        controlCommands.add(new SQLCommand(insertCatalogSettingSearchLast24Hours, true));
        controlCommands.add(new SQLCommand(insertCatalogSettingMaxNumberSubscriptionEntries, true));
    }

    /**
     * Appends fifty statements to the caller's list, each with the boolean set to true; order
     * matters because later statements refer to tables and columns created earlier in the same
     * list.
     */
    @Override
    public void addToCatalogCommands(List<Command> catalogCommands) {
        catalogCommands.add(new SQLCommand(updateSuperAdmin, true));
        catalogCommands.add(new SQLCommand(updateCatalogAdmin, true));
        catalogCommands.add(new SQLCommand(updateCatalogManager, true));
        // These alters must run before the procedures at the end of this group, which reference
        // pubprofile.periodtypeid, version.perioddefinitionid and version.islatestforperiod; SQL
        // Server checks the columns of tables that already exist when it creates a procedure.
        catalogCommands.add(new SQLCommand(alterTablePubprofile1, true));
        catalogCommands.add(new SQLCommand(alterTablePubprofile2, true));
        catalogCommands.add(new SQLCommand(alterTableVersion1, true));
        catalogCommands.add(new SQLCommand(alterTableVersion2, true));
        catalogCommands.add(new SQLCommand(alterTableStaging, true));
        catalogCommands.add(new SQLCommand(alterTableSearch1, true));
        catalogCommands.add(new SQLCommand(alterTableSearch2, true));
        catalogCommands.add(new SQLCommand(alterTableSearch3, true));
        catalogCommands.add(new SQLCommand(alterTableSearch4, true));
        catalogCommands.add(new SQLCommand(alterTableSearch5, true));
        catalogCommands.add(new SQLCommand(updateTableSearch, true));
        catalogCommands.add(new SQLCommand(alterTablePublishevent, true));
        // Seed rows follow the create directly, because the inserts need the table and its
        // identity column.
        catalogCommands.add(new SQLCommand(createTablePeriodType, true));
        catalogCommands.add(new SQLCommand(insertIntoPeriodType1, true));
        catalogCommands.add(new SQLCommand(insertIntoPeriodType2, true));
        catalogCommands.add(new SQLCommand(insertIntoPeriodType3, true));
        catalogCommands.add(new SQLCommand(insertIntoPeriodType4, true));
        catalogCommands.add(new SQLCommand(insertIntoPeriodType5, true));
        catalogCommands.add(new SQLCommand(createTablePeriodDefinition, true));
        catalogCommands.add(new SQLCommand(createTableCalendarPeriod, true));
        catalogCommands.add(new SQLCommand(createTableCalendarPeriod_PeriodDefinition, true));
        // SQL Server requires CREATE PROCEDURE to begin its own batch, so each procedure is sent
        // as a separate command; updateVersionByPeriod comes first because the second procedure
        // calls it.
        catalogCommands.add(new SQLCommand(createProcUpdateVersionByPeriod, true));
        catalogCommands.add(new SQLCommand(createProcUpdateVerPeriodByPubProfile, true));
        catalogCommands.add(new SQLCommand(alterTableVersion3, true));
        catalogCommands.add(new SQLCommand(alterTableVersion4, true));
        // The document status table is created before versionstatus, whose foreign key points at
        // it.
        catalogCommands.add(new SQLCommand(createTableDocumentStatusCode, true));
        catalogCommands.add(new SQLCommand(alterTableDocumentStatusCode, true));
        // Eleven seed rows, added one command each in the order of their numbered constants.
        catalogCommands.add(new SQLCommand(insertTableDocumentStatusCode1, true));
        catalogCommands.add(new SQLCommand(insertTableDocumentStatusCode2, true));
        catalogCommands.add(new SQLCommand(insertTableDocumentStatusCode3, true));
        catalogCommands.add(new SQLCommand(insertTableDocumentStatusCode4, true));
        catalogCommands.add(new SQLCommand(insertTableDocumentStatusCode5, true));
        catalogCommands.add(new SQLCommand(insertTableDocumentStatusCode6, true));
        catalogCommands.add(new SQLCommand(insertTableDocumentStatusCode7, true));
        catalogCommands.add(new SQLCommand(insertTableDocumentStatusCode8, true));
        catalogCommands.add(new SQLCommand(insertTableDocumentStatusCode9, true));
        catalogCommands.add(new SQLCommand(insertTableDocumentStatusCode10, true));
        catalogCommands.add(new SQLCommand(insertTableDocumentStatusCode11, true));
        // Created after version and documentstatuscode exist so that the three foreign keys that
        // follow can be added.
        catalogCommands.add(new SQLCommand(createTableVersionStatus, true));
        catalogCommands.add(new SQLCommand(alterTableVersionStatus1, true));
        catalogCommands.add(new SQLCommand(alterTableVersionStatus2, true));
        catalogCommands.add(new SQLCommand(alterTableVersionStatus3, true));
        // Its two foreign keys and the unique pair constraint follow, in that order.
        catalogCommands.add(new SQLCommand(createTableVersionLinks, true));
        catalogCommands.add(new SQLCommand(alterTableVersionLinks1, true));
        catalogCommands.add(new SQLCommand(alterTableVersionLinks2, true));
        catalogCommands.add(new SQLCommand(alterTableVersionLinks3, true));
        // The format row comes last; no other statement in this task refers to it.
        catalogCommands.add(new SQLCommand(insertTableFormat1, true));
    }
}
