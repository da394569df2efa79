/*
 * Upgrades an Oracle control database and its catalog databases to V4.6.0 in two phases.
 * executePreSQL runs at once on live connections. On the control database it drops the old JCS_
 * scheduler tables, but only when exactly the expected set is present, and then rewrites the
 * context of the web service URLs. On each catalog it creates the folderaccess table, its sequence
 * and its trigger, moves auth/privilege rows into folderaccess and then drops those two tables.
 * addToCatalogCommands and addToControlCommands run nothing: they only append SQLCommand objects
 * to lists the caller passes in. Most DDL strings are PL/SQL blocks that check the data dictionary
 * first, so a rerun skips objects that already exist.
 */
package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.service.upgrade.RWUpgradeTask;
import com.rensafen.r2w.service.upgrade.RWUpgradeUtil;
import com.rensafen.r2w.service.upgrade.UpgradeTaskDDLUtil;
import com.rensafen.r2w.settings.component.SettingsManagerFactory;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every SQL constant here uses Oracle syntax. The auth/privilege migration is handed to a static
 * method of Upgrade460SqlServerTask, which receives an OracleAuthPrivilegeMigrator to supply the
 * Oracle-specific insert.
 */
public class Upgrade460OracleTask extends AbstractUpgradeTask implements RWUpgradeTask {

	/**
	 * Shared by every instance. Used where a failure should reach the log as well as the console
	 * helper in RWUpgradeUtil.
	 */
	private static Logger logger = LoggerFactory.getRegisteredLogger(Upgrade460OracleTask.class, "(C) Copyright 2014 Acme Corp, Exampletown", "$Id$");

	/**
	 * First of the three folder commands queued by addToCatalogCommands. It removes the unique
	 * path index before the path column is changed.
	 */
	private static final String DROP_INDEX_FOLDER =
		"DROP INDEX uniqueIndexFolderPath";

	/**
	 * Widens folder.path to 4000 characters. It is queued between the index drop and the index
	 * re-creation.
	 */
	private static final String ALTER_TABLE_FOLDER = 
		"ALTER TABLE folder modify path varchar2(4000)";

	/**
	 * Unique function-based index. nlssort with GENERIC_BASELETTER compares paths without regard
	 * to case or accents, so two paths that differ only that way count as duplicates. The cast to
	 * varchar2(4000) matches the widened column.
	 */
	private static final String CREATE_INDEX_FOLDER = 
		"CREATE UNIQUE INDEX uniqueIndexFolderPath ON folder(cast(nlssort(path, 'NLS_SORT=GENERIC_BASELETTER') as varchar2(4000)))";

	@Override
	public String getToVersion() {
		// Target version this task reports.
		return "V4.6.0";
	}

	@Override
	public String getDialect() {
		// Restricts the task to the Oracle dialect name taken from DatabaseDialect.
		return DatabaseDialect.Oracle.getName();
	}

	/**
	 * Plain CREATE TABLE text with the same columns as the guarded block below, but with no
	 * existence check around it.
	 */
	private final String FOLDERACCESS_CREATE_TABLE_RAW = " CREATE TABLE folderaccess ("
			+ "id                     INTEGER NOT NULL, "
			+ "folderid               INTEGER NOT NULL, "
			+ "memberid               INTEGER NOT NULL, "
			+ "folderpermission       VARCHAR2(1) NOT NULL, "
			+ "delegationpermission   VARCHAR2(1) NOT NULL, "
			+ "syncpermission         VARCHAR2(1) NOT NULL, "
			+ "propagative            INTEGER NOT NULL, "
			+ "CONSTRAINT pk_folderaccess_id primary key (id) ) ";

	/**
	 * Creates folderaccess only when user_tables has no row for it. The SELECT INTO raises
	 * no_data_found when the table is missing, and the handler then issues the CREATE. It uses
	 * EXECUTE IMMEDIATE because a PL/SQL block cannot run DDL directly. The id column is filled by
	 * the trigger below.
	 */
	private final String FOLDERACCESS_CREATE_TABLE =
		" DECLARE " +
		"v_dummy NUMBER; " +
		"BEGIN " +
		"SELECT 1 INTO v_dummy FROM user_tables WHERE table_name = upper('folderaccess'); " +
		"EXCEPTION WHEN no_data_found THEN " +
		"EXECUTE IMMEDIATE 'CREATE TABLE folderaccess (" +
			"id INTEGER NOT NULL, " +
			"folderid INTEGER NOT NULL, " +
			"memberid INTEGER NOT NULL, " +
			"folderpermission VARCHAR2(1) NOT NULL, " +
			"delegationpermission VARCHAR2(1) NOT NULL, " +
			"syncpermission VARCHAR2(1) NOT NULL, " +
			"propagative INTEGER NOT NULL, " +
			"CONSTRAINT pk_folderaccess_id primary key (id))'; " +
		"END; ";

	/**
	 * Same guard pattern for the id sequence. all_sequences is filtered by sequence_owner equal to
	 * the current schema, so a sequence with the same name in another schema does not stop
	 * creation here.
	 */
	private final String FOLDERACCESS_CREATE_SEQUENCE =
		" DECLARE " +
		"v_dummy NUMBER; " +
		"BEGIN " +
		"SELECT 1 INTO v_dummy FROM all_sequences WHERE sequence_name = upper('folderaccess_seq') AND sequence_owner = SYS_CONTEXT('USERENV', 'CURRENT_SCHEMA'); " +
		"EXCEPTION WHEN no_data_found THEN " +
		"EXECUTE IMMEDIATE 'create sequence FOLDERACCESS_SEQ start with 1 increment by 1 nomaxvalue'; " +
		"END; ";

	/**
	 * Needs no existence check because CREATE OR REPLACE overwrites an existing trigger. On each
	 * insert it sets :NEW.ID from folderaccess_seq, replacing any id the insert gave. This is why
	 * the migration insert leaves out the id column.
	 */
	private final String FOLDERACCESS_CREATE_TRIGGER =
		" CREATE OR REPLACE TRIGGER t_folderaccess " +
		"BEFORE INSERT ON folderaccess " +
		"FOR EACH ROW " +
		"BEGIN " +
		"SELECT folderaccess_seq.NEXTVAL INTO :NEW.ID FROM DUAL; " +
		"END; ";


	/**
	 * Lookup indexes on folderid and memberid. Each is guarded by a user_indexes check, so a rerun
	 * skips any index that already exists.
	 */
	private final String[] FOLDERACCESS_INDEXES = 
	{
		"DECLARE v_dummy NUMBER; BEGIN SELECT 1 INTO v_dummy FROM user_indexes WHERE index_name = upper('foldaccFolderIdx'); " +
		"EXCEPTION WHEN no_data_found THEN EXECUTE IMMEDIATE 'CREATE INDEX foldaccFolderIdx ON folderaccess ( folderid )'; END;"
		,
		"DECLARE v_dummy NUMBER; BEGIN SELECT 1 INTO v_dummy FROM user_indexes WHERE index_name = upper('foldaccMemberIdx'); " +
		"EXCEPTION WHEN no_data_found THEN EXECUTE IMMEDIATE 'CREATE INDEX foldaccMemberIdx ON folderaccess ( memberid )'; END;"
	};

