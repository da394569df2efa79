package com.rensafen.r2w.domain.dbo;

import java.util.Date;
import java.util.SortedSet;

/**
 * SystemMemberDBO is the DBO class for an application user kept in the control database (a row of
 * systemmember) with its password history.
 */
public class SystemMemberDBO {
	/**
	 * -1 marks a system member that has not been stored yet.
	 */
	private final int id;
	/**
	 * The id has no setter. To give a stored member its id, build a new SystemMemberDBO with that
	 * id.
	 */
	private String signInName;
	private String fullName;
	private String email;
	/**
	 * Holds the password hash, never the password itself.
	 */
	private String passwordHash;
	private boolean forcedPasswordExpiration;
	private Date dateCurrentPasswordSet;
	/**
	 * A SortedSet orders entries by its comparator or by HistoricalPasswordDBO's natural order.
	 * Entries that compare equal are kept only once.
	 */
	private SortedSet<HistoricalPasswordDBO> passwordHistory;

	/**
	 * Pass -1 for a member that has not been stored yet.
	 */
	public SystemMemberDBO(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public String getSignInName() {
		return signInName;
	}

	public void setSignInName(String signInName) {
		this.signInName = signInName;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPasswordHash() {
		return passwordHash;
	}

	public void setPasswordHash(String passwordHash) {
		this.passwordHash = passwordHash;
	}

	public boolean isForcedPasswordExpiration() {
		return forcedPasswordExpiration;
	}

	public void setForcedPasswordExpiration(boolean forcedPasswordExpiration) {
		this.forcedPasswordExpiration = forcedPasswordExpiration;
	}

	public Date getDateCurrentPasswordSet() {
		return dateCurrentPasswordSet;
	}

	public void setDateCurrentPasswordSet(Date dateCurrentPasswordSet) {
		this.dateCurrentPasswordSet = dateCurrentPasswordSet;
	}

	/**
	 * Null until the history has been read.
	 */
	public SortedSet<HistoricalPasswordDBO> getPasswordHistory() {
		return passwordHistory;
	}

	/**
	 * Stores the given set itself, so later changes to it show here.
	 */
	public void setPasswordHistory(SortedSet<HistoricalPasswordDBO> passwordHistory) {
		this.passwordHistory = passwordHistory;
	}
}
