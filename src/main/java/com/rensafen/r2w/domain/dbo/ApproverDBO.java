/*
 * Groups the data of one approver: publication and catalog names, delivery, trigger, format and
 * destination settings, the approver rule, user and parent ids, folder id and name, workflow flags
 * and the approver's name. No field has an initializer, so ints start at 0, booleans at false and
 * strings at null. Setters store values unchecked.
 */
package com.rensafen.r2w.domain.dbo;

/**
 * ApproverDBO is the DBO class for an approver.
 * 
 */
public class ApproverDBO {

	private String publicationName;
	private int attachmentId;
	private String destinationType;
	private int deliveryTypeId;
	private int triggerTypeId;
	/**
	 * The boolean fields are read through is-prefixed getters and written through setters without
	 * the is prefix. JavaBeans introspection therefore sees properties named recursive, workflow
	 * and sequentialFlow.
	 */
	private boolean isRecursive;
	private int parentId;
	private int approverRuleId;
	private int userId;
	private boolean isWorkflow;
	private String catalogName;
	private int formatId;
	/**
	 * destination and destinationType are independent strings, so setting one does not change the
	 * other.
	 */
	private String destination;

	private String tempName;

	private boolean isSequentialFlow;
	/**
	 * folderId holds the id and folderName, set separately, holds the name; nothing here keeps the
	 * two in step.
	 */
	private int folderId;

	/**
	 * id defaults to 0, unlike ApprovalActivityDBO, whose int fields start at -1. Here an unset id
	 * cannot be told apart from an id of 0.
	 */
	private int id;
	private String folderName;
	private String approverName;
	
	public String getPublicationName() {
		return publicationName;
	}

	public int getAttachmentId() {
		return attachmentId;
	}

	public String getDestinationType() {
		return destinationType;
	}

	public int getDeliveryTypeId() {
		return deliveryTypeId;
	}

	public int getTriggerTypeId() {
		return triggerTypeId;
	}

	public boolean isRecursive() {
		return isRecursive;
	}

	public int getParentId() {
		return parentId;
	}

	public int getApproverRuleId() {
		return approverRuleId;
	}

	public int getUserId() {
		return userId;
	}

	public boolean isWorkflow() {
		return isWorkflow;
	}

	public String getCatalogName() {
		return catalogName;
	}

	public int getFormatId() {
		return formatId;
	}

	public String getDestination() {
		return destination;
	}

	public String getTempName() {
		return tempName;
	}

	public boolean isSequentialFlow() {
		return isSequentialFlow;
	}

	public int getFolderId() {
		return folderId;
	}

	public int getId() {
		return id;
	}

	public void setPublicationName(String publicationName) {
		this.publicationName = publicationName;
	}

	public void setAttachmentId(int attachmentId) {
		this.attachmentId = attachmentId;
	}

	public void setDestinationType(String destinationType) {
		this.destinationType = destinationType;
	}

	public void setDeliveryTypeId(int deliverryTypeId) {
		this.deliveryTypeId = deliverryTypeId;
	}

	public void setTriggerTypeId(int triggerTypeId) {
		this.triggerTypeId = triggerTypeId;
	}

	public void setRecursive(boolean isRecursive) {
		this.isRecursive = isRecursive;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public void setApproverRuleId(int approverRuleId) {
		this.approverRuleId = approverRuleId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setWorkflow(boolean isWorkflow) {
		this.isWorkflow = isWorkflow;
	}

	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}

	public void setFormatId(int formatId) {
		this.formatId = formatId;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public void setTempName(String tempName) {
		this.tempName = tempName;
	}

	public void setSequentialFlow(boolean isSequentialFlow) {
		this.isSequentialFlow = isSequentialFlow;
	}

	public void setFolderId(int folderId) {
		this.folderId = folderId;
	}

	public void setId(int id) {
		this.id = id;
	}

    /**
     * Return folder name.
     *
     * @return folder name.
     */
	public String getFolderName() {
        return folderName;
    }

    /**
     * Return approver name.
     *
     * @return approver name
     */
    public String getApproverName() {
        return approverName;
    }

    /**
     * Set folder name to DBO.
     *
     * @param folderName folder name.
     */
	public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    /**
     * Set approver name to DBO.
     *
     * @param approverName approver name
     */
    public void setApproverName(String approverName) {
        this.approverName = approverName;
    }
}
