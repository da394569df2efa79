/*
 * Supplies the ordered SQL that creates and seeds a fresh catalog in an H2 database. getCommands
 * builds a new list of strings, one statement each, and the caller runs them one by one in list
 * order. That order carries the schema's rules: seed rows go in before the self-referencing keys
 * that would block them, each foreign key is added once the table it references exists, and extra
 * columns, tables, checks and role flag updates come after the base tables. Many seeded ids are
 * identity values fixed by insert order, and later rows and column defaults name them by number.
 * The private constants each hold one statement for the same tables.
 */
package com.rensafen.r2w.persistence.scripts;

import java.util.ArrayList;
import java.util.List;

/**
 * SQL statements of the H2 catalog install script. They create and populate the
 * folder, format, conversion rule, export preference, role, member, publication,
 * attachment, auth and conversion helper tables, among others.
 */
public class InstallCatalogH2 implements ScriptsR2W {

	/**
	 * Folder tree table in which parentid and path are required and the aprvrtmplt link is
	 * optional. VARCHAR_IGNORECASE columns are compared by H2 without regard to case, so the
	 * unique path index treats '/Public' and '/PUBLIC' as the same path. No key is declared on
	 * parentid here, which leaves room to insert rows whose parent does not exist yet.
	 */
	private static final String createTableFolder = ""
			+ " create table folder("
			+ "  name VARCHAR_IGNORECASE(255)  not null,"
			+ "  message VARCHAR_IGNORECASE(765)  null,"
			+ "  parentid int not null,"
			+ "  path VARCHAR_IGNORECASE(2000)  not null,"
			+ "  aprvrtmpltid int null,"
			+ "  description VARCHAR_IGNORECASE(255) null,"
			+ "  id int identity  not null,"
			+ "  constraint pk_folder primary key (id) " + " ) ";

	/**
	 * Root-marker row whose parentid is 1; on an empty table it takes identity 1 and so is its own
	 * parent, which fills the not-null parentid before any other folder exists.
	 */
	private static final String insertTableFolder1 = ""
			+ " INSERT into folder (name,parentid,path,message)"
			+ " VALUES ('$R2W_ROOT',1,'$R2W_ROOT','$R2W_ROOT')";

	/**
	 * Places 'Personal' under parentid 3. Once the self-referencing key is in force, folder 3 must
	 * already exist, so this insert has to come either before that key is added or after folder 3
	 * is present.
	 */
	private static final String insertTableFolder2 = ""
			+ " INSERT into folder (name,parentid,path,message)"
			+ " VALUES ('Personal',3,'/Personal','Personal Folder')";

	/**
	 * 'root' row under parentid 1. Its path is a single space rather than an empty string, and the
	 * unique path index counts it as one more distinct value.
	 */
	private static final String insertTableFolder3 = ""
			+ " INSERT into folder (name,parentid,path,message)"
			+ " VALUES ('root',1,' ','')";

	/**
	 * 'Public' under parentid 3, with the path '/Public' one level below the space-path root row.
	 */
	private static final String insertTableFolder4 = ""
			+ " INSERT into folder (name,parentid,path,message)"
			+ " VALUES ('Public',3,'/Public','Public Folder')";

	/**
	 * 'admin' under parentid 2; its path '/Personal/admin' spells out the nesting below
	 * 'Personal', and the path is not derived from parentid by the database.
	 */
	private static final String insertTableFolder5 = ""
			+ " INSERT into folder (name,parentid,path,message)"
			+ " VALUES ('admin',2,'/Personal/admin','Personal Folder')";

	/**
	 * 'Smart Folders' under parentid 3; the space inside the path is kept as written.
	 */
	private static final String insertTableFolder6 = ""
			+ " INSERT into folder (name,parentid,path,message)"
			+ " VALUES ('Smart Folders',3,'/Smart Folders','Smart Folders')";

	/**
	 * Deletes by name, so with VARCHAR_IGNORECASE comparison any folder called 'admin' in any
	 * letter case matches. Once other rows reference that folder through foreign keys without
	 * cascade, the database refuses the delete.
	 */
	private static final String deleteTempAdminFolder = ""
			+ "delete from folder where name='admin'";

	/**
	 * Turns parentid into a reference to folder.id. With no ON DELETE action given, a row cannot
	 * name a missing parent and a folder that still has children cannot be deleted.
	 */
	private static final String alterTableFolder1 = ""
			+ " ALTER TABLE folder ADD constraint FolderFolderFK FOREIGN KEY (parentid) REFERENCES folder(id)";

	/**
	 * Plain index on parentid, used when looking up a folder's children; it adds no rule of its
	 * own.
	 */
	private static final String alterTableFolder2 = ""
			+ " CREATE INDEX folderParentIdx ON folder(parentid)";

	/**
	 * Unique on path: no two folders share a path, and paths that differ only in case count as
	 * equal.
	 */
	private static final String createIndexFolder = ""
			+ " CREATE UNIQUE INDEX uniqueIndexFolderPath ON folder(path)";

	/**
	 * Member type codes keyed by an identity column, so each id comes from the order of the
	 * inserts.
	 */
	private static final String createTableCdMemberType = ""
			+ " create table cd_membertype ("
			+ "membertype_id int identity  not null,"
			+ " member_description VARCHAR_IGNORECASE(255)  not null,"
			+ " constraint pk_cd_membertype primary key (membertype_id) "
			+ " )";

	/**
	 * First of four type rows. On an empty table they take ids 1 'user', 2 'group', 3
	 * 'user_removed' and 4 'migration_bad_user', the numbers member.type must match.
	 */
	private static final String insertTableCdMemberType1 = ""
			+ " INSERT into cd_membertype (member_description)"
			+ " VALUES ('user')";

	private static final String insertTableCdMemberType2 = ""
			+ " INSERT into cd_membertype (member_description)"
			+ " VALUES ('group')";

	private static final String insertTableCdMemberType3 = ""
			+ " INSERT into cd_membertype (member_description)"
			+ " VALUES ('user_removed')";

	private static final String insertTableCdMemberType4 = ""
			+ " INSERT into cd_membertype (member_description)"
			+ " VALUES ('migration_bad_user')";

	/**
	 * Format catalog that ties a mime type to an extension, icon file, message key and display
	 * priority. Nothing makes extension or mime_type unique, so two rows may share either.
	 */
	private static final String createTableFormat = ""
			+ " create table format("
			+ " display_priority int not null,"
			+ " image_filename VARCHAR_IGNORECASE(255)  not null,"
			+ " description VARCHAR_IGNORECASE(255)  not null,"
			+ " messagekey VARCHAR_IGNORECASE(255)  not null,"
			+ " mime_type VARCHAR_IGNORECASE(255)  not null,"
			+ " extension VARCHAR_IGNORECASE(255)  not null,"
			+ " id int identity  not null,"
			+ " constraint pk_format primary key (id) " + " )";

	/**
	 * First format row. On an empty table the rows are numbered in insert order, 1 'asc', 2 'mfd',
	 * 3 'txt', 4 'pagemart', 5 'pdf', 6 'xls', and the conversion rule seeds refer to formats by
	 * those numbers.
	 */
	private static final String insertTableFormat1 = ""
			+ " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey)"
			+ " VALUES ('text/plain', 'asc', 'txt.png', ' ', 12, 'format.asc')";

	private static final String insertTableFormat2 = ""
			+ " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey)"
			+ " VALUES ('text/plain', 'mfd', 'txt.png', ' ', 12, 'format.mfd')";

	private static final String insertTableFormat3 = ""
			+ " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey)"
			+ " VALUES ('text/plain', 'txt', 'txt.png', ' ', 12, 'format.txt')";

	/**
	 * The 'pagemart' row carries display priority 1, the lowest value among the formats.
	 */
	private static final String insertTableFormat4 = ""
			+ " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey)"
			+ " VALUES ('text/plain', 'pagemart', 'pagemart.png', ' ', 1, 'format.pagemart')";

	private static final String insertTableFormat5 = ""
			+ " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey)"
			+ " VALUES ('application/pdf', 'pdf', 'pdf.png', ' ', 4, 'format.pdf')";

	private static final String insertTableFormat6 = ""
			+ " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey)"
			+ " VALUES ('application/vnd.ms-excel', 'xls', 'xls.png', ' ', 7, 'format.xls')";

	private static final String insertTableFormat7 = ""
			+ " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey)"
			+ " VALUES ('application/msword', 'doc', 'doc.png', ' ', 5, 'format.doc')";

	private static final String insertTableFormat8 = ""
			+ " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey)"
			+ " VALUES ('text/html', 'htm', 'htm.png', ' ', 2, 'format.htm')";

	private static final String insertTableFormat9 = ""
			+ " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey)"
			+ " VALUES ('text/html', 'html', 'htm.png', ' ', 3, 'format.html')";

	private static final String insertTableFormat10 = ""
			+ " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey)"
			+ " VALUES ('application/msword', 'rtf', 'doc.png', ' ', 6, 'format.rtf')";

	private static final String insertTableFormat11 = ""
			+ " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey)"
			+ " VALUES ('application/vnd.ms-excel', 'csv', 'xls.png', ' ', 8, 'format.csv')";

	private static final String insertTableFormat12 = ""
			+ " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey)"
			+ " VALUES ('application/vnd.ms-powerpointeger', 'ppt', 'ppt.png', ' ', 9, 'format.ppt')";

	private static final String insertTableFormat13 = ""
			+ " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey)"
			+ " VALUES ('application/x-rpt', 'rpt', 'rpt.png', ' ', 10, 'format.rpt')";

	private static final String insertTableFormat14 = " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey)"
			+ " VALUES ('application/octet-stream', 'snp', 'blank.png', ' ', 11, 'format.snp')";

	/**
	 * Catch-all row with a one-space extension, description 'unknown type' and priority 10000, far
	 * above the named formats.
	 */
	private static final String insertTableFormat15 = ""
			+ " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey)"
			+ " VALUES ('text/plain', ' ', 'blank.png', 'unknown type', 10000, 'format.blank')";

	/**
	 * Row with extension 'any' and a one-space mime type. As the sixteenth format insert it takes
	 * id 16, the value subscription.formatid defaults to.
	 */
	private static final String insertTableFormat16 = ""
			+ " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey)"
			+ " VALUES (' ', 'any', 'for notification', 'unknown type', 10000, 'format.any')";

	private static final String insertTableFormat17 = " "
			+ "INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) "
			+ "VALUES ('text/xml', 'xml', 'xml.png', ' ', 13, 'format.xml')";
	private static final String insertTableFormat18 = " "
			+ "INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) "
			+ "VALUES ('image/jpeg', 'jpeg', 'image.png', ' ', 14, 'format.jpeg')";

	private static final String insertTableFormat19 = " "
			+ "INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) "
			+ "VALUES ('image/jpeg', 'jpg', 'image.png', ' ', 15, 'format.jpg')";

	private static final String insertTableFormat20 = " "
			+ "INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) "
			+ "VALUES ('image/bmp', 'bmp', 'image.png', ' ', 16, 'format.bmp')";

	private static final String insertTableFormat21 = " "
			+ "INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) "
			+ "VALUES ('application/x-mspublisher', 'pub', 'pub.png', ' ', 17, 'format.pub')";

	private static final String insertTableFormat22 = " "
			+ "INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) "
			+ "VALUES ('application/vnd.ms-project', 'mpp', 'mpp.png', ' ', 18, 'format.mpp')";

	private static final String insertTableFormat23 = " "
			+ "INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) "
			+ "VALUES ('application/vnd.ms-visio', 'vsd', 'vsd.png', ' ', 19, 'format.vsd')";

	private static final String insertTableFormat24 = " "
			+ "INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) "
			+ "VALUES ('application/vnd.ms-visio.viewer', 'vdx', 'vsd.png', ' ', 20, 'format.vdx')";

	private static final String insertTableFormat25 = " "
			+ "INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) "
			+ "VALUES ('application/zip', 'zip', 'zip.png', ' ', 21, 'format.zip')";
	
	private static final String insertTableFormat26 = " "
			+ "insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) "
			+ "values (22, 'doc.png', ' ', 'format.docx',"
			+ "'application/vnd.openxmlformats-officedocument.wordprocessingml.document', 'docx')";

	private static final String insertTableFormat27 = " "
			+ "insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) "
			+ "values (23, 'xls.png', ' ', 'format.xlsx',"
			+ "'application/vnd.openxmlformats-officedocument.spreadsheetml.sheet', 'xlsx')";

	private static final String insertTableFormat28 = " "
			+ "insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) "
			+ "values (24, 'ppt.png', ' ', 'format.pptx',"
			+ "'application/vnd.openxmlformats-officedocument.presentationml.presentation', 'pptx')";
	
	private static final String insertTableFormat29 = " "
			+ "insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) "
			+ "values (25, 'image.png', ' ', 'format.tif',"
			+ "'image/tiff', 'tif')";
	
	private static final String insertTableFormat30 = " "
			+ "insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) "
			+ "values (26, 'image.png', ' ', 'format.tiff',"
			+ "'image/tiff', 'tiff')";
	
	private static final String insertTableFormat31 = " "
			+ "insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) "
			+ "values (27, 'rps.png', ' ', 'format.rps',"
			+ "'text/html', 'rps')";
	
	private static final String insertTableFormat32 = " "
			+ "insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) "
			+ "values (28, 'rps.png', ' ', 'format.rat',"
			+ "'text/html', 'rat')";
	
	private static final String insertTableFormat33 = " "
			+ "insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) "
			+ "values (29, 'rps.png', ' ', 'format.rex',"
			+ "'text/html', 'rex')";
	
	private static final String insertTableFormat34 = " "
			+ "insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) "
			+ "values (30, 'mdb.png', ' ', 'format.mdb',"
			+ "'application/msaccess', 'mdb')";
	/**
	 * 'png' shares display priority 14 with 'jpeg'. display_priority has no unique rule, so ties
	 * are allowed and an ordering by it alone does not separate the two.
	 */
	private static final String insertTableFormat35 = " "
			+ "insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) "
			+ "values (14, 'image.png', ' ', 'format.png',"
			+ "'image/png', 'png')";

	/**
	 * Base pairs of source and destination format. The composite primary key allows at most one
	 * row per ordered pair, and cnvrsnrule's composite foreign key points at this key.
	 */
	private static final String createTableBaseConversionRule = ""
			+ " create table base_cnvrsnrule ("
			+ "src_format_id int not null,"
			+ " dest_format_id int not null,"
			+ " uses_helper int not null,"
			+ " is_exportable int not null,"
			+ " cnvrsnrule_desc VARCHAR_IGNORECASE(50)  not null,"
			+ " helpertypeid int not null,"
			+ " constraint pk_base_cnvrsnrule primary key (src_format_id, dest_format_id) "
			+ " )";

	/**
	 * The source end must be an existing format id.
	 */
	private static final String alterTableBaseConversionRule1 = ""
			+ " alter table base_cnvrsnrule add constraint fk_base_cnv_reference_format1 foreign key (src_format_id)"
			+ " references format (id)";

	/**
	 * The destination end must also be a format id, so a pair such as (2, 4) needs formats 2 and 4
	 * in place first.
	 */
	private static final String alterTableBaseConversionRule2 = ""
			+ " alter table base_cnvrsnrule add constraint fk_base_cnv_reference_format2 foreign key (dest_format_id) "
			+ "references format (id)";

	/**
	 * Index on the source column, the leading column of the primary key.
	 */
	private static final String alterTableBaseConversionRule3 = ""
			+ " create  index reference_20_fk on base_cnvrsnrule (src_format_id)";

	/**
	 * Index on the destination column, which sits second in the primary key and is not served by
	 * it on its own.
	 */
	private static final String alterTableBaseConversionRule4 = ""
			+ " create  index reference_21_fk on base_cnvrsnrule (dest_format_id)";

	/**
	 * Pair (2, 4), which under the insert-order numbering is 'mfd' to 'pagemart'. helpertypeid 5
	 * is a plain int column in this table.
	 */
	private static final String insertTableBaseConversionRule1 = ""
			+ " insert into base_cnvrsnrule ( src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "
			+ " values ( 2,  4,  1,  1, 'MFD To Pagemart', 5)";

	private static final String insertTableBaseConversionRule2 = ""
			+ " insert into base_cnvrsnrule ( src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "
			+ " values ( 2,  5,  1,  1, 'MFD To PDF', 1)";

	private static final String insertTableBaseConversionRule3 = ""
			+ " insert into base_cnvrsnrule ( src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "
			+ " values ( 2,  6,  1,  1, 'MFD To XLS', 4)";

	/**
	 * Pair (1, 4), 'asc' to 'pagemart'. The values are written without spaces but mean the same as
	 * the padded rows above.
	 */
	private static final String insertTableBaseConversionRule4 = ""
			+ " insert into base_cnvrsnrule ( src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "
			+ " values (1,4,1,1, 'ASC To Pagemart', 4)";

	private static final String insertTableBaseConversionRule5 = ""
			+ " insert into base_cnvrsnrule ( src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "
			+ " values (1,5,1,1, 'ASC To PDF', 1)";

	private static final String insertTableBaseConversionRule6 = ""
			+ " insert into base_cnvrsnrule ( src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "
			+ " values (1,6,1,1, 'ASC To XLS', 4)";

	private static final String insertTableBaseConversionRule7 = ""
			+ " insert into base_cnvrsnrule ( src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "
			+ " values (4,5,1,1, 'Pagemart To PDF', 1)";

	private static final String insertTableBaseConversionRule8 = ""
			+ " insert into base_cnvrsnrule ( src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "
			+ " values (4,6,1,1, 'Pagemart To XLS', 4) ";

	/**
	 * Pair (4, 4) maps a format onto itself. The primary key only needs the pair to differ from
	 * other rows, not its two ends from each other.
	 */
	private static final String insertTableBaseConversionRule9 = ""
			+ " insert into base_cnvrsnrule ( src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "
			+ " values (4,4,1,1, 'Pagemart To Pagemart', 5)";

	/**
	 * Export preference codes whose ids are given explicitly rather than drawn from an identity,
	 * so the numbers do not depend on insert order.
	 */
	private static final String createTableCdExportPrefs = ""
			+ " create table cd_exportprefs ("
			+ "exportpref_id int not null,"
			+ " exportpref_description VARCHAR_IGNORECASE(25)  not null,"
			+ " constraint pk_cd_exportprefs primary key (exportpref_id) " + " )";

	/**
	 * Ids 1 'Prohibited', 2 'Supported' and 3 'Exclusive'; the cnvrsnrule seed rows use 3.
	 */
	private static final String insertTableCdExportPrefs1 = ""
			+ " insert into cd_exportprefs(exportpref_id, exportpref_description)"
			+ " values (1,'Prohibited')";

	private static final String insertTableCdExportPrefs2 = ""
			+ " insert into cd_exportprefs(exportpref_id, exportpref_description) "
			+ "values (2, 'Supported')";

	private static final String insertTableCdExportPrefs3 = ""
			+ " insert into cd_exportprefs(exportpref_id, exportpref_description) "
			+ "values (3, 'Exclusive')";

	/**
	 * Role table. permissionflags is text of up to 25 characters, so flag values are stored and
	 * compared as strings, not numbers.
	 */
	private static final String createTableRole = ""
			+ " create table role (" + "id int identity  not null,"
			+ " permissionflags VARCHAR_IGNORECASE(25)   not null,"
			+ " name VARCHAR_IGNORECASE(255)   not null,"
			+ " description VARCHAR_IGNORECASE(2000)   not null,"
			+ " constraint PK_role primary key(id) " + " )";

	/**
	 * Unique role name, which keeps an update keyed on name to at most one row.
	 */
	private static final String alterTableRole = ""
			+ " ALTER TABLE role ADD constraint roleNameUQC UNIQUE (name)";

	/**
	 * First role, identity 1 on an empty table. Its flags are written as an unquoted number, which
	 * H2 converts to text for the VARCHAR column.
	 */
	private static final String insertTableRole1 = ""
			+ " INSERT into role (name, description, permissionflags)"
			+ " VALUES ('common.text.Super.Administrator',"
			+ "'Primary site administrator for R2W', " + "36028797018963967"
			+ ")";

	private static final String insertTableRole2 = ""
			+ " INSERT into role (name, description, permissionflags)"
			+ " VALUES ('common.text.Catalog.Administrator',"
			+ "'Primary catalog administrator', " + "28015556275716063"
			+ ")";

	private static final String insertTableRole3 = ""
			+ " INSERT into role (name, description, permissionflags)"
			+ " VALUES ('common.text.Catalog.Manager',"
			+ "'Can perform all catalog management activities', "
			+ "28009434605141983" + ")";

	/**
	 * Fourth role, id 4 in insert order, the value member.roleid defaults to.
	 */
	private static final String insertTableRole4 = ""
			+ " INSERT into role (name, description, permissionflags)"
			+ " VALUES ('common.text.User',"
			+ "'Regular user', "
			+ "73400320000" + ")";

	/**
	 * Member table. Defaults leave a new member enabled (1), unlocked (0), with zero failed
	 * logins, authsource 1 and role 4. name and domain hold up to 225 characters each.
	 */
	private static final String createTableMember = ""
			+ " create table member ("
			+ "\tid int identity  not null,"
			+ " pstatus int default 0 not null ,"
			+ " name VARCHAR_IGNORECASE(225)   not null,"
			+ " authsource int default 1 not null ,"
			+ " roleid int default 4 not null ,"
			+ " domain VARCHAR_IGNORECASE(225)   not null,"
			+ " status int default 0 not null ,"
			+ " enabled int default 1 not null ,"
			+ " type int not null,"
			+ " pcount int default 0 not null ,"
			+ " email VARCHAR_IGNORECASE(255)   null," 
			+ " fullname VARCHAR_IGNORECASE(255)   null,"
			+ " deviceid varchar(255)  null,"
			+ " currentlogintime datetime null,"
			+ " lastlogintime datetime  null,"
			+ " failedlogins int default 0 not null,"
			+ " locked int default 0 not null,"
			+ " constraint pk_member primary key(id)"
			+ "  )";

	/**
	 * Admin member with type 1, role 1 and domain 'dummy'. On an empty table it takes id 1, the
	 * memberid the auth inserts name.
	 */
	private static final String insertTableMember = ""
			+ " INSERT into member (name, type, roleid,domain)"
			+ " VALUES ('admin',1, 1, 'dummy')";

	/**
	 * type must be an existing cd_membertype id, so the four type rows have to come first.
	 */
	private static final String alterTableMember1 = ""
			+ " ALTER TABLE member ADD constraint memberMemberTypeFK FOREIGN KEY (type)"
			+ " REFERENCES cd_membertype(membertype_id)";

	/**
	 * roleid must name a role, so the default 4 works only once at least four roles exist.
	 */
	private static final String alterTableMember2 = ""
			+ " ALTER TABLE member ADD constraint memberRoleFK FOREIGN KEY (roleid)"
			+ " REFERENCES role(id)";

	/**
	 * Unique pair (name, domain): a name may appear once per domain, and case does not tell two
	 * names apart.
	 */
	private static final String alterTableMember3 = ""
			+ " ALTER TABLE member ADD constraint memberNameUQC UNIQUE (name, domain)";

	/**
	 * Publication table. folderid is required; pubprofileid and primaryformat_id are plain ints,
	 * primaryformat_id defaulting to 1, and default_version defaults to 1.
	 */
	private static final String createTablePublication = ""
			+ " create table publication("
			+ " default_version int default 1 not null , "
			+ " name VARCHAR_IGNORECASE(255)  not null,"
			+ "  pubprofileid int not null,"
			+ "  retention_qty int not null,"
			+ "  generationlimit int not null,"
			+ "  retention_uom char(3) not null,"
			+ "  primaryformat_id int default 1 not null ,"
			+ "  expirationaction int not null,"
			+ "  istimebased int not null,"
			+ "  folderid int not null,"
			+ "  id int identity  not null,"
			+ "  constraint pk_publication primary key (id) " + " )";

