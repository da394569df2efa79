package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.domain.bo.EmailFormat;
import com.rensafen.r2w.domain.bo.EmailTemplateBO;
import com.rensafen.r2w.emailtemplate.EmailTemplateType;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.service.EmailTemplateAlreadyExistsException;
import com.rensafen.r2w.persistence.manager.EmailTemplateManager;
import com.rensafen.r2w.service.upgrade.RWUpgradeUtil;
import com.rensafen.r2w.service.upgrade.UpgradeTaskSQLUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Holds only static members and no state, so both dialect tasks share it without creating
 * instances.
 */
public class Upgrade4706Helper {
	
	/**
	 * Only whether a row comes back is used; the counter's value itself is never read.
	 */
	private static final String SELECT_TEMPLATE = "select value from sequences where name = 'TEMPLATE'";
	/**
	 * Relies on the sequences columns being declared name first, then value, as both dialects' DDL
	 * does. With the install templates numbered 1 to 13, this stores 14.
	 */
	private static final String INSERT_TEMPLATE_INTO_SEQUENCES = "insert into sequences values ('TEMPLATE', (select max(id) + 1 from template))";
	/**
	 * Has no existence guard, so if the template table is missing the drop throws and
	 * executePreSQL returns false before creating anything.
	 */
	private static final String DROP_TEMPLATE_TABLE = "DROP TABLE template";
	
	/**
	 * The steps are chained with &&, so a failure skips every later step. executeSql either
	 * returns true or throws, so a false result here comes from addSequenceTable or from the
	 * catch.
	 */
	static boolean executePreSQL(R2WConnection controlConn, String templateCreateSql, String sequencesCreateSql) {

		boolean success = false;
		try {
			//drop table template
			success = executeSql(controlConn, DROP_TEMPLATE_TABLE);

			//create new table template
			success = success && executeSql(controlConn, templateCreateSql);

			//create table sequences
			success = success && addSequenceTable(controlConn, sequencesCreateSql);

		} catch (SQLException e) {
			// The same message is logged whether the drop or the recreate threw. Success keeps
			// whatever value it had before the failing step.
			RWUpgradeUtil.printErrorMessage("Error deleting template from table", e);
		}

		return success;
	}

	/**
	 * Template insert failures stop the sequence step, but templates that already exist do not
	 * count as failures.
	 */
	public static boolean executePostSQL(R2WConnection controlConn) {
		boolean result;

		//populate template table with the install templates
		result = addEmailTemplates(controlConn);
		//add template data to the sequences table
		if (result) {
			result = addTemplateDataToSequence(controlConn);
		}
		return result;
	}

	/**
	 * Never returns false. It returns true or propagates the SQLException, and try-with-resources
	 * closes the statement in both cases.
	 */
	private static boolean executeSql(R2WConnection controlConn, String sql) throws SQLException {
		boolean success = false;
		try (PreparedStatement ps = controlConn.prepareStatement(sql)) {
			ps.execute();
			success = true;
		}

		return success;
	}

	/**
	 * An existing sequences table counts as success and is left untouched. A failed create or a
	 * failed existence check is logged and yields false instead of throwing.
	 */
	static boolean addSequenceTable(R2WConnection controlConn, String sequenceCreateSql) {
		boolean status = false;

		try {
			if (!UpgradeTaskSQLUtil.isTableExistsNotCaseSensitive(controlConn, "sequences")) {
				try (PreparedStatement ps = controlConn.prepareStatement(sequenceCreateSql);){
					ps.execute();
					status = true;
				} catch (SQLException e) {
					RWUpgradeUtil.printErrorMessage("Error creating sequences table: " + e.getMessage(), e);
				}

			} else {
				status = true;
			}
		} catch (RWDBSQLException e) {
			RWUpgradeUtil.printErrorMessage("Error checking for existence of sequences table: " + e.getMessage(), e);
		}

		return status;
	}

