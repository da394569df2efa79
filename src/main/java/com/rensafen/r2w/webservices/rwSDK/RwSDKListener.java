/*
 * Serves web-service requests that manage a catalog's members, group memberships, folders, folder
 * content access and subscriptions. Every request handler first resolves the catalog named by the
 * request's authorized member, then authenticates that caller by name and password against it.
 * Most handlers then call authorize, which checks license sign-in rights, updates the caller's
 * license status and logs a sign-in activity. They then process each entry of the request's array
 * through the service layer. Per-entry problems are collected as text in the response's failed
 * array while the result stays "success", but authentication, catalog and some authorization
 * errors become an R2WSystemFault that ends the call, leaving entries already processed in place.
 * moveFolder instead reports its outcome through a "success" or "failed" result.
 */
package com.rensafen.r2w.webservices.rwSDK;

import com.rensafen.r2w.component.logging.ActivityLogger;
import com.rensafen.r2w.domain.bo.AttachmentType;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.FolderBO;
import com.rensafen.r2w.domain.bo.FolderContentAccessBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.NotificationFrequency;
import com.rensafen.r2w.domain.bo.PublicationBO;
import com.rensafen.r2w.domain.bo.PublicationFormatTypeBO;
import com.rensafen.r2w.domain.bo.RoleBO;
import com.rensafen.r2w.domain.bo.SubscriptionBO;
import com.rensafen.r2w.domain.dos.ActivityTypeDO;
import com.rensafen.r2w.domain.transformer.MemberTransformer;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.data.DuplicateMemberException;
import com.rensafen.r2w.infrastructure.exception.security.AuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ManageCatalogMembersAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ManageContentAccessAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.CatalogServiceException;
import com.rensafen.r2w.infrastructure.exception.service.FolderAccessServiceException;
import com.rensafen.r2w.infrastructure.exception.service.FolderServiceException;
import com.rensafen.r2w.infrastructure.exception.service.InvalidArgumentException;
import com.rensafen.r2w.infrastructure.exception.service.MemberServiceException;
import com.rensafen.r2w.infrastructure.exception.service.NotFoundException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.ldap.GroupDBO;
import com.rensafen.r2w.ldap.PersonDBO;
import com.rensafen.r2w.ldap.api.R2WMultiLdapOperations;
import com.rensafen.r2w.ldap.impl.LdapFactory;
import com.rensafen.r2w.persistence.manager.StaticDataManager;
import com.rensafen.r2w.service.AuthenticationService;
import com.rensafen.r2w.service.AuthenticationServiceFactory;
import com.rensafen.r2w.service.CatalogService;
import com.rensafen.r2w.service.ContentAccessService;
import com.rensafen.r2w.service.FolderService;
import com.rensafen.r2w.service.LicenseService;
import com.rensafen.r2w.service.MemberService;
import com.rensafen.r2w.service.PublicationService;
import com.rensafen.r2w.service.ServiceFactory;
import com.rensafen.r2w.service.SubscriptionService;
import com.rensafen.r2w.services.ws.rwTypes.Folder;
import com.rensafen.r2w.services.ws.rwTypes.Member;
import com.rensafen.r2w.services.ws.rwTypes.Role;
import com.rensafen.r2w.services.ws.rwTypes.Subscription;
import com.rensafen.r2w.settings.SystemSettings;
import com.rensafen.r2w.settings.component.SettingsManagerFactory;
import com.rensafen.r2w.util.PasswordUtil;
import com.rensafen.r2w.util.StringUtil;
import com.rensafen.wachabe.webservices.faults.AuthorizationFault;
import com.rensafen.wachabe.webservices.faults.R2WSystemFault;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import redwood.wachabe.license.LicenseFactory;

/**
 * Request handlers keep all per-request data in local variables; the only instance state is the
 * service handles below, which every call on the same instance shares.
 */
public class RwSDKListener {
    // created before the logger below is registered
    private static Throwable throwable = new Throwable();
    /**
     * Single logger for all handlers; failures are logged at error level and usually also copied
     * into the response's failed list or fault message.
     */
    private static Logger r2wlogging = com.rensafen.r2w.infrastructure.logging.LoggerFactory
            .getRegisteredLogger(
                    RwSDKListener.class,
                    "(C) Copyright 2014 Acme Software Ltd., Sampletown, Exampleland",
                    "$Id$");
    /**
     * Every handler passes the caller's name, password text, catalog and a fixed empty string and
     * true flag to getAuthenticatedMember, and catches AuthorizationException around it to turn a
     * failed sign-in into a fault or failed result.
     */
    AuthenticationService authenticationService = AuthenticationServiceFactory.getInstance();

    /**
     * Built directly rather than taken from ServiceFactory. Used by authorize, addSubscription,
     * addGroupMembership, removeGroupMembership and createMember; addMember, setContentAccess,
     * removeContentAccess, removeMember and deleteMember each declare a local memberService that
     * hides this field.
     */
    MemberService memberService = new MemberService();

    /**
     * Used only by authorize, to mark the signing-in member's license status after a successful
     * sign-in check.
     */
    LicenseService licenseService = new LicenseService();

    /**
     * Used by deleteSubscription and addSubscription to delete or create subscriptions on behalf
     * of the authenticated member.
     */
    SubscriptionService subscriptionService = ServiceFactory.getInstance()
            .getSubscriptionService();

    /**
     * Used directly by addSubscription and moveFolder; setContentAccess, removeContentAccess,
     * createFolder and deleteFolder fetch their own local folder service from ServiceFactory
     * instead.
     */
    FolderService folderService = ServiceFactory.getInstance().getFolderService();

    /**
     * Used only by addSubscription, and only when an entry carries a positive publication id.
     */
    PublicationService publicationService = ServiceFactory.getInstance().getPublicationService();

    /**
     * Every handler starts by resolving the catalog name from the request's authorized member
     * through this service, because authentication needs the CatalogBO.
     */
    CatalogService catalogService = new CatalogService();

    /**
     * Adds existing directory or local members to the caller's catalog. After authenticating and
     * authorizing the caller, each entry's role name is translated with getRoleString, the member
     * is resolved by getMember, and memberService.addMember is called. Not-found, duplicate and
     * general member-service errors become failed entries; a license shortfall or a
     * ManageCatalogMembersAuthorizationException ends the whole call with a fault.
     */
    public AddMemberResponse addMember(AddMemberRequest addMemberRequest) throws R2WSystemFault {

        // Declared outside the loop so they hold the current entry's values when a per-entry catch
        // builds its message.
        String userName = null;
        String role = null;
        String type = null;
        List failedItems = new ArrayList();
        try {
            // The catalog must be resolved before authentication; a CatalogServiceException here
            // skips to the outer handler and becomes a fault.
            CatalogBO catalog = catalogService.getCatalog(addMemberRequest.getAuthorizedMember()
                    .getCatalogName());
            MemberBO authorizedMember = authenticationService.getAuthenticatedMember(
                    addMemberRequest.getAuthorizedMember().getName(), StringUtil
                            .getPasswordAsString(addMemberRequest.getAuthorizedMember()
                                    .getPassword()), null, catalog, "", true);

            r2wlogging.debug("Retrieved catalog" + catalog.getName());
            // Authorization runs after authentication succeeds and before any entry is touched, so
            // a false result means no member has been added.
            boolean authorized = authorize(addMemberRequest.getAuthorizedMember(),
                    addMemberRequest.getApplicationId());
            if (!authorized) {
                r2wlogging.error("Unable to authorize the user:"
                        + addMemberRequest.getAuthorizedMember().getName());
                throw new R2WSystemFault("Unable to authorize user");
            } else {
                r2wlogging.debug("Successfully authorized user");
            }
            AddMember[] addMembers = addMemberRequest.getAddMember();
            // This local service from ServiceFactory hides the memberService field for the rest of
            // the method, and it is also passed into getMember.
            MemberService memberService = ServiceFactory.getInstance().getMemberService();
            MemberBO member;
            for (int i = 0; i < addMembers.length; i++) {
                // is there enough user-licences
                if (!LicenseFactory.getInstance().canCreateUser(
                        authorizedMember.getCatalog().getName())) {
                    // The license check runs before every entry, and the fault it throws is not
                    // caught inside the loop. Example: with room for two more users and three
                    // entries, the first two are added, the third throws, and the call ends with a
                    // fault instead of a response, so the failed list built so far is not
                    // returned.
                    throw new R2WSystemFault("Number of licensed users has been exceeded");
                }

                // Each entry's role is translated to a role key before lookup, e.g. "Manager"
                // becomes "common.text.Catalog.Manager"; names that match no mapping are passed on
                // unchanged.
                userName = addMembers[i].getMember().getName();
                role = getRoleString(addMembers[i].getRole().getName());
                type = addMembers[i].getMember().getType();

                try {
                    // A null result is reported as "User not found" without an exception, so
                    // getMember's several not-found paths all end in the same failed entry.
                    member = getMember(userName, role, type, authorizedMember, catalog,
                            memberService);
                    if (member == null) {
                        r2wlogging.error("Member not found: " + userName);
                        failedItems.add("User not found: " + userName);
                    } else {
                        r2wlogging.info("Found user:"+ userName);

                        // The member built by getMember, including the role set there, is added on
                        // behalf of the authorized member.
                        memberService.addMember(authorizedMember, member);
                    }
                } catch (NotFoundException e) {
                    r2wlogging.error("User not found: " + userName + ". " + e.getMessage());
                    failedItems.add("User not found: " + userName + ". " + e.getMessage());
                } catch (DuplicateMemberException e) {
                    r2wlogging.error("User already exists: " + userName + ". " + e.getMessage());
                    failedItems.add("User already exists: " + userName);
                } catch (ManageCatalogMembersAuthorizationException e) {
                    // Unlike the other per-entry exceptions, a management-permission failure
                    // aborts the whole request; members added by earlier entries stay added.
                    r2wlogging.error("ManageCatalogAuthorization failed exception " + e.getMessage());
                    throw new R2WSystemFault("ManageCatalogAuthorization failed exception " + e.getMessage());
                } catch (MemberServiceException e) {
                    r2wlogging.error("MemberService Exception " + e.getMessage());
                    failedItems.add("MemberService Exception: " + userName);

                }
            }
        } catch (AuthorizationException e) {
            r2wlogging.error("NotAuthorized exception " + e.getMessage());
            throw new R2WSystemFault("NotAuthorized exception " + e.getMessage());
        } catch (CatalogServiceException e) {
            r2wlogging.error("CatalogServiceException exception " + e.getMessage());
            throw new R2WSystemFault("CatalogServiceException exception " + e.getMessage());
        }
        r2wlogging.info("Processed add users. " + failedItems.size() + " entries failed.");
        AddMemberResponse addMemberResponse = new AddMemberResponse();
        // The result is "success" even when every entry failed; callers must read the failed array
        // to learn which entries were not applied.
        addMemberResponse.setResult("success");

        // The list is raw-typed, so the array must be cast back to String[] for the response.
        String[] failed = (String[]) failedItems.toArray(new String[failedItems.size()]);
        addMemberResponse.setFailed(failed);
        return addMemberResponse;

    }

