/*
 * Upgrades an Oracle installation to V4.7.0 by giving the upgrade framework ordered SQL command
 * lists for each catalog database and for the control database, plus a pre-step and a post-step.
 * executePreSQL rebuilds each catalog's staging table and moves its id counter from the Oracle
 * sequence staging_seq into a new sequences table, and it skips a catalog that already has that
 * table. The catalog list adds XLSX conversion rules, drops obsolete tables, sequences, triggers,
 * columns and procedures, adds constraints and the sync_ignore table, and converts
 * aprvrtmpltdtl.tmpltdtl from CLOB to BLOB. The control list adds theme, catalog display and SSO
 * token settings and creates the indexing tables, and executePostSQL then stores a freshly
 * generated shared secret in the control database.
 */
package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.infrastructure.persistence.R2WSequenceGenerator;
import com.rensafen.r2w.persistence.dao.SettingsDAO;
import com.rensafen.r2w.service.api.authentication.webservice.SSOTokenProvider;
import com.rensafen.r2w.service.upgrade.RWUpgradeTask;
import com.rensafen.r2w.service.upgrade.RWUpgradeUtil;
import com.rensafen.r2w.service.upgrade.UpgradeTaskSQLUtil;
import com.rensafen.r2w.settings.SystemSettings;
import com.rensafen.r2w.util.StringUtil;
import com.rensafen.wachabe.common.SystemConstants;

import java.io.IOException;
import java.nio.charset.Charset;
import java.sql.Blob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unused")
public class Upgrade470OracleTask extends AbstractUpgradeTask implements RWUpgradeTask {
    /**
     * Only preCatalogSQLSequences writes through this logger; the other methods report through
     * RWUpgradeUtil's info and error messages.
     */
    private static Logger logger = LoggerFactory.getRegisteredLogger(Upgrade470OracleTask.class, "(C) Copyright 2014 Example Corp.", "$Id$");

    //Catalog DB Updates
    private static final String updateTableConversionRule = " update cnvrsnrule set applied = 0 where description = 'Pagemart To Pagemart'";
    /**
     * Each rule comes as a triple of base rule, profile rule and helper row; this triple is for
     * source format 2 to destination format 27, and the next two triples differ only in source
     * format (1 and 4) and description.
     */
    private static final String insertTableBaseConversionRule10 = "insert into base_cnvrsnrule (src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) values (2,  27,  1,  1, 'MFD To XLSX', 4)";
    /**
     * The rule is inserted with active and applied set to 0, and with profile 1,
     * lastmodified_userid 1 and helper type 4.
     */
    private static final String insertTableConversionRule10 = "insert into cnvrsnrule (pubprofile_id, src_format_id, dest_format_id, description, delete_src_format, uses_helper, lastmodified_dt, lastmodified_userid, active, applied, helpertypeid) values (1, 2, 27, 'MFD To XLSX', 1, 1, CURRENT_TIMESTAMP, 1, 0, 0, 4)";
    /**
     * Finds its rule by description rather than by id, so it must run after the matching
     * cnvrsnrule insert; with no match it inserts nothing, and with two rules sharing the
     * description it inserts one helper row for each.
     */
    private static final String insertTableConversionHelper10 = "insert into cnvrsnrule_helper (cnvrsnrule_id, cnvrsnhelpertype_id, r2wcustomrules_filename, conversion_priority, export_priority) select id, 4, 'default.ini', 1, 1 FROM cnvrsnrule where description = 'MFD To XLSX'";
    private static final String insertTableBaseConversionRule11 = "insert into base_cnvrsnrule (src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) values (1, 27, 1, 1, 'ASC To XLSX', 4)";
    private static final String insertTableConversionRule11 = "insert into cnvrsnrule (pubprofile_id, src_format_id, dest_format_id, description, delete_src_format, uses_helper, lastmodified_dt, lastmodified_userid, active, applied, helpertypeid) values (1, 1, 27, 'ASC To XLSX', 1, 1, CURRENT_TIMESTAMP, 1, 0, 0, 4)";
    private static final String insertTableConversionHelper11 = "insert into cnvrsnrule_helper (cnvrsnrule_id, cnvrsnhelpertype_id, r2wcustomrules_filename, conversion_priority, export_priority) select id, 4, 'default.ini', 1, 1 FROM cnvrsnrule where description = 'ASC To XLSX'";
    private static final String insertTableBaseConversionRule12 = "insert into base_cnvrsnrule (src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) values (4, 27, 1, 1, 'Pagemart To XLSX', 4)";
    private static final String insertTableConversionRule12 = "insert into cnvrsnrule (pubprofile_id, src_format_id, dest_format_id, description, delete_src_format, uses_helper, lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) values (1, 4, 27, 'Pagemart To XLSX', 1, 1, CURRENT_TIMESTAMP, 1, 0, 0, 4)";
    private static final String insertTableConversionHelper12 = "insert into cnvrsnrule_helper (cnvrsnrule_id, cnvrsnhelpertype_id, r2wcustomrules_filename, conversion_priority, export_priority) select id, 4, 'default.ini', 1, 1 FROM cnvrsnrule where description = 'Pagemart To XLSX'";
    /**
     * The default theme name is concatenated into the SQL text once, when the class is
     * initialised, so it reflects SystemSettings at that moment; the ? is the catalog id
     * parameter.
     */
    private static final String insertThemeCatalogSetting = "insert into catalogsettings (name, value, catalogid) values ('r2w.theme', '" + SystemSettings.getDefaultTheme().getName() + "', ?)";
    //Control DB Updates
    private static final String insertThemeSystemSettings = "insert into systemsettings(name,value) values('r2w.theme', '" + SystemSettings.getDefaultTheme().getName() + "')";
    /**
     * This insert and the four below write fixed values ('500' and 'true') for each catalog id
     * bound to the ? parameter.
     */
    private static final String insertKeywordsLimitCatalogSetting = "insert into catalogsettings (name, value, catalogid) values ('r2w.keywords.limit', '500', ?)";
    private static final String insertShowCategoriesCatalogSetting = "insert into catalogsettings (name, value, catalogid) values ('r2w.show.categories', 'true', ?)";
    private static final String insertShowFavoritesCatalogSetting = "insert into catalogsettings (name, value, catalogid) values ('r2w.show.favorites', 'true', ?)";
    private static final String insertShowHistoryCatalogSetting = "insert into catalogsettings (name, value, catalogid) values ('r2w.show.history', 'true', ?)";
    private static final String insertShowSelectionsCatalogSetting = "insert into catalogsettings (name, value, catalogid) values ('r2w.show.selections', 'true', ?)";

