/*
 * Runs the SQL Server steps of one upgrade: pre-SQL work against the control database and each
 * catalog database, plus lists of commands handed back to the caller. On the control side it drops
 * an older set of JCS_ scheduler tables when they match an expected name list, then rewrites the
 * context path inside four web service URL settings. On each catalog it creates the folderaccess
 * table with its indexes and constraints, moves per-member folder rights out of auth and privilege
 * in batches, and then drops those two tables. addToCatalogCommands and addToControlCommands only
 * append SQLCommand objects built from the SQL string fields at the bottom; they do not execute
 * them. Most DDL carries IF NOT EXISTS or IF EXISTS guards, so those statements can be run again
 * on a partly upgraded database.
 */
package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.service.upgrade.RWUpgradeTask;
import com.rensafen.r2w.service.upgrade.RWUpgradeUtil;
import com.rensafen.r2w.service.upgrade.UpgradeTaskDDLUtil;
import com.rensafen.r2w.settings.component.SettingsManagerFactory;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements RWUpgradeTask for the SQL Server dialect and target version V4.6.0. The pre-SQL
 * methods act on live connections, while the add...Commands methods only fill the caller's lists.
 */
public class Upgrade460SqlServerTask extends AbstractUpgradeTask implements RWUpgradeTask {

	/**
	 * Shared by the static helpers and the instance methods. Errors and their stack traces go to
	 * this logger, while progress messages go through RWUpgradeUtil.
	 */
	private static Logger logger = LoggerFactory.getRegisteredLogger(Upgrade460SqlServerTask.class, 
			"(C) Copyright 2014 Example Vendor B.V., Sampletown", 
			"$Id$");

	@Override
	public String getToVersion() {
		return "V4.6.0";
	}

	@Override
	public String getDialect() {
		// The T-SQL in this class (sys.tables, IDENTITY, cursors, HASHBYTES) is specific to SQL
		// Server, which matches the dialect name returned here.
		return DatabaseDialect.SQLServer.getName();
	}

	/**
	 * Runs the control pre-SQL first and, only if it succeeds, the pre-SQL on every catalog. A
	 * null catalog map skips all work, including the control step, and returns true. Catalog
	 * failures don't stop the loop: every remaining catalog is still processed, and false is
	 * returned at the end.
	 */
	@Override
	public boolean executePreSQL(R2WConnection controlConnection,
			Map<Integer, R2WConnection> catalogConnections) {

		boolean overallResult = true;

		if (catalogConnections != null) {

			// execute pre-sql command on control
			RWUpgradeUtil.printInfoMessage("Executing pre-sql on control");

			boolean controlUpgrade = preSQLControlChanges(controlConnection);

			if (!controlUpgrade ) {
				RWUpgradeUtil.printErrorMessage("Pre-sql catalog changes failed.");
				overallResult = false;
			}

			// Returning here leaves every catalog untouched when the control database could not be
			// prepared.
			if (!overallResult) {
				return overallResult;
			}

			// execute pre-sql command on all catalogs
			RWUpgradeUtil.printInfoMessage("Executing pre-sql on " + catalogConnections.size() + " catalog(s)");
			// Iterates the map's values in the map's own order; the Integer keys are not used.
			for (R2WConnection catalogConnection : catalogConnections.values()) {
				boolean catalogUpgrade = preSQLCatalogChanges(catalogConnection);
				// A failed catalog only sets overallResult to false. Later catalogs still run, so
				// the caller can get false while some catalogs have already been migrated.
				if (!catalogUpgrade ) {
					RWUpgradeUtil.printErrorMessage("Pre-sql catalog changes failed.");
					overallResult = false;
				}
			}
		}

		// True when catalogConnections is null, or when the control step and every catalog
		// succeeded.
		return overallResult;
	}

	/*
	 * CONTROL PRE SQL
	 */

	boolean preSQLControlChanges(R2WConnection controlConnection) {
		// The scheduler table check runs first. If it fails, for example because JCS_ tables with
		// unexpected names were found, the URL rewrite is skipped and false is returned.
		boolean results = jcsChanges(controlConnection);

		if (!results) {
			return results;
		}

		results = updateWebServiceUrlContext(controlConnection);
		return results;

	}
	
	/**
	 * Rewrites the context segment of four web service URL settings in systemsettings. queryList
	 * and replaceList are index-aligned: entry i of each names the same setting. Each setting is
	 * handled on its own. An SQLException is logged and sets the result to false, and the loop
	 * then moves on to the next setting.
	 */
	boolean updateWebServiceUrlContext(R2WConnection controlConnection) {

		boolean results = true;
		String emailQuery = "select value from systemsettings where name = 'r2w.system.email.webservice.url'";
		String publisherQuery = "select value from systemsettings where name = 'r2w.system.publisher.webservice.url'";
		String indexerQuery = "select value from systemsettings where name = 'r2w.system.indexer.webservice.url'";
		String systemReportQuery = "select value from systemsettings where name = 'r2w.system.system.report.webservice.url'";
		List<String> queryList = new ArrayList<>(0);

		queryList.add(emailQuery);
		queryList.add(publisherQuery);
		queryList.add(indexerQuery);
		queryList.add(systemReportQuery);

		// Each update only matches while the stored value still ends with the old context path.
		// Running this again after a successful rewrite therefore changes no row.
		String emailReplace = "update systemsettings set value = ? where name = 'r2w.system.email.webservice.url' and value like '%/r2wemail/services/RWEmail'";
		String publisherReplace = "update systemsettings set value = ? where name = 'r2w.system.publisher.webservice.url' and value like '%/r2wpublisher/services/rwPublisher'";
		String indexerQueryReplace = "update systemsettings set value = ? where name = 'r2w.system.indexer.webservice.url' and value like '%/r2windex/services/indexer'";
		String systemReportReplace = "update systemsettings set value = ? where name = 'r2w.system.system.report.webservice.url' and value like '%/r2wreport/services/RWReporting'";

		List<String> replaceList = new ArrayList<>(0);
		replaceList.add(emailReplace);
		replaceList.add(publisherReplace);
		replaceList.add(indexerQueryReplace);
		replaceList.add(systemReportReplace);
		
		// i runs from 0 to 3 across both lists. Adding a setting means adding to both lists and
		// raising this bound.
		for (int i = 0; i < 4; i++) {
			
			PreparedStatement queryPS = null;
			PreparedStatement replacePS = null;
			String urlToModify = "";

			try {

				queryPS = controlConnection.prepareStatement(queryList.get(i));
				ResultSet rs = queryPS.executeQuery();

				// A missing setting row is skipped without error. Only the first returned row is
				// read.
				if (rs.next()) {
					urlToModify = rs.getString("value");
					urlToModify = replaceContext(urlToModify);
					// The update statement is prepared only when a row exists, which is why
					// replacePS can still be null in the finally block.
					replacePS = controlConnection.prepareStatement(replaceList.get(i));
					replacePS.setString(1, urlToModify);
					replacePS.executeUpdate();
				}

			} catch (SQLException e) {
				logger.error("Failed to update context for web service URL.", e);
				results = false;
			} finally {
				// Both statements are closed after each pass. replacePS stays null when no row was
				// found, hence the check.
				BaseDB.quietClose(queryPS, null);
				if (replacePS != null) {
					BaseDB.quietClose(replacePS, null);
				}
			}
		}
		return results;
	}

	String replaceContext(String url) {
		Pattern webserviceContextPattern = Pattern.compile(".*[0-9]+/(.*)/services.*");

		String toReplace = "0";

		Matcher m = webserviceContextPattern.matcher(url);
		if (m.find() && m.group(1) != null) {
			toReplace = m.group(1);
			return url.replace(toReplace, "r2w");
		}

		// No match: the URL comes back exactly as read, and the caller's update then writes the
		// same value back.
		return url;
	}

