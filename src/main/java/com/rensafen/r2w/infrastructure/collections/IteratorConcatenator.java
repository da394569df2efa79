/*
 * Returns the elements of several iterators as one sequence, emptying each iterator in array order
 * before moving to the next. nextIndex only moves forward, inside hasNext. next copies it to
 * currentIndex so that remove goes to the iterator that produced the last element.
 */
package com.rensafen.r2w.infrastructure.collections;

import com.rensafen.r2w.infrastructure.logging.Versions;

import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * concatenate multiple iterators
 */
public class IteratorConcatenator<T> implements Iterator<T>
{
   static final String COPYRIGHT_MESSAGE = Versions.registerCopyright(IteratorConcatenator.class
      , "(C) Copyright 2005-2015 Example Software Ltd., Sampletown, The Netherlands");

   static final String ID = Versions.registerId(IteratorConcatenator.class
      , "$Id: IteratorConcatenator.java 80318 2015-01-01 15:44:34Z jdoe $");
   
   private final Iterator<T>[] iterators;
   private int currentIndex;
   private int nextIndex;
   
   public IteratorConcatenator(Iterator<T>[] initIterators)
   {
      iterators = initIterators.clone();
   }
   
   @SuppressWarnings({"unchecked"})
   public IteratorConcatenator(Collection<Iterator<T>> initIterators)
   {
      // The iterators are taken once, in the collection's iteration order.
      iterators = initIterators.toArray(new Iterator[initIterators.size()]);
   }

   public void remove()
   {
      // With no iterators there is nothing to pass the remove to.
      if (iterators.length > 0)
      {
         iterators[currentIndex].remove();
      }
      else
      {
         throw new IllegalStateException();
      }
   }
   
   public boolean hasNext()
   {
      // If the iterator at nextIndex is exhausted, nextIndex advances and hasNext recurses. This
      // skips empty iterators: with [empty, one element], nextIndex becomes 1 and the call returns
      // true.
      return (nextIndex < iterators.length && iterators[nextIndex].hasNext()) ||
         (++nextIndex < iterators.length && hasNext()); 
   }

   public T next()
   {
      if (!hasNext())
      {
         throw new NoSuchElementException();
      }
      // The hasNext call above has already moved nextIndex to an iterator that still has elements.
      currentIndex = nextIndex;
      return iterators[currentIndex].next();
   }
}
