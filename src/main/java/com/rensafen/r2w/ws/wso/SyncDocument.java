package com.rensafen.r2w.ws.wso;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * The document of a publication sync event; the id is the publication id. Only filled in here, so
 * the fields are bound directly.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class SyncDocument {

	private int id;
	private int folderId;
	private String name;
	private String extension;

	public SyncDocument() {
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setFolderId(int folderId) {
		this.folderId = folderId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}
}
