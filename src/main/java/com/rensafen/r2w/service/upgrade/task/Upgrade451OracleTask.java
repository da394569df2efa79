/*
 * Builds the Oracle-specific SQL that upgrades the database to version 4.5.1, as two ordered lists
 * of commands: one for control and one for catalog. addToControlCommands adds a template table
 * with its id sequence and trigger, plus a settings row that is inserted only if missing.
 * addToCatalogCommands drops a set of older tables and sequences, then creates project, scenario,
 * scenariodetail and scenariodocument with sequences, triggers and foreign keys. It then adjusts
 * job status and activity type rows and copies comment1 rows into note. The methods only append
 * SQLCommand objects, so the order of the add calls is the order in which statements reach the
 * caller's list.
 */
package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.r2w.service.upgrade.RWUpgradeTask;

import java.util.List;

/**
 * Every statement is a static final string with no parameters. Each add method creates new
 * SQLCommand objects on every call, so calling a method twice on the same list appends the whole
 * sequence twice.
 */
public class Upgrade451OracleTask extends Upgrade451 implements RWUpgradeTask {
	
	/**
	 * The id has no default of its own; the trigger defined below fills it on every insert.
	 */
	private static final String createTableTemplate = 
		   " create table template ( id integer primary key,  name varchar(2000) not null,  templatedetail clob not null,  catalogid integer not null  )";

	/**
	 * Together with the trigger below, this gives template ids 1, 2, 3 and so on, in insert order.
	 */
	private static final String createSequenceTemplate = 
			" create sequence template_seq start with 1 increment by 1 nomaxvalue";
	
	/**
	 * Oracle lacks a plain auto-increment column here, so the before-insert trigger writes
	 * template_seq.nextval into :new.id. Any id an insert supplies is overwritten.
	 */
	private static final String createTriggerTemplate = 
			" create or replace trigger t_template before insert on template for each row begin select template_seq.nextval into :new.id from dual; end;";

	public static final String insertSchedulerSupportUser = 
			" insert into JCS_EXT_USERS0(A_USERNAME,A_PASSWORD) values ('support','$xx$xxxxxxxxxxxxxxxxxxxxxxxxxxxx')";
	
	public static final String insertSchedulerUserRole1 = 
			" insert into JCS_EXT_U2R0(A_USERNAME,A_ROLE) values('support','scheduler-administrator')";
	
	public static final String insertSchedulerUserRole2 = 
			" insert into JCS_EXT_U2R0(A_USERNAME,A_ROLE) values('support','scheduler-isolation-administrator')";

	public static final String insertSchedulerUserRole3 = 
			" insert into JCS_EXT_U2R0(A_USERNAME,A_ROLE) values('support','scheduler-user')";

	public static final String insertSchedulerUserRoleDesc1 = 
			" insert into JCS_EXT_ROLES0(A_ROLE,A_DESC) values('scheduler-administrator','Scheduler Administrator')";

	public static final String insertSchedulerUserRoleDesc2 = 
			" insert into JCS_EXT_ROLES0(A_ROLE,A_DESC) values('scheduler-isolation-administrator','Scheduler Isolation Administrator')";

	public static final String insertSchedulerUserRoleDesc3 = 
			" insert into JCS_EXT_ROLES0(A_ROLE,A_DESC) values('scheduler-user','Scheduler User')";

	public static final String insertSchedulerUserRoleDesc4 = 
			" insert into JCS_EXT_ROLES0(A_ROLE,A_DESC) values('scheduler-it-user','Scheduler IT User')";

	public static final String insertSchedulerUserRoleDesc5 = 
			" insert into JCS_EXT_ROLES0(A_ROLE,A_DESC) values('scheduler-business-user','Scheduler  Business User')";
	
	/**
	 * Adds the scheduling web service URL setting only when absent. If no row has that name, the
	 * count is 0, the inner select yields 0, and 0 = 0 holds, so ROWNUM = 1 selects one
	 * systemsettings row and exactly one setting is inserted. If the name exists, the inner select
	 * returns no row, giving NULL, so nothing is inserted. If systemsettings has no rows at all,
	 * nothing is inserted either.
	 */
	private static final String insertCronacleUrlSetting =  "insert into systemsettings(name,value)" + 
			"(select 'r2w.client.scheduling.webservice.url','http://localhost:10180/scheduler'  from systemsettings where (select 0 from " + 
			"(select COUNT(*) as num from systemsettings where name =  'r2w.client.scheduling.webservice.url') a " + 
			"where a.num = 0) = 0 and ROWNUM = 1) ";
	
