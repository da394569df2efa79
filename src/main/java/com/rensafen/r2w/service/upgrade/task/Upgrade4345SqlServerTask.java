package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.r2w.service.upgrade.RWUpgradeTask;

import java.util.List;

public class Upgrade4345SqlServerTask extends AbstractUpgradeTask implements RWUpgradeTask {

	@Override
	public String getToVersion() {
		return "V4.3.4.5";
	}

	@Override
	public String getDialect() {
		return "sqlserver";
	}

	private String alterTableJobHistory1 = "alter table jobhistory add submissionid int not null default 0";
	private String alterTableJobHistory2 = "delete from jobhistory where jobname not in (select jobname from scheduledjobs)";
	/**
	 * For each history row, top 1 with order by id desc picks the highest scheduledjobs id that
	 * has the same jobname. For example, matching ids 4 and 9 give 9.
	 */
	private String alterTableJobHistory3 = "update jobhistory set submissionid = (select top 1 id from scheduledjobs where jobname = jobhistory.jobname order by id desc)";
	/**
	 * This must run last, because the update above matches rows on jobname.
	 */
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
