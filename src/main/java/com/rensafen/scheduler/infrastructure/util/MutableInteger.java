/*
 * Holds one int that callers change in place; each get-and-X method returns the old value and each
 * X-and-get method returns the new one.
 */
package com.rensafen.scheduler.infrastructure.util;

/**
 * An int that can be changed in place; not thread safe (see AtomicInteger).
 */
public class MutableInteger {

	private int value;

	public MutableInteger() {
	}

	public MutableInteger(final int initValue) {
		value = initValue;
	}

	public int get() {
		return value;
	}

	public void set(final int newValue) {
		value = newValue;
	}

	public int getAndSet(final int newValue) {
		final int old = value;
		value = newValue;
		return old;
	}

	/**
	 * Overflow wraps silently: incrementing Integer.MAX_VALUE gives Integer.MIN_VALUE.
	 */
	public int incrementAndGet() {
		return ++value;
	}

	public int getAndIncrement() {
		return value++;
	}

	public int decrementAndGet() {
		return --value;
	}

	public int getAndDecrement() {
		return value--;
	}

	public String toString() {
		return Integer.toString(value);
	}
}
