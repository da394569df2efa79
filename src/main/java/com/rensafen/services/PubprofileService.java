package com.rensafen.services;

import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.FormatBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.PubprofileBO;
import com.rensafen.r2w.domain.dto.PagemartPrintPreferencesDTO;
import com.rensafen.r2w.infrastructure.exception.data.DuplicateMatchRuleException;
import com.rensafen.r2w.infrastructure.exception.data.DuplicatePubProfileException;
import com.rensafen.r2w.infrastructure.exception.data.PubProfileNotFoundException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBException;
import com.rensafen.r2w.infrastructure.exception.security.ApplyPubProfileAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.AuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ManagePubProfileAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.PrintContentAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ViewContentAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.InvalidArgumentException;
import com.rensafen.r2w.infrastructure.exception.service.InvalidMatchRuleIdException;
import com.rensafen.r2w.infrastructure.exception.service.MatchRulePatternCannotBeChangedException;
import com.rensafen.r2w.infrastructure.exception.service.NotFoundException;
import com.rensafen.r2w.infrastructure.exception.service.PubProfileServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.pubprofile.Conversion;
import com.rensafen.r2w.pubprofile.PubProfileManager;
import com.rensafen.r2w.service.AuthorizationService;
import com.rensafen.r2w.service.ServiceFactory;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * This is the Publication Profile Service class. The public 
 * methods of this class are helpers for Wachabe Web Service and 
 * handles authorization part of the business logic.
 */

@Service
public class PubprofileService
{
  private static Logger logger = LoggerFactory.getRegisteredLogger(PubprofileService.class, "(C) Copyright 2016 Example Software Ltd., Sampletown", "$Id$");
  private AuthorizationService authService; 
  
  /**
   * Used for Spring injection. The no-arg constructor below takes the service from ServiceFactory
   * instead.
   */
  @Autowired
  public PubprofileService(AuthorizationService authService)
  {
    this.authService = authService;
  }

  /**
   * Creates an instance of publication profile service
   * 
   */
  public PubprofileService()
  {    
    this.authService = ServiceFactory.getInstance().getAuthorizationService();
  }  

  /**
   * Creates a pub profile for a catalog
   * 
   * @param member
   *          member associated with the caller
   * @param pubprofile
   *          business object containing the publication profile data
   * @param ipAddress
   *          ip address of client
   * @return publication profile business object created
   */
  public PubprofileBO createPubprofile(MemberBO member, PubprofileBO pubprofile, String ipAddress) throws AuthorizationException, DuplicatePubProfileException, PubProfileServiceException
  {
    // Authorization is checked before the input is validated, so an unauthorized caller gets the
    // authorization exception even for a blank name.
    if (!authService.isAuthorizedToManagePublicationProfiles(member))
    {
      throw new ManagePubProfileAuthorizationException(member.getName());
    }

    String profileName = pubprofile.getProfileName();
    // A null or whitespace-only profile name is rejected before the manager is called.
    if (profileName == null || profileName.trim().equals(""))
    {
      throw new PubProfileServiceException();
    }
    
    PubProfileManager manager = PubProfileManager.getSoleInstance();
    PubprofileBO p = null;
    
    try
    {
      p = manager.createPubProfile(member, pubprofile, ipAddress);
    }
    catch (DuplicatePubProfileException e)
    { 
      // Rethrown unchanged so callers can tell a duplicate name apart from other database errors,
      // which are wrapped.
      throw e;
    }
    catch (RWDBException e)
    {
      throw new PubProfileServiceException(e);
    }
    
    return p;
  }

  /**
   * Retrieves a publication profile business object from DB based on
   * publication profile id of the caller. A valid member must have been
   * supplied which is used for authorization of the caller.
   * 
   * @param member
   *          member doing the operation
   * @param pubProfileId
   *          publication profile id
   * @return fully populated publication profile object
   */
  public PubprofileBO getPubProfile(MemberBO member, int pubProfileId) throws NotFoundException, AuthorizationException, PubProfileServiceException
  {
    // Reading a profile needs only the apply permission, not the manage permission.
    if (!authService.isAuthorizedToApplyPublicationProfile(member))
    {
      throw new ApplyPubProfileAuthorizationException(member.getName());
    }

    PubProfileManager manager = PubProfileManager.getSoleInstance();
    
    try
    {
      return manager.getPubProfile(member, pubProfileId);
    }
    catch (RWDBException e)
    {
      throw new PubProfileServiceException(e);
    }
  }

