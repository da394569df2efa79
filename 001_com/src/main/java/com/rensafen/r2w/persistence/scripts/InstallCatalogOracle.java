package com.rensafen.r2w.persistence.scripts;

/**
 * SQL statements that create, seed and alter the catalog tables for an Oracle install:
 * folder, membertype, format, conversion rule, export preference, role, member,
 * publication, attachment and auth.
 */
public class InstallCatalogOracle implements ScriptsR2W {
    /**
     * Holds no value here. The alterDatabaseSize block looks up the SYSTEM datafile path itself
     * rather than using this field.
     */
    private static String pathToSystemDbf = "";
    /**
     * Anonymous PL/SQL block that turns on unlimited autoextend for the first SYSTEM tablespace
     * datafile found. The path is read from dba_data_files, so the connecting user needs access to
     * that view. If no SYSTEM datafile row exists, SELECT INTO raises NO_DATA_FOUND. ROWNUM = 1
     * means only one datafile is altered even when SYSTEM has several. The tripled quotes put
     * single quotes around the path inside the dynamic ALTER statement.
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
     * Folder ids come from folder_seq through t_folder, not from the inserts. The parentid and
     * path columns form the tree, and the parentid foreign key is added only after seeding.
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
    private static final String createSequenceFolder =
        " create sequence folder_seq start with 1 increment by 1 nomaxvalue ";
    /**
     * Because this is a BEFORE INSERT trigger, it always overwrites :new.id with the next sequence
     * value. Any id supplied in an INSERT is ignored. The same rule applies to every t_* trigger
     * in this class.
     */
    private static final String createTriggerFolder =
        " create or replace trigger t_folder before insert on folder for each row " +
		"begin select folder_seq.nextval into :new.id from dual; end; ";
    /**
     * The seed folders get ids in insert order: $R2W_ROOT=1, Personal=2, root=3, Public=4,
     * admin=5, Smart Folders=6. The parentid literals below rely on that order. Reordering these
     * inserts, or running them on a sequence that has already been used, changes which rows they
     * point to.
     */
    private static final String insertTableFolder1 =
        " INSERT into folder (name,parentid,path,message) VALUES ('$R2W_ROOT',1,'$R2W_ROOT','$R2W_ROOT')";
    /**
     * Parent 3 is the root row, which is inserted after this one. That only works because
     * FolderFolderFK is created after the seeding.
     */
    private static final String insertTableFolder2 =
        " INSERT into folder (name,parentid,path,message) VALUES ('Personal',3,'/Personal','Personal Folder')";
    /**
     * This row is its own tree top and points at $R2W_ROOT (id 1). Its path is a single space.
     * That keeps the NOT NULL path column satisfied and gives the row a distinct key in
     * uniqueIndexFolderPath.
     */
    private static final String insertTableFolder3 =
        " INSERT into folder (name,parentid,path,message) VALUES ('root',1,' ','')";
    private static final String insertTableFolder4 =
        " INSERT into folder (name,parentid,path,message) VALUES ('Public',3,'/Public','Public Folder')";
    /**
     * Parent 2 is the Personal folder, which matches the path /Personal/admin.
     */
    private static final String insertTableFolder5 =
        " INSERT into folder (name,parentid,path,message) VALUES ('admin',2,'/Personal/admin','Personal Folder')";
    private static final String insertTableFolder6 =
        " INSERT into folder (name,parentid,path,message) VALUES ('Smart Folders',3,'/Smart Folders','Smart Folders')";
    /**
     * Matches by name, so it removes every folder named 'admin'. If any publication or auth row
     * already references that folder's id (5 on a fresh install), the delete fails once the
     * foreign keys exist.
     */
    private static final String deleteTempAdminFolder =
        "delete from folder where name='admin'";
    /**
     * Must run after all seed inserts, because earlier rows refer to parents inserted later.
     */
    private static final String alterTableFolder1 =
        " ALTER TABLE folder ADD CONSTRAINT FolderFolderFK " +
		"FOREIGN KEY (parentid) REFERENCES folder(id)";
    private static final String alterTableFolder2 =
        " CREATE INDEX folderParentIdx ON folder(parentid)";
    /**
     * Paths are compared through nlssort with GENERIC_BASELETTER. As a result, two paths that
     * differ only in letter case or diacritics count as duplicates and are rejected.
     */
    private static final String createIndexFolder =
        " CREATE UNIQUE INDEX uniqueIndexFolderPath ON folder(nlssort(path, 'NLS_SORT=GENERIC_BASELETTER'))";
    private static final String createTableCdMemberType =
        " create table cd_membertype (" +
        "membertype_id integer not null, " +
        "member_description varchar(255) not null, " +
        "CONSTRAINT pk_cd_membertype primary key (membertype_id) " +
        " )";
    private static final String createSequenceCdMemberType =
        " create sequence cd_membertype_seq start with 1 increment by 1 nomaxvalue";
    private static final String createTriggerCdMemberType =
        " create or replace trigger t_cd_membertype before insert on cd_membertype for each row " +
		"begin select cd_membertype_seq.nextval into :new.membertype_id from dual; end;";
    /**
     * Ids follow insert order: user=1, group=2, user_removed=3, migration_bad_user=4. member.type
     * stores these ids.
     */
    private static final String insertTableCdMemberType1 =
        " INSERT into cd_membertype (member_description) VALUES ('user')";
    private static final String insertTableCdMemberType2 =
        " INSERT into cd_membertype (member_description) VALUES ('group')";
    private static final String insertTableCdMemberType3 =
        " INSERT into cd_membertype (member_description) VALUES ('user_removed')";
    private static final String insertTableCdMemberType4 =
        " INSERT into cd_membertype (member_description) VALUES ('migration_bad_user')";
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
     * Format ids follow insert order, starting at asc=1, mfd=2, txt=3, pagemart=4, pdf=5, xls=6.
     * The base_cnvrsnrule rows and the publication default refer to these numbers, so keep the
     * order.
     */
    private static final String insertTableFormat1 =
        " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) " +
		"VALUES ('text/plain', 'asc', 'txt.png', ' ', 12, 'format.asc')";
    private static final String insertTableFormat2 =
        " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) " +
		"VALUES ('text/plain', 'mfd', 'txt.png', ' ', 12, 'format.mfd')";
    private static final String insertTableFormat3 =
        " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) " +
		"VALUES ('text/plain', 'txt', 'txt.png', ' ', 12, 'format.txt')";
    private static final String insertTableFormat4 =
        " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) " +
		"VALUES ('text/plain', 'pagemart', 'pagemart.png', ' ', 1, 'format.pagemart')";
    private static final String insertTableFormat5 =
        " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) " +
		"VALUES ('application/pdf', 'pdf', 'pdf.png', ' ', 4, 'format.pdf')";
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
     * Its extension is a single space, which keeps the NOT NULL column filled.
     */
    private static final String insertTableFormat15 =
        " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) " +
		"VALUES ('text/plain', ' ', 'blank.png', 'unknown type', 10000, 'format.blank')";
    private static final String insertTableFormat16 =
        " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) " +
		"VALUES (' ', 'any', 'for notification', 'unknown type', 10000, 'format.any')";
    private static final String insertTableFormat17 =
        " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) " +
		"VALUES ('text/xml', 'xml', 'xml.png', ' ', 13, 'format.xml')";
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
     * display_priority is not unique. Several rows share 12, 10000 and 14, and this insert
     * continues the numbering from 22.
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
     * Reuses display_priority 14, which the jpeg row already has.
     */
    private static final String insertTableFormat35 =
        " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) " +
        "values (14, 'image.png', ' ', 'format.png'," +
        "'image/png', 'png')";
    /**
     * One rule per source and target format pair. The composite primary key rejects a second rule
     * for the same pair.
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
     * When these foreign keys exist before the rule inserts, the format rows must already be
     * seeded. Otherwise the inserts fail on unknown format ids.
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
    private static final String alterTableBaseConversionRule4 =
        " create  index reference_21_fk on base_cnvrsnrule " +
		"(dest_format_id)";
    /**
     * Uses the format ids set by insert order: 2 is mfd, 4 is pagemart, 5 is pdf and 6 is xls.
     * This matches each rule's description text.
     */
    private static final String insertTableBaseConversionRule1 =
        " insert into base_cnvrsnrule ( " +
		"src_format_id, dest_format_id, uses_helper, is_exportable, " +
		"cnvrsnrule_desc, helpertypeid) " +
		" values ( 2,  4,  1,  1, 'MFD To Pagemart', 5)";
    private static final String insertTableBaseConversionRule2 =
        " insert into base_cnvrsnrule ( " +
		"src_format_id, dest_format_id, uses_helper, is_exportable, " +
		"cnvrsnrule_desc, helpertypeid) " +
		" values ( 2,  5,  1,  1, 'MFD To PDF', 1)";
    private static final String insertTableBaseConversionRule3 =
        " insert into base_cnvrsnrule ( " +
		"src_format_id, dest_format_id, uses_helper, is_exportable, " +
		"cnvrsnrule_desc, helpertypeid) " +
		" values ( 2,  6,  1,  1, 'MFD To XLS', 4)";
    /**
     * 1 is asc.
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
     * A rule may have the same source and target format.
     */
    private static final String insertTableBaseConversionRule9 =
        " insert into base_cnvrsnrule ( " +
		"src_format_id, dest_format_id, uses_helper, is_exportable, " +
		"cnvrsnrule_desc, helpertypeid) " +
		" values (4,4,1,1, 'Pagemart To Pagemart', 5)";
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
     * The trigger replaces the explicit ids given in the inserts below. On a fresh sequence the
     * results still come out as 1, 2 and 3, because the rows are inserted in that order.
     */
    private static final String createTriggerCdExportPrefs =
        " create or replace trigger t_cd_exportprefs before insert on " +
		"cd_exportprefs " +
		"for each row begin select cd_exportprefs_seq.nextval " +
		"into :new.exportpref_id from dual; end;";
    private static final String insertTableCdExportPrefs1 =
        " insert into cd_exportprefs(exportpref_id, exportpref_description) " +
		"values (1,'Prohibited')";
    private static final String insertTableCdExportPrefs2 =
        " insert into cd_exportprefs(exportpref_id, exportpref_description) " +
		"values (2, 'Supported')";
    private static final String insertTableCdExportPrefs3 =
        " insert into cd_exportprefs(exportpref_id, exportpref_description) " +
		"values (3, 'Exclusive')";
    /**
     * permissionflags is a varchar(25) column, but the seed inserts give numeric literals. Oracle
     * converts those implicitly to their decimal text.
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
     * Role names must be unique. They are message keys, as the common.text prefix shows.
     */
    private static final String alterTableRole =
        " ALTER TABLE role ADD CONSTRAINT roleNameUQC UNIQUE (name)";
    /**
     * Role ids follow insert order: Super.Administrator=1, Catalog.Administrator=2,
     * Catalog.Manager=3, User=4. member.roleid defaults to 4, which is the User role.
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
    private static final String insertTableRole4 =
        " INSERT into role (name, description, permissionflags) " +
		"VALUES ('common.text.User','Regular user', 73400320000)";
    /**
     * roleid defaults to 4, and several status fields default to 0 or 1. An insert only has to
     * supply name, type and domain.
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
     * type 1 is the 'user' member type and roleid 1 is Super.Administrator, both by seed insert
     * order. If the role or member type rows are not present, this row fails once the foreign keys
     * below exist.
     */
    private static final String insertTableMember =
        " INSERT into member (name, type, roleid,domain) " +
		"VALUES ('admin',1, 1, 'dummy')";
    private static final String alterTableMember1 =
        " ALTER TABLE member ADD CONSTRAINT memberMemberTypeFK " +
		"FOREIGN KEY (type) REFERENCES cd_membertype(membertype_id)";
    private static final String alterTableMember2 =
        " ALTER TABLE member ADD CONSTRAINT memberRoleFK " +
		"FOREIGN KEY (roleid) REFERENCES role(id)";
    /**
     * A name must be unique only within a domain, so the same name may appear in different
     * domains.
     */
    private static final String alterTableMember3 =
        " ALTER TABLE member ADD CONSTRAINT memberNameUQC " +
		"UNIQUE (name, domain)";
    /**
     * primaryformat_id defaults to 1, which is the asc format. It has no foreign key to format
     * here. pubprofileid is not constrained either.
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
     * folderid 1 is the $R2W_ROOT folder and primaryformat_id 1 is asc, both by seed insert order.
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
     * Publication names are unique per folder. The comparison ignores letter case and diacritics
     * in the same way as folder paths.
     */
    private static final String createIndexPublication5 = 
        " CREATE UNIQUE INDEX uniqueIdxPubNameFolder ON " +
		"publication(folderid," +
		"nlssort(name, 'NLS_SORT=GENERIC_BASELETTER'))";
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
     * displayorder sets the listing position: nothing=1, link=2, attachment=3,
     * link_and_attachment=4. Insert order does not matter for this.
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
    private static final String insertTableAttachment4 = 
        " INSERT INTO attachment (name, messagekey, displayorder) " + 
		"VALUES ('nothing', 'include.as.none', 1)";
    /**
     * id here is declared NUMBER, while the other tables use INTEGER. propagative defaults to 1,
     * and memberid has no foreign key to member here.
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
     * Each auth row must point at an existing folder. After this constraint exists, folders
     * referenced by auth rows cannot be deleted.
     */
    private static final String alterTableAuth1 = 
        " ALTER TABLE auth ADD CONSTRAINT AuthFolderFK " + 
		"FOREIGN KEY (folderid) REFERENCES folder(id)";

}
