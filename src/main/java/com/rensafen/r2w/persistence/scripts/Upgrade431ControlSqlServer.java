/*
 * Builds the ordered list of SQL Server statements for one upgrade step. It creates a member table
 * and a password history table, seeds system settings rows for password change, expiration and
 * reuse rules, and then redefines text columns of four existing tables with a fixed length,
 * collation and nullability. Each statement is a constant string, and getCommands only gathers
 * them into a new list; nothing is executed here.
 */
package com.rensafen.r2w.persistence.scripts;

import java.util.ArrayList;
import java.util.List;

public class Upgrade431ControlSqlServer  implements ScriptsR2W{


	
	/**
	 * The server fills the identity id on insert. The unique constraint on signinname rejects a
	 * second row with the same name, and under the case-insensitive collation names that differ
	 * only by letter case also clash.
	 */
	private final static  String createTableSystemMember=" create table systemmember ("+
														 "  id int identity not null,"+
															 "  signinname nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null,"+
															 "  forcedpasswordexpiration int not null,"+
		 												 "  datecurrentpasswordset datetime,"+
		                                                 "  passwordhash nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null,"+
														     "          fullname nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null,"+
														     "          email nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null,"+
														 "  constraint unq_signinname unique (signinname)"+
														 " )";

	/**
	 * systemmemberid and changememberid are plain int columns with no foreign key declared here.
	 * changedtimestamp is required, while datecurrentpasswordset in the member table may be null.
	 */
	private final static  String createTableHistoricalPassword=" create table historicalpassword ("+
														 "  id int identity not null,"+
														 "  systemmemberid int not null,"+
														 "  passwordhash nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null,"+
														 "  changedtimestamp datetime not null,"+
														 "  changememberid int not null,"+
														" )";
	
	/**
	 * Every value is stored as text, so flags are 'true' or 'false' and the interval, duration and
	 * iteration limits start at '0'. Of these defaults, only user password change is switched on.
	 */
	private final static  String insertTableSystemSettings1=" insert into systemsettings (name, value) values ('r2w.system.enable.user.password.change','true')";
	private final static  String insertTableSystemSettings2=" insert into systemsettings (name, value) values ('r2w.system.enable.forced.password.expiration','false')";
	private final static  String insertTableSystemSettings3=" insert into systemsettings (name, value) values ('r2w.system.enable.password.expiration','false')";
	private final static  String insertTableSystemSettings4=" insert into systemsettings (name, value) values ('r2w.system.password.expiration.interval','0')";
	private final static  String insertTableSystemSettings5=" insert into systemsettings (name, value) values ('r2w.system.enable.password.reuse.prevention.by.duration','false')";
	private final static  String insertTableSystemSettings6=" insert into systemsettings (name, value) values ('r2w.system.enable.password.reuse.prevention.by.iteration','false')";
	private final static  String insertTableSystemSettings7=" insert into systemsettings (name, value) values ('r2w.system.password.reuse.prevention.duration','0')";
	private final static  String insertTableSystemSettings8=" insert into systemsettings (name, value) values ('r2w.system.password.reuse.prevention.iteration','0')";
	private final static  String insertTableSystemSettings9=" insert into systemsettings (name, value) values ('r2w.system.users.already.imported', 'false' )";
	
	/**
	 * ALTER COLUMN replaces the column's whole definition, so each statement restates type,
	 * length, collation and nullability. A not null alter fails if a row holds null in that
	 * column, and a length alter fails if stored text is longer, such as a 60-character drivername
	 * against nvarchar(50).
	 */
	private final static  String alterTableCatalogDbInfo1="ALTER TABLE catalogdbinfo alter column  drivername nvarchar(50) COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private final static  String alterTableCatalogDbInfo2="ALTER TABLE catalogdbinfo alter column  url nvarchar(200) COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private final static  String alterTableCatalogDbInfo3="ALTER TABLE catalogdbinfo alter column  userid nvarchar(50) COLLATE SQL_Latin1_General_CP1_CI_AS not null";

	private final static  String alterTableCatalogInfo1="ALTER TABLE cataloginfo alter column  name nvarchar(50) COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private final static  String alterTableCatalogInfo2="ALTER TABLE cataloginfo alter column  dialect nvarchar(50) COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	/**
	 * settings gets the widest limit in this group, 2000 characters, against 50 or 255 for the
	 * other cataloginfo columns.
	 */
	private final static  String alterTableCatalogInfo3="ALTER TABLE cataloginfo alter column  settings nvarchar(2000) COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private final static  String alterTableCatalogInfo4="ALTER TABLE cataloginfo alter column  converter nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private final static  String alterTableCatalogInfo5="ALTER TABLE cataloginfo alter column  hive nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private final static  String alterTableCatalogInfo6="ALTER TABLE cataloginfo alter column  lookup nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null";


	/**
	 * Unlike name, value is made nullable in both catalogsettings and systemsettings, so a
	 * settings row may carry no value.
	 */
	private final static  String alterTableCatalogSettings1="ALTER TABLE catalogsettings alter column  name nvarchar(500) COLLATE SQL_Latin1_General_CP1_CI_AS not null ";
	private final static  String alterTableCatalogSettings2="ALTER TABLE catalogsettings alter column  value  nvarchar(500) COLLATE SQL_Latin1_General_CP1_CI_AS null";

	private final static  String alterTableSystemSettings1="ALTER TABLE systemsettings alter column  name nvarchar(500) COLLATE SQL_Latin1_General_CP1_CI_AS not null";
	private final static  String alterTableSystemSettings2="ALTER TABLE systemsettings alter column  value  nvarchar(500) COLLATE SQL_Latin1_General_CP1_CI_AS null";


	/**
	 * A fresh ArrayList is built on each call, so a caller that changes the returned list does not
	 * affect later calls. The order is fixed: two creates, nine inserts, then the column alters
	 * grouped by table.
	 */
	@Override
	public List<String> getCommands() {
		
		ArrayList<String> commands=new ArrayList<>();
		

                							
		// create table fails when the table already exists, so running the whole list a second
		// time stops at its first statement.
		commands.add(createTableSystemMember);
		commands.add(createTableHistoricalPassword);
		commands.add(insertTableSystemSettings1);
		commands.add(insertTableSystemSettings2);			
		commands.add(insertTableSystemSettings3);	
		commands.add(insertTableSystemSettings4);
		commands.add(insertTableSystemSettings5);
		commands.add(insertTableSystemSettings6);
		commands.add(insertTableSystemSettings7);
		commands.add(insertTableSystemSettings8);
		commands.add(insertTableSystemSettings9);		
		commands.add(alterTableCatalogDbInfo1);
		commands.add(alterTableCatalogDbInfo2);
		commands.add(alterTableCatalogDbInfo3);
		commands.add(alterTableCatalogInfo1);
		commands.add(alterTableCatalogInfo2);
		commands.add(alterTableCatalogInfo3);
		commands.add(alterTableCatalogInfo4);
		commands.add(alterTableCatalogInfo5);
		commands.add(alterTableCatalogInfo6);
		commands.add(alterTableCatalogSettings1);
		commands.add(alterTableCatalogSettings2);
		commands.add(alterTableSystemSettings1);
		commands.add(alterTableSystemSettings2);
		
		return commands;
	}

}
