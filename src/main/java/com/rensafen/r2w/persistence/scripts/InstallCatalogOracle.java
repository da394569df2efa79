/*
 * Builds the ordered list of Oracle statements that install an empty R2W catalog. getCommands
 * first lets the SYSTEM datafile grow. For most tables it then creates the table, a sequence, and
 * a before-insert trigger that overwrites the key with the sequence's next value, seeds lookup
 * rows, and adds foreign keys and indexes once the referenced tables and rows exist. Seed rows
 * rely on that order, because later inserts name earlier rows by the ids the sequences handed out,
 * counting from 1. Two PL/SQL procedures recompute version periods, and the list ends with
 * Upgrade460OracleTask's install commands.
 */
package com.rensafen.r2w.persistence.scripts;

import com.rensafen.r2w.service.upgrade.task.Upgrade460OracleTask;

import java.util.ArrayList;
import java.util.List;

/**
 * SQL statements that create, seed and alter the catalog tables for an Oracle install:
 * folder, membertype, format, conversion rule, export preference, role, member,
 * publication, attachment and auth.
 */
public class InstallCatalogOracle implements ScriptsR2W {
    private static String pathToSystemDbf = "";
    /**
     * A PL/SQL block. SELECT INTO reads one SYSTEM datafile name from dba_data_files; ROWNUM = 1
     * keeps it to a single row when the tablespace has several files, and SELECT INTO raises
     * NO_DATA_FOUND when it has none. EXECUTE IMMEDIATE then runs ALTER DATABASE DATAFILE on that
     * path. The doubled single quotes put the file name inside quotes within the dynamic string.
     * Reading dba_data_files and altering the database need privileges beyond owning a schema.
     */
    private static final String alterDatabaseSize =
        "DECLARE v_pathToSystemDbf VARCHAR2(1000); " +
        "BEGIN " +
        "SELECT file_name INTO v_pathToSystemDbf " +
        "FROM dba_data_files " +
        "WHERE tablespace_name = 'SYSTEM' AND ROWNUM = 1; " +
        "EXECUTE IMMEDIATE 'ALTER DATABASE DATAFILE ''' || v_pathToSystemDbf || '''" +
        " AUTOEXTEND ON MAXSIZE UNLIMITED'; END;";
    /**
     * The folder tree. Each row names its parent through parentid and stores its full path, and
     * the t_folder trigger fills id. aprvrtmpltid is nullable, so a folder can exist with no
     * approver template. Its foreign key to aprvrtmplt is added only after that table exists, much
     * later in the install.
     */
    private static final String createTableFolder =
        " create table folder( " +
		" name varchar(255) not null, " +
		" message varchar(765) null, " +
		" parentid integer not null, " +
		" path varchar(2000) not null, " +
		" description varchar2(255) null, " +
		" id integer not null, " +
		" aprvrtmpltid integer null, " +
		" CONSTRAINT pk_folder primary key (id) " +
		" ) ";
    /**
     * Hands out folder ids 1, 2, 3 and on, in insert order. nomaxvalue lets it run up to Oracle's
     * largest sequence value. The seed rows below refer to folders by number, so they depend on
     * this sequence starting at 1 and on the inserts running in the listed order.
     */
    private static final String createSequenceFolder =
        " create sequence folder_seq start with 1 increment by 1 nomaxvalue ";
    /**
     * Before every insert the trigger writes folder_seq.nextval into :new.id, replacing any id the
     * caller supplied; that is why the inserts leave id out. Oracle sequences can skip values, for
     * example after a rollback or when cached values are lost, so ids increase but need not be
     * consecutive.
     */
    private static final String createTriggerFolder =
        " create or replace trigger t_folder before insert on folder for each row " +
		"begin select folder_seq.nextval into :new.id from dual; end; ";
    /**
     * The first insert gets id 1 and names itself as parent (parentid 1), which makes a
     * self-rooted top node. This only works because the self-referencing foreign key is added
     * after the seed rows.
     */
    private static final String insertTableFolder1 =
        " INSERT into folder (name,parentid,path,message) VALUES ('$R2W_ROOT',1,'$R2W_ROOT','$R2W_ROOT')";
    /**
     * Gets id 2. Its parent 3 is the 'root' row inserted next. The forward reference is accepted
     * only because no foreign key on parentid exists yet.
     */
    private static final String insertTableFolder2 =
        " INSERT into folder (name,parentid,path,message) VALUES ('Personal',3,'/Personal','Personal Folder')";
    /**
     * Gets id 3 with parent 1. Its path is a single space, which differs from every other seed
     * path under the unique path index.
     */
    private static final String insertTableFolder3 =
        " INSERT into folder (name,parentid,path,message) VALUES ('root',1,' ','')";
    /**
     * Gets id 4 and sits under root (3) beside Personal, which also has parentid 3.
     */
    private static final String insertTableFolder4 =
        " INSERT into folder (name,parentid,path,message) VALUES ('Public',3,'/Public','Public Folder')";
    /**
     * Gets id 5 with parent 2, the Personal folder, so its path extends '/Personal'.
     * deleteTempAdminFolder removes it again, but id 5 is already used, so the next folder gets 6.
     */
    private static final String insertTableFolder5 =
        " INSERT into folder (name,parentid,path,message) VALUES ('admin',2,'/Personal/admin','Personal Folder')";
    /**
     * Gets id 6 under root. The admin row took id 5 before it was deleted, so this row is 6 and
     * not 5.
     */
    private static final String insertTableFolder6 =
        " INSERT into folder (name,parentid,path,message) VALUES ('Smart Folders',3,'/Smart Folders','Smart Folders')";
    /**
     * Deletes the admin folder by name. It runs before the parent foreign key exists, so no child
     * check applies. Afterwards folders 1, 2, 3, 4 and 6 remain.
     */
    private static final String deleteTempAdminFolder =
        "delete from folder where name='admin'";
    /**
     * A self-referencing key from parentid to id. It is added after seeding so that the forward
     * and self references above are allowed. From then on a parent must exist before its child is
     * inserted, and a folder that still has children cannot be deleted.
     */
    private static final String alterTableFolder1 =
        " ALTER TABLE folder ADD CONSTRAINT FolderFolderFK " +
		"FOREIGN KEY (parentid) REFERENCES folder(id)";
    /**
     * Indexes the child-to-parent column. This speeds up listing a folder's children and lets
     * Oracle check the self foreign key on parent deletes without scanning the whole table.
     */
    private static final String alterTableFolder2 =
        " CREATE INDEX folderParentIdx ON folder(parentid)";
    /**
     * A function-based unique index on nlssort(path) with GENERIC_BASELETTER, which compares base
     * letters and so ignores case and accents. '/Public' and '/public' count as the same path, and
     * the second insert fails with a unique-constraint error.
     */
    private static final String createIndexFolder =
        " CREATE UNIQUE INDEX uniqueIndexFolderPath ON folder(nlssort(path, 'NLS_SORT=GENERIC_BASELETTER'))";
    /**
     * Lookup of member kinds. The trigger numbers the seed rows user = 1, group = 2, user_removed
     * = 3 and migration_bad_user = 4, and member.type refers to these numbers through
     * memberMemberTypeFK.
     */
    private static final String createTableCdMemberType =
        " create table cd_membertype (" +
        "membertype_id integer not null, " +
        "member_description varchar(255) not null, " +
        "CONSTRAINT pk_cd_membertype primary key (membertype_id) " +
        " )";
    private static final String createSequenceCdMemberType =
        " create sequence cd_membertype_seq start with 1 increment by 1 nomaxvalue";
    /**
     * Fills membertype_id, this table's key column, in the same way the other triggers fill id.
     */
    private static final String createTriggerCdMemberType =
        " create or replace trigger t_cd_membertype before insert on cd_membertype for each row " +
		"begin select cd_membertype_seq.nextval into :new.membertype_id from dual; end;";
    /**
     * Becomes membertype_id 1, the type value used by the seed admin member row.
     */
    private static final String insertTableCdMemberType1 =
        " INSERT into cd_membertype (member_description) VALUES ('user')";
    private static final String insertTableCdMemberType2 =
        " INSERT into cd_membertype (member_description) VALUES ('group')";
    private static final String insertTableCdMemberType3 =
        " INSERT into cd_membertype (member_description) VALUES ('user_removed')";
    /**
     * Becomes membertype_id 4, the last of the four member kinds.
     */
    private static final String insertTableCdMemberType4 =
        " INSERT into cd_membertype (member_description) VALUES ('migration_bad_user')";
    /**
     * The file formats, keyed by id. mime_type and extension describe a file, image_filename names
     * its icon, messagekey its text key, and display_priority gives a sort value. Ids come from
     * format_seq in insert order. Conversion rules, subscriptions, staging rows and documents
     * refer to formats by those numbers.
     */
    private static final String createTableFormat =
        " create table format( " +
		"display_priority integer not null, " +
		"image_filename varchar(255) not null, " +
		"description varchar(255) not null, " +
		"messagekey varchar(255) not null, " +
		"mime_type varchar(255) not null, " +
		"extension varchar(255) not null, " +
		"id integer not null, " +
		"CONSTRAINT pk_format primary key (id) " +
		" )";
    private static final String createSequenceFormat =
        " create sequence format_seq start with 1 increment by 1 nomaxvalue";
    private static final String createTriggerFormat =
        " create or replace trigger t_format before insert on format for each row " +
		"begin select format_seq.nextval into :new.id from dual; end;";
    /**
     * Gets format id 1 (asc). The base and profile conversion rules use 1 as the ASC source.
     */
    private static final String insertTableFormat1 =
        " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) " +
		"VALUES ('text/plain', 'asc', 'txt.png', ' ', 12, 'format.asc')";
    /**
     * Gets format id 2 (mfd), the MFD source in the conversion rules.
     */
    private static final String insertTableFormat2 =
        " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) " +
		"VALUES ('text/plain', 'mfd', 'txt.png', ' ', 12, 'format.mfd')";
    /**
     * Gets id 3 (txt). It shares mime type, icon and priority 12 with asc and mfd, so only
     * extension and messagekey tell the three apart.
     */
    private static final String insertTableFormat3 =
        " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) " +
		"VALUES ('text/plain', 'txt', 'txt.png', ' ', 12, 'format.txt')";
    /**
     * Gets id 4 (pagemart) with display_priority 1, the smallest of the seed rows. The default
     * profile's primary format 4 and every Pagemart rule point here.
     */
    private static final String insertTableFormat4 =
        " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) " +
		"VALUES ('text/plain', 'pagemart', 'pagemart.png', ' ', 1, 'format.pagemart')";
    /**
     * Gets id 5 (pdf), the PDF target of the conversion rules.
     */
    private static final String insertTableFormat5 =
        " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) " +
		"VALUES ('application/pdf', 'pdf', 'pdf.png', ' ', 4, 'format.pdf')";
    /**
     * Gets id 6 (xls), the XLS target of the conversion rules.
     */
    private static final String insertTableFormat6 =
        " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) " +
		"VALUES ('application/vnd.ms-excel', 'xls', 'xls.png', ' ', 7, 'format.xls')";
    private static final String insertTableFormat7 =
        " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) " +
		"VALUES ('application/msword', 'doc', 'doc.png', ' ', 5, 'format.doc')";
    private static final String insertTableFormat8 =
        " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) " +
		"VALUES ('text/html', 'htm', 'htm.png', ' ', 2, 'format.htm')";
    private static final String insertTableFormat9 =
        " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) " +
		"VALUES ('text/html', 'html', 'htm.png', ' ', 3, 'format.html')";
    private static final String insertTableFormat10 =
        " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) " +
		"VALUES ('application/msword', 'rtf', 'doc.png', ' ', 6, 'format.rtf')";
    private static final String insertTableFormat11 =
        " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) " +
		"VALUES ('application/vnd.ms-excel', 'csv', 'xls.png', ' ', 8, 'format.csv')";
    /**
     * Gets id 12, the ppt row, with display_priority 9.
     */
    private static final String insertTableFormat12 =
        " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) " +
		"VALUES ('application/vnd.ms-powerpointeger', 'ppt', 'ppt.png', ' ', 9, 'format.ppt')";
    private static final String insertTableFormat13 =
        " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) " +
		"VALUES ('application/x-rpt', 'rpt', 'rpt.png', ' ', 10, 'format.rpt')";
    private static final String insertTableFormat14 =
        " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) " +
		"VALUES ('application/octet-stream', 'snp', 'blank.png', ' ', 11, 'format.snp')";
    /**
     * Gets id 15. Its extension is a single blank, and display_priority 10000 sorts it after every
     * real format when rows are ordered by priority.
     */
    private static final String insertTableFormat15 =
        " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) " +
		"VALUES ('text/plain', ' ', 'blank.png', 'unknown type', 10000, 'format.blank')";
    /**
     * Gets id 16 ('any'). subscription.formatid defaults to 16, so a subscription inserted without
     * a format points at this row.
     */
    private static final String insertTableFormat16 =
        " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) " +
		"VALUES (' ', 'any', 'for notification', 'unknown type', 10000, 'format.any')";
    private static final String insertTableFormat17 =
        " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) " +
		"VALUES ('text/xml', 'xml', 'xml.png', ' ', 13, 'format.xml')";
    /**
     * jpeg gets id 18 and jpg gets id 19 from the next insert: two rows for one mime type, one per
     * extension.
     */
    private static final String insertTableFormat18 =
        " INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) " +
		"VALUES ('image/jpeg', 'jpeg', 'image.png', ' ', 14, 'format.jpeg')";
    private static final String insertTableFormat19 =
        " INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) " +
		"VALUES ('image/jpeg', 'jpg', 'image.png', ' ', 15, 'format.jpg')";
    private static final String insertTableFormat20 =
        " INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) " +
		"VALUES ('image/bmp', 'bmp', 'image.png', ' ', 16, 'format.bmp')";
    private static final String insertTableFormat21 =
        " INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) " +
		"VALUES ('application/x-mspublisher', 'pub', 'pub.png', ' ', 17, 'format.pub')";
    private static final String insertTableFormat22 =
        " INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) " +
		"VALUES ('application/vnd.ms-project', 'mpp', 'mpp.png', ' ', 18, 'format.mpp')";
    private static final String insertTableFormat23 =
        " INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) " +
		"VALUES ('application/vnd.ms-visio', 'vsd', 'vsd.png', ' ', 19, 'format.vsd')";
    private static final String insertTableFormat24 =
        " INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) " +
		"VALUES ('application/vnd.ms-visio.viewer', 'vdx', 'vsd.png', ' ', 20, 'format.vdx')";
    private static final String insertTableFormat25 =
        " INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) " +
		"VALUES ('application/zip', 'zip', 'zip.png', ' ', 21, 'format.zip')";
    /**
     * From here on the inserts list their columns in another order, and the values follow that
     * list, so display_priority 22 comes first. docx gets id 26.
     */
    private static final String insertTableFormat26 =
        " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) " +
        "values (22, 'doc.png', ' ', 'format.docx'," +
        "'application/vnd.openxmlformats-officedocument.wordprocessingml.document', 'docx')";
    private static final String insertTableFormat27 =
        " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) " +
        "values (23, 'xls.png', ' ', 'format.xlsx'," +
        "'application/vnd.openxmlformats-officedocument.spreadsheetml.sheet', 'xlsx')";
    private static final String insertTableFormat28 =
        " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) " +
        "values (24, 'ppt.png', ' ', 'format.pptx'," +
        "'application/vnd.openxmlformats-officedocument.presentationml.presentation', 'pptx')";
    private static final String insertTableFormat29 =
        " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) " +
        "values (25, 'image.png', ' ', 'format.tif'," +
        "'image/tiff', 'tif')";
    private static final String insertTableFormat30 =
        " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) " +
        "values (26, 'image.png', ' ', 'format.tiff'," +
        "'image/tiff', 'tiff')";
    private static final String insertTableFormat31 =
        " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) " +
        "values (27, 'rps.png', ' ', 'format.rps'," +
        "'text/html', 'rps')";
    private static final String insertTableFormat32 =
        " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) " +
        "values (28, 'rps.png', ' ', 'format.rat'," +
        "'text/html', 'rat')";
    private static final String insertTableFormat33 =
        " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) " +
        "values (29, 'rps.png', ' ', 'format.rex'," +
        "'text/html', 'rex')";
    private static final String insertTableFormat34 =
        " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) " +
        "values (30, 'mdb.png', ' ', 'format.mdb'," +
        "'application/msaccess', 'mdb')";
    /**
     * png gets id 35 but display_priority 14, the same as jpeg, so ordering by priority alone does
     * not fix the order of those two rows.
     */
    private static final String insertTableFormat35 =
        " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) " +
        "values (14, 'image.png', ' ', 'format.png'," +
        "'image/png', 'png')";
    /**
     * The master list of allowed conversions, one row per source/target pair under a composite
     * primary key, with the helper type to use. The foreign key added later requires every
     * cnvrsnrule row to name a pair that exists here.
     */
    private static final String createTableBaseConversionRule =
        " create table base_cnvrsnrule (" +
		"src_format_id integer not null, " +
		"dest_format_id integer not null, " +
		"uses_helper integer not null, " +
		"is_exportable integer not null, " +
		"cnvrsnrule_desc varchar(50) not null, " +
		"helpertypeid integer not null, " +
		"CONSTRAINT pk_base_cnvrsnrule primary key (src_format_id, dest_format_id) " +
		" )";
    /**
     * Ties src_format_id to format. Together with the next constraint, both ends of a base rule
     * must be existing formats, which is why formats are seeded first.
     */
    private static final String alterTableBaseConversionRule1 =
        " alter table base_cnvrsnrule add " +
		"CONSTRAINT fk_base_cnv_reference_format1 " +
		"foreign key (src_format_id) " +
		"references format (id)";
    private static final String alterTableBaseConversionRule2 =
        " alter table base_cnvrsnrule add " +
		"CONSTRAINT fk_base_cnv_reference_format2 " +
		"foreign key (dest_format_id) " +
		"references format (id)";
    private static final String alterTableBaseConversionRule3 =
        " create  index reference_20_fk on base_cnvrsnrule " +
		"(src_format_id)";
    /**
     * Index on dest_format_id, the second column of the primary key. The primary key index cannot
     * serve a search on this column by itself.
     */
    private static final String alterTableBaseConversionRule4 =
        " create  index reference_21_fk on base_cnvrsnrule " +
		"(dest_format_id)";
    /**
     * The pair (2, 4) is mfd to pagemart under the format ids above. helpertypeid 5 is the fifth
     * helper-type row, 'Pagemart Conversion'.
     */
    private static final String insertTableBaseConversionRule1 =
        " insert into base_cnvrsnrule ( " +
		"src_format_id, dest_format_id, uses_helper, is_exportable, " +
		"cnvrsnrule_desc, helpertypeid) " +
		" values ( 2,  4,  1,  1, 'MFD To Pagemart', 5)";
    /**
     * (2, 5) is mfd to pdf, with helper type 1, the first helper-type row.
     */
    private static final String insertTableBaseConversionRule2 =
        " insert into base_cnvrsnrule ( " +
		"src_format_id, dest_format_id, uses_helper, is_exportable, " +
		"cnvrsnrule_desc, helpertypeid) " +
		" values ( 2,  5,  1,  1, 'MFD To PDF', 1)";
    /**
     * (2, 6) is mfd to xls, with helper type 4, the fourth helper-type row.
     */
    private static final String insertTableBaseConversionRule3 =
        " insert into base_cnvrsnrule ( " +
		"src_format_id, dest_format_id, uses_helper, is_exportable, " +
		"cnvrsnrule_desc, helpertypeid) " +
		" values ( 2,  6,  1,  1, 'MFD To XLS', 4)";
    /**
     * (1, 4) is asc to pagemart, and this base row names helper type 4.
     */
    private static final String insertTableBaseConversionRule4 = 
        " insert into base_cnvrsnrule ( " +
		"src_format_id, dest_format_id, uses_helper, is_exportable, " +
		"cnvrsnrule_desc, helpertypeid) " +
		" values (1,4,1,1, 'ASC To Pagemart', 4)";
    private static final String insertTableBaseConversionRule5 =
        " insert into base_cnvrsnrule ( " +
		"src_format_id, dest_format_id, uses_helper, is_exportable, " +
		"cnvrsnrule_desc, helpertypeid) " +
		" values (1,5,1,1, 'ASC To PDF', 1)";
    private static final String insertTableBaseConversionRule6 =
        " insert into base_cnvrsnrule ( " +
		"src_format_id, dest_format_id, uses_helper, is_exportable, " +
		"cnvrsnrule_desc, helpertypeid) " +
		" values (1,6,1,1, 'ASC To XLS', 4)";
    /**
     * (4, 5) has pagemart as its source. Pagemart is the target of the earlier rules, so a
     * document can go from asc to pagemart to pdf through two rules.
     */
    private static final String insertTableBaseConversionRule7 =
        " insert into base_cnvrsnrule ( " +
		"src_format_id, dest_format_id, uses_helper, is_exportable, " +
		"cnvrsnrule_desc, helpertypeid) " +
		" values (4,5,1,1, 'Pagemart To PDF', 1)";
    private static final String insertTableBaseConversionRule8 =
        " insert into base_cnvrsnrule ( " +
		"src_format_id, dest_format_id, uses_helper, is_exportable, " +
		"cnvrsnrule_desc, helpertypeid) " +
		" values (4,6,1,1, 'Pagemart To XLS', 4) ";
    /**
     * (4, 4) maps pagemart to itself. The composite key allows a pair whose two ends are equal.
     */
    private static final String insertTableBaseConversionRule9 =
        " insert into base_cnvrsnrule ( " +
		"src_format_id, dest_format_id, uses_helper, is_exportable, " +
		"cnvrsnrule_desc, helpertypeid) " +
		" values (4,4,1,1, 'Pagemart To Pagemart', 5)";
    /**
     * Export preference codes. cnvrsnrule.exportpref_id holds these numbers, and every seed rule
     * uses 3.
     */
    private static final String createTableCdExportPrefs =
        " create table cd_exportprefs ( " +
		"exportpref_id integer not null, " +
		"exportpref_description varchar(25) not null, " +
		"CONSTRAINT pk_cd_exportprefs primary key " +
		"(exportpref_id) " +
		" )";
    private static final String createSequenceCdExportPrefs =
        " create sequence cd_exportprefs_seq " +
		"start with 1 " +
		"increment by 1 " +
		"nomaxvalue";
    /**
     * Fills exportpref_id, so the explicit ids in the inserts below are replaced by sequence
     * values. They still come out 1, 2, 3, because the sequence starts at 1 and the rows go in in
     * that order.
     */
    private static final String createTriggerCdExportPrefs =
        " create or replace trigger t_cd_exportprefs before insert on " +
		"cd_exportprefs " +
		"for each row begin select cd_exportprefs_seq.nextval " +
		"into :new.exportpref_id from dual; end;";
    /**
     * The id 1 written here is overwritten by the trigger with nextval, which is also 1 on a fresh
     * sequence.
     */
    private static final String insertTableCdExportPrefs1 =
        " insert into cd_exportprefs(exportpref_id, exportpref_description) " +
		"values (1,'Prohibited')";
    private static final String insertTableCdExportPrefs2 =
        " insert into cd_exportprefs(exportpref_id, exportpref_description) " +
		"values (2, 'Supported')";
    /**
     * 'Exclusive' ends up as id 3, the exportpref_id of the seed cnvrsnrule rows.
     */
    private static final String insertTableCdExportPrefs3 =
        " insert into cd_exportprefs(exportpref_id, exportpref_description) " +
		"values (3, 'Exclusive')";
    /**
     * Roles. permissionflags is text of up to 25 characters, not a number; the inserts pass
     * numeric literals, which Oracle converts to strings. roleNameUQC makes each name unique.
     */
    private static final String createTableRole =
        " create table role ( " +
		"id integer not null, " +
		"permissionflags varchar(25) not null, " +
		"name varchar(255) not null, " +
		"description varchar(2000) not null, "+ 
		"CONSTRAINT PK_role primary key(id) " +
		" )";
    private static final String createSequenceRole =
        " create sequence role_seq " +
		"start with 1 " +
		"increment by 1 " +
		"nomaxvalue";
    private static final String createTriggerRole =
        " create or replace trigger t_role before insert on role for " +
		"each row begin select role_seq.nextval into :new.id from " +
		"dual; end;";
    /**
     * Unique role names. Because the trigger gives every insert a fresh id, the primary key never
     * blocks a repeated insert; this constraint is what stops one role being seeded twice.
     */
    private static final String alterTableRole =
        " ALTER TABLE role ADD CONSTRAINT roleNameUQC UNIQUE (name)";
    /**
     * Gets role id 1. The 18-digit permission value fits the 25-character column once converted to
     * text. The seed admin member uses role 1.
     */
    private static final String insertTableRole1 =
        " INSERT into role (name, description, permissionflags) " +
		"VALUES ('common.text.Super.Administrator',"+
		"'Primary site administrator for R2W', 288230376151711743)";
    private static final String insertTableRole2 =
        " INSERT into role (name, description, permissionflags) " +
		"VALUES ('common.text.Catalog.Administrator',"+
		"'Primary catalog administrator',280217135408463839)";
    private static final String insertTableRole3 =
        " INSERT into role (name, description, permissionflags) " +
		"VALUES ('common.text.Catalog.Manager',"+
		"'Can perform all catalog management activities'," +
		"280211013737889759)";
    /**
     * Gets role id 4, the member table's default roleid, so members inserted without a role get
     * this one.
     */
    private static final String insertTableRole4 =
        " INSERT into role (name, description, permissionflags) " +
		"VALUES ('common.text.User','Regular user', 73400320000)";
    /**
     * Users and groups. type refers to cd_membertype, and roleid refers to role with a default of
     * 4. (name, domain) is unique, so a name can appear once per domain. failedlogins, locked,
     * enabled, pstatus and pcount have numeric defaults, so inserts can leave them out.
     */
    private static final String createTableMember =
        " create table member (\tid integer not null, " +
		"pstatus integer default 0 not null , " +
		"name varchar(225) not null, " +
		"authsource integer default 1 not null , " +
		"roleid integer default 4 not null , " +
		"domain varchar(225) not null, " +
		"status integer default 0 not null , " +
		"enabled integer default 1 not null , " +
		"type integer not null, " +
		"pcount integer default 0 not null , " +
		"email varchar(255) null, " +
		"fullname varchar(255) null, " +
		"deviceid varchar(255) null, " +
		"currentlogintime timestamp null, " +
		"lastlogintime timestamp  null, " +
		"failedlogins integer default 0 not null, " +
		"locked integer default 0 not null, " +
		"constraint pk_member primary key(id) " +
		" )";
    private static final String createSequenceMember =
        " create sequence member_seq start with 1 increment by 1 " +
		"nomaxvalue";
    private static final String createTriggerMember =
        " create or replace trigger t_member before insert on member " +
		"for each row begin select member_seq.nextval into " +
		":new.id from dual; end;";
    /**
     * Creates member id 1, named admin, in domain 'dummy', with type 1 (user) and role 1. The
     * auth, membercache and preference seeds refer to memberid 1.
     */
    private static final String insertTableMember =
        " INSERT into member (name, type, roleid,domain) " +
		"VALUES ('admin',1, 1, 'dummy')";
    /**
     * member.type must be an existing cd_membertype id, so cd_membertype and its rows have to come
     * before any member row.
     */
    private static final String alterTableMember1 =
        " ALTER TABLE member ADD CONSTRAINT memberMemberTypeFK " +
		"FOREIGN KEY (type) REFERENCES cd_membertype(membertype_id)";
    private static final String alterTableMember2 =
        " ALTER TABLE member ADD CONSTRAINT memberRoleFK " +
		"FOREIGN KEY (roleid) REFERENCES role(id)";
    /**
     * Composite uniqueness: ('admin', 'dummy') and 'admin' in another domain can both exist, but
     * the same name cannot appear twice in one domain.
     */
    private static final String alterTableMember3 =
        " ALTER TABLE member ADD CONSTRAINT memberNameUQC " +
		"UNIQUE (name, domain)";
    /**
     * Publications hold retention and expiration settings, a folder and a profile id. Only
     * folderid gets a foreign key; pubprofileid and primaryformat_id are plain integers with
     * indexes.
     */
    private static final String createTablePublication =
        " create table publication( " +
		"default_version integer default 1 not null ,  " +
		"name varchar(255) not null,  " +
		"pubprofileid integer not null,  " +
		"retention_qty integer not null,  " +
		"generationlimit integer not null,  " +
		"retention_uom char(3) not null,  " +
		"primaryformat_id integer default 1 not null ,  " +
		"expirationaction integer not null,  " +
		"istimebased integer not null,  " +
		"folderid integer not null,  " +
		"id integer not null,  " +
		"CONSTRAINT pk_publication primary key (id) " +
		" )";
    private static final String createSequencePublication =
        " create sequence publication_seq start with 1 increment by 1 " +
		"nomaxvalue";
    private static final String createTriggerPublication =
        " create or replace trigger t_publication before insert " +
		"on publication for each row begin select publication_seq.nextval " +
		"into :new.id from dual; end;";
    private static final String alterTablePublication =
        " ALTER TABLE publication ADD CONSTRAINT PublicationFolderFK " +
		"FOREIGN KEY (folderid) REFERENCES folder(id)";
    /**
     * Seeds publication id 1, '$DEFAULT', in folder 1 ($R2W_ROOT) with profile 1. Both seed
     * versions point at this publication. Profile 1 is created later, but nothing checks
     * pubprofileid, so the insert order is allowed.
     */
    private static final String insertTablePublication =
        " INSERT into publication (name, folderid, retention_qty, " +
		"retention_uom, generationlimit, expirationaction, " +
		"istimebased, pubprofileid, primaryformat_id, " +
		"default_version) " +
		"VALUES ('$DEFAULT', 1, 0, 'YYY', 0, 0, 0, 1, 1, 1)";
    private static final String createIndexPublication1 = 
        " CREATE INDEX publicationDefaultVersionIdx ON " +
		"publication(default_version)";
    private static final String createIndexPublication2 = 
        " CREATE INDEX publciationPubProfileIdx ON " +
		"publication(pubprofileid)";
    private static final String createIndexPublication3 = 
        " CREATE INDEX publicationPrimaryFormatIdx " +
		"ON publication(primaryformat_id)";
    private static final String createIndexPublication4 = 
        " CREATE INDEX publicationFolderIdx ON " +
		"publication(folderid)";
    /**
     * Unique per folder on a case- and accent-insensitive form of the name. Two publications may
     * share a name in different folders, but 'Report' and 'report' clash within one folder.
     */
    private static final String createIndexPublication5 = 
        " CREATE UNIQUE INDEX uniqueIdxPubNameFolder ON " +
		"publication(folderid," +
		"nlssort(name, 'NLS_SORT=GENERIC_BASELETTER'))";
    /**
     * Ways a notification can include content. Ids follow insert order, while displayorder sets
     * the order in which the choices are shown.
     */
    private static final String createTableAttachment = 
        " create table attachment (\tid integer not null,  " + 
		"displayorder integer not null,  " + 
		"name varchar(50) null,  " + 
		"messagekey varchar(255) null," + 
		"  CONSTRAINT pk_attachment primary key (id)" +
		"  )";
    private static final String createSequenceAttachment = 
        " create sequence attachment_seq " + 
		"start with 1 " + 
		"increment by 1 " + 
		"nomaxvalue";
    private static final String createTriggerAttachment = 
        " create or replace trigger t_attachment before insert on " + 
		"attachment for each row begin select attachment_seq.nextval " + 
		"into :new.id from dual; end;";
    /**
     * Gets id 1 but displayorder 2.
     */
    private static final String insertTableAttachment1 = 
        " INSERT INTO attachment (name, messagekey, displayorder) " + 
		"VALUES ('link', 'include.as.hyperlink', 2)";
    private static final String insertTableAttachment2 = 
        " INSERT INTO attachment (name, messagekey, displayorder) " + 
		"VALUES ('attachment', 'include.as.attachment', 3)";
    private static final String insertTableAttachment3 = 
        " INSERT INTO attachment (name, messagekey, displayorder) " + 
		"VALUES ('link_and_attachment', " +
		"'include.as.hyperlink.and.attachment', 4)";
    /**
     * Inserted last, so it gets id 4, yet displayorder 1 shows it first. subscription.attachmentid
     * defaults to 4, so subscriptions default to this 'nothing' row.
     */
    private static final String insertTableAttachment4 = 
        " INSERT INTO attachment (name, messagekey, displayorder) " + 
		"VALUES ('nothing', 'include.as.none', 1)";
    /**
     * Grants. Each row ties a member to a folder, and privilege rows hang off auth.id. id is
     * NUMBER while the other columns are INTEGER. propagative is 1 when an insert leaves it out.
     */
    private static final String createTableAuth = 
        " create table auth (\tid number not null, " + 
		"\tfolderid integer not null, " + 
		"\tmemberid integer not null,  " +  
		"propagative integer default 1 not null, " + 
		"\tCONSTRAINT pk_auth primary key (id)" +
		"  )";
    private static final String createSequenceAuth = 
        " create sequence auth_seq start with 1 increment by 1 " + 
		"nomaxvalue";
    private static final String createTriggerAuth = 
        " create or replace trigger t_auth before insert " + 
		"on auth for each row begin select auth_seq.nextval into " + 
		":new.id from dual; end;";
    /**
     * auth rows need an existing folder, and with the next key an existing member, so grants can
     * only be written after those rows exist.
     */
    private static final String alterTableAuth1 = 
        " ALTER TABLE auth ADD CONSTRAINT AuthFolderFK " + 
		"FOREIGN KEY (folderid) REFERENCES folder(id)";
	private static final String alterTableAuth2
			= " ALTER TABLE auth ADD CONSTRAINT AuthMemberFK FOREIGN KEY (memberid) REFERENCES member(id)";

