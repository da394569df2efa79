package com.rensafen.r2w.sendemail;

import com.rensafen.r2w.domain.bo.AttachmentType;
import com.rensafen.r2w.domain.bo.BaseEmailNotificationBO;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.DocumentBO;
import com.rensafen.r2w.domain.bo.EmailFormat;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.transformer.MemberTransformer;
import com.rensafen.r2w.emailtemplate.variable.TemplateTranslateManager;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.manager.MemberManager;
import com.rensafen.utility.AesEncrypter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Groups the interfaces, tasks and exception that are used to build one email definition step by
 * step.
 */
public class Email {

    private static final Logger logger = LoggerFactory.getRegisteredLogger(Email.class,
            "(C) Copyright 2016 Example Company, Example City", "$Id$");

    interface Operations {
        /**
         * This method prepares the email for sending. It should do the full setup to populate the email. If there is failure,
         * a FailToSendEmailException will be thrown.
         *
         * @throws FailToSendEmailException
         */
        List<EmailData> doPrepare() throws FailToSendEmailException;

        /**
         * Call to delete any temporary attachments as necessary.
         */
        void deleteTempAttachments();

        /**
         * Call to delete any temporary template files.
         */
        void deleteTempTemplate();
    }

    /**
     * Holds the email definition, that encapsulates all the information used to send email as well as information used to
     * log the progress.
     *
     */
    interface GetEmailDefinitionData {

        String getCatalogName();
        /**
         * Gets the email definition.
         *
         * @return
         */
        EmailDefinition getDefinition();

        /**
         * Gets the email logging information.
         *
         * @return
         */
        EmailLogInfo getLogInfo();

        /**
         * Gets any attachments that should be deleted.
         *
         * @return
         */
        List<String> getAttachmentsToDelete();
    }

    /**
     * Shared state passed through every EmailTask; each task fills its part of the definition and
     * the log information.
     */
    public static class EmailDefinitionData implements GetEmailDefinitionData {
        private EmailDefinition definition;
        private EmailLogInfo logInfo;
        private TemplateData templateData;
        /**
         * Starts empty and grows as logDocument is called once for each document, for example two
         * documents give two " --Document id:" segments.
         */
        private String docInfoForLogging = "";
        private List<String> attachmentsToDelete = new ArrayList<String>();

        /**
         * Constructor
         *
         * @param definition
         * @param logInfo
         */
        EmailDefinitionData(EmailDefinition definition, EmailLogInfo logInfo, TemplateData templateData) {
            this.definition = definition;
            this.logInfo = logInfo;
            this.templateData = templateData;
        }

        /*
         * @see com.rensafen.r2w.sendemail.Email.GetEmailDefinitionData#getCatalogName()
          */
        @Override
        public String getCatalogName() {
            return templateData.getCleansedCatalogName();
        }

        /*
         * @see com.rensafen.r2w.sendemail.Email.GetEmailDefinitionData#getDefinition()
         */
        @Override
        public EmailDefinition getDefinition() {
            return definition;
        }

        /*
         * @see com.rensafen.r2w.sendemail.Email.GetEmailDefinitionData#getLogInfo()
         */
        @Override
        public EmailLogInfo getLogInfo() {
            return logInfo;
        }

        /*
         * @see com.rensafen.r2w.sendemail.Email.GetEmailDefinitionData#getAttachmentsToDelete()
         */
        @Override
        public List<String> getAttachmentsToDelete() {
            return attachmentsToDelete;
        }

        /*
         * Gets the template data.
         */
        public TemplateData getTemplateData() {
            return templateData;
        }

        /**
         * Gets the accumulated log information from multiple tasks.
         *
         * @return
         */
        public String getDocInfoForLogging() {
            return docInfoForLogging;
        }

