/*
 * Builds arrays of EmailNotificationBO for five kinds of mail (email dialog, bundler, subscription
 * digest, per-document subscription and approver) and passes each array, with its catalog, to the
 * EmailManager singleton. Every public send method first checks the system enable-email setting
 * and returns quietly when sending is switched off. The builder methods resolve each template by
 * name through EmailTemplateService. The dialog and bundler paths then check, for every
 * notification, that the member may send its attachment type before anything is handed over. Only
 * the dialog path is audited: parameters are recorded, the audit is started, and it is ended in a
 * finally block.
 */
package com.rensafen.r2w.service;

import com.rensafen.r2w.domain.bo.ApproverEmailNotificationBO;
import com.rensafen.r2w.domain.bo.AttachmentType;
import com.rensafen.r2w.domain.bo.BaseEmailNotificationBO;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.EmailNotificationBO;
import com.rensafen.r2w.domain.bo.EmailTemplateBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.SubscriptionBO;
import com.rensafen.r2w.domain.dto.ApproverNotificationItemDTO;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.security.EmailAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.EmailTemplateNotFoundException;
import com.rensafen.r2w.infrastructure.exception.service.EmailTemplateServiceException;
import com.rensafen.r2w.infrastructure.exception.utility.EmailSendException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.services.ws.rwemail.ApproverEmailNotificationTransformer;
import com.rensafen.r2w.services.ws.rwemail.EmailManager;
import com.rensafen.r2w.settings.db.SettingsDB;

import java.util.Iterator;
import java.util.List;

import org.springframework.stereotype.Service;

import redwood.wachabe.notification.NotificationItem;

@Service
public class EmailService extends BaseService {
    private static Logger logger = LoggerFactory.getRegisteredLogger(EmailService.class, "(C) Copyright 2014 Example Software Ltd., Sampletown, Exampleland", "$Id$");
    public static final String RESERVED_PREFIX_FROMADDRESS = "r2wreserved:";
	
    public void sendEmailDialogEmail(MemberBO member, String to, String cc, String from,
    		List<NotificationItem> notificationItems) throws EmailSendException, EmailTemplateServiceException, EmailAuthorizationException {
    	// This check runs before any audit parameter is recorded, so a member without an email
    	// address is rejected with no audit started.
    	if (member.getEmail() == null || member.getEmail().length() == 0) {
    		throw new EmailSendException();
    	}
    	addAuditParameter("to", to, member);
    	addAuditParameter("cc", cc, member);
    	addAuditParameter("from", from, member);
    	addAuditParameter("nis", notificationItems, member);
		// The returned flag is passed to endAudit in the finally block below, so the audit is
		// closed with the same state it was opened with.
		boolean didAudit = performAudit(member, SEND_EMAIL);
		
        if (!sendEmailEnabled()) {
        	logger.info("Email send is disabled. Not sending any emails.");
        	return;
        }
    	
		try {
    		// Returning here inside the try still runs the finally block, so an empty or null item
    		// list ends the audit without building or sending anything.
    		if (notificationItems == null || notificationItems.size() == 0) {
    			return;
    		}  
    		
    		if (member.getEmail() == null || member.getEmail().length() == 0) {
				setFailureMessage("Empty member email address", member);
    			throw new EmailSendException();
    		}
    		// All notifications are built before authorization is checked, and all are checked
    		// before any is sent. A missing template or a single unauthorized item therefore stops
    		// the whole batch before EmailManager is called.
    		EmailNotificationBO[] emailNotifications = getEmailDialogNotificationBOs(member, to, cc, from, notificationItems);
			assertAuthToSendEmail(member, emailNotifications);
			EmailManager.getInstance().sendEmail(emailNotifications, member.getCatalog());
		} catch (EmailSendException e) {
			setFailureMessage(e.getMessage(), member);
			throw e;
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
			throw t;
		} finally {
			endAudit(member, didAudit);
		}
	}
    
    private void assertAuthToSendEmail(MemberBO member, EmailNotificationBO[] notifs) throws EmailAuthorizationException {
    	for (BaseEmailNotificationBO notifBase: notifs) {
    		assertAuthToSendEmail(member, notifBase);
		}
	}
    
	/**
	 * Maps the notification's attachment type to one AuthorizationService permission; for example,
	 * LINK asks isAuthorizedToEmailReportLink, and a false answer throws with "containing links".
	 * Any value not listed leaves authorized false and is rejected with "other". A null attachment
	 * type makes the enum switch throw NullPointerException.
	 */
	void assertAuthToSendEmail(MemberBO member, BaseEmailNotificationBO notification) throws EmailAuthorizationException {
		AttachmentType attachmentType = notification.getAttachmentType();
		AuthorizationService authService = ServiceFactory.getInstance().getAuthorizationService();
		boolean authorized = false;
		String errMsgType = "other";
		switch (attachmentType) {
			case ATTACHMENT:
				authorized = authService.isAuthorizedToEmailReportAttachment(member);
				errMsgType = "containing attachments";
				break;
			case LINK_AND_ATTACHMENT:
				authorized = authService.isAuthorizedToEmailReportsLinkOrAttachement(member);
				errMsgType = "containing attachments and links";
				break;
			case NONE:
				authorized = authService.isAuthorizedToBundle(member);
				errMsgType = "containing bundled documents";
				break;
			case LINK:
				authorized = authService.isAuthorizedToEmailReportLink(member);
				errMsgType = "containing links";
				break;
			default:
				break;
		}
		if (!authorized) {
			throw new EmailAuthorizationException(member.getId(), errMsgType);
		}
	}
	
