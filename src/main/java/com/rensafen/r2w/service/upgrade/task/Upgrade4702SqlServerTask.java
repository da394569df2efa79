/*
 * Upgrades a SQL Server database to V4.7.0.2. addToCatalogCommands queues SQL that creates the
 * ldapsource table, adds unique constraints on its domain and name columns, and inserts three rows
 * into format; addToControlCommands queues nothing. executePreSQL runs a control step and then a
 * catalog step, each only when its connection argument is non-null, and stops at the first
 * failure. Both of those steps return true without using their connections. executePostSQL passes
 * both connections to Upgrade4702Helper and returns that helper's outcome.
 */
package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.service.upgrade.RWUpgradeTask;
import com.rensafen.r2w.service.upgrade.RWUpgradeUtil;

import java.util.List;
import java.util.Map;

public class Upgrade4702SqlServerTask extends AbstractUpgradeTask implements
                RWUpgradeTask {
    @Override
    public String getToVersion() {
        return "V4.7.0.2";
    }

    @Override
    public String getDialect() {
        // Reports SQL Server by the name DatabaseDialect gives it. The statements below use SQL
        // Server-only syntax such as IDENTITY(1,1), NONCLUSTERED and COLLATE.
        return DatabaseDialect.SQLServer.getName();
    }

    // Creates the table holding the LDAP source configuration.
    private static final String LDAPSOURCE_TABLE_1 = " CREATE TABLE ldapsource ( "
                                                       + "id int IDENTITY(1,1) NOT NULL, "
                                                       + " priority int NOT NULL, "
                                                       + " enabled int NOT NULL, "
                                                       + " name nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NOT NULL, "
                                                       + " domain nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NOT NULL, "
                                                       + " url nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NOT NULL, "
                                                       + " basedn nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NOT NULL, "
                                                       + " binddn nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NOT NULL, "
                                                       + " bindpassword nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NOT NULL, "
                                                       + " userobjectclass nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NOT NULL, "
                                                       + " groupobjectclass nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NOT NULL, "
                                                       + " usersignonattr nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NOT NULL, "
                                                       + " userfullnameattr nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NOT NULL, "
                                                       + " useremailattr nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NOT NULL, "
                                                       + " groupnameattr nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NOT NULL, "
                                                       + " groupmemberattr nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NOT NULL, "
                                                       + " kerberosenabled int NOT NULL, "
                                                       + " kerberoskdc nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NULL, "
                                                       + " kerberosrealm nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NULL, "
                                                       + " CONSTRAINT pk_ldapsource_id PRIMARY KEY NONCLUSTERED( id ASC ) ) ";

    // Unique constraints on the domain and name columns
    private static final String LDAPSOURCE_TABLE_2 = " ALTER TABLE ldapsource ADD CONSTRAINT uqc_ldapsource_domain UNIQUE NONCLUSTERED (domain) ";
    /**
     * Each constraint is its own statement, so it can only run after the table exists. These names
     * equal UQC_LDAPSOURCE_DOMAIN and UQC_LDAPSOURCE_NAME in Upgrade4703Helper, so keep them in
     * step when renaming.
     */
    private static final String LDAPSOURCE_TABLE_3 = " ALTER TABLE ldapsource ADD CONSTRAINT uqc_ldapsource_name UNIQUE NONCLUSTERED (name) ";

    /**
     * The three format rows get display_priority 31, 32 and 33 in the order mp3, mp4, mov. Each
     * messagekey is format. followed by the extension.
     */
    private static final String INSERT_MP3_FORMAT = "INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) "
                                                      + "VALUES ('audio/mpeg', 'mp3', 'mp3.png', '', 31, 'format.mp3')";
    private static final String INSERT_MP4_FORMAT = "INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) "
                                                      + "VALUES ('video/mp4', 'mp4', 'mp4.png', '', 32, 'format.mp4')";
    private static final String INSERT_MOV_FORMAT = "INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) "
                                                      + "VALUES ('video/quicktime', 'mov', 'mov.png', '', 33, 'format.mov')";

    @Override
    public void addToCatalogCommands(final List<Command> catalogCommands) {
        // The CREATE TABLE is queued first because the two ALTER TABLE commands after it name
        // ldapsource. Every command in this method passes true for the flag labelled
        // ignoreExceptions.
        catalogCommands
                .add(new SQLCommand(LDAPSOURCE_TABLE_1, true /*
                                                              * ignoreExceptions
                                                              */));
        catalogCommands.add(new SQLCommand(LDAPSOURCE_TABLE_2,
                                           true /* ignoreExceptions */));
        catalogCommands.add(new SQLCommand(LDAPSOURCE_TABLE_3,
                                           true /* ignoreExceptions */));

        // The format inserts are queued after the ldapsource statements but do not reference that
        // table.
        catalogCommands.add(new SQLCommand(INSERT_MP3_FORMAT,
                                           true /* ignoreExceptions */));
        catalogCommands.add(new SQLCommand(INSERT_MP4_FORMAT,
                                           true /* ignoreExceptions */));
        catalogCommands.add(new SQLCommand(INSERT_MOV_FORMAT,
                                           true /* ignoreExceptions */));
    }

    @Override
    public void addToControlCommands(final List<Command> controlCommands) {
        // This task has no control commands to execute
    }

    /**
     * Perform any platform-dependent operations on the control or catalog
     * connections in order for subsequent operations to succeed. This method
     * may be used to execute actual JDBC statements using the corresponding
     * connections.
     * 
     * @param controlConnection
     * @param catalogConnections
     */
    @Override
    public boolean executePreSQL(final R2WConnection controlConnection,
            final Map<Integer, R2WConnection> catalogConnections) {
        // A null argument skips that side entirely. Control is handled first, and a failure there
        // returns false before any catalog connection is touched.
        if (controlConnection != null) {
            RWUpgradeUtil.printInfoMessage("Executing pre-sql on control");

            if (!preSQLControlChanges(controlConnection)) {
                RWUpgradeUtil
                        .printErrorMessage("Pre-sql control changes failed.");
                return false;
            }
        }

        // Reached only if the control side was skipped or succeeded. All catalog connections are
        // handed over as one map, not one at a time.
        if (catalogConnections != null) {
            RWUpgradeUtil.printInfoMessage("Executing pre-sql on catalogs");

            if (!preSQLCatalogChanges(catalogConnections)) {
                RWUpgradeUtil
                        .printErrorMessage("Pre-sql catalog changes failed.");
                return false;
            }
        }
        // Reached when every branch that ran reported success; this includes the case where both
        // arguments are null.
        return true;
    }

    private boolean preSQLControlChanges(final R2WConnection controlConnection) {
        // Returns true without using the connection, so the control branch of executePreSQL does
        // not fail.
        final boolean success = true;

        return success;
    }

    private boolean preSQLCatalogChanges(
            final Map<Integer, R2WConnection> catalogConnections) {
        // Likewise returns true without using any catalog connection.
        return true;
    }

    /**
     * Perform any cleanup operations using the control or catalog connections
     * 
     * @param controlConnection
     * @param catalogConnections
     */
    @Override
    public boolean executePostSQL(final R2WConnection controlConnection,
            final Map<Integer, R2WConnection> catalogConnections) {
        // Unlike executePreSQL, this method makes no null checks; both arguments go to the helper
        // exactly as received.
        RWUpgradeUtil.printInfoMessage("Execute post-sql.");

        // The post-sql work is delegated to the shared 4.7.0.2 helper.
        final Upgrade4702Helper taskHelper = new Upgrade4702Helper();
        // A new helper is created on each call. If it returns false, this method returns false;
        // otherwise it returns true.
        if (!taskHelper.executePostSQL(controlConnection, catalogConnections)) {
            return false;
        }

        return true;
    }
}
