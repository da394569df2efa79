/*
 * Gives approver notices a member id, type code and pending flag.
 */
package com.rensafen.r2w.domain.dto;

public interface ApproverProcessNotifiable {
	int getMemberId();
	int getNotificationType();
	boolean isPendingOn();
}
