package com.rensafen.scheduler.infrastructure.collections;

import com.rensafen.scheduler.infrastructure.logging.Versions;

/**
 * A predicate is a boolean value function accepting a single argument.
 */
public interface Predicate
{
  static final Versions VERSION_Predicate = Versions.register(Predicate.class,
      "(C) Copyright 2005-2015 Example Corp.",
      "$Id: Predicate.java 80333 2015-01-01 21:40:00Z devuser $");

  /**
   * Evaluate the predicate for the provided {@link Object object}.
   *
   * @param object the {@link Object object} to evaluate.
   *
   * @return <code>true</code> if the predicate applies or <code>false</code> if the predicate does not apply.
   */
  public boolean matches(Object object);

}
