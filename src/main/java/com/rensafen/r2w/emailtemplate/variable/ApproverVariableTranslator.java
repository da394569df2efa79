/*
 * Turns ApproverVariable placeholders into text for one approver notification. Member names are
 * looked up through MemberManager within a fixed catalog id. The constructors chain down to the
 * two-argument form, and the notification and action item id can also be supplied later through
 * setters. Until a notification is set, every variable comes back as its own token. translate
 * dispatches on the variable and reads plain fields straight from the notification. Names of the
 * executor, pending participant, delegates and forwardees are fetched by id, and an RWDBException
 * during any lookup makes that one variable fall back to its token.
 */
package com.rensafen.r2w.emailtemplate.variable;

import com.rensafen.r2w.domain.bo.ApproverEmailNotificationBO;
import com.rensafen.r2w.domain.dbo.MemberDBO;
import com.rensafen.r2w.infrastructure.exception.data.RWDBException;
import com.rensafen.r2w.infrastructure.exception.service.NewInvalidApproverConstantException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.manager.MemberManager;
import com.rensafen.r2w.service.NewApproverConstants;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.internal.StringUtil;

/**
 * Translates approver variables to strings.
 *
 */
class ApproverVariableTranslator implements VariableTranslator {
    private static final Logger logger = LoggerFactory.getRegisteredLogger( ApproverVariableTranslator.class,
            "(C) Copyright 2016 Example Vendor Ltd., Exampletown",
            "$Id$" );

    /**
     * While this is null, translate returns each approver token untouched.
     */
    ApproverEmailNotificationBO notification;
    private MemberManager memberManager;
    /**
     * Holds -1 until a real id is given, and ACTION_ID then renders as "-1".
     */
    int actionItemId;
    int catalogId;


    /**
     * Used for ACTION_STATUS when the notification's status is blank.
     */
    static final String MSG_PENDING_STATUS = "pending";
    /**
     * Shown for ACTION_BY when the executor id is zero or negative.
     */
    static final String AUTOMATED_PROCESS = "Automated Process";
    /**
     * Put between the action type and a name in the action-taken text, and only when the name is
     * non-empty.
     */
    static final String HYPHENATED_BREAK = " - ";

    /**
     * Chains through the three-argument constructor to the two-argument one, then overrides the -1
     * default with the given id.
     */
    public ApproverVariableTranslator(MemberManager memberManager, ApproverEmailNotificationBO notification, int actionItemId, int catalogId) {
        this(memberManager, notification, catalogId);
        this.actionItemId = actionItemId;
    }

    public ApproverVariableTranslator(MemberManager memberManager, ApproverEmailNotificationBO notification, int catalogId) {
        this(memberManager, catalogId);
        this.notification = notification;
    }

    public ApproverVariableTranslator(MemberManager memberManager, int catalogId) {
        this.memberManager = memberManager;
        this.catalogId = catalogId;
        // Uses -1 as "no action item". UrlIdType.getUrlIdType relies on the same value to choose a
        // document id instead.
        this.actionItemId = -1;
    }

    public void setActionItemId(int actionItemId) {
        this.actionItemId = actionItemId;
    }

    public void setNotification(ApproverEmailNotificationBO notification) {
        this.notification = notification;
    }

