/*
 * Supplies the Oracle steps of the upgrade to version V4.5.2 as a task that the upgrade framework
 * asks for a target version, a dialect and lists of SQL commands. Schema changes are queued on the
 * catalog command list: a batch of CREATE INDEX statements, then new columns, an index and a
 * foreign key on SCHEDULEDJOBS and REPORTDEFINITION. runUpgradeTasks then runs the inherited
 * data-update methods as a chain, where each step runs only if the one before returned true. The
 * chain ends by making REPORTDEFINITION.NAME NOT NULL, so that change is held back until after the
 * name update step.
 */
package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.service.upgrade.RWUpgradeTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Calls the data-update helpers and executeCatalogCommands from its parent classes without
 * defining them. This subclass adds only the Oracle SQL text and the order in which that text is
 * queued or run.
 */
public class Upgrade452OracleTask extends Upgrade452 implements RWUpgradeTask {
  /**
   * Static logger shared by every instance. In this class it writes only the debug progress
   * messages from runUpgradeTasks.
   */
  private static Logger logger = LoggerFactory.getRegisteredLogger(Upgrade452OracleTask.class, "(C) Copyright 2014 Example Corp., Example City", "$Id$");

  /**
   * Each constant in this numbered group creates a plain index on one child column. Oracle does
   * not index foreign-key columns by itself, so without these indexes, joins and deletes or key
   * updates on the parent rows can scan the whole child table. Each constant is queued once, in
   * number order, by addToCatalogCommands.
   */
  private static final String createForeignKeyChildIndex1 = "CREATE INDEX ANNOTATIONDOCUMENTIDX ON ANNOTATION(DOCUMENTID)";
  private static final String createForeignKeyChildIndex2 = "CREATE INDEX ANNOTATIONUSERIDX ON ANNOTATION(MEMBERID)";
  private static final String createForeignKeyChildIndex3 = "CREATE INDEX APRVRRULEAPRVRTMPLTDTLIDX ON APRVRRULE(APRVRTMPLTDTLID)";
  private static final String createForeignKeyChildIndex4 = "CREATE INDEX APRVRRULEACTNITMAPRVRRULEIDX ON APRVRRULEACTNITM(APRVRRULEID)";
  private static final String createForeignKeyChildIndex5 = "CREATE INDEX APRVRRULEACTNITMMEMBERIDX ON APRVRRULEACTNITM(MEMBERID)";
  private static final String createForeignKeyChildIndex6 = "CREATE INDEX APRVRRULEHSTRYAPRVRRULEIDX ON APRVRRULEHSTRY(APRVRRULEID)";
  private static final String createForeignKeyChildIndex7 = "CREATE INDEX APRVRRULEHSTRYMEMBER1IDX ON APRVRRULEHSTRY(MEMBERID)";
  private static final String createForeignKeyChildIndex8 = "CREATE INDEX APRVRRULEMMBRAPRVRRULEIDX ON APRVRRULEMMBR(APRVRRULEID)";
  private static final String createForeignKeyChildIndex9 = "CREATE INDEX APRVRRULEMMBRMEMBERIDX ON APRVRRULEMMBR(MEMBERID)";
  private static final String createForeignKeyChildIndex10 = "CREATE INDEX CATEGORYCATEGORYIDX ON CATEGORY(PARENTID)";
  private static final String createForeignKeyChildIndex11 = "CREATE INDEX CLIENTINFOFORMATCLIENTINFOIDX ON CLIENTINFOFORMAT(CLNTID)";
  private static final String createForeignKeyChildIndex12 = "CREATE INDEX CLIENTINFOFORMATFORMATIDX ON CLIENTINFOFORMAT(FMTID)";
  private static final String createForeignKeyChildIndex13 = "CREATE INDEX FOLDERAPRVRTMPLTIDX ON FOLDER(APRVRTMPLTID)";
  private static final String createForeignKeyChildIndex14 = "CREATE INDEX KEYWORDNAMEIDX ON KEYWORDVALUE(KEYWORDNAMEID)";
  private static final String createForeignKeyChildIndex15 = "CREATE INDEX MEMBERMEMBERTYPEIDX ON MEMBER(TYPE)";
  private static final String createForeignKeyChildIndex16 = "CREATE INDEX MEMBERROLEIDX ON MEMBER(ROLEID)";
  private static final String createForeignKeyChildIndex17 = "CREATE INDEX NOTIFICATIONATTACHMENTIDX ON NOTIFICATION(ATTACHMENTID)";
  private static final String createForeignKeyChildIndex18 = "CREATE INDEX NOTIFICATIONDELIVERYTYPEIDX ON NOTIFICATION(DELIVERYTYPEID)";
  private static final String createForeignKeyChildIndex19 = "CREATE INDEX NOTIFICATIONTRIGGERTYPEIDX ON NOTIFICATION(TRIGGERTYPEID)";
  private static final String createForeignKeyChildIndex20 = "CREATE INDEX NOTIFICATIONVERSIONIDX ON NOTIFICATION(DOCID)";
  private static final String createForeignKeyChildIndex21 = "CREATE INDEX PREFERENCEUSERIDX ON PREFERENCE(MEMBERID)";
  private static final String createForeignKeyChildIndex22 = "CREATE INDEX PUBPROFILEAPRVRTMPLTIDX ON PUBPROFILE(APRVRTMPLTID)";
  private static final String createForeignKeyChildIndex23 = "CREATE INDEX SCENARIOPROJECTIDX ON SCENARIO(PROJECTID)";
  private static final String createForeignKeyChildIndex24 = "CREATE INDEX SCENARIODETAILSCENARIOIDX ON SCENARIODETAIL(SCENARIOID)";
  private static final String createForeignKeyChildIndex25 = "CREATE INDEX SCENARIODOCSCENARIODETAILIDX ON SCENARIODOCUMENT(SCENARIODETAILID)";
  private static final String createForeignKeyChildIndex26 = "CREATE INDEX STAGINGFOLDERIDX ON STAGING(FOLDERID)";
  private static final String createForeignKeyChildIndex27 = "CREATE INDEX STAGINGFORMATIDX ON STAGING(FORMATID)";
  private static final String createForeignKeyChildIndex28 = "CREATE INDEX STAGINGPUBLISHEVENTIDX ON STAGING(PUBLISHEVENTID)";
  private static final String createForeignKeyChildIndex29 = "CREATE INDEX STAGINGVERSIONIDX ON STAGING(VERSIONID)";
  private static final String createForeignKeyChildIndex30 = "CREATE INDEX SUBSCRIPTIONATTACHMENTIDX ON SUBSCRIPTION(ATTACHMENTID)";
  private static final String createForeignKeyChildIndex31 = "CREATE INDEX SUBSCRIPTIONDELIVERYTYPEIDX ON SUBSCRIPTION(DELIVERYTYPEID)";
  private static final String createForeignKeyChildIndex32 = "CREATE INDEX SUBSCRIPTIONTRIGGERTYPEIDX ON SUBSCRIPTION(TRIGGERTYPEID)";
  private static final String createForeignKeyChildIndex33 = "CREATE INDEX SUBSCRIPTIONSCREATORIDX ON SUBSCRIPTIONS(CREATORID)";
  private static final String createForeignKeyChildIndex34 = "CREATE INDEX SUBSCRIPTIONSFOLDERIDX ON SUBSCRIPTIONS(FOLDERID)";
  private static final String createForeignKeyChildIndex35 = "CREATE INDEX SUBSCRIPTIONSFORMATIDX ON SUBSCRIPTIONS(PUBFORMATID)";
  private static final String createForeignKeyChildIndex36 = "CREATE INDEX SUBSCRIPTIONSINCLUDEASIDX ON SUBSCRIPTIONS(INCLUDEASID)";
  private static final String createForeignKeyChildIndex37 = "CREATE INDEX SUBSCRIPTIONSOWNERIDX ON SUBSCRIPTIONS(OWNERID)";
  private static final String createForeignKeyChildIndex38 = "CREATE INDEX SUBSCRIPTIONSTRIGGERTYPEIDX ON SUBSCRIPTIONS(TRIGGERTYPEID)";
  private static final String createForeignKeyChildIndex39 = "CREATE INDEX VERSIONAPRVRTMPLTDTLIDX ON VERSION(APRVRTMPLTDTLID)";
  private static final String createForeignKeyChildIndex40 = "CREATE INDEX VERSIONSTATUSVERSIONFIDX ON VERSIONLINKS(LINKEDVERSIONID)";
  private static final String createForeignKeyChildIndex41 = "CREATE INDEX VERSIONSTATUSDOCSTATUSCODEIDX ON VERSIONSTATUS(DOCUMENTSTATUSID)";
  private static final String createForeignKeyChildIndex42 = "CREATE INDEX VERSIONSTATUSMEMBERIDX ON VERSIONSTATUS(MEMBERID)";
  private static final String createForeignKeyChildIndex43 = "CREATE INDEX VERSIONSTATUSVERSIONIDX ON VERSIONSTATUS(VERSIONID)";
  private static final String createForeignKeyChildIndex44 = "CREATE INDEX WORKAREAUSERIDX ON WORKAREA(USERID)";

