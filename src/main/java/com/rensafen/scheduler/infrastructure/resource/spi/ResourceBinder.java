package com.rensafen.scheduler.infrastructure.resource.spi;

/**
 * A ResourceBinder is used by the Allocation to assign a
 * Resource instance to the proper instance variable.
 *
 * @see ResourceRequirement
 */
public interface ResourceBinder {

    /**
     * Binds the instance to the field.
     *
     * @param aField the field to bind to.
     * @param aValue the value to set.
     */
    public void bind(final Object aField, final Object aValue);
}
