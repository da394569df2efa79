package com.rensafen.r2w.infrastructure.collections;

import com.rensafen.r2w.infrastructure.sysdate.SystemTime;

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
 * LRU cache implementation that implements Map. 
 * Has a limited size and a life span for cached elements that have not been accessed.
 * Has no decay support.
 * Has synchronization support.
 */
public class LRURandomCache<K extends Object, V extends Object> implements Serializable, Cloneable, Map<K, V> {
    private static final long serialVersionUID = 5390509183890186945L;

    public static final int DEFAULT_SIZE = 100;

    private static final float DEFAULT_LOAD_FACTOR = 0.75f;
 
    /**
     * Access-ordered map. Every access is made while holding this map's lock.
     */
    private final LinkedHashMap<K, TimedValue<V>> map;
    
    private final int cacheSize;
    private final long timeLimit;
    
    /**
     * Time of the latest access by any operation. It is the reference point for the age test in
     * mustRemoveEldestEntry.
     */
    @SuppressWarnings({"FieldCanBeLocal"})
    private long youngestTime;
    
    protected static class TimedValue<V> implements Serializable {
       public long accessTime;
       public V    value;
       
       public TimedValue(long newAccessTime, V newValue) {
          accessTime = newAccessTime;
          value = newValue;
       }
    }
    
    /**
     * LRURandomCache.
     * LRU means that when cache is full it will always add the new entry removing the eldest entry. 
     * Random means that it will remove a random entry from the cache when adding a new item to the cache.
     *
     * @param newCacheSize size of the cache
     * @param newTimeLimit time until which any element is valid.
     */
    public LRURandomCache(int newCacheSize, long newTimeLimit) {
       // Access order is true, so the eldest entry is the one least recently read or written
       // through the map.
       map = new LinkedHashMap<K, TimedValue<V>>((int) (newCacheSize * 1.3333334f) + 1, DEFAULT_LOAD_FACTOR, true) {
         private static final long serialVersionUID = -2703763223948794512L;

         protected boolean removeEldestEntry(Map.Entry<K, TimedValue<V>> eldest) {
             return mustRemoveEldestEntry(eldest);
          }
       };
       cacheSize = newCacheSize;
       timeLimit = newTimeLimit;
    }
    
    /**
     * LinkedHashMap calls this after each put, with the caller still holding the map lock. If the
     * eldest entry is older than timeLimit compared with youngestTime, the eldest is evicted.
     * Otherwise one random entry is removed here, and the method returns false.
     */
    protected boolean mustRemoveEldestEntry(Map.Entry<K, TimedValue<V>> eldest) {
       if (size() > cacheSize) {
         if ((youngestTime - eldest.getValue().accessTime) > timeLimit) {
             return true;
          } else {
            // We remove a random entry from the remove list to prevent that only the last added entries are cached.
            int index = new Random().nextInt(cacheSize);
            // keySet returns a copy, so removing a key while walking it does not disturb the map.
            Iterator<K> keys = keySet().iterator();
      
            for (int i = 0; i < index; i++) {
               keys.next();
            }
      
            remove(keys.next());
         }
      }
      return false;
    }

    /**
     * Current cache size.
     *
     * @return size
     */
    public int getCacheSize() {
       return cacheSize;
    }

    /**
     * return amount of items currently stored in cache
     * 
     * @return size of the cache 
     */
    public int size() {
       synchronized (map) {
          return map.size();
       }
    }

    /**
     * check if the cache is empty
     * 
     * @return true if the cache does not contain any elements 
     */
    public boolean isEmpty() {
       synchronized (map) {
          return map.isEmpty();
       }
    }

    /**
     * test if a key is defined in the cache
     * 
     * @param key key to test for existence in the cache 
     * @return true if the key has been mapped to a value in this map, otherwise false
     */
    public boolean containsKey(Object key) {
       synchronized (map) {
          return map.containsKey(key);
       }
    }

