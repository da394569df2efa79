/*
 * Sends email requests to a remote email web service whose address is read from the system
 * settings table. A single, lazily created instance holds that address, and updateSettings
 * re-reads it. Each send builds a fresh service stub from the current value. The send methods
 * convert business objects into request types with the transformers in this package and then call
 * the stub. sendNotification and sendEmail turn failures into EmailSendException, while
 * sendSyncInvitation and approverSendEmail only log them.
 */
package com.rensafen.r2w.services.ws.rwemail;

import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.domain.bo.ApproverEmailNotificationBO;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.EmailNotificationBO;
import com.rensafen.r2w.domain.bo.FolderBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.NotificationBO;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.utility.EmailSendException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.services.ws.emailpubcommon.Notification;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.rpc.ServiceException;

public class EmailManager {

    private static final Logger logger = LoggerFactory.getRegisteredLogger(EmailManager.class, "(C) Copyright 2016 Example Software Ltd.", "$Id$");

    private static EmailManager instance;
    /**
     * Set by init. If the settings lookup fails, the error is logged and the previous value is
     * kept.
     */
    private String emailWebServiceAddress;

    private RWDBHandler rwdbHandler = new RWDBHandler();

    private EmailManager() {
        init();
    }

    public static EmailManager getInstance() {
        if (instance == null) {
            instance = new EmailManager();
        }
        return instance;
    }

    private static final Object INIT_LOCK = new Object();

    /**
     * Does nothing until getInstance has created the instance; before that, the constructor's own
     * init reads the current setting.
     */
    public static void updateSettings() {
        if (instance != null) {
            instance.init();
        }
    }

    /**
     * The lookup runs under INIT_LOCK, so calls to init from construction and from updateSettings
     * run one at a time.
     */
    private void init() {
        synchronized (INIT_LOCK) {
            try {
                emailWebServiceAddress = rwdbHandler.getSystemSettingByLookupValue("r2w.system.email.webservice.url");
            } catch (RWDBSQLException e) {
                logger.error("Email web service parameters missing. Check systemsettings table. Email sends will not work! ", e);
            }
        }
    }

    /**
     * A new stub is made on every call, so a changed address takes effect on the next send.
     */
    private RWEmail_PortType getEmailService() throws MalformedURLException, ServiceException {
        return new RWEmail_ServiceLocator().getRWEmail(new URL(emailWebServiceAddress));
    }


    public boolean sendSyncInvitation(CatalogBO catalog, FolderBO folder, MemberBO recipient, MemberBO sender,String templateName) {

        SyncInvitation syncInvitation = new SyncInvitation(catalog.getName(), folder.getId(), recipient.getId(), sender.getId(),templateName);
        SendSyncInvitationEmail request = new SendSyncInvitationEmail(syncInvitation);

        try {
            SendSyncInvitationEmailResponse response = getEmailService().sendSyncInvitationEmail(request);
            // Boolean.parseBoolean yields true only for the text "true" in any case, so a null or
            // any other result counts as failure. Any exception is logged and also gives false.
            return Boolean.parseBoolean(response.getResult());
        } catch (Exception e) {
            logger.error(getErrorMessage(catalog,e), e);
            return false;
        }
    }

    public void sendNotification(CatalogBO catalog, NotificationBO notificationBO) throws EmailSendException {

        if (notificationBO == null) {
            return;
        }
        try {
            SendNotificationRequest request = new SendNotificationRequest();
            Notification notification = NotificationTransformer.getNotification(notificationBO);
            request.setCatalogName(catalog.getName());
            request.setNotification(notification);
            // Service errors, including Errors, are logged here and rethrown to the caller as
            // EmailSendException.
            try {
                getEmailService().sendNotification(request);
            } catch (Throwable t) {
                logger.error(getErrorMessage(catalog, t), t);
                throw new EmailSendException(t);
            }
        } catch (EmailSendException e) {
            throw e;
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new EmailSendException(e);
        }
    }

    /**
     * Like sendNotification, a service failure is logged and rethrown as EmailSendException.
     */
    public void sendEmail(EmailNotificationBO[] emailNotifications, CatalogBO catalog) throws EmailSendException {
        SendEmailRequest req = new SendEmailRequest();
        // The conversion happens before the try, so an exception from the transformer reaches the
        // caller as it is rather than as EmailSendException.
        req.setEmailNotifications(EmailNotificationTransformer.boToWebServiceArray(emailNotifications));
        req.setCatalogName(catalog.getName());
        try {
            getEmailService().sendEmail(req);
        } catch (Throwable t) {
            logger.error(getErrorMessage(catalog, t), t);
            throw new EmailSendException(t);
        }
    }

    /**
     * Failures are logged and swallowed, so the caller gets no signal that the approver emails
     * were not sent.
     */
    public void approverSendEmail(ApproverEmailNotificationBO[] emailNotifications, CatalogBO catalog) {
        ApproverSendEmailRequest req = new ApproverSendEmailRequest();
        req.setEmailNotification(ApproverEmailNotificationTransformer.boToWebServiceArray(emailNotifications));
        req.setCatalogId(catalog.getId());
        try {
            getEmailService().approverSendEmail(req);
        } catch (Throwable t) {
            logger.error(getErrorMessage(catalog, t), t);
        }

    }

    /**
     * Falls back to the text "null" when the catalog or its name is null. For a catalog named
     * Sales and the message timeout, it returns "Unable to send email for catalog Sales: timeout".
     */
    private String getErrorMessage(CatalogBO catalog, Throwable t) {
        String catalogName = "null";
        if (catalog != null) {
            String nonNullCatalogName = catalog.getName();
            catalogName = (nonNullCatalogName == null) ? catalogName : nonNullCatalogName;
        }
        return "Unable to send email for catalog " + catalogName + ": " + t.getMessage();
    }
}
