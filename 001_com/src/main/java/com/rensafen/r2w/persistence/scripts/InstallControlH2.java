package com.rensafen.r2w.persistence.scripts;

import java.util.ArrayList;
import java.util.List;

/**
 * H2 schema script. Ids come from identity columns, so unlike the Oracle script no sequences or
 * triggers are needed before rows can be inserted.
 */
public class InstallControlH2 implements ScriptsR2W
{
	private static final String createTableCatalogDbInfo = 
		" create table catalogdbinfo" +
		" ( " +
		" id int identity not null, " +
		" cataloginfoid int not null, " +
		" drivername VARCHAR_IGNORECASE(50)  not null, " +
		" url VARCHAR_IGNORECASE(200)  not null, " +
		" password VARCHAR_IGNORECASE(200) not null, " +
		" userid VARCHAR_IGNORECASE(50)  not null, " +
		" maxidle int null, " +
		" maxwait int null, " +
		" maxactive int null, " +
		" constraint PK_catalogdbinfo primary key(id) " +
		" ); " ;
	

	private static final String createTableCatalogInfo = 
		" create table cataloginfo" +
		" ( " +
		" id int identity not null, " +
		" name VARCHAR_IGNORECASE(50) not null, " +
		" dialect VARCHAR_IGNORECASE(50) not null, " +
		" settings VARCHAR_IGNORECASE(2000) not null, " +		
		" converter VARCHAR_IGNORECASE(255) not null, " +
		" hive VARCHAR_IGNORECASE(255) not null, " +		
		" lookup VARCHAR_IGNORECASE(255) not null, " +		
		" displayname VARCHAR_IGNORECASE(50) null, " +
		" constraint PK_cataloginfo primary key(id)" +
		" );" ;	

	
	private static final String createTableCatalogSettings = 
		" create table catalogsettings" +
		" ( " +
		" id int identity not null, " +
		" name VARCHAR_IGNORECASE(500) not null , " +
		" value  VARCHAR_IGNORECASE(500) null, " +
		" catalogid  int not  null, " +
		" constraint PK_catalogsettings primary key(id) " +
		" ); " ;
	
	
	private static final String createTableSystemSettings = 
		" create table systemsettings" +
		" ( " +
		" id int identity not null, " +
		" name VARCHAR_IGNORECASE(500) not null, " +
		" value  VARCHAR_IGNORECASE(500) null, " +
		" constraint PK_systemsettings primary key(id) " +
		" ); " ;
	
	/**
	 * VARCHAR_IGNORECASE compares case-insensitively, so the unique sign-in name rejects names
	 * that differ only in letter case.
	 */
	private static final String createTableSystemMember = 
		" create table systemmember" +
		" ( " +
		" id int identity not null, " +
		" signinname VARCHAR_IGNORECASE(255) not null, " +
		" forcedpasswordexpiration int not null, " +
		" datecurrentpasswordset datetime, " +
		" passwordhash VARCHAR_IGNORECASE(255) not null, " +
		" fullname VARCHAR_IGNORECASE(255) not null, " +
		" email VARCHAR_IGNORECASE(255) not null, " +
		" constraint unq_signinname unique (signinname)" +
		" ); " ;
	
	
	private static final String createTableHistoricalPassword =
		" create table historicalpassword" +
		" ( " +
		" id int identity not null, " +
		" systemmemberid int not null, " +
		" passwordhash VARCHAR_IGNORECASE(255) not null, " +
		" changedtimestamp datetime not null, " +
		" changememberid int not null " +
		" ); " ;

	private static final String createTableAppStatLog =
		" create table app_stat_log ( id int IDENTITY NOT NULL, " + 
		" stattype int NOT NULL, " +
		" stattime datetime NOT NULL, " +
		" stat1 VARCHAR_IGNORECASE(2000) NULL, " +
		" stat2 VARCHAR_IGNORECASE(2000) NULL, " +
		" stat3 VARCHAR_IGNORECASE(2000) NULL, " +
		" stat4 VARCHAR_IGNORECASE(2000) NULL " +
		" )";

	private static final String createTableAppStatTypes =
		" create table app_stat_types ( id int identity  not null, " + 
		" stattype VARCHAR_IGNORECASE(50)  not null, " +
		" constraint pk_app_stat_types primary key(id) " +
		" )";

	private static final String insertTableAppStatTypes1 =
		" insert into app_stat_types (stattype) VALUES ('License Count')";

    private static final String createTableTemplate =
        " create table template ( id int IDENTITY NOT NULL, " +
        " name VARCHAR_IGNORECASE(2000) not null, " +
        " templatedetail clob not null, " +
        " catalogid int not null " +
        " )";
    
	/**
	 * Returns a new list on each call. Callers must run the statements in list order.
	 */
	@Override
	public List<String> getCommands()
	{
		List <String> commands = new ArrayList<String>();
		commands.add(createTableCatalogDbInfo);
		commands.add(createTableCatalogInfo);
		commands.add(createTableCatalogSettings);
		commands.add(createTableSystemSettings);
		commands.add(createTableSystemMember);
		commands.add(createTableHistoricalPassword);
		commands.add(createTableAppStatLog);
		
		// The app_stat_types table must be created before its seed row is inserted. The insert
		// leaves out id, so the identity column assigns it.
		commands.add(createTableAppStatTypes);
		commands.add(insertTableAppStatTypes1);

		return commands;
	}

}
