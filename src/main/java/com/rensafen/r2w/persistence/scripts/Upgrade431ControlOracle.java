/*
 * Supplies the ordered Oracle SQL statements that upgrade the control schema with local sign-in
 * accounts and password history. It creates systemmember and historicalpassword, each with its own
 * sequence and a before-insert trigger that fills id. It then seeds systemsettings with nine
 * password-policy and import entries. getCommands appends these to a new list on each call.
 */
package com.rensafen.r2w.persistence.scripts;

import java.util.ArrayList;
import java.util.List;

public class Upgrade431ControlOracle implements ScriptsR2W {

	//create table and sequence for system member
	private static final String createTableSystemMember = " create table systemmember( id integer not null,  signinname varchar(255) not null unique,  forcedpasswordexpiration integer not null,  passwordhash varchar(255),  datecurrentpasswordset timestamp,  fullname varchar(255) not null,  email varchar(255) not null,  constraint systemmember_pk primary key (id))";
	/**
	 * signinname is unique, so no two accounts can share a sign-in name. passwordhash and
	 * datecurrentpasswordset may be NULL, so a row can exist before any password is set. Ids come
	 * from this sequence through the trigger below, starting at 1.
	 */
	private static final String createSequenceSystemMember = " create sequence systemmember_seq start with 1 increment by 1 nomaxvalue";
	private static final String createTriggerSystemMember = " create or replace trigger t_systemmember before insert on systemmember for  each row begin select systemmember_seq.nextval into :new.id from dual; end; ";
		
	//create table and sequence for the historical password mechanism
	private static final String createTableHistoricalPassword = " create table historicalpassword(  id integer not null,  systemmemberid integer not null, passwordhash varchar(255) not null, changedtimestamp timestamp not null unique, changememberid integer not null, constraint historicalpassword_pk primary key (ID) )";
	/**
	 * changedtimestamp is unique across the whole table, not per member. If two password changes
	 * are recorded with the same timestamp, the second insert fails.
	 */
	private static final String createSequenceHistoricalPassword = " create sequence historicalpassword_seq start with 1 increment by 1 nomaxvalue ";
	/**
	 * Assigns id on every insert, so inserts into historicalpassword leave id out.
	 */
	private static final String createTriggerHistoricalPassword = " create or replace trigger t_historicalpassword before insert on historicalpassword for each row begin select historicalpassword_seq.nextval into :new.id from dual; end; ";

	/**
	 * Values are stored as strings, with flags as 'true' or 'false' and numbers as '0'. As seeded,
	 * user password change is on, while forced expiration, expiration and both reuse-prevention
	 * modes are off, with interval, duration and iteration all 0.
	 */
	private static final String insertTableSystemSettings1 =   " insert into systemsettings (name, value) values ('r2w.system.enable.user.password.change','true')";
	private static final String insertTableSystemSettings2 =   " insert into systemsettings (name, value) values ('r2w.system.enable.forced.password.expiration','false')";
	private static final String insertTableSystemSettings3 =   " insert into systemsettings (name, value) values ('r2w.system.enable.password.expiration','false')";
	private static final String insertTableSystemSettings4 =   " insert into systemsettings (name, value) values ('r2w.system.password.expiration.interval','0')";
	private static final String insertTableSystemSettings5 =   " insert into systemsettings (name, value) values ('r2w.system.enable.password.reuse.prevention.by.duration','false')";
	private static final String insertTableSystemSettings6 =   " insert into systemsettings (name, value) values ('r2w.system.enable.password.reuse.prevention.by.iteration','false')";
	private static final String insertTableSystemSettings7 =   " insert into systemsettings (name, value) values ('r2w.system.password.reuse.prevention.duration','0')";
	private static final String insertTableSystemSettings8 =   " insert into systemsettings (name, value) values ('r2w.system.password.reuse.prevention.iteration','0')";
	private static final String insertTableSystemSettings9 =   " insert into systemsettings (name, value) values ('r2w.system.users.already.imported', 'false')";
	
	/**
	 * Returns the table statements first, each followed by its sequence and trigger, and the nine
	 * settings inserts last. Running the list a second time fails at the first create table,
	 * because Oracle rejects creating a table that already exists.
	 */
	@Override
	public List<String> getCommands() {
		
		ArrayList<String> commands = new ArrayList<String>();

		commands.add(createTableSystemMember);
		commands.add(createSequenceSystemMember);
		commands.add(createTriggerSystemMember);
		
		commands.add(createTableHistoricalPassword);
		commands.add(createSequenceHistoricalPassword);
		commands.add(createTriggerHistoricalPassword);
		
		commands.add(insertTableSystemSettings1);
		commands.add(insertTableSystemSettings2);
		commands.add(insertTableSystemSettings3);
		commands.add(insertTableSystemSettings4);
		commands.add(insertTableSystemSettings5);
		commands.add(insertTableSystemSettings6);
		commands.add(insertTableSystemSettings7);
		commands.add(insertTableSystemSettings8);
		commands.add(insertTableSystemSettings9);
		
		return commands;
	}	
}
