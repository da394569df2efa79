package com.rensafen.r2w.infrastructure.collections;

/**
 * The id is both the hash key and the equality key in UniqueIdMappedSetRef. It should stay
 * unchanged while the object is stored there.
 */
public interface UniqueIdObject
{
    /** 
     * Returns the unique Id of this object.
     * @return the unique Id of this object. 
     */
    public Long getUniqueId();

}
