/*
 * Manages the members of a catalog (users and groups), their roles, group links, personal folders,
 * failed-login counters and preferences. Most methods are static: each opens a catalog connection
 * from the shared RWDBHandler, often a control connection as well, calls MemberDAO and related
 * DAOs, and closes both connections in finally. Application users live in two places: a member row
 * in each catalog and one system-member row in the control database. Reads therefore copy
 * system-member data onto the member through MemberPopulator, and writes repeat the change in
 * every other catalog that holds the same member. LDAP group sync and group-authorization merging
 * walk group graphs recursively, sharing a StringBuffer of ";id;" tokens so no member is visited
 * twice. Failures are logged and mostly rethrown as RWDBSQLException or MemberServiceException,
 * and paged id lists are stored through the inherited RWCacheManager cache.
 */
package com.rensafen.r2w.persistence.manager;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.domain.bo.AuthorizationDTO;
import com.rensafen.r2w.domain.bo.CachedPagedResultDTO;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.FolderBO;
import com.rensafen.r2w.domain.bo.FolderContentAccessBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.MemberSearchCriteriaBO;
import com.rensafen.r2w.domain.bo.PagedItemBO;
import com.rensafen.r2w.domain.bo.PagedResultDTO;
import com.rensafen.r2w.domain.bo.RoleBO;
import com.rensafen.r2w.domain.comparator.RWComparator;
import com.rensafen.r2w.domain.dbo.CatalogDBO;
import com.rensafen.r2w.domain.dbo.FolderDBO;
import com.rensafen.r2w.domain.dbo.HistoricalPasswordDBO;
import com.rensafen.r2w.domain.dbo.MemberDBO;
import com.rensafen.r2w.domain.dbo.RoleDBO;
import com.rensafen.r2w.domain.dbo.SystemMemberDBO;
import com.rensafen.r2w.domain.dto.LoggingInfoDTO;
import com.rensafen.r2w.domain.transformer.CatalogTransformer;
import com.rensafen.r2w.domain.transformer.LdapStringTransformer;
import com.rensafen.r2w.domain.transformer.MemberTransformer;
import com.rensafen.r2w.domain.transformer.RoleTransformer;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.data.DuplicateMemberException;
import com.rensafen.r2w.infrastructure.exception.data.InvalidAttributeException;
import com.rensafen.r2w.infrastructure.exception.data.InvalidRoleException;
import com.rensafen.r2w.infrastructure.exception.data.MissingCacheException;
import com.rensafen.r2w.infrastructure.exception.data.MissingDatabaseTypeException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.service.CantChangeAuthorizationForSystemAdminRolesException;
import com.rensafen.r2w.infrastructure.exception.service.CantDeleteMemberWhenApprovalParticipantException;
import com.rensafen.r2w.infrastructure.exception.service.CantDeleteReservedMemberException;
import com.rensafen.r2w.infrastructure.exception.service.DeleteFolderServiceException;
import com.rensafen.r2w.infrastructure.exception.service.DeleteSubscriptionByUserIdException;
import com.rensafen.r2w.infrastructure.exception.service.DeleteSubscriptionException;
import com.rensafen.r2w.infrastructure.exception.service.LicenseServiceException;
import com.rensafen.r2w.infrastructure.exception.service.MemberServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.persistence.SQLFunctions;
import com.rensafen.r2w.ldap.GroupDBO;
import com.rensafen.r2w.ldap.PersonDBO;
import com.rensafen.r2w.ldap.api.LdapSourceBO;
import com.rensafen.r2w.ldap.api.R2WLdapOperations;
import com.rensafen.r2w.ldap.impl.LdapFactory;
import com.rensafen.r2w.persistence.dao.CatalogDAO;
import com.rensafen.r2w.persistence.dao.FolderDAO;
import com.rensafen.r2w.persistence.dao.MemberDAO;
import com.rensafen.r2w.persistence.dao.SubscriptionDAO;
import com.rensafen.r2w.persistence.dao.SystemMemberDAO;
import com.rensafen.r2w.populator.MemberPopulator;
import com.rensafen.r2w.service.MemberService;
import com.rensafen.r2w.settings.component.SettingsManagerFactory;
import com.rensafen.utility.PasswordHasher;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.commons.lang.StringUtils;

/**
 * It is responsible for Create, Read, Update and Delete of Member data.
 */
public class MemberManager extends RWCacheManager {
    private static Logger logger = LoggerFactory.getRegisteredLogger(MemberManager.class,
            "(C) Copyright 2014 Example Corp.", "$Id$");
    /**
     * One handler serves every static and instance method here. Every connection in this class
     * comes from it, and each method that opens a connection closes it before returning.
     */
    private static RWDBHandler _rwdbHandler = new RWDBHandler();
    /**
     * Copies fields from a control-database SystemMemberDBO onto a catalog MemberDBO. It runs
     * after each lookup that returns an application user.
     */
    private static MemberPopulator memberPopulator = new MemberPopulator();
    /**
     * Instance DAO used by the paging method for the member count and the sorted id lists;
     * everything else in the class calls MemberDAO statically.
     */
    private final MemberDAO memberDAO = new MemberDAO();
    /**
     * Shared FolderDAO. removeMember calls getPersonalFolder on it to find the personal folder,
     * which must be removed before the member row.
     */
    private static FolderDAO folderDAO = new FolderDAO();
    /**
     * Separate cache manager that issues the cache id and stores the cached page range built by
     * getPagedMemberIds.
     */
    private final RWCacheManager cacheManager = new RWCacheManager();
    /**
     * Wildcard a user may type at either end of a search term; getSearchableString turns it into
     * the SQL '%'.
     */
    private final static char wildcardConstant = '*';
    /**
     * Turns raw search text into the catalog's searchable form before the dialect's wildcard
     * replacement runs.
     */
    private static SearchManagerV1 searchManagerV1 = new SearchManagerV1(SettingsManagerFactory.getInstance());

    /**
     * Creates a new member in the catalog database and, if the member is an
     * application user, also a system member in the control database.
     * 
     * @param member
     *            The MemberDBO object that should be created.
     * @return The MemberDBO object that has been created and stored in the
     *         database and now has an id assigned to it.
     * @throws RWDataSourceException
     * @throws RWDBSQLException
     * @throws InvalidAttributeException
     * @throws DuplicateMemberException
     */
    public static MemberDBO createMember(int catalogid, MemberDBO member, boolean associateGroupsParentsRecursive,
            boolean fromAuthentication) throws RWDataSourceException, RWDBSQLException, InvalidAttributeException,
            DuplicateMemberException {
        // Both connections start null so the finally block can close whichever ones were actually
        // opened, even when opening the second one fails.
        R2WConnection conn = null;
        R2WConnection controlConn = null;
        try {
            controlConn = _rwdbHandler.getControlConnection();
            conn = _rwdbHandler.getCatalogConnection(catalogid);
            // Only the catalog connection is put into manual commit and committed below. The
            // member row, its membercache self row, its group links and its personal folder
            // therefore become visible together at that commit.
            conn.setAutoCommit(false);
            // The three sync settings are read on every call and passed down, so a change to them
            // affects the next member created. The keys cover group info when retrieving a user,
            // group sync at authentication, and restricting sync to groups that already exist.
            boolean associateGroupsOnAdd = SettingsManagerFactory.getInstance()
                    .getSystemSettingAsBoolean("r2w.system.bring.group.info.when.retrieving.user");
            boolean associateGroupsOnLogin = SettingsManagerFactory.getInstance()
                    .getSystemSettingAsBoolean("r2w.system.synchronize.groups.when.authenticating.users");
            boolean synchronizeOnlyExistingGroups = SettingsManagerFactory.getInstance().getSystemSettingAsBoolean(
                    "r2w.system.synchronize.only.existing.groups.when.authenticating.users");
            // Delegates to the private overload, which inserts the catalog member and, for
            // application users, the control-database system member.
            member = createMember(controlConn, conn, catalogid, member, associateGroupsOnLogin, associateGroupsOnAdd,
                    synchronizeOnlyExistingGroups, associateGroupsParentsRecursive, fromAuthentication);
            // The commit comes after the private overload returns, so a failure in the
            // system-member insert also rolls back the catalog rows.
            conn.commit();
        } catch (DuplicateMemberException dme) {
            logger.error("Error in createMember: ", dme);
            BaseDB.quietRollback(conn);
            BaseDB.quietRollback(controlConn);

            throw dme;
        } catch (RWDBSQLException dbe) {
            logger.error("Error in createMember: ", dbe);
            BaseDB.quietRollback(conn);
            BaseDB.quietRollback(controlConn);

            throw new RWDBSQLException(dbe);
        } catch (SQLException sqle) {
            logger.error("Error in createMember: ", sqle);
            BaseDB.quietRollback(conn);
            BaseDB.quietRollback(controlConn);

            throw new RWDBSQLException(sqle);
        } catch (Exception e) {
            logger.error("Error in createMember: ", e);
            BaseDB.quietRollback(conn);
            BaseDB.quietRollback(controlConn);

            throw new RWDBSQLException(e);
        } finally {
            // A quiet close keeps a close failure from replacing the exception already being
            // thrown.
            BaseDB.quietCloseConnection(conn);
            BaseDB.quietCloseConnection(controlConn);
        }
        // The returned object is the copy reloaded inside addMember, so it carries the database id
        // that the caller's object lacked.
        return member;
    }

    /**
     * @throws SQLException
     * @throws RWDataSourceException
     * @throws RWDBSQLException
     * @throws InvalidAttributeException
     * @throws DuplicateMemberException
     * @throws InvalidRoleException
     * @throws MissingDatabaseTypeException
     * @throws CantDeleteReservedMemberException
     *             Must use catalog db connection.
     */
    private static MemberDBO createMember(R2WConnection controlConn, R2WConnection catalogConn, int catalogid,
            MemberDBO member, boolean associateGroupsOnLogin, boolean associateGroupsOnAdd,
            boolean synchronizeOnlyExistingGroup, boolean associateGroupsParentsRecursive, boolean fromAuthentication)
            throws SQLException, RWDataSourceException, RWDBSQLException, InvalidAttributeException,
            DuplicateMemberException, InvalidRoleException, MissingDatabaseTypeException,
            CantDeleteReservedMemberException {
        // Read before addMember, because addMember replaces member with a copy reloaded from the
        // database and carries over only the password onto that copy.
        boolean isForcedPasswordExpiration = member.isForcedPasswordExpiration();
        member = addMember(catalogid, member, associateGroupsOnLogin, associateGroupsOnAdd,
                synchronizeOnlyExistingGroup, associateGroupsParentsRecursive, fromAuthentication, catalogConn,
                controlConn);
        // Only application users get a control-database system member; groups and other members
        // end here with just the catalog rows.
        if (member != null && member.isUser() && member.isAppMember()) {
            SystemMemberDBO systemMember = new SystemMemberDBO(-1);
            // The plain password is still on member because addMember copied it onto the reloaded
            // copy. Only its strong hash goes into the control database.
            systemMember.setPasswordHash(PasswordHasher.generateStorngPasswordHash(member.getPassword()));
            systemMember.setForcedPasswordExpiration(isForcedPasswordExpiration);
            // The sign-in name is the member name. Every later getSystemMemberBySignInName call in
            // this class passes member.getName(), so the two must stay equal.
            systemMember.setSignInName(member.getName());
            systemMember.setFullName(member.getFullName());
            systemMember.setEmail(member.getEmail());
            SystemMemberDAO.insertSystemMember(controlConn, systemMember);
        }
        return member;
    }

    public static MemberDBO addMember(int catalogid, MemberDBO member, boolean associateGroupsParentsRecursive,
            boolean fromAuthentication) throws RWDataSourceException, RWDBSQLException, InvalidAttributeException,
            DuplicateMemberException, InvalidRoleException, MissingDatabaseTypeException,
            CantDeleteReservedMemberException {
        // Same sequence as createMember except that no system member is written, so only the
        // catalog connection is rolled back on failure. The control connection is still opened
        // because group sync reads catalogs from it.
        R2WConnection conn = null;
        R2WConnection controlConn = null;
        try {
            conn = _rwdbHandler.getCatalogConnection(catalogid);
            controlConn = _rwdbHandler.getControlConnection();
            // Manual commit groups the member insert, the group sync and the personal folder setup
            // into one catalog transaction, committed below.
            conn.setAutoCommit(false);
            boolean associateGroupsOnAdd = SettingsManagerFactory.getInstance()
                    .getSystemSettingAsBoolean("r2w.system.bring.group.info.when.retrieving.user");
            boolean associateGroupsOnLogin = SettingsManagerFactory.getInstance()
                    .getSystemSettingAsBoolean("r2w.system.synchronize.groups.when.authenticating.users");
            boolean synchronizeOnlyExistingGroups = SettingsManagerFactory.getInstance().getSystemSettingAsBoolean(
                    "r2w.system.synchronize.only.existing.groups.when.authenticating.users");
            member = addMember(catalogid, member, associateGroupsOnLogin, associateGroupsOnAdd,
                    synchronizeOnlyExistingGroups, associateGroupsParentsRecursive, fromAuthentication, conn,
                    controlConn);
            conn.commit();
        } catch (DuplicateMemberException dme) {
            // DuplicateMemberException and the final catch-all rethrow the original exception,
            // while database failures are wrapped in RWDBSQLException. Every path rolls back
            // first.
            BaseDB.quietRollback(conn);
            logger.error("Error in addMember: ", dme);
            throw dme;
        } catch (RWDBSQLException dbe) {
            BaseDB.quietRollback(conn);
            logger.error("Error in addMember: ", dbe);
            throw new RWDBSQLException(dbe);
        } catch (SQLException sqle) {
            BaseDB.quietRollback(conn);
            logger.error("Error in addMember: ", sqle);
            throw new RWDBSQLException(sqle);
        } catch (Exception e) {
            BaseDB.quietRollback(conn);
            logger.error("Error in addMember: ", e);
            throw e;
        } finally {
            BaseDB.quietCloseConnection(conn);
            BaseDB.quietCloseConnection(controlConn);
        }
        return member;
    }

    /**
     * Returns an empty list when LDAP is off for the catalog. Returns null when the member is not
     * a corporate member, has no enabled LDAP source, or the group lookup yields null. The private
     * synchGroupsForMember treats null, unlike an empty list, as a sign that the member may be
     * gone from LDAP.
     */
    public static List<GroupDBO> getGroupsForEligibleMember(CatalogBO catalog, MemberBO member)
            throws RWDBSQLException {
        List<GroupDBO> groups = null;
        try {
            boolean ldapEnabled = LdapFactory.getInstance().getLdapManager().isLdapEnabled(catalog);
            if (!ldapEnabled) {
                return new ArrayList<GroupDBO>();
            }

            // Only corporate members are looked up; any other member falls through with groups
            // still null.
            if (member.isCorpMember()) {
                LdapSourceBO ldapSource = LdapFactory.getInstance().getLdapManager().find(catalog, member);
                if (ldapSource != null && ldapSource.getEnabled()) {

                    R2WLdapOperations operations = LdapFactory.getInstance().getR2WLdapOperations(ldapSource);
                    // The member name is first resolved to its distinguished name, which
                    // getGroupsForPerson needs.
                    groups = operations.getGroupsForPerson(
                            operations.getDistinguishedNameForUserOrGroup(member.getName()));
                } else {
                    // A missing or disabled source is only logged, and null is still returned.
                    logger.error("Error obtaining R2WLdapOperations for memberId " + member.getId());
                }
            }
            return groups;
        } catch (R2WException e) {
            logger.error("Error in getGroupsForEligibleMember: ", e);
            // LDAP errors surface as RWDBSQLException, so callers handle them like database
            // errors.
            throw new RWDBSQLException(e);
        }
    }

    /**
     * Counterpart of getGroupsForEligibleMember for a group: returns the distinguished names of
     * the group's LDAP members. It returns null when the member is not corporate or has no enabled
     * LDAP source. It does not check whether LDAP is enabled for the catalog, and it wraps any
     * exception in RWDBSQLException.
     */
    private static List<String> getLDAPMembersForEligibleGroup(CatalogBO catalog, MemberDBO memberDBO)
            throws RWDBSQLException {
        List<String> persons = null;
        try {
            if (memberDBO.isCorpMember()) {
                LdapSourceBO ldapSource = LdapFactory.getInstance().getLdapManager().find(catalog,
                        MemberTransformer.getMemberBO(memberDBO));
                if (ldapSource != null && ldapSource.getEnabled()) {
                    R2WLdapOperations operations = LdapFactory.getInstance().getR2WLdapOperations(ldapSource);
                    // The group's name is resolved to its distinguished name before the group's
                    // members are requested.
                    String memberOrGroupDN = operations.getDistinguishedNameForUserOrGroup(memberDBO.getName());
                    persons = operations.getMembersForGroup(memberOrGroupDN);
                } else {
                    logger.error("Error obtaining R2WLdapOperations for memberId " + memberDBO.getId());
                }
            }

            return persons;

        } catch (Exception e) {
            logger.error("Error in getLDAPMembersForEligibleGroup: ", e);
            throw new RWDBSQLException(e);
        }
    }