    /**
     * Each of these three check constraints limits its column to the values 1 to 4, so adding one
     * fails if any existing row holds another value.
     */
    private static final String alterTableMemberAddCheck = "alter table member add constraint memberTypeCK check (type in (1, 2, 3, 4))";
    private static final String alterTableSubscriptionsAddCheck1 = "alter table subscriptions add constraint subscriptionsIncludeasidCK check (includeasid in (1, 2, 3, 4))";
    private static final String alterTableSubscriptionsAddCheck2 = "alter table subscriptions add constraint subscriptionsTriggertypeidCK check (triggertypeid in (1, 2, 3, 4))";

    /**
     * CASCADE CONSTRAINTS also removes foreign keys in other tables that point at the dropped
     * table, which a plain drop table would refuse while they exist.
     */
    private static final String dropTableAnnotation = "drop table annotation cascade constraints";
    private static final String dropTableAttachment = "drop table attachment cascade constraints";

    private static final String dropTableAppStatType = "drop table app_stat_types";
    private static final String dropTableCDCnvrsnHelperType = "drop table cd_cnvrsnhelpertype cascade constraints";
    private static final String dropTableCDDeliveryType = "drop table cd_deliverytype cascade constraints";
    private static final String dropTableCDExpirationAction = "drop table cd_expirationaction";
    private static final String dropTableCDExportPrefs = "drop table cd_exportprefs";

    private static final String dropTableCDMemberType = "drop table cd_membertype cascade constraints";
    private static final String dropTableCDPeriodRetentionType = "drop table cd_periodretentiontype cascade constraints";
    private static final String dropTableComment1 = "drop table comment1";
    private static final String dropTableDocumentStatus = "drop table documentstatus";
    private static final String dropTableDocumentStatusCode = "drop table documentstatuscode cascade constraints";
    private static final String dropTableSystemPeriodType = "drop table systemperiodtype cascade constraints";
    /**
     * The triggers and sequences in this group belong to the table of the same base name and are
     * queued before that table's drop, because Oracle removes a table's triggers along with the
     * table and a later drop trigger would then fail.
     */
    private static final String dropSequenceSystemPeriodType = "drop sequence systemperiodtype_seq";
    private static final String dropTriggerSystemPeriodType = "drop trigger t_systemperiodtype";

    private static final String dropTableCalendarPeriod = "drop table calendarperiod cascade constraints";
    private static final String dropSequenceCalendarPeriod = "drop sequence calendarperiod_seq";
    private static final String dropTriggerCalendarPeriod = "drop trigger t_calendarperiod";
    private static final String dropTableCalendarPeriod_PeriodDef = "drop table calendarperiod_perioddef cascade constraints";

    private static final String dropTableJobStatus = "drop table jobstatus";
    private static final String dropTableLoginFailureType = "drop table loginfailuretype";
    private static final String dropTableNotification = "drop table notification cascade constraints";

    private static final String dropTablePeriodDefinition = "drop table perioddefinition cascade constraints";
    private static final String dropSequencePeriodDefinition = "drop sequence perioddefinition_seq";
    private static final String dropTriggerPeriodDefinition = "drop trigger t_perioddefinition";

    private static final String dropTablePeriodType = "drop table periodtype cascade constraints";
    private static final String dropSequencePeriodType = "drop sequence periodtype_seq";
    private static final String dropTriggerPeriodType = "drop trigger t_periodtype";
    private static final String dropTableScenarioDetail = "drop table scenariodetail cascade constraints";
    private static final String dropTableScenarioDocument = "drop table scenariodocument";
    private static final String dropTableSubscription = "drop table subscription cascade constraints";
    private static final String dropTableTriggerType = "drop table triggertype cascade constraints";

