/*
 * Brings the scheduling data held in each catalog's database into line with the job scheduler's
 * tables on the control connection, and fills report definition names and submission ids. Each
 * protected helper walks the map of catalog id to catalog connection and handles every catalog on
 * its own. A failure in one catalog is logged, and the loop goes on to the next. The helper
 * returns false if any catalog failed. updateJobIdInScheduledJobs writes the jobid values that
 * updateSubmissionIdInReportDefinition later reads, so a subclass's runUpgradeTasks should call it
 * first.
 */
package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.dao.SystemReportDAO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Abstract so that a concrete upgrade chooses, in runUpgradeTasks, which helpers to call and in
 * what order. The helpers share no state apart from the logger.
 */
public abstract class Upgrade452 extends AbstractUpgradeTask {
    
    /**
     * Per-catalog failures are logged here at error level, and each row's values at debug level.
     */
    private static Logger logger = LoggerFactory.getRegisteredLogger(Upgrade452.class,
                                                                     "(C) Copyright 2014 Example Vendor B.V., Sampletown",
                                                                     "$Id$");
    
    /**
     * The control connection is where the JCS_ scheduler tables are queried. The map's connections
     * hold the scheduledjobs table and the report definitions of each catalog.
     */
    public abstract boolean runUpgradeTasks(R2WConnection controlConnection, HashMap<Integer, R2WConnection> catalogConnections);
    
    /**
     * For each catalog, gives every scheduledjobs row whose jobid is null the id of a matching
     * unfinished scheduler job. It then removes the system-report rows that ended up with no job.
     */
    protected boolean updateJobIdInScheduledJobs(R2WConnection controlConnection, HashMap<Integer, R2WConnection> catalogConnections) {

        boolean result = true;
        // The try sits inside the loop, so an exception stops only the current catalog. Rows
        // already updated in that catalog keep their new values.
        for (Integer catalogId : catalogConnections.keySet()) {
            R2WConnection conn = catalogConnections.get(catalogId);
            List<Integer> submissionIds = new ArrayList<>();
            try {
                submissionIds = getSubmissionIdsForUpgrade(conn);
                
                for (int submissionId : submissionIds) {
                    // When no unfinished job matches, -1 comes back and is still written. For
                    // example, submission 17 whose jobs are all finished gets jobid -1.
                    int jobId = getCurrentJobIdNotInCompleteStatusBySubmissionId(controlConnection,
                                                                                 submissionId,
                                                                                 catalogId);
                    
                    logger.debug(" submission id: " + submissionId + " job id: " + jobId);
                    updateJobIdForScheduledJob(conn, jobId, submissionId);
                }
                
                // Runs only after every row of the catalog is updated, so it removes the -1 rows
                // just written for R2W_System_Reports. Rows with -1 for other job definitions
                // remain. getIdJobIdFromScheduledJob skips them later.
                deleteCompleteSystemJobFromScheduledJob(conn);
                
            } catch (RWDBSQLException e) {
                result = false;
                String message =  "Failure for catalog id:" + catalogId;
                message = message + ":" +e.getMessage();
                logger.error(message);
            } catch (RWDataSourceException e) {
                result = false;
                String message =  "Failure for catalog id:" + catalogId;
                message = message + ":" +e.getMessage();
                logger.error(message);
            }
        }
        return result;
    }
    
    
    /**
     * Uses only the catalog connections. It rewrites each report definition's name from the
     * report_name entry inside its stored definition text.
     */
    protected boolean updateNameInReportDefinition(HashMap<Integer, R2WConnection> catalogConnections) {
        
        boolean result = true;
        for (Integer catalogId : catalogConnections.keySet()) {
            R2WConnection conn = catalogConnections.get(catalogId);
            try {

                HashMap<Integer, String> map = SystemReportDAO.getReportIdAndDefinition(conn);
                for (Integer reportId : map.keySet()) {
                    String definition = map.get(reportId);
                    // A definition with no report_name entry yields "", and that empty name is
                    // still written back.
                    String reportName = extractReportName(definition);
                    
                    logger.debug(" reportName: " + reportName + " report id: " + reportId);
                    SystemReportDAO.updateNameForReportDefinition(conn, reportName, reportId);
                }
            } catch (RWDBSQLException e) {
                result = false;
                String message =  "Failure for catalog id:" + catalogId;
                message = message + ":" +e.getMessage();
                logger.error(message);
            } catch (RWDataSourceException e) {
                result = false;
                String message =  "Failure for catalog id:" + catalogId;
                message = message + ":" +e.getMessage();
                logger.error(message);
            }
        }
        return result;
    }
    
    
    /**
     * For each scheduledjobs row that has a real job id, finds the report definition the scheduler
     * job was created for. It then stores the row's id on that definition as its submission id.
     */
    protected boolean updateSubmissionIdInReportDefinition(R2WConnection controlConnection, HashMap<Integer, R2WConnection> catalogConnections) {
        boolean result = true;
        for (Integer catalogId : catalogConnections.keySet()) {
            R2WConnection conn = catalogConnections.get(catalogId);
            try {
                
                // The key is the scheduledjobs id, which is used as the submission id. The value
                // is the job id that updateJobIdInScheduledJobs filled in.
                HashMap<Integer, Integer> map = getIdJobIdFromScheduledJob(conn);
                for (Integer id : map.keySet()) {
                    int jobId = map.get(id);
                    // Comes back as -1 when the job has no reportDefinitionId parameter for this
                    // catalog. That -1 is still passed to the update.
                    int reportDefinitionid = getReportDefinitionIdByJobId(controlConnection, jobId, catalogId);

                    logger.debug(" reportDefinitionid: " + reportDefinitionid + " submission id: " + id);
                    SystemReportDAO.updateSubmissionIdForReportDefinition(conn, id, reportDefinitionid);
                }

            } catch (RWDBSQLException e) {
                result = false;
                String message =  "Failure for catalog id:" + catalogId;
                message = message + ":" +e.getMessage();
                logger.error(message);
            } catch (RWDataSourceException e) {
                result = false;
                String message =  "Failure for catalog id:" + catalogId;
                message = message + ":" +e.getMessage();
                logger.error(message);
            }
        }
        return result;
    }
    