	/**
	 * Guarded constraints: foreign keys to folder and member, one row per folder/member pair, and
	 * CHECK lists. The checks limit folderpermission to N, R, C or F, delegationpermission to N, M
	 * or D, syncpermission to N, R or C, and propagative to 0 or 1. The doubled quotes write a
	 * single quote inside the EXECUTE IMMEDIATE literal.
	 */
	private final String[] FOLDERACCESS_CONSTRAINTS = 
	{
			 "DECLARE v_dummy NUMBER; BEGIN SELECT 1 INTO v_dummy FROM USER_CONSTRAINTS WHERE CONSTRAINT_NAME = upper('foldaccFolderIdFK'); " +
			 "EXCEPTION WHEN no_data_found THEN EXECUTE IMMEDIATE 'ALTER TABLE folderaccess ADD CONSTRAINT foldaccFolderIdFK FOREIGN KEY (folderid) REFERENCES folder(id)'; END;"
			 ,
             "DECLARE v_dummy NUMBER; BEGIN SELECT 1 INTO v_dummy FROM USER_CONSTRAINTS WHERE CONSTRAINT_NAME = upper('foldaccMemberIdFK'); " +
             "EXCEPTION WHEN no_data_found THEN EXECUTE IMMEDIATE 'ALTER TABLE folderaccess ADD CONSTRAINT foldaccMemberIdFK FOREIGN KEY (memberid) REFERENCES member(id)'; END;"
             ,
             "DECLARE v_dummy NUMBER; BEGIN SELECT 1 INTO v_dummy FROM USER_CONSTRAINTS WHERE CONSTRAINT_NAME = upper('foldaccFolderIdMemberIdUQC'); " +
             "EXCEPTION WHEN no_data_found THEN EXECUTE IMMEDIATE 'ALTER TABLE folderaccess ADD CONSTRAINT foldaccFolderIdMemberIdUQC UNIQUE (folderid, memberid)'; END;"
             ,
             "DECLARE v_dummy NUMBER; BEGIN SELECT 1 INTO v_dummy FROM USER_CONSTRAINTS WHERE CONSTRAINT_NAME = upper('foldaccFolderPermissionCK'); " +
             "EXCEPTION WHEN no_data_found THEN EXECUTE IMMEDIATE 'ALTER TABLE folderaccess ADD CONSTRAINT foldaccFolderPermissionCK CHECK (folderpermission IN (''N'', ''R'', ''C'', ''F''))'; END;"
             ,
             "DECLARE v_dummy NUMBER; BEGIN SELECT 1 INTO v_dummy FROM USER_CONSTRAINTS WHERE CONSTRAINT_NAME = upper('foldaccDelegationPermissionCK'); " +
             "EXCEPTION WHEN no_data_found THEN EXECUTE IMMEDIATE 'ALTER TABLE folderaccess ADD CONSTRAINT foldaccDelegationPermissionCK CHECK (delegationpermission IN (''N'', ''M'', ''D''))'; END;"
             ,
             "DECLARE v_dummy NUMBER; BEGIN SELECT 1 INTO v_dummy FROM USER_CONSTRAINTS WHERE CONSTRAINT_NAME = upper('foldaccSyncPermissionCK'); " +
             "EXCEPTION WHEN no_data_found THEN EXECUTE IMMEDIATE 'ALTER TABLE folderaccess ADD CONSTRAINT foldaccSyncPermissionCK CHECK (syncpermission IN (''N'', ''R'', ''C''))'; END;"
             ,
             "DECLARE v_dummy NUMBER; BEGIN SELECT 1 INTO v_dummy FROM USER_CONSTRAINTS WHERE CONSTRAINT_NAME = upper('foldaccPropagativeCK'); " +
             "EXCEPTION WHEN no_data_found THEN EXECUTE IMMEDIATE 'ALTER TABLE folderaccess ADD CONSTRAINT foldaccPropagativeCK CHECK (propagative IN (0, 1))'; END;"
	};

	/**
	 * Drops AUTH together with the constraints that depend on it. The handler re-raises every
	 * error except SQLCODE -942, so only that one code is ignored.
	 */
	private static final String FOLDERACCESS_DROP_AUTH_TABLE = 
		"BEGIN EXECUTE IMMEDIATE 'DROP TABLE AUTH CASCADE CONSTRAINTS'; EXCEPTION WHEN OTHERS THEN IF SQLCODE != -942 THEN RAISE; END IF; END;";

	/**
	 * Same error handling as the AUTH drop. preSQLCatalogChanges runs this one first.
	 */
	private static final String FOLDERACCESS_DROP_PRIVILEGE_TABLE = 
		"BEGIN EXECUTE IMMEDIATE 'DROP TABLE PRIVILEGE CASCADE CONSTRAINTS'; EXCEPTION WHEN OTHERS THEN IF SQLCODE != -942 THEN RAISE; END IF; END;";






	/**
	 * Guarded create for syncinvitation: sender, recipient, folder, sync permission, two 0/1 flags
	 * and a creation timestamp. The id is assigned by the trigger below.
	 */
	private final String SYNCINVITATION_CREATE_TABLE =
		" DECLARE " +
		"v_dummy NUMBER; " +
		"BEGIN " +
		"SELECT 1 INTO v_dummy FROM user_tables WHERE table_name = upper('syncinvitation'); " +
		"EXCEPTION WHEN no_data_found THEN " +
		"EXECUTE IMMEDIATE 'CREATE TABLE syncinvitation (" +
		"id INTEGER NOT NULL, " +
		"senderid INTEGER NOT NULL, " +
		"recipientid INTEGER NOT NULL, " +
		"folderid INTEGER NOT NULL, " +
		"syncpermission VARCHAR2(1) NOT NULL, " +
		"propagative INTEGER NOT NULL, " +
		"includesubfolders INTEGER NOT NULL, " +
		"createdate TIMESTAMP NOT NULL, " +
		"CONSTRAINT pk_syncinvitation_id PRIMARY KEY (id))'; " +
		"END; ";

	/**
	 * Sequence guard scoped to the current schema, as for folderaccess.
	 */
	private final String SYNCINVITATION_CREATE_SEQUENCE =
		" DECLARE " +
		"v_dummy NUMBER; " +
		"BEGIN " +
		"SELECT 1 INTO v_dummy FROM all_sequences WHERE sequence_name = upper('syncinvitation_seq') AND sequence_owner = SYS_CONTEXT('USERENV', 'CURRENT_SCHEMA'); " +
		"EXCEPTION WHEN no_data_found THEN " +
		"EXECUTE IMMEDIATE 'create sequence SYNCINVITATION_SEQ start with 1 increment by 1 nomaxvalue'; " +
		"END; ";

	/**
	 * Sets each new syncinvitation id from syncinvitation_seq.
	 */
	private final String SYNCINVITATION_CREATE_TRIGGER =
		" CREATE OR REPLACE TRIGGER t_syncinvitation " +
		"BEFORE INSERT ON syncinvitation " +
		"FOR EACH ROW " +
		"BEGIN " +
		"SELECT syncinvitation_seq.NEXTVAL INTO :NEW.ID FROM DUAL; " +
		"END; ";

	/**
	 * Guarded indexes on recipientid, senderid and folderid.
	 */
	private final String[] SYNCINVITATION_INDEXES = 
	{
		"DECLARE v_dummy NUMBER; BEGIN SELECT 1 INTO v_dummy FROM user_indexes WHERE index_name = upper('syncinvRecipientIdx'); " +
		"EXCEPTION WHEN no_data_found THEN EXECUTE IMMEDIATE 'CREATE INDEX syncinvRecipientIdx ON syncinvitation ( recipientid )'; END;"
		,
		"DECLARE v_dummy NUMBER; BEGIN SELECT 1 INTO v_dummy FROM user_indexes WHERE index_name = upper('syncinvSenderIdx'); " +
		"EXCEPTION WHEN no_data_found THEN EXECUTE IMMEDIATE 'CREATE INDEX syncinvSenderIdx ON syncinvitation ( senderid )'; END;"
		,
		"DECLARE v_dummy NUMBER; BEGIN SELECT 1 INTO v_dummy FROM user_indexes WHERE index_name = upper('syncinvFolderIdx'); " +
		"EXCEPTION WHEN no_data_found THEN EXECUTE IMMEDIATE 'CREATE INDEX syncinvFolderIdx ON syncinvitation ( folderid )'; END;"
	};

