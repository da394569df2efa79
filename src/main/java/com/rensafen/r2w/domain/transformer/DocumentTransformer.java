/*
 * Converts documents between the business-object form and the database-object form in both
 * directions, copying each field one to one. Nested format and version objects are handed to
 * FormatTransformer and VersionTransformer, so converting a document also converts its format and
 * version in the same call. Both directions map null input to null.
 */
package com.rensafen.r2w.domain.transformer;

import com.rensafen.r2w.domain.bo.DocumentBO;
import com.rensafen.r2w.domain.dbo.DocumentDBO;

public class DocumentTransformer {

  public static DocumentBO getDocumentBO(DocumentDBO documentDBO) {
    if (documentDBO == null) {
      return null;
    }
    // The id goes in through the DocumentBO constructor, while the other direction sets it with
    // setId on the database object.
    DocumentBO documentBO = new DocumentBO(documentDBO.getId());
    documentBO.setCreateDate(documentDBO.getCreateDate());
    documentBO.setExtension(documentDBO.getExtension());
    documentBO.setFilePath(documentDBO.getFilePath());
    // FormatTransformer returns null for a null format, so a document without a format yields a
    // business object whose format is null.
    documentBO.setFormat(FormatTransformer.getFormatBO(documentDBO.getFormat()));
    documentBO.setPublishEventId(documentDBO.getPublishEventId());
    documentBO.setStatus(documentDBO.getStatus());
    documentBO.setVersionId(documentDBO.getVersionId());
    documentBO.setFileSize(documentDBO.getFileSize());
    documentBO.setFolderId(documentDBO.getFolderId());
    documentBO.setVersion(VersionTransformer.getVersionBO(documentDBO.getVersion()));
    documentBO.setName(documentDBO.getName());
    return documentBO;
  }

  public static DocumentDBO getDocumentDBO(DocumentBO documentBO) {
    if (documentBO == null) {
      return null;
    }
    DocumentDBO documentDBO = new DocumentDBO();
    documentDBO.setName(documentBO.getName());
    documentDBO.setCreateDate(documentBO.getCreateDate());
    documentDBO.setExtension(documentBO.getExtension());
    documentDBO.setFilePath(documentBO.getFilePath());
    documentDBO.setFormat(FormatTransformer.getFormatDBO(documentBO.getFormat()));
    documentDBO.setPublishEventId(documentBO.getPublishEventId());
    documentDBO.setStatus(documentBO.getStatus());
    documentDBO.setVersionId(documentBO.getVersionId());
    documentDBO.setFileSize(documentBO.getFileSize());
    documentDBO.setFolderId(documentBO.getFolderId());
    documentDBO.setId(documentBO.getId());
    documentDBO.setVersion(VersionTransformer.getVersionDBO(documentBO.getVersion()));
    return documentDBO;
  }
}
