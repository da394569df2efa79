/*
 * Builds the SQL Server statements for the upgrade to V5.0.0 and adds them to two caller-supplied
 * lists. The catalog list reshapes the version table: it adds six columns, fills every row with
 * placeholder values, makes each column NOT NULL, then copies the real values from the matching
 * publication row, and each step depends on the one before it. The control list updates one system
 * setting, creates the indextasks table and its index, and inserts two catalog settings.
 * getAdditionalControlCommands runs with a live control connection, asks Upgrade500Helper for more
 * conversion queries and appends them to the control list it is given.
 */
package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.core.sql.SqlQuery;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.service.upgrade.RWUpgradeTask;
import com.rensafen.wachabe.common.SystemConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Upgrade500SqlServerTask extends AbstractUpgradeTask implements RWUpgradeTask {

    /**
     * Static and registered against this class; only getAdditionalControlCommands uses it, to log
     * progress and the helper failure.
     */
    private static Logger logger = LoggerFactory.getRegisteredLogger(Upgrade500SqlServerTask.class,
            "(C) Copyright 2021 Sample Vendor Ltd., Sampletown", "$Id$");

    // Upgrade command follows:
    private static final String UPDATE_SYSTEMSETTINGS_OEM_SETTINGS5 =
            "UPDATE systemsettings SET value = 'Welcome to Report2Web v5 from <a href=''http://www.samplevendor.example'' target=''_blank''>Sample Vendor</a>"
                    + ".<br><br>Please read the online help or contact your Report2Web Site Administrator if you require any assistance.' WHERE name = 'oem" + ".home.message'";

    /**
     * Carries one ? placeholder for catalogid, but no parameter list is passed with it here,
     * unlike the queries wrapped in convertAndAddToControlCommands. There is no existence check,
     * so each run inserts a new row.
     */
    private static final String insertShowActionItemOnToolbar =
            "insert into catalogsettings(name, value, catalogid) values ('r2w.show.action', " + "'true', ?)";

    /**
     * Same shape as insertShowActionItemOnToolbar, but for the r2w.show.home.action setting.
     */
    private static final String insertShowActionItemOnHome =
            "insert into catalogsettings(name, value, catalogid) values ('r2w.show.home" + ".action', 'true', ?)";

    /**
     * Counts indexes of this name on indextasks and creates the index only when the count is 0, so
     * a repeated run skips it. task_status is the key, and the INCLUDE columns are stored in the
     * index leaves, so a lookup by status that reads catalog_name and task_type does not need to
     * read the table.
     */
    private static final String createIndexOnIndexTask =
            "IF 0=(select count(*) from sys.indexes where name='INDEXTASKSTASKSTATUSIDX' " + "AND object_id = OBJECT_ID('indextasks') ) " + SystemConstants.LINE_SEPARATOR
                    + "CREATE NONCLUSTERED INDEX INDEXTASKSTASKSTATUSIDX " + SystemConstants.LINE_SEPARATOR + "ON indextasks(task_status) " + SystemConstants.LINE_SEPARATOR
                    + "INCLUDE (catalog_name, task_type) " + SystemConstants.LINE_SEPARATOR;

    /**
     * Adds all six columns only when none of them exists; if even one is already present, the
     * whole add is skipped. The default of 1 on a nullable column is not applied to rows already
     * in the table, so existing rows start with NULL in every new column.
     */
    private static final String alterTableVersion =
            "IF not Exists    (      SELECT *       FROM INFORMATION_SCHEMA.COLUMNS       WHERE TABLE_NAME = 'version'       AND(COLUMN_NAME = 'pubprofileid'       Or COLUMN_NAME = 'retention_qty'       Or COLUMN_NAME = 'generationlimit'       or COLUMN_NAME = 'retention_uom'       or COLUMN_NAME = 'primaryformat_id'       or COLUMN_NAME = 'expirationaction')     ) Begin alter table version add  pubprofileid int  null,  retention_qty int  null,  generationlimit int  null,  retention_uom char(3)  null,  primaryformat_id int default 1  null ,  expirationaction int  null end "
                    + SystemConstants.LINE_SEPARATOR;

    /**
     * Has no WHERE clause, so every version row gets these placeholders; without them the NOT NULL
     * alters below would fail on the NULLs left by the column add. The empty string is padded to
     * three spaces by char(3) and counts as non-null in SQL Server.
     */
    private static final String updateTableVersion =
            "Update version set pubprofileid = 1 , retention_qty = 1 , generationlimit = 1 , retention_uom = '' , primaryformat_id = 1 ," + "expirationaction = 1 "
                    + SystemConstants.LINE_SEPARATOR;

    /**
     * Each of these six statements tightens one new column to NOT NULL, so each must run after
     * updateTableVersion has removed every NULL.
     */
    private static final String altertableversionPubProfile =
            "alter table version alter column pubprofileid int not null" + SystemConstants.LINE_SEPARATOR;

    private static final String altertableversionretention_qty =
            "alter table version alter column retention_qty int not null" + SystemConstants.LINE_SEPARATOR;
    private static final String altertableversiongenerationlimit =
            "alter table version alter column generationlimit int not null" + SystemConstants.LINE_SEPARATOR;
    private static final String altertableversionretention_uom =
            "alter table version alter column retention_uom char(3) not null" + SystemConstants.LINE_SEPARATOR;
    private static final String altertableversionprimaryformat_id =
            "alter table version alter column primaryformat_id int not null" + SystemConstants.LINE_SEPARATOR;
    private static final String altertableversionexpirationaction =
            "alter table version alter column expirationaction int not null" + SystemConstants.LINE_SEPARATOR;

    /**
     * Uses an UPDATE ... FROM join, so each version row whose publicationid matches a publication
     * id takes that publication's six values. For example, a version with publicationid 7 gets
     * retention_qty 30 if publication 7 holds 30. Versions with no matching publication keep the
     * placeholders from updateTableVersion.
     */
    private static final String updateTableVersionData = "Update version set version.pubprofileid = publication.pubprofileid ,"
            + " version.retention_qty =  publication.retention_qty ,"
            + " version.generationlimit = publication.generationlimit "
            + ", version.retention_uom = publication.retention_uom "
            + ", version.primaryformat_id = publication.primaryformat_id "
            + ",version.expirationaction = publication.expirationaction " +
            "from version , publication "
            + "where version.publicationid = publication.id " + SystemConstants.LINE_SEPARATOR;

    /**
     * When object_id finds no user table of this name, creates indextasks with an identity primary
     * key. When the table exists, it re-declares each of the six other columns with the same type
     * and SQL_Latin1_General_CP1_CI_AS collation, so an older table ends up with the same column
     * definitions as a new one.
     */
    private static final String createTableIndexTasks =
            "if object_id('indextasks', 'U') is null" + SystemConstants.LINE_SEPARATOR + "create table indextasks ( " + "id int identity not null, "
                    + "catalog_name nvarchar(255) collate SQL_Latin1_General_CP1_CI_AS, " + "task_type nvarchar(1) collate SQL_Latin1_General_CP1_CI_AS, "
                    + "task_criteria nvarchar(255) collate SQL_Latin1_General_CP1_CI_AS, " + "task_status nvarchar(1) collate SQL_Latin1_General_CP1_CI_AS, "
                    + "comments nvarchar(255) collate SQL_Latin1_General_CP1_CI_AS, " + "create_date datetime2, " + "constraint PK_indextasks primary key (id) " + ");"
                    + SystemConstants.LINE_SEPARATOR + "else" + SystemConstants.LINE_SEPARATOR + "begin" + SystemConstants.LINE_SEPARATOR
                    + "alter table indextasks alter column catalog_name nvarchar(255) collate SQL_Latin1_General_CP1_CI_AS" + SystemConstants.LINE_SEPARATOR
                    + "alter table indextasks alter column task_type nvarchar(1) collate SQL_Latin1_General_CP1_CI_AS" + SystemConstants.LINE_SEPARATOR
                    + "alter table indextasks alter column task_criteria nvarchar(255) collate SQL_Latin1_General_CP1_CI_AS" + SystemConstants.LINE_SEPARATOR
                    + "alter table indextasks alter column task_status nvarchar(1) collate SQL_Latin1_General_CP1_CI_AS" + SystemConstants.LINE_SEPARATOR
                    + "alter table indextasks alter column comments nvarchar(255) collate SQL_Latin1_General_CP1_CI_AS" + SystemConstants.LINE_SEPARATOR
                    + "alter table indextasks alter column create_date datetime2" + SystemConstants.LINE_SEPARATOR + "end";

    /**
     * Appends the version-table statements in the order they must run. Moving the placeholder fill
     * after the NOT NULL alters would fail on existing NULLs, and running the publication copy
     * before the column add would reference columns that do not exist.
     */
    @Override
    public void addToCatalogCommands(List<Command> catalogCommands) {
        catalogCommands.add(new SQLCommand(alterTableVersion, false));

        catalogCommands.add(new SQLCommand(updateTableVersion, false));

        catalogCommands.add(new SQLCommand(altertableversionPubProfile, false));

        catalogCommands.add(new SQLCommand(altertableversionretention_qty, false));
        catalogCommands.add(new SQLCommand(altertableversiongenerationlimit, false));
        catalogCommands.add(new SQLCommand(altertableversionretention_uom, false));
        catalogCommands.add(new SQLCommand(altertableversionprimaryformat_id, false));
        catalogCommands.add(new SQLCommand(altertableversionexpirationaction, false));

        catalogCommands.add(new SQLCommand(updateTableVersionData, false));
    }

    /**
     * add other control commands for upgrade 
     * @param controlCommands
     */
    @Override
    public void addToControlCommands(List<Command> controlCommands) {

        controlCommands.add(new SQLCommand(UPDATE_SYSTEMSETTINGS_OEM_SETTINGS5, false));

        // Queued ahead of createIndexOnIndexTask because that statement indexes this table; if the
        // table were missing, OBJECT_ID would return NULL and the index creation would fail.
        controlCommands.add(new SQLCommand(createTableIndexTasks, false));

        controlCommands.add(new SQLCommand(createIndexOnIndexTask, false));

        // The two catalogsettings inserts are the only statements in this class built with true as
        // the second argument.
        controlCommands.add(new SQLCommand(insertShowActionItemOnToolbar, true));

        controlCommands.add(new SQLCommand(insertShowActionItemOnHome, true));
    }

    @Override
    public String getDialect() {
        // The same name also appears in the start and completion log messages of
        // getAdditionalControlCommands.
        return DatabaseDialect.SQLServer.getName();
    }

    @Override
    public String getToVersion() {
        return "V5.0.0";
    }

    /**
     * Collects the extra statements in a private list and appends them only after the try block,
     * so the caller's list is both changed and returned. The virtual table queries are converted
     * before the catalog database info queries are compiled, so if the second helper call throws
     * RWDBSQLException, the first batch is still appended. The exception is only logged, and the
     * completion message still prints. For example, 3 virtual table queries followed by a failure
     * leave controlCommands with those 3 extra commands.
     */
    @Override
    public List<Command> getAdditionalControlCommands(List<Command> controlCommands,
            R2WConnection controlConnection, Map<Integer, R2WConnection> catalogConnections) {
        List<SQLCommand> controlCommandList = new ArrayList<>();
        try {
            logger.info("Started compiling more SQLs for " + getDialect());
            List<SqlQuery> vtSQLs = Upgrade500Helper.compileSqlForVirtualTableConversion(controlConnection, logger);
            convertAndAddToControlCommands(vtSQLs, controlCommandList);
            List<SqlQuery> cdbISQLs = Upgrade500Helper.compileSqlForCatalogDbInfoConversion(controlConnection, logger);
            convertAndAddToControlCommands(cdbISQLs, controlCommandList);
        } catch (RWDBSQLException e) {
            logger.error("Error executing preSQL", e);
        }
        logger.info("Completed compiling SQLs for " + getDialect());
        controlCommands.addAll(controlCommandList);
        return controlCommands;
    }

    /**
     * Wraps each SqlQuery in an SQLCommand with its query text, false and its parameters, keeping
     * the helper's order; an empty list adds nothing.
     */
    private void convertAndAddToControlCommands(List<SqlQuery> sqls, List<SQLCommand> controlCommandList) {
        for (SqlQuery sql: sqls) {
            controlCommandList.add
                    (new SQLCommand(sql.getQuery(), false, sql.getParameters()));
        }
    }

}
