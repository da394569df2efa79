package com.rensafen.r2w.infrastructure.collections;

import com.rensafen.r2w.infrastructure.logging.Versions;
import com.rensafen.r2w.infrastructure.sysdate.SystemTime;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Every value must implement TimedLinkedHashMapValue; put rejects anything else.
 */
public class TimedLinkedHashMap extends LinkedHashMap {
	private static final long serialVersionUID = -343152974859373154L;

    static final Versions VERSION_TimedLinkedHashMap = Versions.register(TimedLinkedHashMap.class,
			"(C) Copyright 2008-2015 Example Software B.V., Sampletown, The Netherlands",
			"$Id: TimedLinkedHashMap.java 80318 2015-01-01 15:44:34Z asmith $");
    private final boolean autoRemove;

    public TimedLinkedHashMap() {
		this(true);
	}

	public TimedLinkedHashMap(boolean newAutoRemove) {
		super();
		autoRemove = newAutoRemove;
	}

	public boolean isAutoRemove() {
		return autoRemove;
	}

	/**
	 * Removes the eldest entry once it has timed out (when auto removal is
	 * enabled), independent of the size of the map.
	 * 
	 * @see java.util.LinkedHashMap#removeEldestEntry(java.util.Map.Entry)
	 */
	@Override
	protected boolean removeEldestEntry(Map.Entry eldest) {
		// LinkedHashMap calls this only after an insert and only for the eldest entry, so younger
		// expired entries stay until removeExpiredEntries runs.
		if (autoRemove) {
			TimedLinkedHashMapValue timedValue = (TimedLinkedHashMapValue) eldest.getValue();
			// The time comes from SystemTime rather than the system clock directly.
			if (timedValue.hasExpired(SystemTime.currentTimeMillis())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Remove entries from the Map that have timed-out.
	 */
	public List removeExpiredEntries() {
		List ret = new LinkedList();
		long now = SystemTime.currentTimeMillis();
		Iterator it = entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry e = ((Map.Entry) it.next());
			TimedLinkedHashMapValue timedValue = (TimedLinkedHashMapValue) e.getValue();
			if (timedValue.hasExpired(now)) {
				// Removing through the iterator avoids a ConcurrentModificationException; the
				// removed entries are returned to the caller.
				it.remove();
				ret.add(e);
			}
		}
		return ret;
	}

	/**
	 * Make sure values that are added are of the correct type.
	 * 
	 * @see java.util.HashMap#put(java.lang.Object, java.lang.Object)
	 */
	@Override
	public Object put(Object key, Object value) {
		if (value instanceof TimedLinkedHashMapValue) {
			return super.put(key, value);
		} else {
			// A null value fails here with a NullPointerException rather than the
			// IllegalArgumentException.
			throw new IllegalArgumentException("Invalid object type: " + value.getClass().getName() + " must be an instance of TimedLinkedHashMapValue");
		}
	}

	public static interface TimedLinkedHashMapValue {
		public boolean hasExpired(long now);
	}
}
