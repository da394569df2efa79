/*
 * Holds the Oracle statements for a catalog upgrade. The statements add keyword tables and copy
 * the rows of the existing keyword table into them. They then add clientinfo, clientinfoformat and
 * search tables, update role flags and add activity types. Each new table with an id gets a
 * sequence and a before-insert trigger that fill that id. getCommands returns the statements in a
 * new list in run order, where each step depends on objects made by earlier steps or already in
 * the schema, such as keyword, format, role and activity_types.
 */
package com.rensafen.r2w.persistence.scripts;

import java.util.ArrayList;
import java.util.List;

public class Upgrade430CatalogOracle implements ScriptsR2W{
	
	private static final String createTableKeywordName = "create table keywordname( "
			+ "id integer  not null,  "
			+ "name varchar(50) not null,  "
			+ "constraint pk_keywordname primary key (id)  "
			+ ")";
	/**
	 * The sequence starts at 1, steps by 1 and has no upper bound; the trigger below draws from
	 * it.
	 */
	private static final String createSequenceKeywordName = "create sequence keywordname_seq start with 1 increment by 1 nomaxvalue";
	/**
	 * The trigger sets :new.id on every insert and replaces any id the insert supplied, so the
	 * copy statements name no id column.
	 */
	private static final String createTriggerKeywordName = "create or replace trigger t_keywordname before insert on keywordname for  each row begin select keywordname_seq.nextval into :new.id from dual; end;";

	private static final String createTableKeywordValue = " create table keywordvalue( "
			+ "id integer  not null, "
			+ "keywordnameid integer  not null, "
			+ "value varchar(255) not null, "
			+ "constraint pk_keywordvalue primary key (id) "
			+ ")";
	private static final String createSequenceKeywordValue = " create sequence keywordvalue_seq start with 1 increment by 1 nomaxvalue";
	private static final String createTriggerKeywordValue = " create or replace trigger t_keywordvalue before insert on keywordvalue for  each row begin select keywordvalue_seq.nextval into :new.id from dual; end;";

	/**
	 * Links a document to a keyword value; pagenumber is optional text of up to 4000 characters.
	 */
	private static final String createTableDocumentKeyword = " create table documentkeyword(  "
			+ "id integer  not null, "
			+ "keywordvalueid integer  not null,  "
			+ "documentid integer  not null,  "
			+ "pagenumber varchar(4000) null,  "
			+ "constraint pk_documentkeyword primary key (id) "
			+ ")";
	private static final String createSequenceDocumentKeyword = " create sequence documentkeyword_seq start with 1 increment by 1 nomaxvalue";
	private static final String createTriggerDocumentKeyword = " create or replace trigger t_documentkeyword before insert on documentkeyword for  each row begin select documentkeyword_seq.nextval into :new.id from dual; end;";

	/**
	 * These constraints are added only after all three tables exist, because each one names
	 * another table.
	 */
	private static final String alterTableKeywordValue = " alter table keywordvalue add constraint keywordNameFK FOREIGN KEY (keywordnameid) references keywordname(id)";
	private static final String alterTableDocumentKeyword = " alter table documentkeyword add constraint documentkeywordValueFK FOREIGN KEY (keywordvalueid) references keywordvalue(id)";
	/**
	 * The unique constraint is in place before the data copy, so the distinct names inserted next
	 * are checked against it.
	 */
	private static final String alterTableKeywordName = " ALTER TABLE keywordname ADD CONSTRAINT keywordnameUQC UNIQUE (name)";

	/**
	 * For example, keyword rows (color, red), (color, blue) and (size, red) give two keywordname
	 * rows: color and size.
	 */
	private static final String insertTableKeywordName = " insert into keywordname(name) select distinct name from keyword";
	/**
	 * Continuing the example, the distinct value and name id pairs give three rows, because red
	 * under color and red under size are kept apart.
	 */
	private static final String insertTableKeywordValue = " insert into keywordvalue(value, keywordnameid) SELECT DISTINCT k.value,  kn.id FROM keyword k INNER JOIN  keywordname kn ON k.name = kn.name";
	/**
	 * This join matches keywordvalue on both value text and keywordnameid, so each keyword row
	 * maps only to the value id under its own name.
	 */
	private static final String insertTableDocumentKeyword = " insert into documentkeyword(documentid, pagenumber, keywordvalueid) select distinct  k.documentid, k.page, kv.id from keyword k, keywordname kn,  keywordvalue kv where k.name = kn.name and k.value = kv.value and kv.keywordnameid = kn.id";

	/**
	 * memberid and parentid take -1 when an insert leaves them out.
	 */
	private static final String createTableClientInfo = " create table clientinfo(  "
			+ "id integer not null, "
			+ "name varchar(25) not null, "
			+ "path varchar(255) not null, " + " param varchar(255) null,  "
			+ "memberid integer default -1, "
			+ "parentid integer default -1, " + " enabled integer not null, "
			+ "constraint pk_clientinfo primary key(id)  " + ")";
	private static final String createSequenceClientInfo = " create sequence clientinfo_seq start with 1 increment by 1 nomaxvalue";
	private static final String createTriggerClientInfo = " create or replace trigger t_clientinfo before insert on clientinfo for  each row begin select clientinfo_seq.nextval into :new.id from dual; end;";

