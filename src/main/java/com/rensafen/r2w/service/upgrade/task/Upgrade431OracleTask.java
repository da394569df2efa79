/*
 * Describes, for an Oracle database, the SQL that brings a schema to V4.3.1 as two ordered lists
 * of statements plus a post-SQL step. addToControlCommands appends statements that create the
 * systemmember and historicalpassword tables with their id sequences and triggers, then seed nine
 * systemsettings rows. addToCatalogCommands appends statements that rebuild jobhistory, create and
 * fill jobstatus, update two roles, add five formats and alter keyword, member, audit and
 * annotation objects. Each method only appends SQLCommand objects to the caller's list in a fixed
 * order, control ones with the flag false and catalog ones with true, and leaves running them to
 * the caller. executePostSQL hands its connections to a fresh Upgrade431SqlServerTask and returns
 * that task's result.
 */
package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.service.upgrade.RWUpgradeTask;

import java.util.List;
import java.util.Map;

/**
 * Every field is a static final SQL string, so instances hold no state of their own and any
 * instance builds the same lists.
 */
public class Upgrade431OracleTask extends AbstractUpgradeTask implements RWUpgradeTask {

    /**
     * Returns a fixed literal; together with getDialect it labels the target version and database
     * that this task's statements are written for.
     */
    @Override
    public String getToVersion() {
        return "V4.3.1";
    }

    @Override
    public String getDialect() {
        return "oracle";
    }

	/**
	 * systemmember: id is the primary key and is filled by t_systemmember. signinname is unique,
	 * so a second member with the same sign-in name is rejected. forcedpasswordexpiration must be
	 * set, while passwordhash and datecurrentpasswordset may be null.
	 */
	private final static String createTableSystemMember =
		" create table systemmember( id integer not null,  signinname varchar(255) not null unique,  forcedpasswordexpiration integer not null,  passwordhash varchar(255),  datecurrentpasswordset timestamp,  fullname varchar(255) not null,  email varchar(255) not null,  constraint systemmember_pk primary key (id))";

	private final static String createSequenceSystemMember =
		" create sequence systemmember_seq start with 1 increment by 1 nomaxvalue";

	/**
	 * Fires before each row insert and overwrites :new.id with the next systemmember_seq value, so
	 * inserts need not supply id and any id they do supply is replaced; the first insert after
	 * creation gets 1.
	 */
	private final static String createTriggerSystemMember =
		" create or replace trigger t_systemmember before insert on systemmember for  each row begin select systemmember_seq.nextval into :new.id from dual; end; ";

	/**
	 * historicalpassword: changedtimestamp is unique across the whole table, so two rows with the
	 * same timestamp are rejected even when they belong to different members. systemmemberid and
	 * changememberid are plain integers with no foreign key declared here.
	 */
	private final static String createTableHistoricalPassword = 
		" create table historicalpassword(  id integer not null,  systemmemberid integer not null, passwordhash varchar(255) not null, changedtimestamp timestamp not null unique, changememberid integer not null, constraint historicalpassword_pk primary key (ID) )";
	
	private final static String createSequenceHistoricalPassword = 
		" create sequence historicalpassword_seq start with 1 increment by 1 nomaxvalue ";
	
	/**
	 * Follows the same pattern as t_systemmember, with ids drawn from historicalpassword_seq
	 * starting at 1.
	 */
	private final static String createTriggerHistoricalPassword = 
		" create or replace trigger t_historicalpassword before insert on historicalpassword for each row begin select historicalpassword_seq.nextval into :new.id from dual; end; ";

	/**
	 * First of nine settings rows. Every value, the numeric interval and counts included, is a
	 * quoted string literal, and only name and value are supplied.
	 */
	private final static String insertTableSystemSettings1 = 
		" insert into systemsettings (name, value) values ('r2w.system.enable.user.password.change','true')";

	private final static String insertTableSystemSettings2 = 
		" insert into systemsettings (name, value) values ('r2w.system.enable.forced.password.expiration','false')";

	private final static String insertTableSystemSettings3 = 
		" insert into systemsettings (name, value) values ('r2w.system.enable.password.expiration','false')";

	private final static String insertTableSystemSettings4 = 
		" insert into systemsettings (name, value) values ('r2w.system.password.expiration.interval','0')";

	private final static String insertTableSystemSettings5 = 
		" insert into systemsettings (name, value) values ('r2w.system.enable.password.reuse.prevention.by.duration','false')";

	private final static String insertTableSystemSettings6 = 
		" insert into systemsettings (name, value) values ('r2w.system.enable.password.reuse.prevention.by.iteration','false')";

