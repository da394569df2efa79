package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.service.upgrade.RWUpgradeTask;

import java.util.List;

public class Upgrade46011SqlServerTask extends AbstractUpgradeTask implements RWUpgradeTask
{
    private static Logger logger = LoggerFactory.getRegisteredLogger(Upgrade46011SqlServerTask.class, "(C) Copyright 2014 Example Vendor, Sampletown", "$Id$");

    /**
     * The statement uses only standard SQL, so the same text runs on SQL Server and Oracle;
     * publications without a matching profile end up NULL.
     */
    private static final String RESET_ISTIMEBASEDE_PUBLICATION = "update publication set istimebased = (select pub_istimebased from pubprofile where publication.pubprofileid = id)";

    @Override
    public String getToVersion()
    {
        return "V4.6.0.11";
    }

    @Override
    public String getDialect()
    {
        return DatabaseDialect.SQLServer.getName();
    }

    @Override
    public void addToCatalogCommands(List<Command> catalogCommands)
    {
        catalogCommands.add(new SQLCommand(RESET_ISTIMEBASEDE_PUBLICATION, false));
    }

    @Override
    public void addToControlCommands(List<Command> controlCommands)
    {
        // Control work is delegated to the shared token command, which builds its own insert.
        controlCommands.add(new Upgrade46011InsertSystemSettingsSchedulerTokenCommand());
    }
}
