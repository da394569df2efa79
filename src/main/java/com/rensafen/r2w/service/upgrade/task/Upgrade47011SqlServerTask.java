package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.service.upgrade.RWUpgradeTask;

import java.util.List;

public class Upgrade47011SqlServerTask extends AbstractUpgradeTask implements RWUpgradeTask {

	private static final String upadateSSOEncoding = "update systemsettings set value = 'base64' where name = 'r2w.system.sso.encoding' ";
	/**
	 * SQL Server needs ALTER COLUMN instead of Oracle's MODIFY, and nvarchar(200) allows 200
	 * Unicode characters.
	 */
	private static final String modifyCatalogdbinfo = "ALTER TABLE catalogdbinfo ALTER COLUMN password nvarchar(200)";
	
	@Override
	public String getDialect() {
		return DatabaseDialect.SQLServer.getName();
	}

	@Override
	public void addToCatalogCommands(List<Command> catalogCommands) {
	
		
	}

	@Override
	public void addToControlCommands(List<Command> controlCommands) {
		// The order matches the Oracle step: setting update first, then the column change.
		controlCommands.add(new SQLCommand(upadateSSOEncoding,false));
		controlCommands.add(new SQLCommand(modifyCatalogdbinfo,false));
		
	}

	@Override
	public String getToVersion() {
		return "V4.7.0.11";
	}

}
