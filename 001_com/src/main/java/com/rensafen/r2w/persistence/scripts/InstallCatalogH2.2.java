package com.rensafen.r2w.persistence.scripts;

// Holds the SQL statements used to create and populate the H2 catalog tables and their indexes.
public class InstallCatalogH2 implements ScriptsR2W
{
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

    private static final String createIndexPubProfile1 = " CREATE INDEX pubprofileUserIdx ON pubprofile(userid)";
    private static final String createIndexPubProfile2 = " CREATE INDEX pubprofilePrimartyFormatIdx ON pubprofile(pub_primaryfrmt_id)";
    private static final String createIndexPubProfile3 = " CREATE UNIQUE INDEX uniqueIndexPubprofileName ON pubprofile(profilename)";


    private static final String insertTablePubProfile =
                    " INSERT INTO pubprofile (description, profilename," + " pub_retention_qty," +
                                    " pub_retention_uom," + " pub_generationlimit," + " pub_expaction," +
                                    " pub_istimebased," + " pub_primaryfrmt_id," + " vrsn_defaulttitle," +
                                    " vrsn_defaultdesc," + " vrsn_subject," + " vrsn_defaultauthor," +
                                    " lastmodified_dt," + " userid) " + " VALUES ('This is the default profile', 'Default',"
                                                    + " 0," + " 'YYY'," + " 0," + " 1," + " 0," + " 4," +
                                                    " '%reportname%', ' '," + " ' ', ' '," +
                                                    " CURRENT_TIMESTAMP(), 1)";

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

    private static final String alterTableConversionRule1 =
                    " alter table cnvrsnrule" + " add constraint fk_cnvrsnru_reference_pubprofi foreign key (" +
                                    "pubprofile_id) references pubprofile (" + "id)";

    private static final String alterTableConversionRule2 =
                    " alter table cnvrsnrule" + " add constraint fk_cnvrsnru_reference_base_cnv foreign key (" +
                                    "src_format_id, " + "dest_format_id) references base_cnvrsnrule (" +
                                    "src_format_id, " + "dest_format_id)";

    private static final String createIndexConversionRule1 = " create " + " index reference_22_fk on cnvrsnrule" +
                                 " (pubprofile_id)";
    private static final String createIndexConversionRule2 = " create " + " index reference_24_fk on cnvrsnrule" +
                                 " (lastmodified_userid)";
    private static final String createIndexConversionRule3 = " create " + " index reference_26_fk on cnvrsnrule" +
                                 " (src_format_id,dest_format_id)";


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
    private static final String insertTableConversionRule5 =
                    " insert into cnvrsnrule ( " + "pubprofile_id, " + "src_format_id, " + "dest_format_id, " +
                                    "exportpref_id, " + "description, " + "delete_src_format, " + "uses_helper, " +
                                    "" + " lastmodified_dt, " + "lastmodified_userid, " + "active, " + "applied, " +
                                    "helpertypeid ) values (" + "1,1,4,3,'ASC To Pagemart',1," + "1," +
                                    "CURRENT_TIMESTAMP(),1,1,1,5)";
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
    private static final String insertTableConversionRule9 = " insert into cnvrsnrule ( " + "pubprofile_id, " +
                    "src_format_id, " + "dest_format_id, " + "exportpref_id, " + "description, " + "delete_src_format, " +
                    "uses_helper, " + "" + " lastmodified_dt, " + "lastmodified_userid, " + "active, " + "applied, " +
                    "helpertypeid ) values (" + "1,4,4,3,'Pagemart To Pagemart',1," + "1,CURRENT_TIMESTAMP(),1,1,0,5)";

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

    private static final String alterTableVersion = " ALTER TABLE version ADD constraint versionPublicationFK" +
                    " FOREIGN KEY (publicationid) REFERENCES publication(id)";

    private static final String insertTableVersion1 =
                    " INSERT into version (createdate, publicationid, title, description, " +
                                    "subject, author, expirationdate) VALUES (" + "CURRENT_TIMESTAMP(), 1," + " '', '', '', ''," +
                                    " CURRENT_TIMESTAMP())";

    private static final String insertTableVersion2 =
                    " INSERT into version (createdate, publicationid, title, description, " +
                                    "subject, author, expirationdate) VALUES (" + "CURRENT_TIMESTAMP(), 1," + " '', '', '', ''," +
                                    " CURRENT_TIMESTAMP())";

    private static final String createIndexVersion1 = " CREATE INDEX versionPublicationIdx ON version(publicationid)";


    private static final String createIndexVersion3 = " CREATE INDEX versionCreateDateIdx ON version(createdate)";

