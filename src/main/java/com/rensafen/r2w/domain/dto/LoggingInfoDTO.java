package com.rensafen.r2w.domain.dto;

import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.MemberBO;

/**
 * Carries the acting member and the catalog together for logging; both stay null until set.
 */
public class LoggingInfoDTO {
	
	private MemberBO authorizedUser;
	
	private CatalogBO catalog;

	/**
	 * @return the authorizedUser
	 */
	public MemberBO getAuthorizedUser() {
		return authorizedUser;
	}

	/**
	 * @param authorizedUser the authorizedUser to set
	 */
	public void setAuthorizedUser(MemberBO authorizedUser) {
		this.authorizedUser = authorizedUser;
	}

	/**
	 * @return the catalog
	 */
	public CatalogBO getCatalog() {
		return catalog;
	}

	/**
	 * @param catalog the catalog to set
	 */
	public void setCatalog(CatalogBO catalog) {
		this.catalog = catalog;
	}

	
	

}
