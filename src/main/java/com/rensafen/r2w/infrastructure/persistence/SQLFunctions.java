/*
 * Turns generic SQL needs into vendor-specific text fragments. Default supplies TRIM(...) and the
 * mapping of application wildcards to LIKE wildcards. Each vendor subclass looks up a FunctionName
 * in its own static map filled once at class load. SQLServer also overrides trim. Invalid throws
 * UnsupportedOperationException from getFunction and trim, and DB2 inherits that behaviour, so
 * only replaceWildCards works for those two.
 */
package com.rensafen.r2w.infrastructure.persistence;

import java.util.HashMap;
import java.util.Map;

public interface SQLFunctions
{
    enum FunctionName
    {
        CONCAT, DUMMY_TABLE_FROM, EMPTY_STRING_NULL_CHECK, SUBSTRING, STRING_LENGTH, IS_NULL
    }

    String trim(final String field);

    String getFunction(final FunctionName concat);

    String replaceWildCards(final String filterClause);

    /**
     * Provides the shared trim and replaceWildCards, leaving getFunction to each vendor subclass.
     */
    static abstract class Default implements SQLFunctions
    {
        /*
         * Application wildcards (as regular expressions) and their SQL LIKE counterparts
         */
        private static final String APPLICATION_MULTIPLE_CHARACTER_WILDCARD = "\\*";

        private static final String APPLICATION_SINGLE_CHARACTER_WILDCARD = "\\?";

        private static final String DATABASE_MULTI_CHARACTER_WILDCARD = "%";

        private static final String DATABASE_SINGLE_CHARACTER_WILDCARD = "_";

        @Override
        public String trim(final String field)
        {
            // The field text is inserted verbatim with no quoting, so trim("col") gives
            // "TRIM(col)".
            return "TRIM(" + field + ")";
        }

        /**
         * '*' is replaced first and '?' second, so "ab*c?" becomes "ab%c_"; a '%' or '_' already
         * in the input passes through and then acts as a LIKE wildcard, and a null input throws
         * NullPointerException.
         */
        @Override
        public String replaceWildCards(final String input)
        {
            return input.replaceAll(APPLICATION_MULTIPLE_CHARACTER_WILDCARD, DATABASE_MULTI_CHARACTER_WILDCARD)
                    .replaceAll(APPLICATION_SINGLE_CHARACTER_WILDCARD, DATABASE_SINGLE_CHARACTER_WILDCARD);
        }
    }

    static class SQLServer extends Default
    {
        /**
         * Static map filled only in the static block below, holding an entry for each of the six
         * FunctionName values, so getFunction returns null only for a null name.
         */
        private static final Map<FunctionName, String> VENDOR_FUNCTIONS = new HashMap<FunctionName, String>();

        static
        {
            // Fragments are spliced into SQL as written, so the padding spaces in values such as "
            // != '' " matter.
            VENDOR_FUNCTIONS.put(FunctionName.CONCAT, "+");
            // Empty because SQL Server needs no table after a constant SELECT, while Oracle and H2
            // use " FROM DUAL ".
            VENDOR_FUNCTIONS.put(FunctionName.DUMMY_TABLE_FROM, "");
            VENDOR_FUNCTIONS.put(FunctionName.EMPTY_STRING_NULL_CHECK, " != '' ");
            VENDOR_FUNCTIONS.put(FunctionName.SUBSTRING, "SUBSTRING");
            VENDOR_FUNCTIONS.put(FunctionName.STRING_LENGTH, "LEN");
            VENDOR_FUNCTIONS.put(FunctionName.IS_NULL, "ISNULL");
        }

        @Override
        public String getFunction(final FunctionName name)
        {
            return VENDOR_FUNCTIONS.get(name);
        }

        /**
         * Wraps both trims, so trim("col") gives "LTRIM(RTRIM(col))".
         */
        @Override
        public String trim(final String string)
        {
            return "LTRIM(RTRIM(" + string + "))";
        }
    }

    static class Oracle extends Default
    {
        private static final Map<FunctionName, String> VENDOR_FUNCTIONS = new HashMap<FunctionName, String>();

        static
        {
            VENDOR_FUNCTIONS.put(FunctionName.CONCAT, "||");
            VENDOR_FUNCTIONS.put(FunctionName.DUMMY_TABLE_FROM, " FROM DUAL ");
            // Unlike the SQL Server and H2 maps, this entry is an IS NOT NULL test rather than a
            // comparison with the empty string literal.
            VENDOR_FUNCTIONS.put(FunctionName.EMPTY_STRING_NULL_CHECK, " IS NOT NULL ");
            VENDOR_FUNCTIONS.put(FunctionName.SUBSTRING, "SUBSTR");
            VENDOR_FUNCTIONS.put(FunctionName.STRING_LENGTH, "LENGTH");
            VENDOR_FUNCTIONS.put(FunctionName.IS_NULL, "NVL");
        }

        @Override
        public String getFunction(final FunctionName name)
        {
            return VENDOR_FUNCTIONS.get(name);
        }
    }

    // TODO Add support for DB2
    static class DB2 extends Invalid
    {
    }

    static class H2 extends Default
    {
        private static final Map<FunctionName, String> VENDOR_FUNCTIONS = new HashMap<FunctionName, String>();

        static
        {
            VENDOR_FUNCTIONS.put(FunctionName.CONCAT, "||");
            VENDOR_FUNCTIONS.put(FunctionName.DUMMY_TABLE_FROM, " FROM DUAL ");
            VENDOR_FUNCTIONS.put(FunctionName.EMPTY_STRING_NULL_CHECK, " != '' ");
            VENDOR_FUNCTIONS.put(FunctionName.SUBSTRING, "SUBSTRING");
            VENDOR_FUNCTIONS.put(FunctionName.STRING_LENGTH, "LENGTH");
            VENDOR_FUNCTIONS.put(FunctionName.IS_NULL, "IFNULL");
        }

        @Override
        public String getFunction(final FunctionName name)
        {
            return VENDOR_FUNCTIONS.get(name);

        }
    }

    /**
     * Keeps Default's replaceWildCards but rejects getFunction and trim with
     * UnsupportedOperationException, so callers must not request fragments for the Invalid or DB2
     * dialects.
     */
    static class Invalid extends Default
    {
        @Override
        public String getFunction(final FunctionName name)
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public String trim(final String string)
        {
            throw new UnsupportedOperationException();
        };
    }
}
