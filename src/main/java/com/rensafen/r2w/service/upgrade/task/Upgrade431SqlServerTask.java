/*
 * Upgrades a SQL Server deployment to the V4.3.1 schema through two ordered lists of T-SQL
 * statements and one Java pass over role permissions. The control list creates two
 * password-related tables, seeds nine system settings and retypes catalog and settings columns as
 * nvarchar with the SQL_Latin1_General_CP1_CI_AS collation. The catalog list retypes columns
 * across many catalog tables, rebuilds the indexes and constraints that cover those columns,
 * recreates three tables and seeds rows. executePostSQL then goes through every catalog connection
 * it is given and widens the permission flags of roles that hold both catalog-management and
 * content-viewing access.
 */
package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.domain.bo.RoleBO;
import com.rensafen.r2w.domain.dbo.RoleDBO;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.persistence.dao.MemberDAO;
import com.rensafen.r2w.service.upgrade.RWUpgradeTask;
import com.rensafen.r2w.service.upgrade.RWUpgradeUtil;

import java.util.List;
import java.util.Map;

/**
 * Keeps no instance state: every SQL text is a static constant below, and each call of the two add
 * methods appends newly built SQLCommand objects to the list it receives, so calling a method
 * twice adds every statement twice.
 */
public class Upgrade431SqlServerTask extends AbstractUpgradeTask implements RWUpgradeTask {

	/**
	 * Sign-in table. id is an identity column, so SQL Server assigns it on insert. The unique
	 * constraint on signinname compares values under the case-insensitive CI_AS collation, so
	 * 'Admin' and 'admin' count as the same name and the second insert is rejected.
	 * datecurrentpasswordset is the only nullable column, so a row can exist before any password
	 * date is recorded.
	 */
	private static final String createTableSystemMember = " create table systemmember ( " + 
			" id int identity not null, " +
			" signinname nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, " +
			" forcedpasswordexpiration int not null, " +
			" datecurrentpasswordset datetime, " +
			" passwordhash nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, " +
	        "         fullname nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, " +
	        "         email nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, " +
			" constraint unq_signinname unique (signinname)" +
			" )";

	/**
	 * Password history table. systemmemberid and changememberid are plain int columns with no
	 * foreign key declared here, so the database does not check that they match an existing
	 * systemmember row. Every stored passwordhash must carry a changedtimestamp, since that column
	 * is NOT NULL.
	 */
	private static final String createTableHistoricalPassword = " create table historicalpassword ( " +
			" id int identity not null, " +
			" systemmemberid int not null, " +
			" passwordhash nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, " +
			" changedtimestamp datetime not null, " +
			" changememberid int not null, " +
			")";

	/**
	 * First of nine default settings rows keyed by name. User password change starts as 'true';
	 * the forced-expiration, expiration and two reuse-prevention switches start as 'false'; the
	 * interval, duration and iteration limits start as '0'. All values are text literals. No
	 * existence check comes before the insert, so what a second run does depends on the
	 * constraints systemsettings already has.
	 */
	private static final String insertTableSystemSettings1 = " insert into systemsettings (name, value) values ('r2w.system.enable.user.password.change','true')" ;
	private static final String insertTableSystemSettings2 = " insert into systemsettings (name, value) values ('r2w.system.enable.forced.password.expiration','false')" ;
	private static final String insertTableSystemSettings3 = " insert into systemsettings (name, value) values ('r2w.system.enable.password.expiration','false')" ;
	private static final String insertTableSystemSettings4 = " insert into systemsettings (name, value) values ('r2w.system.password.expiration.interval','0')" ;
	private static final String insertTableSystemSettings5 = " insert into systemsettings (name, value) values ('r2w.system.enable.password.reuse.prevention.by.duration','false')" ;
	private static final String insertTableSystemSettings6 = " insert into systemsettings (name, value) values ('r2w.system.enable.password.reuse.prevention.by.iteration','false')" ;
	private static final String insertTableSystemSettings7 = " insert into systemsettings (name, value) values ('r2w.system.password.reuse.prevention.duration','0')" ;
	private static final String insertTableSystemSettings8 = " insert into systemsettings (name, value) values ('r2w.system.password.reuse.prevention.iteration','0')" ;
	/**
	 * The ninth row sets r2w.system.users.already.imported to 'false'. The extra spaces inside the
	 * VALUES list are ignored by SQL Server, so this row has the same shape as the other eight.
	 */
	private static final String insertTableSystemSettings9 = " insert into systemsettings (name, value) values ('r2w.system.users.already.imported', 'false' )";
	
	/**
	 * Each ALTER COLUMN restates type, collation and nullability together, because in SQL Server
	 * ALTER COLUMN replaces the whole column definition. Existing data must already fit. A stored
	 * value longer than the new length, or a NULL in a column now declared NOT NULL, makes the
	 * statement fail.
	 */
	private static final String alterTableCatalogDbInfo1 = "ALTER TABLE catalogdbinfo alter column  drivername nvarchar(50) COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String alterTableCatalogDbInfo2 = "ALTER TABLE catalogdbinfo alter column  url nvarchar(200) COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String alterTableCatalogDbInfo3 = "ALTER TABLE catalogdbinfo alter column  userid nvarchar(50) COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	
	/**
	 * cataloginfo columns. settings is the widest at nvarchar(2000); the other five are 50 or 255
	 * characters. All six become NOT NULL, so a NULL in any of them stops its statement.
	 */
	private static final String alterTableCatalogInfo1 = "ALTER TABLE cataloginfo alter column  name nvarchar(50) COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String alterTableCatalogInfo2 = "ALTER TABLE cataloginfo alter column  dialect nvarchar(50) COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String alterTableCatalogInfo3 = "ALTER TABLE cataloginfo alter column  settings nvarchar(2000) COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String alterTableCatalogInfo4 = "ALTER TABLE cataloginfo alter column  converter nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String alterTableCatalogInfo5 = "ALTER TABLE cataloginfo alter column  hive nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String alterTableCatalogInfo6 = "ALTER TABLE cataloginfo alter column  lookup nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null";

	/**
	 * catalogsettings.name stays required at 500 characters. value is explicitly nullable, so a
	 * setting row can exist without a value.
	 */
	private static final String alterTableCatalogSettings1 = "ALTER TABLE catalogsettings alter column  name nvarchar(500) COLLATE SQL_Latin1_General_CP1_CI_AS not null " ;
	private static final String alterTableCatalogSettings2 = "ALTER TABLE catalogsettings alter column  value  nvarchar(500) COLLATE SQL_Latin1_General_CP1_CI_AS null" ;
	
	/**
	 * systemsettings gets the same 500-character name and nullable value. The longest name seeded
	 * above, r2w.system.enable.password.reuse.prevention.by.iteration, is 56 characters, well
	 * inside the new length.
	 */
	private static final String alterTableSystemSettings1 = "ALTER TABLE systemsettings alter column  name nvarchar(500) COLLATE SQL_Latin1_General_CP1_CI_AS not null" ;
	private static final String alterTableSystemSettings2 = "ALTER TABLE systemsettings alter column  value  nvarchar(500) COLLATE SQL_Latin1_General_CP1_CI_AS null" ;
	
