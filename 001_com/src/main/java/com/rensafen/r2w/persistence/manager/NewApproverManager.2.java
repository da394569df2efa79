package com.rensafen.r2w.persistence.manager;

import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.domain.bo.AttachmentType;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.NewApproverActionItemBO;
import com.rensafen.r2w.domain.bo.NewApproverRuleBO;
import com.rensafen.r2w.domain.bo.NewApproverTemplateBO;
import com.rensafen.r2w.domain.bo.VersionBO;
import com.rensafen.r2w.domain.dbo.MemberDBO;
import com.rensafen.r2w.domain.dto.ApproverNotificationItemDTO;
import com.rensafen.r2w.domain.dto.ApproverProcessNotifiable;
import com.rensafen.r2w.domain.dto.NewApproverObserverDTO;
import com.rensafen.r2w.domain.dto.NewApproverParticipantDTO;
import com.rensafen.r2w.domain.transformer.CatalogTransformer;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.service.NewApproverServiceException;
import com.rensafen.r2w.infrastructure.exception.service.NewInvalidApproverConstantException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.dao.MemberDAO;
import com.rensafen.r2w.persistence.dao.NewApproverDAO;
import com.rensafen.r2w.service.EmailService;
import com.rensafen.r2w.service.NewApproverConstants;
import com.rensafen.r2w.service.ServiceFactory;
import com.rensafen.r2w.spring.annotation.Manager;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Manager
public class NewApproverManager extends RWCacheManager {
    private static Logger logger =
            LoggerFactory.getRegisteredLogger(NewApproverManager.class,
                    "(C) Copyright 2014 Example Software Ltd., Sampleville", "$Id$");
    static EmailService emailService = new ServiceFactory().getEmailService();
    private final NewApproverDAO approverDAO = new NewApproverDAO();

    /**
     * Adds an auto delegate action item to the approver history for every delegator that has a delegate.
     * Returns the NewApproverRuleBO for the version.
     *
     * @param conn                     Database connection
     * @param member                   Current member
     * @param delegateeIds             Delegates where key is delegator id and value is delegate id
     * @param version                  Version for which the action items are added
     * @param approverTemplate         Approver template of the version
     * @param approverTemplateDetailId Approver template detail id
     * @param systemId                 ID of System user
     *
     * @return NewApproverRuleBO for the version
     */
    NewApproverRuleBO addActionItemToApproverHistory(R2WConnection conn, MemberBO member, Map<Integer, Integer> delegateeIds, VersionBO version, NewApproverTemplateBO approverTemplate, int approverTemplateDetailId, int systemId)
        throws NewApproverServiceException {
        // One action item object is reused for every delegator. Each loop pass overwrites the
        // action, recipient, ordinal, executor and step before it is written, so only the fields
        // set here before the loop stay the same across rows.
        NewApproverActionItemBO approverActionItem = new NewApproverActionItemBO();
        approverActionItem.setVersionId(version.getId());
        // The system user is only a placeholder executor. When a delegate exists, the loop
        // replaces it with the delegator id, so each stored row names the delegator as the one who
        // delegated.
        approverActionItem.setExecutorId(systemId);
        NewApproverRuleBO approverRule = approverDAO.getApproverRuleByVersionId(conn, version.getId());
        // The rule id is read without a null check, so this method expects a rule to exist for the
        // version.
        int approverRuleId = approverRule.getId();
        approverActionItem.setApproverRuleId(approverRuleId);
        approverActionItem.setApproverTemplateDetailId(approverTemplateDetailId);
        approverActionItem.setDisplayStatus(NewApproverConstants.Status.PENDING.getId());
        approverActionItem.setPublicationAction(NewApproverConstants.PublicationAction.NONE.getId());

        // A null or empty map adds no history rows, but the rule for the version is still looked
        // up and returned.
        if (delegateeIds != null && delegateeIds.size() > 0) {
            for (Integer integer : delegateeIds.keySet()) {
                int delegatorId = integer;
                int delegateeId = delegateeIds.get(delegatorId);
                // A delegate id of zero or less means the delegator has no delegate, so no history
                // row is written for that delegator.
                if (delegateeId > 0) {
                    approverActionItem.setAction(NewApproverConstants.Action.DELEGATE.getId());
                    approverActionItem.setComment("AUTO DELEGATE");
                    approverActionItem.setActionRecipientId(delegateeId);
                    approverActionItem.setOrdinal(1);
                    approverActionItem.setExecutorId(delegatorId);
                    // Auto delegation is recorded at approver step 2 with ordinal 1, whatever step
                    // the version is actually at.
                    int approverStep = 2;
                    approverActionItem.setApproverStep(approverStep);
                    approverDAO.addActionItemToApproverHistory(conn, approverActionItem, approverTemplate, NewApproverConstants.Status.PENDING.getId(), isSuperApprover(member));
                }
            }
        }
        return approverRule;
    }

