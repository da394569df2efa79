package com.rensafen.r2w.infrastructure.collections;

/**
 * Interface for the converter that can generate keys of the objects in the set
 */
public interface MappedSetKeyBuilder<K, T>
{
    /**
     * generate key from object
     * 
     * @param t object to convert
     * @return key from the object
     */
    K createKeyValue(T t);
}
