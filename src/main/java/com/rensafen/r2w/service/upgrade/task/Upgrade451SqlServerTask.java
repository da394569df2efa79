/*
 * Builds, without running them, the SQL Server statements that move a database to V4.5.1, and
 * appends them to two lists that the caller passes in. addToControlCommands adds two statements:
 * one creates the template table and one seeds a settings row. addToCatalogCommands adds the
 * catalog statements in a fixed order. First it drops constraints and then the old tables. Next it
 * creates the project and scenario tables with their keys. Last it adjusts job status and activity
 * type rows and copies comment1 rows into note. Every control statement is wrapped with the flag
 * false and every catalog statement with true.
 */
package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.r2w.service.upgrade.RWUpgradeTask;

import java.util.List;

/**
 * Every statement uses T-SQL features (IDENTITY, varbinary(max), COLLATE, getdate(), top 1,
 * sp_rename), so this subclass fits only the SQL Server dialect reported by getDialect.
 */
public class Upgrade451SqlServerTask extends Upgrade451 implements RWUpgradeTask {

	// template table, created in the control database
    private static final String createTableTemplate =
        " create table template ( id int IDENTITY NOT NULL,  name nvarchar(2000) COLLATE SQL_Latin1_General_CP1_CI_AS not null,  " +
        "templatedetail varbinary(max) not null,  catalogid int not null  )";

    // scheduler support user and roles
    public static final String insertSchedulerSupportUser = " insert into JCS_EXT_USERS0(A_USERNAME,A_PASSWORD) "
            + "values ('support','$xx$xxxxxxxxxxxxxxxxxxxxxxxxxxxx')";

    /**
     * Each role assignment pairs the user name 'support' from the user insert above with one role.
     * These three role names are the same as the first three role description rows below.
     */
    public static final String insertSchedulerUserRole1 = " insert into JCS_EXT_U2R0(A_USERNAME,A_ROLE) values('support','scheduler-administrator')";
    public static final String insertSchedulerUserRole2 = " insert into JCS_EXT_U2R0(A_USERNAME,A_ROLE) "
            + "values('support','scheduler-isolation-administrator')";
    public static final String insertSchedulerUserRole3 = " insert into JCS_EXT_U2R0(A_USERNAME,A_ROLE) values('support','scheduler-user')";

    /**
     * Five role descriptions are defined. The last two roles, scheduler-it-user and
     * scheduler-business-user, get no assignment row for 'support' among the constants above.
     */
    public static final String insertSchedulerUserRoleDesc1 = " insert into JCS_EXT_ROLES0(A_ROLE,A_DESC) "
            + "values('scheduler-administrator','Scheduler Administrator')";
    public static final String insertSchedulerUserRoleDesc2 = " insert into JCS_EXT_ROLES0(A_ROLE,A_DESC) "
            + "values('scheduler-isolation-administrator','Scheduler Isolation Administrator')";
    public static final String insertSchedulerUserRoleDesc3 = " insert into JCS_EXT_ROLES0(A_ROLE,A_DESC) "
            + "values('scheduler-user','Scheduler User')";
    public static final String insertSchedulerUserRoleDesc4 = " insert into JCS_EXT_ROLES0(A_ROLE,A_DESC) "
            + "values('scheduler-it-user','Scheduler IT User')";
    public static final String insertSchedulerUserRoleDesc5 = " insert into JCS_EXT_ROLES0(A_ROLE,A_DESC) "
            + "values('scheduler-business-user','Scheduler  Business User')";

    /**
     * The row is added only when the setting is missing. When no row has that name, the count
     * subquery returns 0, its outer select yields 0, and 0 = 0 lets top 1 produce one row. When
     * the name already exists, the subquery returns no row, so the comparison is NULL = 0 and
     * nothing is inserted. Because the literal row is selected from systemsettings itself, an
     * empty systemsettings table also yields nothing.
     */
    private static final String insertCronacleUrlSetting = "insert into systemsettings(name,value) (select top 1 'r2w.client.scheduling.webservice.url','http://localhost:10180/scheduler' from systemsettings where (select 0 from (select COUNT(*) as num from systemsettings where name =  'r2w.client.scheduling.webservice.url') a where a.num = 0) = 0 )";
	private static final String dropTableCurrencyConversion = "drop table currencyconversion";
	
	//drop table burstprofiles
	private static final String alterTableBurstProfiles = "alter table burstprofiles drop constraint burstprofilesUQC";
	/**
	 * The unique constraint burstprofilesUQC is queued in an earlier command than this drop.
	 */
	private static final String dropTableBurstProfiles = "drop table burstprofiles";
	
