package com.rensafen.r2w.infrastructure.persistence.spi;

import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.persistence.api.PersistenceException;
import com.rensafen.r2w.infrastructure.persistence.api.SequenceAllocation;
import com.rensafen.r2w.infrastructure.persistence.datadictionary.DataDictionary;
import com.rensafen.r2w.infrastructure.persistence.impl.Closer;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Allocates sequence values from a table holding one row per sequence: its name and the next value
 * to hand out. Each allocation reads the row, moves the value past the allocated block and commits
 * on the given connection, leaving it with auto-commit off. Values follow the SequenceConfiguration:
 * each is congruent to the modulus, in steps of the multiplier.
 */
public class TableSequenceGenerator implements SequenceGenerator {

  private static final Logger log = LoggerFactory.getRegisteredLogger(TableSequenceGenerator.class,
      "(C) Copyright 2011-2015 Example Software Inc., Sampleville",
      "$Id$");

  private final String selectValue;

  private final String updateValue;

  private final String insertSequence;

  private final Connection defaultConnection;

  private final SequenceConfiguration configuration;

  /**
   * @param useForUpdate lock the row while allocating; without it a concurrent change of the row is
   *          detected at update time and the allocation is retried
   * @param configurationConnection read the configuration with, and used when no connection is given;
   *          may be null
   * @param dd maps the table and column names for the configuration; may be null
   */
  public TableSequenceGenerator(String table, String nameColumn, String valueColumn, boolean useForUpdate,
      Connection configurationConnection, DataDictionary dd) {
    selectValue = "select " + valueColumn + " from " + table + " where " + nameColumn + " = ?"
        + (useForUpdate ? " for update" : "");
    // The old value in the where clause makes this a compare-and-set. It matches no row if another
    // allocation moved the value after it was read.
    updateValue = "update " + table + " set " + valueColumn + " = ? where " + nameColumn + " = ? and "
        + valueColumn + " = ?";
    insertSequence = "insert into " + table + " (" + nameColumn + ", " + valueColumn + ") values (?, ?)";
    defaultConnection = configurationConnection;
    // The configuration is read once, here, and applies to every sequence in the table.
    configuration = SequenceConfiguration.get(configurationConnection, dd, table, nameColumn, valueColumn);
  }

  public SequenceAllocation getSequence(Connection con, String sequenceName, int count) throws PersistenceException {
    // A count of 0 or less is rejected before any database work.
    if (count < 1) {
      throw new PersistenceException.InvalidSequenceAllocation(count, null);
    }
    final BigInteger multiplier = BigInteger.valueOf(getSequenceMultiplier());
    final BigInteger modulus = BigInteger.valueOf(configuration.getModulus());
    try {
      con.setAutoCommit(false);
      try {
        while (true) {
          final BigInteger stored = readValue(con, sequenceName);
          // the first value at or above the stored one that is congruent to the modulus
          final BigInteger first = stored.add(modulus.subtract(stored).mod(multiplier));
          // With stored 1005, multiplier 1000 and modulus 3, first is 2003. A count of 3 then
          // gives last 4003, and 5003 is stored.
          final BigInteger last = first.add(multiplier.multiply(BigInteger.valueOf(count - 1)));
          if (DatabaseHelper.executeSQLUpdate(log, con, updateValue,
              new Object[] { new BigDecimal(last.add(multiplier)), sequenceName, new BigDecimal(stored) }) == 1) {
            con.commit();
            return new SequenceAllocationImpl(first, last, multiplier);
          }
          // another allocation changed the row since it was read
          con.rollback();
        }
      } catch (SQLException | PersistenceException | RuntimeException e) {
        // Any failure rolls back the read or partial update before propagating.
        con.rollback();
        throw e;
      }
    } catch (SQLException sqle) {
      throw new PersistenceException.SQLError(sqle);
    }
  }

  private BigInteger readValue(Connection con, String sequenceName) throws SQLException, PersistenceException {
    PreparedStatement ps = con.prepareStatement(selectValue);
    try {
      ps.setString(1, sequenceName);
      ResultSet rs = ps.executeQuery();
      try {
        if (!rs.next()) {
          throw new PersistenceException.UnknownSequenceNameException(sequenceName, null);
        }
        // A fractional value such as 12.5 throws ArithmeticException, and a null column throws
        // NullPointerException. Both go through the rollback in getSequence.
        return rs.getBigDecimal(1).toBigIntegerExact();
      } finally {
        Closer.close(rs);
      }
    } finally {
      Closer.close(ps);
    }
  }

  /**
   * Uses the connection given at construction.
   */
  public SequenceAllocation getSequence(String sequenceName, int count) throws PersistenceException {
    if (defaultConnection == null) {
      throw new IllegalStateException("No connection to allocate sequence " + sequenceName + " with");
    }
    return getSequence(defaultConnection, sequenceName, count);
  }

  /**
   * Adds the sequence, starting at 1, and commits.
   */
  public void createSequence(Connection con, String name) throws PersistenceException {
    try {
      con.setAutoCommit(false);
      // A new sequence with multiplier 1000 and modulus 3 first hands out 3, because (3 - 1) mod
      // 1000 is 2. A duplicate name fails as UnableToCreateSequenceException.
      DatabaseHelper.executeSQLUpdate(log, con, insertSequence, new Object[] { name, BigDecimal.ONE });
      con.commit();
    } catch (SQLException sqle) {
      throw new PersistenceException.UnableToCreateSequenceException(name, sqle);
    }
  }

  public int getSequenceMultiplier() {
    return configuration.getMultiplier();
  }
}
