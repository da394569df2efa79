package com.rensafen.scheduler.infrastructure.comparator;

import com.rensafen.scheduler.infrastructure.logging.Versions;

import java.util.Comparator;

/**
 * A Abstract comparator for simple objects. This classes may be used to compare
 * simple objects that are derived from {@link java.lang.Comparable}.
 * Two properties are supported to define sorting an null values.
 */
public abstract class AbstractComparator
implements Comparator {
    static final Versions VERSION_AbstractComparator;

    private final boolean sortAscending;

    private final boolean nullsLast;

    static {
        // Loading the class by name and turning a failure into NoClassDefFoundError makes the
        // class fail to initialise rather than register without a version.
        Class c;
        try {
            c = Class.forName("com.rensafen.scheduler.infrastructure.comparator.AbstractComparator");
        } catch (final ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
       VERSION_AbstractComparator = Versions.register(c, "(C) Copyright 2012-2015 Acme Software Ltd., Springfield",
                "$Id: AbstractComparator.java 80333 2015-01-01 21:40:00Z jdoe $");
    }

    /**
     * Same as {@link #AbstractComparator}(<code>true, true</code>).
     */
    public AbstractComparator() {
        this(true, true);
    }

    /**
     * Constructor creates an AbstractComparator.
     * @param newSortAscending Normal sorting order if <code>true</code>,
     *                         reverse sorting order if <code>false</code>.
     * @param newNullsLast If <code>true</code> a null objects are
     *                     compared bigger than non-null objects (null goes to bottom).
     */
    public AbstractComparator(final boolean newSortAscending,
                              final boolean newNullsLast) {
        super();
        this.sortAscending = newSortAscending;
        this.nullsLast = newNullsLast;
    }

    /**
     * Compares the objects passed in.<br/>
     * Null values are handled according to the nullsLast setting, the
     * order of non-null values according to the sortAscending setting.<br/>
     * If a comparison of non-null values is required, any element
     * in the object must support the {@link java.lang.Comparable}
     * interface and be comparable with the value in
     * <code>rhs</code> when the
     * {@link java.lang.Comparable#compareTo(java.lang.Object)}
     * method is invoked.
     * @param lhs The object to be compared.
     * @param rhs The object to be compared to.
     * @return negative, zero or positive value if <code>lhs</code>
     *         less than, equal to or greater than <code>rhs</code>, respectively.
     */
    public int compare(final Object lhs,
                       final Object rhs) {
        // The casts happen before the null checks. A non-Comparable argument fails here even if
        // the other one is null, while a null casts without error.
        final Comparable lhsObj = (Comparable) lhs;
        final Comparable rhsObj = (Comparable) rhs;
        int retValue;

        // Two nulls are equal, and null ordering ignores sortAscending. For example, with
        // nullsLast=false and sortAscending=false, null still comes first.
        if (lhsObj == null && rhsObj == null) {
            retValue = 0;
        } else if (lhsObj == null) {
            // The default nullsLast=true puts null after every non-null value, so nulls end up at
            // the bottom of an ascending sort.
            retValue = 1;
            if (!nullsLast) {
                retValue = -1;
            }
        } else if (rhsObj == null) {
            retValue = -1;
            if (!nullsLast) {
                retValue = 1;
            }
        } else {
            // For non-null values the order comes entirely from compareTo. In descending order the
            // result is negated, so a sign flip suffices only because compareTo is not expected to
            // return Integer.MIN_VALUE.
            retValue = lhsObj.compareTo(rhsObj);
            if (!sortAscending) {
                retValue = -retValue;
            }
        }
        return retValue;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The hash uses the same two flags as equals, so comparators that are equal have matching
        // hash codes.
        result = prime * result + (nullsLast ? 1231 : 1237);
        result = prime * result + (sortAscending ? 1231 : 1237);
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // equals accepts any subclass with the same flags. Subclasses narrow this with their own
        // type check.
        if (!(obj instanceof AbstractComparator)) {
            return false;
        }
        final AbstractComparator other = (AbstractComparator) obj;
        if (nullsLast != other.nullsLast) {
            return false;
        }
        if (sortAscending != other.sortAscending) {
            return false;
        }
        return true;
    }

}
