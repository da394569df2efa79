/*
 * Maps versions and publications between stored objects and business objects, one field at a time.
 * The single-item methods handle one object each, and the list methods call them in input order. A
 * publication's nested version is converted through VersionTransformer, not through the version
 * methods here. The two directions do not copy the same set of fields, so a round trip can lose
 * values.
 */
package com.rensafen.r2w.domain.transformer;

import com.rensafen.r2w.domain.bo.PublicationBO;
import com.rensafen.r2w.domain.bo.VersionBO;
import com.rensafen.r2w.domain.dbo.PublicationDBO;
import com.rensafen.r2w.domain.dbo.VersionDBO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PublicationTransformer {

	/**
	 * The list must be non-null because iterator() is called before any check. A null element
	 * becomes a null entry, since getVersionBO returns null for it.
	 */
	public static List<VersionBO> getVersionBOList(List<VersionDBO> versionDBOList) {
		Iterator<VersionDBO> versionDBOListIterator = versionDBOList.iterator();
		List<VersionBO> list = new ArrayList<VersionBO>(versionDBOList.size());

		while (versionDBOListIterator.hasNext()) {
			list.add(getVersionBO(versionDBOListIterator.next()));
		}

		return list;
	}

	public static VersionBO getVersionBO(VersionDBO versionDBO) {
		if (versionDBO == null) {
			return null;
		}

		VersionBO versionBO = new VersionBO(versionDBO.getId());
		versionBO.setExpirationDate(versionDBO.getExpirationDate());
		versionBO.setPublicationId(versionDBO.getPublicationId());
		versionBO.setMetaProperties(versionDBO.getMetaProperties());
		versionBO.setStatus(versionDBO.getStatus());
		versionBO.setDefaultDocumentId(versionDBO.getDefaultDocumentId());
		versionBO.setFormatId(versionDBO.getFormatId());

		// The stored report status is what becomes the business object's version status;
		// getVersionDBO maps it back the same way.
		versionBO.setVersionStatus(versionDBO.getReportStatus());
		versionBO.setApproverTemplateDetailId(versionDBO.getApproverTemplateDetailId());
		versionBO.setApproverStatus(versionDBO.getApproverStatus());
		versionBO.setPendingParticipant(versionDBO.getPendingParticipant());
		versionBO.setApproverDisplayStatus(versionDBO.getApproverDisplayStatus());
		versionBO.setFolderId(versionDBO.getFolderId());
		versionBO.setActualParticipant(versionDBO.getActualParticipant());
		versionBO.setDelegates(versionDBO.getDelegates());
		versionBO.setForward(versionDBO.getForward());
		versionBO.setSequenceNumber(versionDBO.getSequenceNumber());

		versionBO.setSubject(versionDBO.getSubject());
		versionBO.setTitle(versionDBO.getTitle());
		versionBO.setFileName(versionDBO.getFileName());
		versionBO.setFileSize(versionDBO.getFileSize());
		versionBO.setFolderPath(versionDBO.getFolderPath());
		versionBO.setParticipant(versionDBO.getParticipant());
		versionBO.setAuthor(versionDBO.getAuthor());
		versionBO.setCreateDate(versionDBO.getCreateDate());
		versionBO.setDescription(versionDBO.getDescription());

		return versionBO;
	}

	/**
	 * Same contract as getVersionBOList: the list must be non-null, and null elements stay as null
	 * entries.
	 */
	public static List<VersionDBO> getVersionDBOList(List<VersionBO> versionBOList) {
		Iterator<VersionBO> versionBOListIterator = versionBOList.iterator();
		List<VersionDBO> list = new ArrayList<VersionDBO>(versionBOList.size());

		while (versionBOListIterator.hasNext()) {
			list.add(getVersionDBO(versionBOListIterator.next()));
		}

		return list;
	}

	/**
	 * The create and expiration dates must both be non-null, because getTime() is called on each
	 * to build a Timestamp. Folder id, file name, folder path and participant, which getVersionBO
	 * reads, are not set here.
	 */
	public static VersionDBO getVersionDBO(VersionBO versionBO) {
		if (versionBO == null) {
			return null;
		}
		VersionDBO versionDBO = new VersionDBO();
		versionDBO.setId(versionBO.getId());
		versionDBO.setAuthor(versionBO.getAuthor());
		// new Timestamp(getTime()) keeps the millisecond instant but yields a java.sql.Timestamp
		// for the stored form.
		versionDBO.setCreateDate(new Timestamp(versionBO.getCreateDate().getTime()));
		versionDBO.setDescription(versionBO.getDescription());
		versionDBO.setExpirationDate(new Timestamp(versionBO.getExpirationDate().getTime()));
		versionDBO.setPublicationId(versionBO.getPublicationId());
		versionDBO.setMetaProperties(versionBO.getMetaProperties());
		versionDBO.setStatus(versionBO.getStatus());
		versionDBO.setSubject(versionBO.getSubject());
		versionDBO.setTitle(versionBO.getTitle());
		versionDBO.setDefaultDocumentId(versionBO.getDefaultDocumentId());
		versionDBO.setFileSize((versionBO.getFileSize()));
		versionDBO.setFormatId(versionBO.getFormatId());
		versionDBO.setReportStatus(versionBO.getVersionStatus());
		versionDBO.setApproverTemplateDetailId(versionBO.getApproverTemplateDetailId());
		versionDBO.setApproverStatus(versionBO.getApproverStatus());
		versionDBO.setPendingParticipant(versionBO.getPendingParticipant());
		versionDBO.setApproverDisplayStatus(versionBO.getApproverDisplayStatus());
		versionDBO.setActualParticipant(versionBO.getActualParticipant());
		versionDBO.setDelegates(versionBO.getDelegates());
		versionDBO.setForward(versionBO.getForward());
		versionDBO.setSequenceNumber(versionBO.getSequenceNumber());
		return versionDBO;
	}

	public static PublicationDBO getPublicationDBO(PublicationBO bo) {
		if (bo == null) {
			return null;
		}
		PublicationDBO dbo = new PublicationDBO();
		dbo.setExpirationAction(bo.getExpirationAction());
		dbo.setFolderId(bo.getFolderId());
		dbo.setFolderPath(bo.getFolderPath());
		dbo.setGenerationLimit(bo.getGenerationLimit());
		dbo.setId(bo.getId());
		dbo.setImgFileName(bo.getImgFileName());
		dbo.setImgTitle(bo.getImgTitle());
		dbo.setLatestVersionId(bo.getLatestVersionId());
		dbo.setName(bo.getName());
		dbo.setPendingActionOnUser(bo.isPendingActionOnUser());
		dbo.setWorkflowStatus(bo.getWorkflowStatus());
		dbo.setPendingParticipants(bo.getPendingParticipants());
		dbo.setPrimaryFormatId(bo.getPrimaryFormatId());
		dbo.setPubprofileId(bo.getPubprofileId());
		dbo.setRetentionQty(bo.getRetentionQty());
		dbo.setRetentionUOM(bo.getRetentionUOM());
		dbo.setTimeBased(bo.isTimeBased());
		dbo.setVersionCount(bo.getVersionCount());
		// The nested version goes through VersionTransformer, and the result is set even when it
		// is null.
		dbo.setVersionDBO(VersionTransformer.getVersionDBO(bo.getVersion()));
		dbo.setMessageKey(bo.getMessageKey());
		dbo.setRPS(bo.isRPS());
		dbo.setAdditionalInfo(bo.getAdditionalInfo());
		dbo.setPendingParticipantsIds(bo.getPendingParticipantsIds());
		return dbo;
	}

	public static PublicationBO getPublicationBO(PublicationDBO dbo) {
		if (dbo == null) {
			return null;
		}
		// The id is passed through the constructor here, whereas getPublicationDBO uses setId.
		PublicationBO bo = new PublicationBO(dbo.getId());
		bo.setExpirationAction(dbo.getExpirationAction());
		bo.setFolderId(dbo.getFolderId());
		bo.setFolderPath(dbo.getFolderPath());
		bo.setGenerationLimit(dbo.getGenerationLimit());
		bo.setImgFileName(dbo.getImgFileName());
		bo.setImgTitle(dbo.getImgTitle());
		bo.setLatestVersionId(dbo.getLatestVersionId());
		bo.setName(dbo.getName());
		bo.setPendingActionOnUser(dbo.isPendingActionOnUser());
		bo.setWorkflowStatus(dbo.getWorkflowStatus());
		bo.setPendingParticipants(dbo.getPendingParticipants());
		bo.setPrimaryFormatId(dbo.getPrimaryFormatId());
		bo.setPubprofileId(dbo.getPubprofileId());
		bo.setRetentionQty(dbo.getRetentionQty());
		bo.setRetentionUOM(dbo.getRetentionUOM());
		bo.setTimeBased(dbo.isTimeBased());
		bo.setVersionCount(dbo.getVersionCount());
		bo.setVersionBO(VersionTransformer.getVersionBO(dbo.getVersionDBO()));
		bo.setMessageKey(dbo.getMessageKey());
		bo.setRPS(dbo.isRPS());
		bo.setAdditionalInfo(dbo.getAdditionalInfo());
		// The approver status and approver display status are copied only in this direction;
		// getPublicationDBO does not write them back.
		bo.setApproverStatus(dbo.getApproverStatus());
		bo.setApproverDisplayStatus(dbo.getApproverDisplayStatus());
		bo.setPendingParticipantsIds(dbo.getPendingParticipantsIds());
		return bo;
	}

	/**
	 * Return list of {@link PublicationDBO} for the list of {@link PublicationBO}
	 * @param BOs
	 */
	public static List<PublicationDBO> getPublicationDBOs(List<PublicationBO> BOs) {
		if (BOs == null) {
			return null;
		}

		// The capacity is presized to the input size. Null entries are dropped, so for example an
		// input of four with one null gives a list of three.
		int size = BOs.size();
		List<PublicationDBO> DBOs = new ArrayList<PublicationDBO>(size);
		for (int i = 0; i < size; i++) {
			PublicationDBO dbo = PublicationTransformer.getPublicationDBO(BOs.get(i));
			if (dbo != null) {
				DBOs.add(dbo);
			}
		}
		return DBOs;
	}

	/**
	 * Return list of {@link PublicationBO} for the list of {@link PublicationDBO}
	 * @param DBOs
	 */
	public static List<PublicationBO> getPublicationBOs(List<PublicationDBO> DBOs) {
		if (DBOs == null) {
			return null;
		}

		// Mirrors getPublicationDBOs: null input gives null, and null entries are left out of the
		// result.
		int size = DBOs.size();
		List<PublicationBO> BOs = new ArrayList<PublicationBO>(size);
		for (int i = 0; i < size; i++) {
			PublicationBO bo = PublicationTransformer.getPublicationBO(DBOs.get(i));
			if (bo != null) {
				BOs.add(bo);
			}
		}
		return BOs;
	}
}
