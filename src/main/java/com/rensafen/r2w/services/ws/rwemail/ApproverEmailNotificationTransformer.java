/*
 * Converts approver email notifications between three shapes: the web-service type, the business
 * object, and the approver notification item DTO. The web-service direction hands the shared
 * template, document id and attachment fields to BaseNotificationTransformer and then copies the
 * approver fields one by one, so the base mapping must succeed first. The DTO direction builds a
 * fresh business object directly, turning Integer lists into int arrays and String lists into
 * String arrays. Each array or list method maps element by element, keeping the input order and
 * length.
 */
package com.rensafen.r2w.services.ws.rwemail;

import com.rensafen.r2w.domain.bo.ApproverEmailNotificationBO;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.dto.ApproverNotificationItemDTO;
import com.rensafen.r2w.infrastructure.exception.R2WException;

import java.util.List;

public class ApproverEmailNotificationTransformer {
    /**
     * Builds the base object first, which looks up the email template by catalogId and the
     * notification's template name. An R2WException from that lookup propagates, and no approver
     * fields are copied. The approver fields are then set as they arrive, arrays and nulls
     * included.
     */
    public static ApproverEmailNotificationBO webServiceToBO(ApproverEmailNotification notif, int catalogId) throws R2WException {
        ApproverEmailNotificationBO notifBO = ApproverEmailNotificationBO.initFromBase(BaseNotificationTransformer.webserviceToBO(notif, catalogId));

        notifBO.setToMemberId(notif.getToMemberId());
        notifBO.setCcMemberId(notif.getCcMemberId());
        notifBO.setToEmailAddress(notif.getToEmailAddress());
        notifBO.setCcEmailAddress(notif.getCcEmailAddress());
        notifBO.setApproverTemplateId(notif.getApproverTemplateId());
        notifBO.setApproverStatus(notif.getApproverStatus());
        notifBO.setSubscriptionId(notif.getSubscriptionId());
        notifBO.setApproverProcess(notif.getApproverProcess());
        notifBO.setPendingParticipantId(notif.getPendingParticipantId());
        notifBO.setExecutorId(notif.getExecutorId());
        notifBO.setDelegateIds(notif.getDelegateIds());
        notifBO.setForwardeeIds(notif.getForwardeeIds());
        notifBO.setApproverComment(notif.getApproverComment());
        notifBO.setActionTaken(notif.getActionTaken());
        return notifBO;
    }

    /**
     * The result has the same length and order as the input, and an empty array yields an empty
     * array. A failure on any element aborts the whole conversion with R2WException.
     */
    public static ApproverEmailNotificationBO[] webServiceToBOArray(
            ApproverEmailNotification[] notif, int catalogId) throws R2WException {

        ApproverEmailNotificationBO[] notifBoArray = new ApproverEmailNotificationBO[notif.length];
        for (int ii=0; ii<notif.length; ii++) {
            notifBoArray[ii] = ApproverEmailNotificationTransformer.webServiceToBO(notif[ii], catalogId);
        }
        return notifBoArray;
    }

    /**
     * Only the template name, document ids and attachment type code are taken from the base
     * conversion. The business object must carry a template and an attachment type, because
     * BaseNotificationTransformer reads both.
     */
    public static ApproverEmailNotification boToWebService(ApproverEmailNotificationBO notifBO) {
        ApproverEmailNotification notif = new ApproverEmailNotification();
        BaseEmailNotification notifBase = BaseNotificationTransformer.boToWebService(notifBO);

        notif.setTemplateName(notifBase.getTemplateName());
        notif.setDocIds(notifBase.getDocIds());
        notif.setAttachmentTypeCode(notifBase.getAttachmentTypeCode());

        notif.setToMemberId(notifBO.getToMemberId());
        notif.setCcMemberId(notifBO.getCcMemberId());
        notif.setToEmailAddress(notifBO.getToEmailAddress());
        notif.setCcEmailAddress(notifBO.getCcEmailAddress());
        notif.setApproverTemplateId(notifBO.getApproverTemplateId());
        notif.setApproverStatus(notifBO.getApproverStatus());
        notif.setSubscriptionId(notifBO.getSubscriptionId());
        notif.setApproverProcess(notifBO.getApproverProcess());
        notif.setPendingParticipantId(notifBO.getPendingParticipantId());
        notif.setExecutorId(notifBO.getExecutorId());
        notif.setDelegateIds(notifBO.getDelegateIds());
        notif.setForwardeeIds(notifBO.getForwardeeIds());
        notif.setApproverComment(notifBO.getApproverComment());
        notif.setActionTaken(notifBO.getActionTaken());
        return notif;
    }

