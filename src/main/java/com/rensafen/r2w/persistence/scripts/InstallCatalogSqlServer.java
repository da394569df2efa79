/*
 * Builds the ordered list of SQL Server statements that set up a new catalog database. getCommands
 * creates each table, seeds its fixed lookup rows, adds foreign keys, unique constraints and
 * indexes, creates two stored procedures, and finally appends the statements returned by
 * Upgrade460SqlServerTask.getInstallCatalogCommands(). The order matters. Identity columns number
 * seed rows 1, 2, 3 in insertion order, and later inserts and column defaults refer to those ids
 * as bare numbers. The class keeps no state: each call builds a fresh ArrayList. The static string
 * constants spell out the statements table by table.
 */
package com.rensafen.r2w.persistence.scripts;

import com.rensafen.r2w.service.upgrade.task.Upgrade460SqlServerTask;

import java.util.ArrayList;
import java.util.List;

/*
 * SQL Server script strings that create and seed the catalog tables (folder, cd_membertype,
 * format, base_cnvrsnrule, cd_exportprefs, role, member and publication), along with their
 * indexes and constraints.
 */
public class InstallCatalogSqlServer implements ScriptsR2W {

	
	/**
	 * Folder tree. parentid points at another folder row, and path holds the full path text, which
	 * a unique index later limits to one row per path. id is an identity column, so SQL Server
	 * numbers rows 1, 2, 3 in insertion order, and the seed rows and keys below depend on those
	 * numbers. aprvrtmpltid starts out null and is tied to aprvrtmplt only by a separate ALTER
	 * much later.
	 */
	private static final String createTableFolder = " create table folder( "
		+ " name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
		+ " message nvarchar(765) COLLATE SQL_Latin1_General_CP1_CI_AS null, "
		+ " parentid int not null, "
		+ " path nvarchar(2000) COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
		+ " description nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS null, "
		+ " aprvrtmpltid int null, "
		+ " id int identity "
		+ " not null, "
		+ " constraint pk_folder primary key (id) "
		+ " ) ";
	/**
	 * First seed row, so it gets id 1. It names itself as parent (parentid 1), so the top of the
	 * tree needs no other row to satisfy the self-referencing key.
	 */
	private static final String insertTableFolder1 = " INSERT into folder (name,parentid,path,message) VALUES ('$R2W_ROOT',1,'$R2W_ROOT','$R2W_ROOT')";
	/**
	 * Gets id 2 but names parent 3, a row inserted by the next statement. The forward reference is
	 * accepted because the parentid foreign key is added only after all seed rows exist.
	 */
	private static final String insertTableFolder2 = " INSERT into folder (name,parentid,path,message) VALUES ('Personal',3,'/Personal','Personal Folder')";
	/**
	 * Gets id 3 and becomes the parent of Personal, Public and Smart Folders. Its own parentid 1
	 * points at the first row, and its path is a single space.
	 */
	private static final String insertTableFolder3 = " INSERT into folder (name,parentid,path,message) VALUES ('root',1,' ','')";
	/**
	 * Gets id 4, a child of folder 3.
	 */
	private static final String insertTableFolder4 = " INSERT into folder (name,parentid,path,message) VALUES ('Public',3,'/Public','Public Folder')";
	/**
	 * Gets id 5 as a child of Personal (id 2). deleteTempAdminFolder removes it again before any
	 * constraint or index is added.
	 */
	private static final String insertTableFolder5 = " INSERT into folder (name,parentid,path,message) VALUES ('admin',2,'/Personal/admin','Personal Folder')";
	/**
	 * Gets id 6 under folder 3. The admin row inserted before it still used up id 5.
	 */
	private static final String insertTableFolder6 = " INSERT into folder (name,parentid,path,message) VALUES ('Smart Folders',3,'/Smart Folders','Smart Folders')";
	/**
	 * Deleting the row does not hand its identity value back, so id 5 stays vacant and the next
	 * folder inserted gets 7.
	 */
	private static final String deleteTempAdminFolder = "delete from folder where name='admin'";
	/**
	 * Self-referencing key from parentid to id. When a foreign key is added, SQL Server checks the
	 * rows already present by default. So every remaining parentid must match an existing id;
	 * after the seeds and the delete these are 1, 3, 1, 3 and 3.
	 */
	private static final String alterTableFolder1 = " ALTER TABLE folder ADD constraint FolderFolderFK FOREIGN KEY (parentid) REFERENCES folder(id)";
	/**
	 * Non-unique index on parentid for queries that pick folders by their parent.
	 */
	private static final String alterTableFolder2 = " CREATE INDEX folderParentIdx ON folder(parentid)";
	/**
	 * One folder per path. The index is built after the seeds, so their paths must already differ:
	 * the first row's path, '/Personal', ' ', '/Public' and '/Smart Folders'.
	 */
	private static final String createIndexFolder = " CREATE UNIQUE INDEX uniqueIndexFolderPath ON folder(path)";

	/**
	 * Lookup of member kinds. member.type gets a foreign key onto membertype_id, so this table has
	 * to exist before that key is added.
	 */
	private static final String createTableCdMemberType = " create table cd_membertype (membertype_id int identity " 
		+ " not null, member_description nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, constraint pk_cd_membertype primary key (membertype_id) " 
		+ " )";
	/**
	 * Insert order fixes the ids: user 1, group 2, user_removed 3, migration_bad_user 4.
	 * member.type stores these numbers, so reordering these inserts would change what stored type
	 * values mean.
	 */
	private static final String insertTableCdMemberType1 = " INSERT into cd_membertype (member_description) VALUES ('user')";
	private static final String insertTableCdMemberType2 = " INSERT into cd_membertype (member_description) VALUES ('group')";
	private static final String insertTableCdMemberType3 = " INSERT into cd_membertype (member_description) VALUES ('user_removed')";
	private static final String insertTableCdMemberType4 = " INSERT into cd_membertype (member_description) VALUES ('migration_bad_user')";

	/**
	 * Known file formats with display data. image_filename names an icon file, messagekey a text
	 * key, and display_priority an ordering value that several rows share (12 for asc, mfd and
	 * txt; 10000 for two rows further down). id is identity, so every reference to a format
	 * elsewhere is its position in the insert sequence.
	 */
	private static final String createTableFormat = " create table format(" + " display_priority int not null,"
			+ " image_filename nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null,"
			+ " description nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null,"
			+ " messagekey nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null,"
			+ " mime_type nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null,"
			+ " extension nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, id int identity  not null,"
			+ " constraint pk_format primary key (id) " + " )";

	/**
	 * Format ids follow insert order: asc 1, mfd 2, txt 3, pagemart 4, pdf 5, xls 6, doc 7, htm 8,
	 * html 9, rtf 10, csv 11, ppt 12, and so on up to png at 35. For example, base conversion pair
	 * (1, 5) reads as asc to pdf.
	 */
	private static final String insertTableFormat1 = " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('text/plain', 'asc', 'txt.png', ' ', 12, 'format.asc')";
	private static final String insertTableFormat2 = " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('text/plain', 'mfd', 'txt.png', ' ', 12, 'format.mfd')";
	private static final String insertTableFormat3 = " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('text/plain', 'txt', 'txt.png', ' ', 12, 'format.txt')";
	/**
	 * pagemart becomes id 4 and has the smallest display_priority, 1. The Default profile seed
	 * sets pub_primaryfrmt_id 4, which points here.
	 */
	private static final String insertTableFormat4 = " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('text/plain', 'pagemart', 'pagemart.png', ' ', 1, 'format.pagemart')";
	/**
	 * pdf becomes id 5, the destination of every seeded to-pdf conversion pair.
	 */
	private static final String insertTableFormat5 = " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/pdf', 'pdf', 'pdf.png', ' ', 4, 'format.pdf')";
	/**
	 * xls becomes id 6, the destination of the seeded to-xls pairs.
	 */
	private static final String insertTableFormat6 = " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/vnd.ms-excel', 'xls', 'xls.png', ' ', 7, 'format.xls')";
	private static final String insertTableFormat7 = " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/msword', 'doc', 'doc.png', ' ', 5, 'format.doc')";
	private static final String insertTableFormat8 = " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('text/html', 'htm', 'htm.png', ' ', 2, 'format.htm')";
	private static final String insertTableFormat9 = " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('text/html', 'html', 'htm.png', ' ', 3, 'format.html')";
	private static final String insertTableFormat10 = " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/msword', 'rtf', 'doc.png', ' ', 6, 'format.rtf')";
	private static final String insertTableFormat11 = " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/vnd.ms-excel', 'csv', 'xls.png', ' ', 8, 'format.csv')";
	private static final String insertTableFormat12 = " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/vnd.ms-powerpointeger', 'ppt', 'ppt.png', ' ', 9, 'format.ppt')";
	private static final String insertTableFormat13 = " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/x-rpt', 'rpt', 'rpt.png', ' ', 10, 'format.rpt')";
	private static final String insertTableFormat14 = " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/octet-stream', 'snp', 'blank.png', ' ', 11, 'format.snp')";
	/**
	 * Id 15. Its extension is a single space, its description 'unknown type', and its priority
	 * 10000 is larger than any other format except id 16.
	 */
	private static final String insertTableFormat15 = " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('text/plain', ' ', 'blank.png', 'unknown type', 10000, 'format.blank')";
	/**
	 * Id 16, with extension 'any' and a blank mime type. subscription.formatid defaults to 16, so
	 * a subscription inserted without a format refers to this row.
	 */
	private static final String insertTableFormat16 = " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES (' ', 'any', 'for notification', 'unknown type', 10000, 'format.any')";
	/**
	 * xml becomes id 17. From here the ids 17 to 25 carry priorities 13 to 21 in step.
	 */
	private static final String insertTableFormat17 = " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('text/xml', 'xml', 'xml.png', ' ', 13, 'format.xml')";
	private static final String insertTableFormat18 = " INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('image/jpeg', 'jpeg', 'image.png', ' ', 14, 'format.jpeg')";
	private static final String insertTableFormat19 = " INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('image/jpeg', 'jpg', 'image.png', ' ', 15, 'format.jpg')";
	private static final String insertTableFormat20 = " INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('image/bmp', 'bmp', 'image.png', ' ', 16, 'format.bmp')";
	private static final String insertTableFormat21 = " INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/x-mspublisher', 'pub', 'pub.png', ' ', 17, 'format.pub')";
	private static final String insertTableFormat22 = " INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/vnd.ms-project', 'mpp', 'mpp.png', ' ', 18, 'format.mpp')";
	private static final String insertTableFormat23 = " INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/vnd.ms-visio', 'vsd', 'vsd.png', ' ', 19, 'format.vsd')";
	private static final String insertTableFormat24 = " INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/vnd.ms-visio.viewer', 'vdx', 'vsd.png', ' ', 20, 'format.vdx')";
	private static final String insertTableFormat25 = " INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/zip', 'zip', 'zip.png', ' ', 21, 'format.zip')"; 
	/**
	 * From here the column list puts display_priority first and mime_type and extension last, and
	 * the values follow that order. In this row 22 is the priority, 'doc.png' the icon and 'docx'
	 * the extension.
	 */
	private static final String insertTableFormat26 = " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (22, 'doc.png', ' ', 'format.docx'," +
	"'application/vnd.openxmlformats-officedocument.wordprocessingml.document', 'docx')";
	private static final String insertTableFormat27 = " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (23, 'xls.png', ' ', 'format.xlsx'," +
	"'application/vnd.openxmlformats-officedocument.spreadsheetml.sheet', 'xlsx')";
	private static final String insertTableFormat28 = " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (24, 'ppt.png', ' ', 'format.pptx'," +
	"'application/vnd.openxmlformats-officedocument.presentationml.presentation', 'pptx')";
	private static final String insertTableFormat29 = " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (25, 'image.png', ' ', 'format.tif'," +
	"'image/tiff', 'tif')";
	private static final String insertTableFormat30 = " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (26, 'image.png', ' ', 'format.tiff'," +
	"'image/tiff', 'tiff')";
	private static final String insertTableFormat31 = " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (27, 'rps.png', ' ', 'format.rps'," +
	"'text/html', 'rps')";
	private static final String insertTableFormat32 = " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (28, 'rps.png', ' ', 'format.rat'," +
	"'text/html', 'rat')";
	private static final String insertTableFormat33 = " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (29, 'rps.png', ' ', 'format.rex'," +
	"'text/html', 'rex')";
	private static final String insertTableFormat34 = " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (30, 'mdb.png', ' ', 'format.mdb'," +
	"'application/msaccess', 'mdb')";	
	
	/**
	 * Inserted last, so png takes id 35, even though its display_priority of 14 equals jpeg's.
	 */
	private static final String insertTableFormat35 = " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (14, 'image.png', ' ', 'format.png'," +
	"'image/png', 'png')";

	
	/**
	 * Master list of permitted conversions, keyed by the (source format, destination format) pair.
	 * Because that pair is the primary key, cnvrsnrule can point its own two columns at it with a
	 * single composite foreign key. uses_helper and is_exportable are stored as ints, and
	 * helpertypeid holds a cd_cnvrsnhelpertype id.
	 */
	private static final String createTableBaseConversionRule = " create table base_cnvrsnrule (" +
            "src_format_id int not null, " +
            "dest_format_id int not null, " +
            "uses_helper int not null, " +
            "is_exportable int not null, " +
            "cnvrsnrule_desc nvarchar(50) COLLATE SQL_Latin1_General_CP1_CI_AS not null, helpertypeid int not null, " +
            "constraint pk_base_cnvrsnrule primary key (src_format_id, dest_format_id) " +
            " )";
	/**
	 * Source format must exist in format. Since format ids come from insert order, all format rows
	 * must be in place before any base pair is inserted.
	 */
	private static final String alterTableBaseConversionRule1 = " alter table base_cnvrsnrule add constraint fk_base_cnv_reference_format1 foreign key (src_format_id) references format (id)";
	/**
	 * The destination format must exist in format as well.
	 */
	private static final String alterTableBaseConversionRule2 = " alter table base_cnvrsnrule add constraint fk_base_cnv_reference_format2 foreign key (dest_format_id) references format (id)";
	/**
	 * Index on the source column of the pair.
	 */
	private static final String alterTableBaseConversionRule3 = " create  index reference_20_fk on base_cnvrsnrule (src_format_id)";
	/**
	 * The composite primary key leads with the source column, so it cannot serve a lookup by
	 * destination alone; this index can.
	 */
	private static final String alterTableBaseConversionRule4 = " create  index reference_21_fk on base_cnvrsnrule (dest_format_id)";
	
	/**
	 * mfd (2) to pagemart (4), helpertypeid 5, which is the fifth cd_cnvrsnhelpertype row
	 * ('pagemartconvert').
	 */
	private static final String insertTableBaseConversionRule1 = " insert into base_cnvrsnrule ("
	+ " src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "
	+ " values ( 2,  4,  1,  1, 'MFD To Pagemart', 5)";
	/**
	 * mfd (2) to pdf (5), helpertypeid 1, the first helper type row ('arsimple').
	 */
	private static final String insertTableBaseConversionRule2 = " insert into base_cnvrsnrule ("
	+ " src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "
	+ " values ( 2,  5,  1,  1, 'MFD To PDF', 1)";
	/**
	 * mfd (2) to xls (6), helpertypeid 4, the fourth helper type row ('f1xls').
	 */
	private static final String insertTableBaseConversionRule3 = " insert into base_cnvrsnrule ("
	+ " src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "
	+ " values ( 2,  6,  1,  1, 'MFD To XLS', 4)";
	/**
	 * asc (1) to pagemart (4). The same description text is used on the matching cnvrsnrule seed,
	 * and the helper seeds look rules up by that text.
	 */
	private static final String insertTableBaseConversionRule4 =" insert into base_cnvrsnrule (" 
	+ " src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "
	+ " values (1,4,1,1, 'ASC To Pagemart', 4)";
	private static final String insertTableBaseConversionRule5 =" insert into base_cnvrsnrule (" 
	+ " src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "
	+ " values (1,5,1,1, 'ASC To PDF', 1)";
	private static final String insertTableBaseConversionRule6 =" insert into base_cnvrsnrule (" 
	+ " src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "
	+ " values (1,6,1,1, 'ASC To XLS', 4)";
	/**
	 * pagemart (4) to pdf (5).
	 */
	private static final String insertTableBaseConversionRule7 =" insert into base_cnvrsnrule (" 
	+ " src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "
	+ " values (4,5,1,1, 'Pagemart To PDF', 1)";
	private static final String insertTableBaseConversionRule8 =" insert into base_cnvrsnrule (" 
	+ " src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "
	+ " values (4,6,1,1, 'Pagemart To XLS', 4) ";
	/**
	 * Pair (4, 4). Nothing in the key stops source and destination from being the same format.
	 */
	private static final String insertTableBaseConversionRule9 =" insert into base_cnvrsnrule (" 
	+ " src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "
	+ " values (4,4,1,1, 'Pagemart To Pagemart', 5)";
	
	/**
	 * Export preference codes. exportpref_id is a plain int rather than identity, so the inserts
	 * write the ids themselves, and their order does not affect the numbers.
	 */
	private static final String createTableCdExportPrefs = " create table cd_exportprefs ("
	+ "exportpref_id int not null, "
	+ "exportpref_description nvarchar(25) COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
	+ "constraint pk_cd_exportprefs primary key (exportpref_id) "
	+ " )";
	/**
	 * 1 Prohibited, 2 Supported, 3 Exclusive. Every seeded cnvrsnrule row uses exportpref_id 3.
	 */
	private static final String insertTableCdExportPrefs1 =" insert into cd_exportprefs"
	+ "(exportpref_id, exportpref_description)"
	+ " values (1,'Prohibited')";
	private static final String insertTableCdExportPrefs2 =" insert into cd_exportprefs"
	+ "(exportpref_id, exportpref_description)"
	+ " values (2, 'Supported')";
	private static final String insertTableCdExportPrefs3 =" insert into cd_exportprefs"
	+ "(exportpref_id, exportpref_description)"
	+ " values (3, 'Exclusive')";

 	/**
 	 * Roles with a text permissionflags column of up to 25 characters. id is identity, and name is
 	 * made unique by a separate constraint.
 	 */
 	private static final String createTableRole=" create table role (" 
	+ "id int identity "
	+ " not null, "
	+ "permissionflags nvarchar(25) COLLATE SQL_Latin1_General_CP1_CI_AS "
	+ " not null, "
	+ "name nvarchar(255) "
	+ " COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
	+ "description nvarchar(2000) "
	+ " COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
	+ "constraint PK_role primary key(id) "
	+ " )";
	/**
	 * Unique role name. An insert that repeats an existing name fails instead of adding a second
	 * role.
	 */
	private static final String alterTableRole = " ALTER TABLE role ADD constraint roleNameUQC UNIQUE (name)";
	
	/**
	 * Roles get ids 1 to 4 in this order. permissionflags is nvarchar, so each numeric literal is
	 * implicitly converted to its decimal text when stored; the 18-digit values fit within 25
	 * characters.
	 */
	private static final String insertTableRole1 = " INSERT into role (name, description, permissionflags) VALUES ('common.text.Super.Administrator','Primary site administrator for R2W', 288230376151711743)";
	private static final String insertTableRole2 = " INSERT into role (name, description, permissionflags) VALUES ('common.text.Catalog.Administrator','Primary catalog administrator', 280217135408463839)";
	private static final String insertTableRole3 = " INSERT into role (name, description, permissionflags) VALUES ('common.text.Catalog.Manager','Can perform all catalog management activities',280211013737889759)";
	/**
	 * Role id 4, the value member.roleid defaults to when an insert leaves roleid out.
	 */
	private static final String insertTableRole4 = " INSERT into role (name, description, permissionflags) VALUES ('common.text.User','Regular user', 73400320000)";
	
	/**
	 * Users and groups in one table: type points at cd_membertype and roleid at role. An insert
	 * that gives only name, domain and type gets roleid 4, authsource 1, enabled 1, and 0 for
	 * pstatus, status, pcount, failedlogins and locked. name and domain are unique together, so
	 * one name can exist once per domain.
	 */
	private static final String createTableMember = " create table member ("
	+ "\tid int identity "
	+ " not null, "
	+ "pstatus int default 0" 
	+ " not null , "
	+ "name nvarchar(225) " 
	+ " COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
	+ "authsource int default 1"
	+ " not null , "
	+ "roleid int default 4"
	+ " not null , "
	+ "domain nvarchar(225) "
	+ " COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
	+ "status int default 0"
	+ " not null , "
	+ "enabled int default 1"
	+ " not null , "
	+ "type int"
	+ " not null, "
	+ "pcount int default 0"
	+ " not null , "
	+ "email nvarchar(255) "
	+ " COLLATE SQL_Latin1_General_CP1_CI_AS "
	+ "null, "
	+ "fullname nvarchar(255) "
	+ " COLLATE SQL_Latin1_General_CP1_CI_AS null, "
	+ "deviceid varchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS null, "
	+ "currentlogintime datetime null, "
	+ "lastlogintime datetime "
	+ " null, "
	+ "failedlogins int default 0 not null, "
	+ "locked int default 0 not null, " 
	+ "constraint pk_member primary key(id) "
	+ " )";
	
	/**
	 * Seeds admin as type 1 (user) with role 1. domain is not null and has no default, so a value
	 * must be written. As the first member row it would get id 1, the member id that the auth,
	 * membercache and preference seeds use.
	 */
	private static final String insertTableMember = " INSERT into member (name, type, roleid,domain) VALUES ('admin',1, 1, 'dummy')";
	
	/**
	 * type must be a cd_membertype id, 1 to 4 after the seeds.
	 */
	private static final String alterTableMember1 = " ALTER TABLE member ADD constraint memberMemberTypeFK FOREIGN KEY (type) REFERENCES cd_membertype(membertype_id)";
	/**
	 * roleid, including its default of 4, must be an existing role id.
	 */
	private static final String alterTableMember2 = " ALTER TABLE member ADD constraint memberRoleFK FOREIGN KEY (roleid) REFERENCES role(id)";
	/**
	 * Composite unique key: ('admin', 'dummy') can exist once, but 'admin' in another domain is a
	 * separate member.
	 */
	private static final String alterTableMember3 = " ALTER TABLE member ADD constraint memberNameUQC UNIQUE (name, domain)";
	
	/**
	 * Publications inside folders. folderid plus name is unique through uniqueIdxPubNameFolder,
	 * and retention, generation and expiration settings sit beside pubprofileid. primaryformat_id
	 * defaults to 1 (asc) and default_version to 1.
	 */
	private static final String createTablePublication = " create table publication("
		+ " default_version int default 1 not null "
		+ ",  name nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
		+ " pubprofileid int not null, "
		+ " retention_qty int not null, "
		+ " generationlimit int not null, "
		+ " retention_uom char(3) not null, "
		+ " primaryformat_id int default 1 not null "
		+ ",  expirationaction int not null, "
		+ " istimebased int not null, "
		+ " folderid int not null, "
		+ " id int identity "
		+ " not null, "
		+ " constraint pk_publication primary key (id) "
		+ " )";

	/**
	 * folderid must name an existing folder row.
	 */
	private static final String alterTablePublication = " ALTER TABLE publication ADD constraint PublicationFolderFK FOREIGN KEY (folderid) REFERENCES folder(id)";	

	/**
	 * '$DEFAULT' publication in folder 1, with profile 1 and format 1. As the first row it gets id
	 * 1, which both seeded versions reference. retention_uom 'YYY' fills the three-character
	 * column exactly.
	 */
	private static final String insertTablePublication = " INSERT into publication (name, folderid, retention_qty, retention_uom, generationlimit, expirationaction, istimebased, pubprofileid, primaryformat_id, default_version)" 
		+ " VALUES ('$DEFAULT', 1, 0, 'YYY', 0, 0, 0, 1, 1, 1)";
		
	/**
	 * Plain indexes for lookups by default_version, pubprofileid, primaryformat_id and folderid.
	 */
	private static final String createIndexPublication1=" CREATE INDEX publicationDefaultVersionIdx ON publication(default_version)";
	private static final String createIndexPublication2=" CREATE INDEX publciationPubProfileIdx ON publication(pubprofileid)";
	private static final String createIndexPublication3=" CREATE INDEX publicationPrimaryFormatIdx ON publication(primaryformat_id)";
	private static final String createIndexPublication4=" CREATE INDEX publicationFolderIdx ON publication(folderid)";
	/**
	 * Unique on (folderid, name): two publications can share a name only if they are in different
	 * folders.
	 */
	private static final String createIndexPublication5=" CREATE UNIQUE INDEX uniqueIdxPubNameFolder ON publication(folderid,name)";


	/**
	 * Ways content is included in a notification. notification, subscription and subscriptions
	 * refer to these rows by id.
	 */
	private static final String createTableAttachment=
		" create table attachment "+
		"("+
	"\t"+
			"id int identity  not null, "+
			" displayorder int not null, "+
			" name nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS  null, "+
			" messagekey nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS null, "+

			" constraint pk_attachment primary key (id) "+
	" "+
		")";

    /**
     * Ids follow insert order, not displayorder: link 1, attachment 2, link_and_attachment 3,
     * nothing 4.
     */
    private static final String insertTableAttachment1=
	" INSERT INTO attachment (name, messagekey, displayorder) VALUES ('link', 'include.as.hyperlink', 2)";

    private static final String insertTableAttachment2=
	" INSERT INTO attachment (name, messagekey, displayorder) VALUES ('attachment', 'include.as.attachment', 3)";


    private static final String insertTableAttachment3=
	" INSERT INTO attachment (name, messagekey, displayorder) VALUES ('link_and_attachment', 'include.as.hyperlink.and.attachment', 4)";

    /**
     * Inserted last, so 'nothing' gets id 4 although its displayorder of 1 sorts it first.
     * subscription.attachmentid defaults to 4, which is this row.
     */
    private static final String insertTableAttachment4=
	" INSERT INTO attachment (name, messagekey, displayorder) VALUES ('nothing', 'include.as.none', 1)";


	/**
	 * Grants of a member on a folder. id is a bigint identity because privilege.authid, which is
	 * bigint, points at it. propagative defaults to 1.
	 */
	private static final String createTableAuth=
		" create table auth "+
		"("+
	"\t"+
			"id bigint identity  not null, "+
	"\t"+
			"folderid int not null, "+
	"\t"+
			"memberid int not null, "+
			" propagative int default 1 not null, "+
	"\t"+

			"constraint pk_auth primary key (id) "+
	" "+
		")";

    /**
     * folderid must name an existing folder.
     */
    private static final String alterTableAuth1=
    " ALTER TABLE auth ADD constraint AuthFolderFK FOREIGN KEY (folderid) REFERENCES folder(id)";

