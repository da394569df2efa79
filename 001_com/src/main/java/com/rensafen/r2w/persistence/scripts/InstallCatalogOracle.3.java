package com.rensafen.r2w.persistence.scripts;

/**
 * Oracle DDL and seed statements for the catalog schema, held as constants. Most tables follow one
 * pattern: a table with an integer id, a sequence starting at 1, and a before-insert trigger that
 * fills the id from that sequence. Table and sequence statements fail if the object already
 * exists. Trigger statements use "create or replace", so only they can be rerun.
 */
public class InstallCatalogOracle implements ScriptsR2W {

  /**
   * Indexes on the document table, which must already exist. These speed filtering by format,
   * date, publish event and status.
   */
  private static final String createIndexDocument2 = 
    " CREATE INDEX documentFormatIdx ON document(formatid)" ;
    
  private static final String createIndexDocument3 = 
    " CREATE INDEX documentCreatedateIdx ON document(createdate)" ;

  private static final String createIndexDocument4 = 
    " CREATE INDEX documentPublishEventIdx ON document(publisheventid)" ;   
    
  private static final String createIndexDocument5 = 
    " CREATE INDEX documentStatusIdx on document(status)" ;   
    
  private static final String createTableWorkflow = 
    " CREATE TABLE workflow( " + 
    "id integer NOT NULL, " + 
    " \tcc varchar(255) NULL, " + 
    " \tuserid integer NOT NULL, " + 
    " \tappruleid integer NOT NULL, " + 
    " \tworkflowstatus varchar(255) NOT NULL, " + 
    " \tcomments varchar(255) NOT NULL, " + 
    " \tdelegateto integer NULL, " + 
    " \tpublicationid integer NOT NULL, " + 
    " \tpermissioncontrolid integer NOT NULL, " + 
    " \tlastchanged timestamp NOT NULL, " + 
    " \tversionid integer not null, " + 
    " \tCONSTRAINT pk_workflow primary key(id) " + 
    " )" ;
  
  /**
   * Starts at 1 and steps by 1 with no upper limit. Numbers used by rolled-back inserts are not
   * reused, so ids can have gaps.
   */
  private static final String createSequenceWorkflow = 
    " create sequence workflow_seq start with 1 increment by 1 nomaxvalue" ;
      
  /**
   * The trigger overwrites :new.id on every row, so an id supplied by the caller is replaced by
   * the next workflow_seq value. Inserts can leave id out even though the column is NOT NULL.
   */
  private static final String createTriggerWorkflow = 
    " create or replace trigger t_workflow before insert on workflow for each row begin " + 
    "select workflow_seq.nextval into :new.id from dual; end;" ;
    
  private static final String createTableActivityLog =
       " create table activity_log (" +
       "\tid  integer       primary key, " +
       "\ttype integer       not null, " +
       "\tusername       varchar(50)     not null, " +
       "\tactivitytime     timestamp      not null, " +
       "\tipaddress       varchar(100)     not null, " +
       "\tfolderid      integer   default '0'  not null, " +
       "\tinfo       varchar(255)     not null " +
       " )";
           
  private static final String createSequenceActivityLog =
       " create sequence activity_log_seq start with 1 increment by 1 nomaxvalue" ;
  
  private static final String createTriggerActivityLog =
       " create or replace trigger t_activity_log before insert on activity_log for each row begin " +
       "select activity_log_seq.nextval into :new.id from dual; end;";
  
  private static final String createTableActivityTypes =
       " create table activity_types (" +
       "\tid integer not null, " +
       "\tactivity varchar(50) not null, " + 
       "\tCONSTRAINT pk_activity_types primary key(id) " +
       " )"; 
       
  private static final String createSequenceActivityTypes =
       " create sequence activity_types_seq start with 1 increment by 1 nomaxvalue" ;
  
  private static final String createTriggerActivityTypes =
       " create or replace trigger t_activity_types before insert on activity_types for each row begin " +
       "select activity_types_seq.nextval into :new.id from dual; end;";
       
  /**
   * These inserts leave id out and rely on t_activity_types. On a fresh sequence, running them in
   * numbered order gives 'Sign-in' id 1, 'Sign-off' id 2, and so on up to 'Copy Content' at 48.
   * Running them in another order, or after the sequence has been used, changes which id each name
   * gets.
   */
  private static final String insertTableActivityTypes1 =
        " insert into activity_types (activity) VALUES ('Sign-in')" ;      
	
