/*
 * Rethrows a strategy-load failure as StrategyLoadException unless a registered ExceptionIgnore
 * rule matches its cause; a matched failure is logged and swallowed instead. Rules are added with
 * ignore(). setURL() clears the flag that limits the INFO summary to one line per resource.
 */
package com.rensafen.scheduler.infrastructure.strategy;

import com.rensafen.scheduler.infrastructure.logging.enumeration.Level;

import java.net.URL;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class StrategyLoadIgnoreExceptionHandler implements StrategyLoadExceptionHandler {
  public void handleException(StrategyLoad caller, String message, Throwable cause) throws StrategyLoadException {
    boolean ignored = false;
    // Every rule is checked, not just the first match. Each matching rule logs the cause at DEBUG.
    // Only the first match since the last setURL() also logs an INFO line with the replacement
    // message and the cause's class and message.
    for (Iterator it = ignoreList.iterator(); it.hasNext(); ) {
      ExceptionIgnore ignore = (ExceptionIgnore)it.next();
      if (ignore.matches(cause)) {
        if (! loggedReplacement) {
          caller.getLogger().log(Level.INFO, new StringBuffer().append(ignore.getReplacementMessage()).append(": ").append(cause.getClass().getName()).append(": ").append(cause.getMessage()).toString());
          loggedReplacement = true;
        }
        caller.getLogger().log(Level.DEBUG, new StringBuffer().append("Ignoring exception below with message: ").append(ignore.getReplacementMessage()).toString(), cause);
        ignored = true;
      }
    }
    if (! ignored) {
      throw new StrategyLoadException(message, cause);
    }
  }

  public void ignore(String newExceptionClass, String newExceptionMessage, String newReplacementMessage) {
      ignoreList.add(new ExceptionIgnore(newExceptionClass, newExceptionMessage, newReplacementMessage));
  }

  public void setURL(URL newResourceURL) {
    loggedReplacement = false;
  }

  private final List ignoreList = new LinkedList();
  private boolean loggedReplacement;
}
