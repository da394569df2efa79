/*
 * Holds an email template: name, format, type, subject, body, optional language and the owning
 * catalog. A catalogId of -1 marks the template as system-wide. transformNameToSayCatalog rewrites
 * the name into a display label. Templates order by type alone, while equality and hashing use
 * catalogId, name, format, type, subject and body.
 */
package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.domain.BaseDomain;
import com.rensafen.r2w.emailtemplate.EmailTemplateType;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.jsoup.internal.StringUtil;

public class EmailTemplateBO extends BaseDomain implements Comparable<EmailTemplateBO> {

	
	private static final long serialVersionUID = -8187682669540897658L;

	private String name;
	private EmailFormat format;
	private EmailTemplateType type;
	private boolean defaultTemplate;
	private String subject;
	private String body;
	private String language; // the code
	/**
	 * An int field defaults to 0, so a new template is not system-wide until setAsSystemWide or
	 * setCatalogId(-1) is called.
	 */
	private int catalogId;  // -1 for sys-wide
	
	private boolean isTemporary;
	
	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String templateName) {
		this.name = templateName;
	}

	public EmailFormat getFormat() {
		return format;
	}

	public void setFormat(EmailFormat format) {
		this.format = format;
	}

	public EmailTemplateType getType() {
		return type;
	}
	
	public String getTypeString() {
		// Throws NullPointerException when no type has been set.
		return this.type.getText();
		}

	public void setType(EmailTemplateType type) {
		this.type = type;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public int getCatalogId() {
		return this.catalogId;
	}
	
	public void setCatalogId(int catalogId) {
		this.catalogId = catalogId;
	}


	public boolean isDefault() {
		return defaultTemplate;
	}

	public void setDefault(boolean defaultTemplate) {
		this.defaultTemplate = defaultTemplate;
	}
	

	
	/**
	 * A language can be null if not needed
	 * @return
	 */
	public String getLanguage() {
		return language;
	}

	/**
	 * A language can be null if not needed
	 * @param language
	 */
	public void setLanguage(String language) {
		this.language = language;
	}

	public boolean isSystemWide() {
		return this.catalogId == -1;
	}
	
	public void setAsSystemWide() {
		this.catalogId = -1;
	}
	
	public boolean isTemporary() {
		return this.isTemporary;
	}
	
	public void setIsTemporary(boolean isTemporary) {
		this.isTemporary = isTemporary;
	}
	
	/**
	 * Appends a label to the name in place. With name "Welcome", a system-wide template becomes
	 * "Welcome <system>", and catalog display name "Sales" gives "Welcome [Sales]". Each call
	 * appends again, and because name feeds equals and hashCode, those results change too. The
	 * catalog is only read for non-system templates.
	 */
	public void transformNameToSayCatalog (CatalogBO catalog) {
		String templateDisplayName = this.getName();
		if (this.isSystemWide()) {
			templateDisplayName += " <system>";
		}
		else {
			String catalogDisplayName = catalog.getDisplayName();
			if(StringUtil.isBlank(catalogDisplayName)) {
				catalogDisplayName = catalog.getName();
			}
			templateDisplayName += " [" + catalogDisplayName + "]";
		}
		this.setName(templateDisplayName);
	}
	
	@Override
	public int compareTo(EmailTemplateBO template) {
		EmailTemplateType t1 = type;
		EmailTemplateType t2 = template.type;
		EmailTemplateType.TemplateComparator comparator = new EmailTemplateType.TemplateComparator();
		return comparator.compare(t1, t2);
	}

	
	
	
	@Override
	public int hashCode() {
		// Leaves out id, defaultTemplate, language and isTemporary, matching the fields used in
		// equals below.
		return new HashCodeBuilder()
				.append(catalogId)
				.append(name)
				.append(format)
				.append(type)
				.append(subject)
				.append(body)
				.toHashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		if (obj == null ) 
			return false;
		
		// Uses instanceof, so an instance of a subclass can be equal to an EmailTemplateBO.
		if (obj instanceof EmailTemplateBO) {
			EmailTemplateBO objBo = (EmailTemplateBO) obj;
			return new EqualsBuilder()
				.append(name, objBo.name)
				.append(catalogId, objBo.catalogId)
				.append(format, objBo.format)
				.append(type, objBo.type)
				.append(subject, objBo.subject)
				.append(body, objBo.body)
				.isEquals();
		}
		return false;
	
	}

	@Override
	public String toString() {
		// Includes the full subject and body, so the text can be long.
		return "EmailTemplateBO [id=" + id 
				+ " name=" + name 
				+ ", defaultTemplate=" + defaultTemplate	+ ", catalogId=" + catalogId
				+ ", format=" + format	+ ", type=" + type + ", language=" + language
				+ ", isTemporary=" + isTemporary 
				+ ", subject=" + subject + ", body=" + body + "]";
	}
	
	
}
