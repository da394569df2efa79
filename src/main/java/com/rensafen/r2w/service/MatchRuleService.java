package com.rensafen.r2w.service;

import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.MatchRuleBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.PubprofileBO;
import com.rensafen.r2w.infrastructure.exception.data.DuplicateMatchRuleException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.security.AuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ManageMatchRulesAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ManagePubProfileAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.InvalidArgumentException;
import com.rensafen.r2w.infrastructure.exception.service.InvalidMatchRuleIdException;
import com.rensafen.r2w.infrastructure.exception.service.MatchRuleServiceException;
import com.rensafen.r2w.infrastructure.exception.service.NotFoundException;
import com.rensafen.r2w.infrastructure.exception.service.PubProfileServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.manager.MatchRuleManager;
import com.rensafen.r2w.pubprofile.PubProfileManager;
import com.rensafen.services.PubprofileService;

import java.util.ArrayList;
import java.util.List;

/**
 * Service facade for match rules. Every public method follows one pattern: it records audit
 * parameters, opens an audit with a numeric code, validates its input and the member's permission,
 * calls MatchRuleManager, and closes the audit in finally. Any failure that does not already have
 * a declared type leaves as a MatchRuleServiceException.
 */
public class MatchRuleService extends BaseService
{
   private static Logger logger = LoggerFactory.
      getRegisteredLogger(MatchRuleService.class,
                          "(C) Copyright 2014 Example Vendor, Sampletown", "$Id$");

   public MatchRuleService()
   {
      super();
   }
   
   /**
    * Return the MatchRule object with the given catalogId and matchRuleId.
    * @param member the Member (of a Project) who is requesting the operation
    * @param catalogId the id of the Project (aka Catalog) whose MatchRule we are 
    * finding.
    * @param matchRuleId the id of the MatchRule to be found.
    * @return the MatchRuleBO that matches the input data.
    */
   public MatchRuleBO getMatchRule(MemberBO member, int catalogId, int matchRuleId) 
   throws MatchRuleServiceException, AuthorizationException, NotFoundException
   {
      // Declare and assign variables
      MatchRuleBO answer = null;

      // Add parameters for auditing
      addAuditParameter("catalogId", catalogId, member);
      addAuditParameter("matchRuleId", matchRuleId, member);
      // Overloads of getMatchRule that fetch a single rule share audit code 2300. The later
      // endAudit call gets didAudit, so it closes only an audit this call actually opened.
      boolean didAudit = performAudit(member, GET_MATCH_RULE);
      
      try 
      {
         // Verify the matchRuleId
         if (matchRuleId <= 0)
         {
            // Ids start at 1, so zero or a negative id is rejected before the permission check and
            // before any database access. The caller sees the invalid-id error even when the
            // member also lacks permission.
            throw new InvalidMatchRuleIdException(matchRuleId);
         }
   
         // Verify that the member is authorized to manage publication profiles
         if (!getAuthService().isAuthorizedToManagePublicationProfiles(member))
         {
            // Managing match rules uses the same permission as managing publication profiles. A
            // member who may edit profiles may therefore read and change these rules.
            throw new ManageMatchRulesAuthorizationException(member.getName());
         }
   
         // Get the matchRule from the database
         answer = null;
         answer = MatchRuleManager.getMatchRule(catalogId, matchRuleId);
      }
      catch (RWDBSQLException e)
      {
         logger.error("Error in getMatchRule: ", e);
         // Database and data-source failures are logged here and wrapped. Callers only ever see
         // MatchRuleServiceException for storage problems, never the persistence exception types.
         throw new MatchRuleServiceException(e);
      }
      catch (RWDataSourceException e)
      {
         logger.error("Error in getMatchRule: ", e);
         throw new MatchRuleServiceException(e);
      }
      catch (MatchRuleServiceException e)
      {
         // Declared exception types are rethrown unchanged after recording the failure message
         // against the member. This keeps the caller's catch clauses working and leaves the audit
         // with a reason.
         setFailureMessage(e.getMessage(), member);
         throw e;
      }
      catch (AuthorizationException e)
      {
         setFailureMessage(e.getMessage(), member);
         throw e;
      }
      catch (NotFoundException e)
      {
         setFailureMessage(e.getMessage(), member);
         throw e;
      }
      catch (Throwable t)
      {
         // Anything not caught above, including runtime errors, is wrapped. The method then never
         // throws a type outside its throws clause.
         setFailureMessage(t.getMessage(), member);
         throw new MatchRuleServiceException(t);
      }
      finally
      {
         // The audit is closed on every exit path, including the rethrows above. Moving this out
         // of finally would leave an audit open whenever validation fails.
         endAudit(member, didAudit);
      }
   
      return answer;
   }

