/*
 * Reads and writes per-member settings in a catalog, namely client info entries and named
 * preferences, and resolves a member's locale. Each database method opens its own catalog
 * connection, closes it in finally and logs failures. It rethrows RWDBSQLException unchanged and
 * wraps anything else in MemberSettingsServiceException. Updates run in a single transaction that
 * is committed at the end or rolled back on failure. The locale lookup works differently, going
 * through MemberManager preferences and catalog settings.
 */
package com.rensafen.r2w.persistence.manager;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.domain.bo.ClientInfoBO;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.service.MemberSettingsServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.dao.MemberSettingsDAO;
import com.rensafen.r2w.settings.db.SettingsDB;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MemberSettingsManager {
	
	private static RWDBHandler _rwdbHandler = new RWDBHandler();
	private static Logger logger = LoggerFactory.getRegisteredLogger(MemberSettingsManager.class,
			"(C) Copyright 2014 Example Software B.V., Sampletown, Exampleland",
			"$Id$");
	
	public static List<ClientInfoBO> getClientInfos (int catalogid, int memberid)
		throws RWDBSQLException, RWDataSourceException, MemberSettingsServiceException { 

		// Replaced by the DAO result, which is returned only when the lookup succeeds.
		List<ClientInfoBO> clientInfos = new ArrayList<ClientInfoBO>();
		R2WConnection conn = _rwdbHandler.getCatalogConnection(catalogid);
		try {
			clientInfos = MemberSettingsDAO.getClientInfos (conn, memberid);
		} catch (RWDBSQLException e) {
			logger.error("Error in getClientInfos: ", e);
			throw e;
			
		} catch (Throwable t) {
			logger.error("Error in getClientInfos: ", t);
			throw new MemberSettingsServiceException (t);
			
		} finally {			
			BaseDB.quietCloseConnection(conn);
		}
		return clientInfos;
	}

	public static void updateClientInfo (int catalogid, int memberid, List<ClientInfoBO> clientInfos)
		throws RWDBSQLException, RWDataSourceException, MemberSettingsServiceException {

		R2WConnection conn = _rwdbHandler.getTransactionalizedCatalogConnection(catalogid);
		try {
			// An empty list clears every client info entry of the member with a single delete.
			if (clientInfos != null && clientInfos.size() == 0) {
				MemberSettingsDAO.deleteMemberSettingsClientInfo( conn, memberid );
			} else {
				int n = clientInfos.size();
				for (int i = 0; i < n; i++) {
					ClientInfoBO clientInfo = clientInfos.get(i);
					// Each entry is rewritten rather than updated in place. A default-valued entry
					// is only deleted, so no row is kept for it, and any other entry is deleted
					// and then inserted. All entries share one transaction, so one failing entry
					// undoes the whole list.
					if (clientInfo.isDefaultValue()) {
						MemberSettingsDAO.deleteMemberSettingsClientInfo(conn, memberid, clientInfo);
					} else {
						MemberSettingsDAO.deleteMemberSettingsClientInfo(conn, memberid, clientInfo);
						MemberSettingsDAO.insertMemberSettingsClientInfo(conn, memberid, clientInfo);
					}
				}	
			}
			conn.commit();			
		} catch (RWDBSQLException e) {
			logger.error("Error in updateClientInfo: ", e);
			BaseDB.quietRollback(conn);
			throw e;
			
		} catch (Throwable t) {
			logger.error("Error in updateClientInfo: ", t);
			BaseDB.quietRollback(conn);
			throw new MemberSettingsServiceException (t);
			
		} finally {			
			BaseDB.quietCloseConnection(conn);
		}
	}
	
	
	public static void updatePreference (int catalogid, int memberid, String name, String value)
		throws RWDBSQLException, RWDataSourceException, MemberSettingsServiceException {
		R2WConnection conn = _rwdbHandler.getTransactionalizedCatalogConnection(catalogid);

		try {
			// The delete followed by the insert replaces any earlier value for this name. Both run
			// in one transaction, so a failed insert also rolls back the delete.
			MemberSettingsDAO.deletePreference (conn, memberid, name );
			MemberSettingsDAO.insertPreference (conn, memberid, name, value );			
			conn.commit();
		} catch (RWDBSQLException e) {
			logger.error("Error in updatePreference: ", e);
			BaseDB.quietRollback(conn);
			throw e;
			
		} catch (Throwable t) {
			logger.error("Error in updatePreference: ", t);
			BaseDB.quietRollback(conn);
			throw new MemberSettingsServiceException (t);
			
		} finally {			
			BaseDB.quietCloseConnection(conn);
		}
	}
	
	public static String getPreferenceValue (int catalogid, int memberid, String name)
		throws RWDBSQLException, RWDataSourceException, MemberSettingsServiceException {

		R2WConnection conn = _rwdbHandler.getCatalogConnection(catalogid);
		String result = null;
		try {
			result = MemberSettingsDAO.getPreferenceValue (conn, memberid, name );
		} catch (RWDBSQLException e) {
			logger.error("Error in getPreferenceValue: ", e);
			BaseDB.quietRollback(conn);
			throw e;
			
		} catch (Throwable t) {
			logger.error("Error in getPreferenceValue: ", t);
			BaseDB.quietRollback(conn);
			throw new MemberSettingsServiceException (t);
			
		} finally {			
			BaseDB.quietCloseConnection(conn);
		}
		return result;
	}
	
	public static Locale getLocale(int catalogId, int memberId) throws RWDBSQLException, RWDataSourceException {
		Locale answer = null;
		String localeCode = null;
		// The member's "r2w.locale" preference is tried first; a null map or a missing key falls
		// back to the catalog setting "r2w.locale.default". Failures here are not wrapped in
		// MemberSettingsServiceException.
		Map<String, String> userPreferences = MemberManager.getPreferences(memberId, catalogId);
		if(userPreferences != null) {
			localeCode = userPreferences.get("r2w.locale");
		}
		if(localeCode == null) {
			// User does not have an explicit locale (not necessarily the case)
			// Get default from catalog setting
			localeCode = SettingsDB.getCatalogSettingByLookupProperty(catalogId, "r2w.locale.default");
		}
		answer = getLocale(localeCode);
		return answer;
	}
	
	private static Locale getLocale(String localeCode) {
		// Splits on underscores: "en_US" gives language "en", country "US" and an empty variant,
		// while "de" gives only a language. Any fragments after the third are ignored.
		String[] localeCodeFragments = localeCode.split("_");
		String language = localeCodeFragments[0];
		String country = localeCodeFragments.length >= 2 ? localeCodeFragments[1] : ""; 
		String variant = localeCodeFragments.length >= 3 ? localeCodeFragments[2] : ""; 
		return new Locale(language, country, variant);
	}
	
}
