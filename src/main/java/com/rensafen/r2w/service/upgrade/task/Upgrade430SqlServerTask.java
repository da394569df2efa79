/*
 * Upgrades a SQL Server schema to V4.3.0 by handing ordered SQL statements to the caller in two
 * lists, one for the control database and one for each catalog. The control list widens the system
 * settings and catalog info columns, then rewrites the default SSO catalog setting from a catalog
 * name to a catalog id. The catalog list moves flat keyword rows into three normalized keyword
 * tables and adds client info and search tables. It also resets three role permission values and
 * adds two activity types; statements run in list order, so later steps rely on earlier ones.
 */
package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.r2w.service.upgrade.RWUpgradeTask;

import java.util.List;

public class Upgrade430SqlServerTask extends AbstractUpgradeTask implements RWUpgradeTask{

	
	/**
	 * Each catalog info column is redefined as nvarchar with a case-insensitive collation and kept
	 * not null, so existing nulls would make these statements fail.
	 */
	private static final String alterTableCatalogInfo1	= 	" ALTER TABLE cataloginfo alter column name nvarchar(50) COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String alterTableCatalogInfo2	= 	" ALTER TABLE cataloginfo alter column dialect nvarchar(50) COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String alterTableCatalogInfo3	= 	" ALTER TABLE cataloginfo alter column settings nvarchar(2000) COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String alterTableCatalogInfo4	= 	" ALTER TABLE cataloginfo alter column converter nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String alterTableCatalogInfo5	= 	" ALTER TABLE cataloginfo alter column hive nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String alterTableCatalogInfo6	= 	" ALTER TABLE cataloginfo alter column lookup nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	
	private static final String alterTableSytemSettings1	= 	" ALTER TABLE systemsettings alter column name nvarchar(500) COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String alterTableSytemSettings2	= 	" ALTER TABLE systemsettings alter column value nvarchar(500) COLLATE SQL_Latin1_General_CP1_CI_AS null";
	/**
	 * The subquery joins the setting's current value to a catalog name and returns that catalog's
	 * id, for example value 'Sales' becomes the id of the 'Sales' catalog; an unmatched name
	 * yields null, and more than one matching catalog makes SQL Server reject the statement.
	 */
	private static final String updateTableSystemSettings	=	"update systemsettings set value= (select ci.id from systemsettings ss, cataloginfo ci  where ss.value = ci.name  and ss.name = 'r2w.system.sso.catalog.default') where name='r2w.system.sso.catalog.default'";
	
	private static final String createTableKeywordName	 = " create table keywordname(  id int identity not null, name nvarchar(50) COLLATE SQL_Latin1_General_CP1_CI_AS not null,  constraint pk_keywordname primary key (id) )";
	private static final String createTableKeywordValue	= "create table keywordvalue( id int identity not null,  keywordnameid int not null,  value nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null,  constraint pk_keywordvalue primary key (id)  )";
	private static final String createTableDocumentKeyword		= " create table documentkeyword( id int identity not null,  keywordvalueid int not null,  documentid int not null,  pagenumber nvarchar(4000) COLLATE  SQL_Latin1_General_CP1_CI_AS null,  constraint pk_documentkeyword primary key (id) )";
	/**
	 * Foreign keys are added as separate statements after all three tables exist, so creation
	 * order among the tables does not matter.
	 */
	private static final String alterTableKeywordValue = " alter table keywordvalue add constraint keywordNameFK FOREIGN  KEY (keywordnameid) references keywordname(id)";
	private static final String alterTableDocumentKeyword	= " alter table documentkeyword add constraint documentkeywordValueFK FOREIGN KEY  (keywordvalueid) references keywordvalue(id)";
	private static final String alterTableKeywordName	= " ALTER TABLE keywordname ADD CONSTRAINT keywordnameUQC UNIQUE (name)";
	private static final String alterTableKeyword1 = "ALTER TABLE keyword alter column name nvarchar(50) COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private static final String alterTableKeyword2 = "ALTER TABLE keyword alter column value nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null";

	private static final String insertTableKeywordName	=	" insert into keywordname(name) select distinct name from keyword";
	/**
	 * One row is produced per distinct value and name pair, so the same value under two names
	 * gives two keywordvalue rows.
	 */
	private static final String insertTableKeywordValue	=	" insert into keywordvalue(value, keywordnameid) SELECT DISTINCT k.value, kn.id FROM keyword AS k INNER JOIN keywordname AS kn ON k.name = kn.name";
	/**
	 * Matching on both name and value picks the right keywordvalue id; for example, keyword rows
	 * (doc 7, "author", "x") and (doc 8, "author", "x") share one value id and give two
	 * documentkeyword rows.
	 */
	private static final String insertTableDocumentKeyword	=	" insert into documentkeyword(documentid, pagenumber, keywordvalueid) select distinct  k.documentid, k.page, kv.id from keyword k, keywordname kn, keywordvalue kv where k.name = kn.name and k.value = kv.value and kv.keywordnameid = kn.id";
	
