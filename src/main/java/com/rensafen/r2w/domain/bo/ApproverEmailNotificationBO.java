/*
 * Extends the base email notification with approver data: to and cc recipients as member id arrays
 * and as raw addresses, the approver template, status and process, the subscription, pending
 * participant and executor ids, delegate and forwardee id arrays, a comment and the action taken.
 * initFromBase starts one from a base notification by copying its template, document ids and
 * attachment type, and callers then set the approver fields.
 */
package com.rensafen.r2w.domain.bo;

public class ApproverEmailNotificationBO extends BaseEmailNotificationBO {
	/**
	 * Setters store the caller's array and getters return the same array, so later changes by
	 * either side show here.
	 */
	private int[] toMemberId;
	private int[] ccMemberId;
	private String[] toEmailAddress;
	private String[] ccEmailAddress;
	private int approverTemplateId;
	private String approverStatus;
	/**
	 * A plain int, so an unset subscription reads 0, unlike the Integer fields below.
	 */
	private int subscriptionId;
	private String approverProcess;
	/**
	 * Boxed so that null can mean not set; unboxing a null value into an int throws
	 * NullPointerException.
	 */
	private Integer pendingParticipantId;
	private Integer executorId;
	private int[] delegateIds;
	private int[] forwardeeIds;
	private String approverComment;
	private Integer actionTaken;

	/**
	 * Copies only the template, document ids and attachment type; any other state of baseBO is not
	 * carried over, and a null baseBO throws NullPointerException.
	 */
	public static ApproverEmailNotificationBO initFromBase(BaseEmailNotificationBO baseBO) {
		ApproverEmailNotificationBO bo = new ApproverEmailNotificationBO();
		bo.setTemplate(baseBO.getTemplate());
		bo.setDocIds(baseBO.getDocIds());
		bo.setAttachmentType(baseBO.getAttachmentType());

		return bo;
	}

	public int[] getToMemberId() {
		return toMemberId;
	}

	public void setToMemberId(int[] to) {
		this.toMemberId = to;
	}

	public int[] getCcMemberId() {
		return ccMemberId;
	}

	public void setCcMemberId(int[] ccMemberId) {
		this.ccMemberId = ccMemberId;
	}

	public String[] getToEmailAddress() {
		return toEmailAddress;
	}

	public void setToEmailAddress(String[] toEmailAddress) {
		this.toEmailAddress = toEmailAddress;
	}

	public String[] getCcEmailAddress() {
		return ccEmailAddress;
	}

	public void setCcEmailAddress(String[] ccEmailAddress) {
		this.ccEmailAddress = ccEmailAddress;
	}

	public int getApproverTemplateId() {
		return approverTemplateId;
	}

	public void setApproverTemplateId(int approverTemplateId) {
		this.approverTemplateId = approverTemplateId;
	}

	public String getApproverStatus() {
		return approverStatus;
	}

	public void setApproverStatus(String approverStatus) {
		this.approverStatus = approverStatus;
	}

	public int getSubscriptionId() {
		return subscriptionId;
	}

	public void setSubscriptionId(int subscriptionId) {
		this.subscriptionId = subscriptionId;
	}

	public String getApproverProcess() {
		return approverProcess;
	}

	public void setApproverProcess(String approverProcess) {
		this.approverProcess = approverProcess;
	}

	public Integer getPendingParticipantId() {
		return pendingParticipantId;
	}

	public void setPendingParticipantId(Integer pendingParticipantId) {
		this.pendingParticipantId = pendingParticipantId;
	}

	public Integer getExecutorId() {
		return executorId;
	}

	public void setExecutorId(Integer executorId) {
		this.executorId = executorId;
	}

	public int[] getDelegateIds() {
		return delegateIds;
	}

	public void setDelegateIds(int[] delegateIds) {
		this.delegateIds = delegateIds;
	}

	public int[] getForwardeeIds() {
		return forwardeeIds;
	}

	public void setForwardeeIds(int[] forwardeeIds) {
		this.forwardeeIds = forwardeeIds;
	}

	public String getApproverComment() {
		return approverComment;
	}

	public void setApproverComment(String approverComment) {
		this.approverComment = approverComment;
	}

	public Integer getActionTaken() {
		return actionTaken;
	}

	public void setActionTaken(Integer actionTaken) {
		this.actionTaken = actionTaken;
	}
}
