/*
 * Supplies the SQL Server statements for the V4.7.1 step, the counterpart of the Oracle task with
 * the same version: two default setting rows, then the indextasks table and its status index.
 * addToControlCommands appends the four statements in order to the caller's list, and
 * addToCatalogCommands adds none.
 */
package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.service.upgrade.RWUpgradeTask;
import com.rensafen.wachabe.common.SystemConstants;

import java.util.List;

public class Upgrade471SqlServerTask extends AbstractUpgradeTask implements RWUpgradeTask {

    private static final String
            insertADA =
            "insert into systemsettings(name, value) values ('r2w.system.enable.ada', 'false')";
    /**
     * Leaves catalogid as a ? parameter, so a catalog id has to be bound when it runs. It is the
     * only statement here passed with true as the second SQLCommand argument.
     */
    private static final String insertAppendCreateDateToDownloadFileName =
            "insert into catalogsettings(name, value, catalogid) values "
                    + "('"
                    + "r2w.append.create.date.to.download.file.name"
                    + "', 'false', ?)";                     
    /**
     * Declared ahead of the table statement, but execution order follows addToControlCommands,
     * which queues the table first. That order matters because this index is built on indextasks.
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
    
    /**
     * Either creates indextasks with an identity id, or, when the user table already exists,
     * alters the other columns to the same types and to the case-insensitive
     * SQL_Latin1_General_CP1_CI_AS collation.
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
    
    @Override
    public String getDialect() {
        return DatabaseDialect.SQLServer.getName();
    }

    @Override
    public void addToControlCommands(List<Command> controlCommands) {
        controlCommands.add(new SQLCommand(insertADA, false));
        controlCommands.add(new SQLCommand(insertAppendCreateDateToDownloadFileName, true));      
        controlCommands.add(new SQLCommand(createTableIndexTasks, false));
        controlCommands.add(new SQLCommand(createIndexOnIndexTask, false));
    }

    @Override
    public void addToCatalogCommands(List<Command> catalogCommands) {
    }

    @Override
    public String getToVersion() {
        // Returns the same version string as the Oracle task, so getDialect is the only thing that
        // tells the two apart.
        return "V4.7.1";
    }
}
