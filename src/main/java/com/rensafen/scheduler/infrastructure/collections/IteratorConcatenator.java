/*
 * Presents several iterators as one sequence, draining each in array order before moving to the
 * next. hasNext moves nextIndex past exhausted iterators. next records in currentIndex which
 * iterator produced the element, and remove delegates to that iterator.
 */
package com.rensafen.scheduler.infrastructure.collections;

import com.rensafen.scheduler.infrastructure.logging.Versions;

import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator for concatenating multiple Iterators to one.
 */
public class IteratorConcatenator<T> implements Iterator<T>
{
  // ---------------------------------------------------------------------
  // --- Attributes
  // /////////////////////////////////////////////////////////////////////

  private final Iterator<T>[] iterators;

  /**
   * Index of the iterator that produced the last element returned by next; remove acts on it.
   */
  private int currentIndex;

  /**
   * Index of the first iterator not yet found exhausted; it only increases, so a drained iterator
   * is not asked again.
   */
  private int nextIndex;

  // ---------------------------------------------------------------------
  // --- Versions.
  // /////////////////////////////////////////////////////////////////////

  static final String COPYRIGHT_MESSAGE = Versions.registerCopyright(
      IteratorConcatenator.class, "(C) Copyright 2005-2015 Example Corp B.V., Sampletown, The Netherlands");

  static final String ID = Versions.registerId(IteratorConcatenator.class,
      "$Id: IteratorConcatenator.java 80333 2015-01-01 21:40:00Z jdoe $");

  // ---------------------------------------------------------------------
  // --- Construction
  // /////////////////////////////////////////////////////////////////////

  /**
   * Create new instance of Iterator concatenator.
   * 
   * @param initIterators
   *          Iterators to concatenate.
   */
  public IteratorConcatenator( Iterator<T>[] initIterators )
  {
    // The array is cloned, so later changes to the caller's array slots do not alter this
    // sequence; the iterators themselves are shared.
    iterators = initIterators.clone();
  }

  /**
   * Create new instance of Iterator concatenator.
   * 
   * @param initIterators
   *          Collection of Iterators to concatenate.
   */
  public IteratorConcatenator( Collection<Iterator<T>> initIterators )
  {
    iterators = initIterators.toArray( new Iterator[ initIterators.size() ] );
  }

  // ---------------------------------------------------------------------
  // --- Implementation
  // /////////////////////////////////////////////////////////////////////

  /**
   * remove current element from the collection on which this iterator
   * operates.
   */
  public void remove( )
  {
    // With no iterators there is nothing to delegate to, so IllegalStateException is thrown.
    if ( iterators.length > 0 )
    {
      iterators[ currentIndex ].remove();
    }
    else
    {
      throw new IllegalStateException();
    }
  }

  public boolean hasNext( )
  {
    // Example: A empty, B holding one element, nextIndex 0. A.hasNext is false, so nextIndex
    // becomes 1, and the recursive call finds B.hasNext true. Recursion depth grows with each
    // consecutive empty iterator.
    if ( ( nextIndex < iterators.length && iterators[ nextIndex ].hasNext() )
        || ( ( ++nextIndex < iterators.length ) && hasNext() ) )
    {
      return true;
    }
    return false;
  }

  public T next( )
  {
    if( hasNext() )
    {
      // nextIndex is captured before delegating, so remove still reaches this element's iterator
      // after a later hasNext moves nextIndex on.
      currentIndex = nextIndex;
      return iterators[ currentIndex ].next();
    }
    else
    {
      throw new NoSuchElementException();
    }
  }
}
