package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.service.upgrade.RWUpgradeTask;
import com.rensafen.wachabe.common.SystemConstants;

import java.util.List;

/**
 * Oracle form of the 4.7.1.4 step that Upgrade4714SqlServerTask takes on SQL Server: the same
 * indexes, each dropped first when it exists so a rerun recreates it, and the indextasks table and
 * its status index when they are missing. Oracle has no INCLUDE columns and no filtered indexes, so
 * the included columns are trailing key columns and the aprvrrule active index covers all rows.
 */
public class Upgrade4714OracleTask extends AbstractUpgradeTask implements RWUpgradeTask {

    private static final String CREATE_CATALOGINFO_NAME_IDX = "CREATE INDEX cataloginfoNameIdx on cataloginfo (name)";
    private static final String CREATE_CATALOGSETTINGS_CATALOGID_IDX = "CREATE INDEX catalogsettingsCatalogIdIdx ON catalogsettings (catalogid, name, value)";
    private static final String CREATE_HISTORICALPASSWORD_SYSMBR_IDX = "CREATE INDEX historicalpasswordSysmbrIdx ON historicalpassword (systemmemberid, changedtimestamp)";

    /**
     * PL/SQL block: user_tables is checked first, so reruns skip creation. The columns are not null
     * like in the 4.7.1 table.
     */
    private static final String createTableIndexTasks =
            "declare table_count number;" +
            SystemConstants.LINE_SEPARATOR +
            "begin" +
            SystemConstants.LINE_SEPARATOR +
            "select count(*) into table_count from user_tables where lower(table_name) = 'indextasks';" +
            SystemConstants.LINE_SEPARATOR +
            "if table_count = 0 then" +
            SystemConstants.LINE_SEPARATOR +
            "execute immediate 'create table indextasks ( id integer not null, catalog_name varchar2(255) not null, task_type varchar2(1) not null, task_criteria varchar2(255) null, task_status varchar2(1) not null, comments varchar2(255) null, create_date timestamp not null, constraint pk_indextasks primary key (id) )';" +
            SystemConstants.LINE_SEPARATOR +
            "execute immediate 'create sequence indextasks_seq start with 1 increment by 1 nomaxvalue';" +
            SystemConstants.LINE_SEPARATOR +
            "execute immediate 'create or replace trigger t_indextasks before insert on indextasks for each row begin select indextasks_seq.nextval into :new.id from dual; end;';" +
            SystemConstants.LINE_SEPARATOR +
            "end if;" +
            SystemConstants.LINE_SEPARATOR +
            "end;" +
            SystemConstants.LINE_SEPARATOR;

    /**
     * Guarded by a zero count, so an existing INDEXTASKSTASKSTATUSIDX is kept as it is. It must run
     * after createTableIndexTasks.
     */
    private static final String createIndexOnIndexTask =
            "declare indexi INTEGER;" +
            SystemConstants.LINE_SEPARATOR +
            "BEGIN" +
            SystemConstants.LINE_SEPARATOR +
            "SELECT COUNT(*) into indexi from user_indexes where index_name='INDEXTASKSTASKSTATUSIDX' and table_name='INDEXTASKS';" +
            SystemConstants.LINE_SEPARATOR +
            "IF indexi=0 then" +
            SystemConstants.LINE_SEPARATOR +
            "Execute immediate 'CREATE INDEX INDEXTASKSTASKSTATUSIDX ON INDEXTASKS (TASK_STATUS ASC, CATALOG_NAME ASC, TASK_TYPE ASC)';" +
            SystemConstants.LINE_SEPARATOR +
            "END IF;" +
            SystemConstants.LINE_SEPARATOR +
            "END;" +
            SystemConstants.LINE_SEPARATOR;

