/*
 * Records a view of a document as a row in the documentaudit table of a named catalog. The public
 * auditTrail opens a catalog connection from the shared handler and goes through the private
 * overload, which stamps the current time. The package-level auditTrailSetDate takes the catalog
 * and user id from a MemberBO and lets the caller supply the time. Both paths end in the private
 * auditTrailSetDate, which binds the values and runs one INSERT...SELECT. Checked database
 * failures are logged rather than thrown, so an audit write does not stop the caller.
 */
package com.rensafen.db;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;

public class DocumentDB
{
   private static Logger logger = LoggerFactory.getRegisteredLogger(DocumentDB.class,
         "(C) Copyright 2014-2017 Acme Systems Inc., Springfield",
         "$Id$");
   
   /**
    * One handler shared by every method here; getRWDBHandler exposes it to the package.
    */
   private static RWDBHandler _rwdbHandler = new RWDBHandler();

   
   /**
    * Title, publication name and folder path are copied through the document, version, publication
    * and folder joins by the same statement. Placeholders 1 to 4 are user, document, time and
    * address, and 5 is the document id again for WHERE. An unknown document id makes the SELECT
    * empty, so nothing is inserted and no error is raised.
    */
   private final static String auditTrail = "INSERT INTO documentaudit (userid, documentid, viewtime, ipaddress, title, name, path) "
                                          + "SELECT ?,?,?,?, v.title, p.name, f.path "
                                          + "FROM document d "
                                          + "JOIN version v ON d.versionid=v.id "
                                          + "JOIN publication p ON v.publicationid=p.id "
                                          + "JOIN folder f ON p.folderid=f.id "
                                          + "WHERE d.id=?";

   static
   RWDBHandler getRWDBHandler()
   {
      return _rwdbHandler;
   }
   
   
   public static void auditTrail(String catalogName, int userId, int docId, String ipaddress) 
   {
      R2WConnection con = null;
      
      try
      {
         // Opened inside try so the finally block always runs; if this call throws, con stays null
         // and null is handed to quietCloseConnection.
         con = _rwdbHandler.getCatalogConnection(catalogName);
         auditTrail(con, userId, docId, ipaddress);
      } 
      catch (RWDBSQLException e)
      {
         logger.error("R2W Server (DBUtil): ", e);
      }
      catch (RWDataSourceException e)
      {
         logger.error("R2W Server (DBUtil): ", e);
      }
      finally
      {
         BaseDB.quietCloseConnection(con);
      }
   }
   
   
   static void auditTrailSetDate(MemberBO member, int docId, final String ipaddress, Date date) 
   {
      R2WConnection con = null;
      
      try
      {
         // The member supplies both the catalog to write into and, below, the userid column.
         con = _rwdbHandler.getCatalogConnection(member.getCatalog().getName());
         auditTrailSetDate
         (
            con, 
            member.getId(), 
            docId, 
            ipaddress, 
            date
         );
      } 
      catch (RWDBSQLException e)
      {
         logger.error("R2W Server (DBUtil): ", e);
      }
      catch (RWDataSourceException e)
      {
         logger.error("R2W Server (DBUtil): ", e);
      }
      finally
      {
         BaseDB.quietCloseConnection(con);
      }
   }
   
   
   private static void auditTrail(R2WConnection con, int userId, int docId, final String ipaddress) 
   {
      // Time of the audit is the moment of writing, not a caller-supplied value.
      Date date = new Date();
      auditTrailSetDate(con, userId, docId, ipaddress, date);
   }
   
   
   private static void auditTrailSetDate(R2WConnection con, int userId, int docId, final String ipaddress, Date date) 
   {
      PreparedStatement ps = null;
      
      try
      {
         ps = con.prepareStatement(auditTrail);
         ps.setInt(1, userId);
         ps.setInt(2, docId);
         // Converts the java.util.Date to a SQL Timestamp with the same millisecond value.
         ps.setTimestamp(3, new java.sql.Timestamp(date.getTime()));
         
         String ipaddrToPersist = ipaddress;
         
         // Keeps the bound address to at most 25 characters, e.g. a 39-character value keeps its
         // first 25; null passes through unchanged.
         if (ipaddrToPersist != null && ipaddrToPersist.length() > 25)
         {
            ipaddrToPersist = ipaddrToPersist.substring(0, 25);
         }

         ps.setString(4, ipaddrToPersist );
         // Binds the document id a second time, for the WHERE clause of the SELECT.
         ps.setInt(5, docId);
         ps.execute();
      }
      catch (SQLException e)
      {
         logger.error(e.getMessage(), e);
      }
      finally
      {
         // Null is passed as the connection so only the statement is closed here; the public
         // callers close the connection in their own finally.
         BaseDB.quietClose(ps, null);
      }
   }
}
