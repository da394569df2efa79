/*
 * Builds the ordered Oracle SQL and PL/SQL statements that bring a database to the V4.5.0 schema.
 * The changes cover statistics, period, reconciliation, approver, note, attachment and audit
 * tables, new settings and activity rows, format icons and two stored procedures.
 * addToControlCommands and addToCatalogCommands each append SQLCommand objects to the list passed
 * in, in the order the statements depend on each other. A table comes before its sequence's
 * trigger and its seed inserts, and a referenced table comes before any foreign key pointing at
 * it. Most new tables share one pattern: an integer id primary key, a sequence produced by
 * recreateSequence, and a before-insert row trigger that copies the sequence's next value into id.
 */
package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.r2w.service.upgrade.RWUpgradeTask;

import java.util.List;

/**
 * Holds no instance state: every statement is a static String built once when the class loads.
 * Calling either add method repeatedly, on any instance, appends the same commands in the same
 * order each time.
 */
public class Upgrade450OracleTask extends AbstractUpgradeTask implements RWUpgradeTask {
	
	/**
	 * The label is a constant literal, and none of the statement texts below embed it, so changing
	 * it affects only what the task reports about itself.
	 */
	@Override
	public String getToVersion() {
		return "V4.5.0";
	}
	
	/**
	 * The statements below use Oracle-only constructs: anonymous PL/SQL blocks, sequence nextval
	 * selected from dual, row triggers using :new and stored procedures. They do not carry over to
	 * another database, which is why the dialect is fixed.
	 */
	@Override
	public String getDialect() {
		return "oracle";
	}
	
