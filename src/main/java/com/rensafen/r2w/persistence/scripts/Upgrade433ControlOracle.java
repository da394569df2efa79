/*
 * Lists Oracle statements that seed catalog and system settings rows and add a displayname column
 * to cataloginfo. Each of the five catalogsettings inserts ends in a ? placeholder for catalogid,
 * so it must run as a prepared statement with a catalog id bound. The systemsettings inserts and
 * the column add take no parameter.
 */
package com.rensafen.r2w.persistence.scripts;

import java.util.ArrayList;
import java.util.List;

public class Upgrade433ControlOracle{
  
   /**
    * Values are stored as text: 'NOTLICENSED' for both cronacle URLs, and '1' with 'days' for the
    * publish history range. Each execution adds one row for the bound catalogid.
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
    * Oracle wraps the new column in parentheses, and existing cataloginfo rows get null in
    * displayname.
    */
   private final  String addCatalogDisplayNameColumn =	  "alter table cataloginfo add (displayname varchar(50))";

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
