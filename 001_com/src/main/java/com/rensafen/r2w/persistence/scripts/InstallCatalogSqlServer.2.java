package com.rensafen.r2w.persistence.scripts;

// SQL Server script constants that create tables, indexes and constraints and insert their seed rows.
public class InstallCatalogSqlServer implements ScriptsR2W {


	/**
	 * Ids follow insert order, but displayorder sets the list order. The 'nothing' row is inserted
	 * last yet shows first with displayorder 1.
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

    private static final String insertTableAttachment1=
	" INSERT INTO attachment (name, messagekey, displayorder) VALUES ('link', 'include.as.hyperlink', 2)";

    private static final String insertTableAttachment2=
	" INSERT INTO attachment (name, messagekey, displayorder) VALUES ('attachment', 'include.as.attachment', 3)";


    private static final String insertTableAttachment3=
	" INSERT INTO attachment (name, messagekey, displayorder) VALUES ('link_and_attachment', 'include.as.hyperlink.and.attachment', 4)";

    /**
     * Display order 1 puts this option ahead of the three inserted before it.
     */
    private static final String insertTableAttachment4=
	" INSERT INTO attachment (name, messagekey, displayorder) VALUES ('nothing', 'include.as.none', 1)";


	/**
	 * Each row ties one folder to one member. No unique constraint stops the same pair from being
	 * inserted twice.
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

    private static final String alterTableAuth1=
    " ALTER TABLE auth ADD constraint AuthFolderFK FOREIGN KEY (folderid) REFERENCES folder(id)";

    private static final String alterTableAuth2=
    " ALTER TABLE auth ADD constraint AuthMemberFK FOREIGN KEY (memberid) REFERENCES member(id)";
	/**
	 * The folder ids 3 to 6 and member id 1 must already exist in folder and member if
	 * AuthFolderFK and AuthMemberFK are added before these rows, or the insert is rejected.
	 */
	private static final String insertTableAuth1= " INSERT into auth (folderid, memberid) VALUES (6, 1)";
	private static final String insertTableAuth2= " INSERT into auth (folderid, memberid) VALUES (5, 1)";
	private static final String insertTableAuth3= " INSERT into auth (folderid, memberid) VALUES (4, 1)";
 	
 	private static final String insertTableAuth4= " INSERT INTO auth (folderid, memberid) VALUES (3, 1)";
    
    private static final String createIndexAuth1 =
    " CREATE INDEX authFolderIdx ON auth(folderid)";
    private static final String createIndexAuth2 =
    " CREATE INDEX authMemberIdx ON auth(memberid)";	
	
	/**
	 * helper_description allows only 25 characters. The longest seeded value, 'pagemartconvert',
	 * has 15.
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
     * These rows get ids 1 to 6 in this order, and cnvrsnrule.helpertypeid refers to them, so do
     * not reorder them.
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

    private static final String insertTableCdConversionHelperType6=
    " insert into cd_cnvrsnhelpertype(helper_display_value,helper_vendor,helper_subfolderpath,helper_description) "+
    "values "+
    " ('Report2Web Migration Exception Placeholder', 'Report2Web', 'unsupported','exclusions')";



	/**
	 * Only one delivery type is seeded. It gets id 1.
	 */
	private static final String createTableCdDeliveryType=
		" create table cd_deliverytype "+
		"("+
			"id int identity  not null, "+
			"name nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
			"constraint pk_cd_deliverytype primary key (id) "+
	" "+
		")";

	private static final String insertTableCdDeliveryType= " INSERT into cd_deliverytype (name) VALUES ('email')" ;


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
	 * These rows get ids 1, 2 and 3 in this order. Other tables store those ids, so the insert
	 * order matters.
	 */
	private static final String insertTableCdExpirationAction1= " insert into cd_expirationaction (expirationaction_description) values ('Backup')";
	private static final String insertTableCdExpirationAction2= " insert into cd_expirationaction (expirationaction_description) values ('Delete')";
	private static final String insertTableCdExpirationAction3= " insert into cd_expirationaction (expirationaction_description) values ('Archive')";


	/**
	 * pub_expaction defaults to 1, which is the id of the first cd_expirationaction row in a new
	 * table.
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
     * These indexes speed up lookups by owner and by primary format. Only profilename is kept
     * unique.
     */
    private static final String createIndexPubProfile1 =
    " CREATE INDEX pubprofileUserIdx ON pubprofile(userid)";

    private static final String createIndexPubProfile2 =
    " CREATE INDEX pubprofilePrimartyFormatIdx ON pubprofile(pub_primaryfrmt_id)";

    /**
     * The column uses a case-insensitive collation, so names that differ only in case, such as
     * 'default' and 'Default', collide under this index.
     */
    private static final String createIndexPubProfile3 =
    " CREATE UNIQUE INDEX uniqueIndexPubprofileName ON pubprofile(profilename)";

	/**
	 * active, datebased, periodtypeid, retention_modified and aprvrtmpltid are left out. The first
	 * two take their defaults and the rest stay null.
	 */
	private static final String insertTablePubProfile=" INSERT INTO pubprofile"+
	" (description, profilename, pub_retention_qty, pub_retention_uom, pub_generationlimit, pub_expaction,"+
	" pub_istimebased, pub_primaryfrmt_id, vrsn_defaulttitle, vrsn_defaultdesc, vrsn_subject, vrsn_defaultauthor,"+
	" lastmodified_dt, userid, periodretention) "+
    " VALUES ('This is the default profile', 'Default', 0, 'YYY', 0, 1, "+
    "0, 4, '%reportname%', ' ', ' ', ' ', getdate(), 1, 0)";

