/*
 * Produces the e-mail body text for the two message kinds. The Sync task takes the template's body
 * and expands its variables through TemplateFormatterHelper.translateAll with the
 * SyncInfoTranslator given at construction. The ToolsBundler task reads the template body but
 * replaces it in every case with text from the inherited TemplateTranslateManager: for LINK
 * notifications a body built for the notification's document id, otherwise an empty-document body
 * chosen by attachment type. Both tasks pass null as the first base constructor argument.
 */
package com.rensafen.r2w.sendemail.general;

import com.rensafen.r2w.domain.bo.AttachmentType;
import com.rensafen.r2w.domain.bo.NotificationBO;
import com.rensafen.r2w.emailtemplate.TemplateFormatterHelper;
import com.rensafen.r2w.emailtemplate.variable.SyncInfoTranslator;
import com.rensafen.r2w.emailtemplate.variable.TemplateTranslateManager;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.sendemail.Email;

class FillBodyTaskGeneral {
    private static final Logger logger = LoggerFactory.getRegisteredLogger(FillBodyTaskGeneral.class,
            "(C) Copyright 2016 Example Software B.V., Sampletown", "$Id$");

    static class Sync extends Email.FillBodyTask {
        private SyncInfoTranslator syncTranslator;

        Sync(SyncInfoTranslator syncTranslator) {
            // Nothing useful goes to the base class; this task works only through its own
            // translator.
            super(null, null);
            this.syncTranslator = syncTranslator;
        }

        @Override
        protected String fillBody(Email.EmailDefinitionData emailDefData) throws Email.FailToSendEmailException {
            String body = emailDefData.getTemplateData().getTemplate().getBody();

            return TemplateFormatterHelper.translateAll(body, syncTranslator);
        }
    }

    static class ToolsBundler extends Email.FillBodyTask {
        private NotificationBO notification;

        ToolsBundler(NotificationBO notification, TemplateTranslateManager ttm) {
            // The manager given here is the one fillBody later reads as ttm.
            super(null, ttm);
            this.notification = notification;
        }

        @Override
        protected String fillBody(Email.EmailDefinitionData emailDefData) throws Email.FailToSendEmailException {

            // Overwritten in both branches below, so the template body never reaches the result
            // unchanged.
            String body = emailDefData.getTemplateData().getTemplate().getBody();
            AttachmentType attachmentType = notification.getAttachmentType();

            if (attachmentType == AttachmentType.LINK) {
                try {
                    int docId = notification.getDocumentId();
                    // The document id comes from the notification, and a translation failure
                    // surfaces as the R2WException caught below.
                    body = ttm.translateBodySingleDoc(docId, attachmentType);
                } catch (R2WException e) {
                    // On failure the error is logged and rethrown, so no untranslated body is sent.
                    logger.error("Unable to translate body: " + e.getMessage(), e);
                    throw new Email.FailToSendEmailException();
                }
            } else {
                // Any type other than LINK, such as NONE, takes the empty-document body picked by
                // attachment type alone.
                body = ttm.translateBodyEmptyDoc(attachmentType);
            }

            return body;
        }
    }
}
