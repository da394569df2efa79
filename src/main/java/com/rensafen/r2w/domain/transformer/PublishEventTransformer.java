/*
 * Converts stored publish event records into business objects, one at a time or as a list, copying
 * the id through the constructor and each other field unchanged.
 */
package com.rensafen.r2w.domain.transformer;

import com.rensafen.r2w.domain.bo.PublishEventBO;
import com.rensafen.r2w.domain.dbo.PublishEventDBO;

import java.util.ArrayList;
import java.util.List;

public class PublishEventTransformer {
	/**
	 * Return {@link PublishEventBO} object which is equivalent to the passed dbo
	 * @param dbo
	 * @return publishEventBO
	 */
	public static PublishEventBO getPublishEventBO(PublishEventDBO dbo) {
		if (dbo == null) {
			return null;
		}
		PublishEventBO bo = new PublishEventBO(dbo.getId());
		bo.setCreateDate(dbo.getCreateDate());
		bo.setDescription(dbo.getDescription());
		bo.setFolderId(dbo.getFolderId());
		bo.setPublishTime(dbo.getPublishTime());
		bo.setStatus(dbo.getStatus());
		bo.setUserId(dbo.getUserId());
		bo.setWorkAreaId(dbo.getWorkAreaId());
		return bo;
	}

	/**
	 * Retrieve publishEventBOs from the passed dbos
	 * @param dbos
	 */
	public static List<PublishEventBO> getPublishEventBOs(List<PublishEventDBO> dbos) {
		// Null input gives null. Each element is converted in order, and any null result is
		// skipped rather than added.
		if (dbos == null) {
			return null;
		}
		List<PublishEventBO> bos = new ArrayList<PublishEventBO>();

		int n = dbos.size();
		for (int i = 0; i < n; i++) {
			PublishEventDBO dbo = dbos.get(i);
			PublishEventBO bo = PublishEventTransformer.getPublishEventBO(dbo);
			if (bo != null) {
				bos.add(bo);
			}
		}
		return bos;
	}

}
