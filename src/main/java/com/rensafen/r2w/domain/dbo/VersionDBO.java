/*
 * Holds one version of a publication: descriptive metadata, file name, extension and size, status,
 * expiration and creation times, retention and format settings, and approval workflow data. That
 * data covers pending and actual participants, delegate and forward maps, and a sequence number.
 * The id comes from BaseDomain and is written through setId here. Many int fields start at -1
 * until set, while the retention, generation, expiration-action, profile, primary-format,
 * override-mask and sequence fields start at 0.
 */
package com.rensafen.r2w.domain.dbo;

import com.rensafen.r2w.domain.BaseDomain;
import com.rensafen.r2w.domain.bo.VersionStatusBO;

import java.sql.Timestamp;
import java.util.Map;

public class VersionDBO  extends BaseDomain {
	private static final long serialVersionUID = 7788999616015047690L;
	
	private String title = null;
	private String description = null;
	private String subject = null;
	private String author;
	/**
	 * -1 until setPublicationId is called.
	 */
	private int publicationId = -1;
	private int status = -1;
	private String metaProperties = null;
	private Timestamp expirationDate = null;
	private Timestamp createDate = null;
	private int documentId = -1;
	private int formatId = -1;
	/**
	 * Null until set, unlike the int status field, which starts at -1.
	 */
	private VersionStatusBO reportStatus;
	/**
	 * Held as a long, so sizes above 2147483647 bytes fit; -1 until set.
	 */
	private long fileSize = -1;
	private int approverTemplateDetailId = -1;	
	private int approverStatus = -1;
	private int approverDisplayStatus = -1;
	private int pendingParticipant = -1;
    private int folderId = -1;
	private String fileName = null;
	private String fileExtension = null;
	/**
	 * 0 until set; this class does not interpret its bits.
	 */
	private int overridemask;
	private boolean isRPS;
	/**
	 * Empty string rather than null by default, so reading it before any set yields an empty
	 * string.
	 */
	private String rpsAdditionalInfo = "";
	/**
	 * These six fields share names with PublicationDBO fields but start at 0 here, not -1, and
	 * nothing copies values between the two classes.
	 */
	private int retentionQty;
	private String retentionUOM;
	private int generationLimit;
	private int expirationAction;
	private int pubprofileId;
	private int primaryFormatId;
	/**
	 * Defaults to an empty string, not null.
	 */
	private String catalogName = "";
	private int sequenceNumber;
	private int actualParticipant = -1;
	/**
	 * Both maps stay null until set. Setters keep the caller's map, so later changes made through
	 * that reference appear here; this class gives keys and values no meaning.
	 */
	private Map<Integer, Integer> delegates = null;
	private Map<Integer, Integer> forward = null;
	private String participant;
	private String folderPath;
	
	
	public int getActualParticipant() {
		return actualParticipant;
	}

	public void setActualParticipant(int actualParticipant) {
		this.actualParticipant = actualParticipant;
	}

	public Map<Integer, Integer> getDelegates() {
		return delegates;
	}

	public void setDelegates(Map<Integer, Integer> delegates) {
		this.delegates = delegates;
	}

	public Map<Integer, Integer> getForward() {
		return forward;
	}

	public void setForward(Map<Integer, Integer> forward) {
		this.forward = forward;
	}

	public int getApproverDisplayStatus() {
		return approverDisplayStatus;
	}

	public void setApproverDisplayStatus(int approverDisplayStatus) {
		this.approverDisplayStatus = approverDisplayStatus;
	}

	/**
	 * @return the reportStatus
	 */
	public VersionStatusBO getReportStatus() {
		return reportStatus;
	}

	/**
	 * @param reportStatus the reportStatus to set
	 */
	public void setReportStatus(VersionStatusBO reportStatus) {
		this.reportStatus = reportStatus;
	}
	

