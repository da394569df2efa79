/*
 * Provides the Oracle upgrade step to V4.7.0.2. Its catalog commands create an ldapsource table
 * with unique name and domain columns and an id filled from a sequence by an insert trigger, then
 * add three media format rows. The pre-SQL hooks are empty checks that always pass. executePostSQL
 * hands both connection arguments to Upgrade4702Helper, which migrates each catalog's LDAP
 * settings, and it fails if that migration reports any failure.
 */
package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.service.upgrade.RWUpgradeTask;
import com.rensafen.r2w.service.upgrade.RWUpgradeUtil;

import java.util.List;
import java.util.Map;

public class Upgrade4702OracleTask extends AbstractUpgradeTask implements RWUpgradeTask {

	// SQL statements
	private final static String LDAPSOURCE_TABLE_1 = " CREATE TABLE ldapsource(" + 
			"  id number(38) NOT NULL," + 
			"  priority integer NOT NULL," + 
			"  enabled integer NOT NULL," + 
			"  name varchar2(255) NOT NULL," + 
			"  domain varchar2(255) NOT NULL," + 
			"  url varchar2(255) NOT NULL," + 
			"  basedn varchar2(255) NOT NULL," + 
			"  binddn varchar2(255) NOT NULL," + 
			"  bindpassword varchar2(255) NOT NULL," + 
			"  userobjectclass varchar2(255) NOT NULL," + 
			"  groupobjectclass varchar2(255) NOT NULL," + 
			"  usersignonattr varchar2(255) NOT NULL,  " + 
			"  userfullnameattr varchar2(255) NOT NULL," + 
			"  useremailattr varchar2(255) NOT NULL," + 
			"  groupnameattr varchar2(255) NOT NULL," + 
			"  groupmemberattr varchar2(255) NOT NULL," + 
			"  kerberosenabled integer NOT NULL," + 
			"  kerberoskdc varchar2(255) NULL," + 
			"  kerberosrealm varchar2(255) NULL," + 
			"  CONSTRAINT pk_ldapsource_id PRIMARY KEY(id)" + 
			" ) ";
			
	/**
	 * Adding the domain uniqueness as a separate ALTER means the table already exists when this
	 * statement runs.
	 */
	private final static String LDAPSOURCE_TABLE_2 = " ALTER TABLE ldapsource ADD CONSTRAINT uqc_ldapsource_domain UNIQUE (domain) ";
	
	/**
	 * Ids start at 1 and step by 1 with no upper bound; the sequence must exist before the trigger
	 * that reads it.
	 */
	private static final String LDAPSOURCE_TABLE_3 = " create sequence ldapsource_seq start with 1 increment by 1 nomaxvalue ";
	/**
	 * The before-insert trigger sets every new row's id from ldapsource_seq.nextval, overwriting
	 * any id the INSERT supplied.
	 */
	private static final String LDAPSOURCE_TABLE_4 = " create or replace trigger t_ldapsource before insert on ldapsource for each row begin select ldapsource_seq.nextval into :new.id from dual; end; ";
	
	/**
	 * Name is kept unique as well. The helper sets name and domain to the same converted base DN,
	 * so both constraints reject the same duplicates.
	 */
	private static final String LDAPSOURCE_TABLE_5 = " ALTER TABLE ldapsource ADD CONSTRAINT uqc_ldapsource_name UNIQUE (name) ";
	
	/**
	 * Oracle treats '' as NULL, so the single-space description stores a non-null value. The
	 * display_priority values 31, 32 and 33 order the three formats one after another.
	 */
	private static final String INSERT_MP3_FORMAT = "INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('audio/mpeg', 'mp3', 'mp3.png', ' ', 31, 'format.mp3')";
	private static final String INSERT_MP4_FORMAT = "INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('video/mp4', 'mp4', 'mp4.png', ' ', 32, 'format.mp4')";
	private static final String INSERT_MOV_FORMAT = "INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('video/quicktime', 'mov', 'mov.png', ' ', 33, 'format.mov')";
	
	
	@Override
	public String getToVersion() {
		return "V4.7.0.2";
	}

	@Override
	public String getDialect() {
		return DatabaseDialect.Oracle.getName();
	}

	@Override
	public void addToCatalogCommands(List<Command> catalogCommands) {

		// The commands are queued in this order: table, domain constraint, sequence, trigger, name
		// constraint. The trigger needs both the table and the sequence to exist first.
		catalogCommands.add(new SQLCommand(LDAPSOURCE_TABLE_1, true));
		catalogCommands.add(new SQLCommand(LDAPSOURCE_TABLE_2, true));
		catalogCommands.add(new SQLCommand(LDAPSOURCE_TABLE_3, true));
		catalogCommands.add(new SQLCommand(LDAPSOURCE_TABLE_4, true));
		catalogCommands.add(new SQLCommand(LDAPSOURCE_TABLE_5, true));
		// The format inserts do not depend on ldapsource and come after all the table statements.
		catalogCommands.add(new SQLCommand(INSERT_MP3_FORMAT, true));
		catalogCommands.add(new SQLCommand(INSERT_MP4_FORMAT, true));
		catalogCommands.add(new SQLCommand(INSERT_MOV_FORMAT, true));
	}

	@Override
	public void addToControlCommands(List<Command> controlCommands) {

	}

	@Override
	public boolean executePreSQL(R2WConnection controlConnection,
			Map<Integer, R2WConnection> catalogConnections) {

		// Null arguments skip their step rather than fail, matching the other upgrade tasks.
		if (controlConnection != null) {
			RWUpgradeUtil.printInfoMessage("Executing pre-sql on control");
			if (!preSQLControlChanges(controlConnection)) {
				RWUpgradeUtil.printErrorMessage("Pre-sql control changes failed.");
				return false;
			}
		}

		if (catalogConnections != null) {
			RWUpgradeUtil.printInfoMessage("Executing pre-sql on catalogs");

			if (!preSQLCatalogChanges(catalogConnections)) {
				RWUpgradeUtil.printErrorMessage("Pre-sql control changes failed.");
				return false;
			}
		}
		return true;
	}

	/**
	 * This hook always returns true, so the control pre-SQL check cannot fail.
	 */
	boolean preSQLControlChanges(R2WConnection controlConnection) {
		boolean success = true;
		return success;
	}

	/**
	 * This hook runs nothing and always returns true for any catalog map.
	 */
	boolean preSQLCatalogChanges(
			Map<Integer, R2WConnection> catalogConnections) {

		return true;
	}

	@Override
	public boolean executePostSQL(R2WConnection controlConnection,
			Map<Integer, R2WConnection> catalogConnections) {

		RWUpgradeUtil.printInfoMessage("Execute post-sql.");
		
		// Migrate LDAP settings
		Upgrade4702Helper taskHelper = new Upgrade4702Helper();
		// Unlike executePreSQL, this passes both arguments on without null checks. One failed
		// catalog migration makes the whole post-SQL step return false.
		if (!taskHelper.executePostSQL(controlConnection, catalogConnections)) return false;
		
		return true;
	}

}
