package com.rensafen.scheduler.infrastructure.comparator;

import com.rensafen.scheduler.infrastructure.logging.Versions;

/**
 * A comparator for String objects. Two properties are supported to define
 * sorting an null values.
 */
public class StringComparator
extends AbstractComparator {
    static final Versions VERSION_StringComparator;
    static {
        Class c;
        try {
            c = Class.forName("com.rensafen.scheduler.infrastructure.comparator.StringComparator");
        } catch (final ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
       VERSION_StringComparator =
            Versions.register(c,
                              "(C) Copyright 2012-2015 Acme Software Ltd., Springfield",
                              "$Id: StringComparator.java 80333 2015-01-01 21:40:00Z jdoe $");
    }

    /**
     * Constructor creates a comparator for ascending order with
     * null values at bottom.
     */
    public StringComparator() {
        super();
    }

    /**
     * Constructor.
     * @param newSortAscending Normal sorting order if <code>true</code>,
     *                         reverse sorting order if <code>false</code>.
     * @param newNullsLast If <code>true</code> a null objects are
     *                     compared bigger than non-null objects (null goes to bottom).
     */
    public StringComparator(final boolean newSortAscending,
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
        // The casts throw a ClassCastException for a non-String value, and null passes through.
        // String compareTo orders by UTF-16 code unit, so it is case-sensitive and every uppercase
        // ASCII letter sorts before every lowercase one.
        final String lhs = (String) newLhs;
        final String rhs = (String) newRhs;

        return super.compare(lhs, rhs);
    }

    public boolean equals(final Object newObj) {
        // Equality requires a StringComparator with the same flags, and null returns false.
        // hashCode comes from the parent and depends only on the flags, so equal comparators share
        // a hash.
        if (!(newObj instanceof StringComparator)) {
            return false;
        }
        return super.equals(newObj);
    }

}