	//drop table statusstates
	private static final String dropTableStatusStates = "drop table statusstates";
	
	//drop table analysisstatustypecodes
	private static final String alterTableAnalysisStatusTypeCodes = "alter table analysisstatustypecodes drop constraint AnalysisStatusTypeCodesStatusStatesFK";
	private static final String dropTableAnalysisStatusTypeCodes = "drop table analysisstatustypecodes";
	
	//drop table reconciliationstatuscodes
	private static final String alterTableReconciliationStatusCodes = "alter table reconciliationstatuscodes drop constraint ReconciliationStatusCodesStatusStatesFK";
	private static final String dropTableReconciliationStatusCodes = "drop table reconciliationstatuscodes";
	
	//drop table scenarios
	private static final String alterTableScenarios1 = "alter table scenarios drop constraint ScenariosScenariosFK";
	private static final String alterTableScenarios2 = "alter table scenarios drop  constraint ScenariosAnalysisStatusTypeCodesFK";
	private static final String alterTableScenarios3 = "alter table scenarios drop  constraint scenariosUQC ";
	private static final String dropTableScenarios= "drop table scenarios";
	
	//drop table scenarioburstprofile
	private static final String alterTableScenarioBurstProfile1 = "alter table scenarioburstprofile drop constraint ScenarioBurstProfileScenariosFK" ;
			
	private static final String alterTableScenarioBurstProfile2 = "alter table scenarioburstprofile drop constraint ScenarioBurstProfileBurstProfilesFK";
	private static final String dropTableScenarioBurstProfile= "drop table scenarioburstprofile";
	
	//drop table reconciliationproject
	private static final String dropTableReconciliationProject = "drop table reconciliationproject";

	//drop table reconciliations
	private static final String alterTableReconciliations1 = "alter table reconciliations drop constraint reconciliationsUQC";
	private static final String alterTableReconciliations2 = "alter table reconciliations drop constraint ReconciliationsReconciliationProjectFK";
	private static final String alterTableReconciliations3 = "alter table reconciliations drop constraint ReconciliationsReconciliationStatusCodesFK";
	private static final String dropTableReconciliations= "drop table reconciliations";
	
	//drop table reconciliationscenario
	private static final String alterTableReconciliationScenario1 = "alter table reconciliationscenario drop constraint ReconciliationScenarioReconciliationsFK";
	private static final String alterTableReconciliationScenario2 = "alter table reconciliationscenario drop constraint ReconciliationScenarioScenariosFK";
	private static final String dropTableReconciliationScenario= "drop table reconciliationscenario";
	
	//drop table reconciliationdocuments
	private static final String alterTableReconciliationDocuments = "alter table reconciliationdocuments drop constraint ReconciliationDocumentsReconciliationScenarioFK";
	private static final String dropTableReconciliationDocuments = "drop table reconciliationdocuments";
	
	//drop table reconciliationdocumentfields
	private static final String alterTableReconciliationDocumentFields = "alter table reconciliationdocumentfields drop constraint ReconciliationDocumentFieldsReconciliationDocumentsFK";		
	private static final String dropTableReconciliationDocumentFields = "drop table reconciliationdocumentfields";	
	
	//create table project
	private static final String createTableProject = 
		" create table project (" +
		" id int identity not null, " +
		" name nvarchar(30) COLLATE SQL_Latin1_General_CP1_CI_AS not null, " +
		" description nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS, " +
		" modificationdate datetime default getdate() not null, " +
		" createdate datetime default getdate() not null, " +
		" constraint pk_project primary key (id) " +
		" ) ";

	//create table scenario
	private static final String createTableScenario =
		" create table scenario (" +
		" id int identity not null, " +
		" name nvarchar(30) COLLATE SQL_Latin1_General_CP1_CI_AS not null, " +
		" description nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS, " +
		" projectid int not null, " +
		" owner nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS, " +
		" modificationdate datetime default getdate() not null, " +
		" createdate datetime default getdate() not null, " +
		" enabled int not null, " +
		" constraint pk_scenario primary key (id) " +
		" ) ";
	
	/**
	 * The foreign key is added only after both project and scenario exist. addToCatalogCommands
	 * creates project first, so the key's target table is already there.
	 */
	private static final String alterTableScenario = 
		" ALTER TABLE scenario ADD constraint ScenarioProjectFK FOREIGN KEY" +
		" (projectid) REFERENCES project(id)";

	/**
	 * Names only have to be unique within one project. For example, two projects may each hold a
	 * scenario named Q1, but a second Q1 with the same projectid is rejected.
	 */
	private static final String addUniqueCompositeKeyToScenario = "ALTER TABLE scenario ADD CONSTRAINT ScenarioUniqueName UNIQUE NONCLUSTERED(projectid, name)";
	
