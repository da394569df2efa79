package com.rensafen.r2w.persistence.scripts;

/*
 * SQL Server script strings that create and seed the catalog tables (folder, cd_membertype,
 * format, base_cnvrsnrule, cd_exportprefs, role, member and publication), along with their
 * indexes and constraints.
 */
public class InstallCatalogSqlServer implements ScriptsR2W {

	
	/**
	 * Creates the folder table. Ids come from the identity column, so every parentid in the seed
	 * rows below depends on the order those rows are inserted in.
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
	 * On an empty table the six seed rows get ids 1 to 6 in statement order: $R2W_ROOT 1, Personal
	 * 2, root 3, Public 4, admin 5, Smart Folders 6. $R2W_ROOT has parentid 1, so it is its own
	 * parent.
	 */
	private static final String insertTableFolder1 = " INSERT into folder (name,parentid,path,message) VALUES ('$R2W_ROOT',1,'$R2W_ROOT','$R2W_ROOT')";
	/**
	 * Parent 3 is the 'root' row, which is inserted after this one. This insert only succeeds
	 * because the parentid foreign key is added later, in alterTableFolder1.
	 */
	private static final String insertTableFolder2 = " INSERT into folder (name,parentid,path,message) VALUES ('Personal',3,'/Personal','Personal Folder')";
	/**
	 * The path is a single space, not an empty string. It still has to differ from every other
	 * path once uniqueIndexFolderPath exists.
	 */
	private static final String insertTableFolder3 = " INSERT into folder (name,parentid,path,message) VALUES ('root',1,' ','')";
	private static final String insertTableFolder4 = " INSERT into folder (name,parentid,path,message) VALUES ('Public',3,'/Public','Public Folder')";
	/**
	 * Parent 2 is the Personal row. This row is removed again by deleteTempAdminFolder. Its id 5
	 * is not reused, so Smart Folders keeps id 6.
	 */
	private static final String insertTableFolder5 = " INSERT into folder (name,parentid,path,message) VALUES ('admin',2,'/Personal/admin','Personal Folder')";
	private static final String insertTableFolder6 = " INSERT into folder (name,parentid,path,message) VALUES ('Smart Folders',3,'/Smart Folders','Smart Folders')";
	/**
	 * This matches by name alone, so it deletes every folder called 'admin'. It must run before
	 * alterTableFolder1 only if the admin row would otherwise break the foreign key. It never has
	 * children here, so the order relative to the constraint does not matter for the seed data.
	 */
	private static final String deleteTempAdminFolder = "delete from folder where name='admin'";
	/**
	 * Added after all seed inserts because Personal, Public and Smart Folders point at a parent
	 * that did not yet exist when they were inserted.
	 */
	private static final String alterTableFolder1 = " ALTER TABLE folder ADD constraint FolderFolderFK FOREIGN KEY (parentid) REFERENCES folder(id)";
	private static final String alterTableFolder2 = " CREATE INDEX folderParentIdx ON folder(parentid)";
	/**
	 * The path column uses a case-insensitive collation (CI_AS). Paths that differ only in letter
	 * case therefore count as duplicates under this unique index.
	 */
	private static final String createIndexFolder = " CREATE UNIQUE INDEX uniqueIndexFolderPath ON folder(path)";

	/**
	 * Type ids are assigned in insert order: user 1, group 2, user_removed 3, migration_bad_user
	 * 4. member.type refers to these numbers, and the admin member uses type 1, which is user.
	 */
	private static final String createTableCdMemberType = " create table cd_membertype (membertype_id int identity " 
		+ " not null, member_description nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, constraint pk_cd_membertype primary key (membertype_id) " 
		+ " )";
	private static final String insertTableCdMemberType1 = " INSERT into cd_membertype (member_description) VALUES ('user')";
	private static final String insertTableCdMemberType2 = " INSERT into cd_membertype (member_description) VALUES ('group')";
	private static final String insertTableCdMemberType3 = " INSERT into cd_membertype (member_description) VALUES ('user_removed')";
	private static final String insertTableCdMemberType4 = " INSERT into cd_membertype (member_description) VALUES ('migration_bad_user')";

	/**
	 * Format ids come from the identity column in insert order: asc 1, mfd 2, txt 3, pagemart 4,
	 * pdf 5, xls 6, and so on. The conversion rules and publication.primaryformat_id default 1 use
	 * these ids directly. Reordering the inserts changes what those numbers point at.
	 */
	private static final String createTableFormat = " create table format(" + " display_priority int not null,"
			+ " image_filename nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null,"
			+ " description nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null,"
			+ " messagekey nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null,"
			+ " mime_type nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null,"
			+ " extension nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, id int identity  not null,"
			+ " constraint pk_format primary key (id) " + " )";

