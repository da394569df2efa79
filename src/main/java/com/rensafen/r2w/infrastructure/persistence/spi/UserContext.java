package com.rensafen.r2w.infrastructure.persistence.spi;

/**
 * The user on whose behalf a query runs; an ObjectInfo may restrict its where clause by it.
 */
public interface UserContext {
}