    /**
     * Resolves the member to add. When directory lookup is enabled for the caller's catalog, a
     * "group" type searches groups and any other type searches persons by sign-on, and a hit gets
     * the requested role or USER when that role does not exist. When lookup is disabled or nothing
     * was found, the member is read from the catalog by name and always given the USER role. Any
     * R2WException raised in these steps is rethrown wrapped in a MemberServiceException.
     */
    private MemberBO getMember(String userName, String role, String type,
                               MemberBO authorizedMember, CatalogBO catalog, MemberService memberService)
            throws NotFoundException, MemberServiceException, ManageCatalogMembersAuthorizationException {
        MemberBO member = null;
        try {
            // The enabled check uses the authorized member's catalog, while the search operations
            // below are obtained for the catalog parameter.
            boolean ldapEnabled = LdapFactory.getInstance().getLdapManager().
                    isLdapEnabled(authorizedMember.getCatalog());
            if (ldapEnabled) {
                R2WMultiLdapOperations operations = LdapFactory.getInstance().getR2WMultiLdapOperations(
                        catalog);

                // Type comparison ignores case; any value other than "group", including "user",
                // takes the person search branch.
                if (type.equalsIgnoreCase("group")) {
                    List persons = operations.searchGroups(userName, false);
                    // Exactly one matching group is required. Example: a search for "Sales" that
                    // returns two groups, or none, returns null right away, so this branch never
                    // reaches the local lookup at the end and the caller records "User not found".
                    if (persons == null || persons.size() != 1) {
                        r2wlogging.error("Group not found: " + userName);
                        return null;
                    }
                    // The search result elements are cast to GroupDBO; the first and only element
                    // is used.
                    GroupDBO groupdbo = (GroupDBO)persons.get(0);

                    // If the single element is null, member stays null and control falls through
                    // to the local lookup below.
                    if (groupdbo != null) {

                        member = MemberTransformer.getMemberBO(groupdbo);
                        // The role key from getRoleString is looked up for the caller; an unknown
                        // key yields null and the USER role is used instead.
                        RoleBO roleBO = memberService.getRole(authorizedMember, role);
                        if (null == roleBO) {
                            roleBO = memberService.getRole(authorizedMember, RoleBO.USER);
                        }
                        member.setRole(roleBO);
                    } else {
                        r2wlogging.error("Group not found: " + userName);
                    }
                } else {
                    // When several persons share the sign-on, only the first returned one is used.
                    List memberList = operations.findPersonBySignon(userName);
                    if (memberList != null && !memberList.isEmpty()) {
                        member = MemberTransformer
                                .getMemberBO((PersonDBO) memberList.get(0));
                        // Same role resolution as the group branch: requested role if it exists,
                        // otherwise USER.
                        RoleBO roleBO = memberService.getRole(authorizedMember, role);
                        if (null == roleBO) {
                            roleBO = memberService.getRole(authorizedMember, RoleBO.USER);
                        }
                        member.setRole(roleBO);
                    } else {
                        r2wlogging.error("User not found: " + userName);
                    }
                }
            }

            // Reached when directory lookup is disabled, when the person search found nothing, or
            // when the single group element was null. The member is read from the caller's catalog
            // by name only, and the role requested in the entry is ignored in favour of USER.
            if (member == null) {

                // A service from ServiceFactory is used here rather than the memberService
                // parameter.
                MemberService memberService1 = ServiceFactory.getInstance().getMemberService();
                member = memberService1.getMemberByName(authorizedMember.getCatalog().getName(), userName);

                RoleBO roleBO = memberService1.getRole(authorizedMember, RoleBO.USER);
                member.setRole(roleBO);

            }
            return member;
        } catch (R2WException e) {
            // Wrapping turns any R2WException from the lookups into MemberServiceException, which
            // addMember records as a per-entry failure instead of ending the request.
            throw new MemberServiceException(e);
        }

    }

    /**
     * Maps the web-service role names to role keys, ignoring case, e.g. "superadministrator"
     * becomes "common.text.Super.Administrator" and "Administrator" becomes
     * "common.text.Catalog.Administrator". Any other name, such as "Guest", is returned unchanged,
     * and callers fall back to the USER role when getRole cannot resolve it.
     */
    private static String getRoleString(String role) {

        if (role.equalsIgnoreCase("user")) {

            return "common.text.User";
        } else if (role.equalsIgnoreCase("SuperAdministrator")) {

            return "common.text.Super.Administrator";
        } else if (role.equalsIgnoreCase("Administrator")) {
            return "common.text.Catalog.Administrator";
        } else if (role.equalsIgnoreCase("Manager")) {
            return "common.text.Catalog.Manager";
        }
        return role;
    }