   /**
    * Return the MatchRule object of the given catalog with the given matchRuleId.
    * @param member the Member (of a Project) who is requesting the operation
    * @param catalog the Project (aka Catalog) whose MatchRule we are 
    * finding.
    * @param matchRuleId the id of the MatchRule to be found.
    * @return the MatchRuleBO that matches the input data.
    */
   public MatchRuleBO getMatchRule(MemberBO member, CatalogBO catalog, int matchRuleId) 
   throws MatchRuleServiceException, AuthorizationException, NotFoundException
   {
      // Declare and assign variables
      MatchRuleBO answer = null;

      // Add parameters for auditing
      addAuditParameter("catalog", catalog, member);
      addAuditParameter("matchRuleId", matchRuleId, member);
      boolean didAudit = performAudit(member, GET_MATCH_RULE);
      
      try 
      {
          // The call delegates to the id overload, which opens its own audit with the same code.
          // One request therefore produces an outer and an inner audit entry. A null catalog fails
          // here with a NullPointerException, which the Throwable branch wraps.
          answer = getMatchRule(member, catalog.getId(), matchRuleId);
      }
      catch (MatchRuleServiceException e)
      {
         setFailureMessage(e.getMessage(), member);
         throw e;
      }
      catch (AuthorizationException e)
      {
         setFailureMessage(e.getMessage(), member);
         throw e;
      }
      catch (NotFoundException e)
      {
         setFailureMessage(e.getMessage(), member);
         throw e;
      }
      catch (Throwable t)
      {
         setFailureMessage(t.getMessage(), member);
         throw new MatchRuleServiceException(t);
      }
      finally
      {
         endAudit(member, didAudit);
      }
   
      return answer;
   }