	/**
	 * Dropping jobhistory discards every existing history row. createTableJobHistory then builds
	 * the table again. The catalog list places this drop before that create, because CREATE TABLE
	 * fails if the name is still taken.
	 */
	private static final String dropTableJobHistory = " drop table jobhistory";
	
	/**
	 * Recreated job history. identity(1,1) starts ids at 1 and steps by 1, and pk_jobhistory makes
	 * id the primary key. status is a required int, and no foreign key is declared between it and
	 * jobstatus.
	 */
	private static final String createTableJobHistory = " CREATE TABLE jobhistory("
			+ " id int identity(1,1) not null, "
			+ " jobname nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null,"
			+ " executiontime datetime not null,"
			+ " scheduled int not null,"
			+ " status int not null,"
			+ " CONSTRAINT pk_jobhistory primary key(id) " 
			+ " )";

	/**
	 * Status lookup table. id is a generated identity key, separate from code, so the seeded rows
	 * choose code and SQL Server chooses id.
	 */
	private static final String createTableJobStatus = " CREATE TABLE jobstatus( " 
			+ " id int identity(1,1) not null,"
			+ " code int not null,"
			+ " message nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null,"
			+ " CONSTRAINT pk_jobstatus primary key(id) " 
			+ " )";
	
	/**
	 * Fifteen seed rows with codes 0 through 14. jobstatus is created empty just before these
	 * inserts in the catalog list, so if they run in listed order with none failing, identity(1,1)
	 * gives code 0 id 1 and code 14 id 15. Nothing makes code unique, so a repeated insert would
	 * leave duplicate codes.
	 */
	private static final String insertTableJobStatus1 = "INSERT INTO jobstatus (code, message) VALUES (0, 'SUCCESS')";
	private static final String insertTableJobStatus2 = "INSERT INTO jobstatus (code, message) VALUES (1, 'ERROR')";
	private static final String insertTableJobStatus3 = "INSERT INTO jobstatus (code, message) VALUES (2, 'PARTIAL SUCCESS')";
	private static final String insertTableJobStatus4 = "INSERT INTO jobstatus (code, message) VALUES (3, 'PARTIAL SUCCESS - SUBSCRIPTION EMAILS SENT')";
	private static final String insertTableJobStatus5 = "INSERT INTO jobstatus (code, message) VALUES (4, 'PARTIAL SUCCESS - APPROVER NOTIFICATIONS SENT')";
	private static final String insertTableJobStatus6 = "INSERT INTO jobstatus (code, message) VALUES (5, 'PARTIAL SUCCESS - DOCUMENTS DELETED')";
	private static final String insertTableJobStatus7 = "INSERT INTO jobstatus (code, message) VALUES (6, 'PARTIAL SUCCESS - DOCUMENTS BACKEDUP')";
	private static final String insertTableJobStatus8 = "INSERT INTO jobstatus (code, message) VALUES (7, 'PARTIAL SUCCESS - DOCUMENTS ARCHIVED')";
	private static final String insertTableJobStatus9 = "INSERT INTO jobstatus (code, message) VALUES (8, 'PARTIAL SUCCESS - DOCUMENTS DELETED & BACKEDUP')";
	private static final String insertTableJobStatus10 = "INSERT INTO jobstatus (code, message) VALUES (9, 'PARTIAL SUCCESS - DOCUMENTS DELETED & ARCHIVED')";
	private static final String insertTableJobStatus11 = "INSERT INTO jobstatus (code, message) VALUES (10, 'PARTIAL SUCCESS - DOCUMENTS BACKEDUP & ARCHIVED')";
	private static final String insertTableJobStatus12 = "INSERT INTO jobstatus (code, message) VALUES (11, 'PARTIAL SUCCESS - SCHEDULER OLD COMPONENTS DELETED')";
	private static final String insertTableJobStatus13 = "INSERT INTO jobstatus (code, message) VALUES (12, 'PARTIAL SUCCESS - OLD UNSAVED SEARCHES DELETED')";
	private static final String insertTableJobStatus14 = "INSERT INTO jobstatus (code, message) VALUES (13, 'PARTIAL SUCCESS - TEMP PAGEMART FILES DELETED')";
	private static final String insertTableJobStatus15 = "INSERT INTO jobstatus (code, message) VALUES (14, 'PARTIAL SUCCESS - TEMP BURSTER FILES DELETED')";
	/**
	 * Overwrites permissionflags for the two roles matched by name. If a catalog has no role with
	 * that name, the update touches zero rows and still succeeds. The values are quoted because
	 * alterTableRole1, placed earlier in the catalog list, makes the column nvarchar(25); the
	 * 13-digit literals fit. The name match uses the column's CI_AS collation, so differences in
	 * case are ignored.
	 */
	private static final String updateTableRole1 = "update role set permissionflags='2199023255551' where name='common.text.Super.Administrator'";
	private static final String updateTableRole2 = "update role set permissionflags='2199023239135' where name='common.text.Catalog.Administrator'";
	
	/**
	 * Five format rows with display priorities 22 to 26, for docx, xlsx, pptx, tif and tiff.
	 * description is '' rather than NULL because alterTableFormat2, listed earlier, makes that
	 * column NOT NULL, and a NULL would be rejected. tif and tiff share the mime type image/tiff
	 * and differ only in extension and message key.
	 */
	private static final String insertTableFormat1 = "insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (22, 'doc.gif', '', 'format.docx','application/vnd.openxmlformats-officedocument.wordprocessingml.document', 'docx')";
	private static final String insertTableFormat2 = "insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (23, 'xls.gif', '', 'format.xlsx','application/vnd.openxmlformats-officedocument.spreadsheetml.sheet', 'xlsx')";
	private static final String insertTableFormat3 = "insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (24, 'ppt.gif', '', 'format.pptx','application/vnd.openxmlformats-officedocument.presentationml.presentation', 'pptx')";
	private static final String insertTableFormat4 = "insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (25, 'blank.gif', '', 'format.tif','image/tiff', 'tif')";
	private static final String insertTableFormat5 = "insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (26, 'blank.gif', '', 'format.tiff','image/tiff', 'tiff')";
	
	
	/**
	 * SQL Server refuses ALTER COLUMN on a column an index depends on. So the unique index on
	 * folder.path is dropped here, the columns are retyped, and createIndexFolder rebuilds the
	 * index. If the rebuild fails, for example because two paths compare equal under CI_AS, folder
	 * is left without this index.
	 */
	private static final String dropIndexFolder = "DROP INDEX uniqueIndexFolderPath ON folder";
	private static final String alterTableFolder1 = "ALTER TABLE folder alter column name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String alterTableFolder2 = "ALTER TABLE folder alter column message nvarchar(765) COLLATE SQL_Latin1_General_CP1_CI_AS null";
	/**
	 * path becomes nullable while it still carries the unique index rebuilt next. A SQL Server
	 * unique index treats NULLs as equal, so at most one folder can have a NULL path.
	 */
	private static final String alterTableFolder3 = "ALTER TABLE folder alter column path nvarchar(2000) COLLATE SQL_Latin1_General_CP1_CI_AS null";
	private static final String createIndexFolder = "CREATE UNIQUE INDEX uniqueIndexFolderPath ON folder(path)";
	
