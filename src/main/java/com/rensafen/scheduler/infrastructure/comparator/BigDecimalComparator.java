package com.rensafen.scheduler.infrastructure.comparator;

import com.rensafen.scheduler.infrastructure.logging.Versions;

import java.math.BigDecimal;

/**
 * A comparator for BigDecimal objects. Two properties are supported to define
 * sorting an null values.
 */
public class BigDecimalComparator
extends AbstractComparator {
    static final Versions VERSION_BigDecimalComparator;
    static {
        Class c;
        try {
            c = Class.forName("com.rensafen.scheduler.infrastructure.comparator.BigDecimalComparator");
        } catch (final ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
       VERSION_BigDecimalComparator =
            Versions.register(c,
                              "(C) Copyright 2012-2015 Acme Software Ltd., Springfield",
                              "$Id: BigDecimalComparator.java 80333 2015-01-01 21:40:00Z jdoe $");
    }

    /**
     * Constructor creates a comparator for ascending order with
     * null values at bottom.
     */
    public BigDecimalComparator() {
        super();
    }

    /**
     * Constructor.
     * @param newSortAscending Normal sorting order if <code>true</code>,
     *                         reverse sorting order if <code>false</code>.
     * @param newNullsLast If <code>true</code> a null objects are
     *                     compared bigger than non-null objects (null goes to bottom).
     */
    public BigDecimalComparator(final boolean newSortAscending,
                                final boolean newNullsLast) {
        super(newSortAscending, newNullsLast);
    }

    /**
     * Compares the objects passed in
     * @param newLhs The first object to sort
     * @param newRhs The second object to sort
     * @return negative integer, zero, or positive integer as <code>newLhs</code> is less
     *         than, equal to, or greater than <code>newRhs</code>
     */
    public int compare(final Object newLhs, final Object newRhs) {
        // The casts reject non-BigDecimal values before the parent compares them, and null passes
        // through. BigDecimal compareTo ignores scale, so 2.0 and 2.00 compare as equal.
        final BigDecimal lhs = (BigDecimal) newLhs;
        final BigDecimal rhs = (BigDecimal) newRhs;

        return super.compare(lhs, rhs);
    }

    /**
     * Only another BigDecimalComparator with the same sort and null flags is equal. The instanceof
     * check also returns false for null. hashCode is inherited and depends only on the flags, so
     * it stays consistent with this equals.
     */
    public boolean equals(final Object newObj) {
        if (!(newObj instanceof BigDecimalComparator)) {
            return false;
        }
        return super.equals(newObj);
    }

}
