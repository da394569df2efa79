package com.rensafen.scheduler.infrastructure.resource.spi;

/**
 * Simple resource which provides only a get method.
 */
public interface ResourceGet extends Resource {
    /**
     * The get method is used to return the object.
     * @return the value this Resource encapsulates.
     */
    public Object get();
}
