/*
 * Bundles the sending member, the email template and the locale for one email, plus SMTP settings
 * taken from the member's catalog. The constructor reads the host and reply address from that
 * catalog's properties and fetches the document service once, so the getters only return stored
 * values. Document lookups, translate managers and escaped names all work through the member's
 * catalog. The escaping helper backslashes every dollar sign, which is how Java regex replacement
 * text writes a literal dollar.
 */
package com.rensafen.r2w.sendemail;

import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.DocumentBO;
import com.rensafen.r2w.domain.bo.EmailTemplateBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.emailtemplate.variable.TemplateTranslateManager;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.service.EmailTemplateServiceException;
import com.rensafen.r2w.persistence.manager.EmailTemplateManager;
import com.rensafen.r2w.service.DocumentService;
import com.rensafen.r2w.service.ServiceFactory;
import com.rensafen.r2w.util.StringUtil;

import java.util.Locale;
import java.util.Properties;
import java.util.regex.Matcher;

import redwood.wachabe.utility.DBUtil;

public class TemplateData {

	private MemberBO authUser;
	private EmailTemplateBO template;
	private Locale locale;
	private DocumentService documentService;
	private String host;
	private String replyAddress;

	public TemplateData(MemberBO authUser, EmailTemplateBO template, Locale locale) {
		this.authUser = authUser;
		this.template = template;
		this.locale = locale;
		// The member and its catalog must be non-null here, or the constructor throws a
		// NullPointerException.
		CatalogBO catalog = authUser.getCatalog();
		Properties props = DBUtil.getPropertiesForCatalogName(catalog.getName());
		// A key missing from the catalog properties leaves host or replyAddress null.
		host = props.getProperty("r2w.smtp.host");
		replyAddress = props.getProperty("r2w.smtp.reply");
		documentService = ServiceFactory.getInstance().getDocumentService();
	}

	public CatalogBO getCatalog() {
		return authUser.getCatalog();
	}

	public EmailTemplateBO getTemplate() {
		return template;
	}

	public MemberBO getAuthUser() {
		return authUser;
	}

	public String getHost() {
		return host;
	}

	public String getReplyAddress() {
		return replyAddress;
	}

	public TemplateTranslateManager getTemplateTranslateManager() {
		// Each call builds a new manager, so a caller that configures one must keep and reuse that
		// same instance.
		return new TemplateTranslateManager(authUser,this.template,this.locale);
	}

	DocumentBO getDisplayableDocument(int docId) throws R2WException {
		// The document is fetched for the sending member and that member's catalog; any
		// R2WException from the service reaches the caller.
		return this.documentService.getDisplayableDocument(authUser,this.authUser.getCatalog(),docId);
	}

	/**
	 * The path, extension and name helpers escape their value the same way as the catalog name.
	 */
	String getCleansedDocPath(DocumentBO doc) {
		return replaceBackslashesIfNotEmptyOrNull(doc.getFilePath());
	}

	String getCleansedDocExt(DocumentBO doc) {
		String ext = doc.getExtension();
		return replaceBackslashesIfNotEmptyOrNull(ext);
	}

	String getCleansedDocName(DocumentBO doc) {
		return replaceBackslashesIfNotEmptyOrNull(doc.getName());
	}

	public String getCleansedCatalogName() {
		return replaceBackslashesIfNotEmptyOrNull(this.authUser.getCatalog().getName());
	}

	void deleteTemporaryTemplate() throws EmailTemplateServiceException {
		// Only a template flagged temporary is deleted; a stored template is left in place.
		if(this.template.isTemporary())
				new EmailTemplateManager().deleteTemplate(this.template);
	}

	// Prefixes every '$' with a backslash
	private String replaceBackslashesIfNotEmptyOrNull(String value) {
		// Blank input comes back unchanged; otherwise "Q$1" becomes "Q\$1", and quoteReplacement
		// is needed because a bare backslash or dollar in the replacement argument would itself be
		// special.
		if(!StringUtil.isBlank(value))
			return value.replaceAll("\\$", Matcher.quoteReplacement("\\$"));
		return value;
	}
}