   /**
    * Get the MatchRule that has the given values.
    * @param catalogId the catalogId we are searching.
    * @param profileName must be a valid PubProfile name
    * @param pattern the pattern for accumulated path.
    * @param rank the rank we are looking for.
    * @return the matchRule that matches the name and pattern and rank
    */
   public MatchRuleBO getMatchRule(MemberBO member, int catalogId, String profileName, 
   String pattern, int rank) throws MatchRuleServiceException, AuthorizationException
   {
      // Declare and assign variables
      MatchRuleBO answer = null;

      // Add parameters for auditing
      addAuditParameter("catalogId", catalogId, member);
      addAuditParameter("profileName", profileName, member);
      addAuditParameter("pattern", pattern, member);
      addAuditParameter("rank", rank, member);
      boolean didAudit = performAudit(member, GET_MATCH_RULE);
      
      try 
      {
         // Verify that the profile name is valid
         if (profileName == null || profileName.trim().length() <= 0)
         {
            throw new InvalidArgumentException();
         }
         
         // Verify that the pattern is valid
         if (pattern == null || pattern.trim().length() <= 0)
         {
            throw new InvalidArgumentException();
         }
   
         // Verify rank
         if (rank <= 0)
         {
            // Ranks are positive. Rank 0 and negative ranks never reach the database.
            throw new InvalidArgumentException();
         }
   
         // Verify that the member is authorized to manage publication profiles
         if (!getAuthService().isAuthorizedToManagePublicationProfiles(member))
         {
            throw new ManagePubProfileAuthorizationException(member.getName());
         }
   
         // Get the matchRule from the database
         answer = null;
         // The lookup matches on catalog, profile name, pattern and rank together. The result is
         // whatever the manager returns when no row matches.
         answer = MatchRuleManager.getMatchRule(catalogId, profileName, pattern, rank);
      }
      catch (RWDBSQLException e)
      {
         logger.error("Error in getMatchRule: ", e);
         throw new MatchRuleServiceException(e);
      }
      catch (RWDataSourceException e)
      {
         logger.error("Error in getMatchRule: ", e);
         throw new MatchRuleServiceException(e);
      }
      catch (MatchRuleServiceException e)
      {
         setFailureMessage(e.getMessage(), member);
         throw e;
      }
      catch (AuthorizationException e)
      {
         setFailureMessage(e.getMessage(), member);
         throw e;
      }
      catch (Throwable t)
      {
         setFailureMessage(t.getMessage(), member);
         throw new MatchRuleServiceException(t);
      }
      finally
      {
         endAudit(member, didAudit);
      }
   
      return answer;
   }

   
   /**
    * Get the MatchRule of the given catalog that has the given rank.
    * @param member the member who requests this operation
    * @param catalogId the catalogId
    * @param rank the desired rank, must be a positive value
    * @return the MatchRule with the given rank
    */
   public MatchRuleBO getMatchRuleByRank(MemberBO member, int catalogId, int rank) 
   throws MatchRuleServiceException, AuthorizationException
   {
      // Declare and assign variables
      MatchRuleBO answer = null;

      // Add parameters for auditing
      addAuditParameter("catalogId", catalogId, member);
      addAuditParameter("rank", rank, member);
      // Rank lookups use their own audit code, 2301, separate from the other single-rule reads.
      boolean didAudit = performAudit(member, GET_MATCH_RULE_BY_RANK);
      
      try 
      {
       // Verify rank
       if (rank <= 0)
       {
          throw new InvalidArgumentException();
       }
   
       // Verify that the member is authorized to manage publication profiles
       if (!getAuthService().isAuthorizedToManagePublicationProfiles(member))
       {
          throw new ManagePubProfileAuthorizationException(member.getName());
       }
   
       // Get the matchRule from the database
       answer = null;
       // Rank is validated first, so a member without permission who passes rank 0 gets the
       // argument error, not the authorization error.
       answer = MatchRuleManager.getMatchRuleByRank(catalogId, rank);
      }
      catch (RWDBSQLException e)
      {
         logger.error("Error in getMatchRuleByRank: ", e);
         throw new MatchRuleServiceException(e);
      }
      catch (RWDataSourceException e)
      {
         logger.error("Error in getMatchRuleByRank: ", e);
         throw new MatchRuleServiceException(e);
      }
      catch (MatchRuleServiceException e)
      {
         setFailureMessage(e.getMessage(), member);
         throw e;
      }
      catch (AuthorizationException e)
      {
         setFailureMessage(e.getMessage(), member);
         throw e;
      }
      catch (Throwable t)
      {
         setFailureMessage(t.getMessage(), member);
         throw new MatchRuleServiceException(t);
      }
      finally
      {
         endAudit(member, didAudit);
      }
   
      return answer;
   }

   
   /**
    * Get the PubprofileBO that is associated with the given MatchRuleBO.
    * @param member the member who requests this operation
    * @param catalogId the catalogId of the Project
    * @param matchRuleId the id of the matchRule whose associated PubprofileBO we
    * want to get.
    * @return the associated PubprofileBO object, or null if none found
    */
   public PubprofileBO getPubprofile(MemberBO member, int catalogId, int matchRuleId) 
   throws MatchRuleServiceException, AuthorizationException, NotFoundException
   {
      // Declare and assign variables
      PubprofileBO answer = null;

      // Add parameters for auditing
      addAuditParameter("catalogId", catalogId, member);
      addAuditParameter("matchRuleId", matchRuleId, member);
      // Reaching the profile takes two steps. First the rule is loaded through getMatchRule, which
      // checks the id and permission again. Then the profile is loaded by the rule's stored
      // profile id.
      boolean didAudit = performAudit(member, MATCH_RULE_GET_PUB_PROFILE);
      
      try 
      {
         // Verify the matchRuleId
         if (matchRuleId <= 0)
         {
            throw new InvalidArgumentException();
         }
   
         // Verify that the member is authorized to manage publication profiles
         if (!getAuthService().isAuthorizedToManagePublicationProfiles(member))
         {
            throw new ManagePubProfileAuthorizationException(member.getName());
         }
   
         // First get the matchRule
         answer = null;
         // This nested call opens its own audit with code 2300 inside this one, which uses 2302.
         MatchRuleBO matchRule = getMatchRule(member, catalogId, matchRuleId); 
   
         // Then get the pubprofile-Id
         if (matchRule != null)
         {
            int pubProfileId = matchRule.getPubProfileId();
            
            // A rule whose profile id is 0 or negative has no usable profile. In that case, and
            // when no rule is returned, the method returns null instead of throwing.
            if (pubProfileId > 0)
            {
               // Get the pubprofile from the database
               PubprofileService pubProfileService = new PubprofileService();
               // A new PubprofileService is created for each call. Its failures arrive as
               // PubProfileServiceException and are rewrapped below.
               answer = pubProfileService.getPubProfile(member, pubProfileId);
            }
         }
      }
      catch (MatchRuleServiceException e)
      {
         setFailureMessage(e.getMessage(), member);
         throw e;
      }
      catch (AuthorizationException e)
      {
         setFailureMessage(e.getMessage(), member);
         throw e;
      }
      catch (NotFoundException e)
      {
         logger.error("Error in getPubprofile: ", e);
         // A not-found error from the nested lookups is logged and rethrown as a new
         // NotFoundException wrapping the first one. The caller can still catch it as not-found.
         throw new NotFoundException(e);
      }
      catch (PubProfileServiceException e)
      {
         logger.error("Error in getPubprofile: ", e);
         // Profile-service failures are converted to MatchRuleServiceException, because
         // PubProfileServiceException is not in this method's throws clause.
         throw new MatchRuleServiceException(e);
      }
      catch (Throwable t)
      {
         setFailureMessage(t.getMessage(), member);
         throw new MatchRuleServiceException(t);
      }
      finally
      {
         endAudit(member, didAudit);
      }
   
      return answer;
   }

