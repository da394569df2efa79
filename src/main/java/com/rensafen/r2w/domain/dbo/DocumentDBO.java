/*
 * Holds one document row as a plain bean with no validation: ids, status, creation date, file
 * details, its folder and name, and related format and version objects. Ids start at -1 until set,
 * and the related objects start null.
 */
package com.rensafen.r2w.domain.dbo;

import java.util.Date;

/**
 * DocumentDBO is the DBO class for a document (a row of document), with the folder id and name of
 * its publication and its format and version.
 */
public class DocumentDBO {
	/**
	 * -1 until set; versionId and publishEventId follow the same convention, while status and
	 * fileSize start at 0.
	 */
	private int id = -1;
	/**
	 * Kept apart from the version object below; setting one does not update the other.
	 */
	private int versionId = -1;
	private int publishEventId = -1;
	private int status;
	private Date createDate;
	/**
	 * Separate from format; the bean does not keep the two in step.
	 */
	private String extension;
	private long fileSize;
	/**
	 * Stored as given; the bean neither checks nor resolves the path.
	 */
	private String filePath;
	/**
	 * -1 until the folder is known.
	 */
	private int folderId = -1;
	private String name;
	/**
	 * Null unless a caller attaches the format read for this document.
	 */
	private FormatDBO format;
	private VersionDBO version;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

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

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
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

	public FormatDBO getFormat() {
		return format;
	}

	public void setFormat(FormatDBO format) {
		this.format = format;
	}

	public VersionDBO getVersion() {
		return version;
	}

	public void setVersion(VersionDBO version) {
		this.version = version;
	}
}
