package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.service.upgrade.RWUpgradeTask;

import java.util.Map;

public class Upgrade4706OracleTask extends Upgrade4706Task implements RWUpgradeTask {

	//Oracle SQL Statements
	private static final String SEQUENCES_CREATE_TABLE = "CREATE TABLE sequences (" +
			"name VARCHAR2(25), " +
			"value NUMBER(*,0), " +
			"CONSTRAINT pk_sequences PRIMARY KEY(name))";
	
	/**
	 * Has the same columns as the SQL Server DDL, with body stored as a blob and id as the primary
	 * key.
	 */
	private static final String TEMPLATE_CREATE_TABLE = 
			"CREATE TABLE template (" +
					"id INT NOT NULL, " +
					"def VARCHAR2(255)," +
					"name VARCHAR2(255), " +
					"type VARCHAR2(255), " +
					"language VARCHAR2(255), " +
					"format VARCHAR2(255)," +
					"subject VARCHAR2(255), " +
					"body blob, " +
					"catalogid INT NOT NULL," +
					"isTemporary NUMBER(38)," +
					"CONSTRAINT pk_template primary key(id))";
	
	@Override
	public String getDialect() {
		return DatabaseDialect.Oracle.getName();
	}
	
	/**
	 * Only the control connection is used; catalogConnections is ignored.
	 */
	@SuppressWarnings("unused")
	@Override
	public boolean executePreSQL(R2WConnection controlConnection, Map<Integer, R2WConnection> catalogConnections) {
		return Upgrade4706Helper.executePreSQL(controlConnection, TEMPLATE_CREATE_TABLE, SEQUENCES_CREATE_TABLE);
	}
	
	@SuppressWarnings("unused")
	@Override
	public boolean executePostSQL(R2WConnection controlConnection, Map<Integer, R2WConnection> catalogConnections) {
		return Upgrade4706Helper.executePostSQL(controlConnection);
	}
}