	private static final String createTableClientInfo = "create table clientinfo( id int identity(1,1) not null,  name nvarchar(25) not null,  path nvarchar(255) not null,  param nvarchar(255) null,  memberid int default -1,  parentid int default -1,  enabled bit not null,  constraint pk_clientinfo primary key(id) )";
	private static final String createTableClientInfoFormat = " create table clientinfoformat(  clntid int not null,  fmtid int not null  )";
	private static final String alterTableClientInfoFormat1	= " ALTER TABLE clientinfoformat ADD CONSTRAINT clientinfoformatClientinfoFK FOREIGN KEY (clntid) REFERENCES clientinfo(id)";
	/**
	 * Requires a format table with an id column to already exist in the catalog.
	 */
	private static final String alterTableClientInfoFormat2 = " ALTER TABLE clientinfoformat ADD CONSTRAINT clientinfoformatFormatFK FOREIGN KEY (fmtid) REFERENCES format(id)";
	

	
	private static final String createTableSearch = " CREATE TABLE search(  id int IDENTITY(1,1) NOT NULL, issavedsearch int NOT NULL, searchname nvarchar(255) NOT NULL,  title nvarchar(255) NULL,  subject nvarchar(255) NULL,  description nvarchar(255) NULL,  author nvarchar(255) NULL,  content nvarchar(255) NULL, filename nvarchar(255) NULL,  freetxt nvarchar(255) NULL,  fileextension nvarchar(255) default '<fileextension></fileextension>', category nvarchar(255) default '<category></category>', keyword nvarchar(255) default '<keyword></keyword>', datesearchtype int NULL, rangeofdays int NULL, searchdate datetime NULL, fromdate datetime NULL, todate datetime NULL, folderid int NULL, includesubfolder int NULL, isshared int NULL, memberid int NULL, sortcode int NULL, constraint pk_search primary key(id) )";
	/**
	 * Search names must be unique per member, not globally.
	 */
	private static final String createIndexSearch = " create unique index searchSearchNameUniqueIdx ON search(searchname, memberid)";
	
	/**
	 * Seeds one saved search row for member 0, inserted after the unique index so it is checked
	 * against it.
	 */
	private static final String insertTableSearch = "insert into search (issavedsearch, searchname, memberid, folderid, includesubfolder, isshared, title, datesearchtype, rangeofdays) values(1, 'system.text.All.Documents',0,3,1,1,'*',1,-999)";
	
	/**
	 * Only rows with ids 1, 2 and 3 change; a missing id updates nothing and raises no error.
	 */
	private static final String updateTableRole1 = " update role set permissionflags = '549755813887' where id = 1";
	private static final String updateTableRole2 = " update role set permissionflags = '549755797471' where id = 2";
	private static final String updateTableRole3 = " update role set permissionflags = '475399176159' where id = 3";
	
	private static final String insertTableActivityTypes1 = " INSERT INTO activity_types (activity) VALUES('System')";
	private static final String insertTableActivityTypes2 = " INSERT INTO activity_types (activity) VALUES('Ad-hoc Job Execution')";
	
	
	
	@Override
	public String getToVersion() {
		
		return  "V4.3.0";
	}

	@Override
	public String getDialect() {
		return "sqlserver";
	}

	@Override
	public void addToControlCommands(List<Command> controlCommands) {
		
		controlCommands.add(new SQLCommand(alterTableSytemSettings1, false));
		controlCommands.add(new SQLCommand(alterTableSytemSettings2, false));
		
		controlCommands.add(new SQLCommand(alterTableCatalogInfo1, false));
		controlCommands.add(new SQLCommand(alterTableCatalogInfo2, false));
		controlCommands.add(new SQLCommand(alterTableCatalogInfo3, false));
		controlCommands.add(new SQLCommand(alterTableCatalogInfo4, false));
		controlCommands.add(new SQLCommand(alterTableCatalogInfo5, false));
		controlCommands.add(new SQLCommand(alterTableCatalogInfo6, false));
				
		controlCommands.add(new SQLCommand(updateTableSystemSettings, false));
		
	}

	/**
	 * Order is tables, foreign keys, unique name constraint, keyword column alters, then data
	 * copies, so each copy sees finished tables; every statement here is built with true as its
	 * second argument.
	 */
	@Override
	public void addToCatalogCommands(List<Command> catalogCommands) {
		catalogCommands.add(new SQLCommand(createTableKeywordName, true));
		catalogCommands.add(new SQLCommand(createTableKeywordValue, true));
		catalogCommands.add(new SQLCommand(createTableDocumentKeyword, true));
		catalogCommands.add(new SQLCommand(alterTableKeywordValue, true));
		catalogCommands.add(new SQLCommand(alterTableDocumentKeyword, true));
		
		catalogCommands.add(new SQLCommand(alterTableKeywordName, true));
		catalogCommands.add(new SQLCommand(alterTableKeyword1, true));
		catalogCommands.add(new SQLCommand(alterTableKeyword2, true));
		
		catalogCommands.add(new SQLCommand(insertTableKeywordName, true));
		catalogCommands.add(new SQLCommand(insertTableKeywordValue, true));
		catalogCommands.add(new SQLCommand(insertTableDocumentKeyword, true));
		
		catalogCommands.add(new SQLCommand(createTableClientInfo, true));
		catalogCommands.add(new SQLCommand(createTableClientInfoFormat, true));
		catalogCommands.add(new SQLCommand(alterTableClientInfoFormat1, true));
		catalogCommands.add(new SQLCommand(alterTableClientInfoFormat2, true));
		
		catalogCommands.add(new SQLCommand(createTableSearch, true));
		catalogCommands.add(new SQLCommand(createIndexSearch, true));
		catalogCommands.add(new SQLCommand(insertTableSearch, true));
		
		catalogCommands.add(new SQLCommand(updateTableRole1, true));
		catalogCommands.add(new SQLCommand(updateTableRole2, true));
		catalogCommands.add(new SQLCommand(updateTableRole3, true));
		
		catalogCommands.add(new SQLCommand(insertTableActivityTypes1, true));
		catalogCommands.add(new SQLCommand(insertTableActivityTypes2, true));
		

		
	}

}