   /**
    * Get the PubprofileBO that is associated with the given MatchRuleBO.
    * @param member the member who requests this operation
    * @param catalog the Project
    * @param matchRule the matchRule whose associated PubprofileBO we
    * want to get.
    * @return the associated PubprofileBO object
    */
   public PubprofileBO getPubprofile(MemberBO member, CatalogBO catalog, 
   MatchRuleBO matchRule) 
   throws MatchRuleServiceException, AuthorizationException, NotFoundException
   {
      // Declare and assign variables
      PubprofileBO answer = null;

      // Add parameters for auditing
      addAuditParameter("catalog", catalog, member);
      addAuditParameter("matchRule", matchRule, member);
      boolean didAudit = performAudit(member, MATCH_RULE_GET_PUB_PROFILE);
      
      try 
      {
          // The catalog id is taken from the catalog parameter. The rule contributes only its id.
          answer = getPubprofile(member, catalog.getId(), matchRule.getId());
      }
      catch (MatchRuleServiceException e)
      {
         setFailureMessage(e.getMessage(), member);
         throw e;
      }
      catch (AuthorizationException e)
      {
         setFailureMessage(e.getMessage(), member);
         throw e;
      }
      catch (NotFoundException e)
      {
         setFailureMessage(e.getMessage(), member);
         throw e;
      }
      catch (Throwable t)
      {
         setFailureMessage(t.getMessage(), member);
         throw new MatchRuleServiceException(t);
      }
      finally
      {
         endAudit(member, didAudit);
      }
   
      return answer;
   }

   
   /**
    * Create a MatchRule with the given values.
    * @param catalog the catalog this match rule belongs to
    * @param pattern the Path pattern in this match rule
    * @param profileName the name of the PubProfile that is associated with this pattern
    * @param rank the rank used to determine which pattern gets matched first
    * @return the created MatchRule.
    * @throws DuplicateMatchRuleException when the rule is already present.
    */
   public MatchRuleBO createMatchRule(MemberBO member, CatalogBO catalog, 
   String pattern, String profileName, int rank) throws MatchRuleServiceException
   , AuthorizationException, DuplicateMatchRuleException 
   {
      // Declare and assign variables
      MatchRuleBO matchRule = null;

      // Add parameters for auditing
      addAuditParameter("catalog", catalog, member);
      addAuditParameter("pattern", pattern, member);
      addAuditParameter("profileName", profileName, member);
      addAuditParameter("rank", rank, member);
      boolean didAudit = performAudit(member, CREATE_MATCH_RULE);
      
      try 
      {
       // Verify that the member is authorized to manage publication profiles
       if (!getAuthService().isAuthorizedToManagePublicationProfiles(member))
       {
          // In the write methods the permission check comes before argument validation. An
          // unauthorized member always gets the authorization error, whatever the input.
          throw new ManagePubProfileAuthorizationException(member.getName());
       }
   
       // Verify that the profile name is a valid String
       if (profileName == null || profileName.trim().length() <= 0)
       {
          throw new InvalidArgumentException();
       }
       
       // Verify that the pattern is valid
       if (pattern == null || pattern.trim().length() <= 0)
       {
          throw new InvalidArgumentException();
       }
   
       // Verify rank
       if (rank <= 0)
       {
          throw new InvalidArgumentException();
       }
   
       matchRule = null;
   
       // Get the pubProfile with the given name
       PubProfileManager manager = PubProfileManager.getSoleInstance();
       // The profile is looked up by name within the member's scope, so that a rule can never be
       // created for a profile that does not exist. The rule itself is stored with the name, not
       // the id.
       PubprofileBO pubprofile = manager.getPubProfile(member, profileName);

       // Verify that the pubProfile Id is valid
       if (pubprofile == null || pubprofile.getId() < 1)
       {
          // A missing profile or one with an id below 1 is treated as a bad argument, not as
          // not-found.
          throw new InvalidArgumentException();
       }
       
       // Create the matchRule and store it in the database
       matchRule = MatchRuleManager.createMatchRule(catalog.getId(), pattern, profileName, rank);
      }
      catch (DuplicateMatchRuleException e)
      {
         // A duplicate-rule error is caught before the generic branches and rethrown as-is.
         // Callers can then tell "already exists" apart from other failures.
         setFailureMessage(e.getMessage(), member);
         throw e;
      }
      catch (RWDBSQLException e)
      {
         logger.error("Error in createMatchRule: ", e);
         throw new MatchRuleServiceException(e);
      }
      catch (RWDataSourceException e)
      {
         logger.error("Error in createMatchRule: ", e);
         throw new MatchRuleServiceException(e);
      }
      catch (MatchRuleServiceException e)
      {
         setFailureMessage(e.getMessage(), member);
         throw e;
      }
      catch (AuthorizationException e)
      {
         setFailureMessage(e.getMessage(), member);
         throw e;
      }
      catch (PubProfileServiceException e)
      {
         // Errors from the profile lookup are logged and wrapped, just like storage failures.
         logger.error("Error in createMatchRule: ", e);
         throw new MatchRuleServiceException(e);
      }
      catch (Throwable t)
      {
         setFailureMessage(t.getMessage(), member);
         throw new MatchRuleServiceException(t);
      }
      finally
      {
         endAudit(member, didAudit);
      }
   
      return matchRule;
   }

