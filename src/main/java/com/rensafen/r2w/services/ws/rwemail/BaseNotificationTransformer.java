/*
 * Maps the fields shared by the email notification types (attachment type, document ids and
 * template) between the web-service and business forms. Going in, the attachment code becomes an
 * AttachmentType and the template name is resolved for the catalog through EmailTemplateManager.
 * Going out, only the code and the template name are written back, so both must be set on the
 * business object.
 */
package com.rensafen.r2w.services.ws.rwemail;

import com.rensafen.r2w.domain.bo.AttachmentType;
import com.rensafen.r2w.domain.bo.BaseEmailNotificationBO;
import com.rensafen.r2w.domain.bo.EmailTemplateBO;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.persistence.manager.EmailTemplateManager;

public class BaseNotificationTransformer {
    public static BaseEmailNotificationBO webserviceToBO(BaseEmailNotification notif, int catalogId) throws R2WException {
        BaseEmailNotificationBO notifBO = new BaseEmailNotificationBO();
        notifBO.setAttachmentType(AttachmentType.fromCode(notif.getAttachmentTypeCode()));
        notifBO.setDocIds(notif.getDocIds());

        EmailTemplateBO template = new EmailTemplateManager().getTemplate(catalogId, notif.getTemplateName());
        notifBO.setTemplate(template);
        return notifBO;
    }

    public static BaseEmailNotification boToWebService(BaseEmailNotificationBO notifBO) {
        BaseEmailNotification notif = new BaseEmailNotification();

        notif.setAttachmentTypeCode(notifBO.getAttachmentType().getCode());
        notif.setDocIds(notifBO.getDocIds());

        notif.setTemplateName(notifBO.getTemplate().getName());
        return notif;
    }
}
