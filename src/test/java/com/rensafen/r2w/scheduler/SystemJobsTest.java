/*
 * Runs each scheduled system job on the shared server and reads back what it changed. Every test
 * seeds catalog or control database rows, temporary files or members with plain SQL and helper
 * calls. It then reschedules the job's waiting run in the scheduler, calls it back through
 * SchedulerCallback, and checks both the final status and the rows or files afterwards. The boot
 * job runs once before all tests, because it creates the system jobs they use. Search names carry
 * a counter shared by all tests, which keeps them unique in the one database.
 */
package com.rensafen.r2w.scheduler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.R2WTestServer;
import com.rensafen.r2w.component.logging.ActivityLogger;
import com.rensafen.r2w.component.reporting.SystemReportDefinition;
import com.rensafen.r2w.component.reporting.SystemReportDefinitionTransformer;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.SchedulerJobBO;
import com.rensafen.r2w.domain.dos.ActivityTypeDO.ActivityTypeEnum;
import com.rensafen.r2w.persistence.dao.SystemReportDAO;
import com.rensafen.r2w.scheduler.manager.SchedulerManager;
import com.rensafen.r2w.scheduler.manager.SchedulerManagerFactory;
import com.rensafen.r2w.service.CatalogService;
import com.rensafen.r2w.settings.component.SettingsManagerFactory;
import com.rensafen.r2w.webservices.SoapTestSupport;
import com.rensafen.r2w.webservices.reporting.RWReportingSOAPImpl;
import com.rensafen.utility.FileUtil;

import java.io.File;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The scheduled jobs on the server as the program starts it: registered with the job scheduler
 * stand-in at the start, each run by a RunJob call as the scheduler makes it and read back from what
 * it changed.
 */
class SystemJobsTest {

    /**
     * One hour in milliseconds, the unit that file ages and search ages are given in.
     */
    private static final long HOUR = 3600000L;

    private static R2WTestServer server;
    private static SchedulerCallback scheduler;
    /**
     * Counts every search this class inserts, so each search name starts with a different number.
     */
    private static int searches;

    @BeforeAll
    static void startAndBoot() throws Exception {
        server = R2WTestServer.start();
        scheduler = new SchedulerCallback(server);
        // the start created the boot job and asked the scheduler to run it now
        assertEquals("Completed", scheduler.run(scheduler.job("R2W_Schedule_Boot", Arrays.asList("Scheduled"))));
    }

    @Test
    void theStartRegistersWithTheSchedulerAndTheBootJobCreatesEverySystemJob() throws Exception {
        // the scheduler's web service answered registerR2W with the credentials the program now uses
        assertTrue(SettingsManagerFactory.getInstance().getSystemSetting("r2w.client.scheduling.credentials").contains("encrypted_key"));
        // a job of a definition the scheduler does not hold is refused, so each job shows its definition is held
        for (String name : SchedulerManagerFactory.getSchedulerManager().getSystemAndInternalJobs()) {
            // Each system or internal job name, with the suffix _1, must have at least one job of
            // this catalog in the scheduler.
            assertFalse(scheduler.query("SELECT JobId FROM Job WHERE CatalogId = " + server.catalogId() + " AND DefinitionName = '" + name
                    + "_1'").isEmpty(), name);
        }
    }

    @Test
    void versionRetentionWaitsForAnEarlierRunThenArchivesBacksUpAndDeletesExpiredContent() throws Exception {
        // Three versions that expired a day ago, one for each expiration action; only the version
        // set for deletion gets a document, created three days ago.
        int archived = expiredVersion("retention archive", 3);
        int backedUp = expiredVersion("retention backup", 1);
        int deleted = expiredVersion("retention delete", 2);
        update("insert into document (versionid, publisheventid, status, createdate, formatid, extension, filesize, filepath)"
                + " values (" + deleted + ", 1, 0, DATEADD('DAY', -3, CURRENT_TIMESTAMP()), 3, 'txt', 1, 'retention/delete.txt')");

        long first = scheduler.schedule("R2W_Version_Retention");
        // The first run finds no earlier run and stops, so all three versions keep status 0.
        assertEquals("Completed", scheduler.run(first));
        assertEquals(Arrays.asList("0", "0", "0"), column("select status from version where id in (" + archived + ", " + backedUp + ", "
                + deleted + ") order by id"), "the first run finds no earlier run and halts");

        SchedulerJobBO now = new SchedulerJobBO();
        now.setStartDate(new Date());
        // Runs the job again now within the first job's submission, so this run does find an
        // earlier run and does the retention work.
        SchedulerManagerFactory.getSchedulerManager().executeNow(scheduler.catalog(), now, 0, "R2W_Version_Retention",
                Integer.parseInt(scheduler.query("SELECT SubmissionId FROM Job WHERE JobId = " + first).get(0)));
        assertEquals("Completed", scheduler.run(scheduler.waitingJob("R2W_Version_Retention")));
        // After the second run, the archived and backed-up versions read 3 and 2, and the deleted
        // version no longer has its document.
        assertEquals(Arrays.asList("3", "2"), column("select status from version where id in (" + archived + ", " + backedUp + ") order by id"));
        assertEquals(Arrays.asList(), column("select id from document where versionid = " + deleted));
    }