    /**
     * This returns the text between the first "report_name=" and the next "|!|" after it, or the
     * end of the text when no "|!|" follows. For
     * example, "x=1|!|report_name=Sales|!|y=2" gives "Sales". Null input or input with no
     * report_name entry gives "".
     */
    private String extractReportName(String reportDefinition) {
        if (reportDefinition != null) {

            if (reportDefinition.indexOf("report_name=") != -1) {
                String temp = reportDefinition.substring(reportDefinition.indexOf("report_name="));
                int end = temp.indexOf("|!|");
                // temp always begins with "report_name=", so its first "=" is at index 11 and the
                // name starts at 12. For "report_name=Sales|!|y=2", end is 17 and substring(12,
                // 17) gives "Sales".
                String reportTitle = temp.substring(temp.indexOf("=") + 1,
                                                                                                                end != -1 ? end : temp.length());
                return reportTitle;
            }
            return "";
        }
        return "";
    }

    /**
     * Returns the ids of the scheduled jobs that have no job id yet.
     */
    public List<Integer> getSubmissionIdsForUpgrade(R2WConnection conn) throws RWDBSQLException, RWDataSourceException {

        List<Integer> submissionIds = new ArrayList<>();
        PreparedStatement ps = null;
        ResultSet rs = null;
        // Once a row gets a jobid, even -1, it no longer matches this query. A second run
        // therefore touches only rows that are still unassigned.
        String query = "select id from scheduledjobs where jobid is null";

        try {
            ps = conn.prepareStatement(query);

            rs = ps.executeQuery();
            while (rs.next()) {
                submissionIds.add(rs.getInt(1));
            }

        } catch (SQLException e) {
            logger.error("Unable to update job id: ", e);
            // Wrapping the SQLException lets the caller's per-catalog catch handle it. The finally
            // block closes the result set and then the statement, whether or not the query failed.
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(rs);
            BaseDB.quietClose(ps);
        }

        return submissionIds;
    }

    /**
     * Returns the scheduledjobs id and jobid for every row whose job id was set to a real value.
     */
    private HashMap<Integer, Integer> getIdJobIdFromScheduledJob(R2WConnection conn) throws RWDBSQLException, RWDataSourceException {

        HashMap<Integer, Integer> map = new HashMap<>();
        PreparedStatement ps = null;
        ResultSet rs = null;
        // Leaving out -1 drops the rows where updateJobIdInScheduledJobs found no unfinished job.
        String query = "select id, jobid from scheduledjobs where (jobid is not null and jobid != -1)";

        try {

            ps = conn.prepareStatement(query);
            rs = ps.executeQuery();
            while (rs.next()) {

                int id = rs.getInt(1);
                int jobId = rs.getInt(2);
                // The id is the map key, so if an id appeared twice, the later row would replace
                // the earlier one.
                map.put(id, jobId);
            }

        } catch (SQLException e) {
            logger.error("Unable to update job id: ", e);
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(rs);
            BaseDB.quietClose(ps);
        }

        return map;
    }

