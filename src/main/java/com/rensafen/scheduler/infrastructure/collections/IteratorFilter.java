package com.rensafen.scheduler.infrastructure.collections;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Abstract class for filtering data out from an Iterator.
 */
public abstract class IteratorFilter extends IteratorWrapper
{
  // ---------------------------------------------------------------------
  // --- Attributes
  // /////////////////////////////////////////////////////////////////////

  private Object peekAhead;

  /**
   * Null until the first hasNext, so the first look-ahead is deferred until iteration actually
   * begins.
   */
  private Boolean hasNext;

  // ---------------------------------------------------------------------
  // --- Construction
  // /////////////////////////////////////////////////////////////////////

  /**
   * Create a new instance.
   * 
   * @param initIterator
   *          The iterator to filter out.
   */
  public IteratorFilter( Iterator initIterator )
  {
    super( initIterator );
  }

  // ---------------------------------------------------------------------
  // --- Implementation
  // /////////////////////////////////////////////////////////////////////

  /**
   * Check if there is another allowed element.
   * 
   * @return true if there is, false if not.
   */
  public boolean hasNext( )
  {
    if ( hasNext == null )
    {
      init();
    }

    return hasNext.booleanValue();
  }

  /**
   * Get next allowed element.
   * 
   * @return The next allowed element.
   * @throws NoSuchElementException
   *           If there is no next element.
   */
  public Object next( )
    throws NoSuchElementException
  {
    if ( hasNext() )
    {
      // The element is saved before findNext, which overwrites peekAhead with the following
      // allowed element.
      Object current = peekAhead;
      findNext();
      return current;
    }

    throw new NoSuchElementException();
  }

  /**
   * remove current element from the collection on which this iterator
   * operates.
   * 
   * @throws UnsupportedOperationException
   *           Always thrown.
   */
  public void remove( )
    throws UnsupportedOperationException
  {
    throw new UnsupportedOperationException();
  }

  /**
   * Helper function to initialize the object.
   */
  private void init( )
  {
    // Set to true first; findNext sets it to false only when the source runs out.
    hasNext = Boolean.TRUE;
    findNext();
  }

  /**
   * Helper function to find the next allowed element.
   */
  private void findNext( )
  {
    // Keeps reading from the wrapped iterator until a candidate passes isAllowed or the source is
    // exhausted.
    do
    {
      if ( !super.hasNext() )
      {
        hasNext = Boolean.FALSE;
        peekAhead = null;
        break;
      }

      peekAhead = super.next();
    }
    while ( !isAllowed( peekAhead ) );
  }

  /**
   * Check if Object is allowed.
   * 
   * @param candidate
   *          The Object to check.
   * 
   * @return true if it is, false if not.
   */
  protected abstract boolean isAllowed( Object candidate );
}
