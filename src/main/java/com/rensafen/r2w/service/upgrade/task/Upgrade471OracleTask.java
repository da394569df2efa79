/*
 * Supplies the Oracle statements for the V4.7.1 step: two default setting rows and the indextasks
 * table with its status index. addToControlCommands appends all four statements in order to the
 * caller's list, and addToCatalogCommands adds none. The table and index statements are PL/SQL
 * blocks that check the data dictionary first, so they do nothing when their object already
 * exists.
 */
package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.service.upgrade.RWUpgradeTask;
import com.rensafen.wachabe.common.SystemConstants;

import java.util.List;

public class Upgrade471OracleTask extends AbstractUpgradeTask implements RWUpgradeTask {

    private static final String
            insertADA =
            "insert into systemsettings(name, value) values ('r2w.system.enable.ada', 'false')";
    /**
     * The trailing ? is a bind parameter for catalogid while the name and the 'false' value are
     * literals, so a catalog id has to be bound when the statement runs.
     */
    private static final String insertAppendCreateDateToDownloadFileName =
            "insert into catalogsettings(name, value, catalogid) values "
                    + "('"
                    + "r2w.append.create.date.to.download.file.name"
                    + "', 'false', ?)";

    /**
     * DDL cannot appear directly in a PL/SQL block, so each create goes through execute immediate.
     * lower(table_name) matches Oracle's upper-case storage of unquoted names. The sequence and
     * before-insert trigger fill id from indextasks_seq.nextval on every insert, and all three
     * objects are created only when the table is missing.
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
     * Compares index_name and table_name in upper case, which is how Oracle stores the unquoted
     * names used in the create. The key uses three ordered columns rather than INCLUDE columns.
     */
    private static final String createIndex_on_IndexTask =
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
    
    @Override
    public String getDialect() {
        return DatabaseDialect.Oracle.getName();
    }

    @Override
    public void addToControlCommands(List<Command> controlCommands) {
        controlCommands.add(new SQLCommand(insertADA, false));
        controlCommands.add(new SQLCommand(insertAppendCreateDateToDownloadFileName, true));
        // Table creation is queued before the index block because that block builds the index on
        // INDEXTASKS.
        controlCommands.add(new SQLCommand(createTableIndexTasks, false));
        controlCommands.add(new SQLCommand(createIndex_on_IndexTask, false));
    }

    @Override
    public void addToCatalogCommands(List<Command> catalogCommands) {
    }

    @Override
    public String getToVersion() {
        return "V4.7.1";
    }
}