  private static final String insertTableActivityTypes2 =
        " insert into activity_types (activity) VALUES ('Sign-off')";        
	
  private static final String insertTableActivityTypes3 =
        " insert into activity_types (activity) VALUES ('Locked')";              
	
  private static final String insertTableActivityTypes4 =
        " insert into activity_types (activity) VALUES ('Publish Content')" ;             
	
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
        " insert into activity_types (activity) VALUES ('Create Saved Search')" ;        
	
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
        " insert into activity_types (activity) VALUES ('Remove Member')" ;        
  
  private static final String insertTableActivityTypes34 =
        " insert into activity_types (activity) VALUES ('Delete Member')";   
  
  private static final String insertTableActivityTypes35 =
        " insert into activity_types (activity) VALUES ('Unlocked')";    
  
  private static final String insertTableActivityTypes36 =
        " insert into activity_types (activity) VALUES ('System')";    
    
  private static final String insertTableActivityTypes37 =
        " insert into activity_types (activity) VALUES ('Ad-hoc Job Execution')";  
    
  private static final String insertTableActivityTypes38 =
        " insert into activity_types (activity) VALUES ('Sign-in Failure')"; 	
    
  private static final String insertTableActivityTypes39 =
        " insert into activity_types (activity) VALUES ('Apply Content Access')" ;        
    
  private static final String insertTableActivityTypes40 =
        " insert into activity_types (activity) VALUES ('Remove Content Access')";   
    
  private static final String insertTableActivityTypes41 =
        " insert into activity_types (activity) VALUES ('Max Licenses Exceeded' )";                                                    
  
  private static final String insertTableActivityTypes42 =
        " insert into activity_types (activity) VALUES ('Create Approver Template')";   
  
  private static final String insertTableActivityTypes43 =
        " insert into activity_types (activity) VALUES ('Update Approver Template')"; 	
  
  private static final String insertTableActivityTypes44 =
        " insert into activity_types (activity) VALUES ('Delete Approver Template')" ;        
  
  private static final String insertTableActivityTypes45 =
        " insert into activity_types (activity) VALUES ('Assign Approver Template')";   
  
  private static final String insertTableActivityTypes46 =
        " insert into activity_types (activity) VALUES ('Unassign Approver Template')";    
  
  private static final String insertTableActivityTypes47 =
        " insert into activity_types (activity) VALUES ('Set Approver Action')";                                                      
  
  /**
   * Last seed row. A new activity type appended after it takes the next sequence value, 49 on a
   * fresh install.
   */
  private static final String insertTableActivityTypes48 =
        " insert into activity_types (activity) VALUES ('Copy Content')";                                                      
      
  /**
   * Columns are named rownumber and pagenum rather than names that clash with Oracle keywords.
   */
  private static final String createTableAnnotation =
       " create table annotation (" +
       "id integer not null, " +
       "pagenum integer not null, " +
       "rownumber integer not null, " +
       "documentid integer not null, " +
       "note varchar(2000) not null, " +
       "effdate timestamp not null, " +
       "memberid integer not null, " +
       "CONSTRAINT PK_annotation primary key(id) " +
       " )";       
    
  private static final String createSequenceAnnotation =
       " create sequence annotation_seq start with 1 increment by 1 nomaxvalue" ;
  
  private static final String createTriggerAnnotation =
       " create or replace trigger t_annotation before insert on annotation for each row begin " +
       "select annotation_seq.nextval into :new.id from dual; end;";     
  
  /**
   * documentid must reference an existing document row. The document table must exist before this
   * runs, and a document with annotations cannot be deleted while they remain.
   */
  private static final String alterTableAnnotation1 =
       " ALTER TABLE annotation "+
       "ADD CONSTRAINT annotationDocumentFK "+
       "FOREIGN KEY (documentid) REFERENCES document(id)";       
  
  /**
   * memberid must reference an existing member row. There is no cascade, so deleting a member with
   * annotations fails.
   */
  private static final String alterTableAnnotation2 =
       " ALTER TABLE annotation "+
       "ADD CONSTRAINT annotationUserFK "+
       "FOREIGN KEY (memberid) REFERENCES member(id)";         
      
