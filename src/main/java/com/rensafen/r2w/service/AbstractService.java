/*
 * Base for services that must each decide how to handle an R2WException, possibly rethrowing it.
 */
package com.rensafen.r2w.service;

import com.rensafen.r2w.infrastructure.exception.R2WException;

public abstract class AbstractService extends BaseService {
    
    /**
     * @param e
     * @throws R2WException   */
    public abstract void evaluateR2WException(R2WException e) throws R2WException;
}