	/**
	 * Inserts the counter only when no TEMPLATE row exists, so a rerun does not try to duplicate
	 * the sequences primary key. If the lookup itself throws, insertTemplate stays false, the
	 * insert is skipped, and the method still returns true.
	 */
	private static boolean addTemplateDataToSequence(R2WConnection controlConn) {

		boolean insertTemplate = false;
		boolean success = false;

		try (PreparedStatement ps = controlConn.prepareStatement(SELECT_TEMPLATE)){
			// The result set is not closed on its own; by JDBC rules, closing the statement at the
			// end of the try closes it too.
			ResultSet rs = ps.executeQuery();
			insertTemplate = !rs.next();
		} catch (SQLException e) {
			RWUpgradeUtil.printErrorMessage("Error checking for existence of TEMPLATE in sequences table", e);
		}

		if (insertTemplate) {	
			try (PreparedStatement ps = controlConn.prepareStatement(INSERT_TEMPLATE_INTO_SEQUENCES)){
				ps.execute();
				success = true;
			} catch (SQLException e) {
				RWUpgradeUtil.printErrorMessage("Error adding template to sequences table", e);
			}
		} else {
			success = true;
		}

		return success;
	}

	/**
	 * Keeps looping after a failure so that every template is attempted. Any RWDBSQLException
	 * makes the overall result false, while a duplicate is only logged as info.
	 */
	private static boolean addEmailTemplates(R2WConnection connection) {

		boolean result = true;
		EmailTemplateManager emailTemplateManager = new EmailTemplateManager();

		for (EmailTemplateBO template : getInstallTemplates()) {
			try {
				emailTemplateManager.addTemplate(connection, template);
			} catch (RWDBSQLException e) {
				RWUpgradeUtil.printErrorMessage("Failed to add template: [" + template.getName() + "], Error: [" + e.getMessage() + "]");
				result = false;
			} catch (EmailTemplateAlreadyExistsException e) {
				RWUpgradeUtil.printInfoMessage("Template already exists in database: " + template.getName());
			}
		}
		return result;
	}

