/*
 * Filters a wrapped iterator, rejecting each item that is contained in a given skip set.
 */
package com.rensafen.scheduler.infrastructure.collections;

import com.rensafen.scheduler.infrastructure.logging.Versions;

import java.util.Iterator;
import java.util.Set;

public class SkipIterator extends IteratorFilter
{
  static final Versions VERSION_SI = Versions.register(SkipIterator.class,
      "(C) Copyright 2007-2015 Example Corp.",
      "$Id: SkipIterator.java 80333 2015-01-01 21:40:00Z devuser $");
  
  private final Set skipItems;

  public SkipIterator(Iterator initIterator, Set initSkipItems)
  {
    super(initIterator);

    this.skipItems = initSkipItems;
  }

  @SuppressWarnings ("unchecked")
  protected boolean isAllowed(Object o)
  {
    // An item is allowed only when the skip set's contains reports it absent.
    return !this.skipItems.contains(o);
  }
}
