/*
 * Builds the SQL that upgrades an Oracle schema to V4.3.0. It produces one statement for the
 * control database and an ordered batch for the catalog database. In the catalog, the flat keyword
 * table is split into keywordname, keywordvalue and documentkeyword tables. New clientinfo,
 * clientinfoformat and search tables are also created, each id-bearing table paired with a
 * sequence and a before-insert trigger that supplies its ids. The batch then seeds a default
 * search, overwrites the permission flags of roles 1 to 3 and adds two activity types.
 */
package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.r2w.service.upgrade.RWUpgradeTask;

import java.util.List;

public class Upgrade430OracleTask extends AbstractUpgradeTask implements RWUpgradeTask {
    
// update systemsettings foreign key references
private static final String updateTableSystemSettings = 
    "update systemsettings " +
    "set value= (select ci.id " +
    "from systemsettings ss, cataloginfo ci " + 
    " where ss.value = ci.name " + 
    " and ss.name = 'r2w.system.sso.catalog.default') where name='r2w.system.sso.catalog.default'";    
    
// add tables and columns 
private static final String createTableKeywordName = 
    "create table keywordname(" +  
    " id integer  not null, " +
    " name varchar(50) not null, " +
    " constraint pk_keywordname primary key (id)  )";
        
private static final String createSequenceKeywordName = "create sequence keywordname_seq start with 1 increment by 1 nomaxvalue";

/**
 * Before each insert, the trigger replaces :new.id with the next sequence value, so inserts that
 * omit id still satisfy the not-null primary key. The sequence must exist first, which is why it
 * is created just before the trigger.
 */
private static final String createTriggerKeywordName =  
    "create or replace trigger t_keywordname " +
    "before insert on keywordname " +
    "for  each row " +
    "begin " +
    "select keywordname_seq.nextval into :new.id from dual; " +
    "end;";

private static final String createTableKeywordValue = 
    " create table keywordvalue(" +
    " id integer  not null," +
    " keywordnameid integer  not null," +
    " value varchar(255) not null," +
    " constraint pk_keywordvalue primary key (id)" +
    " )";

private static final String createSequenceKeywordValue = 
    " create sequence keywordvalue_seq start with 1 increment by 1 nomaxvalue";

private static final String createTriggerKeywordValue = 
    " create or replace trigger t_keywordvalue" +
    " before insert on keywordvalue" +
    " for  each row" +
    " begin" +
    " select keywordvalue_seq.nextval into :new.id from dual;" +
    " end;";

/**
 * pagenumber is copied from keyword.page as text, and it may be null.
 */
private static final String createTableDocumentKeyword =
    " create table documentkeyword( " + 
    " id integer  not null," +
    " keywordvalueid integer  not null, " + 
    " documentid integer  not null, " +
    " pagenumber varchar(4000) null, " +
    " constraint pk_documentkeyword primary key (id) )"; 
    
    
private static final String createSequenceDocumentKeyword = 
    " create sequence documentkeyword_seq start with 1 increment by 1 nomaxvalue";

private static final String createTriggerDocumentKeyword = 
    " create or replace trigger t_documentkeyword" + 
    " before insert on documentkeyword" +
    " for  each row" +
    " begin" + 
    " select documentkeyword_seq.nextval into :new.id from dual;" +
    " end;";

// add constraints
private static final String alterTableKeywordValue =
    " alter table keywordvalue add constraint keywordNameFK FOREIGN KEY (keywordnameid) references keywordname(id)";
        
/**
 * Links each documentkeyword row to a keywordvalue row; the index-free keywordnameid and
 * keywordvalueid columns only become checked references through these two alter statements.
 */
private static final String alterTableDocumentKeyword =
    " alter table documentkeyword add constraint documentkeywordValueFK FOREIGN KEY (keywordvalueid) references keywordvalue(id)";

private static final String alterTableKeywordName = 
    " ALTER TABLE keywordname ADD CONSTRAINT keywordnameUQC UNIQUE (name)";

/**
 * distinct keeps one row per name, which the unique constraint on keywordname.name requires; that
 * constraint is added before this insert.
 */
private static final String insertTableKeywordName = 
    " insert into keywordname(name) select distinct name from keyword";

/**
 * Produces one row per distinct (value, name id) pair, so "East" under two different names gives
 * two keywordvalue rows. The join needs keywordname to be filled first.
 */
private static final String insertTableKeywordValue = 
    " insert into keywordvalue(value, keywordnameid)"
    + " SELECT DISTINCT k.value,  kn.id FROM keyword k INNER JOIN "
    + " keywordname kn ON k.name = kn.name";

/**
 * Matches on both value and kv.keywordnameid, so a value shared by two names resolves to the row
 * for the right name. For example, keyword (document 7, page "3", name Region, value East) gives
 * one documentkeyword row (7, "3", id of the East/Region row). distinct collapses repeated keyword
 * rows.
 */
private static final String insertTableDocumentKeyword = 
      " insert into documentkeyword(documentid, pagenumber, keywordvalueid)"
    + " select distinct  k.documentid, k.page, kv.id from keyword k, keywordname kn, "
    + " keywordvalue kv where k.name = kn.name and k.value = kv.value and kv.keywordnameid = kn.id";
    

// clientinfo table

private static final String createTableClientInfo = 
    " create table clientinfo( " + 
    " id integer not null," +  
    " name varchar(25) not null," + 
    " path varchar(255) not null, " + 
    " param varchar(255) null, " + 
    " memberid integer default -1," +
    " parentid integer default -1, " +
    " enabled integer not null," +
    " constraint pk_clientinfo primary key(id) " +
    " )";

private static final String createSequenceClientInfo = 
    " create sequence clientinfo_seq start with 1 increment by 1 nomaxvalue"; 

private static final String createTriggerClientInfo = 
    " create or replace trigger t_clientinfo" +
    " before insert on clientinfo" +
    " for  each row" +
    " begin" +
    " select clientinfo_seq.nextval into :new.id from dual;" +
    " end;";
  

/**
 * A pure link table with no primary key, sequence or trigger; rows are identified only by the
 * (clntid, fmtid) pair.
 */
private static final String createTableClientInfoFormat = 
    " create table clientinfoformat( " +
    " clntid integer not null, " +
    " fmtid integer not null " +
    " )";
    
private static final String alterTableClientInfoFormat1 = 
    " ALTER TABLE clientinfoformat ADD CONSTRAINT clientinfoformatClientinfoFK" +
	" FOREIGN KEY (clntid) REFERENCES clientinfo(id)";

/**
 * References the format table, which this batch does not create, so that table must already exist.
 */
private static final String alterTableClientInfoFormat2 =  
    " ALTER TABLE clientinfoformat ADD CONSTRAINT clientinfoformatFormatFK" +
    " FOREIGN KEY (fmtid) REFERENCES format(id)";

private static final String createTableSearch = 
    " CREATE TABLE search(" +
	" id integer  NOT NULL," +
	" issavedsearch integer NOT NULL," +
	" searchname varchar(255) NOT NULL," +
	" title varchar(255) NULL, " +
	" subject varchar(255) NULL, " +
	" description varchar(255) NULL," +
	" author varchar(255) NULL, " +
	" content varchar(255) NULL, " +
	" filename varchar(255) NULL, " +
	" freetxt varchar(255) NULL, " +
	" fileextension varchar(255) default '<fileextension></fileextension>'," +
	" category varchar(255) default '<category></category>'," +
	" keyword varchar(255) default '<keyword></keyword>'," + 
	" datesearchtype integer NULL," +
	" rangeofdays integer NULL," + 
	" searchdate timestamp NULL," +
	" fromdate timestamp NULL," +
	" todate timestamp NULL," +
	" folderid integer NULL," +
	" includesubfolder integer NULL," +
	" isshared integer NULL," +  
	" memberid integer NULL," +
	" sortcode integer NULL," +
    " CONSTRAINT pk_search primary key(id)" +
    " )"; 
    
private static final String createSequenceSearch = 
    " create sequence search_seq start with 1 increment by 1 nomaxvalue";
	
private static final String createTriggerSearch =  
    " create or replace trigger t_search" +
    " before insert on search" +
    " for  each row" +
    " begin" +
    " select search_seq.nextval into :new.id from dual;" +
    " end;";

/**
 * The index keys on nlssort with GENERIC_BASELETTER, so search names are compared ignoring case
 * and accents. "Report" and "report" for the same memberid collide, while different members may
 * reuse a name.
 */
private static final String createIndexSearch = 
    " create unique index searchSearchNameUniqueIdx" +
    " ON search(nlssort(searchname, 'NLS_SORT=GENERIC_BASELETTER'), memberid)";

/**
 * Inserts one saved search for memberid 0 without an id; the search trigger fills it. Because it
 * runs after the unique index, a second run with the same name and member would be rejected.
 */
private static final String insertTableSearch =
    "insert into search " +
    "(issavedsearch, searchname, memberid, folderid, includesubfolder, " +
    "isshared, title, datesearchtype, rangeofdays) " +
    "values(1, 'system.text.All.Documents',0,3,1,1,'*',1,-999)";

/**
 * The flags are written as decimal text and replace whatever each role held before, rather than
 * merging bits into the existing value.
 */
private static final String updateTableRole1 = 
    " update role set permissionflags = '549755813887' where id = 1";
    
private static final String updateTableRole2 = 
    " update role set permissionflags = '549755797471' where id = 2";
    
private static final String updateTableRole3 = 
    " update role set permissionflags = '475399176159' where id = 3";
    
/**
 * Only the activity column is supplied.
 */
private static final String insertTableActivityTypes1 =
    " INSERT INTO activity_types (activity)" + 
    " VALUES('System')";

private static final String insertTableActivityTypes2 =
    " INSERT INTO activity_types (activity)" + 
    " VALUES('Ad-hoc Job Execution')";


    