        /**
         * Adds to the logged information
         */
        public void logDocument(DocumentBO document) {
            // The document must have a version, otherwise getTitle fails with a
            // NullPointerException.
            docInfoForLogging += " --Document id: " + document.getId() + " --Name: " + document.getName() + " --Title: "
                    + document.getVersion().getTitle();
        }
    }


    /**
     * This interface enables a task to be performed to set up various items for an email definition.
     */
    interface EmailTask {
        /**
         * Method to perform the task and populate the email definition data as necessary.
         *
         * @param emailDefData the data to provided and/or fill in.
         * @throws FailToSendEmailException
         */
        void populateDefinition(EmailDefinitionData emailDefData) throws FailToSendEmailException;
    }


    /**
     * Task that fills in the email definitions base information as well as some logging information.
     */
    static class BaseDefinitionTask implements EmailTask {
        /*
         * @see com.rensafen.r2w.sendemail.Email.EmailTask#populateDefinition(com.rensafen.r2w.sendemail.
          * Email.EmailDefinitionData)
         */
        @Override
        public void populateDefinition(EmailDefinitionData emailDefData) {
            TemplateData templateData = emailDefData.templateData;
            // The template must already have a format; a null format makes the switch below throw
            // a NullPointerException.
            EmailFormat format = templateData.getTemplate().getFormat();
            String contentType = getEmailContentType(format);

            emailDefData.definition.setHost(templateData.getHost());
            emailDefData.definition.setContentType(contentType);

            emailDefData.logInfo.setSmtpHost(templateData.getHost());
            emailDefData.logInfo.setCatalogName(templateData.getCleansedCatalogName());
        }

        /**
         * Maps HTML to text/html and everything else to text/plain, logging a warning for any
         * other format value.
         */
        private String getEmailContentType(EmailFormat format) {
            String contentType = "text/plain";
            switch (format) {
            case HTML:
                contentType = "text/html";
                break;
            case TEXT:
                contentType = "text/plain";
                break;
            default:
                logger.warn("Unrecognized email template format: " + format + ". Defaulting to plain text.");
                break;
            }
            return contentType;
        }
    }



    /**
     * Task that fills in the address for the email definition as well as some logging information.
     */
    public static abstract class FillAddressTask implements EmailTask {
        /*
         * @see com.rensafen.r2w.sendemail.Email.EmailTask#populateDefinition(com.rensafen.r2w.sendemail.
          * Email.EmailDefinitionData)
         */
         @Override
        public void populateDefinition(EmailDefinitionData emailDefData) {
            // The addresses are set first so that the log info copies the values the subclass just
            // put in the definition.
            fillAddress(emailDefData);
            fillLogAddress(emailDefData);
        }

        /**
         * Sets up the addresses in logging information
         *
         * @param emailDefData
         */
        private void fillLogAddress(EmailDefinitionData emailDefData) {
            String fromAddress = emailDefData.definition.getFromAddress();
            String toAddress = emailDefData.definition.getTo();
            String ccAddress = emailDefData.definition.getCc();

            emailDefData.logInfo.setSender(fromAddress);
            emailDefData.logInfo.setToRecipients(toAddress);
            emailDefData.logInfo.setCcRecipients(ccAddress);
        }

        /**
         * Sub-classes must override to set up the addresses.
         *
         * @param emailDefData
         */
        public abstract void fillAddress(EmailDefinitionData emailDefData);

        /**
         * Returns the email address from a member.
         * @param emailDefData
         * @param memberId
         * @return
         */
        protected List<String> getEmailFromMemberId(EmailDefinitionData emailDefData, int memberId) {
            // Returns null on a database error, and for a single member the list holds that
            // member's email, which may be null.
            CatalogBO catalog = emailDefData.getTemplateData().getCatalog();
            MemberManager memberManager = new MemberManager();
            try {
                MemberBO member = MemberTransformer.getMemberBO(
                                        memberManager.getMemberById(catalog.getId(), memberId));
                List<String> emailAddress;
                if (member.isGroup()) {
                    // obtain email id(s) from group
                    emailAddress = memberManager.getEmailFromGroupName(catalog, member.getName());
                } else {
                    String email = member.getEmail();
                    emailAddress = new ArrayList<String>(1);
                    emailAddress.add(email);
                }
                return emailAddress;
            } catch (RWDBException e) {
                logger.error("Unable to get email address from member id: " + memberId, e);
                return null;
            }
        }
    }

