/*
 * Holds a cause exception together with a map of replacements, and uses the cause's message as its
 * own detail message. A static initializer registers the class with Versions when it is loaded.
 */
package com.rensafen.scheduler.infrastructure.exception;

import com.rensafen.scheduler.infrastructure.logging.Versions;

import java.util.Map;

public class ReplacementException
    extends Exception
{

  private static final long serialVersionUID = 899262515443586876L;

  static final Versions VERSION_ScriptException;

  private final Map replacements;

  static {
    Class c;
    try {
      c = Class.forName("com.rensafen.scheduler.infrastructure.exception.ReplacementException");
    }
    catch (ClassNotFoundException e) {
      // A static initializer cannot throw the checked ClassNotFoundException, so it is rethrown as
      // an error.
      throw new NoClassDefFoundError(e.getMessage());
    }
    VERSION_ScriptException = Versions.register(c,
        "(C) Copyright 2008-2015 Example Software Corp., Sampleville",
        "$Id: ReplacementException.java 80333 2015-01-01 21:40:00Z devuser $");
  }

  public ReplacementException(Throwable cause, Map newReplacements) {
    // The cause must be non-null, because getMessage is called on it before anything else runs.
    super(cause.getMessage(), cause);
    this.replacements = newReplacements;
  }

  public Map getReplacements() {
    // Returns the same map reference that was given to the constructor.
    return this.replacements;
  }

}
