/*
 * Supplies the Oracle statements for the V4.5.3 upgrade in two lists. The catalog list gets a
 * guarded folder index, an update to the HTML format's image file name and a trigger drop. The
 * control list builds three tables, GLOBALCOLUMN, LISTVIEW and COLUMNDEF, each with a sequence and
 * a before-insert trigger that fills ID. It then adds their foreign keys, thirteen default global
 * column rows and two catalog settings. Statements are appended in call order, so each table is
 * queued before the constraints and rows that refer to it.
 */
package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.r2w.domain.bo.column.defaults.ColumnConstants;
import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.service.upgrade.RWUpgradeTask;

import java.util.List;

public class Upgrade453OracleTask extends AbstractUpgradeTask implements RWUpgradeTask {
	
	@Override
    public String getToVersion() {
        return "V4.5.3";
    }

    @Override
    public String getDialect() {
        return DatabaseDialect.Oracle.getName();
    }

    //Catalog DBs
    private static final String createIndexOnFolderIncludePath= createIndex("FOLDERINCLUDEPATHIDX", "FOLDER", "PARENTID, ID, PATH");
    //Sets the icon of the HTML format to htm.png
    private static final String updateDocFormat9 = " update format set image_filename='htm.png' where messagekey='format.html'";   
    /**
     * A plain DROP TRIGGER statement with no existence check wrapped around it, unlike the index
     * block above.
     */
    private static final String dropInvalidTrigger = " drop trigger T_ACTIVITY_TYPES"; 
    @Override
    public void addToCatalogCommands(List<Command> catalogCommands) {
		// All three catalog commands pass true as the second SQLCommand argument.
		catalogCommands.add(new SQLCommand(createIndexOnFolderIncludePath,true));
		catalogCommands.add(new SQLCommand(updateDocFormat9,true));
		catalogCommands.add(new SQLCommand(dropInvalidTrigger,true));
    }
    
    /**
     * ID has no default of its own; the t_globalcolumn trigger fills it from globalcolumn_seq,
     * which is why the inserts below leave the column out.
     */
    private static final String createGlobalSettingsTable = "CREATE TABLE GLOBALCOLUMN              (" +
            "                           ID           NUMBER NOT NULL ," +
            "                           CATALOGID   NUMBER NOT NULL ," +
            "                           NAME  VARCHAR2(255) NOT NULL ," +
            "                           DISPLAYNAME VARCHAR2(255) ," +
            "                           FORMAT       VARCHAR2(255) ," +
            "                           CONSTRAINT GLOBALCOLUMN_PK PRIMARY KEY ( ID ) ENABLE" +
            "              )";

    private static final String createSequenceGlobalColumn = "  create sequence globalcolumn_seq start with 1 increment by 1 nomaxvalue ";

    /**
     * Assigns the next sequence value to :new.id on every insert, so any ID given by the caller is
     * replaced. It refers to globalcolumn_seq, which is queued just before it.
     */
    private static final String createTriggerGlobalColumn= " create or replace trigger t_globalcolumn before insert on globalcolumn for each row begin select globalcolumn_seq.nextval into :new.id from dual; end;";

    /**
     * Ties each global column to a CATALOGINFO row, so the catalog id bound into the later inserts
     * has to exist there.
     */
    private static final String alterTableGlobalColsCatFK = "ALTER TABLE GLOBALCOLUMN ADD CONSTRAINT CATALOGINFOGLOBALCOLSFK FOREIGN KEY (CATALOGID)  REFERENCES CATALOGINFO (ID)";
    //TableListViews
    private static final String createListViewTable = "CREATE TABLE LISTVIEW              (" +
            "                           ID         NUMBER NOT NULL ," +
            "                           NAME  VARCHAR2(50) NOT NULL ," +
            "                           CATALOGID NUMBER NOT NULL ," +
            "                           SORT_ORDER VARCHAR2(4) NOT NULL ," +
            "                           CONSTRAINT LISTVIEW_PK PRIMARY KEY ( ID ) ENABLE" +
            "              )";

    private static final String createSequenceListView = "  create sequence listview_seq start with 1 increment by 1 nomaxvalue ";

    private static final String createTriggerListView= " create or replace trigger t_listview before insert on listview for each row begin select listview_seq.nextval into :new.id from dual; end;";

