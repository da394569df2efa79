package com.rensafen.r2w.settings.services;

import com.rensafen.r2w.catalogmanagement.CatalogCloner;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.ClientInfoBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.dbo.MemberDBO;
import com.rensafen.r2w.domain.dto.CopyCatalogOptionsDTO;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.data.DatabaseAlreadyInUseException;
import com.rensafen.r2w.infrastructure.exception.data.DatabaseConnectivityException;
import com.rensafen.r2w.infrastructure.exception.data.DuplicateCatalogException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.security.AuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.CatalogDisplayNameInvalidException;
import com.rensafen.r2w.infrastructure.exception.security.CatalogNameInvalidException;
import com.rensafen.r2w.infrastructure.exception.security.CatalogWorkingDirectoryInvalidException;
import com.rensafen.r2w.infrastructure.exception.security.DatabaseNameInvalidException;
import com.rensafen.r2w.infrastructure.exception.security.ManageAllCatalogsAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ManageCatalogAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.SuggestEnhancementsAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.SystemCheckInvalidVersionException;
import com.rensafen.r2w.infrastructure.exception.security.ThirdPartyClientInfoAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.CatalogServiceException;
import com.rensafen.r2w.infrastructure.exception.service.DBPropertiesPathMissingException;
import com.rensafen.r2w.infrastructure.exception.service.InvalidDirectoryException;
import com.rensafen.r2w.infrastructure.exception.service.InvalidWebServiceURLException;
import com.rensafen.r2w.infrastructure.exception.service.RWLdapConnectivityException;
import com.rensafen.r2w.infrastructure.exception.service.ServerNameInvalidException;
import com.rensafen.r2w.infrastructure.exception.utility.CatalogConfigurationException;
import com.rensafen.r2w.infrastructure.exception.utility.CatalogSettingsException;
import com.rensafen.r2w.infrastructure.exception.utility.SystemSettingsException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.manager.MemberManager;
import com.rensafen.r2w.persistence.manager.StaticDataManager;
import com.rensafen.r2w.scheduler.manager.SchedulerManagerFactory;
import com.rensafen.r2w.service.AuthorizationService;
import com.rensafen.r2w.service.CatalogService;
import com.rensafen.r2w.service.ServiceFactory;
import com.rensafen.r2w.service.validator.InstallerValidator;
import com.rensafen.r2w.settings.CatalogConfiguration;
import com.rensafen.r2w.settings.CatalogSettings;
import com.rensafen.r2w.settings.SystemSettings;
import com.rensafen.r2w.settings.component.SettingsManagerFactory;
import com.rensafen.r2w.util.StringUtil;
import com.rensafen.utility.AesEncrypter;
import com.rensafen.wachabe.common.SystemPropertiesFactory;
import com.rensafen.wachabe.common.SystemPropertiesInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.springframework.stereotype.Service;

@Service
public class SettingsService 
{
	/**
	 * Assigned once in the static block below and shared by every instance.
	 */
	private static Logger logger;
	static 
	{
		logger=LoggerFactory.getRegisteredLogger(SettingsService.class,"(C) Copyright 2014 Example Corp, Exampletown, Exampleland","$Id$");
	}

	private AuthorizationService getAuthService()
	{
		return ServiceFactory.getInstance().getAuthorizationService();
	}
	
	//************************************
	//*        Catalog Settings Services         *
	//************************************
	
