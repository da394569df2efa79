package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.service.upgrade.RWUpgradeTask;

import java.util.List;

public class Upgrade4603OracleTask extends AbstractUpgradeTask implements RWUpgradeTask
{
    private static Logger                  logger = LoggerFactory.getRegisteredLogger(Upgrade4603OracleTask.class, "(C) Copyright 2014 Example Vendor, Sampletown", "$Id$");

	/**
	 * DDL cannot appear directly in PL/SQL, so the ALTER runs through EXECUTE IMMEDIATE, and only
	 * when user_constraints reports the constraint; a count of 0 leaves the block doing nothing.
	 */
	private static final String DROP_SCHEDULED_JOBS_FK = "DECLARE check_count INTEGER; BEGIN check_count :=0; SELECT COUNT(*) INTO check_count FROM user_constraints WHERE constraint_name='schjobsRepdefFK'; IF check_count > 0 THEN EXECUTE IMMEDIATE ' ALTER TABLE reportdefinition DROP CONSTRAINT schjobsRepdefFK'; END IF; END;";
	/**
	 * CASCADE CONSTRAINTS also drops foreign keys in other tables that point at SCHEDULEDJOBS.
	 * SQLCODE -942 is Oracle's 'table or view does not exist' and is ignored, while any other
	 * error is raised again.
	 */
	private static final String DROP_SCHEDULED_JOBS = " BEGIN EXECUTE IMMEDIATE 'DROP TABLE SCHEDULEDJOBS CASCADE CONSTRAINTS'; EXCEPTION WHEN OTHERS THEN IF SQLCODE != -942 THEN RAISE; END IF; END;";
	/**
	 * Same guarded drop for JOBHISTORY.
	 */
	private static final String DROP_JOB_HISTORY = " BEGIN EXECUTE IMMEDIATE 'DROP TABLE JOBHISTORY CASCADE CONSTRAINTS'; EXCEPTION WHEN OTHERS THEN IF SQLCODE != -942 THEN RAISE; END IF; END;";
  
    @Override
    public String getToVersion()
    {
        return "V4.6.0.3";
    }

    @Override
    public String getDialect()
    {
        return DatabaseDialect.Oracle.getName();
    }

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
