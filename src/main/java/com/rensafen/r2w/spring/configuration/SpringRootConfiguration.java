package com.rensafen.r2w.spring.configuration;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * The application's root Spring configuration: the services, and the persistence and tracing
 * components they need, and the start of the program (R2WStart). It keeps the context it is part
 * of for code that Spring does not build.
 */
@Configuration
@Import({ SpringServicesConfiguration.class, R2WStart.class })
@ComponentScan(basePackages = { "com.rensafen.r2w.infrastructure.persistence",
		"com.rensafen.r2w.spring.services.dynamictracing" })
public class SpringRootConfiguration implements ApplicationContextAware {

	// Static, so code without a bean reference can reach the context through
	// getApplicationContext.
	private static ApplicationContext applicationContext;

	@Override
	public void setApplicationContext(ApplicationContext context) throws BeansException {
		// Each context that builds this configuration overwrites the field, so with two such
		// contexts the last one built wins.
		applicationContext = context;
	}

	/**
	 * Null until the context holding this configuration has been built.
	 */
	public static ApplicationContext getApplicationContext() {
		return applicationContext;
	}
}
