package com.rensafen.scheduler.infrastructure.collections;

import com.rensafen.scheduler.infrastructure.sysdate.SystemTime;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Map of limited size. When the map grows too big, the eldest entry is removed
 * if it has not been used within the time limit; otherwise a random entry is
 * removed.
 * <p>
 * Accesses to the actual Map are synchronized on it.
 * <p>
 * keySet, values and entrySet return copies of the current content.
 */
public class LRURandomCache<K, V> implements Serializable, Cloneable, Map<K, V>
{
  // ---------------------------------------------------------------------
  // --- Constants
  // ////////////////////////////////////////////////////////////////////

  private static final long serialVersionUID = 5390509183890186945L;

  // Public visible fields
  public static final int DEFAULT_SIZE = 100;

  // ---------------------------------------------------------------------
  // --- Attributes
  // ////////////////////////////////////////////////////////////////////

  // Constant fields
  private static final float DEFAULT_LOAD_FACTOR = 0.75f;

  // Data fields
  private final LinkedHashMap<K, TimedValue<V>> map;

  /**
   * The backing map may hold one entry more than this while an insert is being processed.
   */
  private final int cacheSize;

  // if (youngestAccess - thisAccess > time limit) it's too old to keep on a
  // random remove, if this is the oldest, throw out for sure
  private final long timeLimit;

  /**
   * Time of the most recent access or put; the age of the eldest entry is measured against it, not
   * against the clock.
   */
  private long youngestTime;

  // ---------------------------------------------------------------------
  // --- Constructors
  // /////////////////////////////////////////////////////////////////////

  /**
   * Create a map with support for LRUs up to a certain size.
   */
  public LRURandomCache(final int newCacheSize, final long newTimeLimit) {
    map = new LinkedHashMap<K, TimedValue<V>>(
      (int) (newCacheSize * 1.3333333f) + 1, DEFAULT_LOAD_FACTOR, true) {
      private static final long serialVersionUID = -2703763223948794512L;

        protected boolean removeEldestEntry( Map.Entry<K, TimedValue<V>> eldest )
        {
          // Called by LinkedHashMap from inside put, so it runs while the caller already holds the
          // map lock.
          return mustRemoveEldestEntry(eldest);
        }
    };
    cacheSize = newCacheSize;
    timeLimit = newTimeLimit;
  }

  // ---------------------------------------------------------------------
  // --- Inherited methods
  // /////////////////////////////////////////////////////////////////////

  protected boolean mustRemoveEldestEntry( Map.Entry<K, TimedValue<V>> eldest )
  {
    boolean remove = false;
    // remove eldest entry if map grows too big

    if (size() > cacheSize)
    { // remove according to the interval, if cache is bigger than the limit
      // Example with timeLimit 1000: youngest 5000 and eldest accessed at 3500 gives 1500 > 1000,
      // so the eldest is removed.
      if (youngestTime - eldest.getValue().accessTime > timeLimit)
      {
        // always remove if it's too old
        remove = true;
      }
      else
      { // Throw out a random little one...
        // The index is below cacheSize while the map holds cacheSize+1 entries, so the last entry,
        // the one just inserted, is never chosen.
        int index = new Random().nextInt(cacheSize);
        Iterator<K> keys = keySet().iterator();
        for (int i = 0; i < index; i++)
        {
          keys.next();
        }
        K nextRemovableKey = keys.next();
        // Removes the random entry directly and then returns false, so the eldest stays and the
        // size drops back to cacheSize.
        remove(nextRemovableKey);
      }
    }
    return remove;
  }

  /**
   * Get the maximum size of this cache.
   * 
   * @return the maximum size of the cache
   */
  public int getCacheSize( )
  {
    return cacheSize;
  }

  /*** Map implementation interface ********************************************/

  public int size( )
  {
    synchronized (map)
    {
      return map.size();
    }
  }

  public boolean isEmpty( )
  {
    synchronized (map)
    {
      return map.isEmpty();
    }
  }

  public boolean containsKey( Object key )
  {
    synchronized (map)
    {
      return map.containsKey(key);
    }
  }

