/*
 * Exposes publication-profile, keyword and category lookups as remote calls, each authenticating
 * the caller by user name, password and catalog name before doing any work. Authentication
 * resolves the catalog first and then asks the authentication service for the member, which is
 * passed on to every later service call. Business objects from the services are turned into the
 * web-service types: plain "name;id" strings for the profile list, a PubProfileDetail, or Keyword
 * and Category arrays built by the helper. Checked service and authorization exceptions are
 * translated into the remote faults declared by the interface.
 */
package redwood.wachabe.webservice;

import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.FormatBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.PubprofileBO;
import com.rensafen.r2w.infrastructure.exception.security.AuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ManageKeywordAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ViewPubProfilesAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.CatalogServiceException;
import com.rensafen.r2w.infrastructure.exception.service.CategoryServiceException;
import com.rensafen.r2w.infrastructure.exception.service.KeywordServiceException;
import com.rensafen.r2w.infrastructure.exception.service.NotFoundException;
import com.rensafen.r2w.infrastructure.exception.service.PubProfileServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.service.AuthenticationService;
import com.rensafen.r2w.service.AuthenticationServiceFactory;
import com.rensafen.r2w.service.CatalogService;
import com.rensafen.r2w.service.ServiceFactory;
import com.rensafen.r2w.spring.configuration.SpringRootConfiguration;
import com.rensafen.services.PubprofileService;
import com.rensafen.services.VersionCategorizationService;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

import redwood.wachabe.webservice.faults.NotAuthorizedFault;
import redwood.wachabe.webservice.faults.NotFoundFault;
import redwood.wachabe.webservice.types.Category;
import redwood.wachabe.webservice.types.Keyword;
import redwood.wachabe.webservice.types.PubProfileDetail;

public class IPubProfileImpl implements IPubProfile {
	private static Logger logger = LoggerFactory.getRegisteredLogger(IPubProfileImpl.class,
			"(C) Copyright 2014-2017 Example Vendor B.V., Sampletown, The Netherlands", "$Id$");// the logger
	/**
	 * Created once in the constructor from the Spring application context and shared by every call
	 * on this instance.
	 */
	private com.rensafen.services.PubprofileService pubProfileService;
	/**
	 * Wraps the version categorization service from the application context and converts its
	 * results into Keyword and Category arrays.
	 */
	private VersionCategorizationHelper vcHelper;
	/**
	 * Built directly rather than taken from the application context; used only to turn the catalog
	 * name into a CatalogBO before authentication.
	 */
	private CatalogService catalogService;

	/**
	 * Looks up both services in the Spring root application context, so that context must already
	 * be available when this endpoint is created.
	 */
	public IPubProfileImpl() {
		pubProfileService = SpringRootConfiguration.getApplicationContext().getBean(PubprofileService.class);
		VersionCategorizationService versionCategorization = SpringRootConfiguration.getApplicationContext().getBean(
				VersionCategorizationService.class);
		vcHelper = new VersionCategorizationHelper(versionCategorization);
		catalogService = new CatalogService();
	}

