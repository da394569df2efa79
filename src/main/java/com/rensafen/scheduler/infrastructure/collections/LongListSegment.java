package com.rensafen.scheduler.infrastructure.collections;

/**
 * Helper class for LongList class. Represents segments of data in LongList.
 */
class LongListSegment
{
  // ---------------------------------------------------------------------
  // --- Attributes
  // /////////////////////////////////////////////////////////////////////

  private final long[] array;

  /**
   * Number of filled slots; only array[0..length) holds data.
   */
  private int length;

  // ---------------------------------------------------------------------
  // --- Construction
  // /////////////////////////////////////////////////////////////////////

  /**
   * Create new segment of set size.
   * 
   * @param newSize
   *          Size for segment list.
   */
  public LongListSegment( int newSize )
  {
    this.array = new long[ newSize ];
    this.length = 0;
  }

  // ---------------------------------------------------------------------
  // --- Methods
  // /////////////////////////////////////////////////////////////////////

  /**
   * Check if there is capacity left for segment.
   * 
   * @return true if there is, false if not.
   */
  boolean hasCapacity( )
  {
    // A segment created with size 0 never has capacity, so LongList would add new empty segments
    // forever.
    if ( length < array.length )
    {
      return true;
    }

    return false;
  }

  /**
   * Add element to segment.
   * 
   * @param longValue
   *          Value to add.
   */
  public void add( long longValue )
  {
    // No bounds check here; callers must test hasCapacity first or get
    // ArrayIndexOutOfBoundsException.
    array[ length ] = longValue;
    length++;
  }

  /**
   * Execute the operation on the filled part of this segment.
   * 
   * @param lo
   *          Operation to execute.
   * @param progressIndex
   *          Index of this segment.
   * @param progressTotal
   *          Total number of segments.
   */
  public void forEach( LongOperation lo, int progressIndex, int progressTotal )
  {
    // The whole backing array is passed, not a copy; only the first length entries are valid, and
    // the operation can change them.
    lo.execute( array, length, progressIndex, progressTotal );
  }
}
