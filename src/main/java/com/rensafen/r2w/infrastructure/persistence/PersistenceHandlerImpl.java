/*
 * Spring component implementing PersistenceHandler by returning the DBHandler injected into it,
 * the same instance on every call.
 */
package com.rensafen.r2w.infrastructure.persistence;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PersistenceHandlerImpl implements PersistenceConstants, PersistenceHandler
{
    @Autowired
    private DBHandler dbHandler;

    /**
     * Gets DBHandler.
     * 
     * @return A DBHandler.
     */
    @Override
    public DBHandler getDBHandler()
    {
        return dbHandler;
    }
}
