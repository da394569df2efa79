/*
 * Builds the SQL Server upgrade to V4.7.0 for the control database and for every catalog database.
 * Statement text sits in static string constants. addToCatalogCommands and addToControlCommands
 * wrap those constants in SQLCommand objects in the order they must run. executePreSQL rebuilds
 * each catalog's staging table and seeds a sequences table, and executePostSQL overwrites the
 * empty SSO token shared secret that the control commands insert. Many constants join several
 * statements with SystemConstants.LINE_SEPARATOR, so that dropping a dependent key, index or
 * default, changing the column and recreating the dependency travel together as one command.
 */
package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.persistence.dao.SettingsDAO;
import com.rensafen.r2w.service.api.authentication.webservice.SSOTokenProvider;
import com.rensafen.r2w.service.upgrade.RWUpgradeTask;
import com.rensafen.r2w.service.upgrade.RWUpgradeUtil;
import com.rensafen.r2w.service.upgrade.UpgradeTaskDDLUtil;
import com.rensafen.r2w.service.upgrade.UpgradeTaskSQLUtil;
import com.rensafen.r2w.settings.SystemSettings;
import com.rensafen.wachabe.common.SystemConstants;

import java.util.List;
import java.util.Map;

/**
 * Apart from the logger, every field is a static final string, so the command lists this task
 * builds are identical on every call.
 */
public class Upgrade470SqlServerTask extends AbstractUpgradeTask  implements RWUpgradeTask {
	
	/**
	 * Only preCatalogSQLSequences writes to this logger; the other methods report through
	 * RWUpgradeUtil messages instead.
	 */
	private static Logger 		logger = LoggerFactory.getRegisteredLogger(Upgrade470SqlServerTask.class,
			"(C) Copyright 2014 Example Vendor B.V., Sampletown, The Netherlands", "$Id$");
	
	
	/**
	 * Sets applied to 0 on every existing 'Pagemart To Pagemart' rule. It is the first catalog
	 * command, queued ahead of the three new XLSX rule groups.
	 */
	private static final String updateTableConversionRule = 
		" update cnvrsnrule set applied = 0 where description = 'Pagemart To Pagemart'";
	
	/**
	 * Groups 10, 11 and 12 each use three statements: a base_cnvrsnrule row, a cnvrsnrule row for
	 * pubprofile_id 1, and a cnvrsnrule_helper row. All three groups share the same dest_format_id
	 * and helpertypeid and differ only in source format id and description.
	 */
	private static final String insertTableBaseConversionRule10 = 
		"insert into base_cnvrsnrule (src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) " +
		"values (2,  27,  1,  1, 'MFD To XLSX', 4)";
	
	/**
	 * The rule is created with active 0 and applied 0, timestamped by the server's getdate(), with
	 * lastmodified_userid 1.
	 */
	private static final String insertTableConversionRule10 = 
		"insert into cnvrsnrule (pubprofile_id, src_format_id, dest_format_id, description, delete_src_format, uses_helper, " +
		"lastmodified_dt, lastmodified_userid, active, applied, helpertypeid) " +
		"values (1, 2, 27, 'MFD To XLSX', 1, 1, getdate(), 1, 0, 0, 4)";
	
	/**
	 * The helper row gets its rule id by matching the description text, so it must run after
	 * insertTableConversionRule10. If several cnvrsnrule rows carry that description, one helper
	 * row is inserted for each; if none does, nothing is inserted.
	 */
	private static final String insertTableConversionHelper10 = 
		"insert into cnvrsnrule_helper (cnvrsnrule_id, cnvrsnhelpertype_id, r2wcustomrules_filename, conversion_priority, export_priority) " +
		"select id, 4, 'default.ini', 1, 1 FROM cnvrsnrule where description = 'MFD To XLSX'";

	/**
	 * Same three-statement pattern as group 10, with source format id 1 and the 'ASC To XLSX'
	 * description.
	 */
	private static final String insertTableBaseConversionRule11 = 
		"insert into base_cnvrsnrule (src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) " +
		"values (1, 27, 1, 1, 'ASC To XLSX', 4)";
	
	private static final String insertTableConversionRule11 = 
		"insert into cnvrsnrule (pubprofile_id, src_format_id, dest_format_id, description, delete_src_format, uses_helper, lastmodified_dt, " +
		"lastmodified_userid, active, applied, helpertypeid) " +
		"values (1, 1, 27, 'ASC To XLSX', 1, 1, getdate(), 1, 0, 0, 4)";
	private static final String insertTableConversionHelper11 = 
		"insert into cnvrsnrule_helper (cnvrsnrule_id, cnvrsnhelpertype_id, r2wcustomrules_filename, conversion_priority, export_priority) " +
		"select id, 4, 'default.ini', 1, 1 FROM cnvrsnrule where description = 'ASC To XLSX'";
	
	/**
	 * Same three-statement pattern as group 10, with source format id 4 and the 'Pagemart To XLSX'
	 * description.
	 */
	private static final String insertTableBaseConversionRule12 = 
		"insert into base_cnvrsnrule (src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) " +
		"values (4, 27, 1, 1, 'Pagemart To XLSX', 4)";
	
	private static final String insertTableConversionRule12 = 
		"insert into cnvrsnrule (pubprofile_id, src_format_id, dest_format_id, description, delete_src_format, uses_helper, lastmodified_dt, " +
		"lastmodified_userid, active, applied, helpertypeid) " +
		"values (1, 4, 27, 'Pagemart To XLSX', 1, 1, getdate(), 1, 0, 0, 4)";
	
	/**
	 * The where clause must match the description in insertTableConversionRule12 character for
	 * character; changing one string without the other leaves the helper insert selecting no rows.
	 */
	private static final String insertTableConversionHelper12 = 
		"insert into cnvrsnrule_helper (cnvrsnrule_id, cnvrsnhelpertype_id, r2wcustomrules_filename, conversion_priority, export_priority) " +
		"select id, 4, 'default.ini', 1, 1 FROM cnvrsnrule where description = 'Pagemart To XLSX'";

	/** Command to add default theme setting to catalog.  Expects catalog id as parameter. */
	private static final String insertThemeCatalogSetting = "insert into catalogsettings (name, value, catalogid) values " +
								"('r2w.theme', '" + SystemSettings.getDefaultTheme().getName() + "', ?)";
	
	/** Command to add default theme setting to the control database. */
	private static final String insertThemeSystemSettings = "insert into systemsettings(name,value) values('r2w.theme', '" + 
								SystemSettings.getDefaultTheme().getName() +"')";
	
	/** Command to add default catalog setting for the keywords limit. Expects catalog id as parameter. */
	private static final String insertKeywordsLimitCatalogSetting = "insert into catalogsettings (name, value, catalogid) values " +
								"('r2w.keywords.limit', '500', ?)";

	/** Command to add default catalog setting to show categories. Expects catalog id as parameter. */
	private static final String insertShowCategoriesCatalogSetting = "insert into catalogsettings (name, value, catalogid) values " +
								"('r2w.show.categories', 'true', ?)";
	
	/** Command to add default catalog setting to show favorites. Expects catalog id as parameter. */
	private static final String insertShowFavoritesCatalogSetting = "insert into catalogsettings (name, value, catalogid) values " +
								"('r2w.show.favorites', 'true', ?)";
	
	/** Command to add default catalog setting to show history. Expects catalog id as parameter. */
	private static final String insertShowHistoryCatalogSetting = "insert into catalogsettings (name, value, catalogid) values " +
								"('r2w.show.history', 'true', ?)";
	
	/** Command to add default catalog setting to show selections. Expects catalog id as parameter. */
	private static final String insertShowSelectionsCatalogSetting = "insert into catalogsettings (name, value, catalogid) values " +
								"('r2w.show.selections', 'true', ?)";
	