    private static final String alterTableListViewCatFK = "ALTER TABLE LISTVIEW ADD CONSTRAINT CATALOGINFOLISTVIEWFK FOREIGN KEY ( CATALOGID ) REFERENCES CATALOGINFO ( ID )";
    //Column Definition
    private static final String createColumnDefTable = "CREATE TABLE COLUMNDEF              (" +
    		"                           ID               NUMBER NOT NULL ," +
    		"                           LISTVIEWID       NUMBER NOT NULL ," +
    		"                           GLOBALCOLUMNID   NUMBER NOT NULL ," +
    		"                           COLWIDTH         NUMBER NOT NULL," +
    		"                           LINK             SMALLINT NOT NULL," +
    		"                           ISSORT           SMALLINT NOT NULL," +
    		"                           ISFILTER         SMALLINT NOT NULL," +
    		"                           ISENABLED        SMALLINT NOT NULL," +
    		"                           POSITION         NUMBER NOT NULL," +
    		"                          CONSTRAINT COLUMNDEF_PK PRIMARY KEY ( ID ) ENABLE" +
    		"              )";

    private static final String createSequenceColumnDef= "  create sequence columndef_seq start with 1 increment by 1 nomaxvalue ";

    private static final String createTriggerColumnDef= " create or replace trigger t_columndef before insert on columndef for each row begin select columndef_seq.nextval into :new.id from dual; end;";

    /**
     * Both COLUMNDEF keys refer to other new tables, so they can only be applied after LISTVIEW
     * and GLOBALCOLUMN are created.
     */
    private static final String alterTableColumnDefListViewFK= "ALTER TABLE COLUMNDEF ADD CONSTRAINT LISTVIEWCOLUMNDEFFK FOREIGN KEY ( LISTVIEWID ) REFERENCES LISTVIEW ( ID )";

    private static final String alterTableColumnDefGlobalColFK= "ALTER TABLE COLUMNDEF ADD CONSTRAINT GLOBALCOLCOLUMNDEFFK FOREIGN KEY ( GLOBALCOLUMNID ) REFERENCES GLOBALCOLUMN ( ID )";

    /**
     * Each insert has one ? placeholder for catalogid, bound when the statement runs. Names are
     * message keys, displayname is null, and format is 'none' except for Size ('simplified') and
     * Date ('smart').
     */
    private static final String insertGlobalColumn1 = " insert into globalcolumn (catalogid, name, displayname, format) values (?, 'common.text.Author', null, 'none')";
    private static final String insertGlobalColumn2 = " insert into globalcolumn (catalogid, name, displayname, format) values (?, 'common.text.Description', null, 'none')";
    private static final String insertGlobalColumn3 = " insert into globalcolumn (catalogid, name, displayname, format) values (?, 'common.text.File.Name', null, 'none')";
    private static final String insertGlobalColumn4 = " insert into globalcolumn (catalogid, name, displayname, format) values (?, 'common.text.Folder', null, 'none')";
    private static final String insertGlobalColumn5 = " insert into globalcolumn (catalogid, name, displayname, format) values (?, 'common.text.Pending.Participant', null, 'none')";
    private static final String insertGlobalColumn6 = " insert into globalcolumn (catalogid, name, displayname, format) values (?, 'common.text.Size', null, 'simplified')";
    private static final String insertGlobalColumn7 = " insert into globalcolumn (catalogid, name, displayname, format) values (?, 'common.text.Subject', null, 'none')";
    private static final String insertGlobalColumn8 = " insert into globalcolumn (catalogid, name, displayname, format) values (?, 'common.text.File.Type', null, 'none')";
    private static final String insertGlobalColumn9 = " insert into globalcolumn (catalogid, name, displayname, format) values (?, 'common.text.Note', null, 'none')";
    private static final String insertGlobalColumn10 = " insert into globalcolumn (catalogid, name, displayname, format) values (?, 'common.text.Selection', null, 'none')";
    private static final String insertGlobalColumn11 = " insert into globalcolumn (catalogid, name, displayname, format) values (?, 'common.text.Approval.Status', null, 'none')";
    private static final String insertGlobalColumn12 = " insert into globalcolumn (catalogid, name, displayname, format) values (?, 'common.text.Title', null, 'none')";
    private static final String insertGlobalColumn13 = " insert into globalcolumn (catalogid, name, displayname, format) values (?, 'common.text.Date', null, 'smart')";    