  public boolean containsValue( Object value )
  {
    long accessTime = SystemTime.currentTimeMillis();

    synchronized (map)
    {
      // A lookup counts as an access even if nothing matches.
      youngestTime = accessTime; // this access is the youngest access so far
      for (TimedValue<V> timedValue: map.values())
      {
        // Null values are skipped, so containsValue(null) is always false.
        if (timedValue.value != null)
        {
          boolean result = timedValue.value.equals(value);
          if (result)
          {
            timedValue.accessTime = accessTime;
            return true;
          }
        }
      }
      return false;
    }
  }

  public V get( Object key )
  {
    long accessTime = SystemTime.currentTimeMillis();
    TimedValue<V> result;

    synchronized (map)
    {
      result = map.get(key);
      if (result == null)
      {
        return null;
      }
      else
      {
        result.accessTime = accessTime;
        youngestTime = accessTime;
      }
    }
    // The value is read outside the lock; only the TimedValue reference was taken inside it.
    return result.value;
  }

  public V put( K key, V value )
  {
    long accessTime = SystemTime.currentTimeMillis();
    TimedValue<V> result;

    synchronized (map)
    {
      youngestTime = accessTime;
      // A put always replaces the TimedValue, resetting the access time even when the key already
      // existed.
      TimedValue<V> timedValue = new TimedValue<V>(accessTime, value);
      result = map.put(key, timedValue);
    }
    if (result == null)
    {
      return null;
    }
    else
    {
      return result.value;
    }
  }

  public V remove( Object key )
  {
    TimedValue<V> result;
    synchronized (map)
    {
      result = map.remove(key);
    }
    if (result == null)
    {
      return null;
    }
    else
    {
      return result.value;
    }
  }

  public void putAll( Map<? extends K, ? extends V> otherMap )
  {
    long accessTime = SystemTime.currentTimeMillis();
    synchronized (map)
    {
      youngestTime = accessTime;
      for (Map.Entry<? extends K, ? extends V> entry : otherMap.entrySet())
      {
        TimedValue<V> timedValue = new TimedValue<V>(accessTime, entry
            .getValue());
        map.put(entry.getKey(), timedValue);
      }
    }
  }

  public void clear( )
  {
    synchronized (map)
    {
      map.clear();
    }
  }

  /*
   * Returns a copy of the keys, in the order of the underlying map.
   */
  public Set<K> keySet( )
  {
    // The copy is not a live view; changes to it do not reach the cache.
    Set<K> keySet = new LinkedHashSet<K>();
    synchronized (map)
    {
      for (K key : map.keySet())
      {
        keySet.add(key);
      }
      return keySet;
    }
  }

  /*
   * Returns a copy of the values and marks them all as accessed.
   */
  public Collection<V> values( )
  {
    long accessTime = SystemTime.currentTimeMillis();

    synchronized (map)
    {
      youngestTime = accessTime;
      List<V> result = new ArrayList<V>(map.size());
      for (TimedValue<V> timedValue: map.values())
      {
        result.add(timedValue.value);
        // Reading all values refreshes every access time, so none count as too old afterwards.
        timedValue.accessTime = accessTime;
      }
      return result;
    }
  }

  /*
   * Returns a copy of the entries with the plain values and marks them all as
   * accessed.
   */
  public Set<Map.Entry<K, V>> entrySet( )
  {
    long accessTime = SystemTime.currentTimeMillis();
    HashMap<K, V> result;

    synchronized (map)
    {
      youngestTime = accessTime;
      result = new LinkedHashMap<K, V>(map.size());
      for (Map.Entry<K, TimedValue<V>> entry : map.entrySet())
      {
        TimedValue<V> timedValue = entry.getValue();
        result.put(entry.getKey(), timedValue.value);
        timedValue.accessTime = accessTime;
      }
    }
    // Entries in this set belong to a copy; setValue on them does not change the cache.
    return result.entrySet();
  }

  /*
   * Value together with the time it was last accessed.
   */
  protected static class TimedValue<V> implements Serializable
  {
    // Attributes-------------------------------------------------------
    public long accessTime;

    /**
     * Access time is written under the map lock but read by eviction; fields are public for this
     * class's own use.
     */
    public V value;

    // Construction--------------------------------------------
    public TimedValue(long newAccessTime, V newValue) {
      super();
      accessTime = newAccessTime;
      value = newValue;
    }
  }

}