  /**
   * The column is added as nullable so that the ALTER succeeds on a table that already holds rows.
   * The index on this column must be queued after it.
   */
  private static final String alterTableScheduledJobAddJobId = "alter table scheduledjobs add jobid number null";
  private static final String createIndexOnScheduledJob = "CREATE INDEX SCHEDULEDJOBSJIDIDX ON SCHEDULEDJOBS(JOBID)";
  /**
   * The name column is added as nullable, then back-filled, and only made NOT NULL at the end,
   * because Oracle refuses a NOT NULL change while any row still holds a null. For example, an
   * existing row with no name gets 'default' from the UPDATE and then passes the constraint check.
   */
  private static final String alterTableReportDefinitionAddReportName = "alter table reportdefinition add name varchar(500) null";
  private static final String alterTableReportDefinitionUpdateReportName = "update reportdefinition set name = 'default' where name is null";
  /**
   * This constant is not queued in addToCatalogCommands. Instead, runUpgradeTasks runs it last,
   * after all of its data-update steps have returned true.
   */
  private static final String alterTableReportDefinitionReportNameNotNull = "alter table reportdefinition modify name not null";
  /**
   * The foreign key below ties submissionid to scheduledjobs(id). The column must therefore exist
   * first, and any value stored in it must match an existing scheduledjobs id or be null.
   */
  private static final String alterTableReportDefinitionAddSubmissionId = "alter table reportdefinition add submissionid integer null";
  private static final String alterTableReportDefinitionAddFK = "alter table reportdefinition add constraint schjobsRepdefFK foreign key (submissionid) references scheduledjobs (id)";
  /**
   * Indexes the submissionid child column that the two constants above create and constrain,
   * following the same pattern as the numbered index group.
   */
  private static final String createIndexOnTableReportDefinition="CREATE INDEX REPORTDEFINITIONSIDIDX ON reportdefinition(submissionid)";

