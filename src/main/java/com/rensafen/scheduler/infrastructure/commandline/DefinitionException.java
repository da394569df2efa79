/*
 * Unchecked error for an invalid parser definition, as opposed to bad input.
 */
package com.rensafen.scheduler.infrastructure.commandline;

public class DefinitionException extends RuntimeException {
    private static final long serialVersionUID = -1764872634030692601L;

    public DefinitionException(String message) {
        super(message);
    }

}
