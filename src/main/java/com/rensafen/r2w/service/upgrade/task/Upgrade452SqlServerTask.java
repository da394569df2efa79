/*
 * Supplies the SQL Server statements and data steps for the upgrade to V4.5.2.
 * addToCatalogCommands queues 44 indexes on referencing columns, then a nullable jobid column with
 * an index on scheduledjobs, and two new reportdefinition columns: a nullable name backfilled with
 * 'default', and a nullable submissionid with a foreign key to scheduledjobs and an index.
 * runUpgradeTasks then runs three data steps from the superclass in a fixed order, each only if
 * the previous one succeeded. Its last step makes reportdefinition.name NOT NULL, which relies on
 * the column existing and holding no nulls. Nothing is added for the control database.
 */
package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.service.upgrade.RWUpgradeTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Upgrade452SqlServerTask extends Upgrade452
        implements RWUpgradeTask {

    /**
     * Shared by all instances; it only receives the progress messages written by runUpgradeTasks.
     */
    private static Logger logger = LoggerFactory.getRegisteredLogger(
            Upgrade452SqlServerTask.class,
            "(C) Copyright 2014 Example Vendor Inc.",
            "$Id$");

    /**
     * Each of the 44 statements below indexes one referencing column, because SQL Server does not
     * index foreign key columns on its own. Index names are used as written and must be unique
     * within their table.
     */
    private static final String createForeignKeyChildIndex1 ="CREATE INDEX ANNOTATIONDOCUMENTIDX ON annotation(documentid)";
    private static final String createForeignKeyChildIndex2 ="CREATE INDEX ANNOTATIONUSERIDX ON annotation(memberid)";	
    private static final String createForeignKeyChildIndex3 ="CREATE INDEX APRVRRULEAPRVRTMPLTDTLIDX ON aprvrrule(aprvrtmpltdtlid)";
    private static final String createForeignKeyChildIndex4 ="CREATE INDEX APRVRRULEACTNITMAPRVRRULEIDX ON aprvrruleactnitm(aprvrruleid)";
    private static final String createForeignKeyChildIndex5 ="CREATE INDEX APRVRRULEACTNITMMEMBERIDX ON aprvrruleactnitm(memberid)";
    private static final String createForeignKeyChildIndex6 ="CREATE INDEX APRVRRULEHSTRYAPRVRRULEIDX ON aprvrrulehstry(aprvrruleid)";
    private static final String createForeignKeyChildIndex7 ="CREATE INDEX APRVRRULEHSTRYMEMBER1IDX ON aprvrrulehstry(memberid)";
    private static final String createForeignKeyChildIndex8 ="CREATE INDEX APRVRRULEMMBRAPRVRRULEIDX ON aprvrrulemmbr(aprvrruleid)";
    private static final String createForeignKeyChildIndex9 ="CREATE INDEX APRVRRULEMMBRMEMBERIDX ON aprvrrulemmbr(memberid)";
    private static final String createForeignKeyChildIndex10 ="CREATE INDEX CATEGORYCATEGORYIDX ON category(parentid)";
    private static final String createForeignKeyChildIndex11 ="CREATE INDEX CLIENTINFOFORMATCLIENTINFOIDX ON clientinfoformat(clntid)";
    private static final String createForeignKeyChildIndex12 ="CREATE INDEX CLIENTINFOFORMATFORMATIDX ON clientinfoformat(fmtid)";
    private static final String createForeignKeyChildIndex13 ="CREATE INDEX FOLDERAPRVRTMPLTIDX ON folder(aprvrtmpltid)";
    private static final String createForeignKeyChildIndex14 ="CREATE INDEX KEYWORDNAMEIDX ON keywordvalue(keywordnameid)";
    private static final String createForeignKeyChildIndex15 ="CREATE INDEX MEMBERMEMBERTYPEIDX ON member(type)";
    private static final String createForeignKeyChildIndex16 ="CREATE INDEX MEMBERROLEIDX ON member(roleid)";
    private static final String createForeignKeyChildIndex17 ="CREATE INDEX NOTIFICATIONATTACHMENTIDX ON notification(attachmentid)";
    private static final String createForeignKeyChildIndex18 ="CREATE INDEX NOTIFICATIONDELIVERYTYPEIDX ON notification(deliverytypeid)";	
    private static final String createForeignKeyChildIndex19 ="CREATE INDEX NOTIFICATIONTRIGGERTYPEIDX ON notification(triggertypeid)";	
    private static final String createForeignKeyChildIndex20 ="CREATE INDEX NOTIFICATIONVERSIONIDX ON notification(docid)";
    private static final String createForeignKeyChildIndex21 ="CREATE INDEX PREFERENCEUSERIDX ON preference(memberid)";
    private static final String createForeignKeyChildIndex22 ="CREATE INDEX PUBPROFILEAPRVRTMPLTIDX ON pubprofile(aprvrtmpltid)";
    private static final String createForeignKeyChildIndex23 ="CREATE INDEX SCENARIOPROJECTIDX ON scenario(projectid)";	
    private static final String createForeignKeyChildIndex24 ="CREATE INDEX SCENARIODETAILSCENARIOIDX ON scenariodetail(scenarioid)";
    private static final String createForeignKeyChildIndex25 ="CREATE INDEX SCENARIODOCSCENARIODETAILIDX ON scenariodocument(scenariodetailid)";	
    private static final String createForeignKeyChildIndex26 ="CREATE INDEX STAGINGFOLDERIDX ON staging(folderid)";	
    private static final String createForeignKeyChildIndex27 ="CREATE INDEX STAGINGFORMATIDX ON staging(formatid)";	
    private static final String createForeignKeyChildIndex28 ="CREATE INDEX STAGINGPUBLISHEVENTIDX ON staging(publisheventid)";	
    private static final String createForeignKeyChildIndex29 ="CREATE INDEX STAGINGVERSIONIDX ON staging(versionid)";	
    private static final String createForeignKeyChildIndex30 ="CREATE INDEX SUBSCRIPTIONATTACHMENTIDX ON subscription(attachmentid)";	
    private static final String createForeignKeyChildIndex31 ="CREATE INDEX SUBSCRIPTIONDELIVERYTYPEIDX ON subscription(deliverytypeid)";
    private static final String createForeignKeyChildIndex32 ="CREATE INDEX SUBSCRIPTIONTRIGGERTYPEIDX ON subscription(triggertypeid)";	
    private static final String createForeignKeyChildIndex33 ="CREATE INDEX SUBSCRIPTIONSCREATORIDX ON subscriptions(creatorid)";	
    private static final String createForeignKeyChildIndex34 ="CREATE INDEX SUBSCRIPTIONSFOLDERIDX ON subscriptions(folderid)";
    private static final String createForeignKeyChildIndex35 ="CREATE INDEX SUBSCRIPTIONSFORMATIDX ON subscriptions(pubformatid)";	
    private static final String createForeignKeyChildIndex36 ="CREATE INDEX SUBSCRIPTIONSINCLUDEASIDX ON subscriptions(includeasid)";	
    private static final String createForeignKeyChildIndex37 ="CREATE INDEX SUBSCRIPTIONSOWNERIDX ON subscriptions(ownerid)";
    private static final String createForeignKeyChildIndex38 ="CREATE INDEX SUBSCRIPTIONSTRIGGERTYPEIDX ON subscriptions(triggertypeid)";	
    private static final String createForeignKeyChildIndex39 ="CREATE INDEX VERSIONAPRVRTMPLTDTLIDX ON version(aprvrtmpltdtlid)";
    private static final String createForeignKeyChildIndex40 ="CREATE INDEX VERSIONSTATUSVERSIONFIDX ON versionlinks(linkedversionid)";	
    private static final String createForeignKeyChildIndex41 ="CREATE INDEX VERSIONSTATUSDOCSTATUSCODEIDX ON versionstatus(documentstatusid)";	
    private static final String createForeignKeyChildIndex42 ="CREATE INDEX VERSIONSTATUSMEMBERIDX ON versionstatus(memberid)";	
    private static final String createForeignKeyChildIndex43 ="CREATE INDEX VERSIONSTATUSVERSIONIDX ON versionstatus(versionid)";	
    private static final String createForeignKeyChildIndex44 ="CREATE INDEX WORKAREAUSERIDX ON workarea(userid)";

    /**
     * Added as nullable so the ALTER succeeds on a table that already has rows; existing rows get
     * NULL until the job id step in runUpgradeTasks fills them.
     */
    private static final String alterTableScheduledJobAddJobId = "alter table scheduledjobs add jobid bigint null";
    private static final String createIndexOnScheduledJob = "CREATE INDEX SCHEDULEDJOBSJIDIDX ON scheduledjobs(jobid)";

    /**
     * Starts out nullable for the same reason, so existing rows can take the column before they
     * have a value.
     */
    private static final String alterTableReportDefinitionAddReportName = "alter table reportdefinition add name nvarchar(500) COLLATE SQL_Latin1_General_CP1_CI_AS null";
    /**
     * Gives every row still lacking a name the value 'default', so the later NOT NULL change does
     * not fail on leftover nulls.
     */
    private static final String alterTableReportDefinitionUpdateReportName = "update reportdefinition set name = 'default' where name is null";
    /**
     * Not queued in addToCatalogCommands; runUpgradeTasks issues it last, since SQL Server refuses
     * ALTER COLUMN ... NOT NULL while any row holds NULL.
     */
    private static final String alterTableReportDefinitionReportNameNotNull = "alter table reportdefinition alter column name nvarchar(500) not null";

    private static final String alterTableReportDefinitionAddSubmissionId = "alter table reportdefinition add submissionid int null";
    /**
     * A NULL submissionid passes a foreign key check, so existing rows stay valid until the
     * submission id step fills them; any non-null value must match an id in scheduledjobs.
     */
    private static final String alterTableReportDefinitionAddFK = "alter table reportdefinition add constraint schjobsRepdefFK foreign key (submissionid) references scheduledjobs (id)";

    private static final String createIndexOnTableReportDefinition = "CREATE INDEX REPORTDEFINITIONSIDIDX ON reportdefinition(submissionid)";

    @Override
    public String getToVersion() {
        // Target version this task reports to the upgrade framework.
        return "V4.5.2";
    }

    @Override
    public String getDialect() {
        // Dialect key that identifies this task as the SQL Server variant.
        return "sqlserver";
    }

    /**
     * Intentionally empty: this upgrade makes no changes to the control database.
     */
    @Override
    public void addToControlCommands(List<Command> controlCommands) {
    }

    @Override
    public void addToCatalogCommands(List<Command> catalogCommands) {

        // Statements are queued in list order, and each is wrapped with the same true flag as
        // every other command in this class.
        catalogCommands.add( new SQLCommand( createForeignKeyChildIndex1, true ) );
        catalogCommands.add( new SQLCommand( createForeignKeyChildIndex2, true ) );
        catalogCommands.add( new SQLCommand( createForeignKeyChildIndex3, true ) );
        catalogCommands.add( new SQLCommand( createForeignKeyChildIndex4, true ) );
        catalogCommands.add( new SQLCommand( createForeignKeyChildIndex5, true ) );
        catalogCommands.add( new SQLCommand( createForeignKeyChildIndex6, true ) );
        catalogCommands.add( new SQLCommand( createForeignKeyChildIndex7, true ) );
        catalogCommands.add( new SQLCommand( createForeignKeyChildIndex8, true ) );
        catalogCommands.add( new SQLCommand( createForeignKeyChildIndex9, true ) );
        catalogCommands.add( new SQLCommand( createForeignKeyChildIndex10, true ) );
        catalogCommands.add( new SQLCommand( createForeignKeyChildIndex11, true ) );
        catalogCommands.add( new SQLCommand( createForeignKeyChildIndex12, true ) );
        catalogCommands.add( new SQLCommand( createForeignKeyChildIndex13, true ) );
        catalogCommands.add( new SQLCommand( createForeignKeyChildIndex14, true ) );
        catalogCommands.add( new SQLCommand( createForeignKeyChildIndex15, true ) );
        catalogCommands.add( new SQLCommand( createForeignKeyChildIndex16, true ) );
        catalogCommands.add( new SQLCommand( createForeignKeyChildIndex17, true ) );
        catalogCommands.add( new SQLCommand( createForeignKeyChildIndex18, true ) );
        catalogCommands.add( new SQLCommand( createForeignKeyChildIndex19, true ) );
        catalogCommands.add( new SQLCommand( createForeignKeyChildIndex20, true ) );
        catalogCommands.add( new SQLCommand( createForeignKeyChildIndex21, true ) );
        catalogCommands.add( new SQLCommand( createForeignKeyChildIndex22, true ) );
        catalogCommands.add( new SQLCommand( createForeignKeyChildIndex23, true ) );
        catalogCommands.add( new SQLCommand( createForeignKeyChildIndex24, true ) );
        catalogCommands.add( new SQLCommand( createForeignKeyChildIndex25, true ) );
        catalogCommands.add( new SQLCommand( createForeignKeyChildIndex26, true ) );
        catalogCommands.add( new SQLCommand( createForeignKeyChildIndex27, true ) );
        catalogCommands.add( new SQLCommand( createForeignKeyChildIndex28, true ) );
        catalogCommands.add( new SQLCommand( createForeignKeyChildIndex29, true ) );
        catalogCommands.add( new SQLCommand( createForeignKeyChildIndex30, true ) );
        catalogCommands.add( new SQLCommand( createForeignKeyChildIndex31, true ) );
        catalogCommands.add( new SQLCommand( createForeignKeyChildIndex32, true ) );
        catalogCommands.add( new SQLCommand( createForeignKeyChildIndex33, true ) );
        catalogCommands.add( new SQLCommand( createForeignKeyChildIndex34, true ) );
        catalogCommands.add( new SQLCommand( createForeignKeyChildIndex35, true ) );
        catalogCommands.add( new SQLCommand( createForeignKeyChildIndex36, true ) );
        catalogCommands.add( new SQLCommand( createForeignKeyChildIndex37, true ) );
        catalogCommands.add( new SQLCommand( createForeignKeyChildIndex38, true ) );
        catalogCommands.add( new SQLCommand( createForeignKeyChildIndex39, true ) );
        catalogCommands.add( new SQLCommand( createForeignKeyChildIndex40, true ) );
        catalogCommands.add( new SQLCommand( createForeignKeyChildIndex41, true ) );
        catalogCommands.add( new SQLCommand( createForeignKeyChildIndex42, true ) );
        catalogCommands.add( new SQLCommand( createForeignKeyChildIndex43, true ) );
        catalogCommands.add( new SQLCommand( createForeignKeyChildIndex44, true ) );

        // The column has to be queued ahead of its index, because CREATE INDEX on
        // scheduledjobs(jobid) fails if jobid does not exist yet.
        catalogCommands.add( new SQLCommand( alterTableScheduledJobAddJobId, true ) );
        catalogCommands.add( new SQLCommand( createIndexOnScheduledJob, true ) );

        // Add, then backfill; the NOT NULL constraint is held back until runUpgradeTasks.
        catalogCommands.add( new SQLCommand( alterTableReportDefinitionAddReportName, true ) );
        catalogCommands.add( new SQLCommand( alterTableReportDefinitionUpdateReportName, true ) );

        // Column, then foreign key, then index: both of the later statements refer to submissionid
        // and fail without it.
        catalogCommands.add( new SQLCommand( alterTableReportDefinitionAddSubmissionId, true ) );
        catalogCommands.add( new SQLCommand( alterTableReportDefinitionAddFK, true ) );
        catalogCommands.add( new SQLCommand( createIndexOnTableReportDefinition, true ) );
    }
    
    @Override
    public boolean runUpgradeTasks(R2WConnection controlConnection,
            HashMap<Integer, R2WConnection> catalogConnections) {
        // Each step below runs only while result is still true. For example, if the name step
        // returns false, the submission id step and the NOT NULL change are skipped and false is
        // returned.
        boolean result;
        logger.debug( "About to update job id in scheduled job table..." );
        // Uses both the control and the catalog connections.
        result = updateJobIdInScheduledJobs( controlConnection, catalogConnections );
        logger.debug( "job complete to update job id in scheduled job table... status: " + result);

        if ( result ) {
            logger.debug( "About to update name in reportdefinition table..." );
            // Needs only the catalog connections.
            result = updateNameInReportDefinition( catalogConnections );
            logger.debug( "job complete to update name in reportdefinition table... status: " + result);
        }
        
        if ( result ) {
            logger.debug( "About to update submission id in reportdefinition table..." );
            // Uses the control connection as well as the catalog connections, after the job ids
            // have been set by the first step.
            result = updateSubmissionIdInReportDefinition( controlConnection, catalogConnections );
            logger.debug( "job complete to update submission id in reportdefinition table...status : " + result);
        }

        if ( result ) {
            logger.debug( "About to post upgrade scripts..." );
            // A separate one-item list, so the NOT NULL change runs only after all three data
            // steps have succeeded, and not together with the schema commands.
            List<Command> catalogCommands = new ArrayList<Command>();
            catalogCommands.add( new SQLCommand( alterTableReportDefinitionReportNameNotNull, true ) );
            result = executeCatalogCommands(catalogConnections, catalogCommands, true);
            logger.debug( "job complete to post upgrade scripts...status: " + result);
        }
        
        // True only if every step succeeded. Otherwise it is the false result of the first step
        // that failed.
        return result;
    }


}
