/*
 * Reads and maintains ranked match rules, each tying a pattern to a publication profile within a
 * catalog. Each public entry point gets its own catalog connection from the shared handler,
 * delegates to MatchRuleDAO and closes the connection in finally. Writes use a transactional
 * connection that is committed on success and rolled back on any failure. RWDBSQLException is
 * logged and rethrown unchanged, and any other failure is logged and wrapped in
 * MatchRuleServiceException. The connection-taking updateMatchRule and deleteMatchRule overloads
 * hold the rank-shifting logic and leave commit and rollback to their caller, so several of them
 * can share one transaction.
 */
package com.rensafen.r2w.persistence.manager;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.domain.bo.MatchRuleBO;
import com.rensafen.r2w.domain.dbo.MatchRuleDBO;
import com.rensafen.r2w.domain.transformer.MatchRuleTransformer;
import com.rensafen.r2w.infrastructure.exception.data.DuplicateMatchRuleException;
import com.rensafen.r2w.infrastructure.exception.data.PubProfileNotFoundException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.service.InvalidMatchRuleIdException;
import com.rensafen.r2w.infrastructure.exception.service.InvalidMatchRulePatternException;
import com.rensafen.r2w.infrastructure.exception.service.MatchRuleDeleteException;
import com.rensafen.r2w.infrastructure.exception.service.MatchRulePatternCannotBeChangedException;
import com.rensafen.r2w.infrastructure.exception.service.MatchRuleServiceException;
import com.rensafen.r2w.infrastructure.exception.service.NotFoundException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.dao.MatchRuleDAO;

import java.util.ArrayList;
import java.util.List;

public class MatchRuleManager {
	/**
	 * Shared by all calls; it supplies plain and transactional catalog connections and, for
	 * inserts, the catalog's SQL dialect.
	 */
	private static RWDBHandler rwdbHandler = new RWDBHandler();
	private static Logger logger = LoggerFactory.getRegisteredLogger(MatchRuleManager.class,
			"(C) Copyright 2014 Example Software B.V., Sampletown, Exampleland",
			"$Id$");
	
	/**
	 * Returns the rule with this id or throws NotFoundException. The null check runs after
	 * finally, so the connection is already closed and the exception is not wrapped in
	 * MatchRuleServiceException.
	 */
	public static MatchRuleBO getMatchRule(int catalogId, int matchRuleId) throws RWDBSQLException, RWDataSourceException, NotFoundException, MatchRuleServiceException {
		R2WConnection conn = rwdbHandler.getCatalogConnection(catalogId);
		MatchRuleBO bo = null;
		try {
			MatchRuleDBO dbo = MatchRuleDAO.getMatchRule(conn, matchRuleId);
			bo = MatchRuleTransformer.getMatchRuleBO(dbo);
	    } catch (RWDBSQLException e) {
			logger.error("Error in getMatchRule: ", e);
			throw e;
	    } catch (Throwable t) {
			logger.error("Error in getMatchRule: ", t);
			throw new MatchRuleServiceException(t);
	    }finally {
	    	BaseDB.quietCloseConnection(conn);
	    }
		if (bo == null) {
			throw new NotFoundException();
		}
	    return bo;
	}
	
	/**
	 * Unlike the lookup by id, no null check follows, so a missing match is not turned into
	 * NotFoundException and the transformer's result is returned as is.
	 */
	public static MatchRuleBO getMatchRule(int catalogId, String profileName, String pattern, int rank) throws RWDBSQLException, RWDataSourceException, MatchRuleServiceException {
		R2WConnection conn = rwdbHandler.getCatalogConnection(catalogId);
		MatchRuleBO bo = null;
		try {
			MatchRuleDBO dbo = MatchRuleDAO.getMatchRule(conn, profileName, pattern, rank);
			bo = MatchRuleTransformer.getMatchRuleBO(dbo);
	    } catch (RWDBSQLException e) {
			logger.error("Error in getMatchRule: ", e);
			throw e;
	    } catch (Throwable t) {
			logger.error("Error in getMatchRule: ", t);
			throw new MatchRuleServiceException(t);
	    } finally {
	    	BaseDB.quietCloseConnection(conn);
	    }
	    return bo;
	}
	
