package com.rensafen.r2w.persistence.scripts;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class Upgrade430ControlSqlServer.
 * Script for upgrade the Control database.
 */
public class Upgrade430ControlSqlServer implements ScriptsR2W{
	
	/** The Constant alterTableCatalogInfo1. */
	private static final String alterTableCatalogInfo1 = 
			" ALTER TABLE cataloginfo alter column name "+
			"nvarchar(50) COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	
	/** The Constant alterTableCatalogInfo2. */
	private static final String alterTableCatalogInfo2 = 
			" ALTER TABLE cataloginfo alter column dialect "+
			"nvarchar(50) COLLATE SQL_Latin1_General_CP1_CI_AS not null";

	/** The Constant alterTableCatalogInfo3. */
	private static final String alterTableCatalogInfo3 = 
			" ALTER TABLE cataloginfo alter column settings "+
			"nvarchar(2000) COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	
	/** The Constant alterTableCatalogInfo4. */
	private static final String alterTableCatalogInfo4 = 
			" ALTER TABLE cataloginfo alter column converter "+
			"nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null";

	/** The Constant alterTableCatalogInfo5. */
	private static final String alterTableCatalogInfo5 = 
			" ALTER TABLE cataloginfo alter column hive "+
			"nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null";

	/** The Constant alterTableCatalogInfo6. */
	private static final String alterTableCatalogInfo6 = 
			" ALTER TABLE cataloginfo alter column lookup "+
			"nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null";

	/** The Constant alterTableSytemSettings1. */
	private static final String alterTableSytemSettings1 = 
			" ALTER TABLE systemsettings alter column name "+
			"nvarchar(500) COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	
	/** The Constant alterTableSytemSettings2. */
	private static final String alterTableSytemSettings2 = 
			" ALTER TABLE systemsettings alter column value "+ 
			"nvarchar(500) COLLATE SQL_Latin1_General_CP1_CI_AS null";
	
	/** The Constant updateTableSystemSettings. */
	private static final String updateTableSystemSettings = 
			"update systemsettings set value= (select ci.id from systemsettings ss, cataloginfo ci "+ 
			" where ss.value = ci.name "+ 
			" and ss.name = 'r2w.system.sso.catalog.default') where name='r2w.system.sso.catalog.default'";
			
	
	/** 
	 * Gets the commands.
	 *
	 * @return List<String>
	 * @see com.rensafen.r2w.persistence.scripts.ScriptsR2W#getCommands()
	 */
	@Override
	public List<String> getCommands() {
		
		// Creating commands for the update script.
		List<String> commands = new ArrayList<String>();
		
		// Changing structure of tables in control database.
		commands.add(alterTableSytemSettings1);
		// Both systemsettings columns are re-collated before the final update. Its subquery
		// compares systemsettings.value with cataloginfo.name, and both must share a collation for
		// that comparison to run.
		commands.add(alterTableSytemSettings2);
		// Each cataloginfo column is re-declared with its current size and nullability, changing
		// only the collation. A size smaller than the stored data would make the ALTER fail.
		commands.add(alterTableCatalogInfo1);
		commands.add(alterTableCatalogInfo2);
		// settings is the widest column at 2000 characters. It must stay at least as wide as the
		// longest stored value.
		commands.add(alterTableCatalogInfo3);
		commands.add(alterTableCatalogInfo4);
		commands.add(alterTableCatalogInfo5);
		// This is the last collation change. Every column the update compares is now
		// case-insensitive, so a name stored in different case still matches.
		commands.add(alterTableCatalogInfo6);
		
		// Update table in control database
		commands.add(updateTableSystemSettings);
		
		// The update runs last, after every collation change above it.
		return commands;
	}

}
