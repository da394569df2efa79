package com.rensafen.r2w.core.sql;

/**
 * An SQL statement with the values of its parameters, in placeholder order.
 */
public class SqlQuery
{
    private final String query;

    private final Object[] parameters;

    /**
     * Stores the array itself, not a copy, and getParameters returns that same array, so changes
     * by either side show through. Its order must match the placeholders in the query.
     */
    public SqlQuery(String query, Object[] parameters)
    {
        this.query = query;
        this.parameters = parameters;
    }

    public String getQuery()
    {
        return query;
    }

    public Object[] getParameters()
    {
        return parameters;
    }
}
