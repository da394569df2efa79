package com.rensafen.scheduler.infrastructure.util;

/**
 * A thread safe integer.
 * The ensures that the object has the correct synchronisation primitives to
 * make this fully atomic for any reference taken.
 *
 */
public final class AtomicInteger extends MutableInteger {


    /**
     * Create a AtomicInteger.
     *
     * @param initValue the initial integer value
     */
    public AtomicInteger(final int initValue) {
        super(initValue);
    }


    /**
     * Create an AtomicInteger with the default initial value.
     *
     */
    public AtomicInteger() {
        super();
    }

    /**
     * Return the integer value.
     *
     * @return the current value
     */
    @SuppressWarnings({"FieldAccessNotGuarded"})
    public synchronized int get() {
        // Every method locks this instance, so a caller that synchronizes on it can group several
        // calls into a single atomic step.
        return super.get();
    }

    /**
     * Set the integer value.
     *
     * @param newValue the new value
     */
    @SuppressWarnings({"FieldAccessNotGuarded"})
    public synchronized void set(final int newValue) {
        super.set(newValue);
    }

    /**
     * Set the new value and returns the old value.
     *
     * @param newValue the new value
     * @return the old value
     */
    @SuppressWarnings({"FieldAccessNotGuarded"})
    public synchronized int getAndSet(final int newValue) {
        return super.getAndSet(newValue);
    }

    /**
     * Set the new value if the expected value matches.
     *
     * @param expectedValue the expected value for which the object will be set
     * @param newValue      the new value to set
     * @return <code>true</code> if the value was set to the new value
     */
     @SuppressWarnings({"UnsynchronizedOverridesSynchronizedMethod"})
    public synchronized boolean compareAndSet(final int expectedValue,
                                              final int newValue) {
        // get() and set() are reentrant here because this method already holds the same monitor.
        boolean isEqual = get() == expectedValue;
        if (isEqual) {
            set(newValue);
        }
        return isEqual;
    }


    /**
     * Increment the value by one and return the incremented value.
     *
     * @return the incremented value
     */
    @SuppressWarnings({"FieldAccessNotGuarded", "UnsynchronizedOverridesSynchronizedMethod"})
    public synchronized int incrementAndGet() {
        // Overflow wraps as ordinary int arithmetic does; the lock only makes the
        // read-modify-write atomic.
        return super.incrementAndGet();
    }


    /**
     * Increment the value by one and return the original value prior
     * to the increment.
     *
     * @return the original value before increment
     */
    @SuppressWarnings({"FieldAccessNotGuarded", "UnsynchronizedOverridesSynchronizedMethod"})
    public synchronized int getAndIncrement() {
        return super.getAndIncrement();
    }


    /**
     * Decrement the value by one and return the decremented value.
     *
     * @return the value after decrementing by one.
     */
    @SuppressWarnings({"FieldAccessNotGuarded", "UnsynchronizedOverridesSynchronizedMethod"})
    public synchronized int decrementAndGet() {
        return super.decrementAndGet();
    }


    /**
     * Decrement the value by one and return the original value.
     *
     * @return the value before the decrement was applied.
     */
    @SuppressWarnings({"FieldAccessNotGuarded", "UnsynchronizedOverridesSynchronizedMethod"})
    public synchronized int getAndDecrement() {
        return super.getAndDecrement();
    }


    /**
     * Return the value as String.
     * @return the string value
     */
    @SuppressWarnings({"FieldAccessNotGuarded", "UnsynchronizedOverridesSynchronizedMethod"})
    public synchronized String toString() {
        // Locking keeps the string from being built while a concurrent update is half done.
        return super.toString();
    }

}
