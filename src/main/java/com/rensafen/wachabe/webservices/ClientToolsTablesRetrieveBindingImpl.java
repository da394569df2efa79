/*
 * Exposes conversion-rule lookups and a conversion-rule-helper update as web-service operations
 * over ConversionRuleService. Each operation reads the user name, password and catalog name from
 * the generic input parameters and checks them through authorizeUser before calling the service.
 * Queries turn the service's list into an array and return null when the check fails. Failures
 * come back as R2WSystemFault from the queries and as AuthenticationFault from the update.
 */
package com.rensafen.wachabe.webservices;

import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.infrastructure.exception.security.AuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.CatalogServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.service.AuthenticationServiceFactory;
import com.rensafen.r2w.service.CatalogService;
import com.rensafen.r2w.service.ConversionRuleService;
import com.rensafen.r2w.util.StringUtil;
import com.rensafen.wachabe.webservices.faults.AuthenticationFault;
import com.rensafen.wachabe.webservices.faults.AuthorizationFault;
import com.rensafen.wachabe.webservices.faults.R2WSystemFault;
import com.rensafen.wachabe.webservices.types.CnvrsnruleJoin;
import com.rensafen.wachabe.webservices.types.Cnvrsnrulehelper;
import com.rensafen.wachabe.webservices.types.CnvrsnrulehelperJoin;
import com.rensafen.wachabe.webservices.types.GenericInputParameters;

import java.rmi.RemoteException;
import java.util.List;

public class ClientToolsTablesRetrieveBindingImpl implements ClientToolsTablesRetrieve_PortType  {
	
	private static Logger LOGGER =LoggerFactory.getRegisteredLogger(ClientToolsTablesRetrieveBindingImpl.class, "(C) Copyright 2014 Example Software Ltd., Sampletown", "$Id$");
	
	@Override
	public CnvrsnruleJoin[] getConversionRulesByProfileId(
			GenericInputParameters genericinputparameters,
			int pubprofileid) throws RemoteException, AuthenticationFault, AuthorizationFault, R2WSystemFault {
	
		// These reads run before the try block, so a null genericinputparameters raises a
		// NullPointerException that is not wrapped in a fault.
		String userName = genericinputparameters.getUsername();
		String password = StringUtil.getPasswordAsString(genericinputparameters.getPassword());
		String catalogName = genericinputparameters.getCatalogname();
		
		LOGGER.debug("begin getConversionRulesByProfileId() - catalog: " + catalogName);
		
		// Stays null when authorizeUser returns false, so an unauthorized caller receives null
		// rather than an empty array or a fault.
		CnvrsnruleJoin[] cnvrsnruleJoinArray = null;
		ConversionRuleService service = new ConversionRuleService();
		try {
			boolean authorize = authorizeUser(userName,password,catalogName);
			if (authorize){
				List<CnvrsnruleJoin> cnvrsnrulejoinList = 
						service.getConversionRulesByProfileId(catalogName,pubprofileid);
				// Sizing the target array to the list means toArray fills and returns that array,
				// for example a list of 3 joins gives a length-3 array.
				cnvrsnruleJoinArray = cnvrsnrulejoinList.toArray(new CnvrsnruleJoin[cnvrsnrulejoinList.size()]);
				
			}
		} catch (Throwable t) {
			// Any Throwable is caught, including runtime errors from the catalog lookup inside
			// authorizeUser, and is logged with its stack trace before being rethrown.
			LOGGER.error(t.getMessage(), t);
			// Only the message is passed on to the fault; the cause and stack trace are kept in
			// the log alone.
			throw new R2WSystemFault(t.getMessage());
		}
		LOGGER.debug("end getConversionRulesByProfileId()");
		
		return cnvrsnruleJoinArray;
	}
		
	@Override
	public CnvrsnrulehelperJoin[] getConversionRuleHelpers(
			GenericInputParameters genericinputparameters, int crid, int crhid,
			int profileid) throws RemoteException, AuthenticationFault, AuthorizationFault, R2WSystemFault {

		
		String userName = genericinputparameters.getUsername();
		String password = StringUtil.getPasswordAsString(genericinputparameters.getPassword());
		String catalogName = genericinputparameters.getCatalogname();
		
		LOGGER.debug("begin getConversionRuleHelpers() - catalog: " + catalogName);
		
		// As in getConversionRulesByProfileId, this stays null when authorization fails.
		CnvrsnrulehelperJoin[] cnvrsnrulehelperJoinArray = null;
		ConversionRuleService service = new ConversionRuleService();
		try {
			boolean authorize = authorizeUser(userName,password,catalogName);
			if (authorize){
				List<CnvrsnrulehelperJoin> cnvrsnrulehelperJoinList = 
				service.getConversionRuleHelpers(catalogName, crid, crhid, profileid);
				
				cnvrsnrulehelperJoinArray = cnvrsnrulehelperJoinList.toArray(new CnvrsnrulehelperJoin[cnvrsnrulehelperJoinList.size()]);
			}
		} catch (Throwable t) {
			LOGGER.error(t.getMessage(), t);
			throw new R2WSystemFault(t.getMessage());
		}
		
		
		LOGGER.debug("end getConversionRuleHelpers()");
		
		return cnvrsnrulehelperJoinArray;
	}

	@Override
	public void updateConversionRuleHelper(
			GenericInputParameters genericinputparameters,
			Cnvrsnrulehelper cnvrsnrulehelper, int active) throws RemoteException, AuthenticationFault, AuthorizationFault, R2WSystemFault {
		
		String userName = genericinputparameters.getUsername();
		String password = StringUtil.getPasswordAsString(genericinputparameters.getPassword());
		String catalogName = genericinputparameters.getCatalogname();
		
		LOGGER.debug("begin updateConversionRuleHelper() - catalog: " + catalogName);
		ConversionRuleService service = new ConversionRuleService();
		try {
			boolean authorize = authorizeUser(userName,password,catalogName);
			if (authorize){
				service.updateConversionRuleHelper(catalogName, cnvrsnrulehelper,active);
			} else {
				// This fault is thrown inside the try, so the catch below catches it and rethrows
				// a new AuthenticationFault carrying its message.
				throw new AuthenticationFault("Unable to authenticate user " + userName);
			}
		} catch (Throwable t) {
			// Service failures during the update also surface as AuthenticationFault here, and
			// unlike the query methods nothing is logged first.
			throw new AuthenticationFault(t.getMessage());
		}
		LOGGER.debug("end updateConversionRuleHelper()");
	}
	/**
	 * Resolves the catalog by name, then asks the authentication service for a member. It returns
	 * true only when a non-null member comes back.
	 */
	private boolean authorizeUser(String userName, String password, String catalogName){
		CatalogService catalogService = null;
		try {
			catalogService = new CatalogService();
			MemberBO member = AuthenticationServiceFactory.getInstance()
				.getAuthenticatedMember(userName,password, null,catalogService.getCatalog(catalogName), "", true);
			// A null member counts as a failed check, the same as an AuthorizationException.
			return member != null;
		} catch (AuthorizationException e) {
			LOGGER.error("Unable to authentication user: "+e.getMessage(),e);
			return false;
		} catch (CatalogServiceException e) {
			// A catalog lookup failure is logged, and control then falls through to the final
			// return false.
			LOGGER.error("CatalogServiceException : "+e.getMessage(),e);
		}
		// Only reached after a CatalogServiceException; other runtime exceptions propagate to the
		// calling method's catch.
		return false;
	}
	
}
