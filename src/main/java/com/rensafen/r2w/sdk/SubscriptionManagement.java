/*
 * Turns text lines into subscription records and sends them to the SDK web service in one batch
 * call, with one method for adding and one for deleting. Both methods get the service port and the
 * authorized member from inherited helpers and build a list of Subscription objects. They copy
 * that list into an array on the request, call the service, then log and count each failed entry
 * the response reports. If the call throws, the exception is logged and the process exits, so a
 * return to the caller is always true.
 */
package com.rensafen.r2w.sdk;

import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.services.ws.rwTypes.Catalog;
import com.rensafen.r2w.services.ws.rwTypes.Folder;
import com.rensafen.r2w.services.ws.rwTypes.Member;
import com.rensafen.r2w.services.ws.rwTypes.Subscription;
import com.rensafen.r2w.webservices.rwSDK.AddSubscriptionRequest;
import com.rensafen.r2w.webservices.rwSDK.AddSubscriptionResponse;
import com.rensafen.r2w.webservices.rwSDK.DeleteSubscriptionRequest;
import com.rensafen.r2w.webservices.rwSDK.DeleteSubscriptionResponse;
import com.rensafen.r2w.webservices.rwSDK.RwSDK_PortType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *  This implements the functions of the SDK that are involved in 
 *  managing subscriptions.
 */
public class SubscriptionManagement extends AbstractManagement {
	
	private static Logger logger = LoggerFactory.getRegisteredLogger( SubscriptionManagement.class,
            "(C) Copyright 2016 Example Vendor B.V., Sampletown, The Netherlands",
            "$Id$" );
	
	/**
	 * Adds the subscriptions described by the given lines. 
	 * @param catalogName empty string if don't want to provide the catalog.
	 * @param params 
	 * @return always true; the process exits if the SDK call throws.
	 */
	public boolean addSubscription(String catalogName, List<String> params) {
		
		// A null list sends nothing and still reports success, while an empty list still makes an
		// SDK call with an empty array.
		if (params == null) { return true; }
		
		RwSDK_PortType service = getRwSDK_PortType();
		Member authorizedMember = getMember( catalogName );
		
		List<Subscription> subscriptionList = new ArrayList <Subscription>();
		
		int count = 0;
		int failed = 0;
		for (Iterator<String> i = params.iterator(); i.hasNext();) {
			
			String line = i.next();
			// Each line must split into at least twelve fields in the order read below; fewer
			// fields throw ArrayIndexOutOfBoundsException and non-numeric values at indexes 7 to
			// 10 throw NumberFormatException, neither caught here.
			String[]  splitLine = splitString(line);
			// Counted before validation, so the later "valid entries" total also includes lines
			// skipped for a missing owner.
			count++;
			String creatorLoginName = splitLine[0];
			String creatorDomain = splitLine[1];
			String ownerLoginName = splitLine[2];
			String ownerDomain = splitLine[3];
			String subscriberEmail = splitLine[4];
			String folderPath = splitLine[5];
			// Only "true" in any letter case gives true; every other value, including "yes" or
			// "1", gives false.
			boolean includeSubfolders = Boolean.parseBoolean(splitLine[6]);
			int publicationId = Integer.parseInt(splitLine[7]);
			int formatTypeId = Integer.parseInt(splitLine[8]);
			int triggerTypeId = Integer.parseInt(splitLine[9]);
			int attachmentTypeId = Integer.parseInt(splitLine[10]);
			String templateName = splitLine[11];
			
			Subscription newSubscription = new Subscription();
			newSubscription.setId(-1);
			Catalog catalog = new Catalog();
			catalog.setId(-1);
			catalog.setName("not_used_right_now");
			newSubscription.setCatalog(catalog);
			newSubscription.setAttachmentTypeId(attachmentTypeId);
			Member creator = new Member();
			creator.setName(creatorLoginName);
			creator.setDomain(creatorDomain);
			newSubscription.setCreator(creator);
			
			Member owner = new Member();
			// An empty or "na" owner in any case is replaced by the fixed local superadmin account
			// when an email is present; otherwise the line is logged, counted as failed and left
			// out of the request.
			if (ownerLoginName.equalsIgnoreCase("") || ownerLoginName.equalsIgnoreCase("na")) {
				// owner is optional if subscriberEmail provided otherwise it is required.
				if(subscriberEmail == null || subscriberEmail.length() <= 0) {
					logger.error("Entry is invalid as owner or extenal subscriber email is not specified: " + line);
					failed++;
					continue;
				} else {
					ownerLoginName = "systemsuperadmin";
					ownerDomain = "local";
				}
			}
			
			owner.setName(ownerLoginName);
			owner.setDomain(ownerDomain);
			newSubscription.setOwner(owner);
			
			// Only null or exactly "NA" makes the owner the subscriber; for example owner "na"
			// with email "NA" passes the check above (length 2), becomes the superadmin owner, and
			// then ends here as owner-subscriber with an empty address, while email "na" would be
			// sent as the address itself.
			if (subscriberEmail == null || subscriberEmail.equals("NA") ) {
				newSubscription.setOwnerSubscriber(true);
				newSubscription.setEmailAddress("");
			} else {
				newSubscription.setOwnerSubscriber(false);
				newSubscription.setEmailAddress(subscriberEmail);
			}
			
			Folder folder = new Folder();
			folder.setId(-1);
			folder.setPath(folderPath);
			newSubscription.setFolder(folder);
			newSubscription.setFormatTypeId(formatTypeId);
			newSubscription.setIncludeSubfolders(includeSubfolders);
			newSubscription.setPublicationId(publicationId);
			newSubscription.setTemplateName(templateName);
			newSubscription.setTriggerTypeId(triggerTypeId);
			  
			subscriptionList.add(newSubscription);
		}
		
		// Perform the call to the SDK.
		AddSubscriptionRequest addSubscriptionRequest = new AddSubscriptionRequest();
		// One authorized member, resolved from the catalog name, covers the whole batch.
		addSubscriptionRequest.setAuthorizedMember(authorizedMember);
		addSubscriptionRequest.setApplicationId("RWSDK");
		Subscription[] subArray = new Subscription[subscriptionList.size()];
		addSubscriptionRequest.setSubscription( subscriptionList.toArray(subArray));
		
		logger.info("Added a total of " + count + " valid entries. Calling the SDK now");  
		
		AddSubscriptionResponse response = null;
		try {
			// On an exception the process exits, so the null response is never read below.
			response = service.addSubscription( addSubscriptionRequest );
		} catch (Exception e) {
			logger.error( "Caught exception: " + e.getMessage(), e );
			System.exit( -1 );
		}
	
		logger.info( "Successfully called AddSubscription.");
		
		// The failed list can be null; when present each entry is logged and the final total is
		// the lines rejected locally plus the entries the service rejected, e.g. 2 + 3 gives 5.
		if (response.getFailed() != null) {
			for(int i=0; i < response.getFailed().length; i++) {
				logger.info(response.getFailed(i));
			}
			failed += response.getFailed().length;
		}
		
		logger.info( "Processing failed for " + failed + " entries");
		
		return true;
	}
		
