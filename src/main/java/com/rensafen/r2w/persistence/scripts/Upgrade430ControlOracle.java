package com.rensafen.r2w.persistence.scripts;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class Upgrade430ControlOracle.
 * Script for upgrade the Control database.
 */
public class Upgrade430ControlOracle implements ScriptsR2W{
	
	/** The Constant updateTableSystemSettings. */
	private static final String updateTableSystemSettings = 
			"update systemsettings set value= (select ci.id from systemsettings ss, cataloginfo ci "+ 
			" where ss.value = ci.name "+ 
			" and ss.name = 'r2w.system.sso.catalog.default') where name='r2w.system.sso.catalog.default'";
	
	/* (non-Javadoc)
	 * @see com.rensafen.r2w.persistence.scripts.ScriptsR2W#getCommands()
	 */
	@Override
	public List<String> getCommands() {
		
		// Creating commands for the update script.
		List<String> commands = new ArrayList<String>();
		
		// Adding the commands to the list.
		commands.add(updateTableSystemSettings);
		
		// The subquery replaces the default SSO catalog setting, stored as a catalog name, with
		// that catalog's id. If no cataloginfo name matches, the value becomes null. If more than
		// one row matches, the update fails.
		return commands;
	}
}
