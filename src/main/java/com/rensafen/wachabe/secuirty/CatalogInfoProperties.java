/*
 * Keeps a map from catalog name to the Properties loaded by DBUtil for every catalog the catalog
 * service returns, and answers key lookups with a caller-supplied default. The static block fills
 * the map once, when the class loads. reinit builds a complete new map and then replaces the field
 * in one volatile write, so a reader holds either the old map or the fully built new one. If the
 * service call fails, the error is logged and the map is left empty, so every lookup returns its
 * default until a later reinit succeeds.
 */
package com.rensafen.wachabe.secuirty;

import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.infrastructure.exception.service.CatalogServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.service.CatalogService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import redwood.wachabe.security.CatalogConstants;
import redwood.wachabe.utility.DBUtil;

public class CatalogInfoProperties implements CatalogConstants {
	private static Logger logger =LoggerFactory.getRegisteredLogger(CatalogInfoProperties.class, "(C) Copyright 2014 Example Software Ltd., Sampletown", "$Id$");
		private static volatile Map<String, java.util.Properties> catalogmap = null;
		// load all catalogs data into one static variable
		static {
			CatalogService service = new CatalogService();
			List<CatalogBO> catalogs = new ArrayList<>();
			try {
				catalogs = service.getAllCatalogs();
			} catch (CatalogServiceException e) {
				logger.error(e.getMessage(), e);
			}
			catalogmap = new HashMap<>();
			for (int i = 0; i < catalogs.size(); i++) {
				CatalogBO catalog = catalogs.get(i);
				catalogmap.put(catalog.getName(),
						DBUtil.getPropertiesForCatalogName(catalog.getName()));
			}
			logger.debug("All catalogs loaded successfully!");
		}
		
		public static String getPropertyValue(String catalog, String key, String defaultValue) {
			// The field is read once into a local, so a reinit running at the same time cannot
			// swap maps partway through this lookup.
			java.util.Properties props = catalogmap.get(catalog);
			// An unknown catalog and a missing key both end in defaultValue, e.g. ("cat1", "k",
			// "x") returns "x" when either is absent.
			if (props != null) {
				return props.getProperty(key, defaultValue);
			}
			else {
				return defaultValue;
			}
		}
		
		public static void reinit() {
			CatalogService service = new CatalogService();
			List<CatalogBO> catalogs = new ArrayList<>();
			try {
				catalogs = service.getAllCatalogs();
			} catch (CatalogServiceException e) {
				logger.error(e.getMessage(), e);
			}
			Map<String, java.util.Properties> newmap = new HashMap<>();
			for (int i = 0; i < catalogs.size(); i++) {
				CatalogBO catalog = catalogs.get(i);
				newmap.put(catalog.getName(),
						DBUtil.getPropertiesForCatalogName(catalog.getName()));
			}
			// Swapped only after the loop finishes, so readers never see a partly filled map.
			catalogmap = newmap;
			logger.debug("All catalogs loaded successfully!");
		}

	}
