/*
 * Supplies, through getCommands, the ordered list of H2 SQL statements that create the control
 * tables and seed a few rows. The tables cover catalogs, settings, members and passwords,
 * statistics, templates, list views, virtual tables, indexer requests and licence alerts. Some
 * table definitions are held in constant strings and the rest are written inline in getCommands.
 * The caller gets plain strings and runs them in list order, so every insert and every ALTER TABLE
 * adding a foreign key sits after the tables it touches. Text columns use H2's VARCHAR_IGNORECASE,
 * so equality tests and unique checks on them ignore letter case.
 */
package com.rensafen.r2w.persistence.scripts;

import java.util.ArrayList;
import java.util.List;

public class InstallControlH2 implements ScriptsR2W
{
	/**
	 * Holds a catalog's database connection settings. id is an H2 identity column, so inserts may
	 * leave it out and H2 assigns the next value. cataloginfoid is a plain int with no foreign key
	 * declared on it.
	 */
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
	

	/**
	 * One row per catalog. Its id is the value that the catalogid and catalog_id columns of later
	 * tables refer to, and the foreign keys added in getCommands need this table to exist before
	 * they run.
	 */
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

	
	/**
	 * Name/value settings per catalog, linked by catalogid with no declared foreign key. value may
	 * be null, but name may not.
	 */
	private static final String createTableCatalogSettings = 
		" create table catalogsettings" +
		" ( " +
		" id int identity not null, " +
		" name VARCHAR_IGNORECASE(500) not null , " +
		" value  VARCHAR_IGNORECASE(500) null, " +
		" catalogid  int not  null, " +
		" constraint PK_catalogsettings primary key(id) " +
		" ); " ;
	
	
	/**
	 * Global name/value settings. getCommands seeds a row here, so this create must run before
	 * that insert.
	 */
	private static final String createTableSystemSettings = 
		" create table systemsettings" +
		" ( " +
		" id int identity not null, " +
		" name VARCHAR_IGNORECASE(500) not null, " +
		" value  VARCHAR_IGNORECASE(500) null, " +
		" constraint PK_systemsettings primary key(id) " +
		" ); " ;
	
	/**
	 * The only key declared is the unique sign-in name; id is still filled by the identity column.
	 * Because the column ignores case, "Admin" and "admin" count as the same sign-in name and the
	 * second insert fails.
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
	
	
	/**
	 * Keeps past password hashes per member, with who changed them and when. No key or unique
	 * constraint is declared, so repeated rows are accepted.
	 */
	private static final String createTableHistoricalPassword =
		" create table historicalpassword" +
		" ( " +
		" id int identity not null, " +
		" systemmemberid int not null, " +
		" passwordhash VARCHAR_IGNORECASE(255) not null, " +
		" changedtimestamp datetime not null, " +
		" changememberid int not null " +
		" ); " ;

	/**
	 * Statistic rows typed by stattype, each carrying up to four optional free-text values of at
	 * most 2000 characters.
	 */
	private static final String createTableAppStatLog =
		" create table app_stat_log ( id int IDENTITY NOT NULL, " + 
		" stattype int NOT NULL, " +
		" stattime datetime NOT NULL, " +
		" stat1 VARCHAR_IGNORECASE(2000) NULL, " +
		" stat2 VARCHAR_IGNORECASE(2000) NULL, " +
		" stat3 VARCHAR_IGNORECASE(2000) NULL, " +
		" stat4 VARCHAR_IGNORECASE(2000) NULL " +
		" )";

	/**
	 * Names of the statistic types. The seed row below gets its id from the identity column.
	 */
	private static final String createTableAppStatTypes =
		" create table app_stat_types ( id int identity  not null, " + 
		" stattype VARCHAR_IGNORECASE(50)  not null, " +
		" constraint pk_app_stat_types primary key(id) " +
		" )";

	/**
	 * Seeds the single statistic type. Run right after the create, it receives the first value the
	 * identity column hands out.
	 */
	private static final String insertTableAppStatTypes1 =
		" insert into app_stat_types (stattype) VALUES ('License Count')";

    private static final String createTableTemplate =
        " create table template ( id int IDENTITY NOT NULL, " +
        " name VARCHAR_IGNORECASE(2000) not null, " +
        " templatedetail clob not null, " +
        " catalogid int not null " +
        " )";
    