	/**
	 * folderid references folder, and sender and recipient both reference member. The unique
	 * (recipientid, folderid) pair allows a recipient at most one invitation per folder. The
	 * checks hold syncpermission to N, R or C and both flags to 0 or 1.
	 */
	private final String[] SYNCINVITATION_CONSTRAINTS = 
	{
			 "DECLARE v_dummy NUMBER; BEGIN SELECT 1 INTO v_dummy FROM USER_CONSTRAINTS WHERE CONSTRAINT_NAME = upper('syncinvFolderIdFK'); " +
			 "EXCEPTION WHEN no_data_found THEN EXECUTE IMMEDIATE 'ALTER TABLE syncinvitation ADD CONSTRAINT syncinvFolderIdFK FOREIGN KEY (folderid) REFERENCES folder(id)'; END;"
			 ,
             "DECLARE v_dummy NUMBER; BEGIN SELECT 1 INTO v_dummy FROM USER_CONSTRAINTS WHERE CONSTRAINT_NAME = upper('syncinvSenderIdFK'); " +
             "EXCEPTION WHEN no_data_found THEN EXECUTE IMMEDIATE 'ALTER TABLE syncinvitation ADD CONSTRAINT syncinvSenderIdFK FOREIGN KEY (senderid) REFERENCES member(id)'; END;"
             ,
             "DECLARE v_dummy NUMBER; BEGIN SELECT 1 INTO v_dummy FROM USER_CONSTRAINTS WHERE CONSTRAINT_NAME = upper('syncinvRecipientIdFK'); " +
             "EXCEPTION WHEN no_data_found THEN EXECUTE IMMEDIATE 'ALTER TABLE syncinvitation ADD CONSTRAINT syncinvRecipientIdFK FOREIGN KEY (recipientid) REFERENCES member(id)'; END;"
             ,
             "DECLARE v_dummy NUMBER; BEGIN SELECT 1 INTO v_dummy FROM USER_CONSTRAINTS WHERE CONSTRAINT_NAME = upper('syncinvSyncPermissionCK'); " +
             "EXCEPTION WHEN no_data_found THEN EXECUTE IMMEDIATE 'ALTER TABLE syncinvitation ADD CONSTRAINT syncinvSyncPermissionCK CHECK (syncpermission IN (''N'', ''R'', ''C''))'; END;"
             ,
             "DECLARE v_dummy NUMBER; BEGIN SELECT 1 INTO v_dummy FROM USER_CONSTRAINTS WHERE CONSTRAINT_NAME = upper('syncinvPropagativeCK'); " +
             "EXCEPTION WHEN no_data_found THEN EXECUTE IMMEDIATE 'ALTER TABLE syncinvitation ADD CONSTRAINT syncinvPropagativeCK CHECK (propagative IN (0, 1))'; END;"
             ,
             "DECLARE v_dummy NUMBER; BEGIN SELECT 1 INTO v_dummy FROM USER_CONSTRAINTS WHERE CONSTRAINT_NAME = upper('syncinvIncludeSubfoldersCK'); " +
             "EXCEPTION WHEN no_data_found THEN EXECUTE IMMEDIATE 'ALTER TABLE syncinvitation ADD CONSTRAINT syncinvIncludeSubfoldersCK CHECK (includesubfolders IN (0, 1))'; END;"
             ,
             "DECLARE v_dummy NUMBER; BEGIN SELECT 1 INTO v_dummy FROM USER_CONSTRAINTS WHERE CONSTRAINT_NAME = upper('syncinvRecpntIdFolderIdUQC'); " +
             "EXCEPTION WHEN no_data_found THEN EXECUTE IMMEDIATE 'ALTER TABLE syncinvitation ADD CONSTRAINT syncinvRecpntIdFolderIdUQC UNIQUE (recipientid, folderid)'; END;"
	};



	/**
	 * Guarded create for synceventlog. actiontargetfolderid defaults to 0, and actiontargetname is
	 * the only nullable column, holding up to 50 characters.
	 */
	private static final String SYNCEVENTLOG_CREATE_TABLE =
		" DECLARE " +
		"v_dummy NUMBER; " +
		"BEGIN " +
		"SELECT 1 INTO v_dummy FROM user_tables WHERE table_name = upper('synceventlog'); " +
		"EXCEPTION WHEN no_data_found THEN " +
		"EXECUTE IMMEDIATE 'CREATE TABLE synceventlog (" +
		"id INTEGER NOT NULL, " +
		"folderid INTEGER NOT NULL, " +
		"parentid INTEGER NOT NULL, " +
		"publicationid INTEGER NOT NULL, " +
		"memberid INTEGER NOT NULL, " +
		"actioncode VARCHAR2(1) NOT NULL, " +
		"actiontargetfolderid INTEGER DEFAULT 0 NOT NULL, " +
		"actiontargetname VARCHAR2(50) NULL, " +
		"createdate TIMESTAMP NOT NULL, " +
		"CONSTRAINT pk_synceventlog_id PRIMARY KEY (id))'; " +
		"END; ";

	/**
	 * Sequence guard for synceventlog ids, scoped to the current schema.
	 */
	private static final String SYNCEVENTLOG_CREATE_SEQUENCE =
		" DECLARE " +
		"v_dummy NUMBER; " +
		"BEGIN " +
		"SELECT 1 INTO v_dummy FROM all_sequences WHERE sequence_name = upper('synceventlog_seq') AND sequence_owner = SYS_CONTEXT('USERENV', 'CURRENT_SCHEMA'); " +
		"EXCEPTION WHEN no_data_found THEN " +
		"EXECUTE IMMEDIATE 'create sequence SYNCEVENTLOG_SEQ start with 1 increment by 1 nomaxvalue'; " +
		"END; ";

	/**
	 * Sets each new synceventlog id from synceventlog_seq.
	 */
	private static final String SYNCEVENTLOG_CREATE_TRIGGER =
		" CREATE OR REPLACE TRIGGER t_synceventlog " +
		"BEFORE INSERT ON synceventlog " +
		"FOR EACH ROW " +
		"BEGIN " +
		"SELECT synceventlog_seq.NEXTVAL INTO :NEW.ID FROM DUAL; " +
		"END; ";

	/**
	 * Guarded indexes on folderid, publicationid, memberid and actioncode.
	 */
	private final String[] SYNCEVENTLOG_INDEXES = 
	{
		"DECLARE v_dummy NUMBER; BEGIN SELECT 1 INTO v_dummy FROM user_indexes WHERE index_name = upper('synceventlogFolderIdx'); " +
		"EXCEPTION WHEN no_data_found THEN EXECUTE IMMEDIATE 'CREATE INDEX synceventlogFolderIdx ON synceventlog ( folderid )'; END;"
		,
		"DECLARE v_dummy NUMBER; BEGIN SELECT 1 INTO v_dummy FROM user_indexes WHERE index_name = upper('synceventlogPublicationIdx'); " +
		"EXCEPTION WHEN no_data_found THEN EXECUTE IMMEDIATE 'CREATE INDEX synceventlogPublicationIdx ON synceventlog ( publicationid )'; END;"
		,
		"DECLARE v_dummy NUMBER; BEGIN SELECT 1 INTO v_dummy FROM user_indexes WHERE index_name = upper('synceventlogMemberIdx'); " +
		"EXCEPTION WHEN no_data_found THEN EXECUTE IMMEDIATE 'CREATE INDEX synceventlogMemberIdx ON synceventlog ( memberid )'; END;"
		,
		"DECLARE v_dummy NUMBER; BEGIN SELECT 1 INTO v_dummy FROM user_indexes WHERE index_name = upper('synceventlogActionCodeIdx'); " +
		"EXCEPTION WHEN no_data_found THEN EXECUTE IMMEDIATE 'CREATE INDEX synceventlogActionCodeIdx ON synceventlog ( actioncode )'; END;"
	};

