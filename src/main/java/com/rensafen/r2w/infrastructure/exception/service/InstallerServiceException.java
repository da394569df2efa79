/*
 * Wraps installer failures under code 05074 from a cause, a message, or both; the message-only
 * form delegates to the two-argument form with a null cause.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class InstallerServiceException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;

    public InstallerServiceException(Throwable t) {
        super(
                "05074",
                ((t == null) ? "An installer service exception has occurred"
                        : "An installer service exception has occurred: %s"), R2WExceptionUtil
                        .convertObjectsToObjectArray(new Object[] { t }), t);
    }

    public InstallerServiceException(String msg, Throwable t) {
        // Here the choice depends on t, not msg: with no cause the one-slot template is chosen,
        // and with a cause the "by %s" form. Both follow the msg-then-t order of the argument
        // array.
        super(
                "05074",
                ((t == null) ? "An installer service exception has occurred: %s"
                        : "An installer service exception has occurred: %s by %s"), R2WExceptionUtil
                        .convertObjectsToObjectArray(new Object[] { msg, t }), t);
    }

    public InstallerServiceException(String msg) {
        this(msg, null);
    }

}
