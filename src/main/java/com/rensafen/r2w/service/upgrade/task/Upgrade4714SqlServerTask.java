package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.service.upgrade.RWUpgradeTask;
import com.rensafen.wachabe.common.SystemConstants;

import java.util.List;

public class Upgrade4714SqlServerTask extends AbstractUpgradeTask implements RWUpgradeTask {

    /**
     * The IF EXISTS lookup in sys.indexes is scoped by OBJECT_ID to the owning table, so the drop
     * does nothing when the index is absent. A fresh database and one that already has the index
     * then reach the following create in the same state.
     */
    private static final String DROP_CATALOGINFO_NAME_IDX =
            "IF EXISTS (SELECT name FROM sys.indexes WHERE name='cataloginfoNameIdx' AND object_id = OBJECT_ID('cataloginfo')) DROP INDEX cataloginfo.cataloginfoNameIdx";
    /**
     * Has no existence guard of its own and relies on the drop above having run first, because
     * CREATE INDEX on a name that already exists raises an error.
     */
    private static final String CREATE_CATALOGINFO_NAME_IDX = "CREATE INDEX cataloginfoNameIdx on cataloginfo (name)";

    private static final String DROP_CATALOGSETTINGS_CATALOGID_IDX =
            "IF EXISTS (SELECT name FROM sys.indexes WHERE name='catalogsettingsCatalogIdIdx' AND object_id = OBJECT_ID('catalogsettings')) DROP INDEX catalogsettings.catalogsettingsCatalogIdIdx";
    /**
     * Keys on catalogid then name and carries value as an INCLUDE column, so a lookup of one
     * setting can be answered from the index alone.
     */
    private static final String CREATE_CATALOGSETTINGS_CATALOGID_IDX = "CREATE INDEX catalogsettingsCatalogIdIdx ON catalogsettings (catalogid, name) INCLUDE (value)";

    private static final String DROP_HISTORICALPASSWORD_SYSMBR_IDX =
            "IF EXISTS (SELECT name FROM sys.indexes WHERE name='historicalpasswordSysmbrIdx' AND object_id = OBJECT_ID('historicalpassword')) DROP INDEX historicalpassword.historicalpasswordSysmbrIdx";
    /**
     * With systemmemberid first, the index serves lookups by member and orders that member's rows
     * by changedtimestamp.
     */
    private static final String CREATE_HISTORICALPASSWORD_SYSMBR_IDX = "CREATE INDEX historicalpasswordSysmbrIdx ON historicalpassword (systemmemberid, changedtimestamp)";

    /**
     * Creates indextasks only when OBJECT_ID finds no user table ('U') of that name. Otherwise the
     * else block re-declares each non-id column's type and collation in place, so an existing
     * table ends with the same column definitions as a new one.
     */
    private static final String createTableIndexTasks = 
    "if object_id('indextasks', 'U') is null" +
    SystemConstants.LINE_SEPARATOR +
    "create table indextasks ( id int identity not null, catalog_name nvarchar(255) collate SQL_Latin1_General_CP1_CI_AS, task_type nvarchar(1) collate SQL_Latin1_General_CP1_CI_AS, task_criteria nvarchar(255) collate SQL_Latin1_General_CP1_CI_AS, task_status nvarchar(1) collate SQL_Latin1_General_CP1_CI_AS, comments nvarchar(255) collate SQL_Latin1_General_CP1_CI_AS, create_date datetime2, constraint PK_indextasks primary key (id) );" +
    SystemConstants.LINE_SEPARATOR +
    "else" +
    SystemConstants.LINE_SEPARATOR +
    "begin" +
    SystemConstants.LINE_SEPARATOR + 
    "alter table indextasks alter column catalog_name nvarchar(255) collate SQL_Latin1_General_CP1_CI_AS" +
    SystemConstants.LINE_SEPARATOR +
    "alter table indextasks alter column task_type nvarchar(1) collate SQL_Latin1_General_CP1_CI_AS" +
    SystemConstants.LINE_SEPARATOR +
    "alter table indextasks alter column task_criteria nvarchar(255) collate SQL_Latin1_General_CP1_CI_AS" +
    SystemConstants.LINE_SEPARATOR +
    "alter table indextasks alter column task_status nvarchar(1) collate SQL_Latin1_General_CP1_CI_AS" +
    SystemConstants.LINE_SEPARATOR +
    "alter table indextasks alter column comments nvarchar(255) collate SQL_Latin1_General_CP1_CI_AS" +
    SystemConstants.LINE_SEPARATOR +
    "alter table indextasks alter column create_date datetime2" +
    SystemConstants.LINE_SEPARATOR + 
    "end";

