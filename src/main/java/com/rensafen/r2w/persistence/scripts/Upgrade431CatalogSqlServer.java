/*
 * Holds a fixed batch of SQL Server statements for a catalog schema upgrade and returns them as a
 * list of strings in the order they are meant to run. Most fields are ALTER COLUMN statements that
 * reset a column's nvarchar length, give it the collation SQL_Latin1_General_CP1_CI_AS
 * (case-insensitive, accent-sensitive) and usually set its nullability. The other fields drop and
 * rebuild the indexes and constraints around those ALTERs, drop and recreate the jobhistory and
 * archiver_log tables, create and fill jobstatus, update role permission flags, add format rows
 * and add indexes. getCommands is the only method. The sequence of its add calls, not the order in
 * which fields are declared, decides the execution order. No SQL is executed here; the strings are
 * only handed back.
 */
package com.rensafen.r2w.persistence.scripts;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state, only constants, so every instance returns the same statements. The one
 * method comes from ScriptsR2W.
 */
public class Upgrade431CatalogSqlServer implements ScriptsR2W {

    /**
     * Runs directly before createTableJobHistory in getCommands, so every row already in
     * jobhistory is thrown away and the table starts over empty. The statement has no IF EXISTS
     * guard, so it expects a jobhistory table to be present.
     */
    private static final String dropTableJobHistory = " drop table jobhistory";

    /**
     * identity(1,1) numbers ids from 1 in steps of 1. Because the table is dropped and recreated,
     * numbering starts again at 1 after the upgrade. jobname is the only text column, and it gets
     * the same collation as the altered columns.
     */
    private static final String createTableJobHistory = " CREATE TABLE jobhistory(" + " id int identity(1,1) not null, "
            + " jobname nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null," + " executiontime datetime not null,"
            + " scheduled int not null," + " status int not null,"
            + " CONSTRAINT pk_jobhistory primary key(id) " + " )";

    /**
     * The jobstatus table keeps its own identity id apart from code. It has no drop before it, so
     * the CREATE expects no jobstatus table to exist yet. Worked example: on a fresh table the
     * fifteen inserts run in order, so SUCCESS gets id 1 and code 0, and the last row gets id 15
     * and code 14. That gives id = code + 1 as long as nothing else inserts first.
     */
    private static final String createTableJobStatus = " CREATE TABLE jobstatus(" + "  id int identity(1,1) not null,"
            + " code int not null," + " message nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null,"
            + " CONSTRAINT pk_jobstatus primary key(id) " + " )";

    /**
     * Only code and message are listed, so SQL Server generates id from the identity. Supplying id
     * explicitly would need IDENTITY_INSERT to be turned on.
     */
    private static final String insertTableJobStatus1 = "INSERT INTO jobstatus (code, message) VALUES (0, 'SUCCESS')";

    private static final String insertTableJobStatus2 = "INSERT INTO jobstatus (code, message) VALUES (1, 'ERROR')";

    private static final String insertTableJobStatus3 = "INSERT INTO jobstatus (code, message) "
            + "VALUES (2, 'PARTIAL SUCCESS')";

    private static final String insertTableJobStatus4 = "INSERT INTO jobstatus (code, message) "
            + "VALUES (3, 'PARTIAL SUCCESS - SUBSCRIPTION EMAILS SENT')";

    private static final String insertTableJobStatus5 = "INSERT INTO jobstatus (code, message) "
            + "VALUES (4, 'PARTIAL SUCCESS - APPROVER NOTIFICATIONS SENT')";

    private static final String insertTableJobStatus6 = "INSERT INTO jobstatus (code, message) "
            + "VALUES (5, 'PARTIAL SUCCESS - DOCUMENTS DELETED')";

    private static final String insertTableJobStatus7 = "INSERT INTO jobstatus (code, message) "
            + "VALUES (6, 'PARTIAL SUCCESS - DOCUMENTS BACKEDUP')";

    private static final String insertTableJobStatus8 = "INSERT INTO jobstatus (code, message) "
            + "VALUES (7, 'PARTIAL SUCCESS - DOCUMENTS ARCHIVED')";

    /**
     * The ampersand is an ordinary character inside a SQL string literal and needs no escaping.
     * Only a single quote would.
     */
    private static final String insertTableJobStatus9 = "INSERT INTO jobstatus (code, message) "
            + "VALUES (8, 'PARTIAL SUCCESS - DOCUMENTS DELETED & BACKEDUP')";

    private static final String insertTableJobStatus10 = "INSERT INTO jobstatus (code, message) "
            + "VALUES (9, 'PARTIAL SUCCESS - DOCUMENTS DELETED & ARCHIVED')";

    private static final String insertTableJobStatus11 = "INSERT INTO jobstatus (code, message) "
            + "VALUES (10, 'PARTIAL SUCCESS - DOCUMENTS BACKEDUP & ARCHIVED')";

    private static final String insertTableJobStatus12 = "INSERT INTO jobstatus (code, message) "
            + "VALUES (11, 'PARTIAL SUCCESS - SCHEDULER OLD COMPONENTS DELETED')";

    private static final String insertTableJobStatus13 = "INSERT INTO jobstatus (code, message) "
            + "VALUES (12, 'PARTIAL SUCCESS - OLD UNSAVED SEARCHES DELETED')";

    private static final String insertTableJobStatus14 = "INSERT INTO jobstatus (code, message) "
            + "VALUES (13, 'PARTIAL SUCCESS - TEMP PAGEMART FILES DELETED')";

