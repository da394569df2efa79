/*
 * Supplies the Oracle statements for the V4.5.4 upgrade step as SQLCommand objects appended to two
 * lists passed in by the caller. Catalog commands add two counter columns, trim duplicate
 * activity_types rows and create a document category index. Control commands trim a duplicate
 * systemsettings row, add a setting, build the virtual_table table with its sequence, id trigger
 * and foreign key, and add one catalogsettings row bound to a catalog id. A main method prints the
 * virtual table DDL.
 */
package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.service.upgrade.RWUpgradeTask;
import com.rensafen.r2w.service.upgrade.UpgradeTaskDDLUtil;

import java.util.List;

public class Upgrade454OracleTask extends AbstractUpgradeTask implements RWUpgradeTask {

    @Override
    public String getToVersion() {
        return "V4.5.4";
    }

    @Override
    public String getDialect() {
        return DatabaseDialect.Oracle.getName();
    }

    /**
     * DEFAULT 0 fills the new column in existing rows, which lets NOT NULL hold on a table that
     * already has data.
     */
    private static final String ALTER_TABLE_APRVRRULEMMBR_1 = "ALTER TABLE APRVRRULEMMBR ADD ALLMEMBERSOFGROUP INTEGER DEFAULT 0 NOT NULL";
    private static final String ALTER_TABLE_APRVRRULEMMBR_2 = "ALTER TABLE APRVRRULEMMBR ADD MINMEMBERSOFGROUP INTEGER DEFAULT 0 NOT NULL";
    /**
     * These blocks insert nothing: when more than one row has the activity, they delete the one
     * with the highest id. Only one row goes per run, so with 3 duplicates one is removed and 2
     * remain; with 0 or 1 nothing changes.
     */
    private static final String insertTableActivityTypes1 = " declare cnt integer :=0; begin select count(*) into cnt from activity_types where activity = 'Apply Content Access'; if cnt > 1 then delete from activity_types where id = (select max(id) from activity_types where activity = 'Apply Content Access'); end if; end;  ";
    private static final String insertTableActivityTypes2 = " declare cnt integer :=0; begin select count(*) into cnt from activity_types where activity = 'Remove Content Access'; if cnt > 1 then delete from activity_types where id = (select max(id) from activity_types where activity = 'Remove Content Access'); end if; end;  ";

    /**
     * Same pattern for the remember-user-id setting, matching on both the name and the value
     * 'true'.
     */
    private static final String insertSystemSettings1 = " declare cnt integer :=0; begin select count(*) into cnt from systemsettings where name = 'r2w.enable.remember.user.id' and value = 'true'; if cnt > 1 then delete from systemsettings where id = (select max(id) from systemsettings where name = 'r2w.enable.remember.user.id' and value = 'true'); end if; end;";
    private static final String insertSystemSettings2 = "insert into systemsettings(name,value) values('r2w.system.extension.points', null)";