	/**
	 * Builds a fresh list on every call, so a caller may change the result without affecting later
	 * calls. List order is execution order.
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
		
		commands.add(createTableAppStatTypes);
		commands.add(insertTableAppStatTypes1);
		// the token the job scheduler sends back with each job (as the 4.6.0.11 upgrade inserts it)
		commands.add(" insert into systemsettings (name, value) VALUES ('r2w.client.scheduling.token', RANDOM_UUID())");

		// the e-mail templates (as the 4.7.0.6 upgrade creates them)
		commands.add(" create table template ( id int not null, " +
			" def VARCHAR_IGNORECASE(255) null, " +
			" name VARCHAR_IGNORECASE(255) not null, " +
			" type VARCHAR_IGNORECASE(255) null, " +
			" language VARCHAR_IGNORECASE(255) null, " +
			" format VARCHAR_IGNORECASE(255) null, " +
			" subject VARCHAR_IGNORECASE(255) null, " +
			" body blob null, " +
			" catalogid int not null, " +
			" isTemporary int null, " +
			" constraint pk_template primary key(id) )");

		// the next values of the template ids (as the 4.7.0.6 upgrade creates it; its TEMPLATE row
		// comes with the default templates, from InstallerManager)
		commands.add(" create table sequences ( name VARCHAR_IGNORECASE(25) not null, " +
			" value int not null, " +
			" constraint pk_sequences primary key(name) )");

		// the list views of each catalog and their columns (as the 4.5.3 upgrade creates them)
		commands.add(" create table globalcolumn ( id int identity not null, " +
			" catalogid int not null, " +
			" name VARCHAR_IGNORECASE(255) not null, " +
			" displayname VARCHAR_IGNORECASE(255) null, " +
			" format VARCHAR_IGNORECASE(255) null, " +
			" constraint PK_globalcolumn primary key(id) )");
		// Runs only after both globalcolumn and cataloginfo exist. From here on, every
		// globalcolumn row must name an existing catalog id.
		commands.add(" ALTER TABLE globalcolumn ADD constraint cataloginfoGlobalColsFK FOREIGN KEY (catalogid) REFERENCES cataloginfo(id)");
		commands.add(" create table listview ( id int identity not null, " +
			" name VARCHAR_IGNORECASE(50) not null, " +
			" catalogid int not null, " +
			" sort_order VARCHAR_IGNORECASE(4) not null, " +
			" constraint PK_listview primary key(id) )");
		// After this constraint, a list view can only be inserted for a catalog id already present
		// in cataloginfo.
		commands.add(" ALTER TABLE listview ADD constraint cataloginfoListViewFK FOREIGN KEY (catalogid) REFERENCES cataloginfo(id)");
		// Each row places one global column into one list view, with its width, flags and
		// position. Both referenced tables are created above, which the two foreign keys that
		// follow depend on.
		commands.add(" create table columndef ( id int identity not null, " +
			" listviewid int not null, " +
			" globalcolumnid int not null, " +
			" colwidth int not null, " +
			" link int not null, " +
			" issort int not null, " +
			" isfilter int not null, " +
			" isenabled int not null, " +
			" position int not null, " +
			" constraint PK_columndef primary key(id) )");
		commands.add(" ALTER TABLE columndef ADD constraint gobalcolColumnDefFK FOREIGN KEY (globalcolumnid) REFERENCES globalcolumn(id)");
		// With both keys in place, a columndef row needs an existing list view and an existing
		// global column. Deleting either of those while columndef rows point to it is rejected.
		commands.add(" ALTER TABLE columndef ADD constraint listviewColumnDefFK FOREIGN KEY (listviewid) REFERENCES listview(id)");

		// the virtual tables of each catalog (as the 4.5.4 upgrade creates them)
		commands.add(" create table virtual_table ( id int identity not null, " +
			" name VARCHAR_IGNORECASE(255) not null, " +
			" virtual_table_type_id int not null, " +
			" catalog_id int not null, " +
			" db_dialect VARCHAR_IGNORECASE(255) null, " +
			" db_driver_class VARCHAR_IGNORECASE(255) null, " +
			" db_url VARCHAR_IGNORECASE(255) null, " +
			" db_username VARCHAR_IGNORECASE(255) null, " +
			" db_password VARCHAR(255) null, " +
			" allow_empty_lookup VARCHAR_IGNORECASE(5) null, " +
			" allow_mult_lookup VARCHAR_IGNORECASE(5) null, " +
			" default_lookup_value VARCHAR_IGNORECASE(255) null, " +
			" description VARCHAR_IGNORECASE(1000) null, " +
			" vt_comment VARCHAR_IGNORECASE(2000) null, " +
			" generic_def_1 VARCHAR_IGNORECASE(3000) null, " +
			" generic_def_2 VARCHAR_IGNORECASE(255) null, " +
			" generic_def_3 VARCHAR_IGNORECASE(255) null, " +
			" last_modified datetime null, " +
			" downloadable VARCHAR_IGNORECASE(5) null, " +
			" constraint pk_virtual_table primary key(id), " +
			" constraint ak_vt_cat_name unique (catalog_id, name) )");
		// Ties each virtual table to an existing catalog. Together with ak_vt_cat_name, a name may
		// repeat across catalogs but not within one. Case is ignored in that check, while
		// db_password, as plain VARCHAR, compares case-sensitively.
		commands.add(" ALTER TABLE virtual_table ADD constraint fk_virtual_table_cataloginfo FOREIGN KEY (catalog_id) REFERENCES cataloginfo(id)");

		// the indexer requests that failed, replayed by IndexerLogHandler (as the 4.7.0 upgrade creates it)
		commands.add(" create table indexerlog ( id int identity not null, " +
			" index_request VARCHAR_IGNORECASE(20) null, " +
			" catalog_name VARCHAR_IGNORECASE(255) null, " +
			" index_criteria VARCHAR_IGNORECASE(255) null, " +
			" status VARCHAR_IGNORECASE(1) null, " +
			" create_date datetime null, " +
			" comments VARCHAR_IGNORECASE(255) null, " +
			" constraint PK_indexerlog primary key(id) )");

		// the licence expiry reminders sent (as the 5.0.3.0 upgrade creates it)
		commands.add(" create table license_alert ( id int identity not null, " +
			" username VARCHAR_IGNORECASE(255) null, " +
			" machinename VARCHAR_IGNORECASE(255) not null, " +
			" alert_30days VARCHAR_IGNORECASE(255) not null, " +
			" alert_15days VARCHAR_IGNORECASE(255) not null, " +
			" alert_7days VARCHAR_IGNORECASE(255) not null, " +
			" alert_everyday VARCHAR_IGNORECASE(255) not null, " +
			" constraint pk_license_alert primary key(id) )");

		// No statement has been run at this point; the list holds only strings.
		return commands;
	}

}
