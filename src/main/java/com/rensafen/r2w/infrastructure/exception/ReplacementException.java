package com.rensafen.r2w.infrastructure.exception;

import com.rensafen.r2w.infrastructure.logging.Versions;

import java.util.Map;

/**
 * Wrapper around an exception used only for replacement
 * 
 */
public class ReplacementException extends Exception {

    /** Generated serial */
    private static final long serialVersionUID = 899262515443586876L;
    /** Version */
    static final Versions VERSION_ScriptException = Versions.register(ReplacementException.class, "(C) Copyright 2008-2015 Example Software Ltd.", "$Id: ReplacementException.java 80318 2015-01-01 15:44:34Z user2 $");

    /** Inner map */
    private final Map replacements;

    /**
     * Constructor to create a minimal exception with the given params
     * 
     * @param cause the underlying cause
     * @param newMap the map with replacements
     */
    public ReplacementException(final Throwable cause, final Map newMap) {
        // The message is copied from the cause, so a null cause fails here with a
        // NullPointerException before the map is stored.
        super(cause.getMessage(), cause);
        this.replacements = newMap;
    }

    /**
     * @return The map
     */
    public Map getReplacements() {
        // Returns the map passed to the constructor, not a copy.
        return this.replacements;
    }
}