	/**
	 * This is a join table with no key of its own; its two foreign keys follow.
	 */
	private static final String createTableClientInfoFormat = " create table clientinfoformat(  "
			+ "clntid integer not null,  " + "fmtid integer not null  " + ")";
	private static final String alterTableClientInfoFormat1 = " ALTER TABLE clientinfoformat ADD CONSTRAINT clientinfoformatClientinfoFK FOREIGN KEY (clntid) REFERENCES clientinfo(id)";
	/**
	 * The format table must already exist in the schema, or this constraint fails.
	 */
	private static final String alterTableClientInfoFormat2 = " ALTER TABLE clientinfoformat ADD CONSTRAINT clientinfoformatFormatFK FOREIGN KEY (fmtid) REFERENCES format(id)";

	/**
	 * fileextension, category and keyword default to an open and close tag pair, such as
	 * '<keyword></keyword>', when an insert omits them.
	 */
	private static final String createTableSearch = " CREATE TABLE search( "
			+ "id integer  NOT NULL, " + "issavedsearch integer NOT NULL, "
			+ "searchname varchar(255) NOT NULL, "
			+ "title varchar(255) NULL,  " + "subject varchar(255) NULL,  "
			+ "description varchar(255) NULL, "
			+ "author varchar(255) NULL,  "
			+ "content varchar(255) NULL,  "
			+ "filename varchar(255) NULL,  "
			+ "freetxt varchar(255) NULL,  "
			+ "fileextension varchar(255) default '<fileextension></fileextension>', "
			+ "category varchar(255) default '<category></category>', "
			+ "keyword varchar(255) default '<keyword></keyword>', "
			+ "datesearchtype integer NULL, "
			+ "rangeofdays integer NULL, " + "searchdate timestamp NULL, "
			+ "fromdate timestamp NULL, " + "todate timestamp NULL, "
			+ "folderid integer NULL, " + "includesubfolder integer NULL, "
			+ "isshared integer NULL, " + "memberid integer NULL, "
			+ "sortcode integer NULL, "
			+ "CONSTRAINT pk_search primary key(id) " + ")";
	private static final String createSequenceSearch = " create sequence search_seq start with 1 increment by 1 nomaxvalue";
	private static final String createTriggerSearch = " create or replace trigger t_search before insert on search for  each row begin select search_seq.nextval into :new.id from dual; end;";
	/**
	 * The unique index compares searchname by base letter, ignoring case and accents, within each
	 * member. 'Resume' and 'résumé' clash for one memberid but may coexist under two different
	 * members.
	 */
	private static final String createIndexSearch = " create unique index searchSearchNameUniqueIdx ON search(nlssort(searchname, 'NLS_SORT=GENERIC_BASELETTER'), memberid)";

	/**
	 * The insert names neither id nor the three tag-pair columns, so the trigger fills id and
	 * those columns take their defaults.
	 */
	private static final String insertTableSearch = "insert into search (issavedsearch, searchname, memberid, folderid, includesubfolder, isshared, title, datesearchtype, rangeofdays) values(1, 'system.text.All.Documents',0,3,1,1,'*',1,-999)";

	/**
	 * Each update changes only an existing row; if the role id is absent, zero rows change and no
	 * error is raised.
	 */
	private static final String updateTableRole1 = " update role set permissionflags = '549755813887' where id = 1";
	private static final String updateTableRole2 = " update role set permissionflags = '549755797471' where id = 2";
	private static final String updateTableRole3 = " update role set permissionflags = '475399176159' where id = 3";

	/**
	 * Only the activity column is given a value.
	 */
	private static final String insertTableActivityTypes1 = " INSERT INTO activity_types (activity) VALUES('System')";
	private static final String insertTableActivityTypes2 = " INSERT INTO activity_types (activity) VALUES('Ad-hoc Job Execution')";

	@Override
	public List<String> getCommands() {
		// Builds a new list on each call, so callers may change it freely.
		ArrayList<String> commands = new ArrayList<String>();

		// Each sequence is created before the trigger that reads it.
		commands.add(createTableKeywordName);
		commands.add(createSequenceKeywordName);
		commands.add(createTriggerKeywordName);

		commands.add(createTableKeywordValue);
		commands.add(createSequenceKeywordValue);
		commands.add(createTriggerKeywordValue);

		commands.add(createTableDocumentKeyword);
		commands.add(createSequenceDocumentKeyword);
		commands.add(createTriggerDocumentKeyword);

		// The constraints come after all keyword tables exist and before the copy, so the copied
		// rows are checked against them.
		commands.add(alterTableKeywordValue);
		commands.add(alterTableDocumentKeyword);
		commands.add(alterTableKeywordName);

		// These inserts run in this order because each select joins the table filled by the one
		// before it.
		commands.add(insertTableKeywordName);
		commands.add(insertTableKeywordValue);
		commands.add(insertTableDocumentKeyword);

		commands.add(createTableClientInfo);

		commands.add(createSequenceClientInfo);
		commands.add(createTriggerClientInfo);

		// clientinfoformat comes after clientinfo, whose id its first foreign key references.
		commands.add(createTableClientInfoFormat);
		commands.add(alterTableClientInfoFormat1);
		commands.add(alterTableClientInfoFormat2);

		commands.add(createTableSearch);
		commands.add(createSequenceSearch);
		commands.add(createTriggerSearch);
		// The index follows the table it covers, and the seed insert comes after the trigger so
		// that it gets an id.
		commands.add(createIndexSearch);

		commands.add(insertTableSearch);

		commands.add(updateTableRole1);
		commands.add(updateTableRole2);
		commands.add(updateTableRole3);

		commands.add(insertTableActivityTypes1);
		commands.add(insertTableActivityTypes2);

		return commands;

	}

}