	/**
	 * Restricts actioncode to C, D, R, G, M or U.
	 */
	private final String[] SYNCEVENTLOG_CONSTRAINTS = 
	{
             "DECLARE v_dummy NUMBER; BEGIN SELECT 1 INTO v_dummy FROM USER_CONSTRAINTS WHERE CONSTRAINT_NAME = upper('synceventlogActionCodeCK'); " +
             "EXCEPTION WHEN no_data_found THEN EXECUTE IMMEDIATE 'ALTER TABLE synceventlog ADD CONSTRAINT synceventlogActionCodeCK CHECK (actioncode IN (''C'', ''D'', ''R'', ''G'',''M'',''U''))'; END;"
	};



	/**
	* 	create index on document category table for category id.
	**/
	private static final String createDocumentCategoryIndex =
			"DECLARE v_dummy NUMBER; BEGIN SELECT 1 INTO v_dummy FROM user_indexes WHERE index_name = 'DOCUMENTCATEGORYCATIDX'; " +
			"EXCEPTION WHEN no_data_found THEN EXECUTE IMMEDIATE 'CREATE INDEX DOCUMENTCATEGORYCATIDX ON DOCUMENTCATEGORY (CATEGORYID, DOCUMENTID)'; END;";

	/**
	* 	insert new white labeled entries
	**/
	private static final String INSERT_SYSTEMSETTINGS_OEM_SETTINGS1 =
			"INSERT INTO systemsettings (name, value) VALUES ('oem.product.company', 'Acme Corp')";
	/**
	 * Each OEM row is a plain INSERT that addToControlCommands queues with no existence check.
	 * Doubled quotes inside the values store single quotes in the HTML text.
	 */
	private static final String INSERT_SYSTEMSETTINGS_OEM_SETTINGS2 =
			"INSERT INTO systemsettings (name, value) VALUES ('oem.product.customer.support', '<a href=''http://support.acme.example'' target=''_blank''>Acme Corp customer support</a>')";
	private static final String INSERT_SYSTEMSETTINGS_OEM_SETTINGS3 =
			"INSERT INTO systemsettings (name, value) VALUES ('oem.product.title', 'Report2Web')";
	private static final String INSERT_SYSTEMSETTINGS_OEM_SETTINGS4 =
			"INSERT INTO systemsettings (name, value) VALUES ('oem.home.message', 'Welcome to Report2Web v4 from <a href=''http://www.acme.example'' target=''_blank''>Acme Corp</a>.<br><br>Please read the online help or contact your Report2Web Site Administrator if you require any assistance.')";
	private static final String INSERT_SYSTEMSETTINGS_OEM_SETTINGS5 =
			"INSERT INTO systemsettings (name, value) VALUES ('oem.global.system.admin.email', 'r2w@acme.example')";
	private static final String INSERT_SYSTEMSETTINGS_OEM_SETTINGS6 =
			"INSERT INTO systemsettings (name, value) VALUES ('oem.signOn.link.product', '')";
	private static final String INSERT_SYSTEMSETTINGS_OEM_SETTINGS7 =
			"INSERT INTO systemsettings (name, value) VALUES ('oem.signOn.link.title1', 'Contact your help desk for assistance')";
	private static final String INSERT_SYSTEMSETTINGS_OEM_SETTINGS8 =
			"INSERT INTO systemsettings (name, value) VALUES ('oem.signOn.link.url1', '#')";
	private static final String INSERT_SYSTEMSETTINGS_OEM_SETTINGS9 =
			"INSERT INTO systemsettings (name, value) VALUES ('oem.signOn.link.title2', '')";
	private static final String INSERT_SYSTEMSETTINGS_OEM_SETTINGS10 =
			"INSERT INTO systemsettings (name, value) VALUES ('oem.signOn.link.url2', '')";
	private static final String INSERT_SYSTEMSETTINGS_OEM_SETTINGS11 =
			"INSERT INTO systemsettings (name, value) VALUES ('oem.signOn.link.title3', '')";
	private static final String INSERT_SYSTEMSETTINGS_OEM_SETTINGS12 =
			"INSERT INTO systemsettings (name, value) VALUES ('oem.signOn.link.url3', '')";
	private static final String INSERT_SYSTEMSETTINGS_OEM_SETTINGS13 =
			"INSERT INTO systemsettings (name, value) VALUES ('oem.signOn.link.title4', '')";
	private static final String INSERT_SYSTEMSETTINGS_OEM_SETTINGS14 =
			"INSERT INTO systemsettings (name, value) VALUES ('oem.signOn.link.url4', '')";

	/**
	* 	delete existing scheduler callback url
	**/
	private final static String DELETE_SCHEDULER_WEBSERVICE_CALLBACK_URL =
		"delete from systemsettings where name = 'r2w.system.scheduling.webservice.callback.url'";

	/**
	* 	insert scheduler callback url.
	**/
        private static final String insertSchedulerCallbackSettings1 = "insert into systemsettings(name, value) values(?,?)";
	/**
	 * Appended to the r2w.server setting in addToControlCommands to build the value of the
	 * jobs-on-server URL row.
	 */
	private static final String insertSchedulerCallbackSettings2 = "/ws/soap/job";

        /**
         * Two composite indexes on ACTIVITY_LOG over overlapping columns. This one leads with
         * USERNAME and the next leads with TYPE.
         */
        private static final String CREATE_ACTIVITYLOG_INDEX = "CREATE INDEX ACTIVITYLOGIDX1 on ACTIVITY_LOG (USERNAME, TYPE, ACTIVITYTIME, ID)";
        private static final String CREATE_ACTIVITYLOG_INDEX2 = "CREATE INDEX ACTIVITYLOGIDX2 on ACTIVITY_LOG (TYPE, USERNAME, ID)";

	/**
	 * REPLACE rewrites every occurrence of 'r2wreport' in the template directory value. For
	 * example, '/data/r2wreport/templates' becomes '/data/r2w/templates'. A value without that
	 * text is left unchanged.
	 */
	private static final String UPDATE_REPORTS_TEMPLATE_DIRECTORY =
		"update systemsettings SET value = REPLACE(value, 'r2wreport', 'r2w') where name = 'r2w.system.report.template.directory'";


	@Override
	public boolean executePreSQL(R2WConnection controlConnection, Map<Integer, R2WConnection> catalogConnections) {
		boolean overallResult = true;
		// With a null catalog map nothing runs, not even the control changes, and the method
		// returns true.
		if(catalogConnections!=null) {
			RWUpgradeUtil.printInfoMessage("Executing pre-sql on control");
			boolean controlUpgrade = preSQLControlChanges(controlConnection);
			if(!controlUpgrade){
				RWUpgradeUtil.printErrorMessage("Pre-sql control changes failed.");
				overallResult = false;
			}
			// A control failure returns before any catalog is touched.
			if(!overallResult){
				return overallResult;
			}

			// catalog changes
			RWUpgradeUtil.printInfoMessage("Executing pre-sql on "+catalogConnections.size()+" catalog(s)");
			// Every catalog is attempted even after one fails. The overall result is false if any
			// catalog failed.
			for (R2WConnection catalogConnection : catalogConnections.values()) {
				boolean catalogUpgrade = preSQLCatalogChanges(catalogConnection);
				if(!catalogUpgrade){
					RWUpgradeUtil.printErrorMessage("Pre-sql catalog changes failed.");
					overallResult = false;
				}
			}
		}
		// True only when the control step and every catalog step succeeded, or when the map was
		// null.
		return overallResult;
	}