	/**
	 * Get the catalog settings by catalog id if this catalog contains catalog settings. 
	 * In case the catalog setting cache is avaliable then fetch the response
	 * from the cache maintained at BO.  
	 * 
	 * @param member
	 * @param catalog
	 * @return CatalogSettings
	 * @throws CatalogSettingsException if the catalog settings don't exist for the specified catalog or connection failed
	 */
	public CatalogSettings getCatalogSettingsByCatalogId(MemberBO member, CatalogBO catalog) throws CatalogSettingsException 
	{
		logger.debug("Enter getCatalogSettingsByCatalogId("+catalog.getId()+")");
		// The cached settings are reused only if the same member requested them. Whether
		// client-integration info is included depends on the requestor's authorization, so another
		// member must reload them.
		if(catalog.getCatalogSettings()==null || !member.equals(catalog.getCatalogSettingsRequestor()))
		{
			//check if user is provilaged to send user related info
			boolean getClientAppInfo = ServiceFactory.getInstance().getAuthorizationService().isAuthorizedToClientIntegration(member);
			catalog.setCatalogSettings(SettingsManagerFactory.getInstance().getCatalogSettingsByCatalogId(catalog.getId(),getClientAppInfo));
			catalog.setCatalogSettingsRequestor(member);
		}
		logger.debug("Exit getCatalogSettignsByCatalogId");
		return catalog.getCatalogSettings();
	}
	/**
	 * Get the catalog settings by catalog id if this catalog contains catalog settings. 
	 * In case the catalog setting cache is avaliable then fetch the response
	 * from the cache maintained at BO.  
	 * 
	 * @param catalog
	 * @return CatalogSettings
	 * @throws CatalogSettingsException if the catalog settings don't exist for the specified catalog or connection failed
	 */
	public CatalogSettings getCatalogSettingsByCatalogId(CatalogBO catalog) throws CatalogSettingsException 
	{
		logger.debug("Enter getCatalogSettingsByCatalogId("+catalog.getId()+")");
		// Unlike the member-aware overload, any cached settings are reused here, even ones loaded
		// for a member with client-integration info.
		if(catalog.getCatalogSettings()==null)
		{
			catalog.setCatalogSettings(SettingsManagerFactory.getInstance().getCatalogSettingsByCatalogId(catalog.getId(),false));
			// Marks the cache as loaded without client info. A later member-aware call will then
			// reload instead of reusing it.
			catalog.setCatalogSettingsRequestor(null);
		}
		logger.debug("Exit getCatalogSettignsByCatalogId");
		return catalog.getCatalogSettings();
	}
	/**
	 * Update an existing catalog settings
	 * 
	 * @param member
	 * @param int catalogId
	 * @param CatalogSettings
	 * @return boolean
	 * @throws CatalogSettingsException if the catalog settings don't exist or connection failed
	 */
	public boolean updateCatalogSettings(MemberBO member, int catalogId, CatalogSettings catalogSettings) 
			throws CatalogSettingsException, ManageCatalogAuthorizationException 
	{
		// Authorization is checked before anything is read or written.
		if(!getAuthService().isAuthorizedToManageCatalogSettings(member))
		{
			throw new ManageCatalogAuthorizationException();
		}
		
		boolean updateSuccess = false;
		// Whether client-integration fields are written depends on the member's right.
		boolean authorizedToThirdPartyClientInfo = ServiceFactory.getInstance().getAuthorizationService().isAuthorizedToClientIntegration(member);
		updateSuccess = SettingsManagerFactory.getInstance().updateCatalogSettings(catalogSettings, catalogId,authorizedToThirdPartyClientInfo);
		
		return updateSuccess;
	}
	
	/**
	 * Create a new catalog settings copied from an existing catalog settings
	 * Though this method can only copy to an existing catalog, but in terms of the signature it
	 * mimic the signature of updateCatalogSettings because it will eventually cause one
	 * of the catalog settings to be updated, so most of the criteria applied to updateCatalogSettings
	 * will also be applied to this method
	 * 
	 * @param member
	 * @param int sourceCatalogId
	 * @param int targetCatalogId
	 * @return boolean
	 * @throws CatalogSettingsException if the catalog settings don't exist or connection failed
	 */
	public boolean copyCatalogSettings(MemberBO member, int sourceCatalogId, int targetCatalogId) 
			throws CatalogSettingsException, ManageCatalogAuthorizationException 
	{
		// Uses the same right as updating settings, because copying overwrites the target
		// catalog's settings.
		if(!getAuthService().isAuthorizedToManageCatalogSettings(member))
		{
			throw new ManageCatalogAuthorizationException();
		}
		boolean copySuccess = false;
		
		copySuccess = SettingsManagerFactory.getInstance().copyCatalogSettings(sourceCatalogId, targetCatalogId);
		
		return copySuccess;
	}
	
	
	//************************************
	//*        Catalog Services        *
	//************************************

