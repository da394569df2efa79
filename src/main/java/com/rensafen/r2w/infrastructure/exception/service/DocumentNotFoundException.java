/*
 * Signals a document that cannot be found, looked up by path, by id, or by catalog, folder and
 * name. Each lookup style uses its own error code (05052, 05053, 05054), so the code shows which
 * lookup failed.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

/**
 * Exception thrown when the requested Document cannot be found.
 */
public class DocumentNotFoundException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;

    /**
     * This private path-based form is reached through the public String constructor. A null path
     * selects the plain text.
     */
    private DocumentNotFoundException(String documentPathAndName, Throwable cause) {
        super("05052", (documentPathAndName == null ? "Unable to find document" : "Unable to find document %s: %s"),
                convertObjectsToObjectArray((Object) documentPathAndName, (Object) cause), cause);
    }

    /**
     * A docId of 0 or less selects the text without placeholders. No cause is stored.
     */
    public DocumentNotFoundException(int docId) {
        super("05053", (docId <= 0 ? "Unable to find document" : "Unable to find document %d"),
                convertObjectsToObjectArray((Object) docId));
    }

    /**
     * The parameters arrive as catalog, folder, name, but the data is ordered name, catalog,
     * folder to match the template's placeholders.
     */
    public DocumentNotFoundException(int catalogId, int folderId, String pubName) {
        super("05054", "Unable to find document with name of %s in catalogId %d with folderId of %d",
                convertObjectsToObjectArray((Object) pubName, (Object) catalogId, (Object) folderId));
    }

    /**
     * Supplies a null cause to the private constructor, so a non-null path still uses the template
     * with the trailing %s.
     */
    public DocumentNotFoundException(String documentPathAndName) {
        this(documentPathAndName, null);
    }
}
