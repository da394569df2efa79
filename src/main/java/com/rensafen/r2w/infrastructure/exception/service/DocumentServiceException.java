/*
 * Reports document service failures for a document identified by numeric id (code 05195) or by
 * publication name (code 05196). The one-argument forms delegate with a null cause.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

/**
 * Exception thrown when a document service operation fails.
 */
public class DocumentServiceException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;

    /**
     * A docId of 0 or less picks the text without placeholders. A positive id fills %d and the
     * cause fills %s.
     */
    public DocumentServiceException(int docId, Throwable cause) {
        super("05195", (docId <= 0 ? "A document service exception has occurred for document"
                : "A document service exception has occurred for document %d: %s"), convertObjectsToObjectArray(docId,
                cause), cause);
    }

    /**
     * A null pubName picks the plain text. Otherwise the name and the cause fill the two %s in
     * order.
     */
    public DocumentServiceException(String pubName, Throwable cause) {
        super("05196", (pubName == null ? "A document service exception has occurred for document"
                : "A document service exception has occurred for document %s: %s"), convertObjectsToObjectArray(pubName,
                cause), cause);
    }

    /**
     * Delegates to the id form with a null cause, so code 05195 is kept.
     */
    public DocumentServiceException(int docId) {
        this(docId, (Throwable) null);
    }

    /**
     * Delegates to the name form with a null cause, so code 05196 is kept.
     */
    public DocumentServiceException(String pubName) {
        this(pubName, (Throwable) null);
    }
}
