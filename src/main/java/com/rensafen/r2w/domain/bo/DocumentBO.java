/*
 * A mutable bean for one stored document, holding its links to a version, publish event and folder
 * along with its file data and status. The Serialize list names getFormat but not getVersion.
 * isDeletedDocument is the only method that does more than get or set a field: it compares the
 * status with a fixed code.
 */
package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.audit.Serialize;
import com.rensafen.r2w.domain.BaseDomain;

import java.util.Date;

/**
 * A stored document of a version (one file in one format).
 */
@Serialize(methods = { "getId", "getVersionId", "getPublishEventId", "getFolderId", "getName", "getExtension",
		"getFilePath", "getFileSize", "getStatus", "getCreateDate", "getFormat" })
public class DocumentBO extends BaseDomain {

	private static final long serialVersionUID = -4127658032245148207L;

	/**
	 * Status a document gets when it is deleted (DocumentDAO moves it to version 1 with this
	 * status).
	 */
	private static final int DELETED_STATUS = 5;

	// These link ids start at -1 rather than 0, so a document built with only an id reports -1 for
	// each of them until it is set.
	private int versionId = -1;
	private int publishEventId = -1;
	private int folderId = -1;
	private String name;
	private String extension;
	private String filePath;
	private long fileSize;
	// Defaults to 0, which isDeletedDocument treats as not deleted.
	private int status;
	private Date createDate;
	// format and version are object references set apart from versionId. Nothing here keeps
	// version and versionId in step.
	private FormatBO format;
	private VersionBO version;

	public int getVersionId() {
		return versionId;
	}

	public void setVersionId(int versionId) {
		this.versionId = versionId;
	}

	public int getPublishEventId() {
		return publishEventId;
	}

	public void setPublishEventId(int publishEventId) {
		this.publishEventId = publishEventId;
	}

	public int getFolderId() {
		return folderId;
	}

	public void setFolderId(int folderId) {
		this.folderId = folderId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public FormatBO getFormat() {
		return format;
	}

	public void setFormat(FormatBO format) {
		this.format = format;
	}

	public VersionBO getVersion() {
		return version;
	}

	public void setVersion(VersionBO version) {
		this.version = version;
	}

	// Only the id is set. The link ids stay at -1 and the status stays at 0.
	public DocumentBO(int id) {
		this.id = id;
	}

	/**
	 * True when the document has the deleted status.
	 */
	public boolean isDeletedDocument() {
		// For example, a status of 5 gives true, while any other value, including the default 0,
		// gives false.
		return status == DELETED_STATUS;
	}
}
