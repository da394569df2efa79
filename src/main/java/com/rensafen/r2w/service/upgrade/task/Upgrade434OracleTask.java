/*
 * Upgrades an Oracle database schema to the version label "V4.3.4" by holding each DDL, DML and
 * PL/SQL statement as a constant string and handing them out, in a fixed order, through two hooks.
 * addToControlCommands adds catalog and system settings and the systemperiodtype table.
 * addToCatalogCommands adds role permission updates, new columns, period, status and link tables
 * with their sequences and triggers, seed rows and two stored procedures. The order within each
 * list matters: a table comes before its sequence and trigger, and the trigger before any insert
 * that omits the id. Foreign keys and procedures come after the objects they reference.
 */
package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.r2w.service.upgrade.RWUpgradeTask;

import java.util.List;

/**
 * Holds no instance state: every statement is a static final string built once when the class
 * loads, so each call to the hooks adds new SQLCommand objects wrapping the same text.
 */
public class Upgrade434OracleTask extends AbstractUpgradeTask implements
        RWUpgradeTask {

    @Override
    public String getToVersion() {
        return "V4.3.4";
    }

    /**
     * Every statement below depends on Oracle-only syntax, so the text cannot run under another
     * dialect: sequences, row triggers that write :new.id, selects from dual, PL/SQL blocks and
     * procedures, and rownum.
     */
    @Override
    public String getDialect() {
        return "oracle";
    }

    // Systemperiodtype creation and initial values
    private static final String insertCatalogSettingDefaultPeriodType = "insert into catalogsettings (name, value, catalogid) values ('r2w.default.period.type', '5', ?)";
    /**
     * Has no placeholder and no catalog column, so it writes a single global row rather than one
     * row per catalog.
     */
    private static final String insertTableSystemSettings1 = "insert into systemsettings (name, value) values ('r2w.period.retention.enabled','false')";
    /**
     * Like the other catalogsettings inserts, leaves catalogid as the only ? placeholder, so the
     * statement needs exactly one bound value when it runs.
     */
    private static final String insertCatalogSettingRPSPreviousDays = "insert into catalogsettings (name, value, catalogid) values ('r2w.rps.previous.days', '30', ?)";
    private static final String insertCatalogSettingCustomColumnEnabled = "insert into catalogsettings (name, value, catalogid) values ('r2w.custom.column.enabled', 'false', ?)";
    private static final String insertCatalogSettingRPSCustomColumn = "insert into catalogsettings (name, value, catalogid) values ('r2w.rps.custom.column.label', '', ?)";
    private static final String insertCatalogSettingSearchLast24Hours = "insert into catalogsettings (name, value, catalogid) values ('r2w.search.last.24hours', 'false', ?)";
    private static final String insertCatalogSettingMaxNumberSubscriptionEntries = "insert into catalogsettings (name, value, catalogid) values ('r2w.max.number.subscription.entries', '200', ?)";
    
    /**
     * The id column is not null and has no default, so rows get their id only from the trigger
     * built below; an insert that runs before that trigger exists and omits the id fails.
     */
    private static final String createTableSystemPeriodType = " create table systemperiodtype("
            + " id integer not null, "
            + " name varchar(255), "
            + " type integer not null, "
            + " enabled integer not null, "
            + " requiredinstances integer not null, "
            + " constraint pk_systemperiodtype primary key(id)" + ")";

    /**
     * Uses the guarded block from recreateSequence, so a rerun does not fail when the sequence
     * already exists. The create table statements have no such guard.
     */
    private static final String createSequenceSystemPeriodType = recreateSequence("systemperiodtype_seq");

    /**
     * Fires before each inserted row and overwrites :new.id with the next sequence value, so any
     * id supplied in an insert is replaced. The sequence must already exist for the inserts to
     * succeed.
     */
    private static final String createTriggerSystemPeriodType = " create or replace trigger t_systemperiodtype before insert on systemperiodtype for each row begin select systemperiodtype_seq.nextval into :new.id from dual; end;";

    /**
     * Matches roles by their message-key name, so a role under any other name is left alone; if no
     * row matches, the update changes zero rows and raises no error. The flag values are written
     * as string literals.
     */
    private static final String updateSuperAdmin = " update role set permissionflags='149533581377535' "
            + "where name='common.text.Super.Administrator'";
    private static final String updateCatalogAdmin = " update role set permissionflags='149533581361119' "
            + "where name='common.text.Catalog.Administrator'";
    private static final String updateCatalogManager = " update role set permissionflags='143411910787039' "
            + "where name='common.text.Catalog.Manager'";

    /**
     * The new columns are declared null, so Oracle can add them to a table that already holds rows
     * without supplying a value for each one.
     */
    private static final String alterTablePubprofile1 = " alter table pubprofile add "
            + "periodtypeid integer null ";

    private static final String alterTablePubprofile2 = " alter table pubprofile add "
            + "retention_modified integer null ";

    private static final String alterTableVersion1 = " alter table version add "
            + "perioddefinitionid integer null ";

    private static final String alterTableVersion2 = " alter table version add "
            + "islatestforperiod integer null ";

    private static final String alterTableStaging = " alter table staging add "
            + "perioddefinitionid integer null ";

    private static final String alterTableSearch1 = " alter table search add "
            + "perioddefinitionid integer null ";

    private static final String alterTableSearch2 = " alter table search add "
            + "fromperioddefinitionid integer null ";

    private static final String alterTableSearch3 = " alter table search add "
            + "toperioddefinitionid integer null ";

    private static final String alterTableSearch4 = " alter table search add "
            + "documentstatuscodeid integer null ";

    private static final String alterTableSearch5 = " alter table search add "
            + "additionalinfo varchar(255) NULL ";

    /**
     * Only touches the search row whose id is 1; the column it sets is not one of the columns
     * added above.
     */
    private static final String updateTableSearch = " update search set "
            + "rangeofdays = -9999999 where id = 1";

    /**
     * Drops a named constraint instead of adding one. In Oracle the drop raises an error when no
     * constraint with that name exists on publishevent.
     */
    private static final String alterTablePublishevent = " alter table publishevent drop "
            + "constraint PublishEventFolderFK ";

    private static final String alterTableVersion3 = " alter table version add "
            + "isrps integer null ";
    private static final String alterTableVersion4 = " alter table version add "
            + "additionalinfo varchar(255) NULL ";

    // Periodtype creation along with Sequence, Trigger and inserted values

    private static final String createTablePeriodType = " create table periodtype("
            + " id integer not null, "
            + " name varchar(255), "
            + " type integer not null, "
            + " enabled integer not null, "
            + " requiredinstances integer not null, "
            + " constraint pk_periodtype primary key(id)" + ")";

    private static final String createSequencePeriodType = recreateSequence("periodtype_seq");

    private static final String createTriggerPeriodType = " create or replace trigger t_periodtype before insert on periodtype for each row begin select periodtype_seq.nextval into :new.id from dual; end;";

    /**
     * None of these inserts gives an id, so the t_periodtype trigger assigns them in statement
     * order. On a freshly created periodtype_seq, Daily gets id 1, Weekly 2, Monthly 3, Quarterly
     * 4 and Yearly 5. The type column runs the other way (Daily 5 … Yearly 1), so id and type must
     * not be used in place of each other.
     */
    private static final String insertIntoPeriodType1 = "insert into periodtype(name, type, enabled, requiredinstances) values('Daily', 5, 1, -1 )";
    private static final String insertIntoPeriodType2 = "insert into periodtype(name, type, enabled, requiredinstances) values('Weekly', 4, 1, -1 )";
    private static final String insertIntoPeriodType3 = "insert into periodtype(name, type, enabled, requiredinstances) values('Monthly', 3, 1, -1 )";
    private static final String insertIntoPeriodType4 = "insert into periodtype(name, type, enabled, requiredinstances) values('Quarterly', 2, 1, 4 )";
    private static final String insertIntoPeriodType5 = "insert into periodtype(name, type, enabled, requiredinstances) values('Yearly', 1, 1, 1 )";

    // perioddefinition
    private static final String createTablePeriodDefinition = " create table perioddefinition("
            + " id integer not null, "
            + " name varchar(255) not null, "
            + " periodtype_id integer not null, "
            + " startdate timestamp not null, "
            + " enddate timestamp not null, "
            + " constraint pk_perioddefinition primary key(id)" + ")";

    /**
     * The perioddefinition rows hold a period type id plus a start and end timestamp;
     * updateVerPeriodByPubProfile matches on those three columns to place each version in a
     * period.
     */
    private static final String createSequencePeriodDefinition = recreateSequence("perioddefinition_seq");

    private static final String createTriggerPeriodDefinition = " create or replace trigger t_perioddefinition before insert on perioddefinition for each row begin select perioddefinition_seq.nextval into :new.id from dual; end;";

    // calendarperiod

    private static final String createTableCalendarPeriod = " create table calendarperiod("
            + " id integer not null, "
            + " name varchar(255) not null, "
            + " year_definition_id integer not null, "
            + " constraint pk_calendarperiod primary key(id)" + ")";

    private static final String createSequenceCalendarPeriod = recreateSequence("calendarperiod_seq");

    private static final String createTriggerCalendarPeriod = " create or replace trigger t_calendarperiod before insert on calendarperiod for each row begin select calendarperiod_seq.nextval into :new.id from dual; end;";

    // calendarperiod_perioddef

    private static final String createTableCalendarPeriod_PeriodDefinition = " create table calendarperiod_perioddef("
            + " calendarperiod_id integer not null, "
            + " perioddefinition_id integer not null" + ")";

    /**
     * No row-level status is implied by enabled being nullable. Every seed insert below sets it to
     * 1 explicitly.
     */
    private static final String createTableDocumentStatusCode = "create table documentstatuscode("
            + "id integer not null, "
            + "name varchar(255) not null, "
            + "description varchar(255) not null, "
            + "pathtoicon varchar(255) not null, "
            + "enabled integer null, "
            + "constraint pk_documentstatuscode primary key(id) "
            + " )";

    private static final String createSequenceDocumentStatusCode = recreateSequence("documentstatuscode_seq");

    private static final String createTriggerDocumentStatusCode = " create or replace trigger t_documentstatuscode before insert on documentstatuscode for each row begin select documentstatuscode_seq.nextval into :new.id from dual; end;";

    /**
     * Added before the seed inserts, so a second run of the inserts, or any later insert that
     * reuses one of these name keys, is rejected.
     */
    private static final String alterTableDocumentStatusCode = "ALTER TABLE documentstatuscode ADD CONSTRAINT nameUQC UNIQUE (name)";

    // initial inserts into documentstatuscode

    private static final String insertTableDocumentStatusCode1 = " insert into documentstatuscode(name, description, pathtoicon, enabled) values ('system.text.unspecified', 'Unspecified', 'themes/default/images/common/blank.gif', 1)";
    /**
     * The name column holds message keys, and description and pathtoicon hold the display text and
     * icon path. Each insert omits the id so the t_documentstatuscode trigger fills it.
     */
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

    // versionstatus
    private static final String createTableVersionStatus = "create table versionstatus("
            + "versionid integer not null, "
            + "documentstatusid integer not null, "
            + "statussettime timestamp not null, "
            + "comments varchar(255) null, "
            + "memberid integer not null )";

    /**
     * The three foreign keys need version, documentstatuscode and member to exist with an id key,
     * so they are queued only after documentstatuscode is created. Versionstatus has no primary
     * key, so one version can carry several status rows.
     */
    private static final String alterTableVersionStatus1 = " ALTER TABLE versionstatus ADD "
            + "constraint versionStatusVersionFK FOREIGN KEY (versionid) REFERENCES version(id)";

    private static final String alterTableVersionStatus2 = " ALTER TABLE versionstatus ADD "
            + "constraint versionStatusDocStatusCodeFK FOREIGN KEY (documentstatusid) REFERENCES documentstatuscode(id)";

    private static final String alterTableVersionStatus3 = " ALTER TABLE versionstatus ADD "
            + "constraint versionStatusMemberFK FOREIGN KEY (memberid) REFERENCES member(id)";

    // versionlinks
    private static final String createTableVersionLinks = "create table versionlinks("
            + "versionid integer not null, "
            + "linkedversionid integer not null  )";

    /**
     * The constraint is checked on each insert: a link row whose versionid has no matching version
     * row is rejected.
     */
    private static final String alterTableVersionLinks1 = " ALTER TABLE versionlinks ADD "
            + "constraint versionLinksVersionFK1 FOREIGN KEY (versionid) REFERENCES version(id)";

    private static final String alterTableVersionLinks2 = " ALTER TABLE versionlinks ADD "
            + "constraint versionStatusVersionFK2 FOREIGN KEY (linkedversionid) REFERENCES version(id)";

    /**
     * The pair is unique only in the order written. For example, (5, 9) and (9, 5) can both exist,
     * but a second (5, 9) is rejected.
     */
    private static final String alterTableVersionLinks3 = " ALTER TABLE versionlinks ADD "
            + "constraint verionIdUQC UNIQUE (versionid, linkedversionid)";

    // format
    private static final String insertTableFormat1 = " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (27, 'rps.png', ' ', 'format.rps','text/html', 'rps')";

    /**
     * For the given version, finds the newest version, by createdate, of the same publication
     * whose perioddefinitionid equals the given version's or is null. The inner query orders the
     * rows and the outer rownum = 1 takes the first. It then sets islatestforperiod to 0 on every
     * version of that publication in that exact period and to 1 on the one found. The given
     * version always qualifies itself if its publication row exists; for an unknown id the select
     * finds nothing and Oracle raises no_data_found.
     */
    private static final String createProcUpdateVersionByPeriod = " create or replace  PROCEDURE updateversionbyperiod (v_version_id number) IS "
            + " v_latest_version_id number := 0; "
            + " BEGIN "
            + " select vid into v_latest_version_id from (select version.id as vid, rownum "
            + " from version, publication "
            + " where version.publicationid = publication.id "
            + " and (version.perioddefinitionid = (select perioddefinitionid from version where id = v_version_id) "
            + " or version.perioddefinitionid is null) "
            + " and version.publicationid = (select publicationid from version where id = v_version_id) order by version.createdate desc) "
            + " where rownum = 1; "
            + " update version set islatestforperiod = 0 where version.id in (select v.id from version v, publication p where "
            + " v.publicationid = p.id and v.perioddefinitionid = (select perioddefinitionid from version where id = v_version_id) "
            + " and v.publicationid = (select publicationid from version where id = v_version_id)); "
            + " update version set islatestforperiod = 1 where id = v_latest_version_id; "
            + " END updateversionbyperiod; ";

    /**
     * First sets perioddefinitionid on every version of the profile's publications, except ids 1
     * and 2, to the definition of the profile's period type whose start and end dates contain the
     * version's createdate. No match gives null, and more than one match raises a single-row
     * subquery error. The inner block then calls updateversionbyperiod for each of those versions,
     * so that procedure must be created first. Example: a version created mid-March under a
     * profile with period type 3 gets the type-3 definition that spans March.
     */
    private static final String createProcUpdateVerPeriodByPubProfile = "create or replace PROCEDURE updateVerPeriodByPubProfile(v_pubprofile_id number) is "
            + " v_versionid number := 0; "
            + " BEGIN "
            + " update version set perioddefinitionid = (select id from perioddefinition pd where "
            + " pd.periodtype_id = (select periodtypeid from pubprofile where id = v_pubprofile_id) "
            + " and pd.startdate <= version.createdate and pd.enddate >= version.createdate) "
            + " WHERE publicationid IN (SELECT id FROM publication WHERE pubprofileid = v_pubprofile_id) "
            + " and version.id != 1 and version.id!= 2; "
            + " declare cursor cursor1 is select id from version WHERE publicationid IN "
            + " (SELECT id FROM publication WHERE pubprofileid = v_pubprofile_id) and version.id != 1 and version.id!= 2; "
            + " BEGIN "
            + " FOR myrecord in cursor1 "
            + " loop "
            + " v_versionid := myrecord.id; "
            + " updateversionbyperiod(v_versionid); "
            + " end loop; "
            + " end; "
            + " END updateVerPeriodByPubProfile; ";

    /**
     * Receives the shared list and only appends to it, so entries already in the list keep their
     * place ahead of these.
     */
    @Override
    public void addToControlCommands(List<Command> controlCommands) {
        // In this list, each statement containing a ? catalogid placeholder is wrapped with true
        // and each statement without one with false.
        controlCommands
                .add(new SQLCommand(insertCatalogSettingDefaultPeriodType, true));
        // Table, then sequence, then trigger: the trigger body names systemperiodtype_seq, so
        // queuing it before the sequence leaves the trigger without its sequence.
        controlCommands.add(new SQLCommand(createTableSystemPeriodType, false));
        controlCommands.add(new SQLCommand(createSequenceSystemPeriodType,
                false));
        controlCommands.add(new SQLCommand(createTriggerSystemPeriodType,
                false));
        controlCommands.add(new SQLCommand(insertCatalogSettingRPSPreviousDays,
                true));
        controlCommands.add(new SQLCommand(insertTableSystemSettings1, false));
        controlCommands.add(new SQLCommand(
                insertCatalogSettingCustomColumnEnabled, true));
        controlCommands.add(new SQLCommand(insertCatalogSettingRPSCustomColumn,
                true));
        controlCommands.add(new SQLCommand(
                insertCatalogSettingSearchLast24Hours, true));
        controlCommands.add(new SQLCommand(insertCatalogSettingMaxNumberSubscriptionEntries, true));
    }

    /**
     * Appends only, in an order that each later statement relies on: columns and tables exist
     * before updates, foreign keys and procedures refer to them. Seed rows follow their trigger.
     */
    @Override
    public void addToCatalogCommands(List<Command> catalogCommands) {
        // For Update to the RolePermissions
        catalogCommands.add(new SQLCommand(updateSuperAdmin, true));
        catalogCommands.add(new SQLCommand(updateCatalogAdmin, true));
        catalogCommands.add(new SQLCommand(updateCatalogManager, true));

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

        // The five period type inserts must stay after both the sequence and the trigger, because
        // they omit the id and rely on the trigger to supply it.
        catalogCommands.add(new SQLCommand(createTablePeriodType, true));
        catalogCommands.add(new SQLCommand(createSequencePeriodType, true));
        catalogCommands.add(new SQLCommand(createTriggerPeriodType, true));
        catalogCommands.add(new SQLCommand(insertIntoPeriodType1, true));
        catalogCommands.add(new SQLCommand(insertIntoPeriodType2, true));
        catalogCommands.add(new SQLCommand(insertIntoPeriodType3, true));
        catalogCommands.add(new SQLCommand(insertIntoPeriodType4, true));
        catalogCommands.add(new SQLCommand(insertIntoPeriodType5, true));

        catalogCommands.add(new SQLCommand(createTablePeriodDefinition, true));
        catalogCommands
                .add(new SQLCommand(createSequencePeriodDefinition, true));
        catalogCommands.add(new SQLCommand(createTriggerPeriodDefinition, true));
        catalogCommands.add(new SQLCommand(createTableCalendarPeriod, true));
        catalogCommands.add(new SQLCommand(createSequenceCalendarPeriod, true));
        catalogCommands.add(new SQLCommand(createTriggerCalendarPeriod, true));
        catalogCommands.add(new SQLCommand(
                createTableCalendarPeriod_PeriodDefinition, true));

        catalogCommands.add(new SQLCommand(alterTableVersion3, true));
        catalogCommands.add(new SQLCommand(alterTableVersion4, true));
        // Document status codes are created, constrained and seeded here so that the versionstatus
        // foreign key to documentstatuscode(id) queued further down finds the table.
        catalogCommands.add(new SQLCommand(createTableDocumentStatusCode, true));
        catalogCommands.add(new SQLCommand(createSequenceDocumentStatusCode,
                true));
        catalogCommands.add(new SQLCommand(createTriggerDocumentStatusCode,
                true));
        // Placed between the trigger and the first insert, so the uniqueness rule already applies
        // to the eleven seed rows.
        catalogCommands.add(new SQLCommand(alterTableDocumentStatusCode, true));
        catalogCommands
                .add(new SQLCommand(insertTableDocumentStatusCode1, true));
        catalogCommands
                .add(new SQLCommand(insertTableDocumentStatusCode2, true));
        catalogCommands
                .add(new SQLCommand(insertTableDocumentStatusCode3, true));
        catalogCommands
                .add(new SQLCommand(insertTableDocumentStatusCode4, true));
        catalogCommands
                .add(new SQLCommand(insertTableDocumentStatusCode5, true));
        catalogCommands
                .add(new SQLCommand(insertTableDocumentStatusCode6, true));
        catalogCommands
                .add(new SQLCommand(insertTableDocumentStatusCode7, true));
        catalogCommands
                .add(new SQLCommand(insertTableDocumentStatusCode8, true));
        catalogCommands
                .add(new SQLCommand(insertTableDocumentStatusCode9, true));
        catalogCommands
                .add(new SQLCommand(insertTableDocumentStatusCode10, true));
        catalogCommands
                .add(new SQLCommand(insertTableDocumentStatusCode11, true));
        // Comes after the new version columns and the documentstatuscode table, because its
        // foreign keys point at version, documentstatuscode and member.
        catalogCommands.add(new SQLCommand(createTableVersionStatus, true));
        catalogCommands.add(new SQLCommand(alterTableVersionStatus1, true));
        catalogCommands.add(new SQLCommand(alterTableVersionStatus2, true));
        catalogCommands.add(new SQLCommand(alterTableVersionStatus3, true));
        catalogCommands.add(new SQLCommand(createTableVersionLinks, true));
        catalogCommands.add(new SQLCommand(alterTableVersionLinks1, true));
        catalogCommands.add(new SQLCommand(alterTableVersionLinks2, true));
        catalogCommands.add(new SQLCommand(alterTableVersionLinks3, true));
        // Must be queued before createProcUpdateVerPeriodByPubProfile, whose body calls
        // updateversionbyperiod.
        catalogCommands
                .add(new SQLCommand(createProcUpdateVersionByPeriod, true));
        // Creating the procedure does not run it. Period assignment of existing versions happens
        // only when something calls it with a pubprofile id.
        catalogCommands.add(new SQLCommand(createProcUpdateVerPeriodByPubProfile, true));
        catalogCommands.add(new SQLCommand(insertTableFormat1, true));

    }

    // PL/SQL block that creates the sequence only when it does not exist yet
    private static String recreateSequence(String sequenceName) {
        // Returns an anonymous PL/SQL block: SELECT 1 INTO finds the sequence in all_sequences and
        // does nothing. When there is no row, Oracle raises no_data_found and the handler creates
        // the sequence starting at 1 with no maximum. The name is upper-cased because Oracle
        // stores unquoted identifiers in upper case in its dictionary views, so a lower-case match
        // such as 'periodtype_seq' would never find the row.
        return " DECLARE "
                + "v_dummy NUMBER;"
                + "BEGIN  "
                + "SELECT 1 INTO v_dummy FROM all_sequences WHERE sequence_name = '"
                + sequenceName.toUpperCase()
                + "'; "
                + "EXCEPTION  "
                + "WHEN no_data_found THEN  "
                + "EXECUTE IMMEDIATE 'create sequence "
                + sequenceName.toUpperCase()
                + " start with 1 increment by 1 nomaxvalue';" + "END; ";
    }
}