	/**
	 * Create a new catalog (functional area) within given environment
	 *
	 * @param member
	 * @param catalog
	 * @param CatalogConfiguration
	 * @return boolean
	 * @throws CatalogConfigurationException if the SQL dialect is h2
	 * @throws DuplicateCatalogException if the catalog could not be created
	 */
	public boolean createCatalog(MemberBO member, CatalogBO catalog, CatalogConfiguration catalogConfiguration)
			throws CatalogConfigurationException, ManageAllCatalogsAuthorizationException,
			CatalogWorkingDirectoryInvalidException, DuplicateCatalogException,
			RWLdapConnectivityException, CatalogNameInvalidException, DatabaseNameInvalidException, DatabaseConnectivityException,
			DatabaseAlreadyInUseException, CatalogDisplayNameInvalidException, DBPropertiesPathMissingException, InvalidDirectoryException 
	{
		
		// Creating a catalog needs the all-catalogs right, not the per-catalog one.
		if(!getAuthService().isAuthorizedToCreateCatalog(member))
		{
			throw new ManageAllCatalogsAuthorizationException(null);
		}
		// A null dialect would throw NullPointerException here, after authorization but before any
		// catalog is created.
		boolean isH2DB = catalogConfiguration.getSqlDialect().equalsIgnoreCase("h2");
		
		if(isH2DB){
			throw new CatalogConfigurationException();
		}
		else
		{
			boolean createResult = false;
			// Defaults are written into the caller's configuration object before it is saved, so
			// the caller sees the filled-in values afterwards.
			fillInEmptyValues(catalogConfiguration);
			createResult = SettingsManagerFactory.getInstance().createCatalog(member, catalog,catalogConfiguration);
			// Throw when create catalog failed
			if(createResult==false)
			{
				logger.error("Cannot create the catalog as a catalog by that name already exists");
				throw new DuplicateCatalogException(catalogConfiguration.getCatalogName());
			}
			// Static data must be reloaded before the scheduler jobs below, so that the scheduler
			// can see the new catalog.
			StaticDataManager.reinit();
			// The new catalog is taken from the configuration, while the member's own catalog is
			// passed to the cloner.
			CatalogBO newCatalog = catalogConfiguration.getCatalog();
			CopyCatalogOptionsDTO copyOptions = catalogConfiguration.getCatalogCopyOptions();
			// Cloning runs only when copy options were supplied. Clone failures are logged and do
			// not stop creation or job setup.
			if(copyOptions!=null)
			{
				try {
					CatalogCloner cloner = new CatalogCloner(catalog,catalogConfiguration);
					cloner.cloneCatalog();
				} catch (R2WException e) {
					logger.error("Error encountered when cloning catalog: ", e);
				}
			}
			
			//TRICKY: Now when we call initSystemJobs, the tzScheduler should be loaded with new catalog because we just did a new init of all static data
			try{
				// Looks up the creating member inside the new catalog. The system jobs are created
				// under that member's id.
				MemberDBO memberInNewCatalog = MemberManager.getMemberByNameAndDomainAndType(catalogConfiguration.getCatalogName(), member.getName(), member.getDomain(), member.getType());
				SchedulerManagerFactory.getSchedulerManager().initSystemJobs(newCatalog,memberInNewCatalog.getId());
			}catch(RWDataSourceException dse){
				// Scheduler setup failures are logged only. The catalog stays created and the
				// method still returns normally.
				logger.error("Error encountered when creating system jobs for scheduler for new catalog..."+dse.getMessage());
			}catch (RWDBSQLException dbe) {
				logger.error("Error encountered when creating system jobs for scheduler for new catalog..."+dbe.getMessage());
			} catch (R2WException e) {
				logger.error("Error encountered when creating system jobs for scheduler for new catalog..."+e.getMessage());
			}

			logger.debug("Exit createCatalog");
			return createResult;
		}
	}
	