	/**
	 * Catalog-side drop. Tables with no foreign key handling in their constant are dropped with a
	 * bare statement.
	 */
	private static final String dropTableAnnotation = "drop table annotation";
	
	/**
	 * Goes to the control database through addToControlCommands, unlike the catalog drops around
	 * it.
	 */
	private static final String dropTableAppStatTypes = "drop table app_stat_types";
	
	/**
	 * The three foreign keys that reference attachment are dropped before the table, because SQL
	 * Server refuses to drop a table that a foreign key still references. The two check
	 * constraints then limit includeasid and triggertypeid to the values 1 to 4. This command is
	 * queued before dropTableTriggerType, so the triggertypeid check is in place before that
	 * command removes the triggertype foreign key.
	 */
	private static final String dropTableAttachment = 
		"alter table notification drop NotificationAttachmentFK" + SystemConstants.LINE_SEPARATOR +
		"alter table subscription drop subscriptionAttachmentFK" + SystemConstants.LINE_SEPARATOR +
		"alter table subscriptions drop subscriptionsIncludeAsFK" + SystemConstants.LINE_SEPARATOR +
		"alter table subscriptions add constraint subscriptionsIncludeasidCK check (includeasid in (1, 2, 3, 4))" + SystemConstants.LINE_SEPARATOR +
		"alter table subscriptions add constraint subscriptionsTriggertypeidCK check (triggertypeid in (1, 2, 3, 4))" + SystemConstants.LINE_SEPARATOR +
		"drop table attachment";
	
	/**
	 * The cnvrsnrule_helper foreign key is removed first so that the lookup table can be dropped.
	 */
	private static final String dropTableCDCnvrsnHelperType = 
		"alter table cnvrsnrule_helper drop fk_cnvrsnru_reference_cd_cnvrs" + SystemConstants.LINE_SEPARATOR +
		"drop table cd_cnvrsnhelpertype";
	
	/**
	 * Besides unlinking notification and subscription from cd_deliverytype, this command adds
	 * memberTypeCK, limiting member.type to 1 to 4. The member type foreign key itself is removed
	 * by dropTableCDMemberType.
	 */
	private static final String dropTableCDDeliveryType = 
		"alter table notification drop NotificationDeliveryTypeFK" + SystemConstants.LINE_SEPARATOR +
		"alter table subscription drop subscriptionDeliveryTypeFK" + SystemConstants.LINE_SEPARATOR +
		"alter table member add constraint memberTypeCK check (type in (1, 2, 3, 4))" + SystemConstants.LINE_SEPARATOR +
		"drop table cd_deliverytype";
	
	private static final String dropTableCDExpirationAction = "drop table cd_expirationaction";
	
	private static final String dropTableCDExportPrefs = "drop table cd_exportprefs";
	
	/**
	 * Queued before dropTableCDDeliveryType, so for a moment member.type has neither the foreign
	 * key nor the check constraint.
	 */
	private static final String dropTableCDMemberType = 
		"alter table member drop memberMemberTypeFK" + SystemConstants.LINE_SEPARATOR +
		"drop table cd_membertype";
	
	private static final String dropTableCDPeriodRetentionType = "drop table cd_periodretentiontype";
	
	private static final String dropTableComment1 = "drop table comment1";
	
	private static final String dropTableDocumentStatus = "drop table documentstatus";

	/**
	 * The versionstatus foreign key has to go before documentstatuscode can be dropped.
	 */
	private static final String dropTableDocumentStatusCode = 
		"alter table versionstatus drop versionstatusdocumentstatuscodefk" + SystemConstants.LINE_SEPARATOR +
		"drop table documentstatuscode";

	/**
	 * Runs on the control database, alongside dropTableAppStatTypes.
	 */
	private static final String dropTableSystemPeriodType = "drop table systemperiodtype";

	/**
	 * In addToCatalogCommands, calendarperiod_perioddef is dropped before calendarperiod.
	 */
	private static final String dropTableCalendarPeriod = "drop table calendarperiod";
	
	private static final String dropTableCalendarPeriod_PeriodDef = "drop table calendarperiod_perioddef";
	
	private static final String dropTableJobStatus = "drop table jobstatus";
	
	private static final String dropTableLoginFailureType = "drop table loginfailuretype";
			
	private static final String dropTableNotification = "drop table notification";
	
	private static final String dropTablePeriodDefinition = "drop table perioddefinition";
	
	private static final String dropTablePeriodType = "drop table periodtype";

	private static final String dropTableScenarioDetail = "drop table scenariodetail";

	private static final String dropTableScenarioDocument = "drop table scenariodocument";
	
	private static final String dropTableSubscription = "drop table subscription";
	
	/**
	 * After this, triggertypeid is guarded only by subscriptionsTriggertypeidCK, which
	 * dropTableAttachment added.
	 */
	private static final String dropTableTriggerType = 
		"alter table subscriptions drop subscriptionsTriggertypeFK" + SystemConstants.LINE_SEPARATOR +
		"drop table triggertype";

	/**
	 * SQL Server will not drop a column that still has a default constraint bound to it. This
	 * helper-generated statement for pubprofile.periodretention is therefore queued before
	 * dropColumnsPubProfile.
	 */
	private static final String dropConstraintsPubProfile_periodRetention = 
		UpgradeTaskDDLUtil.SQLServer.dropDefaultConstraints("pubprofile", "periodretention");
	
	/**
	 * Catalog column drops follow the table drops in addToCatalogCommands.
	 */
	private static final String dropColumnCnvrsnRule = "alter table cnvrsnrule drop column exportpref_id";
	
	private static final String dropColumnMember = "alter table member drop column deviceid";
	
	/**
	 * Drops three columns in one statement, so one failing column stops all three.
	 * periodretention's default has to be gone first.
	 */
	private static final String dropColumnsPubProfile = "alter table pubprofile drop column periodtypeid, retention_modified, periodretention";
	
	private static final String dropColumnsSearch = "alter table search drop column perioddefinitionid, fromperioddefinitionid, toperioddefinitionid";
	
	/**
	 * Clears the default on staging.perioddefinitionid, which STAGING_CREATE_TABLE declares with
	 * default 0, so that dropColumnStaging can remove the column.
	 */
	private static final String dropConstraintsStaging_periodDefinitionId = 
		UpgradeTaskDDLUtil.SQLServer.dropDefaultConstraints("staging", "perioddefinitionid");
	
	/**
	 * Must follow dropConstraintsStaging_periodDefinitionId, for the reason given at
	 * dropConstraintsPubProfile_periodRetention.
	 */
	private static final String dropColumnStaging = "alter table staging drop column perioddefinitionid";
	
	/**
	 * This constant and the next each clear the default on one of the two version columns that
	 * dropColumnsVersion removes together.
	 */
	private static final String dropConstraintsVersion_isLatestForPeriod = 
		UpgradeTaskDDLUtil.SQLServer.dropDefaultConstraints("version", "islatestforperiod");
	
	private static final String dropConstraintsVersion_periodDefinitionId = 
		UpgradeTaskDDLUtil.SQLServer.dropDefaultConstraints("version", "perioddefinitionid");
	
	/**
	 * Queued after both version default-constraint drops.
	 */
	private static final String dropColumnsVersion = "alter table version drop column perioddefinitionid, islatestforperiod";
	
	/**
	 * Both procedure drops are catalog commands, queued after the column drops.
	 */
	private static final String dropProcedureUpdateVerPeriodByPubProfile = "drop procedure updateVerPeriodByPubProfile";
	
