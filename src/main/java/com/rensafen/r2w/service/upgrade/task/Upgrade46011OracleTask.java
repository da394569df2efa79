/*
 * Queues the Oracle statements for V4.6.0.11. Each catalog copies pub_istimebased from a
 * publication's profile into its istimebased column, and the control database gets the
 * scheduler-token command.
 */
package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.service.upgrade.RWUpgradeTask;

import java.util.List;

public class Upgrade46011OracleTask extends AbstractUpgradeTask implements RWUpgradeTask
{
    private static Logger                  logger = LoggerFactory.getRegisteredLogger(Upgrade46011OracleTask.class, "(C) Copyright 2014 Example Vendor, Sampletown", "$Id$");

    /**
     * Correlated update: every publication row takes pub_istimebased from the pubprofile whose id
     * equals its pubprofileid. A publication with no matching profile gets NULL, since a scalar
     * subquery with no rows yields NULL.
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
        return DatabaseDialect.Oracle.getName();
    }

    @Override
    public void addToCatalogCommands(List<Command> catalogCommands)
    {
        catalogCommands.add(new SQLCommand(RESET_ISTIMEBASEDE_PUBLICATION, false));
    }

    @Override
    public void addToControlCommands(List<Command> controlCommands)
    {
        // A new command object is created on each call, and it generates its own random token when
        // it runs.
        controlCommands.add(new Upgrade46011InsertSystemSettingsSchedulerTokenCommand());
    }
}