	boolean preSQLControlChanges(R2WConnection controlConnection){
		boolean results = jcsChanges(controlConnection);
		// A false from jcsChanges stops here, so the URLs are left untouched. That happens on
		// unexpected JCS_ names or on an SQL error.
		if(!results){
			return results;
		}

		// update web service url if needed
		results = updateWebServiceUrlContext(controlConnection);
		return results;
	}

	/**
	 * Replaces the context of the email, publisher, indexer and system report web service URLs with 'r2w'.
	 * For example, the context of http://localhost:8080/r2wapp/4/r2wemail/services/RWEmail is 'r2wemail'.
	 * Failures are logged and do not stop the upgrade.
	 */
	boolean updateWebServiceUrlContext(R2WConnection controlConnection) {

		// The four queries and the four updates below are paired by list position:
		// queryList.get(i) reads a setting, and replaceList.get(i) writes its rewritten value
		// back.
		String emailQuery = "select value from systemsettings where name = 'r2w.system.email.webservice.url'";
		String publisherQuery = "select value from systemsettings where name = 'r2w.system.publisher.webservice.url'";
		String indexerQuery = "select value from systemsettings where name = 'r2w.system.indexer.webservice.url'";
		String systemReportQuery = "select value from systemsettings where name = 'r2w.system.system.report.webservice.url'";

		List<String> queryList = new ArrayList<String>(0);
		queryList.add(emailQuery);
		queryList.add(publisherQuery);
		queryList.add(indexerQuery);
		queryList.add(systemReportQuery);

		// Each update also requires the current value to end with the old context and service
		// path. A value that was already rewritten ends in '/r2w/services/...', no longer matches,
		// and so a rerun changes nothing.
		String emailReplace = "update systemsettings set value = ? where name = 'r2w.system.email.webservice.url' and value like '%/r2wemail/services/RWEmail'";
		String publisherReplace = "update systemsettings set value = ? where name = 'r2w.system.publisher.webservice.url' and value like '%/r2wpublisher/services/rwPublisher'";
		String indexerQueryReplace = "update systemsettings set value = ? where name = 'r2w.system.indexer.webservice.url' and value like '%/r2windex/services/indexer'";
		String systemReportReplace = "update systemsettings set value = ? where name = 'r2w.system.system.report.webservice.url' and value like '%/r2wreport/services/RWReporting'";

		List<String> replaceList = new ArrayList<String>(0);
		replaceList.add(emailReplace);
		replaceList.add(publisherReplace);
		replaceList.add(indexerQueryReplace);
		replaceList.add(systemReportReplace);

		// update webservice URL where necessary
		for(int i=0;i<4;i++){
			// Both statements start as null so the finally block can tell which ones were opened
			// for this URL.
			PreparedStatement queryPS = null;
			PreparedStatement replacePS = null;
			String urlToModify = "";
			try {
				queryPS = controlConnection.prepareStatement(queryList.get(i));
				ResultSet rs = queryPS.executeQuery();

				// Only the first row is read. A missing setting returns no rows, so nothing is
				// updated.
				if (rs.next()) {
					urlToModify = rs.getString("value");
					urlToModify = replaceContext(urlToModify);
					replacePS = controlConnection.prepareStatement(replaceList.get(i));
					replacePS.setString(1, urlToModify);
					replacePS.executeUpdate();
				}
			}
			catch (SQLException e) {
				// An SQL error is logged for that URL only, and the loop continues with the next
				// one.
				logger.error("Failed to update context for web service URL.", e);
			}
			finally {
				BaseDB.quietClose(queryPS,null);
				if(replacePS != null){
					BaseDB.quietClose(replacePS,null);
				}
			}
		}
		// Always true, because failures are only logged. The caller never stops on a URL rewrite
		// problem.
		return true;
	}

	/**
	 * Replaces the path segment that follows the last digit and precedes '/services' with 'r2w'.
	 * The URL is returned unchanged when it does not match.
	 */
	String replaceContext(String url) {
		// The leading .* is greedy, so group 1 is the text between the last digit that is directly
		// followed by '/' and the '/services' after it. For a value ending in
		// '/app/4/r2wemail/services/RWEmail', group 1 is 'r2wemail'.
		Pattern webserviceContextPattern = Pattern.compile(".*[0-9]+/(.*)/services.*");
		String toReplace = "0";

		Matcher m = webserviceContextPattern.matcher(url);
		if(m.find() && m.group(1) != null){
			toReplace = m.group(1);
			// String.replace swaps every occurrence of the captured text. In that example the
			// value becomes '/app/4/r2w/services/RWEmail'.
			return url.replace(toReplace, "r2w");
		}
		// Reached when the pattern does not match. The input is returned as given.
		return url;
	}

	/**
	 * Drops the old scheduler (JCS_) tables when exactly the expected set is present.
	 */
	boolean jcsChanges(R2WConnection controlConnection){
		// The expected names are sorted, but membership below is tested with contains, so the
		// order does not affect the outcome.
		List<String> expectedSchedulerTables = getSortedSchedulerTableNames();
		try {
			List<String> actualSchedulerTables = selectStringList( getSchedulerTableSelect(), "name", controlConnection );
			// Having no JCS_ tables counts as success because there is nothing to drop.
			if ( actualSchedulerTables == null || actualSchedulerTables.size()==0 ) {
				RWUpgradeUtil.printInfoMessage("Scheduler tables do not exist.");
				return true;
			}
			int existingCount = actualSchedulerTables.size();
			int expectedCount = expectedSchedulerTables.size();

			// Any count other than the expected list's size is read as already upgraded. The
			// method returns true without dropping anything.
			if(existingCount != expectedCount){
				RWUpgradeUtil.printInfoMessage("Found "+existingCount+" tables with JCS_ name prefix in the control database.  Expected to find exactly "+expectedCount+".");
				RWUpgradeUtil.printInfoMessage("Assuming scheduler has already been upgraded.");
				return true;
			}

			// do the names match the expected scheduler table names?
			List<String> missing = new ArrayList<String>();
			for(String expectedName : expectedSchedulerTables){
				if(!actualSchedulerTables.contains(expectedName)){
					missing.add(expectedName);
				}
			}
			if(missing.size() > 0){
				RWUpgradeUtil.printInfoMessage("The expected number of JCS_ tables were found but expected table names are missing: "+missing);
				RWUpgradeUtil.printInfoMessage("All tables names beginning with prefix 'JCS_' must be dropped or removed from the control database before the upgrade can continue.");
				RWUpgradeUtil.printInfoMessage("Please contact Report2Web support for assistance.");
				// This is the only path that returns false without an exception. It makes
				// preSQLControlChanges, and in turn executePreSQL, fail before any catalog work.
				return false;
			}

			// drop tables
			RWUpgradeUtil.printInfoMessage("Dropping "+expectedCount+" scheduler tables now.");
			// Reached only when every expected name is present.
			boolean dropTableResult = dropSchedulerTables(expectedSchedulerTables, controlConnection);
			return dropTableResult;

		}
		catch (SQLException e) {
			// A SQLException from the listing query is reported to both the console helper and the
			// log, and the step fails.
			RWUpgradeUtil.printErrorMessage("Error dropping scheduler tables: " + e.getMessage());
			logger.error("Error dropping scheduler tables: " + e.getMessage(), e);
			return false;
		}
	}