	/**
	 * Checks whether the control database still holds the JCS_ tables listed by
	 * getSortedSchedulerTableNames, and drops them if so. Returns true when there are none, or
	 * when the count differs from the expected list, which is treated as already upgraded. Returns
	 * false when the count matches but names differ, and otherwise returns the result of the drop.
	 * An SQLException from the lookup gives false.
	 */
	boolean jcsChanges(R2WConnection controlConnection) {

		List<String> expectedSchedulerTables = getSortedSchedulerTableNames();
		
		try {
			// Reads table names with the same name filter that dropSchedulerTables uses later, so
			// what is checked here is what gets dropped.
			List<String> actualSchedulerTables = selectStringList(getSchedulerTableSelect(), "name", controlConnection);

			// selectStringList returns an empty list rather than null when no table matches;
			// either case means there is nothing to drop.
			if (actualSchedulerTables == null || actualSchedulerTables.size() == 0) {
				RWUpgradeUtil.printInfoMessage("Scheduler tables do not exist.");
	            return true;
			}
			
			int existingCount = actualSchedulerTables.size();
			int expectedCount = expectedSchedulerTables.size();
			// Example: with one extra JCS_ table beyond the expected list, the counts differ and
			// nothing is dropped. The method returns true and the upgrade goes on.
			if (existingCount != expectedCount) {
				RWUpgradeUtil.printInfoMessage("Found " + existingCount + " tables with JCS_ name prefix in the control database.  Expected to find exactly " + expectedCount + ".");
	            RWUpgradeUtil.printInfoMessage("Assuming scheduler has already been upgraded.");
	            return true;
	        }
			
			// there are the expected number of JCS_ tables, make sure the table names match expected.
			// if the count of existing tables matches but not the table names, the user must remove
			// these tables from the control database before an upgrade is attempted.
			List<String> missing = new ArrayList<>();
			// Membership is tested with contains, so the order of either list does not matter
			// here.
			for (String expectedName : expectedSchedulerTables) {
				if (!actualSchedulerTables.contains(expectedName)) {
					missing.add(expectedName);
				}
			}
			
			// Returning false here makes preSQLControlChanges, and so executePreSQL, fail before
			// any catalog is changed.
			if (missing.size() > 0) {
				RWUpgradeUtil.printInfoMessage("The expected number of JCS_ tables were found but expected table names are missing: " + missing);
	            RWUpgradeUtil.printInfoMessage("All tables names beginning with prefix 'JCS_' must be dropped or removed from the control database before the upgrade can continue.");
	            RWUpgradeUtil.printInfoMessage("Please contact Report2Web support for assistance.");
	            return false;
			}
			
			// there are the expected number of JCS_ tables and the table names match expectations,
			// assume these are scheduler tables and drop them.
			
			RWUpgradeUtil.printInfoMessage("Dropping " + expectedCount + " scheduler tables now.");
			// Reached only when the count matches and every expected name is present.
			boolean dropTableResult = dropSchedulerTables(expectedSchedulerTables, controlConnection);

			return dropTableResult;
			
		} catch (SQLException e) {
			// Handles a failure of the table lookup. dropSchedulerTables declares no SQLException,
			// so a failed drop comes back as false from that call rather than through this
			// handler.
			RWUpgradeUtil.printErrorMessage("Error dropping scheduler tables: " + e.getMessage());
			logger.error("Error dropping scheduler tables: " + e.getMessage(), e);
			// A failed lookup stops the upgrade at the control step.
			return false;
		}
	}

	/**
	 * Drops the JCS_ tables with one T-SQL batch. The batch walks a cursor over sys.tables and
	 * runs a dynamic DROP TABLE for each fetched name, so the set of tables dropped is read from
	 * the database at the moment it runs. Returns false only when executeSql reports a failure.
	 */
	boolean dropSchedulerTables(List<String> tableNames, R2WConnection connection) {

		boolean result = true;
		
		// drops every table whose name starts with JCS_
		String ddl =
				"DECLARE @tableName NVARCHAR(128)\n" +
				"DECLARE tableCursor CURSOR FOR\n" +
				"    SELECT name\n" +
				"    FROM sys.tables\n" +
				"    WHERE name LIKE 'JCS_%'\n" +
				"OPEN tableCursor\n" +
				"FETCH NEXT FROM tableCursor INTO @tableName\n" +
				"WHILE @@FETCH_STATUS = 0\n" +
				"BEGIN\n" +
				"    EXEC('DROP TABLE ' + @tableName)\n" +
				"    FETCH NEXT FROM tableCursor INTO @tableName\n" +
				"END";
		
		// Prints the whole batch before running it, so the exact SQL appears in the upgrade
		// output.
		RWUpgradeUtil.printInfoMessage("Drop table query: " + ddl);
		
		if(!executeSql(connection, ddl)) {
			result = false;
		}
		
		return result;
	}
	
	/**
	 * This LIKE filter must stay the same as the one inside dropSchedulerTables. Otherwise the
	 * count check in jcsChanges would describe a different set of tables from the one dropped.
	 */
	String getSchedulerTableSelect() {
		return "SELECT name FROM sys.tables where type='U' AND name like 'JCS_%'";
	}
	
