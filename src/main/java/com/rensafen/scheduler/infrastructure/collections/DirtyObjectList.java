package com.rensafen.scheduler.infrastructure.collections;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * A list of UniqueIdObjects, keyed by their id.
 */
public interface DirtyObjectList
{
  /**
   * @return Return an iterator over the elements in this collection.
   */
  public Iterator<UniqueIdObject> iterator();

  /**
   * Get element key.
   *
   * @param key required value, key value from retrieved element
   * @return UniqueIdObject, null if not in list (anymore).
   */
  public UniqueIdObject get( Object key );

  /**
   * Delete element key.
   *
   * @param key required value, key value from retrieved element
   * @return UniqueIdObject, null if not in list (anymore).
   */
  public UniqueIdObject remove( Object key );

  /**
   * Removes every object from the list.
   */
  public void clear();

  /**
   * The number of objects in the list.
   */
  public int size();

  /**
   * Whether or not the list is empty.
   */
  public boolean isEmpty();

  /**
   * Replaces existing object with same key, or adds a new object
   *
   * @return the object replaced or null if there wasn't one
   */
  public UniqueIdObject add( UniqueIdObject dirtyObject );

  /**
   * Whether an object with this key is present.
   */
  public boolean containsKey( Object key );

  /**
   * Whether this object is present as a value.
   */
  public boolean containsValue( Object value );

  public Collection<UniqueIdObject> values();

  /**
   * Keys are the object ids as Long values.
   */
  public void putAll( Map<? extends Long, ? extends UniqueIdObject> m );
}
