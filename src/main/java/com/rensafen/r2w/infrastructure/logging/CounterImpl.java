/*
 * Keeps named integer counters in a HashMap of mutable holders. count creates a counter on first
 * use and adds to it, while getCount and resetCount require the name to exist already and throw
 * IllegalArgumentException otherwise; removeCount, removeCounts and resetCounts accept any state.
 */
package com.rensafen.r2w.infrastructure.logging;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Map based implementation of {@link Counter}.
 */
public class CounterImpl implements Counter {

    static final Versions VERSION_CounterImpl = Versions.register(CounterImpl.class, "(C) Copyright 2011-2015 Example Software Ltd.", "$Id: CounterImpl.java 80318 2015-01-01 15:44:34Z user2 $");

    /**
     * Maps each reference name to its IntCount holder; values are changed in place, so the map is
     * only written when a name is first counted.
     */
    private Map counterMap;

    public CounterImpl() {
        this.counterMap = new HashMap();
    }

    /** @see com.rensafen.r2w.infrastructure.logging.Counter#count(java.lang.String, int) */
    @Override
    public void count(final String referenceName, final int intervall) {
        IntCount count = (IntCount) this.counterMap.get(referenceName);
        // An unknown name is registered on its first count starting from zero, so count("a", 3)
        // then count("a", 2) leaves 5; a negative interval lowers the count, and int addition
        // wraps on overflow.
        if (count == null) {
            count = new IntCount(0);
            this.counterMap.put(referenceName, count);
        }
        count.counter = count.counter + intervall;
    }

    /**
     * @throws IllegalArgumentException if referenceName is unknown.
     *
     * @see com.rensafen.r2w.infrastructure.logging.Counter#getCount(java.lang.String)
     */
    @Override
    public int getCount(final String referenceName) throws IllegalArgumentException {
        final IntCount count = (IntCount) this.counterMap.get(referenceName);
        // Unlike count, reading never registers a name; a name never counted, or already removed,
        // throws rather than returning zero.
        if (count == null) {
            throw new IllegalArgumentException("Counter with name " + referenceName + " is not registered");
        }
        return count.counter;
    }

    /** @see com.rensafen.r2w.infrastructure.logging.Counter#removeCount(java.lang.String) */
    @Override
    public void removeCount(final String referenceName) {
        this.counterMap.remove(referenceName);
    }

    /** @see com.rensafen.r2w.infrastructure.logging.Counter#removeCounts() */
    @Override
    public void removeCounts() {
        this.counterMap.clear();
    }

    /**
     * Mutable integer holder stored in the map.
     */
    private static class IntCount {
        /** Counter */
        int counter;

        /**
         * @param newCounter the initial count
         */
        public IntCount(final int newCounter) {
            this.counter = newCounter;
        }
    }

    /**
     * @see com.rensafen.r2w.infrastructure.logging.Counter#resetCount(java.lang.String)
     */
    @Override
    public void resetCount(final String referenceName) throws IllegalArgumentException{
        final IntCount count = (IntCount) this.counterMap.get(referenceName);
        // Resetting keeps the entry, so a later getCount returns 0 instead of throwing as it would
        // after removeCount.
        if (count == null) {
            throw new IllegalArgumentException("Counter with name " + referenceName + " is not registered");
        }
        count.counter = 0;
    }

    /**
     * @see com.rensafen.r2w.infrastructure.logging.Counter#resetCounts()
     */
    @Override
    public void resetCounts() {
        if (this.counterMap.isEmpty() ) {
            return;
        }
        final Iterator itr = this.counterMap.values().iterator();
        IntCount intCount;
        while (itr.hasNext()) {
           // Zeroing the holder through the values iterator updates the stored counter directly;
           // no put is needed and the key set is unchanged.
           intCount = (IntCount)itr.next();
           intCount.counter = 0;
        }
    }

}