	/**
	 * Appends to the caller's list without clearing it, so these commands follow whatever the list
	 * already holds. The first groups change app_stat_log, app_stat_types, systemperiodtype and
	 * systemsettings and pass false as the second SQLCommand argument. The catalogsettings group
	 * at the end passes true.
	 */
	@Override
	public void addToControlCommands(List<Command> controlCommands) {
		// Table, then sequence, then trigger. The trigger body selects app_stat_log_seq.nextval,
		// so the sequence must exist for the trigger to compile without errors. The table must
		// exist for the trigger to attach to it.
		controlCommands.add(new SQLCommand(createTableAppStatLog, false));
		controlCommands.add(new SQLCommand(createSequenceAppStatLog, false));
		controlCommands.add(new SQLCommand(createTriggerAppStatLog, false));
		
		// Same table, sequence and trigger order as the app_stat_log group. The seed insert comes
		// last because it names only stattype and depends on t_app_stat_types to fill the NOT NULL
		// id.
		controlCommands.add(new SQLCommand(createTableAppStatTypes, false));
		controlCommands.add(new SQLCommand(createSequenceAppStatTypes, false));
		controlCommands.add(new SQLCommand(createTriggerAppStatTypes, false));
		controlCommands.add(new SQLCommand(insertTableAppStatTypes1, false));
		
		// Dropping systemperiodtype first lets the following create succeed when a table of that
		// name already exists, and discards any rows it held. recreateSequence keeps an existing
		// systemperiodtype_seq, so reseeded ids continue from the sequence's current value.
		// Example: if the sequence last issued 5, day gets id 6 and year gets id 10, not 1 through
		// 5.
		controlCommands.add(new SQLCommand(dropTableSystemPeriodType, false));
		controlCommands.add(new SQLCommand(createTableSystemPeriodType, false));
		controlCommands.add(new SQLCommand(createSequenceSystemPeriodType, false));
		controlCommands.add(new SQLCommand(createTriggerSystemPeriodType, false));
		// The five seed rows go in after the trigger exists, in the order day, week, month,
		// quarter, year, with type codes 5 down to 1.
		controlCommands.add(new SQLCommand(insertIntoSystemPeriodType1, false));
		controlCommands.add(new SQLCommand(insertIntoSystemPeriodType2, false));
		controlCommands.add(new SQLCommand(insertIntoSystemPeriodType3, false));
		controlCommands.add(new SQLCommand(insertIntoSystemPeriodType4, false));
		controlCommands.add(new SQLCommand(insertIntoSystemPeriodType5, false));
		
		// Each systemsettings statement supplies only name and value, so it adds a row rather than
		// changing an existing one. Whether a repeated name is rejected depends on that table's
		// own constraints.
		controlCommands.add(new SQLCommand(insertSystemSettingEnableExportPdfForm, false));
		controlCommands.add(new SQLCommand(insertSystemSettings1, false));
		controlCommands.add(new SQLCommand(insertSystemSettings2, false));
		controlCommands.add(new SQLCommand(insertSystemSettings3, false));
		controlCommands.add(new SQLCommand(insertSystemSettings4, false));
		controlCommands.add(new SQLCommand(insertSystemSettings5, false));
		controlCommands.add(new SQLCommand(insertSystemSettings6, false));
		controlCommands.add(new SQLCommand(insertSystemSettings7, false));
		controlCommands.add(new SQLCommand(insertSystemSettings8, false));
		controlCommands.add(new SQLCommand(insertSystemSettings9, false));
		
		// From here every statement targets catalogsettings and passes true as the second
		// argument. Each insert ends in a ? placeholder for catalogid, so a value must be bound
		// before the statement can run.
		controlCommands.add(new SQLCommand(insertCatalogSettings1, true));
		controlCommands.add(new SQLCommand(insertCatalogSettings2, true));
		controlCommands.add(new SQLCommand(insertCatalogSettings3, true));
		controlCommands.add(new SQLCommand(insertCatalogSettingEnableGreenBars, true));
		controlCommands.add(new SQLCommand(insertCatalogSettingShowAllKeyWords, true));
		controlCommands.add(new SQLCommand(insertCatalogSettings4, true));
		controlCommands.add(new SQLCommand(insertCatalogSettings5, true));
		controlCommands.add(new SQLCommand(insertCatalogSettings6, true));
		controlCommands.add(new SQLCommand(insertCatalogSettings7, true));
		controlCommands.add(new SQLCommand(insertCatalogSettings8, true));
		// Has no placeholder and runs after the inserts. It changes only rows named
		// r2w.ldap.baseDN whose value still equals the exact literal in the statement, and leaves
		// any other configured base DN as it is.
		controlCommands.add(new SQLCommand(updateCatalogSettings, true));
	}
	
	
	/**
	 * Appends the catalog schema and data changes to the caller's list, after anything already in
	 * it. Inside each block a table is created with its sequence and trigger before seed rows or
	 * foreign keys are added. Foreign keys name either a table created earlier in this list or an
	 * existing table such as member, version, folder or pubprofile.
	 */
	@Override
	public void addToCatalogCommands(List<Command> catalogCommands) {
		// alterTableSearch1 drops search.additionalinfo only if the data dictionary lists it, then
		// alterTableSearch2 adds it back as varchar(255). The pair succeeds whether or not the
		// column was there, and any values it held are lost.
		catalogCommands.add(new SQLCommand(alterTableSearch1, true));
		catalogCommands.add(new SQLCommand(alterTableSearch2, true));
		// The three role updates match by exact role name. A name with no matching row updates
		// nothing and raises no error.
		catalogCommands.add(new SQLCommand(updateSuperAdmin, true));
		catalogCommands.add(new SQLCommand(updateCatalogAdmin, true));
		catalogCommands.add(new SQLCommand(updateCatalogManager, true));
		// Adds a NOT NULL column with default 0. Oracle fills existing pubprofile rows with the
		// default, so the constraint holds even when the table already has data.
		catalogCommands.add(new SQLCommand(updateTablePubprofile1, true));
		catalogCommands.add(new SQLCommand(insertTableFormat1, true));
		catalogCommands.add(new SQLCommand(insertTableFormat2, true));
		catalogCommands.add(new SQLCommand(insertTableActivityTypes1, true));
		
		// dvalue is nullable with no default, while nvalue is NOT NULL with default 0. Existing
		// keywordvalue rows therefore get null and 0 respectively.
		catalogCommands.add(new SQLCommand(alterTableKeywordValueDate, true));
		catalogCommands.add(new SQLCommand(alterTableKeywordValueNumber, true));
		
		// temporary unique constraint on member name while personal folder paths are rewritten
		catalogCommands.add(new SQLCommand(addTempConstMemberTableNameCol,true));
        // The update writes folder.path through a join of folder and member. Oracle allows this
        // only when folder is key-preserved, and the temporary unique constraint on member.name
        // guarantees that by letting each folder match at most one member. Adding that constraint
        // fails if two members already share a name.
        catalogCommands.add(new SQLCommand(updateFolderForMultipleDomainUserName,true));
        // Dropped right after the rewrite, so member.name is forced unique only for the duration
        // of that update.
        catalogCommands.add(new SQLCommand(dropTempConstMemberTableNameCol,true));

		// currencyconversion has no id column, sequence or trigger. Its rows carry only symbol,
		// effectivedate and value.
		catalogCommands.add(new SQLCommand(createTableCurrencyConversion, true));
		// Order in this block follows the foreign keys. burstprofiles and scenarios precede
		// scenarioburstprofile. statusstates precedes the two status-code tables that reference
		// it. reconciliationproject and reconciliationstatuscodes precede reconciliations, which
		// precedes reconciliationscenario, then reconciliationdocuments, then
		// reconciliationdocumentfields.
		catalogCommands.add(new SQLCommand(createTableBurstProfiles, true));
		catalogCommands.add(new SQLCommand(createSequenceBurstProfiles, true));
		catalogCommands.add(new SQLCommand(createTriggerBurstProfiles, true));
		// The unique name constraint is added once the table exists and before
		// scenarioburstprofile gains its foreign key to burstprofiles.
		catalogCommands.add(new SQLCommand(alterTableBurstProfiles, true));
		catalogCommands.add(new SQLCommand(createTableStatusStates, true));
		catalogCommands.add(new SQLCommand(createSequenceStatusStates, true));
		catalogCommands.add(new SQLCommand(createTriggerStatusStates, true));
		catalogCommands.add(new SQLCommand(createTableAnalysisStatusTypeCodes, true));
		catalogCommands.add(new SQLCommand(createSequenceAnalysisStatusTypeCodes, true));
		catalogCommands.add(new SQLCommand(createTriggerAnalysisStatusTypeCodes, true));
		// Once this key is added, analysisstatustypecodes.statusstate must be null or an existing
		// statusstates.id. The same holds for reconciliationstatuscodes after
		// alterTableReconciliationStatusCodes.
		catalogCommands.add(new SQLCommand(alterTableAnalysisStatusTypeCodes, true));
		catalogCommands.add(new SQLCommand(createTableReconciliationStatusCodes, true));
		catalogCommands.add(new SQLCommand(createSequenceReconciliationStatusCodes, true));
		catalogCommands.add(new SQLCommand(createTriggerReconciliationStatusCodes, true));
		catalogCommands.add(new SQLCommand(alterTableReconciliationStatusCodes, true));
		catalogCommands.add(new SQLCommand(createTableScenarios, true));
		catalogCommands.add(new SQLCommand(createSequenceScenarios, true));
		catalogCommands.add(new SQLCommand(createTriggerScenarios, true));
		// scenarios gets three constraints in turn: a self-reference through parentid, a link to
		// analysisstatustypecodes through pscenariostatuscode, and a unique name.
		catalogCommands.add(new SQLCommand(alterTableScenarios1, true));
		catalogCommands.add(new SQLCommand(alterTableScenarios2, true));
		catalogCommands.add(new SQLCommand(alterTableScenarios3, true));
		catalogCommands.add(new SQLCommand(createTableScenarioBurstProfile, true));
		catalogCommands.add(new SQLCommand(alterTableScenarioBurstProfile1, true));
		catalogCommands.add(new SQLCommand(alterTableScenarioBurstProfile2, true));
		catalogCommands.add(new SQLCommand(createTableReconciliationProject, true));
		catalogCommands.add(new SQLCommand(createSequenceReconciliationProject, true));
		catalogCommands.add(new SQLCommand(createTriggerReconciliationProject, true));
		// Runs right after t_reconciliationproject exists, so the dummy row's id comes from
		// reconciliationproject_seq. With a newly created sequence that id is 1.
		catalogCommands.add(new SQLCommand(insertTableReconciliationProject, true));
		catalogCommands.add(new SQLCommand(createTableReconciliations, true));
		catalogCommands.add(new SQLCommand(createSequenceReconciliations, true));
		catalogCommands.add(new SQLCommand(createTriggerReconciliations, true));
		catalogCommands.add(new SQLCommand(alterTableReconciliations1, true));
		catalogCommands.add(new SQLCommand(alterTableReconciliations2, true));
		catalogCommands.add(new SQLCommand(alterTableReconciliations3, true));
		catalogCommands.add(new SQLCommand(createTableReconciliationScenario, true));
		catalogCommands.add(new SQLCommand(createSequenceReconciliationScenario, true));
		catalogCommands.add(new SQLCommand(createTriggerReconciliationScenario, true));
		catalogCommands.add(new SQLCommand(alterTableReconciliationScenario1, true));
		catalogCommands.add(new SQLCommand(alterTableReconciliationScenario2, true));
		catalogCommands.add(new SQLCommand(createTableReconciliationDocuments, true));
		catalogCommands.add(new SQLCommand(createSequenceReconciliationDocuments, true));
		catalogCommands.add(new SQLCommand(createTriggerReconciliationDocuments, true));
		catalogCommands.add(new SQLCommand(alterTableReconciliationDocuments, true));
		catalogCommands.add(new SQLCommand(createTableReconciliationDocumentFields, true));
		catalogCommands.add(new SQLCommand(createSequenceReconciliationDocumentFields, true));
		catalogCommands.add(new SQLCommand(createTriggerReconciliationDocumentFields, true));
		catalogCommands.add(new SQLCommand(alterTableReconciliationDocumentFields, true));

		// All five period tables are dropped before any is recreated, discarding their rows. Of
		// the rebuilt tables, only periodtype is reseeded below.
		catalogCommands.add(new SQLCommand(dropTableCdPeriodRetentionType, true));
		catalogCommands.add(new SQLCommand(dropTablePeriodType, true));
		catalogCommands.add(new SQLCommand(dropTablePeriodDefinition, true));
		catalogCommands.add(new SQLCommand(dropTableCalendarPeriod, true));
		catalogCommands.add(new SQLCommand(dropTableCalendarPeriod_PeriodDefinition, true));
		catalogCommands.add(new SQLCommand(createTableCdPeriodRetentionType, true));
		catalogCommands.add(new SQLCommand(createTablePeriodType, true));
		catalogCommands.add(new SQLCommand(createSequencePeriodType, true));
		catalogCommands.add(new SQLCommand(createTriggerPeriodType, true));
		// The periodtype seed rows take ids from periodtype_seq. A sequence newly created by
		// recreateSequence yields 1 to 5 for day through year, while an existing one continues
		// from its last value.
		catalogCommands.add(new SQLCommand(insertIntoPeriodType1, true));
		catalogCommands.add(new SQLCommand(insertIntoPeriodType2, true));
		catalogCommands.add(new SQLCommand(insertIntoPeriodType3, true));
		catalogCommands.add(new SQLCommand(insertIntoPeriodType4, true));
		catalogCommands.add(new SQLCommand(insertIntoPeriodType5, true));
		catalogCommands.add(new SQLCommand(createTablePeriodDefinition, true));
		catalogCommands.add(new SQLCommand(createSequencePeriodDefinition, true));
		catalogCommands.add(new SQLCommand(createTriggerPeriodDefinition, true));
		catalogCommands.add(new SQLCommand(createTableCalendarPeriod, true));
		catalogCommands.add(new SQLCommand(createSequenceCalendarPeriod, true));
		catalogCommands.add(new SQLCommand(createTriggerCalendarPeriod, true));
		catalogCommands.add(new SQLCommand(createTableCalendarPeriod_PeriodDefinition, true));
		// updateversionbyperiod is created first because updateVerPeriodByPubProfile calls it
		// inside its loop. In the reverse order Oracle would store the caller with compilation
		// errors until the callee exists.
		catalogCommands.add(new SQLCommand(createProcUpdateVersionByPeriod, true));
		catalogCommands.add(new SQLCommand(createProcUpdateVerPeriodByPubProfile, true));

		
		// Approver Table Script --Start
		catalogCommands.add(new SQLCommand(insertTableActivityTypes42, true));
		catalogCommands.add(new SQLCommand(insertTableActivityTypes43, true));
		catalogCommands.add(new SQLCommand(insertTableActivityTypes44, true));
		catalogCommands.add(new SQLCommand(insertTableActivityTypes45, true));
		catalogCommands.add(new SQLCommand(insertTableActivityTypes46, true));
		catalogCommands.add(new SQLCommand(insertTableActivityTypes47, true));
		catalogCommands.add(new SQLCommand(insertTableActivityTypes48, true));
		catalogCommands.add(new SQLCommand(insertTableActivityTypes49, true));
		// aprvrtmplt and aprvrtmpltdtl must exist before the folder, pubprofile and version
		// foreign keys below, because each constraint references their id primary key.
		catalogCommands.add(new SQLCommand(createTableAprvrTmplt, true));
		catalogCommands.add(new SQLCommand(createSequenceAprvrTmplt, true));
		catalogCommands.add(new SQLCommand(createTriggerAprvrTmplt, true));
		catalogCommands.add(new SQLCommand(createTableAprvrTmpltDtl, true));
		catalogCommands.add(new SQLCommand(createSequenceAprvrTmpltDtl, true));
		catalogCommands.add(new SQLCommand(createTriggerAprvrTmpltDtl, true));
		// The three new columns are nullable with no default. Existing version, folder and
		// pubprofile rows hold null there and so pass the foreign key checks added right after.
		catalogCommands.add(new SQLCommand(alterTableVersionNewColumn, true));
		catalogCommands.add(new SQLCommand(alterTableFolderNewColumn, true));
		catalogCommands.add(new SQLCommand(alterTablePubProfileNewColumn, true));
		catalogCommands.add(new SQLCommand(alterTableFolderFK, true));
		catalogCommands.add(new SQLCommand(alterTablePubProfileFK, true));
		catalogCommands.add(new SQLCommand(alterTableVersionFK, true));
		// aprvrrule comes before aprvrruleactnitm, aprvrrulehstry and aprvrrulemmbr, because each
		// of those references aprvrrule(id) as well as member(id).
		catalogCommands.add(new SQLCommand(createTableAprvrRule, true));
		catalogCommands.add(new SQLCommand(createSequenceAprvrRule, true));
		catalogCommands.add(new SQLCommand(createTriggerAprvrRule, true));
		catalogCommands.add(new SQLCommand(alterTableAprvrRuleAprvrTmpltDtlFK, true));
		catalogCommands.add(new SQLCommand(createTableAprvrRuleActnItm, true));
		catalogCommands.add(new SQLCommand(createSequenceAprvrRuleActnItm, true));
		catalogCommands.add(new SQLCommand(createTriggerAprvrRuleActnItm, true));
		catalogCommands.add(new SQLCommand(alterTableAprvrRuleActnItemAprvrRuleFK, true));
		catalogCommands.add(new SQLCommand(alterTableAprvrRuleActnItemUserFK, true));
		catalogCommands.add(new SQLCommand(createTableAprvrRuleHstry, true));
		catalogCommands.add(new SQLCommand(createSequenceAprvrRuleHstry, true));
		catalogCommands.add(new SQLCommand(createTriggerAprvrRuleHstry, true));
		catalogCommands.add(new SQLCommand(alterTableAprvrRuleHstryAprvrRuleFK, true));
		catalogCommands.add(new SQLCommand(alterTableAprvrRuleHstryUser1FK, true));
		catalogCommands.add(new SQLCommand(createTableApproverRuleMember, true));
		catalogCommands.add(new SQLCommand(createSequenceApproverRuleMember, true));
		catalogCommands.add(new SQLCommand(createTriggerApproverRuleMember, true));
		catalogCommands.add(new SQLCommand(alterTableAprvrRuleMemberFK1, true));
		catalogCommands.add(new SQLCommand(alterTableAprvrRuleMemberFK2, true));
		// note tables Scripts --Start
		catalogCommands.add(new SQLCommand(createTableNote, true));
		catalogCommands.add(new SQLCommand(createSequenceNote, true));
		catalogCommands.add(new SQLCommand(createTriggerNote, true));

		catalogCommands.add(new SQLCommand(createTableAttachments, true));
		catalogCommands.add(new SQLCommand(createSequenceAttachments, true));
		catalogCommands.add(new SQLCommand(createTriggerAttachments, true));

		// system audit tables Script --Start
		catalogCommands.add(new SQLCommand(createTableSystemAudit, true));
		catalogCommands.add(new SQLCommand(createSequenceSystemAudit, true));
		catalogCommands.add(new SQLCommand(createTriggerSystemAudit, true));
		// system audit tables Script --End
		
		catalogCommands.add(new SQLCommand(alterTableAprvrrulehstry, true));
		catalogCommands.add(new SQLCommand(alterTableMember, true));
		// Oracle's parenthesized add form puts all three nullable documentaudit columns in place
		// in one statement.
		catalogCommands.add(new SQLCommand(alterTableDocumentAudit, true));
		// The two format inserts give explicit display_priority values, 30 for mdb and 14 for png.
		// The icon updates that follow match on messagekey, and a key with no row updates nothing
		// without failing.
		catalogCommands.add(new SQLCommand(insertDocFormat1, true));
		catalogCommands.add(new SQLCommand(insertDocFormat2, true));
		catalogCommands.add(new SQLCommand(updateDocFormat1, true));
		catalogCommands.add(new SQLCommand(updateDocFormat2, true));
		catalogCommands.add(new SQLCommand(updateDocFormat3, true));
		catalogCommands.add(new SQLCommand(updateDocFormat4, true));
		catalogCommands.add(new SQLCommand(updateDocFormat5, true));
		catalogCommands.add(new SQLCommand(updateDocFormat6, true));
		catalogCommands.add(new SQLCommand(updateDocFormat7, true));
		catalogCommands.add(new SQLCommand(updateDocFormat8, true));
		catalogCommands.add(new SQLCommand(updateDocFormat9, true));
		catalogCommands.add(new SQLCommand(updateDocFormat10, true));
		catalogCommands.add(new SQLCommand(updateDocFormat11, true));
		catalogCommands.add(new SQLCommand(updateDocFormat12, true));
		catalogCommands.add(new SQLCommand(updateDocFormat13, true));
		catalogCommands.add(new SQLCommand(updateDocFormat14, true));
		catalogCommands.add(new SQLCommand(updateDocFormat15, true));
		catalogCommands.add(new SQLCommand(updateDocFormat16, true));
		catalogCommands.add(new SQLCommand(updateDocFormat17, true));
		catalogCommands.add(new SQLCommand(updateDocFormat18, true));
		catalogCommands.add(new SQLCommand(updateDocFormat19, true));
		catalogCommands.add(new SQLCommand(updateDocFormat20, true));
		catalogCommands.add(new SQLCommand(updateDocFormat21, true));
		catalogCommands.add(new SQLCommand(updateDocFormat22, true));
		catalogCommands.add(new SQLCommand(updateDocFormat23, true));
		catalogCommands.add(new SQLCommand(updateDocFormat24, true));
		catalogCommands.add(new SQLCommand(updateDocFormat25, true));
		catalogCommands.add(new SQLCommand(updateDocFormat26, true));
		catalogCommands.add(new SQLCommand(updateDocFormat27, true));
		catalogCommands.add(new SQLCommand(updateDocFormat28, true));
		catalogCommands.add(new SQLCommand(updateDocFormat29, true));
	}
	