	private static final String dropProcedureUpdateVersionByPeriod = "drop procedure updateVersionByPeriod";

	
	/**
	 * Can be re-run. object_id(..., 'U') is null only when no user table of that name exists, so a
	 * fresh control database gets the table. An existing one instead has its six non-key columns
	 * realigned to the same types and collation in the else block.
	 */
	private static final String createTableIndexerLog = 
		"if object_id('indexerlog', 'U') is null" + SystemConstants.LINE_SEPARATOR +
		"create table indexerlog ( id int identity not null, index_request nvarchar(20) collate SQL_Latin1_General_CP1_CI_AS , " + 
		"catalog_name nvarchar(255) collate SQL_Latin1_General_CP1_CI_AS , index_criteria nvarchar(255) collate SQL_Latin1_General_CP1_CI_AS , " +
		"status nvarchar(1) collate SQL_Latin1_General_CP1_CI_AS , create_date datetime2, comments nvarchar(255) collate SQL_Latin1_General_CP1_CI_AS , " +
		"constraint PK_indexerlog primary key (id) );" + SystemConstants.LINE_SEPARATOR +
		"else" + SystemConstants.LINE_SEPARATOR +
		"begin" + SystemConstants.LINE_SEPARATOR +
		"alter table indexerlog alter column index_request nvarchar(20) collate SQL_Latin1_General_CP1_CI_AS" + SystemConstants.LINE_SEPARATOR +
		"alter table indexerlog alter column catalog_name nvarchar(255) collate SQL_Latin1_General_CP1_CI_AS" + SystemConstants.LINE_SEPARATOR +
		"alter table indexerlog alter column index_criteria nvarchar(255) collate SQL_Latin1_General_CP1_CI_AS" + SystemConstants.LINE_SEPARATOR +
		"alter table indexerlog alter column status nvarchar(1) collate SQL_Latin1_General_CP1_CI_AS" + SystemConstants.LINE_SEPARATOR +
		"alter table indexerlog alter column create_date datetime2" + SystemConstants.LINE_SEPARATOR + 
		"alter table indexerlog alter column comments nvarchar(255) collate SQL_Latin1_General_CP1_CI_AS" + SystemConstants.LINE_SEPARATOR +
		"end";
	
	/**
	 * Same create-or-realign pattern as createTableIndexerLog, covering the six non-key columns of
	 * indextasks.
	 */
	private static final String createTableIndexTasks = 
		"if object_id('indextasks', 'U') is null" + SystemConstants.LINE_SEPARATOR +
		"create table indextasks ( id int identity not null, catalog_name nvarchar(255) collate SQL_Latin1_General_CP1_CI_AS, " + 
		"task_type nvarchar(1) collate SQL_Latin1_General_CP1_CI_AS, task_criteria nvarchar(255) collate SQL_Latin1_General_CP1_CI_AS, " +
		"task_status nvarchar(1) collate SQL_Latin1_General_CP1_CI_AS, comments nvarchar(255) collate SQL_Latin1_General_CP1_CI_AS, " +
		"create_date datetime2, constraint PK_indextasks primary key (id) );" + SystemConstants.LINE_SEPARATOR +
		"else" + SystemConstants.LINE_SEPARATOR +
		"begin" + SystemConstants.LINE_SEPARATOR +
		"alter table indextasks alter column catalog_name nvarchar(255) collate SQL_Latin1_General_CP1_CI_AS" + SystemConstants.LINE_SEPARATOR +
		"alter table indextasks alter column task_type nvarchar(1) collate SQL_Latin1_General_CP1_CI_AS" + SystemConstants.LINE_SEPARATOR +
		"alter table indextasks alter column task_criteria nvarchar(255) collate SQL_Latin1_General_CP1_CI_AS" + SystemConstants.LINE_SEPARATOR +
		"alter table indextasks alter column task_status nvarchar(1) collate SQL_Latin1_General_CP1_CI_AS" + SystemConstants.LINE_SEPARATOR +
		"alter table indextasks alter column comments nvarchar(255) collate SQL_Latin1_General_CP1_CI_AS" + SystemConstants.LINE_SEPARATOR +
		"alter table indextasks alter column create_date datetime2" + SystemConstants.LINE_SEPARATOR + 
		"end";
	
	/**
	 * Unlike indexerlog and indextasks, this has no existence check, so it fails if sync_ignore
	 * already exists. The composite key allows one row per publication, user and machine_id
	 * combination.
	 */
	private static final String createTableSyncIgnore = 
		"create table sync_ignore " +
		"(publication_id int, user_id int, machine_id nvarchar(36) collate SQL_Latin1_General_CP1_CI_AS, " +
		"constraint pk_sync_ignore primary key (publication_id, user_id, machine_id))";
	
	/**
	 * on delete cascade removes a publication's sync_ignore rows when the publication row is
	 * deleted. This foreign key and the next must be added after createTableSyncIgnore.
	 */
	private static final String addFKSyncIgnore_Publication = 
		"alter table sync_ignore add constraint fk_sync_ignore_publication foreign key (publication_id) " +
		"references publication(id) on delete cascade";
	
	/**
	 * Has no cascade clause, so the database refuses to delete a member row that still has
	 * sync_ignore rows.
	 */
	private static final String addFKSyncIgnore_Member = 
		"alter table sync_ignore add constraint fk_sync_ignore_member foreign key (user_id) references member(id)";
	
	/**
	 * The control-side alters start here and all run with the false flag.
	 */
	private static final String alterAppStatLog_stattime = 
		"alter table app_stat_log alter column stattime datetime2 not null";
	
	/**
	 * Setting these four columns to not null fails if any existing row holds NULL in one of them.
	 */
	private static final String alterColumnDef_severalColumns = 
		"alter table columndef alter column link int not null" + SystemConstants.LINE_SEPARATOR + 
		"alter table columndef alter column issort int not null" + SystemConstants.LINE_SEPARATOR +
		"alter table columndef alter column isfilter int not null" + SystemConstants.LINE_SEPARATOR +
		"alter table columndef alter column isenabled int not null";

	/**
	 * Only name becomes not null; displayname and format stay nullable.
	 */
	private static final String alterGlobalColumn_severalColumns = 
		"alter table globalcolumn alter column displayname nvarchar(255) collate SQL_Latin1_General_CP1_CI_AS" + SystemConstants.LINE_SEPARATOR +
		"alter table globalcolumn alter column format nvarchar(255) collate SQL_Latin1_General_CP1_CI_AS" + SystemConstants.LINE_SEPARATOR + 
		"alter table globalcolumn alter column name nvarchar(255) collate SQL_Latin1_General_CP1_CI_AS not null";
	
	private static final String alterHistoricalPassword_changedTimestamp = 
		"alter table historicalpassword alter column changedtimestamp datetime2 not null";
	
	/**
	 * Both listview columns become not null, so existing NULL values would make the statement
	 * fail.
	 */
	private static final String alterListView_severalColumns = 
		"alter table listview alter column name nvarchar(50) collate SQL_Latin1_General_CP1_CI_AS not null" + SystemConstants.LINE_SEPARATOR +
		"alter table listview alter column sort_order nvarchar(4) collate SQL_Latin1_General_CP1_CI_AS not null";
	
	private static final String alterSystemMember_dateCurrentPasswordSet = 
		"alter table systemmember alter column datecurrentpasswordset datetime2";
	
