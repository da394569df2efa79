/*
 * Describes an approval rule bound to a folder: the folder id and path, whether approval is
 * sequential, and the participant list. It derives a display name from the path and reports
 * whether more than one participant is listed.
 */
package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.audit.Serialize;
import com.rensafen.r2w.domain.BaseDomain;

import java.util.List;

@Serialize(methods = { "getFolderId", "getFolderPath", "isSequential",
		"getParticipants", "getId" })
public class ApproverRuleBO extends BaseDomain {

	private static final long serialVersionUID = 6062771963623543829L;
	private int folderId;
	private String folderPath;
	private boolean isSequential;
	private List<String> participants;

	public ApproverRuleBO(int id) {
		super.id = id;
	}

	public int getFolderId() {
		return folderId;
	}

	public String getFolderPath() {
		return folderPath;
	}

	public String getApproverRuleName() {
		return folderPath + "/*";
	}

	public boolean isSequential() {
		return isSequential;
	}

	public List<String> getParticipants() {
		return participants;
	}

	// False for a null list or one with zero or one entry, true from two entries up; duplicate
	// entries each count.
	public boolean hasMultipleRecipients() {
		return participants != null && participants.size() > 1;
	}

	public void setFolderId(int folderId) {
		this.folderId = folderId;
	}

	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}

	public void setSequential(boolean isSequential) {
		this.isSequential = isSequential;
	}

	public void setParticipants(List<String> participants) {
		this.participants = participants;
	}
}