    private static final String dropColumnCnvrsnRule = "alter table cnvrsnrule drop column exportpref_id";
    private static final String dropColumnMember = "alter table member drop column deviceid";
    /**
     * The parenthesised form is Oracle's syntax for dropping several columns in one ALTER TABLE
     * statement.
     */
    private static final String dropColumnsPubProfile = "alter table pubprofile drop (periodtypeid, retention_modified, periodretention)";
    private static final String dropColumnsSearch = "alter table search drop (perioddefinitionid, fromperioddefinitionid, toperioddefinitionid)";
    private static final String dropColumnStaging = "alter table staging drop column perioddefinitionid";
    private static final String dropColumnsVersion = "alter table version drop (perioddefinitionid, islatestforperiod)";

    private static final String dropProcedureUpdateVerPeriodByPubProfile = "drop procedure updateverperiodbypubprofile";
    private static final String dropProcedureUpdateVersionByPeriod = "drop procedure updateversionbyperiod";

    /**
     * DDL cannot appear directly in a PL/SQL block, so the table, its id sequence and an insert
     * trigger that fills id from the sequence are created through execute immediate, and only when
     * user_tables has no table of that name; this lets the block run again without error.
     */
    private static final String createTableIndexerLog =
            "declare table_count number;" + SystemConstants.LINE_SEPARATOR +
                    "begin" + SystemConstants.LINE_SEPARATOR +
                    "select count(*) into table_count from user_tables where lower(table_name) = 'indexerlog';" + SystemConstants.LINE_SEPARATOR +
                    "if table_count = 0 then" + SystemConstants.LINE_SEPARATOR +
                    "execute immediate 'create table indexerlog ( id number(38) not null, index_request varchar2(20) not null, catalog_name varchar2(255) not null, index_criteria varchar2(255) not null, status varchar2(1) not null, create_date timestamp not null, comments varchar2(255) null, constraint pk_indexerlog primary key (id) )';" + SystemConstants.LINE_SEPARATOR +
                    "execute immediate 'create sequence indexerlog_seq start with 1 increment by 1 nomaxvalue';" + SystemConstants.LINE_SEPARATOR +
                    "execute immediate 'create or replace trigger t_indexerlog before insert on indexerlog for each row begin select indexerlog_seq.nextval into :new.id from dual; end;';" + SystemConstants.LINE_SEPARATOR +
                    "end if;" + SystemConstants.LINE_SEPARATOR +
                    "end;" + SystemConstants.LINE_SEPARATOR;

    /**
     * Same guarded pattern as createTableIndexerLog: it creates the table, its sequence and its id
     * trigger only when indextasks is absent from user_tables.
     */
    private static final String createTableIndexTasks =
            "declare table_count number;" + SystemConstants.LINE_SEPARATOR +
                    "begin" + SystemConstants.LINE_SEPARATOR +
                    "select count(*) into table_count from user_tables where lower(table_name) = 'indextasks';" + SystemConstants.LINE_SEPARATOR +
                    "if table_count = 0 then" + SystemConstants.LINE_SEPARATOR +
                    "execute immediate 'create table indextasks ( id integer not null, catalog_name varchar2(255) not null, task_type varchar2(1) not null, task_criteria varchar2(255) null, task_status varchar2(1) not null, comments varchar2(255) null, create_date timestamp not null, constraint pk_indextasks primary key (id) )';" + SystemConstants.LINE_SEPARATOR +
                    "execute immediate 'create sequence indextasks_seq start with 1 increment by 1 nomaxvalue';" + SystemConstants.LINE_SEPARATOR +
                    "execute immediate 'create or replace trigger t_indextasks before insert on indextasks for each row begin select indextasks_seq.nextval into :new.id from dual; end;';" + SystemConstants.LINE_SEPARATOR +
                    "end if;" + SystemConstants.LINE_SEPARATOR +
                    "end;" + SystemConstants.LINE_SEPARATOR;

    /**
     * The dictionary lookup compares upper-case names because Oracle stores unquoted identifiers
     * in upper case; the index over status, catalog name and type is created only when it is
     * missing, and this entry is queued after the table it indexes.
     */
    private static final String createIndex_on_IndexTask =
            "declare indexi INTEGER;" + SystemConstants.LINE_SEPARATOR +
                    "BEGIN" + SystemConstants.LINE_SEPARATOR +
                    "SELECT COUNT(*) into indexi from user_indexes where index_name='INDEXTASKSTASKSTATUSIDX' and table_name='INDEXTASKS';" + SystemConstants.LINE_SEPARATOR +
                    "IF indexi=0 then" + SystemConstants.LINE_SEPARATOR +
                    "Execute immediate 'CREATE INDEX INDEXTASKSTASKSTATUSIDX ON INDEXTASKS (TASK_STATUS ASC, CATALOG_NAME ASC, TASK_TYPE ASC)';" + SystemConstants.LINE_SEPARATOR +
                    "END IF;" + SystemConstants.LINE_SEPARATOR +
                    "END;" + SystemConstants.LINE_SEPARATOR;

