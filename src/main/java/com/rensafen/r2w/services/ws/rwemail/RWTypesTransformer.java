package com.rensafen.r2w.services.ws.rwemail;

import com.rensafen.r2w.domain.bo.ApproverEmailNotificationBO;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.dto.ApproverNotificationItemDTO;

import java.util.List;

/**
 *Utility class to transform approver notification DTOs to BOs
 */

public class RWTypesTransformer {
	
	/**
	 * Returns BO ApproverEmailNotificationBO[] from notifications as DTO List<ApproverNotificationItemDTO>
	 * @param catalog
	 * @param notifications
	 * @return ApproverEmailNotificationBO[]
	 */
	public static ApproverEmailNotificationBO[] getEmailNotifications(CatalogBO catalog, List<ApproverNotificationItemDTO> notifications) {
		
		//If no notifications are found returns null
		if (notifications == null)
			return null;
		
		//build a new array of ApproverEmailNotificationBO for each element in notifications
		ApproverEmailNotificationBO[] approverEmailNotifications = new ApproverEmailNotificationBO[notifications.size()];
		int i = 0;
		
		// A null element yields a null slot rather than being skipped, so the array length always
		// equals notifications.size().
		for (ApproverNotificationItemDTO dto : notifications) {
			ApproverEmailNotificationBO ni = getEmailNotification(catalog, dto);
			// Each DTO fills the slot matching its list position, so order is kept. An empty list
			// gives an empty array, not null.
			approverEmailNotifications[i] = ni;
			//Increase the counter
			i++;
		}				
		
		return approverEmailNotifications;
	}
	
	/**
	 * Returns the new format BO ApproverEmailNotificationBO. 
	 * @param catalog
	 * @param dto
	 * @return ApproverEmailNotificationBO
	 */
	public static ApproverEmailNotificationBO getEmailNotification(CatalogBO catalog, ApproverNotificationItemDTO dto) {
		// A null DTO maps to null instead of throwing, which is why the array builders can hold
		// null slots.
		if (dto == null) {
			return null;
		}
		
		ApproverEmailNotificationBO ni = new ApproverEmailNotificationBO();
		//Copy the various properties of ApproverNotificationItemDto
		ni.setApproverStatus(dto.getApproverStatus());
		//Template Id
		ni.setApproverTemplateId(dto.getApproverTemplateId());
		
        //External
        List<String> cclist = dto.getCcExternalEmailAddress();
        String approverProcess =  dto.getApproverProcess();
        // Only this scalar is guarded, so the BO keeps its own default when the process is null.
        // The fields copied below are set even when null.
        if(approverProcess !=null){
        	ni.setApproverProcess(approverProcess);
        }

        // A null list leaves the BO field unset, and an empty list becomes an empty array. The id
        // lists below follow the same rule.
        if (cclist != null) {
        	String[] cc = cclist.toArray(new String[0]);
        	ni.setCcEmailAddress(cc);
        }
        
        List<Integer> ccmemberidslist = dto.getCcMemberId();
        if (ccmemberidslist != null) {
        	int[] ccmemberids = new int[ccmemberidslist.size()];
        	int i = 0;
        	// Unboxing throws NullPointerException if the list holds a null Integer. The document
        	// id and recipient id loops behave the same way.
        	for (int ccmemberid : ccmemberidslist) {
        		ccmemberids[i] = ccmemberid;
        		i++;
        	}
        	ni.setCcMemberId(ccmemberids);
        }
        
        List<Integer> docidslist = dto.getDocumentIds();
        if (docidslist != null) {
        	int[] docids = new int[docidslist.size()];
        	int i = 0;
        	for (int docid : docidslist) {
        		docids[i] = docid;
        		i++;
        	}
        	ni.setDocIds(docids);
        }
        
        //Attachments type
        ni.setAttachmentType(dto.getAttachmentType());
        
        //SubscriptionId
        ni.setSubscriptionId(dto.getSubscriptionId());
        
        //Template
        ni.setTemplate(dto.getTemplate());
        
        //External
        List<String> tolist = dto.getToExternalEmailAddress();

        if (tolist != null) {
	    	String[] to = tolist.toArray(new String[0]);
	    	ni.setToEmailAddress(to);
	    }
	    
	    //Member ids
        List<Integer> tomemberidslist = dto.getToMemberId();
        if (tomemberidslist != null) {
        	int[] tomemberids = new int[tomemberidslist.size()];
        	int i = 0;
        	for (int tomemberid : tomemberidslist) {
        		tomemberids[i] = tomemberid;
        		i++;
        	}
        	ni.setToMemberId(tomemberids);
        }
        
        //Pending Participant ID
        ni.setPendingParticipantId(dto.getPendingParticipantId());
        
        ni.setActionTaken(dto.getActionTaken());
        
        ni.setExecutorId(dto.getExecutorId());
        
        // Delegate and forwardee ids are passed on as the DTO returns them, without the
        // list-to-array loop used for the member ids.
        ni.setDelegateIds(dto.getDelegateIds());
        
        ni.setForwardeeIds(dto.getForwardeeIds());
        
        ni.setApproverComment(dto.getApproverComment());
		
		return ni;
	}

