/*
 * Signals an illegal name under code 05007; string concatenation turns a null name into the text
 * null.
 */
package com.rensafen.r2w.infrastructure.exception.service;

public class IllegalNameException extends ServiceException {
    
    private static final long serialVersionUID = -692848864483237257L;
    
    public IllegalNameException(String name) {
        super("05007", "Illegal name: " + name, null);
    }

}
