/*
 * Declares the single operation for filling edit screen tab entries.
 */
package com.rensafen.scheduler.infrastructure.util;

public interface EditScreenTabMapper {
    public void createEditScreenTabEntries(Object entries);
}
