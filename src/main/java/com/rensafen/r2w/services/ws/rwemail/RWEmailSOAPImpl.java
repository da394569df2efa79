/*
 * Exposes email sending as a SOAP port. Each of the four send operations resolves the catalog,
 * converts the request's web-service types into business objects, takes the catalog's first super
 * admin as the acting user and derives a locale from the catalog settings. It then hands all of
 * this to a new EmailSendManager built for that catalog and locale, and returns the manager's
 * boolean outcome as the string "true" or "false". Any R2WException along the way is logged and
 * rethrown as a SendEmailFault carrying its error code and message. No state is kept between
 * calls; the only field is the static logger.
 */
package com.rensafen.r2w.services.ws.rwemail;

import com.rensafen.r2w.domain.bo.ApproverEmailNotificationBO;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.EmailNotificationBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.NotificationBO;
import com.rensafen.r2w.domain.bo.SendSyncInvitationBO;
import com.rensafen.r2w.domain.dbo.CatalogDBO;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBException;
import com.rensafen.r2w.infrastructure.exception.service.CatalogServiceException;
import com.rensafen.r2w.infrastructure.exception.service.MemberServiceException;
import com.rensafen.r2w.infrastructure.exception.utility.CatalogSettingsException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.manager.ManagerFactoryImpl;
import com.rensafen.r2w.sendemail.EmailSendManager;
import com.rensafen.r2w.service.ServiceFactory;
import com.rensafen.r2w.settings.CatalogSettings;
import com.rensafen.r2w.settings.component.SettingsManagerFactory;

import java.rmi.RemoteException;
import java.util.Locale;

/**
 * Email Service to expose EmailSendManager as webservice
 */

public class RWEmailSOAPImpl implements RWEmail_PortType {
	
	/**
	 * Standard logging
	 */
    private static Logger logger = LoggerFactory.getRegisteredLogger(RWEmailSOAPImpl.class,
    		"(C) Copyright 2016 Example Corp., Sampletown, Exampleland", "$Id$");
    
    /**
	 * @param in
	 * @return SendEmailResponse
	 * @throws RemoteException
	 **/
    @Override
    public SendEmailResponse sendEmail(SendEmailRequest in) throws RemoteException {

        SendEmailResponse res = new SendEmailResponse();

        try {

			String catalogName = in.getCatalogName();
        	// The catalog is fetched first because its id is needed to convert the notifications,
        	// and it also drives the acting user and locale below.
        	CatalogBO catalog = getCatalogByName(catalogName);
        	
			EmailNotification[] notifs = in.getEmailNotifications();
			EmailNotificationBO[] notifBOs = EmailNotificationTransformer.webServiceToBOArray(notifs, catalog.getId());	
			
			MemberBO authorizedUser = getAuthorizedUser(catalog);
			
			Locale locale = getLocale(catalog);
			EmailSendManager emailSendManager = new EmailSendManager(catalog, locale);
			// The manager is created per request, so each call sends with its own catalog and
			// locale; String.valueOf turns its boolean result into "true" or "false".
			boolean bResponse = emailSendManager.sendEmail(authorizedUser, notifBOs);
			
			//Now return the status string
	        res.setResult(String.valueOf(bResponse));
        	return res;
        }
        catch (R2WException ex) {
            logger.error("Error sending email: " + ex.getMessage(), ex);
            // Only R2WException and its subtypes become a fault here; the error code and message
            // travel to the SOAP client, while the stack trace stays in the log.
            throw new SendEmailFault(ex.getErrorCode(), ex.getMessage());
        }        
    }
    
    /**
     * Returns true without reading the catalog, settings or members.
     */
    public boolean validateWebService() throws RemoteException {
        return true;
    }

	/**
	 * @param newSendEmailRequest
	 * 		The request holding the catalog id and the approver notifications
	 * @return ApproverSendEmailResponse
	 * @throws RemoteException
	 **/
	@Override
	public ApproverSendEmailResponse approverSendEmail(
			ApproverSendEmailRequest newSendEmailRequest)
			throws RemoteException {

        ApproverSendEmailResponse res = new ApproverSendEmailResponse();

        try {

			ApproverEmailNotification[] notifs = newSendEmailRequest.getEmailNotification();
			int catalogId = newSendEmailRequest.getCatalogId();
			// Unlike sendEmail, the catalog id comes straight from the request, so the
			// notifications can be converted before the catalog is looked up.
			ApproverEmailNotificationBO[] notifBOs = ApproverEmailNotificationTransformer.webServiceToBOArray(notifs, catalogId);	
			// Resolves the id to a name and then loads the catalog through the catalog service,
			// the same path the name-based operations use.
			CatalogBO catalog = getCatalogById(catalogId);
			
			MemberBO authorizedUser = getAuthorizedUser(catalog);

			Locale locale = getLocale(catalog);
			EmailSendManager emailSendManager = new EmailSendManager(catalog, locale);
			boolean bResponse = emailSendManager.approverSendEmail(authorizedUser, notifBOs);
			
			//Now return the status string
	        res.setResult(String.valueOf(bResponse));
        	return res;
        }
        catch (R2WException ex) {
        	logger.error("Error sending email: " + ex.getMessage(), ex);
            throw new SendEmailFault(ex.getErrorCode(), ex.getMessage());
        } 
	}