    /**
     * memberid must name an existing member, so member has to be created before this key is added.
     */
    private static final String alterTableAuth2=
    " ALTER TABLE auth ADD constraint AuthMemberFK FOREIGN KEY (memberid) REFERENCES member(id)";
	/**
	 * First auth seed: member 1 on folder 6. As the first auth row it gets id 1, which privilege
	 * seed 1 names.
	 */
	private static final String insertTableAuth1= " INSERT into auth (folderid, memberid) VALUES (6, 1)";
	private static final String insertTableAuth2= " INSERT into auth (folderid, memberid) VALUES (5, 1)";
	private static final String insertTableAuth3= " INSERT into auth (folderid, memberid) VALUES (4, 1)";
 	
 	/**
 	 * Fourth auth seed: member 1 on folder 3, auth id 4.
 	 */
 	private static final String insertTableAuth4= " INSERT INTO auth (folderid, memberid) VALUES (3, 1)";
    
    /**
     * Index for lookups of grants by folder.
     */
    private static final String createIndexAuth1 =
    " CREATE INDEX authFolderIdx ON auth(folderid)";
    /**
     * Index for lookups of grants by member.
     */
    private static final String createIndexAuth2 =
    " CREATE INDEX authMemberIdx ON auth(memberid)";	
	
	/**
	 * Conversion helper types. cnvrsnhelpertype_id is identity, and as a primary key column it
	 * cannot be null even though the definition leaves out not null.
	 */
	private static final String createTableCdConversionHelperType=
		" create table cd_cnvrsnhelpertype "+
		"("+
	"\t"+
			"cnvrsnhelpertype_id int identity  , "+
	"\t"+
			"helper_display_value nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
	"\t"+
			"helper_vendor nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
	"\t"+
			"helper_subfolderpath nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS  not null, "+
	"\t"+
			"helper_description nvarchar(25)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
	"\t"+
			"constraint pk_cd_cnvrsnhelpertype primary key (cnvrsnhelpertype_id) "+
	" "+
		")";


    /**
     * Helper type ids follow insert order: arsimple 1, arrpx 2, adobef2w 3, f1xls 4,
     * pagemartconvert 5, exclusions 6. helpertypeid and cnvrsnhelpertype_id values elsewhere are
     * these numbers.
     */
    private static final String insertTableCdConversionHelperType1=
    " insert into cd_cnvrsnhelpertype(helper_display_value,helper_vendor,helper_subfolderpath,helper_description) "+
    " values ('Active Reports Simple PDF Conversion/Export (non-rpx)', 'DataDynamics Active Reports',"+
    "'pdf', 'arsimple')";

    private static final String insertTableCdConversionHelperType2=
    " insert into cd_cnvrsnhelpertype(helper_display_value,helper_vendor,helper_subfolderpath,helper_description) "+
    " values ('Active Reports Forms Designer Conversion/Export (rpx)','DataDynamics Active Reports',"+
    "'pdf','arrpx')";

    private static final String insertTableCdConversionHelperType3=
    " insert into cd_cnvrsnhelpertype(helper_display_value,helper_vendor,helper_subfolderpath,helper_description) "+
    " values ('Adobe Acrobat Forms Conversion/Export (.f2w)','Adobe Systems'," +
    "'pdf','adobef2w')";

    private static final String insertTableCdConversionHelperType4=
    " insert into cd_cnvrsnhelpertype(helper_display_value,helper_vendor,helper_subfolderpath,helper_description)"+
    "values "+
    " ('Formula One - Microsoft Excel Conversion/Export', 'Formula One', 'xls', 'f1xls')";

    private static final String insertTableCdConversionHelperType5=
    " insert into cd_cnvrsnhelpertype(helper_display_value,helper_vendor,helper_subfolderpath,helper_description)"+
    "values "+
    " ('Pagemart Conversion', 'Report2Web', 'pagemart', 'pagemartconvert')";

    /**
     * Sixth helper type, id 6.
     */
    private static final String insertTableCdConversionHelperType6=
    " insert into cd_cnvrsnhelpertype(helper_display_value,helper_vendor,helper_subfolderpath,helper_description) "+
    "values "+
    " ('Report2Web Migration Exception Placeholder', 'Report2Web', 'unsupported','exclusions')";



	/**
	 * Delivery types. notification and subscription reference id.
	 */
	private static final String createTableCdDeliveryType=
		" create table cd_deliverytype "+
		"("+
			"id int identity  not null, "+
			"name nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
			"constraint pk_cd_deliverytype primary key (id) "+
	" "+
		")";

	/**
	 * The only seeded delivery type, so 'email' gets id 1.
	 */
	private static final String insertTableCdDeliveryType= " INSERT into cd_deliverytype (name) VALUES ('email')" ;


	/**
	 * Expiration actions with identity ids. The primary key makes the id column not null even
	 * without the keyword.
	 */
	private static final String createTableCdExpirationAction=
		" create table cd_expirationaction "+
		"("+
	" "+
			"expirationaction_id int identity  , "+
			"expirationaction_description nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
			"constraint pk_cd_expirationaction primary key (expirationaction_id) "+
	" "+
		")";


	/**
	 * Ids follow insert order: Backup 1, Delete 2, Archive 3. pubprofile.pub_expaction defaults to
	 * 1.
	 */
	private static final String insertTableCdExpirationAction1= " insert into cd_expirationaction (expirationaction_description) values ('Backup')";
	private static final String insertTableCdExpirationAction2= " insert into cd_expirationaction (expirationaction_description) values ('Delete')";
	private static final String insertTableCdExpirationAction3= " insert into cd_expirationaction (expirationaction_description) values ('Archive')";


	/**
	 * Publication profiles. pub_ columns hold retention, generation, expiration, time-based and
	 * primary-format settings; vrsn_ columns hold default version title, description, subject and
	 * author. updateVerPeriodByPubProfile compares periodtypeid with
	 * perioddefinition.periodtype_id. Omitted values default to pub_primaryfrmt_id 1, active 1,
	 * pub_expaction 1, and 0 for the counters.
	 */
	private static final String createTablePubProfile=
		" create table pubprofile"+
	"("+
	" "+

			"lastmodified_dt datetime not null, "+

			"pub_primaryfrmt_id int default 1 not null , "+

			"vrsn_defaultauthor nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS , "+

			"active int default 1 not null , "+

			"vrsn_defaulttitle nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS , "+

			"pub_retention_qty int default 0 not null , "+

			"userid int not null, "+

			"pub_retention_uom char(3) not null, "+

			"vrsn_defaultdesc nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS , "+

			"profilename nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+

			"pub_istimebased int default 0 not null , "+

			"description nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS , "+

			"pub_expaction int default 1 not null , "+
			"vrsn_subject nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS , "+

			"pub_generationlimit int default 0 not null , "+

			"periodtypeid int null , "+

	        "retention_modified int null, "+

	        "aprvrtmpltid int null, "+

			"periodretention int default 0 not null , "+
			"datebased int default 0 not null, "+
			"id int identity  not null,"+
	" "+

			"constraint pk_pubprofile primary key (id) "+
	" "+
		")";

    /**
     * Index for lookups of profiles by userid.
     */
    private static final String createIndexPubProfile1 =
    " CREATE INDEX pubprofileUserIdx ON pubprofile(userid)";

    /**
     * Index on the primary format column.
     */
    private static final String createIndexPubProfile2 =
    " CREATE INDEX pubprofilePrimartyFormatIdx ON pubprofile(pub_primaryfrmt_id)";

    /**
     * Profile names are unique, so a second profile named 'Default' cannot be added.
     */
    private static final String createIndexPubProfile3 =
    " CREATE UNIQUE INDEX uniqueIndexPubprofileName ON pubprofile(profilename)";

	/**
	 * Default profile. As the first row it gets id 1, the id used by publication 1, the match
	 * rule, the seed conversion rules and the seeded versions. pub_primaryfrmt_id 4 is pagemart,
	 * pub_expaction 1 is Backup, the title template is '%reportname%', and lastmodified_dt is the
	 * install time from getdate().
	 */
	private static final String insertTablePubProfile=" INSERT INTO pubprofile"+
	" (description, profilename, pub_retention_qty, pub_retention_uom, pub_generationlimit, pub_expaction,"+
	" pub_istimebased, pub_primaryfrmt_id, vrsn_defaulttitle, vrsn_defaultdesc, vrsn_subject, vrsn_defaultauthor,"+
	" lastmodified_dt, userid, periodretention) "+
    " VALUES ('This is the default profile', 'Default', 0, 'YYY', 0, 1, "+
    "0, 4, '%reportname%', ' ', ' ', ' ', getdate(), 1, 0)";

	/**
	 * Per-profile conversion rules. The unique key (pubprofile_id, src_format_id, dest_format_id)
	 * allows each format pair once per profile, and the composite foreign key added later requires
	 * every pair to exist in base_cnvrsnrule. id has no not null, but as the primary key column it
	 * cannot be null.
	 */
	private static final String createTableConversionRule=
	" create table cnvrsnrule "+
	"("+
	    "id int identity, "+
		"pubprofile_id int not null, "+
		"src_format_id int not null, "+
		"dest_format_id int not null, "+
		"exportpref_id int null, "+
		"description nvarchar(50) COLLATE SQL_Latin1_General_CP1_CI_AS    not null, "+
		"delete_src_format  int null, "+
		"uses_helper int null, "+
		"lastmodified_dt datetime not null, "+
		"lastmodified_userid int not null, "+
		"active int not null, "+
        "applied int not null, "+
        "helpertypeid int not null, "+
		"constraint pk_cnvrsnrule primary key (id), "+
		"constraint ak_cnvrsnrule unique (pubprofile_id, src_format_id, dest_format_id) "+
	" ) ";

    /**
     * pubprofile_id must name an existing profile.
     */
    private static final String alterTableConversionRule1=
    " alter table cnvrsnrule add constraint fk_cnvrsnru_reference_pubprofi foreign key (pubprofile_id) references pubprofile (id)";

    /**
     * Two-column key onto base_cnvrsnrule's primary key. A rule for a pair with no base row, such
     * as (3, 5), is rejected.
     */
    private static final String alterTableConversionRule2=
    " alter table cnvrsnrule add constraint fk_cnvrsnru_reference_base_cnv foreign key (src_format_id, dest_format_id) references base_cnvrsnrule (src_format_id, dest_format_id)";

    /**
     * Index for listing a profile's rules.
     */
    private static final String createIndexConversionRule1=
	" create  index reference_22_fk on cnvrsnrule (pubprofile_id)";

    /**
     * Index by the member who last changed the rule.
     */
    private static final String createIndexConversionRule2=
	" create  index reference_24_fk on cnvrsnrule (lastmodified_userid)";

    /**
     * Index on the same column pair that the composite foreign key uses.
     */
    private static final String createIndexConversionRule3=
	" create  index reference_26_fk on cnvrsnrule (src_format_id,dest_format_id)";

    /**
     * Seed rules for profile 1. Each pair matches a base_cnvrsnrule row, so the composite key
     * accepts it. The rows get ids 1 to 9 in insert order, but the helper seeds find them by
     * description rather than by id.
     */
    private static final String insertTableConversionRule1=
    " insert into cnvrsnrule ( pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, delete_src_format,"+
    " uses_helper, lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) values (1, 1, 5, 3, 'ASC To PDF', 1, 1, "+
    "getdate(), 1, 0, 0, 1)";

    private static final String insertTableConversionRule2=
    " insert into cnvrsnrule ( pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, delete_src_format,"+
    " uses_helper, lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) values (1,1,6,3,'ASC To XLS',1,1,getdate(),1,0,0,4)";

    private static final String insertTableConversionRule3=
    " insert into cnvrsnrule ( pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, delete_src_format,"+
    " uses_helper, lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) values (1,2,5,3,'MFD To PDF',1,1,getdate(),1,0,0,1)";

    private static final String insertTableConversionRule4=
    " insert into cnvrsnrule ( pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, delete_src_format,"+
    " uses_helper,  lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) values (1,4,6,3,'Pagemart To XLS',1,1,getdate(),1,0,0,4)";

    /**
     * One of two seeds with active 1 and applied 1; the other is the mfd-to-pagemart rule. The
     * pagemart-to-pagemart rule has active 1 and applied 0, and the rest have 0 and 0.
     */
    private static final String insertTableConversionRule5=
    " insert into cnvrsnrule ( pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, delete_src_format,"+
    " uses_helper,  lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) values (1,1,4,3,'ASC To Pagemart',1,1,getdate(),1,1,1,5)";

    private static final String insertTableConversionRule6 =
    " insert into cnvrsnrule ( pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, delete_src_format,"+
    " uses_helper, lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) values (1,2,4,3,'MFD To Pagemart',1,1,getdate(),1,1,1,5)";

    private static final String insertTableConversionRule7 =
    " insert into cnvrsnrule ( pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, delete_src_format,"+
    " uses_helper,  lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) values (1,4,5,3,'Pagemart To PDF',1,1,getdate(),1,0,0,1)";

    private static final String insertTableConversionRule8=
    " insert into cnvrsnrule ( pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, delete_src_format,"+
    " uses_helper,  lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) values (1,2,6,3,'MFD To XLS',1,1,getdate(),1,0,0,4)";

    /**
     * Ninth and last seed rule, pair (4, 4).
     */
    private static final String insertTableConversionRule9=
    " insert into cnvrsnrule ( pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, delete_src_format,"+
    " uses_helper,  lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) values (1,4,4,3,'Pagemart To Pagemart',1,1,getdate(),1,1,0,5)";

	/**
	 * Versions of a publication, each carrying its own metadata plus retention, generation,
	 * primary format, expiration and pubprofileid values. perioddefinitionid and islatestforperiod
	 * start at 0 and are rewritten by the two stored procedures. A version with no covering period
	 * keeps 0, so all such versions of a publication form one group when the latest one is picked.
	 */
	private static final String createTableVersion=

	" create table version"+
	"(id int identity  not null,"+
	" expirationdate datetime not null,"+
	" author nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS null,"+
	" metaprops nvarchar(2000)  COLLATE SQL_Latin1_General_CP1_CI_AS null,"+
	" status int default 0 not null ,"+
	" createdate datetime not null,"+
	" overridemask int default 0 not null ,"+
	" publicationid int not null,"+
	" subject nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS  null,"+
	" title nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS null,"+
	" description nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS null,"+

	" sequencenumber int default 0 not null,"+

	" perioddefinitionid int default 0 not null,"+
	" islatestforperiod int default 0 not null,"+

	" isrps int null,"+
	" aprvrtmpltdtlid int null, "+

	" pubprofileid int not null, "+
	" retention_qty int not null, "+
	" generationlimit int not null, "+
	" retention_uom char(3) not null, "+
	" primaryformat_id int default 1 not null , "+
	" expirationaction int not null,"+
	" additionalinfo nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS null "+
	"constraint pk_version primary key(id) "+
	" )";

    /**
     * publicationid must name an existing publication.
     */
    private static final String alterTableVersion =
    " ALTER TABLE version ADD constraint versionPublicationFK FOREIGN KEY (publicationid) REFERENCES publication(id)";

	/**
	 * First of two seeded versions, both in publication 1 and profile 1, which take ids 1 and 2.
	 * updateVerPeriodByPubProfile leaves out exactly those two ids. createdate and expirationdate
	 * both take the install time.
	 */
	private static final String insertTableVersion1=
    " INSERT into version (createdate, publicationid, title, description, subject, author, expirationdate ,pubprofileid , retention_qty , generationlimit , retention_uom , primaryformat_id ,expirationaction) VALUES (getdate(), 1, '', '', '', '', getdate(),1,1,1,'',1,0)";

	private static final String insertTableVersion2=
    " INSERT into version (createdate, publicationid, title, description, subject, author, expirationdate ,pubprofileid , retention_qty , generationlimit , retention_uom , primaryformat_id ,expirationaction) VALUES (getdate(), 1, '', '', '', '', getdate(),1,1,1,'',1,0)";// publicationid is declared not null, so a publication id has to be set here.

    /**
     * Index for listing a publication's versions.
     */
    private static final String createIndexVersion1 =
    " CREATE INDEX versionPublicationIdx ON version(publicationid)";

    /**
     * Index for filtering and sorting versions by creation time.
     */
    private static final String createIndexVersion3 =
    " CREATE INDEX versionCreateDateIdx ON version(createdate)";

    /**
     * Status codes a version can carry, each with an icon path and an enabled flag. name is a text
     * key that is made unique separately.
     */
    private static final String createTableDocumentStatusCode=
    "create table documentstatuscode"+
    "(id int identity "+
    "not null, "+
    "name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
    "description nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
    "pathtoicon nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
    "enabled int null, "+
    "constraint pk_documentstatuscode primary key(id) "+
    " )";

    /**
     * Unique status name, so each key maps to exactly one id.
     */
    private static final String alterTableDocumentStatusCode =
    " ALTER TABLE documentstatuscode ADD CONSTRAINT nameUQC UNIQUE (name)";

    /**
     * Ids follow insert order, from 1 ('system.text.unspecified') to 11 ('system.text.unpaid').
     * Every seeded code has enabled 1.
     */
    private static final String insertTableDocumentStatusCode1 =
    " insert into documentstatuscode(name, description, pathtoicon, enabled) values "+
    "('system.text.unspecified', 'Unspecified', 'themes/default/images/common/blank.gif', 1)";

    private static final String insertTableDocumentStatusCode2 =
    " insert into documentstatuscode(name, description, pathtoicon, enabled) values "+
    "('system.text.not.started', 'Not Started', 'themes/default/images/document-status/not-started.png', 1)";

    private static final String insertTableDocumentStatusCode3 =
    " insert into documentstatuscode(name, description, pathtoicon, enabled) values "+
    "('system.text.processed.with.warnings', 'Processed with Warnings', 'themes/default/images/document-status/processed-with-warnings.png', 1)";

    private static final String insertTableDocumentStatusCode4 =
    " insert into documentstatuscode(name, description, pathtoicon, enabled) values "+
    "('system.text.processed.with.errors', 'Processed with Errors', 'themes/default/images/document-status/processed-with-errors.png', 1)";

    private static final String insertTableDocumentStatusCode5 =
    " insert into documentstatuscode(name, description, pathtoicon, enabled) values "+
    "('system.text.processed', 'Processed', 'themes/default/images/document-status/processed.png', 1)";

    private static final String insertTableDocumentStatusCode6 =
    " insert into documentstatuscode(name, description, pathtoicon, enabled) values "+
    "('system.text.closed', 'Closed', 'themes/default/images/document-status/closed.png', 1)";

    private static final String insertTableDocumentStatusCode7 =
    " insert into documentstatuscode(name, description, pathtoicon, enabled) values "+
    "('system.text.closed.with.warnings', 'Closed with Warnings', 'themes/default/images/document-status/closed-with-warnings.png', 1)";

    private static final String insertTableDocumentStatusCode8 =
    " insert into documentstatuscode(name, description, pathtoicon, enabled) values "+
    "('system.text.closed.with.errors', 'Closed with Errors', 'themes/default/images/document-status/closed-with-errors.png', 1)";

    private static final String insertTableDocumentStatusCode9 =
    " insert into documentstatuscode(name, description, pathtoicon, enabled) values "+
    "('system.text.terminated', 'Terminated', 'themes/default/images/document-status/terminated.png', 1)";

    private static final String insertTableDocumentStatusCode10 =
    " insert into documentstatuscode(name, description, pathtoicon, enabled) values "+
    "('system.text.paid', 'Paid', 'themes/default/images/document-status/paid.png', 1)";

    private static final String insertTableDocumentStatusCode11 =
    " insert into documentstatuscode(name, description, pathtoicon, enabled) values "+
    "('system.text.unpaid', 'Unpaid', 'themes/default/images/document-status/unpaid.png', 1)";

    /**
     * Status history per version: which code, when, set by which member, and with what comment.
     * There is no primary key, so the same version and code can be recorded any number of times.
     */
    private static final String createTableVersionStatus=
    "create table versionstatus"+
    "(versionid int not null, "+
    "documentstatusid int not null, "+
    "statussettime datetime not null, "+
    "comments nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS null, "+
    "memberid int not null"+
    " )";

    /**
     * versionid must name an existing version.
     */
    private static final String alterTableVersionStatus1 =
    " ALTER TABLE versionstatus ADD constraint versionStatusVersionFK FOREIGN KEY (versionid) REFERENCES version(id)";

    /**
     * documentstatusid must be a documentstatuscode id.
     */
    private static final String alterTableVersionStatus2 =
    " ALTER TABLE versionstatus ADD constraint versionStatusDocumentStatusCodeFK FOREIGN KEY (documentstatusid) REFERENCES documentstatuscode(id)";

    /**
     * memberid must name an existing member.
     */
    private static final String alterTableVersionStatus3 =
    " ALTER TABLE versionstatus ADD constraint versionStatusMemberFK FOREIGN KEY (memberid) REFERENCES member(id)";

    /**
     * Directed links from one version to another; both columns point at version.
     */
    private static final String createTableVersionLinks=
    "create table versionlinks"+
    "(versionid int not null, "+
    "linkedversionid int not null "+
    " )";

    private static final String alterTableVersionLinks1 =
    " ALTER TABLE versionlinks ADD constraint versionLinksVersionFK1 FOREIGN KEY (versionid) REFERENCES version(id)";

    private static final String alterTableVersionLinks2 =
    " ALTER TABLE versionlinks ADD constraint versionStatusVersionFK2 FOREIGN KEY (linkedversionid) REFERENCES version(id)";

    /**
     * Unique pair, so each link is stored once per direction. (5, 8) and (8, 5) are different
     * pairs and can both exist.
     */
    private static final String alterTableVersionLinks3 =
    " ALTER TABLE versionlinks ADD constraint verionIdUQC UNIQUE (versionid, linkedversionid)";

    /**
     * Work areas owned by a member through userid. directory holds a path of up to 2000
     * characters.
     */
    private static final String createTableWorkArea =
    " create table workarea"+
    "("+
    "\t"+
    "directory nvarchar(2000)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
    "status int not null, "+
    "userid int not null, "+
    "description nvarchar(765)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
    "createdate datetime not null, "+
    "id int identity  not null, "+
    "constraint pk_workarea primary key(id) "+
    " )";


    /**
     * userid must name an existing member.
     */
    private static final String alterTableWorkArea =
	" ALTER TABLE workarea ADD constraint workareaUserFK FOREIGN KEY (userid) REFERENCES member(id)";

	/**
	 * Publish events tied to a work area, a member and a folder. folderid is indexed but gets no
	 * foreign key among these statements.
	 */
	private static final String createTablePublishEvent = " create table publishevent("
			+ "status int not null, " + "workareaid int not null, "
			+ "userid int not null, "
			+ "description nvarchar(765)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
			+ "createdate datetime not null, " + "publishtime int not null, "
			+ "folderid int not null, " + "id int identity  not null, "
			+ "constraint pk_publishevent primary key (id)  )";

	/**
	 * ON DELETE CASCADE means deleting a member also deletes that member's publish events.
	 * document and staging reference publishevent without a cascade, so such a delete fails if any
	 * of those events still has document or staging rows.
	 */
	private static final String alterTablePublishEvent1 = " ALTER TABLE publishevent ADD "
			+ "constraint PublishEventUserFK "
			+ "FOREIGN KEY (userid) REFERENCES member(id) ON DELETE CASCADE";

	/**
	 * Deleting a work area deletes its publish events, with the same limit from document and
	 * staging references.
	 */
	private static final String alterTablePublishEvent2 = " ALTER TABLE publishevent ADD "
			+ "constraint PublishEventWorkAreaFK "
			+ "FOREIGN KEY (workareaid) REFERENCES workarea(id) ON DELETE CASCADE";

	/**
	 * Index for lookups of publish events by folder.
	 */
	private static final String createIndexPublishEvent1 = " CREATE INDEX publishEventFolderIdx on publishevent(folderid)";
	/**
	 * Index for lookups of publish events by member.
	 */
	private static final String createIndexPublishEvent2 = " CREATE INDEX publishEventUserIdx on publishevent(userid)";
	/**
	 * Index for lookups of publish events by work area.
	 */
	private static final String createIndexPublishEvent3 = " CREATE INDEX publishEventWorkareaIdx on publishevent(workareaid)";

	// Table document
	// *********************************************
	private static final String createTableDocument = " create table document ("
			+ "id int identity  not null, " + "versionid int not null, "
			+ "publisheventid int not null, " + "status int not null, "
			+ "createdate datetime not null, " + "formatid int not null, "
			+ "indexstate int not null, "
			+ "extension nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS  "
			+ "not null, " + " filesize numeric(19, 0) not null, "
			+ "filepath nvarchar(2000)  COLLATE SQL_Latin1_General_CP1_CI_AS "
			+ "not null, " + "constraint pk_document primary key (id)  )";

	// foreign keys of the document table
	private static final String alterTableDocument1 = " ALTER TABLE document ADD "
			+ "constraint documentVersionFK "
			+ "FOREIGN KEY (versionid) REFERENCES version(id)";

	/**
	 * publisheventid must name an existing publish event. There is no cascade, so an event cannot
	 * be deleted while documents point at it.
	 */
	private static final String alterTableDocument2 = " ALTER TABLE document ADD "
			+ "constraint documentPublishEventFK "
			+ "FOREIGN KEY (publisheventid) REFERENCES publishevent(id)";

	/**
	 * formatid must be a format id, 1 to 35 after the seeds.
	 */
	private static final String alterTableDocument3 = " ALTER TABLE document ADD "
			+ "constraint documentFormatFK "
			+ "FOREIGN KEY (formatid) REFERENCES format(id)";

	// indexes for document table
	private static final String createIndexDocument1 = " CREATE INDEX documentVersionIdx ON document(versionid)";
	/**
	 * Index for document lookups by format.
	 */
	private static final String createIndexDocument2 = " CREATE INDEX documentFormatIdx ON document(formatid)";
	/**
	 * Index for document lookups by creation time.
	 */
	private static final String createIndexDocument3 = " CREATE INDEX documentCreatedateIdx ON document(createdate)";
	/**
	 * Index for document lookups by publish event.
	 */
	private static final String createIndexDocument4 = " CREATE INDEX documentPublishEventIdx ON document(publisheventid)";
	/**
	 * Index for document lookups by status.
	 */
	private static final String createIndexDocument5 = " CREATE INDEX documentStatusIdx on document(status)";

	// Table workflow
	// ++++++++++++++++++++++++++++++++++++++++++++++

	private static final String createTableWorkflow = " CREATE TABLE workflow("
			+ " id int identity  NOT NULL,  "
			+ "cc nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NULL,  "
			+ "userid int NOT NULL,  " + "appruleid int NOT NULL,  "
			+ "workflowstatus nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NOT NULL,  "
			+ "comments nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS  NOT NULL,  "
			+ "delegateto int NULL,  " + "publicationid int NOT NULL,  "
			+ "permissioncontrolid int NOT NULL,  "
			+ "lastchanged datetime NOT NULL,  " + "versionid int not null,  "
			+ "constraint pk_workflow primary key(id)  )";