	private static final String insertTableFormat1 = " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('text/plain', 'asc', 'txt.png', ' ', 12, 'format.asc')";
	private static final String insertTableFormat2 = " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('text/plain', 'mfd', 'txt.png', ' ', 12, 'format.mfd')";
	private static final String insertTableFormat3 = " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('text/plain', 'txt', 'txt.png', ' ', 12, 'format.txt')";
	private static final String insertTableFormat4 = " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('text/plain', 'pagemart', 'pagemart.png', ' ', 1, 'format.pagemart')";
	private static final String insertTableFormat5 = " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/pdf', 'pdf', 'pdf.png', ' ', 4, 'format.pdf')";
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
	 * The extension is a single space and display_priority is 10000, so this catch-all row sorts
	 * after the real formats when ordered by priority.
	 */
	private static final String insertTableFormat15 = " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('text/plain', ' ', 'blank.png', 'unknown type', 10000, 'format.blank')";
	/**
	 * mime_type is a single space rather than null, because every format column is not null.
	 */
	private static final String insertTableFormat16 = " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES (' ', 'any', 'for notification', 'unknown type', 10000, 'format.any')";
	private static final String insertTableFormat17 = " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('text/xml', 'xml', 'xml.png', ' ', 13, 'format.xml')";
	private static final String insertTableFormat18 = " INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('image/jpeg', 'jpeg', 'image.png', ' ', 14, 'format.jpeg')";
	private static final String insertTableFormat19 = " INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('image/jpeg', 'jpg', 'image.png', ' ', 15, 'format.jpg')";
	private static final String insertTableFormat20 = " INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('image/bmp', 'bmp', 'image.png', ' ', 16, 'format.bmp')";
	private static final String insertTableFormat21 = " INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/x-mspublisher', 'pub', 'pub.png', ' ', 17, 'format.pub')";
	private static final String insertTableFormat22 = " INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/vnd.ms-project', 'mpp', 'mpp.png', ' ', 18, 'format.mpp')";
	private static final String insertTableFormat23 = " INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/vnd.ms-visio', 'vsd', 'vsd.png', ' ', 19, 'format.vsd')";
	private static final String insertTableFormat24 = " INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/vnd.ms-visio.viewer', 'vdx', 'vsd.png', ' ', 20, 'format.vdx')";
	private static final String insertTableFormat25 = " INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/zip', 'zip', 'zip.png', ' ', 21, 'format.zip')"; 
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
	 * Priority 14 is also used by the jpeg row, so display_priority is not unique. Any ordering on
	 * it alone can return these two rows in either order.
	 */
	private static final String insertTableFormat35 = " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (14, 'image.png', ' ', 'format.png'," +
	"'image/png', 'png')";

	
	/**
	 * The primary key (src_format_id, dest_format_id) allows only one rule per source and
	 * destination pair. A second rule for the same pair fails on insert.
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
	 * Both foreign keys need the referenced format rows to exist. The format seed must therefore
	 * run before these constraints and before the rule inserts.
	 */
	private static final String alterTableBaseConversionRule1 = " alter table base_cnvrsnrule add constraint fk_base_cnv_reference_format1 foreign key (src_format_id) references format (id)";
	private static final String alterTableBaseConversionRule2 = " alter table base_cnvrsnrule add constraint fk_base_cnv_reference_format2 foreign key (dest_format_id) references format (id)";
	private static final String alterTableBaseConversionRule3 = " create  index reference_20_fk on base_cnvrsnrule (src_format_id)";
	private static final String alterTableBaseConversionRule4 = " create  index reference_21_fk on base_cnvrsnrule (dest_format_id)";
	
	/**
	 * The numeric ids follow the format insert order: 2 is mfd, 4 is pagemart, 5 is pdf and 6 is
	 * xls. For example, (2, 5) is the MFD to PDF rule.
	 */
	private static final String insertTableBaseConversionRule1 = " insert into base_cnvrsnrule ("
	+ " src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "
	+ " values ( 2,  4,  1,  1, 'MFD To Pagemart', 5)";
	private static final String insertTableBaseConversionRule2 = " insert into base_cnvrsnrule ("
	+ " src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "
	+ " values ( 2,  5,  1,  1, 'MFD To PDF', 1)";
	private static final String insertTableBaseConversionRule3 = " insert into base_cnvrsnrule ("
	+ " src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "
	+ " values ( 2,  6,  1,  1, 'MFD To XLS', 4)";
	/**
	 * Source 1 is the asc format.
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
	private static final String insertTableBaseConversionRule7 =" insert into base_cnvrsnrule (" 
	+ " src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "
	+ " values (4,5,1,1, 'Pagemart To PDF', 1)";
	private static final String insertTableBaseConversionRule8 =" insert into base_cnvrsnrule (" 
	+ " src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "
	+ " values (4,6,1,1, 'Pagemart To XLS', 4) ";
	/**
	 * The source and destination are the same format (4 to 4). The composite key still allows this
	 * because the pair occurs only once.
	 */
	private static final String insertTableBaseConversionRule9 =" insert into base_cnvrsnrule (" 
	+ " src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "
	+ " values (4,4,1,1, 'Pagemart To Pagemart', 5)";
	
