/*
 * Holds what is needed to build one approver notification: the catalog and email template,
 * recipients as member ids and as outside addresses, each split into to and cc, a send date,
 * attached document ids, approver process state and the details of an approver action. It is a
 * plain mutable bean. Each setter stores what it is given and each getter returns that same
 * reference or value, with no checks or derived values.
 */
package com.rensafen.r2w.domain.dto;

import com.rensafen.r2w.domain.bo.AttachmentType;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.EmailTemplateBO;

import java.util.Date;
import java.util.List;

public class ApproverNotificationItemDTO {

	/**
	 * Three notification kinds, written in camel case, so name() and valueOf() use those exact
	 * spellings, such as processOwner.
	 */
	public enum NotificationType {
		processOwner,
		participant,
		observer
	}
	/**
	 * Reference fields other than attachmentType start as null, and int fields start at 0, until a
	 * setter runs; callers must handle a null list or a zero id for anything left unset, while
	 * attachmentType starts at AttachmentType.NONE.
	 */
	private CatalogBO catalog = null;
	private EmailTemplateBO template;
	private AttachmentType attachmentType = AttachmentType.NONE;
	/**
	 * Internal recipients are member ids and outside recipients are plain address strings, each
	 * kept apart for to and cc, so a message may need all four lists merged.
	 */
	private List<Integer> toMemberId = null;
	private List<Integer> ccMemberId = null;
	private List<String> toExternalEmailAddress = null;
	private List<String> ccExternalEmailAddress = null;
	private Date sendDate = null;
	private List<Integer> documentIds = null;
	private int approverTemplateId = 0;
	private String approverStatus = null;
	private int subscriptionId = 0;
	private String approverProcess = null;
	private int pendingParticipantId = 0;
	// these fields deal with the approver actions
	private int[] delegateIds = null;
	/**
	 * Delegate and forwardee ids are int arrays rather than lists, unlike the recipient ids above,
	 * and both start as null.
	 */
	private int[] forwardeeIds = null;
	private int  executorId = 0;
	private String approverComment = null;
	/**
	 * A bare int code that stays 0 until set; nothing in this class maps its values to meanings.
	 */
	private int actionTaken = 0;

	public CatalogBO getCatalog()
	{
		return catalog;
	}
	public void setCatalog(final CatalogBO catalog)
	{
		this.catalog = catalog;
	}
	public EmailTemplateBO getTemplate()
	{
		return template;
	}
	public void setTemplate(final EmailTemplateBO template)
	{
		this.template = template;
	}

	public List<Integer> getToMemberId()
	{
		return toMemberId;
	}
	/**
	 * The list reference is kept as passed, not copied, so later changes the caller makes to that
	 * list show up here; the other list setters behave the same.
	 */
	public void setToMemberId(final List<Integer> toMemberId)
	{
		this.toMemberId = toMemberId;
	}
	public List<Integer> getCcMemberId()
	{
		return ccMemberId;
	}
	public void setCcMemberId(final List<Integer> ccMemberId)
	{
		this.ccMemberId = ccMemberId;
	}
	public List<String> getToExternalEmailAddress()
	{
		return toExternalEmailAddress;
	}
	public void setToExternalEmailAddress(final List<String> toExternalEmailAddress)
	{
		this.toExternalEmailAddress = toExternalEmailAddress;
	}
	public List<String> getCcExternalEmailAddress()
	{
		return ccExternalEmailAddress;
	}
	public void setCcExternalEmailAddress(final List<String> ccExternalEmailAddress)
	{
		this.ccExternalEmailAddress = ccExternalEmailAddress;
	}
	public Date getSendDate()
	{
		return sendDate;
	}
	public void setSendDate(final Date sendDate)
	{
		this.sendDate = sendDate;
	}
	public List<Integer> getDocumentIds()
	{
		return documentIds;
	}
	public void setDocumentIds(final List<Integer> documentIds)
	{
		this.documentIds = documentIds;
	}

	public int getApproverTemplateId()
	{
		return approverTemplateId;
	}
	public void setApproverTemplateId(final int approverTemplateId)
	{
		this.approverTemplateId = approverTemplateId;
	}

	public int getSubscriptionId()
	{
		return subscriptionId;
	}
	public void setSubscriptionId(final int subscriptionId)
	{
		this.subscriptionId = subscriptionId;
	}
	public String getApproverStatus()
	{
		return approverStatus;
	}
	/**
	 * Any string is accepted, null included, with no set of allowed values enforced here;
	 * setApproverProcess works the same way.
	 */
	public void setApproverStatus(final String approverStatus)
	{
		this.approverStatus = approverStatus;
	}

	public AttachmentType getAttachmentType()
	{
		return attachmentType;
	}

	public void setAttachmentType(final AttachmentType attachmentType)
	{
		this.attachmentType = attachmentType;
	}
	public void setApproverProcess(final String approverProcess)
	{
		this.approverProcess = approverProcess;
	}
	public String getApproverProcess()
	{
		return approverProcess;
	}
	public int getPendingParticipantId()
	{
		return pendingParticipantId;
	}
	public void setPendingParticipantId(final int pendingParticipantId)
	{
		this.pendingParticipantId = pendingParticipantId;
	}

	/**
	 * Returns the stored array itself, so writing into it changes this object's delegate ids;
	 * getForwardeeIds behaves the same.
	 */
	public int[] getDelegateIds()
	{
		return delegateIds;
	}
	public void setDelegateIds(final int[] delegateIds)
	{
		this.delegateIds = delegateIds;
	}
	public int[] getForwardeeIds()
	{
		return forwardeeIds;
	}
	public void setForwardeeIds(final int[] forwardeeIds)
	{
		this.forwardeeIds = forwardeeIds;
	}
	public String getApproverComment()
	{
		return approverComment;
	}
	public void setApproverComment(final String approverComment)
	{
		this.approverComment = approverComment;
	}
	public int getExecutorId()
	{
		return executorId;
	}
	public void setExecutorId(final int executorId)
	{
		this.executorId = executorId;
	}
	public int getActionTaken()
	{
		return actionTaken;
	}
	public void setActionTaken(int actionTaken)
	{
		this.actionTaken = actionTaken;
	}

}