    /**
     * Task that fills in the subject for the email definition as well as some logging information.
     *
     */
    public static class FillSubjectTask implements EmailTask {

        protected TemplateTranslateManager ttm;
        private BaseEmailNotificationBO notification;


        public FillSubjectTask(BaseEmailNotificationBO notification, TemplateTranslateManager ttm) {
            this.notification = notification;
            this.ttm = ttm;
        }

        /*
         * @see com.rensafen.r2w.sendemail.Email.EmailTask#populateDefinition(com.rensafen.r2w.sendemail.
          * Email.EmailDefinitionData)
         */
        @Override
        public void populateDefinition(EmailDefinitionData emailDefData) {
            String subject = fillSubject(emailDefData);
            emailDefData.definition.setSubject(subject);
            emailDefData.logInfo.setSubject(subject);
        }

        /**
         * Falls back to the template's raw subject when translation fails, so a subject is still
         * sent in that case.
         */
        protected String fillSubject(EmailDefinitionData emailDefData) {
            String subject = emailDefData.getTemplateData().getTemplate().getSubject();

            int[] docIds = notification.getDocIds();
            try {
                subject = ttm.translateSubject(docIds);
            } catch (R2WException e) {
                logger.error("Unable to translate subject properly", e);
            }

            return subject;
        }
    }

    /**
     * Task that fills in the email definition's body as well as some logging information.
     *
     */
    public static class FillBodyTask implements EmailTask {

        private BaseEmailNotificationBO notification;

        protected TemplateTranslateManager ttm;

        public FillBodyTask(BaseEmailNotificationBO notification, TemplateTranslateManager ttm) {
            this.notification = notification;
            this.ttm = ttm;
        }

        /*
         * @see com.rensafen.r2w.sendemail.Email.EmailTask#populateDefinition(com.rensafen.r2w.sendemail.
          * Email.EmailDefinitionData)
         */
        @Override
        public void populateDefinition(EmailDefinitionData emailDefData) throws FailToSendEmailException {
            emailDefData.definition.setBody(fillBody(emailDefData));
            emailDefData.logInfo.setMulitplePublicationInfo(emailDefData.getDocInfoForLogging());
        }

        /**
         * Unlike the subject, a failed body translation is fatal and is thrown as
         * FailToSendEmailException.
         */
        protected String fillBody(EmailDefinitionData emailDefData) throws FailToSendEmailException {
            AttachmentType attachmentType = notification.getAttachmentType();

            String body = "";
            try {
                body = ttm.translateBody(notification.getDocIds(),attachmentType);
            } catch (R2WException e) {
                throw new FailToSendEmailException(e);
            }
            return body;
        }

    }

    /**
     * Task that adds and fills the attachments in an email definition.
     *
     */
    public static abstract class FillAttachmentTask implements EmailTask {

        private TemplateData templateData;
        /**
         * Accumulates across calls on the same task instance and is copied in full to the
         * definition data each time populateDefinition runs.
         */
        protected List<String> attachmentsToDelete = new ArrayList<String>();

        /*
         * @see com.rensafen.r2w.sendemail.Email.EmailTask#populateDefinition(com.rensafen.r2w.sendemail.
          * Email.EmailDefinitionData)
         */
        @Override
        public void populateDefinition(EmailDefinitionData emailDefData) {
            // templateData has to be set before getAttachments runs, because getDocument and
            // addAttachment read it.
            templateData = emailDefData.templateData;
            emailDefData.definition.setAttachments(getAttachments(emailDefData));
            emailDefData.attachmentsToDelete.addAll(attachmentsToDelete);     // add attachments to delete
            setLogAttachmentData(emailDefData);
        }

