/*
 * Lists the Oracle statements for reaching V4.3.2: two control statements on systemsettings and
 * one catalog statement on keywordname, each appended in order to the caller's list.
 */
package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.r2w.service.upgrade.RWUpgradeTask;

import java.util.List;

public class Upgrade432OracleTask extends AbstractUpgradeTask implements RWUpgradeTask {

    @Override
    public String getToVersion() {
        return "V4.3.2";
    }

    @Override
    public String getDialect() {
        return "oracle";
    }

    /**
     * Sets the value to 'false' only where a row with this name exists; with no such row it
     * updates nothing and raises no error.
     */
    private final String updateIntegratedAuthenticationSystemSetting =
        "update systemsettings set value='false' where name='r2w.system.sso.integrated.enabled'";

    private final String insertSignoutUrlSystemSetting =
        "insert into systemsettings (name, value) values ('r2w.system.signout.url', '')";

    @Override
    public void addToControlCommands(List<Command> controlCommands) {
        controlCommands.add(new SQLCommand(updateIntegratedAuthenticationSystemSetting, false));
        controlCommands.add(new SQLCommand(insertSignoutUrlSystemSetting, false));
    }

	/**
	 * Oracle MODIFY changes only the type and length here, keeping the column's current
	 * nullability.
	 */
	private final String alterkeywornamevalue = " ALTER TABLE keywordname modify name varchar(255) " ;
    
    @Override
    public void addToCatalogCommands(List<Command> catalogCommands) {
        catalogCommands.add(new SQLCommand(alterkeywornamevalue, true));
    }

}