	/**
	 * folderid must name an existing folder.
	 */
	private static final String alterTablePublication = ""
			+ " ALTER TABLE publication ADD constraint PublicationFolderFK FOREIGN KEY (folderid)"
			+ " REFERENCES folder(id)";

	/**
	 * '$DEFAULT' publication in folder 1 with profile 1 and format 1, retention quantity 0 with
	 * unit 'YYY', and generation limit, expiration action and time basis all 0.
	 */
	private static final String insertTablePublication = ""
			+ " INSERT into publication (name, folderid, retention_qty, retention_uom, generationlimit, expirationaction,"
			+ " istimebased, pubprofileid, primaryformat_id, default_version)"
			+ " VALUES " + "('$DEFAULT', 1, 0, 'YYY', 0, 0, 0, 1, 1, 1)";

	private static final String createIndexPublication1 = ""
			+ " CREATE INDEX publicationDefaultVersionIdx ON publication(default_version)";

	private static final String createIndexPublication2 = ""
			+ " CREATE INDEX publciationPubProfileIdx ON publication(pubprofileid)";

	private static final String createIndexPublication3 = ""
			+ " CREATE INDEX publicationPrimaryFormatIdx ON publication(primaryformat_id)";

	private static final String createIndexPublication4 = ""
			+ " CREATE INDEX publicationFolderIdx ON publication(folderid)";

	/**
	 * Unique (folderid, name): names may repeat across folders but not inside one, and case is
	 * ignored.
	 */
	private static final String createIndexPublication5 = ""
			+ " CREATE UNIQUE INDEX uniqueIdxPubNameFolder ON publication(folderid,name)";

	/**
	 * Attachment mode table whose displayorder is kept apart from the id, so the listing order
	 * need not follow the ids.
	 */
	private static final String createTableAttachment = ""
			+ " create table attachment ("
			+ "\tid int identity  not null, "
			+ " displayorder int not null, "
			+ " name VARCHAR_IGNORECASE(50)    null,"
			+ "  messagekey VARCHAR_IGNORECASE(255)   null," 
			+ "  constraint pk_attachment primary key (id)  )";

	/**
	 * On an empty table the ids follow insert order: 1 'link', 2 'attachment', 3
	 * 'link_and_attachment', 4 'nothing'. displayorder puts 'nothing' first (1) and 'link' second
	 * (2).
	 */
	private static final String insertTableAttachment1 = ""
			+ " INSERT INTO attachment (name, messagekey, displayorder)"
			+ " VALUES ('link', 'include.as.hyperlink', 2)";

	private static final String insertTableAttachment2 = ""
			+ " INSERT INTO attachment (name, messagekey, displayorder)"
			+ " VALUES ('attachment', 'include.as.attachment', 3)";

	private static final String insertTableAttachment3 = ""
			+ " INSERT INTO attachment (name, messagekey, displayorder)"
			+ " VALUES ('link_and_attachment', 'include.as.hyperlink.and.attachment', 4)";

	private static final String insertTableAttachment4 = ""
			+ " INSERT INTO attachment (name, messagekey, displayorder)"
			+ " VALUES ('nothing', 'include.as.none', 1)";

	/**
	 * Grants of a member on a folder. id is bigint, the type privilege.authid uses to refer to it;
	 * propagative defaults to 1.
	 */
	private static final String createTableAuth = ""
			+ " create table auth ("
			+ "\tid bigint identity  not null, "
			+ "\tfolderid int not null, " + "\tmemberid int not null, "
			+ " propagative integer default 1 not null, "
			+ "\tconstraint pk_auth primary key (id)  )";

	/**
	 * folderid must name an existing folder.
	 */
	private static final String alterTableAuth1 = ""
			+ " ALTER TABLE auth ADD constraint AuthFolderFK FOREIGN KEY (folderid)"
			+ " REFERENCES folder(id)";

	/**
	 * memberid must name an existing member.
	 */
	private static final String alterTableAuth2 = ""
			+ " ALTER TABLE auth ADD constraint AuthMemberFK FOREIGN KEY (memberid)"
			+ " REFERENCES member(id)";

	/**
	 * Grants member 1 on folder 6. Once the auth keys exist, folder 6 and member 1 must both be
	 * present.
	 */
	private static final String insertTableAuth1 = ""
			+ " INSERT into auth (folderid, memberid)" + " VALUES (6, 1)";

	private static final String insertTableAuth2 = ""
			+ " INSERT into auth (folderid, memberid) VALUES (5, 1)";

	private static final String insertTableAuth3 = ""
			+ " INSERT into auth (folderid, memberid) VALUES (4, 1)";

	/**
	 * Grants member 1 on folder 3, the 'root' row in insert order.
	 */
	private static final String insertTableAuth4 = ""
			+ " INSERT INTO auth (folderid, memberid) " + "VALUES (3, 1)";

	private static final String createIndexAuth1 = ""
			+ " CREATE INDEX authFolderIdx ON auth(folderid)";

	private static final String createIndexAuth2 = ""
			+ " CREATE INDEX authMemberIdx ON auth(memberid)";

	/**
	 * Helper type table with an identity key. helper_description holds at most 25 characters, and
	 * H2 rejects longer values.
	 */
	private static final String createTableCdConversionHelperType = ""
			+ " create table cd_cnvrsnhelpertype ("
			+ "\tcnvrsnhelpertype_id int identity  , "
			+ "\thelper_display_value VARCHAR_IGNORECASE(255)   not null, "
			+ "\thelper_vendor VARCHAR_IGNORECASE(50)   not null, "
			+ "\thelper_subfolderpath VARCHAR_IGNORECASE(255)   not null, "
			+ "\thelper_description VARCHAR_IGNORECASE(25)   not null, "
			+ "\tconstraint pk_cd_cnvrsnhelpertype primary key (cnvrsnhelpertype_id)  )";

	/**
	 * Ids follow insert order from 1: this 'arsimple' row is 1, 'arrpx' 2, 'adobef2w' 3, then
	 * 'f1xls' 4, 'pagemartconvert' 5 and 'exclusions' 6.
	 */
	private static final String insertTableCdConversionHelperType1 = ""
			+ " insert into cd_cnvrsnhelpertype(helper_display_value,helper_vendor,"
			+ "helper_subfolderpath,helper_description)"
			+ "  values ('Active Reports Simple PDF Conversion/Export (non-rpx)',"
			+ " 'DataDynamics Active Reports','pdf', 'arsimple')";

	private static final String insertTableCdConversionHelperType2 = ""
			+ " insert into cd_cnvrsnhelpertype(helper_display_value,"
			+ "helper_vendor,helper_subfolderpath,helper_description) "
			+ " values "
			+ "('Active Reports Forms Designer Conversion/Export (rpx)',"
			+ "'DataDynamics Active Reports','pdf','arrpx')";

	private static final String insertTableCdConversionHelperType3 = ""
			+ " insert into cd_cnvrsnhelpertype(helper_display_value,"
			+ "helper_vendor,helper_subfolderpath,helper_description) "
			+ " values ('Adobe Acrobat Forms Conversion/Export (.f2w)',"
			+ "'Adobe Systems','pdf','adobef2w')";
    //PUBPROFILE
    private static final String createTablePubProfile = " create table pubprofile" +
                                 "( lastmodified_dt datetime " +
                                   "not null, " +
                                 "pub_primaryfrmt_id int " +
                                   "default 1 not null " +
                                   ", " +
                                 "vrsn_defaultauthor VARCHAR_IGNORECASE(255) " +
                                 " , " +
                                 "active int " +
                                   "default 1 not null " +
                                   ", " +
                                 "vrsn_defaulttitle VARCHAR_IGNORECASE(255) " +
                                 " , " +
                                 "pub_retention_qty int " +
                                   "default 0 not null " +
                                   ", " +
                                 "userid int " +
                                   "not null, " +
                                 "pub_retention_uom char(3) " +
                                   "not null, " +
                                 "vrsn_defaultdesc VARCHAR_IGNORECASE(255) " +
                                 " , " +
                                 "profilename VARCHAR_IGNORECASE(255) " + "  " +
                                   "not null, " +
                                 "pub_istimebased int " +
                                   "default 0 not null " +
                                   ", " +
                                 "description VARCHAR_IGNORECASE(255) " +
                                  "  , " +
                                 "pub_expaction int " +
                                   "default 1 not null " +
                                   ", " +
                                 "vrsn_subject VARCHAR_IGNORECASE(255) ".trim() +
                                  " , " +
                                 "pub_generationlimit int " +
                                   "default 0 not null " +
                                   ", " +
                                 "aprvrtmpltid int " +
                                   "null, " +
                                 "datebased int " +
                                   "default 0 not null" +
                                   ", " +
                                 "id int " +
                                   "identity  not null, " +
                                 "constraint pk_pubprofile primary key " +
                                   "(id) " +
                                   " )";

    /**
     * Index on userid, the member a profile belongs to; userid carries no foreign key.
     */
    private static final String createIndexPubProfile1 = " CREATE INDEX pubprofileUserIdx ON pubprofile(userid)";
    private static final String createIndexPubProfile2 = " CREATE INDEX pubprofilePrimartyFormatIdx ON pubprofile(pub_primaryfrmt_id)";
    /**
     * Unique profile name, compared without regard to case.
     */
    private static final String createIndexPubProfile3 = " CREATE UNIQUE INDEX uniqueIndexPubprofileName ON pubprofile(profilename)";


    /**
     * Default profile: retention 0 'YYY', expiration action 1, primary format 4 ('pagemart' in
     * insert order), user 1, stamped with CURRENT_TIMESTAMP(). As the first row it takes id 1, the
     * profile that the '$DEFAULT' publication and the seed cnvrsnrule rows name.
     */
    private static final String insertTablePubProfile =
                    " INSERT INTO pubprofile (description, profilename," + " pub_retention_qty," +
                                    " pub_retention_uom," + " pub_generationlimit," + " pub_expaction," +
                                    " pub_istimebased," + " pub_primaryfrmt_id," + " vrsn_defaulttitle," +
                                    " vrsn_defaultdesc," + " vrsn_subject," + " vrsn_defaultauthor," +
                                    " lastmodified_dt," + " userid) " + " VALUES ('This is the default profile', 'Default',"
                                                    + " 0," + " 'YYY'," + " 0," + " 1," + " 0," + " 4," +
                                                    " '%reportname%', ' '," + " ' ', ' '," +
                                                    " CURRENT_TIMESTAMP(), 1)";

    /**
     * Per-profile cnvrsnrule rows. ak_cnvrsnrule keeps one rule per profile and ordered format
     * pair, and the surrogate id is what cnvrsnrule_helper references.
     */
    private static final String createTableConversionRule = " create table cnvrsnrule" +
                                 " (id int " +
                                   "identity, " +
                                 "pubprofile_id int " +
                                   "not null, " +
                                 "src_format_id int " +
                                   "not null, " +
                                 "dest_format_id int " +
                                   "not null, " +
                                 "exportpref_id int " +
                                   "null, " +
                                 "description VARCHAR_IGNORECASE(50) " + " " +
                                   "not null, " +
                                 "delete_src_format  int" +
                                   " null," +
                                 " uses_helper int null," +
                                 " lastmodified_dt datetime not null," +
                                 " lastmodified_userid int not null," +
                                 " active int not null," +
                                 " applied int not null," +
                                 " helpertypeid int not null," +
                                 " constraint pk_cnvrsnrule primary " + "key (id), " +
                                 "constraint ak_cnvrsnrule unique (" +
                                 "pubprofile_id, src_format_id, dest_format_id) " +
                                   " ) ";

    /**
     * pubprofile_id must name an existing profile.
     */
    private static final String alterTableConversionRule1 =
                    " alter table cnvrsnrule" + " add constraint fk_cnvrsnru_reference_pubprofi foreign key (" +
                                    "pubprofile_id) references pubprofile (" + "id)";

    /**
     * The (src, dest) pair must exist in base_cnvrsnrule, so a profile can carry only pairs the
     * base table lists. For example (1, 5) passes because 'ASC To PDF' is a base row.
     */
    private static final String alterTableConversionRule2 =
                    " alter table cnvrsnrule" + " add constraint fk_cnvrsnru_reference_base_cnv foreign key (" +
                                    "src_format_id, " + "dest_format_id) references base_cnvrsnrule (" +
                                    "src_format_id, " + "dest_format_id)";

    private static final String createIndexConversionRule1 = " create " + " index reference_22_fk on cnvrsnrule" +
                                 " (pubprofile_id)";
    /**
     * Index on lastmodified_userid, a plain int without a foreign key.
     */
    private static final String createIndexConversionRule2 = " create " + " index reference_24_fk on cnvrsnrule" +
                                 " (lastmodified_userid)";
    /**
     * Composite index on the pair, in the same column order as the base-rule foreign key.
     */
    private static final String createIndexConversionRule3 = " create " + " index reference_26_fk on cnvrsnrule" +
                                 " (src_format_id,dest_format_id)";


    /**
     * Profile 1, format 1 to 5, export preference 3, delete_src_format 1, uses_helper 1, last
     * modified now by member 1, active 0, applied 0, helper type 1.
     */
    private static final String insertTableConversionRule1 =
                    " insert into cnvrsnrule ( " + "pubprofile_id, " + "src_format_id, " + "dest_format_id, " +
                                    "exportpref_id, " + "description, " + "delete_src_format, " + "uses_helper, " +
                                    "lastmodified_dt, " + "lastmodified_userid, " + "active, " + "applied, " +
                                    "helpertypeid ) values (" + "1, " + "1, " + "5, " + "3, " + "'ASC To PDF', " + "1, " +
                                    "1, " + "CURRENT_TIMESTAMP(), " + "1, " + "0, " + "0, " + "1)";
    private static final String insertTableConversionRule2 =
                    " insert into cnvrsnrule ( " + "pubprofile_id, " + "src_format_id, " + "dest_format_id, " +
                                    "exportpref_id, " + "description, " + "delete_src_format, " + "uses_helper, " +
                                    "lastmodified_dt, " + "lastmodified_userid, " + "active, " + "applied, " +
                                    "helpertypeid ) values (" + "1," + "1," + "6," + "3," + "'ASC To XLS'," + "1," +
                                    "1," + "CURRENT_TIMESTAMP()," + "1," + "0," + "0," + "4)";
    private static final String insertTableConversionRule3 =
                    " insert into cnvrsnrule ( " + "pubprofile_id, " + "src_format_id, " + "dest_format_id, " +
                                    "exportpref_id, " + "description, " + "delete_src_format, " + "uses_helper, " +
                                    "lastmodified_dt, " + "lastmodified_userid, " + "active, " + "applied, " +
                                    "helpertypeid ) values (" + "1,2,5,3,'MFD To PDF',1," + "1," +
                                    "CURRENT_TIMESTAMP(),1,0,0,1)";
    private static final String insertTableConversionRule4 =
                    " insert into cnvrsnrule ( " + "pubprofile_id, " + "src_format_id, " + "dest_format_id, " +
                                    "exportpref_id, " + "description, " + "delete_src_format, " + "uses_helper, " +
                                    "" + " lastmodified_dt, " + "lastmodified_userid, " + "active, " + "applied, " +
                                    "helpertypeid ) values (" + "1,4,6,3,'Pagemart To XLS',1," + "1," +
                                    "CURRENT_TIMESTAMP(),1,0,0,4)";
    /**
     * 'ASC To Pagemart' with active and applied both 1 and helper type 5.
     */
    private static final String insertTableConversionRule5 =
                    " insert into cnvrsnrule ( " + "pubprofile_id, " + "src_format_id, " + "dest_format_id, " +
                                    "exportpref_id, " + "description, " + "delete_src_format, " + "uses_helper, " +
                                    "" + " lastmodified_dt, " + "lastmodified_userid, " + "active, " + "applied, " +
                                    "helpertypeid ) values (" + "1,1,4,3,'ASC To Pagemart',1," + "1," +
                                    "CURRENT_TIMESTAMP(),1,1,1,5)";
    /**
     * 'MFD To Pagemart' with the same flags: active 1, applied 1, helper type 5.
     */
    private static final String insertTableConversionRule6 =
                    " insert into cnvrsnrule ( " + "pubprofile_id, " + "src_format_id, " + "dest_format_id, " +
                                    "exportpref_id, " + "description, " + "delete_src_format, " + "uses_helper, " +
                                    "lastmodified_dt, " + "lastmodified_userid, " + "active, " + "applied, " +
                                    "helpertypeid ) values (" + "1,2,4,3,'MFD To Pagemart',1," + "1," +
                                    "CURRENT_TIMESTAMP(),1,1,1,5)";
    private static final String insertTableConversionRule7 = " insert into cnvrsnrule ( " + "pubprofile_id, " +
                    "src_format_id, " + "dest_format_id, " + "exportpref_id, " + "description, " + "delete_src_format, " +
                    "uses_helper, " + "" + " lastmodified_dt, " + "lastmodified_userid, " + "active, " + "applied, " +
                    "helpertypeid ) values (" + "1,4,5,3,'Pagemart To PDF',1," + "1," + "CURRENT_TIMESTAMP(),1,0,0,1)";
    private static final String insertTableConversionRule8 = " insert into cnvrsnrule ( " + "pubprofile_id, " +
                    "src_format_id, " + "dest_format_id, " + "exportpref_id, " + "description, " + "delete_src_format, " +
                    "uses_helper, " + "" + " lastmodified_dt, " + "lastmodified_userid, " + "active, " + "applied, " +
                    "helpertypeid ) values (" + "1,2,6,3,'MFD To XLS',1," + "1," + "CURRENT_TIMESTAMP(),1,0,0,4)";
    /**
     * 'Pagemart To Pagemart' with active 1 but applied 0, helper type 5.
     */
    private static final String insertTableConversionRule9 = " insert into cnvrsnrule ( " + "pubprofile_id, " +
                    "src_format_id, " + "dest_format_id, " + "exportpref_id, " + "description, " + "delete_src_format, " +
                    "uses_helper, " + "" + " lastmodified_dt, " + "lastmodified_userid, " + "active, " + "applied, " +
                    "helpertypeid ) values (" + "1,4,4,3,'Pagemart To Pagemart',1," + "1,CURRENT_TIMESTAMP(),1,1,0,5)";

    /**
     * Version table. publicationid is required; status, overridemask and sequencenumber default to
     * 0; aprvrtmpltdtlid and isrps are optional.
     */
    private static final String createTableVersion = " create table version" +
                 "(id int " +
                   "identity  not null, " +
                 "expirationdate datetime " +
                   "not null, " +
                 "author VARCHAR_IGNORECASE(255) " +
                   "  null, " +
                 "metaprops VARCHAR_IGNORECASE(2000) " +
                   "  null, " +
                 "status int " +
                   "default 0 not null " +
                   ", " +
                 "createdate datetime " +
                   "not null, " +
                 "overridemask " +
                   "int default 0 not null , " +
                 "publicationid int" +
                   " not null, " +
                 "subject VARCHAR_IGNORECASE(255) " +
                   " null, " +
                 "title VARCHAR_IGNORECASE(255) " +
                   " null, " +
                 "description VARCHAR_IGNORECASE(255) " +
                   "  " +
                   "null, " +
                 "sequencenumber int default 0 not null" +
                   ", " +
                 "isrps int null, aprvrtmpltdtlid int null, " +
                   "additionalinfo VARCHAR_IGNORECASE(255) " +
                 " null, constraint pk_version primary key(id) " +
                   " )";

    /**
     * publicationid must name an existing publication.
     */
    private static final String alterTableVersion = " ALTER TABLE version ADD constraint versionPublicationFK" +
                    " FOREIGN KEY (publicationid) REFERENCES publication(id)";

    /**
     * Version row for publication 1 with empty title, description, subject and author;
     * expirationdate is set to the same CURRENT_TIMESTAMP() as createdate.
     */
    private static final String insertTableVersion1 =
                    " INSERT into version (createdate, publicationid, title, description, " +
                                    "subject, author, expirationdate) VALUES (" + "CURRENT_TIMESTAMP(), 1," + " '', '', '', ''," +
                                    " CURRENT_TIMESTAMP())";

    /**
     * Identical to the previous version insert; run after it on an empty table, the two rows take
     * ids 1 and 2.
     */
    private static final String insertTableVersion2 =
                    " INSERT into version (createdate, publicationid, title, description, " +
                                    "subject, author, expirationdate) VALUES (" + "CURRENT_TIMESTAMP(), 1," + " '', '', '', ''," +
                                    " CURRENT_TIMESTAMP())";

    /**
     * Index on publicationid for a publication's versions.
     */
    private static final String createIndexVersion1 = " CREATE INDEX versionPublicationIdx ON version(publicationid)";


    /**
     * Index on createdate for date-ordered lookups.
     */
    private static final String createIndexVersion3 = " CREATE INDEX versionCreateDateIdx ON version(createdate)";

    /**
     * Document status codes. name is made unique by the next constraint, and pathtoicon is
     * required.
     */
    private static final String createTableDocumentStatusCode = "create table documentstatuscode(id int identity " + "not " +
                    "null" + ", " + "name VARCHAR_IGNORECASE(255)  " + "not null" + ", " +
                    "description VARCHAR_IGNORECASE(255)  " + "not null" + ", " +
                    "pathtoicon VARCHAR_IGNORECASE(255)  " + "not null" + ", " + "enabled int null" +
                    ", " + "constraint pk_documentstatuscode primary key(id) " + " )";

    private static final String alterTableDocumentStatusCode = " ALTER TABLE documentstatuscode" +
                    " ADD CONSTRAINT nameUQC UNIQUE (name)";

    /**
     * First of eleven codes. Ids follow insert order, from 1 'system.text.unspecified' to 11
     * 'system.text.unpaid', and enabled is set to 1 on each row.
     */
    private static final String insertTableDocumentStatusCode1 =
                    " insert into " + "documentstatuscode(name, description, pathtoicon, enabled) values " +
                                    "('system.text.unspecified', 'Unspecified', " +
                                    "'themes/default/images/common/blank.gif', 1)";

    private static final String insertTableDocumentStatusCode2 =
                    " insert into " + "documentstatuscode(name, description, pathtoicon, enabled) values " +
                                    "('system.text.not.started', 'Not Started', " +
                                    "'themes/default/images/document-status/not-started.png', 1)";

    private static final String insertTableDocumentStatusCode3 =
                    " insert into " + "documentstatuscode(name, description, pathtoicon, enabled) values " +
                                    "('system.text.processed.with.warnings', 'Processed with Warnings', " +
                                    "'themes/default/images/document-status/processed-with-warnings.png', 1)";

    private static final String insertTableDocumentStatusCode4 =
                    " insert into " + "documentstatuscode(name, description, pathtoicon, enabled) values " +
                                    "('system.text.processed.with.errors', 'Processed with Errors', " +
                                    "'themes/default/images/document-status/processed-with-errors.png', 1)";

    private static final String insertTableDocumentStatusCode5 = " insert into " +
                    "documentstatuscode(name, description, pathtoicon, enabled) values ('system.text.processed', " +
                    "'Processed', 'themes/default/images/document-status/processed.png', 1)";

    private static final String insertTableDocumentStatusCode6 = " insert into " +
                    "documentstatuscode(name, description, pathtoicon, enabled) values ('system.text.closed', " +
                    "'Closed', 'themes/default/images/document-status/closed.png', 1)";

    private static final String insertTableDocumentStatusCode7 =
                    " insert into " + "documentstatuscode(name, description, pathtoicon, enabled) values " +
                                    "('system.text.closed.with.warnings', 'Closed with Warnings', " +
                                    "'themes/default/images/document-status/closed-with-warnings.png', 1)";

