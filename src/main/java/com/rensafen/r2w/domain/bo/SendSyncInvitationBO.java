/*
 * Carries the values for one sync invitation: a catalog name, a folder id, the recipient and
 * sender member ids and a template name. The getters and setters store and return values as given,
 * with no checks, so unset ids read as 0 and unset names as null.
 */
package com.rensafen.r2w.domain.bo;

public class SendSyncInvitationBO {

	private String catalogName;
	private int folderId;
	private int toMemberId;
	private int senderMemberId;
	private String templateName;

	public String getCatalogName() {
		return catalogName;
	}
	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}
	public int getFolderId() {
		return folderId;
	}
	public void setFolderId(int folderId) {
		this.folderId = folderId;
	}
	public int getToMemberId() {
		return toMemberId;
	}
	public void setToMemberId(int toMemberId) {
		this.toMemberId = toMemberId;
	}
	public int getSenderMemberId() {
		return senderMemberId;
	}
	public void setSenderMemberId(int senderMemberId) {
		this.senderMemberId = senderMemberId;
	}
	public String getTemplateName() {
		return templateName;
	}
	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

}
