/*
 * Supplies, through getCommands, the ordered Oracle SQL and PL/SQL statements that create the
 * control tables and seed rows. The tables cover catalogs, settings, members and passwords, period
 * types and statistics; the seed rows are five period types and one statistic type. The tables
 * here have no identity columns, so most come as a triple: the table, a sequence starting at 1,
 * and a before-insert trigger that copies the sequence's next value into :new.id. The order inside
 * each triple matters: the sequence must exist for the trigger to work. Every seed insert leaves
 * out id and relies on its table's trigger already being in place.
 */
package com.rensafen.r2w.persistence.scripts;

import java.util.ArrayList;
import java.util.List;

public class InstallControlOracle implements ScriptsR2W
{

	/**
	 * id is declared not null with no default. The before-insert trigger t_catalogdbinfo fills it
	 * before the not-null check applies, so inserts that leave out id still succeed.
	 */
	private static final String createTableCatalogDbInfo = 
		" create table catalogdbinfo" +
		" ( " +
		" id integer not null, " +
		" cataloginfoid integer not null, " +
		" drivername varchar(50) not null, " +
		" url varchar(200) not null, " +
		" password varchar(200) not null, " +
		" userid varchar(50) not null, " +
		" maxidle integer null, " +
		" maxwait integer null, " +
		" maxactive integer null, " +
		" constraint pk_catalogdbinfo primary key(id)" +
		" ) " ;
	
	/**
	 * Starting at 1 with step 1 gives ids 1, 2, 3 in insert order, and nomaxvalue sets no upper
	 * bound. Gaps can still appear, for example after an insert that is rolled back.
	 */
	private static final String createSequenceCatalogDbInfo =
		"  create sequence catalogdbinfo_seq start with 1 increment by 1 nomaxvalue ";
	
	/**
	 * Fires for each inserted row and assigns catalogdbinfo_seq.nextval to :new.id, replacing any
	 * id the insert supplied. It uses the sequence, which is why the sequence is added to the list
	 * one step earlier.
	 */
	private static final String createTriggerCatalogDbInfo =
		" create or replace trigger t_catalogdbinfo before insert on catalogdbinfo for each row begin select catalogdbinfo_seq.nextval into :new.id from dual; end;";

	
	/**
	 * One row per catalog, with ids from cataloginfo_seq through t_cataloginfo. No foreign keys
	 * are declared against it in this list.
	 */
	private static final String createTableCatalogInfo = 
		" create table cataloginfo" +
		" ( " +
		" id integer not null, " +
		" name varchar(50) not null, " +
		" dialect varchar(50) not null, " +
		" settings varchar(2000) not null, " +		
		" converter varchar(255) not null, " +
		" hive varchar(255) not null, " +		
		" lookup varchar(255) not null, " +		
		" displayname varchar(50) null, " +
		" constraint PK_cataloginfo primary key(id)" +
		" ) " ;
	
	private static final String createSequenceCatalogInfo =
		" create sequence cataloginfo_seq start with 1 increment by 1 nomaxvalue ";
	
	private static final String createTriggerCatalogInfo =
		" create or replace trigger t_cataloginfo before insert on cataloginfo for each row begin select cataloginfo_seq.nextval into :new.id from dual; end; ";

	
	/**
	 * Name/value settings per catalog, linked by catalogid with no declared foreign key. Only
	 * value may be null.
	 */
	private static final String createTableCatalogSettings =
		" create table catalogsettings" +
		" ( " +
		" id integer not null, " +
		" name varchar(500) not null , " +
		" value  varchar(500)  null, " +
		" catalogid  integer not  null, " +
		" constraint PK_catalogsettings primary key(id)" +
		" ) " ;
	
	private static final String createSequenceCatalogSettings =
		" create sequence catalogsettings_seq start with 1 increment by 1 nomaxvalue ";
	
	private static final String createTriggerCatalogSettings =
		" create or replace trigger t_catalogsettings before insert on catalogsettings for each row begin select catalogsettings_seq.nextval into :new.id from dual; end; ";	
	
	private static final String createTableSystemSettings =
		" create table systemsettings" +
		" ( " +
		" id integer not null, " +
		" name varchar(500)  not null, " +
		" value  varchar(500)  null, " +
		" constraint PK_systemsettings primary key(id) " +
		" ) " ;
	
	private static final String createSequenceSystemSettings =
		" create sequence systemsettings_seq start with 1 increment by 1 nomaxvalue ";
	