   /**
    * Update the MatchRule with the given id with the given values.
    * @param catalog the catalog this match rule belongs to
    * @param matchRuleId the id of the matchRule whose name & values will 
    *    be changed.
    * @param pattern the Path pattern in this match rule
    * @param profileName the name of the PubProfile that is associated with this pattern
    * @param rank the rank used to determine which pattern gets matched first
    */
   public void updateMatchRule(MemberBO member, CatalogBO catalog, 
   int matchRuleId, String pattern, String profileName, int rank) 
      throws MatchRuleServiceException, AuthorizationException, NotFoundException
      , DuplicateMatchRuleException
   {
      // Add parameters for auditing
      addAuditParameter("catalog", catalog, member);
      addAuditParameter("matchRuleId", matchRuleId, member);
      addAuditParameter("pattern", pattern, member);
      addAuditParameter("profileName", profileName, member);
      addAuditParameter("rank", rank, member);
      boolean didAudit = performAudit(member, UPDATE_MATCH_RULE);
      
      try 
      {
      // Verify that the member is authorized to manage publication profiles
      if (!getAuthService().isAuthorizedToManagePublicationProfiles(member))
      {
         throw new ManagePubProfileAuthorizationException(member.getName());
      }
   
      // Verify that the profile name is valid
      if (profileName == null || profileName.trim().length() <= 0)
      {
         throw new InvalidArgumentException();
      }
      
      // Verify that the pattern is valid
      if (pattern == null || pattern.trim().length() <= 0)
      {
         // Only the rule with id 1 may have an empty pattern; it then
         // gets the catch-all pattern
         if (matchRuleId == 1)
         {
            // For example, updating rule 1 with pattern "  " stores "*". The same input for rule 2
            // throws InvalidArgumentException.
            pattern = "*";
         }
         else
         {
            throw new InvalidArgumentException();
         }
      }
   
      // Verify matchRuleId
      if (matchRuleId <= 0)
      {
         // The id is checked after the pattern step, so the id-1 substitution above only applies
         // to a positive id anyway.
         throw new InvalidArgumentException();
      }
   
      // Verify rank
      if (rank <= 0)
      {
         throw new InvalidArgumentException();
      }
   
      // Update the matchRule in the database
      MatchRuleManager.updateMatchRule(catalog.getId(), matchRuleId, 
         pattern, profileName, rank);
      }
      catch (DuplicateMatchRuleException e)
      {
         setFailureMessage(e.getMessage(), member);
         throw e;
      }
      catch (RWDBSQLException e)
      {
         logger.error("Error in updateMatchRule: ", e);
         throw new MatchRuleServiceException(e);
      }
      catch (RWDataSourceException e)
      {
         logger.error("Error in updateMatchRule: ", e);
         throw new MatchRuleServiceException(e);
      }
      catch (MatchRuleServiceException e)
      {
         setFailureMessage(e.getMessage(), member);
         throw e;
      }
      catch (AuthorizationException e)
      {
         setFailureMessage(e.getMessage(), member);
         throw e;
      }
      catch (Throwable t)
      {
         setFailureMessage(t.getMessage(), member);
         throw new MatchRuleServiceException(t);
      }
      finally
      {
         endAudit(member, didAudit);
      }
   }