	/**
	 * Grants member 1 an auth row on folder 6 (Smart Folders). As the first auth insert it gets
	 * auth id 1, the authid of the first privilege seed.
	 */
	private static final String insertTableAuth1
			= " INSERT into auth (folderid, memberid) VALUES (6, 1)";

	/**
	 * Auth row for member 1 on folder id 5. AuthFolderFK checks folderid, so folder 5 must exist
	 * when this statement runs.
	 */
	private static final String insertTableAuth2
			= " INSERT into auth (folderid, memberid) VALUES (5, 1)";

	/**
	 * Member 1 on folder 4 (Public). As the third insert it becomes auth id 3.
	 */
	private static final String insertTableAuth3
			= " INSERT into auth (folderid, memberid) VALUES (4, 1)";


	/**
	 * Member 1 on folder 3 (root). It becomes auth id 4, the authid of the fourth privilege seed.
	 */
	private static final String insertTableAuth4
			= " INSERT INTO auth (folderid, memberid) VALUES (3, 1)";

	private static final String createIndexAuth1
			= " CREATE INDEX authFolderIdx ON auth(folderid)";

	private static final String createIndexAuth2
			= " CREATE INDEX authMemberIdx ON auth(memberid)";

//	================================
//	[CD_CNVRSNHELPERTYPE]
//	R2W CONVERSION TYPES BASED ON VENDOR
//	================================

	private static final String createTableCdConversionHelperType
			= " create table cd_cnvrsnhelpertype "
			+ "(\tcnvrsnhelpertype_id integer , "
			+ "\thelper_display_value varchar(255) not null, "
			+ "\thelper_vendor varchar(50) not null, "
			+ "\thelper_subfolderpath varchar(255) not null, "
			+ "\thelper_description varchar(25) not null, "
			+ "\tCONSTRAINT pk_cd_cnvrsnhelpertype primary key (cnvrsnhelpertype_id) "
			+ " )";

	/**
	 * Numbers the helper types 1 to 6 in insert order: arsimple 1, arrpx 2, adobef2w 3, f1xls 4,
	 * pagemartconvert 5, exclusions 6. helpertypeid in the conversion rules and
	 * cnvrsnhelpertype_id in cnvrsnrule_helper use these numbers.
	 */
	private static final String createSequenceCdConversionHelperType
			= " create sequence cd_cnvrsnhelpertype_seq start with 1 increment by 1 nomaxvalue";

	/**
	 * Fills cnvrsnhelpertype_id, the key column of this table, so the inserts name only the four
	 * text columns.
	 */
	private static final String createTriggerCdConversionHelperType
			= " create or replace trigger t_cd_cnvrsnhelpertype before insert on cd_cnvrsnhelpertype for each row begin select cd_cnvrsnhelpertype_seq.nextval into :new.cnvrsnhelpertype_id from dual; end;";

	/**
	 * helper_description is varchar(25), so the short code here ('arsimple') has to fit in 25
	 * characters. The long display text goes in helper_display_value, which takes 255.
	 */
	private static final String insertTableCdConversionHelperType1
			= " insert into cd_cnvrsnhelpertype(helper_display_value,helper_vendor,helper_subfolderpath,helper_description)  values ('Active Reports Simple PDF Conversion/Export (non-rpx)', 'DataDynamics Active Reports','pdf', 'arsimple')";

	private static final String insertTableCdConversionHelperType2
			= " insert into cd_cnvrsnhelpertype(helper_display_value,helper_vendor,helper_subfolderpath,helper_description)  values ('Active Reports Forms Designer Conversion/Export (rpx)','DataDynamics Active Reports','pdf','arrpx')";

	private static final String insertTableCdConversionHelperType3
			= " insert into cd_cnvrsnhelpertype(helper_display_value,helper_vendor,helper_subfolderpath,helper_description)  values ('Adobe Acrobat Forms Conversion/Export (.f2w)','Adobe Systems','pdf','adobef2w')";

	private static final String insertTableCdConversionHelperType4
			= " insert into cd_cnvrsnhelpertype(helper_display_value,helper_vendor,helper_subfolderpath,helper_description)values  ('Formula One - Microsoft Excel Conversion/Export', 'Formula One', 'xls', 'f1xls')";

	/**
	 * Row 5, the helper named by every rule whose target is Pagemart.
	 */
	private static final String insertTableCdConversionHelperType5
			= " insert into cd_cnvrsnhelpertype(helper_display_value,helper_vendor,helper_subfolderpath,helper_description)values  ('Pagemart Conversion', 'Report2Web', 'pagemart', 'pagemartconvert')";

	/**
	 * Row 6. No seed rule or helper row in this class names helper type 6.
	 */
	private static final String insertTableCdConversionHelperType6
			= " insert into cd_cnvrsnhelpertype(helper_display_value,helper_vendor,helper_subfolderpath,helper_description) values  ('Report2Web Migration Exception Placeholder', 'Report2Web', 'unsupported','exclusions')";


//	================================
//	CD_DELIVERYTYPE
//	================================

	private static final String createTableCdDeliveryType
			= " create table cd_deliverytype ( id integer not null, name varchar(255) not null, "
			+ "CONSTRAINT pk_cd_deliverytype primary key (id) "
			+ " )";

	/**
	 * Delivery type ids. The single seed row 'email' gets id 1, and subscription and notification
	 * point at it through deliverytypeid.
	 */
	private static final String createSequenceCdDeliveryType
			= " create sequence cd_deliverytype_seq start with 1 increment by 1 nomaxvalue";

	private static final String createTriggerCdDeliveryType
			= " create or replace trigger t_cd_deliverytype before insert on cd_deliverytype for each row begin select cd_deliverytype_seq.nextval into :new.id from dual; end;";

	private static final String insertTableCdDeliveryType
			= " INSERT into cd_deliverytype (name) VALUES ('email')";
//	================================
//	CD_EXPIRATIONACTION
//	================================

	private static final String createTableCdExpirationAction
			= " create table cd_expirationaction ( expirationaction_id integer , "
			+ "expirationaction_description varchar(255) not null, "
			+ "CONSTRAINT pk_cd_expirationaction primary key (expirationaction_id) "
			+ " )";

	/**
	 * Backup, Delete and Archive become ids 1, 2 and 3. pubprofile.pub_expaction defaults to 1,
	 * which is Backup.
	 */
	private static final String createSequenceCdExpirationAction
			= " create sequence cd_expirationaction_seq start with 1 increment by 1 nomaxvalue";

	private static final String createTriggerCdExpirationAction
			= " create or replace trigger t_cd_expirationaction before insert on cd_expirationaction for each row begin select cd_expirationaction_seq.nextval into :new.expirationaction_id from dual; end;";

	private static final String insertTableCdExpirationAction1
			= " insert into cd_expirationaction (expirationaction_description) values ('Backup')";

	private static final String insertTableCdExpirationAction2
			= " insert into cd_expirationaction (expirationaction_description) values ('Delete')";

	private static final String insertTableCdExpirationAction3
			= " insert into cd_expirationaction (expirationaction_description) values ('Archive')";

//	================================
//	PUBPROFILE:
//	================================

	private static final String createTablePubProfile
			= " create table pubprofile( "
			+ "lastmodified_dt timestamp not null, "
			+ "pub_primaryfrmt_id integer default 1 not null , "
			+ "vrsn_defaultauthor varchar(255), "
			+ "active integer default 1 not null , "
			+ "vrsn_defaulttitle varchar(255), "
			+ "pub_retention_qty integer default 0 not null , "
			+ "userid integer not null, "
			+ "pub_retention_uom char(3) not null, "
			+ "vrsn_defaultdesc varchar(255), "
			+ "profilename varchar(255) not null, "
			+ "pub_istimebased integer default 0 not null , "
			+ "description varchar(255), "
			+ "pub_expaction integer default 1 not null , "
			+ "vrsn_subject varchar(255), "
			+ "pub_generationlimit integer default 0 not null , "
			+ "periodtypeid integer null, "
			+ "retention_modified integer null, "
			+ "aprvrtmpltid integer null, "
			+ "periodretention integer default 0 not null , "
			+ "datebased integer default 0 not null, "
			+ "id integer not null, "
			+ "CONSTRAINT pk_pubprofile primary key (id) "
			+ " )";

	/**
	 * Profile ids. The 'Default' profile gets id 1, and the seed publication, versions, conversion
	 * rules and match rule all refer to it.
	 */
	private static final String createSequencePubProfile
			= " create sequence pubprofile_seq start with 1 increment by 1 nomaxvalue";

	private static final String createTriggerPubProfile
			= " create or replace trigger t_pubprofile before insert on pubprofile for each row begin select pubprofile_seq.nextval into :new.id from dual; end;";

	private static final String createIndexPubProfile1
			= " CREATE INDEX pubprofileUserIdx ON pubprofile(userid)";

	private static final String createIndexPubProfile2
			= " CREATE INDEX pubprofilePrimartyFormatIdx ON pubprofile(pub_primaryfrmt_id)";

	/**
	 * Unique profile names compared on base letters, so 'Default' and 'default' collide.
	 */
	private static final String createIndexPubProfile3
			= " CREATE UNIQUE INDEX uniqueIndexPubprofileName ON pubprofile(nlssort(profilename, 'NLS_SORT=GENERIC_BASELETTER'))";

	/**
	 * Creates profile 1, 'Default': zero retention with unit 'YYY', expiration action 1 (Backup),
	 * primary format 4 (pagemart), title template '%reportname%', owner userid 1, and
	 * lastmodified_dt set at insert time. Columns left out take their defaults (active 1,
	 * datebased 0) or stay null (periodtypeid, aprvrtmpltid).
	 */
	private static final String insertTablePubProfile
			= " INSERT INTO pubprofile "
			+ "(description, profilename, pub_retention_qty, pub_retention_uom, pub_generationlimit, pub_expaction, pub_istimebased, "
			+ "pub_primaryfrmt_id, vrsn_defaulttitle, vrsn_defaultdesc, vrsn_subject, vrsn_defaultauthor, lastmodified_dt, userid, periodretention) "
			+ " VALUES ('This is the default profile', 'Default', 0, 'YYY', 0, 1, 0, 4, '%reportname%', ' ', ' ', ' ', CURRENT_TIMESTAMP, 1, 0)";

//	- - - - - - - - - - - - - - - - - - - - - - - - - - -
//	CNVRSNRULE
//	- - - - - - - - - - - - - - - - - - - - - - - - - - -

	private static final String createTableConversionRule
			= " create table cnvrsnrule "
			+ "(id integer         , "
			+ "pubprofile_id    integer not null, "
			+ "src_format_id    integer not null, "
			+ "dest_format_id    integer not null, "
			+ "exportpref_id    integer       null, "
			+ "description     varchar(50)     not null, "
			+ "delete_src_format  integer null, "
			+ "uses_helper     integer null, "
			+ "lastmodified_dt   timestamp       not null, "
			+ "lastmodified_userid integer not null, "
			+ "active integer not null, "
			+ "applied       integer not null, "
			+ "helpertypeid     integer not null, "
			+ "CONSTRAINT pk_cnvrsnrule primary key (id), "
			+ "CONSTRAINT ak_cnvrsnrule unique (pubprofile_id, src_format_id, dest_format_id) "
			+ " ) ";

	/**
	 * Ids for per-profile conversion rules. The nine seed rules become ids 1 to 9 in the order
	 * inserted.
	 */
	private static final String createSequenceConversionRule
			= " create sequence cnvrsnrule_seq start with 1 increment by 1 nomaxvalue";

	private static final String createTriggerConversionRule
			= " create or replace trigger t_cnvrsnrule before insert on cnvrsnrule for each row begin select cnvrsnrule_seq.nextval into :new.id from dual; end;";

	/**
	 * Each rule's pubprofile_id must be an existing profile, so profile 1 has to be in place
	 * before the seed rules go in.
	 */
	private static final String alterTableConversionRule1
			= " alter table cnvrsnrule add CONSTRAINT fk_cnvrsnru_reference_pubprofi foreign key (pubprofile_id) "
			+ "references pubprofile (id)";

	/**
	 * A composite foreign key: each profile rule's (source, target) pair must be a row of
	 * base_cnvrsnrule, so the base rules are seeded first.
	 */
	private static final String alterTableConversionRule2
			= " alter table cnvrsnrule add CONSTRAINT fk_cnvrsnru_reference_base_cnv foreign key (src_format_id, dest_format_id) "
			+ "\treferences base_cnvrsnrule (src_format_id, dest_format_id)";

	private static final String createIndexConversionRule1
			= " create  index reference_22_fk on cnvrsnrule (pubprofile_id)";

	/**
	 * Indexes lastmodified_userid, which has no foreign key in this script.
	 */
	private static final String createIndexConversionRule2
			= " create  index reference_24_fk on cnvrsnrule (lastmodified_userid)";

	private static final String createIndexConversionRule3
			= " create  index reference_26_fk on cnvrsnrule (src_format_id,dest_format_id)";

	// ====================================================================
	// I N S E R T   C N V R S N   R U L E S . . .
	// ====================================================================
	private static final String insertTableConversionRule1
			= " insert into cnvrsnrule ( "
			+ "pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, delete_src_format, uses_helper, "
			+ "lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) values "
			+ "(1, 1, 5, 3, 'ASC To PDF', 1, 1, CURRENT_TIMESTAMP, 1, 0, 0, 1)";

	/**
	 * Rule id 2: asc (1) to xls (6), export preference 3, helper type 4. active and applied are 0
	 * here. Only the Pagemart-target seed rules, ids 5, 6 and 9, carry active 1.
	 */
	private static final String insertTableConversionRule2
			= " insert into cnvrsnrule ( "
			+ "pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, delete_src_format, uses_helper, "
			+ "lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) values "
			+ "(1,1,6,3,'ASC To XLS',1,1,CURRENT_TIMESTAMP,1,0,0,4)";

	private static final String insertTableConversionRule3
			= " insert into cnvrsnrule ( "
			+ "pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, delete_src_format, uses_helper, "
			+ "lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) values "
			+ "(1,2,5,3,'MFD To PDF',1,1,CURRENT_TIMESTAMP,1,0,0,1)";

	private static final String insertTableConversionRule4
			= " insert into cnvrsnrule ( "
			+ "pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, delete_src_format, uses_helper, "
			+ " \tlastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) values "
			+ "(1,4,6,3,'Pagemart To XLS',1,1,CURRENT_TIMESTAMP,1,0,0,4)";

	/**
	 * Rule id 5: asc to pagemart with active 1 and applied 1. This rule and rule 6 are the only
	 * seed rules with applied 1.
	 */
	private static final String insertTableConversionRule5
			= " insert into cnvrsnrule ( "
			+ "pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, delete_src_format, uses_helper, "
			+ " \tlastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) values "
			+ "(1,1,4,3,'ASC To Pagemart',1,1,CURRENT_TIMESTAMP,1,1,1,5)";

	/**
	 * Rule id 6: mfd to pagemart, with helper type 5 and active and applied both 1.
	 */
	private static final String insertTableConversionRule6
			= " insert into cnvrsnrule ( "
			+ "pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, delete_src_format, uses_helper, "
			+ "lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) values "
			+ "(1,2,4,3,'MFD To Pagemart',1,1,CURRENT_TIMESTAMP,1,1,1,5)";

	private static final String insertTableConversionRule7
			= " insert into cnvrsnrule ( "
			+ "pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, delete_src_format, uses_helper, "
			+ " \tlastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) values "
			+ "(1,4,5,3,'Pagemart To PDF',1,1,CURRENT_TIMESTAMP,1,0,0,1)";

	private static final String insertTableConversionRule8
			= " insert into cnvrsnrule ( "
			+ "pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, delete_src_format, uses_helper, "
			+ " \tlastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) values "
			+ "(1,2,6,3,'MFD To XLS',1,1,CURRENT_TIMESTAMP,1,0,0,4)";

	/**
	 * Rule id 9, pagemart to itself, with active 1 but applied 0.
	 */
	private static final String insertTableConversionRule9
			= " insert into cnvrsnrule ( "
			+ "pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, delete_src_format, uses_helper, "
			+ " \tlastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) values "
			+ "(1,4,4,3,'Pagemart To Pagemart',1,1,CURRENT_TIMESTAMP,1,1,0,5)";


//	================================
//	VERSION:
//	================================
	private static final String createTableVersion
			= " create table version"
			+ "(id integer not null, "
			+ "expirationdate timestamp not null, "
			+ "author varchar(255) null, "
			+ "metaprops varchar(2000) null, "
			+ "status integer default 0 not null , "
			+ "createdate timestamp not null, "
			+ "overridemask integer default 0 not null , "
			+ "publicationid integer not null, "
			+ "subject varchar(255) null, "
			+ "title varchar(255) null, "
			+ "description varchar(255) null, "
			+ "sequencenumber integer default 0 not null, "
			+ "perioddefinitionid integer default 0 not null, "
			+ "islatestforperiod integer default 0 not null, "
			+ "CONSTRAINT pk_version primary key(id), "
			+ "isrps integer null, "
			+ "aprvrtmpltdtlid integer null,  "
			+ "pubprofileid int not null,  "
			+ "retention_qty int not null,  "
			+ "generationlimit int not null,  "
			+ "retention_uom char(3) not null,  "
			+ "primaryformat_id int default 1 not null ,  "
			+ "expirationaction int not null,  "
			+ "additionalinfo varchar(255) null "
			+ " )";

	/**
	 * Version ids. The two seed rows become 1 and 2, the two ids that updateVerPeriodByPubProfile
	 * leaves out.
	 */
	private static final String createSequenceVersion
			= " create sequence version_seq start with 1 increment by 1 nomaxvalue";

	private static final String createTriggerVersion
			= " create or replace trigger t_version before insert on version for each row begin select version_seq.nextval into :new.id from dual; end;";

	/**
	 * Each version must belong to an existing publication, so the seed publication has to exist
	 * before the seed versions.
	 */
	private static final String alterTableVersion
			= " ALTER TABLE version ADD CONSTRAINT versionPublicationFK FOREIGN KEY (publicationid) REFERENCES publication(id)";

	/**
	 * Seed version 1 of publication 1. createdate and expirationdate are both the insert time,
	 * with profile 1 and primary format 1. perioddefinitionid and islatestforperiod take their
	 * default 0.
	 */
	private static final String insertTableVersion1
			= " INSERT into version (createdate, publicationid, title, description, subject, author, expirationdate ," +
				"pubprofileid , retention_qty , generationlimit , retention_uom , primaryformat_id ,expirationaction) " +
				"VALUES (CURRENT_TIMESTAMP, 1, '', '', '', '', CURRENT_TIMESTAMP,1,1,1,'YYY',1,0)";

	/**
	 * The same values again, so version 2 differs from version 1 only in id and possibly in the
	 * insert timestamps.
	 */
	private static final String insertTableVersion2
			= " INSERT into version (createdate, publicationid, title, description, subject, author, expirationdate ," +
				"pubprofileid , retention_qty , generationlimit , retention_uom , primaryformat_id ,expirationaction) " +
				"VALUES (CURRENT_TIMESTAMP, 1, '', '', '', '', CURRENT_TIMESTAMP,1,1,1,'YYY',1,0)";

	private static final String createIndexVersion1
			= " CREATE INDEX versionPublicationIdx ON version(publicationid)";

	/**
	 * Supports ordering versions by createdate, which updateversionbyperiod does. Two versions
	 * with equal createdate leave the choice between them to Oracle.
	 */
	private static final String createIndexVersion3
			= " CREATE INDEX versionCreateDateIdx ON version(createdate)";

	//	DOCUMENTSTATUSCODE:  handles statuses at the version level.
	private static final String createTableDocumentStatusCode
			= "create table documentstatuscode(id integer not null, name varchar(255) not null, description varchar(255) not null, pathtoicon varchar(255) not null, enabled integer null, "
			+ "constraint pk_documentstatuscode primary key(id) "
			+ " )";

	/**
	 * Numbers the eleven status codes 1 to 11 in insert order, from 'unspecified' (1) to 'unpaid'
	 * (11).
	 */
	private static final String createSequenceDocumentStatusCode
			= " create sequence documentstatuscode_seq start with 1 increment by 1 nomaxvalue";

	private static final String createTriggerDocumentStatusCode
			= " create or replace trigger t_documentstatuscode before insert on documentstatuscode for each row begin select documentstatuscode_seq.nextval into :new.id from dual; end;";

	/**
	 * Unique status names, added before the seed rows. The trigger-assigned ids could never
	 * collide, so this constraint is what rejects a repeated name.
	 */
	private static final String alterTableDocumentStatusCode
			= "ALTER TABLE documentstatuscode ADD CONSTRAINT nameUQC UNIQUE (name)";

	/**
	 * Status 1. name is a message key, description the plain text, and pathtoicon a theme-relative
	 * image path.
	 */
	private static final String insertTableDocumentStatusCode1 = " insert into documentstatuscode(name, description, pathtoicon, enabled) "
                                                        	   + "values ('system.text.unspecified', 'Unspecified', 'themes/default/images/common/blank.gif', 1)";

	private static final String insertTableDocumentStatusCode2 = " insert into documentstatuscode(name, description, pathtoicon, enabled) "
        													   + "values ('system.text.not.started', 'Not Started', 'themes/default/images/document-status/not-started.png', 1)";

	private static final String insertTableDocumentStatusCode3 = " insert into documentstatuscode(name, description, pathtoicon, enabled) "
        													   + "values ('system.text.processed.with.warnings', 'Processed with Warnings', 'themes/default/images/document-status/processed-with-warnings.png', 1)";

	private static final String insertTableDocumentStatusCode4 = " insert into documentstatuscode(name, description, pathtoicon, enabled) "
        													   + "values ('system.text.processed.with.errors', 'Processed with Errors', 'themes/default/images/document-status/processed-with-errors.png', 1)";

	private static final String insertTableDocumentStatusCode5 = " insert into documentstatuscode(name, description, pathtoicon, enabled) "
        													   + "values ('system.text.processed', 'Processed', 'themes/default/images/document-status/processed.png', 1)";

	private static final String insertTableDocumentStatusCode6 = " insert into documentstatuscode(name, description, pathtoicon, enabled) "
        													   + "values ('system.text.closed', 'Closed', 'themes/default/images/document-status/closed.png', 1)";

	private static final String insertTableDocumentStatusCode7 = " insert into documentstatuscode(name, description, pathtoicon, enabled) "
        													   + "values ('system.text.closed.with.warnings', 'Closed with Warnings', 'themes/default/images/document-status/closed-with-warnings.png', 1)";

	private static final String insertTableDocumentStatusCode8 = " insert into documentstatuscode(name, description, pathtoicon, enabled) "
        													   + "values ('system.text.closed.with.errors', 'Closed with Errors', 'themes/default/images/document-status/closed-with-errors.png', 1)";

	private static final String insertTableDocumentStatusCode9 = " insert into documentstatuscode(name, description, pathtoicon, enabled) "
        													   + "values ('system.text.terminated', 'Terminated', 'themes/default/images/document-status/terminated.png', 1)";

	private static final String insertTableDocumentStatusCode10= " insert into documentstatuscode(name, description, pathtoicon, enabled) "
        													   + "values ('system.text.paid', 'Paid', 'themes/default/images/document-status/paid.png', 1)";

	/**
	 * Status 11, the last seed status.
	 */
	private static final String insertTableDocumentStatusCode11= " insert into documentstatuscode(name, description, pathtoicon, enabled) "
        													   + "values ('system.text.unpaid', 'Unpaid', 'themes/default/images/document-status/unpaid.png', 1)";

	//	VERSION STATUS: temporal table that holds a systemstatus, time changed and comment
//	=============================================================
	private static final String createTableVersionStatus
			= "create table versionstatus("
			+ "versionid integer not null, "
			+ "documentstatusid integer not null, "
			+ "statussettime timestamp not null, "
			+ "comments varchar(255) null, "
			+ "memberid integer not null "
			+ ")";

	/**
	 * versionstatus has no primary key. Each status change is a row tied to a version, a status
	 * code and the member who set it, and these three keys check all three ids.
	 */
	private static final String alterTableVersionStatus1
			= " ALTER TABLE versionstatus ADD constraint versionStatusVersionFK FOREIGN KEY (versionid) REFERENCES version(id)";

	private static final String alterTableVersionStatus2
			= " ALTER TABLE versionstatus ADD constraint versionStatusDocStatusCodeFK FOREIGN KEY (documentstatusid) REFERENCES documentstatuscode(id)";

	private static final String alterTableVersionStatus3
			= " ALTER TABLE versionstatus ADD constraint versionStatusMemberFK FOREIGN KEY (memberid) REFERENCES member(id)";

	//	VERSIONLINKS: table that holds links from version(A[versionid]) to version(b[linkedversionid])
//	=============================================================
	private static final String createTableVersionLinks
			= "create table versionlinks("
			+ "versionid integer not null, "
			+ "linkedversionid integer not null "
			+ " )";

	private static final String alterTableVersionLinks1
			= " ALTER TABLE versionlinks ADD constraint versionLinksVersionFK1 FOREIGN KEY (versionid) REFERENCES version(id)";

	private static final String alterTableVersionLinks2
			= " ALTER TABLE versionlinks ADD constraint versionStatusVersionFK2 FOREIGN KEY (linkedversionid) REFERENCES version(id)";

	/**
	 * The unique pair stops the same link being stored twice. The reverse pair (B, A) counts as a
	 * different link and is allowed.
	 */
	private static final String alterTableVersionLinks3
			= " ALTER TABLE versionlinks ADD constraint verionIdUQC UNIQUE (versionid, linkedversionid)";

	//	WORKAREA: any work done on any server/thread directory
//	=============================================================
	private static final String createTableWorkArea
			= " create table workarea("
			+ "\tdirectory varchar(2000) not null, "
			+ "status integer not null, "
			+ "userid integer not null, "
			+ "description varchar(765) not null, "
			+ "createdate timestamp not null, "
			+ "id integer not null, "
			+ "CONSTRAINT pk_workarea primary key(id) "
			+ " )";

	private static final String createSequenceWorkArea
			= " create sequence workarea_seq start with 1 increment by 1 nomaxvalue";

	private static final String createTriggerWorkArea
			= " create or replace trigger t_workarea before insert on workarea for each row begin select workarea_seq.nextval into :new.id from dual; end;";

	/**
	 * Each work area must name an existing member as userid.
	 */
	private static final String alterTableWorkArea
			= " ALTER TABLE workarea ADD CONSTRAINT workareaUserFK FOREIGN KEY (userid) REFERENCES member(id)";

	//	PUBLISHEVENT:  publishing of information to a repository (folder)...
//	documents are then published to versions.
//	=============================================================
	private static final String createTablePublishEvent
			= " create table publishevent("
			+ "status integer not null, "
			+ "workareaid integer not null, "
			+ "userid integer not null, "
			+ "description varchar(765) not null, "
			+ "createdate timestamp not null, "
			+ "publishtime integer not null, "
			+ "folderid integer not null, "
			+ "id integer not null, "
			+ "CONSTRAINT pk_publishevent primary key (id) "
			+ " )";

	private static final String createSequencePublishEvent
			= " create sequence publishevent_seq start with 1 increment by 1 nomaxvalue";

	private static final String createTriggerPublishEvent
			= " create or replace trigger t_publishevent before insert on publishevent for each row begin select publishevent_seq.nextval into :new.id from dual; end;";

	/**
	 * ON DELETE CASCADE: deleting a member also deletes that member's publish events. document
	 * references publishevent without a cascade, so an event that still has documents blocks the
	 * delete.
	 */
	private static final String alterTablePublishEvent1
			= " ALTER TABLE publishevent ADD CONSTRAINT PublishEventUserFK FOREIGN KEY (userid) REFERENCES member(id) ON DELETE CASCADE";

	/**
	 * Deleting a work area also deletes its publish events through this cascade.
	 */
	private static final String alterTablePublishEvent2
			= " ALTER TABLE publishevent ADD CONSTRAINT PublishEventWorkAreaFK FOREIGN KEY (workareaid) REFERENCES workarea(id) ON DELETE CASCADE";

	private static final String createIndexPublishEvent1
			= " CREATE INDEX publishEventFolderIdx on publishevent(folderid)";

	private static final String createIndexPublishEvent2
			= " CREATE INDEX publishEventUserIdx on publishevent(userid)";

	private static final String createIndexPublishEvent3
			= " CREATE INDEX publishEventWorkareaIdx on publishevent(workareaid)";

	//	DOCUMENT: documents which are published to versions
//	=============================================================
	private static final String createTableDocument
			= " create table document ("
			+ "id integer not null, "
			+ "versionid integer not null, "
			+ "publisheventid integer not null, "
			+ "status integer not null, "
			+ "createdate timestamp not null, "
			+ "formatid integer not null, "
			+ "indexstate integer not null, "
			+ "extension varchar(255) not null,  "
			+ "filesize numeric(19, 0) not null, "
			+ "filepath varchar(2000) not null, "
			+ "CONSTRAINT pk_document primary key (id) "
			+ " )";

	private static final String createSequenceDocument
			= " create sequence document_seq start with 1 increment by 1 nomaxvalue";

	private static final String createTriggerDocument
			= " create or replace trigger t_document before insert on document for each row begin select document_seq.nextval into :new.id from dual; end;";

	/**
	 * A document belongs to exactly one version, and the next two keys add one publish event and
	 * one format.
	 */
	private static final String alterTableDocument1
			= " ALTER TABLE document ADD CONSTRAINT documentVersionFK FOREIGN KEY (versionid) REFERENCES version(id)";

	private static final String alterTableDocument2
			= " ALTER TABLE document ADD CONSTRAINT documentPublishEventFK FOREIGN KEY (publisheventid) REFERENCES publishevent(id)";

	/**
	 * formatid must be one of the format ids, 1 to 35 after seeding.
	 */
	private static final String alterTableDocument3
			= " ALTER TABLE document ADD CONSTRAINT documentFormatFK FOREIGN KEY (formatid) REFERENCES format(id)";

	private static final String createIndexDocument1
			= " CREATE INDEX documentVersionIdx ON document(versionid)";

  /**
   * Indexes the format foreign key, the same way the version key is indexed just above.
   */
  private static final String createIndexDocument2 = 
    " CREATE INDEX documentFormatIdx ON document(formatid)" ;
    
  private static final String createIndexDocument3 = 
    " CREATE INDEX documentCreatedateIdx ON document(createdate)" ;

  private static final String createIndexDocument4 = 
    " CREATE INDEX documentPublishEventIdx ON document(publisheventid)" ;   
    