    /**
     * @throws CantDeleteReservedMemberException
     */
    private static MemberDBO addMember(int catalogid, MemberDBO member, boolean associateGroupsOnLogin,
            boolean associateGroupsOnAdd, boolean synchOnlyExistingGroups, boolean associateGroupsParentsRecursive,
            boolean fromAuthentication, R2WConnection conn, R2WConnection controlConn) throws RWDataSourceException,
            RWDBSQLException, InvalidAttributeException, DuplicateMemberException, InvalidRoleException,
            MissingDatabaseTypeException, CantDeleteReservedMemberException {
        // Insert first, then reload. The caller's object has no id, and the id is needed below for
        // the membercache row, the group links and the folder grants.
        MemberDAO.insertMember(conn, member);

        // The reload below filters by catalog, so a member without one first gets the catalog
        // object for catalogid, from the catalog cache or the control database.
        if (member.getCatalog() == null) {
            member.setCatalog(getCatalogDBO(catalogid));
        }
        // The password is saved across the reload so the returned object still holds the caller's
        // plain password; createMember hashes it from there.
        String password = member.getPassword();
        member = MemberDAO.getMember(conn, member.getName(), member.getDomain(), member.getCatalog());
        member.setPassword(password);
        // Links the member to itself in membercache, with the same id on both the user side and
        // the group side.
        MemberDAO.insertMembercache(conn, catalogid, member.getId(), member.getId());
        // Sync runs for corporate members when groups are synced at login and the member is a user
        // or parent groups are followed, or whenever groups are brought in on add. Example: a
        // corporate group with login sync on, recursion off and add sync off is not synced, while
        // a corporate user with the same flags is.
        if (member.isCorpMember() && ((associateGroupsOnLogin && (associateGroupsParentsRecursive || member.isUser()))
                || associateGroupsOnAdd)) {
            // Each sync starts with a fresh visited buffer. Sync may call back into this method to
            // create missing groups, and the ';id;' tokens in the buffer keep that mutual
            // recursion from revisiting a member.
            synchGroupsForMember(catalogid, member, associateGroupsOnLogin, associateGroupsOnAdd,
                    synchOnlyExistingGroups, associateGroupsParentsRecursive, fromAuthentication, conn, controlConn,
                    new StringBuffer(""));
        }

        // Groups get no personal folder. Users get one, plus default grants on three system
        // folders.
        if (member.isUser()) {
            FolderDBO folder = buildPersonalFolder(member.getDomain(), member.getId(), member.getName());

            FolderDAO folderDAO = MemberManager.folderDAO;
            // Insert, then reload by path, because the grant on the personal folder needs the
            // folder's generated id.
            FolderDAO.insertFolder(conn, folder);
            FolderDAO folderDAO1 = MemberManager.folderDAO;
            folder = FolderDAO.getFolder(conn, folder.getPath());
            // The same logging context, naming the new member and its catalog, is passed to all
            // four grants.
            LoggingInfoDTO logging = new LoggingInfoDTO();
            logging.setAuthorizedUser(MemberTransformer.getMemberBO(member));
            logging.setCatalog(CatalogTransformer.getCatalogBO(member.getCatalog()));
            // The catalog root gets no folder permission. The next three calls grant READ on the
            // public folder, CHANGE on the smart folder and FULL on the personal folder, all
            // without delegation or sync permission.
            FolderManager.applyFolderAccessToFolder(conn, member.getId(), FolderBO.SystemFolder.CATALOG_ROOT.getId(),
                    FolderContentAccessBO.FolderPermission.NONE, FolderContentAccessBO.DelegationPermission.NONE,
                    FolderContentAccessBO.SyncPermission.NONE, 1, false, false, logging);
            // default permission for public folder
            FolderManager.applyFolderAccessToFolder(conn, member.getId(), FolderBO.SystemFolder.PUBLIC.getId(),
                    FolderContentAccessBO.FolderPermission.READ, FolderContentAccessBO.DelegationPermission.NONE,
                    FolderContentAccessBO.SyncPermission.NONE, 1, true, false, logging);
            // default permission for smart folder
            FolderManager.applyFolderAccessToFolder(conn, member.getId(), FolderBO.SystemFolder.SMART_FOLDER.getId(),
                    FolderContentAccessBO.FolderPermission.CHANGE, FolderContentAccessBO.DelegationPermission.NONE,
                    FolderContentAccessBO.SyncPermission.NONE, 1, true, false, logging);
            // default permission for personal folder
            FolderManager.applyFolderAccessToFolder(conn, member.getId(), folder.getId(),
                    FolderContentAccessBO.FolderPermission.FULL, FolderContentAccessBO.DelegationPermission.NONE,
                    FolderContentAccessBO.SyncPermission.NONE, 1, true, false, logging);

        }
        return member;
    }

    /**
     * Refreshes a user's full name, email and domain from LDAP. The user is searched among enabled
     * LDAP persons by sign-in name. An empty result throws, and with no enabled source nothing is
     * searched or changed. The update runs in the finally block, on the first record found, and
     * only when the search returned at least one record.
     */
    public static void updateUserMemberAttributes(MemberBO member) throws MemberServiceException {
        List<?> enabledLDAPUser = null;
        try {
            LdapSourceBO ldapSource = LdapFactory.getInstance().getLdapManager().find(member.getCatalog(), member);
            if (ldapSource != null && ldapSource.getEnabled()) {

                R2WLdapOperations r2wLdapOperations = LdapFactory.getInstance().getR2WLdapOperations(ldapSource);

                // find the LDAP user by sign in name
                enabledLDAPUser = r2wLdapOperations.findEnabledPersonBySignon(member.getName());
                // No enabled LDAP person was found. The exception thrown here is caught below and
                // wrapped again, so callers see a MemberServiceException inside a
                // MemberServiceException.
                if (enabledLDAPUser.isEmpty()) {
                    logger.info(String.format("User not found for Manual Sync: user id=%d, name=%s", member.getId(),
                            member.getName()));
                    throw new MemberServiceException();
                }
            }
        } catch (Exception e) {
            logger.error("Error in updateUserMemberAttributes: ", e);
            throw new MemberServiceException(e);
        } finally {
            // only update when an LDAP record was found
            if (enabledLDAPUser != null && !enabledLDAPUser.isEmpty()) {
                PersonDBO ldapRecord = (PersonDBO) enabledLDAPUser.get(0);
                updateUserMemberAttributes(member, ldapRecord);
            }
        }
    }

    /**
     * Writes the LDAP record's email, full name and domain (converted through
     * LdapStringTransformer) onto the member's catalog row. Null values are logged at error level,
     * but the update still runs with them. No commit is issued here, so the write follows the
     * commit mode the handler gives the connection; on failure it is rolled back.
     */
    public static void updateUserMemberAttributes(MemberBO member, PersonDBO ldapRecord) throws MemberServiceException {
        R2WConnection conn = null;
        try {
            int catalogid = member.getCatalog().getId();
            conn = _rwdbHandler.getCatalogConnection(catalogid);

            String emailAddress = ldapRecord.getEmail();
            String fullname = ldapRecord.getFullName();
            String domain = LdapStringTransformer.convertLdapString(ldapRecord.getDomain());

            if (emailAddress == null || fullname == null || domain == null) {
                logger.error(String.format(
                        "Illegal field value (null) for User. fullname=%s, emailAddress=%s, domain=%s", fullname,
                        emailAddress, domain));
            }

            MemberDAO.updateUserRecord(conn, member, fullname, emailAddress, domain);
        } catch (Exception e) {
            BaseDB.quietRollback(conn);
            throw new MemberServiceException(e);
        }

        finally {

            BaseDB.quietCloseConnection(conn);
        }
    }

    /**
     * Public entry to group sync: reads the three sync settings, converts the member and starts
     * the recursion with an empty visited buffer. Every Throwable is logged and swallowed, so
     * callers get no signal when sync fails.
     */
    public static void synchGroupsForMember(int catalogId, MemberBO member, boolean associateGroupsParentsRecursive,
            boolean fromAuthentication) {
        R2WConnection conn = null;
        R2WConnection controlConn = null;
        try {
            conn = _rwdbHandler.getCatalogConnection(catalogId);
            controlConn = _rwdbHandler.getControlConnection();
            boolean associateGroupsOnAdd = SettingsManagerFactory.getInstance()
                    .getSystemSettingAsBoolean("r2w.system.bring.group.info.when.retrieving.user");
            boolean associateGroupsOnLogin = SettingsManagerFactory.getInstance()
                    .getSystemSettingAsBoolean("r2w.system.synchronize.groups.when.authenticating.users");
            boolean synchronizeOnlyExistingGroups = SettingsManagerFactory.getInstance().getSystemSettingAsBoolean(
                    "r2w.system.synchronize.only.existing.groups.when.authenticating.users");

            synchGroupsForMember(catalogId, MemberTransformer.getMemberDBO(member), associateGroupsOnLogin,
                    associateGroupsOnAdd, synchronizeOnlyExistingGroups, associateGroupsParentsRecursive,
                    fromAuthentication, conn, controlConn, new StringBuffer(""));
        } catch (Throwable t) {
            logger.error("Error in synchGroupsForMember: ", t);
        } finally {
            BaseDB.quietCloseConnection(conn);
            BaseDB.quietCloseConnection(controlConn);
        }
    }

    /**
     * Pulls a group's LDAP members into membercache. Like synchGroupsForMember, it logs and
     * swallows every Throwable.
     */
    public static void synchMembersForGroup(int catalogId, MemberBO member) {
        R2WConnection conn = null;
        R2WConnection controlConn = null;
        try {
            conn = _rwdbHandler.getCatalogConnection(catalogId);
            controlConn = _rwdbHandler.getControlConnection();
            synchMembersForGroup(catalogId, MemberTransformer.getMemberDBO(member), controlConn, conn);
        } catch (Throwable t) {
            logger.error("Error in synchMembersForGroup: ", t);
        } finally {
            BaseDB.quietCloseConnection(controlConn);
            BaseDB.quietCloseConnection(conn);
        }
    }

    /**
     * For a group, resolves each LDAP member distinguished name to a catalog member and rewrites
     * that member's membercache link to the group. Without an enabled LDAP source, the method logs
     * and returns without changing anything.
     */
    private static void synchMembersForGroup(int catalogId, MemberDBO member, R2WConnection controlConn,
            R2WConnection conn) throws RWDBSQLException {
        List<String> memberDNs;
        R2WLdapOperations operations = null;
        CatalogBO catalog = null;
        // obtain the LDAP operations for the group's LDAP source
        try {

            // The catalog is read from the control database because the LDAP source lookup needs
            // it as a business object.
            catalog = CatalogTransformer
                    .getCatalogBO(CatalogDAO.getCatalogById(controlConn, catalogId));

            LdapSourceBO ldapSource = LdapFactory.getInstance().getLdapManager().find(catalog,
                    MemberTransformer.getMemberBO(member));
            if (ldapSource != null && ldapSource.getEnabled()) {

                operations = LdapFactory.getInstance().getR2WLdapOperations(ldapSource);
            } else {
                logger.error("Error obtaining R2WLdapOperations for memberId " + member.getId());
            }
        } catch (R2WException e1) {
            logger.error("Error obtaining R2WLdapOperations for memberId " + member.getId() + ":" + e1.getMessage(),
                    e1);
        }

        if (operations == null) {
            return;
        }

        memberDNs = getLDAPMembersForEligibleGroup(catalog, member);

        MemberDBO memberDBO = null;
        String name = null;
        // Members are matched only in the group's own domain.
        String domain = member.getDomain();
        List<Object> personDBOs = null;
        GroupDBO groupDBO = null;
        for (String dn : memberDNs) {
            // All four values are reset on each pass, so a name or object found for the previous
            // distinguished name cannot carry over.
            personDBOs = null;
            groupDBO = null;
            memberDBO = null;
            name = null;

            personDBOs = operations.searchPersonsByDistinguishedName(dn);
            // The search returns plain objects, so the type is checked before the cast. A person
            // is matched by uid; anything else is tried as a group and matched by full name.
            if (personDBOs != null && personDBOs.size() > 0 && personDBOs.get(0) instanceof PersonDBO) {
                PersonDBO persondbo = (PersonDBO) personDBOs.get(0);
                name = persondbo.getUid();
            } else {
                groupDBO = operations.findGroup(dn);
                if (groupDBO != null) {
                    name = groupDBO.getFullName();
                }
            }

            if (name != null) {
                // Distinguished names with no matching catalog member are skipped.
                memberDBO = MemberDAO.getMember(conn, name, domain, member.getCatalog());
                if (memberDBO != null) {
                    try {
                        // The link is deleted before it is inserted, so the row is rewritten
                        // whether or not it already existed. A reserved-member refusal or an
                        // insert failure is logged, and the loop goes on with the next name.
                        MemberDAO.deleteMembercache(conn, catalogId, memberDBO.getId(), member.getId());
                    } catch (CantDeleteReservedMemberException cdbe) {
                        logger.error(
                                "Error deleting person:" + memberDBO.getId() + " with group:" + member.getId() + " ",
                                cdbe);
                    }
                    try {
                        populateMemberCache(conn, member.getCatalog().getId(), memberDBO.getId(), member.getId());
                    } catch (RWDataSourceException rdse) {
                        logger.error(
                                "Error associating person:" + memberDBO.getId() + " with group:" + member.getId() + " ",
                                rdse);
                    }
                }
            }
        }
    }

    /**
     * Recursively links a member to its LDAP groups, creating missing groups when allowed and
     * following each group's own parents. The buffer holds one ';id;' token per visited member, is
     * shared by every level and is returned. Example: after members 12 and 7 it reads ';12;;7;'. A
     * search for ';7;' stops a revisit, while ';2;' does not falsely match 12, because each id is
     * fenced by semicolons.
     */
    private static StringBuffer synchGroupsForMember(int catalogid, MemberDBO member, boolean assocGroupsOnLogin,
            boolean assocGroupsOnAdd, boolean synchOnlyExistingGroups, boolean associateGroupsParentsRecursive,
            boolean fromAuthentication, R2WConnection conn, R2WConnection controlConn,
            StringBuffer groupsSynchedAlready) throws RWDBSQLException, InvalidAttributeException,
            RWDataSourceException, DuplicateMemberException, InvalidRoleException, MissingDatabaseTypeException,
            CantDeleteReservedMemberException {
        if (groupsSynchedAlready.indexOf(";" + member.getId() + ";") > -1) {
            return groupsSynchedAlready;
        }

        // append returns the same buffer, so sb and groupsSynchedAlready are one object, seen by
        // every level of the recursion.
        StringBuffer sb = groupsSynchedAlready.append(";" + member.getId() + ";");
        // 1. remove all groups currently associated to member
        if ((assocGroupsOnLogin && fromAuthentication) || (assocGroupsOnAdd && !fromAuthentication)) {
            MemberDAO.removeAllPreviouslyAssociatedGroups(conn, member.getId());
        }
        // get list of LDAP groups of member from ldap
        CatalogBO catalog = CatalogTransformer
                .getCatalogBO(CatalogDAO.getCatalogById(controlConn, catalogid));
        MemberBO memberBO = MemberTransformer.getMemberBO(member);
        // Null here leads to the possible-deletion branch below, while an empty list just means
        // the member has no groups.
        List<GroupDBO> groups = getGroupsForEligibleMember(catalog, memberBO);

        GroupDBO groupdbo = null;
        MemberDBO group = null;
        if (groups != null) {
            for (int i = 0; i < groups.size(); i++) {
                groupdbo = groups.get(i);

                // check if member exists in r2w
                // search by name and domain
                group = MemberDAO.getMember(conn, groupdbo.getFullName(),
                        LdapStringTransformer.convertLdapString(groupdbo.getDomain()), member.getCatalog());

                // if group does not exist in r2w then add it to r2w as long as
                // you are not synchronizing only existing groups
                if (group == null
                        && ((assocGroupsOnLogin && fromAuthentication
                                && (associateGroupsParentsRecursive || member.isUser()))
                                || (assocGroupsOnAdd && (member.isUser() || associateGroupsParentsRecursive)))
                        && !synchOnlyExistingGroups) {
                    group = MemberTransformer.getMemberDBO(groupdbo, MemberDAO.getRoleById(conn, 4),
                            member.getAuthsource(), member.isEnabled());
                    group = addMember(catalogid, group, assocGroupsOnLogin, assocGroupsOnAdd, synchOnlyExistingGroups,
                            associateGroupsParentsRecursive, fromAuthentication, conn, controlConn);

                }
                if (group != null) {
                    // set the user group association
                    if ((assocGroupsOnLogin && fromAuthentication) || (assocGroupsOnAdd && !fromAuthentication)) {
                        try {
                            // Delete-then-insert rewrites the member-to-group row. A
                            // reserved-member refusal on delete is logged, and the insert still
                            // runs.
                            MemberDAO.deleteMembercache(conn, catalogid, member.getId(), group.getId());
                        } catch (CantDeleteReservedMemberException cdbe) {
                            logger.error("Error deleting person:" + member.getId() + " ", cdbe);
                        }
                        populateMemberCache(conn, member.getCatalog().getId(), member.getId(), group.getId());
                    }
                    // recursively sync all the user groups of each group
                    if ((assocGroupsOnLogin && fromAuthentication
                            && (associateGroupsParentsRecursive || member.isUser()))
                            || (assocGroupsOnAdd && (member.isUser() || associateGroupsParentsRecursive))) {
                        sb = synchGroupsForMember(catalogid, group, assocGroupsOnLogin, assocGroupsOnAdd,
                                synchOnlyExistingGroups, associateGroupsParentsRecursive, fromAuthentication, conn,
                                controlConn, sb);
                    }
                }
            }
        } else {
            // This might be an invalid member.
            try {
                LdapSourceBO ldapSource = LdapFactory.getInstance().getLdapManager().find(catalog, memberBO);
                if (ldapSource != null && ldapSource.getEnabled()) {

                    R2WLdapOperations operations = LdapFactory.getInstance().getR2WLdapOperations(ldapSource);
                    List<Object> thisGroup = operations.searchGroups(member.getName(), false);
                    if (thisGroup == null || thisGroup.size() == 0) {
                        // was perhaps deleted from LDAP, but exists in r2w.
                        MemberDAO.deleteMember(conn, member.getId(), member.getCatalog());
                    }
                }
            } catch (R2WException e1) {
                logger.error("Error deleting group:" + memberBO.getId() + ": " + e1.getMessage(), e1);
            }
        }
        return sb;
    }

