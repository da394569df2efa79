package com.rensafen.r2w.persistence.dao;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.component.subscription.SubscriptionConstants;
import com.rensafen.r2w.core.sql.PreparedStatementLoggable;
import com.rensafen.r2w.core.sql.SQLBuilder;
import com.rensafen.r2w.domain.bo.AttachmentType;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.EmailTemplateBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.NotificationFrequency;
import com.rensafen.r2w.domain.bo.PublicationFormatTypeBO;
import com.rensafen.r2w.domain.bo.SubscriptionBO;
import com.rensafen.r2w.domain.bo.SubscriptionFolderDocumentDTO;
import com.rensafen.r2w.domain.dbo.SubscriptionDBO;
import com.rensafen.r2w.domain.transformer.SubscriptionTransformer;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.service.CreateSubscriptionException;
import com.rensafen.r2w.infrastructure.exception.service.DeleteSubscriptionByExternalEmailException;
import com.rensafen.r2w.infrastructure.exception.service.DeleteSubscriptionByFolderIdException;
import com.rensafen.r2w.infrastructure.exception.service.DeleteSubscriptionByPubIdException;
import com.rensafen.r2w.infrastructure.exception.service.DeleteSubscriptionByUserIdException;
import com.rensafen.r2w.infrastructure.exception.service.DeleteSubscriptionException;
import com.rensafen.r2w.infrastructure.exception.service.GetExternalSubscriberException;
import com.rensafen.r2w.infrastructure.exception.service.SubscriptionNotFoundException;
import com.rensafen.r2w.infrastructure.exception.service.SubscriptionServiceException;
import com.rensafen.r2w.infrastructure.exception.service.UpdateSubscriptionException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.infrastructure.persistence.SQLFunctions;
import com.rensafen.r2w.service.SubscriptionService;
import com.rensafen.r2w.util.StringUtil;
import com.rensafen.utility.RWUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds no per-call state: all methods are static, and the static fields are either shared helpers
 * or SQL fragments that the query builders below concatenate.
 */
public class SubscriptionDAO implements SubscriptionConstants
{
	/**
	 * Shared logger used by every method for error, debug and info output.
	 */
	private static Logger logger = LoggerFactory.getRegisteredLogger (SubscriptionDAO.class, "(C) Copyright 2014 Example Vendor Ltd., Sampleville", "$Id$");
	
	/**
	 * Passed to each PreparedStatementLoggable so its logging is attributed to this class.
	 */
	private static final Class<SubscriptionDAO> thisClass = SubscriptionDAO.class;
	static RWDBHandler rwdbHandler = new RWDBHandler();
	/**
	 * Single shared FolderDAO used to fetch the member ids associated with a user, for digest
	 * lookups and for the folder-access checks in the document-date queries.
	 */
	private static FolderDAO folderDAO = new FolderDAO();

	/**
	 * Separator used when member ids are joined into an inlined IN list.
	 */
	private static final String SQL_COMMA = ",";
	/**
	 * Pads the last id in a folder IN list in place of a comma.
	 */
	private static final String SQL_BLANK = " ";

	/**
	 * Inserts each DBO into the catalog connection after looking up its template on the control
	 * connection. The dialect string picks the SQL form: "sqlserver", compared ignoring case, uses
	 * a bare SELECT of values, and any other value uses SELECT ... FROM dual. Successes, failures
	 * and error text are counted and collected for CreateSubscriptionException.
	 */
	public static void createSubscriptions( CatalogBO catalog,
											  List<SubscriptionDBO> SubscriptionDBOList,
											  R2WConnection controlConn, 
											  R2WConnection catConn,
											  String dialect)
		throws CreateSubscriptionException 
	{

		String catalogName = catalog.getName();
		int catalogId = catalog.getId();
		// Both counters are handed to CreateSubscriptionException so the caller can see how many
		// entries were stored before the failure.
		int failedSubscriptions = 0;
		int successSubscriptions = 0;
		EmailTemplateBO template;
		PreparedStatementLoggable ps          = null;
		
		// Messages from successive failures are appended with no separator between them.
		String errorMessage = "";

		Iterator<SubscriptionDBO> subDboIterator = SubscriptionDBOList.iterator();
		
		
		while( subDboIterator.hasNext() )
		{
			// Cleared when the template check fails, so no insert is attempted for that entry.
			boolean addEntry = true;
			SubscriptionDBO subDbo = subDboIterator.next();
			try 
			{
				// Templates are resolved by name within the catalog id; a null result means the
				// name is unknown there.
				template = EmailTemplateDAO.getTemplate( controlConn, subDbo.getTemplateName(), catalogId); 

				// An unknown template counts as a failure but does not throw here; the throw
				// happens after the insert step is skipped.
				if( template == null)
				{
					logger.error("Error in createSubscriptions. Invalid template name specified, catalogName: "+catalogName);
					errorMessage += "Error in createSubscriptions. Invalid template name specified: " + subDbo.getTemplateName();
					failedSubscriptions++;
					addEntry = false;
				}
				
			} 
			catch (RWDBSQLException e) 
			{
				// A database error during the template lookup is treated exactly like an unknown
				// template name.
				logger.error("Error in createSubscriptions. Invalid template name specified, catalogName: "+catalogName, e);
				errorMessage += "Error in createSubscriptions. Invalid template name specified: " + subDbo.getTemplateName();
				failedSubscriptions++;
				addEntry = false;
			}

			// If pre-execution check has passed, then add entry
			if( addEntry == true)
			{
				try 
				{
					// INSERT ... SELECT ... WHERE NOT EXISTS stores the row only when no existing
					// row has the same ten key columns, so a repeated call with identical data
					// adds nothing. lastexecuted is inserted but not part of the comparison, so
					// rows differing only in that column count as duplicates.
					if( dialect.equalsIgnoreCase("sqlserver") )
					{
						ps = new PreparedStatementLoggable(thisClass,catConn, 
									"INSERT INTO subscriptions " +
											" ( creatorid, ownerid, folderid, publicationid, externalemail, incsubfolders, "+
											" includeasid, triggertypeid, pubformatid, templatename, lastexecuted ) " +								
											" select ?,?,?,?,?,?,?,?,?,?,? " +
											"where not exists (select id from subscriptions where " +
											"creatorid = ? and " +
											" ownerid = ? and " +
											"folderid = ? and " +
											"publicationid = ? and " +
											"(externalemail = ? or (externalemail is null and ? is null)) and " +
											"incsubfolders = ? and " +
											" includeasid = ? and " +
											"triggertypeid = ? and " +
											"pubformatid = ? and " +
											"templatename = ?)" );
					}	
					else
					{					
						// Same statement for the Oracle-style dialect, where a SELECT of literal
						// values must read FROM dual.
						ps = new PreparedStatementLoggable(thisClass,catConn, 
									"INSERT INTO subscriptions " +
											" ( creatorid, ownerid, folderid, publicationid, externalemail, incsubfolders, "+
											" includeasid, triggertypeid, pubformatid, templatename, lastexecuted ) " +								
											" select ?,?,?,?,?,?,?,?,?,?,? from dual " +
											"where not exists (select id from subscriptions where " +
											"creatorid = ? and " +
											" ownerid = ? and " +
											"folderid = ? and " +
											"publicationid = ? and " +
											"(externalemail = ? or (externalemail is null and ? is null)) and " +
											"incsubfolders = ? and " +
											" includeasid = ? and " +
											"triggertypeid = ? and " +
											"pubformatid = ? and " +
											"templatename = ?)" );
					}
					
					// First build the INSERT subset
					ps.setInt(1, subDbo.getCreatorId());
					// Parameters 1 to 11 follow the column list of the INSERT in order; changing
					// the column list means renumbering both halves.
					ps.setInt(2, subDbo.getOwnerId());
					ps.setInt(3, subDbo.getFolderId());
					ps.setInt(4, subDbo.getPublicationId());
					// A null address is bound as SQL NULL here, which later reads treat as an
					// owner subscription.
					ps.setString(5, subDbo.getEmailAddress());
					// Booleans are stored as 1 or 0, the same encoding the reads decode with "!=
					// 0".
					ps.setInt(6,subDbo.isIncludeSubFolders()? 1:0);
					ps.setInt(7,subDbo.getAttachmentTypeCode());
					ps.setInt(8,subDbo.getNotificationFrequencyCode());
					ps.setInt(9,subDbo.getPubFormatId());
					ps.setString(10, subDbo.getTemplateName());
					// java.util.Date is converted to a JDBC Timestamp; a null lastExecuted stores
					// NULL.
					if (subDbo.getLastExecuted() != null)
					{ps.setTimestamp(11, new java.sql.Timestamp(subDbo.getLastExecuted().getTime()));}
					else
					{ps.setTimestamp(11, null);}
					// Now build-up columns for the NOT EXIST subset
					ps.setInt(12, subDbo.getCreatorId());
					// Parameters 12 to 22 repeat the key values for the NOT EXISTS subquery, in
					// the order its WHERE clause names them.
					ps.setInt(13, subDbo.getOwnerId());
					ps.setInt(14, subDbo.getFolderId());
					ps.setInt(15, subDbo.getPublicationId());
					// The address is bound twice, at 16 and 17, for the null-aware match:
					// "externalemail = NULL" is never true in SQL, so the "externalemail is null
					// and ? is null" branch is what lets a null address match an existing
					// null-address row.
					ps.setString(16, subDbo.getEmailAddress());
					ps.setString(17, subDbo.getEmailAddress());
					ps.setInt(18,subDbo.isIncludeSubFolders()? 1:0);
					ps.setInt(19,subDbo.getAttachmentTypeCode());
					ps.setInt(20,subDbo.getNotificationFrequencyCode() );
					ps.setInt(21,subDbo.getPubFormatId());
					ps.setString(22, subDbo.getTemplateName()); 

					// The insert's row count is not read, so a row skipped by NOT EXISTS is still
					// counted as a success below.
					ps.execute();
					successSubscriptions++;

				} 
				catch (SQLException e) 
				{
					// Insert failures are counted and logged; the loop reaches the failure check
					// below either way.
					logger.error("Error in createSubscriptions, catalogName: "+catalogName, e);
					errorMessage += ("Error in createSubscriptions. Error: "+ e.getMessage());
					failedSubscriptions++;
				}
				catch (Exception e)
				{
					// Catches runtime failures too, for example a null dialect, whose
					// equalsIgnoreCase call sits inside this try.
					logger.error("Error in createSubscriptions, catalogName: "+catalogName, e);
					errorMessage += ("Error in createSubscriptions. Error: "+ e.getMessage());
					failedSubscriptions++;
				}
				finally 
				{
					// Each iteration prepares a new statement, so it is closed here before the
					// next entry reuses the variable.
					BaseDB.quietClose(ps, null);
				}
			}
			// The check runs at the end of every iteration, so the first failed entry throws at
			// once, carrying the counts so far, and later entries in the list are not attempted.
			if(failedSubscriptions > 0)
			{
				CreateSubscriptionException e = new CreateSubscriptionException(failedSubscriptions,successSubscriptions,errorMessage);
				throw e;
			}
		}
	}