	private static final String createTriggerSystemSettings =
		" create or replace trigger t_systemsettings before insert on systemsettings for each row begin select systemsettings_seq.nextval into :new.id from dual; end; ";	
	
	/**
	 * signinname has an inline unique constraint. As plain varchar it compares case-sensitively
	 * here, so "Admin" and "admin" are stored as two distinct members.
	 */
	private static final String createTableSystemMember =
			" create table systemmember(" +
			" id integer not null, " +
			" signinname varchar(255) not null unique, " +
			" forcedpasswordexpiration integer not null, " +
			" passwordhash varchar(255), " +
			" datecurrentpasswordset timestamp, " +
			" fullname varchar(255) not null, " +
			" email varchar(255) not null, " +
			" constraint systemmember_pk primary key (id))";
	
	private static final String createSequenceSystemMember =
			" create sequence systemmember_seq start with 1 increment by 1 nomaxvalue ";
	
	private static final String createTriggerSystemMember =
			" create or replace trigger t_systemmember before insert on systemmember for  each row begin select systemmember_seq.nextval into :new.id from dual; end; ";
	
	/**
	 * changedtimestamp is unique. If two password changes are recorded with the same timestamp,
	 * even for different members, the second insert fails.
	 */
	private static final String createTableHistoricalPassword =
			" create table historicalpassword( " +
			" id integer not null, " +
			" systemmemberid integer not null, " +
			"passwordhash varchar(255) not null, " +
			"changedtimestamp timestamp not null unique, " +
			"changememberid integer not null, " +
			"constraint historicalpassword_pk primary key (ID) )";
	
	private static final String createSequenceHistoricalPassword =
			" create sequence historicalpassword_seq start with 1 increment by 1 nomaxvalue ";
	
	private static final String createTriggerHistoricalPassword =
			" create or replace trigger t_historicalpassword before insert on historicalpassword for each row begin select historicalpassword_seq.nextval into :new.id from dual; end;";
	
	/**
	 * Period types seeded below. name holds keys such as system.text.day, and id comes from
	 * systemperiodtype_seq through its trigger.
	 */
	private static final String createTableSystemPeriodType =
			" create table systemperiodtype(" +
			" id integer not null, " +
			" name varchar(255), " +
			" type integer not null, " +
			" enabled integer not null, " +
			" requiredinstances integer not null, " +
			" constraint pk_systemperiodtype primary key(id))" ;
	
	// Creates the sequence only if it does not already exist in the current schema
	private static final String createSequenceSystemPeriodType = " DECLARE v_dummy NUMBER;" + "BEGIN " +
			" SELECT 1 INTO v_dummy" +
		" FROM all_sequences" +
			" WHERE sequence_name = 'SYSTEMPERIODTYPE_SEQ'" +
		" AND sequence_owner = SYS_CONTEXT('USERENV', 'CURRENT_SCHEMA');" +
		 " EXCEPTION  WHEN no_data_found THEN " +
		 " EXECUTE IMMEDIATE 'create sequence systemperiodtype_seq start with 1 increment by 1 nomaxvalue';END; ";

	/**
	 * Must follow the sequence block so that its target sequence exists when the trigger is
	 * created. Each of the five inserts after it depends on this trigger to fill id.
	 */
	private static final String createTriggerSystemPeriodType =
			" create or replace trigger t_systemperiodtype before insert on systemperiodtype for each row begin select systemperiodtype_seq.nextval into :new.id from dual; end;";
	
	/**
	 * The five rows run in order. With a newly created sequence they get ids 1 to 5 for day
	 * through year, while type counts down from 5 to 1. requiredinstances is -1 for day, week and
	 * month, 4 for quarter and 1 for year.
	 */
	private static final String insertIntoSystemPeriodType1 =
			"insert into systemperiodtype(name, type, enabled, requiredinstances) values('system.text.day', 5, 1, -1 )";
	private static final String insertIntoSystemPeriodType2 =
			"insert into systemperiodtype(name, type, enabled, requiredinstances) values('system.text.week', 4, 1, -1 )";
	private static final String insertIntoSystemPeriodType3 =
			"insert into systemperiodtype(name, type, enabled, requiredinstances) values('system.text.month', 3, 1, -1 )";
	private static final String insertIntoSystemPeriodType4 =
			"insert into systemperiodtype(name, type, enabled, requiredinstances) values('system.text.quarter', 2, 1, 4 )";
	private static final String insertIntoSystemPeriodType5 =
			"insert into systemperiodtype(name, type, enabled, requiredinstances) values('system.text.year', 1, 1, 1 )";

