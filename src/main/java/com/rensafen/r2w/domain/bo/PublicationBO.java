/*
 * Holds one publication with its retention, format, folder, approval and display settings, plus a
 * reference to its latest version. Several getters, such as create date, title and RPS id, read
 * straight from that version. The display getters in the DisplayableBO block return a value stored
 * on this object when one was set and otherwise fall back to the version, or to the publication
 * name for the file name. So setVersionBO must be called before any getter that reaches the
 * version, or that call throws NullPointerException. Deprecated workflow and pending-participant
 * fields sit beside the newer approver status fields.
 */
package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.audit.Serialize;
import com.rensafen.r2w.constants.SortOrderConstants;
import com.rensafen.r2w.domain.BaseDomain;
import com.rensafen.r2w.util.StringUtil;

import java.util.Date;
import java.util.List;

/**
 * Methods are listed by name as plain strings, so renaming a listed method means editing this list
 * too.
 */
@Serialize(methods = {
		"getAdditionalInfo",
		"getApproverDisplayStatus",
		"getApproverStatus",
		"getCreateDate",
		"getExpirationAction",
		"getFolderId",
		"getFolderPath",
		"getGenerationLimit",
		"getImgFileName",
		"getImgTitle",
		"getLatestVersionId",
		"getMessageKey",
		"getName",
		"getPendingParticipants",
		"getPendingParticipantsIds",
		"getPrimaryFormatId",
		"getPubprofileId",
		"getRetentionQty",
		"getRetentionUOM",
		"getRPSId",
		"getSortCode",
		"getTitle",
		"getVersion",
		"getVersionBO",
		"getVersionCount",
		"hasMultipleVersions",
		"isRPS",
		"isTimeBased"
})
public class PublicationBO extends BaseDomain implements DisplayableBO {
	private static final long serialVersionUID = -6588586003375389310L;

	/*
	 * Action Types for Actionbox
	 */
	public static final int ACTION_TYPE_MARKED_FOR_BACKUP = 1;
	public static final int ACTION_TYPE_DELETE = 2;
	public static final int ACTION_TYPE_MARKED_FOR_ARCHIVE = 3;

	// Three-letter unit codes for the value held in retentionUOM; PubprofileBO starts its own
	// retention unit at the year code.
	public static final String RETENTION_DURATION_UOM_YEAR = "yyy";
	public static final String RETENTION_DURATION_UOM_MONTH = "mmm";
	public static final String RETENTION_DURATION_UOM_DAY = "ddd";
	private String name;
	// Stored apart from versionBO; nothing in this class keeps the two in step, and getRPSId reads
	// the id from versionBO, not from here.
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
	// backpointer to latest version
	private VersionBO versionBO;
	private String imgFileName;
	private String imgTitle;
	// Set by the caller rather than counted here; hasMultipleVersions depends only on this value.
	private int versionCount;
	// A stored flag that the no-argument isPendingActionOnUser returns; the overload taking a
	// member ignores it and searches pendingParticipants instead.
	private boolean isPendingActionOnUser;
	/**
	 * full names of pending approvers for the approver workflow
	 */
	private List<String> pendingParticipants;
	private String messageKey;
	@Deprecated
	private String workflowStatus = "";
	// Both approver status fields hold -1 until a setter is called.
	private int approverStatus = -1;
	private int approverDisplayStatus = -1;
	private boolean isRPS;
	private String additionalInfo;
	@Deprecated
	private List<Integer> pendingParticipantsIds;
	// New publications sort by the date-descending order unless setSortCode changes it.
	private int sortCode = SortOrderConstants.SORT_ORDER_DATE_DESC;

	public int getApproverDisplayStatus() {
		return approverDisplayStatus;
	}

	public void setApproverDisplayStatus(int approverDisplayStatus) {
		this.approverDisplayStatus = approverDisplayStatus;
	}

	public PublicationBO() {
	}

	public PublicationBO(int id) {
		this.id = id;
	}

	public int getApproverStatus() {
		return approverStatus;
	}

	public void setApproverStatus(int approverStatus) {
		this.approverStatus = approverStatus;
	}

	@Deprecated
	public String getWorkflowStatus() {
		return workflowStatus;
	}

	/**
	 * @deprecated Replaced by {@link #setApproverStatus(int)}.
	 */
	@Deprecated
	public void setWorkflowStatus(String workflowStatus) {
		this.workflowStatus = workflowStatus;
	}

	public String getMessageKey() {
		return messageKey;
	}

	public void setMessageKey(String messageKey) {
		this.messageKey = messageKey;
	}

