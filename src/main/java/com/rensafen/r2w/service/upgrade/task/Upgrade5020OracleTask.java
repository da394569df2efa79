package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.service.upgrade.RWUpgradeTask;
import com.rensafen.wachabe.common.SystemConstants;

import java.util.List;

public class Upgrade5020OracleTask extends AbstractUpgradeTask implements RWUpgradeTask {

    /**
     * Counts how many of the six columns already exist on VERSION, comparing upper-cased names so
     * case does not matter, and adds all six only when the count is 0; a single existing column
     * skips the whole add. DDL cannot appear directly inside a PL/SQL block, hence execute
     * immediate.
     */
    private static final String alterTableVersion="declare y number;  BEGIN  SELECT count(*) into y  FROM USER_TAB_COLS WHERE upper(TABLE_NAME) =upper('VERSION')       AND (upper(COLUMN_NAME) = upper('pubprofileid')        OR upper(COLUMN_NAME) = upper('retention_qty')           OR upper(COLUMN_NAME) = upper('generationlimit')         OR upper(COLUMN_NAME) = upper('expirationaction')       OR upper(COLUMN_NAME) = upper('primaryformat_id')       OR upper(COLUMN_NAME) = upper('retention_uom')       );                 if  y=0 then  execute immediate  'alter table VERSION add (                pubprofileid int  null,                 retention_qty int  null,                 generationlimit int  null,                 retention_uom char(3)  null,                 primaryformat_id int default 1  null ,                 expirationaction int  null ) ';  end if;  end; "
            + SystemConstants.LINE_SEPARATOR;
    /**
     * Has no WHERE clause, so every row gets these placeholders and the NOT NULL changes below
     * find no NULL. retention_uom needs a non-empty string here because Oracle treats '' as NULL,
     * which would make the retention_uom change fail.
     */
    private static final String updateTableVersion =
            "Update version set pubprofileid = 1 , retention_qty = 1 , generationlimit = 1 , retention_uom = 'YYY' , primaryformat_id = 1 ," +
                    "expirationaction = 1 " + SystemConstants.LINE_SEPARATOR;

    /**
     * Reads the column's NULLABLE flag and changes the column to NOT NULL only when the flag is
     * 'Y'. SELECT INTO needs exactly one row, so the block relies on the column existing, which
     * alterTableVersion ensures when none of the six were present. The five blocks below follow
     * the same pattern for the other columns.
     */
    private static final String altertableversionPubProfile =
        "declare x varchar(1) ; " +
        "begin " +
        "select NULLABLE into x from  USER_TAB_COLS  " +
        "WHERE upper(TABLE_NAME) = 'VERSION' " +
        "AND upper(COLUMN_NAME) = upper('pubprofileid'); " +
        "if x='Y' then " +
        "execute immediate 'alter table version modify pubprofileid int not null' ;  " +
        "end if ; " +
        "end;" + SystemConstants.LINE_SEPARATOR;

    private static final String altertableversionretention_qty =
   "declare x varchar(1) ; " +
   "begin " +
        "select NULLABLE into x from  USER_TAB_COLS  " +
        "WHERE upper(TABLE_NAME) = 'VERSION' " +
        "AND upper(COLUMN_NAME) = upper('retention_qty'); " +
        "if x='Y' then " +
        "execute immediate 'alter table version modify retention_qty int not null' ; " +
        "end if ; " +
        "end;" + SystemConstants.LINE_SEPARATOR;

    private static final String altertableversiongenerationlimit =
    "declare x varchar(1) ; " +
       "begin " +
        "select NULLABLE into x from  USER_TAB_COLS  " +
        "WHERE upper(TABLE_NAME) = 'VERSION' " +
        "AND upper(COLUMN_NAME) = upper('generationlimit'); " +
        "if x='Y' then " +
        "execute immediate 'alter table version modify generationlimit int not null' ; " +
        "end if ; " +
    "end;" + SystemConstants.LINE_SEPARATOR;
    private static final String altertableversionretention_uom =
    "declare x varchar(1) ; " +
        "begin " +
            "select NULLABLE into x from  USER_TAB_COLS  " +
            "WHERE upper(TABLE_NAME) = 'VERSION' " +
            "AND upper(COLUMN_NAME) = upper('retention_uom'); " +
            "if x='Y' then " +
            "execute immediate 'alter table version modify retention_uom char(3) not null' ; " +
            "end if ; " +
        "end;" + SystemConstants.LINE_SEPARATOR;

    private static final String altertableversionprimaryformat_id =
   "declare x varchar(1) ; " +
       "begin " +
            "select NULLABLE into x from  USER_TAB_COLS  " +
            "WHERE upper(TABLE_NAME) = 'VERSION' " +
            "AND upper(COLUMN_NAME) = upper('primaryformat_id'); " +
            "if x='Y' then " +
            "execute immediate 'alter table version modify primaryformat_id int not null' ; " +
        "end if ; " +
        "end;" + SystemConstants.LINE_SEPARATOR;

    private static final String altertableversionexpirationaction =
    "declare x varchar(1) ; " +
        "begin " +
            "select NULLABLE into x from  USER_TAB_COLS  " +
            "WHERE upper(TABLE_NAME) = 'VERSION' " +
            "AND upper(COLUMN_NAME) = upper('expirationaction'); " +
            "if x='Y' then " +
            "execute immediate 'alter table version modify expirationaction int not null' ;  " +
            "end if ; " +
        "end;" + SystemConstants.LINE_SEPARATOR;
    /**
     * Uses correlated subqueries instead of a joined UPDATE. A version with no matching
     * publication keeps the values filled above, so the NOT NULL constraints set above hold.
     */
    private static final String updateTableVersionData=
            "Update version set version.pubprofileid =(Select publication.pubprofileid from publication where  version.publicationid = publication.id), " +
            "version.retention_qty = (Select publication.retention_qty from publication where  version.publicationid = publication.id) , " +
            "version.generationlimit = (Select publication.generationlimit from publication where  version.publicationid = publication.id) , " +
            "version.retention_uom = (Select publication.retention_uom from publication where  version.publicationid = publication.id), " +
            "version.primaryformat_id = (Select publication.primaryformat_id from publication where  version.publicationid = publication.id) ," +
            "version.expirationaction = (Select publication.expirationaction from publication where  version.publicationid = publication.id) " +
            "where exists (Select 1 from publication where  version.publicationid = publication.id) " +SystemConstants.LINE_SEPARATOR;

    /**
     * Queues the statements in dependency order: add columns, fill placeholders, tighten to NOT
     * NULL, then copy from publication. Each correlated subquery in the final update must return
     * at most one publication row per version, or Oracle raises a single-row subquery error.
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

    @Override
    public void addToControlCommands(List<Command> controlCommands) {
        // No DB changes.
    }

    @Override
    public String getDialect() {
        return DatabaseDialect.Oracle.getName();
    }

    @Override
    public String getToVersion() {
        return "V5.0.2.0";
    }


}
