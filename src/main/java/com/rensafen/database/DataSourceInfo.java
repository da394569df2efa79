/*
 * A mutable settings holder whose ten fields are each read and written through plain accessors.
 * Equality and the hash code are built from the same ten fields, in the same order, so two
 * instances compare equal exactly when every field matches, including the password and the three
 * pool limits.
 */
package com.rensafen.database;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * The connection settings of one database, as kept in a catalogdbinfo row. Two infos with the same
 * values are equal, so a changed row can be told from an unchanged one.
 */
public class DataSourceInfo
{
    private int id;

    private String name;

    private String url;

    private String driverName;

    private String userId;

    private String password;

    /**
     * The dialect name, e.g. "h2".
     */
    private String type;

    /**
     * Pool limits are plain ints that stay 0 until a setter is called; nothing here checks their
     * range.
     */
    private int maxActive;

    private int maxIdle;

    private int maxWait;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public String getDriverName()
    {
        return driverName;
    }

    public void setDriverName(String driverName)
    {
        this.driverName = driverName;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public int getMaxActive()
    {
        return maxActive;
    }

    public void setMaxActive(int maxActive)
    {
        this.maxActive = maxActive;
    }

    public int getMaxIdle()
    {
        return maxIdle;
    }

    public void setMaxIdle(int maxIdle)
    {
        this.maxIdle = maxIdle;
    }

    public int getMaxWait()
    {
        return maxWait;
    }

    public void setMaxWait(int maxWait)
    {
        this.maxWait = maxWait;
    }

    @Override
    public int hashCode()
    {
        // HashCodeBuilder takes two odd, non-zero numbers as its seed and multiplier. Every field
        // feeds the hash, so calling a setter on an instance already used as a HashMap key or
        // HashSet element changes its hash and leaves it unreachable there.
        return new HashCodeBuilder(1787, 1789).append(id).append(name).append(url).append(driverName).append(userId)
                .append(password).append(type).append(maxActive).append(maxIdle).append(maxWait).toHashCode();
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        // The instanceof test also turns away null, so equals(null) is false without a separate
        // check.
        if (!(obj instanceof DataSourceInfo))
        {
            return false;
        }
        DataSourceInfo other = (DataSourceInfo) obj;
        // EqualsBuilder compares the strings with equals and treats two nulls as equal, so an info
        // with an unset url matches another info with an unset url.
        return new EqualsBuilder().append(id, other.id).append(name, other.name).append(url, other.url)
                .append(driverName, other.driverName).append(userId, other.userId).append(password, other.password)
                .append(type, other.type).append(maxActive, other.maxActive).append(maxIdle, other.maxIdle)
                .append(maxWait, other.maxWait).isEquals();
    }
}