	// Table: ACTIVITY_LOG
	// ++++++++++++++++++++++++++++++++++++++++++++++++++++++
	private static final String createTableActivityLog = " create table activity_log ( "
			+ "id int identity  NOT NULL, "
			+ "\ttype int not null, "
			+ "\tusername nvarchar(50) COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
			+ "\tactivitytime datetime not null, "
			+ "\tipaddress nvarchar(100)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
			+ "\tfolderid int   default '0'  not null, "
			+ "\tinfo nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null  )";

	// Table: ACTIVITY_TYPES
	// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	private static final String createTableActivityTypes = " create table activity_types ("
			+ "\tid int identity  not null, "
			+ "\tactivity nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
			+ "\tconstraint pk_activity_types primary key(id)  )";

	/**
	 * Activity type ids follow insert order and match the field suffixes: Sign-in 1, Sign-off 2,
	 * Locked 3, Publish Content 4, and so on through Copy Content 48. activity_log.type stores
	 * these numbers, so inserting a new type anywhere but the end would shift every later id.
	 */
	private static final String insertTableActivityTypes1 = " insert into activity_types (activity) VALUES ('Sign-in')";
	private static final String insertTableActivityTypes2 = " insert into activity_types (activity) VALUES ('Sign-off')";
	private static final String insertTableActivityTypes3 = " insert into activity_types (activity) VALUES ('Locked')";
	private static final String insertTableActivityTypes4 = " insert into activity_types (activity) VALUES ('Publish Content')";
	private static final String insertTableActivityTypes5 = " insert into activity_types (activity) VALUES ('Move Content')";
	private static final String insertTableActivityTypes6 = " insert into activity_types (activity) VALUES ('Delete Content')";
	private static final String insertTableActivityTypes7 = " insert into activity_types (activity) VALUES ('View Content')";
	private static final String insertTableActivityTypes8 = " insert into activity_types (activity) VALUES ('Create Folder')";
	private static final String insertTableActivityTypes9 = " insert into activity_types (activity) VALUES ('Move Folder')";
	private static final String insertTableActivityTypes10 = " insert into activity_types (activity) VALUES ('Delete Folder')";
	private static final String insertTableActivityTypes11 = " insert into activity_types (activity) VALUES ('Create Subscription')";
	private static final String insertTableActivityTypes12 = " insert into activity_types (activity) VALUES ('Modify Subscription')";
	private static final String insertTableActivityTypes13 = " insert into activity_types (activity) VALUES ('Delete Subscription')";
	private static final String insertTableActivityTypes14 = " insert into activity_types (activity) VALUES ('Create Publication Profile')";
	private static final String insertTableActivityTypes15 = " insert into activity_types (activity) VALUES ('Modify Publication Profile')";
	private static final String insertTableActivityTypes16 = " insert into activity_types (activity) VALUES ('Delete Publication Profile')";
	private static final String insertTableActivityTypes17 = " insert into activity_types (activity) VALUES ('Create Match Rule')";
	private static final String insertTableActivityTypes18 = " insert into activity_types (activity) VALUES ('Modify Match Rule')";
	private static final String insertTableActivityTypes19 = " insert into activity_types (activity) VALUES ('Delete Match Rule')";
	private static final String insertTableActivityTypes20 = " insert into activity_types (activity) VALUES ('Create Annotation')";
	private static final String insertTableActivityTypes21 = " insert into activity_types (activity) VALUES ('Modify Annotation')";
	private static final String insertTableActivityTypes22 = " insert into activity_types (activity) VALUES ('Delete Annotation')";
	private static final String insertTableActivityTypes23 = " insert into activity_types (activity) VALUES ('Print Pagemart Document')";
	private static final String insertTableActivityTypes24 = " insert into activity_types (activity) VALUES ('Maintenance Service')";
	private static final String insertTableActivityTypes25 = " insert into activity_types (activity) VALUES ('Modify Folder Metadata')";
	private static final String insertTableActivityTypes26 = " insert into activity_types (activity) VALUES ('Modify Content Metadata')";
	private static final String insertTableActivityTypes27 = " insert into activity_types (activity) VALUES ('Create Saved Search')";
	private static final String insertTableActivityTypes28 = " insert into activity_types (activity) VALUES ('Modify Saved Search')";
	private static final String insertTableActivityTypes29 = " insert into activity_types (activity) VALUES ('Delete Saved Search')";
	private static final String insertTableActivityTypes30 = " insert into activity_types (activity) VALUES ('Add Member')";
	private static final String insertTableActivityTypes31 = " insert into activity_types (activity) VALUES ('Create Member')";
	private static final String insertTableActivityTypes32 = " insert into activity_types (activity) VALUES ('Update Member')";
	private static final String insertTableActivityTypes33 = " insert into activity_types (activity) VALUES ('Remove Member')";
	private static final String insertTableActivityTypes34 = " insert into activity_types (activity) VALUES ('Delete Member')";
	private static final String insertTableActivityTypes35 = " insert into activity_types (activity) VALUES ('Unlocked')";
	private static final String insertTableActivityTypes36 = " insert into activity_types (activity) VALUES ('System')";
	private static final String insertTableActivityTypes37 = " insert into activity_types (activity) VALUES ('Ad-hoc Job Execution')";
	/**
	 * Id 38.
	 */
	private static final String insertTableActivityTypes38 = " insert into activity_types (activity) VALUES ('Sign-in Failure')";
	private static final String insertTableActivityTypes39 = " insert into activity_types (activity) VALUES ('Apply Content Access')";
	private static final String insertTableActivityTypes40 = " insert into activity_types (activity) VALUES ('Remove Content Access')";
	private static final String insertTableActivityTypes41 = " insert into activity_types (activity) VALUES ('Max Licenses Exceeded')";
	private static final String insertTableActivityTypes42 = " insert into activity_types (activity) VALUES ('Create Approver Template')";
	private static final String insertTableActivityTypes43 = " insert into activity_types (activity) VALUES ('Update Approver Template')";
	private static final String insertTableActivityTypes44 = " insert into activity_types (activity) VALUES ('Delete Approver Template')";
	private static final String insertTableActivityTypes45 = " insert into activity_types (activity) VALUES ('Assign Approver Template')";
	private static final String insertTableActivityTypes46 = " insert into activity_types (activity) VALUES ('Unassign Approver Template')";
	private static final String insertTableActivityTypes47 = " insert into activity_types (activity) VALUES ('Set Approver Action')";
	/**
	 * Id 48, the last activity type.
	 */
	private static final String insertTableActivityTypes48 = " insert into activity_types (activity) VALUES ('Copy Content')";

	// Table: ANNOTATION
	// +++++++++++++++++++++++++++++++++++++++++++++++
	private static final String createTableAnnotation = " create table annotation ("
			+ "id int identity  not null, "
			+ "pagenum int not null, "
			+ "rownumber int not null, "
			+ "documentid int not null, "
			+ "note nvarchar(2000)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
			+ "effdate datetime not null, "
			+ "memberid int not null, "
			+ "constraint PK_annotation primary key(id)  )";

	/**
	 * documentid must name an existing document.
	 */
	private static final String alterTableAnnotation1 = " ALTER TABLE annotation ADD "
			+ "constraint annotationDocumentFK "
			+ "FOREIGN KEY (documentid) REFERENCES document(id)";

	/**
	 * memberid must name an existing member.
	 */
	private static final String alterTableAnnotation2 = " ALTER TABLE annotation ADD "
			+ "constraint annotationUserFK "
			+ "FOREIGN KEY (memberid) REFERENCES member(id)";

	// Table:  APPROVERACTIONS
	// ++++++++++++++++++++++++++++++++++++++++++++++
	private static final String createTableApproverActions = " create table approveractions ("
			+ "id int identity  not null, "
			+ "action nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS null, "
			+ "constraint pk_approveractions primary key (id)  )";

	/**
	 * 'None' is id 1 and 'Copy to Folder' is id 2.
	 */
	private static final String insertTableApproverActions1 = " insert into approveractions (action) values (  'None' )";
	/**
	 * Second approver action, id 2.
	 */
	private static final String insertTableApproverActions2 = " insert into approveractions (action) values (  'Copy to Folder' )";

	// Table: APPROVERRULE
	private static final String createTableApproverRule = " create table approverrule ("
			+ "id int identity  not null, "
			+ "folderid int not null, "
			+ "sequentialflow int not null, "
			+ "constraint pk_approverrule primary key (id)  )";

	// TABLE: APPRULEACTIONS
	// +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	private static final String createTableAppRuleActions = " create table appruleactions ("
			+ "\tid int identity  not null, "
			+ "folderid int null, "
			+ "appruleid int null, "
			+ "documentstatus nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS null, "
			+ "actionid int null, "
			+ "sequenceid int null, "
			+ "approverstatus nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS null, "
			+ "constraint pk_appruleactions primary key (id)  )";

	// Table: ARCHIVER_LOG
	// ++++++++++++++++++++++++++++++++++++++++++++++
	private static final String createTableArchiverLog = " create table archiver_log ( "
			+ "id int identity  not null, "
			+ "archivetime datetime not null, "
			+ "archiveaction int not null, "
			+ "memberid int not null, "
			+ "folderid int not null, "
			+ "versionid int not null, "
			+ "location nvarchar(500)  COLLATE SQL_Latin1_General_CP1_CI_AS null  )";

	// Table: CATEGORY
	// ++++++++++++++++++++++++++++++++++++++++++++++
	private static final String createTableCategory = " create table category ("
			+ "id int identity  not null, "
			+ "parentid int not null, "
			+ "name nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
			+ "path nvarchar(2000)  COLLATE SQL_Latin1_General_CP1_CI_AS null, "
			+ "constraint pk_category primary key (id)  )";

	// Default category data
	private static final String insertTableCategory1 = " INSERT into category (name,parentid,path) VALUES ('nil',1,'nil')";
	/**
	 * Category tree seed: 'nil' (id 1) names itself as parent and 'root' (id 2) has parent 1. The
	 * self-referencing key is added only after both rows exist.
	 */
	private static final String insertTableCategory2 = " INSERT into category (name,parentid,path) VALUES ('root',1,'')";

	// References category table
	private static final String alterTableCategory = " ALTER TABLE category ADD "
			+ "constraint categorycategoryFK "
			+ "FOREIGN KEY (parentid) REFERENCES category(id)";

	// Indexes for category table
	private static final String createIndexCategory = " CREATE UNIQUE INDEX uniqueIndexcategoryPath ON category(path)";

	// Table:CD_PERIODRETENTIONTYPE
	// +++++++++++++++++++++++++++++++++++++++++++++
	private static final String createTableCdPeriodRetentionType = " create table cd_periodretentiontype ("
			+ "uom char(3) not null, "
			+ "display_value nvarchar(25)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
			+ "description nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
			+ "lbound_qty int not null, "
			+ "ubound_qty int not null, "
			+ "constraint pk_cd_periodretentiontype primary key (uom)  )";

	// table CNVRSNRULE_HELPER
	// ++++++++++++++++++++++++++++++++++++++++++++
	private static final String createTableConversionHelper = " create table cnvrsnrule_helper ("
			+ "id int identity  , "
			+ "cnvrsnrule_id int not null, "
			+ "cnvrsnhelpertype_id int not null, "
			+ "vendorrules_filename nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS null, "
			+ "r2wcustomrules_filename nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS null, "
			+ "vendortemplate_filename nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS null, "
			+ "conversion_priority int not null, "
			+ "export_priority int not null, "
			+ "constraint pk_cnvrsnrule_helper primary key (id) " + ")";

	// constraints on cnvrsnrule_helper
	private static final String alterTableConversionHelper1 = " alter table cnvrsnrule_helper add constraint fk_cnvrsnru_reference_cd_cnvrs foreign key "
			+ "(cnvrsnhelpertype_id) references cd_cnvrsnhelpertype (cnvrsnhelpertype_id)";

	/**
	 * cnvrsnrule_id must name an existing rule, so cnvrsnrule has to be created first.
	 */
	private static final String alterTableConversionHelper2 = " alter table cnvrsnrule_helper add constraint fk_cnvrsnru_reference_cnvrsnru foreign key "
			+ "(cnvrsnrule_id) "
			+ " references cnvrsnrule (id)";

	// indexes cnvrsnrule_helper
	private static final String createIndexConversionHelper1 = " create  index reference_27_fk on cnvrsnrule_helper (cnvrsnrule_id)";
	/**
	 * Index on the helper type column.
	 */
	private static final String createIndexConversionHelper2 = " create  index reference_28_fk on cnvrsnrule_helper (cnvrsnhelpertype_id)";

	// cnvrsnrule_helper default data inserts
	private static final String insertTableConversionHelper1 = " INSERT INTO cnvrsnrule_helper "
			+ "( cnvrsnrule_id, cnvrsnhelpertype_id, r2wcustomrules_filename, conversion_priority, export_priority ) "
			+ " SELECT id, 1, 'default.xml', 1, 1 FROM cnvrsnrule WHERE cnvrsnrule.description = 'Pagemart To PDF'";
	/**
	 * Helper seeds find their rule by description through INSERT ... SELECT, so they do not depend
	 * on rule ids. If no rule has the description, the statement inserts nothing and raises no
	 * error. If several rules share it, one helper row is added per match.
	 */
	private static final String insertTableConversionHelper2 = " INSERT INTO cnvrsnrule_helper "
			+ "( cnvrsnrule_id, cnvrsnhelpertype_id, r2wcustomrules_filename, conversion_priority, export_priority ) "
			+ " select id, 5, 'default.xml', 1, 1 FROM cnvrsnrule where description = 'ASC To Pagemart'";
	private static final String insertTableConversionHelper3 = " INSERT INTO cnvrsnrule_helper "
			+ "( cnvrsnrule_id, cnvrsnhelpertype_id, r2wcustomrules_filename, conversion_priority, export_priority ) "
			+ " select id, 4, 'default.ini', 1, 1 FROM cnvrsnrule where description = 'MFD To XLS'";
	private static final String insertTableConversionHelper4 = " INSERT INTO cnvrsnrule_helper "
			+ "( cnvrsnrule_id, cnvrsnhelpertype_id, r2wcustomrules_filename, conversion_priority, export_priority ) "
			+ " select id, 5, 'default.xml', 1, 1 FROM cnvrsnrule where description = 'MFD To Pagemart'";
	private static final String insertTableConversionHelper5 = " INSERT INTO cnvrsnrule_helper "
			+ "( cnvrsnrule_id, cnvrsnhelpertype_id, r2wcustomrules_filename, conversion_priority, export_priority ) "
			+ " select id, 1, 'default.xml', 1, 1 FROM cnvrsnrule where description = 'ASC To PDF'";
	private static final String insertTableConversionHelper6 = " INSERT INTO cnvrsnrule_helper "
			+ "( cnvrsnrule_id, cnvrsnhelpertype_id, r2wcustomrules_filename, conversion_priority, export_priority ) "
			+ " select id, 4, 'default.ini', 1, 1 FROM cnvrsnrule where description = 'ASC To XLS'";
	private static final String insertTableConversionHelper7 = " INSERT INTO cnvrsnrule_helper "
			+ "( cnvrsnrule_id, cnvrsnhelpertype_id, r2wcustomrules_filename, conversion_priority, export_priority ) "
			+ " select id, 1, 'default.xml', 1, 1 FROM cnvrsnrule where description = 'MFD To PDF'";
	private static final String insertTableConversionHelper8 = " INSERT INTO cnvrsnrule_helper "
			+ "( cnvrsnrule_id, cnvrsnhelpertype_id, r2wcustomrules_filename, conversion_priority, export_priority ) "
			+ " select id, 4, 'default.ini', 1, 1 FROM cnvrsnrule where description = 'Pagemart To XLS'";
	/**
	 * Names every column and writes NULL for the two vendor file names, which gives the same row
	 * as leaving them out.
	 */
	private static final String insertTableConversionHelper9 = " INSERT INTO cnvrsnrule_helper (  "
			+ " cnvrsnrule_id, cnvrsnhelpertype_id,  vendorrules_filename,  r2wcustomrules_filename, vendortemplate_filename,  conversion_priority, export_priority) "
			+ " select id, 5, NULL, 'default.xml', NULL, 1, 1 FROM cnvrsnrule where description = 'Pagemart To Pagemart'";

	// Table COMMENT1
	// +++++++++++++++++++++++++++++++++++++++++++++++
	private static final String createTableComment1 = " create table comment1 ( "
			+ "id int identity  not null, "
			+ "createtime datetime not null, "
			+ "comment1 nvarchar(765)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
			+ "userid int not null, " + "versionid int not null, "
			+ "constraint pk_comment1 primary key (id)  )";

	//  Table DOCUMENTAUDIT
	// +++++++++++++++++++++++++++++++++++++++++
	private static final String createTableDocumentAudit = " create table documentaudit ("
			+ "\tid int identity  not null, "
			+ "\tuserid int not null, "
			+ "\tdocumentid int not null, "
			+ "\tviewtime datetime not null, "
			+ "\tipaddress nvarchar(25) COLLATE SQL_Latin1_General_CP1_CI_AS null, "
			+ " title nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS null, "
			+ " name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS null, "
			+ " path nvarchar(4000) COLLATE SQL_Latin1_General_CP1_CI_AS null, "
			+ "\tconstraint pk_documentaudit primary key (id)  )";

	// indexes for DOCUMENTAUDIT
	private static final String createIndexDocumentAudit1 = " CREATE INDEX docAuditUserIdx ON documentaudit(userid)";
	/**
	 * Index for audit lookups by document.
	 */
	private static final String createIndexDocumentAudit2 = " CREATE INDEX docAuditDocIdx ON documentaudit(documentid)";

	// Table: DOCUMENTCATEGORY
	// +++++++++++++++++++++++++++++++++++++++++++++++++++
	private static final String createTableDocumentCategory = " create table documentcategory ("
			+ "categoryid int not null, " + "documentid int not null  )";

	// Table: DOCUMENTSTATUS
	// ++++++++++++++++++++++++++++++++++++++++++++++++++
	private static final String createTableDocumentStatus = " create table documentstatus("
			+ "r2wuser nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
			+ "documentstatus nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
			+ "versionid int not null, "
			+ "lastchanged datetime not null, "
			+ "id int identity  not null, "
			+ "constraint pk_documentstatus primary key (id)  )";

	// Table: FAVORITE
	private static final String createTableFavorite = " create table favorite("
			+ "\tsubscriptionid int default 0 not null , "
			+ "userid int not null, "
			+ "appruleid int default 0 not null , "
			+ "publicationid int not null, "
			+ "id int identity  not null, "
			+ "constraint pk_favorite primary key (id)  )";

	/**
	 * Deleting a publication also deletes its favorites.
	 */
	private static final String alterTableFavorite1 = " ALTER TABLE favorite ADD "
			+ "constraint favoritePublicationFK "
			+ "FOREIGN KEY (publicationid) REFERENCES publication(id) ON DELETE CASCADE";

	/**
	 * Deleting a member also deletes that member's favorites.
	 */
	private static final String alterTableFavorite2 = " ALTER TABLE favorite ADD "
			+ "constraint favoriteUserFK "
			+ "FOREIGN KEY (userid) REFERENCES member(id) ON DELETE CASCADE";

	// favorite table indexes
	private static final String createIndexFavorite1 = " CREATE INDEX favoritePublicationIdx ON favorite(publicationid)";
	/**
	 * Index for favorite lookups by member.
	 */
	private static final String createIndexFavorite2 = " CREATE INDEX favoriteUserIdx ON favorite(userid)";
	/**
	 * Index for favorite lookups by subscription.
	 */
	private static final String createIndexFavorite3 = " CREATE INDEX favoriteSubscriptionIdx ON favorite(subscriptionid)";
	/**
	 * Keyword names, made unique by a separate constraint.
	 */
	private static final String createTableKeywordName = " create table keywordname("
		+"id int identity  not null, "
		+"name nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
		+"constraint pk_keywordname primary key (id) "
		+" )";
	
	/**
	 * A keyword name can exist only once; inserting it a second time fails.
	 */
	private static final String  alterTableKeywordName = " ALTER TABLE keywordname ADD constraint keywordnameUQC UNIQUE  (name)";
	
	/**
	 * Values of a keyword, each tied to one keyword name.
	 */
	private static final String createTableKeywordValue = " create table keywordvalue("
		+"id int identity  not null, "
		+"keywordnameid int not null, "
		+"value nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
		+"constraint pk_keywordvalue primary key (id) "
		+" )";

	/**
	 * keywordnameid must name an existing keyword name.
	 */
	private static final String  alterTableKeywordValue = " alter table keywordvalue add constraint keywordNameFK FOREIGN KEY (keywordnameid) references keywordname(id)";
	
	/**
	 * Links a keyword value to a document. pagenumber is text of up to 4000 characters, not an
	 * int.
	 */
	private static final String createTableDocumentKeyword = " create table documentkeyword("
		+"id int identity  not null, "
		+"keywordvalueid int not null, "
		+"documentid int not null, "
		+"pagenumber nvarchar(4000) COLLATE SQL_Latin1_General_CP1_CI_AS  null, "
		+"constraint pk_documentkeyword primary key (id) "
		+" )";
		
	/**
	 * keywordvalueid must name an existing keyword value.
	 */
	private static final String  alterTableDocumentKeyword = " alter table documentkeyword add constraint documentkeywordValueFK FOREIGN KEY  (keywordvalueid) references keywordvalue(id)";
	
	/**
	 * Index for keyword lookups by document alone.
	 */
	private static final String createIndexDocumentKeyword1 = "CREATE INDEX documentKeywordDocIdx ON documentkeyword (documentid)";
	
	/**
	 * Compound index that leads with keywordvalueid. It serves lookups by value alone and by value
	 * and document together.
	 */
	private static final String createIndexDocumentKeyword2 = "CREATE INDEX documentKeywordCompoundIdx ON documentkeyword (keywordvalueid,documentid)";
	
	/**
	 * Pattern rules per publication profile: a pattern, its database form db_pattern, and a rank.
	 */
	private static final String createTableMatchRule = " create table matchrule("
		+"pubprofileid int not null, "
		+"pattern nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
		+"db_pattern nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
		+"rank int not null, "
		+"id int identity  not null, "
		+"constraint pk_matchrule primary key (id) "
		+" )";
		
	/**
	 * Default rule for profile 1. Pattern '*' is stored with db_pattern '%', the SQL LIKE wildcard
	 * for any string, at rank 1.
	 */
	private static final String insertTableMatchRule = " INSERT into matchrule (pattern, db_pattern, rank, pubprofileid)"
		+" VALUES ('*', '%', 1, 1)";
	
	/**
	 * Deleting a profile also deletes its match rules.
	 */
	private static final String  alterTableMatchRule = " ALTER TABLE matchrule ADD constraint PubProfileFK"
		+" FOREIGN KEY (pubprofileid)"
		+" REFERENCES pubprofile(id) ON DELETE CASCADE";

	/**
	 * Index for listing a profile's rules.
	 */
	private static final String createIndexMatchRule1 = " CREATE INDEX matchrulePubprofileIdx ON"
		+" matchrule(pubprofileid)";
		
	/**
	 * rank is unique across all match rules, not per profile. Since the seed rule holds rank 1, no
	 * other rule in any profile can use 1.
	 */
	private static final String createIndexMatchRule2 = " CREATE UNIQUE INDEX uniqueMatchRuleRank ON"
		+" matchrule(rank)";
		
	/**
	 * Pairs of member ids; both columns reference member.
	 */
	private static final String createTableMemberCache = " create table membercache("
		+"\tuserid int not null, "
		+"memberid int not null, "
		+"id int identity  not null, "
		+"constraint pk_membercache primary key (id) "
		+" )";
	
	/**
	 * userid must name an existing member.
	 */
	private static final String  alterTableMemberCache1 = " ALTER TABLE membercache ADD constraint membercacheUserFK"
		+" FOREIGN KEY (userid)"
		+" REFERENCES member(id)";
	
	/**
	 * memberid must also name an existing member.
	 */
	private static final String  alterTableMemberCache2 = " ALTER TABLE membercache ADD constraint membercacheMemberFK"
		+" FOREIGN KEY (memberid)"
		+" REFERENCES member(id)";	
	
	/**
	 * Seeds the pair (1, 1), member 1 paired with itself.
	 */
	private static final String insertTableMemberCache = " INSERT into membercache (userid, memberid)"
		+" VALUES (1,1)";
			
	/**
	 * Index on userid.
	 */
	private static final String createIndexMemberCache1 = " CREATE INDEX memberCacheUserIdx ON"
		+" membercache(userid)";
	
	/**
	 * Index on memberid.
	 */
	private static final String createIndexMemberCache2 = " CREATE INDEX memberCacheMemberIdx ON"
		+" membercache(memberid)";

	/**
	 * Trigger types, each with a display order and a text key.
	 */
	private static final String createTableTriggerType = " create table triggertype("
		+"displayorder int not null, "
		+"\tname nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
		+"\tmessagekey nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
		+"\tid int identity  not null, "
		+"\tconstraint pk_triggertype primary key(id) "
		+" )";

	/**
	 * Ids follow insert order: subscription 1, subscription-digest 2, email 3, none 4.
	 * subscription.triggertypeid defaults to 1, this row.
	 */
	private static final String insertTableTriggerType1 = " INSERT into triggertype (name, messagekey, displayorder)"
		+" VALUES ('subscription', 'trigger.subscription', 2)";
	
	private static final String insertTableTriggerType2 = " INSERT into triggertype (name, messagekey, displayorder)"
		+" VALUES ('subscription-digest', 'trigger.subscription.digest', 3)";
	
	private static final String insertTableTriggerType3 = " INSERT into triggertype (name, messagekey, displayorder)"
		+" VALUES ('email', 'trigger.email', 4)";
		
	/**
	 * Inserted last, so 'none' is id 4 although its displayorder of 1 lists it first.
	 */
	private static final String insertTableTriggerType4 = " INSERT into triggertype (name, messagekey, displayorder)"
		+" VALUES ('none', 'trigger.none', 1)";

	/**
	 * A sent notification: which document (docid), which subscription, how it was delivered and
	 * attached, and to which destination.
	 */
	private static final String createTableNotification = " create table notification("
		+"sentdate datetime not null, "
		+"attachmentid int not null, "
		+"deliverytypeid int not null, "
		+"triggertypeid int not null, "
		+"subscriptionname nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
		+"status nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
		+"catalogname nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
		+"templatename nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
		+"destination nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
		+"subscriptionid int not null, "
		+"docid int not null, "
		+"id int identity  not null, "
		+"constraint pk_notification primary key (id) "
		+" )";

	/**
	 * docid must name an existing document.
	 */
	private static final String  alterTableNotification1 = " ALTER TABLE notification ADD constraint NotificationVersionFK"
		+" FOREIGN KEY (docid)"
		+" REFERENCES document(id)";

