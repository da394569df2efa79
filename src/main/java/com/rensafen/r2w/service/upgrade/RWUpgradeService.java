/*
 * Decides whether a database upgrade is needed and then hands it to RWUpgradeManager. It reads the
 * stored version and upgrade status, both kept encrypted, and writes defaults for them when they
 * are empty. It compares the stored version with the highest version supported for the control
 * database dialect. Unless a catalog is being added to an existing install, it stops when the
 * system is already current, checks the license, and refuses to run after a recorded failure.
 */
package com.rensafen.r2w.service.upgrade;

import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.infrastructure.exception.service.LicenseNotValidException;
import com.rensafen.r2w.infrastructure.exception.service.RWUpgradeException;
import com.rensafen.utility.AesEncrypter;

import redwood.wachabe.license.LicenseFactory;

public class RWUpgradeService 
{
    /**
     * Static and reassigned on every upgrade call, so its value is shared by every caller and
     * reflects the most recent call.
     */
    static String dialect = null;
    
    /* Constants */
    public static String FAILURE  = "failure";
    public static String SUCCESS  = "success";
    public static String TBD      = "tbd";

    /**
     * @param addCatalogToExistingInstall when true, the version and prior-failure checks are skipped
     */
	public static void upgrade(boolean addCatalogToExistingInstall) throws RWUpgradeException, LicenseNotValidException {

        //Get dialect
        dialect = new RWDBHandler().getControlDatabaseDialect().getName();

        //Get max supported version
        String toVersion = RWUpgradeUtil.getVersionAsString(UpgradeTaskUtil.getMaxSupportedVersion(dialect));
        RWUpgradeUtil.printInfoMessage("To Version is: " + toVersion);

        //Get the current version
        String currentVersion = RWUpgradeManager.getCurrentVersion();
        currentVersion = AesEncrypter.decrypt(currentVersion);
        RWUpgradeUtil.printInfoMessage("From Version (from system) is: " + currentVersion);
        
		// An empty stored version is treated as FIRST_SUPPORTED_UPGRADE_VERSION and saved, so
		// later runs read it back instead of assuming it again.
		if ((currentVersion==null) || (currentVersion.length()==0)) {
        	currentVersion = RWUpgradeTask.FIRST_SUPPORTED_UPGRADE_VERSION;
        	RWUpgradeManager.insertCurrentVersionIntoSystemSettings(AesEncrypter.encrypt(currentVersion));
        	RWUpgradeUtil.printInfoMessage("From Version is assumed to be: " + currentVersion);
        }
        
        // When a catalog is added, the current-version, license and prior-failure checks below are
        // all skipped, and control goes straight to performUpgrade.
        if (!addCatalogToExistingInstall) {
            
	        //Scenario 1: system is current
	        if (RWUpgradeUtil.getVersionAsLong(currentVersion) == RWUpgradeUtil.getVersionAsLong(toVersion)) {
	            RWUpgradeUtil.printInfoMessage("The system is current. No upgrade steps needed.");
	            return;
	        }
	
	        //Check license
	        LicenseFactory.getInstance().assertLicense();
	        
	        //Scenario 2: verify prior failures
	        String upgradeStatus = RWUpgradeManager.getUpgradeStatus();
	        upgradeStatus = AesEncrypter.decrypt(upgradeStatus);
	        // An empty status is saved as "tbd", so this check can never fail on a missing value.
	        if ((upgradeStatus==null) || (upgradeStatus.length()==0)) {
	            upgradeStatus = TBD;
	            RWUpgradeManager.insertUpgradeStatus(AesEncrypter.encrypt(upgradeStatus));
	        }
	        
	        // Matches "failure" in any letter case and aborts before performUpgrade, so one
	        // recorded failure blocks every later run down this path.
	        if (upgradeStatus.equalsIgnoreCase(FAILURE)) {
	            String errMsg = "The upgrade process has failed in the past. Contact support.";
	            RWUpgradeUtil.printInfoMessage(errMsg);
	            throw new RWUpgradeException(errMsg);
	        } 
        }
        
        //Lastly, perform the upgrade
        RWUpgradeManager.performUpgrade(dialect, currentVersion, toVersion, addCatalogToExistingInstall);
    
	}

}
