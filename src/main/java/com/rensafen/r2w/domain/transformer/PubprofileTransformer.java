/*
 * Converts publishing profiles in three directions: from stored to business object, from business
 * back to stored, and from business object to the PubProfile type. Each converter copies fields
 * one to one and returns null for null input. The list method builds PubProfile objects only,
 * skipping null entries.
 */
package com.rensafen.r2w.domain.transformer;

import com.rensafen.r2w.domain.bo.PubprofileBO;
import com.rensafen.r2w.domain.dbo.PubprofileDBO;
import com.rensafen.r2w.ws.wso.PubProfile;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class PubprofileTransformer {
	/**
	 * Populate PubprofileBO object from PubprofileDBO
	 * @param dbo
	 * @return PubprofileBO object
	 */
	public static PubprofileBO getPubprofileBO(PubprofileDBO dbo) {

		if (dbo == null) {
			return null;
		}
		// The id is set through the constructor; the rest, including conversions, delete source
		// and approver template id, is copied unchanged.
		PubprofileBO bo = new PubprofileBO(dbo.getId());
		bo.setActive(dbo.isActive());
		bo.setDescription(dbo.getDescription());
		bo.setLastModifiedDate(dbo.getLastModifiedDate());
		bo.setProfileName(dbo.getProfileName());
		bo.setPubExpaction(dbo.getPubExpaction());
		bo.setPubGenerationLimit(dbo.getPubGenerationLimit());
		bo.setPubPrimaryFormatId(dbo.getPubPrimaryFormatId());
		bo.setPubRetentionQty(dbo.getPubRetentionQty());
		bo.setPubRetentionUOM(dbo.getPubRetentionUOM());
		bo.setTimeBased(dbo.isTimeBased());
		bo.setUserId(dbo.getUserId());
		bo.setVersionDefaultAuthor(dbo.getVersionDefaultAuthor());
		bo.setVersionDefaultDescription(dbo.getVersionDefaultDescription());
		bo.setVersionDefaultTitle(dbo.getVersionDefaultTitle());
		bo.setVersionSubject(dbo.getVersionSubject());
		bo.setConversions(dbo.getConversions());
		bo.setDeleteSource(dbo.getDeleteSource());
		bo.setApproverTemplateId(dbo.getApproverTemplateId());
		bo.setDateBased(dbo.isDateBased());
		return bo;
	}
	
	/**
	 * Populate PubprofileDBO object from PubprofileBO 
	 * @param bo 
	 * @return PubprofileDBO object
	 */
	public static PubprofileDBO getPubprofileDBO(PubprofileBO bo) {

		if (bo == null) {
			return null;
		}
		PubprofileDBO dbo = new PubprofileDBO();
		dbo.setId(bo.getId());
		dbo.setActive(bo.isActive());
		dbo.setDescription(bo.getDescription());
		// The last modified date must be non-null, because getTime() is called on it to build the
		// Timestamp.
		dbo.setLastModifiedDate(new Timestamp(bo.getLastModifiedDate().getTime()));
		dbo.setProfileName(bo.getProfileName());
		dbo.setPubExpaction(bo.getPubExpaction());
		dbo.setPubGenerationLimit(bo.getPubGenerationLimit());
		dbo.setPubPrimaryFormatId(bo.getPubPrimaryFormatId());
		dbo.setPubRetentionQty(bo.getPubRetentionQty());
		dbo.setPubRetentionUOM(bo.getPubRetentionUOM());
		dbo.setTimeBased(bo.isTimeBased());
		dbo.setUserId(bo.getUserId());
		dbo.setVersionDefaultAuthor(bo.getVersionDefaultAuthor());
		dbo.setVersionDefaultDescription(bo.getVersionDefaultDescription());
		dbo.setVersionDefaultTitle(bo.getVersionDefaultTitle());
		dbo.setVersionSubject(bo.getVersionSubject());
		dbo.setConversions(bo.getConversions());
		dbo.setDeleteSource(bo.getDeleteSource());
		dbo.setApproverTemplateId(bo.getApproverTemplateId());
		dbo.setDateBased(bo.isDateBased());
		return dbo;
	}
	
	/**
	 * Return the {@link PubProfile} for the passed pubProfileBO
	 * @param pubProfileBO
	 * @return profile
	 */
	public static PubProfile getPubProfile(PubprofileBO pubProfileBO) {
		if (pubProfileBO == null) {
			return null;
		}
		
		// Only part of the business object is copied. Retention quantity, conversions and approver
		// template id are not set on the PubProfile.
		PubProfile pubprofile = new PubProfile(pubProfileBO.getId());
		pubprofile.setActive(pubProfileBO.isActive());
		pubprofile.setDeleteSource(pubProfileBO.getDeleteSource());
		pubprofile.setDescription(pubProfileBO.getDescription());
		pubprofile.setLastModifiedDate(pubProfileBO.getLastModifiedDate());
		pubprofile.setProfileName(pubProfileBO.getProfileName());
		pubprofile.setPubExpaction(pubProfileBO.getPubExpaction());
		pubprofile.setPubGenerationLimit(pubProfileBO.getPubGenerationLimit());
		pubprofile.setPubPrimaryFormatId(pubProfileBO.getPubPrimaryFormatId());
		pubprofile.setPubRetentionUOM(pubProfileBO.getPubRetentionUOM());
		pubprofile.setTimeBased(pubProfileBO.isTimeBased());
		pubprofile.setUserId(pubProfileBO.getUserId());
		pubprofile.setVersionDefaultAuthor(pubProfileBO.getVersionDefaultAuthor());
		pubprofile.setVersionDefaultDescription(pubProfileBO.getVersionDefaultDescription());
		pubprofile.setVersionDefaultTitle(pubProfileBO.getVersionDefaultTitle());
		pubprofile.setVersionSubject(pubProfileBO.getVersionSubject());
		pubprofile.setDateBased(pubProfileBO.isDateBased());
		return pubprofile;
	}
	
	/**
	 * Null input gives null. The list is presized to the input size, and null entries are skipped,
	 * so the result can hold fewer items than the input.
	 */
	public static List<PubProfile> getPubProfiles(List<PubprofileBO> bos) {
		if (bos == null) {
			return null;
		}
		List<PubProfile> pubProfiles = new ArrayList<PubProfile>(bos.size());
		for (PubprofileBO bo : bos) {
			PubProfile pubProfile = PubprofileTransformer.getPubProfile(bo);
			if (pubProfile != null) {
				pubProfiles.add(pubProfile);
			}
		}
		return pubProfiles;
	}
}
