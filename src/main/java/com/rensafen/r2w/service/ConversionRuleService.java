/*
 * Passes conversion rule queries and helper updates for a named catalog straight to the static
 * ConversionRuleManager and handles every failure the same way. Each public method logs the error
 * and surfaces it as ConversionRuleServiceException. SQL and data source exceptions are wrapped, a
 * ConversionRuleServiceException from the manager is rethrown as is, and any other Throwable,
 * including Errors, is wrapped too. The class has no instance fields, so calls share no state
 * beyond the static logger.
 */
package com.rensafen.r2w.service;

import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.service.ConversionRuleServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.manager.ConversionRuleManager;
import com.rensafen.wachabe.webservices.types.CnvrsnruleJoin;
import com.rensafen.wachabe.webservices.types.Cnvrsnrulehelper;
import com.rensafen.wachabe.webservices.types.CnvrsnrulehelperJoin;

import java.util.List;

public class ConversionRuleService {

	private static Logger logger = LoggerFactory
			.getRegisteredLogger(
					ConversionRuleService.class,
					"(C) Copyright 2014 Example Corp, Sampletown, Exampleland",
					"$Id$");

	private AuthorizationService getAuthService() {
		return ServiceFactory.getInstance().getAuthorizationService();
	}

	/**
	 * Returns the manager's list unchanged; the profile id is passed through without checks.
	 */
	public List<CnvrsnruleJoin> getConversionRulesByProfileId(String catalogName, int pubprofile_id) throws ConversionRuleServiceException {

		try {
			return ConversionRuleManager.getConversionRulesByProfileId(catalogName, pubprofile_id);
		} catch (RWDBSQLException e) {
			logger.error("Error in getConversionRulesByProfileId: ", e);
			throw new ConversionRuleServiceException(e);
		} catch (RWDataSourceException e) {
			logger.error("Error in getConversionRulesByProfileId: ", e);
			throw new ConversionRuleServiceException(e);
		} catch (ConversionRuleServiceException e) {
			logger.error("Error in getConversionRulesByProfileId: ", e);
			throw e;
		} catch (Throwable t) {
			logger.error("Error in getConversionRulesByProfileId: ", t);
			throw new ConversionRuleServiceException(t);
		}


	}

	/**
	 * All three ids are forwarded as given; which helpers a given combination selects is decided
	 * by the manager.
	 */
	public List<CnvrsnrulehelperJoin> getConversionRuleHelpers(String catalogName, int crid, int crhid, int profileid) throws ConversionRuleServiceException {
		try {
			return ConversionRuleManager.getConversionRuleHelpers(catalogName, crid, crhid, profileid);
		} catch (RWDBSQLException e) {
			logger.error("Error in getConversionRuleHelpers: ", e);
			throw new ConversionRuleServiceException(e);
		} catch (RWDataSourceException e) {
			logger.error("Error in getConversionRuleHelpers: ", e);
			throw new ConversionRuleServiceException(e);
		} catch (ConversionRuleServiceException e) {
			logger.error("Error in getConversionRuleHelpers: ", e);
			throw e;
		} catch (Throwable t) {
			logger.error("Error in getConversionRuleHelpers: ", t);
			throw new ConversionRuleServiceException(t);
		}
	}

	/**
	 * Writes the helper through the manager with the given active value. Nothing is returned, so
	 * success is known only from the absence of an exception.
	 */
	public void updateConversionRuleHelper(String catalogName, Cnvrsnrulehelper helper, int active) throws ConversionRuleServiceException {
		try {
			ConversionRuleManager.updateConversionRuleHelper(catalogName, helper, active);
		} catch (RWDBSQLException e) {
			logger.error("Error in updateConversionRuleHelper: ", e);
			throw new ConversionRuleServiceException(e);
		} catch (RWDataSourceException e) {
			logger.error("Error in updateConversionRuleHelper: ", e);
			throw new ConversionRuleServiceException(e);
		} catch (ConversionRuleServiceException e) {
			logger.error("Error in updateConversionRuleHelper: ", e);
			throw e;
		} catch (Throwable t) {
			logger.error("Error in updateConversionRuleHelper: ", t);
			throw new ConversionRuleServiceException(t);
		}
	}

}
