/*
 * Every operation takes the same path: authenticate the caller from the injected request context
 * through the shared authenticator, check the licence, call the licence or approver services, map
 * business objects to the web-service DTOs, and turn any exception into an ApprovalServiceFault
 * through fault. Action items are read and processed through the NewApproverService that
 * ServiceFactory supplies on each call. The package-private helpers getActionItems, execute and
 * getParticipants take a member that is already authenticated and do no authentication of their
 * own.
 */
package com.rensafen.services.ws.soap.approval.impl;

import com.rensafen.r2w.component.logging.ActivityLogger;
import com.rensafen.r2w.constants.SortOrderConstants;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.DocumentStatus;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.NewApproverActionItemBO;
import com.rensafen.r2w.domain.dos.ActivityTypeDO;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.security.NewProcessApproverRulesAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.ApproverItemInvalidException;
import com.rensafen.r2w.infrastructure.exception.service.InvalidParameterValueException;
import com.rensafen.r2w.infrastructure.exception.service.LicenseException;
import com.rensafen.r2w.infrastructure.exception.service.RWApprovalServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.service.LicenseService;
import com.rensafen.r2w.service.NewApproverConstants;
import com.rensafen.r2w.service.NewApproverService;
import com.rensafen.r2w.service.ServiceFactory;
import com.rensafen.r2w.settings.component.SettingsManagerFactory;
import com.rensafen.r2w.util.StringUtil;
import com.rensafen.services.ws.dto.Catalog;
import com.rensafen.services.ws.dto.Member;
import com.rensafen.services.ws.dto.Members;
import com.rensafen.services.ws.dto.approval.Action;
import com.rensafen.services.ws.dto.approval.ActionItem;
import com.rensafen.services.ws.dto.approval.ActionItems;
import com.rensafen.services.ws.dto.approval.Actions;
import com.rensafen.services.ws.dto.approval.CustomStatusCode;
import com.rensafen.services.ws.dto.approval.CustomStatusCodes;
import com.rensafen.services.ws.impl.RwCredentialsAuthenticator;
import com.rensafen.services.ws.soap.approval.ApprovalServiceFault;
import com.rensafen.services.ws.soap.approval.ExecuteActionItemsRequest;
import com.rensafen.services.ws.soap.approval.ExecuteActionItemsResponse;
import com.rensafen.services.ws.soap.approval.LoginRequest;
import com.rensafen.services.ws.soap.approval.LoginResponse;
import com.rensafen.services.ws.soap.approval.RWApprovalServicePortType;
import com.rensafen.services.ws.soap.approval.RetrieveActionItemsRequest;
import com.rensafen.services.ws.soap.approval.RetrieveActionItemsResponse;
import com.rensafen.services.ws.soap.approval.RetrieveApprovalParticipantsRequest;
import com.rensafen.services.ws.soap.approval.RetrieveApprovalParticipantsResponse;
import com.rensafen.services.ws.soap.approval.SearchApprovalParticipantsRequest;
import com.rensafen.services.ws.soap.approval.SearchApprovalParticipantsResponse;

import java.util.GregorianCalendar;
import java.util.List;

import javax.annotation.Resource;
import javax.jws.WebService;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.ws.WebServiceContext;

import redwood.wachabe.license.LicenseFactory;

/**
 * The remote approver (path /ws/soap/approval), for the member the RWCredentials header signs in:
 * sign in and out, its action items and acting on one, and the approval participants it may
 * delegate or forward to. Sign-in needs a licence to sign in, the approval operations the approver
 * licence.
 */
@WebService(endpointInterface = "com.rensafen.services.ws.soap.approval.RWApprovalServicePortType",
        serviceName = "RWApprovalService", portName = "RWApprovalServicePort",
        targetNamespace = "http://approval.soap.ws.services.rensafen.com")
public class RWApprovalServiceImpl implements RWApprovalServicePortType {
    private static Logger logger = LoggerFactory.getRegisteredLogger(RWApprovalServiceImpl.class,
            "(C) Copyright 2016 Example Vendor Ltd., Sampletown, Exampleland", "$Id$");

    /**
     * The JAX-WS runtime sets this field, and during an operation it exposes the current request's
     * message context; every operation hands it to the authenticator.
     */
    @Resource
    private WebServiceContext context;

    /**
     * This is one authenticator per endpoint instance, built for this service's namespace and
     * shared by all operations; fault also uses its static getFault to build fault details.
     */
    private final RwCredentialsAuthenticator authenticator = new RwCredentialsAuthenticator(
            "http://approval.soap.ws.services.rensafen.com");