  /**
   * Indexes document.status, a column with no foreign key.
   */
  private static final String createIndexDocument5 = 
    " CREATE INDEX documentStatusIdx on document(status)" ;   
    
  /**
   * Workflow rows carry ids of a user, an approver rule, a publication and a version as plain
   * integers. This script adds no foreign keys to workflow.
   */
  private static final String createTableWorkflow = 
    " CREATE TABLE workflow( " + 
    "id integer NOT NULL, " + 
    " \tcc varchar(255) NULL, " + 
    " \tuserid integer NOT NULL, " + 
    " \tappruleid integer NOT NULL, " + 
    " \tworkflowstatus varchar(255) NOT NULL, " + 
    " \tcomments varchar(255) NOT NULL, " + 
    " \tdelegateto integer NULL, " + 
    " \tpublicationid integer NOT NULL, " + 
    " \tpermissioncontrolid integer NOT NULL, " + 
    " \tlastchanged timestamp NOT NULL, " + 
    " \tversionid integer not null, " + 
    " \tCONSTRAINT pk_workflow primary key(id) " + 
    " )" ;
  
  private static final String createSequenceWorkflow = 
    " create sequence workflow_seq start with 1 increment by 1 nomaxvalue" ;
      
  private static final String createTriggerWorkflow = 
    " create or replace trigger t_workflow before insert on workflow for each row begin " + 
    "select workflow_seq.nextval into :new.id from dual; end;" ;
    
  /**
   * Activity log. The primary key is declared inline on id. folderid defaults to '0', a string
   * literal that Oracle converts to the number 0.
   */
  private static final String createTableActivityLog =
       " create table activity_log (" +
       "\tid  integer       primary key, " +
       "\ttype integer       not null, " +
       "\tusername       varchar(50)     not null, " +
       "\tactivitytime     timestamp      not null, " +
       "\tipaddress       varchar(100)     not null, " +
       "\tfolderid      integer   default '0'  not null, " +
       "\tinfo       varchar(255)     not null " +
       " )";
           
  private static final String createSequenceActivityLog =
       " create sequence activity_log_seq start with 1 increment by 1 nomaxvalue" ;
  
  private static final String createTriggerActivityLog =
       " create or replace trigger t_activity_log before insert on activity_log for each row begin " +
       "select activity_log_seq.nextval into :new.id from dual; end;";
  
  /**
   * Activity kinds. Their ids follow insert order, and activity_log.type stores those numbers,
   * although no foreign key ties the two tables.
   */
  private static final String createTableActivityTypes =
       " create table activity_types (" +
       "\tid integer not null, " +
       "\tactivity varchar(50) not null, " + 
       "\tCONSTRAINT pk_activity_types primary key(id) " +
       " )"; 
       
  private static final String createSequenceActivityTypes =
       " create sequence activity_types_seq start with 1 increment by 1 nomaxvalue" ;
  
  private static final String createTriggerActivityTypes =
       " create or replace trigger t_activity_types before insert on activity_types for each row begin " +
       "select activity_types_seq.nextval into :new.id from dual; end;";
       
  /**
   * 'Sign-in' becomes activity type 1. Each later insert takes the next number, so the list order
   * fixes each activity's id: 'Sign-in Failure' is 38 and 'Copy Content' is 48.
   */
  private static final String insertTableActivityTypes1 =
        " insert into activity_types (activity) VALUES ('Sign-in')" ;      
	
  private static final String insertTableActivityTypes2 =
        " insert into activity_types (activity) VALUES ('Sign-off')";        
	
  /**
   * 'Locked' gets id 3.
   */
  private static final String insertTableActivityTypes3 =
        " insert into activity_types (activity) VALUES ('Locked')";              
	
  private static final String insertTableActivityTypes4 =
        " insert into activity_types (activity) VALUES ('Publish Content')" ;             
	
  private static final String insertTableActivityTypes5 =
        " insert into activity_types (activity) VALUES ('Move Content')";         
	
  private static final String insertTableActivityTypes6 =
        " insert into activity_types (activity) VALUES ('Delete Content')";             
	
  private static final String insertTableActivityTypes7 =
        " insert into activity_types (activity) VALUES ('View Content')";           
	
  private static final String insertTableActivityTypes8 =
        " insert into activity_types (activity) VALUES ('Create Folder')"; 
	
  private static final String insertTableActivityTypes9 =
        " insert into activity_types (activity) VALUES ('Move Folder')";           
	
  private static final String insertTableActivityTypes10 =
        " insert into activity_types (activity) VALUES ('Delete Folder')";
	
  private static final String insertTableActivityTypes11 =
        " insert into activity_types (activity) VALUES ('Create Subscription')";        
	
  private static final String insertTableActivityTypes12 =
        " insert into activity_types (activity) VALUES ('Modify Subscription')";        
	
  private static final String insertTableActivityTypes13 =
        " insert into activity_types (activity) VALUES ('Delete Subscription')";         
	
  private static final String insertTableActivityTypes14 =
        " insert into activity_types (activity) VALUES ('Create Publication Profile')";  
	
  private static final String insertTableActivityTypes15 =
        " insert into activity_types (activity) VALUES ('Modify Publication Profile')"; 
	
  private static final String insertTableActivityTypes16 =
        " insert into activity_types (activity) VALUES ('Delete Publication Profile')";  
	
  private static final String insertTableActivityTypes17 =
        " insert into activity_types (activity) VALUES ('Create Match Rule')";         
	
  private static final String insertTableActivityTypes18 =
        " insert into activity_types (activity) VALUES ('Modify Match Rule')";          
	
  private static final String insertTableActivityTypes19 =
        " insert into activity_types (activity) VALUES ('Delete Match Rule')";          
	
  private static final String insertTableActivityTypes20 =
        " insert into activity_types (activity) VALUES ('Create Annotation')";         
	
  private static final String insertTableActivityTypes21 =
        " insert into activity_types (activity) VALUES ('Modify Annotation')";         
	
  private static final String insertTableActivityTypes22 =
        " insert into activity_types (activity) VALUES ('Delete Annotation')";        
	
  private static final String insertTableActivityTypes23 =
        " insert into activity_types (activity) VALUES ('Print Pagemart Document')";   
	
  private static final String insertTableActivityTypes24 =
        " insert into activity_types (activity) VALUES ('Maintenance Service')";        
	
  private static final String insertTableActivityTypes25 =
        " insert into activity_types (activity) VALUES ('Modify Folder Metadata')";  
	
  private static final String insertTableActivityTypes26 =
        " insert into activity_types (activity) VALUES ('Modify Content Metadata')"; 	
	
  private static final String insertTableActivityTypes27 =
        " insert into activity_types (activity) VALUES ('Create Saved Search')" ;        
	
  private static final String insertTableActivityTypes28 =
        " insert into activity_types (activity) VALUES ('Modify Saved Search')";   
	
  private static final String insertTableActivityTypes29 =
        " insert into activity_types (activity) VALUES ('Delete Saved Search')";    
  
  private static final String insertTableActivityTypes30 =
        " insert into activity_types (activity) VALUES ('Add Member')";        
  
  private static final String insertTableActivityTypes31 =
        " insert into activity_types (activity) VALUES ('Create Member')";  
  
  private static final String insertTableActivityTypes32 =
        " insert into activity_types (activity) VALUES ('Update Member')"; 	
  
  private static final String insertTableActivityTypes33 =
        " insert into activity_types (activity) VALUES ('Remove Member')" ;        
  
  private static final String insertTableActivityTypes34 =
        " insert into activity_types (activity) VALUES ('Delete Member')";   
  
  /**
   * 'Unlocked' gets id 35, well away from 'Locked' at 3, because ids only follow insert order.
   */
  private static final String insertTableActivityTypes35 =
        " insert into activity_types (activity) VALUES ('Unlocked')";    
  
  private static final String insertTableActivityTypes36 =
        " insert into activity_types (activity) VALUES ('System')";    
    
  private static final String insertTableActivityTypes37 =
        " insert into activity_types (activity) VALUES ('Ad-hoc Job Execution')";  
    
  private static final String insertTableActivityTypes38 =
        " insert into activity_types (activity) VALUES ('Sign-in Failure')"; 	
    
  private static final String insertTableActivityTypes39 =
        " insert into activity_types (activity) VALUES ('Apply Content Access')" ;        
    
  private static final String insertTableActivityTypes40 =
        " insert into activity_types (activity) VALUES ('Remove Content Access')";   
    
  /**
   * 'Max Licenses Exceeded' gets id 41. The space before the closing parenthesis is only
   * whitespace.
   */
  private static final String insertTableActivityTypes41 =
        " insert into activity_types (activity) VALUES ('Max Licenses Exceeded' )";                                                    
  
  private static final String insertTableActivityTypes42 =
        " insert into activity_types (activity) VALUES ('Create Approver Template')";   
  
  private static final String insertTableActivityTypes43 =
        " insert into activity_types (activity) VALUES ('Update Approver Template')"; 	
  
  private static final String insertTableActivityTypes44 =
        " insert into activity_types (activity) VALUES ('Delete Approver Template')" ;        
  
  private static final String insertTableActivityTypes45 =
        " insert into activity_types (activity) VALUES ('Assign Approver Template')";   
  
  private static final String insertTableActivityTypes46 =
        " insert into activity_types (activity) VALUES ('Unassign Approver Template')";    
  
  private static final String insertTableActivityTypes47 =
        " insert into activity_types (activity) VALUES ('Set Approver Action')";                                                      
  
  /**
   * 'Copy Content' gets id 48, the last one. Inserting a new type anywhere other than the end
   * would shift every later id.
   */
  private static final String insertTableActivityTypes48 =
        " insert into activity_types (activity) VALUES ('Copy Content')";                                                      
      
  /**
   * Annotations on a document page and row. The two keys added below check documentid and
   * memberid.
   */
  private static final String createTableAnnotation =
       " create table annotation (" +
       "id integer not null, " +
       "pagenum integer not null, " +
       "rownumber integer not null, " +
       "documentid integer not null, " +
       "note varchar(2000) not null, " +
       "effdate timestamp not null, " +
       "memberid integer not null, " +
       "CONSTRAINT PK_annotation primary key(id) " +
       " )";       
    
  private static final String createSequenceAnnotation =
       " create sequence annotation_seq start with 1 increment by 1 nomaxvalue" ;
  
  private static final String createTriggerAnnotation =
       " create or replace trigger t_annotation before insert on annotation for each row begin " +
       "select annotation_seq.nextval into :new.id from dual; end;";     
  
  /**
   * Each annotation must name an existing document.
   */
  private static final String alterTableAnnotation1 =
       " ALTER TABLE annotation "+
       "ADD CONSTRAINT annotationDocumentFK "+
       "FOREIGN KEY (documentid) REFERENCES document(id)";       
  
  private static final String alterTableAnnotation2 =
       " ALTER TABLE annotation "+
       "ADD CONSTRAINT annotationUserFK "+
       "FOREIGN KEY (memberid) REFERENCES member(id)";         
      
  /**
   * Approver actions. The trigger makes 'None' id 1 and 'Copy to Folder' id 2.
   */
  private static final String createTableApproverActions =
       " create table approveractions (" +
       "id integer not null, " +
       "action varchar(50) null, " +
       "CONSTRAINT pk_approveractions primary key (id) " +
       " )";    
  
  private static final String createSequenceApproverActions =
       " create sequence approveractions_seq start with 1 increment by 1 nomaxvalue" ;
  
  private static final String createTriggerApproverActions =
       " create or replace trigger t_approveractions before insert on approveractions for each row begin " +
       "select approveractions_seq.nextval into :new.id from dual; end;";     
  
  private static final String insertTableApproverActions1 =
     " insert into approveractions (action) values (  'None' )" ;     
  
  private static final String insertTableApproverActions2 =
    " insert into approveractions (action) values (  'Copy to Folder' )" ;       
  
  private static final String createTableApproverRule =
       " create table approverrule (" +
       "id integer not null, " +
       "folderid integer not null, " +
       "sequentialflow integer not null, " +
       "CONSTRAINT pk_approverrule primary key (id) " +
       " )";    
  
  private static final String createSequenceApproverRule =
       " create sequence approverrule_seq start with 1 increment by 1 nomaxvalue" ;
  
  private static final String createTriggerApproverRule =
       " create or replace trigger t_approverrule before insert on approverrule for each row begin " +
       "select approverrule_seq.nextval into :new.id from dual; end;";     
  
  /**
   * Every column except id is nullable, and no foreign keys are added, so rows can be partly
   * filled.
   */
  private static final String createTableAppRuleActions =
       " create table appruleactions (" +
        "\tid integer not null, " +
        "folderid integer null, " +
        "appruleid integer null, " +
        "documentstatus varchar(50) null, " +
        "actionid integer null, " +
        "sequenceid integer null, " +
        "approverstatus varchar(255) null, " +
        "CONSTRAINT pk_appruleactions primary key (id) " +
        " )";  
  
  private static final String createSequenceAppRuleActions =
       " create sequence appruleactions_seq start with 1 increment by 1 nomaxvalue" ;
    
  private static final String createTriggerAppRuleActions =
       " create or replace trigger t_appruleactions before insert on appruleactions for each row begin " +
       "select appruleactions_seq.nextval into :new.id from dual; end;";     
  
  /**
   * No primary key constraint is declared, but the trigger still fills id from archiver_log_seq on
   * every insert.
   */
  private static final String createTableArchiverLog =
       " create table archiver_log ( " +
       "id integer not null, " +
       "archivetime timestamp not null, " +
       "archiveaction integer not null, " +
       "memberid integer not null, " +
       "folderid integer not null, " +
       "versionid integer not null, " +
       "location varchar(500) null " +
       " )";     
  
  private static final String createSequenceArchiverLog =
       " create sequence archiver_log_seq start with 1 increment by 1 nomaxvalue" ;
  
  private static final String createTriggerArchiverLog =
       " create or replace trigger t_archiver_log before insert on archiver_log for each row begin " +
       "select archiver_log_seq.nextval into :new.id from dual; end;";     
     
  private static final String createTableCategory =
       " create table category (" +
       "id integer not null, " +
       "parentid integer not null, " +
       "name varchar(255) not null, " +
       "path varchar(2000) null, " +
       "CONSTRAINT pk_category primary key (id) " +
       " )"; 
  
  private static final String createSequenceCategory =
       " create sequence category_seq start with 1 increment by 1 nomaxvalue" ;
  
  private static final String createTriggerCategory =
       " create or replace trigger t_category before insert on category for each row begin " +
       "select category_seq.nextval into :new.id from dual; end;"; 
  
  /**
   * Category 'nil' gets id 1 and names itself as parent, like the root folder.
   */
  private static final String insertTableCategory1 =
      " INSERT into category (name,parentid,path) VALUES ('nil',1,'nil')" ;
      
  /**
   * 'root' gets id 2 with parent 1, the 'nil' row.
   */
  private static final String insertTableCategory2 =
      " INSERT into category (name,parentid,path) VALUES ('root',1,'')";

  /**
   * A self key added after seeding, so the self and forward references above are accepted. Later
   * categories need an existing parent.
   */
  private static final String alterTableCategory =
      " ALTER TABLE category "+
      "ADD CONSTRAINT categorycategoryFK "+
      "FOREIGN KEY (parentid) REFERENCES category(id)" ;
    		
  /**
   * Category paths are unique under the same base-letter comparison used for folder paths.
   */
  private static final String createIndexCategory =
        " CREATE UNIQUE INDEX uniqueIndexcategoryPath ON category(nlssort(path, 'NLS_SORT=GENERIC_BASELETTER'))" ;     
  
  /**
   * Keyed by a three-character unit code rather than a sequence id, so it has no sequence or
   * trigger. lbound_qty and ubound_qty give a quantity range per unit. No rows are seeded.
   */
  private static final String createTableCdPeriodRetentionType =
       " create table cd_periodretentiontype (" +
       "uom char(3) not null, " +
       "display_value varchar(25) not null, " +
       "description varchar(255) not null, " +
       "lbound_qty integer not null, " +
       "ubound_qty integer not null, " +
       "CONSTRAINT pk_cd_periodretentiontype primary key (uom) " +
       " )";   
  
  /**
   * Ties a profile conversion rule to a helper type, with optional rule and template file names
   * and two priorities. id is nullable in its column line, but the primary key makes it not null,
   * and the trigger fills it.
   */
  private static final String createTableConversionHelper = 
           " create table cnvrsnrule_helper (" +
           "id  integer , " +
           "cnvrsnrule_id integer not null, " +
           "cnvrsnhelpertype_id integer not null, " +
           "vendorrules_filename varchar(255) null, " +
           "r2wcustomrules_filename varchar(255) null, " +
           "vendortemplate_filename varchar(255) null, " +
           "conversion_priority integer not null, " +
           "export_priority integer not null, " +
           "CONSTRAINT pk_cnvrsnrule_helper primary key (id) " +
           ")" ;   
  
  private static final String createSequenceConversionHelper =
           " create sequence cnvrsnrule_helper_seq start with 1 increment by 1 nomaxvalue" ;
  
  private static final String createTriggerConversionHelper =
           "create or replace trigger t_cnvrsnrule_helper before insert on cnvrsnrule_helper for each row begin " +
           "select cnvrsnrule_helper_seq.nextval into :new.id from dual; end;"; 
  
  /**
   * helper type ids must exist in cd_cnvrsnhelpertype, so the six helper types are seeded first.
   */
  private static final String alterTableConversionHelper1 =
           " alter table cnvrsnrule_helper add CONSTRAINT fk_cnvrsnru_reference_cd_cnvrs foreign key (cnvrsnhelpertype_id) references cd_cnvrsnhelpertype (cnvrsnhelpertype_id)" ;     
  
  /**
   * Each helper row must point at an existing profile rule, so the cnvrsnrule seeds come first.
   */
  private static final String alterTableConversionHelper2 =
           " alter table cnvrsnrule_helper add CONSTRAINT fk_cnvrsnru_reference_cnvrsnru foreign key (cnvrsnrule_id) " +
           " references cnvrsnrule (id)";         
  
  private static final String createIndexConversionHelper1 =
           " create  index reference_27_fk on cnvrsnrule_helper (cnvrsnrule_id)" ; 
  
  private static final String createIndexConversionHelper2 =
           " create  index reference_28_fk on cnvrsnrule_helper (cnvrsnhelpertype_id)" ; 
  
  /**
   * INSERT ... SELECT finds the rule by description, so it does not depend on which id the rule
   * received. If no rule has that description, nothing is inserted and no error is raised. Here
   * rule 7, 'Pagemart To PDF', gets helper type 1.
   */
  private static final String insertTableConversionHelper1 = 
      " INSERT INTO cnvrsnrule_helper ( cnvrsnrule_id, cnvrsnhelpertype_id, " +
      "r2wcustomrules_filename, conversion_priority, export_priority ) " +      
      " SELECT id, 1, 'default.xml', 1, 1 FROM cnvrsnrule WHERE cnvrsnrule.description = 'Pagemart To PDF'";           

  /**
   * Helper type 5 for 'ASC To Pagemart', matching that rule's helpertypeid of 5.
   */
  private static final String insertTableConversionHelper2 = 
      " INSERT INTO cnvrsnrule_helper ( cnvrsnrule_id, cnvrsnhelpertype_id," +
      " r2wcustomrules_filename, conversion_priority, export_priority ) " +      
      " select id, 5, 'default.xml', 1, 1 FROM cnvrsnrule where description = 'ASC To Pagemart'";
      
  /**
   * 'MFD To XLS' uses helper type 4 with the '.ini' rules file instead of the XML one.
   */
  private static final String insertTableConversionHelper3 =    
      " INSERT INTO cnvrsnrule_helper ( cnvrsnrule_id, cnvrsnhelpertype_id," +
      " r2wcustomrules_filename, conversion_priority, export_priority ) " +      
      " select id, 4, 'default.ini', 1, 1 FROM cnvrsnrule where description = 'MFD To XLS'";
      
  private static final String insertTableConversionHelper4 =        
      " INSERT INTO cnvrsnrule_helper ( cnvrsnrule_id, cnvrsnhelpertype_id," +
      " r2wcustomrules_filename, conversion_priority, export_priority ) " +      
      " select id, 5, 'default.xml', 1, 1 FROM cnvrsnrule where description = 'MFD To Pagemart'";      
                
  private static final String insertTableConversionHelper5 =      
      " INSERT INTO cnvrsnrule_helper ( cnvrsnrule_id, cnvrsnhelpertype_id," +
      " r2wcustomrules_filename, conversion_priority, export_priority ) " +      
      " select id, 1, 'default.xml', 1, 1 FROM cnvrsnrule where description = 'ASC To PDF'";      
      
  private static final String insertTableConversionHelper6 =            
      " INSERT INTO cnvrsnrule_helper ( cnvrsnrule_id, cnvrsnhelpertype_id," +
      " r2wcustomrules_filename, conversion_priority, export_priority ) " +      
      " select id, 4, 'default.ini', 1, 1 FROM cnvrsnrule where description = 'ASC To XLS'";       
                    
  private static final String insertTableConversionHelper7 =                 
      " INSERT INTO cnvrsnrule_helper ( cnvrsnrule_id, cnvrsnhelpertype_id," +
      " r2wcustomrules_filename, conversion_priority, export_priority ) " +      
      " select id, 1, 'default.xml', 1, 1 FROM cnvrsnrule where description = 'MFD To PDF'";        
      
  private static final String insertTableConversionHelper8 =                     
      " INSERT INTO cnvrsnrule_helper ( cnvrsnrule_id, cnvrsnhelpertype_id," +
      " r2wcustomrules_filename, conversion_priority, export_priority ) " +       
      " select id, 4, 'default.ini', 1, 1 FROM cnvrsnrule where description = 'Pagemart To XLS'";  	           

  /**
   * Lists vendorrules_filename and vendortemplate_filename as NULL. The other helper inserts leave
   * these columns out, which also leaves them null.
   */
  private static final String insertTableConversionHelper9 =                        
      " INSERT INTO cnvrsnrule_helper (  " +
      " cnvrsnrule_id, cnvrsnhelpertype_id,  vendorrules_filename,  r2wcustomrules_filename, " +
      "vendortemplate_filename,  conversion_priority, export_priority) " +  
      " select id, 5, NULL, 'default.xml', NULL, 1, 1 FROM cnvrsnrule where description = 'Pagemart To Pagemart'";      
   
  private static final String createTableComment1 = 
         " create table comment1 ( " +
         "id integer not null, " +
         "createtime timestamp not null, " +
         "comment1 varchar(765) not null, " +
         "userid integer not null, " +
         "versionid integer not null, " +
         "CONSTRAINT pk_comment1 primary key (id) " +
         " )";   
  
  private static final String createSequenceComment1 =
         " create sequence comment1_seq start with 1 increment by 1 nomaxvalue" ;
 
  private static final String createTriggerComment1 =
         " create or replace trigger t_comment1 before insert on comment1 for each row begin " + 
         "select comment1_seq.nextval into :new.id from dual; end;";   
             
  /**
   * View history: who opened which document and when, with an optional title, name and path of up
   * to 4000 characters.
   */
  private static final String createTableDocumentAudit =
    " create table documentaudit (" + 
    "\tid integer not null, " + 
    "\tuserid integer not null, " + 
    "\tdocumentid integer not null, " + 
    "\tviewtime timestamp not null, " + 
    "\tipaddress varchar(25) null, " +  
    " title varchar(255) null, " +  
    " name varchar(255) null, " +  
    " path varchar(4000) null, " +      
    "\tCONSTRAINT pk_documentaudit primary key (id) " + 
    " )" ;
	
  private static final String createIndexDocumentAudit1 =
    " CREATE INDEX docAuditUserIdx ON documentaudit(userid)" ;  
	
  /**
   * Indexes documentid for lookups of a document's view history. The index above serves lookups by
   * user.
   */
  private static final String createIndexDocumentAudit2 =
    " CREATE INDEX docAuditDocIdx ON documentaudit(documentid)" ;
       
  /**
   * A link table between category and document, with no key, no sequence and no foreign keys in
   * this script.
   */
  private static final String createTableDocumentCategory =
    " create table documentcategory (" + 
    "categoryid integer not null, " + 
    "documentid integer not null " + 
    " )" ;
  
  /**
   * Creates documentaudit_seq, which feeds documentaudit ids. documentcategory gets no sequence.
   */
  private static final String createSequenceDocumentCategory =
    " create sequence documentaudit_seq start with 1 increment by 1 nomaxvalue" ;
    
  /**
   * A trigger on documentaudit that fills its id from documentaudit_seq.
   */
  private static final String createTriggerDocumentCategory =
    " create or replace trigger t_documentaudit before insert on documentaudit for each row begin " +
    "select documentaudit_seq.nextval into :new.id from dual; end;" ;         
  
  /**
   * Free-text status entries per version. r2wuser holds a user name as text instead of a member
   * id.
   */
  private static final String createTableDocumentStatus = 
    " create table documentstatus(" +
    "r2wuser varchar(50) not null, " +
    "documentstatus varchar(50) not null, " +
    "versionid integer not null, " +
    "lastchanged timestamp not null, " +
    "id integer not null, " +
    "CONSTRAINT pk_documentstatus primary key (id) " +
    " )" ;
    
  private static final String createSequenceDocumentStatus =  
    " create sequence documentstatus_seq start with 1 increment by 1 nomaxvalue" ;
  
  private static final String createTriggerDocumentStatus =    
    " create or replace trigger t_documentstatus before insert on documentstatus for each row begin " +
    "select documentstatus_seq.nextval into :new.id from dual; end;" ;     

  /**
   * subscriptionid and appruleid default to 0. With no foreign key on either, 0 stands in without
   * needing a matching row.
   */
  private static final String createTableFavorite = 
    " create table favorite(" + 
    "\tsubscriptionid integer default 0 not null , " +
    "userid integer not null, " + 
    "appruleid integer default 0 not null , " +
    "publicationid integer not null, " +                
    "id integer not null, " + 
    "CONSTRAINT pk_favorite primary key (id) " + 
    " )";
  
  private static final String createSequenceFavorite = 
    " create sequence favorite_seq start with 1 increment by 1 nomaxvalue" ;
  
  private static final String createTriggerFavorite = 
    " create or replace trigger t_favorite before insert on favorite for each row begin " +
    "select favorite_seq.nextval into :new.id from dual; end;" ;     
  
  /**
   * Deleting a publication also deletes the favorites that point at it.
   */
  private static final String alterTableFavorite1 =
      " ALTER TABLE favorite "+
      "ADD CONSTRAINT favoritePublicationFK "+
      "FOREIGN KEY (publicationid) REFERENCES publication(id) ON DELETE CASCADE" ;    
  
  /**
   * Deleting a member also deletes that member's favorites.
   */
  private static final String alterTableFavorite2 =
       " ALTER TABLE favorite "+
       "ADD CONSTRAINT favoriteUserFK "+
       "FOREIGN KEY (userid) REFERENCES member(id) ON DELETE CASCADE" ;
  
  private static final String createIndexFavorite1 =   
       " CREATE INDEX favoritePublicationIdx ON favorite(publicationid)" ;   
    	
  private static final String createIndexFavorite2 =    
       " CREATE INDEX favoriteUserIdx ON favorite(userid)" ;
	
  private static final String createIndexFavorite3 =     
       " CREATE INDEX favoriteSubscriptionIdx ON favorite(subscriptionid)" ; 
                                                                                                                                                                        
  private static final String createTableKeywordName =
       " create table keywordname(" +
       "id integer not null, " +
       "name varchar(255) not null, " +
       "constraint pk_keywordname primary key (id) " +
       " )";

  private static final String createSequenceKeywordName = 
      " create sequence keywordname_seq start with 1 increment by 1 nomaxvalue" ;
  
  private static final String createTriggerKeywordName =
      " create or replace trigger t_keywordname before insert on keywordname for each row begin " +
      "select keywordname_seq.nextval into :new.id from dual; end;" ;   
  
  /**
   * Keyword names are unique, so every keyword value hangs off exactly one name row.
   */
  private static final String alterTableKeywordName =
      " ALTER TABLE keywordname "+
      "ADD CONSTRAINT keywordnameUQC "+
      "UNIQUE  (name)" ;  
        
  private static final String createTableKeywordValue =
      " create table keywordvalue(" +
      "id integer not null, " +
      "keywordnameid integer not null, " + 
      "value varchar(255) not null, " + 
      "constraint pk_keywordvalue primary key (id) " +
      " )";
  
  private static final String createSequenceKeywordValue =
      " create sequence keywordvalue_seq start with 1 increment by 1 nomaxvalue" ;

  private static final String createTriggerKeywordValue =
      " create or replace trigger t_keywordvalue before insert on keywordvalue for each row begin " +
      "select keywordvalue_seq.nextval into :new.id from dual; end;" ;
                  
  /**
   * Each value must belong to an existing keyword name.
   */
  private static final String alterTableKeywordValue =
      " alter table keywordvalue add constraint keywordNameFK FOREIGN KEY (keywordnameid) references keywordname(id)" ; 
  
  /**
   * pagenumber is varchar(4000), so a keyword's pages are kept as text rather than as a number.
   */
  private static final String createTableDocumentKeyword =
      " create table documentkeyword(" +
      "id integer not null, " +
      "keywordvalueid integer not null, " +
      "documentid integer not null, " +
      "pagenumber varchar(4000) null, " +
      "constraint pk_documentkeyword primary key (id) " +
      " )";
  
  private static final String createSequenceDocumentKeyword = 
      " create sequence documentkeyword_seq start with 1 increment by 1 nomaxvalue" ;
  
  private static final String createTriggerDocumentKeyword = 
          " create or replace trigger t_documentkeyword before insert on documentkeyword for each row begin " +
          "select documentkeyword_seq.nextval into :new.id from dual; end;" ;   
  
  /**
   * keywordvalueid is checked against keywordvalue. documentid has no foreign key.
   */
  private static final String alterTableDocumentKeyword =
         " alter table documentkeyword add constraint documentkeywordValueFK FOREIGN KEY " +
         " (keywordvalueid) references keywordvalue(id)" ;  

  private static final String createIndexDocumentKeyword1 =
       "CREATE INDEX documentKeywordDocIdx ON documentkeyword (documentid)" ;
  
  /**
   * The compound index (keywordvalueid, documentid) answers which documents carry a value from the
   * index alone. The index above covers lookups by document.
   */
  private static final String createIndexDocumentKeyword2 =
      "CREATE INDEX documentKeywordCompoundIdx ON documentkeyword (keywordvalueid,documentid)" ;

    /**
     * Match rules for a profile: pattern, db_pattern and rank. The trigger fills id.
     */
    private static final String createTableMatchRule = " create table matchrule(pubprofileid integer not null, pattern varchar(255) not null, db_pattern varchar(255) not null, rank integer not null, id integer not null, CONSTRAINT pk_matchrule primary key (id)  )";
    private static final String createSequenceMatchRule = " create sequence matchrule_seq start with 1 increment by 1 nomaxvalue";
    private static final String createTriggerMatchRule = " create or replace trigger t_matchrule before insert on matchrule for each row begin select matchrule_seq.nextval into :new.id from dual; end;";
    /**
     * The default rule for profile 1: pattern '*' with db_pattern '%', which matches any string
     * under SQL LIKE, at rank 1.
     */
    private static final String insertTableMatchRule = " INSERT into matchrule (pattern, db_pattern, rank, pubprofileid) VALUES ('*', '%', 1, 1)";
    //alter table
    private static final String alterTableMatchRule = " ALTER TABLE matchrule ADD CONSTRAINT PubProfileFK FOREIGN KEY (pubprofileid) REFERENCES pubprofile(id) ON DELETE CASCADE";

    private static final String createIndexMatchRule1 = " CREATE INDEX matchrulePubprofileIdx ON matchrule(pubprofileid)";
    /**
     * rank is unique across all profiles, not per profile, so no second rule of any profile can
     * take rank 1.
     */
    private static final String createIndexMatchRule2 = " CREATE UNIQUE INDEX uniqueMatchRuleRank ON matchrule(rank)";

    //members cache
    private static final String createTableMemberCache = " create table membercache(\tuserid integer not null, memberid integer not null, id integer not null, CONSTRAINT pk_membercache primary key (id)  )";
    /**
     * Membercache ids come from this sequence through the trigger below.
     */
    private static final String createSequenceMemberCache = " create sequence membercache_seq start with 1 increment by 1 nomaxvalue";
    private static final String createTriggerMemberCache = " create or replace trigger t_membercache before insert on membercache for each row begin select membercache_seq.nextval into :new.id from dual; end;";

