/*
 * Holds one approver action item: its template detail, rule and version, the step and ordinal, the
 * pending and actual participant, the action taken, the publication action and folder to apply on
 * approval or on rejection, cc recipients, and the delegate and forward maps. Further fields carry
 * display values such as title, author, folder and file size. Integer fields use -1 for unset. The
 * stored action drives the is* checks and decides whether getActionPerformed and getActionFolderId
 * read the rejection pair or the publication pair. The approver template is fetched lazily through
 * NewApproverManager and then cached.
 */
package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.audit.Serialize;
import com.rensafen.r2w.domain.BaseDomain;
import com.rensafen.r2w.infrastructure.exception.service.NewApproverServiceException;
import com.rensafen.r2w.persistence.manager.NewApproverManager;
import com.rensafen.r2w.service.NewApproverConstants;
import com.rensafen.r2w.service.VersionConstants;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * This is a business object for the NEW_APPROVER_ACTION_ITEM table.
 */
@Serialize(methods = { "getAction", "getActionRecipientId", "getApproverRuleId", "getApproverStep", "getApproverTemplateDetailId", "getCcEmailAddresses", "getCcMemberIds", "getClaimedFrom",
		"getComment", "getCreateDate", "getCustomStatusCode", "getDisplayStatus", "getExecutorId", "getOrdinal", "getPublicationAction", "getPublicationActionFolderId",
		"getRejectionPublicationAction", "getRejectionPublicationActionFolderId", "getVersionId", "isPublicationActionOverwritten", "getPendingParticipant", "getActualParticipant",
		"getDelegates", "getForward" })
public class NewApproverActionItemBO extends BaseDomain implements DisplayableBO {
	private static final long serialVersionUID = -3524308046364396346L;

	private int approverTemplateDetailId;
	private int approverRuleId;
	private int versionId;
	private int ordinal;
	private int approverStep;
	private int pendingParticipant;
	private int actualParticipant;
	private String comment;
	private int customStatusCode;
	private int action;
	private int actionRecipientId;
	private int publicationAction;
	private int publicationActionFolderId;
	private int rejectionPublicationAction;
	private int rejectionPublicationActionFolderId;
	private boolean isPublicationActionOverwritten;
	private int executorId;
	private List<Integer> ccMemberIds;
	private List<String> ccEmailAddresses;
	private int claimedFrom;
	private int displayStatus;
	private Date createDate;
	// Checked for presence by hasDelegates and for content by isDelegated; hasMemberAsDelegate
	// searches only its values.
	private Map<Integer, Integer> delegates;
	private Map<Integer, Integer> forward;
	// Starts as the NOT_SET id from VersionConstants, and neither constructor touches it.
	private int collisionResolution = VersionConstants.CollistionResolution.NOT_SET.getId();

	private String title;
	private String author;
	private String participant;
	private String fileName;
	private String description;
	// -1 marks an unknown size; getFileSize boxes it, so callers see -1 rather than null when no
	// size was set.
	private long fileSize = -1L;
	private String subject;
	private String folderPath;
	private int folderId = -1;
	// Stays -1 until set, and getApproverTemplate does not query while it is -1.
	private int catalogId = -1;
	private VersionBO version = null;
	private String catalogName = null;
	// Cache for getApproverTemplate; null means not loaded yet, or the lookup returned nothing.
	private NewApproverTemplateBO approverTemplate = null;

	// Makes a shallow copy of the workflow fields: lists and maps are shared with the clonee, so
	// editing ccMemberIds or delegates on one changes the other. Display fields, catalogId,
	// version, catalogName, the cached template and collisionResolution are not copied and keep
	// their field initializer values, such as -1 for folderId and catalogId.
	public NewApproverActionItemBO(NewApproverActionItemBO clonee) {

		this.approverTemplateDetailId = clonee.approverTemplateDetailId;
		this.approverRuleId = clonee.approverRuleId;
		this.versionId = clonee.versionId;
		this.pendingParticipant = clonee.pendingParticipant;
		this.actualParticipant = clonee.actualParticipant;
		this.ordinal = clonee.ordinal;
		this.approverStep = clonee.approverStep;
		this.comment = clonee.comment;
		this.customStatusCode = clonee.customStatusCode;
		this.action = clonee.action;
		this.actionRecipientId = clonee.actionRecipientId;
		this.publicationAction = clonee.publicationAction;
		this.publicationActionFolderId = clonee.publicationActionFolderId;
		this.rejectionPublicationAction = clonee.rejectionPublicationAction;
		this.rejectionPublicationActionFolderId = clonee.rejectionPublicationActionFolderId;
		this.isPublicationActionOverwritten = clonee.isPublicationActionOverwritten;
		this.executorId = clonee.executorId;
		this.ccMemberIds = clonee.ccMemberIds;
		this.ccEmailAddresses = clonee.ccEmailAddresses;
		this.claimedFrom = clonee.claimedFrom;
		this.displayStatus = clonee.displayStatus;
		this.createDate = clonee.createDate;
		this.delegates = clonee.delegates;
		this.forward = clonee.forward;
	}

