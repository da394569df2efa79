package com.rensafen.scheduler.infrastructure.concurrent;

import com.rensafen.scheduler.infrastructure.logging.Versions;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds a Map and atomicly copies values into and out of the Map
 */
public class AtomicMapHolder {

  static final Versions VERSION_AtomicObject = Versions.register(
      AtomicMapHolder.class,
      "(C) Copyright 2008-2015 Acme Software Ltd., Sampleton",
      "$Id: AtomicMapHolder.java 80333 2015-01-01 21:40:00Z builder $");

  private Map map;

  public AtomicMapHolder() {
    // Until set is called, the holder shares this empty map and copyInto adds nothing.
    this(Collections.EMPTY_MAP);
  }

  public AtomicMapHolder(Map newInitialValue) {
    // The given map is kept by reference rather than copied, so later changes to it show through
    // get.
    map = newInitialValue;
  }

  /**
   * Copies values from internal map to provided map
   */
  synchronized public void copyInto(Map destinationMap) {
    destinationMap.putAll(map);
  }

  /**
   * Copies values from provided map to internal map
   */
  synchronized public void set(Map newMap) {
    // A private copy is taken under the lock, so later changes to newMap do not affect the held
    // map.
    Map tempMap = new HashMap();
    tempMap.putAll(newMap);
    // The map handed out by get after set cannot be modified by callers.
    this.map = Collections.unmodifiableMap(tempMap);
  }

  /** Obtain value */
  synchronized public Map get() {
    return map;
  }

}
