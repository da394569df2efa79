/*
 * Holds one approver configuration: publication and catalog names, attachment, delivery type,
 * trigger type and format ids, destination and its type, parent, rule and user ids, folder id and
 * name, the approver's name, and recursive, workflow and sequential flags. It has only plain
 * getters and setters, with no validation or derived values, so callers fill it field by field.
 * The @Serialize list names the getters exposed by method name.
 */
package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.audit.Serialize;
import com.rensafen.r2w.domain.BaseDomain;

/**
 * Names are strings and the compiler does not check them; the boolean accessors appear in is-form,
 * matching isRecursive, isWorkflow and isSequential.
 */
@Serialize(methods = { "getPublicationName", "getAttachmentId",
		"getDestinationType", "getDeliveryTypeId", "getTriggerTypeId",
		"isRecursive", "getParentId", "getDocumentId", "getApproverRuleId",
		"getUserId", "isWorkflow", "getCatalogName", "getFormatId",
		"getDestination", "getTempName", "isSequential", "getFolderId",
		"getFolderName", "getApproverName", "getId" })
public class ApproverBO extends BaseDomain {

	private static final long serialVersionUID = -738183408448364982L;
	// No initializers here, so unset ints read 0, booleans false and strings null, unlike the -1
	// defaults used by ApprovalActivityBO.
	private String publicationName;
	private int attachmentId;
	private String destinationType;
	private int deliveryTypeId;
	private int triggerTypeId;
	// The boolean fields are named isX, but the getters are isX() and the setters setX(), so
	// bean-style property names are recursive, workflow and sequential.
	private boolean isRecursive;
	private int parentId;
	private int approverRuleId;
	private int userId;
	private boolean isWorkflow;
	private String catalogName;
	private int formatId;
	private String destination;
	private String tempName;
	private boolean isSequential;
	private int folderId;
	private String folderName;
	private String approverName;

	// Leaves id as BaseDomain sets it; use the int constructor to set the id at creation.
	public ApproverBO() {
	};

	public ApproverBO(int id) {
		super.id = id;
	}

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

	public boolean isSequential() {
		return isSequential;
	}

	public int getFolderId() {
		return folderId;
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

	public void setDeliveryTypeId(int deliveryTypeId) {
		this.deliveryTypeId = deliveryTypeId;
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

	// The parameter is named isSequentialFlow but it writes the isSequential field read by
	// isSequential().
	public void setSequential(boolean isSequentialFlow) {
		this.isSequential = isSequentialFlow;
	}

	public void setFolderId(int folderId) {
		this.folderId = folderId;
	}

	public String getFolderName() {
		return folderName;
	}

	public String getApproverName() {
		return approverName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public void setApproverName(String approverName) {
		this.approverName = approverName;
	}

}
