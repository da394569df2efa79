package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.domain.bo.RoleBO;
import com.rensafen.r2w.service.upgrade.RWUpgradeManager;
import com.rensafen.r2w.service.upgrade.RWUpgradeTask;
import com.rensafen.r2w.service.upgrade.RWUpgradeUtil;

import java.util.List;
import java.util.Map;

public class Upgrade4341SqlServerTask extends AbstractUpgradeTask implements RWUpgradeTask {

    /**
     * Each role update replaces permissionflags with a fixed literal for the role whose name key
     * matches exactly; other roles keep their flags.
     */
    private static final String updateSuperAdmin = " " +
            "update role " +
            "set permissionflags='993958511509503'"
            + " where name='common.text.Super.Administrator'";

    private static final String updateCatalogAdmin = " " +
            "update role " +
            "set permissionflags='993958511493087'"
            + " where name='common.text.Catalog.Administrator'";

    private static final String updateCatalogManager = " " +
            "update role " +
            "set permissionflags='987836840919007'"
            + " where name='common.text.Catalog.Manager'";

    /**
     * SQL Server's ALTER COLUMN ... NOT NULL fails while null rows remain, so each column is
     * backfilled first.
     */
    private static final String updateTableVersion1 =
            "update version " +
                    "set sequencenumber = 0 " +
                    "where sequencenumber is null";

    /**
     * ALTER COLUMN must restate the data type, here int, alongside the new nullability.
     */
    private static final String alterTableVersion1 =
            "alter table version " +
                    "alter column sequencenumber int not null";

    /**
     * "add default ... for" creates a default constraint with a server-generated name. It only
     * affects rows inserted later.
     */
    private static final String alterTableVersion1_1 =
            "alter table version " +
                    "add default 0 for sequencenumber";

    private static final String updateTableVersion2 =
            "update version " +
                    "set perioddefinitionid = 0 " +
                    "where perioddefinitionid is null";

    private static final String alterTableVersion2 =
            "alter table version " +
                    "alter column perioddefinitionid int not null";

    private static final String alterTableVersion2_1 =
            "alter table version " +
                    "add default 0 for perioddefinitionid";

    private static final String updateTableVersion3 =
            "update version " +
                    "set islatestforperiod = 1 " +
                    "where islatestforperiod is null";

    private static final String alterTableVersion3 =
            "alter table version " +
                    "alter column islatestforperiod int not null";

    private static final String alterTableVersion3_1 =
            "alter table version " +
                    "add default 0 for islatestforperiod";

    private static final String updateTableStaging1 =
            "update staging " +
                    "set sequencenumber = 0 " +
                    "where sequencenumber is null";

    private static final String alterTableStaging1 =
            "alter table staging " +
                    "alter column sequencenumber int not null";

    private static final String alterTableStaging1_1 =
            "alter table staging " +
                    "add default 0 for sequencenumber";

    private static final String insertTableActivityTypes1 =
            " insert into activity_types (activity) " +
                    "VALUES ('Sign-in Failure')";

    private static final String updateTableActivityTypes1 =
            "UPDATE activity_types " +
                    "SET activity = 'Sign-in' " +
                    "WHERE (activity = 'Login')";

    private static final String updateTableActivityTypes2 =
            "UPDATE activity_types " +
                    "SET activity = 'Sign-off' " +
                    "WHERE (activity = 'Logoff')";

    /**
     * The identity column gives each inserted row its own id, so no sequence or trigger is needed
     * and the seed inserts supply only message. The collation is stated explicitly,
     * case-insensitive and accent-sensitive, instead of taking the database default.
     */
    private static final String createTableLoginFailureType =
            " create table loginfailuretype(" +
                    " id int identity not null, " +
                    " message nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null " +
                    ")";

    /**
     * The nine seed inserts depend on the table created just above and must come after it.
     */
    private static final String insertTableLoginFailureType1 =
            " insert into loginfailuretype (message) " +
                    "VALUES ('logon.user.password.expired')";

    private static final String insertTableLoginFailureType2 =
            " insert into loginfailuretype (message) " +
                    "VALUES ('login.concurrentUser.license')";

    private static final String insertTableLoginFailureType3 =
            " insert into loginfailuretype (message) " +
                    "VALUES ('login.expired.license')";

    private static final String insertTableLoginFailureType4 =
            " insert into loginfailuretype (message) " +
                    "VALUES ('login.hostname.license')";

    private static final String insertTableLoginFailureType5 =
            " insert into loginfailuretype (message) " +
                    "VALUES ('logon.invalid.credentials')";

    private static final String insertTableLoginFailureType6 =
            " insert into loginfailuretype (message) " +
                    "VALUES ('login.invalid.license')";

    private static final String insertTableLoginFailureType7 =
            " insert into loginfailuretype (message) " +
                    "VALUES ('logon.user.disabled')";

    private static final String insertTableLoginFailureType8 =
            " insert into loginfailuretype (message) " +
                    "VALUES ('login.no.access.to.catalog')";

    private static final String insertTableLoginFailureType9 =
            " insert into loginfailuretype (message) " +
                    "VALUES ('login.system.integrity.failed')";

    /**
     * The datetime columns are nullable, so existing members need no value.
     */
    private static final String alterTableMember1 =
                    " alter table member " +
                    "add currentlogintime datetime null ";

