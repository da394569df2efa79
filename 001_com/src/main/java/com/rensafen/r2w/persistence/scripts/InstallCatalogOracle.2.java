package com.rensafen.r2w.persistence.scripts;

/**
 * This class contains SQL statements/scripts used to create the base catalog on Oracle
 * That is, it will create the tables, triggers, sequences, constraints
 * for the Report2Web Install.
 */
public class InstallCatalogOracle implements ScriptsR2W {
	/**
	 * The member table and its row with id 1 must exist before this constraint is added and before
	 * the auth seed rows go in. Each auth insert grants member 1 on one folder.
	 */
	private static final String alterTableAuth2
			= " ALTER TABLE auth ADD CONSTRAINT AuthMemberFK FOREIGN KEY (memberid) REFERENCES member(id)";

	/**
	 * These seed rows hard-code folder ids 3 to 6 and member id 1. Those rows must already exist
	 * when the member foreign key is in place, or the insert fails.
	 */
	private static final String insertTableAuth1
			= " INSERT into auth (folderid, memberid) VALUES (6, 1)";

	private static final String insertTableAuth2
			= " INSERT into auth (folderid, memberid) VALUES (5, 1)";

	private static final String insertTableAuth3
			= " INSERT into auth (folderid, memberid) VALUES (4, 1)";


	private static final String insertTableAuth4
			= " INSERT INTO auth (folderid, memberid) VALUES (3, 1)";

	/**
	 * Auth has no primary key, so these two single-column indexes are the only access paths for
	 * lookups by folder and by member.
	 */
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
	 * Each table below pairs a sequence with a before-insert trigger to emulate an identity
	 * column. The sequences start at 1, so seed rows get ids 1, 2, 3 in the order their inserts
	 * run.
	 */
	private static final String createSequenceCdConversionHelperType
			= " create sequence cd_cnvrsnhelpertype_seq start with 1 increment by 1 nomaxvalue";

	/**
	 * The trigger overwrites :new.cnvrsnhelpertype_id on every insert, so any id given in an
	 * insert is discarded. The seed inserts therefore leave the id column out. The PL/SQL block
	 * keeps its closing "end;", while the plain SQL strings carry no trailing semicolon, which
	 * Oracle rejects through a statement call.
	 */
	private static final String createTriggerCdConversionHelperType
			= " create or replace trigger t_cd_cnvrsnhelpertype before insert on cd_cnvrsnhelpertype for each row begin select cd_cnvrsnhelpertype_seq.nextval into :new.cnvrsnhelpertype_id from dual; end;";

	/**
	 * If run in declared order, these six rows get ids 1 (arsimple) to 6 (exclusions). The
	 * helpertypeid values 1, 4 and 5 in the cnvrsnrule seed rows point at arsimple, f1xls and
	 * pagemartconvert by that numbering alone, as no foreign key ties them.
	 */
	private static final String insertTableCdConversionHelperType1
			= " insert into cd_cnvrsnhelpertype(helper_display_value,helper_vendor,helper_subfolderpath,helper_description)  values ('Active Reports Simple PDF Conversion/Export (non-rpx)', 'DataDynamics Active Reports','pdf', 'arsimple')";

	private static final String insertTableCdConversionHelperType2
			= " insert into cd_cnvrsnhelpertype(helper_display_value,helper_vendor,helper_subfolderpath,helper_description)  values ('Active Reports Forms Designer Conversion/Export (rpx)','DataDynamics Active Reports','pdf','arrpx')";

	private static final String insertTableCdConversionHelperType3
			= " insert into cd_cnvrsnhelpertype(helper_display_value,helper_vendor,helper_subfolderpath,helper_description)  values ('Adobe Acrobat Forms Conversion/Export (.f2w)','Adobe Systems','pdf','adobef2w')";

	private static final String insertTableCdConversionHelperType4
			= " insert into cd_cnvrsnhelpertype(helper_display_value,helper_vendor,helper_subfolderpath,helper_description)values  ('Formula One - Microsoft Excel Conversion/Export', 'Formula One', 'xls', 'f1xls')";

	private static final String insertTableCdConversionHelperType5
			= " insert into cd_cnvrsnhelpertype(helper_display_value,helper_vendor,helper_subfolderpath,helper_description)values  ('Pagemart Conversion', 'Report2Web', 'pagemart', 'pagemartconvert')";

	private static final String insertTableCdConversionHelperType6
			= " insert into cd_cnvrsnhelpertype(helper_display_value,helper_vendor,helper_subfolderpath,helper_description) values  ('Report2Web Migration Exception Placeholder', 'Report2Web', 'unsupported','exclusions')";


//	================================
//	CD_DELIVERYTYPE
//	================================

	private static final String createTableCdDeliveryType
			= " create table cd_deliverytype ( id integer not null, name varchar(255) not null, "
			+ "CONSTRAINT pk_cd_deliverytype primary key (id) "
			+ " )";

	private static final String createSequenceCdDeliveryType
			= " create sequence cd_deliverytype_seq start with 1 increment by 1 nomaxvalue";