	boolean dropSchedulerTables(List<String> dropTableQueries, R2WConnection connection){
		boolean result = true;
		// drop table
		RWUpgradeUtil.printInfoMessage("Dropping Scheduler tables");
		// The PL/SQL loop drops, with cascaded constraints, each table in user_tables whose name
		// is LIKE 'JCS_%'. The handler ignores SQLCODE -942 and re-raises anything else, which
		// ends the loop.
		String droptblquery = "BEGIN\n"
				+ "  FOR t IN (SELECT table_name FROM user_tables WHERE table_name LIKE 'JCS_%') LOOP\n"
				+ "    EXECUTE IMMEDIATE 'DROP TABLE ' || t.table_name || ' CASCADE CONSTRAINTS';\n"
				+ "  END LOOP;\n"
				+ "EXCEPTION\n"
				+ "  WHEN OTHERS THEN\n"
				+ "    IF SQLCODE != -942 THEN\n"
				+ "      RAISE;\n"
				+ "    END IF;\n"
				+ "END;";
		// A false from executeSql becomes this method's result and fails jcsChanges.
		if(!executeSql(connection,droptblquery)){
			result = false;
		}
		return result;
	}

	String getSchedulerTableSelect(){
		// The column is aliased to name so that selectStringList can read it by that label.
		return "SELECT table_name as name FROM user_tables where table_name like 'JCS_%'";
	}

	List<String> getSortedSchedulerTableNames() {
		String[] JCS_TABLE_NAMES_453_454 = {"JCS_SAPSYSTEM0","JCS_ALTESCACTLN0","JCS_TRGGRJRCCH0","JCS_MONNODE0","JCS_JRFLJRCCHLN0","JCS_LDAPPROF0",
			"JCS_SAPMAFIELD0","JCS_QUERYCONDVAL0","JCS_OBJPRIVGRANT0","JCS_JOBPERF0","JCS_OBJFLDDEF0","JCS_IMPMATRULDEF0","JCS_REPSORT0","JCS_EMLALTGTE0",
			"JCS_JBDFNTNJRLN0","JCS_SAPABAPVAR0","JCS_JOBDEFRUNSL0","JCS_OPERMESSAGE0","JCS_RETERRCOD0","JCS_SAPLOGERR0","JCS_JOBCHAINSH0","JCS_SAPABAPVARPV0",
			"JCS_JOBDEFRUNNER0","JCS_MONMESSAGE0","JCS_AOBDEFLINE0","JCS_PROCSERVER0","JCS_LBRYJRCCHLN0","JCS_SAPABAPPARAM0","JCS_NATSCRLINE0","JCS_JCSTEPPRECON0",
			"JCS_EMLALRTJRLN0","JCS_SAPEXTCMD0","JCS_DELJOBFILE0","JCS_JCCSTAT0","JCS_TABL0","JCS_JOBFILE0","JCS_JOBGROUP0","JCS_SUBISOLGROUP0","JCS_EXPORT0",
			"JCS_ALRTSRCJRCCH0","JCS_SCHEDPARAM0","JCS_JBDFNTNJRCCH0","JCS_PRDFNJRCCH0","JCS_QALTSRCSTS0","JCS_DASHBOARDDIA0","JCS_IMPORTACT","JCS_JCCCOUNT0",
			"JCS_TABLDEFCOL0","JCS_LICKEY0","JCS_SAPABAPVARS0","JCS_ALTSRCACTLN0","JCS_JOBDEF0","JCS_JOB0","JCS_SAPPICHANNEL0","JCS_CMN0","JCS_TABLDEF0",
			"JCS_SERVICE0","JCS_SAPMA0","JCS_JOBNOTE0","JCS_ALT0","JCS_JOBRAISEEVNT0","JCS_SOFTITEMCONT0","JCS_JDALTSRCSTS0","JCS_EMLALTGTEHDR0","JCS_QUERYFILT0",
			"JCS_JOBFILE1","JCS_JOBLOCK0","JCS_JDACTIONLINE0","JCS_RESOURCE0","JCS_SUBMITFRELEM0","JCS_PRCSRVJDTYPE0","JCS_IMPORT0","JCS_LOCK0","JCS_SAPXMW0",
			"JCS_IMPSOURCE0","JCS_SAPMATABLE0","JCS_TRGGRJRCCHLN0","JCS_PRCSRVLDFACT0","JCS_JOBDEFCONS0","JCS_EXT_USERS0","JCS_MONVALUE0","JCS_LIBRARY0",
			"JCS_EMLALTGTEJFL0","JCS_SAPOUTDEVICE0","JCS_SAPMATENT0","JCS_JOBCHAINCALL0","JCS_SAPABAPVARP0","JCS_ROLEGRANT0","JCS_JCCINREFPAR0","JCS_TRIGLN0",
			"JCS_PRDFNJRCCHLN0","JCS_MONLINK0","JCS_JCCINEXPPAR0","JCS_PERFUNCTION1","JCS_CREDPROT0","JCS_SAPARCHOBJ0","JCS_LBRYJRCCH0","JCS_JOBDEFPARAM0",
			"JCS_ABSRCLN0","JCS_IMPRULESET0","JCS_TIMEWINDOW0","JCS_SOFTITEM0","JCS_SAPJ2EE0","JCS_JCSTEPSH0","JCS_AUDIT0","JCS_EXT_U2R0","JCS_JCCOUTREFPAR0",
			"JCS_TRIGSRC0","JCS_CONSTRDEF0","JCS_QUERYCOND0","JCS_JDALTSRCPM0","JCS_REPSELECTION0","JCS_SAPXBPER0","JCS_SAPIPACK0","JCS_ALRTESCJRCCH0",
			"JCS_PSALTSRCSTS0","JCS_TUTORIALS0","JCS_JARFILE0","JCS_EVENTDEF0","JCS_JOBDEFSTAT0","JCS_ACTWORK0","JCS_JOBCHAINSTEP0","JCS_EXT_ROLES0","JCS_SAPMAOBJ0",
			"JCS_FORMAT0","JCS_TRANSKEY0","JCS_OPERMSGLINE0","JCS_REPORT0","JCS_JDALTSRCRUL0","JCS_JOBPARAMETER0","JCS_IMPMATRUL0","JCS_PERFUNCTION0",
			"JCS_SAPMASTRUCTP0","JCS_JRFLJRCCH0","JCS_LANG0","JCS_SAPIPGR0","JCS_SAPMASTRUCT0","JCS_SAPABAPVARSV0","JCS_STATCAT0","JCS_PSALTSRC0","JCS_SAPRECIP0",
			"JCS_JDFINALST0","JCS_COUNTERCAT0","JCS_TIMEWNDWELEM0","JCS_SAPBTCEVENT0","JCS_MONCHECK0","JCS_JCCPRECOND0","JCS_SAPNWCBVDPM0","JCS_JDRAISEEVNT0",
			"JCS_TABLROW0","JCS_AHALTSRC0","JCS_SAPMAPARSET0","JCS_FEVENT0","JCS_SAPARCHDOC0","JCS_SAPABAPPRG0","JCS_SAPPCHAIN0","JCS_ADIFFLINE0","JCS_SAPPROCRSTRT0",
			"JCS_GLOBPRVGRANT0","JCS_EMLALRTJRCCH0","JCS_MODULESTATE0","JCS_JOBDEFLOCK0","JCS_SEQUENCE0","JCS_CRED1","JCS_SAPPROCDEF0","JCS_EVENT0","JCS_SAPMATABROW0",
			"JCS_SAPAPPSRVLF0","JCS_SAPIPGE0","JCS_EMALGTACT","JCS_METAMETADATA0","JCS_EXPRULE0","JCS_SAPCAL0","JCS_REPCOLUMN0","JCS_SAPSCRIPTATT0","JCS_SAPAPPSRVPRV0",
			"JCS_PARTITION0","JCS_REGISTRY0","JCS_SCRPTJRCCHLN0","JCS_FEVENTDEF0","JCS_LIBSRC0","JCS_JOBDATUM0","JCS_IMPRULE0","JCS_CRED0","JCS_TIMEZONE0",
			"JCS_EXPRULESET0","JCS_GLOBALPRIV0","JCS_JOBDEFRUNSCR0","JCS_IMPRTJRCCHLN0","JCS_FEVTDEFFILE0","JCS_JDALTSRC0","JCS_PROCSRVPAR0","JCS_JOBWAITEVENT0",
			"JCS_QUEUE0","JCS_MONCONDITION0","JCS_SAPNWCBVAR0","JCS_PROCSRVRESRC0","JCS_IMPSRCACTLN0","JCS_TRIGGER0","JCS_OBJDEF0","JCS_ALTESCACT","JCS_QUEPROVIDER0",
			"JCS_SAPXBP0","JCS_JDCONSTRPAR0","JCS_SAPNWCBVDET0","JCS_ALRTESCJRLN0","JCS_APILOCK0","JCS_USERCLASS0","JCS_SAPAPPSRVGRP0","JCS_EMALGTACTLN0","JCS_ROLEGRANTEX0",
			"JCS_APPLICATION0","JCS_TRANSLAT0","JCS_SUBMITFRAME0","JCS_QALTSRC0","JCS_ALTSRCACT","JCS_SAPXBPJCR0","JCS_SAPOUTFORMAT0","JCS_MONEVENT0","JCS_SAPAPPSERVER0",
			"JCS_SCRIPT0","JCS_JDWAITEVENT0","JCS_SAPXAL0","JCS_RELENTRYPT0","JCS_SCRPTJRCCH0","JCS_SAPSCRIPT0","JCS_PRCSRVSVC0","JCS_TYPPRIVGRANT0","JCS_IMPOVERRULE0",
			"JCS_JOBDEFCOUNT0","JCS_JDACTION0","JCS_SOFTGROUP0","JCS_AUDITRULE0","JCS_ALTESC0","JCS_SUBJECT0","JCS_SAPMATRV0","JCS_DASHBOARD0","JCS_JDEFRTLMT0",
			"JCS_JOBCHAIN0","JCS_IMPRTJRCCH0","JCS_JDTYPE0","JCS_ALRTSRCJRLN0"};

		// The array is copied into a fresh list and sorted. Its size is the exact count jcsChanges
		// expects to find in user_tables.
		List<String> names = new ArrayList<String>(JCS_TABLE_NAMES_453_454.length);
		names.addAll(Arrays.asList(JCS_TABLE_NAMES_453_454));
		Collections.sort(names);
		return names;
	}

