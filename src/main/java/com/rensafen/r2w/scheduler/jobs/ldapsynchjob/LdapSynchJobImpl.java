/*
 * Runs one LDAP synchronization pass over a catalog's corporate members and reports a scheduler
 * status. run delegates to synchronizeMembers, which checks its inputs, finds the systemsuperadmin
 * member used for changes and reads the delete setting. It also tests each configured LDAP source
 * and marks the domain of any source whose connection fails as skipped. It then walks users and
 * then groups through the shared MemberReader, updating, disabling or deleting each one against
 * its LDAP source. Member-level failures are caught in the three helper methods, counted, and turn
 * the final status to ERROR; any other exception ends the run with ERROR.
 */
package com.rensafen.r2w.scheduler.jobs.ldapsynchjob;

import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.SchedulerJobStatus;
import com.rensafen.r2w.infrastructure.exception.service.MemberServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.ldap.GroupDBO;
import com.rensafen.r2w.ldap.PersonDBO;
import com.rensafen.r2w.ldap.api.LdapManager;
import com.rensafen.r2w.ldap.api.LdapSourceBO;
import com.rensafen.r2w.ldap.api.R2WLdapOperations;
import com.rensafen.r2w.ldap.impl.LdapFactory;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * The following class is the implementation of the scheduled LDAP
 * Synchronization task.  The job reads over each member
 * and performs the LDAP Synchronization then provides a count of the
 * users effected.
 */
public class LdapSynchJobImpl {

    /** Logging instance for this class. */
    private static Logger logger = LoggerFactory.getRegisteredLogger(LdapSynchJobImpl.class,
            "(C) Copyright 2014-2017 Example Vendor", "$Id$");

    /**
     * Collaborators set by the constructor. synchronizeMembers checks catalog and ldapFactory for
     * null, and run checks memberReader.
     */
    private CatalogBO catalog;
    private LdapFactory ldapFactory;
    private MemberReader memberReader;
    private StaticMethodAdapter staticMethodAdapter;

    @Autowired
    private LdapManager ldapManager;

    /**
     * Created once per instance and never reset, so counts accumulate if run is called more than
     * once on the same object.
     */
    private ExecutionStatistics stats;

    /**
     * Constructor for the job
     *
     * @param catalog
     * @param ldapFactory
     * @param memberReader
     * @param staticMethodAdapter
     */
    LdapSynchJobImpl(CatalogBO catalog, LdapFactory ldapFactory, MemberReader memberReader,
                     StaticMethodAdapter staticMethodAdapter) {
        super();
        this.catalog = catalog;
        this.ldapFactory = ldapFactory;
        this.memberReader = memberReader;
        this.staticMethodAdapter = staticMethodAdapter;
        this.stats = new ExecutionStatistics();
    }

    /**
     * Performs the LDAP Synchronization task
     *
     * @return SchedulerJobStatus Scheduler job outcome.
     */
    public SchedulerJobStatus run() {
        // Starts as ERROR so that an exception caught below leaves the job marked as failed.
        SchedulerJobStatus result = SchedulerJobStatus.ERROR;

        try {
            result = synchronizeMembers();
        } catch (Throwable e) {
            String msg = String.format("Error synchronizing with LDAP for catalog Id %s: %s",
                    catalog.getId(), e.getMessage());
            logger.error(msg, e);
        } finally {
            // A loop that stops early can leave the reader holding a result set, statement and
            // connection; closing them here releases them on every path.
            if (memberReader != null) {
                memberReader.close();
            }
        }

        return result;
    }