	/**
	 * Authenticates inline rather than through getAuthenticatedMember and applies no role check,
	 * so any authenticated member gets the list the service returns for them.
	 */
	@Override
	public String[] getPubProfiles(String userName, String password, String catalogName) throws RemoteException, NotAuthorizedFault {
		logger.debug("getPubProfiles - Begin authorizing user " + userName);
		MemberBO member = null;
		try {

			// The catalog must resolve before authentication, because the member is authenticated
			// against that CatalogBO; a failed lookup is reported as NotAuthorizedFault.
			CatalogBO catalogBO = catalogService.getCatalog(catalogName);
			member = AuthenticationServiceFactory.getInstance().getAuthenticatedMember(userName, password, null, catalogBO, "", true);
		} catch (AuthorizationException e) {
			logger.error("Exception authentication... " + e.getMessage());
			throw new NotAuthorizedFault();
		} catch (CatalogServiceException e) {
			logger.error("Exception authentication... " + e.getMessage());
			throw new NotAuthorizedFault();
		}
		logger.debug("getPubProfiles - End authorizing user " + userName);
		List<PubprofileBO> pubProfiles = null;
		try {

			logger.debug("getPubProfiles - Begin call to get publication profiles.");
			pubProfiles = pubProfileService.getPublicationProfiles(member);

		} catch (AuthorizationException e) {
			logger.error("Exception authentication... " + e.getMessage());
			throw new RemoteException();
		} catch (PubProfileServiceException e) {
			logger.error("Exception authentication... " + e.getMessage());
			throw new RemoteException();
		}

		logger.debug("getPubProfiles - End call to get publication profiles.");

		// One extra slot is reserved for the fixed entry at index 0, and each profile follows in
		// iteration order as "name;id"; for example, two profiles with ids 5 and 9 give a length-3
		// array whose entries at 1 and 2 end in ";5" and ";9".
		String[] results = new String[pubProfiles.size() + 1];
		Iterator<PubprofileBO> iter = pubProfiles.iterator();

		int count = 1;
		results[0] = "Use Server Match Rules;0";
		while (iter.hasNext()) {

			PubprofileBO p = iter.next();
			results[count] = p.getName() + ";" + p.getId();
			count++;
		}

		return results;
	}

	@Override
	public PubProfileDetail getDetailByName(String aUserName, String aPassword, String aCatalogName, String aName) throws RemoteException, NotFoundFault,
			NotAuthorizedFault {
		throw new RemoteException("Method not implemented");
	}

	/**
	 * Authenticates, requires the role to allow managing publication profiles, then combines the
	 * profile, its last modifying user and the extension of its primary format into one
	 * PubProfileDetail.
	 */
	@Override
	public PubProfileDetail getDetailById(String aUserName, String aPassword, String aCatalogName, int id) throws RemoteException, NotFoundFault,
			NotAuthorizedFault {

		logger.debug("getDetailById - Begin authorizing user " + aUserName);
		MemberBO member = getAuthenticatedMember(aUserName, aPassword, aCatalogName);

		if (!member.getRole().isAuthorizedToManagePublicationProfiles()) {

			throw new NotAuthorizedFault();
		}
		logger.debug("getDetailById - End authorizing user " + aUserName);

		PubprofileBO pubProfile = null;
		PubProfileDetail pubProfileDetail = null;
		try {

			logger.debug("getDetailById - Begin getting Details By Id.");
			// Both this lookup and the last-modified-user lookup below use the same id and member,
			// so they describe the same profile.
			pubProfile = pubProfileService.getPubProfile(member, id);

			String lastModifiedUser = pubProfileService.getLastModifiedUserForPubprofile(id, member);
			FormatBO format = new PubprofileService().getPrimaryFormat(member, pubProfile.getId());
			// The last modified date is passed as its toString() text, so the client receives
			// whatever format that date type prints.
			pubProfileDetail = new PubProfileDetail(pubProfile.getVersionDefaultAuthor(), pubProfile.getVersionDefaultDescription(),
					pubProfile.getVersionSubject(), pubProfile.getVersionDefaultTitle(), pubProfile.getDescription(), pubProfile.getPubExpaction(),
					pubProfile.getPubGenerationLimit(), pubProfile.getId(), pubProfile.getLastModifiedDate().toString(), lastModifiedUser,
					pubProfile.getProfileName(), format.getExtension(), pubProfile.getPubRetentionQty(), pubProfile.getPubRetentionUOM(),
					pubProfile.isTimeBased());

			logger.debug("getDetailById - End getting Details By Id.");
		}

		catch (NotFoundException e) {

			// A missing profile becomes NotFoundFault, while authorization and other service
			// errors both become NotAuthorizedFault.
			throw new NotFoundFault();
		} catch (AuthorizationException e) {

			throw new NotAuthorizedFault();
		} catch (PubProfileServiceException e) {

			throw new NotAuthorizedFault();
		}

		return pubProfileDetail;

	}