    /**
     * This method will handle the case when the pending participant is a User and has a delegate defined
     * It will return all delegatees as separate participants.
     *
     * @param delegateeIds Array of delegate ids where key is delegator id and value is delegate id
     * @param pendingParticipant
     * @return NewApproverParticipantDTO List
     */
    private List<NewApproverParticipantDTO> getDelegatesForUserParticipants(Map<Integer, Integer> delegateeIds, NewApproverParticipantDTO pendingParticipant) {
        List<NewApproverParticipantDTO> delegatees = new ArrayList<>();

        for (Integer integer : delegateeIds.keySet()) {
            int delegatorId = integer;
            int delegateeId = delegateeIds.get(delegatorId);
            // Delegators without a positive delegate id are skipped, so the result can be empty
            // even when the map is not.
            if (delegateeId > 0) {
                NewApproverParticipantDTO newParticipant = copyApproverParticipantDTO(pendingParticipant);
                newParticipant.setMemberId(delegateeId);
                delegatees.add(newParticipant);
            }
        }

        return delegatees;
    }


    /**
     * This method will handle the case when the pending participant is a group
     * It will return all Users as separate participants in the group
     *
     * @return NewApproverParticipantDTO List
     */
    private List<NewApproverParticipantDTO> getUsersOfGroup(CatalogBO catalog, R2WConnection conn, NewApproverParticipantDTO pendingParticipant) throws RWDBSQLException {
        List<NewApproverParticipantDTO> usersOfGroup = new ArrayList<>();

        //ids of users who are members of this group
        int currentGroupParticipantId = pendingParticipant.getMemberId();
        // The group's members are resolved within the given catalog.
        List<MemberDBO> membersOfGroupParticipant = MemberDAO.getMembersForGroup(conn, currentGroupParticipantId, CatalogTransformer.getCatalogDBO(catalog));

        for (MemberDBO anInheritedParticipant : membersOfGroupParticipant) {
            // Only user members become participants, and each copy keeps the group participant's
            // settings.
            if (anInheritedParticipant.isUser()) {
                NewApproverParticipantDTO newParticipant = copyApproverParticipantDTO(pendingParticipant);
                newParticipant.setMemberId(anInheritedParticipant.getId());
                usersOfGroup.add(newParticipant);
            }
        }

        return usersOfGroup;
    }

