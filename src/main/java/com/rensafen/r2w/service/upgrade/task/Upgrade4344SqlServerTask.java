/*
 * Supplies the SQL Server upgrade to V4.3.4.4. It queues one control-database statement that seeds
 * the r2w.custom.signout.url catalog setting with an empty value and adds no catalog commands.
 */
package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.r2w.service.upgrade.RWUpgradeTask;

import java.util.List;

public class Upgrade4344SqlServerTask extends AbstractUpgradeTask implements RWUpgradeTask {

	/**
	 * The ? fills the catalogid column, so the statement needs a catalog id bound when it runs.
	 */
	private static final String insertCatalogSettingCustomSignoutUrl = "insert into catalogsettings (name, value, catalogid) values ('r2w.custom.signout.url', '', ?)";
	
	@Override
	public String getToVersion() {
		return "V4.3.4.4";
	}
	
	@Override
	public String getDialect() {
		return "sqlserver";
	}

	@Override
	public void addToCatalogCommands(List<Command> catalogCommands) {
	}

	@Override
	public void addToControlCommands(List<Command> controlCommands) {
		controlCommands.add(new SQLCommand(insertCatalogSettingCustomSignoutUrl, true));
	}	

}
