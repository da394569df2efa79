/*
 * Raised by ReflectionFactory.populateProperties when a parameter marked as required matches no
 * bean property of the instance's class.
 */
package com.rensafen.r2w.infrastructure.reflection;

public class PropertyNotFoundException extends Exception {
    private static final long serialVersionUID = 6895530953744054799L;

    public PropertyNotFoundException(String newClassName, String newName) {
        super("Property " + newName + " not found on " + newClassName);
    }
} // PropertyNotFoundException