    /**
     * The locale value is joined into the SQL text from ColumnConstants.DefaultLocale.EN_US when
     * the class loads; only catalogid is left as a placeholder.
     */
    private static final String insertCatalogSettings1 = " insert into catalogsettings(name, value, catalogid) values('r2w.catalog.locale', '"+ColumnConstants.DefaultLocale.EN_US.getName()+"',?)";
    /**
     * Stores the time format as the string '12' for the catalog bound to the placeholder.
     */
    private static final String insertCatalogSettings2 = " insert into catalogsettings(name, value, catalogid) values('r2w.catalog.time.format', '12',?)";
    
    /**
     * Within each table block the order is table, sequence, trigger, then foreign key, so every
     * constraint's referenced table and every trigger's sequence is queued earlier.
     */
    @Override
    public void addToControlCommands(List<Command> controlCommands) {
    	// Create table
    	addCommand(controlCommands,createGlobalSettingsTable,false);
    	addCommand(controlCommands,createSequenceGlobalColumn,false);
    	addCommand(controlCommands,createTriggerGlobalColumn,false);
    	addCommand(controlCommands,alterTableGlobalColsCatFK,false);
    	addCommand(controlCommands,createListViewTable,false);
    	addCommand(controlCommands,createSequenceListView,false);
    	addCommand(controlCommands,createTriggerListView,false);
    	addCommand(controlCommands,alterTableListViewCatFK,false); 
    	addCommand(controlCommands,createColumnDefTable,false);
    	addCommand(controlCommands,createSequenceColumnDef,false);
    	addCommand(controlCommands,createTriggerColumnDef,false);
    	// The global column key is queued before the list view key, the reverse of their
    	// declaration order. Both referenced tables are created earlier, so either order works.
    	addCommand(controlCommands,alterTableColumnDefGlobalColFK,false);
    	addCommand(controlCommands,alterTableColumnDefListViewFK,false);
    	//Insert data
    	addCommand(controlCommands,insertGlobalColumn1,false);
    	addCommand(controlCommands,insertGlobalColumn2,false);
    	addCommand(controlCommands,insertGlobalColumn3,false);
    	addCommand(controlCommands,insertGlobalColumn4,false);
    	addCommand(controlCommands,insertGlobalColumn5,false);
    	addCommand(controlCommands,insertGlobalColumn6,false);
    	addCommand(controlCommands,insertGlobalColumn7,false);
    	addCommand(controlCommands,insertGlobalColumn8,false);
    	addCommand(controlCommands,insertGlobalColumn9,false);
    	addCommand(controlCommands,insertGlobalColumn10,false);
    	addCommand(controlCommands,insertGlobalColumn11,false);
    	addCommand(controlCommands,insertGlobalColumn12,false);
    	addCommand(controlCommands,insertGlobalColumn13,false);
    	// Only the two catalog settings inserts pass true; every earlier control command passes
    	// false.
    	addCommand(controlCommands,insertCatalogSettings1,true);
        addCommand(controlCommands,insertCatalogSettings2,true);
    }

    /**
     * Wraps the statement in a SQLCommand with the given flag and appends it, so list order
     * matches call order.
     */
    private void addCommand(List<Command> controlCommands,String command,boolean runAlways) {
    	SQLCommand com1 = new SQLCommand(command,runAlways);
    	controlCommands.add(com1);
    }
    
    /**
     * Builds an anonymous PL/SQL block. SELECT 1 INTO raises no_data_found when user_indexes has
     * no row for the name, and only that handler runs EXECUTE IMMEDIATE CREATE INDEX, so the block
     * does nothing when the index is present. The name is uppercased because Oracle stores
     * unquoted identifiers in uppercase. Table and column text are inserted as given.
     */
    private static String createIndex(String indexName, String tableName, String columnName) {
        return "DECLARE v_dummy NUMBER; BEGIN SELECT 1 INTO v_dummy FROM user_indexes WHERE index_name = '" + indexName.toUpperCase() + "'; " +
        "EXCEPTION WHEN no_data_found THEN EXECUTE IMMEDIATE 'CREATE INDEX " + indexName.toUpperCase() + " ON " + tableName + "(" + columnName + ") '; " +
        "END; ";
    }
}
