package com.rensafen.r2w.scheduler.jobs;

import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.SchedulerJobStatus;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.service.ServiceFactory;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 *
 * This class is the implementation class for running the EVENT_CLEANUP system scheduler job
 *
 *
 */
public class EventCleanupJob extends SystemJob
{
    private static Logger logger = LoggerFactory.getRegisteredLogger(EventCleanupJob.class,
            "(C) Copyright 2014-2017 Example Corp., Exampletown", "$Id$");

    private static final String cleanupActivityLogTableSQLServer = "delete from activity_log where activitytime < DATEADD(month, ?, getdate())";
    private static final String cleanupActivityLogTableOracle = "delete from activity_log where activitytime < ADD_MONTHS(SYSDATE, ?)";
    private static final String cleanupActivityLogTableH2 = "delete from activity_log where activitytime < DATEADD('MONTH', ?, CURRENT_TIMESTAMP())";

    private static final String cleanupSystemAuditTableSQLServer = "delete from systemaudit where actiontime < DATEADD(month, ?, getdate())";
    private static final String cleanupSystemAuditTableOracle = "delete from systemaudit where actiontime < ADD_MONTHS(SYSDATE, ?)";
    private static final String cleanupSystemAuditTableH2 = "delete from systemaudit where actiontime < DATEADD('MONTH', ?, CURRENT_TIMESTAMP())";

    private static final String cleanupSearchTableSQLServer = "delete from search where issavedsearch = 0 and lastsearchdate < DATEADD(day, -1, GETDATE())";
    private static final String cleanupSearchTableOracle = "delete from search where issavedsearch = 0 and lastsearchdate < (SYSDATE - 1)";
    private static final String cleanupSearchTableH2 = "delete from search where issavedsearch = 0 and lastsearchdate < DATEADD('DAY', -1, CURRENT_TIMESTAMP())";

    /**
     * This job definition name
     */
    @Override
    public String getJobDefinitionName()
    {
        return "R2W_Event_Cleanup";
    }

    @Override
    protected SchedulerJobStatus run() throws Exception
    {
        // Unlike DBCleanUpJob, exceptions from reading the catalog or parsing the setting leave
        // this method uncaught.
        logger.debug("Entered EventCleanupJob");

        // Retention period in months, read from the catalog settings
        CatalogBO cBO = ServiceFactory.getInstance().getCatalogService().getCatalog(getCatalogId());

        String eventRetentionPeriod =  ServiceFactory.getInstance().getSettingsService().getCatalogSetting(cBO, "r2w.events.retention.period");

        // For example, a setting of "6" keeps six months of activity log and audit rows.
        int eventRetentionInMonths = Integer.parseInt(eventRetentionPeriod);

        cleanupActivityLog(eventRetentionInMonths, getCatalogId());
        cleanupSystemAudit(eventRetentionInMonths, getCatalogId());
        cleanupSearch(getCatalogId());

        return SchedulerJobStatus.COMPLETED;
    }


    /**
     * Method will delete all items in table older than specified date
     * @param eventRetentionInMonths an integer the number of months old the item is
     * @param catalogId the id of the catalog
     */
    public void cleanupActivityLog(int eventRetentionInMonths, int catalogId)
    {
        String sql;

        // The SQL is chosen by database dialect. Any dialect other than SQL Server, Oracle or H2
        // throws a RuntimeException, which the catch below does not handle, so it reaches the
        // caller.
        try (R2WConnection conn = new RWDBHandler().getCatalogConnection(catalogId))
        {
            switch (conn.getDatabaseDialect())
            {
            case SQLServer:
                sql = cleanupActivityLogTableSQLServer;
                break;
            case Oracle:
                sql = cleanupActivityLogTableOracle;
                break;
            case H2:
                sql = cleanupActivityLogTableH2;
                break;
            default:
                throw new RuntimeException("Unknown database dialect: " + conn.getDatabaseDialect());
            }

            try (PreparedStatement ps = conn.prepareStatement(sql))
            {
                // The value is negated so the date is shifted back. With a retention of 6, rows
                // older than now minus 6 months are deleted. A negative retention would move the
                // cutoff into the future.
                ps.setInt(1, -eventRetentionInMonths);
                ps.executeUpdate();
            }
        }
        catch (SQLException | RWDataSourceException | RWDBSQLException e)
        {
            logger.error("Error running cleanupActivityLog", e);
        }
    }


    /**
     * Method will delete all items in table older than specified date
     * @param eventRetentionInMonths an integer the number of months old the item is
     * @param catalogId the id of the catalog
     */
    public void cleanupSystemAudit(int eventRetentionInMonths, int catalogId)
    {
        String sql;

        try (R2WConnection conn = new RWDBHandler().getCatalogConnection(catalogId))
        {
            switch (conn.getDatabaseDialect())
            {
            case SQLServer:
                sql = cleanupSystemAuditTableSQLServer;
                break;
            case Oracle:
                sql = cleanupSystemAuditTableOracle;
                break;
            case H2:
                sql = cleanupSystemAuditTableH2;
                break;
            default:
                throw new RuntimeException("Unknown database dialect: " + conn.getDatabaseDialect());
            }

            try (PreparedStatement ps = conn.prepareStatement(sql))
            {
                // The same negation as for the activity log: a retention of 12 deletes audit rows
                // more than 12 months old.
                ps.setInt(1, -eventRetentionInMonths);
                ps.executeUpdate();
            }
        }
        catch (SQLException | RWDataSourceException | RWDBSQLException e)
        {
            logger.error("Error running cleanupSystemAudit", e);
        }
    }

    /**
     * Method will delete all ad-hoc searches that are more than 24 hours old.
     * @param catalogId the id of the catalog
     */
    public void cleanupSearch(int catalogId)
    {
        String sql;

        try (R2WConnection conn = new RWDBHandler().getCatalogConnection(catalogId))
        {
            switch (conn.getDatabaseDialect())
            {
            case SQLServer:
                sql = cleanupSearchTableSQLServer;
                break;
            case Oracle:
                sql = cleanupSearchTableOracle;
                break;
            case H2:
                sql = cleanupSearchTableH2;
                break;
            default:
                throw new RuntimeException("Unknown database dialect: " + conn.getDatabaseDialect());
            }

            // No parameters are bound; the fixed cutoff is one day. Searches saved with
            // issavedsearch = 1 are never deleted.
            try (PreparedStatement ps = conn.prepareStatement(sql))
            {
                ps.executeUpdate();
            }
        }
        catch (SQLException | RWDataSourceException | RWDBSQLException e)
        {
            logger.error("Error running cleanupSearch", e);
        }
    }
}
