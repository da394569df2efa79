package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.r2w.service.upgrade.RWUpgradeTask;

import java.util.List;

public class Upgrade4342OracleTask extends AbstractUpgradeTask implements RWUpgradeTask {

    private static final String insertTableActivityTypes1 =
            " insert into activity_types (activity) " +
                    "VALUES ('Apply Content Access')";

    private static final String insertTableActivityTypes2 =
            " insert into activity_types (activity) " +
                    "VALUES ('Remove Content Access')";

    private static final String insertSystemSettings1 =
            " insert into systemsettings(name, value) " +
                    "values('r2w.enable.remember.user.id', 'true')";

    @Override
    public String getToVersion() {
        return "V4.3.4.2";
    }

    @Override
    public String getDialect() {
        return "oracle";
    }

    @Override
    public void addToCatalogCommands(List<AbstractUpgradeTask.Command> catalogCommands) {
        catalogCommands.add(new SQLCommand(insertTableActivityTypes1, true));
        catalogCommands.add(new SQLCommand(insertTableActivityTypes2, true));
    }

    @Override
    public void addToControlCommands(List<AbstractUpgradeTask.Command> controlCommands) {
        // This setting row goes only to the control database, with value 'true', rather than to
        // each catalog.
        controlCommands.add(new SQLCommand(insertSystemSettings1, false));
    }

}