	// create table scenariodetail
	private static final String createTableScenarioDetail =
		" create table scenariodetail (" +
		" id int identity not null, " +
		" scenarioid int not null, " +
		" modificationdate datetime default getdate() not null, " +
		" createdate datetime default getdate() not null, " +
		" scenariodetailfile varbinary(max), " +
		" constraint pk_scenariodetail primary key (id) " +
		" ) ";
	
	/**
	 * Scenariodetail rows point at scenario rows, and scenariodocument rows in turn point at
	 * scenariodetail. Each key is added right after its own table is created, once its parent
	 * table already exists.
	 */
	private static final String alterTableScenarioDetail =
		" ALTER TABLE scenariodetail ADD constraint ScenarioDetailScenarioFK FOREIGN KEY" +
		" (scenarioid) REFERENCES scenario(id)";
	
	// create table scenariodocument
	private static final String createTableScenarioDocument =
		" create table scenariodocument (" +
		" id int identity not null, " +
		" name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS, " +
		" filePath nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS, " +
		" scenariodetailid int not null, " +
		" scenariodocumentfile varbinary(max), " +
		" constraint pk_scenariodocument primary key (id) " +
		" ) ";
	
	private static final String alterTableScenarioDocument =
		" ALTER TABLE scenariodocument ADD constraint ScenarioDocumentScenarioDetailFK FOREIGN KEY" +
		" (scenariodetailid) REFERENCES scenariodetail(id)";
	

	//add new job status
	private static final String insertJobStatus = " insert into jobstatus(code, message) values ( 15, 'PARTIAL SUCCESS - UNABLE TO SYNCHRONIZE ONE OR MORE LDAP USERS')";
    
	//update activity types
	private static final String updateTableActivityType1 =  " update activity_types set activity = 'Copy Content' where id = 48";
	
	/**
	 * This delete runs before the id column is rebuilt, so the copy into newid carries only the
	 * rows that remain.
	 */
	private static final String deleteFromActivityType = " delete from activity_types where id = 49 ";

	/* SQL Server cannot turn off identity on an existing column, so the id column
	 * is rebuilt as a plain int column: copy into newid, drop id, rename newid to id
	 * and restore the primary key.
	*/
	 
	private static final String alterTableActivityType1 = " alter table activity_types add newid int not null default 0";
	/**
	 * The newid column starts as 0 on every row because of its default. This update then gives
	 * each row its own value, for example the row with id 48 gets newid 48.
	 */
	private static final String updateTableActivityType2 = " update activity_types set newid = id ";
	/**
	 * The primary key is built on id, and SQL Server refuses to drop a column that a constraint
	 * still uses. That is why the key must be dropped before the column.
	 */
	private static final String alterTableActivityType2 = " alter table activity_types drop constraint pk_activity_types "; 
	private static final String alterTableActivityType3 = " alter table activity_types drop column id ";
	/**
	 * The 'column' argument makes sp_rename rename a column rather than a table. The values copied
	 * from id stay as they are, so the primary key can be rebuilt on them.
	 */
	private static final String renameColumnActivityType = " EXEC sp_rename 'activity_types.newid', 'id', 'column' ";
	private static final String alterTableActivityType4 = " alter table  activity_types add constraint pk_activity_types PRIMARY KEY (id)";
	
	/**
	 * Each comment1 row becomes one note row. comment1 maps to note, createtime to createdate and
	 * userid to memberid. Pagenumber, rownumber and documentid are all set to -1.
	 */
	private static final String insertNote = " INSERT INTO note (versionid, note, createdate, memberid, pagenumber, rownumber, documentid)  SELECT     versionid, comment1, createtime, userid, -1,-1,-1 FROM comment1 ";

    
	/**
	 * Returns the fixed version label that this task upgrades to.
	 */
	public String getToVersion() { return "V4.5.1"; }

    /**
     * Returns the fixed dialect name; every statement below is written for SQL Server.
     */
    public String getDialect() { return "sqlserver"; }

    /**
     * Appends to the caller's list rather than replacing it, so commands already in the list stay
     * ahead of these two.
     */
    public void addToControlCommands(List<Command> controlCommands) {
        controlCommands.add(new SQLCommand(createTableTemplate, false));
    	controlCommands.add(new SQLCommand(insertCronacleUrlSetting, false));
    }


