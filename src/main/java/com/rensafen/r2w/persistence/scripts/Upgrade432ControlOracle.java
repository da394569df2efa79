/*
 * Returns two Oracle statements in a new list. The first sets the
 * r2w.system.sso.integrated.enabled row to 'false' and changes nothing if that row is absent; the
 * second inserts an r2w.system.signout.url row.
 */
package com.rensafen.r2w.persistence.scripts;

import java.util.ArrayList;
import java.util.List;

public class Upgrade432ControlOracle  {
	 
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
