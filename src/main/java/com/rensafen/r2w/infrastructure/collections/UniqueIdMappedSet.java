/*
 * Stores UniqueIdObject elements keyed by their Long unique id in a hand-built chained hash table,
 * with an ArrayList alongside that keeps insertion order and supplies size, iteration and the
 * values view. A table slot holds null, a bare UniqueIdObject, or the head of an ElementWrapper
 * chain, and get, remove and addElementToHashTable branch on that with instanceof. add grows the
 * table before inserting. Adding an element whose id is already present replaces the stored one in
 * the table and at the same list position. MappedEntry edits the enclosing set through remove and
 * addElementToHashTable.
 */
package com.rensafen.r2w.infrastructure.collections;

import com.rensafen.r2w.infrastructure.logging.Versions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class UniqueIdMappedSet implements Serializable {
	static final Versions VERSION_UniqueIdMappedSet = Versions.register(UniqueIdMappedSet.class,
			"(C) Copyright 2014-2015 Example Software B.V., Sampletown, The Netherlands",
			"$Id: UniqueIdMappedSet.java 80318 2015-01-01 15:44:34Z asmith $");

	private static final long serialVersionUID = -68084530794608713L;
	private static final int GROWTH_RATE = 2;
	private static final float LOAD_FACTOR = (float) 0.75;
	private final int initialHashMapSize;
    private Object[] elementList;
	private ArrayList insertionOrderList;

	public UniqueIdMappedSet(int initialSize) {
		// With an initial size of 0 the table has length 0: the first add rehashes to 0 * 2 slots
		// and the modulo in calculateTableIndex throws ArithmeticException.
		initialHashMapSize = initialSize;
		clear();
	}

	public UniqueIdMappedSet(){
		initialHashMapSize = 11;
		clear();
	}

	public Iterator<UniqueIdObject> iterator() {
		return insertionOrderList.iterator();
	}

	public UniqueIdObject get(Object key) {
		// The key must be a Long, otherwise the cast throws ClassCastException.
		int hashCode = calculateHashCode((Long) key);
		int tableIndex = calculateTableIndex(hashCode);
		Object currentElement = elementList[tableIndex];
		if (currentElement instanceof ElementWrapper) {
			ElementWrapper wrappedObject = (ElementWrapper) currentElement;
			while (wrappedObject != null){
				UniqueIdObject element = wrappedObject.element;
				if (element.getUniqueId().equals(key))
					return element;
				wrappedObject = wrappedObject.next;
			}
		} else if (currentElement != null) {
			UniqueIdObject testElement = (UniqueIdObject) currentElement;
			if (testElement.getUniqueId().equals(key))
				return testElement;
		}
		return null;
	}

	public UniqueIdObject remove(Object key) {
		int hashCode = calculateHashCode((Long) key);
		int tableIndex = calculateTableIndex(hashCode);
		UniqueIdObject foundElement = null;
		ElementWrapper previousElement = null;
		Object currentElement = elementList[tableIndex];
		if (currentElement == null) {
			return null;
		} else if (currentElement instanceof UniqueIdObject) {
			if (((UniqueIdObject)currentElement).getUniqueId().equals(key)) {
				// A lone bare element is removed by clearing the slot outright.
				elementList[tableIndex] = null;
				insertionOrderList.remove(currentElement);
				return (UniqueIdObject)currentElement;
			} else {
				return null;
			}
		}

		ElementWrapper wrappedElement = (ElementWrapper) currentElement;
		while (wrappedElement != null){
			if (wrappedElement.element.getUniqueId().equals(key)) {
				foundElement = wrappedElement.element;
				if (previousElement == null) {
					// When removing the head leaves exactly one wrapper, that element is stored
					// bare again. A one-wrapper chain left by removing a later link stays wrapped,
					// and get handles both forms.
					if (wrappedElement.next != null && wrappedElement.next.next == null) {						
						elementList[tableIndex] = wrappedElement.next.element;	// A single remaining element is stored unwrapped
					} else {
						elementList[tableIndex] = wrappedElement.next;
					}
				} else {
					previousElement.next = wrappedElement.next;
				}
				wrappedElement.next = null;
				break;
			}
			previousElement = wrappedElement;
			wrappedElement = wrappedElement.next;
		}
		if (foundElement != null) 
			insertionOrderList.remove(foundElement);
		return foundElement;
	}

	public void clear() {
		elementList = new Object [initialHashMapSize];
		insertionOrderList = new ArrayList();
	}

	public int size() {
	    return insertionOrderList.size();
	}

	public boolean isEmpty() {
	    return insertionOrderList.isEmpty();
	}

	public UniqueIdObject add(UniqueIdObject value ) {
		// The check uses the count before this insert. Example: with 11 slots the limit is 8.25,
		// so the add made while 9 elements are held doubles the table to 22. Adds that only
		// replace an existing id also trigger it.
		if (insertionOrderList.size() >= (elementList.length * LOAD_FACTOR)) {
			reHashTable(elementList.length * GROWTH_RATE);
		}
		UniqueIdObject foundElement = addElementToHashTable(value);
		if (foundElement != null) {
			// indexOf finds the old element by equals, and set keeps its insertion position for
			// the replacement.
			insertionOrderList.set(insertionOrderList.indexOf(foundElement), value);
		} else {
			insertionOrderList.add(value);
		}
		return foundElement;
	}

	public boolean containsKey(Object key) {
		// Throws an exception if the argument is a null... otherwise never null.
	    return get(key) != null;
    }

	public boolean containsValue(Object value) {
		// The value must be a UniqueIdObject. Only its id is looked up, so a different object with
		// the same id also counts as contained.
		return get(((UniqueIdObject)value).getUniqueId()) != null;
    }

	public Collection<UniqueIdObject> values() {
		// Returns the live order list, not a copy.
		return insertionOrderList;
	}

	public void putAll(Map<? extends Long,? extends UniqueIdObject> map) {
		final Collection<? extends UniqueIdObject> values = map.values();
		final Iterator<? extends UniqueIdObject> it = values.iterator();
		while (it.hasNext()) {
			UniqueIdObject uniqueEntry = it.next();
		    add(uniqueEntry);
		}
	}

	public class MappedEntry implements java.util.Map.Entry<Long, UniqueIdObject> {

		private UniqueIdObject element;
		public MappedEntry (UniqueIdObject elementIn) {
			element = elementIn;
		}

		@Override
		public UniqueIdObject setValue(UniqueIdObject entity) {
			// Another entry with the new id is dropped first; the old position is read after it,
			// because removing shifts the list.
			if (!entity.getUniqueId().equals(element.getUniqueId()))
				remove(entity.getUniqueId());
			int currentOrderIndex = insertionOrderList.indexOf(element);	// Can't trust value, so get from mapped list
			// If the held element is no longer in the set, indexOf above gives -1 and the insert
			// below throws IndexOutOfBoundsException.
			UniqueIdObject old = remove(element.getUniqueId());
			insertionOrderList.add(currentOrderIndex, entity);
			// Going straight to the table skips the load-factor check in add.
			addElementToHashTable(entity);
			element = entity;
			return old;
		}

		@Override
		public Long getKey() {
			return element.getUniqueId();
		}
		@Override
		public UniqueIdObject getValue() {
			return element;
		}
	}

	public int getCapacity() {
		return elementList.length;
	}

	/**
	 * Updates only the table and returns the element it displaced with the same id, or null.
	 * Callers keep insertionOrderList in step.
	 */
	private UniqueIdObject addElementToHashTable(UniqueIdObject newValue) {
		int indexTable = calculateTableIndex(calculateHashCode(newValue.getUniqueId()));
		boolean replace = false;
		ElementWrapper currentWrapper;
		UniqueIdObject foundElement = null;
		if (elementList[indexTable] == null) {
			elementList[indexTable] = newValue;
			// In this Scenario have a UniqueIdObject element in hashMap.  This
			// has no collision and so no need to wrap the object
		} else {
			Object elementAtIndex = elementList[indexTable];
			currentWrapper = null;
			if (elementAtIndex instanceof ElementWrapper) {
				currentWrapper = (ElementWrapper) elementAtIndex;
			} else {
				// A bare occupant is wrapped in a temporary wrapper so one loop can walk both
				// forms. The replace flag records that the slot still holds the bare object.
				currentWrapper = new ElementWrapper((UniqueIdObject)elementAtIndex);
				replace = true;
			}
			Long newKeyValue = newValue.getUniqueId();
			ElementWrapper previousElement = currentWrapper;
			ElementWrapper elementWrapper = new ElementWrapper(newValue);
			while (currentWrapper != null){
				UniqueIdObject currentElement = currentWrapper.element;
				if (currentElement.getUniqueId().equals(newKeyValue)) {
					foundElement = currentElement;
					if (replace) {	// Whole of list is the currentElement
						elementList[indexTable] = elementWrapper.element;
					} else if (previousElement == currentWrapper) {	// Replacing the head of the chain
						elementList[indexTable] = elementWrapper;
					} else {
						previousElement.next = elementWrapper;
					}
					// Splices the new wrapper into the place of the matched one. In the replace
					// case the matched wrapper's next is null.
					elementWrapper.next = currentWrapper.next;
					currentWrapper.next = null;
					break;
				}
				previousElement = currentWrapper;
				currentWrapper = currentWrapper.next;
			}
			// The chain walk leaves previousElement on the tail, so the new wrapper is appended
			// there. When the slot held a bare element, the temporary wrapper becomes the stored
			// chain head.
			if (foundElement == null) {
				ElementWrapper newElement = new ElementWrapper(newValue);
				previousElement.next = newElement;
				if (replace) {
					elementList[indexTable] = previousElement;
				}
			}
		}
		return foundElement;
	}

	private void reHashTable(int newSize) {
		// Rebuilds the chains from the order list, so the list itself is untouched and chains
		// follow insertion order.
		elementList = new Object[newSize];
		Iterator<UniqueIdObject> it = insertionOrderList.iterator();
		while(it.hasNext()) {
			addElementToHashTable(it.next());
		}
	}

	private int calculateHashCode(Long key) {
		int code = key.hashCode();
		// For Long.MIN_VALUE-style hashes equal to Integer.MIN_VALUE, abs stays negative, so the
		// sign bit is masked as well to keep the modulo index non-negative.
		code = Math.abs(code) & Integer.MAX_VALUE;
		return code;
	}

	private int calculateTableIndex(int hashCode) {
		// Example: key 25 hashes to 25, and 25 % 11 gives slot 3.
		return hashCode % elementList.length;
	}

	/**
	 * A link in a singly linked collision chain. Its next is cleared when it is unlinked.
	 */
	private static class ElementWrapper implements Serializable {
		private static final long serialVersionUID = 4711949084074603874L;
		private UniqueIdObject element;
		private ElementWrapper next;
		public ElementWrapper (UniqueIdObject elementIn) {
			element = elementIn;
		}
	}
}
