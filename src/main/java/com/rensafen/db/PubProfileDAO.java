/*
 * Reads and writes publication profiles and the rows that depend on them. Most methods take an
 * R2WConnection owned by the caller and wrap driver SQLExceptions in RWDBSQLException. A profile
 * row holds lifespan settings (retention quantity and unit, expiration action, generation limit),
 * default version metadata and a primary format, and create, update and delete keep the cnvrsnrule
 * and cnvrsnrule_helper rows in step with it. Switching and reapplying a profile first gather the
 * affected versions into a VersionLifespanList, which computes each expiration date from the
 * create date as entries are added, then write lifespan, format and token-substituted metadata to
 * publication and version rows. Transaction handling differs by method: some turn off auto-commit
 * and commit or roll back themselves, while others leave that to the caller. The last methods read
 * per-profile print preferences from an XML file.
 */
package com.rensafen.db;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.core.sql.PreparedStatementLoggable;
import com.rensafen.r2w.domain.dbo.FormatDBO;
import com.rensafen.r2w.domain.dbo.PubprofileDBO;
import com.rensafen.r2w.domain.dto.PagemartPrintPreferencesDTO;
import com.rensafen.r2w.infrastructure.exception.data.DuplicatePubProfileException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.service.PubProfileServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.persistence.SQLFunctions;
import com.rensafen.r2w.pubprofile.BaseConversionRule;
import com.rensafen.r2w.pubprofile.Conversion;
import com.rensafen.utility.DAOUtil;
import com.rensafen.utility.FilePathValidator;

