package com.rensafen.scheduler.infrastructure.workqueue;

/**
 * Base decorator interface to provide ability to fill in
 * completion status of any result.
 */
public interface FutureResult {

  /**
   * Sets the result of operation.
   * @param newResult Operation's result.
   */
  void setResult(Object newResult);

  /**
   * Sets error that happened during the operation.
   * @param error error happened during the operation.
   */
  void setError(Throwable error);
  
  /**
   * Returns a value previously set via setIntermediateResult.
   * 
   * This method must not be used to get a result of the completed operation.
   * Only used to synchronize intermediate steps of the operation if needed.
   * @return value set earlier.
   */
  Object getIntermediateResult();

  /**
   * Sets intermediate value.
   * 
   * This method must not be used to complete the future result.
   * Only used to synchronize intermediate steps of the operation if needed.
   * @param newValue
   */
  void setIntermediateResult(Object newValue);  
}
