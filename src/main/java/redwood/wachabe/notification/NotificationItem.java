/*
 * Holds the data for one outgoing notification: template name, destination, document ids,
 * attachment type, catalog name, subscription and trigger ids, a status that starts as "pending",
 * and options for zipping the documents. The constructor takes the catalog name from the given
 * member's catalog and keeps the member; the other fields are filled in later through setters.
 * Private helpers look up a member or group id by name and domain, by email, or from a destination
 * written as domain, backslash, name. Each helper returns -1 when its lookup throws, and the
 * name-and-domain helper also returns -1 when it finds no member.
 */
package redwood.wachabe.notification;

import com.rensafen.r2w.domain.bo.AttachmentType;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.transformer.CatalogTransformer;
import com.rensafen.r2w.domain.transformer.MemberTransformer;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.security.AuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.MemberServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.manager.MemberManager;
import com.rensafen.r2w.service.MemberService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NotificationItem {

    private static Logger logger = LoggerFactory.getRegisteredLogger(NotificationItem.class,
            "(C) Copyright 2014 Example Corp., Sampletown",
            "$Id$");

    private String templateName;
    private String destination;
    private Date sentdate;
    private AttachmentType attachmentType;
    private List<Integer> documentIds;
    private String catalogName;
    private String subscriptionName;
    private int triggertypeid;
    /**
     * Starts as "pending"; setNotificationStatus replaces it with any string, without checking it.
     */
    private String notificationStatus = "pending";
    private int subscriptionid;

    public int getSubscriptionid() {
        return this.subscriptionid;
    }

    public void setSubscriptionid(int subscriptionid) {
        this.subscriptionid = subscriptionid;
    }

    private final boolean initPub = false;

    // for zipping the documents as attachment
    private boolean toZipDocuments = false;
    /**
     * Null until set; isZipFileNameSpecified treats null and blank names alike as no name.
     */
    private String zipFileName = null;

    private MemberBO memberBO;


    /**
     * memberBO must be non-null and have a catalog, because setCommonValues reads its catalog
     * name. The list is stored as given, so later changes made by the caller show through
     * getDocumentIds.
     */
    public NotificationItem(
            List<Integer> documentIds,
            MemberBO memberBO,
            String templateName,
            AttachmentType attachmentType) {
        this.documentIds = documentIds;
        setCommonValues(memberBO, templateName, attachmentType);
    }

    private void setCommonValues(MemberBO memberBO, String templateName, AttachmentType attachmentType) {
        this.templateName = templateName;
        // A new item has no sent date until setSentDate is called.
        this.sentdate = null;
        this.attachmentType = attachmentType;
        // The catalog name is copied now, so later changes to the member's catalog are not
        // reflected unless setCatalogName is called.
        this.catalogName = memberBO.getCatalog().getName();
        this.memberBO = memberBO;
    }

    // returns -1 if somehow the user isn't found
    private int findUserIdByName(MemberBO authUser, String name, String domain) {

        // Stays -1 when either data exception is caught and logged, since value is only assigned
        // after the lookup returns.
        int value = -1;

        try {
            MemberBO reqUser =
                    MemberTransformer.getMemberBO(
                            MemberManager.getMember(
                                    name,
                                    domain,
                                    CatalogTransformer.getCatalogDBO(authUser.getCatalog())));

            // A null member from the lookup also maps to -1.
            value = reqUser == null
                    ? -1
                    : reqUser.getId();
        } catch (RWDBSQLException e) {
            logger.error(e.getMessage(), e);
        } catch (RWDataSourceException e) {
            logger.error(e.getMessage(), e);
        }

        return value;
    }

    /**
     * Looks up the member with this email in the named catalog and returns its id; if the service
     * throws either exception, the error is logged and -1 is returned.
     */
    private int findUserIdByEmail(String catalogName, String email) {
        MemberService service = new MemberService();

        try {
            return service.getMemberByEmail(catalogName, email).getId();
        } catch (MemberServiceException e) {
            logger.error(e.getMessage(), e);
        } catch (AuthorizationException e) {
            logger.error(e.getMessage(), e);
        }

        return -1;

    }

    private int getGroupIdForName(String catalogName, String destination) {
        MemberService service = new MemberService();
        // The Java literal holds a single backslash character.
        final String DELIN = "\\";
        // A destination without a backslash returns -1 before any service call.
        int ind = destination.indexOf(DELIN);
        if (ind == -1) { // we shouldn't get to here...
            return -1;
        }
        String domain = destination.substring(0, ind);
        // Splits at the first backslash only: "ACCT\Payroll" gives domain "ACCT" and name
        // "Payroll", while "A\B\C" gives domain "A" and name "B\C".
        String gname = destination.substring(ind + 1);
        try {
            return service.getMember(gname, domain, catalogName).getId();
        } catch (MemberServiceException e) {
            logger.error(e.getMessage(), e);
        }
        return -1;
    }

    public AttachmentType getAttachmentType() {
        return attachmentType;
    }

    public void setAttachmentType(AttachmentType attachmentType) {
        this.attachmentType = attachmentType;
    }

    /**
     * Returns the first id only; an empty list throws IndexOutOfBoundsException and a null list a
     * NullPointerException.
     */
    public int getDocumentId() {
        return (documentIds.get(0));
    }

    public List<Integer> getDocumentIds() {
        return documentIds;
    }

    /**
     * Copies the ids into a new array in list order, e.g. [4, 9] becomes {4, 9}; a null list gives
     * null, and a null element would fail when unboxed.
     */
    public int[] getDocumentIdsAsArray() {
        if (documentIds == null) {
            return null;
        }
        int[] arr = new int[documentIds.size()];
        int index = 0;
        for (Integer id : documentIds) {
            arr[index] = id;
            index++;
        }
        return arr;
    }

    public void setDocumentIds(List<Integer> documentIds) {
        this.documentIds = documentIds;
    }

    /**
     * Replaces any existing list with a new one-element list, so setDocumentId(7) makes
     * getDocumentIds() return [7] and getDocumentId() return 7.
     */
    public void setDocumentId(int documentId) {
        List<Integer> list = new ArrayList<Integer>(1);
        list.add(documentId);
        this.documentIds = list;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public Date getSentDate() {
        return sentdate;
    }

    public void setSentDate(Date sentdate) {
        this.sentdate = sentdate;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String tempName) {
        this.templateName = tempName;
    }

    public String getNotificationStatus() {
        return notificationStatus;
    }

    public void setNotificationStatus(String status) {
        this.notificationStatus = status;
    }

    public String getSubscriptionName() {
        return subscriptionName;
    }

    public void setSubscriptionName(String subscriptionName) {
        this.subscriptionName = subscriptionName;
    }

    public int getTriggertypeid() {
        return triggertypeid;
    }

    public void setTriggertypeid(int triggertypeid) {
        this.triggertypeid = triggertypeid;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public boolean isToZipDocuments() {
        return toZipDocuments;
    }

    public void setToZipDocuments(boolean toZipDocuments) {
        this.toZipDocuments = toZipDocuments;
    }

    public String getZipFileName() {
        return zipFileName;
    }

    public void setZipFileName(String zipFileName) {
        this.zipFileName = zipFileName;
    }

    public boolean isZipFileNameSpecified() {
        String fileName = getZipFileName();
        // Blank names count as unspecified: null, "" and "   " give false, while " a.zip " gives
        // true because the trim is only used for the test.
        return !(fileName == null || fileName.trim().equals(""));
    }
}