	/**
	 * Replaces NULL descriptions with '' before alterTableFormat2 makes description NOT NULL.
	 * Without this step, that ALTER fails on any format row whose description is NULL.
	 */
	private static final String updateTableFormat = "update format set description = ''  where description is null";
	private static final String alterTableFormat1 = "ALTER TABLE format alter column image_filename nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String alterTableFormat2 = "ALTER TABLE format alter column description nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String alterTableFormat3 = "ALTER TABLE format alter column messagekey nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String alterTableFormat4 = "ALTER TABLE format alter column mime_type nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String alterTableFormat5 = "ALTER TABLE format alter column extension nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	
	/**
	 * A description longer than 50 characters in base_cnvrsnrule, or longer than 25 in
	 * cd_exportprefs below, stops the ALTER. SQL Server will not shorten stored data to fit a
	 * narrower column.
	 */
	private static final String alterTableBaseCnvrsnRule = "ALTER TABLE base_cnvrsnrule alter column cnvrsnrule_desc nvarchar(50) COLLATE SQL_Latin1_General_CP1_CI_AS not null";


	private static final String alterTableCdExportPrefs = "ALTER TABLE cd_exportprefs alter column exportpref_description nvarchar(25) COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	
	/**
	 * roleNameUQC covers role.name. It is dropped before alterTableRole2 retypes name and added
	 * again by createConstraintRole afterwards. The re-add fails if two role names differ only in
	 * case, since the constraint compares under CI_AS.
	 */
	private static final String dropConstraintRole = " ALTER TABLE role drop constraint roleNameUQC";
	/**
	 * permissionflags becomes text of up to 25 characters. updateTableRole1 and updateTableRole2
	 * later write quoted numbers into it, and executePostSQL reads the column back into a long
	 * through RoleDBO.getPermissionflags.
	 */
	private static final String alterTableRole1 = "ALTER TABLE role alter column permissionflags nvarchar(25) COLLATE SQL_Latin1_General_CP1_CI_AS  not null";
	private static final String alterTableRole2 = "ALTER TABLE role alter column name nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String alterTableRole3 = "ALTER TABLE role alter column description nvarchar(2000)  COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String createConstraintRole = "ALTER TABLE role ADD constraint roleNameUQC UNIQUE (name)";
	
	/**
	 * memberNameUQC spans name and domain. Both lose the constraint before alterTableMember1 and
	 * alterTableMember3 retype them to nvarchar(225), and createConstraintMember restores it.
	 * Under CI_AS, pairs such as ('User1','dom') and ('user1','dom') collide when the constraint
	 * is created again.
	 */
	private static final String dropConstraintMember = "ALTER TABLE member DROP CONSTRAINT memberNameUQC";
	private static final String alterTableMember1 = "ALTER TABLE member alter column name nvarchar(225) COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String alterTableMember3 = "ALTER TABLE member alter column domain nvarchar(225) COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String alterTableMember4 = "ALTER TABLE member alter column email nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS null";
	private static final String alterTableMember5 = "ALTER TABLE member alter column fullname nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS null";
	/**
	 * deviceid is added as a nullable column, so existing member rows get NULL and need no
	 * default. This is an ADD rather than an ALTER, so it fails on a table that already has
	 * deviceid.
	 */
	private static final String alterTableMember6 = "ALTER TABLE member add deviceid nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS null";
	private static final String createConstraintMember = "ALTER TABLE member ADD CONSTRAINT memberNameUQC UNIQUE (name, domain)";
	

	/**
	 * uniqueIdxPubNameFolder covers name, so it is dropped before alterTablePublication and
	 * rebuilt after it. The rebuilt index still lets a publication name repeat across folders but
	 * not within one folder.
	 */
	private static final String dropIndexPublication = "DROP INDEX uniqueIdxPubNameFolder ON publication";
	private static final String alterTablePublication = "ALTER TABLE publication alter column name nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String createIndexPublication = " CREATE UNIQUE INDEX uniqueIdxPubNameFolder ON publication(folderid,name)";
	
	/**
	 * Both attachment columns are declared NULL, so unlike the format and activity_log changes, no
	 * UPDATE is needed to clear NULLs first.
	 */
	private static final String alterTableAttachment1 = "ALTER TABLE attachment alter column name nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS  null";
	private static final String alterTableAttachment2 = "ALTER TABLE attachment alter column messagekey nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS null";
	
	/**
	 * Retypes cd_cnvrsnhelpertype columns. helper_description is limited to 25 characters, so any
	 * longer stored description makes alterTableConversionHelperType4 fail.
	 */
	private static final String alterTableConversionHelperType1 = "ALTER TABLE cd_cnvrsnhelpertype alter column helper_display_value nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String alterTableConversionHelperType2 = "ALTER TABLE cd_cnvrsnhelpertype alter column helper_vendor nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String alterTableConversionHelperType3 = "ALTER TABLE cd_cnvrsnhelpertype alter column helper_subfolderpath nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS  not null";
	private static final String alterTableConversionHelperType4 = "ALTER TABLE cd_cnvrsnhelpertype alter column helper_description nvarchar(25)  COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String alterTableDeliveryType = "ALTER TABLE cd_deliverytype alter column name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String alterTableExpirationAction = "ALTER TABLE cd_expirationaction alter column expirationaction_description nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	
	/**
	 * uniqueIndexPubprofileName covers profilename. It is dropped here, the six pubprofile columns
	 * are retyped, and createIndexPubProfile rebuilds it on profilename alone, which is also the
	 * only one of the six declared NOT NULL.
	 */
	private static final String dropIndexPubProfile = "DROP INDEX uniqueIndexPubprofileName ON pubprofile";
	private static final String alterTablePubProfile1 = "ALTER TABLE pubprofile alter column vrsn_defaultauthor nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS ";
	private static final String alterTablePubProfile2 = "ALTER TABLE pubprofile alter column vrsn_defaulttitle nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS ";
	private static final String alterTablePubProfile3 = "ALTER TABLE pubprofile alter column vrsn_defaultdesc nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS ";
	private static final String alterTablePubProfile4 = "ALTER TABLE pubprofile alter column profilename nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String alterTablePubProfile5 = "ALTER TABLE pubprofile alter column description nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS ";
	private static final String alterTablePubProfile6 = "ALTER TABLE pubprofile alter column vrsn_subject nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS ";
	private static final String createIndexPubProfile = "CREATE UNIQUE INDEX uniqueIndexPubprofileName ON pubprofile(profilename)";
	
	private static final String alterTableConversionRule = "ALTER TABLE cnvrsnrule alter column description nvarchar(50) COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	
	/**
	 * All five version columns are declared NULL, and metaprops allows 2000 characters against 255
	 * for the others. The staging statements further down use the same lengths for their matching
	 * vrsn_ columns.
	 */
	private static final String alterTableVersion1 = "ALTER TABLE version alter column author nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS null";
	private static final String alterTableVersion2 = "ALTER TABLE version alter column metaprops nvarchar(2000)  COLLATE SQL_Latin1_General_CP1_CI_AS null";
	private static final String alterTableVersion3 = "ALTER TABLE version alter column subject nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS  null";
	private static final String alterTableVersion4 = "ALTER TABLE version alter column title nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS null";
	private static final String alterTableVersion5 = "ALTER TABLE version alter column description nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS null";
	