    /**
     * The composite primary key allows one row per publication, user and machine id.
     */
    private static final String createTableSyncIgnore = "create table sync_ignore (publication_id int, user_id int, machine_id varchar2(36), constraint pk_sync_ignore primary key (publication_id, user_id, machine_id))";
    /**
     * Deleting a publication removes its sync_ignore rows, while the member key has no cascade, so
     * deleting a member that still has rows here is rejected.
     */
    private static final String addFKSyncIgnore_Publication = "alter table sync_ignore add constraint fk_sync_ignore_publication foreign key (publication_id) references publication(id) on delete cascade";
    private static final String addFKSyncIgnore_Member = "alter table sync_ignore add constraint fk_sync_ignore_member foreign key (user_id) references member(id)";

    /**
     * These three statements widen or retype existing columns in place with ALTER TABLE MODIFY.
     */
    private static final String alterDocument_FileSize = "alter table document modify filesize number(38)";
    private static final String alterPublication_RetentionUom = "alter table publication modify retention_uom varchar2(3)";
    private static final String alterPubProfile_PubRetentionUom = "alter table pubprofile modify pub_retention_uom varchar2(3)";

    /**
     * Formats to CREATE TABLE sequences (name VARCHAR2(25), value NUMBER(*,0), CONSTRAINT
     * pk_sequences PRIMARY KEY(name)), so each counter name has one row and value holds an
     * integer.
     */
    private static final String SEQUENCES_CREATE_TABLE = String.format("CREATE TABLE %s (%s VARCHAR2(25), %s NUMBER(*,0), CONSTRAINT %s PRIMARY KEY(%s))",
            "sequences",
            "name", "value",
            "pk_sequences", "name");

    /**
     * This statement and the next mark name and value NOT NULL after the table is created.
     */
    private static final String SEQUENCES_ALTER_TABLE1 = String.format("ALTER TABLE SEQUENCES MODIFY (%s NOT NULL ENABLE)", "name");
    private static final String SEQUENCES_ALTER_TABLE2 = String.format("ALTER TABLE SEQUENCES MODIFY (%s NOT NULL ENABLE)", "value");

    /**
     * The rebuilt staging table keeps the id, publication, version and retention columns, with
     * filesize as number(38) and pub_retention_uom as VARCHAR2(3); its foreign keys are added by
     * the four statements below, and no id sequence is created for it.
     */
    private static final String STAGING_CREATE_TABLE = " CREATE TABLE staging(id integer NOT NULL, vrsn_author varchar(255) NULL, pub_istimebased integer NOT NULL, pubprofileid integer not null, overridemask integer default 0 not null , publicationid integer not null, versionid integer not null, vrsn_subject varchar(255) null, filesize number(38) not null, filepath varchar(2000) not null, pub_primaryfrmt_id integer not null, pub_retention_uom VARCHAR2(3) not null, extension varchar(255) not null, vrsn_metaprops varchar(2000) null, vrsn_title varchar(255) null, pub_retention_qty integer not null, vrsn_desc varchar(255) null, pub_expaction integer not null, status integer not null, expirationdate timestamp not null, formatid integer not null, publisheventid integer not null, folderid integer not null, createdate timestamp not null, pub_generationlimit integer not null, name varchar(255) not null, sequencenumber integer default 0 not null, perioddefinitionid integer default 0 not null, CONSTRAINT pk_staging primary key(id)  )";
    /**
     * These foreign keys require the publishevent, folder, version and format tables to exist when
     * the staging table is rebuilt.
     */
    private static final String STAGING_ALTER_TABLE1 = " ALTER TABLE staging ADD CONSTRAINT stagingPublishEventFK FOREIGN KEY (publisheventid) REFERENCES publishevent(id)";
    private static final String STAGING_ALTER_TABLE2 = " ALTER TABLE staging ADD CONSTRAINT stagingFolderFK FOREIGN KEY (folderid) REFERENCES folder(id)";
    private static final String STAGING_ALTER_TABLE3 = " ALTER TABLE staging ADD CONSTRAINT stagingVersionFK FOREIGN KEY (versionid) REFERENCES version(id)";
    private static final String STAGING_ALTER_TABLE4 = " ALTER TABLE staging ADD CONSTRAINT stagingFormatFK FOREIGN KEY (formatid) REFERENCES format(id)";

    /**
     * The pieces are joined without line separators, so the leading spaces are what keep tokens
     * apart; the select into raises no_data_found only when FOLDER has no DESCRIPTION column, and
     * only that handler adds the column, so the block has no effect when the column exists.
     */
    private static final String addDescriptionToFolder = "declare" +
            "    col_name varchar2(30);" +
            " begin" +
            "   BEGIN" +
            "     select 'x'" +
            "     into col_name" +
            "     from user_tab_columns" +
            "     where table_name = 'FOLDER'" +
            "     and column_name = 'DESCRIPTION';" +
            "   EXCEPTION" +
            "     when no_data_found then" +
            "       execute immediate 'alter table folder add description varchar2(255) null';" +
            "    END;" +
            " end;";
    /**
     * The row this inserts is overwritten by executePostSQL, which uses
     * SettingsDAO.updateSystemSetting to store a generated secret under this same key.
     */
    private static final String INSERT_SSOTOKEN_SHARED_SECRET = "insert into systemsettings(name,value) values ('r2w.system.ssotoken.sharedsecret','')";
    /**
     * Inserts the value 5 under the minutes time-fuzz key.
     */
    private static final String INSERT_SSOTOKEN_TIME_FUZZ = "insert into systemsettings(name,value) values ('r2w.system.ssotoken.default.timefuzz.minutes','5')";