    /**
     * This method makes the link from approver_template to version
     *
     * @param conn    Database connection
     * @param version Version for which we are linking approver template
     * @return Status true, when linking to version is successful
     */
    private boolean linkApproverTemplateToVersion(R2WConnection conn, VersionBO version) throws NewApproverServiceException {
        boolean status;
        status = true;
        int versionId = version.getId();

        // version does not have approver template id, then get it from folder
        if (version.getApproverTemplateDetailId() < 1) {
            // If the version has no template detail, the template of its parent folder is used. A
            // result below 1 means the folder has none, and the method reports false.
            int approverTemplateIdFromFolder = approverDAO.getFolderApproverTemplateIdFromVersion(conn, versionId);
            if (approverTemplateIdFromFolder < 1) {
                status = false;
            } else {
                // a) Add a new row in version_approver_template
                approverDAO.linkApproverTemplateToVersion(conn, versionId, approverTemplateIdFromFolder);

                // b) Now that the link has been establish we can set the approver template detail on version object
                version.setApproverTemplateDetailId(approverDAO.getLatestApproverTemplateDetailId(conn, approverTemplateIdFromFolder));
            }
        }
        // version has approver template id
        else {
            // Get rule for the version_id
            NewApproverRuleBO approverRule = approverDAO.getApproverRuleByVersionId(conn, versionId);

            // There is an approver rule for the version
            if (approverRule != null && approverRule.getId() > 0) {
                // Terminated so we must restart process with the folder's approver template
                if (approverRule.isTerminated()) {
                    // Get approver template id associated with the version's parent folder
                    int approverTemplateIdFromFolder = approverDAO.getFolderApproverTemplateIdFromVersion(conn, versionId);

                    // Folder does not have approver template id
                    if (approverTemplateIdFromFolder < 1) {
                        status = false;
                    }
                    // Folder has approver template id so we de link the version from the older approver template
                    // a) Change (set) version's approver rule status to INACTIVE
                    // b) Establish a link by adding a new row in version_approver_template
                    // c) Now that the link has been establish we can set the approver template detail on version object
                    else {
                        // a
                        approverDAO.updateApproverRuleStatusToInactiveByVersionId(conn, versionId);

                        // b
                        approverDAO.deLinkApproverTemplateFromVersion(conn, versionId);
                        approverDAO.linkApproverTemplateToVersion(conn, versionId, approverTemplateIdFromFolder);

                        // c
                        version.setApproverTemplateDetailId(approverDAO.getLatestApproverTemplateDetailId(conn, approverTemplateIdFromFolder));
                    }
                }
                // Not terminated so do nothing
                else {
                    // A running, non-terminated process is left untouched, and false tells the
                    // caller that nothing was linked.
                    status = false;
                }
            }
        }

        return (status);
    }

    /**
     * The copy takes every field listed here. Callers then replace only the member id, so each
     * delegate or group user keeps the original participant's action and notification settings.
     */
    private NewApproverParticipantDTO copyApproverParticipantDTO(NewApproverParticipantDTO pendingParticipant) {
        NewApproverParticipantDTO newParticipant = new NewApproverParticipantDTO();
        newParticipant.setActionFolderId(pendingParticipant.getActionFolderId());
        newParticipant.setTerminatingActionFolderId(pendingParticipant.getTerminatingActionFolderId());
        newParticipant.setActionType(pendingParticipant.getActionType());
        newParticipant.setTerminatingActionType(pendingParticipant.getTerminatingActionType());
        newParticipant.setCanOverride(pendingParticipant.isCanOverride());
        newParticipant.setMemberId(pendingParticipant.getMemberId());
        newParticipant.setNotificationType(pendingParticipant.getNotificationType());
        newParticipant.setPendingOn(pendingParticipant.isPendingOn());
        return newParticipant;
    }

    /**
     * This method sends notification to all intended recipients, unless emailing is switched off.
     * Notifications may be the following:
     * 1- To pending participants (if their notification type matches the status)
     * 2- To observers (if observer has notifications set for the status)
     * 3- To process owner when <tt>notifyProcessOwnerOfCompletion</tt> is set.
     *
     * @param conn                           Database connection
     * @param catalog                        catalog in which the operation is required
     * @param approverRule                   ApproverRule for which the notification is required
     * @param approverTemplate               Template approver
     * @param approverStatus                 Status of the approver of the version linked to the rule
     * @param notifyProcessOwnerOfCompletion whether the process owner is notified
     * @param approverActionItem             newApproverActionItemBO
     */
    private void sendNotifications(R2WConnection conn, CatalogBO catalog, NewApproverRuleBO approverRule, NewApproverTemplateBO approverTemplate, String approverStatus, boolean notifyProcessOwnerOfCompletion, NewApproverActionItemBO approverActionItem) throws RWDBSQLException, RWDataSourceException, NewApproverServiceException, NewInvalidApproverConstantException {
        // When emailing is switched off, no recipients or notification items are computed at all,
        // so no database lookups for notifications happen.
        if (!isDontEmail()) {

            //get all intended recipients of this notification
            List<NewApproverParticipantDTO> notifyees = getActionNotifyees(catalog, approverTemplate, approverRule, conn, approverActionItem);

            //get notification items
            List<ApproverNotificationItemDTO> notificationItems = getNotificationItems(notifyees, conn, catalog, approverRule.getVersionId(), approverTemplate, approverStatus, notifyProcessOwnerOfCompletion, approverActionItem);

            //send the email
            sendEmail(catalog, notificationItems, notifyees, approverStatus, approverTemplate.getName());
        }
    }

