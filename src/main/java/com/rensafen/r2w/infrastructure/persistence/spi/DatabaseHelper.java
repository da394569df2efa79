/*
 * Static JDBC helpers for the persistence layer. executeQuery prepares a statement, bounded by a
 * row limit when both the connection and the callback support it. It binds parameters by position
 * and drives a ResultSetCallback through start, postExecute, one callback per row and finish,
 * reporting failures to error-aware callbacks. The update, commit, rollback and auto-commit
 * wrappers turn SQLExceptions into PersistenceExceptions, and getLongValue and getBigDecimal
 * normalise numeric column values. connect and setLoginTimeout reach DriverManager by reflection,
 * with method lookup guarded by a shared lock, and connect retries on recoverable SQL errors.
 */
package com.rensafen.r2w.infrastructure.persistence.spi;

import com.rensafen.r2w.infrastructure.db.RowLimit;
import com.rensafen.r2w.infrastructure.exception.ExceptionUtil;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.math.RWInteger;
import com.rensafen.r2w.infrastructure.persistence.api.ErrorResultSetCallback;
import com.rensafen.r2w.infrastructure.persistence.api.PersistenceException;
import com.rensafen.r2w.infrastructure.persistence.api.PersistenceSQLException;
import com.rensafen.r2w.infrastructure.persistence.api.ResultSetCallback;
import com.rensafen.r2w.infrastructure.persistence.impl.PersistenceLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Final with a private constructor, so it is used only through its static methods.
 */
final public class DatabaseHelper {

  private static final Logger clog = LoggerFactory.getRegisteredLogger(DatabaseHelper.class,
      "(C) Copyright 2010-2015 Example Software Inc., Sampleville",
      "$Id: DatabaseHelper.java 80319 2015-01-01 15:45:23Z jdoe $");

  private static final BigInteger TEN = BigInteger.valueOf(10);
  /**
   * divideAndRemainder returns a two-element array of quotient then remainder, read through these
   * two indexes in getBigDecimal.
   */
  private static final int QUOTIENT=0;
  private static final int REMAINDER=1;
  /**
   * Zero with scale 0, returned for any zero input so that 0.000 comes back as 0.
   */
  private static final BigDecimal ZERO = new BigDecimal(BigInteger.ZERO,0);
  /**
   * LOCK guards every read of CONNECTORS, whose keys are a method name followed by its parameter
   * count, such as getConnection3.
   */
  private static final Object LOCK = new Object();
  private static Map CONNECTORS = new HashMap();
    
  
  private DatabaseHelper() {
    super();
  }

  /**
   * Runs the query and passes each row to the callback until it returns false.
   * @throws PersistenceException
   */
  public static void executeQuery(Connection con,String sql,
      Object[] parameters,ResultSetCallback callback)
      throws PersistenceException {
    // start() runs before the statement is even prepared, so a callback sees start even when
    // preparation fails, while finish() is reached only after a successful run.
    if (callback != null) {
      callback.start();
    }
    try {
      PreparedStatement ps;
      // The limit reaches the driver only when the connection implements
      // PrepareStatementWithRowLimit and the callback implements RowLimit; in every other case a
      // plain statement is prepared.
      if ((con instanceof PrepareStatementWithRowLimit)
          && (callback instanceof RowLimit)) {
        long limit = ((RowLimit) callback).getRowLimit();
        ps = ((PrepareStatementWithRowLimit) con).prepareStatementWithRowLimit(
            sql, limit);
      } else {
        ps = con.prepareStatement(sql);
      }
      try {
        // JDBC indexes are 1-based, so parameters[0] binds to placeholder 1, and each value is
        // logged before binding; a null or empty array binds nothing.
        ps.clearParameters();
        if (parameters != null) {
          if (parameters.length > 0) {
            for (int i = 0; i < parameters.length; i++) {
              PersistenceLogger.bindLog(i + 1, parameters[i]);
              ps.setObject(i + 1, parameters[i]);
            }
          }
        }
        ResultSet rs = ps.executeQuery();
        try {
          if (callback != null) {
            // postExecute gets the result set before the first next(), so no row is current yet.
            callback.postExecute(new QueryResultSetAdapter(rs));
          }
          // Reading stops after the last row or as soon as the callback returns false; with no
          // callback every row is stepped over and discarded. A fresh adapter wraps the same
          // cursor for each row.
          while (rs.next() && ((callback == null)
              || (callback.callback(new QueryResultSetAdapter(rs))))) {
            ;
          }
        } finally {
          // The nested finally blocks close the result set before its statement, even when a
          // callback throws.
          rs.close();
        }
      } finally {
        ps.close();
      }
    } catch (PersistenceSQLException psqle) {
      // Each handler reports the throwable to an ErrorResultSetCallback and then rethrows.
      // PersistenceSQLException is handled ahead of SQLException, so the PersistenceException it
      // carries is thrown instead of a new SQLError wrapper; runtime exceptions and errors pass
      // through unchanged.
      callbackError(callback, psqle);
      throw psqle.getPersistenceException().rethrow();
    } catch (SQLException sqle) {
      callbackError(callback, sqle);
      throw new PersistenceException.SQLError(sqle);
    } catch (RuntimeException re) {
      callbackError(callback, re);
      throw re;
    } catch (Error e) {
      callbackError(callback, e);
      throw e;
    }
    if (callback != null) {
      callback.finish();
    }
  }

