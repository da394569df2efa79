package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.service.upgrade.RWUpgradeTask;

import java.util.List;

public class Upgrade5030SqlServerTask extends AbstractUpgradeTask implements RWUpgradeTask{

/**
 * The identity column makes the server number each new row, which takes the place of the sequence
 * and trigger used on Oracle. The primary key constraint name here differs from the Oracle one.
 */
private static final String createTableLicesneExpirationReminder= " create table license_alert (  "+                                                     
		                                                          "id int identity  not null,  "+                                                             
		                                                          "username varchar(255),  "+
		                                                          "machinename  varchar(255) not null,  "+
		                                                          "alert_30days  varchar(255) not null, "+
		                                                          "alert_15days  varchar(255) not null,  "+
		                                                          "alert_7days  varchar(255) not null, "+
		                                                          "alert_everyday  varchar(255) not null,  "+ 
		                                                          "constraint pk_periodtype primary key(id))";

	
	@Override
	public void addToCatalogCommands(List<Command> catalogCommands) {
		
	}

	@Override
	public void addToControlCommands(List<Command> controlCommands) {

		controlCommands.add(new SQLCommand(createTableLicesneExpirationReminder,false));
	}

	@Override
	public String getToVersion() {
		return "V5.0.3.0";
	}

	@Override
	public String getDialect() {
		return DatabaseDialect.SQLServer.getName();
	}

}