  /**
   * Retrieves a publication profile business object from DB based on
   * publication profile name of the caller. A valid member must have been
   * supplied which is used for authorization of the caller.
   * 
   * @param member
   *          member doing the operation
   * @param profileName
   *          publication profile name
   * @return fully populated publication profile object
   */
  public PubprofileBO getPubProfile(MemberBO member, String profileName) throws NotFoundException, AuthorizationException, PubProfileServiceException
  {
    if (!authService.isAuthorizedToApplyPublicationProfile(member))
    {
      throw new ApplyPubProfileAuthorizationException(member.getName());
    }

    PubProfileManager manager = PubProfileManager.getSoleInstance();
    
    try
    {
      return manager.getPubProfile(member, profileName);
    }
    catch (RWDBException e)
    { 
      throw new PubProfileServiceException(e);
    }
  }

  /**
   * Deletes a publication profile from database.
   * 
   * @param member
   *          - member doing the operation
   * @param pubProfileId
   *          - publication profile id
   * @param ipAddress
   *          - ip of client
   */
  public void deletePubProfile(MemberBO member, int pubProfileId, String ipAddress) throws NotFoundException, AuthorizationException, PubProfileServiceException, DuplicateMatchRuleException, PubProfileNotFoundException, MatchRulePatternCannotBeChangedException, InvalidMatchRuleIdException
  {
    if (!authService.isAuthorizedToManagePublicationProfiles(member))
    {
      throw new ManagePubProfileAuthorizationException(member.getName());
    }

    // pub profile id 1 and non-positive ids cannot be deleted
    if (pubProfileId == 1)
    {
      throw new PubProfileServiceException();
    }

    // This also covers 0 and negative ids.
    if (pubProfileId <= 0)
    {
      throw new PubProfileServiceException();
    }

    PubProfileManager manager = PubProfileManager.getSoleInstance();
    boolean deleteResult = false;
    
    try
    {
      deleteResult = manager.deletePubprofile(member, pubProfileId, ipAddress);      
      
      // A false result from the manager is reported as a PubProfileServiceException with no cause.
      if (!deleteResult)
      {
        throw new PubProfileServiceException();
      }
    }
    catch (RWDBException e)
    {
      throw new PubProfileServiceException(e);
    }

  }

  /**
   * Updates a publication profile
   * 
   * @param member
   *          - member performing the operation
   * @param pubprofile
   *          business object containing modified publication profile data.
   */
  public void updatePubprofile(MemberBO member, PubprofileBO pubprofile, String ipAddress) throws InvalidArgumentException, PubProfileServiceException, NotFoundException, AuthorizationException, DuplicatePubProfileException
  {
    if (!authService.isAuthorizedToManagePublicationProfiles(member))
    {
      throw new ManagePubProfileAuthorizationException(member.getName());
    }

    String profileName = pubprofile.getProfileName();
    if (profileName == null || profileName.trim().equals(""))
    {
      throw new PubProfileServiceException();
    }

    int profileId = pubprofile.getId();
    // Only existing profiles can be updated, so the id must be positive. Example: an id of 0
    // throws InvalidArgumentException.
    if (profileId <= 0)
    {
      throw new InvalidArgumentException();
    }

    PubProfileManager manager = PubProfileManager.getSoleInstance();
    boolean updateResult = false;

    try
    {
      // A DuplicatePubProfileException here passes through unchanged, as in createPubprofile.
      updateResult = manager.updatePubprofile(member, pubprofile, ipAddress);
    }
    catch (DuplicatePubProfileException e)
    { 
      throw e;
    }
    catch (RWDBException e)
    {
      throw new PubProfileServiceException(e);
    }

    // Checked after the try, so a false result gives an exception with no cause, while database
    // errors keep theirs.
    if (!updateResult)
    {
      throw new PubProfileServiceException();
    }
  }

