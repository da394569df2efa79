/*
 * Carries one publication's data: identity, latest version id and version object, retention and
 * expiration settings, folder location, display image, version count, and workflow and approval
 * state. It is a mutable holder filled field by field through setters or largely at once through
 * the long constructor. No method here derives one field from another or checks that fields agree.
 */
package com.rensafen.r2w.domain.dbo;

import java.util.List;

public class PublicationDBO {
	private int id;
	private String name;
	private int latestVersionId;
	private int pubprofileId;
	private int retentionQty;
	private int generationLimit;
	private String retentionUOM;
	private int primaryFormatId;
	private int expirationAction;
	private boolean isTimeBased;
	private int folderId;
	private String folderPath;
	private VersionDBO versionDBO;
	private String imgFileName;
	private String imgTitle;
	private int versionCount;
	/**
	 * Read through isPendingActionOnUser() and written through setPendingActionOnUser; the field's
	 * is prefix is not part of the property name.
	 */
	private boolean isPendingActionOnUser;
	/**
	 * This list of names and pendingParticipantsIds are separate lists. Setters keep the caller's
	 * list reference, so later changes made through that reference show here, and nothing keeps
	 * the two lists the same length.
	 */
	private List<String> pendingParticipants;
	private String messageKey;
	/**
	 * Empty string rather than null by default, though the setter or the full constructor can
	 * still store null.
	 */
	private String workflowStatus = "";
	/**
	 * Both approver statuses start at -1. The full constructor leaves them alone, so they stay -1
	 * unless their setters are called.
	 */
	private int approverStatus = -1;
	private int approverDisplayStatus = -1;
	private boolean isRPS;
	private String additionalInfo;
	private List<Integer> pendingParticipantsIds;
	
	public int getApproverDisplayStatus() {
		return approverDisplayStatus;
	}

	public void setApproverDisplayStatus(int approverDisplayStatus) {
		this.approverDisplayStatus = approverDisplayStatus;
	}

	public int getApproverStatus() {
		return approverStatus;
	}

	public void setApproverStatus(int approverStatus) {
		this.approverStatus = approverStatus;
	}

	public boolean isRPS() {
		return isRPS;
	}

	public void setRPS(boolean isRPS) {
		this.isRPS = isRPS;
	}

	/**
	 * @return the additionalInfo
	 */
	public String getAdditionalInfo() {
		return additionalInfo;
	}

	/**
	 * @param additionalInfo the additionalInfo to set
	 */
	public void setAdditionalInfo(String additionalInfo) {
		this.additionalInfo = additionalInfo;
	}

	/**
	 * @return the pendingParticipantsIds
	 */
	public List<Integer> getPendingParticipantsIds() {
		return pendingParticipantsIds;
	}

	/**
	 * @param pendingParticipantsIds the pendingParticipantsIds to set
	 */
	public void setPendingParticipantsIds(List<Integer> pendingParticipantsIds) {
		this.pendingParticipantsIds = pendingParticipantsIds;
	}

	/**
	 * Leaves every field at its initializer or Java default: ints 0 except the two approver
	 * statuses at -1, booleans false, references null except workflowStatus, which is empty.
	 */
	public PublicationDBO(){}
	
	/**
	 * Sets only id; everything else is as in the no-arg constructor.
	 */
	public PublicationDBO(int id){
		this.id = id;
	}
	
