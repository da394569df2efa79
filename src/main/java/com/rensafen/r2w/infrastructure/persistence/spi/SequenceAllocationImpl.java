/*
 * Iterates a block of sequence values from firstValue to lastValue in steps of multiplier. The
 * current value stays null until the first next(), which returns firstValue, and each later call
 * adds multiplier; getValue may be called only after that first next().
 */
package com.rensafen.r2w.infrastructure.persistence.spi;

import com.rensafen.r2w.infrastructure.persistence.api.SequenceAllocation;

import java.math.BigInteger;
import java.util.NoSuchElementException;

public class SequenceAllocationImpl implements SequenceAllocation {

  private BigInteger firstValue;
  
  private BigInteger lastValue;
  
  private BigInteger value;
  
  private final BigInteger multiplier;
  
  public SequenceAllocationImpl(BigInteger newFirstValue,BigInteger newLastValue,
      BigInteger newMultiplier) {
    firstValue=newFirstValue;
    lastValue=newLastValue;
    value=null;
    multiplier=newMultiplier;
  }

  public BigInteger getFirstValue() {
    return firstValue;
  }
  
  public BigInteger getValue() {
    if (value==null) {
      throw new IllegalStateException("Must call next() before getValue()");
    }
    return value;
  }

  public BigInteger getLastValue() {
    return lastValue;
  }

  public void remove() {
    throw new UnsupportedOperationException("remove()");
  }

  /**
   * With first 5, last 25 and multiplier 10, next() returns 5, 15 and 25; after that, 25 is not
   * below 25, so hasNext is false.
   */
  public boolean hasNext() {
    if (value==null) {
      return true;
    } else {
      return (value.compareTo(lastValue)==-1);
    }
  }

  public Object next() {
    if (value==null) {
      value = firstValue;
    } else if (!hasNext()) {
      throw new NoSuchElementException(value+"=="+lastValue);
    } else {
      value = value.add(multiplier);
    }
    return value;
  }
  
  public String toString() {
    return getClass().getName()+"["+firstValue+","+lastValue+"] "+value;
  }

  /**
   * Subtracts the current value, or firstValue before any next(), from lastValue and narrows the
   * result with intValue.
   */
  public int getRemainingValues() {
    BigInteger tmpFirst = value;
    if(tmpFirst==null) {
      tmpFirst = firstValue;
    }
    return lastValue.subtract(tmpFirst).intValue();
  }

}
