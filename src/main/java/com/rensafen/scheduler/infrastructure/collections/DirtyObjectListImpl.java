package com.rensafen.scheduler.infrastructure.collections;

import com.rensafen.scheduler.infrastructure.logging.Versions;

/**
 * List of dirty objects.
 */
public class DirtyObjectListImpl extends UniqueIdMappedSet implements
                                                          DirtyObjectList
{
  // ---------------------------------------------------------------------
  // --- Attributes
  // /////////////////////////////////////////////////////////////////////

  private static final long serialVersionUID = -8778307402545652751L;

  // ---------------------------------------------------------------------
  // --- Versions
  // ////////////////////////////////////////////////////////////////////

  static final Versions VERSION_DirtyObjectListImpl = Versions
      .register(
          DirtyObjectListImpl.class,
          "(C) Copyright 2014-2015 Example Corp B.V., Sampletown, The Netherlands",
          "$Id: DirtyObjectListImpl.java 80333 2015-01-01 21:40:00Z jdoe $");

  // ---------------------------------------------------------------------
  // --- Construction
  // ////////////////////////////////////////////////////////////////

  /**
   * Create new object.
   * 
   * @param initialSize
   *          Initial size.
   */
  public DirtyObjectListImpl( int initialSize )
  {
    // The initial size is handed on unchanged; any checks or sizing rules for it are in the
    // superclass constructor.
    super( initialSize );
  }

  /**
   * Create new object.
   */
  public DirtyObjectListImpl()
  {
    // Leaves the starting size to the superclass's no-argument constructor.
    super();
  }
}