	/**
	 *  
	 * @param conn used to connect to DB	  
	 * @param id  subscription id
	 * @param timeInMillis last execution time in milliseconds
	 */
	public static void updateSubscriptionLastExecutionTime(R2WConnection conn, int id,long timeInMillis)
	{
		PreparedStatement ps = null;
		try 
		{
			// Sets lastexecuted for one subscription id; an id with no row updates nothing and
			// raises no error.
			ps = conn.prepareStatement("update subscriptions set lastexecuted=? where id=?");
			// timeInMillis is epoch milliseconds, for example System.currentTimeMillis(); the
			// stored value later bounds which documents the document-date queries return for this
			// subscription.
			ps.setTimestamp(1, new Timestamp(timeInMillis));
			ps.setInt(2, id);
			ps.executeUpdate();

		} catch (SQLException e) 
		{
			// Failures are only logged, so the caller cannot tell whether the time was stored.
			logger.error("Error in updateSubscriptionLastExecutionTime,  id: "+id, e);
		}
		finally
		{
			BaseDB.quietClose(ps, null);
		}
	}

	
	/**
	 * Returns the catalog's subscriptions whose external address matches, ignoring case. On
	 * SQLException the list is still null unless the failure came after the transformer ran, so
	 * callers must handle a null return.
	 */
	public static List<SubscriptionBO> getAllSubscriptionsByExternalEmailAddress(R2WConnection con,
			CatalogBO catalog, String emailAddress) 
	{
		PreparedStatementLoggable ps = null;
		List<SubscriptionDBO> results = null;
		List<SubscriptionBO> subscriptionReadList = null;
		
		try 
		{
			SQLBuilder query = getAllSubscriptionsByExternalEmailAddressQuery(emailAddress);
			// The builder supplies the SQL text first; its collected parameter values can only be
			// bound once the statement exists.
			ps = new PreparedStatementLoggable(thisClass,con, query.getStatement());
			query.setParameterValues(ps);
			ResultSet rs = ps.executeQuery();
			// Rows are read into DBOs before the transformer resolves them against the catalog.
			results = extractSubscriptionInformation(rs);
			subscriptionReadList = SubscriptionTransformer.getSubscriptionReadObject(catalog,results);

		} 
		catch (SQLException e) 
		{
			logger.error("Error in getAllSubscriptionsByExternalEmailAddress, catalogName: "+catalog.getName(), e);		
			return subscriptionReadList;
		}
		finally 
		{
			// Only the statement is closed; the result set is left to the statement's own close.
			BaseDB.quietClose(ps, null);
		}
		return subscriptionReadList;	
	}
	
	/**
	 * Builds the external-address query with exactly one placeholder and one matching recorded
	 * value; package-private so the SQL can be built separately from the connection.
	 */
	static SQLBuilder getAllSubscriptionsByExternalEmailAddressQuery (final String emailAddress)
	{
		final SQLBuilder query = new SQLBuilder (
				"SELECT DISTINCT s.id as subid, " +
				"s.publicationid as pubid, " +
				"s.includeasid as includeasid, " +
				"s.triggertypeid as trigtypeid, " +
				" s.incsubfolders as incsubfolders, " +
				"s.creatorid as creatorid, " +
				"s.lastexecuted as lastexecuted, " +
				" s.pubformatid as pubfmtid, " +
				"s.templatename as templatename, " +
				"s.folderid as fid, " +
				" s.ownerid as ownerid, " +
				"m1.name as ownername, " +
				"m1.fullname as ownerfullname, " +
				" m1.email as owneremail, " +
				" m1.type AS ownertype, " +
				"m1.enabled AS ownerenabled," +				
				" m2.name as creatorname, " +
				"m2.fullname as creatorfullname, " +
				" m2.email as creatoremail, " +
				"f.path as folderpath, " +
				"f.name as foldername, " +
				"p.name as publicationname, " +
				" s.externalemail as externalemail," +
				" CASE WHEN (s.externalemail is null OR " +
				" s.externalemail = '') then 1 ELSE 0 END AS isownersubscriber " +
				"FROM subscriptions s " +
				" JOIN member m1 on s.ownerid = m1.id " +
				"JOIN member m2 on s.creatorid = m2.id " +
				" JOIN folder f on s.folderid = f.id " +
				" LEFT JOIN publication p on s.publicationid = p.id");
		
			query.append (" where lower(externalemail) = lower(?) and m1.type != 3 ");
			query.addParameterValue (emailAddress);
			
		return query;
	}
	
	/**
	 * Fragments for the private digest query: the join maps each owner to membercache rows, the
	 * first WHERE part opens "(ownerid = ? or mc.userid in (", the member ids are inlined, and the
	 * second part closes the list and keeps only trigger type 2 subscriptions without an external
	 * address, ordered by attachment type then template name.
	 */
	private static String JoinClauseForMemberCache = " JOIN membercache mc on s.ownerid = mc.memberid ";
	private static String WhereClauseForMemberCache1 = " where (ownerid = ? or mc.userid in( ";
	private static String WhereClauseForMemberCache2 = " ))" +
													   " and (externalemail = '' or externalemail is null) " +
													   " and triggertypeid = 2 order by includeasid, templatename ";
	
	/**
	 * Lists the membercache user ids for trigger type 2 owner subscriptions whose owner is enabled
	 * and not of member type 3. A membercache row qualifies only when its memberid differs from
	 * its userid for owners of type 2, or equals it for owners of type 1.
	 */
	private static final String  getAllUserIdsForDailyDigestSubscriptions = 
			"select distinct mc.userid as ownerid from subscriptions s,  "+
			" member m, membercache mc "+
			" where s.ownerid = m.id and m.enabled = 1 and m.type != 3 " +
			" and s.triggertypeid = 2 "+
			" and (s.externalemail = '' or s.externalemail is null) "+
			" and s.ownerid = mc.memberid "+
			" and ((mc.memberid != mc.userid and m.type = 2) or "+
			" (mc.memberid = mc.userid and m.type = 1))";
	
	/**
	 * Dialect-specific variants of the external-address listing; the method below picks one from
	 * the connection's dialect.
	 */
	private static final String  getAllExternalEmailAddressForDailyDigestSubscriptionsOracle =
			" select distinct externalemail from subscriptions s, member m where " +
			" s.ownerid = m.id and m.enabled = 1 and m.type != 3 and s.triggertypeid = 2 and " +
			"(s.externalemail != '' or s.externalemail is not null)";
	
	/**
	 * The SQL Server variant requires the address to be both non-empty and non-null, so every
	 * returned value can be trimmed without a null check.
	 */
	private static final String  getAllExternalEmailAddressForDailyDigestSubscriptionsSqlServer =  
			" select distinct externalemail from subscriptions s, member m where " +
			" s.ownerid = m.id and m.enabled = 1 and m.type != 3 and s.triggertypeid = 2 and " +
			"(s.externalemail != '' and s.externalemail is not null)";
	
	
	/**
	 * Collects a receiver's digest subscriptions by querying in batches of the member ids
	 * associated with userId. An empty member list skips the loop and returns an empty list, even
	 * for subscriptions that userId owns directly.
	 */
	public static List<SubscriptionDBO> getAllDigestSubscriptionsByReceiver (R2WConnection conn, int userId, String dialect) throws SubscriptionServiceException
	{
	
		List<SubscriptionDBO> allSubscriptionDBOs = new ArrayList<SubscriptionDBO> ();
		
		List<Integer> memberIds = folderDAO.getAllAssociatedMembersIDs (conn, userId, false);
		
		// Batching bounds the size of the inlined IN list. With 250 ids the batches are [0,100),
		// [100,200) and [200,250), giving three queries.
		int increment = 100; // size of sub list to break up the memberIds list
		for (int fromIndex=0, endIndex=0, size=memberIds.size ();  fromIndex < size; fromIndex=endIndex)
		{
			endIndex = Math.min (fromIndex + increment, size);
			
			List<Integer> subList = memberIds.subList (fromIndex, endIndex);
			
			// Every batch also binds userId as ownerid, and DISTINCT only applies within one
			// query, so a subscription matched in several batches is added once per batch.
			List<SubscriptionDBO> subscriptionDBOs = SubscriptionDAO.getAllDigestSubscriptionsByReceiver(conn, userId, subList);
			
			allSubscriptionDBOs.addAll (subscriptionDBOs);
		}
		
		return allSubscriptionDBOs;
	}
	
	
	/**
	 * Runs one digest query for a single batch of member ids; the ids are written into the SQL
	 * text, so only userId is a bound parameter.
	 */
	private static List<SubscriptionDBO> getAllDigestSubscriptionsByReceiver(R2WConnection conn, int userId, List<Integer> memberIds) throws SubscriptionServiceException
	{
		PreparedStatementLoggable ps = null;
		List<SubscriptionDBO> subscriptionDBOs = new ArrayList<SubscriptionDBO>();
		try 
		{
			// For ids [4, 9] this yields "4,9", placed between the two member-cache WHERE
			// fragments.
			String delimitedString = StringUtil.collectionToDelimitedString (memberIds, SQL_COMMA);
		
			// Same column list and joins as the other reads, so extractSubscriptionInformation can
			// read every alias; the member-cache join and filter are appended after the
			// publication join.
			final String query = 
				"SELECT DISTINCT s.id as subid, " +
				"s.publicationid as pubid, " +
				"s.includeasid as includeasid, " +
				"s.triggertypeid as trigtypeid, " +
				" s.incsubfolders as incsubfolders, " +
				"s.creatorid as creatorid, " +
				"s.lastexecuted as lastexecuted, " +
				" s.pubformatid as pubfmtid, " +
				"s.templatename as templatename, " +
				"s.folderid as fid, " +
				" s.ownerid as ownerid, " +
				"m1.name as ownername, " +
				"m1.fullname as ownerfullname, " +
				" m1.email as owneremail, " +
				" m1.type AS ownertype, " +
				"m1.enabled AS ownerenabled," +				
				" m2.name as creatorname, " +
				"m2.fullname as creatorfullname, " +
				" m2.email as creatoremail, " +
				"f.path as folderpath, " +
				"f.name as foldername, " +
				"p.name as publicationname, " +
				" s.externalemail as externalemail," +
				" CASE WHEN (s.externalemail is null OR " +
				" s.externalemail = '') then 1 ELSE 0 END AS isownersubscriber " +
				"FROM subscriptions s " +
				" JOIN member m1 on s.ownerid = m1.id " +
				"JOIN member m2 on s.creatorid = m2.id " +
				" JOIN folder f on s.folderid = f.id " +
				" LEFT JOIN publication p on s.publicationid = p.id"+
				JoinClauseForMemberCache+WhereClauseForMemberCache1+delimitedString+WhereClauseForMemberCache2;

			ps = new PreparedStatementLoggable(thisClass,conn,query);
			// The only placeholder is the ownerid one inside the first member-cache WHERE
			// fragment.
			ps.setInt(1, userId);
			ResultSet rs = ps.executeQuery();
			subscriptionDBOs = extractSubscriptionInformation(rs);
		}
		catch (SQLException e) 
		{
			logger.error("Error in getAllDigestSubscriptionsByReceiver: ", e);
			// Unlike the catalog reads, digest lookups rethrow failures as
			// SubscriptionServiceException instead of returning null.
			throw new SubscriptionServiceException(e);
		}
		finally 
		{
			BaseDB.quietClose(ps, null);
		}
		return subscriptionDBOs;	
	}
	