    private static final String insertTableJobStatus15 = "INSERT INTO jobstatus (code, message) "
            + "VALUES (14, 'PARTIAL SUCCESS - TEMP BURSTER FILES DELETED')";

    /**
     * permissionflags is written as a quoted string literal to match the nvarchar(25) type that
     * alterTableRole1 gives it. getCommands adds this update after that ALTER, so the 13-digit
     * value goes into a character column with room to spare. The row is matched by its name key,
     * and under the CI collation that match ignores case. If no row has this name, the update
     * changes zero rows and raises no error.
     */
    private static final String updateTableRole1 = "update role set permissionflags='2199023255551' where "
            + "name='common.text.Super.Administrator'";

    /**
     * Same form as updateTableRole1, with a different flag value and a different role name key. It
     * also relies on permissionflags already being nvarchar(25).
     */
    private static final String updateTableRole2 = "update role set permissionflags='2199023239135' where "
            + "name='common.text.Catalog.Administrator'";

    /**
     * Each of the five format inserts supplies all five columns that the alterTableFormat
     * statements make NOT NULL. description is given as an empty string rather than NULL, which is
     * what lets these rows pass alterTableFormat2. Across the five inserts, display_priority runs
     * from 22 to 26.
     */
    private static final String insertTableFormat1 = "insert into format (display_priority, image_filename, description, "
            + "messagekey, mime_type, extension) values (22, 'doc.gif', '', 'format.docx',"
            + "'application/vnd.openxmlformats-officedocument.wordprocessingml.document', 'docx')";

    private static final String insertTableFormat2 = "insert into format (display_priority, image_filename, description, "
            + "messagekey, mime_type, extension) values (23, 'xls.gif', '', 'format.xlsx',"
            + "'application/vnd.openxmlformats-officedocument.spreadsheetml.sheet', 'xlsx')";

    private static final String insertTableFormat3 = "insert into format (display_priority, image_filename, description, "
            + "messagekey, mime_type, extension) values (24, 'ppt.gif', '', 'format.pptx',"
            + "'application/vnd.openxmlformats-officedocument.presentationml.presentation', 'pptx')";

    /**
     * The tif and tiff rows share the mime type image/tiff and the image blank.gif. They differ
     * only in messagekey, extension and display_priority (25 and 26).
     */
    private static final String insertTableFormat4 = "insert into format (display_priority, image_filename, description, "
            + "messagekey, mime_type, extension) values (25, 'blank.gif', '', 'format.tif',"
            + "'image/tiff', 'tif')";

    private static final String insertTableFormat5 = "insert into format (display_priority, image_filename, description, "
            + "messagekey, mime_type, extension) values (26, 'blank.gif', '', 'format.tiff',"
            + "'image/tiff', 'tiff')";

    /**
     * SQL Server will not ALTER a column that an index depends on. The unique index on
     * folder(path) is therefore dropped here, before alterTableFolder3 changes path, and
     * createIndexFolder rebuilds it afterwards.
     */
    private static final String dropIndexFolder = "DROP INDEX uniqueIndexFolderPath ON folder";

    /**
     * No update fills folder names before this runs, so the ALTER to NOT NULL fails if any folder
     * row already has a NULL name.
     */
    private static final String alterTableFolder1 = "ALTER TABLE folder alter column name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS "
            + "not null";

    private static final String alterTableFolder2 = "ALTER TABLE folder alter column message nvarchar(765) COLLATE SQL_Latin1_General_CP1_CI_AS "
            + "null";

    /**
     * path is widened to nvarchar(2000) and left nullable.
     */
    private static final String alterTableFolder3 = "ALTER TABLE folder alter column path nvarchar(2000) COLLATE SQL_Latin1_General_CP1_CI_AS "
            + "null";

    /**
     * Rebuilds the uniqueness on path. Under the CI collation, two paths that differ only in
     * letter case count as duplicates, so the CREATE fails if such rows exist. A unique index in
     * SQL Server also lets at most one row hold a NULL path.
     */
    private static final String createIndexFolder = "CREATE UNIQUE INDEX uniqueIndexFolderPath ON folder(path)";

    /**
     * Replaces NULL descriptions with an empty string so that alterTableFormat2 can make
     * description NOT NULL. Without this step, one NULL row would make that ALTER fail.
     * getCommands therefore adds it just before the format ALTERs.
     */
    private static final String updateTableFormat = "update format set description = ''  where description is null";

    /**
     * image_filename, messagekey, mime_type and extension are made NOT NULL with no backfill step.
     * Each ALTER needs the column to hold no NULLs already.
     */
    private static final String alterTableFormat1 = "ALTER TABLE format alter column image_filename nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS "
            + "not null";

    private static final String alterTableFormat2 = "ALTER TABLE format alter column description nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS "
            + "not null";

    private static final String alterTableFormat3 = "ALTER TABLE format alter column messagekey nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS "
            + "not null";

    private static final String alterTableFormat4 = "ALTER TABLE format alter column mime_type nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS "
            + "not null";

    private static final String alterTableFormat5 = "ALTER TABLE format alter column extension nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS "
            + "not null";

    /**
     * Narrowing to nvarchar(50) makes SQL Server reject the ALTER with a truncation error if any
     * existing value is longer than 50 characters. The same holds for every shortened column in
     * this class.
     */
    private static final String alterTableBaseCnvrsnRule = "ALTER TABLE base_cnvrsnrule alter column cnvrsnrule_desc nvarchar(50) COLLATE SQL_Latin1_General_CP1_CI_AS "
            + "not null";

