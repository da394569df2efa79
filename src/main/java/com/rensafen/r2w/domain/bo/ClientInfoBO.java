/*
 * Describes an external client program: its name, executable path, parent executable path, a
 * parameter string, enabled and default flags, and the file formats it handles. hasFormat answers
 * whether a file extension belongs to one of those formats. The @Serialize list exposes
 * executablePath through getPath.
 */
package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.audit.Serialize;
import com.rensafen.r2w.domain.BaseDomain;

import java.util.List;

@Serialize(methods = { "getName", "getPath", "getParentExecutablePath", "getParam", "isEnabled", "isDefaultValue", "getId" })
public class ClientInfoBO extends BaseDomain {

	private static final long serialVersionUID = -6446861713528537914L;


	private String name;
	private String executablePath;
	private String parentExecutablePath;
	private String param;
	private boolean enabled;
	private boolean defaultValue;
	private List<FormatBO> formats;
	
	public static final String FILENAME_TOKEN = "%filename%";
	
	public ClientInfoBO(String name, String executablePath, String parentExecutablePath, String param, boolean enabled, boolean defaultValue, List<FormatBO> formats) {
		super();
		this.name = name;
		this.executablePath = executablePath;
		// Goes through the setter rather than assigning the field directly.
		this.setParentExecutablePath(parentExecutablePath);
		this.param = param;
		this.enabled = enabled;
		this.defaultValue = defaultValue;
		this.formats = formats;
	}
	
	// Only the id is set; the strings and the format list stay null and both flags stay false, so
	// hasFormat returns false.
	public ClientInfoBO(int id) {
		super();
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return executablePath;
	}

	public String getParam() {
		return param;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isDefaultValue() {
		return defaultValue;
	}

	public List<FormatBO> getFormats() {
		return formats;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPath(String path) {
		this.executablePath = path;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setDefaultValue(boolean defaultValue) {
		this.defaultValue = defaultValue;
	}

	public void setFormats(List<FormatBO> formats) {
		this.formats = formats;
	}

	// Overridden only to return the inherited id field, which @Serialize reads through getId.
	@Override
	public int getId() {
		return id;
	}

	public void setParentExecutablePath(String parentExecutablePath) {
		this.parentExecutablePath = parentExecutablePath;
	}

	public String getParentExecutablePath() {
		return parentExecutablePath;
	}
	
	// The match ignores case, so "PDF" matches a format whose extension is "pdf". A null list, a
	// null extension or no match all give false, and a format with a null extension never matches.
	public boolean hasFormat(String extension) {
		if (formats == null || extension == null) {
			return false;
		}
		for (FormatBO format : formats) {
			if (extension.equalsIgnoreCase(format.getExtension())) {
				return true;
			}
		}
		return false;
	}

}