	/**
	 * id is the primary key, which implies NOT NULL, and is filled by t_app_stat_log. stattype and
	 * stattime must be given, and each of the four stat columns holds up to 2000 characters or
	 * null.
	 */
	private static final String createTableAppStatLog =
			" create table app_stat_log (" +
			" id integer primary key, " +  
			" stattype integer NOT NULL, " + 
			" stattime timestamp NOT NULL, " + 
			" stat1 varchar(2000) NULL, " + 
			" stat2 varchar(2000) NULL, " + 
			" stat3 varchar(2000) NULL, " + 
			" stat4 varchar(2000) NULL " + 
			" )";
	/**
	 * Expands to the recreateSequence block, which creates APP_STAT_LOG_SEQ only when the current
	 * schema lacks it.
	 */
	private static final String createSequenceAppStatLog = recreateSequence("app_stat_log_seq");
	/**
	 * Fires before each row insert and overwrites :new.id with the next sequence value. An id
	 * supplied by the insert itself is replaced, not kept.
	 */
	private static final String createTriggerAppStatLog = 
			" create or replace trigger t_app_stat_log " + 
			"before insert on app_stat_log " + 
		    "for each row "+  
			"begin select app_stat_log_seq.nextval into :new.id from dual; " + 
			"end;";
	
	/**
	 * Unlike app_stat_log, the primary key is a named constraint, pk_app_stat_types, declared
	 * after the columns.
	 */
	private static final String createTableAppStatTypes =
			" create table app_stat_types (" +
			" id integer not null, " +
			" stattype varchar(50) not null, " +
			" constraint pk_app_stat_types primary key(id) " +
			" )";
	private static final String createSequenceAppStatTypes = recreateSequence("app_stat_types_seq");
	private static final String createTriggerAppStatTypes = 
			" create or replace trigger t_app_stat_types " +
			"before insert on app_stat_types " +
			"for each row "+
			"begin select app_stat_types_seq.nextval into :new.id from dual; "+
			"end;";
	/**
	 * Lists only stattype. The id is supplied by t_app_stat_types, which is why the insert is
	 * appended after the trigger.
	 */
	private static final String insertTableAppStatTypes1 
	       =" insert into app_stat_types (stattype) VALUES ('License Count')";
	
	private static final String dropTableSystemPeriodType = " drop table systemperiodtype";
	/**
	 * name is the only nullable column. type, enabled and requiredinstances must be given on
	 * insert, which each seed row below does.
	 */
	private static final String createTableSystemPeriodType =
			" create table systemperiodtype("+
			" id integer not null, "+
			" name varchar(255), "+
			" type integer not null, "+
			" enabled integer not null, "+
			" requiredinstances integer not null, "+
			" constraint pk_systemperiodtype primary key(id))";
	private static final String createSequenceSystemPeriodType = recreateSequence("systemperiodtype_seq");
	private static final String createTriggerSystemPeriodType = 
			" create or replace trigger t_systemperiodtype "+
			"before insert on systemperiodtype "+
			"for each row "+
			"begin select systemperiodtype_seq.nextval into :new.id from dual; "+
			"end;";
	/**
	 * enabled is 1 in all five rows. requiredinstances is -1 for day, week and month, 4 for
	 * quarter and 1 for year.
	 */
	private static final String insertIntoSystemPeriodType1 = "insert into systemperiodtype(name, type, enabled, requiredinstances) values('system.text.day', 5, 1, -1 )";
	private static final String insertIntoSystemPeriodType2 = "insert into systemperiodtype(name, type, enabled, requiredinstances) values('system.text.week', 4, 1, -1 )";
	private static final String insertIntoSystemPeriodType3 = "insert into systemperiodtype(name, type, enabled, requiredinstances) values('system.text.month', 3, 1, -1 )";
	private static final String insertIntoSystemPeriodType4 = "insert into systemperiodtype(name, type, enabled, requiredinstances) values('system.text.quarter', 2, 1, 4 )";
	private static final String insertIntoSystemPeriodType5 = "insert into systemperiodtype(name, type, enabled, requiredinstances) values('system.text.year', 1, 1, 1 )";
	/**
	 * The value column holds text, so boolean and numeric settings are written as quoted strings
	 * such as 'false' and '0'.
	 */
	private static final String insertSystemSettingEnableExportPdfForm = "insert into systemsettings (name, value) values ('r2w.system.enable.export.pdf.form', 'false')";
	private static final String insertSystemSettings1=" insert into systemsettings(name, value) values('r2w.enable.remember.user.id', 'true')";
	private static final String insertSystemSettings2=" insert into systemsettings(name, value) values('r2w.enable.direct.catalog.sign.on', 'false')";
	private static final String insertSystemSettings3=" insert into systemsettings(name, value) values('r2w.system.application.members.max.failed.logins', '0')";
	private static final String insertSystemSettings4=" insert into systemsettings(name, value) values('r2w.system.conversion.expiration', 'V5.0.0')";
	private static final String insertSystemSettings5= " insert into systemsettings(name, value) values('r2w.client.scheduling.credentials', 'admin:admin')";
	private static final String insertSystemSettings10= " insert into systemsettings(name, value) values('r2w.client.publishing.credentials', 'admin:admin')";
	private static final String insertSystemSettings6 = " insert into systemsettings(name, value) values('r2w.system.enable.alternative.sign.in.page', 'false')";
	private static final String insertSystemSettings7 = " insert into systemsettings(name, value) values('r2w.system.alternative.sign.in.page.override', '')";
	private static final String insertSystemSettings8 = " insert into systemsettings(name, value) values('r2w.system.alternative.sign.in.page.url', '')";
	private static final String insertSystemSettings9 = " insert into systemsettings(name, value) values('r2w.system.alternative.sign.in.page.error.url', '')";
	