    private static final String alterTableCdExportPrefs = "ALTER TABLE cd_exportprefs alter column exportpref_description nvarchar(25) COLLATE SQL_Latin1_General_CP1_CI_AS "
            + "not null";

    /**
     * The unique constraint on role.name is dropped so that alterTableRole2 can change that
     * column. createConstraintRole adds it back after alterTableRole3. The leading space in the
     * string does not matter to the parser.
     */
    private static final String dropConstraintRole = " ALTER TABLE role drop constraint roleNameUQC";

    /**
     * Makes permissionflags a 25-character text column. updateTableRole1 and updateTableRole2
     * later store their flags into it as quoted strings.
     */
    private static final String alterTableRole1 = "ALTER TABLE role alter column permissionflags nvarchar(25) COLLATE SQL_Latin1_General_CP1_CI_AS  "
            + "not null";

    private static final String alterTableRole2 = "ALTER TABLE role alter column name nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS"
            + " not null";

    private static final String alterTableRole3 = "ALTER TABLE role alter column description nvarchar(2000)  COLLATE SQL_Latin1_General_CP1_CI_AS"
            + " not null";

    /**
     * Restores uniqueness on role name under the new collation. Names that differ only in case now
     * collide, so the ADD fails if such pairs exist.
     */
    private static final String createConstraintRole = "ALTER TABLE role ADD constraint roleNameUQC UNIQUE (name)";

    /**
     * memberNameUQC covers both name and domain, and both are altered next by alterTableMember1
     * and alterTableMember3. It has to be dropped first and added back by createConstraintMember.
     */
    private static final String dropConstraintMember = "ALTER TABLE member DROP CONSTRAINT memberNameUQC";

    private static final String alterTableMember1 = "ALTER TABLE member alter column name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS "
            + "not null";

    private static final String alterTableMember3 = "ALTER TABLE member alter column domain nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS "
            + "not null";

    /**
     * email and, in the next statement, fullname become nullable, so members may lack either
     * value.
     */
    private static final String alterTableMember4 = "ALTER TABLE member alter column email nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS "
            + "null";

    private static final String alterTableMember5 = "ALTER TABLE member alter column fullname nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS "
            + "null";

    /**
     * Adds deviceid as a new nullable column. Existing member rows therefore get NULL, and no
     * default is needed. Running the statement a second time fails because the column already
     * exists.
     */
    private static final String alterTableMember6 = "ALTER TABLE member add deviceid nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS "
            + "null";

    /**
     * Uniqueness is on the pair, so a name may repeat across domains. Worked example: name a in
     * domain x and name a in domain y can coexist. Under the CI collation, however, a/x and A/X
     * collide.
     */
    private static final String createConstraintMember = "ALTER TABLE member ADD CONSTRAINT memberNameUQC UNIQUE (name, domain)";

    /**
     * The unique index on publication covers name, which alterTablePublication changes, so the
     * index is dropped here and rebuilt by createIndexPublication.
     */
    private static final String dropIndexPublication = "DROP INDEX uniqueIdxPubNameFolder ON publication";

    private static final String alterTablePublication = "ALTER TABLE publication alter column name nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS"
            + " not null";

    /**
     * Makes a publication name unique within a folder. The same name may appear in different
     * folderid values.
     */
    private static final String createIndexPublication = " CREATE UNIQUE INDEX uniqueIdxPubNameFolder ON publication(folderid,name)";

    /**
     * The attachment name is set to nvarchar(50) and made nullable. messagekey in the next
     * statement is also nullable.
     */
    private static final String alterTableAttachment1 = "ALTER TABLE attachment alter column name nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS"
            + "  null";

    private static final String alterTableAttachment2 = "ALTER TABLE attachment alter column messagekey nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS"
            + " null";

    private static final String alterTableConversionHelperType1 = "ALTER TABLE cd_cnvrsnhelpertype alter column helper_display_value nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS "
            + "not null";

    private static final String alterTableConversionHelperType2 = "ALTER TABLE cd_cnvrsnhelpertype alter column helper_vendor nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS"
            + " not null";

    private static final String alterTableConversionHelperType3 = "ALTER TABLE cd_cnvrsnhelpertype alter column helper_subfolderpath nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS "
            + " not null";

    private static final String alterTableConversionHelperType4 = "ALTER TABLE cd_cnvrsnhelpertype alter column helper_description nvarchar(25)  COLLATE SQL_Latin1_General_CP1_CI_AS"
            + " not null";

    private static final String alterTableDeliveryType = "ALTER TABLE cd_deliverytype alter column name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS "
            + "not null";

    private static final String alterTableExpirationAction = "ALTER TABLE cd_expirationaction alter column expirationaction_description nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS"
            + " not null";

    /**
     * alterTablePubProfile1 to 3, 5 and 6 give no NULL or NOT NULL clause, unlike profilename in
     * alterTablePubProfile4, which is stated NOT NULL.
     */
    private static final String alterTablePubProfile1 = "ALTER TABLE pubprofile alter column vrsn_defaultauthor nvarchar(255) COLLATE "
            + "SQL_Latin1_General_CP1_CI_AS ";

    private static final String alterTablePubProfile2 = "ALTER TABLE pubprofile alter column vrsn_defaulttitle nvarchar(255) COLLATE "
            + "SQL_Latin1_General_CP1_CI_AS ";