	/**
	 * Assigns its 19 parameters to the fields of the same names, in order. messageKey,
	 * approverStatus, approverDisplayStatus, isRPS, additionalInfo and pendingParticipantsIds are
	 * left for their setters.
	 */
	public PublicationDBO(int id, String name, int latestVersionId,
			int pubprofileId, int retentionQty, int generationLimit,
			String retentionUOM, int primaryFormatId, int expirationAction,
			boolean isTimeBased, int folderId, String folderPath,
			VersionDBO versionDBO, String imgFileName, String imgTitle,
			int versionCount, boolean isPendingActionOnUser,
			List<String> pendingParticipants, String workflowStatus) {
		// Calls Object's constructor, since the class extends nothing else; omitting it would
		// behave the same.
		super();
		this.id = id;
		this.name = name;
		this.latestVersionId = latestVersionId;
		this.pubprofileId = pubprofileId;
		this.retentionQty = retentionQty;
		this.generationLimit = generationLimit;
		this.retentionUOM = retentionUOM;
		this.primaryFormatId = primaryFormatId;
		this.expirationAction = expirationAction;
		this.isTimeBased = isTimeBased;
		this.folderId = folderId;
		this.folderPath = folderPath;
		// Kept by reference and set independently of latestVersionId; nothing here checks that the
		// two refer to the same version.
		this.versionDBO = versionDBO;
		this.imgFileName = imgFileName;
		this.imgTitle = imgTitle;
		this.versionCount = versionCount;
		this.isPendingActionOnUser = isPendingActionOnUser;
		this.pendingParticipants = pendingParticipants;
		// A null argument replaces the empty-string default with null.
		this.workflowStatus = workflowStatus;
	}

	public String getMessageKey() {
		return messageKey;
	}

	public void setMessageKey(String messageKey) {
		this.messageKey = messageKey;
	}

	public String getWorkflowStatus() {
		return workflowStatus;
	}

	public void setWorkflowStatus(String workflowStatus) {
		this.workflowStatus = workflowStatus;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getLatestVersionId() {
		return latestVersionId;
	}

	public int getPubprofileId() {
		return pubprofileId;
	}

	public int getRetentionQty() {
		return retentionQty;
	}

	public int getGenerationLimit() {
		return generationLimit;
	}

	public String getRetentionUOM() {
		return retentionUOM;
	}

	public int getPrimaryFormatId() {
		return primaryFormatId;
	}

	public int getExpirationAction() {
		return expirationAction;
	}

	public boolean isTimeBased() {
		return isTimeBased;
	}

	public int getFolderId() {
		return folderId;
	}

	public String getFolderPath() {
		return folderPath;
	}

	public VersionDBO getVersionDBO() {
		return versionDBO;
	}

	public String getImgFileName() {
		return imgFileName;
	}

	public String getImgTitle() {
		return imgTitle;
	}

	public int getVersionCount() {
		return versionCount;
	}

	public boolean isPendingActionOnUser() {
		return isPendingActionOnUser;
	}

	public List<String> getPendingParticipants() {
		// Returns the stored list itself, or null if it was never set.
		return pendingParticipants;
	}
	
	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLatestVersionId(int latestVersionId) {
		this.latestVersionId = latestVersionId;
	}

	public void setPubprofileId(int pubprofileId) {
		this.pubprofileId = pubprofileId;
	}

	public void setRetentionQty(int retentionQty) {
		this.retentionQty = retentionQty;
	}

	public void setGenerationLimit(int generationLimit) {
		this.generationLimit = generationLimit;
	}

	public void setRetentionUOM(String retentionUOM) {
		this.retentionUOM = retentionUOM;
	}

	public void setPrimaryFormatId(int primaryFormatId) {
		this.primaryFormatId = primaryFormatId;
	}

	public void setExpirationAction(int expirationAction) {
		this.expirationAction = expirationAction;
	}

	/**
	 * The setter drops the field's is prefix, pairing with isTimeBased() as the boolean property
	 * timeBased.
	 */
	public void setTimeBased(boolean isTimeBased) {
		this.isTimeBased = isTimeBased;
	}

	public void setFolderId(int folderId) {
		this.folderId = folderId;
	}

	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}

	public void setVersionDBO(VersionDBO versionDBO) {
		this.versionDBO = versionDBO;
	}

	public void setImgFileName(String imgFileName) {
		this.imgFileName = imgFileName;
	}

	public void setImgTitle(String imgTitle) {
		this.imgTitle = imgTitle;
	}

	public void setVersionCount(int versionCount) {
		this.versionCount = versionCount;
	}

	public void setPendingActionOnUser(boolean isPendingActionOnUser) {
		this.isPendingActionOnUser = isPendingActionOnUser;
	}

	public void setPendingParticipants(List<String> pendingParticipants) {
		this.pendingParticipants = pendingParticipants;
	}
}