	/**
	 * Reads one string column, by label, from every row. No rows gives an empty list, never null.
	 * The statement is closed in finally whether or not the query throws, and any SQLException
	 * passes to the caller.
	 */
	List<String> selectStringList(String select, String selectColumnName, R2WConnection connection) throws SQLException {
		List<String> values = new ArrayList<String>();
		PreparedStatement ps = null;
		try{
			ps = connection.prepareStatement(select);
			ResultSet rs = ps.executeQuery();
			while( rs.next() ) {
				values.add( rs.getString(selectColumnName) );
			}
		}finally{
			BaseDB.quietClose(ps, null);
		}
		return values;
	}


	/**
	 * The steps run in a fixed order and stop at the first failure: table, indexes and
	 * constraints, then sequence, then trigger, then migration. The trigger reads
	 * folderaccess_seq, and the migration insert relies on the trigger to supply ids, so neither
	 * step can move earlier.
	 */
	protected boolean preSQLCatalogChanges(R2WConnection catalogConnection)
	{
		// create folderaccess table if not exists
		List<String> folderAccessTableCommands = UpgradeTaskDDLUtil.createTableDDL(FOLDERACCESS_CREATE_TABLE, FOLDERACCESS_INDEXES, FOLDERACCESS_CONSTRAINTS);
		// The order of the command list comes from UpgradeTaskDDLUtil.createTableDDL.
		for(String command : folderAccessTableCommands){
			if (!executeSql(catalogConnection, command))
			{
				return false;
			}
		}

		// create folderaccess sequence if not exists
		if (!executeSql(catalogConnection, FOLDERACCESS_CREATE_SEQUENCE))
		{
			return false;
		}

		// create folderaccess trigger
		if (!executeSql(catalogConnection, FOLDERACCESS_CREATE_TRIGGER))
		{
			return false;
		}


		// A false here skips the migration while the catalog step still returns true. That
		// includes the case where the existence check itself throws.
		boolean migrationRequired = isAuthAndPrivilegeTablesExist(catalogConnection);

		if (migrationRequired) {
			// Data is copied before either old table is dropped. A failed migration returns false
			// and leaves auth and privilege in place.
			if(!Upgrade460SqlServerTask.migrateAuthAndPrivilegeTableData(catalogConnection, new OracleAuthPrivilegeMigrator())){
				return false;
			}
			// privilege is dropped before auth, and both drops use CASCADE CONSTRAINTS.
			if (!executeSql(catalogConnection, FOLDERACCESS_DROP_PRIVILEGE_TABLE))
			{
				return false;
			}
			if (!executeSql(catalogConnection, FOLDERACCESS_DROP_AUTH_TABLE))
			{
				return false;
			}
		}
		else {
			// Reached on catalogs that lack either table, such as a rerun after both were dropped.
			RWUpgradeUtil.printInfoMessage("Folderaccess migration not required. Auth/privilege tables do not exist.");
		}

		return true;
	}

	@Override
	public void addToCatalogCommands(List<AbstractUpgradeTask.Command> catalogCommands) {

		// For each new table the list holds the table, index and constraint DDL, then the
		// sequence, then the trigger. The trigger comes last because it reads the sequence.
		List<String> syncInvitationDDL = UpgradeTaskDDLUtil.createTableDDL(SYNCINVITATION_CREATE_TABLE, SYNCINVITATION_INDEXES, SYNCINVITATION_CONSTRAINTS);
		syncInvitationDDL.add(SYNCINVITATION_CREATE_SEQUENCE);
		syncInvitationDDL.add(SYNCINVITATION_CREATE_TRIGGER);
		// Commands are only appended here, in this order; nothing runs.
		for(String ddl : syncInvitationDDL){
			catalogCommands.add(new SQLCommand(ddl,true));
		}

		List<String> syncEventLogDDL = UpgradeTaskDDLUtil.createTableDDL(SYNCEVENTLOG_CREATE_TABLE, SYNCEVENTLOG_INDEXES, SYNCEVENTLOG_CONSTRAINTS);
		syncEventLogDDL.add(SYNCEVENTLOG_CREATE_SEQUENCE);
		syncEventLogDDL.add(SYNCEVENTLOG_CREATE_TRIGGER);
		for(String ddl : syncEventLogDDL){
			catalogCommands.add(new SQLCommand(ddl,true));
		}

		// create document category index
		catalogCommands.add(new SQLCommand(createDocumentCategoryIndex,true));

		// create activity log index
		catalogCommands.add(new SQLCommand(CREATE_ACTIVITYLOG_INDEX,true));
		catalogCommands.add(new SQLCommand(CREATE_ACTIVITYLOG_INDEX2,true));

		// The three folder commands must keep this order: drop the unique path index, widen path,
		// then recreate the index on the widened column.
		catalogCommands.add(new SQLCommand(DROP_INDEX_FOLDER,true));
		catalogCommands.add(new SQLCommand(ALTER_TABLE_FOLDER,true));
		catalogCommands.add(new SQLCommand(CREATE_INDEX_FOLDER,true));
	}