	/**
	 * The unique constraint ak_vt_cat_name covers the name column, which SQL Server will not alter
	 * while the constraint depends on it. The constraint is dropped first and recreated on
	 * (catalog_id, name) at the end. db_password alone gets the case-sensitive CS_AS collation;
	 * the other text columns use CI_AS.
	 */
	private static final String alterVirtualTable_severalColumns = 
		"alter table virtual_table drop constraint ak_vt_cat_name" + SystemConstants.LINE_SEPARATOR +
		"alter table virtual_table alter column allow_empty_lookup nvarchar(5) collate SQL_Latin1_General_CP1_CI_AS" + SystemConstants.LINE_SEPARATOR +
		"alter table virtual_table alter column allow_mult_lookup nvarchar(5) collate SQL_Latin1_General_CP1_CI_AS" + SystemConstants.LINE_SEPARATOR +
		"alter table virtual_table alter column db_dialect nvarchar(255) collate SQL_Latin1_General_CP1_CI_AS" + SystemConstants.LINE_SEPARATOR +
		"alter table virtual_table alter column db_driver_class nvarchar(255) collate SQL_Latin1_General_CP1_CI_AS" + SystemConstants.LINE_SEPARATOR +
		"alter table virtual_table alter column db_url nvarchar(255) collate SQL_Latin1_General_CP1_CI_AS" + SystemConstants.LINE_SEPARATOR +
		"alter table virtual_table alter column db_username nvarchar(255) collate SQL_Latin1_General_CP1_CI_AS" + SystemConstants.LINE_SEPARATOR +
		"alter table virtual_table alter column db_password nvarchar(255) collate SQL_Latin1_General_CP1_CS_AS" + SystemConstants.LINE_SEPARATOR +
		"alter table virtual_table alter column default_lookup_value nvarchar(255) collate SQL_Latin1_General_CP1_CI_AS" + SystemConstants.LINE_SEPARATOR +
		"alter table virtual_table alter column description nvarchar(1000) collate SQL_Latin1_General_CP1_CI_AS" + SystemConstants.LINE_SEPARATOR +
		"alter table virtual_table alter column downloadable nvarchar(5) collate SQL_Latin1_General_CP1_CI_AS" + SystemConstants.LINE_SEPARATOR +
		"alter table virtual_table alter column generic_def_1 nvarchar(3000) collate SQL_Latin1_General_CP1_CI_AS" + SystemConstants.LINE_SEPARATOR +
		"alter table virtual_table alter column generic_def_2 nvarchar(255) collate SQL_Latin1_General_CP1_CI_AS" + SystemConstants.LINE_SEPARATOR + 
		"alter table virtual_table alter column generic_def_3 nvarchar(255) collate SQL_Latin1_General_CP1_CI_AS" + SystemConstants.LINE_SEPARATOR +
		"alter table virtual_table alter column last_modified datetime2" + SystemConstants.LINE_SEPARATOR +
		"alter table virtual_table alter column name nvarchar(255) collate SQL_Latin1_General_CP1_CI_AS" + SystemConstants.LINE_SEPARATOR +
		"alter table virtual_table alter column vt_comment nvarchar(2000) collate SQL_Latin1_General_CP1_CI_AS" + SystemConstants.LINE_SEPARATOR +
		"alter table virtual_table add constraint ak_vt_cat_name unique (catalog_id, name)";

	/**
	 * The create runs only when sys.indexes shows no index of that name on indextasks, so
	 * repeating the command is harmless. It is queued after createTableIndexTasks, which
	 * guarantees that the table exists.
	 */
	private static final String createIndexOnIndexTask = 
			"IF 0=(select count(*) from sys.indexes where name='INDEXTASKSTASKSTATUSIDX' AND object_id = OBJECT_ID('indextasks') ) " + SystemConstants.LINE_SEPARATOR +
					 "CREATE NONCLUSTERED INDEX INDEXTASKSTASKSTATUSIDX " + SystemConstants.LINE_SEPARATOR +
					 "ON indextasks(task_status) " + SystemConstants.LINE_SEPARATOR + 
					 "INCLUDE (catalog_name, task_type) " + SystemConstants.LINE_SEPARATOR;

	/**
	 * ACTIVITYLOGIDX1 includes activitytime, and SQL Server will not alter a column an index
	 * depends on. The index is dropped, the column changed to datetime2 not null, and the index
	 * recreated with the same four key columns.
	 */
	private static final String alterActivityLog_activityTime =
		"drop index ACTIVITYLOGIDX1 on activity_log" + SystemConstants.LINE_SEPARATOR +
	    "alter table activity_log alter column activitytime datetime2 not null" + SystemConstants.LINE_SEPARATOR +
	    "create index ACTIVITYLOGIDX1 on activity_log(username, type, activitytime, id)";
	
	/**
	 * The pattern for columns with a default: the helper drops whatever default is bound, the
	 * column is changed to datetime2 not null, and a getdate() default is re-added under the fixed
	 * name df_<table>_<column>. This makes later runs independent of any system-generated
	 * constraint name.
	 */
	private static final String alterAprvrRule_createDate = 
		UpgradeTaskDDLUtil.SQLServer.dropDefaultConstraints("aprvrrule", "createdate") + 
		SystemConstants.LINE_SEPARATOR +
		"alter table aprvrrule alter column createdate datetime2 not null" + SystemConstants.LINE_SEPARATOR + 
		"alter table aprvrrule add constraint df_aprvrrule_createdate default getdate() for createdate";
	
	private static final String alterAprvrRuleActnItm_createDate = 
		UpgradeTaskDDLUtil.SQLServer.dropDefaultConstraints("aprvrruleactnitm", "createdate") + 
		SystemConstants.LINE_SEPARATOR +
		"alter table aprvrruleactnitm alter column createdate datetime2 not null" + SystemConstants.LINE_SEPARATOR + 
		"alter table aprvrruleactnitm add constraint df_aprvrruleactnitm_createdate default getdate() for createdate";
	
	private static final String alterAprvrRuleHstry_createDate = 
		UpgradeTaskDDLUtil.SQLServer.dropDefaultConstraints("aprvrrulehstry", "createdate") + 
		SystemConstants.LINE_SEPARATOR +
		"alter table aprvrrulehstry alter column createdate datetime2 not null" + SystemConstants.LINE_SEPARATOR +
		"alter table aprvrrulehstry add constraint df_aprvrrulehstry_createdate default getdate() for createdate";
	
	/**
	 * Same default-constraint pattern as aprvrrule, applied to the createtime column.
	 */
	private static final String alterAprvrTmpltDtl_createTime = 
		UpgradeTaskDDLUtil.SQLServer.dropDefaultConstraints("aprvrtmpltdtl", "createtime") +
		SystemConstants.LINE_SEPARATOR +
		"alter table aprvrtmpltdtl alter column createtime datetime2 not null" + SystemConstants.LINE_SEPARATOR + 
		"alter table aprvrtmpltdtl add constraint df_aprvrtmpltdtl_createtime default getdate() for createtime";
	
	private static final String alterArchiverLog_archiveTime = 
		"alter table archiver_log alter column archivetime datetime2 not null";
	
	/**
	 * Combines both dependency patterns. The createdate default and the attachmentsNoteCrtDt index
	 * are removed before the type change and restored after it. Here createdate stays nullable,
	 * unlike the other createdate conversions. The remaining four alters touch columns with no
	 * dependency handled here.
	 */
	private static final String alterAttachments_severalColumns = 
		UpgradeTaskDDLUtil.SQLServer.dropDefaultConstraints("attachments", "createdate") + 
		SystemConstants.LINE_SEPARATOR +
		"drop index attachmentsNoteCrtDt on attachments" + SystemConstants.LINE_SEPARATOR +
		"alter table attachments alter column createdate datetime2" + SystemConstants.LINE_SEPARATOR +
		"alter table attachments add constraint df_attachments_createdate default getdate() for createdate" + SystemConstants.LINE_SEPARATOR +
		"create index attachmentsNoteCrtDt on attachments(noteid, createdate desc)" + SystemConstants.LINE_SEPARATOR +
		"alter table attachments alter column filename nvarchar(255) collate SQL_Latin1_General_CP1_CI_AS" + SystemConstants.LINE_SEPARATOR +
		"alter table attachments alter column extension nvarchar(255) collate SQL_Latin1_General_CP1_CI_AS" + SystemConstants.LINE_SEPARATOR +
		"alter table attachments alter column mimetype nvarchar(255) collate SQL_Latin1_General_CP1_CI_AS" + SystemConstants.LINE_SEPARATOR +
		"alter table attachments alter column link nvarchar(2000) collate SQL_Latin1_General_CP1_CI_AS";
	
