/*
 * Static converters move version data between the persistence object (VersionDBO) and the business
 * object (VersionBO). They also build two outward forms: a web-service VersionProperties from a
 * VersionDTO, and an RPSBO from a VersionBO. Each converter creates a fresh target and copies
 * fields one by one through getters and setters, keeping no state between calls. The list
 * converters apply the single-object converters element by element, and the RPS path hands an
 * already constructed RPSBO to a private copying helper.
 */
package com.rensafen.r2w.domain.transformer;

import com.rensafen.r2w.domain.bo.RPSBO;
import com.rensafen.r2w.domain.bo.VersionBO;
import com.rensafen.r2w.domain.dbo.VersionDBO;
import com.rensafen.r2w.domain.dto.VersionDTO;
import com.rensafen.r2w.ws.wso.VersionProperties;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class VersionTransformer {
    /**
     * There is no null check, so a null version throws NullPointerException at the first getter.
     * The DTO's effective date becomes the publication date, and the other fields keep their
     * names.
     */
    public static VersionProperties getVersionProperties(VersionDTO version) {
        VersionProperties props = new VersionProperties();

        props.setPublicationProfile( version.getPublicationProfile() );
        props.setPublicationDate( version.getEffectiveDate() );
        props.setFilename( version.getFileName() );
        props.setAuthor( version.getAuthor() );
        props.setTitle( version.getTitle() );
        props.setSubject( version.getSubject() );
        props.setDescription( version.getDescription() );
        props.setRetentionDurationType( version.getRetentionDurationType() );
        props.setRetentionDuration( version.getRetentionDuration() );
        props.setRetentionVersionCount( version.getRetentionVersionCount() );
        props.setActionType( version.getActionType() );
        props.setHyperlinks( version.getHyperlinks() );
        props.setMetadata( version.getMetadata() );
        props.setVersionId( version.getVersionId() );
        props.setFileSize( version.getFileSize() );

        return props;
    }

    /**
     * Returns null for null input. Otherwise it builds a DBO whose dates are rebuilt as
     * java.sql.Timestamp from their millisecond value.
     */
    public static VersionDBO getVersionDBO(VersionBO versionBO){
    	if(versionBO == null)
    		return null;
    	VersionDBO versionDBO = new VersionDBO();
    	versionDBO.setAuthor(versionBO.getAuthor());
    	// The create date is not null-checked, so it must be set on the BO; a null create date
    	// throws NullPointerException here.
    	versionDBO.setCreateDate(new Timestamp(versionBO.getCreateDate().getTime()));
    	versionDBO.setDefaultDocumentId(versionBO.getDefaultDocumentId());
    	versionDBO.setDescription(versionBO.getDescription());
    	// Expiration date is optional: null stays null, otherwise it is rebuilt as a Timestamp
    	// from getTime().
    	versionDBO.setExpirationDate((versionBO.getExpirationDate() != null)? new Timestamp(versionBO.getExpirationDate().getTime()) : null);
    	versionDBO.setFormatId(versionBO.getFormatId());
    	versionDBO.setId(versionBO.getId());
    	versionDBO.setMetaProperties(versionBO.getMetaProperties());
    	versionDBO.setPublicationId(versionBO.getPublicationId());
    	versionDBO.setStatus(versionBO.getStatus());
    	versionDBO.setSubject(versionBO.getSubject());
    	versionDBO.setTitle(versionBO.getTitle());
    	// The BO's version status is stored in the DBO's report status field, and getVersionBO
    	// maps it back the same way.
    	versionDBO.setReportStatus(versionBO.getVersionStatus());
    	versionDBO.setFileSize(versionBO.getFileSize());
    	versionDBO.setApproverTemplateDetailId(versionBO.getApproverTemplateDetailId());
    	versionDBO.setApproverStatus(versionBO.getApproverStatus());
    	versionDBO.setPendingParticipant(versionBO.getPendingParticipant());
    	versionDBO.setApproverDisplayStatus(versionBO.getApproverDisplayStatus());
    	versionDBO.setFolderId(versionBO.getFolderId());
    	versionDBO.setFileName(versionBO.getFileName());
    	versionDBO.setOverridemask(versionBO.getOverridemask());
    	versionDBO.setRPS(versionBO.isRPS());
    	versionDBO.setRpsAdditionalInfo(versionBO.getAdditionalInfo());
    	versionDBO.setSequenceNumber(versionBO.getSequenceNumber());
    	// Retention unit of measure is written only in this direction; getVersionBO has no
    	// matching line.
    	versionDBO.setRetentionUOM(versionBO.getRetentionUOM());

    	return versionDBO;
    }

    /**
     * Returns null for null input. Otherwise the id goes through the VersionBO constructor and the
     * remaining fields through setters, with the DBO's dates passed on unchanged.
     */
    public static VersionBO getVersionBO(VersionDBO versionDBO) {
        if(versionDBO == null)
        	return null;
        VersionBO versionBO = new VersionBO(versionDBO.getId());

        versionBO.setAuthor(versionDBO.getAuthor());
        versionBO.setCreateDate(versionDBO.getCreateDate());
        versionBO.setDefaultDocumentId(versionDBO.getDefaultDocumentId());
        versionBO.setDescription(versionDBO.getDescription());
        versionBO.setExpirationDate(versionDBO.getExpirationDate());
        versionBO.setFormatId(versionDBO.getFormatId());
        versionBO.setMetaProperties(versionDBO.getMetaProperties());
        versionBO.setPublicationId(versionDBO.getPublicationId());
        versionBO.setStatus(versionDBO.getStatus());
        versionBO.setSubject(versionDBO.getSubject());
        versionBO.setTitle(versionDBO.getTitle());
        versionBO.setVersionStatus(versionDBO.getReportStatus());
        versionBO.setFileSize(versionDBO.getFileSize());
        versionBO.setApproverTemplateDetailId(versionDBO.getApproverTemplateDetailId());
        versionBO.setApproverStatus(versionDBO.getApproverStatus());
        versionBO.setPendingParticipant(versionDBO.getPendingParticipant());
        versionBO.setApproverDisplayStatus(versionDBO.getApproverDisplayStatus());
        versionBO.setFolderId(versionDBO.getFolderId());
		versionBO.setFileName(versionDBO.getFileName());
		versionBO.setOverridemask(versionDBO.getOverridemask());
		versionBO.setRPS(versionDBO.isRPS());
		versionBO.setAdditionalInfo(versionDBO.getRpsAdditionalInfo());
		versionBO.setSequenceNumber(versionDBO.getSequenceNumber());
	    // These four participant fields are read from the DBO here, but getVersionDBO writes none
	    // of them, so they flow only from storage into the business layer.
	    versionBO.setActualParticipant(versionDBO.getActualParticipant());
	    versionBO.setDelegates(versionDBO.getDelegates());
	    versionBO.setForward(versionDBO.getForward());
	    versionBO.setParticipant(versionDBO.getParticipant());
        return versionBO;
    }
    
    /**
     * Returns null for a null list and an empty list for an empty one. Elements are converted in
     * order with getVersionBO, so a null element yields a null entry at the same index.
     */
    public static List<VersionBO> getVersionBOs(List<VersionDBO> versionDBOs) {
    	if ( versionDBOs == null ) {
    		return null;
        }

        final int SIZE = versionDBOs.size();
        final List<VersionBO> versionBOs = new ArrayList<VersionBO>(SIZE);

        for ( int i = 0; i < SIZE; i++ ) {
            final VersionDBO dbo = versionDBOs.get( i );
            final VersionBO bo = getVersionBO( dbo );
            versionBOs.add( bo );
        }
        return versionBOs;
    }
    
    
    /**
     * Works like getVersionBOs in the other direction: a null list gives null, order is kept, and
     * null elements become null entries. An element with a null create date aborts the whole call
     * with NullPointerException.
     */
    public static List<VersionDBO> getVersionDBOs(List<VersionBO> versionBOs) {
    	if ( versionBOs == null ) {
    		return null;
        }

        final int SIZE = versionBOs.size();
        final List<VersionDBO> versionDBOs = new ArrayList<VersionDBO>(SIZE);

        for ( int i = 0; i < SIZE; i++ ) {
            final VersionBO bo = versionBOs.get( i );
            final VersionDBO dbo = getVersionDBO( bo );
            versionDBOs.add( dbo );
        }
        return versionDBOs;
    }

	/**
	 * Returns null for null input; otherwise it builds an RPSBO with the source id and lets the
	 * private helper fill the remaining fields.
	 */
	public static RPSBO getRPSBO(VersionBO version) {
		if(version == null) return null;
		RPSBO rps = new RPSBO(version.getId());
		// The cast holds because the helper returns the same object it received as its first
		// argument.
		return (RPSBO) getVersionBO(rps, version);
	}

	/**
	 * Copies fields from version onto the given target and returns that target as Object; because
	 * the parameter is typed VersionBO, it can fill an RPSBO. Unlike getVersionBO, it also copies
	 * the file extension.
	 */
	private static Object getVersionBO(VersionBO rps, VersionBO version) {
		// The id field is set directly, so the target ends with the source id whatever id it was
		// constructed with.
		rps.id = version.getId();
		rps.setApproverTemplateDetailId(version.getApproverTemplateDetailId());
		rps.setAuthor(version.getAuthor());
		rps.setCreateDate(version.getCreateDate());
		rps.setDefaultDocumentId(version.getDefaultDocumentId());
		rps.setDescription(version.getDescription());
		rps.setVersionStatus(version.getVersionStatus());
		rps.setExpirationDate(version.getExpirationDate());
		rps.setFileExtension(version.getFileExtension());
		rps.setFileName(version.getFileName());
		rps.setFileSize(version.getFileSize());
		rps.setFolderId(version.getFolderId());
		rps.setFormatId(version.getFormatId());
		rps.setMetaProperties(version.getMetaProperties());
		rps.setOverridemask(version.getOverridemask());
		rps.setPendingParticipant(version.getPendingParticipant());
		rps.setPublicationId(version.getPublicationId());
		rps.setRPS(version.isRPS());
		rps.setAdditionalInfo(version.getAdditionalInfo());
		rps.setSequenceNumber(version.getSequenceNumber());
		rps.setStatus(version.getStatus());
		rps.setSubject(version.getSubject());
		rps.setTitle(version.getTitle());
	    rps.setApproverStatus(version.getApproverStatus());
	    rps.setApproverDisplayStatus(version.getApproverDisplayStatus());
	    rps.setActualParticipant(version.getActualParticipant());
	    rps.setDelegates(version.getDelegates());
	    rps.setForward(version.getForward());
		rps.setSequenceNumber(version.getSequenceNumber());
		return rps;
	}
}
