/*
 * Builds and sends notification, approver, sync-invitation and client-bundler emails over SMTP for
 * one catalog and locale. Each public entry point picks a setup routine from the template's
 * high-level type, which returns an Email.Operations. doSend asks that object to prepare a list of
 * EmailData, deletes the temporary template, hands each item to send, and then deletes temporary
 * attachments. send builds a multipart MIME message, resolves user ids and group names to
 * addresses, and delivers the TO and CC lists separately. Listener instances record connection and
 * delivery events as bit flags in the shared messageState field, which is copied into the log
 * record after each send that completes.
 */
package com.rensafen.r2w.sendemail;

import com.rensafen.r2w.domain.bo.ApproverEmailNotificationBO;
import com.rensafen.r2w.domain.bo.AttachmentType;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.DocumentBO;
import com.rensafen.r2w.domain.bo.EmailNotificationBO;
import com.rensafen.r2w.domain.bo.EmailTemplateBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.NewApproverRuleBO;
import com.rensafen.r2w.domain.bo.NewApproverTemplateBO;
import com.rensafen.r2w.domain.bo.NotificationBO;
import com.rensafen.r2w.domain.bo.SendSyncInvitationBO;
import com.rensafen.r2w.emailtemplate.EmailTemplateHighLevelType;
import com.rensafen.r2w.emailtemplate.variable.SyncInfoTranslator;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBException;
import com.rensafen.r2w.infrastructure.exception.service.EmailTemplateNotFoundException;
import com.rensafen.r2w.infrastructure.exception.utility.EmailSendException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.dao.MemberDAO;
import com.rensafen.r2w.persistence.manager.DocumentManager;
import com.rensafen.r2w.persistence.manager.EmailTemplateManager;
import com.rensafen.r2w.persistence.manager.FolderManager;
import com.rensafen.r2w.persistence.manager.NewApproverManager;
import com.rensafen.r2w.persistence.manager.VersionManager;
import com.rensafen.r2w.persistence.manager.XMLParser;
import com.rensafen.r2w.sendemail.approver.SetupGeneralApproverTemplateEmail;
import com.rensafen.r2w.sendemail.general.SetupGeneralEmail;
import com.rensafen.r2w.sendemail.notification.SetupNotificationEmail;
import com.rensafen.r2w.settings.component.SettingsManager;
import com.rensafen.r2w.settings.component.SettingsManagerFactory;
import com.rensafen.r2w.util.StringUtil;
import com.rensafen.utility.FilePathValidator;

import java.io.File;
import java.nio.file.InvalidPathException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.NoSuchProviderException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.event.ConnectionEvent;
import javax.mail.event.ConnectionListener;
import javax.mail.event.TransportEvent;
import javax.mail.event.TransportListener;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * This class handles the sending of email regarding publication of documents, newversions of document and the like
 * It is also responsible for all emails send out in case of request approval and approval.
 */
public class EmailSendManager {

    private static final Logger logger = LoggerFactory.getRegisteredLogger(EmailSendManager.class,
            "(C) Copyright 2016 Example Vendor B.V., Sampletown", "$Id$");
    /**
     * Bit set of SMTP events written by RWConnectionTransportListener and copied into each
     * EmailLogInfo. It belongs to the manager instance and nothing here clears it, so flags from
     * earlier sends by the same manager stay set.
     */
    private long messageState = 0L;

    /**
     * Catalog used for template, document and user lookups; the locale is handed to every
     * TemplateData built here.
     */
    private CatalogBO catalog;
    private Locale locale;

    public EmailSendManager(CatalogBO catalog, Locale locale) {
        this.catalog = catalog;
        this.locale = locale;
    }

