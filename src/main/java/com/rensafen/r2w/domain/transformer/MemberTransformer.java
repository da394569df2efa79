/*
 * Converts member records between the stored forms (MemberDBO, AuthorizationDBO), directory
 * entries (PersonDBO, GroupDBO), the business object MemberBO and the SOAP and REST web-service
 * types. Role, catalog and domain conversion is handed to RoleTransformer, CatalogTransformer and
 * LdapStringTransformer. All methods are static and keep no state, so they can be called in any
 * order. Most single-object converters return null for null input, and the list converters build
 * each element through them. Member type is coded as 1 for a user and 2 for a group, and the
 * stored enabled flag as 1 for enabled and 2 for disabled.
 */
package com.rensafen.r2w.domain.transformer;

import com.rensafen.r2w.domain.bo.AuthorizationBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.dbo.AuthorizationDBO;
import com.rensafen.r2w.domain.dbo.MemberDBO;
import com.rensafen.r2w.domain.dbo.RoleDBO;
import com.rensafen.r2w.infrastructure.exception.data.InvalidRoleException;
import com.rensafen.r2w.infrastructure.exception.service.MemberServiceException;
import com.rensafen.r2w.ldap.GroupDBO;
import com.rensafen.r2w.ldap.PersonDBO;
import com.rensafen.r2w.ws.wso.AuthorizedUser;
import com.rensafen.wachabe.webservices.types.Member;
import com.rensafen.wachabe.webservices.types.User;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * Transform various representations of members between application and LDAP.
 * 
 */
public class MemberTransformer {

    /**
     * Role and catalog must be set on the member, because their id, flags and name are read
     * without null checks. Permission flags go out twice, as the number and as lowercase hex from
     * Long.toHexString, so flags 255 also arrive as "ff".
     */
    public static AuthorizedUser getAuthorizedUser(final MemberBO memberBO) {
        return new AuthorizedUser(memberBO.getId(), memberBO.getName(), memberBO.getFullName(),
                memberBO.getEmail(), memberBO.getRole().getId(), memberBO.getRole().getPermissionflags(),
                Long.toHexString(memberBO.getRole().getPermissionflags()), memberBO.getType(), memberBO.getCatalog()
                        .getName(), memberBO.getPassword());
    }

    public static Member[] getMembers(final List<MemberBO> members) {
        // The array is sized to the list and filled in iteration order, so index i holds the
        // conversion of the i-th member; an empty list gives an empty array.
        Member[] wsMembers = new Member[members.size()];
        int i = 0;
        for (MemberBO memberBO : members) {
            wsMembers[i++] = getMember(memberBO);
        }
        return wsMembers;
    }

    /**
     * Like getAuthorizedUser, this needs role and catalog present; unlike it, the password is not
     * passed on.
     */
    public static Member getMember(final MemberBO memberBO) {
        return new Member(Integer.valueOf(memberBO.getId()), memberBO.getName(), memberBO.getFullName(),
                memberBO.getEmail(), memberBO.getDomain(), Integer.valueOf(memberBO.getRole().getId()),
                Integer.valueOf(memberBO.getType()), memberBO.getCatalog().getName());
    }

    public static List<MemberBO> getMemberBOList(final List memberList) {
        // Validating form: members whose isValid is false are dropped.
        return getMemberBOList(memberList, true);
    }

    /**
     * Each element must be a non-null MemberDBO, PersonDBO or GroupDBO; any other element leaves
     * member null, and the isValid call then throws. With validate false, invalid members are
     * kept.
     */
    public static List<MemberBO> getMemberBOList(final List memberlist, final boolean validate) {
        final List<MemberBO> list = new ArrayList<MemberBO>();
        for (final Object obj : memberlist) {
            MemberBO member = null;
            if (obj instanceof MemberDBO) {
                member = getMemberBO((MemberDBO) obj);
            } else if (obj instanceof PersonDBO) {
                member = getMemberBO((PersonDBO) obj);
            } else if (obj instanceof GroupDBO) {
                member = getMemberBO((GroupDBO) obj);
            }

            // Don't add invalid members to the list
            if (!member.isValid() && validate) {
                continue;
            }
            list.add(member);
        }
        return list;
    }

