/*
 * Provides the Oracle upgrade step to V4.7.0.1. Its one real change is a catalog command that
 * renames the keyword rw.cps.jobid to rw.jobid in the keywordname table, and no control commands
 * are added. executePreSQL runs a control check and then a catalog check, skipping each whose
 * argument is null and stopping at the first false. Both checks have no statements and return
 * true, so pre-SQL always succeeds. executePostSQL only logs a message and returns true.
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

public class Upgrade4701OracleTask extends AbstractUpgradeTask implements
		RWUpgradeTask {

	private static Logger logger = LoggerFactory
			.getRegisteredLogger(Upgrade4701OracleTask.class, "(C) Copyright 2014 Example Vendor B.V., Example Town",
					"$Id$");

	// SQL statements
	private final static String updateTableKeywordname = " update keywordname set name = 'rw.jobid' where name = 'rw.cps.jobid'";

	@Override
	public String getToVersion() {
		return "V4.7.0.1";
	}

	@Override
	public String getDialect() {
		return DatabaseDialect.Oracle.getName();
	}

	@Override
	public void addToCatalogCommands(List<Command> catalogCommands) {

		// If no keywordname row is named rw.cps.jobid, the update matches zero rows and changes
		// nothing.
		catalogCommands.add(new SQLCommand(updateTableKeywordname, true));

	}

	@Override
	public void addToControlCommands(List<Command> controlCommands) {

	}

	@Override
	public boolean executePreSQL(R2WConnection controlConnection,
			Map<Integer, R2WConnection> catalogConnections) {

		// A null control connection skips the control step instead of failing; a null catalog map
		// below is handled the same way.
		if (controlConnection != null) {
			RWUpgradeUtil.printInfoMessage("Executing pre-sql on control");
			// A false result returns at once, so the catalog pre-SQL never runs after a control
			// failure.
			if (!preSQLControlChanges(controlConnection)) {
				RWUpgradeUtil.printErrorMessage("Pre-sql control changes failed.");
				return false;
			}
		}

		if (catalogConnections != null) {
			RWUpgradeUtil.printInfoMessage("Executing pre-sql on catalogs");

			if (!preSQLCatalogChanges(catalogConnections)) {
				RWUpgradeUtil.printErrorMessage("Pre-sql control changes failed.");
				return false;
			}
		}
		return true;
	}

	/**
	 * This package-private hook runs no statements and always returns true, so the control branch
	 * of executePreSQL cannot fail.
	 */
	boolean preSQLControlChanges(R2WConnection controlConnection) {
		boolean success = true;
		return success;
	}

	/**
	 * This hook also runs no statements and always returns true, whatever map it receives.
	 */
	boolean preSQLCatalogChanges(
			Map<Integer, R2WConnection> catalogConnections) {

		return true;
	}

	@Override
	public boolean executePostSQL(R2WConnection controlConnection,
			Map<Integer, R2WConnection> catalogConnections) {

		// Nothing is changed after the commands; the step only reports that post-SQL ran and
		// returns true.
		RWUpgradeUtil.printInfoMessage("Execute post-sql.");
		return true;
	}

}