  /**
   * action is nullable, and its id comes from t_approveractions.
   */
  private static final String createTableApproverActions =
       " create table approveractions (" +
       "id integer not null, " +
       "action varchar(50) null, " +
       "CONSTRAINT pk_approveractions primary key (id) " +
       " )";    
  
  private static final String createSequenceApproverActions =
       " create sequence approveractions_seq start with 1 increment by 1 nomaxvalue" ;
  
  private static final String createTriggerApproverActions =
       " create or replace trigger t_approveractions before insert on approveractions for each row begin " +
       "select approveractions_seq.nextval into :new.id from dual; end;";     
  
  /**
   * Seeded with no id. On a fresh sequence 'None' becomes 1 and 'Copy to Folder' becomes 2.
   */
  private static final String insertTableApproverActions1 =
     " insert into approveractions (action) values (  'None' )" ;     
  
  private static final String insertTableApproverActions2 =
    " insert into approveractions (action) values (  'Copy to Folder' )" ;       
  
  /**
   * sequentialflow is stored as an integer; no check limits its values.
   */
  private static final String createTableApproverRule =
       " create table approverrule (" +
       "id integer not null, " +
       "folderid integer not null, " +
       "sequentialflow integer not null, " +
       "CONSTRAINT pk_approverrule primary key (id) " +
       " )";    
  
  private static final String createSequenceApproverRule =
       " create sequence approverrule_seq start with 1 increment by 1 nomaxvalue" ;
  
  private static final String createTriggerApproverRule =
       " create or replace trigger t_approverrule before insert on approverrule for each row begin " +
       "select approverrule_seq.nextval into :new.id from dual; end;";     
  
  /**
   * All columns except id are nullable, so partial rows are allowed.
   */
  private static final String createTableAppRuleActions =
       " create table appruleactions (" +
        "\tid integer not null, " +
        "folderid integer null, " +
        "appruleid integer null, " +
        "documentstatus varchar(50) null, " +
        "actionid integer null, " +
        "sequenceid integer null, " +
        "approverstatus varchar(255) null, " +
        "CONSTRAINT pk_appruleactions primary key (id) " +
        " )";  
  
  private static final String createSequenceAppRuleActions =
       " create sequence appruleactions_seq start with 1 increment by 1 nomaxvalue" ;
    
  private static final String createTriggerAppRuleActions =
       " create or replace trigger t_appruleactions before insert on appruleactions for each row begin " +
       "select appruleactions_seq.nextval into :new.id from dual; end;";     
  
  /**
   * No primary key is declared, so the id from the trigger is not enforced as unique by a
   * constraint.
   */
  private static final String createTableArchiverLog =
       " create table archiver_log ( " +
       "id integer not null, " +
       "archivetime timestamp not null, " +
       "archiveaction integer not null, " +
       "memberid integer not null, " +
       "folderid integer not null, " +
       "versionid integer not null, " +
       "location varchar(500) null " +
       " )";     
  
  private static final String createSequenceArchiverLog =
       " create sequence archiver_log_seq start with 1 increment by 1 nomaxvalue" ;
  
  private static final String createTriggerArchiverLog =
       " create or replace trigger t_archiver_log before insert on archiver_log for each row begin " +
       "select archiver_log_seq.nextval into :new.id from dual; end;";     
     
  private static final String createTableCategory =
       " create table category (" +
       "id integer not null, " +
       "parentid integer not null, " +
       "name varchar(255) not null, " +
       "path varchar(2000) null, " +
       "CONSTRAINT pk_category primary key (id) " +
       " )"; 
  
  private static final String createSequenceCategory =
       " create sequence category_seq start with 1 increment by 1 nomaxvalue" ;
  
  private static final String createTriggerCategory =
       " create or replace trigger t_category before insert on category for each row begin " +
       "select category_seq.nextval into :new.id from dual; end;"; 
  
  /**
   * Inserted first so that on a fresh sequence it gets id 1. Its parentid of 1 then points at
   * itself, which satisfies categorycategoryFK once that constraint is added.
   */
  private static final String insertTableCategory1 =
      " INSERT into category (name,parentid,path) VALUES ('nil',1,'nil')" ;
      