    /**
     * The loginRequest body is not read, because the member comes only from the context and is
     * authenticated without a catalog (null). A licence that refuses this member's id and name
     * ends the call with LicenseException before any status or SIGN_IN activity is recorded.
     */
    @Override
    public LoginResponse login(LoginRequest loginRequest) throws ApprovalServiceFault {
        try {
            MemberBO member = authenticator.authenticate(context, null);
            if (!LicenseFactory.getInstance().canSignIn(member.getId(), member.getName())) {
                throw new LicenseException();
            }
            new LicenseService().updateUserPtatus(member.getName(), true, member.getCatalog().getName());
            ActivityLogger.logActivity(member.getCatalog().getId(), ActivityTypeDO.ActivityTypeEnum.SIGN_IN, member.getName(),
                    member.getIPaddress(), "");
            LoginResponse response = new LoginResponse();
            response.setMember(getMember(member));
            return response;
        } catch (Exception e) {
            // Every failure, including a licence refusal or a runtime error, leaves as an
            // ApprovalServiceFault that fault builds and logs.
            throw fault(e);
        }
    }

    /**
     * Signs the member out and answers its name.
     */
    @Override
    public String logout(String logoutRequest) throws ApprovalServiceFault {
        try {
            MemberBO member = authenticator.authenticate(context, null);
            // This records the signed-out status (false) with the member object and the catalog
            // id; sign-out makes no licence check.
            new LicenseService().updateUserPstatus(member, member.getName(), false, member.getCatalog().getId());
            ActivityLogger.logActivity(member.getCatalog().getId(), ActivityTypeDO.ActivityTypeEnum.SIGN_OFF, member.getName(),
                    member.getIPaddress(), "");
            return member.getName();
        } catch (Exception e) {
            throw fault(e);
        }
    }

    @Override
    public RetrieveActionItemsResponse retrieveActionItems(RetrieveActionItemsRequest request) throws ApprovalServiceFault {
        try {
            MemberBO member = authenticateApprover(request.getCatalog());
            RetrieveActionItemsResponse response = new RetrieveActionItemsResponse();
            response.setActionItems(getActionItems(member));
            return response;
        } catch (Exception e) {
            throw fault(e);
        }
    }

    /**
     * Takes the selected action (with comment, status code, cc e-mails and the member delegated
     * or forwarded to) on the action item, and answers the action items left to the member.
     */
    @Override
    public ExecuteActionItemsResponse executeActionItems(ExecuteActionItemsRequest request) throws ApprovalServiceFault {
        try {
            ActionItem actionItem = request.getActionItem();
            // The request fields are checked before authentication, so a malformed request fails
            // with an InvalidParameterValueException that names the missing part.
            if (actionItem == null || actionItem.getId() == null) {
                throw new InvalidParameterValueException("actionItem", null);
            }
            if (actionItem.getSelectedAction() == null || actionItem.getSelectedAction().getId() == null) {
                throw new InvalidParameterValueException("selectedAction", null);
            }
            MemberBO member = authenticateApprover(request.getCatalog());
            execute(member, actionItem);
            ExecuteActionItemsResponse response = new ExecuteActionItemsResponse();
            response.setActionItems(getActionItems(member));
            return response;
        } catch (Exception e) {
            throw fault(e);
        }
    }

    /**
     * The empty pattern matches every participant with a non-null name or full name, and count 0
     * sets no limit, so all available participants are returned.
     */
    @Override
    public RetrieveApprovalParticipantsResponse retrieveApprovalParticipants(RetrieveApprovalParticipantsRequest request)
            throws ApprovalServiceFault {
        try {
            MemberBO member = authenticateApprover(request.getCatalog());
            RetrieveApprovalParticipantsResponse response = new RetrieveApprovalParticipantsResponse();
            response.setMembers(getParticipants(member, "", 0));
            return response;
        } catch (Exception e) {
            throw fault(e);
        }
    }

    /**
     * The participants whose name or full name holds the search pattern (ignoring case), at most
     * resultcount of them when that is above 0.
     */
    @Override
    public SearchApprovalParticipantsResponse searchApprovalParticipants(SearchApprovalParticipantsRequest request)
            throws ApprovalServiceFault {
        try {
            // A blank or null pattern is rejected here because the empty pattern would otherwise
            // match every participant.
            if (StringUtil.isBlank(request.getSearchpattern())) {
                throw new InvalidParameterValueException("searchpattern", request.getSearchpattern());
            }
            MemberBO member = authenticateApprover(request.getCatalog());
            SearchApprovalParticipantsResponse response = new SearchApprovalParticipantsResponse();
            // The pattern is trimmed, so " ann " searches for "ann"; a resultcount of 0 or less
            // means no limit.
            response.setMembers(getParticipants(member, request.getSearchpattern().trim(), request.getResultcount()));
            return response;
        } catch (Exception e) {
            throw fault(e);
        }
    }

