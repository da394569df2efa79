package com.rensafen.r2w.infrastructure.collections;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * set of elements with deterministic iteration order and linked-hashmap implementation
 * Implementation is listing the elements in order of insertion.
 */
public class MappedSet<K, T> implements Serializable
{
    private static final long serialVersionUID = -824568467908737912L;

    /*
     * CONSTANTS
     */
    // factor by which to grow hash-table when overflowing.
    private static final int GROWTH_RATE = 2;
    // initial size of table - should be a prime-number
    private static final int INITIAL_HASHMAP_SIZE = 11;
    // load factor at which to rehash the table
    private static final float LOAD_FACTOR = 0.75f;

    /*
     * VARIABLES
     */
    // fields to implement the hashtable
    private ElementWrapper[] elementList; // the backing hashtable
    /**
     * Defines iteration order and size. It must hold exactly the elements reachable from
     * elementList.
     */
    private ArrayList<T> insertionOrderList; // maintains the insertion order of the elements

    private MappedSetKeyBuilder<K, T> keyBuilder;
    
    /**
     * constructor with key builder to be used
     * 
     * @param newKeyBuilder builder that will be used to retrieve keys from the provided objects
     */
    @SuppressWarnings({"WeakerAccess"})
   public MappedSet(MappedSetKeyBuilder<K, T> newKeyBuilder)
    {
        this.keyBuilder = newKeyBuilder;
        clear();
    }

    /**
     * Return an iterator of this collection in the order it is stored.
     * 
     * @return iterator used to iterate the collection
     */
    public Iterator<T> iterator()
    {
       // The iterator's remove would change only the order list, not the hash table.
       return insertionOrderList.iterator();
    }

    /**
     * Get element matching key from set
     * 
     * @param key
     *            key used for searching the objects
     * @return the object matching k
     */
    public T get(K key)
    {
       // get hashcode of mapped-key
       int hashCode = calculateHashCode(key);
       int tableIndex = calculateTableIndex(hashCode);

       // loop over list to find specific element
       for (ElementWrapper<T> currentElement = elementList[tableIndex]; 
           currentElement != null;
           currentElement = currentElement.next)
       {
          // The key is rebuilt from the element on every comparison, so an element's key must not
          // change while it is stored.
          if( keyBuilder.createKeyValue(currentElement.element).equals(key) )
             return currentElement.element;
       }
       return null;
    }

    /**
     * Remove element matching key from set
     * 
     * @param key
     *            key used for searching the objects
     * @return the element that was removed (if any)
     */
    public T remove(K key)
    {
       // find the chain index for the element
       int hashCode = calculateHashCode(key);
       int tableIndex = calculateTableIndex(hashCode);

       ElementWrapper<T> foundElement = null;
       ElementWrapper<T> previousElement = null;
       ElementWrapper<T> currentElement = elementList[tableIndex];
       while (currentElement != null)
       {
          if( keyBuilder.createKeyValue(currentElement.element).equals(key) ) {
             foundElement = currentElement;
             if( previousElement == null ) {
                elementList[tableIndex] = foundElement.next;
             }
             else {
                previousElement.next = foundElement.next;
             }
             foundElement.next = null;
             break;
          }
          else {
             previousElement = currentElement;
             currentElement = currentElement.next;
          }
       }
       if( foundElement != null ) {
          // ArrayList.remove finds the element by equals and takes time linear in size.
          insertionOrderList.remove(foundElement.element);
       }
       return foundElement != null ? foundElement.element : null;
    }

    /**
     * remove all elements from the set
     */
    @SuppressWarnings({"SuspiciousArrayCast"})
   public void clear()
    {
        elementList = new ElementWrapper[INITIAL_HASHMAP_SIZE];
        insertionOrderList = new ArrayList<T>();
    }

    /**
     * query size of the set
     * 
     * @return amount of elements currently in the set
     */
    public int size()
    {
        return insertionOrderList.size();
    }

    /**
     * check if set does not contain any elements
     * 
     * @return true if the set is empty, otherwise false
     */
    public boolean isEmpty()
    {
        return insertionOrderList.isEmpty();
    }

