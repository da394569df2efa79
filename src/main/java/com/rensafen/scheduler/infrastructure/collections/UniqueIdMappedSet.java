/*
 * Keeps UniqueIdObject elements in a hand-built hash table keyed by each element's Long id, beside
 * an ArrayList that records insertion order. A slot holds nothing, one bare element, or the head
 * of an ElementWrapper chain for ids that collide. Every add and remove updates both the table and
 * the list, so size, iteration and values() read the list while get and containsKey read the
 * table. Adding an id already present replaces the old element in its existing list position. The
 * table doubles once the list reaches three quarters of the slot count.
 */
package com.rensafen.scheduler.infrastructure.collections;

import com.rensafen.scheduler.infrastructure.logging.Versions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 *  All entries are stored in the hashMap with a key equal to getUniqueId() of the element.
 */
public class UniqueIdMappedSet implements Serializable {

    /**
     * Set once, when the class is initialised, by registering the class with Versions.
     */
    static final Versions VERSION_UniqueIdMappedSet;
    static {
        Class c;
        try {
            c = Class.forName("com.rensafen.scheduler.infrastructure.collections.UniqueIdMappedSet");
        } catch (ClassNotFoundException e) {
            // A static initialiser cannot throw a checked exception, so the failed lookup is
            // rethrown as an error and class initialisation fails.
            throw new NoClassDefFoundError(e.getMessage());
        }
        VERSION_UniqueIdMappedSet = Versions.register(c, "(C) Copyright 2014-2015 Example Vendor B.V., Sampletown", "$Id: UniqueIdMappedSet.java 80333 2015-01-01 21:40:00Z builder $");
    }

    /**
     * Non-static inner class, so each entry is bound to the set that made it and setValue edits
     * that set's table and order list. The entry's element must still be in the set: otherwise
     * indexOf gives -1 and the list insert at that index throws IndexOutOfBoundsException.
     */
    public class MappedEntry implements Map.Entry<Long, UniqueIdObject> {

        private UniqueIdObject element;

        public MappedEntry(UniqueIdObject elementIn) {
            element = elementIn;
        }

        /**
         * Swaps in entity at the same order position, even when the id changes. Example: the entry
         * holds id 5 at position 2 and entity has id 7; any element with id 7 is dropped, id 5 is
         * removed, entity goes in at position 2 and into its own slot, and the old id-5 element is
         * returned.
         */
        public UniqueIdObject setValue(UniqueIdObject entity) {
            if (!entity.getUniqueId().equals(element.getUniqueId())) remove(entity.getUniqueId());
            // Taken after any other entry with the new id is dropped, because removing shifts the order list.
            int currentOrderIndex = insertionOrderList.indexOf(element);
            UniqueIdObject old = remove(element.getUniqueId());
            insertionOrderList.add(currentOrderIndex, entity);
            // Goes straight to the table rather than through add, so the element is not appended
            // to the list a second time.
            addElementToHashTable(entity);
            element = entity;
            return old;
        }

        public Long getKey() {
            return element.getUniqueId();
        }

        public UniqueIdObject getValue() {
            return element;
        }

    }

    /**
     * Chain node for one table slot; next links the colliding elements and null ends the chain.
     */
    private static class ElementWrapper implements Serializable {

        private static final long serialVersionUID = 4711949084074603874L;
        private UniqueIdObject element;
        private ElementWrapper next;

        public ElementWrapper(UniqueIdObject elementIn) {
            element = elementIn;
        }

    }

    /**
     * The slot count is multiplied by this when add finds the set at the load threshold.
     */
    private static final int GROWTH_RATE = 2;
    /**
     * With the default 11 slots the threshold is 8.25, so an add made when the set already holds 9
     * elements first grows the table to 22.
     */
    private static final float LOAD_FACTOR = 0.75F;
    private static final long serialVersionUID = -68084530794608713L;

    /**
     * Used by clear, so the table returns to this size after every clear. It must be positive:
     * with 0 the growth step gives 0 again and calculateTableIndex divides by zero.
     */
    private final int initialHashMapSize;
    // Each slot holds either a single element or the head of an ElementWrapper chain
    private Object[] elementList;
    /**
     * Holds each stored element once, in insertion order; size, isEmpty, iterator, values and
     * reHashTable all read it, so it must stay in step with the table.
     */
    private ArrayList insertionOrderList;