	@Override
	public SendNotificationResponse sendNotification(SendNotificationRequest newSendEmailRequest)
			throws RemoteException {

        SendNotificationResponse res = new SendNotificationResponse();

        try {

			NotificationBO notifBO = NotificationTransformer.getNotificationBO(newSendEmailRequest.getNotification());
			String catalogName = newSendEmailRequest.getCatalogName();
			CatalogBO catalog = getCatalogByName(catalogName);
			// The notification takes its hive path from the catalog, not from the request.
			notifBO.setHivePath(catalog.getHive());
			
			MemberBO authorizedUser = getAuthorizedUser(catalog);
			
			Locale locale = getLocale(catalog);
			EmailSendManager emailSendManager = new EmailSendManager(catalog, locale);
			boolean bResponse = emailSendManager.sendNotification(authorizedUser, notifBO);
			
			//Now return the status string
	        res.setResult(String.valueOf(bResponse));
        	return res;
        }
        catch (R2WException ex) {
            logger.error("Error sending email: " + ex.getMessage(), ex);
            throw new SendEmailFault(ex.getErrorCode(), ex.getMessage());
        } 
	}

	@Override
	public SendSyncInvitationEmailResponse sendSyncInvitationEmail(SendSyncInvitationEmail sendSyncInvitationEmailRequest)
			throws RemoteException {

		SendSyncInvitationEmailResponse res = new SendSyncInvitationEmailResponse();

        try {
			SendSyncInvitationBO invitationBO = SendSyncInvitationTransformer.webServiceToBO(sendSyncInvitationEmailRequest.getSyncInvitation());
			// The catalog name is read from the converted invitation, so the conversion has to
			// happen first.
			CatalogBO catalog = getCatalogByName(invitationBO.getCatalogName());
			MemberBO authorizedUser = getAuthorizedUser(catalog);
			
			Locale locale = getLocale(catalog);
			EmailSendManager emailSendManager = new EmailSendManager(catalog, locale);
			
			boolean bResponse = emailSendManager.sendSyncInvitation(authorizedUser, invitationBO);
			
			res.setResult(String.valueOf(bResponse));
        	return res;
        }
        catch (R2WException ex) {
            logger.error("Error sending email: " + ex.getMessage(), ex);
            throw new SendEmailFault(ex.getErrorCode(), ex.getMessage());
        } 
	}

	/**
	 * Determines the locale of the given catalog
	 * Falls back to "en" if the catalog settings cannot be read
	 * @param catalog
	 * @return Locale built from the catalog locale; System Property "user.country" gives the country when the catalog locale has none
	 */
    Locale getLocale(CatalogBO catalog) {
    	
		// Stays "en" when the settings lookup fails or the catalog has no locale set.
		Locale locale = new Locale("en"); // Default fallback locale
		try {
			CatalogSettings catalogSettings = SettingsManagerFactory.getInstance().getCatalogSettingsByCatalogId(catalog.getId(), false);
			
			// The catalog locale is stored as language_COUNTRY, e.g. "en_US".
			if (catalogSettings.getLocale() != null) {
				String[] localeParts = catalogSettings.getLocale().split("_");
				// Only the first two underscore-separated parts are used: "en_US" gives language
				// "en" and country "US", while "fr" alone gives "fr" with the JVM's user.country,
				// or an empty country if that property is unset.
				locale = new Locale(localeParts[0], localeParts.length > 1 ? localeParts[1] : System.getProperty("user.country", ""));
			}
		} catch (CatalogSettingsException e) {
			// The error is logged and swallowed, so sending goes on with the fallback locale.
			logger.error("Error getting locale: " + catalog.getName(), e);
		}
		return locale;
	}

    /**
     * Gets a user that can be used as the creator to create all service objects.
     * This user is currently the first super admin in the catalog.
     */
	MemberBO getAuthorizedUser(CatalogBO catalog) throws MemberServiceException {
		
		// Requires at least one super admin in the catalog; the first one, in the order the member
		// service returns them, becomes the creator of every object made by the send.
		return ServiceFactory.getInstance().getMemberService().getSuperAdmins(catalog.getName()).get(0);
	}
    
	/**
	 * Gets the catalog with the given id.
	 */
	CatalogBO getCatalogById(int catalogId) throws CatalogServiceException {
		
		CatalogBO catalog= null;
		
		try {
			CatalogDBO catalogDBO = ManagerFactoryImpl.getInstance().getCatalogManager().getCatalogById(catalogId);
			// The loaded record supplies only the name; the returned BO comes from the catalog
			// service lookup by that name.
			catalog = getCatalogByName(catalogDBO.getName());        
			
		} catch (RWDBException e) {
			// Wrapping keeps the database exception out of this method's signature, which declares
			// only CatalogServiceException.
			throw new CatalogServiceException(e);
		}

		return catalog;
	}

    private CatalogBO getCatalogByName(String catalogName) throws CatalogServiceException {
        
        return ServiceFactory.getInstance().getCatalogService().getCatalog(catalogName);
    }
}
