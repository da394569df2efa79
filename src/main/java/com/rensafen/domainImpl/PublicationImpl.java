package com.rensafen.domainImpl;

import com.rensafen.r2w.domain.dbo.VersionDBO;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.service.PublicationServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.manager.PublicationManager;
import com.rensafen.r2w.service.PublicationService;

import java.util.List;

/**
 * Publication bean whose two derived getters query persistence on every call using the current id
 * and catalogName, so both must be set before those getters are used.
 */
public class PublicationImpl {

	/**
	 * One logger shared by all instances, used only to record failures from getVersions.
	 */
	private static Logger logger = LoggerFactory.getRegisteredLogger(
			PublicationImpl.class,
			"(C) Copyright 2014 Example Vendor Ltd., Sampletown",
			"$Id$");

	private int defaultVersionId;

	private String name;

	private int pubProfileId;

	private int retentionQuantity;

	private int generationLimit;

	private String retentionUOM;

	private int primaryFormatId;

	private int expirationAction;

	private boolean istimeBased;

	private int folderId;

	private int id;

	private String catalogName;

	/**
	 * @return the defaultVersionId
	 */
	public int getDefaultVersionId() {
		return defaultVersionId;
	}

	/**
	 * @param defaultVersionId
	 *            the defaultVersionId to set
	 */
	public void setDefaultVersionId(int defaultVersionId) {
		this.defaultVersionId = defaultVersionId;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the pubProfileId
	 */
	public int getPubProfileId() {
		return pubProfileId;
	}

	/**
	 * @param pubProfileId
	 *            the pubProfileId to set
	 */
	public void setPubProfileId(int pubProfileId) {
		this.pubProfileId = pubProfileId;
	}

	/**
	 * @return the retentionQuantity
	 */
	public int getRetentionQuantity() {
		return retentionQuantity;
	}

	/**
	 * @param retentionQuantity
	 *            the retentionQuantity to set
	 */
	public void setRetentionQuantity(int retentionQuantity) {
		this.retentionQuantity = retentionQuantity;
	}

	/**
	 * @return the generationLimit
	 */
	public int getGenerationLimit() {
		return generationLimit;
	}

	/**
	 * @param generationLimit
	 *            the generationLimit to set
	 */
	public void setGenerationLimit(int generationLimit) {
		this.generationLimit = generationLimit;
	}

	/**
	 * @return the retentionUOM
	 */
	public String getRetentionUOM() {
		return retentionUOM;
	}

	/**
	 * @param retentionUOM
	 *            the retentionUOM to set
	 */
	public void setRetentionUOM(String retentionUOM) {
		this.retentionUOM = retentionUOM;
	}

	/**
	 * @return the primaryFormatId
	 */
	public int getPrimaryFormatId() {
		return primaryFormatId;
	}

	/**
	 * @param primaryFormatId
	 *            the primaryFormatId to set
	 */
	public void setPrimaryFormatId(int primaryFormatId) {
		this.primaryFormatId = primaryFormatId;
	}

	/**
	 * @return the expirationAction
	 */
	public int getExpirationAction() {
		return expirationAction;
	}

	/**
	 * @param expirationAction
	 *            the expirationAction to set
	 */
	public void setExpirationAction(int expirationAction) {
		this.expirationAction = expirationAction;
	}

	/**
	 * @return the istimeBased
	 */
	public boolean isIstimeBased() {
		return istimeBased;
	}

	/**
	 * @param istimeBased
	 *            the istimeBased to set
	 */
	public void setIstimeBased(boolean istimeBased) {
		this.istimeBased = istimeBased;
	}

	/**
	 * @return the folderId
	 */
	public int getFolderId() {
		return folderId;
	}

	/**
	 * @param folderId
	 *            the folderId to set
	 */
	public void setFolderId(int folderId) {
		this.folderId = folderId;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return the catalogName
	 */
	public String getCatalogName() {
		return catalogName;
	}

	/**
	 * @param catalogName
	 *            the catalogName to set
	 */
	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}
	
	/**
	 * Not cached: each call goes to PublicationService with the current id and catalogName, so a
	 * changed id or catalog gives a new count.
	 */
	public int getVersionCount() {
		return PublicationService.getVersionCount(id,catalogName);		
	}
	
	/**
	 * Returns null rather than throwing when any of the three listed exceptions occurs, since each
	 * is only logged; callers must check for null before iterating.
	 */
	public List<VersionDBO> getVersions() {
		List<VersionDBO> list =null;
		try {
			// First argument -1 and final false are passed fixed; only catalogName and id vary
			// with this object.
			list =PublicationManager.getVersionsByPublicationId(-1,catalogName,id,false);
		}catch (RWDBSQLException e) {
			// The three catch blocks are identical; each logs the message with the stack trace and
			// leaves list null.
			logger.error(e.getMessage(), e);			
		} catch (RWDataSourceException e) {
			logger.error(e.getMessage(), e);			
		} catch (PublicationServiceException e) {
			logger.error(e.getMessage(), e);			
		}
		return list;		
	}
}
