/*
 * Wraps another iterator and passes its elements through while refusing removal.
 */
package com.rensafen.scheduler.infrastructure.collections;

import java.util.Iterator;

public class ReadOnlyIterator<T> extends IteratorWrapper<T> {

  public ReadOnlyIterator(Iterator<T> delegate) {
    super(delegate);
  }

  public T next() {
    return super.next();
  }

  public void remove() throws UnsupportedOperationException {
    // Always throws, so the underlying collection cannot change through this iterator.
    throw new UnsupportedOperationException("Cannot remove item from underlying collection via read-only iterator.");
  }
}
