package com.rensafen.r2w.infrastructure.collections;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Hash table with chained buckets, keyed by each element's getUniqueId(), plus a list that keeps
 * insertion order. One element per key: adding a second element with the same id replaces the
 * first. Keys must not be null, because hashing calls key.hashCode().
 */
public class UniqueIdMappedSetRef implements 
        Serializable
{
    /** For serialization. */
    private static final long serialVersionUID = 4361073596994164890L;

    /** By how much to increase the hash table size. */
    private static final int GROWTH_RATE = 2;

    /** The default (initial) capacity of the hashtable. */
    private static final int INITIAL_HASHMAP_SIZE = 11;

    /** 
     * The load factor at which the table is grown. This LOAD_FACTOR provides a good tradeoff between
     * not forcing rehash too often and keeping the chains short.
     */ 
    private static final float LOAD_FACTOR = 0.75f;

    
    /** The hash table, indexed by key. */
    private ElementWrapper[] elementList;  
 
    /** Keeps track of all elements in insertion order. */
    private ArrayList insertionOrderList;  


    /**
     * Ctor.
     */
    public UniqueIdMappedSetRef()
    {
        // The constructor and clear() share this setup: an 11-slot table and an empty order list.
        clear();
    }

    /**
     * Returns an iterator over all elements of this collection.
     * @return An Iterator over the elements in this collection
     */
    public Iterator iterator()
    {
        // Iteration follows the order list, not the table, so elements come back in insertion
        // order. A replaced element moves to the end.
        return insertionOrderList.iterator();  
    }

    /**
     * Returns the element for the given key.  Note that a new element cannot be added using the get method;
     * instead, use the add method.  The algorithm get uses to find an element is by using the hash code generated
     * from the incoming key; such that this hash code can be found quickly.  
     * 
     * @param key The key to use in looking up the element
     * @return The corresponding element, or null if none exists
     */
    public UniqueIdObject get(Long key)
    {
        int hashCode = calculateHashCode(key);
        int tableIndex = calculateTableIndex(hashCode);
        
        // Only the bucket chain for this index is searched. Every element with the same key lands
        // in the same bucket, so a miss here means the key is absent.
        ElementWrapper currentElement = elementList[tableIndex];
        while (currentElement != null)
        {         
            // Long.equals compares by value. Comparing with == would miss equal Long values held
            // in different boxes.
            if (currentElement.element.getUniqueId().equals(key))
            {
                return currentElement.element;
            }
            
            // Not found; search through the next one
            currentElement = currentElement.next;
        }
        
        // Not found
        return null;
    }
    
    /**
     * Remove the element with the specified key.
     * @param key The key of the element to remove
     * @return The removed element, or null if none existed
     */
    public UniqueIdObject remove(Long key)
    {
        int hashCode = calculateHashCode(key);
        int tableIndex = calculateTableIndex(hashCode);
        
        ElementWrapper previousElement = null;
        ElementWrapper currentElement = elementList[tableIndex];
        ElementWrapper foundElement = null;
        
        // Loop until we find the element we want to remove 
        while (currentElement != null)
        {
            // The loop tracks the previous node so it can unlink the found one. Only the first
            // match is removed, and add() never lets a bucket hold two matches.
            if (currentElement.element.getUniqueId().equals(key))
            {
                foundElement = currentElement;
                
                if (previousElement == null)
                {
                    // First element of the chain; the next one becomes the head
                    elementList[tableIndex] = foundElement.next;
                }
                else
                {
                    // Unlink from the previous element
                    previousElement.next = foundElement.next;
                }
                
                // Sever by removing entry from chain
                foundElement.next = null;
             
                // Found the entry; no use searching further
                break;
            }
            
            previousElement = currentElement;
            currentElement = currentElement.next;
        }
        
        // Remove entry from the ordered list
        if (foundElement != null)
        {
            // ArrayList.remove(Object) scans the list and drops the first entry that equals() the
            // removed element, so removal takes time linear in the size.
            insertionOrderList.remove(foundElement.element);
        }
        
        // Return the old element; null if none existed
        return foundElement != null ? foundElement.element : null;
    }


    /**
     * Clear the whole map. This will be done by allocating a new internal array and ArrayList.
     */
    public void clear()
    { 
        // A fresh table and list are allocated rather than emptied, so any iterator taken earlier
        // still walks the old list.
        elementList = new ElementWrapper[INITIAL_HASHMAP_SIZE];
        insertionOrderList = new ArrayList();
    }


    /**
     * Return the number of elements in the map.
     * @return The number of elements
     */
    public int size()
    {
        // The order list holds exactly one entry per key, so its size is the element count.
        return insertionOrderList.size();
    }

    /**
     * Returns true if this map is empty.
     * @return Whether or not this map if empty.
     */
    public boolean isEmpty()
    {
        return insertionOrderList.isEmpty();
    }

    /**
     * Add an item to the collection.  A replaced instance of the element will be removed from the insertion order
     * list. This way only the latest instance of the element is in the ordered list.
     * 
     * @param value The element to add to the collection
     * @return The previous element, if there was one
     */
    public UniqueIdObject add(UniqueIdObject value)
    {           
        // The resize check runs before we know whether the key already exists, so a pure
        // replacement can also trigger it. With 11 slots the limit is 8.25, so the table doubles
        // to 22 once 9 elements are present and a 10th add arrives.
        if (insertionOrderList.size() >= (elementList.length * LOAD_FACTOR))
        {
            // exceeded the load factor, so create a bigger table and rehash
            reHashTable(elementList.length * GROWTH_RATE);
        }

        // The new element is hashed into the table after any rehash, so it lands in the table that
        // is actually in use.
        ElementWrapper foundElement = addElementToHashTable(value);
         
        // If there was an existing element that was replaced, remove this element from
        // the ordered list
        if (foundElement != null)
        {
            // Removing the replaced instance keeps the order list at one entry per key, which
            // size() depends on.
            insertionOrderList.remove(foundElement.element);
        }
        
        // Add the new element
        insertionOrderList.add(value);

        // null means the key was new; otherwise the displaced element is returned.
        return (foundElement == null) ? null : foundElement.element;
    }
    
    /**
     * Indicates whether the collection contains an element with the specified key.
     * @param key The key to use in looking up the element
     * @return True if the key exists in the collection
     */
    public boolean containsKey(Long key)
    {
        return get(key) != null;
    }

    /**
     * Indicates whether the collection contains an element with the unique id of the specified element.
     * @param value The element to check for existence in this collection
     * @return True if the element exists in this collection
     */
    public boolean containsValue(UniqueIdObject value)
    {
        // Only the id is compared, so a different object that shares the id also counts as
        // contained.
        return get(value.getUniqueId()) != null; 
    }

    /**
     * Copy all of the mappings from the specified map to this collection.
     * @param map The map of elements to add to this collection
     */
    public void putAll(Map<? extends Long, ? extends UniqueIdObject> map)
    {
        // The map's keys are ignored. Each value is stored under its own getUniqueId(), even if
        // that differs from the map key.
        Collection<? extends UniqueIdObject> values = map.values();

        Iterator<? extends UniqueIdObject> it = values.iterator();

        while (it.hasNext())
        {
            // Each add() may trigger a rehash, and a value whose id is already present replaces
            // the earlier one.
            add(it.next());
        }
    }
    
    /**
     * Generic wrapper for a hash code table.
     *
     */
    private static class ElementWrapper implements 
            Serializable
    {
        /** For serialization. */
        private static final long serialVersionUID = -2326267815732422498L;  
        
        /** The element. */
        private UniqueIdObject element;
        
        /** The next element in the chain (e.g.: on the collided list). */
        private ElementWrapper next;
        
        /**
         * Ctor.
         * @param elementIn the wrapped element
         */
        public ElementWrapper(final UniqueIdObject elementIn)
        {
            // next starts as null; the caller links the wrapper into a chain.
            element = elementIn;
        }
    }

    /**
     * Adds the incoming element to the hash table.  The result will be that if an element already existed for this
     * key, the existing element will be replaced.  The returned value is the previous value, or null if none was
     * removed
     * 
     * @param newValue the element to add
     * @return The previous element
     */
    private ElementWrapper addElementToHashTable(UniqueIdObject newValue)
    {
        // Calculate the index
        int indexTable = calculateTableIndex(calculateHashCode(newValue.getUniqueId())); 
        
        // Stays null when the key is new; otherwise it holds the displaced wrapper.
        ElementWrapper foundElement = null;
        
        // Search for the incoming key, specifically in the table that this hash code pointed to 
        if (elementList[indexTable] != null)
        {
            ElementWrapper lastWrapper = elementList[indexTable];
            final Long newKeyValue = newValue.getUniqueId();
            ElementWrapper firstElement = lastWrapper;
            ElementWrapper previousElement = firstElement;
            boolean updated = false;
            // A do-while fits here because the bucket was just checked to be non-empty.
            do
            {
                if (lastWrapper.element.getUniqueId().equals(newKeyValue))
                {
                    foundElement = lastWrapper;
                    
                    // New element value
                    ElementWrapper elementWrapper = new ElementWrapper(newValue);
                    
                    // A replaced head node has no predecessor, so the bucket slot itself must
                    // point at the new wrapper.
                    if (foundElement == firstElement)
                    {
                        //if the link to be updated is the first one, we need to update the
                        //correct table in elementList
                        elementList[indexTable] = elementWrapper;
                    }
                    else
                    {
                        previousElement.next = elementWrapper;
                    }
                    
                    //need to set the new element to point to the one following the one we are
                    //updating
                    elementWrapper.next = lastWrapper.next;
                                        
                    updated = true;
        
                    // Found an existing element; we only need to update the value.
                    break;
                }

                // Not found; keep on searching.     
                previousElement = lastWrapper;
                lastWrapper = lastWrapper.next; 
            }
            while (lastWrapper != null);
                
            // Not found;
            if (!updated)
            {
                // The key does not yet exist; append it to the end of the chain.
                ElementWrapper newElement = new ElementWrapper(newValue);
           
                // When no match is found, previousElement is the chain's last node, so the new
                // element goes at the tail.
                previousElement.next = newElement;
            }
        }
        else
        {
            // There was no former chain attached to this index; start a new one.
            elementList[indexTable] = new ElementWrapper(newValue);
        }
        
        // Return the found element, if any
        return foundElement;
    }

    /**
     * Resizes the hash table to the new incoming size, and re-adds all elements.
     * @param newSize The new size that the table has to be
     */
    private void reHashTable(int newSize)
    {       
        // Allocate a new table with the desired size
        elementList = new ElementWrapper[newSize];
        
        // Now re-add all elements to the new table
        Iterator<UniqueIdObject> it = insertionOrderList.iterator();
        while (it.hasNext())
        {          
            // The order list has no duplicate keys, so during a rehash this call only ever appends
            // and never replaces. The list itself is left untouched.
            this.addElementToHashTable(it.next());
        }
    }

    /**
     * Given an incoming key, how to calculate the hash code for this key?
     * @param key The key to use for calculating the hash code
     * @return The non-negative hash code. From the Java API:
     *         "As much as is reasonably practical, the hashCode method defined by class 
     *         Object does return distinct integers for distinct objects."
     */
    private int calculateHashCode(final Long key)
    {
        // Long.hashCode folds the high and low 32 bits together, so it can be negative.
        int code = key.hashCode();
        
        // Math.abs(Integer.MIN_VALUE) stays negative, so mask the sign bit as well
        code = Math.abs(code) & Integer.MAX_VALUE;
        
        return code;
    }
    
    /**
     * 
     * @param hashCode the non-negative hash code
     * @return The table index into the elementList
     */
    private int calculateTableIndex(final int hashCode)
    {
        // The code is non-negative, so the index falls in 0..length-1. The table sizes run 11, 22,
        // 44 and so on, which are not powers of two, so a modulo is used rather than a bit mask.
        return (hashCode % elementList.length);
    }
}
