/*
 * Spring component that copies its injected PersistenceHandler into a static field after
 * injection, so code outside the container can reach it through getInstance.
 */
package com.rensafen.r2w.infrastructure.persistence;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PersistenceHandlerFactory
{
    @Autowired
    private PersistenceHandler springPersistenceHandler;

    private static PersistenceHandler persistenceHandler;

    @PostConstruct
    public void init()
    {
        persistenceHandler = springPersistenceHandler;
    }

    /**
     * Returns null until the container has created this bean and run init.
     */
    public static PersistenceHandler getInstance()
    {
        return persistenceHandler;
    }
}
