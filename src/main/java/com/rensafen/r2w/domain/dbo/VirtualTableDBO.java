/*
 * Holds one virtual table's catalog id, database connection settings (dialect, driver class, URL,
 * username, password), lookup options, descriptive text and three free-form definition strings as
 * a mutable bean extending BaseDomain. The table type is kept in a single VirtualTableTypeEnum
 * field. Id-based and name-based accessors convert to and from that enum, so callers can read or
 * write the type as an integer id, a name or the enum itself. All three type setters write the
 * same field, so whichever ran last decides the stored type.
 */
package com.rensafen.r2w.domain.dbo;

import com.rensafen.r2w.domain.BaseDomain;
import com.rensafen.r2w.domain.transformer.VirtualTableTransformer.VirtualTableTypeEnum;

import java.util.Date;

public class VirtualTableDBO extends BaseDomain{

	//======================================
	//
	//	Constants
	//
	//======================================
	private static final long serialVersionUID = 8889655685205256690L;	


	//======================================
	//
	//	Member Variables
	//
	//======================================
	private Integer catalogId;
	private String comment;
	private String dbDialect;
	private String dbDriverClass;
	private String dbPassword;
	private String dbUrl;
	private String dbUsername;
	private String description;
	private String name;
	/**
	 * Single store for the table type. The id and name getters read through it, so they throw
	 * NullPointerException until a type has been set by one of the three setters.
	 */
	private VirtualTableTypeEnum virtualTableTypeEnum;
	private boolean downloadable;
	private boolean allowEmptyLookup;
	private boolean allowMultLookup;
	/**
	 * Kept as given, with no check against allowEmptyLookup or allowMultLookup in this class.
	 */
	private String defaultLookupValue;
	private Date lastModified;
	/**
	 * Three string slots that this class stores and returns without interpreting.
	 */
	private String genericDef1;
	private String genericDef2;
	private String genericDef3;
	

	public Integer getCatalogId() {
		return catalogId;
	}
	
	public void setCatalogId(Integer catalogId) {
		this.catalogId = catalogId;
	}

	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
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
	public String getDbPassword() {
		return dbPassword;
	}
	public void setDbPassword(String dbPassword) {
		this.dbPassword = dbPassword;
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
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public VirtualTableTypeEnum getVirtualTableTypeEnum() {
		return virtualTableTypeEnum;
	}
	public void setVirtualTableTypeEnum(VirtualTableTypeEnum virtualTableTypeEnum) {
		this.virtualTableTypeEnum = virtualTableTypeEnum;
	}
	/**
	 * The id is derived from the stored enum rather than kept separately. For example, after
	 * setVirtualTableTypeName(n), this returns the id of whatever constant findByName(n) produced.
	 */
	public Integer getVirtualTableTypeId() {
		return virtualTableTypeEnum.getId();
	}
	/**
	 * Replaces the stored enum with the constant that VirtualTableTypeEnum.findById resolves,
	 * overwriting any type set by name or directly. What ends up stored for an unmatched id
	 * depends on findById.
	 */
	public void setVirtualTableTypeId(Integer virtualTableTypeId) {
		this.virtualTableTypeEnum = VirtualTableTypeEnum.findById(virtualTableTypeId);
	}
	/**
	 * Like the id getter, this reads from the enum, so it reflects the most recent of the three
	 * type setters.
	 */
	public String getVirtualTableTypeName() {
		return virtualTableTypeEnum.getName();
	}
	/**
	 * Resolves the name through findByName and overwrites the enum in the same way as
	 * setVirtualTableTypeId.
	 */
	public void setVirtualTableTypeName(String virtualTableTypeName) {
		this.virtualTableTypeEnum = VirtualTableTypeEnum.findByName(virtualTableTypeName);
	}
	public boolean isDownloadable() {
		return downloadable;
	}
	public void setDownloadable(boolean downloadable) {
		this.downloadable = downloadable;
	}
	public boolean isAllowEmptyLookup() {
		return allowEmptyLookup;
	}

	public void setAllowEmptyLookup(boolean allowEmptyLookup) {
		this.allowEmptyLookup = allowEmptyLookup;
	}
	public boolean isAllowMultLookup() {
		return allowMultLookup;
	}

	public void setAllowMultLookup(boolean allowMultLookup) {
		this.allowMultLookup = allowMultLookup;
	}
	public String getDefaultLookupValue() {
		return defaultLookupValue;
	}

	public void setDefaultLookupValue(String defaultLookupValue) {
		this.defaultLookupValue = defaultLookupValue;
	}

	public Date getLastModified() {
		return lastModified;
	}

	public void setLastModified(Date lastModified) {
		this.lastModified = lastModified;
	}

	public String getGenericDef1() {
		return genericDef1;
	}

	public void setGenericDef1(String genericDef1) {
		this.genericDef1 = genericDef1;
	}

	public String getGenericDef2() {
		return genericDef2;
	}

	public void setGenericDef2(String genericDef2) {
		this.genericDef2 = genericDef2;
	}

	public String getGenericDef3() {
		return genericDef3;
	}

	public void setGenericDef3(String genericDef3) {
		this.genericDef3 = genericDef3;
	}
	


}