	/**
	 * Returns the names of the scheduler tables that jcsChanges expects to find. A new sorted list
	 * is built on each call, so a caller may change the result without affecting later calls.
	 */
	List<String> getSortedSchedulerTableNames() {

        // Array order is irrelevant because the list is sorted before it is returned. Adding or
        // removing a name changes the exact count that jcsChanges requires before it drops
        // anything.
        String[] JCS_TABLE_NAMES_453_454 = {
                "JCS_SAPSYSTEM0",
                "JCS_ALTESCACTLN0",
                "JCS_TRGGRJRCCH0",
                "JCS_MONNODE0",
                "JCS_JRFLJRCCHLN0",
                "JCS_LDAPPROF0",
                "JCS_SAPMAFIELD0",
                "JCS_QUERYCONDVAL0",
                "JCS_OBJPRIVGRANT0",
                "JCS_JOBPERF0",
                "JCS_OBJFLDDEF0",
                "JCS_IMPMATRULDEF0",
                "JCS_REPSORT0",
                "JCS_EMLALTGTE0",
                "JCS_JBDFNTNJRLN0",
                "JCS_SAPABAPVAR0",
                "JCS_JOBDEFRUNSL0",
                "JCS_OPERMESSAGE0",
                "JCS_RETERRCOD0",
                "JCS_SAPLOGERR0",
                "JCS_JOBCHAINSH0",
                "JCS_SAPABAPVARPV0",
                "JCS_JOBDEFRUNNER0",
                "JCS_MONMESSAGE0",
                "JCS_AOBDEFLINE0",
                "JCS_PROCSERVER0",
                "JCS_LBRYJRCCHLN0",
                "JCS_SAPABAPPARAM0",
                "JCS_NATSCRLINE0",
                "JCS_JCSTEPPRECON0",
                "JCS_EMLALRTJRLN0",
                "JCS_SAPEXTCMD0",
                "JCS_DELJOBFILE0",
                "JCS_JCCSTAT0",
                "JCS_TABL0",
                "JCS_JOBFILE0",
                "JCS_JOBGROUP0",
                "JCS_SUBISOLGROUP0",
                "JCS_EXPORT0",
                "JCS_ALRTSRCJRCCH0",
                "JCS_SCHEDPARAM0",
                "JCS_JBDFNTNJRCCH0",
                "JCS_PRDFNJRCCH0",
                "JCS_QALTSRCSTS0",
                "JCS_DASHBOARDDIA0",
                "JCS_IMPORTACT",
                "JCS_JCCCOUNT0",
                "JCS_TABLDEFCOL0",
                "JCS_LICKEY0",
                "JCS_SAPABAPVARS0",
                "JCS_ALTSRCACTLN0",
                "JCS_JOBDEF0",
                "JCS_JOB0",
                "JCS_SAPPICHANNEL0",
                "JCS_CMN0",
                "JCS_TABLDEF0",
                "JCS_SERVICE0",
                "JCS_SAPMA0",
                "JCS_JOBNOTE0",
                "JCS_ALT0",
                "JCS_JOBRAISEEVNT0",
                "JCS_SOFTITEMCONT0",
                "JCS_JDALTSRCSTS0",
                "JCS_EMLALTGTEHDR0",
                "JCS_QUERYFILT0",
                "JCS_JOBFILE1",
                "JCS_JOBLOCK0",
                "JCS_JDACTIONLINE0",
                "JCS_RESOURCE0",
                "JCS_SUBMITFRELEM0",
                "JCS_PRCSRVJDTYPE0",
                "JCS_IMPORT0",
                "JCS_LOCK0",
                "JCS_SAPXMW0",
                "JCS_IMPSOURCE0",
                "JCS_SAPMATABLE0",
                "JCS_TRGGRJRCCHLN0",
                "JCS_PRCSRVLDFACT0",
                "JCS_JOBDEFCONS0",
                "JCS_EXT_USERS0",
                "JCS_MONVALUE0",
                "JCS_LIBRARY0",
                "JCS_EMLALTGTEJFL0",
                "JCS_SAPOUTDEVICE0",
                "JCS_SAPMATENT0",
                "JCS_JOBCHAINCALL0",
                "JCS_SAPABAPVARP0",
                "JCS_ROLEGRANT0",
                "JCS_JCCINREFPAR0",
                "JCS_TRIGLN0",
                "JCS_PRDFNJRCCHLN0",
                "JCS_MONLINK0",
                "JCS_JCCINEXPPAR0",
                "JCS_PERFUNCTION1",
                "JCS_CREDPROT0",
                "JCS_SAPARCHOBJ0",
                "JCS_LBRYJRCCH0",
                "JCS_JOBDEFPARAM0",
                "JCS_ABSRCLN0",
                "JCS_IMPRULESET0",
                "JCS_TIMEWINDOW0",
                "JCS_SOFTITEM0",
                "JCS_SAPJ2EE0",
                "JCS_JCSTEPSH0",
                "JCS_AUDIT0",
                "JCS_EXT_U2R0",
                "JCS_JCCOUTREFPAR0",
                "JCS_TRIGSRC0",
                "JCS_CONSTRDEF0",
                "JCS_QUERYCOND0",
                "JCS_JDALTSRCPM0",
                "JCS_REPSELECTION0",
                "JCS_SAPXBPER0",
                "JCS_SAPIPACK0",
                "JCS_ALRTESCJRCCH0",
                "JCS_PSALTSRCSTS0",
                "JCS_TUTORIALS0",
                "JCS_JARFILE0",
                "JCS_EVENTDEF0",
                "JCS_JOBDEFSTAT0",
                "JCS_ACTWORK0",
                "JCS_JOBCHAINSTEP0",
                "JCS_EXT_ROLES0",
                "JCS_SAPMAOBJ0",
                "JCS_FORMAT0",
                "JCS_TRANSKEY0",
                "JCS_OPERMSGLINE0",
                "JCS_REPORT0",
                "JCS_JDALTSRCRUL0",
                "JCS_JOBPARAMETER0",
                "JCS_IMPMATRUL0",
                "JCS_PERFUNCTION0",
                "JCS_SAPMASTRUCTP0",
                "JCS_JRFLJRCCH0",
                "JCS_LANG0",
                "JCS_SAPIPGR0",
                "JCS_SAPMASTRUCT0",
                "JCS_SAPABAPVARSV0",
                "JCS_STATCAT0",
                "JCS_PSALTSRC0",
                "JCS_SAPRECIP0",
                "JCS_JDFINALST0",
                "JCS_COUNTERCAT0",
                "JCS_TIMEWNDWELEM0",
                "JCS_SAPBTCEVENT0",
                "JCS_MONCHECK0",
                "JCS_JCCPRECOND0",
                "JCS_SAPNWCBVDPM0",
                "JCS_JDRAISEEVNT0",
                "JCS_TABLROW0",
                "JCS_AHALTSRC0",
                "JCS_SAPMAPARSET0",
                "JCS_FEVENT0",
                "JCS_SAPARCHDOC0",
                "JCS_SAPABAPPRG0",
                "JCS_SAPPCHAIN0",
                "JCS_ADIFFLINE0",
                "JCS_SAPPROCRSTRT0",
                "JCS_GLOBPRVGRANT0",
                "JCS_EMLALRTJRCCH0",
                "JCS_MODULESTATE0",
                "JCS_JOBDEFLOCK0",
                "JCS_SEQUENCE0",
                "JCS_CRED1",
                "JCS_SAPPROCDEF0",
                "JCS_EVENT0",
                "JCS_SAPMATABROW0",
                "JCS_SAPAPPSRVLF0",
                "JCS_SAPIPGE0",
                "JCS_EMALGTACT",
                "JCS_METAMETADATA0",
                "JCS_EXPRULE0",
                "JCS_SAPCAL0",
                "JCS_REPCOLUMN0",
                "JCS_SAPSCRIPTATT0",
                "JCS_SAPAPPSRVPRV0",
                "JCS_PARTITION0",
                "JCS_REGISTRY0",
                "JCS_SCRPTJRCCHLN0",
                "JCS_FEVENTDEF0",
                "JCS_LIBSRC0",
                "JCS_JOBDATUM0",
                "JCS_IMPRULE0",
                "JCS_CRED0",
                "JCS_TIMEZONE0",
                "JCS_EXPRULESET0",
                "JCS_GLOBALPRIV0",
                "JCS_JOBDEFRUNSCR0",
                "JCS_IMPRTJRCCHLN0",
                "JCS_FEVTDEFFILE0",
                "JCS_JDALTSRC0",
                "JCS_PROCSRVPAR0",
                "JCS_JOBWAITEVENT0",
                "JCS_QUEUE0",
                "JCS_MONCONDITION0",
                "JCS_SAPNWCBVAR0",
                "JCS_PROCSRVRESRC0",
                "JCS_IMPSRCACTLN0",
                "JCS_TRIGGER0",
                "JCS_OBJDEF0",
                "JCS_ALTESCACT",
                "JCS_QUEPROVIDER0",
                "JCS_SAPXBP0",
                "JCS_JDCONSTRPAR0",
                "JCS_SAPNWCBVDET0",
                "JCS_ALRTESCJRLN0",
                "JCS_APILOCK0",
                "JCS_USERCLASS0",
                "JCS_SAPAPPSRVGRP0",
                "JCS_EMALGTACTLN0",
                "JCS_ROLEGRANTEX0",
                "JCS_APPLICATION0",
                "JCS_TRANSLAT0",
                "JCS_SUBMITFRAME0",
                "JCS_QALTSRC0",
                "JCS_ALTSRCACT",
                "JCS_SAPXBPJCR0",
                "JCS_SAPOUTFORMAT0",
                "JCS_MONEVENT0",
                "JCS_SAPAPPSERVER0",
                "JCS_SCRIPT0",
                "JCS_JDWAITEVENT0",
                "JCS_SAPXAL0",
                "JCS_RELENTRYPT0",
                "JCS_SCRPTJRCCH0",
                "JCS_SAPSCRIPT0",
                "JCS_PRCSRVSVC0",
                "JCS_TYPPRIVGRANT0",
                "JCS_IMPOVERRULE0",
                "JCS_JOBDEFCOUNT0",
                "JCS_JDACTION0",
                "JCS_SOFTGROUP0",
                "JCS_AUDITRULE0",
                "JCS_ALTESC0",
                "JCS_SUBJECT0",
                "JCS_SAPMATRV0",
                "JCS_DASHBOARD0",
                "JCS_JDEFRTLMT0",
                "JCS_JOBCHAIN0",
                "JCS_IMPRTJRCCH0",
                "JCS_JDTYPE0",
                "JCS_ALRTSRCJRLN0"
        };
        
        // Copied into an ArrayList so that the result can be sorted and changed; the list from
        // Arrays.asList alone has a fixed size.
        List<String> names = new ArrayList<>(JCS_TABLE_NAMES_453_454.length);
        names.addAll(Arrays.asList(JCS_TABLE_NAMES_453_454));
        
        // Ensure the table names are sorted by name.
        Collections.sort(names);
        
        return names;
	}
	

	/*
	 * CATALOG PRE SQL
	 */

	protected boolean preSQLCatalogChanges(R2WConnection catalogConnection) {

		// create if not exists
		List<String> folderAccessTableCommands = UpgradeTaskDDLUtil.createTableDDL(
				FOLDERACCESS_CREATE_TABLE, FOLDERACCESS_INDEXES, FOLDERACCESS_CONSTRAINTS);
		
		// Prepares one catalog. First it creates folderaccess with its indexes and constraints.
		// Then, when both auth and privilege exist, it migrates their rows into folderaccess and
		// drops them. The first failing step returns false and leaves the later steps undone for
		// that catalog. Each DDL statement carries an existence guard, so a rerun after a partial
		// failure skips the objects that already exist.
		for (String command : folderAccessTableCommands) {
			if (!executeSql(catalogConnection, command)) {
				return false;
			}
		}

		// A failed existence check reads as false, so the catalog is then treated as having
		// nothing to migrate.
		boolean migrationRequired = isAuthAndPrivilegeTablesExist(catalogConnection);

		if (migrationRequired) {
			// Migration must succeed before the drops below run. If it fails, the source tables
			// stay in place for a later attempt.
			if (!migrateAuthAndPrivilegeTableData(catalogConnection, new SQLServerAuthPrivilegeMigrator())) {
				return false;
			}

			// drop replaced tables
			if (!executeSql(catalogConnection, DROP_TABLE_PRIVILEGE)) {
				return false;
			}

			// auth is dropped after privilege; both drops are guarded by IF EXISTS.
			if (!executeSql(catalogConnection, DROP_TABLE_AUTH)) {
				return false;
			}

		}
		else {
			// This is also the path for a catalog whose auth and privilege tables were already
			// dropped by an earlier run.
			RWUpgradeUtil.printInfoMessage("Folderaccess migration not required. Auth/privilege tables do not exist.");
		}

		return true;
	}


	/*
	 * CREATE UPGRADE AND INSTALL COMMANDS
	 */