	/**
	 * The primary key makes id non-null even though the column does not say not null.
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

    private static final String alterTableConversionRule1=
    " alter table cnvrsnrule add constraint fk_cnvrsnru_reference_pubprofi foreign key (pubprofile_id) references pubprofile (id)";

    private static final String alterTableConversionRule2=
    " alter table cnvrsnrule add constraint fk_cnvrsnru_reference_base_cnv foreign key (src_format_id, dest_format_id) references base_cnvrsnrule (src_format_id, dest_format_id)";

    private static final String createIndexConversionRule1=
	" create  index reference_22_fk on cnvrsnrule (pubprofile_id)";

    private static final String createIndexConversionRule2=
	" create  index reference_24_fk on cnvrsnrule (lastmodified_userid)";

    private static final String createIndexConversionRule3=
	" create  index reference_26_fk on cnvrsnrule (src_format_id,dest_format_id)";

    /**
     * Every rule uses pubprofile_id 1, the id the single 'Default' profile gets as the first row
     * of a new pubprofile table.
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

    private static final String insertTableConversionRule9=
    " insert into cnvrsnrule ( pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, delete_src_format,"+
    " uses_helper,  lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) values (1,4,4,3,'Pagemart To Pagemart',1,1,getdate(),1,1,0,5)";

	/**
	 * Retention, generation limit, unit and expiration action are stored per version alongside
	 * pubprofileid, so later profile edits do not change these columns in existing rows.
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
     * The publication table has to exist before this constraint is added.
     */
    private static final String alterTableVersion =
    " ALTER TABLE version ADD constraint versionPublicationFK FOREIGN KEY (publicationid) REFERENCES publication(id)";

	/**
	 * The version rows depend on publication id 1 existing once versionPublicationFK is added.
	 */
	private static final String insertTableVersion1=
    " INSERT into version (createdate, publicationid, title, description, subject, author, expirationdate ,pubprofileid , retention_qty , generationlimit , retention_uom , primaryformat_id ,expirationaction) VALUES (getdate(), 1, '', '', '', '', getdate(),1,1,1,'',1,0)";

	/**
	 * This statement is the same as insertTableVersion1, so running both produces two separate
	 * version rows with ids 1 and 2.
	 */
	private static final String insertTableVersion2=
    " INSERT into version (createdate, publicationid, title, description, subject, author, expirationdate ,pubprofileid , retention_qty , generationlimit , retention_uom , primaryformat_id ,expirationaction) VALUES (getdate(), 1, '', '', '', '', getdate(),1,1,1,'',1,0)";// publicationid is declared not null, so a publication id has to be set here.

    private static final String createIndexVersion1 =
    " CREATE INDEX versionPublicationIdx ON version(publicationid)";

    private static final String createIndexVersion3 =
    " CREATE INDEX versionCreateDateIdx ON version(createdate)";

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
     * A unique name means each status key can be inserted only once. Running the seed inserts
     * again fails on the first duplicate.
     */
    private static final String alterTableDocumentStatusCode =
    " ALTER TABLE documentstatuscode ADD CONSTRAINT nameUQC UNIQUE (name)";

    /**
     * name holds a message key. description and pathtoicon are required by the table, so every new
     * status needs both.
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
     * The table has no primary key, so one version can hold many status rows, for example one per
     * statussettime.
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
     * The three foreign keys require the version, the status code and the member to exist before a
     * status row is added.
     */
    private static final String alterTableVersionStatus1 =
    " ALTER TABLE versionstatus ADD constraint versionStatusVersionFK FOREIGN KEY (versionid) REFERENCES version(id)";

    private static final String alterTableVersionStatus2 =
    " ALTER TABLE versionstatus ADD constraint versionStatusDocumentStatusCodeFK FOREIGN KEY (documentstatusid) REFERENCES documentstatuscode(id)";

    private static final String alterTableVersionStatus3 =
    " ALTER TABLE versionstatus ADD constraint versionStatusMemberFK FOREIGN KEY (memberid) REFERENCES member(id)";

    /**
     * Links are directional. Because of verionIdUQC, the pair (a, b) can appear only once, but (b,
     * a) is a separate row.
     */
    private static final String createTableVersionLinks=
    "create table versionlinks"+
    "(versionid int not null, "+
    "linkedversionid int not null "+
    " )";

    /**
     * Both columns point at version, so a version cannot be removed while any link row still names
     * it on either side.
     */
    private static final String alterTableVersionLinks1 =
    " ALTER TABLE versionlinks ADD constraint versionLinksVersionFK1 FOREIGN KEY (versionid) REFERENCES version(id)";

    private static final String alterTableVersionLinks2 =
    " ALTER TABLE versionlinks ADD constraint versionStatusVersionFK2 FOREIGN KEY (linkedversionid) REFERENCES version(id)";

    private static final String alterTableVersionLinks3 =
    " ALTER TABLE versionlinks ADD constraint verionIdUQC UNIQUE (versionid, linkedversionid)";

    /**
     * directory and description are required, and description may hold up to 765 characters.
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
     * userid refers to member.id, so the member table has to exist before this constraint is
     * added, and every work area row needs an existing member.
     */
    private static final String alterTableWorkArea =
	" ALTER TABLE workarea ADD constraint workareaUserFK FOREIGN KEY (userid) REFERENCES member(id)";


}
