package com.rensafen.r2w.populator;

import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.dbo.MemberDBO;
import com.rensafen.r2w.domain.dbo.SystemMemberDBO;
import com.rensafen.r2w.settings.SystemSettings;
import com.rensafen.r2w.settings.component.SettingsManagerFactory;

import java.util.Calendar;
import java.util.Date;

/**
 * Fills a catalog member with the data that the control database keeps for application users:
 * full name, e-mail and the forced-password-expiration flag of the system member (the values
 * MemberManager.updateMember writes there), and the password expiration date. A null system member
 * leaves the member unchanged.
 */
public class MemberPopulator {

	/**
	 * Copies into the database object. The overload below does the same for a MemberBO.
	 */
	public void populateFromSystemMember(MemberDBO member, SystemMemberDBO systemMember) {
		// A null member is ignored as well, so callers need to check neither argument.
		if (member == null || systemMember == null) {
			return;
		}
		member.setFullName(systemMember.getFullName());
		member.setEmail(systemMember.getEmail());
		member.setForcedPasswordExpiration(systemMember.isForcedPasswordExpiration());
		member.setPasswordExpirationDate(getPasswordExpirationDate(systemMember));
	}

	public void populateFromSystemMember(MemberBO member, SystemMemberDBO systemMember) {
		if (member == null || systemMember == null) {
			return;
		}
		member.setFullName(systemMember.getFullName());
		member.setEmail(systemMember.getEmail());
		member.setForcedPasswordExpiration(systemMember.isForcedPasswordExpiration());
		member.setPasswordExpirationDate(getPasswordExpirationDate(systemMember));
	}

	/**
	 * The date the current password was set plus the expiration interval (days) of the system
	 * settings; null when password expiration is off or the date is unknown.
	 */
	private Date getPasswordExpirationDate(SystemMemberDBO systemMember) {
		SystemSettings systemSettings = SettingsManagerFactory.getInstance().getSystemSettings();
		if (!systemSettings.isEnablePasswordExpiration() || systemMember.getDateCurrentPasswordSet() == null) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(systemMember.getDateCurrentPasswordSet());
		// DAY_OF_MONTH rolls over into later months. For example, 31 January plus 30 days gives 2
		// March in a non-leap year.
		calendar.add(Calendar.DAY_OF_MONTH, systemSettings.getPasswordExpirationInterval());
		return calendar.getTime();
	}
}