    /**
     * Entry for sending emails to clients. SendEmail contains the calculated emails to be sent. All emails are sent using the
     * same email template.
     * @param authorizedUser is the user who triggers this sending. It is not necessarily the logged on user.
     * @param notifications one or more SendEmail instances.
     * @return true if all notifications are send successfully.
     */
    public boolean sendEmail(MemberBO authorizedUser, EmailNotificationBO[] notifications) {
        // Starts true and is ANDed with each item's outcome, so one failed or rejected item makes
        // the whole call return false while the other items are still sent.
        boolean result = true;

        for (EmailNotificationBO notificationItem : notifications) {
            EmailTemplateBO templateBO = notificationItem.getTemplate();
            // A new TemplateData is built per item because each notification carries its own
            // template.
            TemplateData templateData = new TemplateData(authorizedUser, templateBO, locale);

            EmailTemplateHighLevelType hlType = EmailTemplateHighLevelType.getHighLevelType(templateBO.getType());
            Email.Operations sendGeneralEmail;
            // check template type and set up the email
            switch (hlType) {
            case EMAIL:
            case SUBSCRIPTION:
                sendGeneralEmail = SetupNotificationEmail.getGeneralTemplate(templateData, notificationItem);
                break;

            // A digest is built once from the last notification in the array and returned at once.
            // Later items are not processed individually, and the result of any earlier item is
            // discarded.
            case SUBSCRIPTION_DIGEST:
                sendGeneralEmail = SetupNotificationEmail.getDailyDigestTemplate(templateData, getLast(notifications));
                return doSend(sendGeneralEmail);

            case WEB_BUNDLER:
                sendGeneralEmail = SetupNotificationEmail.getBundlerTemplate(templateData, notificationItem);
                break;

            // Any other type, including the ones approverSendEmail handles, is logged and counted
            // as a failure; continue skips doSend for that item.
            default:
                String errMsg = "The email template type is not valid for non approver related emails: (Template: "
                                + templateBO.getName() + ", HighLevelType: " + hlType + ")";
                logger.error(errMsg);
                result = false;
                continue;
            }

            // doSend is evaluated before result is combined, so sending continues after an earlier
            // failure.
            boolean sendResult = doSend(sendGeneralEmail);
            result = sendResult && result;
        }

        return result;
    }

    /**
     * Only called from inside the loop over the same array, so its length is at least 1 and nLast
     * is never -1.
     */
    private EmailNotificationBO getLast(EmailNotificationBO[] notifications) {
        int nLast = notifications.length - 1;
        return notifications[nLast];
    }

    /**
     * Entry for sending approver notifications emails.
     * ApproverEmailNotificationBO contains the calculated emails to be sent. All emails are sent using the
     * same general email template.
     * @param authorizedUser is the user who triggers this sending. It is not necessarily the logged on user.
     * @param notifications one or more ApproverEmailNotificationBO instances.
     * @return true if all notifications are send successfully.
     */
    public boolean approverSendEmail(MemberBO authorizedUser, ApproverEmailNotificationBO[] notifications) {
        boolean result = true;

        for (ApproverEmailNotificationBO notificationItem : notifications) {
            EmailTemplateBO templateBO = notificationItem.getTemplate();
            TemplateData templateData = new TemplateData(authorizedUser, templateBO, locale);

            EmailTemplateHighLevelType hlType = EmailTemplateHighLevelType.getHighLevelType(templateBO.getType());
            Email.Operations sendGeneralEmail;
            switch (hlType) {
            // Only approver templates need the auto-approve flag, which is passed to the approver
            // setup routine.
            case APPROVER:
                boolean isAutoApprover = getIsAutoApprover(notificationItem, templateData);
                sendGeneralEmail = SetupGeneralApproverTemplateEmail.getApproverTemplate(templateData, notificationItem,
                                isAutoApprover);
                break;

            case OBSERVER:
            case PROCESS_OWNER:
                sendGeneralEmail = SetupGeneralApproverTemplateEmail.getGeneralTemplate(templateData, notificationItem);
                break;

            default:
                String errMsg = "The email template type is not valid for approver related emails: (Template: "
                                + templateBO.getName() + ", HighLevelType: " + hlType + ")";
                logger.error(errMsg);
                result = false;
                continue;
            }

            boolean sendResult = doSend(sendGeneralEmail);
            result = sendResult && result;
        }

        return result;
    }