  /**
   * Gets id 2 on a fresh sequence, with parent 1, the 'nil' row.
   */
  private static final String insertTableCategory2 =
      " INSERT into category (name,parentid,path) VALUES ('root',1,'')";

  /**
   * Self-reference: every category's parentid must be an existing category id. A new category
   * therefore needs an existing parent, and rows with children cannot be deleted first.
   */
  private static final String alterTableCategory =
      " ALTER TABLE category "+
      "ADD CONSTRAINT categorycategoryFK "+
      "FOREIGN KEY (parentid) REFERENCES category(id)" ;
    		
  /**
   * Uniqueness is checked on the linguistic sort key with GENERIC_BASELETTER, which ignores case
   * and accents. Two paths that differ only in those ways count as duplicates and the second
   * insert fails.
   */
  private static final String createIndexCategory =
        " CREATE UNIQUE INDEX uniqueIndexcategoryPath ON category(nlssort(path, 'NLS_SORT=GENERIC_BASELETTER'))" ;     
  
  /**
   * No sequence or trigger here: the key is a three-character uom code that the inserting code
   * must supply. char(3) pads shorter codes with blanks.
   */
  private static final String createTableCdPeriodRetentionType =
       " create table cd_periodretentiontype (" +
       "uom char(3) not null, " +
       "display_value varchar(25) not null, " +
       "description varchar(255) not null, " +
       "lbound_qty integer not null, " +
       "ubound_qty integer not null, " +
       "CONSTRAINT pk_cd_periodretentiontype primary key (uom) " +
       " )";   
  
  /**
   * The id is declared without NOT NULL, but the primary key still forbids null.
   * t_cnvrsnrule_helper fills it on insert.
   */
  private static final String createTableConversionHelper = 
           " create table cnvrsnrule_helper (" +
           "id  integer , " +
           "cnvrsnrule_id integer not null, " +
           "cnvrsnhelpertype_id integer not null, " +
           "vendorrules_filename varchar(255) null, " +
           "r2wcustomrules_filename varchar(255) null, " +
           "vendortemplate_filename varchar(255) null, " +
           "conversion_priority integer not null, " +
           "export_priority integer not null, " +
           "CONSTRAINT pk_cnvrsnrule_helper primary key (id) " +
           ")" ;   
  
  private static final String createSequenceConversionHelper =
           " create sequence cnvrsnrule_helper_seq start with 1 increment by 1 nomaxvalue" ;
  
  private static final String createTriggerConversionHelper =
           "create or replace trigger t_cnvrsnrule_helper before insert on cnvrsnrule_helper for each row begin " +
           "select cnvrsnrule_helper_seq.nextval into :new.id from dual; end;"; 
  
  /**
   * Needs cd_cnvrsnhelpertype to exist. Every cnvrsnhelpertype_id used in the inserts below (1, 4
   * and 5) must already be present there, or those inserts fail.
   */
  private static final String alterTableConversionHelper1 =
           " alter table cnvrsnrule_helper add CONSTRAINT fk_cnvrsnru_reference_cd_cnvrs foreign key (cnvrsnhelpertype_id) references cd_cnvrsnhelpertype (cnvrsnhelpertype_id)" ;     
  
  /**
   * Needs cnvrsnrule to exist. The helper rows below take their cnvrsnrule_id from it through
   * INSERT ... SELECT.
   */
  private static final String alterTableConversionHelper2 =
           " alter table cnvrsnrule_helper add CONSTRAINT fk_cnvrsnru_reference_cnvrsnru foreign key (cnvrsnrule_id) " +
           " references cnvrsnrule (id)";         
  
  /**
   * Indexes the foreign key columns, so joins to cnvrsnrule and cd_cnvrsnhelpertype and checks on
   * parent deletes avoid scanning the whole table.
   */
  private static final String createIndexConversionHelper1 =
           " create  index reference_27_fk on cnvrsnrule_helper (cnvrsnrule_id)" ; 
  
  private static final String createIndexConversionHelper2 =
           " create  index reference_28_fk on cnvrsnrule_helper (cnvrsnhelpertype_id)" ; 
  