	/**
	 * Oracle's CASCADE CONSTRAINTS also drops foreign keys in other tables that point at the
	 * dropped table, so these drops do not fail on references between them.
	 */
	private static final String dropTableCurrencyConversion =
			"drop table currencyconversion cascade constraints";
	
	private static final String dropTableBurstProfiles = 
			"drop table burstprofiles cascade constraints";
	
	private static final String dropSequenceBurstProfiles = 
			"drop sequence burstprofiles_seq";
	
	private static final String dropTableStatusStates = 
			"drop table statusstates cascade constraints";
	
	private static final String dropSequenceStatusStates = 
			"drop sequence statusstates_seq";
	
	private static final String dropTableAnalysisStatusTypeCodes = 
			"drop table analysisstatustypecodes cascade constraints";
	
	private static final String dropSequenceAnalysisStatusTypeCodes = 
			"drop sequence analysisstatustypecodes_seq";
	
	private static final String dropTableReconciliationStatusCodes = 
			"drop table reconciliationstatuscodes cascade constraints";
	
	private static final String dropSequenceReconciliationStatusCodes = 
			"drop sequence reconciliationstatuscodes_seq";
	
	private static final String dropTableScenarios = 
			"drop table scenarios cascade constraints";

	private static final String dropSequenceScenarios = 
			"drop sequence scenarios_seq";
	
	private static final String dropTableScenarioBurstProfile =
			"drop table scenarioburstprofile cascade constraints";
	
	private static final String dropTableReconciliationProject =
			"drop table reconciliationproject cascade constraints";

	private static final String dropSequenceReconciliationProject = 
			"drop sequence reconciliationproject_seq";
	
	private static final String dropTableReconciliations = 
			"drop table reconciliations cascade constraints";
	
	private static final String dropSequenceReconciliations = 
			"drop sequence reconciliations_seq";
	
	private static final String dropTableReconciliationScenario = 
			"drop table reconciliationscenario cascade constraints";
	
	private static final String dropSequenceReconciliationScenario = 
			"drop sequence reconciliationscenario_seq";
	
	private static final String dropTableReconciliationDocuments = 
			"drop table reconciliationdocuments cascade constraints";
	
	private static final String dropSequenceReconciliationDocuments = 
			"drop sequence reconciliationdocuments_seq";

	private static final String dropTableReconciliationDocumentFields = 
			"drop table reconciliationdocumentfields cascade constraints";
	
	/**
	 * This sequence does not follow the table_seq naming of the others. The full table name plus
	 * _seq is 32 characters, past the 30-character identifier limit of older Oracle releases.
	 */
	private static final String dropSequenceReconciliationDocumentFields = 
			"drop sequence reconcdocflds_seq";
	
	/**
	 * The CURRENT_TIMESTAMP defaults apply only when an insert omits the column. Nothing in this
	 * task updates modificationdate afterwards.
	 */
	private static final String createTableProject = 
			" create table project ( id integer not null,  name varchar(30) not null,  description varchar(255),  modificationdate timestamp default CURRENT_TIMESTAMP,  createdate timestamp default CURRENT_TIMESTAMP,  constraint pk_project primary key(id))";
			
	
	private static final String createSequenceProject = 
			" create sequence project_seq start with 1 increment by 1 nomaxvalue";
	
	private static final String createTriggerProject = 
			" create or replace trigger t_project before insert on project for each row begin select project_seq.nextval into :new.id from dual; end;";

	
	/**
	 * The enabled column is not null and has no default, so every insert into scenario must supply
	 * it. The projectid link to project is added by a separate ALTER below.
	 */
	private static final String createTableScenario = 
			" create table scenario ( id integer not null,  name varchar(30) not null,  description varchar(255),  projectid integer not null,  owner varchar(255),  modificationdate timestamp default CURRENT_TIMESTAMP,  createdate timestamp default CURRENT_TIMESTAMP,  enabled integer not null,  constraint pk_scenario primary key (id)  ) ";
	
	private static final String createSequenceScenario =
			" create sequence scenario_seq start with 1 increment by 1 nomaxvalue";
	
	private static final String createTriggerScenario = 
			" create or replace trigger t_scenario before insert on scenario for each row begin select scenario_seq.nextval into :new.id from dual; end;";
	