    @Override
    public String translate(TemplateVariable templateVariable) {
        ApproverVariable var;
        String translated;
        try {
            // A TemplateVariable of another type, such as a DocumentVariable, fails this cast with
            // a ClassCastException. The catch below then returns that variable's token with a
            // warning.
            var = (ApproverVariable) templateVariable;
        } catch (Exception e) {
            translated = templateVariable.getValue();
            logger.warn("Variable "+translated+" not translated here");
            return translated;
        }
        if (notification == null) {
            // Leave the variable untranslated
            logger.debug("Notification is null. Not translating "+var.getValue());
            return var.getValue();
        }
        switch (var) {
            case ACTION_BY:
                translated = getActionBy(var);
                break;
            case ACTION_COMMENTS:
                // Returned directly, so a null comment on the notification yields null rather than
                // a token.
                translated = notification.getApproverComment();
                break;
            case ACTION_EXTERNAL:
                // Yields the document URL token rather than a URL, so the text still contains a
                // placeholder after this step.
                translated = DocumentVariable.DOCUMENT_EXTERNAL.value;
                break;
            case ACTION_ID:
                // Concatenation turns the int into text, for example 57 becomes "57".
                translated = (""+actionItemId);
                break;
            case ACTION_INTERNAL:
                translated = DocumentVariable.DOCUMENT_INTERNAL.value;
                break;
            case ACTION_PARTICIPANT:
                translated = getActionParticipant(var);
                break;
            case ACTION_PROCESS:
                translated = notification.getApproverProcess();
                break;
            case ACTION_STATUS:
                // jsoup's isBlank treats null, empty and whitespace-only strings alike. Any of
                // them gives "pending".
                translated = StringUtil.isBlank(notification.getApproverStatus())? MSG_PENDING_STATUS:notification.getApproverStatus();
                break;
            case ACTION_TAKEN:
                translated = getActionTaken(var);
                break;
            case ACTION_TO:
                translated = getActionTo(var);
                break;
            case REPEAT:
                translated = var.getValue();
                break;
            default:
                // Don't translate this string
                translated = var.getValue();
                logger.warn( "Not translated: "+translated);
                break;
        }
        return translated;
    }

    @Override
    public List<TemplateVariable> getTemplateVariables() {
        // Builds a new list on each call, holding every ApproverVariable in declaration order.
        List<TemplateVariable> vars = new ArrayList<>();
        for (TemplateVariable v : ApproverVariable.values()) {
            vars.add(v);
        }
        return vars;
    }

    /**
     * Returns the name of the executor of the notification coming from the approver process.
     *
     * @param var
     *            the variable in question
     * @return the name
     */
    private String getActionBy(TemplateVariable var) {
        try {
            return getExecutorMemberName();
        } catch (RWDBException e) {
            logWarning(var, e);
            return var.getValue();
        }
    }

    /**
     * Returns the name of pending participant for this notification coming from the approver process.
     *
     * @param var
     *            the variable in question
     * @return the name of the pending participant for this notification
     */
    private String getActionParticipant(TemplateVariable var) {
        try {
            return getPendingMemberName();
        } catch (RWDBException e) {
            logWarning(var, e);
            return var.getValue();
        }
    }

    /**
     * Returns the action taken for this notification. This is the action taken followed by Hyphen and the name of pending participant.
     *
     * @param var
     *            the variable in question
     * @return the action taken for this notification
     */
    private String getActionTaken(TemplateVariable var) {
        try {
            // Calls the no-argument overload. That overload does the lookups and lets
            // RWDBException reach the catch here.
            return getActionTaken();
        } catch (RWDBException e) {
            logWarning(var, e);
            return var.getValue();
        }
    }

    /**
     * Looks up the pending participant even when the action is delegated or forwarded. In that
     * case the name is not used, but a failed lookup still sends the token back.
     */
    private String getActionTo(TemplateVariable var) {
        try {
            String pendingParticipant = getPendingMemberName();
            return getActionTo(notification.getActionTaken(), pendingParticipant);
        } catch (RWDBException e) {
            logWarning(var, e);
            return var.getValue();
        }
    }

    private void logWarning(TemplateVariable var, Exception e) {
        logger.warn("Unable to translate " + var.getValue(), e);
    }

    /**
     * An executor id above zero is looked up in the catalog, and a member that is not found gives
     * an empty string. Zero or a negative id means no person acted, so "Automated Process" is
     * returned without a lookup.
     */
    String getExecutorMemberName() throws RWDBException {
        int executorId = notification.getExecutorId();
        if (executorId > 0) {
            MemberDBO executorMember = memberManager.getMemberById(catalogId, executorId);
            return executorMember != null ? executorMember.getFullName() : "";
        } else {
            return AUTOMATED_PROCESS;
        }
    }

    /**
     * Returns the name of pending participant for this notification.
     */
    String getPendingMemberName() throws RWDBException {
        // Unlike the executor, the id is not range-checked. Whatever id the notification holds is
        // looked up, and a member that is not found gives "".
        int pendingParticipantId = notification.getPendingParticipantId();
        MemberDBO pendingMember = memberManager.getMemberById(catalogId, pendingParticipantId);
        return pendingMember != null ? pendingMember.getFullName() : "";
    }

