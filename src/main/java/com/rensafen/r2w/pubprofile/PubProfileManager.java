/*
 * Manages publication profiles in a catalog database: it creates, reads, updates, deletes and
 * reapplies them, and looks up their conversions, formats, helper files and print preferences.
 * Most public methods take a catalog connection from the shared handler, call PubProfileDAO,
 * convert between DBO and BO with the transformers, and close the connection in a finally block.
 * In most methods a failure is logged, RWDBSQLException is passed on and other throwables are
 * wrapped in PubProfileServiceException. Reapply, create and delete run several steps on one
 * connection with auto-commit off, commit at the end and roll back on failure. Creating a profile
 * also copies the 1.* helper files in each hive profile folder under the new id.
 */
package com.rensafen.r2w.pubprofile;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.db.PubProfileDAO;
import com.rensafen.r2w.component.logging.ActivityLogger;
import com.rensafen.r2w.domain.bo.FormatBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.PubprofileBO;
import com.rensafen.r2w.domain.comparator.RWComparator;
import com.rensafen.r2w.domain.dbo.FormatDBO;
import com.rensafen.r2w.domain.dbo.PublicationDBO;
import com.rensafen.r2w.domain.dbo.PubprofileDBO;
import com.rensafen.r2w.domain.dbo.VersionDBO;
import com.rensafen.r2w.domain.dos.ActivityTypeDO;
import com.rensafen.r2w.domain.dto.PagemartPrintPreferencesDTO;
import com.rensafen.r2w.domain.transformer.FormatTransformer;
import com.rensafen.r2w.domain.transformer.PubprofileTransformer;
import com.rensafen.r2w.infrastructure.exception.data.DuplicateMatchRuleException;
import com.rensafen.r2w.infrastructure.exception.data.DuplicatePubProfileException;
import com.rensafen.r2w.infrastructure.exception.data.PubProfileNotFoundException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.service.InvalidMatchRuleIdException;
import com.rensafen.r2w.infrastructure.exception.service.MatchRuleDeleteException;
import com.rensafen.r2w.infrastructure.exception.service.MatchRulePatternCannotBeChangedException;
import com.rensafen.r2w.infrastructure.exception.service.MatchRuleServiceException;
import com.rensafen.r2w.infrastructure.exception.service.NotFoundException;
import com.rensafen.r2w.infrastructure.exception.service.PubProfileServiceException;
import com.rensafen.r2w.infrastructure.exception.service.PublicationServiceException;
import com.rensafen.r2w.infrastructure.exception.utility.FileDeleteException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.dao.CatalogDAO;
import com.rensafen.r2w.persistence.dao.MatchRuleDAO;
import com.rensafen.r2w.persistence.manager.MatchRuleManager;
import com.rensafen.r2w.persistence.manager.PublicationManager;
import com.rensafen.r2w.settings.CatalogConfiguration;
import com.rensafen.r2w.settings.component.SettingsManagerFactory;
import com.rensafen.utility.FilePathValidator;
import com.rensafen.utility.FileUtil;

import java.io.File;
import java.io.FileFilter;
import java.nio.file.InvalidPathException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds no instance state; every method works through the static fields below, so the sole
 * instance and the static methods share the same handler and logger.
 */
public class PubProfileManager {

    /**
     * Shared source of every catalog and control connection used here; each method that takes a
     * connection from it closes that connection in a finally block.
     */
    private static RWDBHandler _rwdbHandler = new RWDBHandler();
    /**
     * Filled by getSoleInstance on its first call and null until then.
     */
    public static PubProfileManager pubProfileManager = null;
    private static Logger logger = LoggerFactory.getRegisteredLogger(
            PubProfileManager.class,
            "(C) Copyright 2014 Example Vendor Ltd., Sampletown",
            "$Id$");

    /**
     * The first call creates the instance and stores it in the field above; every later call
     * returns that same object.
     */
    public static PubProfileManager getSoleInstance() {
        if (pubProfileManager == null) {
            pubProfileManager = new PubProfileManager();
        }

        return pubProfileManager;
    }