    //alter table
    private static final String alterTableMemberCache1 = " ALTER TABLE membercache ADD CONSTRAINT membercacheUserFK FOREIGN KEY (userid) REFERENCES member(id)";
    /**
     * memberid must be an existing member, as must userid through the constraint above.
     */
    private static final String alterTableMemberCache2 = " ALTER TABLE membercache ADD CONSTRAINT membercacheMemberFK FOREIGN KEY (memberid) REFERENCES member(id)";
    /**
     * Member 1 caches itself: userid 1 and memberid 1 both refer to member 1, which must already
     * exist.
     */
    private static final String insertTableMemberCache = " INSERT into membercache (userid, memberid) VALUES (1,1)";
    private static final String createIndexMemberCache1 = " CREATE INDEX memberCacheUserIdx ON membercache(userid)";
    private static final String createIndexMemberCache2 = " CREATE INDEX memberCacheMemberIdx ON membercache(memberid)";

    //notification trigger types
    private static final String createTableTriggerType = " create table triggertype(displayorder integer not null, \tname varchar(50) not null, \tmessagekey varchar(255) not null, \tid integer not null, \tCONSTRAINT pk_triggertype primary key(id)  )";
    /**
     * Trigger type ids: subscription 1, subscription-digest 2, email 3, none 4.
     * subscription.triggertypeid defaults to 1.
     */
    private static final String createSequenceTriggerType = " create sequence triggertype_seq start with 1 increment by 1 nomaxvalue";
    private static final String createTriggerTriggerType = " create or replace trigger t_triggertype before insert on triggertype for each row begin select triggertype_seq.nextval into :new.id from dual; end;";
    private static final String insertTableTriggerType1 = " INSERT into triggertype (name, messagekey, displayorder) VALUES ('subscription', 'trigger.subscription', 2)";
    private static final String insertTableTriggerType2 = " INSERT into triggertype (name, messagekey, displayorder) VALUES ('subscription-digest', 'trigger.subscription.digest', 3)";
    private static final String insertTableTriggerType3 = " INSERT into triggertype (name, messagekey, displayorder) VALUES ('email', 'trigger.email', 4)";
    /**
     * 'none' gets id 4 but displayorder 1, so it is shown first.
     */
    private static final String insertTableTriggerType4 = " INSERT into triggertype (name, messagekey, displayorder) VALUES ('none', 'trigger.none', 1)";

    //notification
    private static final String createTableNotification = " create table notification(sentdate timestamp not null, attachmentid integer not null, deliverytypeid integer not null, triggertypeid integer not null, subscriptionname varchar(255) not null, status varchar(50) not null, catalogname varchar(50) not null, templatename varchar(255) not null, destination varchar(255) not null, subscriptionid integer not null, docid integer not null, id integer not null, CONSTRAINT pk_notification primary key (id)  )";
    /**
     * Notification ids are assigned by this sequence through t_notification.
     */
    private static final String createSequenceNotification = " create sequence notification_seq start with 1 increment by 1 nomaxvalue";
    private static final String createTriggerNotification = " create or replace trigger t_notification before insert on notification for each row begin select notification_seq.nextval into :new.id from dual; end;";

    //alter table
    private static final String alterTableNotification1 = " ALTER TABLE notification ADD CONSTRAINT NotificationVersionFK FOREIGN KEY (docid) REFERENCES document(id)";
    /**
     * deliverytypeid must be a cd_deliverytype id, which is only 1 ('email') after seeding.
     */
    private static final String alterTableNotification2 = " ALTER TABLE notification ADD CONSTRAINT NotificationDeliveryTypeFK FOREIGN KEY (deliverytypeid) REFERENCES cd_deliverytype(id)";
    private static final String alterTableNotification3 = " ALTER TABLE notification ADD CONSTRAINT NotificationAttachmentFK FOREIGN KEY (attachmentid) REFERENCES attachment(id)";
    /**
     * triggertypeid must be 1 to 4 after seeding.
     */
    private static final String alterTableNotification4 = " ALTER TABLE notification ADD CONSTRAINT NotificationTriggerTypeFK FOREIGN KEY (triggertypeid) REFERENCES triggertype(id)";

    //preferences
    private static final String createTablePreference = " create table preference(value varchar(255) not null, name varchar(50) not null, memberid integer not null, id integer not null, CONSTRAINT pk_preference primary key (id)  )";
    /**
     * Preference ids come from this sequence through the trigger.
     */
    private static final String createSequencePreference = " create sequence preference_seq start with 1 increment by 1 nomaxvalue";
    private static final String createTriggerPreference = " create or replace trigger t_preference before insert on preference for each row begin select preference_seq.nextval into :new.id from dual; end;";

    //alter table
    private static final String alterTablePreference = " ALTER TABLE preference ADD CONSTRAINT preferenceUserFK FOREIGN KEY (memberid) REFERENCES member(id)";
    /**
     * Sets the locale preference 'en' for member 1.
     */
    private static final String insertTablePreference = " INSERT into preference (memberid, name, value) VALUES (1, 'r2w.locale', 'en')";

    //privileges
    private static final String createTablePrivilege = " create table privilege(type integer not null, authid number not null, id number not null, CONSTRAINT pk_privilege primary key (id)  )";
    /**
     * Privilege ids. The column is NUMBER, like auth.id.
     */
    private static final String createSequencePrivilege = " create sequence privilege_seq start with 1 increment by 1 nomaxvalue";
    private static final String createTriggerPrivilege = " create or replace trigger t_privilege before insert on privilege for each row begin select privilege_seq.nextval into :new.id from dual; end;";

    //alter table
    private static final String alterTablePrivilege = " ALTER TABLE privilege ADD CONSTRAINT PrivilegeAuthFK FOREIGN KEY (authid) REFERENCES auth(id)";
    /**
     * A privilege on auth 1 with type 7. The authid values 1 to 4 here match the auth ids the four
     * auth inserts receive in order.
     */
    private static final String insertTablePrivilege1 = " INSERT into privilege (authid, type) VALUES (1, 7)";
    private static final String insertTablePrivilege2 = " INSERT into privilege (authid, type) VALUES (2, 15)";
    private static final String insertTablePrivilege3 = " INSERT into privilege (authid, type) VALUES (3, 3)";
    private static final String insertTablePrivilege4 = " INSERT INTO privilege (authid, type) VALUES (4, 1)";
    /**
     * The composite index (authid, type) also serves lookups by authid alone, its leading column.
     */
    private static final String createIndexPrivilege = " CREATE INDEX privilegeAuthTypeIdx ON privilege(authid, type)";


    //reportDefinition
    private static final String createTableReportDefinition = " create table reportdefinition (id integer not null, definition " +
            "varchar(4000) not null, lastmodified timestamp not null, CONSTRAINT PK_reportdefinition primary key(id)  )";
    private static final String createSequenceReportDefinition = " create sequence reportdefinition_seq start with 1 increment by 1 nomaxvalue";
    private static final String createTriggerReportDefinition = " create or replace trigger t_reportdefinition before insert on " +
            "reportdefinition for each row begin select reportdefinition_seq.nextval into :new.id from dual; end;";

    //scheduledJob
    private static final String createTableScheduledJobs = " CREATE TABLE scheduledjobs( " +
            "id integer NOT NULL, " +
            "jobname varchar(500) NOT NULL, " +
            "jobdefinitionname varchar(500) NOT NULL, " +
            "type varchar(1) NOT NULL, " +
            "creatorid integer NOT NULL, " +
            "starttime timestamp NOT NULL, " +
            "CONSTRAINT pk_scheduledjobs primary key(id)  " +
            ")";
    /**
     * Scheduled job ids. type is varchar(1), so the job kind is a single character.
     */
    private static final String createSequenceScheduledJobs = " create sequence scheduledjobs_seq start with 1 increment by 1 nomaxvalue";
    private static final String createTriggerScheduledJobs = " create or replace trigger t_scheduledjobs before insert on scheduledjobs for each row begin select scheduledjobs_seq.nextval into :new.id from dual; end;";


    //search
    private static final String createTableSearch = " CREATE TABLE search(" +
            "id integer NOT NULL, " +
            "issavedsearch integer NOT NULL, " +
            "searchname varchar(255) NOT NULL, " +
            "title varchar(255) NULL, " +
            "subject varchar(255) NULL, " +
            "description varchar(255) NULL, " +
            "author varchar(255) NULL, " +
            "content varchar(255) NULL, " +
            "filename varchar(255) NULL, " +
            "freetxt varchar(255) NULL, " +
            "fileextension varchar(255) default '<fileextension></fileextension>', " +
            "category varchar(255) default '<category></category>', " +
            "keyword varchar(255) default '<keyword></keyword>', " +
            "datesearchtype integer NULL, " +
            "rangeofdays integer NULL, " +
            "searchdate timestamp NULL, " +
            "fromdate timestamp NULL, " +
            "todate timestamp NULL, " +
            "folderid integer NULL, " +
            "includesubfolder integer NULL, " +
            "isshared integer NULL, " +
            "memberid integer NULL, " +
            "sortcode integer NULL, " +
            "approverstatus integer NULL, " +
            "approverparticipant varchar(255) NULL, " +
            "perioddefinitionid integer null, " +
            "fromperioddefinitionid integer null, " +
            "toperioddefinitionid integer null, " +
            "documentstatuscodeid integer null, " +
            "additionalinfo varchar(255) NULL, " +
            "CONSTRAINT pk_search primary key(id)  " +
            ")";

    private static final String createSequenceSearch = " create sequence search_seq start with 1 increment by 1 nomaxvalue";
    private static final String createTriggerSearch = " create or replace trigger t_search before insert on search for each row begin select search_seq.nextval into :new.id from dual; end;";
    /**
     * Search names are unique per member, compared on base letters. Oracle still enforces the
     * index when memberid is null, so two searches with the same name and no member collide.
     */
    private static final String createIndexSearch = " create unique index searchSearchNameUniqueIdx ON search("
            + "nlssort(searchname, 'NLS_SORT=GENERIC_BASELETTER'), "
            + "memberid)";

    //staging
    public final static String createTableStaging = " CREATE TABLE staging(id integer NOT NULL, vrsn_author varchar(255) NULL, pub_istimebased integer NOT NULL, pubprofileid integer not null, overridemask integer default 0 not null , publicationid integer not null, versionid integer not null, vrsn_subject varchar(255) null, filesize numeric(19,0) not null, filepath varchar(2000) not null, pub_primaryfrmt_id integer not null, pub_retention_uom char(3) not null, extension varchar(255) not null, vrsn_metaprops varchar(2000) null, vrsn_title varchar(255) null, pub_retention_qty integer not null, vrsn_desc varchar(255) null, pub_expaction integer not null, status integer not null, expirationdate timestamp not null, formatid integer not null, publisheventid integer not null, folderid integer not null, createdate timestamp not null, pub_generationlimit integer not null, name varchar(255) not null, sequencenumber integer default 0 not null, perioddefinitionid integer default 0 not null, CONSTRAINT pk_staging primary key(id)  )";
    private final static String createSequenceStaging = " create sequence staging_seq start with 1 increment by 1 nomaxvalue";
    private final static String createTriggerStaging = " create or replace trigger t_staging before insert on staging for each row begin select staging_seq.nextval into :new.id from dual; end;";
    /**
     * The four staging foreign keys are public fields, unlike most of this class. This one ties
     * staging rows to a publish event.
     */
    public final static String alterTableStaging1 = " ALTER TABLE staging ADD CONSTRAINT stagingPublishEventFK FOREIGN KEY (publisheventid) REFERENCES publishevent(id)";
    public final static String alterTableStaging2 = " ALTER TABLE staging ADD CONSTRAINT stagingFolderFK FOREIGN KEY (folderid) REFERENCES folder(id)";
    public final static String alterTableStaging3 = " ALTER TABLE staging ADD CONSTRAINT stagingVersionFK FOREIGN KEY (versionid) REFERENCES version(id)";
    /**
     * formatid in staging must be an existing format.
     */
    public final static String alterTableStaging4 = " ALTER TABLE staging ADD CONSTRAINT stagingFormatFK FOREIGN KEY (formatid) REFERENCES format(id)";

    //subscription
    private static final String createTableSubscription = " create table subscription (id integer not null, name varchar(255) not null , attachmentid integer default 4 not null , destinationtype varchar(50) default 'email' not null , deliverytypeid integer not null, triggertypeid integer default 1 not null , recursive integer not null, parentid integer default 0 not null , appruleid integer default 0 not null , userid integer not null, isworkflow integer not null, catalogname varchar(255) not null, formatid integer default 16 not null , destination varchar(765) not null, tempname varchar(255) default 'Default Email' not null , sequentialflow integer default 0 not null , folderid integer not null, CONSTRAINT PK_subscription primary key(id)  )";
    /**
     * Subscription ids. Several columns default to seeded ids: attachmentid 4 ('nothing'),
     * triggertypeid 1 ('subscription') and formatid 16 ('any').
     */
    private static final String createSequenceSubscription = " create sequence subscription_seq start with 1 increment by 1 nomaxvalue";
    private static final String createTriggerSubscription = " create or replace trigger t_subscription before insert on subscription for each row begin select subscription_seq.nextval into :new.id from dual; end;";

    //alter table
    private static final String alterTableSubscription1 = " ALTER TABLE subscription ADD CONSTRAINT subscriptionUserFK FOREIGN KEY (userid) REFERENCES member(id)";
    private static final String alterTableSubscription2 = " ALTER TABLE subscription ADD CONSTRAINT subscriptionFolderFK FOREIGN KEY (folderid) REFERENCES folder(id)";
    /**
     * deliverytypeid has no default, so every subscription insert has to name one, and 1 ('email')
     * is the only seeded value.
     */
    private static final String alterTableSubscription3 = " ALTER TABLE subscription ADD CONSTRAINT subscriptionDeliveryTypeFK FOREIGN KEY (deliverytypeid) REFERENCES cd_deliverytype(id)";
    private static final String alterTableSubscription4 = " ALTER TABLE subscription ADD CONSTRAINT subscriptionTriggertypeFK FOREIGN KEY (triggertypeid) REFERENCES triggertype(id)";
    /**
     * The formatid default of 16 exists as a format row, so inserts relying on it pass this key.
     */
    private static final String alterTableSubscription5 = " ALTER TABLE subscription ADD CONSTRAINT subscriptionFormatFK FOREIGN KEY (formatid) REFERENCES format(id)";
    private static final String alterTableSubscription6 = " ALTER TABLE subscription ADD CONSTRAINT subscriptionAttachmentFK FOREIGN KEY (attachmentid) REFERENCES attachment(id)";

    //subscription indices
    private static final String createIndexSubscription1 = " CREATE INDEX subscriptionParentIdx on subscription(parentid)";
    private static final String createIndexSubscription2 = " CREATE INDEX subscriptionFolderIdx on subscription(folderid)";
    private static final String createIndexSubscription3 = " CREATE INDEX subscriptionFormatIdx on subscription(formatid)";
    private static final String createIndexSubscription4 = " CREATE INDEX subscriptionUserIdx on subscription(userid)";
    /**
     * Indexes destination, a varchar(765), to support lookups by address.
     */
    private static final String createIndexSubscription5 = " CREATE INDEX subscriptionDestinationIdx on subscription(destination)";

    //subscriptions
    private static final String createTableSubscriptions = " CREATE TABLE subscriptions(" +
            "id integer NOT NULL, " +
            "creatorid integer NOT NULL, " +
            "ownerid integer NOT NULL, " +
            "folderid integer NOT NULL, " +
            "publicationid integer NULL, " +
            "externalemail varchar(255) NULL, " +
            "incsubfolders integer NOT NULL, " +
            "includeasid integer not null, " +
            "triggertypeid integer NOT NULL, " +
            "pubformatid integer NOT NULL, " +
            "templatename varchar(255) NULL, " +
            "lastexecuted timestamp null, " +
            "CONSTRAINT pk_subscriptions primary key(id)  " +
            ")";
    /**
     * Ids for subscriptions, a table separate from subscription, with its own creator, owner and
     * format columns.
     */
    private static final String createSequenceSubscriptions = " create sequence subscriptions_seq start with 1 increment by 1 nomaxvalue";
    private static final String createTriggerSubscriptions = " create or replace trigger t_subscriptions before insert on subscriptions for each row begin select subscriptions_seq.nextval into :new.id from dual; end;";

    //alter table
    private static final String alterTableSubscriptions1 = " ALTER TABLE subscriptions ADD CONSTRAINT subscriptionsIncludeAsFK FOREIGN KEY (includeasid) REFERENCES attachment(id)";
    /**
     * The subscriptions table refers to attachment through includeasid, and to folder and format
     * through these keys.
     */
    private static final String alterTableSubscriptions2 = " ALTER TABLE subscriptions ADD CONSTRAINT subscriptionsFolderFK FOREIGN KEY (folderid) REFERENCES folder(id)";
    private static final String alterTableSubscriptions3 = " ALTER TABLE subscriptions ADD CONSTRAINT subscriptionsFormatFK FOREIGN KEY (pubformatid) REFERENCES format(id)";
    private static final String alterTableSubscriptions4 = " ALTER TABLE subscriptions ADD CONSTRAINT subscriptionsTriggertypeFK FOREIGN KEY (triggertypeid) REFERENCES triggertype(id)";
    private static final String alterTableSubscriptions5 = " ALTER TABLE subscriptions ADD CONSTRAINT subscriptionsCreatorFK FOREIGN KEY (creatorid) REFERENCES member(id)";
    /**
     * creatorid and ownerid both refer to member, so one member can create a subscription that
     * another member owns.
     */
    private static final String alterTableSubscriptions6 = " ALTER TABLE subscriptions ADD CONSTRAINT subscriptionsOwnerFK FOREIGN KEY (ownerid) REFERENCES member(id)";

    //job history
    private static final String createTableJobHistory = " CREATE TABLE jobhistory(" +
            " id integer not null, " +
            " submissionid integer not null, " +
            " executiontime timestamp not null, " +
            " scheduled integer not null, " +
            " status integer not null, " +
            " CONSTRAINT pk_jobhistory primary key(id)  " +
            ")";
    /**
     * Job history ids. submissionid has no foreign key.
     */
    private static final String createSequenceJobHistory = " create sequence jobhistory_seq start with 1 increment by 1 nomaxvalue";
    private static final String createTriggerJobHistory = " create or replace trigger t_jobhistory before insert on jobhistory for each row begin select jobhistory_seq.nextval into :new.id from dual; end;";

    //job status
    private static final String createTableJobStatus = " CREATE TABLE jobstatus(" +
            " id integer not null, " +
            " code integer not null, " +
            " message varchar(255) not null, " +
            " CONSTRAINT pk_jobstatus primary key(id)  " +
            ")";
    private static final String createSequenceJobStatus = " create sequence jobstatus_seq start with 1 increment by 1 nomaxvalue";
    private static final String createTriggerJobStatus = " create or replace trigger t_jobstatus before insert on jobstatus for each row begin select jobstatus_seq.nextval into :new.id from dual; end;";


    /**
     * Code 0 gets id 1. For every seed row here the id is one more than the code, so the two must
     * not be mixed up.
     */
    private static final String insertTableJobStatus1 = " INSERT INTO jobstatus (code, message) VALUES (0, 'SUCCESS')";
    private static final String insertTableJobStatus2 = " INSERT INTO jobstatus (code, message) VALUES (1, 'ERROR')";
    private static final String insertTableJobStatus3 = " INSERT INTO jobstatus (code, message) VALUES (2, 'PARTIAL SUCCESS')";
    private static final String insertTableJobStatus4 = " INSERT INTO jobstatus (code, message) VALUES (3, 'PARTIAL SUCCESS - SUBSCRIPTION EMAILS SENT')";
    private static final String insertTableJobStatus5 = " INSERT INTO jobstatus (code, message) VALUES (4, 'PARTIAL SUCCESS - APPROVER NOTIFICATIONS SENT')";
    private static final String insertTableJobStatus6 = " INSERT INTO jobstatus (code, message) VALUES (5, 'PARTIAL SUCCESS - DOCUMENTS DELETED')";
    private static final String insertTableJobStatus7 = " INSERT INTO jobstatus (code, message) VALUES (6, 'PARTIAL SUCCESS - DOCUMENTS BACKEDUP')";
    private static final String insertTableJobStatus8 = " INSERT INTO jobstatus (code, message) VALUES (7, 'PARTIAL SUCCESS - DOCUMENTS ARCHIVED')";
    private static final String insertTableJobStatus9 = " INSERT INTO jobstatus (code, message) VALUES (8, 'PARTIAL SUCCESS - DOCUMENTS DELETED & BACKEDUP')";
    private static final String insertTableJobStatus10 = " INSERT INTO jobstatus (code, message) VALUES (9, 'PARTIAL SUCCESS - DOCUMENTS DELETED & ARCHIVED')";
    private static final String insertTableJobStatus11 = " INSERT INTO jobstatus (code, message) VALUES (10, 'PARTIAL SUCCESS - DOCUMENTS BACKEDUP & ARCHIVED')";
    private static final String insertTableJobStatus12 = " INSERT INTO jobstatus (code, message) VALUES (11, 'PARTIAL SUCCESS - SCHEDULER OLD COMPONENTS DELETED')";
    private static final String insertTableJobStatus13 = " INSERT INTO jobstatus (code, message) VALUES (12, 'PARTIAL SUCCESS - OLD UNSAVED SEARCHES DELETED')";
    private static final String insertTableJobStatus14 = " INSERT INTO jobstatus (code, message) VALUES (13, 'PARTIAL SUCCESS - TEMP PAGEMART FILES DELETED')";
    /**
     * Code 14 with id 15, the last status.
     */
    private static final String insertTableJobStatus15 = " INSERT INTO jobstatus (code, message) VALUES (14, 'PARTIAL SUCCESS - TEMP BURSTER FILES DELETED')";

    //client info
    private static final String createTableClientInfo = " create table clientinfo(" +
            " id integer not null, " +
            " name varchar(25) not null, " +
            " path varchar(255) not null, " +
            " param varchar(255) null, " +
            " memberid integer default -1, " +
            " parentid integer default -1, " +
            " enabled integer not null, " +
            " constraint pk_clientinfo primary key(id)  " +
            ")";
    /**
     * clientinfo ids. memberid and parentid default to -1, a value that matches no sequence id.
     */
    private static final String createSequenceClientInfo = " create sequence clientinfo_seq start with 1 increment by 1 nomaxvalue";
    private static final String createTriggerClientInfo = " create or replace trigger t_clientinfo before insert on clientinfo for each row begin select clientinfo_seq.nextval into :new.id from dual; end;";

    //client info formats
    private static final String createTableClientInfoFormat = " create table clientinfoformat(" +
            " clntid integer not null, " +
            " fmtid integer not null  " +
            ")";
    private static final String alterTableClientInfoFormat = " ALTER TABLE clientinfoformat ADD CONSTRAINT clientinfoformatClientinfoFK FOREIGN KEY (clntid) REFERENCES clientinfo(id)";
    /**
     * Adds the fmtid foreign key to format. clientinfoformat has no trigger.
     */
    private static final String createTriggerClientInfoFormat = " ALTER TABLE clientinfoformat ADD CONSTRAINT clientinfoformatFormatFK FOREIGN KEY (fmtid) REFERENCES format(id)";

    //period types
    private static final String createTablePeriodType = " create table periodtype(" +
            " id integer not null, " +
            " name varchar(255), " +
            " type integer not null, " +
            " enabled integer not null, " +
            " requiredinstances integer not null, " +
            " constraint pk_periodtype primary key(id)  " +
            ")";
    /**
     * Period type ids, filled by the trigger in insert order.
     */
    private static final String createSequencePeriodType = " create sequence periodtype_seq start with 1 increment by 1 nomaxvalue ";
    private static final String createTriggerPeriodType = " create or replace trigger t_periodtype before insert on periodtype for each row begin select periodtype_seq.nextval into :new.id from dual; end;";

    /**
     * 'day' gets id 1 but type 5. Ids rise from day to year while type falls, so id and type
     * cannot be used in place of each other. requiredinstances is -1 for day, week and month.
     */
    private static final String insertIntoPeriodType1 = "insert into periodtype(name, type, enabled, requiredinstances) values('system.text.day', 5, 1, -1 )";
    private static final String insertIntoPeriodType2 = "insert into periodtype(name, type, enabled, requiredinstances) values('system.text.week', 4, 1, -1 )";
    private static final String insertIntoPeriodType3 = "insert into periodtype(name, type, enabled, requiredinstances) values('system.text.month', 3, 1, -1 )";
    /**
     * 'quarter' gets id 4 and type 2, with requiredinstances 4.
     */
    private static final String insertIntoPeriodType4 = "insert into periodtype(name, type, enabled, requiredinstances) values('system.text.quarter', 2, 1, 4 )";
    /**
     * 'year' gets id 5 and type 1, with requiredinstances 1.
     */
    private static final String insertIntoPeriodType5 = "insert into periodtype(name, type, enabled, requiredinstances) values('system.text.year', 1, 1, 1 )";

    //period definition
    private static final String createTablePeriodDefinition = " create table perioddefinition(" +
            " id integer not null, " +
            " name varchar(255) not null, " +
            " periodtype_id integer not null, " +
            " startdate timestamp not null, " +
            " enddate timestamp not null, " +
            " constraint pk_perioddefinition primary key(id)  " +
            ")";

    /**
     * Ids for period instances. updateVerPeriodByPubProfile looks these rows up by type and date
     * range.
     */
    private static final String createSequencePeriodDefinition = " create sequence perioddefinition_seq start with 1 increment by 1 nomaxvalue ";

    private static final String createTriggerPeriodDefinition = " create or replace trigger t_perioddefinition before insert on perioddefinition for each row begin select perioddefinition_seq.nextval into :new.id from dual; end;";

    private static final String createTableCalendarPeriod = " create table calendarperiod( id integer not null, " +
            " name varchar(255) not null, " +
            " year_definition_id integer not null, " +
            " constraint pk_calendarperiod primary key(id) " +
            " )";

    private static final String createSequenceCalendarPeriod = " create sequence calendarperiod_seq start with 1 increment by 1 nomaxvalue ";

    private static final String createTriggerCalendarPeriod = " create or replace trigger t_calendarperiod before insert on calendarperiod for each row begin select calendarperiod_seq.nextval into :new.id from dual; end;";

    /**
     * A join table from calendar periods to period definitions, with no key and no foreign keys.
     */
    private static final String createTableCalendarPeriod_PeriodDefinition = " create table calendarperiod_perioddef( calendarperiod_id integer not null, " +
            " perioddefinition_id integer not null)";

    // procedure updates versionByPeriod
    private static final String createProcUpdateVersionByPeriod =
            " create or replace  PROCEDURE updateversionbyperiod (v_version_id number) IS "+
                    " v_latest_version_id number := 0; "+
                    " BEGIN "+
                    " select vid into v_latest_version_id from (select version.id as vid, rownum "+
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

    // procedure updateVerPeriodByPubProfile
    private static final String createProcUpdateVerPeriodByPubProfile =
            "create or replace PROCEDURE updateVerPeriodByPubProfile(v_pubprofile_id number) is "+
                    " v_versionid number := 0; "+
                    " BEGIN "+
                    " update version set perioddefinitionid = (select id from perioddefinition pd"+
                    " where "+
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
     * Login failure reasons. Ids follow insert order: 'logon.user.password.expired' is 1 and
     * 'login.system.integrity.failed' is 9.
     */
    private static final String createTableLoginFailureType = " create table loginfailuretype( id integer not null, " +
            " message varchar(255) not null, " +
            " constraint pk_loginfailuretype primary key(id))";

    private static final String createSequenceLoginFailureType = " create sequence loginfailuretype_seq start with 1 increment by 1 nomaxvalue ";

    private static final String createTriggerLoginFailureType = " create or replace trigger t_loginfailuretype before insert on loginfailuretype for each row begin select loginfailuretype_seq.nextval into :new.id from dual; end;";

    /**
     * Failure reason 1. The messages are message keys, not display text.
     */
    private static final String insertTableLoginFailureType1 = " insert into loginfailuretype (message) VALUES ('logon.user.password.expired')";
    private static final String insertTableLoginFailureType2 = " insert into loginfailuretype (message) VALUES ('login.concurrentUser.license')";
    private static final String insertTableLoginFailureType3 = " insert into loginfailuretype (message) VALUES ('login.expired.license')";
    private static final String insertTableLoginFailureType4 = " insert into loginfailuretype (message) VALUES ('login.hostname.license')";
    private static final String insertTableLoginFailureType5 = " insert into loginfailuretype (message) VALUES ('logon.invalid.credentials')";
    private static final String insertTableLoginFailureType6 = " insert into loginfailuretype (message) VALUES ('login.invalid.license')";
    private static final String insertTableLoginFailureType7 = " insert into loginfailuretype (message) VALUES ('logon.user.disabled')";
    private static final String insertTableLoginFailureType8 = " insert into loginfailuretype (message) VALUES ('login.no.access.to.catalog')";
    private static final String insertTableLoginFailureType9 = " insert into loginfailuretype (message) VALUES ('login.system.integrity.failed')";

    /**
     * No key at all. value is nchar(10), fixed-width national characters, so shorter values are
     * blank-padded to 10.
     */
    private static final String createTableCurrencyConversion = " create table currencyconversion ( symbol varchar(80) not null , " +
            " effectivedate timestamp, " +
            " value nchar(10) not null " +
            " ) ";

    /**
     * Burst profiles keep their file as a blob, along with who changed it and when.
     */
    private static final String createTableBurstProfiles = " create table burstprofiles ( id integer not null, " +
            " name varchar(255) not null, " +
            " burstfile blob, " +
            " modificationdate timestamp, " +
            " modifier varchar(255), " +
            " constraint pk_burstprofiles primary key(id))";

    private static final String createSequenceBurstProfiles = " create sequence burstprofiles_seq start with 1 increment by 1 nomaxvalue";

    private static final String createTriggerBurstProfiles = " create or replace trigger t_burstprofiles before insert on burstprofiles for each row begin select burstprofiles_seq.nextval into :new.id from dual; end;";

    /**
     * Unique burst profile names.
     */
    private static final String alterTableBurstProfiles = " ALTER TABLE burstprofiles ADD constraint burstprofilesUQC UNIQUE (name)";

    private static final String createTableStatusStates = " create table statusstates ( id integer not null, " +
            " state varchar(80) not null, " +
            " constraint pk_statusstates primary key(id))";

    private static final String createSequenceStatusStates = " create sequence statusstates_seq start with 1 increment by 1 nomaxvalue";

    private static final String createTriggerStatusStates = " create or replace trigger t_statusstates before insert on statusstates for each row begin select statusstates_seq.nextval into :new.id from dual; end;";

    /**
     * Analysis status codes, each optionally tied to a state in statusstates through statusstate.
     */
    private static final String createTableAnalysisStatusTypeCodes = " create table analysisstatustypecodes ( id integer not null, " +
            " status varchar(80) not null, " +
            " statusstate integer, " +
            " constraint pk_analysisstatustypecodes primary key(id))";

    private static final String createSequenceAnalysisStatusTypeCodes = " create sequence analysisstatustypecodes_seq start with 1 increment by 1 nomaxvalue";

    private static final String createTriggerAnalysisStatusTypeCodes = " create or replace trigger t_analysisstatustypecodes before insert on analysisstatustypecodes for each row begin select analysisstatustypecodes_seq.nextval into :new.id from dual; end;";

    /**
     * statusstate is nullable. When it is set, it must be a statusstates id.
     */
    private static final String alterTableAnalysisStatusTypeCodes = " ALTER TABLE analysisstatustypecodes ADD constraint AnlysStsTypCdsStsStatsFK FOREIGN KEY (statusstate) REFERENCES statusstates(id)";

    private static final String createTableReconciliationStatusCodes = " create table reconciliationstatuscodes (  id integer not null, " +
            " status varchar(80) not null, " +
            " statusstate integer, " +
            " constraint pk_reconciliationstatuscodes primary key(id))";