	/**
	 * Method to fill in empty or null attribute values in the catalog configuration with default values
	 * @param catalogConfiguration
	 */
	private void fillInEmptyValues(CatalogConfiguration catalogConfiguration)
	{
		// Only blank values are replaced. Anything the caller supplied is kept.
		if(StringUtil.isBlank(catalogConfiguration.getDirectoryHost()))
		{
			catalogConfiguration.setDirectoryHost("ldap://ldap.example.com:389");
		}
		if(StringUtil.isBlank(catalogConfiguration.getBaseDN()))
		{
			// A blank base DN is stored as an empty string, not left as null.
			catalogConfiguration.setBaseDN("");
		}
		if(StringUtil.isBlank(catalogConfiguration.getBindDN()))
		{
			catalogConfiguration.setBindDN("cn=username,ou=users,dc=example,dc=com");
		}
		if(StringUtil.isBlank(catalogConfiguration.getUserObjectClass()))
		{
			catalogConfiguration.setUserObjectClass("person");
		}
		if(StringUtil.isBlank(catalogConfiguration.getUserFullNameAttribute()))
		{
			catalogConfiguration.setUserFullNameAttribute("name");
		}
		if(StringUtil.isBlank(catalogConfiguration.getUserEmailAttribute()))
		{
			catalogConfiguration.setUserEmailAttribute("mail");
		}
		if(StringUtil.isBlank(catalogConfiguration.getGroupObjectClass()))
		{
			catalogConfiguration.setGroupObjectClass("group");
		}
		if(StringUtil.isBlank(catalogConfiguration.getGroupNameAttribute()))
		{
			catalogConfiguration.setGroupNameAttribute("name");
		}
		if(StringUtil.isBlank(catalogConfiguration.getSignOnAttribute()))
		{
			catalogConfiguration.setSignOnAttribute("sAMAccountName");
		}
		if(StringUtil.isBlank(catalogConfiguration.getGroupMemberAttribute()))
		{
			catalogConfiguration.setGroupMemberAttribute("member");
		}
	}
	/**
	 * Get the catalog configuration for a catalog (functional area) within an environment if it exist
	 * 
	 * @param int catalogId
	 * @return CatalogConfiguration
	 * @throws CatalogConfigurationException if the environment or catalog within such environment doesn't exist
	 */
	public CatalogConfiguration getCatalogConfiguration(int catalogId) throws CatalogConfigurationException 
	{
		logger.debug("Enter getCatalogConfigurationByCatalogId("+catalogId+")");
		CatalogConfiguration catalogConfiguration = null;
		catalogConfiguration = SettingsManagerFactory.getInstance().getCatalogConfigurationByCatalogId(catalogId);
		logger.debug("Exit getCatalogConfigurationByCatalogId");
		return catalogConfiguration;
	}
	/**
	 * Update a catalog configuration for a catalog (functional area) within an environment
	 * 
	 * @param memberBO
	 * @param int catalogId
	 * @param CatalogConfiguration
	 * @return boolean
	 * @throws CatalogConfigurationException if the catalog configuration doesn't exist or connection failed
	 */
	public boolean updateCatalogConfiguration(MemberBO memberBO, int catalogId, CatalogConfiguration catalogConfiguration) 
			throws CatalogConfigurationException,ManageCatalogAuthorizationException, CatalogNameInvalidException, 
			DatabaseNameInvalidException, DatabaseConnectivityException,RWLdapConnectivityException, CatalogWorkingDirectoryInvalidException
	{
		if(!getAuthService().isAuthorizedToManageCatalogConfiguration(memberBO))
		{
			throw new ManageCatalogAuthorizationException();
		}
		boolean updateResult = false;
		fillInEmptyValues(catalogConfiguration);
		updateResult = SettingsManagerFactory.getInstance().updateCatalogConfiguration(catalogConfiguration, catalogId);
		
		// A false result from the manager becomes an exception, so a normal return always means
		// true.
		if(!updateResult){
			throw new CatalogConfigurationException();
		}
		return updateResult;
	}
	/**
	 * Delete a catalog configuration for a catalog (functional area) within an environment
	 * 
	 * @param member
	 * @param int catalogId
	 * @return boolean
	 * @throws CatalogConfigurationException if the catalog configuration doesn't exist or connection failed
	 */
	public boolean deleteCatalog(MemberBO member, int catalogId) throws CatalogConfigurationException, ManageAllCatalogsAuthorizationException
	{
		if(!getAuthService().isAuthorizedToDeleteCatalog(member))
		{
			throw new ManageAllCatalogsAuthorizationException(null);
		}
		boolean deleteSuccess = false;
		
		// The manager gets both the caller's own catalog id and the target id.
		deleteSuccess = SettingsManagerFactory.getInstance().deleteCatalog(member.getCatalog().getId(),catalogId);
		
		return deleteSuccess;
	}
	
	
	
