package com.rensafen.r2w.infrastructure.collections;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Map-like container of UniqueIdObjects, keyed by each object's unique id. A null or absent key
 * gives null from get and makes remove a no-op.
 */
public interface DirtyObjectList {

  /**
   * Returns an iterator to the UniqueIdObjects contained in the list.
   * 
   * @return An iterator to the elements in the list
   */
  public Iterator<UniqueIdObject> iterator();

  /**
   * Returns the UniqueIdObject with UniqueId given by key
   * 
   * @param key
   *          The uniqueId of the object requested
   * @return The UniqueIdObject for key, null if key is null or not in the list
   */
  public UniqueIdObject get(Object key);

  /**
   * Removes the uniqueIdObject with Id as give by key from the list. If key is
   * null or not in the list, this is a no-op.
   * 
   * @param key
   *          The uniqueId of the object to remove
   * @return The UniqueIdObject with Id equal to key
   */
  public UniqueIdObject remove(Object key);

  /**
   * Removes all the items in this list
   */
  public void clear();

  /**
   * Gives the number of UniqueIdObjects that are currently in this Map.
   * 
   * @return The number of elements in the list
   */
  public int size();

  /**
   * Checks value of isEmpty.
   * 
   * @return true if size() == 0 otherwise false
   */
  public boolean isEmpty();

  /**
   * Adds the given UniqueIdObject to this Map, which is indexed by its UniqueId
   * 
   * @param ico
   *          The UniqueIdObject to include in the list. Must not be null.
   */
  public UniqueIdObject add(UniqueIdObject ico);

  /**
   * Returns true if the given key is in this Map
   * 
   * @param key
   *          The UniqueId of the proposed member
   * @return True if there is a UniqueIdObject in the Map with Id equal to key,
   *         otherwise false
   */
  public boolean containsKey(Object key);

  /**
   * Implemented to comply with java's Map interface.
   * 
   * @param value
   *          The Object to search the elements this map for
   * @return true if for some entry in this map containValue returns true
   */
  public boolean containsValue(Object value);

  /**
   * Returns a Collection of all the UniqueIdObjects containted in this list
   * 
   * @return A collection containing all UniqueIdObjects in this list
   */
  public Collection<UniqueIdObject> values();

  /**
   * Puts all of the elements in the given Map to this Map
   * 
   * @param map
   *          The Map with elements to add to this list
   */
  public void putAll(Map<? extends Long, ? extends UniqueIdObject> map);
}
