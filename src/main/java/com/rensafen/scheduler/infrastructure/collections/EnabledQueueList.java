package com.rensafen.scheduler.infrastructure.collections;

import com.rensafen.scheduler.infrastructure.logging.Versions;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * This is a special type of {@link List} which can enable and disable the
 * operation to add and remove objects from the underlying queue.
 * <p>
 * While disabled, all modifying operations are ignored.
 */
public class EnabledQueueList implements List, Serializable
{
  // ---------------------------------------------------------------------
  // --- Constants
  // //////////////////////////////////////////////////////////////////

  private static final long serialVersionUID = -7611393809882196744L;

  // ---------------------------------------------------------------------
  // --- Attributes
  // //////////////////////////////////////////////////////////////////

  private final List wrapped = new LinkedList();

  /**
   * Guards every modifying method; while false, adds, removes, sets and clear are silently dropped
   * and report false or null.
   */
  private boolean enabled;

  // ---------------------------------------------------------------------
  // --- Versions
  // ////////////////////////////////////////////////////////////////////

  static final Versions VERSION_EnabledQueueList = Versions
      .register(
          EnabledQueueList.class,
          "(C) Copyright 2010-2015 Example Corp B.V., Sampletown, The Netherlands",
          "$Id: EnabledQueueList.java 80333 2015-01-01 21:40:00Z jdoe $");

  // ---------------------------------------------------------------------
  // --- Construction
  // ////////////////////////////////////////////////////////////////

  /**
   * Create new object. The object must be created in an enabled state.
   */
  public EnabledQueueList()
  {
    // The no-argument form always starts enabled.
    this( true );
  }

  /**
   * Create new object.
   * 
   * @param newEnabled
   *          true if object must be created in an enabled state, false if not.
   */
  public EnabledQueueList( boolean newEnabled )
  {
    enabled = newEnabled;
  }

  // ---------------------------------------------------------------------
  // --- Basic operation
  // //////////////////////////////////////////////////////////////////

  /**
   * Check if this object is enabled.
   */
  public boolean isEnabled( )
  {
    return enabled;
  }

  /**
   * Enable or disable this object.
   * 
   * @param newEnabled
   *          true if it must be set to enabled, false if not
   */
  public void setEnabled( boolean newEnabled )
  {
    enabled = newEnabled;
  }

  // ---------------------------------------------------------------------
  // --- Methods
  // /////////////////////////////////////////////////////////////////////

  /**
   * @see java.util.List#add(java.lang.Object)
   */
  @Override
  public boolean add( Object element )
  {
    // A disabled list returns false, so callers see the add as not having changed the list.
    if ( enabled )
      return wrapped.add( element );
    else
      return false;
  }

  /**
   * @see java.util.List#add(int, java.lang.Object)
   */
  @Override
  public void add( int index, Object element )
  {
    // This void form gives no sign at all that the element was dropped while disabled.
    if ( enabled )
      wrapped.add( index, element );
  }

  /**
   * @see java.util.List#addAll(java.util.Collection)
   */
  @SuppressWarnings( "unchecked" )
  @Override
  public boolean addAll( Collection elements )
  {
    if ( enabled )
      return wrapped.addAll( elements );
    else
      return false;
  }

  /**
   * @see java.util.List#addAll(int, java.util.Collection)
   */
  @SuppressWarnings( "unchecked" )
  @Override
  public boolean addAll( int index, Collection elements )
  {
    if ( enabled )
      return wrapped.addAll( index, elements );
    else
      return false;
  }

  /**
   * @see java.util.List#clear()
   */
  @Override
  public void clear( )
  {
    // While disabled the contents survive a clear, so readers still see the old elements.
    if ( enabled )
      wrapped.clear();
  }

  /**
   * @see java.util.List#contains(java.lang.Object)
   */
  @Override
  public boolean contains( Object element )
  {
    return wrapped.contains( element );
  }

  /**
   * @see java.util.List#containsAll(java.util.Collection)
   */
  @SuppressWarnings( "unchecked" )
  @Override
  public boolean containsAll( Collection elements )
  {
    return wrapped.containsAll( elements );
  }

  /**
   * @see java.util.List#get(int)
   */
  @Override
  public Object get( int index )
  {
    return wrapped.get( index );
  }

  /**
   * @see java.util.List#indexOf(java.lang.Object)
   */
  @Override
  public int indexOf( Object element )
  {
    return wrapped.indexOf( element );
  }

  /**
   * @see java.util.List#isEmpty()
   */
  @Override
  public boolean isEmpty( )
  {
    return wrapped.isEmpty();
  }

  /**
   * @see java.util.List#iterator()
   */
  @Override
  public Iterator iterator( )
  {
    // Iterators, list iterators and sub lists come straight from the wrapped list and are not
    // guarded by the enabled flag, so removing or setting through them still changes the list
    // while it is disabled.
    return wrapped.iterator();
  }

  /**
   * @see java.util.List#lastIndexOf(java.lang.Object)
   */
  @Override
  public int lastIndexOf( Object element )
  {
    return wrapped.lastIndexOf( element );
  }

  /**
   * @see java.util.List#listIterator()
   */
  @Override
  public ListIterator listIterator( )
  {
    return wrapped.listIterator();
  }

  /**
   * @see java.util.List#listIterator(int)
   */
  @Override
  public ListIterator listIterator( int index )
  {
    return (wrapped.listIterator( index ));
  }

  /**
   * @see java.util.List#remove(int)
   */
  @Override
  public Object remove( int index )
  {
    // Null is returned while disabled, which cannot be told apart from removing a stored null
    // element.
    if ( enabled )
      return wrapped.remove( index );
    else
      return null;
  }

  /**
   * @see java.util.List#remove(java.lang.Object)
   */
  @Override
  public boolean remove( Object element )
  {
    if ( enabled )
      return wrapped.remove( element );
    else
      return false;
  }

  /**
   * @see java.util.List#removeAll(java.util.Collection)
   */
  @SuppressWarnings( "unchecked" )
  @Override
  public boolean removeAll( Collection elements )
  {
    if ( enabled )
      return wrapped.removeAll( elements );
    else
      return false;
  }

  /**
   * @see java.util.List#retainAll(java.util.Collection)
   */
  @SuppressWarnings( "unchecked" )
  @Override
  public boolean retainAll( Collection elements )
  {
    if ( enabled )
      return wrapped.retainAll( elements );
    else
      return false;
  }

  /**
   * @see java.util.List#set(int, java.lang.Object)
   */
  @Override
  public Object set( int index, Object element )
  {
    // Returns null while disabled even if the slot holds a value, and the slot keeps its old
    // value.
    if ( enabled )
      return wrapped.set( index, element );
    else
      return null;
  }

  /**
   * @see java.util.List#size()
   */
  @Override
  public int size( )
  {
    return wrapped.size();
  }

  /**
   * @see java.util.List#subList(int, int)
   */
  @Override
  public List subList( int fromIndex, int toIndex )
  {
    // Changes made through the returned view reach the wrapped list whatever the enabled state.
    return wrapped.subList( fromIndex, toIndex );
  }

  /**
   * @see java.util.List#toArray()
   */
  @Override
  public Object[] toArray( )
  {
    return wrapped.toArray();
  }

  /**
   * @see java.util.List#toArray(Object[])
   */
  @Override
  public Object[] toArray( Object[] array )
  {
    return wrapped.toArray( array );
  }
}