    List<ApproverNotificationItemDTO> getNotificationItems(List<NewApproverParticipantDTO> notifyees, R2WConnection conn, CatalogBO catalog, int versionId, NewApproverTemplateBO approverTemplate, String approverStatus, boolean notifyProcessOwnerOfCompletion, NewApproverActionItemBO approverActionItem) throws RWDBSQLException, RWDataSourceException, NewApproverServiceException, NewInvalidApproverConstantException {
        // All notification items for this call share the same document ids, taken from the
        // version.
        List<Integer> documentIds = VersionManager.getDocumentIdsByVersionIdsInternal(versionId, catalog.getId());
        List<ApproverNotificationItemDTO> notificationItems = new ArrayList<>();

        //Add notification item for the pending participant
        ApproverNotificationItemDTO notification = getPendingParticipantNotification(conn, catalog, approverTemplate, notifyees, approverActionItem, documentIds, approverStatus);
        if (notification != null) {
            notificationItems.add(notification);
        }

        //Add notification for process owner when publication is done
        if (notifyProcessOwnerOfCompletion) {
            // The process owner is notified regardless of their notification type whenever the
            // caller asks for a completion notice.
            ApproverNotificationItemDTO processOwnerNotification = createNewNotificationItem(catalog, documentIds, approverTemplate, approverStatus, ApproverNotificationItemDTO.NotificationType.processOwner);
            List<Integer> toIds = new ArrayList<>();
            toIds.add(approverTemplate.getProcessOwnerId());
            processOwnerNotification.setToMemberId(toIds);
            processOwnerNotification.setApproverProcess(approverTemplate.getName());
            notificationItems.add(processOwnerNotification);
        }

        //create observer notifications
        if (approverTemplate.hasObservers()) {
            List<ApproverNotificationItemDTO> observerNotifications = getObserverNotifications(approverTemplate, catalog, documentIds, approverStatus);
            notificationItems.addAll(observerNotifications);
        }

        //Set Action taken
        NewApproverDAO dao = new NewApproverDAO();
        // The same action taken, comment, pending participant, executor, delegates and forwardees
        // are applied to every item, whether it is for participants, the process owner or
        // observers. Delegates and forwards are read again from the database for each item.
        for (ApproverNotificationItemDTO notificationItem : notificationItems) {
            if (approverActionItem != null) {
                if (approverActionItem.getAction() == NewApproverConstants.Action.ACCEPT.getId()) {
                    // An accept only counts as accepted when the process status ends in
                    // "Approved". Otherwise the item is still moving through later steps and is
                    // reported as queued.
                    if (approverStatus.endsWith("Approved")) {
                        notificationItem.setActionTaken(NewApproverConstants.ActionTypeForNotification.ACCEPTED.getId());
                    } else {
                        notificationItem.setActionTaken(NewApproverConstants.ActionTypeForNotification.QUEUED.getId());
                    }
                } else if (approverActionItem.getAction() == NewApproverConstants.Action.HOLD.getId()) {
                    notificationItem.setActionTaken(NewApproverConstants.ActionTypeForNotification.HOLD.getId());
                } else if (approverActionItem.getAction() == NewApproverConstants.Action.REJECT.getId()) {
                    notificationItem.setActionTaken(NewApproverConstants.ActionTypeForNotification.REJECTED.getId());
                } else if (approverActionItem.getAction() == NewApproverConstants.Action.DELEGATE.getId()) {
                    notificationItem.setActionTaken(NewApproverConstants.ActionTypeForNotification.DELEGATED.getId());
                } else if (approverActionItem.getAction() == NewApproverConstants.Action.FORWARD.getId()) {
                    notificationItem.setActionTaken(NewApproverConstants.ActionTypeForNotification.FORWARDED.getId());
                } else if (approverActionItem.getAction() == NewApproverConstants.Action.REPLY.getId()) {
                    // Any other action id leaves the action taken unset on the item.
                    notificationItem.setActionTaken(NewApproverConstants.ActionTypeForNotification.REPLIED.getId());
                }
                //Set Comment
                notificationItem.setApproverComment(approverActionItem.getComment() != null ? approverActionItem.getComment() : "");

                //Set Approver Step
                int approverStep = approverActionItem != null ? approverActionItem.getApproverStep() - 1 : 0;
                // The size check leaves the pending participant id unset when the step points past
                // the last participant, such as after the final step.
                if (approverTemplate.getParticipants().size() > approverStep) {
                    NewApproverParticipantDTO nextPendingParticipant = approverTemplate.getParticipants().get(approverStep);
                    notificationItem.setPendingParticipantId(nextPendingParticipant.getMemberId());
                }

                //Set Executor
                if (approverActionItem.getExecutorId() > 0) {
                    notificationItem.setExecutorId(approverActionItem.getExecutorId());
                }

                //Set Delegate Id
                Map<Integer, Integer> delegates = dao.getDelegates(conn, versionId);
                if (delegates != null) {
                    int i = 0;
                    // Only the delegate ids, which are the map values, are sent. For example,
                    // {5→9, 7→12} gives [9, 12] in map iteration order.
                    int[] delegateIds = new int[delegates.size()];
                    for (Map.Entry<Integer, Integer> pairs : delegates.entrySet()) {
                        delegateIds[i++] = pairs.getValue();
                    }
                    notificationItem.setDelegateIds(delegateIds);
                }
                //Set forward Id
                Map<Integer, Integer> forward = dao.getForward(conn, versionId);
                if (forward != null) {
                    int i = 0;
                    int[] forwardeeIds = new int[forward.size()];
                    for (Map.Entry<Integer, Integer> pairs : forward.entrySet()) {
                        forwardeeIds[i++] = pairs.getValue();
                    }
                    notificationItem.setForwardeeIds(forwardeeIds);
                }

            } else {
                notificationItem.setApproverComment("");
                notificationItem.setActionTaken(NewApproverConstants.ActionTypeForNotification.QUEUED.getId());
                // The action item is always null in this branch, so the first participant is used.
                // The template must have at least one participant.
                int approverStep = approverActionItem != null ? approverActionItem.getApproverStep() - 1 : 0;
                notificationItem.setPendingParticipantId(approverTemplate.getParticipants().get(approverStep).getMemberId());
                // No executor yet while waiting for the pending participant
                notificationItem.setExecutorId(0);
                Map<Integer, Integer> delegates = dao.getDelegates(conn, versionId);
                // The presence of any delegates on the version turns a queued notice into a
                // delegated one with the fixed "AUTO DELEGATE" comment, matching the comment
                // written by addActionItemToApproverHistory.
                if (delegates != null) {
                    int i = 0;
                    int[] delegateIds = new int[delegates.size()];
                    for (Map.Entry<Integer, Integer> pairs : delegates.entrySet()) {
                        delegateIds[i++] = pairs.getValue();
                    }
                    notificationItem.setActionTaken(NewApproverConstants.ActionTypeForNotification.DELEGATED.getId());
                    notificationItem.setDelegateIds(delegateIds);
                    notificationItem.setApproverComment("AUTO DELEGATE");
                }
            }

        }
        return notificationItems;
    }