    /**
     * id has no identity of its own and is filled by the trigger below. The unique constraint bars
     * two virtual tables with the same name in one catalog.
     */
    private static final String createVirtualTableTable =
        "CREATE TABLE virtual_table ( " +
            "id                     INT NOT NULL, " +
            "name                   VARCHAR(255) NOT NULL, " +
            "virtual_table_type_id  INT NOT NULL, " +
            "catalog_id             INT NOT NULL, " +
            "db_dialect             VARCHAR(255) NULL, " +
            "db_driver_class        VARCHAR(255) NULL, " +
            "db_url                 VARCHAR(255) NULL, " +
            "db_username            VARCHAR(255) NULL, " +
            "db_password            VARCHAR(255) NULL, " +
            "allow_empty_lookup     VARCHAR(5) NULL, " +
            "allow_mult_lookup      VARCHAR(5) NULL, " +
            "default_lookup_value   VARCHAR(255) NULL, " +
            "description            VARCHAR(1000) NULL, " +
            "vt_comment             VARCHAR(2000) NULL, " +
            "generic_def_1          VARCHAR(3000) NULL, " +
            "generic_def_2          VARCHAR(255) NULL, " +
            "generic_def_3          VARCHAR(255) NULL, " +
            "last_modified          TIMESTAMP NULL, " +
            "downloadable           VARCHAR(5) NULL, " +
            "CONSTRAINT pk_virtual_table " +
                "PRIMARY KEY (id) ENABLE, " +
            "CONSTRAINT ak_vt_cat_name " +
                "UNIQUE (catalog_id, name) ENABLE " +
        ")";
    private static final String createSequenceVirtualTable = "  create sequence virtualtable_seq start with 1 increment by 1 nomaxvalue ";
    /**
     * Overwrites :new.id with the next sequence value for every inserted row, so any id given in
     * an insert is replaced; it relies on virtualtable_seq, which is created just before it.
     */
    private static final String createTriggerVirtualTable = " create or replace trigger t_virtualtable before insert on virtual_table for each row begin select virtualtable_seq.nextval into :new.id from dual; end;";
    private static final String alterTableVirtualTableCatalogIdFK = "ALTER TABLE virtual_table " +
            "ADD CONSTRAINT fk_virtual_table_cataloginfo " +
            "FOREIGN KEY(catalog_id) REFERENCES cataloginfo (id)";

    /**
     * Unlike the other statements this is an instance field; its ? is the catalogid.
     */
    private final String insertShowPublicFolderCatalogSetting = "insert into catalogsettings (name, value, catalogid) values ('r2w.show.public.folder', 'true', ?)";

    /**
     * Built once at class load by passing the index name and its CREATE statement to
     * UpgradeTaskDDLUtil.Oracle.createIndexIfNotExists.
     */
    private static final String createDocumentCategoryIndex =
        UpgradeTaskDDLUtil.Oracle.createIndexIfNotExists("DOCUMENTCATEGORYCATIDX",
            "CREATE INDEX DOCUMENTCATEGORYCATIDX on DOCUMENTCATEGORY (CATEGORYID, DOCUMENTID)");


    @Override
    public void addToCatalogCommands(List<Command> catalogCommands) {
        catalogCommands.add(new SQLCommand(ALTER_TABLE_APRVRRULEMMBR_1, true));
        catalogCommands.add(new SQLCommand(ALTER_TABLE_APRVRRULEMMBR_2, true));
        catalogCommands.add(new SQLCommand(insertTableActivityTypes1, true));
        catalogCommands.add(new SQLCommand(insertTableActivityTypes2, true));
        catalogCommands.add(new SQLCommand(createDocumentCategoryIndex, true));
    }

    @Override
    public void addToControlCommands(List<Command> controlCommands) {
        addCommand(controlCommands, insertSystemSettings1);
        addCommand(controlCommands, insertSystemSettings2);

        // Table, then sequence, then trigger, then foreign key: the trigger needs both the table
        // and the sequence, and the key needs the table.
        addCommand(controlCommands, createVirtualTableTable);
        addCommand(controlCommands, createSequenceVirtualTable);
        addCommand(controlCommands, createTriggerVirtualTable);
        addCommand(controlCommands, alterTableVirtualTableCatalogIdFK);

        // Added directly with true, because the local addCommand always passes false.
        controlCommands.add(new SQLCommand(insertShowPublicFolderCatalogSetting, true));
    }

    private void addCommand(List<Command> controlCommands, String command) {
        SQLCommand com = new SQLCommand(command, false);
        controlCommands.add(com);
    }

    /**
     * Prints the four virtual table statements to standard output; neither task method calls it.
     */
    public static void main(String[] args) {
        System.out.println("createVirtualTableTable:"+createVirtualTableTable);
        System.out.println("createSequenceVirtualTable:"+createSequenceVirtualTable);
        System.out.println("createTriggerVirtualTable:"+createTriggerVirtualTable);
        System.out.println("alterTableVirtualTableCatalogIdFK:"+alterTableVirtualTableCatalogIdFK);
    }
}
