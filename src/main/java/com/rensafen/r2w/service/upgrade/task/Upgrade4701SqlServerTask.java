/*
 * Provides the SQL Server upgrade step to V4.7.0.1. It mirrors the Oracle task: one catalog
 * command renames the keyword rw.cps.jobid to rw.jobid, and no control commands are added.
 * executePreSQL checks the control connection first and then the catalog map, skipping null
 * arguments and returning false at the first failing check. Both private checks are empty and
 * return true. executePostSQL returns true without doing any work.
 */
package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.service.upgrade.RWUpgradeTask;
import com.rensafen.r2w.service.upgrade.RWUpgradeUtil;

import java.util.List;
import java.util.Map;

public class Upgrade4701SqlServerTask extends AbstractUpgradeTask implements RWUpgradeTask {

	private static Logger logger = LoggerFactory.getRegisteredLogger(Upgrade4701SqlServerTask.class, "(C) Copyright 2014 Example Vendor B.V., Example Town",
					"$Id$");

	// SQL statements
	private final static String updateTableKeywordname = " update keywordname set name = 'rw.jobid' where name = 'rw.cps.jobid'";
	
	@Override
	public String getToVersion() {
		return "V4.7.0.1";
	}

	@Override
	public String getDialect() {
		return DatabaseDialect.SQLServer.getName();
	}

	@Override
	public void addToCatalogCommands(List<Command> catalogCommands) {
		
		// The rename changes no rows when rw.cps.jobid is absent, so rerunning the step has no
		// further effect.
		catalogCommands.add(new SQLCommand(updateTableKeywordname, true));
				
	}

	@Override
	public void addToControlCommands(List<Command> controlCommands) {
		

	}
	
	@Override
	public boolean executePreSQL(R2WConnection controlConnection, Map<Integer, R2WConnection> catalogConnections) {
		
		// A null control connection means the control step is skipped, not treated as an error.
		if (controlConnection != null) {
			RWUpgradeUtil.printInfoMessage("Executing pre-sql on control");
			// Returning here stops the method before any catalog pre-SQL runs.
			if(!preSQLControlChanges(controlConnection)) {
				RWUpgradeUtil.printErrorMessage("Pre-sql control changes failed.");
				return false;
			}
		}
		
		if (catalogConnections != null) {
			RWUpgradeUtil.printInfoMessage("Executing pre-sql on catalogs");
			
			if(!preSQLCatalogChanges(catalogConnections)) {
				RWUpgradeUtil.printErrorMessage("Pre-sql catalog changes failed.");
				return false;
			}
		}
		return true;
	}
	
	
	/**
	 * This hook runs no statements and always returns true, so the control branch never reports a
	 * failure.
	 */
	private boolean preSQLControlChanges(R2WConnection controlConnection) {
		boolean success = true; 
		
		return success;
	}

	/**
	 * This catalog hook is likewise empty and always returns true.
	 */
	private boolean preSQLCatalogChanges(Map<Integer, R2WConnection> catalogConnections) {

		return true;
	}
	
	@Override
	public boolean executePostSQL(R2WConnection controlConnection, Map<Integer, R2WConnection> catalogConnections) {

		// Unlike the Oracle variant, this post-SQL step does not log a message before returning
		// true.
		return true;
	}


}