  /**
   * Re-applies a publication profile.
   * 
   * @param member
   *          - member instance
   * @param pubprofile
   *          business object containing publication profile details.
   * @param reapplyAllPublication
   *          - true if caller wants to apply a given publication profile on
   *          entire catalog
   * @param type
   *          - re-apply option; only 1 and 4 are supported
   */
  public void reapplyPubprofile(MemberBO member, PubprofileBO pubprofile, boolean reapplyAllPublication, int type, String ipAddress) throws InvalidArgumentException, NotFoundException, AuthorizationException, PubProfileServiceException, DuplicatePubProfileException
  {
    // Re-applying needs the apply permission, not the manage permission.
    if (!authService.isAuthorizedToApplyPublicationProfile(member))
    {
      throw new ApplyPubProfileAuthorizationException(member.getName());
    }

    if (pubprofile.getId() <= 0)
    {
      throw new InvalidArgumentException();
    }

    PubProfileManager manager = PubProfileManager.getSoleInstance();
    
    try
    {
      // Types 1 and 4 make the same call with the type passed through. Types 2 and 3 are rejected
      // the same way as unknown values.
      switch (type)
      {
      case 1:
        manager.reapplyPubProfile(member, pubprofile, reapplyAllPublication, type, ipAddress);
        break;
      case 2:
        // not supported
        throw new InvalidArgumentException();
      case 3:
        // not supported
        throw new InvalidArgumentException();
      case 4:
        manager.reapplyPubProfile(member, pubprofile, reapplyAllPublication, type, ipAddress);
        break;

      default:
        throw new InvalidArgumentException();
      }
    }
    catch (RWDBException e)
    { 
      throw new PubProfileServiceException(e);
    }
  }

  /**
   * Gets all conversions
   * 
   * @param member
   *          - member instance
   * @return list of conversions in the System.
   */
  public List<Conversion> getConversions(MemberBO member) throws PubProfileServiceException, AuthorizationException
  {
    // Only RWDBException is wrapped. An AuthorizationException from the manager reaches the caller
    // unchanged.
    PubProfileManager manager = PubProfileManager.getSoleInstance();
    List<Conversion> list = null;
    
    try
    {
      list = manager.getConversions(member);
    }
    catch (RWDBException e)
    {
      throw new PubProfileServiceException(e);
    }
    
    return list;
  }

  /**
   * Retrieves all the publication profiles for given catalog
   * 
   * @param member
   *          user doing the operation.
   * @return List of all publication profile available in the catalog.
   */
  public List<PubprofileBO> getPublicationProfiles(MemberBO member) throws AuthorizationException, PubProfileServiceException
  {
    if (!authService.isAuthorizedToApplyPublicationProfile(member))
    {
      throw new ApplyPubProfileAuthorizationException(member.getName());
    }
    
    logger.debug("Enter getPublicationProfiles");
    
    PubProfileManager manager = PubProfileManager.getSoleInstance();
    
    try
    {
      // Logged before the call, so this line appears even when the call throws.
      logger.debug("Exit getPublicationProfiles");
      return manager.getPublicationProfilesSummary(member);
    }
    catch (RWDBException e)
    {
      throw new PubProfileServiceException(e);
    }
  }

  /**
   * Gets last modified user information for given publication profile
   * 
   * @param profileId
   * @param member
   * @return last modified user
   * @throws PubProfileServiceException
   */
  public String getLastModifiedUserForPubprofile(int profileId, MemberBO member) throws PubProfileServiceException
  {

    PubProfileManager manager = PubProfileManager.getSoleInstance();
    
    try
    {
      // Database errors are wrapped in PubProfileServiceException with the original as the cause,
      // as in the other lookups below.
      return manager.getLastModifiedUserForPubprofile(profileId, member);
    }
    catch (RWDBException e)
    {
       throw new PubProfileServiceException(e);
    }
  }

  /*
   * Gets the publication profile id by file name.
   */
  public int getPubProfileIdByFileName(String catalogName, String fileName) throws PubProfileServiceException
  {
    PubProfileManager manager = PubProfileManager.getSoleInstance();
    
    try
    {
      return manager.getPubProfileIdByFileName(catalogName, fileName);
    }
    catch (RWDBException e)
    { 
      throw new PubProfileServiceException(e);
    }
  }

  /**
   * Switch publication profile
   * 
   * @param member
   *          : member
   * @param versionIds
   *          : version ids
   * @param publicationIds
   *          : publication ids
   * @param profileId
   *          : target profile id
   * @param switchAllVersions
   *          boolean to indicate whether to switch all versions or not
   */
  public void switchPublicationProfile(MemberBO member, List<Integer> versionIds, List<Integer> publicationIds, int profileId, boolean switchAllVersions) throws PubProfileServiceException
  {
    PubProfileManager manager = PubProfileManager.getSoleInstance();
    
    try
    {
      manager.switchPublicationProfile(member, versionIds, publicationIds, profileId, switchAllVersions);
    }
    catch (RWDBException e)
    {      
      throw new PubProfileServiceException(e);
    }
  }

