package com.rensafen.scheduler.infrastructure.math;

import com.rensafen.scheduler.infrastructure.logging.Versions;

/**
 * Helper class for Long.
 * 
 * <p>
 * Title: RWLong
 * </p>
 */
public final class RWLong
{
  static final Versions VERSION_Cache = Versions.register(RWLong.class,
    "(C) Copyright 2008-2015 Example Vendor B.V., Sampleton, The Netherlands",
    "$Id: RWLong.java 80333 2015-01-01 21:40:00Z builder $");

  static final int MIN = -8;

  static final int MAX = 1015;

  /**
   * Must precede ZERO, ONE and TEN so valueOf finds the cache already built.
   */
  private static final Long[] CACHED_LONGS = buildLongCache();

  public static final Long ZERO = valueOf(0);

  public static final Long ONE = valueOf(1);

  public static final Long TEN = valueOf(10);

  private RWLong()
  {
  }

  private static final Long[] buildLongCache()
  {
    Long[] cache = new Long[MAX - MIN + 1];

    for (int i = MIN; i <= MAX; i++)
    {
      cache[i - MIN] = new Long(i);
    }

    return cache;
  }

  /**
   * Returns a Long object for the given long value. @param val a long value. @return a
   * <code>Long</code> object that represents the specified long.
   */
  public static Long valueOf(long val)
  {
    // The bounds check comes first, so the int cast below only ever sees values in -8 to 1015 and
    // cannot wrap.
    if ((val < MIN) || (val > MAX))
    {
      return new Long(val);
    }
    else
    {
      // For example, val 10 maps to slot 18.
      return (CACHED_LONGS[(int) val - MIN]);
    }
  }

  /**
   * Returns a Long object holding the value of the specified string. The argument is
   * interpreted as representing a signed decimal long, just as if it were passed to
   * <code>parseLong</code>.
   * 
   * @param value the <code>String</code> to be parsed. @return a <code>Long</code> object
   *        holding the value represented by the string argument. @exception
   *        NumberFormatException If the <code>String</code> does not contain a parsable long.
   * @see java.lang.Long#parseLong(String)
   */
  public static Long valueOf(String value) throws NumberFormatException
  {
    // Throws NumberFormatException for null or unparsable text.
    return valueOf(Long.parseLong(value));
  }

}
