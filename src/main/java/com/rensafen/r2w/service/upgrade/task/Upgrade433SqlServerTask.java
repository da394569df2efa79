/*
 * Supplies the SQL Server statements for the upgrade to V4.3.3 and runs the post-SQL step, which
 * the Oracle task also calls. addToControlCommands and addToCatalogCommands only append statements
 * to lists the caller passes in, while executePostSQL works on live connections through DAO and
 * manager calls instead of raw SQL. The post step first copies the r2w.server system setting into
 * r2w.server.external, the row the control list inserts empty. It then updates role authorizations
 * through the control connection and the catalog connection map, and it returns false at the first
 * stage that fails.
 */
package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.domain.bo.RoleBO;
import com.rensafen.r2w.service.upgrade.RWUpgradeDAO;
import com.rensafen.r2w.service.upgrade.RWUpgradeManager;
import com.rensafen.r2w.service.upgrade.RWUpgradeTask;
import com.rensafen.r2w.service.upgrade.RWUpgradeUtil;

import java.util.List;
import java.util.Map;

public class Upgrade433SqlServerTask
	extends AbstractUpgradeTask 
	implements RWUpgradeTask {

	public String getToVersion() {
		return "V4.3.3";
	}
	
	public String getDialect() {
		return "sqlserver";
	}

	/**
	 * catalogid is left as a ? placeholder for whatever executes the command to bind; the two
	 * cronacle URLs start as NOTLICENSED.
	 */
	private final String insertCronacleApproverUrlCatalogSetting = "insert into catalogsettings (name, value, catalogid) values ('r2w.internal.cronacle.approver.push.url', 'NOTLICENSED', ?)";
	private final String insertCronacleTabUrlCatalogSetting = "insert into catalogsettings (name, value, catalogid) values ('r2w.internal.cronacle.tabs.url', 'NOTLICENSED', ?)";
	
	private final String insertPublishHistoryValueSetting = "insert into catalogsettings (name, value, catalogid) values ('r2w.publish.history.range.value', '1', ?)";
	private final String insertPublishHistoryUnitSetting = "insert into catalogsettings (name, value, catalogid) values ('r2w.publish.history.range.unit', 'days', ?)";
	/**
	 * SQL Server adds columns without parentheses; declaring the column null with this collation
	 * lets existing cataloginfo rows take the new column with no value.
	 */
	private final String addCatalogDisplayNameColumn = "ALTER TABLE cataloginfo add displayname nvarchar(50) COLLATE SQL_Latin1_General_CP1_CI_AS null";
	private final String insertSystemValue = "insert into systemsettings (name, value) values ('r2w.internal.system.value', '')";
	private final String insertLdapEnabledCatalogSetting = "insert into catalogsettings (name, value, catalogid) values ('r2w.ldap.enabled', 'true', ?)";
	
	private final String insertExternalServerUrl = "insert into systemsettings (name, value) values ('r2w.server.external', '')";
	private final String insertSyncR2WGroupSetting = "insert into systemsettings (name, value) values ('r2w.system.synchronize.only.existing.groups.when.authenticating.users', 'false')";
	private final String insertCustomIntegratedAuthSetting = "insert into systemsettings (name, value) values ('r2w.system.custom.integrated.auth.token', '')";
	
	/**
	 * Within this list the second SQLCommand argument is true exactly for the five statements with
	 * a ? placeholder and false for the other five.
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
	 * alter column restates the collation and not null because SQL Server replaces the whole
	 * column definition, so leaving out not null would turn keywordname.name nullable.
	 */
	private final String alterkeywornamevalue = "ALTER TABLE keywordname alter column  name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	
	/**
	 * The three updates overwrite permissionflags for the role matched by name, with the same
	 * string values as in the Oracle task.
	 */
	private static final String updateSuperAdminRoleSql = " update role set permissionflags='8796093022207' where name='common.text.Super.Administrator'";
	private static final String updateCatalogAdminRoleSql = " update role set permissionflags='8796093005791' where name='common.text.Catalog.Administrator'";
	private static final String updateCatalogManagerRoleSql = " update role set permissionflags='2674422431711' where name='common.text.Catalog.Manager'";
	
	private static final String alterTableStagingSql = " alter table staging add sequencenumber int";
	private static final String alterTableVersionSql = " alter table version add sequencenumber int";
	private static final String alterTableSearchSql1 = " alter table search add approverstatus nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS null";
	private static final String alterTableSearchSql2 = " alter table search add approverparticipant nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS null";
	private static final String alterTableAppRuleActionsSql = " alter table appruleactions add approverstatus nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS null";
		
	/**
	 * SQL Server refuses to alter a column that a unique constraint depends on. The constraint is
	 * therefore dropped first, name and domain are then changed to nvarchar(225) not null, and the
	 * constraint is recreated under the same name.
	 */
	private static final String dropConstraintMember = "ALTER TABLE member DROP CONSTRAINT memberNameUQC";
	private static final String alterTableMember1 = "ALTER TABLE member alter column name nvarchar(225) COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String alterTableMember2 = "ALTER TABLE member alter column domain nvarchar(225) COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String createConstraintMember = "ALTER TABLE member ADD CONSTRAINT memberNameUQC UNIQUE (name, domain)";
	
	/**
	 * ipaddress is widened to nvarchar(100) and kept not null, restating the collation as the
	 * other alter column statements do.
	 */
	private static final String alterTableActivityLog = "ALTER TABLE activity_log alter column ipaddress nvarchar(100) COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	
    /**
     * All fourteen catalog statements get true and none holds a placeholder. The order runs role
     * updates, column changes, the member constraint rebuild, then activity_log.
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
     * success starts true and is overwritten by each stage's result. A false result prints an
     * error and returns at once, so a failed setting copy means the authorization stage never
     * runs.
     */
    public boolean executePostSQL(R2WConnection controlConnection, Map<Integer, R2WConnection> catalogConnections) {
    	boolean success = true;
    	RWUpgradeUtil.printInfoMessage("Updating the r2w.server.external system setting with value of r2w.server");
    	
    	RWUpgradeUtil.printInfoMessage("Getting r2w.server system setting value.");
    	// The value read here is passed on to the update exactly as returned and is echoed in the
    	// log message just below.
    	String internalServer = RWUpgradeDAO.getSystemSetting(controlConnection, "r2w.server");
		RWUpgradeUtil.printInfoMessage("Value is "+internalServer+".  Now updating r2w.server.external...");
		// This fills r2w.server.external, the row the control command list inserts with an empty
		// value, so that statement runs before this post step.
		success = RWUpgradeDAO.updateSystemSettings(controlConnection, "r2w.server.external", internalServer);
		if (success)
			RWUpgradeUtil.printInfoMessage("Done with post sql update of system setting.");
		else {
			RWUpgradeUtil.printErrorMessage("Post sql update of system setting failed!");
			return false;
		}
		
			
    	RWUpgradeUtil.printInfoMessage("Adding apply_pubprofile auth to users.");
    	// MANAGE_PUBLICATION_PROFILES is passed as the required authorization and APPLY_PUBPROFILE
    	// as the new one, together with the flag true. The control connection and the whole
    	// catalog connection map go with them.
    	long[] requiredAuths = new long[] { RoleBO.AuthorizationControl.MANAGE_PUBLICATION_PROFILES };
    	long[] newAuths = new long[] { RoleBO.AuthorizationControl.APPLY_PUBPROFILE };
		success = RWUpgradeManager.updateRoleAuthorizations(controlConnection, catalogConnections, requiredAuths, true, newAuths);
		if (success)
			RWUpgradeUtil.printInfoMessage("Successfully added apply_pubprofile auth to users.");
		else {
			RWUpgradeUtil.printErrorMessage("Failed to add apply_pubprofile auth to users.");
			return false;
		}
		
		// This point is reached only when both stages returned true, so success is true here.
		RWUpgradeUtil.printInfoMessage("Successfully executed all post sql code.");
		return success;
    }
}