    private static final String insertTableDocumentStatusCode8 =
                    " insert into " + "documentstatuscode(name, description, pathtoicon, enabled) values " +
                                    "('system.text.closed.with.errors', 'Closed with Errors', " +
                                    "'themes/default/images/document-status/closed-with-errors.png', 1)";

    private static final String insertTableDocumentStatusCode9 = " insert into " +
                    "documentstatuscode(name, description, pathtoicon, enabled) values ('system.text.terminated', " +
                    "'Terminated', 'themes/default/images/document-status/terminated.png', 1)";

    private static final String insertTableDocumentStatusCode10 = " insert into " +
                    "documentstatuscode(name, description, pathtoicon, enabled) values ('system.text.paid', 'Paid', " +
                    "'themes/default/images/document-status/paid.png', 1)";

    private static final String insertTableDocumentStatusCode11 = " insert into " +
                    "documentstatuscode(name, description, pathtoicon, enabled) values ('system.text.unpaid', " +
                    "'Unpaid', 'themes/default/images/document-status/unpaid.png', 1)";

    /**
     * Links a version to a status code, with time, member and optional comment. There is no
     * primary key, so identical rows may repeat.
     */
    private static final String createTableVersionStatus = "create table versionstatus" + "(" + "versionid" +
                                    " int not null" + ", " + "documentstatusid int " + "not null" + ", " +
                                    "statussettime datetime " + "not null" + ", " + "comments " +
                                    "VARCHAR_IGNORECASE(255)  null" + ", " + "memberid int not null" + " )";

    /**
     * versionid must name a version.
     */
    private static final String alterTableVersionStatus1 = " ALTER TABLE versionstatus ADD " +
                    "constraint versionStatusVersionFK FOREIGN KEY (versionid) REFERENCES version(id)";

    /**
     * documentstatusid must name a status code.
     */
    private static final String alterTableVersionStatus2 = " ALTER TABLE versionstatus ADD " +
                    "constraint versionStatusDocumentStatusCodeFK FOREIGN KEY (documentstatusid) REFERENCES " +
                    "documentstatuscode(id)";

    /**
     * memberid must name a member.
     */
    private static final String alterTableVersionStatus3 = " ALTER TABLE versionstatus ADD " +
                    "constraint versionStatusMemberFK FOREIGN KEY (memberid) REFERENCES member(id)";


    /**
     * Pairs of version ids. There is no primary key, but the unique constraint added below blocks
     * duplicate pairs.
     */
    private static final String createTableVersionLinks =
                    "create table versionlinks" + "(" + "versionid" + " int not null" + ", linkedversionid" +
                                    " int" + " not null" + "" + "  )";

    private static final String alterTableVersionLinks1 = " ALTER TABLE versionlinks ADD " +
                    "constraint versionLinksVersionFK1 FOREIGN KEY (versionid) REFERENCES version(id)";

    private static final String alterTableVersionLinks2 = " ALTER TABLE versionlinks ADD " +
                    "constraint versionStatusVersionFK2 FOREIGN KEY (linkedversionid) REFERENCES version(id)";

    /**
     * Unique ordered pair: (1, 2) and (2, 1) are different pairs and may both exist.
     */
    private static final String alterTableVersionLinks3 =
                    " ALTER TABLE versionlinks" + " ADD constraint verionIdUQC UNIQUE (versionid, linkedversionid)";


    /**
     * Work area rows with a directory of up to 2000 characters, a status, a member id, a
     * description and a creation time.
     */
    private static final String createTableWorkArea = " create table workarea(\t" +
                    "directory VARCHAR_IGNORECASE(2000)" + " not null" + ", " + "status int not null" + ", " +
                    "userid int not null" + ", " + "description VARCHAR_IGNORECASE(765)" + " not null" + ", " +
                    "createdate datetime" + " not null" + ", id int identity  not null, constraint " +
                    "pk_workarea" + " primary key" + "(id)" + "  )";


    /**
     * userid must name a member.
     */
    private static final String alterTableWorkArea =
                    " ALTER TABLE workarea" + " ADD constraint " + "workareaUserFK" + " FOREIGN KEY (userid) REFERENCES " +
                                    "member(id)";


    /**
     * Publish event table referring to a work area, a member and a folder. folderid carries no
     * foreign key.
     */
    private static final String createTablePublishEvent =
                    " create table publishevent" + "(status int not null" + ", " + "workareaid " +
                                    "int not null" + ", " + "userid int not null" + ", " +
                                    "description VARCHAR_IGNORECASE(765)" + " not null" + ", " + "createdate " +
                                    "datetime not null" + ", " + "publishtime int not null" + ", " +
                                    "folderid int not null" + ", " + "id int identity  not null" + ", " +
                                    "constraint pk_publishevent primary key " + "(id)" + "  )";

    /**
     * Deleting a member deletes its publish events. document's key on publishevent has no cascade,
     * so that delete is refused while documents point at those events.
     */
    private static final String alterTablePublishEvent1 = " ALTER TABLE publishevent ADD " +
                    "constraint PublishEventUserFK FOREIGN KEY (userid) REFERENCES member(id) ON DELETE " + "CASCADE";
    /**
     * Deleting a work area deletes its publish events, under the same restriction from document.
     */
    private static final String alterTablePublishEvent2 = " ALTER TABLE publishevent ADD " +
                    "constraint PublishEventWorkAreaFK FOREIGN KEY (workareaid) REFERENCES workarea(id) ON " +
                    "DELETE " + "CASCADE";

    /**
     * Index on folderid, which has no key of its own.
     */
    private static final String createIndexPublishEvent1 = " CREATE INDEX publishEventFolderIdx on publishevent" +
                    "(folderid)";
    private static final String createIndexPublishEvent2 = " CREATE INDEX publishEventUserIdx on publishevent(userid)";
    private static final String createIndexPublishEvent3 = " CREATE INDEX publishEventWorkareaIdx on publishevent" +
                    "(workareaid)";

    /**
     * Stored document files with version, publish event, format, extension and path. filesize is
     * numeric(19, 0), wide enough for sizes beyond the int range.
     */
    private static final String createTableDocument =
                    " create table document " + "(id int identity  not null" + ", " + "versionid int not null" +
                                    ", " + "publisheventid int not null" + ", " + "status int not null" + ", " +
                                    "createdate datetime not null" + ", " + "formatid int not null" + ", " +
                                    "indexstate int not null" + ", " + "extension VARCHAR_IGNORECASE(255)  " +
                                    "not null" + ", " + " filesize numeric(19, 0)" + " not null" + ", " +
                                    "filepath VARCHAR_IGNORECASE(2000)  " + "not null" + ", constraint pk_document " +
                                    "primary " + "key (id)" + "  )";

    /**
     * versionid must name a version.
     */
    private static final String alterTableDocument1 = " ALTER TABLE document ADD " +
                    "constraint documentVersionFK FOREIGN KEY (versionid) REFERENCES version(id)";
    /**
     * publisheventid must name a publish event.
     */
    private static final String alterTableDocument2 = " ALTER TABLE document ADD " +
                    "constraint documentPublishEventFK FOREIGN KEY (publisheventid) REFERENCES publishevent(id)";
    /**
     * formatid must name a format row.
     */
    private static final String alterTableDocument3 = " ALTER TABLE document ADD " +
                    "constraint documentFormatFK FOREIGN KEY (formatid) REFERENCES format(id)";

    private static final String createIndexDocument1 = " CREATE INDEX documentVersionIdx ON document(versionid)";
    private static final String createIndexDocument2 = " CREATE INDEX documentFormatIdx ON document(formatid)";
    private static final String createIndexDocument3 = " CREATE INDEX documentCreatedateIdx ON document(createdate)";
    private static final String createIndexDocument4 =
                    " CREATE INDEX documentPublishEventIdx ON " + "document(publisheventid)";
    /**
     * Index on document status for filtering by status.
     */
    private static final String createIndexDocument5 = " CREATE INDEX documentStatusIdx on document(status)";

    /**
     * Workflow table whose member, approval rule, publication, version and permission control ids
     * are plain ints without foreign keys.
     */
    private static final String createTableWorkflow =
                 " CREATE TABLE workflow(" +
                 " id int identity " +
                   " NOT NULL, " +
                 " cc VARCHAR_IGNORECASE(255) " +
                   " NULL, " +
                 " userid int " +
                   "NOT NULL, " +
                 " appruleid int " +
                   "NOT NULL, " +
                 " workflowstatus VARCHAR_IGNORECASE(255) " +
                   " NOT NULL, " +
                 " comments VARCHAR_IGNORECASE(255) " +
                 " NOT NULL, " +
                 " delegateto int " +
                 "NULL, " +
                 " publicationid int " +
                 "NOT NULL, " +
                 " permissioncontrolid int " +
                 "NOT NULL, " +
                 " lastchanged datetime " +
                 "NOT NULL, " +
                 " versionid int not null, " +
                 " constraint pk_workflow primary key" + "(id)" +
                    " " + " )";

    /**
     * Activity log without a primary key. folderid defaults to the quoted '0', which H2 converts
     * to the int 0.
     */
    private static final String createTableActivityLog = " create table activity_log ( " +
                                    "id int identity  NOT NULL, " + "\ttype int not null, " +
                                    "\tusername VARCHAR_IGNORECASE(50) " + " not null, " +
                                    "\tactivitytime datetime not null, " +
                                    "\tipaddress VARCHAR_IGNORECASE(100) " + " not null, " +
                                    "\tfolderid int  " + " default '0' " + " not null, " +
                                    "\tinfo VARCHAR_IGNORECASE(255) " + " not null  )";


    /**
     * Activity type names keyed by identity.
     */
    private static final String createTableActivityTypes = " create table activity_types (" +
                    "\tid int identity  not null, " +
                    "\tactivity VARCHAR_IGNORECASE(50) " + " not null, " +
                    "\tconstraint pk_activity_types primary key" + "(id)" + "  )";



    /**
     * Ids follow insert order: 1 'Sign-in', 2 'Sign-off', 3 'Locked', and so on down the list.
     */
    private static final String insertTableActivityTypes1 = " insert into activity_types (activity) VALUES ('Sign-in')";
    private static final String insertTableActivityTypes2 = " insert into activity_types (activity) VALUES ('Sign-off')";
    private static final String insertTableActivityTypes3 = " insert into activity_types (activity) VALUES ('Locked')";
    private static final String insertTableActivityTypes4 =
                    " insert into activity_types (activity) VALUES ('Publish Content')";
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
                    " insert into activity_types (activity) VALUES ('Create Saved Search')";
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
                    " insert into activity_types (activity) VALUES ('Remove Member')";

    /**
     * Helper type 4, 'f1xls', with subfolder 'xls'.
     */
    private static final String insertTableCdConversionHelperType4 =
                    " insert into cd_cnvrsnhelpertype(helper_display_value,"
                                    + "helper_vendor,helper_subfolderpath,"
                                    + "helper_description)values  ('Formula One "
                                    + "- Microsoft Excel Conversion/Export', " + "'Formula One', 'xls', " + "'f1xls')";


    /**
     * Helper type 5, 'pagemartconvert', the number the 'pagemart'-destination rules carry.
     */
    private static final String insertTableCdConversionHelperType5 =
                    " insert into cd_cnvrsnhelpertype(helper_display_value,"
                                    + "helper_vendor,helper_subfolderpath," + "helper_description)values  "
                                    + "('Pagemart Conversion',"
                                    + " 'Report2Web', 'pagemart', 'pagemartconvert')";


    /**
     * Helper type 6, 'exclusions', with subfolder 'unsupported'.
     */
    private static final String insertTableCdConversionHelperType6 =
                    " insert into cd_cnvrsnhelpertype(helper_display_value,"
                                    + "helper_vendor,helper_subfolderpath," + "helper_description) values  " + "('"
                                    + "Report2Web Migration Exception Placeholder', " + "'Report2Web', "
                                    + "'unsupported'," + "'exclusions')";


    /**
     * Delivery type table keyed by identity.
     */
    private static final String createTableCdDeliveryType = " create table cd_deliverytype (id int identity " + " not "
                    + "null, name " + "VARCHAR_IGNORECASE(255)   " + "not null, constraint "
                    + "pk_cd_deliverytype primary key (id)" + "  )";


    /**
     * 'email' takes id 1, the value subscription.deliverytypeid and notification.deliverytypeid
     * must match.
     */
    private static final String insertTableCdDeliveryType =
                    " INSERT into cd_deliverytype " + "(name) VALUES ('email')";



    /**
     * Expiration action codes keyed by identity.
     */
    private static final String createTableCdExpirationAction =
                    " create table cd_expirationaction ( expirationaction_id" + " int identity  " + ", "
                                    + "expirationaction_description VARCHAR_IGNORECASE(255)   not null, " + "constraint"
                                    + " pk_cd_expirationaction primary key (expirationaction_id)" + "  )";


    /**
     * In insert order: 1 'Backup', 2 'Delete', 3 'Archive'.
     */
    private static final String insertTableCdExpirationAction1 = " insert into cd_expirationaction " +
                    "(expirationaction_description) values ('Backup')";
    private static final String insertTableCdExpirationAction2 = " insert into cd_expirationaction " +
                    "(expirationaction_description) values ('Delete')";
    private static final String insertTableCdExpirationAction3 = " insert into cd_expirationaction " +
                    "(expirationaction_description) values ('Archive')";
 
	// DDL	
 
	private static final String createTableSubscription =
			" create table subscription "   +
			"(" +
			"id int identity  not null, " +
			"name VARCHAR_IGNORECASE(255)   not null , " +
			"attachmentid int default 4 not null , " +
			"destinationtype VARCHAR_IGNORECASE(50)   default 'email' not null , " +
			"deliverytypeid int not null, " +
			"triggertypeid int default 1 not null , " +
			"recursive int not null, " +
			"parentid int default 0 not null , " +
			"appruleid int default 0 not null , " +
			"userid int not null, " +
			"isworkflow int not null, " +
			"catalogname VARCHAR_IGNORECASE(255)   not null, " +
			"formatid int default 16 not null , " +
			"destination VARCHAR_IGNORECASE(765)   not null, " +
			"tempname VARCHAR_IGNORECASE(255) default 'Default Email' not null  , " +
			"sequentialflow int default 0 not null , " +
			"folderid int not null, " +
			"constraint PK_subscription primary key(id) " +
			" )";
 
	/**
	 * userid must name a member.
	 */
	private static final String alterTableSubscription1 = " ALTER TABLE subscription ADD constraint subscriptionUserFK FOREIGN KEY (userid) REFERENCES member(id)";
	private static final String alterTableSubscription2 = " ALTER TABLE subscription ADD constraint subscriptionFolderFK FOREIGN KEY (folderid) REFERENCES folder(id)";
	private static final String alterTableSubscription3 = " ALTER TABLE subscription ADD constraint subscriptionDeliveryTypeFK FOREIGN KEY (deliverytypeid) REFERENCES cd_deliverytype(id)";
	/**
	 * triggertypeid must name a triggertype row, so that table has to exist before this key is
	 * added.
	 */
	private static final String alterTableSubscription4 = " ALTER TABLE subscription ADD constraint subscriptionTriggertypeFK FOREIGN KEY (triggertypeid) REFERENCES triggertype(id)";
	private static final String alterTableSubscription5 = " ALTER TABLE subscription ADD constraint subscriptionFormatFK FOREIGN KEY (formatid) REFERENCES format(id)";
	/**
	 * attachmentid must name an attachment row; the column default 4 is the 'nothing' row in
	 * insert order.
	 */
	private static final String alterTableSubscription6 = " ALTER TABLE subscription ADD constraint subscriptionAttachmentFK FOREIGN KEY (attachmentid) REFERENCES attachment(id)";
	private static final String createIndexSubscription1 = " CREATE INDEX subscriptionParentIdx on subscription(parentid)";
	private static final String createIndexSubscription2 = " CREATE INDEX subscriptionFolderIdx on subscription(folderid)";
	private static final String createIndexSubscription3 = " CREATE INDEX subscriptionFormatIdx on subscription(formatid)";
	private static final String createIndexSubscription4 = " CREATE INDEX subscriptionUserIdx on subscription(userid)";
	/**
	 * Index on destination, a column of up to 765 characters.
	 */
	private static final String createIndexSubscription5 = " CREATE INDEX subscriptionDestinationIdx on subscription(destination)";
 
	/**
	 * Subscriptions with creator and owner members. publicationid and externalemail are optional,
	 * and lastexecuted is null until set.
	 */
	private static final String createTableSubscriptions =
			" CREATE TABLE subscriptions" +
			"(" +
			"id int identity  NOT NULL, " +
			"creatorid int NOT NULL, " +
			"ownerid int NOT NULL, " +
			"folderid int NOT NULL, " +
			"publicationid int NULL, " +
			"externalemail VARCHAR_IGNORECASE(255)   NULL, " +
			"incsubfolders int NOT NULL, " +
			"includeasid int not null, " +
			"triggertypeid int NOT NULL, " +
			"pubformatid int NOT NULL, " +
			"templatename VARCHAR_IGNORECASE(255)   NULL, " +
			"lastexecuted datetime null, " +
			"constraint pk_subscriptions primary key(id) " +
			" )";
 
	private static final String alterTableSubscriptions1 = " ALTER TABLE subscriptions ADD constraint subscriptionsIncludeAsFK FOREIGN KEY (includeasid) REFERENCES attachment(id)";
	private static final String alterTableSubscriptions2 = " ALTER TABLE subscriptions ADD constraint subscriptionsFolderFK FOREIGN KEY (folderid) REFERENCES folder(id)";
	private static final String alterTableSubscriptions3 = " ALTER TABLE subscriptions ADD constraint subscriptionsFormatFK FOREIGN KEY (pubformatid) REFERENCES format(id)";
	private static final String alterTableSubscriptions4 = " ALTER TABLE subscriptions ADD constraint subscriptionsTriggertypeFK FOREIGN KEY (triggertypeid) REFERENCES triggertype(id)";
	private static final String alterTableSubscriptions5 = " ALTER TABLE subscriptions ADD constraint subscriptionsCreatorFK FOREIGN KEY (creatorid) REFERENCES member(id)";
	private static final String alterTableSubscriptions6 = " ALTER TABLE subscriptions ADD constraint subscriptionsOwnerFK FOREIGN KEY (ownerid) REFERENCES member(id)";
 
	/**
	 * Job history: submission id, execution time, scheduled flag and status, none under a foreign
	 * key.
	 */
	private static final String createTableJobHistory =
			" CREATE TABLE jobhistory" +
			"(" +
			" id int identity  not null, " +
			" submissionid int not null, " +
			" executiontime datetime not null, " +
			" scheduled int not null, " +
			" status int not null, " +
			" constraint pk_jobhistory primary key(id) " +
			" )";
 
	/**
	 * Job status table that keeps its own code column beside the identity id.
	 */
	private static final String createTableJobStatus =
			" CREATE TABLE jobstatus" +
			"(" +
			" id int identity  not null, " +
			" code int not null, " +
			" message VARCHAR_IGNORECASE(255)   not null, " +
			" constraint pk_jobstatus primary key(id) " +
			" )";
 
	/**
	 * code starts at 0 while the identity starts at 1, so in insert order id equals code plus 1;
	 * for example 'ERROR' is code 1 and id 2.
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
	private static final String insertTableJobStatus15 = " INSERT INTO jobstatus (code, message) VALUES (14, 'PARTIAL SUCCESS - TEMP BURSTER FILES DELETED')";
 
	/**
	 * Client info. memberid and parentid default to -1 and carry no foreign key, so -1 is accepted
	 * there.
	 */
	private static final String createTableClientInfo =
			" create table clientinfo(" +
			" id int identity  not null, " +
			" name VARCHAR_IGNORECASE(25)   not null, " +
			" path VARCHAR_IGNORECASE(255)   not null, " +
			" param VARCHAR_IGNORECASE(255)   null, " +
			" memberid int default -1, " +
			" parentid int default -1, " +
			" enabled int not null, " +
			" constraint pk_clientinfo primary key(id) " +
			" )";
 
	/**
	 * Pairs of client and format ids without a primary key.
	 */
	private static final String createTableClientInfoFormat =
			" create table clientinfoformat(" +
			" clntid int not null, " +
			" fmtid int not null " +
			" )";
 
	/**
	 * clntid must name a clientinfo row; fmtid has no such key.
	 */
	private static final String alterTableClientInfoFormat = " ALTER TABLE clientinfoformat ADD constraint clientinfoformatClientinfoFK FOREIGN KEY (clntid) REFERENCES clientinfo(id)";
 
	/**
	 * Login failure messages. The identity numbers the rows, but there is no primary key
	 * constraint.
	 */
	private static final String createTableLoginFailureType = " create table loginfailuretype( id int identity not null, " +
			" message VARCHAR_IGNORECASE(255)  not null " +
			")";
 
	/**
	 * Ids 1 to 9 follow insert order, starting with 'logon.user.password.expired'.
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
	 * Currency values without any key; value is a fixed-length nchar(10).
	 */
	private static final String createTableCurrencyConversion = " create table currencyconversion ( symbol VARCHAR_IGNORECASE(80)  not null , " +
			" effectivedate datetime, " +
			" value nchar(10) not null " +
			" ) " ;
 
	/**
	 * Burst profiles with a required name, the file as a blob, and optional modification date and
	 * modifier.
	 */
	private static final String createTableBurstProfiles = " create table burstprofiles ( id int identity not null, " +
			" name VARCHAR_IGNORECASE(255)  not null, " +
			" burstfile blob, " +
			" modificationdate datetime, " +
			" modifier VARCHAR_IGNORECASE(255) , " +
			" constraint pk_burstprofiles primary key (id) " +
			" ) " ;
 
	/**
	 * Unique burst profile name, compared without regard to case.
	 */
	private static final String alterTableBurstProfiles = " ALTER TABLE burstprofiles ADD constraint burstprofilesUQC UNIQUE (name)";
 
	/**
	 * State names that the status code tables point at.
	 */
	private static final String createTableStatusStates = " create table statusstates ( id int identity not null, " +
			" state VARCHAR_IGNORECASE(80)  not null, " +
			" constraint pk_statusstates primary key (id) " +
			" ) " ;
 
	/**
	 * Status text with an optional statusstate reference.
	 */
	private static final String createTableAnalysisStatusTypeCodes = " create table analysisstatustypecodes ( id int identity not null, " +
			" status VARCHAR_IGNORECASE(80)  not null, " +
			" statusstate int, " +
			" constraint pk_analysisstatustypecodes primary key (id) " +
			" ) " ;
 
	/**
	 * statusstate, when not null, must name a statusstates row.
	 */
	private static final String alterTableAnalysisStatusTypeCodes = " ALTER TABLE analysisstatustypecodes ADD constraint AnalysisStatusTypeCodesStatusStatesFK FOREIGN KEY (statusstate) REFERENCES statusstates(id)";
 
	/**
	 * Same shape as analysisstatustypecodes: a status text and an optional state.
	 */
	private static final String createTableReconciliationStatusCodes = " create table reconciliationstatuscodes ( " +
			" id int identity not null, " +
			" status VARCHAR_IGNORECASE(80)  not null, " +
			" statusstate int, " +
			" constraint pk_reconciliationstatuscodes primary key (id) " +
			" ) " ;
 
	private static final String alterTableReconciliationStatusCodes = " ALTER TABLE reconciliationstatuscodes ADD constraint ReconciliationStatusCodesStatusStatesFK FOREIGN KEY (statusstate) REFERENCES statusstates(id)";
 
	/**
	 * Scenarios. conditionset allows 2147483647 characters, the largest int; parentid,
	 * pscenariostatuscode and precedingscenarioid are optional.
	 */
	private static final String createTableScenarios = " create table scenarios ( id int identity not null, " +
			" name VARCHAR_IGNORECASE(500)  not null, " +
			" conditionset VARCHAR_IGNORECASE(2147483647) , " +
			" ispreviousperiod int not null, " +
			" parentid int, " +
			" createdate datetime, " +
			" effectivedate datetime, " +
			" pscenariostatuscode int, " +
			" precedingscenarioid int, " +
			" constraint pk_scenarios primary key (id) " +
			" ) " ;
 