    private static final String createSequenceReconciliationStatusCodes = " create sequence reconciliationstatuscodes_seq start with 1 increment by 1 nomaxvalue";

    private static final String createTriggerReconciliationStatusCodes = " create or replace trigger t_reconciliationstatuscodes before insert on reconciliationstatuscodes for each row begin select reconciliationstatuscodes_seq.nextval into :new.id from dual; end;";

    /**
     * Reconciliation status codes follow the same pattern, pointing at statusstates.
     */
    private static final String alterTableReconciliationStatusCodes = " ALTER TABLE reconciliationstatuscodes ADD constraint ReconcStsCdsStatsStatsFK FOREIGN KEY (statusstate) REFERENCES statusstates(id)";



    /**
     * Scenarios. parentid points at another scenario, and pscenariostatuscode at an analysis
     * status code.
     */
    private static final String createTableScenarios = " create table scenarios ( id integer not null, " +
            " name varchar(500) not null, " +
            " conditionset varchar(4000), " +
            " ispreviousperiod integer not null, " +
            " parentid integer, " +
            " createdate timestamp, " +
            " effectivedate timestamp, " +
            " pscenariostatuscode integer, " +
            " precedingscenarioid integer, " +
            " constraint pk_scenarios primary key(id))";

    private static final String createSequenceScenarios = " create sequence scenarios_seq start with 1 increment by 1 nomaxvalue";

    private static final String createTriggerScenarios = " create or replace trigger t_scenarios before insert on scenarios for each row begin select scenarios_seq.nextval into :new.id from dual; end;";

    /**
     * The self key makes a scenario's parent either null or an existing scenario.
     */
    private static final String alterTableScenarios1 = " ALTER TABLE scenarios ADD constraint ScenariosScenariosFK FOREIGN KEY (parentid) REFERENCES scenarios(id)";
    private static final String alterTableScenarios2 = " ALTER TABLE scenarios ADD constraint ScenAnlysStsTypCdsFK FOREIGN KEY (pscenariostatuscode) REFERENCES analysisstatustypecodes(id)";
    /**
     * Scenario names are unique, up to the 500-character column size.
     */
    private static final String alterTableScenarios3 = " ALTER TABLE scenarios ADD constraint scenariosUQC UNIQUE (name)";

    private static final String createTableScenarioBurstProfile = " create table scenarioburstprofile ( scenarioid integer, " +
            " burstprofileid integer " +
            " )";



    /**
     * Links a scenario to burst profiles. Both columns are nullable and checked by these two keys.
     */
    private static final String alterTableScenarioBurstProfile1 = " ALTER TABLE scenarioburstprofile ADD constraint ScenBrstPrfBrstPrfsFK FOREIGN KEY (burstprofileid) REFERENCES burstprofiles(id)";
    private static final String alterTableScenarioBurstProfile2 = " ALTER TABLE scenarioburstprofile ADD constraint ScnBrstPrfScensFK FOREIGN KEY (scenarioid) REFERENCES scenarios(id)";



    /**
     * Reconciliation projects store their project file as a blob. enable is required.
     */
    private static final String createTableReconciliationProject = " create table reconciliationproject ( id integer not null, " +
            " name varchar(255) not null, " +
            " projectfile blob, " +
            " parentid integer, " +
            " createdate timestamp, " +
            " effectivedate timestamp, " +
            " enable integer not null, " +
            " constraint pk_reconciliationproject primary key(id))";

    private static final String createSequenceReconciliationProject = " create sequence reconciliationproject_seq start with 1 increment by 1 nomaxvalue";

    private static final String createTriggerReconciliationProject = " create or replace trigger t_reconciliationproject before insert on reconciliationproject for each row begin select reconciliationproject_seq.nextval into :new.id from dual; end;";

    /**
     * Seeds project 1, named 'dummy', disabled with enable 0. Its parentid 1 points at itself as
     * the first row, and no foreign key checks parentid.
     */
    private static final String insertTableReconciliationProject = "insert into reconciliationproject(name, parentid, createdate, effectivedate, enable) values ('dummy', 1, CURRENT_TIMESTAMP, CURRENT_TIMESTAMP, 0)";





    private static final String createTableReconciliations = " create table reconciliations ( id integer not null, " +
            " starttime timestamp, " +
            " terminationtime timestamp, " +
            " projectid integer, " +
            " status integer, " +
            " constraint pk_reconciliations primary key(id))";

    private static final String createSequenceReconciliations = " create sequence reconciliations_seq start with 1 increment by 1 nomaxvalue";

    private static final String createTriggerReconciliations = " create or replace trigger t_reconciliations before insert on reconciliations for each row begin select reconciliations_seq.nextval into :new.id from dual; end;";

    private static final String alterTableReconciliations1 = " ALTER TABLE reconciliations ADD constraint ReconcsReconcStsCdesFK FOREIGN KEY (status) REFERENCES reconciliationstatuscodes(id)";
    private static final String alterTableReconciliations2 = " ALTER TABLE reconciliations ADD constraint ReconcReconcPrjFK FOREIGN KEY (projectid) REFERENCES reconciliationproject(id)";
    /**
     * A project cannot have two reconciliations with the same start time.
     */
    private static final String alterTableReconciliations3 = " ALTER TABLE reconciliations ADD constraint reconciliationsUQC UNIQUE (starttime, projectid)";

    //  many-many relationship table : reconciliation scenario
    private static final String createTableReconciliationScenario = " create table reconciliationscenario ( id integer not null, " +
            " reconciliationid integer, " +
            " scenarioid integer, " +
            " analysistime timestamp, " +
            " constraint pk_reconciliationscenario primary key(id))";

    private static final String createSequenceReconciliationScenario = " create sequence reconciliationscenario_seq start with 1 increment by 1 nomaxvalue";

    private static final String createTriggerReconciliationScenario = " create or replace trigger t_reconciliationscenario before insert on reconciliationscenario for each row begin select reconciliationscenario_seq.nextval into :new.id from dual; end;";

    /**
     * The mixed-case table name reconciliationScenario refers to the same table, because Oracle
     * folds unquoted names to upper case.
     */
    private static final String alterTableReconciliationScenario1 = " ALTER TABLE reconciliationScenario ADD constraint ReconScenScenFK FOREIGN KEY (scenarioid) REFERENCES scenarios(id)";
    private static final String alterTableReconciliationScenario2 = " ALTER TABLE reconciliationScenario ADD constraint ReconScenReconFK FOREIGN KEY (reconciliationid) REFERENCES reconciliations(id)";


    // many-many relationship table : reconciliation document
    private static final String createTableReconciliationDocuments = " create table reconciliationdocuments ( id integer not null, " +
            " projectscenarioid integer, " +
            " catalogid integer, " +
            " catalogdocumentid integer, " +
            " effectivedate timestamp, " +
            " numberformat varchar(50), " +
            " constraint pk_reconciliationdocuments primary key(id))";

    private static final String createSequenceReconciliationDocuments = " create sequence reconciliationdocuments_seq start with 1 increment by 1 nomaxvalue";

    private static final String createTriggerReconciliationDocuments = " create or replace trigger t_reconciliationdocuments before insert on reconciliationdocuments for each row begin select reconciliationdocuments_seq.nextval into :new.id from dual; end;";

    /**
     * Each reconciliation document row may point at a reconciliation scenario through
     * projectscenarioid.
     */
    private static final String alterTableReconciliationDocuments = " ALTER TABLE reconciliationdocuments ADD constraint ReconDocReconScenFK FOREIGN KEY (projectscenarioid) REFERENCES reconciliationscenario(id)";


    private static final String createTableReconciliationDocumentFields = " create table reconciliationdocumentfields (  id integer not null, " +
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
     * Short names keep the identifier short: 'reconciliationdocumentfields_seq' would be 32
     * characters, against 17 for 'reconcdocflds_seq'.
     */
    private static final String createSequenceReconciliationDocumentFields = " create sequence reconcdocflds_seq start with 1 increment by 1 nomaxvalue";

    private static final String createTriggerReconciliationDocumentFields = " create or replace trigger t_recondocflds before insert on reconciliationdocumentfields for each row begin select reconcdocflds_seq.nextval into :new.id from dual; end;";

    /**
     * A field row may point at the reconciliation document it came from.
     */
    private static final String alterTableReconciliationDocumentFields = " ALTER TABLE reconciliationdocumentfields ADD constraint ReconDocFldsReconDocFK FOREIGN KEY (reconciliationdocumentid) REFERENCES reconciliationdocuments(id)";


    //* APPROVER CHANGES STARTS *//
    // Create Approver Template table
    private static final String createTableAprvrTmplt = "create table aprvrtmplt( " +
            " name varchar(255)  not null, " +
            " id integer  not null, " +
            " status integer default 0, " +
            " CONSTRAINT pk_aprvrtmplt primary key (id))";

    /**
     * Approver template ids, filled by the trigger below.
     */
    private static final String createSequenceAprvrTmplt = " create sequence aprvrtmplt_seq start with 1 increment by 1 nomaxvalue";

    private static final String createTriggerAprvrTmplt = " create or replace trigger t_aprvrtmplt before insert on aprvrtmplt for each row begin select aprvrtmplt_seq.nextval into :new.id from dual; end;";


    // create approver template details table
    private static final String createTableAprvrTmpltDtl = " create table aprvrtmpltdtl( " +
            " tmpltdtl clob not null, " +
            " createtime timestamp default CURRENT_TIMESTAMP, " +
            " aprvrtmpltid integer not null, " +
            " id integer not null, " +
            " constraint pk_aprvrtmpltdtl primary key (id) )";

    /**
     * Ids for template details. tmpltdtl holds the detail as a clob.
     */
    private static final String createSequenceAprvrTmpltDtl = " create sequence aprvrtmpltdtl_seq start with 1 increment by 1 nomaxvalue";

    private static final String createTriggerAprvrTmpltDtl = " create or replace trigger t_aprvrtmpltdtl before insert on aprvrtmpltdtl for each row begin select aprvrtmpltdtl_seq.nextval into :new.id from dual; end;";

    /**
     * Gives folder.aprvrtmpltid its foreign key now that aprvrtmplt exists. The column was created
     * nullable with folder, so folders without a template stay valid.
     */
    private static final String alterTableFolderFK =  " ALTER TABLE folder ADD constraint FolderAprvrTmpltFK " +
            "FOREIGN KEY (aprvrtmpltid) REFERENCES aprvrtmplt(id)";

    /**
     * The same for pubprofile.aprvrtmpltid, which is also nullable.
     */
    private static final String alterTablePubProfileFK = " ALTER TABLE pubprofile ADD constraint PubProfileAprvrTmpltFK " +
            "FOREIGN KEY (aprvrtmpltid) REFERENCES aprvrtmplt(id)";

    /**
     * version.aprvrtmpltdtlid now has to name an existing template detail when it is set.
     */
    private static final String alterTableVersionFK = " ALTER TABLE version ADD constraint VersionAprvrTmpltDtlFK " +
            "FOREIGN KEY (aprvrtmpltdtlid) REFERENCES aprvrtmpltdtl(id)";


    // approver rule table
    private static final String createTableAprvrRule = " create table aprvrrule( id integer not null," +
            " versionid integer not null, " +
            " aprvrtmpltdtlid integer not null, " +
            " status integer not null, " +
            " actualstatus integer not null, " +
            " active integer default 1 , " +
            " createdate timestamp  default CURRENT_TIMESTAMP, " +
            " constraint pk_aprvrrule primary key (id) ) ";

    /**
     * Approver rule ids. versionid has no foreign key in this script.
     */
    private static final String createSequenceAprvrRule = " create sequence aprvrrule_seq start with 1 increment by 1 nomaxvalue";

    private static final String createTriggerAprvrRule = " create or replace trigger t_aprvrrule before insert on aprvrrule for each row begin select aprvrrule_seq.nextval into :new.id from dual; end;";

    /**
     * A rule must use an existing template detail.
     */
    private static final String alterTableAprvrRuleAprvrTmpltDtlFK =  " ALTER TABLE aprvrrule ADD constraint AprvrRuleAprvrTmpltDtlFK " +
            "FOREIGN KEY (aprvrtmpltdtlid) REFERENCES aprvrtmpltdtl(id)";


    // Create approver rule action items
    private static final String createTableAprvrRuleActnItm = " create table aprvrruleactnitm (  id integer NOT NULL," +
            " aprvrruleid integer NOT NULL, " +
            " memberid integer NOT NULL, " +
            " ordinal integer NULL, " +
            " approverstep integer NOT NULL, " +
            " claimedfrom integer default 0, " +
            " displaystatus integer NOT NULL, " +
            " createdate timestamp default CURRENT_TIMESTAMP, " +
            " constraint pk_aprvrruleactnitm primary key (id) ) ";

    /**
     * Ids for approver rule action items.
     */
    private static final String createSequenceAprvrRuleActnItm = " create sequence aprvrruleactnitm_seq start with 1 increment by 1 nomaxvalue";

    private static final String createTriggerAprvrRuleActnItm = " create or replace trigger t_aprvrruleactnitm before insert on aprvrruleactnitm for each row begin select aprvrruleactnitm_seq.nextval into :new.id from dual; end;";

    /**
     * Action items belong to an existing approver rule and, through the next key, to an existing
     * member.
     */
    private static final String alterTableAprvrRuleActnItemAprvrRuleFK =  " ALTER TABLE aprvrruleactnitm ADD constraint AprvrruleactnitmAprvrruleFK " +
            "FOREIGN KEY (aprvrruleid) REFERENCES aprvrrule(id)";

    private static final String alterTableAprvrRuleActnItemUserFK =  " ALTER TABLE aprvrruleactnitm ADD constraint AprvrruleactnitmMemberFK " +
            "FOREIGN KEY (memberid) REFERENCES member(id)";


    //Create Approver Rule History table
    private static final String createTableAprvrRuleHstry = " create table aprvrrulehstry (  id integer NOT NULL, " +
            " aprvrruleid integer NOT NULL,  memberid integer NOT NULL,  action integer NOT NULL,  status integer NOT NULL, " +
            " pubaction integer NULL, " +
            " customstatus integer NULL, " +
            " comments varchar(1000) , " +
            "  folderid integer NULL, " +
            " ccmemberids varchar(2000) , " +
            " ccemails varchar(2000)   null, " +
            " createdate timestamp default CURRENT_TIMESTAMP, " +
            " ordinal integer NOT NULL, " +
            " approverstep integer NOT NULL, " +
            " actionrecipient integer NULL, " +
            " pubactionoverwrite integer default 0 not null, " +
            " constraint pk_aprvrrulehstry primary key (id) ) ";

    /**
     * Approver rule history ids.
     */
    private static final String createSequenceAprvrRuleHstry = " create sequence aprvrrulehstry_seq start with 1 increment by 1 nomaxvalue";

    private static final String createTriggerAprvrRuleHstry = " create or replace trigger t_aprvrrulehstry before insert on aprvrrulehstry for each row begin select aprvrrulehstry_seq.nextval into :new.id from dual; end;";

    /**
     * History rows must point at an existing rule. memberid is checked by the next key.
     */
    private static final String alterTableAprvrRuleHstryAprvrRuleFK = " ALTER TABLE aprvrrulehstry ADD constraint AprvrrulehstryAprvrruleFK " +
            "FOREIGN KEY (aprvrruleid) REFERENCES aprvrrule(id)";

    private static final String alterTableAprvrRuleHstryUser1FK = " ALTER TABLE aprvrrulehstry ADD constraint AprvrrulehstryMember1FK " +
            "FOREIGN KEY (memberid) REFERENCES member(id)";


    // user Approver rule member details table
    private static final String createTableApproverRuleMember =
            "CREATE TABLE aprvrrulemmbr(" +
                    "  id integer NOT NULL, " +
                    " aprvrruleid integer not null, " +
                    " memberid integer not null, " +
                    " ordinal integer not null, " +
                    " constraint pk_aprvrrulemmbr primary key (id) ) ";





    /**
     * Ids for the approver rule member table.
     */
    private static final String createSequenceApproverRuleMember = " create sequence aprvrrulemmbr_seq start with 1 increment by 1 nomaxvalue";

    private static final String createTriggerApproverRuleMember = " create or replace trigger t_aprvrrulemmbr before insert on aprvrrulemmbr for each row begin select aprvrrulemmbr_seq.nextval into :new.id from dual; end;";


    private static final String alterTableAprvrRuleMemberFK1 =  "ALTER TABLE aprvrrulemmbr ADD constraint AprvrrulemmbrMemberFK FOREIGN KEY (memberid) REFERENCES member(id)";

    /**
     * Each member entry must belong to an existing approver rule.
     */
    private static final String alterTableAprvrRuleMemberFK2 =  "ALTER TABLE aprvrrulemmbr ADD constraint AprvrrulemmbrAprvrruleFK FOREIGN KEY (aprvrruleid) REFERENCES aprvrrule(id)";

    //*APPROVER CHANGES ENDS *//

    private static final String createTableNote ="create table note( " +
            " id integer NOT NULL, " +
            " pagenumber integer default 0 , " +
            " rownumber integer default 0 , " +
            " documentid integer default 0 , " +
            " versionid integer not null, " +
            " note varchar(2000)  null, " +
            " createdate timestamp default CURRENT_TIMESTAMP , " +
            " memberid integer not null, " +
            " constraint pk_note primary key (id) )";

    /**
     * Note ids. documentid defaults to 0 and has no foreign key.
     */
    private static final String createSequenceNote = " create sequence note_seq start with 1 increment by 1 nomaxvalue";

    private static final String createTriggerNote = " create or replace trigger t_note before insert on note for each row begin select note_seq.nextval into :new.id from dual; end;";

    /**
     * File or link attachments on a note. The file goes in attachedfile as a blob. noteid has no
     * foreign key.
     */
    private static final String createTableAttachments = "create table attachments( " +
            " id integer not null, " +
            " filename varchar(255)  null, " +
            " extension varchar(255)  null, " +
            " mimetype varchar(255)  null, " +
            " noteid integer not null, " +
            " type integer not null, " +
            " createdate timestamp default CURRENT_TIMESTAMP , " +
            " memberid integer not null, " +
            " filesize integer null, " +
            " link varchar(2000)  null, " +
            " attachedfile blob, " +
            " constraint pk_attachments primary key(id) )";

    private static final String createSequenceAttachments = " create sequence attachments_seq start with 1 increment by 1 nomaxvalue";

    private static final String createTriggerAttachments = " create or replace trigger t_attachments before insert on attachments for each row begin select attachments_seq.nextval into :new.id from dual; end;";

    /**
     * System audit rows keep their detail XML as a blob, with status defaulting to 1.
     */
    private static final String createTableSystemAudit =
            "create table systemaudit( " +
                    " id integer  not null, " +
                    " memberid integer not null, " +
                    " process integer not null, " +
                    " permissions varchar(50)  not null, " +
                    " adtdtlxml blob, " +
                    " actiontime timestamp default CURRENT_TIMESTAMP , " +
                    " status integer default 1 , " +
                    " failuremsg varchar(2000)  null, " +
                    " CONSTRAINT pk_systemaudit primary key (id) )";

    private static final String createSequenceSystemAudit = " create sequence systemaudit_seq start with 1 increment by 1 nomaxvalue";

    private static final String createTriggerSystemAudit = " create or replace trigger t_systemaudit before insert on systemaudit for each row begin select systemaudit_seq.nextval into :new.id from dual; end;";

