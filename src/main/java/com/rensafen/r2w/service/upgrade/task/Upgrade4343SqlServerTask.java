package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.r2w.service.upgrade.RWUpgradeTask;

import java.util.List;

public class Upgrade4343SqlServerTask extends AbstractUpgradeTask implements RWUpgradeTask {
	// catalog database
	private static final String alterTableAuth = "IF NOT EXISTS (SELECT column_name FROM INFORMATION_SCHEMA.columns WHERE table_name = 'auth' AND column_name = 'propagative') alter table auth add propagative int default 1 not null";
	/**
	 * IF NOT EXISTS makes the insert happen only when no row has this activity yet.
	 */
	private static final String insertTableActivityTypes1 = "IF NOT EXISTS (SELECT 1 FROM activity_types WHERE activity = 'Apply Content Access') insert into activity_types (activity) VALUES ('Apply Content Access')";
	private static final String insertTableActivityTypes2 = "IF NOT EXISTS (SELECT 1 FROM activity_types WHERE activity = 'Remove Content Access') insert into activity_types (activity) VALUES ('Remove Content Access')";	
	/**
	 * This update has no guard, so each run shifts every rownumber up by one again.
	 */
	private static final String updateAnnotation = "UPDATE    annotation SET rownumber = rownumber + 1";	
	/**
	 * Unlike the auth alter, this statement has no existence check, so it can add datebased only
	 * once per database.
	 */
	private static final String alterTablePubProfile = "alter table pubprofile add datebased int default 0 not null " ;

	// control database

	private static final String insertSystemSettings1 = "IF NOT EXISTS (SELECT 1 FROM systemsettings WHERE name = 'r2w.enable.remember.user.id') insert into systemsettings(name, value) values('r2w.enable.remember.user.id', 'true')";
	/**
	 * Only the remember-user-id insert above is guarded; this insert and the next two run
	 * unconditionally.
	 */
	private static final String insertSystemSettings2 = " insert into systemsettings(name, value) values('r2w.enable.direct.catalog.sign.on', 'false')";
	private static final String insertSystemSettings3 = " insert into systemsettings(name, value) values('r2w.system.integrated.auth.expire.tokens', 'false')";
	private static final String insertSystemSettings4 = " insert into systemsettings(name, value) values('r2w.system.integrated.auth.token.duration.minutes', '15')";
	/**
	 * The ? supplies the catalogid value, which must be bound when the command runs.
	 */
	private static final String insertCatalogSettings1 = " insert into catalogsettings(name, value, catalogid) values('r2w.enable.implied.wildcards', 'false',?)";
	

	@Override
	public String getToVersion() {
		return "V4.3.4.3";
	}
	
	@Override
	public String getDialect() {
		return "sqlserver";
	}

	@Override
	public void addToCatalogCommands(List<Command> catalogCommands) {
		catalogCommands.add(new SQLCommand(alterTableAuth, true));
		catalogCommands.add(new SQLCommand(insertTableActivityTypes1, true));
		catalogCommands.add(new SQLCommand(insertTableActivityTypes2, true));
		catalogCommands.add(new SQLCommand(updateAnnotation, true));
		catalogCommands.add(new SQLCommand(alterTablePubProfile, true));
	}

	@Override
	public void addToControlCommands(List<Command> controlCommands) {
		controlCommands.add(new SQLCommand(insertSystemSettings1, false));
		controlCommands.add(new SQLCommand(insertSystemSettings2, false));
		controlCommands.add(new SQLCommand(insertSystemSettings3, false));
		controlCommands.add(new SQLCommand(insertSystemSettings4, false));
		// This is the one control command built with true; the four system settings above pass
		// false.
		controlCommands.add(new SQLCommand(insertCatalogSettings1, true));
	}		
}