	//************************************
	//*        System Settings Services        *
	//************************************
	/**
	 * Retrieve the system settings for the ngage installation
	 * 
	 * @return SystemSettings
	 */
	public SystemSettings getSystemSettings() {
		logger.debug("Enter getSystemSettings");
		// Both debug lines are logged before the settings are fetched.
		logger.debug("Exit getSystemSettings");
		return SettingsManagerFactory.getInstance().getSystemSettings();
	}

	/**
	 * Retrieve the system settings for the ngage installation as properties
	 * 
	 * @return Properties
	 * @throws SystemSettingsException if the system settings don't exist 
	 */
	public Properties getSystemSettingsAsProperties() throws SystemSettingsException 
	{
		return SettingsManagerFactory.getInstance().getSystemSettingsAsProperties();
	}
	
	
	/**
	 * Update the system settings for the ngage installation
	 * 
	 * @return boolean
	 * @throws SystemSettingsException if the system settings are invalid or can't be updated
	 */
	public boolean updateSystemSettings(SystemSettings systemSettings) 
			throws SystemSettingsException, ServerNameInvalidException, InvalidWebServiceURLException 
	{
		logger.debug("Enter updateSystemSettings");
		boolean updateSuccess = false;
		validateSettings(systemSettings); 
		updateSuccess = SettingsManagerFactory.getInstance().updateSystemSettings(systemSettings);
		logger.debug("Exit updateSystemSettings");
		return updateSuccess;
	}
	
