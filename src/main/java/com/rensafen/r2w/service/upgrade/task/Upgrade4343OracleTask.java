/*
 * Supplies the Oracle statements for the upgrade to V4.3.4.3. The catalog commands add the
 * propagative column to auth, seed two activity types, raise every annotation rownumber by one and
 * add the datebased column to pubprofile. The control commands seed four system settings and one
 * catalog setting. Each statement is wrapped in an SQLCommand and appended to the caller's list in
 * the order it should run.
 */
package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.r2w.service.upgrade.RWUpgradeTask;

import java.util.List;

public class Upgrade4343OracleTask extends AbstractUpgradeTask implements RWUpgradeTask {
	
	// catalog database commands	
	private static final String alterTableAuth = " declare cnt integer := 0; begin select count(*) into cnt from user_tab_columns where table_name = 'AUTH' and column_name = 'PROPAGATIVE'; if cnt < 1 then execute immediate 'alter table auth add propagative integer default 1 not null' ; end if; end; " ;
	/**
	 * Selecting from dual under not exists inserts the row only when no row has that activity yet,
	 * so the insert can be repeated without adding a second copy.
	 */
	private static final String insertTableActivityTypes1 = " insert into activity_types (activity) select 'Apply Content Access' from dual where not exists (select 1 from activity_types where activity = 'Apply Content Access')";
	private static final String insertTableActivityTypes2 = " insert into activity_types (activity) select 'Remove Content Access' from dual where not exists (select 1 from activity_types where activity = 'Remove Content Access')";	
	/**
	 * This update has no guard, so each run adds one to every row: a rownumber of 3 becomes 4, and
	 * 5 after a second run.
	 */
	private static final String updateAnnotation = "UPDATE    annotation SET rownumber = rownumber + 1";	
	private static final String alterTablePubProfile = "alter table pubprofile add datebased integer default 0 not null " ;
	
	// control database commands	
	private static final String insertSystemSettings1 = " insert into systemsettings(name, value) select 'r2w.enable.remember.user.id', 'true' from dual where not exists (select 1 from systemsettings where name = 'r2w.enable.remember.user.id')";
	/**
	 * Only the remember-user-id setting above is guarded by not exists; this insert and the next
	 * two run unconditionally.
	 */
	private static final String insertSystemSettings2 = " insert into systemsettings(name, value) values('r2w.enable.direct.catalog.sign.on', 'false')";
	private static final String insertSystemSettings3 = " insert into systemsettings(name, value) values('r2w.system.integrated.auth.expire.tokens', 'false')";
	private static final String insertSystemSettings4 = " insert into systemsettings(name, value) values('r2w.system.integrated.auth.token.duration.minutes', '15')";
	/**
	 * The ? stands for the catalogid column, so a catalog id has to be bound before the statement
	 * can run.
	 */
	private static final String insertCatalogSettings1 = " insert into catalogsettings(name, value, catalogid) values('r2w.enable.implied.wildcards', 'false',?)";

	@Override
	public String getToVersion() {
		return "V4.3.4.3";
	}
	
	@Override
	public String getDialect() {
		return "oracle";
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
