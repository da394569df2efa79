package com.rensafen.scheduler.infrastructure.collections;

/**
 * Supplies the key under which a MappedSet files and finds each element.
 */
public interface MappedSetKeyBuilder<K, T> {
  /**
   * Create a key value for the given value.
   *
   * @param fromValue the value to create the key for
   * @return K
   */
  @SuppressWarnings("undefined")
  K createKeyValue(T fromValue);
}
