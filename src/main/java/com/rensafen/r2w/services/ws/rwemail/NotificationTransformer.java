/*
 * Converts the emailpubcommon Notification type to and from NotificationBO field by field. Two
 * fields change type on the way: the notification type code maps to AttachmentType, and the
 * template type code maps to EmailFormat, each through its code value. A single null input gives
 * null. The array methods keep positions, so a null element stays null at the same index.
 */
package com.rensafen.r2w.services.ws.rwemail;

import com.rensafen.r2w.domain.bo.AttachmentType;
import com.rensafen.r2w.domain.bo.EmailFormat;
import com.rensafen.r2w.domain.bo.NotificationBO;
import com.rensafen.r2w.services.ws.emailpubcommon.AttachmentTypeCode;
import com.rensafen.r2w.services.ws.emailpubcommon.EmailFormatCode;
import com.rensafen.r2w.services.ws.emailpubcommon.Notification;

public class NotificationTransformer {

    public static NotificationBO getNotificationBO(Notification notification) {

        if (notification == null) {
            return null;
        }

        NotificationBO bo = new NotificationBO();
        bo.setNotificationBody(notification.getNotificationBody());
        bo.setCcEmailAddresses(notification.getCcEmailAddresses());
        bo.setCcMemberIds(notification.getCcMemberIds());
        bo.setFilePath(notification.getFilePath());
        bo.setFrom(notification.getFrom());
        // The notification type and the template type must both be present, because their values
        // are read without a null check.
        bo.setAttachmentType(AttachmentType.fromCode(notification.getNotificationType().getValue()));
        bo.setSubject(notification.getSubject());
        bo.setToMemberId(notification.getToMemberId());
        bo.setEmailFormat(EmailFormat.fromCode(notification.getTemplateType().getValue()));
        bo.setAvailableTemplate(notification.getAvailableTemplate());
        return bo;
    }

    public static Notification getNotification(NotificationBO bo) {

        if (bo == null) {
            return null;
        }

        Notification notification = new Notification();
        notification.setNotificationBody(bo.getNotificationBody());
        notification.setCcEmailAddresses(bo.getCcEmailAddresses());
        notification.setCcMemberIds(bo.getCcMemberIds());
        notification.setFilePath(bo.getFilePath());
        notification.setFrom(bo.getFrom());
        // The business codes go back through fromValue, so the attachment type and email format
        // must both be set on the business object.
        notification.setNotificationType(AttachmentTypeCode.fromValue(bo.getAttachmentType().getCode()));
        notification.setSubject(bo.getSubject());
        notification.setToMemberId(bo.getToMemberId());
        notification.setTemplateType(EmailFormatCode.fromValue(bo.getEmailFormat().getCode()));
        notification.setAvailableTemplate(bo.getAvailableTemplate());
        return notification;
    }

    /**
     * The array itself must not be null; an empty array yields an empty array.
     */
    public static NotificationBO[] getNotificationBOs(Notification[] notifications) {

        NotificationBO[] bos = new NotificationBO[notifications.length];

        for (int i = 0; i < notifications.length; i++) {

            Notification notification = notifications[i];

            NotificationBO bo = getNotificationBO(notification);
            bos[i] = bo;
        }

        return bos;
    }

    public static Notification[] getNotifications(NotificationBO[] bos) {
        Notification[] notifications = new Notification[bos.length];
        for (int i = 0; i < bos.length; i++) {
            NotificationBO bo = bos[i];
            Notification notification = getNotification(bo);
            notifications[i] = notification;
        }
        return notifications;
    }

}
