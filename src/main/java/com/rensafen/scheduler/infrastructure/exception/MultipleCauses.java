package com.rensafen.scheduler.infrastructure.exception;

import java.util.Iterator;

/**
 * For exceptions that carry more than one cause.
 */
public interface MultipleCauses {

    /**
     * Returns an iterator over all cause objects.
     * @return an iterator over all cause objects
     */
    Iterator getCauses();

}