	/**
	 * Returns array of ApproverEmailNotificationBO[] from notifications as DTO List<ApproverNotificationItemDTO> 
	 * @param notifications List of ApproverNotificationItemDTO, will populate ApproverEmailNotificationBO[]
	 * @return     ApproverEmailNotificationBO[], or null if notifications is null
	 */
	public static ApproverEmailNotificationBO[] getEmailNotificationBOArray(List<ApproverNotificationItemDTO> notifications){
		
		//If no notifications are found returns null
		if (notifications == null)
			return null;
		
		//build a new array of ApproverEmailNotificationBO for each element in notifications
		ApproverEmailNotificationBO[] newEmailNotifications = new ApproverEmailNotificationBO[notifications.size()];
		int i = 0;
		
		// This is the same mapping as getEmailNotifications but takes no catalog, and it treats
		// null elements and ordering the same way.
		for (ApproverNotificationItemDTO dto : notifications) {
			ApproverEmailNotificationBO ni = getEmailNotificationBO(dto);
			newEmailNotifications[i] = ni;
			//Increase the counter
			i++;
		}				
		
		return newEmailNotifications;
	
		
	}
	/**
	 * Returns the new format BO ApproverEmailNotificationBO. 
	 * @param dto
	 * @return ApproverEmailNotificationBO
	 */
	public static ApproverEmailNotificationBO getEmailNotificationBO(ApproverNotificationItemDTO dto) {
		if (dto == null) {
			return null;
		}
		
		// This field mapping repeats getEmailNotification step for step. Change both together, or
		// the two entry points will build different BOs from the same DTO.
		ApproverEmailNotificationBO ni = new ApproverEmailNotificationBO();
		//Copy the various properties of ApproverNotificationItemDto
		ni.setApproverStatus(dto.getApproverStatus());
		//Template Id
		ni.setApproverTemplateId(dto.getApproverTemplateId());
		
        //External
        List<String> cclist = dto.getCcExternalEmailAddress();
        String approverProcess =  dto.getApproverProcess();
        if(approverProcess !=null){
        	ni.setApproverProcess(approverProcess);
        }

        if (cclist != null) {
        	String[] cc = cclist.toArray(new String[0]);
        	ni.setCcEmailAddress(cc);
        }
        
        List<Integer> ccmemberidslist = dto.getCcMemberId();
        if (ccmemberidslist != null) {
        	int[] ccmemberids = new int[ccmemberidslist.size()];
        	int i = 0;
        	for (int ccmemberid : ccmemberidslist) {
        		ccmemberids[i] = ccmemberid;
        		i++;
        	}
        	ni.setCcMemberId(ccmemberids);
        }
        
        List<Integer> docidslist = dto.getDocumentIds();
        if (docidslist != null) {
        	int[] docids = new int[docidslist.size()];
        	int i = 0;
        	for (int docid : docidslist) {
        		docids[i] = docid;
        		i++;
        	}
        	ni.setDocIds(docids);
        }
        
        //Attachments type
        ni.setAttachmentType(dto.getAttachmentType());
        
        //SubscriptionId
        ni.setSubscriptionId(dto.getSubscriptionId());
        
        //Template
        ni.setTemplate(dto.getTemplate());
        
        //External
        List<String> tolist = dto.getToExternalEmailAddress();

        if (tolist != null) {
	    	String[] to = tolist.toArray(new String[0]);
	    	ni.setToEmailAddress(to);
	    }
	    
	    //Member ids
        List<Integer> tomemberidslist = dto.getToMemberId();
        if (tomemberidslist != null) {
        	int[] tomemberids = new int[tomemberidslist.size()];
        	int i = 0;
        	for (int tomemberid : tomemberidslist) {
        		tomemberids[i] = tomemberid;
        		i++;
        	}
        	ni.setToMemberId(tomemberids);
        }
        
        //Pending Participant ID
        ni.setPendingParticipantId(dto.getPendingParticipantId());
        
        ni.setActionTaken(dto.getActionTaken());
        
        ni.setExecutorId(dto.getExecutorId());
        
        ni.setDelegateIds(dto.getDelegateIds());
        
        ni.setForwardeeIds(dto.getForwardeeIds());
        
        ni.setApproverComment(dto.getApproverComment());
		
		return ni;
	}

	
}