    public UniqueIdMappedSet(int initialSize) {
        initialHashMapSize = initialSize;
        // clear allocates both the table and the order list, so the constructors need no other
        // setup.
        clear();
    }

    public UniqueIdMappedSet() {
        initialHashMapSize = 11;
        clear();
    }

    /**
     * Iterates the order list, so elements come back in insertion order, with replaced ones
     * keeping their place.
     */
    public Iterator<UniqueIdObject> iterator() {
        return insertionOrderList.iterator();
    }

    /**
     * The key must be a Long, or the cast throws ClassCastException, and a null key fails in
     * calculateHashCode. The chain is walked comparing ids with equals, or the lone element is
     * checked; an empty slot gives null.
     */
    public UniqueIdObject get(Object key) {
        int hashCode = calculateHashCode((Long) key);
        int tableIndex = calculateTableIndex(hashCode);
        Object currentElement = elementList[tableIndex];
        if (currentElement instanceof ElementWrapper) {
            ElementWrapper wrappedObject = (ElementWrapper) currentElement;
            while (wrappedObject != null) {
                UniqueIdObject element = wrappedObject.element;
                if (element.getUniqueId().equals(key)) return element;
                wrappedObject = wrappedObject.next;
            }
            return null;
        } else if (currentElement != null) {
            UniqueIdObject testElement = (UniqueIdObject) currentElement;
            if (testElement.getUniqueId().equals(key)) return testElement;
        }
        return null;
    }

    public UniqueIdObject remove(Object key) {
        int hashCode = calculateHashCode((Long) key);
        int tableIndex = calculateTableIndex(hashCode);
        UniqueIdObject foundElement = null;
        ElementWrapper previousElement = null;
        Object currentElement = elementList[tableIndex];
        if (currentElement == null) return null;
        if (currentElement instanceof UniqueIdObject) {
            if (((UniqueIdObject) currentElement).getUniqueId().equals(key)) {
                elementList[tableIndex] = null;
                insertionOrderList.remove(currentElement);
                return (UniqueIdObject) currentElement;
            } else return null;
        }
        ElementWrapper wrappedElement = (ElementWrapper) currentElement;
        while (wrappedElement != null) {
            if (!wrappedElement.element.getUniqueId().equals(key)) {
                previousElement = wrappedElement;
                wrappedElement = wrappedElement.next;
                continue;
            }
            foundElement = wrappedElement.element;
            if (previousElement == null) {
                // When the head goes and exactly one node follows, the slot collapses to that
                // node's bare element; otherwise it takes the rest of the chain, which is null
                // when the head stood alone.
                if ((wrappedElement.next != null) && (wrappedElement.next.next == null)) {
                    elementList[tableIndex] = wrappedElement.next.element;
                } else {
                    elementList[tableIndex] = wrappedElement.next;
                }
            } else previousElement.next = wrappedElement.next;
            wrappedElement.next = null;
            break;
        }
        // ArrayList.remove drops the first list entry equal to the found element.
        if (foundElement != null) insertionOrderList.remove(foundElement);
        return foundElement;
    }

    /**
     * Both structures are replaced, so capacity falls back to initialHashMapSize and a list
     * obtained earlier from values() keeps its old contents.
     */
    public void clear() {
        elementList = new Object[initialHashMapSize];
        insertionOrderList = new ArrayList();
    }

    public int size() {
        return insertionOrderList.size();
    }

    public boolean isEmpty() {
        return insertionOrderList.isEmpty();
    }

    /**
     * The growth check counts the current size before looking for the id, so replacing an existing
     * id can also grow the table. On a replacement the new value takes the old one's list
     * position, found by indexOf using equals, and the old element is returned; otherwise the
     * value is appended and null is returned.
     */
    public UniqueIdObject add(UniqueIdObject value) {
        if (insertionOrderList.size() >= elementList.length * LOAD_FACTOR) {
            reHashTable(elementList.length * GROWTH_RATE);
        }
        UniqueIdObject foundElement = addElementToHashTable(value);
        if (foundElement != null) {
            insertionOrderList.set(insertionOrderList.indexOf(foundElement), value);
        } else insertionOrderList.add(value);
        return foundElement;
    }

    public boolean containsKey(Object key) {
        if (get(key) != null) return true;
        else return false;
    }

