/*
 * Resets members stuck in locked status (3) to signed-off status (2) once they have no LOCKED
 * activity-log entry from the last 30 minutes. Each reset is recorded in the license database and
 * in the activity log. run opens a control connection and a catalog connection, selects the
 * eligible names, and updates their status using the same WHERE clause. It then writes one license
 * entry and one UNLOCKED activity per name. The selected names stay in a field that callers can
 * read after run, and any Throwable is logged and turned into ERROR.
 */
package com.rensafen.r2w.scheduler.jobs;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.component.logging.ActivityLogger;
import com.rensafen.r2w.domain.bo.SchedulerJobStatus;
import com.rensafen.r2w.domain.dos.ActivityTypeDO;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.persistence.dao.LicenseDAO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is the Job that resets User License status.
 */
public class ResetLicenseJob extends SystemJob
{

    // Module logger
    private static Logger logger = LoggerFactory.getRegisteredLogger(ResetLicenseJob.class,
            "(C) Copyright 2014-2017 Example Corp., Exampletown", "$Id$");

    /** Member names that were set from Locked to Signed Off */
    private List<String> lockedMemberNames;

    /**
     * This job definition name
     */
    @Override
    public String getJobDefinitionName()
    {
        return "R2W_Reset_License";
    }

    /** @return Member names that were set from Locked to Signed Off */
    public List<String> getLockedMemberNames()
    {
        // Null until run reaches the selection step; after a run with no eligible members it is an
        // empty list.
        return lockedMemberNames;
    }

    @Override
    public SchedulerJobStatus run() throws Exception
    {
        logger.debug("Begin resetLicenseJob");

        RWDBHandler rwdbHandler = new RWDBHandler();
        try (R2WConnection controlConnection = rwdbHandler.getControlConnection();
                R2WConnection catalogConnection = rwdbHandler.getCatalogConnection(getCatalogId()))
        {
            lockedMemberNames = selectLockedMemberNames(catalogConnection);
            // Nothing is updated or logged when no member qualifies, and the job still reports
            // COMPLETED.
            if (lockedMemberNames.size() == 0)
            {
                logger.debug("No members have been locked long enough.");
                return SchedulerJobStatus.COMPLETED;
            }
            logger.debug("Reset status for " + lockedMemberNames.size() + " locked member(s)");

            // The update applies the WHERE clause again with the current time instead of using the
            // selected names, so both statements rely on the same condition.
            updateMemberStatusToSignedOff(catalogConnection);
            // The catalog connection is closed once its work is done, before the per-member
            // logging; the try-with-resources still calls close on it again when the block ends.
            BaseDB.quietClose(catalogConnection);
            logger.debug("Insert app stat log entries");
            updateUserStateInAppStatLog(controlConnection, lockedMemberNames);
        }
        catch (Throwable e)
        {
            // Catching Throwable means a failure in any step, including the unsupported-dialect
            // RuntimeException from getWhereClause, ends the job with ERROR instead of
            // propagating.
            logger.error("Error resetting locked members: " + e.getMessage(), e);
            return SchedulerJobStatus.ERROR;
        }

        return SchedulerJobStatus.COMPLETED;
    }

    /** Gets Member names that are locked and eligible to be reset */
    private List<String> selectLockedMemberNames(R2WConnection catalogConnection) throws SQLException
    {
        StringBuffer sqlSelectMemberNames = new StringBuffer();
        sqlSelectMemberNames.append("select name from member ");
        // The clause starts with a space, so it can follow the table name directly.
        sqlSelectMemberNames.append(getWhereClause(catalogConnection.getDatabaseDialect()));
        try (PreparedStatement ps = catalogConnection.prepareStatement(sqlSelectMemberNames.toString());
                ResultSet rs = ps.executeQuery())
        {
            List<String> memberNames = new ArrayList<>();
            while (rs.next())
            {
                memberNames.add(rs.getString("name"));
            }
            return memberNames;
        }
    }

    /** Sets the eligible Members status to signed off (2) */
    private void updateMemberStatusToSignedOff(R2WConnection catalogConnection) throws SQLException
    {
        StringBuffer sqlUpdateMemberState = new StringBuffer();
        sqlUpdateMemberState.append("UPDATE member SET status = ");
        sqlUpdateMemberState.append(2);
        sqlUpdateMemberState.append(getWhereClause(catalogConnection.getDatabaseDialect()));
        try (PreparedStatement ps = catalogConnection.prepareStatement(sqlUpdateMemberState.toString()))
        {
            ps.executeUpdate();
        }
    }

    /** Inserts log entries into the license database */
    private void updateUserStateInAppStatLog(R2WConnection controlConnection, List<String> lockedMemberNames) throws SQLException, RWDBSQLException, RWDataSourceException
    {
        for (String username : lockedMemberNames)
        {
            int status = 0;
            int type = 1;
            // Called once per name on the control connection; a failure for one name stops the
            // loop for the names after it.
            LicenseDAO.updateUserStateInAppStatLog(controlConnection, username, status, type);
            // The unlock is recorded against this job's catalog with SYSTEM_JOB as the acting
            // user.
            ActivityLogger.logActivity(getCatalogId(),
                    ActivityTypeDO.ActivityTypeEnum.UNLOCKED, "SYSTEM_JOB", "SYSTEM_JOB", username);
        }
    }

    /**
     * Builds " WHERE member.status = 3 AND member.name NOT IN( SELECT username FROM activity_log
     * WHERE type = <LOCKED id> AND activitytime > <now minus 30 minutes>)". For example, at 10:00
     * a member with a LOCKED entry at 9:45 is excluded, while one whose latest LOCKED entry is at
     * 9:00 qualifies.
     */
    private String getWhereClause(DatabaseDialect dialect)
    {
        final String dateDialectSQL = " dateadd(minute, -30, getdate())";
        // Oracle expresses the 30-minute offset by adding a negative interval to the current
        // timestamp.
        final String dateDialectOracle = "  systimestamp + numtodsinterval(-30.0,'MINUTE')  ";
        final String dateDialectH2 = " DATEADD('MINUTE', -30, CURRENT_TIMESTAMP())";
        StringBuffer sql = new StringBuffer();
        sql.append(" WHERE member.status = ");
        // 3 is the locked member status
        sql.append(3);
        sql.append(" AND member.name NOT IN("); //The system job uses the activity log to determine if a member has been locked long enough
        sql.append(" SELECT username FROM activity_log WHERE");
        sql.append(" type = ");
        sql.append(ActivityTypeDO.ActivityTypeEnum.LOCKED.getId());
        sql.append(" AND activitytime > ");
        switch (dialect)
        {
        case SQLServer:
            sql.append(dateDialectSQL);
            break;
        case Oracle:
            sql.append(dateDialectOracle);
            break;
        case H2:
            sql.append(dateDialectH2);
            break;
        default:
            // Reached for any dialect other than SQL Server, Oracle or H2, which stops both the
            // select and the update.
            throw new RuntimeException("Unsupported database dialect " + dialect);
        }
        sql.append(")");
        return sql.toString();
    }

}