    /**
     * Builds, without saving, the personal folder under the PERSONAL system folder. Its name is
     * the part of the user name before the first '@': 'user1@example' gives 'user1', and a name
     * without '@' is used whole. The path comes from FolderManager and uses the member id and that
     * name.
     */
    private static FolderDBO buildPersonalFolder(String domain, int memberId, String username) {
        FolderManager folderManager = new FolderManager();
        String[] names = username.split("@");

        FolderDBO folder = new FolderDBO();
        folder.setName(names[0]);
        folder.setPath(folderManager.getPersonalFolderPath(memberId, names[0]));
        folder.setParentId(FolderBO.SystemFolder.PERSONAL.getId());
        return folder;
    }

    /**
     * Get a member by member name and domain name.
     * 
     * @param membername
     *            - The member name.
     * @param domain
     *            - The domain name of the member.
     * @throws RWDataSourceException
     * @throws RWDBSQLException
     */
    public static MemberDBO getMember(String membername, String domain, CatalogDBO catalog)
            throws RWDBSQLException, RWDataSourceException {
        MemberDBO member = null;
        R2WConnection conn = null;
        // The user admin in domain local is served from the per-catalog single-member cache when
        // present. That cached object is returned as is, without system-member data copied onto
        // it.
        if ("admin".equalsIgnoreCase(membername) && "local".equalsIgnoreCase(domain)) {
            member = MemberDAO.singleMemberLRUcache.get(catalog.getId());
        }
        // Other names, and cache misses, go to the catalog database.
        if (member == null) {
            try {
                conn = _rwdbHandler.getCatalogConnection(catalog.getId());
                member = MemberDAO.getMember(conn, membername, domain, catalog);
                if (null != member && member.isUser() && member.isAppMember()) {
                    // getSystemMemberBySignInName logs and returns null on control-database
                    // errors, so the populator may receive null.
                    SystemMemberDBO systemMember = getSystemMemberBySignInName(member.getName());
                    memberPopulator.populateFromSystemMember(member, systemMember);
                }
            } finally {
                // There is no catch here: database errors reach the caller unchanged after the
                // connection is closed.
                BaseDB.quietCloseConnection(conn);
            }

        }
        return member;
    }

