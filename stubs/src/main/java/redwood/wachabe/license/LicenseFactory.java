/*
 * Stand-in for redwood.wachabe.license.LicenseFactory, the licence check of the outside licensing
 * library, which cannot be had. No licence is to be had, so this stand-in holds none and the check
 * stays in force: every feature check refuses, no concurrent user is allowed, assertLicense throws.
 * Nothing (setting, file, date, system property) turns a licence on.
 */
package redwood.wachabe.license;

import com.rensafen.r2w.infrastructure.exception.service.LicenseException;
import com.rensafen.r2w.infrastructure.exception.service.LicenseNotValidException;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public final class LicenseFactory {

	private static final LicenseFactory INSTANCE = new LicenseFactory();

	private LicenseFactory() {
	}

	public static LicenseFactory getInstance() {
		return INSTANCE;
	}

	public boolean canSignIn(int memberId, String memberName) {
		return false;
	}

	public boolean canCreateUser(String catalogName) {
		return false;
	}

	public boolean hasApprover() {
		return false;
	}

	public boolean isValidForSync() {
		return false;
	}

	public boolean isValidForArchiveServer() {
		return false;
	}

	public boolean isValidForReconciliationProcesses() {
		return false;
	}

	public boolean isValidForClientIntegration() {
		return false;
	}

	public int getNumConcurrentUsersAllowed() {
		return 0;
	}

	/**
	 * With no licence there is no expiration date ahead: the date given is long past (the first day
	 * of the epoch), in the dd-MMM-yyyy form the callers parse.
	 */
	public String getExpirationDate() {
		return LocalDate.EPOCH.format(DateTimeFormatter.ofPattern("dd-MMM-yyyy"));
	}

	/**
	 * With no licence no computer is licensed: the name is empty.
	 */
	public String getComputerName() {
		return "";
	}

	public void assertLicense() throws LicenseNotValidException {
		throw new LicenseNotValidException(new LicenseException());
	}
}
