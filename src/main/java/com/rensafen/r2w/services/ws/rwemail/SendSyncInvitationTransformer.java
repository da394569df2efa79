/*
 * Copies the five sync-invitation fields (catalog name, folder id, recipient and sender member
 * ids, template name) between the web-service SyncInvitation type and SendSyncInvitationBO, with
 * one static method per direction.
 */
package com.rensafen.r2w.services.ws.rwemail;

import com.rensafen.r2w.domain.bo.SendSyncInvitationBO;

/**
 * Class for transforming SyncInvitation to and from related BO.
 */

public class SendSyncInvitationTransformer {

	/**
	 * The email service calls this first and then reads the catalog name from the result to find
	 * the catalog.
	 */
	public static SendSyncInvitationBO webServiceToBO(SyncInvitation invite) {
		SendSyncInvitationBO inviteBO = new SendSyncInvitationBO();
		inviteBO.setCatalogName(invite.getCatalogName());
		inviteBO.setFolderId(invite.getFolderID());
		inviteBO.setToMemberId(invite.getToMemberID());
		inviteBO.setSenderMemberId(invite.getSenderMemberID());
		inviteBO.setTemplateName(invite.getTemplateName());
		return inviteBO;
	}

	public static SyncInvitation boToWebService(SendSyncInvitationBO inviteBO) {
		SyncInvitation invite = new SyncInvitation();
		invite.setCatalogName(inviteBO.getCatalogName());
		invite.setFolderID(inviteBO.getFolderId());
		invite.setToMemberID(inviteBO.getToMemberId());
		invite.setSenderMemberID(inviteBO.getSenderMemberId());
		invite.setTemplateName(inviteBO.getTemplateName());
		return invite;
	}

}