    /**
     * Counting matching sys.indexes rows against 0 gives the same guard as IF EXISTS. The index
     * keys on task_status and carries catalog_name and task_type as INCLUDE columns, and it must
     * run after createTableIndexTasks because it names indextasks.
     */
    private static final String createIndexOnIndexTask =
    "IF 0=(select count(*) from sys.indexes where name='INDEXTASKSTASKSTATUSIDX' AND object_id = OBJECT_ID('indextasks') ) " + 
    SystemConstants.LINE_SEPARATOR +
    "CREATE NONCLUSTERED INDEX INDEXTASKSTASKSTATUSIDX " +
    SystemConstants.LINE_SEPARATOR +
    "ON indextasks(task_status) " +
    SystemConstants.LINE_SEPARATOR +
    "INCLUDE (catalog_name, task_type) " +
    SystemConstants.LINE_SEPARATOR;
    
    private static final String DROP_APRVRRULE_ACTIVE_IDX =
            "IF EXISTS (SELECT name FROM sys.indexes WHERE name='aprvrruleActiveIdx' AND object_id = OBJECT_ID('aprvrrule')) DROP INDEX aprvrrule.aprvrruleActiveIdx";
    /**
     * This is a filtered index: WHERE active = 1 keeps only active rules, so inactive rows add no
     * entries.
     */
    private static final String CREATE_APRVRRULE_ACTIVE_IDX =
            "CREATE INDEX aprvrruleActiveIdx ON aprvrrule (active, versionid) INCLUDE (aprvrtmpltdtlid, id) WHERE active = 1";
    private static final String DROP_APRVRRULE_VERSION_IDX =
            "IF EXISTS (SELECT name FROM sys.indexes WHERE name='aprvrruleVersionIdx' AND object_id = OBJECT_ID('aprvrrule')) DROP INDEX aprvrrule.aprvrruleVersionIdx";
    private static final String CREATE_APRVRRULE_VERSION_IDX =
            "CREATE INDEX aprvrruleVersionIdx ON aprvrrule (versionid)";
    private static final String DROP_APRVRRULE_ACTNITM_APRVRRULE_IDX =
            "IF EXISTS (SELECT name FROM sys.indexes WHERE name='aprverruleactnitmAprvrruleIdx' AND object_id = OBJECT_ID('aprvrruleactnitm')) DROP INDEX aprvrruleactnitm.aprverruleactnitmAprvrruleIdx";
    private static final String CREATE_APRVRRULE_ACTNITM_APRVRRULE_IDX =
            "CREATE INDEX aprverruleactnitmAprvrruleIdx ON aprvrruleactnitm (aprvrruleid) INCLUDE (memberid, id)";
    private static final String DROP_APRVRRULE_MMBR_APRVERRULE_IDX =
            "IF EXISTS (SELECT name FROM sys.indexes WHERE name='aprvrrulembrAprvrruleIdx' AND object_id = OBJECT_ID('aprvrrulemmbr')) DROP INDEX aprvrrulemmbr.aprvrrulembrAprvrruleIdx";
    private static final String CREATE_APRVRRULE_MMBR_APRVERRULE_IDX =
            "CREATE INDEX aprvrrulembrAprvrruleIdx ON aprvrrulemmbr (aprvrruleid) INCLUDE (memberid, id)";