    private static final String alterTablePubProfile3 = "ALTER TABLE pubprofile alter column vrsn_defaultdesc nvarchar(255) COLLATE "
            + "SQL_Latin1_General_CP1_CI_AS ";

    private static final String alterTablePubProfile4 = "ALTER TABLE pubprofile alter column profilename nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS"
            + " not null";

    private static final String alterTablePubProfile5 = "ALTER TABLE pubprofile alter column description nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS"
            + " ";

    private static final String alterTablePubProfile6 = "ALTER TABLE pubprofile alter column vrsn_subject nvarchar(255) COLLATE "
            + "SQL_Latin1_General_CP1_CI_AS ";

    private static final String alterTableConversionRule = "ALTER TABLE cnvrsnrule alter column description nvarchar(50) COLLATE SQL_Latin1_General_CP1_CI_AS "
            + "not null";

    private static final String alterTableVersion1 = "ALTER TABLE version alter column author nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS "
            + "null";

    private static final String alterTableVersion2 = "ALTER TABLE version alter column metaprops nvarchar(2000)  COLLATE SQL_Latin1_General_CP1_CI_AS"
            + " null";

    private static final String alterTableVersion3 = "ALTER TABLE version alter column subject nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS "
            + " null";

    private static final String alterTableVersion4 = "ALTER TABLE version alter column title nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS"
            + " null";

    private static final String alterTableVersion5 = "ALTER TABLE version alter column description nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS"
            + " null";

    private static final String alterTableWorkArea1 = "ALTER TABLE workarea alter column directory nvarchar(2000)  COLLATE SQL_Latin1_General_CP1_CI_AS"
            + " not null";

    private static final String alterTableWorkArea2 = "ALTER TABLE workarea alter column description nvarchar(765)  COLLATE SQL_Latin1_General_CP1_CI_AS"
            + " not null";

    /**
     * The description in publishevent becomes nvarchar(765) NOT NULL. This fails if any row holds
     * NULL or a longer value.
     */
    private static final String alterTablePublishEvent = "ALTER TABLE publishevent alter column description nvarchar(765)  COLLATE "
            + "SQL_Latin1_General_CP1_CI_AS not null";

    private static final String alterTableDocument1 = "ALTER TABLE document alter column extension nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS  "
            + "not null";

    private static final String alterTableDocument2 = "ALTER TABLE document alter column filepath nvarchar(2000)  COLLATE SQL_Latin1_General_CP1_CI_AS"
            + " not null";

    private static final String alterTableWorkflow1 = "ALTER TABLE workflow alter column  cc nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS"
            + " NULL";

    private static final String alterTableWorkflow2 = "ALTER TABLE workflow alter column workflowstatus nvarchar(255)"
            + "  COLLATE SQL_Latin1_General_CP1_CI_AS NOT NULL";

    private static final String alterTableWorkflow3 = "ALTER TABLE workflow alter column  comments nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS "
            + " NOT NULL";

    /**
     * The \t in the literal is a tab character before the column name. SQL Server treats it as
     * whitespace, so the statement parses as if a space stood there. The same applies in
     * alterTableActivity_log2, alterTableDocumentAudit and both triggertype ALTERs.
     */
    private static final String alterTableActivity_log1 = "ALTER TABLE activity_log alter column \tusername nvarchar(50) COLLATE SQL_Latin1_General_CP1_CI_AS"
            + " not null";

    private static final String alterTableActivity_log2 = "ALTER TABLE activity_log alter column \tipaddress nvarchar(25)  COLLATE SQL_Latin1_General_CP1_CI_AS "
            + "not null";

    private static final String alterTableActivity_log3 = "ALTER TABLE activity_log alter column info nvarchar(100)  "
            + "COLLATE SQL_Latin1_General_CP1_CI_AS not null ";

    private static final String alterTableActivity_types = "ALTER TABLE activity_types alter column activity nvarchar(50)  "
            + "COLLATE SQL_Latin1_General_CP1_CI_AS not null";

    private static final String alterTableAnnotation = "ALTER TABLE annotation alter column note nvarchar(2000)  COLLATE SQL_Latin1_General_CP1_CI_AS"
            + " not null";

    private static final String alterTableApproverActions = "ALTER TABLE approveractions alter column action nvarchar(50)  COLLATE "
            + "SQL_Latin1_General_CP1_CI_AS null";

    private static final String alterTableAppruleactions = "ALTER TABLE appruleactions alter column documentstatus nvarchar(50)  "
            + "COLLATE SQL_Latin1_General_CP1_CI_AS null";

    /**
     * Discards every archiver_log row; createTableArchiver_log follows at once in getCommands.
     * Like the jobhistory drop, this has no existence guard.
     */
    private static final String dropTableArchiver_log = "DROP TABLE archiver_log";

    /**
     * identity with no seed or increment defaults to starting at 1 and stepping by 1. location, at
     * nvarchar(500), is the only nullable column. All the others are int or datetime NOT NULL.
     */
    private static final String createTableArchiver_log = "CREATE TABLE archiver_log ( "
            + "id int identity  not null, "
            + "archivetime datetime not null, "
            + "archiveaction int not null, "
            + "memberid int not null, "
            + "folderid int not null, "
            + "versionid int not null, "
            + "location nvarchar(500)  COLLATE SQL_Latin1_General_CP1_CI_AS null "
            + " )";