  /**
   * Only callbacks implementing ErrorResultSetCallback are told of failures; null and plain
   * callbacks fail the instanceof check and are skipped.
   */
  private static void callbackError(ResultSetCallback callback, Throwable t) {
    if (callback instanceof ErrorResultSetCallback) {
      ((ErrorResultSetCallback) callback).error(t);
    }
  }

  /**
   * Converts failures from executeSQLUpdate the same way executeQuery does, while the update count
   * passes through.
   */
  public static int executeUpdate(Logger log,Connection con,
      String sql, Object[] parameters) throws PersistenceException {
    try {
      return executeSQLUpdate(log,con,sql,parameters);
    } catch (PersistenceSQLException psqle) {
      throw psqle.getPersistenceException().rethrow();
    } catch (SQLException sqle) {
      throw new PersistenceException.SQLError(sqle);
    }
  }

  /**
   * Returns the driver's affected-row count. Unlike executeQuery, parameters are not bind-logged,
   * and a SQLException is logged here through the given logger before being rethrown unchanged;
   * the statement is closed either way.
   */
  public static int executeSQLUpdate(Logger log,Connection con, String sql, Object[] parameters) throws SQLException {
    PreparedStatement ps = con.prepareStatement(sql);
    try {
      ps.clearParameters();
      if (parameters != null) {
        for (int i = 0; i < parameters.length; i++) {
          ps.setObject(i + 1, parameters[i]);
        }
      }
      return ps.executeUpdate();
    } catch (SQLException sqle) {
      log.error(ExceptionUtil.getSQLExceptionInfo(sqle), sqle);
      throw sqle;
    } finally {
      ps.close();
    }
  }

  /**
   * commit, rollback and setAutoCommit share one pattern: a PersistenceSQLException yields its
   * carried PersistenceException without logging, and any other SQLException is logged and wrapped
   * in SQLError.
   */
  public static void commit(Logger log, Connection connection) throws PersistenceException {
    try {
      connection.commit();
    } catch (PersistenceSQLException psqle) {
      throw psqle.getPersistenceException().rethrow();
    } catch (SQLException sqle) {
      log.error("Error committing ", sqle);
      throw new PersistenceException.SQLError(sqle);
    }
  }

  public static void rollback(Logger log, Connection connection) throws PersistenceException {
    try {
      connection.rollback();
    } catch (PersistenceSQLException psqle) {
      throw psqle.getPersistenceException().rethrow();
    } catch (SQLException sqle) {
      log.error("Error rolling back ", sqle);
      throw new PersistenceException.SQLError(sqle);
    }
  }
  
  public static void setAutoCommit(Logger log, Connection connection,
      boolean value) throws PersistenceException {
    try {
      connection.setAutoCommit(value);
    } catch (PersistenceSQLException psqle) {
      throw psqle.getPersistenceException().rethrow();
    } catch (SQLException sqle) {
      log.error("Error setting auto commit flag ", sqle);
      throw new PersistenceException.SQLError(sqle);
    }
  }
  
  /**
   * Null maps to 0, so callers cannot tell a missing value from a stored zero. A BigDecimal drops
   * its fraction through longValue, so 7.9 gives 7, and any other type, such as Integer, raises
   * UnknownLongType with the class name.
   */
  public static long getLongValue(Object result)
      throws PersistenceException {
    if (result == null) {
      return 0;
    } else if (result instanceof Long) {
      return ((Long) result).longValue();
    } else if (result instanceof BigDecimal) {
      return ((BigDecimal) result).longValue();
    } else {
      throw new PersistenceException.UnknownLongType(
          result.getClass().getName(),null);
    }
  }
  
  /**
   * Remove unnessary trailing zeros from the BigDecimal
   */
  public static BigDecimal getBigDecimal(BigDecimal result) {
    // Null passes through, and any zero returns the shared ZERO whatever its scale.
    if (result == null) {
      return null;
    }
    BigInteger unscaledValue = result.unscaledValue();
    int scale = result.scale();
    if (BigInteger.ZERO.compareTo(unscaledValue)==0) {
      return ZERO;
    }
    // Each pass strips one trailing zero digit while the scale stays positive and at least two
    // digits remain; an odd unscaled value cannot end in 0, so testBit(0) skips the division.
    // Example: 12.500 is 12500 at scale 3, then 1250 at scale 2, then 125 at scale 1, which is
    // odd, giving 12.5. The value 1200 at scale 0 is left as is.
    while((scale>0)&&(unscaledValue.abs().compareTo(TEN)>=0)&&(!unscaledValue.testBit(0))) {
      BigInteger[] qr = unscaledValue.divideAndRemainder(TEN);
      if (qr[REMAINDER].signum()==0) {
        scale--;
        unscaledValue = qr[QUOTIENT];
      } else {
        break;
      }
    }
    return new BigDecimal(unscaledValue,scale);
  }

