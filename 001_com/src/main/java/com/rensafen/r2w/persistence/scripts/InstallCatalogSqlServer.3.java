package com.rensafen.r2w.persistence.scripts;

/**
 * SQL Server statements used to create tables, indexes, constraints and seed
 * rows for the catalog schema.
 */
public class InstallCatalogSqlServer implements ScriptsR2W {

	/**
	 * The id column is an identity, so inserts must leave it out and SQL Server assigns it; every
	 * other column is not null and needs a value on insert.
	 */
	private static final String createTablePublishEvent = " create table publishevent("
			+ "status int not null, " + "workareaid int not null, "
			+ "userid int not null, "
			+ "description nvarchar(765)  COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
			+ "createdate datetime not null, " + "publishtime int not null, "
			+ "folderid int not null, " + "id int identity  not null, "
			+ "constraint pk_publishevent primary key (id)  )";

	/**
	 * Deleting a member removes that member's publish events through the cascade; member must
	 * already exist when this statement runs.
	 */
	private static final String alterTablePublishEvent1 = " ALTER TABLE publishevent ADD "
			+ "constraint PublishEventUserFK "
			+ "FOREIGN KEY (userid) REFERENCES member(id) ON DELETE CASCADE";

	/**
	 * Deleting a work area removes its publish events through the cascade; workarea must already
	 * exist when this statement runs.
	 */
	private static final String alterTablePublishEvent2 = " ALTER TABLE publishevent ADD "
			+ "constraint PublishEventWorkAreaFK "
			+ "FOREIGN KEY (workareaid) REFERENCES workarea(id) ON DELETE CASCADE";

	/**
	 * These indexes cover the folder and both foreign key columns, so lookups and cascade deletes
	 * by member or work area need not scan the table.
	 */
	private static final String createIndexPublishEvent1 = " CREATE INDEX publishEventFolderIdx on publishevent(folderid)";
	private static final String createIndexPublishEvent2 = " CREATE INDEX publishEventUserIdx on publishevent(userid)";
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
	 * No cascade here, so a publish event that still has documents cannot be deleted; this also
	 * means cascade deletes of a member or work area fail once their publish events have
	 * documents.
	 */
	private static final String alterTableDocument2 = " ALTER TABLE document ADD "
			+ "constraint documentPublishEventFK "
			+ "FOREIGN KEY (publisheventid) REFERENCES publishevent(id)";

	/**
	 * The format table must already exist when this constraint is added, and a format in use by a
	 * document cannot be deleted.
	 */
	private static final String alterTableDocument3 = " ALTER TABLE document ADD "
			+ "constraint documentFormatFK "
			+ "FOREIGN KEY (formatid) REFERENCES format(id)";

	// indexes for document table
	private static final String createIndexDocument1 = " CREATE INDEX documentVersionIdx ON document(versionid)";
	/**
	 * One index per foreign key and per filter column used on document; status and createdate are
	 * indexed without being keys.
	 */
	private static final String createIndexDocument2 = " CREATE INDEX documentFormatIdx ON document(formatid)";
	private static final String createIndexDocument3 = " CREATE INDEX documentCreatedateIdx ON document(createdate)";
	private static final String createIndexDocument4 = " CREATE INDEX documentPublishEventIdx ON document(publisheventid)";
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
	 * Each insert takes the next identity id, so the order of these statements fixes the numeric
	 * id of every activity type; inserting, removing or reordering one shifts the id of every type
	 * after it.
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
	 * Annotations block deletion of their document, because this key has no cascade.
	 */
	private static final String alterTableAnnotation1 = " ALTER TABLE annotation ADD "
			+ "constraint annotationDocumentFK "
			+ "FOREIGN KEY (documentid) REFERENCES document(id)";

	/**
	 * Unlike publishevent and favorite, this member key has no cascade, so a member with
	 * annotations cannot be deleted until the annotations are removed.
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
	 * The identity column numbers these actions in insert order, so 'None' takes the first id and
	 * 'Copy to Folder' the second; reordering them swaps the ids.
	 */
	private static final String insertTableApproverActions1 = " insert into approveractions (action) values (  'None' )";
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
	 * The root row stores an empty path while 'nil' stores 'nil'; the unique index on
	 * category(path) then rejects any later category with either path, and since parentid 1 is the
	 * first identity value, both seed rows point at the 'nil' row as parent.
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
	 * Both referenced tables, cd_cnvrsnhelpertype and cnvrsnrule, must exist before these two
	 * constraints are added.
	 */
	private static final String alterTableConversionHelper2 = " alter table cnvrsnrule_helper add constraint fk_cnvrsnru_reference_cnvrsnru foreign key "
			+ "(cnvrsnrule_id) "
			+ " references cnvrsnrule (id)";

	// indexes cnvrsnrule_helper
	private static final String createIndexConversionHelper1 = " create  index reference_27_fk on cnvrsnrule_helper (cnvrsnrule_id)";
	/**
	 * These indexes cover the two foreign key columns of cnvrsnrule_helper.
	 */
	private static final String createIndexConversionHelper2 = " create  index reference_28_fk on cnvrsnrule_helper (cnvrsnhelpertype_id)";