	/**
	 * Deletes the list of subscriptions specified by id.
	 * @param catalogName
	 * @param params
	 * @return always true; the process exits if the SDK call throws.
	 */
	public boolean deleteSubscription(String catalogName, List<String> params) {
		
		if (params == null) { return true; }
		
		RwSDK_PortType service = getRwSDK_PortType();
		Member authorizedMember = getMember( catalogName ); 
		
		// Perform the call to the SDK.
		DeleteSubscriptionRequest deleteSubscriptionRequest = new DeleteSubscriptionRequest();
		deleteSubscriptionRequest.setAuthorizedMember(authorizedMember);
		deleteSubscriptionRequest.setApplicationId("RWSDK");
		List<Subscription> deleteSubscriptionList = new ArrayList <Subscription> ();
		
		int count = 0;
		int failed = 0;
		for (Iterator<String> i = params.iterator(); i.hasNext();) {
			String line = i.next();
			count++;
			Subscription subscriptionToDelete = new Subscription();
			// Each line is one numeric id with surrounding whitespace trimmed; a non-numeric line
			// throws NumberFormatException before any call is made.
			subscriptionToDelete.setId( Integer.parseInt(line.trim()) );
			// Only the id comes from the input; catalog, empty creator and owner members, and
			// template name are set to fixed values.
			Catalog catalog = new Catalog();
			catalog.setId(-1);
			catalog.setName("not_used_right_now");
			subscriptionToDelete.setCatalog(catalog);
			Member creator = new Member();
			subscriptionToDelete.setCreator(creator);
			Member owner = new Member();
			subscriptionToDelete.setOwner(owner);
			subscriptionToDelete.setTemplateName("NA");
			
			deleteSubscriptionList.add(subscriptionToDelete);
		}
		
		Subscription[] subArray = new Subscription[deleteSubscriptionList.size()];
		deleteSubscriptionRequest.setSubscription(deleteSubscriptionList.toArray(subArray));
		
		logger.info("Added a total of " + count + " valid entries. Calling the SDK now");  
		
		DeleteSubscriptionResponse response = null;
		try {
			response = service.deleteSubscription( deleteSubscriptionRequest );
		} catch (Exception e) {
			logger.error( "Caught exception: " + e.getMessage(), e );
			System.exit( -1 );
		}
	
		logger.info( "Successfully called DeleteSubscription.");
		
		// Same failure handling as in adding, but here every counted failure comes from the
		// service response.
		if (response.getFailed() != null) {
			for(int i=0; i < response.getFailed().length; i++) {
				logger.info(response.getFailed(i));
			}
			failed += response.getFailed().length;
		}
		logger.info( "Processing failed for " + failed + " entries");
		
		return true;
	}
	
	
}