	/**
	 * Fetches trigger type 2 subscriptions for one external address by exact, case-sensitive
	 * equality, unlike the lower()-based lookup above; no owner type or enabled filter is applied.
	 */
	public static List<SubscriptionDBO> getAllDigestSubscriptionsByReceiver(R2WConnection conn, String emailAddress) throws SubscriptionServiceException
	{
		PreparedStatementLoggable ps = null;
		List<SubscriptionDBO> subscriptionDBOs = new ArrayList<SubscriptionDBO>();
		try 
		{
			ps = new PreparedStatementLoggable(thisClass,conn,
				"SELECT DISTINCT s.id as subid, " +
				"s.publicationid as pubid, " +
				"s.includeasid as includeasid, " +
				"s.triggertypeid as trigtypeid, " +
				" s.incsubfolders as incsubfolders, " +
				"s.creatorid as creatorid, " +
				"s.lastexecuted as lastexecuted, " +
				" s.pubformatid as pubfmtid, " +
				"s.templatename as templatename, " +
				"s.folderid as fid, " +
				" s.ownerid as ownerid, " +
				"m1.name as ownername, " +
				"m1.fullname as ownerfullname, " +
				" m1.email as owneremail, " +
				" m1.type AS ownertype, " +
				"m1.enabled AS ownerenabled," +				
				" m2.name as creatorname, " +
				"m2.fullname as creatorfullname, " +
				" m2.email as creatoremail, " +
				"f.path as folderpath, " +
				"f.name as foldername, " +
				"p.name as publicationname, " +
				" s.externalemail as externalemail," +
				" CASE WHEN (s.externalemail is null OR " +
				" s.externalemail = '') then 1 ELSE 0 END AS isownersubscriber " +
				"FROM subscriptions s " +
				" JOIN member m1 on s.ownerid = m1.id " +
				"JOIN member m2 on s.creatorid = m2.id " +
				" JOIN folder f on s.folderid = f.id " +
				" LEFT JOIN publication p on s.publicationid = p.id"+
				" where externalemail = ?  and triggertypeid = 2 order by includeasid, templatename " );
			// The address is bound as given, without trimming.
			ps.setString(1,emailAddress);
			
			ResultSet rs = ps.executeQuery();
			subscriptionDBOs = extractSubscriptionInformation(rs);
		}
		catch (SQLException e) 
		{
			logger.error("Error in getAllDigestSubscriptionsByReceiver: ", e);
			throw new SubscriptionServiceException(e);
		}
		finally 
		{
			BaseDB.quietClose(ps, null);
		}
		return subscriptionDBOs;	
	}
	
	/**
	 * Returns the digest receivers that are members; the ids come from membercache, so they can
	 * differ from the subscription owner ids.
	 */
	public static List<Integer> getAllUserIdsForDailyDigestSubscriptions( R2WConnection conn) throws SubscriptionServiceException
	{
		PreparedStatementLoggable ps = null;
		List<Integer> userIds = new ArrayList<Integer>();
		try 
		{
			ps = new PreparedStatementLoggable(thisClass,conn,
				getAllUserIdsForDailyDigestSubscriptions);
			
			ResultSet rs = ps.executeQuery();
			while(rs.next())
			{
				// The column is aliased ownerid although it holds mc.userid.
				userIds.add(rs.getInt("ownerid"));
			}
		}
		catch (SQLException e) 
		{
			logger.error("Error in getAllUserIdsForDailyDigestSubscriptions: ", e);
			throw new SubscriptionServiceException(e);
		}
		finally 
		{
			BaseDB.quietClose(ps, null);
		}
		return userIds;	
	}
	
	/**
	 * Returns the distinct external addresses of digest subscriptions, trimmed.
	 */
	public static List<String> getAllExternalEmailAddressForDailyDigestSubscriptions( R2WConnection conn) throws SubscriptionServiceException
	{
		PreparedStatementLoggable ps = null;
		List<String> emailAddresses = new ArrayList<String>();
		try 
		{
			// The dialect is taken from the connection here, whereas the recursive document query
			// reads it from RWUtil.
			if(conn.getDatabaseDialect() == DatabaseDialect.SQLServer)
			{
				ps = new PreparedStatementLoggable(thisClass,conn,
						getAllExternalEmailAddressForDailyDigestSubscriptionsSqlServer);
			}
			else
			{
				ps = new PreparedStatementLoggable(thisClass,conn,
						getAllExternalEmailAddressForDailyDigestSubscriptionsOracle);
			}

			ResultSet rs = ps.executeQuery();
			
			while(rs.next())
			{
				// trim() runs on every row; a null address reaching this line would throw
				// NullPointerException, which is not caught as SQLException.
				emailAddresses.add(rs.getString("externalemail").trim());
			}
		}
		catch (SQLException e) 
		{
			logger.error("Error in getAllExternalEmailAddressForDailyDigestSubscriptions: ", e);
			throw new SubscriptionServiceException(e);
		}
		finally 
		{

			BaseDB.quietClose(ps, null);
		}
		return emailAddresses;	
	}
	
	/**
	 * The folder ids are inlined into the IN clause; an empty list produces "in (  )". Like its
	 * siblings, this method closes only the statement. Returns null on SQLException.
	 */
	public static ArrayList<SubscriptionBO> getAllSubscriptionsByFolders(R2WConnection con, CatalogBO catalog, List<Integer> folderIds)
	{
		StringBuffer strBuf = new StringBuffer();
		PreparedStatement ps = null;
		List<SubscriptionDBO> results = null;
		ArrayList<SubscriptionBO> subscriptionReadList = null;
		
		try 
		{
			strBuf.append("SELECT DISTINCT s.id as subid, " +
					"s.publicationid as pubid, " +
					"s.includeasid as includeasid, " +
					"s.triggertypeid as trigtypeid, " +
					" s.incsubfolders as incsubfolders, " +
					"s.creatorid as creatorid, " +
					"s.lastexecuted as lastexecuted, " +
					" s.pubformatid as pubfmtid, " +
					"s.templatename as templatename, " +
					"s.folderid as fid, " +
					" s.ownerid as ownerid, " +
					"m1.name as ownername, " +
					"m1.fullname as ownerfullname, " +
					" m1.email as owneremail, " +
					" m1.type AS ownertype, " +
					"m1.enabled AS ownerenabled," +				
					" m2.name as creatorname, " +
					"m2.fullname as creatorfullname, " +
					" m2.email as creatoremail, " +
					"f.path as folderpath, " +
					"f.name as foldername, " +
					"p.name as publicationname, " +
					" s.externalemail as externalemail," +
					" CASE WHEN (s.externalemail is null OR " +
					" s.externalemail = '') then 1 ELSE 0 END AS isownersubscriber " +
					"FROM subscriptions s " +
					" JOIN member m1 on s.ownerid = m1.id " +
					"JOIN member m2 on s.creatorid = m2.id " +
					" JOIN folder f on s.folderid = f.id " +
					" LEFT JOIN publication p on s.publicationid = p.id");
			// getFolderQuery always starts with "where", so the condition appended next can open
			// with "and".
			strBuf.append(getFolderQuery(folderIds));
			strBuf.append(" and m1.type != 3");
			// No parameters are bound: the folder ids are already part of the SQL text.
			ps = con.prepareStatement(strBuf.toString());
			ResultSet rs = ps.executeQuery();
			results = extractSubscriptionInformation(rs);
			subscriptionReadList = SubscriptionTransformer.getSubscriptionReadObject(catalog,results);
		} 
		catch (SQLException e) 
		{
			logger.error("Error in getAllSubscriptionsByFolders, catalogName: "+catalog.getName(), e);		
			return subscriptionReadList;
		}
		finally 
		{
			BaseDB.quietClose(ps, null);
		}
		return subscriptionReadList;	
	}

	
	/**
	 * Lists the catalog's subscriptions for one publication; with isPublicationStrict false it
	 * also returns subscriptions with publication id 0 or null. Returns null when the query fails
	 * before the transformer runs.
	 */
	public static ArrayList<SubscriptionBO> getAllSubscriptionsByPublication( R2WConnection con, CatalogBO catalog, int publicationId, boolean isPublicationStrict) 
	{
		PreparedStatement ps = null;

		List<SubscriptionDBO> results = null;
		ArrayList<SubscriptionBO> subscriptionReadList = null;

		try 
		{
			ps = con.prepareStatement("SELECT DISTINCT s.id as subid, " +
					"s.publicationid as pubid, " +
					"s.includeasid as includeasid, " +
					"s.triggertypeid as trigtypeid, " +
					" s.incsubfolders as incsubfolders, " +
					"s.creatorid as creatorid, " +
					"s.lastexecuted as lastexecuted, " +
					" s.pubformatid as pubfmtid, " +
					"s.templatename as templatename, " +
					"s.folderid as fid, " +
					" s.ownerid as ownerid, " +
					"m1.name as ownername, " +
					"m1.fullname as ownerfullname, " +
					" m1.email as owneremail, " +
					" m1.type AS ownertype, " +
					"m1.enabled AS ownerenabled," +				
					" m2.name as creatorname, " +
					"m2.fullname as creatorfullname, " +
					" m2.email as creatoremail, " +
					"f.path as folderpath, " +
					"f.name as foldername, " +
					"p.name as publicationname, " +
					" s.externalemail as externalemail," +
					" CASE WHEN (s.externalemail is null OR " +
					" s.externalemail = '') then 1 ELSE 0 END AS isownersubscriber " +
					"FROM subscriptions s " +
					" JOIN member m1 on s.ownerid = m1.id " +
					"JOIN member m2 on s.creatorid = m2.id " +
					" JOIN folder f on s.folderid = f.id " +
					" LEFT JOIN publication p on s.publicationid = p.id" + 
					getPubQuery(publicationId, isPublicationStrict) +
					" and m1.type != 3 ");
			ps.setInt(1, publicationId);
			ResultSet rs = ps.executeQuery();
			results = extractSubscriptionInformation(rs);
			subscriptionReadList = SubscriptionTransformer.getSubscriptionReadObject(catalog,results);
		} catch (SQLException e) 
		{
			logger.error("Error in getAllSubscriptionsByPublication, catalogName: "+catalog.getName(), e);
			return subscriptionReadList;
		}
		finally 
		{
			BaseDB.quietClose(ps, null);
		}
		return subscriptionReadList;	
	}