	/**
	 * Both workarea columns become NOT NULL. directory gets up to 2000 characters, and description
	 * gets 765, the same length used for publishevent, folder.message and
	 * subscription.destination.
	 */
	private static final String alterTableWorkArea1 = "ALTER TABLE workarea alter column directory nvarchar(2000)  COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String alterTableWorkArea2 = "ALTER TABLE workarea alter column description nvarchar(765)  COLLATE SQL_Latin1_General_CP1_CI_AS not null";
			
	private static final String alterTablePublishEvent = "ALTER TABLE publishevent alter column description nvarchar(765)  COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	
	private static final String alterTableDocument1 = "ALTER TABLE document alter column extension nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS  not null";
	private static final String alterTableDocument2 = "ALTER TABLE document alter column filepath nvarchar(2000)  COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	
	private static final String alterTableWorkflow1 = "ALTER TABLE workflow alter column  cc nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NULL";
	private static final String alterTableWorkflow2 = "ALTER TABLE workflow alter column workflowstatus nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NOT NULL";
	private static final String alterTableWorkflow3 = "ALTER TABLE workflow alter column  comments nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS  NOT NULL";
	
	/**
	 * The tab characters inside some of these statements are plain whitespace to SQL Server. The
	 * two UPDATEs fill NULL ipaddress and info with '', and the catalog list places each one just
	 * before the ALTER that makes its column NOT NULL. username has no such step, so any NULL
	 * username makes alterTableActivity_log1 fail.
	 */
	private static final String alterTableActivity_log1 = "ALTER TABLE activity_log alter column \tusername nvarchar(50) COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String alterTableActivity_log2 = "UPDATE activity_log set ipaddress = '' where ipaddress is null";
	private static final String alterTableActivity_log3 = "ALTER TABLE activity_log alter column \tipaddress nvarchar(25)  COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String alterTableActivity_log4 = "UPDATE activity_log set info = '' where info is null";
	private static final String alterTableActivity_log5 = "ALTER TABLE activity_log alter column info nvarchar(100)  COLLATE SQL_Latin1_General_CP1_CI_AS not null ";
	private static final String alterTableActivity_types = "ALTER TABLE activity_types alter column activity nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String alterTableAnnotation = "ALTER TABLE annotation alter column note nvarchar(2000)  COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String alterTableApproverActions = "ALTER TABLE approveractions alter column action nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS null";
	private static final String alterTableAppruleactions = "ALTER TABLE appruleactions alter column documentstatus nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS null";
	
	/**
	 * Dropping archiver_log discards all stored rows, and createTableArchiver_log rebuilds the
	 * table empty. The new id is an identity column, and location is the only column that may be
	 * NULL.
	 */
	private static final String dropTableArchiver_log = "DROP TABLE archiver_log";
	private static final String createTableArchiver_log = "CREATE TABLE archiver_log ( " +
			"id int identity  not null, " +
			"archivetime datetime not null, " +
			"archiveaction int not null, " +
			"memberid int not null, " +
			"folderid int not null, " +
			"versionid int not null, " +
			"location nvarchar(500)  COLLATE SQL_Latin1_General_CP1_CI_AS null " +
			" )"; 
	
	/**
	 * Same drop, retype and rebuild pattern as folder. category.path becomes nullable under a
	 * unique index, so only one category row can have a NULL path.
	 */
	private static final String dropIndexCategory = "DROP INDEX uniqueIndexcategoryPath ON category";
	private static final String alterTableCategory1 = "ALTER TABLE category alter column name nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String alterTableCategory2 = "ALTER TABLE category alter column path nvarchar(2000)  COLLATE SQL_Latin1_General_CP1_CI_AS null";
	private static final String createIndexCategory = " CREATE UNIQUE INDEX uniqueIndexcategoryPath ON category(path)";
	
	private static final String alterTablePeriodRetentionType1 = "ALTER TABLE cd_periodretentiontype alter column display_value nvarchar(25)  COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String alterTablePeriodRetentionType2 = "ALTER TABLE cd_periodretentiontype alter column description nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String alterTableConversionRuleHelper1 = "ALTER TABLE cnvrsnrule_helper alter column vendorrules_filename nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS null";
	private static final String alterTableConversionRuleHelper2 = "ALTER TABLE cnvrsnrule_helper alter column r2wcustomrules_filename nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS null";
	private static final String alterTableConversionRuleHelper3 = "ALTER TABLE cnvrsnrule_helper alter column vendortemplate_filename nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS null";
	/**
	 * The table and its retyped column are both named comment1. The column becomes NOT NULL at 765
	 * characters.
	 */
	private static final String alterTableComment = "ALTER TABLE comment1 alter column comment1 nvarchar(765)  COLLATE SQL_Latin1_General_CP1_CI_AS not null";
			
	/**
	 * documentaudit.ipaddress stays nullable at 25 characters. The two foreign keys on this table
	 * are dropped later by alterTableDocumentAudit1 and alterTableDocumentAudit2, after which the
	 * database stops enforcing the references those constraints declared.
	 */
	private static final String alterTableDocumentAudit = "ALTER TABLE documentaudit alter column \tipaddress nvarchar(25)  COLLATE SQL_Latin1_General_CP1_CI_AS null";
	private static final String alterTableDocumentStatus1 = "ALTER TABLE documentstatus alter column r2wuser nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String alterTableDocumentStatus2 = "ALTER TABLE documentstatus alter column documentstatus nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String alterTableKeywordName = "ALTER TABLE keywordname alter column name nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String alterTableKeywordValue = "ALTER TABLE keywordvalue alter column value nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	/**
	 * pagenumber gets nvarchar(4000), the largest fixed nvarchar length SQL Server accepts. This
	 * column is not part of the two documentkeyword indexes created later.
	 */
	private static final String alterTableDocumentKeyword = "ALTER TABLE documentkeyword alter column pagenumber nvarchar(4000) COLLATE SQL_Latin1_General_CP1_CI_AS  null";
	
	private static final String alterTableMatchRule1 = "ALTER TABLE matchrule alter column pattern nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String alterTableMatchRule2 = "ALTER TABLE matchrule alter column db_pattern nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String alterTableTriggerType1 = "ALTER TABLE triggertype alter column \tname nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String alterTableTriggerType2 = "ALTER TABLE triggertype alter column \tmessagekey nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String alterTableNotification1 = "ALTER TABLE notification alter column subscriptionname nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String alterTableNotification2 = "ALTER TABLE notification alter column status nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String alterTableNotification3 = "ALTER TABLE notification alter column catalogname nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String alterTableNotification4 = "ALTER TABLE notification alter column templatename nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String alterTableNotification5 = "ALTER TABLE notification alter column destination nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String alterTablePreference1 = "ALTER TABLE preference alter column value nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String alterTablePreference2 = "ALTER TABLE preference alter column name nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	/**
	 * definition becomes NOT NULL at nvarchar(4000), so a NULL or longer stored report definition
	 * stops this statement.
	 */
	private static final String alterTableReportDefinition = "ALTER TABLE reportdefinition alter column definition nvarchar(4000)  COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	
	private static final String alterTableScheduledJobs1 = "ALTER TABLE scheduledjobs alter column jobname nvarchar(500)  COLLATE SQL_Latin1_General_CP1_CI_AS NOT NULL";
	private static final String alterTableScheduledJobs2 = "ALTER TABLE scheduledjobs alter column jobdefinitionname nvarchar(500)  COLLATE SQL_Latin1_General_CP1_CI_AS NOT NULL";
	/**
	 * type is limited to a single character. Any existing value of two or more characters makes
	 * this ALTER fail.
	 */
	private static final String alterTableScheduledJobs3 = "ALTER TABLE scheduledjobs alter column type nvarchar(1)  COLLATE SQL_Latin1_General_CP1_CI_AS NOT NULL";
	