  /**
   * Target version that this task upgrades the schema to.
   */
  @Override
  public String getToVersion() {
    return "V4.5.2";
  }

  /**
   * Dialect key that marks every statement in this task as Oracle SQL.
   */
  @Override
  public String getDialect() {
    return "oracle";
  }

  /**
   * Adds nothing to the control command list. Each statement in this task is either queued for the
   * catalog side or run from runUpgradeTasks.
   */
  @Override
  public void addToControlCommands(List<AbstractUpgradeTask.Command> controlCommands) {
  }

  /**
   * Appends the commands in dependency order: the 44 independent indexes come first, and then each
   * new column comes before the index, UPDATE or constraint that names it. Moving any of those
   * later statements above the column it names makes that statement fail. Every command is built
   * with the same true flag.
   */
  @Override
  public void addToCatalogCommands(List<AbstractUpgradeTask.Command> catalogCommands) {
    catalogCommands.add(new AbstractUpgradeTask.SQLCommand(createForeignKeyChildIndex1, true));
    catalogCommands.add(new AbstractUpgradeTask.SQLCommand(createForeignKeyChildIndex2, true));
    catalogCommands.add(new AbstractUpgradeTask.SQLCommand(createForeignKeyChildIndex3, true));
    catalogCommands.add(new AbstractUpgradeTask.SQLCommand(createForeignKeyChildIndex4, true));
    catalogCommands.add(new AbstractUpgradeTask.SQLCommand(createForeignKeyChildIndex5, true));
    catalogCommands.add(new AbstractUpgradeTask.SQLCommand(createForeignKeyChildIndex6, true));
    catalogCommands.add(new AbstractUpgradeTask.SQLCommand(createForeignKeyChildIndex7, true));
    catalogCommands.add(new AbstractUpgradeTask.SQLCommand(createForeignKeyChildIndex8, true));
    catalogCommands.add(new AbstractUpgradeTask.SQLCommand(createForeignKeyChildIndex9, true));
    catalogCommands.add(new AbstractUpgradeTask.SQLCommand(createForeignKeyChildIndex10, true));
    catalogCommands.add(new AbstractUpgradeTask.SQLCommand(createForeignKeyChildIndex11, true));
    catalogCommands.add(new AbstractUpgradeTask.SQLCommand(createForeignKeyChildIndex12, true));
    catalogCommands.add(new AbstractUpgradeTask.SQLCommand(createForeignKeyChildIndex13, true));
    catalogCommands.add(new AbstractUpgradeTask.SQLCommand(createForeignKeyChildIndex14, true));
    catalogCommands.add(new AbstractUpgradeTask.SQLCommand(createForeignKeyChildIndex15, true));
    catalogCommands.add(new AbstractUpgradeTask.SQLCommand(createForeignKeyChildIndex16, true));
    catalogCommands.add(new AbstractUpgradeTask.SQLCommand(createForeignKeyChildIndex17, true));
    catalogCommands.add(new AbstractUpgradeTask.SQLCommand(createForeignKeyChildIndex18, true));
    catalogCommands.add(new AbstractUpgradeTask.SQLCommand(createForeignKeyChildIndex19, true));
    catalogCommands.add(new AbstractUpgradeTask.SQLCommand(createForeignKeyChildIndex20, true));
    catalogCommands.add(new AbstractUpgradeTask.SQLCommand(createForeignKeyChildIndex21, true));
    catalogCommands.add(new AbstractUpgradeTask.SQLCommand(createForeignKeyChildIndex22, true));
    catalogCommands.add(new AbstractUpgradeTask.SQLCommand(createForeignKeyChildIndex23, true));
    catalogCommands.add(new AbstractUpgradeTask.SQLCommand(createForeignKeyChildIndex24, true));
    catalogCommands.add(new AbstractUpgradeTask.SQLCommand(createForeignKeyChildIndex25, true));
    catalogCommands.add(new AbstractUpgradeTask.SQLCommand(createForeignKeyChildIndex26, true));
    catalogCommands.add(new AbstractUpgradeTask.SQLCommand(createForeignKeyChildIndex27, true));
    catalogCommands.add(new AbstractUpgradeTask.SQLCommand(createForeignKeyChildIndex28, true));
    catalogCommands.add(new AbstractUpgradeTask.SQLCommand(createForeignKeyChildIndex29, true));
    catalogCommands.add(new AbstractUpgradeTask.SQLCommand(createForeignKeyChildIndex30, true));
    catalogCommands.add(new AbstractUpgradeTask.SQLCommand(createForeignKeyChildIndex31, true));
    catalogCommands.add(new AbstractUpgradeTask.SQLCommand(createForeignKeyChildIndex32, true));
    catalogCommands.add(new AbstractUpgradeTask.SQLCommand(createForeignKeyChildIndex33, true));
    catalogCommands.add(new AbstractUpgradeTask.SQLCommand(createForeignKeyChildIndex34, true));
    catalogCommands.add(new AbstractUpgradeTask.SQLCommand(createForeignKeyChildIndex35, true));
    catalogCommands.add(new AbstractUpgradeTask.SQLCommand(createForeignKeyChildIndex36, true));
    catalogCommands.add(new AbstractUpgradeTask.SQLCommand(createForeignKeyChildIndex37, true));
    catalogCommands.add(new AbstractUpgradeTask.SQLCommand(createForeignKeyChildIndex38, true));
    catalogCommands.add(new AbstractUpgradeTask.SQLCommand(createForeignKeyChildIndex39, true));
    catalogCommands.add(new AbstractUpgradeTask.SQLCommand(createForeignKeyChildIndex40, true));
    catalogCommands.add(new AbstractUpgradeTask.SQLCommand(createForeignKeyChildIndex41, true));
    catalogCommands.add(new AbstractUpgradeTask.SQLCommand(createForeignKeyChildIndex42, true));
    catalogCommands.add(new AbstractUpgradeTask.SQLCommand(createForeignKeyChildIndex43, true));
    catalogCommands.add(new AbstractUpgradeTask.SQLCommand(createForeignKeyChildIndex44, true));
    // From here on the order matters, because each column must be added before the statement that
    // uses it.
    catalogCommands.add(new AbstractUpgradeTask.SQLCommand(alterTableScheduledJobAddJobId, true));
    catalogCommands.add(new AbstractUpgradeTask.SQLCommand(createIndexOnScheduledJob, true));
    catalogCommands.add(new AbstractUpgradeTask.SQLCommand(alterTableReportDefinitionAddReportName, true));
    // Fills existing null names with 'default' so that the deferred NOT NULL change can succeed.
    catalogCommands.add(new AbstractUpgradeTask.SQLCommand(alterTableReportDefinitionUpdateReportName, true));
    catalogCommands.add(new AbstractUpgradeTask.SQLCommand(alterTableReportDefinitionAddSubmissionId, true));
    // Must follow the submissionid column add. The index on that column is queued after the
    // constraint.
    catalogCommands.add(new AbstractUpgradeTask.SQLCommand(alterTableReportDefinitionAddFK, true));
    catalogCommands.add(new AbstractUpgradeTask.SQLCommand(createIndexOnTableReportDefinition, true));
  }