	/**
	 * Combines a folder IN list, an optional publication filter, one trigger type and one format;
	 * a publicationId of 0 drops the publication filter entirely. Returns null on SQLException
	 * before conversion.
	 */
	public static List<SubscriptionBO> getAllSubscriptionsByPublicationAndFoldersAndTrigTypeAndFormat(
			R2WConnection con, CatalogBO catalog, 
			int publicationId, List<Integer> folderIds, 
			boolean isPublicationStrict, int triggertypeId, int formatType) 
	{
		PreparedStatement ps = null;

		List<SubscriptionDBO> results = null;
		List<SubscriptionBO> subscriptionReadList = null;

		try 
		{
			// triggertypeId and formatType are written into the SQL as numbers; subscriptions with
			// pubformatid 16 match whatever format is requested.
			final String sql = "SELECT DISTINCT s.id as subid, " +
				"s.publicationid as pubid, " +
				"s.includeasid as includeasid, " +
				"s.triggertypeid as trigtypeid, " +
				" s.incsubfolders as incsubfolders, " +
				"s.creatorid as creatorid, " +
				"s.lastexecuted as lastexecuted, " +
				" s.pubformatid as pubfmtid, " +
				"s.templatename as templatename, " +
				"s.folderid as fid, " +
				" s.ownerid as ownerid, " +
				"m1.name as ownername, " +
				"m1.fullname as ownerfullname, " +
				" m1.email as owneremail, " +
				" m1.type AS ownertype, " +
				"m1.enabled AS ownerenabled," +				
				" m2.name as creatorname, " +
				"m2.fullname as creatorfullname, " +
				" m2.email as creatoremail, " +
				"f.path as folderpath, " +
				"f.name as foldername, " +
				"p.name as publicationname, " +
				" s.externalemail as externalemail," +
				" CASE WHEN (s.externalemail is null OR " +
				" s.externalemail = '') then 1 ELSE 0 END AS isownersubscriber " +
				"FROM subscriptions s " +
				" JOIN member m1 on s.ownerid = m1.id " +
				"JOIN member m2 on s.creatorid = m2.id " +
				" JOIN folder f on s.folderid = f.id " +
				" LEFT JOIN publication p on s.publicationid = p.id" + 
				getAllSubscriptionsWhereFolderAndPubQuery(folderIds, publicationId, isPublicationStrict) +
				" and s.triggertypeid = " + triggertypeId + 
				" and (s.pubformatid = " + formatType + " or s.pubformatid = 16 ) and m1.type != 3";
			ps = con.prepareStatement(sql);
			// The publication placeholder is only present for a non-zero publication id
			if(publicationId != 0)
			{
				ps.setInt(1, publicationId);
			}
			ResultSet rs = ps.executeQuery();
			results = extractSubscriptionInformation(rs);
			subscriptionReadList = SubscriptionTransformer.getSubscriptionReadObject(catalog,results);
		} catch (SQLException e) 
		{
			logger.error("Error in getAllSubscriptionsByPublicationAndFoldersAndTrigTypeAndFormat, catalogName: "+catalog.getName(), e);
			return subscriptionReadList;
		}
		finally 
		{
			BaseDB.quietClose(ps, null);
		}
		return subscriptionReadList;	
	}

	/**
	 * Lists an owner's subscriptions, and with EXCLUDE_EXTERNAL_SUBSCRIPTIONS removes those sent
	 * to an external address. Unlike the other catalog reads, a SQLException is rethrown as
	 * RWDBSQLException rather than returned as null.
	 */
	public static ArrayList<SubscriptionBO> getAllSubscriptionsByOwner(R2WConnection con, CatalogBO catalog, MemberBO owner
			,SubscriptionService.ByOwnerOption option )
		throws RWDBSQLException
	{
		List<SubscriptionDBO> results = null;
		ArrayList<SubscriptionBO> subscriptionReadList = null;
		// try-with-resources closes the statement on every exit path, replacing the finally block
		// used elsewhere.
		try( PreparedStatement ps = con.prepareStatement("SELECT DISTINCT s.id as subid, " +
				"s.publicationid as pubid, " +
				"s.includeasid as includeasid, " +
				"s.triggertypeid as trigtypeid, " +
				" s.incsubfolders as incsubfolders, " +
				"s.creatorid as creatorid, " +
				"s.lastexecuted as lastexecuted, " +
				" s.pubformatid as pubfmtid, " +
				"s.templatename as templatename, " +
				"s.folderid as fid, " +
				" s.ownerid as ownerid, " +
				"m1.name as ownername, " +
				"m1.fullname as ownerfullname, " +
				" m1.email as owneremail, " +
				" m1.type AS ownertype, " +
				"m1.enabled AS ownerenabled," +				
				" m2.name as creatorname, " +
				"m2.fullname as creatorfullname, " +
				" m2.email as creatoremail, " +
				"f.path as folderpath, " +
				"f.name as foldername, " +
				"p.name as publicationname, " +
				" s.externalemail as externalemail," +
				" CASE WHEN (s.externalemail is null OR " +
				" s.externalemail = '') then 1 ELSE 0 END AS isownersubscriber " +
				"FROM subscriptions s " +
				" JOIN member m1 on s.ownerid = m1.id " +
				"JOIN member m2 on s.creatorid = m2.id " +
				" JOIN folder f on s.folderid = f.id " +
				" LEFT JOIN publication p on s.publicationid = p.id "+
				"WHERE ownerid = ? and m1.type != 3"))
		{
			ps.setInt(1, owner.getId());
			ResultSet rs = ps.executeQuery();
			
			results = extractSubscriptionInformation(rs);
			subscriptionReadList = SubscriptionTransformer.getSubscriptionReadObject(catalog,results);
			
			// The filter runs after conversion, so the database still returns the external
			// subscriptions.
			if ( option == SubscriptionService.ByOwnerOption.EXCLUDE_EXTERNAL_SUBSCRIPTIONS )
			{
				Iterator<SubscriptionBO> iter = subscriptionReadList.listIterator();
	        	while (iter.hasNext())
	        	{
	        		SubscriptionBO subscription = iter.next();
	        		// isOwnerSubscriber comes from the isownersubscriber column, which is 1 only
	        		// when externalemail is null or empty.
	        		if ( ! subscription.isOwnerSubscriber() )
	        		{ 
	        			logger.debug("Remove non-ownersubscriber subscription for folderId " + subscription.getFolder().getId() );
	        			// Removal goes through the iterator, so the list can be pruned while it is
	        			// walked.
	        			iter.remove();
	        		}
	        	}
			}
		} 
		catch (SQLException e) 
		{
			throw new RWDBSQLException(e);
		}
		return subscriptionReadList;	
	}

	/**
	 * Inlines the folder ids: [4, 5] gives " where s.folderid in ( 4,5  ) ". An empty list gives "
	 * where s.folderid in (  ) ", with no ids in the parentheses.
	 */
	private static String getFolderQuery(List<Integer> folderIds) 
	{
		StringBuffer sb = new StringBuffer(" where s.folderid in ( ");
		for(int i=0; i<folderIds.size(); i++)
		{
			// The last id is followed by a blank instead of a comma, so no trailing comma ends the
			// list.
			sb.append(folderIds.get(i) + (i<(folderIds.size()-1) ? "," : SQL_BLANK));
		}
		sb.append(" ) ");
		return sb.toString();
	}

	/**
	 * Builds the WHERE clause for a single publication id; the caller binds the one placeholder.
	 */
	private static String getPubQuery(int publicationId, boolean isPublicationStrict) 
	{
		// Subscriptions with publication id 0 or null are only matched when isPublicationStrict is false.
		if(isPublicationStrict){
			return  " where s.publicationid = ? ";
		}
		else
		{
			return " where (s.publicationid = ? OR s.publicationid = 0 or s.publicationid is null)" ;
		}
	}

	/**
	 * Folder IN list as in getFolderQuery, plus the publication filter only when publicationId is
	 * non-zero, so the number of placeholders is 0 or 1.
	 */
	private static String getAllSubscriptionsWhereFolderAndPubQuery(List<Integer> folderIds, int publicationId, boolean isPublicationStrict) 
	{
		StringBuffer sb = new StringBuffer(" where s.folderid in ( ");
		for(int i=0; i<folderIds.size(); i++)
		{
			sb.append(folderIds.get(i) + (i<(folderIds.size()-1) ? "," : SQL_BLANK));
		}
		sb.append(" ) ");
		// A zero publication id means no publication filter at all, not "subscriptions with
		// publication id 0".
		if(publicationId != 0)
		{
			if(isPublicationStrict){
				sb.append(" and s.publicationid = ? ");
			}
			else // Also match subscriptions with publication id 0 or null
			{
				sb.append(" and (s.publicationid = ? OR s.publicationid = 0 or s.publicationid is null)" );
			}
		}
		return sb.toString();
	}
	
	/**
	 * Fetches one subscription by id, converted against the catalog. Both a missing row and a
	 * database error surface as SubscriptionNotFoundException.
	 */
	public static SubscriptionBO getSubscriptionById(R2WConnection con,
			CatalogBO catalog, int subscriptionId)
			throws SubscriptionNotFoundException 
	{
		PreparedStatement ps = null;

		List<SubscriptionDBO> results = null;
		List<SubscriptionBO> subscriptionReadList = null;
		try 
		{
			ps = con.prepareStatement("SELECT DISTINCT s.id as subid, " +
					"s.publicationid as pubid, " +
					"s.includeasid as includeasid, " +
					"s.triggertypeid as trigtypeid, " +
					" s.incsubfolders as incsubfolders, " +
					"s.creatorid as creatorid, " +
					"s.lastexecuted as lastexecuted, " +
					" s.pubformatid as pubfmtid, " +
					"s.templatename as templatename, " +
					"s.folderid as fid, " +
					" s.ownerid as ownerid, " +
					"m1.name as ownername, " +
					"m1.fullname as ownerfullname, " +
					" m1.email as owneremail, " +
					" m1.type AS ownertype, " +
					"m1.enabled AS ownerenabled," +				
					" m2.name as creatorname, " +
					"m2.fullname as creatorfullname, " +
					" m2.email as creatoremail, " +
					"f.path as folderpath, " +
					"f.name as foldername, " +
					"p.name as publicationname, " +
					" s.externalemail as externalemail," +
					" CASE WHEN (s.externalemail is null OR " +
					" s.externalemail = '') then 1 ELSE 0 END AS isownersubscriber " +
					"FROM subscriptions s " +
					" JOIN member m1 on s.ownerid = m1.id " +
					"JOIN member m2 on s.creatorid = m2.id " +
					" JOIN folder f on s.folderid = f.id " +
					" LEFT JOIN publication p on s.publicationid = p.id" +
					" WHERE s.id = ? and m1.type != 3 ");
			// The id is the only bound parameter.
			ps.setInt(1, subscriptionId);
			ResultSet rs = ps.executeQuery();
			results = extractSubscriptionInformation(rs);
			subscriptionReadList = SubscriptionTransformer.getSubscriptionReadObject(catalog,results);
			// Zero rows, for example an unknown id or an owner of member type 3, raises the
			// exception; anything other than exactly one row is treated as not found.
			if(subscriptionReadList.size() != 1)
			{
				logger.error("Error in getSubscriptionById, catalogName: "+catalog.getName()+". Subscription by Id Not found. id: "+subscriptionId);
				// This exception is not a SQLException, so it passes the catch below unchanged
				// while the finally block still closes the statement.
				throw new SubscriptionNotFoundException(null, "Error in getSubscriptionById, catalogName: "+catalog.getName()+". Subscription by Id Not found. id: "+subscriptionId);
			}
			else
			{ return subscriptionReadList.get(0); }
		} 
		catch (SQLException e) 
		{
			logger.error("Error in getSubscriptionById, catalogName: "+catalog.getName(), e);
			throw new SubscriptionNotFoundException(e);
		}
		
		finally
		{
			BaseDB.quietClose(ps, null);
		}
	}


