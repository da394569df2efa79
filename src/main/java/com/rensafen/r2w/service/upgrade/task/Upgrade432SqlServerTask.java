/*
 * SQL Server counterpart of the V4.3.2 Oracle task. It appends the same two systemsettings
 * statements to the control list and a keywordname change, in SQL Server syntax, to the catalog
 * list.
 */
package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.r2w.service.upgrade.RWUpgradeTask;

import java.util.List;

public class Upgrade432SqlServerTask extends AbstractUpgradeTask implements RWUpgradeTask {

    @Override
    public String getToVersion() {
        return "V4.3.2";
    }

    @Override
    public String getDialect() {
        return "sqlserver";
    }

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
     * ALTER COLUMN redefines the whole column, so the collation and NOT NULL are restated here;
     * without them SQL Server would apply its defaults, which can leave the column nullable.
     */
    private final String alterkeywornamevalue = "ALTER TABLE keywordname alter column  name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null" ;
    
    @Override
    public void addToCatalogCommands(List<Command> catalogCommands) {
        catalogCommands.add(new SQLCommand(alterkeywornamevalue, true));
    }

}
