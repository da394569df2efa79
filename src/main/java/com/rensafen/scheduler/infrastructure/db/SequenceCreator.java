package com.rensafen.scheduler.infrastructure.db;

/**
 * Interface to create a sequence
 * 
 */
public interface SequenceCreator {
  public void createSequence(String tablename);
}
