/*
 * Works out the multiplier and modulus used for sequence values. get reads '$'-prefixed key rows
 * from a sequence table, found through the data dictionary or by raw names. When neither key is
 * stored, it falls back to the global server.properties, or to the system property when that file
 * is absent, else to 1 and 0, and writes the chosen pair back as two rows. The pair must have a
 * multiplier of at least 1 and 0 <= modulus < multiplier, and any SQLException along the way is
 * logged and rethrown as a RuntimeException.
 */
package com.rensafen.r2w.infrastructure.persistence.spi;

import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.math.RWInteger;
import com.rensafen.r2w.infrastructure.persistence.datadictionary.DataDictionary;
import com.rensafen.r2w.infrastructure.persistence.datadictionary.TableInfo;
import com.rensafen.r2w.infrastructure.persistence.impl.Closer;
import com.rensafen.r2w.infrastructure.platform.Catalina;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Properties;

public class SequenceConfiguration {

  private static final Logger log = LoggerFactory.getRegisteredLogger(
      SequenceConfiguration.class, "(C) Copyright 2011-2015 Example Software Inc., Sampleville",
      "$Id: SequenceConfiguration.java 80319 2015-01-01 15:45:23Z jdoe $");

  /**
   * Sentinel -1 marks a value not yet found; the checks after loading turn any remaining -1 into
   * an error.
   */
  private static final int NOT_SET = -1;
  
  private static final String SEQUENCE = "com.rensafen.r2w.infrastructure.persistence.sequence";
  
  private final int multiplier;
  
  private final int modulus;
  
  private SequenceConfiguration(int newMultiplier,int newModulus) {
    multiplier=newMultiplier;
    modulus=newModulus;
  }
  
  public int getMultiplier() {
    return multiplier;
  }

  public int getModulus() {
    return modulus;
  }
  
  /**
   * Linear search of every table for a matching object name; a miss raises SQLException 50017,
   * which get turns into a RuntimeException.
   */
  private static TableInfo getTableInfo(DataDictionary dd,String objectName) throws SQLException {
    Iterator it = dd.getAllTables().iterator();
    while(it.hasNext()) {
      TableInfo ti = (TableInfo) it.next();
      if (objectName.equals(ti.getObjectName())) {
        return ti;
      }
    }
    throw newSQLException("Unable to find PersistenceInternalSequence",null,50017);
  }