	private void validateSettings(SystemSettings systemSettings) 
			throws SystemSettingsException, ServerNameInvalidException, InvalidWebServiceURLException 
	{
		// Validating server name; 10000 is the validator's result for a valid url
		int res = InstallerValidator.validateServerURL(systemSettings.getServerURL());
		// The external URL is checked only if the internal one passed. Either failure leaves res
		// != 10000 and ends in the same exception.
		if(res == 10000)
		{
			res = InstallerValidator.validateServerURL(systemSettings.getServerURLExternal());
		}
		
		if(res != 10000)
		{
			throw new SystemSettingsException();
		}
		//verifying webservice urls
		String schedulerWSUrl = systemSettings.getSchedulingWebServiceUrl();
		// A URL that already contains "/services/" is rejected. The configured value must stop
		// before that segment.
		int indexOfTruncateString = schedulerWSUrl.indexOf("/services/");
		if(indexOfTruncateString!=-1)
		{
			throw new InvalidWebServiceURLException(schedulerWSUrl);
		}
		
		int countOfSlash = schedulerWSUrl.replace("\\", "/").split("/").length-1;
		if(countOfSlash>3)
		{
			throw new InvalidWebServiceURLException(schedulerWSUrl);
		}
		
		String publisherWebserviceURL = systemSettings.getPublisherWebServiceUrl();
		indexOfTruncateString = publisherWebserviceURL.indexOf("/services/");
		if(indexOfTruncateString!=-1)
		{
			throw new InvalidWebServiceURLException(publisherWebserviceURL);
		}
		
		countOfSlash = publisherWebserviceURL.replace("\\", "/").split("/").length-1;
		if(countOfSlash>3)
		{
			throw new InvalidWebServiceURLException(publisherWebserviceURL);
		}
		
		String emailWebserviceURL = systemSettings.getEmailWebServiceUrl();
		indexOfTruncateString = emailWebserviceURL.indexOf("/services/");
		if(indexOfTruncateString!=-1)
		{
			throw new InvalidWebServiceURLException(emailWebserviceURL);
		}
		
		countOfSlash = emailWebserviceURL.replace("\\", "/").split("/").length-1;
		if(countOfSlash>3)
		{
			throw new InvalidWebServiceURLException(emailWebserviceURL);
		}
		String indexerWebserviceURL = systemSettings.getIndexerWebServiceUrl();
		 indexOfTruncateString = indexerWebserviceURL.indexOf("/services/");
		if(indexOfTruncateString!=-1)
		{
			throw new InvalidWebServiceURLException(indexerWebserviceURL);
		}
		
		countOfSlash = indexerWebserviceURL.replace("\\", "/").split("/").length-1;
		if(countOfSlash>3)
		{
			throw new InvalidWebServiceURLException(indexerWebserviceURL);
		}
		
		
		String systemReportWebserviceURL = systemSettings.getSystemReportWebServiceUrl();
		 indexOfTruncateString = systemReportWebserviceURL.indexOf("/services/");
		if(indexOfTruncateString!=-1)
		{
			throw new InvalidWebServiceURLException(systemReportWebserviceURL);
		}
		
		countOfSlash = systemReportWebserviceURL.replace("\\", "/").split("/").length-1;
		if(countOfSlash>3)
		{
			throw new InvalidWebServiceURLException(systemReportWebserviceURL);
		}
	}
	
	/**
	 * Get a catalog setting by key and catalog reference
	 * 
	 * @param CatalogBO
	 * @param key
	 * @return value
	 */
	public String getCatalogSetting(CatalogBO catalog, String key) throws CatalogSettingsException 
	{
		return SettingsManagerFactory.getInstance().getCatalogSetting(catalog.getName(), key);
	}
	
	/**
	 * Get a catalog setting by key and catalog name
	 * 
	 * @param catalogName
	 * @param key
	 * @return value
	 */
	public String getCatalogSetting(String catalogName, String key) throws CatalogSettingsException 
	{
		return SettingsManagerFactory.getInstance().getCatalogSetting(catalogName, key);
	}
	
	/**
	 * Get a system setting by key
	 * 
	 * @param key
	 * @return value
	 */
	public String getSystemSetting(String key) throws SystemSettingsException 
	{
		return SettingsManagerFactory.getInstance().getSystemSetting(key);
	}
	
	/**
	 * Get an array Of available app locales for specific Catalog 
	 * @param catalogName
	 * @return available locals for the specified catalog
	 * @throws CatalogSettingsException
	 */
	public String[] getAvailableLocales(String catalogName) throws CatalogSettingsException
	{
		// Null or whitespace-only names are rejected before any lookup.
		if(catalogName!=null && catalogName.trim().length()>0)
		{
			String availableLocals =getCatalogSetting(catalogName, "r2w.locale.available");
			// Returns the comma-separated setting as an array without trimming; for "en,fr" it
			// gives ["en", "fr"]. A missing setting that comes back as null would throw
			// NullPointerException.
			return availableLocals.split(",");
		}
		else
			throw new CatalogSettingsException();
	}
	
	
	/**
	 * Get an array Of available app locales for specific Catalog 
	 * @param catalog
	 * @return available locals for the specified catalog
	 * @throws CatalogSettingsException
	 */
	public String[] getAvailableLocales(CatalogBO catalog) throws CatalogSettingsException
	{
		// Only null is rejected here; the catalog's name is not checked.
		if(catalog == null){
			throw new CatalogSettingsException();
		}
		String availableLocals = getCatalogSetting(catalog, "r2w.locale.available");
		return availableLocals.split(",");
	}
	
