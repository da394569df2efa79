/*
 * Static helpers that the upgrade process runs against a control database and against per-catalog
 * databases. They read and write name/value rows in systemsettings, and they build one open
 * connection per catalog from catalogdbinfo/cataloginfo rows, with decrypted passwords. They also
 * run one-off data repairs: dropping duplicate documents per version and format, merging duplicate
 * versions of a publication, turning textual approver statuses into numeric ids, and rewriting
 * webservice URL settings. Further repairs move approval action items between members and seed
 * catalog settings and an activity type. Each method prepares its own statements and closes them
 * through BaseDB.quietClose in finally; none commits, so transaction handling rests with the
 * caller's connections. Most methods signal failure by returning false or null after printing and
 * logging, while the two catalog-connection builders throw RWUpgradeException.
 */
package com.rensafen.r2w.service.upgrade;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.R2WDataSource;
import com.rensafen.r2w.core.sql.PreparedStatementLoggable;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.dbo.MemberDBO;
import com.rensafen.r2w.infrastructure.exception.ExceptionUtil;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.service.DocumentServiceException;
import com.rensafen.r2w.infrastructure.exception.service.RWUpgradeException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.persistence.dao.MemberDAO;
import com.rensafen.r2w.persistence.manager.DocumentManager;
import com.rensafen.r2w.service.NewApproverConstants;
import com.rensafen.utility.AesEncrypter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RWUpgradeDAO
{
    /**
     * Errors go to this logger, and RWUpgradeUtil prints a matching console message for the
     * operator.
     */
    private static final Logger logger = LoggerFactory.getRegisteredLogger
    	( RWUpgradeDAO.class, "(C) Copyright 2014 Example Vendor B.V., Sampletown", "$Id$" );
    
    /**
     * Passed as the owning class to every PreparedStatementLoggable created here.
     */
    private static final Class<RWUpgradeDAO> thisClass = RWUpgradeDAO.class;

    protected static String getCurrentVersion ( R2WConnection controlConnection )
    {
        // Shares getSystemSetting's contract: null when the CURRENT_VERSION row is missing or the
        // lookup fails.
        return getSystemSetting(controlConnection, RWUpgradeManager.CURRENT_VERSION );
    }
    
    /**
     * Returns the trimmed value of the first systemsettings row with this name, or null when no
     * row matches or anything is thrown. The "not set" message always speaks of the current
     * version, whatever name was asked for.
     */
    public static String getSystemSetting ( R2WConnection controlConnection, String name )
    {
        String value = null;

        PreparedStatementLoggable ps = null;
        try {
            ps = new PreparedStatementLoggable(thisClass, controlConnection, "select value from systemsettings where name = ?");
            ps.setString(1, name);
            ResultSet rs = ps.executeQuery();
            if (rs.next())
            {
                // Trimming removes padding, so a stored value of "5.0 " comes back as "5.0". A
                // null column value throws here and ends in the catch below, which also yields
                // null.
                value = rs.getString("value").trim();
            }
            else
            {
                RWUpgradeUtil.printInfoMessage ( " Current version is not set in control database ");
            }
        } catch (Throwable e) {
            RWUpgradeUtil.printInfoMessage ( " Unable to get current version" +
            	" from control database " + e.getMessage());        
            logger.error ( "Got unexpected SQLException:" + e.getMessage(), e);
        } finally {
            BaseDB.quietClose(ps, null);
        }
        
        return value;
    }
    
    /**
     * Same lookup as getSystemSetting, fixed to the UPGRADE_STATUS key with its own messages; null
     * on a missing row or any failure.
     */
    protected static String getUpgradeStatus ( R2WConnection controlConnection )
    {
        String currentVersion = null;

        PreparedStatementLoggable ps = null;
        try {
            ps = new PreparedStatementLoggable(thisClass, controlConnection, "select value from systemsettings where name = ?");
            ps.setString(1, RWUpgradeManager.UPGRADE_STATUS);
            ResultSet rs = ps.executeQuery();
            if (rs.next())
            {
                currentVersion = rs.getString("value").trim();
            }
            else
            {
                RWUpgradeUtil.printInfoMessage ( " Upgrade Status is not set " +
                	"in control database ");
            }
        } catch (Throwable e) {
            RWUpgradeUtil.printInfoMessage ( " Unable to get upgrade status " +
            	"from control database " + e.getMessage());        
            logger.error ( "Got unexpected SQLException:" + e.getMessage(), e);
        } finally {
            BaseDB.quietClose(ps, null);
        }
        
        return currentVersion;
    }
    
    /**
     * SQL Server form: an INSERT ... SELECT without FROM, guarded by NOT EXISTS, so a row is added
     * only when no row with that name exists yet.
     */
    private static String insertIntoSystemSettingsSqlServer = "insert into systemsettings(name, value) " +
            " select ?,? where not exists (select id from systemsettings where name = ?) ";

    /**
     * Oracle needs FROM dual to select constants; otherwise the guard is identical to the SQL
     * Server statement.
     */
    private static String insertIntoSystemSettingsOracle = "insert into systemsettings(name, value)  " +
            "select ?,? from dual where not exists (select id from systemsettings where name = ?) ";

    /**
     * Insert-if-absent for a system setting; an existing row is never overwritten, which is what
     * updateSystemSettings is for. Returns false when nothing was inserted or on SQLException. Any
     * dialect string other than "sqlserver" (case-insensitive) selects the Oracle statement.
     */
    protected static boolean insertIntoSystemSettings
    ( R2WConnection conn, String name, String value ) 
    {
        boolean result = true;
        PreparedStatementLoggable ps = null;
        try {
            if(RWUpgradeService.dialect.equalsIgnoreCase("sqlserver"))
            {
                ps = new PreparedStatementLoggable(thisClass, conn,insertIntoSystemSettingsSqlServer);
            }
            else
            {
                ps = new PreparedStatementLoggable(thisClass, conn,insertIntoSystemSettingsOracle);
            }
            // Parameters 1 and 3 both carry the name: once as the inserted column value, once for
            // the NOT EXISTS check.
            ps.setString(1, name);
            ps.setString(2, value);
            ps.setString(3, name);

            int i = ps.executeUpdate();
            // A count of zero means the guard found an existing row with this name, so the given
            // value was not stored.
            if (i == 0)
            {
                RWUpgradeUtil.printInfoMessage ( "Systemsetting seems to already exist, " +
                	"but for whatever reason it does not contain a valid value." );
                result = false;
            }
        } catch (SQLException e) {
            result = false;
            RWUpgradeUtil.printErrorMessage ( "Exception inserting:" + e.getMessage());
            logger.error ( "Got unexpected SQLException:" + e.getMessage(), e);
        } finally {
            BaseDB.quietClose(ps, null);
        }
        
        return result;
    }
    
    private static String updateSystemSettings = "update systemsettings set value = ? where name = ?"; 
    

    /**
     * Overwrites the value of an existing setting. Returns false when no row matched (count 0) or
     * on SQLException, so a missing setting is not created here.
     */
    public static boolean updateSystemSettings ( R2WConnection conn, String name, String value )
    {
        boolean result = true;
        PreparedStatementLoggable ps = null;
        try {
            ps = new PreparedStatementLoggable(thisClass, conn, updateSystemSettings );
            // Binding follows the SQL text: the new value first, the name in the where clause
            // second.
            ps.setString(1, value);
            ps.setString(2, name);
            
            int i = ps.executeUpdate();
            if(i==0)
            {
                RWUpgradeUtil.printErrorMessage("The value did not get updated. Check why...");
                result = false;
            }
        } catch (SQLException e) {
            RWUpgradeUtil.printErrorMessage ( "Exception updating :" + e.getMessage());
            logger.error ( "Got unexpected SQLException:" + e.getMessage(), e);
            result = false;
        } finally {
            BaseDB.quietClose(ps, null);
        }

        return result;
    }

    //************************************************
    //
    // Catalog related methods
    //
    //************************************************    
    // Just connects to the control DB and then
    //creates a hashmap of all the catalog datasources

    private static String getCatalogInfoFromControl = "select cataloginfo.id id, name, cataloginfoid, drivername, " +
            "url, password, userid, maxidle, maxactive, maxwait" +
            " from catalogdbinfo, cataloginfo" +
            " where cataloginfo.id = catalogdbinfo.cataloginfoid" +
            " order by cataloginfoid";

   /**
    * Walks every catalogdbinfo row joined to its cataloginfo, in cataloginfoid order, and opens
    * one connection per row, keyed by cataloginfoid. Rows sharing a cataloginfoid overwrite each
    * other in the map, so the last one wins. Returns an empty map when there are no rows, and
    * throws RWUpgradeException on SQLException. The returned connections stay open and belong to
    * the caller.
    */
   public static HashMap<Integer, R2WConnection> getCatalogConnections
   ( R2WConnection controlConnection ) throws RWUpgradeException
   {
       HashMap<Integer, R2WConnection> catalogConnections = new HashMap<Integer, R2WConnection>();

       PreparedStatementLoggable ps = null;
       try
       {
           ps = new PreparedStatementLoggable(thisClass, controlConnection, getCatalogInfoFromControl );
           
           // The validation query is chosen once from the control connection's dialect: Oracle's
           // for Oracle and the SQL Server one for any other dialect.
           String validationQuery = 
        	   controlConnection.getDatabaseDialect()== DatabaseDialect.Oracle
        	   ?
        	   DatabaseDialect.Oracle.getValidationQuery():
        	   DatabaseDialect.SQLServer.getValidationQuery();
           
           ResultSet rs = ps.executeQuery();          
           while (rs.next())
           {
        	   RWUpgradeUtil.printInfoMessage
        	   ( "Processing catalogdatasource for catalog name: " 
        		  + rs.getString("name")
                  + " catalog id: " + rs.getInt("id")
                  + " catalog url:" + rs.getString("url"));  
                              
               R2WDataSource catalogDataSource = new R2WDataSource();

               catalogDataSource.setDriverClassName(rs.getString("drivername") );
               catalogDataSource.setUrl(rs.getString("url") );
               // The password column is stored AES-encrypted and is decrypted before it reaches
               // the data source.
               catalogDataSource.setPassword(AesEncrypter.decrypt(rs.getString
            		   ("password")));
               catalogDataSource.setUsername(rs.getString("userid") );

               catalogDataSource.setMaxIdle(rs.getInt("maxidle"));
               catalogDataSource.setMaxActive(rs.getInt("maxactive"));
               catalogDataSource.setMaxWait(rs.getInt("maxwait"));
               
               // Turns on idle testing and applies the validation query picked above to each
               // catalog data source.
               catalogDataSource.setTestWhileIdle(true);
               catalogDataSource.setValidationQuery(validationQuery);
               if(controlConnection.getDatabaseDialect()== DatabaseDialect.Oracle)
               {
            	   catalogDataSource.setValidationQuery(
            			   DatabaseDialect.Oracle.getValidationQuery());
               }

               // A connection is opened right away and stays open inside the returned map.
               R2WConnection catalogConnection = catalogDataSource.getConnection();
               
               // For SQL Server, set auto-commit to false
               // and transaction isolation to READ UNCOMMITTED.
               
               if(controlConnection.getDatabaseDialect()== DatabaseDialect.SQLServer)
               {
            	   // With auto-commit off, changes made later on these connections persist only if
            	   // the caller commits. READ UNCOMMITTED lets reads see other transactions'
            	   // uncommitted rows.
            	   catalogConnection.setAutoCommit(false);
            	   catalogConnection.setTransactionIsolation(
            			   Connection.TRANSACTION_READ_UNCOMMITTED); 
            	   // From java.sql.Connection specification.
               }
               
               // Keyed by cataloginfoid, which the join makes equal to the cataloginfo id printed
               // above.
               catalogConnections.put
            		   (rs.getInt("cataloginfoid"), catalogConnection);
               RWUpgradeUtil.printInfoMessage
               ( "Added connection to hashmap ");
           }
       }
       catch (SQLException e)
       {
           RWUpgradeUtil.printErrorMessage ( "Exception getting catalogconnection");
           logger.error ( "Got unexpected SQLException:" + e.getMessage(), e);
           throw new RWUpgradeException(e);
       }
       finally 
       {
           BaseDB.quietClose(ps, null);
       }

       return catalogConnections;
   }

   private static String getCatalogInfoFromControlForNewestCatalog = "select cataloginfo.id id, name, cataloginfoid, drivername, url, password, userid, " +
           "maxidle, maxactive, maxwait " +
           " from catalogdbinfo, cataloginfo" +
           " where catalogdbinfo.cataloginfoid = cataloginfo.id " +
           "and  cataloginfo.id = (select max(id) from cataloginfo)";

   /**
    * Same construction as getCatalogConnections, but only for the cataloginfo with the highest id,
    * so the map holds at most one entry. It sets no idle testing or validation query. SQL Server
    * settings are chosen from the RWUpgradeService.dialect string, not from the control
    * connection's dialect.
    */
   public static HashMap<Integer, R2WConnection> getCatalogConnectionsForNewestCatalog
   ( R2WConnection controlConnection ) throws RWUpgradeException
   {
       HashMap<Integer, R2WConnection> catalogConnections = new HashMap<Integer, R2WConnection>();

       PreparedStatementLoggable ps = null;
       try
       {
           ps = new PreparedStatementLoggable(thisClass, controlConnection, 
        	   getCatalogInfoFromControlForNewestCatalog );
                     
           ResultSet rs = ps.executeQuery();          
           
           // Only the first joined row is used, even if the newest catalog has several
           // catalogdbinfo rows.
           if (rs.next())
           {
               RWUpgradeUtil.printInfoMessage ( "Processing catalogdatasource" +
               	" for catalog name: "+ rs.getString("name")
                   + " catalog id: " + rs.getInt("id")
                   + " catalog url:" + rs.getString("url"));                
                
               R2WDataSource catalogDataSource = new R2WDataSource();

               catalogDataSource.setDriverClassName(rs.getString("drivername") );
               catalogDataSource.setUrl(rs.getString("url") );
               catalogDataSource.setPassword(AesEncrypter.decrypt(rs.getString("password")));
               catalogDataSource.setUsername(rs.getString("userid") );

               catalogDataSource.setMaxIdle(rs.getInt("maxidle"));
               catalogDataSource.setMaxActive(rs.getInt("maxactive"));
               catalogDataSource.setMaxWait(rs.getInt("maxwait"));
               
               R2WConnection catalogConnection = 
            	   catalogDataSource.getConnection();
               
               // Case-insensitive match on "sqlserver"; for any other value the connection keeps
               // its defaults.
               if(RWUpgradeService.dialect.equalsIgnoreCase("sqlserver"))
               {
            	   catalogConnection.setAutoCommit(false);
            	   catalogConnection.setTransactionIsolation(
            			   Connection.TRANSACTION_READ_UNCOMMITTED); 
            	   // From java.sql.Connection specification.
               }
               
               catalogConnections.put
            		   (rs.getInt("cataloginfoid"), catalogConnection);
               RWUpgradeUtil.printInfoMessage
               ( "Added connection to hashmap ");
           }
       }
       catch (SQLException e)
       {
           RWUpgradeUtil.printErrorMessage ( "Exception getting catalogconnection");
           logger.error ( "Got unexpected SQLException:" + e.getMessage(), e);
           throw new RWUpgradeException(e);
       }
       finally 
       {
           BaseDB.quietClose(ps, null);
       }

       return catalogConnections;
   }
	
	/**
	 * Will iterate through all documents on a specific catalog 
     * and see whether we have identical
	 * 1) Version ids
	 * 2) Format ids
	 * Now throw away some of the duplicated documents for the same 
     * 1) version id 
     * 2) format id
	 * Keep the document with the highest id, throw away the rest
	 * @param catalog
	 * @param catalogId
	 * @param controlConnection
	 * @param catalogConnection
	 * @return true if the process succeeded
	 */
	public static boolean identifyDuplicateDocumentsAndFixDB
	( CatalogBO catalog, int catalogId, R2WConnection controlConnection, 
		R2WConnection catalogConnection )
	{
		// Starts true and flips to false in any catch block; the DocumentManager call is the only
		// step with side effects.
		boolean executeResult = true;

		// The self-join lists each document sharing versionid and formatid with another document,
		// skipping versionid 1 and status 5 on both sides. Descending order puts the highest
		// document id first in each version/format group. Example: documents 12, 9 and 4 with
		// version 7 and format 3 arrive as (12,7,3), (9,7,3), (4,7,3).
		String sql = " select distinct d1.id as did1, d1.versionid as vid1," +
                " d1.formatid as formatid1 " +
				" from document d1, document d2" +
				" where d1.versionid = d2.versionid and d1.formatid = d2.formatid " +
				" and d1.id != d2.id and d1.versionid != 1 and d2.versionid != 1" +
				" and d1.status != 5 " +
				" and d2.status != 5" +
				" order by vid1 desc, formatid1 desc, did1 desc ";
		
		PreparedStatementLoggable ps = null;
		
		// Ids are collected as strings because removeDocuments takes a List<String>; the set keeps
		// any id from being listed twice.
		Set<String> badDocumentIdSet = new HashSet<String>();
		try {
			ps = new PreparedStatementLoggable(thisClass, catalogConnection, sql);
			ResultSet rs = ps.executeQuery();
			
			// -1 marks "no group seen yet" until the first row arrives.
			int prevVersionId = -1;
			int prevFormatId = -1;
			
			while (rs.next())
			{
				// The first row opens the first group, and its document, the highest id of that
				// group, is kept.
				if(prevVersionId == -1)
				{
					// This is the first row. Just store it
					// and then move on to the next record
					prevVersionId = rs.getInt("vid1");
					prevFormatId = rs.getInt("formatid1");
					RWUpgradeUtil.printInfoMessage ( "For Version Id: " + 
                        prevVersionId + " Format Id: " + prevFormatId );
					RWUpgradeUtil.printInfoMessage ( "Ignoring document Id: " + 
                        rs.getInt("did1"));
				}
				else
				{
					// Same version and format as the group's first row means a lower document id,
					// so it is marked. In the example, 9 and 4 are marked and 12 is kept.
					if( prevVersionId == rs.getInt("vid1") && 
						prevFormatId == rs.getInt("formatid1") )
					{
						badDocumentIdSet.add("" + rs.getInt("did1"));
						
						// Bad document coming up ...
						// we know that the vid and the fid are same
						RWUpgradeUtil.printInfoMessage ( "Choosing document Id for deletion: " + 
                            rs.getInt("did1"));
					}
					else
					{
						// Okay... we've found a new vid and fid combination
						// let's print it. Every further row for
						// this vid + fid is bad.
						prevVersionId = rs.getInt("vid1");
						prevFormatId = rs.getInt("formatid1");
						RWUpgradeUtil.printInfoMessage 
						( "For Version Id: " +  prevVersionId + 
                            " Format Id: " + prevFormatId );
						RWUpgradeUtil.printInfoMessage ( "Ignoring document Id: " + 
                            rs.getInt("did1"));
					}
				}
			}
			
			// When no duplicates were found, nothing is removed and the method returns true.
			if(badDocumentIdSet.size() > 0)
			{
			    List<String> badDocumentIds = new ArrayList<String>(badDocumentIdSet);
			    
			    // Removal is attributed to member id 1 when no catalog is given. Otherwise the
			    // first super admin that MemberDAO returns is used; get(0) assumes that list is
			    // not empty.
			    int memberId = 1; 
			    if(catalog != null)
			    {
		            MemberDBO admin = MemberDAO.getSuperAdminMembers
		            	( catalogConnection, catalog ).get(0);
		            memberId = admin.getId();
			    }
			    
	            // Deletion is delegated to DocumentManager, which gets both connections and the
	            // catalog id.
	            DocumentManager.removeDocuments
	            ( controlConnection, catalogConnection, 
	                catalogId, memberId, false,
	                badDocumentIds );
			}			
         } catch (SQLException e) {
            RWUpgradeUtil.printErrorMessage ( "Got unexpected SQLException:" + 
            	ExceptionUtil.getSQLExceptionInfo( e), e);
            logger.error ( "Got unexpected SQLException:" +
            	 ExceptionUtil.getSQLExceptionInfo( e), e);
            // Every caught failure is reported as false; documents already removed are not
            // restored here.
            executeResult = false;
        } catch (RWDataSourceException e) {
            RWUpgradeUtil.printErrorMessage ( "Got unexpected RWDataSourceException:", e);
            logger.error ( "Got unexpected RWDataSourceException", e);
            executeResult = false;
        } catch (RWDBSQLException e) {
            RWUpgradeUtil.printErrorMessage ( "Got unexpected RWDBSQLException:", e);
            logger.error ( "Got unexpected RWDBSQLException:", e);
            executeResult = false;
        } catch (DocumentServiceException e) {
            RWUpgradeUtil.printErrorMessage ( "Got unexpected DocumentServiceException:", e);
            logger.error ( "Got unexpected SQLException:", e);
            executeResult = false;
        } finally {
            BaseDB.quietClose(ps, null);
        }
		return executeResult;
	}

	/**
	 * Identify in the version table all the versions 
     * with the same
	 * 1) create date
	 * 2) publication id
	 * Documents of the duplicates are moved to the version with the
     * highest id and the duplicate versions are deleted
	 * @param conn
	 * @return true if the process succeeded
	 */
	public static boolean identifyVersionsandFixDB( R2WConnection conn )
	{
		// Becomes false at the first failed repair step, and the loop stops there.
		boolean executeResult = true;

		PreparedStatement ps = null;
		
		// Lists versions with id above 2 that share createdate and publicationid with another
		// version. Ordering by publication, then id descending, puts the highest id first per
		// publication. Example: versions 15, 11 and 8 of publication 4 yield 15, then 11, then 8.
		String sql = "select distinct v1.id, v1.publicationid " +
				" from version v1 , version v2" +
				" where v1.createdate = v2.createdate and v1.publicationid =" +
				" v2.publicationid and v1.id != v2.id AND v1.id > 2" +
				" order by v1.publicationid, v1.id desc";
		
		try {
			ps = conn.prepareStatement(sql);
			ResultSet rs = ps.executeQuery();
			
			// fixDB is recomputed for every row: true for every row after the first of a
			// publication.
			boolean fixDB = false;
			int lastPublicationId = -1;
			int preserveVersionId = -1;
			
			while(rs.next())
			{
				int versionId = rs.getInt(1);
				int publicationId = rs.getInt(2);
				
				RWUpgradeUtil.printInfoMessage ( "Version Id: " + versionId
					+ " Publication Id: " + publicationId );
				
				// Rows are grouped by publication id alone, so every listed version of one
				// publication, whatever its create date, is merged into its highest listed id.
				if( publicationId == lastPublicationId ) 
				{
					// Another version for the same publication. Update it
					fixDB = true;
				}
				else
				{
					// There's something new for us
					// let's not update the DB
					lastPublicationId = publicationId;
					// The first (highest) version id of a publication survives, and later rows are
					// merged into it.
					preserveVersionId = versionId;
					fixDB = false;					
				}
				
				// Documents are repointed before the version is deleted, so no document is left
				// referring to a removed version. In the example, documents of 11 and then 8 move
				// to 15, and versions 11 and 8 are deleted.
				if(fixDB)
				{
					// Publication id's are matching
					
					// STEP 1: fix document table
					executeResult = fixDocumentTable
						( conn, preserveVersionId, versionId );
					
					// A failure stops the whole scan; changes already made on the connection are
					// not undone here.
					if(!executeResult) 
						break;
					
					// STEP 2: fix version table
					executeResult = fixVersionTable( conn, versionId );
					
					if(!executeResult)
						break;
				}
			}
		} catch (SQLException e) {
            RWUpgradeUtil.printErrorMessage ( "Got unexpected SQLException:" + 
            	e.getMessage());
            logger.error ( "Got unexpected SQLException:" + e.getMessage(), e);
            executeResult = false;
        } finally {
            BaseDB.quietClose(ps, null);
        }
		return executeResult;
	}
	
	
	/**
	 * For each catalog id, makes sure the 'r2w.disable.author.display' catalog setting exists. A
	 * non-blank existing value is written back unchanged; otherwise a row with 'false' is
	 * inserted, even when a blank row exists. An empty id set returns true without any SQL, and
	 * the first SQLException stops the loop and returns false.
	 */
	public static boolean addCatalogSettingsForDisableAuthorDisplay
	( R2WConnection controlConnection, Set<Integer> catalogIds )
	{
		boolean executeResult = true;

		PreparedStatement ps1 = null, ps2 = null;
		
		String sql1 = "select name, value, catalogid " +
				"from catalogsettings " +
				"where name = 'r2w.disable.author.display' and catalogid = ?";
		
		String sql2 = "update catalogsettings set value = ? " +
				"where name = 'r2w.disable.author.display' and catalogid = ?";
		
		String sql3 = " insert into catalogsettings(name, value, catalogid) " + 
				"values('r2w.disable.author.display', 'false', ? )";
		
		try {
			Iterator<Integer> iter = catalogIds.iterator();
			
			while( iter.hasNext() )
			{
				int catalogId = iter.next();
				// A new statement is prepared for each catalog id.
				ps1 = controlConnection.prepareStatement(sql1);
				ps1.setInt(1, catalogId);
				
				ResultSet rs1 = ps1.executeQuery();
				
				boolean recordFound = false;
				String value = "false";
				
				// Only the first matching row is examined.
				if(rs1.next())
				{
					value = rs1.getString(2);
					// A null or whitespace-only value counts as not found, which leads to the
					// insert branch.
					if(value != null && value.trim().length() > 0)
					{
						// Then it means we found a record that is good
						// we will update it with the same value
						recordFound = true;
					}
				}
				
				if(recordFound)
				{
					// Then it means we found a record that is good
					// we will update it with the same value				
					ps2 = controlConnection.prepareStatement(sql2);
					// The value read above is bound, so this update leaves the setting's content
					// as it was.
					ps2.setString(1, value);
					ps2.setInt(2, catalogId);
					
					ps2.executeUpdate();
				}
				else
				{
					// We found no record, add one with 'false' as value
					ps2 = controlConnection.prepareStatement(sql3);
					ps2.setInt(1, catalogId);
					
					// The setting name and its 'false' value are literals in sql3, so only the
					// catalog id is bound.
					ps2.execute();
				}
			}
		} 
		catch (SQLException e) {
            RWUpgradeUtil.printErrorMessage ( "Got unexpected SQLException:" + 
            	e.getMessage());
            logger.error ( "Got unexpected SQLException:" + e.getMessage(), e);
            executeResult = false;
        } finally {
            BaseDB.quietClose(ps1, null);
            BaseDB.quietClose(ps2, null);
        }
		return executeResult;
	}

	/**
	 * Same logic as addCatalogSettingsForDisableAuthorDisplay, for
	 * 'r2w.disable.help.icon.display': a non-blank value is rewritten unchanged, otherwise a
	 * 'false' row is inserted for that catalog.
	 */
	public static boolean addCatalogSettingsForDisableHelpIconDisplay
	( R2WConnection controlConnection, Set<Integer> catalogIds )
	{
		boolean executeResult = true;

		PreparedStatement ps1 = null, ps2 = null;
		
		String sql1 = "select name, value, catalogid " +
				"from catalogsettings " +
				"where name = 'r2w.disable.help.icon.display' and catalogid = ?";
		
		String sql2 = "update catalogsettings set value = ? " +
				"where name = 'r2w.disable.help.icon.display' and catalogid = ?";
		
		String sql3 = " insert into catalogsettings(name, value, catalogid) " + 
				"values('r2w.disable.help.icon.display', 'false', ? )";
		
		try {
			Iterator<Integer> iter = catalogIds.iterator();
			
			while( iter.hasNext() )
			{
				int catalogId = iter.next();
				ps1 = controlConnection.prepareStatement(sql1);
				ps1.setInt(1, catalogId);
				
				ResultSet rs1 = ps1.executeQuery();
				
				boolean recordFound = false;
				String value = "false";
				
				if(rs1.next())
				{
					value = rs1.getString(2);
					// Blank or null values fall through to inserting a new 'false' row.
					if(value != null && value.trim().length() > 0)
					{
						// Then it means we found a record that is good
						// we will update it with the same value
						recordFound = true;
					}
				}
				
				if(recordFound)
				{
					// Then it means we found a record that is good
					// we will update it with the same value				
					ps2 = controlConnection.prepareStatement(sql2);
					ps2.setString(1, value);
					ps2.setInt(2, catalogId);
					
					ps2.executeUpdate();
				}
				else
				{
					// We found no record, add one with 'false' as value
					ps2 = controlConnection.prepareStatement(sql3);
					ps2.setInt(1, catalogId);
					
					ps2.execute();
				}
			}
		} 
		catch (SQLException e) {
            RWUpgradeUtil.printErrorMessage ( "Got unexpected SQLException:" + 
            	e.getMessage());
            logger.error ( "Got unexpected SQLException:" + e.getMessage(), e);
            executeResult = false;
        } finally {
            BaseDB.quietClose(ps1, null);
            BaseDB.quietClose(ps2, null);
        }
		return executeResult;
	}
	
	/**
	 * Repoints every document of lookupVersionId to replaceVersionId. It returns true even when no
	 * document matched, and false only on SQLException.
	 */
	protected static boolean fixDocumentTable
	( R2WConnection conn, int replaceVersionId, int lookupVersionId )
	{
		PreparedStatement ps = null;

		String sql = "update document set versionid = ? where versionid = ?";
		
		try 
		{
			ps = conn.prepareStatement(sql);
			// The SQL binds the new id first, so replaceVersionId is parameter 1 and
			// lookupVersionId parameter 2.
			ps.setInt(1, replaceVersionId);
			ps.setInt(2, lookupVersionId);
			RWUpgradeUtil.printInfoMessage
			("update document set versionid = " + replaceVersionId + 
                " where versionid = " + lookupVersionId);
			ps.executeUpdate();
		} 
		catch (SQLException e) {
            RWUpgradeUtil.printErrorMessage ( "Got unexpected SQLException:" + 
            	e.getMessage());
            logger.error ( "Got unexpected SQLException:" + e.getMessage(), e);
            return false;
		} 
		finally {
            BaseDB.quietClose(ps, null);
        }
		return true;
	}

	/**
	 * Deletes one version row by id. It returns true even when no row had that id, and false only
	 * on SQLException.
	 */
	protected static boolean fixVersionTable
	( R2WConnection conn, int versionId )
	{
		PreparedStatement ps = null;

		String sql = "delete from version where id = ?";
		
		try 
		{
			ps = conn.prepareStatement(sql);
			ps.setInt(1, versionId);
			RWUpgradeUtil.printInfoMessage ( "delete from version where id = " + versionId);
			ps.executeUpdate();
		} 
		catch (SQLException e) {
            RWUpgradeUtil.printErrorMessage 
            ( "Got unexpected SQLException:" + e.getMessage());
            logger.error ( "Got unexpected SQLException:" + e.getMessage(), e);
            return false;
		} 
		finally {
            BaseDB.quietClose(ps, null);
        }
		return true;
	}

	/**
	 * Converts textual approverstatus values in the search table to numeric ids from
	 * NewApproverConstants.SearchStatus, matching case-insensitively through lower(). The five
	 * updates run in order; the first SQLException skips the rest and returns false, while earlier
	 * updates stay as made on the connection.
	 */
	protected static boolean fixSearchTable
	( R2WConnection conn )
	{
		PreparedStatement ps1 = null, ps2 = null, ps3 = null, ps4 = null, ps5 = null;

		// Empty strings go first and become the literal 0 rather than a SearchStatus id.
		String sql1 = "update search set approverstatus = 0 where approverstatus = ''";
		String sql2 = "update search set approverstatus = ? where lower(approverstatus) = 'approved'";
		String sql3 = "update search set approverstatus = ? where lower(approverstatus) = 'hold'";
		String sql4 = "update search set approverstatus = ? where lower(approverstatus) = 'rejected'";
		String sql5 = "update search set approverstatus = ? where lower(approverstatus) = 'pending' or lower(approverstatus) = 'reply'";
		
		try 
		{
			ps1 = conn.prepareStatement(sql1);
			ps1.executeUpdate();
			
			ps2 = conn.prepareStatement(sql2);
			// 'approved', 'hold' and 'rejected' each map to their own SearchStatus id in the
			// following updates.
			ps2.setInt(1, NewApproverConstants.SearchStatus.APPROVED.getId());
			ps2.executeUpdate();
			
			ps3 = conn.prepareStatement(sql3);
			ps3.setInt(1, NewApproverConstants.SearchStatus.HOLD.getId());
			ps3.executeUpdate();

			ps4 = conn.prepareStatement(sql4);
			ps4.setInt(1, NewApproverConstants.SearchStatus.REJECTED.getId());
			ps4.executeUpdate();

			ps5 = conn.prepareStatement(sql5);
			// Both 'pending' and 'reply' map to the PENDING id.
			ps5.setInt(1, NewApproverConstants.SearchStatus.PENDING.getId());
			ps5.executeUpdate();
		} 
		catch (SQLException e) {
            RWUpgradeUtil.printErrorMessage 
            ( "Got unexpected SQLException:" + e.getMessage());
            logger.error ( "Got unexpected SQLException:" + e.getMessage(), e);
            return false;
		} 
		finally {
            BaseDB.quietClose(ps1, null);
            BaseDB.quietClose(ps2, null);
            BaseDB.quietClose(ps3, null);
            BaseDB.quietClose(ps4, null);
            BaseDB.quietClose(ps5, null);
        }
		return true;
	}
	
	/**
	 * Rewrites five webservice URL settings in systemsettings. The scheduling URL is cut just
	 * before its first "/services/"; the other four are written back unchanged. Keys without a row
	 * are skipped, and the first SQLException returns false, leaving later keys untouched.
	 */
	public static boolean modifyWebserviceURL( R2WConnection controlConnection ) 
	{
	    String sql = "select value from systemsettings where name = ?";
	    String sql1 = "update systemsettings set value = ? where name = ?";
	    
	    List<String> keys = new ArrayList<String>();
	    keys.add("r2w.system.scheduling.webservice.url");
	    keys.add("r2w.system.publisher.webservice.url");
        keys.add("r2w.system.email.webservice.url");
        keys.add("r2w.system.indexer.webservice.url");
        keys.add("r2w.system.system.report.webservice.url");
        
	    // Each key gets its own statements, which are closed in finally before the next key.
	    for(String key : keys)
	    {
    	    PreparedStatement ps = null, ps1 = null;
    	    try 
    	    {
    	        ps = controlConnection.prepareStatement(sql);
                ps.setString(1, key);
                
                ResultSet rs = ps.executeQuery();
                
                if(rs.next())
                {
                    String value = rs.getString(1);
                    // The key match is case-insensitive, though the list holds this key in exactly
                    // this form.
                    if(key.equalsIgnoreCase("r2w.system.scheduling.webservice.url"))
                    {
                        // Truncate everything from "/services/" onward.
                        
                        int indexOfTruncateString = value.indexOf("/services/");
                        // Without "/services/" in the value, the scheduling setting is left as it
                        // is and no update runs.
                        if(indexOfTruncateString != -1)
                        {
                            // Example: "a/app/services/Sched" becomes "a/app", because everything
                            // from the match onward is dropped.
                            value = value.substring(0, indexOfTruncateString);
                            ps1 = controlConnection.prepareStatement(sql1);
                            ps1.setString(1, value);
                            ps1.setString(2, key);
                            ps1.executeUpdate();
                        }
                    }
                    else
                    {
                        ps1 = controlConnection.prepareStatement(sql1);
                        ps1.setString(1, value);
                        ps1.setString(2, key);
                        ps1.executeUpdate();
                    }
                }
    	    }
    	    catch (SQLException e) {
                RWUpgradeUtil.printErrorMessage 
                ( "Got unexpected SQLException:" + e.getMessage());
                logger.error ( "Got unexpected SQLException:" + e.getMessage(), e);
                return false;
            } finally {
                BaseDB.quietClose(ps, null);
                BaseDB.quietClose(ps1, null);
            }
	    }
	    return true;
	}
	
	/**
	 * Maps each approver rule id to a member id from aprvrruleactnitm, for members whose type is
	 * 2. If one rule has several such members, the last one read replaces the others. On
	 * SQLException it returns what was collected so far, possibly an empty map, with no failure
	 * signal.
	 */
	public static Map<Integer, Integer> identifyMemberIdAndAprvrruleIdForGroupInActionItem
		(R2WConnection conn) 
	{
        Map<Integer, Integer> infoMap = new HashMap<Integer, Integer>();
        
        PreparedStatement ps = null;
        String sql = "select aprvrruleid, memberid from aprvrruleactnitm " +
                "where memberid in (select id from member where type = 2)";
        try 
        {
            ps = conn.prepareStatement(sql);
        	ResultSet rs = ps.executeQuery();

        	while(rs.next())
        	{
        		int aprvrruleid = rs.getInt(1);
        		int memberid = rs.getInt(2);        		
        		
        		// put overwrites earlier members stored under the same aprvrruleid.
        		infoMap.put(aprvrruleid, memberid);
        	}
        } 
        catch (SQLException e) {
            RWUpgradeUtil.printErrorMessage 
            ( "Got unexpected SQLException:" + e.getMessage());
            logger.error ( "Got unexpected SQLException:" + e.getMessage(), e);
        } finally {
            BaseDB.quietClose(ps, null);
        }
        
    	return infoMap;
    }

	/**
	 * Copies the action item rows held by groupId for aprvrruleId into new rows for userId,
	 * keeping ordinal, approverstep, claimedfrom, displaystatus and createdate. Returns true
	 * whenever the statement runs, even if no row was copied, and false on SQLException.
	 */
	public static boolean insertActionItemForUser( R2WConnection conn,
       int userId, int groupId, int aprvrruleId )
	{
        
        boolean result = false;
        PreparedStatement ps = null;

        String sql = "INSERT INTO aprvrruleactnitm " +
        		"(aprvrruleid, memberid, ordinal, approverstep, claimedfrom, displaystatus, createdate) " +
        		"SELECT     aprvrruleid, ?, ordinal, approverstep, claimedfrom, displaystatus, createdate " +
        		"FROM  aprvrruleactnitm " +
        		"WHERE (aprvrruleid = ?) AND (memberid = ?)";

        try 
        {
            ps = conn.prepareStatement(sql);
            // Binding follows the SQL text: the user id in the select list, then the rule id and
            // group id in the where clause.
            ps.setInt(1, userId);
            ps.setInt(2, aprvrruleId);
            ps.setInt(3, groupId);
            
            ps.executeUpdate();
            result = true;
        } 
        catch (SQLException e) {
            RWUpgradeUtil.printErrorMessage ( "Got unexpected SQLException:" + e.getMessage());
            logger.error ( "Got unexpected SQLException:" + e.getMessage(), e);
        } finally {
            BaseDB.quietClose(ps, null);
        }
        
        return result;
    }

	/**
	 * Deletes the action item rows of groupId for aprvrruleId. Run after insertActionItemForUser
	 * for the same pair, the two calls move those items from the group to the user. Returns true
	 * when the statement ran, whatever the row count.
	 */
	public static boolean deleteActionItemForGroup( R2WConnection conn, 
        int groupId, int aprvrruleId )
	{
        
        boolean result = false;
        PreparedStatement ps = null;
        String sql = "delete from aprvrruleactnitm WHERE aprvrruleid = ? AND memberid = ?";
        try 
        {
            ps = conn.prepareStatement(sql);
            ps.setInt(1, aprvrruleId);
            ps.setInt(2, groupId);
            
            ps.executeUpdate();
            
            result = true;
        } 
        catch (SQLException e) {
            RWUpgradeUtil.printErrorMessage ( "Got unexpected SQLException:" + e.getMessage());
            logger.error ( "Got unexpected SQLException:" + e.getMessage(), e);
        } finally {
            BaseDB.quietClose(ps, null);
        }
        
        return result;
    }

	/**
	 * Makes sure the 'Download Content' activity type has id 60: an existing row has its id
	 * changed to 60, otherwise a row with id 60 is inserted. Returns false on SQLException and
	 * true otherwise.
	 */
	public static boolean insertActivityType( R2WConnection catalogConnection )
	{
		boolean result = false;
		PreparedStatement ps = null, ps1 = null;
		ResultSet rs = null;
		String sql1 = "select * from activity_types where activity = 'Download Content'";
		// IF NOT EXISTS ... BEGIN ... END is Transact-SQL; it checks again for the row inside the
		// same statement before inserting.
		String sql2 = "IF NOT EXISTS (select * from activity_types" +
                " where activity = 'Download Content') BEGIN insert into " +
                "activity_types(id, activity) values (60, 'Download Content') END";
		// The update targets rows by activity name, so any existing id is replaced by 60.
		String sql3 = "update activity_types set id = 60 where activity = 'Download Content'";
		try {
			ps = catalogConnection.prepareStatement(sql1);
			rs = ps.executeQuery();
			if(rs.next())
			{
				// Then this activity type exists
				// Change the ID to 60 ...
				ps1 = catalogConnection.prepareStatement(sql3);
				ps1.executeUpdate();
			}
			else
			{
				// Then we don't have this activity type... let's insert it !
				ps1 = catalogConnection.prepareStatement(sql2);
				ps1.execute();
			}
		}
		catch (SQLException e) {
			RWUpgradeUtil.printErrorMessage("Got unexpected SQLException:" + e.getMessage());
			logger.error("Got unexpected SQLException:" + e.getMessage(), e);
           return result;
       } finally {
           BaseDB.quietClose(ps, null);
           BaseDB.quietClose(ps1, null);
       }        
       // Reached only when no SQLException occurred, since the catch block returns before this
       // line.
       result = true;
       
       return result;
   }
}
