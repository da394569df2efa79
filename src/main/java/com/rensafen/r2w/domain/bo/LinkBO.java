package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.audit.Serialize;
import com.rensafen.r2w.domain.BaseDomain;

/**
 * A content link of a reconciliation (RPS) document: the linked publication and version, its
 * title and the extract shown with it.
 */
@Serialize(methods = { "getTitle", "getPublicationId", "getVersionId", "getExtract" })
public class LinkBO extends BaseDomain {

	private static final long serialVersionUID = 7391750326410923471L;

	private String title;
	// -1 marks the publication and version as unset, while title and extract start null. There is
	// no constructor here that sets any of them.
	private int publicationId = -1;
	private int versionId = -1;
	private String extract;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getPublicationId() {
		return publicationId;
	}

	public void setPublicationId(int publicationId) {
		this.publicationId = publicationId;
	}

	public int getVersionId() {
		return versionId;
	}

	public void setVersionId(int versionId) {
		this.versionId = versionId;
	}

	public String getExtract() {
		return extract;
	}

	public void setExtract(String extract) {
		this.extract = extract;
	}
}
