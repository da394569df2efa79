package com.rensafen.r2w.infrastructure.math;

/**
 * Provides a caching implementation of {@link Integer} limited to instances -8 to +1015.
 */
public final class RWInteger {

	/* Prevent instantiation */
	private RWInteger() {}

	/**
	 * Tracks the version of this class
	 */
	final static com.rensafen.r2w.infrastructure.logging.Versions VERSION_Cache =
		com.rensafen.r2w.infrastructure.logging.Versions.register(
			RWInteger.class,
			"(C) Copyright 2008-2015 Example Corp., Sampletown",
			"$Id: RWInteger.java 80318 2015-01-01 15:44:34Z jdoe $");

	/**
	 * @see java.lang.Integer#valueOf (int val)
	 */
	private static final int MIN = -8;
	private static final int MAX = 1015;

	/**
	 * Must be built before ZERO, ONE and TEN below, because static initializers run in textual
	 * order.
	 */
	private static final Integer[] CACHED_INTEGERS = buildIntegerCache();

	private static final Integer[] buildIntegerCache() {
		// Holds MAX - MIN + 1 = 1024 entries; value v is stored at index v - MIN, so -8 maps to 0
		// and 1015 maps to 1023.
		Integer[] cache = new Integer[MAX - MIN + 1];
		for (int i = MIN; i <= MAX; i++) {
			cache[i - MIN] = new Integer(i);
		}
		return cache;
	}

	/**
	 * These are the cached instances, so they are identical to valueOf(0), valueOf(1) and
	 * valueOf(10).
	 */
	public static final Integer ZERO = valueOf (0);
	public static final Integer ONE = valueOf (1);
	public static final Integer TEN = valueOf (10);

	/**
	 * Returns an <tt>Integer</tt> instance representing the specified
	 * <tt>int</tt> value.
	 * If a new <tt>Integer</tt> instance is not required, this method
	 * should generally be used in preference to the constructor
	 * {@link Integer#Integer(int)},
	 * as this method is likely to yield significantly better space
	 * and time performance by caching frequently requested values.
	 * 
	 * @param  val an <code>int</code> value.
	 * @return a <tt>Integer</tt> instance representing <tt>val</tt>.
	 */
	public static Integer valueOf (final int val) {
		// Values outside -8 to 1015 always get a new instance, so == only holds for values inside
		// the cache.
		if (val < MIN || val > MAX) {
			return new Integer (val);
		}
		return CACHED_INTEGERS[val - MIN];
	}

	/**
	 * @see java.lang.Integer#valueOf(String s)
	 */
	public static Integer valueOf (final String value) throws NumberFormatException {
		// Parsing follows Integer.parseInt, so null or non-numeric text throws
		// NumberFormatException.
		return valueOf (Integer.parseInt (value));
	}

}
