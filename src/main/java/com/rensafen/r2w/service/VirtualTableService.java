package com.rensafen.r2w.service;

import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.VirtualTableBO;
import com.rensafen.r2w.domain.bo.VirtualTableDirBO;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.manager.VirtualTableManager;
import com.rensafen.r2w.persistence.manager.VirtualTableManagerFactory;
import com.rensafen.r2w.util.NameValuePairImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Public methods check permission first. Each one returns null, or does nothing, when input is
 * null, permission is denied, or a non-R2WException occurs, and only R2WException propagates.
 * Callers must treat null as failure.
 */
public class VirtualTableService extends AbstractService
{
	private static Logger logger = LoggerFactory.getRegisteredLogger(VirtualTableService.class,
			"(C) Copyright 2014 Example Software B.V., Sampletown, The Netherlands", "$Id$" );

	/**
	 * Looked up through ServiceFactory on every call, so an instance replaced with setInstance
	 * takes effect here.
	 */
	private AuthorizationService getAuthService()
	{
		return ServiceFactory.getInstance().getAuthorizationService();
	}

	@Override
	public void evaluateR2WException(R2WException e)
	{
	}

   /**
    * Returns the value stored under name in the table, or null if there is no entry. Unlike most
    * methods here, memberBO is not checked for null before authorization.
    */
   public String fetchValue(VirtualTableBO virtualTableBO, String name, MemberBO memberBO) throws R2WException
   {
      final String methodLabel = "In VirtualTableService->fetchTopTenFromDirectTable(MemberBO): ";

      // making sure inputs are valid
      if (virtualTableBO == null || name == null)
      {
         logger.error(methodLabel + "Null input");
         return null;
      }

      try
      {
         // check if user is authorized to 'read' virtual tables
         if (!getAuthService().isAuthorizedToViewVirtualTables(memberBO))
         {
            logger.error(methodLabel + "Failed isAuthorizedToViewVirtualTables() check");
            return null;
         }

         VirtualTableManager virtualTableManager = new VirtualTableManager();

         //look up the value stored under the given name
         Map<String, String> keyValue = virtualTableManager.lookupNVP(virtualTableBO,name);
         if (keyValue == null)
         {
            return null;
         }
         // Returns null when the looked-up map holds no entry for name.
         return keyValue.get(name);
      }
      catch (R2WException rwException)
      {
         throw rwException;
      }
      catch (Exception exception)
      {
         // log the error, but do not interfere with current flow of execution
         logger.error(methodLabel + "Exception thrown fetching top 10 VirtualTables");

         return null;
      }
   }


	/**
	 * Returns at most maxPairs pairs, in the iteration order of the map the manager returns.
	 */
	public List<NameValuePairImpl> fetchPairsFromDirectTable(VirtualTableDirBO virtualTableDirBO, MemberBO memberBO, int maxPairs) throws R2WException
	{
		final String methodLabel = "In VirtualTableService->fetchTopTenFromDirectTable(MemberBO): ";

      try
      {
         // check if user is authorized to 'read' virtual tables
         if (!getAuthService().isAuthorizedToViewVirtualTables(memberBO))
         {
            logger.error(methodLabel + "Failed isAuthorizedToViewVirtualTables() check");
            return null;
         }

         VirtualTableManager virtualTableManager = new VirtualTableManager();

         //fetch at most maxPairs rows from the virtual table
         Map<String, String> keyValues = virtualTableManager.lookupNVPs(virtualTableDirBO, maxPairs);

         // convert the looked up entries into string name/value pairs
         Iterator it = keyValues.entrySet().iterator();
         List<NameValuePairImpl> topTenRows = new ArrayList<>();
         while (it.hasNext())
         {
            Map.Entry pairs = (Map.Entry) it.next();
            // A null key or value in the map causes a NullPointerException, which is logged and
            // turns the result into null.
            topTenRows.add(new NameValuePairImpl(pairs.getKey().toString(), pairs.getValue().toString()));
         }
         return topTenRows;
      }
      catch (R2WException rwException)
      {
         throw rwException;
      }
      catch (Exception exception)
      {
         // log the error, but do not interfere with current flow of execution
         logger.error(methodLabel + "Exception thrown fetching top 10 VirtualTables");

         return null;
      }
	}

   /**
    * The same as fetchPairsFromDirectTable with a limit of 10.
    */
   public List<NameValuePairImpl> fetchTopTenFromDirectTable(VirtualTableDirBO virtualTableDirBO, MemberBO memberBO) throws R2WException
   {
      return fetchPairsFromDirectTable(virtualTableDirBO, memberBO, 10);
   }