	@Override
	public void addToCatalogCommands(List<Command> catalogCommands) {

		// Synchronization INVITATION 
		List<String> syncInvitationDDL = UpgradeTaskDDLUtil.createTableDDL(
				SYNCINVITATION_CREATE_TABLE, SYNCINVITATION_INDEXES, SYNCINVITATION_CONSTRAINTS);
		// Appends catalog commands to the caller's list in a fixed order without running them. The
		// guarded DDL for the two sync tables comes first, followed by single statements for
		// documentcategory, documentkeyword, activity_log and folder. The four folder commands
		// depend on their order: the unique path index is dropped, path is altered, pathhash is
		// added from the altered column, and the unique index is then rebuilt on pathhash.
		for (String ddl : syncInvitationDDL) {
			catalogCommands.add(new SQLCommand(ddl, true));
		}

		// Synchronization EVENT
		List<String> syncEventLogDDL = UpgradeTaskDDLUtil.createTableDDL(
				SYNCEVENTLOG_CREATE_TABLE, SYNCEVENTLOG_INDEXES, SYNCEVENTLOG_CONSTRAINTS);
		for (String ddl : syncEventLogDDL) {
			catalogCommands.add(new SQLCommand(ddl, true));
		}

		catalogCommands.add(new SQLCommand(createDocumentCategoryIndex, true));
		catalogCommands.add(new SQLCommand(ALTER_TABLE_DOCUMENTKEYWORD, true));
		catalogCommands.add(new SQLCommand(CREATE_ACTIVITYLOG_INDEX, true));
		catalogCommands.add(new SQLCommand(CREATE_ACTIVITYLOG_INDEX2, true));
		catalogCommands.add(new SQLCommand(DROP_INDEX_FOLDER, true));
		// SQL Server refuses to alter a column that an index depends on, which is why
		// uniqueIndexFolderPath is dropped by the previous command.
		catalogCommands.add(new SQLCommand(ALTER_TABLE_FOLDER, true));
		catalogCommands.add(new SQLCommand(ALTER_TABLE_FOLDER2, true));
		catalogCommands.add(new SQLCommand(CREATE_INDEX_FOLDER, true));
	}

	@Override
	public void addToControlCommands(List<Command> controlCommands) {
		
		String interServerURL = SettingsManagerFactory.getInstance().getSystemSetting("r2w.server");
		interServerURL = interServerURL + "/ws/soap/job";
		
		// create OEM branding settings
		controlCommands.add(new SQLCommand(INSERT_SYSTEMSETTINGS_OEM_SETTINGS1, false));
		controlCommands.add(new SQLCommand(INSERT_SYSTEMSETTINGS_OEM_SETTINGS2, false));
		controlCommands.add(new SQLCommand(INSERT_SYSTEMSETTINGS_OEM_SETTINGS3, false));
		controlCommands.add(new SQLCommand(INSERT_SYSTEMSETTINGS_OEM_SETTINGS4, false));
		controlCommands.add(new SQLCommand(INSERT_SYSTEMSETTINGS_OEM_SETTINGS5, false));
		controlCommands.add(new SQLCommand(INSERT_SYSTEMSETTINGS_OEM_SETTINGS6, false));
		controlCommands.add(new SQLCommand(INSERT_SYSTEMSETTINGS_OEM_SETTINGS7, false));
		controlCommands.add(new SQLCommand(INSERT_SYSTEMSETTINGS_OEM_SETTINGS8, false));
		controlCommands.add(new SQLCommand(INSERT_SYSTEMSETTINGS_OEM_SETTINGS9, false));
		controlCommands.add(new SQLCommand(INSERT_SYSTEMSETTINGS_OEM_SETTINGS10, false));
		controlCommands.add(new SQLCommand(INSERT_SYSTEMSETTINGS_OEM_SETTINGS11, false));
		controlCommands.add(new SQLCommand(INSERT_SYSTEMSETTINGS_OEM_SETTINGS12, false));
		controlCommands.add(new SQLCommand(INSERT_SYSTEMSETTINGS_OEM_SETTINGS13, false));
		controlCommands.add(new SQLCommand(INSERT_SYSTEMSETTINGS_OEM_SETTINGS14, false));
		controlCommands.add(new SQLCommand(DELETE_SCHEDULER_WEBSERVICE_CALLBACK_URL, false));
		// The only parameterised command here: the setting name and value are passed alongside the
		// statement rather than written into the SQL text.
		controlCommands.add(new SQLCommand(insertSchedulerCallbackSettings1, false, "r2w.system.run.jobs.on.server.url", interServerURL));
		controlCommands.add(new SQLCommand(UPDATE_REPORTS_TEMPLATE_DIRECTORY, false));
	}	
	
	/**
	 * Returns the same guarded folderaccess DDL that preSQLCatalogChanges runs, built fresh on
	 * each call.
	 */
	public List<String> getInstallCatalogCommands() {
		return UpgradeTaskDDLUtil.createTableDDL(
				FOLDERACCESS_CREATE_TABLE, FOLDERACCESS_INDEXES, FOLDERACCESS_CONSTRAINTS);
	}	

	
	/*
	 * MIGRATE DATA
	 */

	static boolean migrateAuthAndPrivilegeTableData(R2WConnection catalogConnection, AuthPrivilegeRecordMigrator migrator) {

		// Moves auth/privilege rows into folderaccess in batches of members. Each migrator call
		// inserts one batch, and the distinct members in folderaccess are then counted again.
		// Example: 2500 members gives a batch size of 1000, and three batches bring the count to
		// 1000, 2000 and then 2500, which ends the loop. Returns false on any SQLException,
		// otherwise true, including when auth has no members.
		String countDistinctFoldersInAuth = " select count(distinct(folderid)) as numRecords from auth";
		String countDistinctMembersInAuth = " select count(distinct(memberid)) as numRecords from auth";
		String countDistinctFoldersInFolderAccess = " select count(distinct(folderid)) as numRecords from folderaccess";
		String countDistinctMembersInFolderAccess = " select count(distinct(memberid)) as numRecords from folderaccess";

		int distinctMembersInAuth;
		int distinctFoldersInAuth;

		try {
			distinctMembersInAuth = countDistinct(countDistinctMembersInAuth, catalogConnection);
			// The folder count is used only in progress messages.
			distinctFoldersInAuth = countDistinct(countDistinctFoldersInAuth, catalogConnection);

			// An empty auth still returns true, after which preSQLCatalogChanges drops the auth
			// and privilege tables.
			if (distinctMembersInAuth == 0) {
				RWUpgradeUtil.printInfoMessage("Folderaccess migration not required. No auth/privilege records exist.");
			}

			if (distinctMembersInAuth > 0) {

				int memberBatchSize = determineMemberBatchSize(distinctMembersInAuth);

				RWUpgradeUtil.printInfoMessage(
						"Migrating content access for " + distinctMembersInAuth + " unique members and " + distinctFoldersInAuth + " unique folders using a batch size of " + memberBatchSize + ".");

				int distinctMembersInFolderAccess = 0;
				// Runs at least one batch and then repeats until folderaccess holds as many
				// distinct members as auth, or until a batch inserts no rows, which happens once
				// only members without privilege rows remain.
				int migratedRecords;
				do {
					// Each call skips members already present in folderaccess, so the count read
					// next does not go down between passes.
					migratedRecords = migrator.migrateAuthPrivilegeRecords(memberBatchSize, catalogConnection);
					distinctMembersInFolderAccess = countDistinct(countDistinctMembersInFolderAccess, catalogConnection);
					// The remaining figure is auth members minus folderaccess members, and it can
					// include members that have no privilege rows.
					RWUpgradeUtil.printInfoMessage(distinctMembersInFolderAccess + " member records complete " + (distinctMembersInAuth - distinctMembersInFolderAccess) + " member records remaining.");
				} while (migratedRecords > 0 && distinctMembersInFolderAccess < distinctMembersInAuth);

				// Counted again after the loop for the final report.
				final int finalMembersInFolderAccess = countDistinct(countDistinctMembersInFolderAccess, catalogConnection);
				final int finalFoldersInFolderAccess = countDistinct(countDistinctFoldersInFolderAccess, catalogConnection);

				RWUpgradeUtil.printInfoMessage("Content access migration complete. Data migrated for " + finalMembersInFolderAccess + " unique members and " + finalFoldersInFolderAccess
						+ " unique folders.");
			}

		} catch (SQLException e) {
			// Any SQLException ends the migration with false. A later run skips the members that
			// are already in folderaccess.
			RWUpgradeUtil.printErrorMessage("Error migrating data from auth/privilege tables to folderaccess table: " + e.getMessage());
			return false;
		} 

		return true;

	}
	