	private final static String insertTableSystemSettings7 = 
		" insert into systemsettings (name, value) values ('r2w.system.password.reuse.prevention.duration','0')";

	private final static String insertTableSystemSettings8 = 
		" insert into systemsettings (name, value) values ('r2w.system.password.reuse.prevention.iteration','0')";
	
	private final static String insertTableSystemSettings9 = 
		" insert into systemsettings (name, value) values ('r2w.system.users.already.imported', 'false')";

	/**
	 * jobhistory is rebuilt rather than altered, so dropping the table discards every existing
	 * jobhistory row. jobhistory_seq must also be dropped before it is created again under the
	 * same name, or that create fails on the name clash.
	 */
	private final static String dropSequenceJobHistory = " drop sequence jobhistory_seq ";

	private final static String dropTableJobHistory = " drop table jobhistory ";

    private final static String createTableJobHistory =
        " CREATE TABLE jobhistory( id integer not null, jobname varchar(255) not null,  executiontime timestamp not null,  scheduled integer not null,  status integer not null,  CONSTRAINT pk_jobhistory primary key(id)  )";

    private final static String createSequenceJobHistory =
        " create sequence jobhistory_seq start with 1 increment by 1 nomaxvalue";

    private final static String createTriggerJobHistory =
        " create or replace trigger t_jobhistory before insert on jobhistory for  each row begin select jobhistory_seq.nextval into :new.id from dual; end;";

    /**
     * jobstatus keeps an integer code separate from id; the id is filled by t_jobstatus.
     */
    private final static String createTableJobStatus =
        " CREATE TABLE jobstatus( id integer not null,  code integer not null,  message varchar(255) not null,  CONSTRAINT pk_jobstatus primary key(id)  )";

    private final static String createSequenceJobStatus =
        " create sequence jobstatus_seq start with 1 increment by 1 nomaxvalue";

    private final static String createTriggerJobStatus =
        " create or replace trigger t_jobstatus before insert on jobstatus for  each row begin select jobstatus_seq.nextval into :new.id from dual; end;";

    /**
     * The fifteen inserts give codes 0 to 14 and omit id, so t_jobstatus must exist before them.
     * Run in order against the fresh jobstatus_seq, code 0 gets id 1 and code 14 gets id 15, so id
     * equals code plus one.
     */
    private final static String insertTableJobStatus1 =
    		" INSERT INTO jobstatus (code, message) VALUES (0, 'SUCCESS')";
    private final static String insertTableJobStatus2 =
    		" INSERT INTO jobstatus (code, message) VALUES (1, 'ERROR')";
    private final static String insertTableJobStatus3 =
    		" INSERT INTO jobstatus (code, message) VALUES (2, 'PARTIAL SUCCESS')";
    private final static String insertTableJobStatus4 =
    		" INSERT INTO jobstatus (code, message) VALUES (3, 'PARTIAL SUCCESS - SUBSCRIPTION EMAILS SENT')";
    private final static String insertTableJobStatus5 =
    		" INSERT INTO jobstatus (code, message) VALUES (4, 'PARTIAL SUCCESS - APPROVER NOTIFICATIONS SENT')";
    private final static String insertTableJobStatus6 =
    		" INSERT INTO jobstatus (code, message) VALUES (5, 'PARTIAL SUCCESS - DOCUMENTS DELETED')";
    private final static String insertTableJobStatus7 =
    		" INSERT INTO jobstatus (code, message) VALUES (6, 'PARTIAL SUCCESS - DOCUMENTS BACKEDUP')";
    private final static String insertTableJobStatus8 =
    		" INSERT INTO jobstatus (code, message) VALUES (7, 'PARTIAL SUCCESS - DOCUMENTS ARCHIVED')";
    private final static String insertTableJobStatus9 =
    		" INSERT INTO jobstatus (code, message) VALUES (8, 'PARTIAL SUCCESS - DOCUMENTS DELETED & BACKEDUP')";
    private final static String insertTableJobStatus10 =
    		" INSERT INTO jobstatus (code, message) VALUES (9, 'PARTIAL SUCCESS - DOCUMENTS DELETED & ARCHIVED')";
    private final static String insertTableJobStatus11 =
    		" INSERT INTO jobstatus (code, message) VALUES (10, 'PARTIAL SUCCESS - DOCUMENTS BACKEDUP & ARCHIVED')";
    private final static String insertTableJobStatus12 =
    		" INSERT INTO jobstatus (code, message) VALUES (11, 'PARTIAL SUCCESS - SCHEDULER OLD COMPONENTS DELETED')";
    private final static String insertTableJobStatus13 =
    		" INSERT INTO jobstatus (code, message) VALUES (12, 'PARTIAL SUCCESS - OLD UNSAVED SEARCHES DELETED')";
    private final static String insertTableJobStatus14 =
    		" INSERT INTO jobstatus (code, message) VALUES (13, 'PARTIAL SUCCESS - TEMP PAGEMART FILES DELETED')";
    private final static String insertTableJobStatus15 =
    		" INSERT INTO jobstatus (code, message) VALUES (14, 'PARTIAL SUCCESS - TEMP BURSTER FILES DELETED')";


