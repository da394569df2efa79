package com.rensafen.scheduler.infrastructure.collections;

import java.util.ArrayList;
import java.util.List;

/**
 * List of primitive longs, stored in segments of fixed size. Adding an element
 * never copies earlier elements; when the last segment is full a new segment
 * is appended.
 */
public class LongList
{
  // ---------------------------------------------------------------------
  // --- Attributes
  // //////////////////////////////////////////////////////////////////

  private static final String INTERRUPTED_OPERATION_MESSAGE = "Interrupted forEach operation.";

  private final int segmentSize;

  /**
   * Holds LongListSegment objects; clear keeps at least one segment in it, which add relies on.
   */
  private List list;
  
  private int size;

  // ---------------------------------------------------------------------
  // --- Construction
  // //////////////////////////////////////////////////////////////////

  /**
   * Create new list with segments of 2048 elements.
   */
  public LongList() {
	  this(2048);
  }
  
  /**
   * Create new list with the given segment size.
   */
  public LongList( int newSegmentSize )
  {
    this.segmentSize = newSegmentSize;
    list = new ArrayList();
    // Creates the first segment, so add can always take the last segment without checking for an
    // empty list.
    clear();
  }

  // ---------------------------------------------------------------------
  // --- Methods
  // //////////////////////////////////////////////////////////////////

  /**
   * Add element to list.
   * 
   * @param newValue
   *          Value to add to list.
   */
  public void add( long newValue )
  {
    // Only the last segment is ever written; earlier segments are always full.
    LongListSegment segment = (LongListSegment) list.get( list.size() - 1 );

    if ( !segment.hasCapacity() )
    {
      segment = new LongListSegment( segmentSize );
      list.add( segment );
    }

    segment.add( newValue );
    size++;
  }
  
  /**
   * Add all elements from ll to this.
   * 
   * @param ll Other list that must be appended to this
   * @param consume true if ll may be emptied while copying, false if not.
   */
  public void addAll( LongList ll, boolean consume ) {
	  // Passing this list as ll with consume false would keep adding to the list being iterated;
	  // segments added during the loop are not visited because forEach fixes the segment count
	  // first.
	  ll.forEach( new LongOperation() {
		public void execute(long[] l, int length, int progressIndex, int progressTotal) {
			for ( int i=0; i<length; i++ ) {
				LongList.this.add( l[i] );
			}
		}
      }, consume );
  }

  /**
   * Loop over all elements in this list and execute provided operation on them.
   * 
   * @param lo
   *          Operation to execute on the elements in this list.
   */
  public void forEach( LongOperation lo )
  {
    forEach( lo, false );
  }

  /**
   * Loop over all elements in this list and execute provided operation on them.
   * If the elements can be consumed, each segment is released after it has
   * been processed and the list is empty afterwards.
   * 
   * @param lo
   *          Operation to execute on the elements in this list.
   * @param consume
   *          true if the list can be consumed, false if not.
   */
  public void forEach( LongOperation lo, boolean consume )
  {
    // The segment count is read once, so segments added during the loop are not visited.
    int listSize = list.size();
    
    for ( int i = 0; i < listSize; i++ )
    {
      LongListSegment segment = (LongListSegment) list.get( i );
      segment.forEach( lo, i, listSize );

      // Checked after each segment; an interrupt clears the thread flag and aborts with the list
      // partly consumed if consume is true.
      if ( Thread.interrupted() )
      {
        throw new RuntimeException( INTERRUPTED_OPERATION_MESSAGE );
      }

      if ( consume )
      {
        // The segment reference is dropped right after use so its memory can be reclaimed before
        // the loop ends.
        list.set( i, null );
      }
    }

    if ( consume )
    {
      // Consumed lists are left with one fresh empty segment and size 0.
      clear();
    }
  }

  /**
   * Clear the list of all data and start from nothing again.
   */
  public void clear( )
  {
    list.clear();
    list.add( new LongListSegment( segmentSize ) );
    size = 0;
  }
  
  /**
   * Get the size of the list.
   * 
   * @return The size of the list.
   */
  public int size( )
  {
    return size;
  }
}