	/**
	 * Same identity pattern as above: the id is always taken from cd_deliverytype_seq, so 'email'
	 * becomes id 1 on a fresh install.
	 */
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

	private static final String createSequenceCdExpirationAction
			= " create sequence cd_expirationaction_seq start with 1 increment by 1 nomaxvalue";

	private static final String createTriggerCdExpirationAction
			= " create or replace trigger t_cd_expirationaction before insert on cd_expirationaction for each row begin select cd_expirationaction_seq.nextval into :new.expirationaction_id from dual; end;";

	/**
	 * In declared order, Backup gets id 1, Delete id 2 and Archive id 3. The pubprofile default
	 * pub_expaction 1, and the value 1 in the Default profile insert, match Backup by that order
	 * only, since no foreign key links them.
	 */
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

	private static final String createSequencePubProfile
			= " create sequence pubprofile_seq start with 1 increment by 1 nomaxvalue";

	/**
	 * The Default profile inserted below becomes id 1. The cnvrsnrule seed rows (pubprofile_id 1)
	 * and the version seed rows (pubprofileid 1) rely on that id.
	 */
	private static final String createTriggerPubProfile
			= " create or replace trigger t_pubprofile before insert on pubprofile for each row begin select pubprofile_seq.nextval into :new.id from dual; end;";

	private static final String createIndexPubProfile1
			= " CREATE INDEX pubprofileUserIdx ON pubprofile(userid)";

	private static final String createIndexPubProfile2
			= " CREATE INDEX pubprofilePrimartyFormatIdx ON pubprofile(pub_primaryfrmt_id)";

	/**
	 * Uniqueness is checked on the NLSSORT key with GENERIC_BASELETTER, which ignores case and
	 * diacritics. So 'Default', 'DEFAULT' and an accented spelling of it count as the same name,
	 * and the second insert fails.
	 */
	private static final String createIndexPubProfile3
			= " CREATE UNIQUE INDEX uniqueIndexPubprofileName ON pubprofile(nlssort(profilename, 'NLS_SORT=GENERIC_BASELETTER'))";

	/**
	 * The id column is omitted because the trigger fills it. userid 1 must name an existing user,
	 * and retention unit 'YYY' fills the char(3) column exactly.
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
	 * Rule ids come only from this sequence through the trigger below. The unique key
	 * ak_cnvrsnrule, not the id, is what stops a profile from holding the same source/destination
	 * pair twice.
	 */
	private static final String createSequenceConversionRule
			= " create sequence cnvrsnrule_seq start with 1 increment by 1 nomaxvalue";

	private static final String createTriggerConversionRule
			= " create or replace trigger t_cnvrsnrule before insert on cnvrsnrule for each row begin select cnvrsnrule_seq.nextval into :new.id from dual; end;";

	/**
	 * This foreign key needs pubprofile to exist. Once added, every cnvrsnrule row must point at
	 * an existing profile, so the Default profile must be inserted before the rule seed rows.
	 */
	private static final String alterTableConversionRule1
			= " alter table cnvrsnrule add CONSTRAINT fk_cnvrsnru_reference_pubprofi foreign key (pubprofile_id) "
			+ "references pubprofile (id)";

	/**
	 * The referenced pair (src_format_id, dest_format_id) must be a primary or unique key of
	 * base_cnvrsnrule. Every pair used by the seed rules below, e.g. (1,5) and (4,4), must already
	 * be present there.
	 */
	private static final String alterTableConversionRule2
			= " alter table cnvrsnrule add CONSTRAINT fk_cnvrsnru_reference_base_cnv foreign key (src_format_id, dest_format_id) "
			+ "\treferences base_cnvrsnrule (src_format_id, dest_format_id)";

	private static final String createIndexConversionRule1
			= " create  index reference_22_fk on cnvrsnrule (pubprofile_id)";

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
	 * Rules 5, 6 and 9 are the only seeded rules with active set to 1. Of those, 5 and 6 also have
	 * applied set to 1. All three use helper type 5.
	 */
	private static final String insertTableConversionRule5
			= " insert into cnvrsnrule ( "
			+ "pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, delete_src_format, uses_helper, "
			+ " \tlastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) values "
			+ "(1,1,4,3,'ASC To Pagemart',1,1,CURRENT_TIMESTAMP,1,1,1,5)";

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
	 * Version ids come from this sequence. The seed rows below therefore get ids 1 and 2 without
	 * naming them.
	 */
	private static final String createSequenceVersion
			= " create sequence version_seq start with 1 increment by 1 nomaxvalue";

	private static final String createTriggerVersion
			= " create or replace trigger t_version before insert on version for each row begin select version_seq.nextval into :new.id from dual; end;";

	/**
	 * Every version must reference an existing publication. The seed rows use publicationid 1, so
	 * that publication row must exist once this constraint is in force.
	 */
	private static final String alterTableVersion
			= " ALTER TABLE version ADD CONSTRAINT versionPublicationFK FOREIGN KEY (publicationid) REFERENCES publication(id)";