   /**
    * Delete a MatchRule with the given id.
    * @param matchRuleId the id of the matchRule to be deleted.
    */
   public void deleteMatchRule(MemberBO member, int catalogId, int matchRuleId) 
      throws MatchRuleServiceException, AuthorizationException
   {
      // Add parameters for auditing
      addAuditParameter("catalogId", catalogId, member);
      addAuditParameter("matchRuleId", matchRuleId, member);
      // Both delete overloads use audit code 2305. The catalog overload nests an inner audit
      // through the id overload.
      boolean didAudit = performAudit(member, DELETE_MATCH_RULE);
      
      try 
      {
       // Verify that the member is authorized to manage publication profiles
       if (!getAuthService().isAuthorizedToManagePublicationProfiles(member))
       {
          throw new ManagePubProfileAuthorizationException(member.getName());
       }
   
       // Verify matchRuleId
       if (matchRuleId <= 0)
       {
          // Deletion is scoped to the catalog id together with the rule id.
          throw new InvalidArgumentException();
       }
   
       // Delete this matchRule from the database
       MatchRuleManager.deleteMatchRule(catalogId, matchRuleId);
      }
      catch (RWDBSQLException e)
      {
         logger.error("Error in deleteMatchRule: ", e);
         throw new MatchRuleServiceException(e);
      }
      catch (RWDataSourceException e)
      {
         logger.error("Error in deleteMatchRule: ", e);
         throw new MatchRuleServiceException(e);
      }
      catch (MatchRuleServiceException e)
      {
         setFailureMessage(e.getMessage(), member);
         throw e;
      }
      catch (AuthorizationException e)
      {
         setFailureMessage(e.getMessage(), member);
         throw e;
      }
      catch (Throwable t)
      {
         setFailureMessage(t.getMessage(), member);
         throw new MatchRuleServiceException(t);
      }
      finally
      {
         endAudit(member, didAudit);
      }
   }

   /**
    * Delete the MatchRule that has the given matchRuleId.
    * @param requestor the member who requestes this operation
    * @param catalog the Project we are working on
    * @param matchRuleId the id of the MatchRule to be deleted.
    */
   public void deleteMatchRule(MemberBO requestor, CatalogBO catalog, 
   int matchRuleId) 
   throws MatchRuleServiceException, AuthorizationException
   {
      // Add parameters for auditing
      addAuditParameter("catalog", catalog, requestor);
      addAuditParameter("matchRuleId", matchRuleId, requestor);
      boolean didAudit = performAudit(requestor, DELETE_MATCH_RULE);
      
      try 
      {
       // Any failure from the inner delete has already been given a failure message. Here it is
       // recorded again against the requestor for the outer audit.
       deleteMatchRule(requestor, catalog.getId(), matchRuleId);
      }
      catch (MatchRuleServiceException e)
      {
         setFailureMessage(e.getMessage(), requestor);
         throw e;
      }
      catch (AuthorizationException e)
      {
         setFailureMessage(e.getMessage(), requestor);
         throw e;
      }
      catch (Throwable t)
      {
         setFailureMessage(t.getMessage(), requestor);
         throw new MatchRuleServiceException(t);
      }
      finally
      {
         endAudit(requestor, didAudit);
      }
   }

   
   /**
    * Delete the given set of MatchRules.
    * @param member the member who requests this operation
    * @param catalog the Project we are working on
    * @param matchRuleIds the ids of the matchRules to be deleted.
    */
   public void deleteMatchRules(MemberBO member, CatalogBO catalog, 
   List<Integer> matchRuleIds) 
   throws MatchRuleServiceException, AuthorizationException
   {
      // Add parameters for auditing
      addAuditParameter("catalog", catalog, member);
      addAuditParameter("matchRuleIds", matchRuleIds, member);
      boolean didAudit = performAudit(member, DELETE_MATCH_RULES);
      
      try 
      {
       // Verify that the member is authorized to manage publication profiles
       if (!getAuthService().isAuthorizedToManagePublicationProfiles(member))
       {
          throw new ManagePubProfileAuthorizationException(member.getName());
       }
   
       // Delete these matchRules for the given catalog
       MatchRuleManager.deleteMatchRules(catalog.getId(), matchRuleIds);
      }
      catch (RWDBSQLException e)
      {
         logger.error("Error in deleteMatchRules: ", e);
         throw new MatchRuleServiceException(e);
      }
      catch (RWDataSourceException e)
      {
         logger.error("Error in deleteMatchRules: ", e);
         throw new MatchRuleServiceException(e);
      }
      catch (MatchRuleServiceException e)
      {
         setFailureMessage(e.getMessage(), member);
         throw e;
      }
      catch (AuthorizationException e)
      {
         setFailureMessage(e.getMessage(), member);
         throw e;
      }
      catch (Throwable t)
      {
         setFailureMessage(t.getMessage(), member);
         throw new MatchRuleServiceException(t);
      }
      finally
      {
         endAudit(member, didAudit);
      }
   }