	/**
	 * Get the default app locale for specific Catalog 
	 * @param catalogName
	 * @return default locale for the specified catalog
	 * @throws CatalogSettingsException
	 */
	public String getDefaultLocale(String catalogName) throws CatalogSettingsException
	{
		if(catalogName!=null && catalogName.trim().length()>0)
		{
			String defaultLocal =getCatalogSetting(catalogName, "r2w.locale.default");
			return defaultLocal;
		}
		else
			throw new CatalogSettingsException();
	}
	
	/**
	 * Get the default app locale for specific Catalog 
	 * @param catalog
	 * @return default locale for the specified catalog
	 * @throws CatalogSettingsException
	 */
	public String getDefaultLocale(CatalogBO catalog) throws CatalogSettingsException
	{
		if(catalog == null){
			throw new CatalogSettingsException();
		}
		String defaultLocal = getCatalogSetting(catalog, "r2w.locale.default");
		return defaultLocal;
	}
	
	/**
	 * Get SQL Dialect 
	 * @return the SQL dialect
	 * @throws SystemSettingsException
	 */
	public String getSQLDialect() throws SystemSettingsException
	{
		return SettingsManagerFactory.getInstance().getSQLDialect();
	}
	
	/**
	 * Get All Catalog Properties 
	 * @return catalog properties
	 */
	public HashMap<String, Properties> getAllCatalogProperties() throws SystemSettingsException
	{
		// This map is replaced by the manager's result on the next line.
		HashMap<String, Properties> catalogProps = new HashMap<String, Properties>();
		catalogProps= SettingsManagerFactory.getInstance().getAllCatalogProperties();
		return catalogProps;
	}
	
	/**
	 * Get List of client info object;
	 * 
	 * @param authorizedUser
	 * @return List<ClientInfoBO>
	 * @throws AuthorizationException 
	 */
	public List<ClientInfoBO> getClientInfos(MemberBO authorizedUser) throws CatalogSettingsException, AuthorizationException
	{
		List<ClientInfoBO> clientInfos = new ArrayList<ClientInfoBO>();
		
		//check if user is provileged to read user keyed info
		boolean authorizedToThirdPartyClientInfo = ServiceFactory.getInstance().getAuthorizationService().isAuthorizedToClientIntegration(authorizedUser);
		// Client info is returned only to members with client-integration rights. Database and
		// data-source errors are wrapped as CatalogSettingsException.
		if(authorizedToThirdPartyClientInfo){
			try {
				clientInfos = SettingsManagerFactory.getInstance().getClientInfos(authorizedUser.getCatalog().getId());
				return clientInfos;
			} catch (RWDBSQLException e) {
				throw new CatalogSettingsException(e);
			} catch (RWDataSourceException e) {
				throw new CatalogSettingsException(e);
			}
		}else{
			throw new ThirdPartyClientInfoAuthorizationException(authorizedUser.getName());
		}
		
	}
	
	/**
	 * Update The client Info object
	 * 
	 * @param AuthorizedUser
	 * @param ClientInfoBO
	 * @throws CatalogSettingsException 
	 * @throws AuthorizationException 
	 */
	public void updateClientInfo(MemberBO authorizedUser, ClientInfoBO clientInfo) throws CatalogSettingsException, AuthorizationException
	{
		// Wraps the single entry so that both overloads share the same authorization check and
		// update path.
		List<ClientInfoBO> clientInfos = new ArrayList<ClientInfoBO>();
		clientInfos.add(clientInfo);
		updateClientInfo(authorizedUser, clientInfos);
	}
	