	@Override
	public void addToControlCommands(List<AbstractUpgradeTask.Command> controlCommands) {
		// The setting is read when this method runs, and '/ws/soap/job' is appended to it. A
		// setting S becomes S/ws/soap/job.
		String interServerURL = SettingsManagerFactory.getInstance().getSystemSetting("r2w.server");
		interServerURL += insertSchedulerCallbackSettings2;

		// insert white labeled entries
		controlCommands.add(new SQLCommand(INSERT_SYSTEMSETTINGS_OEM_SETTINGS1,false));
		// These inserts come before the delete and the callback insert, and the template directory
		// update is last.
		controlCommands.add(new SQLCommand(INSERT_SYSTEMSETTINGS_OEM_SETTINGS2,false));
		controlCommands.add(new SQLCommand(INSERT_SYSTEMSETTINGS_OEM_SETTINGS3,false));
		controlCommands.add(new SQLCommand(INSERT_SYSTEMSETTINGS_OEM_SETTINGS4,false));
		controlCommands.add(new SQLCommand(INSERT_SYSTEMSETTINGS_OEM_SETTINGS5,false));
		controlCommands.add(new SQLCommand(INSERT_SYSTEMSETTINGS_OEM_SETTINGS6,false));
		controlCommands.add(new SQLCommand(INSERT_SYSTEMSETTINGS_OEM_SETTINGS7,false));
		controlCommands.add(new SQLCommand(INSERT_SYSTEMSETTINGS_OEM_SETTINGS8,false));
		controlCommands.add(new SQLCommand(INSERT_SYSTEMSETTINGS_OEM_SETTINGS9,false));
		controlCommands.add(new SQLCommand(INSERT_SYSTEMSETTINGS_OEM_SETTINGS10,false));
		controlCommands.add(new SQLCommand(INSERT_SYSTEMSETTINGS_OEM_SETTINGS11,false));
		controlCommands.add(new SQLCommand(INSERT_SYSTEMSETTINGS_OEM_SETTINGS12,false));
		controlCommands.add(new SQLCommand(INSERT_SYSTEMSETTINGS_OEM_SETTINGS13,false));
		controlCommands.add(new SQLCommand(INSERT_SYSTEMSETTINGS_OEM_SETTINGS14,false));

		// delete existing jcs callback url
		controlCommands.add(new SQLCommand(DELETE_SCHEDULER_WEBSERVICE_CALLBACK_URL,false));

		// insert callback url
		controlCommands.add(new SQLCommand(insertSchedulerCallbackSettings1,false,"r2w.system.run.jobs.on.server.url",interServerURL));

		// update report template directory
		controlCommands.add(new SQLCommand(UPDATE_REPORTS_TEMPLATE_DIRECTORY, false));
	}

	/**
	 * Same folderaccess DDL, in the same order, as preSQLCatalogChanges, but with no migration or
	 * drops. The commands are returned as strings for the caller to run.
	 */
	public List<String> getInstallCatalogCommands(){
		List<String> installCatalogCcommands = UpgradeTaskDDLUtil.createTableDDL(FOLDERACCESS_CREATE_TABLE, FOLDERACCESS_INDEXES, FOLDERACCESS_CONSTRAINTS);

		// create sequence
		installCatalogCcommands.add(FOLDERACCESS_CREATE_SEQUENCE);

        // create trigger
		installCatalogCcommands.add(FOLDERACCESS_CREATE_TRIGGER);

		return installCatalogCcommands;
	}

	/**
	 * Supplies one batch insert per call. It carries no state between calls.
	 */
	private static class OracleAuthPrivilegeMigrator implements Upgrade460SqlServerTask.AuthPrivilegeRecordMigrator {

		// first group by for memberid, folderid. then use max for privilege and propagative
		@Override
		public int migrateAuthPrivilegeRecords(int memberBatchSize, R2WConnection catalogConnection) throws SQLException {

			// migrate a batch of members that are not yet present in folderaccess
			String migrateSQL = " insert into folderaccess (memberid, folderid, folderpermission, delegationpermission, syncpermission, propagative) "
					+ "WITH CTE AS (  "
					+ "select a.memberid as memberid, a.folderid as folderid, max(p.type) as type, max(a.propagative) as propagative  "
					+ "from auth a join privilege p    on (p.authid = a.id)  "
					+ "where a.memberid in (    SELECT aa.memberid     from auth aa join privilege pp on (pp.authid = aa.id)     where aa.memberid not in (      select distinct(memberid) "
					+ "      from folderaccess)     "
					+ "  and rownum <= "+memberBatchSize+"  )  "
					+ "group by a.memberid, a.folderid " +
					" ) " +
					"select  memberid, folderid,  " +
					" CASE " +
					"    WHEN type = 1 THEN 'N'" +
					"    WHEN type = 3 THEN 'R'" +
					"    WHEN type = 7 THEN 'C'" +
					"    WHEN type = 15 THEN 'F'" +
					"  END as folderpermission,  " +
					" 'N', 'N', propagative " +
					"from CTE";

			// Only members with auth/privilege rows and no folderaccess rows are chosen. rownum <=
			// memberBatchSize caps rows of the inner join, not distinct members, so a batch can
			// cover fewer members than the size. Each chosen member's rows are grouped per folder,
			// taking the largest type and propagative values.
			PreparedStatement ps = null;
			try {
				// The CASE maps type 1, 3, 7 and 15 to N, R, C and F. Any other largest type gives
				// NULL, which the NOT NULL folderpermission column rejects, and the insert fails.
				// For example, member 5 on folder 9 with types 3 and 7 and propagative 0 and 1
				// inserts (5, 9, 'C', 'N', 'N', 1).
				ps = catalogConnection.prepareStatement(migrateSQL);
				// Returns the number of folderaccess rows inserted. A call inserts 0 once no
				// unmigrated member is left.
				return ps.executeUpdate();
			} finally {
				BaseDB.quietClose(ps, null);
			}
		}
	}

	/**
	 * True only when both tables exist. Any SQLException is printed, logged and reported as false,
	 * so the caller treats that catalog as not needing migration.
	 */
	public boolean isAuthAndPrivilegeTablesExist(R2WConnection catalogConnection){
		boolean authTableExists = false;
		boolean privilegeTableExists = false;
		try {
			authTableExists = isTableExists(catalogConnection,"auth");
		} catch (SQLException e) {
			String msg = "Exception checking auth table existance: "+e.getMessage();
			RWUpgradeUtil.printErrorMessage(msg);
			logger.error(msg, e);
			return false;
		}

		try {
			privilegeTableExists = isTableExists(catalogConnection,"privilege");
			// privilege is checked only after auth's check succeeded. An exception on either check
			// returns false.
			return authTableExists && privilegeTableExists;
		} catch (SQLException e) {
			String msg = "Exception checking privilege table existance: "+e.getMessage();
			RWUpgradeUtil.printErrorMessage(msg);
			logger.error(msg, e);
			return false;
		}
	}

	/**
	 * Uppercases the name because Oracle keeps unquoted table names in uppercase in user_tables.
	 * Only tables owned by the connection's user are seen.
	 */
	private boolean isTableExists( R2WConnection connection, String tableName ) throws SQLException {
		ResultSet rs = null;
		PreparedStatement ps = null;
		try {
			String sql = "SELECT table_name FROM user_tables WHERE table_name = '"+tableName.toUpperCase()+"'";
			ps = connection.prepareStatement(sql);
			rs = ps.executeQuery();
			// No row means the table is not there. One row is enough to report it as existing.
			if(!rs.next()){
				return false;
			}
		} finally {
			BaseDB.quietClose(rs);
		}
		return true;
	}

}
