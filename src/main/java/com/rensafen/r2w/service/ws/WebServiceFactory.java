package com.rensafen.r2w.service.ws;

import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.settings.component.SettingsManagerFactory;
import com.rensafen.r2w.webservices.reporting.RWReportingLocator;
import com.rensafen.r2w.webservices.reporting.RWReporting_PortType;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.rpc.ServiceException;

/**
 * Factory to get external webservice instances
 */
public class WebServiceFactory {

	private static Logger logger = LoggerFactory.getRegisteredLogger(WebServiceFactory.class, "(C) Copyright 2014 Example Software B.V., Sampletown, The Netherlands", "$Id$");
	
	private static WebServiceFactory instance;

	private WebServiceFactory() {
	}
	
	/**
	 * Get singleton instance of this factory 
	 * @return WebServiceFactory
	 */
	public static WebServiceFactory getInstance() {
		// Lazy creation with no synchronization, so two threads calling this at the same time can
		// each build their own factory instance.
		if (instance == null) {
			instance = new WebServiceFactory();
		}
		return instance;
	}

	/**
	 * Get instance of Reporting webservice port type.
	 * return Reporting webservice port type if url and service can be created, else return null
	 */
	public RWReporting_PortType getReportingService() {
		// A new locator and port are built on every call, so a changed URL setting takes effect on
		// the next call.
		RWReportingLocator locator = new RWReportingLocator();
		RWReporting_PortType service = null;
		try {
			// A missing or malformed URL setting, or a locator failure, is logged and the method
			// returns null, so callers must check for null.
			service = locator.getRWReporting(new URL(SettingsManagerFactory.getInstance().getSystemSetting("r2w.system.system.report.webservice.url")));
		} catch (MalformedURLException e) {
			logger.error(e.getMessage(), e);
		} catch (ServiceException e) {
			logger.error(e.getMessage(), e);
		}
		return service;
	}

}