    /**
     * The member is authenticated within the given catalog before the approver licence is checked,
     * so bad credentials are reported before a missing licence.
     */
    private MemberBO authenticateApprover(Catalog catalog) throws R2WException {
        MemberBO member = authenticator.authenticate(context, catalog);
        if (!LicenseFactory.getInstance().hasApprover()) {
            throw new LicenseException();
        }
        return member;
    }

    /**
     * One ActionItem DTO is built for each of the member's items, newest first by date, and the
     * count is the number built; no items gives an empty list with count 0.
     */
    ActionItems getActionItems(MemberBO member) throws R2WException {
        NewApproverService approverService = ServiceFactory.getInstance().getNewApproverService();
        CatalogBO catalog = member.getCatalog();
        ActionItems actionItems = new ActionItems();
        for (NewApproverActionItemBO item : approverService.getActionItemsByMember(member, catalog, member,
                SortOrderConstants.SORT_ORDER_DATE_DESC)) {
            ActionItem actionItem = new ActionItem();
            actionItem.setId(item.getId());
            actionItem.setName(item.getFileName());
            actionItem.setTitle(item.getTitle());
            actionItem.setFolderPath(item.getFolderPath());
            actionItem.setCreateDate(getDate(item));
            // The link is the r2w.server.external setting followed by /land, the trimmed and
            // URL-encoded catalog name, and the item id; for item 17 it ends in "&page=4&aid=17".
            actionItem.setFileLink(SettingsManagerFactory.getInstance().getSystemSetting("r2w.server.external") + "/land?C="
                    + StringUtil.encodeUrlParameter(catalog.getName().trim()) + "&page=4&aid=" + item.getId());
            String fileName = item.getFileName() == null ? "" : item.getFileName();
            // The extension is the text after the last dot, so "report.final.pdf" gives "pdf". A
            // name without a dot gives the whole name, because lastIndexOf returns -1 and
            // substring(0) is taken; a null name gives "".
            actionItem.setExtension(fileName.substring(fileName.lastIndexOf('.') + 1));
            actionItem.setComment(item.getComment());
            // Every DocumentStatus value is offered on every item, and the count equals the number
            // of enum values.
            actionItem.setAvailableCustomStatusCodes(new CustomStatusCodes());
            for (DocumentStatus status : DocumentStatus.values()) {
                actionItem.getAvailableCustomStatusCodes().getCustomStatusCode().add(getStatusCode(status));
            }
            actionItem.getAvailableCustomStatusCodes().setCount(DocumentStatus.values().length);
            // A stored code of 0 or less counts as no selection and leaves the selected status
            // unset; the same rule applies to the stored action below.
            if (item.getCustomStatusCode() > 0) {
                actionItem.setSelectedCustomStatusCode(getStatusCode(DocumentStatus.fromCode(item.getCustomStatusCode())));
            }
            if (item.getCcEmailAddresses() != null) {
                actionItem.getCcEmails().addAll(item.getCcEmailAddresses());
            }
            actionItem.setAvailableActions(new Actions());
            // Available actions are requested for each item separately, so they can differ between
            // items; the count comes from the list just filled.
            for (NewApproverConstants.Action action : approverService.getAvaialableApproverActions(member, catalog, member, item.getId())) {
                actionItem.getAvailableActions().getAction().add(getAction(action));
            }
            actionItem.getAvailableActions().setCount(actionItem.getAvailableActions().getAction().size());
            if (item.getAction() > 0) {
                actionItem.setSelectedAction(getAction(NewApproverConstants.Action.getAction(item.getAction())));
            }
            actionItems.getActionItem().add(actionItem);
        }
        actionItems.setCount(actionItems.getActionItem().size());
        return actionItems;
    }

