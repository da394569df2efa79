/*
 * Upgrades an Oracle database to V4.3.4.1. addToCatalogCommands queues SQL statements for the
 * catalog databases, addToControlCommands adds none for the control database, and executePostSQL
 * then updates role authorizations through the shared upgrade manager. The catalog statements
 * overwrite the permission flags of three named roles, backfill nulls and tighten columns in
 * version and staging, rename and add activity types, create and seed a login failure lookup table
 * with its sequence and trigger, add login-tracking columns to member, and reset
 * activity_log.info. The statements depend on each other, so they must run in the order they are
 * added.
 */
package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.domain.bo.RoleBO;
import com.rensafen.r2w.service.upgrade.RWUpgradeManager;
import com.rensafen.r2w.service.upgrade.RWUpgradeTask;
import com.rensafen.r2w.service.upgrade.RWUpgradeUtil;

import java.util.List;
import java.util.Map;

public class Upgrade4341OracleTask extends AbstractUpgradeTask implements RWUpgradeTask {

    /**
     * Each of the three role updates replaces permissionflags outright with a fixed literal,
     * matched by the role's name key. Any flags a site set on these roles are lost, and roles with
     * other names are untouched.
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
     * Nulls are backfilled first because Oracle refuses MODIFY ... NOT NULL while any row still
     * holds a null. Each column follows the same triple: update nulls, add not null, then set a
     * default.
     */
    private static final String updateTableVersion1 =
            "update version " +
                    "set sequencenumber = 0 " +
                    "where sequencenumber is null";

    private static final String alterTableVersion1 =
            "alter table version " +
                    "modify sequencenumber not null";

    /**
     * A column default only applies to rows inserted later; existing rows already got a value from
     * the update that runs before it.
     */
    private static final String alterTableVersion1_1 =
            "alter table version " +
                    "modify sequencenumber default 0";

    private static final String updateTableVersion2 =
            "update version " +
                    "set perioddefinitionid = 0 " +
                    "where perioddefinitionid is null";

    private static final String alterTableVersion2 =
            "alter table version " +
                    "modify perioddefinitionid not null";

    private static final String alterTableVersion2_1 =
            "alter table version " +
                    "modify perioddefinitionid default 0";

    private static final String updateTableVersion3 =
            "update version " +
                    "set islatestforperiod = 1 " +
                    "where islatestforperiod is null";

    private static final String alterTableVersion3 =
            "alter table version " +
                    "modify islatestforperiod not null";

    private static final String alterTableVersion3_1 =
            "alter table version " +
                    "modify islatestforperiod default 0";

    private static final String updateTableStaging1 =
            "update staging " +
                    "set sequencenumber = 0 " +
                    "where sequencenumber is null";

    private static final String alterTableStaging1 =
            "alter table staging " +
                    "modify sequencenumber not null";

    private static final String alterTableStaging1_1 =
            "alter table staging " +
                    "modify sequencenumber default 0";

    private static final String insertTableActivityTypes1 =
            " insert into activity_types (activity) " +
                    "VALUES ('Sign-in Failure')";

    /**
     * The renames only touch rows whose activity exactly equals the old label, so on a catalog
     * without those rows they change nothing.
     */
    private static final String updateTableActivityTypes1 =
            "UPDATE activity_types " +
                    "SET activity = 'Sign-in' " +
                    "WHERE (activity = 'Login')";

    private static final String updateTableActivityTypes2 =
            "UPDATE activity_types " +
                    "SET activity = 'Sign-off' " +
                    "WHERE (activity = 'Logoff')";

    /**
     * Oracle has no identity column here, so id is filled by the trigger below from the sequence.
     * That is why the seed inserts supply only message even though id is not null.
     */
    private static final String createTableLoginFailureType =
            " create table loginfailuretype(" +
                    " id integer not null, " +
                    " message varchar(255) not null, " +
                    " constraint pk_loginfailuretype primary key(id)" +
                    ")";