  /**
   * Get the primary format form input format in the input pub profile
   * 
   * @param member
   *          : member doing the operation
   * @param pubProfileId
   *          : publication profile id
   * @return fully populated FormatBO object
   */
  public FormatBO getPrimaryFormat(MemberBO member, int pubProfileId) throws PubProfileServiceException
  {
    PubProfileManager manager = PubProfileManager.getSoleInstance();
    
    try
    {
      return manager.getPrimaryFormat(member, pubProfileId);
    }
    catch (RWDBException e)
    { 
      throw new PubProfileServiceException(e);
    }
  }

  /**
   * Find the appropriate report list to a given source format with publication
   * profileId
   * 
   * @param catalogId
   *          : catalog Id
   * @param srcFormat
   *          : source format
   * @param pubProfileId
   *          : publication profile id
   * @return list of report name with the given source format and publication
   *         profile id
   * @throws PubProfileServiceException
   */
  public List<String> getConversionsForSrcFormat(int catalogId, int srcFormat, int pubProfileId) throws PubProfileServiceException
  {
    PubProfileManager manager = PubProfileManager.getSoleInstance();
    List<String> conversions = null;
    
    try
    {
      conversions = manager.findConversionsForSrcFormat(catalogId, srcFormat, pubProfileId);
    }
    catch (RWDBException e)
    {
      throw new PubProfileServiceException(e);
    }
    
    return conversions;
  }

  /**
   * Find the appropriate conversions for a given extension and report name
   * with publication profileId
   * 
   * @param catalog
   *          : catalog
   * @param pubProfileId
   *          : publication profile id
   * @param extension
   *          file extension
   * @param reportName
   *          report name
   * @return List of Strings
   * @throws PubProfileServiceException
   */
  public List<String> findConversion(CatalogBO catalog, int pubProfileId, String extension, String reportName) throws PubProfileServiceException
  {
    PubProfileManager manager = PubProfileManager.getSoleInstance();
    List<String> conversions = null;
    
    try
    {
      // Only the catalog id is taken from the catalog, so a null catalog throws a
      // NullPointerException here.
      conversions = manager.findCoversion(catalog.getId(), pubProfileId, extension, reportName);
    }
    catch (RWDBException e)
    {
      throw new PubProfileServiceException(e);
    }
    
    return conversions;
  }

  /**
   * Returns the conversion helper files for the given format extensions.
   * 
   * @param catalogName
   * @param pubProfileId
   * @param sourceformat
   *          Source format extension
   * @param destinationformat
   *          Destination format extension
   * @return list of conversion helper files
   */
  public List<String> selectConversionHelperFiles(String catalogName, int pubProfileId, String sourceformat, String destinationformat) throws PubProfileServiceException
  {
    PubProfileManager manager = PubProfileManager.getSoleInstance();
    List<String> conversions = null;
    try
    {
      conversions = manager.selectConversionHelperFiles(catalogName, pubProfileId, sourceformat, destinationformat);
    }
    catch (RWDBException e)
    {
      throw new PubProfileServiceException(e);
    }
    
    return conversions;
  }
  
  /**
   * This method returns the catalog pagemart print preferences.
   * 
   * @param authorizedMember PagemartUser who initiated an operation
   * @param versionId versionId of content, used for content access check 
   * @return catalog PagemartPrintPreferences dto
   * @throws AuthorizationException
   * @throws PubProfileServiceException
   */
  public PagemartPrintPreferencesDTO getPagemartPrintPreferences(MemberBO authorizedMember, int versionId) throws AuthorizationException, PubProfileServiceException
  {
	PubProfileManager manager = PubProfileManager.getSoleInstance();
		
    // Both rights are needed. A missing print right is reported before a missing view right.
    if (!authService.isAuthorizedToPrintContent(authorizedMember))
    {
      throw new PrintContentAuthorizationException(authorizedMember.getName());
    }
    
    if(!authService.isAuthorizedToViewContent(authorizedMember))
    {
      throw new ViewContentAuthorizationException(authorizedMember.getName());
    }
    
    // Called outside the try, so an exception from this check reaches the caller unwrapped.
    boolean doContentAccessCheck = authService.isContentAccessCheckRequiredForVersion(authorizedMember, versionId);
    PagemartPrintPreferencesDTO prefs = null;
    try
    {
      int catalogId = authorizedMember.getCatalog().getId();
      prefs = manager.getPagemartPrintPreferences(authorizedMember.getId(), catalogId, versionId, doContentAccessCheck);
    }
    catch(Exception e)
    {
      throw new PubProfileServiceException(e); 
    }
    
    return prefs;
  }
}
