/*
 * Supplies the Oracle SQL for the upgrade to V4.3.3. addToControlCommands fills one list of
 * statements and addToCatalogCommands fills a second list, each by appending to the list the
 * caller passes in. executePostSQL hands the post step to the SQL Server task. The statements
 * match the SQL Server task one for one and in the same order. Only the Oracle syntax differs: add
 * (...) in parentheses, modify instead of alter column, and plain varchar with no collation.
 */
package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.service.upgrade.RWUpgradeTask;

import java.util.List;
import java.util.Map;

public class Upgrade433OracleTask 
	extends AbstractUpgradeTask 
	implements RWUpgradeTask {

	public String getToVersion() {
		return "V4.3.3";
	}
	
	public String getDialect() {
		return "oracle";
	}

	/**
	 * The catalog-setting inserts leave catalogid as a ? placeholder, to be bound by whatever
	 * executes the command; both cronacle URL settings start as NOTLICENSED.
	 */
	private final String insertCronacleApproverUrlCatalogSetting = "insert into catalogsettings (name, value, catalogid) values ('r2w.internal.cronacle.approver.push.url', 'NOTLICENSED', ?)";
	private final String insertCronacleTabUrlCatalogSetting = "insert into catalogsettings (name, value, catalogid) values ('r2w.internal.cronacle.tabs.url', 'NOTLICENSED', ?)";
	
	private final String insertPublishHistoryValueSetting = "insert into catalogsettings (name, value, catalogid) values ('r2w.publish.history.range.value', '1', ?)";
	private final String insertPublishHistoryUnitSetting = "insert into catalogsettings (name, value, catalogid) values ('r2w.publish.history.range.unit', 'days', ?)";
	/**
	 * Oracle wraps the added column in parentheses, while the SQL Server form uses nvarchar(50)
	 * with an explicit collation and null.
	 */
	private final String addCatalogDisplayNameColumn = "alter table cataloginfo add (displayname varchar(50))";
	private final String insertSystemValue = "insert into systemsettings (name, value) values ('r2w.internal.system.value', '')";
	private final String insertLdapEnabledCatalogSetting = "insert into catalogsettings (name, value, catalogid) values ('r2w.ldap.enabled', 'true', ?)";
	
	/**
	 * r2w.server.external is inserted empty here and filled later, when executePostSQL copies the
	 * r2w.server value into it.
	 */
	private final String insertExternalServerUrl = "insert into systemsettings (name, value) values ('r2w.server.external', '')";
	private final String insertSyncR2WGroupSetting = "insert into systemsettings (name, value) values ('r2w.system.synchronize.only.existing.groups.when.authenticating.users', 'false')";
	private final String insertCustomIntegratedAuthSetting = "insert into systemsettings (name, value) values ('r2w.system.custom.integrated.auth.token', '')";
		
	/**
	 * In this list the second SQLCommand argument is true exactly for the five statements holding
	 * a ? placeholder and false for the five without one, the cataloginfo alter included.
	 */
	public void addToControlCommands(List<Command> controlCommands) {
		controlCommands.add(new SQLCommand(insertCronacleApproverUrlCatalogSetting, true));
		controlCommands.add(new SQLCommand(insertCronacleTabUrlCatalogSetting, true));
		controlCommands.add(new SQLCommand(insertPublishHistoryValueSetting, true));
		controlCommands.add(new SQLCommand(insertPublishHistoryUnitSetting, true));
		controlCommands.add(new SQLCommand(addCatalogDisplayNameColumn, false));
		controlCommands.add(new SQLCommand(insertSystemValue, false));
		controlCommands.add(new SQLCommand(insertLdapEnabledCatalogSetting, true));
		
		controlCommands.add(new SQLCommand(insertExternalServerUrl, false));
		controlCommands.add(new SQLCommand(insertSyncR2WGroupSetting, false));
		controlCommands.add(new SQLCommand(insertCustomIntegratedAuthSetting, false));
	}
	
	/**
	 * Oracle widens keywordname.name to 255 with modify, which keeps the column's existing
	 * nullability; the SQL Server form must restate not null.
	 */
	private final String alterkeywornamevalue = " ALTER TABLE keywordname modify name varchar(255) ";
	
	/**
	 * Each update overwrites the whole permissionflags string for the one role matched by name,
	 * and the three values are identical in the SQL Server task.
	 */
	private static final String updateSuperAdminRoleSql = " update role set permissionflags='8796093022207' where name='common.text.Super.Administrator'";
	private static final String updateCatalogAdminRoleSql = " update role set permissionflags='8796093005791' where name='common.text.Catalog.Administrator'";
	private static final String updateCatalogManagerRoleSql = " update role set permissionflags='2674422431711' where name='common.text.Catalog.Manager'";
	
	private static final String alterTableStagingSql = " alter table staging add (sequencenumber integer)";
	private static final String alterTableVersionSql = " alter table version add (sequencenumber integer)";
	private static final String alterTableSearchSql1 = "alter table search add (approverstatus varchar(255))";
	private static final String alterTableSearchSql2 = "alter table search add (approverparticipant varchar(255))";
	private static final String alterTableAppRuleActionsSql = " ALTER TABLE appruleactions add (approverstatus varchar(255))";
	
	/**
	 * The unique constraint on (name, domain) is dropped before both columns change to
	 * varchar(225) and is recreated under the same name afterwards, so these four statements must
	 * stay in this order.
	 */
	private static final String dropConstraintMember = "ALTER TABLE member DROP CONSTRAINT memberNameUQC";
	private static final String alterTableMember1 = "ALTER TABLE member modify name varchar(225)";
	private static final String alterTableMember2 = "ALTER TABLE member modify domain varchar(225)";
	private static final String createConstraintMember = "ALTER TABLE member ADD CONSTRAINT memberNameUQC UNIQUE (name, domain)";
	
	private static final String alterTableActivityLog = "ALTER TABLE activity_log modify ipaddress varchar(100)";
	
    /**
     * Every catalog statement is added with true and none has a placeholder; the order is role
     * updates, then column changes, then the member constraint rebuild, then activity_log.
     */
    public void addToCatalogCommands(List<Command> catalogCommands) {
    	catalogCommands.add(new SQLCommand(updateSuperAdminRoleSql, true));
    	catalogCommands.add(new SQLCommand(updateCatalogAdminRoleSql, true));
    	catalogCommands.add(new SQLCommand(updateCatalogManagerRoleSql, true));
    	catalogCommands.add(new SQLCommand(alterkeywornamevalue, true));
        catalogCommands.add(new SQLCommand(alterTableStagingSql, true));
        catalogCommands.add(new SQLCommand(alterTableVersionSql, true));
        catalogCommands.add(new SQLCommand(alterTableSearchSql1, true));
        catalogCommands.add(new SQLCommand(alterTableSearchSql2, true));
        catalogCommands.add(new SQLCommand(alterTableAppRuleActionsSql, true));
        catalogCommands.add(new SQLCommand(dropConstraintMember, true));
        catalogCommands.add(new SQLCommand(alterTableMember1, true));
        catalogCommands.add(new SQLCommand(alterTableMember2, true));
        catalogCommands.add(new SQLCommand(createConstraintMember, true));
        catalogCommands.add(new SQLCommand(alterTableActivityLog, true));
    }
    
    /**
     * Builds a new SQL Server task and returns its result, so Oracle upgrades run the identical
     * post step of copying r2w.server and granting APPLY_PUBPROFILE.
     */
    public boolean executePostSQL(R2WConnection controlConnection, Map<Integer, R2WConnection> catalogConnections) {
    	Upgrade433SqlServerTask t = new Upgrade433SqlServerTask();
    	return t.executePostSQL(controlConnection, catalogConnections);
    }
}