	/**
	 * Shared authentication step for the later methods: resolves the catalog, then authenticates
	 * the member against it, turning either failure into NotAuthorizedFault after logging at debug
	 * level.
	 */
	private MemberBO getAuthenticatedMember(String aUserName, String aPassword, String aCatalogName) throws NotAuthorizedFault {
		logger.debug("getAuthenticatedMember - Begin retrieving authorized user " + aUserName);
		AuthenticationService authenticationService = AuthenticationServiceFactory.getInstance();
		MemberBO member = null;
		try {
			CatalogBO catalogBO = catalogService.getCatalog(aCatalogName);
			member = authenticationService.getAuthenticatedMember(aUserName, aPassword, null, catalogBO, "", true);
		} catch (AuthorizationException e1) {
			logger.debug("Exception authenticating user " + e1.getMessage());
			throw new NotAuthorizedFault();
		} catch (CatalogServiceException e1) {
			logger.debug("Exception authenticating user " + e1.getMessage());
			throw new NotAuthorizedFault();
		}
		logger.debug("getAuthenticatedMember - End retrieving authorized user " + aUserName);
		return member;
	}

	/**
	 * Needs only authentication and no role check; the member decides what the categorization
	 * service lets it read.
	 */
	@Override
	public Keyword[] getKeyWordsByPathAndFilename(String username, String password, String catalog, String folderPath, String fileName)
			throws RemoteException, NotAuthorizedFault {
		logger.debug("getKeyWordsByPathAndFilename - Begin authorizing user " + username);
		MemberBO member = getAuthenticatedMember(username, password, catalog);
		logger.debug("getKeyWordsByPathAndFilename - Being getting Keywords by Path and Filename.");
		Keyword[] keywords = null;

		try {

			keywords = vcHelper.getDocumentKeywords(member, folderPath, fileName);

		} catch (ManageKeywordAuthorizationException e) {

			logger.error("Auth error getting keywords", e);
			throw new NotAuthorizedFault();
		} catch (KeywordServiceException e) {
			logger.error("Service error getting keywords", e);
		}

		return keywords;
	}

	/**
	 * Same flow as the keyword lookup, but both category errors are rethrown as a RemoteException
	 * that keeps the message and the original cause.
	 */
	@Override
	public Category[] getCategoriesByPathAndFilename(String username, String password, String catalog, String folderPath, String fileName)
			throws RemoteException, NotAuthorizedFault {
		logger.debug("getCategoriesByPathAndFilename - Begin authorizing user " + username);
		MemberBO member = getAuthenticatedMember(username, password, catalog);

		logger.debug("getCategoriesByPathAndFilename - Begin getting Categories by Path and Filename.");
		Category[] categories = null;
		try {
			categories = vcHelper.getDocumentCategories(member, folderPath, fileName);
		} catch (CategoryServiceException | ViewPubProfilesAuthorizationException e2) {
			logger.error(e2.getMessage(), e2);
			throw new RemoteException(e2.getMessage(), e2);
		}

		return categories;
	}

	/**
	 * Requires the same manage-publication-profiles permission as getDetailById before the id is
	 * looked up by catalog name and file name.
	 */
	@Override
	public int getPubProfileIdByFilename(String username, String password, String catalog, String filename) throws RemoteException,
			NotAuthorizedFault {
		logger.debug("getPubProfileIdByFilename - Begin authorizing user " + username);

		MemberBO member = getAuthenticatedMember(username, password, catalog);

		if (!member.getRole().isAuthorizedToManagePublicationProfiles()) {

			throw new NotAuthorizedFault();
		}
		logger.debug("getPubProfileIdByFilename - End authorizing user " + username);

		logger.debug("getPubProfileIdByFilename - Retrieving pubprofile id for filename:" + filename);

		// This local service comes from ServiceFactory and hides the field of the same name for
		// the rest of the method.
		PubprofileService pubProfileService = ServiceFactory.getInstance().getPubprofileService();
		int pubProfileId = -1;
		try {
			pubProfileId = pubProfileService.getPubProfileIdByFileName(catalog, filename);
		} catch (PubProfileServiceException e) {
			logger.error(e.getMessage(), e);
		}

		logger.debug("getPubProfileIdByFilename - Pubprofile retrieved is:" + pubProfileId);

		return pubProfileId;

	}

}