	// Sets every workflow int to -1 and every reference to null; these values mark fields not yet
	// set.
	public NewApproverActionItemBO() {
		this.approverTemplateDetailId = -1;
		this.approverRuleId = -1;
		this.versionId = -1;
		this.pendingParticipant = -1;
		this.actualParticipant = -1;
		this.ordinal = -1;
		this.approverStep = -1;
		this.comment = null;
		this.customStatusCode = -1;
		this.action = -1;
		this.actionRecipientId = -1;
		this.publicationAction = -1;
		this.publicationActionFolderId = -1;
		this.rejectionPublicationAction = -1;
		this.rejectionPublicationActionFolderId = -1;
		this.isPublicationActionOverwritten = false;
		this.executorId = -1;
		this.ccMemberIds = null;
		this.ccEmailAddresses = null;
		this.claimedFrom = -1;
		this.displayStatus = -1;
		this.createDate = null;
		this.delegates = null;
		this.forward = null;
	}

	public int getApproverTemplateDetailId() {
		return approverTemplateDetailId;
	}

	public void setApproverTemplateDetailId(int approverTemplateDetailId) {
		this.approverTemplateDetailId = approverTemplateDetailId;
	}

	public int getApproverRuleId() {
		return approverRuleId;
	}

	public void setApproverRuleId(int approverRuleId) {
		this.approverRuleId = approverRuleId;
	}

	public int getVersionId() {
		return versionId;
	}

	public void setVersionId(int versionId) {
		this.versionId = versionId;
	}

	public int getPendingParticipant() {
		return pendingParticipant;
	}

	public void setPendingParticipant(int participant) {
		this.pendingParticipant = participant;
	}

	public int getOrdinal() {
		return ordinal;
	}

	public void setOrdinal(int ordinal) {
		this.ordinal = ordinal;
	}

	public int getApproverStep() {
		return approverStep;
	}

	public void setApproverStep(int approverStep) {
		this.approverStep = approverStep;
	}

	public int getActualParticipant() {
		return actualParticipant;
	}

