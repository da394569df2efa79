/*
 * Converts approvers in both directions between the persistence object and the business object,
 * copying the same fields each way. The id goes through the business object's constructor but
 * through a setter on the persistence object. The sequential flag is named isSequential on the
 * business side and isSequentialFlow on the persistence side. The list methods map element by
 * element and keep the input order.
 */
package com.rensafen.r2w.domain.transformer;

import com.rensafen.r2w.domain.bo.ApproverBO;
import com.rensafen.r2w.domain.dbo.ApproverDBO;

import java.util.ArrayList;
import java.util.List;

public class ApproverTransformer {
	
	public static ApproverDBO getApproverDBO(ApproverBO approverBO) {
		
		// A null approver maps to null; the list methods add that null as an entry.
		if (approverBO == null) {
			return null;
		}
		
		ApproverDBO approverDBO = new ApproverDBO();
		approverDBO.setApproverRuleId(approverBO.getApproverRuleId());
		approverDBO.setAttachmentId(approverBO.getAttachmentId());
		approverDBO.setCatalogName(approverBO.getCatalogName());
		approverDBO.setDeliveryTypeId(approverBO.getDeliveryTypeId());
		approverDBO.setDestination(approverBO.getDestination());
		approverDBO.setDestinationType(approverBO.getDestinationType());
		approverDBO.setFolderId(approverBO.getFolderId());
		approverDBO.setFormatId(approverBO.getFormatId());
		approverDBO.setId(approverBO.getId());
		approverDBO.setParentId(approverBO.getParentId());
		approverDBO.setPublicationName(approverBO.getPublicationName());
		approverDBO.setRecursive(approverBO.isRecursive());
		// The flag's name differs between the two types: isSequential here becomes
		// setSequentialFlow on the persistence object.
		approverDBO.setSequentialFlow(approverBO.isSequential());
		approverDBO.setTempName(approverBO.getTempName());
		approverDBO.setTriggerTypeId(approverBO.getTriggerTypeId());
		approverDBO.setUserId(approverBO.getUserId());
		approverDBO.setWorkflow(approverBO.isWorkflow());
		approverDBO.setFolderName(approverBO.getFolderName());
		approverDBO.setApproverName(approverBO.getApproverName());
		
		return approverDBO;
	}

	/**
	 * Mirror of getApproverDBO; the id is fixed through the constructor, so there is no setId call
	 * among the copied fields.
	 */
	public static ApproverBO getApproverBO(ApproverDBO approverDBO) {
		
		if (approverDBO == null) {
			return null;
		}
		
		ApproverBO approverBO = new ApproverBO(approverDBO.getId());
		approverBO.setApproverRuleId(approverDBO.getApproverRuleId());
		approverBO.setAttachmentId(approverDBO.getAttachmentId());
		approverBO.setCatalogName(approverDBO.getCatalogName());
		approverBO.setDeliveryTypeId(approverDBO.getDeliveryTypeId());
		approverBO.setDestination(approverDBO.getDestination());
		approverBO.setDestinationType(approverDBO.getDestinationType());
		approverBO.setFolderId(approverDBO.getFolderId());
		approverBO.setFormatId(approverDBO.getFormatId());
		approverBO.setParentId(approverDBO.getParentId());
		approverBO.setPublicationName(approverDBO.getPublicationName());
		approverBO.setRecursive(approverDBO.isRecursive());
		approverBO.setSequential(approverDBO.isSequentialFlow());
		approverBO.setTempName(approverDBO.getTempName());
		approverBO.setTriggerTypeId(approverDBO.getTriggerTypeId());
		approverBO.setUserId(approverDBO.getUserId());
		approverBO.setWorkflow(approverDBO.isWorkflow());
		approverBO.setFolderName(approverDBO.getFolderName());
		approverBO.setApproverName(approverDBO.getApproverName());
		
		return approverBO;
	}

	/**
	 * Unlike the other list methods in this document, there is no null check, so a null list
	 * throws NullPointerException at size(). Null elements become null entries in the result.
	 */
	public static List<ApproverBO> getApproverBOs(List<ApproverDBO> approverList) 
	{
		int listSize = approverList.size();
		List<ApproverBO> listBOs = new ArrayList<ApproverBO>();
		
		for (int i = 0; i < listSize; i++) {
			ApproverDBO dbo = approverList.get(i);
			listBOs.add(getApproverBO(dbo));
		}
		
		return listBOs;
	}
	
	/**
	 * A null list throws NullPointerException when the loop starts; an empty list gives an empty
	 * result.
	 */
	public static List<ApproverDBO> getApproverDBOs(List<ApproverBO> approverList) 
	{
		List<ApproverDBO> listDBOs = new ArrayList<ApproverDBO>();
		
		for (ApproverBO bo : approverList) {
			listDBOs.add(getApproverDBO(bo));
		}
		
		return listDBOs;
	}
}
