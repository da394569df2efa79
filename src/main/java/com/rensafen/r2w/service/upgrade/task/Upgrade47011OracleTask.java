/*
 * Provides the Oracle upgrade step to V4.7.0.11. It adds no catalog commands and queues two
 * control-database statements: one sets the SSO encoding setting to base64, and one widens the
 * catalogdbinfo password column to 200 characters.
 */
package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.service.upgrade.RWUpgradeTask;

import java.util.List;

public class Upgrade47011OracleTask extends AbstractUpgradeTask implements RWUpgradeTask {

	private static final String upadateSSOEncoding = "update systemsettings set value = 'base64' where name = 'r2w.system.sso.encoding' ";
	/**
	 * Oracle syntax: MODIFY changes the column type in place, and varchar2(200) sets the new
	 * length limit.
	 */
	private static final String modifyCatalogdbinfo = "ALTER TABLE catalogdbinfo MODIFY password varchar2(200)";
	
	@Override
	public String getDialect() {
		return DatabaseDialect.Oracle.getName();
	}

	@Override
	public void addToCatalogCommands(List<Command> catalogCommands) {
		
	}

	@Override
	public void addToControlCommands(List<Command> controlCommands) {
		// The setting update is added before the column change, so the control list holds them in
		// that order.
		controlCommands.add(new SQLCommand(upadateSSOEncoding, true));
		controlCommands.add(new SQLCommand(modifyCatalogdbinfo, true));
	}

	@Override
	public String getToVersion() {
		return "V4.7.0.11";
	}

}
