/*
 * Describes one file attachment: its note, type code, link, size, owning member, MIME type, name,
 * extension and path. The name and path go through FilePathValidator.isValidPath both when written
 * and when read. A value that fails that check is stored as an empty string and returned as one.
 * The other fields are stored and returned unchecked, and the Serialize annotation lists getters
 * by name.
 */
package com.rensafen.r2w.domain.dto;

import com.rensafen.r2w.audit.Serialize;
import com.rensafen.utility.FilePathValidator;

@Serialize(methods = {"getNoteId", "getAttachmentType", "getDate", "getFileSize", "getLink", "getMemberId", "getMimeType","getFileName", "getFileExtension", "getFilePath" })
public class AttachmentDTO {
	// Numeric fields start at -1 and strings at null, which is what each getter returns before its
	// setter runs; fileSize is a long, so sizes beyond the int range fit.
	private int noteId = -1;
	private int attachmentType 	= -1;
	private String link 			= null;
	private long fileSize 		= -1;
	private int memberId 		= -1;
	private String mimeType 	= null;
	private String fileName 	= null;
	private String fileExtension 	  = null;
	private String filePath 	= null;

	public int getAttachmentType() {
		return attachmentType;
	}

	public void setAttachmentType(final int attachmentType) {
		this.attachmentType = attachmentType;
	}

	public String getLink() {
		return link;
	}

	public void setLink(final String link) {
		this.link = link;
	}

	public int getNoteId() {
		return noteId;
	}

	public void setNoteId(final int noteId) {
		this.noteId = noteId;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(final long fileSize) {
		this.fileSize = fileSize;
	}

	public int getMemberId() {
		return memberId;
	}

	public void setMemberId(final int memberId) {
		this.memberId = memberId;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(final String mimeType) {
		this.mimeType = mimeType;
	}
	public String getFileName()
	{
		// The check runs again on read, so the getter returns an empty string whenever the stored
		// value fails it, including the initial null if the validator rejects that.
		if (FilePathValidator.isValidPath(this.fileName)) {
			return this.fileName;
		}
		return "";
	}
	public void setFileName(final String fileName)
	{
		// A rejected name becomes an empty string instead of being kept or raising an error, so
		// callers cannot tell a rejected name from an empty one.
		if (FilePathValidator.isValidPath(fileName)) {
			this.fileName = fileName;
		} else {
			this.fileName = "";
		}
	}
	public String getFileExtension()
	{
		return fileExtension;
	}
	public void setFileExtension(final String fileExtension)
	{

		// Unlike the name and path, the extension is stored without any validation.
		this.fileExtension = fileExtension;
	}
	public String getFilePath()
	{
		if (FilePathValidator.isValidPath(this.filePath)) {
			return this.filePath;
		}
		return "";
	}

	public void setFilePath(final String filePath)
	{
		if (FilePathValidator.isValidPath(filePath)) {
			this.filePath = filePath;
		} else {
			this.filePath = "";
		}

	}

}