	/**
	 * Each trailing ? is the catalogid parameter. Values are text, so the countdown duration in
	 * insertCatalogSettings3 is stored as the string '1'.
	 */
	private static final String insertCatalogSettings1=" insert into catalogsettings(name, value, catalogid) values('r2w.enable.implied.wildcards', 'false',?)";
	private static final String insertCatalogSettings2=" insert into catalogsettings(name, value, catalogid) values('r2w.enable.session.countdown', 'false',?)";
	private static final String insertCatalogSettings3=" insert into catalogsettings(name, value, catalogid) values('r2w.session.countdown.duration', '1',?)";
	private static final String insertCatalogSettingEnableGreenBars=" insert into catalogsettings(name, value,catalogid) values('r2w.enable.greenbars', 'true',?)";
	private static final String insertCatalogSettingShowAllKeyWords=" insert into catalogsettings(name, value,catalogid) values('r2w.view.all.keywords', 'true',?)";
	private static final String insertCatalogSettings4=" insert into catalogsettings(name, value,catalogid) values('r2w.enable.external.url.for.report.link', 'false',?)";
	private static final String insertCatalogSettings5= " insert into catalogsettings(name, value,catalogid) values('r2w.enable.copy.move.keep.all', 'true',?)";
	private static final String insertCatalogSettings6 = " insert into catalogsettings(name, value, catalogid) values('r2w.ldap.krb5.enabled', 'false',?)";
	/**
	 * These two krb5 rows store an SQL null value rather than a quoted string.
	 */
	private static final String insertCatalogSettings7 = " insert into catalogsettings(name, value, catalogid) values('r2w.ldap.krb5.kdc', null,?)";
	private static final String insertCatalogSettings8 = " insert into catalogsettings(name, value, catalogid) values('r2w.ldap.krb5.realm', null,?)";
	private static final String updateCatalogSettings = " update catalogsettings set value = '' where name = 'r2w.ldap.baseDN' and value = 'dc=example,dc=com' "; 
	
	/**
	 * Each statement overwrites permissionflags with a quoted literal as a whole, without
	 * combining it with the role's current value.
	 */
	private static final String updateSuperAdmin=" update role set permissionflags='36028797018963967' where name='common.text.Super.Administrator'";
	private static final String updateCatalogAdmin=" update role set permissionflags='28015556275716063' where name='common.text.Catalog.Administrator'";
	private static final String updateCatalogManager=" update role set permissionflags='28009434605141983' where name='common.text.Catalog.Manager'";
	
	private static final String updateTablePubprofile1 = " alter table pubprofile add periodretention integer default 0 not null ";
	
	/**
	 * description is a single space. Both formats reuse rps.png and text/html and differ only in
	 * priority, 28 versus 29, and in messagekey and extension.
	 */
	private static final String insertTableFormat1=" insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (28, 'rps.png', ' ', 'format.rat','text/html', 'rat')";
	private static final String insertTableFormat2=" insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (29, 'rps.png', ' ', 'format.rex','text/html', 'rex')";
	private static final String insertTableActivityTypes1=" insert into activity_types (activity) VALUES( 'Max Licenses Exceeded' )";
	/**
	 * Like the other column additions, these apply to every existing keywordvalue row at once.
	 */
	private static final String alterTableKeywordValueDate = " alter table keywordvalue add dvalue timestamp null";
	private static final String alterTableKeywordValueNumber = "alter table keywordvalue add nvalue integer default 0 not null";
    /**
     * The data dictionary stores unquoted names in upper case, hence the comparison with 'SEARCH'
     * and 'ADDITIONALINFO'. The drop goes through execute immediate because DDL cannot appear
     * directly in a PL/SQL block.
     */
    private static final String alterTableSearch1=" begin declare cnt integer; begin select count(*) into cnt from user_tab_columns where table_name = 'SEARCH' and column_name = 'ADDITIONALINFO'; if cnt > 0 then execute immediate 'alter table search drop column additionalinfo'; end if; end; end; ";
    private static final String alterTableSearch2=" alter table search add additionalinfo varchar(255)   NULL ";
    /**
     * The constraint name membertempUQC is repeated in dropTempConstMemberTableNameCol, so the two
     * strings must stay in step.
     */
    private static final String addTempConstMemberTableNameCol="ALTER TABLE member ADD CONSTRAINT membertempUQC UNIQUE (name)";
	/**
	 * Example: an enabled member of type 1 with id 42 and name user1, owning a folder named user1
	 * under parent folder 2, gets path /Personal/42/user1. Folders under other parents, or whose
	 * name matches no enabled type-1 member, keep their path. Oracle converts id to text for the
	 * || concatenation.
	 */
	private static final String updateFolderForMultipleDomainUserName="update (select folder.path, member.id , member.name from folder ,member  where folder.name = member.name and folder.parentid = 2  and member.enabled = 1 and member.type = 1)  set path = '/Personal/' || id || '/' || name";
	private static final String dropTempConstMemberTableNameCol="ALTER TABLE member drop CONSTRAINT membertempUQC ";
	
	
	
 // Approver Table Script --Start
	
	private static final String createTableAprvrTmplt = "create table aprvrtmplt( "+	
		" name varchar(255)  not null, "+
        " id integer  not null, "+
        " status integer default 0, "+
        " CONSTRAINT pk_aprvrtmplt primary key (id))";
	
	/**
	 * Like the other sequence constants, this expands to the recreateSequence block for its
	 * upper-cased name.
	 */
	private static final String createSequenceAprvrTmplt = recreateSequence("aprvrtmplt_seq");
	/**
	 * Fills aprvrtmplt.id from aprvrtmplt_seq, which is why aprvrtmplt inserts can leave id out.
	 */
	private static final String createTriggerAprvrTmplt = 
			" create or replace trigger t_aprvrtmplt " +
			"before insert on aprvrtmplt " +
			"for each row "+
			"begin select aprvrtmplt_seq.nextval into :new.id from dual; "+
			"end;"; 
			
	/**
	 * tmpltdtl holds the detail as a clob, and createtime defaults to the insert time when
	 * omitted. aprvrtmpltid refers to a template only by value, with no foreign key declared on
	 * it.
	 */
	private static final String createTableAprvrTmpltDtl = " create table aprvrtmpltdtl( "+
			" tmpltdtl clob not null, "+ 
            " createtime timestamp default CURRENT_TIMESTAMP, "+
            " aprvrtmpltid integer not null, "+
            " id integer not null, "+
			" constraint pk_aprvrtmpltdtl primary key (id) "+
			")";
	private static final String createSequenceAprvrTmpltDtl = recreateSequence("aprvrtmpltdtl_seq");
	private static final String createTriggerAprvrTmpltDtl = 
			" create or replace trigger t_aprvrtmpltdtl " +
			"before insert on aprvrtmpltdtl " +
			"for each row "+
			"begin select aprvrtmpltdtl_seq.nextval into :new.id from dual; "+
			"end;"; 
	
	/**
	 * Nullable so that existing version rows, which get null, satisfy VersionAprvrTmpltDtlFK when
	 * it is added.
	 */
	private static final String alterTableVersionNewColumn = " alter table version add aprvrtmpltdtlid integer null ";
	private static final String alterTableFolderNewColumn = " alter table folder add aprvrtmpltid integer null ";
	private static final String alterTablePubProfileNewColumn = " alter table pubprofile add aprvrtmpltid integer null ";
	/**
	 * After these constraints, a non-null folder or pubprofile aprvrtmpltid must match an existing
	 * aprvrtmplt.id, and deleting a referenced template is blocked.
	 */
	private static final String alterTableFolderFK = " ALTER TABLE folder ADD constraint FolderAprvrTmpltFK FOREIGN KEY (aprvrtmpltid) REFERENCES aprvrtmplt(id)";
	private static final String alterTablePubProfileFK = " ALTER TABLE pubprofile ADD constraint PubProfileAprvrTmpltFK FOREIGN KEY (aprvrtmpltid) REFERENCES aprvrtmplt(id)";
	private static final String alterTableVersionFK = " ALTER TABLE version ADD constraint VersionAprvrTmpltDtlFK FOREIGN KEY (aprvrtmpltdtlid) REFERENCES aprvrtmpltdtl(id)";
	
