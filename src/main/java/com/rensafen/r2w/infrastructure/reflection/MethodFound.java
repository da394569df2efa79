/*
 * Mutable flag that MethodDefinition sets to true once it finds the method with the expected
 * return type; reset clears it.
 */
package com.rensafen.r2w.infrastructure.reflection;

/**
 * Indicator of a method found.
 */
public class MethodFound {
    private boolean found;

    public void setFound(boolean newFound) {
        found = newFound;
    }

    public boolean getFound() {
        return found;
    }

    public void reset() {
        setFound(false);
    }
}
