/*
 * Supplies the Long id by which the mapped sets store and find elements.
 */
package com.rensafen.scheduler.infrastructure.collections;

public interface UniqueIdObject {

    Long getUniqueId();
}
