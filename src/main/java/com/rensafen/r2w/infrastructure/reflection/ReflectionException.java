/*
 * Wraps any failure in ReflectionFactory's loading, instantiating or populating; its message is
 * just the class name.
 */
package com.rensafen.r2w.infrastructure.reflection;

public class ReflectionException extends Exception {
    private static final long serialVersionUID = -3110574623357466774L;

    public ReflectionException(String className, Throwable cause) {
        super(className, cause);
    }
} // ReflectionException