    /**
     * test if value is present in the cache.
     * 
     * @param value to check presence for
     * @return true if the value is present inside the cache, otherwise false 
     */
    public boolean containsValue(Object value) {
      // The time is read before taking the lock. Only the matching value's timestamp is refreshed,
      // and iterating the values does not change the map's access order.
      long accessTime = SystemTime.currentTimeMillis();
      synchronized (map) {      
       youngestTime = accessTime;
       for (TimedValue<V> timedValue : map.values()) {
          if (timedValue.value != null) {
             boolean result = timedValue.value.equals(value);
             if (result) {
                timedValue.accessTime = accessTime;
                return true;
             }
          }
       }
       return false;
      }
    }

    /**
     * retrieve element by key
     * 
     * @param key to use for lookup of the value
     * @return object mapped to the key or null
     */
    public V get(Object key) {
       long accessTime = SystemTime.currentTimeMillis();
       TimedValue<V> result;
       synchronized (map) {
          // In an access-ordered map, get moves the entry to the tail.
          result = map.get(key);
          if (result == null) {
             return null;
          } else {
             result.accessTime = accessTime;
             youngestTime = accessTime;
          }
       }
       return result.value;
    }

    /**
     * add an element to the cache
     * 
     * @param key key for which to register a mapping
     * @param value value to register for the key
     * @return previous value that has been registered for the key
     */
    public V put(K key, V value) {
       long accessTime = SystemTime.currentTimeMillis();
       TimedValue<V> result;
       synchronized (map) {
          youngestTime = accessTime;
          // A new TimedValue is created on every put, so replacing a key also resets its access
          // time.
          TimedValue<V> timedValue = new TimedValue<V>(accessTime, value);
          result = map.put(key, timedValue);
       }
       if (result == null) {
          return null;
       } else {
          return result.value;
       }
    }

    /**
     * remove an element by key
     * 
     * @param key for which to remove the mapping of the value 
     * @return previous value that has been registered for this key 
     */
    public V remove(Object key) {
       TimedValue<V> result;
       synchronized (map) {
          result =  map.remove(key);
       }
       if (result == null) {
          return null;
       } else {
          return result.value;
       }
    }
    
    /**
     * add the contents of a map to the current cache
     * 
     * @param otherMap map that contains the entries to be added to the cache 
     */
    public void putAll(Map<? extends K, ? extends V> otherMap) {
      long accessTime = SystemTime.currentTimeMillis();
      synchronized (map) {
       youngestTime = accessTime;
       for (Map.Entry<? extends K, ? extends V> entry : otherMap.entrySet()) {
          TimedValue<V> timedValue = new TimedValue<V>(accessTime, entry.getValue());
          map.put(entry.getKey(), timedValue);
       }
      }
    }

    /**
     * remove all items from the cache
     */
    public void clear() {
      synchronized (map) {
        map.clear();
      }
    }
    


    public Set<K> keySet() {
      // A snapshot copy: changes to the returned set do not affect the cache.
      Set<K> keySet = new LinkedHashSet<K>();
      synchronized (map) {
         for (K key : map.keySet()) {
            keySet.add(key);
         }
      }
      return keySet;
     }

    /**
     * A snapshot list. Reading it refreshes the access time of every entry.
     */
    public Collection<V> values() {
       long accessTime = SystemTime.currentTimeMillis();
       List<V> result;
       synchronized (map) {
          youngestTime = accessTime;
          result = new ArrayList<V>(map.size());
          for (TimedValue<V> timedValue : map.values()) {
             result.add(timedValue.value);
             timedValue.accessTime = accessTime; // refresh access timestamp
          }
       }
       return result;
    }

    public Set<Map.Entry<K, V>> entrySet() {
       long accessTime = SystemTime.currentTimeMillis();
       HashMap<K, V> result;
       synchronized (map) {
          youngestTime = accessTime;
          // A snapshot. setValue on the returned entries does not write back to the cache.
          result = new LinkedHashMap<K, V>(map.size());
          for (Map.Entry<K, TimedValue<V>> entry : map.entrySet()) {
             TimedValue<V> timedValue = entry.getValue();
             result.put(entry.getKey(), timedValue.value);
             timedValue.accessTime = accessTime; // refresh access timestamp
          }
       }
      return result.entrySet();
    }
}