    /*
     * (non-Javadoc)
     * @see com.rensafen.r2w.service.upgrade.RWUpgradeTask#getToVersion()
     */
    @Override
    public String getToVersion() {
        // Version label this task upgrades to.
        return "V4.7.0";
    }

    /*
     * (non-Javadoc)
     * @see com.rensafen.r2w.service.upgrade.RWUpgradeTask#getDialect()
     */
    @Override
    public String getDialect() {
        // Ties the task to the Oracle dialect.
        return DatabaseDialect.Oracle.getName();
    }

    /*
     * (non-Javadoc)
     * @see com.rensafen.r2w.service.upgrade.RWUpgradeTask#addToCatalogCommands(java.util.List)
     */
    @Override
    public void addToCatalogCommands(List<AbstractUpgradeTask.Command> catalogCommands) {
        //Catalog DB
        catalogCommands.add(new SQLCommand(updateTableConversionRule, true));
        // The base rule, the profile rule and the helper for each format pair are added in that
        // order, since each helper insert selects the rule that precedes it.
        catalogCommands.add(new SQLCommand(insertTableBaseConversionRule10, true));
        catalogCommands.add(new SQLCommand(insertTableConversionRule10, true));
        catalogCommands.add(new SQLCommand(insertTableConversionHelper10, true));
        catalogCommands.add(new SQLCommand(insertTableBaseConversionRule11, true));
        catalogCommands.add(new SQLCommand(insertTableConversionRule11, true));
        catalogCommands.add(new SQLCommand(insertTableConversionHelper11, true));
        catalogCommands.add(new SQLCommand(insertTableBaseConversionRule12, true));
        catalogCommands.add(new SQLCommand(insertTableConversionRule12, true));
        catalogCommands.add(new SQLCommand(insertTableConversionHelper12, true));

        // Every catalog command in this list is built with the flag true; the drop and alter steps
        // only need the tables, sequences, triggers and columns they name to exist.
        catalogCommands.add(new SQLCommand(dropTableAnnotation, true));
        catalogCommands.add(new SQLCommand(dropTableAttachment, true));
        catalogCommands.add(new SQLCommand(dropTableCDExpirationAction, true));
        catalogCommands.add(new SQLCommand(dropTableCDExportPrefs, true));
        catalogCommands.add(new SQLCommand(dropTableCDMemberType, true));
        catalogCommands.add(new SQLCommand(dropTableCDPeriodRetentionType, true));
        // calendarperiod_perioddef is dropped before calendarperiod, and each trigger and sequence
        // is dropped before its own table.
        catalogCommands.add(new SQLCommand(dropTableCalendarPeriod_PeriodDef, true));
        catalogCommands.add(new SQLCommand(dropTriggerCalendarPeriod, true));
        catalogCommands.add(new SQLCommand(dropSequenceCalendarPeriod, true));
        catalogCommands.add(new SQLCommand(dropTableCalendarPeriod, true));
        catalogCommands.add(new SQLCommand(dropTableJobStatus, true));
        catalogCommands.add(new SQLCommand(dropTableLoginFailureType, true));
        catalogCommands.add(new SQLCommand(dropTableNotification, true));
        catalogCommands.add(new SQLCommand(dropTableCDCnvrsnHelperType, true));
        catalogCommands.add(new SQLCommand(dropTableCDDeliveryType, true));
        catalogCommands.add(new SQLCommand(dropTableComment1, true));
        catalogCommands.add(new SQLCommand(dropTableDocumentStatus, true));
        catalogCommands.add(new SQLCommand(dropTableDocumentStatusCode, true));
        catalogCommands.add(new SQLCommand(dropTriggerPeriodDefinition, true));
        catalogCommands.add(new SQLCommand(dropSequencePeriodDefinition, true));
        catalogCommands.add(new SQLCommand(dropTablePeriodDefinition, true));
        catalogCommands.add(new SQLCommand(dropTriggerPeriodType, true));
        catalogCommands.add(new SQLCommand(dropSequencePeriodType, true));
        catalogCommands.add(new SQLCommand(dropTablePeriodType, true));
        catalogCommands.add(new SQLCommand(dropTableScenarioDetail, true));
        catalogCommands.add(new SQLCommand(dropTableScenarioDocument, true));
        catalogCommands.add(new SQLCommand(dropTableSubscription, true));
        catalogCommands.add(new SQLCommand(dropTableTriggerType, true));
        catalogCommands.add(new SQLCommand(dropColumnCnvrsnRule, true));
        catalogCommands.add(new SQLCommand(dropColumnMember, true));
        catalogCommands.add(new SQLCommand(dropColumnsPubProfile, true));
        catalogCommands.add(new SQLCommand(dropColumnsSearch, true));
        // Removes perioddefinitionid from the staging table, which still has that column after
        // preCatalogSQLSequences rebuilds it.
        catalogCommands.add(new SQLCommand(dropColumnStaging, true));
        catalogCommands.add(new SQLCommand(dropColumnsVersion, true));
        catalogCommands.add(new SQLCommand(dropProcedureUpdateVerPeriodByPubProfile, true));
        catalogCommands.add(new SQLCommand(dropProcedureUpdateVersionByPeriod, true));
        // The table is created before the two foreign keys that alter it.
        catalogCommands.add(new SQLCommand(createTableSyncIgnore, true));
        catalogCommands.add(new SQLCommand(addFKSyncIgnore_Publication, true));
        catalogCommands.add(new SQLCommand(addFKSyncIgnore_Member, true));
        catalogCommands.add(new SQLCommand(alterDocument_FileSize, true));
        catalogCommands.add(new SQLCommand(alterPublication_RetentionUom, true));
        catalogCommands.add(new SQLCommand(alterPubProfile_PubRetentionUom, true));
        catalogCommands.add(new SQLCommand(alterTableMemberAddCheck, true));
        catalogCommands.add(new SQLCommand(alterTableSubscriptionsAddCheck1, true));
        catalogCommands.add(new SQLCommand(alterTableSubscriptionsAddCheck2, true));
        // Unlike the SQL strings, this step runs several statements plus a row-by-row data copy
        // through its own execute method.
        catalogCommands.add(new AlterAprvrtmpltdtlTmpltdtlCommand());
        // Guarded inside the PL/SQL block, so it succeeds whether or not folder already has a
        // description column.
        catalogCommands.add(new SQLCommand(addDescriptionToFolder, true));
    }

