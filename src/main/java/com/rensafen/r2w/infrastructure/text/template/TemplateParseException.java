package com.rensafen.r2w.infrastructure.text.template;

import com.rensafen.r2w.infrastructure.logging.Versions;

public class TemplateParseException extends RuntimeException {
    
    private static final long serialVersionUID = 1L;
    
    static final Versions VERSION_TemplateParseException = Versions.register(
        TemplateParseException.class,
        "(C) Copyright 2009-2015 Example Software Ltd.",
        "$Id: TemplateParseException.java 80318 2015-01-01 15:44:34Z jdoe $");

    public TemplateParseException(String newMessage, Throwable newCause) {
        super(newMessage, newCause);
    }

    /**
     * A null cause means there is no underlying exception.
     */
    public TemplateParseException(String newMessage) {
        this(newMessage, null);
    }
}