    /**
     * Element i of the result is the conversion of element i of the input. No nulls are filtered
     * out, so each element must be convertible by boToWebService.
     */
    public static ApproverEmailNotification[] boToWebServiceArray(
            ApproverEmailNotificationBO[] notifBoArray) {

        ApproverEmailNotification[] notifArray = new ApproverEmailNotification[notifBoArray.length];
        for (int ii=0; ii<notifBoArray.length; ii++) {
            notifArray[ii] = ApproverEmailNotificationTransformer.boToWebService(notifBoArray[ii]);
        }
        return notifArray;
    }

    /**
     * A null list gives null rather than an empty array, and an empty list gives a zero-length
     * array. A null entry in the list becomes a null slot, since getEmailNotification returns null
     * for it.
     */
    public static ApproverEmailNotificationBO[] getEmailNotifications(CatalogBO catalog, List<ApproverNotificationItemDTO> notifications) {
        if (notifications == null) {
            return null;
        }
        ApproverEmailNotificationBO[] approverEmailNotifications = new ApproverEmailNotificationBO[notifications.size()];
        int i = 0;
        for (ApproverNotificationItemDTO dto : notifications) {
            ApproverEmailNotificationBO ni = ApproverEmailNotificationTransformer.getEmailNotification(catalog, dto);
            approverEmailNotifications[i] = ni;
            i++;
        }
        return approverEmailNotifications;
    }

    /**
     * Unlike webServiceToBO, the template and attachment type are copied as objects from the DTO
     * rather than looked up by name and code, so no template query is made here.
     */
    public static ApproverEmailNotificationBO getEmailNotification(CatalogBO catalog, ApproverNotificationItemDTO dto) {
        if (dto == null) {
            return null;
        }
        ApproverEmailNotificationBO ni = new ApproverEmailNotificationBO();
        ni.setApproverStatus(dto.getApproverStatus());
        ni.setApproverTemplateId(dto.getApproverTemplateId());
        List<String> cclist = dto.getCcExternalEmailAddress();

        // The process is set only when present, which leaves the business object's default in
        // place when the DTO has none.
        String approverProcess = dto.getApproverProcess();
        if (approverProcess != null) {
            ni.setApproverProcess(approverProcess);
        }
        // A null list leaves the cc addresses unset, while an empty list sets a zero-length array.
        // The member id and document id lists below work the same way.
        if (cclist != null) {
            String[] cc = cclist.toArray(new String[]{});
            ni.setCcEmailAddress(cc);
        }

        List<Integer> ccmemberidslist = dto.getCcMemberId();
        if (ccmemberidslist != null) {
            // Copies in iteration order, so [7, 12] becomes int[]{7, 12}. Unboxing a null element
            // would throw NullPointerException.
            int[] ccmemberids = new int[ccmemberidslist.size()];
            int i = 0;
            for (Integer integer : ccmemberidslist) {
                int ccmemberid = integer;
                ccmemberids[i] = ccmemberid;
                i++;
            }
            ni.setCcMemberId(ccmemberids);
        }
        List<Integer> docidslist = dto.getDocumentIds();
        if (docidslist != null) {
            int[] docids = new int[docidslist.size()];
            int i = 0;
            for (Integer integer : docidslist) {
                int docid = integer;
                docids[i] = docid;
                i++;
            }
            ni.setDocIds(docids);
        }
        ni.setAttachmentType(dto.getAttachmentType());
        ni.setSubscriptionId(dto.getSubscriptionId());

        ni.setTemplate(dto.getTemplate());

        // The to addresses come from the external address list, while member recipients travel
        // separately in the to member id array below.
        List<String> tolist = dto.getToExternalEmailAddress();
        if (tolist != null) {
            String[] to = tolist.toArray(new String[]{});
            ni.setToEmailAddress(to);
        }

        List<Integer> tomemberidslist = dto.getToMemberId();
        if (tomemberidslist != null) {
            int[] tomemberids = new int[tomemberidslist.size()];
            int i = 0;
            for (Integer integer : tomemberidslist) {
                int tomemberid = integer;
                tomemberids[i] = tomemberid;
                i++;
            }
            ni.setToMemberId(tomemberids);
        }

        ni.setPendingParticipantId(dto.getPendingParticipantId());
        ni.setActionTaken(dto.getActionTaken());

        ni.setExecutorId(dto.getExecutorId());
        ni.setDelegateIds(dto.getDelegateIds());
        ni.setForwardeeIds(dto.getForwardeeIds());

        ni.setApproverComment(dto.getApproverComment());

        return ni;
    }