    /**
     * Returns the whole install as SQL strings in run order, one statement per string. Plain SQL
     * carries no trailing semicolon, while trigger and procedure bodies end in 'end;' as PL/SQL
     * requires. The order encodes the rules: a table comes before its sequence, trigger and rows,
     * and referenced tables and rows come before each foreign key. Running this on a schema that
     * already has these tables stops at the first CREATE TABLE, which does not replace an existing
     * table.
     */
    @Override
    public List<String> getCommands() {
        // Statements are appended in the order they must run, and this method never reorders them,
        // so moving an add call moves the statement.
        List<String> commands = new ArrayList<>();
        // Lets the SYSTEM tablespace datafile grow without limit.
        commands.add("DECLARE " +
                "v_pathToSystemDbf VARCHAR2(1000); " +
                "BEGIN " +
                "SELECT file_name INTO v_pathToSystemDbf " +
                "FROM dba_data_files " +
                "WHERE tablespace_name = 'SYSTEM' " +
                "AND ROWNUM = 1; " +
                "EXECUTE IMMEDIATE 'ALTER DATABASE DATAFILE ''' || v_pathToSystemDbf || ''' AUTOEXTEND ON MAXSIZE UNLIMITED'; " +
                "END;");

        // Folder is created first because publication, auth, subscription, subscriptions and
        // staging all add foreign keys to folder(id) further down.
        commands.add(
                " create table folder( " +
                        " name varchar(255) not null, " +
                        " message varchar(765) null, " +
                        " parentid integer not null, " +
                        " path varchar(2000) not null, " +
                        " description varchar2(255) null, " +
                        " id integer not null, " +
                        " aprvrtmpltid integer null, " +
                        " CONSTRAINT pk_folder primary key (id) " +
                        " ) "
        );
        // The fresh sequence starts at 1, so the six folder inserts below get ids 1 to 6 in the
        // order listed.
        commands.add(" create sequence folder_seq start with 1 increment by 1 nomaxvalue ");

        // The trigger has to exist before the inserts, because they leave id out and the not-null
        // primary key would otherwise reject them.
        commands.add(" create or replace trigger t_folder before insert on folder " +
                "for each row " +
                "begin " +
                "select folder_seq.nextval into :new.id from dual; " +
                "end; "
        );
        // Folder id 1, its own parent.
        commands.add(
                " INSERT into folder (name,parentid,path,message) " +
                        "VALUES ('$R2W_ROOT',1,'$R2W_ROOT','$R2W_ROOT')"
        );
        // Folder id 2. Its parent 3 does not exist yet, which is accepted because FolderFolderFK
        // is only added after the delete.
        commands.add(
                " INSERT into folder (name,parentid,path,message) " +
                        "VALUES ('Personal',3,'/Personal','Personal Folder')"
        );
        // Folder id 3, under folder 1, with a single-space path.
        commands.add(
                " INSERT into folder (name,parentid,path,message) " +
                        "VALUES ('root',1,' ','')"
        );
        // Folder id 4, under root (3).
        commands.add(
                " INSERT into folder (name,parentid,path,message) " +
                        "VALUES ('Public',3,'/Public','Public Folder')"
        );
        // Folder id 5, under Personal (2).
        commands.add(
                " INSERT into folder (name,parentid,path,message) " +
                        "VALUES ('admin',2,'/Personal/admin','Personal Folder')"
        );
        // Folder id 6, because the admin row used 5.
        commands.add(
                " INSERT into folder (name,parentid,path,message) " +
                        "VALUES ('Smart Folders',3,'/Smart Folders','Smart Folders')"
        );
        // Leaves folders 1, 2, 3, 4 and 6. The gap at 5 stays, since this sequence does not cycle
        // and never returns a value twice.
        commands.add(
                "delete from folder where name='admin'");
        // Oracle checks the existing rows when the key is added. Their parentids (1, 3, 1, 3, 3)
        // all name existing folders, so the constraint is accepted.
        commands.add(
                " ALTER TABLE folder ADD CONSTRAINT FolderFolderFK FOREIGN KEY (parentid) " +
                        "REFERENCES folder(id)");
        commands.add(
                " CREATE INDEX folderParentIdx ON folder(parentid)"
        );
        // Built after the rows, so a case- or accent-insensitive clash among the seeds would fail
        // here. The five remaining paths all differ.
        commands.add(
                " CREATE UNIQUE INDEX uniqueIndexFolderPath ON folder(nlssort(path, 'NLS_SORT=GENERIC_BASELETTER'))"
        );

        // Created before member, whose type foreign key needs it.
        commands.add(
                " create table cd_membertype " +
                        "(membertype_id integer not null, " +
                        "member_description varchar(255) not null, " +
                        "CONSTRAINT pk_cd_membertype primary key (membertype_id) " +
                        " )"
        );
        commands.add(" create sequence cd_membertype_seq start with 1 increment by 1 nomaxvalue"
        );

        // Fills membertype_id, so the four inserts get ids 1 to 4.
        commands.add(" create or replace trigger t_cd_membertype " +
                "before insert on cd_membertype " +
                "for each row begin select cd_membertype_seq.nextval " +
                "into :new.membertype_id from dual; end;"
        );
        // Member type 1, the type value of a plain user.
        commands.add(
                " INSERT into cd_membertype (member_description) VALUES ('user')"
        );
        commands.add(
                " INSERT into cd_membertype (member_description) VALUES ('group')"
        );

        commands.add(
                " INSERT into cd_membertype (member_description) VALUES ('user_removed')"
        );

        commands.add(
                " INSERT into cd_membertype (member_description) VALUES ('migration_bad_user')"
        );

        // Format comes before base_cnvrsnrule, document, staging, subscription, subscriptions and
        // clientinfoformat, whose foreign keys point at format(id).
        commands.add(
                " create table format( " +
                        "display_priority integer not null, image_filename varchar(255) not null, description varchar(255) not null, messagekey varchar(255) not null, " +
                        "mime_type varchar(255) not null, extension varchar(255) not null, " +
                        "id integer not null, " +
                        "CONSTRAINT pk_format primary key (id) " +
                        " )"
        );

        commands.add(" create sequence format_seq start with 1 increment by 1 nomaxvalue");

        commands.add(" create or replace trigger t_format before insert on format for each row begin select format_seq.nextval into :new.id from dual; end;"
        );

        // Format id 1 (asc).
        commands.add(
                " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('text/plain', 'asc', 'txt.png', ' ', 12, 'format.asc')"
        );
        commands.add(
                " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('text/plain', 'mfd', 'txt.png', ' ', 12, 'format.mfd')"
        );
        commands.add(
                " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('text/plain', 'txt', 'txt.png', ' ', 12, 'format.txt')"
        );
        // Format id 4 (pagemart), display_priority 1.
        commands.add(
                " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('text/plain', 'pagemart', 'pagemart.png', ' ', 1, 'format.pagemart')"
        );
        commands.add(
                " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/pdf', 'pdf', 'pdf.png', ' ', 4, 'format.pdf')"
        );
        commands.add(
                " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/vnd.ms-excel', 'xls', 'xls.png', ' ', 7, 'format.xls')"
        );
        commands.add(
                " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/msword', 'doc', 'doc.png', ' ', 5, 'format.doc')"
        );
        commands.add(
                " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('text/html', 'htm', 'htm.png', ' ', 2, 'format.htm')"
        );
        commands.add(
                " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('text/html', 'html', 'htm.png', ' ', 3, 'format.html')"
        );
        commands.add(
                " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/msword', 'rtf', 'doc.png', ' ', 6, 'format.rtf')"
        );
        commands.add(
                " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/vnd.ms-excel', 'csv', 'xls.png', ' ', 8, 'format.csv')"
        );
        // Format id 12, for ppt files.
        commands.add(
                " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/vnd.ms-powerpoint', 'ppt', 'ppt.png', ' ', 9, 'format.ppt')"
        );
        commands.add(
                " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/x-rpt', 'rpt', 'rpt.png', ' ', 10, 'format.rpt')"
        );
        commands.add(
                " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/octet-stream', 'snp', 'blank.png', ' ', 11, 'format.snp')"
        );
        // Format id 15, the blank-extension entry at priority 10000.
        commands.add(
                " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('text/plain', ' ', 'blank.png', 'unknown type', 10000, 'format.blank')"
        );
        // Format id 16, the value subscription.formatid defaults to.
        commands.add(
                " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES (' ', 'any', 'for notification', 'unknown type', 10000, 'format.any')"
        );
        commands.add(
                " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('text/xml', 'xml', 'xml.png', ' ', 13, 'format.xml')"
        );
        commands.add(
                " INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('image/jpeg', 'jpeg', 'image.png', ' ', 14, 'format.jpeg')"
        );
        commands.add(
                " INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('image/jpeg', 'jpg', 'image.png', ' ', 15, 'format.jpg')"
        );
        commands.add(
                " INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('image/bmp', 'bmp', 'image.png', ' ', 16, 'format.bmp')"
        );
        commands.add(
                " INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/x-mspublisher', 'pub', 'pub.png', ' ', 17, 'format.pub')"
        );
        commands.add(
                " INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/vnd.ms-project', 'mpp', 'mpp.png', ' ', 18, 'format.mpp')"
        );
        commands.add(
                " INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/vnd.ms-visio', 'vsd', 'vsd.png', ' ', 19, 'format.vsd')"
        );
        commands.add(
                " INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/vnd.ms-visio.viewer', 'vdx', 'vsd.png', ' ', 20, 'format.vdx')"
        );
        commands.add(
                " INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/zip', 'zip', 'zip.png', ' ', 21, 'format.zip')"
        );
        // The column list changes order here, and the values follow it as (priority, icon,
        // description, key, mime, extension). docx gets id 26.
        commands.add(
                " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (22, 'doc.png', ' ', 'format.docx','application/vnd.openxmlformats-officedocument.wordprocessingml.document', 'docx')"
        );
        commands.add(
                " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (23, 'xls.png', ' ', 'format.xlsx','application/vnd.openxmlformats-officedocument.spreadsheetml.sheet', 'xlsx')"
        );
        commands.add(
                " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (24, 'ppt.png', ' ', 'format.pptx','application/vnd.openxmlformats-officedocument.presentationml.presentation', 'pptx')"
        );
        commands.add(
                " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (25, 'image.png', ' ', 'format.tif','image/tiff', 'tif')"
        );
        commands.add(
                " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (26, 'image.png', ' ', 'format.tiff','image/tiff', 'tiff')"
        );
        commands.add(
                " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (27, 'rps.png', ' ', 'format.rps','text/html', 'rps')"
        );
        commands.add(
                " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (28, 'rps.png', ' ', 'format.rat','text/html', 'rat')"
        );
        commands.add(
                " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (29, 'rps.png', ' ', 'format.rex','text/html', 'rex')"
        );
        commands.add(
                " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (30, 'mdb.png', ' ', 'format.mdb','application/msaccess', 'mdb')"
        );
        // The last format, id 35.
        commands.add(
                " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (14, 'image.png', ' ', 'format.png','image/png', 'png')"
        );

        // Created after all 35 formats, so the foreign keys added next can check existing ids.
        commands.add(
                " create table base_cnvrsnrule (src_format_id integer not null, dest_format_id integer not null, uses_helper integer not null, is_exportable integer not null, cnvrsnrule_desc varchar(50) not null, helpertypeid integer not null, CONSTRAINT pk_base_cnvrsnrule primary key (src_format_id, dest_format_id)  )"
        );

        // With both keys in place, each base rule below must name format ids that exist. 1, 2, 4,
        // 5 and 6 all do.
        commands.add(
                " alter table base_cnvrsnrule add CONSTRAINT fk_base_cnv_reference_format1 foreign key (src_format_id) references format (id)"
        );

        commands.add(
                " alter table base_cnvrsnrule add CONSTRAINT fk_base_cnv_reference_format2 foreign key (dest_format_id) references format (id)"
        );

        commands.add(
                " create  index reference_20_fk on base_cnvrsnrule (src_format_id)"
        );

        commands.add(
                " create  index reference_21_fk on base_cnvrsnrule (dest_format_id)"
        );

        // The pair (2, 4), mfd to pagemart by the format numbering above.
        commands.add(
                " insert into base_cnvrsnrule "
                        + "( src_format_id, dest_format_id, "
                        + "uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "
                        + " values ( 2,  4,  1,  1, 'MFD To Pagemart', 5)"
        );

        commands.add(
                " insert into base_cnvrsnrule "
                        + "( src_format_id, dest_format_id, "
                        + "uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "
                        + " values ( 2,  5,  1,  1, 'MFD To PDF', 1)"
        );

        commands.add(
                " insert into base_cnvrsnrule "
                        + "( src_format_id, dest_format_id, "
                        + "uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "
                        + " values ( 2,  6,  1,  1, 'MFD To XLS', 4)"
        );
        // The pair (1, 4), with helper type 4.
        commands.add(
                " insert into base_cnvrsnrule "
                        + "( src_format_id, dest_format_id, "
                        + "uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "
                        + " values (1,4,1,1, 'ASC To Pagemart', 4)"
        );

        commands.add(
                " insert into base_cnvrsnrule "
                        + "( src_format_id, dest_format_id, "
                        + "uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "
                        + " values (1,5,1,1, 'ASC To PDF', 1)"
        );

        commands.add(
                " insert into base_cnvrsnrule "
                        + "( src_format_id, dest_format_id, "
                        + "uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "
                        + " values (1,6,1,1, 'ASC To XLS', 4)"
        );

        commands.add(
                " insert into base_cnvrsnrule "
                        + "( src_format_id, dest_format_id, "
                        + "uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "
                        + " values (4,5,1,1, 'Pagemart To PDF', 1)"
        );

        commands.add(
                " insert into base_cnvrsnrule "
                        + "( src_format_id, dest_format_id, "
                        + "uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "
                        + " values (4,6,1,1, 'Pagemart To XLS', 4) "
        );

        // The pair (4, 4), pagemart to pagemart.
        commands.add(
                " insert into base_cnvrsnrule "
                        + "( src_format_id, dest_format_id, "
                        + "uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "
                        + " values (4,4,1,1, 'Pagemart To Pagemart', 5)"
        );

        commands.add(
                " create table cd_exportprefs "
                        + "( exportpref_id integer not null, exportpref_description varchar(25) not null, CONSTRAINT pk_cd_exportprefs primary key (exportpref_id) "
                        + " )"
        );
        commands.add(
                " create sequence cd_exportprefs_seq start with 1 increment by 1 nomaxvalue"
        );
        // The trigger overwrites the explicit ids in the inserts below. Each written id equals
        // nextval on the fresh sequence, so the two agree.
        commands.add(
                " create or replace trigger t_cd_exportprefs before insert on cd_exportprefs "
                        + "for each row begin select cd_exportprefs_seq.nextval "
                        + "into :new.exportpref_id from dual; end;"
        );
        commands.add(
                " insert into cd_exportprefs"
                        + "(exportpref_id, exportpref_description) "
                        + "values (1,'Prohibited')"
        );
        commands.add(
                " insert into cd_exportprefs"
                        + "(exportpref_id, exportpref_description) "
                        + "values (2, 'Supported')"
        );
        commands.add(
                " insert into cd_exportprefs"
                        + "(exportpref_id, exportpref_description) "
                        + "values (3, 'Exclusive')"
        );
        // Role comes before member, whose roleid foreign key and default of 4 need the four roles.
        commands.add(
                " create table role ( id integer not null, "
                        + "permissionflags varchar(25) not null, "
                        + "name varchar(255) not null, "
                        + "description varchar(2000) not null, "
                        + "CONSTRAINT PK_role primary key(id) "
                        + " )"
        );
        commands.add(
                " create sequence role_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_role before insert on role " +
                        "for each row begin select role_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        // Unique names are in place before the inserts. The trigger gives every row a fresh id, so
        // this constraint is what rejects a second copy of a role.
        commands.add(
                " ALTER TABLE role ADD CONSTRAINT roleNameUQC UNIQUE (name)"
        );
        // Role 1. The numeric literal is converted to text for the varchar(25) column.
        commands.add(
                " INSERT into role (name, description, permissionflags) VALUES ('common.text.Super.Administrator','Primary site administrator for R2W', 288230376151711743)"
        );
        commands.add(
                " INSERT into role (name, description, permissionflags) VALUES ('common.text.Catalog.Administrator','Primary catalog administrator',280217135408463839)"
        );

        commands.add(
                " INSERT into role (name, description, permissionflags) VALUES ('common.text.Catalog.Manager','Can perform all catalog management activities',280211013737889759)"
        );

        // Role 4, the member default.
        commands.add(
                " INSERT into role (name, description, permissionflags) VALUES ('common.text.User','Regular user', 73400320000)"
        );

        // Member comes after cd_membertype and role, so its foreign keys can be added straight
        // away.
        commands.add(
                " create table member ("
                        + "\tid integer not null, "
                        + "pstatus integer default 0 not null , "
                        + "name varchar(225) not null, "
                        + "authsource integer default 1 not null , "
                        + "roleid integer default 4 not null , "
                        + "domain varchar(225) not null, "
                        + "status integer default 0 not null , "
                        + "enabled integer default 1 not null , "
                        + "type integer not null, "
                        + "pcount integer default 0 not null , "
                        + "email varchar(255) null, "
                        + "fullname varchar(255) null, "
                        + "deviceid varchar(255) null, "
                        + "currentlogintime timestamp null, "
                        + "lastlogintime timestamp  null, "
                        + "failedlogins integer default 0 not null, "
                        + "locked integer default 0 not null, "
                        + "constraint pk_member primary key(id) "
                        + " )"
        );
        commands.add(
                " create sequence member_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_member before insert on member " +
                        "for each row begin select member_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        // Added while member is empty, so it applies to later inserts. type must be one of the
        // seeded kinds, 1 to 4.
        commands.add(
                " ALTER TABLE member ADD CONSTRAINT memberMemberTypeFK FOREIGN KEY (type) REFERENCES cd_membertype(membertype_id)"
        );
        // roleid defaults to 4, which exists, so inserts that leave roleid out pass this key.
        commands.add(
                " ALTER TABLE member ADD CONSTRAINT memberRoleFK FOREIGN KEY (roleid) REFERENCES role(id)"
        );
        commands.add(
                " ALTER TABLE member ADD CONSTRAINT memberNameUQC UNIQUE (name, domain)"
        );

        commands.add(
                " create table publication("
                        + " default_version integer default 1 not null , "
                        + " name varchar(255) not null, "
                        + " pubprofileid integer not null, "
                        + " retention_qty integer not null, "
                        + " generationlimit integer not null, "
                        + " retention_uom char(3) not null, "
                        + " primaryformat_id integer default 1 not null , "
                        + " expirationaction integer not null, "
                        + " istimebased integer not null, "
                        + " folderid integer not null, "
                        + " id integer not null, "
                        + " CONSTRAINT pk_publication primary key (id) "
                        + " )"
        );
        commands.add(
                " create sequence publication_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_publication before insert on publication " +
                        "for each row begin select publication_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        // Added before the seed publication, so that row's folderid 1 is checked. Folder 1 exists.
        commands.add(
                " ALTER TABLE publication ADD CONSTRAINT PublicationFolderFK FOREIGN KEY (folderid) " +
                        "REFERENCES folder(id)"
        );

        // Publication 1 with profile 1, which is only created further down. pubprofileid has no
        // foreign key, so this order is accepted.
        commands.add(
                " INSERT into publication " +
                        "(name, folderid, retention_qty, retention_uom, generationlimit, expirationaction, istimebased, pubprofileid, primaryformat_id, default_version) " +
                        "VALUES ('$DEFAULT', 1, 0, 'YYY', 0, 0, 0, 1, 1, 1)"
        );
        commands.add(
                " CREATE INDEX publicationDefaultVersionIdx ON publication(default_version)"
        );

        commands.add(
                " CREATE INDEX publciationPubProfileIdx ON publication(pubprofileid)"
        );

        commands.add(
                " CREATE INDEX publicationPrimaryFormatIdx ON publication(primaryformat_id)"
        );

        commands.add(
                " CREATE INDEX publicationFolderIdx ON publication(folderid)"
        );

        // The per-folder unique name index is built after the seed publication, so '$DEFAULT' is
        // its first entry.
        commands.add(
                " CREATE UNIQUE INDEX uniqueIdxPubNameFolder ON publication(folderid,nlssort(name, 'NLS_SORT=GENERIC_BASELETTER'))");

        // Attachment must exist before notification, subscription and subscriptions add keys to
        // it.
        commands.add(
                " create table attachment (" +
                        "\tid integer not null, " +
                        " displayorder integer not null, " +
                        " name varchar(50) null, " +
                        " messagekey varchar(255) null, " +
                        " CONSTRAINT pk_attachment primary key (id) " +
                        " )"
        );
        commands.add(
                " create sequence attachment_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_attachment before insert on attachment " +
                        "for each row begin select attachment_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        // Attachment id 1, 'link'.
        commands.add(
                " INSERT INTO attachment (name, messagekey, displayorder) VALUES ('link', 'include.as.hyperlink', 2)"
        );
        commands.add(
                " INSERT INTO attachment (name, messagekey, displayorder) VALUES ('attachment', 'include.as.attachment', 3)"
        );
        commands.add(
                " INSERT INTO attachment (name, messagekey, displayorder) VALUES ('link_and_attachment', 'include.as.hyperlink.and.attachment', 4)"
        );
        // Attachment id 4 with displayorder 1, the subscription default.
        commands.add(
                " INSERT INTO attachment (name, messagekey, displayorder) VALUES ('nothing', 'include.as.none', 1)"
        );
        // auth.id is NUMBER here, and privilege.authid is NUMBER to match it.
        commands.add(
                " create table auth ("
                        + "\tid number not null, "
                        + "\tfolderid integer not null, "
                        + "\tmemberid integer not null, "
                        + " propagative integer default 1 not null, "
                        + "\tCONSTRAINT pk_auth primary key (id) "
                        + " )"
        );
        commands.add(
                " create sequence auth_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_auth before insert on auth " +
                        "for each row begin select auth_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        commands.add(
                " ALTER TABLE auth ADD CONSTRAINT AuthFolderFK FOREIGN KEY (folderid) " +
                        "REFERENCES folder(id)"
        );
        // Both keys exist from the start, so every grant row is checked against folder and member.
        commands.add(
                " ALTER TABLE auth ADD CONSTRAINT AuthMemberFK FOREIGN KEY (memberid) " +
                        "REFERENCES member(id)"
        );

        commands.add(" CREATE INDEX authFolderIdx ON auth(folderid)"
        );
        commands.add(" CREATE INDEX authMemberIdx ON auth(memberid)"
        );

        // Helper types must exist before cnvrsnrule_helper gets its foreign key to them.
        commands.add(
                " create table cd_cnvrsnhelpertype ("
                        + "\tcnvrsnhelpertype_id integer , "
                        + "\thelper_display_value varchar(255) not null, "
                        + "\thelper_vendor varchar(50) not null, "
                        + "\thelper_subfolderpath varchar(255) not null, "
                        + "\thelper_description varchar(25) not null, "
                        + "\tCONSTRAINT pk_cd_cnvrsnhelpertype primary key (cnvrsnhelpertype_id) "
                        + " )"
        );
        commands.add(
                " create sequence cd_cnvrsnhelpertype_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_cd_cnvrsnhelpertype before insert on cd_cnvrsnhelpertype " +
                        "for each row begin select cd_cnvrsnhelpertype_seq.nextval " +
                        "into :new.cnvrsnhelpertype_id from dual; end;"
        );
        // Helper type 1.
        commands.add(
                " insert into cd_cnvrsnhelpertype"
                        + "(helper_display_value,helper_vendor,helper_subfolderpath,helper_description) "
                        + " values ('Active Reports Simple PDF Conversion/Export (non-rpx)', 'DataDynamics Active Reports','pdf', 'arsimple')"
        );

        commands.add(
                " insert into cd_cnvrsnhelpertype"
                        + "(helper_display_value,helper_vendor,helper_subfolderpath,helper_description) "
                        + " values ('Active Reports Forms Designer Conversion/Export (rpx)','DataDynamics Active Reports','pdf','arrpx')"
        );

        commands.add(
                " insert into cd_cnvrsnhelpertype"
                        + "(helper_display_value,helper_vendor,helper_subfolderpath,helper_description) "
                        + " values ('Adobe Acrobat Forms Conversion/Export (.f2w)','Adobe Systems','pdf','adobef2w')"
        );

        commands.add(
                " insert into cd_cnvrsnhelpertype"
                        + "(helper_display_value,helper_vendor,helper_subfolderpath,helper_description)"
                        + "values  ('Formula One - Microsoft Excel Conversion/Export', 'Formula One', 'xls', 'f1xls')"
        );
        // Helper type 5, 'pagemartconvert', named by helpertypeid 5 in the Pagemart rules.
        commands.add(
                " insert into cd_cnvrsnhelpertype"
                        + "(helper_display_value,helper_vendor,helper_subfolderpath,helper_description)"
                        + "values  ('Pagemart Conversion', 'Report2Web', 'pagemart', 'pagemartconvert')"
        );
        // Helper type 6.
        commands.add(
                " insert into cd_cnvrsnhelpertype"
                        + "(helper_display_value,helper_vendor,helper_subfolderpath,helper_description) "
                        + "values  ('Report2Web Migration Exception Placeholder', 'Report2Web', 'unsupported','exclusions')"
        );

        commands.add(
                " create table cd_deliverytype ( id integer not null," +
                        " name varchar(255) not null," +
                        " CONSTRAINT pk_cd_deliverytype primary key (id) " +
                        " )"
        );
        commands.add(
                " create sequence cd_deliverytype_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_cd_deliverytype before insert on cd_deliverytype " +
                        "for each row begin select cd_deliverytype_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        // Delivery type 1, the only one seeded.
        commands.add(
                " INSERT into cd_deliverytype (name) VALUES ('email')"
        );
        commands.add(
                " create table cd_expirationaction (" +
                        " expirationaction_id integer , " +
                        "expirationaction_description varchar(255) not null, " +
                        "CONSTRAINT pk_cd_expirationaction primary key (expirationaction_id) " +
                        " )"
        );
        commands.add(
                " create sequence cd_expirationaction_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_cd_expirationaction before insert on cd_expirationaction " +
                        "for each row begin select cd_expirationaction_seq.nextval " +
                        "into :new.expirationaction_id from dual; end;"
        );

        // Expiration action 1, 'Backup', the pubprofile default.
        commands.add(
                " insert into cd_expirationaction (expirationaction_description) values ('Backup')"
        );
        commands.add(
                " insert into cd_expirationaction (expirationaction_description) values ('Delete')"
        );
        commands.add(
                " insert into cd_expirationaction (expirationaction_description) values ('Archive')"
        );

        // Profile columns mirror publication's retention and format settings and add version
        // defaults (vrsn_*), plus nullable period and approver-template links.
        commands.add(
                " create table pubprofile("
                        + " lastmodified_dt timestamp not null, "
                        + "pub_primaryfrmt_id integer default 1 not null , "
                        + "vrsn_defaultauthor varchar(255), "
                        + "active integer default 1 not null , "
                        + "vrsn_defaulttitle varchar(255), "
                        + "pub_retention_qty integer default 0 not null , "
                        + "userid integer not null, "
                        + "pub_retention_uom char(3) not null, "
                        + "vrsn_defaultdesc varchar(255), "
                        + "profilename varchar(255) not null, "
                        + "pub_istimebased integer default 0 not null , "
                        + "description varchar(255), "
                        + "pub_expaction integer default 1 not null , "
                        + "vrsn_subject varchar(255), "
                        + "pub_generationlimit integer default 0 not null , "
                        + "periodtypeid integer null, "
                        + "retention_modified integer null, "
                        + "aprvrtmpltid integer null, "
                        + "periodretention integer default 0 not null , "
                        + "datebased integer default 0 not null, "
                        + "id integer not null, "
                        + "CONSTRAINT pk_pubprofile primary key (id) "
                        + " )"
        );
        commands.add(
                " create sequence pubprofile_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_pubprofile before insert on pubprofile " +
                        "for each row begin select pubprofile_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        commands.add(" CREATE INDEX pubprofileUserIdx ON pubprofile(userid)"
        );

        commands.add(
                " CREATE INDEX pubprofilePrimartyFormatIdx ON pubprofile(pub_primaryfrmt_id)"
        );

        commands.add(
                " CREATE UNIQUE INDEX uniqueIndexPubprofileName ON pubprofile(nlssort(profilename, 'NLS_SORT=GENERIC_BASELETTER'))"
        );

        // Profile 1. It must exist before the cnvrsnrule rows and the match rule, which name
        // pubprofile 1, and the cnvrsnrule key to pubprofile checks each of those inserts.
        commands.add(
                " INSERT INTO pubprofile " +
                        "(description, profilename, pub_retention_qty, pub_retention_uom, pub_generationlimit, pub_expaction, " +
                        "pub_istimebased, pub_primaryfrmt_id, vrsn_defaulttitle, vrsn_defaultdesc, vrsn_subject, vrsn_defaultauthor, " +
                        "lastmodified_dt, userid, periodretention) " +
                        " VALUES " +
                        "('This is the default profile', 'Default', 0, 'YYY', 0, 1, 0, 4, '%reportname%', ' ', ' ', ' '," +
                        " CURRENT_TIMESTAMP, 1, 0)"
        );
        // Created after pubprofile and base_cnvrsnrule, the two tables its keys reference.
        // ak_cnvrsnrule allows one rule per (profile, source, target).
        commands.add(
                " create table cnvrsnrule "
                        + "(id integer         , "
                        + "pubprofile_id    integer not null, "
                        + "src_format_id    integer not null, "
                        + "dest_format_id    integer not null, "
                        + "exportpref_id    integer       null, "
                        + "description     varchar(50)     not null, "
                        + "delete_src_format  integer null, "
                        + "uses_helper     integer null, "
                        + "lastmodified_dt   timestamp       not null, "
                        + "lastmodified_userid integer not null, "
                        + "active integer not null, "
                        + "applied       integer not null, "
                        + "helpertypeid     integer not null, "
                        + "CONSTRAINT pk_cnvrsnrule primary key (id), "
                        + "CONSTRAINT ak_cnvrsnrule unique (pubprofile_id, src_format_id, dest_format_id) "
                        + " ) "
        );
        commands.add(
                " create sequence cnvrsnrule_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_cnvrsnrule before insert on cnvrsnrule " +
                        "for each row begin select cnvrsnrule_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        // The profile key is added before the nine inserts, so each pubprofile_id of 1 is checked.
        commands.add(
                " alter table cnvrsnrule "
                        + "add CONSTRAINT fk_cnvrsnru_reference_pubprofi foreign key (pubprofile_id) "
                        + "references pubprofile (id)"
        );

        // Each seed pair below must match a base rule. (1,5), (1,6), (2,5), (4,6), (1,4), (2,4),
        // (4,5), (2,6) and (4,4) all appear in base_cnvrsnrule.
        commands.add(
                " alter table cnvrsnrule "
                        + "add CONSTRAINT fk_cnvrsnru_reference_base_cnv foreign key (src_format_id, dest_format_id) "
                        + "\treferences base_cnvrsnrule (src_format_id, dest_format_id)"
        );
        commands.add(
                " create  index reference_22_fk on cnvrsnrule (pubprofile_id)"
        );

        // lastmodified_userid has this index but no foreign key.
        commands.add(
                " create  index reference_24_fk on cnvrsnrule (lastmodified_userid)"
        );

        commands.add(
                " create  index reference_26_fk on cnvrsnrule (src_format_id,dest_format_id)"
        );
        // Rule id 1, asc to pdf.
        commands.add(
                " insert into cnvrsnrule "
                        + "( pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, delete_src_format, uses_helper, "
                        + "lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) "
                        + "values (1, 1, 5, 3, 'ASC To PDF', 1, 1, CURRENT_TIMESTAMP, 1, 0, 0, 1)"
        );
        commands.add(
                " insert into cnvrsnrule "
                        + "( pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, delete_src_format, uses_helper, "
                        + "lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) "
                        + "values (1,1,6,3,'ASC To XLS',1,1,CURRENT_TIMESTAMP,1,0,0,4)"
        );
        commands.add(
                " insert into cnvrsnrule "
                        + "( pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, delete_src_format, uses_helper, "
                        + "lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) "
                        + "values (1,2,5,3,'MFD To PDF',1,1,CURRENT_TIMESTAMP,1,0,0,1)"
        );
        // Rule 4. The extra space and tab in the column list are whitespace only.
        commands.add(
                " insert into cnvrsnrule "
                        + "( pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, delete_src_format, uses_helper, "
                        + " \t"
                        + "lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) "
                        + "values (1,4,6,3,'Pagemart To XLS',1,1,CURRENT_TIMESTAMP,1,0,0,4)"
        );
        // Rule 5, with active and applied both 1.
        commands.add(
                " insert into cnvrsnrule "
                        + "( pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, delete_src_format, uses_helper, "
                        + " \t"
                        + "lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) "
                        + "values (1,1,4,3,'ASC To Pagemart',1,1,CURRENT_TIMESTAMP,1,1,1,5)"
        );
        commands.add(
                " insert into cnvrsnrule "
                        + "( pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, delete_src_format, uses_helper, "
                        + "lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) "
                        + "values (1,2,4,3,'MFD To Pagemart',1,1,CURRENT_TIMESTAMP,1,1,1,5)"
        );
        commands.add(
                " insert into cnvrsnrule "
                        + "( pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, delete_src_format, uses_helper, "
                        + " \t"
                        + "lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) "
                        + "values (1,4,5,3,'Pagemart To PDF',1,1,CURRENT_TIMESTAMP,1,0,0,1)"
        );
        commands.add(
                " insert into cnvrsnrule "
                        + "( pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, delete_src_format, uses_helper, "
                        + " \t"
                        + "lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) "
                        + "values (1,2,6,3,'MFD To XLS',1,1,CURRENT_TIMESTAMP,1,0,0,4)"
        );
        // Rule 9, with active 1 and applied 0.
        commands.add(
                " insert into cnvrsnrule "
                        + "( pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, delete_src_format, uses_helper, "
                        + " \t"
                        + "lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) "
                        + "values (1,4,4,3,'Pagemart To Pagemart',1,1,CURRENT_TIMESTAMP,1,1,0,5)"
        );

        // The primary key constraint sits in the middle of the column list. Oracle accepts
        // out-of-line constraints among the column definitions.
        commands.add(
                " create table version(id integer not null, " +
                        "expirationdate timestamp not null," +
                        " author varchar(255) null," +
                        " metaprops varchar(2000) null," +
                        " status integer default 0 not null ," +
                        " createdate timestamp not null," +
                        " overridemask integer default 0 not null ," +
                        " publicationid integer not null," +
                        " subject varchar(255) null," +
                        " title varchar(255) null," +
                        " description varchar(255) null, " +
                        "sequencenumber integer default 0 not null, " +
                        "perioddefinitionid integer default 0 not null, " +
                        "islatestforperiod integer default 0 not null, " +
                        "CONSTRAINT pk_version primary key(id), " +
                        "isrps integer null, " +
                        "aprvrtmpltdtlid integer null, " +
                        " pubprofileid int not null, " +
                        " retention_qty int not null, " +
                        " generationlimit int not null, " +
                        " retention_uom char(3) not null, " +
                        " primaryformat_id int default 1 not null , " +
                        " expirationaction int not null, " +
                        " additionalinfo varchar(255) null " +
                        " )"
        );
        commands.add(
                " create sequence version_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_version before insert on version " +
                        "for each row begin select version_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        // Added before the seed versions, whose publicationid 1 exists.
        commands.add(
                " ALTER TABLE version ADD CONSTRAINT versionPublicationFK FOREIGN KEY (publicationid) " +
                        "REFERENCES publication(id)"
        );

        // Version 1. The two identical seeds give versions 1 and 2, the ids the period procedure
        // skips.
        commands.add(
                " INSERT into version " +
                        "(createdate, publicationid, title, description, subject, author, expirationdate ," +
                        "pubprofileid , retention_qty , generationlimit , retention_uom , primaryformat_id ," +
                        "expirationaction) " +
                        "VALUES (CURRENT_TIMESTAMP, 1, '', '', '', '', CURRENT_TIMESTAMP,1,1,1,'YYY',1,0)"
        );
        // Version 2.
        commands.add(
                " INSERT into version " +
                        "(createdate, publicationid, title, description, subject, author, expirationdate ," +
                        "pubprofileid , retention_qty , generationlimit , retention_uom , primaryformat_id ," +
                        "expirationaction) " +
                        "VALUES (CURRENT_TIMESTAMP, 1, '', '', '', '', CURRENT_TIMESTAMP,1,1,1,'YYY',1,0)"
        );

        commands.add(
                " CREATE INDEX versionPublicationIdx ON version(publicationid)"
        );
        commands.add(
                " CREATE INDEX versionCreateDateIdx ON version(createdate)"
        );
        // Document status codes come before versionstatus, whose documentstatusid key needs them.
        commands.add(
                "create table documentstatuscode(" +
                        "id integer not null, " +
                        "name varchar(255) not null, " +
                        "description varchar(255) not null, " +
                        "pathtoicon varchar(255) not null, " +
                        "enabled integer null, " +
                        "constraint pk_documentstatuscode primary key(id) " +
                        " )"
        );
        commands.add(
                " create sequence documentstatuscode_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_documentstatuscode before insert on documentstatuscode " +
                        "for each row begin select documentstatuscode_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        // Unique names are added before the eleven inserts, as with role, because the
        // trigger-assigned ids would never clash.
        commands.add("ALTER TABLE documentstatuscode ADD CONSTRAINT nameUQC UNIQUE (name)");

        // Status 1.
        commands.add(
                " insert into documentstatuscode(name, description, pathtoicon, enabled) " +
                        "values ('system.text.unspecified', 'Unspecified', 'themes/default/images/common/blank.gif', 1)"
        );
        commands.add(
                " insert into documentstatuscode(name, description, pathtoicon, enabled) " +
                        "values ('system.text.not.started', 'Not Started', 'themes/default/images/document-status/not-started.png', 1)"
        );
        commands.add(
                " insert into documentstatuscode(name, description, pathtoicon, enabled) " +
                        "values ('system.text.processed.with.warnings', 'Processed with Warnings', 'themes/default/images/document-status/processed-with-warnings.png', 1)"
        );
        commands.add(
                " insert into documentstatuscode(name, description, pathtoicon, enabled) " +
                        "values ('system.text.processed.with.errors', 'Processed with Errors', 'themes/default/images/document-status/processed-with-errors.png', 1)"
        );
        commands.add(
                " insert into documentstatuscode(name, description, pathtoicon, enabled) " +
                        "values ('system.text.processed', 'Processed', 'themes/default/images/document-status/processed.png', 1)"
        );
        commands.add(
                " insert into documentstatuscode(name, description, pathtoicon, enabled) " +
                        "values ('system.text.closed', 'Closed', 'themes/default/images/document-status/closed.png', 1)"
        );
        commands.add(
                " insert into documentstatuscode(name, description, pathtoicon, enabled) " +
                        "values ('system.text.closed.with.warnings', 'Closed with Warnings', 'themes/default/images/document-status/closed-with-warnings.png', 1)"
        );
        commands.add(
                " insert into documentstatuscode(name, description, pathtoicon, enabled) " +
                        "values ('system.text.closed.with.errors', 'Closed with Errors', 'themes/default/images/document-status/closed-with-errors.png', 1)"
        );
        commands.add(
                " insert into documentstatuscode(name, description, pathtoicon, enabled) " +
                        "values ('system.text.terminated', 'Terminated', 'themes/default/images/document-status/terminated.png', 1)"
        );
        commands.add(
                " insert into documentstatuscode(name, description, pathtoicon, enabled) " +
                        "values ('system.text.paid', 'Paid', 'themes/default/images/document-status/paid.png', 1)"
        );
        // Status 11.
        commands.add(
                " insert into documentstatuscode(name, description, pathtoicon, enabled) " +
                        "values ('system.text.unpaid', 'Unpaid', 'themes/default/images/document-status/unpaid.png', 1)"
        );
        // No primary key and no sequence: rows form a log identified only through their foreign
        // keys.
        commands.add(
                "create table versionstatus(" +
                        "versionid integer not null, " +
                        "documentstatusid integer not null, " +
                        "statussettime timestamp not null, " +
                        "comments varchar(255) null, " +
                        "memberid integer not null " +
                        ")"
        );

        commands.add(
                " ALTER TABLE versionstatus ADD constraint versionStatusVersionFK FOREIGN KEY (versionid) " +
                        "REFERENCES version(id)"
        );
        commands.add(
                " ALTER TABLE versionstatus ADD constraint versionStatusDocStatusCodeFK FOREIGN KEY (documentstatusid) " +
                        "REFERENCES documentstatuscode(id)"
        );
        // The member who set a status must exist.
        commands.add(
                " ALTER TABLE versionstatus ADD constraint versionStatusMemberFK FOREIGN KEY (memberid) " +
                        "REFERENCES member(id)"
        );
        commands.add(
                "create table versionlinks(" +
                        "versionid integer not null, " +
                        "linkedversionid integer not null " +
                        " )"
        );

        commands.add(
                " ALTER TABLE versionlinks ADD constraint versionLinksVersionFK1 FOREIGN KEY (versionid) " +
                        "REFERENCES version(id)"
        );
        commands.add(
                " ALTER TABLE versionlinks ADD constraint versionStatusVersionFK2 FOREIGN KEY (linkedversionid) " +
                        "REFERENCES version(id)"
        );
        // The same version-to-version link can be stored only once.
        commands.add(
                " ALTER TABLE versionlinks ADD constraint verionIdUQC UNIQUE (versionid, linkedversionid)"
        );
        commands.add(
                " create table workarea(" +
                        "\tdirectory varchar(2000) not null, " +
                        "status integer not null, " +
                        "userid integer not null, " +
                        "description varchar(765) not null, " +
                        "createdate timestamp not null, " +
                        "id integer not null, " +
                        "CONSTRAINT pk_workarea primary key(id) " +
                        " )"
        );
        commands.add(
                " create sequence workarea_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_workarea before insert on workarea " +
                        "for each row begin select workarea_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        // A work area's userid must be an existing member.
        commands.add(
                " ALTER TABLE workarea ADD CONSTRAINT workareaUserFK FOREIGN KEY (userid) " +
                        "REFERENCES member(id)"
        );
        // Comes after member and workarea, the targets of its cascading keys.
        commands.add(
                " create table publishevent(status integer not null, " +
                        "workareaid integer not null, " +
                        "userid integer not null, " +
                        "description varchar(765) not null, " +
                        "createdate timestamp not null, " +
                        "publishtime integer not null, " +
                        "folderid integer not null, " +
                        "id integer not null, " +
                        "CONSTRAINT pk_publishevent primary key (id) " +
                        " )"
        );
        commands.add(
                " create sequence publishevent_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_publishevent before insert on publishevent " +
                        "for each row begin select publishevent_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        // Deleting a member removes that member's publish events through this cascade.
        commands.add(
                " ALTER TABLE publishevent ADD CONSTRAINT PublishEventUserFK FOREIGN KEY (userid) " +
                        "REFERENCES member(id) ON DELETE CASCADE"
        );
        // Deleting a work area removes its publish events.
        commands.add(
                " ALTER TABLE publishevent ADD CONSTRAINT PublishEventWorkAreaFK FOREIGN KEY (workareaid) " +
                        "REFERENCES workarea(id) ON DELETE CASCADE"
        );
        commands.add(
                " CREATE INDEX publishEventFolderIdx on publishevent(folderid)"
        );
        commands.add(" CREATE INDEX publishEventUserIdx on publishevent(userid)"
        );
        commands.add(" CREATE INDEX publishEventWorkareaIdx on publishevent(workareaid)"
        );
        // Comes after version, publishevent and format, which its three keys reference.
        commands.add(" create table document (" +
                        "id integer not null, " +
                        "versionid integer not null, " +
                        "publisheventid integer not null, " +
                        "status integer not null, " +
                        "createdate timestamp not null, " +
                        "formatid integer not null, " +
                        "indexstate integer not null, " +
                        "extension varchar(255) not null, " +
                        " filesize numeric(19, 0) not null, " +
                        "filepath varchar(2000) not null, " +
                        "CONSTRAINT pk_document primary key (id) " +
                        " )"
        );
        commands.add(
                " create sequence document_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_document before insert on document " +
                        "for each row begin select document_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        commands.add(
                " ALTER TABLE document ADD CONSTRAINT documentVersionFK FOREIGN KEY (versionid) " +
                        "REFERENCES version(id)"
        );

        commands.add(
                " ALTER TABLE document ADD CONSTRAINT documentPublishEventFK FOREIGN KEY (publisheventid) " +
                        "REFERENCES publishevent(id)"
        );

        // Documents can only use formats 1 to 35 or formats added later.
        commands.add(
                " ALTER TABLE document ADD CONSTRAINT documentFormatFK FOREIGN KEY (formatid) " +
                        "REFERENCES format(id)"
        );
        commands.add(
                " CREATE INDEX documentVersionIdx ON document(versionid)"
        );
        commands.add(" CREATE INDEX documentFormatIdx ON document(formatid)"
        );
        commands.add(" CREATE INDEX documentCreatedateIdx ON document(createdate)"
        );
        commands.add(
                " CREATE INDEX documentPublishEventIdx ON document(publisheventid)"
        );
        // Indexes document.status for filtering by status.
        commands.add(
                " CREATE INDEX documentStatusIdx on document(status)"
        );

        // Workflow rows keep their references as plain integers, with no keys added in this list.
        commands.add(" CREATE TABLE workflow(" +
                " id integer NOT NULL, " +
                " \tcc varchar(255) NULL, " +
                " \tuserid integer NOT NULL, " +
                " \tappruleid integer NOT NULL, " +
                " \tworkflowstatus varchar(255) NOT NULL, " +
                " \tcomments varchar(255) NOT NULL, " +
                " \tdelegateto integer NULL, " +
                " \tpublicationid integer NOT NULL, " +
                " \tpermissioncontrolid integer NOT NULL, " +
                " \tlastchanged timestamp NOT NULL, " +
                " \tversionid integer not null, " +
                " \tCONSTRAINT pk_workflow primary key(id) " +
                " )"
        );

        commands.add(
                " create sequence workflow_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_workflow before insert on workflow " +
                        "for each row begin select workflow_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        // id is declared as primary key inline, and the trigger fills it like the others.
        commands.add(
                " create table activity_log (" +
                        "\tid  integer       primary key, " +
                        "\ttype integer       not null, " +
                        "\tusername       varchar(50)     not null, " +
                        "\tactivitytime     timestamp      not null, " +
                        "\tipaddress       varchar(100)     not null, " +
                        "\tfolderid      integer   default '0'  not null, " +
                        "\tinfo       varchar(255)     not null " +
                        " )"
        );
        commands.add(
                " create sequence activity_log_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_activity_log before insert on activity_log " +
                        "for each row begin select activity_log_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        commands.add(
                " create table activity_types (" +
                        "\tid integer not null, " +
                        "\tactivity varchar(50) not null, " +
                        "\tCONSTRAINT pk_activity_types primary key(id) " +
                        " )"
        );
        commands.add(
                " create sequence activity_types_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_activity_types before insert on activity_types " +
                        "for each row begin select activity_types_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        // Activity type 1. Each following insert takes the next number, up to 48 for 'Copy
        // Content'.
        commands.add(
                " insert into activity_types (activity) VALUES ('Sign-in')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Sign-off')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Locked')"
        );
        // Activity type 4, 'Publish Content'.
        commands.add(
                " insert into activity_types (activity) VALUES ('Publish Content')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Move Content')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Delete Content')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('View Content')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Create Folder')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Move Folder')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Delete Folder')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Create Subscription')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Modify Subscription')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Delete Subscription')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Create Publication Profile')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Modify Publication Profile')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Delete Publication Profile')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Create Match Rule')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Modify Match Rule')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Delete Match Rule')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Create Annotation')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Modify Annotation')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Delete Annotation')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Print Pagemart Document')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Maintenance Service')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Modify Folder Metadata')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Modify Content Metadata')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Create Saved Search')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Modify Saved Search')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Delete Saved Search')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Add Member')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Create Member')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Update Member')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Remove Member')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Delete Member')"
        );
        // Activity type 35, 'Unlocked'.
        commands.add(
                " insert into activity_types (activity) VALUES ('Unlocked')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('System')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Ad-hoc Job Execution')"
        );
        // Activity type 38, 'Sign-in Failure'.
        commands.add(
                " insert into activity_types (activity) VALUES ('Sign-in Failure')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Apply Content Access')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Remove Content Access')"
        );
        // Activity type 41. The space before the closing parenthesis is only whitespace.
        commands.add(
                " insert into activity_types (activity) VALUES ('Max Licenses Exceeded' )"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Create Approver Template')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Update Approver Template')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Delete Approver Template')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Assign Approver Template')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Unassign Approver Template')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Set Approver Action')"
        );
        // Activity type 48, the last one.
        commands.add(
                " insert into activity_types (activity) VALUES ('Copy Content')"
        );
        commands.add(
                " create table annotation (" +
                        "id integer not null, " +
                        "pagenum integer not null, " +
                        "rownumber integer not null, " +
                        "documentid integer not null, " +
                        "note varchar(2000) not null, " +
                        "effdate timestamp not null, " +
                        "memberid integer not null, " +
                        "CONSTRAINT PK_annotation primary key(id) " +
                        " )"
        );
        commands.add(
                " create sequence annotation_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_annotation before insert on annotation " +
                        "for each row begin select annotation_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        // An annotation needs an existing document, so document comes first.
        commands.add(
                " ALTER TABLE annotation ADD CONSTRAINT annotationDocumentFK FOREIGN KEY (documentid) " +
                        "REFERENCES document(id)"
        );
        // An annotation's memberid must be an existing member.
        commands.add(
                " ALTER TABLE annotation ADD CONSTRAINT annotationUserFK FOREIGN KEY (memberid) " +
                        "REFERENCES member(id)"
        );
        commands.add(
                " create table approveractions ("
                        + "id integer not null, "
                        + "action varchar(50) null, "
                        + "CONSTRAINT pk_approveractions primary key (id) "
                        + " )"
        );
        commands.add(
                " create sequence approveractions_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_approveractions before insert on approveractions " +
                        "for each row begin select approveractions_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        // Approver action 1, 'None'.
        commands.add(
                " insert into approveractions (action) values (  'None' )"
        );
        // Approver action 2, 'Copy to Folder'.
        commands.add(
                " insert into approveractions (action) values (  'Copy to Folder' )"
        );
        commands.add(
                " create table approverrule ("
                        + "id integer not null, "
                        + "folderid integer not null, "
                        + "sequentialflow integer not null, "
                        + "CONSTRAINT pk_approverrule primary key (id) "
                        + " )"
        );
        commands.add(
                " create sequence approverrule_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_approverrule before insert on approverrule " +
                        "for each row begin select approverrule_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        commands.add(
                " create table appruleactions ("
                        + "\tid integer not null, "
                        + "folderid integer null, "
                        + "appruleid integer null, "
                        + "documentstatus varchar(50) null, "
                        + "actionid integer null, "
                        + "sequenceid integer null, "
                        + "approverstatus varchar(255) null, "
                        + "CONSTRAINT pk_appruleactions primary key (id) "
                        + " )"
        );
        commands.add(
                " create sequence appruleactions_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_appruleactions before insert on appruleactions " +
                        "for each row begin select appruleactions_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        commands.add(
                " create table archiver_log ( "
                        + "id integer not null, "
                        + "archivetime timestamp not null, "
                        + "archiveaction integer not null, "
                        + "memberid integer not null, "
                        + "folderid integer not null, "
                        + "versionid integer not null, "
                        + "location varchar(500) null "
                        + " )"
        );
        commands.add(
                " create sequence archiver_log_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_archiver_log before insert on archiver_log " +
                        "for each row begin select archiver_log_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        commands.add(
                " create table category (" +
                        "id integer not null, " +
                        "parentid integer not null, " +
                        "name varchar(255) not null, " +
                        "path varchar(2000) null, " +
                        "CONSTRAINT pk_category primary key (id) " +
                        " )"
        );
        commands.add(
                " create sequence category_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_category before insert on category " +
                        "for each row begin select category_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        // Category 1, 'nil', its own parent.
        commands.add(
                " INSERT into category (name,parentid,path) VALUES ('nil',1,'nil')"
        );
        // Category 2, 'root', under 1.
        commands.add(
                " INSERT into category (name,parentid,path) VALUES ('root',1,'')"
        );
        // Both seed rows have parentid 1, which exists, so the self key validates when added.
        commands.add(
                " ALTER TABLE category ADD CONSTRAINT categorycategoryFK FOREIGN KEY (parentid) " +
                        "REFERENCES category(id)"
        );
        commands.add(
                " CREATE UNIQUE INDEX uniqueIndexcategoryPath ON category(nlssort(path, 'NLS_SORT=GENERIC_BASELETTER'))"
        );
        // Keyed by the unit code, so no sequence or trigger follows it.
        commands.add(
                " create table cd_periodretentiontype ("
                        + "uom char(3) not null, "
                        + "display_value varchar(25) not null, "
                        + "description varchar(255) not null, "
                        + "lbound_qty integer not null, "
                        + "ubound_qty integer not null, "
                        + "CONSTRAINT pk_cd_periodretentiontype primary key (uom) "
                        + " )"
        );
        // Comes after cnvrsnrule and its nine rows, because the helper inserts below select rule
        // ids from cnvrsnrule.
        commands.add(
                " create table cnvrsnrule_helper ("
                        + "id  integer , "
                        + "cnvrsnrule_id integer not null, "
                        + "cnvrsnhelpertype_id integer not null, "
                        + "vendorrules_filename varchar(255) null, "
                        + "r2wcustomrules_filename varchar(255) null, "
                        + "vendortemplate_filename varchar(255) null, "
                        + "conversion_priority integer not null, "
                        + "export_priority integer not null, "
                        + "CONSTRAINT pk_cnvrsnrule_helper primary key (id) "
                        + ")"
        );
        commands.add(
                " create sequence cnvrsnrule_helper_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                "create or replace trigger t_cnvrsnrule_helper " +
                        "before insert on cnvrsnrule_helper " +
                        "for each row " +
                        "begin " +
                        "select cnvrsnrule_helper_seq.nextval " +
                        "into :new.id from dual; " +
                        "end;"
        );

        // Each helper row's type must be one of the six helper types.
        commands.add(
                " alter table cnvrsnrule_helper "
                        + "add CONSTRAINT fk_cnvrsnru_reference_cd_cnvrs foreign key "
                        + "(cnvrsnhelpertype_id) "
                        + "references cd_cnvrsnhelpertype (cnvrsnhelpertype_id)"
        );

        commands.add(
                " alter table cnvrsnrule_helper "
                        + "add CONSTRAINT fk_cnvrsnru_reference_cnvrsnru foreign key (cnvrsnrule_id)  "
                        + "references cnvrsnrule (id)"
        );

        commands.add(
                " create  index reference_27_fk on cnvrsnrule_helper (cnvrsnrule_id)"
        );

        commands.add(
                " create  index reference_28_fk on cnvrsnrule_helper (cnvrsnhelpertype_id)"
        );

        // Selects rule 7 by its description and gives it helper type 1, rules file default.xml and
        // both priorities 1. It becomes helper row 1.
        commands.add(
                " INSERT INTO cnvrsnrule_helper ( "
                        + "cnvrsnrule_id, cnvrsnhelpertype_id, "
                        + "r2wcustomrules_filename, conversion_priority, export_priority ) "
                        + " SELECT id, 1, 'default.xml', 1, 1 FROM cnvrsnrule WHERE cnvrsnrule.description = 'Pagemart To PDF'"
        );

        // Rule 5 gets helper type 5.
        commands.add(
                " INSERT INTO cnvrsnrule_helper ( "
                        + "cnvrsnrule_id, cnvrsnhelpertype_id, "
                        + "r2wcustomrules_filename, conversion_priority, export_priority ) "
                        + " select id, 5, 'default.xml', 1, 1 FROM cnvrsnrule where description = 'ASC To Pagemart'"
        );

        // Rule 8 gets helper type 4 with default.ini.
        commands.add(
                " INSERT INTO cnvrsnrule_helper ( "
                        + "cnvrsnrule_id, cnvrsnhelpertype_id, "
                        + "r2wcustomrules_filename, conversion_priority, export_priority ) "
                        + " select id, 4, 'default.ini', 1, 1 FROM cnvrsnrule where description = 'MFD To XLS'"
        );

        // Rule 6 gets helper type 5.
        commands.add(
                " INSERT INTO cnvrsnrule_helper ( "
                        + "cnvrsnrule_id, cnvrsnhelpertype_id, "
                        + "r2wcustomrules_filename, conversion_priority, export_priority ) "
                        + " select id, 5, 'default.xml', 1, 1 FROM cnvrsnrule where description = 'MFD To Pagemart'"
        );

        // Rule 1 gets helper type 1.
        commands.add(
                " INSERT INTO cnvrsnrule_helper ( "
                        + "cnvrsnrule_id, cnvrsnhelpertype_id, "
                        + "r2wcustomrules_filename, conversion_priority, export_priority ) "
                        + " select id, 1, 'default.xml', 1, 1 FROM cnvrsnrule where description = 'ASC To PDF'"
        );

        // Rule 2 gets helper type 4.
        commands.add(
                " INSERT INTO cnvrsnrule_helper ( "
                        + "cnvrsnrule_id, cnvrsnhelpertype_id, "
                        + "r2wcustomrules_filename, conversion_priority, export_priority ) "
                        + " select id, 4, 'default.ini', 1, 1 FROM cnvrsnrule where description = 'ASC To XLS'"
        );

        // Rule 3 gets helper type 1.
        commands.add(
                " INSERT INTO cnvrsnrule_helper ( "
                        + "cnvrsnrule_id, cnvrsnhelpertype_id, "
                        + "r2wcustomrules_filename, conversion_priority, export_priority ) "
                        + " select id, 1, 'default.xml', 1, 1 FROM cnvrsnrule where description = 'MFD To PDF'"
        );

        // Rule 4 gets helper type 4.
        commands.add(
                " INSERT INTO cnvrsnrule_helper ( "
                        + "cnvrsnrule_id, cnvrsnhelpertype_id, "
                        + "r2wcustomrules_filename, conversion_priority, export_priority ) "
                        + " select id, 4, 'default.ini', 1, 1 FROM cnvrsnrule where description = 'Pagemart To XLS'"
        );

        // Rule 9 gets helper type 5. The explicit NULLs match what leaving the columns out would
        // give.
        commands.add(
                " INSERT INTO cnvrsnrule_helper (  "
                        + " cnvrsnrule_id, cnvrsnhelpertype_id,  vendorrules_filename,  "
                        + "r2wcustomrules_filename, vendortemplate_filename,  conversion_priority, "
                        + "export_priority)  "
                        + "select id, 5, NULL, 'default.xml', NULL, 1, 1 FROM cnvrsnrule "
                        + "where description = 'Pagemart To Pagemart'"
        );
        commands.add(
                " create table comment1 ( "
                        + "id integer not null, "
                        + "createtime timestamp not null, "
                        + "comment1 varchar(765) not null, "
                        + "userid integer not null, "
                        + "versionid integer not null, "
                        + "CONSTRAINT pk_comment1 primary key (id) "
                        + " )"
        );
        commands.add(
                " create sequence comment1_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_comment1 before insert on comment1 " +
                        "for each row begin select comment1_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        // Documentaudit is created here, and its sequence and trigger follow after the
        // documentcategory table.
        commands.add(
                " create table documentaudit (" +
                        "\tid integer not null, " +
                        "\tuserid integer not null, " +
                        "\tdocumentid integer not null, " +
                        "\tviewtime timestamp not null, " +
                        "\tipaddress varchar(25) null, " +
                        " title varchar(255) null, " +
                        " name varchar(255) null, " +
                        " path varchar(4000) null, " +
                        "\tCONSTRAINT pk_documentaudit primary key (id) " +
                        " )"
        );
        commands.add(" CREATE INDEX docAuditUserIdx ON documentaudit(userid)"
        );
        commands.add(" CREATE INDEX docAuditDocIdx ON documentaudit(documentid)"
        );
        // A link table with no key, sequence or foreign keys.
        commands.add(
                " create table documentcategory ("
                        + "categoryid integer not null, "
                        + "documentid integer not null "
                        + " )"
        );
        // The sequence for documentaudit. Its place after documentcategory makes no difference,
        // since it touches only documentaudit.
        commands.add(
                " create sequence documentaudit_seq start with 1 increment by 1 nomaxvalue"
        );
        // A trigger filling documentaudit ids from that sequence.
        commands.add(
                " create or replace trigger t_documentaudit before insert on documentaudit " +
                        "for each row begin select documentaudit_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        commands.add(
                " create table documentstatus("
                        + "r2wuser varchar(50) not null, "
                        + "documentstatus varchar(50) not null, "
                        + "versionid integer not null, "
                        + "lastchanged timestamp not null, "
                        + "id integer not null, "
                        + "CONSTRAINT pk_documentstatus primary key (id) "
                        + " )"
        );
        commands.add(
                " create sequence documentstatus_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_documentstatus before insert on documentstatus " +
                        "for each row begin select documentstatus_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        commands.add(
                " create table favorite("
                        + "\tsubscriptionid integer default 0 not null , "
                        + "userid integer not null, "
                        + "appruleid integer default 0 not null , "
                        + "publicationid integer not null, "
                        + "id integer not null, "
                        + "CONSTRAINT pk_favorite primary key (id) "
                        + " )"
        );
        commands.add(
                " create sequence favorite_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_favorite before insert on favorite " +
                        "for each row begin select favorite_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        // Deleting a publication removes its favorites.
        commands.add(
                " ALTER TABLE favorite ADD CONSTRAINT favoritePublicationFK FOREIGN KEY (publicationid) " +
                        "REFERENCES publication(id) ON DELETE CASCADE"
        );
        // Deleting a member removes that member's favorites.
        commands.add(
                " ALTER TABLE favorite ADD CONSTRAINT favoriteUserFK FOREIGN KEY (userid) " +
                        "REFERENCES member(id) ON DELETE CASCADE"
        );
        commands.add(" CREATE INDEX favoritePublicationIdx ON favorite(publicationid)"
        );
        commands.add(" CREATE INDEX favoriteUserIdx ON favorite(userid)"
        );
        commands.add(" CREATE INDEX favoriteSubscriptionIdx ON favorite(subscriptionid)"
        );
        commands.add(
                " create table keywordname(id integer not null, "
                        + "name varchar(255) not null, "
                        + "constraint pk_keywordname primary key (id) "
                        + " )"
        );
        commands.add(
                " create sequence keywordname_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_keywordname before insert on keywordname " +
                        "for each row begin select keywordname_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        // Keyword names are unique before any keyword value can refer to them.
        commands.add(
                " ALTER TABLE keywordname ADD CONSTRAINT keywordnameUQC UNIQUE  (name)"
        );
        commands.add(
                " create table keywordvalue(id integer not null, "
                        + "keywordnameid integer not null, "
                        + "value varchar(255) not null, "
                        + "constraint pk_keywordvalue primary key (id) "
                        + " )"
        );
        commands.add(
                " create sequence keywordvalue_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_keywordvalue before insert on keywordvalue " +
                        "for each row begin select keywordvalue_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        // A value needs an existing keyword name.
        commands.add(
                " alter table keywordvalue add constraint keywordNameFK FOREIGN KEY (keywordnameid) "
                        + "references keywordname(id)"
        );
        commands.add(
                " create table documentkeyword(id integer not null, "
                        + "keywordvalueid integer not null, "
                        + "documentid integer not null, "
                        + "pagenumber varchar(4000) null, "
                        + "constraint pk_documentkeyword primary key (id) "
                        + " )"
        );
        commands.add(
                " create sequence documentkeyword_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_documentkeyword before insert on documentkeyword " +
                        "for each row begin select documentkeyword_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        // A document keyword row needs an existing value. documentid is unchecked.
        commands.add(
                " alter table documentkeyword add constraint documentkeywordValueFK FOREIGN KEY  "
                        + "(keywordvalueid) references keywordvalue(id)"
        );
        commands.add("CREATE INDEX documentKeywordDocIdx ON documentkeyword (documentid)");
        commands.add("CREATE INDEX documentKeywordCompoundIdx ON documentkeyword (keywordvalueid,documentid)");

        commands.add(
                " create table matchrule(pubprofileid integer not null, "
                        + "pattern varchar(255) not null, "
                        + "db_pattern varchar(255) not null, "
                        + "rank integer not null, "
                        + "id integer not null, "
                        + "CONSTRAINT pk_matchrule primary key (id) "
                        + " )"
        );
        commands.add(
                " create sequence matchrule_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_matchrule before insert on matchrule " +
                        "for each row begin select matchrule_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        // Inserted before the key to pubprofile, but profile 1 already exists, so adding the key
        // next succeeds.
        commands.add(
                " INSERT into matchrule (pattern, db_pattern, rank, pubprofileid) VALUES ('*', '%', 1, 1)"
        );
        // Deleting a profile deletes its match rules.
        commands.add(
                " ALTER TABLE matchrule ADD CONSTRAINT PubProfileFK FOREIGN KEY (pubprofileid) " +
                        "REFERENCES pubprofile(id) ON DELETE CASCADE"
        );
        commands.add(
                " CREATE INDEX matchrulePubprofileIdx ON matchrule(pubprofileid)"
        );
        // Unique rank across every profile.
        commands.add(
                " CREATE UNIQUE INDEX uniqueMatchRuleRank ON matchrule(rank)"
        );
        commands.add(
                " create table membercache("
                        + "\tuserid integer not null, "
                        + "memberid integer not null, "
                        + "id integer not null, "
                        + "CONSTRAINT pk_membercache primary key (id) "
                        + " )"
        );
        commands.add(
                " create sequence membercache_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_membercache before insert on membercache " +
                        "for each row begin select membercache_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        // Both membercache columns point at member.
        commands.add(
                " ALTER TABLE membercache ADD CONSTRAINT membercacheUserFK FOREIGN KEY (userid) REFERENCES member(id)"
        );
        commands.add(
                " ALTER TABLE membercache ADD CONSTRAINT membercacheMemberFK FOREIGN KEY (memberid) REFERENCES member(id)"
        );
        commands.add(
                " CREATE INDEX memberCacheUserIdx ON membercache(userid)"
        );
        commands.add(
                " CREATE INDEX memberCacheMemberIdx ON membercache(memberid)"
        );
        commands.add(
                " create table triggertype("
                        + "displayorder integer not null, "
                        + "\tname varchar(50) not null, "
                        + "\tmessagekey varchar(255) not null, "
                        + "\tid integer not null, "
                        + "\tCONSTRAINT pk_triggertype primary key(id) "
                        + " )"
        );
        commands.add(
                " create sequence triggertype_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_triggertype before insert on triggertype " +
                        "for each row begin select triggertype_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        // Trigger type 1, the subscription default.
        commands.add(
                " INSERT into triggertype (name, messagekey, displayorder) VALUES ('subscription', 'trigger.subscription', 2)"
        );
        commands.add(
                " INSERT into triggertype (name, messagekey, displayorder) VALUES ('subscription-digest', 'trigger.subscription.digest', 3)"
        );
        commands.add(
                " INSERT into triggertype (name, messagekey, displayorder) VALUES ('email', 'trigger.email', 4)"
        );
        // Trigger type 4, 'none'.
        commands.add(
                " INSERT into triggertype (name, messagekey, displayorder) VALUES ('none', 'trigger.none', 1)"
        );
        commands.add(
                " create table notification(sentdate timestamp not null, "
                        + "attachmentid integer not null, "
                        + "deliverytypeid integer not null, "
                        + "triggertypeid integer not null, "
                        + "subscriptionname varchar(255) not null, "
                        + "status varchar(50) not null, "
                        + "catalogname varchar(50) not null, "
                        + "templatename varchar(255) not null, "
                        + "destination varchar(255) not null, "
                        + "subscriptionid integer not null, "
                        + "docid integer not null, "
                        + "id integer not null, "
                        + "CONSTRAINT pk_notification primary key (id) "
                        + " )"
        );
        commands.add(
                " create sequence notification_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_notification before insert on notification " +
                        "for each row begin select notification_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        // Ties docid to document(id).
        commands.add(
                " ALTER TABLE notification ADD CONSTRAINT NotificationVersionFK FOREIGN KEY (docid) REFERENCES document(id)"
        );
        commands.add(
                " ALTER TABLE notification ADD CONSTRAINT NotificationDeliveryTypeFK FOREIGN KEY (deliverytypeid) REFERENCES cd_deliverytype(id)"
        );
        commands.add(
                " ALTER TABLE notification ADD CONSTRAINT NotificationAttachmentFK FOREIGN KEY (attachmentid) REFERENCES attachment(id)"
        );
        // triggertypeid must be a trigger type, 1 to 4 after seeding.
        commands.add(
                " ALTER TABLE notification ADD CONSTRAINT NotificationTriggerTypeFK FOREIGN KEY (triggertypeid) REFERENCES triggertype(id)"
        );
        commands.add(
                " create table preference(value varchar(255) not null, "
                        + "name varchar(50) not null, "
                        + "memberid integer not null, "
                        + "id integer not null, "
                        + "CONSTRAINT pk_preference primary key (id) "
                        + " )"
        );
        commands.add(
                " create sequence preference_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_preference before insert on preference " +
                        "for each row begin select preference_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        // A preference's memberid must be an existing member.
        commands.add(
                " ALTER TABLE preference ADD CONSTRAINT preferenceUserFK FOREIGN KEY (memberid) REFERENCES member(id)"
        );
        commands.add(
                " create table privilege(type integer not null, "
                        + "authid number not null, "
                        + "id number not null, "
                        + "CONSTRAINT pk_privilege primary key (id) "
                        + " )"
        );
        commands.add(
                " create sequence privilege_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_privilege before insert on privilege " +
                        "for each row begin select privilege_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        // authid must be an existing auth id. Both columns are NUMBER.
        commands.add(
                " ALTER TABLE privilege ADD CONSTRAINT PrivilegeAuthFK FOREIGN KEY (authid) REFERENCES auth(id)"
        );
        // The composite index on (authid, type) also serves lookups by authid alone.
        commands.add(
                " CREATE INDEX privilegeAuthTypeIdx ON privilege(authid, type)"
        );
        commands.add(
                " create table reportdefinition (id integer not null, "
                        + "definition varchar(4000) not null, "
                        + "lastmodified timestamp not null, "
                        + "CONSTRAINT PK_reportdefinition primary key(id) "
                        + " )"
        );
        commands.add(
                " create sequence reportdefinition_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_reportdefinition before insert on reportdefinition " +
                        "for each row begin select reportdefinition_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        commands.add(
                " CREATE TABLE scheduledjobs( " +
                        "id integer NOT NULL, " +
                        "jobname varchar(500) NOT NULL, " +
                        "jobdefinitionname varchar(500) NOT NULL, " +
                        "type varchar(1) NOT NULL, " +
                        "creatorid integer NOT NULL, " +
                        "starttime timestamp NOT NULL, " +
                        "CONSTRAINT pk_scheduledjobs primary key(id) " +
                        " )"
        );
        commands.add(
                " create sequence scheduledjobs_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_scheduledjobs before insert on scheduledjobs " +
                        "for each row begin select scheduledjobs_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        commands.add(
                " CREATE TABLE search(" +
                        "id integer NOT NULL, " +
                        "issavedsearch integer NOT NULL, " +
                        "searchname varchar(255) NOT NULL, " +
                        "title varchar(255) NULL, " +
                        "subject varchar(255) NULL, " +
                        "description varchar(255) NULL, " +
                        "author varchar(255) NULL, " +
                        "content varchar(255) NULL, " +
                        "filename varchar(255) NULL, " +
                        "freetxt varchar(255) NULL, " +
                        "fileextension varchar(255) default '<fileextension></fileextension>', " +
                        "category varchar(255) default '<category></category>', " +
                        "keyword varchar(255) default '<keyword></keyword>', " +
                        "datesearchtype integer NULL, " +
                        "rangeofdays integer NULL, " +
                        "searchdate timestamp NULL, " +
                        "fromdate timestamp NULL, " +
                        "todate timestamp NULL, " +
                        "folderid integer NULL, " +
                        "includesubfolder integer NULL, " +
                        "isshared integer NULL, " +
                        "memberid integer NULL, " +
                        "sortcode integer NULL, " +
                        "approverstatus integer NULL, " +
                        "approverparticipant varchar(255) NULL, " +
                        "perioddefinitionid integer null, " +
                        "fromperioddefinitionid integer null, " +
                        "toperioddefinitionid integer null, " +
                        "documentstatuscodeid integer null, " +
                        "additionalinfo varchar(255) NULL, " +
                        "CONSTRAINT pk_search primary key(id) " +
                        " )"
        );
        commands.add(
                " create sequence search_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_search before insert on search " +
                        "for each row begin select search_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        // Saved search names are unique per member, ignoring case and accents.
        commands.add(" create unique index searchSearchNameUniqueIdx ON search(nlssort(searchname, 'NLS_SORT=GENERIC_BASELETTER'), memberid)");
        // The staging table. Its four foreign keys follow below.
        commands.add(
                " CREATE TABLE staging(" +
                        "id integer NOT NULL, " +
                        "vrsn_author varchar(255) NULL, " +
                        "pub_istimebased integer NOT NULL, " +
                        "pubprofileid integer not null, " +
                        "overridemask integer default 0 not null , " +
                        "publicationid integer not null, " +
                        "versionid integer not null, " +
                        "vrsn_subject varchar(255) null, " +
                        "filesize numeric(19,0) not null, " +
                        "filepath varchar(2000) not null, " +
                        "pub_primaryfrmt_id integer not null, " +
                        "pub_retention_uom char(3) not null, " +
                        "extension varchar(255) not null, " +
                        "vrsn_metaprops varchar(2000) null, " +
                        "vrsn_title varchar(255) null, " +
                        "pub_retention_qty integer not null, " +
                        "vrsn_desc varchar(255) null, " +
                        "pub_expaction integer not null, " +
                        "status integer not null, " +
                        "expirationdate timestamp not null, " +
                        "formatid integer not null, " +
                        "publisheventid integer not null, " +
                        "folderid integer not null, " +
                        "createdate timestamp not null, " +
                        "pub_generationlimit integer not null, " +
                        "name varchar(255) not null, " +
                        "sequencenumber integer default 0 not null, " +
                        "perioddefinitionid integer default 0 not null, " +
                        "CONSTRAINT pk_staging primary key(id) " +
                        " )"
        );
        commands.add(
                " create sequence staging_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_staging before insert on staging " +
                        "for each row begin select staging_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        // A staging row's publish event must exist.
        commands.add(
                " ALTER TABLE staging ADD CONSTRAINT stagingPublishEventFK FOREIGN KEY (publisheventid) REFERENCES publishevent(id)"
        );
        commands.add(
                " ALTER TABLE staging ADD CONSTRAINT stagingFolderFK FOREIGN KEY (folderid) REFERENCES folder(id)"
        );
        commands.add(
                " ALTER TABLE staging ADD CONSTRAINT stagingVersionFK FOREIGN KEY (versionid) REFERENCES version(id)"
        );
        commands.add(
                " ALTER TABLE staging ADD CONSTRAINT stagingFormatFK FOREIGN KEY (formatid) REFERENCES format(id)"
        );
        // Defaults point at seeded rows: attachmentid 4 ('nothing'), triggertypeid 1
        // ('subscription'), formatid 16 ('any'), and tempname 'Default Email'.
        commands.add(
                " create table subscription (id integer not null, "
                        + "name varchar(255) not null , "
                        + "attachmentid integer default 4 not null , "
                        + "destinationtype varchar(50) default 'email' not null , "
                        + "deliverytypeid integer not null, "
                        + "triggertypeid integer default 1 not null , "
                        + "recursive integer not null, "
                        + "parentid integer default 0 not null , "
                        + "appruleid integer default 0 not null , "
                        + "userid integer not null, "
                        + "isworkflow integer not null, "
                        + "catalogname varchar(255) not null, "
                        + "formatid integer default 16 not null , "
                        + "destination varchar(765) not null, "
                        + "tempname varchar(255) default 'Default Email' not null , "
                        + "sequentialflow integer default 0 not null , "
                        + "folderid integer not null, "
                        + "CONSTRAINT PK_subscription primary key(id) "
                        + " )"
        );
        commands.add(
                " create sequence subscription_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_subscription before insert on subscription " +
                        "for each row begin select subscription_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        commands.add(
                " ALTER TABLE subscription ADD CONSTRAINT subscriptionUserFK FOREIGN KEY (userid) REFERENCES member(id)"
        );

        commands.add(
                " ALTER TABLE subscription ADD CONSTRAINT subscriptionFolderFK FOREIGN KEY (folderid) REFERENCES folder(id)"
        );

        commands.add(
                " ALTER TABLE subscription ADD CONSTRAINT subscriptionDeliveryTypeFK FOREIGN KEY (deliverytypeid) REFERENCES cd_deliverytype(id)"
        );

        // Added while subscription is empty. The default ids 4, 1 and 16 exist in their tables, so
        // inserts relying on defaults pass these keys.
        commands.add(
                " ALTER TABLE subscription ADD CONSTRAINT subscriptionTriggertypeFK FOREIGN KEY (triggertypeid) REFERENCES triggertype(id)"
        );

        commands.add(
                " ALTER TABLE subscription ADD CONSTRAINT subscriptionFormatFK FOREIGN KEY (formatid) REFERENCES format(id)"
        );

        commands.add(
                " ALTER TABLE subscription ADD CONSTRAINT subscriptionAttachmentFK FOREIGN KEY (attachmentid) REFERENCES attachment(id)"
        );

        // parentid defaults to 0 and has no foreign key, so this index serves lookups by parent
        // only.
        commands.add(
                " CREATE INDEX subscriptionParentIdx on subscription(parentid)"
        );

        commands.add(
                " CREATE INDEX subscriptionFolderIdx on subscription(folderid)"
        );
        commands.add(" CREATE INDEX subscriptionFormatIdx on subscription(formatid)"
        );
        commands.add(" CREATE INDEX subscriptionUserIdx on subscription(userid)"
        );
        commands.add(" CREATE INDEX subscriptionDestinationIdx on subscription(destination)"
        );

        // Subscriptions come after attachment, folder, format, triggertype and member, all
        // referenced below.
        commands.add(" CREATE TABLE subscriptions(" +
                "id integer NOT NULL, " +
                "creatorid integer NOT NULL, " +
                "ownerid integer NOT NULL, " +
                "folderid integer NOT NULL, " +
                "publicationid integer NULL, " +
                "externalemail varchar(255) NULL, " +
                "incsubfolders integer NOT NULL, " +
                "includeasid integer not null, " +
                "triggertypeid integer NOT NULL, " +
                "pubformatid integer NOT NULL, " +
                "templatename varchar(255) NULL, " +
                "lastexecuted timestamp null, " +
                "CONSTRAINT pk_subscriptions primary key(id) " +
                " )");

        commands.add(
                " create sequence subscriptions_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_subscriptions before insert on subscriptions " +
                        "for each row begin select subscriptions_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        // includeasid must be an attachment id.
        commands.add(
                " ALTER TABLE subscriptions ADD CONSTRAINT subscriptionsIncludeAsFK FOREIGN KEY (includeasid) REFERENCES attachment(id)"
        );
        commands.add(
                " ALTER TABLE subscriptions ADD CONSTRAINT subscriptionsFolderFK FOREIGN KEY (folderid) REFERENCES folder(id)"
        );
        commands.add(
                " ALTER TABLE subscriptions ADD CONSTRAINT subscriptionsFormatFK FOREIGN KEY (pubformatid) REFERENCES format(id)"
        );
        commands.add(
                " ALTER TABLE subscriptions ADD CONSTRAINT subscriptionsTriggertypeFK FOREIGN KEY (triggertypeid) REFERENCES triggertype(id)"
        );
        commands.add(
                " ALTER TABLE subscriptions ADD CONSTRAINT subscriptionsCreatorFK FOREIGN KEY (creatorid) REFERENCES member(id)"
        );
        // ownerid and creatorid both point at member.
        commands.add(
                " ALTER TABLE subscriptions ADD CONSTRAINT subscriptionsOwnerFK FOREIGN KEY (ownerid) REFERENCES member(id)"
        );
        // Job history rows keep submissionid without a foreign key.
        commands.add(" CREATE TABLE jobhistory(" +
                " id integer not null, " +
                " submissionid integer not null, " +
                " executiontime timestamp not null, " +
                " scheduled integer not null, " +
                " status integer not null, " +
                " CONSTRAINT pk_jobhistory primary key(id) " +
                " )"
        );
        commands.add(
                " create sequence jobhistory_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_jobhistory before insert on jobhistory " +
                        "for each row begin select jobhistory_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        commands.add(" CREATE TABLE jobstatus(" +
                " id integer not null, " +
                " code integer not null, " +
                " message varchar(255) not null, " +
                " CONSTRAINT pk_jobstatus primary key(id) " +
                " )"
        );
        commands.add(
                " create sequence jobstatus_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_jobstatus before insert on jobstatus " +
                        "for each row begin select jobstatus_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        // Code 0 gets id 1. For every row here the id equals code + 1.
        commands.add(
                " INSERT INTO jobstatus (code, message) VALUES (0, 'SUCCESS')"

        );
        commands.add(
                " INSERT INTO jobstatus (code, message) VALUES (1, 'ERROR')"

        );
        commands.add(
                " INSERT INTO jobstatus (code, message) VALUES (2, 'PARTIAL SUCCESS')"

        );
        commands.add(
                " INSERT INTO jobstatus (code, message) VALUES (3, 'PARTIAL SUCCESS - SUBSCRIPTION EMAILS SENT')"

        );
        commands.add(
                " INSERT INTO jobstatus (code, message) VALUES (4, 'PARTIAL SUCCESS - APPROVER NOTIFICATIONS SENT')"

        );
        commands.add(
                " INSERT INTO jobstatus (code, message) VALUES (5, 'PARTIAL SUCCESS - DOCUMENTS DELETED')"

        );
        commands.add(
                " INSERT INTO jobstatus (code, message) VALUES (6, 'PARTIAL SUCCESS - DOCUMENTS BACKEDUP')"

        );
        commands.add(
                " INSERT INTO jobstatus (code, message) VALUES (7, 'PARTIAL SUCCESS - DOCUMENTS ARCHIVED')"

        );
        commands.add(
                " INSERT INTO jobstatus (code, message) VALUES (8, 'PARTIAL SUCCESS - DOCUMENTS DELETED & BACKEDUP')"

        );
        commands.add(
                " INSERT INTO jobstatus (code, message) VALUES (9, 'PARTIAL SUCCESS - DOCUMENTS DELETED & ARCHIVED')"

        );
        commands.add(
                " INSERT INTO jobstatus (code, message) VALUES (10, 'PARTIAL SUCCESS - DOCUMENTS BACKEDUP & ARCHIVED')"

        );
        commands.add(
                " INSERT INTO jobstatus (code, message) VALUES (11, 'PARTIAL SUCCESS - SCHEDULER OLD COMPONENTS DELETED')"

        );
        commands.add(
                " INSERT INTO jobstatus (code, message) VALUES (12, 'PARTIAL SUCCESS - OLD UNSAVED SEARCHES DELETED')"

        );
        commands.add(
                " INSERT INTO jobstatus (code, message) VALUES (13, 'PARTIAL SUCCESS - TEMP PAGEMART FILES DELETED')"

        );
        // Code 14, id 15.
        commands.add(
                " INSERT INTO jobstatus (code, message) VALUES (14, 'PARTIAL SUCCESS - TEMP BURSTER FILES DELETED')"

        );
        // memberid and parentid default to -1, so rows without an owner or parent still get a
        // value.
        commands.add(" create table clientinfo(" +
                " id integer not null, " +
                " name varchar(25) not null, " +
                " path varchar(255) not null, " +
                " param varchar(255) null, " +
                " memberid integer default -1, " +
                " parentid integer default -1, " +
                " enabled integer not null, " +
                " constraint pk_clientinfo primary key(id) " +
                " )");

        commands.add(
                " create sequence clientinfo_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_clientinfo before insert on clientinfo " +
                        "for each row begin select clientinfo_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        commands.add(
                " create table clientinfoformat(" +
                        " clntid integer not null, " +
                        " fmtid integer not null " +
                        " )"
        );

        // clntid must be an existing clientinfo id.
        commands.add(
                " ALTER TABLE clientinfoformat ADD CONSTRAINT clientinfoformatClientinfoFK FOREIGN KEY (clntid) REFERENCES clientinfo(id)"
        );

        // fmtid must be an existing format id.
        commands.add(
                " ALTER TABLE clientinfoformat ADD CONSTRAINT clientinfoformatFormatFK FOREIGN KEY (fmtid) REFERENCES format(id)"
        );

        commands.add(" create table periodtype(" +
                " id integer not null, " +
                " name varchar(255), " +
                " type integer not null, " +
                " enabled integer not null, " +
                " requiredinstances integer not null, " +
                " constraint pk_periodtype primary key(id) " +
                " )");

        commands.add(" create sequence periodtype_seq start with 1 increment by 1 nomaxvalue "
        );
        commands.add(
                " create or replace trigger t_periodtype before insert on periodtype " +
                        "for each row begin select periodtype_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        // Period type id 1 with type 5.
        commands.add(
                "insert into periodtype(name, type, enabled, requiredinstances) values('system.text.day', 5, 1, -1 )"
        );
        commands.add(
                "insert into periodtype(name, type, enabled, requiredinstances) values('system.text.week', 4, 1, -1 )"
        );
        commands.add(
                "insert into periodtype(name, type, enabled, requiredinstances) values('system.text.month', 3, 1, -1 )"
        );
        // Period type id 4 with type 2, and 4 required instances.
        commands.add(
                "insert into periodtype(name, type, enabled, requiredinstances) values('system.text.quarter', 2, 1, 4 )"
        );
        // Period type id 5 with type 1, and 1 required instance.
        commands.add(
                "insert into periodtype(name, type, enabled, requiredinstances) values('system.text.year', 1, 1, 1 )"
        );

        // Period instances. periodtype_id names the type, and startdate and enddate give the span.
        // No foreign key ties this table to periodtype.
        commands.add(" create table perioddefinition(" +
                " id integer not null, " +
                " name varchar(255) not null, " +
                " periodtype_id integer not null, " +
                " startdate timestamp not null, " +
                " enddate timestamp not null, " +
                " constraint pk_perioddefinition primary key(id) " +
                " )");

        commands.add(
                " create sequence perioddefinition_seq start with 1 increment by 1 nomaxvalue "
        );
        commands.add(
                " create or replace trigger t_perioddefinition before insert on perioddefinition " +
                        "for each row begin select perioddefinition_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        commands.add(" create table calendarperiod(" +
                " id integer not null, " +
                " name varchar(255) not null, " +
                " year_definition_id integer not null, " +
                " constraint pk_calendarperiod primary key(id) " +
                " )");

        commands.add(" create sequence calendarperiod_seq start with 1 increment by 1 nomaxvalue "
        );
        commands.add(
                " create or replace trigger t_calendarperiod before insert on calendarperiod " +
                        "for each row begin select calendarperiod_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        // Links calendar periods to period definitions, with no key.
        commands.add(" create table calendarperiod_perioddef(" +
                " calendarperiod_id integer not null, " +
                " perioddefinition_id integer not null" +
                ")");

        // Marks one version per publication and period as latest. SELECT INTO takes the newest
        // version, by createdate, of the given version's publication whose period equals the given
        // one's or is null; ROWNUM = 1 outside the ordered subquery keeps the first. The procedure
        // then clears islatestforperiod on that publication's versions of that period and sets it
        // on the chosen id. Example: versions 10 and 11 share period 7 and 11 is newer, so a call
        // with 10 clears both and sets 11. A missing version id raises NO_DATA_FOUND.
        commands.add(" create or replace  PROCEDURE updateversionbyperiod (v_version_id number) " +
                "IS  v_latest_version_id number := 0; " +
                " BEGIN " +
                " select vid into v_latest_version_id " +
                "from (select version.id as vid, rownum  " +
                "from version, publication " +
                " where version.publicationid = publication.id  " +
                "and (version.perioddefinitionid = " +
                "(select perioddefinitionid from version where id = v_version_id) " +
                " or version.perioddefinitionid is null) " +
                " and version.publicationid = (select publicationid from version where id = v_version_id) " +
                "order by version.createdate desc)  " +
                "where rownum = 1; " +
                " update version set islatestforperiod = 0 " +
                "where version.id in (select v.id from version v, publication p where  v.publicationid = p.id " +
                "and v.perioddefinitionid = (select perioddefinitionid from version where id = v_version_id) " +
                " and v.publicationid = (select publicationid from version where id = v_version_id)); " +
                " update version set islatestforperiod = 1 where id = v_latest_version_id; " +
                " END updateversionbyperiod; "
        );

        // Each version of the profile's publications gets the period of the profile's period type
        // whose start and end dates contain its createdate. If none matches, the period is set to
        // 0. If more than one matches, the scalar subquery raises an error. The procedure then
        // recomputes the latest-for-period flag one version at a time. Seed versions 1 and 2 are
        // left out of both steps.
        commands.add("create or replace PROCEDURE updateVerPeriodByPubProfile(v_pubprofile_id number) is " +
                " v_versionid number := 0; " +
                " BEGIN " +
                " update version set perioddefinitionid = nvl((select id from perioddefinition pd where " +
                " pd.periodtype_id = (select periodtypeid from pubprofile where id = v_pubprofile_id)" +
                "  and pd.startdate <= version.createdate and pd.enddate >= version.createdate), 0) " +
                " WHERE publicationid IN (SELECT id FROM publication WHERE pubprofileid = v_pubprofile_id) " +
                " and version.id != 1 and version.id!= 2; " +
                " declare cursor cursor1 is select id from version WHERE publicationid IN " +
                " (SELECT id FROM publication WHERE pubprofileid = v_pubprofile_id) and version.id != 1 and version.id!= 2; " +
                " BEGIN " +
                " FOR myrecord in cursor1 " +
                " loop " +
                " v_versionid := myrecord.id; " +
                " updateversionbyperiod(v_versionid); " +
                " end loop; " +
                " end; " +
                " END updateVerPeriodByPubProfile; "
        );

        // Login failure types come after the procedures. They do not depend on them.
        commands.add(" create table loginfailuretype(" +
                " id integer not null, " +
                " message varchar(255) not null, " +
                " constraint pk_loginfailuretype primary key(id)" +
                ")");

        commands.add(" create sequence loginfailuretype_seq start with 1 increment by 1 nomaxvalue "
        );
        commands.add(
                " create or replace trigger t_loginfailuretype before insert on loginfailuretype " +
                        "for each row begin select loginfailuretype_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        // Failure type 1.
        commands.add(
                " insert into loginfailuretype (message) VALUES ('logon.user.password.expired')"
        );
        commands.add(
                " insert into loginfailuretype (message) VALUES ('login.concurrentUser.license')"
        );
        commands.add(
                " insert into loginfailuretype (message) VALUES ('login.expired.license')"
        );
        commands.add(
                " insert into loginfailuretype (message) VALUES ('login.hostname.license')"
        );
        commands.add(
                " insert into loginfailuretype (message) VALUES ('logon.invalid.credentials')"
        );
        commands.add(
                " insert into loginfailuretype (message) VALUES ('login.invalid.license')"
        );
        commands.add(
                " insert into loginfailuretype (message) VALUES ('logon.user.disabled')"
        );
        commands.add(
                " insert into loginfailuretype (message) VALUES ('login.no.access.to.catalog')"
        );
        // Failure type 9, the last.
        commands.add(
                " insert into loginfailuretype (message) VALUES ('login.system.integrity.failed')"
        );

        // No key or sequence. value is fixed-width nchar(10).
        commands.add(" create table currencyconversion (" +
                " symbol varchar(80) not null , " +
                " effectivedate timestamp, " +
                " value nchar(10) not null " +
                " ) "
        );

        commands.add(" create table burstprofiles (" +
                " id integer not null, " +
                " name varchar(255) not null, " +
                " burstfile blob, " +
                " modificationdate timestamp, " +
                " modifier varchar(255), " +
                " constraint pk_burstprofiles primary key(id)" +
                ")"
        );

        commands.add(" create sequence burstprofiles_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_burstprofiles before insert on burstprofiles " +
                        "for each row begin select burstprofiles_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        // Unique burst profile names.
        commands.add(
                " ALTER TABLE burstprofiles ADD constraint burstprofilesUQC UNIQUE (name)"
        );

        commands.add(" create table statusstates (" +
                " id integer not null, " +
                " state varchar(80) not null, " +
                " constraint pk_statusstates primary key(id)" +
                ")"
        );

        commands.add(" create sequence statusstates_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_statusstates before insert on statusstates " +
                        "for each row begin select statusstates_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        // Analysis status codes refer to statusstates, which is created just above.
        commands.add(" create table analysisstatustypecodes (" +
                " id integer not null, " +
                " status varchar(80) not null, " +
                " statusstate integer, " +
                " constraint pk_analysisstatustypecodes primary key(id)" +
                ")"
        );

        commands.add(" create sequence analysisstatustypecodes_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_analysisstatustypecodes before insert on analysisstatustypecodes " +
                        "for each row begin select analysisstatustypecodes_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        // statusstate is nullable. When set, it must be a statusstates id.
        commands.add(
                " ALTER TABLE analysisstatustypecodes ADD constraint AnlysStsTypCdsStsStatsFK FOREIGN KEY (statusstate) REFERENCES statusstates(id)"
        );

        commands.add(" create table reconciliationstatuscodes ( " +
                " id integer not null, " +
                " status varchar(80) not null, " +
                " statusstate integer, " +
                " constraint pk_reconciliationstatuscodes primary key(id)" +
                ")"
        );

        commands.add(" create sequence reconciliationstatuscodes_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_reconciliationstatuscodes before insert on reconciliationstatuscodes " +
                        "for each row begin select reconciliationstatuscodes_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        // The same rule for reconciliation status codes.
        commands.add(
                " ALTER TABLE reconciliationstatuscodes ADD constraint ReconcStsCdsStatsStatsFK FOREIGN KEY (statusstate) REFERENCES statusstates(id)"
        );

        commands.add(" create table scenarios (" +
                " id integer not null, " +
                " name varchar(500) not null, " +
                " conditionset varchar(4000), " +
                " ispreviousperiod integer not null, " +
                " parentid integer, " +
                " createdate timestamp, " +
                " effectivedate timestamp, " +
                " pscenariostatuscode integer, " +
                " precedingscenarioid integer, " +
                " constraint pk_scenarios primary key(id)" +
                ")"
        );

        commands.add(" create sequence scenarios_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_scenarios before insert on scenarios " +
                        "for each row begin select scenarios_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        // Added while scenarios is empty, so any later parentid must be null or an existing
        // scenario.
        commands.add(
                " ALTER TABLE scenarios ADD constraint ScenariosScenariosFK FOREIGN KEY (parentid) REFERENCES scenarios(id)"
        );

        commands.add(
                " ALTER TABLE scenarios ADD constraint ScenAnlysStsTypCdsFK FOREIGN KEY (pscenariostatuscode) REFERENCES analysisstatustypecodes(id)"
        );

        // Unique scenario names.
        commands.add(
                " ALTER TABLE scenarios ADD constraint scenariosUQC UNIQUE (name)"
        );

        commands.add(" create table scenarioburstprofile (" +
                " scenarioid integer, " +
                " burstprofileid integer " +
                " )"
        );

        commands.add(
                " ALTER TABLE scenarioburstprofile ADD constraint ScenBrstPrfBrstPrfsFK FOREIGN KEY (burstprofileid) REFERENCES burstprofiles(id)"
        );

        // scenarioid must be an existing scenario.
        commands.add(
                " ALTER TABLE scenarioburstprofile ADD constraint ScnBrstPrfScensFK FOREIGN KEY (scenarioid) REFERENCES scenarios(id)"
        );

        commands.add(" create table reconciliationproject (" +
                " id integer not null, " +
                " name varchar(255) not null, " +
                " projectfile blob, " +
                " parentid integer, " +
                " createdate timestamp, " +
                " effectivedate timestamp, " +
                " enable integer not null, " +
                " constraint pk_reconciliationproject primary key(id)" +
                ")"
        );

        commands.add(" create sequence reconciliationproject_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_reconciliationproject before insert on reconciliationproject " +
                        "for each row begin select reconciliationproject_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        // Project 1, 'dummy', disabled. Its parentid 1 is itself, and nothing checks parentid.
        commands.add("insert into reconciliationproject" +
                "(name, parentid, createdate, effectivedate, enable) " +
                "values ('dummy', 1, CURRENT_TIMESTAMP, CURRENT_TIMESTAMP, 0)"
        );

        commands.add(" create table reconciliations (" +
                " id integer not null, " +
                " starttime timestamp, " +
                " terminationtime timestamp, " +
                " projectid integer, " +
                " status integer, " +
                " constraint pk_reconciliations primary key(id)" +
                ")"
        );

        commands.add(" create sequence reconciliations_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_reconciliations before insert on reconciliations " +
                        "for each row begin select reconciliations_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        commands.add(
                " ALTER TABLE reconciliations ADD constraint ReconcsReconcStsCdesFK FOREIGN KEY (status) REFERENCES reconciliationstatuscodes(id)"
        );

        // A reconciliation's projectid must be an existing project.
        commands.add(
                " ALTER TABLE reconciliations ADD constraint ReconcReconcPrjFK FOREIGN KEY (projectid) REFERENCES reconciliationproject(id)"
        );

        // At most one reconciliation per project and start time.
        commands.add(
                " ALTER TABLE reconciliations ADD constraint reconciliationsUQC UNIQUE (starttime, projectid)"
        );

        commands.add(" create table reconciliationscenario (" +
                " id integer not null, " +
                " reconciliationid integer, " +
                " scenarioid integer, " +
                " analysistime timestamp, " +
                " constraint pk_reconciliationscenario primary key(id)" +
                ")"
        );

        commands.add(" create sequence reconciliationscenario_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_reconciliationscenario before insert on reconciliationscenario " +
                        "for each row begin select reconciliationscenario_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        // Oracle folds the unquoted mixed-case name to upper case, so it names the same table.
        commands.add(
                " ALTER TABLE reconciliationScenario ADD constraint ReconScenScenFK FOREIGN KEY (scenarioid) REFERENCES scenarios(id)"
        );

        commands.add(
                " ALTER TABLE reconciliationScenario ADD constraint ReconScenReconFK FOREIGN KEY (reconciliationid) REFERENCES reconciliations(id)"
        );

        commands.add(" create table reconciliationdocuments (" +
                " id integer not null, " +
                " projectscenarioid integer, " +
                " catalogid integer, " +
                " catalogdocumentid integer, " +
                " effectivedate timestamp, " +
                " numberformat varchar(50), " +
                " constraint pk_reconciliationdocuments primary key(id)" +
                ")"
        );

        commands.add(" create sequence reconciliationdocuments_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_reconciliationdocuments before insert on reconciliationdocuments " +
                        "for each row begin select reconciliationdocuments_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        // projectscenarioid points at reconciliationscenario.
        commands.add(
                " ALTER TABLE reconciliationdocuments ADD constraint ReconDocReconScenFK FOREIGN KEY (projectscenarioid) REFERENCES reconciliationscenario(id)"
        );

        commands.add(" create table reconciliationdocumentfields ( " +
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
                " constraint pk_recondocflds primary key(id)" +
                ")"
        );

        // A shortened sequence name for reconciliationdocumentfields.
        commands.add(" create sequence reconcdocflds_seq start with 1 increment by 1 nomaxvalue"
        );
        // The trigger's name is shortened, but it still fires on reconciliationdocumentfields.
        commands.add(
                " create or replace trigger t_recondocflds before insert on reconciliationdocumentfields " +
                        "for each row begin select reconcdocflds_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        // A field row's document must be an existing reconciliation document.
        commands.add(
                " ALTER TABLE reconciliationdocumentfields ADD constraint ReconDocFldsReconDocFK FOREIGN KEY (reconciliationdocumentid) REFERENCES reconciliationdocuments(id)"
        );
        commands.add(
                "create table aprvrtmplt( " +
                        " name varchar(255)  not null, " +
                        " id integer  not null, " +
                        " status integer default 0, " +
                        " CONSTRAINT pk_aprvrtmplt primary key (id)" +
                        ")"
        );

        commands.add(" create sequence aprvrtmplt_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_aprvrtmplt before insert on aprvrtmplt " +
                        "for each row begin select aprvrtmplt_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        // Template details store their body as a clob, and createtime defaults to the insert time.
        commands.add(
                " create table aprvrtmpltdtl( " +
                        " tmpltdtl clob not null, " +
                        " createtime timestamp default CURRENT_TIMESTAMP, " +
                        " aprvrtmpltid integer not null, " +
                        " id integer not null, " +
                        " constraint pk_aprvrtmpltdtl primary key (id) " +
                        ")"
        );

        commands.add(" create sequence aprvrtmpltdtl_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_aprvrtmpltdtl before insert on aprvrtmpltdtl " +
                        "for each row begin select aprvrtmpltdtl_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        // Folder gets this key only now, after aprvrtmplt exists. Every existing folder has a null
        // aprvrtmpltid, so the key validates.
        commands.add(
                " ALTER TABLE folder ADD constraint FolderAprvrTmpltFK FOREIGN KEY (aprvrtmpltid) REFERENCES aprvrtmplt" +
                        "(id)"
        );
        // The same for pubprofile. Profile 1 has a null aprvrtmpltid.
        commands.add(
                " ALTER TABLE pubprofile ADD constraint PubProfileAprvrTmpltFK FOREIGN KEY (aprvrtmpltid) REFERENCES" +
                        " aprvrtmplt(id)"
        );

        // Seed versions 1 and 2 have a null aprvrtmpltdtlid, so this key validates.
        commands.add(
                " ALTER TABLE version ADD constraint VersionAprvrTmpltDtlFK FOREIGN KEY (aprvrtmpltdtlid) REFERENCES " +
                        "aprvrtmpltdtl(id)"
        );

        commands.add(
                " create table aprvrrule( " +
                        "id integer not null, " +
                        "versionid integer not null, " +
                        " aprvrtmpltdtlid integer not null, " +
                        " status integer not null, " +
                        " actualstatus integer not null, " +
                        " active integer default 1 , " +
                        " createdate timestamp  default CURRENT_TIMESTAMP, " +
                        " constraint pk_aprvrrule primary key (id)" +
                        " ) "
        );

        commands.add(" create sequence aprvrrule_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_aprvrrule before insert on aprvrrule " +
                        "for each row begin select aprvrrule_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        // Each approver rule must use an existing template detail.
        commands.add(
                " ALTER TABLE aprvrrule ADD constraint AprvrRuleAprvrTmpltDtlFK FOREIGN KEY (aprvrtmpltdtlid) REFERENCES" +
                        " aprvrtmpltdtl(id)"
        );

        commands.add(
                " create table aprvrruleactnitm ( " +
                        " id integer NOT NULL, " +
                        "aprvrruleid integer NOT NULL, " +
                        " memberid integer NOT NULL, " +
                        " ordinal integer NULL, " +
                        " approverstep integer NOT NULL, " +
                        " claimedfrom integer default 0, " +
                        " displaystatus integer NOT NULL, " +
                        " createdate timestamp default CURRENT_TIMESTAMP, " +
                        " constraint pk_aprvrruleactnitm primary key (id)" +
                        " ) "
        );

        commands.add(" create sequence aprvrruleactnitm_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_aprvrruleactnitm before insert on aprvrruleactnitm " +
                        "for each row begin select aprvrruleactnitm_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        // Action items need an existing approver rule.
        commands.add(
                " ALTER TABLE aprvrruleactnitm ADD constraint AprvrruleactnitmAprvrruleFK FOREIGN KEY (aprvrruleid) REFERENCES aprvrrule" +
                        "(id)"
        );

        commands.add(
                " ALTER TABLE aprvrruleactnitm ADD constraint AprvrruleactnitmMemberFK FOREIGN KEY (memberid) REFERENCES member" +
                        "(id)"
        );

        commands.add(
                " create table aprvrrulehstry ( " +
                        " id integer NOT NULL, " +
                        " aprvrruleid integer NOT NULL, " +
                        " memberid integer NOT NULL, " +
                        " action integer NOT NULL, " +
                        " status integer NOT NULL, " +
                        " pubaction integer NULL, " +
                        " customstatus integer NULL, " +
                        " comments varchar(1000) , " +
                        "  folderid integer NULL, " +
                        " ccmemberids varchar(2000) , " +
                        " ccemails varchar(2000) " +
                        "  null, " +
                        " createdate timestamp default CURRENT_TIMESTAMP, " +
                        " ordinal integer NOT NULL, " +
                        " approverstep integer NOT NULL, " +
                        " actionrecipient integer NULL, " +
                        " pubactionoverwrite integer default 0 not null, " +
                        " constraint pk_aprvrrulehstry primary key (id)" +
                        " ) "
        );

        commands.add(" create sequence aprvrrulehstry_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_aprvrrulehstry before insert on aprvrrulehstry " +
                        "for each row begin select aprvrrulehstry_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        // History rows need an existing approver rule.
        commands.add(
                " ALTER TABLE aprvrrulehstry ADD constraint AprvrrulehstryAprvrruleFK FOREIGN KEY (aprvrruleid) REFERENCES aprvrrule" +
                        "(id)"
        );

        commands.add(
                " ALTER TABLE aprvrrulehstry ADD constraint AprvrrulehstryMember1FK FOREIGN KEY (memberid) REFERENCES member" +
                        "(id)"
        );

        commands.add(
                "CREATE TABLE aprvrrulemmbr( " +
                        " id integer NOT NULL, " +
                        " aprvrruleid integer not null, " +
                        " memberid integer not null, " +
                        " ordinal integer not null, " +
                        " constraint pk_aprvrrulemmbr primary key (id)" +
                        " ) "
        );

        commands.add(" create sequence aprvrrulemmbr_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_aprvrrulemmbr before insert on aprvrrulemmbr " +
                        "for each row begin select aprvrrulemmbr_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        commands.add(
                "ALTER TABLE aprvrrulemmbr ADD constraint AprvrrulemmbrMemberFK FOREIGN KEY (memberid) REFERENCES member" +
                        "(id)"
        );

        // Member entries need an existing approver rule.
        commands.add("ALTER TABLE aprvrrulemmbr ADD constraint AprvrrulemmbrAprvrruleFK FOREIGN KEY (aprvrruleid) " +
                "REFERENCES aprvrrule(id)"
        );

        // Notes are tied to a version, and optionally to a document page and row that default to
        // 0.
        commands.add(
                "create table note( " +
                        " id integer NOT NULL, " +
                        " pagenumber integer default 0 , " +
                        " rownumber integer default 0 , " +
                        " documentid integer default 0 , " +
                        " versionid integer not null, " +
                        " note varchar(2000)  null, " +
                        " createdate timestamp default CURRENT_TIMESTAMP , " +
                        " memberid integer not null, " +
                        " constraint pk_note primary key (id) " +
                        ")"
        );


        commands.add(" create sequence note_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_note before insert on note " +
                        "for each row begin select note_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        // Note attachments hold either a file blob or a link.
        commands.add(
                "create table attachments( " +
                        " id integer not null, " +
                        " filename varchar(255)  null, " +
                        " extension varchar(255)  null, " +
                        " mimetype varchar(255)  null, " +
                        " noteid integer not null, " +
                        " type integer not null, " +
                        " createdate timestamp default CURRENT_TIMESTAMP , " +
                        " memberid integer not null, " +
                        " filesize integer null, " +
                        " link varchar(2000)  null, " +
                        " attachedfile blob, " +
                        " constraint pk_attachments primary key(id) " +
                        ")"
        );


        commands.add(" create sequence attachments_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_attachments before insert on attachments " +
                        "for each row begin select attachments_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        // System audit rows, with status defaulting to 1 and actiontime to the insert time.
        commands.add("create table systemaudit( " +
                " id integer  not null, " +
                " memberid integer not null, " +
                " process integer not null, " +
                " permissions varchar(50)  not null, " +
                " adtdtlxml blob, " +
                " actiontime timestamp default CURRENT_TIMESTAMP , " +
                " status integer default 1 , " +
                " failuremsg varchar(2000)  null, " +
                " CONSTRAINT pk_systemaudit primary key (id) " +
                ")"
        );


        commands.add(" create sequence systemaudit_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_systemaudit before insert on systemaudit " +
                        "for each row begin select systemaudit_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        // Appends Upgrade460OracleTask's install commands last, so they run after every table, row
        // and procedure above. A new task instance is made on each call.
        commands.addAll(new Upgrade460OracleTask().getInstallCatalogCommands());

        // Each call builds and returns a new list.
        return commands;
    }

}
