package com.rensafen.scheduler.infrastructure.util;

import com.rensafen.scheduler.infrastructure.logging.Versions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Implement the Counter interface using an int to increment counters.
 *
 */
public class CounterImpl implements Counter {

    //*************************************************************************
    // LOGGING MANAGEMENT
    //*************************************************************************
    /**
     * The log version number for this class.
     */
    static final Versions VERSION_CounterImpl =
        Versions.register(CounterImpl.class,
            "(C) Copyright 2011-2015 Example Software B.V., Sampleville, The Netherlands",
            "$Id: CounterImpl.java 80333 2015-01-01 21:40:00Z devuser $"
        );    

    /**
     * The counter name / value list.
     */
    private Map counterMap = new HashMap();

    /**
     * Increment the appropriate counter.
     *
     * @param referenceName the name of the counter to use
     * @param howMany       how many to count.  This is the increment.
     * {@inheritDoc}
     */
    public void count(final String referenceName, final int howMany) {
        // A counter that has not been seen is created at zero on first use, so count() never fails
        // for an unknown name.
        IntCount count = (IntCount) counterMap.get(referenceName);
        if (count == null) {
            count = new IntCount(0);
            counterMap.put(referenceName, count);
        }
        // howMany may be negative, and the total wraps on int overflow. The map and counters are
        // unsynchronized, so concurrent callers must lock externally.
        count.counter += howMany;
    }



    /**
     * Return the count for the counter name.  An exception is thrown if
     * there is an error on this request.
     *
     * @param referenceName the name of the counter use
     * @throws IllegalArgumentException if this counter is not set.
     * @return the count for this reference name
     * {@inheritDoc}
     */
    public int getCount(final String referenceName)
        throws IllegalArgumentException {
        IntCount count = (IntCount) counterMap.get(referenceName);
        // Only getCount and resetCount reject unknown names; removeCount on an unknown name does
        // nothing.
        if (count == null) {
            throw new IllegalArgumentException(
                new StringBuffer("Counter with name ")
                    .append(referenceName)
                    .append(" is not registered")
                    .toString()
            );
        }
        return count.counter;
    }


    /**
     * Remove the named counter.
     *
     * @param referenceName the name of the counter to remove
     * {@inheritDoc}
     */
    public void removeCount(final String referenceName) {
        counterMap.remove(referenceName);
    }

    /**
     * Clear the counters.
     * {@inheritDoc}
     */
    public void removeCounts() {
        counterMap.clear();
    }


    /**
     * The class to handle the data storage.
     *
     */
    private static class IntCount {
        /**
         * The current count.
         */
        int counter;


        /**
         * Create an IntCount.
         * @param newCounter the counter to start
         */
        public IntCount(final int newCounter) {
            counter = newCounter;
        }
    }

    /**
     * {@inheritDoc}
     * @param referenceName {@inheritDoc}
     * @throws IllegalArgumentException {@inheritDoc}
     */
    public void resetCount(final String referenceName)
        throws IllegalArgumentException {
        IntCount count = (IntCount) counterMap.get(referenceName);
        if (count == null) {
            throw new IllegalArgumentException(
                new StringBuffer("Counter with name ")
                    .append(referenceName)
                    .append(" is not registered")
                    .toString()
            );
        }
        // Resetting keeps the entry registered, so a later getCount returns 0 rather than
        // throwing.
        count.counter = 0;
    }

    /**
     * Every registered counter goes to zero and stays registered, unlike removeCounts, which drops
     * them all.
     */
    public void resetCounts() {
        if (counterMap.isEmpty()) {
            return;
        }
        final Iterator itr = counterMap.values().iterator();
        while (itr.hasNext()) {
            final IntCount intCount = (IntCount) itr.next();
            intCount.counter = 0;
        }
    }
}
