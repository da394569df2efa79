package com.rensafen.scheduler.infrastructure.resource.spi;

/**
 * Common parent interface for various forms of resources.
 *
 * Permitted ResourceProviders are:<ul>
 * <li>ResourceFactory objects</li>
 * <li>ResourceAllocationAwareFactory objects</li>
 * <li>Object instances.</li>
 * </ul>
 *
 * Note: to make a ResourceProvider available externally, the
 * register methods of the ResourceManager have to be
 * invoked.
 *
 * @see ResourceFactory
 * @see ResourceAllocationAwareFactory
 * @see ResourceManager
 */
public interface Resource {
}
