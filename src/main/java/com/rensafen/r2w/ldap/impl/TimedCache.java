/*
 * Cache whose entries expire a fixed time after they are put; each value is wrapped in a
 * TimedValue that records its expiry time. get first purges expired entries from the underlying
 * TimedLinkedHashMap, then returns null for a missing or expired key. Every entry uses the
 * duration and unit given at construction.
 */
package com.rensafen.r2w.ldap.impl;

import com.rensafen.r2w.infrastructure.collections.TimedLinkedHashMap;

import java.util.concurrent.TimeUnit;

class TimedCache<K, V> {

    private final TimeUnit units;

    private final long duration;

    private TimedLinkedHashMap cache = new TimedLinkedHashMap(true);

    public TimedCache(long duration, TimeUnit units) {
        this.units = units;
        this.duration = duration;
    }

    public void put(K key, V value) {
        cache.put(key, new TimedValue(value, this.duration, this.units));
    }

    public V get(K key) {
        cache.removeExpiredEntries();
        @SuppressWarnings("unchecked")
        final TimedValue v = (TimedValue) cache.get(key);
        if (v != null) {
            return v.getValue();
        }
        return null;
    }

    // Inner class
    //--------------------------------------------------------------------------------


    private class TimedValue implements TimedLinkedHashMap.TimedLinkedHashMapValue {

        private V value;

        private long expires;

        TimedValue(V value, long duration, TimeUnit units) {
            // For example, a duration of 5 in SECONDS sets the expiry to the current time plus
            // 5000 ms.
            this.expires = System.currentTimeMillis() + units.toMillis(duration);
            this.value = value;
        }

        @Override
        public boolean hasExpired(long time) {
            long now = System.currentTimeMillis();
            // Reads the clock itself; the entry counts as expired only once the current time is
            // strictly later than expires, so at exactly expires it is still live.
            return now - expires > 0;
        }

        public V getValue() {
            return value;
        }
    }

}
