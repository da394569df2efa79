package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.audit.Serialize;
import com.rensafen.r2w.domain.BaseDomain;

/**
 * Metadata given for a folder in an XML stream (see FolderMetadataTransformer); only the
 * description is kept.
 */
@Serialize(methods = { "getDescription" })
public class FolderMetadataBO extends BaseDomain {

	private static final long serialVersionUID = 1733905421783300548L;

	// The only field, and the only one serialized. It stays null until setDescription is called.
	private String description;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