	/**
	 * parentid, when set, must name another scenario; null leaves a scenario without a parent.
	 */
	private static final String alterTableScenarios1 = " ALTER TABLE scenarios ADD constraint ScenariosScenariosFK FOREIGN KEY (parentid) REFERENCES scenarios(id)";
	private static final String alterTableScenarios2 = " ALTER TABLE scenarios ADD constraint ScenariosAnalysisStatusTypeCodesFK FOREIGN KEY (pscenariostatuscode) REFERENCES analysisstatustypecodes(id)";
	/**
	 * Unique scenario name.
	 */
	private static final String alterTableScenarios3 = " ALTER TABLE scenarios ADD constraint scenariosUQC UNIQUE (name)";
 
	/**
	 * Link table of scenario and burst profile ids, both nullable, without a key.
	 */
	private static final String createTableScenarioBurstProfile = " create table scenarioburstprofile ( scenarioid int, " +
			" burstprofileid int " +
			" )" ;
 
	private static final String alterTableScenarioBurstProfile1 = " ALTER TABLE scenarioburstprofile ADD constraint ScenarioBurstProfileBurstProfilesFK FOREIGN KEY (burstprofileid) REFERENCES burstprofiles(id)";
	private static final String alterTableScenarioBurstProfile2 = " ALTER TABLE scenarioburstprofile ADD constraint ScenarioBurstProfileScenariosFK FOREIGN KEY (scenarioid) REFERENCES scenarios(id)";
 
	/**
	 * Reconciliation projects with the project file as a blob and a required enable flag.
	 */
	private static final String createTableReconciliationProject = " create table reconciliationproject ( id int identity not null, " +
			" name VARCHAR_IGNORECASE(255)  not null, " +
			" projectfile blob, " +
			" parentid int, " +
			" createdate datetime, " +
			" effectivedate datetime, " +
			" enable int not null, " +
			" constraint pk_reconciliationproject primary key (id) " +
			" ) " ;
 
	/**
	 * Seeds a 'dummy' project with enable 0 and parentid 1. parentid has no foreign key, and as
	 * the first row the project takes id 1.
	 */
	private static final String insertTableReconciliationProject = "insert into reconciliationproject(name, parentid, createdate, effectivedate, enable) values ('dummy', 1, CURRENT_TIMESTAMP(), CURRENT_TIMESTAMP(), 0)";
 
	/**
	 * Reconciliation runs with optional start and end time, project and status.
	 */
	private static final String createTableReconciliations = " create table reconciliations ( id int identity not null, " +
			" starttime datetime, " +
			" terminationtime datetime, " +
			" projectid int, " +
			" status int , " +
			"constraint pk_reconciliations primary key (id) " +
			" ) " ;
 
	private static final String alterTableReconciliations1 = " ALTER TABLE reconciliations ADD constraint ReconciliationsReconciliationStatusCodesFK FOREIGN KEY (status) REFERENCES reconciliationstatuscodes(id)";
	private static final String alterTableReconciliations2 = " ALTER TABLE reconciliations ADD constraint ReconciliationsReconciliationProjectFK FOREIGN KEY (projectid) REFERENCES reconciliationproject(id)";
	/**
	 * Unique (starttime, projectid): one run per project for a given start time.
	 */
	private static final String alterTableReconciliations3 = " ALTER TABLE reconciliations ADD constraint reconciliationsUQC UNIQUE (starttime, projectid)";
 
	/**
	 * Links a reconciliation to a scenario with an analysis time.
	 */
	private static final String createTableReconciliationScenario = " create table reconciliationscenario ( id int identity not null, " +
			" reconciliationid int, " +
			" scenarioid int, " +
			" analysistime datetime, " +
			" constraint pk_reconciliationscenario primary key (id) " +
			" ) " ;
 
	/**
	 * Written as reconciliationScenario; H2 folds unquoted names to upper case, so this is the
	 * same table as reconciliationscenario.
	 */
	private static final String alterTableReconciliationScenario1 = " ALTER TABLE reconciliationScenario ADD constraint ReconciliationScenarioScenariosFK FOREIGN KEY (scenarioid) REFERENCES scenarios(id)";
	private static final String alterTableReconciliationScenario2 = " ALTER TABLE reconciliationScenario ADD constraint ReconciliationScenarioReconciliationsFK FOREIGN KEY (reconciliationid) REFERENCES reconciliations(id)";
 
	/**
	 * Documents found for a reconciliation scenario, with catalog ids and a number format.
	 */
	private static final String createTableReconciliationDocuments = " create table reconciliationdocuments ( id int identity not null, " +
			" projectscenarioid int, " +
			" catalogid int, " +
			" catalogdocumentid int, " +
			" effectivedate datetime, " +
			" numberformat VARCHAR_IGNORECASE(50) , " +
			" constraint pk_reconciliationdocuments primary key (id) " +
			" ) " ;
 
	private static final String alterTableReconciliationDocuments = " ALTER TABLE reconciliationdocuments ADD constraint ReconciliationDocumentsReconciliationScenarioFK FOREIGN KEY (projectscenarioid) REFERENCES reconciliationscenario(id)";
 
	/**
	 * Fields read from a reconciliation document, whose value is held in value_str, value_num or
	 * value_dt.
	 */
	private static final String createTableReconciliationDocumentFields =
			" create table reconciliationdocumentfields ( " +
			" id int identity not null, " +
			" reconciliationdocumentid int, " +
			" name VARCHAR_IGNORECASE(255)  not null, " +
			" pagenumber int, " +
			" rownumber int, " +
			" entiredataline VARCHAR_IGNORECASE(4000) , " +
			" field VARCHAR_IGNORECASE(255) , " +
			" value_str VARCHAR_IGNORECASE(255) , " +
			" value_num int, " +
			" value_dt datetime, " +
			" constraint pk_reconciliationdocumentfields primary key (id) " +
			" ) " ;
 
	private static final String alterTableReconciliationDocumentFields = " ALTER TABLE reconciliationdocumentfields ADD constraint ReconciliationDocumentFieldsReconciliationDocumentsFK FOREIGN KEY (reconciliationdocumentid) REFERENCES reconciliationdocuments(id)";
 
	/**
	 * aprvrtmplt rows: a required name and a status that defaults to 0.
	 */
	private static final String createTableAprvrTmplt =
			"create table aprvrtmplt( "+
					" name VARCHAR_IGNORECASE(255)  not null, "	+
					" id int identity  not null, "	+
					" status int not null default 0, "+
					" constraint pk_aprvrtmplt primary key (id) "+
					")";
 
	/**
	 * aprvrtmpltdtl rows: a required clob body and a createtime that defaults to
	 * CURRENT_TIMESTAMP().
	 */
	private static final String createTableAprvrTmpltDtl =
			" create table aprvrtmpltdtl( "+
					" tmpltdtl clob not null, "+
					" createtime datetime not null default CURRENT_TIMESTAMP(), "+
					" aprvrtmpltid int not null, "+
					" id int identity  not null, "+
					" constraint pk_aprvrtmpltdtl primary key (id) "+
					")";
 
	/**
	 * folder.aprvrtmpltid must name an aprvrtmplt row, so this key can be added only after
	 * aprvrtmplt exists.
	 */
	private static final String alterTableFolderFK =
			" ALTER TABLE folder ADD constraint FolderAprvrTmpltFK FOREIGN KEY (aprvrtmpltid) REFERENCES aprvrtmplt(id)";
 
	/**
	 * Same rule for pubprofile.aprvrtmpltid.
	 */
	private static final String alterTablePubProfileFK =
			" ALTER TABLE pubprofile ADD constraint PubProfileAprvrTmpltFK FOREIGN KEY (aprvrtmpltid) REFERENCES aprvrtmplt(id)";
 
	/**
	 * version.aprvrtmpltdtlid, when set, must name an aprvrtmpltdtl row.
	 */
	private static final String alterTableVersionFK =
			" ALTER TABLE version ADD constraint VersionAprvrTmpltDtlFK FOREIGN KEY (aprvrtmpltdtlid) REFERENCES aprvrtmpltdtl(id)";
 
	/**
	 * aprvrrule: version and aprvrtmpltdtl ids, two status columns, active defaulting to 1, and
	 * createdate defaulting to now.
	 */
	private static final String createTableAprvrRule =
			" create table aprvrrule( "+
					"id int identity not null, "+
					"versionid int not null, "+
					" aprvrtmpltdtlid int not null, "+
					" status int not null, "+
					" actualstatus int not null, "+
					" active int default 1 not null , "+
					" createdate datetime not null default  CURRENT_TIMESTAMP(), "+
					"constraint pk_aprvrrule primary key (id) "+
					") ";
 
	private static final String alterTableAprvrRuleAprvrTmpltDtlFK =
			" ALTER TABLE aprvrrule ADD constraint AprvrRuleAprvrTmpltDtlFK "+
					"FOREIGN KEY (aprvrtmpltdtlid) REFERENCES aprvrtmpltdtl(id)";
 
	/**
	 * aprvrruleactnitm: claimedfrom defaults to 0 but also allows null, and ordinal is optional.
	 */
	private static final String createTableAprvrRuleActnItm =
			" create table aprvrruleactnitm ( "+
					" id int identity NOT NULL, "+
					"aprvrruleid int NOT NULL, "+
					" memberid int NOT NULL, "+
					" ordinal int NULL, "+
					" approverstep int NOT NULL, "+
					" claimedfrom int NULL default 0, "+
					" displaystatus int NOT NULL, "+
					" createdate datetime not null default  CURRENT_TIMESTAMP(), "+
					" constraint pk_aprvrruleactnitm primary key (id) "+
					") ";
 
	/**
	 * aprvrruleid must name an aprvrrule row.
	 */
	private static final String alterTableAprvrRuleActnItemAprvrRuleFK =
			" ALTER TABLE aprvrruleactnitm ADD constraint AprvrruleactnitmAprvrruleFK "+
					"FOREIGN KEY (aprvrruleid) REFERENCES aprvrrule(id)";
 
	private static final String alterTableAprvrRuleActnItemUserFK =
			" ALTER TABLE aprvrruleactnitm ADD constraint AprvrruleactnitmMemberFK "+
					"FOREIGN KEY (memberid) REFERENCES member(id)";
 
	/**
	 * aprvrrulehstry: action, status and pubaction codes with optional comments, cc lists of up to
	 * 2000 characters, and pubactionoverwrite defaulting to 0.
	 */
	private static final String createTableAprvrRuleHstry =
			" create table aprvrrulehstry ( "+
					" id int identity NOT NULL, "+
					" aprvrruleid int NOT NULL, "+
					" memberid int NOT NULL, "+
					" action int NOT NULL, "+
					" status int NOT NULL, "+
					" pubaction int NOT NULL, "+
					" customstatus int NULL, "+
					" comments VARCHAR_IGNORECASE(1000) NULL, "+
					" folderid int NULL, "+
					" ccmemberids VARCHAR_IGNORECASE(2000) NULL, "+
					" ccemails VARCHAR_IGNORECASE(2000) NULL, "+
					" createdate datetime NOT NULL default  CURRENT_TIMESTAMP(), "+
					" ordinal int NULL, "+
					" approverstep int NOT NULL, "+
					" actionrecipient int NULL, "+
					" pubactionoverwrite int default 0 not null, "+
					" constraint pk_aprvrrulehstry primary key (id) "+
					") ";
 
	private static final String alterTableAprvrRuleHstryAprvrRuleFK =
			" ALTER TABLE aprvrrulehstry ADD constraint AprvrrulehstryAprvrruleFK "+
					"FOREIGN KEY (aprvrruleid) REFERENCES aprvrrule(id)";
 
	private static final String alterTableAprvrRuleHstryUser1FK =
			" ALTER TABLE aprvrrulehstry ADD constraint AprvrrulehstryMember1FK "+
					"FOREIGN KEY (memberid) REFERENCES member(id)";
 
	/**
	 * actionrecipient may be null; when set it must name a member.
	 */
	private static final String alterTableAprvrRuleHstryUser2FK =
			" ALTER TABLE aprvrrulehstry ADD constraint AprvrrulehstryMember2FK "+
					"FOREIGN KEY (actionrecipient) REFERENCES member(id)";
 
	/**
	 * aprvrrulemmbr: member and ordinal for an aprvrrule row.
	 */
	private static final String createTableApproverRuleMember =
			"CREATE TABLE aprvrrulemmbr( "+
					" id int identity NOT NULL, "+
					" aprvrruleid int not null, "+
					" memberid int not null, "+
					" ordinal int not null, "+
					" constraint pk_aprvrrulemmbr primary key (id) "+
					") ";
 
	private static final String alterTableAprvrRuleMemberFK1 =
			"ALTER TABLE aprvrrulemmbr ADD constraint AprvrrulemmbrMemberFK "+
					"FOREIGN KEY (memberid) REFERENCES member(id)";
 
	private static final String alterTableAprvrRuleMemberFK2 =
			"ALTER TABLE aprvrrulemmbr ADD constraint AprvrrulemmbrAprvrruleFK "+
					"FOREIGN KEY (aprvrruleid) REFERENCES aprvrrule(id)";
 
	/**
	 * Notes on a version, with page and row numbers defaulting to 0. There is no primary key, and
	 * documentid and memberid default to 0 without a foreign key.
	 */
	private static final String createTableNote =
			"create table note("+
					"id int identity  not null, "+
					" pagenumber int default 0 not null , "+
					"rownumber int default 0 not null , "+
					"documentid int default 0 not null , "+
					"versionid int not null , "+
					"note VARCHAR_IGNORECASE(2000)   not null, "+
					"createdate datetime  null, "+
					"memberid int default 0 not null "+
					")";
 
	/**
	 * File attachments whose bytes are held in varbinary; there is no primary key, and noteid
	 * defaults to 0 without a foreign key.
	 */
	private static final String createTableAttachments =
			"create table attachments("+
					"id int identity  not null, "+
					"filename VARCHAR_IGNORECASE(50)   not null, "+
					"extension VARCHAR_IGNORECASE(50)   not null, "+
					"mimetype VARCHAR_IGNORECASE(255)   not null, "+
					"noteid int default 0 not null , "+
					"type int default 0 not null , "+
					"createdate datetime  null, "+
					"memberid int default 0 not null, "+
					" filesize int default 0 null , "+
					"link VARCHAR_IGNORECASE(255) not null, "+
					"attachedfile varbinary(2147483648) "+
					")";
 
	/**
	 * System audit rows: actiontime defaults to CURRENT_TIMESTAMP(), status defaults to 1, and the
	 * detail is a clob.
	 */
	private static final String createTableSystemAudit = "create table systemaudit( "+
			" id int identity not null, "+
			" memberid int not null, "+
			" process int not null, "+
			" permissions VARCHAR_IGNORECASE(50) COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
			" adtdtlxml clob, "+
			" actiontime datetime default CURRENT_TIMESTAMP() not null, "+
			" status int default 1 not null, "+
			" failuremsg VARCHAR_IGNORECASE(2000) COLLATE SQL_Latin1_General_CP1_CI_AS null, "+
			" constraint pk_systemaudit primary key(id) "+
			")";

