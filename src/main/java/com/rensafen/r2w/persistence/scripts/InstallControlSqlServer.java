/*
 * Supplies the SQL Server statements that build a fresh set of control tables and seed their
 * lookup rows. Each statement is a constant string. getCommands copies the statements into a new
 * list in run order, so a caller executing the list front to back creates every table before
 * inserting into it. Ids come from identity columns, which is why the inserts name no id column.
 */
package com.rensafen.r2w.persistence.scripts;

import java.util.ArrayList;
import java.util.List;

public class InstallControlSqlServer implements ScriptsR2W{
	
	/**
	 * Holds one row of connection settings per catalog. cataloginfoid holds a cataloginfo id, but
	 * no foreign key is declared, so the link is kept by value only. The password column has no
	 * COLLATE clause, so it takes the database default collation.
	 */
	private static final String createTableCatalogDbInfo = " create table catalogdbinfo (  "
			+ "id int identity not null,  "
			+ "cataloginfoid int not null,  "
			+ "drivername nvarchar(50) COLLATE SQL_Latin1_General_CP1_CI_AS not null,  "
			+ "url nvarchar(200) COLLATE SQL_Latin1_General_CP1_CI_AS not null,  "
			+ "password nvarchar(200) not null,  "
			+ "userid nvarchar(50) COLLATE SQL_Latin1_General_CP1_CI_AS not null,  "
			+ "maxidle int null,  "
			+ "maxwait int null,  "
			+ "maxactive int null,  "
			+ "constraint PK_catalogdbinfo primary key(id)  "
			+ "); ";

	/**
	 * displayname is the only column here that may be null.
	 */
	private static final String createTableCatalogInfo = " create table cataloginfo (  "
			+ "id int identity not null,  "
			+ "name nvarchar(50) COLLATE SQL_Latin1_General_CP1_CI_AS not null,  "
			+ "dialect nvarchar(50) COLLATE SQL_Latin1_General_CP1_CI_AS not null,  "
			+ "settings nvarchar(2000) COLLATE SQL_Latin1_General_CP1_CI_AS not null,  "
			+ "converter nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null,  "
			+ "hive nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null,  "
			+ "lookup nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null,  "
			+ "displayname nvarchar(50) COLLATE SQL_Latin1_General_CP1_CI_AS null,  "
			+ "constraint PK_cataloginfo primary key(id) "
			+ ");";

	/**
	 * Stores name and value pairs scoped to one catalog by catalogid; value may be null.
	 */
	private static final String createTableCatalogSettings = " create table catalogsettings (  "
			+ "id int identity not null,  "
			+ "name nvarchar(500) COLLATE SQL_Latin1_General_CP1_CI_AS not null ,  "
			+ "\tvalue  nvarchar(500) COLLATE SQL_Latin1_General_CP1_CI_AS null,  "
			+ "\tcatalogid  int not  null,  "
			+ "\tconstraint PK_catalogsettings primary key(id)  "
			+ "); ";

	/**
	 * Has the same name and value shape as catalogsettings, but with no catalog scope.
	 */
	private static final String createTableSystemSettings = " create table systemsettings (  "
			+ "id int identity not null,  "
			+ "\tname nvarchar(500) COLLATE SQL_Latin1_General_CP1_CI_AS not null,  "
			+ "\tvalue  nvarchar(500) COLLATE SQL_Latin1_General_CP1_CI_AS null,  "
			+ "\tconstraint PK_systemsettings primary key(id)  "
			+ "); ";

	/**
	 * The unique constraint on signinname uses a case-insensitive collation, so 'Admin' and
	 * 'admin' cannot both be stored.
	 */
	private static final String createTableSystemMember = " create table systemmember (  "
			+ "id int identity not null,  "
			+ "\tsigninname nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null,  "
			+ "\tforcedpasswordexpiration int not null,  "
			+ "\tdatecurrentpasswordset datetime,  "
			+ "\t\tpasswordhash nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null,  " + "        fullname nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null,  " + "        email nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null,  " + "        constraint unq_signinname unique (signinname) ); ";