    /**
     * Sets permissionflags for the two roles matched by these names, passing each number as a
     * quoted string literal; if no role has that name, the update simply changes no rows.
     */
    private final static String updateTableRole1 =
    		" update role set permissionflags='2199023255551' where name='common.text.Super.Administrator'";

    private final static String updateTableRole2 =
    		" update role set permissionflags='2199023239135' where name='common.text.Catalog.Administrator'";

    /**
     * Adds five formats with display_priority 22 to 26. tif and tiff are separate rows that share
     * the image/tiff MIME type, and each description is a single space.
     */
    private final static String insertTableFormat1 =
    		" insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (22, 'doc.gif', ' ', 'format.docx','application/vnd.openxmlformats-officedocument.wordprocessingml.document', 'docx')";

    private final static String insertTableFormat2 =
    		" insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (23, 'xls.gif', ' ', 'format.xlsx','application/vnd.openxmlformats-officedocument.spreadsheetml.sheet', 'xlsx')";

    private final static String insertTableFormat3 =
    		" insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (24, 'ppt.gif', ' ', 'format.pptx','application/vnd.openxmlformats-officedocument.presentationml.presentation', 'pptx')";

    private final static String insertTableFormat4 =
    		" insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (25, 'blank.gif', ' ', 'format.tif','image/tiff', 'tif')";

    private final static String insertTableFormat5 =
    		" insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (26, 'blank.gif', ' ', 'format.tiff','image/tiff', 'tiff')";

    /**
     * Oracle MODIFY here changes only the type, to varchar(4000), and leaves the column's
     * nullability as it is.
     */
    private final static String alterTableDocumentKeyword =
    		" ALTER TABLE documentkeyword modify pagenumber varchar(4000) ";

    /**
     * deviceid is added without a default or NOT NULL, so every existing member row gets NULL in
     * it.
     */
    private final static String alterTableMember =
    		" alter table member add (deviceid varchar(255)) ";

    /**
     * The compound index below leads with keywordvalueid; this single-column index serves queries
     * that filter on documentid alone.
     */
    private final static String createIndexDocumentKeyword1 =
            "CREATE INDEX documentKeywordDocIdx ON documentkeyword (documentid)";

    private final static String createIndexDocumentKeyword2 =
    		"CREATE INDEX documentKeywordCompoundIdx ON documentkeyword (keywordvalueid,documentid)";

    /**
     * Drops the two documentaudit constraints by name; Oracle raises an error if either name does
     * not exist on the table.
     */
    private final static String alterTableDocumentAudit1 =
            "ALTER TABLE documentaudit DROP CONSTRAINT DocumentAuditDocumentIdFK";

    private final static String alterTableDocumentAudit2 =
            "ALTER TABLE documentaudit DROP CONSTRAINT DocumentAuditUserIdFK";

    /**
     * Only the sequence and trigger are created for annotation, so the annotation table must
     * already exist, because a trigger cannot be created on a missing table.
     */
    private final static String createSequenceAnnotation =
    		"create sequence annotation_seq start with 1 increment by 1 nomaxvalue";

    private final static String createTriggerAnnotation =
    		"create or replace trigger t_annotation before insert on annotation for each row begin select annotation_seq.nextval into :new.id from dual; end;";

    /**
     * Appends fifteen control statements. Each table comes before its sequence and trigger, so
     * both the trigger's table and its sequence exist when the trigger is compiled. The settings
     * rows come last and touch only systemsettings.
     */
    @Override
    public void addToControlCommands(List<Command> controlCommands) {
        controlCommands.add(new SQLCommand(createTableSystemMember, false));
        controlCommands.add(new SQLCommand(createSequenceSystemMember, false));
        controlCommands.add(new SQLCommand(createTriggerSystemMember, false));
        controlCommands.add(new SQLCommand(createTableHistoricalPassword, false));
        controlCommands.add(new SQLCommand(createSequenceHistoricalPassword, false));
        controlCommands.add(new SQLCommand(createTriggerHistoricalPassword, false));
        
        controlCommands.add(new SQLCommand(insertTableSystemSettings1, false));
        controlCommands.add(new SQLCommand(insertTableSystemSettings2, false));
        controlCommands.add(new SQLCommand(insertTableSystemSettings3, false));
        controlCommands.add(new SQLCommand(insertTableSystemSettings4, false));
        controlCommands.add(new SQLCommand(insertTableSystemSettings5, false));
        controlCommands.add(new SQLCommand(insertTableSystemSettings6, false));
        controlCommands.add(new SQLCommand(insertTableSystemSettings7, false));
        controlCommands.add(new SQLCommand(insertTableSystemSettings8, false));
        controlCommands.add(new SQLCommand(insertTableSystemSettings9, false));
    }

