package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.service.upgrade.RWUpgradeTask;

import java.util.List;

public class Upgrade5030OracleTask extends AbstractUpgradeTask implements RWUpgradeTask{
	
	/**
	 * Only username may be null; the machine name and all four alert columns are required.
	 */
	private static final String createTableLicesneExpirationReminder= " CREATE TABLE license_alert (  "+ 
			                                                          "id integer  not null,  "+ 
			                                                          "username varchar(255),  "+
			                                                          "machinename  varchar(255) not null,  "+
			                                                          "alert_30days  varchar(255) not null, "+
			                                                          "alert_15days  varchar(255) not null,  "+
			                                                          "alert_7days varchar(255) not null, "+
			                                                          "alert_everyday  varchar(255) not null,  "+ 
			                                                          "CONSTRAINT pk_license_alert primary key(id))";
	
	private static final String createSequenceLicense_Alert = " create sequence license_alert_seq start with 1 increment by 1 nomaxvalue" ;
    
	/**
	 * Runs for each inserted row and sets :new.id from the sequence, so any id given in the INSERT
	 * is replaced; the first insert gets 1, the next gets 2.
	 */
	private static final String createTriggerLicense_Alert = " create or replace trigger t_license_alert before insert on license_alert for each row begin select license_alert_seq.nextval into :new.id from dual; end;" ;
       
	
	@Override
	public void addToCatalogCommands(List<Command> catalogCommands) {
	
	}

	@Override
	public void addToControlCommands(List<Command> controlCommands) {
		
		controlCommands.add(new SQLCommand(createTableLicesneExpirationReminder,false));
		controlCommands.add(new SQLCommand(createSequenceLicense_Alert,false));
		controlCommands.add(new SQLCommand(createTriggerLicense_Alert,false));
		
	}

	@Override
	public String getDialect() {
		return DatabaseDialect.Oracle.getName();
	}

	@Override
	public String getToVersion() {
		return "V5.0.3.0";
	}

}
