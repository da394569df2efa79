/*
 * Spring configuration that component-scans the listed packages, including the support-database
 * DAO and manager, and publishes a VirtualTableService bean taken from the ServiceFactory
 * singleton.
 */
package com.rensafen.r2w.spring.configuration;

import com.rensafen.r2w.service.ServiceFactory;
import com.rensafen.r2w.service.VirtualTableService;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan(basePackages = { "com.rensafen.r2w.ldap.impl", 
		"com.rensafen.r2w.persistence.dao", 
		"com.rensafen.r2w.persistence.manager", 
		"com.rensafen.r2w.service",
		"com.rensafen.r2w.scheduler",
		"com.rensafen.r2w.settings",
		"com.rensafen.r2w.support.database",
		"com.rensafen.r2w.webservices.versioncategorization",
		"com.rensafen.services" 
		})
public class SpringServicesConfiguration {

	@Bean
	public VirtualTableService virtualTableService() {
		VirtualTableService virtualTableService;
		try {
			virtualTableService = ServiceFactory.getInstance().getVirtualTableService();
		} catch (Exception e) {
			return null;
		}
		return virtualTableService;
	}
}