	/**
	 * searchSearchNameUniqueIdx covers searchname, so it is dropped before alterTableSearch1 and
	 * recreated by createIndexSearch on (searchname, memberid). Each member's search names must
	 * therefore stay distinct under CI_AS when the index is rebuilt.
	 */
	private static final String dropIndexSearch = "DROP INDEX searchSearchNameUniqueIdx on search";
	private static final String alterTableSearch1 = "ALTER TABLE search alter column searchname nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NOT NULL";
	private static final String alterTableSearch2 = "ALTER TABLE search alter column title nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NULL";
	private static final String alterTableSearch3 = "ALTER TABLE search alter column subject nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NULL";
	private static final String alterTableSearch4 = "ALTER TABLE search alter column description nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NULL";
	private static final String alterTableSearch5 = "ALTER TABLE search alter column author nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NULL";
	private static final String alterTableSearch6 = "ALTER TABLE search alter column content nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NULL";
	private static final String alterTableSearch7 = "ALTER TABLE search alter column filename nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NULL";
	private static final String alterTableSearch8 = "ALTER TABLE search alter column freetxt nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NULL";
	private static final String alterTableSearch9 = "ALTER TABLE search alter column fileextension nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS  ";
	private static final String alterTableSearch10 = "ALTER TABLE search alter column category nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS   ";
	private static final String alterTableSearch11 = "ALTER TABLE search alter column keyword nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS ";
	private static final String createIndexSearch = " create unique index searchSearchNameUniqueIdx ON search(searchname, memberid)";
	
	/**
	 * The staging vrsn_ columns use the same lengths and nullability as the matching version
	 * columns. filepath and name are NOT NULL, so a NULL in either stops its statement.
	 */
	private static final String alterTableStaging1 = "ALTER TABLE staging alter column vrsn_author nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NULL";
	private static final String alterTableStaging2 = "ALTER TABLE staging alter column vrsn_subject nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS null";
	private static final String alterTableStaging3 = "ALTER TABLE staging alter column filepath nvarchar(2000)  COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String alterTableStaging4 = "ALTER TABLE staging alter column extension nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String alterTableStaging5 = "ALTER TABLE staging alter column vrsn_metaprops nvarchar(2000)  COLLATE SQL_Latin1_General_CP1_CI_AS null";
	private static final String alterTableStaging6 = "ALTER TABLE staging alter column vrsn_title nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS null";
	private static final String alterTableStaging7 = "ALTER TABLE staging alter column vrsn_desc nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS null";
	private static final String alterTableStaging8 = "ALTER TABLE staging alter column name nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	
	/**
	 * subscriptionDestinationIdx is non-unique and covers destination. It is dropped so
	 * alterTableSubscription4 can retype that column, then recreated after it, so duplicate
	 * destinations remain allowed.
	 */
	private static final String dropIndexSubscription = " DROP INDEX subscriptionDestinationIdx on subscription";
	private static final String alterTableSubscription1 = "ALTER TABLE subscription alter column name nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null ";
	private static final String alterTableSubscription2 = "ALTER TABLE subscription alter column destinationtype nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS  ";
	private static final String alterTableSubscription3 = "ALTER TABLE subscription alter column catalogname nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String alterTableSubscription4 = "ALTER TABLE subscription alter column destination nvarchar(765)  COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String alterTableSubscription5 = "ALTER TABLE subscription alter column tempname nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS   ";
	private static final String createIndexSubscription = " CREATE INDEX subscriptionDestinationIdx on subscription(destination)";
	
	/**
	 * subscriptions, a table separate from subscription above. Both of its columns are declared
	 * NULL.
	 */
	private static final String alterTableSubscriptions1 = "ALTER TABLE subscriptions alter column externalemail nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NULL";
	private static final String alterTableSubscriptions2 = "ALTER TABLE subscriptions alter column templatename nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NULL";
	
	/**
	 * clientinfo.name is narrowed to 25 characters. A longer stored name makes this statement
	 * fail.
	 */
	private static final String alterTableClientInfo1 = "ALTER TABLE clientinfo alter column  name nvarchar(25)  COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String alterTableClientInfo2 = "ALTER TABLE clientinfo alter column  path nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String alterTableClientInfo3 = "ALTER TABLE clientinfo alter column  param nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS null";
	
	/**
	 * Two new non-unique indexes on documentkeyword: one on documentid alone, and a compound one
	 * led by keywordvalueid. CREATE INDEX fails if an index with the same name already exists on
	 * the table.
	 */
	private static final String createIndexDocumentKeyword1 = "CREATE INDEX documentKeywordDocIdx ON documentkeyword (documentid)";
	private static final String createIndexDocumentKeyword2 = "CREATE INDEX documentKeywordCompoundIdx ON documentkeyword (keywordvalueid,documentid)";
	private static final String alterTableDocumentAudit1 = "ALTER TABLE documentaudit DROP CONSTRAINT DocumentAuditDocumentIdFK";
	private static final String alterTableDocumentAudit2 = "ALTER TABLE documentaudit DROP CONSTRAINT DocumentAuditUserIdFK";
	/**
	 * privilegeAuthId is dropped and recreated with the same non-unique definition on
	 * privilege(authid). The drop fails if the index does not exist.
	 */
	private static final String dropIndexPrivilege = "DROP INDEX privilegeAuthId on privilege";
	private static final String createIndexPrivilege = "CREATE INDEX privilegeAuthId on privilege(authid)";
	
	/* (non-Javadoc)
	 * @see com.rensafen.r2w.service.upgrade.task.AbstractUpgradeTask#getToVersion()
	 */
	@Override
	public String getToVersion() {
		// Fixed label of the version this task upgrades to. Nothing in this class reads it.
		return "V4.3.1";
	}
	
	/* (non-Javadoc)
	 * @see com.rensafen.r2w.service.upgrade.task.AbstractUpgradeTask#getDialect()
	 */
	@Override
	public String getDialect() {
		// Fixed dialect key. The statements in this class use SQL Server syntax such as identity
		// columns, DROP INDEX ... ON table and COLLATE clauses, which matches this key.
		return "sqlserver";
	}
	
