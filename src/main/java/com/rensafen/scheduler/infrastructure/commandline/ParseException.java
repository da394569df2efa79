/*
 * Checked error for command-line input that does not match the definitions.
 */
package com.rensafen.scheduler.infrastructure.commandline;

public class ParseException extends Exception {
    private static final long serialVersionUID = 8595684475784726768L;

    public ParseException(String message) {
        super(message);
    }

}
