/*
 * Fills the To, Cc and From fields for a daily digest notification, reusing the parent's
 * reply-address rules but passing the To and Cc lists through a set before writing them back.
 */
package com.rensafen.r2w.sendemail.notification;

import com.rensafen.r2w.domain.bo.EmailNotificationBO;
import com.rensafen.r2w.sendemail.Email;
import com.rensafen.r2w.sendemail.SendEmailUtil;

import java.util.Set;

class FillAddressTaskDailyDigest extends FillAddressTaskNotification {

    FillAddressTaskDailyDigest(EmailNotificationBO notification) {
        super(notification);
    }

    @Override
    public void fillAddress(Email.EmailDefinitionData emailDefData) {
        // Collecting into a Set collapses repeated addresses before they are rejoined as one
        // delimited string.
        Set<String> recipientsTo = SendEmailUtil.getRecipientsAsSet(notification.getToAddress());
        Set<String> recipientsCc = SendEmailUtil.getRecipientsAsSet(notification.getCcAddress());
        emailDefData.getDefinition().setTo(SendEmailUtil.getRecipientsAsDelimitedString(recipientsTo));
        emailDefData.getDefinition().setCc(SendEmailUtil.getRecipientsAsDelimitedString(recipientsCc));
        emailDefData.getDefinition().setFromAddress(getReplyAddress(emailDefData.getTemplateData()));
    }

}