	public void setActualParticipant(int actualParticipant) {
		this.actualParticipant = actualParticipant;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public int getActionRecipientId() {
		return actionRecipientId;
	}

	public void setActionRecipientId(int actionRecipientId) {
		this.actionRecipientId = actionRecipientId;
	}

	public int getPublicationAction() {
		return publicationAction;
	}

	public void setPublicationAction(int publicationAction) {
		this.publicationAction = publicationAction;
	}

	public int getPublicationActionFolderId() {
		return publicationActionFolderId;
	}

	public void setPublicationActionFolderId(int publicationActionFolderId) {
		this.publicationActionFolderId = publicationActionFolderId;
	}

	public int getExecutorId() {
		return executorId;
	}

	public void setExecutorId(int executorId) {
		this.executorId = executorId;
	}

	/**
	 * @deprecated use {@link #getCcMemberIds()} instead
	 */
	@Deprecated
	public List<Integer> getCcList() {
		return ccMemberIds;
	}

	/**
	 * @deprecated use {@link #setCcMemberIds(List)} instead
	 */
	@Deprecated
	public void setCcList(List<Integer> ccList) {
		// Writes the same field as setCcMemberIds, so the old name and the new name can be used
		// interchangeably.
		this.ccMemberIds = ccList;
	}

	public List<Integer> getCcMemberIds() {
		return ccMemberIds;
	}

	public void setCcMemberIds(List<Integer> ccMemberIds) {
		this.ccMemberIds = ccMemberIds;
	}

	public List<String> getCcEmailAddresses() {
		return ccEmailAddresses;
	}

	public void setCcEmailAddresses(List<String> ccEmailAddresses) {
		this.ccEmailAddresses = ccEmailAddresses;
	}

	public int getCustomStatusCode() {
		return customStatusCode;
	}

	public void setCustomStatusCode(int customStatusCode) {
		this.customStatusCode = customStatusCode;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getClaimedFrom() {
		return claimedFrom;
	}

	public void setClaimedFrom(int claimedFrom) {
		this.claimedFrom = claimedFrom;
	}

	public int getDisplayStatus() {
		return displayStatus;
	}

	public void setDisplayStatus(int displayStatus) {
		this.displayStatus = displayStatus;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setPublicationActionOverwritten(boolean isPublicationActionOverwritten) {
		this.isPublicationActionOverwritten = isPublicationActionOverwritten;
	}

	public boolean isPublicationActionOverwritten() {
		return isPublicationActionOverwritten;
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

	// Unlike hasDelegates, this treats an empty map as not delegated: null gives false, {} gives
	// false, {1=7} gives true.
	public boolean isDelegated() {
		Map<Integer, Integer> delegates = getDelegates();
		return (delegates == null ? false : !delegates.isEmpty());
	}

	public boolean isForwarded() {
		Map<Integer, Integer> forwardees = getForward();
		return (forwardees == null ? false : !forwardees.isEmpty());
	}

	public boolean isAccept() {
		// Each is* action check compares the stored action id with one NewApproverConstants.Action
		// id; getActionPerformed and getActionFolderId also branch on isReject.
		return action == NewApproverConstants.Action.ACCEPT.getId();
	}

	public boolean isDelegate() {
		return action == NewApproverConstants.Action.DELEGATE.getId();
	}

	public boolean isHold() {
		return action == NewApproverConstants.Action.HOLD.getId();
	}

	public boolean isReject() {
		return action == NewApproverConstants.Action.REJECT.getId();
	}

	public boolean isReply() {
		return action == NewApproverConstants.Action.REPLY.getId();
	}

	public boolean isForward() {
		return action == NewApproverConstants.Action.FORWARD.getId();
	}

	// True for any non-null map, even an empty one; use isDelegated to require at least one entry.
	public boolean hasDelegates() {
		return delegates != null;
	}

	public boolean hasForward() {
		return forward != null;
	}

	// Searches the map's values, not its keys, and returns false for a null or empty map without
	// reading it. Example: {4=9} gives true for 9 and false for 4.
	public boolean hasMemberAsDelegate(int memberId) {
		if (isDelegated()) {
			return delegates.values().contains(memberId);
		} else {
			return false;
		}
	}

	public int getCollisionResolution() {
		return collisionResolution;
	}

	public void setCollisionResolution(int collisionResolution) {
		this.collisionResolution = collisionResolution;
	}

	public String getTitle() {
		return title;
	}

	public void setVersion(VersionBO version) {
		this.version = version;
	}

	public String getCatalogName() {
		return catalogName;
	}

	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}

	public VersionBO getVersion() {
		return version;
	}

	public String getAuthor() {
		return author;
	}

	// getDate and setDate read and write createDate, the same field that getCreateDate uses.
	public Date getDate() {
		return createDate;
	}

	public String getParticipant() {
		return participant;
	}

	public String getFileName() {
		return fileName;
	}

	public String getDescription() {
		return description;
	}

	// Boxes the primitive on each call, so the result is never null; -1 means no size was set.
	public Long getFileSize() {
		return new Long(this.fileSize);
	}

	public String getSubject() {
		return subject;
	}

	public String getFolderPath() {
		return folderPath;
	}

	public int getFolderId() {
		return folderId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setParticipant(String participant) {
		this.participant = participant;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}

	public void setFolderId(int folderId) {
		this.folderId = folderId;
	}

	public void setDate(Date date) {
		this.createDate = date;
	}

	public int getRejectionPublicationAction() {
		return this.rejectionPublicationAction;
	}

	public void setRejectionPublicationAction(int rejectionPublicationAction) {
		this.rejectionPublicationAction = rejectionPublicationAction;
	}

	public int getRejectionPublicationActionFolderId() {
		return this.rejectionPublicationActionFolderId;
	}

	public void setRejectionPublicationActionFolderId(int rejectionPublicationActionFolderId) {
		this.rejectionPublicationActionFolderId = rejectionPublicationActionFolderId;
	}

	// Loads the template once and caches it. Only when nothing is cached and catalogId has been
	// set away from -1 does it create a NewApproverManager and look up by catalog id and
	// approverTemplateDetailId. With catalogId at -1 it returns null without querying. If the
	// lookup yields null, the next call queries again, and any NewApproverServiceException from
	// the lookup passes to the caller.
	public NewApproverTemplateBO getApproverTemplate() throws NewApproverServiceException {
		if (this.approverTemplate == null && this.catalogId != -1) {
			NewApproverManager manager = new NewApproverManager();
			this.approverTemplate = manager.getApproverTemplateByDetailId(getCatalogId(), this.approverTemplateDetailId);
		}
		return this.approverTemplate;
	}

	public int getCatalogId() {
		return this.catalogId;
	}

	public void setCatalogId(int catalogId) {
		this.catalogId = catalogId;
	}

	// Picks the target by the isReject argument, not by the stored action: true writes
	// rejectionPublicationAction, false writes publicationAction.
	public void setActionToPerform(boolean isReject, int actionId) {
		if (!isReject)
			setPublicationAction(actionId);
		else
			setRejectionPublicationAction(actionId);
	}

	// Splits folder ids the same way as setActionToPerform. Example: setActionFolder(true, 42)
	// stores 42 in rejectionPublicationActionFolderId, and getActionFolderId returns it only while
	// the stored action is REJECT.
	public void setActionFolder(boolean isReject, int actionFolderId) {
		if (isReject)
			setRejectionPublicationActionFolderId(actionFolderId);
		else
			setPublicationActionFolderId(actionFolderId);
	}

	// Branches on the stored action through isReject, so set the action before reading. With any
	// other action, including -1, it returns publicationActionFolderId.
	public int getActionFolderId() {
		return isReject() ? rejectionPublicationActionFolderId : publicationActionFolderId;
	}

	// Branches the same way as getActionFolderId: rejectionPublicationAction for a rejected item,
	// publicationAction otherwise.
	public int getActionPerformed() {
		return isReject() ? rejectionPublicationAction : publicationAction;
	}

}