	// cnvrsnrule_helper default data inserts
	private static final String insertTableConversionHelper1 = " INSERT INTO cnvrsnrule_helper "
			+ "( cnvrsnrule_id, cnvrsnhelpertype_id, r2wcustomrules_filename, conversion_priority, export_priority ) "
			+ " SELECT id, 1, 'default.xml', 1, 1 FROM cnvrsnrule WHERE cnvrsnrule.description = 'Pagemart To PDF'";
	/**
	 * Each seed insert copies the id of a cnvrsnrule row matched by description; if no row has
	 * that description, the insert adds nothing and raises no error, and if several match, one
	 * helper row is added per match.
	 */
	private static final String insertTableConversionHelper2 = " INSERT INTO cnvrsnrule_helper "
			+ "( cnvrsnrule_id, cnvrsnhelpertype_id, r2wcustomrules_filename, conversion_priority, export_priority ) "
			+ " select id, 5, 'default.xml', 1, 1 FROM cnvrsnrule where description = 'ASC To Pagemart'";
	/**
	 * The helper type given in the select must exist in cd_cnvrsnhelpertype, or the foreign key
	 * rejects the row; the .ini files go with type 4 and the .xml files with types 1 and 5.
	 */
	private static final String insertTableConversionHelper3 = " INSERT INTO cnvrsnrule_helper "
			+ "( cnvrsnrule_id, cnvrsnhelpertype_id, r2wcustomrules_filename, conversion_priority, export_priority ) "
			+ " select id, 4, 'default.ini', 1, 1 FROM cnvrsnrule where description = 'MFD To XLS'";
	/**
	 * Same pattern as above with helper type 5 and default.xml; it depends on the 'MFD To
	 * Pagemart' rule already being inserted.
	 */
	private static final String insertTableConversionHelper4 = " INSERT INTO cnvrsnrule_helper "
			+ "( cnvrsnrule_id, cnvrsnhelpertype_id, r2wcustomrules_filename, conversion_priority, export_priority ) "
			+ " select id, 5, 'default.xml', 1, 1 FROM cnvrsnrule where description = 'MFD To Pagemart'";
	/**
	 * Helper type 1 with default.xml, matched on the 'ASC To PDF' rule description.
	 */
	private static final String insertTableConversionHelper5 = " INSERT INTO cnvrsnrule_helper "
			+ "( cnvrsnrule_id, cnvrsnhelpertype_id, r2wcustomrules_filename, conversion_priority, export_priority ) "
			+ " select id, 1, 'default.xml', 1, 1 FROM cnvrsnrule where description = 'ASC To PDF'";
	/**
	 * Helper type 4 with default.ini, matched on the 'ASC To XLS' rule description.
	 */
	private static final String insertTableConversionHelper6 = " INSERT INTO cnvrsnrule_helper "
			+ "( cnvrsnrule_id, cnvrsnhelpertype_id, r2wcustomrules_filename, conversion_priority, export_priority ) "
			+ " select id, 4, 'default.ini', 1, 1 FROM cnvrsnrule where description = 'ASC To XLS'";
	/**
	 * Helper type 1 with default.xml, matched on the 'MFD To PDF' rule description.
	 */
	private static final String insertTableConversionHelper7 = " INSERT INTO cnvrsnrule_helper "
			+ "( cnvrsnrule_id, cnvrsnhelpertype_id, r2wcustomrules_filename, conversion_priority, export_priority ) "
			+ " select id, 1, 'default.xml', 1, 1 FROM cnvrsnrule where description = 'MFD To PDF'";
	/**
	 * Helper type 4 with default.ini, matched on the 'Pagemart To XLS' rule description.
	 */
	private static final String insertTableConversionHelper8 = " INSERT INTO cnvrsnrule_helper "
			+ "( cnvrsnrule_id, cnvrsnhelpertype_id, r2wcustomrules_filename, conversion_priority, export_priority ) "
			+ " select id, 4, 'default.ini', 1, 1 FROM cnvrsnrule where description = 'Pagemart To XLS'";
	/**
	 * This insert names the vendor file columns and sets them to NULL explicitly; the other
	 * inserts leave those nullable columns out, which gives the same NULL.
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
	 * Both foreign-style columns of documentaudit are indexed, though no foreign keys are declared
	 * on this table.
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
	 * Deleting a publication removes its favorites through the cascade.
	 */
	private static final String alterTableFavorite1 = " ALTER TABLE favorite ADD "
			+ "constraint favoritePublicationFK "
			+ "FOREIGN KEY (publicationid) REFERENCES publication(id) ON DELETE CASCADE";

	/**
	 * Deleting a member removes that member's favorites through the cascade.
	 */
	private static final String alterTableFavorite2 = " ALTER TABLE favorite ADD "
			+ "constraint favoriteUserFK "
			+ "FOREIGN KEY (userid) REFERENCES member(id) ON DELETE CASCADE";

	// favorite table indexes
	private static final String createIndexFavorite1 = " CREATE INDEX favoritePublicationIdx ON favorite(publicationid)";
	/**
	 * favorite.userid is indexed so that lookups by member and the member cascade need not scan
	 * the table.
	 */
	private static final String createIndexFavorite2 = " CREATE INDEX favoriteUserIdx ON favorite(userid)";
	/**
	 * subscriptionid has no foreign key and defaults to 0, so this index also covers the many rows
	 * that hold 0.
	 */
	private static final String createIndexFavorite3 = " CREATE INDEX favoriteSubscriptionIdx ON favorite(subscriptionid)";

}
