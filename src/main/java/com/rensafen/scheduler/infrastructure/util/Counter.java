package com.rensafen.scheduler.infrastructure.util;

/**
 * The interface for a set of named counters.
 *
 */
public interface Counter {

    /**
     * Increment the named counter by the value provided.
     *
     * @param referenceName the name of the counter to use
     * @param howMany       how many to count.  This is the increment.
     */
    void count(String referenceName, int howMany);

    /**
     * Retrieve the value of the named counter.  If this has not been set,
     * an appropriate error will be set for the implementation class.
     *
     * @param referenceName the name of the counter to use
     * @throws IllegalArgumentException if this counter is not set.
     * @return the count for this reference name
     */
    int getCount(String referenceName) throws IllegalArgumentException;


    /**
     * Remove the named counter.
     *
     * @param referenceName the name of the counter to remove
     */
    void removeCount(String referenceName);


    /**
     * Remove all counters from management by this guy.
     */
    void removeCounts();

    
    /**
     * Reset the counter so it returns zero from now onwards.
     *
     * @param referenceName the name of the counter to use
     * @throws IllegalArgumentException if this counter is not set.
     */
    void resetCount(String referenceName) throws IllegalArgumentException;

    /**
     * Reset all the counters.
     */
    void resetCounts();

}