    /*
     * (non-Javadoc)
     * @see com.rensafen.r2w.service.upgrade.RWUpgradeTask#addToControlCommands(java.util.List)
     */
    @Override
    public void addToControlCommands(List<AbstractUpgradeTask.Command> controlCommands) {
        //Control DB
        controlCommands.add(new SQLCommand(insertThemeSystemSettings, false));
        // Within the control list, the flag is true exactly for the six catalogsettings inserts
        // whose SQL has a catalog id placeholder, and false for the systemsettings inserts, drops
        // and create statements.
        controlCommands.add(new SQLCommand(insertThemeCatalogSetting, true));
        controlCommands.add(new SQLCommand(insertKeywordsLimitCatalogSetting, true));
        controlCommands.add(new SQLCommand(insertShowCategoriesCatalogSetting, true));
        controlCommands.add(new SQLCommand(insertShowFavoritesCatalogSetting, true));
        controlCommands.add(new SQLCommand(insertShowHistoryCatalogSetting, true));
        controlCommands.add(new SQLCommand(insertShowSelectionsCatalogSetting, true));
        // The system period trigger and sequence are dropped before their table for the same
        // reason as in the catalog list.
        controlCommands.add(new SQLCommand(dropTableAppStatType, false));
        controlCommands.add(new SQLCommand(dropTriggerSystemPeriodType, false));
        controlCommands.add(new SQLCommand(dropSequenceSystemPeriodType, false));
        controlCommands.add(new SQLCommand(dropTableSystemPeriodType, false));
        // The three indexing statements are guarded PL/SQL blocks, so they run without error when
        // the objects already exist.
        controlCommands.add(new SQLCommand(createTableIndexerLog, false));
        controlCommands.add(new SQLCommand(createTableIndexTasks, false));
        controlCommands.add(new SQLCommand(createIndex_on_IndexTask, false));

        //Control DB sso token settings
        controlCommands.add(new SQLCommand(INSERT_SSOTOKEN_SHARED_SECRET, false));
        // Inserts the key whose value executePostSQL later replaces; the update there can only
        // change a row that this insert created.
        controlCommands.add(new SQLCommand(INSERT_SSOTOKEN_TIME_FUZZ, false));
    }

    /**
     * Runs the pre-sql changes on each catalog.
     *
     * @param controlConnection
     * @param catalogConnections map of catalog connections - key of map is catalog id, value is the connection
     * @return false if the changes failed on a catalog
     */
    @Override
    public boolean executePreSQL(R2WConnection controlConnection, Map<Integer, R2WConnection> catalogConnections) {
        // With a null map nothing runs and the method reports success; the control connection is
        // not used here.
        if (catalogConnections != null) {
            RWUpgradeUtil.printInfoMessage("Executing pre-sql on catalogs");
            if (!preSQLCatalogChanges(catalogConnections)) {
                // Any catalog failure stops the pre-step and returns false to the framework.
                RWUpgradeUtil.printErrorMessage("Pre-sql control changes failed.");
                return false;
            }
        }
        return true;
    }

    /**
     * Stops at the first catalog whose rebuild fails, so catalogs later in the map's iteration
     * order are left untouched; catalogs with a null connection are skipped.
     */
    private boolean preSQLCatalogChanges(Map<Integer, R2WConnection> catalogConnections) {
        for (Map.Entry<Integer, R2WConnection> e : catalogConnections.entrySet()) {
            R2WConnection catalogConnection = e.getValue();
            if (catalogConnection != null) {
                if (!preCatalogSQLSequences(catalogConnection)) {
                    return false;
                }
                // Add any other succinct catalog calls here.
            }
        }
        return true;
    }

