/*
 * Describes one attachment on a note, either a file or a link as chosen by attachmentType, with
 * size, mime type, date and owning member. File name, extension and path go through
 * FilePathValidator both when set and when read, and a rejected value becomes the empty string.
 * translateToDTO copies the fields into an AttachmentDTO, and the static helper does this for a
 * whole list.
 */
package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.audit.Serialize;
import com.rensafen.r2w.domain.BaseDomain;
import com.rensafen.r2w.domain.dto.AttachmentDTO;
import com.rensafen.utility.FilePathValidator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Serialize(methods = { "getNoteId", "getAttachmentType", "getDate",
		"getFileSize", "getLink", "getMemberId", "getMimeType", "getFileName",
		"getFileExtension", "getFilePath", "getId" })
public class AttachmentBO extends BaseDomain {

	private static final long serialVersionUID = 4670713927029395812L;
        // Values checked by isFileAttachment and isLink against attachmentType.
        public static final int ATTACHMENT_TYPE_FILE = 1;
    public static final int ATTACHMENT_TYPE_LINK = 2;
	// -1 marks unset; while attachmentType is -1 both isFileAttachment and isLink return false.
	private int noteId = -1;
	private int attachmentType = -1;
	private Date date = null;
	private long fileSize = -1;
	private String link = null;
	private int memberId = -1;
	private String mimeType = null;
	private String fileName = null;
	private String fileExtension = null;
	private String filePath = null;

	public AttachmentBO(int id) {
		super.id = id;
	}

        public void setId(int id) {
            super.id = id;
        }
	public int getNoteId() {
		return noteId;
	}

	public void setNoteId(int noteId) {
		this.noteId = noteId;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public int getMemberId() {
		return memberId;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	public int getAttachmentType() {
		return attachmentType;
	}

	public void setAttachmentType(int attachmentType) {
		this.attachmentType = attachmentType;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	// Checked on read as well as on write, so a caller gets either a value the validator accepts
	// or "".
	public String getFileName() {
		if( FilePathValidator.isValidPath(fileName) )
			return fileName;
		
		return "";
	}

	// A rejected name is stored as "", so the original input is not kept.
	public void setFileName(String fileName) {
		if( FilePathValidator.isValidPath(fileName) )
			this.fileName = fileName;
		else
			this.fileName = "";
	}

	public String getFileExtension() {
		if( FilePathValidator.isValidPath(fileExtension) )
			return fileExtension;
		
		return "";
	}

	public void setFileExtension(String fileExtension) {
		if( FilePathValidator.isValidPath(fileExtension) )
			this.fileExtension = fileExtension;
		else
			this.fileExtension = "";
	}

	public String getFilePath() {
		if( FilePathValidator.isValidPath(filePath) )
			return filePath;
		
		return "";
	}

	public void setFilePath(String filePath) {
		if( FilePathValidator.isValidPath(filePath) )
			this.filePath = filePath;
		else
			this.filePath = "";

	}

	public boolean isFileAttachment() {
		return attachmentType == ATTACHMENT_TYPE_FILE;
	}

	public boolean isLink() {
		return attachmentType == ATTACHMENT_TYPE_LINK;
	}
	
	// Reads the fields directly rather than through the validating getters, and copies neither the
	// date nor the id.
	public AttachmentDTO translateToDTO() {
		AttachmentDTO attachmentDTO = new AttachmentDTO();

		attachmentDTO.setNoteId(this.noteId);

		attachmentDTO.setAttachmentType(this.attachmentType);

		attachmentDTO.setLink(this.link);

		attachmentDTO.setFileSize(this.fileSize);

		attachmentDTO.setMemberId(this.memberId);

		attachmentDTO.setMimeType(this.mimeType);

		attachmentDTO.setFileName(this.fileName);

		attachmentDTO.setFileExtension(this.fileExtension);

		attachmentDTO.setFilePath(this.filePath);

		return attachmentDTO;
	}
	
	// Null in gives null out, and an empty list gives an empty list; order is kept, and a null
	// element throws NullPointerException.
	public static List<AttachmentDTO> translateAttachmentBOsToDTOs(
			List<AttachmentBO> attachmentBOs) {

		if (attachmentBOs == null)
			return null;

		List<AttachmentDTO> attachmentDTOs = new ArrayList<AttachmentDTO>();

		for (AttachmentBO attachmentBO : attachmentBOs) {

			AttachmentDTO attachmentDTO = attachmentBO.translateToDTO();

			attachmentDTOs.add(attachmentDTO);

		}

		return attachmentDTOs;
	}
}