    /**
     * Rows are indexed whatever their active value. Versionid, aprvrtmpltdtlid and id follow
     * active as key columns, so lookups on active alone still use the leading column.
     */
    private static final String CREATE_APRVRRULE_ACTIVE_IDX = "CREATE INDEX aprvrruleActiveIdx ON aprvrrule (active, versionid, aprvrtmpltdtlid, id)";
    private static final String CREATE_APRVRRULE_VERSION_IDX = "CREATE INDEX aprvrruleVersionIdx ON aprvrrule (versionid)";
    /**
     * The index name spells "aprver" while the table is "aprvrruleactnitm", as on SQL Server.
     */
    private static final String CREATE_APRVRRULE_ACTNITM_APRVRRULE_IDX = "CREATE INDEX aprverruleactnitmAprvrruleIdx ON aprvrruleactnitm (aprvrruleid, memberid, id)";
    /**
     * The constant says APRVERRULE, but the index it creates is aprvrrulembrAprvrruleIdx on
     * aprvrrulemmbr. That index name is the one addToCatalogCommands passes to recreateIndex.
     */
    private static final String CREATE_APRVRRULE_MMBR_APRVERRULE_IDX = "CREATE INDEX aprvrrulembrAprvrruleIdx ON aprvrrulemmbr (aprvrruleid, memberid, id)";
    private static final String DOCUMENT_VERSION_IDX = "CREATE INDEX documentVersionIdx ON document (versionid, id, formatid)";

    /**
     * PL/SQL block that drops the named index when user_indexes has it and then runs the create
     * statement. Oracle keeps unquoted names in upper case, so the name is compared in upper case.
     */
    private static String recreateIndex(String indexName, String createIndex) {
        // The lookup is not limited to one table, so an index with this name on any table of the
        // schema is dropped. DROP INDEX gets the name unquoted, so Oracle folds it to the same
        // upper case the lookup uses. The create statement is placed inside a quoted literal, so
        // it must contain no single quote.
        return "declare indexi INTEGER;" +
                SystemConstants.LINE_SEPARATOR +
                "BEGIN" +
                SystemConstants.LINE_SEPARATOR +
                "SELECT COUNT(*) into indexi from user_indexes where index_name='" + indexName.toUpperCase() + "';" +
                SystemConstants.LINE_SEPARATOR +
                "IF indexi>0 then" +
                SystemConstants.LINE_SEPARATOR +
                "Execute immediate 'DROP INDEX " + indexName + "';" +
                SystemConstants.LINE_SEPARATOR +
                "END IF;" +
                SystemConstants.LINE_SEPARATOR +
                "Execute immediate '" + createIndex + "';" +
                SystemConstants.LINE_SEPARATOR +
                "END;" +
                SystemConstants.LINE_SEPARATOR;
    }

    @Override
    public String getDialect() {
        return DatabaseDialect.Oracle.getName();
    }

    @Override
    public void addToControlCommands(List<Command> controlCommands) {
        // Each name passed here must equal the index name in its create statement. If they differ,
        // the old index is never dropped, and a rerun fails when the create meets the existing
        // index.
        controlCommands.add(new SQLCommand(recreateIndex("cataloginfoNameIdx", CREATE_CATALOGINFO_NAME_IDX), true));
        controlCommands.add(new SQLCommand(recreateIndex("catalogsettingsCatalogIdIdx", CREATE_CATALOGSETTINGS_CATALOGID_IDX), true));
        controlCommands.add(new SQLCommand(recreateIndex("historicalpasswordSysmbrIdx", CREATE_HISTORICALPASSWORD_SYSMBR_IDX), true));
        // Table creation comes before the status index, because the index statement refers to
        // indextasks.
        controlCommands.add(new SQLCommand(createTableIndexTasks, false));
        // Unlike recreateIndex, this block keeps an existing status index, and its lookup is
        // limited to the INDEXTASKS table.
        controlCommands.add(new SQLCommand(createIndexOnIndexTask, false));
    }

    @Override
    public void addToCatalogCommands(List<Command> catalogCommands) {
        // These catalog indexes go through recreateIndex like the control ones, so running the
        // list again drops and rebuilds each index rather than failing.
        catalogCommands.add(new SQLCommand(recreateIndex("aprvrruleActiveIdx", CREATE_APRVRRULE_ACTIVE_IDX), true));
        catalogCommands.add(new SQLCommand(recreateIndex("aprvrruleVersionIdx", CREATE_APRVRRULE_VERSION_IDX), true));
        catalogCommands.add(new SQLCommand(recreateIndex("aprverruleactnitmAprvrruleIdx", CREATE_APRVRRULE_ACTNITM_APRVRRULE_IDX), true));
        catalogCommands.add(new SQLCommand(recreateIndex("aprvrrulembrAprvrruleIdx", CREATE_APRVRRULE_MMBR_APRVERRULE_IDX), true));
        catalogCommands.add(new SQLCommand(recreateIndex("documentVersionIdx", DOCUMENT_VERSION_IDX), true));
    }

    @Override
    public String getToVersion() {
        return "V4.7.1.4";
    }
}
