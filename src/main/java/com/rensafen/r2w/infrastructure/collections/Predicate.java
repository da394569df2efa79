package com.rensafen.r2w.infrastructure.collections;

import com.rensafen.r2w.infrastructure.logging.Versions;

/**
 * interface that can be used to validate conditions on input value.
 */
public interface Predicate {
    /**
     * Registers the interface with the version registry. Implementations of matches do not depend
     * on it.
     */
    final static Versions VERSION_Predicate = Versions.register(Predicate.class
          , "(C) Copyright 2005-2015 Example Software Ltd., Sampletown, The Netherlands"
          , "$Id: Predicate.java 80318 2015-01-01 15:44:34Z jdoe $");

    /**
     * test incoming element for boolean condition
     * 
     * @param element element to test
     * @return true if the condition applies for the element, otherwise false
     */
    boolean matches(Object element);
}