   /**
    * Does the rule with the given pattern and profile name already exist?
    * @param catalogId the id of the catalog we are searching.
    * @param pattern the pattern we are looking for.
    * @param profileName must be a valid PubProfile name
    * @return true if the rule with the given name and pattern already exists, 
    * false if not.
    */
   public boolean isDuplicateMatchRule(MemberBO member, int catalogId, String pattern, 
   String profileName) throws MatchRuleServiceException 
   {
      // Add parameters for auditing
      addAuditParameter("catalogId", catalogId, member);
      addAuditParameter("pattern", pattern, member);
      addAuditParameter("profileName", profileName, member);
      boolean didAudit = performAudit(member, IS_DUPLICATE_MATCH_RULE);
      
      boolean isDuplicateMatchRule = false;
      
      try 
      {
         // Unlike the other methods, this check does no permission test and no argument
         // validation. Whatever values are passed in go straight to the manager.
         isDuplicateMatchRule = MatchRuleManager.
         isDuplicateMatchRule(catalogId, pattern, profileName);
      }
      catch (RWDBSQLException e)
      {
         logger.error("Error in isDuplicateMatchRule: ", e);
         throw new MatchRuleServiceException(e);
      }
      catch (RWDataSourceException e)
      {
         logger.error("Error in isDuplicateMatchRule: ", e);
         throw new MatchRuleServiceException(e);
      }
      catch (MatchRuleServiceException e)
      {
         setFailureMessage(e.getMessage(), member);
         throw e;
      }
      catch (Throwable t)
      {
         setFailureMessage(t.getMessage(), member);
         throw new MatchRuleServiceException(t);
      }
      finally
      {
         endAudit(member, didAudit);
      }
   
      return isDuplicateMatchRule;
   }

   
   /**
    * Get all MatchRules of the given Project.
    * 
    * @param member the member who requests this operation
    * @param catalog the Project
    * @return the list of MatchRules.
    */
   public List<MatchRuleBO> getMatchRules(MemberBO member, CatalogBO catalog) throws
   AuthorizationException, MatchRuleServiceException, NotFoundException
   {
      // Declare and assign variables
      List<MatchRuleBO> answer = null;

      // Add parameters for auditing
      addAuditParameter("catalog", catalog, member);
      boolean didAudit = performAudit(member, GET_MATCH_RULES);
      
      try 
      {
       // Verify that the member is authorized to manage publication profiles
       if (!getAuthService().isAuthorizedToManagePublicationProfiles(member))
       {
          throw new ManagePubProfileAuthorizationException(member.getName());
       }
       
       answer = new ArrayList<MatchRuleBO>();
       // The list returned here is the manager's own, and it replaces the new ArrayList created
       // just above.
       answer = MatchRuleManager.getMatchRules(catalog.getId());
      }
      catch (RWDBSQLException e)
      {
         logger.error("Error in getMatchRules: ", e);
         throw new MatchRuleServiceException(e);
      }
      catch (RWDataSourceException e)
      {
         logger.error("Error in getMatchRules: ", e);
         throw new MatchRuleServiceException(e);
      }
      catch (MatchRuleServiceException e)
      {
         setFailureMessage(e.getMessage(), member);
         throw e;
      }
      catch (AuthorizationException e)
      {
         setFailureMessage(e.getMessage(), member);
         throw e;
      }
      catch (NotFoundException e)
      {
         setFailureMessage(e.getMessage(), member);
         throw e;
      }
      catch (Throwable t)
      {
         setFailureMessage(t.getMessage(), member);
         throw new MatchRuleServiceException(t);
      }
      finally
      {
         endAudit(member, didAudit);
      }
   
      return answer;
   }

