package com.rensafen.r2w.util;

import com.rensafen.r2w.domain.bo.MemberBO;

/**
 * Holds a member's id, name, role permission flags and domain, taken when it is constructed from
 * the member.
 */
public class AuthorizedUser
{
    private int memberId;

    private String fullName;

    private long roleBitMask;

    private String domain;

    public AuthorizedUser(MemberBO member)
    {
        memberId = member.getId();
        fullName = member.getFullName();
        // The member must have a role, or this line throws a NullPointerException.
        roleBitMask = member.getRole().getPermissionflags();
        domain = member.getDomain();
    }

    /**
     * Leaves memberId and roleBitMask at 0 and the strings null until the setters run.
     */
    public AuthorizedUser()
    {
    }

    /**
     * @param domain
     *            the domain to set
     */
    public void setDomain(String domain)
    {
        this.domain = domain;
    }

    /**
     * @return the domain
     */
    public String getDomain()
    {
        return domain;
    }

    /**
     * @param roleBitMask
     *            the roleBitMask to set
     */
    public void setRoleBitMask(Long roleBitMask)
    {
        this.roleBitMask = roleBitMask;
    }

    /**
     * @return the roleBitMask
     */
    public Long getRoleBitMask()
    {
        // The field is a primitive, so this never returns null.
        return roleBitMask;
    }

    /**
     * @param fullName
     *            the fullName to set
     */
    public void setFullName(String fullName)
    {
        this.fullName = fullName;
    }

    /**
     * @return the fullName
     */
    public String getFullName()
    {
        return fullName;
    }

    /**
     * @param memberId
     *            the memberId to set
     */
    public void setMemberId(int memberId)
    {
        this.memberId = memberId;
    }

    /**
     * @return the memberId
     */
    public int getMemberId()
    {
        return memberId;
    }

}