    /**
     * Builds a user (type 1) from a directory person: the uid becomes the name, and no id, role,
     * catalog or password is set, so the result cannot go through getAuthorizedUser or getMember
     * until those are filled.
     */
    public static MemberBO getMemberBO(final PersonDBO persondbo) {
        if (persondbo == null) {
            return null;
        }

        final MemberBO memberbo = new MemberBO();
        memberbo.setName(persondbo.getUid());
        memberbo.setFullName(persondbo.getFullName());
        memberbo.setEmail(persondbo.getEmail());
        memberbo.setType(1); // 1 = User
        memberbo.setAuthsource(persondbo.getAuthsource());
        memberbo.setDomain(LdapStringTransformer.convertLdapString(persondbo.getDomain()));

        return memberbo;
    }

    /**
     * A group has no uid or email here, so its full name is used as both name and full name.
     */
    public static MemberBO getMemberBO(final GroupDBO groupdbo) {
        if (groupdbo == null) {
            return null;
        }

        final MemberBO memberbo = new MemberBO();
        memberbo.setName(groupdbo.getFullName());
        memberbo.setFullName(groupdbo.getFullName());
        memberbo.setType(2); // 2 = Group
        memberbo.setAuthsource(groupdbo.getAuthsource());
        memberbo.setDomain(LdapStringTransformer.convertLdapString(groupdbo.getDomain()));

        return memberbo;
    }

    /**
     * Copies the stored row field by field, converting role, catalog, domain and login data
     * through their transformers; the password is not copied.
     */
    public static MemberBO getMemberBO(final MemberDBO memberdbo) {
        if (memberdbo == null) {
            return null;
        }

        final MemberBO memberbo = new MemberBO();
        memberbo.setId(memberdbo.getId());
        memberbo.setName(memberdbo.getName());
        memberbo.setFullName(memberdbo.getFullName());
        memberbo.setEmail(memberdbo.getEmail());
        memberbo.setType(memberdbo.getType());
        memberbo.setRole(RoleTransformer.getRoleBO(memberdbo.getRole()));
        memberbo.setAuthsource(memberdbo.getAuthsource());
        memberbo.setEnabled(memberdbo.isEnabled());
        memberbo.setLicenseStatus(memberdbo.getLicenseStatus());
        memberbo.setDomain(LdapStringTransformer.convertLdapString(memberdbo.getDomain()));
        memberbo.setCatalog(CatalogTransformer.getCatalogBO(memberdbo.getCatalog()));
        memberbo.setLocked(memberdbo.isLocked());
        // Password expiration applies only to users, so for groups those fields keep MemberBO's
        // defaults.
        if (memberdbo.isUser()) {
            memberbo.setForcedPasswordExpiration(memberdbo.isForcedPasswordExpiration());
            memberbo.setPasswordExpirationDate(memberdbo.getPasswordExpirationDate());
        }
        // A null authorization stays null, since getAuthorizationBO returns null for it.
        memberbo.setAuthorization(getAuthorizationBO(memberdbo.getAuthorization()));

        return memberbo;
    }

