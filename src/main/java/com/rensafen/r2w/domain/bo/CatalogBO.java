/*
 * Describes a catalog by id, name, dialect and a base directory called hive, plus attached
 * settings and the member who requested them. Folder paths for data, temp, profiles and index are
 * built by appending fixed suffixes to hive, and most of them are checked with FilePathValidator.
 * isDocumentInCatalogDataFolder uses the data folder to test where a document's file lives.
 * Equality and hashing use id, displayName, name, dialect and hive only.
 */
package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.audit.Serialize;
import com.rensafen.r2w.domain.BaseDomain;
import com.rensafen.r2w.settings.CatalogSettings;
import com.rensafen.utility.FilePathValidator;

import java.io.File;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

@Serialize(methods = { "getId", "getName", "getDialect", "getDisplayName" })
public class CatalogBO extends BaseDomain {

	private static final long serialVersionUID = 2013881931618074439L;

	private String displayName; // this is the name this catalog is displayed
								// with. Can be null
	private String name;
	private String dialect;
	private String hive;
	private CatalogSettings catalogSettings;
	private MemberBO catalogSettingsRequestor;

	// Each suffix starts with the platform separator, e.g. "/data" on Unix-style systems, so it
	// can be appended directly to hive.
	public static final String DATA_DIR_PATH = File.separatorChar + "data";
	public static final String TEMP_DIR_PATH = File.separatorChar + "temp";
	public static final String PROFILES_DIR_PATH = File.separatorChar + "profiles";
	public static final String INDEX_DIR_PATH = File.separatorChar + "index";

	public String getName() {
		return this.name;
	}

	public String getDialect() {
		return this.dialect;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDialect(String dialect) {
		this.dialect = dialect;
	}

	public String getDisplayName() {
		// A null, empty or whitespace-only display name falls back to name, e.g. "  " yields the
		// name.
		return (displayName != null && !displayName.trim().equals("")) ? displayName : name;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getHive() {
		if (FilePathValidator.isValidPath(hive)) {
			return hive;
		} else {
			return "";
		}
	}

	// An invalid path is stored as "", so the stored hive is always either a validated path or
	// empty, or null if the setter has never run.
	public void setHive(String hive) {
		if (FilePathValidator.isValidPath(hive)) {
			this.hive = hive;
		} else {
			this.hive = "";
		}
	}

	public CatalogSettings getCatalogSettings() {
		return catalogSettings;
	}

	public MemberBO getCatalogSettingsRequestor() {
		return catalogSettingsRequestor;
	}

	public void setCatalogSettingsRequestor(MemberBO catalogSettingsRequestor) {
		this.catalogSettingsRequestor = catalogSettingsRequestor;
	}

	public void setCatalogSettings(CatalogSettings catalogSettings) {
		this.catalogSettings = catalogSettings;
	}

	// Returns "" instead of the path when the combined path fails validation; callers compare
	// against "" to detect this.
	public String getCatalogDataFolder() {
		if (FilePathValidator.isValidPath(hive + DATA_DIR_PATH)) {
			return hive + DATA_DIR_PATH;
		} else {
			return "";
		}
	}

	public String getCatalogTempFolder() {
		if (FilePathValidator.isValidPath(hive + TEMP_DIR_PATH)) {
			return hive + TEMP_DIR_PATH;
		} else {
			return "";
		}
	}

	public String getCatalogProfilesFolder() {
		if (FilePathValidator.isValidPath(hive + PROFILES_DIR_PATH)) {
			return hive + PROFILES_DIR_PATH;
		} else {
			return "";
		}
	}

	public String getCatalogIndexFolder() {
		if (FilePathValidator.isValidPath(hive + INDEX_DIR_PATH)) {
			return hive + INDEX_DIR_PATH;
		} else {
			return hive + INDEX_DIR_PATH;
		}
	}

	// A null or deleted document is never in the folder. Backslashes in its path are turned into
	// '/' before a plain substring search for the data folder, and an empty data folder gives
	// false.
	public boolean isDocumentInCatalogDataFolder(DocumentBO document) {

		if (document == null || document.isDeletedDocument()) {
			return false;
		}
		// path to the document with / instead of \ if it exists
		String filePath = document.getFilePath().replace("\\", "/");

		// if find path
		return (!getCatalogDataFolder().equals("") && filePath.indexOf(getCatalogDataFolder()) >= 0);
	}

	@Override
	public int hashCode() {
		// The raw displayName is hashed, not the getDisplayName fallback, which keeps hashing in
		// step with equals below.
		return new HashCodeBuilder(17, 37).append(id).append(displayName).append(name).append(dialect).append(hive).toHashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// An exact class match is required, so an instance of a subclass never equals a CatalogBO.
		if (getClass() != obj.getClass()) {
			return false;
		}
		CatalogBO rhs = (CatalogBO) obj;
		return new EqualsBuilder().append(id, rhs.id).append(displayName, rhs.displayName).append(name, rhs.name).append(dialect, rhs.dialect).append(hive, rhs.hive).isEquals();
	}

}
