/*
 * Runs once the Spring context reports a refresh. It first checks whether the control database is
 * still empty and, only then, installs the home by describing the control and catalog data sources
 * and handing them to the installer service. After that it loads the indexer settings, starts the
 * indexer log handler on its own thread and has the scheduler manager set up its system jobs.
 */
package com.rensafen.r2w.spring.configuration;

import com.rensafen.database.DataSourceInfo;
import com.rensafen.r2w.R2WConstants;
import com.rensafen.r2w.domain.dto.InstallerDTO;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.data.DatabaseIsNotCleanException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.scheduler.manager.SchedulerManagerFactory;
import com.rensafen.r2w.service.ServiceFactory;
import com.rensafen.r2w.service.validator.InstallerValidator;
import com.rensafen.r2w.spring.properties.R2WDBProperties;
import com.rensafen.utility.AesEncrypter;
import com.rensafen.webservices.indexer.helper.IndexerConfiguration;
import com.rensafen.webservices.indexer.helper.IndexerLogHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

/**
 * Starts the program once the root context is built. On a home whose control database is empty it
 * first installs the control database and the first catalog from install.properties, the file
 * beside r2wdb.properties: its keys catalogName and catalogDisplayName name the catalog, whose
 * H2 database and working folder are &lt;r2whome&gt;/&lt;catalogName&gt; with the control database's
 * user and password; keys system.&lt;name&gt; and catalog.&lt;name&gt; are the system and catalog
 * settings. Then it loads the indexer settings, replays the failed indexer requests and registers
 * the system jobs with the job scheduler.
 */
@Component
public class R2WStart {
	private static Logger logger = LoggerFactory.getRegisteredLogger(R2WStart.class,
			"(C) Copyright 2014 Example Software Ltd., Sampletown", "$Id$");

	private static final String INSTALL_PROPERTIES = "install.properties";

	@EventListener(ContextRefreshedEvent.class)
	public void start() throws R2WException, IOException {
		// Installation comes first so the indexer and scheduler start only after a fresh home has
		// been installed.
		installIfEmpty();
		IndexerConfiguration.init();
		// The handler runs on its own named thread, so start returns without waiting for it.
		new Thread(new IndexerLogHandler(), "IndexerLogHandler").start();
		SchedulerManagerFactory.getSchedulerManager().initAllSystemJobs();
		logger.info("Started");
	}

	private void installIfEmpty() throws R2WException, IOException {
		R2WDBProperties db = new R2WDBProperties();
		DataSourceInfo control = new DataSourceInfo();
		// The dialect is looked up from the driver class name, and its name becomes the data
		// source type.
		control.setType(DatabaseDialect.findByDriver(db.getDriverClassName()).getName());
		control.setDriverName(db.getDriverClassName());
		control.setUrl(db.getUrl());
		control.setUserId(db.getUsername());
		// The stored password is kept encrypted; the plain value set here is also what the catalog
		// reuses.
		control.setPassword(AesEncrypter.decrypt(db.getPassword()));
		control.setMaxActive(db.getMaxActive());
		control.setMaxIdle(db.getMaxIdle());
		control.setMaxWait((int) db.getMaxWait());
		try {
			// A non-empty database is signalled by DatabaseIsNotCleanException, which ends the
			// install quietly so an existing home starts normally; other R2WExceptions leave
			// start.
			InstallerValidator.isDBClean(control, 1);
		} catch (DatabaseIsNotCleanException e) {
			return;
		}

		Properties install = new Properties();
		// The system property gives the r2wdb.properties path, and install.properties is read from
		// its folder. If that path has no parent, the file resolves against the working directory.
		// A missing file throws FileNotFoundException out of start.
		File file = new File(new File(System.getProperty(R2WConstants.R2WDB_PROPERTIES)).getParentFile(), INSTALL_PROPERTIES);
		try (InputStream in = new FileInputStream(file)) {
			install.load(in);
		}
		Properties systemSettings = new Properties();
		Properties catalogSettings = new Properties();
		// The prefix is stripped, so system.mailHost=x becomes mailHost=x in systemSettings; keys
		// with neither prefix, such as catalogName, go into neither set.
		for (String name : install.stringPropertyNames()) {
			if (name.startsWith("system.")) {
				systemSettings.setProperty(name.substring("system.".length()), install.getProperty(name));
			} else if (name.startsWith("catalog.")) {
				catalogSettings.setProperty(name.substring("catalog.".length()), install.getProperty(name));
			}
		}

		InstallerDTO dto = new InstallerDTO();
		String catalogName = install.getProperty("catalogName");
		// With home /opt/r2w and catalogName sales this is /opt/r2w/sales, giving the URL
		// jdbc:h2:/opt/r2w/sales. A missing catalogName makes the File constructor throw
		// NullPointerException.
		File catalogHome = new File(R2WDBProperties.getHome(), catalogName).getAbsoluteFile();
		DataSourceInfo catalog = new DataSourceInfo();
		catalog.setType(DatabaseDialect.findByDriver("org.h2.Driver").getName());
		catalog.setDriverName("org.h2.Driver");
		catalog.setUrl("jdbc:h2:" + catalogHome);
		catalog.setUserId(control.getUserId());
		// The catalog shares the control database's credentials and pool limits.
		catalog.setPassword(control.getPassword());
		catalog.setMaxActive(control.getMaxActive());
		catalog.setMaxIdle(control.getMaxIdle());
		catalog.setMaxWait(control.getMaxWait());
		dto.setControlInfo(control);
		dto.setCatalogInfo(catalog);
		dto.setCatalogName(catalogName);
		dto.setCatalogDisplayName(install.getProperty("catalogDisplayName"));
		dto.setCatalogWorkingDirectory(catalogHome.getPath());
		logger.info("Installing the home " + R2WDBProperties.getHome() + " with catalog " + catalogName);
		ServiceFactory.getInstance().getInstallerService().install(dto, systemSettings, catalogSettings);
	}
}
