package com.rensafen.scheduler.infrastructure.concurrent;

/**
 * AtomicLong holds a long value that can be accessed atomicly.
 */
public final class AtomicLong {

  /**
   * Underlying long value
   */
  private long value;

  /**
   * Construct with initial value
   *
   * @param initValue
   *          the initial value
   */
  public AtomicLong(long initValue) {
    value = initValue;
  }

  /**
   * Construct with value = 0
   */
  public AtomicLong() {
    value = 0;
  }

  /**
   * Obtain value
   */
  synchronized public long get() {
    return value;
  }

  /**
   * Set value
   */
  synchronized public void set(long newValue) {
    value = newValue;
  }

  /**
   * Set to newValue and return previous value
   */
  synchronized public long getAndSet(long newValue) {
    long result = value;
    value = newValue;
    return result;
  }

  /**
   * Set to newValue iff current value is expectedValue
   *
   * @return true if successful
   */
  synchronized public boolean compareAndSet(long expectedValue, long newValue) {
    // Calling the synchronized get and set from inside this synchronized method is fine because
    // Java monitors are reentrant, so the compare and the write happen under one lock hold.
    boolean isEqual = (get() == expectedValue);
    if (isEqual) {
      set(newValue);
    }
    return isEqual;
  }

  /**
   * Increment value and return result
   */
  synchronized public long incrementAndGet() {
    // Overflow wraps silently, so incrementing Long.MAX_VALUE yields Long.MIN_VALUE.
    return ++value;
  }

  /**
   * Return current value, and increment
   */
  synchronized public long getAndIncrement() {
    // The value from before the increment is returned, so 5 is returned and 6 is stored.
    long result = value;
    ++value;
    return result;
  }

  /**
   * Decrement value and return result
   */
  synchronized public long decrementAndGet() {
    return --value;
  }

  /**
   * Return current value, and decrement
   */
  synchronized public long getAndDecrement() {
    // The value from before the decrement is returned, so 5 is returned and 4 is stored.
    long result = value;
    --value;
    return result;
  }

  /**
   * String form of the current value
   */
  synchronized public String toString() {
    return Long.toString(value);
  }

}