	/**
	 * deliverytypeid must be a cd_deliverytype id; only 1 ('email') is seeded.
	 */
	private static final String  alterTableNotification2 = " ALTER TABLE notification ADD constraint NotificationDeliveryTypeFK"
		+" FOREIGN KEY (deliverytypeid)"
		+" REFERENCES cd_deliverytype(id)";
	
	/**
	 * attachmentid must be an attachment id, 1 to 4.
	 */
	private static final String  alterTableNotification3 = " ALTER TABLE notification ADD constraint NotificationAttachmentFK"
		+" FOREIGN KEY (attachmentid)"
		+" REFERENCES attachment(id)";
	
	/**
	 * triggertypeid must be a triggertype id, 1 to 4.
	 */
	private static final String  alterTableNotification4 = " ALTER TABLE notification ADD constraint NotificationTriggerTypeFK"
		+" FOREIGN KEY (triggertypeid)"
		+" REFERENCES triggertype(id)";

	/**
	 * Name and value pairs stored per member.
	 */
	private static final String createTablePreference= " create table preference("
		+"value nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
		+"name nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
		+"memberid int not null, "
		+"id int identity  not null, "
		+"constraint pk_preference primary key (id) "
		+" )";
		
	/**
	 * memberid must name an existing member.
	 */
	private static final String alterTablePreference = " ALTER TABLE preference ADD constraint preferenceUserFK"
		+" FOREIGN KEY (memberid)"
		+" REFERENCES member(id)";
						
	/**
	 * Seeds the value 'en' under the name 'r2w.locale' for member 1.
	 */
	private static final String insertTablePreference = " INSERT into preference (memberid, name, value)"
		+" VALUES (1, 'r2w.locale', 'en')";
	
	/**
	 * Privilege type values attached to an auth row. authid is bigint to match auth.id.
	 */
	private static final String createTablePrivilege = " create table privilege("
		+"type int not null, "
		+"authid bigint not null, "
		+"id bigint identity  not null, "
		+"constraint pk_privilege primary key (id) "
		+" )";
	
	/**
	 * authid must name an existing auth row.
	 */
	private static final String  alterTablePrivilege = " ALTER TABLE privilege ADD constraint PrivilegeAuthFK"
		+" FOREIGN KEY (authid)"
		+" REFERENCES auth(id)";
	
	/**
	 * The privilege seeds pair auth ids 1 to 4 with type values 7, 15, 3 and 1 in turn. This one
	 * attaches type 7 to auth 1.
	 */
	private static final String insertTablePrivilege1 = " INSERT into privilege (authid, type) VALUES (1, 7)";
	
	private static final String insertTablePrivilege2 = " INSERT into privilege (authid, type) VALUES (2, 15)";
	
	private static final String insertTablePrivilege3 = " INSERT into privilege (authid, type) VALUES (3, 3)";
	
	private static final String insertTablePrivilege4 = " INSERT INTO privilege (authid, type) VALUES (4, 1)";
	
	/**
	 * Composite index on (authid, type) for lookups by both columns.
	 */
	private static final String createIndexPrivilege1 = " CREATE INDEX privilegeAuthTypeIdx ON"
		+" privilege(authid, type)";
		
	/**
	 * Single-column index on authid.
	 */
	private static final String createIndexPrivilege2 = "CREATE INDEX privilegeAuthId on privilege(authid)";

	/**
	 * Stored report definitions, as text of up to 4000 characters, with a last-modified time.
	 */
	private static final String createTableReportDefinition = " create table reportdefinition ("
		+"id int identity  not null, "
		+"definition nvarchar(4000)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
		+"lastmodified datetime not null, "
		+"constraint PK_reportdefinition primary key(id) "
		+" )";
		
	/**
	 * Scheduled jobs with a one-character type code, a creator and a start time.
	 */
	private static final String createTableScheduledJobs = " CREATE TABLE scheduledjobs( "
		+"id int identity  NOT NULL, "
		+"jobname nvarchar(500)  COLLATE SQL_Latin1_General_CP1_CI_AS NOT NULL, "
		+"jobdefinitionname nvarchar(500)  COLLATE SQL_Latin1_General_CP1_CI_AS NOT NULL, "
		+"type nvarchar(1)  COLLATE SQL_Latin1_General_CP1_CI_AS NOT NULL, "
		+"creatorid int NOT NULL, "
		+"starttime datetime NOT NULL, "
		+"constraint pk_scheduledjobs primary key(id) "
		+" )";
		
	/**
	 * Searches, both saved and unsaved (issavedsearch). fileextension, category and keyword
	 * default to an empty element pair, such as '<keyword></keyword>', when an insert leaves them
	 * out. Date, period, folder, sharing and approver criteria are all nullable.
	 */
	private static final String createTableSearch = " CREATE TABLE search("
		+"id int identity  NOT NULL, "
		+"issavedsearch int NOT NULL, "
		+"searchname nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NOT NULL, "
		+"title nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NULL, "
		+"subject nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NULL, "
		+"description nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NULL, "
		+"author nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NULL, "
		+"content nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NULL, "
		+"filename nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NULL, "
		+"freetxt nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NULL, "
		+"fileextension nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS default '<fileextension></fileextension>'   , "
		+"category nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS default '<category></category>'  , "
		+"keyword nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS default '<keyword></keyword>' , "
		+"datesearchtype int NULL, "
		+"rangeofdays int NULL, "
		+"searchdate datetime NULL, "
		+"fromdate datetime NULL, "
		+"todate datetime NULL, "
		+"folderid int NULL, "
		+"includesubfolder int NULL, "
		+"isshared int NULL, "
		+"memberid int NULL, "
		+"sortcode int NULL, "
		+"approverstatus int null, "
		+"approverparticipant nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS null, "
		+"perioddefinitionid int null, "
		+"fromperioddefinitionid int null, "
		+"toperioddefinitionid int null, "
		+"documentstatuscodeid int null, "
		+"additionalinfo nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NULL, "
		+"constraint pk_search primary key(id) "
		+" )";
			
	/**
	 * Unique on (searchname, memberid). SQL Server treats nulls as equal in a unique index, so
	 * only one search with a given name can have a null memberid.
	 */
	private static final String createIndexSearch = " create unique index searchSearchNameUniqueIdx ON search(searchname, memberid)";
	
	/**
	 * Staging rows that combine publication (pub_), version (vrsn_) and document columns with
	 * folderid and publisheventid. The four constraints that follow tie it to publishevent,
	 * folder, version and format.
	 */
	private static final String createTableStaging = " CREATE TABLE staging(id int identity  NOT NULL, vrsn_author nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NULL, pub_istimebased int NOT NULL, pubprofileid int not null, overridemask int default 0 not null , publicationid int not null, versionid int not null, vrsn_subject nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS null, filesize numeric(19,0) not null, filepath nvarchar(2000)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, pub_primaryfrmt_id int not null, pub_retention_uom char(3) not null, extension nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, vrsn_metaprops nvarchar(2000)  COLLATE SQL_Latin1_General_CP1_CI_AS null, vrsn_title nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS null, pub_retention_qty int not null, vrsn_desc nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS null, pub_expaction int not null, status int not null, expirationdate datetime not null, formatid int not null, publisheventid int not null, folderid int not null, createdate datetime not null, pub_generationlimit int not null, name nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, sequencenumber int default 0 not null, perioddefinitionid int default 0 not null, constraint pk_staging primary key(id)  )";
		
	/**
	 * Public, unlike the other statements, so other classes can read it. publisheventid must name
	 * an existing publish event.
	 */
	public static final String alterTableStaging1 = " ALTER TABLE staging ADD constraint stagingPublishEventFK FOREIGN KEY"
		+" (publisheventid) REFERENCES publishevent(id)";
	
	/**
	 * folderid must name an existing folder.
	 */
	public static final String alterTableStaging2 = " ALTER TABLE staging ADD constraint stagingFolderFK FOREIGN KEY"
		+" (folderid) REFERENCES folder(id)";
	
	/**
	 * versionid must name an existing version.
	 */
	public static final String alterTableStaging3 = " ALTER TABLE staging ADD constraint stagingVersionFK FOREIGN KEY"
		+" (versionid) REFERENCES version(id)";
	
	/**
	 * formatid must be a format id.
	 */
	public static final String alterTableStaging4 = " ALTER TABLE staging ADD constraint stagingFormatFK FOREIGN KEY"
		+" (formatid) REFERENCES format(id)";
	
	
	/**
	 * Per-member subscriptions on a folder. Omitted values default to attachmentid 4 ('nothing'),
	 * destinationtype 'email', triggertypeid 1 ('subscription'), formatid 16 (extension 'any'),
	 * tempname 'Default Email', and 0 for parentid, appruleid and sequentialflow.
	 */
	private static final String createTableSubscription = " create table subscription ("
		+"id int identity  not null, "
		+"name nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null , "
		+"attachmentid int default 4 not null , "
		+"destinationtype nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS default 'email' not null , "
		+"deliverytypeid int not null, "
		+"triggertypeid int default 1 not null , "
		+"recursive int not null, "
		+"parentid int default 0 not null , "
		+"appruleid int default 0 not null , "
		+"userid int not null, "
		+"isworkflow int not null, "
		+"catalogname nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
		+"formatid int default 16 not null , "
		+"destination nvarchar(765)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
		+"tempname nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS default 'Default Email' not null  , "
		+"sequentialflow int default 0 not null , "
		+"folderid int not null, "
		+"constraint PK_subscription primary key(id) "
		+" )";

	/**
	 * userid must name an existing member.
	 */
	private static final String alterTableSubscription1 =" ALTER TABLE subscription ADD constraint subscriptionUserFK"
		+" FOREIGN KEY (userid)"
		+" REFERENCES member(id)";
					
	/**
	 * folderid must name an existing folder.
	 */
	private static final String alterTableSubscription2 =" ALTER TABLE subscription ADD constraint subscriptionFolderFK"
		+" FOREIGN KEY (folderid)"
		+" REFERENCES folder(id)";
	
	/**
	 * deliverytypeid must be a cd_deliverytype id.
	 */
	private static final String alterTableSubscription3 =" ALTER TABLE subscription ADD constraint subscriptionDeliveryTypeFK"
		+" FOREIGN KEY (deliverytypeid)"
		+" REFERENCES cd_deliverytype(id)";
	
	/**
	 * triggertypeid, including its default of 1, must be a triggertype id.
	 */
	private static final String alterTableSubscription4 =" ALTER TABLE subscription ADD constraint subscriptionTriggertypeFK"
		+" FOREIGN KEY (triggertypeid)"
		+" REFERENCES triggertype(id)";
	
	/**
	 * formatid, including its default of 16, must be a format id.
	 */
	private static final String alterTableSubscription5 =" ALTER TABLE subscription ADD constraint subscriptionFormatFK"
		+" FOREIGN KEY (formatid)"
		+" REFERENCES format(id)";
	
	/**
	 * attachmentid, including its default of 4, must be an attachment id.
	 */
	private static final String alterTableSubscription6 =" ALTER TABLE subscription ADD constraint subscriptionAttachmentFK"
		+" FOREIGN KEY (attachmentid)"
		+" REFERENCES attachment(id)";


	/**
	 * Index on parentid.
	 */
	private static final String createIndexSubscription1 = " CREATE INDEX subscriptionParentIdx on subscription(parentid)";
	/**
	 * Index on folderid.
	 */
	private static final String createIndexSubscription2 = " CREATE INDEX subscriptionFolderIdx on subscription(folderid)";
	/**
	 * Index on formatid.
	 */
	private static final String createIndexSubscription3 = " CREATE INDEX subscriptionFormatIdx on subscription(formatid)";
	/**
	 * Index on userid.
	 */
	private static final String createIndexSubscription4 = " CREATE INDEX subscriptionUserIdx on subscription(userid)";
	/**
	 * Index on the destination text.
	 */
	private static final String createIndexSubscription5 = " CREATE INDEX subscriptionDestinationIdx on subscription(destination)";


	/**
	 * Second subscription table, with separate creator and owner members, a folder, an optional
	 * publication, an include-as attachment id, a trigger type and a format.
	 */
	private static final String createTableSubscriptions = " CREATE TABLE subscriptions("
		+"id int identity  NOT NULL, "
		+"creatorid int NOT NULL, "
		+"ownerid int NOT NULL, "
		+"folderid int NOT NULL, "
		+"publicationid int NULL, "
		+"externalemail nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NULL, "
		+"incsubfolders int NOT NULL, "
		+"includeasid int not null, "
		+"triggertypeid int NOT NULL, "
		+"pubformatid int NOT NULL, "
		+"templatename nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NULL, "
		+"lastexecuted datetime null, "
		+"constraint pk_subscriptions primary key(id) "
		+" )";

	/**
	 * includeasid must be an attachment id.
	 */
	private static final String  alterTableSubscriptions1 = " ALTER TABLE subscriptions ADD constraint subscriptionsIncludeAsFK"
		+" FOREIGN KEY (includeasid)"
		+" REFERENCES attachment(id)";
	
	/**
	 * folderid must name an existing folder.
	 */
	private static final String  alterTableSubscriptions2 = " ALTER TABLE subscriptions ADD constraint subscriptionsFolderFK"
		+" FOREIGN KEY (folderid)"
		+" REFERENCES folder(id)";
	
	/**
	 * pubformatid must be a format id.
	 */
	private static final String alterTableSubscriptions3 = " ALTER TABLE subscriptions ADD constraint subscriptionsFormatFK"
		+" FOREIGN KEY (pubformatid)"
		+" REFERENCES format(id)";
	
	/**
	 * triggertypeid must be a triggertype id.
	 */
	private static final String alterTableSubscriptions4 = " ALTER TABLE subscriptions ADD constraint subscriptionsTriggertypeFK"
		+" FOREIGN KEY (triggertypeid)"
		+" REFERENCES triggertype(id)";
	
	/**
	 * creatorid must name an existing member.
	 */
	private static final String alterTableSubscriptions5 = " ALTER TABLE subscriptions ADD constraint subscriptionsCreatorFK"
		+" FOREIGN KEY (creatorid)"
		+" REFERENCES member(id)";
	
	/**
	 * ownerid is a second, separate reference to member.
	 */
	private static final String alterTableSubscriptions6 = " ALTER TABLE subscriptions ADD constraint subscriptionsOwnerFK"
		+" FOREIGN KEY (ownerid)"
		+" REFERENCES member(id)";

	/**
	 * Job runs: submission id, execution time, scheduled flag and status.
	 */
	private static final String createTableJobHistory = " CREATE TABLE jobhistory("
		+" id int identity  not null, "
		+" submissionid int not null, "
		+" executiontime datetime not null, "
		+" scheduled int not null, "
		+" status int not null, "
		+" constraint pk_jobhistory primary key(id) "
		+" )";
		
	/**
	 * Job status codes with their messages.
	 */
	private static final String createTableJobStatus = " CREATE TABLE jobstatus("
		+" id int identity  not null, "
		+" code int not null, "
		+" message nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS  not null, "
		+" constraint pk_jobstatus primary key(id) "
		+" )";
		
	/**
	 * code is written explicitly starting at 0, while id is an identity starting at 1, so each
	 * row's id is its code plus one. SUCCESS has code 0 and id 1; ERROR has code 1 and id 2.
	 */
	private static final String insertTableJobStatus1 = " INSERT INTO jobstatus (code, message)"
		+" VALUES (0, 'SUCCESS')";

	private static final String insertTableJobStatus2 = " INSERT INTO jobstatus (code, message)"
		+" VALUES (1, 'ERROR')";

	private static final String insertTableJobStatus3 = " INSERT INTO jobstatus (code, message)"
		+" VALUES (2, 'PARTIAL SUCCESS')";
	
	private static final String insertTableJobStatus4 = " INSERT INTO jobstatus (code, message)"
		+" VALUES (3, 'PARTIAL SUCCESS - SUBSCRIPTION EMAILS SENT')";

	private static final String insertTableJobStatus5 = " INSERT INTO jobstatus (code, message)"
		+" VALUES (4, 'PARTIAL SUCCESS - APPROVER NOTIFICATIONS SENT')";
		
	private static final String insertTableJobStatus6 = " INSERT INTO jobstatus (code, message)"
		+" VALUES (5, 'PARTIAL SUCCESS - DOCUMENTS DELETED')";
			
	private static final String insertTableJobStatus7 = " INSERT INTO jobstatus (code, message)"
		+" VALUES (6, 'PARTIAL SUCCESS - DOCUMENTS BACKEDUP')";
					
	private static final String insertTableJobStatus8 = " INSERT INTO jobstatus (code, message)"
		+" VALUES (7, 'PARTIAL SUCCESS - DOCUMENTS ARCHIVED')";
							
	private static final String insertTableJobStatus9 = " INSERT INTO jobstatus (code, message)"
		+" VALUES (8, 'PARTIAL SUCCESS - DOCUMENTS DELETED & BACKEDUP')";
								
	private static final String insertTableJobStatus10 = " INSERT INTO jobstatus (code, message)"
		+" VALUES (9, 'PARTIAL SUCCESS - DOCUMENTS DELETED & ARCHIVED')";
	
	private static final String insertTableJobStatus11 = " INSERT INTO jobstatus (code, message)"
		+" VALUES (10, 'PARTIAL SUCCESS - DOCUMENTS BACKEDUP & ARCHIVED')";		
		
	private static final String insertTableJobStatus12 = " INSERT INTO jobstatus (code, message)"
		+" VALUES (11, 'PARTIAL SUCCESS - SCHEDULER OLD COMPONENTS DELETED')";

	private static final String insertTableJobStatus13 = " INSERT INTO jobstatus (code, message)"
		+" VALUES (12, 'PARTIAL SUCCESS - OLD UNSAVED SEARCHES DELETED')";
    /**
     * Code 13, id 14.
     */
    private static final String insertTableJobStatus14 = " INSERT INTO jobstatus (code, message) VALUES (13, 'PARTIAL SUCCESS - TEMP PAGEMART FILES DELETED')";
    /**
     * Code 14, id 15, the last status row.
     */
    private static final String insertTableJobStatus15 = " INSERT INTO jobstatus (code, message) VALUES (14, 'PARTIAL SUCCESS - TEMP BURSTER FILES DELETED')";
    /**
     * Client entries with a name, a path and an optional parameter. memberid and parentid default
     * to -1 rather than null when left out.
     */
    private static final String createTableClientInfo =
        " create table clientinfo( id int identity  not null,"
            + "  name nvarchar(25)  COLLATE SQL_Latin1_General_CP1_CI_AS not null,"
            + "  path nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null,"
            + "  param nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS null,"
            + "  memberid int default -1,"
            + "  parentid int default -1,"
            + "  enabled int not null,"
            + "  constraint pk_clientinfo primary key(id)"
            + "  )";
    /**
     * Pairs of client id and format id, with no key of their own.
     */
    private static final String createTableClientInfoFormat =
        " create table clientinfoformat( clntid int not null,"
            + "  fmtid int not null"
            + "  )";
    /**
     * clntid must name an existing clientinfo row.
     */
    private static final String alterTableClientInfoFormat =
        " ALTER TABLE clientinfoformat ADD constraint"
            + " clientinfoformatClientinfoFK FOREIGN KEY (clntid) REFERENCES clientinfo(id)";
    /**
     * Period types: identity id, a type number, an enabled flag and requiredinstances.
     */
    private static final String createTablePeriodType =
        " create table periodtype( id int identity not null, "
            + " name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
            + " type int not null, "
            + " enabled int not null, "
            + " requiredinstances int not null"
            + " constraint pk_periodtype primary key(id) "
            + " )";
    /**
     * Ids run day 1, week 2, month 3, quarter 4, year 5, while type runs the other way, from 5 for
     * day down to 1 for year. requiredinstances is -1 for day, week and month, 4 for quarter and 1
     * for year.
     */
    private static final String insertIntoPeriodType1 = "insert into periodtype(name, type, enabled, requiredinstances) values('system.text.day', 5, 1, -1 )";
    private static final String insertIntoPeriodType2 = "insert into periodtype(name, type, enabled, requiredinstances) values('system.text.week', 4, 1, -1 )";
    private static final String insertIntoPeriodType3 = "insert into periodtype(name, type, enabled, requiredinstances) values('system.text.month', 3, 1, -1 )";
    private static final String insertIntoPeriodType4 = "insert into periodtype(name, type, enabled, requiredinstances) values('system.text.quarter', 2, 1, 4 )";
    private static final String insertIntoPeriodType5 = "insert into periodtype(name, type, enabled, requiredinstances) values('system.text.year', 1, 1, 1 )";

    /**
     * Concrete periods of a period type, with start and end datetimes. updateVerPeriodByPubProfile
     * matches a version when startdate <= createdate <= enddate. Both bounds are inclusive and
     * compare full datetimes, so an enddate at midnight leaves out versions created later that
     * same day.
     */
    private static final String createTablePeriodDefinition =
        " create table perioddefinition( id int identity not null, "
            + " name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
            + " periodtype_id int not null, "
            + " startdate datetime not null, "
            + " enddate datetime not null "
            + " constraint pk_perioddefinition primary key(id) "
            + " )";

    /**
     * Calendar periods, each with a year_definition_id.
     */
    private static final String createTableCalendarPeriod =
        " create table calendarperiod( id int identity not null, "
            + " name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
            + " year_definition_id int not null"
            + " constraint pk_calendarperiod primary key(id) "
            + " )";

    /**
     * Join rows between calendar periods and period definitions.
     */
    private static final String createTableCalendarPeriod_PeriodDefinition =
        " create table calendarperiod_perioddef( calendarperiod_id int not null, "
            + " perioddefinition_id int not null)";

    /**
     * Procedure text that recomputes islatestforperiod for all versions sharing the given
     * version's publication and period, and returns the chosen version id as its status.
     */
    private static final String createProcUpdateVersionByPeriod =
        " CREATE PROCEDURE updateVersionByPeriod "
            + " @versionId int "
            + " AS "
            + " BEGIN "
            + " DECLARE @latestversionId int; "
            + " select @latestversionId = version.id from version, publication "
            + " where version.publicationid = publication.id "
            + " and version.perioddefinitionid = (select perioddefinitionid from version where id = @versionId) "
            + " and version.publicationid = (select publicationid from version where id = @versionId) "
            + " order by version.createdate desc; "
            + " update version set version.islatestforperiod = 0 from version, publication "
            + " where version.publicationid = publication.id "
            + " and version.perioddefinitionid = (select perioddefinitionid from version where id = @versionId) "
            + " and version.publicationid = (select publicationid from version where id = @versionId); "
            + " update version set islatestforperiod = 1 where id = @latestversionId ;"
            + " return @latestversionId ;"
            + " END ;";

    private static final String createProcUpdateVerPeriodByPubProfile =
        " CREATE PROCEDURE updateVerPeriodByPubProfile "
            + " @pubprofileid int "
            + " AS "
            + " BEGIN "
            + " update version set perioddefinitionid = ("
            + " select top 1 pd.id as id from perioddefinition pd where "
            + " pd.periodtype_id = (select periodtypeid from pubprofile where id = @pubprofileid) "
            + " and pd.startdate <= version.createdate and pd.enddate >= version.createdate ) "

            + " WHERE publicationid IN "
            + " (SELECT id FROM publication WHERE pubprofileid = 1) and version.id != 1 and version.id!= 2 "
            + " declare @versionid int "
            + " declare versionidcurs cursor for select version.id from version WHERE publicationid IN "
            + " (SELECT id FROM publication WHERE pubprofileid = 1) and version.id != 1 and version.id!= 2 "
            + " open versionidcurs "
            + " FETCH NEXT FROM versionidcurs INTO @versionid "
            + " WHILE @@FETCH_STATUS = 0 "
            + " BEGIN "
            + " exec updateVersionByPeriod @versionid; "
            + " FETCH NEXT FROM versionidcurs INTO @versionid "
            + " END "
            + " CLOSE versionidcurs "
            + " DEALLOCATE versionidcurs "
            + " return "
            + " END ";

    /**
     * Login failure message keys, with no primary key.
     */
    private static final String createTableLoginFailureType =
        " create table loginfailuretype( id int identity not null, "
            + " message nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null )";

    /**
     * Ids follow insert order, from 1 ('logon.user.password.expired') to 9
     * ('login.system.integrity.failed').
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

    // Symbol Conversion
    private static final String createTableCurrencyConversion =
        " create table currencyconversion ( symbol nvarchar(80) COLLATE SQL_Latin1_General_CP1_CI_AS not null , "
            + " effectivedate datetime, "
            + " value nchar(10) not null "
            + " ) ";

    /**
     * Named burst profiles holding the file content as varbinary(max), with the modification time
     * and modifier.
     */
    private static final String createTableBurstProfiles =
        " create table burstprofiles ( id int identity not null, "
            + " name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
            + " burstfile varbinary(max), "
            + " modificationdate datetime, "
            + " modifier nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS, "
            + " constraint pk_burstprofiles primary key (id) "
            + " ) ";

    /**
     * Burst profile names are unique.
     */
    private static final String alterTableBurstProfiles =
        " ALTER TABLE burstprofiles ADD constraint"
            + " burstprofilesUQC UNIQUE (name)";

    /**
     * States that the analysis and reconciliation status codes point to.
     */
    private static final String createTableStatusStates =
        " create table statusstates ( id int identity not null, "
            + " state nvarchar(80) COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
            + " constraint pk_statusstates primary key (id) "
            + " ) ";

    /**
     * Analysis status codes, each optionally linked to a state.
     */
    private static final String createTableAnalysisStatusTypeCodes =
        " create table analysisstatustypecodes ( id int identity not null, "
            + " status nvarchar(80) COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
            + " statusstate int, "
            + " constraint pk_analysisstatustypecodes primary key (id) "
            + " ) ";

    /**
     * statusstate must be a statusstates id when set; a null is not checked.
     */
    private static final String alterTableAnalysisStatusTypeCodes =
        " ALTER TABLE analysisstatustypecodes ADD constraint"
            + " AnalysisStatusTypeCodesStatusStatesFK FOREIGN KEY (statusstate) REFERENCES statusstates(id)";

    /**
     * Reconciliation status codes with the same optional link to a state.
     */
    private static final String createTableReconciliationStatusCodes =
        " create table reconciliationstatuscodes ( "
            + " id int identity not null, "
            + " status nvarchar(80) COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
            + " statusstate int, "
            + " constraint pk_reconciliationstatuscodes primary key (id) "
            + " ) ";

    /**
     * statusstate must be a statusstates id when set.
     */
    private static final String alterTableReconciliationStatusCodes =
        " ALTER TABLE reconciliationstatuscodes ADD constraint"
            + " ReconciliationStatusCodesStatusStatesFK FOREIGN KEY (statusstate) REFERENCES statusstates(id)";