    @Test
    void aRunCalledBackAgainForTheSameJobDoesNotBlockTheNextRunsOfItsSubmission() throws Exception {
        SchedulerManager manager = SchedulerManagerFactory.getSchedulerManager();
        SchedulerJobBO now = new SchedulerJobBO();
        now.setStartDate(new Date());
        now.setTaskName("R2W_Tempfile_Cleanup");
        // Submission id 0 starts a new submission; the next run below passes this one's id
        // instead.
        manager.executeNow(scheduler.catalog(), now, 0, "R2W_Tempfile_Cleanup", 0);
        long first = lastJob("R2W_Tempfile_Cleanup");
        assertEquals("Completed", scheduler.run(first));
        int submissionId = Integer.parseInt(scheduler.query("SELECT SubmissionId FROM Job WHERE JobId = " + first).get(0));

        // the scheduler calls the job that has run back once more; the server drops that call
        manager.runJob(scheduler.catalog(), first, submissionId, "R2W_Tempfile_Cleanup_1");
        // Gives the server time to handle the repeated call before the next run is started.
        Thread.sleep(1000);

        // A new run in the same submission must still reach Completed, which shows the repeated
        // call left nothing blocking it.
        manager.executeNow(scheduler.catalog(), now, 0, "R2W_Tempfile_Cleanup", submissionId);
        assertEquals("Completed", scheduler.run(lastJob("R2W_Tempfile_Cleanup")));
    }

    @Test
    void tempfileCleanupDeletesStaleTemporaryFiles() throws Exception {
        File hiveTemp = new File(new CatalogService().getCatalog(server.catalogId()).getHive(), "temp");
        // Files are back-dated by their age: a day for stale files, none for the fresh one, and
        // thirty-one days for the trace log with the -dynamic.log suffix.
        File stale = file(FileUtil.getR2wTemporaryDirectory(), 24 * HOUR);
        File fresh = file(FileUtil.getR2wTemporaryDirectory(), 0);
        File staleBurst = file(new File(hiveTemp, "burst"), 24 * HOUR);
        File oldTrace = file(FileUtil.getRwTempTracingLogFilesDir(), 31 * 24 * HOUR, "-dynamic.log");

        assertEquals("Completed", scheduler.run(scheduler.schedule("R2W_Tempfile_Cleanup")));
        assertFalse(stale.exists());
        assertFalse(staleBurst.exists());
        assertFalse(oldTrace.exists());
        assertTrue(fresh.exists());
        // The job removes the files inside the hive's temp folder but keeps the folder itself.
        assertTrue(hiveTemp.exists());
    }

    @Test
    void statLoggerLogsTheSignedInAndLockedMembersOfAllCatalogs() throws Exception {
        SoapTestSupport.createMember(server.catalogName(), "statsignedin", "common.text.User", "Stat#0001");
        // Status 1 is what the count below treats as signed in, and 3 as locked.
        update("update member set status = 1 where name = 'statsignedin'");
        int signedIn = 0;
        int locked = 0;
        // Expected counts are summed over every catalog before the job runs, leaving out
        // systemsuperadmin, to match what the job logs.
        for (CatalogBO catalog : new CatalogService().getAllCatalogs()) {
            signedIn += Integer.parseInt(column(catalog.getId(), "select count(*) from member where status = 1 and name != 'systemsuperadmin'").get(0));
            locked += Integer.parseInt(column(catalog.getId(), "select count(*) from member where status = 3").get(0));
        }

        assertEquals("Completed", scheduler.run(scheduler.schedule("R2W_Stat_Logger")));
        // no licence allows concurrent users, so the share of licences in use is NA
        assertEquals(Arrays.asList(signedIn + " " + locked + " NA"),
                column(0, "select stat1 || ' ' || stat2 || ' ' || stat3 from app_stat_log where stattype = 1"));
    }