    private SchedulerJobStatus synchronizeMembers() throws Exception {
        logger.debug("Begin R2W_Ldap_Synch");

        // These early exits return before stats.start, so no timing or counts are produced for a
        // run that cannot begin.
        if (catalog == null) {
            logger.error("Null catalog.  Unable to continue.");
            return SchedulerJobStatus.ERROR;
        }

        if (ldapFactory == null) {
            logger.error("Null LdapFactory instance.  Unable to continue.");
            return SchedulerJobStatus.ERROR;
        }

        // Locate catalog systemsuperadmin
        MemberBO authorizedUser = staticMethodAdapter.getAuthorizedUser(catalog);
        // Every disable and delete is performed and activity-logged under this member, so the job
        // cannot continue without it.
        if (authorizedUser == null) {
            logger.error("systemsuperadmin member not found.  Unable to continue.");
            return SchedulerJobStatus.ERROR;
        }

        // A true value for the delete setting means that members should be deleted,
        // else they should be disabled if they are enabled.
        boolean deleteIfNotInLDAP = staticMethodAdapter.isDeleteIfNotFoundInLDAP(catalog);
        logger.debug(String.format("Catalog setting %s = %s", "delete.if.not.in.ldap",
                deleteIfNotInLDAP));

        // The following value determines the time taken by the job.
        stats.start();

        // The following list will load the list of all domains which should be skipped from sync.
        List<String> filterDomains = new ArrayList<>();
        // Each source's connection is tested before any member is touched. The domain of a failing
        // source goes into filterDomains, and both loops below skip members of that domain.
        List<LdapSourceBO> ldaps = ldapFactory.getLdapManager().find(catalog);
        for (LdapSourceBO ldap : ldaps) {
            boolean connectionTest = ldapFactory.getLdapManager().testLDAPConnection(ldap.getBindDn(), ldap.getBindPassword(), ldap.getUrl(), ldap.isKerberosEnabled(), ldap.getKerberosKdc(), ldap.getKrb5Realm());
            if (!connectionTest) {
                logger.warn("Will skip syncing members in the ldap host: "+ldap.getUrl() +" with domain : "+ldap.getDomain()+" as there are some connectivity issues");
                filterDomains.add(ldap.getDomain());
            }
        }

        // For each user from the member table update their user information
        synchronizeUsers(authorizedUser, deleteIfNotInLDAP, filterDomains);

        // For each group from the member table update their information
        synchronizeGroups(authorizedUser, deleteIfNotInLDAP, filterDomains);

        // The following value determines the time taken by the job.
        stats.stop();

        // Until proved otherwise, assume the job completed normally.
        SchedulerJobStatus jobStatus = SchedulerJobStatus.COMPLETED;

        // A single failed update, disable or delete marks the whole run as ERROR, even though the
        // remaining members were still processed.
        if (stats.getProcessingError() > 0) {
            jobStatus = SchedulerJobStatus.ERROR;
        }

        logger.info("R2W_Ldap_Synch completed in " + stats.elapsedTimeSeconds() + " seconds with " +
                    stats.getProcessingError() + " error(s).");

        logger.debug(String.format("%d users synchronized (%d disabled, %d deleted)",
                 stats.getSynchronizeUser(), stats.getDisableUser(), stats.getDeleteUser()));
        logger.debug(String.format("%d groups synchronized (%d disabled, %d deleted)",
                 stats.getSynchronizeGroup(), stats.getDisableGroup(), stats.getDeleteGroup()));

        return jobStatus;
    }