    /**
     * Grants folder permissions to users or groups. The caller is authenticated and authorized
     * once, then each entry's member (by name, domain and type) and folder (by path) are looked
     * up, the permission text is parsed, and a FolderContentAccessBO is applied through the
     * content access service. Lookup, parse and service errors become failed entries; the two
     * management-permission exceptions abort the request.
     */
    public SetContentAccessResponse setContentAccess(
            SetContentAccessRequest setContentAccessRequest) throws R2WSystemFault {
        List failedItems = new ArrayList();
        ContentAccess[] contentAccess = setContentAccessRequest.getContentAccess();
        MemberBO authorizedMember = null;
        // Local services from ServiceFactory; the folder and member locals hide the fields of the
        // same names.
        ContentAccessService contentAccessService = ServiceFactory.getInstance()
                .getContentAccessService();
        FolderService folderService = ServiceFactory.getInstance().getFolderService();
        MemberService memberService = ServiceFactory.getInstance().getMemberService();
        // Authentication has its own try block, so its failures become faults before authorization
        // or any entry is attempted.
        try {
            CatalogBO catalog = catalogService.getCatalog(setContentAccessRequest
                    .getAuthorizedMember().getCatalogName());
            authorizedMember = authenticationService.getAuthenticatedMember(
                    setContentAccessRequest.getAuthorizedMember().getName(), StringUtil
                            .getPasswordAsString(setContentAccessRequest.getAuthorizedMember()
                                    .getPassword()), null, catalog, "", true);

        } catch (AuthorizationException e) {
            r2wlogging.error("AuthenticationException " + e.getMessage());
            throw new R2WSystemFault("AuthenticationException " + e.getMessage());
        } catch (CatalogServiceException e) {
            r2wlogging.error("CatalogServiceException " + e.getMessage());
            throw new R2WSystemFault("CatalogServiceException " + e.getMessage());
        }

        // A false result throws before the loop, so no access is changed for an unauthorized
        // caller.
        boolean authorized = authorize(setContentAccessRequest.getAuthorizedMember(),
                setContentAccessRequest.getApplicationId());
        if (!authorized) {
            r2wlogging.error("Unable to authorize the user:"
                    + setContentAccessRequest.getAuthorizedMember().getName());
            throw new R2WSystemFault("Unable to authorize user");
        } else {
            r2wlogging.debug("Successfully authorized user");
        }

        String userName = null;
        for (int i = 0; i < contentAccess.length; i++) {
            ContentAccess ca = contentAccess[i];

            try {
                // userName is reassigned at the start of each try so catch messages name the entry
                // being processed.
                userName = ca.getMember().getName();
                String type = ca.getMember().getType();
                // Type text maps to the numeric member type, ignoring case: "User" gives 1 and
                // "GROUP" gives 2. Any other value, e.g. "role", throws a RuntimeException that
                // the last catch below records as a "RuntimeException:" failure for this entry
                // only.
                int nType = -1;
                if ("user".equalsIgnoreCase(type)) {
                    nType = 1;
                } else if ("group".equalsIgnoreCase(type)) {
                    nType = 2;
                } else {
                    throw new RuntimeException("Type: must be one of \"user\" or \"group\"");
                }

                // Both lookups run before either result is checked, so a folder lookup exception
                // is reported even when the member does not exist.
                MemberBO member = memberService.getMemberByNameAndDomainAndType(authorizedMember,
                        ca.getMember().getName(), ca.getMember().getDomain(), nType);
                FolderBO folder = folderService.getFolder(authorizedMember, ca.getFolder()
                        .getPath(), false);
                // The member is checked first, so when both member and folder are missing only
                // "User not found" is recorded.
                if (member == null) {
                    r2wlogging.error("User not found: User:" + userName + " Folder:"
                            + ca.getFolder().getPath());
                    failedItems.add("User not found: User:" + userName + " Folder:"
                            + ca.getFolder().getPath());
                } else if (folder == null) {
                    r2wlogging.error("Folder not found: User:" + userName + " Folder:"
                            + ca.getFolder().getPath());
                    failedItems.add("Folder not found: User:" + userName + " Folder:"
                            + ca.getFolder().getPath());
                } else {
                    FolderContentAccessBO.FolderPermission folderPermission = null;
                    // A permission text getEnum rejects with IllegalArgumentException is treated
                    // like an explicit UNDEFINED value, and the next check records both as an
                    // invalid setting.
                    try {
                        folderPermission = FolderContentAccessBO.FolderPermission.getEnum(ca.getAccessPermissions());

                    } catch (IllegalArgumentException e) {
                        r2wlogging.error("Unable to convert content access value: "
                                + ca.getAccessPermissions());
                        folderPermission = FolderContentAccessBO.FolderPermission.UNDEFINED;
                    }

                    if (folderPermission.equals(FolderContentAccessBO.FolderPermission.UNDEFINED)) {
                        r2wlogging.error("Invalid content access setting : User:" + userName
                                + " Folder:" + ca.getFolder().getPath());
                        failedItems.add("Invalid content access setting: User:" + userName
                                + " Folder:" + ca.getFolder().getPath());
                    } else {
                        FolderContentAccessBO contentAccessCA = new FolderContentAccessBO();

                        // The record's id is the folder id, paired with the member id and the
                        // parsed permission.
                        contentAccessCA.setId(folder.getId());
                        contentAccessCA.setMemberId(member.getId());
                        contentAccessCA.setFolderPermission(folderPermission);
                        // Delegation text is parsed without its own catch; any unchecked exception
                        // it raises is recorded by the entry's RuntimeException handler.
                        contentAccessCA.setDelegationPermission(FolderContentAccessBO.DelegationPermission
                                .getEnum(ca.getDelegatePermissions()));
                        // Sync permission is always NONE for access set through this operation.
                        contentAccessCA.setSyncPermission(FolderContentAccessBO.SyncPermission.NONE);
                        contentAccessCA.setPropagative(ca.isIsPropagative());

                        // Subfolder inclusion comes from the entry, while overriding existing
                        // propagation is always requested.
                        boolean includeSubfolders = ca.isIncludeSubFolder();
                        boolean overrideExistingPropagation = true;
                        contentAccessService.applyContentAccess(authorizedMember, contentAccessCA,
                                includeSubfolders, overrideExistingPropagation);
                    }
                }
            } catch (FolderAccessServiceException e) {
                // A FolderAccessServiceException is recorded with the same "User not found"
                // wording as a missing member.
                r2wlogging.error("User not found: User:" + userName + " Folder:"
                        + ca.getFolder().getPath());
                failedItems.add("User not found: User:" + userName + " Folder:"
                        + ca.getFolder().getPath());
            } catch (FolderServiceException e) {
                // A folder service error is logged as a service exception but reported in the
                // failed list as "Folder not found".
                r2wlogging.error("Folder Service Exception: User:" + userName + " Folder:"
                        + ca.getFolder().getPath());
                failedItems.add("Folder not found: User:" + userName + " Folder:"
                        + ca.getFolder().getPath());
            } catch (ManageCatalogMembersAuthorizationException e) {
                r2wlogging.error("ManageCatalogMembersAuthorizationException " + e.getMessage());
                // Management-permission failures end the whole request with a fault; access
                // already applied for earlier entries remains.
                throw new R2WSystemFault("ManageCatalogMembersAuthorizationException "
                        + e.getMessage());
            } catch (ManageContentAccessAuthorizationException e) {
                r2wlogging.error("ManageContentAccessAuthorizationException " + e.getMessage());
                throw new R2WSystemFault("ManageContentAccessAuthorizationException "
                        + e.getMessage());
            } catch (MemberServiceException e) {
                r2wlogging.error("MemberServiceException User:" + userName + " Folder:"
                        + ca.getFolder().getPath() + ": " + e.getMessage());
                failedItems.add("MemberServiceException: User:" + userName + " Folder:"
                        + ca.getFolder().getPath());
            } catch (RuntimeException e) {
                // Catches the invalid-type exception and any other unchecked error for this entry;
                // the exception message itself is not included in the failed text.
                r2wlogging.error("RuntimeException User:" + userName + " Folder:"
                        + ca.getFolder().getPath());
                failedItems.add("RuntimeException: User:" + userName + " Folder:"
                        + ca.getFolder().getPath());
            }

        }

        r2wlogging.info("Processed setContentAccess. " + failedItems.size() + " entries failed.");
        SetContentAccessResponse response = new SetContentAccessResponse();
        // Result stays "success" regardless of how many entries failed.
        response.setResult("success");

        String[] failed = (String[]) failedItems.toArray(new String[failedItems.size()]);
        response.setFailed(failed);
        return response;
    }

    /**
     * Removes a member's access on a folder for each entry, with the same authentication,
     * authorization, type mapping and lookup steps as setContentAccess. Unlike setContentAccess,
     * there is no permission parsing, and only ManageCatalogMembersAuthorizationException aborts
     * the request.
     */
    public RemoveContentAccessResponse removeContentAccess(RemoveContentAccessRequest removeContentAccessRequest) throws R2WSystemFault {
        List failedItems = new ArrayList();
        ContentAccess[] contentAccess = removeContentAccessRequest.getContentAccess();
        MemberBO authorizedMember = null;
        ContentAccessService contentAccessService = ServiceFactory.getInstance().getContentAccessService();
        FolderService folderService = ServiceFactory.getInstance().getFolderService();
        MemberService memberService = ServiceFactory.getInstance().getMemberService();
        try {
            CatalogBO catalog = catalogService.getCatalog(removeContentAccessRequest.getAuthorizedMember().getCatalogName());
            authorizedMember = authenticationService.getAuthenticatedMember(removeContentAccessRequest.getAuthorizedMember().getName(), StringUtil.getPasswordAsString(
                    removeContentAccessRequest.getAuthorizedMember().getPassword()), null, catalog, "", true);

        } catch (AuthorizationException e) {
            r2wlogging.error("AuthenticationException " + e.getMessage());
            throw new R2WSystemFault("AuthenticationException " + e.getMessage());
        } catch (CatalogServiceException e) {
            r2wlogging.error("CatalogServiceException " + e.getMessage());
            throw new R2WSystemFault("CatalogServiceException " + e.getMessage());
        }

        boolean authorized = authorize(removeContentAccessRequest.getAuthorizedMember(), removeContentAccessRequest.getApplicationId());
        if (!authorized) {
            r2wlogging.error("Unable to authorize the user:" + removeContentAccessRequest.getAuthorizedMember().getName());
            throw new R2WSystemFault("Unable to authorize user");
        } else {
            r2wlogging.debug("Successfully authorized user");
        }

        String userName = null;
        for (int i = 0; i < contentAccess.length; i++) {
            ContentAccess ca = contentAccess[i];

            try {
                userName = ca.getMember().getName();
                String type = ca.getMember().getType();
                // Same mapping as setContentAccess: "user" is 1, "group" is 2, anything else is a
                // per-entry RuntimeException failure.
                int nType = -1;
                if ("user".equalsIgnoreCase(type)) {
                    nType = 1;
                } else if ("group".equalsIgnoreCase(type)) {
                    nType = 2;
                } else {
                    throw new RuntimeException("Type: must be one of \"user\" or \"group\"");
                }

                MemberBO member = memberService.getMemberByNameAndDomainAndType(authorizedMember, ca.getMember().getName(), ca.getMember().getDomain(), nType);
                FolderBO folder = folderService.getFolder(authorizedMember, ca.getFolder().getPath(), false);
                // Member is checked before folder, so a missing member hides a missing folder in
                // the failed message.
                if (member == null) {
                    r2wlogging.error("User not found: User:" + userName + " Folder:" + ca.getFolder().getPath());
                    failedItems.add("User not found: User:" + userName + " Folder:" + ca.getFolder().getPath());
                } else if (folder == null) {
                    r2wlogging.error("Folder not found: User:" + userName + " Folder:" + ca.getFolder().getPath());
                    failedItems.add("Folder not found: User:" + userName + " Folder:" + ca.getFolder().getPath());
                } else {
                    boolean includeSubfolders = ca.isIncludeSubFolder();
                    // Removal is by member id and folder id, extended to subfolders when the entry
                    // asks for it.
                    contentAccessService.removeContentAccess(authorizedMember, member.getId(), folder.getId(), includeSubfolders);

                }
            } catch (FolderAccessServiceException e) {
                r2wlogging.error("User not found: User:" + userName + " Folder:" + ca.getFolder().getPath());
                failedItems.add("User not found: User:" + userName + " Folder:" + ca.getFolder().getPath());
            } catch (FolderServiceException e) {
                r2wlogging.error("Folder Service Exception: User:" + userName + " Folder:" + ca.getFolder().getPath());
                failedItems.add("Folder not found: User:" + userName + " Folder:" + ca.getFolder().getPath());
            } catch (ManageCatalogMembersAuthorizationException e) {
                r2wlogging.error("ManageCatalogMembersAuthorizationException " + e.getMessage());
                // This exception ends the request with a fault; removals done for earlier entries
                // are kept.
                throw new R2WSystemFault("ManageCatalogMembersAuthorizationException " + e.getMessage());
            } catch (MemberServiceException e) {
                r2wlogging.error("MemberServiceException User:" + userName + " Folder:" + ca.getFolder().getPath() + ": " + e.getMessage());
                failedItems.add("MemberServiceException: User:" + userName + " Folder:" + ca.getFolder().getPath());
            } catch (RuntimeException e) {
                r2wlogging.error("RuntimeException User:" + userName + " Folder:" + ca.getFolder().getPath());
                failedItems.add("RuntimeException: User:" + userName + " Folder:" + ca.getFolder().getPath());
            }

        }

        r2wlogging.info("Processed setContentAccess. " + failedItems.size() + " entries failed.");
        RemoveContentAccessResponse response = new RemoveContentAccessResponse();
        response.setResult("success");

        String[] failed = (String[]) failedItems.toArray(new String[failedItems.size()]);
        response.setFailed(failed);
        return response;

    }

