package com.rensafen.r2w.ws.wso;

import com.rensafen.r2w.domain.bo.CatalogBO;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * The catalog a sync event or folder tree belongs to; only filled in here, so the fields are
 * bound directly.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class SyncCatalog {

	private int id;
	private String name;

	public SyncCatalog() {
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Carries the catalog id and, as in SyncEvent, its display name as the name.
	 */
	public static SyncCatalog valueOf(CatalogBO catalog) {
		// A null catalog throws NullPointerException.
		SyncCatalog syncCatalog = new SyncCatalog();
		syncCatalog.setId(catalog.getId());
		// The display name is used as the name.
		syncCatalog.setName(catalog.getDisplayName());
		return syncCatalog;
	}
}