    /**
     * Looks up the scheduler job, on the control connection, whose parameters name both the given
     * submission id and the given catalog id. It returns -1 when no job qualifies.
     */
    private int getCurrentJobIdNotInCompleteStatusBySubmissionId(R2WConnection conn, int submissionId, int catalogId) throws RWDBSQLException,
                    RWDataSourceException {

        int jobId = -1;

        PreparedStatement ps = null;
        ResultSet rs = null;
        // JCS_JOBPARAMETER0 and JCS_JOBDEFPARAM0 are each joined twice. This makes one job carry
        // both a submissionId parameter and a catalogId parameter. Jobs whose status is in the
        // listed set are excluded.
        String query = new StringBuilder(" SELECT (j.A_JOBID), j.A_STATUSEN ")
                                                                              .append("FROM JCS_JOBPARAMETER0  jp, JCS_JOBPARAMETER0  jp1, JCS_JOB0 j, ")
                                                                              .append("JCS_JOBDEFPARAM0 jdp, JCS_JOBDEFPARAM0 jdp1  ")
                                                                              .append("where jdp.A_UNIQUEID = jp.F_JOBDEFPARAMETER ")
                                                                              .append("and jdp1.A_UNIQUEID = jp1.F_JOBDEFPARAMETER ")
                                                                              .append("  and j.A_UNIQUEID = jp.F_JOB and j.A_UNIQUEID = jp1.F_JOB ")
                                                                              // Condition is to get
                                                                              // jobs with submission
                                                                              // Id 1 and catalog id
                                                                              // 2.
                                                                              .append(" and (jdp.A_NAME = 'submissionId' ")
                                                                              .append(" and jp.A_VALUESTRING = ?) and ")
                                                                              .append("(jdp1.A_NAME = 'catalogId' ")
                                                                              .append(" and jp1.A_VALUESTRING = ?) ")

                                                                              .append(" and j.A_STATUSEN not in ('C', 'A', 'E', 'U', 'K') ")
                                                                              .toString();

        try {

            ps = conn.prepareStatement(query);

            // Both values are compared with the text column A_VALUESTRING, so they are bound as
            // strings. Submission 17 must be stored exactly as "17" to match.
            ps.setString(1, String.valueOf(submissionId));
            ps.setString(2, String.valueOf(catalogId));

            rs = ps.executeQuery();
            // If several jobs qualify, only the first row the database returns is used.
            if (rs.next()) {
                jobId = rs.getInt(1);
            }

        } catch (SQLException e) {
            logger.error("Unable to update job id: ", e);
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(rs);
            BaseDB.quietClose(ps);
        }

        return jobId;
    }

    /**
     * The caller's int job id widens to the long bound here. The -1 meaning no job is written
     * unchanged.
     */
    private void updateJobIdForScheduledJob(R2WConnection conn, long jobId, int id) throws RWDBSQLException, RWDataSourceException {

        PreparedStatement ps = null;
        try {

            ps = conn.prepareStatement("update scheduledjobs set jobid = ? where id = ?");
            ps.setLong(1, jobId);
            ps.setInt(2, id);
            ps.executeUpdate();

        } catch (SQLException e) {
            logger.error("Unable to update job id: ", e);
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(ps);
        }

    }

    /**
     * Deletes only rows that have both jobid -1 and the R2W_System_Reports job definition.
     */
    private void deleteCompleteSystemJobFromScheduledJob(R2WConnection conn) throws RWDBSQLException, RWDataSourceException {

        PreparedStatement ps = null;
        try {

            ps = conn.prepareStatement("delete from scheduledjobs where jobid = -1 and jobdefinitionname = 'R2W_System_Reports'");
            ps.executeUpdate();

        } catch (SQLException e) {
            logger.error("Unable to update job id: ", e);
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(ps);
        }

    }

    /**
     * Finds, on the control connection, the value of the reportDefinitionId parameter of the job
     * with this job id whose catalogId parameter equals the given catalog. It returns -1 when no
     * row matches.
     */
    private int getReportDefinitionIdByJobId(R2WConnection conn, int jobId, int catalogId) throws RWDBSQLException, RWDataSourceException {

        int reportId = -1;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String query = new StringBuilder(" SELECT jdp.A_NAME, jp.A_VALUESTRING ")
                                                                                 .append(" FROM JCS_JOBPARAMETER0 jp, JCS_JOBPARAMETER0 jp1, JCS_JOB0 j, ")
                                                                                 .append("JCS_JOBDEFPARAM0 jdp, JCS_JOBDEFPARAM0 jdp1  ")
                                                                                 .append("where jdp.A_UNIQUEID = jp.F_JOBDEFPARAMETER ")
                                                                                 .append("and jdp1.A_UNIQUEID = jp1.F_JOBDEFPARAMETER ")
                                                                                 .append(" and j.A_UNIQUEID = jp.F_JOB and j.A_UNIQUEID = jp1.F_JOB ")
                                                                                 // Condition is to
                                                                                 // get the report
                                                                                 // definition id of
                                                                                 // job id 1 and
                                                                                 // catalog id 2.
                                                                                 .append(" and (jdp.A_NAME = 'reportDefinitionId' ")
                                                                                 .append("and j.A_JOBID = ? ) and (jdp1.A_NAME = 'catalogId'")
                                                                                 .append(" and jp1.A_VALUESTRING = ? ) ")
                                                                                 .toString();
        try {
            ps = conn.prepareStatement(query);
            // The job id is matched against the job's own A_JOBID column as an int. The catalog id
            // is matched as text against the parameter value.
            ps.setInt(1, jobId);
            ps.setString(2, String.valueOf(catalogId));

            rs = ps.executeQuery();

            if (rs.next()) {
                // Column 2 is the reportDefinitionId parameter's text value. For example, "42"
                // becomes 42.
                final String reportIdStr = rs.getString(2);
                reportId = Integer.parseInt(reportIdStr);
            }

        } catch (SQLException e) {
            logger.error("Unable to get report definition: ", e);
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(rs);
            BaseDB.quietClose(ps);
        }
        return reportId;
    }

}
