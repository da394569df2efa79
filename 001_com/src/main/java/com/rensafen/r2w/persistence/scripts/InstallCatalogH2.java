package com.rensafen.r2w.persistence.scripts;

/**
 * SQL statements of the H2 catalog install script. They create and populate the
 * folder, format, conversion rule, export preference, role, member, publication,
 * attachment, auth and conversion helper tables, among others.
 */
public class InstallCatalogH2 implements ScriptsR2W {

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

	private static final String insertTableFolder1 = ""
			+ " INSERT into folder (name,parentid,path,message)"
			+ " VALUES ('$R2W_ROOT',1,'$R2W_ROOT','$R2W_ROOT')";

	private static final String insertTableFolder2 = ""
			+ " INSERT into folder (name,parentid,path,message)"
			+ " VALUES ('Personal',3,'/Personal','Personal Folder')";

	private static final String insertTableFolder3 = ""
			+ " INSERT into folder (name,parentid,path,message)"
			+ " VALUES ('root',1,' ','')";

	private static final String insertTableFolder4 = ""
			+ " INSERT into folder (name,parentid,path,message)"
			+ " VALUES ('Public',3,'/Public','Public Folder')";

	private static final String insertTableFolder5 = ""
			+ " INSERT into folder (name,parentid,path,message)"
			+ " VALUES ('admin',2,'/Personal/admin','Personal Folder')";

	private static final String insertTableFolder6 = ""
			+ " INSERT into folder (name,parentid,path,message)"
			+ " VALUES ('Smart Folders',3,'/Smart Folders','Smart Folders')";

	private static final String deleteTempAdminFolder = ""
			+ "delete from folder where name='admin'";

	private static final String alterTableFolder1 = ""
			+ " ALTER TABLE folder ADD constraint FolderFolderFK FOREIGN KEY (parentid) REFERENCES folder(id)";

	private static final String alterTableFolder2 = ""
			+ " CREATE INDEX folderParentIdx ON folder(parentid)";

	private static final String createIndexFolder = ""
			+ " CREATE UNIQUE INDEX uniqueIndexFolderPath ON folder(path)";

	private static final String createTableCdMemberType = ""
			+ " create table cd_membertype ("
			+ "membertype_id int identity  not null,"
			+ " member_description VARCHAR_IGNORECASE(255)  not null,"
			+ " constraint pk_cd_membertype primary key (membertype_id) "
			+ " )";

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

	private static final String insertTableFormat1 = ""
			+ " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey)"
			+ " VALUES ('text/plain', 'asc', 'txt.png', ' ', 12, 'format.asc')";

	private static final String insertTableFormat2 = ""
			+ " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey)"
			+ " VALUES ('text/plain', 'mfd', 'txt.png', ' ', 12, 'format.mfd')";

	private static final String insertTableFormat3 = ""
			+ " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey)"
			+ " VALUES ('text/plain', 'txt', 'txt.png', ' ', 12, 'format.txt')";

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

	private static final String insertTableFormat15 = ""
			+ " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey)"
			+ " VALUES ('text/plain', ' ', 'blank.png', 'unknown type', 10000, 'format.blank')";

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
	private static final String insertTableFormat35 = " "
			+ "insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) "
			+ "values (14, 'image.png', ' ', 'format.png',"
			+ "'image/png', 'png')";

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

	private static final String alterTableBaseConversionRule1 = ""
			+ " alter table base_cnvrsnrule add constraint fk_base_cnv_reference_format1 foreign key (src_format_id)"
			+ " references format (id)";

	private static final String alterTableBaseConversionRule2 = ""
			+ " alter table base_cnvrsnrule add constraint fk_base_cnv_reference_format2 foreign key (dest_format_id) "
			+ "references format (id)";

	private static final String alterTableBaseConversionRule3 = ""
			+ " create  index reference_20_fk on base_cnvrsnrule (src_format_id)";

	private static final String alterTableBaseConversionRule4 = ""
			+ " create  index reference_21_fk on base_cnvrsnrule (dest_format_id)";

	private static final String insertTableBaseConversionRule1 = ""
			+ " insert into base_cnvrsnrule ( src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "
			+ " values ( 2,  4,  1,  1, 'MFD To Pagemart', 5)";

	private static final String insertTableBaseConversionRule2 = ""
			+ " insert into base_cnvrsnrule ( src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "
			+ " values ( 2,  5,  1,  1, 'MFD To PDF', 1)";

	private static final String insertTableBaseConversionRule3 = ""
			+ " insert into base_cnvrsnrule ( src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "
			+ " values ( 2,  6,  1,  1, 'MFD To XLS', 4)";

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

	private static final String insertTableBaseConversionRule9 = ""
			+ " insert into base_cnvrsnrule ( src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "
			+ " values (4,4,1,1, 'Pagemart To Pagemart', 5)";