	/* (non-Javadoc)
	 * @see com.rensafen.r2w.service.upgrade.task.AbstractUpgradeTask#addToControlCommands(java.util.List)
	 */
	@Override
	public void addToControlCommands(List<Command> controlCommands) {
		// Appends control-database statements in the order written. Every command here passes
		// false as the second SQLCommand argument, and every catalog command passes true. The two
		// tables come first, then the nine settings rows, and the systemsettings columns are
		// retyped only after those rows are inserted.
		controlCommands.add(new SQLCommand(createTableSystemMember, false));
		controlCommands.add(new SQLCommand(createTableHistoricalPassword, false));
		controlCommands.add(new SQLCommand(insertTableSystemSettings1, false));
		controlCommands.add(new SQLCommand(insertTableSystemSettings2, false));
		controlCommands.add(new SQLCommand(insertTableSystemSettings3, false));
		controlCommands.add(new SQLCommand(insertTableSystemSettings4, false));
		controlCommands.add(new SQLCommand(insertTableSystemSettings5, false));
		controlCommands.add(new SQLCommand(insertTableSystemSettings6, false));
		controlCommands.add(new SQLCommand(insertTableSystemSettings7, false));
		controlCommands.add(new SQLCommand(insertTableSystemSettings8, false));
		controlCommands.add(new SQLCommand(insertTableSystemSettings9, false));

		// Each column retype for catalogdbinfo, cataloginfo, catalogsettings and systemsettings
		// stands alone. One fails on data that is longer than its new length, or NULL where NOT
		// NULL is now required, without changing the other statements.
		controlCommands.add(new SQLCommand(alterTableCatalogDbInfo1, false));
		controlCommands.add(new SQLCommand(alterTableCatalogDbInfo2, false));
		controlCommands.add(new SQLCommand(alterTableCatalogDbInfo3, false));
		controlCommands.add(new SQLCommand(alterTableCatalogInfo1, false));
		controlCommands.add(new SQLCommand(alterTableCatalogInfo2, false));
		controlCommands.add(new SQLCommand(alterTableCatalogInfo3, false));
		controlCommands.add(new SQLCommand(alterTableCatalogInfo4, false));
		controlCommands.add(new SQLCommand(alterTableCatalogInfo5, false));
		controlCommands.add(new SQLCommand(alterTableCatalogInfo6, false));

		controlCommands.add(new SQLCommand(alterTableCatalogSettings1, false));
		controlCommands.add(new SQLCommand(alterTableCatalogSettings2, false));
		
		controlCommands.add(new SQLCommand(alterTableSystemSettings1, false));
		controlCommands.add(new SQLCommand(alterTableSystemSettings2, false));
		
	}
	
