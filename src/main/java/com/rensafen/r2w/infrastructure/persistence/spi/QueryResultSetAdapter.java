/*
 * Exposes a JDBC ResultSet through the QueryResultSet interface by forwarding each call to it. The
 * adapter never moves the cursor, so every getter reads whatever row the owner has positioned;
 * executeQuery builds one per row around the same result set.
 */
package com.rensafen.r2w.infrastructure.persistence.spi;

import com.rensafen.r2w.infrastructure.logging.Versions;
import com.rensafen.r2w.infrastructure.persistence.api.ObjectResultSet;
import com.rensafen.r2w.infrastructure.persistence.api.PersistenceException;
import com.rensafen.r2w.infrastructure.persistence.api.QueryResultSet;
import com.rensafen.r2w.infrastructure.persistence.api.QueryResultSetMetaData;
import com.rensafen.r2w.infrastructure.persistence.impl.QueryResultSetMetaDataAdapter;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

public class QueryResultSetAdapter implements QueryResultSet {

  static final Versions VERSION_QueryResultSetAdapter = Versions.register(
      QueryResultSetAdapter.class,"(C) Copyright 2008-2015 Example Software Inc., Sampleville",
      "$Id: QueryResultSetAdapter.java 80319 2015-01-01 15:45:23Z jdoe $");
  
  /**
   * Not owned here: the creator closes it, so an adapter cannot be used after its callback
   * returns.
   */
  private final ResultSet rs;
  
  public QueryResultSetAdapter(ResultSet newRs) {
    rs=newRs;
  }
  
  public long getLong(int columnIndex) throws SQLException {
    return rs.getLong(columnIndex);
  }

  public String getString(int columnIndex) throws SQLException {
    return rs.getString(columnIndex);
  }

  /**
   * Refers to the last column read through the shared ResultSet, whichever adapter read it.
   */
  public boolean wasNull() throws SQLException {
    return rs.wasNull();
  }

  public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
    return rs.getBigDecimal(columnIndex);
  }

  public int getInt(int columnIndex) throws SQLException {
    return rs.getInt(columnIndex);
  }

  /**
   * Builds a new metadata adapter on every call.
   */
  public QueryResultSetMetaData getQueryMetaData() throws SQLException {
    return new QueryResultSetMetaDataAdapter(rs.getMetaData());
  }

  public int findColumn(String columnName) throws SQLException {
    return rs.findColumn(columnName);
  }

  /**
   * Works only when the wrapped result set also implements ObjectResultSet; otherwise the cast
   * throws ClassCastException.
   */
  public Object getPersistentObject(int columnIndex) throws PersistenceException {
    return ((ObjectResultSet)rs).getPersistentObject(columnIndex);
  }
  
  public Object getObject(int i) throws SQLException {
    return rs.getObject(i);
  }

}
