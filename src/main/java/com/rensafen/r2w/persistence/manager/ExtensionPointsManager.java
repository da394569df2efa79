package com.rensafen.r2w.persistence.manager;

import com.rensafen.r2w.infrastructure.exception.R2WException;

import java.util.List;

/**
 * Objects of this interface provide retrieval and storage capability for lists of
 * extension points URLs.
 * 
 */
public interface ExtensionPointsManager
{
    /**
     * Sets the collection of extension point URLs. The operation replaces the previously
     * stored collection.
     * @param urls the list of URLs
     */
    public void setExtensionPointURLs(final List<String> urls);
    
    /**
     * Gets a List<String> of all extension point URLs.
     * @return a List of all extension point URLs
     * @throws R2WException in case of a serious error
     */
    public List<String> getExtensionPointURLs() throws R2WException;
}