	/**
	 * status and actualstatus have no default and must be supplied. active defaults to 1 and
	 * createdate to the insert time.
	 */
	private static final String createTableAprvrRule = " create table aprvrrule("+
             " id integer not null,"+
             " versionid integer not null, "+
             " aprvrtmpltdtlid integer not null, "+
             " status integer not null, "+
             " actualstatus integer not null, "+
             " active integer default 1 , "+
             " createdate timestamp  default CURRENT_TIMESTAMP, " +
             " constraint pk_aprvrrule primary key (id) "+
             ") ";
	private static final String createSequenceAprvrRule = recreateSequence("aprvrrule_seq");
	private static final String createTriggerAprvrRule = 
			" create or replace trigger t_aprvrrule " +
			"before insert on aprvrrule " +
			"for each row "+
			"begin select aprvrrule_seq.nextval into :new.id from dual; "+
			"end;"; 
	/**
	 * Each rule must point at an existing aprvrtmpltdtl row, since aprvrtmpltdtlid is also NOT
	 * NULL.
	 */
	private static final String alterTableAprvrRuleAprvrTmpltDtlFK = " ALTER TABLE aprvrrule ADD constraint AprvrRuleAprvrTmpltDtlFK FOREIGN KEY (aprvrtmpltdtlid) REFERENCES aprvrtmpltdtl(id)";
    
	
	/**
	 * ordinal is the only nullable column without a default. claimedfrom defaults to 0 and
	 * createdate to the insert time, while approverstep and displaystatus must be given.
	 */
	private static final String createTableAprvrRuleActnItm = " create table aprvrruleactnitm ( "+ 
			  " id integer NOT NULL,"+
			  " aprvrruleid integer NOT NULL, "+
			  " memberid integer NOT NULL, "+
			  " ordinal integer NULL, "+
			  " approverstep integer NOT NULL, "+
			  " claimedfrom integer default 0, " +
			  " displaystatus integer NOT NULL, " +
			  " createdate timestamp default CURRENT_TIMESTAMP, " +
			  " constraint pk_aprvrruleactnitm primary key (id) " +
			  ") ";
	private static final String createSequenceAprvrRuleActnItm = recreateSequence("aprvrruleactnitm_seq");
	private static final String createTriggerAprvrRuleActnItm = 
			" create or replace trigger t_aprvrruleactnitm "+
			"before insert on aprvrruleactnitm "+
			"for each row "+
			"begin select aprvrruleactnitm_seq.nextval into :new.id from dual; "+
			"end;"; 
	/**
	 * With both keys in place, an action item needs an existing aprvrrule row and an existing
	 * member row.
	 */
	private static final String alterTableAprvrRuleActnItemAprvrRuleFK = " ALTER TABLE aprvrruleactnitm ADD constraint AprvrruleactnitmAprvrruleFK FOREIGN KEY (aprvrruleid) REFERENCES aprvrrule(id)";
    private static final String alterTableAprvrRuleActnItemUserFK = " ALTER TABLE aprvrruleactnitm ADD constraint AprvrruleactnitmMemberFK FOREIGN KEY (memberid) REFERENCES member(id)";
    
    
    /**
     * Unlike in aprvrruleactnitm, ordinal here is NOT NULL. ccmemberids and ccemails are free text
     * of up to 2000 characters each.
     */
    private static final String createTableAprvrRuleHstry = " create table aprvrrulehstry ( "+
    		 " id integer NOT NULL, "+
			 " aprvrruleid integer NOT NULL, "+
			 " memberid integer NOT NULL, "+
			 " action integer NOT NULL, "+
			 " status integer NOT NULL, "+
			 " pubaction integer NULL, "+
			 " customstatus integer NULL, "+
			 " comments varchar(1000) ,  "+
			 " folderid integer NULL, "+
			 " ccmemberids varchar(2000) , "+
			 " ccemails varchar(2000)   null, "+
			 " createdate timestamp default CURRENT_TIMESTAMP, "+
			 " ordinal integer NOT NULL, "+
			 " approverstep integer NOT NULL, "+
			 " actionrecipient integer NULL, "+
			 " constraint pk_aprvrrulehstry primary key (id) "+
			 ") ";
	private static final String createSequenceAprvrRuleHstry = recreateSequence("aprvrrulehstry_seq");
	private static final String createTriggerAprvrRuleHstry = 
			" create or replace trigger t_aprvrrulehstry "+
			"before insert on aprvrrulehstry "+
			"for each row "+
			"begin select aprvrrulehstry_seq.nextval into :new.id from dual; "+
			"end;"; 
	
	/**
	 * History rows need an existing rule and member. pubaction, customstatus, folderid and
	 * actionrecipient stay unconstrained.
	 */
	private static final String alterTableAprvrRuleHstryAprvrRuleFK = " ALTER TABLE aprvrrulehstry ADD constraint AprvrrulehstryAprvrruleFK FOREIGN KEY (aprvrruleid) REFERENCES aprvrrule(id)";
	private static final String alterTableAprvrRuleHstryUser1FK = " ALTER TABLE aprvrrulehstry ADD constraint AprvrrulehstryMember1FK FOREIGN KEY (memberid) REFERENCES member(id)";
	
	/**
	 * Links members to a rule with a required ordinal. Nothing here stops the same member
	 * appearing twice for one rule.
	 */
	private static final String createTableApproverRuleMember =  "CREATE TABLE aprvrrulemmbr( "+ 
             " id integer NOT NULL, "+
             " aprvrruleid integer not null, "+
             " memberid integer not null, "+
             " ordinal integer not null, "+
             " constraint pk_aprvrrulemmbr primary key (id) "+
             ") ";
	private static final String createSequenceApproverRuleMember = recreateSequence("aprvrrulemmbr_seq");
	private static final String createTriggerApproverRuleMember = 
			" create or replace trigger t_aprvrrulemmbr "+
			"before insert on aprvrrulemmbr "+
			"for each row "+
			"begin select aprvrrulemmbr_seq.nextval into :new.id from dual; "+
			"end;"; 
	
	/**
	 * Both columns are NOT NULL, so with these keys every aprvrrulemmbr row must name an existing
	 * member and an existing rule.
	 */
	private static final String alterTableAprvrRuleMemberFK1 = "ALTER TABLE aprvrrulemmbr ADD constraint AprvrrulemmbrMemberFK FOREIGN KEY (memberid) REFERENCES member(id)";
	private static final String alterTableAprvrRuleMemberFK2 = "ALTER TABLE aprvrrulemmbr ADD constraint AprvrrulemmbrAprvrruleFK FOREIGN KEY (aprvrruleid) REFERENCES aprvrrule(id)";
	
	
	private static final String dropTableCdPeriodRetentionType= " drop table cd_periodretentiontype ";
	/**
	 * Keyed by the three-character uom code instead of a generated id, so it has no sequence or
	 * trigger and inserts must supply uom.
	 */
	private static final String createTableCdPeriodRetentionType = " create table cd_periodretentiontype "+
		"(uom char(3) not null, "+
		"display_value varchar(25) not null, "+
		"description varchar(255) not null, "+
		"lbound_qty integer not null, "+
		"ubound_qty integer not null, "+
		"CONSTRAINT pk_cd_periodretentiontype primary key (uom) "+
		" )";

	private static final String dropTablePeriodType= " drop table periodtype ";
	/**
	 * Same columns and key shape as systemperiodtype, seeded below with the same five rows.
	 */
	private static final String createTablePeriodType = " create table periodtype("+
			" id integer not null, "+
			" name varchar(255), "+
			" type integer not null, "+
			" enabled integer not null, "+
			" requiredinstances integer not null, "+
			" constraint pk_periodtype primary key(id) "+
			" )";
	private static final String createSequencePeriodType = recreateSequence("periodtype_seq");
	private static final String createTriggerPeriodType = 
			" create or replace trigger t_periodtype "+
			"before insert on periodtype "+
			"for each row "+
			"begin select periodtype_seq.nextval into :new.id from dual; "+
			"end;";
	private static final String insertIntoPeriodType1 = "insert into periodtype(name, type, enabled, requiredinstances) values('system.text.day', 5, 1, -1 )";
	private static final String insertIntoPeriodType2 = "insert into periodtype(name, type, enabled, requiredinstances) values('system.text.week', 4, 1, -1 )";
	private static final String insertIntoPeriodType3 = "insert into periodtype(name, type, enabled, requiredinstances) values('system.text.month', 3, 1, -1 )";
	private static final String insertIntoPeriodType4 = "insert into periodtype(name, type, enabled, requiredinstances) values('system.text.quarter', 2, 1, 4 )";
	private static final String insertIntoPeriodType5 = "insert into periodtype(name, type, enabled, requiredinstances) values('system.text.year', 1, 1, 1 )";
	
	private static final String dropTablePeriodDefinition = " drop table perioddefinition ";
	/**
	 * updateVerPeriodByPubProfile assigns a version to the definition whose startdate to enddate
	 * range, both ends inclusive, contains the version's createdate.
	 */
	private static final String createTablePeriodDefinition = " create table perioddefinition("+
			" id integer not null, "+
			" name varchar(255) not null, "+
			" periodtype_id integer not null, "+
			" startdate timestamp not null, "+
			" enddate timestamp not null, "+
			" constraint pk_perioddefinition primary key(id) "+
			" )";
	/**
	 * Feeds t_perioddefinition in the same way as the other sequences.
	 */
	private static String createSequencePeriodDefinition = recreateSequence("perioddefinition_seq");
	private static final String createTriggerPeriodDefinition = 
			" create or replace trigger t_perioddefinition "+
			"before insert on perioddefinition "+
			"for each row "+
			"begin select perioddefinition_seq.nextval into :new.id from dual; "+
			"end;";
	