	/**
	 * This ALTER needs project to exist already, which is why the project statements are queued
	 * before the scenario ones.
	 */
	private static final String alterTableScenario = 
			" ALTER TABLE scenario ADD constraint ScenarioProjectFK FOREIGN KEY (projectid) REFERENCES project(id)";
	
	/**
	 * Scenario names must be unique within a project. For example, a second scenario named A in
	 * project 1 is rejected, while A in project 2 is accepted.
	 */
	private static final String addUniqueCompositeKeyToScenario =
			"ALTER TABLE scenario ADD CONSTRAINT ScenarioUniqueName UNIQUE (projectid, name)"; 
	
	/**
	 * The blob column is nullable, so a detail row can exist without a file.
	 */
	private static final String createTableScenarioDetail = 
			" create table scenariodetail ( id integer not null,  scenarioid integer not null,  modificationdate timestamp default CURRENT_TIMESTAMP,  createdate timestamp default CURRENT_TIMESTAMP,  scenariodetailfile blob,  constraint pk_scenariodetail primary key (id)  ) ";
	
	private static final String createSequenceScenarioDetail =
			" create sequence scenariodetail_seq start with 1 increment by 1 nomaxvalue";
	
	private static final String createTriggerScenarioDetail = 
			" create or replace trigger t_scenariodetail before insert on scenariodetail for each row begin select scenariodetail_seq.nextval into :new.id from dual; end;";
	
	private static final String alterTableScenarioDetail = 
			" ALTER TABLE scenariodetail ADD constraint ScenarioDetailScenarioFK FOREIGN KEY (scenarioid) REFERENCES scenario(id)";
	
	/**
	 * Each document belongs to exactly one scenariodetail row through a foreign key. The name,
	 * filePath and file columns may all be null.
	 */
	private static final String createTableScenarioDocument = 
			" create table scenariodocument ( id integer not null,  name varchar(255),  filePath varchar(255),  scenariodetailid integer not null,  scenariodocumentfile blob,  constraint pk_scenariodocument primary key (id)  ) ";
	
	private static final String createSequenceScenarioDocument =
			" create sequence scenariodocument_seq start with 1 increment by 1 nomaxvalue";
	
	private static final String createTriggerScenarioDocument = 
			" create or replace trigger t_scenariodocument before insert on scenariodocument for each row begin select scenariodocument_seq.nextval into :new.id from dual; end;";
	
	/**
	 * scenariodocument depends on scenariodetail, which depends on scenario, which depends on
	 * project. The create and ALTER statements must keep that order.
	 */
	private static final String alterTableScenarioDocument = 
			" ALTER TABLE scenariodocument ADD constraint ScenarioDocScenarioDetailFK FOREIGN KEY (scenariodetailid) REFERENCES scenariodetail(id)";
	
	
	/**
	 * Adds status code 15. The insert fails if jobstatus already holds a row with that code under
	 * a unique key.
	 */
	private static final String insertJobStatus = 
			" insert into jobstatus(code, message) values ( 15, 'PARTIAL SUCCESS - UNABLE TO SYNCHRONIZE ONE OR MORE LDAP USERS')";
	
	
	/**
	 * Changes only the row with id 48. If that row is missing, the update affects zero rows and
	 * does not fail.
	 */
	private static final String updateTableActivityType1 = 
			" update activity_types set activity = 'Copy Content' where id = 48";

	private static final String deleteFromActivityType = 
			" delete from activity_types where id = 49 ";

	/**
	 * After this drop, any insert into activity_types that still calls activity_types_seq fails.
	 */
	private static final String dropSequenceActivityType = 
			"drop sequence activity_types_seq";
	
	/**
	 * Copies every comment1 row into note, mapping comment1 to note, createtime to createdate and
	 * userid to memberid. pagenumber, rownumber and documentid are all set to -1. Nothing prevents
	 * copying the same rows twice if the command runs again.
	 */
	private static final String insertNote =
			" INSERT INTO note (versionid, note, createdate, memberid, pagenumber, rownumber, documentid) " + 
			" SELECT     versionid, comment1, createtime, userid, -1,-1,-1 FROM comment1 ";
	
	@Override
	public String getToVersion() {
		return "V4.5.1";
	}
	
	@Override
	public String getDialect() {
		return "oracle";
	}