	/**
	 * The primary key is declared inline on id, but values still come from app_stat_log_seq
	 * through t_app_stat_log.
	 */
	private static final String createTableAppStatLog =
		" create table app_stat_log ( id integer primary key, " + 
		" stattype integer NOT NULL, " +
		" stattime timestamp NOT NULL, " +
		" stat1 varchar(2000) NULL, " +
		" stat2 varchar(2000) NULL, " +
		" stat3 varchar(2000) NULL, " +
		" stat4 varchar(2000) NULL " +
		" )";

	private static final String createSequenceAppStatLog =
		" create sequence app_stat_log_seq start with 1 increment by 1 nomaxvalue";

	private static final String createTriggerAppStatLog =
		" create or replace trigger t_app_stat_log before insert on app_stat_log for each row begin select app_stat_log_seq.nextval into :new.id from dual; end;";

	private static final String createTableAppStatTypes =
		" create table app_stat_types ( id integer not null, " + 
		" stattype varchar(50) not null, " +
		" constraint pk_app_stat_types primary key(id) " +
		" )";

	private static final String createSequenceAppStatTypes =
		" create sequence app_stat_types_seq start with 1 increment by 1 nomaxvalue";

	private static final String createTriggerAppStatTypes =
		" create or replace trigger t_app_stat_types before insert on app_stat_types for each row begin select app_stat_types_seq.nextval into :new.id from dual; end;";

	/**
	 * Leaves out id, so it must run after t_app_stat_types is created. With a new sequence the row
	 * receives id 1.
	 */
	private static final String insertTableAppStatTypes1 =
		" insert into app_stat_types (stattype) VALUES ('License Count')";

	/**
	 * Returns a new list per call, in execution order. For each table, its create, sequence and
	 * trigger steps come before any insert into it.
	 */
	@Override
	public List<String> getCommands()
	{
		List <String> commands = new ArrayList<String>();
		commands.add(createTableCatalogDbInfo);
		commands.add(createSequenceCatalogDbInfo);
		commands.add(createTriggerCatalogDbInfo);
		commands.add(createTableCatalogInfo);
		commands.add(createSequenceCatalogInfo);
		commands.add(createTriggerCatalogInfo);
		commands.add(createTableCatalogSettings);
		commands.add(createSequenceCatalogSettings);
		commands.add(createTriggerCatalogSettings);
		commands.add(createTableSystemSettings);
		commands.add(createSequenceSystemSettings);
		commands.add(createTriggerSystemSettings);
		commands.add(createTableSystemMember);
		commands.add(createSequenceSystemMember);
		commands.add(createTriggerSystemMember);
		
		commands.add(createTableHistoricalPassword);
		commands.add(createSequenceHistoricalPassword);
		commands.add(createTriggerHistoricalPassword);
		
		commands.add(createTableSystemPeriodType);
		// In this anonymous block, SELECT INTO raises NO_DATA_FOUND when all_sequences has no
		// SYSTEMPERIODTYPE_SEQ in the current schema. The handler then creates the sequence with
		// EXECUTE IMMEDIATE, because DDL cannot appear directly in PL/SQL. The name is matched in
		// upper case because Oracle stores unquoted names that way. An existing sequence is kept,
		// and its ids continue from its current value.
		commands.add(createSequenceSystemPeriodType);
		commands.add(createTriggerSystemPeriodType);
		
		// These inserts come after the trigger and sequence; running them earlier would try to
		// store a null id and fail the not-null check.
		commands.add(insertIntoSystemPeriodType1);
		commands.add(insertIntoSystemPeriodType2);
		commands.add(insertIntoSystemPeriodType3);
		commands.add(insertIntoSystemPeriodType4);
		commands.add(insertIntoSystemPeriodType5);

		commands.add(createTableAppStatLog);
		commands.add(createSequenceAppStatLog);
		commands.add(createTriggerAppStatLog);
		commands.add(createTableAppStatTypes);
		commands.add(createSequenceAppStatTypes);
		commands.add(createTriggerAppStatTypes);
		commands.add(insertTableAppStatTypes1);
		// The caller receives strings only. Any statement that fails, such as a create for a table
		// that already exists, fails in the caller when it is run.
		return commands;
	}

}
