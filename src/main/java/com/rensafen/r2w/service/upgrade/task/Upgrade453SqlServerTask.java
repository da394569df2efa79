/*
 * Supplies the SQL Server statements for the V4.5.3 upgrade step as SQLCommand objects appended to
 * two lists passed in by the caller. addToCatalogCommands adds an update of the html format image
 * and a guarded drop followed by a re-create of the folder index. addToControlCommands creates the
 * globalcolumn, listview and columndef tables with their foreign keys, seeds thirteen globalcolumn
 * rows and adds two catalogsettings rows. Every statement is a static final string built at class
 * load, and the append order follows the dependencies between the tables.
 */
package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.r2w.domain.bo.column.defaults.ColumnConstants;
import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.service.upgrade.RWUpgradeTask;

import java.util.List;

public class Upgrade453SqlServerTask extends AbstractUpgradeTask implements RWUpgradeTask {

    @Override
    public String getToVersion() {
        return "V4.5.3";
    }

    @Override
    public String getDialect() {
        return DatabaseDialect.SQLServer.getName();
    }

    /**
     * Checks sysindexes first, so the drop is skipped rather than failing on a database that has
     * no such index.
     */
    private static final String dropIndexOnFolderIncludePath = "IF EXISTS (SELECT name FROM sysindexes WHERE name = 'FOLDERINCLUDEPATHIDX') DROP INDEX FOLDERINCLUDEPATHIDX ON FOLDER";
    /**
     * Indexes parentid and id and carries path in the index leaf through INCLUDE; it can only
     * succeed once the drop above has removed any index of the same name.
     */
    private static final String createIndexOnFolderIncludePath = "CREATE INDEX FOLDERINCLUDEPATHIDX ON folder(parentid, id) INCLUDE (path)";
    private static final String updateDocFormat9 = " update format set image_filename='htm.png' where messagekey='format.html'";

    /**
     * The IDENTITY(1,1) id generates keys from 1 in steps of 1, so the seed inserts below give no
     * id and supply only catalogid through their placeholder.
     */
    private static final String createGlobalColumnsTable =
            "CREATE TABLE globalcolumn (" +
                    "id   INT IDENTITY(1,1) NOT NULL,   " +
                    "catalogid   INT NOT NULL,   " +
                    "name  VARCHAR(255) NOT NULL,   " +
                    "displayname VARCHAR(255) NULL,   " +
                    "format       VARCHAR(255) NULL,   " +
                    "CONSTRAINT PK_globalcolumn" +
                    " PRIMARY KEY (id))";
    /**
     * WITH CHECK validates existing rows as the constraint is added; both globalcolumn and
     * cataloginfo must exist before this runs.
     */
    private static final String alterTableGlobalColsCatFK = " ALTER TABLE globalcolumn WITH CHECK ADD CONSTRAINT cataloginfoGlobalColsFK FOREIGN KEY(catalogid) REFERENCES cataloginfo (id)";
    private static final String createListViewTable =
            "CREATE TABLE listview(" +
                    " id INT IDENTITY(1,1) NOT NULL," +
                    " name VARCHAR(50) NOT NULL," +
                    " catalogid INT NOT NULL," +
                    " sort_order VARCHAR(4) NOT NULL," +
                    " CONSTRAINT PK_listview PRIMARY KEY CLUSTERED (id))";
    private static final String alterTableListViewCatFK = "ALTER TABLE listview  WITH CHECK ADD CONSTRAINT cataloginfoListViewFK FOREIGN KEY(catalogid) REFERENCES cataloginfo (id)";
    /**
     * Each row links one listview to one globalcolumn. The BIT columns hold 0 or 1 and, like
     * colwidth and position, are NOT NULL with no default, so every insert must supply them.
     */
    private static final String createCustomColumnTable =
        "CREATE TABLE columndef "+
                "             ("+
                "                           id               INT IDENTITY(1,1) NOT NULL,"+
                "                           listviewid   INT NOT NULL,"+
                "                           globalcolumnid INT NOT NULL,"+
                "                           colwidth     INT NOT NULL,"+
                "                           link          BIT NOT NULL,"+
                "                           issort          BIT NOT NULL,"+
                "                           isfilter        BIT NOT NULL,"+
                "                           isenabled       BIT NOT NULL,"+
                "                           position         INT NOT NULL,"+
                "                           CONSTRAINT PK_columndef PRIMARY KEY CLUSTERED (id)"+
                "              )";
    /**
     * Both columndef keys reference tables created by earlier statements, so they are appended
     * after listview and globalcolumn.
     */
    private static final String alterTableColumnDefListViewFK =  "ALTER TABLE columndef  WITH CHECK ADD  CONSTRAINT listviewColumnDefFK FOREIGN KEY(listviewid) REFERENCES listview (id)";
    private static final String alterTableColumnDefGlobalColFK =  "ALTER TABLE columndef  WITH CHECK ADD  CONSTRAINT gobalcolColumnDefFK FOREIGN KEY(globalcolumnid) REFERENCES globalcolumn (id)";