import java.io.File;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class PubProfileDAO
{
	/**
	 * Shared logger for the BEGIN/END debug traces and the error reports of the methods below.
	 */
	private static Logger logger = LoggerFactory.getRegisteredLogger(PubProfileDAO.class, "(C) Copyright Example Software", "$Id$");
    /**
     * Passed as the first argument to each PreparedStatementLoggable created in this class, so
     * every statement is logged against this class.
     */
    private static final Class<PubProfileDAO> thisClass=PubProfileDAO.class;
    
    /**
     * Sets one version's expiration date by id; updateVersionExpiration runs it once per
     * VersionLifespan, reusing the prepared statement.
     */
    private final static String updateVersionExpiration="UPDATE version set expirationdate = ? where id = ?";
    /**
     * The 1 form of each lifespan update touches every publication or version of the profile. The
     * 2 form adds an overridemask filter. Publication parameters bind qty, uom, expiration action,
     * generation limit, the time-based flag, then the profile id.
     */
    private final static String updatePublicationLifespan1="UPDATE publication set retention_qty =?, retention_uom = ?, expirationaction = ?, generationlimit = ?, istimebased = ? where pubprofileid = ? ";
    private final static String updatePublicationLifespan2="UPDATE publication set retention_qty =?, retention_uom = ?, expirationaction = ?, generationlimit = ?, istimebased = ? where pubprofileid = ? and id not in (select publicationid from version where overridemask > 0)";   
    /**
     * Same split as the publication updates, but version rows have no time-based column, so the
     * profile id is parameter 5.
     */
    private final static String updateVersionLifespan1="UPDATE version set retention_qty =?, retention_uom = ?, expirationaction = ?, generationlimit = ?  where pubprofileid = ? ";
    private final static String updateVersionLifespan2="UPDATE version set retention_qty =?, retention_uom = ?, expirationaction = ?, generationlimit = ? where pubprofileid = ? and id not in (select publicationid from version where overridemask > 0)";   
    /**
     * The column order here fixes the list layout built by selectProfileLifespan: index 0 uom, 1
     * qty, 2 expaction, 3 generation limit, 4 time-based.
     */
    private static final String selectProfileLifespan="SELECT pub_retention_uom, pub_retention_qty, pub_expaction, pub_generationlimit, pub_istimebased FROM pubprofile where id = ?";
    /**
     * Both version selects skip version ids 1 and 2, and the second also skips publications that
     * have any version with overridemask above zero. The three columns feed the VersionLifespan
     * constructor as id, expiration date and create date.
     */
    private static final String selectVersionsToUpdate1="SELECT id, expirationdate, createdate FROM version WHERE publicationid IN (SELECT id FROM publication WHERE pubprofileid = ?) and id != 1 and id!= 2";    
    private static final String selectVersionsToUpdate2="SELECT id, expirationdate, createdate FROM version WHERE publicationid IN (SELECT id FROM publication WHERE pubprofileid = ?) and id != 1 and id!= 2 and  publicationid not in (select publicationid from version where overridemask > 0)";    
    
    
    
	/**
	 * Switch the given publications and versions to a pubprofile
	 * @param conn
	 * @param versionIds
	 * @param publicationIds
	 * @param profileId
	 * @param switchAllVersions
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException 
	 */
	public static void switchPublicationProfile(R2WConnection conn, List<Integer> versionIds, List<Integer> publicationIds, int profileId, boolean switchAllVersions) throws RWDBSQLException, RWDataSourceException 
	{
		// Moves the given publications onto the profile and re-derives lifespan, format and
		// metadata for the given versions in one transaction. It commits only when the publication
		// update reached exactly the listed ids. When the version select returns no rows, nothing
		// is written and auto-commit is left as it was.
		boolean updateResult = false;
		boolean updateVersionResult = false;
		try {
			// Expiration dates come from the target profile's lifespan, not from the profile the
			// versions currently belong to.
			VersionLifespanList versionlifespanlist = selectVersionsToUpdate(conn, versionIds, profileId);
			if(versionlifespanlist!=null && versionlifespanlist.size() > 0){
				// From here every update joins one transaction, so a failure part way through
				// leaves no half-switched profile behind.
				conn.setAutoCommit(false);
				PubprofileDBO pubProfile = getPubProfileById(conn, profileId);
				// Repointing the publications comes first, so the publication-level updates below,
				// which select rows by pubprofileid, include them.
				updateResult = updateProfilePropertiesForPublication(conn, pubProfile, publicationIds);
				// A false result means the row count differed from the id count, for example an id
				// with no publication row or a repeated id, and the whole switch is rolled back.
				if(updateResult){
					updateResult = updateVersionExpiration(conn, versionlifespanlist);
					updatePublicationLifespan(conn, profileId);
					updateVersionLifespan(conn, profileId);
					updateVersionExpiration(conn, versionlifespanlist);
					// Clearing overridemask on the switched versions means the overridemask
					// filters used by later non-forced reapplies no longer exclude them.
					resetOverrideForVersion(conn,versionlifespanlist );
					updatePublicationSourceFormat(conn, profileId, true);
					updateSourceFormat(conn, profileId, true);
					// Runs last and writes the profile id, lifespan, primary format and
					// token-substituted metadata to each listed version.
					updateProfilePropertiesforVersion(conn, profileId, versionlifespanlist);
					updateResult = true;
				}
				if(updateResult){
					// Auto-commit is restored after the commit, and also after each rollback
					// below.
					conn.commit();
					conn.setAutoCommit(true);
				} else {
					conn.rollback();
					conn.setAutoCommit(true);
				}
			}
		} catch (RWDBException e) {
			// The rollback and the auto-commit restore run before rethrowing, so the connection
			// goes back to its normal mode even on failure.
			try {
				conn.rollback();
				conn.setAutoCommit(true);
			}
			catch (SQLException e1) {
				// nothing to do if the rollback fails
			}
			// Rethrows under the concrete declared type, so callers can catch the two exceptions
			// separately.
			if(e instanceof RWDBSQLException){
				throw (RWDBSQLException)e;
			} else {
				throw (RWDataSourceException)e;
			}
		} catch (SQLException e) {
			try {
				conn.rollback();
				conn.setAutoCommit(true);
			}
			catch (SQLException e1) {
				// nothing to do if the rollback fails
			}
			logger.error("Unable to perform reapplyPubprofile: ", e);
			throw new RWDBSQLException(e);
		}
		return;
	}
	
	/**
	 * Reapply pubprofile
	 * @param conn
	 * @param profileId
	 * @param reapplyAllPublications
	 * @return
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException 
	 */
	public static boolean reapplyPubProfile(R2WConnection conn, int profileId, boolean reapplyAllPublications) throws RWDBSQLException, RWDataSourceException 
	{
		// Pushes the profile's current lifespan, format and metadata to its publications and
		// versions without opening a transaction, so each statement commits on its own unless the
		// caller turned auto-commit off. With reapplyAllPublications false, rows tied to
		// overridden versions are filtered out. With true they are included and their overrides
		// are cleared.
		logger.debug("BEGIN: reapplyPubprofile(String catalog, int profileId)");
		boolean reapplyResult = false;
		try {
			VersionLifespanList versionlifespanlist = selectVersionsToUpdate(conn, profileId, reapplyAllPublications);
			// A profile with no qualifying versions skips every update, including the
			// publication-level ones.
			if(versionlifespanlist!=null && versionlifespanlist.size() > 0)
			{
				// Publication lifespan and format are written once for the whole profile, before
				// the per-batch version updates.
				updatePublicationLifespan (conn, profileId, reapplyAllPublications);
				updatePublicationSourceFormat(conn, profileId, reapplyAllPublications);
				// process the versions in batches of 100
				List<Object> subList;
				int increment = 100;
				// Batch bounds for 250 versions: [0,100) and [100,200) take the first branch, then
				// 200+100 is not below 250, so [200,250) takes the second branch and ends the
				// loop. For exactly 100 versions the single batch goes through the second branch.
				for(int fromIndex = 0, size = versionlifespanlist.size(); fromIndex < size; ) 
				{
					subList = null;
					if(fromIndex + increment < size) 
					{
						// subList is a view into the list, so the helpers work on the same
						// VersionLifespan objects, whose expiration dates were already computed
						// when they were added.
						subList = versionlifespanlist.subList(fromIndex, fromIndex + increment);
						updateVersionExpiration (conn, subList);
						updateProfilePropertiesforVersion(conn, profileId, subList);
						// Overrides are cleared only in the all-publications mode; in the other
						// mode overridden publications were already left out by the select.
						if(reapplyAllPublications) { resetOverrideForVersion(conn, subList); }

						fromIndex += increment;
					}
					else 
					{
						subList = versionlifespanlist.subList(fromIndex, size);
						updateVersionExpiration (conn, subList);
						updateProfilePropertiesforVersion(conn, profileId, subList);
						if(reapplyAllPublications) { resetOverrideForVersion(conn, subList); }

						fromIndex = size;
					}
				}
				subList = null;
			}
		} catch (RWDBException e) {
			// The rollback has an effect only when the caller turned auto-commit off; otherwise
			// the statements already run stay committed.
			try {
				conn.rollback();
			}
			catch (SQLException e1) {
				// nothing to do if the rollback fails
			}
			if(e instanceof RWDBSQLException){
				throw (RWDBSQLException)e;
			} else {
				throw (RWDataSourceException)e;
			}
		}
		logger.debug("END: reapplyPubprofile(String catalog, int pubprofileId)");		          
		return reapplyResult;
	}
	
	/**
	 * Reapply the lifespan of a pubprofile
	 * @param conn
	 * @param profileId
	 * @param reapplyAllPublications
	 * @return
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException 
	 */
	public static boolean reapplyLifespan(R2WConnection conn, int profileId, boolean reapplyAllPublications) throws RWDBSQLException, RWDataSourceException 
	{
		// Like reapplyPubProfile but limited to lifespan: it writes publication retention settings
		// and version expiration dates and leaves format and metadata untouched.
		logger.debug("BEGIN: reapplyPubprofile(String catalog, int profileId)");
		boolean reapplyResult = false;
		try {
			VersionLifespanList versionlifespanlist = selectVersionsToUpdate(conn, profileId, reapplyAllPublications);
			if(versionlifespanlist.size() > 0)
			{
				// The publication lifespan is written once for the profile, then version
				// expiration dates follow in batches of up to 100.
				updatePublicationLifespan (conn, profileId, reapplyAllPublications);
				// process the versions in batches of 100
				List<Object> subList;
				int increment = 100;
				for(int fromIndex = 0, size = versionlifespanlist.size(); fromIndex < size; ) 
				{
					subList = null;
					if(fromIndex + increment < size) 
					{
						subList = versionlifespanlist.subList(fromIndex, fromIndex + increment);
						updateVersionExpiration (conn, subList);
						fromIndex += increment;
					}
					else 
					{
						subList = versionlifespanlist.subList(fromIndex, size);
						updateVersionExpiration (conn, versionlifespanlist);
						fromIndex = size;
					}
				}
				subList = null;
			}
		}
		catch (RWDBException e) {
			try {
				conn.rollback();
			}
			catch (SQLException e1) {
				// nothing to do if the rollback fails
			}
			if(e instanceof RWDBSQLException){
				throw (RWDBSQLException)e;
			} else {
				throw (RWDataSourceException)e;
			}
		}
		logger.debug("END: reapplyPubprofile(String catalog, int pubprofileId)");		          
		return reapplyResult;
	}
	
	/**
	 * Update all publications of a pubprofile
	 * @param conn
	 * @param profileId
	 * @return
	 * @throws RWDBSQLException 
	 * @throws RWDataSourceException 
	 */
	public static int updatePublicationLifespan(R2WConnection conn, int profileId) throws RWDBSQLException, RWDataSourceException {
		// Public entry that always covers every publication of the profile, and tries a rollback
		// before rethrowing a data error.
		logger.debug("BEGIN: updatePublicationLifespan(String catalog, int profileId)");
		int rowcount = -1;
		try {
			// The row count comes straight from executeUpdate; updatePubprofile treats any value
			// of zero or more as success.
			rowcount = updatePublicationLifespan (conn, profileId, true);
		} catch (RWDBException e) {
			try {
				conn.rollback();
			}
			catch (SQLException e1) {
				// nothing to do if the rollback fails
			}
			if(e instanceof RWDBSQLException){
				throw (RWDBSQLException)e;
			} else {
				throw (RWDataSourceException)e;
			}
		}
		logger.debug("END: updatePublicationLifespan(String catalog, int profileId)");		          
		return rowcount;
	}
	
	/**
	 * Update all publications of a pubprofile
	 * @param conn
	 * @param profileId
	 * @param reapplyAllPublications
	 * @return
	 * @throws RWDBSQLException 
	 * @throws RWDataSourceException 
	 */
	private static int updatePublicationLifespan(R2WConnection conn, int profileId, boolean reapplyAllPublications) throws RWDBSQLException, RWDataSourceException {
		// Reads the profile's lifespan row and copies it onto the publication rows of that profile
		// in one statement, returning the number of rows changed.
		logger.debug("BEGIN: updatePublicationLifespan(String catalog, int profileId, Connection conn)");
		int rowcount = -1;
		PreparedStatementLoggable ps = null;
		try {
			// The set calls pick list entries in the update's column order, not the list's: qty
			// from index 1 goes to parameter 1 and uom from index 0 goes to parameter 2.
			List<Object> list = selectProfileLifespan(conn, profileId);
			ps = reapplyAllPublications ?  new PreparedStatementLoggable(thisClass, conn, updatePublicationLifespan1) : new PreparedStatementLoggable(thisClass, conn, updatePublicationLifespan2);
			ps.setInt(1, (Integer)(list.get(1)));
			ps.setString(2, (String)(list.get(0)));
			ps.setInt(3, (Integer)(list.get(2)));
			ps.setInt(4, (Integer)(list.get(3)));
			ps.setInt(5, (Integer)(list.get(4)));
			ps.setInt(6, profileId);
			rowcount = ps.executeUpdate();
			// The explicit close is repeated by quietClose in finally, which also covers the
			// exception path.
			ps.close();
		} catch (SQLException se) {
			logger.error("Unable to updatePublicationLifespan: ", se);
			throw new RWDBSQLException(se);
		} finally {
			BaseDB.quietClose(ps, null);
		}
		logger.debug("END: updatePublicationLifespan(String catalog, int profileId, Connection conn)");		          
		return rowcount;
	}//updatePublicationLifespan
	
	/**
	 * Update all versions of a pubprofile
	 * @param conn
	 * @param profileId
	 * @return
	 * @throws RWDBSQLException 
	 * @throws RWDataSourceException 
	 */
	public static int updateVersionLifespan(R2WConnection conn, int profileId) throws RWDBSQLException, RWDataSourceException {
		// Same wrapper shape as the publication lifespan entry, applied to version rows of the
		// profile.
		logger.debug("BEGIN: updatePublicationLifespan(String catalog, int profileId)");
		int rowcount = -1;
		try {
			rowcount = updateVersionLifespan (conn, profileId, true);
		} catch (RWDBException e) {
			try {
				conn.rollback();
			}
			catch (SQLException e1) {
				// nothing to do if the rollback fails
			}
			if(e instanceof RWDBSQLException){
				throw (RWDBSQLException)e;
			} else {
				throw (RWDataSourceException)e;
			}
		}
		logger.debug("END: updatePublicationLifespan(String catalog, int profileId)");		          
		return rowcount;
	}
	
	/**
	 * Update all versions of a pubprofile
	 * @param conn
	 * @param profileId
	 * @param reapplyAllPublications
	 * @return
	 * @throws RWDBSQLException 
	 * @throws RWDataSourceException 
	 */
	private static int updateVersionLifespan(R2WConnection conn, int profileId, boolean reapplyAllPublications) throws RWDBSQLException, RWDataSourceException {
		logger.debug("BEGIN: updatePublicationLifespan(String catalog, int profileId, Connection conn)");
		int rowcount = -1;
		PreparedStatementLoggable ps = null;
		try {
			// Only indices 0 to 3 are used here; the time-based flag is written only to
			// publications.
			List<Object> list = selectProfileLifespan(conn, profileId);
			ps = reapplyAllPublications ? new PreparedStatementLoggable(thisClass, conn, updateVersionLifespan1) : new PreparedStatementLoggable(thisClass, conn, updateVersionLifespan2);
			ps.setInt(1, (Integer)(list.get(1)));
			ps.setString(2, (String)(list.get(0)));
			ps.setInt(3, (Integer)(list.get(2)));
			ps.setInt(4, (Integer)(list.get(3)));
			ps.setInt(5, profileId);
			rowcount = ps.executeUpdate();
			ps.close();
		} catch (SQLException se) {
			logger.error("Unable to updatePublicationLifespan: ", se);
			throw new RWDBSQLException(se);
		} finally {
			BaseDB.quietClose(ps, null);
		}
		logger.debug("END: updatePublicationLifespan(String catalog, int profileId, Connection conn)");		          
		return rowcount;
	}//updateVersionLifespan
	
	/**
	 * @param conn
	 * @param versionlifespanlist
	 * @return
	 * @throws RWDBSQLException 
	 * @throws RWDataSourceException 
	 */
	private static boolean updateVersionExpiration(R2WConnection conn, List<Object> versionlifespanlist) throws RWDBSQLException, RWDataSourceException {
		// Writes the precomputed expiration date of each entry with one executeUpdate per version,
		// reusing a single statement. It returns true once any entry is written, so an empty list
		// yields false.
		boolean updateResult = false;
		PreparedStatementLoggable ps = null;
		try {
			ps = new PreparedStatementLoggable(thisClass, conn, updateVersionExpiration);
			for (int i=0; i < versionlifespanlist.size(); i++) {
				// Entries must be VersionLifespan objects. The parameter is typed List<Object> so
				// that sublists of a VersionLifespanList can be passed directly.
				VersionLifespanList.VersionLifespan versionlifespan = (VersionLifespanList.VersionLifespan)versionlifespanlist.get(i);
				ps.setTimestamp(1, versionlifespan.getExpirationDate());
				ps.setInt(2, versionlifespan.getId());
				ps.executeUpdate();				
				ps.clearParameters();
				updateResult = true;
			}
		}
		catch (SQLException se) {
			logger.error("Unable to updatePublicationLifespan: ", se);
			throw new RWDBSQLException(se);
		}
		finally {
			BaseDB.quietClose(ps, null);
		}
		logger.debug("END: updatePublicationLifespan(String catalog, int profileId, Connection conn)");		          
		return updateResult;
	}//updateVersionExpiration
	
	/**
	 * Update source format, lifespan values, metadata for publications
	 * @return
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException 
	 */
	private static boolean updateProfilePropertiesForPublication(R2WConnection conn, PubprofileDBO pubProfile, List<Integer> publicationIds) throws RWDBSQLException, RWDataSourceException {
		// Repoints the given publications to the profile and copies its lifespan, primary format
		// and time-based flag in a single UPDATE that has an inline id list.
		boolean updateResult = false;
		PreparedStatementLoggable ps = null;
		String publicationIdsIn = "";
		int n = publicationIds.size();
		// Builds the id list with commas only between items; for example, [7, 9, 12] becomes
		// "7,9,12".
		for(int i = 0; i < n; i++) {
			publicationIdsIn += publicationIds.get(i);
			publicationIdsIn = i < n - 1 ? publicationIdsIn += "," : publicationIdsIn;
		}
		String updateQuery = "UPDATE publication set pubprofileid = ?, retention_qty =?, retention_uom = ?, expirationaction = ?, "
				+ "generationlimit = ?, primaryformat_id = ?, istimebased = ? " 
				+ " where id in (" + publicationIdsIn + ")";
		try {
			ps = new PreparedStatementLoggable(thisClass, conn, updateQuery);
			ps.setInt(1,  pubProfile.getId());
			ps.setInt(2, pubProfile.getPubRetentionQty());
			ps.setString(3, pubProfile.getPubRetentionUOM());
			ps.setInt(4, pubProfile.getPubExpaction());
			ps.setInt(5, pubProfile.getPubGenerationLimit());
			ps.setInt(6, pubProfile.getPubPrimaryFormatId());
			// The boolean time-based flag is stored as an int through DAOUtil.convertToInt.
			ps.setInt(7,  DAOUtil.convertToInt(pubProfile.isTimeBased()));
			int rowCount = ps.executeUpdate();
			// Success needs one updated row per id. With [4, 4] the IN list matches one row, 1
			// differs from 2, and the caller rolls back. The same happens when an id has no
			// publication row.
			if(rowCount == publicationIds.size()){
				updateResult = true;
			}
		} catch (SQLException e) {
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(ps, null);
		}
		return updateResult;
	}
	
	/**
	 * @param conn
	 * @param profileId
	 * @return
	 * @throws RWDBSQLException 
	 * @throws RWDataSourceException 
	 */
	private static List<Object> selectProfileLifespan(R2WConnection conn, int profileId) throws RWDBSQLException, RWDataSourceException {
		// Returns the profile's five lifespan columns as a list, or null when the id has no row.
		// Callers cast the elements by position, so the order of the adds must keep matching the
		// SELECT columns.
		logger.debug("BEGIN: selectProfileLifespan(String catalog, int profileId)");
		List<Object> list = null;
		PreparedStatementLoggable ps = null;
		try {
			ps = new PreparedStatementLoggable(thisClass, conn, selectProfileLifespan);
			ps.setInt(1, profileId);
			ResultSet rs = ps.executeQuery();
			if(rs.next()) {
				list = new ArrayList<Object>();
				// Boxing as Integer lets callers cast indices 1 to 4 back to Integer; a NULL
				// column reads as 0 through getInt.
				list.add(rs.getString(1));
				list.add(new Integer(rs.getInt(2)));
				list.add(new Integer(rs.getInt(3)));
				list.add(new Integer(rs.getInt(4)));
				list.add(new Integer(rs.getInt(5)));
			}
	    }
		catch (SQLException e) {
			try {
				conn.rollback();
			}
			catch (SQLException e1) {
				// nothing to do if the rollback fails
			}
			logger.error("Unable to execute selectProfileLifespan : ", e);
			throw new RWDBSQLException(e);
		}
		finally {
			BaseDB.quietClose(ps, null);
		}
		logger.debug("BEGIN: selectProfileLifespan(String catalog, int profileId)");
		return list;
	}
	
	/**
	 * @param conn
	 * @param profileId
	 * @param reapplyAllPublications
	 * @return
	 * @throws RWDBSQLException 
	 * @throws RWDataSourceException 
	 */
	private static VersionLifespanList selectVersionsToUpdate(R2WConnection conn, int profileId, boolean reapplyAllPublications) throws RWDBSQLException, RWDataSourceException {
		// Loads the profile's lifespan, then every qualifying version of its publications, into a
		// new VersionLifespanList. Each entry's expiration is computed as it is created. With no
		// matching versions the list comes back empty.
		logger.debug("BEGIN: selectVersionsToUpdate(String catalog, int profileId)");
		VersionLifespanList versionlifespanlist = null;
		PreparedStatementLoggable ps = null;
		// A throwaway outer instance exists only because VersionLifespanList is an inner class and
		// must be created with profileDB.new.
		PubProfileDAO profileDB = new PubProfileDAO();
		try {
			List<Object> list = selectProfileLifespan(conn, profileId);
			// The size check guards the casts below, which need all five lifespan values.
			if(list.size()==5) {
				// Passes uom, qty and expiration action. The constructor keeps them only if uom is
				// non-null, qty is at least 0 and the action is above 0.
				versionlifespanlist = profileDB.new VersionLifespanList((String)list.get(0), (Integer)list.get(1), (Integer)list.get(2));
				// The flag picks between the two select texts: every version of the profile, or
				// only those outside publications with overridden versions.
				ps = reapplyAllPublications ? new PreparedStatementLoggable(thisClass, conn, selectVersionsToUpdate1) : new PreparedStatementLoggable(thisClass, conn, selectVersionsToUpdate2);
				ps.setInt(1, profileId);
				ResultSet rs = ps.executeQuery();
				while(rs.next()) {
					// the new entry adds itself to the list
					versionlifespanlist.new VersionLifespan(rs.getInt(1),rs.getTimestamp(2),rs.getTimestamp(3));
				}
			}
		}
		catch (SQLException se) {
			logger.error("Unable to perform getVersionsToUpdate: ", se );
			throw new RWDBSQLException(se);
		}
		finally {
			BaseDB.quietClose(ps, null);
		}
		logger.debug("END: selectVersionsToUpdate(String catalog, int profileId)");
		return versionlifespanlist;
	}//selectVersionsToUpdate
	
	/**
	 * @param conn
	 * @param versionIds
	 * @param profileId
	 * @return
	 * @throws RWDBSQLException 
	 * @throws RWDataSourceException 
	 */
	private static VersionLifespanList selectVersionsToUpdate(R2WConnection conn, List<Integer> versionIds, int profileId) throws RWDBSQLException, RWDataSourceException {
		// Same as the profile-based overload, but it selects exactly the given version ids,
		// whatever profile they belong to now, while still taking lifespan values from profileId.
		logger.debug("BEGIN: selectVersionsToUpdate(String catalog, int profileId)");
		VersionLifespanList versionlifespanlist = null;
		PreparedStatementLoggable ps = null;
		PubProfileDAO profileDB = new PubProfileDAO();
		// Builds the comma-separated IN list the same way as for publications; for example, [3, 5]
		// gives "3,5".
		String versionIdsIn = "";
		int n = versionIds.size();
		for(int i = 0; i < n; i++) {
			versionIdsIn += versionIds.get(i);
			versionIdsIn = i < n - 1 ? versionIdsIn += "," : versionIdsIn;
		}
		String selectsVersionsPropsToUpdate = "SELECT id, expirationdate, createdate FROM version WHERE id in ("+versionIdsIn+")";
		try 
		{
			List<Object> list = selectProfileLifespan(conn, profileId);
			if(list.size()==5) {
				versionlifespanlist = profileDB.new VersionLifespanList((String)list.get(0), (Integer)list.get(1), (Integer)list.get(2));
				ps = new PreparedStatementLoggable(thisClass, conn, selectsVersionsPropsToUpdate);
				ResultSet rs = ps.executeQuery();
				while(rs.next()) {
					// the new entry adds itself to the list
					versionlifespanlist.new VersionLifespan(rs.getInt(1),rs.getTimestamp(2),rs.getTimestamp(3));
				}
			}
		} 
		catch (SQLException se) {
			logger.error("Unable to perform getVersionsToUpdate: ", se );
			throw new RWDBSQLException(se);
		}
		finally {
			BaseDB.quietClose(ps, null);
		}
		logger.debug("END: selectVersionsToUpdate(String catalog, int profileId)");
		return versionlifespanlist;
	}//selectVersionsToUpdate
	
	
	//list of version lifespans; each entry computes its expiration date when added
	final class VersionLifespanList extends ArrayList<Object> {
		private static final long serialVersionUID = 1829567391725642966L;
		/**
		 * Holds one profile's lifespan and the versions it applies to. Entries are added through
		 * VersionLifespan's constructor, which calls the add overload below. These defaults remain
		 * when the constructor's checks fail: _caluom stays -1 and _qty stays 0.
		 */
		private String _uom = "yyy";
		private int _caluom = -1;
		private int _qty = 0;
		private int _expaction = -1;
		/**
		 * VersionLifespanList constructor. 
		 */
		VersionLifespanList (String uom, int qty, int expaction) {
			// All three values are stored only when valid. A null uom, a negative qty or a
			// non-positive action leaves the defaults in place.
			if(uom!=null && qty >= 0 && expaction > 0){ 
				this._uom = uom;
				this._qty = qty;
				this._expaction = expaction;
				// Only the first letter of the unit decides the calendar field: 'd' gives days,
				// 'm' gives months, 'y' and any other letter give years. For example, "months" and
				// "m" both map to MONTH.
				switch (uom.charAt(0)) 
				{
					case 'd' : this._caluom=Calendar.DAY_OF_YEAR; break;
					case 'm' : this._caluom=Calendar.MONTH; break;
					case 'y' : this._caluom=Calendar.YEAR; break;
					default: this._caluom=Calendar.YEAR;
				}
			}
		}
		public String getUOM(){ return this._uom; }
		public int getQTY() { return this._qty; }
		public int getExpAction() { return this._expaction; }
		/**
		 * Overloads ArrayList.add for VersionLifespan arguments and computes the expiration from
		 * the create date before storing the entry. A call that passes a plain Object goes to the
		 * inherited add and skips the calculation.
		 */
		public void add(VersionLifespan versionlifespan) {
			Calendar cal = Calendar.getInstance();
			// Starts from the create date, so a version's existing expiration date is replaced
			// rather than extended.
			cal.setTimeInMillis(versionlifespan.getCreateDate().getTime()); 
			//add the lifespan quantity to the create date
			cal.add(this._caluom,this._qty);
			// Example: with qty 3 and the MONTH field, the expiration falls on the same day three
			// months after creation. Calendar clamps a day number the target month lacks to that
			// month's last day.
			versionlifespan.setExpirationAction( new Timestamp(cal.getTimeInMillis()) );
			super.add(versionlifespan); 
		}
		/**
		 * Typed accessor that saves callers the cast from Object.
		 */
		public VersionLifespan getVersionLifespan(int index){
			return (VersionLifespan)super.get(index);
		}
		//inner class
		public class VersionLifespan {
			/**
			 * One version's id and dates. The expiration date passed in is overwritten by the
			 * list's add during construction.
			 */
			private int _id = -1;
			private Timestamp _expirationDate = null;
			private Timestamp _createDate = null;

			/**
			 *  VersionLifespan constructor. Adds object to parent VersionLifespanList.
			 */
			VersionLifespan (int id, Timestamp expirationDate, Timestamp createDate) {
				this._id = id;
				this._expirationDate = expirationDate;
				this._createDate = createDate;
				// The fields are assigned before this call because add reads the create date.
				// Constructing a VersionLifespan therefore always grows the enclosing list.
				add(this);
			}
			public int getId(){ return this._id; }
			public Timestamp getExpirationDate() { return this._expirationDate; }
			/**
			 * Called by the list's add with the computed expiration timestamp.
			 */
			public void setExpirationAction(Timestamp expirationDate){
				this._expirationDate = expirationDate;
			}
			public Timestamp getCreateDate(){ return this._createDate; }
		}
	}//VersionLifespanList
	
    /******************************************************************************************************************
     * SQL used for getting basic profiles
     *****************************************************************************************************************/
	/** SQL used for selecting a profile by id */
	public static String selectPubProfileById="select lastmodified_dt, pub_primaryfrmt_id, vrsn_defaultauthor, " +
            "vrsn_defaulttitle, pub_retention_qty, pub_retention_uom, vrsn_defaultdesc, profilename, pub_istimebased," +
            " description, pub_expaction,  vrsn_subject, pub_generationlimit, active, userid, aprvrtmpltid, datebased" +
            " from pubprofile where id = ?";
	
	/**
	 * Gets the specified pubprofile
	 * @param conn
	 * @param pubProfileId
	 * @return
	 * @throws RWDBSQLException 
	 * @throws RWDataSourceException 
	 */
	public static PubprofileDBO getPubProfileById(R2WConnection conn, int pubProfileId) throws RWDBSQLException, RWDataSourceException {
			// Looks up the profile whatever its active flag is.
			return getPubProfileById(conn, pubProfileId, false);
	}
	/**
	 * With activeOnly, an inactive or missing profile falls back to the profile with id 1; without
	 * it, a miss returns null. A profile that is found also gets its applied conversions and
	 * delete-source flag loaded by extra queries.
	 */
	public static PubprofileDBO getPubProfileById(R2WConnection conn, int pubProfileId, boolean activeOnly) throws RWDBSQLException, RWDataSourceException {
		logger.debug("BEGIN: getPubProfileById(String catalog, int pubProfileId)");
		PubprofileDBO pubProfile = null;
		PreparedStatementLoggable ps = null;
		try{
			String sql = PubProfileDAO.selectPubProfileById;
			// The clause is appended after the id placeholder, so parameter 1 is still the id.
			if (activeOnly) {
				sql += " and active = 1";
			}
			ps = new PreparedStatementLoggable(thisClass, conn, sql);			
			ps.setInt(1, pubProfileId);
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				pubProfile = new PubprofileDBO ();
				pubProfile.setLastModifiedDate(rs.getTimestamp(1));
				pubProfile.setPubPrimaryFormatId(rs.getInt(2));				
				String author = rs.getString(3);
				// Default metadata strings are trimmed when present. Other strings, such as the
				// profile name, are stored as read.
				author = author != null ? author.trim() : author;
				pubProfile.setVersionDefaultAuthor(author);				
				String title = rs.getString(4);
				title = title != null ? title.trim() : title;
				pubProfile.setVersionDefaultTitle(title);
				pubProfile.setPubRetentionQty(rs.getInt(5));
				pubProfile.setPubRetentionUOM(rs.getString(6));	
				String description = rs.getString(7);
				description = description != null ? description.trim() : description;
				pubProfile.setVersionDefaultDescription(description);
				pubProfile.setProfileName(rs.getString(8));
				pubProfile.setTimeBased(rs.getBoolean(9));
				pubProfile.setDescription(rs.getString(10));
				pubProfile.setPubExpaction(rs.getInt(11));
				String subject = rs.getString(12);
				subject = subject != null ? subject.trim() : subject;
				pubProfile.setVersionSubject(subject);
				pubProfile.setPubGenerationLimit(rs.getInt(13));
				pubProfile.setActive(rs.getInt(14) == 1);
				pubProfile.setUserId(rs.getInt(15));
				// The id is not among the selected columns, so it is copied from the argument.
				pubProfile.setId(pubProfileId);
				pubProfile.setApproverTemplateId(rs.getInt("aprvrtmpltid"));
				pubProfile.setDateBased(rs.getBoolean("datebased"));
			}
			// The statement is closed before the follow-up queries reuse the connection. The
			// fallback below reassigns ps, and finally closes whichever statement is current.
			ps.close();			
			if(pubProfile!=null) {
				List<Conversion> conversions = getConversionsByPubprofileId(conn,pubProfileId);
				pubProfile.setConversions(conversions);
				// getDelSrc returns -1 for a profile with no rules, which, like 0, maps to false;
				// only 1 sets deleteSource.
				int deleteSrc = getDelSrc(conn,pubProfileId);
			 	pubProfile.setDeleteSource(deleteSrc == 1 ? true: false);
			}
			else if (activeOnly) {
				logger.warn("Pubprofile " + pubProfileId + " is no longer available. Use default pub profile instead.");
				// The same sql is reused, so with activeOnly the fallback profile is found only if
				// it is active too.
				int tempPubProfileId = 1;
				ps = new PreparedStatementLoggable(thisClass, conn, sql);
				ps.setInt(1, tempPubProfileId);
				rs = ps.executeQuery();

				if (rs.next()) {
					pubProfile = new PubprofileDBO ();
					pubProfile.setLastModifiedDate(rs.getTimestamp(1));
					pubProfile.setPubPrimaryFormatId(rs.getInt(2));				
					String author = rs.getString(3);
					author = author != null ? author.trim() : author;
					pubProfile.setVersionDefaultAuthor(author);				
					String title = rs.getString(4);
					title = title != null ? title.trim() : title;
					pubProfile.setVersionDefaultTitle(title);
					pubProfile.setPubRetentionQty(rs.getInt(5));
					pubProfile.setPubRetentionUOM(rs.getString(6));	
					String description = rs.getString(7);
					description = description != null ? description.trim() : description;
					pubProfile.setVersionDefaultDescription(description);
					pubProfile.setProfileName(rs.getString(8));
					pubProfile.setTimeBased(rs.getBoolean(9));
					pubProfile.setDescription(rs.getString(10));
					pubProfile.setPubExpaction(rs.getInt(11));
					String subject = rs.getString(12);
					subject = subject != null ? subject.trim() : subject;
					pubProfile.setVersionSubject(subject);
					pubProfile.setPubGenerationLimit(rs.getInt(13));
					pubProfile.setActive(rs.getInt(14) == 1);
					pubProfile.setUserId(rs.getInt(15));
					pubProfile.setId(tempPubProfileId);
					pubProfile.setApproverTemplateId(rs.getInt("aprvrtmpltid"));
					pubProfile.setDateBased(rs.getBoolean("datebased"));
				}
				ps.close();			
				if(pubProfile!=null) {
					List<Conversion> conversions = getConversionsByPubprofileId(conn,tempPubProfileId);
					pubProfile.setConversions(conversions);
					int deleteSrc = getDelSrc(conn,tempPubProfileId);
				 	pubProfile.setDeleteSource(deleteSrc == 1 ? true: false);
				}
			}
		}
		catch (SQLException e) {
			try {
				conn.rollback();
			}
			catch (SQLException e1) {
				// nothing to do if the rollback fails
			}
			logger.error("Unable to perform getPubProfileById: ", e);
			throw new RWDBSQLException(e);
		}
		finally {
			BaseDB.quietClose(ps, null);
		}
		logger.debug("END: getPubProfileById(String catalog, int pubProfileId)");
		return pubProfile;
	}//getPubProfileById
	
    /******************************************************************************************************************
     * SQL used for getting basic profiles
     *****************************************************************************************************************/
	/** SQL used for selecting a profile by name */
	public static String getPubProfileByName = "select lastmodified_dt, pub_primaryfrmt_id, vrsn_defaultauthor, " +
    "vrsn_defaulttitle, pub_retention_qty, pub_retention_uom, vrsn_defaultdesc, id, pub_istimebased, description, " +
    "pub_expaction,  vrsn_subject, pub_generationlimit, active, userid, aprvrtmpltid, datebased " +
    "from pubprofile where lower(profilename) = ?";
	/**
	 * DISTINCT over the profile's rule rows. getDelSrc reads only the first value, so when the
	 * rules disagree the result is whichever row the database returns first.
	 */
	private static final String selectDelSrcCnvrnrule="select DISTINCT delete_src_format from cnvrsnrule where pubprofile_id = ?";
	/**
	 * Matches a lowercased file name against each lowercased pattern with LIKE, using backslash as
	 * the escape character, and orders the profiles by matchrule.rank.
	 */
	private static final String getPubprofileIdByFilename="select pubprofile.id as pubprofileid from pubprofile,  matchrule where ? LIKE LOWER(matchrule.db_pattern) ESCAPE '\\' and matchrule.pubprofileid = pubprofile.id order  by matchrule.rank";
	/**
	 * Gets the specified pubprofile
	 * @param conn
	 * @param pubProfileName
	 * @return
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 */
	public static PubprofileDBO getPubProfileByName(R2WConnection conn, String pubProfileName) throws RWDBSQLException, RWDataSourceException {
		// Name lookup that ignores the active flag.
		return getPubProfileByName(conn, pubProfileName, false);
	}
	/**
	 * Case-insensitive lookup in which both the column and the argument are lowercased. With
	 * activeOnly and no active match, it falls back to the profile named Default, compared the
	 * same way.
	 */
	public static PubprofileDBO getPubProfileByName(R2WConnection conn, String pubProfileName, boolean activeOnly) throws RWDBSQLException, RWDataSourceException {
		logger.debug("BEGIN: getPubProfileById(String catalog, int pubProfileId)");
		PubprofileDBO pubProfile = null;
		PreparedStatementLoggable ps = null;
		try {
			String sql = PubProfileDAO.getPubProfileByName;
			if (activeOnly) {
				// The leading space keeps this fragment apart from the closing "?" of the base
				// query.
				sql += " and active = 1";
			}
			ps = new PreparedStatementLoggable(thisClass, conn, sql);
			ps.setString(1, pubProfileName.toLowerCase());
			ResultSet rs = ps.executeQuery();
			if(rs.next()) {
				pubProfile = new PubprofileDBO ();
				pubProfile.setLastModifiedDate(rs.getTimestamp(1));
				pubProfile.setPubPrimaryFormatId(rs.getInt(2));				
				String author = rs.getString(3);
				author = author != null ? author.trim() : author;
				pubProfile.setVersionDefaultAuthor(author);				
				String title = rs.getString(4);
				title = title != null ? title.trim() : title;
				pubProfile.setVersionDefaultTitle(title);
				pubProfile.setPubRetentionQty(rs.getInt(5));
				pubProfile.setPubRetentionUOM(rs.getString(6));	
				String description = rs.getString(7);
				description = description != null ? description.trim() : description;
				pubProfile.setVersionDefaultDescription(description);
				// Here the id comes from column 8 and the name from the argument, so the returned
				// name keeps the caller's spelling rather than the stored case.
				pubProfile.setId(rs.getInt(8));
				pubProfile.setTimeBased(rs.getBoolean(9));
				pubProfile.setDescription(rs.getString(10));
				pubProfile.setPubExpaction(rs.getInt(11));
				String subject = rs.getString(12);
				subject = subject != null ? subject.trim() : subject;
				pubProfile.setVersionSubject(subject);
				pubProfile.setPubGenerationLimit(rs.getInt(13));
				pubProfile.setActive(rs.getInt(14) == 1);
				pubProfile.setUserId(rs.getInt(15));
				pubProfile.setProfileName(pubProfileName);
				pubProfile.setApproverTemplateId(rs.getInt("aprvrtmpltid"));
				pubProfile.setDateBased(rs.getBoolean("datebased"));
			}
			ps.close();

			if(pubProfile!=null){
				int pubProfileId = pubProfile.getId();
				List<Conversion> conversions = getConversionsByPubprofileId(conn,pubProfileId);
				pubProfile.setConversions(conversions);
				int deleteSrc = getDelSrc(conn,pubProfileId);
			 	pubProfile.setDeleteSource(deleteSrc == 1 ? true: false);
			}
			else if (activeOnly) {
				logger.warn("Pubprofile " + pubProfileName + " is no longer available. Use default pub profile instead.");
				String tempPubProfileName = "Default";
				ps = new PreparedStatementLoggable(thisClass, conn, sql);
				ps.setString(1, tempPubProfileName.toLowerCase());
				rs = ps.executeQuery();
				if(rs.next()) {
					pubProfile = new PubprofileDBO ();
					pubProfile.setLastModifiedDate(rs.getTimestamp(1));
					pubProfile.setPubPrimaryFormatId(rs.getInt(2));				
					String author = rs.getString(3);
					author = author != null ? author.trim() : author;
					pubProfile.setVersionDefaultAuthor(author);				
					String title = rs.getString(4);
					title = title != null ? title.trim() : title;
					pubProfile.setVersionDefaultTitle(title);
					pubProfile.setPubRetentionQty(rs.getInt(5));
					pubProfile.setPubRetentionUOM(rs.getString(6));	
					String description = rs.getString(7);
					description = description != null ? description.trim() : description;
					pubProfile.setVersionDefaultDescription(description);
					pubProfile.setId(rs.getInt(8));
					pubProfile.setTimeBased(rs.getBoolean(9));
					pubProfile.setDescription(rs.getString(10));
					pubProfile.setPubExpaction(rs.getInt(11));
					String subject = rs.getString(12);
					subject = subject != null ? subject.trim() : subject;
					pubProfile.setVersionSubject(subject);
					pubProfile.setPubGenerationLimit(rs.getInt(13));
					pubProfile.setActive(rs.getInt(14) == 1);
					pubProfile.setUserId(rs.getInt(15));
					// The fallback profile's name is set to the literal used for the lookup.
					pubProfile.setProfileName(tempPubProfileName);
					pubProfile.setApproverTemplateId(rs.getInt("aprvrtmpltid"));
					pubProfile.setDateBased(rs.getBoolean("datebased"));
				}
				ps.close();

				if(pubProfile!=null){
					int pubProfileId = pubProfile.getId();
					List<Conversion> conversions = getConversionsByPubprofileId(conn,pubProfileId);
					pubProfile.setConversions(conversions);
					int deleteSrc = getDelSrc(conn,pubProfileId);
					pubProfile.setDeleteSource(deleteSrc == 1 ? true: false);
				}
			}
		}
		catch (SQLException e) {
			try {
				conn.rollback();
			}
			catch (SQLException e1) {
				// nothing to do if the rollback fails
			}
			logger.error("Unable to perform getPubProfileById: ", e);
			throw new RWDBSQLException(e);
		}
		finally {
			BaseDB.quietClose(ps, null);
		}
		logger.debug("END: getPubProfileById(String catalog, int pubProfileId)");
		return pubProfile;
	}
	/**
	 * Returns the delete_src_format value of the profile's conversion rules, or -1 when the
	 * profile has no rules.
	 */
	public static int getDelSrc(R2WConnection conn,int pubprofileid) throws RWDBSQLException, RWDataSourceException 
	{
		PreparedStatementLoggable ps = null;
		try {
			ps = new PreparedStatementLoggable(thisClass, conn, selectDelSrcCnvrnrule);
			ps.setInt(1, pubprofileid);
			ResultSet rs = ps.executeQuery();
			if(!rs.next()){return -1;}
			return rs.getInt(1);
	    } 
		catch (SQLException se) {
			logger.error( "Exception in getDelSrc()", se);
			throw new RWDBSQLException(se);
		}
		finally {
			BaseDB.quietClose(ps,null);
		}
	}
	/**
	 * Helper function to update the version properties for a list of versions
	 * @param conn
	 * @param profileId
	 * @param versionlifespanlist
	 * @return
	 * @throws RWDBSQLException 
	 * @throws RWDataSourceException 
	 */
	private static boolean updateProfilePropertiesforVersion(R2WConnection conn, int profileId, List<Object> versionlifespanlist) throws RWDBSQLException, RWDataSourceException {
		// Writes the profile id, lifespan, primary format and default metadata to each listed
		// version, after replacing the profile's tokens with that version's own properties. One
		// statement is reused for all rows.
		boolean updateResult = false;
		PreparedStatementLoggable ps = null;
		try {

			// Loaded once per call, so each batch in reapplyPubProfile reloads the profile and its
			// conversions.
			PubprofileDBO pubProfile = getPubProfileById(conn,profileId);
			
			String updatePublicationProperties = "UPDATE version set author =?, subject = ?, "+
			"title = ?, description = ? ,pubprofileid = ?, retention_qty =?, retention_uom = ?, expirationaction = ?, "+
			 "generationlimit = ?, primaryformat_id = ? "+
			"where id = ? ";
			ps = new PreparedStatementLoggable(thisClass, conn, updatePublicationProperties);
			for ( int i=0; i < versionlifespanlist.size(); i++ ) {
				VersionLifespanList.VersionLifespan versionlifespan = (VersionLifespanList.VersionLifespan)versionlifespanlist.get(i);
				int versionId = versionlifespan.getId();
				
				
				// One extra query per version fetches its current metadata, publication name,
				// folder and create date.
				HashMap<String,String> versionProperties = getProfilePropertiesFromVersion(conn,versionId);
				 
				// If the profile's default is null, substituteToken returns the version's current
				// value, and the update writes it back unchanged.
				String title = pubProfile.getVersionDefaultTitle();
				title = substituteToken(title,versionProperties,"title");
				
				String author = pubProfile.getVersionDefaultAuthor();
				author = substituteToken(author,versionProperties,"author");
				
				String subject = pubProfile.getVersionSubject();
				subject =  substituteToken(subject,versionProperties,"subject");
							
				String description = pubProfile.getVersionDefaultDescription();
				description = substituteToken(description,versionProperties,"description");

				ps.setString(1,  author);								
				ps.setString(2, subject);
				
				
				
				ps.setString(3, title);
				ps.setString(4, description);
				
				ps.setInt(5, pubProfile.getId());
				ps.setInt(6, pubProfile.getPubRetentionQty());
				ps.setString(7, pubProfile.getPubRetentionUOM());
				ps.setInt(8, pubProfile.getPubExpaction());
				ps.setInt(9, pubProfile.getPubGenerationLimit());
				ps.setInt(10, pubProfile.getPubPrimaryFormatId());
				ps.setInt(11, versionId);
				ps.executeUpdate();
				// Cleared between rows so each version's update starts from a clean parameter set.
				ps.clearParameters();
				updateResult = true;
			}
			ps.close();
		} catch (RWDBSQLException re) {
			// Rewraps while keeping the declared exception types.
			throw new RWDBSQLException(re);
		} catch (RWDataSourceException re) {
			throw new RWDataSourceException(re);
		}
		catch (SQLException se) {
			throw new RWDBSQLException(se);
		}
		finally {
			BaseDB.quietClose(ps, null);
		}
		return updateResult;
	}
	
	/**
	 * Returns the profile value with its tokens replaced from versionProperties. When the profile
	 * value is null, it returns the version's own value for type instead. type picks that fallback
	 * from title, author, subject or description, compared case-insensitively; any other type
	 * leaves the fallback as an empty string.
	 */
	public static String substituteToken(String valueProfile, HashMap <String,String> versionProperties, String type) {
	//VersionProperties Map keys:
	//	title			
			//	reportname
	//	author			
			//	foldername
	//	subject			
			//	folderpath
	//	description		
	//	effectivedate	
		if (versionProperties == null || versionProperties.isEmpty()) {
			// An empty map, which getProfilePropertiesFromVersion returns when its joins find no
			// row, keeps the profile value even when it is null.
			logger.debug("Versionproperties is null, returnning");
			return valueProfile;
		}
				
			{
			
			logger.debug("ValueProfile is:" + valueProfile);
			logger.debug("VersionProperties value is:" + versionProperties.get(type));
				/* File Name Properties 
				%reportname%,   
				%folder%,  
				%folder, folder path%, 
				*/
			
				/* File Date Properties */
				//  %date, YYYY%,   
				//  %date, YYYY-MM%,  					
				//  %date, YYYY-MM-DD%,   
				//  %date, YY-MM-DD%,   
				//  %date, YY-MM%,   
				//  %date, MM-DD-YYYY%,   
				//  %date, MM%,  
				//  %date, short date%
			
			Long effectivedate =Long.valueOf(versionProperties.get("effectivedate")).longValue();
			String substitutedValue = "";
			String valueVersion = "";
			
			// Only the fallback value depends on type; the token replacement below is the same for
			// all four fields.
			if (type.equalsIgnoreCase("title"))
			{
					valueVersion =versionProperties.get("title");				
			}
			else if (type.equalsIgnoreCase("author"))
			{
				valueVersion = versionProperties.get("author");				
			}
			else if (type.equalsIgnoreCase("subject"))
			{
				valueVersion = versionProperties.get("subject");				
			}
			else if (type.equalsIgnoreCase("description"))
			{
				valueVersion = versionProperties.get("description");				
			}
			
			
			// A null profile value has no tokens to replace, so the version's current value is
			// returned as is.
			if (valueProfile == null )
			{
				substitutedValue = valueVersion;
				
			}
			else
			{
				// Tokens are searched for in valueProfile but replaced in substitutedValue, which
				// starts as the same text. Each token's closing % follows its pattern directly, so
				// %date, YYYY% does not match inside %date, YYYY-MM%.
				substitutedValue = valueProfile;
			
			substitutedValue = substitutedValue == null ? "" : substitutedValue;
			
			
				//%reportname%  -	Use report name
			if ( valueProfile.indexOf("%reportname%") != -1 )
			{
				// String.replace changes every occurrence. For example, "%reportname% summary"
				// with reportname "Sales" gives "Sales summary".
				String fileName = versionProperties.get("reportname");
				substitutedValue = substitutedValue.replace("%reportname%" , fileName);
				
			}
			
			// %folder%					 		- Use folder name
			if ( valueProfile.indexOf("%folder%") != -1 )
			{
				String folderName = versionProperties.get("foldername");
				// The folder name replaces %folder%, while the full path has its own token below.
				substitutedValue = substitutedValue.replace("%folder%" , folderName);
				
			}			
			
			//%folder, folder path% 		-	Use the folder path 			
			if ( valueProfile.indexOf("%folder, folder path%") != -1 )
			{
				String folderPath = versionProperties.get("folderpath");
				substitutedValue= substitutedValue.replace("%folder, folder path%" , folderPath);
				
			}
			
			
			
			
				
			//  %date, YYYY%,							Use the year of the version's create date, in the following format: 2003
			if ( valueProfile.indexOf("%date, YYYY%") != -1 )
			{
				// Date tokens format the effectivedate milliseconds, which hold the version's
				// create date, with SimpleDateFormat in the JVM's default time zone; yyyy gives
				// the four-digit year.
				DateFormat dfm= new SimpleDateFormat("yyyy");
				long effectivedate1 =Long.valueOf(versionProperties.get("effectivedate")).longValue();
				String temp = dfm.format(Long.valueOf(effectivedate1));				
				substitutedValue= substitutedValue.replace("%date, YYYY%" , temp);
											
			}
			//  %date, YYYY-MM%,  				Use the year and month of the version's create date, in the following format: 2003-01
			if ( valueProfile.indexOf("%date, YYYY-MM%") != -1 )
			{
				DateFormat dfm= new SimpleDateFormat("yyyy-MM");
				long effectivedate1 =Long.valueOf(versionProperties.get("effectivedate")).longValue();
				String temp = dfm.format(Long.valueOf(effectivedate1));				
				substitutedValue= substitutedValue.replace("%date, YYYY-MM%" , temp);
				
												
			}
			//		%date, YYYY-MM-DD%,				Use the year, month and day of the version's create date, in the following format: 2003-01-01
			if ( valueProfile.indexOf("%date, YYYY-MM-DD%") != -1 )
			{
				DateFormat dfm= new SimpleDateFormat("yyyy-MM-dd");
				long effectivedate1 =Long.valueOf(versionProperties.get("effectivedate")).longValue();
				String temp = dfm.format(Long.valueOf(effectivedate1));				
				substitutedValue= substitutedValue.replace("%date, YYYY-MM-DD%" , temp);
				
												
			}
			//		%date, YY-MM-DD%,						Use the year, month and day of the version's create date in the following format: 03-01-01
			if ( valueProfile.indexOf("%date, YY-MM-DD%") != -1 )
			{
				// yy gives the last two digits of the year, so this token is shorter than the
				// YYYY-MM-DD form.
				DateFormat dfm= new SimpleDateFormat("yy-MM-dd");
				long effectivedate1 =Long.valueOf(versionProperties.get("effectivedate")).longValue();
				String temp = dfm.format(Long.valueOf(effectivedate1));				
				substitutedValue= substitutedValue.replace("%date, YY-MM-DD%" , temp);
												
			}
			//		%date, YY-MM%,						Use the year and month of the version's create date in the following format: 03-01
			if ( valueProfile.indexOf("%date, YY-MM%") != -1 )
			{
				DateFormat dfm= new SimpleDateFormat("yy-MM");
				long effectivedate1 =Long.valueOf(versionProperties.get("effectivedate")).longValue();
				String temp = dfm.format(Long.valueOf(effectivedate1));				
				substitutedValue= substitutedValue.replace("%date, YY-MM%" , temp);
												
			}
			//		%date, MM-DD-YYYY%,   				Use the month, day and year of the version's create date in the following format: 01-01-2003
			if ( valueProfile.indexOf("%date, MM-DD-YYYY%") != -1 )
			{
				DateFormat dfm= new SimpleDateFormat("MM-dd-yyyy");
				long effectivedate1 =Long.valueOf(versionProperties.get("effectivedate")).longValue();
				String temp = dfm.format(Long.valueOf(effectivedate1));				
				substitutedValue= substitutedValue.replace("%date, MM-DD-YYYY%" , temp);
				
												
			}
			//		%date, MM%,					Use the month of the version's create date in the following format: 01
			if ( valueProfile.indexOf("%date, MM%") != -1 )
			{
				DateFormat dfm= new SimpleDateFormat("MM");
				long effectivedate1 =Long.valueOf(versionProperties.get("effectivedate")).longValue();
				String temp = dfm.format(Long.valueOf(effectivedate1));				
				substitutedValue= substitutedValue.replace("%date, MM%" , temp);
												
			}
			//		%date, short date%					Use the month, day and year of the version's create date in the following format: Jan-01, 2003
			if ( valueProfile.indexOf("%date, short date%") != -1 )
			{
				// MMM gives the month abbreviation in the JVM's default locale, so this token's
				// text varies with locale.
				DateFormat dfm= new SimpleDateFormat("MMM-dd, yyyy");
				long effectivedate1 =Long.valueOf(versionProperties.get("effectivedate")).longValue();
				String temp = dfm.format(Long.valueOf(effectivedate1));				
				substitutedValue= substitutedValue.replace("%date, short date%" , temp);
												
			}
			}
			// The result can be null only when valueProfile is null and the version has no value
			// for type.
			return substitutedValue;
		}
		
		
	}
	
	/**
	 * Copies the profile's primary format onto its publications through a subquery. Errors are
	 * logged and not rethrown, so a failure here does not stop the caller's remaining updates.
	 */
	private static void updatePublicationSourceFormat(R2WConnection conn, int profileId, boolean reapplyAllPublications){
		PreparedStatementLoggable ps = null;
		String updatePublicationSourceFormatQuery1 = "update publication set primaryformat_id = (select pub_primaryfrmt_id " +
			"from pubprofile where id = ?) where pubprofileid = ?";
		// The restricted form limits the update to publications that have at least one version
		// with overridemask 0.
		String updatePublicationSourceFormatQuery2 = "update publication set primaryformat_id = (select pub_primaryfrmt_id " +
			"from pubprofile where id = ?) where pubprofileid = ? and id in (select publicationid from version where overridemask = 0)";
		
		try {
			ps = reapplyAllPublications ? new PreparedStatementLoggable(thisClass, conn, updatePublicationSourceFormatQuery1) : new PreparedStatementLoggable(thisClass, conn, updatePublicationSourceFormatQuery2);
			ps.setInt(1, profileId);
			ps.setInt(2, profileId);
			ps.executeUpdate();
			ps.close();
		} catch (SQLException se) {
			logger.error(se.getMessage(), se);
		} finally {
			BaseDB.quietClose(ps, null);
		}		
		return;
	}

	/**
	 * Same as updatePublicationSourceFormat but for version rows, and errors are likewise only
	 * logged; the second form adds an overridemask condition.
	 */
	private static void updateSourceFormat(R2WConnection conn, int profileId, boolean reapplyAllPublications){
		PreparedStatementLoggable ps = null;
		String updatePublicationSourceFormatQuery1 = "update version set primaryformat_id = (select pub_primaryfrmt_id from pubprofile where id = ?) where pubprofileid = ?";
		String updatePublicationSourceFormatQuery2 = "update version set primaryformat_id = (select pub_primaryfrmt_id " +
			"from pubprofile where id = ?) where pubprofileid = ? and id in (select publicationid from version where overridemask = 0)";
		
		try {
			ps = reapplyAllPublications ? new PreparedStatementLoggable(thisClass, conn, updatePublicationSourceFormatQuery1) : new PreparedStatementLoggable(thisClass, conn, updatePublicationSourceFormatQuery2);
			ps.setInt(1, profileId);
			ps.setInt(2, profileId);
			ps.executeUpdate();
			ps.close();
		} catch (SQLException se) {
			logger.error(se.getMessage(), se);
		} finally {
			BaseDB.quietClose(ps, null);
		}		
		return;
	}
		
	/**
	 * Collects the values substituteToken reads, under the keys it uses. Because the query uses
	 * inner joins, a version without a matching publication or folder row yields an empty map.
	 */
	private static HashMap<String,String> getProfilePropertiesFromVersion(R2WConnection conn, int versionId) throws RWDBSQLException 
	{
		PreparedStatementLoggable ps = null;
		 String query ="select "+
		 						 "v.title as title,  " +
		 						 "v.author as author, "+ 
		 						 "v.subject as subject,  "+ 
		 						 "v.description as description, " +
		 						 "v.createdate as createdate, "+ 
		 						 "p.name as reportname,  "+ 
		 						 "f.name as foldername, "+ 
		 						 "f.path as folderpath "+
		 						 " from version v, publication p, folder f where "+
		 						 " v.publicationid = p.id "+
		 						 "and p.folderid = f.id "+
		 						 "and v.id = ?"; 
		
		 HashMap <String,String> list= new HashMap <String,String>();
		try {
			ps = new PreparedStatementLoggable(thisClass, conn, query);
			ps.setInt(1, versionId);
			ResultSet rs = ps.executeQuery();			
				
			if(rs.next()) {
				

				list.put("title",rs.getString("title"));
				list.put("author",rs.getString("author"));
				list.put("subject",rs.getString("subject"));
				list.put("description",rs.getString("description"));
				list.put("reportname",rs.getString("reportname"));
				list.put("foldername",rs.getString("foldername"));
				list.put("folderpath",rs.getString("folderpath"));
				Timestamp effectiveDate = rs.getTimestamp("createdate");
				// Stored as epoch milliseconds text, which substituteToken parses back with
				// Long.valueOf.
				list.put("effectivedate", (Long.toString(effectiveDate.getTime())));
				
			}
		} 
		catch (SQLException se) {
			throw new RWDBSQLException(se);
		}
		finally {
			BaseDB.quietClose(ps, null);
		}	
			
		
		return list;	
	}
	
	/**
	 * Creates a new Pubprofile
	 * @param conn
	 * @param inputDBO
	 * @param userId
	 * @return Pubprofile admdbo object
	 * @throws RWDBSQLException
	 * @throws DuplicatePubProfileException 
	 */
	public static PubprofileDBO createPubprofile(R2WConnection conn, 
			PubprofileDBO inputDBO, 
			int userId) throws DuplicatePubProfileException, RWDBSQLException, RWDataSourceException {
		// Inserts the profile, copies the base conversion rules and builds their helper rows in
		// one transaction, committing only when every step reports success. The id the database
		// assigned is written back into inputDBO, which is returned.
		boolean insertResult = false;
		boolean commit = false;
		boolean autoCommit = true;
		try{
			// Remembered so that finally can return the connection in the mode the caller had.
			autoCommit = conn.getAutoCommit();
			conn.setAutoCommit(false);
			// profile names must be unique
			boolean isDuplicateProfileName = getProfileIdByName(conn, inputDBO.getProfileName()) > 0;
			// Thrown inside the try, so finally still rolls back and restores auto-commit.
			if(isDuplicateProfileName) {
				throw new DuplicatePubProfileException(inputDBO.getProfileName());
			}

			// A non-positive id means the lookup after the insert found nothing; then no rules are
			// inserted and the transaction is rolled back.
			int profileId = insertIntoPubprofile(conn, inputDBO, userId);
			inputDBO.setId(profileId);
			if(profileId > 0){
				insertResult = insertIntoCnvrsnrule(conn, inputDBO, userId);
				if(insertResult){
					// Helper rows are built from the rules just copied, so this must follow
					// insertIntoCnvrsnrule.
					insertResult = insertIntoCnvrsnruleHelper(conn, profileId);
					commit = insertResult;
				}
			}
			if(commit){
				conn.commit();
			}
			else{
				conn.rollback();
			}
		}
		catch(RWDBSQLException se){
			throw se;
		}
		catch(SQLException se){
			throw new RWDBSQLException(se);
		}
		finally{
			try{
				// Rolls back again whenever commit is false. This is needed when an exception
				// skipped the explicit rollback above.
				if(!commit){
					conn.rollback();
				}
				// the caller's auto-commit mode is restored
				conn.setAutoCommit(autoCommit);
			}
			catch(SQLException e1){
				// nothing to do if the rollback fails
			}
		}
		return inputDBO;
	}//createPubProfile
	
	/**
	 * Gets profile id by the name of profile
	 * @param profileName
	 * @return profile id
	 * @throws RWDBSQLException
	 */
	private static int getProfileIdByName(R2WConnection conn, String profileName) throws RWDBSQLException
	{
		// Returns the id of the profile whose name matches case-insensitively, or -1. Inactive
		// profiles count too, but deleted ones have been renamed by updatePubprofileForDelete.
		int profileId = -1;
		String query = "select id from pubprofile where lower(profilename) = ?";
		PreparedStatementLoggable ps = null;
		try{
			ps = new PreparedStatementLoggable(thisClass, conn, query);
			ps.setString(1, profileName.toLowerCase());
			ResultSet rs = ps.executeQuery();
			if(rs.next()){
				profileId = rs.getInt(1);
			}
		}
		catch (SQLException e){
			throw new RWDBSQLException(e);
		}
		finally{
			BaseDB.quietClose(ps, null);
		}
		return profileId;
	}//getProfileIdByName
	
	/**
	 * Check duplicate Profile name. 
	 * @param profileName
	 * @return
	 * @throws RWDBSQLException
	 */
	public static boolean isDuplicateProfileName(R2WConnection conn, String profileName) throws RWDBSQLException, RWDataSourceException 
	{
		boolean isDuplicateProfileName = false;
		// Any positive id counts as a duplicate, whichever profile it belongs to.
		isDuplicateProfileName = getProfileIdByName(conn,profileName)>0?true:false;
		return isDuplicateProfileName;
	}//isDuplicateProfileName
	
	/**
	 * Check duplicate profile name. 
	 * This method is needed for update pubprofile to allow the same profile name
	 * @param profileName
	 * @param profileId
	 * @return
	 * @throws RWDBSQLException
	 */
	public static boolean isDuplicateProfileName(R2WConnection conn, String profileName, int profileId) throws RWDBSQLException, RWDataSourceException 
	{
		boolean isDuplicateProfileName = false;
		int matchProfileId = getProfileIdByName(conn,profileName);
		// Example: the name belongs to profile 5. Checking for profile 5 gives false, checking for
		// profile 6 gives true, and a name with no match (-1) gives false.
		isDuplicateProfileName = (matchProfileId!=profileId) && (matchProfileId!=-1);
		return isDuplicateProfileName;
	}//isDuplicateProfileName
	
	/**
	 *  Insert into pubprofile table
	 * @param pubprofile
	 * @return
	 * @throws SQLException 
	 * @throws RWDBSQLException 
	 */
	private static int insertIntoPubprofile(R2WConnection conn, PubprofileDBO pubprofile, int userId) throws SQLException, RWDBSQLException {
		// Inserts the profile row as active, dated with the current day, and returns the id found
		// by the name lookup, or -1 if that lookup finds nothing.
		PreparedStatementLoggable ps = null;
		int pubprofileId = -1;
		String insertQuery = "insert into pubprofile(lastmodified_dt, pub_primaryfrmt_id, vrsn_defaultauthor, " +
				"active, vrsn_defaulttitle, pub_retention_qty,userid, pub_retention_uom, vrsn_defaultdesc, profilename, " +
				"pub_istimebased, description, pub_expaction, vrsn_subject, pub_generationlimit, datebased) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
		try{
			ps = new PreparedStatementLoggable(thisClass, conn, insertQuery);
			// Bound as a java.sql.Date, that is, as an SQL DATE value.
			ps.setDate(1, new Date(Calendar.getInstance().getTimeInMillis()));
			ps.setInt(2, pubprofile.getPubPrimaryFormatId());
			ps.setString(3, pubprofile.getVersionDefaultAuthor());
			ps.setBoolean(4, true);
			ps.setString(5, pubprofile.getVersionDefaultTitle());
			ps.setInt(6, pubprofile.getPubRetentionQty());
			ps.setInt(7, userId);
			ps.setString(8, pubprofile.getPubRetentionUOM());
			ps.setString(9, pubprofile.getVersionDefaultDescription());
			ps.setString(10, pubprofile.getProfileName());
			ps.setBoolean(11, pubprofile.isTimeBased());
			ps.setString(12, pubprofile.getDescription());
			ps.setInt(13, pubprofile.getPubExpaction());
			ps.setString(14, pubprofile.getVersionSubject());
			ps.setInt(15, pubprofile.getPubGenerationLimit());
			ps.setBoolean(16, pubprofile.isDateBased());
			ps.execute();
			
			//look up the new id by the profile name
			pubprofileId = getProfileIdByName(conn, pubprofile.getProfileName());
		}
		catch(SQLException se){
			throw new RWDBSQLException(se);
		}
		finally{
			BaseDB.quietClose(ps, null);
		}
		return pubprofileId;
	}//insertIntoPubprofile
	
	/**
	 *  Insert into conversion rules
	 * @param pubprofile
	 * @param userId
	 * @return update Result
	 * @throws RWDBSQLException 
	 */
	private static boolean insertIntoCnvrsnrule(R2WConnection conn, PubprofileDBO pubprofile, int userId) throws RWDBSQLException{
		// Copies every base_cnvrsnrule row into cnvrsnrule for the profile as active and not
		// applied. It then sets applied on the rows whose description matches a conversion flagged
		// as applied in the profile.
		boolean insertResult = false;
		String insertQuery = "insert into cnvrsnrule ( pubprofile_id, src_format_id, dest_format_id, description, delete_src_format, " +
				"uses_helper, lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) " +
				"select ?, src_format_id, dest_format_id, cnvrsnrule_desc, ?, uses_helper, ?, ? , 1, 0, helpertypeid from base_cnvrsnrule";
		List<Conversion> conversions = pubprofile.getConversions();
		String descriptionIn="";
		if(conversions!=null){
			int n=conversions.size();
			for(int i=0;i<n;i++){
				Conversion cnvrsn = conversions.get(i);
				// Adds one placeholder per applied conversion. With three conversions of which the
				// first two are applied, the text " ? , ? ," ends in a comma and is trimmed below
				// to " ? , ? ". If only the last one is applied, no comma is added.
				if(cnvrsn.isApplied()){
					descriptionIn+= " ? ";
					descriptionIn = (i==n-1) ? descriptionIn : descriptionIn+",";
				}
			}
			if(descriptionIn!=null && descriptionIn.endsWith(","))
				descriptionIn = descriptionIn.substring(0, descriptionIn.length()-1);
		}
		String updateQuery = "update cnvrsnrule set applied = 1 where pubprofile_id = ? and description in ("+descriptionIn+")";
		
		PreparedStatementLoggable ps = null;
		try{
			try{
				ps = new PreparedStatementLoggable(thisClass, conn, insertQuery);
				ps.setInt(1, pubprofile.getId());
				ps.setBoolean(2, pubprofile.getDeleteSource());
				ps.setDate(3, new Date(Calendar.getInstance().getTimeInMillis()));
				ps.setInt(4, userId);
				ps.execute();
				ps.clearParameters();
				
				// Skipped when no conversion is applied, which avoids running the update with an
				// empty IN list.
				if(!descriptionIn.equals("")){
					ps = new PreparedStatementLoggable(thisClass, conn, updateQuery);				
					ps.setInt(1, pubprofile.getId());
					// Parameter 1 is the profile id, so descriptions start at 2 and are bound in
					// the same order in which the placeholders were built.
					int paramCount = 2;
					if(conversions!=null){
						int n=conversions.size();
						for(int i=0;i<n;i++){
							Conversion cnvrsn = conversions.get(i);
							if(cnvrsn.isApplied()){
								ps.setString(paramCount, cnvrsn.getConversionRuleDescription());
								paramCount++;
							}
						}
					}
					
					ps.executeUpdate();				
				}
			}
			catch (SQLException e){
				throw new RWDBSQLException(e);
			}
			insertResult = true;
		}
		finally{
			BaseDB.quietClose(ps, null);
		}
		return insertResult;
	}//insertIntoCnvrsnrule
	
	/**
	 *  Insert into conversion rules helper table
	 * @param profileId
	 * @return update result
	 * @throws RWDBSQLException 
	 */
	private static boolean insertIntoCnvrsnruleHelper(R2WConnection conn, int profileId) throws RWDBSQLException
	{
		// Creates one helper row for each cnvrsnrule of the profile, with both priorities set to 1
		// and file names derived from the profile name.
		boolean insertResult = false;
		// The concatenation operator comes from the connection's database dialect, so the query
		// text matches the database in use.
		SQLFunctions sqlFunctions = conn.getDatabaseDialect().getSQLFunctions();
		String concat=sqlFunctions.getFunction(SQLFunctions.FunctionName.CONCAT);
		// A rule with destination format 6 gets the profile name plus ".ini" as its vendor rules
		// file. Formats 4 and 5 get the name plus ".xml" as the custom rules file, and all other
		// cases get NULL. For example, a profile named Reports with a rule to format 6 gets
		// Reports.ini.
		String insertQuery = "insert into cnvrsnrule_helper(cnvrsnrule_id, cnvrsnhelpertype_id, vendorrules_filename, " +
				"r2wcustomrules_filename, conversion_priority, export_priority) select r.id, r.helpertypeid, " +
				"case when(r.dest_format_id = 6) then p.profilename"+concat+"'.ini' else null end," +
				"case when(r.dest_format_id = 4 or r.dest_format_id = 5) then p.profilename"+concat+"'.xml' else null end," +
				"1, 1 from cnvrsnrule r, pubprofile p where p.id = r.pubprofile_id and p.id = ?";
		
		PreparedStatementLoggable ps = null;
		try{
			ps = new PreparedStatementLoggable(thisClass, conn, insertQuery);
			ps.setInt(1, profileId);
			ps.execute();
			insertResult = true;
		}
		catch (SQLException e){
			throw new RWDBSQLException(e);
		}
		finally{
			BaseDB.quietClose(ps, null);
		}
		return insertResult;
	}//insertIntoCnvrsnruleHelper
	
	/**
	 * Get the List of Possible conversions from the base cnvrsnrule table
	 * @param conn
	 * @return
	 * @throws RWDBSQLException 
	 * @throws RWDataSourceException 
	 */
	private static List<Conversion> getPossibleConversions(R2WConnection conn) throws RWDBSQLException, RWDataSourceException{
		// Lists every base conversion rule with applied cleared; getConversionsByPubprofileId uses
		// this list as its starting template.
		List<Conversion> conversions = new ArrayList<Conversion>();
		PreparedStatementLoggable ps = null;
		String query = "select src_format_id, dest_format_id, uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid from base_cnvrsnrule";
		try{
			ps = new PreparedStatementLoggable(thisClass, conn, query);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				Conversion cnvrsn = new Conversion();
				cnvrsn.setSourceFormId(rs.getInt(1));
				cnvrsn.setDestinationFormatId(rs.getInt(2));
				cnvrsn.setUsesHelper(rs.getBoolean(3));
				cnvrsn.setExportable(rs.getBoolean(4));
				cnvrsn.setConversionRuleDescription(rs.getString(5));
				cnvrsn.setHelperTypeId(rs.getInt(6));
				cnvrsn.setApplied(false);
				conversions.add(cnvrsn);
			}
		}
		catch(SQLException se){
			throw new RWDBSQLException(se);
		}
		finally{
			BaseDB.quietClose(ps, null);
		}
		return conversions;
	}//getPossibleConversions
	
	/**
	 * Get the List of conversions; closes the connection afterwards
	 * @param conn
	 * @return
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 */
	public static List<Conversion> getConversions(R2WConnection conn) throws RWDBSQLException, RWDataSourceException{
		try{
			return getPossibleConversions(conn);
		}
		catch (RWDBSQLException sqle)	{
			throw new RWDBSQLException(sqle);
		} catch (RWDataSourceException e) {
			throw new RWDataSourceException(e);
		}
		finally{
			 // Runs on every path, including success, so conn is closed once the list is returned.
			 BaseDB.quietCloseConnection(conn);
		}
	}//getConversions
	
	/**
	 * Get the conversion rules for a specific profile
	 * @param conn
	 * @param profileId
	 * @return
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 */
	public static List<Conversion> getConversionsByPubprofileId(R2WConnection conn, int profileId) throws RWDBSQLException, RWDataSourceException{
		// Starts from all base conversions, then flags as applied each one whose source and
		// destination ids equal those of an applied cnvrsnrule of the profile. For example, an
		// applied rule 4→6 flags the base entry 4→6, and base entries with no applied rule stay
		// unapplied.
		List<Conversion> conversions = getPossibleConversions(conn);
		List<Integer> sourceFormatIds = new ArrayList<Integer>();
		List<Integer> destFormatIds = new ArrayList<Integer>();	
		String query = "select src_format_id, dest_format_id from cnvrsnrule where applied = 1 and pubprofile_id = ?";
		PreparedStatementLoggable ps = null;
		try{
			ps = new PreparedStatementLoggable(thisClass, conn, query);
			ps.setInt(1, profileId);
			ResultSet rs = ps.executeQuery();
			while(rs.next()){
				sourceFormatIds.add(new Integer(rs.getInt(1)));
				destFormatIds.add(new Integer(rs.getInt(2)));
			}
			
			// The two lists are filled together, so index i of each describes the same rule.
			if(sourceFormatIds!=null && sourceFormatIds.size()>0 && destFormatIds!=null && destFormatIds.size()>0){
				int n=sourceFormatIds.size(), src_format_id, dest_format_id;
				for(int i=0;i<n;i++){	
					src_format_id = sourceFormatIds.get(i);
					dest_format_id = destFormatIds.get(i);
					int pn = conversions.size();
					for(int j=0;j<pn;j++){
						Conversion cnvrsn = conversions.get(j);
						if(cnvrsn.getSourceFormId() == src_format_id && cnvrsn.getDestinationFormatId() == dest_format_id)
							cnvrsn.setApplied(true);
					}
				}
			}
		}
		catch(SQLException se){
			throw new RWDBSQLException(se);
		}
		finally{
			BaseDB.quietClose(ps, null);
		}
		return conversions;
	}//getConversionsByPubProfile
	
	/**
	 * Deletes the pubprofile
	 * @param conn
	 * @param profileId
	 * @return
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 */
	public static boolean deletePubprofile(R2WConnection conn, int profileId) throws RWDBSQLException, RWDataSourceException{
		// Soft-deletes the profile row, then removes its helper rows and conversion rules in one
		// transaction, committing only if all three steps succeed.
		boolean deleteResult = false;
		try{
			boolean commit = false;
			conn.setAutoCommit(false);
			// Read first because the rename needs the current profile name.
			PubprofileDBO profile = getPubProfileById(conn, profileId);
			deleteResult = updatePubprofileForDelete(conn, profileId, profile.getProfileName());
			if(deleteResult){
				// Helper rows are deleted before the rules because their delete finds them through
				// cnvrsnrule ids; once the rules are gone, that subquery matches nothing.
				deleteResult = deleteCnvrsnruleHelper(conn, profileId);
				if(deleteResult){
					deleteResult = deleteCnvrsnrule(conn,profileId);
					commit = deleteResult;
				}
			}
			if(commit){
				conn.commit();
			}
			else{
				conn.rollback();
			}
		}
		catch (RWDBSQLException e)	{
			throw new RWDBSQLException(e);
		}
		catch (RWDataSourceException e){
			throw new RWDataSourceException(e);
		}
		catch(SQLException se){
			throw new RWDBSQLException(se);
		}
		return deleteResult;
	}//deletePubprofile
	
	/**
	 * Helper method for deletePubprofile -- updates the pubprofile table
	 * @param profileId
	 * @return
	 * @throws RWDBSQLException
	 */
	private static boolean updatePubprofileForDelete(R2WConnection conn, int profileId, String profileName) throws RWDBSQLException{
		boolean updateResult = false;
		PreparedStatementLoggable ps = null;
		String query = "update pubprofile set active = 0, profilename = ? where id = ?";
		// Appending the current milliseconds frees the name for reuse. For example, Reports
		// becomes Reports_ followed by the millisecond count, so getProfileIdByName no longer
		// finds Reports and a new profile may take that name.
		profileName = profileName + "_" + System.currentTimeMillis();
		try{
			ps = new PreparedStatementLoggable(thisClass, conn, query);
			ps.setString(1, profileName);
			ps.setInt(2, profileId);
			ps.executeUpdate();
			updateResult = true;
		}
		catch(SQLException se){
			throw new RWDBSQLException(se);
		}
		finally{
			BaseDB.quietClose(ps, null);
		}
		return updateResult;
	}//updatePubprofileForDelete
	
	/**
	 * Helper method for deletePubprofile -- delete from the cnvrsnrule_helper table 
	 * @param profileId
	 * @return
	 * @throws RWDBSQLException
	 */
	private static boolean deleteCnvrsnruleHelper(R2WConnection conn, int profileId) throws RWDBSQLException{
		PreparedStatementLoggable ps = null;
		boolean deleteResult = false;
		String deleteQuery = "delete from cnvrsnrule_helper where cnvrsnrule_id in (select id from cnvrsnrule where pubprofile_id = ?)";
		try{
			ps = new PreparedStatementLoggable(thisClass, conn, deleteQuery);
			ps.setInt(1, profileId);
			ps.execute();
			deleteResult = true;
		}
		catch(SQLException se){
			throw new RWDBSQLException(se);
		}
		finally{
			BaseDB.quietClose(ps, null);
		}
		return deleteResult;
	}//deletecnvrsnruleHelper
	
	/**
	 * Helper method for deletePubprofile -- delete from the cnvrsnrule table
	 * @param profileId
	 * @return
	 * @throws RWDBSQLException
	 */
	private static boolean deleteCnvrsnrule(R2WConnection conn, int profileId) throws RWDBSQLException{
		PreparedStatementLoggable ps = null;
		boolean deleteResult = false;
		String deleteQuery = "delete from cnvrsnrule where pubprofile_id = ?";
		try{
			ps = new PreparedStatementLoggable(thisClass, conn, deleteQuery);
			ps.setInt(1, profileId);
			ps.execute();
			deleteResult = true;
		}
		catch(SQLException se){
			throw new RWDBSQLException(se);
		}
		finally{
			BaseDB.quietClose(ps, null);
		}
		return deleteResult;
	}//deleteCnvrsnrule
	
	/**
	 * Updates the pubprofile, cnvrsnrule, cnvrsnrule_helper tables 
	 * @param conn
	 * @param pubprofile
	 * @param userId
	 * @return
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 */
	public static boolean updatePubprofile(R2WConnection conn, PubprofileDBO pubprofile, int userId) throws RWDBSQLException, RWDataSourceException{
		// Updates the profile row, its conversion rules and its helper rows, then copies the new
		// lifespan to all of its publications. Each step runs only if the previous one returned
		// true.
		boolean updateResult = false;
		boolean commit = false;
		// A connection already in a transaction is left to the caller to commit or roll back.
		boolean ownTransaction = false;
		try{
			// Auto-commit true means no caller transaction is open, so this method commits, rolls
			// back and restores auto-commit itself. Otherwise the outcome is left to the caller's
			// transaction.
			ownTransaction = conn.getAutoCommit();
			conn.setAutoCommit(false);
			updateResult = updatePubprofileOnly(conn, pubprofile, userId);
			if(updateResult){
				updateResult = updateCnvrsnrule(conn, pubprofile);
				if(updateResult){
					updateResult = updateCnvrsnruleHelper(conn, pubprofile);
					if(updateResult){
						// updatePublicationLifespan returns a row count, so a profile with zero
						// publications still counts as success.
						updateResult = updatePublicationLifespan(conn, pubprofile.getId()) >= 0 ? true : false;
						commit = updateResult;
					}
				}
			}
			if(ownTransaction && commit){
				conn.commit();
			}
		}
		catch (RWDBSQLException e)	{
			throw new RWDBSQLException(e);
		}
		catch (RWDataSourceException e)	{
			throw new RWDataSourceException(e);
		}
		catch(SQLException se){
			throw new RWDBSQLException(se);
		}
		finally{
			if(ownTransaction){
				try{
					if(!commit){
						conn.rollback();
					}
					conn.setAutoCommit(true);
				}
				catch(SQLException e1){
					// nothing to do if the rollback fails
				}
			}
		}
		return updateResult;
	}//updatePubprofile
	
	/**
	 * Helper method for updatePubprofile -- update the pubprofile table only
	 * @param conn
	 * @param inputDBO
	 * @param userId
	 * @return
	 * @throws SQLException 
	 * @throws RWDBSQLException 
	 */
	private static boolean updatePubprofileOnly(R2WConnection conn, PubprofileDBO inputDBO, int userId) throws SQLException, RWDBSQLException{
		// Overwrites every editable column of the profile row by id and keeps the row active. The
		// timestamp is taken from inputDBO, not from the clock.
		PreparedStatementLoggable ps = null;
		boolean updateResult = false;
				
		String query = "update pubprofile set lastmodified_dt = ?, pub_primaryfrmt_id = ?, vrsn_defaultauthor = ?, " +
				"active = ?, vrsn_defaulttitle = ?, pub_retention_qty = ?, userid = ?, pub_retention_uom = ?, vrsn_defaultdesc = ?, " +
				"pub_istimebased = ?, description = ?, pub_expaction = ?, vrsn_subject = ?, pub_generationlimit = ?, profilename = ?, datebased = ? " +
				"where id = ?";
		try{
			ps = new PreparedStatementLoggable(thisClass, conn, query);
			ps.setTimestamp(1, inputDBO.getLastModifiedDate());
			ps.setInt(2, inputDBO.getPubPrimaryFormatId());
			ps.setString(3, inputDBO.getVersionDefaultAuthor());
			ps.setBoolean(4, true);
			ps.setString(5, inputDBO.getVersionDefaultTitle());
			ps.setInt(6, inputDBO.getPubRetentionQty());
			ps.setInt(7, userId);
			ps.setString(8, inputDBO.getPubRetentionUOM());
			ps.setString(9, inputDBO.getVersionDefaultDescription());
			ps.setBoolean(10, inputDBO.isTimeBased());
			ps.setString(11, inputDBO.getDescription());
			ps.setInt(12, inputDBO.getPubExpaction());
			ps.setString(13, inputDBO.getVersionSubject());
			ps.setInt(14, inputDBO.getPubGenerationLimit());
			ps.setString(15, inputDBO.getProfileName());
			ps.setBoolean(16, inputDBO.isDateBased());
			ps.setInt(17, inputDBO.getId());
			ps.executeUpdate();
			updateResult = true;
		}
		catch(SQLException se){
			throw new RWDBSQLException(se);
		}
		finally{
			BaseDB.quietClose(ps, null);
		}
		return updateResult;
	}//updatePubprofileOnly
	
	/**
	 * Helper method for updatePubprofile -- updates the cnvrsnrule table only
	 * @param conn
	 * @param inputDBO
	 * @return
	 * @throws SQLException 
	 * @throws RWDBSQLException 
	 */
	private static boolean updateCnvrsnrule(R2WConnection conn, PubprofileDBO inputDBO) throws SQLException, RWDBSQLException{
		// Resets applied on all of the profile's rules and sets it on those whose description
		// matches an applied conversion. When an applied conversion has source 4 and destination
		// 6, it activates all of the profile's rules. Finally it writes the delete-source flag to
		// every rule. A null or empty conversion list skips straight to the delete-source update.
		boolean updateResult = false;
		
		String query1 = "update cnvrsnrule set applied = 0 where pubprofile_id = ?";
		String query2 = "update cnvrsnrule set applied = 1 where pubprofile_id = ? ";
		String query3 = "update cnvrsnrule set delete_src_format = ? where pubprofile_id = ?";
		//activates the rules of the profile when the Pagemart to XLS conversion is selected
		String query4 = "update cnvrsnrule set active = 1 where pubprofile_id = ? ";
		
		List<Conversion> rules = inputDBO.getConversions();
				
		// Example with conversions A applied, B not applied and C applied: the text becomes " and
		// description in (  ? , ? )". With no applied conversion, the fragment is dropped.
		String descriptionIn = " and description in ( ";
		boolean hasSelectedConversions = false;
		boolean hasPagemartToXLSOn = false;
		if(rules!=null){
			int n=rules.size();
			for(int i=0;i<n;i++){
				Conversion cnvrsn = rules.get(i);
				if(cnvrsn.isApplied()){
					hasSelectedConversions = true;
					BaseConversionRule baseCnvrsnRule = rules.get(i);
					descriptionIn+= " ? ";
					descriptionIn = (i<n-1) ? descriptionIn+"," : descriptionIn;
					if(cnvrsn.getSourceFormId() == 4 && cnvrsn.getDestinationFormatId() == 6 ) {
						hasPagemartToXLSOn = true;
					}
				}
			}
		}
		descriptionIn = descriptionIn.endsWith(",") ? descriptionIn.substring(0, descriptionIn.length()-1) : descriptionIn;
		descriptionIn = descriptionIn + ")";
		if(!hasSelectedConversions){
			descriptionIn = "";
		}
		
		PreparedStatementLoggable ps = null;
		try{
			if(rules!=null && rules.size()>0){
				// Clearing first means rules that are no longer selected lose applied, and the
				// next update sets it on the selected ones.
				ps = new PreparedStatementLoggable(thisClass, conn, query1);				
				ps.setInt(1, inputDBO.getId());
				ps.executeUpdate();
				updateResult = true;
				if(updateResult && hasSelectedConversions){
					// Parameters are bound below in the same order as the placeholders, starting
					// at 2 after the profile id.
					ps = new PreparedStatementLoggable(thisClass, conn, query2+descriptionIn);
					ps.setInt(1, inputDBO.getId());
					if(hasSelectedConversions && rules!=null){
						int paramCount = 2;
						int n=rules.size();
						for(int i=0;i<n;i++){
							Conversion cnvrsn = rules.get(i);
							if(cnvrsn.isApplied()){
								BaseConversionRule baseCnvrsnRule = rules.get(i);
								ps.setString(paramCount, baseCnvrsnRule.getConversionRuleDescription());
								paramCount++;
							}
						}
					}
					ps.executeUpdate();		
					updateResult = true;
					//Pagemart to XLS selected: activate the rules
					if(updateResult && hasPagemartToXLSOn ) {
						ps = new PreparedStatementLoggable(thisClass, conn, query4);				
						ps.setInt(1, inputDBO.getId());
						ps.executeUpdate();
						updateResult = true;	
					}
					//End PM to XLS
				}
			}
			//Updates cnvrsnrule.delete_src_format
			updateResult = true;
			if(updateResult){
				// Runs whether or not a conversion list was present, because updateResult is set
				// to true just before.
				ps = new PreparedStatementLoggable(thisClass, conn, query3);
				ps.setBoolean(1, inputDBO.getDeleteSource());
				ps.setInt(2, inputDBO.getId());
				ps.executeUpdate();
				updateResult = true;
			}
		}
		catch(SQLException se){
			throw new RWDBSQLException(se);
		}
		finally{
			BaseDB.quietClose(ps, null);
		}
		return updateResult;
	}//updateCnvrsnrule
	
	/**
	 * Helper method for updatePubprofile -- updates the cnvrsnrule_helper table
	 * @param conn
	 * @param inputDBO
	 * @return
	 * @throws SQLException 
	 * @throws RWDBSQLException 
	 */
	private static boolean updateCnvrsnruleHelper(R2WConnection conn, PubprofileDBO inputDBO) throws SQLException, RWDBSQLException{
		boolean updateResult = false;
		//Delete all helper rules of the profile, then insert them all again
		String deleteQuery = "delete from cnvrsnrule_helper where cnvrsnrule_id in " +
				"(select id from cnvrsnrule where pubprofile_id = ?)";
		
		PreparedStatementLoggable ps = null;
		try{
			int profileId = inputDBO.getId();
			ps = new PreparedStatementLoggable(thisClass, conn, deleteQuery);
			ps.setInt(1, profileId);
			ps.executeUpdate();
			// Rebuilding the helper rows makes their file names follow the profile name just saved
			// by updatePubprofileOnly.
			updateResult = insertIntoCnvrsnruleHelper(conn, profileId);
		}
		catch(SQLException se){
			throw new RWDBSQLException(se);
		}
		finally{
			BaseDB.quietClose(ps, null);
		}
		return updateResult;
	}//updateCnvrsnruleHelper
	
	/**
	 * Gets the pubprofile Ids for all profiles with active = 1
	 * @param conn
	 * @return
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 */
	public static List<Integer> getPubprofileIds(R2WConnection conn) throws RWDBSQLException, RWDataSourceException{
		// Returns only active profiles, so soft-deleted profiles are left out.
		List<Integer> profileIDList = new ArrayList<Integer>();
		PreparedStatementLoggable ps = null;
		try{						
			String selectActiveProfiles = "select id from pubprofile where active = 1";
			ps = new PreparedStatementLoggable(thisClass, conn, selectActiveProfiles);			
			ResultSet rs = ps.executeQuery();
			while(rs.next()){
				profileIDList.add(new Integer(rs.getInt(1)));
			}
		}
		catch(SQLException se){
			throw new RWDBSQLException(se);
		}
		finally{
			BaseDB.quietClose(ps, null);
		}
		return profileIDList;
	}//getPubprofileIds
	
	/**
	 * Reset the override mask of the given versions
	 * @param conn
	 * @param versionlifespanlist
	 * @throws RWDBSQLException 
	 */
	private static void resetOverrideForVersion(R2WConnection conn, List<Object> versionlifespanlist) throws RWDBSQLException  {
		// The IN list and its closing parenthesis are appended id by id; for example, [5, 8] gives
		// "... where id in (5,8)".
		String query = "update version set overridemask = 0 where id in (";
		PreparedStatementLoggable ps = null;
		String versionIn = "";
		try {
			int n = versionlifespanlist.size();
			for (int i=0; i < n; i++) {
				VersionLifespanList.VersionLifespan versionlifespan = (VersionLifespanList.VersionLifespan)versionlifespanlist.get(i);
				versionIn = versionIn + versionlifespan.getId();
				versionIn = i<n-1?versionIn+",":versionIn+")";			
			}	
			ps = new PreparedStatementLoggable(thisClass, conn, query+versionIn);
			ps.executeUpdate();
		}
		catch (SQLException se) {
			throw new RWDBSQLException(se);
		}
		finally {
			BaseDB.quietClose(ps, null);
		}
	}//resetOverrideForVersion
	
	/**
	 * Returns the profile of the first matching pattern in matchrule.rank order, or 0 when nothing
	 * matches. An SQL error is logged and also yields 0 instead of an exception.
	 */
	public static int getPubProfileIdByFileName(R2WConnection conn, String fileName) throws RWDBSQLException, RWDataSourceException 
	{
		PreparedStatementLoggable ps = null;
		int pubProfileId = 0;
		try {
			ps = new PreparedStatementLoggable(thisClass, conn, getPubprofileIdByFilename);
		    ps.setString(1, fileName.toLowerCase());
			ResultSet rs = ps.executeQuery();
			
			if(rs.next()) {
				pubProfileId=rs.getInt("pubprofileid");	
			}
			logger.debug("Retrieved pub profile id by file name ");
		} 
		catch (SQLException sqle) {
			logger.error("Exception retrieving pub profile id by file name: ", sqle );
			return pubProfileId;
		}
		finally {
			BaseDB.quietClose(ps, null);
		}		
		return pubProfileId;
	}
	
	/**
	 * Gets the name of the user who last modified the pubprofile
	 * @param conn
	 * @param profileId
	 * @return
	 * @throws RWDBSQLException 
	 * @throws RWDataSourceException 
	 */

	
	public static String getLastModifiedUserForPubprofile(R2WConnection conn, int profileId) throws RWDBSQLException, RWDataSourceException {
		
		// Returns the name of the member recorded in the profile's userid column, or an empty
		// string when there is no such member. The loop keeps the last row read.
		String lastModifiedUser = "";
		PreparedStatementLoggable ps = null;
		try{
			String selectLastModifiedUser = "select name from member where id = (select userid from pubprofile where id = ?)";
			ps = new PreparedStatementLoggable(thisClass, conn, selectLastModifiedUser);
			ps.setInt(1, profileId);
			ResultSet rs = ps.executeQuery();
			while (rs.next()){
				lastModifiedUser = rs.getString(1);
			}
		}
		catch (SQLException e) {
			throw new RWDBSQLException(e);
		}
		finally{
			BaseDB.quietClose(ps, null);
		}
		return lastModifiedUser;
	}
	
	public static List<Integer> getPublicationsIds(R2WConnection conn, int pubProfileId) throws RWDBSQLException, RWDataSourceException {
		
		// Collects the ids of every publication whose pubprofileid is the given profile.
		List<Integer> pubIds = new ArrayList<>();
		PreparedStatementLoggable ps = null;
		
		try{
			String selectPublicaitonId= "select id from publication where pubprofileid = ? ";
			ps = new PreparedStatementLoggable(thisClass, conn, selectPublicaitonId);
			ps.setInt(1, pubProfileId);
			ResultSet rs = ps.executeQuery();
			
			while (rs.next()){
				pubIds.add(new Integer(rs.getInt(1)));
			}
		}
		catch (SQLException e) {
			throw new RWDBSQLException(e);
		}
		finally{
			BaseDB.quietClose(ps, null);
		}
		
		return pubIds;
	}
	
	/**
	 * The argument is a profile id: the method returns the format row of that profile's primary
	 * format, or null when none matches.
	 */
	public static FormatDBO getFormatById(R2WConnection conn, int pubProfileId) throws RWDBSQLException, RWDataSourceException {
		
		PreparedStatementLoggable ps = null;
		FormatDBO dbo = null;
		
		try{
			String selectPublicaitonId= "select * from format where id = (select pub_primaryfrmt_id from pubprofile where id = ?)";
			ps = new PreparedStatementLoggable(thisClass, conn, selectPublicaitonId);
			ps.setInt(1, pubProfileId);
			ResultSet rs = ps.executeQuery();
			if (rs.next()){
				dbo = new FormatDBO();
				dbo.setDescription(rs.getString("description"));
				dbo.setExtension(rs.getString("extension"));
				dbo.setId(rs.getInt("id"));
				dbo.setImageFilename(rs.getString("image_filename"));
				dbo.setMessagekey(rs.getString("messagekey"));
				dbo.setMimeType(rs.getString("mime_type"));
				dbo.setPriority(rs.getInt("display_priority"));
			}
		}
		catch (SQLException e) {
			throw new RWDBSQLException(e);
		}
		finally{
			BaseDB.quietClose(ps, null);
		}
		
		return dbo;
	}
	
	/**
	 * Only rules that are both active and applied count.
	 */
	private static String conversionForExtensionQuery = "select dest_format_id from cnvrsnrule where src_format_id = ? and pubprofile_id = ? and active = 1 and applied = 1";
	
	/**
	 * Returns the destination format ids, read as strings, that the profile converts the given
	 * source format to.
	 */
	public static List<String> findConversionsForSrcFormat(R2WConnection conn, 
			int srcFormat, 
			int pubProfileId) throws RWDBSQLException, RWDataSourceException {
		PreparedStatementLoggable ps = null;
		
		List<String> conversions = new ArrayList<String>();
		try {
			ps=new PreparedStatementLoggable(thisClass, conn, conversionForExtensionQuery);	
			ps.setInt(1, srcFormat);
			ps.setInt(2, pubProfileId);
			ResultSet rs = ps.executeQuery();
			while(rs.next()) {
				conversions.add(rs.getString(1));
			}
		} catch(SQLException se) {
			throw new RWDBSQLException(se);
		} finally {
			BaseDB.quietClose(ps, null);
		}
		
		
		return conversions;
		
	}

	
	/**
	 * Maps a source file extension to the extensions of the profile's destination formats through
	 * the format table.
	 */
	private static String conversionQuery="SELECT format.extension FROM cnvrsnrule INNER JOIN format ON cnvrsnrule.dest_format_id = format.id"+
											" WHERE (cnvrsnrule.pubprofile_id = ?) AND (cnvrsnrule.src_format_id = "+
											" (SELECT id  FROM format WHERE (applied = 1) AND (extension = ?)))";
	private static final String selectConversionHelper="select vendorrules_filename " +
											 			"from cnvrsnrule_helper " +
											 			"where cnvrsnrule_id = " +
										 						"(select id from cnvrsnrule where pubprofile_id= ? " +
										 												"and src_format_id=" +
										 													"(select id from format where  extension = ?) " +
										 														"and dest_format_id=" +
										 															"(select id from format where  extension = ?))";
	
	/**
	 * Each destination extension is appended to reportName; for example, report "sales" with the
	 * destination extension "xml" yields "sales.xml".
	 */
	public static List<String>findCoversion(R2WConnection conn,
			int pubProfileId, String extension, String reportName) throws RWDBSQLException, RWDataSourceException {
		PreparedStatementLoggable ps = null;
		List<String> conversionExt = new ArrayList<String>();
		try	{
			ps=new PreparedStatementLoggable(thisClass, conn, conversionQuery);
			ps.setInt(1,pubProfileId);
			ps.setString(2, extension);
			ResultSet rs =  ps.executeQuery();
			while(rs.next()){				
				conversionExt.add(reportName+"."+rs.getString(1));
			}
		}
		
		catch(SQLException se) {
			throw new RWDBSQLException(se);
		} finally {
			BaseDB.quietClose(ps, null);
		}
		
		return conversionExt;
	}
	
	/**
	 * Looks up the vendor rules file name of the profile's rule between two extensions. The list
	 * holds at most one name and is empty when no helper row matches.
	 */
	public static List<String>selectConversionHelperFiles(R2WConnection conn,
			int pubProfileId, String sourceformat, String destinationformat) throws RWDBSQLException, RWDataSourceException {
		PreparedStatementLoggable ps = null;
		List<String> conversions = new ArrayList<String>();
		try {
			ps = new PreparedStatementLoggable(thisClass, conn, selectConversionHelper);			
			ps.setInt(1, pubProfileId);
			ps.setString(2, sourceformat);
			ps.setString(3, destinationformat);
			ResultSet rs = ps.executeQuery();
			if(rs.next()) {
				conversions.add(rs.getString(1));
			}
		} catch(SQLException se) {
			throw new RWDBSQLException(se);
		} finally {
			BaseDB.quietClose(ps, null);
		}

		return conversions;
	}//method
	
    /******************************************************************************************************************
     * SQL used for getting basic profiles
     *****************************************************************************************************************/
	/** SQL used for selecting all active profiles */
	public static String getAllPubProfiles = "select id, lastmodified_dt, pub_primaryfrmt_id, vrsn_defaultauthor, " +
            "vrsn_defaulttitle, pub_retention_qty, pub_retention_uom, vrsn_defaultdesc, profilename, pub_istimebased," +
            " description, pub_expaction,  vrsn_subject, pub_generationlimit, active, userid, aprvrtmpltid, datebased" +
            " from pubprofile where active = 1";
	
	/**
	 * Gets summaries of all active pubProfiles
	 * @param conn
	 * @return summaries of all active profiles
	 * @throws RWDBSQLException 
	 * @throws RWDataSourceException 
	 */
	public static List<PubprofileDBO> getAllPubProfilesSummary(R2WConnection conn) throws RWDBSQLException, RWDataSourceException {
		// Builds a lightweight profile for every active row. Unlike getPubProfileById, it reads
		// columns by name, leaves strings untrimmed and loads no conversions or delete-source
		// flag.
		logger.debug("BEGIN: getAllPubProfilesSummary");
		List<PubprofileDBO> pubProfiles = new ArrayList<PubprofileDBO> ();
		int pubProfileId = -1;
		PreparedStatementLoggable ps = null;
		try {	
			ps = new PreparedStatementLoggable(thisClass, conn, getAllPubProfiles);		
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				PubprofileDBO pubProfile = new PubprofileDBO ();
				
				pubProfile.setLastModifiedDate(rs.getTimestamp("lastmodified_dt"));
				pubProfile.setPubPrimaryFormatId(rs.getInt("pub_primaryfrmt_id"));
				pubProfile.setVersionDefaultAuthor(rs.getString("vrsn_defaultauthor"));
				pubProfile.setVersionDefaultTitle(rs.getString("vrsn_defaulttitle"));
				pubProfile.setPubRetentionQty(rs.getInt("pub_retention_qty"));
				pubProfile.setPubRetentionUOM(rs.getString("pub_retention_uom"));
				pubProfile.setVersionDefaultDescription(rs.getString("vrsn_defaultdesc"));
				pubProfile.setProfileName(rs.getString("profilename"));
				pubProfile.setTimeBased(rs.getBoolean("pub_istimebased"));
				pubProfile.setDescription(rs.getString("description"));
				pubProfile.setPubExpaction(rs.getInt("pub_expaction"));
				pubProfile.setVersionSubject(rs.getString("vrsn_subject"));
				pubProfile.setPubGenerationLimit(rs.getInt("pub_generationlimit"));
				pubProfile.setActive(rs.getInt("active") == 1);
				pubProfile.setUserId(rs.getInt("userid"));
				pubProfile.setId(rs.getInt("id"));
				pubProfile.setApproverTemplateId(rs.getInt("aprvrtmpltid"));
				pubProfile.setDateBased(rs.getBoolean("datebased"));
				
				pubProfiles.add(pubProfile);
			}
		}
    	catch (SQLException e) {
    		try {
    			conn.rollback();
    		}
    		catch (SQLException e1) {
    			// nothing to do if the rollback fails
    		}
        	logger.error("Unable to perform getAllPubProfilesSummary:  ", e);
        	throw new RWDBSQLException(e);
        }
		finally {
			BaseDB.quietClose(ps,null);
		}
		logger.debug("END: getAllPubProfilesSummary");
		return pubProfiles;		
	}
	
	/**
	 * Copies the Explicit element's children into preferences. The numeric page fields go through
	 * Integer.parseInt, so a missing or non-numeric value throws and getPagemartPrintPreferences
	 * wraps the error; only a bad font size is logged and skipped.
	 */
	private static void getExplicitSettings(Element explicitSettings, PagemartPrintPreferencesDTO preferences){
		String papersize = explicitSettings.getChildText("papersize");
		preferences.setPaperSize(papersize);
		
		String fontsize = explicitSettings.getChildText("fontsize");
		// A font size containing "0 (Auto" is left unset, so preferences keeps its own value.
		if(!fontsize.contains("0 (Auto")) {
			try {
				float fFontSize = Float.parseFloat(fontsize);
				preferences.setFontSize(fFontSize);
			} catch (NumberFormatException e) {
				//just ignore
				logger.warn("Error parsing fontsize: "+fontsize);
			}
		}
		
		String orientation = explicitSettings.getChildText("orientation");
		preferences.setOrientation(orientation);
		
		String pageheight = explicitSettings.getChildText("pageheight");
		preferences.setPageHeight(Integer.parseInt(pageheight));
	
		String pagewidth = explicitSettings.getChildText("pagewidth");
		preferences.setPageWidth(Integer.parseInt(pagewidth));
		
		String leftmargin = explicitSettings.getChildText("leftmargin");
		preferences.setLeftMargin(Integer.parseInt(leftmargin));
		
		String topmargin = explicitSettings.getChildText("topmargin");
		preferences.setTopMargin(Integer.parseInt(topmargin));
		
		String fontname = explicitSettings.getChildText("fontname");
		preferences.setFontName(fontname);
	}
	
	/**
	 * Returns true when the ActiveFormat text contains the format name checked below. When there
	 * is no ActiveFormat child, it returns true if a child element with that name exists.
	 */
	private static boolean isDefaultToAcrobatForm(Element settingsRoot){
		boolean answer = false;
		
		Element activeFormatElemnt = settingsRoot.getChild("ActiveFormat");
		if(activeFormatElemnt != null){
			String activeFormat = settingsRoot.getChildText("ActiveFormat");
			answer = activeFormat.indexOf("Acrobat") != -1 ? true : false;
		}
		//no ActiveFormat element: look for an Acrobat element
		else {
			answer = settingsRoot.getChild("Acrobat") != null;
		}
		return answer;
	}
	
	/**
	 * Reads a profile's print preferences from an XML file named after its id, and returns null
	 * when the file does not exist.
	 */
	public static PagemartPrintPreferencesDTO getPagemartPrintPreferences(String pathToCatalogWorkingDirectory, int pubProfileId) throws PubProfileServiceException {
		PagemartPrintPreferencesDTO preferences = null;
		File prefsFile = null;
		try{
			// Example: working directory /work and profile 7 give /work/profiles/pdf/7.xml.
			String prefsFilePath = pathToCatalogWorkingDirectory+"/profiles/pdf/"+pubProfileId+".xml";
			// A path that FilePathValidator rejects raises the service exception, which the catch
			// below wraps once more.
			if (!FilePathValidator.isValidPath(prefsFilePath)) throw new PubProfileServiceException();
			prefsFile = new File(prefsFilePath);
			if(prefsFile.exists()){
				preferences = new PagemartPrintPreferencesDTO();
				SAXBuilder saxBuilder = new SAXBuilder();
				// do not resolve external entities or DTDs
				saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
				saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				saxBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				Document prefsDoc = saxBuilder.build(prefsFile);
				Element prefsRoot = prefsDoc.getRootElement();
				boolean isDefaultToAcrobatForm = isDefaultToAcrobatForm(prefsRoot);
				preferences.setDefaultAcrobatForm(isDefaultToAcrobatForm);
				
				//get explicit settings
				Element pdfExplicit = prefsRoot.getChild("Explicit");
				// Without an Explicit element, only the default-format flag is set.
				if(pdfExplicit != null){
					getExplicitSettings(pdfExplicit, preferences);
				}
			}
		}
		catch(Exception e){
			// Every failure, including parse errors and bad numbers, reaches the caller as
			// PubProfileServiceException.
			throw new PubProfileServiceException(e);
		}

		return preferences;
	}


}//end of PubProfileDAO
