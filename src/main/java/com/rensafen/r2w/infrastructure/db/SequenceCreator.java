package com.rensafen.r2w.infrastructure.db;

/**
 * Creates a database sequence with the given name.
 *
 */
public interface SequenceCreator
{
    /**
     * Implementations create a database sequence under the given name.
     */
    public void createSequence(String sequenceName);
}