    private static final String createTableDocumentStatusCode = "create table documentstatuscode(id int identity " + "not " +
                    "null" + ", " + "name VARCHAR_IGNORECASE(255)  " + "not null" + ", " +
                    "description VARCHAR_IGNORECASE(255)  " + "not null" + ", " +
                    "pathtoicon VARCHAR_IGNORECASE(255)  " + "not null" + ", " + "enabled int null" +
                    ", " + "constraint pk_documentstatuscode primary key(id) " + " )";

    private static final String alterTableDocumentStatusCode = " ALTER TABLE documentstatuscode" +
                    " ADD CONSTRAINT nameUQC UNIQUE (name)";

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

    private static final String createTableVersionStatus = "create table versionstatus" + "(" + "versionid" +
                                    " int not null" + ", " + "documentstatusid int " + "not null" + ", " +
                                    "statussettime datetime " + "not null" + ", " + "comments " +
                                    "VARCHAR_IGNORECASE(255)  null" + ", " + "memberid int not null" + " )";

    private static final String alterTableVersionStatus1 = " ALTER TABLE versionstatus ADD " +
                    "constraint versionStatusVersionFK FOREIGN KEY (versionid) REFERENCES version(id)";

    private static final String alterTableVersionStatus2 = " ALTER TABLE versionstatus ADD " +
                    "constraint versionStatusDocumentStatusCodeFK FOREIGN KEY (documentstatusid) REFERENCES " +
                    "documentstatuscode(id)";

    private static final String alterTableVersionStatus3 = " ALTER TABLE versionstatus ADD " +
                    "constraint versionStatusMemberFK FOREIGN KEY (memberid) REFERENCES member(id)";


    private static final String createTableVersionLinks =
                    "create table versionlinks" + "(" + "versionid" + " int not null" + ", linkedversionid" +
                                    " int" + " not null" + "" + "  )";

    private static final String alterTableVersionLinks1 = " ALTER TABLE versionlinks ADD " +
                    "constraint versionLinksVersionFK1 FOREIGN KEY (versionid) REFERENCES version(id)";

    private static final String alterTableVersionLinks2 = " ALTER TABLE versionlinks ADD " +
                    "constraint versionStatusVersionFK2 FOREIGN KEY (linkedversionid) REFERENCES version(id)";

    private static final String alterTableVersionLinks3 =
                    " ALTER TABLE versionlinks" + " ADD constraint verionIdUQC UNIQUE (versionid, linkedversionid)";


    private static final String createTableWorkArea = " create table workarea(\t" +
                    "directory VARCHAR_IGNORECASE(2000)" + " not null" + ", " + "status int not null" + ", " +
                    "userid int not null" + ", " + "description VARCHAR_IGNORECASE(765)" + " not null" + ", " +
                    "createdate datetime" + " not null" + ", id int identity  not null, constraint " +
                    "pk_workarea" + " primary key" + "(id)" + "  )";


    private static final String alterTableWorkArea =
                    " ALTER TABLE workarea" + " ADD constraint " + "workareaUserFK" + " FOREIGN KEY (userid) REFERENCES " +
                                    "member(id)";


    private static final String createTablePublishEvent =
                    " create table publishevent" + "(status int not null" + ", " + "workareaid " +
                                    "int not null" + ", " + "userid int not null" + ", " +
                                    "description VARCHAR_IGNORECASE(765)" + " not null" + ", " + "createdate " +
                                    "datetime not null" + ", " + "publishtime int not null" + ", " +
                                    "folderid int not null" + ", " + "id int identity  not null" + ", " +
                                    "constraint pk_publishevent primary key " + "(id)" + "  )";

    private static final String alterTablePublishEvent1 = " ALTER TABLE publishevent ADD " +
                    "constraint PublishEventUserFK FOREIGN KEY (userid) REFERENCES member(id) ON DELETE " + "CASCADE";
    private static final String alterTablePublishEvent2 = " ALTER TABLE publishevent ADD " +
                    "constraint PublishEventWorkAreaFK FOREIGN KEY (workareaid) REFERENCES workarea(id) ON " +
                    "DELETE " + "CASCADE";

    private static final String createIndexPublishEvent1 = " CREATE INDEX publishEventFolderIdx on publishevent" +
                    "(folderid)";
    private static final String createIndexPublishEvent2 = " CREATE INDEX publishEventUserIdx on publishevent(userid)";
    private static final String createIndexPublishEvent3 = " CREATE INDEX publishEventWorkareaIdx on publishevent" +
                    "(workareaid)";

