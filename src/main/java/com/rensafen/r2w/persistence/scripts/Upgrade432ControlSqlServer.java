/*
 * Returns the SQL Server pair of system settings statements. An update forces the integrated
 * sign-on setting to 'false' and touches no row when that name is missing; an insert then adds the
 * signout URL setting.
 */
package com.rensafen.r2w.persistence.scripts;

import java.util.ArrayList;
import java.util.List;

public class Upgrade432ControlSqlServer  {
	
	private final  String updateIntegratedAuthenticationSystemSetting =
			"update systemsettings set value='false' where name='r2w.system.sso.integrated.enabled'";
	
	private final  String insertSignoutUrlSystemSetting = "insert into systemsettings (name, value) values ('r2w.system.signout.url', '')";
	
		public List<String> getCommands(){
			
			List<String> commands=new ArrayList<>();
			commands.add(updateIntegratedAuthenticationSystemSetting);
			commands.add(insertSignoutUrlSystemSetting);
			
			return commands;
		}
}
