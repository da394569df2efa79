package com.rensafen.r2w.infrastructure.collections;

import com.rensafen.r2w.infrastructure.logging.Versions;

/**
 * This class is intended to wrap all dirty and deleted persisted objects in a
 * single List.
 * 
 * The methods in this class are very defensive in nature. None of the add
 * methods will add the same object (with the same unique id) twice. If an add
 * is called twice, it will simply replace the old object with the new one (thus
 * always maintaining only one instance per UniqueId)
 * 
 */
public class DirtyObjectListImpl extends UniqueIdMappedSet implements DirtyObjectList {
  private static final long serialVersionUID = -8778307402545652751L;

  // Version information
  static final Versions     VERSION_DirtyObjectListImpl = Versions.register(DirtyObjectListImpl.class,
                                                            "(C) Copyright 2014-2015 Acme Software B.V., Sampletown, The Netherlands",
                                                            "$Id: DirtyObjectListImpl.java 80318 2015-01-01 15:44:34Z jdoe $");
  
  /**
   * All behaviour comes from UniqueIdMappedSet. The initial size is passed straight through.
   */
  public DirtyObjectListImpl(int initialSize) {
    super(initialSize);
  }
  
  public DirtyObjectListImpl() {
    super();
  }
}