	/**
	 * A plain type change: no default or index is handled for this column.
	 */
	private static final String alterCnvrsnRule_lastModifiedDT = 
		"alter table cnvrsnrule alter column lastmodified_dt datetime2 not null";
	
	/**
	 * documentCreatedateIdx depends on createdate, so it is dropped and recreated around the
	 * alter.
	 */
	private static final String alterDocument_CreateDate = 
		"drop index documentCreatedateIdx on document" + SystemConstants.LINE_SEPARATOR + 
		"alter table document alter column createdate datetime2 not null" + SystemConstants.LINE_SEPARATOR + 
		"create index documentCreatedateIdx on document(createdate)";
	
	/**
	 * Widens filesize to bigint so that file sizes above the int maximum of 2147483647 fit.
	 */
	private static final String alterDocument_FileSize = 
		"alter table document alter column filesize bigint not null";
	
	private static final String alterDocumentAudit_viewTime = 
		"alter table documentaudit alter column viewtime datetime2 not null";
	
	/**
	 * Both login-time columns stay nullable.
	 */
	private static final String alterMember_severalColumns =
		"alter table member alter column currentlogintime datetime2" + SystemConstants.LINE_SEPARATOR +
		"alter table member alter column lastlogintime datetime2";
		
	/**
	 * The note default constraint and the noteVersionCrtDt index both depend on createdate, so
	 * both are removed before the alter. Both are recreated afterwards: the default with
	 * getdate(), the index on (versionid, createdate desc).
	 */
	private static final String alterNote_createDate = 
		UpgradeTaskDDLUtil.SQLServer.dropDefaultConstraints("note", "createdate") + 
		SystemConstants.LINE_SEPARATOR + 
		"drop index noteVersionCrtDt on note" + SystemConstants.LINE_SEPARATOR +
		"alter table note alter column createdate datetime2 not null" + SystemConstants.LINE_SEPARATOR + 
		"alter table note add constraint df_note_createdate default getdate() for createdate" + 
		SystemConstants.LINE_SEPARATOR + 
		"create index noteVersionCrtDt on note(versionid, createdate desc)";
	
	/**
	 * project has two defaulted date columns. Each is handled by its own command, this one and
	 * alterProject_modificationDate.
	 */
	private static final String alterProject_createDate = 
		UpgradeTaskDDLUtil.SQLServer.dropDefaultConstraints("project", "createdate") +
		SystemConstants.LINE_SEPARATOR + 
		"alter table project alter column createdate datetime2 not null" + SystemConstants.LINE_SEPARATOR + 
		"alter table project add constraint df_project_createdate default getdate() for createdate";
	
	private static final String alterProject_modificationDate = 
		UpgradeTaskDDLUtil.SQLServer.dropDefaultConstraints("project", "modificationdate") +
		SystemConstants.LINE_SEPARATOR + 
		"alter table project alter column modificationdate datetime2 not null" + SystemConstants.LINE_SEPARATOR + 
		"alter table project add constraint df_project_modificationdate default getdate() for modificationdate";
	
	/**
	 * Changing to nvarchar(3) not null fails if any existing value is longer than three characters
	 * or is NULL.
	 */
	private static final String alterPublication_RetentionUom =
		"alter table publication alter column retention_uom nvarchar(3) collate SQL_Latin1_General_CP1_CI_AS not null";
	
	private static final String alterPublishEvent_createDate = 
		"alter table publishevent alter column createdate datetime2 not null";
	
	/**
	 * One command for two unrelated pubprofile columns, so a failure in either stops both.
	 */
	private static final String alterPubProfile_severalColumns = 
		"alter table pubprofile alter column lastmodified_dt datetime2 not null" + SystemConstants.LINE_SEPARATOR +
		"alter table pubprofile alter column pub_retention_uom nvarchar(3) collate SQL_Latin1_General_CP1_CI_AS not null";
		
	private static final String alterReportDefinition_lastModified = 
		"alter table reportdefinition alter column lastmodified datetime2 not null";

	private static final String alterScenario_createDate = 
		UpgradeTaskDDLUtil.SQLServer.dropDefaultConstraints("scenario", "createdate") + 
		SystemConstants.LINE_SEPARATOR + 
		"alter table scenario alter column createdate datetime2 not null" + SystemConstants.LINE_SEPARATOR +
		"alter table scenario add constraint df_scenario_createdate default getdate() for createdate";
	
	private static final String alterScenario_modificationDate = 
		UpgradeTaskDDLUtil.SQLServer.dropDefaultConstraints("scenario", "modificationdate") +
		SystemConstants.LINE_SEPARATOR +
		"alter table scenario alter column modificationdate datetime2 not null" + SystemConstants.LINE_SEPARATOR + 
		"alter table scenario add constraint df_scenario_modificationdate default getdate() for modificationdate";
	
	/**
	 * All three search date columns stay nullable.
	 */
	private static final String alterSearch_severalColumns = 
		"alter table search alter column fromdate datetime2" + SystemConstants.LINE_SEPARATOR + 
		"alter table search alter column searchdate datetime2" + SystemConstants.LINE_SEPARATOR +
		"alter table search alter column todate datetime2";
	
	/**
	 * lastexecuted stays nullable.
	 */
	private static final String alterSubscriptions_lastExecuted = 
		"alter table subscriptions alter column lastexecuted datetime2";
	
	private static final String alterSyncEventLog_createDate = 
		"alter table synceventlog alter column createdate datetime2 not null";
	
	private static final String alterSyncInvitation_createDate = 
		"alter table syncinvitation alter column createdate datetime2 not null";
	
	/**
	 * actiontime follows the default-constraint pattern. failuremsg and permissions are then
	 * retyped in the same command, and permissions becomes not null.
	 */
	private static final String alterSystemAudit_SeveralColums = 
		UpgradeTaskDDLUtil.SQLServer.dropDefaultConstraints("systemaudit", "actiontime") + 
		SystemConstants.LINE_SEPARATOR + 
		"alter table systemaudit alter column actiontime datetime2 not null" + SystemConstants.LINE_SEPARATOR + 
		"alter table systemaudit add constraint df_systemaudit_actiontime default getdate() for actiontime" + 
		SystemConstants.LINE_SEPARATOR + 
		"alter table systemaudit alter column failuremsg nvarchar(2000) collate SQL_Latin1_General_CP1_CI_AS" + 
		SystemConstants.LINE_SEPARATOR + 
		"alter table systemaudit alter column permissions nvarchar(50) collate SQL_Latin1_General_CP1_CI_AS not null";

