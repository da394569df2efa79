/*
 * Single access point through which callers obtain a DBHandler.
 */
package com.rensafen.r2w.infrastructure.persistence;

public interface PersistenceHandler
{
    DBHandler getDBHandler();

}
