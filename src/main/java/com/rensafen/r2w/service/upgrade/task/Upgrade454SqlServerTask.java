/*
 * Builds the SQL Server statements for the V4.5.4 upgrade and returns them as SQLCommand objects
 * in two lists. The catalog list alters the approver-rule, activity-type, document-category and
 * document-keyword tables. The control list tidies and adds system settings and creates the
 * virtual_table table with its foreign key. All statement text is fixed in constants, so the two
 * add methods only choose which constants go to which list and in what order. The caller receives
 * the list order as the run order, which matters wherever one statement depends on an earlier one.
 */
package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.service.upgrade.RWUpgradeTask;
import com.rensafen.r2w.service.upgrade.UpgradeTaskDDLUtil;

import java.util.List;

public class Upgrade454SqlServerTask extends AbstractUpgradeTask implements RWUpgradeTask
{
    /**
     * Both new columns are NOT NULL with DEFAULT 0. SQL Server fills existing aprvrrulemmbr rows
     * with the default when such a column is added, so the ALTER succeeds on a table that already
     * has rows and every old row reads 0.
     */
    private static final String ALTER_TABLE_APRVRRULEMMBR_1        = "ALTER TABLE aprvrrulemmbr ADD allmembersofgroup INT DEFAULT 0 NOT NULL";
    private static final String ALTER_TABLE_APRVRRULEMMBR_2        = "ALTER TABLE aprvrrulemmbr ADD minmembersofgroup INT DEFAULT 0 NOT NULL";
	/**
	 * Removes at most one duplicate per run: when more than one row carries the activity, only the
	 * row with the highest id is deleted. With ids 5, 9 and 12 for 'Apply Content Access', id 12
	 * goes and 5 and 9 remain; with one row the IF is false and nothing changes.
	 */
	private static final String insertTableActivityTypes1       	= " IF(select count(*) from activity_types where activity = 'Apply Content Access')> 1 delete from activity_types where id = (select max(id) from activity_types where activity = 'Apply Content Access')";
	/**
	 * Same single-duplicate removal as above, for 'Remove Content Access'.
	 */
	private static final String insertTableActivityTypes2       	= " IF(select count(*) from activity_types where activity = 'Remove Content Access')> 1 delete from activity_types where id = (select max(id) from activity_types where activity = 'Remove Content Access')";
	/**
	 * One batch run in order: drop documentKeywordCompoundIdx if sysindexes lists it, drop the
	 * primary key, re-add it as NONCLUSTERED on id, then create documentKeywordCompoundIdx as the
	 * clustered index on (documentid, id). A table holds only one clustered index, so the primary
	 * key is rebuilt nonclustered before the new clustered index is created. The old index is
	 * dropped first so the final CREATE does not meet an existing name.
	 */
	private static final String ALTER_TABLE_DOCUMENTKEYWORD = "IF EXISTS (SELECT Name FROM sysindexes WHERE Name = 'documentKeywordCompoundIdx')  DROP INDEX documentKeywordCompoundIdx ON documentkeyword;  ALTER TABLE documentkeyword DROP CONSTRAINT pk_documentkeyword;  ALTER TABLE documentkeyword   ADD CONSTRAINT pk_documentkeyword   PRIMARY KEY NONCLUSTERED   (   id ASC   ) ;  CREATE CLUSTERED INDEX documentKeywordCompoundIdx  ON documentkeyword (documentid ASC, id ASC); ";
	/**
	 * Same highest-id removal as the activity-type statements, applied to duplicate
	 * 'r2w.enable.remember.user.id' rows whose value is 'true'; rows with other values are not
	 * counted.
	 */
	private static final String insertSystemSettings1         	= " IF(select count(*) from systemsettings where name = 'r2w.enable.remember.user.id' and value = 'true')>1 delete from systemsettings where id = (select max(id) from systemsettings where name = 'r2w.enable.remember.user.id' and value = 'true')";
    private static final String insertSystemSettings2         	= "insert into systemsettings(name,value) values('r2w.system.extension.points', '')";

    /**
     * The table, the index name and the full CREATE statement go to the shared helper. INCLUDE
     * (documentid) stores documentid in the index leaf, so a lookup by categoryid that reads only
     * documentid can be served from this index alone.
     */
    private static final String createDocumentCategoryIndex = UpgradeTaskDDLUtil.SQLServer.createIndexIfNotExists("documentcategory", "documentcategorycatidx",
            "CREATE NONCLUSTERED INDEX [documentcategorycatidx] ON documentcategory ( categoryid ASC ) INCLUDE (documentid) WITH (PAD_INDEX = OFF, STATISTICS_NORECOMPUTE = OFF, SORT_IN_TEMPDB = OFF, DROP_EXISTING = OFF, ONLINE = OFF, ALLOW_ROW_LOCKS = ON, ALLOW_PAGE_LOCKS = ON) ON [PRIMARY]");