    @Test
    void dbCleanupDeletesEventsOlderThanTheRetentionPeriodAndOldAdHocSearches() throws Exception {
        cleanup("R2W_DB_Cleanup", "dbcleanup");
    }

    @Test
    void eventCleanupDeletesEventsOlderThanTheRetentionPeriodAndOldAdHocSearches() throws Exception {
        cleanup("R2W_Event_Cleanup", "eventcleanup");
    }

    /** The catalog keeps events for three months (r2w.events.retention.period) and ad hoc searches for a day. */
    private void cleanup(String job, String user) throws Exception {
        // One activity row and one audit row four months old and two months old each; with three
        // months of retention, only the two-month rows should remain.
        for (int months : new int[] { -4, -2 }) {
            update("insert into activity_log (type, username, activitytime, ipaddress, folderid, info) values (1, '" + user + "', "
                    + "DATEADD('MONTH', " + months + ", CURRENT_TIMESTAMP()), '127.0.0.1', 0, '" + months + "')");
            update("insert into systemaudit (memberid, process, permissions, actiontime) values (1, 1, '" + user + "', "
                    + "DATEADD('MONTH', " + months + ", CURRENT_TIMESTAMP()))");
        }
        // An ad hoc search two days old, an ad hoc search from now, and a saved search two days
        // old; only the old ad hoc one should go.
        String oldSearch = search(0, -2 * 24 * HOUR);
        String newSearch = search(0, 0);
        String savedSearch = search(1, -2 * 24 * HOUR);

        assertEquals("Completed", scheduler.run(scheduler.schedule(job)));
        assertEquals(Arrays.asList("-2"), column("select info from activity_log where username = '" + user + "'"));
        assertEquals(1, column("select id from systemaudit where permissions = '" + user + "'").size());
        List<String> searches = column("select searchname from search");
        assertFalse(searches.contains(oldSearch));
        assertTrue(searches.contains(newSearch));
        assertTrue(searches.contains(savedSearch));
    }

    @Test
    void schedulerCleanupDeletesAdHocSearchesOlderThanThreeDays() throws Exception {
        // Ad hoc searches four and two days old against the three-day limit; the saved one is four
        // days old and must stay.
        String old = search(0, -4 * 24 * HOUR);
        String recent = search(0, -2 * 24 * HOUR);
        String saved = search(1, -4 * 24 * HOUR);

        assertEquals("Completed", scheduler.run(scheduler.schedule("R2W_Scheduler_Cleanup")));
        List<String> searches = column("select searchname from search");
        assertFalse(searches.contains(old));
        assertTrue(searches.contains(recent));
        assertTrue(searches.contains(saved));
    }

    @Test
    void resetLicenseSignsOffMembersLockedForMoreThanHalfAnHour() throws Exception {
        SoapTestSupport.createMember(server.catalogName(), "lockedlong", "common.text.User", "Lock#0001");
        SoapTestSupport.createMember(server.catalogName(), "lockednow", "common.text.User", "Lock#0002");
        // Both members are locked, but only lockednow gets a LOCKED activity entry from now, so
        // only lockedlong counts as locked for long.
        update("update member set status = 3 where name in ('lockedlong', 'lockednow')");
        ActivityLogger.logActivity(server.catalogId(), ActivityTypeEnum.LOCKED, "lockednow", "127.0.0.1", "locked");

        assertEquals("Completed", scheduler.run(scheduler.schedule("R2W_Reset_License")));
        // lockedlong reads 2 afterwards while lockednow stays at 3; the release is logged both in
        // the control statistics and as an UNLOCKED activity.
        assertEquals(Arrays.asList("2", "3"), column("select status from member where name in ('lockedlong', 'lockednow') order by name"));
        assertEquals(Arrays.asList("lockedlong"), column(0, "select stat1 from app_stat_log where stattype = 2"));
        assertEquals(Arrays.asList("lockedlong"), column("select info from activity_log where type = " + ActivityTypeEnum.UNLOCKED.getId()));
    }