	/**
	 * Builds the default email templates, numbered from 1.
	 */
	static List<EmailTemplateBO> getInstallTemplates() {

		// The capacity matches the thirteen templates added at the end.
		List<EmailTemplateBO> templates = new ArrayList<>(13);
		EmailTemplateBO emailedText;
		EmailTemplateBO emailedHTML;
		EmailTemplateBO publishedText;
		EmailTemplateBO publishedHTML;
		EmailTemplateBO dailyDigestText;
		EmailTemplateBO dailyDigestHTML;
		EmailTemplateBO workflowText;
		EmailTemplateBO workflowHTML;
		EmailTemplateBO processOwner;
		EmailTemplateBO observer;
		EmailTemplateBO webBundlerText;
		EmailTemplateBO webBundlerHtml;
		EmailTemplateBO clientBundler;
		EmailTemplateType templateType;
		// Every install template gets this same catalog id.
		int defaultCatalogId = -1;
		// Each body is read by appending a file name to this resource folder path, for example
		// emailText.txt.
		String folderPath = "com/rensafen/r2w/persistence/manager/";
		// Taken from the default locale of the JVM running the upgrade, so all thirteen templates
		// get the same language code, for example "en" under an English locale.
		String language = Locale.getDefault().getLanguage();
		// Post-incremented on each template, so the first gets 1 and the last gets 13, leaving 14.
		// This matches the max(id) + 1 value that addTemplateDataToSequence stores.
		int id = 1;

		//Emailed Report Template
		emailedText = new EmailTemplateBO();
		// templateType is reused for each template, and each template's name is its type's text.
		templateType = EmailTemplateType.EMAIL_TEXT;
		emailedText.setDefault(false);
		emailedText.setName(templateType.getText());
		emailedText.setType(templateType);
		emailedText.setLanguage(language);
		emailedText.setFormat(EmailFormat.TEXT);
		emailedText.setSubject("R2W: Emailed Report for report %DOCUMENT_TITLE%");
		emailedText.setBody(EmailTemplateManager.readResource(folderPath + "emailText.txt"));
		emailedText.setCatalogId(defaultCatalogId);
		emailedText.setId(id++);

		emailedHTML = new EmailTemplateBO();
		templateType = EmailTemplateType.EMAIL_HTML;
		// In each text/HTML pair the HTML variant is flagged default and the text variant is not.
		emailedHTML.setDefault(true);
		emailedHTML.setName(templateType.getText());
		emailedHTML.setType(templateType);
		emailedHTML.setLanguage(language);
		emailedHTML.setFormat(EmailFormat.HTML);
		emailedHTML.setSubject("R2W: Emailed Report for report %DOCUMENT_TITLE%");
		emailedHTML.setBody(EmailTemplateManager.readResource(folderPath + "emailHTML.txt"));
		emailedHTML.setCatalogId(defaultCatalogId);
		emailedHTML.setId(id++);

		//Report Published Template
		publishedText = new EmailTemplateBO();
		templateType = EmailTemplateType.REPORT_PUBLISHED_TEXT;
		publishedText.setDefault(false);
		publishedText.setName(templateType.getText());
		publishedText.setType(templateType);
		publishedText.setLanguage(language);
		publishedText.setFormat(EmailFormat.TEXT);
		publishedText.setSubject("R2W: New Report Published %DOCUMENT_TITLE%");
		publishedText.setBody(EmailTemplateManager.readResource(folderPath + "publishedText.txt"));
		publishedText.setCatalogId(defaultCatalogId);
		publishedText.setId(id++);

		publishedHTML = new EmailTemplateBO();
		templateType = EmailTemplateType.REPORT_PUBLISHED_HTML;
		publishedHTML.setDefault(true);
		publishedHTML.setName(templateType.getText());
		publishedHTML.setType(templateType);
		publishedHTML.setLanguage(language);
		publishedHTML.setFormat(EmailFormat.HTML);
		publishedHTML.setSubject("R2W: New Report Published %DOCUMENT_TITLE%");
		publishedHTML.setBody(EmailTemplateManager.readResource(folderPath + "publishedHTML.txt"));
		publishedHTML.setCatalogId(defaultCatalogId);
		publishedHTML.setId(id++);

		//Daily Digest Template
		dailyDigestText = new EmailTemplateBO();
		templateType = EmailTemplateType.DAILY_DIGEST_TEXT;
		dailyDigestText.setDefault(false);
		dailyDigestText.setName(templateType.getText());
		dailyDigestText.setType(templateType);
		dailyDigestText.setLanguage(language);
		dailyDigestText.setFormat(EmailFormat.TEXT);
		dailyDigestText.setSubject("R2W Daily Digest: Today's Reports");
		dailyDigestText.setBody(EmailTemplateManager.readResource(folderPath + "dailyDigestText.txt"));
		dailyDigestText.setCatalogId(defaultCatalogId);
		dailyDigestText.setId(id++);

		dailyDigestHTML = new EmailTemplateBO();
		templateType = EmailTemplateType.DAILY_DIGEST_HTML;
		dailyDigestHTML.setDefault(true);
		dailyDigestHTML.setName(templateType.getText());
		dailyDigestHTML.setType(templateType);
		dailyDigestHTML.setLanguage(language);
		dailyDigestHTML.setFormat(EmailFormat.HTML);
		dailyDigestHTML.setSubject("R2W Daily Digest: Today's Reports");
		dailyDigestHTML.setBody(EmailTemplateManager.readResource(folderPath + "dailyDigestHTML.txt"));
		dailyDigestHTML.setCatalogId(defaultCatalogId);
		dailyDigestHTML.setId(id++);

		//Workflow Template
		workflowText = new EmailTemplateBO();
		templateType = EmailTemplateType.APPROVER_TEXT;
		workflowText.setDefault(false);
		workflowText.setName(templateType.getText());
		workflowText.setType(templateType);
		workflowText.setLanguage(language);
		workflowText.setFormat(EmailFormat.TEXT);
		workflowText.setSubject("R2W: Approval status notification");
		workflowText.setBody(EmailTemplateManager.readResource(folderPath + "workflowText.txt"));
		workflowText.setCatalogId(defaultCatalogId);
		workflowText.setId(id++);

		workflowHTML = new EmailTemplateBO();
		templateType = EmailTemplateType.APPROVER_HTML;
		workflowHTML.setDefault(true);
		workflowHTML.setName(templateType.getText());
		workflowHTML.setType(templateType);
		workflowHTML.setLanguage(language);
		workflowHTML.setFormat(EmailFormat.HTML);
		workflowHTML.setSubject("R2W: Approval status notification");
		workflowHTML.setBody(EmailTemplateManager.readResource(folderPath + "workflowHTML.txt"));
		workflowHTML.setCatalogId(defaultCatalogId);
		workflowHTML.setId(id++);

		//Process Owner Template

		processOwner = new EmailTemplateBO();
		// Process owner, observer and client bundler come only in HTML, each flagged default with
		// no text counterpart.
		templateType = EmailTemplateType.PROCESS_OWNER_NOTIFICATION_HTML;
		processOwner.setDefault(true);
		processOwner.setName(templateType.getText());
		processOwner.setType(templateType);
		processOwner.setLanguage(language);
		processOwner.setFormat(EmailFormat.HTML);
		processOwner.setSubject("Report2Web Approval Status Notification Process Owner");
		processOwner.setBody(EmailTemplateManager.readResource(folderPath + "processOwner.txt"));
		processOwner.setCatalogId(defaultCatalogId);
		processOwner.setId(id++);

		//Observer Template
		observer = new EmailTemplateBO();
		templateType = EmailTemplateType.OBSERVER_NOTIFICATION_HTML;
		observer.setDefault(true);
		observer.setName(templateType.getText());
		observer.setType(templateType);
		observer.setLanguage(language);
		observer.setFormat(EmailFormat.HTML);
		observer.setSubject("Report2Web Approval Status Notification Observer");
		observer.setBody(EmailTemplateManager.readResource(folderPath + "observer.txt"));
		observer.setCatalogId(defaultCatalogId);
		observer.setId(id++);

		//WEB_BUNDLER_TEXT TEMPLATE
		webBundlerText = new EmailTemplateBO();
		templateType = EmailTemplateType.WEB_BUNDLER_TEXT;
		webBundlerText.setDefault(false);
		webBundlerText.setName(templateType.getText());
		webBundlerText.setType(templateType);
		webBundlerText.setLanguage(language);
		webBundlerText.setFormat(EmailFormat.TEXT);
		webBundlerText.setSubject("Report2Web Bundler Report");
		webBundlerText.setBody(EmailTemplateManager.readResource(folderPath + "webBundlerText.txt"));
		webBundlerText.setCatalogId(defaultCatalogId);
		webBundlerText.setId(id++);

		//WEB_BUNDLER_HTML TEMPLATE
		webBundlerHtml = new EmailTemplateBO();
		templateType = EmailTemplateType.WEB_BUNDLER_HTML;
		webBundlerHtml.setDefault(true);
		webBundlerHtml.setName(templateType.getText());
		webBundlerHtml.setType(templateType);
		webBundlerHtml.setLanguage(language);
		webBundlerHtml.setFormat(EmailFormat.HTML);
		webBundlerHtml.setSubject("Report2Web Bundler Report");
		webBundlerHtml.setBody(EmailTemplateManager.readResource(folderPath + "webBundlerHTML.txt"));
		webBundlerHtml.setCatalogId(defaultCatalogId);
		webBundlerHtml.setId(id++);

		//CLIENT_BUNDLER_HTML TEMPLATE
		clientBundler = new EmailTemplateBO();
		templateType = EmailTemplateType.CLIENT_BUNDLER_HTML;
		clientBundler.setDefault(true);
		clientBundler.setName(templateType.getText());
		clientBundler.setType(templateType);
		clientBundler.setLanguage(language);
		clientBundler.setFormat(EmailFormat.HTML);
		clientBundler.setSubject("Report2Web Bundler Client Report");
		clientBundler.setBody(EmailTemplateManager.readResource(folderPath + "clientBundlerHTML.txt"));
		clientBundler.setCatalogId(defaultCatalogId);
		clientBundler.setId(id++);

		// The list order follows the id order, so addEmailTemplates inserts ids 1 through 13 in
		// sequence.
		templates.add(emailedText);
		templates.add(emailedHTML);
		templates.add(publishedText);
		templates.add(publishedHTML);
		templates.add(dailyDigestText);
		templates.add(dailyDigestHTML);
		templates.add(workflowText);
		templates.add(workflowHTML);
		templates.add(processOwner);
		templates.add(observer);
		templates.add(webBundlerText);
		templates.add(webBundlerHtml);
		templates.add(clientBundler);

		return templates;
	}
}