  /**
   * Adds one helper row per cnvrsnrule whose description matches exactly. If no rule matches,
   * nothing is inserted and no error is raised. If several match, each gets its own helper row.
   * The cnvrsnrule rows must exist before this runs.
   */
  private static final String insertTableConversionHelper1 = 
      " INSERT INTO cnvrsnrule_helper ( cnvrsnrule_id, cnvrsnhelpertype_id, " +
      "r2wcustomrules_filename, conversion_priority, export_priority ) " +      
      " SELECT id, 1, 'default.xml', 1, 1 FROM cnvrsnrule WHERE cnvrsnrule.description = 'Pagemart To PDF'";           

  private static final String insertTableConversionHelper2 = 
      " INSERT INTO cnvrsnrule_helper ( cnvrsnrule_id, cnvrsnhelpertype_id," +
      " r2wcustomrules_filename, conversion_priority, export_priority ) " +      
      " select id, 5, 'default.xml', 1, 1 FROM cnvrsnrule where description = 'ASC To Pagemart'";
      
  /**
   * The helper type 4 rows use 'default.ini'. Types 1 and 5 use 'default.xml'.
   */
  private static final String insertTableConversionHelper3 =    
      " INSERT INTO cnvrsnrule_helper ( cnvrsnrule_id, cnvrsnhelpertype_id," +
      " r2wcustomrules_filename, conversion_priority, export_priority ) " +      
      " select id, 4, 'default.ini', 1, 1 FROM cnvrsnrule where description = 'MFD To XLS'";
      
  private static final String insertTableConversionHelper4 =        
      " INSERT INTO cnvrsnrule_helper ( cnvrsnrule_id, cnvrsnhelpertype_id," +
      " r2wcustomrules_filename, conversion_priority, export_priority ) " +      
      " select id, 5, 'default.xml', 1, 1 FROM cnvrsnrule where description = 'MFD To Pagemart'";      
                
  private static final String insertTableConversionHelper5 =      
      " INSERT INTO cnvrsnrule_helper ( cnvrsnrule_id, cnvrsnhelpertype_id," +
      " r2wcustomrules_filename, conversion_priority, export_priority ) " +      
      " select id, 1, 'default.xml', 1, 1 FROM cnvrsnrule where description = 'ASC To PDF'";      
      
  private static final String insertTableConversionHelper6 =            
      " INSERT INTO cnvrsnrule_helper ( cnvrsnrule_id, cnvrsnhelpertype_id," +
      " r2wcustomrules_filename, conversion_priority, export_priority ) " +      
      " select id, 4, 'default.ini', 1, 1 FROM cnvrsnrule where description = 'ASC To XLS'";       
                    
  private static final String insertTableConversionHelper7 =                 
      " INSERT INTO cnvrsnrule_helper ( cnvrsnrule_id, cnvrsnhelpertype_id," +
      " r2wcustomrules_filename, conversion_priority, export_priority ) " +      
      " select id, 1, 'default.xml', 1, 1 FROM cnvrsnrule where description = 'MFD To PDF'";        
      
  private static final String insertTableConversionHelper8 =                     
      " INSERT INTO cnvrsnrule_helper ( cnvrsnrule_id, cnvrsnhelpertype_id," +
      " r2wcustomrules_filename, conversion_priority, export_priority ) " +       
      " select id, 4, 'default.ini', 1, 1 FROM cnvrsnrule where description = 'Pagemart To XLS'";  	           

  /**
   * Unlike the other helper inserts, this one names vendorrules_filename and
   * vendortemplate_filename and sets them to NULL explicitly. The other inserts leave them null by
   * omission, so the result is the same.
   */
  private static final String insertTableConversionHelper9 =                        
      " INSERT INTO cnvrsnrule_helper (  " +
      " cnvrsnrule_id, cnvrsnhelpertype_id,  vendorrules_filename,  r2wcustomrules_filename, " +
      "vendortemplate_filename,  conversion_priority, export_priority) " +  
      " select id, 5, NULL, 'default.xml', NULL, 1, 1 FROM cnvrsnrule where description = 'Pagemart To Pagemart'";      
   
  /**
   * Table and column are both named comment1 rather than comment, which is an Oracle keyword.
   */
  private static final String createTableComment1 = 
         " create table comment1 ( " +
         "id integer not null, " +
         "createtime timestamp not null, " +
         "comment1 varchar(765) not null, " +
         "userid integer not null, " +
         "versionid integer not null, " +
         "CONSTRAINT pk_comment1 primary key (id) " +
         " )";   
  
