/*
 * Mutable description of one database: a string uid with an int copy, a name and a
 * DatabaseDialect. An id of 0 marks the control database, whose reported name is always
 * CONTROL_NAME. Equality, hashing and toString use all four fields.
 */
package com.rensafen.r2w.infrastructure.persistence;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class DatabaseInfo implements PersistenceConstants
{
    private String uid;

    /**
     * Stays -1 until a uid is set, so a new instance is never treated as the control database.
     */
    private int id = -1;

    private String name;

    private DatabaseDialect dialect;

    public String getUid()
    {
        return uid;
    }

    public int getUidasInt()
    {
        return id;
    }

    /**
     * Writes both forms, so setUid(7) leaves uid "7" and id 7.
     */
    public void setUid(final int uid)
    {
        this.id = uid;
        this.uid = String.valueOf(uid);
    }

    /**
     * uid is written before parsing, so a non-numeric value such as "abc" throws
     * NumberFormatException after uid changes and leaves id at its old value.
     */
    public void setUid(final String uid) throws NumberFormatException
    {
        this.uid = uid;
        this.id = Integer.parseInt(uid);
    }

    /**
     * Any stored name is ignored when id is 0.
     */
    public String getName()
    {
        return id == 0 ? CONTROL_NAME : name;
    }

    public void setName(final String name)
    {
        this.name = name;
    }

    public DatabaseDialect getDatabaseDialect()
    {
        return dialect;
    }

    public void setDatabaseDialect(final DatabaseDialect dialect)
    {
        this.dialect = dialect;
    }

    /**
     * The raw name field is hashed, not getName(), and all fields are mutable, so changing one
     * after putting the object in a hash-based collection changes its hash.
     */
    @Override
    public int hashCode()
    {
        return new HashCodeBuilder(1787, 1789).append(this.uid).append(this.id).append(this.name).append(this.dialect)
                .toHashCode();
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        if (!(obj instanceof DatabaseInfo))
        {
            return false;
        }
        DatabaseInfo other = (DatabaseInfo) obj;

        return new EqualsBuilder().append(this.uid, other.uid).append(this.id, other.id).append(this.name, other.name)
                .append(this.dialect, other.dialect).isEquals();
    }

    @Override
    public String toString()
    {

        return new ToStringBuilder(this).append("uid", this.uid).append("id", this.id).append("name", this.name)
                .append("dialect", this.dialect).toString();
    }

}
