/*
 * Maps publication view history records between the stored and business forms. The nested
 * publication is delegated to PublicationTransformer, and the view time and document audit id are
 * copied across.
 */
package com.rensafen.r2w.domain.transformer;

import com.rensafen.r2w.domain.bo.PublicationHistoryBO;
import com.rensafen.r2w.domain.dbo.PublicationHistoryDBO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class PublicationHistoryTransformer {
	public static PublicationHistoryBO getPublicationHistoryBO(PublicationHistoryDBO dbo) {
		if (dbo == null) {
			return null;
		}
		PublicationHistoryBO bo = new PublicationHistoryBO();
		bo.setPublicationBO(PublicationTransformer.getPublicationBO(dbo.getPublicationDBO()));
		bo.setViewTime(dbo.getViewTime());
		bo.setDocumentAuditId(dbo.getDocumentAuditId());
		return bo;
	}

	public static PublicationHistoryDBO getPublicationHistoryDBO(PublicationHistoryBO bo) {
		if (bo == null) {
			return null;
		}
		PublicationHistoryDBO dbo = new PublicationHistoryDBO();
		dbo.setPublicationDBO(PublicationTransformer.getPublicationDBO(bo.getPublicationBO()));
		// The view time must be non-null. Its millisecond value is rebuilt as a java.sql.Timestamp
		// for the stored object.
		dbo.setViewTime(new Timestamp(bo.getViewTime().getTime()));
		dbo.setDocumentAuditId(bo.getDocumentAuditId());
		return dbo;
	}

	/**
	 * Null input gives null. A null entry converts to null and is skipped, so the result can be
	 * shorter than the input; for example, three records with one null give two.
	 */
	public static List<PublicationHistoryBO> getPublicationHistoryBOList(List<PublicationHistoryDBO> dbos) {
		if (dbos == null) {
			return null;
		}

		List<PublicationHistoryBO> bos = new ArrayList<PublicationHistoryBO>();
		int n = dbos.size();
		for (int i = 0; i < n; i++) {
			PublicationHistoryDBO dbo = dbos.get(i);
			PublicationHistoryBO bo = PublicationHistoryTransformer.getPublicationHistoryBO(dbo);
			if (bo != null) {
				bos.add(bo);
			}
		}
		return bos;
	}
}
