package com.rensafen.r2w.persistence.dao;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.core.sql.PreparedStatementLoggable;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.util.StringUtil;
import com.rensafen.utility.DAOUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Status changes for versions: 3 marks for archive, 2 marks for backup, 0 clears a mark, and
 * versions with status 1 are never marked.
 */
public class ArchiverDAO
{
	private static Logger								logger				= LoggerFactory.getRegisteredLogger(ArchiverDAO.class, "(C) Copyright 2014 Sample Vendor Ltd., Sampleton, Exampleland", "$Id$");

	private static final Class<ArchiverDAO>	thisClass			= ArchiverDAO.class;

	/**
	 * Each IN list holds at most this many ids, so large requests are split into several
	 * statements.
	 */
	private static Integer CHUNK_SIZE = 500;
	
			private static final String				setStatusVersions		= "update version set status = ? where id in ("; 

	private static final String				getVersionIdsWithStatus	= "select id from version where status = ? and id in (";

	/** Mark versions for archiving, i.e. set status to 3
	 * 
	 * @param conn
	 * @param versionIds
	 * @param doMark
	 * @return the ids of the marked versions
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 */
	public static List<Integer> markArchive(R2WConnection conn, List<Integer> versionIds, boolean doMark) throws RWDBSQLException, RWDataSourceException {
		// Each chunk is filtered and updated on its own; the result is the concatenation of what
		// each chunk actually changed.
		List<List<Integer>> chunks = makeChunks(versionIds);
		List<Integer> versionsMarkedForArchive = new ArrayList<Integer>();
		for(List<Integer> chunk: chunks) {
			versionsMarkedForArchive.addAll(markArchive_(conn, chunk, doMark));
		}
		return versionsMarkedForArchive;
	}

	private static List<Integer> markArchive_(R2WConnection conn, List<Integer> versionIds, boolean doMark) throws RWDBSQLException, RWDataSourceException
	{
		PreparedStatementLoggable ps = null;
		int targetStatus = doMark ? 3 : 0;
		
		try
		{
			// Filtering before the update keeps status 1 versions and already marked versions
			// unchanged.
			if (doMark) // we can't mark for archiving a version with status = 1 or = 3 (already marked for archiving)
			{
				// The removals change the list passed in, which is a chunk copy from makeChunks
				// except when the input fits in one chunk, in which case it is the caller's list.
				versionIds.removeAll(getVersionIdsWithStatus(conn, versionIds, 1)); 
				versionIds.removeAll(getVersionIdsWithStatus(conn, versionIds, 3)); 				
			}
			else // we can't unmark for archiving a version that doesn't have status 3
			{
				versionIds.retainAll(getVersionIdsWithStatus(conn, versionIds, 3));
			}

			if (versionIds.isEmpty())
			{
				return versionIds;
			}

			String          versions = StringUtil.collectionToDelimitedString(versionIds, ",");
			String          query = setStatusVersions + versions + ")";
			ps = new PreparedStatementLoggable(thisClass, conn, query);

			ps.setInt(1, targetStatus);
			ps.executeUpdate();

			// Re-reading after the update returns only the ids the database now holds in the
			// target status.
			if (doMark) // only want to keep versions that have by now been marked for archive
			{
				versionIds.retainAll(getVersionIdsWithStatus(conn, versionIds, 3));
			}
			else // only want to keep versions that have by now been unmarked
			{
				versionIds.retainAll(getVersionIdsWithStatus(conn, versionIds, 0));
			}

			return versionIds;
		}
		catch (SQLException e)
		{
			logger.error("Error in markArchive: ", e);
			throw new RWDBSQLException(e);
		}
		finally
		{
			BaseDB.quietClose(ps, null);
		}

	}