	/* (non-Javadoc)
	 * @see com.rensafen.r2w.service.upgrade.task.AbstractUpgradeTask#addToCatalogCommands(java.util.List)
	 */
	@Override
	public void addToCatalogCommands(List<Command> catalogCommands) {
		// Catalog statements are appended in dependency order. Each index or constraint drop comes
		// before the ALTERs on its columns, and its re-creation comes after them. Each NULL-to-''
		// UPDATE comes before the ALTER that forbids NULL. Moving a create above its ALTERs, or an
		// ALTER above its drop, makes the list fail at that statement.
		catalogCommands.add(new SQLCommand(dropIndexFolder, true));
		catalogCommands.add(new SQLCommand(alterTableFolder1, true));
		catalogCommands.add(new SQLCommand(alterTableFolder2, true));
		catalogCommands.add(new SQLCommand(alterTableFolder3, true));
		catalogCommands.add(new SQLCommand(createIndexFolder, true));
		// Must stay after nothing else and before alterTableFormat2. The format inserts near the
		// end depend on the NOT NULL description this pair establishes, and they pass '' to
		// satisfy it.
		catalogCommands.add(new SQLCommand(updateTableFormat, true));
		catalogCommands.add(new SQLCommand(alterTableFormat1, true));
		catalogCommands.add(new SQLCommand(alterTableFormat2, true));
		catalogCommands.add(new SQLCommand(alterTableFormat3, true));
		catalogCommands.add(new SQLCommand(alterTableFormat4, true));
		catalogCommands.add(new SQLCommand(alterTableFormat5, true));
		catalogCommands.add(new SQLCommand(alterTableBaseCnvrsnRule, true));
		catalogCommands.add(new SQLCommand(alterTableCdExportPrefs, true));
		// The role block drops the name constraint, retypes three columns and restores the
		// constraint. The later role updates rely on permissionflags already being nvarchar(25)
		// from alterTableRole1.
		catalogCommands.add(new SQLCommand(dropConstraintRole, true));
		catalogCommands.add(new SQLCommand(alterTableRole1, true));
		catalogCommands.add(new SQLCommand(alterTableRole2, true));
		catalogCommands.add(new SQLCommand(alterTableRole3, true));
		catalogCommands.add(new SQLCommand(createConstraintRole, true));
		catalogCommands.add(new SQLCommand(dropConstraintMember, true));
		catalogCommands.add(new SQLCommand(alterTableMember1, true));
		catalogCommands.add(new SQLCommand(alterTableMember3, true));
		catalogCommands.add(new SQLCommand(alterTableMember4, true));
		catalogCommands.add(new SQLCommand(alterTableMember5, true));
		catalogCommands.add(new SQLCommand(alterTableMember6, true));
		catalogCommands.add(new SQLCommand(createConstraintMember, true));
		catalogCommands.add(new SQLCommand(dropIndexPublication, true));
		catalogCommands.add(new SQLCommand(alterTablePublication, true));
		catalogCommands.add(new SQLCommand(createIndexPublication, true));
		catalogCommands.add(new SQLCommand(alterTableAttachment1, true));
		catalogCommands.add(new SQLCommand(alterTableAttachment2, true));
		catalogCommands.add(new SQLCommand(alterTableConversionHelperType1, true));
		catalogCommands.add(new SQLCommand(alterTableConversionHelperType2, true));
		catalogCommands.add(new SQLCommand(alterTableConversionHelperType3, true));
		catalogCommands.add(new SQLCommand(alterTableConversionHelperType4, true));
		catalogCommands.add(new SQLCommand(alterTableDeliveryType, true));
		catalogCommands.add(new SQLCommand(alterTableExpirationAction, true));	
		catalogCommands.add(new SQLCommand(dropIndexPubProfile, true));
		catalogCommands.add(new SQLCommand(alterTablePubProfile1, true));
		catalogCommands.add(new SQLCommand(alterTablePubProfile2, true));
		catalogCommands.add(new SQLCommand(alterTablePubProfile3, true));
		catalogCommands.add(new SQLCommand(alterTablePubProfile4, true));
		catalogCommands.add(new SQLCommand(alterTablePubProfile5, true));
		catalogCommands.add(new SQLCommand(alterTablePubProfile6, true));
		catalogCommands.add(new SQLCommand(createIndexPubProfile, true));
		catalogCommands.add(new SQLCommand(alterTableConversionRule, true));	
		catalogCommands.add(new SQLCommand(alterTableVersion1, true));
		catalogCommands.add(new SQLCommand(alterTableVersion2, true));
		catalogCommands.add(new SQLCommand(alterTableVersion3, true));
		catalogCommands.add(new SQLCommand(alterTableVersion4, true));
		catalogCommands.add(new SQLCommand(alterTableVersion5, true));
		
		catalogCommands.add(new SQLCommand(alterTableWorkArea1, true));	
		catalogCommands.add(new SQLCommand(alterTableWorkArea2, true));
		catalogCommands.add(new SQLCommand(alterTablePublishEvent, true));
		catalogCommands.add(new SQLCommand(alterTableDocument1, true));	
		catalogCommands.add(new SQLCommand(alterTableDocument2, true));
		catalogCommands.add(new SQLCommand(alterTableWorkflow1, true));	
		catalogCommands.add(new SQLCommand(alterTableWorkflow2, true));
		catalogCommands.add(new SQLCommand(alterTableWorkflow3, true));
		catalogCommands.add(new SQLCommand(alterTableActivity_log1, true));
		// Each activity_log UPDATE sits directly before the ALTER to NOT NULL on the same column.
		// Swapping any pair makes that ALTER fail on rows still holding NULL.
		catalogCommands.add(new SQLCommand(alterTableActivity_log2, true));
		catalogCommands.add(new SQLCommand(alterTableActivity_log3, true));
		catalogCommands.add(new SQLCommand(alterTableActivity_log4, true));
		catalogCommands.add(new SQLCommand(alterTableActivity_log5, true));
		catalogCommands.add(new SQLCommand(alterTableActivity_types, true));
		catalogCommands.add(new SQLCommand(alterTableAnnotation, true));
		catalogCommands.add(new SQLCommand(alterTableApproverActions, true));
		catalogCommands.add(new SQLCommand(alterTableAppruleactions, true));
		// Drop before create, as with jobhistory below. Reversing the pair makes the CREATE fail
		// because the table name is still in use.
		catalogCommands.add(new SQLCommand(dropTableArchiver_log, true));
		catalogCommands.add(new SQLCommand(createTableArchiver_log, true));
		catalogCommands.add(new SQLCommand(dropIndexCategory, true));
		catalogCommands.add(new SQLCommand(alterTableCategory1, true));
		catalogCommands.add(new SQLCommand(alterTableCategory2, true));
		catalogCommands.add(new SQLCommand(createIndexCategory, true));
		catalogCommands.add(new SQLCommand(alterTablePeriodRetentionType1, true));
		catalogCommands.add(new SQLCommand(alterTablePeriodRetentionType2, true));
		catalogCommands.add(new SQLCommand(alterTableConversionRuleHelper1, true));
		catalogCommands.add(new SQLCommand(alterTableConversionRuleHelper2, true));
		catalogCommands.add(new SQLCommand(alterTableConversionRuleHelper3, true));
		catalogCommands.add(new SQLCommand(alterTableComment, true));
		catalogCommands.add(new SQLCommand(alterTableDocumentAudit, true));
		catalogCommands.add(new SQLCommand(alterTableDocumentStatus1, true));
		catalogCommands.add(new SQLCommand(alterTableDocumentStatus2, true));
		catalogCommands.add(new SQLCommand(alterTableKeywordName, true));
		catalogCommands.add(new SQLCommand(alterTableKeywordValue, true));
		catalogCommands.add(new SQLCommand(alterTableDocumentKeyword, true));
		catalogCommands.add(new SQLCommand(alterTableMatchRule1, true));
		catalogCommands.add(new SQLCommand(alterTableMatchRule2, true));
		catalogCommands.add(new SQLCommand(alterTableTriggerType1, true));
		catalogCommands.add(new SQLCommand(alterTableTriggerType2, true));
		catalogCommands.add(new SQLCommand(alterTableNotification1, true));
		catalogCommands.add(new SQLCommand(alterTableNotification2, true));
		catalogCommands.add(new SQLCommand(alterTableNotification3, true));
		catalogCommands.add(new SQLCommand(alterTableNotification4, true));
		catalogCommands.add(new SQLCommand(alterTableNotification5, true));
		catalogCommands.add(new SQLCommand(alterTablePreference1, true));
		catalogCommands.add(new SQLCommand(alterTablePreference2, true));
		catalogCommands.add(new SQLCommand(alterTableReportDefinition, true));
		catalogCommands.add(new SQLCommand(alterTableScheduledJobs1, true));
		catalogCommands.add(new SQLCommand(alterTableScheduledJobs2, true));
		catalogCommands.add(new SQLCommand(alterTableScheduledJobs3, true));
		catalogCommands.add(new SQLCommand(dropIndexSearch, true));
		catalogCommands.add(new SQLCommand(alterTableSearch1, true));
		catalogCommands.add(new SQLCommand(alterTableSearch2, true));
		catalogCommands.add(new SQLCommand(alterTableSearch3, true));
		catalogCommands.add(new SQLCommand(alterTableSearch4, true));
		catalogCommands.add(new SQLCommand(alterTableSearch5, true));
		catalogCommands.add(new SQLCommand(alterTableSearch6, true));
		catalogCommands.add(new SQLCommand(alterTableSearch7, true));
		catalogCommands.add(new SQLCommand(alterTableSearch8, true));
		catalogCommands.add(new SQLCommand(alterTableSearch9, true));
		catalogCommands.add(new SQLCommand(alterTableSearch10, true));
		catalogCommands.add(new SQLCommand(alterTableSearch11, true));
		catalogCommands.add(new SQLCommand(createIndexSearch, true));
		catalogCommands.add(new SQLCommand(alterTableStaging1, true));
		catalogCommands.add(new SQLCommand(alterTableStaging2, true));
		catalogCommands.add(new SQLCommand(alterTableStaging3, true));
		catalogCommands.add(new SQLCommand(alterTableStaging4, true));
		catalogCommands.add(new SQLCommand(alterTableStaging5, true));
		catalogCommands.add(new SQLCommand(alterTableStaging6, true));
		catalogCommands.add(new SQLCommand(alterTableStaging7, true));
		catalogCommands.add(new SQLCommand(alterTableStaging8, true));
		catalogCommands.add(new SQLCommand(dropIndexSubscription, true));
		catalogCommands.add(new SQLCommand(alterTableSubscription1, true));
		catalogCommands.add(new SQLCommand(alterTableSubscription2, true));
		catalogCommands.add(new SQLCommand(alterTableSubscription3, true));
		catalogCommands.add(new SQLCommand(alterTableSubscription4, true));
		catalogCommands.add(new SQLCommand(alterTableSubscription5, true));
		catalogCommands.add(new SQLCommand(createIndexSubscription, true));
		catalogCommands.add(new SQLCommand(alterTableSubscriptions1, true));
		catalogCommands.add(new SQLCommand(alterTableSubscriptions2, true));
		catalogCommands.add(new SQLCommand(alterTableClientInfo1, true));
		catalogCommands.add(new SQLCommand(alterTableClientInfo2, true));
		catalogCommands.add(new SQLCommand(alterTableClientInfo3, true));
		// Rebuilds jobhistory empty, creates jobstatus and then inserts its fifteen rows. The
		// inserts must follow createTableJobStatus, or they fail for want of a table.
		catalogCommands.add(new SQLCommand(dropTableJobHistory, true));
		catalogCommands.add(new SQLCommand(createTableJobHistory, true));
		catalogCommands.add(new SQLCommand(createTableJobStatus, true));
		catalogCommands.add(new SQLCommand(insertTableJobStatus1, true));
		catalogCommands.add(new SQLCommand(insertTableJobStatus2, true));
		catalogCommands.add(new SQLCommand(insertTableJobStatus3, true));
		catalogCommands.add(new SQLCommand(insertTableJobStatus4, true));
		catalogCommands.add(new SQLCommand(insertTableJobStatus5, true));
		catalogCommands.add(new SQLCommand(insertTableJobStatus6, true));
		catalogCommands.add(new SQLCommand(insertTableJobStatus7, true));
		catalogCommands.add(new SQLCommand(insertTableJobStatus8, true));
		catalogCommands.add(new SQLCommand(insertTableJobStatus9, true));
		catalogCommands.add(new SQLCommand(insertTableJobStatus10, true));
		catalogCommands.add(new SQLCommand(insertTableJobStatus11, true));
		catalogCommands.add(new SQLCommand(insertTableJobStatus12, true));
		catalogCommands.add(new SQLCommand(insertTableJobStatus13, true));
		catalogCommands.add(new SQLCommand(insertTableJobStatus14, true));
		catalogCommands.add(new SQLCommand(insertTableJobStatus15, true));
		// Both role updates follow alterTableRole1 in this list. They write quoted numbers into
		// the nvarchar column and affect zero rows in a catalog without the named roles.
		catalogCommands.add(new SQLCommand(updateTableRole1, true));
		catalogCommands.add(new SQLCommand(updateTableRole2, true));
		// The five format rows follow alterTableFormat2. Their '' descriptions meet the NOT NULL
		// rule set there, and their display priorities of 22 to 26 are fixed values.
		catalogCommands.add(new SQLCommand(insertTableFormat1, true));
		catalogCommands.add(new SQLCommand(insertTableFormat2, true));
		catalogCommands.add(new SQLCommand(insertTableFormat3, true));
		catalogCommands.add(new SQLCommand(insertTableFormat4, true));
		catalogCommands.add(new SQLCommand(insertTableFormat5, true));

		// The two new documentkeyword indexes come after alterTableDocumentKeyword. Neither one
		// covers the retyped pagenumber column, so their position does not depend on it.
		catalogCommands.add(new SQLCommand(createIndexDocumentKeyword1, true));
		catalogCommands.add(new SQLCommand(createIndexDocumentKeyword2, true));
		// Removes two foreign keys from documentaudit. Each drop fails if its constraint name does
		// not exist on the table.
		catalogCommands.add(new SQLCommand(alterTableDocumentAudit1, true));
		catalogCommands.add(new SQLCommand(alterTableDocumentAudit2, true));
		// The privilege index is dropped and immediately recreated with the same columns, and
		// these are the last statements in the catalog list.
		catalogCommands.add(new SQLCommand(dropIndexPrivilege, true));
		catalogCommands.add(new SQLCommand(createIndexPrivilege, true));
	}
	