    /**
     * Checks whether any rps document of this set has an approver template with auto-approve
     * and parses without exceptions.
     */
    private boolean getIsAutoApprover(ApproverEmailNotificationBO notification, TemplateData templateData) {
        // ORs the flag over every document id, so one qualifying document is enough. A document
        // whose lookup throws R2WException is logged and skipped, leaving the flag unchanged. An
        // InvalidPathException from noRpsExceptionsOnParse is unchecked and not an R2WException,
        // so it propagates out of this method and out of approverSendEmail.
        boolean isAutoApprover = false;
        CatalogBO catalog = templateData.getCatalog();
        int docIds[] = notification.getDocIds();

        for (int docId : docIds) {
            try {
                DocumentBO doc = templateData.getDisplayableDocument(docId);
                String docPath = templateData.getCleansedDocPath(doc);
                int versionId = VersionManager.getVersionIdByDocId(doc.getId(), catalog.getName());
                NewApproverManager approverManager = new NewApproverManager();
                NewApproverRuleBO approverRule = approverManager.getApproverRuleByVersionId(catalog, versionId);
                String docExt = templateData.getCleansedDocExt(doc);

                // A document without an approver rule or approver template cannot set the flag.
                if (null != approverRule) {
                    NewApproverTemplateBO approverTemplate = approverRule.getApproverTemplate();
                    if ((null != approverTemplate) && noRpsExceptionsOnParse(docExt, docPath)) {
                        isAutoApprover = isAutoApprover || approverTemplate.isAutoApprove();
                    }
                }
            } catch (R2WException e) {
                logger.error("Unable to determine if is auto-approve: " + e.getMessage(), e);
            }
        }

        return isAutoApprover;
    }

    /**
     * Returns true only for a document with extension rps (in any case) whose path passes
     * FilePathValidator and whose XML parse reports zero exceptions. For example, extension pdf
     * returns false without touching the file, so only rps documents can make a send auto-approve.
     */
    private boolean noRpsExceptionsOnParse(String docExt, String docPath) {
        boolean result = false;

        if (docExt.equalsIgnoreCase("rps")) {
            // An invalid path throws instead of returning false.
            if (!FilePathValidator.isValidPath(docPath)) {
                logger.error("Error deleting Temp File, Path contain Directory Traversal Sequence ");
                throw new InvalidPathException(docPath, " Directory traversal found, Invalid file path ");
            } else {
                result = XMLParser.getExceptionCount(new File(docPath))==0;
            }
        }

        return result;
    }

    /**
     * SendSyncInvitation email entry to sign the user in to the client. Prepares the email from the invitation.
     * 
     * @param authorizedUser
     *            is the user who triggers this sending. It is not necessarily the logged on user.
     * @param invitation
     *            the SendSyncInvitationBO instance holding additionsl information to be added to the email template.
     * @return true if sync invitation sent successfully, false otherwise.
     */
    public boolean sendSyncInvitation(MemberBO authorizedUser, SendSyncInvitationBO invitation) {
        String templateName, catalogName;
        int folderId;
        SettingsManager settingsManager = SettingsManagerFactory.getInstance();

        EmailTemplateManager templateManager = new EmailTemplateManager();
        EmailTemplateBO templateBO;

        // The template is looked up by the name carried in the invitation, within this manager's
        // catalog. A missing template or a database error ends the call with false before anything
        // is prepared.
        templateName = invitation.getTemplateName();
        try {
            templateBO = templateManager.getTemplate(catalog.getId(), templateName);
        } catch (EmailTemplateNotFoundException | RWDBException e) {
            logger.error("Unable to find template. Error getting template: " + templateName, e);
            return false;
        }

        TemplateData templateData = new TemplateData(authorizedUser, templateBO, locale);
        SyncInfoTranslator syncTranslator = new SyncInfoTranslator(catalog, settingsManager);
        try {
            // The folder is looked up in the catalog named by the invitation, not in this
            // manager's catalog, and only its name is passed to the translator.
            catalogName = invitation.getCatalogName();
            folderId = invitation.getFolderId();
            String folderName = FolderManager.getFolder(catalogName, folderId).getName();
            syncTranslator.setFolder(folderName);
        } catch (RWDBException e) {
            logger.error("Unable to get folder name: " + e.getMessage(), e);
            return false;
        }

        Email.Operations sendSyncInvitiation = SetupGeneralEmail.getSyncNotification(templateData, invitation, syncTranslator);

        return doSend(sendSyncInvitiation);
    }