	/**
	 *
	 * Delete a particular subscription entry.
	 * @param con
	 * @param subscriptionId
	 */
	public static void deleteSubscription(R2WConnection con, int subscriptionId)
			throws DeleteSubscriptionException
	{
		PreparedStatement ps = null;
		try 
		{
			// An id with no row deletes nothing and raises no error.
			ps = con.prepareStatement(" delete from subscriptions where id = ? ");
			ps.setInt(1, subscriptionId);
			ps.execute();
		} 
		catch (SQLException e) 
		{
			logger.error("Error in deleteSubscription, subscriptionId: "+subscriptionId, e);
			throw new DeleteSubscriptionException(subscriptionId,e);
		}
		catch (Exception e)
		{
			// Runtime failures are wrapped in the same exception type as database errors.
			logger.error("Error in deleteSubscription, subscriptionId: "+subscriptionId, e);
			throw new DeleteSubscriptionException(subscriptionId,e);
		}	
		finally {
			BaseDB.quietClose(ps, null);
		}
	}

	/**
	 * Reads all subscription rows of the result set into DBOs.
	 * @param rs
	 * @return
	 */
	private static List<SubscriptionDBO> extractSubscriptionInformation(ResultSet rs) 
	{
		// Maps every row by column alias, so any query passed here must provide all the aliases
		// read below.
		List<SubscriptionDBO> results = new ArrayList<>();
		SubscriptionDBO subscription;
		try {
			while (rs.next()) 
			{
				// A fresh DBO per row; the list keeps the result set's order.
				subscription = new SubscriptionDBO();
				subscription.setId(rs.getInt("subid"));
				subscription.setAttachmentTypeCode (rs.getInt("includeasid"));
				subscription.setCreatorId(rs.getInt("creatorid"));
				subscription.setEmailAddress (rs.getString("externalemail"));
				subscription.setFolderId(rs.getInt("fid"));
				subscription.setFolderName(rs.getString("foldername"));
				subscription.setFolderPath(rs.getString("folderpath"));
				subscription.setPubFormatId(rs.getInt("pubfmtid"));
				subscription.setOwnerId(rs.getInt("ownerid"));
				subscription.setOwnerName(rs.getString("ownername"));
				subscription.setOwnerFullName(rs.getString("ownerfullname"));
				subscription.setOwnerEmailAddress(rs.getString("owneremail"));
				subscription.setOwnerType (rs.getInt ("ownertype"));
				// ownerenabled is true only for the stored value 1; any other number maps to
				// false.
				subscription.setOwnerEnabled (rs.getInt ("ownerenabled") == 1);
				subscription.setCreatorId(rs.getInt("creatorid"));
				subscription.setCreatorName(rs.getString("creatorname"));
				subscription.setCreatorFullName(rs.getString("creatorfullname"));
				subscription.setCreatorEmailAddress(rs.getString("creatoremail"));
				subscription.setPublicationId(rs.getInt("pubid"));
				subscription.setTemplateName(rs.getString("templatename"));
				// The trigger type id becomes the notification frequency code, the value the
				// digest queries filter on.
				subscription.setNotificationFrequencyCode( rs.getInt("trigtypeid"));
				subscription.setFolderName(rs.getString("foldername"));
				subscription.setFolderPath(rs.getString("folderpath"));
				// Any non-zero stored value means subfolders are included.
				subscription.setIncludeSubFolders	(rs.getInt("incsubfolders")== 0? false:true);
				subscription.setPublicationName( rs.getString("publicationname"));
				// Derived in SQL, so it is true for both NULL and empty-string addresses.
				subscription.setOwnerSubscriber( rs.getInt ("isownersubscriber") != 0);
				// A NULL lastexecuted stays null, which the document-date queries treat as "24
				// hours ago".
				subscription.setLastExecuted(rs.getTimestamp("lastexecuted"));

				results.add(subscription);			
			}
		} catch (SQLException e) 
		{
			// The error is logged and the rows read before it are still returned, so a missing
			// alias or a dropped connection yields a partial or empty list rather than an
			// exception.
			logger.error("Error in extractSubscriptionInformation: ",e);
		}
		return results;
	}

	/**
	 * Updates the stored attributes of each given subscription.
	 */
	public static void updateSubscriptions (R2WConnection con, List<SubscriptionBO> subscriptions) 
		throws UpdateSubscriptionException
	{
		PreparedStatement ps = null;
		// A null or empty list returns before any statement is prepared.
		if(subscriptions == null || subscriptions.size() == 0)		
			return;
		try 
		{
			Iterator<SubscriptionBO> i = subscriptions.iterator();

			while(i.hasNext())
			{
				SubscriptionBO sub = i.next();
				// Updates each subscription with its own statement and execute; the first failure
				// stops the loop, so earlier rows stay updated.
				ps  = con.prepareStatement("update subscriptions set includeasid = ?, " +
						" triggertypeid = ?, incsubfolders = ?, creatorid = ?, " +
						" pubformatid = ?, externalemail = ?, templatename = ?, folderid = ?, ownerid = ?, " +
						" publicationid = ? where id = ? ");

				// The attachment type, frequency, creator, format type, folder and owner must all
				// be non-null; a null one throws NullPointerException, which the generic catch
				// wraps.
				ps.setInt(1, sub.getAttachmentType().getCode());
				ps.setInt(2, sub.getNotificationFrequency().getCode());
				ps.setInt(3, sub.isIncludeSubFolders()? 1:0);
				ps.setInt(4, sub.getCreator().getId());
				ps.setInt(5, sub.getFormatType().getId());
				// A null address is written as an empty string, not NULL; reads still treat it as
				// an owner subscription, but createSubscriptions' duplicate check compares NULL
				// and empty differently.
				ps.setString(6, (sub.getEmailAddress() == null ? "" : sub.getEmailAddress().trim()));
				ps.setString(7, (sub.getTemplateName() == null ? "" : sub.getTemplateName().trim()));
				ps.setInt(8, sub.getFolder().getId());
				ps.setInt(9, sub.getOwner().getId());
				// A subscription without a publication stores 0, which the non-strict publication
				// filters match.
				ps.setInt(10, ( sub.getPublication() == null ? 0 : sub.getPublication().getId()));
				ps.setInt(11, sub.getId());
				ps.execute();
			}
		} 
		catch (SQLException e) 
		{
			logger.error("Error in updateSubscriptions: ",e);
			throw new UpdateSubscriptionException(e);
		}
		catch (Exception e)
		{
			logger.error("Error in updateSubscriptions: ",e);
			throw new UpdateSubscriptionException(e);
		}

		finally 
		{
			BaseDB.quietClose(ps, null);
		}
	}

	/**
	 * Returns the distinct stored external addresses matching a LIKE pattern, case-insensitively.
	 */
	public static List<String> getExternalSubscribersLike (R2WConnection con, String emailAddress)
		throws GetExternalSubscriberException
	{
		PreparedStatement ps = null;
		Set<String> results = new HashSet<String>();

		try 
		{
			// The caller supplies any wildcards; for "%@x.org" every address ending in "@x.org" in
			// any case is returned.
			ps = con.prepareStatement("select externalemail from subscriptions where lower(externalemail) like lower(?)");
			// A null argument throws NullPointerException here, which the generic catch wraps in
			// GetExternalSubscriberException.
			ps.setString(1, emailAddress.trim());
			ResultSet rs = ps.executeQuery();
			while(rs.next())
			{
				results.add(rs.getString(1));
			}	
			// The return inside try still runs the finally block, so the statement is closed
			// afterwards.
			return new ArrayList<String>(results);
		} 
		catch (SQLException e) 
		{
			logger.error("Error in getExternalSubscribersLike: ", e);
			throw new GetExternalSubscriberException(e);
		}
		catch (Exception e) 
		{
			logger.error("Error in getExternalSubscribersLike: ", e);
			throw new GetExternalSubscriberException(e);
		}
		finally 
		{
			BaseDB.quietClose(ps, null);
		}
	}

	/**
	 * When a publication is deleted then all the subscriptions of the publication are also deleted.
	 * @param con
	 * @param pubid
	 * @throws {@link DeleteSubscriptionByPubIdException}
	 */
	public static void deleteSubscriptionByPublicationId(R2WConnection con, int pubid)
			throws DeleteSubscriptionByPubIdException
	{
		PreparedStatement ps = null;
		try 
		{
			// Removes every subscription for the publication; zero matching rows is not an error.
			ps = con.prepareStatement("delete from subscriptions where publicationid = ? ");
			ps.setInt(1, pubid);
			ps.executeUpdate();
		} 
		catch (SQLException e) 
		{
			logger.error("Error in deleteSubscriptionByPublicationId, publicationId: "+pubid, e);
			throw new DeleteSubscriptionByPubIdException(pubid, e);
		}
		catch (Exception e)
		{
			logger.error("Error in deleteSubscriptionByPublicationId, publicationId: "+pubid, e);
			throw new DeleteSubscriptionByPubIdException(pubid, e);
		}
		finally 
		{
			BaseDB.quietClose(ps, null);
		}
	}

	/**
	 * When a user is deleted then all the subscriptions of user are also deleted.
	 * @param con
	 * @param ownerId
	 * @throws {@link DeleteSubscriptionByUserIdException}
	 */
	public static void deleteSubscriptionByUserId(R2WConnection con, int ownerId)
		throws  DeleteSubscriptionByUserIdException
	{
		PreparedStatement ps = null;
		try 
		{
			// Removes only subscriptions owned by the member; ones the member created for other
			// owners are kept.
			ps = con.prepareStatement("delete from subscriptions where ownerid = ? ");
			ps.setInt(1, ownerId);
			ps.executeUpdate();
		} 
		catch (SQLException e) 
		{
			logger.error("Error in deleteSubscriptionByUserId, ownerId: "+ownerId, e);
			throw new DeleteSubscriptionByUserIdException( ownerId, e);
		}
		catch (Exception e)
		{
			logger.error("Error in deleteSubscriptionByUserId, ownerId: "+ownerId, e);
			throw new DeleteSubscriptionByUserIdException(ownerId, e);
		}
		finally 
		{
			BaseDB.quietClose(ps, null);
		}
	}

	/**
	 * When a external subscriber is deleted then all the subscriptions of the external subscriber are also deleted.
	 * @param con
	 * @param externalEmail
	 * @throws {@link DeleteSubscriptionByExternalEmailException}
	 */
	public static void deleteSubscriptionByExternalEmail(R2WConnection con, String externalEmail)
			throws DeleteSubscriptionByExternalEmailException
	{
		PreparedStatement ps = null;
		try 
		{
			ps = con.prepareStatement("delete from subscriptions where externalemail = ? ");
			ps.setString(1, externalEmail);
			ps.executeUpdate();
		} 
		catch (SQLException e) 
		{
			logger.error("Error in deleteSubscriptionByExternalEmail, externalEmail: "+externalEmail, e);
			throw new DeleteSubscriptionByExternalEmailException(externalEmail, e);
		}
		catch (Exception e)
		{
			logger.error("Error in deleteSubscriptionByExternalEmail, externalEmail: "+externalEmail, e);
			throw new DeleteSubscriptionByExternalEmailException(externalEmail, e);
		}
		finally 
		{
			BaseDB.quietClose(ps, null);
		}
	}