    /**
     * Returns the action taken for this notification. This is the action taken followed by Hyphen and the name of pending participant.
     */
    String getActionTaken() throws RWDBException {
        // The pending name is resolved once and passed to both steps, so a single lookup serves
        // the action-to text and the final string.
        String pendingParticipant = getPendingMemberName();
        String actionTo = getActionTo(notification.getActionTaken(), pendingParticipant);
        return getActionTakenString(notification.getActionTaken(), actionTo, pendingParticipant);
    }

    /**
     * REPLIED and QUEUED go to the pending participant. Every other action lists the delegates and
     * then the forwardees, joined with ", ". For example, delegates 5 and 7 named Ann and Bob plus
     * forwardee 9 named Cy give "Ann, Bob, Cy". Each id costs one member lookup.
     */
    String getActionTo(int actionTaken, String pendingParticipantName) throws RWDBException {
        if (actionTaken == NewApproverConstants.ActionTypeForNotification.REPLIED.getId() || actionTaken == NewApproverConstants.ActionTypeForNotification.QUEUED.getId()) {
            return pendingParticipantName;
        } else {
            String actionTo = "";
            // A null array is skipped, so with neither delegates nor forwardees the result is "".
            int delegateIds[] = notification.getDelegateIds();
            if (delegateIds != null) {
                for (int delegateId: delegateIds) {
                    MemberDBO delegateMember = memberManager.getMemberById(catalogId, delegateId);
                    String delegateMemberName = delegateMember != null ? delegateMember.getFullName() : "";
                    // The join tests whether the text so far is empty. Names that resolve to ""
                    // before the first real name therefore add no separator.
                    actionTo = actionTo.equals("") ? delegateMemberName : actionTo + ", " + delegateMemberName;
                }
            }
            int forwardeeIds[] = notification.getForwardeeIds();
            if (forwardeeIds != null) {
                for (int forwardeeId: forwardeeIds) {
                    MemberDBO fowardeeMember = memberManager.getMemberById(catalogId, forwardeeId);
                    String forwardeeMemberName = fowardeeMember != null ? fowardeeMember.getFullName() : "";
                    actionTo = actionTo.equals("") ? forwardeeMemberName : actionTo + ", " + forwardeeMemberName;
                }
            }
            return actionTo;
        }
    }

    /**
     * Returns the action taken string for this notification. This is the action taken followed by Hyphen and the name of pending or to participant.
     *
     * @param actionTaken   the action taken
     * @param actionTo      the name of the to participant
     * @param pendingParticipant        the name of the pending participant
     */
    String getActionTakenString(int actionTaken, String actionTo, String pendingParticipant) {
        // Maps the numeric action id to its type and builds the label. REJECTED shows only the
        // type. DELEGATED and FORWARDED append the action-to names. REPLIED, QUEUED, HOLD and
        // ACCEPTED append the pending participant. Any other type gives "".
        String result;
        try {
            NewApproverConstants.ActionTypeForNotification actionType = NewApproverConstants.ActionTypeForNotification.getActionTypeForNotification(actionTaken);
            // The separator is added only to non-empty names. For example, DELEGATED with "Ann,
            // Bob" becomes the type followed by " - Ann, Bob", while an empty name leaves just the
            // type.
            actionTo = actionTo.isEmpty() ? actionTo : HYPHENATED_BREAK + actionTo;
            pendingParticipant = pendingParticipant.isEmpty() ? pendingParticipant : HYPHENATED_BREAK + pendingParticipant;
            switch (actionType) {
                case REJECTED:
                    result = actionType.toString();
                    break;
                case DELEGATED:
                case FORWARDED:
                    result = actionType + actionTo;
                    break;
                case REPLIED:
                case QUEUED:
                case HOLD:
                case ACCEPTED:
                    result = actionType + pendingParticipant;
                    break;
                default:
                    return "";
            }
            return result;
        } catch (NewInvalidApproverConstantException e) {
            logger.error("The action taken id "+actionTaken+" is not recognized");
            return "";
        }
    }


}