    private static final String alterTableCategory1 = "ALTER TABLE category alter column name nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS"
            + " not null";

    private static final String alterTableCategory2 = "ALTER TABLE category alter column path nvarchar(2000)  COLLATE SQL_Latin1_General_CP1_CI_AS"
            + " null";

    private static final String alterTablePeriodRetentionType1 = "ALTER TABLE cd_periodretentiontype alter column display_value nvarchar(25)  "
            + "COLLATE SQL_Latin1_General_CP1_CI_AS not null";

    private static final String alterTablePeriodRetentionType2 = "ALTER TABLE cd_periodretentiontype alter column description nvarchar(255)  "
            + "COLLATE SQL_Latin1_General_CP1_CI_AS not null";

    private static final String alterTableConversionRuleHelper1 = "ALTER TABLE cnvrsnrule_helper alter column vendorrules_filename nvarchar(255)  "
            + "COLLATE SQL_Latin1_General_CP1_CI_AS null";

    private static final String alterTableConversionRuleHelper2 = "ALTER TABLE cnvrsnrule_helper alter column r2wcustomrules_filename nvarchar(255) "
            + " COLLATE SQL_Latin1_General_CP1_CI_AS null";

    private static final String alterTableConversionRuleHelper3 = "ALTER TABLE cnvrsnrule_helper alter column vendortemplate_filename nvarchar(255)  "
            + "COLLATE SQL_Latin1_General_CP1_CI_AS null";

    /**
     * The table and its altered column are both named comment1.
     */
    private static final String alterTableComment = "ALTER TABLE comment1 alter column comment1 nvarchar(765)  COLLATE SQL_Latin1_General_CP1_CI_AS"
            + " not null";

    private static final String alterTableDocumentAudit = "ALTER TABLE documentaudit alter column \tipaddress nvarchar(25)  COLLATE "
            + "SQL_Latin1_General_CP1_CI_AS null";

    private static final String alterTableDocumentStatus1 = "ALTER TABLE documentstatus alter column r2wuser nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS"
            + " not null";

    private static final String alterTableDocumentStatus2 = "ALTER TABLE documentstatus alter column documentstatus nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS"
            + " not null";

    private static final String alterTableKeywordName = "ALTER TABLE keywordname alter column name nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS"
            + " not null";

    private static final String alterTableKeywordValue = "ALTER TABLE keywordvalue alter column value nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS"
            + " not null";

    /**
     * 4000 is the largest length nvarchar(n) accepts. A longer pagenumber value would need
     * nvarchar(max).
     */
    private static final String alterTableDocumentKeyword = "ALTER TABLE documentkeyword alter column pagenumber nvarchar(4000)"
            + " COLLATE SQL_Latin1_General_CP1_CI_AS  null";

    private static final String alterTableMatchRule1 = "ALTER TABLE matchrule alter column pattern nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS"
            + " not null";

    private static final String alterTableMatchRule2 = "ALTER TABLE matchrule alter column db_pattern nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS"
            + " not null";

    private static final String alterTableTriggerType1 = "ALTER TABLE triggertype alter column \tname nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS"
            + " not null";

    private static final String alterTableTriggerType2 = "ALTER TABLE triggertype alter column \tmessagekey nvarchar(255)  COLLATE "
            + "SQL_Latin1_General_CP1_CI_AS not null";

    private static final String alterTableNotification1 = "ALTER TABLE notification alter column subscriptionname nvarchar(255)  "
            + "COLLATE SQL_Latin1_General_CP1_CI_AS not null";

    private static final String alterTableNotification2 = "ALTER TABLE notification alter column status nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS"
            + " not null";

    private static final String alterTableNotification3 = "ALTER TABLE notification alter column catalogname nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS"
            + " not null";

    private static final String alterTableNotification4 = "ALTER TABLE notification alter column templatename nvarchar(255)  COLLATE "
            + "SQL_Latin1_General_CP1_CI_AS not null";

    private static final String alterTableNotification5 = "ALTER TABLE notification alter column destination nvarchar(255)  COLLATE "
            + "SQL_Latin1_General_CP1_CI_AS not null";

    private static final String alterTablePreference1 = "ALTER TABLE preference alter column value nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS"
            + " not null";

    private static final String alterTablePreference2 = "ALTER TABLE preference alter column name nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS"
            + " not null";

    /**
     * definition is also sized at the nvarchar(n) ceiling of 4000 and made NOT NULL.
     */
    private static final String alterTableReportDefinition = "ALTER TABLE reportdefinition alter column definition nvarchar(4000)  "
            + "COLLATE SQL_Latin1_General_CP1_CI_AS not null";

    private static final String alterTableScheduledJobs1 = "ALTER TABLE scheduledjobs alter column jobname nvarchar(500)  "
            + "COLLATE SQL_Latin1_General_CP1_CI_AS NOT NULL";

    private static final String alterTableScheduledJobs2 = "ALTER TABLE scheduledjobs alter column jobdefinitionname nvarchar(500)  "
            + "COLLATE SQL_Latin1_General_CP1_CI_AS NOT NULL";

    /**
     * type becomes a one-character column. Any existing value longer than one character makes this
     * ALTER fail.
     */
    private static final String alterTableScheduledJobs3 = "ALTER TABLE scheduledjobs alter column type nvarchar(1)  "
            + "COLLATE SQL_Latin1_General_CP1_CI_AS NOT NULL";

