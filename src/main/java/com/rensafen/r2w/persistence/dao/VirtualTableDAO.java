package com.rensafen.r2w.persistence.dao;

import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.domain.dbo.VirtualTableDBO;
import com.rensafen.r2w.infrastructure.exception.R2WException;

import java.util.List;

/**
 * DAO interface for querying and updating VirtualTableDBOs.
 * 
 * 
 */
public interface VirtualTableDAO {

  /**
   * Inserts the passed {@code VirtualTableDBO} in to the database.
   * 
   * @param conn connection to the database
   * @param virtualTable VirtualTableDBO to insert
   * @return the inserted {@code VirtualTableDBO}
   * @throws R2WException exceptions are thrown for database and/or connection errors
   */
  public abstract VirtualTableDBO insert(R2WConnection conn, VirtualTableDBO virtualTable) throws R2WException;

  /**
   * Retrieves all {@code VirtualTableDBO}s from the database.
   * 
   * @param conn connection to the database
   * @param decrypt {@code true} if encrypted values need to be decrypted
   * @return the {@code VirtualTableDBO}s in a List
   * @throws R2WException exceptions are thrown for database and/or connection errors
   */
  public abstract List<VirtualTableDBO> findAll(R2WConnection conn, boolean decrypt) throws R2WException;

  /**
   * Retrieves all {@code VirtualTableDBO}s from the given {@code Catalog}.
   * 
   * @param conn connection to the database
   * @param catalogId of the {@code Catalog} containing the {@code VirtualTableDBO}s
   * @param decrypt {@code true} if encrypted values need to be decrypted
   * @return the {@code VirtualTableDBO}s of the {@code Catalog}
   * @throws R2WException exceptions are thrown for database and/or connection errors
   */
  public abstract List<VirtualTableDBO> findAllForCatalog(R2WConnection conn, int catalogId, boolean decrypt) throws R2WException;

  /**
   * Retrieves the {@code VirtualTableDBO} for the given id from the database.
   * 
   * @param conn connection to the database
   * @param virtualTableId id of the {@code VirtualTableDBO}
   * @param decrypt {@code true} if encrypted values need to be decrypted
   * @return the {@code VirtualTableDBO} with the given id
   * @throws R2WException exceptions are thrown for database and/or connection errors
   */
  public abstract VirtualTableDBO findById(R2WConnection conn, Integer virtualTableId, boolean decrypt) throws R2WException;

  /**
   * Retrieves the {@code VirtualTableDBO} for the given name from the database.
   * 
   * @param conn connection to the database
   * @param tableName the name of the virtual table
   * @param decrypt {@code true} if encrypted values need to be decrypted
   * @return the {@code VirtualTableDBO} with the given name
   * @throws R2WException exceptions are thrown for database and/or connection errors
   */
  public abstract VirtualTableDBO findByTableName(R2WConnection conn, String tableName, boolean decrypt) throws R2WException;

  /**
   * Updates the passed {@code VirtualTableDBO} in the database
   * 
   * @param conn connection to the database
   * @param virtualTable the {@code VirtualTableDBO} that will be stored in the database
   * @return the updated {@code VirtualTableDBO}
   * @throws R2WException exceptions are thrown for database and/or connection errors
   */
  public abstract VirtualTableDBO update(R2WConnection conn, VirtualTableDBO virtualTable) throws R2WException;

  /**
   * Deletes the {@code VirtualTableDBO} with the given id from the database.
   * 
   * @param conn connection to the database
   * @param virtualTableId id of the {@code VirtualTableDBO} that will be deleted
   * @return whether a {@code VirtualTableDBO} was deleted
   * @throws R2WException exceptions are thrown for database and/or connection errors
   */
  public abstract boolean delete(R2WConnection conn, int virtualTableId) throws R2WException;

  /**
   * Decrypts the given string if necessary.
   * 
   * @param encryptedValue value to decrypt if necessary
   * @return the decrypted value
   */
  public abstract String decryptIfNecessary(String encryptedValue);

}
