/*
 * Serves read-only lookups of publish events, gated on publish-content permission from the
 * AuthorizationService. Both methods follow one sequence: record audit parameters, performAudit,
 * check permission, call a static PublishEventManager method, then endAudit in finally.
 * PublisherServiceException becomes a PublishEventException with no cause, AuthorizationException
 * is rethrown unchanged, and any other throwable is wrapped with its cause.
 */
package com.rensafen.r2w.service;

import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.PublishEventBO;
import com.rensafen.r2w.infrastructure.exception.security.AuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.PublishContentAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.PublishEventException;
import com.rensafen.r2w.infrastructure.exception.service.PublisherServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.manager.PublishEventManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PublishEventService extends BaseService {
	// Logger
	private static Logger logger = LoggerFactory.getRegisteredLogger(PublishEventService.class, "(C) Copyright 2014 Example Vendor Ltd., Sampletown", "$Id$");

	private AuthorizationService getAuthService() {
		return ServiceFactory.getInstance().getAuthorizationService();
	}

	public PublishEventBO getPublishEventById(MemberBO member, CatalogBO catalog, int publishEventId)
			throws AuthorizationException, PublishEventException {
		addAuditParameter("publishEventId", publishEventId, member);
		boolean didAudit = performAudit(member, GET_PUBLISH_EVENT_BY_ID);
		try {
			if (!getAuthService().isAuthorizedToPublishContent(member)) {
				// The same text also goes to the error log, so a refusal appears both in the audit
				// failure message and in the log.
				setFailureMessage("Member "+member.getFullName()+" not authorization to access publish event",member);
				logger.error("Member "+member.getFullName()+" not authorization to access publish event");
				throw new PublishContentAuthorizationException(member.getName());
			}

			// Returning from inside try still runs the finally block, so the audit ends before the
			// caller gets the event.
			return PublishEventManager.getPublishEventById(catalog, publishEventId);
		} catch (PublisherServiceException e) {
			setFailureMessage(e.getMessage(), member);
			logger.error("Exception retreiveing publishevent");
			// The original exception is not chained here; its message survives only through the
			// setFailureMessage call above.
			throw new PublishEventException();
		} catch (AuthorizationException e) {
			setFailureMessage(e.getMessage(), member);
			throw e;
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), member);
			throw new PublishEventException(t);
		} finally {
			endAudit(member, didAudit);
		}
	}

	public List<PublishEventBO> getPublishEventsSinceTime(MemberBO member, CatalogBO catalog, Date publishTime)
			throws AuthorizationException, PublishEventException {

		addAuditParameter("publishTime", publishTime, member);
		boolean didAudit = performAudit(member, GET_PUBLISH_EVENTS_SINCE_TIME);
		// The manager's events are copied into this new list; if the manager returned null, addAll
		// would throw NullPointerException, which the Throwable catch wraps as
		// PublishEventException.
		List<PublishEventBO> publishEvents = new ArrayList<PublishEventBO>();
		try {

			if (!getAuthService().isAuthorizedToPublishContent(member)) {
				setFailureMessage("Member "+member.getFullName()+" not authorization to access publish event",member);
				logger.error("Member "+member.getFullName()+" not authorization to access publish event");
				throw new PublishContentAuthorizationException(member.getName());
			}

			List<PublishEventBO> events = PublishEventManager.getPublishEventsSinceTime(catalog, publishTime);
			publishEvents.addAll(events);
		} catch (PublisherServiceException e) {
			setFailureMessage(e.getMessage(), member);
			logger.error("Exception retreiveing publishevent");
			throw new PublishEventException();
		} catch (AuthorizationException e) {
			setFailureMessage(e.getMessage(), member);
			throw e;
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), member);
			throw new PublishEventException(t);
		} finally {
			endAudit(member, didAudit);
		}
		return publishEvents;
	}
}