    /**
     * Scenarios: a unique name, a condition set of unlimited length, an optional parent scenario
     * and an optional analysis status code.
     */
    private static final String createTableScenarios =
        " create table scenarios ( id int identity not null, "
            + " name nvarchar(500) COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
            + " conditionset nvarchar(max) COLLATE SQL_Latin1_General_CP1_CI_AS, "
            + " ispreviousperiod int not null, "
            + " parentid int, "
            + " createdate datetime, "
            + " effectivedate datetime, "
            + " pscenariostatuscode int, "
            + " precedingscenarioid int, "
            + " constraint pk_scenarios primary key (id) "
            + " ) ";

    /**
     * parentid points at another scenario, so scenarios form a tree; null means no parent.
     */
    private static final String alterTableScenarios1 =
        " ALTER TABLE scenarios ADD constraint ScenariosScenariosFK "
            + "FOREIGN KEY (parentid) REFERENCES scenarios(id)";

    /**
     * pscenariostatuscode must be an analysisstatustypecodes id when set.
     */
    private static final String alterTableScenarios2 =
        " ALTER TABLE scenarios ADD constraint ScenariosAnalysisStatusTypeCodesFK "
            + "FOREIGN KEY (pscenariostatuscode) REFERENCES analysisstatustypecodes(id)";

    /**
     * Scenario names are unique.
     */
    private static final String alterTableScenarios3 =
        " ALTER TABLE scenarios ADD constraint"
            + " scenariosUQC UNIQUE (name)";

    /**
     * Links scenarios to burst profiles. Both columns are nullable, and the table has no key.
     */
    private static final String createTableScenarioBurstProfile =
        " create table scenarioburstprofile ( scenarioid int, "
            + " burstprofileid int "
            + " )";

    /**
     * burstprofileid must be a burstprofiles id when set.
     */
    private static final String alterTableScenarioBurstProfile1 =
        " ALTER TABLE scenarioburstprofile ADD constraint"
            + " ScenarioBurstProfileBurstProfilesFK FOREIGN KEY (burstprofileid) REFERENCES burstprofiles(id)";

    /**
     * scenarioid must be a scenarios id when set.
     */
    private static final String alterTableScenarioBurstProfile2 =
        " ALTER TABLE scenarioburstprofile ADD constraint "
            + "ScenarioBurstProfileScenariosFK FOREIGN KEY (scenarioid) REFERENCES scenarios(id)";

    /**
     * Reconciliation projects, with the project file as varbinary(max), an enable flag and dates.
     */
    private static final String createTableReconciliationProject =
        " create table reconciliationproject ( id int identity not null, "
            + " name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
            + " projectfile varbinary(max), "
            + " parentid int, "
            + " createdate datetime, "
            + " effectivedate datetime, "
            + " enable int not null, "
            + " constraint pk_reconciliationproject primary key (id) "
            + " ) ";

    /**
     * Seeds a project named 'dummy' with enable 0. As the first row it gets id 1, and createdate
     * and effectivedate take the install time.
     */
    private static final String insertTableReconciliationProject =
        "insert into reconciliationproject(name, parentid, createdate, effectivedate, enable) values ('dummy', 1, getdate(), getdate(), 0)";

    /**
     * Reconciliation runs: start and end times, project and status.
     */
    private static final String createTableReconciliations =
        " create table reconciliations ( id int identity not null, "
            + " starttime datetime, "
            + " terminationtime datetime, "
            + " projectid int, "
            + " status int ,"
            + " constraint pk_reconciliations primary key (id) "
            + " ) ";

    /**
     * status must be a reconciliationstatuscodes id when set.
     */
    private static final String alterTableReconciliations1 =
        " ALTER TABLE reconciliations ADD constraint"
            + " ReconciliationsReconciliationStatusCodesFK FOREIGN KEY (status) REFERENCES reconciliationstatuscodes(id)";

    /**
     * projectid must be a reconciliationproject id when set.
     */
    private static final String alterTableReconciliations2 =
        " ALTER TABLE reconciliations ADD constraint"
            + " ReconciliationsReconciliationProjectFK FOREIGN KEY (projectid) REFERENCES reconciliationproject(id)";

    /**
     * One run per project per start time. SQL Server treats nulls as equal in this constraint, so
     * two runs of one project that both have a null starttime collide.
     */
    private static final String alterTableReconciliations3 =
        " ALTER TABLE reconciliations ADD constraint"
            + " reconciliationsUQC UNIQUE (starttime, projectid)";

    /**
     * Scenarios analysed within a reconciliation run, with the analysis time.
     */
    private static final String createTableReconciliationScenario =
        " create table reconciliationscenario ( id int identity not null, "
            + " reconciliationid int, "
            + " scenarioid int, "
            + " analysistime datetime, "
            + " constraint pk_reconciliationscenario primary key (id) "
            + " ) ";

    /**
     * scenarioid must be a scenarios id when set.
     */
    private static final String alterTableReconciliationScenario1 =
        " ALTER TABLE reconciliationscenario ADD constraint ReconciliationScenarioScenariosFK "
            + "FOREIGN KEY (scenarioid) REFERENCES scenarios(id)";

    /**
     * reconciliationid must be a reconciliations id when set.
     */
    private static final String alterTableReconciliationScenario2 =
        " ALTER TABLE reconciliationscenario ADD constraint ReconciliationScenarioReconciliationsFK "
            + "FOREIGN KEY (reconciliationid) REFERENCES reconciliations(id)";

    /**
     * Catalog documents used by a reconciliation scenario, with effective date and number format.
     */
    private static final String createTableReconciliationDocuments =
        " create table reconciliationdocuments ( id int identity not null, "
            + " projectscenarioid int, "
            + " catalogid int, "
            + " catalogdocumentid int, "
            + " effectivedate datetime, "
            + " numberformat nvarchar(50) COLLATE SQL_Latin1_General_CP1_CI_AS, "
            + " constraint pk_reconciliationdocuments primary key (id) "
            + " ) ";

    /**
     * projectscenarioid must be a reconciliationscenario id when set.
     */
    private static final String alterTableReconciliationDocuments =
        " ALTER TABLE reconciliationdocuments ADD constraint ReconciliationDocumentsReconciliationScenarioFK "
            + "FOREIGN KEY (projectscenarioid) REFERENCES reconciliationscenario(id)";

    /**
     * Fields extracted from a reconciliation document by page and row, holding the whole data line
     * and the value as text, number or datetime.
     */
    private static final String createTableReconciliationDocumentFields =
        " create table reconciliationdocumentfields ( "
            + " id int identity not null, "
            + " reconciliationdocumentid int, "
            + " name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
            + " pagenumber int, "
            + " rownumber int, "
            + " entiredataline nvarchar(4000) COLLATE SQL_Latin1_General_CP1_CI_AS, "
            + " field nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS, "
            + " value_str nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS, "
            + " value_num int, "
            + " value_dt datetime, "
            + " constraint pk_reconciliationdocumentfields primary key (id) "
            + " ) ";

    /**
     * reconciliationdocumentid must be a reconciliationdocuments id when set.
     */
    private static final String alterTableReconciliationDocumentFields =
        " ALTER TABLE reconciliationdocumentfields ADD constraint "
            + "ReconciliationDocumentFieldsReconciliationDocumentsFK FOREIGN KEY (reconciliationdocumentid) REFERENCES reconciliationdocuments(id)";

    /**
     * Approver templates with a name and a status that defaults to 0.
     */
    private static final String createTableAprvrTmplt =
        "create table aprvrtmplt("
            + "  name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
            + " id int identity  not null, "
            + " status int not null default 0, "
            + " constraint pk_aprvrtmplt primary key (id) )";

    /**
     * Template details stored as varbinary(max); createtime defaults to the insert time.
     */
    private static final String createTableAprvrTmpltDtl =
        " create table aprvrtmpltdtl( "
            + " tmpltdtl varbinary(max) not null, "
            + " createtime datetime not null default getdate(), "
            + " aprvrtmpltid int not null, "
            + " id int identity  not null, "
            + " constraint pk_aprvrtmpltdtl primary key (id) )";

    /**
     * Ties folder.aprvrtmpltid to aprvrtmplt. folder is created much earlier, so this key can be
     * added only once aprvrtmplt exists.
     */
    private static final String alterTableFolderFK =
        " ALTER TABLE folder ADD constraint" +
            " FolderAprvrTmpltFK FOREIGN KEY (aprvrtmpltid) REFERENCES aprvrtmplt(id)";

    /**
     * Ties pubprofile.aprvrtmpltid to aprvrtmplt in the same way.
     */
    private static final String alterTablePubProfileFK =
        " ALTER TABLE pubprofile ADD constraint" +
            " PubProfileAprvrTmpltFK FOREIGN KEY (aprvrtmpltid) REFERENCES aprvrtmplt(id)";
 
    /* New apporver tables */
    private static final String alterTableVersionFK = 
        " ALTER TABLE version ADD constraint" +
            " VersionAprvrTmpltDtlFK FOREIGN KEY (aprvrtmpltdtlid) REFERENCES aprvrtmpltdtl(id)";

    /**
     * An approval rule applied to a version through a template detail. active defaults to 1 and
     * createdate to the insert time.
     */
    private static final String createTableAprvrRule =
        " create table aprvrrule("
            + " id int identity not null,"
            + " versionid int not null, "
            + " aprvrtmpltdtlid int not null, "
            + " status int not null, "
            + " actualstatus int not null, "
            + " active int default 1 not null, "
            + " createdate datetime not null default getdate(), "
            + " constraint pk_aprvrrule primary key (id) ) ";

    /**
     * aprvrtmpltdtlid must name an existing template detail.
     */
    private static final String alterTableAprvrRuleAprvrTmpltDtlFK = 
        " ALTER TABLE aprvrrule ADD constraint" + 
        " AprvrRuleAprvrTmpltDtlFK FOREIGN KEY (aprvrtmpltdtlid) REFERENCES aprvrtmpltdtl(id)";
    
    /**
     * Action items of an approval rule, per member and approver step. claimedfrom defaults to 0.
     */
    private static final String createTableAprvrRuleActnItm = 
        " create table aprvrruleactnitm ( "
            + " id int identity NOT NULL, aprvrruleid int NOT NULL, "
            + " memberid int NOT NULL, "
            + " ordinal int NULL, "
            + " approverstep int NOT NULL, "
            + " claimedfrom int NULL default 0, "
            + " displaystatus int NOT NULL, "
            + " createdate datetime not null default getdate(), "
            + " constraint pk_aprvrruleactnitm primary key (id) ) ";

    /**
     * aprvrruleid must name an existing approval rule.
     */
    private static final String alterTableAprvrRuleActnItemAprvrRuleFK = 
        " ALTER TABLE aprvrruleactnitm ADD constraint" +
        " AprvrruleactnitmAprvrruleFK FOREIGN KEY (aprvrruleid) REFERENCES aprvrrule(id)";

    /**
     * memberid must name an existing member.
     */
    private static final String alterTableAprvrRuleActnItemUserFK = 
        " ALTER TABLE aprvrruleactnitm ADD constraint" +
        " AprvrruleactnitmMemberFK FOREIGN KEY (memberid) REFERENCES member(id)";

    /**
     * History of approver actions on a rule, with comments, cc lists stored as text, and
     * pubactionoverwrite defaulting to 0.
     */
    private static final String createTableAprvrRuleHstry = 
        " create table aprvrrulehstry ( "
            + " id int identity NOT NULL, "
            + " aprvrruleid int NOT NULL, "
            + " memberid int NOT NULL, "
            + " action int NOT NULL, "
            + " status int NOT NULL, "
            + " pubaction int NULL, "
            + " customstatus int NULL, "
            + " comments nvarchar(1000)  COLLATE " 
            + "SQL_Latin1_General_CP1_CI_AS null,  "
            + " folderid int NULL, "
            + " ccmemberids nvarchar(2000)  COLLATE " 
            + "SQL_Latin1_General_CP1_CI_AS null, "
            + " ccemails nvarchar(2000)  COLLATE " 
            + "SQL_Latin1_General_CP1_CI_AS null, "
            + " createdate datetime NOT NULL default getdate(), "
            + " ordinal int NOT NULL, "
            + " approverstep int NOT NULL, "
            + " actionrecipient int NULL, "
            + " pubactionoverwrite int default 0 not null, "
            + " constraint pk_aprvrrulehstry primary key (id) ) ";

    /**
     * aprvrruleid must name an existing approval rule.
     */
    private static final String alterTableAprvrRuleHstryAprvrRuleFK = 
        " ALTER TABLE aprvrrulehstry ADD constraint" +
        " AprvrrulehstryAprvrruleFK FOREIGN KEY (aprvrruleid) REFERENCES aprvrrule(id)";

    /**
     * memberid must name an existing member.
     */
    private static final String alterTableAprvrRuleHstryUser1FK = 
        " ALTER TABLE aprvrrulehstry ADD constraint" +
        " AprvrrulehstryMember1FK FOREIGN KEY (memberid) REFERENCES member(id)";

    /**
     * Members of an approval rule, ordered by ordinal.
     */
    private static final String createTableApproverRuleMember = 
            "CREATE TABLE aprvrrulemmbr( "
            + " id int identity NOT NULL, "
            + " aprvrruleid int not null, "
            + " memberid int not null, "
            + " ordinal int not null, "
            + " constraint pk_aprvrrulemmbr primary key (id) ) ";

    /**
     * memberid must name an existing member.
     */
    private static final String alterTableAprvrRuleMemberFK1 = 
        "ALTER TABLE aprvrrulemmbr ADD constraint" + 
        " AprvrrulemmbrMemberFK FOREIGN KEY (memberid) REFERENCES member(id)";

    /**
     * aprvrruleid must name an existing approval rule.
     */
    private static final String alterTableAprvrRuleMemberFK2 = 
        "ALTER TABLE aprvrrulemmbr ADD constraint" + 
        " AprvrrulemmbrAprvrruleFK FOREIGN KEY (aprvrruleid) REFERENCES aprvrrule(id)";

    /**
     * Notes on a version. documentid, pagenumber and rownumber default to 0, and createdate to the
     * insert time.
     */
    private static final String createTableNote = 
        "create table note( "
            + " id int identity NOT NULL, "
            + " pagenumber int default 0 not null, "
            + " rownumber int default 0 not null, "
            + " documentid int default 0 not null, "
            + " versionid int not null, "
            + " note nvarchar(2000) COLLATE " 
            + "SQL_Latin1_General_CP1_CI_AS null, "
            + " createdate datetime default getdate() not null, "
            + " memberid int not null, "
            + " constraint pk_note primary key (id) )";
    
    /**
     * Files or links attached to a note; file content is stored as varbinary(max).
     */
    private static final String createTableAttachments = 
        "create table attachments( "
            + " id int identity not null, "
            + " filename varchar(255) COLLATE " 
            + "SQL_Latin1_General_CP1_CI_AS null, "
            + " extension varchar(255) COLLATE " 
            + "SQL_Latin1_General_CP1_CI_AS null, "
            + " mimetype varchar(255) COLLATE " 
            + "SQL_Latin1_General_CP1_CI_AS null, "
            + " noteid int not null, "
            + " type int not null, "
            + " createdate datetime default getdate() not null, "
            + " memberid int not null, "
            + " filesize int null, "
            + " link varchar(2000) COLLATE " 
            + "SQL_Latin1_General_CP1_CI_AS null, "
            + " attachedfile varbinary(max), "
            + " constraint pk_attachments primary key(id) )";
    
