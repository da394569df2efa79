/*
 * Converts work areas between business and persistence objects, handing the member part to
 * MemberTransformer in both directions.
 */
package com.rensafen.r2w.domain.transformer;

import com.rensafen.r2w.domain.bo.WorkAreaBO;
import com.rensafen.r2w.domain.dbo.WorkAreaDBO;
import com.rensafen.r2w.infrastructure.exception.data.InvalidRoleException;
import com.rensafen.r2w.infrastructure.exception.service.MemberServiceException;
import com.rensafen.r2w.infrastructure.exception.service.WorkAreaServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;

public class WorkAreaTransformer {
	/**
	 * The shared class logger is used only to warn when the member conversion fails.
	 */
	private static Logger logger = LoggerFactory.getRegisteredLogger(WorkAreaTransformer.class,
			"(C) Copyright 2014 Example Vendor Ltd., Sample City, Exampleland",
			"$Id$");
	
	/**
	 * Returns null for null input; the DBO's member becomes the BO's user.
	 */
	public static WorkAreaBO getWorkAreaBO(WorkAreaDBO dbo){
		if(dbo == null)	return null;
		WorkAreaBO bo = new WorkAreaBO();
		bo.setId(dbo.getId());
		bo.setCreateDate(dbo.getCreateDate());
		bo.setDescription(dbo.getDescription());
		bo.setDirectory(dbo.getDirectory());
		bo.setStatus(dbo.getStatus());
		bo.setUser(MemberTransformer.getMemberBO(dbo.getMember()));
		return bo;
	}
	
	public static WorkAreaDBO getWorkAreaDBO(WorkAreaBO bo) throws WorkAreaServiceException, InvalidRoleException{
		if(bo == null)	return null;
		WorkAreaDBO dbo = new WorkAreaDBO();
		dbo.setId(bo.getId());
		dbo.setCreateDate(bo.getCreateDate());
		dbo.setDescription(bo.getDescription());
		dbo.setDirectory(bo.getDirectory());
		dbo.setStatus(bo.getStatus());
		
		// A MemberServiceException is logged as a warning and rethrown wrapped in
		// WorkAreaServiceException, so callers see only the work-area type. InvalidRoleException
		// is not caught here and passes straight through.
		try {
			dbo.setMember(MemberTransformer.getMemberDBO(bo.getUser())); 
		} catch(MemberServiceException e) {
			logger.warn("Unable to fill in member for workarea: ", e);
			throw new WorkAreaServiceException(e);
		}
		return dbo;
	}
}
