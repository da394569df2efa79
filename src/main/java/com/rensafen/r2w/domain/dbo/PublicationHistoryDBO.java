/*
 * Pairs a publication with the time it was viewed and a document audit id. All three are set
 * independently and start as null, null and 0.
 */
package com.rensafen.r2w.domain.dbo;

import java.sql.Timestamp;

/**
 * The Publication History DBO
 * 
 */
public class PublicationHistoryDBO {
	
	private Timestamp viewTime;
	
	//PublicationDBO
	private PublicationDBO publicationDBO = null;
	
	//Document audit Id
	private int documentAuditId;

	public int getDocumentAuditId() {
		return documentAuditId;
	}

	public void setDocumentAuditId(int documentAuditId) {
		this.documentAuditId = documentAuditId;
	}

	public Timestamp getViewTime() {
		return viewTime;
	}

	public PublicationDBO getPublicationDBO() {
		return publicationDBO;
	}

	public void setViewTime(Timestamp viewTime) {
		this.viewTime = viewTime;
	}

	public void setPublicationDBO(PublicationDBO publicationDBO) {
		this.publicationDBO = publicationDBO;
	}

	
	
}
