package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.domain.transformer.VirtualTableTransformer;

import java.io.Serializable;
import java.util.Date;

/**
 * A virtual table: a lookup of values in an outside database, reached with its own connection
 * settings. Subclasses say how the lookup is done (a direct table or an SQL expression). The id is
 * null until the table is stored.
 */
public abstract class VirtualTableBO implements Serializable {

	/**
	 * Unlike the BaseDomain classes, this one declares its own Integer id, which is how it can be
	 * null before storing.
	 */
	private static final long serialVersionUID = -5292784312094356377L;

	/**
	 * Set by the transformer; the subclasses fill in their own type when it is still null.
	 */
	protected VirtualTableTransformer.VirtualTableTypeEnum virtualTableTypeEnum;

	private Integer id;
	private String name;
	private String description;
	private String comment;
	private Integer catalogId;
	private String dbDialect;
	private String dbDriverClass;
	private String dbUrl;
	private String dbUsername;
	private String dbPassword;
	/**
	 * These flags are Boolean, so null means unset and is not the same as false; unboxing a null
	 * into a boolean throws NullPointerException.
	 */
	private Boolean allowEmptyLookup;
	private Boolean allowMultLookup;
	private String defaultLookupValue;
	private Boolean downloadable;
	/**
	 * The date is stored by reference, so changing the caller's Date changes this table too.
	 */
	private Date lastModified;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public Integer getCatalogId() {
		return catalogId;
	}

	public void setCatalogId(Integer catalogId) {
		this.catalogId = catalogId;
	}

	public String getDbDialect() {
		return dbDialect;
	}

	public void setDbDialect(String dbDialect) {
		this.dbDialect = dbDialect;
	}

	public String getDbDriverClass() {
		return dbDriverClass;
	}

	public void setDbDriverClass(String dbDriverClass) {
		this.dbDriverClass = dbDriverClass;
	}

	public String getDbUrl() {
		return dbUrl;
	}

	public void setDbUrl(String dbUrl) {
		this.dbUrl = dbUrl;
	}

	public String getDbUsername() {
		return dbUsername;
	}

	public void setDbUsername(String dbUsername) {
		this.dbUsername = dbUsername;
	}

	public String getDbPassword() {
		return dbPassword;
	}

	public void setDbPassword(String dbPassword) {
		this.dbPassword = dbPassword;
	}

	public Boolean getAllowEmptyLookup() {
		return allowEmptyLookup;
	}

	public void setAllowEmptyLookup(Boolean allowEmptyLookup) {
		this.allowEmptyLookup = allowEmptyLookup;
	}

	public Boolean getAllowMultLookup() {
		return allowMultLookup;
	}

	public void setAllowMultLookup(Boolean allowMultLookup) {
		this.allowMultLookup = allowMultLookup;
	}

	public String getDefaultLookupValue() {
		return defaultLookupValue;
	}

	public void setDefaultLookupValue(String defaultLookupValue) {
		this.defaultLookupValue = defaultLookupValue;
	}

	public Boolean getDownloadable() {
		return downloadable;
	}

	public void setDownloadable(Boolean downloadable) {
		this.downloadable = downloadable;
	}

	public Date getLastModified() {
		return lastModified;
	}

	public void setLastModified(Date lastModified) {
		this.lastModified = lastModified;
	}

	/**
	 * Writes the protected field directly; passing null clears a type set earlier.
	 */
	public void setVirtualTableTypeEnum(VirtualTableTransformer.VirtualTableTypeEnum virtualTableTypeEnum) {
		this.virtualTableTypeEnum = virtualTableTypeEnum;
	}

	/**
	 * Abstract, so each subclass decides what to return when the field was never set.
	 */
	public abstract VirtualTableTransformer.VirtualTableTypeEnum getVirtualTableTypeEnum();

	/**
	 * The SQL that looks up the value of one key, with the key as its only parameter.
	 */
	public abstract String getLookupSql();
}
