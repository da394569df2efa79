package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

/**
 * Exception thrown when issues occur during the execution of Cronacle scripts.
 * Carries the script's STDERR output.
 */
public class CronacleScriptExecutionException extends ServiceException {

    private static final long serialVersionUID = -8783085743495829959L;

    /**
     * Error code 05012; the STDERR text is stored as the first data element, which getStdErrOut
     * reads back.
     */
    public CronacleScriptExecutionException(String batchProgramStdErrOut) {
        super(
            "05012",
            "A Cronacle script error has occurred. STDERR contents: %s",
            convertObjectsToObjectArray((Object) batchProgramStdErrOut));
    }

    /**
     * Relies on the constructor placing the STDERR text at index 0 of the exception data.
     */
    public String getStdErrOut() {
        return (String) this.getExceptionData()[0];
    }
}