    /**
     * Creates folders from path strings. The caller is authenticated once before the loop, but
     * authorize runs again for every folder, and each created folder is recorded as a
     * FOLDER_CREATE activity named by the last path segment. Invalid-argument and folder-service
     * errors become failed entries; authorization problems end the request with a fault.
     */
    public CreateFolderResponse createFolder(CreateFolderRequest createFolderRequest)
            throws R2WSystemFault {
        r2wlogging.debug("Begin creating folder.");
        List failedItems = new ArrayList();
        String[] folders = createFolderRequest.getFolders();
        // Logs the number of requested paths before any service call.
        r2wlogging.debug("Creating " + folders.length + " folders.");
        FolderService folderService = ServiceFactory.getInstance().getFolderService();
        MemberBO authorizedMember = null;
        try {
            CatalogBO catalog = catalogService.getCatalog(createFolderRequest
                    .getAuthorizedMember().getCatalogName());
            authorizedMember = authenticationService.getAuthenticatedMember(createFolderRequest
                    .getAuthorizedMember().getName(), StringUtil.getPasswordAsString(
                    createFolderRequest.getAuthorizedMember().getPassword()), null, catalog, "",
                    true);
        } catch (AuthorizationException e) {
            r2wlogging.error("NotAuthorized exception " + e.getMessage(), e);
            throw new R2WSystemFault("NotAuthorized exception " + e.getMessage());
        } catch (CatalogServiceException e) {
            r2wlogging.error("CatalogServiceException exception " + e.getMessage(), e);
            // A catalog lookup failure is logged under its own name but reported in the fault with
            // the "NotAuthorized exception" prefix.
            throw new R2WSystemFault("NotAuthorized exception " + e.getMessage());
        }

        for (int i = 0; i < folders.length; i++) {

            try {
                // authorize runs once per folder, so each iteration updates the license status and
                // logs a sign-in. A false result throws a fault that none of the catches below
                // handle, ending the request with earlier folders already created. With an empty
                // array the loop never runs and authorize is not called.
                boolean authorized = authorize(createFolderRequest.getAuthorizedMember(),
                        createFolderRequest.getApplicationId());
                if (!authorized) {
                    r2wlogging.error("Unable to authorize the user:"
                            + createFolderRequest.getAuthorizedMember().getName());
                    throw new R2WSystemFault("Unable to authorize user");
                }

                // The whole path string is passed to addFoldersFromPath with a null third
                // argument; the activity is logged only if this call returns normally.
                folderService.addFoldersFromPath(authorizedMember, folders[i], null);
                // The activity name is the final path segment, e.g. "/Reports/2020/Q1" is logged
                // as "Q1".
                ActivityLogger.logActivity(authorizedMember.getCatalog().getId(),
                        ActivityTypeDO.ActivityTypeEnum.FOLDER_CREATE, authorizedMember.getName(), "WS_Client",
                        getFolderNameFromPath(folders[i]));
                r2wlogging.debug("Success creating folder " + folders[i]);
            } catch (AuthorizationException e) {
                r2wlogging.error("NotAuthorized exception " + e.getMessage(), e);
                throw new R2WSystemFault("NotAuthorized exception " + e.getMessage());
            } catch (InvalidArgumentException e) {
                // An invalid path is recorded with "Folder not found" wording in the failed list.
                r2wlogging.error("Invalid Argument  Exception: User:" + authorizedMember.getName()
                        + " Folder:" + folders[i]);
                failedItems.add("Folder not found: User:" + authorizedMember.getName() + " Folder:" + folders[i]);
            } catch (FolderServiceException e) {
                r2wlogging.error("FolderService exception " + e.getMessage());
                failedItems.add("FolderService exception: User:"
                        + authorizedMember.getName() + " Folder:" + folders[i]);
            }

        }

        r2wlogging.info("Processed create folders " + failedItems.size() + " entries failed.");
        CreateFolderResponse response = new CreateFolderResponse();
        response.setFailed((String[]) failedItems.toArray(new String[failedItems.size()]));
        response.setResult("success");
        return response;
    }

    /**
     * Deletes folders by path with the same per-folder authorization as createFolder. Each path is
     * resolved in the caller's catalog; a missing folder becomes a failed entry, and an existing
     * one is removed by id and recorded as a FOLDER_DELETE activity.
     */
    public DeleteFolderResponse deleteFolder(DeleteFolderRequest deleteFolderRequest)
            throws R2WSystemFault {
        r2wlogging.debug("Begin deleting folder.");
        List failedItems = new ArrayList();
        String[] folders = deleteFolderRequest.getFolders();
        r2wlogging.debug("Deleting " + folders.length + " folders.");
        FolderService folderService = ServiceFactory.getInstance().getFolderService();
        MemberBO authorizedMember = null;
        // Authenticate User
        try {
            CatalogBO catalog = catalogService.getCatalog(deleteFolderRequest
                    .getAuthorizedMember().getCatalogName());
            authorizedMember = authenticationService.getAuthenticatedMember(deleteFolderRequest
                    .getAuthorizedMember().getName(), StringUtil.getPasswordAsString(
                    deleteFolderRequest.getAuthorizedMember().getPassword()), null, catalog, "",
                    true);
        } catch (AuthorizationException e) {
            r2wlogging.error("NotAuthorized exception " + e.getMessage(), e);
            throw new R2WSystemFault("NotAuthorized exception " + e.getMessage());
        } catch (CatalogServiceException e) {
            r2wlogging.error("CatalogServiceException exception " + e.getMessage(), e);
            throw new R2WSystemFault("CatalogServiceException exception " + e.getMessage());
        }
        // Authorize and delete each folder
        for (int i = 0; i < folders.length; i++) {

            try {
                // Authorization repeats for each folder; a false result throws a fault not handled
                // below, so earlier deletions stay in place.
                boolean authorized = authorize(deleteFolderRequest.getAuthorizedMember(),
                        deleteFolderRequest.getApplicationId());
                if (!authorized) {
                    r2wlogging.error("Unable to authorize the user:"
                            + deleteFolderRequest.getAuthorizedMember().getName());
                    throw new R2WSystemFault("Unable to authorize user");
                }

                // Lookup uses the authenticated member's catalog name and the raw path; a null
                // result means nothing is deleted for that entry.
                FolderBO folder = folderService.getFolder(authorizedMember.getCatalog().getName(), folders[i]);

                if (folder != null) {
                    // Removal is by the looked-up folder id in the caller's catalog; the activity
                    // log runs only after it returns.
                    folderService.removeFolder(authorizedMember, authorizedMember.getCatalog(), folder.getId());
                    ActivityLogger.logActivity(authorizedMember.getCatalog().getId(),
                            ActivityTypeDO.ActivityTypeEnum.FOLDER_DELETE, authorizedMember.getName(), "WS_Client",
                            getFolderNameFromPath(folders[i]));
                    r2wlogging.debug("Success deleting folder " + folders[i]);
                } else {
                    r2wlogging.error("Folder by the path Not FOUND:  Folder:" + folders[i]);
                    failedItems.add("Folder not found: User:" + authorizedMember.getName() + " Folder:" + folders[i]);
                }
            } catch (AuthorizationException e) {
                r2wlogging.error("NotAuthorized exception " + e.getMessage(), e);
                throw new R2WSystemFault("NotAuthorized exception " + e.getMessage());
            } catch (FolderServiceException e) {
                r2wlogging.error("FolderService exception " + e.getMessage());
                failedItems.add("FolderService exception: User:"
                        + authorizedMember.getName() + " Folder:" + folders[i]);
            }
        }

        r2wlogging.info("Processed create folders " + failedItems.size() + " entries failed.");
        DeleteFolderResponse response = new DeleteFolderResponse();
        response.setFailed((String[]) failedItems.toArray(new String[failedItems.size()]));
        response.setResult("success");
        return response;
    }

