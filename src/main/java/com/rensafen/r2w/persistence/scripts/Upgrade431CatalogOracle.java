/*
 * Supplies the ordered list of Oracle SQL statements that upgrade the catalog schema. The list
 * drops and rebuilds jobhistory, then creates and seeds jobstatus. It also updates two role
 * permission values and adds five format rows. It then alters documentkeyword and member, adds two
 * documentkeyword indexes, drops two documentaudit constraints and adds id generation for
 * annotation. Each statement is a private constant, and getCommands only appends them, in the
 * order their dependencies require, so whatever runs the list must execute it in list order.
 */
package com.rensafen.r2w.persistence.scripts;

import java.util.ArrayList;
import java.util.List;

public class Upgrade431CatalogOracle implements ScriptsR2W {
	
	/**
	 * Both drops require jobhistory and its sequence to exist already, because Oracle raises an
	 * error when dropping a missing object. Dropping the sequence too means the recreated table
	 * gets a counter that restarts at 1.
	 */
	private static final String dropSequenceJobHistory = " drop sequence jobhistory_seq ";
	private static final String dropTableJobHistory = " drop table jobhistory ";
	private static final String createTableJobHistory = " CREATE TABLE jobhistory( id integer not null, jobname varchar(255) not null,  executiontime timestamp not null,  scheduled integer not null,  status integer not null,  CONSTRAINT pk_jobhistory primary key(id)  )";
	private static final String createSequenceJobHistory = " create sequence jobhistory_seq start with 1 increment by 1 nomaxvalue";
	/**
	 * Fills :new.id from jobhistory_seq.nextval before every insert, so inserts may omit id even
	 * though the column is not null. The body is a PL/SQL block, which is why it ends with end;
	 * while the plain statements carry no terminator.
	 */
	private static final String createTriggerJobHistory = " create or replace trigger t_jobhistory before insert on jobhistory for  each row begin select jobhistory_seq.nextval into :new.id from dual; end;";

	private static final String createTableJobStatus = " CREATE TABLE jobstatus( id integer not null,  code integer not null,  message varchar(255) not null,  CONSTRAINT pk_jobstatus primary key(id)  )";
	private static final String createSequenceJobStatus = " create sequence jobstatus_seq start with 1 increment by 1 nomaxvalue";
	private static final String createTriggerJobStatus = " create or replace trigger t_jobstatus before insert on jobstatus for  each row begin select jobstatus_seq.nextval into :new.id from dual; end;";

	/**
	 * These inserts name only code and message, and t_jobstatus supplies id, so they depend on the
	 * table, sequence and trigger being created first. On the fresh sequence the first row
	 * receives id 1. Codes run from 0 to 14 and are stored apart from id.
	 */
	private static final String insertTableJobStatus1  = " INSERT INTO jobstatus (code, message) VALUES (0, 'SUCCESS')";
	private static final String insertTableJobStatus2  = " INSERT INTO jobstatus (code, message) VALUES (1, 'ERROR')";
	private static final String insertTableJobStatus3  = " INSERT INTO jobstatus (code, message) VALUES (2, 'PARTIAL SUCCESS')";
	private static final String insertTableJobStatus4  = " INSERT INTO jobstatus (code, message) VALUES (3, 'PARTIAL SUCCESS - SUBSCRIPTION EMAILS SENT')";
	private static final String insertTableJobStatus5  = " INSERT INTO jobstatus (code, message) VALUES (4, 'PARTIAL SUCCESS - APPROVER NOTIFICATIONS SENT')";
	private static final String insertTableJobStatus6  = " INSERT INTO jobstatus (code, message) VALUES (5, 'PARTIAL SUCCESS - DOCUMENTS DELETED')";
	private static final String insertTableJobStatus7  = " INSERT INTO jobstatus (code, message) VALUES (6, 'PARTIAL SUCCESS - DOCUMENTS BACKEDUP')";
	private static final String insertTableJobStatus8  = " INSERT INTO jobstatus (code, message) VALUES (7, 'PARTIAL SUCCESS - DOCUMENTS ARCHIVED')";
	private static final String insertTableJobStatus9  = " INSERT INTO jobstatus (code, message) VALUES (8, 'PARTIAL SUCCESS - DOCUMENTS DELETED & BACKEDUP')";
	private static final String insertTableJobStatus10 = " INSERT INTO jobstatus (code, message) VALUES (9, 'PARTIAL SUCCESS - DOCUMENTS DELETED & ARCHIVED')";
	private static final String insertTableJobStatus11 = " INSERT INTO jobstatus (code, message) VALUES (10, 'PARTIAL SUCCESS - DOCUMENTS BACKEDUP & ARCHIVED')";
	private static final String insertTableJobStatus12 = " INSERT INTO jobstatus (code, message) VALUES (11, 'PARTIAL SUCCESS - SCHEDULER OLD COMPONENTS DELETED')";
	private static final String insertTableJobStatus13 = " INSERT INTO jobstatus (code, message) VALUES (12, 'PARTIAL SUCCESS - OLD UNSAVED SEARCHES DELETED')";
	private static final String insertTableJobStatus14 = " INSERT INTO jobstatus (code, message) VALUES (13, 'PARTIAL SUCCESS - TEMP PAGEMART FILES DELETED')";
	private static final String insertTableJobStatus15 = " INSERT INTO jobstatus (code, message) VALUES (14, 'PARTIAL SUCCESS - TEMP BURSTER FILES DELETED')";
	