    /**
     * Matches by id only: an element with the same id but other content still counts as contained.
     * A value that is not a UniqueIdObject throws ClassCastException.
     */
    public boolean containsValue(Object value) {
        if (get(((UniqueIdObject) value).getUniqueId()) != null) return true;
        else return false;
    }

    /**
     * Returns the order list itself, so it reflects later adds and removes.
     */
    public Collection<UniqueIdObject> values() {
        return insertionOrderList;
    }

    /**
     * Map keys are ignored; each value is filed under its own getUniqueId, in the map's iteration
     * order.
     */
    public void putAll(Map<? extends Long, ? extends UniqueIdObject> map) {
        Collection<? extends UniqueIdObject> values = map.values();
        Iterator<? extends UniqueIdObject> it = values.iterator();
        while (it.hasNext()) {
            add(it.next());
        }
    }

    public int getCapacity() {
        return elementList.length;
    }

    /**
     * Places newValue in its slot and returns the element it replaced, or null; the order list is
     * not touched. A bare element already in the slot is first wrapped (replace = true) so one
     * loop covers both slot forms.
     */
    private UniqueIdObject addElementToHashTable(UniqueIdObject newValue) {
        int indexTable = calculateTableIndex(calculateHashCode(newValue.getUniqueId()));
        boolean replace = false;
        UniqueIdObject foundElement = null;
        if (elementList[indexTable] != null) {
            Object elementAtIndex = elementList[indexTable];
            ElementWrapper currentWrapper = null;
            if (elementAtIndex instanceof ElementWrapper) {
                currentWrapper = (ElementWrapper) elementAtIndex;
            } else {
                currentWrapper = new ElementWrapper((UniqueIdObject) elementAtIndex);
                replace = true;
            }
            Long newKeyValue = newValue.getUniqueId();
            ElementWrapper previousElement = currentWrapper;
            ElementWrapper elementWrapper = new ElementWrapper(newValue);
            do {
                UniqueIdObject currentElement = currentWrapper.element;
                if (currentElement.getUniqueId().equals(newKeyValue)) {
                    foundElement = currentElement;
                    // On a matching id a bare slot simply takes the new element, a matching head
                    // is swapped for the new node, and a later match is spliced in after
                    // previousElement.
                    if (replace) elementList[indexTable] = elementWrapper.element;
                    else if (previousElement == currentWrapper) elementList[indexTable] = elementWrapper;
                    else previousElement.next = elementWrapper;
                    // The new node takes over the old node's successor, so the rest of the chain
                    // stays linked.
                    elementWrapper.next = currentWrapper.next;
                    currentWrapper.next = null;
                    break;
                }
                previousElement = currentWrapper;
                currentWrapper = currentWrapper.next;
            } while (currentWrapper != null);
            // No match: a node is appended after the last one visited. For a bare slot,
            // previousElement is the temporary wrapper of the old element, so storing it turns the
            // slot into a two-node chain.
            if (foundElement == null) {
                ElementWrapper newElement = new ElementWrapper(newValue);
                previousElement.next = newElement;
                if (replace) {
                    elementList[indexTable] = previousElement;
                    return foundElement;
                }
            }
            return foundElement;
        } else {
            elementList[indexTable] = newValue;
            return foundElement;
        }
    }

    /**
     * Slot positions depend on the table length, so every listed element is reinserted into the
     * fresh table; the list itself stays as it is.
     */
    private void reHashTable(int newSize) {
        elementList = new Object[newSize];
        Iterator<UniqueIdObject> it = insertionOrderList.iterator();
        while (it.hasNext()) {
            addElementToHashTable(it.next());
        }
    }

    /**
     * Long.hashCode folds the 64 bits into an int, and the mask clears the sign bit, which
     * Math.abs(Integer.MIN_VALUE) leaves set, so the result lies from 0 to Integer.MAX_VALUE.
     * Example: id 40 hashes to 40.
     */
    private int calculateHashCode(Long key) {
        int code = key.hashCode();
        code = Math.abs(code) & Integer.MAX_VALUE;
        return code;
    }

    /**
     * Example: hash 40 falls in slot 7 of an 11-slot table and in slot 18 after growth to 22.
     */
    private int calculateTableIndex(int hashCode) {
        return (hashCode % elementList.length);
    }

}
