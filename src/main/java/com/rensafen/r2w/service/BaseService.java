/*
 * Gives services audit operations by forwarding each one to a replaceable
 * BaseServiceAuditStrategy, which starts as DefaultAuditStrategy. The subclass in this document
 * calls them in this order: getAuditMember, addAuditParameter, performAudit, setFailureMessage on
 * error, and endAudit in a finally block.
 */
package com.rensafen.r2w.service;

import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.service.audit.SystemAudit;
import com.rensafen.r2w.util.AuditConstants;

public class BaseService implements AuditConstants {
	/**
	 * Package-private, so classes in this package can also swap it, in addition to the setter.
	 */
	BaseServiceAuditStrategy auditStrategy = new BaseServiceAuditStrategy.DefaultAuditStrategy();

	public BaseServiceAuditStrategy getAuditStrategy() {
		return auditStrategy;
	}

	public void setAuditStrategy(BaseServiceAuditStrategy auditStrategy) {
		this.auditStrategy = auditStrategy;
	}

	public boolean performAudit(MemberBO authorizedUser, int process) {
		return auditStrategy.performAudit(authorizedUser, process);
	}

	public void setFailureMessage(String auditFailureMessage,
			MemberBO authorizedUser) {
		auditStrategy.setFailureMessage(auditFailureMessage, authorizedUser);
	}

	public void addAuditParameter(String key, Object value,
			MemberBO authorizedUser) {
		auditStrategy.addAuditParameter(key, value, authorizedUser);
	}

	public void performFailureAudit(SystemAudit sysAudit, String failureMessage) {
		auditStrategy.performFailureAudit(sysAudit, failureMessage);
	}

	public void endAudit(MemberBO authorizedUser, boolean didAudit) {
		auditStrategy.endAudit(authorizedUser, didAudit);
	}

	public MemberBO getAuditMember() {
		return auditStrategy.getAuditMember();
	}

}
