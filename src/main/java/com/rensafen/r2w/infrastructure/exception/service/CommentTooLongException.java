/*
 * Signals a comment that is longer than a character limit. It uses error code 05033 and keeps the
 * limit and an optional cause as message data.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class CommentTooLongException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;

    /**
     * A maxCharacters of 0 or less picks the short text, which has no placeholders. A positive
     * limit picks the template with %d then %s, and the data array holds the limit and then the
     * cause in that same order.
     */
    public CommentTooLongException(int maxCharacters, Throwable cause) {
        super(
            "05033",
            maxCharacters <= 0 ? "Comment length too long." : "Comment length too long.  Maximum length is %d: %s",
            convertObjectsToObjectArray((Object) maxCharacters, (Object) cause),
            cause);
    }

    /**
     * Passes a null cause, so the template choice still depends only on maxCharacters.
     */
    public CommentTooLongException(int maxCharacters) {
        this(maxCharacters, (Throwable) null);
    }
}
