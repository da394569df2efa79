package com.rensafen.scheduler.infrastructure.util;

/**
 * A boolean that is thread safe, ensuring that all objects see the same state.
 *
 */
public final class AtomicBoolean extends MutableBoolean {

    /**
     * Create an AtomicBoolean with the given initial value.
     * @param initValue the initial value
     */
    public AtomicBoolean(final boolean initValue) {
        super(initValue);
    }

    /**
     * Create an AtomicBoolean with the initial value being false.
     */
    public AtomicBoolean() {
    }


    /**
     * Return the boolean value.
     *
     * @return the current value
     */
    @SuppressWarnings({"FieldAccessNotGuarded"})
    public synchronized boolean get() {
        // Every accessor holds this object's monitor, so reads and writes seen by different
        // threads are consistent.
        return super.get();
    }


    /**
     * Set the boolean value.
     *
     * @param newValue the new value
     */
    @SuppressWarnings({"FieldAccessNotGuarded"})
    public synchronized void set(final boolean newValue) {
        super.set(newValue);
    }

    /**
     * Set the new value and returns the old value.
     *
     * @param newValue the new value
     * @return the old value
     */
    @SuppressWarnings({"FieldAccessNotGuarded"})
    public synchronized boolean getAndSet(final boolean newValue) {
        // The read and the write run under one lock, so no other call can change the value between
        // them.
        boolean retValue = super.get();

        super.set(newValue);

        return retValue;
    }


    /**
     * Set the new value if the expected value matches.
     *
     * @param expectedValue the expected value for which the object will be set.
     * @param newValue      the new value to set
     * @return <code>true</code> if the value was set to the new value
     */
    @SuppressWarnings({"FieldAccessNotGuarded", "UnsynchronizedOverridesSynchronizedMethod"})
    public synchronized boolean compareAndSet(final boolean expectedValue,
                                              final boolean newValue) {
        // The test and the conditional set happen under one lock, so only one caller can see the
        // expected value and replace it.
        boolean test = super.get() == expectedValue;

        if (test) {
            super.set(newValue);
        }

        return test;
    }


}