    /**
     * For each user whose domain is not skipped and whose LDAP source is found and enabled, a
     * sign-on match with an enabled record updates the member and its groups. A match with no
     * enabled record disables an enabled member, whatever the delete setting. No match deletes the
     * member when deleteIfNotinLDAP is true and otherwise disables it if enabled. For example, a
     * user gone from LDAP, with the setting false and already disabled, is left unchanged.
     */
    private void synchronizeUsers(MemberBO authorizedUser, boolean deleteIfNotinLDAP, List<String> filterDomains) throws Exception {
        logger.debug("Synchronize users");

        // MemberReader runs its query on the first call, and once the rows run out it returns null
        // and closes its resources, so the group loop later starts a fresh query.
        MemberBO member = memberReader.next(MemberBO.Type.USER, MemberBO.AuthSource.CORP, filterDomains);
        while (member != null) {

            // Skips users in domains whose connection test failed; the reader has already consumed
            // the row, so the loop still advances.
            if(!filterDomains.contains(member.getDomain())) {
                // Locate the LDAP instance this user belongs to
                LdapSourceBO ldapSource = ldapFactory.getLdapManager().find(member.getCatalog(), member);
                if (ldapSource != null && ldapSource.getEnabled()) {
                    // Counted for every user with a usable source, before the outcome is known, so
                    // this total also includes users later disabled or deleted.
                    stats.synchronizeUser();
                    R2WLdapOperations r2wLdapOperations = ldapFactory.getR2WLdapOperations(ldapSource);

                    // First find this user based on sign-on, then search for an
                    // enabled LDAP user record that correlates.
                    List existingLDAPUser = r2wLdapOperations.findPersonBySignon(member.getName());
                    // ListUtil treats a null result the same as an empty list, so a null search
                    // result falls through to the not-found branch.
                    if (ListUtil.isNotEmpty(existingLDAPUser)) {
                        List enabledLDAPUser = r2wLdapOperations.findEnabledPersonBySignon(member.getName());
                        if (ListUtil.isNotEmpty(enabledLDAPUser)) {
                            logger.debug(String.format("Synchronize user id=%d, name=%s, ldap=%s",
                                         member.getId(), member.getName(), ldapSource.getName()));
                            updateUserAndSynchronizeGroups(member, enabledLDAPUser);
                        } else if (member.isEnabled()) {
                            logger.debug(String.format("Disable user id=%d, name=%s, ldap=%s",
                                         member.getId(), member.getName(), ldapSource.getName()));
                            disableMember(authorizedUser, member);
                            stats.disableUser();
                        }
                    } else {
                        // Reached only when no LDAP record matches the sign-on at all.
                        if (deleteIfNotinLDAP) {
                            logger.debug(String.format("Delete user id=%d, name=%s, ldap=%s",
                                         member.getId(), member.getName(), ldapSource.getName()));
                            deleteMember(authorizedUser, member);
                            stats.deleteUser();
                        } else {
                            if (member.isEnabled()) {
                                logger.debug(String.format("Disable user id=%d, name=%s, ldap=%s",
                                        member.getId(), member.getName(), ldapSource.getName()));
                                disableMember(authorizedUser, member);
                                stats.disableUser();
                            }
                        }
                    }
                } else {
                    // A disabled source is logged at debug level, while a source that cannot be
                    // resolved is logged as an error; neither one changes the member or the
                    // counts.
                    if (ldapSource != null) {
                        logger.debug(String.format("Ldap source name=%s is disabled.  Unable to synch user id=%d, name=%s",
                                ldapSource.getName(), member.getId(), member.getName()));
                    } else {
                        logger.error(String.format("Unable to resolve Ldap source for user id=%d, name=%s",
                                member.getId(), member.getName()));
                    }
                }
            }
            // Fetched at the end of every pass, including skipped ones, so the loop ends only when
            // the reader returns null.
            member = memberReader.next(MemberBO.Type.USER, MemberBO.AuthSource.CORP, filterDomains);
        }
    }