    /**
     * Generate shared secret and write results to systemsettings.
     *
     * @param controlConnection
     * @param catalogConnections map of catalog connections - key of map is catalog id, value is the connection
     * @return false if the setting could not be updated
     */
    @Override
    public boolean executePostSQL(R2WConnection controlConnection, Map<Integer, R2WConnection> catalogConnections) {
        RWUpgradeUtil.printInfoMessage("Execute post-sql.");
        // The generated secret replaces the empty value that INSERT_SSOTOKEN_SHARED_SECRET inserted during the control
        // commands, so this only works after that insert has run.
        SSOTokenProvider provider = new SSOTokenProvider();
        // A new secret is generated on every call, and only the control connection is written; the
        // catalog connections are not used.
        String sharedSecret = provider.generateSharedSecret();

        boolean updated = SettingsDAO.updateSystemSetting(controlConnection, "r2w.system.ssotoken.sharedsecret", sharedSecret);
        // A false result from the update is passed on so the framework can abort.
        if (!updated) {
            RWUpgradeUtil.printErrorMessage("Failed to update value of r2w.system.ssotoken.sharedsecret systemsetting.  Aborting.");
            return false;
        }

        return true;
    }

    /**
     * Runs once per catalog before the catalog command list. It returns false on the first failing
     * statement and does not undo the steps that have already run. The sequences table is created
     * last, so a partial failure leaves it absent and the next run tries again.
     */
    boolean preCatalogSQLSequences(R2WConnection catalogConnection) {
/*
           1.   If the sequences table does not exist:
             b.   Determine the next staging sequence value.
           2.   DELETE FROM staging
           3.   DROP TABLE staging and its sequence
           4.   Re-create the staging table and its constraints
           5.   Create the sequences table and insert the staging sequence value into it.
*/

        // 1
        boolean sequencesTableExists = false;
        try {
            // The existence of the sequences table is the only marker that this catalog was
            // already converted.
            sequencesTableExists = UpgradeTaskSQLUtil.isTableExists(catalogConnection, "sequences");
        } catch (RWDBSQLException e) {
            logger.error("Error determining if sequences table exists: " + e.getMessage(), e);
            return false;
        }

        if (sequencesTableExists) {
            logger.debug("Sequences table exists.");
            // Returning true here makes the whole rebuild run at most once per catalog.
            return true;
        }

        //1.b
        logger.debug("Determine next staging sequence value");
        int currentStagingIdValue = -1;
        try {
            // The value is read from the Oracle sequence before it is dropped; once the drop has
            // run it cannot be read again.
            currentStagingIdValue = UpgradeTaskSQLUtil.Oracle.getNextIntSequenceValue(catalogConnection, "staging_seq");
        } catch (RWDBSQLException e) {
            logger.error("Exception determining current staging table id value: " + e.getMessage(), e);
            return false;
        }
        // The stored value is one past what was read, for example 41 read from staging_seq is
        // saved as 42.
        int nextStagingSequenceValue = currentStagingIdValue + 1;
        logger.debug("Next staging sequence value " + nextStagingSequenceValue);
        // Formats to, for the example above, insert into sequences (name,value) values
        // ('STAGING',42), using the enum constant's name() as the row key.
        String insertStagingSequence = String.format("insert into %s (%s,%s) values ('%s',%s)",
                "sequences", "name", "value", R2WSequenceGenerator.Sequence.STAGING.name(), nextStagingSequenceValue);

        //2
        logger.debug("Clear existing staging table records");
        String deleteStagingSql = String.format("delete from %s",
                "staging");
        // Every step below returns false on its first failure without undoing the steps already
        // done.
        if (!executeSql(catalogConnection, deleteStagingSql)) {
            return false;
        }

        //3
        logger.debug("Drop staging table");
        String dropStagingTable = String.format("drop table %s", "staging");
        // Dropping the table removes its rows, indexes, triggers and constraints, but not
        // staging_seq, which needs its own drop.
        if (!executeSql(catalogConnection, dropStagingTable)) {
            return false;
        }

        String dropStagingSequence = String.format("drop sequence %s", "staging_seq");
        if (!executeSql(catalogConnection, dropStagingSequence)) {
            return false;
        }

        //4
        logger.debug("Create staging table");
        // Recreates staging from STAGING_CREATE_TABLE, so any column change in that definition
        // lands here.
        if (!executeSql(catalogConnection, STAGING_CREATE_TABLE)) {
            return false;
        }

        // The four foreign keys are added one at a time so that a failure stops at the constraint
        // that could not be created.
        if (!executeSql(catalogConnection, STAGING_ALTER_TABLE1)) {
            return false;
        }

        if (!executeSql(catalogConnection, STAGING_ALTER_TABLE2)) {
            return false;
        }

        if (!executeSql(catalogConnection, STAGING_ALTER_TABLE3)) {
            return false;
        }

        if (!executeSql(catalogConnection, STAGING_ALTER_TABLE4)) {
            return false;
        }

        //5
        logger.debug("Create sequences table");
        // The sequences table is created only after staging is rebuilt, so it exists only when
        // every earlier step has succeeded.
        if (!executeSql(catalogConnection, SEQUENCES_CREATE_TABLE)) {
            return false;
        }

        logger.debug("Create staging sequence record in sequences table");
        // The OR chain stops at the first failed statement; later ones are then skipped.
        if (!executeSql(catalogConnection, SEQUENCES_ALTER_TABLE1)
                || !executeSql(catalogConnection, SEQUENCES_ALTER_TABLE2)
                || !executeSql(catalogConnection, insertStagingSequence)) {
            // Drops the half-built table so that a later run does not take it as proof of a
            // finished conversion; the result of this drop is ignored.
            executeSql(catalogConnection, String.format("drop table %s", "sequences"));
            return false;
        }

        return true;
    }

