package com.rensafen.r2w.infrastructure.collections;

import com.rensafen.r2w.infrastructure.logging.Versions;

import java.util.Iterator;

/**
 * iterator wrapper that filters on the basis of the reference pointer.
 * Just skip all elements that are the identical (in memory) to the defined object.
 */
public class InstanceFilterIterator extends IteratorFilter {
   static final Versions VERSION_IFI = Versions.register(InstanceFilterIterator.class
         , "(C) Copyright 2008-2015 Example Software Ltd., Sampletown, The Netherlands"
         , "$Id: InstanceFilterIterator.java 80332 2015-01-01 20:55:28Z asmith $");

   private final Object sentinel;
   
   public InstanceFilterIterator(Iterator initIterator, Object initSentinel) {
      super(initIterator);
      sentinel = initSentinel;
   }
   
   protected boolean isAllowed(Object o) {
      // Compares references, not equals: an equal but distinct object still passes. A null
      // sentinel skips the null elements.
      return (o != sentinel); 
   }
}
