package com.rensafen.r2w.infrastructure.persistence.api;

/** Interface towards callbacks upon result set generation.
 */
public interface ResultSetCallback {

  /** Start result set generation.
   */
  public void start();

  /** Processes results generation callback.
   * @param resultSet The result set just retrieved from the database.
   * @return True if the callback can overwrite the data in resultSet.
   * @throws PersistenceException Thrown if an error occurs during the
   * callback.
   */
  public boolean callback(QueryResultSet resultSet) throws PersistenceException;

  /** After execution, this method is called to provide the end result
   * to the callback for postprocessing.
   * @param resultSet The result set of the query.
   * @throws PersistenceException Thrown if the callback has caused an internal
   * exception.
   */
  public void postExecute(QueryResultSet resultSet) throws PersistenceException;

  /** Finish results generation of the callback.
   */
  public void finish();
}