    /**
     * Deletes subscriptions by id after authenticating and authorizing the caller. Each deletion
     * has its own try, so one failing id does not stop the others.
     */
    public DeleteSubscriptionResponse deleteSubscription(
            DeleteSubscriptionRequest deleteSubscriptionRequest) throws R2WSystemFault {
        List<String> failedItems = new ArrayList<String>();
        try {
            CatalogBO catalog = catalogService.getCatalog(deleteSubscriptionRequest
                    .getAuthorizedMember().getCatalogName());
            MemberBO authorizedMember = authenticationService.getAuthenticatedMember(
                    deleteSubscriptionRequest.getAuthorizedMember().getName(), StringUtil
                            .getPasswordAsString(deleteSubscriptionRequest.getAuthorizedMember()
                                    .getPassword()), null, catalog, "", true);
            r2wlogging.debug("Retrieved catalog" + catalog.getName());
            boolean authorized = authorize(deleteSubscriptionRequest.getAuthorizedMember(),
                    deleteSubscriptionRequest.getApplicationId());
            if (!authorized) {
                r2wlogging.error("Unable to authorize the user:"
                        + deleteSubscriptionRequest.getAuthorizedMember().getName());
                throw new R2WSystemFault("Unable to authorize user");
            }
            Subscription deleteSubscriptions[] = deleteSubscriptionRequest.getSubscription();
            int catalogId = catalog.getId();
            for (Subscription subToDelete : deleteSubscriptions) {

                try {

                    // Only the id of each incoming subscription is used; any R2WException becomes
                    // a failed entry naming that id and the error text.
                    subscriptionService.deleteSubscription(authorizedMember, catalog, subToDelete
                            .getId());

                } catch (R2WException e) {
                    failedItems.add("Failed to delete Subscription: (id: " + subToDelete.getId()
                            + ") [Error: " + e.getMessage() + "]");
                }
            }

        } catch (AuthorizationException e) {
            r2wlogging.error("NotAuthorized exception " + e.getMessage());
            throw new R2WSystemFault("NotAuthorized exception " + e.getMessage());
        } catch (CatalogServiceException e) {
            r2wlogging.error("CatalogServiceException exception " + e.getMessage());
            throw new R2WSystemFault("CatalogServiceException exception " + e.getMessage());
        }
        DeleteSubscriptionResponse response = new DeleteSubscriptionResponse();
        response.setFailed(failedItems.toArray(new String[failedItems.size()]));
        response.setResult("success");
        return response;
    }

    /**
     * Creates one subscription per entry. Each entry resolves its creator, folder, format type,
     * owner and optional publication into a SubscriptionBO and hands it to the subscription
     * service. Any lookup exception, missing creator, folder or owner, or creation error records a
     * failed entry and moves on with continue, so later entries are still attempted.
     */
    public AddSubscriptionResponse addSubscription(AddSubscriptionRequest addSubscriptionRequest) throws R2WSystemFault {
        List<String> failedItems = new ArrayList<String>();

        try {
            CatalogBO catalog = catalogService.getCatalog(addSubscriptionRequest.getAuthorizedMember().getCatalogName());
            MemberBO authorizedMember = authenticationService.getAuthenticatedMember(addSubscriptionRequest.getAuthorizedMember().getName(), StringUtil
                    .getPasswordAsString(addSubscriptionRequest.getAuthorizedMember().getPassword()), null, catalog, "", true);
            r2wlogging.debug("Retrieved catalog" + catalog.getName());
            boolean authorized = authorize(addSubscriptionRequest.getAuthorizedMember(),
                    addSubscriptionRequest.getApplicationId());
            if (!authorized) {
                r2wlogging.error("Unable to authorize the user:"
                        + addSubscriptionRequest.getAuthorizedMember().getName());
                throw new R2WSystemFault("Unable to authorize user");
            }
            Subscription addSubscriptions[] = addSubscriptionRequest.getSubscription();
            int pubId;
            int catalogId = catalog.getId();
            // Format types are read once per request as a map from text id to format type object,
            // shared by all entries.
            HashMap<String, Object> formatTypes = StaticDataManager
                    .getStaticDataForCatalog(catalogId, "pubFormatTypes");
            for (int i = 0; i < addSubscriptions.length; i++) {
                Subscription addSubscription = addSubscriptions[i];
                SubscriptionBO subscription = new SubscriptionBO();
                // Attachment type and, later, notification frequency are derived from numeric
                // codes in the entry.
                subscription.setAttachmentType(AttachmentType.fromCode(addSubscription.getAttachmentTypeId()));
                subscription.setCatalog(catalog);
                MemberBO creator;
                try {
                    Member wsCreator = addSubscription.getCreator();
                    // Creator is looked up by name and domain on behalf of the caller; an
                    // exception or a null result skips this entry.
                    creator = memberService.getMember(authorizedMember, wsCreator.getName(), wsCreator.getDomain());
                } catch (R2WException e) {
                    // Until the folder is resolved, failure messages quote the requested folder
                    // path.
                    failedItems.add("Failed to add Subscription: (Folder: " + addSubscription.getFolder().getPath() + ") [Error: " + e.getMessage() + "]");
                    continue;
                }
                if (creator == null) {
                    failedItems.add("Failed to add Subscription: (Folder: " + addSubscription.getFolder().getPath() + ") [Error: creator == null]");
                    continue;
                }
                subscription.setCreator(creator);
                subscription.setEmailAddress(addSubscription.getEmailAddress());
                FolderBO folder = null;
                try {
                    Folder f = addSubscription.getFolder();
                    Integer fid = f.getId();
                    // A positive folder id takes priority over the path. Example: id 42 looks up
                    // folder 42; a null or zero id looks up the folder by path instead.
                    if (fid != null && fid.intValue() > 0) {
                        folder = folderService.getFolder(catalog.getName(), fid.intValue());
                    } else {
                        folder = folderService.getFolder(catalog.getName(), f.getPath());
                    }
                } catch (R2WException e) {
                    failedItems.add("Failed to add Subscription: (Folder: " + addSubscription.getFolder().getPath() + ") [Error: " + e.getMessage() + "]");
                    continue;
                }
                if (folder == null) {
                    failedItems.add("Failed to add Subscription: (Folder: " + addSubscription.getFolder().getPath() + ") ]");
                    continue;
                }
                subscription.setFolder(folder);
                // The numeric format type id becomes a text key, e.g. 3 becomes "3". A missing key
                // yields a null format type, which is set without recording a failure.
                PublicationFormatTypeBO pubFormatType = (PublicationFormatTypeBO) formatTypes.get(Integer.toString(addSubscription.getFormatTypeId()));
                subscription.setFormatType(pubFormatType);
                subscription.setId(subscription.getId());
                subscription.setIncludeSubFolders(addSubscription.isIncludeSubfolders());
                MemberBO owner;
                try {
                    Member member = addSubscription.getOwner();
                    owner = memberService.getMember(authorizedMember, member.getName(), member.getDomain());
                } catch (R2WException e) {
                    // After the folder is resolved, failure messages quote the folder name rather
                    // than the requested path.
                    failedItems.add("Failed to add Subscription: (Folder: " + subscription.getFolder().getName() + ") [Error: " + e.getMessage() + "]");
                    continue;
                }
                if (owner == null) {
                    failedItems.add("Failed to add Subscription: (Folder: " + subscription.getFolder().getName() + ") [Error: owner == null]");
                    continue;
                }
                subscription.setOwner(owner);
                subscription.setOwnerSubscriber(addSubscription.isOwnerSubscriber());
                pubId = addSubscription.getPublicationId();
                // A publication is attached only for a positive id; zero or a negative id leaves
                // it unset. A lookup failure skips the entry and names the id in the message.
                if (pubId > 0) {
                    PublicationBO publication;
                    try {
                        publication = publicationService.getPublication(authorizedMember, catalogId, pubId);
                    } catch (R2WException e) {
                        failedItems.add("Failed to add Subscription: (Folder: " + subscription.getFolder().getName() + ", pubId: " + pubId + " ) [Error: " + e.getMessage() + "]");
                        continue;
                    }
                    subscription.setPublication(publication);
                }
                subscription.setTemplateName(addSubscription.getTemplateName());
                subscription.setNotificationFrequency(NotificationFrequency.fromCode(addSubscription.getTriggerTypeId()));
                // Each subscription is submitted in its own one-element list, so a creation error
                // affects only this entry.
                List<SubscriptionBO> subsToCreate = new ArrayList<SubscriptionBO>();
                subsToCreate.add(subscription);
                try {
                    subscriptionService.createSubscriptions(authorizedMember, subsToCreate);
                } catch (R2WException e) {
                    failedItems.add("Failed to add Subscription: (Folder: " + subscription.getFolder().getName() + ") [Error: " + e.getMessage() + "]");
                    continue;
                }
            }
        } catch (AuthorizationException e) {
            r2wlogging.error("NotAuthorized exception " + e.getMessage());
            throw new R2WSystemFault("NotAuthorized exception " + e.getMessage());
        } catch (CatalogServiceException e) {
            r2wlogging.error("CatalogServiceException exception " + e.getMessage());
            throw new R2WSystemFault("CatalogServiceException exception " + e.getMessage());
        }
        AddSubscriptionResponse response = new AddSubscriptionResponse();
        response.setFailed(failedItems.toArray(new String[failedItems.size()]));
        response.setResult("success");
        return response;
    }

