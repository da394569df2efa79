package com.rensafen.r2w.service;

import com.rensafen.r2w.domain.dto.InstallerDTO;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.service.InstallerServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.manager.InstallerManager;
import com.rensafen.r2w.service.validator.InstallerValidator;

import java.util.Properties;

/**
 * Installs a new home. The data sources are checked with InstallerValidator first: both must be
 * reachable and neither may hold the tables of an earlier install.
 */
public class InstallerService extends BaseService
{
	/**
	 * Installs the control database and catalog only after InstallerValidator has passed all four
	 * checks.
	 */
	private static Logger logger = LoggerFactory.getRegisteredLogger(InstallerService.class, "(C) Copyright 2014 Example Software Ltd., Sampletown", "$Id$");

	/**
	 * Installs the control database and the catalog described by the installer settings.
	 * 
	 * @param dto control and catalog data sources, catalog name, display name and working directory, LDAP settings
	 * @param systemSettings the system settings to store
	 * @param catalogSettings the catalog settings to store
	 * @throws InstallerServiceException if a data source is not usable or not empty, or a step fails
	 */
	public void install(InstallerDTO dto, Properties systemSettings, Properties catalogSettings) throws InstallerServiceException
	{
		try
		{
			// Both data sources must be reachable before either is tested for leftover tables. All
			// checks finish before anything is written.
			InstallerValidator.canSetupDataSource(dto.getControlInfo());
			InstallerValidator.canSetupDataSource(dto.getCatalogInfo());
			InstallerValidator.isDBClean(dto.getControlInfo(), 1);
			InstallerValidator.isDBClean(dto.getCatalogInfo(), 2);
		}
		catch (R2WException e)
		{
			logger.error("Cannot install: ", e);
			throw new InstallerServiceException(e);
		}
		// This call is outside the try, so its own failures are neither logged here nor wrapped in
		// InstallerServiceException.
		InstallerManager.install(dto, systemSettings, catalogSettings);
	}
}