    /**
     * Audit entries for a member's process. status defaults to 1, and details are stored as
     * varbinary(max).
     */
    private static final String createTableSystemAudit = 
        "create table systemaudit( "
            + " id int identity not null, "
            + " memberid int not null, "
            + " process int not null, "
            + " permissions varchar(50) COLLATE " 
            + "SQL_Latin1_General_CP1_CI_AS not null, "
            + " adtdtlxml varbinary(max), "
            + " actiontime datetime default getdate() not null, "
            + " status int default 1 not null, "
            + " failuremsg varchar(2000) COLLATE " 
            + "SQL_Latin1_General_CP1_CI_AS null, "
            + " constraint pk_systemaudit primary key(id) )";
	/**
	 * Returns the install script as a new list in execution order, which is also the dependency
	 * order. Each table is created before any foreign key that points at it, seed rows that name
	 * other rows by identity id come after those rows, and the procedures come after the tables
	 * they use. Each element is a single statement, which also gives each CREATE PROCEDURE the
	 * batch of its own that T-SQL requires.
	 */
	@Override
	public List<String> getCommands() {
	  	// A new list on every call, so changes a caller makes to the result do not carry over to
	  	// later calls.
	  	ArrayList<String> commands = new ArrayList<String>();
		// Created first, because publication, auth, staging, subscription and subscriptions all
		// add foreign keys to folder(id) later in the list.
		commands.add(" create table folder( "+
							   " name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
			  				   " message nvarchar(765) COLLATE SQL_Latin1_General_CP1_CI_AS null, "+
			  				   " parentid int not null, "+
			  				   " path nvarchar(2000) COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
			  				   " description nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS null, "+
			  				   " aprvrtmpltid int null, "+
							   " id int identity  not null, "+
							   " constraint pk_folder primary key (id) "+
							   " ) " );

		// Runs while no foreign key exists, so the row can name itself (parentid 1) while becoming
		// id 1. The '$DEFAULT' publication is later placed in this folder 1.
		commands.add(" INSERT into folder (name,parentid,path,message) VALUES ('$R2W_ROOT',1,'$R2W_ROOT','$R2W_ROOT')");
		// Names parent 3 before that row is inserted; nothing checks parentid yet.
		commands.add(" INSERT into folder (name,parentid,path,message) VALUES ('Personal',3,'/Personal','Personal Folder')");
	    // Becomes id 3, the parent the row before it already names.
	    commands.add(" INSERT into folder (name,parentid,path,message) VALUES ('root',1,' ','')");
		// Public, id 4.
		commands.add(" INSERT into folder (name,parentid,path,message) VALUES ('Public',3,'/Public','Public Folder')");
		// admin, id 5, under Personal.
		commands.add(" INSERT into folder (name,parentid,path,message) VALUES ('admin',2,'/Personal/admin','Personal Folder')");
		// Smart Folders, id 6.
		commands.add(" INSERT into folder (name,parentid,path,message) VALUES ('Smart Folders',3,'/Smart Folders','Smart Folders')");
		// Removes admin while no constraint or index exists. Identity does not hand out id 5
		// again.
		commands.add("delete from folder where name='admin'");
	    // Added after the seeds and the delete. SQL Server checks existing rows when adding a
	    // foreign key, and the remaining parentids 1, 3, 1, 3 and 3 all resolve.
	    commands.add(" ALTER TABLE folder ADD constraint FolderFolderFK FOREIGN KEY (parentid) REFERENCES folder(id)");
		// Index for picking folders by parent.
		commands.add(" CREATE INDEX folderParentIdx ON folder(parentid)");
		// Built after the delete, so the removed admin path takes no part in the uniqueness check.
		commands.add(" CREATE UNIQUE INDEX uniqueIndexFolderPath ON folder(path)");


		 // Must come before member, whose type column gets a foreign key onto membertype_id.
		 commands.add(" create table cd_membertype (membertype_id int identity  not null, member_description nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, " +
										"constraint pk_cd_membertype primary key (membertype_id)  " +
										")");
		 // user, id 1.
		 commands.add(" INSERT into cd_membertype (member_description) VALUES ('user')");
		 // group, id 2.
		 commands.add(" INSERT into cd_membertype (member_description) VALUES ('group')");
		 // user_removed, id 3.
		 commands.add(" INSERT into cd_membertype (member_description) VALUES ('user_removed')");
		 // migration_bad_user, id 4, the last member type.
		 commands.add(" INSERT into cd_membertype (member_description) VALUES ('migration_bad_user')");




		// Created before base_cnvrsnrule, document, staging, subscription and subscriptions, which
		// all reference format(id).
		commands.add(" create table format( display_priority int not null, image_filename nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, " +
							   				"description nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
							   				"messagekey nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
							   				"mime_type nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
							   				"extension nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
							   				"id int identity  not null, "+
							   				"constraint pk_format primary key (id)  "+
							   				")");

	    // asc becomes id 1, the default primaryformat_id for publication and version rows.
	    commands.add(" INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('text/plain', 'asc', 'txt.png', ' ', 12, 'format.asc')");
		// mfd, id 2, the source format of the mfd conversion pairs.
		commands.add(" INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('text/plain', 'mfd', 'txt.png', ' ', 12, 'format.mfd')");
		commands.add(" INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('text/plain', 'txt', 'txt.png', ' ', 12, 'format.txt')");
		// pagemart, id 4.
		commands.add(" INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('text/plain', 'pagemart', 'pagemart.png', ' ', 1, 'format.pagemart')");
		// pdf, id 5.
		commands.add(" INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/pdf', 'pdf', 'pdf.png', ' ', 4, 'format.pdf')");
		// xls, id 6.
		commands.add(" INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/vnd.ms-excel', 'xls', 'xls.png', ' ', 7, 'format.xls')");
		commands.add(" INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/msword', 'doc', 'doc.png', ' ', 5, 'format.doc')");
		commands.add(" INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('text/html', 'htm', 'htm.png', ' ', 2, 'format.htm')");
		commands.add(" INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('text/html', 'html', 'htm.png', ' ', 3, 'format.html')");
		commands.add(" INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/msword', 'rtf', 'doc.png', ' ', 6, 'format.rtf')");
		commands.add(" INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/vnd.ms-excel', 'csv', 'xls.png', ' ', 8, 'format.csv')");
		commands.add(" INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/vnd.ms-powerpoint', 'ppt', 'ppt.png', ' ', 9, 'format.ppt')");
		commands.add(" INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/x-rpt', 'rpt', 'rpt.png', ' ', 10, 'format.rpt')");
		commands.add(" INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/octet-stream', 'snp', 'blank.png', ' ', 11, 'format.snp')");
		// Id 15, extension a single space.
		commands.add(" INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('text/plain', ' ', 'blank.png', 'unknown type', 10000, 'format.blank')");
		// Id 16, the format a subscription gets when its formatid is left out.
		commands.add(" INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES (' ', 'any', 'for notification', 'unknown type', 10000, 'format.any')");
		// xml, id 17.
		commands.add(" INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('text/xml', 'xml', 'xml.png', ' ', 13, 'format.xml')");
		commands.add(" INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('image/jpeg', 'jpeg', 'image.png', ' ', 14, 'format.jpeg')");
		commands.add(" INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('image/jpeg', 'jpg', 'image.png', ' ', 15, 'format.jpg')");
		commands.add(" INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('image/bmp', 'bmp', 'image.png', ' ', 16, 'format.bmp')");
		commands.add(" INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/x-mspublisher', 'pub', 'pub.png', ' ', 17, 'format.pub')");
		commands.add(" INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/vnd.ms-project', 'mpp', 'mpp.png', ' ', 18, 'format.mpp')");
		commands.add(" INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/vnd.ms-visio', 'vsd', 'vsd.png', ' ', 19, 'format.vsd')");
		commands.add(" INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/vnd.ms-visio.viewer', 'vdx', 'vsd.png', ' ', 20, 'format.vdx')");
		commands.add(" INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/zip', 'zip', 'zip.png', ' ', 21, 'format.zip')");
		// The column order changes here, and the values follow the new list: priority first,
		// extension last.
		commands.add(" insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (22, 'doc.png', ' ', 'format.docx','application/vnd.openxmlformats-officedocument.wordprocessingml.document', 'docx')");
		commands.add(" insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (23, 'xls.png', ' ', 'format.xlsx','application/vnd.openxmlformats-officedocument.spreadsheetml.sheet', 'xlsx')");
		commands.add(" insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (24, 'ppt.png', ' ', 'format.pptx','application/vnd.openxmlformats-officedocument.presentationml.presentation', 'pptx')");
		commands.add(" insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (25, 'image.png', ' ', 'format.tif','image/tiff', 'tif')");
		commands.add(" insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (26, 'image.png', ' ', 'format.tiff','image/tiff', 'tiff')");
		commands.add(" insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (27, 'rps.png', ' ', 'format.rps','text/html', 'rps')");
		commands.add(" insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (28, 'rps.png', ' ', 'format.rat','text/html', 'rat')");
		commands.add(" insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (29, 'rps.png', ' ', 'format.rex','text/html', 'rex')");
		commands.add(" insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (30, 'mdb.png', ' ', 'format.mdb','application/msaccess', 'mdb')");
		// png, id 35, the last format row.
		commands.add(" insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (14, 'image.png', ' ', 'format.png','image/png', 'png')");



		// Needs format for its foreign keys, and must exist before cnvrsnrule, whose composite key
		// targets this primary key.
		commands.add(" create table base_cnvrsnrule (src_format_id int not null, dest_format_id int not null, uses_helper int not null, is_exportable int not null, cnvrsnrule_desc nvarchar(50) COLLATE SQL_Latin1_General_CP1_CI_AS not null, helpertypeid int not null, " +
										"constraint pk_base_cnvrsnrule primary key (src_format_id, dest_format_id)  " +
										")");
	    // Added before the base inserts, so every source id in them must already be a format id.
	    commands.add(" alter table base_cnvrsnrule add constraint fk_base_cnv_reference_format1 foreign key (src_format_id) references format (id)");
	    // The same check for destination ids.
	    commands.add(" alter table base_cnvrsnrule add constraint fk_base_cnv_reference_format2 foreign key (dest_format_id) references format (id)");

		// Index on src_format_id.
		commands.add(" create  index reference_20_fk on base_cnvrsnrule (src_format_id)");
		// Index on dest_format_id, which the composite primary key cannot serve alone because it
		// leads with the source column.
		commands.add(" create  index reference_21_fk on base_cnvrsnrule (dest_format_id)");

		// Nine base pairs follow, and each cnvrsnrule seed further down must match one of them.
		// This one is mfd (2) to pagemart (4).
		commands.add(" insert into base_cnvrsnrule ( src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "+
				" values ( 2,  4,  1,  1, 'MFD To Pagemart', 5)");
		// mfd (2) to pdf (5).
		commands.add(" insert into base_cnvrsnrule ( src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "+
				" values ( 2,  5,  1,  1, 'MFD To PDF', 1)");
		// mfd (2) to xls (6).
		commands.add(" insert into base_cnvrsnrule ( src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "+
				" values ( 2,  6,  1,  1, 'MFD To XLS', 4)");
		// asc (1) to pagemart (4).
		commands.add(" insert into base_cnvrsnrule ( src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "+
				" values (1,4,1,1, 'ASC To Pagemart', 4)");
		// asc (1) to pdf (5).
		commands.add(" insert into base_cnvrsnrule ( src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "+
				" values (1,5,1,1, 'ASC To PDF', 1)");
		// asc (1) to xls (6).
		commands.add(" insert into base_cnvrsnrule ( src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "+
				" values (1,6,1,1, 'ASC To XLS', 4)");
		// pagemart (4) to pdf (5).
		commands.add(" insert into base_cnvrsnrule ( src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "+
				" values (4,5,1,1, 'Pagemart To PDF', 1)");
		// pagemart (4) to xls (6).
		commands.add(" insert into base_cnvrsnrule ( src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "+
				" values (4,6,1,1, 'Pagemart To XLS', 4) ");
		// pagemart to itself, pair (4, 4).
		commands.add(" insert into base_cnvrsnrule ( src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "+
				" values (4,4,1,1, 'Pagemart To Pagemart', 5)");


		// Codes with explicit ids and no identity.
		commands.add(" create table cd_exportprefs (exportpref_id int not null, exportpref_description nvarchar(25) COLLATE SQL_Latin1_General_CP1_CI_AS not null, " +
												"constraint pk_cd_exportprefs primary key (exportpref_id)  " +
												")");


		// 1 Prohibited.
		commands.add(" insert into cd_exportprefs(exportpref_id, exportpref_description) values (1,'Prohibited')");
		// 2 Supported.
		commands.add(" insert into cd_exportprefs(exportpref_id, exportpref_description) values (2, 'Supported')");
		// 3 Exclusive, the value every seeded cnvrsnrule row uses.
		commands.add(" insert into cd_exportprefs(exportpref_id, exportpref_description) values (3, 'Exclusive')");



		// Created before member, so memberRoleFK can point at role(id).
		commands.add(" create table role (id int identity  not null, permissionflags nvarchar(25) COLLATE SQL_Latin1_General_CP1_CI_AS  not null, name nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, " +
											"description nvarchar(2000)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, constraint PK_role primary key(id)  " +
											")");


		// Added before the inserts, so a repeated role name among them would stop the install at
		// that insert.
		commands.add(" ALTER TABLE role ADD constraint roleNameUQC UNIQUE (name)");


		// Role id 1. The numeric literal is stored as its decimal text.
		commands.add(" INSERT into role (name, description, permissionflags) VALUES ('common.text.Super.Administrator','Primary site administrator for R2W', 288230376151711743)");
		// Role id 2.
		commands.add(" INSERT into role (name, description, permissionflags) VALUES ('common.text.Catalog.Administrator','Primary catalog administrator', 280217135408463839)");
		// Role id 3.
		commands.add(" INSERT into role (name, description, permissionflags) VALUES ('common.text.Catalog.Manager','Can perform all catalog management activities',280211013737889759)");
	    // Role id 4, member.roleid's default.
	    commands.add(" INSERT into role (name, description, permissionflags) VALUES ('common.text.User','Regular user', 73400320000)");
		// Created after role and cd_membertype, which it references.
		commands.add(" create table member (	id int identity  not null, pstatus int default 0 not null , name nvarchar(225)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
											"authsource int default 1 not null , roleid int default 4 not null , domain nvarchar(225)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
											"status int default 0 not null , enabled int default 1 not null , type int not null, pcount int default 0 not null , "+
											"email nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS null, fullname nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS null, "+
											"deviceid varchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS null, currentlogintime datetime null, lastlogintime datetime  null, " +
											"failedlogins int default 0 not null, locked int default 0 not null, constraint pk_member primary key(id)  " +
											")");

        // type must be 1 to 4.
        commands.add(" ALTER TABLE member ADD constraint memberMemberTypeFK FOREIGN KEY (type) REFERENCES cd_membertype(membertype_id)");
		// roleid must be 1 to 4 after the role seeds.
		commands.add(" ALTER TABLE member ADD constraint memberRoleFK FOREIGN KEY (roleid) REFERENCES role(id)");
		// name is unique within a domain.
		commands.add(" ALTER TABLE member ADD constraint memberNameUQC UNIQUE (name, domain)");



		// Created after folder because of its folder key.
		commands.add(" create table publication( default_version int default 1 not null ,  name nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null,  "+
											 "pubprofileid int not null,  retention_qty int not null,  generationlimit int not null,  retention_uom char(3) not null,  primaryformat_id int default 1 not null , "+
											 " expirationaction int not null,  istimebased int not null,  folderid int not null,  id int identity  not null,  constraint pk_publication primary key (id)  "+
											")");

		// Added before the insert; folder 1 already exists.
		commands.add(" ALTER TABLE publication ADD constraint PublicationFolderFK FOREIGN KEY (folderid) REFERENCES folder(id)");



		// '$DEFAULT' publication, id 1, in folder 1. pubprofileid 1 names the Default profile,
		// whose table is created further down. No statement up to this point ties pubprofileid to
		// pubprofile, so the insert goes through.
		commands.add(" INSERT into publication (name, folderid, retention_qty, retention_uom, generationlimit, expirationaction, istimebased, pubprofileid, primaryformat_id, default_version) "+
				" VALUES ('$DEFAULT', 1, 0, 'YYY', 0, 0, 0, 1, 1, 1)");
		// Index on default_version.
		commands.add(" CREATE INDEX publicationDefaultVersionIdx ON publication(default_version)");
		// Index on pubprofileid.
		commands.add(" CREATE INDEX publciationPubProfileIdx ON publication(pubprofileid)");
		// Index on primaryformat_id.
		commands.add(" CREATE INDEX publicationPrimaryFormatIdx ON publication(primaryformat_id)");
		// Index on folderid.
		commands.add(" CREATE INDEX publicationFolderIdx ON publication(folderid)");
		// Unique folder-and-name pair.
		commands.add(" CREATE UNIQUE INDEX uniqueIdxPubNameFolder ON publication(folderid,name)");

		// Created here because notification, subscription and subscriptions reference it further
		// down.
		commands.add(" create table attachment (	id int identity  not null,  displayorder int not null,  "+
                   								"name nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS  null,  messagekey nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS null,  "+
                   								"constraint pk_attachment primary key (id)  "+
                   								")");
		// link takes id 1.
		commands.add(" INSERT INTO attachment (name, messagekey, displayorder) VALUES ('link', 'include.as.hyperlink', 2)");
		// attachment takes id 2.
		commands.add(" INSERT INTO attachment (name, messagekey, displayorder) VALUES ('attachment', 'include.as.attachment', 3)");
		// link_and_attachment takes id 3.
		commands.add(" INSERT INTO attachment (name, messagekey, displayorder) VALUES ('link_and_attachment', 'include.as.hyperlink.and.attachment', 4)");
		// nothing takes id 4, subscription.attachmentid's default, although its displayorder is 1.
		commands.add(" INSERT INTO attachment (name, messagekey, displayorder) VALUES ('nothing', 'include.as.none', 1)");


		// Comes after folder and member, which it references. The bigint id matches
		// privilege.authid.
		commands.add(" create table auth (	id bigint identity  not null, 	folderid int not null, 	memberid int not null, "+
					" propagative int default 1 not null, 	constraint pk_auth primary key (id)  )");

		// folderid must be an existing folder.
		commands.add(" ALTER TABLE auth ADD constraint AuthFolderFK FOREIGN KEY (folderid) REFERENCES folder(id)");
		// memberid must be an existing member.
		commands.add(" ALTER TABLE auth ADD constraint AuthMemberFK FOREIGN KEY (memberid) REFERENCES member(id)");

		// Index by folder.
		commands.add(" CREATE INDEX authFolderIdx ON auth(folderid)");
		// Index by member.
		commands.add(" CREATE INDEX authMemberIdx ON auth(memberid)");


		// Must exist before cnvrsnrule_helper's key onto cnvrsnhelpertype_id and before the helper
		// seeds, which use ids 1, 4 and 5.
		commands.add(" create table cd_cnvrsnhelpertype (	cnvrsnhelpertype_id int identity  , 	helper_display_value nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
																"	helper_vendor nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, 	helper_subfolderpath nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS  "+
																"not null, 	helper_description nvarchar(25)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, 	constraint pk_cd_cnvrsnhelpertype primary key (cnvrsnhelpertype_id)  "+
																")");
		// arsimple, id 1.
		commands.add(" insert into cd_cnvrsnhelpertype(helper_display_value,helper_vendor,helper_subfolderpath,helper_description)  "+
				"values ('Active Reports Simple PDF Conversion/Export (non-rpx)', 'DataDynamics Active Reports','pdf', 'arsimple')");
		// arrpx, id 2.
		commands.add(" insert into cd_cnvrsnhelpertype(helper_display_value,helper_vendor,helper_subfolderpath,helper_description)  "+
				"values ('Active Reports Forms Designer Conversion/Export (rpx)','DataDynamics Active Reports','pdf','arrpx')");
		// adobef2w, id 3.
		commands.add(" insert into cd_cnvrsnhelpertype(helper_display_value,helper_vendor,helper_subfolderpath,helper_description)  "+
				"values ('Adobe Acrobat Forms Conversion/Export (.f2w)','Adobe Systems','pdf','adobef2w')");
		// f1xls, id 4.
		commands.add(" insert into cd_cnvrsnhelpertype(helper_display_value,helper_vendor,helper_subfolderpath,helper_description)values " +
				" ('Formula One - Microsoft Excel Conversion/Export', 'Formula One', 'xls', 'f1xls')");
		// pagemartconvert, id 5.
		commands.add(" insert into cd_cnvrsnhelpertype(helper_display_value,helper_vendor,helper_subfolderpath,helper_description)values " +
				" ('Pagemart Conversion', 'Report2Web', 'pagemart', 'pagemartconvert')");
        // exclusions, id 6.
        commands.add(" insert into cd_cnvrsnhelpertype(helper_display_value,helper_vendor,helper_subfolderpath,helper_description) values " +
				" ('Report2Web Migration Exception Placeholder', 'Report2Web', 'unsupported','exclusions')");

		// Must exist before notification and subscription add keys onto it.
		commands.add(" create table cd_deliverytype (id int identity  not null, "+
								                      "name nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
								                      "constraint pk_cd_deliverytype primary key (id)  "+
								                      ")");
		// email, id 1.
		commands.add(" INSERT into cd_deliverytype (name) VALUES ('email')");


		// Expiration actions with identity ids.
		commands.add(" create table cd_expirationaction ("+
										" expirationaction_id int identity  , "+
										"expirationaction_description nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
										"constraint pk_cd_expirationaction primary key (expirationaction_id)  "+
										")");
	    // Backup, id 1.
	    commands.add(" insert into cd_expirationaction (expirationaction_description) values ('Backup')");
	    // Delete, id 2.
	    commands.add(" insert into cd_expirationaction (expirationaction_description) values ('Delete')");
	    // Archive, id 3.
	    commands.add(" insert into cd_expirationaction (expirationaction_description) values ('Archive')");



		// Must exist before cnvrsnrule and matchrule, whose keys point at it.
		commands.add(" create table pubprofile( lastmodified_dt datetime not null, pub_primaryfrmt_id int default 1 not null , "+
					"vrsn_defaultauthor nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS , "+
									    "active int default 1 not null , vrsn_defaulttitle nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS , "+
									    "pub_retention_qty int default 0 not null , "+
									    "userid int not null, pub_retention_uom char(3) not null, vrsn_defaultdesc nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS , "+
									    "profilename nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, pub_istimebased int default 0 not null , "+
									    "description nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS , pub_expaction int default 1 not null , "+
									    "vrsn_subject nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS , pub_generationlimit int default 0 not null , "+
									    "periodtypeid int null , retention_modified int null, "+
									    "aprvrtmpltid int null, periodretention int default 0 not null , "+
									    "datebased int default 0 not null, id int identity  not null, constraint pk_pubprofile primary key (id)  )");

		// Index on userid.
		commands.add(" CREATE INDEX pubprofileUserIdx ON pubprofile(userid)");
		// Index on the primary format column.
		commands.add(" CREATE INDEX pubprofilePrimartyFormatIdx ON pubprofile(pub_primaryfrmt_id)");
		// Unique profile names.
		commands.add(" CREATE UNIQUE INDEX uniqueIndexPubprofileName ON pubprofile(profilename)");

		// Default profile, id 1, the profile that every rule, match rule and seeded version below
		// names.
		commands.add(" INSERT INTO pubprofile (description, profilename, pub_retention_qty, pub_retention_uom, pub_generationlimit, pub_expaction, pub_istimebased, pub_primaryfrmt_id, vrsn_defaulttitle, vrsn_defaultdesc, vrsn_subject, vrsn_defaultauthor, lastmodified_dt, userid, periodretention) "+
				" VALUES ('This is the default profile', 'Default', 0, 'YYY', 0, 1, 0, 4, '%reportname%', ' ', ' ', ' ', getdate(), 1, 0)");



		// Created after pubprofile and base_cnvrsnrule, both of which it references.
		commands.add(" create table cnvrsnrule (id int identity, "+
									"pubprofile_id int not null, src_format_id int not null, dest_format_id int not null, exportpref_id int null, "+
									"description nvarchar(50) COLLATE SQL_Latin1_General_CP1_CI_AS    not null, delete_src_format  int null, "+
									"uses_helper int null, lastmodified_dt datetime not null, lastmodified_userid int not null, "+
									"active int not null, applied int not null, helpertypeid int not null, "+
									"constraint pk_cnvrsnrule primary key (id), "+
									"constraint ak_cnvrsnrule unique (pubprofile_id, src_format_id, dest_format_id)  "+
									") ");
	    // pubprofile_id must name a profile; only 1 exists at this point.
	    commands.add(" alter table cnvrsnrule add constraint fk_cnvrsnru_reference_pubprofi foreign key (pubprofile_id) references pubprofile (id)");
	    // base_cnvrsnrule's primary key is exactly (src_format_id, dest_format_id), which is what
	    // a two-column foreign key needs to reference.
	    commands.add(" alter table cnvrsnrule add constraint fk_cnvrsnru_reference_base_cnv foreign key (src_format_id, dest_format_id) references base_cnvrsnrule (src_format_id, dest_format_id)");
		// Index by profile.
		commands.add(" create  index reference_22_fk on cnvrsnrule (pubprofile_id)");
		// Index by last-modifying member.
		commands.add(" create  index reference_24_fk on cnvrsnrule (lastmodified_userid)");
		// Index on the format pair.
		commands.add(" create  index reference_26_fk on cnvrsnrule (src_format_id,dest_format_id)");


		// asc to pdf for profile 1, pair (1, 5), rule id 1. lastmodified_dt is the install time,
		// and lastmodified_userid is 1.
		commands.add(" insert into cnvrsnrule ( pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, "+
				"delete_src_format, uses_helper, lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) "+
				"values (1, 1, 5, 3, 'ASC To PDF', 1, 1, getdate(), 1, 0, 0, 1)");
		// asc to xls, pair (1, 6), id 2.
		commands.add(" insert into cnvrsnrule ( pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, "+
				"delete_src_format, uses_helper, lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) "+
				"values (1,1,6,3,'ASC To XLS',1,1,getdate(),1,0,0,4)");
		// mfd to pdf, pair (2, 5), id 3.
		commands.add(" insert into cnvrsnrule ( pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, "+
				"delete_src_format, uses_helper, lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) "+
				"values (1,2,5,3,'MFD To PDF',1,1,getdate(),1,0,0,1)");
		// pagemart to xls, pair (4, 6), id 4.
		commands.add(" insert into cnvrsnrule ( pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, "+
				"delete_src_format, uses_helper,  lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) "+
				"values (1,4,6,3,'Pagemart To XLS',1,1,getdate(),1,0,0,4)");
		// asc to pagemart, pair (1, 4), id 5, with active and applied both 1.
		commands.add(" insert into cnvrsnrule ( pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, "+
				"delete_src_format, uses_helper,  lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) "+
				"values (1,1,4,3,'ASC To Pagemart',1,1,getdate(),1,1,1,5)");
		// mfd to pagemart, pair (2, 4), id 6, with active and applied both 1.
		commands.add(" insert into cnvrsnrule ( pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, "+
				"delete_src_format, uses_helper, lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) "+
				"values (1,2,4,3,'MFD To Pagemart',1,1,getdate(),1,1,1,5)");
		// pagemart to pdf, pair (4, 5), id 7.
		commands.add(" insert into cnvrsnrule ( pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, "+
				"delete_src_format, uses_helper,  lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) "+
				"values (1,4,5,3,'Pagemart To PDF',1,1,getdate(),1,0,0,1)");
		// mfd to xls, pair (2, 6), id 8.
		commands.add(" insert into cnvrsnrule ( pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, "+
				"delete_src_format, uses_helper,  lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) "+
				"values (1,2,6,3,'MFD To XLS',1,1,getdate(),1,0,0,4)");
		// pagemart to pagemart, pair (4, 4), id 9, active but not applied.
		commands.add(" insert into cnvrsnrule ( pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, "+
				"delete_src_format, uses_helper,  lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) "+
				"values (1,4,4,3,'Pagemart To Pagemart',1,1,getdate(),1,1,0,5)");


		// Created after publication, for versionPublicationFK.
		commands.add(" create table version(id int identity  not null, expirationdate datetime not null, "+
				 					"author nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS null, metaprops nvarchar(2000)  COLLATE SQL_Latin1_General_CP1_CI_AS null, "+
				 					"status int default 0 not null , createdate datetime not null, overridemask int default 0 not null , "+
				 					"publicationid int not null, subject nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS  null, title nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS null, "+
				 					"description nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS null, sequencenumber int default 0 not null, "+
				 					"perioddefinitionid int default 0 not null, islatestforperiod int default 0 not null, isrps int null, "+
				 					"aprvrtmpltdtlid int null,  pubprofileid int not null,  retention_qty int not null,  "+
				 					"generationlimit int not null,  retention_uom char(3) not null,  primaryformat_id int default 1 not null ,  "+
				 					"expirationaction int not null, additionalinfo nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS null "+
								 	"constraint pk_version primary key(id)  )");
		// Added before the seeded versions; publication 1 already exists.
		commands.add(" ALTER TABLE version ADD constraint versionPublicationFK FOREIGN KEY (publicationid) REFERENCES publication(id)");

		// Seeded version id 1 in publication 1, with createdate and expirationdate at the install
		// time.
		commands.add(" INSERT into version (createdate, publicationid, title, description, subject, author, expirationdate ,pubprofileid , retention_qty , generationlimit , retention_uom , primaryformat_id ,expirationaction) VALUES (getdate(), 1, '', '', '', '', getdate(),1,1,1,'',1,0)");
		// Seeded version id 2. updateVerPeriodByPubProfile leaves out ids 1 and 2.
		commands.add(" INSERT into version (createdate, publicationid, title, description, subject, author, expirationdate ,pubprofileid , retention_qty , generationlimit , retention_uom , primaryformat_id ,expirationaction) VALUES (getdate(), 1, '', '', '', '', getdate(),1,1,1,'',1,0)");
		// Index on publicationid.
		commands.add(" CREATE INDEX versionPublicationIdx ON version(publicationid)");
		// Index on createdate.
		commands.add(" CREATE INDEX versionCreateDateIdx ON version(createdate)");


		// Must come before versionstatus, which references it.
		commands.add("create table documentstatuscode(id int identity not null, "+
										"name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
										"description nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
										"pathtoicon nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
										"enabled int null, "+
										"constraint pk_documentstatuscode primary key(id)  )");

		// Unique status name.
		commands.add(" ALTER TABLE documentstatuscode ADD CONSTRAINT nameUQC UNIQUE (name)");



		// unspecified, id 1.
		commands.add(" insert into documentstatuscode(name, description, pathtoicon, enabled) values ('system.text.unspecified', 'Unspecified', 'themes/default/images/common/blank.gif', 1)");
		// not started, id 2.
		commands.add(" insert into documentstatuscode(name, description, pathtoicon, enabled) values ('system.text.not.started', 'Not Started', 'themes/default/images/document-status/not-started.png', 1)");
		commands.add(" insert into documentstatuscode(name, description, pathtoicon, enabled) values ('system.text.processed.with.warnings', 'Processed with Warnings', 'themes/default/images/document-status/processed-with-warnings.png', 1)");
		commands.add(" insert into documentstatuscode(name, description, pathtoicon, enabled) values ('system.text.processed.with.errors', 'Processed with Errors', 'themes/default/images/document-status/processed-with-errors.png', 1)");
		commands.add(" insert into documentstatuscode(name, description, pathtoicon, enabled) values ('system.text.processed', 'Processed', 'themes/default/images/document-status/processed.png', 1)");
		commands.add(" insert into documentstatuscode(name, description, pathtoicon, enabled) values ('system.text.closed', 'Closed', 'themes/default/images/document-status/closed.png', 1)");
		commands.add(" insert into documentstatuscode(name, description, pathtoicon, enabled) values ('system.text.closed.with.warnings', 'Closed with Warnings', 'themes/default/images/document-status/closed-with-warnings.png', 1)");
		commands.add(" insert into documentstatuscode(name, description, pathtoicon, enabled) values ('system.text.closed.with.errors', 'Closed with Errors', 'themes/default/images/document-status/closed-with-errors.png', 1)");
		commands.add(" insert into documentstatuscode(name, description, pathtoicon, enabled) values ('system.text.terminated', 'Terminated', 'themes/default/images/document-status/terminated.png', 1)");
		commands.add(" insert into documentstatuscode(name, description, pathtoicon, enabled) values ('system.text.paid', 'Paid', 'themes/default/images/document-status/paid.png', 1)");
		// unpaid, id 11, the last status code.
		commands.add(" insert into documentstatuscode(name, description, pathtoicon, enabled) values ('system.text.unpaid', 'Unpaid', 'themes/default/images/document-status/unpaid.png', 1)");



		// Created after version, documentstatuscode and member, its three targets.
		commands.add("create table versionstatus(versionid int not null, documentstatusid int not null, "+
					"statussettime datetime not null, comments nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS null, "+
					"memberid int not null )");

		// versionid must be an existing version.
		commands.add(" ALTER TABLE versionstatus ADD constraint versionStatusVersionFK FOREIGN KEY (versionid) REFERENCES version(id)");
		// documentstatusid must be a status code id, 1 to 11.
		commands.add(" ALTER TABLE versionstatus ADD constraint versionStatusDocumentStatusCodeFK FOREIGN KEY (documentstatusid) REFERENCES documentstatuscode(id)");
		// memberid must be an existing member.
		commands.add(" ALTER TABLE versionstatus ADD constraint versionStatusMemberFK FOREIGN KEY (memberid) REFERENCES member(id)");



		// Both columns point at version.
		commands.add("create table versionlinks(versionid int not null, linkedversionid int not null  )");
		// versionid must be an existing version.
		commands.add(" ALTER TABLE versionlinks ADD constraint versionLinksVersionFK1 FOREIGN KEY (versionid) REFERENCES version(id)");
		// linkedversionid must be an existing version too.
		commands.add(" ALTER TABLE versionlinks ADD constraint versionStatusVersionFK2 FOREIGN KEY (linkedversionid) REFERENCES version(id)");
		// One row per ordered pair.
		commands.add(" ALTER TABLE versionlinks ADD constraint verionIdUQC UNIQUE (versionid, linkedversionid)");



		// Created after member.
		commands.add(" create table workarea("+
									"	directory nvarchar(2000)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
									"status int not null, "+
									"userid int not null, "+
									"description nvarchar(765)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
									"createdate datetime not null, "+
									"id int identity  not null, "+
									"constraint pk_workarea primary key(id)  "+
									")");
		// userid must be an existing member.
		commands.add(" ALTER TABLE workarea ADD constraint workareaUserFK FOREIGN KEY (userid) REFERENCES member(id)");


		// Created after workarea and member.
		commands.add(" create table publishevent(status int not null, workareaid int not null, userid int not null, "+
										"description nvarchar(765)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
										"createdate datetime not null, publishtime int not null, folderid int not null, "+
										"id int identity  not null, "+
										"constraint pk_publishevent primary key (id)  "+
										")");
		// Cascade from member: deleting a member also deletes its publish events. That delete
		// fails if document or staging rows still reference any of those events.
		commands.add(" ALTER TABLE publishevent ADD constraint PublishEventUserFK FOREIGN KEY (userid) REFERENCES member(id) ON DELETE CASCADE");
		// Cascade from workarea, with the same limit.
		commands.add(" ALTER TABLE publishevent ADD constraint PublishEventWorkAreaFK FOREIGN KEY (workareaid) REFERENCES workarea(id) ON DELETE CASCADE");
		// Index on folderid.
		commands.add(" CREATE INDEX publishEventFolderIdx on publishevent(folderid)");
		// Index on userid.
		commands.add(" CREATE INDEX publishEventUserIdx on publishevent(userid)");
		// Index on workareaid.
		commands.add(" CREATE INDEX publishEventWorkareaIdx on publishevent(workareaid)");


		// Created after version, publishevent and format.
		commands.add(" create table document (id int identity  not null, versionid int not null, "+
									  "publisheventid int not null, status int not null, createdate datetime not null, "+
									  "formatid int not null, indexstate int not null, extension nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS  not null,  "+
									  "filesize numeric(19, 0) not null, filepath nvarchar(2000)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
									  "constraint pk_document primary key (id)  )");

		// versionid must be an existing version.
		commands.add(" ALTER TABLE document ADD constraint documentVersionFK FOREIGN KEY (versionid) REFERENCES version(id)");
		// publisheventid must be an existing event.
		commands.add(" ALTER TABLE document ADD constraint documentPublishEventFK FOREIGN KEY (publisheventid) REFERENCES publishevent(id)");
		// formatid must be a format id.
		commands.add(" ALTER TABLE document ADD constraint documentFormatFK FOREIGN KEY (formatid) REFERENCES format(id)");
		// Index on versionid.
		commands.add(" CREATE INDEX documentVersionIdx ON document(versionid)");
		// Index on formatid.
		commands.add(" CREATE INDEX documentFormatIdx ON document(formatid)");
		// Index on createdate.
		commands.add(" CREATE INDEX documentCreatedateIdx ON document(createdate)");
		// Index on publisheventid.
		commands.add(" CREATE INDEX documentPublishEventIdx ON document(publisheventid)");
		// Index on status.
		commands.add(" CREATE INDEX documentStatusIdx on document(status)");
		// Workflow rows. No foreign keys are added for any of its id columns.
		commands.add(" CREATE TABLE workflow("+
				   									" id int identity  NOT NULL, "+
				   									" cc nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NULL, "+
				   									" userid int NOT NULL, "+
				   									" appruleid int NOT NULL, "+
				   									" workflowstatus nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NOT NULL, "+
				   									" comments nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS  NOT NULL, "+
				   									" delegateto int NULL, "+
				   									" publicationid int NOT NULL, "+
				   									" permissioncontrolid int NOT NULL, "+
				   									" lastchanged datetime NOT NULL, "+
				   									" versionid int not null, "+
				   									" constraint pk_workflow primary key(id)  )");

		// Activity log with no primary key. folderid's default '0' is a string literal, which SQL
		// Server converts to the int 0.
		commands.add(" create table activity_log ( "+
													"id int identity  NOT NULL, "+
													"	type int not null, "+
													"	username nvarchar(50) COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
													"	activitytime datetime not null, "+
													"	ipaddress nvarchar(100)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
													"	folderid int   default '0'  not null, "+
													"	info nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null  )");


		// Type names for activity_log.type, with identity ids.
		commands.add(" create table activity_types (	id int identity  not null, 	activity nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, 	constraint pk_activity_types primary key(id)  )");
		// Sign-in, id 1.
		commands.add(" insert into activity_types (activity) VALUES ('Sign-in')");
		// Sign-off, id 2.
		commands.add(" insert into activity_types (activity) VALUES ('Sign-off')");
		// Locked, id 3.
		commands.add(" insert into activity_types (activity) VALUES ('Locked')");
		commands.add(" insert into activity_types (activity) VALUES ('Publish Content')");
		commands.add(" insert into activity_types (activity) VALUES ('Move Content')");
		commands.add(" insert into activity_types (activity) VALUES ('Delete Content')");
		commands.add(" insert into activity_types (activity) VALUES ('View Content')");
		commands.add(" insert into activity_types (activity) VALUES ('Create Folder')");
		commands.add(" insert into activity_types (activity) VALUES ('Move Folder')");
		commands.add(" insert into activity_types (activity) VALUES ('Delete Folder')");
		commands.add(" insert into activity_types (activity) VALUES ('Create Subscription')");
		commands.add(" insert into activity_types (activity) VALUES ('Modify Subscription')");
		commands.add(" insert into activity_types (activity) VALUES ('Delete Subscription')");
		commands.add(" insert into activity_types (activity) VALUES ('Create Publication Profile')");
		commands.add(" insert into activity_types (activity) VALUES ('Modify Publication Profile')");
		commands.add(" insert into activity_types (activity) VALUES ('Delete Publication Profile')");
		commands.add(" insert into activity_types (activity) VALUES ('Create Match Rule')");
		commands.add(" insert into activity_types (activity) VALUES ('Modify Match Rule')");
		commands.add(" insert into activity_types (activity) VALUES ('Delete Match Rule')");
		commands.add(" insert into activity_types (activity) VALUES ('Create Annotation')");
		commands.add(" insert into activity_types (activity) VALUES ('Modify Annotation')");
		commands.add(" insert into activity_types (activity) VALUES ('Delete Annotation')");
		commands.add(" insert into activity_types (activity) VALUES ('Print Pagemart Document')");
		commands.add(" insert into activity_types (activity) VALUES ('Maintenance Service')");
		commands.add(" insert into activity_types (activity) VALUES ('Modify Folder Metadata')");
		commands.add(" insert into activity_types (activity) VALUES ('Modify Content Metadata')");
		commands.add(" insert into activity_types (activity) VALUES ('Create Saved Search')");
		commands.add(" insert into activity_types (activity) VALUES ('Modify Saved Search')");
		commands.add(" insert into activity_types (activity) VALUES ('Delete Saved Search')");
		commands.add(" insert into activity_types (activity) VALUES ('Add Member')");
		commands.add(" insert into activity_types (activity) VALUES ('Create Member')");
		commands.add(" insert into activity_types (activity) VALUES ('Update Member')");
	    commands.add(" insert into activity_types (activity) VALUES ('Remove Member')");
	    commands.add(" insert into activity_types (activity) VALUES ('Delete Member')");
	    commands.add(" insert into activity_types (activity) VALUES ('Unlocked')");
	   	commands.add(" insert into activity_types (activity) VALUES ('System')");
	   	commands.add(" insert into activity_types (activity) VALUES ('Ad-hoc Job Execution')");
	   	// Sign-in Failure, id 38.
	   	commands.add(" insert into activity_types (activity) VALUES ('Sign-in Failure')");
	   	commands.add(" insert into activity_types (activity) VALUES ('Apply Content Access')");
	   	commands.add(" insert into activity_types (activity) VALUES ('Remove Content Access')");
	   	commands.add(" insert into activity_types (activity) VALUES ('Max Licenses Exceeded')");
	   	commands.add(" insert into activity_types (activity) VALUES ('Create Approver Template')");
	   	commands.add(" insert into activity_types (activity) VALUES ('Update Approver Template')");
	   	commands.add(" insert into activity_types (activity) VALUES ('Delete Approver Template')");
	   	commands.add(" insert into activity_types (activity) VALUES ('Assign Approver Template')");
	   	commands.add(" insert into activity_types (activity) VALUES ('Unassign Approver Template')");
	   	commands.add(" insert into activity_types (activity) VALUES ('Set Approver Action')");
		// Copy Content, id 48.
		commands.add(" insert into activity_types (activity) VALUES ('Copy Content')");

		// Created after document and member.
		commands.add(" create table annotation (id int identity  not null, pagenum int not null, rownumber int not null, "+
									"documentid int not null, note nvarchar(2000)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
									"effdate datetime not null, memberid int not null, constraint PK_annotation primary key(id)  )");
	   	// documentid must be an existing document.
	   	commands.add(" ALTER TABLE annotation ADD constraint annotationDocumentFK FOREIGN KEY (documentid) REFERENCES document(id)");
		// memberid must be an existing member.
		commands.add(" ALTER TABLE annotation ADD constraint annotationUserFK FOREIGN KEY (memberid) REFERENCES member(id)");



		// Approver actions with identity ids.
		commands.add(" create table approveractions (id int identity  not null, action nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS null, constraint pk_approveractions primary key (id)  )");
		// None, id 1.
		commands.add(" insert into approveractions (action) values (  'None' )");
		// Copy to Folder, id 2.
		commands.add(" insert into approveractions (action) values (  'Copy to Folder' )");





		// Approver rules per folder, with no foreign key on folderid.
		commands.add(" create table approverrule (id int identity  not null, folderid int not null, "+
										  "sequentialflow int not null, constraint pk_approverrule primary key (id)  )");

		// Actions per approver rule step; every column except id is optional.
		commands.add(" create table appruleactions ("+
											 "	id int identity  not null, "+
											 "folderid int null, "+
											 "appruleid int null, "+
											 "documentstatus nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS null, "+
											 "actionid int null, "+
											 "sequenceid int null,"+
											 " approverstatus nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS null, "+
											 "constraint pk_appruleactions primary key (id)  "+
											 ")");

		// Archive log entries, with no primary key.
		commands.add(" create table archiver_log ( id int identity  not null, archivetime datetime not null, "+
				  							 "archiveaction int not null, memberid int not null, "+
				  							 "folderid int not null, versionid int not null, location nvarchar(500)  COLLATE SQL_Latin1_General_CP1_CI_AS null  )");



		// Category tree shaped like folder, with parentid and path.
		commands.add(" create table category (id int identity  not null, parentid int not null, "+
								   	   "name nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
								   	   "path nvarchar(2000)  COLLATE SQL_Latin1_General_CP1_CI_AS null, "+
								   	   "constraint pk_category primary key (id)  "+
								   	   ")");
		// 'nil', id 1, its own parent.
		commands.add(" INSERT into category (name,parentid,path) VALUES ('nil',1,'nil')");
		// 'root', id 2, a child of 1.
		commands.add(" INSERT into category (name,parentid,path) VALUES ('root',1,'')");
	    // Added after both seeds, when both parentids (1 and 1) resolve.
	    commands.add(" ALTER TABLE category ADD constraint categorycategoryFK FOREIGN KEY (parentid) REFERENCES category(id)");
		// Unique path, checked against 'nil' and ''.
		commands.add(" CREATE UNIQUE INDEX uniqueIndexcategoryPath ON category(path)");


		// Units keyed by their three characters, with lower and upper quantity bounds. No rows are
		// seeded here.
		commands.add(" create table cd_periodretentiontype (uom char(3) not null, "+
										 "display_value nvarchar(25)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
										 "description nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
										 "lbound_qty int not null, ubound_qty int not null, "+
										 "constraint pk_cd_periodretentiontype primary key (uom)  "+
										 ")");


		// Created after cnvrsnrule and cd_cnvrsnhelpertype.
		commands.add(" create table cnvrsnrule_helper (id int identity  , "+
												"cnvrsnrule_id int not null, cnvrsnhelpertype_id int not null, vendorrules_filename "+
												"nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS null, "+
												"r2wcustomrules_filename nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS null, "+
												"vendortemplate_filename nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS null, "+
												"conversion_priority int not null, export_priority int not null, "+
												"constraint pk_cnvrsnrule_helper primary key (id) "+
												")");
	    // cnvrsnhelpertype_id must be a helper type id, 1 to 6.
	    commands.add(" alter table cnvrsnrule_helper add constraint fk_cnvrsnru_reference_cd_cnvrs foreign key (cnvrsnhelpertype_id) references cd_cnvrsnhelpertype (cnvrsnhelpertype_id)");
	    // cnvrsnrule_id must be an existing rule.
	    commands.add(" alter table cnvrsnrule_helper add constraint fk_cnvrsnru_reference_cnvrsnru foreign key (cnvrsnrule_id) "+
	    														" references cnvrsnrule (id)");
		// Index on cnvrsnrule_id.
		commands.add(" create  index reference_27_fk on cnvrsnrule_helper (cnvrsnrule_id)");
		// Index on cnvrsnhelpertype_id.
		commands.add(" create  index reference_28_fk on cnvrsnrule_helper (cnvrsnhelpertype_id)");



		// These seeds run after the rule rows exist, because each INSERT ... SELECT reads
		// cnvrsnrule by description. The pagemart-to-pdf rule gets helper type 1 with
		// 'default.xml' and priority 1 for both conversion and export.
		commands.add(" INSERT INTO cnvrsnrule_helper ( cnvrsnrule_id, cnvrsnhelpertype_id, r2wcustomrules_filename, conversion_priority, export_priority ) " +
		" SELECT id, 1, 'default.xml', 1, 1 FROM cnvrsnrule WHERE cnvrsnrule.description = 'Pagemart To PDF'");


		// asc to pagemart gets helper type 5.
		commands.add(" INSERT INTO cnvrsnrule_helper ( cnvrsnrule_id, cnvrsnhelpertype_id, r2wcustomrules_filename, conversion_priority, export_priority ) " +
							  " select id, 5, 'default.xml', 1, 1 FROM cnvrsnrule where description = 'ASC To Pagemart'");

		// mfd to xls gets helper type 4 with 'default.ini'.
		commands.add(" INSERT INTO cnvrsnrule_helper ( cnvrsnrule_id, cnvrsnhelpertype_id, r2wcustomrules_filename, conversion_priority, export_priority ) " +
							  " select id, 4, 'default.ini', 1, 1 FROM cnvrsnrule where description = 'MFD To XLS'");

		// mfd to pagemart gets helper type 5.
		commands.add(" INSERT INTO cnvrsnrule_helper ( cnvrsnrule_id, cnvrsnhelpertype_id, r2wcustomrules_filename, conversion_priority, export_priority ) " +
							  " select id, 5, 'default.xml', 1, 1 FROM cnvrsnrule where description = 'MFD To Pagemart'");
		// asc to pdf gets helper type 1.
		commands.add(" INSERT INTO cnvrsnrule_helper ( cnvrsnrule_id, cnvrsnhelpertype_id, r2wcustomrules_filename, conversion_priority, export_priority ) " +
								" select id, 1, 'default.xml', 1, 1 FROM cnvrsnrule where description = 'ASC To PDF'");
		// asc to xls gets helper type 4 with 'default.ini'.
		commands.add(" INSERT INTO cnvrsnrule_helper ( cnvrsnrule_id, cnvrsnhelpertype_id, r2wcustomrules_filename, conversion_priority, export_priority ) " +
								" select id, 4, 'default.ini', 1, 1 FROM cnvrsnrule where description = 'ASC To XLS'");
		// mfd to pdf gets helper type 1.
		commands.add(" INSERT INTO cnvrsnrule_helper ( cnvrsnrule_id, cnvrsnhelpertype_id, r2wcustomrules_filename, conversion_priority, export_priority ) " +
								" select id, 1, 'default.xml', 1, 1 FROM cnvrsnrule where description = 'MFD To PDF'");
		// pagemart to xls gets helper type 4 with 'default.ini'.
		commands.add(" INSERT INTO cnvrsnrule_helper ( cnvrsnrule_id, cnvrsnhelpertype_id, r2wcustomrules_filename, conversion_priority, export_priority ) " +
								" select id, 4, 'default.ini', 1, 1 FROM cnvrsnrule where description = 'Pagemart To XLS'");
		// pagemart to pagemart gets helper type 5, with explicit NULLs for the vendor file names.
		commands.add(" INSERT INTO cnvrsnrule_helper (   cnvrsnrule_id, cnvrsnhelpertype_id,  vendorrules_filename,  "+
											 "r2wcustomrules_filename, vendortemplate_filename,  conversion_priority, export_priority)  "+
											 "select id, 5, NULL, 'default.xml', NULL, 1, 1 FROM cnvrsnrule where description = 'Pagemart To Pagemart'");



		// Comments on versions, with no foreign keys.
		commands.add(" create table comment1 ( id int identity  not null, createtime datetime not null, "+
										"comment1 nvarchar(765)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, userid int not null, "+
										"versionid int not null, constraint pk_comment1 primary key (id)  )");

		// View audit with IP address, title, name and a path of up to 4000 characters.
		commands.add(" create table documentaudit ("+
										 "	id int identity  not null, "+
										 "	userid int not null, "+
										 "	documentid int not null, "+
										 "	viewtime datetime not null, "+
										 "	ipaddress nvarchar(25) COLLATE SQL_Latin1_General_CP1_CI_AS null, "+
										 " title nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS null, "+
										 " name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS null, "+
										 " path nvarchar(4000) COLLATE SQL_Latin1_General_CP1_CI_AS null, "+
										 "	constraint pk_documentaudit primary key (id)  "+
										 ")");

		// Index by user.
		commands.add(" CREATE INDEX docAuditUserIdx ON documentaudit(userid)");
		// Index by document.
		commands.add(" CREATE INDEX docAuditDocIdx ON documentaudit(documentid)");


		// Category-to-document pairs, with no key.
		commands.add(" create table documentcategory (categoryid int not null, documentid int not null  )");
		// Status text recorded per version, with a user name stored as text.
		commands.add(" create table documentstatus("+
									"r2wuser nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
									"documentstatus nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
									"versionid int not null, lastchanged datetime not null, id int identity  not null, "+
									"constraint pk_documentstatus primary key (id)  )");


		// Created after publication and member.
		commands.add(" create table favorite(	subscriptionid int default 0 not null , userid int not null, "+
											"appruleid int default 0 not null , publicationid int not null, id int identity  not null, "+
											"constraint pk_favorite primary key (id)  )");


		// Deleting a publication also deletes its favorites.
		commands.add(" ALTER TABLE favorite ADD constraint favoritePublicationFK FOREIGN KEY (publicationid) REFERENCES publication(id) ON DELETE CASCADE");
		// Deleting a member also deletes that member's favorites.
		commands.add(" ALTER TABLE favorite ADD constraint favoriteUserFK FOREIGN KEY (userid) REFERENCES member(id) ON DELETE CASCADE");

		// Index on publicationid.
		commands.add(" CREATE INDEX favoritePublicationIdx ON favorite(publicationid)");
		// Index on userid.
		commands.add(" CREATE INDEX favoriteUserIdx ON favorite(userid)");
		// Index on subscriptionid.
		commands.add(" CREATE INDEX favoriteSubscriptionIdx ON favorite(subscriptionid)");



		// Keyword names.
		commands.add(" create table keywordname(id int identity  not null, name nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, constraint pk_keywordname primary key (id)  )");
		// Unique keyword name.
		commands.add(" ALTER TABLE keywordname ADD constraint keywordnameUQC UNIQUE  (name)");


		// Keyword values.
		commands.add(" create table keywordvalue(id int identity  not null, keywordnameid int not null, "+
									   "value nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
									   "constraint pk_keywordvalue primary key (id)  )");
		// keywordnameid must be an existing keyword name.
		commands.add(" alter table keywordvalue add constraint keywordNameFK FOREIGN KEY (keywordnameid) references keywordname(id)");

		// Document-to-keyword-value links.
		commands.add(" create table documentkeyword(id int identity  not null, keywordvalueid int not null, "+
										  "documentid int not null, pagenumber nvarchar(4000) COLLATE SQL_Latin1_General_CP1_CI_AS  null, "+
										  "constraint pk_documentkeyword primary key (id)  )");
		// keywordvalueid must be an existing value.
		commands.add(" alter table documentkeyword add constraint documentkeywordValueFK FOREIGN KEY  (keywordvalueid) references keywordvalue(id)");
		// Index by document.
		commands.add("CREATE INDEX documentKeywordDocIdx ON documentkeyword (documentid)");
		// Index by value, then document.
		commands.add("CREATE INDEX documentKeywordCompoundIdx ON documentkeyword (keywordvalueid,documentid)");

		// Created after pubprofile.
		commands.add(" create table matchrule(pubprofileid int not null, pattern nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
										"db_pattern nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, rank int not null, "+
										"id int identity  not null, constraint pk_matchrule primary key (id)  )");
		// Inserted before the cascade key is added; profile 1 already exists.
		commands.add(" INSERT into matchrule (pattern, db_pattern, rank, pubprofileid) VALUES ('*', '%', 1, 1)");
		// Deleting a profile also deletes its match rules.
		commands.add(" ALTER TABLE matchrule ADD constraint PubProfileFK FOREIGN KEY (pubprofileid) REFERENCES pubprofile(id) ON DELETE CASCADE");
		// Index by profile.
		commands.add(" CREATE INDEX matchrulePubprofileIdx ON matchrule(pubprofileid)");
		// rank is unique across all rules, so rank 1 is taken by the seed.
		commands.add(" CREATE UNIQUE INDEX uniqueMatchRuleRank ON matchrule(rank)");

		// Created after member.
		commands.add(" create table membercache(	userid int not null, memberid int not null, id int identity  not null, constraint pk_membercache primary key (id)  )");

		// userid must be an existing member.
		commands.add(" ALTER TABLE membercache ADD constraint membercacheUserFK FOREIGN KEY (userid) REFERENCES member(id)");
		// memberid must be an existing member.
		commands.add(" ALTER TABLE membercache ADD constraint membercacheMemberFK FOREIGN KEY (memberid) REFERENCES member(id)");

		// Index on userid.
		commands.add(" CREATE INDEX memberCacheUserIdx ON membercache(userid)");
		// Index on memberid.
		commands.add(" CREATE INDEX memberCacheMemberIdx ON membercache(memberid)");


		// Trigger types with identity ids.
		commands.add(" create table triggertype("+
							   "displayorder int not null, 	name nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
							   "	messagekey nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
							   "	id int identity  not null, 	constraint pk_triggertype primary key(id)  )");
		// subscription, id 1.
		commands.add(" INSERT into triggertype (name, messagekey, displayorder) VALUES ('subscription', 'trigger.subscription', 2)");
		// subscription-digest, id 2.
		commands.add(" INSERT into triggertype (name, messagekey, displayorder) VALUES ('subscription-digest', 'trigger.subscription.digest', 3)");
		// email, id 3.
		commands.add(" INSERT into triggertype (name, messagekey, displayorder) VALUES ('email', 'trigger.email', 4)");
		// none, id 4.
		commands.add(" INSERT into triggertype (name, messagekey, displayorder) VALUES ('none', 'trigger.none', 1)");


		// Created after document, cd_deliverytype, attachment and triggertype, all of which it
		// references.
		commands.add(" create table notification(sentdate datetime not null, attachmentid int not null, deliverytypeid int not null, "+
									   "triggertypeid int not null, subscriptionname nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
									   "status nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, catalogname nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
									   "templatename nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, destination nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
									   "subscriptionid int not null, docid int not null, id int identity  not null, constraint pk_notification primary key (id)  )");

		// docid must be an existing document.
		commands.add(" ALTER TABLE notification ADD constraint NotificationVersionFK FOREIGN KEY (docid) REFERENCES document(id)");
		// deliverytypeid must be 1, the only delivery type seeded.
		commands.add(" ALTER TABLE notification ADD constraint NotificationDeliveryTypeFK FOREIGN KEY (deliverytypeid) REFERENCES cd_deliverytype(id)");
		// attachmentid must be 1 to 4.
		commands.add(" ALTER TABLE notification ADD constraint NotificationAttachmentFK FOREIGN KEY (attachmentid) REFERENCES attachment(id)");
		// triggertypeid must be 1 to 4.
		commands.add(" ALTER TABLE notification ADD constraint NotificationTriggerTypeFK FOREIGN KEY (triggertypeid) REFERENCES triggertype(id)");


		// Per-member name and value pairs.
		commands.add(" create table preference(value nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
										 "name nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
										 "memberid int not null, id int identity  not null, "+
										 "constraint pk_preference primary key (id)  )");

		// memberid must be an existing member.
		commands.add(" ALTER TABLE preference ADD constraint preferenceUserFK FOREIGN KEY (memberid) REFERENCES member(id)");

		// Created after auth; authid is bigint to match auth.id.
		commands.add(" create table privilege(type int not null, authid bigint not null, "+
									"id bigint identity  not null, constraint pk_privilege primary key (id)  )");

	    // authid must be an existing auth row.
	    commands.add(" ALTER TABLE privilege ADD constraint PrivilegeAuthFK FOREIGN KEY (authid) REFERENCES auth(id)");
		// Index on (authid, type).
		commands.add(" CREATE INDEX privilegeAuthTypeIdx ON privilege(authid, type)");

        //Add general index
        commands.add("CREATE INDEX privilegeAuthId on privilege(authid)");

		// Report definitions.
		commands.add(" create table reportdefinition ("+
				 			  " id int identity  not null, "+
				 			  "definition nvarchar(4000)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
							  "lastmodified datetime not null, constraint PK_reportdefinition primary key(id)  )");




		// Scheduled jobs.
		commands.add(" CREATE TABLE scheduledjobs("+
									" id int identity  NOT NULL, jobname nvarchar(500)  COLLATE SQL_Latin1_General_CP1_CI_AS NOT NULL, "+
									"jobdefinitionname nvarchar(500)  COLLATE SQL_Latin1_General_CP1_CI_AS NOT NULL, "+
									"type nvarchar(1)  COLLATE SQL_Latin1_General_CP1_CI_AS NOT NULL, "+
									"creatorid int NOT NULL, starttime datetime NOT NULL, constraint pk_scheduledjobs primary key(id)  )");

		// Saved and unsaved searches.
		commands.add(" CREATE TABLE search("+
									"id int identity  NOT NULL, issavedsearch int NOT NULL, "+
									"searchname nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NOT NULL, title nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NULL, "+
									"subject nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NULL, description nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NULL, "+
									"author nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NULL, content nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NULL, "+
									"filename nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NULL, freetxt nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NULL, "+
									"fileextension nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS default '<fileextension></fileextension>'   , "+
									"category nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS default '<category></category>'  , "+
									"keyword nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS default '<keyword></keyword>' , datesearchtype int NULL, "+
									"rangeofdays int NULL, searchdate datetime NULL, fromdate datetime NULL, todate datetime NULL, "+
									"folderid int NULL, includesubfolder int NULL, isshared int NULL, memberid int NULL, sortcode int NULL, "+
									"approverstatus int null, approverparticipant nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS null, perioddefinitionid int null, "+
									"fromperioddefinitionid int null, toperioddefinitionid int null, documentstatuscodeid int null, additionalinfo nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NULL, "+
									"constraint pk_search primary key(id)  )");



		// Unique (searchname, memberid); a null memberid counts as a value, so it can appear once
		// per name.
		commands.add(" create unique index searchSearchNameUniqueIdx ON search(searchname, memberid)");



		// Created after publishevent, folder, version and format.
		commands.add(" CREATE TABLE staging("+
									"id int identity  NOT NULL, vrsn_author nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NULL, " +
									"pub_istimebased int NOT NULL, pubprofileid int not null, overridemask int default 0 not null , "+
									"publicationid int not null, versionid int not null, vrsn_subject nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS null, "+
									"filesize numeric(19,0) not null, filepath nvarchar(2000)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
									"pub_primaryfrmt_id int not null, pub_retention_uom char(3) not null, extension nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
									"vrsn_metaprops nvarchar(2000)  COLLATE SQL_Latin1_General_CP1_CI_AS null, "+
									"vrsn_title nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS null, pub_retention_qty int not null, vrsn_desc nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS null, "+
									"pub_expaction int not null, status int not null, expirationdate datetime not null, formatid int not null, "+
									"publisheventid int not null, folderid int not null, createdate datetime not null, pub_generationlimit int not null, "+
									"name nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, sequencenumber int default 0 not null, perioddefinitionid int default 0 not null, constraint pk_staging "+
							 		"primary key(id)  )");


	    // publisheventid must be an existing event.
	    commands.add(" ALTER TABLE staging ADD constraint stagingPublishEventFK FOREIGN KEY (publisheventid) REFERENCES publishevent(id)");
		// folderid must be an existing folder.
		commands.add(" ALTER TABLE staging ADD constraint stagingFolderFK FOREIGN KEY (folderid) REFERENCES folder(id)");
		// versionid must be an existing version.
		commands.add(" ALTER TABLE staging ADD constraint stagingVersionFK FOREIGN KEY (versionid) REFERENCES version(id)");
		// formatid must be a format id.
		commands.add(" ALTER TABLE staging ADD constraint stagingFormatFK FOREIGN KEY (formatid) REFERENCES format(id)");

		// Created after member, folder, cd_deliverytype, triggertype, format and attachment.
		commands.add(" create table subscription ("+
											 "id int identity  not null, "+
											 "name nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null , "+
											 "attachmentid int default 4 not null , "+
											 "destinationtype nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS default 'email' not null , "+
											 "deliverytypeid int not null, " +
										     "triggertypeid int default 1 not null , recursive int not null, "+
											 "parentid int default 0 not null , appruleid int default 0 not null , "+
											 "userid int not null, "+
											 "isworkflow int not null, "+
											 "catalogname nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
											 "formatid int default 16 not null , "+
											 "destination nvarchar(765)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
											 "tempname nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS default 'Default Email' not null  , "+
											 "sequentialflow int default 0 not null , "+
											 "folderid int not null, "+
											 "constraint PK_subscription primary key(id)  )");


		// userid must be an existing member.
		commands.add(" ALTER TABLE subscription ADD constraint subscriptionUserFK FOREIGN KEY (userid) REFERENCES member(id)");
		// folderid must be an existing folder.
		commands.add(" ALTER TABLE subscription ADD constraint subscriptionFolderFK FOREIGN KEY (folderid) REFERENCES folder(id)");
		// deliverytypeid must be a delivery type id.
		commands.add(" ALTER TABLE subscription ADD constraint subscriptionDeliveryTypeFK FOREIGN KEY (deliverytypeid) REFERENCES cd_deliverytype(id)");
		// Default triggertypeid 1 exists after the trigger seeds.
		commands.add(" ALTER TABLE subscription ADD constraint subscriptionTriggertypeFK FOREIGN KEY (triggertypeid) REFERENCES triggertype(id)");
		// Default formatid 16 exists after the format seeds.
		commands.add(" ALTER TABLE subscription ADD constraint subscriptionFormatFK FOREIGN KEY (formatid) REFERENCES format(id)");
		// Default attachmentid 4 exists after the attachment seeds.
		commands.add(" ALTER TABLE subscription ADD constraint subscriptionAttachmentFK FOREIGN KEY (attachmentid) REFERENCES attachment(id)");


		// Index on parentid.
		commands.add(" CREATE INDEX subscriptionParentIdx on subscription(parentid)");
		// Index on folderid.
		commands.add(" CREATE INDEX subscriptionFolderIdx on subscription(folderid)");
		// Index on formatid.
		commands.add(" CREATE INDEX subscriptionFormatIdx on subscription(formatid)");
		// Index on userid.
		commands.add(" CREATE INDEX subscriptionUserIdx on subscription(userid)");
		// Index on destination.
		commands.add(" CREATE INDEX subscriptionDestinationIdx on subscription(destination)");





		// Second subscription table; publicationid is nullable.
		commands.add(" CREATE TABLE subscriptions(id int identity  NOT NULL, "+
											"creatorid int NOT NULL, "+
											"ownerid int NOT NULL, "+
											"folderid int NOT NULL, "+
											"publicationid int NULL, "+
											"externalemail nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NULL, "+
											"incsubfolders int NOT NULL, "+
											"includeasid int not null, "+
											"triggertypeid int NOT NULL, "+
											"pubformatid int NOT NULL, "+
											"templatename nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS NULL, "+
											"lastexecuted datetime null, constraint pk_subscriptions primary key(id)  )");

		// includeasid must be an attachment id.
		commands.add(" ALTER TABLE subscriptions ADD constraint subscriptionsIncludeAsFK FOREIGN KEY (includeasid) REFERENCES attachment(id)");
		// folderid must be an existing folder.
		commands.add(" ALTER TABLE subscriptions ADD constraint subscriptionsFolderFK FOREIGN KEY (folderid) REFERENCES folder(id)");
		// pubformatid must be a format id.
		commands.add(" ALTER TABLE subscriptions ADD constraint subscriptionsFormatFK FOREIGN KEY (pubformatid) REFERENCES format(id)");
		// triggertypeid must be a trigger type id.
		commands.add(" ALTER TABLE subscriptions ADD constraint subscriptionsTriggertypeFK FOREIGN KEY (triggertypeid) REFERENCES triggertype(id)");
		// creatorid must be an existing member.
		commands.add(" ALTER TABLE subscriptions ADD constraint subscriptionsCreatorFK FOREIGN KEY (creatorid) REFERENCES member(id)");
		// ownerid must be an existing member.
		commands.add(" ALTER TABLE subscriptions ADD constraint subscriptionsOwnerFK FOREIGN KEY (ownerid) REFERENCES member(id)");



		// Job run history.
		commands.add(" CREATE TABLE jobhistory( id int identity  not null,  submissionid int not null,  executiontime datetime not null,  scheduled int not null,  status int not null,  constraint pk_jobhistory primary key(id)  )");

	    // Job status codes.
	    commands.add(" CREATE TABLE jobstatus( id int identity  not null,  code int not null,  message nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS  not null,  constraint pk_jobstatus primary key(id)  )");

	    // code 0, id 1.
	    commands.add(" INSERT INTO jobstatus (code, message) VALUES (0, 'SUCCESS')");
	    // code 1, id 2.
	    commands.add(" INSERT INTO jobstatus (code, message) VALUES (1, 'ERROR')");
	    commands.add(" INSERT INTO jobstatus (code, message) VALUES (2, 'PARTIAL SUCCESS')");
	    commands.add(" INSERT INTO jobstatus (code, message) VALUES (3, 'PARTIAL SUCCESS - SUBSCRIPTION EMAILS SENT')");
	    commands.add(" INSERT INTO jobstatus (code, message) VALUES (4, 'PARTIAL SUCCESS - APPROVER NOTIFICATIONS SENT')");
		commands.add(" INSERT INTO jobstatus (code, message) VALUES (5, 'PARTIAL SUCCESS - DOCUMENTS DELETED')");
		commands.add(" INSERT INTO jobstatus (code, message) VALUES (6, 'PARTIAL SUCCESS - DOCUMENTS BACKEDUP')");
		commands.add(" INSERT INTO jobstatus (code, message) VALUES (7, 'PARTIAL SUCCESS - DOCUMENTS ARCHIVED')");
	    commands.add(" INSERT INTO jobstatus (code, message) VALUES (8, 'PARTIAL SUCCESS - DOCUMENTS DELETED & BACKEDUP')");
	    commands.add(" INSERT INTO jobstatus (code, message) VALUES (9, 'PARTIAL SUCCESS - DOCUMENTS DELETED & ARCHIVED')");
	    commands.add(" INSERT INTO jobstatus (code, message) VALUES (10, 'PARTIAL SUCCESS - DOCUMENTS BACKEDUP & ARCHIVED')");
	    commands.add(" INSERT INTO jobstatus (code, message) VALUES (11, 'PARTIAL SUCCESS - SCHEDULER OLD COMPONENTS DELETED')");
	    commands.add(" INSERT INTO jobstatus (code, message) VALUES (12, 'PARTIAL SUCCESS - OLD UNSAVED SEARCHES DELETED')");
	    commands.add(" INSERT INTO jobstatus (code, message) VALUES (13, 'PARTIAL SUCCESS - TEMP PAGEMART FILES DELETED')");
	    // code 14, id 15.
	    commands.add(" INSERT INTO jobstatus (code, message) VALUES (14, 'PARTIAL SUCCESS - TEMP BURSTER FILES DELETED')");

	    // Client entries; memberid and parentid default to -1.
	    commands.add(" create table clientinfo("+
								 " id int identity  not null,"+
								 "  name nvarchar(25)  COLLATE SQL_Latin1_General_CP1_CI_AS not null,  "+
								 "path nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null,  "+
								 "param nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS null, "+
								 " memberid int default -1, "+
								 " parentid int default -1, "+
								 " enabled int not null, "+
								 " constraint pk_clientinfo primary key(id)  )");


	    // Client and format pairs.
	    commands.add(" create table clientinfoformat( clntid int not null,  fmtid int not null  )");
		// clntid must be an existing clientinfo row.
		commands.add(" ALTER TABLE clientinfoformat ADD constraint clientinfoformatClientinfoFK FOREIGN KEY (clntid) REFERENCES clientinfo(id)");


		// Period types with identity ids.
		commands.add(" create table periodtype("+
									" id int identity not null,"+
									"  name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null,"+
									"  type int not null,"+
									"  enabled int not null,"+
									"  requiredinstances int not null "+
									"constraint pk_periodtype primary key(id)  )");


		// day, id 1, type 5.
		commands.add("insert into periodtype(name, type, enabled, requiredinstances) values('system.text.day', 5, 1, -1 )");
		// week, id 2, type 4.
		commands.add("insert into periodtype(name, type, enabled, requiredinstances) values('system.text.week', 4, 1, -1 )");
		// month, id 3, type 3.
		commands.add("insert into periodtype(name, type, enabled, requiredinstances) values('system.text.month', 3, 1, -1 )");
		// quarter, id 4, type 2, requiredinstances 4.
		commands.add("insert into periodtype(name, type, enabled, requiredinstances) values('system.text.quarter', 2, 1, 4 )");
		// year, id 5, type 1, requiredinstances 1.
		commands.add("insert into periodtype(name, type, enabled, requiredinstances) values('system.text.year', 1, 1, 1 )");



		// Period definitions, read by updateVerPeriodByPubProfile through periodtype_id, startdate
		// and enddate.
		commands.add(" create table perioddefinition("+
										" id int identity not null,"+
										"  name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null,"+
										"  periodtype_id int not null,"+
										"  startdate datetime not null,"+
										"  enddate datetime not null "+
										" constraint pk_perioddefinition primary key(id)  )");




		// Calendar periods.
		commands.add(" create table calendarperiod("+
									" id int identity not null,"+
									"  name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null,"+
									"  year_definition_id int not null constraint pk_calendarperiod primary key(id)  )");




		// Join rows between calendar periods and period definitions.
		commands.add(" create table calendarperiod_perioddef("+
										" calendarperiod_id int not null,"+
										"  perioddefinition_id int not null)");



	    // Created before updateVerPeriodByPubProfile, which calls it, and as its own list entry
	    // because CREATE PROCEDURE must start a T-SQL batch. Given a version, it takes that
	    // version's publication and period, picks the newest version in that group by createdate,
	    // clears islatestforperiod for the whole group, sets it on the newest, and returns that id
	    // as the status. Example: versions 10 and 11 share publication 4 and period 7, and 11 is
	    // newer; calling with 10 clears both and flags 11.
	    commands.add(" CREATE PROCEDURE updateVersionByPeriod "+
		" @versionId int "+
		" AS "+

		" BEGIN "+

		" DECLARE @latestversionId int; "+

		" select top 1 @latestversionId = version.id from version, publication "+
		" where version.publicationid = publication.id "+
		" and version.perioddefinitionid = (select perioddefinitionid from version where id = @versionId) "+
		" and version.publicationid = (select publicationid from version where id = @versionId) "+
		" order by version.createdate desc; "+

		" update version set version.islatestforperiod = 0 from version, publication "+
		" where version.publicationid = publication.id "+
		" and version.perioddefinitionid = (select perioddefinitionid from version where id = @versionId) "+
		" and version.publicationid = (select publicationid from version where id = @versionId); "+

		" update version set islatestforperiod = 1 where id = @latestversionId ; "+
		"return @latestversionId ; "+
		"END ;");





		// The procedure sets each matching version's period to the first period definition of the
		// profile's period type whose dates cover the version's createdate, or 0 when none does. It
		// then recomputes the latest-for-period flag version by version through
		// updateVersionByPeriod, so that procedure must be created first.
		commands.add(" CREATE PROCEDURE updateVerPeriodByPubProfile "+
		" @pubprofileid int "+
		" AS "+
		" BEGIN "+
		" update version set perioddefinitionid = isnull(( "+
		"select top 1 "+
		"pd.id as id "+
		"from perioddefinition pd "+

		"where "+
		" pd.periodtype_id = (select periodtypeid from pubprofile where id = @pubprofileid) "+
		" and pd.startdate <= version.createdate "+
		"and pd.enddate >= version.createdate "+

		"), 0) "+
		" WHERE publicationid IN "+
		" (SELECT id FROM publication WHERE pubprofileid = @pubprofileid) and version.id != 1 and version.id!= 2 "+

		" declare @versionid int "+

		" declare versionidcurs cursor for select version.id from version WHERE publicationid IN "+
		" (SELECT id FROM publication WHERE pubprofileid = @pubprofileid) and version.id != 1 and version.id!= 2 "+


		" open versionidcurs "+
		" FETCH NEXT FROM versionidcurs INTO @versionid "+
		" WHILE @@FETCH_STATUS = 0 "+
		" BEGIN "+
		" exec updateVersionByPeriod @versionid; "+
		" FETCH NEXT FROM versionidcurs INTO @versionid "+
		" END "+
		" CLOSE versionidcurs "+
		" DEALLOCATE versionidcurs "+
		" return "+
		" END ");


	  // Login failure message keys, with no primary key.
	  commands.add(" create table loginfailuretype( id int identity not null,  message nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null )");
	  // logon.user.password.expired, id 1.
	  commands.add(" insert into loginfailuretype (message) VALUES ('logon.user.password.expired')");
	  commands.add(" insert into loginfailuretype (message) VALUES ('login.concurrentUser.license')");
	  commands.add(" insert into loginfailuretype (message) VALUES ('login.expired.license')");
	  commands.add(" insert into loginfailuretype (message) VALUES ('login.hostname.license')");
	  commands.add(" insert into loginfailuretype (message) VALUES ('logon.invalid.credentials')");
	  commands.add(" insert into loginfailuretype (message) VALUES ('login.invalid.license')");
	  commands.add(" insert into loginfailuretype (message) VALUES ('logon.user.disabled')");
	  commands.add(" insert into loginfailuretype (message) VALUES ('login.no.access.to.catalog')");
	  // login.system.integrity.failed, id 9.
	  commands.add(" insert into loginfailuretype (message) VALUES ('login.system.integrity.failed')");

	  // Currency symbol rows with an optional effective date and a value stored as nchar(10) text;
	  // no key.
	  commands.add(" create table currencyconversion ( symbol nvarchar(80) COLLATE SQL_Latin1_General_CP1_CI_AS not null ,  effectivedate datetime,  value nchar(10) not null  ) ");

	  // Burst profiles with the file as varbinary(max).
	  commands.add(" create table burstprofiles ( id int identity not null,  name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null,  burstfile varbinary(max),  modificationdate datetime,  modifier nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS,  constraint pk_burstprofiles primary key (id)  ) ");
	  // Unique profile name.
	  commands.add(" ALTER TABLE burstprofiles ADD constraint burstprofilesUQC UNIQUE (name)");

	  // States for the two status code tables.
	  commands.add(" create table statusstates ( id int identity not null,  state nvarchar(80) COLLATE SQL_Latin1_General_CP1_CI_AS not null,  constraint pk_statusstates primary key (id)  ) ");
	  // Analysis status codes.
	  commands.add(" create table analysisstatustypecodes ( id int identity not null,  status nvarchar(80) COLLATE SQL_Latin1_General_CP1_CI_AS not null,  statusstate int,  constraint pk_analysisstatustypecodes primary key (id)  ) ");
	  // statusstate must be a state id when set.
	  commands.add(" ALTER TABLE analysisstatustypecodes ADD constraint AnalysisStatusTypeCodesStatusStatesFK FOREIGN KEY (statusstate) REFERENCES statusstates(id)");



	  // Reconciliation status codes.
	  commands.add(" create table reconciliationstatuscodes (  id int identity not null,  status nvarchar(80) COLLATE SQL_Latin1_General_CP1_CI_AS not null,  statusstate int,  constraint pk_reconciliationstatuscodes primary key (id)  ) ");
	  // statusstate must be a state id when set.
	  commands.add(" ALTER TABLE reconciliationstatuscodes ADD constraint ReconciliationStatusCodesStatusStatesFK FOREIGN KEY (statusstate) REFERENCES statusstates(id)");

	  // Scenarios.
	  commands.add(" create table scenarios ( id int identity not null,  name nvarchar(500) COLLATE SQL_Latin1_General_CP1_CI_AS not null,  conditionset nvarchar(max) COLLATE SQL_Latin1_General_CP1_CI_AS,  ispreviousperiod int not null,  parentid int,  createdate datetime,  effectivedate datetime,  pscenariostatuscode int,  precedingscenarioid int,  constraint pk_scenarios primary key (id)  ) ");
	  // parentid must be another scenario when set.
	  commands.add(" ALTER TABLE scenarios ADD constraint ScenariosScenariosFK FOREIGN KEY (parentid) REFERENCES scenarios(id)");
	  // pscenariostatuscode must be an analysis status code when set.
	  commands.add(" ALTER TABLE scenarios ADD constraint ScenariosAnalysisStatusTypeCodesFK FOREIGN KEY (pscenariostatuscode) REFERENCES analysisstatustypecodes(id)");
	  // Unique scenario name.
	  commands.add(" ALTER TABLE scenarios ADD constraint scenariosUQC UNIQUE (name)");

	  // Scenario and burst profile pairs.
	  commands.add(" create table scenarioburstprofile ( scenarioid int,  burstprofileid int  )");
	  // burstprofileid must be a burst profile when set.
	  commands.add(" ALTER TABLE scenarioburstprofile ADD constraint ScenarioBurstProfileBurstProfilesFK FOREIGN KEY (burstprofileid) REFERENCES burstprofiles(id)");
	  // scenarioid must be a scenario when set.
	  commands.add(" ALTER TABLE scenarioburstprofile ADD constraint ScenarioBurstProfileScenariosFK FOREIGN KEY (scenarioid) REFERENCES scenarios(id)");

	  // Reconciliation projects.
	  commands.add(" create table reconciliationproject ( id int identity not null,  name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null,  projectfile varbinary(max),  parentid int,  createdate datetime,  effectivedate datetime,  enable int not null,  constraint pk_reconciliationproject primary key (id)  ) ");
	  // Project 'dummy', id 1, with enable 0.
	  commands.add("insert into reconciliationproject(name, parentid, createdate, effectivedate, enable) values ('dummy', 1, getdate(), getdate(), 0)");

	  // Reconciliation runs.
	  commands.add(" create table reconciliations ( id int identity not null,  starttime datetime,  terminationtime datetime,  projectid int,  status int , constraint pk_reconciliations primary key (id)  ) ");
	  // status must be a reconciliation status code when set.
	  commands.add(" ALTER TABLE reconciliations ADD constraint ReconciliationsReconciliationStatusCodesFK FOREIGN KEY (status) REFERENCES reconciliationstatuscodes(id)");
	  // projectid must be a project when set.
	  commands.add(" ALTER TABLE reconciliations ADD constraint ReconciliationsReconciliationProjectFK FOREIGN KEY (projectid) REFERENCES reconciliationproject(id)");
	  // One run per project per start time.
	  commands.add(" ALTER TABLE reconciliations ADD constraint reconciliationsUQC UNIQUE (starttime, projectid)");

	  // Scenarios within a run.
	  commands.add(" create table reconciliationscenario ( id int identity not null,  reconciliationid int,  scenarioid int,  analysistime datetime,  constraint pk_reconciliationscenario primary key (id)  ) ");
	  // scenarioid must be a scenario when set.
	  commands.add(" ALTER TABLE reconciliationscenario ADD constraint ReconciliationScenarioScenariosFK FOREIGN KEY (scenarioid) REFERENCES scenarios(id)");
	  // reconciliationid must be a run when set.
	  commands.add(" ALTER TABLE reconciliationscenario ADD constraint ReconciliationScenarioReconciliationsFK FOREIGN KEY (reconciliationid) REFERENCES reconciliations(id)");
	  
	  // Documents per run scenario.
	  commands.add(" create table reconciliationdocuments ( id int identity not null,  projectscenarioid int,  catalogid int,  catalogdocumentid int,  effectivedate datetime,  numberformat nvarchar(50) COLLATE SQL_Latin1_General_CP1_CI_AS,  constraint pk_reconciliationdocuments primary key (id)  ) ");
	  // projectscenarioid must be a run scenario when set.
	  commands.add(" ALTER TABLE reconciliationdocuments ADD constraint ReconciliationDocumentsReconciliationScenarioFK FOREIGN KEY (projectscenarioid) REFERENCES reconciliationscenario(id)");

	  // Extracted document fields.
	  commands.add(" create table reconciliationdocumentfields (  id int identity not null,  reconciliationdocumentid int,  name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null,  pagenumber int,  rownumber int,  entiredataline nvarchar(4000) COLLATE SQL_Latin1_General_CP1_CI_AS,  field nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS,  value_str nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS,  value_num int,  value_dt datetime,  constraint pk_reconciliationdocumentfields primary key (id)  ) ");
	  // reconciliationdocumentid must be a reconciliation document when set.
	  commands.add(" ALTER TABLE reconciliationdocumentfields ADD constraint ReconciliationDocumentFieldsReconciliationDocumentsFK FOREIGN KEY (reconciliationdocumentid) REFERENCES reconciliationdocuments(id)");


	  // Approver templates; created this late, so the keys onto them from older tables follow
	  // right after.
	  commands.add("create table aprvrtmplt(  name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null,  "
			          +"id int identity  not null,  status int not null default 0,  "
			          +"constraint pk_aprvrtmplt primary key (id) )"
				                 );

	  // Template details, with createtime set to the insert time by default.
	  commands.add(" create table aprvrtmpltdtl(  tmpltdtl varbinary(max) not null,  createtime datetime not null default getdate(),  "
			          + "aprvrtmpltid int not null,  id int identity  not null,  "
			             +"constraint pk_aprvrtmpltdtl primary key (id) )"
		                 );

	  // Adds the key from folder to aprvrtmplt only now that aprvrtmplt exists. Every seeded
	  // folder has a null aprvrtmpltid, and null values are not checked, so the key is accepted.
	  commands.add(" ALTER TABLE folder ADD constraint FolderAprvrTmpltFK FOREIGN KEY (aprvrtmpltid) REFERENCES aprvrtmplt(id)");
	  // Same for pubprofile; the Default profile's aprvrtmpltid is null.
	  commands.add(" ALTER TABLE pubprofile ADD constraint PubProfileAprvrTmpltFK FOREIGN KEY (aprvrtmpltid) REFERENCES aprvrtmplt(id)");
	  // Same for version; both seeded versions have a null aprvrtmpltdtlid.
	  commands.add(" ALTER TABLE version ADD constraint VersionAprvrTmpltDtlFK FOREIGN KEY (aprvrtmpltdtlid) REFERENCES aprvrtmpltdtl(id)");

	  // Approval rules on a version through a template detail.
	  commands.add(" create table aprvrrule( "
		                  +"id int identity not null, "
		                  +"versionid int not null,  "
				             + "aprvrtmpltdtlid int not null,  "
				             + "status int not null,  actualstatus int not null,  active int default 1 not null,  createdate datetime not null default getdate(), "
				             + " constraint pk_aprvrrule primary key (id) ) "
		 				                 );

	  // aprvrtmpltdtlid must be an existing template detail.
	  commands.add(" ALTER TABLE aprvrrule ADD constraint AprvrRuleAprvrTmpltDtlFK FOREIGN KEY (aprvrtmpltdtlid) REFERENCES aprvrtmpltdtl(id)");

	  // Approval rule action items.
	  commands.add(" create table aprvrruleactnitm (  id int identity NOT NULL, "
	                 + "aprvrruleid int NOT NULL,  "
	                 + "memberid int NOT NULL,  "
	                 + "ordinal int NULL,  "
	                 + "approverstep int NOT NULL,  "
	                 + "claimedfrom int NULL default 0,  "
	                 + "displaystatus int NOT NULL,  "
	                 + "createdate datetime not null default getdate(),  "
	                 + "constraint pk_aprvrruleactnitm primary key (id) ) "
	                 );

	  // aprvrruleid must be an existing rule.
	  commands.add(" ALTER TABLE aprvrruleactnitm ADD constraint AprvrruleactnitmAprvrruleFK FOREIGN KEY (aprvrruleid) REFERENCES aprvrrule(id)");
	  // memberid must be an existing member.
	  commands.add(" ALTER TABLE aprvrruleactnitm ADD constraint AprvrruleactnitmMemberFK FOREIGN KEY (memberid) REFERENCES member(id)");

	  // Approval rule history.
	  commands.add(" create table aprvrrulehstry (  id int identity NOT NULL,  aprvrruleid int NOT NULL,  memberid int NOT NULL,  action int NOT NULL,  status int NOT NULL,  "
				           + "pubaction int NULL,  "
				           + "customstatus int NULL,  "
				           + "comments nvarchar(1000)  COLLATE SQL_Latin1_General_CP1_CI_AS null,   "
				           + "folderid int NULL,  "
				           + "ccmemberids nvarchar(2000)  COLLATE SQL_Latin1_General_CP1_CI_AS null,  "
				           + "ccemails nvarchar(2000)  COLLATE SQL_Latin1_General_CP1_CI_AS null,  "
				           + "createdate datetime NOT NULL default getdate(),  "
				           + "ordinal int NOT NULL,  "
				           + "approverstep int NOT NULL,  "
				           + "actionrecipient int NULL,  "
				           + "pubactionoverwrite int default 0 not null,  "
				           + "constraint pk_aprvrrulehstry primary key (id) ) "
				                 );

	  // aprvrruleid must be an existing rule.
	  commands.add(" ALTER TABLE aprvrrulehstry ADD constraint AprvrrulehstryAprvrruleFK FOREIGN KEY (aprvrruleid) REFERENCES aprvrrule(id)");
	  // memberid must be an existing member.
	  commands.add(" ALTER TABLE aprvrrulehstry ADD constraint AprvrrulehstryMember1FK FOREIGN KEY (memberid) REFERENCES member(id)");

	  // Approval rule members.
	  commands.add("CREATE TABLE aprvrrulemmbr(  id int identity NOT NULL,  aprvrruleid int not null,  memberid int not null,  ordinal int not null,  constraint pk_aprvrrulemmbr primary key (id) ) ");
	  // memberid must be an existing member.
	  commands.add("ALTER TABLE aprvrrulemmbr ADD constraint AprvrrulemmbrMemberFK FOREIGN KEY (memberid) REFERENCES member(id)");
	  // aprvrruleid must be an existing rule.
	  commands.add("ALTER TABLE aprvrrulemmbr ADD constraint AprvrrulemmbrAprvrruleFK FOREIGN KEY (aprvrruleid) REFERENCES aprvrrule(id)");

	  // Notes on versions.
	  commands.add("create table note(  "
			           +"id int identity NOT NULL,  "
				             + "pagenumber int default 0 not null,  "
				             + "rownumber int default 0 not null,  "
				             + "documentid int default 0 not null,  "
				             + "versionid int not null,  "
				             + "note nvarchar(2000) COLLATE SQL_Latin1_General_CP1_CI_AS null,  "
				             + "createdate datetime default getdate() not null,  "
				             + "memberid int not null,  "
				             + "constraint pk_note primary key (id) )"
				                 );

	  // Note attachments.
	  commands.add("create table attachments(  "
			           + "id int identity not null,  "
				             + "filename varchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS null,  "
				             + "extension varchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS null,  "
				             + "mimetype varchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS null,  "
				             + "noteid int not null,  type int not null,  "
				             + "createdate datetime default getdate() not null,  "
				             + "memberid int not null,  "
				             + "filesize int null,  "
				             + "link varchar(2000) COLLATE SQL_Latin1_General_CP1_CI_AS null,  "
				             + "attachedfile varbinary(max),  "
				             + "constraint pk_attachments primary key(id) )"
				                 );

	  // System audit entries.
	  commands.add("create table systemaudit(  "
			          + "id int identity not null,  memberid int not null,  process int not null,  permissions varchar(50) COLLATE SQL_Latin1_General_CP1_CI_AS not null,  adtdtlxml varbinary(max),  actiontime datetime default getdate() not null,  status int default 1 not null,  failuremsg varchar(2000) COLLATE SQL_Latin1_General_CP1_CI_AS null,  constraint pk_systemaudit primary key(id) )"
	            );

	  // The upgrade task is instantiated here only to get its install statements.
	  Upgrade460SqlServerTask upgrade460SqlServerTask = new Upgrade460SqlServerTask();

	  // Appended after every statement above, so in the returned list they run only once all these
	  // tables and seed rows exist.
	  commands.addAll(upgrade460SqlServerTask.getInstallCatalogCommands());

      // The caller receives the full ordered list, this class's statements followed by the upgrade
      // task's.
      return commands;
	}




}