        /**
         * Subclasses must implement to set up attachment information.
         *
         * @param emailDefData the email definition data.
         * @return the complete set of attachments.
         */
        protected abstract Map<String, String> getAttachments(EmailDefinitionData emailDefData);

        /**
         * Subclasses must implement to set up logging attachment information.
         *
         * @param emailDefData the email definition data.
         */
        protected abstract void setLogAttachmentData(EmailDefinitionData emailDefData);

        /**
         * Convenience method to get a document
         *
         * @param docId
         * @return
         */
        protected DocumentBO getDocument(int docId) {
            DocumentBO doc = null;
            try {
                // Returns null when the document can't be loaded; callers must check for it before
                // calling addAttachment.
                doc = templateData.getDisplayableDocument(docId);
            } catch (R2WException e) {
                logger.error("Unable to get document for id " + docId + ": " + e.getMessage(), e);
            }
            return doc;
        }

        /**
         * Adds in an attachment and returns whether attachments was handled.
         *
         * @param attachmentType
         * @param doc
         * @return
         */
        protected boolean addAttachment(AttachmentType attachmentType, DocumentBO doc, Map<String, String> attachments) {
            boolean addedAttachment = false;
            // Only ATTACHMENT and LINK_AND_ATTACHMENT add a file; any other type returns false
            // with nothing added.
            boolean hasAttachment = (attachmentType == AttachmentType.ATTACHMENT || attachmentType == AttachmentType.LINK_AND_ATTACHMENT);
            if (hasAttachment) {   // create an attachment
                String docPath = templateData.getCleansedDocPath(doc);
                String docName = templateData.getCleansedDocName(doc);
                String ext = doc.getExtension();
                if (isNotReconciler(doc)) {
                    putAttachment(docPath, docName, ext, attachments);
                    addedAttachment = true;
                } else {
                    logger.warn("Doucument is reconciler interpreted. Will not send: (Name: " + doc.getName()
                            + "id: " + doc.getId() + ")");
                }
            }
            return addedAttachment;
        }

        /**
         * Check if the document is reconciler interpreted.
         *
         * @param doc the document to check.
         * @return true if the document is not a reconciler interpreted format.
         */
        private boolean isNotReconciler(DocumentBO doc) {
            // Compares the extension without regard to case; a null extension throws a
            // NullPointerException.
            String ext = doc.getExtension();
            boolean notReconciler =
                (!ext.equalsIgnoreCase("rps") &&
                 !ext.equalsIgnoreCase("rat") &&
                 !ext.equalsIgnoreCase("rex"));
            return notReconciler;
        }

        /**
         * Puts the attachment.
         *
         * @param docPath
         * @param docName
         * @param ext
         */
        private void putAttachment(String docPath, String docName, String ext, Map<String, String> attachments) {
            // Crunched files are uncrunched to a temp copy that is sent instead and recorded for
            // deletion after sending.
            String path = docPath;
            if (AesEncrypter.isFileCrunched(path)) {
                // this is a crunched file, so needs to be uncrunched, and later deleted from the temp directory
                path = AesEncrypter.uncrunchInTempDir(path, "email_uncrunched_");
                attachmentsToDelete.add(path);
            }
            // Keyed by file path, with the display name as the value; for example docName "report"
            // and ext "pdf" give "report.pdf". The same path added twice keeps only the last name.
            attachments.put(path, docName + "." + ext);
        }

    }

    /**
     *
     * Internal email exception.
     *
     */
    public static class FailToSendEmailException extends Exception {

        private static final long serialVersionUID = -7718783377467534785L;

        public FailToSendEmailException() {
        }

        /**
         * Private, so only code inside Email can wrap a cause; other callers must use the
         * no-argument constructor.
         */
        private FailToSendEmailException(Throwable t) {
            super(t);
        }
    }
}