	/**
	 * Runs a query and collects one string column from every row, in result order. Returns an
	 * empty list, never null, when there are no rows. An SQLException propagates to the caller,
	 * and the statement is closed in the finally block.
	 */
	List<String> selectStringList(String select, String selectColumnName, R2WConnection connection) throws SQLException {

		List<String> values = new ArrayList<>();
        PreparedStatement ps = null;
        try {
            ps = connection.prepareStatement(select);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
            	values.add(rs.getString(selectColumnName));
            }
        } finally {
        	BaseDB.quietClose(ps, null);
        }
        return values;
    }

	/**
	 * Runs a single-row count query and returns its numRecords column, so every query passed here
	 * must alias its count as numRecords. Returns 0 if no row comes back; an SQLException
	 * propagates to the caller.
	 */
	static int countDistinct(String sql, R2WConnection catalogConnection) throws SQLException {
		PreparedStatement ps = null;

		try {
			ps = catalogConnection.prepareStatement(sql);

			ResultSet rs = ps.executeQuery();

			if (!rs.next()) {
				return 0;
			}

			return rs.getInt("numRecords");
		} finally {
			BaseDB.quietClose(ps, null);
		}
	}

	/**
	 * Picks the batch size from the member count: fewer than 1000 members gives 100 per batch, and
	 * 1000 or more gives 1000. Example, when every member has privilege rows: 999 members take 10
	 * batches of 100, while 1000 members take one batch of 1000.
	 */
	private static int determineMemberBatchSize(int memberCount) {

		if (memberCount < 1000) {
			return 100;
		}

		return 1000;
	}

	/**
	 * SQL Server form of the batch step: one INSERT ... SELECT through a CTE, returning the number
	 * of rows inserted into folderaccess.
	 */
	private static class SQLServerAuthPrivilegeMigrator implements AuthPrivilegeRecordMigrator {

		@Override
		public int migrateAuthPrivilegeRecords(int memberBatchSize, R2WConnection catalogConnection) throws SQLException {

			// Migrates one batch of members: TOP memberBatchSize members from auth with privilege
			// rows and no row yet in folderaccess. For each member and folder it keeps the highest privilege
			// type and the highest propagative flag. Because members already in folderaccess are
			// excluded, repeated calls move forward and never insert a member twice.
			String migrateSQL = ";WITH CTE AS ( select" + 
			"	a.memberid as memberid, a.folderid as folderid, max(p.type) as type, max(a.propagative) as propagative" + 
			" from " + 
			"	auth a join privilege p" + 
			"	on (p.authid = a.id) where " + 
			"	a.memberid in (" + 
			"		SELECT TOP " + memberBatchSize + " aa.memberid from auth aa join privilege pp on (pp.authid = aa.id) where aa.memberid not in (select distinct(memberid) from folderaccess) group by aa.memberid" + 
			"	) " +
			" group by a.memberid, a.folderid) insert into folderaccess (memberid, folderid, folderpermission, delegationpermission, syncpermission, propagative) select " + 
			"	memberid, folderid, " +    
			"    CASE " + 
			"		WHEN type = 1 THEN 'N'" + 
			"		WHEN type = 3 THEN 'R'" + 
			"		WHEN type = 7 THEN 'C'" + 
			"		WHEN type = 15 THEN 'F'" + 
			"	END as folderpermission, " + 
			"	'N', 'N', propagative from CTE";

			// memberBatchSize is concatenated into the TOP clause rather than bound. The leading
			// semicolon ends any previous statement, which T-SQL requires before WITH. The CASE
			// maps max(p.type) values 1, 3, 7 and 15 to 'N', 'R', 'C' and 'F'. Any other value
			// yields NULL, which the NOT NULL folderpermission column rejects, so the batch fails.
			// Grouping by member and folder gives one row per pair, as the unique constraint on
			// folderaccess requires.
			PreparedStatement ps = null;
			try {
				ps = catalogConnection.prepareStatement(migrateSQL);
				// executeUpdate returns the inserted row count, and 0 makes the caller's loop
				// stop.
				return ps.executeUpdate();
			} finally {
				BaseDB.quietClose(ps, null);
			}
		}
	}

	/**
	 * Contract for one migration batch: insert rows for up to memberBatchSize members that are not
	 * yet in folderaccess, and return the number of rows inserted. The loop in
	 * migrateAuthAndPrivilegeTableData stops on 0 or once the member counts match.
	 */
	public interface AuthPrivilegeRecordMigrator {
		int migrateAuthPrivilegeRecords(int memberBatchSize, R2WConnection catalogConnection) throws SQLException;
	}

	/**
	 * True only when both auth and privilege exist as user tables. privilege is still checked when
	 * auth is absent. An SQLException from either check is printed, logged and turned into false,
	 * which preSQLCatalogChanges reads as nothing to migrate.
	 */
	public static boolean isAuthAndPrivilegeTablesExist(R2WConnection catalogConnection) {

		boolean authTableExists = false;
		boolean privilegeTableExists = false;

		try {
			authTableExists = isTableExists(catalogConnection, "auth");
		} catch (SQLException e) {
			String msg = "Exception checking auth table existance: " + e.getMessage();
			RWUpgradeUtil.printErrorMessage(msg);
			logger.error(msg, e);
			return false;
		}

		try {
			privilegeTableExists = isTableExists(catalogConnection, "privilege");
			return (authTableExists && privilegeTableExists);
		} catch (SQLException e) {
			String msg = "Exception checking privilege table existance: " + e.getMessage();
			RWUpgradeUtil.printErrorMessage(msg);
			logger.error(msg, e);
			return false;	
		}
	}

	/**
	 * Looks up a user table with this exact name in sys.tables. Callers pass the literals 'auth'
	 * and 'privilege'.
	 */
	private static boolean isTableExists(R2WConnection catalogConnection, String tableName) throws SQLException {
		ResultSet rs = null;
		PreparedStatement ps = null;
		try {
			String sql = "SELECT name FROM sys.tables WHERE name = N'" + tableName + "' AND type = 'U'";
			ps = catalogConnection.prepareStatement(sql);
			rs = ps.executeQuery();
			// Any returned row means the table exists.
			if (rs.next())
				return true;
			else
				return false;

		} finally {
			BaseDB.quietClose(rs);
		}

	}

	/*
	 * SQL statements
	 */

	private final String FOLDERACCESS_TABLE_NAME = "folderaccess";

	/**
	 * CREATE TABLE text for folderaccess without an existence guard, listing the same columns as
	 * FOLDERACCESS_CREATE_TABLE.
	 */
	private final String FOLDERACCESS_CREATE_TABLE_RAW = 
			"CREATE TABLE folderaccess (" + 
					" id                     INT IDENTITY(1,1) NOT NULL," + 
					" folderid               INT NOT NULL," + 
					" memberid               INT NOT NULL," + 
					" folderpermission       NVARCHAR (1) NOT NULL," + 	
					" delegationpermission   NVARCHAR (1) NOT NULL," + 
					" syncpermission         NVARCHAR (1) NOT NULL," + 
					" propagative            INT NOT NULL" + 
					" )";

	/**
	 * Guarded by an INFORMATION_SCHEMA check, so it can run on a catalog that already has
	 * folderaccess. Every column is NOT NULL, and id is an identity starting at 1.
	 */
	private final String FOLDERACCESS_CREATE_TABLE = "IF NOT EXISTS (SELECT * FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME = N'folderaccess' AND TABLE_TYPE = 'BASE TABLE') " +
			"BEGIN " +
			"CREATE TABLE folderaccess (id INT IDENTITY(1,1) NOT NULL, folderid INT NOT NULL, memberid INT NOT NULL, folderpermission NVARCHAR(1) NOT NULL, delegationpermission NVARCHAR(1) NOT NULL, syncpermission NVARCHAR(1) NOT NULL, propagative INT NOT NULL); " +
			"END";

	/**
	 * Four index statements, each skipped when an index of that name already exists. The last is a
	 * filtered index that only covers rows whose syncpermission is not 'N'.
	 */
	private final String[] FOLDERACCESS_INDEXES = {
			
			"IF NOT EXISTS (SELECT 1 FROM sys.indexes WHERE name = 'foldaccFolderIdMemberIdIdx') " +
					"BEGIN " +
					"CREATE NONCLUSTERED INDEX foldaccFolderIdMemberIdIdx ON folderaccess (" +
					"folderid, " +
					"memberid ASC) " +
					"WITH (PAD_INDEX = OFF, STATISTICS_NORECOMPUTE = OFF, SORT_IN_TEMPDB = OFF, DROP_EXISTING = OFF, ONLINE = OFF, ALLOW_ROW_LOCKS = ON, ALLOW_PAGE_LOCKS = ON) ON [PRIMARY]; " +
					"END;",
					
					"IF NOT EXISTS (SELECT 1 FROM sys.indexes WHERE name = 'foldaccMemberIdIdx') " +
					"BEGIN " +
					"CREATE NONCLUSTERED INDEX foldaccMemberIdIdx ON folderaccess (" +
					"memberid ASC) " +
					"WITH (PAD_INDEX = OFF, STATISTICS_NORECOMPUTE = OFF, SORT_IN_TEMPDB = OFF, DROP_EXISTING = OFF, ONLINE = OFF, ALLOW_ROW_LOCKS = ON, ALLOW_PAGE_LOCKS = ON) ON [PRIMARY]; " +
					"END;",
				
					"IF NOT EXISTS (SELECT 1 FROM sys.indexes WHERE name = 'foldaccFolderIdIdx') " +
					"BEGIN " +
					"CREATE NONCLUSTERED INDEX foldaccFolderIdIdx ON folderaccess (" +
					"folderid ASC) " +
					"WITH (PAD_INDEX = OFF, STATISTICS_NORECOMPUTE = OFF, SORT_IN_TEMPDB = OFF, DROP_EXISTING = OFF, ONLINE = OFF, ALLOW_ROW_LOCKS = ON, ALLOW_PAGE_LOCKS = ON) ON [PRIMARY]; " +
					"END;",
				
					"IF NOT EXISTS (SELECT 1 FROM sys.indexes WHERE name = 'folderaccess_syncpermission') " +
					"BEGIN " +
					"CREATE NONCLUSTERED INDEX folderaccess_syncpermission ON folderaccess (" +
					"folderid, " + 
					"syncpermission) " +
					"WHERE syncpermission != 'N'; " +
					"END;"
  	};

	/**
	 * Constraint statements for folderaccess, each added only when absent. Foreign keys tie
	 * folderid to folder and memberid to member, and each is followed by a CHECK CONSTRAINT step
	 * that enables it when present. The unique (folderid, memberid) pair is why the migrator
	 * groups by member and folder. The CHECK lists fix the allowed codes: folder 'N','R','C','F';
	 * delegation 'N','M','D'; sync 'N','R','C'; propagative 0 or 1.
	 */
	private final String[] FOLDERACCESS_CONSTRAINTS = {
			"IF NOT EXISTS (SELECT * FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS WHERE CONSTRAINT_NAME='pk_folderaccess_id') " +
					"BEGIN " +
					"ALTER TABLE folderaccess ADD CONSTRAINT pk_folderaccess_id PRIMARY KEY NONCLUSTERED (id); " +
					"END;",

					"IF NOT EXISTS (SELECT * FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS WHERE CONSTRAINT_NAME='foldaccFolderIdFK') " +
							"BEGIN " +
							"ALTER TABLE folderaccess ADD CONSTRAINT foldaccFolderIdFK " +
							"FOREIGN KEY (folderid) REFERENCES folder(id); " +
							"END;",

							"IF EXISTS (SELECT * FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS WHERE CONSTRAINT_NAME='foldaccFolderIdFK' AND CONSTRAINT_SCHEMA=SCHEMA_NAME() AND CONSTRAINT_TYPE='FOREIGN KEY') " +
									"BEGIN " +
									"ALTER TABLE folderaccess CHECK CONSTRAINT foldaccFolderIdFK; " +
									"END;",

									"IF NOT EXISTS (SELECT * FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS WHERE CONSTRAINT_NAME='foldaccMemberIdFK') " +
											"BEGIN " +
											"ALTER TABLE folderaccess ADD CONSTRAINT foldaccMemberIdFK " +
											"FOREIGN KEY (memberid) REFERENCES member(id); " +
											"END;",

											"IF EXISTS (SELECT * FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS WHERE CONSTRAINT_NAME='foldaccMemberIdFK' AND CONSTRAINT_SCHEMA=SCHEMA_NAME() AND CONSTRAINT_TYPE='FOREIGN KEY') " +
													"BEGIN " +
													"ALTER TABLE folderaccess CHECK CONSTRAINT foldaccMemberIdFK; " +
													"END;",

													"IF NOT EXISTS (SELECT * FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS WHERE CONSTRAINT_NAME='foldaccFolderIdMemberIdUQC') " +
															"BEGIN " +
															"ALTER TABLE folderaccess ADD CONSTRAINT foldaccFolderIdMemberIdUQC " +
															"UNIQUE (folderid, memberid); " +
															"END;",

															"IF NOT EXISTS (SELECT * FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS WHERE CONSTRAINT_NAME='foldaccFolderPermissionCK') " +
																	"BEGIN " +
																	"ALTER TABLE folderaccess ADD CONSTRAINT foldaccFolderPermissionCK " +
																	"CHECK (folderpermission IN ('N', 'R', 'C', 'F')); " +
																	"END;",

																	"IF NOT EXISTS (SELECT * FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS WHERE CONSTRAINT_NAME='foldaccDelegationPermissionCK') " +
																			"BEGIN " +
																			"ALTER TABLE folderaccess ADD CONSTRAINT foldaccDelegationPermissionCK " +
																			"CHECK (delegationpermission IN ('N', 'M', 'D')); " +
																			"END;",
																			"IF NOT EXISTS (SELECT * FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS WHERE CONSTRAINT_NAME='foldaccSyncPermissionCK') " +
																					"BEGIN " +
																					"ALTER TABLE folderaccess ADD CONSTRAINT foldaccSyncPermissionCK " +
																					"CHECK (syncpermission IN ('N', 'R', 'C')); " +
																					"END;",

																					"IF NOT EXISTS (SELECT * FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS WHERE CONSTRAINT_NAME='foldaccPropagativeCK') " +
																							"BEGIN " +
																							"ALTER TABLE folderaccess ADD CONSTRAINT foldaccPropagativeCK " +
																							"CHECK (propagative IN (0, 1)); " +
																							"END;",
	};
	
	/**
	 * Guarded drop of auth, run after privilege has been dropped and only once migration has
	 * succeeded.
	 */
	private final String DROP_TABLE_AUTH =
			"IF EXISTS (SELECT * FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME = 'auth') " +
					"BEGIN " +
					"DROP TABLE auth " +
					"END ";

	/**
	 * Guarded drop of privilege, the first of the two drops.
	 */
	private final String DROP_TABLE_PRIVILEGE =
			"IF EXISTS (SELECT * FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME = 'privilege') " +
					"BEGIN " +
					"DROP TABLE privilege " +
					"END ";

	/**
	 * Guarded creation of syncinvitation, which holds a sender and a recipient member id, a folder
	 * id and a sync permission code.
	 */
	private final String SYNCINVITATION_CREATE_TABLE =
			"IF NOT EXISTS (SELECT * FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME = 'syncinvitation') " +
					"BEGIN " +
					"CREATE TABLE syncinvitation ( " +
					"id              INT IDENTITY(1,1) NOT NULL, " +
					"senderid        INT NOT NULL, " +
					"recipientid     INT NOT NULL, " +
					"folderid        INT NOT NULL, " +
					"syncpermission  NVARCHAR (1) NOT NULL, " + 
					" propagative     INT NOT NULL, " +
					"includesubfolders INT NOT NULL, " +
					"createdate      DATETIME NOT NULL " +
					") " +
					"END;";

	/**
	 * Nonclustered indexes on recipientid, senderid and folderid. Each existence test checks both
	 * the index name and the syncinvitation object id.
	 */
	private final String[] SYNCINVITATION_INDEXES = {
			"IF NOT EXISTS (SELECT * FROM sys.indexes WHERE name='syncinvRecipientIdx' AND object_id=OBJECT_ID('syncinvitation')) " +
					"BEGIN " +
					"CREATE NONCLUSTERED INDEX syncinvRecipientIdx ON syncinvitation (" +
					"recipientid ASC) " +
					"WITH (PAD_INDEX = OFF, STATISTICS_NORECOMPUTE = OFF, SORT_IN_TEMPDB = OFF, DROP_EXISTING = OFF, ONLINE = OFF, ALLOW_ROW_LOCKS = ON, ALLOW_PAGE_LOCKS = ON) ON [PRIMARY] " +
					"END",
				
					"IF NOT EXISTS (SELECT * FROM sys.indexes WHERE name='syncinvSenderIdx' AND object_id=OBJECT_ID('syncinvitation')) " +
					"BEGIN " +
					"CREATE NONCLUSTERED INDEX syncinvSenderIdx ON syncinvitation (" +
					"senderid ASC) " +
					"WITH (PAD_INDEX = OFF, STATISTICS_NORECOMPUTE = OFF, SORT_IN_TEMPDB = OFF, DROP_EXISTING = OFF, ONLINE = OFF, ALLOW_ROW_LOCKS = ON, ALLOW_PAGE_LOCKS = ON) ON [PRIMARY] " +
					"END",
				
					"IF NOT EXISTS (SELECT * FROM sys.indexes WHERE name='syncinvFolderIdx' AND object_id=OBJECT_ID('syncinvitation')) " +
					"BEGIN " +
					"CREATE NONCLUSTERED INDEX syncinvFolderIdx ON syncinvitation (" +
					"folderid ASC) " +
					"WITH (PAD_INDEX = OFF, STATISTICS_NORECOMPUTE = OFF, SORT_IN_TEMPDB = OFF, DROP_EXISTING = OFF, ONLINE = OFF, ALLOW_ROW_LOCKS = ON, ALLOW_PAGE_LOCKS = ON) ON [PRIMARY] " +
					"END"
	};


	/**
	 * Constraints for syncinvitation: a nonclustered primary key on id, and foreign keys from
	 * folderid to folder and from senderid and recipientid to member, each enabled after it is
	 * added. It also gets CHECK lists for syncpermission, propagative and includesubfolders, and
	 * one row per (recipientid, folderid).
	 */
	private final String[] SYNCINVITATION_CONSTRAINTS = {
			"IF NOT EXISTS (SELECT * FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS WHERE CONSTRAINT_NAME='syncinvIdPK') " +
					"BEGIN " +
					"ALTER TABLE syncinvitation ADD CONSTRAINT syncinvIdPK " +
					"PRIMARY KEY NONCLUSTERED (id) " +
					"END",

					"IF NOT EXISTS (SELECT * FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS WHERE CONSTRAINT_NAME='syncinvFolderIdFK') " +
							"BEGIN " +
							"ALTER TABLE syncinvitation ADD CONSTRAINT syncinvFolderIdFK " +
							"FOREIGN KEY (folderid) REFERENCES folder(id) " +
							"END",

							"IF EXISTS (SELECT * FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS WHERE CONSTRAINT_NAME='syncinvFolderIdFK' AND CONSTRAINT_SCHEMA=SCHEMA_NAME() AND CONSTRAINT_TYPE='FOREIGN KEY') " +
									"BEGIN " +
									"ALTER TABLE syncinvitation CHECK CONSTRAINT syncinvFolderIdFK " +
									"END",

									"IF NOT EXISTS (SELECT * FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS WHERE CONSTRAINT_NAME='syncinvSenderIdFK') " +
											"BEGIN " +
											"ALTER TABLE syncinvitation ADD CONSTRAINT syncinvSenderIdFK " +
											"FOREIGN KEY (senderid) REFERENCES member(id) " +
											"END",

											"IF EXISTS (SELECT * FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS WHERE CONSTRAINT_NAME='syncinvSenderIdFK' AND CONSTRAINT_SCHEMA=SCHEMA_NAME() AND CONSTRAINT_TYPE='FOREIGN KEY') " +
													"BEGIN " +
													"ALTER TABLE syncinvitation CHECK CONSTRAINT syncinvSenderIdFK " +
													"END",

													"IF NOT EXISTS (SELECT * FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS WHERE CONSTRAINT_NAME='syncinvRecpntIdFK') " +
															"BEGIN " +
															"ALTER TABLE syncinvitation ADD CONSTRAINT syncinvRecpntIdFK " +
															"FOREIGN KEY (recipientid) REFERENCES member(id) " +
															"END",

															"IF EXISTS (SELECT * FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS WHERE CONSTRAINT_NAME='syncinvRecpntIdFK' AND CONSTRAINT_SCHEMA=SCHEMA_NAME() AND CONSTRAINT_TYPE='FOREIGN KEY') " +
																	"BEGIN " +
																	"ALTER TABLE syncinvitation CHECK CONSTRAINT syncinvRecpntIdFK " +
																	"END",

																	"IF NOT EXISTS (SELECT * FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS WHERE CONSTRAINT_NAME='syncinvPermissionCK') " +
																			"BEGIN " +
																			"ALTER TABLE syncinvitation ADD CONSTRAINT syncinvPermissionCK " +
																			"CHECK (syncpermission IN ('N', 'R', 'C')) " +
																			"END",

																			"IF NOT EXISTS (SELECT * FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS WHERE CONSTRAINT_NAME='syncinvPropagativeCK') " +
																					"BEGIN " +
																					"ALTER TABLE syncinvitation ADD CONSTRAINT syncinvPropagativeCK " +
																					"CHECK (propagative IN (0, 1)) " +
																					"END",

																					"IF NOT EXISTS (SELECT * FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS WHERE CONSTRAINT_NAME='syncinvIncludeSubfoldersCK') " +
																							"BEGIN " +
																							"ALTER TABLE syncinvitation ADD CONSTRAINT syncinvIncludeSubfoldersCK " +
																							"CHECK (includesubfolders IN (0, 1)) " +
																							"END",

																							"IF NOT EXISTS (SELECT * FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS WHERE CONSTRAINT_NAME='syncinvRecpntIdfolderIdUQC') " +
																									"BEGIN " +
																									"ALTER TABLE syncinvitation ADD CONSTRAINT syncinvRecpntIdfolderIdUQC " +
																									"UNIQUE (recipientid, folderid) " +
																									"END"
	};

	/**
	 * Guarded creation of synceventlog. actiontargetfolderid defaults to 0, and actiontargetname
	 * is the only nullable column.
	 */
	private final String SYNCEVENTLOG_CREATE_TABLE = 
        "IF NOT EXISTS (SELECT * FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME = 'synceventlog')\n" +
        "BEGIN\n" +
        "    CREATE TABLE synceventlog\n" +
        "    (\n" +
        "        id                     INT IDENTITY(1,1) NOT NULL,\n" +
        "        folderid               INT NOT NULL,\n" +
        "        parentid               INT NOT NULL,\n" +
        "        publicationid          INT NOT NULL,\n" +
        "        memberid               INT NOT NULL,\n" +
        "        actioncode             NVARCHAR(1) NOT NULL,\n" +
        "        actiontargetfolderid   INT NOT NULL DEFAULT 0,\n" +
        "        actiontargetname       NVARCHAR(50) NULL,\n" +
        "        createdate             DATETIME NOT NULL\n" +
        "    );\n" +
        "END;";

	/**
	 * folderid gets the table's clustered index, so rows are stored in folder order.
	 * publicationid, memberid and actioncode get nonclustered indexes.
	 */
	private final String[] SYNCEVENTLOG_INDEXES = {
			"IF NOT EXISTS (SELECT * FROM sys.indexes WHERE name='synceventlogFolderIdx' AND object_id=OBJECT_ID('synceventlog')) " +
					"BEGIN " +
					"CREATE CLUSTERED INDEX synceventlogFolderIdx ON synceventlog (" +
					"folderid ASC) " +
					"WITH (PAD_INDEX = OFF, STATISTICS_NORECOMPUTE = OFF, SORT_IN_TEMPDB = OFF, DROP_EXISTING = OFF, ONLINE = OFF, ALLOW_ROW_LOCKS = ON, ALLOW_PAGE_LOCKS = ON) ON [PRIMARY] " +
					"END",

					"IF NOT EXISTS (SELECT * FROM sys.indexes WHERE name='synceventlogPublicationIdx' AND object_id=OBJECT_ID('synceventlog')) " +
							"BEGIN " +
							"CREATE NONCLUSTERED INDEX synceventlogPublicationIdx ON synceventlog (" +
							"publicationid ASC) " +
							"WITH (PAD_INDEX = OFF, STATISTICS_NORECOMPUTE = OFF, SORT_IN_TEMPDB = OFF, DROP_EXISTING = OFF, ONLINE = OFF, ALLOW_ROW_LOCKS = ON, ALLOW_PAGE_LOCKS = ON) ON [PRIMARY] " +
							"END",

							"IF NOT EXISTS (SELECT * FROM sys.indexes WHERE name='synceventlogMemberIdx' AND object_id=OBJECT_ID('synceventlog')) " +
									"BEGIN " +
									"CREATE NONCLUSTERED INDEX synceventlogMemberIdx ON synceventlog (" +
									"memberid ASC) " +
									"WITH (PAD_INDEX = OFF, STATISTICS_NORECOMPUTE = OFF, SORT_IN_TEMPDB = OFF, DROP_EXISTING = OFF, ONLINE = OFF, ALLOW_ROW_LOCKS = ON, ALLOW_PAGE_LOCKS = ON) ON [PRIMARY] " +
									"END",

									"IF NOT EXISTS (SELECT * FROM sys.indexes WHERE name='synceventlogActionCodeIdx' AND object_id=OBJECT_ID('synceventlog')) " +
											"BEGIN " +
											"CREATE NONCLUSTERED INDEX synceventlogActionCodeIdx ON synceventlog (" +
											"actioncode ASC) " +
											"WITH (PAD_INDEX = OFF, STATISTICS_NORECOMPUTE = OFF, SORT_IN_TEMPDB = OFF, DROP_EXISTING = OFF, ONLINE = OFF, ALLOW_ROW_LOCKS = ON, ALLOW_PAGE_LOCKS = ON) ON [PRIMARY] " +
											"END"
	};


	/**
	 * The primary key is declared NONCLUSTERED because synceventlogFolderIdx takes the clustered
	 * index, and a table can have only one. actioncode is limited to six letter codes.
	 */
	private final String[] SYNCEVENTLOG_CONSTRAINTS = {
			"IF NOT EXISTS (SELECT * FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS WHERE CONSTRAINT_NAME='synceventlogIdPK') " +
					"BEGIN " +
					"ALTER TABLE synceventlog ADD CONSTRAINT synceventlogIdPK " +
					"PRIMARY KEY NONCLUSTERED (id) " +
					"END",
					
					"IF NOT EXISTS (SELECT * FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS WHERE CONSTRAINT_NAME='synceventlogActionCodeCK') " +
							"BEGIN " +
							"ALTER TABLE synceventlog ADD CONSTRAINT synceventlogActionCodeCK " +
							"CHECK (actioncode IN ('C', 'D', 'R', 'G','M', 'U')) " +
							"END"
	};
	
	/**
	 * Guarded index on documentcategory.categoryid that also stores documentid, so a lookup by
	 * category can return document ids from the index alone.
	 */
	private static final String createDocumentCategoryIndex =
	"IF NOT EXISTS (SELECT * FROM sys.indexes WHERE name='documentcategorycatidx' AND object_id=OBJECT_ID('documentcategory')) " +
					"BEGIN " +
					"CREATE NONCLUSTERED INDEX documentcategorycatidx ON documentcategory (" +
					"categoryid ASC) " +
					"INCLUDE (documentid) " +
					"WITH (PAD_INDEX = OFF, STATISTICS_NORECOMPUTE = OFF, SORT_IN_TEMPDB = OFF, DROP_EXISTING = OFF, ONLINE = OFF, ALLOW_ROW_LOCKS = ON, ALLOW_PAGE_LOCKS = ON) ON [PRIMARY] " +
					"END;";
			
	/**
	 * Only the DROP INDEX is governed by the IF, because a T-SQL IF without BEGIN/END covers a
	 * single statement. The key drop, the key re-add and the index creation always run. The
	 * primary key on id is rebuilt as NONCLUSTERED, which leaves the table's one clustered index
	 * free for documentKeywordCompoundIdx on (documentid, id).
	 */
	private static final String ALTER_TABLE_DOCUMENTKEYWORD =
	"IF EXISTS (SELECT Name FROM sysindexes WHERE Name = 'documentKeywordCompoundIdx') " + 
			" DROP INDEX documentKeywordCompoundIdx ON documentkeyword; " + 
					
			" ALTER TABLE documentkeyword DROP CONSTRAINT pk_documentkeyword; " + 
					
			" ALTER TABLE documentkeyword " + 
			"  ADD CONSTRAINT pk_documentkeyword " + 
			"  PRIMARY KEY NONCLUSTERED " + 
			"  ( " + 
			"  id ASC " + 
			"  ) " + 
			"; " + 
					
			" CREATE CLUSTERED INDEX documentKeywordCompoundIdx " + 
			" ON documentkeyword (documentid ASC, id ASC); ";

	/**
	 * The OEM inserts use VALUES without a column list, so they depend on systemsettings having
	 * its columns in (name, value) order.
	 */
	private static final String INSERT_SYSTEMSETTINGS_OEM_SETTINGS1 =
			"INSERT INTO systemsettings VALUES ('oem.product.company', 'Example Vendor')";
	/**
	 * Single quotes inside the value are doubled, as SQL string literals require.
	 */
	private static final String INSERT_SYSTEMSETTINGS_OEM_SETTINGS2 =
			"INSERT INTO systemsettings VALUES ('oem.product.customer.support', " +
					"'<a href=''http://support.vendor.example'' target=''_blank''>Example Vendor customer support</a>')";
	private static final String INSERT_SYSTEMSETTINGS_OEM_SETTINGS3 =
			"INSERT INTO systemsettings VALUES ('oem.product.title', 'Report2Web')";
	private static final String INSERT_SYSTEMSETTINGS_OEM_SETTINGS4 =
			"INSERT INTO systemsettings VALUES ('oem.home.message', " +
					"'Welcome to Report2Web v4 from <a href=''http://www.vendor.example'' target=''_blank''>Example Vendor</a>." +
					"<br><br>Please read the online help or contact your Report2Web Site Administrator if you require any assistance.')";
	private static final String INSERT_SYSTEMSETTINGS_OEM_SETTINGS5 =
			"INSERT INTO systemsettings VALUES ('oem.global.system.admin.email', 'r2w@vendor.example')";
	private static final String INSERT_SYSTEMSETTINGS_OEM_SETTINGS6 =
			"INSERT INTO systemsettings VALUES ('oem.signOn.link.product', '')"; // we actually want empty value for this one
	private static final String INSERT_SYSTEMSETTINGS_OEM_SETTINGS7 =
			"INSERT INTO systemsettings VALUES ('oem.signOn.link.title1', 'Contact your help desk for assistance')";
	private static final String INSERT_SYSTEMSETTINGS_OEM_SETTINGS8 =
			"INSERT INTO systemsettings VALUES ('oem.signOn.link.url1', '#')";
	private static final String INSERT_SYSTEMSETTINGS_OEM_SETTINGS9 =
			"INSERT INTO systemsettings VALUES ('oem.signOn.link.title2', '')"; // no default value
	private static final String INSERT_SYSTEMSETTINGS_OEM_SETTINGS10 =
			"INSERT INTO systemsettings VALUES ('oem.signOn.link.url2', '')"; // no default value
	private static final String INSERT_SYSTEMSETTINGS_OEM_SETTINGS11 =
			"INSERT INTO systemsettings VALUES ('oem.signOn.link.title3', '')"; // no default value
	private static final String INSERT_SYSTEMSETTINGS_OEM_SETTINGS12 =
			"INSERT INTO systemsettings VALUES ('oem.signOn.link.url3', '')"; // no default value
	private static final String INSERT_SYSTEMSETTINGS_OEM_SETTINGS13 =
			"INSERT INTO systemsettings VALUES ('oem.signOn.link.title4', '')"; // no default value
	private static final String INSERT_SYSTEMSETTINGS_OEM_SETTINGS14 =
			"INSERT INTO systemsettings VALUES ('oem.signOn.link.url4', '')"; // no default value
	
	//	Removes the web service callback setting
	private static final String DELETE_SCHEDULER_WEBSERVICE_CALLBACK_URL = "delete from systemsettings where name = 'r2w.system.scheduling.webservice.callback.url'";
	
	/**
	 * Two placeholders, filled by the setting name and the built interServerURL that
	 * addToControlCommands passes with this statement.
	 */
	private static final String insertSchedulerCallbackSettings1 = "insert into systemsettings(name, value) values(?, ?)";
	/**
	 * Same text as the suffix that addToControlCommands appends to r2w.server.
	 */
	private static final String insertSchedulerCallbackSettings2 = "/ws/soap/job";

	/**
	 * Composite activity_log indexes, one led by username and one by type. Neither has an
	 * existence guard.
	 */
	private static final String CREATE_ACTIVITYLOG_INDEX = "CREATE INDEX ACTIVITYLOGIDX1 on activity_log (username, type, activitytime, id)";
	private static final String CREATE_ACTIVITYLOG_INDEX2 = "CREATE INDEX ACTIVITYLOGIDX2 on activity_log (type, username, id)";
	
	/**
	 * REPLACE swaps every 'r2wreport' in the template directory value for 'r2w'. For example, a
	 * value ending in /r2wreport/templates becomes /r2w/templates.
	 */
	private static final String UPDATE_REPORTS_TEMPLATE_DIRECTORY = "update systemsettings SET value = REPLACE(value, 'r2wreport', 'r2w') where name = 'r2w.system.report.template.directory'";

	/**
	 * Removes the unique index on path so that ALTER_TABLE_FOLDER can change the column.
	 */
	private static final String DROP_INDEX_FOLDER = "DROP INDEX uniqueIndexFolderPath ON folder";
	/**
	 * Widens path to nvarchar(4000) with a case-insensitive, accent-sensitive collation and allows
	 * NULL.
	 */
	private static final String ALTER_TABLE_FOLDER = "ALTER TABLE folder alter column path nvarchar(4000) COLLATE SQL_Latin1_General_CP1_CI_AS null";
	/**
	 * Persisted computed column holding the 20-byte SHA1 hash of path, which SQL Server
	 * recalculates whenever path changes.
	 */
	private static final String ALTER_TABLE_FOLDER2 = "ALTER TABLE folder ADD pathhash AS HASHBYTES('SHA1', path) PERSISTED";
	/**
	 * Unique index on the hash column. A 4000-character nvarchar can exceed SQL Server's index key
	 * size limit, while the 20-byte hash stays well under it.
	 */
	private static final String CREATE_INDEX_FOLDER = "CREATE UNIQUE INDEX uniqueIndexFolderPath ON folder(pathhash)";
}
