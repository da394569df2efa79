package com.rensafen.utility;

/**
 * It is a class to prevent a string be formed larger than a pre-define length.
 */
public class LimitedStringBuilder {

    private final int limit;
    private final StringBuilder builder;

    public LimitedStringBuilder(final int limit) {
        // Zero is allowed, and then anything other than an empty string is refused.
        if (limit < 0) {
            throw new IllegalArgumentException(String.valueOf(limit));
        }
        this.limit = limit;
        builder = new StringBuilder();
    }

    /**
     * acts like StringBuilder.append but throws exception when the max length is execeeded. 
     * @param obj object to append
     * @return LimitedStringBuilder
     * @throws StringLimitException
     */
    public LimitedStringBuilder append(Object obj) throws StringLimitException {
        // A null is appended as "null", the same way StringBuilder does it.
        return append(String.valueOf(obj));
    }

    /**
     * acts like StringBuilder.append but throws exception when the max length is execeeded. 
     * @param str string to append
     * @return LimitedStringBuilder
     * @throws StringLimitException
     */
    public LimitedStringBuilder append(String str) throws StringLimitException {
        // An append that would exceed the limit adds nothing; appends that reach exactly the limit
        // are allowed.
        if (builder.length() + length(str) > limit) {
            throw new StringLimitException("String size limit of " + limit + " exceeded.");
        }
        builder.append(str);
        return this;
    }

    /**
     * acts like String.length but returns the length of "null" for a null string, as "null" is what gets appended.
     * @param str to get the length from
     * @return integer
     */
    private int length(String str) {
        // Counts four characters for null so the limit check agrees with what is actually
        // appended.
        return str == null ? "null".length() : str.length();
    }

    /**
     * acts like StringBuilder.length
     * @return length of current string
     */
    public int length() {
        return builder.length();
    }

    /**
     * real String ;-)
     * @return string
     */
    @Override
    public String toString() {
        return builder.toString();
    }
}
