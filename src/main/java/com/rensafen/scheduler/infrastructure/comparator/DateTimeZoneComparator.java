package com.rensafen.scheduler.infrastructure.comparator;

import com.rensafen.scheduler.infrastructure.logging.Versions;

/**
 * A comparator for DateTimeZone objects. Two properties are supported to define
 * sorting an null values.
 */
public class DateTimeZoneComparator
extends AbstractComparator {
    static final Versions VERSION_DateTimeZoneComparator;
    static {
        Class c;
        try {
            c = Class.forName("com.rensafen.scheduler.infrastructure.comparator.DateTimeZoneComparator");
        } catch (final ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
       VERSION_DateTimeZoneComparator =
            Versions.register(c,
                              "(C) Copyright 2012-2015 Acme Software Ltd., Springfield",
                              "$Id: DateTimeZoneComparator.java 80333 2015-01-01 21:40:00Z jdoe $");
    }

    /** The class name of DateTimeZone; values are checked by name. */
    private static final String DTZ_CLASS = "com.rensafen.scheduler.api.date.DateTimeZone";

    /**
     * Constructor creates a comparator for ascending order with
     * null values at bottom.
     */
    public DateTimeZoneComparator() {
        super();
    }

    /**
     * Constructor.
     * @param newSortAscending Normal sorting order if <code>true</code>,
     *                         reverse sorting order if <code>false</code>.
     * @param newNullsLast If <code>true</code> a null objects are
     *                     compared bigger than non-null objects (null goes to bottom).
     */
    public DateTimeZoneComparator(final boolean newSortAscending,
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
        // Each side is checked separately, and null passes so that the parent's null ordering can
        // apply. The message names which side failed.
        if (newLhs != null && !newLhs.getClass().getName().equals(DTZ_CLASS)) {
            throw new ClassCastException(new StringBuffer("Lhs, no DateTimeZone, got: ").append(newLhs.getClass().getName()).toString());
        }
        if (newRhs != null && !newRhs.getClass().getName().equals(DTZ_CLASS)) {
            throw new ClassCastException(new StringBuffer("Rhs, no DateTimeZone, got: ").append(newRhs.getClass().getName()).toString());
        }
        // The parent casts to Comparable, so DateTimeZone values must implement it or a
        // ClassCastException is thrown there.
        return super.compare(newLhs, newRhs);
    }

    public boolean equals(final Object newObj) {
        if (newObj == null) {
            return false;
        }
        // Comparators of other subclasses with the same flags are not equal to this one. A null
        // argument also fails the instanceof check, even without the explicit null test above.
        if (!(newObj instanceof DateTimeZoneComparator)) {
            return false;
        }
        return super.equals(newObj);
    }

}