  public static SequenceConfiguration get(Connection configurationConnection, 
      DataDictionary dd, String objectName,String sequenceField, String valueField) {
    int tmpModulus = NOT_SET;
    int tmpMultiplier = NOT_SET;
    try {
      // Without a connection nothing is read, checked or saved, and the defaults 1 and 0 are used.
      if (configurationConnection!=null) {
        final String sequenceTable;
        final String sequenceColumn;
        final String valueColumn;
        // With a data dictionary, objectName and the field names are mapped to real table and
        // column names; without one they are used directly as SQL identifiers.
        if (dd!=null) { // Use the dd
          final TableInfo ti = getTableInfo(dd,objectName);
          sequenceTable = (String)dd.getObjectToTableMapping().get(objectName);
          sequenceColumn = ti.getColumnInfoByFieldName(sequenceField).getColumnName();
          valueColumn = ti.getColumnInfoByFieldName(valueField).getColumnName();
        } else { // Use directly
          sequenceTable = objectName;
          sequenceColumn = sequenceField;
          valueColumn = valueField;
        }
        // LIKE '$%' limits the read to configuration keys, which start with '$'; insertInfo is
        // built now but used only when a new pair must be saved.
        final String selectInfo = "select "+sequenceColumn+", "+valueColumn+" from "
          +sequenceTable+" where "+sequenceColumn+" like '$%'";
        final String insertInfo = "insert into "+sequenceTable+"("+sequenceColumn
          +", "+valueColumn+") values (?,?)";
        PreparedStatement ps = configurationConnection.prepareStatement(selectInfo);
        try {
          ResultSet rs = ps.executeQuery();
          try {
            while (rs.next()) {
              String name = rs.getString(1);
              // The value column is read as a long and narrowed to int.
              int value = (int)rs.getLong(2);
              if ("$Modulus".equals(name)) {
                tmpModulus = value;
              } else if ("$Multiplier".equals(name)) {
                tmpMultiplier = value;
              } else if ("$StartedJobCount".equals(name)) {
                // Ignored
              } else {
                // Any other '$' key stops configuration with code 50010 instead of being skipped.
                throw newSQLException("Invalid configuration key in PersistenceInternalSequence:"+name,null,50010);
              }
            }
          } finally {
            Closer.close(rs);
          }
        } finally {
          Closer.close(ps);
        }
        boolean save = false;
        // Fallbacks run only when the table holds neither key; if just one is stored, save stays
        // false and the checks below report the missing one.
        if (tmpModulus==NOT_SET && tmpMultiplier==NOT_SET) {                      
          Properties modulusProperties = new Properties();
          modulusProperties = Catalina.getGlobalConfProperties("server.properties");
          if (modulusProperties != null) {
            try {
              // method defaults to direct. Direct takes both values from the properties and uses 1
              // and 0 only when both are absent; multiserver defaults the multiplier to 1000 and
              // uses the server number as the modulus.
              String method = modulusProperties.getProperty("method","direct");
              if("direct".equalsIgnoreCase(method)) {
                tmpMultiplier = Catalina.getInteger(modulusProperties,"sequence.multiplier",RWInteger.valueOf(NOT_SET));
                tmpModulus = Catalina.getInteger(modulusProperties,"sequence.modulus",RWInteger.valueOf(NOT_SET));
                if ((tmpModulus==NOT_SET)&&(tmpMultiplier==NOT_SET)) {
                  tmpMultiplier=1;
                  tmpModulus=0;
                }
              } else if("multiserver".equalsIgnoreCase(method)) {
                tmpMultiplier = Catalina.getInteger(modulusProperties,"sequence.multiplier",RWInteger.valueOf(1000));
                tmpModulus = Catalina.getServerNumber();
              } else {
                // This RuntimeException, like a failed integer read, is caught just below and
                // rethrown as SQLException 50018 naming the absolute.path property value.
                throw newRuntimeException("Invalid value "+method+" for method");
              }
            } catch (Exception e) {
              throw newSQLException("Error configuring from "+modulusProperties.getProperty("absolute.path"),e,50018);
            }
          } else {
            try {
              // Expected as 'multiplier,modulus', so "1000,3" gives multiplier 1000 and modulus 3;
              // a value without a comma or with non-numbers ends in SQLException 50015.
              String value = System.getProperty(SEQUENCE);
              if (value!=null) {
                String[] split = value.split(",",2);
                tmpMultiplier = Integer.parseInt(split[0]);
                tmpModulus = Integer.parseInt(split[1]);
              } else {
                tmpMultiplier = 1;
                tmpModulus = 0;
              }
            } catch (Exception e) {
              throw newSQLException("Error parsing system property "+SEQUENCE+" format is 'multiplier,modulus'",null,50015);
            }
          }
          save = true;
        }
        // Trap error scenarios
        if (tmpModulus==NOT_SET) { // Missing Modulus
          throw newSQLException("PersistenceInternalSequence contains $Multiplier but not $Modulus",null,50011);
        }
        if (tmpMultiplier==NOT_SET) { // Missing Multiplier 
          throw newSQLException("PersistenceInternalSequence contains $Modulus but not $Multiplier",null,50012);
        }
        // The accepted range is multiplier >= 1 and 0 <= modulus < multiplier, so multiplier 1
        // allows only modulus 0 and multiplier 1000 allows 0 to 999; each failure has its own
        // vendor code.
        if (tmpMultiplier < 1) { // Multiplier too small
          throw newSQLException("PersistenceInternalSequence $Multiplier must be greater than 1",null,50013);
        }
        if (tmpModulus < 0) { // Modulus too small
          throw newSQLException("PersistenceInternalSequence $Modulus must be greater than 0",null,50014);
        }
        if (tmpModulus >= tmpMultiplier) { // Modulus too large
          throw newSQLException("PersistenceInternalSequence $Modulus must be less than $Multiplier",null,50016);
        }
        // save is true only for a pair found outside the table, so later calls read it back from
        // the rows written here.
        if (save) {
          // Save the settings
          ps = configurationConnection.prepareStatement(insertInfo);
          try {
            // Auto-commit is turned off so that the $Multiplier and $Modulus rows are committed
            // together.
            configurationConnection.setAutoCommit(false);
            ps.setString(1, "$Multiplier");
            ps.setLong(2, tmpMultiplier);
            ps.execute();
            ps.setString(1, "$Modulus");
            ps.setLong(2, tmpModulus);
            ps.execute();
            configurationConnection.commit();
          } finally {
            Closer.close(ps);
          }
        }
      } else {
        tmpMultiplier = 1;
        tmpModulus = 0;
      }
    }  catch (SQLException sqle) {
      // Every SQLException here, including those built by newSQLException, ends as an unchecked
      // RuntimeException, so get declares no checked exceptions.
      log.error("SQLException configuring modulus",sqle);
      throw newRuntimeException("SQLException configuring modulus",sqle);
    }
    return new SequenceConfiguration(tmpMultiplier,tmpModulus);
  }

  /**
   * Logs the exception and returns it without throwing, leaving callers to throw it; the SQLState
   * is XABORT and value becomes the vendor code.
   */
  private static SQLException newSQLException(String message,Exception e,int value) {
    log.error(message,e);
    return new SQLException(message,"XABORT",value);
  }

  private static RuntimeException newRuntimeException(String message) {
    return newRuntimeException(message,null);
  }
  
  /**
   * The cause goes to the log only, and the returned exception carries just the message.
   */
  private static RuntimeException newRuntimeException(String message,Throwable t) {
    log.error(message,t);
    return new RuntimeException(message);
  }

}
