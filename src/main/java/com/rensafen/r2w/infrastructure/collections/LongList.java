package com.rensafen.r2w.infrastructure.collections;

import java.util.ArrayList;
import java.util.List;

/**
 * LongList resizes itself not by copying the existing values and discarding the old values.
 * Instead it works with segments without need for copying.  Instead, it uses an array of references to the old arrays.
 * Each instance contains its segments. However, aliasing/sharing by passing array segments points could lead to duplicates and other inconsistencies.
 */
public class LongList {
   
    private static final String INTERRUPTED_OPERATION_MESSAGE = "Interrupted forEach operation.";
   
   private final int segmentSize;
   /**
    * Holds LongListSegment objects. clear guarantees at least one segment, and add always writes
    * to the last one.
    */
   private List list;
   private int size;

    /**
     * constructor.
     * default segment size
     */
   public LongList() {
      // Default of 2048 longs per segment.
      this(2048);
   }
    
   /**
    * constructor.
    *
    * @param newSegmentSize size of each segment
    */
   public LongList(int newSegmentSize) {
      segmentSize = newSegmentSize;
      list = new ArrayList();
      clear();
   }

    /**
     * add new long value.
     * @param newValue value to append to the list
     */
    public void add(long newValue) {
      // Only the last segment receives values, and a new segment is added only when the last one
      // is full.
      LongListSegment segment = (LongListSegment) list.get(list.size() - 1);
      if (!segment.hasCapacity()) {
         segment = new LongListSegment(segmentSize);
         list.add(segment);
      }

      segment.add(newValue);
      size++;
   }
   
    /**
     * add all long values from another list.
     * @param ll LongList
     * @param consume boolean flag indicating if processed values should be removed from the list or not
     */
    @SuppressWarnings({"Convert2Lambda"})
   public void addAll(LongList ll, boolean consume) {
      // Each callback receives a whole segment array, and only the first length values are copied.
      ll.forEach(new LongOperation() {
         public void execute(long[] l, int length, int progressIndex, int progressTotal) {
            for (int i = 0; i < length; i++) {
               add(l[i]);
            }
         }
      }, consume);
   }

    /**
     * apply an operation on all values without consuming the list.
     * @param lo long operation (callback to apply on each longlistsegment in the internal list and given an array with max the segment size to process)
     */
   public void forEach(LongOperation lo) {
      forEach(lo, false);
   }

    /**
     * apply an operation on all values.
     * @param lo long operation (callback to apply on each longlistsegment in the internal list and given an array with max the segment size to process)
     * @param consume boolean flag indicating if processed values should be removed from the list or not
     */
   public void forEach(LongOperation lo, boolean consume) {
      int listSize = list.size();
      for (int i = 0; i < listSize; i++) {
         LongListSegment segment = (LongListSegment) list.get(i);        
         segment.forEach(lo, i, listSize);
         
         // Thread.interrupted clears the interrupt flag. The check runs after each segment, so the
         // segment in progress always completes.
         if (Thread.interrupted()) {
            throw new RuntimeException(INTERRUPTED_OPERATION_MESSAGE);
         }
         
         if (consume) {
            // Drops each processed segment right away so its memory can be freed while the loop
            // continues.
            list.set(i, null);
         }
      }

      if (consume) {
         // keeps an empty segment available for further additions
         clear();
      }
   }

    /**
     * clear the current list contents.
     */
    public void clear() {
      list.clear();
      list.add(new LongListSegment(segmentSize));
      size = 0;
   }
    
    /**
     * get the current amount of elements in the list.
     *
     * @return list length
     */
    public int size() {
        return size;
    }
}
