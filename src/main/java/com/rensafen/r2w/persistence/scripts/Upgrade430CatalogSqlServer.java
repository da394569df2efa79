package com.rensafen.r2w.persistence.scripts;

import java.util.ArrayList;
import java.util.List;

/**
 * Upgrades the catalog database on SQL Server to 4.3.0. The list from getCommands is meant to run
 * in the order it is built. Later statements depend on tables, constraints and collations set up
 * by earlier ones.
 */
public class Upgrade430CatalogSqlServer implements ScriptsR2W
{
	//keywordname table
	
	// create table keyword name - table
	private static final String createTableKeywordName =	" create table keywordname( "+ 
															" id int identity not null,"+
															" name nvarchar(50) COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+ 
															" constraint pk_keywordname primary key (id) "+
															")";

	// create table keyword value - table
	private static final String createTableKeywordValue = 	"create table keywordvalue("+
															" id int identity not null, "+ 
															" keywordnameid int not null, "+
															" value nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+ 
															" constraint pk_keywordvalue primary key (id) "+ 
															" )";

	// create table document keyword - table
	private static final String createTableDocumentKeyword = 	" create table documentkeyword("+ 
																" id int identity not null, "+ 
																" keywordvalueid int not null, "+ 
																" documentid int not null, "+
																" pagenumber nvarchar(4000) COLLATE " + 
																" SQL_Latin1_General_CP1_CI_AS null, " +
																" constraint pk_documentkeyword primary key (id) "+
																")";

	// alter table keyword value add constraint keywordnameid FK - reference to keyword name
	private static final String alterTableKeywordValue = 	" alter table keywordvalue add constraint keywordNameFK FOREIGN "+ 
															" KEY (keywordnameid) references keywordname(id)";

	// alter table documentkeyword add constraint documentkeywordValue FK - reference to keyword value
	private static final String alterTableDocumentKeyword = " alter table documentkeyword add constraint documentkeywordValueFK FOREIGN KEY "+ 
															" (keywordvalueid) references keywordvalue(id)";

	// alter table keyword name - add a unique constraint for the 'name' column
	private static final String alterTableKeywordName = " ALTER TABLE keywordname ADD CONSTRAINT keywordnameUQC UNIQUE (name)";

	// alter table keyword - alter the collation of 'name' column //
	private static final String alterTableKeyword1 = "ALTER TABLE keyword alter column name nvarchar(50) COLLATE SQL_Latin1_General_CP1_CI_AS not null";

	// alter table keyword - alter the collation of 'value' column
	private static final String alterTableKeyword2 = "ALTER TABLE keyword alter column value nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null";

	// insert statements //
	// insert table 'keywordname'; select distinct 'name' column from table 'keyword'
	private static final String insertTableKeywordName = " insert into keywordname(name) select distinct "+ 
															"name from keyword";

	// insert table 'keywordvalue'; select values and keywordnameid column from tabel 'keyword' inner join table 'keywordname'
	private static final String insertTableKeywordValue = " insert into keywordvalue(value, keywordnameid) "+ 
															"SELECT DISTINCT k.value, kn.id "+
															"FROM keyword AS k "+
															"INNER JOIN keywordname AS kn ON k.name = kn.name";

	// insert table 'documentkeyword; select documentid, pagenumber, keywordvalueid column from the inner join of three tables
	private static final String insertTableDocumentKeyword = " insert into documentkeyword(documentid, pagenumber, "+
																"keywordvalueid) select distinct  k.documentid, k.page, "+
																"kv.id from keyword k, keywordname kn, keywordvalue kv "+
																"where k.name = kn.name and kv.keywordnameid = kn.id and k.value = kv.value";
	
	// create table client info-table //
	private static final String createTableClientInfo = "create table clientinfo("+
															" id int identity(1,1) not null, "+
															" name nvarchar(25) not null, "+
															" path nvarchar(255) not null, "+
															" param nvarchar(255) null, "+
															" memberid int default -1, "+
															" parentid int default -1, "+
															" enabled bit not null, "+
															" constraint pk_clientinfo primary key(id) "+
															")";

	// create table client info format relation
	private static final String createTableClientInfoFormat = 	" create table clientinfoformat( "+
																" clntid int not null, "+
																" fmtid int not null "+
																" )";

	// alter table client info format relation reference to client info
	private static final String alterTableClientInfoFormat1 = " ALTER TABLE clientinfoformat ADD CONSTRAINT "+
																"clientinfoformatClientinfoFK FOREIGN KEY (clntid) "+
																"REFERENCES clientinfo(id)";

	// alter table client info format relation reference to format
	private static final String alterTableClientInfoFormat2 = " ALTER TABLE clientinfoformat ADD CONSTRAINT "+
																"clientinfoformatFormatFK FOREIGN KEY (fmtid) "+
																"REFERENCES format(id)";
	
