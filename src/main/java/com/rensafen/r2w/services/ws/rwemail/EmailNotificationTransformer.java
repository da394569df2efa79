/*
 * Converts general email notifications between the web-service type and the business object.
 * BaseNotificationTransformer handles the template, document ids and attachment type, and the
 * address, external report and zip fields are copied directly. The array methods apply the single
 * conversions element by element, in order, with the result matching the input length.
 */
package com.rensafen.r2w.services.ws.rwemail;

import com.rensafen.r2w.domain.bo.EmailNotificationBO;
import com.rensafen.r2w.infrastructure.exception.R2WException;

import org.apache.commons.lang.BooleanUtils;

public class EmailNotificationTransformer {
    /**
     * Template resolution by catalogId happens first, so an R2WException from it stops the
     * conversion before any address is copied.
     */
    public static EmailNotificationBO webServiceToBO(EmailNotification notif, int catalogId) throws R2WException {
        EmailNotificationBO emailBO = EmailNotificationBO.initFromBase(BaseNotificationTransformer.webserviceToBO(notif, catalogId));

        emailBO.setToAddress(notif.getTo());
        // The from address is read in here and written back in boToWebService.
        emailBO.setFromAddress(notif.getFrom());
        emailBO.setCcAddress(notif.getCc());
        emailBO.setExternalReportName(notif.getExternalReportName());
        emailBO.setExternalReportPath(notif.getExternalReportPath());
        emailBO.setExternalReportDescription(notif.getExternalReportDescription());
        // BooleanUtils.isTrue maps a null flag to false, so a request that omits the flag does not
        // merge documents into a zip.
        boolean mergeIntoZip = BooleanUtils.isTrue(notif.getMergeDocumentsIntoAZip());
        emailBO.setMergeDocsIntoZip(mergeIntoZip);
        emailBO.setZipFileName(notif.getZipFileName());
        return emailBO;
    }
    public static EmailNotificationBO[] webServiceToBOArray(EmailNotification[] notifArray, int catalogId) throws R2WException {
        EmailNotificationBO[] emailBoArray = new EmailNotificationBO[notifArray.length];
        for(int ii=0; ii<notifArray.length; ii++) {
            emailBoArray[ii] = EmailNotificationTransformer.webServiceToBO(notifArray[ii], catalogId);
        }
        return emailBoArray;
    }
    /**
     * The business object must carry a template and an attachment type, because the base
     * conversion reads both.
     */
    public static EmailNotification boToWebService(EmailNotificationBO notifBO) {
        EmailNotification notif = new EmailNotification();
        BaseEmailNotification notifBase = BaseNotificationTransformer.boToWebService(notifBO);

        notif.setTemplateName(notifBase.getTemplateName());
        notif.setDocIds(notifBase.getDocIds());
        notif.setAttachmentTypeCode(notifBase.getAttachmentTypeCode());

        notif.setTo(notifBO.getToAddress());
        notif.setFrom(notifBO.getFromAddress());
        notif.setCc(notifBO.getCcAddress());
        notif.setExternalReportName(notifBO.getExternalReportName());
        notif.setExternalReportPath(notifBO.getExternalReportPath());
        notif.setExternalReportDescription(notifBO.getExternalReportDescription());
        notif.setMergeDocumentsIntoAZip(notifBO.isMergeDocsIntoZip());
        notif.setZipFileName(notifBO.getZipFileName());
        return notif;
    }

    public static EmailNotification[] boToWebServiceArray(EmailNotificationBO[] notifBOArray) {
        EmailNotification[] notifArray = new EmailNotification[notifBOArray.length];
        for (int ii=0; ii<notifArray.length; ii++) {
            notifArray[ii] = EmailNotificationTransformer.boToWebService(notifBOArray[ii]);
        }
        return notifArray;
    }
}