	private static final String dropTableCalendarPeriod = " drop table calendarperiod ";
	/**
	 * year_definition_id is a plain integer. No foreign key is declared on it.
	 */
	private static final String createTableCalendarPeriod = " create table calendarperiod("+
			" id integer not null, "+
			" name varchar(255) not null, "+
			" year_definition_id integer not null, "+
			" constraint pk_calendarperiod primary key(id) "+
			" )";
	private static final String createSequenceCalendarPeriod = recreateSequence("calendarperiod_seq");
	private static final String createTriggerCalendarPeriod = 
			" create or replace trigger t_calendarperiod "+
			"before insert on calendarperiod "+
			"for each row "+
			"begin select calendarperiod_seq.nextval into :new.id from dual; "+
			"end;";
	
	private static final String dropTableCalendarPeriod_PeriodDefinition = " drop table calendarperiod_perioddef ";
	/**
	 * A link table with neither a key nor constraints, so the database does not reject duplicate
	 * calendar period and definition pairs.
	 */
	private static final String createTableCalendarPeriod_PeriodDefinition = " create table calendarperiod_perioddef("+
			" calendarperiod_id integer not null, "+
			" perioddefinition_id integer not null"+
			")";
	
	/**
	 * Takes a version id and picks the newest version by createdate in the same publication whose
	 * perioddefinitionid equals the given version's or is null (rownum = 1 on the ordered inline
	 * view). It clears islatestforperiod on that publication's versions in the given version's
	 * period, then sets it to 1 on the pick. Example: versions 10 and 11 are both in period 3,
	 * with 11 created later; calling with 10 picks 11, sets both to 0, then sets 11 to 1. The
	 * given version itself always meets the filter, so the select finds a row whenever its
	 * publication row exists.
	 */
	private static final String createProcUpdateVersionByPeriod = " create or replace " +
			" PROCEDURE updateversionbyperiod (v_version_id number) IS " +
			" v_latest_version_id number := 0; "+
			" BEGIN "+
			" select vid into v_latest_version_id from (select version.id as vid, rownum " +
			" from version, publication "+
			" where version.publicationid = publication.id "+
			" and (version.perioddefinitionid = (select perioddefinitionid from version where id = v_version_id) "+
			" or version.perioddefinitionid is null) "+
			" and version.publicationid = (select publicationid from version where id = v_version_id) order by version.createdate desc) "+
			" where rownum = 1; "+

			" update version set islatestforperiod = 0 where version.id in (select v.id from version v, publication p where "+
			" v.publicationid = p.id and v.perioddefinitionid = (select perioddefinitionid from version where id = v_version_id) "+
			" and v.publicationid = (select publicationid from version where id = v_version_id)); "+

			" update version set islatestforperiod = 1 where id = v_latest_version_id; "+

			" END updateversionbyperiod; ";
	
	/**
	 * First sets perioddefinitionid on each version of each publication using the given
	 * pubprofile, except version ids 1 and 2. The value is the definition of the profile's
	 * periodtypeid whose range contains the version's createdate. No match leaves null, and more
	 * than one match makes the scalar subquery raise an error. A cursor then walks the same
	 * versions and calls updateversionbyperiod on each.
	 */
	private static final String createProcUpdateVerPeriodByPubProfile = "create or replace" +
			" PROCEDURE updateVerPeriodByPubProfile(v_pubprofile_id number) is "+
			" v_versionid number := 0; "+
			" BEGIN "+
			" update version set perioddefinitionid = (select id from perioddefinition pd where "+
			" pd.periodtype_id = (select periodtypeid from pubprofile where id = v_pubprofile_id) "+
			" and pd.startdate <= version.createdate and pd.enddate >= version.createdate) "+
			" WHERE publicationid IN (SELECT id FROM publication WHERE pubprofileid = v_pubprofile_id) "+
			" and version.id != 1 and version.id!= 2; "+

			" declare cursor cursor1 is select id from version WHERE publicationid IN "+
			" (SELECT id FROM publication WHERE pubprofileid = v_pubprofile_id) and version.id != 1 and version.id!= 2; "+
			" BEGIN "+
			" FOR myrecord in cursor1 "+
			" loop "+
			" v_versionid := myrecord.id; "+
			" updateversionbyperiod(v_versionid); "+
			" end loop; "+
			" end; "+
			" END updateVerPeriodByPubProfile; ";
	
	/**
	 * value is nchar(10), a fixed-length national character column, so shorter strings are stored
	 * blank-padded to ten characters.
	 */
	private static final String createTableCurrencyConversion=" create table currencyconversion (" +
			" symbol varchar(80) not null , " +
			" effectivedate timestamp, " + 
			" value nchar(10) not null " + 
			" ) ";
	/**
	 * burstfile holds binary content. modificationdate and modifier are nullable and left to the
	 * application to fill.
	 */
	private static final String createTableBurstProfiles=" create table burstprofiles ("+
			" id integer not null, "+
			" name varchar(255) not null, "+
			" burstfile blob, " +
			" modificationdate timestamp, " +
			" modifier varchar(255), " +
			" constraint pk_burstprofiles primary key(id))";
	private static final String createSequenceBurstProfiles = recreateSequence("burstprofiles_seq");
	private static final String createTriggerBurstProfiles = " create or replace trigger t_burstprofiles " +
			"before insert on burstprofiles " +
			"for each row " +
			"begin select burstprofiles_seq.nextval into :new.id from dual; " +
			"end;";
	/**
	 * With this constraint a second burst profile with an existing name is rejected.
	 */
	private static final String alterTableBurstProfiles = " ALTER TABLE burstprofiles ADD constraint burstprofilesUQC UNIQUE (name)";
	/**
	 * Referenced by both status-code tables through their statusstate column.
	 */
	private static final String createTableStatusStates=" create table statusstates (" +
			" id integer not null, " +
			" state varchar(80) not null, " + 
			" constraint pk_statusstates primary key(id))";
	private static final String createSequenceStatusStates = recreateSequence("statusstates_seq");
	private static final String createTriggerStatusStates=" create or replace trigger t_statusstates " +
			"before insert on statusstates " + 
			"for each row " + 
			"begin select statusstates_seq.nextval into :new.id from dual; " +
			"end;";
	/**
	 * statusstate is nullable and, after alterTableAnalysisStatusTypeCodes, must be null or an
	 * existing statusstates.id.
	 */
	private static final String createTableAnalysisStatusTypeCodes=" create table analysisstatustypecodes (" +  
			" id integer not null, " +
			" status varchar(80) not null, " +
			" statusstate integer, " +
			" constraint pk_analysisstatustypecodes primary key(id))";
	private static final String createSequenceAnalysisStatusTypeCodes = recreateSequence("analysisstatustypecodes_seq");
	private static final String createTriggerAnalysisStatusTypeCodes=" create or replace trigger t_analysisstatustypecodes " +
			"before insert on analysisstatustypecodes " + 
			"for each row " +
			"begin select analysisstatustypecodes_seq.nextval into :new.id from dual; " +
			"end;";
	private static final String alterTableAnalysisStatusTypeCodes = " ALTER TABLE analysisstatustypecodes ADD constraint AnlysStsTypCdsStsStatsFK FOREIGN KEY (statusstate) REFERENCES statusstates(id)";
	private static final String createTableReconciliationStatusCodes=" create table reconciliationstatuscodes ( " + 
			" id integer not null, " +
			" status varchar(80) not null, " +
			" statusstate integer, " +
			" constraint pk_reconciliationstatuscodes primary key(id))";
	private static final String createSequenceReconciliationStatusCodes = recreateSequence("reconciliationstatuscodes_seq");
	private static final String createTriggerReconciliationStatusCodes=" create or replace trigger t_reconciliationstatuscodes " +
			"before insert on reconciliationstatuscodes " +
			"for each row " +
			"begin select reconciliationstatuscodes_seq.nextval into :new.id from dual; " + 
			"end;";
	private static final String alterTableReconciliationStatusCodes = " ALTER TABLE reconciliationstatuscodes ADD constraint ReconcStsCdsStatsStatsFK FOREIGN KEY (statusstate) REFERENCES statusstates(id)";
	/**
	 * parentid lets a scenario name another scenario as its parent and is null for a scenario
	 * without one. pscenariostatuscode references analysisstatustypecodes, and precedingscenarioid
	 * has no constraint.
	 */
	private static final String createTableScenarios=" create table scenarios (" +
			" id integer not null, " +
			" name varchar(500) not null, " +
			" conditionset varchar(4000), " +
			" ispreviousperiod integer not null, " +
			" parentid integer, " +
			" createdate timestamp, " +
			" effectivedate timestamp, " +
			" pscenariostatuscode integer, " +
			" precedingscenarioid integer, " +
			" constraint pk_scenarios primary key(id))";
	private static final String createSequenceScenarios = recreateSequence("scenarios_seq");
	private static final String createTriggerScenarios=" create or replace trigger t_scenarios " +
			"before insert on scenarios " +
			"for each row " +
			"begin select scenarios_seq.nextval into :new.id from dual; " +
			"end;";
	private static final String alterTableScenarios1 = " ALTER TABLE scenarios ADD constraint ScenariosScenariosFK FOREIGN KEY (parentid) REFERENCES scenarios(id)";
	private static final String alterTableScenarios2 = " ALTER TABLE scenarios ADD constraint ScenAnlysStsTypCdsFK FOREIGN KEY (pscenariostatuscode) REFERENCES analysisstatustypecodes(id)";
	/**
	 * Scenario names become unique, so inserting a duplicate name fails.
	 */
	private static final String alterTableScenarios3 = " ALTER TABLE scenarios ADD constraint scenariosUQC UNIQUE (name)";
	/**
	 * Both columns are nullable and there is no primary key, so the same scenario and profile pair
	 * can be stored more than once.
	 */
	private static final String createTableScenarioBurstProfile=" create table scenarioburstprofile (" +
			" scenarioid integer, " +
			" burstprofileid integer " +
			" )";
	private static final String alterTableScenarioBurstProfile1 = " ALTER TABLE scenarioburstprofile ADD constraint ScenBrstPrfBrstPrfsFK FOREIGN KEY (burstprofileid) REFERENCES burstprofiles(id)";
	private static final String alterTableScenarioBurstProfile2 = " ALTER TABLE scenarioburstprofile ADD constraint ScnBrstPrfScensFK FOREIGN KEY (scenarioid) REFERENCES scenarios(id)";
	
