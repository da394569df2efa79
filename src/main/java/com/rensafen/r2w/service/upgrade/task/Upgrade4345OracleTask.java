package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.r2w.service.upgrade.RWUpgradeTask;

import java.util.List;

public class Upgrade4345OracleTask extends AbstractUpgradeTask implements RWUpgradeTask {
	@Override
	public String getToVersion() {
		return "V4.3.4.5";
	}

	@Override
	public String getDialect() {
		return "oracle";
	}

	private String alterTableJobHistory1 = "alter table jobhistory add submissionid integer default 0 not null ";
	/**
	 * The orphan rows are deleted first because the update's subquery would find no match for them
	 * and return null, and submissionid is declared not null.
	 */
	private String alterTableJobHistory2 = "delete from jobhistory where jobname not in (select jobname from scheduledjobs)";
	/**
	 * The inner query is tied to the row being updated, so each row gets the highest id of the job
	 * with its jobname.
	 */
	private String alterTableJobHistory3 = "update jobhistory set submissionid =  (select max(sj.id) from scheduledjobs sj where sj.jobname = jobhistory.jobname)";
	private String alterTableJobHistory4 = "alter table jobhistory drop column jobname";

	@Override
	public void addToCatalogCommands(List<Command> catalogCommands) {
        catalogCommands.add(new SQLCommand(alterTableJobHistory1, true));
        catalogCommands.add(new SQLCommand(alterTableJobHistory2, true));
        catalogCommands.add(new SQLCommand(alterTableJobHistory3, true));
        catalogCommands.add(new SQLCommand(alterTableJobHistory4, true));
	}

	@Override
	public void addToControlCommands(List<Command> controlCommands) {
	}
}