	/**
	 * Two indexes depend on createdate and one on expirationdate. Each is dropped before its
	 * column's alter and recreated right after it with the same key columns and sort directions.
	 */
	private static final String alterVersion_severalColumns = 
		"drop index versionCreateDateIdx on version" + SystemConstants.LINE_SEPARATOR + 
		"drop index versionPubidCrtDt on version" + SystemConstants.LINE_SEPARATOR + 
		"alter table version alter column createdate datetime2 not null" + SystemConstants.LINE_SEPARATOR + 
		"create index versionCreateDateIdx on version(createdate)" + SystemConstants.LINE_SEPARATOR + 
		"create index versionPubidCrtDt on version(publicationid, createdate desc, sequencenumber desc)" + 
		SystemConstants.LINE_SEPARATOR + 
		"drop index versionPubidExpDt on version" + SystemConstants.LINE_SEPARATOR +
		"alter table version alter column expirationdate datetime2 not null" + SystemConstants.LINE_SEPARATOR + 
		"create index versionPubidExpDt on version(publicationid, expirationdate desc, sequencenumber desc)";
	
	private static final String alterVersionStatus_statusSetTime = 
		"alter table versionstatus alter column statussettime datetime2 not null";
	
	private static final String alterWorkArea_createDate = 
		"alter table workarea alter column createdate datetime2 not null";	
	
	private static final String alterWorkFlow_lastChanged = 
		"alter table workflow alter column lastchanged datetime2 not null";	
	
	/**
	 * Used only by preCatalogSQLSequences, which applies the four staging foreign keys in numeric
	 * order after recreating the table.
	 */
	private static final String STAGING_ALTER_TABLE4 = 
		" ALTER TABLE staging " + 
        "ADD constraint stagingFormatFK FOREIGN KEY (formatid) REFERENCES format(id)";

	/**
	 * String.format fills the four slots with table sequences, columns name and value, and name as
	 * the clustered key. The result starts "CREATE TABLE sequences (name NVARCHAR(25) NOT NULL,
	 * value INT NOT NULL, PRIMARY KEY CLUSTERED ( name ASC )", so each sequence name can have at
	 * most one row.
	 */
	private static final String SEQUENCES_CREATE_TABLE = String.format(
		"CREATE TABLE %s (%s NVARCHAR(25) NOT NULL, %s INT NOT NULL, PRIMARY KEY CLUSTERED ( %s ASC )" + 
		"WITH (PAD_INDEX = OFF, STATISTICS_NORECOMPUTE = OFF, IGNORE_DUP_KEY = OFF, ALLOW_ROW_LOCKS = ON, ALLOW_PAGE_LOCKS = ON) ON [PRIMARY]) ON [PRIMARY]",
		"sequences", "name", "value", "name");
	
	/**
	 * Carries no foreign keys: STAGING_ALTER_TABLE1 to STAGING_ALTER_TABLE4 add those separately.
	 * The perioddefinitionid column, with its default of 0, is the one that
	 * dropConstraintsStaging_periodDefinitionId and dropColumnStaging remove.
	 */
	private static final String STAGING_CREATE_TABLE =  
		"create table staging ( " + 
		"id int NOT NULL, " +
		" vrsn_author nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NULL, " +
		" pub_istimebased BIGINT NOT NULL, " +
		" pubprofileid int not null, " +
		" overridemask BIGINT default 0 not null , " +
		" publicationid int not null, " +
		" versionid int not null, " +
		" vrsn_subject nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS null, " +
		" filesize BIGINT not null, " +
		" filepath nvarchar(2000)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, " +
		" pub_primaryfrmt_id int not null, " +
		" pub_retention_uom NVARCHAR(3) not null, " +
		" extension nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, " +
		" vrsn_metaprops nvarchar(2000)  COLLATE SQL_Latin1_General_CP1_CI_AS null, " +
		" vrsn_title nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS null, " +
		" pub_retention_qty BIGINT not null, " +
		" vrsn_desc nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS null, " +
		" pub_expaction BIGINT not null, " +
		" status BIGINT not null, " +
 		" expirationdate DATETIME2 not null, " +
  		" formatid int not null, " +
  		" publisheventid int not null, " +
  		" folderid int not null, " +
  		" createdate DATETIME2 not null, " +
  		" pub_generationlimit BIGINT not null, " +
  		" name nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, " +
  		" sequencenumber BIGINT default 0 not null, " +
  		" perioddefinitionid int default 0 not null, " +
 		" constraint pk_staging primary key(id) " +
 		" )";
	
	/**
	 * This constant and the next three each need their referenced table (publishevent, folder,
	 * version, format) to exist in the catalog, or the alter fails.
	 */
	private static final String STAGING_ALTER_TABLE1 = " ALTER TABLE staging " + 
        "ADD constraint stagingPublishEventFK FOREIGN KEY (publisheventid) REFERENCES publishevent(id)";

	private static final String STAGING_ALTER_TABLE2 = " ALTER TABLE staging " + 
	    "ADD constraint stagingFolderFK FOREIGN KEY (folderid) REFERENCES folder(id)";
	
	private static final String STAGING_ALTER_TABLE3 = " ALTER TABLE staging " + 
	    "ADD constraint stagingVersionFK FOREIGN KEY (versionid) REFERENCES version(id)";
	
	/**
	 * COL_LENGTH returns NULL when the column does not exist, so the column is added only once and
	 * a repeated run does nothing.
	 */
	private static final String addDescriptionToFolder = 
	    "IF COL_LENGTH('folder', 'description') IS NULL " + 
	    " BEGIN " +
		" alter table folder add description nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS null " +
		" END";
	
	/**
	 * Inserts the setting row with an empty value; executePostSQL then writes a generated secret
	 * into it through SettingsDAO.
	 */
	private static final String INSERT_SSOTOKEN_SHARED_SECRET = "insert into systemsettings(name,value) values ('r2w.system.ssotoken.sharedsecret','')";
	/**
	 * The value is stored as the text '5', not as a number.
	 */
	private static final String INSERT_SSOTOKEN_TIME_FUZZ = "insert into systemsettings(name,value) values ('r2w.system.ssotoken.default.timefuzz.minutes','5')";
	
	
	
	
	
	/**
	 * The version string this task upgrades to.
	 */
	@Override
	public String getToVersion() {
		return "V4.7.0";
	}

	/**
	 * Reports the SQL Server dialect name taken from DatabaseDialect.
	 */
	@Override
	public String getDialect() {
		return DatabaseDialect.SQLServer.getName();
	}

