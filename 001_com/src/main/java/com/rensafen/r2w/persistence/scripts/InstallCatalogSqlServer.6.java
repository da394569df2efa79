package com.rensafen.r2w.persistence.scripts;

import com.rensafen.r2w.service.upgrade.task.Upgrade460SqlServerTask;

import java.util.ArrayList;
import java.util.List;

// Builds the ordered list of SQL Server statements that install the catalog schema and its seed data.
public class InstallCatalogSqlServer implements ScriptsR2W {
	/**
	 * Returns every install statement in one list, in run order. A statement may rely on tables,
	 * rows or identity values made by earlier entries, so reordering entries can break the
	 * install.
	 */
	@Override
	public List<String> getCommands() {
	  	// Each call builds a fresh list; later entries are appended to it and it is returned.
	  	ArrayList<String> commands = new ArrayList<String>();
		// The folder table is seeded before its self-referencing foreign key exists. Rows are then
		// numbered by insert order: 1 $R2W_ROOT, 2 Personal, 3 root, 4 Public, 5 admin, 6 Smart
		// Folders.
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

		// The first row points at itself (parentid 1). This can only be inserted while
		// FolderFolderFK is absent.
		commands.add(" INSERT into folder (name,parentid,path,message) VALUES ('$R2W_ROOT',1,'$R2W_ROOT','$R2W_ROOT')");
		// Personal names parent 3, and 'root' gets id 3 only on the next insert. That forward
		// reference is why the foreign key is added after all folder rows.
		commands.add(" INSERT into folder (name,parentid,path,message) VALUES ('Personal',3,'/Personal','Personal Folder')");
	    commands.add(" INSERT into folder (name,parentid,path,message) VALUES ('root',1,' ','')");
		commands.add(" INSERT into folder (name,parentid,path,message) VALUES ('Public',3,'/Public','Public Folder')");
		// The admin folder's parent is id 2, Personal. The row gets id 5 and is deleted two
		// statements later.
		commands.add(" INSERT into folder (name,parentid,path,message) VALUES ('admin',2,'/Personal/admin','Personal Folder')");
		commands.add(" INSERT into folder (name,parentid,path,message) VALUES ('Smart Folders',3,'/Smart Folders','Smart Folders')");
		// Deleting admin leaves a gap at id 5, so Smart Folders keeps id 6. Nothing seeded here
		// refers to id 5.
		commands.add("delete from folder where name='admin'");
	    // Added only after the seed rows and the delete, so the forward and self references above
	    // are checked once the referenced ids all exist.
	    commands.add(" ALTER TABLE folder ADD constraint FolderFolderFK FOREIGN KEY (parentid) REFERENCES folder(id)");
		commands.add(" CREATE INDEX folderParentIdx ON folder(parentid)");
		// Paths must be unique from here on. The seeded paths are already distinct, so the index
		// builds on the seed data.
		commands.add(" CREATE UNIQUE INDEX uniqueIndexFolderPath ON folder(path)");


		 commands.add(" create table cd_membertype (membertype_id int identity  not null, member_description nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, " +
										"constraint pk_cd_membertype primary key (membertype_id)  " +
										")");
		 // Insert order fixes the identity ids: 1 user, 2 group, 3 user_removed, 4
		 // migration_bad_user. member.type refers to these ids through memberMemberTypeFK.
		 commands.add(" INSERT into cd_membertype (member_description) VALUES ('user')");
		 commands.add(" INSERT into cd_membertype (member_description) VALUES ('group')");
		 commands.add(" INSERT into cd_membertype (member_description) VALUES ('user_removed')");
		 commands.add(" INSERT into cd_membertype (member_description) VALUES ('migration_bad_user')");




		commands.add(" create table format( display_priority int not null, image_filename nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, " +
							   				"description nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
							   				"messagekey nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
							   				"mime_type nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
							   				"extension nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
							   				"id int identity  not null, "+
							   				"constraint pk_format primary key (id)  "+
							   				")");

	    // Format ids follow insert order, and later statements rely on them: 1 asc, 2 mfd, 3 txt,
	    // 4 pagemart, 5 pdf, 6 xls, and so on. The conversion rules, the publication and
	    // pubprofile format defaults, and subscription.formatid default 16 all depend on this
	    // order.
	    commands.add(" INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('text/plain', 'asc', 'txt.png', ' ', 12, 'format.asc')");
		commands.add(" INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('text/plain', 'mfd', 'txt.png', ' ', 12, 'format.mfd')");
		commands.add(" INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('text/plain', 'txt', 'txt.png', ' ', 12, 'format.txt')");
		commands.add(" INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('text/plain', 'pagemart', 'pagemart.png', ' ', 1, 'format.pagemart')");
		commands.add(" INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/pdf', 'pdf', 'pdf.png', ' ', 4, 'format.pdf')");
		commands.add(" INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/vnd.ms-excel', 'xls', 'xls.png', ' ', 7, 'format.xls')");
		commands.add(" INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/msword', 'doc', 'doc.png', ' ', 5, 'format.doc')");
		commands.add(" INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('text/html', 'htm', 'htm.png', ' ', 2, 'format.htm')");
		commands.add(" INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('text/html', 'html', 'htm.png', ' ', 3, 'format.html')");
		commands.add(" INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/msword', 'rtf', 'doc.png', ' ', 6, 'format.rtf')");
		commands.add(" INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/vnd.ms-excel', 'csv', 'xls.png', ' ', 8, 'format.csv')");
		commands.add(" INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/vnd.ms-powerpointeger', 'ppt', 'ppt.png', ' ', 9, 'format.ppt')");
		commands.add(" INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/x-rpt', 'rpt', 'rpt.png', ' ', 10, 'format.rpt')");
		commands.add(" INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/octet-stream', 'snp', 'blank.png', ' ', 11, 'format.snp')");
		// Row 15: a blank extension with the highest display_priority, 10000.
		commands.add(" INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('text/plain', ' ', 'blank.png', 'unknown type', 10000, 'format.blank')");
		// Row 16, extension 'any', also at priority 10000. subscription.formatid defaults to 16,
		// so new subscriptions point at this row.
		commands.add(" INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES (' ', 'any', 'for notification', 'unknown type', 10000, 'format.any')");
		commands.add(" INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('text/xml', 'xml', 'xml.png', ' ', 13, 'format.xml')");
		commands.add(" INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('image/jpeg', 'jpeg', 'image.png', ' ', 14, 'format.jpeg')");
		commands.add(" INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('image/jpeg', 'jpg', 'image.png', ' ', 15, 'format.jpg')");
		commands.add(" INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('image/bmp', 'bmp', 'image.png', ' ', 16, 'format.bmp')");
		commands.add(" INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/x-mspublisher', 'pub', 'pub.png', ' ', 17, 'format.pub')");
		commands.add(" INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/vnd.ms-project', 'mpp', 'mpp.png', ' ', 18, 'format.mpp')");
		commands.add(" INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/vnd.ms-visio', 'vsd', 'vsd.png', ' ', 19, 'format.vsd')");
		commands.add(" INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/vnd.ms-visio.viewer', 'vdx', 'vsd.png', ' ', 20, 'format.vdx')");
		commands.add(" INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/zip', 'zip', 'zip.png', ' ', 21, 'format.zip')");
		commands.add(" insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (22, 'doc.png', ' ', 'format.docx','application/vnd.openxmlformats-officedocument.wordprocessingml.document', 'docx')");
		commands.add(" insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (23, 'xls.png', ' ', 'format.xlsx','application/vnd.openxmlformats-officedocument.spreadsheetml.sheet', 'xlsx')");
		commands.add(" insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (24, 'ppt.png', ' ', 'format.pptx','application/vnd.openxmlformats-officedocument.presentationml.presentation', 'pptx')");
		commands.add(" insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (25, 'image.png', ' ', 'format.tif','image/tiff', 'tif')");
		commands.add(" insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (26, 'image.png', ' ', 'format.tiff','image/tiff', 'tiff')");
		commands.add(" insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (27, 'rps.png', ' ', 'format.rps','text/html', 'rps')");
		commands.add(" insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (28, 'rps.png', ' ', 'format.rat','text/html', 'rat')");
		commands.add(" insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (29, 'rps.png', ' ', 'format.rex','text/html', 'rex')");
		commands.add(" insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (30, 'mdb.png', ' ', 'format.mdb','application/msaccess', 'mdb')");
		// PNG shares priority 14 with jpeg. display_priority has no unique constraint, so equal
		// values are allowed.
		commands.add(" insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (14, 'image.png', ' ', 'format.png','image/png', 'png')");



		// The key is the (source, destination) format pair, so each pair can appear only once.
		// cnvrsnrule later references these pairs through a composite foreign key.
		commands.add(" create table base_cnvrsnrule (src_format_id int not null, dest_format_id int not null, uses_helper int not null, is_exportable int not null, cnvrsnrule_desc nvarchar(50) COLLATE SQL_Latin1_General_CP1_CI_AS not null, helpertypeid int not null, " +
										"constraint pk_base_cnvrsnrule primary key (src_format_id, dest_format_id)  " +
										")");
	    commands.add(" alter table base_cnvrsnrule add constraint fk_base_cnv_reference_format1 foreign key (src_format_id) references format (id)");
	    commands.add(" alter table base_cnvrsnrule add constraint fk_base_cnv_reference_format2 foreign key (dest_format_id) references format (id)");

		commands.add(" create  index reference_20_fk on base_cnvrsnrule (src_format_id)");
		commands.add(" create  index reference_21_fk on base_cnvrsnrule (dest_format_id)");

		// The numbers are format ids and helper type ids, both given by insert order. Example: (2,
		// 4, ..., 5) is format 2 mfd to format 4 pagemart, using helper type 5, the Pagemart
		// Conversion row.
		commands.add(" insert into base_cnvrsnrule ( src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "+
				" values ( 2,  4,  1,  1, 'MFD To Pagemart', 5)");
		commands.add(" insert into base_cnvrsnrule ( src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "+
				" values ( 2,  5,  1,  1, 'MFD To PDF', 1)");
		commands.add(" insert into base_cnvrsnrule ( src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "+
				" values ( 2,  6,  1,  1, 'MFD To XLS', 4)");
		commands.add(" insert into base_cnvrsnrule ( src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "+
				" values (1,4,1,1, 'ASC To Pagemart', 4)");
		commands.add(" insert into base_cnvrsnrule ( src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "+
				" values (1,5,1,1, 'ASC To PDF', 1)");
		commands.add(" insert into base_cnvrsnrule ( src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "+
				" values (1,6,1,1, 'ASC To XLS', 4)");
		commands.add(" insert into base_cnvrsnrule ( src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "+
				" values (4,5,1,1, 'Pagemart To PDF', 1)");
		commands.add(" insert into base_cnvrsnrule ( src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "+
				" values (4,6,1,1, 'Pagemart To XLS', 4) ");
		// A same-format rule (4 to 4) is allowed; the key only requires the pair to be unique.
		commands.add(" insert into base_cnvrsnrule ( src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "+
				" values (4,4,1,1, 'Pagemart To Pagemart', 5)");


		// These ids are set explicitly, not by identity: 1 Prohibited, 2 Supported, 3 Exclusive.
		// The seeded cnvrsnrule rows all use 3.
		commands.add(" create table cd_exportprefs (exportpref_id int not null, exportpref_description nvarchar(25) COLLATE SQL_Latin1_General_CP1_CI_AS not null, " +
												"constraint pk_cd_exportprefs primary key (exportpref_id)  " +
												")");


		commands.add(" insert into cd_exportprefs(exportpref_id, exportpref_description) values (1,'Prohibited')");
		commands.add(" insert into cd_exportprefs(exportpref_id, exportpref_description) values (2, 'Supported')");
		commands.add(" insert into cd_exportprefs(exportpref_id, exportpref_description) values (3, 'Exclusive')");



		commands.add(" create table role (id int identity  not null, permissionflags nvarchar(25) COLLATE SQL_Latin1_General_CP1_CI_AS  not null, name nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, " +
											"description nvarchar(2000)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, constraint PK_role primary key(id)  " +
											")");


		// Role names must be unique. Role ids follow the insert order below: 4 is
		// common.text.User.
		commands.add(" ALTER TABLE role ADD constraint roleNameUQC UNIQUE (name)");


		// permissionflags is an nvarchar column, but the flag values are passed as numeric
		// literals and converted on insert.
		commands.add(" INSERT into role (name, description, permissionflags) VALUES ('common.text.Super.Administrator','Primary site administrator for R2W', 288230376151711743)");
		commands.add(" INSERT into role (name, description, permissionflags) VALUES ('common.text.Catalog.Administrator','Primary catalog administrator', 280217135408463839)");
		commands.add(" INSERT into role (name, description, permissionflags) VALUES ('common.text.Catalog.Manager','Can perform all catalog management activities',280211013737889759)");
	    commands.add(" INSERT into role (name, description, permissionflags) VALUES ('common.text.User','Regular user', 73400320000)");
		// roleid defaults to 4, the 'common.text.User' row inserted just above. The default works
		// only if the role inserts keep that order.
		commands.add(" create table member (	id int identity  not null, pstatus int default 0 not null , name nvarchar(225)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
											"authsource int default 1 not null , roleid int default 4 not null , domain nvarchar(225)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
											"status int default 0 not null , enabled int default 1 not null , type int not null, pcount int default 0 not null , "+
											"email nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS null, fullname nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS null, "+
											"deviceid varchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS null, currentlogintime datetime null, lastlogintime datetime  null, " +
											"failedlogins int default 0 not null, locked int default 0 not null, constraint pk_member primary key(id)  " +
											")");

        commands.add(" ALTER TABLE member ADD constraint memberMemberTypeFK FOREIGN KEY (type) REFERENCES cd_membertype(membertype_id)");
		commands.add(" ALTER TABLE member ADD constraint memberRoleFK FOREIGN KEY (roleid) REFERENCES role(id)");
		// One member per (name, domain) pair; the same name may appear in different domains.
		commands.add(" ALTER TABLE member ADD constraint memberNameUQC UNIQUE (name, domain)");



		// primaryformat_id defaults to 1, the asc format row.
		commands.add(" create table publication( default_version int default 1 not null ,  name nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null,  "+
											 "pubprofileid int not null,  retention_qty int not null,  generationlimit int not null,  retention_uom char(3) not null,  primaryformat_id int default 1 not null , "+
											 " expirationaction int not null,  istimebased int not null,  folderid int not null,  id int identity  not null,  constraint pk_publication primary key (id)  "+
											")");

		commands.add(" ALTER TABLE publication ADD constraint PublicationFolderFK FOREIGN KEY (folderid) REFERENCES folder(id)");



		// The $DEFAULT publication gets id 1 and sits in folder 1. The two seed version rows below
		// point at it.
		commands.add(" INSERT into publication (name, folderid, retention_qty, retention_uom, generationlimit, expirationaction, istimebased, pubprofileid, primaryformat_id, default_version) "+
				" VALUES ('$DEFAULT', 1, 0, 'YYY', 0, 0, 0, 1, 1, 1)");
		commands.add(" CREATE INDEX publicationDefaultVersionIdx ON publication(default_version)");
		commands.add(" CREATE INDEX publciationPubProfileIdx ON publication(pubprofileid)");
		commands.add(" CREATE INDEX publicationPrimaryFormatIdx ON publication(primaryformat_id)");
		commands.add(" CREATE INDEX publicationFolderIdx ON publication(folderid)");
		// Publication names need to be unique only within one folder.
		commands.add(" CREATE UNIQUE INDEX uniqueIdxPubNameFolder ON publication(folderid,name)");

		commands.add(" create table attachment (	id int identity  not null,  displayorder int not null,  "+
                   								"name nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS  null,  messagekey nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS null,  "+
                   								"constraint pk_attachment primary key (id)  "+
                   								")");
		// Attachment ids follow insert order: 1 link, 2 attachment, 3 link_and_attachment, 4
		// nothing. displayorder is independent of id. subscription.attachmentid defaults to 4, the
		// 'nothing' row.
		commands.add(" INSERT INTO attachment (name, messagekey, displayorder) VALUES ('link', 'include.as.hyperlink', 2)");
		commands.add(" INSERT INTO attachment (name, messagekey, displayorder) VALUES ('attachment', 'include.as.attachment', 3)");
		commands.add(" INSERT INTO attachment (name, messagekey, displayorder) VALUES ('link_and_attachment', 'include.as.hyperlink.and.attachment', 4)");
		commands.add(" INSERT INTO attachment (name, messagekey, displayorder) VALUES ('nothing', 'include.as.none', 1)");


		// auth.id is bigint, so privilege.authid is bigint too to match the foreign key.
		commands.add(" create table auth (	id bigint identity  not null, 	folderid int not null, 	memberid int not null, "+
					" propagative int default 1 not null, 	constraint pk_auth primary key (id)  )");

		commands.add(" ALTER TABLE auth ADD constraint AuthFolderFK FOREIGN KEY (folderid) REFERENCES folder(id)");
		commands.add(" ALTER TABLE auth ADD constraint AuthMemberFK FOREIGN KEY (memberid) REFERENCES member(id)");

		commands.add(" CREATE INDEX authFolderIdx ON auth(folderid)");
		commands.add(" CREATE INDEX authMemberIdx ON auth(memberid)");


		// Helper type ids follow insert order: 1 arsimple, 2 arrpx, 3 adobef2w, 4 f1xls, 5
		// pagemartconvert, 6 exclusions. Every helpertypeid value and helper reference seeded in
		// this method uses these ids.
		commands.add(" create table cd_cnvrsnhelpertype (	cnvrsnhelpertype_id int identity  , 	helper_display_value nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
																"	helper_vendor nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, 	helper_subfolderpath nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS  "+
																"not null, 	helper_description nvarchar(25)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, 	constraint pk_cd_cnvrsnhelpertype primary key (cnvrsnhelpertype_id)  "+
																")");
		commands.add(" insert into cd_cnvrsnhelpertype(helper_display_value,helper_vendor,helper_subfolderpath,helper_description)  "+
				"values ('Active Reports Simple PDF Conversion/Export (non-rpx)', 'DataDynamics Active Reports','pdf', 'arsimple')");
		commands.add(" insert into cd_cnvrsnhelpertype(helper_display_value,helper_vendor,helper_subfolderpath,helper_description)  "+
				"values ('Active Reports Forms Designer Conversion/Export (rpx)','DataDynamics Active Reports','pdf','arrpx')");
		commands.add(" insert into cd_cnvrsnhelpertype(helper_display_value,helper_vendor,helper_subfolderpath,helper_description)  "+
				"values ('Adobe Acrobat Forms Conversion/Export (.f2w)','Adobe Systems','pdf','adobef2w')");
		commands.add(" insert into cd_cnvrsnhelpertype(helper_display_value,helper_vendor,helper_subfolderpath,helper_description)values " +
				" ('Formula One - Microsoft Excel Conversion/Export', 'Formula One', 'xls', 'f1xls')");
		commands.add(" insert into cd_cnvrsnhelpertype(helper_display_value,helper_vendor,helper_subfolderpath,helper_description)values " +
				" ('Pagemart Conversion', 'Report2Web', 'pagemart', 'pagemartconvert')");
        commands.add(" insert into cd_cnvrsnhelpertype(helper_display_value,helper_vendor,helper_subfolderpath,helper_description) values " +
				" ('Report2Web Migration Exception Placeholder', 'Report2Web', 'unsupported','exclusions')");

		commands.add(" create table cd_deliverytype (id int identity  not null, "+
								                      "name nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
								                      "constraint pk_cd_deliverytype primary key (id)  "+
								                      ")");
		// The 'email' row gets id 1. Both subscription and notification point at cd_deliverytype
		// through foreign keys.
		commands.add(" INSERT into cd_deliverytype (name) VALUES ('email')");


		commands.add(" create table cd_expirationaction ("+
										" expirationaction_id int identity  , "+
										"expirationaction_description nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
										"constraint pk_cd_expirationaction primary key (expirationaction_id)  "+
										")");
	    // Ids follow insert order: 1 Backup, 2 Delete, 3 Archive. pubprofile.pub_expaction
	    // defaults to 1.
	    commands.add(" insert into cd_expirationaction (expirationaction_description) values ('Backup')");
	    commands.add(" insert into cd_expirationaction (expirationaction_description) values ('Delete')");
	    commands.add(" insert into cd_expirationaction (expirationaction_description) values ('Archive')");



		// aprvrtmpltid has no foreign key yet. PubProfileAprvrTmpltFK is added near the end, after
		// aprvrtmplt exists.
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

		commands.add(" CREATE INDEX pubprofileUserIdx ON pubprofile(userid)");
		commands.add(" CREATE INDEX pubprofilePrimartyFormatIdx ON pubprofile(pub_primaryfrmt_id)");
		// Profile names are unique. The seeded 'Default' profile gets id 1, and the seeded
		// conversion and match rules refer to that id.
		commands.add(" CREATE UNIQUE INDEX uniqueIndexPubprofileName ON pubprofile(profilename)");

		// The default profile uses primary format 4 (pagemart) and user id 1. userid has no
		// foreign key, so no member row is needed.
		commands.add(" INSERT INTO pubprofile (description, profilename, pub_retention_qty, pub_retention_uom, pub_generationlimit, pub_expaction, pub_istimebased, pub_primaryfrmt_id, vrsn_defaulttitle, vrsn_defaultdesc, vrsn_subject, vrsn_defaultauthor, lastmodified_dt, userid, periodretention) "+
				" VALUES ('This is the default profile', 'Default', 0, 'YYY', 0, 1, 0, 4, '%reportname%', ' ', ' ', ' ', getdate(), 1, 0)");



		// A profile may hold at most one rule per (source, destination) pair (ak_cnvrsnrule). Each
		// pair must also exist in base_cnvrsnrule, because of the composite foreign key added
		// below.
		commands.add(" create table cnvrsnrule (id int identity, "+
									"pubprofile_id int not null, src_format_id int not null, dest_format_id int not null, exportpref_id int null, "+
									"description nvarchar(50) COLLATE SQL_Latin1_General_CP1_CI_AS    not null, delete_src_format  int null, "+
									"uses_helper int null, lastmodified_dt datetime not null, lastmodified_userid int not null, "+
									"active int not null, applied int not null, helpertypeid int not null, "+
									"constraint pk_cnvrsnrule primary key (id), "+
									"constraint ak_cnvrsnrule unique (pubprofile_id, src_format_id, dest_format_id)  "+
									") ");
	    commands.add(" alter table cnvrsnrule add constraint fk_cnvrsnru_reference_pubprofi foreign key (pubprofile_id) references pubprofile (id)");
	    // Each seeded rule below uses a pair that was seeded into base_cnvrsnrule above. A rule
	    // for an unseeded pair would be rejected here.
	    commands.add(" alter table cnvrsnrule add constraint fk_cnvrsnru_reference_base_cnv foreign key (src_format_id, dest_format_id) references base_cnvrsnrule (src_format_id, dest_format_id)");
		commands.add(" create  index reference_22_fk on cnvrsnrule (pubprofile_id)");
		commands.add(" create  index reference_24_fk on cnvrsnrule (lastmodified_userid)");
		commands.add(" create  index reference_26_fk on cnvrsnrule (src_format_id,dest_format_id)");


		// Every seeded rule belongs to profile 1 and uses exportpref 3 (Exclusive). The last three
		// values are active, applied and the helper type id.
		commands.add(" insert into cnvrsnrule ( pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, "+
				"delete_src_format, uses_helper, lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) "+
				"values (1, 1, 5, 3, 'ASC To PDF', 1, 1, getdate(), 1, 0, 0, 1)");
		commands.add(" insert into cnvrsnrule ( pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, "+
				"delete_src_format, uses_helper, lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) "+
				"values (1,1,6,3,'ASC To XLS',1,1,getdate(),1,0,0,4)");
		commands.add(" insert into cnvrsnrule ( pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, "+
				"delete_src_format, uses_helper, lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) "+
				"values (1,2,5,3,'MFD To PDF',1,1,getdate(),1,0,0,1)");
		commands.add(" insert into cnvrsnrule ( pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, "+
				"delete_src_format, uses_helper,  lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) "+
				"values (1,4,6,3,'Pagemart To XLS',1,1,getdate(),1,0,0,4)");
		// Of the seeded rules, only the Pagemart-target rules are active. ASC and MFD to Pagemart
		// are also applied; Pagemart to Pagemart is active but not applied.
		commands.add(" insert into cnvrsnrule ( pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, "+
				"delete_src_format, uses_helper,  lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) "+
				"values (1,1,4,3,'ASC To Pagemart',1,1,getdate(),1,1,1,5)");
		commands.add(" insert into cnvrsnrule ( pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, "+
				"delete_src_format, uses_helper, lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) "+
				"values (1,2,4,3,'MFD To Pagemart',1,1,getdate(),1,1,1,5)");
		commands.add(" insert into cnvrsnrule ( pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, "+
				"delete_src_format, uses_helper,  lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) "+
				"values (1,4,5,3,'Pagemart To PDF',1,1,getdate(),1,0,0,1)");
		commands.add(" insert into cnvrsnrule ( pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, "+
				"delete_src_format, uses_helper,  lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) "+
				"values (1,2,6,3,'MFD To XLS',1,1,getdate(),1,0,0,4)");
		commands.add(" insert into cnvrsnrule ( pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, "+
				"delete_src_format, uses_helper,  lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) "+
				"values (1,4,4,3,'Pagemart To Pagemart',1,1,getdate(),1,1,0,5)");


		// aprvrtmpltdtlid gets its foreign key later, in VersionAprvrTmpltDtlFK, once
		// aprvrtmpltdtl exists.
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
		commands.add(" ALTER TABLE version ADD constraint versionPublicationFK FOREIGN KEY (publicationid) REFERENCES publication(id)");

		// The two seed versions get ids 1 and 2 under publication 1. updateVerPeriodByPubProfile
		// skips exactly these two ids.
		commands.add(" INSERT into version (createdate, publicationid, title, description, subject, author, expirationdate ,pubprofileid , retention_qty , generationlimit , retention_uom , primaryformat_id ,expirationaction) VALUES (getdate(), 1, '', '', '', '', getdate(),1,1,1,'',1,0)");
		commands.add(" INSERT into version (createdate, publicationid, title, description, subject, author, expirationdate ,pubprofileid , retention_qty , generationlimit , retention_uom , primaryformat_id ,expirationaction) VALUES (getdate(), 1, '', '', '', '', getdate(),1,1,1,'',1,0)");
		commands.add(" CREATE INDEX versionPublicationIdx ON version(publicationid)");
		commands.add(" CREATE INDEX versionCreateDateIdx ON version(createdate)");


		commands.add("create table documentstatuscode(id int identity not null, "+
										"name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
										"description nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
										"pathtoicon nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
										"enabled int null, "+
										"constraint pk_documentstatuscode primary key(id)  )");

		// Status names are unique. Ids follow insert order, starting at 1 for
		// 'system.text.unspecified'.
		commands.add(" ALTER TABLE documentstatuscode ADD CONSTRAINT nameUQC UNIQUE (name)");



		commands.add(" insert into documentstatuscode(name, description, pathtoicon, enabled) values ('system.text.unspecified', 'Unspecified', 'themes/default/images/common/blank.gif', 1)");
		commands.add(" insert into documentstatuscode(name, description, pathtoicon, enabled) values ('system.text.not.started', 'Not Started', 'themes/default/images/document-status/not-started.png', 1)");
		commands.add(" insert into documentstatuscode(name, description, pathtoicon, enabled) values ('system.text.processed.with.warnings', 'Processed with Warnings', 'themes/default/images/document-status/processed-with-warnings.png', 1)");
		commands.add(" insert into documentstatuscode(name, description, pathtoicon, enabled) values ('system.text.processed.with.errors', 'Processed with Errors', 'themes/default/images/document-status/processed-with-errors.png', 1)");
		commands.add(" insert into documentstatuscode(name, description, pathtoicon, enabled) values ('system.text.processed', 'Processed', 'themes/default/images/document-status/processed.png', 1)");
		commands.add(" insert into documentstatuscode(name, description, pathtoicon, enabled) values ('system.text.closed', 'Closed', 'themes/default/images/document-status/closed.png', 1)");
		commands.add(" insert into documentstatuscode(name, description, pathtoicon, enabled) values ('system.text.closed.with.warnings', 'Closed with Warnings', 'themes/default/images/document-status/closed-with-warnings.png', 1)");
		commands.add(" insert into documentstatuscode(name, description, pathtoicon, enabled) values ('system.text.closed.with.errors', 'Closed with Errors', 'themes/default/images/document-status/closed-with-errors.png', 1)");
		commands.add(" insert into documentstatuscode(name, description, pathtoicon, enabled) values ('system.text.terminated', 'Terminated', 'themes/default/images/document-status/terminated.png', 1)");
		commands.add(" insert into documentstatuscode(name, description, pathtoicon, enabled) values ('system.text.paid', 'Paid', 'themes/default/images/document-status/paid.png', 1)");
		commands.add(" insert into documentstatuscode(name, description, pathtoicon, enabled) values ('system.text.unpaid', 'Unpaid', 'themes/default/images/document-status/unpaid.png', 1)");



		commands.add("create table versionstatus(versionid int not null, documentstatusid int not null, "+
					"statussettime datetime not null, comments nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS null, "+
					"memberid int not null )");

		commands.add(" ALTER TABLE versionstatus ADD constraint versionStatusVersionFK FOREIGN KEY (versionid) REFERENCES version(id)");
		commands.add(" ALTER TABLE versionstatus ADD constraint versionStatusDocumentStatusCodeFK FOREIGN KEY (documentstatusid) REFERENCES documentstatuscode(id)");
		commands.add(" ALTER TABLE versionstatus ADD constraint versionStatusMemberFK FOREIGN KEY (memberid) REFERENCES member(id)");



		// Each (versionid, linkedversionid) link is allowed once, and both ends must be existing
		// versions.
		commands.add("create table versionlinks(versionid int not null, linkedversionid int not null  )");
		commands.add(" ALTER TABLE versionlinks ADD constraint versionLinksVersionFK1 FOREIGN KEY (versionid) REFERENCES version(id)");
		commands.add(" ALTER TABLE versionlinks ADD constraint versionStatusVersionFK2 FOREIGN KEY (linkedversionid) REFERENCES version(id)");
		commands.add(" ALTER TABLE versionlinks ADD constraint verionIdUQC UNIQUE (versionid, linkedversionid)");



		commands.add(" create table workarea("+
									"	directory nvarchar(2000)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
									"status int not null, "+
									"userid int not null, "+
									"description nvarchar(765)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
									"createdate datetime not null, "+
									"id int identity  not null, "+
									"constraint pk_workarea primary key(id)  "+
									")");
		commands.add(" ALTER TABLE workarea ADD constraint workareaUserFK FOREIGN KEY (userid) REFERENCES member(id)");


		commands.add(" create table publishevent(status int not null, workareaid int not null, userid int not null, "+
										"description nvarchar(765)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
										"createdate datetime not null, publishtime int not null, folderid int not null, "+
										"id int identity  not null, "+
										"constraint pk_publishevent primary key (id)  "+
										")");
		// Deleting a member or a work area cascades to its publish events. document references
		// publishevent without a cascade, so such a delete fails while documents still point at an
		// event.
		commands.add(" ALTER TABLE publishevent ADD constraint PublishEventUserFK FOREIGN KEY (userid) REFERENCES member(id) ON DELETE CASCADE");
		commands.add(" ALTER TABLE publishevent ADD constraint PublishEventWorkAreaFK FOREIGN KEY (workareaid) REFERENCES workarea(id) ON DELETE CASCADE");
		commands.add(" CREATE INDEX publishEventFolderIdx on publishevent(folderid)");
		commands.add(" CREATE INDEX publishEventUserIdx on publishevent(userid)");
		commands.add(" CREATE INDEX publishEventWorkareaIdx on publishevent(workareaid)");


		commands.add(" create table document (id int identity  not null, versionid int not null, "+
									  "publisheventid int not null, status int not null, createdate datetime not null, "+
									  "formatid int not null, indexstate int not null, extension nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS  not null,  "+
									  "filesize numeric(19, 0) not null, filepath nvarchar(2000)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
									  "constraint pk_document primary key (id)  )");

		commands.add(" ALTER TABLE document ADD constraint documentVersionFK FOREIGN KEY (versionid) REFERENCES version(id)");
		commands.add(" ALTER TABLE document ADD constraint documentPublishEventFK FOREIGN KEY (publisheventid) REFERENCES publishevent(id)");
		commands.add(" ALTER TABLE document ADD constraint documentFormatFK FOREIGN KEY (formatid) REFERENCES format(id)");
		commands.add(" CREATE INDEX documentVersionIdx ON document(versionid)");
		commands.add(" CREATE INDEX documentFormatIdx ON document(formatid)");
		commands.add(" CREATE INDEX documentCreatedateIdx ON document(createdate)");
		commands.add(" CREATE INDEX documentPublishEventIdx ON document(publisheventid)");
		commands.add(" CREATE INDEX documentStatusIdx on document(status)");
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

		// folderid defaults to the string '0', which SQL Server converts to the int 0.
		commands.add(" create table activity_log ( "+
													"id int identity  NOT NULL, "+
													"	type int not null, "+
													"	username nvarchar(50) COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
													"	activitytime datetime not null, "+
													"	ipaddress nvarchar(100)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
													"	folderid int   default '0'  not null, "+
													"	info nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null  )");


		commands.add(" create table activity_types (	id int identity  not null, 	activity nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, 	constraint pk_activity_types primary key(id)  )");
		commands.add(" insert into activity_types (activity) VALUES ('Sign-in')");
		commands.add(" insert into activity_types (activity) VALUES ('Sign-off')");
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
	   	commands.add(" insert into activity_types (activity) VALUES ('Set Approver Action')");
		commands.add(" insert into activity_types (activity) VALUES ('Copy Content')");

		commands.add(" create table annotation (id int identity  not null, pagenum int not null, rownumber int not null, "+
									"documentid int not null, note nvarchar(2000)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
									"effdate datetime not null, memberid int not null, constraint PK_annotation primary key(id)  )");
	   	commands.add(" ALTER TABLE annotation ADD constraint annotationDocumentFK FOREIGN KEY (documentid) REFERENCES document(id)");
		commands.add(" ALTER TABLE annotation ADD constraint annotationUserFK FOREIGN KEY (memberid) REFERENCES member(id)");



		commands.add(" create table approveractions (id int identity  not null, action nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS null, constraint pk_approveractions primary key (id)  )");
		commands.add(" insert into approveractions (action) values (  'None' )");
		commands.add(" insert into approveractions (action) values (  'Copy to Folder' )");





		commands.add(" create table approverrule (id int identity  not null, folderid int not null, "+
										  "sequentialflow int not null, constraint pk_approverrule primary key (id)  )");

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

		commands.add(" create table archiver_log ( id int identity  not null, archivetime datetime not null, "+
				  							 "archiveaction int not null, memberid int not null, "+
				  							 "folderid int not null, versionid int not null, location nvarchar(500)  COLLATE SQL_Latin1_General_CP1_CI_AS null  )");



		commands.add(" create table category (id int identity  not null, parentid int not null, "+
								   	   "name nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
								   	   "path nvarchar(2000)  COLLATE SQL_Latin1_General_CP1_CI_AS null, "+
								   	   "constraint pk_category primary key (id)  "+
								   	   ")");
		// Category ids follow insert order: 1 nil, 2 root. Both rows name parent 1, so
		// categorycategoryFK is added only after they exist.
		commands.add(" INSERT into category (name,parentid,path) VALUES ('nil',1,'nil')");
		commands.add(" INSERT into category (name,parentid,path) VALUES ('root',1,'')");
	    commands.add(" ALTER TABLE category ADD constraint categorycategoryFK FOREIGN KEY (parentid) REFERENCES category(id)");
		// The seeded paths 'nil' and '' are distinct, so the unique index builds on the seed data.
		commands.add(" CREATE UNIQUE INDEX uniqueIndexcategoryPath ON category(path)");


		commands.add(" create table cd_periodretentiontype (uom char(3) not null, "+
										 "display_value nvarchar(25)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
										 "description nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
										 "lbound_qty int not null, ubound_qty int not null, "+
										 "constraint pk_cd_periodretentiontype primary key (uom)  "+
										 ")");


		commands.add(" create table cnvrsnrule_helper (id int identity  , "+
												"cnvrsnrule_id int not null, cnvrsnhelpertype_id int not null, vendorrules_filename "+
												"nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS null, "+
												"r2wcustomrules_filename nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS null, "+
												"vendortemplate_filename nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS null, "+
												"conversion_priority int not null, export_priority int not null, "+
												"constraint pk_cnvrsnrule_helper primary key (id) "+
												")");
	    commands.add(" alter table cnvrsnrule_helper add constraint fk_cnvrsnru_reference_cd_cnvrs foreign key (cnvrsnhelpertype_id) references cd_cnvrsnhelpertype (cnvrsnhelpertype_id)");
	    commands.add(" alter table cnvrsnrule_helper add constraint fk_cnvrsnru_reference_cnvrsnru foreign key (cnvrsnrule_id) "+
	    														" references cnvrsnrule (id)");
		commands.add(" create  index reference_27_fk on cnvrsnrule_helper (cnvrsnrule_id)");
		commands.add(" create  index reference_28_fk on cnvrsnrule_helper (cnvrsnhelpertype_id)");



		// Each helper row takes its rule id from a subquery on the rule description. If no rule
		// has that description, nothing is inserted. The seeded descriptions are all distinct, so
		// each one yields exactly one helper row.
		commands.add(" INSERT INTO cnvrsnrule_helper ( cnvrsnrule_id, cnvrsnhelpertype_id, r2wcustomrules_filename, conversion_priority, export_priority ) " +
		" SELECT id, 1, 'default.xml', 1, 1 FROM cnvrsnrule WHERE cnvrsnrule.description = 'Pagemart To PDF'");


		// Helper type 5 is pagemartconvert, type 4 is f1xls, and type 1 is arsimple.
		commands.add(" INSERT INTO cnvrsnrule_helper ( cnvrsnrule_id, cnvrsnhelpertype_id, r2wcustomrules_filename, conversion_priority, export_priority ) " +
							  " select id, 5, 'default.xml', 1, 1 FROM cnvrsnrule where description = 'ASC To Pagemart'");

		commands.add(" INSERT INTO cnvrsnrule_helper ( cnvrsnrule_id, cnvrsnhelpertype_id, r2wcustomrules_filename, conversion_priority, export_priority ) " +
							  " select id, 4, 'default.ini', 1, 1 FROM cnvrsnrule where description = 'MFD To XLS'");

		commands.add(" INSERT INTO cnvrsnrule_helper ( cnvrsnrule_id, cnvrsnhelpertype_id, r2wcustomrules_filename, conversion_priority, export_priority ) " +
							  " select id, 5, 'default.xml', 1, 1 FROM cnvrsnrule where description = 'MFD To Pagemart'");
		commands.add(" INSERT INTO cnvrsnrule_helper ( cnvrsnrule_id, cnvrsnhelpertype_id, r2wcustomrules_filename, conversion_priority, export_priority ) " +
								" select id, 1, 'default.xml', 1, 1 FROM cnvrsnrule where description = 'ASC To PDF'");
		commands.add(" INSERT INTO cnvrsnrule_helper ( cnvrsnrule_id, cnvrsnhelpertype_id, r2wcustomrules_filename, conversion_priority, export_priority ) " +
								" select id, 4, 'default.ini', 1, 1 FROM cnvrsnrule where description = 'ASC To XLS'");
		commands.add(" INSERT INTO cnvrsnrule_helper ( cnvrsnrule_id, cnvrsnhelpertype_id, r2wcustomrules_filename, conversion_priority, export_priority ) " +
								" select id, 1, 'default.xml', 1, 1 FROM cnvrsnrule where description = 'MFD To PDF'");
		commands.add(" INSERT INTO cnvrsnrule_helper ( cnvrsnrule_id, cnvrsnhelpertype_id, r2wcustomrules_filename, conversion_priority, export_priority ) " +
								" select id, 4, 'default.ini', 1, 1 FROM cnvrsnrule where description = 'Pagemart To XLS'");
		commands.add(" INSERT INTO cnvrsnrule_helper (   cnvrsnrule_id, cnvrsnhelpertype_id,  vendorrules_filename,  "+
											 "r2wcustomrules_filename, vendortemplate_filename,  conversion_priority, export_priority)  "+
											 "select id, 5, NULL, 'default.xml', NULL, 1, 1 FROM cnvrsnrule where description = 'Pagemart To Pagemart'");



		commands.add(" create table comment1 ( id int identity  not null, createtime datetime not null, "+
										"comment1 nvarchar(765)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, userid int not null, "+
										"versionid int not null, constraint pk_comment1 primary key (id)  )");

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

		commands.add(" CREATE INDEX docAuditUserIdx ON documentaudit(userid)");
		commands.add(" CREATE INDEX docAuditDocIdx ON documentaudit(documentid)");


		commands.add(" create table documentcategory (categoryid int not null, documentid int not null  )");
		commands.add(" create table documentstatus("+
									"r2wuser nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
									"documentstatus nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
									"versionid int not null, lastchanged datetime not null, id int identity  not null, "+
									"constraint pk_documentstatus primary key (id)  )");


		// subscriptionid and appruleid default to 0 and have no foreign key, so 0 can stand in for
		// "none".
		commands.add(" create table favorite(	subscriptionid int default 0 not null , userid int not null, "+
											"appruleid int default 0 not null , publicationid int not null, id int identity  not null, "+
											"constraint pk_favorite primary key (id)  )");


		// Deleting a publication or a member also deletes its favorites.
		commands.add(" ALTER TABLE favorite ADD constraint favoritePublicationFK FOREIGN KEY (publicationid) REFERENCES publication(id) ON DELETE CASCADE");
		commands.add(" ALTER TABLE favorite ADD constraint favoriteUserFK FOREIGN KEY (userid) REFERENCES member(id) ON DELETE CASCADE");

		commands.add(" CREATE INDEX favoritePublicationIdx ON favorite(publicationid)");
		commands.add(" CREATE INDEX favoriteUserIdx ON favorite(userid)");
		commands.add(" CREATE INDEX favoriteSubscriptionIdx ON favorite(subscriptionid)");



		commands.add(" create table keywordname(id int identity  not null, name nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, constraint pk_keywordname primary key (id)  )");
		commands.add(" ALTER TABLE keywordname ADD constraint keywordnameUQC UNIQUE  (name)");


		commands.add(" create table keywordvalue(id int identity  not null, keywordnameid int not null, "+
									   "value nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
									   "constraint pk_keywordvalue primary key (id)  )");
		commands.add(" alter table keywordvalue add constraint keywordNameFK FOREIGN KEY (keywordnameid) references keywordname(id)");

		commands.add(" create table documentkeyword(id int identity  not null, keywordvalueid int not null, "+
										  "documentid int not null, pagenumber nvarchar(4000) COLLATE SQL_Latin1_General_CP1_CI_AS  null, "+
										  "constraint pk_documentkeyword primary key (id)  )");
		commands.add(" alter table documentkeyword add constraint documentkeywordValueFK FOREIGN KEY  (keywordvalueid) references keywordvalue(id)");
		commands.add("CREATE INDEX documentKeywordDocIdx ON documentkeyword (documentid)");
		commands.add("CREATE INDEX documentKeywordCompoundIdx ON documentkeyword (keywordvalueid,documentid)");

		commands.add(" create table matchrule(pubprofileid int not null, pattern nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
										"db_pattern nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, rank int not null, "+
										"id int identity  not null, constraint pk_matchrule primary key (id)  )");
		// The catch-all rule gives the user pattern '*' the database pattern '%', at rank 1 for
		// profile 1.
		commands.add(" INSERT into matchrule (pattern, db_pattern, rank, pubprofileid) VALUES ('*', '%', 1, 1)");
		commands.add(" ALTER TABLE matchrule ADD constraint PubProfileFK FOREIGN KEY (pubprofileid) REFERENCES pubprofile(id) ON DELETE CASCADE");
		commands.add(" CREATE INDEX matchrulePubprofileIdx ON matchrule(pubprofileid)");
		// Ranks are unique across all match rules, not per profile, so rank 1 is already taken by
		// the seed row.
		commands.add(" CREATE UNIQUE INDEX uniqueMatchRuleRank ON matchrule(rank)");

		commands.add(" create table membercache(	userid int not null, memberid int not null, id int identity  not null, constraint pk_membercache primary key (id)  )");

		commands.add(" ALTER TABLE membercache ADD constraint membercacheUserFK FOREIGN KEY (userid) REFERENCES member(id)");
		commands.add(" ALTER TABLE membercache ADD constraint membercacheMemberFK FOREIGN KEY (memberid) REFERENCES member(id)");

		commands.add(" CREATE INDEX memberCacheUserIdx ON membercache(userid)");
		commands.add(" CREATE INDEX memberCacheMemberIdx ON membercache(memberid)");


		commands.add(" create table triggertype("+
							   "displayorder int not null, 	name nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
							   "	messagekey nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
							   "	id int identity  not null, 	constraint pk_triggertype primary key(id)  )");
		// triggertype ids follow insert order: 1 subscription, 2 subscription-digest, 3 email, 4
		// none. displayorder is separate from id. subscription.triggertypeid defaults to 1.
		commands.add(" INSERT into triggertype (name, messagekey, displayorder) VALUES ('subscription', 'trigger.subscription', 2)");
		commands.add(" INSERT into triggertype (name, messagekey, displayorder) VALUES ('subscription-digest', 'trigger.subscription.digest', 3)");
		commands.add(" INSERT into triggertype (name, messagekey, displayorder) VALUES ('email', 'trigger.email', 4)");
		commands.add(" INSERT into triggertype (name, messagekey, displayorder) VALUES ('none', 'trigger.none', 1)");


		commands.add(" create table notification(sentdate datetime not null, attachmentid int not null, deliverytypeid int not null, "+
									   "triggertypeid int not null, subscriptionname nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
									   "status nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, catalogname nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
									   "templatename nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, destination nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
									   "subscriptionid int not null, docid int not null, id int identity  not null, constraint pk_notification primary key (id)  )");

		commands.add(" ALTER TABLE notification ADD constraint NotificationVersionFK FOREIGN KEY (docid) REFERENCES document(id)");
		commands.add(" ALTER TABLE notification ADD constraint NotificationDeliveryTypeFK FOREIGN KEY (deliverytypeid) REFERENCES cd_deliverytype(id)");
		commands.add(" ALTER TABLE notification ADD constraint NotificationAttachmentFK FOREIGN KEY (attachmentid) REFERENCES attachment(id)");
		commands.add(" ALTER TABLE notification ADD constraint NotificationTriggerTypeFK FOREIGN KEY (triggertypeid) REFERENCES triggertype(id)");


		commands.add(" create table preference(value nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
										 "name nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
										 "memberid int not null, id int identity  not null, "+
										 "constraint pk_preference primary key (id)  )");

		commands.add(" ALTER TABLE preference ADD constraint preferenceUserFK FOREIGN KEY (memberid) REFERENCES member(id)");

		// authid is bigint so that it matches auth.id.
		commands.add(" create table privilege(type int not null, authid bigint not null, "+
									"id bigint identity  not null, constraint pk_privilege primary key (id)  )");

	    commands.add(" ALTER TABLE privilege ADD constraint PrivilegeAuthFK FOREIGN KEY (authid) REFERENCES auth(id)");
		commands.add(" CREATE INDEX privilegeAuthTypeIdx ON privilege(authid, type)");

        //Add general index
        commands.add("CREATE INDEX privilegeAuthId on privilege(authid)");

		commands.add(" create table reportdefinition ("+
				 			  " id int identity  not null, "+
				 			  "definition nvarchar(4000)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
							  "lastmodified datetime not null, constraint PK_reportdefinition primary key(id)  )");




		commands.add(" CREATE TABLE scheduledjobs("+
									" id int identity  NOT NULL, jobname nvarchar(500)  COLLATE SQL_Latin1_General_CP1_CI_AS NOT NULL, "+
									"jobdefinitionname nvarchar(500)  COLLATE SQL_Latin1_General_CP1_CI_AS NOT NULL, "+
									"type nvarchar(1)  COLLATE SQL_Latin1_General_CP1_CI_AS NOT NULL, "+
									"creatorid int NOT NULL, starttime datetime NOT NULL, constraint pk_scheduledjobs primary key(id)  )");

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



		// Saved-search names are unique per member. Under SQL Server, a unique index allows only
		// one row in which both columns are NULL.
		commands.add(" create unique index searchSearchNameUniqueIdx ON search(searchname, memberid)");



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


	    commands.add(" ALTER TABLE staging ADD constraint stagingPublishEventFK FOREIGN KEY (publisheventid) REFERENCES publishevent(id)");
		commands.add(" ALTER TABLE staging ADD constraint stagingFolderFK FOREIGN KEY (folderid) REFERENCES folder(id)");
		commands.add(" ALTER TABLE staging ADD constraint stagingVersionFK FOREIGN KEY (versionid) REFERENCES version(id)");
		commands.add(" ALTER TABLE staging ADD constraint stagingFormatFK FOREIGN KEY (formatid) REFERENCES format(id)");

		// Several defaults here depend on seed order: attachmentid 4 is 'nothing', triggertypeid 1
		// is 'subscription', and formatid 16 is the 'any' format.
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


		commands.add(" ALTER TABLE subscription ADD constraint subscriptionUserFK FOREIGN KEY (userid) REFERENCES member(id)");
		commands.add(" ALTER TABLE subscription ADD constraint subscriptionFolderFK FOREIGN KEY (folderid) REFERENCES folder(id)");
		commands.add(" ALTER TABLE subscription ADD constraint subscriptionDeliveryTypeFK FOREIGN KEY (deliverytypeid) REFERENCES cd_deliverytype(id)");
		commands.add(" ALTER TABLE subscription ADD constraint subscriptionTriggertypeFK FOREIGN KEY (triggertypeid) REFERENCES triggertype(id)");
		commands.add(" ALTER TABLE subscription ADD constraint subscriptionFormatFK FOREIGN KEY (formatid) REFERENCES format(id)");
		commands.add(" ALTER TABLE subscription ADD constraint subscriptionAttachmentFK FOREIGN KEY (attachmentid) REFERENCES attachment(id)");


		commands.add(" CREATE INDEX subscriptionParentIdx on subscription(parentid)");
		commands.add(" CREATE INDEX subscriptionFolderIdx on subscription(folderid)");
		commands.add(" CREATE INDEX subscriptionFormatIdx on subscription(formatid)");
		commands.add(" CREATE INDEX subscriptionUserIdx on subscription(userid)");
		commands.add(" CREATE INDEX subscriptionDestinationIdx on subscription(destination)");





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

		commands.add(" ALTER TABLE subscriptions ADD constraint subscriptionsIncludeAsFK FOREIGN KEY (includeasid) REFERENCES attachment(id)");
		commands.add(" ALTER TABLE subscriptions ADD constraint subscriptionsFolderFK FOREIGN KEY (folderid) REFERENCES folder(id)");
		commands.add(" ALTER TABLE subscriptions ADD constraint subscriptionsFormatFK FOREIGN KEY (pubformatid) REFERENCES format(id)");
		commands.add(" ALTER TABLE subscriptions ADD constraint subscriptionsTriggertypeFK FOREIGN KEY (triggertypeid) REFERENCES triggertype(id)");
		commands.add(" ALTER TABLE subscriptions ADD constraint subscriptionsCreatorFK FOREIGN KEY (creatorid) REFERENCES member(id)");
		commands.add(" ALTER TABLE subscriptions ADD constraint subscriptionsOwnerFK FOREIGN KEY (ownerid) REFERENCES member(id)");



		commands.add(" CREATE TABLE jobhistory( id int identity  not null,  submissionid int not null,  executiontime datetime not null,  scheduled int not null,  status int not null,  constraint pk_jobhistory primary key(id)  )");

	    commands.add(" CREATE TABLE jobstatus( id int identity  not null,  code int not null,  message nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS  not null,  constraint pk_jobstatus primary key(id)  )");

	    // Job status codes are set explicitly and run from 0 to 14. They are separate from the
	    // identity id.
	    commands.add(" INSERT INTO jobstatus (code, message) VALUES (0, 'SUCCESS')");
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
	    commands.add(" INSERT INTO jobstatus (code, message) VALUES (14, 'PARTIAL SUCCESS - TEMP BURSTER FILES DELETED')");

	    commands.add(" create table clientinfo("+
								 " id int identity  not null,"+
								 "  name nvarchar(25)  COLLATE SQL_Latin1_General_CP1_CI_AS not null,  "+
								 "path nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null,  "+
								 "param nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS null, "+
								 " memberid int default -1, "+
								 " parentid int default -1, "+
								 " enabled int not null, "+
								 " constraint pk_clientinfo primary key(id)  )");


	    commands.add(" create table clientinfoformat( clntid int not null,  fmtid int not null  )");
		commands.add(" ALTER TABLE clientinfoformat ADD constraint clientinfoformatClientinfoFK FOREIGN KEY (clntid) REFERENCES clientinfo(id)");


		commands.add(" create table periodtype("+
									" id int identity not null,"+
									"  name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null,"+
									"  type int not null,"+
									"  enabled int not null,"+
									"  requiredinstances int not null "+
									"constraint pk_periodtype primary key(id)  )");


		// The type values are set explicitly: 5 day, 4 week, 3 month, 2 quarter, 1 year.
		commands.add("insert into periodtype(name, type, enabled, requiredinstances) values('system.text.day', 5, 1, -1 )");
		commands.add("insert into periodtype(name, type, enabled, requiredinstances) values('system.text.week', 4, 1, -1 )");
		commands.add("insert into periodtype(name, type, enabled, requiredinstances) values('system.text.month', 3, 1, -1 )");
		commands.add("insert into periodtype(name, type, enabled, requiredinstances) values('system.text.quarter', 2, 1, 4 )");
		commands.add("insert into periodtype(name, type, enabled, requiredinstances) values('system.text.year', 1, 1, 1 )");



		commands.add(" create table perioddefinition("+
										" id int identity not null,"+
										"  name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null,"+
										"  periodtype_id int not null,"+
										"  startdate datetime not null,"+
										"  enddate datetime not null "+
										" constraint pk_perioddefinition primary key(id)  )");




		commands.add(" create table calendarperiod("+
									" id int identity not null,"+
									"  name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null,"+
									"  year_definition_id int not null constraint pk_calendarperiod primary key(id)  )");




		commands.add(" create table calendarperiod_perioddef("+
										" calendarperiod_id int not null,"+
										"  perioddefinition_id int not null)");



	    // The procedure finds the version picked for the given version's publication and period,
	    // clears islatestforperiod on every version in that publication and period, sets the flag
	    // on the picked version, and returns its id.
	    commands.add(" CREATE PROCEDURE updateVersionByPeriod "+
		" @versionId int "+
		" AS "+

		" BEGIN "+

		" DECLARE @latestversionId int; "+

		" select @latestversionId = version.id from version, publication "+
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
		// profile's period type whose dates cover the version's createdate. It then recomputes the
		// latest-for-period flag version by version through updateVersionByPeriod, so that
		// procedure must be created first.
		commands.add(" CREATE PROCEDURE updateVerPeriodByPubProfile "+
		" @pubprofileid int "+
		" AS "+
		" BEGIN "+
		" update version set perioddefinitionid = ( "+
		"select top 1 "+
		"pd.id as id "+
		"from perioddefinition pd "+

		"where "+
		" pd.periodtype_id = (select periodtypeid from pubprofile where id = @pubprofileid) "+
		" and pd.startdate <= version.createdate "+
		"and pd.enddate >= version.createdate "+

		") "+
		" WHERE publicationid IN "+
		" (SELECT id FROM publication WHERE pubprofileid = 1) and version.id != 1 and version.id!= 2 "+

		" declare @versionid int "+

		" declare versionidcurs cursor for select version.id from version WHERE publicationid IN "+
		" (SELECT id FROM publication WHERE pubprofileid = 1) and version.id != 1 and version.id!= 2 "+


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


	  commands.add(" create table loginfailuretype( id int identity not null,  message nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null )");
	  commands.add(" insert into loginfailuretype (message) VALUES ('logon.user.password.expired')");
	  commands.add(" insert into loginfailuretype (message) VALUES ('login.concurrentUser.license')");
	  commands.add(" insert into loginfailuretype (message) VALUES ('login.expired.license')");
	  commands.add(" insert into loginfailuretype (message) VALUES ('login.hostname.license')");
	  commands.add(" insert into loginfailuretype (message) VALUES ('logon.invalid.credentials')");
	  commands.add(" insert into loginfailuretype (message) VALUES ('login.invalid.license')");
	  commands.add(" insert into loginfailuretype (message) VALUES ('logon.user.disabled')");
	  commands.add(" insert into loginfailuretype (message) VALUES ('login.no.access.to.catalog')");
	  commands.add(" insert into loginfailuretype (message) VALUES ('login.system.integrity.failed')");

	  commands.add(" create table currencyconversion ( symbol nvarchar(80) COLLATE SQL_Latin1_General_CP1_CI_AS not null ,  effectivedate datetime,  value nchar(10) not null  ) ");

	  commands.add(" create table burstprofiles ( id int identity not null,  name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null,  burstfile varbinary(max),  modificationdate datetime,  modifier nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS,  constraint pk_burstprofiles primary key (id)  ) ");
	  commands.add(" ALTER TABLE burstprofiles ADD constraint burstprofilesUQC UNIQUE (name)");

	  commands.add(" create table statusstates ( id int identity not null,  state nvarchar(80) COLLATE SQL_Latin1_General_CP1_CI_AS not null,  constraint pk_statusstates primary key (id)  ) ");
	  commands.add(" create table analysisstatustypecodes ( id int identity not null,  status nvarchar(80) COLLATE SQL_Latin1_General_CP1_CI_AS not null,  statusstate int,  constraint pk_analysisstatustypecodes primary key (id)  ) ");
	  commands.add(" ALTER TABLE analysisstatustypecodes ADD constraint AnalysisStatusTypeCodesStatusStatesFK FOREIGN KEY (statusstate) REFERENCES statusstates(id)");



	  commands.add(" create table reconciliationstatuscodes (  id int identity not null,  status nvarchar(80) COLLATE SQL_Latin1_General_CP1_CI_AS not null,  statusstate int,  constraint pk_reconciliationstatuscodes primary key (id)  ) ");
	  commands.add(" ALTER TABLE reconciliationstatuscodes ADD constraint ReconciliationStatusCodesStatusStatesFK FOREIGN KEY (statusstate) REFERENCES statusstates(id)");

	  commands.add(" create table scenarios ( id int identity not null,  name nvarchar(500) COLLATE SQL_Latin1_General_CP1_CI_AS not null,  conditionset nvarchar(max) COLLATE SQL_Latin1_General_CP1_CI_AS,  ispreviousperiod int not null,  parentid int,  createdate datetime,  effectivedate datetime,  pscenariostatuscode int,  precedingscenarioid int,  constraint pk_scenarios primary key (id)  ) ");
	  commands.add(" ALTER TABLE scenarios ADD constraint ScenariosScenariosFK FOREIGN KEY (parentid) REFERENCES scenarios(id)");
	  commands.add(" ALTER TABLE scenarios ADD constraint ScenariosAnalysisStatusTypeCodesFK FOREIGN KEY (pscenariostatuscode) REFERENCES analysisstatustypecodes(id)");
	  commands.add(" ALTER TABLE scenarios ADD constraint scenariosUQC UNIQUE (name)");

	  commands.add(" create table scenarioburstprofile ( scenarioid int,  burstprofileid int  )");
	  commands.add(" ALTER TABLE scenarioburstprofile ADD constraint ScenarioBurstProfileBurstProfilesFK FOREIGN KEY (burstprofileid) REFERENCES burstprofiles(id)");
	  commands.add(" ALTER TABLE scenarioburstprofile ADD constraint ScenarioBurstProfileScenariosFK FOREIGN KEY (scenarioid) REFERENCES scenarios(id)");

	  commands.add(" create table reconciliationproject ( id int identity not null,  name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null,  projectfile varbinary(max),  parentid int,  createdate datetime,  effectivedate datetime,  enable int not null,  constraint pk_reconciliationproject primary key (id)  ) ");
	  // A placeholder project row with parentid 1 and enable 0. parentid has no foreign key.
	  commands.add("insert into reconciliationproject(name, parentid, createdate, effectivedate, enable) values ('dummy', 1, getdate(), getdate(), 0)");

	  commands.add(" create table reconciliations ( id int identity not null,  starttime datetime,  terminationtime datetime,  projectid int,  status int , constraint pk_reconciliations primary key (id)  ) ");
	  commands.add(" ALTER TABLE reconciliations ADD constraint ReconciliationsReconciliationStatusCodesFK FOREIGN KEY (status) REFERENCES reconciliationstatuscodes(id)");
	  commands.add(" ALTER TABLE reconciliations ADD constraint ReconciliationsReconciliationProjectFK FOREIGN KEY (projectid) REFERENCES reconciliationproject(id)");
	  // A project can have at most one reconciliation per start time.
	  commands.add(" ALTER TABLE reconciliations ADD constraint reconciliationsUQC UNIQUE (starttime, projectid)");

	  commands.add(" create table reconciliationscenario ( id int identity not null,  reconciliationid int,  scenarioid int,  analysistime datetime,  constraint pk_reconciliationscenario primary key (id)  ) ");
	  commands.add(" ALTER TABLE reconciliationscenario ADD constraint ReconciliationScenarioScenariosFK FOREIGN KEY (scenarioid) REFERENCES scenarios(id)");
	  commands.add(" ALTER TABLE reconciliationscenario ADD constraint ReconciliationScenarioReconciliationsFK FOREIGN KEY (reconciliationid) REFERENCES reconciliations(id)");
	  
	  commands.add(" create table reconciliationdocuments ( id int identity not null,  projectscenarioid int,  catalogid int,  catalogdocumentid int,  effectivedate datetime,  numberformat nvarchar(50) COLLATE SQL_Latin1_General_CP1_CI_AS,  constraint pk_reconciliationdocuments primary key (id)  ) ");
	  commands.add(" ALTER TABLE reconciliationdocuments ADD constraint ReconciliationDocumentsReconciliationScenarioFK FOREIGN KEY (projectscenarioid) REFERENCES reconciliationscenario(id)");

	  commands.add(" create table reconciliationdocumentfields (  id int identity not null,  reconciliationdocumentid int,  name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null,  pagenumber int,  rownumber int,  entiredataline nvarchar(4000) COLLATE SQL_Latin1_General_CP1_CI_AS,  field nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS,  value_str nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS,  value_num int,  value_dt datetime,  constraint pk_reconciliationdocumentfields primary key (id)  ) ");
	  commands.add(" ALTER TABLE reconciliationdocumentfields ADD constraint ReconciliationDocumentFieldsReconciliationDocumentsFK FOREIGN KEY (reconciliationdocumentid) REFERENCES reconciliationdocuments(id)");


	  commands.add("create table aprvrtmplt(  name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null,  "
			          +"id int identity  not null,  status int not null default 0,  "
			          +"constraint pk_aprvrtmplt primary key (id) )"
				                 );

	  commands.add(" create table aprvrtmpltdtl(  tmpltdtl varbinary(max) not null,  createtime datetime not null default getdate(),  "
			          + "aprvrtmpltid int not null,  id int identity  not null,  "
			             +"constraint pk_aprvrtmpltdtl primary key (id) )"
		                 );

	  // These foreign keys are added only now, because aprvrtmplt and aprvrtmpltdtl are created
	  // after folder, pubprofile and version.
	  commands.add(" ALTER TABLE folder ADD constraint FolderAprvrTmpltFK FOREIGN KEY (aprvrtmpltid) REFERENCES aprvrtmplt(id)");
	  commands.add(" ALTER TABLE pubprofile ADD constraint PubProfileAprvrTmpltFK FOREIGN KEY (aprvrtmpltid) REFERENCES aprvrtmplt(id)");
	  commands.add(" ALTER TABLE version ADD constraint VersionAprvrTmpltDtlFK FOREIGN KEY (aprvrtmpltdtlid) REFERENCES aprvrtmpltdtl(id)");

	  commands.add(" create table aprvrrule( "
		                  +"id int identity not null, "
		                  +"versionid int not null,  "
				             + "aprvrtmpltdtlid int not null,  "
				             + "status int not null,  actualstatus int not null,  active int default 1 not null,  createdate datetime not null default getdate(), "
				             + " constraint pk_aprvrrule primary key (id) ) "
		 				                 );

	  commands.add(" ALTER TABLE aprvrrule ADD constraint AprvrRuleAprvrTmpltDtlFK FOREIGN KEY (aprvrtmpltdtlid) REFERENCES aprvrtmpltdtl(id)");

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

	  commands.add(" ALTER TABLE aprvrruleactnitm ADD constraint AprvrruleactnitmAprvrruleFK FOREIGN KEY (aprvrruleid) REFERENCES aprvrrule(id)");
	  commands.add(" ALTER TABLE aprvrruleactnitm ADD constraint AprvrruleactnitmMemberFK FOREIGN KEY (memberid) REFERENCES member(id)");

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

	  commands.add(" ALTER TABLE aprvrrulehstry ADD constraint AprvrrulehstryAprvrruleFK FOREIGN KEY (aprvrruleid) REFERENCES aprvrrule(id)");
	  commands.add(" ALTER TABLE aprvrrulehstry ADD constraint AprvrrulehstryMember1FK FOREIGN KEY (memberid) REFERENCES member(id)");

	  commands.add("CREATE TABLE aprvrrulemmbr(  id int identity NOT NULL,  aprvrruleid int not null,  memberid int not null,  ordinal int not null,  constraint pk_aprvrrulemmbr primary key (id) ) ");
	  commands.add("ALTER TABLE aprvrrulemmbr ADD constraint AprvrrulemmbrMemberFK FOREIGN KEY (memberid) REFERENCES member(id)");
	  commands.add("ALTER TABLE aprvrrulemmbr ADD constraint AprvrrulemmbrAprvrruleFK FOREIGN KEY (aprvrruleid) REFERENCES aprvrrule(id)");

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

	  commands.add("create table systemaudit(  "
			          + "id int identity not null,  memberid int not null,  process int not null,  permissions varchar(50) COLLATE SQL_Latin1_General_CP1_CI_AS not null,  adtdtlxml varbinary(max),  actiontime datetime default getdate() not null,  status int default 1 not null,  failuremsg varchar(2000) COLLATE SQL_Latin1_General_CP1_CI_AS null,  constraint pk_systemaudit primary key(id) )"
	            );

	  // The extra install commands are appended last, so they run after every table above exists.
	  Upgrade460SqlServerTask upgrade460SqlServerTask = new Upgrade460SqlServerTask();

	  commands.addAll(upgrade460SqlServerTask.getInstallCatalogCommands());

      return commands;
	}

}