	/**
	 * When the folder is deleted then all the associated subscriptions should also be deleted.
	 * @param con
	 * @param folderId
	 * @throws {@link DeleteSubscriptionByFolderIdException}
	 */
	public static void deleteSubscriptionByFolderId(R2WConnection con, int folderId)
		throws DeleteSubscriptionByFolderIdException
{
	PreparedStatement ps = null;
	try 
	{
		// Matches only subscriptions on exactly this folder; the recursive variant below also
		// covers descendants.
		ps = con.prepareStatement("delete from subscriptions where folderid = ? ");
		ps.setInt(1, folderId);
		ps.execute();
	} 
	catch (SQLException e) 
	{
		logger.error("Error in deleteSubscriptionByFolderId, folderId: "+folderId, e);
		throw new DeleteSubscriptionByFolderIdException(folderId, e);
	}
	catch (Exception e)
	{
		logger.error("Error in deleteSubscriptionByFolderId, folderId: "+folderId, e);
		throw new DeleteSubscriptionByFolderIdException(folderId, e);
	}
	finally {
		BaseDB.quietClose(ps, null);
	}
}

	/**
	 * When the folder is deleted then all the associated subscriptions(including subscription at the subfolders) should also be deleted.
	 * @param con
	 * @param folderId
	 * @param folderPath
	 * @throws {@link DeleteSubscriptionByFolderIdException}
	 */
	public static void deleteSubscriptionByFolderIdRecursive(R2WConnection con, int folderId, String folderPath)
		throws DeleteSubscriptionByFolderIdException
	{
		PreparedStatement ps = null;
		try 
		{
			// Removes subscriptions on the folder and on every folder whose path starts with
			// folderPath plus "/". The tokens are replaced with the dialect's substring and length
			// function names before preparing.
			String sql = getSQLAfterFunctionTokenSubstitution(con, "delete from subscriptions where folderid IN (SELECT id FROM folder " +	
			"WHERE @SUBSTRING@(folder.path, 1, @STRING_LENGTH@(?)) = ? " +
			" OR folder.id = ?)");
			// The appended slash keeps siblings out: for "/a/b" the prefix "/a/b/" matches
			// "/a/b/c" but not "/a/bc"; the folder itself is matched by id.
			folderPath += "/";
			ps = con.prepareStatement(sql);
			// The same prefix is bound twice, once to measure the substring length and once to
			// compare with it.
			ps.setString(1, folderPath);
			ps.setString(2, folderPath);
			ps.setInt(3, folderId);
			
			ps.execute();
		} 
		catch (SQLException e) 
		{
			logger.error("Error in deleteSubscriptionByFolderIdRecursive, folderId: "+folderId, e);
			throw new DeleteSubscriptionByFolderIdException(folderId, e);
		}
		catch (Exception e)
		{
			logger.error("Error in deleteSubscriptionByFolderIdRecursive, folderId: "+folderId, e);
			throw new DeleteSubscriptionByFolderIdException(folderId, e);
		}
		finally {
			BaseDB.quietClose(ps, null);
		}
	}	
	/**
	 * Replaces every occurrence of both tokens with the dialect's function names; a query without
	 * tokens is returned unchanged.
	 */
	private static String getSQLAfterFunctionTokenSubstitution(R2WConnection conn, String query) 
	{
		SQLFunctions sqlFunctions = conn.getDatabaseDialect().getSQLFunctions();

		return query.replace("@SUBSTRING@",sqlFunctions.getFunction(SQLFunctions.FunctionName.SUBSTRING))
		.replace("@STRING_LENGTH@", sqlFunctions.getFunction(SQLFunctions.FunctionName.STRING_LENGTH));
	}
	
	/**
	 * When moveVersion is called and that involves publication move then subscriptions of current folder
	 * and publication are updated with new folder and publication
	 * @param con
	 * @param currentFolderId
	 * @param newFolderId
	 * @param currentPublicationId
	 * @param newPublicationId
	 * @throws {@link DeleteSubscriptionByPubIdException}
	 */
	public static void updateAllSubscriptionsForMovedPublication (R2WConnection con, 
			int currentFolderId, int newFolderId, int currentPublicationId,
			int newPublicationId) 
		throws DeleteSubscriptionException, DeleteSubscriptionByPubIdException
	{
		PreparedStatement ps = null;
		try
		{
			// Only rows matching both the old folder and the old publication move; subscriptions
			// on the old folder for other publications stay where they are.
			ps = con.prepareStatement("update subscriptions set folderid = ?, publicationid = ? where folderid = ? and publicationid=?");
			ps.setInt(1, newFolderId);
			ps.setInt(2, newPublicationId);
			ps.setInt(3, currentFolderId);
			ps.setInt(4, currentPublicationId);
			ps.executeUpdate();
		}
		catch(SQLException e)
		{
			logger.error("Error in updateAllSubscriptionsForMovedPublication, (old) folderId: "+currentFolderId+", (new) folderId:"+newFolderId, e);
			// Failures of this update are reported as DeleteSubscriptionByPubIdException carrying
			// the old publication id.
			throw new DeleteSubscriptionByPubIdException(currentPublicationId, e);
		}
		catch (Exception e)
		{
			logger.error("Error in updateAllSubscriptionsForMovedPublication, (old) folderId: "+currentFolderId+", (new) folderId:"+newFolderId, e);
			throw new DeleteSubscriptionByPubIdException(currentPublicationId, e);
		}
		finally 
		{
			BaseDB.quietClose(ps, null);
		}
	}

	/**
	 * When moveFolder is called and that involves folder move then all the subscriptions 
	 * should be updated with this new folder
	 * @param con
	 * @param currentFolderId
	 * @param newFolderId
	 * @throws {@link DeleteSubscriptionByFolderIdException}
	 */
	public static void updateAllSubscriptionsForMovedFolder (R2WConnection con, 
			int currentFolderId, int newFolderId) 
		throws DeleteSubscriptionException, DeleteSubscriptionByFolderIdException
	{
		PreparedStatement ps = null;
		try
		{
			// Every subscription on the old folder is pointed at the new folder; rows on
			// descendant folders are not changed.
			ps = con.prepareStatement("update subscriptions set folderid = ? where folderid = ? ");
			ps.setInt(1, newFolderId);
			ps.setInt(2, currentFolderId);
			ps.executeUpdate();
		}
		catch(SQLException e)
		{
			logger.error("Error in updateAllSubscriptionsForMovedFolder, (old) folderId: "+currentFolderId+", (new) folderId:"+newFolderId, e);
			// Failures are reported as DeleteSubscriptionByFolderIdException carrying the old
			// folder id.
			throw new DeleteSubscriptionByFolderIdException(currentFolderId, e);
		}
		catch (Exception e)
		{
			logger.error("Error in updateAllSubscriptionsForMovedFolder, (old) folderId: "+currentFolderId+", (new) folderId:"+newFolderId, e);
			throw new DeleteSubscriptionByFolderIdException(currentFolderId, e);
		}
		finally 
		{
			BaseDB.quietClose(ps, null);
		}
	}
	/**
	 * Update the subscriptions based on the given parameters
	 * @param con
	 * @param subscriptionIds
	 * @param subParameters
	 * @throws UpdateSubscriptionException
	 */
	public static void updateSubscriptions (R2WConnection con, 
			List<Integer> subscriptionIds, Map<String,Object> subParameters)
		throws UpdateSubscriptionException
	{
		PreparedStatement ps = null;
		StringBuffer sqlQuery = new StringBuffer();
		String templateName = null;

		// Only five map keys are read: templateName, attachmentType, includeSubfolders,
		// publicationFormatType and notificationFrequency; other keys are ignored.
		if(subParameters.get("templateName")!=null)
		{
			templateName = String.valueOf(subParameters.get("templateName"));
			sqlQuery.append(", templatename = ? ");
		}
		if(subParameters.get("attachmentType")!=null)
		{
			// Values other than the template name are written into the SQL as numbers; each cast
			// throws ClassCastException if the map holds another type.
			sqlQuery.append(" , includeasid = ").append(((AttachmentType)subParameters.get("attachmentType")).getCode());
		}
		if(subParameters.get("includeSubfolders") != null)
		{
			sqlQuery.append(" , incsubfolders = ").append(((Boolean)subParameters.get("includeSubfolders")).booleanValue()? 1:0);
		}
		if(subParameters.get("publicationFormatType")!=null)
		{
			sqlQuery.append(" , pubformatid = ").append(((PublicationFormatTypeBO)subParameters.get("publicationFormatType")).getId());
		}
		if(subParameters.get("notificationFrequency") != null)
		{
			sqlQuery.append(" , triggertypeid = ").append(((NotificationFrequency)subParameters.get("notificationFrequency")).getCode());
		}

		String dynaQuery = sqlQuery.toString();
		// The ids are inlined; an empty id list produces "where id in ( )".
		String subIdsIn = formatSubscriptionIds(subscriptionIds);
		// Each fragment starts with two separator characters, ", " or " ,", so substring(2)
		// removes the first one. With only templateName the text is "templatename = ? "; with only
		// attachmentType code 2 it is " includeasid = 2". An empty map leaves the buffer empty and
		// substring(2) throws StringIndexOutOfBoundsException before any statement is prepared.
		String finalQuery = " update subscriptions set " + dynaQuery.substring(2, dynaQuery.length()) + " " +
				"where id in ("+ subIdsIn + " )";
		try
		{
			ps = con.prepareStatement(finalQuery);
			// The template name is the only bound parameter
			if(templateName != null)
			{
				// The template fragment is always appended first, so when present its placeholder
				// is number 1.
				ps.setString(1, templateName);
			}
			ps.execute();
		}	
		catch (SQLException e) 
		{
			logger.error("Error in updateSubscriptions: ",e);
			throw new UpdateSubscriptionException(e);
		}
		finally 
		{
			BaseDB.quietClose(ps, null);
		}
	}

	/**
	 * Joins the ids with commas and no spaces: [3, 7, 9] gives "3,7,9", and an empty list gives
	 * "".
	 */
	private static String formatSubscriptionIds(List<Integer> subIds) 
	{
		String subIdsIn = "";
		for(int i=0,n=subIds.size(); i<n; i++ )
		{
			subIdsIn +=subIds.get(i);
			subIdsIn = (i<(n-1) ? subIdsIn+","  : subIdsIn);
		}

		return subIdsIn;
	}

	/**
	 * Closes the SQL Server anchor's member IN list and limits rows to the permission values
	 * listed by FolderAccessUtil.
	 */
	private static final String  getSubscriptionFoldersByDocumentDateAuthCheckB = " ) and fa.folderpermission in(" + FolderAccessUtil.getRCFPermList() + ") ";

