/*
 * Appends elements into a tree of 128-slot Object arrays whose leaves hold the values, so growth
 * never moves stored elements. append fills the current leaf. When capacity runs out,
 * increaseHeight adds a new root above the old one. get, set and both iterators find a leaf by
 * walking down from head with getLeafForIndex. The iterators keep that leaf and look it up again
 * only when they cross into another leaf. The fields height, size, head and maxSizePerHeight must
 * change together; only append and increaseHeight change them.
 */
package com.rensafen.r2w.infrastructure.collections;

import com.rensafen.r2w.infrastructure.logging.Versions;

import java.util.Iterator;

/**
 * Append-only list stored as a tree of fixed-size arrays.
 * The tree grows in height when the current capacity is exhausted, so existing elements never need to be copied.
 * Elements can be read and replaced by index, but not removed.
 */
public class IndexedArrayList<X> {
   final static Versions VERSION_IndexedArrayList = Versions
         .register(IndexedArrayList.class,
                 "(C) Copyright 2013-2015 Example Software Ltd., Sampletown, The Netherlands",
                 "$Id: IndexedArrayList.java 80318 2015-01-01 15:44:34Z jdoe $");

   private int height;
   private int size;
   private Object[] head = new Object[BRANCH_FACTOR];
   /**
    * Leaf that receives the next append; it is refreshed only when size reaches a multiple of
    * BRANCH_FACTOR.
    */
   private Object[] lastWrittenArray;
  
   private static final int BRANCH_FACTOR = 128;

   /**
    * Always BRANCH_FACTOR to the power height, the number of elements the tree can hold: 128 at
    * height 1, 16384 at height 2.
    */
   private int maxSizePerHeight;
   
   public IndexedArrayList() {
      this.height = 1;
      this.size = 0;
      this.maxSizePerHeight = BRANCH_FACTOR; // size per height for height 1
      this.lastWrittenArray = head;
   }
   
   public void append(X value) {
      // A new leaf is needed only at the start of each block of 128, e.g. when size is 0, 128 or
      // 256.
      if (size % BRANCH_FACTOR == 0) { 
         // Example: at height 1, size 128 equals maxSizePerHeight, so height must become 2 first.
         // Otherwise getLeafForIndex(128) would return head and slot 0 would be overwritten.
         if (size >= maxSizePerHeight) {
            increaseHeight();
         }
         lastWrittenArray = getLeafForIndex(size);
      }
      lastWrittenArray[size % BRANCH_FACTOR] = value;
      size++;
   }
   
   private void increaseHeight() {
      Object[] tmp = new Object[BRANCH_FACTOR];
      // The old root becomes child 0 because it holds the lowest index range, 0 up to the old
      // capacity minus one.
      tmp[0] = head;
      head = tmp;
      height  = height + 1;
      maxSizePerHeight *= BRANCH_FACTOR;
   }
   
   public String toString() {
      // Initial capacity is an estimate of about five characters per element; the buffer still
      // grows if needed.
      StringBuffer sb = new StringBuffer(size * 5 + 2);
      sb.append("[");
      Iterator<X> i = iterator();
      while (i.hasNext()) {
         X t = i.next();
         sb.append(t);
         if (i.hasNext()) {
            sb.append(", ");
         }
      }
      sb.append("]");
      return sb.toString();
   }
   
   // walks down the tree to the leaf array holding the given index, creating missing nodes on the way
   private Object[] getLeafForIndex(int globalIndex) {
      int index = globalIndex;
      Object[] array = head;
      // Each level divides by 128 to the power j to choose a child, then keeps the remainder; the
      // caller takes the leaf slot as globalIndex % 128. Example at height 3 with index 20000: j=2
      // selects child 1 with remainder 3616, then j=1 selects child 28, and the caller reads slot
      // 32.
      for (int j = height - 1; j > 0; j--) {
         int pow = (int) Math.pow(BRANCH_FACTOR, j);
         int nextArrayIndex = index / pow;
         if (array[nextArrayIndex] == null) {
            array[nextArrayIndex] = new Object[BRANCH_FACTOR];
         }
         array = (Object[]) array[nextArrayIndex];
         index = index % pow;
      }
      return array;
   }
   
   public int size() {
      return size;
   }
   
   public X get(int globalIndex) {
      // Every index below size has already been appended, so the walk in getLeafForIndex finds
      // existing nodes and creates none.
      if(globalIndex >= size || globalIndex < 0) {
         throw new IndexOutOfBoundsException();
      }
      
      Object[] leaf = getLeafForIndex(globalIndex);
      return (X)leaf[globalIndex % BRANCH_FACTOR];
   }
   
   public void set(int globalIndex, X value) {
      if(globalIndex >= size || globalIndex < 0) {
         throw new IndexOutOfBoundsException();
      }
      
      Object[] leaf = getLeafForIndex(globalIndex);
      leaf[globalIndex % BRANCH_FACTOR] = value;
   }



   private class IndexedArrayListIterator<T>  implements Iterator<T> {
      /**
       * size is read on each hasNext, so elements appended during iteration are also returned.
       */
      private int nextElementIndex;
      private Object[] lastVisitedArray;
      
      public IndexedArrayListIterator() {
         nextElementIndex = 0;
         lastVisitedArray = null;
      }
 
      @Override
      public boolean hasNext() {
         return nextElementIndex < size;
      }
      @Override
      public T next() {
         // The leaf is looked up only at indices that are multiples of 128, so the first call
         // loads leaf 0; this is why lastVisitedArray may start as null.
         if (nextElementIndex % BRANCH_FACTOR == 0) {
            lastVisitedArray = getLeafForIndex(nextElementIndex);
         }
         T returnObject = (T) lastVisitedArray[nextElementIndex % BRANCH_FACTOR];
         nextElementIndex++;
         return returnObject;
         
      }
      @Override
      public void remove() throws UnsupportedOperationException {
         throw new UnsupportedOperationException("this list doesn't support remove operations");
         
      }
      
   }

   private class IndexedArrayListReverseIterator<T>  implements Iterator<T> {
      private int nextElementIndex;
      private Object[] lastVisitedArray;
      
      public IndexedArrayListReverseIterator() {
         // The leaf holding the last element is fetched here, because next only refreshes it when
         // entering a new leaf from above.
         nextElementIndex = size - 1;
         lastVisitedArray = getLeafForIndex(nextElementIndex);
      }
 
      @Override
      public boolean hasNext() {
         return nextElementIndex >= 0;
      }
      @Override
      public T next() {
         // Example: after index 128 is returned, the next index is 127, whose remainder 127
         // triggers a lookup of the first leaf.
         if (nextElementIndex % BRANCH_FACTOR  == BRANCH_FACTOR - 1) {
            lastVisitedArray = getLeafForIndex(nextElementIndex);
         }
         T returnObject = (T) lastVisitedArray[nextElementIndex % BRANCH_FACTOR];
         nextElementIndex--;
         return returnObject;
         
      }
      @Override
      public void remove() throws UnsupportedOperationException {
         throw new UnsupportedOperationException("this list doesn't support remove operations");
         
      }
      
   }


   
   public java.util.Iterator<X> iterator() {
      return new IndexedArrayListIterator<X>();
   }

   public java.util.Iterator<X> reverseIterator() {
      return new IndexedArrayListReverseIterator<X>();
   }
   

}
