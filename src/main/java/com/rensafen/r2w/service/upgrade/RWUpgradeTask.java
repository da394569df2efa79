/*
 * Declares the version labels known to the upgrade process and the contract each upgrade task
 * fulfils. Every label has a "V" prefix and at most four dot-separated numeric segments of up to
 * three digits, which RWUpgradeUtil.getVersionAsLong requires. A task reports its dialect and
 * target version, can give that target as a long for ordering, and performs its work through
 * doUpgrade and updateRoles over the supplied connections.
 */
package com.rensafen.r2w.service.upgrade;

import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.infrastructure.exception.service.RWUpgradeException;

import java.util.Map;

public interface RWUpgradeTask {
    //List all versions since this system is released
    public static final String V_4_3_0 = "V4.3.0";
    public static final String V_4_3_1 = "V4.3.1";
    public static final String V_4_3_2 = "V4.3.2";
    public static final String V_4_3_3 = "V4.3.3";
    public static final String V_4_3_4 = "V4.3.4";
    public static final String V_4_3_4_1 = "V4.3.4.1";
    public static final String V_4_3_4_2 = "V4.3.4.2";
    public static final String V_4_3_4_3 = "V4.3.4.3";
    public static final String V_4_3_4_4 = "V4.3.4.4";
    public static final String V_4_3_4_5 = "V4.3.4.5";

    public static final String V_4_5_0 = "V4.5.0";
    /**
     * This label has the same value as V_5_0_0, so the two constants compare equal and either one
     * names the same version.
     */
    public static final String EXPV_5_0_0 = "V5.0.0";
    
    public static final String V_4_5_1 = "V4.5.1";
    public static final String V_4_5_2 = "V4.5.2";
    public static final String V_4_5_3 = "V4.5.3";
    /**
     * Converts to 4005003007 under getVersionAsLong, which places it between V_4_5_3 (4005003000)
     * and V_4_5_4 (4005004000).
     */
    public static final String V_4_5_3_7 = "V4.5.3.7";
    public static final String V_4_5_4 = "V4.5.4";
    
    public static final String V_4_6_0 = "V4.6.0";
    public static final String V_4_6_0_3 = "V4.6.0.3";
    public static final String V_4_6_0_11 = "V4.6.0.11";
    
    public static final String V_4_7_0 = "V4.7.0";
    public static final String V_4_7_0_1 = "V4.7.0.1";
    public static final String V_4_7_0_2 = "V4.7.0.2";
	public static final String V_4_7_0_3 = "V4.7.0.3";
	public static final String V_4_7_0_6 = "V4.7.0.6";
	public static final String V_4_7_0_7 = "V4.7.0.7";
	public static final String V_4_7_0_9 = "V4.7.0.9";
	public static final String V_4_7_0_11 = "V4.7.0.11";
	
	public static final String V_4_7_1 = "V4.7.1";
    public static final String V_4_7_1_4 = "V4.7.1.4";
	
    public static final String V_5_0_0 = "V5.0.0";
    public static final String V_5_0_2_0 = "V5.0.2.0";
    public static final String V_5_0_2_1 = "V5.0.2.1";
    public static final String V_5_0_3_0 = "V5.0.3.0";

    /**
     * RWUpgradeService assumes this version when none is stored.
     */
    public static final String FIRST_SUPPORTED_UPGRADE_VERSION = "V4.2.3.1";

    /**
     * The boolean return reports the task's own outcome; the task receives the primary connection
     * together with a map of further connections keyed by integer.
     */
    boolean doUpgrade(R2WConnection con, Map<Integer, R2WConnection> connections, boolean addCatalogToExistingInstall);
    
    String getDialect();
    
    String getToVersion();

    /**
     * Declared to throw RWUpgradeException, the same exception getVersionAsLong raises for a
     * malformed version.
     */
    long getToVersionLong() throws RWUpgradeException;    
    
    public boolean updateRoles(Map<Integer, R2WConnection> connections);
}
