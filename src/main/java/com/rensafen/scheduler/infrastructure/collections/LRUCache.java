package com.rensafen.scheduler.infrastructure.collections;

import java.util.LinkedHashMap;
import java.util.Map;

public class LRUCache extends LinkedHashMap
{
  private static final long serialVersionUID = 1409886543095116965L;
  static final int  DEFAULT_SIZE        = 100;
  /**
   * Sized so DEFAULT_SIZE entries stay below the 0.75 load factor: 100 * 1.333 + 1 = 134.
   */
  static final int  DEFAULT_CAPACITY    = (int) (DEFAULT_SIZE * 1.3333333f) + 1;
  static final float DEFAULT_LOAD_FACTOR = 0.75f;
  
  private int cacheSize = DEFAULT_SIZE;
  
  /**
   * Transient, so a deserialized cache restarts at 0. The increment is not atomic across threads.
   */
  transient private volatile long version;
  
  /**
   * Create new LRU cache of set size.
   * 
   * @param newCacheSize Size to use for cache.
   */
  public LRUCache( int newCacheSize )
  {
      // Access order is true, so get moves an entry to the end and the eldest entry is the least
      // recently used.
      super( (int) (newCacheSize * 1.3333333f) + 1, DEFAULT_LOAD_FACTOR, true );
      cacheSize = newCacheSize;
  }
  
  /**
   * Set size to use for cache.
   * 
   * @param newSize  New size to use for cache.
   */
  public void setSize( int newSize )
  {
      // Shrinking takes effect gradually: each later insert removes at most one eldest entry.
      cacheSize = newSize;
  }
  
  /**
   * Get size to use for cache.
   * 
   * @return  Size to use for cache.
   */
  
  public int getSize()
  {
    return cacheSize;
  }

  protected boolean removeEldestEntry( Map.Entry eldestUnused )
  {
      // Checked after the insert, so the map holds up to cacheSize entries; with cacheSize 100 the
      // 101st insert removes the eldest.
      if ( cacheSize < size() )
      {
        return true;
      }
      
      return false;
  }

  /**
   * Get version.
   *
   * @return version.
   */
  public long getVersion()
  {
    return version;
  }
  
  /**
   * Increment version.
   *
   */
  public void incrementVersion()
  {
    this.version += 1L;
  }

}
