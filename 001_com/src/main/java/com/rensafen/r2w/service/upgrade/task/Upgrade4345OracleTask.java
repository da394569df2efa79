package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.r2w.service.upgrade.RWUpgradeTask;

import java.util.List;

/**
 * Replaces jobhistory.jobname with submissionid; the four commands must run in the order they are
 * added.
 */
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
	 * Removes history rows with no matching job, so those rows cannot end up with a submissionid
	 * they cannot resolve.
	 */
	private String alterTableJobHistory2 = "delete from jobhistory where jobname not in (select jobname from scheduledjobs)";
	/**
	 * The inner query joins every history row to its job but is not tied to the row being updated,
	 * so every row gets the same single highest id.
	 */
	private String alterTableJobHistory3 = "update jobhistory set submissionid =  (select subid from (select sj.id as subid from scheduledjobs sj, jobhistory jh  where sj.jobname = jh.jobname order by sj.id desc )  where rownum <= 1)";
	/**
	 * Runs last because step 3 still reads jobname.
	 */
	private String alterTableJobHistory4 = "alter table jobhistory drop column jobname";

	@Override
	public void addToCatalogCommands(List<Command> catalogCommands) {
        // The order matters: add the column, prune, fill it in, then drop jobname.
        catalogCommands.add(new SQLCommand(alterTableJobHistory1, true));
        catalogCommands.add(new SQLCommand(alterTableJobHistory2, true));
        catalogCommands.add(new SQLCommand(alterTableJobHistory3, true));
        catalogCommands.add(new SQLCommand(alterTableJobHistory4, true));
	}

	@Override
	public void addToControlCommands(List<Command> controlCommands) {
	}
}