	@Override
	public void addToControlCommands(List<Command> controlCommands) {
		controlCommands.add(new SQLCommand(createTableTemplate, false));
		controlCommands.add(new SQLCommand(createSequenceTemplate, false));
		controlCommands.add(new SQLCommand(createTriggerTemplate, false));
		controlCommands.add(new SQLCommand(insertCronacleUrlSetting, false));
	}
	
	@Override
	public void addToCatalogCommands(List<Command> catalogCommands) {

		// scenarioburstprofile is dropped before the tables its name suggests it links.
		catalogCommands.add(new SQLCommand(dropTableScenarioBurstProfile, true));
		catalogCommands.add(new SQLCommand(dropTableCurrencyConversion, true));
		catalogCommands.add(new SQLCommand(dropTableBurstProfiles, true));
		catalogCommands.add(new SQLCommand(dropSequenceBurstProfiles, true));
		catalogCommands.add(new SQLCommand(dropTableStatusStates, true));
		catalogCommands.add(new SQLCommand(dropSequenceStatusStates, true));
		catalogCommands.add(new SQLCommand(dropTableAnalysisStatusTypeCodes, true));
		catalogCommands.add(new SQLCommand(dropSequenceAnalysisStatusTypeCodes, true));
		catalogCommands.add(new SQLCommand(dropTableReconciliationStatusCodes, true));
		catalogCommands.add(new SQLCommand(dropSequenceReconciliationStatusCodes, true));
		catalogCommands.add(new SQLCommand(dropTableScenarios, true));
		catalogCommands.add(new SQLCommand(dropSequenceScenarios, true));
		catalogCommands.add(new SQLCommand(dropTableReconciliationProject, true));
		catalogCommands.add(new SQLCommand(dropSequenceReconciliationProject, true));
		catalogCommands.add(new SQLCommand(dropTableReconciliations, true));
		catalogCommands.add(new SQLCommand(dropSequenceReconciliations, true));
		catalogCommands.add(new SQLCommand(dropTableReconciliationScenario, true));
		catalogCommands.add(new SQLCommand(dropSequenceReconciliationScenario, true));
		catalogCommands.add(new SQLCommand(dropTableReconciliationDocuments, true));
		catalogCommands.add(new SQLCommand(dropSequenceReconciliationDocuments, true));
		catalogCommands.add(new SQLCommand(dropTableReconciliationDocumentFields, true));
		catalogCommands.add(new SQLCommand(dropSequenceReconciliationDocumentFields, true));
				
		// project comes first among the creates because scenario's foreign key refers to it. Each
		// sequence precedes the trigger that reads from it.
		catalogCommands.add(new SQLCommand(createTableProject, true));
		catalogCommands.add(new SQLCommand(createSequenceProject, true));
		catalogCommands.add(new SQLCommand(createTriggerProject, true));
		
		
		catalogCommands.add(new SQLCommand(createTableScenario, true));
		catalogCommands.add(new SQLCommand(createSequenceScenario, true));
		catalogCommands.add(new SQLCommand(createTriggerScenario, true));
		catalogCommands.add(new SQLCommand(alterTableScenario, true));
		catalogCommands.add(new SQLCommand(addUniqueCompositeKeyToScenario, true));
		
		catalogCommands.add(new SQLCommand(createTableScenarioDetail, true));
		catalogCommands.add(new SQLCommand(createSequenceScenarioDetail, true));
		catalogCommands.add(new SQLCommand(createTriggerScenarioDetail, true));
		catalogCommands.add(new SQLCommand(alterTableScenarioDetail, true));
		
		catalogCommands.add(new SQLCommand(createTableScenarioDocument, true));
		catalogCommands.add(new SQLCommand(createSequenceScenarioDocument, true));
		catalogCommands.add(new SQLCommand(createTriggerScenarioDocument, true));
		catalogCommands.add(new SQLCommand(alterTableScenarioDocument, true));
		
		// Data changes follow the schema changes and touch only existing tables, not the ones
		// created above.
		catalogCommands.add(new SQLCommand(insertJobStatus, true));
		
		// The rename of id 48 comes before the delete of id 49 and the sequence drop. None of
		// these three statements depends on the others' results.
		catalogCommands.add(new SQLCommand(updateTableActivityType1, true));
		catalogCommands.add(new SQLCommand(deleteFromActivityType, true));
		catalogCommands.add(new SQLCommand(dropSequenceActivityType, true));
		/**
		 * Copy comment data into the note table
		 */
		catalogCommands.add(new SQLCommand(insertNote, true));
		
	}
	
}
