/*
 * Puts the member, settings and activity-logging calls the LDAP job needs behind instance methods,
 * plus one direct SQL update for groups. The job calls getAuthorizedUser and
 * isDeleteIfNotFoundInLDAP once per run, then the update, disable and delete methods once per
 * member. Every per-member method turns any exception into MemberServiceException, which the job's
 * wrappers count as a processing error. Each group update opens and closes its own catalog
 * connection through the shared RWDBHandler.
 */
package com.rensafen.r2w.scheduler.jobs.ldapsynchjob;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.component.logging.ActivityLogger;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.dbo.MemberDBO;
import com.rensafen.r2w.domain.dos.ActivityTypeDO;
import com.rensafen.r2w.domain.transformer.LdapStringTransformer;
import com.rensafen.r2w.domain.transformer.MemberTransformer;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.service.MemberServiceException;
import com.rensafen.r2w.infrastructure.exception.utility.CatalogSettingsException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.ldap.GroupDBO;
import com.rensafen.r2w.ldap.PersonDBO;
import com.rensafen.r2w.persistence.manager.MemberManager;
import com.rensafen.r2w.service.MemberService;
import com.rensafen.r2w.settings.services.SettingsService;

import java.sql.PreparedStatement;
import java.util.List;

/**
 * The Static Method Adapter class, as the class name implies adapts
 * the calls to static, hard bound, hard to fake methods in the
 * member Manager, MemberService and SettingsService.  The calls are
 * as follows:
 *
 *  MemberService.getSuperAdmins(int catalogId)
 *
 *  MemberManager.updateMember(int memberId, int catalogId, MemberDBO member)
 *  MemberManager.deleteMember(int catalogId,MemberDBO  member)
 *  MemberManager.updateUserMemberAttributes(MemberBO memberBO, PersonDBO ldapResult)
 *  MemberManager.synchGroupsForMember(int catalogId, MemberBO member,
 *              boolean associateGroupsParentsRecursive, boolean fromAuthentication)
 *  MemberManager.synchMembersForGroup(int catalogId, MemberBO group)
 *
 *  SettingsService.getCatalogSetting(String catalogName, String settingName)
 */
class StaticMethodAdapter {

    /**
     * Logging instance for this class.
     */
    private static Logger logger = LoggerFactory.getRegisteredLogger(StaticMethodAdapter.class,
            "(C) Copyright 2014 Example Vendor", "$Id$");

    private MemberService memberService;
    private SettingsService settingsService;
    private RWDBHandler rwdbHandler;

    /**
     * Placeholders in order: full name, domain, enabled flag, member id; updateGroupRecord sets
     * them in exactly that order.
     */
    private static final String UPDATE_GROUP_RECORD =
            "update member set fullname = ?, domain = ?, enabled = ? where id=?";

    StaticMethodAdapter(RWDBHandler rwdbHandler, MemberService memberService,
                                     SettingsService settingsService) {
        super();
        this.rwdbHandler = rwdbHandler;
        this.memberService = memberService;
        this.settingsService = settingsService;
    }

    /**
     * Returns the first super admin whose name equals systemsuperadmin, ignoring case. It returns
     * null when none matches, including for an empty list, and the job treats null as fatal.
     */
    MemberBO getAuthorizedUser(CatalogBO catalog) throws MemberServiceException {
        List<MemberBO> superAdmins = memberService.getSuperAdmins(catalog.getId());

        // From this list get member 'systemsuperadmin' to pass to delete, update
        for (MemberBO superAdmin : superAdmins) {
            if (superAdmin.getName().equalsIgnoreCase("systemsuperadmin")) {
                return superAdmin;
            }
        }

        // Unlikely that we will not find 'systemsuperadmin'
        return null;
    }

    void disableMember(MemberBO authorizedUser, MemberBO member) throws MemberServiceException {
        try {
            // The flag is set on the caller's object before the write, so it stays false even if
            // the update below fails.
            member.setEnabled(false);

            MemberDBO memberDBO = MemberTransformer.getMemberDBO(member);
            int catalogId = member.getCatalog().getId();
            // Persists the converted record, passing the authorized user's id. The MEMBER_UPDATE
            // activity entry is written only when this call returns normally.
            MemberManager.updateMember(authorizedUser.getId(), catalogId, memberDBO);
            ActivityLogger.logActivity(authorizedUser.getCatalog().getId(),
                    ActivityTypeDO.ActivityTypeEnum.MEMBER_UPDATE, authorizedUser.getName(),
                    authorizedUser.getIPaddress(), "R2W_Ldap_Synch job disabled user: " + member.getName());

        } catch (Exception e) {
            throw new MemberServiceException(e);
        }
    }