    /**
     * Adds existing members to an application-level group. After authenticating and authorizing
     * the caller, the target group is resolved and checked; each listed member is then looked up
     * by name and domain and added to the group. Missing members and add failures become failed
     * entries, while problems with the target group end the request with a fault.
     */
    public AddGroupMembershipResponse addGroupMembership(AddGroupMembershipRequest request) throws R2WSystemFault {
        List<String> failedItems = new ArrayList<String>();
        try {
            CatalogBO catalog = catalogService.getCatalog(request.getAuthorizedMember().getCatalogName());
            // getAuthenticatedMember receives a second catalog lookup by the same name instead of
            // the catalog variable.
            MemberBO authorizedMember = authenticationService.getAuthenticatedMember(request.getAuthorizedMember().getName(),
                    StringUtil.getPasswordAsString(request.getAuthorizedMember().getPassword()), null, catalogService.getCatalog(request.getAuthorizedMember()
                            .getCatalogName()), "", true);
            boolean authorized = authorize(request.getAuthorizedMember(), request.getApplicationId());
            if (!authorized) {
                r2wlogging.error("Unable to authorize the user:" + request.getAuthorizedMember().getName());
                throw new R2WSystemFault("Unable to authorize user");
            }
            r2wlogging.debug("Retrieved catalog" + catalog.getName());
            AddMember[] addMembers = request.getAddMember();

            Member targetGroup = request.getTargetGroup();
            // A MemberServiceException from this lookup is handled by the outer catch and ends the
            // whole request.
            MemberBO targetGroupBO = memberService.getMember(authorizedMember, targetGroup.getName(), targetGroup.getDomain());
            if (targetGroupBO == null) {
                throw new R2WSystemFault("target group: " + targetGroup.getName() + " not found");
            }
            // The target must have auth source 2 and type 2, the same codes createMember writes
            // for locally created members and for groups. Example: a directory group, or a local
            // user, is rejected with a fault before any member is processed.
            int authSource = targetGroupBO.getAuthsource();
            if (authSource != 2) {
                throw new R2WSystemFault("can't add to a non app-level group");
            }
            if (targetGroupBO.getType() != 2) {
                throw new R2WSystemFault("target group: " + targetGroupBO.getName() + " must be a group and not a user");
            }
            for (int i = 0; i < addMembers.length; i++) {
                Member member = addMembers[i].getMember();
                // Exceptions from this lookup are outside the per-entry try and abort the request;
                // only a null result is recorded per entry.
                MemberBO memberBO = memberService.getMember(authorizedMember, member.getName(), member.getDomain());

                if (memberBO == null) {
                    failedItems.add("Failed to add Member: " + member.getName() + " [Error: " + member.getName() + " not found]");
                    continue;
                }

                try {
                    // Only errors from the group add itself are collected per entry.
                    memberService.addMemberToGroup(authorizedMember, memberBO.getId(), targetGroupBO.getId());
                } catch (MemberServiceException e) {
                    failedItems.add("Failed to add Member: " + member.getName() + " [Error: " + e.getMessage() + "]");
                }
            }
        } catch (AuthorizationException e) {
            r2wlogging.error("AuthorizationException exception " + e.getMessage());
            throw new R2WSystemFault("AuthorizationException exception " + e.getMessage());

        } catch (MemberServiceException e) {
            r2wlogging.error("MemberServiceException " + e.getMessage());
            throw new R2WSystemFault("MemberServiceException: " + e.getMessage());
        } catch (CatalogServiceException e) {
            r2wlogging.error("CatalogServiceException " + e.getMessage());
            throw new R2WSystemFault("CatalogServiceException: " + e.getMessage());
        }
        AddGroupMembershipResponse response = new AddGroupMembershipResponse();
        response.setFailed(failedItems.toArray(new String[failedItems.size()]));
        response.setResult("success");
        return response;
    }

    /**
     * Removes members from an application-level group, with the same target group checks as
     * addGroupMembership. The members to remove are taken from the request's addMember array.
     */
    public RemoveGroupMembershipResponse removeGroupMembership(RemoveGroupMembershipRequest request) throws R2WSystemFault {
        List<String> failedItems = new ArrayList<String>();
        try {
            CatalogBO catalog = catalogService.getCatalog(request.getAuthorizedMember().getCatalogName());
            MemberBO authorizedMember = authenticationService.getAuthenticatedMember(request.getAuthorizedMember().getName(),
                    StringUtil.getPasswordAsString(request.getAuthorizedMember().getPassword()), null, catalog, "", true);
            boolean authorized = authorize(request.getAuthorizedMember(), request.getApplicationId());
            if (!authorized) {
                r2wlogging.error("Unable to authorize the user:" + request.getAuthorizedMember().getName());
                throw new R2WSystemFault("Unable to authorize user");
            }
            r2wlogging.debug("Retrieved catalog" + catalog.getName());
            // The same request field name as addGroupMembership carries the members to remove.
            AddMember[] addMembers = request.getAddMember();

            Member targetGroup = request.getTargetGroup();
            MemberBO targetGroupBO = memberService.getMember(authorizedMember, targetGroup.getName(), targetGroup.getDomain());
            if (targetGroupBO == null) {
                throw new R2WSystemFault("target group: " + targetGroup.getName() + " not found");
            }
            // Same checks as addGroupMembership: auth source 2 and type 2, otherwise a fault ends
            // the request.
            int authSource = targetGroupBO.getAuthsource();
            if (authSource != 2) {
                throw new R2WSystemFault("can't add to a non app-level group");
            }
            if (targetGroupBO.getType() != 2) {
                throw new R2WSystemFault("target group: " + targetGroupBO.getName() + " must be a group and not a user");
            }
            for (int i = 0; i < addMembers.length; i++) {
                Member member = addMembers[i].getMember();
                // Lookup exceptions abort the request; a null result records a failed entry whose
                // text reads "Failed to add Member".
                MemberBO memberBO = memberService.getMember(authorizedMember, member.getName(), member.getDomain());

                if (memberBO == null) {
                    failedItems.add("Failed to add Member: " + member.getName() + " [Error: " + member.getName() + " not found]");
                    continue;
                }

                try {
                    // Only errors from the removal itself are recorded per entry.
                    memberService.removeMemberFromGroup(authorizedMember, memberBO.getId(), targetGroupBO.getId());
                } catch (MemberServiceException e) {
                    failedItems.add("Failed to remove Member: " + member.getName() + " [Error: " + e.getMessage() + "]");
                }
            }
        } catch (AuthorizationException e) {
            r2wlogging.error("AuthorizationException exception " + e.getMessage());
            throw new R2WSystemFault("AuthorizationException exception " + e.getMessage());

        } catch (MemberServiceException e) {
            r2wlogging.error("MemberServiceException " + e.getMessage());
            throw new R2WSystemFault("MemberServiceException: " + e.getMessage());
        } catch (CatalogServiceException e) {
            r2wlogging.error("CatalogServiceException " + e.getMessage());
            throw new R2WSystemFault("CatalogServiceException: " + e.getMessage());
        }
        RemoveGroupMembershipResponse response = new RemoveGroupMembershipResponse();
        response.setFailed(failedItems.toArray(new String[failedItems.size()]));
        response.setResult("success");
        return response;
    }