	/**
	 * Opens the SQL Server recursive CTE "tree" and its anchor query, whose full joins link
	 * folders, publications, versions, documents and publish events.
	 */
	private static final String  getSubscriptionFoldersByDocumentDateRecursiveSS1A = 
		"WITH tree (folderid, docid,  pubid, createdate, versioncreatedate) " +
		"AS (SELECT f1.id, d1.id, p1.id, pe1.createdate, v1.createdate " +
		" FROM folder f1 full JOIN publication p1 on f1.id = p1.folderid " +
		" full JOIN version v1 on p1.id = v1.publicationid  full join document d1 on d1.versionid = v1.id " +
		" full JOIN publishevent pe1 ON pe1.id = d1.publisheventid ";

	/**
	 * Optional access join for the anchor; the owner's associated member ids are inlined after it.
	 */
	private static final String getSubscriptionFoldersByDocumentDateAuthCheckA = " JOIN folderaccess fa on f1.id = fa.folderid and fa.memberid in ( "; 

	/**
	 * Anchor filters that always apply: folder 1 is excluded and documents with status 5 are
	 * skipped.
	 */
	private static final String  getSubscriptionFoldersByDocumentDateRecursiveSS1Ba = " where f1.id != 1 and d1.status != 5 ";
	private static final String  getSubscriptionFoldersByDocumentDateRecursiveSS1Bb = " and d1.formatid = ";
	/**
	 * Path filters for the anchor: one placeholder for the folder only, two when subfolders are
	 * included.
	 */
	private static final String  getSubscriptionFoldersByDocumentDateRecursiveSS1B_1 = " and f1.path like ? ";
	private static final String  getSubscriptionFoldersByDocumentDateRecursiveSS1B_2 = " and (f1.path like ? or f1.path like ?) ";
	/**
	 * Ends the anchor with the date placeholder, then starts the recursive member, which joins
	 * child folders of rows already in the tree and binds one more placeholder for f2.id.
	 */
	private static final String  getSubscriptionFoldersByDocumentDateRecursiveSS1Bc = " and pe1.createdate > ?  " +
	" UNION ALL " +
	" SELECT f2.id, d2.id, p2.id, pe2.createdate, v2.createdate FROM folder f2 " +
	" JOIN publication p2 on f2.id = p2.folderid " +
	" JOIN version v2 on p2.id = v2.publicationid " +
	" JOIN document d2 on d2.versionid = v2.id and d2.status != 5 " +
	" JOIN tree t on f2.parentid = t.folderid and f2.id = ? ";

	/**
	 * Access join for the recursive member, built the same way as the anchor's.
	 */
	private static final String  getSubscriptionFoldersByDocumentDateRecursiveSS2 = " join folderaccess fa ON f2.id = fa.folderid and fa.memberid in (";
	private static final String  getSubscriptionFoldersByDocumentDateRecursiveSS3 = ") AND fa.folderpermission in (" + FolderAccessUtil.getRCFPermList() + ") ";
	private static final String  getSubscriptionFoldersByDocumentDateRecursiveSS4 = " JOIN publishevent pe2 ON pe2.id = d2.publisheventid ";

	/**
	 * Publication id inlined as a number when the subscription names a publication.
	 */
	private static final String  getSubscriptionFoldersByDocumentDateRecursiveSS6 = " and p2.id = ";

	/**
	 * Closes the CTE and returns distinct rows, newest version first; the OPTION clause raises SQL
	 * Server's recursion limit to its maximum of 32767.
	 */
	private static final String  getSubscriptionFoldersByDocumentDateRecursiveSS7 = 
		" ) SELECT  distinct folderid,  createdate, versioncreatedate, docid, pubid  FROM tree " +
		" order by versioncreatedate desc OPTION (MAXRECURSION 32767)";


	/**
	 * Oracle form: a plain join query made hierarchical by the START WITH and CONNECT BY clause
	 * appended last.
	 */
	private static final String  getSubscriptionFoldersByDocumentDateRecursiveO1 = 
		" SELECT f.id as folderid, "+
		" d.id as docid, p.id as pubid, pe.createdate as createdate, v.createdate as versioncreatedate FROM folder f "+
		" full JOIN publication p on f.id = p.folderid "+
		" full JOIN version v on p.id = v.publicationid "+
		" full join document d on d.versionid = v.id "+
		" JOIN publishevent pe ON pe.id = d.publisheventid ";

	private static final String  getSubscriptionFoldersByDocumentDateRecursiveO2 = " join folderaccess fa ON f.id = fa.folderid and fa.memberid in (";
	private static final String  getSubscriptionFoldersByDocumentDateRecursiveO3 = ") AND fa.folderpermission in("+FolderAccessUtil.getRCFPermList()+") ";
	/**
	 * The first placeholder in Oracle text order is the publish-date bound.
	 */
	private static final String  getSubscriptionFoldersByDocumentDateRecursiveO4 = " where pe.createdate is not null and pe.createdate > ? and d.status != 5 ";
	private static final String  getSubscriptionFoldersByDocumentDateRecursiveO5 = " and p.id = ";
	private static final String  getSubscriptionFoldersByDocumentDateRecursiveO6 = " and d.formatid = ";
	/**
	 * Starts from the folder id or a path match and walks child folders through parentid, never
	 * following children of folder 1.
	 */
	private static final String  getSubscriptionFoldersByDocumentDateRecursiveO7_1 = " START WITH f.id = ? or f.path like ? " +
	" CONNECT BY f.parentid = PRIOR f.id and f.parentid != 1 ";
	private static final String  getSubscriptionFoldersByDocumentDateRecursiveO7_2 = " START WITH f.id = ? or (f.path like ? or f.path like ?) " +
	" CONNECT BY f.parentid = PRIOR f.id and f.parentid != 1 ";

	/**
	 * @param con
	 * @param subscription
	 * @param doAuthCheck
	 * @return
	 */
	public static List<SubscriptionFolderDocumentDTO> getSubscriptionFoldersByDocumentDateRecursive(R2WConnection con, SubscriptionBO subscription, boolean doAuthCheck)
	{
		List<SubscriptionFolderDocumentDTO> results = new ArrayList<SubscriptionFolderDocumentDTO>();
		PreparedStatementLoggable ps = null;
		StringBuffer sql = new StringBuffer();

		// The dialect comes from RWUtil rather than the connection; anything other than
		// "sqlserver" takes the Oracle branch.
		String dialect = RWUtil.getDialect();
		try 
		{
			// The following recursive query is dialect-specific. Instead of 'connect by', use 'recursive with' for sqlserver.
			if( dialect.equalsIgnoreCase("sqlserver"))
			{
				// First check whether Authorization is needed or not:
				if( doAuthCheck )
				{
					// The member ids are inlined twice, once for the anchor and once for the
					// recursive member, so both levels of the tree apply the same access filter.
					List<Integer> memberIds = folderDAO.getAllAssociatedMembersIDs(con, subscription.getOwner().getId(), false);
					sql.append(getSubscriptionFoldersByDocumentDateRecursiveSS1A);
					sql.append(getSubscriptionFoldersByDocumentDateAuthCheckA);
					sql.append(StringUtil.collectionToDelimitedString(memberIds, ","));
					sql.append(getSubscriptionFoldersByDocumentDateAuthCheckB);
					sql.append(getSubscriptionFoldersByDocumentDateRecursiveSS1Ba);
					// The format filter is added only when the format id is not 16.
					if( subscription.getFormatType().getId()!=16 )
					{
						sql.append(getSubscriptionFoldersByDocumentDateRecursiveSS1Bb).append(subscription.getFormatType().getId());
					}

					// Two path patterns when subfolders are included, one otherwise; the binding
					// below must follow the same choice.
					if(subscription.isIncludeSubFolders())
					{
						sql.append(getSubscriptionFoldersByDocumentDateRecursiveSS1B_2);
					}
					else
					{
						sql.append(getSubscriptionFoldersByDocumentDateRecursiveSS1B_1);
					}

					// Add the union now as part of the 'with'
					sql.append(getSubscriptionFoldersByDocumentDateRecursiveSS1Bc);
					sql.append(getSubscriptionFoldersByDocumentDateRecursiveSS2);
					sql.append(StringUtil.collectionToDelimitedString(memberIds, ","));
					sql.append(getSubscriptionFoldersByDocumentDateRecursiveSS3);
					sql.append(getSubscriptionFoldersByDocumentDateRecursiveSS4);
				
				if(subscription.getPublication() != null)
					sql.append(getSubscriptionFoldersByDocumentDateRecursiveSS6).append(subscription.getPublication().getId());
				
				// The following is a complete 'select' and ends the 'with' clause.
				sql.append(getSubscriptionFoldersByDocumentDateRecursiveSS7);
				}
				else
				{
					// Not needed for Authorization check. For sqlserver and recursive
					sql.append(getSubscriptionFoldersByDocumentDateRecursiveSS1A);
					sql.append(getSubscriptionFoldersByDocumentDateRecursiveSS1Ba);
					if( subscription.getFormatType().getId()!=16 )
					{
						sql.append(getSubscriptionFoldersByDocumentDateRecursiveSS1Bb).append(subscription.getFormatType().getId());
					}

					if(subscription.isIncludeSubFolders())
					{
						sql.append(getSubscriptionFoldersByDocumentDateRecursiveSS1B_2);
					}
					else
					{
						sql.append(getSubscriptionFoldersByDocumentDateRecursiveSS1B_1);
					}
					
					sql.append(getSubscriptionFoldersByDocumentDateRecursiveSS1Bc);
					sql.append(getSubscriptionFoldersByDocumentDateRecursiveSS4);
					
				if(subscription.getPublication() != null)
					sql.append(getSubscriptionFoldersByDocumentDateRecursiveSS6).append(subscription.getPublication().getId());
					sql.append(getSubscriptionFoldersByDocumentDateRecursiveSS7);
				}
				// SQL Server placeholder order follows the text: path pattern or patterns, then
				// the date, then the folder id of the recursive member.
				int index = 1;
				ps = new PreparedStatementLoggable(thisClass,con,sql.toString());
				String path  = subscription.getFolder().getPath();
				// Add all the parameters here..
				// First the with-clause parameters:
				if(!subscription.isIncludeSubFolders())
				{
					// Without wildcards, LIKE on the trimmed path matches that path itself.
					ps.setString(index++, path.trim());
				}
				else
				{
					ps.setString(index++, path.trim());
					// For "/Reports" the second pattern is "/Reports/%", matching every folder
					// below it.
					ps.setString(index++, path.trim()+"/%");
				}

				if(subscription.getLastExecuted() == null )
				{
					// A subscription that has never run looks back exactly 24 hours.
					ps.setTimestamp(index++, new Timestamp(getYesterday()));	
				}
				else
				{
					Date lastExecuted = subscription.getLastExecuted();
					logger.info("SubscriptionDAO found lastExecuted time as: "+lastExecuted);
					ps.setTimestamp(index++, new Timestamp(lastExecuted.getTime()));	
				}
				ps.setInt(index++, subscription.getFolder().getId());
				
			}
			else // Not sqlserver. Assume it is Oracle
			{
				// First check whether Authorization is needed or not:
				if( doAuthCheck )
				{
					// Oracle access check: the same member ids as the SQL Server path, inlined
					// once.
					List<Integer> memberIds = folderDAO.getAllAssociatedMembersIDs(con, subscription.getOwner().getId(), false);
					String memberIdsString = "";
					int i = 0;
					// Builds "2,5,9" from [2, 5, 9]; an empty list leaves the string empty, giving
					// "in ()".
					for(int id: memberIds)
					{
						i+=1;
						memberIdsString += id;
						if(i!=memberIds.size())
						{
							memberIdsString += ",";
						}
					}
					sql.append(getSubscriptionFoldersByDocumentDateRecursiveO1);
					sql.append(getSubscriptionFoldersByDocumentDateRecursiveO2);
					sql.append(memberIdsString).append(getSubscriptionFoldersByDocumentDateRecursiveO3);
					sql.append(getSubscriptionFoldersByDocumentDateRecursiveO4);
					if( subscription.getFormatType().getId()!=16 )// format id 16 stands for all formats
					{
						sql.append(getSubscriptionFoldersByDocumentDateRecursiveO6).append(subscription.getFormatType().getId());
					}
					if(subscription.getPublication() != null)
					{
						sql.append(getSubscriptionFoldersByDocumentDateRecursiveO5).append(subscription.getPublication().getId());
					}
					if(subscription.isIncludeSubFolders())
					{
						// Same START WITH and CONNECT BY text as the constant used by the branch
						// without access checks.
						sql.append(" START WITH f.id = ? or (f.path like ? or f.path like ?) " +
								" CONNECT BY f.parentid = PRIOR f.id and f.parentid != 1 ");
					}
					else
					{
						sql.append(getSubscriptionFoldersByDocumentDateRecursiveO7_1);
					}
				}
				else
				{
					sql.append(getSubscriptionFoldersByDocumentDateRecursiveO1);
					sql.append(getSubscriptionFoldersByDocumentDateRecursiveO4);
					if( subscription.getFormatType().getId()!=16 )// format id 16 stands for all formats
					{
						sql.append(getSubscriptionFoldersByDocumentDateRecursiveO6).append(subscription.getFormatType().getId());
					}

					if(subscription.getPublication() != null)
					{
						sql.append(getSubscriptionFoldersByDocumentDateRecursiveO5).append(subscription.getPublication().getId());
					}

					if(subscription.isIncludeSubFolders())
					{
						sql.append(getSubscriptionFoldersByDocumentDateRecursiveO7_2);
					}
					else
					{
						sql.append(getSubscriptionFoldersByDocumentDateRecursiveO7_1);
					}
				}
				// Oracle placeholder order differs: the date from the WHERE clause first, then the
				// START WITH folder id, then the path pattern or patterns.
				int index = 1;
				ps = new PreparedStatementLoggable(thisClass,con,sql.toString());
				String path  = subscription.getFolder().getPath();

				if(subscription.getLastExecuted() == null)
				{
					ps.setTimestamp(index++, new Timestamp(getYesterday()));	
				}
				else
				{
					Date lastExecuted = subscription.getLastExecuted();
					logger.info("SubscriptionDAO found lastExecuted time as: "+lastExecuted);
					ps.setTimestamp(index++, new Timestamp(lastExecuted.getTime()));	
				}

				ps.setInt(index++, subscription.getFolder().getId());
				if(subscription.isIncludeSubFolders())
				{
					ps.setString(index++, path.trim());
					ps.setString(index++, path.trim()+"/%");
				}
				else
				{
					ps.setString(index++, path.trim());
				}
			}

			// Both dialects produce the same aliases, so one loop maps either result.
			ResultSet rs = ps.executeQuery();
			while(rs.next())
			{
				SubscriptionFolderDocumentDTO dto = new SubscriptionFolderDocumentDTO();
				// The DTO's create date is the version's create date, not the publish event's,
				// even though the filter was on the publish date.
				dto.setCreateDate(rs.getTimestamp("versioncreatedate"));
				dto.setDocumentId(rs.getInt("docid"));
				dto.setFolderId(rs.getInt("folderid"));
				dto.setPublicationId(rs.getInt("pubid"));
				// Each DTO carries the subscription id so the caller can group documents per
				// subscription.
				dto.setSubscriptionId(subscription.getId());
				results.add(dto);
			}
		}
		catch (SQLException e) 
		{
			// Errors are logged and the rows collected so far, usually none, are returned instead
			// of an exception.
			logger.error(e.getMessage(),e);
			return results;
		}
		finally 
		{
			BaseDB.quietClose(ps, null);
		}
		return results;
	}

