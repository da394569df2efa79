/*
 * Builds sync events for publications through getInstance, which turns the create date into a
 * SyncPointBO and accepts only some action types. The private constructor passes the catalog,
 * action and sync point to SyncEventBO, then builds a DocumentBO holding a VersionBO that carries
 * the publication id. The name, path and folder getters read from that document.
 */
package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.audit.Serialize;

import java.util.Date;

@Serialize(methods = {
		"getDocument"
})
public class PublicationSyncEventBO extends SyncEventBO {

	private static final long serialVersionUID = -8745675339406595691L;

	/*
	 * Document ties all things together
	 */
	private DocumentBO document;

	// Private, so events can come only from getInstance; syncPointBO must be non-null because its
	// date becomes the document's create date.
	private PublicationSyncEventBO(CatalogBO catalog, String versionTitle, String folderPath, int folderID, int publicationID, int versionID, int documentID,
								String documentExtension, SyncPointBO syncPointBO, SyncActionBO syncAction) {
		super(catalog, syncAction, syncPointBO);
		document = initializeDocumentBO(versionTitle, folderPath, folderID, publicationID, versionID, documentID, documentExtension, syncPointBO.getDateTime());
	}

	// The fileName and filePath arguments become the document's name and file path. createDate
	// must be non-null, since getTime is called on it before anything else.
	public static PublicationSyncEventBO getInstance(CatalogBO catalog, String fileName, String filePath, int folderID, int publicationID, int versionID, int documentID,
			String documentExtension, Date createDate, SyncActionBO syncAction) {
		PublicationSyncEventBO event = null;
		SyncPointBO syncPointBO = new SyncPointBO(createDate.getTime());

		SyncActionBO.SyncActionType syncActionType = syncAction.getSyncActionType();
		// CREATE, DELETE, MOVE and RENAME build an event, while GRANT and UNSYNC are refused with
		// an exception.
		switch (syncActionType) {
			case CREATE:
			case DELETE:
			case MOVE:
			case RENAME:
				event = new PublicationSyncEventBO(catalog, fileName, filePath, folderID, publicationID, versionID, documentID, documentExtension, syncPointBO, syncAction);
				break;
			case GRANT:
			case UNSYNC:
				throw new UnsupportedOperationException("Illegal sync-action for a Publication Sync Event: "
						+ syncAction);
		}
		return event;
	}

	public DocumentBO getDocument() {
		return document;
	}

	@Override
	public String getName() {
		return document.getName();
	}

	@Override
	public String getPath() {
		return document.getFilePath();
	}

	@Override
	public int getFolderID() {
		return document.getFolderId();
	}

	// Goes through the document's version, which initializeDocumentBO always creates with the
	// publication id.
	public int getPublicationID() {
		return document.getVersion().getPublicationId();
	}

	// The version id is stored on the document and on a new VersionBO; that VersionBO is the only
	// place the publication id is kept.
	private DocumentBO initializeDocumentBO(String versionTitle, String folderPath, int folderID, int publicationID, int versionID, int documentID, String documentExtension,
			Date creationTime) {
		DocumentBO documentBO = new DocumentBO(documentID);
		documentBO.setName(versionTitle);
		documentBO.setFilePath(folderPath);
		documentBO.setFolderId(folderID);
		documentBO.setVersionId(versionID);
		VersionBO versionBO = new VersionBO(versionID);
		versionBO.setPublicationId(publicationID);
		documentBO.setVersion(versionBO);
		documentBO.setExtension(documentExtension);
		documentBO.setCreateDate(creationTime);
		return documentBO;
	}
}
