package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.service.upgrade.RWUpgradeTask;
import com.rensafen.r2w.service.upgrade.UpgradeTaskDDLUtil;

import java.util.List;

public class Upgrade4603SqlServerTask extends AbstractUpgradeTask implements RWUpgradeTask
{
    private static Logger                  logger = LoggerFactory.getRegisteredLogger(Upgrade4603SqlServerTask.class, "(C) Copyright 2014 Example Vendor, Sampletown", "$Id$");

	/**
	 * Queued first among the catalog commands. If the constraint points at one of the tables
	 * dropped next, SQL Server would refuse that DROP TABLE while the constraint still existed.
	 */
	private static final String DROP_SCHEDULED_JOBS_FK = "ALTER TABLE reportdefinition DROP CONSTRAINT schjobsRepdefFK";
    
    @Override
    public String getToVersion()
    {
        return "V4.6.0.3";
    }

    @Override
    public String getDialect()
    {
        return DatabaseDialect.SQLServer.getName();
    }

	/**
	 * Static fields are initialised when the class loads, so these are ready before any method
	 * runs even though they sit below getDialect.
	 */
	private static final String DROP_SCHEDULED_JOBS = UpgradeTaskDDLUtil.SQLServer.dropTableIfExistsDDL("scheduledjobs");
	private static final String DROP_JOB_HISTORY = UpgradeTaskDDLUtil.SQLServer.dropTableIfExistsDDL("jobhistory");

	@Override
    public void addToCatalogCommands(List<Command> catalogCommands)
    {
		catalogCommands.add(new SQLCommand(DROP_SCHEDULED_JOBS_FK, true));
		catalogCommands.add(new SQLCommand(DROP_SCHEDULED_JOBS, true));
		catalogCommands.add(new SQLCommand(DROP_JOB_HISTORY, true));
    }

    @Override
    public void addToControlCommands(List<Command> controlCommands)
    {
       // nothing to do
    }
}
