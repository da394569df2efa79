package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.service.upgrade.RWUpgradeTask;

import java.util.List;

/**
 * SQL Server form of the 4.7.0.7 step that Upgrade4707OracleTask takes on Oracle: private notes,
 * the last search date of searches, and the removal of the per-catalog LDAP settings.
 */
public class Upgrade4707SqlServerTask extends AbstractUpgradeTask implements RWUpgradeTask {

	/**
	 * Because of DEFAULT 0, existing note rows get a value and NOT NULL can still hold on tables
	 * that already have data.
	 */
	private static final String ALTER_NOTE = "ALTER TABLE note ADD isprivate int DEFAULT 0 NOT NULL";
	/**
	 * Existing search rows get the current date when the column is added, which satisfies NOT
	 * NULL.
	 */
	private static final String ALTER_SEARCH_TABLE = "ALTER TABLE search ADD lastsearchdate datetime DEFAULT getdate() NOT NULL";
	/**
	 * Removes settings whose name contains ".ldap.". Names ending in ".app" and the one named
	 * wildcard setting are kept.
	 */
	private static final String DELETE_LDAP_SETTINGS_FROM_CATALOGSETTINGS = "delete from catalogsettings where name like '%.ldap.%' and name not like '%.app' and name not in ('r2w.enable.implied.ldap.wildcards')";

	/**
	 * Running this delete a second time finds no matching names, so it removes nothing more.
	 * Whether the LIKE patterns ignore case depends on the database collation.
	 */
	@Override
	public String getDialect() {
		return DatabaseDialect.SQLServer.getName();
	}
	@Override
	public void addToControlCommands(List<Command> controlCommands) {
		controlCommands.add(new SQLCommand(DELETE_LDAP_SETTINGS_FROM_CATALOGSETTINGS, false));

	}
	
	@Override
	public void addToCatalogCommands(List<Command> catalogCommands) {
		// The two ALTERs change different tables, and neither reads the other's new column, so
		// their order can be swapped.
		catalogCommands.add(new SQLCommand(ALTER_NOTE, true));
		catalogCommands.add(new SQLCommand(ALTER_SEARCH_TABLE, true));
	}

	@Override
	public String getToVersion() {
		return "V4.7.0.7";
	}
}