	private static final String createTableCdExportPrefs = ""
			+ " create table cd_exportprefs ("
			+ "exportpref_id int not null,"
			+ " exportpref_description VARCHAR_IGNORECASE(25)  not null,"
			+ " constraint pk_cd_exportprefs primary key (exportpref_id) " + " )";

	private static final String insertTableCdExportPrefs1 = ""
			+ " insert into cd_exportprefs(exportpref_id, exportpref_description)"
			+ " values (1,'Prohibited')";

	private static final String insertTableCdExportPrefs2 = ""
			+ " insert into cd_exportprefs(exportpref_id, exportpref_description) "
			+ "values (2, 'Supported')";

	private static final String insertTableCdExportPrefs3 = ""
			+ " insert into cd_exportprefs(exportpref_id, exportpref_description) "
			+ "values (3, 'Exclusive')";

	private static final String createTableRole = ""
			+ " create table role (" + "id int identity  not null,"
			+ " permissionflags VARCHAR_IGNORECASE(25)   not null,"
			+ " name VARCHAR_IGNORECASE(255)   not null,"
			+ " description VARCHAR_IGNORECASE(2000)   not null,"
			+ " constraint PK_role primary key(id) " + " )";

	private static final String alterTableRole = ""
			+ " ALTER TABLE role ADD constraint roleNameUQC UNIQUE (name)";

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

	private static final String insertTableRole4 = ""
			+ " INSERT into role (name, description, permissionflags)"
			+ " VALUES ('common.text.User',"
			+ "'Regular user', "
			+ "73400320000" + ")";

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

	private static final String insertTableMember = ""
			+ " INSERT into member (name, type, roleid,domain)"
			+ " VALUES ('admin',1, 1, 'dummy')";

	private static final String alterTableMember1 = ""
			+ " ALTER TABLE member ADD constraint memberMemberTypeFK FOREIGN KEY (type)"
			+ " REFERENCES cd_membertype(membertype_id)";

	private static final String alterTableMember2 = ""
			+ " ALTER TABLE member ADD constraint memberRoleFK FOREIGN KEY (roleid)"
			+ " REFERENCES role(id)";

	private static final String alterTableMember3 = ""
			+ " ALTER TABLE member ADD constraint memberNameUQC UNIQUE (name, domain)";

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

	private static final String alterTablePublication = ""
			+ " ALTER TABLE publication ADD constraint PublicationFolderFK FOREIGN KEY (folderid)"
			+ " REFERENCES folder(id)";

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

	private static final String createIndexPublication5 = ""
			+ " CREATE UNIQUE INDEX uniqueIdxPubNameFolder ON publication(folderid,name)";

	private static final String createTableAttachment = ""
			+ " create table attachment ("
			+ "\tid int identity  not null, "
			+ " displayorder int not null, "
			+ " name VARCHAR_IGNORECASE(50)    null,"
			+ "  messagekey VARCHAR_IGNORECASE(255)   null," 
			+ "  constraint pk_attachment primary key (id)  )";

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

	private static final String createTableAuth = ""
			+ " create table auth ("
			+ "\tid bigint identity  not null, "
			+ "\tfolderid int not null, " + "\tmemberid int not null, "
			+ " propagative integer default 1 not null, "
			+ "\tconstraint pk_auth primary key (id)  )";

	private static final String alterTableAuth1 = ""
			+ " ALTER TABLE auth ADD constraint AuthFolderFK FOREIGN KEY (folderid)"
			+ " REFERENCES folder(id)";

	private static final String alterTableAuth2 = ""
			+ " ALTER TABLE auth ADD constraint AuthMemberFK FOREIGN KEY (memberid)"
			+ " REFERENCES member(id)";

	private static final String insertTableAuth1 = ""
			+ " INSERT into auth (folderid, memberid)" + " VALUES (6, 1)";

	private static final String insertTableAuth2 = ""
			+ " INSERT into auth (folderid, memberid) VALUES (5, 1)";

	private static final String insertTableAuth3 = ""
			+ " INSERT into auth (folderid, memberid) VALUES (4, 1)";

	private static final String insertTableAuth4 = ""
			+ " INSERT INTO auth (folderid, memberid) " + "VALUES (3, 1)";

	private static final String createIndexAuth1 = ""
			+ " CREATE INDEX authFolderIdx ON auth(folderid)";

	private static final String createIndexAuth2 = ""
			+ " CREATE INDEX authMemberIdx ON auth(memberid)";

	private static final String createTableCdConversionHelperType = ""
			+ " create table cd_cnvrsnhelpertype ("
			+ "\tcnvrsnhelpertype_id int identity  , "
			+ "\thelper_display_value VARCHAR_IGNORECASE(255)   not null, "
			+ "\thelper_vendor VARCHAR_IGNORECASE(50)   not null, "
			+ "\thelper_subfolderpath VARCHAR_IGNORECASE(255)   not null, "
			+ "\thelper_description VARCHAR_IGNORECASE(25)   not null, "
			+ "\tconstraint pk_cd_cnvrsnhelpertype primary key (cnvrsnhelpertype_id)  )";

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


}