    /**
     * Mirrors synchronizeUsers for groups, but a group is matched by one name search with no
     * separate enabled check. A match updates the group and its members; otherwise the delete
     * setting chooses between deleting the group and disabling it if enabled.
     */
    private void synchronizeGroups(MemberBO authorizedUser, boolean deleteIfNotInLDAP, List<String> filterDomains) throws Exception {
        logger.debug("Synchronize groups");

        MemberBO group = memberReader.next(MemberBO.Type.GROUP, MemberBO.AuthSource.CORP, filterDomains);
        while (group != null) {

            if(!filterDomains.contains(group.getDomain())) {
                // Locate the LDAP instance this group belongs to
                LdapSourceBO ldapSource = ldapFactory.getLdapManager().find(group.getCatalog(), group);
                if (ldapSource != null && ldapSource.getEnabled()) {
                    R2WLdapOperations r2wLdapOperations = ldapFactory.getR2WLdapOperations(ldapSource);

                    // Find this group in LDAP based on its name.
                    List existingLDAPGroup = r2wLdapOperations.searchGroups(group.getName(), false);

                    // Counted after the search but before the outcome, so disabled and deleted
                    // groups are included in this total.
                    stats.synchronizeGroup();
                    if (ListUtil.isNotEmpty(existingLDAPGroup)) {
                        logger.debug(String.format("Synchronize group id=%d, name=%s in ldap %s",
                                group.getId(), group.getName(), ldapSource.getName()));
                        // Only the first search result is used, cast to GroupDBO.
                        GroupDBO groupInLDAP = (GroupDBO) existingLDAPGroup.get(0);
                        staticMethodAdapter.updateGroupAndSynchronizeMembersForGroup(group, groupInLDAP);
                    } else {
                        if (deleteIfNotInLDAP) {
                            logger.debug(String.format("Delete group id=%d, name=%s, ldap=%s",
                                    group.getId(), group.getName(), ldapSource.getName()));
                            deleteMember(authorizedUser, group);
                            stats.deleteGroup();
                        } else {
                            logger.debug(String.format("Disable group id=%d, name=%s, ldap=%s",
                                    group.getId(), group.getName(), ldapSource.getName()));
                            // An already disabled group is left as it is and not counted.
                            if (group.isEnabled()) {
                                disableMember(authorizedUser, group);
                                stats.disableGroup();
                            }
                        }
                    }
                } else {
                    if (ldapSource != null) {
                        logger.debug(String.format("Ldap source name=%s is disabled.  Unable to synch group id=%d, name=%s",
                                ldapSource.getName(), group.getId(), group.getName()));
                    } else {
                        logger.error(String.format("Unable to resolve Ldap source for group id=%d, name=%s",
                                group.getId(), group.getName()));
                    }
                }
            }

            group = memberReader.next(MemberBO.Type.GROUP, MemberBO.AuthSource.CORP, filterDomains);
        }
    }

    /**
     * Uses only the first enabled record, since the caller has checked that the list is not empty.
     * A MemberServiceException is counted and logged rather than rethrown, so the loop moves on to
     * the next member; other exceptions, such as a failed cast, propagate to run.
     */
    void updateUserAndSynchronizeGroups(MemberBO member, List enabledLDAPUser) {
        PersonDBO ldapRecord = (PersonDBO)enabledLDAPUser.get(0);
        try {
            staticMethodAdapter.updateUserAndSynchronizeGroups(member, ldapRecord);
        } catch (MemberServiceException e) {
            stats.processingError();
            String msg = String.format("Error synchronizing member id=%d, name=%s: %s",
                    member.getId(), member.getName(), e.getMessage());
            logger.error(msg, e);
        }
    }

    /**
     * Same pattern as the update wrapper: a failure is counted as a processing error and logged,
     * and the caller does not increment its disable counter any differently.
     */
    void disableMember(MemberBO authorizedUser, MemberBO member) {
        try {
            staticMethodAdapter.disableMember(authorizedUser, member);
        } catch (MemberServiceException e) {
            stats.processingError();
            String msg = String.format("Error disabling member id=%d, name=%s during LDAP synch: %s",
                    member.getId(), member.getName(), e.getMessage());
            logger.error(msg, e);
        }
    }

    /**
     * A failed delete is counted and logged here, but the caller still increments its delete
     * counter afterwards.
     */
    void deleteMember(MemberBO authorizedUser, MemberBO member) {
        try {
            staticMethodAdapter.deleteMember(authorizedUser, member);
        } catch (MemberServiceException e) {
            stats.processingError();
            String msg = String.format("Error deleting member id=%d, name=%s during LDAP synch: %s",
                    member.getId(), member.getName(), e.getMessage());
            logger.error(msg, e);
        }
    }
}
