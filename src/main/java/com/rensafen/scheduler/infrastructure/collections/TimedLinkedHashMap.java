package com.rensafen.scheduler.infrastructure.collections;

import com.rensafen.scheduler.infrastructure.logging.Versions;
import com.rensafen.scheduler.infrastructure.sysdate.SystemTime;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * This is a custom {@code LinkedHashMap} which allows timed entries to be added to the map. Values in the map are expected
 * to implement the interface {@code TimedLinkedHashMapValue} which allows an entry to determine whether is has expired.
 * Expired entries are removed during the following occasions:
 * <ol>
 * <li>When the {@code put(key, value)} method is invoked, the eldest entry is removed if it has expired and auto-removal is enabled</li>
 * <li>When {@code removeExpiredEntries()} is invoked explicitly</li>
 * </ol>
 */
public class TimedLinkedHashMap extends LinkedHashMap
{
  private static final long serialVersionUID = -343152974859373154L;

  static final Versions VERSION_TimedLinkedHashMap = Versions.register(TimedLinkedHashMap.class,
      "(C) Copyright 2008-2015 Example Corp.",
      "$Id: TimedLinkedHashMap.java 80333 2015-01-01 21:40:00Z devuser $");

  /**
   * When false, expired entries are only dropped by removeExpiredEntries.
   */
  private final boolean autoRemove;

  public TimedLinkedHashMap()
  {
    this(true);
  }
  public TimedLinkedHashMap(boolean newAutoRemove)
  {
    this.autoRemove = newAutoRemove;
  }

  public boolean isAutoRemove()
  {
    return autoRemove;
  }

  @SuppressWarnings("unchecked")
  protected boolean removeEldestEntry(Map.Entry entry)
  {
    if (this.autoRemove) {
      final TimedLinkedHashMapValue timedValue = (TimedLinkedHashMapValue)entry.getValue();
      // Every value here must be a TimedLinkedHashMapValue or this cast throws.
      if (timedValue.hasExpired(SystemTime.currentTimeMillis())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns the removed entries in map order; the map iterator's remove keeps iteration valid
   * while deleting.
   */
  public List removeExpiredEntries()
  {
    List ret = new LinkedList();
    long now = SystemTime.currentTimeMillis();
    for (Iterator it = entrySet().iterator(); it.hasNext();) {
      final Map.Entry entry = (Map.Entry)it.next();
      final TimedLinkedHashMapValue timedValue = (TimedLinkedHashMapValue)entry.getValue();
      if (timedValue.hasExpired(now)) {
        it.remove();
        ret.add(entry);
      }
    }
    return ret;
  }

  public Object put(Object key, Object value)
  {
    // Only timed values are accepted so expiry checks can always cast; a null value fails here
    // with NullPointerException.
    if (value instanceof TimedLinkedHashMapValue) {
      return super.put(key, value);
    }

    throw new IllegalArgumentException(new StringBuffer("Invalid object type: ").append(value.getClass().getName()).append(" must be an instance of TimedLinkedHashMapValue").toString());
  }

  public interface TimedLinkedHashMapValue
  {
    boolean hasExpired(long currentTimeMillis);
  }
}