	/**
	 * Update The list of client Info objects
	 * 
	 * @param AuthorizedUser
	 * @param List<ClientInfoBO>
	 * @throws CatalogSettingsException 
	 * @throws AuthorizationException 
	 */
	public void updateClientInfo(MemberBO authorizedUser, List<ClientInfoBO> clientInfos) throws CatalogSettingsException, AuthorizationException
	{
		//check if user is provileged to update user keyed info
		boolean authorizedToThirdPartyClientInfo = ServiceFactory.getInstance().getAuthorizationService().isAuthorizedToClientIntegration(authorizedUser);
		
		// Updates apply to the caller's own catalog, whatever the entries contain.
		if(authorizedToThirdPartyClientInfo){
			try {
				SettingsManagerFactory.getInstance().updateClientInfo(authorizedUser.getCatalog().getId(),clientInfos);
			} catch (RWDBSQLException e) {
				throw new CatalogSettingsException(e);
			} catch (RWDataSourceException e) {
				throw new CatalogSettingsException(e);
			}
		}else{
			throw new ThirdPartyClientInfoAuthorizationException(authorizedUser.getName());
		}
	}
	
	/**
	 * Get the suggestion url for the given user and language
	 * @param authorizedUser
	 * @param language
	 * @return suggestion url
	 * @throws AuthorizationException
	 */
	public String getSuggestionUrl(MemberBO authorizedUser, String language) throws AuthorizationException
	{
		boolean authorizedToSuggestEnhancements = ServiceFactory.getInstance().getAuthorizationService().isAuthorizedToSuggestEnhancements(authorizedUser);
		// The suggestion URL is returned only to members allowed to suggest enhancements. Everyone
		// else gets an authorization exception naming the member.
		if(authorizedToSuggestEnhancements){
			return SettingsManagerFactory.getInstance().getSuggestionUrl(authorizedUser,language);
		}else{
			throw new SuggestEnhancementsAuthorizationException(authorizedUser.getName());
		}
		
	}
	
	/**
	 * Checks that the stored system info matches the running version
	 * 
	 * @param username
	 * @param catalog
	 * @throws CatalogServiceException
	 * @throws SystemSettingsException
	 * @throws SystemCheckInvalidVersionException if the system info is missing or doesn't match
	 */
	
	public void checkSystemIntegrity(String username, String catalog)throws CatalogServiceException, SystemSettingsException, SystemCheckInvalidVersionException{
		CatalogService catalogService = new CatalogService();
		CatalogBO catalogBO = null;
		// The catalog lookup runs first, so a catalog lookup failure is thrown even on trunk
		// builds.
		catalogBO = catalogService.getCatalog(catalog);
		String systemInfo = null;
		systemInfo = getSystemInfo();
		
		SystemPropertiesInterface spi = SystemPropertiesFactory.getSystemProperties();
		//the trunk version skips the check
		if(spi.isTrunkVersion()){
			return;
		}
		
		if(systemInfo!=null){
			//system info starts with the version and ends with a flag after '-'
			String ver = spi.getVersion();
			
			// Passes only when the stored info starts with the running version (case-insensitive)
			// and the text after the first '-' reads "true" in any case. If there is no '-',
			// indexOf gives -1, so the whole string is parsed and yields false. If the stored info
			// is shorter than the version, substring throws StringIndexOutOfBoundsException.
			if(ver.equalsIgnoreCase(systemInfo.substring(0, ver.length()))&&
					new Boolean(systemInfo.substring(systemInfo.indexOf("-")+1))){
				return;
			}		
		}
		throw new SystemCheckInvalidVersionException(systemInfo, spi.getVersion());
	}
	
	/**
	 * Retrieve the system software/build version.
	 * 
	 * @return String license system value
	 * @throws SystemSettingsException if the system settings don't exist.
	 */
	public String getSystemInfo() throws SystemSettingsException
	{
		// The stored value is held encrypted. A missing value gives null, which
		// checkSystemIntegrity treats as a failed check.
		String systemInfo = getSystemSetting("r2w.internal.system.value");
		//decrypt key if its there
		return systemInfo!=null?AesEncrypter.decrypt(systemInfo):null;
	}

}
