package com.rensafen.scheduler.infrastructure.collections;

import com.rensafen.scheduler.infrastructure.logging.Versions;

import java.util.Iterator;

/**
 * Iterator for filtering unneeded elements from iteration using an identity
 * sentinel.
 */

public class InstanceFilterIterator extends IteratorFilter
{
  // ---------------------------------------------------------------------
  // --- Attributes
  // /////////////////////////////////////////////////////////////////////

  private final Object sentinel;

  // ---------------------------------------------------------------------
  // --- Versions
  // /////////////////////////////////////////////////////////////////////

  static final Versions VERSION_IFI = Versions.register(InstanceFilterIterator.class,
      "(C) Copyright 2008-2015 Example Corp B.V., Sampletown, The Netherlands",
      "$Id: InstanceFilterIterator.java 80333 2015-01-01 21:40:00Z jdoe $");

  // ---------------------------------------------------------------------
  // --- Construction
  // /////////////////////////////////////////////////////////////////////

  /**
   * Create new instance.
   * 
   * @param initIterator
   *          The iterator to filter out.
   * @param initSentinel
   *          Sentinel for filtering out (identity condition).
   */
  public InstanceFilterIterator( Iterator initIterator, Object initSentinel )
  {
    // All iteration and hasNext state is kept by IteratorFilter; this class only supplies the
    // identity test.
    super( initIterator );
    this.sentinel = initSentinel;
  }

  // ---------------------------------------------------------------------
  // --- Implementation
  // /////////////////////////////////////////////////////////////////////

  /**
   * {@inheritDoc}
   * <p>
   * This is equivalent to the logic (sentinel != candidate).
   */
  @Override
  protected boolean isAllowed( Object candidate )
  {
    // Uses reference identity, not equals, so an equal but distinct object is still passed
    // through. A null sentinel filters out null elements.
    return (candidate != sentinel);
  }
}
