/*
 * Contract for deciding whether a strategy-load failure is rethrown as StrategyLoadException, plus
 * a hook that receives a resource URL.
 */
package com.rensafen.scheduler.infrastructure.strategy;

import java.net.URL;

public interface StrategyLoadExceptionHandler {
  void    setURL(URL newResourceURL);
  void    handleException(StrategyLoad caller, String message, Throwable cause) throws StrategyLoadException;
}
