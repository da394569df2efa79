/*
 * Holds two values of independent types, either of which may be null, fixed at construction.
 * Equality and hashing go by both values in order, so pairs can serve as map keys or set members
 * when their values can.
 */
package com.rensafen.scheduler.infrastructure.util;

import com.rensafen.scheduler.infrastructure.logging.Versions;

public class TuplePair<K,V> {

    static final Versions VERSION_TuplePair;

    static {
        Class plainClass;
        try {
            plainClass = Class.forName("com.rensafen.scheduler.infrastructure.util.TuplePair");
        } catch (ClassNotFoundException e) {
            // A static initializer may not throw a checked exception, so a failed lookup is
            // rethrown as an Error and class initialization fails.
            throw new NoClassDefFoundError(e.getMessage());
        }
        VERSION_TuplePair = Versions.register(plainClass, "(C) Copyright 2014-2015 Example Software Ltd., Sampletown, Exampleland", "$Id: TuplePair.java 81580 2015-03-10 13:08:45Z jdoe $");
    }

    private final K valueOne;
    private final V valueTwo;

    public TuplePair(K newValueOne, V newValueTwo) {
        valueOne = newValueOne;
        valueTwo = newValueTwo;
    }

    public K getValueOne() {
        return valueOne;
    }

    public V getValueTwo() {
        return valueTwo;
    }

    public boolean equals(Object newArg0) {
        if(newArg0 instanceof TuplePair) {
            return equals((TuplePair)newArg0);
        }
        return false;
    }

    public int hashCode() {
        int hashCode = 1;
        // Each slot is multiplied in before its value is added, and null counts as 0: values with
        // hash codes 2 and 3 give (31+2)*31+3 = 1026, and two nulls give 961. Overflow wraps as
        // int arithmetic.
        hashCode *= 31;
        if (valueOne != null) {
            hashCode += valueOne.hashCode();
        }
        hashCode *= 31;
        if (valueTwo != null) {
            hashCode += valueTwo.hashCode();
        }
        return hashCode;
    }

    private boolean equals(TuplePair pair) {
        if(nullEquals(valueOne, pair.valueOne) && nullEquals(valueTwo, pair.valueTwo)){
            return true;
        }
        return false;
    }

    private boolean nullEquals(Object o1, Object o2){
        return (o1 == null && o2 == null) || (o1 != null && o1.equals(o2));
    }

    public String toString() {
        return new StringBuffer("TuplePair [valueOne=")
                .append(valueOne)
                .append(", valueTwo=").
                        append(valueTwo)
                .append("]")
                .toString();
    }
}
