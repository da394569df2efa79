package com.rensafen.r2w.infrastructure.collections;

/**
 * auxiliary class that provides a segment of a LongList.
 * Each LongListSegment is really a long array with a maximum has a given size and a current length,
 * existing out of the contents that have been added.
 */
@SuppressWarnings({"AccessStaticViaInstance"})
class LongListSegment{
   private final long[] array;
   private int length;
   
   public LongListSegment(int newSize) {
      array = new long[newSize];
      length = 0;
   }
   
   boolean hasCapacity() {
      return length < array.length;
   }
   
   public void add(long longValue) {
      // The caller must check hasCapacity first; a full segment throws
      // ArrayIndexOutOfBoundsException.
      array[length] = longValue;
      length++;
   }

   public void forEach(LongOperation lo, int progressIndex, int progressTotal) {
      // Passes the full backing array; only the first length entries are valid.
      lo.execute(array, length, progressIndex, progressTotal);
   }
}