	/**
	 * Each row keeps a past password hash for the member in systemmemberid, together with a
	 * required change time and changememberid.
	 */
	private static final String createTableHistoricalPassword = " create table historicalpassword (  "
			+ "id int identity not null,  "
			+ "\tsystemmemberid int not null,  "
			+ "\tpasswordhash nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null,  "
			+ "\tchangedtimestamp datetime not null,  "
			+ "\tchangememberid int not null,  "
			+ "); ";

	/**
	 * Identity columns default to seed 1 and step 1, so the five inserts that follow get ids 1 to
	 * 5 on a fresh table. Id 1 is the day row with type 5 and id 5 is the year row with type 1, so
	 * id and type run in opposite directions.
	 */
	private static final String createTableSystemPeriodType = " create table systemperiodtype( id int identity not null,  name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null,  type int not null,  enabled int not null,  requiredinstances int not null)";
	private static final String insertIntoSystemPeriodType1 = "insert into systemperiodtype(name, type, enabled, requiredinstances) values('system.text.day', 5, 1, -1 )";
	private static final String insertIntoSystemPeriodType2 = "insert into systemperiodtype(name, type, enabled, requiredinstances) values('system.text.week', 4, 1, -1 )";
	private static final String insertIntoSystemPeriodType3 = "insert into systemperiodtype(name, type, enabled, requiredinstances) values('system.text.month', 3, 1, -1 )";
	private static final String insertIntoSystemPeriodType4 = "insert into systemperiodtype(name, type, enabled, requiredinstances) values('system.text.quarter', 2, 1, 4 )";
	private static final String insertIntoSystemPeriodType5 = "insert into systemperiodtype(name, type, enabled, requiredinstances) values('system.text.year', 1, 1, 1 )";

	/**
	 * Each log row has a required stattype and time, plus four optional text columns of up to 2000
	 * characters.
	 */
	private static final String createTableAppStatLog = " create table app_stat_log ( "
			+ "id int IDENTITY NOT NULL,  "
			+ "stattype int NOT NULL,  "
			+ "stattime datetime NOT NULL,  "
			+ "stat1 nvarchar(2000) COLLATE SQL_Latin1_General_CP1_CI_AS NULL,  "
			+ "stat2 nvarchar(2000) COLLATE SQL_Latin1_General_CP1_CI_AS NULL,  "
			+ "stat3 nvarchar(2000) COLLATE SQL_Latin1_General_CP1_CI_AS NULL,  "
			+ "stat4 nvarchar(2000) COLLATE SQL_Latin1_General_CP1_CI_AS NULL  "
			+ ")";
	private static final String createTableAppStatTypes = " create table app_stat_types ( "
			+ "id int identity  not null,  "
			+ "stattype nvarchar(50)  COLLATE SQL_Latin1_General_CP1_CI_AS not null,  "
			+ "constraint pk_app_stat_types primary key(id)  " + ")";
	/**
	 * This single seed row runs right after the create above, so it gets identity id 1 on a fresh
	 * table.
	 */
	private static final String insertTableAppStatTypes1 = " insert into app_stat_types (stattype) VALUES ('License Count')";

	@Override
	public List<String> getCommands() {
		// Builds a new list on each call, so a caller may change the returned list without
		// affecting later calls.
		ArrayList<String> commands = new ArrayList<String>();

		// Order matters where an insert follows its table's create; none of these tables declares
		// a foreign key to another.
		commands.add(createTableCatalogDbInfo);
		commands.add(createTableCatalogInfo);
		commands.add(createTableCatalogSettings);
		commands.add(createTableSystemSettings);
		commands.add(createTableSystemMember);
		commands.add(createTableHistoricalPassword);
		commands.add(createTableSystemPeriodType);
		commands.add(insertIntoSystemPeriodType1);
		commands.add(insertIntoSystemPeriodType2);
		commands.add(insertIntoSystemPeriodType3);
		commands.add(insertIntoSystemPeriodType4);
		commands.add(insertIntoSystemPeriodType5);
		commands.add(createTableAppStatLog);
		commands.add(createTableAppStatTypes);
		commands.add(insertTableAppStatTypes1);

		return commands;

	}

}
