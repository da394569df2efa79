package com.rensafen.scheduler.infrastructure.resource.spi;

/**
 * The basic lookup interface to provide a connection between users
 * of resources (objects with dependency injections) and the
 * resource manager.
 */
public interface ResourceLookup {
    /**
     * Lookup a resource with an optional name and given type.
     *
     * If the lookup fails, null has to be returned.
     * @param aResourceName the name of the resource. <code>null</code>
     *   is allowed to get the default instance.
     * @param aResourceType the type of the resource, never <code>null</code>.
     * @return the resource instance.
     */
    public Resource lookup(String aResourceName, Class aResourceType);
}