    public static PersonDBO getPersonDBO(final MemberDBO memberdbo) {
        if (memberdbo == null) {
            return null;
        }

        final PersonDBO person = new PersonDBO();
        person.setUid(memberdbo.getName());
        person.setFullName(memberdbo.getFullName());
        // Splits on whitespace after trimming, so "Ann Lee" and "Ann B Lee" both give last name
        // "Lee". A null full name throws here.
        final String[] names = memberdbo.getFullName().trim().split("\\s+");
        // With one word the untrimmed full name is kept, so " Ann " stays " Ann " rather than
        // "Ann".
        if (names.length > 1) {
            person.setLastName(names[names.length - 1]);
        } else {
            person.setLastName(memberdbo.getFullName());
        }
        person.setEmail(memberdbo.getEmail());
        person.setAuthsource(memberdbo.getAuthsource());
        person.setDomain(memberdbo.getDomain());
        person.setPassword(memberdbo.getPassword());
        return person;
    }

    /**
     * Alter or create a new member entry. Values from MemberBO object are set to MemberDBO object.
     * 
     * @param memberbo
     *            MemberBO object containing new values.
     * @return MemberDBO object containing new information.
     * @throws InvalidRoleException
     */
    public static MemberDBO getMemberDBO(final MemberBO memberbo) throws MemberServiceException, InvalidRoleException {
        if (memberbo == null) {
            return null;
        }

        final MemberDBO member = new MemberDBO();
        member.setId(memberbo.getId());
        member.setName(memberbo.getName());
        member.setFullName(memberbo.getFullName());
        member.setEmail(memberbo.getEmail());
        member.setType(memberbo.getType());
        member.setAuthsource(memberbo.getAuthsource());
        // true becomes 1 and false becomes 2.
        member.setEnabled(memberbo.isEnabled() ? 1 : 2);
        member.setDomain(LdapStringTransformer.convertLdapString(memberbo.getDomain()));
        member.setPassword(memberbo.getPassword());
        member.setLicenseStatus(memberbo.getLicenseStatus());

        // A role is mandatory: without one an InvalidRoleException is thrown and the partly filled
        // object is dropped, so catalog, authorization and lock state are only copied when a role
        // exists.
        if (memberbo.getRole() != null) {
            member.setRole(RoleTransformer.getRoleDBO(memberbo.getRole()));
            member.setCatalog(CatalogTransformer.getCatalogDBO(memberbo.getCatalog()));
            if (memberbo.isUser()) {
                member.setForcedPasswordExpiration(memberbo.isForcedPasswordExpiration());
                member.setPasswordExpirationDate(memberbo.getPasswordExpirationDate());
            }
            member.setAuthorization(getAuthorizationDBO(memberbo.getAuthorization()));
            member.setLocked(memberbo.isLocked());
        } else {
            throw new InvalidRoleException(null);
        }

        return member;
    }

    /**
     * Creates a group row (type 2) from a directory group; authsource and enabled come from the
     * caller rather than the group, and a null role throws InvalidRoleException. No id is set, so
     * the row carries MemberDBO's default id.
     */
    public static MemberDBO getMemberDBO(final GroupDBO groupdbo, final RoleDBO role, final int authsource,
            final boolean enabled) throws InvalidRoleException {
        if (groupdbo == null) {
            return null;
        }

        final MemberDBO member = new MemberDBO();
        member.setName(groupdbo.getFullName());
        member.setFullName(groupdbo.getFullName());
        member.setType(2); // 2 = Group
        member.setAuthsource(authsource);
        member.setEnabled(enabled ? 1 : 2);
        member.setDomain(LdapStringTransformer.convertLdapString(groupdbo.getDomain()));

        if (role != null) {
            member.setRole(role);
        } else {
            throw new InvalidRoleException(null);
        }

        return member;
    }

    /**
     * Get a member business object representation from a soap user type and the member's domain.
     * 
     * @param authSource
     *            Authentication source
     * @param domain
     *            Domain name
     * @param user
     *            User object from web service
     * @return New member business object
     */
    public static MemberBO getMemberBO(int authSource, String domain, User user) {
        if (user == null) {
            return null;
        }

        final MemberBO memberbo = new MemberBO();
        memberbo.setName(user.getName());
        // The SOAP user has only one name, so it fills both name and full name; the domain is
        // stored as given, without the LDAP string conversion the directory converters apply.
        memberbo.setFullName(user.getName());
        memberbo.setEmail(user.getEmail());
        memberbo.setType(1); // 1 = User
        memberbo.setAuthsource(authSource);
        memberbo.setDomain(domain);

        return memberbo;
    }
    