    /**
     * Releases the licenses of the given members.
     * 
     * @param memberIds
     *            The member ids to set as not licensed.
     * @throws RWDBSQLException
     * @throws RWDataSourceException
     */
    public static void releaseLicenses(int catalogid, int[] memberIds) throws RWDataSourceException, RWDBSQLException {
        R2WConnection conn = null;
        // Null or empty input returns before any connection is opened.
        if (memberIds == null || memberIds.length == 0) {
            return;
        }
        try {
            conn = _rwdbHandler.getCatalogConnection(catalogid);
            // The whole id array goes to the DAO in one call.
            MemberDAO.releaseLicenses(conn, memberIds);
        } catch (RWDBSQLException dbe) {
            logger.error("Error in releaseLicenses: ", dbe);
            BaseDB.quietRollback(conn);
            // Both branches roll back and wrap into RWDBSQLException, so callers see one exception
            // type.
            throw new RWDBSQLException(dbe);
        } catch (Exception e) {
            logger.error("Error in releaseLicenses: ", e);
            BaseDB.quietRollback(conn);
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
    }

    /**
     * Updates the <code>member</code> in the database.
     * 
     * @param catalogid
     *            database catalog number
     * @param member
     * @throws RWDataSourceException
     * @throws RWDBSQLException
     */
    public static void updateMember(int authUserId, int catalogid, MemberDBO member)
            throws RWDataSourceException, RWDBSQLException {
        R2WConnection controlConn = null;
        R2WConnection currCatalogConn = null;

        try {
            controlConn = _rwdbHandler.getControlConnection();
            currCatalogConn = _rwdbHandler.getCatalogConnection(catalogid);

            // The stored row is read before it is overwritten, to tell whether this update turns a
            // locked member into an unlocked one.
            MemberDBO oldMember = getMemberDBO(currCatalogConn, catalogid, member.getId());
            boolean unlockUser = oldMember.isLocked() && !member.isLocked();

            // update member in the same catalog
            MemberDAO.updateMember(currCatalogConn, member);

            // Unlocking also clears the failed-login count; otherwise shouldLockMember would lock
            // the member again at the next failed attempt. Example: stored locked and new value
            // unlocked resets the count, while stored unlocked and new value unlocked leaves it
            // untouched.
            if (unlockUser) {
                // if updating the member sets the lock state to unlocked then
                // also reset the failed login count to 0
                MemberDAO.resetFailedLoginCountForMember(currCatalogConn, member.getName());
            }

            boolean applicationMemberSupportEnabled = SettingsManagerFactory.getInstance()
                    .getSystemSettingAsBoolean("r2w.system.support.application.members");

            // Application membership is tested here by comparing the auth source code with
            // AuthSource.APP. Propagation also needs the application-member setting to be on.
            boolean isAppMember = member.getAuthsource() == MemberBO.AuthSource.APP.getCode();

            if (member.isUser() && isAppMember && applicationMemberSupportEnabled) {

                // update the member in all other catalogs
                for (CatalogBO catalog : ManagerFactoryImpl.getInstance().getCatalogManager().getAllCatalogs()) {

                    if (catalog.getId() != catalogid) {
                        MemberDBO tempMember = MemberManager.getMember(member.getName(), member.getDomain(),
                                CatalogTransformer.getCatalogDBO(catalog));
                        if (null != tempMember) {
                            R2WConnection catalogConn = null;
                            try {
                                catalogConn = _rwdbHandler.getCatalogConnection(catalog.getId());
                                MemberDAO.updateMember(catalogConn, 0, member.getType(), tempMember.getRole().getId(),
                                        member.getName(), member.getFullName(), member.getEmail(), member.isLocked());
                                if (unlockUser) {
                                    MemberDAO.resetFailedLoginCountForMember(catalogConn, member.getName());
                                }

                            } catch (RWDBSQLException dbe) {
                                logger.error("Error in updateMember: ", dbe);
                                BaseDB.quietRollback(catalogConn);
                                throw dbe;
                            } catch (MemberServiceException mse) {
                                logger.error("Error in updateMember: ", mse);
                                BaseDB.quietRollback(catalogConn);
                                throw mse;
                            } finally {
                                BaseDB.quietCloseConnection(catalogConn);
                            }
                        }
                    }
                }

                // Last, the control-database system member takes the forced-expiration flag, full
                // name and email.
                SystemMemberDBO systemMember = SystemMemberDAO.getSystemMemberBySignInName(controlConn,
                        member.getName());
                systemMember.setForcedPasswordExpiration(member.isForcedPasswordExpiration());
                systemMember.setFullName(member.getFullName());
                systemMember.setEmail(member.getEmail());
                SystemMemberDAO.updateSystemMember(controlConn, systemMember);
            }
        } catch (RWDBSQLException dbe) {
            // RWDBSQLException is rethrown as is, while the other failures are wrapped. Each path
            // rolls back the current catalog connection and the control connection.
            logger.error("Error in updateMember: ", dbe);
            BaseDB.quietRollback(currCatalogConn);
            BaseDB.quietRollback(controlConn);

            throw dbe;
        } catch (MemberServiceException mse) {
            logger.error("Error in updateMember: ", mse);
            BaseDB.quietRollback(currCatalogConn);
            BaseDB.quietRollback(controlConn);
            throw new RWDBSQLException(mse);
        } catch (Exception e) {
            logger.error("Error in updateMember: ", e);
            BaseDB.quietRollback(currCatalogConn);
            BaseDB.quietRollback(controlConn);
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietCloseConnection(currCatalogConn);
            BaseDB.quietCloseConnection(controlConn);
        }
    }

    public static void changeSystemMemberPassword(SystemMemberDBO systemMember, String oldPassword, int changerId)
            throws RWDBSQLException {
        R2WConnection controlConn = null;
        try {
            // A transactional control connection keeps the new password and its history entry in
            // one commit.
            controlConn = _rwdbHandler.getTransactionalizedControlConnection();
            SystemMemberDAO.updateSystemMember(controlConn, systemMember);

            HistoricalPasswordDBO historicalPassword = new HistoricalPasswordDBO();
            // The oldPassword argument is stored as the history entry's hash, so the caller passes
            // the previous hash. The current time and the changer's id are stored with it.
            historicalPassword.setPasswordHash(oldPassword);
            historicalPassword.setChangedOnTime(new Date());
            historicalPassword.setChangerId(changerId);
            SystemMemberDAO.addHistoricalPassword(controlConn, systemMember, historicalPassword);
            // The commit comes only after both writes, and any failure rolls both back.
            controlConn.commit();
        } catch (R2WException e) {
            logger.error("Error in changeSystemMemberPassword: ", e);
            BaseDB.quietRollback(controlConn);
            throw new RWDBSQLException(e);
        } catch (Exception e) {
            logger.error("Error in changeSystemMemberPassword: ", e);
            BaseDB.quietRollback(controlConn);
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietCloseConnection(controlConn);
        }
    }

    /**
     * Returns the control-database system member for a sign-in name, or null when none exists or
     * an R2WException occurs; the error is logged, not thrown.
     */
    public static SystemMemberDBO getSystemMemberBySignInName(String signInName) {
        R2WConnection controlConn = null;
        SystemMemberDBO systemMember = null;
        try {
            controlConn = _rwdbHandler.getControlConnection();
            systemMember = SystemMemberDAO.getSystemMemberBySignInName(controlConn, signInName);
        } catch (R2WException e) {
            logger.error("Error in getSystemMemberBySignInName: " + e.getMessage(), e);
        } finally {
            BaseDB.quietCloseConnection(controlConn);
        }
        return systemMember;
    }

    /**
     * Deletes the member from the database.
     * 
     * @param catalogid
     *            database catalog number
     * @param member
     *            The member to be deleted
     * @throws RWDataSourceException
     * @throws RWDBSQLException
     * @throws MemberServiceException
     */
    public static void deleteMember(int catalogid, MemberDBO member)
            throws RWDataSourceException, RWDBSQLException, MemberServiceException {
        R2WConnection conn = null;
        R2WConnection controlConn = null;
        try {
            conn = _rwdbHandler.getCatalogConnection(catalogid);
            controlConn = _rwdbHandler.getControlConnection();
            // Both connections use manual commit, so catalog and control changes can be rolled
            // back on failure.
            controlConn.setAutoCommit(false);
            List<Integer> memberIdList = new ArrayList<Integer>();
            memberIdList.add(member.getId());
            // Refuses before any change when this member is the only super admin left.
            boolean isTheOnlySuperAdmin = isTheOnlySuperAdmin(catalogid, memberIdList);
            if (isTheOnlySuperAdmin) {
                throw new CantChangeAuthorizationForSystemAdminRolesException(member.getName());
            }

            conn.setAutoCommit(false);
            // Removes the member's folder, member row, group links, folder access and
            // subscriptions in this catalog.
            removeMember(conn, controlConn, catalogid, member.getId(), member.isGroup());

            // An application user is also removed from every other catalog where a member of that
            // name exists in domain local. Its control-database system member is then deleted.
            if (member.isUser() && member.isAppMember()) {
                for (CatalogBO catalog : ManagerFactoryImpl.getInstance().getCatalogManager().getAllCatalogs()) {

                    if (catalog.getId() != catalogid) {
                        R2WConnection tempConn = null;
                        try {
                            tempConn = _rwdbHandler.getCatalogConnection(catalog.getId());

                            MemberDBO tempMember = getMember(member.getName(), "local",
                                    CatalogTransformer.getCatalogDBO(catalog));
                            if (null != tempMember) {
                                removeMember(tempConn, controlConn, catalog.getId(), tempMember.getId(),
                                        member.isGroup());
                            }
                        } finally {
                            BaseDB.quietCloseConnection(tempConn);
                        }
                    }
                }
                SystemMemberDAO.deleteSystemMember(controlConn, member.getName());
                // Control changes are committed before the catalog connection.
                controlConn.commit();
            }

            conn.commit();
        } catch (RWDBSQLException dbe) {
            logger.error("Error in deleteMember: ", dbe);
            BaseDB.quietRollback(conn);
            BaseDB.quietRollback(controlConn);
            throw new RWDBSQLException(dbe);
        } catch (SQLException sqe) {
            logger.error("Error in deleteMember: ", sqe);
            BaseDB.quietRollback(conn);
            BaseDB.quietRollback(controlConn);
            throw new RWDBSQLException(sqe);
        } catch (Exception e) {
            logger.error("Error in deleteMember: ", e);
            BaseDB.quietRollback(conn);
            BaseDB.quietRollback(controlConn);
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietCloseConnection(controlConn);
            BaseDB.quietCloseConnection(conn);
        }
    }

    public static void removeMember(int catalogid, int memberid)
            throws RWDataSourceException, RWDBSQLException, MemberServiceException, DeleteFolderServiceException,
            DeleteSubscriptionException, CantDeleteMemberWhenApprovalParticipantException,
            CantChangeAuthorizationForSystemAdminRolesException, CantDeleteReservedMemberException {
        R2WConnection conn = null;
        R2WConnection controlConn = null;
        try {
            conn = _rwdbHandler.getCatalogConnection(catalogid);
            controlConn = _rwdbHandler.getControlConnection();
            conn.setAutoCommit(false);
            // Loaded first to get the name for the error and the group flag that decides which
            // membercache rows are removed.
            MemberDBO member = getMemberDBO(conn, catalogid, memberid);
            List<Integer> memberIdList = new ArrayList<Integer>();
            memberIdList.add(memberid);
            boolean isTheOnlySuperAdmin = isTheOnlySuperAdmin(catalogid, memberIdList);
            if (isTheOnlySuperAdmin) {
                throw new CantChangeAuthorizationForSystemAdminRolesException(member.getName());
            }

            removeMember(conn, controlConn, catalogid, memberid, member.isGroup());
            conn.commit();
        } catch (RWDBSQLException dbe) {
            BaseDB.quietRollback(conn);
            logger.error("Error in removeMember: ", dbe);
            throw new RWDBSQLException(dbe);
        } catch (SQLException sqe) {
            logger.error("Error in removeMember: ", sqe);
            throw new RWDBSQLException(sqe);
        } finally {
            BaseDB.quietCloseConnection(controlConn);
            BaseDB.quietCloseConnection(conn);
        }
    }

    /**
     * Deletes everything tied to a member on the caller's connections, without committing. The
     * personal folder goes first, through FolderManager, then the member row, then the membercache
     * rows, the folder access rows and the subscriptions.
     */
    private static void removeMember(R2WConnection conn, R2WConnection controlConn, int catalogid, int memberid,
            boolean isgroup) throws RWDataSourceException, RWDBSQLException, DeleteFolderServiceException,
            DeleteSubscriptionException, CantDeleteReservedMemberException {

        FolderDBO folder = folderDAO.getPersonalFolder(conn, memberid);
        if (folder != null) {
            FolderManager.removeFolder(conn, controlConn, getCatalogDBO(catalogid), memberid, folder, false);
        }
        MemberDAO.deleteMember(conn, memberid, getCatalogDBO(catalogid));

        // A group also appears on the group side of membercache, so those rows go too. Rows where
        // the member is on the user side are removed for every member.
        if (isgroup) {
            MemberDAO.deleteFromMemberCachebyMemberId(conn, catalogid, memberid);
        }
        MemberDAO.deleteFromMemberCachebyUserId(conn, catalogid, memberid);

        // Delete the member's folder access so that no orphan rows remain
        MemberDAO.deleteFromFolderAccessByMemberId(conn, memberid);

        // Delete the member's subscriptions; a failure here is non-fatal and
        // only logged
        try {
            // A subscription failure is logged at debug level and does not stop the removal.
            SubscriptionDAO.deleteSubscriptionByUserId(conn, memberid);
        } catch (DeleteSubscriptionByUserIdException dsie) {
            logger.debug("Non fatal. Subscriptions for memberid:" + memberid + " could not be removed: ", dsie);
        }
    }

    /**
     * This method is used in the case where the Group membership is being
     * deleted. So when a user is removed from a group the user is removed only
     * from the group. The user's folder access is kept.
     * 
     * @param catalogid
     * @param userid
     *            The user's id that is to be removed from the group.
     * @param memberid
     *            The group's id from which the particular user is removed.
     * @throws RWDataSourceException
     * @throws RWDBSQLException
     * @throws CantDeleteReservedMemberException
     */
    public static void removeGroupMember(int catalogid, int userid, int memberid)
            throws RWDataSourceException, RWDBSQLException, CantDeleteReservedMemberException {
        R2WConnection conn = null;
        try {
            // Only the membercache pair is deleted, in its own transaction; the user's folder
            // access is left as it is.
            conn = _rwdbHandler.getCatalogConnection(catalogid);
            conn.setAutoCommit(false);

            // Effectively this method just removes a user from the particular
            // group.
            MemberDAO.deleteMembercache(conn, catalogid, userid, memberid);
            conn.commit();
        } catch (RWDBSQLException dbe) {
            logger.error("Error in removeGroupMember: ", dbe);
            BaseDB.quietRollback(conn);
            throw new RWDBSQLException(dbe);
        } catch (SQLException sqe) {
            logger.error("Error in removeGroupMember: ", sqe);
            BaseDB.quietRollback(conn);
            throw new RWDBSQLException(sqe);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
    }

    /**
     * Get all members of a type from the database.
     * 
     * @param catalogid
     *            database catalog number
     * @param type
     *            The member type to get (USER, GROUP). See
     *            <code>MemberBO.Type</code>
     * @return A list of <code>MemberDBO</code>.
     * @throws RWDataSourceException
     * @throws RWDBSQLException
     */
    public static List<MemberDBO> getMembersByType(int catalogid, int type)
            throws RWDataSourceException, RWDBSQLException {
        R2WConnection conn = null;
        R2WConnection controlConn = null;
        List<MemberDBO> list = null;
        try {
            conn = _rwdbHandler.getCatalogConnection(catalogid);
            controlConn = _rwdbHandler.getControlConnection();
            list = MemberDAO.getMembersByType(conn, type, getCatalogDBO(catalogid));
            // Each application user in the list gets its control-database data copied on; other
            // members are returned as the DAO built them.
            for (MemberDBO member : list) {
                if (member.isUser() && member.isAppMember()) {

                    SystemMemberDBO systemMember = SystemMemberDAO.getSystemMemberBySignInName(controlConn,
                            member.getName());
                    memberPopulator.populateFromSystemMember(member, systemMember);
                }
            }
        } catch (RWDBSQLException dbe) {
            // Even this read rolls back on failure, and the original exception is rethrown
            // unwrapped.
            BaseDB.quietRollback(conn);
            logger.error("Error in getMembersByType: ", dbe);
            throw dbe;
        } finally {
            BaseDB.quietCloseConnection(conn);
            BaseDB.quietCloseConnection(controlConn);
        }
        return list;
    }

    /**
     * Get all members of a type from the database.
     * 
     * @param catalogName
     *            The name of the catalog
     * @param type
     *            The member type to get (USER, GROUP). See
     *            <code>MemberBO.Type</code>
     * @return A list of <code>MemberDBO</code>.
     * @throws RWDataSourceException
     * @throws RWDBSQLException
     */
    public static List<MemberDBO> getMembersByType(String catalogName, int type)
            throws RWDataSourceException, RWDBSQLException {
        R2WConnection conn = null;
        R2WConnection controlConn = null;
        List<MemberDBO> list = null;
        try {
            conn = _rwdbHandler.getCatalogConnection(catalogName);
            controlConn = _rwdbHandler.getControlConnection();
            // The catalog object is resolved by name through getCatalogDBO(String), which opens
            // its own control connection for the lookup.
            list = MemberDAO.getMembersByType(conn, type, getCatalogDBO(catalogName));
            for (MemberDBO member : list) {
                if (member.isUser() && member.isAppMember()) {
                    SystemMemberDBO systemMember = SystemMemberDAO.getSystemMemberBySignInName(controlConn,
                            member.getName());
                    memberPopulator.populateFromSystemMember(member, systemMember);
                }
            }
        } catch (RWDBSQLException dbe) {
            logger.error("Error in getMembersByType: ", dbe);
            throw dbe;
        } finally {
            BaseDB.quietCloseConnection(conn);
            BaseDB.quietCloseConnection(controlConn);
        }
        return list;
    }

    /**
     * Merges the authorizations of the member's groups into the member's role.
     * 
     * @param catalog
     *            the catalog of the member
     * @param member
     *            the member
     * @return the given member with merged authorizations.
     * @throws RWDataSourceException
     * @throws RWDBSQLException
     */
    public static MemberDBO getMemberWithMergedAuthorizationsById(CatalogDBO catalog, MemberDBO member)
            throws RWDataSourceException, RWDBSQLException {
        R2WConnection conn = null;
        R2WConnection controlConn = null;

        try {
            conn = _rwdbHandler.getCatalogConnection(catalog.getId());
            controlConn = _rwdbHandler.getControlConnection();
            // Group permission flags are merged into the member's own RoleDBO in place. A null
            // member passes through, and null is returned.
            addGroupAuthorizationsToMemberDBO(conn, member, catalog);
            if (member != null && member.isUser() && member.isAppMember()) {
                SystemMemberDBO systemMember = SystemMemberDAO.getSystemMemberBySignInName(controlConn,
                        member.getName());
                memberPopulator.populateFromSystemMember(member, systemMember);
            }
        } catch (RWDBSQLException dbe) {
            logger.error("Error in getMemberWithMergedAuthorizationsById: ", dbe);
            throw dbe;
        } finally {
            BaseDB.quietCloseConnection(conn);
            BaseDB.quietCloseConnection(controlConn);
        }

        return member;
    }

    /**
     * Merges the authorizations of the member's groups into the member's role.
     * 
     * @param catalogid
     *            database catalog number
     * @param member
     *            the member
     * @return the given member with merged authorizations.
     * @throws RWDataSourceException
     * @throws RWDBSQLException
     */

    public static MemberDBO getMemberWithMergedAuthorizationsByMember(int catalogid, MemberDBO member)
            throws RWDataSourceException, RWDBSQLException {
        R2WConnection conn = null;
        // The catalog comes from the CatalogDAO.catalogById cache and, only on a miss, from the
        // control database. That control connection is closed before the catalog connection is
        // opened.
        CatalogDBO catalog = CatalogDAO.catalogById.get(catalogid);
        if (catalog == null) {
            R2WConnection controlConn = null;
            try {
                controlConn = _rwdbHandler.getControlConnection();
                catalog = CatalogDAO.getCatalogById(controlConn, catalogid);
            } catch (RWDBSQLException dbe) {
                logger.error("Error in getMemberWithMergedAuthorizationsById: ", dbe);
                throw dbe;
            } finally {
                BaseDB.quietCloseConnection(controlConn);
            }
        }
        try {
            conn = _rwdbHandler.getCatalogConnection(catalogid);
            addGroupAuthorizationsToMemberDBO(conn, member, catalog);
        } catch (RWDBSQLException dbe) {
            logger.error("Error in getMemberWithMergedAuthorizationsById: ", dbe);
            throw dbe;
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
        return member;
    }

    /**
     * Merges group permissions for a business object. It converts the object to a MemberDBO,
     * merges on that copy and copies the resulting permission flags back onto the business
     * object's role. A conversion failure is only logged.
     */
    private static void addGroupAuthorizationsToMemberBO(R2WConnection conn, MemberBO member, CatalogBO catalog)
            throws RWDBSQLException, InvalidRoleException {
        if (member == null) {
            return;
        }

        MemberDBO memberDBO = null;
        try {
            memberDBO = MemberTransformer.getMemberDBO(member);

        } catch (MemberServiceException mse) {
            logger.warn("Non-fatal error in addGroupAuthorizationsToMemberBO: ", mse);
        }
        CatalogDBO catalogDBO = CatalogTransformer.getCatalogDBO(catalog);
        addGroupAuthorizationsToMemberDBO(conn, memberDBO, catalogDBO);

        member.getRole().setPermissionflags(memberDBO.getRole().getPermissionflags());
    }

    private static void addGroupAuthorizationsToMemberBOs(R2WConnection conn, Collection<MemberBO> members,
            CatalogBO catalog) throws RWDBSQLException, InvalidRoleException {
        // A null collection is ignored; otherwise each member is merged on the same connection.
        if (members == null) {

            return;
        }
        for (MemberBO member : members) {
            addGroupAuthorizationsToMemberBO(conn, member, catalog);
        }
    }

    /**
     * Starts the merge from the member's own role object, so its permission flags change in place
     * and gather the flags of every enabled group.
     */
    private static void addGroupAuthorizationsToMemberDBO(R2WConnection conn, MemberDBO member, CatalogDBO catalog)
            throws RWDBSQLException {
        if (member == null) {
            return;
        }
        RoleDBO roleDbo = member.getRole();
        addGroupAuthorizationsToMemberDBO(conn, member, catalog, roleDbo, new StringBuffer(""));
    }

    /**
     * Walks the member's groups depth first. The shared ';id;' visited buffer means each group is
     * merged at most once, even when two paths or a cycle lead to it. A disabled group adds no
     * flags of its own, but its parent groups are still walked. Example: for a user in disabled
     * G1, where G1 is inside enabled G2, G2's flags are merged and G1's are not.
     */
    private static StringBuffer addGroupAuthorizationsToMemberDBO(R2WConnection conn, MemberDBO member,
            CatalogDBO catalog, RoleDBO roleDbo, StringBuffer groupsAddedAlready) throws RWDBSQLException {
        if (groupsAddedAlready.indexOf(";" + member.getId() + ";") > -1) {
            return groupsAddedAlready;
        }
        StringBuffer sb = groupsAddedAlready.append(";" + member.getId() + ";");
        List<MemberDBO> groups = MemberDAO.getGroupsForMember(conn, member.getId(), catalog);
        // No groups ends this branch, but the buffer still records the member.
        if (groups == null || groups.size() == 0) {
            return sb;
        }
        MemberDBO group;
        for (int i = 0; i < groups.size(); i++) {
            group = groups.get(i);
            if (group.isEnabled()) {
                // Flags are combined through RoleBO.AuthorizationControl.addAccessToRole and
                // written back to the same role object.
                roleDbo.setPermissionflags(RoleBO.AuthorizationControl.addAccessToRole(roleDbo.getPermissionflags(),
                        group.getRole().getPermissionflags()));
            }
            sb = addGroupAuthorizationsToMemberDBO(conn, group, catalog, roleDbo, groupsAddedAlready);
        }
        return sb;
    }

    private static void addGroupAuthorizationsToMemberDBOs(R2WConnection conn, Collection<MemberDBO> members,
            CatalogDBO catalog) throws RWDBSQLException {
        if (members == null) {

            return;
        }
        for (MemberDBO member : members) {
            addGroupAuthorizationsToMemberDBO(conn, member, catalog);
        }
    }

    /**
     * Retrieves a member by id. Normally reached through
     * <code>MemberManagerFactory.getInstance().getMemberById(catalogid, id)</code>
     */
    public MemberDBO getMemberById(int catalogid, int id) throws RWDataSourceException, RWDBSQLException {
        R2WConnection conn = null;
        R2WConnection controlConn = null;
        MemberDBO member = null;
        // The id equal to MemberDAO.ARCHIVESERVERCREDENTIALID is served from the same per-catalog
        // single-member cache that getMember uses. A cache hit is returned without a database call
        // and without system-member data.
        if (MemberDAO.ARCHIVESERVERCREDENTIALID == id) {
            member = MemberDAO.singleMemberLRUcache.get(catalogid);
        }
        if (member == null) {
            try {
                conn = _rwdbHandler.getCatalogConnection(catalogid);
                controlConn = _rwdbHandler.getControlConnection();
                member = MemberDAO.getMemberById(conn, id, getCatalogDBO(catalogid));
                if (member != null && member.isUser() && member.isAppMember()) {
                    SystemMemberDBO systemMember = SystemMemberDAO.getSystemMemberBySignInName(controlConn,
                            member.getName());
                    memberPopulator.populateFromSystemMember(member, systemMember);
                }
            } catch (RWDBSQLException dbe) {
                logger.error("Error in getMemberById: ", dbe);
                throw dbe;
            } finally {
                BaseDB.quietCloseConnection(conn);
                BaseDB.quietCloseConnection(controlConn);
            }
        }
        return member;
    }

    /**
     * Retrieves a member by member email.
     * 
     * @param catalogid
     * @param email
     * @return <code>MemberBO</code>. If no record found, will return null.
     * @throws RWDBSQLException
     * @throws RWDataSourceException
     * @deprecated the email of a member is not guaranteed to identify a
     *             single member.
     */
    @Deprecated
    public static MemberDBO getMemberByEmail(int catalogid, String email)
            throws RWDataSourceException, RWDBSQLException {
        R2WConnection conn = null;
        R2WConnection controlConn = null;
        MemberDBO member = null;
        try {
            conn = _rwdbHandler.getCatalogConnection(catalogid);
            controlConn = _rwdbHandler.getControlConnection();
            // Returns whichever single member the DAO gives for the email.
            member = MemberDAO.getMemberByEmail(conn, email, getCatalogDBO(catalogid));
            if (member != null && member.isUser() && member.isAppMember()) {
                SystemMemberDBO systemMember = SystemMemberDAO.getSystemMemberBySignInName(controlConn,
                        member.getName());
                memberPopulator.populateFromSystemMember(member, systemMember);
            }
        } catch (RWDBSQLException dbe) {
            logger.error("Error in getMemberByEmail: ", dbe);
            throw dbe;
        } finally {
            BaseDB.quietCloseConnection(conn);
            BaseDB.quietCloseConnection(controlConn);
        }
        return member;
    }

    /**
     * Retrieves a member by member email.
     * 
     * @param catalogName
     * @param email
     * @return <code>MemberBO</code>. If no record found, will return null.
     * @throws RWDBSQLException
     * @throws RWDataSourceException
     * @deprecated the email of a member is not guaranteed to identify a
     *             single member.
     */
    @Deprecated
    public static MemberDBO getMemberByEmail(String catalogName, String email)
            throws RWDataSourceException, RWDBSQLException {
        R2WConnection conn = null;
        R2WConnection controlConn = null;
        MemberDBO member = null;
        try {
            conn = _rwdbHandler.getCatalogConnection(catalogName);
            controlConn = _rwdbHandler.getControlConnection();
            // The catalog is resolved by name on the control connection already open.
            member = MemberDAO.getMemberByEmail(conn, email, CatalogDAO.getCatalogByName(controlConn, catalogName));
            if (member != null && member.isUser() && member.isAppMember()) {
                SystemMemberDBO systemMember = SystemMemberDAO.getSystemMemberBySignInName(controlConn,
                        member.getName());
                memberPopulator.populateFromSystemMember(member, systemMember);
            }
        } catch (RWDBSQLException dbe) {
            logger.error("Error in getMemberByEmail: ", dbe);
            throw dbe;
        } finally {
            BaseDB.quietCloseConnection(conn);
            BaseDB.quietCloseConnection(controlConn);
        }
        return member;
    }

    /**
     * Retrieves the member object from the database that matches the given id.
     * 
     * @param catalogName
     *            name of the catalog the member should exist in
     * @param id
     *            The member id.
     * @return MemberDBO object for the given id.
     * @throws RWDataSourceException
     * @throws RWDBSQLException
     */
    public static MemberDBO getMemberById(String catalogName, int id)
            throws RWDataSourceException, RWDBSQLException {
        // The catalog is resolved first because its id keys the single-member cache and also
        // filters the DAO lookup.
        CatalogDBO catalog = getCatalogDBO(catalogName);
        MemberDBO member = null;
        if (MemberDAO.ARCHIVESERVERCREDENTIALID == id) {
            member = MemberDAO.singleMemberLRUcache.get(catalog.getId());
        }
        if (member == null) {
            R2WConnection conn = null;
            R2WConnection controlConn = null;
            try {
                conn = _rwdbHandler.getCatalogConnection(catalogName);
                controlConn = _rwdbHandler.getControlConnection();
                member = MemberDAO.getMemberById(conn, id, catalog);
                if (member != null && member.isUser() && member.isAppMember()) {

                    SystemMemberDBO systemMember = SystemMemberDAO.getSystemMemberBySignInName(controlConn,
                            member.getName());
                    memberPopulator.populateFromSystemMember(member, systemMember);
                }
            } catch (RWDBSQLException dbe) {
                logger.error("Error in getMemberById: ", dbe);
                throw dbe;
            } finally {
                BaseDB.quietCloseConnection(conn);
                BaseDB.quietCloseConnection(controlConn);
            }
        }
        return member;
    }

    /**
     * Retrieve all member ids that have access to a folder.
     * 
     * @param catalogid
     *            database catalog number
     * @param folderid
     *            id of the folder that the member has access to
     * @return the ids of the members.
     * @throws RWDataSourceException
     * @throws RWDBSQLException
     */
    static List<Integer> getMemberIdsForFolderId(int catalogid, int folderid)
            throws RWDataSourceException, RWDBSQLException {
        R2WConnection conn = null;
        List<Integer> list = new ArrayList<Integer>();
        try {
            conn = _rwdbHandler.getCatalogConnection(catalogid);
            // The DAO's ids are copied into a new ArrayList, which is what the caller receives.
            list.addAll(MemberDAO.getMemberIdsByFolderId(conn, folderid));
        } catch (RWDBSQLException dbe) {
            BaseDB.quietRollback(conn);
            logger.error("Error in getMemberNamesForFolderId: ", dbe);
            throw new RWDBSQLException(dbe);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
        return list;
    }

    /**
     * Retrieves the member object from the database that matches the given id.
     * 
     * @param categoryId
     *            The catalog Id.
     * @param memberId
     *            The member Id.
     * @return MemberDBO object for the given id. Maybe null if member not
     *         found.
     * @throws RWDataSourceException
     * @throws RWDBSQLException
     */
    public static MemberDBO getMemberById(int categoryId, String memberId)
            throws RWDataSourceException, RWDBSQLException {
        MemberDBO member = null;

        // A null id, or one with a sign, a space or another non-digit, returns null without a
        // lookup. A digit string goes through the factory's instance getMemberById.
        if (StringUtils.isNumeric(memberId)) {
            return MemberManagerFactory.getInstance().getMemberById(categoryId, Integer.parseInt(memberId));
        }
        return member;
    }

    public static List<MemberDBO> getMembersLikeNameByType(CatalogBO catalog, String name, int type)
            throws RWDataSourceException, RWDBSQLException {
        R2WConnection catalogConnection = null;
        R2WConnection controlConnection = null;
        List<MemberDBO> list = null;
        try {
            catalogConnection = _rwdbHandler.getCatalogConnection(catalog.getId());
            controlConnection = _rwdbHandler.getControlConnection();
            // Search text passes through two steps before the DAO's like-match: first the
            // catalog's searchable form, then the dialect's wildcard replacement.
            String searchName = searchManagerV1.getSearchableString(catalog, name);
            searchName = replaceWildCards(catalogConnection, searchName);
            list = MemberDAO.getMembersLikeName(catalogConnection, searchName, type,
                    getCatalogDBO(catalog.getId()));
            for (MemberDBO member : list) {
                if (member.isUser() && member.isAppMember()) {
                    SystemMemberDBO systemMember = SystemMemberDAO.getSystemMemberBySignInName(controlConnection,
                            member.getName());
                    memberPopulator.populateFromSystemMember(member, systemMember);
                }
            }
        } catch (RWDBSQLException dbe) {
            logger.error("Error in getMembersLikeNameByType: ", dbe);
            throw dbe;
        } finally {
            BaseDB.quietCloseConnection(catalogConnection);
            BaseDB.quietCloseConnection(controlConnection);
        }
        return list;
    }

    public static MemberDBO getMemberByName(String catalogName, String name)
            throws RWDataSourceException, RWDBSQLException {
        R2WConnection conn = null;
        R2WConnection controlConn = null;
        MemberDBO member = null;
        try {
            conn = _rwdbHandler.getCatalogConnection(catalogName);
            controlConn = _rwdbHandler.getControlConnection();
            // Do not need to replace the wild cards since this is by name only.
            member = MemberDAO.getMemberByName(conn, name, getCatalogDBO(catalogName));

            if (member != null && member.isUser() && member.isAppMember()) {
                SystemMemberDBO systemMember = SystemMemberDAO.getSystemMemberBySignInName(controlConn,
                        member.getName());
                memberPopulator.populateFromSystemMember(member, systemMember);
            } else if (member == null) {
                SystemMemberDBO systemMember = SystemMemberDAO.getSystemMemberBySignInName(controlConn, name);
                if (systemMember == null) {
                    return null;
                }
                member = new MemberDBO();
                memberPopulator.populateFromSystemMember(member, systemMember);
                // These values are set after the populator runs, so they override anything it
                // copied.
                member.setId(-1);
                member.setName(systemMember.getSignInName());
                member.setFullName(systemMember.getFullName());
                member.setForcedPasswordExpiration(false);
                member.setAuthsource(2);
                member.setDomain("local");
                member.setLicenseStatus(2);
                member.setEnabled(true);
                member.setType(1);
                member.setEmail(systemMember.getEmail());
                member.setFullName(systemMember.getFullName());
            }
        } catch (RWDBSQLException dbe) {
            logger.error("Error in getMemberByName: ", dbe);
            throw dbe;
        } finally {
            BaseDB.quietCloseConnection(conn);
            BaseDB.quietCloseConnection(controlConn);
        }
        return member;
    }

    static List<MemberDBO> getMembersByName(String catalogName, String name)
            throws RWDataSourceException, RWDBSQLException {
        R2WConnection conn = null;
        R2WConnection controlConn = null;
        List<MemberDBO> members = null;
        try {
            conn = _rwdbHandler.getCatalogConnection(catalogName);
            controlConn = _rwdbHandler.getControlConnection();
            // Do not need to replace the wild cards since this is by name only.
            members = MemberDAO.getMembersByName(conn, name, getCatalogDBO(catalogName));
            for (MemberDBO member : members) {
                // Entries may be null in the DAO list, so each one is checked before the
                // application-user test.
                if (member != null && member.isUser() && member.isAppMember()) {
                    SystemMemberDBO systemMember = SystemMemberDAO.getSystemMemberBySignInName(controlConn,
                            member.getName());
                    memberPopulator.populateFromSystemMember(member, systemMember);
                }
            }

        } catch (RWDBSQLException dbe) {
            logger.error("Error in getMemberByName: ", dbe);
            throw dbe;
        } finally {
            BaseDB.quietCloseConnection(conn);
            BaseDB.quietCloseConnection(controlConn);
        }
        return members;
    }

    /**
     * Retrieves a member whose name, domain and type match the given values.
     * 
     * @param catalogName
     * @param name
     * @param domain
     * @param type
     *            refer to <code>MemberBO.Type</code>
     * @return the matched member object
     * @throws RWDataSourceException
     * @throws RWDBSQLException
     */
    public static MemberDBO getMemberByNameAndDomainAndType(String catalogName, String name, String domain, int type)
            throws RWDataSourceException, RWDBSQLException {
        R2WConnection conn = null;
        R2WConnection controlConn = null;
        MemberDBO member = null;
        try {
            conn = _rwdbHandler.getCatalogConnection(catalogName);
            controlConn = _rwdbHandler.getControlConnection();
            member = MemberDAO.getMemberByNameAndDomainAndType(conn, name, domain, type,
                    getCatalogDBO(catalogName));
            if (member != null && member.isUser() && member.isAppMember()) {

                SystemMemberDBO systemMember = SystemMemberDAO.getSystemMemberBySignInName(controlConn,
                        member.getName());
                memberPopulator.populateFromSystemMember(member, systemMember);
            }
        } catch (RWDBSQLException dbe) {
            logger.error("Error in getMemberByNameAndDomainAndType: ", dbe);
            throw dbe;
        } finally {
            BaseDB.quietCloseConnection(conn);
            BaseDB.quietCloseConnection(controlConn);
        }
        return member;
    }

    /**
     * Retrieves a member whose name and type match the given values.
     */
    public static MemberDBO getMemberByNameAndType(String catalogName, String name, int type)
            throws RWDataSourceException, RWDBSQLException {
        R2WConnection conn = null;
        R2WConnection controlConn = null;
        MemberDBO member = null;
        try {
            conn = _rwdbHandler.getCatalogConnection(catalogName);
            controlConn = _rwdbHandler.getControlConnection();
            // Name and type together select the member; application users are then enriched like
            // every other lookup here.
            member = MemberDAO.getMemberByNameAndType(conn, name, type, getCatalogDBO(catalogName));
            if (member != null && member.isUser() && member.isAppMember()) {

                SystemMemberDBO systemMember = SystemMemberDAO.getSystemMemberBySignInName(controlConn,
                        member.getName());
                memberPopulator.populateFromSystemMember(member, systemMember);
            }
        } catch (RWDBSQLException dbe) {
            logger.error("Error in getMemberByNameAndType: ", dbe);
            throw dbe;
        } finally {
            BaseDB.quietCloseConnection(conn);
            BaseDB.quietCloseConnection(controlConn);
        }
        return member;
    }

    public static MemberDBO getMemberByFullName(int catalogid, String fullName)
            throws RWDataSourceException, RWDBSQLException {
        R2WConnection conn = null;
        R2WConnection controlConn = null;
        MemberDBO member = null;
        try {
            conn = _rwdbHandler.getCatalogConnection(catalogid);
            controlConn = _rwdbHandler.getControlConnection();
            // Looked up by full name rather than sign-in name; the sign-in name of the result is
            // what finds the system member.
            member = MemberDAO.getMemberByFullName(conn, fullName, getCatalogDBO(catalogid));
            if (member != null && member.isUser() && member.isAppMember()) {
                SystemMemberDBO systemMember = SystemMemberDAO.getSystemMemberBySignInName(controlConn,
                        member.getName());
                memberPopulator.populateFromSystemMember(member, systemMember);
            }
        } catch (RWDBSQLException dbe) {
            logger.error("Error in getMemberByFullName: ", dbe);
            throw dbe;
        } finally {
            BaseDB.quietCloseConnection(conn);
            BaseDB.quietCloseConnection(controlConn);
        }
        return member;
    }

    /**
     * return a list of members matching the given criteria.
     * 
     * @param catalog
     *            The catalog object to use
     * @param parameters
     *            Member search criteria values may include wildcards.
     * @return A list of members matching the search criteria.
     * @throws RWDataSourceException
     * @throws RWDBSQLException
     */
    public static List<MemberDBO> getMembersViaSearch(CatalogDBO catalog, MemberSearchCriteriaBO parameters)
            throws RWDataSourceException, RWDBSQLException {

        List<MemberDBO> members = null;

        R2WConnection catalogConnection = null;
        R2WConnection controlConnection = null;
        try {

            catalogConnection = _rwdbHandler.getCatalogConnection(catalog.getId());
            controlConnection = _rwdbHandler.getControlConnection();
            String searchName = parameters.getSearchtypeValue();
            searchName = searchManagerV1.getSearchableString(catalog, searchName);
            searchName = replaceWildCards(catalogConnection, searchName);
            // The translated text is written back into parameters, so after the call the caller's
            // criteria object holds the SQL-ready value.
            parameters.setSearchtypeValue(searchName);
            // The DAO receives the catalog's SQL dialect along with the criteria.
            String dialect = _rwdbHandler.getCatalogDialect(catalog.getId());
            members = MemberDAO.getMembersViaSearch(catalogConnection, dialect, catalog, parameters);

            for (MemberDBO member : members) {
                if (member != null && member.isUser() && member.isAppMember()) {
                    SystemMemberDBO systemMember = SystemMemberDAO.getSystemMemberBySignInName(controlConnection,
                            member.getName());
                    memberPopulator.populateFromSystemMember(member, systemMember);
                }
            }
        } catch (RWDBSQLException dbe) {
            logger.error("Error in getMembersViaSearch: ", dbe);
            throw dbe;
        } finally {
            BaseDB.quietCloseConnection(catalogConnection);
            BaseDB.quietCloseConnection(controlConnection);

        }
        return members;
    }

    /**
     * Retrieves all available domains for a particular catalog.
     * 
     * @param catalogid
     * @return A list of <code>String</code>.
     * @throws RWDataSourceException
     * @throws RWDBSQLException
     */
    public static List<String> getAllDomains(int catalogid)
            throws RWDataSourceException, RWDBSQLException {
        List<String> list = null;
        R2WConnection conn = null;
        try {
            conn = _rwdbHandler.getCatalogConnection(catalogid);
            // Domains come from the catalog database alone; the control database is not consulted.
            list = MemberDAO.getAllDomains(conn);
        } catch (RWDBSQLException dbe) {
            BaseDB.quietRollback(conn);
            logger.error("Error in getAllDomains: ", dbe);
            throw new RWDBSQLException(dbe);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
        return list;
    }

    public static List<MemberDBO> getMemberNamesLikeNameByType(int catalogid, String name, int type)
            throws RWDataSourceException, RWDBSQLException {
        R2WConnection catalogConnection = null;
        List<MemberDBO> list = null;

        try {
            catalogConnection = _rwdbHandler.getCatalogConnection(catalogid);
            // Only the dialect wildcard replacement is applied here, not the searchable-string
            // step that getMembersLikeNameByType adds.
            name = replaceWildCards(catalogConnection, name);
            list = MemberDAO.getMemberNamesLikeName(catalogConnection, name, type, getCatalogDBO(catalogid));
        } catch (RWDBSQLException dbe) {
            BaseDB.quietRollback(catalogConnection);
            logger.error("Error in getMemberNamesLikeNameByType: ", dbe);
            throw new RWDBSQLException(dbe);
        } finally {
            BaseDB.quietCloseConnection(catalogConnection);
        }
        return list;
    }

    /**
     * Delegates to the SQLFunctions of the connection's dialect, so the wildcard syntax follows
     * the catalog database.
     */
    private static String replaceWildCards(R2WConnection connection, String withWildCards) {
        SQLFunctions functions = connection.getDatabaseDialect().getSQLFunctions();
        return functions.replaceWildCards(withWildCards);
    }

    /**
     * 
     * @param catalog
     *            The catalog to get the admins for.
     * @return The super and catalog admins, with groups expanded to their
     *         members.
     * @throws RWDataSourceException
     * @throws RWDBSQLException
     */
    public static List<MemberBO> getSuperAndCatalogAdminsr(CatalogBO catalog)
            throws RWDataSourceException, RWDBSQLException {
        R2WConnection catalogConn = null;
        R2WConnection controlConn = null;
        logger.debug("!!!Got to getSuperAndCatalogAdminsr (CatalogBO catalog)");

        try {
            catalogConn = _rwdbHandler.getCatalogConnection(catalog.getId());
            controlConn = _rwdbHandler.getControlConnection();

            // Super and catalog admins as stored; groups among them are expanded to their members
            // by expandGroupsAndPopulateAppMembers.
            List<MemberDBO> list = MemberDAO.getSuperAndCatlogAdminMembers(catalogConn, catalog);
            if (list == null) {
                logger.debug("!!!getSuperAndCatalogAdminMembers is null!!");
            }
            if (list.isEmpty()) {
                logger.debug("!!!after getSuperAndCatlogAdminMembers, list is empty!!");
            }
            List<MemberDBO> superandcatalogadmins = expandGroupsAndPopulateAppMembers(controlConn, catalog, list);
            if (superandcatalogadmins == null) {
                logger.debug("!!!after expandGroupsAndPopulateAppMembers, superandcatalogadmins is null");
            }
            if (superandcatalogadmins.isEmpty()) {
                logger.debug("!!!after expandGroupsAndPopulateAppMembers, superandcatalogadmins is empty!!");
            }
            return MemberTransformer.getMemberBOList(superandcatalogadmins);
        } finally {
            BaseDB.quietCloseConnection(catalogConn);
            BaseDB.quietCloseConnection(controlConn);
        }
    }

    /**
     * Use
     * {@link #getAllMembersByAuthorization(int, AuthorizationDTO, CatalogBO, boolean)}
     * instead.
     */
    public static SortedSet<MemberBO> getAllMembersByAuthorization(int catalogId, long[] authorizations,
            CatalogBO catalog, boolean mergeGroupAuthorizations, String name)
            throws RWDataSourceException, RWDBSQLException, InvalidRoleException {
        // The long[] is wrapped in an AuthorizationDTO, with its boolean flag set to true, and
        // handled by the main overload.
        AuthorizationDTO bo = new AuthorizationDTO(authorizations, true);
        return getAllMembersByAuthorization(catalogId, bo, catalog, mergeGroupAuthorizations, name);
    }

    /**
     * 
     * @param authBO
     *            The authorizations a member's role has to match.
     * @param mergeGroupAuthorizations
     *            when true, the authorizations of the groups are merged into
     *            the roles of the returned members.
     * @return A sorted set of members matching the authorization constraints.
     *         Each group will be augmented with all the members of the group.
     * @throws InvalidRoleException
     */
    public static SortedSet<MemberBO> getAllMembersByAuthorization(int catalogId, AuthorizationDTO authBO,
            CatalogBO catalog, boolean mergeGroupAuthorizations)
            throws RWDataSourceException, RWDBSQLException, InvalidRoleException {
        // Same as the main overload with no name filter.
        return getAllMembersByAuthorization(catalogId, authBO, catalog, mergeGroupAuthorizations, null);
    }

    /**
     * Returns the larger of two counts: the catalog member count the DAO gives for the folder, and
     * the number of members whose roles satisfy authBO. Example: 12 and 30 give 30.
     */
    public static int getAllMembersWithSubscriptionCount(CatalogBO catalog, AuthorizationDTO authBO, int folderId) throws RWDataSourceException, RWDBSQLException, InvalidRoleException {
        R2WConnection conn = null;
        R2WConnection controlConn = null;
        int count = 0;
        int count2 = 0;
        
        int catalogId = catalog.getId();

        try {
            conn = _rwdbHandler.getCatalogConnection(catalogId);
            controlConn = _rwdbHandler.getControlConnection();
            
            count = MemberDAO.getCatalogMembersCount(conn, folderId);
            
            List<RoleDBO> rolesWithAuth = new ArrayList<RoleDBO>();
            List<RoleDBO> allRoles = MemberDAO.getRoles(conn);
            // A role passes when authBO.isAuthorized accepts its permission flags, and only the
            // roles that pass are counted.
            for (RoleDBO roleDbo : allRoles) {
                long permission = roleDbo.getPermissionflags();
                if (authBO.isAuthorized(permission)) {
                    rolesWithAuth.add(roleDbo);
                }
            }
            
            count2 = MemberDAO.getMembersCountByRoleId(conn, rolesWithAuth);
        } catch (RWDBSQLException dbe) {
            logger.error("Error in getAllMembersWithSubscriptionCount: ", dbe);
            throw dbe;
        } finally {
            BaseDB.quietCloseConnection(conn);
            BaseDB.quietCloseConnection(controlConn);
        }
        return (count > count2) ? count : count2;
    }

    /**
     * 
     * @param authBO
     *            - The authorizations a member's role has to match.
     * @param mergeGroupAuthorizations
     *            - when true, the authorizations of the groups are merged
     *            into the roles of the returned members.
     * @param name
     *            - If the name (user name, first name, last name) is non empty
     *            then filter out members based on the values
     * @return A sorted set of members matching the authorization constraints.
     *         Each group will be augmented with all the members of the group.
     * @throws InvalidRoleException
     */
    public static SortedSet<MemberBO> getAllMembersByAuthorization(int catalogId, AuthorizationDTO authBO,
            CatalogBO catalog, boolean mergeGroupAuthorizations, String name)
            throws RWDataSourceException, RWDBSQLException, InvalidRoleException {
        R2WConnection controlConn = null;
        SortedSet<MemberBO> result = null;
        try {
            controlConn = _rwdbHandler.getControlConnection();

            // Null or empty names stay as they are; other names are converted to the catalog's
            // searchable form.
            String searchName = StringUtils.isEmpty(name) ? name
                    : searchManagerV1.getSearchableString(catalog, name);

            // Fetched without merging. Merging, when asked for, is done once at the end over the
            // full result.
            SortedSet<MemberBO> membersWithAuth = getMembersByAuthorizations(catalogId, authBO, catalog, false,
                    searchName);

            // Sorted by full name. Members that the comparator ranks equal are kept once, so a
            // group member already in the set is not added twice.
            result = new TreeSet<MemberBO>(RWComparator.getSortByFullNameMemberBOComparator(true));
            result.addAll(membersWithAuth);

            for (MemberBO member : membersWithAuth) {

                // for any group retrieve all of its members

                if (member.isGroup()) {
                    // Each group adds its members, and getMembersForGroup has already copied
                    // system-member data onto its application users.
                    List<MemberDBO> dbos = MemberManager.getMembersForGroup(catalogId,
                            member.getId());
                    result.addAll(MemberTransformer.getMemberBOList(dbos));
                }

                // Only members found by role are enriched here; the expanded group members were
                // enriched inside getMembersForGroup.
                if (member.isUser() && member.isAppMember()) {
                    SystemMemberDBO systemMember = SystemMemberDAO.getSystemMemberBySignInName(controlConn,
                            member.getName());
                    memberPopulator.populateFromSystemMember(member, systemMember);
                }
            }
            // Merging runs over the whole result, expanded members included, on a separate catalog
            // connection.
            if (mergeGroupAuthorizations) {
                R2WConnection conn = null;
                try {
                    conn = _rwdbHandler.getCatalogConnection(catalogId);
                    addGroupAuthorizationsToMemberBOs(conn, result, catalog);
                } catch (RWDBSQLException dbe) {
                    logger.error("Error in getAllMembersByAuthorization: ", dbe);
                    throw dbe;
                } finally {
                    BaseDB.quietCloseConnection(conn);
                }
            }
        } finally {
            BaseDB.quietCloseConnection(controlConn);
        }
        return result;
    }

    /**
     * Collects every member whose role's permission flags satisfy authBO, across all such roles,
     * filtered by name when one is given. Members are gathered in a set sorted by full name,
     * optionally merged with group authorizations, enriched with system-member data and then
     * converted to business objects.
     */
    private static SortedSet<MemberBO> getMembersByAuthorizations(int catalogId, AuthorizationDTO authBO,
            CatalogBO catalog, boolean mergeGroupAuthorizations, String name)
            throws RWDataSourceException, RWDBSQLException {
        R2WConnection conn = null;
        SortedSet<MemberBO> memberBos = new TreeSet<MemberBO>(RWComparator.getSortByFullNameMemberBOComparator(true));
        SortedSet<MemberDBO> memberDbos = new TreeSet<MemberDBO>(
                RWComparator.getSortByFullNameMemberDBOComparator(true));
        CatalogDBO catalogDbo = CatalogTransformer.getCatalogDBO(catalog);
        R2WConnection controlConn = null;
        try {
            conn = _rwdbHandler.getCatalogConnection(catalogId);
            controlConn = _rwdbHandler.getControlConnection();

            List<RoleDBO> rolesWithAuth = new ArrayList<RoleDBO>();
            List<RoleDBO> allRoles = MemberDAO.getRoles(conn);
            for (RoleDBO roleDbo : allRoles) {
                long permission = roleDbo.getPermissionflags();
                if (authBO.isAuthorized(permission)) {
                    rolesWithAuth.add(roleDbo);
                }
            }
            for (RoleDBO role : rolesWithAuth) {
                // One DAO query per qualifying role. A member reached by two roles is kept once by
                // the sorted set.
                List<MemberDBO> dbos = MemberDAO.getMembersByRoleId(conn, role.getId(), catalogDbo, name);
                memberDbos.addAll(dbos);
            }
            if (mergeGroupAuthorizations) {
                addGroupAuthorizationsToMemberDBOs(conn, memberDbos, catalogDbo);
            }
            for (MemberDBO member : memberDbos) {
                if (member != null && member.isUser() && member.isAppMember()) {

                    SystemMemberDBO systemMember = SystemMemberDAO.getSystemMemberBySignInName(controlConn,
                            member.getName());
                    memberPopulator.populateFromSystemMember(member, systemMember);
                }
            }

            List<MemberDBO> list = new ArrayList<MemberDBO>(memberDbos.size());
            list.addAll(memberDbos);
            memberBos.addAll(MemberTransformer.getMemberBOList(list));
        } catch (RWDBSQLException dbe) {
            logger.error("Error in getMembersByAuthorizations: ", dbe);
            throw dbe;
        } finally {
            BaseDB.quietCloseConnection(conn);
            BaseDB.quietCloseConnection(controlConn);
        }
        return memberBos;
    }

    public static List<MemberBO> getSuperAdmins(CatalogBO catalog)
            throws RWDataSourceException, RWDBSQLException {
        R2WConnection catalogConn = null;
        R2WConnection controlConn = null;
        try {
            catalogConn = _rwdbHandler.getCatalogConnection(catalog.getId());
            controlConn = _rwdbHandler.getControlConnection();
            // Super admins as stored, groups included; the expansion follows.
            List<MemberDBO> list = MemberDAO.getSuperAdminMembers(catalogConn, catalog);
            List<MemberDBO> superadmins = expandGroupsAndPopulateAppMembers(controlConn, catalog, list);

            return MemberTransformer.getMemberBOList(superadmins);
        } finally {
            BaseDB.quietCloseConnection(catalogConn);
            BaseDB.quietCloseConnection(controlConn);
        }
    }

    /**
     * Flattens a list of users and groups into users, keyed by id so a member reached twice
     * appears once. Application users are enriched and kept, and each group is replaced by its
     * members with group authorizations merged. A directly listed user that is not an application
     * user is not put in the result, and the order follows the HashMap.
     */
    private static List<MemberDBO> expandGroupsAndPopulateAppMembers(R2WConnection controlConn, CatalogBO catalog,
            List<MemberDBO> membersAndGroups) throws RWDBSQLException, RWDataSourceException {
        Map<Integer, MemberDBO> superadmins = new HashMap<Integer, MemberDBO>();
        logger.debug("!!! Got to expandGroupsAndPopulateAppMembers");

        for (MemberDBO member : membersAndGroups) {
            logger.debug("!!! Found a member in membersAndGroups. Name is:" + member.getName());
            if (member.isUser() && member.getAuthsource() == MemberBO.AuthSource.APP.getCode()) {
                logger.debug("!!! Found a member in membersAndGroups. Name is:" + member.getName());
                SystemMemberDBO systemMember = SystemMemberDAO.getSystemMemberBySignInName(controlConn,
                        member.getName());
                memberPopulator.populateFromSystemMember(member, systemMember);
                superadmins.put(member.getId(), member);
            } else if (member.isGroup()) {
                List<MemberDBO> groupMembers = getMembersForGroup(catalog.getId(), member.getId(), true);
                for (MemberDBO groupMember : groupMembers) {
                    superadmins.put(groupMember.getId(), groupMember);
                }
            }
        }
        return new ArrayList<MemberDBO>(superadmins.values());
    }

    public static List<MemberBO> getMembersForFoldersWithExplicitContentAccess(int catalogid, int[] folderids,
            boolean mergeGroupAuthorizations) throws RWDataSourceException, RWDBSQLException {
        return getMembersForFoldersWithExplicitContentAccess(catalogid, folderids, mergeGroupAuthorizations, null);
    }

    public static List<MemberBO> getMembersForFoldersWithExplicitContentAccess(int catalogId, int[] folderIds,
            boolean mergeGroupAuthorizations, String name) throws RWDataSourceException, RWDBSQLException {
        R2WConnection conn = null;
        R2WConnection controlConn = null;
        List<MemberDBO> members = null;
        List<MemberBO> answer = null;
        try {
            conn = _rwdbHandler.getCatalogConnection(catalogId);

            controlConn = _rwdbHandler.getControlConnection();

            CatalogDBO catalog = getCatalogDBO(catalogId);
            // Search text gets the catalog's searchable form, then the dialect's wildcards.
            String searchName = searchManagerV1.getSearchableString(catalog, name);
            searchName = replaceWildCards(conn, searchName);
            members = MemberDAO.getMembersForFoldersWithContentAccess(conn, folderIds, catalog, searchName);
            if (mergeGroupAuthorizations) {
                addGroupAuthorizationsToMemberDBOs(conn, members, catalog);
            }
            for (MemberDBO member : members) {
                if (member != null && member.isUser() && member.getAuthsource() == MemberBO.AuthSource.APP.getCode()) {
                    SystemMemberDBO systemMember = SystemMemberDAO.getSystemMemberBySignInName(controlConn,
                            member.getName());
                    memberPopulator.populateFromSystemMember(member, systemMember);
                }
            }

            answer = MemberTransformer.getMemberBOList(members);
        } catch (RWDBSQLException dbe) {
            logger.error("Error in getMembersForFoldersWithExplicitContentAccess: ", dbe);
            throw dbe;
        } finally {
            BaseDB.quietCloseConnection(conn);
            BaseDB.quietCloseConnection(controlConn);
        }

        return answer;
    }

    /**
     * return all the members who doesn't have explicit permission
     * 
     * @param permissionType
     *            - permission type to check
     * @param catalogId
     *            - catalog id
     * @param folderIds
     *            - filter with list of folder ids
     * @param memberType
     *            - filter with member type
     * @param memberNameOrFullname
     *            - filter with member name or fullname
     * @return
     * @throws RWDataSourceException
     * @throws RWDBSQLException
     */
    public static List<MemberBO> getMembersForFoldersWOExplicitPermission(
            MemberService.PermissionQueryType permissionType, int catalogId, int[] folderIds, int memberType,
            String memberNameOrFullname) throws RWDataSourceException, RWDBSQLException {
        R2WConnection catalogConnection = null;
        R2WConnection controlConnection = null;
        List<MemberDBO> memberDBOs = null;
        List<MemberBO> members = null;

        try {
            catalogConnection = _rwdbHandler.getCatalogConnection(catalogId);
            controlConnection = _rwdbHandler.getControlConnection();
            CatalogDBO catalog = getCatalogDBO(catalogId);
            // Uses this class's own wildcard translation rather than the search manager.
            String searchText = getSearchableString(memberNameOrFullname, catalog);

            memberDBOs = MemberDAO.getMembersForFoldersWOExplicitPermission(catalogConnection, permissionType,
                    folderIds, catalog, memberType, searchText);

            for (final MemberDBO member : memberDBOs) {
                if (member != null && member.isUser() && member.isAppMember()) {
                    final SystemMemberDBO systemMember = SystemMemberDAO
                            .getSystemMemberBySignInName(controlConnection, member.getName());
                    memberPopulator.populateFromSystemMember(member, systemMember);
                }
            }
            members = MemberTransformer.getMemberBOList(memberDBOs);
        } catch (final RWDBSQLException dbe) {
            logger.error("Error in getMembersForFoldersWOExplicitPermission: " + dbe.getMessage(), dbe);
            throw dbe;
        } finally {
            BaseDB.quietCloseConnection(catalogConnection);
            BaseDB.quietCloseConnection(controlConnection);
        }

        return members;
    }

    /**
     * Translates a member search term into a LIKE pattern. The term is trimmed, and null gives ''.
     * A term that starts or ends with '"' is left as typed, quotes included. Otherwise a leading
     * or trailing '*' becomes '%'; with neither, the catalog's implied-wildcard setting wraps the
     * term in '%'. Examples: '*son' gives '%son', 'son' with the setting on gives '%son%', and '*'
     * alone gives '%'.
     */
    private static String getSearchableString(String string, CatalogDBO catalog) {
        StringBuffer sb = new StringBuffer();
        sb.append(string != null ? string.trim() : "");

        boolean notExplicit = sb.length() > 0 && sb.charAt(0) != '"' && sb.charAt(sb.length() - 1) != '"';

        if ((sb.length() > 0) && notExplicit) {
            boolean wildCardImplied = SettingsManagerFactory.getInstance()
                    .isEnableImpliedLDAPWildcards(catalog.getId());
            // Only the first and last characters count; a '*' inside the term is left unchanged.
            boolean hasWildCards = sb.charAt(0) == wildcardConstant || sb.charAt(sb.length() - 1) == wildcardConstant;
            if (hasWildCards) {
                if (sb.charAt(0) == wildcardConstant) {
                    sb.replace(0, 1, "%");
                }
                if (sb.charAt(sb.length() - 1) == wildcardConstant) {
                    sb.replace(sb.length() - 1, sb.length(), "%");
                }
            } else if (wildCardImplied) {
                sb.insert(0, "%");
                sb.insert(sb.length(), "%");
            }
        }

        return sb.toString();
    }

    public static int getRoleIdForMember(int catalogid, int userId) throws RWDataSourceException, RWDBSQLException {
        R2WConnection conn = null;
        int roleId = 0;
        try {
            conn = _rwdbHandler.getCatalogConnection(catalogid);
            // The role id comes straight from the DAO; errors are rethrown, not turned into the
            // starting value 0.
            roleId = MemberDAO.getRoleIdForMember(conn, userId);
        } catch (RWDBSQLException dbe) {
            BaseDB.quietRollback(conn);
            logger.error("Error in getRoleIdForMember: ", dbe);
            throw new RWDBSQLException(dbe);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
        return roleId;
    }

    public static List<MemberDBO> getGroupsForMember(int catalogid, int userId)
            throws RWDataSourceException, RWDBSQLException {
        R2WConnection conn = null;
        List<MemberDBO> list = null;
        try {
            conn = _rwdbHandler.getCatalogConnection(catalogid);
            // Groups are read from the catalog database only; no LDAP lookup happens here.
            list = MemberDAO.getGroupsForMember(conn, userId, getCatalogDBO(catalogid));
        } catch (RWDBSQLException dbe) {
            BaseDB.quietRollback(conn);
            logger.error("Error in getGroupsForMember: ", dbe);
            throw new RWDBSQLException(dbe);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
        return list;
    }

    public static List<MemberDBO> getMembersForGroup(int catalogid, int groupid)
            throws RWDataSourceException, RWDBSQLException {
        return getMembersForGroup(catalogid, groupid, false);
    }

    /**
     * Returns the members the DAO lists for a group, with system-member data copied onto
     * application users. When mergeGroupAuthorizations is set, each returned member's role also
     * gains the permission flags of its own enabled groups.
     */
    public static List<MemberDBO> getMembersForGroup(int catalogid, int groupid, boolean mergeGroupAuthorizations)
            throws RWDataSourceException, RWDBSQLException {
        R2WConnection conn = null;
        R2WConnection controlConn = null;
        List<MemberDBO> list = null;
        try {
            conn = _rwdbHandler.getCatalogConnection(catalogid);
            controlConn = _rwdbHandler.getControlConnection();
            CatalogDBO catalog = getCatalogDBO(catalogid);
            list = MemberDAO.getMembersForGroup(conn, groupid, getCatalogDBO(catalogid));
            for (MemberDBO member : list) {
                if (member != null && member.isUser() && member.isAppMember()) {

                    SystemMemberDBO systemMember = SystemMemberDAO.getSystemMemberBySignInName(controlConn,
                            member.getName());
                    memberPopulator.populateFromSystemMember(member, systemMember);
                }
            }
            if (mergeGroupAuthorizations) {
                addGroupAuthorizationsToMemberDBOs(conn, list, catalog);
            }
        } catch (RWDBSQLException dbe) {
            logger.error("Error in getMembersForGroup: ", dbe);
            throw dbe;
        } finally {
            BaseDB.quietCloseConnection(conn);
            BaseDB.quietCloseConnection(controlConn);
        }
        return list;
    }

    /**
     * Adds the needed data to the membercache table.
     * 
     * @param catalogid
     * @param userids
     *            The members that are to be associated with
     *            <code>memberid</code>.
     * @param memberid
     *            The group that is to be associated to the array of members.
     * @throws RWDataSourceException
     * @throws RWDBSQLException
     */
    public static void populateMemberCache(int catalogid, int[] userids, int memberid)
            throws RWDataSourceException, RWDBSQLException {
        R2WConnection conn = null;
        try {
            // Each user id is linked to the one group id in turn, on a single connection with no
            // explicit commit. An empty array inserts nothing.
            conn = _rwdbHandler.getCatalogConnection(catalogid);
            // insert records in membercache table
            for (int userid : userids) {
                MemberDAO.insertMembercache(conn, catalogid, userid, memberid);
            }
        } catch (RWDBSQLException dbe) {
            BaseDB.quietRollback(conn);
            logger.error("Error in populateMemberCache: ", dbe);
            throw new RWDBSQLException(dbe);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
    }

    /**
     * Adds the needed data to the membercache table.
     * 
     * @param catalogid
     * @param userid
     *            The member that is to be associated with
     *            <code>memberid</code>.
     * @param memberid
     *            The group that is to be associated to the member.
     * @throws RWDataSourceException
     * @throws RWDBSQLException
     */
    private static void populateMemberCache(R2WConnection conn, int catalogid, int userid, int memberid)
            throws RWDataSourceException, RWDBSQLException {

        // insert records in membercache table
        MemberDAO.insertMembercache(conn, catalogid, userid, memberid);
    }

    public static RoleDBO getRoleById(int catalogid, int id) throws RWDataSourceException, RWDBSQLException {
        R2WConnection conn = null;
        RoleDBO role = null;
        try {
            conn = _rwdbHandler.getCatalogConnection(catalogid);
            role = MemberDAO.getRoleById(conn, id);
        } catch (RWDBSQLException dbe) {
            BaseDB.quietRollback(conn);
            logger.error("Error in getRoleById: ", dbe);
            throw new RWDBSQLException(dbe);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
        return role;
    }

    public static RoleDBO getRoleByName(int catalogid, String name) throws RWDataSourceException, RWDBSQLException {
        R2WConnection conn = null;
        RoleDBO role = null;
        try {
            conn = _rwdbHandler.getCatalogConnection(catalogid);
            // Role lookup by name in the catalog database; the catalog id only chooses the
            // connection.
            role = MemberDAO.getRoleByName(conn, name);
        } catch (RWDBSQLException dbe) {
            BaseDB.quietRollback(conn);
            logger.error("Error in getRoleByName: ", dbe);
            throw new RWDBSQLException(dbe);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
        return role;
    }

    public static RoleDBO getRoleByName(String catalogName, String name)
            throws RWDataSourceException, RWDBSQLException {
        R2WConnection conn = null;
        RoleDBO role = null;
        try {
            conn = _rwdbHandler.getCatalogConnection(catalogName);
            role = MemberDAO.getRoleByName(conn, name);
        } catch (RWDBSQLException dbe) {
            BaseDB.quietRollback(conn);
            logger.error("Error in getRoleByName: ", dbe);
            throw new RWDBSQLException(dbe);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
        return role;
    }

    public static List<RoleDBO> getRoles(int catalogid) throws RWDataSourceException, RWDBSQLException {
        R2WConnection conn = null;
        List<RoleDBO> list = null;
        try {
            conn = _rwdbHandler.getCatalogConnection(catalogid);
            list = MemberDAO.getRoles(conn);
        } catch (RWDBSQLException dbe) {
            BaseDB.quietRollback(conn);
            logger.error("Error in getRoles: ", dbe);
            throw new RWDBSQLException(dbe);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
        return list;
    }

    /**
     * Gets the catalog by id from the CatalogDAO.catalogById cache, falling back to the control
     * database on a miss. The by-name overload below always queries.
     */
    private static CatalogDBO getCatalogDBO(int catalogid) throws RWDBSQLException, RWDataSourceException {
        R2WConnection con = null;
        CatalogDBO catalog = null;
        catalog = CatalogDAO.catalogById.get(catalogid);
        if (catalog == null) {
            try {
                con = _rwdbHandler.getControlConnection();
                catalog = CatalogDAO.getCatalogById(con, catalogid);
            } finally {
                BaseDB.quietCloseConnection(con);
            }
        }
        return catalog;
    }

    private static CatalogDBO getCatalogDBO(String catalogName) throws RWDBSQLException, RWDataSourceException {
        R2WConnection con = null;
        CatalogDBO catDBO = null;
        try {
            con = _rwdbHandler.getControlConnection();
            catDBO = CatalogDAO.getCatalogByName(con, catalogName);
        } finally {
            BaseDB.quietCloseConnection(con);
        }
        return catDBO;

    }

    private static CatalogBO getCatalogBO(int catalogId) throws RWDBSQLException, RWDataSourceException {
        return (CatalogTransformer.getCatalogBO(getCatalogDBO(catalogId)));
    }

    private static MemberDBO getMemberDBO(R2WConnection conn, int catalogid, int memberid)
            throws RWDBSQLException, RWDataSourceException {
        return MemberDAO.getMemberById(conn, memberid, getCatalogDBO(catalogid));
    }

    /**
     * @throws RWDBSQLException
     * @throws RWDataSourceException
     * @pre the member and groupId should exist
     */
    private static boolean doesGroupHaveOtherUser(int catalogId, int memberId, int groupId)
            throws RWDataSourceException, RWDBSQLException {
        // Depth-first search of the group for an enabled user other than memberId, descending into
        // enabled nested groups. Example: group 3 holds disabled user 8 and enabled group 4, which
        // holds enabled user 9. With memberId 8 the answer is true, through group 4.
        List<MemberDBO> membersOfGroup = getMembersForGroup(catalogId, groupId);
        if (membersOfGroup != null && membersOfGroup.size() > 0) {
            Iterator iterator = membersOfGroup.iterator();
            while (iterator.hasNext()) {
                MemberDBO memberOfGroup = (MemberDBO) iterator.next();

                if (memberOfGroup.isUser() && memberOfGroup.isEnabled() && memberOfGroup.getId() != memberId) {
                    return true;
                }

                if (memberOfGroup.isGroup() && memberOfGroup.isEnabled()
                        && doesGroupHaveOtherUser(catalogId, memberId, memberOfGroup.getId())) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * @throws RWDBSQLException
     * @throws RWDataSourceException
     * @pre the member and groupId should exist
     */
    private static boolean doesGroupHaveOtherGroupWithUsersOrUsers(int catalogId, int memberId, int groupId)
            throws RWDataSourceException, RWDBSQLException {
        // Returns true as soon as an enabled user appears. For an enabled nested group other than
        // memberId, that group's recursive answer is returned at once, so members listed after it
        // are not examined. Disabled entries are skipped.
        List<MemberDBO> membersOfGroup = getMembersForGroup(catalogId, groupId);
        if (membersOfGroup != null && membersOfGroup.size() > 0) {

            for (MemberDBO memberOfGroup : membersOfGroup) {
                if (memberOfGroup.isUser() && memberOfGroup.isEnabled()) {
                    return true;
                }
                if (memberOfGroup.isGroup() && memberOfGroup.isEnabled()) {
                    if (memberOfGroup.getId() != memberId) {
                        return doesGroupHaveOtherGroupWithUsersOrUsers(catalogId, memberId, memberOfGroup.getId());
                    }
                } else {
                    continue;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * For each id in turn, asks the DAO whether it is the only super admin. If so, each other
     * enabled entry from getSuperAdmins is searched as a group: for another enabled user when the
     * member is a user, or for users or groups with users when it is a group. Finding one clears
     * the flag. The loop stops at the first id still marked and returns that flag. Example: for
     * ids [5, 9], where 5 is cleared and 9 is not, the result is true.
     */
    public static boolean isTheOnlySuperAdmin(int catalogid, List<Integer> memberIds)
            throws RWDataSourceException, RWDBSQLException {
        R2WConnection conn = null;
        boolean isTheOnlySuperAdmin = false;
        try {
            conn = _rwdbHandler.getCatalogConnection(catalogid);
            for (Integer memberId : memberIds) {
                List<Integer> memberIdLsit = new ArrayList<Integer>(1);
                memberIdLsit.add(memberId);
                isTheOnlySuperAdmin = MemberDAO.isTheOnlySuperAdmin(conn, memberIdLsit);
                // Loaded before the check because its user or group type picks which search runs
                // below.
                MemberDBO member = MemberManagerFactory.getInstance().getMemberById(catalogid, memberId);
                if (isTheOnlySuperAdmin) {
                    List<MemberBO> superAdmins = MemberManager.getSuperAdmins(getCatalogBO(catalogid));
                    if (superAdmins != null && superAdmins.size() > 0) {
                        for (MemberBO superAdmin : superAdmins) {
                            if (superAdmin.getId() == memberId.intValue() || !superAdmin.isEnabled()) {
                                continue;
                            }
                            if (member.isUser()) {
                                boolean doesGroupHaveOtherUser = doesGroupHaveOtherUser(catalogid, memberId,
                                        superAdmin.getId());
                                isTheOnlySuperAdmin = !doesGroupHaveOtherUser;
                                if (!isTheOnlySuperAdmin) {
                                    break;
                                }
                            } else if (member.isGroup()) {
                                boolean doesGroupHaveOtherGroupWithUsersOrUsers = doesGroupHaveOtherGroupWithUsersOrUsers(
                                        catalogid, memberId, superAdmin.getId());
                                isTheOnlySuperAdmin = !doesGroupHaveOtherGroupWithUsersOrUsers;
                                if (!isTheOnlySuperAdmin) {
                                    break;
                                }
                            }
                        }
                    }
                }
                if (isTheOnlySuperAdmin) {
                    break;
                }
            }
        } catch (RWDBSQLException dbe) {
            BaseDB.quietRollback(conn);
            logger.error("Error in isTheOnlySuperAdmin: ", dbe);
            throw new RWDBSQLException(dbe);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
        return isTheOnlySuperAdmin;
    }

    public static boolean isTheOnlySuperAdmin(int catalogid, MemberDBO member)
            throws RWDataSourceException, RWDBSQLException {
        R2WConnection conn = null;
        R2WConnection controlConn = null;
        boolean isTheOnlySuperAdmin = false;
        try {
            conn = _rwdbHandler.getCatalogConnection(catalogid);
            controlConn = _rwdbHandler.getControlConnection();
            // Name-based check against the catalog read from the control database.
            isTheOnlySuperAdmin = MemberDAO.isTheOnlySuperAdmin(conn, member.getName(),
                    CatalogDAO.getCatalogById(controlConn, catalogid));
        } catch (RWDBSQLException dbe) {
            BaseDB.quietRollback(conn);
            logger.error("Error in isTheOnlySuperAdmin: ", dbe);
            throw new RWDBSQLException(dbe);
        } finally {
            BaseDB.quietCloseConnection(controlConn);
            BaseDB.quietCloseConnection(conn);
        }
        return isTheOnlySuperAdmin;
    }

    /**
     * Checks whether a member can see the personal folders of other members.
     * 
     * @param catalogId
     * @param memberId
     * @param memberName
     * @return
     * @throws RWDataSourceException
     * @throws RWDBSQLException
     */
    public static boolean canSeeOtherPersonalFolder(int catalogId, int memberId, String memberName)
            throws RWDataSourceException, RWDBSQLException {
        logger.debug("canSeeOtherPersonalFolder()");
        R2WConnection conn = null;
        boolean canSeeOtherPersonalFolder = false;
        try {
            conn = _rwdbHandler.getCatalogConnection(catalogId);
            // The DAO decides from both the member id and the member name.
            canSeeOtherPersonalFolder = MemberDAO.canSeeOtherPersonalFolder(conn, memberId, memberName);
        } catch (RWDBSQLException dbe) {
            BaseDB.quietRollback(conn);
            logger.error("Error in canSeeOtherPersonalFolder: ", dbe);
            throw new RWDBSQLException(dbe);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
        return canSeeOtherPersonalFolder;
    }

    public static boolean updateMemberRole(String catalogName, List<String> memberNames, int roleId)
            throws RWDataSourceException, RWDBSQLException {
        R2WConnection conn = null;
        R2WConnection controlConn = null;
        boolean result = false;
        try {
            conn = _rwdbHandler.getCatalogConnection(catalogName);
            controlConn = _rwdbHandler.getControlConnection();
            // The new role applies to all named members in one DAO call, against the catalog read
            // by name.
            result = MemberDAO.updateMemberRole(conn, memberNames, roleId,
                    CatalogDAO.getCatalogByName(controlConn, catalogName));
        } catch (RWDBSQLException dbe) {
            BaseDB.quietRollback(conn);
            logger.error("Error in updateMemberRole: ", dbe);
            throw new RWDBSQLException(dbe);
        } finally {
            BaseDB.quietCloseConnection(controlConn);
            BaseDB.quietCloseConnection(conn);
        }
        return result;
    }

    /**
     * 
     * @param catalogId
     * @param role
     * @throws RWDBSQLException
     * @throws RWDataSourceException
     */
    public static void updateRole(int catalogId, RoleBO role)
            throws RWDBSQLException, RWDataSourceException {
        R2WConnection conn = null;
        RoleDBO dbo;
        try {
            // The role is converted before the connection is opened, so a conversion error opens
            // no connection.
            dbo = RoleTransformer.getRoleDBO(role);
            conn = _rwdbHandler.getCatalogConnection(catalogId);
            MemberDAO.updateRole(conn, dbo);
        } catch (RWDBSQLException dbe) {
            logger.error("Error in updateRole: ", dbe);
            throw new RWDBSQLException(dbe);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
    }

    /**
     * Given a role id, retrieve all the member ids with that role id.
     * 
     * @param catalogId
     * @param roleId
     * @return
     * @throws RWDBSQLException
     * @throws RWDataSourceException
     */
    public static List<Integer> getMemberIdsByRoleId(int catalogId, int roleId)
            throws RWDBSQLException, RWDataSourceException {
        R2WConnection conn = null;

        try {
            conn = _rwdbHandler.getCatalogConnection(catalogId);
            // Returned from inside try; the finally block still closes the connection.
            return MemberDAO.getMemberIdsByRoleId(conn, roleId);
        } catch (RWDBSQLException dbe) {
            logger.error("Error in getMemberIdsByRoleId: ", dbe);
            throw new RWDBSQLException(dbe);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
    }

    /**
     * 
     * @param catalogId
     * @param roleId
     * @throws RWDBSQLException
     * @throws RWDataSourceException
     */
    public static void deleteRoleById(int catalogId, int roleId)
            throws RWDBSQLException, RWDataSourceException {
        R2WConnection conn = null;

        try {
            conn = _rwdbHandler.getCatalogConnection(catalogId);

            // Members the DAO lists for this role are moved to the role with id 4 and saved before
            // the role row is deleted.
            List<Integer> deletedMemberIdsByRoleId = MemberDAO.getDeletedMemberIdsByRoleId(conn, roleId);
            for (Integer memberId : deletedMemberIdsByRoleId) {
                MemberDBO member = MemberDAO.getMemberById(conn, memberId, getCatalogDBO(catalogId));
                RoleDBO userRole = MemberDAO.getRoleById(conn, 4);
                member.setRole(userRole);
                MemberDAO.updateMember(conn, member);
            }

            MemberDAO.deleteRoleById(conn, roleId);
        } catch (RWDBSQLException dbe) {
            logger.error("Error in deleteRoleById: ", dbe);
            throw new RWDBSQLException(dbe);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
    }

    /**
     * 
     * @param catalogId
     * @param role
     * @throws RWDBSQLException
     * @throws RWDataSourceException
     */
    public static void insertRole(int catalogId, RoleBO role)
            throws RWDBSQLException, RWDataSourceException {
        R2WConnection conn = null;
        RoleDBO dbo;
        try {
            // Converted before connecting, as in updateRole.
            dbo = RoleTransformer.getRoleDBO(role);
            conn = _rwdbHandler.getCatalogConnection(catalogId);
            MemberDAO.insertRole(conn, dbo);
        } catch (RWDBSQLException dbe) {
            logger.error("Error in insertRole: ", dbe);
            throw new RWDBSQLException(dbe);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
    }

    /**
     * @param member
     * @return
     * @throws RWDBSQLException
     * @throws RWDataSourceException
     * @throws LicenseServiceException
     */
    public static MemberBO switchCatalog(int catalogId, MemberBO member)
            throws RWDBSQLException, RWDataSourceException, LicenseServiceException {
        R2WConnection conn = null;
        MemberBO returnBO = null;
        try {
            conn = _rwdbHandler.getControlConnection();
            String membername = member.getName();
            String domain = member.getDomain();
            CatalogDBO catalog = CatalogDAO.getCatalogById(conn, catalogId);
            // The member is looked up in the target catalog by the same name and domain, and its
            // role then gains its groups' permissions.
            MemberDBO dbo = getMember(membername, domain, catalog);
            dbo = getMemberWithMergedAuthorizationsById(catalog, dbo);
            returnBO = MemberTransformer.getMemberBO(dbo);
            if (returnBO != null) {
                // old catalog
                LicenseManager.updateUserStatusAndType(member.getName(), 2,
                        member.getType(), member.getCatalog().getId());
                // new catalog
                LicenseManager.updateUserStatusAndType(returnBO.getName(), 1,
                        returnBO.getType(), returnBO.getCatalog().getId());
            }
            // With login group sync on, a corporate member's groups are synced in the new catalog
            // as an authentication would sync them, without following parent groups recursively.
            if (SettingsManagerFactory.getInstance()
                    .getSystemSettingAsBoolean("r2w.system.synchronize.groups.when.authenticating.users")) {
                final boolean associateGroupsParentsRecursive = false;
                final boolean fromAuthentication = true;
                if (member.isCorpMember()) {
                    MemberManager.synchGroupsForMember(catalog.getId(), returnBO, associateGroupsParentsRecursive,
                            fromAuthentication);
                }
            }
        } catch (RWDBSQLException dbe) {
            logger.error("Error in switchCatalog: ", dbe);
            throw new RWDBSQLException(dbe);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
        return returnBO;

    }

    /**
     * Deletes the folder access of the given members, one record at a time.
     * Stops and rolls back at the first failed delete.
     * 
     * @param catalogName
     *            for connection factory
     * @param membernames
     *            the names of the members to remove
     * @param folderid
     *            the folderid field value to be removed
     * @return boolean to indicate success or otherwise.
     * @throws RWDBSQLException
     * @throws RWDataSourceException
     */
    public static boolean batchDeleteFromAuthPrivilege(String catalogName, List<String> membernames, int folderid)
            throws RWDBSQLException, RWDataSourceException {
        R2WConnection conn = null;
        // success starts false, so an empty name list commits nothing and returns false.
        boolean success = false;
        try {
            conn = _rwdbHandler.getCatalogConnection(catalogName);
            conn.setAutoCommit(false);

            Iterator<String> it = membernames.iterator();
            while (it.hasNext()) {
                String membername = it.next();
                success = MemberDAO.deleteFromFolderAccess(conn, catalogName, membername, folderid);
                // The first failed delete rolls back every earlier delete in this batch and stops.
                // Example: for names a, b and c with b failing, a's delete is undone, c is never
                // tried, and false is returned.
                if (!success) {
                    if (!conn.isClosed()) {
                        conn.rollback();
                    }
                    break;
                }
            }
            if (success) {
                conn.commit();
            }
        } catch (RWDBSQLException dbe) {
            BaseDB.quietRollback(conn);
            logger.error("Error in batchDeleteFromAuthPrivilege: ", dbe);
            throw new RWDBSQLException(dbe);
        } catch (SQLException e) {
            BaseDB.quietRollback(conn);
            logger.error("Error in batchDeleteFromAuthPrivilege: ", e);
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
        return success;
    }

    /**
     * Deletes and then inserts the folder access of the given members in a
     * single transaction.
     * 
     * @param catalogName
     *            for connection factory
     * @param membernames
     *            the names of the members
     * @param folderid
     *            the new folderid field value to be inserted
     * @param privileges
     *            the new privilege value to be inserted
     * @return boolean to indicate success or otherwise.
     * @throws RWDBSQLException
     * @throws RWDataSourceException
     */
    public boolean batchDeleteInsertIntoAuthPrivilege(String catalogName, List<String> membernames, int folderid,
            List<Integer> privileges) throws RWDBSQLException, RWDataSourceException {
        R2WConnection conn = null;
        boolean success = false;
        try {
            conn = _rwdbHandler.getCatalogConnection(catalogName);
            conn.setAutoCommit(false);
            // The DAO does the whole delete and insert, and its boolean decides between commit and
            // rollback.
            success = MemberDAO.batchDeleteInsertIntoFolderAccess(conn, catalogName, membernames, folderid,
                    privileges);
            if (success == true) {
                conn.commit();
            } else {
                conn.rollback();
            }

        } catch (RWDBSQLException dbe) {
            logger.error("Error in batchDeleteInsertIntoAuthPrivilege: ", dbe);
            throw new RWDBSQLException(dbe);
        } catch (SQLException sqe) {
            logger.error("Error in batchDeleteInsertIntoAuthPrivilege: ", sqe);
            throw new RWDBSQLException(sqe);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
        return success;
    }

    public static Map<String, String> getPreferences(int memberId, int catalogId)
            throws RWDBSQLException, RWDataSourceException {
        R2WConnection conn = null;
        // The empty map is only a starting value; the DAO's map replaces it.
        Map<String, String> preferences = new HashMap<String, String>();
        try {
            conn = _rwdbHandler.getCatalogConnection(catalogId);
            preferences = MemberDAO.getPreferences(conn, memberId);

        } catch (RWDBSQLException dbe) {
            logger.error("Error in getPreferences: ", dbe);
            throw new RWDBSQLException(dbe);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
        return preferences;
    }

    public static void updatePreferences(int memberId, int catalogId, Map<String, String> preferences)
            throws RWDBSQLException, RWDataSourceException {
        R2WConnection conn = null;
        try {
            // Transactional connection, so the DAO's writes become visible together at the commit.
            conn = _rwdbHandler.getTransactionalizedCatalogConnection(catalogId);
            MemberDAO.updatePreferences(conn, memberId, preferences);
            conn.commit();
        } catch (RWDBSQLException dbe) {
            logger.error("Error in updatePreferences: ", dbe);
            BaseDB.quietRollback(conn);
            throw new RWDBSQLException(dbe);
        } catch (SQLException sqe) {
            logger.error("Error in updatePreferences: ", sqe);
            BaseDB.quietRollback(conn);
            throw new RWDBSQLException(sqe);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
    }

    public static void updatePreferencesForADA(int catalogId)
            throws RWDBSQLException, RWDataSourceException {
        R2WConnection conn = null;
        try {
            // Same transactional pattern, applied to the DAO's catalog-wide preference update.
            conn = _rwdbHandler.getTransactionalizedCatalogConnection(catalogId);
            MemberDAO.updatePreferencesForADA(conn);
            conn.commit();
        } catch (RWDBSQLException dbe) {
            logger.error("Error in updatePreferences: ", dbe);
            BaseDB.quietRollback(conn);
            throw new RWDBSQLException(dbe);
        } catch (SQLException sqe) {
            logger.error("Error in updatePreferences: ", sqe);
            BaseDB.quietRollback(conn);
            throw new RWDBSQLException(sqe);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
    }

    /**
     * Updates failed login attempts value for the specified user;
     * 
     * @param username
     *            - username of the user to be checked for.
     * @param catalogId
     *            - authenticated catalog the user is currently logged into.
     * @throws MemberServiceException
     */
    public void addFailedLoginCountForMember(String username, int catalogId) throws MemberServiceException {
        R2WConnection conn;
        CatalogDBO cdbo;
        boolean lockMember;
        MemberDBO mdbo;

        // Order matters. Any due reset runs first; then the count is raised and the member
        // reloaded so the lock test sees the new count. The lock is applied and this catalog
        // committed, and only then are the other catalogs updated.
        lockMember = false;
        try (R2WConnection conn2 = _rwdbHandler.getCatalogConnection(catalogId)) {
            conn = conn2;
            cdbo = getCatalogDBO(catalogId);
            // reset the failed logins first when the member qualifies for a
            // reset
            resetFailedLoginCountForMember(username, cdbo.getId());

            // Increments by user name; the reload below reads the raised count.
            MemberDAO.addFailedLoginCountForMember(conn, username);
            mdbo = MemberDAO.getMemberByName(conn, username, cdbo);
            if (mdbo != null) {
                // shouldLockMember decides once, from this catalog's count, and the same decision
                // is applied to every other catalog.
                lockMember = shouldLockMember(conn, mdbo);
                if (lockMember) {
                    MemberDAO.updateLockForMember(conn, mdbo.getName(), 1);
                }
            }
            // Committed before the other catalogs are touched; each of them uses its own
            // connection and commit.
            conn2.commit();

            if (mdbo != null) {
                addFailedLoginCountForMemberAllCatalogs(cdbo, mdbo, lockMember);
            }
        } catch (RWDBException | SQLException e) {
            logger.error("Exception in addFailedLoginCountForMember: ", e);
            throw new MemberServiceException(e);
        }
    }

    /**
     * Locks only an unlocked application user whose failed-login count has reached a positive
     * limit. An empty or missing limit setting, or a limit of 0 or less, never locks. Example:
     * with limit '5', 4 failures do not lock and 5 do; a member already locked is not locked
     * again.
     */
    boolean shouldLockMember(R2WConnection conn, MemberDBO mdbo) throws MemberServiceException {
        boolean lockMember;
        String limit;
        int iLimit;

        lockMember = false;
        limit = getUserLimit();
        if (StringUtils.isNotEmpty(limit)) {

            iLimit = Integer.parseInt(limit);
            if (iLimit > 0 && mdbo != null && mdbo.isUser() && mdbo.isAppMember()
                    && mdbo.getAuthorization().getFailedLogins() >= iLimit && !mdbo.isLocked()) {
                lockMember = true;
            }
        }
        return lockMember;
    }

    /**
     * Raw text of the maximum failed logins setting, parsed by shouldLockMember.
     */
    String getUserLimit() {
        return SettingsManagerFactory.getInstance()
                .getSystemSetting("r2w.system.application.members.max.failed.logins");
    }

    /**
     * Repeats the failed-login increment, and the lock when lockMember is set, in every other
     * catalog that holds a member with the same name and domain. Each catalog uses its own
     * connection and commit, so an SQLException in one catalog is rethrown after the earlier
     * catalogs have already committed.
     */
    void addFailedLoginCountForMemberAllCatalogs(CatalogDBO cdbo, MemberDBO mdbo, boolean lockMember)
            throws MemberServiceException, RWDBException {
        for (CatalogBO catalog : ManagerFactoryImpl.getInstance().getCatalogManager().getAllCatalogs()) {
            if (catalog.getId() != cdbo.getId()) {
                MemberDBO tempMember = MemberManager.getMember(mdbo.getName(), mdbo.getDomain(),
                        CatalogTransformer.getCatalogDBO(catalog));
                if (null != tempMember) {
                    try (R2WConnection catalogConn = _rwdbHandler.getCatalogConnection(catalog.getId());) {

                        MemberDAO.addFailedLoginCountForMember(catalogConn, mdbo.getName());
                        if (lockMember) {
                            MemberDAO.updateLockForMember(catalogConn, mdbo.getName(), 1);
                        }
                        catalogConn.commit();
                    } catch (SQLException e) {
                        throw new RWDBSQLException(e);
                    }
                }
            }
        }
    }

    public static void updateLoginTimeForMember(String username, String catalogname, Date datetime)
            throws MemberServiceException {
        R2WConnection conn = null;
        try {
            conn = _rwdbHandler.getCatalogConnection(catalogname);
            // Data source and database errors are logged and rethrown as MemberServiceException.
            MemberDAO.updateLoginTimeForMember(conn, username, datetime);
        } catch (RWDataSourceException e) {
            logger.error("Exception in updateLoginTimeForMember: ", e);
            throw new MemberServiceException(e);
        } catch (RWDBSQLException e) {
            logger.error("Exception in updateLoginTimeForMember: ", e);
            throw new MemberServiceException(e);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
    }

    /**
     * Resets the failed login attempts for the specified user in all catalogs
     * where the member exists, if every one of them allows the reset.
     * 
     * @param username
     *            - username of the user to be checked for.
     * @param catalogId
     *            - authenticated catalog the user is currently logged into.
     * @throws MemberServiceException
     */
    public static void resetFailedLoginCountForMember(String username, int catalogId) throws MemberServiceException {
        R2WConnection conn = null;
        try {
            conn = _rwdbHandler.getCatalogConnection(catalogId);
            boolean doReset = MemberDAO.isResetFailedLoginCountForMember(conn, username);
            // This catalog refuses, so nothing else is checked.
            if (!doReset) {
                return;
            }
            CatalogDBO cdbo = getCatalogDBO(catalogId);
            MemberDBO mdbo = MemberDAO.getMemberByName(conn, username, cdbo);

            if (mdbo != null) {
                List<CatalogBO> catalogs = ManagerFactoryImpl.getInstance().getCatalogManager().getAllCatalogs();
                for (CatalogBO catalog : catalogs) {
                    if (catalog.getId() == catalogId) {
                        continue;
                    }

                    MemberDBO tempMember = MemberManager.getMember(mdbo.getName(), mdbo.getDomain(),
                            CatalogTransformer.getCatalogDBO(catalog));
                    if (null == tempMember) {
                        continue;
                    }
                    R2WConnection catalogConn = null;

                    try {
                        catalogConn = _rwdbHandler.getCatalogConnection(catalog.getId());
                        // &= keeps doReset false once any catalog refuses, and the break below
                        // then skips the remaining catalogs.
                        doReset &= MemberDAO.isResetFailedLoginCountForMember(catalogConn, username);
                    } finally {
                        BaseDB.quietCloseConnection(catalogConn);
                    }

                    if (!doReset) {
                        break;
                    }
                }

                if (doReset) {

                    // The count is reset here first, then in every other catalog that holds the
                    // member.
                    MemberDAO.resetFailedLoginCountForMember(conn, username);
                    // Reset failed logins in all catalogs

                    for (CatalogBO catalog : catalogs) {
                        if (catalog.getId() != catalogId) {
                            MemberDBO tempMember = MemberManager.getMember(mdbo.getName(), mdbo.getDomain(),
                                    CatalogTransformer.getCatalogDBO(catalog));
                            if (null != tempMember) {
                                R2WConnection catalogConn = null;
                                try {
                                    catalogConn = _rwdbHandler.getCatalogConnection(catalog.getId());
                                    MemberDAO.resetFailedLoginCountForMember(catalogConn, username);
                                } finally {
                                    BaseDB.quietCloseConnection(catalogConn);
                                }
                            }
                        }
                    }
                }
            }
        } catch (RWDataSourceException e) {
            logger.error("Exception in resetFailedLoginCountForMember: ", e);
            throw new MemberServiceException(e);
        } catch (RWDBSQLException e) {
            logger.error("Exception in resetFailedLoginCountForMember: ", e);
            throw new MemberServiceException(e);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }

    }

    /**
     * Returns the requested page of member ids and stores the retrieved range
     * in the cache.
     * 
     * @param catalog
     * @param from
     * @param to
     * @return PagedResultDTO
     * @throws MemberServiceException
     * @throws IllegalArgumentException
     */
    public PagedResultDTO getPagedMemberIds(CatalogBO catalog, int from, int to,
                                            int sortCode) throws MemberServiceException, com.rensafen.r2w.infrastructure.exception.service.IllegalArgumentException {

        // Without localization, ids are sorted by sortCode alone.
        return getPagedMemberIds(catalog, from, to, sortCode, null);
    }

    /**
     * Fetches all valid member ids, sorted by sortCode and optionally localized, and returns the
     * requested page while caching a wider range under a new cache id. The range bounds
     * cachedFrom, cachedTo, loopFrom and loopTo, and cacheManagerId, are inherited from
     * RWCacheManager. setCounterValues is called with the total and the requested bounds before
     * the lists are cut.
     */
    public PagedResultDTO getPagedMemberIds(CatalogBO catalog, int from, int to,
                                            int sortCode, HashMap<String, String> localization) throws MemberServiceException, com.rensafen.r2w.infrastructure.exception.service.IllegalArgumentException {

        CachedPagedResultDTO cachedPagedResultDTO = new CachedPagedResultDTO();
        PagedResultDTO returnPagedResultDTO = new PagedResultDTO();
        R2WConnection conn = null;
        try {

            int totalResultSize = 0;
            List<Integer> memberIds;

            conn = _rwdbHandler.getCatalogConnection(catalog.getId());

            totalResultSize = memberDAO.getCountOfMembers(conn);
            // An empty member table, or a start position past the total, returns an empty page
            // without querying ids. Example: 40 members and from 50 give an empty page.
            if (totalResultSize < from || totalResultSize == 0) {
                return getEmptyPagedResultDTO(totalResultSize);
            }


            // A precondition has not been met.
            if (cachedFrom > cachedTo || ((to - from) > 500)) {

                // Spans wider than 500 are refused with the service layer's own
                // IllegalArgumentException, named in full to keep it apart from java.lang's.
                // Example: from 0 to 600 is refused.
                throw new com.rensafen.r2w.infrastructure.exception.service.IllegalArgumentException();
            }

            setCounterValues(totalResultSize, from, to, true);

            // get paged ids of member
            memberIds = null;

            if (localization == null) {
                // With localization, the DAO sorts using the given map. A null result falls back
                // to the plain sort below.
                memberIds = memberDAO.getAllValidMemberIds(conn, sortCode);
            } else {
                memberIds = memberDAO.getAllValidMemberIds(conn, sortCode, localization);
            }

            if (memberIds == null) {
                memberIds = memberDAO.getAllValidMemberIds(conn, sortCode);
            }

            // generate cacheId for results
            String cacheId = cacheManager.generateCacheId();

            // build the cached range and the requested page
            List<PagedItemBO> totalPagedItems = getPagedItems(memberIds, cachedFrom, cachedTo, MemberBO.class);
            // Two cuts of the same id list: the wider cached range and the page the caller asked
            // for.
            List<PagedItemBO> subListPagedItems = getPagedItems(memberIds, loopFrom, loopTo, MemberBO.class);

            // set paged result
            cachedPagedResultDTO.setCacheId(cacheId);
            cachedPagedResultDTO.setFromCount(cachedFrom);
            cachedPagedResultDTO.setToCount(cachedTo);
            cachedPagedResultDTO.setItems(totalPagedItems);
            // The retrieved size is recorded as the fixed 500, the same figure as the span limit
            // above.
            cachedPagedResultDTO.setRetrievedResultSize(500);
            cachedPagedResultDTO.setTotalResultSize(totalResultSize);

            try {

                // A cache failure is logged at info level, and the page is still returned.
                cacheManager.addToCache(cacheManagerId, catalog.getId(), cacheId, cachedPagedResultDTO);
            } catch (MissingCacheException mce) {
                logger.info("Method: getPagedMemberIds() | Unable to access cache manager:" + cacheManagerId);
            }

            // The caller gets the page, the cache id and the total result size.
            returnPagedResultDTO.setCacheId(cacheId);
            returnPagedResultDTO.setItems(subListPagedItems);
            returnPagedResultDTO.setTotalResultSize(totalResultSize);
        } catch (RWDBSQLException e) {

            logger.error("Method: getPagedMemberIds() | Exception getting paged member ids ", e);
            throw new MemberServiceException(e);
        } catch (RWDataSourceException e) {

            logger.error("Method: getPagedMemberIds() | Exception getting paged member ids ", e);
            throw new MemberServiceException(e);
        } finally {

            BaseDB.quietCloseConnection(conn);
        }

        return returnPagedResultDTO;
    }

    public static boolean catalogHasSystemMembers(int catalogId) throws MemberServiceException {
        R2WConnection conn = null;
        try {
            conn = _rwdbHandler.getCatalogConnection(catalogId);
            // Returned from inside try; data source and database errors become
            // MemberServiceException, and the finally block closes the connection.
            return MemberDAO.catalogHasSystemMembers(conn);
        } catch (RWDataSourceException e) {
            logger.error("Exception in catalogHasSystemMembers: ", e);
            throw new MemberServiceException(e);
        } catch (RWDBSQLException e) {
            logger.error("Exception in catalogHasSystemMembers: ", e);
            throw new MemberServiceException(e);
        } finally {
            BaseDB.quietCloseConnection(conn);

        }
    }

    public List<String> getEmailFromGroupName(CatalogBO catalog, String groupName) throws RWDBException {
        // try-with-resources closes the connection, and an SQLException, including one raised by
        // the close, becomes RWDBSQLException.
        try (R2WConnection con = _rwdbHandler.getCatalogConnection(catalog.getId());){
            return MemberDAO.getEmailFromGroupName(con, catalog.getId(), groupName);
        } catch (SQLException e) {
            throw new RWDBSQLException(e);
        }
    }

    /**
     * Updates the system member on a transactional control connection. Any exception is logged and
     * rolled back but not rethrown, so callers cannot tell whether the update was saved.
     */
    public static void updateSystemMemberSilently(SystemMemberDBO systemMember) {
        R2WConnection controlConn = null;
        try {
            controlConn = _rwdbHandler.getTransactionalizedControlConnection();
            SystemMemberDAO.updateSystemMember(controlConn, systemMember);
            controlConn.commit();
        } catch (Exception e) {
            logger.error("Error in updateSystemMemberSilently: ", e);
            BaseDB.quietRollback(controlConn);
        } finally {
            BaseDB.quietCloseConnection(controlConn);
        }
    }

    /**
     * Same silent pattern, for a single historical password entry.
     */
    public static void updateSystemMemberHistoricPasswordSilently(HistoricalPasswordDBO historicalPassword) {
        R2WConnection controlConn = null;
        try {
            controlConn = _rwdbHandler.getTransactionalizedControlConnection();
            SystemMemberDAO.updateHistoricalPassword(controlConn, historicalPassword);
            controlConn.commit();
        } catch (Exception e) {
            logger.error("Error in updateSystemMemberHistoricPasswordSilently: ", e);
            BaseDB.quietRollback(controlConn);
        } finally {
            BaseDB.quietCloseConnection(controlConn);
        }
    }

}
