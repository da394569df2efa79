/*
 * Signals under code 05089 that a keyword is still in use. The shorter constructors delegate with
 * a null cause, and the no-argument form also passes the id -1.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class KeywordStillUsedException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;

    public KeywordStillUsedException(int keywordId, Throwable t) {
        super("05089", ((keywordId <= 0) ? "Keyword is still being used" : "Keyword %s is still being used: %s"),
                R2WExceptionUtil.convertObjectsToObjectArray(new Object[] { keywordId, t }), t);
    }

    public KeywordStillUsedException(int keywordId) {
        this(keywordId, (Throwable) null);
    }

    public KeywordStillUsedException() {
        // -1 is at or below 0, so the generic text is chosen.
        this(-1, (Throwable) null);
    }
}