    /**
     * The unique index on search covers searchname, which alterTableSearch1 changes. It is dropped
     * here and rebuilt by createIndexSearch once all eleven search ALTERs have run.
     */
    private static final String dropIndexSearch = "DROP INDEX searchSearchNameUniqueIdx on search";

    private static final String alterTableSearch1 = "ALTER TABLE search alter column searchname nvarchar(255)"
            + "  COLLATE SQL_Latin1_General_CP1_CI_AS NOT NULL";

    private static final String alterTableSearch2 = "ALTER TABLE search alter column title nvarchar(255)  "
            + "COLLATE SQL_Latin1_General_CP1_CI_AS NULL";

    private static final String alterTableSearch3 = "ALTER TABLE search alter column subject nvarchar(255)  "
            + "COLLATE SQL_Latin1_General_CP1_CI_AS NULL";

    private static final String alterTableSearch4 = "ALTER TABLE search alter column description nvarchar(255)  "
            + "COLLATE SQL_Latin1_General_CP1_CI_AS NULL";

    private static final String alterTableSearch5 = "ALTER TABLE search alter column author nvarchar(255)  "
            + "COLLATE SQL_Latin1_General_CP1_CI_AS NULL";

    private static final String alterTableSearch6 = "ALTER TABLE search alter column content nvarchar(255) "
            + " COLLATE SQL_Latin1_General_CP1_CI_AS NULL";

    private static final String alterTableSearch7 = "ALTER TABLE search alter column filename nvarchar(255)"
            + "  COLLATE SQL_Latin1_General_CP1_CI_AS NULL";

    private static final String alterTableSearch8 = "ALTER TABLE search alter column freetxt nvarchar(255)  "
            + "COLLATE SQL_Latin1_General_CP1_CI_AS NULL";

    /**
     * alterTableSearch9 to 11 end after the collation with no nullability clause, unlike the eight
     * search ALTERs before them.
     */
    private static final String alterTableSearch9 = "ALTER TABLE search alter column fileextension nvarchar(255)  "
            + "COLLATE SQL_Latin1_General_CP1_CI_AS  ";

    private static final String alterTableSearch10 = "ALTER TABLE search alter column category nvarchar(255)  "
            + "COLLATE SQL_Latin1_General_CP1_CI_AS   ";

    private static final String alterTableSearch11 = "ALTER TABLE search alter column keyword nvarchar(255)  "
            + "COLLATE SQL_Latin1_General_CP1_CI_AS ";

    /**
     * Makes search names unique per member. Different members may reuse a name, but under the CI
     * collation a single member cannot have two names that differ only in case.
     */
    private static final String createIndexSearch = " create unique index searchSearchNameUniqueIdx "
            + "ON search(searchname, memberid)";

    private static final String alterTableStaging1 = "ALTER TABLE staging alter column vrsn_author nvarchar(255)  "
            + "COLLATE SQL_Latin1_General_CP1_CI_AS NULL";

    private static final String alterTableStaging2 = "ALTER TABLE staging alter column vrsn_subject nvarchar(255)" +
            "  COLLATE SQL_Latin1_General_CP1_CI_AS null";

    private static final String alterTableStaging3 = "ALTER TABLE staging alter column filepath nvarchar(2000)  "
            + "COLLATE SQL_Latin1_General_CP1_CI_AS not null";

    private static final String alterTableStaging4 = "ALTER TABLE staging alter column extension nvarchar(255)"
            + "  COLLATE SQL_Latin1_General_CP1_CI_AS not null";

    /**
     * The literal pieces join into nvarchar(2000). The split falls between the type name and its
     * length, so no space is inserted.
     */
    private static final String alterTableStaging5 = "ALTER TABLE staging alter column vrsn_metaprops nvarchar"
            + "(2000)  COLLATE SQL_Latin1_General_CP1_CI_AS null";

    private static final String alterTableStaging6 = "ALTER TABLE staging alter column vrsn_title nvarchar"
            + "(255)  COLLATE SQL_Latin1_General_CP1_CI_AS null";

    private static final String alterTableStaging7 = "ALTER TABLE staging alter column vrsn_desc nvarchar"
            + "(255)  COLLATE SQL_Latin1_General_CP1_CI_AS null";

    private static final String alterTableStaging8 = "ALTER TABLE staging alter column name nvarchar"
            + "(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null";

    private static final String alterTableSubscription1 = "ALTER TABLE subscription alter column name nvarchar"
            + "(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null ";

    /**
     * alterTableSubscription2 and alterTableSubscription5 state no nullability. The other three
     * subscription ALTERs say NOT NULL.
     */
    private static final String alterTableSubscription2 = "ALTER TABLE subscription alter column destinationtype nvarchar"
            + "(50)  COLLATE SQL_Latin1_General_CP1_CI_AS  ";

    private static final String alterTableSubscription3 = "ALTER TABLE subscription alter column catalogname nvarchar"
            + "(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null";

    private static final String alterTableSubscription4 = "ALTER TABLE subscription alter column destination nvarchar"
            + "(765)  COLLATE SQL_Latin1_General_CP1_CI_AS not null";

    private static final String alterTableSubscription5 = "ALTER TABLE subscription alter column tempname nvarchar"
            + "(255) COLLATE SQL_Latin1_General_CP1_CI_AS   ";

