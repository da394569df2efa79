/*
 * Reports problems while creating subscriptions under code 05039. It carries the failed and
 * succeeded counts, a logged-errors text and an optional cause. The two shorter constructors both
 * pass through the four-argument one and fill in defaults.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

/**
 * Exception thrown when issues occur while creating new subscriptions. It
 * reports the number of failed and successful subscriptions.
 */
public class CreateSubscriptionException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;
    
    /**
     * numberFailed alone picks the template. Zero or less gives plain text with no counts. A
     * positive value uses %d, %d, %s, %s in the same order as the data array, for example (3, 7,
     * errors, null) fills 3, then 7, then errors, then null.
     */
    public CreateSubscriptionException(int numberFailed, int numberSucceeded, String errorsLogged, Throwable cause) {
        super(
            "05039",
            (numberFailed <= 0 ? "A create subscription service exception has occurred" : "A create subscription service exception has occurred.  Number failed: %d.  Number succeeded: %d.  Errors Logged: %s   : %s"),
            convertObjectsToObjectArray(numberFailed, numberSucceeded, errorsLogged, cause),
            cause);
    }
    
    /**
     * A null errorsLogged is replaced by the class-name text, so this path never puts a null log
     * text into the data array.
     */
    public CreateSubscriptionException(int numberFailed, int numberSucceeded, String errorsLogged) {
        this(numberFailed, numberSucceeded, (errorsLogged == null ? "CreateSubscriptionException" : errorsLogged), (Throwable)null);
    }

    /**
     * The cause-only form sets both counts to 0, which forces the plain message, and uses the
     * class-name text as errorsLogged.
     */
    public CreateSubscriptionException(Throwable cause) {
        this(0, 0, "CreateSubscriptionException", cause);
    }
}