    /**
     * The order of appends matters. All constraint drops are queued before any table drop, so each
     * listed constraint is gone before its table is dropped. New tables are created parent first.
     * The activity_types steps must keep their exact sequence.
     */
    public void addToCatalogCommands(List<Command> catalogCommands) {
    	catalogCommands.add(new SQLCommand(alterTableBurstProfiles, true));
    	catalogCommands.add(new SQLCommand(alterTableAnalysisStatusTypeCodes, true));
    	catalogCommands.add(new SQLCommand(alterTableReconciliationStatusCodes, true));
    	catalogCommands.add(new SQLCommand(alterTableScenarios1, true));
    	catalogCommands.add(new SQLCommand(alterTableScenarios2, true));
    	catalogCommands.add(new SQLCommand(alterTableScenarios3, true));
    	catalogCommands.add(new SQLCommand(alterTableScenarioBurstProfile1, true));
    	catalogCommands.add(new SQLCommand(alterTableScenarioBurstProfile2, true));
    	catalogCommands.add(new SQLCommand(alterTableReconciliations1, true));
    	catalogCommands.add(new SQLCommand(alterTableReconciliations2, true));
    	catalogCommands.add(new SQLCommand(alterTableReconciliations3, true));
    	catalogCommands.add(new SQLCommand(alterTableReconciliationScenario1, true));
    	catalogCommands.add(new SQLCommand(alterTableReconciliationScenario2, true));
    	catalogCommands.add(new SQLCommand(alterTableReconciliationDocuments, true));
    	catalogCommands.add(new SQLCommand(alterTableReconciliationDocumentFields, true));
    	// From here on the old tables are dropped. The constraints dropped above no longer tie
    	// them together, so for those constraints the order of the drops below does not matter.
    	catalogCommands.add(new SQLCommand(dropTableCurrencyConversion, true));
    	catalogCommands.add(new SQLCommand(dropTableBurstProfiles, true));
    	catalogCommands.add(new SQLCommand(dropTableStatusStates, true));
    	catalogCommands.add(new SQLCommand(dropTableAnalysisStatusTypeCodes, true));
    	catalogCommands.add(new SQLCommand(dropTableReconciliationStatusCodes, true));
    	catalogCommands.add(new SQLCommand(dropTableScenarios, true));
    	catalogCommands.add(new SQLCommand(dropTableScenarioBurstProfile, true));
    	catalogCommands.add(new SQLCommand(dropTableReconciliationProject, true));
    	catalogCommands.add(new SQLCommand(dropTableReconciliations, true));
    	catalogCommands.add(new SQLCommand(dropTableReconciliationScenario, true));
    	catalogCommands.add(new SQLCommand(dropTableReconciliationDocuments, true));
    	catalogCommands.add(new SQLCommand(dropTableReconciliationDocumentFields, true));
        // Project is created before scenario because scenario's foreign key references
        // project(id). Likewise scenariodetail must come before scenariodocument.
        catalogCommands.add(new SQLCommand(createTableProject, true));
        catalogCommands.add(new SQLCommand(createTableScenario, true));
        catalogCommands.add(new SQLCommand(alterTableScenario, true));
        catalogCommands.add(new SQLCommand(addUniqueCompositeKeyToScenario, true));
        catalogCommands.add(new SQLCommand(createTableScenarioDetail, true));
        catalogCommands.add(new SQLCommand(alterTableScenarioDetail, true));
        catalogCommands.add(new SQLCommand(createTableScenarioDocument, true));
        catalogCommands.add(new SQLCommand(alterTableScenarioDocument, true));
        // Adds job status code 15. A second run would insert a duplicate unless the jobstatus
        // table has a key on code.
        catalogCommands.add(new SQLCommand(insertJobStatus, true));
        // Renames activity 48, then removes activity 49. Both steps happen while id is still the
        // original identity column.
        catalogCommands.add(new SQLCommand(updateTableActivityType1, true));
        catalogCommands.add(new SQLCommand(deleteFromActivityType, true));
        // Rebuilds the id column, and the six steps depend on each other. Adding newid comes
        // first, then copying id into it, then dropping the key, then dropping id. Renaming newid
        // to id and re-adding the primary key must come last. Swapping the key drop and the column
        // drop makes the column drop fail.
        catalogCommands.add(new SQLCommand(alterTableActivityType1, true));
        catalogCommands.add(new SQLCommand(updateTableActivityType2, true));
        catalogCommands.add(new SQLCommand(alterTableActivityType2, true));
        catalogCommands.add(new SQLCommand(alterTableActivityType3, true));
        catalogCommands.add(new SQLCommand(renameColumnActivityType, true));
        catalogCommands.add(new SQLCommand(alterTableActivityType4, true));
        // Queued last. It reads comment1, which this task never drops or changes, so its place
        // after the schema steps only affects when the copy happens.
        catalogCommands.add(new SQLCommand(insertNote, true));
    }
}
