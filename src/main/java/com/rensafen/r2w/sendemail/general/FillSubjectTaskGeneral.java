/*
 * Produces the e-mail subject for the two message kinds, in step with the body tasks. Sync expands
 * the template subject with its SyncInfoTranslator. ToolsBundler asks the inherited
 * TemplateTranslateManager for a subject tied to the notification's document id when the type is
 * LINK, and for an empty-document subject otherwise. Unlike the body task, a translation failure
 * here is only logged, and the raw template subject is kept.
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

class FillSubjectTaskGeneral {
    private static final Logger logger = LoggerFactory.getRegisteredLogger(FillSubjectTaskGeneral.class,
            "(C) Copyright 2016 Example Software B.V., Sampletown", "$Id$");

    static class Sync extends Email.FillSubjectTask {
        private SyncInfoTranslator syncTranslator;

        Sync(SyncInfoTranslator syncTranslator) {
            // Both base arguments are null; the subject comes only from the translator field.
            super(null, null);
            this.syncTranslator = syncTranslator;
        }

        @Override
        protected String fillSubject(Email.EmailDefinitionData emailDefData) {
            String subject = emailDefData.getTemplateData().getTemplate().getSubject();

            return TemplateFormatterHelper.translateAll(subject, syncTranslator);
        }
    }


    static class ToolsBundler extends Email.FillSubjectTask {
        private NotificationBO notification;

        ToolsBundler(NotificationBO notification, TemplateTranslateManager ttm) {
            super(null, ttm);
            this.notification = notification;
        }

        @Override
        protected String fillSubject(Email.EmailDefinitionData emailDefData) {
            // Kept as the fallback: if translation throws R2WException before the assignment, this
            // untranslated subject is returned.
            String subject = emailDefData.getTemplateData().getTemplate().getSubject();

            try {
                if (notification.getAttachmentType() == AttachmentType.LINK) {
                    subject = ttm.translateSubject(notification.getDocumentId());
                } else {
                    subject = ttm.translateSubjectEmptyDoc();
                }
            } catch (R2WException e) {
                // Nothing is rethrown, so fillSubject declares no exception and the caller
                // receives the template subject.
                logger.error("Unable to translate subject", e);
            }

            return subject;
        }
    }
}