    /**
     * Saves the profile and then reapplies either its settings or its lifespan, all on one
     * transactional connection, so the update and the reapply are committed together or rolled
     * back together. reapplyAllPublications goes to the DAO unchanged, and the DAO's reapply
     * result is returned.
     */
    public boolean reapplyPubProfile(MemberBO member, PubprofileBO pubprofile,
            boolean reapplyAllPublications, int reapplyType, String ipaddress)
            throws RWDBSQLException, RWDataSourceException,
            NotFoundException, PubProfileServiceException, DuplicatePubProfileException {

        logger.debug("Enter reapplyPubProfile");

        int catalogId = member.getCatalog().getId();
        boolean reapplyResult = false;

        // Obtained before the try, so a failure to get it propagates directly, with no rollback or
        // close.
        R2WConnection conn = _rwdbHandler.getTransactionalizedCatalogConnection(catalogId);

        try {
            // Convert the PubprofileBO to a PubprofileDBO and store it in the
            // database.
            boolean updateResult = updatePubprofile(conn, member, pubprofile,ipaddress);

            // The connection-taking form of updatePubprofile is used so that its write belongs to
            // this transaction; this check handles a false result from the DAO update.
            if (!updateResult) {
                throw new PubProfileServiceException();
            }

            // 1 = Reapply profile settings, and
            // 4 = Reapply lifespan settings
            if (reapplyType == 1) {
                reapplyResult = PubProfileDAO.reapplyPubProfile(conn,
                        pubprofile.getId(), reapplyAllPublications);
            } else if (reapplyType == 4) {
                reapplyResult = PubProfileDAO.reapplyLifespan(conn,
                        pubprofile.getId(), reapplyAllPublications);
            } else {
                // Any reapplyType other than 1 or 4 ends here. For example, type 2 lets the
                // rollback below discard the profile update already written above.
                throw new PubProfileServiceException();
            }
            // The commit comes only after both the update and the reapply have succeeded; the
            // activity entry is written after it.
            conn.commit();
            ActivityLogger.logActivity(member.getCatalog().getId(), ActivityTypeDO.ActivityTypeEnum.PUBLICATION_PROFILE_MODIFY,
                    member.getName(), ipaddress, pubprofile.getProfileName());
        } catch (RWDBSQLException e) {
            logger.error("Error in reapplyPubProfile: ", e);
            BaseDB.quietRollback(conn);
            throw e;
        } catch (Throwable t) {
            // Every other failure ends here, including DuplicatePubProfileException from the name
            // check and the PubProfileServiceException thrown above, so the caller receives a new
            // PubProfileServiceException wrapping it.
            logger.error("Error in reapplyPubProfile: ", t);
            BaseDB.quietRollback(conn);
            throw new PubProfileServiceException(t);
        } finally {
            // Runs on every path; on failure paths the rollback has already been done.
            BaseDB.quietCloseConnection(conn);
        }

        logger.debug("Exit reapplyPubProfile");

        return reapplyResult;
    }

    /**
     * Creates the profile row on a catalog connection with auto-commit off, copies the hive helper
     * files under the new id, logs the activity and only then commits. A control connection is
     * also opened, used only to look up the hive location. Returns the created profile as a BO.
     */
    public PubprofileBO createPubProfile(MemberBO member, PubprofileBO inputBO, String ipaddress)
            throws DuplicatePubProfileException, RWDBSQLException,
            RWDataSourceException, PubProfileServiceException {

        logger.debug("Enter createPubProfile");

        PubprofileBO bo = null;
        int catalogId = member.getCatalog().getId();
        int userId = member.getId();
        R2WConnection catConn = _rwdbHandler.getCatalogConnection(catalogId);
        // Closed together with the catalog connection in the finally block.
        R2WConnection controlConn = _rwdbHandler.getControlConnection();

        try {
            // JDBC calls to createPubprofile() should be within a transaction.
            catConn.setAutoCommit(false);

            PubprofileDBO dbo = PubprofileTransformer.getPubprofileDBO(inputBO);


            // The DAO returns the created row, so bo carries the id the database assigned, which
            // the helper file copy needs.
            bo = PubprofileTransformer.getPubprofileBO(PubProfileDAO.createPubprofile(catConn, dbo, userId));

            // Runs before the commit. If copying fails, its PubProfileServiceException reaches the
            // Throwable branch and the new row is rolled back, while copyHelperFiles has already
            // deleted any files it copied.
            copyHelperFiles(bo.getId(), CatalogDAO.getHiveLocation(controlConn, catalogId));
            ActivityLogger.logActivity(catalogId, ActivityTypeDO.ActivityTypeEnum.PUBLICATION_PROFILE_CREATE,
                    member.getName(), ipaddress, inputBO.getProfileName());
            // The commit is the last step, so a failure in any earlier step leaves no profile row
            // behind.
            catConn.commit();
        } catch (RWDBSQLException e) {
            logger.error("Error in createPubProfile: ", e);
            BaseDB.quietRollback(catConn);
            throw e;
        } catch (DuplicatePubProfileException e) {
            logger.error("Error in createPubProfile: ", e);
            BaseDB.quietRollback(catConn);
            throw e;
        } catch (Throwable t) {
            // A PubProfileServiceException from copyHelperFiles also lands here and is wrapped
            // again.
            logger.error("Error in createPubProfile: ", t);
            BaseDB.quietRollback(catConn);
            throw new PubProfileServiceException(t);
        } finally {
            BaseDB.quietCloseConnection(catConn);
            BaseDB.quietCloseConnection(controlConn);
        }

        logger.debug("Exit createPubProfile");

        return bo;
    }

