package com.rensafen.scheduler.infrastructure.collections;

/**
 * Operation executed for each segment of a LongList by its forEach methods.
 */
public interface LongOperation
{
  // ---------------------------------------------------------------------
  // --- Methods.
  // /////////////////////////////////////////////////////////////////////

  /**
   * Method to execute on some long array of set length.
   * 
   * @param l
   *          The long array.
   * @param length
   *          Length of the long array.
   * @param progressIndex
   *          Current forEach index.
   * @param progressTotal
   *          Total of number of indices to execute forEach over.
   */
  public void execute( long[] l, int length, int progressIndex,
      int progressTotal );
}
