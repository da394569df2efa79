/*
 * Supplies the SQL Server statements for the upgrade to V4.3.4.2. Two activity type rows are
 * queued for the catalog database and one system setting for the control database. Each statement
 * is wrapped in an SQLCommand and appended to the list the caller passes in.
 */
package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.r2w.service.upgrade.RWUpgradeTask;

import java.util.List;

public class Upgrade4342SqlServerTask extends AbstractUpgradeTask implements RWUpgradeTask {
	
	// catalog database
	private static final String insertTableActivityTypes1 = " insert into activity_types (activity) VALUES ('Apply Content Access')";
	private static final String insertTableActivityTypes2 = " insert into activity_types (activity) VALUES ('Remove Content Access')";
	
	// control database
	// add system setting for "remember user ID"
	private static final String insertSystemSettings1 = " insert into systemsettings(name, value) values('r2w.enable.remember.user.id', 'true')";

	@Override
	public String getToVersion() {
		return "V4.3.4.2";
	}
	
	@Override
	public String getDialect() {
		return "sqlserver";
	}

	@Override
	public void addToCatalogCommands(List<Command> catalogCommands) {
		catalogCommands.add(new SQLCommand(insertTableActivityTypes1, true));
		catalogCommands.add(new SQLCommand(insertTableActivityTypes2, true));
	}

	@Override
	public void addToControlCommands(List<Command> controlCommands) {
		controlCommands.add(new SQLCommand(insertSystemSettings1, false));
	}
}