	/**
	 * Version label this task upgrades to.
	 */
	public String getToVersion() { return "V4.3.0"; }
	/**
	 * Marks these statements as Oracle-specific: sequences, triggers reading from dual, and
	 * nlssort.
	 */
	public String getDialect() { return "oracle"; }

 	/**
 	 * Replaces the catalog name stored in the default SSO catalog setting with that catalog's
 	 * cataloginfo id. If no catalog has that name, the subquery returns null; if several do,
 	 * Oracle rejects the update.
 	 */
 	public void addToControlCommands(List<Command> controlCommands) {
 	    // update systemSettings
        controlCommands.add(new SQLCommand(updateTableSystemSettings, false)); 
 	}

 	/**
 	 * Appends the catalog statements in dependency order. Each table comes before its sequence and
 	 * trigger. Foreign keys follow both tables they join. The unique constraint comes before the
 	 * keyword copy, and each copy step joins the table filled by the step before it.
 	 */
 	public void addToCatalogCommands(List<Command> catalogCommands) {
	    // add to DB Version 4.3.0

        catalogCommands.add(new SQLCommand(createTableKeywordName, true));
        // The sequence must precede the trigger that reads keywordname_seq.
        catalogCommands.add(new SQLCommand(createSequenceKeywordName, true));
        catalogCommands.add(new SQLCommand(createTriggerKeywordName, true));
            
        catalogCommands.add(new SQLCommand(createTableKeywordValue, true));
        catalogCommands.add(new SQLCommand(createSequenceKeywordValue, true));
        catalogCommands.add(new SQLCommand(createTriggerKeywordValue, true));    

        catalogCommands.add(new SQLCommand(createTableDocumentKeyword, true));    
        catalogCommands.add(new SQLCommand(createSequenceDocumentKeyword, true));
        catalogCommands.add(new SQLCommand(createTriggerDocumentKeyword, true));    

        // Both the keywordname and keywordvalue tables must exist before this key can be added.
        catalogCommands.add(new SQLCommand(alterTableKeywordValue, true));    
        catalogCommands.add(new SQLCommand(alterTableDocumentKeyword, true));    
    
        // Placed before the inserts so a duplicate name would fail at insert time rather than when
        // the constraint is added.
        catalogCommands.add(new SQLCommand(alterTableKeywordName, true));
            
        // The copy runs names, then values, then document links; reordering leaves the later joins
        // with nothing to match.
        catalogCommands.add(new SQLCommand(insertTableKeywordName, true));    
        catalogCommands.add(new SQLCommand(insertTableKeywordValue, true));    
        catalogCommands.add(new SQLCommand(insertTableDocumentKeyword, true));    
            
        catalogCommands.add(new SQLCommand(createTableClientInfo, true));    
        catalogCommands.add(new SQLCommand(createSequenceClientInfo, true));
        catalogCommands.add(new SQLCommand(createTriggerClientInfo, true));

        // clientinfo must exist before the foreign key at the next step can reference it.
        catalogCommands.add(new SQLCommand(createTableClientInfoFormat, true));
        
        catalogCommands.add(new SQLCommand(alterTableClientInfoFormat1, true));
        catalogCommands.add(new SQLCommand(alterTableClientInfoFormat2, true));

        catalogCommands.add(new SQLCommand(createTableSearch, true));
        catalogCommands.add(new SQLCommand(createSequenceSearch, true));
        catalogCommands.add(new SQLCommand(createTriggerSearch, true));

        // Created before the seed insert, so that row is checked against the uniqueness rule.
        catalogCommands.add(new SQLCommand(createIndexSearch, true));

        // Relies on the search trigger created just above to assign the id.
        catalogCommands.add(new SQLCommand(insertTableSearch, true));

        // Roles 1, 2 and 3 are addressed by fixed id; a missing id simply updates no row.
        catalogCommands.add(new SQLCommand(updateTableRole1, true));
        catalogCommands.add(new SQLCommand(updateTableRole2, true));
        catalogCommands.add(new SQLCommand(updateTableRole3, true));

        // Added last, after all schema changes; these inserts depend on nothing else in the batch.
        catalogCommands.add(new SQLCommand(insertTableActivityTypes1, true));
        catalogCommands.add(new SQLCommand(insertTableActivityTypes2, true));
 	    
 	 }

}