   /**
    * Get the highest rank in the given catalog.
    * @param member the member who requests this operation
    * @param catalog the Project
    * @return the highest rank for that Project
    */
   public int getHighestRank(MemberBO member, CatalogBO catalog) 
   throws AuthorizationException, MatchRuleServiceException, NotFoundException
   {
      // Declare and assign variables
      int answer = -1;

      // Add parameters for auditing
      addAuditParameter("catalog", catalog, member);
      boolean didAudit = performAudit(member, GET_HIGHEST_RANK);
      
      try 
      {
       // Verify that the member is authorized to manage publication profiles
       if (!getAuthService().isAuthorizedToManagePublicationProfiles(member))
       {
          throw new ManagePubProfileAuthorizationException(member.getName());
       }
       
       // The result is the manager's highest rank for this catalog. It can be used to rank a new
       // rule after all existing ones.
       answer = MatchRuleManager.getHighestRank(catalog.getId());
      }
      catch (RWDBSQLException e)
      {
         logger.error("Error in getHighestRank: ", e);
         throw new MatchRuleServiceException(e);
      }
      catch (RWDataSourceException e)
      {
         logger.error("Error in getHighestRank: ", e);
         throw new MatchRuleServiceException(e);
      }
      catch (MatchRuleServiceException e)
      {
         setFailureMessage(e.getMessage(), member);
         throw e;
      }
      catch (AuthorizationException e)
      {
         setFailureMessage(e.getMessage(), member);
         throw e;
      }
      catch (NotFoundException e)
      {
         setFailureMessage(e.getMessage(), member);
         throw e;
      }
      catch (Throwable t)
      {
         setFailureMessage(t.getMessage(), member);
         throw new MatchRuleServiceException(t);
      }
      finally
      {
         endAudit(member, didAudit);
      }
   
      return answer;
   }

   /**
    * Return a list of the ids of the MatchRules of the given catalog that
    * refer to the given PubProfile.
    * @param member the member who requests this operation
    * @param catalog the Project
    * @param pubProfileId the id of this PubProfile
    * @return a list of ids of the MatchRules that refer to the given PubProfile.
    */
   public List<Integer> getMatchRuleIdsForPubProfileId(MemberBO member, CatalogBO catalog, int pubProfileId) 
   throws AuthorizationException, MatchRuleServiceException 
   {
      // Declare and assign variables
      List<Integer> matchRuleIds = null;

      // Add parameters for auditing
      addAuditParameter("catalog", catalog, member);
      addAuditParameter("pubProfileId", pubProfileId, member);
      boolean didAudit = performAudit(member, GET_MATCH_RULE_IDS_FOR_PUB_PROFILE_ID);
      
      try 
      {
       // Verify that the member is authorized to manage publication profiles
       if (!getAuthService().isAuthorizedToManagePublicationProfiles(member))
       {
          throw new ManagePubProfileAuthorizationException(member.getName());
       }
       
       matchRuleIds = new ArrayList<Integer>();
       // The list of rule ids that refer to the profile is returned as the manager builds it. It
       // lets callers find rules that depend on a profile, for example before that profile is
       // removed.
       matchRuleIds = MatchRuleManager.getMatchRuleIdsForPubProfileId(catalog.getId(), pubProfileId);
      }
      catch (RWDBSQLException e)
      {
         logger.error("Error in getMatchRuleIdsForPubProfileId: ", e);
         throw new MatchRuleServiceException(e);
      }
      catch (RWDataSourceException e)
      {
         logger.error("Error in getMatchRuleIdsForPubProfileId: ", e);
         throw new MatchRuleServiceException(e);
      }
      catch (MatchRuleServiceException e)
      {
         setFailureMessage(e.getMessage(), member);
         throw e;
      }
      catch (AuthorizationException e)
      {
         setFailureMessage(e.getMessage(), member);
         throw e;
      }
      catch (Throwable t)
      {
         setFailureMessage(t.getMessage(), member);
         throw new MatchRuleServiceException(t);
      }
      finally
      {
         endAudit(member, didAudit);
      }
   
      return matchRuleIds;
   }

   private AuthorizationService getAuthService()
   {
      // The authorization service is fetched from the factory on every check, not cached in a
      // field.
      return ServiceFactory.getInstance().getAuthorizationService();
   }

}
