/*
 * Wraps another iterator and drops every element found in the given skip set, because isAllowed
 * answers with a membership test on that set.
 */
package com.rensafen.r2w.infrastructure.collections;

import com.rensafen.r2w.infrastructure.logging.Versions;

import java.util.Iterator;
import java.util.Set;

public class SkipIterator extends IteratorFilter {
    static final Versions VERSION_SI = Versions.register(SkipIterator.class,
            "(C) Copyright 2007-2015 Example Software B.V., Sampletown, The Netherlands","$Id: SkipIterator.java 80318 2015-01-01 15:44:34Z asmith $");
    /**
     * The set is kept by reference, so later changes to it affect which elements are skipped.
     */
    private final Set skipItems;

    public SkipIterator(Iterator initIterator, Set initSkipItems) {
        super(initIterator);
        skipItems = initSkipItems;
    }

    @Override
    protected boolean isAllowed(Object o) {
        return (!skipItems.contains(o));
    }
}