    /**
     * Creates local members. After authenticating and authorizing the caller, password limits are
     * read once from system settings; each user entry must pass the password rules, then a
     * MemberBO with the resolved role is built and created. Rule failures and creation errors
     * become failed entries; errors in role lookup end the request with a fault.
     */
    public CreateMemberResponse createMember(CreateMemberRequest createMemberRequest) throws R2WSystemFault {
        List<String> failedItems = new ArrayList<String>();
        try {
            CatalogBO catalog = catalogService.getCatalog(createMemberRequest.getAuthorizedMember().getCatalogName());
            MemberBO authorizedMember = authenticationService.getAuthenticatedMember(createMemberRequest.getAuthorizedMember().getName(),
                    StringUtil.getPasswordAsString(createMemberRequest.getAuthorizedMember().getPassword()), null, catalog, "", true);
            r2wlogging.debug("Retrieved catalog" + catalog.getName());
            boolean authorized = authorize(createMemberRequest.getAuthorizedMember(), createMemberRequest.getApplicationId());
            if (!authorized) {
                r2wlogging.error("Unable to authorize the user:" + createMemberRequest.getAuthorizedMember().getName());
                throw new R2WSystemFault("Unable to authorize user");
            }
            CreateMember[] createMembers = createMemberRequest.getCreateMember();

            // Settings are read once per request, so all entries in the call are checked against
            // the same limits.
            SystemSettings systemSettings = SettingsManagerFactory.getInstance().getSystemSettings();
            int maxLength = systemSettings.getApplicationMembersPasswordMaxLength();
            int minLength = systemSettings.getApplicationMembersPasswordMinLength();
            int minDigitsAndSpecialChars = systemSettings.getApplicationMembersPasswordMinSpecialCharacters();

            for (int i = 0; i < createMembers.length; i++) {
                CreateMember createMember = createMembers[i];
                Member member = createMember.getMember();

                String message;
                int result;
                // Password rules apply only when the type is "user", ignoring case; groups skip
                // the check.
                if (member.getType().equalsIgnoreCase("user")) {
                    // Any result other than SUCCESS records a failure and skips to the next entry,
                    // so the member is not created.
                    if ((result = PasswordUtil.checkPasswordRules(new String(member.getPassword()),
                            maxLength, minLength, minDigitsAndSpecialChars)) != PasswordUtil.ResultOfRulesCheck.SUCCESS) {
                        message = "";
                        switch (result) {
                            case PasswordUtil.ResultOfRulesCheck.FAILURE_TOO_SHORT:
                                message = "Failed to add Member: " + member.getName() + " [Failed password rules check: FAILURE TOO SHORT]";
                                break;
                            case PasswordUtil.ResultOfRulesCheck.FAILURE_TOO_LONG:
                                message = "Failed to add Member: " + member.getName() + " [Failed password rules check: FAILURE TOO LONG]";
                                break;
                            case PasswordUtil.ResultOfRulesCheck.FAILURE_TOO_FEW_DIGITS_AND_SPECIAL_CHARS:
                                message = "Failed to add Member: " + member.getName() + " [Failed password rules check: FAILURE TOO FEW DIGITS AND SPECIAL CHARS]";
                                break;
                            // An unrecognized failure code leaves message empty, and an empty
                            // string is added to the failed list.
                            default:
                                break;
                        }
                        failedItems.add(message);
                        continue;
                    }

                }

                Role role = createMember.getRole();
                MemberBO memberBO = new MemberBO();

                // Role name goes through getRoleString, with USER as the fallback when the key
                // does not resolve. Errors from getRole are outside the per-entry try and are
                // caught by the outer R2WException handler.
                RoleBO roleBO = memberService.getRole(authorizedMember, getRoleString(role
                        .getName()));
                if (roleBO == null) {
                    roleBO = memberService.getRole(authorizedMember, RoleBO.USER);
                }

                memberBO.setRole(roleBO);
                memberBO.setName(member.getName());
                memberBO.setFullName(member.getFullname());
                memberBO.setCatalog(catalog);
                // New members are always created with auth source 2, domain "local" and enabled,
                // which is what the group membership handlers require of a target group.
                memberBO.setAuthsource(2);
                memberBO.setDomain("local");
                memberBO.setEnabled(true);
                String type = member.getType();
                // "User" sets type 1 with email and password; "Group" sets type 2 without them.
                // Any other type text sets none of these, and such entries also skipped the
                // password check above.
                if ("User".equalsIgnoreCase(type)) {
                    memberBO.setType(1);
                    memberBO.setEmail(member.getEmail());
                    memberBO.setPassword(new String(member.getPassword()));
                } else if ("Group".equalsIgnoreCase(type)) {
                    memberBO.setType(2);
                }
                // The forced password change flag is copied for every type, groups included.
                memberBO.setForcedPasswordExpiration(member.getEnforcePasswordChange());

                try {
                    // Creation errors are recorded per entry, so later entries are still
                    // attempted.
                    memberService.createMember(authorizedMember, memberBO);
                } catch (R2WException e) {
                    failedItems.add("Failed to add Member: " + member.getName() + " [Error: " + e.getMessage() + "]");
                }
            }
        } catch (AuthorizationException e) {
            r2wlogging.error("NotAuthorized exception " + e.getMessage());
            throw new R2WSystemFault("NotAuthorized exception " + e.getMessage());
        } catch (CatalogServiceException e) {
            r2wlogging.error("CatalogServiceException exception " + e.getMessage());
            throw new R2WSystemFault("CatalogServiceException exception " + e.getMessage());
        } catch (R2WException e) {
            // Reached by R2WException thrown outside the per-entry try, such as from role lookup;
            // the request ends with a fault.
            r2wlogging.error("R2WException " + e.getMessage());
            throw new R2WSystemFault("R2WException " + e.getMessage());
        } catch (R2WSystemFault fault) {
            // The "Unable to authorize user" fault thrown above is passed through unchanged.
            throw fault;
        }
        CreateMemberResponse response = new CreateMemberResponse();
        response.setFailed(failedItems.toArray(new String[failedItems.size()]));
        response.setResult("success");
        return response;
    }

    /**
     * Moves one folder under another in the caller's catalog. Every outcome except a general
     * R2WException is reported through the response: "success" after a completed move, or "failed"
     * with one message when a folder is missing, the move fails or authentication fails.
     */
    public MoveFolderResponse moveFolder(MoveFolderRequest moveFolderRequest)
            throws R2WSystemFault {
        MoveFolderResponse response = new MoveFolderResponse();
        try {
            CatalogBO catalog = catalogService.getCatalog(moveFolderRequest
                    .getAuthorizedMember().getCatalogName());
            MemberBO authorizedMember = authenticationService.getAuthenticatedMember(
                    moveFolderRequest.getAuthorizedMember().getName(), StringUtil
                            .getPasswordAsString(moveFolderRequest.getAuthorizedMember()
                                    .getPassword()), null, catalog, "", true);
            r2wlogging.debug("Retrieved catalog" + catalog.getName());
            boolean authorized = authorize(moveFolderRequest.getAuthorizedMember(),
                    moveFolderRequest.getApplicationId());
            if (!authorized) {
                r2wlogging.error("Unable to authorize the user:"
                        + moveFolderRequest.getAuthorizedMember().getName());
                throw new R2WSystemFault("Unable to authorize user");
            }

            // Both folders are looked up by path before either is checked, so a lookup exception
            // for the destination stops the call even when the source is missing.
            FolderBO srcFolderBO = folderService.getFolder(catalog.getName(), moveFolderRequest
                    .getSrcFolderPath());

            FolderBO destFolderBO = folderService.getFolder(catalog.getName(),
                    moveFolderRequest.getDestFolderPath());

            // A missing source returns "failed" immediately; the destination result is not
            // examined in that case.
            if (srcFolderBO == null) {
                r2wlogging.error("Unable to move: " + moveFolderRequest.getSrcFolderPath()
                        + " not found");
                String failed[] = new String[1];
                failed[0] = "Failed due to service exception: Unable to move: "
                        + moveFolderRequest.getSrcFolderPath() + " not found";
                response.setFailed(failed);
                response.setResult("failed");
                return response;

            }
            if (destFolderBO == null) {
                r2wlogging.error("Unable to move: " + moveFolderRequest.getDestFolderPath()
                        + " not found ");
                String failed[] = new String[1];
                failed[0] = "Failed due to service exception: Unable to move: "
                        + moveFolderRequest.getDestFolderPath() + " not found";
                response.setFailed(failed);
                response.setResult("failed");
                return response;

            }
            try {
                folderService.moveFolder(authorizedMember, catalog, srcFolderBO, destFolderBO);
                // The failed array is not set on success, only the result.
                response.setResult("success");
            } catch (FolderServiceException e) {
                r2wlogging.error("Unable to move: " + moveFolderRequest.getSrcFolderPath()
                        + " to destination folder: " + moveFolderRequest.getDestFolderPath());
                String failed[] = new String[1];
                failed[0] = "Failed due to service exception: " + e.getMessage();
                response.setFailed(failed);
                response.setResult("failed");
            }
        } catch (AuthorizationException e) {

            // An authentication failure returns a "failed" result instead of throwing a fault.
            String failed[] = new String[1];
            failed[0] = "Failed due to authorization error: " + e.getMessage();
            response.setFailed(failed);
            response.setResult("failed");
        } catch (R2WException e) {

            // Any other R2WException leaves the method as an unchecked RuntimeException wrapping
            // it.
            throw new RuntimeException(e);
        }

        return response;
    }

