/*
 * Maps a variable name to its value, returned as an Object.
 */
package com.rensafen.scheduler.infrastructure.util;

public interface VariableResolver {

    public Object valueOf(String name);

}