    private static final String DROP_DOCUMENT_VERSION_IDX =
            "IF EXISTS (SELECT name FROM sys.indexes WHERE name='documentVersionIdx' AND object_id = OBJECT_ID('document')) DROP INDEX document.documentVersionIdx";
    private static final String DOCUMENT_VERSION_IDX =
            "CREATE NONCLUSTERED INDEX documentVersionIdx ON document (versionid) INCLUDE (id, formatid)";

    @Override
    public String getDialect() {
        return DatabaseDialect.SQLServer.getName();
    }

    @Override
    public void addToControlCommands(List<AbstractUpgradeTask.Command> controlCommands) {
        // Each drop is queued directly before its matching create. Swapping a pair would make the
        // create fail whenever the index already exists.
        controlCommands.add(new AbstractUpgradeTask.SQLCommand(DROP_CATALOGINFO_NAME_IDX, true));
        controlCommands.add(new AbstractUpgradeTask.SQLCommand(CREATE_CATALOGINFO_NAME_IDX, true));
        controlCommands.add(new AbstractUpgradeTask.SQLCommand(DROP_CATALOGSETTINGS_CATALOGID_IDX, true));
        controlCommands.add(new AbstractUpgradeTask.SQLCommand(CREATE_CATALOGSETTINGS_CATALOGID_IDX, true));
        controlCommands.add(new AbstractUpgradeTask.SQLCommand(DROP_HISTORICALPASSWORD_SYSMBR_IDX, true));
        controlCommands.add(new AbstractUpgradeTask.SQLCommand(CREATE_HISTORICALPASSWORD_SYSMBR_IDX, true));
        // The table statement is queued before its index statement because the index refers to
        // indextasks. Unlike the index pairs, both pass false as the second SQLCommand argument.
        controlCommands.add(new AbstractUpgradeTask.SQLCommand(createTableIndexTasks, false));
        controlCommands.add(new AbstractUpgradeTask.SQLCommand(createIndexOnIndexTask, false));
    }

    @Override
    public void addToCatalogCommands(List<AbstractUpgradeTask.Command> catalogCommands) {
        // These pairs go to the list given to addToCatalogCommands rather than the control list,
        // keeping the same drop-then-create order.
        catalogCommands.add(new AbstractUpgradeTask.SQLCommand(DROP_APRVRRULE_ACTIVE_IDX, true));
        catalogCommands.add(new AbstractUpgradeTask.SQLCommand(CREATE_APRVRRULE_ACTIVE_IDX, true));
        catalogCommands.add(new AbstractUpgradeTask.SQLCommand(DROP_APRVRRULE_VERSION_IDX, true));
        catalogCommands.add(new AbstractUpgradeTask.SQLCommand(CREATE_APRVRRULE_VERSION_IDX, true));
        catalogCommands.add(new AbstractUpgradeTask.SQLCommand(DROP_APRVRRULE_ACTNITM_APRVRRULE_IDX, true));
        catalogCommands.add(new AbstractUpgradeTask.SQLCommand(CREATE_APRVRRULE_ACTNITM_APRVRRULE_IDX, true));
        catalogCommands.add(new AbstractUpgradeTask.SQLCommand(DROP_APRVRRULE_MMBR_APRVERRULE_IDX, true));
        catalogCommands.add(new AbstractUpgradeTask.SQLCommand(CREATE_APRVRRULE_MMBR_APRVERRULE_IDX, true));
        catalogCommands.add(new AbstractUpgradeTask.SQLCommand(DROP_DOCUMENT_VERSION_IDX, true));
        catalogCommands.add(new AbstractUpgradeTask.SQLCommand(DOCUMENT_VERSION_IDX, true));
    }

    @Override
    public String getToVersion() {
        return "V4.7.1.4";
    }
}