    /**
     * Creates one notification per item, in list order. The to, cc and from values are shared by
     * all of them, while documents, zip settings, attachment type and template come from each
     * item. A null list throws here, which is why sendEmailDialogEmail returns early on a null or
     * empty list.
     */
    public EmailNotificationBO[] getEmailDialogNotificationBOs(MemberBO member, String to, String cc, String from,
			List<NotificationItem> notificationItems) throws EmailTemplateServiceException {
		EmailNotificationBO[] emailNotifications = new EmailNotificationBO[notificationItems.size()];
    	int ii = 0;
    	for ( Iterator<NotificationItem> nisIterator = notificationItems.iterator(); nisIterator.hasNext(); ) {
			NotificationItem ni = nisIterator.next();
			
			EmailNotificationBO emailNotif = new EmailNotificationBO();
			emailNotif.setToAddress(to);
			emailNotif.setCcAddress(cc);
			emailNotif.setDocIds(ni.getDocumentIdsAsArray());
			emailNotif.setMergeDocsIntoZip(ni.isToZipDocuments());
			emailNotif.setZipFileName(ni.getZipFileName());
			emailNotif.setAttachmentType(ni.getAttachmentType());
			// The template is looked up again for every item, even when items share a template
			// name.
			emailNotif.setTemplate(getTemplate(member.getCatalog(), ni.getTemplateName()));
			emailNotif.setFromAddress(from);
			emailNotif.setExternalReportName("");
			emailNotif.setExternalReportPath("");
			emailNotif.setExternalReportDescription(RESERVED_PREFIX_FROMADDRESS+member.getEmail());
			
			emailNotifications[ii] = emailNotif;
			ii++;
		}
		return emailNotifications;
	}
	/**
	 * Wraps both the not-found and the database failure in EmailTemplateServiceException, so
	 * callers have a single checked type to handle.
	 */
	private EmailTemplateBO getTemplate(CatalogBO catalog, String templateName) throws EmailTemplateServiceException {
		EmailTemplateService templateService = ServiceFactory.getInstance().getEmailTemplateService();
		try {
			return templateService.getTemplate(catalog, templateName);
		} catch (EmailTemplateNotFoundException | RWDBException e) {
			throw new EmailTemplateServiceException(e);
		}
	}
	
	/**
	 * Notifications are built outside the try, so template lookup errors propagate without being
	 * logged here. Only authorization and send failures are logged.
	 */
	public void sendEmailBundler(MemberBO member, String host, String to, String from, String fileName, String filePath, String templateName, int[] docIds) throws EmailSendException, EmailTemplateServiceException, EmailAuthorizationException {
        if (!sendEmailEnabled()) {
        	logger.info("Email send is disabled. Not sending any emails");
        	return;
        }
		EmailNotificationBO[] emailNotifications = getBundlerNotifications(member, to, from, fileName, filePath, docIds, templateName);
		try {
			assertAuthToSendEmail(member, emailNotifications);
			EmailManager.getInstance().sendEmail(emailNotifications, member.getCatalog());
		} catch (Throwable t) {
			logger.error(t.getMessage(),t);
			throw t;
		}
	}
	
	/**
	 * Always returns exactly one notification with AttachmentType.NONE, so authorization goes
	 * through isAuthorizedToBundle. The given file name and path are carried in the external
	 * report fields, and cc is empty.
	 */
	public EmailNotificationBO[] getBundlerNotifications(MemberBO member, String to, String from,
			String fileName, String filePath, int[] docIds, String templateName) throws EmailTemplateServiceException {
		EmailNotificationBO[] emailNotifications = new EmailNotificationBO[1];
		EmailNotificationBO emailNotif = new EmailNotificationBO();
		emailNotif.setToAddress(to);
		emailNotif.setFromAddress(from);
		emailNotif.setCcAddress("");
		emailNotif.setDocIds(docIds);
		emailNotif.setAttachmentType(AttachmentType.NONE);
		emailNotif.setTemplate(getTemplate(member.getCatalog(), templateName));
		emailNotif.setExternalReportName(fileName);
		emailNotif.setExternalReportPath(filePath);
		emailNotif.setExternalReportDescription("");
		emailNotifications[0] = emailNotif;
		
		return emailNotifications;
	}
	
	/**
	 * Unlike the dialog path, there is no audit and no authorization check. Template and send
	 * failures are logged and rethrown unchanged.
	 */
	public void sendEmailSubscriptionDigest(CatalogBO catalogBO, NotificationItem ni) throws EmailTemplateServiceException, EmailSendException {
        if (!sendEmailEnabled()) {
        	logger.info("Email send is disabled. Not sending any emails");
        	return;
        }
  
		try {
			EmailNotificationBO[] emailNotifications = getDigestNotifications(catalogBO, ni);
			EmailManager.getInstance().sendEmail(emailNotifications, catalogBO);
		} catch (EmailTemplateServiceException | EmailSendException e) {
			logger.error(e.getMessage(), e);
			throw e;
		}
	}
	