    /**
     * Builds a business object from the REST type; the id is not copied, and the domain is taken
     * as is.
     */
    public static MemberBO getMemberBO(com.rensafen.r2w.ws.wso.Member member){
        if(member == null){
            return null;
        }
        MemberBO bo = new MemberBO();
        bo.setName(member.getName());
        bo.setFullName(member.getFullName());
        bo.setCatalog(CatalogTransformer.getCatalogBO(member.getCatalog()));
        bo.setRole(RoleTransformer.getRoleBO(member.getRole()));
        bo.setAuthsource(member.getAuthSource());
        bo.setDomain(member.getDomain());
        bo.setEnabled(member.isEnabled());
        bo.setType(member.getType());
        bo.setEmail(member.getEmail());
        bo.setPassword(member.getPassword());
        
        return bo;
    }
    
    /**
     * The reverse of getMemberBO for the REST type, except that it does copy the id and leaves the
     * full name unset.
     */
    public static com.rensafen.r2w.ws.wso.Member getMemberREST(MemberBO bo){
        if(bo == null){
            return null;
        }
        com.rensafen.r2w.ws.wso.Member member = new com.rensafen.r2w.ws.wso.Member();
        member.setId(bo.getId());
        member.setName(bo.getName());
        member.setFailedResponse("", null);
        member.setCatalog(CatalogTransformer.getCatalog(bo.getCatalog()));
        member.setRole(RoleTransformer.getRole(bo.getRole()));
        member.setAuthSource(bo.getAuthsource());
        member.setDomain(bo.getDomain());
        member.setEnabled(bo.isEnabled());
        member.setType(bo.getType());
        member.setEmail(bo.getEmail());
        member.setPassword(bo.getPassword());
        
        return member;
    }
    
    /**
     * A null list gives null rather than an empty list; null elements become null entries because
     * getMemberREST returns null for them.
     */
    public static List<com.rensafen.r2w.ws.wso.Member> getMembersREST(List<MemberBO> bos){
        if(bos == null){
            return null;
        }
        List<com.rensafen.r2w.ws.wso.Member> members = new ArrayList<com.rensafen.r2w.ws.wso.Member>(bos.size());
        for(MemberBO bo : bos){
            com.rensafen.r2w.ws.wso.Member member = getMemberREST(bo);
            members.add(member);
        }
        return members;
    }
    
    /**
     * Copies only the two login times and the failed-login count.
     */
    public static AuthorizationBO getAuthorizationBO(AuthorizationDBO dbo){
        if(dbo == null){
            return null;
        }
        AuthorizationBO bo = new AuthorizationBO();
        bo.setCurrentLoginTime(dbo.getCurrentLoginTime());
        bo.setLastLoginTime(dbo.getLastLoginTime());
        bo.setFailedLogins(dbo.getFailedLogins());
        
        return bo;
    }
    
    public static AuthorizationDBO getAuthorizationDBO(AuthorizationBO bo){
        if(bo == null){
            return null;
        }
        AuthorizationDBO dbo = new AuthorizationDBO();
        // Each login time is rebuilt as a java.sql.Timestamp from its millisecond value via
        // getTime(); a null time is left unset rather than converted.
        if(bo.getCurrentLoginTime() != null){
            dbo.setCurrentLoginTime(new Timestamp(bo.getCurrentLoginTime().getTime()));
        }
        if(bo.getLastLoginTime() != null){
            dbo.setLastLoginTime(new Timestamp(bo.getLastLoginTime().getTime()));
        }
        dbo.setFailedLogins(bo.getFailedLogins());
        
        return dbo;
    }
}