  /**
   * Runs three data-update steps and then the deferred NOT NULL change as a chain. result comes
   * from the first step, and each later step runs only while result is still true, so a false
   * stops the chain and is returned unchanged. For example, if the report-name step returns false,
   * the submission-id step and the NOT NULL change are skipped and false is returned.
   */
  @Override
  public boolean runUpgradeTasks(R2WConnection controlConnection, HashMap<Integer, R2WConnection> catalogConnections) {
    logger.debug("About to update job id in scheduled job table...");
    // The first step always runs. It takes both the control connection and the catalog
    // connections.
    boolean result = updateJobIdInScheduledJobs(controlConnection, catalogConnections);
    logger.debug("job complete to update job id in scheduled job table... status: "+result);
    if(result) {
      logger.debug("About to update name in reportdefinition table...");
      // Reached only when the job-id step returned true. It receives only the catalog connections.
      result = updateNameInReportDefinition(catalogConnections);
      logger.debug("job complete to update name in reportdefinition table... status: "+result);
    }
    if(result) {
      logger.debug("About to update submission id in reportdefinition table...");
      // Runs only after both earlier steps returned true. Like the first step, it also gets the
      // control connection.
      result = updateSubmissionIdInReportDefinition(controlConnection, catalogConnections);
      logger.debug("job complete to update submission id in reportdefinition table...status : "+result);
    }
    if(result) {
      logger.debug("About to post upgrade scripts...");
      // A fresh one-command list keeps the NOT NULL change separate from the queued catalog
      // commands, so it runs here as the last step.
      List<Command> catalogCommands = new ArrayList<Command>();
      catalogCommands.add(new AbstractUpgradeTask.SQLCommand(alterTableReportDefinitionReportNameNotNull, true));
      // Runs the one-command list against the catalog connections. Its boolean outcome becomes the
      // result of the whole task.
      result = executeCatalogCommands(catalogConnections, catalogCommands, true);
      logger.debug("job complete to post upgrade scripts...status: "+result);
    }
    // True only if every step in the chain returned true.
    return result;
  }

}