    /**
     * The subscriptions table is separate from subscription. Both of its altered columns become
     * nullable.
     */
    private static final String alterTableSubscriptions1 = "ALTER TABLE subscriptions alter column externalemail nvarchar(255)"
            + "  COLLATE SQL_Latin1_General_CP1_CI_AS NULL";

    private static final String alterTableSubscriptions2 = "ALTER TABLE subscriptions alter column templatename nvarchar(255) "
            + " COLLATE SQL_Latin1_General_CP1_CI_AS NULL";

    /**
     * The clientinfo name is cut to nvarchar(25) NOT NULL. The double space after column is only
     * whitespace.
     */
    private static final String alterTableClientInfo1 = "ALTER TABLE clientinfo alter column  name nvarchar(25)"
            + "  COLLATE SQL_Latin1_General_CP1_CI_AS not null";

    private static final String alterTableClientInfo2 = "ALTER TABLE clientinfo alter column  path nvarchar(255) "
            + " COLLATE SQL_Latin1_General_CP1_CI_AS not null";

    private static final String alterTableClientInfo3 = "ALTER TABLE clientinfo alter column  param nvarchar(255) "
            + " COLLATE SQL_Latin1_General_CP1_CI_AS null";

    /**
     * Two non-unique indexes are built: one on documentid alone, and one with keywordvalueid
     * leading and documentid second. The compound index serves lookups by keywordvalueid, or by
     * keywordvalueid and documentid together. Either CREATE fails if an index with the same name
     * already exists.
     */
    private static final String createIndexDocumentKeyword1 = "CREATE INDEX documentKeywordDocIdx ON "
            + "documentkeyword (documentid)";

    private static final String createIndexDocumentKeyword2 = "CREATE INDEX documentKeywordCompoundIdx ON "
            + "documentkeyword (keywordvalueid,documentid)";

    /**
     * Drops the two named foreign keys on documentaudit, so its rows are no longer checked against
     * the tables they referenced. alterTableDocumentAudit, without a number, is the separate
     * ipaddress ALTER.
     */
    private static final String alterTableDocumentAudit1 = "ALTER TABLE documentaudit DROP CONSTRAINT DocumentAuditDocumentIdFK";

    private static final String alterTableDocumentAudit2 = "ALTER TABLE documentaudit DROP CONSTRAINT DocumentAuditUserIdFK";

    /**
     * Adds a plain, non-unique index on privilege(authid).
     */
    private static final String createIndexPrivilege = "CREATE INDEX privilegeAuthId on privilege(authid)";