	/**
	 * enable is NOT NULL with no default, so every insert must give it, as
	 * insertTableReconciliationProject does with 0.
	 */
	private static final String createTableReconciliationProject=" create table reconciliationproject (" +
			" id integer not null, " +
			" name varchar(255) not null, " +
			" projectfile blob, " +
			" parentid integer, " +
			" createdate timestamp, " +
			" effectivedate timestamp, " +
			" enable integer not null, " +
			" constraint pk_reconciliationproject primary key(id))";
	private static final String createSequenceReconciliationProject = recreateSequence("reconciliationproject_seq");
	private static final String createTriggerReconciliationProject=" create or replace trigger t_reconciliationproject " +
			"before insert on reconciliationproject " +
			"for each row " +
			"begin select reconciliationproject_seq.nextval into :new.id from dual; " +
			"end;";
	/**
	 * parentid 1 is written as a literal. createdate and effectivedate both take the insert time.
	 */
	private static final String insertTableReconciliationProject = "insert into reconciliationproject(name, parentid, createdate, effectivedate, enable) values ('dummy', 1, CURRENT_TIMESTAMP, CURRENT_TIMESTAMP, 0)";
	/**
	 * status and projectid become foreign keys to reconciliationstatuscodes and
	 * reconciliationproject through the alter statements below.
	 */
	private static final String createTableReconciliations=" create table reconciliations ("   +
			" id integer not null, " +
			" starttime timestamp, " +
			" terminationtime timestamp, " +
			" projectid integer, " +
			" status integer, " +
			" constraint pk_reconciliations primary key(id))";
	private static final String createSequenceReconciliations = recreateSequence("reconciliations_seq");
	private static final String createTriggerReconciliations=" create or replace trigger t_reconciliations " + 
			"before insert on reconciliations " +
			"for each row " +
			"begin select reconciliations_seq.nextval into :new.id from dual; " +
			"end;";
	private static final String alterTableReconciliations1 = " ALTER TABLE reconciliations ADD constraint ReconcsReconcStsCdesFK FOREIGN KEY (status) REFERENCES reconciliationstatuscodes(id)";
	private static final String alterTableReconciliations2 = " ALTER TABLE reconciliations ADD constraint ReconcReconcPrjFK FOREIGN KEY (projectid) REFERENCES reconciliationproject(id)";
	/**
	 * Two reconciliations of the same project with an identical starttime are rejected.
	 */
	private static final String alterTableReconciliations3 = " ALTER TABLE reconciliations ADD constraint reconciliationsUQC UNIQUE (starttime, projectid)";
	/**
	 * Joins a reconciliation to a scenario, with analysistime recording when the pair was
	 * analysed.
	 */
	private static final String createTableReconciliationScenario = " create table reconciliationscenario (" +
			" id integer not null, " +
			" reconciliationid integer, " +
			" scenarioid integer, " +
			" analysistime timestamp, " +
			" constraint pk_reconciliationscenario primary key(id))";
	private static final String createSequenceReconciliationScenario = recreateSequence("reconciliationscenario_seq");
	private static final String createTriggerReconciliationScenario=" create or replace trigger t_reconciliationscenario " +
			"before insert on reconciliationscenario " + 
			"for each row " + 
			"begin select reconciliationscenario_seq.nextval into :new.id from dual; " +
			"end;";
	/**
	 * The table name is written in mixed case, but Oracle folds unquoted identifiers to upper
	 * case, so it names the same reconciliationscenario table.
	 */
	private static final String alterTableReconciliationScenario1 = " ALTER TABLE reconciliationScenario ADD constraint ReconScenScenFK FOREIGN KEY (scenarioid) REFERENCES scenarios(id)";
	private static final String alterTableReconciliationScenario2 = " ALTER TABLE reconciliationScenario ADD constraint ReconScenReconFK FOREIGN KEY (reconciliationid) REFERENCES reconciliations(id)";
	/**
	 * catalogid and catalogdocumentid carry no constraint. Only projectscenarioid is tied to
	 * reconciliationscenario by a foreign key.
	 */
	private static final String createTableReconciliationDocuments = " create table reconciliationdocuments (" +
			" id integer not null, " +
			" projectscenarioid integer, " +
			" catalogid integer, " +
			" catalogdocumentid integer, " +
			" effectivedate timestamp, " +
			" numberformat varchar(50), " +
			" constraint pk_reconciliationdocuments primary key(id))";
	private static final String createSequenceReconciliationDocuments = recreateSequence("reconciliationdocuments_seq");
	private static final String createTriggerReconciliationDocuments=" create or replace trigger t_reconciliationdocuments " +
			"before insert on reconciliationdocuments " + 
			"for each row " + 
			"begin select reconciliationdocuments_seq.nextval into :new.id from dual; " +
			"end;";
	private static final String alterTableReconciliationDocuments = " ALTER TABLE reconciliationdocuments ADD constraint ReconDocReconScenFK FOREIGN KEY (projectscenarioid) REFERENCES reconciliationscenario(id)";
	/**
	 * A field value can be stored as text, integer or timestamp in value_str, value_num or
	 * value_dt. entiredataline keeps up to 4000 characters of the source line.
	 */
	private static final String createTableReconciliationDocumentFields = " create table reconciliationdocumentfields ( " +
			" id integer not null, " +
			" reconciliationdocumentid integer, " +
			" name varchar(255) not null, " +
			" pagenumber integer, " +
			" rownumber integer, " +
			" entiredataline varchar(4000) , " +
			" field varchar(255) , " +
			" value_str varchar(255) , " +
			" value_num integer, " +
			" value_dt timestamp, " +
			" constraint pk_recondocflds primary key(id))";
	/**
	 * A name built from the full table name, reconciliationdocumentfields_seq, would be 32
	 * characters, past the 30-character identifier limit of older Oracle releases. Hence the
	 * shorter sequence and trigger names here.
	 */
	private static final String createSequenceReconciliationDocumentFields = recreateSequence("reconcdocflds_seq");
	private static final String createTriggerReconciliationDocumentFields=" create or replace trigger t_recondocflds " +
			"before insert on reconciliationdocumentfields " + 
			"for each row " + 
			"begin select reconcdocflds_seq.nextval into :new.id from dual; " +
			"end;";
	private static final String alterTableReconciliationDocumentFields = " ALTER TABLE reconciliationdocumentfields ADD constraint ReconDocFldsReconDocFK FOREIGN KEY (reconciliationdocumentid) REFERENCES reconciliationdocuments(id)";
	
	
	/**
	 * Inserted in order 42 to 49, as listed in addToCatalogCommands, and before the approver
	 * tables are created.
	 */
	private static final String insertTableActivityTypes42 =" insert into activity_types (activity) VALUES ('Create Approver Template')";
	private static final String insertTableActivityTypes43 =" insert into activity_types (activity) VALUES ('Update Approver Template')";
	private static final String insertTableActivityTypes44 =" insert into activity_types (activity) VALUES ('Delete Approver Template')";
	private static final String insertTableActivityTypes45 =" insert into activity_types (activity) VALUES ('Assign Approver Template')";
	private static final String insertTableActivityTypes46 =" insert into activity_types (activity) VALUES ('Unassign Approver Template')";
	private static final String insertTableActivityTypes47 =" insert into activity_types (activity) VALUES ('Set Approver Action')";
	private static final String insertTableActivityTypes48 =" insert into activity_types (activity) VALUES ('Move Folder')";
	private static final String insertTableActivityTypes49 =" insert into activity_types (activity) VALUES ('Copy Content')";
	