    /**
     * Sends email to the recipients
     * <p>
     * <b>Exception Cases</b>
     * <ul>Error sending email notifications
     * <li>Throws <tt>RWDataSourceException</tt></li></ul>
     * <p>
     * <b>RWOK Cases</b>
     * <ul>If there are notification items
     * <li>Calls <tt>sendEmailApprover</tt> method of <tt>emailService object</tt>. See.</li></ul>
     *
     * @param notificationItems List of notifications to be sent
     * @param notifyees         <tt>NewApproverParticipantDTO</tt> object containing recipient
     *                          information
     * @param approverStatus    Status of the approver process when notification should be sent
     * @param templateName      Name of the approver template, used in the log message
     * @throws RWDataSourceException Error sending email
     * @throws RWDBSQLException      Error getting information about members to which notifications should be sent
     * @see EmailService
     */
    void sendEmail(CatalogBO catalog, List<ApproverNotificationItemDTO> notificationItems, List<NewApproverParticipantDTO> notifyees, String approverStatus, String templateName) throws RWDataSourceException, RWDBSQLException {
        // With no items, nothing is sent and only the names of the would-be recipients are logged.
        // Building that log line still looks up each member.
        if (notificationItems.isEmpty()) {
            logger.info("Notifications set to none. No email sent to the following: " + getNotifyeeNameListAsString(notifyees, catalog) + " for template '" + templateName + "' and status " + approverStatus);
        } else {
            emailService.sendEmailApprover(catalog, notificationItems);
        }
    }