    /**
     * Each string holds one statement with no trailing semicolon.
     */
    @Override
    public List<String> getCommands() {

        // A new ArrayList is built on every call, so a caller that changes the returned list does
        // not affect later calls.
        ArrayList<String> commands = new ArrayList<String>();

        // Folder block: drop the path index, alter the three columns, then rebuild the index. The
        // drop must come before the path ALTER, or SQL Server rejects that ALTER.
        commands.add(dropIndexFolder);
        commands.add(alterTableFolder1);
        commands.add(alterTableFolder2);
        commands.add(alterTableFolder3);
        commands.add(createIndexFolder);
        // The backfill of NULL descriptions has to stay ahead of alterTableFormat2, which makes
        // description NOT NULL.
        commands.add(updateTableFormat);
        commands.add(alterTableFormat1);
        commands.add(alterTableFormat2);
        commands.add(alterTableFormat3);
        commands.add(alterTableFormat4);
        commands.add(alterTableFormat5);
        commands.add(alterTableBaseCnvrsnRule);
        commands.add(alterTableCdExportPrefs);
        // Role block: drop the name constraint, alter three columns, then re-add the constraint.
        // Reordering these would put the name ALTER under an active constraint.
        commands.add(dropConstraintRole);
        commands.add(alterTableRole1);
        commands.add(alterTableRole2);
        commands.add(alterTableRole3);
        commands.add(createConstraintRole);
        // Member block: the constraint on name and domain stays dropped while both columns change
        // and deviceid is added.
        commands.add(dropConstraintMember);
        commands.add(alterTableMember1);
        commands.add(alterTableMember3);
        commands.add(alterTableMember4);
        commands.add(alterTableMember5);
        commands.add(alterTableMember6);
        commands.add(createConstraintMember);
        // Publication block: drop the index, alter the name, then recreate the index.
        commands.add(dropIndexPublication);
        commands.add(alterTablePublication);
        commands.add(createIndexPublication);
        commands.add(alterTableAttachment1);
        commands.add(alterTableAttachment2);
        commands.add(alterTableConversionHelperType1);
        commands.add(alterTableConversionHelperType2);
        commands.add(alterTableConversionHelperType3);
        commands.add(alterTableConversionHelperType4);
        commands.add(alterTableDeliveryType);
        commands.add(alterTableExpirationAction);
        commands.add(alterTablePubProfile1);
        commands.add(alterTablePubProfile2);
        commands.add(alterTablePubProfile3);
        commands.add(alterTablePubProfile4);
        commands.add(alterTablePubProfile5);
        commands.add(alterTablePubProfile6);
        commands.add(alterTableConversionRule);
        commands.add(alterTableVersion1);
        commands.add(alterTableVersion2);
        commands.add(alterTableVersion3);
        commands.add(alterTableVersion4);
        commands.add(alterTableVersion5);
        commands.add(alterTableWorkArea1);
        commands.add(alterTableWorkArea2);
        commands.add(alterTablePublishEvent);
        commands.add(alterTableDocument1);
        commands.add(alterTableDocument2);
        commands.add(alterTableWorkflow1);
        commands.add(alterTableWorkflow2);
        commands.add(alterTableWorkflow3);
        commands.add(alterTableActivity_log1);
        commands.add(alterTableActivity_log2);
        commands.add(alterTableActivity_log3);
        commands.add(alterTableActivity_types);
        commands.add(alterTableAnnotation);
        commands.add(alterTableApproverActions);
        commands.add(alterTableAppruleactions);
        // archiver_log is dropped and recreated back to back, leaving an empty table with the new
        // layout.
        commands.add(dropTableArchiver_log);
        commands.add(createTableArchiver_log);
        commands.add(alterTableCategory1);
        commands.add(alterTableCategory2);
        commands.add(alterTablePeriodRetentionType1);
        commands.add(alterTablePeriodRetentionType2);
        commands.add(alterTableConversionRuleHelper1);
        commands.add(alterTableConversionRuleHelper2);
        commands.add(alterTableConversionRuleHelper3);
        commands.add(alterTableComment);
        commands.add(alterTableDocumentAudit);
        commands.add(alterTableDocumentStatus1);
        commands.add(alterTableDocumentStatus2);
        commands.add(alterTableKeywordName);
        commands.add(alterTableKeywordValue);
        commands.add(alterTableDocumentKeyword);
        commands.add(alterTableMatchRule1);
        commands.add(alterTableMatchRule2);
        commands.add(alterTableTriggerType1);
        commands.add(alterTableTriggerType2);
        commands.add(alterTableNotification1);
        commands.add(alterTableNotification2);
        commands.add(alterTableNotification3);
        commands.add(alterTableNotification4);
        commands.add(alterTableNotification5);
        commands.add(alterTablePreference1);
        commands.add(alterTablePreference2);
        commands.add(alterTableReportDefinition);
        commands.add(alterTableScheduledJobs1);
        commands.add(alterTableScheduledJobs2);
        commands.add(alterTableScheduledJobs3);
        // Search block: the searchname index is dropped before all eleven search ALTERs and
        // rebuilt right after them.
        commands.add(dropIndexSearch);
        commands.add(alterTableSearch1);
        commands.add(alterTableSearch2);
        commands.add(alterTableSearch3);
        commands.add(alterTableSearch4);
        commands.add(alterTableSearch5);
        commands.add(alterTableSearch6);
        commands.add(alterTableSearch7);
        commands.add(alterTableSearch8);
        commands.add(alterTableSearch9);
        commands.add(alterTableSearch10);
        commands.add(alterTableSearch11);
        commands.add(createIndexSearch);
        commands.add(alterTableStaging1);
        commands.add(alterTableStaging2);
        commands.add(alterTableStaging3);
        commands.add(alterTableStaging4);
        commands.add(alterTableStaging5);
        commands.add(alterTableStaging6);
        commands.add(alterTableStaging7);
        commands.add(alterTableStaging8);
        commands.add(alterTableSubscription1);
        commands.add(alterTableSubscription2);
        commands.add(alterTableSubscription3);
        commands.add(alterTableSubscription4);
        commands.add(alterTableSubscription5);
        commands.add(alterTableSubscriptions1);
        commands.add(alterTableSubscriptions2);
        commands.add(alterTableClientInfo1);
        commands.add(alterTableClientInfo2);
        commands.add(alterTableClientInfo3);
        // The job tables come after all column ALTERs. jobhistory is rebuilt, then jobstatus is
        // created and filled.
        commands.add(dropTableJobHistory);
        commands.add(createTableJobHistory);
        commands.add(createTableJobStatus);
        // The inserts run in code order 0 to 14, so identity ids 1 to 15 line up with codes on a
        // fresh table.
        commands.add(insertTableJobStatus1);
        commands.add(insertTableJobStatus2);
        commands.add(insertTableJobStatus3);
        commands.add(insertTableJobStatus4);
        commands.add(insertTableJobStatus5);
        commands.add(insertTableJobStatus6);
        commands.add(insertTableJobStatus7);
        commands.add(insertTableJobStatus8);
        commands.add(insertTableJobStatus9);
        commands.add(insertTableJobStatus10);
        commands.add(insertTableJobStatus11);
        commands.add(insertTableJobStatus12);
        commands.add(insertTableJobStatus13);
        commands.add(insertTableJobStatus14);
        commands.add(insertTableJobStatus15);
        // The role updates run long after alterTableRole1, so permissionflags is already
        // nvarchar(25) when these string values are written.
        commands.add(updateTableRole1);
        commands.add(updateTableRole2);
        // The format rows are inserted after the format ALTERs, so each row has to satisfy those
        // NOT NULL columns, which it does.
        commands.add(insertTableFormat1);
        commands.add(insertTableFormat2);
        commands.add(insertTableFormat3);
        commands.add(insertTableFormat4);
        commands.add(insertTableFormat5);
        // The new documentkeyword indexes are added after its pagenumber ALTER. Neither index
        // covers that column.
        commands.add(createIndexDocumentKeyword1);
        commands.add(createIndexDocumentKeyword2);

        // The documentaudit foreign keys are removed near the end, after that table's ipaddress
        // ALTER.
        commands.add(alterTableDocumentAudit1);
        commands.add(alterTableDocumentAudit2);

        // The privilege index is the last statement in the batch.
        commands.add(createIndexPrivilege);

        // The list holds every statement once, in the order of the add calls above.
        return commands;
    }

}