    /**
     * Create and modify notification email for sending notification document.
     * 
     * @param authorizedUser
     *            is the user who triggers this sending. It is not necessarily the logged on user.
     * @param notification
     *            the NotificationBO instance holding notification information to be added to the email template.
     * @return true if the notification was sent successfully false otherwise.
     */
    public boolean sendNotification(MemberBO authorizedUser, NotificationBO notification) {
    	
        EmailTemplateManager templateManager = new EmailTemplateManager();
        EmailTemplateBO template = null;
        // Notifications always use the catalog's default CLIENT_BUNDLER template, not one chosen
        // by the caller.
        EmailTemplateHighLevelType hlType = EmailTemplateHighLevelType.CLIENT_BUNDLER;

        //Get Default Template
        try {
            template = templateManager.getDefaultTemplate(hlType, catalog.getId());
        } catch (R2WException e) {
            logger.error("Unable to find template. Error getting default template for type: " + hlType, e);
        }
        
        try {
            // The document id must be set before getNotification builds the mail; a failed lookup
            // aborts the call with false.
            setNotificationDocument(authorizedUser,notification);
        } catch (R2WException e) {
            logger.error(e.getMessage(), e);
            return false;
        }
        
        TemplateData templateData = new TemplateData(authorizedUser, template, locale);
        Email.Operations sendNotification = SetupGeneralEmail.getNotification(templateData, notification);
        // Throwable is caught so that any runtime failure inside doSend becomes false instead of
        // leaving this method.
        try {
            return doSend(sendNotification);
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
            return false;
        }
    }
    
    /**
     * For LINK attachments the document is resolved from the notification's file path for this
     * catalog and member, and its id is stored. Any other attachment type stores -1 instead.
     */
    private void setNotificationDocument(MemberBO member,NotificationBO notification) throws R2WException {
        
        //Resolve the linked document, if any
        if(notification.getAttachmentType() == AttachmentType.LINK) {
            String filePath = notification.getFilePath();
            DocumentBO doc = DocumentManager.getDocumentByFilePath(catalog.getId(), member.getId(), filePath,false);
            notification.setDocumentId(doc.getId());
        } else {
            notification.setDocumentId(-1);
        }
    }

    private boolean doSend(Email.Operations sendEmail) {

        List<EmailData> emailDataList = null;
        try {
            // If doPrepare throws FailToSendEmailException, the method returns false before any
            // message is sent, and neither cleanup call in this method runs.
            emailDataList = sendEmail.doPrepare();
            // delete template only before actual send() returnes
            sendEmail.deleteTempTemplate();
        } catch (Email.FailToSendEmailException e) {
            logger.error("Fail to send email: " + e.getMessage(), e);
            return false;
        }

        boolean result = true;
        for (EmailData emailData : emailDataList) {
            String catalogName = emailData.getCatalogName();
            EmailDefinition emailDef = emailData.getEmailDefinition();
            EmailLogInfo logInfo = emailData.getEmailLoginfo();
            // The order of the && operands makes send() run even after an earlier failure.
            // Attachments are still cleaned up afterwards.
            result = send(catalogName, emailDef, logInfo) && result;
        }

        // Attachments are deleted only after every message has been attempted, since each send
        // reads the attachment files from disk.
        sendEmail.deleteTempAttachments();

        return result;
    }