    private String getNotifyeeNameListAsString(List<NewApproverParticipantDTO> notifyees, CatalogBO catalog) throws RWDataSourceException, RWDBSQLException {
        String out = "";
        MemberDBO member;
        int memberId;
        int length = notifyees.size();
        for (int ii = 0; ii < length; ii++) {
            NewApproverParticipantDTO notifyee = notifyees.get(ii);
            memberId = notifyee.getMemberId();
            member = MemberManager.getMemberById(catalog.getName(), memberId);
            // A separator goes after every name except the last. For example, three names give "A,
            // B, C".
            if (ii < (length - 1)) {
                out += member.getName() + ", ";
            } else {
                out += member.getName();
            }
        }
        return out;
    }

    /**
     * creates notification item for current pending participant
     *
     * @return the notification item, or null when no participant is to be notified
     * @throws RWDBSQLException
     * @throws RWDataSourceException
     * @throws NewInvalidApproverConstantException
     */
    private ApproverNotificationItemDTO getPendingParticipantNotification(R2WConnection conn, CatalogBO catalog, NewApproverTemplateBO approverTemplate, List<NewApproverParticipantDTO> pendingParticipants, NewApproverActionItemBO approverActionItem, List<Integer> documentIds, String approverStatus) throws RWDBSQLException, RWDataSourceException, NewApproverServiceException, NewInvalidApproverConstantException {
        ApproverNotificationItemDTO notificationItem = null;
        List<Integer> toMemberIds = new ArrayList<>();
        for (NewApproverParticipantDTO approverParticipant : pendingParticipants) {
            boolean sendNotification = shouldSendNotification(approverStatus, approverParticipant);
            if (!sendNotification) {
                continue;
            }

            // A single notification item is shared by all pending participants. It is created
            // lazily, so the method returns null when nobody qualifies and the caller then skips
            // it.
            if (notificationItem == null) {
                notificationItem = createNewNotificationItem(catalog, documentIds, approverTemplate, approverStatus, ApproverNotificationItemDTO.NotificationType.participant);
            }
            notificationItem.setAttachmentType(AttachmentType.LINK);

            //notification to the pending participant
            int memberId = approverParticipant.getMemberId();
            MemberDBO member = MemberManagerFactory.getInstance().getMemberById(catalog.getId(), memberId);
            // A group participant is expanded into its user members only. Nested groups and other
            // non-user members receive nothing.
            if (member.isGroup()) {
                List<MemberDBO> members = MemberManager.getMembersForGroup(catalog.getId(), memberId);
                for (MemberDBO aMember : members) {
                    if (aMember.isUser()) {
                        toMemberIds.add(aMember.getId());
                    }
                }
            } else {
                toMemberIds.add(approverParticipant.getMemberId());
            }
        }
        if (notificationItem != null) {
            // The recipients are set once, after the loop, so the item carries every qualifying
            // participant. Duplicate member ids are not removed.
            notificationItem.setToMemberId(toMemberIds);
            //add cc memberids and email adresses
            if (approverActionItem != null) {
                notificationItem.setCcMemberId(approverActionItem.getCcMemberIds());
                notificationItem.setCcExternalEmailAddress(approverActionItem.getCcEmailAddresses());
            }
        }
        return notificationItem;
    }

