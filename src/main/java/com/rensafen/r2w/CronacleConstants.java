/*
 * Holds the fixed string values used when talking to the Cronacle scheduler's web service:
 * namespace, WSDL suffix, authentication header elements and HTTP header names. The Constant enum
 * pairs each name with its string, and findByName maps a string back to its constant. Three plain
 * string keys sit outside the enum.
 */
package com.rensafen.r2w;

import java.util.EnumSet;

/**
 * <p>
 * A class that defines constants required by Cronacle implementation.
 * </p>
 **/
public class CronacleConstants {
    /** Constant used for indexing the namespace of Cronacle constants. */
    public static enum Constant {
        NAMESPACE("scheduler-r2w.acme.example"),
        NAMESPACE_PREFIX("sch"),
        WSDL_EXT("/ipi-r2w?wsdl"),
        LOCALPART("CronacleR2WInterfaceV1Service"),
        ELEMENT_AUTHHEADER("AuthHeader"),
        ELEMENT_TOKENTYPE("tokenType"),
        VALUE_TOKENTYPE_PUBLIC("Public"),
        VALUE_TOKENTYPE_USERPASS("UserPass"),
        ELEMENT_TOKENDATA("tokenData"),
        HEADER_PARAM_AUTHTYPE("Authentication-Type"),
        /** Authentication type value used for jobs. */
        JOB_AUTHTYPE("Job"),
        HEADER_PARAM_AUTHDATA("Authentication-Data"),
        HEADER_PARAM_AUTHENTICATION_CATALOG("Authentication-Catalog"),
        TOKEN_USERNAME_ENCRYPTION("1"),
        WS_EXT("ipi-r2w"),
        REC_WS("ReconciliationJobDefinition"),
        DEF_PWD("admin:admin");

        /**
         * findByName walks this set in declaration order and returns the first match.
         */
        public static EnumSet<Constant> allConstants = EnumSet.allOf(Constant.class);

        private String value = null;

        private Constant(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }

        /**
         * Matches on each constant's string value, not on its enum name, and ignores case. For
         * example, "public" returns VALUE_TOKENTYPE_PUBLIC. Returns null for a null argument or
         * when no value matches.
         */
        public static Constant findByName(String value) {
            if (value == null) {
                return null;
            }

            for (Constant c : allConstants) {
                if (c.getValue().equalsIgnoreCase(value))
                    return c;
            }

            return null;
        }
    }

    private CronacleConstants() {

    }

    public static final String AUTO_USER = "auto_user";
    public static final String AUTO_PASSWORD = "auto_password";
    public static final String SCHEDULER_URL = "schedulerUrl";

}
