package com.rensafen.r2w.infrastructure.logging;

/**
 * An interface to increment counters with a reference name
 */
public interface Counter {

    /**
     * @param referenceName the reference name of this counter
     * @param intervall How much the count is incremented with
     */
    void count(String referenceName, int intervall);

    /**
     * @param referenceName the reference name of this counter
     * @return the current count of this counter
     * @throws IllegalArgumentException if referenceName isn't registered
     */
    int getCount(String referenceName) throws IllegalArgumentException;

    /**
     * Removes the count for referenceName from this counter.
     * If referenceName isn't registered, the call is ignored.
     *
     * @param referenceName the reference name of the count.
     */
    void removeCount(String referenceName);

    /**
     * Removes all counts from this counter
     */
    void removeCounts();

    /**
     * @param referenceName the reference name of this counter
     * @throws IllegalArgumentException if referenceName isn't registered
     */
    void resetCount(String referenceName) throws IllegalArgumentException;

    /**
     * Resets all counts of this counter to zero
     */
    void resetCounts();
}