	/**
	 * Writes the id field inherited from BaseDomain.
	 */
	public void setId(int id) {
		this.id = id;
	}
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public int getPublicationId() {
		return publicationId;
	}
	public void setPublicationId(int publicationId) {
		this.publicationId = publicationId;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getMetaProperties() {
		return metaProperties;
	}
	public void setMetaProperties(String metaProperties) {
		this.metaProperties = metaProperties;
	}
	public Timestamp getExpirationDate() {
		return expirationDate;
	}
	public void setExpirationDate(Timestamp expirationDate) {
		this.expirationDate = expirationDate;
	}
	public Timestamp getCreateDate() {
		return createDate;
	}
	public void setCreateDate(Timestamp createDate) {
		this.createDate = createDate;
	}
	/**
	 * The documentId field is exposed under the property name defaultDocumentId; no getDocumentId
	 * or setDocumentId exists.
	 */
	public int getDefaultDocumentId() {
		return documentId;
	}
	public void setDefaultDocumentId(int documentId) {
		this.documentId = documentId;
	}

	public int getFormatId() {
		return formatId;
	}

	public void setFormatId(int formatId) {
		this.formatId = formatId;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public int getApproverTemplateDetailId() {
		return approverTemplateDetailId;
	}

	public void setApproverTemplateDetailId(int approverTemplateDetailId) {
		this.approverTemplateDetailId = approverTemplateDetailId;
	}

	public void setApproverStatus(int approverStatus) {
		this.approverStatus = approverStatus;
	}

	public int getApproverStatus() {
		return approverStatus;
	}

	public void setPendingParticipant(int pendingParticipant) {
		this.pendingParticipant = pendingParticipant;
	}

	public int getPendingParticipant() {
		return pendingParticipant;
	}

	public int getFolderId() {
		return folderId;
	}
	
	public void setFolderId(int folderId) {
		this.folderId = folderId;
	}
	
	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileExtension() {
		return fileExtension;
	}

	public void setFileExtension(String fileExtension) {
		this.fileExtension = fileExtension;
	}

	public int getOverridemask() {
		return overridemask;
	}

	public void setOverridemask(int overridemask) {
		this.overridemask = overridemask;
	}

	public void setRPS(boolean rps) {
		// Pairs with isRPS() as a boolean property; rpsAdditionalInfo is set separately and keeps
		// its empty default if not set.
		this.isRPS = rps;		
	}

	public boolean isRPS() {
		return isRPS;
	}

	public void setRpsAdditionalInfo(String rpsAdditionalInfo) {
		this.rpsAdditionalInfo = rpsAdditionalInfo;
	}

	public String getRpsAdditionalInfo() {
		return rpsAdditionalInfo;
	}

	public void setSequenceNumber(int sequenceNumber) {
		// 0 until set, unlike most workflow fields here, which start at -1.
		this.sequenceNumber = sequenceNumber;		
	}

	public int getSequenceNumber() {
		return sequenceNumber;
	}

	public String getCatalogName() {
		return catalogName;
	}

	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}

	public void setParticipant(String participant) {
		// Participant name as a string, held apart from the int pendingParticipant and
		// actualParticipant ids; nothing links them.
		this.participant = participant;
	}

	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}

	public String getParticipant() {
		return participant;
	}

	public String getFolderPath() {
		return folderPath;
	}

	public int getRetentionQty() {
		return retentionQty;
	}

	public void setRetentionQty(int retentionQty) {
		this.retentionQty = retentionQty;
	}

	public String getRetentionUOM() {
		return retentionUOM;
	}

	public void setRetentionUOM(String retentionUOM) {
		this.retentionUOM = retentionUOM;
	}

	public int getGenerationLimit() {
		return generationLimit;
	}

	public void setGenerationLimit(int generationLimit) {
		this.generationLimit = generationLimit;
	}

	public int getExpirationAction() {
		return expirationAction;
	}

	public void setExpirationAction(int expirationAction) {
		this.expirationAction = expirationAction;
	}

	public int getPubprofileId() {
		return pubprofileId;
	}

	public void setPubprofileId(int pubprofileId) {
		this.pubprofileId = pubprofileId;
	}

	public int getPrimaryFormatId() {
		return primaryFormatId;
	}

	public void setPrimaryFormatId(int primaryFormatId) {
		// primaryFormatId is separate from formatId, and this class does not relate the two.
		this.primaryFormatId = primaryFormatId;
}
}
