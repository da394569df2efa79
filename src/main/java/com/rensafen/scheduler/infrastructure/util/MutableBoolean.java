package com.rensafen.scheduler.infrastructure.util;

/**
 * A boolean that can be changed in place; not thread safe (see AtomicBoolean).
 */
public class MutableBoolean {

	/**
	 * Starts false when the no-argument constructor is used.
	 */
	private boolean value;

	public MutableBoolean() {
	}

	public MutableBoolean(final boolean initValue) {
		value = initValue;
	}

	public boolean get() {
		return value;
	}

	public void set(final boolean newValue) {
		value = newValue;
	}
}