	// Needs versionBO to be set; with no version this throws NullPointerException. getDate below
	// returns this same value unless a date override was stored.
	public Date getCreateDate() {
		/*
		 * always return latest publication version's create date
		 */
		return getVersion().getCreateDate();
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

	@Override
	public String getFolderPath() {
		return folderPath;
	}

	// Returns the back-pointer as stored, which is null until setVersionBO is called.
	public VersionBO getVersion() {
		return versionBO;
	}

	public String getImgFileName() {
		return imgFileName;
	}

	public String getImgTitle() {
		return imgTitle;
	}

	// Reads the latest version's title, so versionBO must be set first.
	@Override
	public String getTitle() {
		return getVersion().getTitle();
	}

	public int getVersionCount() {
		return versionCount;
	}

	/**
	 * @deprecated This is related to readyforreview status which is being
	 *             removed. Use {@link #getApproverStatus()} instead to get the
	 *             approver for the latest version (prev behaviour was returning
	 *             the status of first participant always. Now it will always
	 *             return status for latest version)
	 */
	@Deprecated
	public boolean isPendingActionOnUser() {
		return isPendingActionOnUser;
	}

	// Compares each pending full name with member.getFullName() using case-sensitive equals and
	// returns true on the first match. A null list returns false. For example, with names [A, B]
	// and a member named B, it returns true on the second element.
	@Deprecated
	public boolean isPendingActionOnUser(MemberBO member) {
		if (pendingParticipants != null)
			for (String userFullName : pendingParticipants)
				if (userFullName.equals(member.getFullName()))
					return true;
		return false;
	}

	/**
	 * @deprecated This is related to readyforreview status which is being
	 *             removed. Use {@link #getApproverStatus()} instead to get the
	 *             approver for the latest version (prev behaviour was returning
	 *             the status of first participant always. Now it will always
	 *             return status for latest version)
	 */
	@Deprecated
	public List<String> getPendingParticipants() {
		return pendingParticipants;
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

	public void setTimeBased(boolean isTimeBased) {
		this.isTimeBased = isTimeBased;
	}

	public void setFolderId(int folderId) {
		this.folderId = folderId;
	}

	@Override
	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}

	public void setVersionBO(VersionBO versionBO) {
		this.versionBO = versionBO;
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

	/**
	 * @deprecated related to pendingactionon user related status setting
	 */
	@Deprecated
	public void setPendingActionOnUser(boolean isPendingActionOnUser) {
		this.isPendingActionOnUser = isPendingActionOnUser;
	}

	/**
	 * @deprecated related to pendingactionon user related status setting
	 */
	@Deprecated
	public void setPendingParticipants(List<String> pendingParticipants) {
		this.pendingParticipants = pendingParticipants;
	}

	// Strict comparison: a count of 1 gives false and a count of 2 gives true; a zero or negative
	// count also gives false.
	public boolean hasMultipleVersions() {
		return versionCount > 1;
	}

	/**
	 * @deprecated use approver status to determine if approverworkflow
	 *             applicable for a report or not
	 */
	@Deprecated
	public boolean isPartOfApprover() {
		// True only when the deprecated workflow status is not blank as judged by
		// StringUtil.isBlank; with the default empty string it is false.
		return !StringUtil.isBlank(getWorkflowStatus());
	}

	public boolean isRPS() {
		return isRPS;
	}

	public void setRPS(boolean isRPS) {
		this.isRPS = isRPS;
	}

	public String getAdditionalInfo() {
		return additionalInfo;
	}

	public void setAdditionalInfo(String additionalInfo) {
		this.additionalInfo = additionalInfo;
	}

	/**
	 * @deprecated related to pendingactionon user related status setting
	 */
	@Deprecated
	public List<Integer> getPendingParticipantsIds() {
		return pendingParticipantsIds;
	}

	/**
	 * @deprecated related to pendingactionon user related status setting
	 */
	@Deprecated
	public void setPendingParticipantsIds(List<Integer> pendingParticipantsIds) {
		this.pendingParticipantsIds = pendingParticipantsIds;
	}

	// Returns the id of the latest version object, not latestVersionId, and throws if versionBO is
	// unset.
	public int getRPSId() {
		return getVersion().getId();
	}

	public int getSortCode() {
		return sortCode;
	}

	public void setSortCode(int sortCode) {
		this.sortCode = sortCode;
	}

	/************************************************************************************
	 * BEGIN - DocumentBO's attributes hidden behind DisplayableBO's operations
	 * *
	 ************************************************************************************/
	private Date date;
	// Each override below stays null, or -1 for fileSize, until its setter is called; while unset,
	// the matching getter reads from versionBO instead.
	private String title;
	private String author;
	private String participant;
	private String fileName;
	private String description;
	// -1 means not set; fall back to the version's file size
	private long fileSize = -1L;
	private String subject;

	@Override
	public void setDate(Date date) {
		this.date = date;
	}

	@Override
	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public void setAuthor(String autheor) {
		this.author = autheor;
	}

	@Override
	public void setParticipant(String participant) {
		this.participant = participant;
	}

	@Override
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	@Override
	public void setSubject(String subject) {
		this.subject = subject;
	}

	// Returns the stored author when one is set; otherwise it asks the version, which must then be
	// non-null.
	@Override
	public String getAuthor() {
		if (author != null) {
			return author;
		} else {
			return versionBO.getAuthor();
		}
	}

	// Falls back to the version's create date, so with no override this matches getCreateDate.
	@Override
	public Date getDate() {
		if (date != null) {
			return date;
		} else {
			return versionBO.getCreateDate();
		}
	}

	@Override
	public String getParticipant() {
		if (participant != null) {
			return participant;
		} else {
			return versionBO.getParticipant();
		}
	}

	// Unlike the other fallbacks, this one uses the publication's own name and never touches
	// versionBO.
	@Override
	public String getFileName() {
		if (fileName != null) {
			return fileName;
		} else {
			return name;
		}
	}

	@Override
	public String getDescription() {
		if (description != null) {
			return description;
		} else {
			return versionBO.getDescription();
		}
	}

	// Only the exact value -1 means unset. setFileSize(0) returns 0, while setFileSize(-1) returns
	// the version's size. The primitive is autoboxed to the Long return type.
	@Override
	public Long getFileSize() {
		if (fileSize != -1L) {
			return fileSize;
		} else {
			return versionBO.getFileSize();

		}
	}

	@Override
	public String getSubject() {
		if (subject != null) {
			return subject;
		} else {
			return versionBO.getSubject();
		}
	}

	/************************************************************************************
	 * END *
	 ************************************************************************************/

}
