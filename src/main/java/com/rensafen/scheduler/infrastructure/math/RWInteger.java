package com.rensafen.scheduler.infrastructure.math;

import com.rensafen.scheduler.infrastructure.logging.Versions;

/**
 * Helper class for Integer, keeping a cache of Integer objects for small values.
 */
public final class RWInteger {
  static final Versions VERSION_Cache = Versions.register(RWInteger.class,
      "(C) Copyright 2008-2015 Example Vendor B.V., Sampleton, The Netherlands",
      "$Id: RWInteger.java 80333 2015-01-01 21:40:00Z builder $");

  /**
   * The cache covers -8 to 1015, 1024 entries in all.
   */
  private final static int MIN = -8;

  private final static int MAX = 1015;

  /**
   * Must be initialised before ZERO, ONE and TEN, because static initialisers run in text order
   * and valueOf would otherwise index a null array.
   */
  private static final Integer[] CACHED_INTEGERS = buildIntegerCache();

  public static final Integer ZERO = valueOf(0);

  public static final Integer ONE = valueOf(1);

  public static final Integer TEN = valueOf(10);

  private RWInteger() {
  }

  private static final Integer[] buildIntegerCache() {
    Integer[] cache = new Integer[MAX - MIN + 1];

    for (int i = MIN; i <= MAX; i++) {
      // Slot i - MIN holds value i, so -8 goes to slot 0 and 1015 to slot 1023.
      cache[i - MIN] = new Integer(i);
    }

    return cache;
  }

  /**
   * Returns an integer object for the given integer value. @param val an int value. @return an
   * <code>Integer</code> object that represents the specified integer.
   */
  public static Integer valueOf(int val) {
    // Values outside the cache get a fresh object, so == identity holds only for cached values.
    if ((val < MIN) || (val > MAX)) {
      return new Integer(val);
    } else {
      return (CACHED_INTEGERS[val - MIN]);
    }
  }

  /**
   * Returns an Integer object holding the value of the specified string. The argument is
   * interpreted as representing a signed decimal integer, just as if it were passed to
   * <code>parseInt</code>.
   * 
   * @param value the <code>String</code> to be parsed. @return an <code>Integer</code> object
   *        holding the value represented by the string argument. @exception
   *        NumberFormatException If the <code>String</code> does not contain a parsable integer.
   * @see java.lang.Integer#parseInt(String)
   */
  public static Integer valueOf(String value) throws NumberFormatException {
    // Parsing errors propagate as NumberFormatException; null input also throws it.
    return valueOf(Integer.parseInt(value));
  }

}