	/**
	 * The order in the list matters. Lookup-table foreign keys are dropped before the tables they
	 * point to, default constraints before their columns, and sync_ignore is created before its
	 * two foreign keys. Every catalog command is built with the flag true.
	 */
	@Override
	public void addToCatalogCommands(List<Command> catalogCommands) {
		
		catalogCommands.add(new SQLCommand(updateTableConversionRule, true));
		catalogCommands.add(new SQLCommand(insertTableBaseConversionRule10, true));
		catalogCommands.add(new SQLCommand(insertTableConversionRule10, true));
		catalogCommands.add(new SQLCommand(insertTableConversionHelper10, true));
		catalogCommands.add(new SQLCommand(insertTableBaseConversionRule11, true));
		catalogCommands.add(new SQLCommand(insertTableConversionRule11, true));
		catalogCommands.add(new SQLCommand(insertTableConversionHelper11, true));
		catalogCommands.add(new SQLCommand(insertTableBaseConversionRule12, true));
		catalogCommands.add(new SQLCommand(insertTableConversionRule12, true));
		catalogCommands.add(new SQLCommand(insertTableConversionHelper12, true));
		
		// Table drops come after the conversion-rule data changes and before the column drops.
		catalogCommands.add(new SQLCommand(dropTableAnnotation, true));
		catalogCommands.add(new SQLCommand(dropTableAttachment, true));
		catalogCommands.add(new SQLCommand(dropTableCalendarPeriod_PeriodDef, true));
		catalogCommands.add(new SQLCommand(dropTableCalendarPeriod, true));
		catalogCommands.add(new SQLCommand(dropTableCDExpirationAction, true));
		catalogCommands.add(new SQLCommand(dropTableCDExportPrefs, true));
		catalogCommands.add(new SQLCommand(dropTableCDMemberType, true));
		catalogCommands.add(new SQLCommand(dropTableCDPeriodRetentionType, true));
		catalogCommands.add(new SQLCommand(dropTableComment1, true));
		catalogCommands.add(new SQLCommand(dropTableCDCnvrsnHelperType, true));
		catalogCommands.add(new SQLCommand(dropTableCDDeliveryType, true));
		catalogCommands.add(new SQLCommand(dropTableDocumentStatus, true));
		catalogCommands.add(new SQLCommand(dropTableDocumentStatusCode, true));
		catalogCommands.add(new SQLCommand(dropTableJobStatus, true));
		catalogCommands.add(new SQLCommand(dropTableLoginFailureType, true));
		catalogCommands.add(new SQLCommand(dropTableNotification, true));
		catalogCommands.add(new SQLCommand(dropTablePeriodDefinition, true));
		catalogCommands.add(new SQLCommand(dropTablePeriodType, true));
		catalogCommands.add(new SQLCommand(dropTableScenarioDocument, true));
		catalogCommands.add(new SQLCommand(dropTableScenarioDetail, true));
		catalogCommands.add(new SQLCommand(dropTableSubscription, true));
		catalogCommands.add(new SQLCommand(dropTableTriggerType, true));

		// Must stay ahead of dropColumnsPubProfile.
		catalogCommands.add(new SQLCommand(dropConstraintsPubProfile_periodRetention, true));
		
		// The staging and version default-constraint drops are interleaved here, each directly
		// before the column drop it enables.
		catalogCommands.add(new SQLCommand(dropColumnCnvrsnRule, true));
		catalogCommands.add(new SQLCommand(dropColumnMember, true));
		catalogCommands.add(new SQLCommand(dropColumnsPubProfile, true));
		catalogCommands.add(new SQLCommand(dropColumnsSearch, true));
		catalogCommands.add(new SQLCommand(dropConstraintsStaging_periodDefinitionId, true));
		catalogCommands.add(new SQLCommand(dropColumnStaging, true));
		catalogCommands.add(new SQLCommand(dropConstraintsVersion_isLatestForPeriod, true));
		catalogCommands.add(new SQLCommand(dropConstraintsVersion_periodDefinitionId, true));
		catalogCommands.add(new SQLCommand(dropColumnsVersion, true));
		
		catalogCommands.add(new SQLCommand(dropProcedureUpdateVerPeriodByPubProfile, true));
		catalogCommands.add(new SQLCommand(dropProcedureUpdateVersionByPeriod, true));
		// createTableSyncIgnore must precede the two foreign-key commands that follow it.
		catalogCommands.add(new SQLCommand(createTableSyncIgnore, true));
		catalogCommands.add(new SQLCommand(addFKSyncIgnore_Publication, true));
		catalogCommands.add(new SQLCommand(addFKSyncIgnore_Member, true));
		// The datetime2 conversions run in alphabetical order by table. None of them depends on
		// another, but each bundles its own index or default handling.
		catalogCommands.add(new SQLCommand(alterActivityLog_activityTime, true));
		catalogCommands.add(new SQLCommand(alterAprvrRule_createDate, true));
		catalogCommands.add(new SQLCommand(alterAprvrRuleActnItm_createDate, true));
		catalogCommands.add(new SQLCommand(alterAprvrRuleHstry_createDate, true));
		catalogCommands.add(new SQLCommand(alterAprvrTmpltDtl_createTime, true));
		catalogCommands.add(new SQLCommand(alterArchiverLog_archiveTime, true));
		catalogCommands.add(new SQLCommand(alterAttachments_severalColumns, true));
		catalogCommands.add(new SQLCommand(alterCnvrsnRule_lastModifiedDT, true));
		catalogCommands.add(new SQLCommand(alterDocument_CreateDate, true));
		catalogCommands.add(new SQLCommand(alterDocument_FileSize, true));
		catalogCommands.add(new SQLCommand(alterDocumentAudit_viewTime, true));
		catalogCommands.add(new SQLCommand(alterMember_severalColumns, true));
		catalogCommands.add(new SQLCommand(alterNote_createDate, true));
		catalogCommands.add(new SQLCommand(alterProject_createDate, true));
		catalogCommands.add(new SQLCommand(alterProject_modificationDate, true));
		catalogCommands.add(new SQLCommand(alterPublication_RetentionUom, true));
		catalogCommands.add(new SQLCommand(alterPublishEvent_createDate, true));
		catalogCommands.add(new SQLCommand(alterPubProfile_severalColumns, true));
		catalogCommands.add(new SQLCommand(alterReportDefinition_lastModified, true));
		catalogCommands.add(new SQLCommand(alterScenario_createDate, true));
		catalogCommands.add(new SQLCommand(alterScenario_modificationDate, true));
		catalogCommands.add(new SQLCommand(alterSearch_severalColumns, true));
		catalogCommands.add(new SQLCommand(alterSubscriptions_lastExecuted, true));
		catalogCommands.add(new SQLCommand(alterSyncEventLog_createDate, true));
		catalogCommands.add(new SQLCommand(alterSyncInvitation_createDate, true));
		catalogCommands.add(new SQLCommand(alterSystemAudit_SeveralColums, true));
		catalogCommands.add(new SQLCommand(alterVersion_severalColumns, true));
		catalogCommands.add(new SQLCommand(alterVersionStatus_statusSetTime, true));
		catalogCommands.add(new SQLCommand(alterWorkArea_createDate, true));
		catalogCommands.add(new SQLCommand(alterWorkFlow_lastChanged, true));

		// Kept last and guarded by COL_LENGTH, so it can be run repeatedly.
		catalogCommands.add(new SQLCommand(addDescriptionToFolder, true));
	}

	/**
	 * In this list, the commands built with true are exactly the ones whose SQL has a ?
	 * placeholder for a catalog id. Every command with no parameter is built with false.
	 */
	@Override
	public void addToControlCommands(List<Command> controlCommands) {
		// Writes the default theme for the whole system. The per-catalog theme and display
		// defaults follow.
		controlCommands.add(new SQLCommand(insertThemeSystemSettings, false));
		
		// The theme name was concatenated into this SQL when the class was initialised, so it
		// reflects SystemSettings.getDefaultTheme() at that moment.
		controlCommands.add(new SQLCommand(insertThemeCatalogSetting, true));
		controlCommands.add(new SQLCommand(insertKeywordsLimitCatalogSetting, true));
		controlCommands.add(new SQLCommand(insertShowCategoriesCatalogSetting, true));
		controlCommands.add(new SQLCommand(insertShowFavoritesCatalogSetting, true));
		controlCommands.add(new SQLCommand(insertShowHistoryCatalogSetting, true));
		controlCommands.add(new SQLCommand(insertShowSelectionsCatalogSetting, true));
		
		// The control-side table drops come before the control column alters.
		controlCommands.add(new SQLCommand(dropTableAppStatTypes, false));
		controlCommands.add(new SQLCommand(dropTableSystemPeriodType, false));
		
		// The next seven commands retype control tables and do not depend on one another.
		controlCommands.add(new SQLCommand(alterAppStatLog_stattime, false));
		controlCommands.add(new SQLCommand(alterColumnDef_severalColumns, false));
		controlCommands.add(new SQLCommand(alterGlobalColumn_severalColumns, false));
		controlCommands.add(new SQLCommand(alterHistoricalPassword_changedTimestamp, false));
		controlCommands.add(new SQLCommand(alterListView_severalColumns, false));
		controlCommands.add(new SQLCommand(alterSystemMember_dateCurrentPasswordSet, false));
		controlCommands.add(new SQLCommand(alterVirtualTable_severalColumns, false));
		
		// Both create-or-realign commands come before createIndexOnIndexTask, whose target table
		// they ensure exists.
		controlCommands.add(new SQLCommand(createTableIndexerLog, false));
		controlCommands.add(new SQLCommand(createTableIndexTasks, false));
		controlCommands.add(new SQLCommand(createIndexOnIndexTask, false));
		
		// The shared-secret row inserted here is the one executePostSQL updates, so its name must
		// stay identical to the key used there.
		controlCommands.add(new SQLCommand(INSERT_SSOTOKEN_SHARED_SECRET, false));
		controlCommands.add(new SQLCommand(INSERT_SSOTOKEN_TIME_FUZZ, false));
	}

