/*
 * Lists SQL Server statements that add catalog settings, system settings and a cataloginfo
 * displayname column, in the same order as the Oracle list for this step. Each catalogsettings
 * insert has one ? for catalogid, so a caller must bind it, and each run inserts one row for the
 * bound id. The systemsettings inserts and the column add have no parameter.
 */
package com.rensafen.r2w.persistence.scripts;

import java.util.ArrayList;
import java.util.List;

public class Upgrade433ControlSqlServer {

  /**
   * Running this insert with several catalog ids gives each catalog its own row, so these values
   * act as per-catalog defaults, such as 'days' for the publish history unit.
   */
  private final  String insertCronacleApproverUrlCatalogSetting =
	  "insert into catalogsettings (name, value, catalogid) values ('r2w.internal.cronacle.approver.push.url', 'NOTLICENSED', ?)";

  private final  String insertCronacleTabUrlCatalogSetting =
	  "insert into catalogsettings (name, value, catalogid) values ('r2w.internal.cronacle.tabs.url', 'NOTLICENSED', ?)";

  private final  String insertPublishHistoryValueSetting =
	  "insert into catalogsettings (name, value, catalogid) values ('r2w.publish.history.range.value', '1', ?)";

  private final  String insertPublishHistoryUnitSetting =
	  "insert into catalogsettings (name, value, catalogid) values ('r2w.publish.history.range.unit', 'days', ?)";

  /**
   * The column is declared nullable with the same collation as the other text columns, so existing
   * rows simply get null and no default is needed.
   */
  private final  String addCatalogDisplayNameColumn =
	  "ALTER TABLE cataloginfo add displayname nvarchar(50) COLLATE SQL_Latin1_General_CP1_CI_AS null";
  
  private final  String insertSystemValue =
	  "insert into systemsettings (name, value) values ('r2w.internal.system.value', '')";

  private final  String insertLdapEnabledCatalogSetting =
	  "insert into catalogsettings (name, value, catalogid) values ('r2w.ldap.enabled', 'true', ?)";

  private final  String insertExternalServerUrl =
	  "insert into systemsettings (name, value) values ('r2w.server.external', '')";
  
  private final  String insertSyncR2WGroupSetting = "insert into systemsettings (name, value) values ('r2w.system.synchronize.only.existing.groups.when.authenticating.users', 'false')";

	public List<String> getCommands(){
	
			List<String> commands=new ArrayList<>();

			commands.add(insertCronacleApproverUrlCatalogSetting);
			commands.add(insertCronacleTabUrlCatalogSetting);
			commands.add(insertPublishHistoryValueSetting);
			commands.add(insertPublishHistoryUnitSetting);
			commands.add(addCatalogDisplayNameColumn);
			commands.add(insertSystemValue);
			commands.add(insertLdapEnabledCatalogSetting);
			commands.add(insertExternalServerUrl);
			commands.add(insertSyncR2WGroupSetting);
			
			return commands;
	}
}