	/** Mark versions for backup, i.e. set status to 2
	 * 
	 * @param conn
	 * @param versionIds
	 * @param doMark
	 * @return the ids of the marked versions
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 */
	public static List<Integer> markBackup(R2WConnection conn, List<Integer> versionIds, boolean doMark) throws RWDBSQLException, RWDataSourceException {
		List<List<Integer>> chunks = makeChunks(versionIds);
		List<Integer> versionsMarkedForBackup = new ArrayList<Integer>();
		for(List<Integer> chunk: chunks) {
			versionsMarkedForBackup.addAll(markBackup_(conn, chunk, doMark));
		}
		return versionsMarkedForBackup;
	}

	private static List<Integer> markBackup_(R2WConnection conn, List<Integer> versionIds, boolean doMark) throws RWDBSQLException, RWDataSourceException
	{
		PreparedStatementLoggable ps = null;
		int targetStatus = doMark ? 2 : 0;
		
		try
		{
			// Same filtering as for archiving, with status 2 standing for backup.
			if (doMark) // we can't mark for backup a version with status = 1 or = 2 (already marked for backup)
			{
				versionIds.removeAll(getVersionIdsWithStatus(conn, versionIds, 1)); 
				versionIds.removeAll(getVersionIdsWithStatus(conn, versionIds, 2)); 				
			}
			else // we can't unmark for backup a version that doesn't have status 2
			{
				versionIds.retainAll(getVersionIdsWithStatus(conn, versionIds, 2));
			}

			if (versionIds.isEmpty())
			{
				return versionIds;
			}

			String          versions = StringUtil.collectionToDelimitedString(versionIds, ",");
			String          query = setStatusVersions + versions + ")";
			ps = new PreparedStatementLoggable(thisClass, conn, query);

			ps.setInt(1, targetStatus);
			ps.executeUpdate();
			
			if (doMark) // only want to keep versions that have by now been marked for backup
			{
				versionIds.retainAll(getVersionIdsWithStatus(conn, versionIds, 2));
			}
			else // only want to keep versions that have by now been unmarked
			{
				versionIds.retainAll(getVersionIdsWithStatus(conn, versionIds, 0));
			}

			return versionIds;
		}
		catch (SQLException e)
		{
			logger.error("Error in markBackup: ", e);
			throw new RWDBSQLException(e);
		}
		finally
		{
			BaseDB.quietClose(ps, null);
		}

	}
	
	static List<Integer> getVersionIdsWithStatus(R2WConnection conn, List<Integer> versionIds, int status) throws RWDBSQLException, RWDataSourceException
	{
		List<Integer>	filteredVersionIds = new ArrayList<Integer>();
		PreparedStatementLoggable	ps = null;

		if (versionIds.isEmpty())
		{
			return filteredVersionIds;
		}

		try
		{
			// Ids are inlined into the IN list; only the status is bound as a parameter.
			String versions = DAOUtil.asCommaSeparatedValues(versionIds);
			ps = new PreparedStatementLoggable(thisClass, conn, getVersionIdsWithStatus + versions + ")");
			ps.setInt(1, status);			
			ResultSet rs = ps.executeQuery();

			while (rs.next())
			{
				filteredVersionIds.add(new Integer(rs.getInt(1)));
			}
		}
		catch (SQLException e)
		{
			logger.error("Error in removeArchivedVersions: ", e);
			throw new RWDBSQLException(e);
		}
		finally
		{
			BaseDB.quietClose(ps, null);
		}

		return filteredVersionIds;
	}
	
	// Break up the ids into chunks of at most CHUNK_SIZE items to keep the IN lists small
	static List<List<Integer>> makeChunks(List<Integer> ids) {
		List<List<Integer>> chunks = new ArrayList<List<Integer>>();
		// Example: 1200 ids give chunks of 500, 500 and 200; 500 or fewer ids give one chunk that
		// is the input list itself, and an empty input gives one empty chunk.
		while(ids.size() > CHUNK_SIZE) {
			chunks.add(new ArrayList<Integer>(ids.subList(0, CHUNK_SIZE)));
			
	        ids = new ArrayList<Integer>(ids.subList(CHUNK_SIZE, ids.size()));
	    }
	    chunks.add(ids);
	    return chunks;
	}
	
}
