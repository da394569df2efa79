package com.rensafen.r2w.domain.dto;

/**
 * Id, folder, extension and title of a document stored by a publish event.
 */
public class PublishedDocumentParametersDTO {

	private int documentId;
	private int folderId;
	private String extension;
	private String title;

	public int getDocumentId() {
		return documentId;
	}

	public void setDocumentId(int documentId) {
		this.documentId = documentId;
	}

	public int getFolderId() {
		return folderId;
	}

	public void setFolderId(int folderId) {
		this.folderId = folderId;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The title with the extension appended, e.g. "Sales" and "pdf" give "Sales.pdf".
	 */
	public String getFileNameWithExtension() {
		// A null title or extension shows up as the text "null", e.g. "Sales.null". An empty
		// extension leaves a trailing dot, e.g. "Sales.".
		return title + "." + extension;
	}
}