    @Test
    void systemReportsJobAsksTheReportingServiceForTheScheduledReport() throws Exception {
        SystemReportDefinition report = new SystemReportDefinition();
        report.setReportName("Member activity");
        report.setReportTitle("Member activity");
        // Creates the definition through the reporting SOAP implementation and keeps the id it
        // returns.
        int reportId = new RWReportingSOAPImpl().createReportDefinition(server.catalogName(),
                SystemReportDefinitionTransformer.transformToPropertiesString(report));
        report.setId(reportId);
        SchedulerJobBO job = new SchedulerJobBO();
        job.setTaskName("Member activity report");
        job.setStartDate(new Date());

        SchedulerManager manager = SchedulerManagerFactory.getSchedulerManager();
        manager.createSystemReportsJob(scheduler.catalog(), SoapTestSupport.superAdmin(server.catalogName()), job, report);
        long jobId = scheduler.job("R2W_System_Reports", Arrays.asList("Scheduled"));
        try (R2WConnection con = new RWDBHandler().getCatalogConnection(server.catalogId())) {
            // The submission stored for the report definition must be the one the scheduler gave
            // the new job.
            assertEquals(scheduler.query("SELECT SubmissionId FROM Job WHERE JobId = " + jobId).get(0),
                    String.valueOf(SystemReportDAO.getSubmissionIdByReportDefinitionId(con, reportId)));
        }
        // the reporting service reads the report's definition, which names no template to fill: it faults
        assertEquals("Error", scheduler.run(jobId));
    }

    /** The id of the newest job of the definition in the scheduler. */
    private static long lastJob(String definitionName) throws Exception {
        // Takes the last id in the scheduler's answer, with no ORDER BY in the query.
        List<String> jobIds = scheduler.query("SELECT JobId FROM Job WHERE CatalogId = " + server.catalogId() + " AND DefinitionName = '"
                + definitionName + "_1'");
        return Long.parseLong(jobIds.get(jobIds.size() - 1));
    }

    /** A publication of the Public folder whose expired content is to be archived (3), backed up (1) or deleted (2); its version's id. */
    private static int expiredVersion(String publication, int expirationAction) throws Exception {
        // The publication keeps versions for one day, with the given expiration action on both the
        // publication and its version.
        update("insert into publication (name, folderid, retention_qty, retention_uom, generationlimit, expirationaction, istimebased,"
                + " pubprofileid, primaryformat_id, default_version) values ('" + publication + "', (select id from folder where path = '/Public'),"
                + " 1, 'DAY', 0, " + expirationAction + ", 0, 1, 1, 1)");
        // The version expired a day ago and was created three days ago, so retention treats it as
        // expired.
        update("insert into version (expirationdate, status, createdate, publicationid, pubprofileid, retention_qty, generationlimit,"
                + " retention_uom, expirationaction) values (DATEADD('DAY', -1, CURRENT_TIMESTAMP()), 0, DATEADD('DAY', -3, CURRENT_TIMESTAMP()),"
                + " (select id from publication where name = '" + publication + "'), 1, 1, 0, 'DAY', " + expirationAction + ")");
        // The highest id is the version just inserted.
        return Integer.parseInt(column("select max(id) from version").get(0));
    }

    /** A search of member 1 last run the given time ago, named (number:time) as SearchManager names ad-hoc searches. */
    private static String search(int saved, long age) throws Exception {
        // A negative age puts the time in the past, so -2 * 24 * HOUR means two days ago; file, by
        // contrast, subtracts its age.
        Date time = new Date(System.currentTimeMillis() + age);
        // The counter comes before the colon, so two searches made in the same millisecond still
        // get different names; hh is the 12-hour clock.
        String name = ++searches + ":" + new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS").format(time);
        update("insert into search (issavedsearch, searchname, memberid, lastsearchdate) values (" + saved + ", '" + name + "', 1, '"
                + new java.sql.Timestamp(time.getTime()) + "')");
        return name;
    }

    private static File file(File folder, long age, String... suffix) throws Exception {
        folder.mkdirs();
        // The suffix argument is optional; without it the file ends in .tmp.
        File file = File.createTempFile("jobstest", suffix.length > 0 ? suffix[0] : ".tmp", folder);
        // Back-dates the file; the assertion fails the test if the file system does not accept the
        // new time.
        assertTrue(file.setLastModified(System.currentTimeMillis() - age));
        return file;
    }

    private static void update(String sql) throws Exception {
        try (R2WConnection con = new RWDBHandler().getCatalogConnection(server.catalogId()); Statement st = con.createStatement()) {
            st.executeUpdate(sql);
        }
    }

    private static List<String> column(String sql) throws Exception {
        return column(server.catalogId(), sql);
    }

    /** The first column of a query on a catalog's database, or on the control database for catalog 0. */
    private static List<String> column(int catalogId, String sql) throws Exception {
        RWDBHandler handler = new RWDBHandler();
        List<String> values = new ArrayList<String>();
        // Catalog id 0 selects the control database; any other id selects that catalog's database.
        try (R2WConnection con = catalogId == 0 ? handler.getControlConnection() : handler.getCatalogConnection(catalogId);
                Statement st = con.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            while (rs.next()) {
                values.add(rs.getString(1));
            }
        }
        return values;
    }
}