	// Note tables Script -- Start
	private static final String createTableNote="create table note( "+
			" id integer NOT NULL, "+
			" pagenumber integer default 0 , "+
			" rownumber integer default 0 , "+
			" documentid integer default 0 , "+
			" versionid integer not null, "+
			" note varchar(2000)  null, "+
			" createdate timestamp default CURRENT_TIMESTAMP , "+
			" memberid integer not null, "+
			" constraint pk_note primary key (id) "+
			")";
	/**
	 * note_seq feeds t_note, which fills note.id. pagenumber, rownumber and documentid default to
	 * 0, while versionid and memberid must be given.
	 */
	private static final String createSequenceNote = recreateSequence("note_seq");
	private static final String createTriggerNote = 
			" create or replace trigger t_note " +
			"before insert on note " +
			"for each row "+
			"begin select note_seq.nextval into :new.id from dual; "+
			"end;"; 

	/**
	 * noteid ties an attachment to a note only by value. attachedfile and link are both nullable,
	 * so a row can carry either or neither.
	 */
	private static final String createTableAttachments = "create table attachments( "+
			" id integer not null, "+
			" filename varchar(255)  null, "+ 
			" extension varchar(255)  null, "+ 
			" mimetype varchar(255)  null, "+ 
			" noteid integer not null, "+ 
			" type integer not null, "+ 
			" createdate timestamp default CURRENT_TIMESTAMP , "+ 
			" memberid integer not null, "+ 
			" filesize integer null, "+ 
			" link varchar(2000)  null, "+ 
			" attachedfile blob, "+ 
			" constraint pk_attachments primary key(id) "+ 
			")";
	/**
	 * attachments_seq is created through recreateSequence, so an existing sequence of that name is
	 * kept along with its current value.
	 */
	private static final String createSequenceAttachments = recreateSequence("attachments_seq");
	private static final String createTriggerAttachments = 
			" create or replace trigger t_attachments " +
			"before insert on attachments " +
			"for each row "+
			"begin select attachments_seq.nextval into :new.id from dual; "+
			"end;"; 

	// Note tables Script -- End
	
	
	// System Audit Table script -- Start
	private static final String createTableSystemAudit ="create table systemaudit( "+
            " id integer  not null, "+
            " memberid integer not null, "+
            " process integer not null, "+
            " permissions varchar(50)  not null, "+
            " adtdtlxml blob, "+
            " actiontime timestamp default CURRENT_TIMESTAMP not null, "+
            " status integer default 1 not null, "+
            " failuremsg varchar(2000)  null, " +
            " CONSTRAINT pk_systemaudit primary key (id) "+
            ")";
	/**
	 * systemaudit rows need memberid, process and permissions. actiontime defaults to the insert
	 * time and status to 1.
	 */
	private static final String createSequenceSystemAudit = recreateSequence("systemaudit_seq");
	private static final String createTriggerSystemAudit = 
			" create or replace trigger t_systemaudit " +
			"before insert on systemaudit " +
			"for each row "+
			"begin select systemaudit_seq.nextval into :new.id from dual; "+
			"end;"; 
	// System Audit Table script -- End
	
	private static final String alterTableAprvrrulehstry ="alter table  aprvrrulehstry add pubactionoverwrite integer default 0 not null" ;
	/**
	 * Adds locked as NOT NULL with default 0, so every existing member row gets 0.
	 */
	private static final String alterTableMember = "alter table member add locked integer default 0 not null" ;
	private static final String alterTableDocumentAudit = "alter table documentaudit add (title varchar(255)  null, name  varchar(255)  null, path  varchar(2000) null)";
	/**
	 * mdb uses the application/msaccess mime type and mdb.png, while png takes image/png and the
	 * shared image.png icon.
	 */
	private static final String insertDocFormat1=" insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (30, 'mdb.png', ' ', 'format.mdb','application/msaccess', 'mdb')";
	private static final String insertDocFormat2=" insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (14, 'image.png', ' ', 'format.png','image/png', 'png')";
	/**
	 * Several keys share one icon. asc, mfd and txt use txt.png; doc, rtf and docx use doc.png;
	 * xls, csv and xlsx use xls.png; ppt and pptx use ppt.png.
	 */
	private static final String updateDocFormat1=" update format set image_filename='txt.png' where messagekey='format.asc'";
	private static final String updateDocFormat2=" update format set image_filename='txt.png' where messagekey='format.mfd'";
	private static final String updateDocFormat3=" update format set image_filename='txt.png' where messagekey='format.txt'";
	private static final String updateDocFormat4=" update format set image_filename='pagemart.png' where messagekey='format.pagemart'";
	private static final String updateDocFormat5=" update format set image_filename='pdf.png' where messagekey='format.pdf'";
	private static final String updateDocFormat6=" update format set image_filename='xls.png' where messagekey='format.xls'";
	private static final String updateDocFormat7=" update format set image_filename='doc.png' where messagekey='format.doc'";
	private static final String updateDocFormat8=" update format set image_filename='htm.png' where messagekey='format.htm'";
	private static final String updateDocFormat9=" update format set image_filename='html.png' where messagekey='format.html'";
	private static final String updateDocFormat10=" update format set image_filename='doc.png' where messagekey='format.rtf'";
	private static final String updateDocFormat11=" update format set image_filename='xls.png' where messagekey='format.csv'";
	private static final String updateDocFormat12=" update format set image_filename='ppt.png' where messagekey='format.ppt'";
	private static final String updateDocFormat13=" update format set image_filename='rpt.png' where messagekey='format.rpt'";
	private static final String updateDocFormat14=" update format set image_filename='blank.png' where messagekey='format.snp'";
	private static final String updateDocFormat15=" update format set image_filename='blank.png' where messagekey='format.blank'";
	private static final String updateDocFormat16=" update format set image_filename='xml.png' where messagekey='format.xml'";
	/**
	 * jpeg, jpg, bmp, tif, tiff and the new png format all end up with image.png.
	 */
	private static final String updateDocFormat17=" update format set image_filename='image.png' where messagekey='format.jpeg'";
	private static final String updateDocFormat18=" update format set image_filename='image.png' where messagekey='format.jpg'";
	private static final String updateDocFormat19=" update format set image_filename='image.png' where messagekey='format.bmp'";
	private static final String updateDocFormat20=" update format set image_filename='pub.png' where messagekey='format.pub'";
	private static final String updateDocFormat21=" update format set image_filename='mpp.png' where messagekey='format.mpp'";
	private static final String updateDocFormat22=" update format set image_filename='vsd.png' where messagekey='format.vsd'";
	private static final String updateDocFormat23=" update format set image_filename='vsd.png' where messagekey='format.vdx'";
	private static final String updateDocFormat24=" update format set image_filename='zip.png' where messagekey='format.zip'";
	private static final String updateDocFormat25=" update format set image_filename='doc.png' where messagekey='format.docx'";
	private static final String updateDocFormat26=" update format set image_filename='xls.png' where messagekey='format.xlsx'";
	private static final String updateDocFormat27=" update format set image_filename='ppt.png' where messagekey='format.pptx'";
	private static final String updateDocFormat28=" update format set image_filename='image.png' where messagekey='format.tif'";
	private static final String updateDocFormat29=" update format set image_filename='image.png' where messagekey='format.tiff'";
	
	/**
	 * Prints each generated sequence block to standard output in declaration order, showing the
	 * exact PL/SQL text recreateSequence builds for each name.
	 */
	public static void main(String[] args) {
		System.out.println(createSequenceAppStatLog  );
		System.out.println(createSequenceAppStatTypes  );
		System.out.println(createSequenceSystemPeriodType  );
		System.out.println(createSequenceAprvrTmplt  );
		System.out.println(createSequenceAprvrTmpltDtl  );
		System.out.println(createSequenceAprvrRule  );
		System.out.println(createSequenceAprvrRuleActnItm  );
		System.out.println(createSequenceAprvrRuleHstry  );
		System.out.println(createSequenceApproverRuleMember  );
		System.out.println(createSequencePeriodType  );
		System.out.println(createSequencePeriodDefinition  );
		System.out.println(createSequenceCalendarPeriod  );
		System.out.println(createSequenceBurstProfiles  );
		System.out.println(createSequenceStatusStates  );
		System.out.println(createSequenceAnalysisStatusTypeCodes  );
		System.out.println(createSequenceReconciliationStatusCodes  );
		System.out.println(createSequenceScenarios  );
		System.out.println(createSequenceReconciliationProject  );
		System.out.println(createSequenceReconciliations  );
		System.out.println(createSequenceReconciliationScenario  );
		System.out.println(createSequenceReconciliationDocuments  );
		System.out.println(createSequenceReconciliationDocumentFields  );
		System.out.println(createSequenceNote  );
		System.out.println(createSequenceAttachments  );
		System.out.println(createSequenceSystemAudit);
	}	
	// PL/SQL block that creates the sequence only when the current schema does not have it yet
	private static String recreateSequence(String sequenceName) {
		// The name is upper-cased because the data dictionary stores unquoted identifiers that
		// way. Example: note_seq is looked up and created as NOTE_SEQ. If the select finds no row,
		// no_data_found triggers the handler, which creates the sequence starting at 1. If the
		// sequence exists, the block does nothing and the sequence keeps its current value.
		return " DECLARE v_dummy NUMBER; BEGIN SELECT 1 INTO v_dummy FROM all_sequences WHERE sequence_name = '" +
	            sequenceName.toUpperCase() +
	            "' AND sequence_owner = SYS_CONTEXT('USERENV', 'CURRENT_SCHEMA'); " +
	          "EXCEPTION WHEN no_data_found THEN EXECUTE IMMEDIATE 'create sequence " +
	          sequenceName.toUpperCase() +
	          " start with 1 increment by 1 nomaxvalue'; END; ";
			}
}