	/**
	 * Returns the time 24 hours before now, in milliseconds.
	 * @return
	 */
	private static long getYesterday() 
	{
		// Subtracts 86,400,000 ms from now; at 10:30 this gives 10:30 the previous day, not
		// midnight.
		long oneDay =  86400000; // 1000ms * 60s * 60m * 24h   = 86,400,000   1 day (milliseconds)
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(new Date().getTime() - oneDay);
		return cal.getTimeInMillis();
	}

	/**
	 * Non-recursive query: the folder id is bound inside the publication join, so only documents
	 * of that one folder are read.
	 */
	private static final String  getSubscriptionFoldersByDocumentDateNonRecursive1 = 
		" SELECT f.id as folderid,  d.id as docid, p.id as pubid, v.createdate as versioncreatedate,  pe.createdate as createdate " +
		"FROM folder f JOIN publication p on f.id = p.folderid and f.id = ? " +
		" JOIN version v on p.id = v.publicationid " +
		" JOIN document d on d.versionid = v.id " +
		" JOIN publishevent pe ON pe.id = d.publisheventid  ";

	private static final String


	getSubscriptionFoldersByDocumentDateNonRecursive2 = " join folderaccess fa ON f.id = fa.folderid and fa.memberid in (";
	private static final String  getSubscriptionFoldersByDocumentDateNonRecursive3 = ")  AND fa.folderpermission in (" + FolderAccessUtil.getRCFPermList() + ") ";

	/**
	 * The date placeholder is number 2, after the folder id in the join.
	 */
	private static final String  getSubscriptionFoldersByDocumentDateNonRecursive4 = " where pe.createdate is not null and pe.createdate > ?";
	private static final String  getSubscriptionFoldersByDocumentDateNonRecursive5 = " and d.formatid = ";
	private static final String  getSubscriptionFoldersByDocumentDateNonRecursive6 = " and p.id = ";

	/**
	 * Lists documents published since the subscription last ran in its own folder only, with the
	 * same format, publication and access options as the recursive form. Returns the rows read so
	 * far on SQLException.
	 */
	public static List<SubscriptionFolderDocumentDTO> getSubscriptionFoldersByDocumentDateNonRecursive(R2WConnection con, SubscriptionBO subscription, boolean doAuthCheck)
	{
		List<SubscriptionFolderDocumentDTO> results = new ArrayList<SubscriptionFolderDocumentDTO>();
		PreparedStatementLoggable ps = null;
		StringBuffer sql = new StringBuffer(getSubscriptionFoldersByDocumentDateNonRecursive1);
		RWUtil.getDialect();
		
		if( doAuthCheck )
		{
			// This lookup runs before the try, so its failures are not turned into an empty result
			// here.
			List<Integer> memberIds = folderDAO.getAllAssociatedMembersIDs(con, subscription.getOwner().getId(), false);
			sql.append(getSubscriptionFoldersByDocumentDateNonRecursive2);
			sql.append(StringUtil.collectionToDelimitedString(memberIds, ","));
			sql.append(getSubscriptionFoldersByDocumentDateNonRecursive3);
			sql.append(getSubscriptionFoldersByDocumentDateNonRecursive4);
			if( subscription.getFormatType().getId()!=16 )
			{
				sql.append(getSubscriptionFoldersByDocumentDateNonRecursive5).append(subscription.getFormatType().getId());
			}
			if(subscription.getPublication() != null)
				sql.append(getSubscriptionFoldersByDocumentDateNonRecursive6).append(subscription.getPublication().getId());
		}
		else
		{
			sql.append(getSubscriptionFoldersByDocumentDateNonRecursive4);
			if( subscription.getFormatType().getId()!=16 )
			{
				sql.append(getSubscriptionFoldersByDocumentDateNonRecursive5).append(subscription.getFormatType().getId());
			}
			if(subscription.getPublication() != null)
				sql.append(getSubscriptionFoldersByDocumentDateNonRecursive6).append(subscription.getPublication().getId());

		}

		try 
		{
			ps = new PreparedStatementLoggable(thisClass,con,sql.toString());
			// Binds the folder id of the join before the date, matching their order in the SQL
			// text.
			ps.setInt(1, subscription.getFolder().getId());
			if(subscription.getLastExecuted() == null)
			{
				ps.setTimestamp(2, new Timestamp(getYesterday()));	
			}
			else
			{
				// lastExecuted is converted exactly; the 24-hour fallback applies only when it is
				// null.
				ps.setTimestamp(2, new Timestamp(subscription.getLastExecuted().getTime()));	
			}
			ResultSet rs = ps.executeQuery();

			while(rs.next())
			{
				SubscriptionFolderDocumentDTO dto = new SubscriptionFolderDocumentDTO();
				dto.setCreateDate(rs.getTimestamp("versioncreatedate"));
				dto.setDocumentId(rs.getInt("docid"));
				dto.setFolderId(rs.getInt("folderid"));
				dto.setPublicationId(rs.getInt("pubid"));
				dto.setSubscriptionId(subscription.getId());
				results.add(dto);
			}
		} 
		catch (SQLException e) 
		{
			logger.error("Error in getSubscriptionFoldersByDocumentDateNonRecursive: ", e);
			return results;
		}
		finally 
		{
			BaseDB.quietClose(ps, null);
		}
		return results;
	}

	private static final String reparentSubscriptionForFolderQuery = 
		"update subscriptions set folderid = ? where id = ?" ;

	public static void reparentSubscriptionForFolder ( R2WConnection conn, int subscriptionId, int newFolderId )
			throws UpdateSubscriptionException
	{
		PreparedStatementLoggable ps = null;
		try
		{
			// Moves one subscription to another folder; an unknown id updates nothing and raises
			// no error.
			ps = new PreparedStatementLoggable (thisClass,conn, reparentSubscriptionForFolderQuery );
			ps.setInt (1, newFolderId);
			ps.setInt (2, subscriptionId);
			
			ps.executeUpdate ();
		}
		catch ( SQLException e )
		{
			// Failures are wrapped without being logged here, unlike most methods in this class.
			throw new UpdateSubscriptionException(e);
		}
		finally
		{
			BaseDB.quietClose(ps, null);
		}
	}	
	private static final String reparentSubscriptionForPublicationQuery =
		"update subscriptions set publicationid = ? where id = ?";

	public static void reparentSubscriptionForPublication ( R2WConnection conn, int subscriptionId, int newPublicationId )
			throws UpdateSubscriptionException
	{
		PreparedStatementLoggable ps = null;
		try
		{
			// Points one subscription at another publication; the folder id is left unchanged, so
			// callers must keep the two consistent themselves.
			ps = new PreparedStatementLoggable (thisClass,conn, reparentSubscriptionForPublicationQuery );
			ps.setInt (1, newPublicationId);
			ps.setInt (2, subscriptionId);
			
			ps.executeUpdate ();
		}
		catch ( SQLException e )
		{
			throw new UpdateSubscriptionException(e);
		}
		finally
		{
			BaseDB.quietClose(ps, null);
		}
	}	
}
