/*
 * Defines how services audit an operation, with a default implementation that keeps all audit
 * state on the MemberBO passed in. Parameters build up in the member's audit hash. performAudit
 * writes a SystemAudit only when the catalog setting is enabled, then clears the member's doAudit
 * flag so nested calls do not audit again. endAudit, given the flag performAudit returned, pushes
 * any stored failure message onto the member's SystemAudit and resets the member for reuse.
 * getAuditMember provides a fresh placeholder member to carry this state.
 */
package com.rensafen.r2w.service;

import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.RoleBO;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.manager.ManagerFactoryImpl;
import com.rensafen.r2w.service.audit.SystemAudit;
import com.rensafen.r2w.settings.component.SettingsManagerFactory;

import java.util.HashMap;

public interface BaseServiceAuditStrategy {

	public boolean performAudit(MemberBO authorizedUser, int process);

	public void setFailureMessage(String auditFailureMessage,
			MemberBO authorizedUser);

	public void addAuditParameter(String key, Object value,
			MemberBO authorizedUser);

	public void performFailureAudit(SystemAudit sysAudit, String failureMessage);

	public void endAudit(MemberBO authorizedUser, boolean didAudit);

	public MemberBO getAuditMember();

	public static class DefaultAuditStrategy implements BaseServiceAuditStrategy {
		private static Logger logger = LoggerFactory.getRegisteredLogger(
				DefaultAuditStrategy.class,
				"(C) Copyright 2014 Example Software Ltd., Sampletown, Exampleland",
				"$Id$");

		@Override
		public boolean performAudit(MemberBO authorizedUser, int process) {
			// Stays false when the member's doAudit flag is already cleared, so only the outermost
			// caller gets true and later ends the audit.
			boolean didAudit = false;
			try {
				if (authorizedUser.isDoAudit()) {
					String catalogName = authorizedUser.getCatalog().getName();
					String isSystemAuditEnabledString = SettingsManagerFactory
							.getInstance().getCatalogSetting(catalogName,
									"r2w.system.audit.enabled");
					// parseBoolean treats a null setting or any text other than "true" (ignoring
					// case) as false.
					boolean isSystemAuditEnabled = Boolean
							.parseBoolean(isSystemAuditEnabledString);
					if (isSystemAuditEnabled) {
						SystemAudit systemAudit = new SystemAudit(
								authorizedUser, process,
								authorizedUser.getAuditHash());
						ManagerFactoryImpl.getInstance().getAuditManager()
								.addAudit(systemAudit);
					}
					// Set even when the catalog setting disables writing, so endAudit still resets
					// the member.
					didAudit = true;
					authorizedUser.setDoAudit(false);
				}
			} catch (Throwable t) {
				// Audit errors are logged and swallowed so the audited operation continues;
				// didAudit keeps whatever value it had reached.
				logger.error("audit error", t);
				// let's not rain on the parade
			}
			return didAudit;
		}

		@Override
		public void setFailureMessage(String auditFailureMessage,
				MemberBO authorizedUser) {
			if (authorizedUser == null)
				return;
			authorizedUser.setAuditFailureMessage(auditFailureMessage);
		}

		@Override
		public void addAuditParameter(String key, Object value,
				MemberBO authorizedUser) {
			HashMap<String, Object> parameterMap = authorizedUser
					.getAuditHash();
			// A repeated key overwrites the earlier value.
			parameterMap.put(key, value);
		}

		@Override
		public void performFailureAudit(SystemAudit sysAudit,
				String failureMessage) {
			if (sysAudit != null) {
				ManagerFactoryImpl.getInstance().getAuditManager()
						.updateAudit(sysAudit, failureMessage);
			}
		}

		@Override
		public void endAudit(MemberBO authorizedUser, boolean didAudit) {
			if (authorizedUser == null)
				return;
			if (didAudit) {
				SystemAudit sysAudit = authorizedUser.getSystemAudit();
				String failureMessage = authorizedUser.getAuditFailureMessage();
				// The failure is written only when both a message and a SystemAudit are present on
				// the member.
				if ((failureMessage != null) && (sysAudit != null)) {
					performFailureAudit(sysAudit, failureMessage);
					authorizedUser.setAuditFailureMessage(null);
				}
				// Restores the member for a new audit: the flag is reset, the SystemAudit is
				// detached and the parameters are cleared.
				authorizedUser.setDoAudit(true);
				authorizedUser.setSystemAudit(null);
				authorizedUser.clearAuditHash();
			}
		}

		@Override
		public MemberBO getAuditMember() {
			// Id -1 and a role holding only VIEW_CONTENT mark this as a placeholder rather than a
			// stored member.
			MemberBO member = new MemberBO();
			member.setId(-1);
			RoleBO role = new RoleBO();
			role.setPermissionflags(RoleBO.AuthorizationControl.VIEW_CONTENT);
			member.setRole(role);
			return member;
		}
	};
}