    /**
     * Returns true only when license sign-in is allowed for the member's id and name, the member
     * is loaded by name, domain and catalog name, its license status is set to true, and a SIGN_IN
     * activity is logged. Any Throwable along the way, including the AuthorizationFault thrown
     * when sign-in is refused, is logged by message and turned into false; callers convert false
     * into a fault.
     */
    public boolean authorize(Member member, String applicationId) {

        try {
            boolean canlogin = LicenseFactory.getInstance().canSignIn(member.getId(),
                    member.getName());
            if (!canlogin) {
                throw new AuthorizationFault();
            }
            // Uses the memberService field with the name, domain and catalog name overload; the
            // loaded member supplies the name and catalog id for the next two steps.
            MemberBO memberBO = memberService.getMember(member.getName(), member.getDomain(),
                    member.getCatalogName());
            licenseService.updateUserPstatus(memberBO, memberBO.getName(), true, memberBO
                    .getCatalog().getId());
            // The sign-in activity is logged under the requested member's name with the
            // "WS_Client" source.
            ActivityLogger.logActivity(memberBO.getCatalog().getId(), ActivityTypeDO.ActivityTypeEnum.SIGN_IN,
                    member.getName(), "WS_Client", "");
            return true;
        } catch (Throwable t) {

            r2wlogging.error(t.getMessage());
            return false;
        }

    }

    /**
     * Trims the path and returns the text after its last "/". lastIndexOf returns -1 when there is
     * no slash, so the whole trimmed string is returned; since no result is below -1, the inner
     * check passes for every non-empty path. Examples: " /a/b " gives "b", "docs" gives "docs",
     * "a/" gives "", and an empty path gives "".
     */
    private String getFolderNameFromPath(String folderPath) {
        folderPath = folderPath.trim();
        int indexPosition;
        String folderName = "";
        indexPosition = 0;
        if (folderPath.length() > 0) {
            if ((indexPosition = folderPath.lastIndexOf("/")) >= (-1)) {
                folderName = folderPath.substring(indexPosition + 1, folderPath.length());
            }
        }
        return folderName;

    }

    /**
     * Removes members found by name and domain in the caller's catalog after authentication. Each
     * entry has its own try, so a management-permission or member-service error is recorded per
     * entry here, whereas addMember ends the request on a management-permission error.
     */
    public RemoveMemberResponse removeMember(RemoveMemberRequest removeMemberRequest) throws R2WSystemFault {
        List failedItems = new ArrayList();
        try {
            CatalogBO catalog = catalogService.getCatalog(removeMemberRequest.getAuthorizedMember().getCatalogName());
            MemberBO authorizedMember = authenticationService.getAuthenticatedMember(removeMemberRequest.getAuthorizedMember().getName(),
                    StringUtil.getPasswordAsString(removeMemberRequest.getAuthorizedMember().getPassword()), null, catalog, "", true);
            // A fresh local service hides the memberService field for this method.
            MemberService memberService = new MemberService();
            // The array length is read through getRemoveMember() on each check, and entries are
            // read by index through getRemoveMember(i).
            for (int i = 0; i< removeMemberRequest.getRemoveMember().length; i++) {
                try {
                    String userName = removeMemberRequest.getRemoveMember(i).getMember().getName();
                    String domain = removeMemberRequest.getRemoveMember(i).getMember().getDomain();
                    MemberBO memberBO = memberService.getMember(authorizedMember, userName, domain);
                    if (memberBO != null) {
                        // Removal is by the looked-up member id; a null lookup result is recorded
                        // as "User not found".
                        memberService.removeMember(authorizedMember, memberBO.getId());
                    } else {
                        r2wlogging.error("Unable to remove user with catalog: " + removeMemberRequest.getAuthorizedMember().getCatalogName() + " / name:"
                                + removeMemberRequest.getRemoveMember(i).getMember().getName() + ". User not found.");
                        failedItems.add("Unable to remove user with catalog: " + removeMemberRequest.getAuthorizedMember().getCatalogName() + " / name:"
                                + removeMemberRequest.getRemoveMember(i).getMember().getName() + ". User not found.");
                    }
                } catch (ManageCatalogMembersAuthorizationException e) {
                    r2wlogging.error("Unable to remove user with catalog: " + removeMemberRequest.getAuthorizedMember().getCatalogName() + " / name:"
                            + removeMemberRequest.getRemoveMember(i).getMember().getName() + ". " + e.getMessage());
                    failedItems.add("Unable to remove user with catalog: " + removeMemberRequest.getAuthorizedMember().getCatalogName() + " / name:"
                            + removeMemberRequest.getRemoveMember(i).getMember().getName() + ". " + e.getMessage());
                } catch (MemberServiceException e) {
                    r2wlogging.error("Unable to remove user with catalog: " + removeMemberRequest.getAuthorizedMember().getCatalogName() + " / name:"
                            + removeMemberRequest.getRemoveMember(i).getMember().getName() + ". " + e.getMessage());
                    failedItems.add("Unable to remove user with catalog: " + removeMemberRequest.getAuthorizedMember().getCatalogName() + " / name:"
                            + removeMemberRequest.getRemoveMember(i).getMember().getName() + ". " + e.getMessage());
                }
            }
        } catch (AuthorizationException e) {
            r2wlogging.error("NotAuthorized exception " + e.getMessage());
            throw new R2WSystemFault("NotAuthorized exception " + e.getMessage());
        } catch (CatalogServiceException e) {
            r2wlogging.error("CatalogServiceException exception " + e.getMessage());
            throw new R2WSystemFault("CatalogServiceException exception " + e.getMessage());
        }
        r2wlogging.info("Processed remove users. " + failedItems.size() + " entries failed.");
        RemoveMemberResponse removeMemberResponse = new RemoveMemberResponse();
        removeMemberResponse.setResult("success");
        removeMemberResponse.setFailed((String[]) failedItems.toArray(new String[failedItems.size()]));
        return removeMemberResponse;
    }

    /**
     * Deletes members found by name and domain after authentication, following the same per-entry
     * pattern as removeMember but calling memberService.deleteMember.
     */
    public DeleteMemberResponse deleteMember(DeleteMemberRequest deleteMemberRequest) throws R2WSystemFault {
        List failedItems = new ArrayList();
        try {
            CatalogBO catalog = catalogService.getCatalog(deleteMemberRequest.getAuthorizedMember().getCatalogName());
            MemberBO authorizedMember = authenticationService.getAuthenticatedMember(deleteMemberRequest.getAuthorizedMember().getName(), StringUtil
                    .getPasswordAsString(deleteMemberRequest.getAuthorizedMember().getPassword()), null, catalog, "", true);
            // A fresh local service hides the memberService field for this method.
            MemberService memberService = new MemberService();
            for (int i = 0; i < deleteMemberRequest.getDeleteMember().length; i++) {
                try {
                    String userName = deleteMemberRequest.getDeleteMember(i).getMember().getName();
                    String domain = deleteMemberRequest.getDeleteMember(i).getMember().getDomain();
                    MemberBO memberBO = memberService.getMember(authorizedMember, userName, domain);
                    if (memberBO != null) {
                        // Deletion is by the looked-up member id; a missing member is recorded as
                        // a failure and processing continues.
                        memberService.deleteMember(authorizedMember, memberBO.getId());
                    } else {
                        r2wlogging.error("Unable to delete user with catalog: " + deleteMemberRequest.getAuthorizedMember().getCatalogName() + " / name:"
                                + deleteMemberRequest.getDeleteMember(i).getMember().getName() + ". User not found.");
                        failedItems.add("Unable to delete user with catalog: " + deleteMemberRequest.getAuthorizedMember().getCatalogName() + " / name:"
                                + deleteMemberRequest.getDeleteMember(i).getMember().getName() + ". User not found.");
                    }
                } catch (ManageCatalogMembersAuthorizationException e) {
                    // Management-permission failures are recorded per entry and do not end the
                    // request.
                    r2wlogging.error("Unable to delete user name:" + deleteMemberRequest.getDeleteMember(i).getMember().getName() + ". " + e.getMessage());
                    failedItems.add("Unable to delete user name:" + deleteMemberRequest.getDeleteMember(i).getMember().getName() + ". " + e.getMessage());
                } catch (MemberServiceException e) {
                    r2wlogging.error("Unable to delete user name:" + deleteMemberRequest.getDeleteMember(i).getMember().getName() + ". " + e.getMessage());
                    failedItems.add("Unable to delete user name:" + deleteMemberRequest.getDeleteMember(i).getMember().getName() + ". " + e.getMessage());
                }
            }
        } catch (AuthorizationException e) {
            r2wlogging.error("NotAuthorized exception " + e.getMessage());
            throw new R2WSystemFault("NotAuthorized exception " + e.getMessage());
        } catch (CatalogServiceException e) {
            r2wlogging.error("CatalogServiceException exception " + e.getMessage());
            throw new R2WSystemFault("CatalogServiceException exception " + e.getMessage());
        }
        r2wlogging.info("Processed delete users. " + failedItems.size() + " entries failed.");
        DeleteMemberResponse deleteMemberResponse = new DeleteMemberResponse();
        // Result is "success" even when every entry failed; callers must check the failed array.
        deleteMemberResponse.setResult("success");
        deleteMemberResponse.setFailed((String[]) failedItems.toArray(new String[failedItems.size()]));
        return deleteMemberResponse;
    }

}