    private static final String alterTableMember2 =
            " alter table member " +
                    "add lastlogintime datetime null ";

    /**
     * Adding a NOT NULL column with a default makes SQL Server fill existing rows with 0, so the
     * constraint holds for current members.
     */
    private static final String alterTableMember3 =
            " alter table member " +
                    "add failedlogins int default 0 not null ";

    /**
     * ALTER COLUMN restates the type, the collation and not null. It fails if any stored info is
     * null or longer than 255 characters.
     */
    private static final String alterTableActivityLog =
            " alter table activity_log " +
                    "alter column info nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null";

    @Override
    public String getToVersion() {
        return "V4.3.4.1";
    }

    /**
     * The dialect string ties this task to SQL Server for the same target version as the Oracle
     * task.
     */
    @Override
    public String getDialect() {
        return "sqlserver";
    }

    /**
     * Every statement is wrapped with the flag true. The order keeps each backfill ahead of its
     * not-null change and the table ahead of its inserts.
     */
    @Override
    public void addToCatalogCommands(List<AbstractUpgradeTask.Command> catalogCommands) {
        catalogCommands.add(new SQLCommand(updateSuperAdmin, true));
        catalogCommands.add(new SQLCommand(updateCatalogAdmin, true));
        catalogCommands.add(new SQLCommand(updateCatalogManager, true));
        catalogCommands.add(new SQLCommand(updateTableVersion1, true));
        catalogCommands.add(new SQLCommand(alterTableVersion1, true));
        catalogCommands.add(new SQLCommand(alterTableVersion1_1, true));
        catalogCommands.add(new SQLCommand(updateTableVersion2, true));
        catalogCommands.add(new SQLCommand(alterTableVersion2, true));
        catalogCommands.add(new SQLCommand(alterTableVersion2_1, true));
        catalogCommands.add(new SQLCommand(updateTableVersion3, true));
        catalogCommands.add(new SQLCommand(alterTableVersion3, true));
        catalogCommands.add(new SQLCommand(alterTableVersion3_1, true));
        catalogCommands.add(new SQLCommand(updateTableStaging1, true));
        catalogCommands.add(new SQLCommand(alterTableStaging1, true));
        catalogCommands.add(new SQLCommand(alterTableStaging1_1, true));
        catalogCommands.add(new SQLCommand(insertTableActivityTypes1, true));
        catalogCommands.add(new SQLCommand(updateTableActivityTypes1, true));
        catalogCommands.add(new SQLCommand(updateTableActivityTypes2, true));
        catalogCommands.add(new SQLCommand(createTableLoginFailureType, true));
        catalogCommands.add(new SQLCommand(insertTableLoginFailureType1, true));
        catalogCommands.add(new SQLCommand(insertTableLoginFailureType2, true));
        catalogCommands.add(new SQLCommand(insertTableLoginFailureType3, true));
        catalogCommands.add(new SQLCommand(insertTableLoginFailureType4, true));
        catalogCommands.add(new SQLCommand(insertTableLoginFailureType5, true));
        catalogCommands.add(new SQLCommand(insertTableLoginFailureType6, true));
        catalogCommands.add(new SQLCommand(insertTableLoginFailureType7, true));
        catalogCommands.add(new SQLCommand(insertTableLoginFailureType8, true));
        catalogCommands.add(new SQLCommand(insertTableLoginFailureType9, true));
        catalogCommands.add(new SQLCommand(alterTableMember1, true));
        catalogCommands.add(new SQLCommand(alterTableMember2, true));
        catalogCommands.add(new SQLCommand(alterTableMember3, true));
        catalogCommands.add(new SQLCommand(alterTableActivityLog, true));
    }

    /**
     * No control database statements are needed for this version.
     */
    @Override
    public void addToControlCommands(List<Command> controlCommands) {
    }

    /**
     * Receives the control connection and the catalog connection map and hands both to the shared
     * manager. The manager's boolean result alone decides the return value.
     */
    @Override
    public boolean executePostSQL(R2WConnection controlConnection,
                                  Map<Integer, R2WConnection> catalogConnections) {

        RWUpgradeUtil.printInfoMessage("Adding CREATE_ANNOTATIONS, DELETE_ANNOTATIONS to roles with MANAGE_ANNOTATIONS");

        // pre holds MANAGE_NOTES, and post holds CREATE_NOTES and DELETE_NOTES, matching the flags
        // named in the log message.
        long[] pre = new long[] {RoleBO.AuthorizationControl.MANAGE_NOTES};
        long[] post = new long[] {
                RoleBO.AuthorizationControl.CREATE_NOTES,
                RoleBO.AuthorizationControl.DELETE_NOTES
        };

        // The literal true and both arrays pass through unchanged; this task holds no state
        // between calls.
        boolean success = RWUpgradeManager.updateRoleAuthorizations(controlConnection, catalogConnections,
                pre, true, post);

        if (success) {
            RWUpgradeUtil.printInfoMessage("Successfully added CREATE_ANNOTATIONS and DELETE_ANNOTATIONS");
        }
        else {
            // A failure is logged as an error and reported by returning false; success logs info
            // and returns true.
            RWUpgradeUtil.printErrorMessage("Failed to add CREATE_ANNOTATIONS and DELETE_ANNOTATIONS");
            return false;
        }

        return true;
    }

}