    /**
     * Make a copy of all 1.* helper files in the profile folders of the hive,
     * to make them available in the hive for the new profile id.
     *
     * @param newProfileId The new PubProfile id.
     * @param hiveLocation The hive folder to scan through.
     * @throws PubProfileServiceException
     */
    public static void copyHelperFiles(final int newProfileId, final String hiveLocation)
            throws PubProfileServiceException {
        // Accepts a file only if its whole name is "1", a dot, and one or more letters, digits or
        // underscores. So "1.xsl" and "1.cfg_a" match, but "11.xsl", "1.tar.gz" and "x1.xsl" do
        // not. The pattern is compiled again on each call.
        FileFilter helperFileFilter = new FileFilter() {
            @Override
            public boolean accept(File file) {
                String fileName = file.getName();
                Pattern p = Pattern.compile("1\\.\\w+");
                Matcher m = p.matcher(fileName);
                return m.matches();
            }
        };
        // Keeps only subdirectories, so plain files lying directly under profiles are ignored.
        FileFilter dirFilter = new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isDirectory();
            }
        };

        // Records each copy as it is made, so the catch block can delete exactly those copies if a
        // later step fails.
        List<File> createdFiles = new ArrayList<>();

        try {
            List<File> allHelperFiles = new ArrayList<>();

            // Loop through all subdirectories to find 1.* files.
         
      		String profilePath = hiveLocation + File.separator + "profiles";
      		// The profiles path must pass both validator checks before anything is listed.
      		// Otherwise an InvalidPathException is thrown, which the catch below turns into
      		// PubProfileServiceException, with no files to delete yet.
      		if (!FilePathValidator.isValidPath(profilePath) || !FilePathValidator.isHivePathExists(profilePath,hiveLocation)) {
      			throw new InvalidPathException(profilePath, " Directory traversal found, Invalid file path ");
      		}
            File mainProfilesDir = new File(profilePath);
            // listFiles returns null when the path is not a readable directory; the loop then
            // throws NullPointerException, which also ends in the catch as
            // PubProfileServiceException.
            File[] profilesDir = mainProfilesDir.listFiles(dirFilter);
            // Only one level is scanned: the files in each direct subdirectory of profiles, not
            // those in deeper folders.
            for (File profileDir : profilesDir) {
            	
                File[] helperFiles = profileDir.listFiles(helperFileFilter);
                // A subdirectory that cannot be listed gives null and is skipped, so it adds no
                // files.
                if (helperFiles != null) {
                    for (File helperFile : helperFiles) {
                        allHelperFiles.add(helperFile);
                    }
                }
            }

            // Now we've found all files, copy them.
            for (File helperFile : allHelperFiles) {
                // Determine the new filename for this file.
                String srcName = helperFile.getName();
                // Example: with newProfileId 42 and source "1.xsl", substring(1) is ".xsl", so the
                // copy is named "42.xsl" in the same folder as its source.
                String destName = newProfileId + srcName.substring(1); // replace leading 1 by newProfileId.
                File destFile = new File(helperFile.getParent() + File.separator + destName);

                // Copy the file.
                FileUtil.copy(helperFile, destFile);
                // Added only after copy returns, so a file whose copy failed is not among those
                // deleted by the catch.
                createdFiles.add(destFile);
            }
        } catch (Exception e) {
            // If we end up here, delete the newly created files already copied
            // and throw the generic error.

            for (File createdFile : createdFiles) {
                // Each delete is tried on its own; a failure is logged and the loop goes on with
                // the remaining files.
                try {
                    FileUtil.delete(createdFile);
                } catch (FileDeleteException e1) {
                    logger.error(e1.getMessage(), e1);
                }
            }
            // Thrown after the cleanup for every failure in the try, whatever its type.
            throw new PubProfileServiceException();
        }
    }

    /**
     * Same as the three-argument lookup with activeOnly false.
     */
    public PubprofileBO getPubProfile(MemberBO member, int pubProfileId)
            throws RWDBSQLException, RWDataSourceException,
            PubProfileServiceException {
        return getPubProfile(member, pubProfileId, false);
    }

    /**
     * Reads the profile by id on its own catalog connection and converts it to a BO; activeOnly is
     * passed to the DAO query unchanged. Nothing is written, so the error paths close the
     * connection without a rollback.
     */
    public PubprofileBO getPubProfile(MemberBO member, int pubProfileId, boolean activeOnly)
            throws RWDBSQLException, RWDataSourceException,
            PubProfileServiceException {

        logger.debug("Enter getPubProfile");

        PubprofileBO pubProfile = null;

        int catalogId = member.getCatalog().getId();
        R2WConnection conn = _rwdbHandler.getCatalogConnection(catalogId);

        try {
            pubProfile = PubprofileTransformer.getPubprofileBO(PubProfileDAO.getPubProfileById(conn,
                    pubProfileId, activeOnly));

        } catch (RWDBSQLException e) {
            logger.error("Error in getPubProfile: ", e);
            throw e;
        } catch (Throwable t) {
            logger.error("Error in getPubProfile: ", t);
            throw new PubProfileServiceException(t);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }

        logger.debug("Exit getPubProfile");

        return pubProfile;
    }

    /**
     * Same as the three-argument name lookup with activeOnly false.
     */
    public PubprofileBO getPubProfile(MemberBO member, String pubProfileName)
            throws RWDBSQLException, RWDataSourceException,
            PubProfileServiceException {
        return getPubProfile(member, pubProfileName, false);
    }

    /**
     * Works like the id lookup, with the same connection handling and error mapping, but
     * PubProfileDAO.getPubProfileByName selects the row.
     */
    public PubprofileBO getPubProfile(MemberBO member, String pubProfileName, boolean activeOnly)
            throws RWDBSQLException, RWDataSourceException,
            PubProfileServiceException {

        logger.debug("Enter getPubProfile");

        PubprofileBO pubProfile = null;

        int catalogId = member.getCatalog().getId();
        R2WConnection conn = _rwdbHandler.getCatalogConnection(catalogId);

        try {
            pubProfile = PubprofileTransformer.getPubprofileBO(PubProfileDAO.getPubProfileByName(conn,
                    pubProfileName, activeOnly));

        } catch (RWDBSQLException e) {
            logger.error("Error in getPubProfile: ", e);
            throw e;
        } catch (Throwable t) {
            logger.error("Error in getPubProfile: ", t);
            throw new PubProfileServiceException(t);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }

        logger.debug("Exit getPubProfile");

        return pubProfile;
    }

    /**
     * Before the profile row is deleted, its publications and all their versions are moved to
     * profile 1. Its match rules are then deleted, except rule 1, which is reset instead. The switch
     * commits on its own; the later steps run in one transaction that is committed at the end, and
     * any failure rolls them back. The four exception types listed first below are rethrown as
     * RWDBSQLException.
     */
    public boolean deletePubprofile(MemberBO member, int pubProfileId, String ipaddress)
            throws RWDBSQLException, RWDataSourceException,
            PubProfileServiceException, DuplicateMatchRuleException,
            PubProfileNotFoundException, MatchRulePatternCannotBeChangedException,
            InvalidMatchRuleIdException {

        logger.debug("Enter deletePubprofile");

        boolean deleteResult = false;

        int catalogId = member.getCatalog().getId();
        // Auto-commit is off on this connection. The publication and version ids below are read
        // through methods that open their own connections, so they see committed data only.
        R2WConnection conn = _rwdbHandler.getTransactionalizedCatalogConnection(catalogId);

        try {
            // switch the publications of this profile to profile 1
            List<Integer> publicationIds = getPublicationsIds(member, pubProfileId);
            List<Integer> versionIds = new ArrayList<Integer>();

            for (int i = 0, n = publicationIds.size(); i < n; i++) {
                int publicationId = publicationIds.get(i);

                // Versions of all publications are gathered into one list so that a single switch
                // call moves them all; a null result adds nothing.
                List<Integer> versions = PublicationManager.getVersionIdsByPublicationId(catalogId, publicationId);

                if (null != versions) {
                    versionIds.addAll(versions);
                }
            }

            if (publicationIds != null && publicationIds.size() > 0) {
                // Moves every collected version and publication to profile 1, with
                // switchAllVersions true.
                PubProfileDAO.switchPublicationProfile(conn, versionIds, publicationIds, 1, true);
                // the switch commits on its own and turns auto-commit back on
                conn.setAutoCommit(false);
            }

            // Read on the transactional connection after the switch, so the rule ids reflect the
            // state of this transaction.
            List<Integer> matchRuleIds = MatchRuleDAO.getMatchRuleIdsForPubProfileId(conn, pubProfileId);

            for (int i = 0, n = matchRuleIds.size(); i < n; i++) {
                int matchRuleId = matchRuleIds.get(i);

                // Rule 1 is never deleted; it is rewritten with "*", "default" and 1. Every other
                // rule of the profile is deleted.
                if (matchRuleId == 1) {
                    MatchRuleManager.updateMatchRule(conn, matchRuleId, "*", "default", 1);
                } else {
                    MatchRuleManager.deleteMatchRule(conn, matchRuleId);
                }
            }

            // The name is read before the row is deleted so the activity entry can still show it.
            // This lookup uses a separate connection and sees the committed row; if it gives null,
            // getProfileName throws and the Exception branch rolls back.
            PubprofileBO pp = getPubProfile(member, pubProfileId);
            String ppOldNameForLogging = pp.getProfileName();

            // The DAO's delete result is the value this method returns.
            deleteResult = PubProfileDAO.deletePubprofile(conn, pubProfileId);
            conn.commit();
            // Logged only after the commit has succeeded.
            ActivityLogger.logActivity(member.getCatalog().getId(), ActivityTypeDO.ActivityTypeEnum.PUBLICATION_PROFILE_DELETE,
                    member.getName(), ipaddress, ppOldNameForLogging);

        } catch (RWDBSQLException e) {
            // catch and rethrow in order to rollback
            try {
                // A failing rollback is ignored in these four branches, so the exception that is
                // wrapped and thrown is still the original one.
                conn.rollback();
            } catch (SQLException e1) {
            }
            throw new RWDBSQLException(e);
        } catch (MatchRuleServiceException e) {
            // catch and rethrow in order to rollback
            try {
                conn.rollback();
            } catch (SQLException e1) {
            }
            throw new RWDBSQLException(e);
        } catch (NotFoundException e) {
            // catch and rethrow in order to rollback
            try {
                conn.rollback();
            } catch (SQLException e1) {
            }
            throw new RWDBSQLException(e);
        } catch (MatchRuleDeleteException e) {
            // catch and rethrow in order to rollback
            try {
                conn.rollback();
            } catch (SQLException e1) {
            }
            throw new RWDBSQLException(e);
        } catch (SQLException e) {
            // SQLException from setAutoCommit, commit or a DAO call is wrapped as RWDBSQLException
            // after a quiet rollback.
            BaseDB.quietRollback(conn);
            throw new RWDBSQLException(e);
        } catch (Exception e) {
            // Any remaining exception is rethrown unchanged after the rollback, for example a
            // PubProfileServiceException from the id lookups or an unchecked one.
            BaseDB.quietRollback(conn);
            throw e;
        } finally {
            BaseDB.quietCloseConnection(conn);
        }

        logger.debug("Exit deletePubprofile");

        return deleteResult;
    }

    /**
     * Runs the update on its own catalog connection and closes it afterwards; no commit or
     * auto-commit change is made here.
     */
    public boolean updatePubprofile(MemberBO member, PubprofileBO pubprofile, String ipaddress)
            throws RWDBSQLException, RWDataSourceException,
            DuplicatePubProfileException, PubProfileServiceException {

        int catalogId = member.getCatalog().getId();
        // Obtained before the try, so a failure to get it propagates unwrapped.
        R2WConnection conn = _rwdbHandler.getCatalogConnection(catalogId);

        try {
            // The inner method already logs, rolls back on a duplicate name and wraps unexpected
            // failures. A PubProfileServiceException from it reaches the Throwable branch here and
            // is wrapped once more.
            return updatePubprofile(conn, member, pubprofile,ipaddress);
        } catch (DuplicatePubProfileException e) {
            logger.error("Error in updatePubprofile: ", e);
            BaseDB.quietRollback(conn);
            throw e;
        } catch (RWDBSQLException e) {
            logger.error("Error in updatePubprofile: ", e);
            throw e;
        } catch (Throwable t) {
            logger.error("Error in updatePubprofile: ", t);
            throw new PubProfileServiceException(t);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
    }

    /**
     * Checks the name, writes the profile and logs the activity on the caller's connection. It
     * neither commits nor closes, so the caller decides when the change is committed, as
     * reapplyPubProfile does. Returns the DAO's update result.
     */
    public boolean updatePubprofile(R2WConnection conn, MemberBO member, PubprofileBO pubprofile, String ipaddress)
            throws RWDBSQLException, RWDataSourceException,
            DuplicatePubProfileException, PubProfileServiceException {

        logger.debug("Enter updatePubprofile");

        boolean updateResult = false;

        try {
            // The profile's own id is passed, so keeping its current name does not count as a
            // duplicate; only another profile with the same name does.
            boolean isDuplicateProfileName = PubProfileDAO.isDuplicateProfileName(conn,
                    pubprofile.getProfileName(), pubprofile.getId());

            if (isDuplicateProfileName) {
                // Thrown before any write of this method, so the rollback below undoes only what
                // the caller had already done on this connection.
                throw new DuplicatePubProfileException(pubprofile.getProfileName());
            }

            PubprofileDBO dbo = PubprofileTransformer.getPubprofileDBO(pubprofile);

            updateResult = PubProfileDAO.updatePubprofile(conn, dbo, member.getId());

            // Logged whether the DAO update reported true or false.
            ActivityLogger.logActivity(member.getCatalog().getId(), ActivityTypeDO.ActivityTypeEnum.PUBLICATION_PROFILE_MODIFY,
                            member.getName(), ipaddress, pubprofile.getProfileName());

        } catch (DuplicatePubProfileException e) {
            logger.error("Error in updatePubprofile: ", e);
            BaseDB.quietRollback(conn);
            throw e;
        } catch (RWDBSQLException e) {
            logger.error("Error in updatePubprofile: ", e);
            throw e;
        } catch (Throwable t) {
            logger.error("Error in updatePubprofile: ", t);
            throw new PubProfileServiceException(t);
        }

        logger.debug("Exit updatePubprofile");

        return updateResult;
    }

    /**
     * Loads each profile by id, one query per id, and returns them as a list sorted by the name
     * comparator. Returns null when the DAO gives a null or empty id list, and an empty list when
     * ids exist but none convert to a profile.
     */
    public List<PubprofileBO> getPublicationProfiles(MemberBO member)
            throws RWDBSQLException, RWDataSourceException,
            PubProfileServiceException {

        logger.debug("Enter getPublicationProfiles");

        List<PubprofileBO> pubProfileSorted = null;
        // A TreeSet keeps only one of any profiles the comparator ranks as equal, so such entries
        // do not all appear in the result.
        SortedSet<PubprofileBO> pubProfiles = new TreeSet<PubprofileBO>(
                RWComparator.getSortByProfileNamePubprofileBOComparator(true));

        int catalogId = member.getCatalog().getId();
        R2WConnection conn = _rwdbHandler.getCatalogConnection(catalogId);

        try {
            List<Integer> profileIds = PubProfileDAO.getPubprofileIds(conn);

            if (profileIds != null && profileIds.size() > 0) {
                for (int i = 0, n = profileIds.size(); i < n; i++) {
                    int pubProfileId = profileIds.get(i);

                    // Uses the two-argument DAO lookup, which takes no activeOnly flag.
                    PubprofileBO pp = PubprofileTransformer.getPubprofileBO(PubProfileDAO.getPubProfileById(conn, pubProfileId));

                    if (pp != null) {
                        pubProfiles.add(pp);
                    }
                }
                // Copies the set into a list, keeping the set's sorted order.
                pubProfileSorted = new ArrayList<PubprofileBO>(pubProfiles);
            }
        } catch (RWDBSQLException e) {
            logger.error("Error in getPublicationProfiles: ", e);
            throw e;
        } catch (Throwable t) {
            logger.error("Error in getPublicationProfiles: ", t);
            throw new PubProfileServiceException(t);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }

        logger.debug("Exit getPublicationProfiles");

        return pubProfileSorted;
    }

    /**
     * Passes the DAO's conversion list through, with the same error mapping as the other lookups.
     */
    public List<Conversion> getConversions(MemberBO member)
            throws RWDBSQLException, RWDataSourceException,
            PubProfileServiceException {

        List<Conversion> conversions = null;

        int catalogId = member.getCatalog().getId();
        R2WConnection conn = _rwdbHandler.getCatalogConnection(catalogId);

        try {
            conversions = PubProfileDAO.getConversions(conn);
        } catch (RWDBSQLException e) {
            logger.error("Error in getConversions: ", e);
            throw e;
        } catch (Throwable t) {
            logger.error("Error in getConversions: ", t);
            throw new PubProfileServiceException(t);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }

        return conversions;
    }

    /**
     * Uses the DAO check without a profile id, so any existing profile with this name counts. The
     * check in updatePubprofile, by contrast, excludes the profile being updated.
     */
    public boolean isDuplicateProfileName(String profileName, MemberBO member)
            throws RWDBSQLException, RWDataSourceException,
            PubProfileServiceException {

        int catalogId = member.getCatalog().getId();
        R2WConnection conn = _rwdbHandler.getCatalogConnection(catalogId);

        boolean isDuplicateProfileName;

        try {
            isDuplicateProfileName = PubProfileDAO.isDuplicateProfileName(conn, profileName);
        } catch (RWDBSQLException e) {
            logger.error("Error in isDuplicateProfileName: ", e);
            throw e;
        } catch (Throwable t) {
            logger.error("Error in isDuplicateProfileName: ", t);
            throw new PubProfileServiceException(t);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }

        return isDuplicateProfileName;
    }

    /**
     * Returns the DAO's result for the profile id, read on the member's catalog connection.
     */
    public String getLastModifiedUserForPubprofile(int profileId, MemberBO member)
            throws RWDBSQLException, RWDataSourceException,
            PubProfileServiceException {

        int catalogId = member.getCatalog().getId();
        R2WConnection conn = _rwdbHandler.getCatalogConnection(catalogId);

        String lastModifiedUser;

        try {
            lastModifiedUser = PubProfileDAO.getLastModifiedUserForPubprofile(conn, profileId);
        } catch (RWDBSQLException e) {
            logger.error("Error in getLastModifiedUserForPubprofile: ", e);
            throw e;
        } catch (Throwable t) {
            logger.error("Error in getLastModifiedUserForPubprofile: ", t);
            throw new PubProfileServiceException(t);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }

        return lastModifiedUser;
    }

    /**
     * Selects the catalog connection by name rather than by id, so no member is needed. Returns
     * the profile id the DAO finds for the file name.
     */
    public int getPubProfileIdByFileName(String catalogName, String fileName)
            throws RWDBSQLException, RWDataSourceException,
            PubProfileServiceException {

        R2WConnection conn = _rwdbHandler.getCatalogConnection(catalogName);

        int id = -1;
        try {
            id = PubProfileDAO.getPubProfileIdByFileName(conn, fileName);
        } catch (RWDBSQLException e) {
            logger.error("Error in getPubProfileIdByFileName: ", e);
            throw e;
        } catch (Throwable t) {
            logger.error("Error in getPubProfileIdByFileName: ", t);
            throw new PubProfileServiceException(t);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }

        return id;
    }


    /**
     * Runs the DAO switch on its own connection and issues no commit itself; the note in
     * deletePubprofile states that this DAO call commits on its own.
     */
    public void switchPublicationProfile(MemberBO member, List<Integer> versionIds, List<Integer> publicationIds,
            int profileId, boolean switchAllVersions)
            throws RWDBSQLException, RWDataSourceException,
            PubProfileServiceException {

        int catalogId = member.getCatalog().getId();
        R2WConnection conn = _rwdbHandler.getCatalogConnection(catalogId);

        try {
            PubProfileDAO.switchPublicationProfile(conn, versionIds, publicationIds, profileId, switchAllVersions);
        } catch (RWDBSQLException e) {
            logger.error("Error in switchPublicationProfile: ", e);
            throw e;
        } catch (Throwable t) {
            logger.error("Error in switchPublicationProfile: ", t);
            throw new PubProfileServiceException(t);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
    }

    /**
     * Finds the publication that owns the version, then that publication's profile.
     * NotFoundException and database errors from the first step propagate; the second step returns
     * null on its own errors.
     */
    public static PubprofileBO getPublicationProfileNameByVersionId(MemberBO member,
            int catalogId, int versionId) throws NotFoundException,
            RWDBSQLException, RWDataSourceException {

        int publicationId = PublicationManager.getPublicationIdByVersionId(versionId,catalogId);

        return getPublicationProfileByPublicationId(member, catalogId, publicationId);

    }

    /**
     * Database, data source and publication service errors are logged and absorbed, so null may
     * mean either no profile or a failed lookup. NotFoundException is not caught here.
     */
    public static PubprofileBO getPublicationProfileByPublicationId(MemberBO member,
            int catalogId, int publicationId) throws NotFoundException {

        PubprofileBO pubProfile = null;

        try {
            pubProfile = PubprofileTransformer.getPubprofileBO(PublicationManager.getPubprofileByPublication(catalogId, publicationId));
        } catch (RWDataSourceException e) {
            logger.error("Error in getPublicationProfileByPublicationId: ", e);
            // absorb exception and just return null
        } catch (RWDBSQLException e) {
            logger.error("Error in getPublicationProfileByPublicationId: ", e);
            // absorb exception and just return null
        } catch (PublicationServiceException e) {
            logger.error("Error in getPublicationProfileByPublicationId: ", e);
            // absorb exception and just return null
        }

        return pubProfile;
    }

    /**
     * Reads the format stored for the profile id and converts it to a FormatBO.
     */
    public FormatBO getPrimaryFormat(MemberBO member, int pubProfileId)
            throws RWDBSQLException, RWDataSourceException,
            PubProfileServiceException {

        int catalogId = member.getCatalog().getId();
        R2WConnection conn = _rwdbHandler.getCatalogConnection(catalogId);
        FormatBO bo = null;

        try {
            FormatDBO dbo = PubProfileDAO.getFormatById(conn, pubProfileId);
            bo = FormatTransformer.getFormatBO(dbo);

        } catch (RWDBSQLException e) {
            logger.error("Error in getPrimaryFormat: ", e);
            throw e;
        } catch (Throwable t) {
            logger.error("Error in getPrimaryFormat: ", t);
            throw new PubProfileServiceException(t);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }

        return bo;
    }

    /**
     * The initial empty list is replaced by whatever the DAO returns.
     */
    public List<Integer> getPublicationsIds(MemberBO member, int pubProfileId)
            throws RWDBSQLException, RWDataSourceException,
            PubProfileServiceException {

        int catalogId = member.getCatalog().getId();
        R2WConnection conn = _rwdbHandler.getCatalogConnection(catalogId);

        List<Integer> pubIds = new ArrayList<Integer>();

        try {
            pubIds = PubProfileDAO.getPublicationsIds(conn, pubProfileId);
        } catch (RWDBSQLException e) {
            logger.error("Error in getPublicationsIds: ", e);
            throw e;
        } catch (Throwable t) {
            logger.error("Error in getPublicationsIds: ", t);
            throw new PubProfileServiceException(t);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }

        return pubIds;
    }

    /**
     * Chooses the connection by catalog id and returns the DAO's conversions for the source format
     * within the profile.
     */
    public List<String> findConversionsForSrcFormat(int catalogId, int srcFormat, int pubProfileId)
            throws RWDBSQLException, RWDataSourceException,
            PubProfileServiceException {

        R2WConnection conn = _rwdbHandler.getCatalogConnection(catalogId);

        List<String> conversions = new ArrayList<String>();

        try {
            conversions = PubProfileDAO.findConversionsForSrcFormat(conn, srcFormat, pubProfileId);
        } catch (RWDBSQLException e) {
            logger.error("Error in findConversionsForSrcFormat: ", e);
            throw e;
        } catch (Throwable t) {
            logger.error("Error in findConversionsForSrcFormat: ", t);
            throw new PubProfileServiceException(t);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }

        return conversions;
    }

    /**
     * Passes the profile id, extension and report name to the DAO search and returns its list.
     */
    public List<String> findCoversion(int catalogId, int pubProfileId, String extension, String reportName)
            throws RWDBSQLException, RWDataSourceException,
            PubProfileServiceException {

        R2WConnection conn = _rwdbHandler.getCatalogConnection(catalogId);

        List<String> conversions = new ArrayList<String>();

        try {
            conversions = PubProfileDAO.findCoversion(conn, pubProfileId, extension, reportName);
        } catch (RWDBSQLException e) {
            logger.error("Error in findCoversion: ", e);
            throw e;
        } catch (Throwable t) {
            logger.error("Error in findCoversion: ", t);
            throw new PubProfileServiceException(t);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }

        return conversions;
    }

    /**
     * Uses a catalog connection chosen by name and passes the source and destination format pair
     * to the DAO.
     */
    public List<String> selectConversionHelperFiles(String catalogName, int pubProfileId,
            String sourceformat, String destinationformat)
            throws RWDBSQLException, RWDataSourceException,
            PubProfileServiceException {

        R2WConnection conn = _rwdbHandler.getCatalogConnection(catalogName);

        List<String> conversions = new ArrayList<String>();

        try {
            conversions = PubProfileDAO.selectConversionHelperFiles(conn, pubProfileId,
                    sourceformat, destinationformat);
        } catch (RWDBSQLException e) {
            logger.error("Error in selectConversionHelperFiles: ", e);
            throw e;
        } catch (Throwable t) {
            logger.error("Error in selectConversionHelperFiles: ", t);
            throw new PubProfileServiceException(t);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }

        return conversions;
    }

    /**
     * Loads all profiles with one DAO query, unlike getPublicationProfiles. Returns a sorted list
     * that is empty rather than null when nothing converts.
     */
    public List<PubprofileBO> getPublicationProfilesSummary(MemberBO member)
            throws RWDBSQLException, RWDataSourceException,
            PubProfileServiceException {

        logger.debug("Enter getPublicationProfilesSummary");

        List<PubprofileBO> pubProfileSorted = null;
        SortedSet<PubprofileBO> pubProfiles = new TreeSet<PubprofileBO>(
                RWComparator.getSortByProfileNamePubprofileBOComparator(true));


        int catalogId = member.getCatalog().getId();
        R2WConnection conn = null;

        try {
            // Obtained inside the try, so a failure to get the connection goes through the catch
            // clauses below.
            conn = _rwdbHandler.getCatalogConnection(catalogId);
            List<PubprofileDBO> pubProfilesDBO = PubProfileDAO.getAllPubProfilesSummary(conn);

            for (PubprofileDBO pubprofileDBO : pubProfilesDBO) {
                PubprofileBO pp = PubprofileTransformer.getPubprofileBO(pubprofileDBO);

                if (pp != null) {
                    pubProfiles.add(pp);
                }
            }
            pubProfileSorted = new ArrayList<PubprofileBO>(pubProfiles);
        } catch (RWDBSQLException e) {
            logger.error("Error in getPublicationProfilesSummary: ", e);
            throw e;
        } catch (Throwable t) {
            logger.error("Error in getPublicationProfilesSummary: ", t);
            throw new PubProfileServiceException(t);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }

        logger.debug("Exit getPublicationProfilesSummary");

        return pubProfileSorted;
    }


    /**
     * Resolves print preferences through a chain of lookups, from version to publication to
     * profile id, without opening a connection itself. The publication read takes memberId and
     * doContentAccessCheck. The DAO then reads the preferences from the catalog's working
     * directory for that profile id.
     */
    public PagemartPrintPreferencesDTO getPagemartPrintPreferences(int memberId, int catalogId, int versionId, boolean doContentAccessCheck)
                    throws PubProfileServiceException {

        PagemartPrintPreferencesDTO prefs = null;

        try {
            CatalogConfiguration catalogConf = SettingsManagerFactory.getInstance().getCatalogConfigurationByCatalogId(
              catalogId);

            VersionDBO version = PublicationManager.getVersionById(catalogId, versionId);

            PublicationDBO publication = PublicationManager.getPublication(memberId, catalogId,
                    version.getPublicationId(), doContentAccessCheck);

            int pubProfileId = publication.getPubprofileId();

            prefs = PubProfileDAO.getPagemartPrintPreferences(catalogConf.getPathToCatalogWorkingDirectory(),
                            pubProfileId);
        } catch (Exception e) {
            // Every exception, checked or unchecked, is wrapped in PubProfileServiceException
            // without being logged here.
            throw new PubProfileServiceException(e);
        }

        return prefs;
    }

}
