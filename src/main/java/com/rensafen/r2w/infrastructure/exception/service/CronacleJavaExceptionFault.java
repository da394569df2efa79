/*
 * Wraps an error from the Cronacle IPI layer as a ServiceException with code 10036 and an optional
 * cause.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class CronacleJavaExceptionFault extends ServiceException {
    
    private static final long serialVersionUID = 8011805946823173965L;
    
    /**
     * A null cause gives text with no placeholder. Otherwise the template has one %s for the only
     * data element.
     */
    public CronacleJavaExceptionFault(Throwable cause) {
        super("10036", (cause == null ? "A Cronacle IPI exception has occurred" : "A Cronacle IPI exception has occurred: %s"), convertObjectsToObjectArray((Object)cause), cause);
    }
    
    /**
     * Passes null, which selects the message without a placeholder.
     */
    public CronacleJavaExceptionFault() {
        this(null);
    }
}