  private static final String createSequenceComment1 =
         " create sequence comment1_seq start with 1 increment by 1 nomaxvalue" ;
 
  private static final String createTriggerComment1 =
         " create or replace trigger t_comment1 before insert on comment1 for each row begin " + 
         "select comment1_seq.nextval into :new.id from dual; end;";   
             
  /**
   * ipaddress allows 25 characters, while activity_log allows 100.
   */
  private static final String createTableDocumentAudit =
    " create table documentaudit (" + 
    "\tid integer not null, " + 
    "\tuserid integer not null, " + 
    "\tdocumentid integer not null, " + 
    "\tviewtime timestamp not null, " + 
    "\tipaddress varchar(25) null, " +  
    " title varchar(255) null, " +  
    " name varchar(255) null, " +  
    " path varchar(4000) null, " +      
    "\tCONSTRAINT pk_documentaudit primary key (id) " + 
    " )" ;
	
  /**
   * Indexed for lookups of audit rows by user and by document.
   */
  private static final String createIndexDocumentAudit1 =
    " CREATE INDEX docAuditUserIdx ON documentaudit(userid)" ;  
	
  private static final String createIndexDocumentAudit2 =
    " CREATE INDEX docAuditDocIdx ON documentaudit(documentid)" ;
       
  /**
   * No id column or key, so the same category/document pair can be stored more than once.
   */
  private static final String createTableDocumentCategory =
    " create table documentcategory (" + 
    "categoryid integer not null, " + 
    "documentid integer not null " + 
    " )" ;
  
  private static final String createSequenceDocumentCategory =
    " create sequence documentaudit_seq start with 1 increment by 1 nomaxvalue" ;
    
  private static final String createTriggerDocumentCategory =
    " create or replace trigger t_documentaudit before insert on documentaudit for each row begin " +
    "select documentaudit_seq.nextval into :new.id from dual; end;" ;         
  
  /**
   * The id column comes last but is still the key, filled by t_documentstatus.
   */
  private static final String createTableDocumentStatus = 
    " create table documentstatus(" +
    "r2wuser varchar(50) not null, " +
    "documentstatus varchar(50) not null, " +
    "versionid integer not null, " +
    "lastchanged timestamp not null, " +
    "id integer not null, " +
    "CONSTRAINT pk_documentstatus primary key (id) " +
    " )" ;
    
  private static final String createSequenceDocumentStatus =  
    " create sequence documentstatus_seq start with 1 increment by 1 nomaxvalue" ;
  
  private static final String createTriggerDocumentStatus =    
    " create or replace trigger t_documentstatus before insert on documentstatus for each row begin " +
    "select documentstatus_seq.nextval into :new.id from dual; end;" ;     

  /**
   * subscriptionid and appruleid default to 0 when an insert leaves them out, so neither column is
   * ever null.
   */
  private static final String createTableFavorite = 
    " create table favorite(" + 
    "\tsubscriptionid integer default 0 not null , " +
    "userid integer not null, " + 
    "appruleid integer default 0 not null , " +
    "publicationid integer not null, " +                
    "id integer not null, " + 
    "CONSTRAINT pk_favorite primary key (id) " + 
    " )";
  
  private static final String createSequenceFavorite = 
    " create sequence favorite_seq start with 1 increment by 1 nomaxvalue" ;
  
  private static final String createTriggerFavorite = 
    " create or replace trigger t_favorite before insert on favorite for each row begin " +
    "select favorite_seq.nextval into :new.id from dual; end;" ;     
  
  /**
   * ON DELETE CASCADE: deleting a publication removes its favorite rows instead of being blocked.
   */
  private static final String alterTableFavorite1 =
      " ALTER TABLE favorite "+
      "ADD CONSTRAINT favoritePublicationFK "+
      "FOREIGN KEY (publicationid) REFERENCES publication(id) ON DELETE CASCADE" ;    
  