    /**
     * The client's choice is applied to the stored item: the member's access is checked, the item
     * is reloaded by id, its action, comment, status, cc e-mails, recipient and executor are set
     * from the request, and it is passed to processActionItem.
     */
    void execute(MemberBO member, ActionItem actionItem) throws R2WException {
        NewApproverService approverService = ServiceFactory.getInstance().getNewApproverService();
        CatalogBO catalog = member.getCatalog();
        // An item the member may not access fails here before it is read; a null result from the
        // lookup then fails as an invalid item.
        if (!approverService.hasAccessToActionItem(member, catalog, actionItem.getId())) {
            throw new NewProcessApproverRulesAuthorizationException();
        }
        NewApproverActionItemBO item = approverService.getActionItemById(member, catalog, actionItem.getId());
        if (item == null) {
            throw new ApproverItemInvalidException(null);
        }
        item.setAction(NewApproverConstants.Action.getAction(actionItem.getSelectedAction().getId()).getId());
        item.setComment(actionItem.getComment());
        // If no status code is selected, or it has no id, the item keeps its stored status code.
        if (actionItem.getSelectedCustomStatusCode() != null && actionItem.getSelectedCustomStatusCode().getId() != null) {
            item.setCustomStatusCode(actionItem.getSelectedCustomStatusCode().getId());
        }
        item.setCcEmailAddresses(actionItem.getCcEmails());
        // The recipient is the request's delegate member when the item is a delegation, its
        // forward member when it is a forward, and none otherwise. A recipient without an id
        // leaves the stored recipient unchanged.
        Member recipient = item.isDelegate() ? actionItem.getDelegate() : item.isForward() ? actionItem.getForward() : null;
        if (recipient != null && recipient.getId() != null) {
            item.setActionRecipientId(recipient.getId());
        }
        item.setExecutorId(member.getId());
        approverService.processActionItem(member, catalog, item);
    }

    /**
     * The recipients available to the member are walked in service order, and those whose name or
     * full name contains the pattern are kept. With count 2 and matches A, B and C, A and B are
     * added and the loop breaks on its next pass, so count is 2. A count of 0 or less never
     * breaks.
     */
    Members getParticipants(MemberBO member, String pattern, int count) throws R2WException {
        Members members = new Members();
        for (MemberBO participant : ServiceFactory.getInstance().getNewApproverService().getAvailableActionRecipients(member)) {
            if (count > 0 && members.getMember().size() == count) {
                break;
            }
            if (contains(participant.getName(), pattern) || contains(participant.getFullName(), pattern)) {
                members.getMember().add(getMember(participant));
            }
        }
        members.setCount(members.getMember().size());
        return members;
    }

    /**
     * A null text never matches; the empty pattern matches any non-null text, since every string
     * contains "".
     */
    private static boolean contains(String text, String pattern) {
        return text != null && text.toLowerCase().contains(pattern.toLowerCase());
    }

    private static Member getMember(MemberBO member) {
        Member result = new Member();
        result.setId(member.getId());
        result.setName(member.getName());
        result.setFullName(member.getFullName());
        result.setEmail(member.getEmail());
        return result;
    }

    private static CustomStatusCode getStatusCode(DocumentStatus status) {
        CustomStatusCode code = new CustomStatusCode();
        code.setId(status.getCode());
        code.setName(status.getDescription());
        return code;
    }

    /**
     * The translated name comes from NewApproverConstants.getAction; when that throws
     * R2WException, the enum name is used as the translation too.
     */
    private static Action getAction(NewApproverConstants.Action action) {
        Action result = new Action();
        result.setId(action.getId());
        result.setActionName(action.name());
        try {
            result.setTranslatedActionName(NewApproverConstants.getAction(action.getId()));
        } catch (R2WException e) {
            result.setTranslatedActionName(action.name());
        }
        return result;
    }

    /**
     * A missing create date gives null and leaves the DTO's date unset. The date passes through a
     * GregorianCalendar in the default time zone, and a DatatypeFactory setup failure becomes an
     * RWApprovalServiceException.
     */
    private static XMLGregorianCalendar getDate(NewApproverActionItemBO item) throws RWApprovalServiceException {
        if (item.getCreateDate() == null) {
            return null;
        }
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(item.getCreateDate());
        try {
            return DatatypeFactory.newInstance().newXMLGregorianCalendar(calendar);
        } catch (DatatypeConfigurationException e) {
            throw new RWApprovalServiceException(e);
        }
    }

    /**
     * Non-R2WException errors are wrapped in RWApprovalServiceException so that getFault always
     * gets an R2WException; the fault takes that exception's message and keeps the original
     * exception as its cause.
     */
    private static ApprovalServiceFault fault(Exception e) {
        logger.error("Approval web service request failed", e);
        R2WException error = e instanceof R2WException ? (R2WException) e : new RWApprovalServiceException(e);
        return new ApprovalServiceFault(error.getMessage(), RwCredentialsAuthenticator.getFault(error), e);
    }
}
