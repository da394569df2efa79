/*
 * Keeps UniqueIdObject elements in a table of ElementWrapper chains keyed by each element's Long
 * id, beside an ArrayList that records insertion order. Every non-empty slot is a chain, even for
 * one element, and clear, which the constructor calls, sets the table to 11 slots. get and remove
 * walk a single chain; add grows the table at three quarters load, then inserts or replaces. A
 * replaced element leaves the order list and the new one is appended, so replacing an id moves it
 * to the end of iteration.
 */
package com.rensafen.scheduler.infrastructure.collections;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class UniqueIdMappedSetRef implements Serializable {

    private static final int GROWTH_RATE = 2;
    private static final int INITIAL_HASHMAP_SIZE = 11;
    private static final float LOAD_FACTOR = 0.75F;
    private static final long serialVersionUID = 4361073596994164890L;

    /**
     * Each slot is null or the head of a chain of colliding ids.
     */
    private ElementWrapper[] elementList;
    /**
     * Holds each element once, in insertion order; size, iteration and reHashTable read it.
     */
    private ArrayList insertionOrderList;

    public UniqueIdMappedSetRef() {
        clear();
    }

    public Iterator iterator() {
        return insertionOrderList.iterator();
    }

    /**
     * A null key fails in calculateHashCode; an empty slot or no matching id gives null.
     */
    public UniqueIdObject get(Long key) {
        int hashCode = calculateHashCode(key);
        int tableIndex = calculateTableIndex(hashCode);
        for (ElementWrapper currentElement = elementList[tableIndex]; currentElement != null; currentElement = currentElement.next) {
            if (currentElement.element.getUniqueId().equals(key)) return currentElement.element;
        }
        return null;
    }

    /**
     * previousElement trails one node behind so a match can be unlinked; a matched head hands the
     * slot to its successor, which may be null. The element then leaves the order list, which
     * removes the first entry equal to it.
     */
    public UniqueIdObject remove(Long key) {
        int hashCode = calculateHashCode(key);
        int tableIndex = calculateTableIndex(hashCode);
        ElementWrapper foundElement = null;
        ElementWrapper previousElement = null;

        for (ElementWrapper currentElement = elementList[tableIndex]; currentElement != null; currentElement = currentElement.next) {
            if (currentElement.element.getUniqueId().equals(key)) {
                foundElement = currentElement;
                if (previousElement == null) {
                    elementList[tableIndex] = foundElement.next;
                } else previousElement.next = foundElement.next;
                foundElement.next = null;
                break;
            }
            previousElement = currentElement;
        }
        if (foundElement != null) {
            insertionOrderList.remove(foundElement.element);
        }
        return foundElement != null ? foundElement.element : null;
    }

    /**
     * Resets capacity to 11 slots as well as emptying both structures.
     */
    public void clear() {
        elementList = new ElementWrapper[INITIAL_HASHMAP_SIZE];
        insertionOrderList = new ArrayList();
    }

    public int size() {
        return insertionOrderList.size();
    }

    public boolean isEmpty() {
        return insertionOrderList.isEmpty();
    }

    /**
     * Example: with ids 1, 2, 3 added in that order, adding another element with id 2 returns the
     * old one and iteration becomes 1, 3, 2. At 11 slots the threshold is 8.25, so an add made at
     * size 9 first grows the table to 22.
     */
    public UniqueIdObject add(UniqueIdObject value) {
        if (insertionOrderList.size() >= elementList.length * LOAD_FACTOR) {
            reHashTable(elementList.length * GROWTH_RATE);
        }
        ElementWrapper foundElement = addElementToHashTable(value);
        if (foundElement != null) {
            insertionOrderList.remove(foundElement.element);
        }
        insertionOrderList.add(value);
        return foundElement == null ? null : foundElement.element;
    }

    public boolean containsKey(Long key) {
        if (get(key) != null) return true;
        else return false;
    }

    /**
     * Matches by id only, so a different element with the same id counts as contained.
     */
    public boolean containsValue(UniqueIdObject value) {
        if (get(value.getUniqueId()) != null) return true;
        else return false;
    }

    /**
     * Map keys are ignored; each value is filed under its own getUniqueId.
     */
    public void putAll(Map<? extends Long, ? extends UniqueIdObject> map) {
        Collection<? extends UniqueIdObject> values = map.values();
        Iterator<? extends UniqueIdObject> it = values.iterator();
        while (it.hasNext()) {
            add(it.next());
        }
    }

    /**
     * Returns the matched node, with the old element still inside, or null; the order list is not
     * touched. A match is replaced by a fresh node that takes its successor; without a match a
     * node is appended after the last one visited.
     */
    private ElementWrapper addElementToHashTable(UniqueIdObject newValue) {
        int indexTable = calculateTableIndex(calculateHashCode(newValue.getUniqueId()));
        ElementWrapper foundElement = null;
        if (elementList[indexTable] != null) {
            ElementWrapper lastWrapper = elementList[indexTable];
            Long newKeyValue = newValue.getUniqueId();
            ElementWrapper firstElement = lastWrapper;
            ElementWrapper previousElement = firstElement;
            boolean updated = false;
            do {
                if (lastWrapper.element.getUniqueId().equals(newKeyValue)) {
                    foundElement = lastWrapper;
                    ElementWrapper elementWrapper = new ElementWrapper(newValue);
                    if (foundElement == firstElement) {
                        elementList[indexTable] = elementWrapper;
                    } else previousElement.next = elementWrapper;
                    elementWrapper.next = lastWrapper.next;
                    updated = true;
                    break;
                }
                previousElement = lastWrapper;
                lastWrapper = lastWrapper.next;
            } while (lastWrapper != null);
            if (!updated) {
                ElementWrapper newElement = new ElementWrapper(newValue);
                previousElement.next = newElement;
            }
            return foundElement;
        } else {
            elementList[indexTable] = new ElementWrapper(newValue);
            return foundElement;
        }
    }

    /**
     * Slot positions depend on the table length, so every listed element is reinserted into the
     * fresh table.
     */
    private void reHashTable(int newSize) {
        elementList = new ElementWrapper[newSize];
        Iterator<UniqueIdObject> it = insertionOrderList.iterator();
        while (it.hasNext()) {
            addElementToHashTable(it.next());
        }
    }

    /**
     * Clearing the sign bit gives a value from 0 to Integer.MAX_VALUE, including for
     * Integer.MIN_VALUE.
     */
    private int calculateHashCode(Long key) {
        int code = key.hashCode();
        code = Math.abs(code) & Integer.MAX_VALUE;
        return code;
    }

    /**
     * Example: id 40 lands in slot 7 of 11 slots.
     */
    private int calculateTableIndex(int hashCode) {
        return (hashCode % elementList.length);
    }

    /**
     * Chain node; next links colliding elements and null ends the chain.
     */
    private static class ElementWrapper implements Serializable {

        private static final long serialVersionUID = -2326267815732422498L;
        private UniqueIdObject element;
        private ElementWrapper next;

        public ElementWrapper(UniqueIdObject elementIn) {
            element = elementIn;
        }

    }

}
