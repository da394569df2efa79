/*
 * Contract for handing out SequenceAllocation blocks of count values by sequence name, with or
 * without a caller-supplied connection, for creating named sequences, and for exposing the
 * multiplier.
 */
package com.rensafen.r2w.infrastructure.persistence.spi;

import com.rensafen.r2w.infrastructure.persistence.api.PersistenceException;
import com.rensafen.r2w.infrastructure.persistence.api.SequenceAllocation;

import java.sql.Connection;

public interface SequenceGenerator {

  SequenceAllocation getSequence(Connection con,String sequenceName,int count) throws PersistenceException;

  SequenceAllocation getSequence(String sequenceName,int count) throws PersistenceException;

  void createSequence(Connection con,String name) throws PersistenceException;
  
  int getSequenceMultiplier();
  
}