	/**
	 * Like the lookup by profile, pattern and rank, this raises no NotFoundException and returns
	 * the transformer's result directly.
	 */
	public static MatchRuleBO getMatchRuleByRank(int catalogId, int rank) throws RWDBSQLException, RWDataSourceException, MatchRuleServiceException{
		R2WConnection conn = rwdbHandler.getCatalogConnection(catalogId);
		MatchRuleBO bo = null;
		try {
			MatchRuleDBO dbo = MatchRuleDAO.getMatchRuleByRank(conn, rank);
			bo = MatchRuleTransformer.getMatchRuleBO(dbo);
	    } catch (RWDBSQLException e) {
			logger.error("Error in getMatchRuleByRank: ", e);
			throw e;
	    } catch (Throwable t) {
			logger.error("Error in getMatchRuleByRank: ", t);
			throw new MatchRuleServiceException(t);
	    } finally {
	    	BaseDB.quietCloseConnection(conn);
	    }
	    return bo;
	}
	
	
	/**
	 * Wraps the connection overload in its own transaction. DuplicateMatchRuleException reaches
	 * the caller unchanged. The inner overload's other checked exceptions, such as
	 * InvalidMatchRuleIdException or PubProfileNotFoundException, fall into the Throwable branch
	 * and arrive wrapped in MatchRuleServiceException.
	 */
	public static void updateMatchRule(int catalogId, int matchRuleId, String pattern, String profileName, int rank) throws RWDBSQLException, RWDataSourceException, DuplicateMatchRuleException, MatchRuleServiceException {
		R2WConnection conn = rwdbHandler.getTransactionalizedCatalogConnection(catalogId);
		try {
			updateMatchRule(conn, matchRuleId, pattern, profileName, rank);
			// The commit comes only after every disable, shift and enable has succeeded, so a
			// failure part way is rolled back together with the earlier shifts.
			conn.commit();
	    } catch (RWDBSQLException e) {
			logger.error("Error in updateMatchRule: ", e);
			BaseDB.quietRollback(conn);
			throw e;
	    } catch (DuplicateMatchRuleException e) {
			logger.error("Error in updateMatchRule: ", e);
			BaseDB.quietRollback(conn);
			throw e;
	    } catch (Throwable t) {
			logger.error("Error in updateMatchRule: ", t);
			BaseDB.quietRollback(conn);
			throw new MatchRuleServiceException(t);
		}finally{
			BaseDB.quietCloseConnection(conn);
		}
	}
	