    /**
     * Appends thirty-eight catalog statements, all with the flag true. jobhistory is dropped
     * before it is recreated, and jobstatus's trigger is in place before its rows are inserted.
     */
    @Override
    public void addToCatalogCommands(List<Command> catalogCommands) {       	
        catalogCommands.add(new SQLCommand(dropSequenceJobHistory, true));
        catalogCommands.add(new SQLCommand(dropTableJobHistory, true));
        catalogCommands.add(new SQLCommand(createTableJobHistory, true));
        catalogCommands.add(new SQLCommand(createSequenceJobHistory, true));
        catalogCommands.add(new SQLCommand(createTriggerJobHistory, true));
        catalogCommands.add(new SQLCommand(createTableJobStatus, true));
        catalogCommands.add(new SQLCommand(createSequenceJobStatus, true));
        catalogCommands.add(new SQLCommand(createTriggerJobStatus, true));
        catalogCommands.add(new SQLCommand(insertTableJobStatus1, true));
        catalogCommands.add(new SQLCommand(insertTableJobStatus2, true));
        catalogCommands.add(new SQLCommand(insertTableJobStatus3, true));
        catalogCommands.add(new SQLCommand(insertTableJobStatus4, true));
        catalogCommands.add(new SQLCommand(insertTableJobStatus5, true));
        catalogCommands.add(new SQLCommand(insertTableJobStatus6, true));
        catalogCommands.add(new SQLCommand(insertTableJobStatus7, true));
        catalogCommands.add(new SQLCommand(insertTableJobStatus8, true));
        catalogCommands.add(new SQLCommand(insertTableJobStatus9, true));
        catalogCommands.add(new SQLCommand(insertTableJobStatus10, true));
        catalogCommands.add(new SQLCommand(insertTableJobStatus11, true));
        catalogCommands.add(new SQLCommand(insertTableJobStatus12, true));
        catalogCommands.add(new SQLCommand(insertTableJobStatus13, true));
        catalogCommands.add(new SQLCommand(insertTableJobStatus14, true));
        catalogCommands.add(new SQLCommand(insertTableJobStatus15, true));
        catalogCommands.add(new SQLCommand(updateTableRole1, true));
        catalogCommands.add(new SQLCommand(updateTableRole2, true));
        catalogCommands.add(new SQLCommand(insertTableFormat1, true));
        catalogCommands.add(new SQLCommand(insertTableFormat2, true));
        catalogCommands.add(new SQLCommand(insertTableFormat3, true));
        catalogCommands.add(new SQLCommand(insertTableFormat4, true));
        catalogCommands.add(new SQLCommand(insertTableFormat5, true));
        catalogCommands.add(new SQLCommand(alterTableDocumentKeyword, true));
        catalogCommands.add(new SQLCommand(alterTableMember, true));
        catalogCommands.add(new SQLCommand(createIndexDocumentKeyword1, true));
        catalogCommands.add(new SQLCommand(createIndexDocumentKeyword2, true));
        catalogCommands.add(new SQLCommand(alterTableDocumentAudit1, true));
        catalogCommands.add(new SQLCommand(alterTableDocumentAudit2, true));
        catalogCommands.add(new SQLCommand(createSequenceAnnotation, true));
        catalogCommands.add(new SQLCommand(createTriggerAnnotation, true));
    }

    /**
     * Delegates the whole post-SQL step to a new Upgrade431SqlServerTask with the same control
     * connection and catalog map, and returns its boolean unchanged. Whatever that method does
     * therefore runs against the Oracle connections passed in here.
     */
    @Override
    public boolean executePostSQL(R2WConnection controlConnection, Map<Integer, R2WConnection> catalogConnections) {
    	Upgrade431SqlServerTask ssTask = new Upgrade431SqlServerTask();
    	return ssTask.executePostSQL(controlConnection, catalogConnections);
    }
}
