package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.service.upgrade.RWUpgradeTask;
import com.rensafen.r2w.service.upgrade.UpgradeTaskDDLUtil;

import java.util.List;

public class Upgrade4703SqlServerTask extends AbstractUpgradeTask implements
                RWUpgradeTask {
    @Override
    public String getToVersion() {
        return "V4.7.0.3";
    }

    @Override
    public String getDialect() {
        return DatabaseDialect.SQLServer.getName();
    }

    /**
     * Built like the Oracle task, but through the SQL Server utility and with NONCLUSTERED. The
     * constraint name given to the utility must stay equal to the one in the statement.
     */
    private static final String LDAPSOURCE_TABLE_1 = UpgradeTaskDDLUtil.SQLServer
            .createConstraintIfNotExists(Upgrade4703Helper.UQC_LDAPSOURCE_PRIORITY,
                                         "ALTER TABLE ldapsource ADD CONSTRAINT uqc_ldapsource_priority UNIQUE NONCLUSTERED (priority)");

    @Override
    public void addToControlCommands(final List<Command> controlCommands) {
        // This task has no control commands to execute
    }

    @Override
    public void addToCatalogCommands(final List<Command> catalogCommands) {
        // Passes true for the flag labelled ignoreExceptions, like the other catalog commands.
        catalogCommands.add(new SQLCommand(LDAPSOURCE_TABLE_1,
                true /* ignoreExceptions */));
    }
}