    void deleteMember(MemberBO authorizedUser, MemberBO member) throws MemberServiceException {
        try {
            int catalogId = member.getCatalog().getId();
            MemberDBO memberDBO = MemberTransformer.getMemberDBO(member);
            // The MEMBER_DELETE activity entry is written only when the delete returns without an
            // exception.
            MemberManager.deleteMember(catalogId, memberDBO);
            ActivityLogger.logActivity(catalogId, ActivityTypeDO.ActivityTypeEnum.MEMBER_DELETE,
                    authorizedUser.getName(), authorizedUser.getIPaddress(),
                    "R2W_Ldap_Synch job deleted user: " + member.getName());
        } catch (Exception e) {
            throw new MemberServiceException(e);
        }
    }

    void updateUserAndSynchronizeGroups(MemberBO member, PersonDBO ldapRecord)
            throws MemberServiceException {
        try {
            // Attributes are copied from the LDAP record first; then group memberships are
            // synchronized with parent groups followed recursively and fromAuthentication set to
            // false.
            MemberManager.updateUserMemberAttributes(member, ldapRecord);

            boolean associateGroupsParentsRecursive = true;
            boolean fromAuthentication = false;
            MemberManager.synchGroupsForMember(member.getCatalog().getId(), member,
                    associateGroupsParentsRecursive, fromAuthentication);
        } catch (Exception e) {
            throw new MemberServiceException(e);
        }
    }

    void updateGroupAndSynchronizeMembersForGroup(MemberBO group, GroupDBO groupInLDAP)
            throws MemberServiceException {
        String fullname = null;
        String domain = null;

        try {
            fullname = groupInLDAP.getFullName();
            // The LDAP domain passes through LdapStringTransformer before being stored, while the
            // full name is stored as read.
            domain = LdapStringTransformer.convertLdapString(groupInLDAP.getDomain());

            // The row is written with enabled forced to 1, so a group disabled by an earlier run
            // is re-enabled once it is found in LDAP again. A count other than 1, such as 0 when
            // no row has that id, is only logged, and member synchronization still runs.
            int updateCount = updateGroupRecord(group, fullname, domain);
            if (updateCount != 1) {
                logger.warn(String.format("Expected to update one record for member id %d not %d",
                        group.getId(), updateCount));
            }

            MemberManager.synchMembersForGroup(group.getCatalog().getId(), group);

        } catch (Exception e) {
            throw new MemberServiceException(e);
        }
    }

    /**
     * Boolean.parseBoolean yields true only for "true" in any letter case. A missing setting
     * (null), "yes" or "1" all give false, so the job disables members instead of deleting them.
     */
    boolean isDeleteIfNotFoundInLDAP(CatalogBO catalog) throws CatalogSettingsException {
        String value = settingsService.getCatalogSetting(catalog.getName(),
                "delete.if.not.in.ldap");
        return Boolean.parseBoolean(value);
    }

    /**
     * Returns the number of rows changed. The statement and connection are closed in finally on
     * success and failure alike, and any error is rethrown as RWDBSQLException.
     */
    private int updateGroupRecord(MemberBO member, String fullname, String domain)
             throws RWDBSQLException {

        R2WConnection catalogConnection = null;
        PreparedStatement ps = null;

        try {
            catalogConnection = rwdbHandler.getCatalogConnection(member.getCatalog().getId());
            ps = catalogConnection.prepareStatement(UPDATE_GROUP_RECORD);

            // index runs from 1 to 4, matching the four placeholders of UPDATE_GROUP_RECORD.
            int index = 1;
            ps.setString(index++, fullname);
            ps.setString(index++, domain);
            ps.setInt(index++, 1);
            ps.setInt(index++, member.getId());

            return ps.executeUpdate();

        } catch (Exception e) {
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(ps);
            BaseDB.quietClose(catalogConnection);
        }
    }

}