  /**
   * Builds the full install script as a list of SQL strings in run order: for each area its
   * tables, seed rows, keys and indexes, then the added columns, tables, checks and role updates
   * at the end. Nothing is run here. The create statements have no IF NOT EXISTS, so running the
   * list a second time against the same database fails on its first create table. Seed ids depend
   * on insert order, and later rows, defaults and updates use those numbers, so inserts must keep
   * their positions.
   */
  @Override
  public List<String> getCommands() {
    // A new list on each call, so a caller may add to it or reorder it without affecting later
    // calls.
    ArrayList<String> commands = new ArrayList<String>();
    // Created without foreign keys so the seed rows below can name parents that are inserted after
    // them.
    commands.add(
      " create table folder(  " +
      "name VARCHAR_IGNORECASE(255)  not null,  " +
      "message VARCHAR_IGNORECASE(765)  null,  " +
      "parentid int not null,  " +
      "path VARCHAR_IGNORECASE(2000)  not null,  " +
      "aprvrtmpltid int null,  " +
      "description VARCHAR_IGNORECASE(255) null,  " +
      "id int identity  not null,  " +
      "constraint pk_folder primary key (id)  " +
      ") "
    );
    // First folder, id 1, its own parent. The ids then run 2 'Personal', 3 'root', 4 'Public', 5
    // 'admin', 6 'Smart Folders'.
    commands.add( " INSERT into folder (name,parentid,path,message) VALUES ('$R2W_ROOT',1,'$R2W_ROOT','$R2W_ROOT')" );
    // 'Personal' (id 2) names parent 3 before 'root' exists; this passes because FolderFolderFK is
    // added a few statements later.
    commands.add( " INSERT into folder (name,parentid,path,message) VALUES ('Personal',3,'/Personal','Personal Folder')" );
    // 'root' (id 3) sits under the marker row 1 and has a one-space path.
    commands.add( " INSERT into folder (name,parentid,path,message) VALUES ('root',1,' ','')" );
    commands.add( " INSERT into folder (name,parentid,path,message) VALUES ('Public',3,'/Public','Public Folder')" );
    commands.add( " INSERT into folder (name,parentid,path,message) VALUES ('admin',2,'/Personal/admin','Personal Folder')" );
    commands.add( " INSERT into folder (name,parentid,path,message) VALUES ('Smart Folders',3,'/Smart Folders','Smart Folders')" );
    // Removes 'admin' (id 5) while no key yet refers to folders, so nothing blocks it. The
    // identity does not step back: the next folder created gets id 7, and the survivors keep ids
    // 1, 2, 3, 4 and 6.
    commands.add( "delete from folder where name='admin'" );

    // Alter table folder in order to add a constraint

    commands.add( " ALTER TABLE folder ADD constraint FolderFolderFK FOREIGN KEY (parentid) REFERENCES folder(id)" );
    // Index on parentid for listing a folder's children.
    commands.add( " CREATE INDEX folderParentIdx ON folder(parentid)" );
    // Built after the seeds, whose five paths '$R2W_ROOT', '/Personal', ' ', '/Public' and '/Smart
    // Folders' are distinct, so the index builds.
    commands.add( " CREATE UNIQUE INDEX uniqueIndexFolderPath ON folder(path)" );


    // Must exist before memberMemberTypeFK is added.
    commands.add(
      " create table cd_membertype (" +
      "membertype_id int identity  not null, " +
      "member_description VARCHAR_IGNORECASE(255)  not null, " +
      "constraint pk_cd_membertype primary key (membertype_id)  " +
      ")"
    );
    // Ids 1 'user', 2 'group', 3 'user_removed', 4 'migration_bad_user' in insert order.
    commands.add( " INSERT into cd_membertype (member_description) VALUES ('user')" );
    commands.add( " INSERT into cd_membertype (member_description) VALUES ('group')" );
    commands.add( " INSERT into cd_membertype (member_description) VALUES ('user_removed')" );
    commands.add( " INSERT into cd_membertype (member_description) VALUES ('migration_bad_user')" );

    // Created before base_cnvrsnrule, document, staging and the subscription tables, whose keys
    // point at it.
    commands.add(
      " create table format(" +
      " display_priority int not null," +
      " image_filename VARCHAR_IGNORECASE(255)  not null," +
      " description VARCHAR_IGNORECASE(255)  not null," +
      " messagekey VARCHAR_IGNORECASE(255)  not null," +
      " mime_type VARCHAR_IGNORECASE(255)  not null," +
      " extension VARCHAR_IGNORECASE(255)  not null," +
      " id int identity  not null," +
      " constraint pk_format primary key (id)  " +
      ")"
    );
    // Format ids follow these inserts: 1 'asc', 2 'mfd', 3 'txt', 4 'pagemart', 5 'pdf', 6 'xls',
    // 7 'doc', 8 'htm', 9 'html', 10 'rtf'.
    commands.add( " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('text/plain', 'asc', 'txt.png', ' ', 12, 'format.asc')" );
    commands.add( " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('text/plain', 'mfd', 'txt.png', ' ', 12, 'format.mfd')" );
    commands.add( " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('text/plain', 'txt', 'txt.png', ' ', 12, 'format.txt')" );
    commands.add( " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('text/plain', 'pagemart', 'pagemart.png', ' ', 1, 'format.pagemart')" );
    commands.add( " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/pdf', 'pdf', 'pdf.png', ' ', 4, 'format.pdf')" );
    commands.add( " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/vnd.ms-excel', 'xls', 'xls.png', ' ', 7, 'format.xls')" );
    commands.add( " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/msword', 'doc', 'doc.png', ' ', 5, 'format.doc')" );
    commands.add( " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('text/html', 'htm', 'htm.png', ' ', 2, 'format.htm')" );
    commands.add( " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('text/html', 'html', 'htm.png', ' ', 3, 'format.html')" );
    commands.add( " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/msword', 'rtf', 'doc.png', ' ', 6, 'format.rtf')" );
    // The numbering continues: 11 'csv', 12 'ppt', 13 'rpt', 14 'snp', 15 the blank-extension row,
    // 16 'any', 17 'xml'.
    commands.add( " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/vnd.ms-excel', 'csv', 'xls.png', ' ', 8, 'format.csv')" );
    commands.add( " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/vnd.ms-powerpoint', 'ppt', 'ppt.png', ' ', 9, 'format.ppt')" );
    commands.add( " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/x-rpt', 'rpt', 'rpt.png', ' ', 10, 'format.rpt')" );
    commands.add( " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/octet-stream', 'snp', 'blank.png', ' ', 11, 'format.snp')" );
    commands.add( " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('text/plain', ' ', 'blank.png', 'unknown type', 10000, 'format.blank')" );
    // Row 16, 'any', with a one-space mime type. subscription.formatid defaults to 16, so that
    // default points here only while this insert stays sixteenth.
    commands.add( " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES (' ', 'any', 'for notification', 'unknown type', 10000, 'format.any')" );
    commands.add( " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('text/xml', 'xml', 'xml.png', ' ', 13, 'format.xml')" );
    // 18 'jpeg', then 19 'jpg', 20 'bmp', 21 'pub', 22 'mpp', 23 'vsd', 24 'vdx' and 25 'zip'.
    commands.add( " INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('image/jpeg', 'jpeg', 'image.png', ' ', 14, 'format.jpeg')" );
    commands.add( " INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('image/jpeg', 'jpg', 'image.png', ' ', 15, 'format.jpg')" );
    commands.add( " INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('image/bmp', 'bmp', 'image.png', ' ', 16, 'format.bmp')" );
    commands.add( " INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/x-mspublisher', 'pub', 'pub.png', ' ', 17, 'format.pub')" );
    commands.add( " INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/vnd.ms-project', 'mpp', 'mpp.png', ' ', 18, 'format.mpp')" );
    commands.add( " INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/vnd.ms-visio', 'vsd', 'vsd.png', ' ', 19, 'format.vsd')" );
    commands.add( " INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/vnd.ms-visio.viewer', 'vdx', 'vsd.png', ' ', 20, 'format.vdx')" );
    commands.add( " INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/zip', 'zip', 'zip.png', ' ', 21, 'format.zip')" );
    // This group lists its columns in another order, display_priority first, and the values follow
    // that list; here 22 is the priority, while the row's id is 26 ('docx').
    commands.add( " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (22, 'doc.png', ' ', 'format.docx','application/vnd.openxmlformats-officedocument.wordprocessingml.document', 'docx')" );
    commands.add( " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (23, 'xls.png', ' ', 'format.xlsx','application/vnd.openxmlformats-officedocument.spreadsheetml.sheet', 'xlsx')" );
    commands.add( " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (24, 'ppt.png', ' ', 'format.pptx','application/vnd.openxmlformats-officedocument.presentationml.presentation', 'pptx')" );
    // 'tif' and 'tiff' are separate rows, ids 29 and 30, with the same mime type image/tiff, so a
    // lookup by mime type alone matches both.
    commands.add( " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (25, 'image.png', ' ', 'format.tif','image/tiff', 'tif')" );
    commands.add( " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (26, 'image.png', ' ', 'format.tiff','image/tiff', 'tiff')" );
    commands.add( " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (27, 'rps.png', ' ', 'format.rps','text/html', 'rps')" );
    commands.add( " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (28, 'rps.png', ' ', 'format.rat','text/html', 'rat')" );
    commands.add( " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (29, 'rps.png', ' ', 'format.rex','text/html', 'rex')" );
    commands.add( " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (30, 'mdb.png', ' ', 'format.mdb','application/msaccess', 'mdb')" );
    // Last format, id 35 'png', with priority 14, the same as 'jpeg'.
    commands.add( " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (14, 'image.png', ' ', 'format.png','image/png', 'png')" );

    // Base pairs with a composite primary key, so each ordered (source, destination) pair appears
    // at most once.
    commands.add(
      " create table base_cnvrsnrule (" +
      "src_format_id int not null," +
      " dest_format_id int not null," +
      " uses_helper int not null," +
      " is_exportable int not null," +
      " cnvrsnrule_desc VARCHAR_IGNORECASE(50)  not null," +
      " helpertypeid int not null," +
      " constraint pk_base_cnvrsnrule primary key (src_format_id, dest_format_id)  " +
      ")"
    );
    // Both ends of a pair must be format ids; the seed pairs use 1, 2, 4, 5 and 6, all inserted
    // above.
    commands.add( " alter table base_cnvrsnrule add constraint fk_base_cnv_reference_format1 foreign key (src_format_id) references format (id)" );
    commands.add( " alter table base_cnvrsnrule add constraint fk_base_cnv_reference_format2 foreign key (dest_format_id) references format (id)" );
    // Single-column indexes on each end of the pair.
    commands.add( " create  index reference_20_fk on base_cnvrsnrule (src_format_id)" );
    commands.add( " create  index reference_21_fk on base_cnvrsnrule (dest_format_id)" );
    // (2, 4) is 'mfd' to 'pagemart', with uses_helper and is_exportable 1 and helpertypeid 5.
    // These nine pairs are the ones the cnvrsnrule seeds may reference.
    commands.add( " insert into base_cnvrsnrule ( src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid)  values ( 2,  4,  1,  1, 'MFD To Pagemart', 5)" );
    commands.add( " insert into base_cnvrsnrule ( src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid)  values ( 2,  5,  1,  1, 'MFD To PDF', 1)" );
    commands.add( " insert into base_cnvrsnrule ( src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid)  values ( 2,  6,  1,  1, 'MFD To XLS', 4)" );
    // (1, 4) is 'asc' to 'pagemart', here with helpertypeid 4.
    commands.add( " insert into base_cnvrsnrule ( src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid)  values (1,4,1,1, 'ASC To Pagemart', 4)" );
    commands.add( " insert into base_cnvrsnrule ( src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid)  values (1,5,1,1, 'ASC To PDF', 1)" );
    commands.add( " insert into base_cnvrsnrule ( src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid)  values (1,6,1,1, 'ASC To XLS', 4)" );
    commands.add( " insert into base_cnvrsnrule ( src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid)  values (4,5,1,1, 'Pagemart To PDF', 1)" );
    commands.add( " insert into base_cnvrsnrule ( src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid)  values (4,6,1,1, 'Pagemart To XLS', 4) " );
    // (4, 4) maps 'pagemart' onto itself, allowed because only the pair as a whole must be unique.
    commands.add( " insert into base_cnvrsnrule ( src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid)  values (4,4,1,1, 'Pagemart To Pagemart', 5)" );

    // Export preference ids are given explicitly rather than by identity.
    commands.add(
      " create table cd_exportprefs (" +
      "exportpref_id int not null, " +
      "exportpref_description VARCHAR_IGNORECASE(25)  not null, " +
      "constraint pk_cd_exportprefs primary key (exportpref_id)  " +
      ")"
    );
    // Ids 1, 2 and 3 exactly as written; cnvrsnrule rows below use 3, 'Exclusive'.
    commands.add( " insert into cd_exportprefs(exportpref_id, exportpref_description) values (1,'Prohibited')" );
    commands.add( " insert into cd_exportprefs(exportpref_id, exportpref_description) values (2, 'Supported')" );
    commands.add( " insert into cd_exportprefs(exportpref_id, exportpref_description) values (3, 'Exclusive')" );

    // permissionflags is text of up to 25 characters.
    commands.add(
      " create table role (" +
      "id int identity  not null, " +
      "permissionflags VARCHAR_IGNORECASE(25)   not null, " +
      "name VARCHAR_IGNORECASE(255)   not null, " +
      "description VARCHAR_IGNORECASE(2000)   not null, " +
      "constraint PK_role primary key(id)  " +
      ")"
    );
    // Unique name, which keeps the late updates keyed on name to one row each.
    commands.add( " ALTER TABLE role ADD constraint roleNameUQC UNIQUE (name)" );
    // Ids in insert order: 1 Super.Administrator, 2 Catalog.Administrator, 3 Catalog.Manager, 4
    // User. The flags are unquoted numbers that H2 stores as text, and the flags of role 1 are
    // replaced by the update on id 1 near the end.
    commands.add( " INSERT into role (name, description, permissionflags) VALUES ('common.text.Super.Administrator','Primary site administrator for R2W', 36028797018963967)" );
    commands.add( " INSERT into role (name, description, permissionflags) VALUES ('common.text.Catalog.Administrator','Primary catalog administrator', 28015556275716063)" );
    commands.add( " INSERT into role (name, description, permissionflags) VALUES ('common.text.Catalog.Manager','Can perform all catalog management activities', 28009434605141983)" );
    // Role 4, the value member.roleid defaults to.
    commands.add( " INSERT into role (name, description, permissionflags) VALUES ('common.text.User','Regular user', 73400320000)" );

    // Member table, with defaults for status, enablement, role, login counters and lock state.
    commands.add(
      " create table member (" +
      "\tid int identity  not null, " +
      "pstatus int default 0 not null , " +
      "name VARCHAR_IGNORECASE(225)   not null, " +
      "authsource int default 1 not null , " +
      "roleid int default 4 not null , " +
      "domain VARCHAR_IGNORECASE(225)   not null, " +
      "status int default 0 not null , " +
      "enabled int default 1 not null , " +
      "type int not null, " +
      "pcount int default 0 not null , " +
      "email VARCHAR_IGNORECASE(255)   null, " +
      "fullname VARCHAR_IGNORECASE(255)   null, " +
      "deviceid varchar(255)  null, " +
      "currentlogintime datetime null, " +
      "lastlogintime datetime  null, " +
      "failedlogins int default 0 not null, " +
      "locked int default 0 not null, " +
      "constraint pk_member primary key(id)  " +
      ")"
    );
    // Alter table member in order to add a constraint
    commands.add( " ALTER TABLE member ADD constraint memberMemberTypeFK FOREIGN KEY (type) REFERENCES cd_membertype(membertype_id)" );
    // The roleid default 4 is checked against role, which already has four rows.
    commands.add( " ALTER TABLE member ADD constraint memberRoleFK FOREIGN KEY (roleid) REFERENCES role(id)" );
    // One member per name and domain, compared without regard to case.
    commands.add( " ALTER TABLE member ADD constraint memberNameUQC UNIQUE (name, domain)" );

    // Publication table; only folderid gets a foreign key below.
    commands.add(
      " create table publication(" +
      " default_version int default 1 not null , " +
      " name VARCHAR_IGNORECASE(255)  not null, " +
      " pubprofileid int not null, " +
      " retention_qty int not null, " +
      " generationlimit int not null, " +
      " retention_uom char(3) not null, " +
      " primaryformat_id int default 1 not null , " +
      " expirationaction int not null, " +
      " istimebased int not null, " +
      " folderid int not null, " +
      " id int identity  not null, " +
      " constraint pk_publication primary key (id)  " +
      ")"
    );
    // Alter table publication in order to add a constraint
    commands.add( " ALTER TABLE publication ADD constraint PublicationFolderFK FOREIGN KEY (folderid) REFERENCES folder(id)" );

    // pubprofileid has no foreign key, so this row can name profile 1 before pubprofile exists.
    // folderid 1 is checked against the marker folder, and primaryformat_id 1 is 'asc'.
    commands.add( " INSERT into publication (name, folderid, retention_qty, retention_uom, generationlimit, expirationaction, istimebased, pubprofileid, primaryformat_id, default_version) VALUES ('$DEFAULT', 1, 0, 'YYY', 0, 0, 0, 1, 1, 1)" );
    commands.add( " CREATE INDEX publicationDefaultVersionIdx ON publication(default_version)" );
    commands.add( " CREATE INDEX publciationPubProfileIdx ON publication(pubprofileid)" );
    commands.add( " CREATE INDEX publicationPrimaryFormatIdx ON publication(primaryformat_id)" );
    commands.add( " CREATE INDEX publicationFolderIdx ON publication(folderid)" );
    // One publication name per folder.
    commands.add( " CREATE UNIQUE INDEX uniqueIdxPubNameFolder ON publication(folderid,name)" );

    // Attachment modes with a display order separate from the id.
    commands.add(
      " create table attachment (" +
      "\tid int identity  not null, " +
      " displayorder int not null, " +
      " name VARCHAR_IGNORECASE(50)    null, " +
      " messagekey VARCHAR_IGNORECASE(255)   null, " +
      " constraint pk_attachment primary key (id)  " +
      ")"
    );
    // Ids 1 'link', 2 'attachment', 3 'link_and_attachment', 4 'nothing';
    // subscription.attachmentid defaults to 4.
    commands.add( " INSERT INTO attachment (name, messagekey, displayorder) VALUES ('link', 'include.as.hyperlink', 2)" );
    commands.add( " INSERT INTO attachment (name, messagekey, displayorder) VALUES ('attachment', 'include.as.attachment', 3)" );
    commands.add( " INSERT INTO attachment (name, messagekey, displayorder) VALUES ('link_and_attachment', 'include.as.hyperlink.and.attachment', 4)" );
    commands.add( " INSERT INTO attachment (name, messagekey, displayorder) VALUES ('nothing', 'include.as.none', 1)" );

    // auth.id is bigint so that privilege.authid, also bigint, can point at it.
    commands.add(
      " create table auth (" +
      "\tid bigint identity  not null, " +
      "\tfolderid int not null, " +
      "\tmemberid int not null, " +
      " propagative integer default 1 not null, " +
      "\tconstraint pk_auth primary key (id)  " +
      ")"
    );
    // Alter table auth in order to add a constraint
    commands.add( " ALTER TABLE auth ADD constraint AuthFolderFK FOREIGN KEY (folderid) REFERENCES folder(id)" );
    // Both auth keys are in place before any auth row is inserted.
    commands.add( " ALTER TABLE auth ADD constraint AuthMemberFK FOREIGN KEY (memberid) REFERENCES member(id)" );
    commands.add( " CREATE INDEX authFolderIdx ON auth(folderid)" );
    commands.add( " CREATE INDEX authMemberIdx ON auth(memberid)" );

    // Helper types; helper_description holds at most 25 characters.
    commands.add(
      " create table cd_cnvrsnhelpertype (" +
      "\tcnvrsnhelpertype_id int identity  , " +
      "\thelper_display_value VARCHAR_IGNORECASE(255)   not null, " +
      "\thelper_vendor VARCHAR_IGNORECASE(50)   not null, " +
      "\thelper_subfolderpath VARCHAR_IGNORECASE(255)   not null, " +
      "\thelper_description VARCHAR_IGNORECASE(25)   not null, " +
      "\tconstraint pk_cd_cnvrsnhelpertype primary key (cnvrsnhelpertype_id)  " +
      ")"
    );
    // Helper type 1, 'arsimple', named by the rules with 'pdf' as destination.
    commands.add( " insert into cd_cnvrsnhelpertype(helper_display_value,helper_vendor,helper_subfolderpath,helper_description)  values (" +
      "'Active Reports Simple PDF Conversion/Export (non-rpx)', 'DataDynamics Active Reports'," +
      "'pdf', 'arsimple')" );
    // Helper type 2, 'arrpx'.
    commands.add( " insert into cd_cnvrsnhelpertype(helper_display_value,helper_vendor,helper_subfolderpath,helper_description)  values (" +
      "'Active Reports Forms Designer Conversion/Export (rpx)','DataDynamics Active Reports'," +
      "'pdf','arrpx')" );
    // Helper type 3, 'adobef2w'.
    commands.add( " insert into cd_cnvrsnhelpertype(helper_display_value,helper_vendor,helper_subfolderpath,helper_description)  values (" +
      "'Adobe Acrobat Forms Conversion/Export (.f2w)','Adobe Systems'," +
      "'pdf','adobef2w')" );
    // Helper type 4, 'f1xls'; the rules with 'xls' as destination pass 4 to cnvrsnrule_helper.
    commands.add( " insert into cd_cnvrsnhelpertype(helper_display_value,helper_vendor,helper_subfolderpath,helper_description)" +
      "values  ('Formula One - Microsoft Excel Conversion/Export', 'Formula One', 'xls', 'f1xls')" );
    // Helper type 5, 'pagemartconvert', named by the rules with 'pagemart' as destination.
    commands.add( " insert into cd_cnvrsnhelpertype(helper_display_value,helper_vendor,helper_subfolderpath,helper_description)" +
      "values  ('Pagemart Conversion', 'Report2Web', 'pagemart', 'pagemartconvert')" );
    // Helper type 6, with subfolder 'unsupported'.
    commands.add( " insert into cd_cnvrsnhelpertype(helper_display_value,helper_vendor,helper_subfolderpath,helper_description) values " +
      " ('Report2Web Migration Exception Placeholder', 'Report2Web', 'unsupported','exclusions')" );

    commands.add(
      " create table cd_deliverytype (" +
      "id int identity  not null, " +
      "name VARCHAR_IGNORECASE(255)   not null, " +
      "constraint pk_cd_deliverytype primary key (id)  " +
      ")"
    );
    // Single delivery type, 'email', with id 1.
    commands.add( " INSERT into cd_deliverytype (name) VALUES ('email')" );

    commands.add(
      " create table cd_expirationaction (" +
      " expirationaction_id int identity  ," +
      " expirationaction_description VARCHAR_IGNORECASE(255)   not null," +
      " constraint pk_cd_expirationaction primary key (expirationaction_id)  " +
      ")"
    );
    // Ids 1 'Backup', 2 'Delete', 3 'Archive' in insert order.
    commands.add( " insert into cd_expirationaction (expirationaction_description) values ('Backup')" );
    commands.add( " insert into cd_expirationaction (expirationaction_description) values ('Delete')" );
    commands.add( " insert into cd_expirationaction (expirationaction_description) values ('Archive')" );

    // pubprofile; its aprvrtmpltid key is added once aprvrtmplt exists further down.
    commands.add(
      " create table pubprofile(" +
      " lastmodified_dt datetime not null," +
      " pub_primaryfrmt_id int default 1 not null ," +
      " vrsn_defaultauthor VARCHAR_IGNORECASE(255)  ," +
      " active int default 1 not null ," +
      " vrsn_defaulttitle VARCHAR_IGNORECASE(255)  ," +
      " pub_retention_qty int default 0 not null ," +
      " userid int not null," +
      " pub_retention_uom char(3) not null," +
      " vrsn_defaultdesc VARCHAR_IGNORECASE(255)  ," +
      " profilename VARCHAR_IGNORECASE(255)   not null," +
      " pub_istimebased int default 0 not null ," +
      " description VARCHAR_IGNORECASE(255)   ," +
      " pub_expaction int default 1 not null ," +
      " vrsn_subject VARCHAR_IGNORECASE(255) ," +
      " pub_generationlimit int default 0 not null ," +
      " aprvrtmpltid int null," +
      " datebased int default 0 not null," +
      " id int identity  not null," +
      " constraint pk_pubprofile primary key (id)  " +
      ")"
    );
    // Index on userid, which has no foreign key.
    commands.add( " CREATE INDEX pubprofileUserIdx ON pubprofile(userid)" );
    commands.add( " CREATE INDEX pubprofilePrimartyFormatIdx ON pubprofile(pub_primaryfrmt_id)" );
    // Unique profile name, compared without regard to case.
    commands.add( " CREATE UNIQUE INDEX uniqueIndexPubprofileName ON pubprofile(profilename)" );

    // Default profile, id 1: primary format 4 'pagemart', retention 0 'YYY', expiration action 1,
    // title '%reportname%', user 1. userid has no key, so no member row is needed first.
    commands.add( " INSERT INTO pubprofile (description, profilename, pub_retention_qty, pub_retention_uom, pub_generationlimit, pub_expaction, pub_istimebased, pub_primaryfrmt_id, vrsn_defaulttitle, vrsn_defaultdesc, vrsn_subject, vrsn_defaultauthor, lastmodified_dt, userid)  VALUES ('This is the default profile', 'Default', 0, 'YYY', 0, 1, 0, 4, '%reportname%', ' ', ' ', ' ', CURRENT_TIMESTAMP(), 1)" );


    // Per-profile rules, unique per profile and format pair.
    commands.add(
      " create table cnvrsnrule (" +
      "id int identity," +
      " pubprofile_id int not null," +
      " src_format_id int not null," +
      " dest_format_id int not null," +
      " exportpref_id int null," +
      " description VARCHAR_IGNORECASE(50)  not null," +
      " delete_src_format  int null," +
      " uses_helper int null," +
      " lastmodified_dt datetime not null," +
      " lastmodified_userid int not null," +
      " active int not null," +
      " applied int not null," +
      " helpertypeid int not null," +
      " constraint pk_cnvrsnrule primary key (id)," +
      " constraint ak_cnvrsnrule unique (pubprofile_id, src_format_id, dest_format_id)  " +
      ") "
    );

    // pubprofile 1 exists by now, so the seed rows below pass this key.
    commands.add( " alter table cnvrsnrule add constraint fk_cnvrsnru_reference_pubprofi foreign key (pubprofile_id) references pubprofile (id)" );
    // The pair must be a base_cnvrsnrule row; the nine seeds below use exactly the nine base
    // pairs.
    commands.add( " alter table cnvrsnrule add constraint fk_cnvrsnru_reference_base_cnv foreign key (src_format_id, dest_format_id) references base_cnvrsnrule (src_format_id, dest_format_id)" );
    // Indexes on the profile, the last modifier and the pair.
    commands.add( " create  index reference_22_fk on cnvrsnrule (pubprofile_id)" );
    commands.add( " create  index reference_24_fk on cnvrsnrule (lastmodified_userid)" );
    commands.add( " create  index reference_26_fk on cnvrsnrule (src_format_id,dest_format_id)" );

    // Rule id 1: profile 1, 'asc' (1) to 'pdf' (5), export preference 3, delete_src_format 1,
    // uses_helper 1, modified by member 1, active 0, applied 0, helper 1.
    commands.add( " insert into cnvrsnrule ( pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, delete_src_format, uses_helper, lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) values (1, 1, 5, 3, 'ASC To PDF', 1, 1, CURRENT_TIMESTAMP(), 1, 0, 0, 1)" );
    commands.add( " insert into cnvrsnrule ( pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, delete_src_format, uses_helper, lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) values (1,1,6,3,'ASC To XLS',1,1,CURRENT_TIMESTAMP(),1,0,0,4)" );
    commands.add( " insert into cnvrsnrule ( pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, delete_src_format, uses_helper, lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) values (1,2,5,3,'MFD To PDF',1,1,CURRENT_TIMESTAMP(),1,0,0,1)" );
    commands.add( " insert into cnvrsnrule ( pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, delete_src_format, uses_helper,  lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) values (1,4,6,3,'Pagemart To XLS',1,1,CURRENT_TIMESTAMP(),1,0,0,4)" );
    // (1, 4) 'asc' to 'pagemart', the first seed with active 1 and applied 1; helper 5.
    commands.add( " insert into cnvrsnrule ( pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, delete_src_format, uses_helper,  lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) values (1,1,4,3,'ASC To Pagemart',1,1,CURRENT_TIMESTAMP(),1,1,1,5)" );
    // (2, 4) 'mfd' to 'pagemart', also active 1 and applied 1.
    commands.add( " insert into cnvrsnrule ( pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, delete_src_format, uses_helper, lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) values (1,2,4,3,'MFD To Pagemart',1,1,CURRENT_TIMESTAMP(),1,1,1,5)" );
    commands.add( " insert into cnvrsnrule ( pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, delete_src_format, uses_helper,  lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) values (1,4,5,3,'Pagemart To PDF',1,1,CURRENT_TIMESTAMP(),1,0,0,1)" );
    commands.add( " insert into cnvrsnrule ( pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, delete_src_format, uses_helper,  lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) values (1,2,6,3,'MFD To XLS',1,1,CURRENT_TIMESTAMP(),1,0,0,4)" );
    // (4, 4) 'pagemart' to itself, active 1 but applied 0.
    commands.add( " insert into cnvrsnrule ( pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, delete_src_format, uses_helper,  lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) values (1,4,4,3,'Pagemart To Pagemart',1,1,CURRENT_TIMESTAMP(),1,1,0,5)" );


    // Version table; aprvrtmpltdtlid gets its key after aprvrtmpltdtl is created.
    commands.add(
      " create table version(" +
      "id int identity  not null, " +
      "expirationdate datetime not null, " +
      "author VARCHAR_IGNORECASE(255)   null, " +
      "metaprops VARCHAR_IGNORECASE(2000)   null, " +
      "status int default 0 not null , " +
      "createdate datetime not null, " +
      "overridemask int default 0 not null , " +
      "publicationid int not null, " +
      "subject VARCHAR_IGNORECASE(255)  null, " +
      "title VARCHAR_IGNORECASE(255)  null, " +
      "description VARCHAR_IGNORECASE(255)   null, " +
      "sequencenumber int default 0 not null, " +
      "isrps int null, " +
      "aprvrtmpltdtlid int null, " +
      "additionalinfo VARCHAR_IGNORECASE(255)  null, " +
      "constraint pk_version primary key(id)  " +
      ")"
    );
    // Alter table version in order to add a constraint
    commands.add( " ALTER TABLE version ADD constraint versionPublicationFK FOREIGN KEY (publicationid) REFERENCES publication(id)" );
    // Versions 1 and 2 are identical rows for publication 1; the update near the end fills their
    // added columns.
    commands.add( " INSERT into version (createdate, publicationid, title, description, subject, author, expirationdate) VALUES (CURRENT_TIMESTAMP(), 1, '', '', '', '', CURRENT_TIMESTAMP())" );
    commands.add( " INSERT into version (createdate, publicationid, title, description, subject, author, expirationdate) VALUES (CURRENT_TIMESTAMP(), 1, '', '', '', '', CURRENT_TIMESTAMP())" );
    // Indexes on publication and creation date.
    commands.add( " CREATE INDEX versionPublicationIdx ON version(publicationid)" );
    commands.add( " CREATE INDEX versionCreateDateIdx ON version(createdate)" );

    // Document status codes keyed by identity.
    commands.add( "create table documentstatuscode(" +
      "id int identity not null," +
      " name VARCHAR_IGNORECASE(255)  not null," +
      " description VARCHAR_IGNORECASE(255)  not null," +
      " pathtoicon VARCHAR_IGNORECASE(255)  not null," +
      " enabled int null," +
      " constraint pk_documentstatuscode primary key(id)  " +
      ")"
    );
    // Unique status name.
    commands.add( " ALTER TABLE documentstatuscode ADD CONSTRAINT nameUQC UNIQUE (name)" );
    // Ids follow insert order: 1 unspecified, 2 not started, 3 and 4 processed with warnings or
    // errors, 5 processed, 6 to 8 closed variants, 9 terminated, 10 paid, 11 unpaid.
    commands.add(
      " insert into documentstatuscode(" +
      "name, " +
      "description, " +
      "pathtoicon, " +
      "enabled) " +
      "values (" +
      "'system.text.unspecified', " +
      "'Unspecified', " +
      "'themes/default/images/common/blank.gif', " +
      "1)"
    );
    commands.add(
      " insert into documentstatuscode(" +
      "name, " +
      "description, " +
      "pathtoicon, " +
      "enabled) " +
      "values (" +
      "'system.text.not.started', " +
      "'Not Started', " +
      "'themes/default/images/document-status/not-started.png', " +
      "1)"
    );
    commands.add(
      " insert into documentstatuscode(" +
      "name, " +
      "description, " +
      "pathtoicon, " +
      "enabled) " +
      "values (" +
      "'system.text.processed.with.warnings', " +
      "'Processed with Warnings', " +
      "'themes/default/images/document-status/processed-with-warnings.png', " +
      "1)"
    );
    commands.add(
      " insert into documentstatuscode(" +
      "name, " +
      "description, " +
      "pathtoicon, " +
      "enabled) " +
      "values (" +
      "'system.text.processed.with.errors', " +
      "'Processed with Errors', " +
      "'themes/default/images/document-status/processed-with-errors.png', " +
      "1)"
    );
    commands.add(
      " insert into documentstatuscode(" +
      "name, " +
      "description, " +
      "pathtoicon, " +
      "enabled) " +
      "values (" +
      "'system.text.processed', " +
      "'Processed', " +
      "'themes/default/images/document-status/processed.png', " +
      "1)"
    );
    commands.add(
      " insert into documentstatuscode(" +
      "name, " +
      "description, " +
      "pathtoicon, " +
      "enabled) " +
      "values (" +
      "'system.text.closed', " +
      "'Closed', " +
      "'themes/default/images/document-status/closed.png', " +
      "1)"
    );
    commands.add(
      " insert into documentstatuscode(" +
      "name, " +
      "description, " +
      "pathtoicon, " +
      "enabled) " +
      "values (" +
      "'system.text.closed.with.warnings', " +
      "'Closed with Warnings', " +
      "'themes/default/images/document-status/closed-with-warnings.png', " +
      "1)"
    );
    commands.add(
      " insert into documentstatuscode(" +
      "name, " +
      "description, " +
      "pathtoicon, " +
      "enabled) " +
      "values (" +
      "'system.text.closed.with.errors', " +
      "'Closed with Errors', " +
      "'themes/default/images/document-status/closed-with-errors.png', " +
      "1)"
    );
    commands.add(
      " insert into documentstatuscode(" +
      "name, " +
      "description, " +
      "pathtoicon, " +
      "enabled) " +
      "values (" +
      "'system.text.terminated', " +
      "'Terminated', " +
      "'themes/default/images/document-status/terminated.png', " +
      "1)"
    );
    commands.add(
      " insert into documentstatuscode(" +
      "name, " +
      "description, " +
      "pathtoicon, " +
      "enabled) " +
      "values (" +
      "'system.text.paid', " +
      "'Paid', " +
      "'themes/default/images/document-status/paid.png', " +
      "1)"
    );
    commands.add(
      " insert into documentstatuscode(" +
      "name, " +
      "description, " +
      "pathtoicon, " +
      "enabled) " +
      "values (" +
      "'system.text.unpaid', " +
      "'Unpaid', " +
      "'themes/default/images/document-status/unpaid.png', " +
      "1)"
    );

    // No primary key, so identical rows may repeat.
    commands.add( "create table versionstatus(versionid int not null," +
      " documentstatusid int not null," +
      " statussettime datetime not null," +
      " comments VARCHAR_IGNORECASE(255)  null," +
      " memberid int not null )"
    );
    // Each of the three columns is tied to its table: version, status code, member.
    commands.add( " ALTER TABLE versionstatus ADD constraint versionStatusVersionFK FOREIGN KEY (versionid) REFERENCES version(id)" );
    commands.add( " ALTER TABLE versionstatus ADD constraint versionStatusDocumentStatusCodeFK FOREIGN KEY (documentstatusid) REFERENCES documentstatuscode(id)" );
    commands.add( " ALTER TABLE versionstatus ADD constraint versionStatusMemberFK FOREIGN KEY (memberid) REFERENCES member(id)" );

    // Version pairs, each end a version id.
    commands.add( "create table versionlinks(versionid int not null, linkedversionid int not null  )" );
    commands.add( " ALTER TABLE versionlinks ADD constraint versionLinksVersionFK1 FOREIGN KEY (versionid) REFERENCES version(id)" );
    commands.add( " ALTER TABLE versionlinks ADD constraint versionStatusVersionFK2 FOREIGN KEY (linkedversionid) REFERENCES version(id)" );
    // No duplicate ordered pair; the reverse pair is a different row.
    commands.add( " ALTER TABLE versionlinks ADD constraint verionIdUQC UNIQUE (versionid, linkedversionid)" );

    // Work area table, referenced by publishevent.
    commands.add(
      " create table workarea(" +
      "\tdirectory VARCHAR_IGNORECASE(2000) not null, " +
      "status int not null, " +
      "userid int not null, " +
      "description VARCHAR_IGNORECASE(765) not null, " +
      "createdate datetime not null, " +
      "id int identity  not null, " +
      "constraint pk_workarea primary key(id)  " +
      ")"
    );
    // userid must name a member.
    commands.add( " ALTER TABLE workarea ADD constraint workareaUserFK FOREIGN KEY (userid) REFERENCES member(id)" );

    // Publish event table; folderid has no key.
    commands.add(
      " create table publishevent(" +
      "status int not null, " +
      "workareaid int not null, " +
      "userid int not null, " +
      "description VARCHAR_IGNORECASE(765) not null, " +
      "createdate datetime not null, " +
      "publishtime int not null, " +
      "folderid int not null, " +
      "id int identity  not null, " +
      "constraint pk_publishevent primary key (id)  " +
      ")"
    );
    // Deleting a member deletes its publish events, but document's key on publishevent has no
    // cascade, so the delete is refused while documents point at them.
    commands.add( " ALTER TABLE publishevent ADD constraint PublishEventUserFK FOREIGN KEY (userid) REFERENCES member(id) ON DELETE CASCADE" );
    // Deleting a work area deletes its publish events, under the same limit.
    commands.add( " ALTER TABLE publishevent ADD constraint PublishEventWorkAreaFK FOREIGN KEY (workareaid) REFERENCES workarea(id) ON DELETE CASCADE" );
    // Indexes on folder, member and work area.
    commands.add( " CREATE INDEX publishEventFolderIdx on publishevent(folderid)" );
    commands.add( " CREATE INDEX publishEventUserIdx on publishevent(userid)" );
    commands.add( " CREATE INDEX publishEventWorkareaIdx on publishevent(workareaid)" );

    // Document table; filesize numeric(19, 0) holds sizes beyond the int range.
    commands.add(
      " create table document (" +
      "id int identity  not null, " +
      "versionid int not null, " +
      "publisheventid int not null, " +
      "status int not null, " +
      "createdate datetime not null, " +
      "formatid int not null, " +
      "indexstate int not null, " +
      "extension VARCHAR_IGNORECASE(255)  not null, " +
      " filesize numeric(19, 0) not null, " +
      "filepath VARCHAR_IGNORECASE(2000)  not null, " +
      "constraint pk_document primary key (id)  " +
      ")"
    );
    // Version, publish event and format must exist for each document.
    commands.add( " ALTER TABLE document ADD constraint documentVersionFK FOREIGN KEY (versionid) REFERENCES version(id)" );
    commands.add( " ALTER TABLE document ADD constraint documentPublishEventFK FOREIGN KEY (publisheventid) REFERENCES publishevent(id)" );
    commands.add( " ALTER TABLE document ADD constraint documentFormatFK FOREIGN KEY (formatid) REFERENCES format(id)" );
    commands.add( " CREATE INDEX documentVersionIdx ON document(versionid)" );
    commands.add( " CREATE INDEX documentFormatIdx ON document(formatid)" );
    commands.add( " CREATE INDEX documentCreatedateIdx ON document(createdate)" );
    commands.add( " CREATE INDEX documentPublishEventIdx ON document(publisheventid)" );
    // Index on status for filtering documents.
    commands.add( " CREATE INDEX documentStatusIdx on document(status)" );

    // Workflow table whose id columns carry no foreign keys.
    commands.add(
      " CREATE TABLE workflow(" +
      " id int identity  NOT NULL, " +
      " cc VARCHAR_IGNORECASE(255)  NULL, " +
      " userid int NOT NULL, " +
      " appruleid int NOT NULL, " +
      " workflowstatus VARCHAR_IGNORECASE(255)  NOT NULL, " +
      " comments VARCHAR_IGNORECASE(255)  NOT NULL, " +
      " delegateto int NULL, " +
      " publicationid int NOT NULL, " +
      " permissioncontrolid int NOT NULL, " +
      " lastchanged datetime NOT NULL, " +
      " versionid int not null, " +
      " constraint pk_workflow primary key(id)  " +
      ")"
    );


    // Activity log without a primary key; the default '0' for folderid is converted to the int 0.
    commands.add(
      " create table activity_log (" +
      " id int identity  NOT NULL, " +
      "\ttype int not null, " +
      "\tusername VARCHAR_IGNORECASE(50)  not null, " +
      "\tactivitytime datetime not null, " +
      "\tipaddress VARCHAR_IGNORECASE(100)  not null, " +
      "\tfolderid int   default '0'  not null, " +
      "\tinfo VARCHAR_IGNORECASE(255)  not null" +
      "  )"
    );
    // Activity type names keyed by identity.
    commands.add(
      " create table activity_types (" +
      "\tid int identity  not null, " +
      "\tactivity VARCHAR_IGNORECASE(50)  not null, " +
      "\tconstraint pk_activity_types primary key(id)  " +
      ")"
    );
    // Ids follow insert order: 1 'Sign-in', 2 'Sign-off', 3 'Locked', up to 33 'Remove Member'.
    commands.add( " insert into activity_types (activity) VALUES ('Sign-in')" );
    commands.add( " insert into activity_types (activity) VALUES ('Sign-off')" );
    commands.add( " insert into activity_types (activity) VALUES ('Locked')" );
    commands.add( " insert into activity_types (activity) VALUES ('Publish Content')" );
    commands.add( " insert into activity_types (activity) VALUES ('Move Content')" );
    commands.add( " insert into activity_types (activity) VALUES ('Delete Content')" );
    commands.add( " insert into activity_types (activity) VALUES ('View Content')" );
    commands.add( " insert into activity_types (activity) VALUES ('Create Folder')" );
    commands.add( " insert into activity_types (activity) VALUES ('Move Folder')" );
    commands.add( " insert into activity_types (activity) VALUES ('Delete Folder')" );
    commands.add( " insert into activity_types (activity) VALUES ('Create Subscription')" );
    commands.add( " insert into activity_types (activity) VALUES ('Modify Subscription')" );
    commands.add( " insert into activity_types (activity) VALUES ('Delete Subscription')" );
    commands.add( " insert into activity_types (activity) VALUES ('Create Publication Profile')" );
    commands.add( " insert into activity_types (activity) VALUES ('Modify Publication Profile')" );
    commands.add( " insert into activity_types (activity) VALUES ('Delete Publication Profile')" );
    commands.add( " insert into activity_types (activity) VALUES ('Create Match Rule')" );
    commands.add( " insert into activity_types (activity) VALUES ('Modify Match Rule')" );
    commands.add( " insert into activity_types (activity) VALUES ('Delete Match Rule')" );
    commands.add( " insert into activity_types (activity) VALUES ('Create Annotation')" );
    commands.add( " insert into activity_types (activity) VALUES ('Modify Annotation')" );
    commands.add( " insert into activity_types (activity) VALUES ('Delete Annotation')" );
    commands.add( " insert into activity_types (activity) VALUES ('Print Pagemart Document')" );
    commands.add( " insert into activity_types (activity) VALUES ('Maintenance Service')" );
    commands.add( " insert into activity_types (activity) VALUES ('Modify Folder Metadata')" );
    commands.add( " insert into activity_types (activity) VALUES ('Modify Content Metadata')" );
    commands.add( " insert into activity_types (activity) VALUES ('Create Saved Search')" );
    commands.add( " insert into activity_types (activity) VALUES ('Modify Saved Search')" );
    commands.add( " insert into activity_types (activity) VALUES ('Delete Saved Search')" );
    commands.add( " insert into activity_types (activity) VALUES ('Add Member')" );
    commands.add( " insert into activity_types (activity) VALUES ('Create Member')" );
    commands.add( " insert into activity_types (activity) VALUES ('Update Member')" );
    commands.add( " insert into activity_types (activity) VALUES ('Remove Member')" );
    // 34 'Delete Member', then 35 'Unlocked', 36 'System', 37 'Ad-hoc Job Execution', 38 'Sign-in
    // Failure', 39 and 40 content access, 41 'Max Licenses Exceeded'.
    commands.add( " insert into activity_types (activity) VALUES ('Delete Member')" );
    commands.add( " insert into activity_types (activity) VALUES ('Unlocked')" );
    commands.add( " insert into activity_types (activity) VALUES ('System')" );
    commands.add( " insert into activity_types (activity) VALUES ('Ad-hoc Job Execution')" );
    commands.add( " insert into activity_types (activity) VALUES ('Sign-in Failure')" );
    commands.add( " insert into activity_types (activity) VALUES ('Apply Content Access')" );
    commands.add( " insert into activity_types (activity) VALUES ('Remove Content Access')" );
    commands.add( " insert into activity_types (activity) VALUES ('Max Licenses Exceeded')" );
    //Approval Workflow
    commands.add( " insert into activity_types (activity) VALUES ('Create Approver Template')" );
    // The template entries run from 42 'Create Approver Template' to 47 'Set Approver Action'.
    commands.add( " insert into activity_types (activity) VALUES ('Update Approver Template')" );
    commands.add( " insert into activity_types (activity) VALUES ('Delete Approver Template')" );
    commands.add( " insert into activity_types (activity) VALUES ('Assign Approver Template')" );
    commands.add( " insert into activity_types (activity) VALUES ('Unassign Approver Template')" );
    commands.add( " insert into activity_types (activity) VALUES ('Set Approver Action')" );

    // 'Copy Content' takes id 48.
    commands.add( " insert into activity_types (activity) VALUES ('Copy Content')" );

    // Annotations on a document page and row.
    commands.add(
      " create table annotation (" +
      "id int identity  not null, " +
      "pagenum int not null, " +
      "rownumber int not null, " +
      "documentid int not null, " +
      "note VARCHAR_IGNORECASE(2000)  not null, " +
      "effdate datetime not null, " +
      "memberid int not null, " +
      "constraint PK_annotation primary key(id)  " +
      ")"
    );
    // documentid and memberid must name existing rows.
    commands.add( " ALTER TABLE annotation ADD constraint annotationDocumentFK FOREIGN KEY (documentid) REFERENCES document(id)" );
    commands.add( " ALTER TABLE annotation ADD constraint annotationUserFK FOREIGN KEY (memberid) REFERENCES member(id)" );

    // Approver actions with an optional text.
    commands.add( " create table approveractions " +
      "(" +
      "id int identity  not null, " +
      "action VARCHAR_IGNORECASE(50)  null, " +
      "constraint pk_approveractions primary key (id)  " +
      ")"
    );
    // Ids 1 'None', 2 'Copy to Folder' in insert order.
    commands.add( " insert into approveractions (action) values (  'None' )" );
    commands.add( " insert into approveractions (action) values (  'Copy to Folder' )" );

    // Approver rules per folder; folderid has no key.
    commands.add( " create table approverrule " +
      "(" +
      "id int identity  not null, " +
      "folderid int not null, " +
      "sequentialflow int not null, " +
      "constraint pk_approverrule primary key (id)  " +
      ")"
    );
    // appruleactions with every column besides id nullable and no foreign keys.
    commands.add(
      " create table appruleactions (" +
      "\tid int identity  not null, " +
      "folderid int null, " +
      "appruleid int null, " +
      "documentstatus VARCHAR_IGNORECASE(50)  null, " +
      "actionid int null, " +
      "sequenceid int null, " +
      "approverstatus VARCHAR_IGNORECASE(255)  null, " +
      "constraint pk_appruleactions primary key (id)  " +
      ")"
    );

    // Archiver log rows without a primary key.
    commands.add(
      " create table archiver_log (" +
      " id int identity  not null," +
      " archivetime datetime not null," +
      " archiveaction int not null," +
      " memberid int not null," +
      " folderid int not null," +
      " versionid int not null," +
      " location VARCHAR_IGNORECASE(500)  null  " +
      ")"
    );
    // Category tree, structured like folder.
    commands.add(
      " create table category (" +
      "id int identity  not null," +
      " parentid int not null," +
      " name VARCHAR_IGNORECASE(255)  not null," +
      " path VARCHAR_IGNORECASE(2000)  null," +
      " constraint pk_category primary key (id)  " +
      ")"
    );
    // 'nil' takes id 1 and names itself as parent, like the folder marker row.
    commands.add( " INSERT into category (name,parentid,path) VALUES ('nil',1,'nil')" );
    // 'root' takes id 2 under parent 1, with an empty path.
    commands.add( " INSERT into category (name,parentid,path) VALUES ('root',1,'')" );
    // Self-reference added after both seeds exist.
    commands.add( " ALTER TABLE category ADD constraint categorycategoryFK FOREIGN KEY (parentid) REFERENCES category(id)" );
    // Unique category path; 'nil' and the empty root path differ.
    commands.add( " CREATE UNIQUE INDEX uniqueIndexcategoryPath ON category(path)" );

    // Links a cnvrsnrule row to a helper type, with file names and priorities.
    commands.add(
      " create table cnvrsnrule_helper (" +
      "id int identity  ," +
      " cnvrsnrule_id int not null," +
      " cnvrsnhelpertype_id int not null," +
      " vendorrules_filename VARCHAR_IGNORECASE(255)  null," +
      " r2wcustomrules_filename VARCHAR_IGNORECASE(255)  null," +
      " vendortemplate_filename VARCHAR_IGNORECASE(255)  null," +
      " conversion_priority int not null," +
      " export_priority int not null," +
      " constraint pk_cnvrsnrule_helper primary key (id)" +
      " )"
    );
    // cnvrsnhelpertype_id must name a helper type, 1 to 6 here.
    commands.add( " alter table cnvrsnrule_helper add constraint fk_cnvrsnru_reference_cd_cnvrs foreign key (cnvrsnhelpertype_id) references cd_cnvrsnhelpertype (cnvrsnhelpertype_id)" );
    // cnvrsnrule_id must name a profile rule.
    commands.add( " alter table cnvrsnrule_helper add constraint fk_cnvrsnru_reference_cnvrsnru foreign key (cnvrsnrule_id)  references cnvrsnrule (id)" );
    commands.add( " create  index reference_27_fk on cnvrsnrule_helper (cnvrsnrule_id)" );
    commands.add( " create  index reference_28_fk on cnvrsnrule_helper (cnvrsnhelpertype_id)" );

    // INSERT ... SELECT finds the rule by description, so the generated cnvrsnrule id need not be
    // known. A description with no match inserts nothing, and one matched by several profiles'
    // rules inserts a row for each.
    commands.add( " INSERT INTO cnvrsnrule_helper ( cnvrsnrule_id, cnvrsnhelpertype_id, r2wcustomrules_filename, conversion_priority, export_priority )  SELECT id, 1, 'default.xml', 1, 1 FROM cnvrsnrule WHERE cnvrsnrule.description = 'Pagemart To PDF'" );
    // 'asc' to 'pagemart' gets helper 5 with 'default.xml'.
    commands.add( " INSERT INTO cnvrsnrule_helper ( cnvrsnrule_id, cnvrsnhelpertype_id, r2wcustomrules_filename, conversion_priority, export_priority )  select id, 5, 'default.xml', 1, 1 FROM cnvrsnrule where description = 'ASC To Pagemart'" );
    // 'mfd' to 'xls' gets helper 4 with 'default.ini'.
    commands.add( " INSERT INTO cnvrsnrule_helper ( cnvrsnrule_id, cnvrsnhelpertype_id, r2wcustomrules_filename, conversion_priority, export_priority )  select id, 4, 'default.ini', 1, 1 FROM cnvrsnrule where description = 'MFD To XLS'" );
    commands.add( " INSERT INTO cnvrsnrule_helper ( cnvrsnrule_id, cnvrsnhelpertype_id, r2wcustomrules_filename, conversion_priority, export_priority )  select id, 5, 'default.xml', 1, 1 FROM cnvrsnrule where description = 'MFD To Pagemart'" );
    // 'asc' to 'pdf' gets helper 1 with 'default.xml'.
    commands.add( " INSERT INTO cnvrsnrule_helper ( cnvrsnrule_id, cnvrsnhelpertype_id, r2wcustomrules_filename, conversion_priority, export_priority )  select id, 1, 'default.xml', 1, 1 FROM cnvrsnrule where description = 'ASC To PDF'" );
    commands.add( " INSERT INTO cnvrsnrule_helper ( cnvrsnrule_id, cnvrsnhelpertype_id, r2wcustomrules_filename, conversion_priority, export_priority )  select id, 4, 'default.ini', 1, 1 FROM cnvrsnrule where description = 'ASC To XLS'" );
    commands.add( " INSERT INTO cnvrsnrule_helper ( cnvrsnrule_id, cnvrsnhelpertype_id, r2wcustomrules_filename, conversion_priority, export_priority )  select id, 1, 'default.xml', 1, 1 FROM cnvrsnrule where description = 'MFD To PDF'" );
    // 'pagemart' to 'xls' gets helper 4 with 'default.ini'.
    commands.add( " INSERT INTO cnvrsnrule_helper ( cnvrsnrule_id, cnvrsnhelpertype_id, r2wcustomrules_filename, conversion_priority, export_priority )  select id, 4, 'default.ini', 1, 1 FROM cnvrsnrule where description = 'Pagemart To XLS'" );
    // Names the nullable file columns and passes NULL for them; the earlier helper inserts leave
    // those columns out, which also leaves them null.
    commands.add( " INSERT INTO cnvrsnrule_helper (" +
      "   cnvrsnrule_id," +
      " cnvrsnhelpertype_id," +
      "  vendorrules_filename," +
      "  r2wcustomrules_filename," +
      " vendortemplate_filename," +
      "  conversion_priority," +
      " export_priority)" +
      "  select id, 5, NULL, 'default.xml', NULL, 1, 1 FROM cnvrsnrule where description = 'Pagemart To Pagemart'" );

    // comment1 rows: text of up to 765 characters by a user on a version, with no foreign keys.
    commands.add(
      " create table comment1 ( " +
      "id int identity  not null, " +
      "createtime datetime not null, " +
      "comment1 VARCHAR_IGNORECASE(765)  not null, " +
      "userid int not null, " +
      "versionid int not null, " +
      "constraint pk_comment1 primary key (id)  " +
      ")"
    );

    // Document view audit with optional address, title, name and path.
    commands.add(
      " create table documentaudit (" +
      "\tid int identity  not null, " +
      "\tuserid int not null, " +
      "\tdocumentid int not null, " +
      "\tviewtime datetime not null, " +
      "\tipaddress VARCHAR_IGNORECASE(25)  null,  " +
      "title VARCHAR_IGNORECASE(255) null,  " +
      "name VARCHAR_IGNORECASE(255) null,  " +
      "path VARCHAR_IGNORECASE(2000) null, " +
      "\tconstraint pk_documentaudit primary key (id)  " +
      ")"
    );
    // Indexes on user and document.
    commands.add( " CREATE INDEX docAuditUserIdx ON documentaudit(userid)" );
    commands.add( " CREATE INDEX docAuditDocIdx ON documentaudit(documentid)" );

    // Category and document pairs without keys.
    commands.add(
      " create table documentcategory (" +
      "categoryid int not null, " +
      "documentid int not null  " +
      ")"
    );
    // Document status rows keyed by identity, with no foreign keys.
    commands.add(
      " create table documentstatus(" +
      "r2wuser VARCHAR_IGNORECASE(50)  not null, " +
      "documentstatus VARCHAR_IGNORECASE(50)  not null, " +
      "versionid int not null, " +
      "lastchanged datetime not null, " +
      "id int identity  not null, " +
      "constraint pk_documentstatus primary key (id)  " +
      ")"
    );

    // favorite rows; subscriptionid and appruleid default to 0.
    commands.add(
      " create table favorite(" +
      "\tsubscriptionid int default 0 not null , " +
      "userid int not null, " +
      "appruleid int default 0 not null , " +
      "publicationid int not null, " +
      "id int identity  not null, " +
      "constraint pk_favorite primary key (id)  " +
      ")"
    );
    // Deleting a publication deletes its favorites.
    commands.add( " ALTER TABLE favorite ADD constraint favoritePublicationFK FOREIGN KEY (publicationid) REFERENCES publication(id) ON DELETE CASCADE" );
    // Deleting a member deletes its favorites.
    commands.add( " ALTER TABLE favorite ADD constraint favoriteUserFK FOREIGN KEY (userid) REFERENCES member(id) ON DELETE CASCADE" );
    // Indexes on publication, user and subscription.
    commands.add( " CREATE INDEX favoritePublicationIdx ON favorite(publicationid)" );
    commands.add( " CREATE INDEX favoriteUserIdx ON favorite(userid)" );
    commands.add( " CREATE INDEX favoriteSubscriptionIdx ON favorite(subscriptionid)" );

    // Keyword names keyed by identity.
    commands.add(
      " create table keywordname(" +
      "id int identity  not null, " +
      "name VARCHAR_IGNORECASE(255)  not null, " +
      "constraint pk_keywordname primary key (id)  " +
      ")"
    );
    // Unique keyword name, compared without regard to case.
    commands.add( " ALTER TABLE keywordname ADD constraint keywordnameUQC UNIQUE  (name)" );

    // Keyword values, each tied to a name.
    commands.add(
      " create table keywordvalue(" +
      "id int identity  not null, " +
      "keywordnameid int not null, " +
      "value VARCHAR_IGNORECASE(255) not null, " +
      "constraint pk_keywordvalue primary key (id)  " +
      ")"
    );
    // keywordnameid must name a keyword.
    commands.add( " alter table keywordvalue add constraint keywordNameFK FOREIGN KEY (keywordnameid) references keywordname(id)" );

    // Keyword values found in a document; pagenumber is text of up to 4000 characters.
    commands.add(
      " create table documentkeyword(" +
      "id int identity  not null, " +
      "keywordvalueid int not null, " +
      "documentid int not null, " +
      "pagenumber VARCHAR_IGNORECASE(4000) null, " +
      "constraint pk_documentkeyword primary key (id)  " +
      ")"
    );
    // keywordvalueid must name a keyword value; documentid has no key.
    commands.add( " alter table documentkeyword add constraint documentkeywordValueFK FOREIGN KEY  (keywordvalueid) references keywordvalue(id)" );
    commands.add( "CREATE INDEX documentKeywordDocIdx ON documentkeyword (documentid)" );
    // Compound index that leads with keywordvalueid, for finding the documents that hold a value.
    commands.add( "CREATE INDEX documentKeywordCompoundIdx ON documentkeyword (keywordvalueid,documentid)" );

    // Match rules per profile with a pattern, its database form and a rank.
    commands.add(
      " create table matchrule(" +
      "pubprofileid int not null, " +
      "pattern VARCHAR_IGNORECASE(255)  not null, " +
      "db_pattern VARCHAR_IGNORECASE(255)  not null, " +
      "rank int not null, " +
      "id int identity  not null, " +
      "constraint pk_matchrule primary key (id)  " +
      ")"
    );
    // Default rule for profile 1: pattern '*' with db_pattern '%', the SQL LIKE wildcard for any
    // text, at rank 1.
    commands.add( " INSERT into matchrule (pattern, db_pattern, rank, pubprofileid) VALUES ('*', '%', 1, 1)" );
    // Added after the seed row; deleting a profile deletes its match rules.
    commands.add( " ALTER TABLE matchrule ADD constraint PubProfileFK FOREIGN KEY (pubprofileid) REFERENCES pubprofile(id) ON DELETE CASCADE" );
    commands.add( " CREATE INDEX matchrulePubprofileIdx ON matchrule(pubprofileid)" );
    // Rank is unique across the whole table, not per profile, so two profiles cannot both use rank
    // 1.
    commands.add( " CREATE UNIQUE INDEX uniqueMatchRuleRank ON matchrule(rank)" );

    // membercache pairs of member ids.
    commands.add(
      " create table membercache(" +
      "\tuserid int not null, " +
      "memberid int not null, " +
      "id int identity  not null, " +
      "constraint pk_membercache primary key (id)  " +
      ")"
    );
    // Both columns must name members.
    commands.add( " ALTER TABLE membercache ADD constraint membercacheUserFK FOREIGN KEY (userid) REFERENCES member(id)" );
    commands.add( " ALTER TABLE membercache ADD constraint membercacheMemberFK FOREIGN KEY (memberid) REFERENCES member(id)" );
    commands.add( " CREATE INDEX memberCacheUserIdx ON membercache(userid)" );
    commands.add( " CREATE INDEX memberCacheMemberIdx ON membercache(memberid)" );

    // Trigger types keyed by identity, with a display order.
    commands.add(
      " create table triggertype(" +
      "displayorder int not null, " +
      "\tname VARCHAR_IGNORECASE(50)  not null, " +
      "\tmessagekey VARCHAR_IGNORECASE(255)  not null, " +
      "\tid int identity  not null, " +
      "\tconstraint pk_triggertype primary key(id)  " +
      ")"
    );
    // Ids follow insert order: 1 'subscription', 2 'subscription-digest', 3 'email', 4 'none'.
    // subscription.triggertypeid defaults to 1, while displayorder lists 'none' first.
    commands.add( " INSERT into triggertype (name, messagekey, displayorder) VALUES ('subscription', 'trigger.subscription', 2)" );
    commands.add( " INSERT into triggertype (name, messagekey, displayorder) VALUES ('subscription-digest', 'trigger.subscription.digest', 3)" );
    commands.add( " INSERT into triggertype (name, messagekey, displayorder) VALUES ('email', 'trigger.email', 4)" );
    commands.add( " INSERT into triggertype (name, messagekey, displayorder) VALUES ('none', 'trigger.none', 1)" );

    // Notification rows; every column is required.
    commands.add(
      " create table notification(" +
      "sentdate datetime not null, " +
      "attachmentid int not null, " +
      "deliverytypeid int not null, " +
      "triggertypeid int not null, " +
      "subscriptionname VARCHAR_IGNORECASE(255)  not null, " +
      "status VARCHAR_IGNORECASE(50)   not null, " +
      "catalogname VARCHAR_IGNORECASE(50)   not null, " +
      "templatename VARCHAR_IGNORECASE(255)  not null, " +
      "destination VARCHAR_IGNORECASE(255)  not null, " +
      "subscriptionid int not null, " +
      "docid int not null, " +
      "id int identity  not null, " +
      "constraint pk_notification primary key (id)  " +
      ")"
    );
    // docid must name a document row.
    commands.add( " ALTER TABLE notification ADD constraint NotificationVersionFK FOREIGN KEY (docid) REFERENCES document(id)" );
    // Delivery type, attachment and trigger type must name seeded rows.
    commands.add( " ALTER TABLE notification ADD constraint NotificationDeliveryTypeFK FOREIGN KEY (deliverytypeid) REFERENCES cd_deliverytype(id)" );
    commands.add( " ALTER TABLE notification ADD constraint NotificationAttachmentFK FOREIGN KEY (attachmentid) REFERENCES attachment(id)" );
    commands.add( " ALTER TABLE notification ADD constraint NotificationTriggerTypeFK FOREIGN KEY (triggertypeid) REFERENCES triggertype(id)" );

    // Preferences per member as name and value text.
    commands.add(
      " create table preference(" +
      "value VARCHAR_IGNORECASE(255)  not null, " +
      "name VARCHAR_IGNORECASE(50)  not null, " +
      "memberid int not null, " +
      "id int identity  not null, " +
      "constraint pk_preference primary key (id)  " +
      ")"
    );
    // memberid must name a member.
    commands.add( " ALTER TABLE preference ADD constraint preferenceUserFK FOREIGN KEY (memberid) REFERENCES member(id)" );

    // privilege rows tied to auth through a bigint authid.
    commands.add(
      " create table privilege(" +
      "type int not null, " +
      "authid bigint not null, " +
      "id bigint identity  not null, " +
      "constraint pk_privilege primary key (id)  " +
      ")"
    );
    // authid must name an auth row.
    commands.add( " ALTER TABLE privilege ADD constraint PrivilegeAuthFK FOREIGN KEY (authid) REFERENCES auth(id)" );
    // Compound index on (authid, type), beside a single-column index on authid.
    commands.add( " CREATE INDEX privilegeAuthTypeIdx ON privilege(authid, type)" );
    commands.add( "CREATE INDEX privilegeAuthId on privilege(authid)" );

    // Report definitions; name and submissionid are added near the end.
    commands.add(
      " create table reportdefinition (" +
      "id int identity  not null, " +
      "definition VARCHAR_IGNORECASE(4000)  not null, " +
      "lastmodified datetime not null, " +
      "constraint PK_reportdefinition primary key(id)  " +
      ")"
    );
    // Scheduled jobs; type is a single character.
    commands.add(
      " CREATE TABLE scheduledjobs(" +
      " id int identity  NOT NULL," +
      " jobname VARCHAR_IGNORECASE(500)   NOT NULL," +
      " jobdefinitionname VARCHAR_IGNORECASE(500)   NOT NULL," +
      " type VARCHAR_IGNORECASE(1)  NOT NULL," +
      " creatorid int NOT NULL," +
      " starttime datetime NOT NULL," +
      " constraint pk_scheduledjobs primary key(id)  )"
    );
    // Search rows. Three columns default to pairs of empty tags, and all filters are optional.
    commands.add(
      " CREATE TABLE search(" +
      "id int identity  NOT NULL, " +
      "issavedsearch int NOT NULL, " +
      "searchname VARCHAR_IGNORECASE(255)   NOT NULL, " +
      "title VARCHAR_IGNORECASE(255)  NULL, " +
      "subject VARCHAR_IGNORECASE(255)   NULL, " +
      "description VARCHAR_IGNORECASE(255)  NULL, " +
      "author VARCHAR_IGNORECASE(255)  NULL, " +
      "content VARCHAR_IGNORECASE(255)  NULL, " +
      "filename VARCHAR_IGNORECASE(255)  NULL, " +
      "freetxt VARCHAR_IGNORECASE(255)  NULL, " +
      "fileextension VARCHAR_IGNORECASE(255)  default '<fileextension></fileextension>'   , " +
      "category VARCHAR_IGNORECASE(255)  default '<category></category>'  , " +
      "keyword VARCHAR_IGNORECASE(255)  default '<keyword></keyword>' , " +
      "datesearchtype int NULL, " +
      "rangeofdays int NULL, " +
      "searchdate datetime NULL, " +
      "fromdate datetime NULL, " +
      "todate datetime NULL, " +
      "folderid int NULL, " +
      "includesubfolder int NULL, " +
      "isshared int NULL, " +
      "memberid int NULL, " +
      "sortcode int NULL, " +
      "approverstatus int null, " +
      "approverparticipant VARCHAR_IGNORECASE(255)  null, " +
      "documentstatuscodeid int null, " +
      "additionalinfo VARCHAR_IGNORECASE(255)   NULL," +
      " constraint pk_search primary key(id)  )"
    );
    // Unique (searchname, memberid), so a member cannot hold two searches with the same name.
    commands.add( " create unique index searchSearchNameUniqueIdx ON search(searchname, memberid)" );

    // Staging copies of version, publication and document fields.
    commands.add(
      " CREATE TABLE staging(" +
      "id int identity  NOT NULL, " +
      "vrsn_author VARCHAR_IGNORECASE(255)   NULL, " +
      "pub_istimebased int NOT NULL, " +
      "pubprofileid int not null, " +
      "overridemask int default 0 not null , " +
      "publicationid int not null, " +
      "versionid int not null, " +
      "vrsn_subject VARCHAR_IGNORECASE(255)  null, " +
      "filesize numeric(19,0) not null, " +
      "filepath VARCHAR_IGNORECASE(2000)   not null, " +
      "pub_primaryfrmt_id int not null, " +
      "pub_retention_uom char(3) not null, " +
      "extension VARCHAR_IGNORECASE(255)  not null, " +
      "vrsn_metaprops VARCHAR_IGNORECASE(2000)  null, " +
      "vrsn_title VARCHAR_IGNORECASE(255)  null, " +
      "pub_retention_qty int not null, " +
      "vrsn_desc VARCHAR_IGNORECASE(255)  null, " +
      "pub_expaction int not null, " +
      "status int not null, " +
      "expirationdate datetime not null, " +
      "formatid int not null, " +
      "publisheventid int not null, " +
      "folderid int not null, " +
      "createdate datetime not null, " +
      "pub_generationlimit int not null, " +
      "name VARCHAR_IGNORECASE(255)  not null, " +
      "sequencenumber int default 0 not null, " +
      "constraint pk_staging primary key(id)  )"
    );
    // Publish event, folder, version and format must exist for each staging row.
    commands.add( " ALTER TABLE staging ADD constraint stagingPublishEventFK FOREIGN KEY (publisheventid) REFERENCES publishevent(id)" );
    commands.add( " ALTER TABLE staging ADD constraint stagingFolderFK FOREIGN KEY (folderid) REFERENCES folder(id)" );
    commands.add( " ALTER TABLE staging ADD constraint stagingVersionFK FOREIGN KEY (versionid) REFERENCES version(id)" );
    commands.add( " ALTER TABLE staging ADD constraint stagingFormatFK FOREIGN KEY (formatid) REFERENCES format(id)" );

    // Subscription table, created after triggertype so its key can be added.
    commands.add(
      " create table subscription (" +
      "id int identity  not null, " +
      "name VARCHAR_IGNORECASE(255)   not null , " +
      "attachmentid int default 4 not null , " +
      "destinationtype VARCHAR_IGNORECASE(50)   default 'email' not null , " +
      "deliverytypeid int not null, " +
      "triggertypeid int default 1 not null , " +
      "recursive int not null, " +
      "parentid int default 0 not null , " +
      "appruleid int default 0 not null , " +
      "userid int not null, " +
      "isworkflow int not null, " +
      "catalogname VARCHAR_IGNORECASE(255)   not null, " +
      "formatid int default 16 not null , " +
      "destination VARCHAR_IGNORECASE(765)   not null, " +
      "tempname VARCHAR_IGNORECASE(255) default 'Default Email' not null  , " +
      "sequentialflow int default 0 not null , " +
      "folderid int not null, " +
      "constraint PK_subscription primary key(id)  " +
      ")"
    );
    // Member, folder and delivery type must exist for each subscription.
    commands.add( " ALTER TABLE subscription ADD constraint subscriptionUserFK FOREIGN KEY (userid) REFERENCES member(id)" );
    commands.add( " ALTER TABLE subscription ADD constraint subscriptionFolderFK FOREIGN KEY (folderid) REFERENCES folder(id)" );
    commands.add( " ALTER TABLE subscription ADD constraint subscriptionDeliveryTypeFK FOREIGN KEY (deliverytypeid) REFERENCES cd_deliverytype(id)" );
    // Needs the triggertype table created above; the default 1 is 'subscription'.
    commands.add( " ALTER TABLE subscription ADD constraint subscriptionTriggertypeFK FOREIGN KEY (triggertypeid) REFERENCES triggertype(id)" );
    commands.add( " ALTER TABLE subscription ADD constraint subscriptionFormatFK FOREIGN KEY (formatid) REFERENCES format(id)" );
    // The default attachmentid 4 is 'nothing' in insert order.
    commands.add( " ALTER TABLE subscription ADD constraint subscriptionAttachmentFK FOREIGN KEY (attachmentid) REFERENCES attachment(id)" );
    commands.add( " CREATE INDEX subscriptionParentIdx on subscription(parentid)" );
    commands.add( " CREATE INDEX subscriptionFolderIdx on subscription(folderid)" );
    commands.add( " CREATE INDEX subscriptionFormatIdx on subscription(formatid)" );
    commands.add( " CREATE INDEX subscriptionUserIdx on subscription(userid)" );
    // Index on destination, a column of up to 765 characters.
    commands.add( " CREATE INDEX subscriptionDestinationIdx on subscription(destination)" );

    // subscriptions table; publicationid may be null.
    commands.add(
      " CREATE TABLE subscriptions(" +
      "id int identity  NOT NULL, " +
      "creatorid int NOT NULL, " +
      "ownerid int NOT NULL, " +
      "folderid int NOT NULL, " +
      "publicationid int NULL, " +
      "externalemail VARCHAR_IGNORECASE(255)   NULL, " +
      "incsubfolders int NOT NULL, " +
      "includeasid int not null, " +
      "triggertypeid int NOT NULL, " +
      "pubformatid int NOT NULL, " +
      "templatename VARCHAR_IGNORECASE(255)   NULL, " +
      "lastexecuted datetime null, " +
      "constraint pk_subscriptions primary key(id)  )"
    );
    // Include-as, folder, format and trigger type must exist.
    commands.add( " ALTER TABLE subscriptions ADD constraint subscriptionsIncludeAsFK FOREIGN KEY (includeasid) REFERENCES attachment(id)" );
    commands.add( " ALTER TABLE subscriptions ADD constraint subscriptionsFolderFK FOREIGN KEY (folderid) REFERENCES folder(id)" );
    commands.add( " ALTER TABLE subscriptions ADD constraint subscriptionsFormatFK FOREIGN KEY (pubformatid) REFERENCES format(id)" );
    commands.add( " ALTER TABLE subscriptions ADD constraint subscriptionsTriggertypeFK FOREIGN KEY (triggertypeid) REFERENCES triggertype(id)" );
    commands.add( " ALTER TABLE subscriptions ADD constraint subscriptionsCreatorFK FOREIGN KEY (creatorid) REFERENCES member(id)" );
    // Creator and owner must both be members.
    commands.add( " ALTER TABLE subscriptions ADD constraint subscriptionsOwnerFK FOREIGN KEY (ownerid) REFERENCES member(id)" );

    // Job history without foreign keys.
    commands.add(
      " CREATE TABLE jobhistory( " +
      "id int identity  not null, " +
      " submissionid int not null, " +
      " executiontime datetime not null, " +
      " scheduled int not null, " +
      " status int not null, " +
      " constraint pk_jobhistory primary key(id)  " +
      ")"
    );
    // Job status codes beside the identity id.
    commands.add(
      " CREATE TABLE jobstatus( " +
      "id int identity  not null, " +
      " code int not null, " +
      " message VARCHAR_IGNORECASE(255)   not null, " +
      " constraint pk_jobstatus primary key(id)  " +
      ")"
    );
    // code starts at 0 while the identity starts at 1, so in insert order id equals code plus 1.
    commands.add( " INSERT INTO jobstatus (code, message) VALUES (0, 'SUCCESS')" );
    commands.add( " INSERT INTO jobstatus (code, message) VALUES (1, 'ERROR')" );
    commands.add( " INSERT INTO jobstatus (code, message) VALUES (2, 'PARTIAL SUCCESS')" );
    commands.add( " INSERT INTO jobstatus (code, message) VALUES (3, 'PARTIAL SUCCESS - SUBSCRIPTION EMAILS SENT')" );
    commands.add( " INSERT INTO jobstatus (code, message) VALUES (4, 'PARTIAL SUCCESS - APPROVER NOTIFICATIONS SENT')" );
    commands.add( " INSERT INTO jobstatus (code, message) VALUES (5, 'PARTIAL SUCCESS - DOCUMENTS DELETED')" );
    commands.add( " INSERT INTO jobstatus (code, message) VALUES (6, 'PARTIAL SUCCESS - DOCUMENTS BACKEDUP')" );
    commands.add( " INSERT INTO jobstatus (code, message) VALUES (7, 'PARTIAL SUCCESS - DOCUMENTS ARCHIVED')" );
    commands.add( " INSERT INTO jobstatus (code, message) VALUES (8, 'PARTIAL SUCCESS - DOCUMENTS DELETED & BACKEDUP')" );
    commands.add( " INSERT INTO jobstatus (code, message) VALUES (9, 'PARTIAL SUCCESS - DOCUMENTS DELETED & ARCHIVED')" );
    commands.add( " INSERT INTO jobstatus (code, message) VALUES (10, 'PARTIAL SUCCESS - DOCUMENTS BACKEDUP & ARCHIVED')" );
    commands.add( " INSERT INTO jobstatus (code, message) VALUES (11, 'PARTIAL SUCCESS - SCHEDULER OLD COMPONENTS DELETED')" );
    commands.add( " INSERT INTO jobstatus (code, message) VALUES (12, 'PARTIAL SUCCESS - OLD UNSAVED SEARCHES DELETED')" );
    commands.add( " INSERT INTO jobstatus (code, message) VALUES (13, 'PARTIAL SUCCESS - TEMP PAGEMART FILES DELETED')" );
    commands.add( " INSERT INTO jobstatus (code, message) VALUES (14, 'PARTIAL SUCCESS - TEMP BURSTER FILES DELETED')" );

    // memberid and parentid default to -1 with no foreign keys.
    commands.add(
      " create table clientinfo(" +
      " id int identity  not null, " +
      " name VARCHAR_IGNORECASE(25)   not null, " +
      " path VARCHAR_IGNORECASE(255)   not null, " +
      " param VARCHAR_IGNORECASE(255)   null, " +
      " memberid int default -1, " +
      " parentid int default -1, " +
      " enabled int not null, " +
      " constraint pk_clientinfo primary key(id)  " +
      ")"
    );

    // Client and format id pairs without a primary key.
    commands.add(
      " create table clientinfoformat(" +
      " clntid int not null, " +
      " fmtid int not null  " +
      ")"
    );
    // clntid must name a clientinfo row.
    commands.add( " ALTER TABLE clientinfoformat ADD constraint clientinfoformatClientinfoFK FOREIGN KEY (clntid) REFERENCES clientinfo(id)" );

    // Failure message keys, numbered by identity but without a primary key.
    commands.add(
      " create table loginfailuretype(" +
      " id int identity not null, " +
      " message VARCHAR_IGNORECASE(255)  not null " +
      ")"
    );

    // Ids 1 to 9 in insert order.
    commands.add( " insert into loginfailuretype (message) VALUES ('logon.user.password.expired')" );
    commands.add( " insert into loginfailuretype (message) VALUES ('login.concurrentUser.license')" );
    commands.add( " insert into loginfailuretype (message) VALUES ('login.expired.license')" );
    commands.add( " insert into loginfailuretype (message) VALUES ('login.hostname.license')" );
    commands.add( " insert into loginfailuretype (message) VALUES ('logon.invalid.credentials')" );
    commands.add( " insert into loginfailuretype (message) VALUES ('login.invalid.license')" );
    commands.add( " insert into loginfailuretype (message) VALUES ('logon.user.disabled')" );
    commands.add( " insert into loginfailuretype (message) VALUES ('login.no.access.to.catalog')" );
    commands.add( " insert into loginfailuretype (message) VALUES ('login.system.integrity.failed')" );

    // Currency values without any key.
    commands.add( " create table currencyconversion (" +
      " symbol VARCHAR_IGNORECASE(80)  not null " +
      ",  effectivedate datetime" +
      ",  value nchar(10) not null  " +
      ") "
    );

    // Burst profiles with the file as a blob.
    commands.add( " create table burstprofiles (" +
      " id int identity not null, " +
      " name VARCHAR_IGNORECASE(255)  not null, " +
      " burstfile blob, " +
      " modificationdate datetime, " +
      " modifier VARCHAR_IGNORECASE(255) , " +
      " constraint pk_burstprofiles primary key (id)  " +
      ") "
    );
    // Unique burst profile name.
    commands.add( " ALTER TABLE burstprofiles ADD constraint burstprofilesUQC UNIQUE (name)" );

    //analysisstatustypecodes
    commands.add( " create table statusstates (" +
      " id int identity not null, " +
      " state VARCHAR_IGNORECASE(80)  not null, " +
      " constraint pk_statusstates primary key (id)  " +
      ") "
    );
    // Analysis status codes with an optional state.
    commands.add( " create table analysisstatustypecodes (" +
      " id int identity not null, " +
      " status VARCHAR_IGNORECASE(80)  not null, " +
      " statusstate int, " +
      " constraint pk_analysisstatustypecodes primary key (id)  " +
      ") "
    );
    // statusstate, when set, must name a statusstates row.
    commands.add( " ALTER TABLE analysisstatustypecodes ADD constraint AnalysisStatusTypeCodesStatusStatesFK FOREIGN KEY (statusstate) REFERENCES statusstates(id)" );
    //reconciliationstatuscodes
    commands.add( " create table reconciliationstatuscodes " +
      "(  " +
      "id int identity not null, " +
      " status VARCHAR_IGNORECASE(80)  not null, " +
      " statusstate int, " +
      " constraint pk_reconciliationstatuscodes primary key (id)  " +
      ") "
    );
    // Same rule for reconciliationstatuscodes.
    commands.add( " ALTER TABLE reconciliationstatuscodes ADD constraint ReconciliationStatusCodesStatusStatesFK FOREIGN KEY (statusstate) REFERENCES statusstates(id)" );

    // Scenario table; conditionset may hold up to 2147483647 characters.
    commands.add( " create table scenarios (" +
      " id int identity not null, " +
      " name VARCHAR_IGNORECASE(500)  not null, " +
      " conditionset VARCHAR_IGNORECASE(2147483647) , " +
      " ispreviousperiod int not null, " +
      " parentid int, " +
      " createdate datetime, " +
      " effectivedate datetime, " +
      " pscenariostatuscode int, " +
      " precedingscenarioid int, " +
      " constraint pk_scenarios primary key (id)  " +
      ") "
    );
    // Parent, when set, must be another scenario.
    commands.add( " ALTER TABLE scenarios ADD constraint ScenariosScenariosFK FOREIGN KEY (parentid) REFERENCES scenarios(id)" );
    // Status code, when set, must name an analysisstatustypecodes row.
    commands.add( " ALTER TABLE scenarios ADD constraint ScenariosAnalysisStatusTypeCodesFK FOREIGN KEY (pscenariostatuscode) REFERENCES analysisstatustypecodes(id)" );
    // Unique scenario name.
    commands.add( " ALTER TABLE scenarios ADD constraint scenariosUQC UNIQUE (name)" );

    // Link table without a primary key.
    commands.add( " create table scenarioburstprofile (" +
      " scenarioid int, " +
      " burstprofileid int " +
      " )"
    );

    // Both columns, when set, must name existing rows.
    commands.add( " ALTER TABLE scenarioburstprofile ADD constraint ScenarioBurstProfileBurstProfilesFK FOREIGN KEY (burstprofileid) REFERENCES burstprofiles(id)" );
    commands.add( " ALTER TABLE scenarioburstprofile ADD constraint ScenarioBurstProfileScenariosFK FOREIGN KEY (scenarioid) REFERENCES scenarios(id)" );

    // Reconciliation projects.
    commands.add( " create table reconciliationproject (" +
      " id int identity not null, " +
      " name VARCHAR_IGNORECASE(255)  not null, " +
      " projectfile blob, " +
      " parentid int, " +
      " createdate datetime, " +
      " effectivedate datetime, " +
      " enable int not null, " +
      " constraint pk_reconciliationproject primary key (id)  " +
      ") "
    );
    // 'dummy' project, id 1, with enable 0; parentid 1 has no key.
    commands.add( "insert into reconciliationproject(name, parentid, createdate, effectivedate, enable) values ('dummy', 1, CURRENT_TIMESTAMP(), CURRENT_TIMESTAMP(), 0)" );


    // Reconciliation runs.
    commands.add( " create table reconciliations (" +
      " id int identity not null, " +
      " starttime datetime, " +
      " terminationtime datetime, " +
      " projectid int, " +
      " status int "
      + ", constraint pk_reconciliations primary key (id)  " +
      ") "
    );
    // Status and project, when set, must exist.
    commands.add( " ALTER TABLE reconciliations ADD constraint ReconciliationsReconciliationStatusCodesFK FOREIGN KEY (status) REFERENCES reconciliationstatuscodes(id)" );
    commands.add( " ALTER TABLE reconciliations ADD constraint ReconciliationsReconciliationProjectFK FOREIGN KEY (projectid) REFERENCES reconciliationproject(id)" );
    // One run per project for a given start time.
    commands.add( " ALTER TABLE reconciliations ADD constraint reconciliationsUQC UNIQUE (starttime, projectid)" );

    // Runs linked to scenarios.
    commands.add( " create table reconciliationscenario (" +
      " id int identity not null, " +
      " reconciliationid int, " +
      " scenarioid int, " +
      " analysistime datetime, " +
      " constraint pk_reconciliationscenario primary key (id)  " +
      ") "
    );
    // Mixed case in the name refers to the same table, because H2 folds unquoted names to upper
    // case.
    commands.add( " ALTER TABLE reconciliationScenario ADD constraint ReconciliationScenarioScenariosFK FOREIGN KEY (scenarioid) REFERENCES scenarios(id)" );
    commands.add( " ALTER TABLE reconciliationScenario ADD constraint ReconciliationScenarioReconciliationsFK FOREIGN KEY (reconciliationid) REFERENCES reconciliations(id)" );

    // Documents per reconciliation scenario.
    commands.add( " create table reconciliationdocuments (" +
      " id int identity not null, " +
      " projectscenarioid int, " +
      " catalogid int, " +
      " catalogdocumentid int, " +
      " effectivedate datetime, " +
      " numberformat VARCHAR_IGNORECASE(50) , " +
      " constraint pk_reconciliationdocuments primary key (id)  " +
      ") "
    );
    // projectscenarioid, when set, must name a reconciliationscenario row.
    commands.add( " ALTER TABLE reconciliationdocuments ADD constraint ReconciliationDocumentsReconciliationScenarioFK FOREIGN KEY (projectscenarioid) REFERENCES reconciliationscenario(id)" );

    // Field values from a reconciliation document.
    commands.add( " create table reconciliationdocumentfields (  " +
      "id int identity not null, " +
      " reconciliationdocumentid int, " +
      " name VARCHAR_IGNORECASE(255)  not null, " +
      " pagenumber int, " +
      " rownumber int, " +
      " entiredataline VARCHAR_IGNORECASE(4000) , " +
      " field VARCHAR_IGNORECASE(255) , " +
      " value_str VARCHAR_IGNORECASE(255) , " +
      " value_num int, " +
      " value_dt datetime, " +
      " constraint pk_reconciliationdocumentfields primary key (id)  " +
      ") "
    );
    // reconciliationdocumentid, when set, must name a reconciliationdocuments row.
    commands.add( " ALTER TABLE reconciliationdocumentfields ADD constraint ReconciliationDocumentFieldsReconciliationDocumentsFK FOREIGN KEY (reconciliationdocumentid) REFERENCES reconciliationdocuments(id)" );

    // aprvrtmplt rows, status defaulting to 0.
    commands.add( "create table aprvrtmplt( " +
      " name VARCHAR_IGNORECASE(255)  not null, " +
      " id int identity  not null, " +
      " status int not null default 0, " +
      " constraint pk_aprvrtmplt primary key (id) " +
      ")" );

    // aprvrtmpltdtl rows with a clob body; createtime defaults to now.
    commands.add( " create table aprvrtmpltdtl( " +
      " tmpltdtl clob not null, " +
      " createtime datetime not null default CURRENT_TIMESTAMP(), " +
      " aprvrtmpltid int not null, " +
      " id int identity  not null, " +
      " constraint pk_aprvrtmpltdtl primary key (id) " +
      ")" );

    // Adds folder's aprvrtmplt key only now, since aprvrtmplt did not exist when folder was
    // created.
    commands.add( " ALTER TABLE folder ADD constraint FolderAprvrTmpltFK FOREIGN KEY (aprvrtmpltid) REFERENCES aprvrtmplt(id)" );
    commands.add( " ALTER TABLE pubprofile ADD constraint PubProfileAprvrTmpltFK FOREIGN KEY (aprvrtmpltid) REFERENCES aprvrtmplt(id)" );
    // version.aprvrtmpltdtlid, when set, must name an aprvrtmpltdtl row.
    commands.add( " ALTER TABLE version ADD constraint VersionAprvrTmpltDtlFK FOREIGN KEY (aprvrtmpltdtlid) REFERENCES aprvrtmpltdtl(id)" );

    // aprvrrule rows; active defaults to 1.
    commands.add( " create table aprvrrule( " +
      "id int identity not null," +
      " versionid int not null, " +
      " aprvrtmpltdtlid int not null, " +
      " status int not null, " +
      " actualstatus int not null, " +
      " active int default 1 not null , " +
      " createdate datetime not null default  CURRENT_TIMESTAMP()," +
      " constraint pk_aprvrrule primary key (id) " +
      ") "
    );

    // aprvrtmpltdtlid must name an aprvrtmpltdtl row.
    commands.add( " ALTER TABLE aprvrrule ADD constraint AprvrRuleAprvrTmpltDtlFK FOREIGN KEY (aprvrtmpltdtlid) REFERENCES aprvrtmpltdtl(id)" );

    // aprvrruleactnitm; claimedfrom defaults to 0 but allows null.
    commands.add( " create table aprvrruleactnitm ( " +
      " id int identity NOT NULL, " +
      "aprvrruleid int NOT NULL, " +
      " memberid int NOT NULL, " +
      " ordinal int NULL, " +
      " approverstep int NOT NULL, " +
      " claimedfrom int NULL default 0, " +
      " displaystatus int NOT NULL, " +
      " createdate datetime not null default  CURRENT_TIMESTAMP(), " +
      " constraint pk_aprvrruleactnitm primary key (id) " +
      ") "
    );

    // aprvrruleid must name an aprvrrule row.
    commands.add( " ALTER TABLE aprvrruleactnitm ADD constraint AprvrruleactnitmAprvrruleFK FOREIGN KEY (aprvrruleid) REFERENCES aprvrrule(id)" );
    // memberid must name a member.
    commands.add( " ALTER TABLE aprvrruleactnitm ADD constraint AprvrruleactnitmMemberFK FOREIGN KEY (memberid) REFERENCES member(id)" );

    // aprvrrulehstry; actionrecipient is nullable.
    commands.add( " create table aprvrrulehstry ( " +
      " id int identity NOT NULL, " +
      " aprvrruleid int NOT NULL, " +
      " memberid int NOT NULL, " +
      " action int NOT NULL, " +
      " status int NOT NULL, " +
      " pubaction int NOT NULL, " +
      " customstatus int NULL, " +
      " comments VARCHAR_IGNORECASE(1000) NULL, " +
      " folderid int NULL, " +
      " ccmemberids VARCHAR_IGNORECASE(2000) NULL, " +
      " ccemails VARCHAR_IGNORECASE(2000) NULL, " +
      " createdate datetime NOT NULL default  CURRENT_TIMESTAMP(), " +
      " ordinal int NULL, " +
      " approverstep int NOT NULL, " +
      " actionrecipient int NULL, " +
      " pubactionoverwrite int default 0 not null, " +
      " constraint pk_aprvrrulehstry primary key (id) " +
      ") "
    );

    // aprvrruleid must name an aprvrrule row.
    commands.add( " ALTER TABLE aprvrrulehstry ADD constraint AprvrrulehstryAprvrruleFK FOREIGN KEY (aprvrruleid) REFERENCES aprvrrule(id)" );
    // memberid must name a member.
    commands.add( " ALTER TABLE aprvrrulehstry ADD constraint AprvrrulehstryMember1FK FOREIGN KEY (memberid) REFERENCES member(id)" );

    // aprvrrulemmbr; two group columns are added near the end.
    commands.add( "CREATE TABLE aprvrrulemmbr( " +
      " id int identity NOT NULL, " +
      " aprvrruleid int not null, " +
      " memberid int not null, " +
      " ordinal int not null, " +
      " constraint pk_aprvrrulemmbr primary key (id) " +
      ") "
    );

    // Member and aprvrrule must exist.
    commands.add( "ALTER TABLE aprvrrulemmbr ADD constraint AprvrrulemmbrMemberFK FOREIGN KEY (memberid) REFERENCES member(id)" );
    commands.add( "ALTER TABLE aprvrrulemmbr ADD constraint AprvrrulemmbrAprvrruleFK FOREIGN KEY (aprvrruleid) REFERENCES aprvrrule(id)" );

    // Attachment files stored as varbinary; there is no primary key.
    commands.add( "create table attachments(" +
      "id int identity  not null, " +
      "filename VARCHAR_IGNORECASE(50)   not null, " +
      "extension VARCHAR_IGNORECASE(50)   not null, " +
      "mimetype VARCHAR_IGNORECASE(255)   not null, " +
      "noteid int default 0 not null , " +
      "type int default 0 not null , " +
      "createdate datetime  null, " +
      "memberid int default 0 not null, " +
      " filesize int default 0 null , " +
      "link VARCHAR_IGNORECASE(255) not null, " +
      "attachedfile varbinary(2147483648) " +
      ")" );

    // Notes without a primary key; isprivate is added near the end.
    commands.add( "create table note(" +
      "id int identity  not null, " +
      " pagenumber int default 0 not null , " +
      "rownumber int default 0 not null , " +
      "documentid int default 0 not null , " +
      "versionid int not null , " +
      "note VARCHAR_IGNORECASE(2000)   not null, " +
      "createdate datetime  null, " +
      "memberid int default 0 not null " +
      ")" );

    // Additional security audit table
    commands.add( "create table systemaudit( " +
      " id int identity not null, " +
      " memberid int not null, " +
      " process int not null, " +
      " permissions VARCHAR_IGNORECASE(50) not null, " +
      " adtdtlxml clob, " +
      " actiontime datetime default CURRENT_TIMESTAMP() not null, " +
      " status int default 1 not null, " +
      " failuremsg VARCHAR_IGNORECASE(2000) null, " +
      " constraint pk_systemaudit primary key(id) )" );

    // report name and scheduler submission of a report definition (as the 4.5.2 upgrade adds them)
    commands.add( " alter table reportdefinition add name VARCHAR_IGNORECASE(500) not null" );
    // A nullable column. reportdefinition still has no rows at this point, so the not-null name
    // column added just before has no existing rows to fill.
    commands.add( " alter table reportdefinition add submissionid int null" );

    // content access of members to folders (as the 4.6 upgrade adds it)
    commands.add( " create table folderaccess (" +
      "id int identity not null, " +
      "folderid int not null, " +
      "memberid int not null, " +
      "folderpermission VARCHAR_IGNORECASE(1) not null, " +
      "delegationpermission VARCHAR_IGNORECASE(1) not null, " +
      "syncpermission VARCHAR_IGNORECASE(1) not null, " +
      "propagative int not null, " +
      "constraint pk_folderaccess primary key(id) )" );

    // when an ad hoc search last ran, read by the event cleanup job (as the 4.7.0.7 upgrade adds it)
    commands.add( " alter table search add lastsearchdate datetime default CURRENT_TIMESTAMP() not null" );

    // the LDAP sources members sign in through (as the 4.7.0.2 and 4.7.0.3 upgrades create them)
    commands.add( " create table ldapsource ( id int identity not null, " +
      " priority int not null, " +
      " enabled int not null, " +
      " name VARCHAR_IGNORECASE(255) not null, " +
      " domain VARCHAR_IGNORECASE(255) not null, " +
      " url VARCHAR_IGNORECASE(255) not null, " +
      " basedn VARCHAR_IGNORECASE(255) not null, " +
      " binddn VARCHAR_IGNORECASE(255) not null, " +
      " bindpassword VARCHAR_IGNORECASE(255) not null, " +
      " userobjectclass VARCHAR_IGNORECASE(255) not null, " +
      " groupobjectclass VARCHAR_IGNORECASE(255) not null, " +
      " usersignonattr VARCHAR_IGNORECASE(255) not null, " +
      " userfullnameattr VARCHAR_IGNORECASE(255) not null, " +
      " useremailattr VARCHAR_IGNORECASE(255) not null, " +
      " groupnameattr VARCHAR_IGNORECASE(255) not null, " +
      " groupmemberattr VARCHAR_IGNORECASE(255) not null, " +
      " kerberosenabled int not null, " +
      " kerberoskdc VARCHAR_IGNORECASE(255) null, " +
      " kerberosrealm VARCHAR_IGNORECASE(255) null, " +
      " constraint pk_ldapsource_id primary key(id) )" );
    // One LDAP source per domain.
    commands.add( " ALTER TABLE ldapsource ADD constraint uqc_ldapsource_domain UNIQUE (domain)" );
    // Unique source name.
    commands.add( " ALTER TABLE ldapsource ADD constraint uqc_ldapsource_name UNIQUE (name)" );
    // Unique priority, so the sources have a strict order by priority.
    commands.add( " ALTER TABLE ldapsource ADD constraint uqc_ldapsource_priority UNIQUE (priority)" );

    // the folders offered to members for synchronisation (as the 4.6 upgrade creates it)
    commands.add( " create table syncinvitation ( id int identity not null, " +
      " senderid int not null, " +
      " recipientid int not null, " +
      " folderid int not null, " +
      " syncpermission VARCHAR_IGNORECASE(1) not null, " +
      " propagative int not null, " +
      " includesubfolders int not null, " +
      " createdate datetime not null, " +
      " constraint syncinvIdPK primary key(id) )" );
    // folderid must name a folder.
    commands.add( " ALTER TABLE syncinvitation ADD constraint syncinvFolderIdFK FOREIGN KEY (folderid) REFERENCES folder(id)" );
    // senderid must name a member.
    commands.add( " ALTER TABLE syncinvitation ADD constraint syncinvSenderIdFK FOREIGN KEY (senderid) REFERENCES member(id)" );
    // recipientid must name a member.
    commands.add( " ALTER TABLE syncinvitation ADD constraint syncinvRecpntIdFK FOREIGN KEY (recipientid) REFERENCES member(id)" );
    // syncpermission limited to 'N', 'R' or 'C'.
    commands.add( " ALTER TABLE syncinvitation ADD constraint syncinvPermissionCK CHECK (syncpermission IN ('N', 'R', 'C'))" );
    // propagative limited to 0 or 1.
    commands.add( " ALTER TABLE syncinvitation ADD constraint syncinvPropagativeCK CHECK (propagative IN (0, 1))" );
    // includesubfolders limited to 0 or 1.
    commands.add( " ALTER TABLE syncinvitation ADD constraint syncinvIncludeSubfoldersCK CHECK (includesubfolders IN (0, 1))" );
    // One invitation per recipient and folder.
    commands.add( " ALTER TABLE syncinvitation ADD constraint syncinvRecpntIdfolderIdUQC UNIQUE (recipientid, folderid)" );

    // what happened to synchronised folders and publications (as the 4.6 upgrade creates it)
    commands.add( " create table synceventlog ( id int identity not null, " +
      " folderid int not null, " +
      " parentid int not null, " +
      " publicationid int not null, " +
      " memberid int not null, " +
      " actioncode VARCHAR_IGNORECASE(1) not null, " +
      " actiontargetfolderid int default 0 not null, " +
      " actiontargetname VARCHAR_IGNORECASE(50) null, " +
      " createdate datetime not null, " +
      " constraint synceventlogIdPK primary key(id) )" );
    // actioncode limited to the six letters listed.
    commands.add( " ALTER TABLE synceventlog ADD constraint synceventlogActionCodeCK CHECK (actioncode IN ('C', 'D', 'R', 'G', 'M', 'U'))" );

    // the publications a member's machine leaves out of synchronisation (as the 4.7.0 upgrade creates it)
    commands.add( " create table sync_ignore ( publication_id int, " +
      " user_id int, " +
      " machine_id VARCHAR_IGNORECASE(36), " +
      " constraint pk_sync_ignore primary key (publication_id, user_id, machine_id) )" );
    // Deleting a publication deletes its sync_ignore rows.
    commands.add( " ALTER TABLE sync_ignore ADD constraint fk_sync_ignore_publication FOREIGN KEY (publication_id) REFERENCES publication(id) ON DELETE CASCADE" );
    // The member side has no cascade, so a member with sync_ignore rows cannot be deleted while
    // those rows remain.
    commands.add( " ALTER TABLE sync_ignore ADD constraint fk_sync_ignore_member FOREIGN KEY (user_id) REFERENCES member(id)" );

    // the next values of the staging ids, from 1 (as the 4.7.0 upgrade creates it with its staging row)
    commands.add( " create table sequences ( name VARCHAR_IGNORECASE(25) not null, " +
      " value int not null, " +
      " constraint pk_sequences primary key(name) )" );
    // name is the primary key, so a second 'staging' row is refused.
    commands.add( " insert into sequences (name, value) values ('staging', 1)" );

    // each version keeps its publication's profile, retention and format (as the 5.0.0 upgrade adds them)
    commands.add( " alter table version add ( pubprofileid int null, retention_qty int null, generationlimit int null, " +
      " retention_uom char(3) null, primaryformat_id int default 1 null, expirationaction int null )" );
    // The columns were added as nullable because version already holds the two seeded rows. This
    // update fills them, so the set-not-null statements that follow find no nulls.
    commands.add( " update version set pubprofileid = 1, retention_qty = 1, generationlimit = 1, retention_uom = '', " +
      " primaryformat_id = 1, expirationaction = 1" );
    // Each column is tightened in its own statement; any version row left null in that column
    // would make the statement fail.
    commands.add( " alter table version alter column pubprofileid set not null" );
    commands.add( " alter table version alter column retention_qty set not null" );
    commands.add( " alter table version alter column generationlimit set not null" );
    commands.add( " alter table version alter column retention_uom set not null" );
    commands.add( " alter table version alter column primaryformat_id set not null" );
    commands.add( " alter table version alter column expirationaction set not null" );

    // approval by all or some members of a group (as the 4.5.4 upgrade adds them)
    commands.add( " alter table aprvrrulemmbr add allmembersofgroup int default 0 not null" );
    // The default 0 lets both new columns be not null at once.
    commands.add( " alter table aprvrrulemmbr add minmembersofgroup int default 0 not null" );

    // private notes (as the 4.7.0.7 upgrade adds it)
    commands.add( " alter table note add isprivate int default 0 not null" );

    // the catalog administrator and manager may subscribe by link and attachment and apply approver templates,
    // as they may e-mail reports and manage approver templates (as the 4.5.1 upgrade grants it)
    commands.add( " update role set permissionflags = '280217135408463839' where name = 'common.text.Catalog.Administrator'" );
    // The flags are quoted, so they go in as text; the unique role name keeps the update to one
    // row, and the 18-digit values fit the 25-character column.
    commands.add( " update role set permissionflags = '280211013737889759' where name = 'common.text.Catalog.Manager'" );

    // the super administrator holds every permission, subscriptions too (as the 4.7.0.6 upgrade sets it)
    commands.add( " update role set permissionflags = '864691128455135231' where id = 1" );

    // documents keep no index state (as the 4.7.0.6 upgrade drops it)
    commands.add( " alter table document drop column indexstate" );

    // Returns the list built above.
    return commands;
  }


}
