package com.rensafen.r2w.service.audit;

/**
 * Manager for auditing.
 * 
 */
public interface AuditManager {

    /**
     * Add an audit
     * 
     * @param systemAudit
     */
    void addAudit(SystemAudit systemAudit);

    /**
     * Add an audit by key
     * 
     * @param key
     */
    void addAudit(String key);

    /**
     * Update an audit item
     * 
     * @param systemAudit
     * @param backConstants
     */
    void updateAudit(SystemAudit systemAudit, String backConstants);
}