    /**
     * creates observer notifications.
     * Here we create one email per observer
     *
     * @throws NewInvalidApproverConstantException
     * @throws RWDBSQLException
     * @throws RWDataSourceException
     */
    public List<ApproverNotificationItemDTO> getObserverNotifications(NewApproverTemplateBO approverTemplate, CatalogBO catalog, List<Integer> documentIds, String status) throws NewInvalidApproverConstantException, RWDBSQLException, RWDataSourceException {
        List<ApproverNotificationItemDTO> observerNotifications = new ArrayList<>();
        List<NewApproverObserverDTO> observers = approverTemplate.getObservers();
        // Observers each get their own notification item, so one observer's settings never add
        // recipients to another observer's email.
        for (NewApproverObserverDTO observer : observers) {
            boolean sendNotification = shouldSendNotification(status, observer);
            if (sendNotification) {
                ApproverNotificationItemDTO observerNotification = createNewNotificationItem(catalog, documentIds, approverTemplate, status, ApproverNotificationItemDTO.NotificationType.observer);
                List<Integer> toIds = new ArrayList<>();
                toIds.add(observer.getMemberId());
                observerNotification.setToMemberId(toIds);
                observerNotification.setApproverProcess(approverTemplate.getName());
                observerNotifications.add(observerNotification);
            }
        }
        return observerNotifications;
    }

    /**
     * The method will evaluate for notification recipient (observer/pending participant) if they should be notified based on status of the approver process
     *
     * @param status             Status of the approver process when notification should be sent
     * @param notifiyee          <tt>NewApproverObserver</tt> or <tt>NewApproverParticipant</tt> object
     * @return true when the recipient should be notified
     * @throws NewInvalidApproverConstantException
     */

    private boolean shouldSendNotification(String status, ApproverProcessNotifiable notifiyee) throws NewInvalidApproverConstantException {
        // A notification type of zero or less means notifications are switched off for this
        // recipient. Any positive value must map to a known constant, otherwise the lookup throws.
        if (notifiyee.getNotificationType() > 0) {
            NewApproverConstants.NotificationTypes type = NewApproverConstants.NotificationTypes.getNotificationType(notifiyee.getNotificationType());
            boolean sendNotification = type.equals(NewApproverConstants.NotificationTypes.ALL);
            if (!sendNotification) {
                //notify for status switches
                if ("Approved".equals(status) || "Rejected".equals(status)) {
                    sendNotification = type.equals(NewApproverConstants.NotificationTypes.TERMINATED) || type.equals(NewApproverConstants.NotificationTypes.INTIATED_OR_TERMINATED);
                } else if ("New Publication".equals(status)) {
                    sendNotification = type.equals(NewApproverConstants.NotificationTypes.INITIATED) || type.equals(NewApproverConstants.NotificationTypes.INTIATED_OR_TERMINATED);
                    if (!sendNotification) {
                        sendNotification = type.equals(NewApproverConstants.NotificationTypes.PENDING) && notifiyee.isPendingOn();
                    }
                } else if ("Pending".equals(status) && notifiyee.isPendingOn()) {
                    sendNotification = type.equals(NewApproverConstants.NotificationTypes.PENDING);
                }
            }
            return (sendNotification);
        } else {
            return false;
        }
    }
}
