package com.rensafen.r2w.infrastructure.collections;

import com.rensafen.r2w.infrastructure.logging.Versions;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * The EnabledQueueList is a simple wrapper for LinkedList that prevents it from
 * modification when the enabled flag is set to false. The
 * EnabledQueueList uses a LinkedList internally -- but the enabled flag must be
 * set to true to allow changes to be saved to the underlying queue.
 */

public class EnabledQueueList implements List, Serializable {

  private static final long serialVersionUID = -7611393809882196744L;
  
  // Version information
  static final Versions VERSION_EnabledQueueList = Versions.register(EnabledQueueList.class,
                                                       "(C) Copyright 2010-2015 Acme Software B.V., Sampletown, The Netherlands",
                                                       "$Id: EnabledQueueList.java 80318 2015-01-01 15:44:34Z jdoe $");
  
  /**
   * The backing list is always a LinkedList. Read operations ignore the enabled flag and always
   * see its current contents.
   */
  private final List wrapped = new LinkedList();

  private boolean enabled;

  /**
   * The default constructor creates a new LinkedList with the enabled flag set
   * to true
   */
  public EnabledQueueList() {
    this(true);
  }

  /**
   * The constructor, used to initialize the enabled flag to either true or
   * false.
   * 
   * @param enabled
   *          Flag to indicate if changes should be stored
   */
  public EnabledQueueList(boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * Returns the enabled flag
   * 
   * @return True if the collection will store changes to the underlying
   *         LinkedList. Otherwise, false is returned and changes will not be
   *         stored.
   */
  public boolean isEnabled() {
    return enabled;
  }

  /**
   * Sets the enabled flag.
   * 
   * @param enabled
   *          Value to set the enable flag to.
   */
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * Adds object o to this queue. Objects will not be added if the internal
   * enable flag of this collection is set to false. Instead, the list
   * will remain as it was prior to the add operation.
   * 
   * @param o
   *          Object to add to the internal collection
   */
  public boolean add(Object o) {
    // When disabled, mutators leave the list untouched and return false, or null for the
    // index-based remove and set. Callers cannot tell that null apart from a stored null element.
    if (enabled) {
      return wrapped.add(o);
    }
    else {
      return false;
    }
  }

  /**
   * When disabled, this insert is silently dropped, with no return value to signal it.
   */
  public void add(int index, Object o) {
    if (enabled) {
      wrapped.add(index, o);
    }
  }

  public boolean addAll(Collection c) {
    if (enabled) {
      return wrapped.addAll(c);
    }
    else {
      return false;
    }
  }

  public boolean addAll(int index, Collection c) {
    if (enabled) {
      return wrapped.addAll(index, c);
    }
    else {
      return false;
    }
  }

  /**
   * When disabled, clear does nothing.
   */
  public void clear() {
    if (enabled) {
      wrapped.clear();
    }
  }

  public boolean contains(Object o) {
    return wrapped.contains(o);
  }

  public boolean containsAll(Collection c) {
    return wrapped.containsAll(c);
  }

  public Object get(int index) {
    return wrapped.get(index);
  }

  public int indexOf(Object o) {
    return wrapped.indexOf(o);
  }

  public boolean isEmpty() {
    return wrapped.isEmpty();
  }

  /**
   * The iterator, the list iterators and subList are live views of the backing list. Changes made
   * through them bypass the enabled flag.
   */
  public Iterator iterator() {
    return wrapped.iterator();
  }

  public int lastIndexOf(Object o) {
    return wrapped.lastIndexOf(o);
  }

  public ListIterator listIterator() {
    return wrapped.listIterator();
  }

  public ListIterator listIterator(int index) {
    return wrapped.listIterator(index);
  }

  public Object remove(int index) {
    if (enabled) {
      return wrapped.remove(index);
    }
    else {
      return null;
    }
  }

  public boolean remove(Object o) {
    if (enabled) {
      return wrapped.remove(o);
    }
    else {
      return false;
    }
  }

  public boolean removeAll(Collection c) {
    if (enabled) {
      return wrapped.removeAll(c);
    }
    else {
      return false;
    }
  }

  public boolean retainAll(Collection c) {
    if (enabled) {
      return wrapped.retainAll(c);
    }
    else {
      return false;
    }
  }

  public Object set(int index, Object element) {
    if (enabled) {
      return wrapped.set(index, element);
    }
    else {
      return null;
    }
  }

  public int size() {
    return wrapped.size();
  }

  public List subList(int fromIndex, int toIndex) {
    return wrapped.subList(fromIndex, toIndex);
  }

  public Object[] toArray() {
    return wrapped.toArray();
  }

  /**
   * Follows LinkedList.toArray semantics: the given array is filled if large enough, otherwise a
   * new one of its type is created.
   */
  public Object[] toArray(Object[] a) {
    return wrapped.toArray(a);
  }
}
