/*
 * Reports a failure to remove a named keyword from a document, under code 05193.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class DeleteDocumentKeywordException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;

    /**
     * Here cause, not an identifier, decides the template. Both variants name the keyword and the
     * document, and a non-null cause adds a third %s. The data order is keyword, document id,
     * cause, which matches the placeholders.
     */
    public DeleteDocumentKeywordException(int documentId, String keywordName, Throwable cause) {
        super(
            "05193",
            (cause == null ? "An exception occured while deleting keyword %s from document %d" :
                "An exception occured while deleting keyword %s from document %d: %s"),
            convertObjectsToObjectArray(keywordName, documentId, cause),
            cause);
    }

    /**
     * Passes a null cause, which gives the message with two placeholders.
     */
    public DeleteDocumentKeywordException(int documentId, String keywordName) {
        this(documentId, keywordName, null);
    }
}
