/*
 * Runs member-settings reads and writes (client-integration info, locale, the search view
 * preference) inside a shared audit-and-authorize sequence inherited from BaseService. Each public
 * method first records audit parameters, then calls performAudit, then checks permission through
 * the AuthorizationService taken from ServiceFactory, then calls a static MemberSettingsManager
 * method. endAudit always runs in finally with the flag performAudit returned. Every failure
 * records a message on the acting member via setFailureMessage and leaves as
 * MemberSettingsServiceException; the search-preference methods instead pass
 * AuthorizationException through unchanged.
 */
package com.rensafen.r2w.service;

import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.ClientInfoBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.security.AuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.PerformSearchAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ThirdPartyClientInfoAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.MemberSettingsServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.manager.MemberSettingsManager;
import com.rensafen.r2w.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MemberSettingsService extends BaseService {
	// Logger
	private static Logger logger = LoggerFactory.getRegisteredLogger(MemberSettingsService.class, "(C) Copyright 2014 Example Vendor Ltd., Sampletown", "$Id$");

	private AuthorizationService getAuthService() {
		return ServiceFactory.getInstance().getAuthorizationService();
	}

	public List<ClientInfoBO> getClientInfos(MemberBO authorizedUser, CatalogBO catalog, int memberid)
			throws MemberSettingsServiceException {

		// Audit parameters are added before performAudit so they belong to the audit that call
		// opens.
		addAuditParameter("memberid", memberid, authorizedUser);
		boolean didAudit = performAudit(authorizedUser, GET_CLIENT_INFOS);
		// Every failure path below throws, so this empty default is never returned; on success it
		// is replaced by whatever the manager returns.
		List<ClientInfoBO> clientInfos = new ArrayList<ClientInfoBO>();
		try {

			boolean authorizedToMemberSettings = getAuthService().isAuthorizedToClientIntegration(authorizedUser);

			if (!authorizedToMemberSettings) {
				setFailureMessage("Not authorised to client integration", authorizedUser);
				// This leaves the method either as itself, if it is a
				// MemberSettingsServiceException, or wrapped in one by the Throwable catch; in
				// both cases setFailureMessage runs again in the catch.
				throw new ThirdPartyClientInfoAuthorizationException(authorizedUser.getName());
			}


			clientInfos = MemberSettingsManager.getClientInfos(catalog.getId(), memberid);
		} catch (RWDBSQLException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw new MemberSettingsServiceException(e);
		} catch (RWDataSourceException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw new MemberSettingsServiceException(e);
		} catch (MemberSettingsServiceException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new MemberSettingsServiceException(t);
		} finally {
			// Runs on success and failure alike, so each performAudit is paired with exactly one
			// endAudit here.
			endAudit(authorizedUser, didAudit);
		}

		return clientInfos;
	}


	/**
	 * Wraps the single item in a one-element list and delegates, so the list overload's own audit
	 * and authorization check run nested inside this method's audit; a failure there records a
	 * failure message at both levels.
	 */
	public void updateClientInfo(MemberBO authorizedUser, CatalogBO catalog, int memberid, ClientInfoBO clientInfo)
			throws MemberSettingsServiceException {

		addAuditParameter("memberid", memberid, authorizedUser);
		addAuditParameter("clientinfo", clientInfo, authorizedUser);
		boolean didAudit = performAudit(authorizedUser, UPDATE_CLIENT_INFO);


		try {
			List<ClientInfoBO> clientInfoBos = new ArrayList<ClientInfoBO>();
			clientInfoBos.add(clientInfo);
			updateClientInfo(authorizedUser, catalog, memberid, clientInfoBos);
		} catch (MemberSettingsServiceException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new MemberSettingsServiceException(t);
		} finally {
			endAudit(authorizedUser, didAudit);
		}
	}


	public void updateClientInfo(MemberBO authorizedUser, CatalogBO catalog, int memberid, List<ClientInfoBO> clientInfos)
			throws MemberSettingsServiceException {
		// Permission is queried before the audit starts and outside the try, but it is acted on
		// only inside the try, so a refusal is still audited and reported through the catches.
		boolean authorizedToMemberSettings = getAuthService().isAuthorizedToClientIntegration(authorizedUser);

		addAuditParameter("memberid", memberid, authorizedUser);
		addAuditParameter("clientinfos", clientInfos, authorizedUser);
		boolean didAudit = performAudit(authorizedUser, UPDATE_CLIENT_INFO);

		try {
			if (!authorizedToMemberSettings) {
				setFailureMessage("Not authorised to client integration", authorizedUser);
				throw new MemberSettingsServiceException();
			}

			// The catalog supplies only its id; the whole list is handed to the manager in one
			// call.
			int catalogid = catalog.getId();

			MemberSettingsManager.updateClientInfo(catalogid, memberid, clientInfos);
		} catch (RWDBSQLException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw new MemberSettingsServiceException(e);
		} catch (RWDataSourceException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw new MemberSettingsServiceException(e);
		} catch (MemberSettingsServiceException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new MemberSettingsServiceException(t);
		} finally {
			endAudit(authorizedUser, didAudit);
		}
	}

	/**
	 * Reads the locale for the member's own catalog and id, with no authorization check; null is
	 * returned if the manager returns null.
	 */
	public Locale getLocale(MemberBO member) throws MemberSettingsServiceException {
		boolean didAudit = performAudit(member, GET_LOCALE);
		Locale answer = null;
		try {
			answer = MemberSettingsManager.getLocale(member.getCatalog().getId(), member.getId());
		} catch (RWDBSQLException e) {
			setFailureMessage(e.getMessage(), member);
			throw new MemberSettingsServiceException(e);
		} catch (RWDataSourceException e) {
			setFailureMessage(e.getMessage(), member);
			throw new MemberSettingsServiceException(e);
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), member);
			throw new MemberSettingsServiceException(t);
		} finally {
			endAudit(member, didAudit);
		}

		return answer;
	}

	public int getSearchViewPreference(MemberBO authMember, CatalogBO catalog, MemberBO member)
			throws MemberSettingsServiceException, AuthorizationException {
		addAuditParameter("member", member, authMember);
		boolean didAudit = performAudit(authMember, GET_SEARCH_VIEW_PREFERENCE);
		// Default view when nothing usable is stored: a blank stored value leaves 1, "2" yields 2,
		// and a non-numeric value makes parseInt throw NumberFormatException, which the Throwable
		// catch wraps.
		int value = 1;
		try {
			if (!getAuthService().isAuthorizedToPerformSearch(authMember)) {
				setFailureMessage("Not authorized to get search preference", authMember);
				throw new PerformSearchAuthorizationException(authMember.getName());
			}
			// The preference is read for the target member, while permission is checked on
			// authMember, so one member may read another's setting.
			String valueString = MemberSettingsManager.getPreferenceValue(catalog.getId(), member.getId(),
					"r2w.search.view");
			if (!StringUtil.isBlank(valueString)) {
				value = Integer.parseInt(valueString);
			}
		} catch (RWDBSQLException e) {
			setFailureMessage(e.getMessage(), authMember);
			throw new MemberSettingsServiceException(e);
		} catch (RWDataSourceException e) {
			setFailureMessage(e.getMessage(), authMember);
			throw new MemberSettingsServiceException(e);
		} catch (MemberSettingsServiceException e) {
			setFailureMessage(e.getMessage(), authMember);
			throw e;
		} catch (AuthorizationException e) {
			setFailureMessage(e.getMessage(), authMember);
			throw e;
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), authMember);
			throw new MemberSettingsServiceException(t);
		} finally {
			endAudit(authMember, didAudit);
		}
		return value;
	}

	/**
	 * Stores the value as its decimal string under the same key getSearchViewPreference reads, so
	 * writing 3 stores "3" and reads back as 3.
	 */
	public void updateSearchViewPreference(MemberBO authMember, CatalogBO catalog, MemberBO member, int value)
			throws MemberSettingsServiceException, AuthorizationException {
		addAuditParameter("member", member, authMember);
		addAuditParameter("value", value, authMember);
		boolean didAudit = performAudit(authMember, UPDATE_SEARCH_VIEW_PREFERENCE);
		try {
			if (!getAuthService().isAuthorizedToPerformSearch(authMember)) {
				setFailureMessage("Not authorized to get search preference", authMember);
				throw new PerformSearchAuthorizationException(authMember.getName());
			}
			MemberSettingsManager.updatePreference(catalog.getId(), member.getId(), "r2w.search.view", String.valueOf(value));
		} catch (RWDBSQLException e) {
			setFailureMessage(e.getMessage(), authMember);
			throw new MemberSettingsServiceException(e);
		} catch (RWDataSourceException e) {
			setFailureMessage(e.getMessage(), authMember);
			throw new MemberSettingsServiceException(e);
		} catch (MemberSettingsServiceException e) {
			setFailureMessage(e.getMessage(), authMember);
			throw e;
		} catch (AuthorizationException e) {
			setFailureMessage(e.getMessage(), authMember);
			throw e;
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), authMember);
			throw new MemberSettingsServiceException(t);
		} finally {
			endAudit(authMember, didAudit);
		}
	}

}