	/**
	 * Returns a single notification addressed to the item's destination with no from address set.
	 * Its documents, attachment type and template come from the item.
	 */
	public EmailNotificationBO[] getDigestNotifications(CatalogBO catalogBO, NotificationItem ni) throws EmailTemplateServiceException {
		EmailNotificationBO[] emailNotifications = new EmailNotificationBO[1];
		EmailNotificationBO emailNotif = new EmailNotificationBO();
		emailNotif.setToAddress(ni.getDestination());
		emailNotif.setCcAddress("");
		emailNotif.setDocIds(ni.getDocumentIdsAsArray());
		emailNotif.setAttachmentType(ni.getAttachmentType());
		emailNotif.setTemplate(getTemplate(catalogBO, ni.getTemplateName()));
		emailNotif.setExternalReportName("");
		emailNotif.setExternalReportPath("");
		emailNotif.setExternalReportDescription("");
		emailNotifications[0] = emailNotif;
		
		return emailNotifications;		
	} 

	/**
	 * Sends one email per document id, with no authorization check or audit; failures are logged
	 * and rethrown.
	 */
	public void sendEmailSubscription(CatalogBO catalogBO, SubscriptionBO subscription, List<Integer> documentIds) throws EmailSendException, EmailTemplateServiceException {
        if (!sendEmailEnabled()) {
        	logger.info("Email send is disabled. Not sending any emails");
        	return;
        }
	  
		try {
			EmailNotificationBO[] emailNotifications = getSubscriptionNotifications(catalogBO, subscription, documentIds);
			EmailManager.getInstance().sendEmail(emailNotifications, catalogBO);
		} catch (EmailTemplateServiceException | EmailSendException e) {
			logger.error(e.getMessage(), e);
			throw e;
		}
	}

	
	/**
	 * Builds one notification per document id, each with a one-element docIds array. When the
	 * owner is the subscriber, the recipient is the owner's email, or the owner's name when that
	 * email is null, empty or the text "null" in any case. Otherwise the recipient is the
	 * subscription's own email address. For example, ids [5, 9] with owner email "NULL" give two
	 * notifications to the owner's name, carrying {5} and {9}.
	 */
	public EmailNotificationBO[] getSubscriptionNotifications(CatalogBO catalogBO, SubscriptionBO subscription, List<Integer> documentIds) throws EmailTemplateServiceException {
		EmailNotificationBO[] emailNotifications = new EmailNotificationBO[documentIds.size()];
		
		int count = 0;
		Iterator<Integer> i = documentIds.iterator();
		while (i.hasNext()) {
			EmailNotificationBO en = new EmailNotificationBO();
			int did = i.next().intValue();
			en.setCcAddress("");
			int[] arr = {did};
			en.setDocIds(arr);
			en.setAttachmentType(subscription.getAttachmentType());
			en.setExternalReportName("");
			en.setExternalReportPath("");
			en.setExternalReportDescription("");
			en.setTemplate(getTemplate(catalogBO, subscription.getTemplateName()));
			String to = "";
			// fall back to the owner's name when no usable email address is stored
			if (subscription.getOwner().getEmail() != null && subscription.getOwner().getEmail().length() != 0 && (!subscription.getOwner().getEmail().equalsIgnoreCase("null"))) {
				to = subscription.getOwner().getEmail();
			}
			else {
				to = subscription.getOwner().getName();
			}
			// The owner's address is worked out on every pass but only used when isOwnerSubscriber
			// is true.
			en.setToAddress((subscription.isOwnerSubscriber()?to:subscription.getEmailAddress()));
			emailNotifications[count] = en; 
			count++;
		}
		
		return emailNotifications;
	}

	/**
	 * Conversion of the items is delegated to the transformer and sending to approverSendEmail.
	 * This method has no authorization check, audit or logging of failures.
	 */
	public void sendEmailApprover(CatalogBO catalog, List<ApproverNotificationItemDTO> notificationItems) {
        if (!sendEmailEnabled()) {
        	logger.info("Email send is disabled. Not sending any emails");
        	return;
        }
  
		ApproverEmailNotificationBO[] notifications = ApproverEmailNotificationTransformer.getEmailNotifications(catalog, notificationItems);
		EmailManager.getInstance().approverSendEmail(notifications, catalog);
	}

	/**
	 * Sending counts as enabled unless the stored setting equals "false", ignoring case. A
	 * database error while reading the setting is logged and falls through to true, so mail is
	 * still sent.
	 */
	private static boolean sendEmailEnabled() {
		try {
			if (!SettingsDB.getSystemSettingByLookupValue("r2w.system.enable.email").equalsIgnoreCase("false")) {
				return true;
			} else {
				return false;
			}
		} catch (RWDBSQLException e1) {
			logger.error("Enable Email send has an error: "+e1);
		}
		return true;
	}
}