	// create table search table
	private static final String createTableSearch = " CREATE TABLE search( "+
													" id int IDENTITY(1,1) NOT NULL," +
													" issavedsearch int NOT NULL,"+
													" searchname nvarchar(255) NOT NULL, "+
													" title nvarchar(255) NULL, "+
													" subject nvarchar(255) NULL, "+
													" description nvarchar(255) NULL, "+
													" author nvarchar(255) NULL, "+
													" content nvarchar(255) NULL,"+
													" filename nvarchar(255) NULL, "+
													" freetxt nvarchar(255) NULL, "+
													" fileextension nvarchar(255) default '<fileextension></fileextension>'," +
													" category nvarchar(255) default '<category></category>',"+
													" keyword nvarchar(255) default '<keyword></keyword>',"+
													" datesearchtype int NULL," +
													" rangeofdays int NULL," +
													" searchdate datetime NULL,"+
													" fromdate datetime NULL,"+
													" todate datetime NULL,"+
													" folderid int NULL,"+
													" includesubfolder int NULL,"+
													" isshared int NULL,"+
													" memberid int NULL,"+
													" sortcode int NULL,"+
													" constraint pk_search primary key(id) "+
													")";
	
	// create index for search table
	private static final String createIndexSearch = " create unique index searchSearchNameUniqueIdx ON search(searchname, memberid)";
	
	// insert record in search table
	private static final String insertTableSearch = "insert into search (issavedsearch, searchname, memberid, folderid, " +
													"includesubfolder, isshared, title, datesearchtype, rangeofdays) "+
													"values(1, 'system.text.All.Documents',0,3,1,1,'*',1,-999)";
	
	// update role table
	private static final String updateTableRole1 = " update role set permissionflags = '549755813887' where id = 1";
	/**
	 * Same pattern as role 1. Each statement touches only the row with the given id, and a missing
	 * id updates zero rows without an error. The flags are written as quoted literals, so the
	 * column receives them as strings.
	 */
	private static final String updateTableRole2 = " update role set permissionflags = '549755797471' where id = 2"; 
	/**
	 * Role 3 gets its own flag value, distinct from roles 1 and 2.
	 */
	private static final String updateTableRole3 = " update role set permissionflags = '475399176159' where id = 3"; 
	
	/*--------------- insert data in tables --------------------------*/
	private static final String insertTableActivityTypes1 = " INSERT INTO activity_types (activity) VALUES('System')";
	/**
	 * These inserts have no existence check. Running the script a second time adds the same
	 * activities again, unless a constraint on activity_types rejects them.
	 */
	private static final String insertTableActivityTypes2 = " INSERT INTO activity_types (activity) VALUES('Ad-hoc Job Execution')";

	/**
	 * The order matters. The keyword tables must exist before their foreign keys are added. The
	 * unique constraint on keywordname.name must be in place before it is filled. The keyword
	 * columns are switched to the case-insensitive collation before the insert-selects. That way
	 * the DISTINCT on keyword.name folds names that differ only in case into one row, which the
	 * unique constraint requires. The joins on name and value also compare under the same
	 * collation. clientinfoformat gets its foreign keys only after clientinfo exists.
	 */
	@Override
	public List<String> getCommands()
	{
		//Creating an ArrayList of strings with all the commands
		List<String> commands = new ArrayList<String>();
		
		// adding commands from above
		// create table for keyword name
		commands.add(createTableKeywordName);
		// create table for keyword value
		commands.add(createTableKeywordValue);
		// create table for document keyword
		commands.add(createTableDocumentKeyword);
		// alter table keyword value - add foreign key reference to keyword name
		commands.add(alterTableKeywordValue);
		// alter table document keyword - add foreign key reference to keyword value
		commands.add(alterTableDocumentKeyword);
		// alter table keyword name - add unique constraint for column 'name'
		commands.add(alterTableKeywordName);
		// alter table keyword - alter column 'name'
		commands.add(alterTableKeyword1);
		// alter table keyword - alter column 'value'
		commands.add(alterTableKeyword2);
		// insert into table 'keywordname'
		commands.add(insertTableKeywordName);
		// insert into table 'keywordvalue'
		commands.add(insertTableKeywordValue);
		// insert into table 'documentkeyword'
		commands.add(insertTableDocumentKeyword);
		// create table client info
		commands.add(createTableClientInfo);
		// create table client info format relation
		commands.add(createTableClientInfoFormat);
		// alter table client info format relation - add foreign key reference to client info
		commands.add(alterTableClientInfoFormat1);
		// alter table client info format relation - add foreign key reference to format
		commands.add(alterTableClientInfoFormat2);
		// create table search
		commands.add(createTableSearch);
		// create unique index for search table
		commands.add(createIndexSearch);
		// insert record in search table
		commands.add(insertTableSearch);
		// update column in role table
		commands.add(updateTableRole1);
		// Roles 2 and 3 follow role 1 in a fixed sequence. The order among them does not matter,
		// since each updates a different row.
		commands.add(updateTableRole2);
		// Last role update. Nothing later in the list depends on these rows.
		commands.add(updateTableRole3);
		// insert data in table activity types
		commands.add(insertTableActivityTypes1);
		// Second activity type. It is inserted after 'System', so if the table assigns ids on
		// insert, 'System' gets the lower one.
		commands.add(insertTableActivityTypes2);
		
		// A new list is built on each call, so a caller changing it does not affect later calls.
		return commands;
	}
}