  /**
   * ON DELETE CASCADE: deleting a member removes that member's favorites.
   */
  private static final String alterTableFavorite2 =
       " ALTER TABLE favorite "+
       "ADD CONSTRAINT favoriteUserFK "+
       "FOREIGN KEY (userid) REFERENCES member(id) ON DELETE CASCADE" ;
  
  /**
   * One index per lookup column, so favorites can be found by publication, user or subscription
   * without a full scan.
   */
  private static final String createIndexFavorite1 =   
       " CREATE INDEX favoritePublicationIdx ON favorite(publicationid)" ;   
    	
  private static final String createIndexFavorite2 =    
       " CREATE INDEX favoriteUserIdx ON favorite(userid)" ;
	
  private static final String createIndexFavorite3 =     
       " CREATE INDEX favoriteSubscriptionIdx ON favorite(subscriptionid)" ; 
                                                                                                                                                                        
  /**
   * Same sequence-and-trigger id pattern as the other tables; the name is made unique by
   * keywordnameUQC below.
   */
  private static final String createTableKeywordName =
       " create table keywordname(" +
       "id integer not null, " +
       "name varchar(255) not null, " +
       "constraint pk_keywordname primary key (id) " +
       " )";

  private static final String createSequenceKeywordName = 
      " create sequence keywordname_seq start with 1 increment by 1 nomaxvalue" ;
  
  private static final String createTriggerKeywordName =
      " create or replace trigger t_keywordname before insert on keywordname for each row begin " +
      "select keywordname_seq.nextval into :new.id from dual; end;" ;   
  
  /**
   * Keyword names are unique. Inserting an existing name raises a constraint error rather than
   * reusing the row.
   */
  private static final String alterTableKeywordName =
      " ALTER TABLE keywordname "+
      "ADD CONSTRAINT keywordnameUQC "+
      "UNIQUE  (name)" ;  
        
  private static final String createTableKeywordValue =
      " create table keywordvalue(" +
      "id integer not null, " +
      "keywordnameid integer not null, " + 
      "value varchar(255) not null, " + 
      "constraint pk_keywordvalue primary key (id) " +
      " )";
  
  private static final String createSequenceKeywordValue =
      " create sequence keywordvalue_seq start with 1 increment by 1 nomaxvalue" ;

  private static final String createTriggerKeywordValue =
      " create or replace trigger t_keywordvalue before insert on keywordvalue for each row begin " +
      "select keywordvalue_seq.nextval into :new.id from dual; end;" ;
                  
  /**
   * Each keyword value must belong to an existing keywordname. Keyword names must therefore be
   * inserted first.
   */
  private static final String alterTableKeywordValue =
      " alter table keywordvalue add constraint keywordNameFK FOREIGN KEY (keywordnameid) references keywordname(id)" ; 
  
  /**
   * pagenumber is free text up to 4000 characters rather than a number.
   */
  private static final String createTableDocumentKeyword =
      " create table documentkeyword(" +
      "id integer not null, " +
      "keywordvalueid integer not null, " +
      "documentid integer not null, " +
      "pagenumber varchar(4000) null, " +
      "constraint pk_documentkeyword primary key (id) " +
      " )";
  
  private static final String createSequenceDocumentKeyword = 
      " create sequence documentkeyword_seq start with 1 increment by 1 nomaxvalue" ;
  
  private static final String createTriggerDocumentKeyword = 
          " create or replace trigger t_documentkeyword before insert on documentkeyword for each row begin " +
          "select documentkeyword_seq.nextval into :new.id from dual; end;" ;   
  
  /**
   * Each document keyword must point at an existing keywordvalue. There is no cascade, so a value
   * in use cannot be deleted.
   */
  private static final String alterTableDocumentKeyword =
         " alter table documentkeyword add constraint documentkeywordValueFK FOREIGN KEY " +
         " (keywordvalueid) references keywordvalue(id)" ;  

  private static final String createIndexDocumentKeyword1 =
       "CREATE INDEX documentKeywordDocIdx ON documentkeyword (documentid)" ;
  
  /**
   * The leading column is keywordvalueid, so this index serves lookups by value, or by value plus
   * document. Lookups by document alone use documentKeywordDocIdx.
   */
  private static final String createIndexDocumentKeyword2 =
      "CREATE INDEX documentKeywordCompoundIdx ON documentkeyword (keywordvalueid,documentid)" ;      
	

}