    /**
     * Handles null and empty lists the same way as getEmailNotifications, but each item goes
     * through getEmailNotificationBO, which takes no catalog.
     */
    public static ApproverEmailNotificationBO[] getEmailNotificationBOArray(List<ApproverNotificationItemDTO> notifications) {
        if (notifications == null) {
            return null;
        }
        ApproverEmailNotificationBO[] newEmailNotifications = new ApproverEmailNotificationBO[notifications.size()];
        int i = 0;
        for (ApproverNotificationItemDTO dto : notifications) {
            ApproverEmailNotificationBO ni = ApproverEmailNotificationTransformer.getEmailNotificationBO(dto);
            newEmailNotifications[i] = ni;
            i++;
        }
        return newEmailNotifications;
    }

    /**
     * Sets the same fields from the DTO in the same way as getEmailNotification and returns null
     * for a null DTO, so both methods produce matching objects for the same DTO.
     */
    public static ApproverEmailNotificationBO getEmailNotificationBO(ApproverNotificationItemDTO dto) {
        if (dto == null) {
            return null;
        }

        ApproverEmailNotificationBO ni = new ApproverEmailNotificationBO();
        ni.setApproverStatus(dto.getApproverStatus());
        ni.setApproverTemplateId(dto.getApproverTemplateId());
        List<String> cclist = dto.getCcExternalEmailAddress();

        String approverProcess = dto.getApproverProcess();
        if (approverProcess != null) {
            ni.setApproverProcess(approverProcess);
        }
        if (cclist != null) {
            String[] cc = cclist.toArray(new String[]{});
            ni.setCcEmailAddress(cc);
        }

        List<Integer> ccmemberidslist = dto.getCcMemberId();
        if (ccmemberidslist != null) {
            int[] ccmemberids = new int[ccmemberidslist.size()];
            int i = 0;
            for (Integer integer : ccmemberidslist) {
                int ccmemberid = integer;
                ccmemberids[i] = ccmemberid;
                i++;
            }
            ni.setCcMemberId(ccmemberids);
        }
        List<Integer> docidslist = dto.getDocumentIds();
        if (docidslist != null) {
            int[] docids = new int[docidslist.size()];
            int i = 0;
            for (Integer integer : docidslist) {
                int docid = integer;
                docids[i] = docid;
                i++;
            }
            ni.setDocIds(docids);
        }
        ni.setAttachmentType(dto.getAttachmentType());

        ni.setSubscriptionId(dto.getSubscriptionId());

        ni.setTemplate(dto.getTemplate());

        List<String> tolist = dto.getToExternalEmailAddress();
        if (tolist != null) {
            String[] to = tolist.toArray(new String[]{});
            ni.setToEmailAddress(to);
        }

        List<Integer> tomemberidslist = dto.getToMemberId();
        if (tomemberidslist != null) {
            int[] tomemberids = new int[tomemberidslist.size()];
            int i = 0;
            for (Integer integer : tomemberidslist) {
                int tomemberid = integer;
                tomemberids[i] = tomemberid;
                i++;
            }
            ni.setToMemberId(tomemberids);
        }

        ni.setPendingParticipantId(dto.getPendingParticipantId());
        ni.setActionTaken(dto.getActionTaken());

        ni.setExecutorId(dto.getExecutorId());
        ni.setDelegateIds(dto.getDelegateIds());
        ni.setForwardeeIds(dto.getForwardeeIds());
        ni.setApproverComment(dto.getApproverComment());
        return ni;
    }
}