	/**
	 * Empty strings are stored as NULL by Oracle, which the nullable title, description, subject
	 * and author columns accept. expirationdate is set to the insert time.
	 */
	private static final String insertTableVersion1
			= " INSERT into version (createdate, publicationid, title, description, subject, author, expirationdate ," +
				"pubprofileid , retention_qty , generationlimit , retention_uom , primaryformat_id ,expirationaction) " +
				"VALUES (CURRENT_TIMESTAMP, 1, '', '', '', '', CURRENT_TIMESTAMP,1,1,1,'YYY',1,0)";

	private static final String insertTableVersion2
			= " INSERT into version (createdate, publicationid, title, description, subject, author, expirationdate ," +
				"pubprofileid , retention_qty , generationlimit , retention_uom , primaryformat_id ,expirationaction) " +
				"VALUES (CURRENT_TIMESTAMP, 1, '', '', '', '', CURRENT_TIMESTAMP,1,1,1,'YYY',1,0)";

	private static final String createIndexVersion1
			= " CREATE INDEX versionPublicationIdx ON version(publicationid)";

	private static final String createIndexVersion3
			= " CREATE INDEX versionCreateDateIdx ON version(createdate)";

	//	DOCUMENTSTATUSCODE:  handles statuses at the version level.
	private static final String createTableDocumentStatusCode
			= "create table documentstatuscode(id integer not null, name varchar(255) not null, description varchar(255) not null, pathtoicon varchar(255) not null, enabled integer null, "
			+ "constraint pk_documentstatuscode primary key(id) "
			+ " )";

	private static final String createSequenceDocumentStatusCode
			= " create sequence documentstatuscode_seq start with 1 increment by 1 nomaxvalue";

	private static final String createTriggerDocumentStatusCode
			= " create or replace trigger t_documentstatuscode before insert on documentstatuscode for each row begin select documentstatuscode_seq.nextval into :new.id from dual; end;";

	/**
	 * Status names are unique. The seed rows below rely on that, each using a distinct
	 * 'system.text.*' key, and in declared order they get ids 1 (unspecified) to 11 (unpaid).
	 */
	private static final String alterTableDocumentStatusCode
			= "ALTER TABLE documentstatuscode ADD CONSTRAINT nameUQC UNIQUE (name)";

	/**
	 * The enabled column is nullable, but every seeded status sets it to 1.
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

	/**
	 * Both ends of a link must be existing versions. A version can only be deleted after its links
	 * in either column are removed.
	 */
	private static final String alterTableVersionLinks1
			= " ALTER TABLE versionlinks ADD constraint versionLinksVersionFK1 FOREIGN KEY (versionid) REFERENCES version(id)";

	private static final String alterTableVersionLinks2
			= " ALTER TABLE versionlinks ADD constraint versionStatusVersionFK2 FOREIGN KEY (linkedversionid) REFERENCES version(id)";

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
	 * A workarea belongs to a member, so the member table must exist before this constraint.
	 * Deleting a member with workareas fails, because this key does not cascade.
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
	 * Deleting a member cascades to that member's publish events. The cascade stops short of
	 * documents, because documentPublishEventFK has no ON DELETE clause, so the delete fails if
	 * any of those events still has documents.
	 */
	private static final String alterTablePublishEvent1
			= " ALTER TABLE publishevent ADD CONSTRAINT PublishEventUserFK FOREIGN KEY (userid) REFERENCES member(id) ON DELETE CASCADE";

	/**
	 * Deleting a workarea removes its publish events in the same way, and is blocked by any
	 * document still pointing at one of them.
	 */
	private static final String alterTablePublishEvent2
			= " ALTER TABLE publishevent ADD CONSTRAINT PublishEventWorkAreaFK FOREIGN KEY (workareaid) REFERENCES workarea(id) ON DELETE CASCADE";

	/**
	 * folderid has no foreign key here. The index only speeds up lookups of events by folder.
	 */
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

	/**
	 * Document ids come only from document_seq. An id supplied by the caller is replaced by the
	 * trigger.
	 */
	private static final String createTriggerDocument
			= " create or replace trigger t_document before insert on document for each row begin select document_seq.nextval into :new.id from dual; end;";

	private static final String alterTableDocument1
			= " ALTER TABLE document ADD CONSTRAINT documentVersionFK FOREIGN KEY (versionid) REFERENCES version(id)";

	private static final String alterTableDocument2
			= " ALTER TABLE document ADD CONSTRAINT documentPublishEventFK FOREIGN KEY (publisheventid) REFERENCES publishevent(id)";

	/**
	 * Every document's formatid must match an existing format row. The format table is referenced
	 * here and must already be created when this runs.
	 */
	private static final String alterTableDocument3
			= " ALTER TABLE document ADD CONSTRAINT documentFormatFK FOREIGN KEY (formatid) REFERENCES format(id)";

	private static final String createIndexDocument1
			= " CREATE INDEX documentVersionIdx ON document(versionid)";

}