	/**
	 * Both updates match roles by their stored name key. If no role has that name, the update
	 * succeeds without changing any row.
	 */
	private static final String updateTableRole1 = " update role set permissionflags='2199023255551' where name='common.text.Super.Administrator'";
	private static final String updateTableRole2 = " update role set permissionflags='2199023239135' where name='common.text.Catalog.Administrator'";

	/**
	 * Display priorities continue from 22 to 26 in insert order. The tif and tiff rows share the
	 * image/tiff mime type and differ only in extension and message key.
	 */
	private static final String insertTableFormat1 = " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (22, 'doc.gif', ' ', 'format.docx','application/vnd.openxmlformats-officedocument.wordprocessingml.document', 'docx')";
	private static final String insertTableFormat2 = " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (23, 'xls.gif', ' ', 'format.xlsx','application/vnd.openxmlformats-officedocument.spreadsheetml.sheet', 'xlsx')";
	private static final String insertTableFormat3 = " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (24, 'ppt.gif', ' ', 'format.pptx','application/vnd.openxmlformats-officedocument.presentationml.presentation', 'pptx')";
	private static final String insertTableFormat4 = " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (25, 'blank.gif', ' ', 'format.tif','image/tiff', 'tif')";
	private static final String insertTableFormat5 = " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (26, 'blank.gif', ' ', 'format.tiff','image/tiff', 'tiff')";

	/**
	 * Redefines pagenumber as varchar(4000) on the existing table, so rows already stored stay in
	 * place under the new definition.
	 */
	private static final String alterTableDocumentKeyword = " ALTER TABLE documentkeyword modify pagenumber varchar(4000) ";

	/**
	 * The new column has no not null constraint, so every existing member row gets NULL for
	 * deviceid.
	 */
	private static final String alterTableMember = " alter table member add (deviceid varchar(255)) ";
	
	/**
	 * The first index serves lookups by documentid alone. The compound index leads with
	 * keywordvalueid, so it serves lookups by keyword value and by keyword value plus document.
	 */
	private static final String createIndexDocumentKeyword1 = "CREATE INDEX documentKeywordDocIdx ON documentkeyword (documentid)";
	private static final String createIndexDocumentKeyword2 = "CREATE INDEX documentKeywordCompoundIdx ON documentkeyword (keywordvalueid,documentid)";
	
	/**
	 * Both constraints must exist under these exact names, or Oracle rejects the statement. Once
	 * they are dropped, rows written to documentaudit are no longer checked against them.
	 */
	private static final String alterTableDocumentAudit1 = "ALTER TABLE documentaudit DROP CONSTRAINT DocumentAuditDocumentIdFK";
	private static final String alterTableDocumentAudit2 = "ALTER TABLE documentaudit DROP CONSTRAINT DocumentAuditUserIdFK";
	
	/**
	 * Only id generation is added for annotation, so the annotation table must already exist
	 * before its trigger can be created.
	 */
	private static final String createSequenceAnnotation = "create sequence annotation_seq start with 1 increment by 1 nomaxvalue";  
	private static final String createTriggerAnnotation = "create or replace trigger t_annotation before insert on annotation for each row begin select annotation_seq.nextval into :new.id from dual; end;";  
	
	/**
	 * Builds a new list on every call, so a caller may change the result without affecting later
	 * calls. Order carries the dependencies: jobhistory is dropped before it is recreated, each
	 * table precedes its sequence and trigger, and the jobstatus rows follow their trigger.
	 */
	@Override
	public List<String> getCommands() {
	
		ArrayList<String> commands = new ArrayList<String>();

		commands.add(dropSequenceJobHistory);
		commands.add(dropTableJobHistory);

		commands.add(createTableJobHistory);
		commands.add(createSequenceJobHistory);
		commands.add(createTriggerJobHistory);

		commands.add(createTableJobStatus);
		commands.add(createSequenceJobStatus);
		commands.add(createTriggerJobStatus);

		commands.add(insertTableJobStatus1);
		commands.add(insertTableJobStatus2);
		commands.add(insertTableJobStatus3);
		commands.add(insertTableJobStatus4);
		commands.add(insertTableJobStatus5);
		commands.add(insertTableJobStatus6);
		commands.add(insertTableJobStatus7);
		commands.add(insertTableJobStatus8);
		commands.add(insertTableJobStatus9);
		commands.add(insertTableJobStatus10);
		commands.add(insertTableJobStatus11);
		commands.add(insertTableJobStatus12);
		commands.add(insertTableJobStatus13);
		commands.add(insertTableJobStatus14);
		commands.add(insertTableJobStatus15);
		
		commands.add(updateTableRole1);
		commands.add(updateTableRole2);
		
		commands.add(insertTableFormat1);
		commands.add(insertTableFormat2);
		commands.add(insertTableFormat3);
		commands.add(insertTableFormat4);
		commands.add(insertTableFormat5);
		
		commands.add(alterTableDocumentKeyword);
		
		commands.add(alterTableMember);
		
		commands.add(createIndexDocumentKeyword1);
		commands.add(createIndexDocumentKeyword2);
		
		commands.add(alterTableDocumentAudit1);
		commands.add(alterTableDocumentAudit2);
		
		// The sequence is created before the trigger that calls its nextval, so the trigger is
		// created without referring to a missing object.
		commands.add(createSequenceAnnotation);
		commands.add(createTriggerAnnotation);
		
		return commands;
	}	
}
