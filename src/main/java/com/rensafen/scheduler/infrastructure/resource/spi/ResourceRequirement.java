package com.rensafen.scheduler.infrastructure.resource.spi;

/**
 * Describes a single resource requirement.
 */
public interface ResourceRequirement {
    /**
     * The name of this requirement.
     *
     * @return the name of the requirement.
     */
    public String getName();

    /**
     * The resource type to look up.
     *
     * @return a resource type.
     */
    public Class getResourceType();

    /**
     * Whether the named resource is required.
     *
     * @return see above.
     */
    public boolean isRequired();

    /**
     * The binder used to assign the resource.
     *
     * @return see above.
     */
    public ResourceBinder getBinder();
}
