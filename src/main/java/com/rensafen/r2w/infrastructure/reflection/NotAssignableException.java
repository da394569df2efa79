/*
 * Checked exception that ReflectionFactory wraps when a loaded class does not implement the
 * required interface.
 */
package com.rensafen.r2w.infrastructure.reflection;

public class NotAssignableException extends Exception {
    private static final long serialVersionUID = -6555483644179274703L;

    public NotAssignableException(String interfaceName, String className) {
        super("Unable to assign " + className + " to " + interfaceName);
    }
} // NotAssignableException
