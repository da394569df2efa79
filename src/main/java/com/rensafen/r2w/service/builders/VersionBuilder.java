/*
 * Maps version data between the VersionDTO and VersionImpl forms. buildVersionImpl copies each
 * listed property from the DTO to a new VersionImpl through matching getter and setter pairs,
 * including the RPS flag and its additional info. buildVersionDto takes only an id and returns
 * null, so callers must handle null.
 */
package com.rensafen.r2w.service.builders;

import com.rensafen.r2w.domain.dto.VersionDTO;
import com.rensafen.r2w.domain.impl.VersionImpl;

/**
 * Build Versions.
 */
public class VersionBuilder {

    /**
     * Build a version dto from a versionId; currently always returns null.
     * 
     * @param versionId
     * @return dto
     */
    public static VersionDTO buildVersionDto(int versionId) {
        return null;
    }
    
    /**
     * Build a version impl from a dto
     * 
     * @param dto
     * @return VersionImpl
     */
    public static VersionImpl buildVersionImpl(VersionDTO dto) {
        // A null dto causes a NullPointerException at the first getter. Each setter receives
        // exactly what the matching getter returns, with no checks or conversions, and properties
        // not listed here keep the VersionImpl defaults.
        VersionImpl versionImpl = new VersionImpl();
        
        versionImpl.setActionType(dto.getActionType());
        versionImpl.setAuthor(dto.getAuthor());
        versionImpl.setCategories(dto.getCategories());
        versionImpl.setDescription(dto.getDescription());
        versionImpl.setEffectiveDate(dto.getEffectiveDate());
        versionImpl.setFileName(dto.getFileName());
        versionImpl.setHyperlinks(dto.getHyperlinks());
        versionImpl.setKeywords(dto.getKeywords());
        versionImpl.setMetadata(dto.getMetadata());
        versionImpl.setPublicationProfile(dto.getPublicationProfile());
        versionImpl.setRetentionDuration(dto.getRetentionDuration());
        versionImpl.setRetentionDurationType(dto.getRetentionDurationType());
        versionImpl.setRetentionVersionCount(dto.getRetentionVersionCount());
        versionImpl.setSubject(dto.getSubject());
        versionImpl.setTitle(dto.getTitle());
        versionImpl.setPublicationId(dto.getPublicationId());
        versionImpl.setVersionId(dto.getVersionId());
        versionImpl.setOverridemask(dto.getOverridemask());

        versionImpl.setRpsAdditionalInfo(dto.getRpsAdditionalInfo());
        versionImpl.setRPS(dto.isRPS());

        return versionImpl;
    }

}
