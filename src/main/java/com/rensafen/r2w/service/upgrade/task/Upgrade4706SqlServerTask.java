package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.service.upgrade.RWUpgradeTask;

import java.util.List;
import java.util.Map;

public class Upgrade4706SqlServerTask extends Upgrade4706Task implements RWUpgradeTask {
	
	//SQL Server SQL Statements
	private static final String SEQUENCES_CREATE_TABLE = "CREATE TABLE sequences (name NVARCHAR(25) NOT NULL, value INT NOT NULL, PRIMARY KEY CLUSTERED ( name ASC ) " +
			"WITH (PAD_INDEX = OFF, STATISTICS_NORECOMPUTE = OFF, IGNORE_DUP_KEY = OFF, ALLOW_ROW_LOCKS = ON, ALLOW_PAGE_LOCKS = ON) ON [PRIMARY]) ON [PRIMARY]";
	
	/**
	 * The text columns use a case-insensitive collation, so name matches such as the inherited
	 * subject update ignore letter case here.
	 */
	private static final String TEMPLATE_CREATE_TABLE = "CREATE TABLE template ( id INT NOT NULL PRIMARY KEY, def NVARCHAR(255) COLLATE SQL_Latin1_General_CP1_CI_AS, " +
			"name NVARCHAR(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, type NVARCHAR(255) COLLATE SQL_Latin1_General_CP1_CI_AS, " +
			"language NVARCHAR(255) COLLATE SQL_Latin1_General_CP1_CI_AS, format NVARCHAR(255) COLLATE SQL_Latin1_General_CP1_CI_AS, " +
			"subject NVARCHAR(255) COLLATE SQL_Latin1_General_CP1_CI_AS, body VARBINARY(max), catalogid INT NOT NULL, isTemporary INT)";
	
	@Override
	public String getDialect() {
		return DatabaseDialect.SQLServer.getName();
	}
	
	@SuppressWarnings("unused")
	@Override
	public boolean executePreSQL(R2WConnection controlConnection, Map<Integer, R2WConnection> catalogConnections) {
		return Upgrade4706Helper.executePreSQL(controlConnection, TEMPLATE_CREATE_TABLE, SEQUENCES_CREATE_TABLE);
	}
	
	/**
	 * Only delegates to the parent, so the control commands are the same as the inherited ones:
	 * the single subject update.
	 */
	@Override
	public void addToControlCommands(List<Command> controlCommands) {
		super.addToControlCommands(controlCommands);
	}
	
	/**
	 * Like the pre step, this ignores catalogConnections and works only on the control connection.
	 */
	@SuppressWarnings("unused")
	@Override
	public boolean executePostSQL(R2WConnection controlConnection, Map<Integer, R2WConnection> catalogConnections) {
		return Upgrade4706Helper.executePostSQL(controlConnection);
	}
}