  /**
   * Looks up a static method of java.sql.DriverManager by reflection.
   */
  private static Method getConnector(String name,Class[] types) {
    Method connector = null;
    synchronized(LOCK) {
      // The lookup runs under LOCK with a key made of the method name and argument count; a failed
      // class or method lookup is rethrown as an unchecked RuntimeException.
      connector = (Method)CONNECTORS.get(name+types.length);
      if (connector==null) {
        try {
          // driver("Manager") yields java.sql.DriverManager, whose static method is resolved by
          // name and exact parameter types.
          Class manager = Class.forName(driver("Manager"));
          connector = manager.getMethod(name,types);
        } catch(Exception e) {
          throw new RuntimeException(e);
        }
      }
    }
    return connector;
  }
  
  /**
   * Invokes a static method by reflection, unwrapping SQLExceptions.
   */
  private static Object sqlCall(Method m,Object[] args) throws SQLException {
    try {
      // The target is null because the connectors are static methods.
      return m.invoke(null,args);
    } catch(InvocationTargetException ite) {
      Throwable cause = ite.getCause();
      // A driver SQLException surfaces unchanged so that connect can inspect its type for a retry;
      // any other cause, and any access or argument error, becomes a RuntimeException.
      if(cause instanceof SQLException) {
        throw (SQLException)cause;
      }
      throw new RuntimeException(ite);
    } catch(Exception e) {
      throw new RuntimeException(e);
    }    
  }
  
  /**
   * get, set and driver only prefix their argument, so set("LoginTimeout") gives setLoginTimeout.
   */
  private static String get(String attribute) {
    return "get" + attribute;  
  }
  
  private static String driver(String name) {
    return "java.sql.Driver" + name;
  }
  
  private static String set(String attribute) {
    return "set" + attribute;
  }
  
  
  /**
   * @throws SQLException
   * @see java.sql.DriverManager#setLoginTimeout(int)
   */
  public static void setLoginTimeout(int seconds) throws SQLException {
    // Resolves DriverManager.setLoginTimeout by its primitive int parameter type; the timeout is
    // static, so it applies to later DriverManager connections.
    Method m = getConnector(set("LoginTimeout"),new Class[] {Integer.TYPE});
    sqlCall(m,new Object[] { RWInteger.valueOf(seconds) });
  }

  
  /**
   * @see java.sql.DriverManager#getConnection(String, String, String)
   */
  public static Connection connect(String url, String username, String password) throws SQLException {
    // Only SQLRecoverableException and its subclasses trigger a retry, and only when that class
    // loads. retries++ < 100 allows up to 100 retries, so at most 101 attempts are made before the
    // last SQLException is thrown.
    Method m = getConnector(get("Connection"),new Class[] {String.class, String.class, String.class});
    int retries = 0;
    while (true) {
      try {
        return (Connection)sqlCall(m,new Object[] { url, username, password });
      } catch (SQLException e) {
        Class sqlRecoverableExceptionClass = getSQLRecoverableExceptionClass();
        // retring given paramters to DriverManager.getConnection() for a maximum of: 100 times
        if ((retries++ < 100) && (sqlRecoverableExceptionClass != null) && sqlRecoverableExceptionClass.isAssignableFrom(e.getClass()) ) {
          // Log the recoverable exception, and try to connect again.
          // (Currently there are no retry intervals)
          clog.warn("Failed to create a connection (got recoverable SQL exception), will retry ("+retries+")", e);
          continue;
        }
        throw e;
      }
    }
  }


  /**
   * @see java.sql.DriverManager#getConnection(String, Properties)
   */
  public static Connection connect(String url, Properties info) throws SQLException {
    // Uses the same retry rule as the three-argument connect, passing the URL and driver
    // Properties instead of a user name and password.
    Method m = getConnector(get("Connection"),new Class[] { String.class, Properties.class });
    Connection result = null;
    int retries = 0;
    while (true) {
      try {
        result = (Connection)sqlCall(m,new Object[] { url, info });
        return result;
      } catch (SQLException e) {
        Class sqlRecoverableExceptionClass = getSQLRecoverableExceptionClass();
        // retring given paramters to DriverManager.getConnection() for a maximum of: 100 times
        if ((retries++ < 100) && (sqlRecoverableExceptionClass != null) && sqlRecoverableExceptionClass.isAssignableFrom(e.getClass()) ) {
          // Log the recoverable exception, and try to connect again.
          // (Currently there are no retry intervals)
          clog.warn("Failed to create a connection (got recoverable SQL exception), will retry ("+retries+")", e);
          continue;
        }
        throw e;
      }
    }
  }

  
  /**
   * Looked up by name on each failed connect; any loading problem is logged and null is returned,
   * which turns off retrying in connect.
   */
  private static Class getSQLRecoverableExceptionClass() {
    try {
      return Class.forName("java.sql.SQLRecoverableException");
    } catch (ClassNotFoundException e) {
      clog.error("Class java.sql.SQLRecoverableException not found", e);
      return null;
    } catch (Throwable t) {
      clog.error("Problem loading class java.sql.SQLRecoverableException", t);
      return null;
    }
  }
  
}