    private static final String createTableDocument =
                    " create table document " + "(id int identity  not null" + ", " + "versionid int not null" +
                                    ", " + "publisheventid int not null" + ", " + "status int not null" + ", " +
                                    "createdate datetime not null" + ", " + "formatid int not null" + ", " +
                                    "indexstate int not null" + ", " + "extension VARCHAR_IGNORECASE(255)  " +
                                    "not null" + ", " + " filesize numeric(19, 0)" + " not null" + ", " +
                                    "filepath VARCHAR_IGNORECASE(2000)  " + "not null" + ", constraint pk_document " +
                                    "primary " + "key (id)" + "  )";

    private static final String alterTableDocument1 = " ALTER TABLE document ADD " +
                    "constraint documentVersionFK FOREIGN KEY (versionid) REFERENCES version(id)";
    private static final String alterTableDocument2 = " ALTER TABLE document ADD " +
                    "constraint documentPublishEventFK FOREIGN KEY (publisheventid) REFERENCES publishevent(id)";
    private static final String alterTableDocument3 = " ALTER TABLE document ADD " +
                    "constraint documentFormatFK FOREIGN KEY (formatid) REFERENCES format(id)";

    private static final String createIndexDocument1 = " CREATE INDEX documentVersionIdx ON document(versionid)";
    private static final String createIndexDocument2 = " CREATE INDEX documentFormatIdx ON document(formatid)";
    private static final String createIndexDocument3 = " CREATE INDEX documentCreatedateIdx ON document(createdate)";
    private static final String createIndexDocument4 =
                    " CREATE INDEX documentPublishEventIdx ON " + "document(publisheventid)";
    private static final String createIndexDocument5 = " CREATE INDEX documentStatusIdx on document(status)";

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

    private static final String createTableActivityLog = " create table activity_log ( " +
                                    "id int identity  NOT NULL, " + "\ttype int not null, " +
                                    "\tusername VARCHAR_IGNORECASE(50) " + " not null, " +
                                    "\tactivitytime datetime not null, " +
                                    "\tipaddress VARCHAR_IGNORECASE(100) " + " not null, " +
                                    "\tfolderid int  " + " default '0' " + " not null, " +
                                    "\tinfo VARCHAR_IGNORECASE(255) " + " not null  )";


    private static final String createTableActivityTypes = " create table activity_types (" +
                    "\tid int identity  not null, " +
                    "\tactivity VARCHAR_IGNORECASE(50) " + " not null, " +
                    "\tconstraint pk_activity_types primary key" + "(id)" + "  )";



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

    private static final String insertTableCdConversionHelperType4 =
                    " insert into cd_cnvrsnhelpertype(helper_display_value,"
                                    + "helper_vendor,helper_subfolderpath,"
                                    + "helper_description)values  ('Formula One "
                                    + "- Microsoft Excel Conversion/Export', " + "'Formula One', 'xls', " + "'f1xls')";


    private static final String insertTableCdConversionHelperType5 =
                    " insert into cd_cnvrsnhelpertype(helper_display_value,"
                                    + "helper_vendor,helper_subfolderpath," + "helper_description)values  "
                                    + "('Pagemart Conversion',"
                                    + " 'Report2Web', 'pagemart', 'pagemartconvert')";


    private static final String insertTableCdConversionHelperType6 =
                    " insert into cd_cnvrsnhelpertype(helper_display_value,"
                                    + "helper_vendor,helper_subfolderpath," + "helper_description) values  " + "('"
                                    + "Report2Web Migration Exception Placeholder', " + "'Report2Web', "
                                    + "'unsupported'," + "'exclusions')";


    private static final String createTableCdDeliveryType = " create table cd_deliverytype (id int identity " + " not "
                    + "null, name " + "VARCHAR_IGNORECASE(255)   " + "not null, constraint "
                    + "pk_cd_deliverytype primary key (id)" + "  )";


    private static final String insertTableCdDeliveryType =
                    " INSERT into cd_deliverytype " + "(name) VALUES ('email')";



    private static final String createTableCdExpirationAction =
                    " create table cd_expirationaction ( expirationaction_id" + " int identity  " + ", "
                                    + "expirationaction_description VARCHAR_IGNORECASE(255)   not null, " + "constraint"
                                    + " pk_cd_expirationaction primary key (expirationaction_id)" + "  )";


    private static final String insertTableCdExpirationAction1 = " insert into cd_expirationaction " +
                    "(expirationaction_description) values ('Backup')";
    private static final String insertTableCdExpirationAction2 = " insert into cd_expirationaction " +
                    "(expirationaction_description) values ('Delete')";
    private static final String insertTableCdExpirationAction3 = " insert into cd_expirationaction " +
                    "(expirationaction_description) values ('Archive')";

}