    /**
     * IDENTITY(1,1) numbers rows from 1 upward in steps of 1, and ak_vt_cat_name lets a name
     * appear only once within the same catalog_id.
     */
    private final static String createVirtualTableTable = "CREATE TABLE virtual_table "+
                        "( "+
                        "id                     INT IDENTITY(1,1) NOT NULL, " +
                        "name                   VARCHAR(255) NOT NULL, " +
                        "virtual_table_type_id  INT NOT NULL, "+
                        "catalog_id             INT NOT NULL, "+
                        "db_dialect             VARCHAR(255) NULL, "+
                        "db_driver_class        VARCHAR(255) NULL, " +
                        "db_url                 VARCHAR(255) NULL, "+
                        "db_username            VARCHAR(255) NULL, " +
                        "db_password            VARCHAR(255) NULL, "+
                        "allow_empty_lookup     VARCHAR(5) NULL, "+
                        "allow_mult_lookup      VARCHAR(5) NULL, "+
                        "default_lookup_value   VARCHAR(255) NULL, "+
                        "description            VARCHAR(1000) NULL, "+
                        "vt_comment             VARCHAR(2000) NULL, "+
                        "generic_def_1          VARCHAR(3000) NULL, " +
                        "generic_def_2          VARCHAR(255) NULL, " +
                        "generic_def_3          VARCHAR(255) NULL, " +
                        "last_modified          DATETIME NULL, "+
                        "downloadable           VARCHAR(5) NULL, "+
                        "CONSTRAINT pk_virtual_table PRIMARY KEY (id), "+
                        "CONSTRAINT ak_vt_cat_name UNIQUE (catalog_id, name) "+
                        ")";

    /**
     * Must run after createVirtualTableTable, since it alters that table; WITH CHECK validates
     * existing rows against cataloginfo, and the new table has none at that point.
     */
    private final static String alterTableVirtualTableCatalogIdFK ="ALTER TABLE virtual_table WITH CHECK ADD CONSTRAINT fk_virtual_table_cataloginfo FOREIGN KEY(catalog_id) REFERENCES cataloginfo (id)";

    /**
     * The single ? is the value for the catalogid column.
     */
    private final String insertShowPublicFolderCatalogSetting = "insert into catalogsettings (name, value, catalogid) values ('r2w.show.public.folder', 'true', ?)";

    @Override
    public String getToVersion()
    {
        return "V4.5.4";
    }

    @Override
    public String getDialect()
    {
        return DatabaseDialect.SQLServer.getName();
    }
    
    @Override
    public void addToCatalogCommands(List<Command> catalogCommands)
    {
        // Each catalog statement is wrapped with true as the SQLCommand flag, while the control
        // statements added through addCommand use false.
        catalogCommands.add(new SQLCommand(ALTER_TABLE_APRVRRULEMMBR_1, true));
        catalogCommands.add(new SQLCommand(ALTER_TABLE_APRVRRULEMMBR_2, true));
	    catalogCommands.add(new SQLCommand(insertTableActivityTypes1, true));
        catalogCommands.add(new SQLCommand(insertTableActivityTypes2, true));

        catalogCommands.add(new SQLCommand(createDocumentCategoryIndex, true));
        catalogCommands.add(new SQLCommand(ALTER_TABLE_DOCUMENTKEYWORD,true));
    }

    @Override
    public void addToControlCommands(List<Command> controlCommands)
    {
		// The remember-user-id cleanup is queued before the extension-points insert, and the table
		// creation before its foreign key, so each statement sees the schema the earlier one left.
		addCommand(controlCommands, insertSystemSettings1);
        addCommand(controlCommands, insertSystemSettings2);

        addCommand(controlCommands, createVirtualTableTable);
    	addCommand(controlCommands, alterTableVirtualTableCatalogIdFK);

        // Added directly rather than through addCommand, so this command carries true as its flag,
        // unlike the other control commands.
        controlCommands.add(new SQLCommand(insertShowPublicFolderCatalogSetting, true));
    }

	/**
	 * Wraps a control statement in an SQLCommand whose flag is false and appends it to the given
	 * list.
	 */
	private void addCommand(List<Command> controlCommands, String command){
    	SQLCommand com1 = new SQLCommand(command, false);
    	controlCommands.add(com1);
	}
    
    public static void main(String[] args){
    	// Prints the assembled virtual_table DDL and its foreign-key statement so the concatenated
    	// text can be checked by eye.
    	System.out.println("createVirtualTableTable:"+createVirtualTableTable);
    	System.out.println("alterTableVirtualTableCatalogIdFK:"+alterTableVirtualTableCatalogIdFK);
    }

  
}