    /**
     * The seed rows differ only in their name key and format ('simplified' for size, 'smart' for
     * date, 'none' otherwise); the single ? is the catalogid, which the executor must bind.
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
     * Appends the format update, then the guarded drop, then the index create, so the create runs
     * only after any old index of that name was dropped.
     */
    @Override
    public void addToCatalogCommands(List<Command> catalogCommands) {
        catalogCommands.add(new SQLCommand(updateDocFormat9, true));
        catalogCommands.add(new SQLCommand(dropIndexOnFolderIncludePath, true));
        catalogCommands.add(new SQLCommand(createIndexOnFolderIncludePath,true ));
    }
    @Override
    public void addToControlCommands(List<Command> controlCommands) {
        // Each table is appended before the constraint that references it, and globalcolumn and
        // listview both come before columndef, whose two foreign keys need them.
        addCommand(controlCommands, createGlobalColumnsTable, false);
        addCommand(controlCommands, alterTableGlobalColsCatFK, false);
        addCommand(controlCommands, createListViewTable, false);
        addCommand(controlCommands, alterTableListViewCatFK, false);
        addCommand(controlCommands, createCustomColumnTable, false);
        addCommand(controlCommands, alterTableColumnDefGlobalColFK, false);
        addCommand(controlCommands, alterTableColumnDefListViewFK, false);

        // The seed inserts follow all the DDL, so globalcolumn and its catalogid key exist when
        // they run.
        addCommand(controlCommands, insertGlobalColumn1, false);
        addCommand(controlCommands, insertGlobalColumn2, false);
        addCommand(controlCommands, insertGlobalColumn3, false);
        addCommand(controlCommands, insertGlobalColumn4, false);
        addCommand(controlCommands, insertGlobalColumn5, false);
        addCommand(controlCommands, insertGlobalColumn6, false);
        addCommand(controlCommands, insertGlobalColumn7, false);
        addCommand(controlCommands, insertGlobalColumn8, false);
        addCommand(controlCommands, insertGlobalColumn9, false);
        addCommand(controlCommands, insertGlobalColumn10, false);
        addCommand(controlCommands, insertGlobalColumn11, false);
        addCommand(controlCommands, insertGlobalColumn12, false);
        addCommand(controlCommands, insertGlobalColumn13, false);
        // These two are the only control statements passed true as the SQLCommand flag; all others
        // pass false.
        addCommand(controlCommands, insertCatalogSettings1, true);
        addCommand(controlCommands, insertCatalogSettings2, true);
     }

    /**
     * Static final fields are set at class load, so they are ready even though they are declared
     * after the method that uses them; the locale value comes from ColumnConstants when the string
     * is built.
     */
    private static final String insertCatalogSettings1 = " insert into catalogsettings(name, value, catalogid) values('r2w.catalog.locale', '"+ ColumnConstants.DefaultLocale.EN_US.getName()+"',?)";
    private static final String insertCatalogSettings2 = " insert into catalogsettings(name, value, catalogid) values('r2w.catalog.time.format', '12',?)";
    /**
     * Wraps one statement in a SQLCommand with the given flag and appends it, keeping the caller's
     * order.
     */
    private void addCommand(List<Command> controlCommands, String command, boolean runAlways) {
        SQLCommand com = new SQLCommand(command, runAlways);
        controlCommands.add(com);
    }


}