	/**
	 * controlConnection is not used. A null catalog map skips the catalog work and still returns
	 * true; otherwise the result is whatever preSQLCatalogChanges returns.
	 */
	@Override
	public boolean executePreSQL(R2WConnection controlConnection, Map<Integer, R2WConnection> catalogConnections) {
		if (catalogConnections != null) {
			RWUpgradeUtil.printInfoMessage("Executing pre-sql on catalogs");
			
			if (!preSQLCatalogChanges(catalogConnections)) {
				RWUpgradeUtil.printErrorMessage("Pre-sql catalog changes failed.");
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Runs preCatalogSQLSequences on each catalog connection in map iteration order. An empty map
	 * returns true, and null connections are skipped without counting as a failure.
	 */
	private boolean preSQLCatalogChanges(Map<Integer, R2WConnection> catalogConnections) {
		for (Map.Entry<Integer, R2WConnection> e : catalogConnections.entrySet()) {
			R2WConnection catalogConnection = e.getValue();
			
			// The first catalog that fails ends the loop and returns false. Catalogs processed
			// before it keep their changes.
			if (catalogConnection != null) {
				if (!preCatalogSQLSequences(catalogConnection)) {
					return false;	
				}
			}
		}
		
		return true;
	}
	
	/**
	 * catalogConnections is not used. The method returns false only when the settings update
	 * reports failure.
	 */
	@Override
	public boolean executePostSQL(R2WConnection controlConnection, Map<Integer, R2WConnection> catalogConnections) {
		// execute post sql statements
		RWUpgradeUtil.printInfoMessage("Execute post-sql.");
		
		// replace the empty shared secret inserted by the control commands with a generated one
		SSOTokenProvider provider = new SSOTokenProvider();
		// A fresh secret is generated on every call, so running post-sql twice replaces the stored
		// value again.
		String sharedSecret = provider.generateSharedSecret();
		
		// Replaces the empty shared secret inserted by INSERT_SSOTOKEN_SHARED_SECRET with a newly generated one. This
		// relies on the control commands having run before post-sql.
		boolean updated = SettingsDAO.updateSystemSetting(controlConnection, "r2w.system.ssotoken.sharedsecret", sharedSecret);
		// updateSystemSetting reports success as a boolean instead of throwing, and a false result
		// aborts the post-sql step.
		if (!updated) {
			RWUpgradeUtil.printErrorMessage("Failed to update value of r2w.system.ssotoken.sharedsecret systemsetting.  Aborting.");
			return false;
		}
		return true;
	}

	/**
	 * Creates the sequences table and populates it with the next sequence value for the staging table.
	 * 
	 * The staging table is emptied, dropped and recreated with its new structure.
	 * 
	 * The sequences table is populated with the next id to be assigned for staging table items,
	 * derived from the staging table identity value.
	 */
	boolean preCatalogSQLSequences(R2WConnection catalogConnection) {
		/*
		 *  If the sequences table exists, this step has already been applied to this catalog
		 *  and there is nothing to do.
		 */
		boolean sequencesTableExists = false;
		// This existence test is what lets the method be called again on a catalog that has
		// already been converted.
		try {
			sequencesTableExists = UpgradeTaskSQLUtil.isTableExists(catalogConnection, "sequences");
		} catch (RWDBSQLException e) {
			logger.error("Error determining if sequences table exists: " + e.getMessage(), e);
			return false;
		}
		// Returning true here skips the whole rebuild, including the staging delete.
		if (sequencesTableExists ) {
			logger.debug("Sequences table exists.");
			return true;
		}
		
		logger.debug("Determine next staging sequence value");
		// The -1 initial value is always overwritten unless getIdentitySeedValue throws, and in
		// that case the method returns before using it.
		int currentStagingIdValue = -1;
		try {
			currentStagingIdValue = UpgradeTaskSQLUtil.SQLServer.getIdentitySeedValue(catalogConnection, "staging");
		} catch (RWDBSQLException e) {
			logger.error("Exception determining current staging table id value: " + e.getMessage(), e);
			return false;
		}
		// Example: an identity value of 41 gives a next sequence value of 42. A returned -1 would
		// give 0, which the next check raises to 1.
		int nextStagingSequenceValue = currentStagingIdValue + 1;
		if (nextStagingSequenceValue == 0) {
			// never start the sequence at 0
			nextStagingSequenceValue = 1;
		}

		logger.debug("Next staging sequence value " + nextStagingSequenceValue);
		
		// Built before the staging table is touched but executed last. With a next value of 42 it
		// reads: insert into sequences (name,value) values ('staging',42).
		String insertStagingSequence = String.format("insert into %s (%s,%s) values ('%s',%s)", 
				"sequences", "name", "value", "staging", nextStagingSequenceValue);		
		
		logger.debug("Clear existing staging table records");
		// The staging rows are deleted before the table is dropped and rebuilt. The new definition
		// has no identity column, so the ids now come from the sequences row written below.
		String deleteStagingSql = String.format("delete from %s", "staging");
		// executeSql returns false on failure. Each step below stops at the first failure without
		// undoing the steps already done.
		if (!executeSql(catalogConnection, deleteStagingSql)) {
			return false;
		}
		
		logger.debug("Drop staging table");
		String dropStagingTable = String.format("drop table %s", "staging");
		
		// If this drop fails, the emptied staging table stays in place and no sequences table
		// exists.
		if (!executeSql(catalogConnection, dropStagingTable)) {
			return false;
		}

		logger.debug("Create staging table");
		// At this point staging is gone, so a failure here leaves the catalog without a staging
		// table.
		if (!executeSql(catalogConnection, STAGING_CREATE_TABLE)) {
			return false;
		}
		
		// The four foreign keys are added only after the new table exists, in numeric order.
		if (!executeSql(catalogConnection, STAGING_ALTER_TABLE1)) {
			return false;
		}
		
		if (!executeSql(catalogConnection, STAGING_ALTER_TABLE2)) {
			return false;
		}
		
		if (!executeSql(catalogConnection, STAGING_ALTER_TABLE3)) {
			return false;
		}

		if (!executeSql(catalogConnection, STAGING_ALTER_TABLE4)) {
			return false;
		}

		logger.debug("Create sequences table");
		// The sequences table is created last and marks the step as done, so a failed step
		// above leaves it absent and the next run tries again.
		if (!executeSql(catalogConnection, SEQUENCES_CREATE_TABLE)) {
			return false;
		}

		logger.debug("Create staging sequence record");
		// Without the staging row, the sequences table would hold no id for staging.
		if (!executeSql(catalogConnection, insertStagingSequence)) {
			// Dropping sequences again removes the existence marker, so a later call does not
			// return early at the sequencesTableExists check.
			executeSql(catalogConnection, String.format("drop table %s", "sequences"));
			return false;
		}

		// Reached only when all ten statements succeeded.
		return true;
	}
	
}