    /**
     * add an element to the set
     * 
     * @param newValue object to add to the set
     * @return object that was removed during the addition
     */
    public T add(T newValue)
    {
        // Grows before inserting. With 11 buckets the limit is 8.25, so the ninth add rehashes to
        // 22 buckets.
        if (insertionOrderList.size() >= elementList.length * LOAD_FACTOR)
        {
            reHashTable(elementList.length * GROWTH_RATE);
        }
        ElementWrapper<T> foundElement = addElementToHashTable(newValue);
        if( foundElement != null ) {
           // When a value replaces one with an equal key, the old one leaves the order list and
           // the new one is appended. The key therefore moves to the end of the order.
           insertionOrderList.remove(foundElement.element);
        }
        insertionOrderList.add(newValue);
        return foundElement == null ? null : foundElement.element;
    }
    
    /**
     * verify if a key exists in the set
     * 
     * @param key key to search in the set 
     * @return true if the key has been found, otherwise false
     */
    public boolean containsKey(K key)
    {
        // A stored null element cannot be told apart from a missing key.
        return (get(key) != null);
    }

    /**
     * verify if element is present in the set
     * 
     * @param value object to be searched for in the set
     * @return true of the value is being found, otherwise false
     */
    public boolean containsValue(T value)
    {
        return (get(keyBuilder.createKeyValue(value)) != null);
    }

    /**
     * adds the entire contents of a map to the set
     * 
     * @param map containing elements to add to the set
     */
    public void putAll(Map<? extends K, ? extends T> map)
    {
        Collection<? extends T> values = map.values();
        Iterator<? extends T> it = values.iterator();
        while (it.hasNext())
        {
            add(it.next());
        }
    }

    /**
     * @param newValue - new value to add
     * @return the found element or null if none was found
     */
    @SuppressWarnings({"AssignmentToCatchBlockParameter"})
   private ElementWrapper<T> addElementToHashTable(T newValue)
    {
       // find the chain index for the element
       int indexTable = calculateTableIndex(calculateHashCode(keyBuilder.createKeyValue(newValue)));

       // find the present object in this list
       ElementWrapper<T> foundElement = null;
       if( elementList[indexTable] != null ) {
          ElementWrapper<T> lastWrapper = elementList[indexTable];
          K newKeyValue = keyBuilder.createKeyValue(newValue);
          ElementWrapper<T> firstElement = null;
          ElementWrapper<T> previousElement = null;
          boolean updated = false;
          do {
             if (firstElement == null) {
                firstElement = previousElement = lastWrapper;
             }

             if( keyBuilder.createKeyValue(lastWrapper.element).equals(newKeyValue) ) {
                foundElement = lastWrapper;
                ElementWrapper<T> elementWrapper = new ElementWrapper<T>(newValue);
                // The new wrapper takes the found wrapper's place in the chain: either after
                // previousElement or as the bucket head.
                if( foundElement != firstElement ) {
                   previousElement.next = elementWrapper;
                }
                else {
                   elementList[indexTable] = elementWrapper;
                }
                elementWrapper.next = lastWrapper.next;
                updated = true;
                break;
             }
             else {
                previousElement = lastWrapper;
                lastWrapper = lastWrapper.next;
             }
          } while (lastWrapper != null);

          // No equal key was found, so the new element is appended at the tail of the chain.
          if (!updated) {
             ElementWrapper<T> newElement = new ElementWrapper<T>(newValue);
             previousElement.next = newElement;
          }
       } else {
          // new elementList chain
          elementList[indexTable] = new ElementWrapper<T>(newValue);
       }

       return foundElement;
    }

    @SuppressWarnings({"UseOfObsoleteCollectionType"})
   private void reHashTable(int newSize)
    {
        elementList = new ElementWrapper[newSize];
        Iterator<T> it = insertionOrderList.iterator();
        while (it.hasNext())
        {
            // Rebuilds the table in insertion order. Keys are already unique, so no replacements
            // occur.
            addElementToHashTable(it.next());
        }
    }

    private int calculateHashCode(K k)
    {
        int code = k.hashCode();
        // Makes the code non-negative so that the modulo yields a valid bucket index.
        code = Math.abs(code);
        return code;
    }

    private int calculateTableIndex(int code)
    {
        return (code % elementList.length);
    }

    /*
     * INNER CLASSES
     */
   @SuppressWarnings({"NestedAssignment"})
   private static class ElementWrapper<T> implements Serializable
    {
        private static final long serialVersionUID = 2381292924355691126L;

        private T element; // value stored in this element
        private ElementWrapper<T> next;
        
        public ElementWrapper(T elementIn)
        {
            this.element = elementIn;
        }
    }

    public Collection<T> values()
    {
       // Returns the live list. Changing it would break the link between the order list and the
       // hash table.
       return insertionOrderList;
    }
}
