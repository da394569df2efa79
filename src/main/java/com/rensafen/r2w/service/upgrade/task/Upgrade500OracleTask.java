/*
 * Supplies the Oracle-dialect SQL for upgrading to V5.0.0, split into catalog-database and
 * control-database commands. The catalog list adds six columns to the version table, fills them
 * with placeholder values, makes them NOT NULL, then copies the real values from the matching
 * publication row, so its order matters. The control list replaces the home message setting,
 * creates the indextasks table, sequence, trigger and index when they are absent, and inserts two
 * per-catalog settings. getAdditionalControlCommands reads the control database through
 * Upgrade500Helper and appends driver-conversion updates after those control commands.
 */
package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.core.sql.SqlQuery;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.service.upgrade.RWUpgradeTask;
import com.rensafen.wachabe.common.SystemConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Upgrade500OracleTask extends AbstractUpgradeTask implements RWUpgradeTask {

	/**
	 * Shared by the task and passed into the helper's compile methods, so their debug and error
	 * output is logged under this class.
	 */
	private static Logger logger = LoggerFactory.getRegisteredLogger(Upgrade500OracleTask.class,
			"(C) Copyright 2021 Northwind Labs B.V., Example City", "$Id$");

	/** The UPDATE systemsettings. */
	private static final String UPDATE_SYSTEMSETTINGS_OEM_SETTINGS5 = "UPDATE systemsettings SET value = 'Welcome to Report2Web v2024 from <a href=''http://www.vendor.example'' target=''_blank''>Northwind Labs</a>.<br><br>Please read the online help or contact your Report2Web Site Administrator if you require any assistance.' "
			+ "WHERE name = 'oem.home.message'";

	/**
	 * PL/SQL block that creates indextasks only when user_tables has no table of that name, so a
	 * rerun changes nothing. The sequence, and the trigger that fills id from it on each insert,
	 * are created in the same branch, so they appear only together with the table.
	 */
	private static final String createTableIndexTasks = "declare table_count number;"
			+ SystemConstants.LINE_SEPARATOR + "begin"
			+ SystemConstants.LINE_SEPARATOR
			+ "select count(*) into table_count from user_tables where "
			+ "lower(table_name) = 'indextasks';"
			+ SystemConstants.LINE_SEPARATOR + "if table_count = 0 then"
			+ SystemConstants.LINE_SEPARATOR + "execute immediate 'create table indextasks ( "
			+ "id integer not null, "
			+ "catalog_name varchar2(255) not null, "
			+ "task_type varchar2(1) not null, "
			+ "task_criteria varchar2(255) null, "
			+ "task_status varchar2(1) not null, "
			+ "comments varchar2(255) null, "
			+ "create_date timestamp not null, "
			+ "constraint pk_indextasks primary key (id) )';"
			+ SystemConstants.LINE_SEPARATOR
			+ "execute immediate 'create sequence indextasks_seq start with 1 increment by 1 nomaxvalue';"
			+ SystemConstants.LINE_SEPARATOR
			+ "execute immediate 'create or replace trigger t_indextasks "
			+ "before insert on indextasks for each row begin select indextasks_seq.nextval into :new.id from dual; end;';"
			+ SystemConstants.LINE_SEPARATOR + "end if;"
			+ SystemConstants.LINE_SEPARATOR + "end;"
			+ SystemConstants.LINE_SEPARATOR;

	/**
	 * Creates the composite index on task_status, catalog_name and task_type only if user_indexes
	 * has no index of that name on INDEXTASKS. The names are written in upper case because Oracle
	 * stores unquoted identifiers that way.
	 */
	private static final String createIndex_on_IndexTask = "declare indexi INTEGER;"
			+ SystemConstants.LINE_SEPARATOR
			+ "BEGIN"
			+ SystemConstants.LINE_SEPARATOR
			+ "SELECT COUNT(*) into indexi from user_indexes where index_name='INDEXTASKSTASKSTATUSIDX' and table_name='INDEXTASKS';"
			+ SystemConstants.LINE_SEPARATOR + "IF indexi=0 then"
			+ SystemConstants.LINE_SEPARATOR
			+ "Execute immediate 'CREATE INDEX INDEXTASKSTASKSTATUSIDX ON INDEXTASKS (TASK_STATUS ASC, CATALOG_NAME ASC, TASK_TYPE ASC)';"
			+ SystemConstants.LINE_SEPARATOR + "END IF;"
			+ SystemConstants.LINE_SEPARATOR + "END;"
			+ SystemConstants.LINE_SEPARATOR;

	/**
	 * This insert and the next one each add one catalogsettings row with value true; the
	 * placeholder binds the catalog id.
	 */
	private static final String insertShowActionItemOnToolbar = "insert into catalogsettings(name, value, catalogid) values ('r2w.show.action', 'true', ?)";

	private static final String insertShowActionItemOnHome = "insert into catalogsettings(name, value, catalogid) values ('r2w.show.home.action', 'true', ?)";

	/**
	 * Counts how many of the six new columns already exist on VERSION and adds all six in one
	 * ALTER only when the count is zero. If some but not all of them exist, nothing is added.
	 */
	private static final String alterTableVersion = "declare y number;  BEGIN  SELECT count(*) into y  FROM USER_TAB_COLS "+
			"WHERE upper(TABLE_NAME) =upper('VERSION')"+
			"       AND (upper(COLUMN_NAME) = upper('pubprofileid') "+
			"        OR upper(COLUMN_NAME) = upper('retention_qty') "+
			"          OR upper(COLUMN_NAME) = upper('generationlimit') "+
			"            OR upper(COLUMN_NAME) = upper('expirationaction') "+
			"      OR upper(COLUMN_NAME) = upper('primaryformat_id') "+
			"      OR upper(COLUMN_NAME) = upper('retention_uom') "+
			"      );                 if  y=0 then "+
			" execute immediate  'alter table VERSION add ("+
			"               pubprofileid int  null,                 retention_qty int  null,                 generationlimit int  null,                 retention_uom char(3)  null,                 primaryformat_id int default 1  null ,                 expirationaction int  null "+
			" ) '; "+
			" end if; "+
			" end; "+SystemConstants.LINE_SEPARATOR;

	/**
	 * Has no WHERE clause, so every existing version row gets non-null values and the later MODIFY
	 * ... NOT NULL blocks can succeed on a populated table. updateTableVersionData later
	 * overwrites these values with the real ones.
	 */
	private static final String updateTableVersion ="Update version set pubprofileid = 1 , retention_qty = 1 , generationlimit = 1 , retention_uom = 'YYY' , primaryformat_id = 1 ,expirationaction = 1 "+SystemConstants.LINE_SEPARATOR;

	/**
	 * This block and the five after it each read one column's NULLABLE flag from USER_TAB_COLS and
	 * alter the column to NOT NULL only when the flag is 'Y'. A column that is already NOT NULL is
	 * therefore skipped on a rerun.
	 */
	private static final String altertableversionPubProfile ="declare x varchar(1) ; begin select NULLABLE into x from  USER_TAB_COLS  WHERE upper(TABLE_NAME) = 'VERSION' AND upper(COLUMN_NAME) = upper('pubprofileid'); if x='Y' then execute immediate 'alter table version modify pubprofileid int not null' ;  end if ; end;"+SystemConstants.LINE_SEPARATOR;

	private static final String altertableversionretention_qty ="declare x varchar(1) ; begin select NULLABLE into x from  USER_TAB_COLS  WHERE upper(TABLE_NAME) = 'VERSION' AND upper(COLUMN_NAME) = upper('retention_qty'); if x='Y' then execute immediate 'alter table version modify retention_qty int not null' ; end if ; end;"+SystemConstants.LINE_SEPARATOR;

	private static final String altertableversiongenerationlimit ="declare x varchar(1) ; begin select NULLABLE into x from  USER_TAB_COLS  WHERE upper(TABLE_NAME) = 'VERSION' AND upper(COLUMN_NAME) = upper('generationlimit'); if x='Y' then execute immediate 'alter table version modify generationlimit int not null' ; end if ; end;"+SystemConstants.LINE_SEPARATOR;

	private static final String altertableversionretention_uom ="declare x varchar(1) ; begin select NULLABLE into x from  USER_TAB_COLS  WHERE upper(TABLE_NAME) = 'VERSION' AND upper(COLUMN_NAME) = upper('retention_uom'); if x='Y' then execute immediate 'alter table version modify retention_uom char(3) not null' ; end if ; end;"+SystemConstants.LINE_SEPARATOR ;

	private static final String altertableversionprimaryformat_id ="declare x varchar(1) ; begin select NULLABLE into x from  USER_TAB_COLS  WHERE upper(TABLE_NAME) = 'VERSION' AND upper(COLUMN_NAME) = upper('primaryformat_id'); if x='Y' then execute immediate 'alter table version modify primaryformat_id int not null' ; end if ; end;"+SystemConstants.LINE_SEPARATOR;

	private static final String altertableversionexpirationaction ="declare x varchar(1) ; begin select NULLABLE into x from  USER_TAB_COLS  WHERE upper(TABLE_NAME) = 'VERSION' AND upper(COLUMN_NAME) = upper('expirationaction'); if x='Y' then execute immediate 'alter table version modify expirationaction int not null' ;  end if ; end;"+SystemConstants.LINE_SEPARATOR;

	/**
	 * Copies the six values from the publication row whose id equals version.publicationid, using
	 * one correlated subquery per column.
	 */
	private static final String updateTableVersionData ="Update version set version.pubprofileid =(Select publication.pubprofileid from publication where  version.publicationid = publication.id), version.retention_qty = (Select publication.retention_qty from publication where  version.publicationid = publication.id) , version.generationlimit = (Select publication.generationlimit from publication where  version.publicationid = publication.id) , version.retention_uom = (Select publication.retention_uom from publication where  version.publicationid = publication.id), version.primaryformat_id = (Select publication.primaryformat_id from publication where  version.publicationid = publication.id) ,version.expirationaction = (Select publication.expirationaction from publication where  version.publicationid = publication.id) "+SystemConstants.LINE_SEPARATOR;

	@Override
	public void addToCatalogCommands(List<Command> catalogCommands) {
		// The order is required: add the columns, fill the placeholders, make the columns NOT
		// NULL, then copy the publication data.
		catalogCommands.add(new SQLCommand(alterTableVersion, false));
		catalogCommands.add(new SQLCommand(updateTableVersion, false));
		catalogCommands.add(new SQLCommand(altertableversionPubProfile, false));
		catalogCommands.add(new SQLCommand(altertableversionretention_qty, false));
		catalogCommands.add(new SQLCommand(altertableversiongenerationlimit, false));
		catalogCommands.add(new SQLCommand(altertableversionretention_uom, false));
		catalogCommands.add(new SQLCommand(altertableversionprimaryformat_id, false));
		catalogCommands.add(new SQLCommand(altertableversionexpirationaction, false));
		catalogCommands.add(new SQLCommand(updateTableVersionData, false));
	}

	@Override
	public void addToControlCommands(List<Command> controlCommands) {
		// Replaces the value of the oem.home.message system setting with an HTML welcome text; the
		// doubled single quotes inside the literal are escaped quotes.
		controlCommands.add(new SQLCommand(UPDATE_SYSTEMSETTINGS_OEM_SETTINGS5, false));
		controlCommands.add(new SQLCommand(createTableIndexTasks, false));
		controlCommands.add(new SQLCommand(createIndex_on_IndexTask, false));
		// Only these two commands carry a placeholder, and only they pass true as the second
		// SQLCommand argument.
		controlCommands.add(new SQLCommand(insertShowActionItemOnToolbar, true));
		controlCommands.add(new SQLCommand(insertShowActionItemOnHome, true));
	}

	@Override
	public String getDialect() {
		return DatabaseDialect.Oracle.getName();
	}

	@Override
	public String getToVersion() {
		return "V5.0.0";
	}

	/**
	 * Compiles driver-conversion UPDATEs from the current control-database rows and appends them
	 * after the commands already in controlCommands. It changes that same list and returns it.
	 */
	@Override
	public List<Command> getAdditionalControlCommands(List<Command> controlCommands,
			R2WConnection controlConnection, Map<Integer, R2WConnection> catalogConnections) {
		List<SQLCommand> controlCommandList = new ArrayList<SQLCommand>();
		try {
			logger.info("Started compiling more SQLs for " + getDialect());

			// The virtual_table updates are compiled and queued ahead of the catalogdbinfo
			// updates.
			List<SqlQuery> vtSQLs = Upgrade500Helper.compileSqlForVirtualTableConversion(controlConnection, logger);
			convertAndAddToControlCommands(vtSQLs, controlCommandList);

			List<SqlQuery> cdbISQLs = Upgrade500Helper.compileSqlForCatalogDbInfoConversion(controlConnection,
					logger);
			convertAndAddToControlCommands(cdbISQLs, controlCommandList);
		} catch (RWDBSQLException e) {
			logger.error("Error executing preSQL", e);
		}
		logger.info("Completed compiling SQLs for " + getDialect());
		// Runs after both compile steps, or after a failure, so the compiled updates always come
		// after every statement the caller already queued.
		controlCommands.addAll(controlCommandList);
		return controlCommands;
	}

	/**
	 * Each SqlQuery becomes an SQLCommand with false as its second argument and the query's
	 * parameter array, so the new URL and the row id bind to the UPDATE placeholders.
	 */
	private void convertAndAddToControlCommands(List<SqlQuery> sqls, List<SQLCommand> controlCommandList) {
		for (SqlQuery sql : sqls) {
			controlCommandList.add(new SQLCommand(sql.getQuery(), false, sql.getParameters()));
		}
	}
}