    /**
     * Opens a fresh JavaMail session for each message. Returns false when no transport is
     * available, an address is malformed, or a messaging error or other Throwable is raised.
     */
    private boolean send(String catalogName, EmailDefinition emailDef, EmailLogInfo emailloginfo) {
        Properties props = new Properties();
        props.setProperty("mail.transport.protocol", "smtp");
        // With sendpartial set, the SMTP provider still sends to the valid recipients when the
        // server rejects some of them.
        props.setProperty("mail.smtp.sendpartial", "true");
        // The host comes from each email definition, so messages in one batch may go through
        // different servers.
        props.setProperty("mail.host", emailDef.getHost());
        // Session.getInstance, not getDefaultInstance, gives each message its own session
        // configured with that message's host.
        Session mailSession = Session.getInstance(props, null);
        // In debug mode the session's protocol trace is routed through PrintStreamLogger into this
        // class's logger.
        if (logger.isDebugEnabled()) {
            mailSession.setDebug(true);
            mailSession.setDebugOut(new PrintStreamLogger(logger));
        }
        Transport transport = null;
        try {
            transport = mailSession.getTransport();
        } catch (NoSuchProviderException e) {
            logger.error(e.getMessage(), e);
        }
        if (transport == null) {
            logger.error("Transport was null in send for EmailManager (component)");
            return false;
        }
        // Two separate listener instances are registered, and both write into the manager's
        // messageState, so transport and connection events end up in one bit set.
        transport.addTransportListener(new RWConnectionTransportListener());
        transport.addConnectionListener(new RWConnectionTransportListener());

        MimeMessage message = new MimeMessage(mailSession);

        try {
            InternetAddress[] sender = new InternetAddress[] {new InternetAddress(emailDef.getFromAddress())};
            if (sender == null || sender.length == 0) {
                throw new EmailSendException(new Exception("Found no sender address."));
            }
            // The TO and CC strings may hold addresses, user ids or group names separated by ';'
            // or ','. They are expanded against the catalog named in the email data, and a null
            // array means nothing usable was found.
            InternetAddress[] toRecipients = getInternetAddressesFromEmailDef(catalogName, emailDef.getTo());
            InternetAddress[] ccRecipients = getInternetAddressesFromEmailDef(catalogName, emailDef.getCc());

            // A message needs at least one TO or CC recipient; either list on its own is enough.
            if ((toRecipients == null || toRecipients.length == 0) && (ccRecipients == null || ccRecipients.length == 0)) {
                throw new EmailSendException(new Exception("Found no toRecipient or ccRecipient."));
            }

            message.addFrom(sender);
            message.addRecipients(Message.RecipientType.TO, toRecipients);
            message.addRecipients(Message.RecipientType.CC, ccRecipients);
            message.setSubject(emailDef.getSubject());
            message.setSentDate(new Date());

            MimeBodyPart messageBodyPart = new MimeBodyPart();
            Multipart multipart = new MimeMultipart();
            // Only the exact content type text/html is sent as HTML. Any other value, including
            // text/html with a charset parameter, is sent as plain text.
            if (emailDef.getContentType().equals("text/html")) {
                messageBodyPart.setContent(emailDef.getBody(), emailDef.getContentType());
            } else {
                messageBodyPart.setText(emailDef.getBody());
            }

            multipart.addBodyPart(messageBodyPart);

            // Add attachments
            if (emailDef.getAttachments() != null) {
                // Keys are file paths on disk; values are the file names shown to the recipient.
                Set<String> attachmentPaths = emailDef.getAttachments().keySet();
                for (String attachmentPath : attachmentPaths) {
                    messageBodyPart = new MimeBodyPart();
                    // A literal \$\ segment is collapsed to $\, so C:\out\$\a.pdf becomes
                    // C:\out$\a.pdf. The validated path is the same one that is opened below.
                    String newattachmentPath= attachmentPath.replace("\\$\\", "$\\");
                    if (!FilePathValidator.isValidPath(newattachmentPath)) {
                  	  logger.error("Error deleting Temp File, Path contain Directory Traversal Sequence ");
                        // The InvalidPathException is caught by the Throwable handler below, so
                        // one bad attachment path makes the whole message fail with false.
                        throw new InvalidPathException(newattachmentPath, " Directory traversal found, Invalid file path ");
                  } else {
                    DataSource source = new FileDataSource(attachmentPath.replace("\\$\\", "$\\"));
                    messageBodyPart.setDataHandler(new DataHandler(source));
                    messageBodyPart.setFileName(emailDef.getAttachments().get(attachmentPath));
                    multipart.addBodyPart(messageBodyPart);
                  }
                }
            }

            message.setContent(multipart);
            // saveChanges updates the MIME headers before connecting, so the message is complete
            // when it is passed to sendMessage.
            message.saveChanges();

            transport.connect();

            long start = System.currentTimeMillis();
            // TO and CC recipients are sent in two separate sendMessage calls over one connection,
            // and both copies carry the full TO and CC headers.
            if (toRecipients != null && toRecipients.length > 0) {
                transport.sendMessage(message, toRecipients);
            }
            if (ccRecipients != null && ccRecipients.length > 0) {
                transport.sendMessage(message, ccRecipients);
            }
            if (logger.isDebugEnabled()) {
                logger.debug("Transport sendMessage took " + (System.currentTimeMillis() - start) + " ms");
            }

            transport.close();
            // messageState is copied into the log record only when the send completes without an
            // exception.
            emailloginfo.setMessageState(messageState);
            logger.info(emailloginfo.toString());

        } catch (R2WException e) {
            logger.error(e.getMessage(), e);
        } catch (AddressException e) {
            logger.error("Error creating sender address", e);
            return false;
        } catch (MessagingException e) {
            logger.error("Error adding sender address", e);
            return false;
        } catch (Throwable t) {
            logger.error("Error sending email", t);
            return false;
        }
        return true;
    }

    private boolean isDefaultEmail(String emailAddress) {
        return emailAddress.endsWith("@changeme.com");
    }

