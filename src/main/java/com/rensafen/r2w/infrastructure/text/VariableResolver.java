/*
 * Declares a single lookup from a string key to an object.
 */
package com.rensafen.r2w.infrastructure.text;

public interface VariableResolver {
    public Object valueOf(String key);

}
