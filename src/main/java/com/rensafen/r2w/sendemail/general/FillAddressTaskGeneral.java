/*
 * Fills in the To and From addresses of an e-mail definition for two kinds of message, each backed
 * by a business object kept from construction. Both nested tasks look up the recipient's addresses
 * by member id through the inherited getEmailFromMemberId and join them with SendEmailUtil into
 * one delimited To string. The Sync task takes the sender from the invitation's sender member id
 * and accepts it only when exactly one address comes back. The ToolsBundler task skips any sender
 * lookup and uses the template data's reply address as From.
 */
package com.rensafen.r2w.sendemail.general;

import com.rensafen.r2w.domain.bo.NotificationBO;
import com.rensafen.r2w.domain.bo.SendSyncInvitationBO;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.sendemail.Email;
import com.rensafen.r2w.sendemail.SendEmailUtil;

import java.util.List;

class FillAddressTaskGeneral {
    /**
     * Shared by both nested tasks, though in this file only Sync logs, and only when the sender
     * lookup fails.
     */
    private static final Logger logger = LoggerFactory.getRegisteredLogger(FillAddressTaskGeneral.class,
            "(C) Copyright 2016 Example Software B.V., Sampletown", "$Id$");

    static class Sync extends Email.FillAddressTask {
        private SendSyncInvitationBO invitation;

        Sync(SendSyncInvitationBO invitation) {
            this.invitation = invitation;
        }

        @Override
        public void fillAddress(Email.EmailDefinitionData emailDefData) {
            // Every address found for the invited member goes into To, so a member with two
            // addresses gets both in one delimited string.
            String recipientsTo = SendEmailUtil.getRecipientsAsDelimitedString(getToEmailAddresses(emailDefData));

            emailDefData.getDefinition().setTo(recipientsTo);
            // From may be set to null here, because the sender lookup returns null for zero or
            // several addresses and only logs the error.
            emailDefData.getDefinition().setFromAddress(getFromEmailAddresses(emailDefData));
        }

        private List<String> getToEmailAddresses(Email.EmailDefinitionData emailDefData) {
            int toMemberID = invitation.getToMemberId();

            return getEmailFromMemberId(emailDefData, toMemberID);
        }

        private String getFromEmailAddresses(Email.EmailDefinitionData emailDefData) {
            int fromMemberID = invitation.getSenderMemberId();
            String senderList;
            List<String> senders = getEmailFromMemberId(emailDefData, fromMemberID);

            // Checked before emptiness, so a list of two addresses is logged in full and yields
            // null instead of picking one of them.
            if (senders.size() > 1) {
                senderList = SendEmailUtil.getRecipientsAsDelimitedString(senders);
                logger.error("Multiple from address were returned from member id " + fromMemberID + ": " + senderList);

                return null;
            }

            if (senders.isEmpty()) {
                logger.error("Unable to get email address from member id " + fromMemberID);

                return null;
            }

            // Reached only when the list holds exactly one address.
            return senders.get(0);
        }
    }

    static class ToolsBundler extends Email.FillAddressTask {
        private NotificationBO notification;

        ToolsBundler(NotificationBO notification) {
            this.notification = notification;
        }

        @Override
        public void fillAddress(Email.EmailDefinitionData emailDefData) {
            String recipientsTo = SendEmailUtil.getRecipientsAsDelimitedString(getToEmailAddresses(emailDefData));

            emailDefData.getDefinition().setTo(recipientsTo);
            // The sender comes from the template data, not from a member lookup, so the
            // notification needs no sender id.
            emailDefData.getDefinition().setFromAddress(emailDefData.getTemplateData().getReplyAddress());
        }

        private List<String> getToEmailAddresses(Email.EmailDefinitionData emailDefData) {
            int toMemberID = notification.getToMemberId();
            return getEmailFromMemberId(emailDefData, toMemberID);
        }

    }
}
