/*
 * Copies a notification's To and Cc addresses onto the email definition unchanged and chooses the
 * From address from three sources, where a later one wins when present: the template's reply
 * address, the notification's own from address, then an address embedded in the report
 * description.
 */
package com.rensafen.r2w.sendemail.notification;

import com.rensafen.r2w.domain.bo.EmailNotificationBO;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.sendemail.Email;
import com.rensafen.r2w.sendemail.TemplateData;
import com.rensafen.r2w.util.StringUtil;

class FillAddressTaskNotification extends Email.FillAddressTask {
    private static final Logger logger = LoggerFactory.getRegisteredLogger(FillAddressTaskNotification.class,
            "(C) Copyright 2016 Example Vendor B.V., Exampletown", "$Id$");
    protected EmailNotificationBO notification;

    FillAddressTaskNotification(EmailNotificationBO notification) {
        this.notification = notification;
    }

    @Override
    public void fillAddress(Email.EmailDefinitionData emailDefData) {
        emailDefData.getDefinition().setTo(notification.getToAddress());
        emailDefData.getDefinition().setCc(notification.getCcAddress());
        emailDefData.getDefinition().setFromAddress(getReplyAddress(emailDefData.getTemplateData()));
    }

    protected String getReplyAddress(TemplateData templateData) {
        String replyAddress = templateData.getReplyAddress();
        String notifReply = notification.getFromAddress();
        // A blank from address on the notification leaves the template default in place.
        if(!StringUtil.isBlank(notifReply)) replyAddress = notifReply;
        /*
         * Check if user has attached reply address to description. 
         * If yes, use that one, otherwise use the default
         */
        String description = notification.getExternalReportDescription();
        // The prefix test ignores case but the address is cut from the original string, so
        // "R2WReserved:abc" yields "abc"; a description equal to the bare prefix yields an empty
        // address.
        if (description != null && description.toLowerCase().startsWith("r2wreserved:")){
            replyAddress = description.substring("r2wreserved:".length());
            logger.debug("New reply is:"+replyAddress);
        }
        return replyAddress;
    }
}
