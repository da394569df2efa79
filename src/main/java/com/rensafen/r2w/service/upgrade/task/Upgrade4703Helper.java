package com.rensafen.r2w.service.upgrade.task;

/**
 * Constraint names shared by the 4.7.0.3 upgrade tasks.
 */
public class Upgrade4703Helper {
    public static final String UQC_LDAPSOURCE_NAME = "uqc_ldapsource_name";
    public static final String UQC_LDAPSOURCE_DOMAIN = "uqc_ldapsource_domain";
    /**
     * Used by both dialect tasks as the name their existence check looks up.
     */
    public static final String UQC_LDAPSOURCE_PRIORITY = "uqc_ldapsource_priority";
}
