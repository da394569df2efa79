package com.rensafen.r2w.infrastructure.math;

/**
 * Provides a caching implementation of {@link Long} limited to instances -8 to +1015.
 */
public final class RWLong {

	/* Prevent instantiation */
	private RWLong() {
	}

	/**
	 * Tracks the version of this class
	 */
	final static com.rensafen.r2w.infrastructure.logging.Versions VERSION_Cache =
		com.rensafen.r2w.infrastructure.logging.Versions.register(
			RWLong.class,
			"(C) Copyright 2008-2015 Example Corp., Sampletown",
			"$Id: RWLong.java 80318 2015-01-01 15:44:34Z jdoe $");

	/**
	 * @see java.lang.Long#valueOf (long val)
	 */
	static final int MIN = -8;
	static final int MAX = 1015;

	/**
	 * Must be initialized before ZERO, ONE and TEN, which read from it during class
	 * initialization.
	 */
	private static final Long[] CACHED_LONGS = buildLongCache();
	
	private static final Long[] buildLongCache() {
		// The range is MAX - MIN + 1 = 1024 slots, indexed by value minus MIN.
		Long[] cache = new Long[MAX - MIN + 1];
		for (int i = MIN; i <= MAX; i++) {
			cache[i - MIN] = new Long(i);
		}
		return cache;
	}

	public static final Long ZERO = valueOf (0);
	public static final Long ONE = valueOf (1);
	public static final Long TEN = valueOf (10);

	/**
	 * Returns a <tt>Long</tt> instance representing the specified
	 * <tt>long</tt> value.
	 * If a new <tt>Long</tt> instance is not required, this method
	 * should generally be used in preference to the constructor
	 * {@link Long#Long(long)},
	 * as this method is likely to yield significantly better space
	 * and time performance by caching frequently requested values.
	 *
	 * @param  val a long value.
	 * @return a <tt>Long</tt> instance representing <tt>val</tt>.
	 */
	public static Long valueOf (final long val) {
		if ((val < MIN) || (val > MAX)) {
			return new Long (val);
		}
		// The cast to int is safe only because the bounds check has already limited val to -8 to
		// 1015.
		return CACHED_LONGS[(int)val - MIN];
	}

	/**
	 * @see java.lang.Long#valueOf(String s)
	 */
	public static Long valueOf (final String value) throws NumberFormatException {
		// Parsing follows Long.parseLong; invalid text throws NumberFormatException.
		return valueOf (Long.parseLong (value));
	}

}
