package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

/**
 * Exception thrown when an error has been thrown while generating a dynamic Cronacle script.
 */
public class CronacleScriptGenerationException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;
    
    /**
     * Error code 05148; a null cause selects the message without a placeholder.
     */
    public CronacleScriptGenerationException(Throwable cause) {
        super(
            "05148",
            (cause == null ? "A script generator exception has occurred" : "A script generator exception has occurred: %s"),
            convertObjectsToObjectArray((Object)cause),
            cause);
    }
}