    /**
     * Expands a delimited recipient string. Entries containing @ are kept as given, and other
     * entries are looked up first as a user id and then as a group name in the given catalog.
     * Blank and placeholder entries are skipped. Duplicates in the input collapse in the set, but
     * a user listed both directly and through a group can appear twice. An AddressException from a
     * malformed address propagates to send.
     */
    private InternetAddress[] getInternetAddressesFromEmailDef(String catalogName, String delimitedemailstring) throws AddressException {
        ArrayList<String> recipientList = new ArrayList<>();
        InternetAddress[] recipients = null;
        Set<String> recipientSet = SendEmailUtil.getRecipientsAsSet(delimitedemailstring);
        for (String recipient : recipientSet) {
            if (StringUtil.isBlank(recipient)) {
                // This is not an expected path
                logger.warn("Recipient address empty/null.");
                continue;
            }
            // skip placeholder addresses that were never changed
            if (isDefaultEmail(recipient)) {
                logger.warn("Not sending to default email address of " + recipient);
                continue;
            }
            // not an address: resolve as user id, otherwise as group name
            if (!recipient.contains("@")) {
                String userRecipient = MemberDAO.getEmailFromUserId(catalogName, recipient.trim());
                // The user lookup counts only if it returns a non-empty string containing @.
                // Otherwise the entry is tried as a group name, and all of the group members'
                // addresses are added.
                if (userRecipient != null && userRecipient.length() > 0 && userRecipient.contains("@")) {
                    recipientList.add(userRecipient);
                } else {
                    if (!recipient.contains("@")) {
                        ArrayList<String> groupRecipientList = (ArrayList<String>) MemberDAO.getEmailFromGroupName(catalogName, recipient.trim());
                        for (String groupRecipient : groupRecipientList) {
                            recipientList.add(groupRecipient);
                        }
                    } else {
                        recipientList.add(recipient);
                    }
                }
            } else {
                recipientList.add(recipient);
            }
            // The array is rebuilt from the whole list after every accepted entry, so the last
            // build holds all collected addresses. When every entry is skipped, or the string is
            // blank, null is returned.
            recipients = new InternetAddress[recipientList.size()];
            for (int i = 0; i < recipientList.size(); i++) {
                recipients[i] = new InternetAddress(recipientList.get(i));
            }
        }
        return recipients;
    }

    /**
     * Each registration gets its own instance. The constants are single bits 1, 2, 4, 8, 16 and
     * 32, so several events can be combined in one long.
     */
    private class RWConnectionTransportListener implements TransportListener, ConnectionListener {
        private final long CONNECTION_OPENED = (long) Math.pow(2, 0);

        private final long CONNECTION_CLOSED = (long) Math.pow(2, 1);
        private final long CONNECTION_DISCONNECTED = (long) Math.pow(2, 2);
        private final long MESSAGE_DELIVERED = (long) Math.pow(2, 3);
        private final long MESSAGE_NOT_DELIVERED = (long) Math.pow(2, 4);
        private final long MESSAGE_PARTIALLY_DELIVERED = (long) Math.pow(2, 5);
        public void opened(ConnectionEvent event) {
            logger.debug("smtp connection opened");
            addMessageDeiveryState(CONNECTION_OPENED);
        }

        public void closed(ConnectionEvent event) {
            logger.debug("smtp connection closed");
            addMessageDeiveryState(CONNECTION_CLOSED);
        }

        public void disconnected(ConnectionEvent event) {
            logger.debug("smtp connection disconnected");
            addMessageDeiveryState(CONNECTION_DISCONNECTED);
        }

        public void messageDelivered(TransportEvent event) {
            logger.debug("smtp messageDelivered");
            addMessageDeiveryState(MESSAGE_DELIVERED);
        }

        public void messageNotDelivered(TransportEvent event) {
            logger.debug("smtp messageNotDelivered");
            addMessageDeiveryState(MESSAGE_NOT_DELIVERED);
        }

        public void messagePartiallyDelivered(TransportEvent event) {
            logger.debug("smtp messagePartiallyDelivered");
            addMessageDeiveryState(MESSAGE_PARTIALLY_DELIVERED);
        }

        /**
         * Sets the event's bit with OR, and repeated events leave the value unchanged. For
         * example, opened (1), delivered (8) and closed (2) give 11.
         */
        private void addMessageDeiveryState(long newstate) {
            if ((messageState & newstate) != newstate) {
                messageState = messageState | newstate;
            }
        }
    }

}