	/**
	 * Unlike the other code tables, exportpref_id is not an identity column. The ids 1 to 3 are
	 * written explicitly, so they do not depend on insert order.
	 */
	private static final String createTableCdExportPrefs = " create table cd_exportprefs ("
	+ "exportpref_id int not null, "
	+ "exportpref_description nvarchar(25) COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
	+ "constraint pk_cd_exportprefs primary key (exportpref_id) "
	+ " )";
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
 	 * Role ids are assigned in insert order: Super.Administrator 1, Catalog.Administrator 2,
 	 * Catalog.Manager 3, User 4. member.roleid defaults to 4, and the admin member is given 1.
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
	 * The name column is case-insensitive, so two role names that differ only in letter case
	 * violate this constraint.
	 */
	private static final String alterTableRole = " ALTER TABLE role ADD constraint roleNameUQC UNIQUE (name)";
	
	/**
	 * The name holds a message key rather than display text, and the description is stored as
	 * plain text.
	 */
	private static final String insertTableRole1 = " INSERT into role (name, description, permissionflags) VALUES ('common.text.Super.Administrator','Primary site administrator for R2W', 288230376151711743)";
	private static final String insertTableRole2 = " INSERT into role (name, description, permissionflags) VALUES ('common.text.Catalog.Administrator','Primary catalog administrator', 280217135408463839)";
	private static final String insertTableRole3 = " INSERT into role (name, description, permissionflags) VALUES ('common.text.Catalog.Manager','Can perform all catalog management activities',280211013737889759)";
	private static final String insertTableRole4 = " INSERT into role (name, description, permissionflags) VALUES ('common.text.User','Regular user', 73400320000)";
	
	/**
	 * Defaults: roleid 4 (regular user role), authsource 1, enabled 1, and 0 for the status, count
	 * and lock columns. type has no default and must always be supplied.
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
	 * Only name, type, roleid and domain are given; the other not-null columns take their
	 * defaults. domain is 'dummy' because the column is not null.
	 */
	private static final String insertTableMember = " INSERT into member (name, type, roleid,domain) VALUES ('admin',1, 1, 'dummy')";
	
	/**
	 * Added after the admin insert, so the type and role rows must already exist by the time this
	 * runs. Otherwise the existing admin row would fail the check.
	 */
	private static final String alterTableMember1 = " ALTER TABLE member ADD constraint memberMemberTypeFK FOREIGN KEY (type) REFERENCES cd_membertype(membertype_id)";
	private static final String alterTableMember2 = " ALTER TABLE member ADD constraint memberRoleFK FOREIGN KEY (roleid) REFERENCES role(id)";
	/**
	 * Uniqueness is on the pair, so the same name may exist in different domains. Because of the
	 * case-insensitive collation, names that differ only in letter case still collide within one
	 * domain.
	 */
	private static final String alterTableMember3 = " ALTER TABLE member ADD constraint memberNameUQC UNIQUE (name, domain)";
	
	/**
	 * primaryformat_id defaults to 1, which is the asc format given the format insert order. It
	 * has no foreign key to format here.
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
	 * The folder table and its rows must exist before this runs. The seed publication below points
	 * at folder 1.
	 */
	private static final String alterTablePublication = " ALTER TABLE publication ADD constraint PublicationFolderFK FOREIGN KEY (folderid) REFERENCES folder(id)";	

	/**
	 * Folder 1 is $R2W_ROOT. retention_uom is char(3), so 'YYY' fills it exactly. pubprofileid 1
	 * has no foreign key here.
	 */
	private static final String insertTablePublication = " INSERT into publication (name, folderid, retention_qty, retention_uom, generationlimit, expirationaction, istimebased, pubprofileid, primaryformat_id, default_version)" 
		+ " VALUES ('$DEFAULT', 1, 0, 'YYY', 0, 0, 0, 1, 1, 1)";
		
	private static final String createIndexPublication1=" CREATE INDEX publicationDefaultVersionIdx ON publication(default_version)";
	private static final String createIndexPublication2=" CREATE INDEX publciationPubProfileIdx ON publication(pubprofileid)";
	private static final String createIndexPublication3=" CREATE INDEX publicationPrimaryFormatIdx ON publication(primaryformat_id)";
	private static final String createIndexPublication4=" CREATE INDEX publicationFolderIdx ON publication(folderid)";
	/**
	 * A folder cannot hold two publications with the same name, and because of the
	 * case-insensitive collation the comparison ignores letter case.
	 */
	private static final String createIndexPublication5=" CREATE UNIQUE INDEX uniqueIdxPubNameFolder ON publication(folderid,name)";




}
