/*
 * Keeps values under a key that the supplied key builder derives from each value, using a chained
 * hash table for lookup and a list that fixes iteration order. Adding puts the value in its
 * bucket, replacing any element whose derived key is equal, and moves it to the end of the order
 * list; removing unlinks it from both. The table starts with 11 buckets and doubles once the
 * element count reaches three quarters of the bucket count, rebuilding every chain from the order
 * list. Size, emptiness, iteration and values all come from the order list.
 */
package com.rensafen.scheduler.infrastructure.collections;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class MappedSet<K, T> implements Serializable
{
  private static final long serialVersionUID     = -824568467908737912L;

  private static final int GROWTH_RATE           = 2;
  private static final int INITIAL_HASHMAP_SIZE  = 11;
  private static final float LOAD_FACTOR = 0.75f;

  /**
   * Bucket heads; each bucket is a singly linked chain of wrappers whose derived keys map to that
   * index.
   */
  private ElementWrapper[] elementList;
  /**
   * Holds each stored value once, in the order of its latest add; it supplies size and iteration
   * and is the input to rehashing.
   */
  private ArrayList<T> insertionOrderList;
  private MappedSetKeyBuilder<K, T> keyBuilder;

  public MappedSet(MappedSetKeyBuilder<K, T> newKeyBuilder)
  {
    this.keyBuilder = newKeyBuilder;
    // Builds the empty table and order list, so a new set starts with 11 buckets.
    clear();
  }

  @SuppressWarnings("unchecked")
  public Iterator<T> iterator() {
    return insertionOrderList.iterator();
  }

  @SuppressWarnings("unchecked")
  public T get(K key)
  {
    int hashCode = calculateHashCode(key);
    int tableIndex = calculateTableIndex(hashCode);

    ElementWrapper<T> currentElement = elementList[tableIndex];

    while (currentElement != null) {
      // Keys are not stored; the key builder is applied to each chained element and the result is
      // compared with equals.
      if (this.keyBuilder.createKeyValue(currentElement.element).equals(key)) {
        return currentElement.element;
      }

      currentElement = currentElement.next;
    }
    return null;
  }

  public T remove(K key) {

    int hashCode = calculateHashCode(key);
    int tableIndex = calculateTableIndex(hashCode);

    ElementWrapper<T> foundElement = null;
    ElementWrapper<T> previousElement = null;
    ElementWrapper<T> currentElement = elementList[tableIndex];

    while (currentElement != null) {
      if (this.keyBuilder.createKeyValue(currentElement.element).equals(key)) {
        foundElement = currentElement;
        if (previousElement == null) {
          // When the match is the chain head, the bucket slot itself must be pointed past it.
          elementList[tableIndex] = foundElement.next;
        } else {
          previousElement.next = foundElement.next;
        }
        foundElement.next = null;
        break;
      } else {
        previousElement = currentElement;
        currentElement = currentElement.next;
      }
    }

    if (foundElement != null) {
      // The order list is searched with the value's own equals, not with the key.
      this.insertionOrderList.remove(foundElement.element);
    }

    return foundElement != null ? foundElement.element : null;
  }

  public void clear() {
    this.elementList = new ElementWrapper[INITIAL_HASHMAP_SIZE];
    this.insertionOrderList = new ArrayList<T>();
  }

  public int size() {
    return insertionOrderList.size();
  }

  public boolean isEmpty() {
    return insertionOrderList.isEmpty();
  }

  public T add(T value) {

    // The check runs before the add, even when the value will only replace an existing key: with
    // 11 buckets the limit is 8.25, so the table grows to 22 when a tenth value arrives with nine
    // already stored.
    if (insertionOrderList.size() >= elementList.length * LOAD_FACTOR) {
      reHashTable(elementList.length * GROWTH_RATE);
    }

    ElementWrapper<T> foundElement = addElementToHashTable(value);

    if (foundElement != null) {
      // A replaced value gives up its old position, so re-adding a key moves it to the end of
      // iteration order.
      this.insertionOrderList.remove(foundElement.element);
    }

    this.insertionOrderList.add(value);

    return foundElement == null ? null : foundElement.element;
  }

  @SuppressWarnings("unchecked")
  public boolean containsKey(K key) {

    if (get(key) != null) {
      return true;
    } else {
      return false;
    }
  }

  public boolean containsValue(T value) {

    // Matches by derived key, so a different object that yields an equal key counts as contained.
    if (get(this.keyBuilder.createKeyValue(value)) != null) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Only the map's values are used; the map's keys are ignored and each value's key comes from the
   * key builder.
   */
  public void putAll(Map<? extends K, ? extends T> map) {
    Collection<? extends T> values = map.values();
    Iterator<? extends T> it = values.iterator();
    while (it.hasNext()) {
      this.add(it.next());
    }
  }

  /**
   * Returns the wrapper that held an element with an equal key, or null if the value was appended
   * as new; add uses it to update the order list.
   */
  private ElementWrapper<T> addElementToHashTable(T newValue)
  {
    ElementWrapper<T> foundElement = null;

    int indexTable = calculateTableIndex(calculateHashCode(this.keyBuilder.createKeyValue(newValue)));

    if (elementList[indexTable] != null) {

      ElementWrapper<T> lastWrapper = elementList[indexTable];
      K newKeyValue = this.keyBuilder.createKeyValue(newValue);
      ElementWrapper<T> firstElement = lastWrapper;
      ElementWrapper<T> previousElement = firstElement;
      boolean updated = false;

      while (true) {

        if (this.keyBuilder.createKeyValue(lastWrapper.element).equals(newKeyValue)) {
          foundElement = lastWrapper;
          // The old wrapper is swapped for a fresh one that takes over its successor, so the rest
          // of the chain keeps its order.
          ElementWrapper<T> elementWrapper = new ElementWrapper<T>(newValue);
          if (foundElement == firstElement) {
            elementList[indexTable] = elementWrapper;
          } else {
            previousElement.next = elementWrapper;
          }
          elementWrapper.next = lastWrapper.next;
          updated = true;
          break;
        } else {
          previousElement = lastWrapper;
          lastWrapper = lastWrapper.next;
        }

        if (lastWrapper == null) {
          break;
        }
      }
      
      if (!updated) {
        // no element with the same key in this bucket: append at the end of the chain
        ElementWrapper<T> newElement = new ElementWrapper<T>(newValue);
        // When the loop ends without a match, previousElement is the last wrapper in the chain.
        previousElement.next = newElement;
      }

    } else {
      elementList[indexTable] = new ElementWrapper<T>(newValue);
    }
    return foundElement;
  }

  private void reHashTable(int newSize)
  {
    elementList = new ElementWrapper[newSize];
    Iterator<T> it = insertionOrderList.iterator();

    while (it.hasNext()) {
      // Values in the order list already have distinct keys, so each reinsertion lands at the end
      // of its new bucket chain.
      addElementToHashTable(it.next());
    }
  }

  private int calculateHashCode(K key)
  {
    int code = key.hashCode();
    code = Math.abs(code);
    return code;
  }

  private int calculateTableIndex(int hashCode)
  {
    // Because the hash has been made non-negative, the remainder falls between 0 and length minus
    // 1; a hash of 25 with 11 buckets gives index 3.
    return hashCode % elementList.length;
  }

  private static class ElementWrapper<T> implements Serializable
  {
    private static final long serialVersionUID = 2381292924355691126L;

    private T element;
    private ElementWrapper<T> next;

    public ElementWrapper(T elementIn)
    {
      element = elementIn;
    }
  }

  public Collection<T> values() {
    // Returns the order list itself rather than a separate copy.
    return insertionOrderList;
  }

}