    /**
     * Starting at 1 with step 1 means the first seeded message receives id 1 and each later insert
     * a higher id. nomaxvalue leaves the sequence without an upper limit.
     */
    private static final String createSequenceLoginFailureType =
            " create sequence loginfailuretype_seq " +
                    "start with 1 " +
                    "increment by 1 " +
                    "nomaxvalue ";

    /**
     * The before-insert trigger sets :new.id from nextval for every row, so an id given in an
     * insert is replaced. The trailing "end;" is part of the PL/SQL block, unlike the plain
     * statements, which carry no semicolon.
     */
    private static final String createTriggerLoginFailureType =
            " create or replace trigger t_loginfailuretype " +
                    "before insert on loginfailuretype " +
                    "for each row " +
                    "begin " +
                    "select loginfailuretype_seq.nextval " +
                    "into :new.id " +
                    "from dual; " +
                    "end;";

    /**
     * The nine seed inserts must follow the table, the sequence and the trigger; without the
     * trigger the omitted id would violate its not null constraint.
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
     * The two timestamp columns are nullable, so existing member rows need no value.
     */
    private static final String alterTableMember1 =
                    " alter table member " +
                    "add currentlogintime timestamp null ";

    private static final String alterTableMember2 =
            " alter table member " +
                    "add lastlogintime timestamp null ";

    /**
     * Oracle fills existing rows with the default when a NOT NULL column with a default is added,
     * so failedlogins is 0 for every current member and the constraint holds at once.
     */
    private static final String alterTableMember3 =
            " alter table member " +
                    "add failedlogins integer default 0 not null ";

    /**
     * Oracle refuses this change if info would shrink below data already stored in it.
     */
    private static final String alterTableActivityLog =
            "alter table activity_log " +
                    "modify info varchar(255)";

    @Override
    public String getToVersion() {
        return "V4.3.4.1";
    }

    /**
     * The dialect string ties this task to Oracle; the same target version has a SQL Server task
     * in this package.
     */
    @Override
    public String getDialect() {
        return "oracle";
    }

    /**
     * Every catalog statement is wrapped in a SQLCommand with the flag true. The list order
     * carries the dependencies: each backfill comes before its not-null change, and the table,
     * sequence and trigger come before the seed inserts.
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
        catalogCommands.add(new SQLCommand(createSequenceLoginFailureType, true));
        catalogCommands.add(new SQLCommand(createTriggerLoginFailureType, true));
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
     * This version adds no statements to the control database, so the list is left unchanged.
     */
    @Override
    public void addToControlCommands(List<Command> controlCommands) {
    }

    /**
     * Runs after the SQL commands and receives the control connection plus a map of catalog
     * connections keyed by integer. The boolean result of the manager call alone decides what this
     * method returns.
     */
    @Override
    public boolean executePostSQL(R2WConnection controlConnection,
                                  Map<Integer, R2WConnection> catalogConnections) {

        RWUpgradeUtil.printInfoMessage("Adding CREATE_ANNOTATIONS, DELETE_ANNOTATIONS to roles with MANAGE_ANNOTATIONS");

        // pre holds the single MANAGE_NOTES flag, and post holds the two flags named in the log
        // message, CREATE_NOTES and DELETE_NOTES.
        long[] pre = new long[] {RoleBO.AuthorizationControl.MANAGE_NOTES};
        long[] post = new long[] {
                RoleBO.AuthorizationControl.CREATE_NOTES,
                RoleBO.AuthorizationControl.DELETE_NOTES
        };

        // Both connections, both flag arrays and the literal true go to the shared manager
        // unchanged, so this task keeps no state of its own.
        boolean success = RWUpgradeManager.updateRoleAuthorizations(controlConnection, catalogConnections,
                pre, true, post);

        if (success) {
            RWUpgradeUtil.printInfoMessage("Successfully added CREATE_ANNOTATIONS and DELETE_ANNOTATIONS");
        }
        else {
            // On failure an error is logged and false is returned, so the caller sees that this
            // post step failed; success logs an info message and falls through to true.
            RWUpgradeUtil.printErrorMessage("Failed to add CREATE_ANNOTATIONS and DELETE_ANNOTATIONS");
            return false;
        }

        return true;
    }

}