	/* (non-Javadoc)
	 * @see com.rensafen.r2w.service.upgrade.task.AbstractUpgradeTask#executePostSQL(com.rensafen.database.R2WConnection, java.util.Map)
	 */
	@Override
	public boolean executePostSQL(R2WConnection controlConnection, Map<Integer, R2WConnection> catalogConnections) {
		
		// Iterates the keys in whatever order the map's keySet yields them. Each key is unboxed to
		// int, so a null key throws NullPointerException. An empty map skips the loop, and the
		// method returns true.
		for (int catalogId : catalogConnections.keySet()) {
			RWUpgradeUtil.printInfoMessage("Updating roles for catalog id: " + catalogId);
			R2WConnection catalogConn = catalogConnections.get(catalogId);
			// Declared before the try so it is visible after it. A failed fetch returns before
			// dbos is ever read.
			List<RoleDBO> dbos = null;
			try {
				dbos = MemberDAO.getRoles(catalogConn);
			} catch (RWDBSQLException e) {
				// A fetch failure ends the whole task with false. Catalogs already processed keep
				// their role updates, and catalogs later in the iteration are not visited at all.
				RWUpgradeUtil.printErrorMessage("Error get roles for catalog id:" + catalogId + ".  Exiting task.");
				return false;
			}
			// A null result from getRoles is treated like an empty list. Nothing is updated, and
			// the catalog is still reported as completed.
			if (dbos != null) {
				for (RoleDBO role : dbos) {
					// Both access checks run against the original flags. The additions below
					// change newAuth only, so the outcome does not depend on the order of the five
					// calls.
					long currAuth = role.getPermissionflags();
					boolean hasManageCatalogAuth = RoleBO.AuthorizationControl.roleHasAccess(currAuth, RoleBO.AuthorizationControl.MANAGE_CATALOG);
					boolean hasViewContentAuth = RoleBO.AuthorizationControl.roleHasAccess(currAuth, RoleBO.AuthorizationControl.VIEW_CONTENT);
					long newAuth = currAuth;
					// Only roles with both MANAGE_CATALOG and VIEW_CONTENT gain the five
					// permissions. A role with only MANAGE_CATALOG, only VIEW_CONTENT or neither
					// keeps newAuth equal to currAuth and is skipped at the comparison below. Each
					// addAccessToRole call takes the running value and returns the new one, so
					// every addition builds on the previous result.
					if (hasManageCatalogAuth && hasViewContentAuth) {
						newAuth = RoleBO.AuthorizationControl.addAccessToRole(RoleBO.AuthorizationControl.VIEW_ALL_CONTENT, newAuth);
						newAuth = RoleBO.AuthorizationControl.addAccessToRole(RoleBO.AuthorizationControl.VIEW_CONTENT, newAuth);
						newAuth = RoleBO.AuthorizationControl.addAccessToRole(RoleBO.AuthorizationControl.MOVE_CONTENT, newAuth);
						newAuth = RoleBO.AuthorizationControl.addAccessToRole(RoleBO.AuthorizationControl.DELETE_CONTENT, newAuth);
						newAuth = RoleBO.AuthorizationControl.addAccessToRole(RoleBO.AuthorizationControl.MANAGE_ALL_CONTENT, newAuth);
					}
					// A role is written only when its flags actually change. Roles outside the
					// condition, and roles whose flags the additions leave equal, cause no
					// database write.
					if (newAuth != currAuth) {
						// The RoleDBO is changed before updateRole. If the update throws, the
						// in-memory role holds the new flags but the stored row does not, and the
						// method returns false. Roles already saved earlier in this catalog and in
						// previous catalogs stay updated.
						role.setPermissionflags(newAuth);
						try {
							MemberDAO.updateRole(catalogConn, role);
						} catch (RWDBSQLException e) {
							RWUpgradeUtil.printErrorMessage("Error updating role:" + role.getId() + " for catalog id:" + catalogId + ".  Exiting task.");
							return false;
						}
					}
				}
			}
			// Printed after every role of the catalog has been handled, including when getRoles
			// returned null.
			RWUpgradeUtil.printInfoMessage("Completed updating roles for catalog id: " + catalogId);
		}
		
		// Reached only when every catalog's roles were fetched and every changed role was saved.
		return true;
	}
}