	public List<VirtualTableBO> retrieveAllVirtualTableBOsForCatalog(Integer catalogId, MemberBO memberBO) throws R2WException
	{
		final String methodLabel = "In VirtualTableService->retrieveAllVirtualTableBOsForCatalog(Integer, MemberBO): ";

		// making sure inputs are valid
		if (catalogId == null || memberBO == null)
		{
			logger.error(methodLabel + "Null input");
			return null;
		}

		try
		{
			// check if user is authorized to 'read' virtual tables
			if (!getAuthService().isAuthorizedToViewVirtualTables(memberBO))
			{
				logger.error(methodLabel + "Failed isAuthorizedToViewVirtualTables() check");
				return null;
			}

			List<VirtualTableBO> allVirtualTableBOsForCatalog = findAllForCatalog(catalogId, memberBO);

			// An empty list is turned into null, so callers never receive an empty result from
			// this method.
			if (allVirtualTableBOsForCatalog == null || allVirtualTableBOsForCatalog.size() < 1)
			{
				return null;
			}

			return allVirtualTableBOsForCatalog;
		}
		catch (R2WException rwException)
		{
			throw rwException;
		}
		catch (Exception exception)
		{
			// log the error, but do not interfere with current flow of execution
			logger.error(methodLabel + "Exception thrown getting VirtualTables");

			return null;
		}
	}

	/**
	 * @param memberBO - member invoking the virtual tables call (for role based authorization)
	 * @return a {@code List VirtualTableBO} of all relevant virtual tables
	 * @throws R2WException for known exceptions
	 */
	public List<VirtualTableBO> retrieveAllVirtualTableBOs(MemberBO memberBO) throws R2WException
	{
		final String methodLabel = "In VirtualTableService->retrieveAllVirtualTableBOs(MemberBO): ";

		try
		{
			// check if user is authorized to 'read' virtual tables
			if (!getAuthService().isAuthorizedToViewVirtualTables(memberBO))
			{
				logger.error(methodLabel + "Failed isAuthorizedToViewVirtualTables() check");
				return null;
			}

			// Passes true where retrieveVirtualTableBOById passes false. The meaning of that flag
			// is not visible here.
			List<VirtualTableBO> allVirtualTableBOs = VirtualTableManagerFactory.getInstance().retrieveAllVirtualTableBOs(true);

			return allVirtualTableBOs;
		}
		catch (R2WException rwException)
		{
			throw rwException;
		}
		catch (Exception exception)
		{
			// log the error, but do not interfere with current flow of execution.

			logger.error(methodLabel + "Exception thrown getting VirtualTables");

			return null;
		}
	}

	public VirtualTableBO retrieveVirtualTableBOById(Integer virtualTableId, MemberBO memberBO) throws R2WException
	{
		final String methodLabel = "In VirtualTableService->retrieveVirtualTableBOById(Integer): ";

		try
		{
			// check if user is authorized to 'read' virtual tables
			if (!getAuthService().isAuthorizedToViewVirtualTables(memberBO))
			{
				logger.error(methodLabel + "Failed isAuthorizedToViewVirtualTables() check");
				return null;
			}

			VirtualTableBO virtualTableBO = VirtualTableManagerFactory.getInstance().retrieveVirtualTableBOById(virtualTableId, false);

			return virtualTableBO;
		}
		catch (R2WException rwException)
		{
			throw rwException;
		}
		catch (Exception exception)
		{
			// log the error, but do not interfere with current flow of execution.

			logger.error(methodLabel + "Exception thrown getting VirtualTable");

			return null;
		}
	}

	/**
	 * checkDownloadable is passed on to the manager unchanged.
	 */
	public VirtualTableBO retrieveVirtualTableBOByName(String tableName, MemberBO memberBO, boolean checkDownloadable) throws R2WException
	{
		final String methodLabel = "In VirtualTableService->retrieveVirtualTableBOById(Integer): ";

		try
		{
			// check if user is authorized to 'read' virtual tables
			if (!getAuthService().isAuthorizedToViewVirtualTables(memberBO))
			{
				logger.error(methodLabel + "Failed isAuthorizedToViewVirtualTables() check");
				return null;
			}

			VirtualTableBO virtualTableBO = VirtualTableManagerFactory.getInstance().retrieveVirtualTableBOByName(tableName, checkDownloadable);

			return virtualTableBO;
		}
		catch (R2WException rwException)
		{
			throw rwException;
		}
		catch (Exception exception)
		{
			// log the error, but do not interfere with current flow of execution.

			logger.error(methodLabel + "Exception thrown getting VirtualTable");

			return null;
		}
	}

	/**
	 * @param virtualTableBO - virtual table update data
	 * @param memberBO - member invoking the virtual tables call (for role based authorization)
	 * @return the updated {@code VirtualTableBO}
	 * @throws R2WException for known exceptions
	 */
	public VirtualTableBO updateVirtualTableBO(VirtualTableBO virtualTableBO, MemberBO memberBO) throws R2WException
	{
		final String methodLabel = "In VirtualTableService->updateVirtualTableBO(VirtualTableBO, MemberBO): ";

		// making sure inputs are valid
		if (virtualTableBO == null)
		{
			logger.error(methodLabel + "Null virtualTableBO input");
			return null;
		}

		try
		{
			// check if user is authorized to 'maintain' virtual tables
			if (!getAuthService().isAuthorizedToManageVirtualTables(memberBO))
			{
				logger.error(methodLabel + "Failed isAuthorizedToManageVirtualTables() check");
				return null;
			}

			// retrieve the updated version
			VirtualTableBO virtualTableBOCreated = VirtualTableManagerFactory.getInstance().updateVirtualTableBO(virtualTableBO);

			return virtualTableBOCreated;
		}
		catch (R2WException rwException)
		{
			throw rwException;
		}
		catch (Exception exception)
		{
			// log the error, but do not interfere with current flow of execution
			logger.error(methodLabel + "Exception thrown updating VirtualTable");

			return null;
		}
	}

