package com.rensafen.services;

import com.rensafen.r2w.domain.bo.DocumentCategoryBO;
import com.rensafen.r2w.domain.bo.KeywordBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.infrastructure.exception.data.RWDBException;
import com.rensafen.r2w.infrastructure.exception.security.ManageKeywordAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ViewPubProfilesAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.CategoryServiceException;
import com.rensafen.r2w.infrastructure.exception.service.KeywordServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.manager.CategoryManager;
import com.rensafen.r2w.persistence.manager.KeywordManager;
import com.rensafen.r2w.service.AuthorizationService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The categories and keywords of the document found by folder path and file name, for the
 * IPubProfile web service. The public methods check the member's authorization first.
 */
@Service
public class VersionCategorizationService
{
  private static Logger logger = LoggerFactory.getRegisteredLogger(VersionCategorizationService.class, "(C) Copyright 2016 Example Software Ltd., Sampletown", "$Id$");
  private AuthorizationService authService;
  private CategoryManager categoryManager;
  private KeywordManager keywordManager;

  @Autowired
  public VersionCategorizationService(AuthorizationService authService, CategoryManager categoryManager, KeywordManager keywordManager)
  {
    this.authService = authService;
    this.categoryManager = categoryManager;
    this.keywordManager = keywordManager;
  }

  /**
   * Categories of the document with the given file name in the given folder, in the member's
   * catalog.
   */
  public List<DocumentCategoryBO> getDocumentCategoriesByPathAndFileName(MemberBO member, String folderPath, String fileName)
      throws CategoryServiceException, ViewPubProfilesAuthorizationException
  {
    // The check runs before the lookup, so a member without the right to view publication profiles
    // never reaches the catalog. The exception carries the member's name.
    if (!authService.isAuthorizedToViewPublicationProfile(member))
    {
      throw new ViewPubProfilesAuthorizationException(member.getName());
    }
    try
    {
      // The lookup is limited to the member's own catalog. Only the catalog is passed on, not the
      // member.
      return categoryManager.getDocumentCategoriesByPathAndFileName(member.getCatalog(), folderPath, fileName);
    }
    catch (RWDBException e)
    {
      logger.error("Error in getDocumentCategoriesByPathAndFileName: ", e);
      // Database errors are logged here and then rethrown wrapped, so callers only ever see
      // CategoryServiceException for them.
      throw new CategoryServiceException(e);
    }
  }

  /**
   * Keywords, with their values, of the document with the given file name in the given folder, in
   * the member's catalog.
   */
  public List<KeywordBO> getDocumentKeywordsByPathAndFileName(MemberBO member, String folderPath, String fileName)
      throws ManageKeywordAuthorizationException, KeywordServiceException
  {
    // A member without the right to view keywords gets ManageKeywordAuthorizationException, which
    // is the authorization type this method declares.
    if (!authService.isAuthorizedToViewKeywords(member))
    {
      throw new ManageKeywordAuthorizationException(member.getName());
    }
    try
    {
      // Unlike the category lookup, this passes the whole member, not just its catalog.
      return keywordManager.getKeywordsByPathAndFileName(member, folderPath, fileName);
    }
    catch (RWDBException e)
    {
      logger.error("Error in getDocumentKeywordsByPathAndFileName: ", e);
      throw new KeywordServiceException(e);
    }
  }
}
