/*
 * Records one view of a publication, linking the publication to a document audit id; the view time
 * defaults to the moment the object is built.
 */
package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.audit.Serialize;
import com.rensafen.r2w.domain.BaseDomain;

import java.util.Date;

@Serialize(methods = {
		"getDocumentAuditId",
		"getViewTime",
		"getPublicationBO"
})
public class PublicationHistoryBO extends BaseDomain {
	private static final long serialVersionUID = 6306386947451209355L;
	// take now as default
	private Date viewTime = new Date();
	// Stays null until setPublicationBO is called.
	private PublicationBO publicationBO = null;
	private int documentAuditId;

	public PublicationHistoryBO() {
	}

	public int getDocumentAuditId() {
		return documentAuditId;
	}

	public void setDocumentAuditId(int documentAuditId) {
		this.documentAuditId = documentAuditId;
	}

	public Date getViewTime() {
		return viewTime;
	}

	public PublicationBO getPublicationBO() {
		return publicationBO;
	}

	public void setViewTime(Date viewTime) {
		this.viewTime = viewTime;
	}

	public void setPublicationBO(PublicationBO publicationBO) {
		this.publicationBO = publicationBO;
	}

}