	public void deleteVirtualTableBO(Integer virtualTableId, MemberBO memberBO) throws R2WException
	{
		final String methodLabel = "In VirtualTableService->deleteVirtualTableBO(Integer virtualTableId, MemberBO): ";

		// making sure inputs are valid
		if (virtualTableId == null)
		{
			logger.error(methodLabel + "Null virtualTableId input");
			return;
		}

		try
		{
			// check if user is authorized to 'maintain' virtual tables
			if (!getAuthService().isAuthorizedToManageVirtualTables(memberBO))
			{
				logger.error(methodLabel + "Failed isAuthorizedToManageVirtualTables() check");
				return;
			}

			// Failures other than R2WException are only logged, so the caller cannot tell whether
			// anything was deleted.
			VirtualTableManagerFactory.getInstance().deleteVirtualTableBO(virtualTableId);
		}
		catch (R2WException rwException)
		{
			throw rwException;
		}
		catch (Exception exception)
		{
			// log the error, but do not interfere with current flow of execution
			logger.error(methodLabel + "Exception thrown deleting VirtualTable");
		}
	}

	/**
	 * @param virtualTableBO - virtual table create data
	 * @param memberBO - member invoking the virtual tables call (for role based authorization)
	 * @return the newly created {@code VirtualTableBO}
	 * @throws R2WException for known exceptions
	 */
	public VirtualTableBO createVirtualTableBO(VirtualTableBO virtualTableBO, MemberBO memberBO) throws R2WException
	{
		final String methodLabel = "In VirtualTableService->createVirtualTableBO(VirtualTableBO, MemberBO): ";

		// making sure inputs are valid
		if (virtualTableBO == null)
		{
			logger.error(methodLabel + "Null virtualTableBO input");
			return null;
		}

		try
		{
			// check if user is authorized to 'maintain' virtual tables
			if (!getAuthService().isAuthorizedToManageVirtualTables(memberBO))
			{
				logger.error(methodLabel + "Failed isAuthorizedToManageVirtualTables() check");
				return null;
			}

			// retrieve newly create virtual table
			VirtualTableBO virtualTableBOCreated = VirtualTableManagerFactory.getInstance().createVirtualTableBO(virtualTableBO);

			return virtualTableBOCreated;
		}
		catch (R2WException rwException)
		{
			throw rwException;
		}
		catch (Exception exception)
		{
			// log the error, but do not interfere with current flow of execution
			logger.error(methodLabel + "Exception thrown creating VirtualTable");

			return null;
		}
	}

	/**
	 * Takes a primitive int, so passing a null Integer throws NullPointerException before this
	 * method is entered.
	 */
	public List<VirtualTableBO> findAllForCatalog(int catalogId, MemberBO memberBO) throws R2WException
	{
		final String methodLabel = "In VirtualTableService->findAllForCatalog(catalogId, MemberBO): ";

		try
		{
			// check if user is authorized to 'read' virtual tables
			if (!getAuthService().isAuthorizedToViewVirtualTables(memberBO))
			{
				logger.error(methodLabel + "Failed isAuthorizedToViewVirtualTables() check");
				return null;
			}

			List<VirtualTableBO> allVirtualTableBOs = VirtualTableManagerFactory.getInstance().retrieveAllVirtualTableBOsForCatalog(catalogId);

			return allVirtualTableBOs;
		}
		catch (R2WException rwException)
		{
			throw rwException;
		}
		catch (Exception exception)
		{
			// log the error, but do not interfere with current flow of execution
			logger.error(methodLabel + "Exception thrown getting VirtualTables");

			return null;
		}
	}

	/**
	 * Unlike the other methods, this one has no authorization check and lets every exception
	 * propagate.
	 */
	public boolean isR2WSchema(VirtualTableBO virtualTable) throws R2WException {
		boolean bRet = false;
		try {
			bRet = new VirtualTableManager().isR2WSchema(virtualTable);
		} catch (R2WException e) {
			throw e;
		}
		return bRet;
	}

	/**
	 * Has no authorization check, and any exception from the manager propagates.
	 */
	public boolean isValidConnection(VirtualTableBO virtualTableBO) throws R2WException
	{
		VirtualTableManager vtm = new VirtualTableManager();
		return vtm.isValidConnection(virtualTableBO);
	}
}