	/**
	 * Returns the DAO's answer without throwing on a duplicate, unlike createMatchRule, and leaves
	 * the decision to the caller.
	 */
	public static boolean isDuplicateMatchRule(int catalogId, String pattern, String profileName) throws RWDBSQLException, RWDataSourceException, MatchRuleServiceException {
		// Does a match rule with this combination(catalogid, rule pattern, profile_id) already exist?
		R2WConnection conn = rwdbHandler.getCatalogConnection(catalogId);
		boolean isDuplicateMatchRule = false;
		try {
			isDuplicateMatchRule = MatchRuleDAO.isDuplicateMatchRule(conn, pattern, profileName);
		} catch (RWDBSQLException e) {
			logger.error("Error in isDuplicateMatchRule: ", e);
			throw e;
		} catch (Throwable t) {
			logger.error("Error in isDuplicateMatchRule: ", t);
			throw new MatchRuleServiceException(t);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		return isDuplicateMatchRule;
	}
	
	
	/**
	 * The caller owns the transaction: this overload neither commits nor rolls back, so any DAO
	 * writes made before an exception stay on conn for the caller to roll back. The stored rule is
	 * compared case-insensitively with the new values to pick one of three branches: nothing
	 * changed, only the rank changed, or the pattern or profile changed.
	 */
	public static void updateMatchRule(R2WConnection conn, int matchRuleId, String pattern, String profileName, int rank) throws RWDBSQLException, RWDataSourceException, DuplicateMatchRuleException, NotFoundException, MatchRuleServiceException, PubProfileNotFoundException, MatchRulePatternCannotBeChangedException, InvalidMatchRuleIdException  {
		
		MatchRuleDBO matchRule = MatchRuleDAO.getMatchRule(conn, matchRuleId);
		if(matchRule == null)
		{
			throw new InvalidMatchRuleIdException(matchRuleId);
		}
		
		int profileId = MatchRuleDAO.getProfileId(conn, profileName);
		// A zero or negative id means the profile name did not resolve. This is checked before any
		// write, so a bad name changes nothing.
		if(profileId <= 0)
			throw new PubProfileNotFoundException(profileName);
		
		// The pattern of match rule 1 may not be changed
		if(matchRuleId == 1 && (!matchRule.getPattern().equalsIgnoreCase(pattern))) {
			// For rule 1, only a pattern change beyond letter case is refused; its profile and
			// rank can still change.
			throw new MatchRulePatternCannotBeChangedException(matchRuleId);
		}
		
		// If nothing has changed, return;
		if(matchRule.getPattern().equalsIgnoreCase(pattern) && 
				matchRule.getProfileName().equalsIgnoreCase(profileName) && 
				(matchRule.getRank() == rank ) ) 
		{		
			// Because every comparison ignores case, a request that differs only in letter case
			// returns here without writing. For example, stored pattern "Foo" with "foo" given and
			// the same profile and rank.
			return;
			
		}
		else if(matchRule.getPattern().equalsIgnoreCase(pattern) && 
				matchRule.getProfileName().equalsIgnoreCase(profileName) && 
				(matchRule.getRank() != rank ) )
		{
			// If rank changed, update all rules with lower ranks correspondingly
			MatchRuleDAO.disableRankForMatchRuleAtRank(conn, matchRule.getRank());
			
			// Example: moving a rule from rank 2 to 5 disables rank 2, calls updateRankToPrev(5,
			// 2) and enables the pattern at 5. Moving it from 5 to 2 disables rank 5, calls
			// updateRankToNext(5, 2) and enables it at 2. Both shift calls receive the higher rank
			// first.
			int referenceRank;
			if(matchRule.getRank() < rank) // Increased rank => decreased what we had before
			{
				referenceRank = rank;
				MatchRuleDAO.updateRankToPrev(conn, referenceRank, matchRule.getRank());
				MatchRuleDAO.enableMatchRule(conn, pattern, profileId, rank);
			}
			else // matchRule.getRank() > rank: decreased rank
			{
				referenceRank = matchRule.getRank();
				MatchRuleDAO.updateRankToNext(conn, referenceRank, rank);
				MatchRuleDAO.enableMatchRule(conn, pattern, profileId, rank);
			}
		}
		else // Atleast one attribute has been changed other than rank
		{
			
			// This check is reached only when the pattern or profile differs case-insensitively
			// from the stored rule. It still runs before any write, so a duplicate leaves the
			// ranks untouched.
			boolean isDuplicateMatchRule = MatchRuleDAO.isDuplicateMatchRule(conn, pattern, profileName);
			
			if (isDuplicateMatchRule) {
				throw new DuplicateMatchRuleException(pattern, profileName);
			}
						
			int maxRank = MatchRuleDAO.getMaxRank(conn);
						
			// Uses the same disable, shift and enable sequence as the rank-only branch, but skips
			// the shift when the rank is unchanged. The new pattern and profile id reach the
			// database only through the enableMatchRule call below.
			MatchRuleDAO.disableRankForMatchRuleAtRank(conn, matchRule.getRank());
			
			if (matchRule.getRank() < rank) {
				MatchRuleDAO.updateRankToPrev(conn, rank, matchRule.getRank());
			} else if(matchRule.getRank() > rank) {
				// As in the rank-only branch, this shift runs up to the rule's old rank.
				MatchRuleDAO.updateRankToNext(conn, matchRule.getRank(), rank); // rank to old rank
			}
			MatchRuleDAO.enableMatchRule(conn, pattern, profileId, rank);
		}
		
		return;
	}
	
	/*
	 * This is used to delete a Match Rule by a consumer outside this class.
	 * This is not meant to handle the deletion of Match Rule from within this class.
	 * While deleting from within this class by calling deleteMatchRule we don't want to 
	 * manage the transaction again and again.
	 */
	public static void deleteMatchRule(int catalogId, int matchRuleId) throws RWDBSQLException, RWDataSourceException, MatchRuleServiceException {
		// Failures of the inner overload, including the refusal to delete rule 1 and an unknown
		// id, are rolled back and reach the caller wrapped in MatchRuleServiceException.
		R2WConnection conn = rwdbHandler.getTransactionalizedCatalogConnection(catalogId);
		try {
			deleteMatchRule(conn, matchRuleId);		
			conn.commit();
	    } catch (RWDBSQLException e) {
			logger.error("Error in deleteMatchRule: ", e);
			BaseDB.quietRollback(conn);
			throw e;
	    } catch (Throwable t) {
			logger.error("Error in deleteMatchRule: ", t);
			BaseDB.quietRollback(conn);
			throw new MatchRuleServiceException(t);
		}finally{
			BaseDB.quietCloseConnection(conn);
		}	
	}
	
	/**
	 * Rule 1 is refused before any read, and an unknown id before any write. The maximum rank is
	 * read before the delete, and the shift spans from it down to the deleted rank. For example,
	 * deleting the rule at rank 3 when the highest is 7 deletes rank 3 and then calls
	 * updateRankToPrev(7, 3).
	 */
	public static void deleteMatchRule(R2WConnection conn, int matchRuleId) throws RWDBSQLException, RWDataSourceException, MatchRuleServiceException, NotFoundException, MatchRuleDeleteException, InvalidMatchRuleIdException{
		if(matchRuleId == 1) 
		{
			throw new MatchRuleDeleteException(matchRuleId);
		}
		
		MatchRuleDBO dbo = MatchRuleDAO.getMatchRule(conn, matchRuleId);
		if (dbo == null) {
			throw new InvalidMatchRuleIdException(matchRuleId);
		}
		int maxRank = MatchRuleDAO.getMaxRank(conn);
		int rank = dbo.getRank();
		MatchRuleDAO.deleteMatchRuleAtRank(conn, rank);
		MatchRuleDAO.updateRankToPrev(conn, maxRank, rank);
	}
	
	/**
	 * Validation runs in order: pattern characters, duplicate check, then profile lookup. Each
	 * failure throws before the rank shift and is rolled back. An invalid pattern's
	 * InvalidMatchRulePatternException is caught by the Throwable branch and reaches the caller as
	 * MatchRuleServiceException.
	 */
	public static MatchRuleBO createMatchRule(int catalogId, String pattern, String profileName, int rank) throws RWDBSQLException, RWDataSourceException, MatchRuleServiceException, DuplicateMatchRuleException {
		
		MatchRuleBO matchRule = null;
		
		
		R2WConnection conn = rwdbHandler.getTransactionalizedCatalogConnection(catalogId);
		try {
			if (hasInvalidChars(pattern)) {
				logger.error("Match rule pattern <<" + pattern +
						">> has invalid characters.");
				throw new InvalidMatchRulePatternException(profileName, pattern);
			}
			else {
				boolean isDuplicateMatchRule = MatchRuleDAO.isDuplicateMatchRule(conn, pattern, profileName);
				
				if (isDuplicateMatchRule) {
					throw new DuplicateMatchRuleException(pattern, profileName);
				}
				
				int maxRank = MatchRuleDAO.getMaxRank(conn);
				int profileId = MatchRuleDAO.getProfileId(conn, profileName);
				
				if(profileId <= 0) 
					throw new PubProfileNotFoundException(profileName);
				
				
				// Makes room at the requested rank before the insert. With maxRank 4 and rank 2
				// the call is updateRankToNext(5, 2), keeping the higher-then-lower argument order
				// used elsewhere.
				MatchRuleDAO.updateRankToNext(conn, maxRank+1, rank); // rank to maxRank+1
				
				// Enable this pattern
				
				String dialect = rwdbHandler.getCatalogDialect(catalogId);
				MatchRuleDAO.insertMatchRule(conn, dialect, pattern, profileId, rank);
				conn.commit();
				// The new rule is read back by profile name, pattern and rank after the commit, so
				// the returned object comes from the stored row rather than from the arguments.
				matchRule = MatchRuleTransformer.getMatchRuleBO(MatchRuleDAO.getMatchRule(conn, profileName, pattern, rank));
			}
		} catch (RWDBSQLException e) {
			logger.error("Error in createMatchRule: ", e);
			BaseDB.quietRollback(conn);
			throw e;
	    } catch (DuplicateMatchRuleException e) {
			logger.error("Error in createMatchRule: ", e);
			BaseDB.quietRollback(conn);
			throw e;
	    } catch (Throwable t) {
			logger.error("Error in createMatchRule: ", t);
			BaseDB.quietRollback(conn);
			throw new MatchRuleServiceException(t);
		}finally{
			BaseDB.quietCloseConnection(conn);
		}
	    
		return matchRule;
	}
	
	
	/**
	 * Null counts as valid and returns false. Any backslash, slash, colon, question mark, double
	 * quote, less-than, greater-than or pipe makes the pattern invalid; "a/b" gives true.
	 */
	private static boolean hasInvalidChars(String pattern) {
		boolean isInvalid = false;
		if (pattern != null) {
			
			isInvalid = (pattern.contains("\\")) ||
					(pattern.contains("/")) ||
					(pattern.contains(":")) ||
					(pattern.contains("?")) ||
					(pattern.contains("\"")) ||
					(pattern.contains("<")) ||
					(pattern.contains(">")) ||
					(pattern.contains("|"));
		}
		return isInvalid;
	}

	/**
	 * Runs one id query, then one lookup per id on the same open connection. The list keeps the
	 * DAO's id order and is empty when there are no rules.
	 */
	public static List<MatchRuleBO> getMatchRules(int catalogId) throws RWDBSQLException, RWDataSourceException, NotFoundException, MatchRuleServiceException {
		List<MatchRuleBO> answer = new ArrayList<MatchRuleBO>();
		R2WConnection conn = rwdbHandler.getCatalogConnection(catalogId);
		try {
			List<Integer> matchRuleIds = MatchRuleDAO.getMatchRuleIds(conn);
			for (Integer matchRuleId : matchRuleIds) {
				MatchRuleDBO dbo = MatchRuleDAO.getMatchRule(conn, matchRuleId);
				MatchRuleBO matchRule = MatchRuleTransformer.getMatchRuleBO(dbo);
				answer.add(matchRule);
			}
	    } catch (RWDBSQLException e) {
			logger.error("Error in getMatchRules: ", e);
			throw e;
	    } catch (Throwable t) {
			logger.error("Error in getMatchRules: ", t);
			throw new MatchRuleServiceException(t);
	    } finally {
	    	BaseDB.quietCloseConnection(conn);
	    }
	    return answer;
	}
	
	
	public static int getHighestRank(int catalogId) throws RWDBSQLException, RWDataSourceException, NotFoundException, MatchRuleServiceException {
		int answer = -1;
		R2WConnection conn = rwdbHandler.getCatalogConnection(catalogId);
		try {
			answer = MatchRuleDAO.getMaxRank(conn);
		} catch (RWDBSQLException e) {
			logger.error("Error in getHighestRank: ", e);
			throw e;
		} catch (Throwable t) {
			logger.error("Error in getHighestRank: ", t);
			throw new MatchRuleServiceException(t);
		} finally {			
			BaseDB.quietCloseConnection(conn);
		}
		return answer;
	}
	
	/*
	 * It will delete the list of match rules given.
	 *
	 */


	public static void deleteMatchRules(int catalogId,
			List<Integer> matchRuleIds) throws RWDBSQLException, MatchRuleServiceException, RWDataSourceException {
		// All ids are deleted in one transaction, so a failure on any id, such as rule 1, rolls
		// back the deletions before it too. Each deletion re-reads its rule's rank, so ranks
		// shifted by earlier deletions in the batch are taken into account.
		R2WConnection conn = rwdbHandler.getTransactionalizedCatalogConnection(catalogId);
		try {
			int n = matchRuleIds.size();
			for(int i = 0; i < n; i++) {
				int matchRuleId = matchRuleIds.get(i);
				deleteMatchRule(conn, matchRuleId);
			}
			conn.commit();
		} catch (RWDBSQLException e) {
			logger.error("Error in deleteMatchRules: ", e);
			BaseDB.quietRollback(conn);
			throw e;		
		} catch (Throwable t) {
			logger.error("Error in deleteMatchRules: ", t);
			BaseDB.quietRollback(conn);
			throw new MatchRuleServiceException(t);
		} finally {			
			BaseDB.quietCloseConnection(conn);
		}
		
	}

	/**
	 * Looks up the match rule ids for a given publication profile id.
	 * @param catalogId
	 * @param pubProfileId
	 * @return the match rule ids found
	 * @throws RWDBSQLException
	 */
	public static List<Integer> getMatchRuleIdsForPubProfileId(int catalogId, int pubProfileId)
	  throws RWDBSQLException, MatchRuleServiceException, RWDataSourceException {
		R2WConnection conn = rwdbHandler.getCatalogConnection(catalogId);
		List<Integer> matchRuleIds = new ArrayList<Integer>();
		try {
			// The empty list created above is replaced by the DAO's list and is returned only
			// after a successful lookup.
			matchRuleIds = MatchRuleDAO.getMatchRuleIdsForPubProfileId(conn, pubProfileId);
		} catch (RWDBSQLException e) {
			logger.error("Error in getMatchRuleIdsForPubProfileId: ", e);
			throw e;
		} catch (Throwable t) {
			logger.error("Error in getMatchRuleIdsForPubProfileId: ", t);
			throw new MatchRuleServiceException(t);
		} finally {			
			BaseDB.quietCloseConnection(conn);
		}
		return matchRuleIds;
	}
	
}