    /**
     * Converts aprvrtmpltdtl.tmpltdtl from CLOB to BLOB in four steps: add a temp BLOB column,
     * copy each row's text into it, drop the old column, then rename temp to tmpltdtl. The copy
     * must finish before the drop, or the text is lost.
     */
    protected class AlterAprvrtmpltdtlTmpltdtlCommand extends AbstractUpgradeTask.AbstractCommand {

        protected AlterAprvrtmpltdtlTmpltdtlCommand() {
            // The command is built with the flag false, unlike the catalog SQLCommands around it,
            // which all use true.
            super(false);
        }

        @Override
        public boolean execute(R2WConnection connection) {
            //alter table aprvrtmpltdtl add temp blob
            String createTempColumn = "alter table aprvrtmpltdtl add temp blob";
            // Each step returns false on failure and leaves earlier steps in place, so after a
            // failure the table may already have the temp column.
            if (!execute(connection, createTempColumn)) {
                return false;
            }

            // Copies data while both columns exist.
            if (!executeCopy(connection)) {
                return false;
            }

            //alter table aprvrtmpltdtl drop column tmpltdtl
            String deleteOldColumn = "alter table aprvrtmpltdtl drop column tmpltdtl";
            if (!execute(connection, deleteOldColumn)) {
                return false;
            }

            //alter table aprvrtmpltdtl rename column temp to tmpltdtl
            String renameNewColumn = "alter table aprvrtmpltdtl rename column temp to tmpltdtl";
            // The rename gives the new BLOB column the old column's name, so code that reads
            // tmpltdtl keeps that name.
            if (!execute(connection, renameNewColumn)) {
                return false;
            }
            return true;
        }

        /**
         * Reads every id and its CLOB text into memory, closes the query, then writes each value
         * back as UTF-8 bytes into a new Blob bound to the temp column; an empty table copies
         * nothing and returns true.
         */
        private boolean executeCopy(R2WConnection connection) {
            Statement statement = null;
            ResultSet rs = null;
            //select id, tmpltdtl from aprvrtmpltdtl
            Map<Integer, String> existing = new HashMap<Integer, String>();
            try {
                statement = connection.createStatement();
                String getExisting = "select id, tmpltdtl from aprvrtmpltdtl";
                RWUpgradeUtil.printInfoMessage("Executing: " + getExisting);
                rs = statement.executeQuery(getExisting);
                while (rs.next()) {
                    // A repeated id would keep only the last text read, because the map is keyed
                    // by id.
                    existing.put(rs.getInt("id") , StringUtil.getClobAsString(rs.getClob("tmpltdtl")));
                }
            } catch (SQLException se) {
                RWUpgradeUtil.printErrorMessage("Got unexpected SQLException: " + se.getMessage());
                return false;
            } catch (IOException ioe) {
                RWUpgradeUtil.printErrorMessage("Got unexpected IOException: " + ioe.getMessage());
                return false;
            } finally {
                // Closing the statement also closes its ResultSet under JDBC, which is why rs is
                // not closed separately.
                BaseDB.quietClose(statement);
            }

            //update aprvrtmpltdtl set temp = ? where id = ?
            PreparedStatement pStatement = null;
            String copyExisting = "update aprvrtmpltdtl set temp = ? where id = ?";
            // The map is a HashMap, so rows are updated in no set order; a failure on one row
            // stops the loop with earlier rows already updated.
            for (Integer id : existing.keySet()) {
                try {
                    pStatement = connection.prepareStatement(copyExisting);
                    Blob blob = connection.createBlob();
                    // Blob positions in JDBC start at 1, so setBytes(1, ...) writes the whole byte
                    // array from the start of the Blob.
                    blob.setBytes(1, existing.get(id).getBytes(Charset.forName("UTF-8")));
                    pStatement.setBlob(1, blob);
                    pStatement.setInt(2, id);
                    // A new PreparedStatement is prepared and closed for each row in the finally
                    // block below.
                    pStatement.executeUpdate();
                } catch (SQLException se) {
                    RWUpgradeUtil.printErrorMessage("Got unexpected SQLException: " + se.getMessage());
                    return false;
                } finally {
                    BaseDB.quietClose(pStatement);
                }
            }

            return true;
        }

        @Override
        public boolean executeOverCatalogs(R2WConnection connection, Set<Integer> catalogIds) {
            // Returns false without using the connection or the catalog ids.
            return false;
        }

        @Override
        public String debugString() {
            // Label used when reporting this command; it names the column conversion it performs.
            return getClass().toString() + " - converts aprvrtmpltdtl.tmpltdtl from clob to blob";
        }
    }
}
