/*
 * Migrates each catalog's LDAP configuration, read from the control database, into a new LDAP
 * source record saved through that catalog's own connection. executePostSQL simply delegates to
 * migrateLdapSettings. For each catalog, migrateLdapSettings loads the LDAP record, skips the
 * catalog if none exists, and reads the catalog's r2w.ldap.enabled setting by catalog name. It
 * then copies every LDAP field into an LdapSourceBO and saves it, unless the base DN is null or
 * empty.
 */
package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.domain.dbo.CatalogDBO;
import com.rensafen.r2w.domain.transformer.LdapStringTransformer;
import com.rensafen.r2w.ldap.LdapDBO;
import com.rensafen.r2w.ldap.api.LdapSourceBO;
import com.rensafen.r2w.ldap.impl.LdapFactory;
import com.rensafen.r2w.persistence.dao.CatalogDAO;
import com.rensafen.r2w.persistence.manager.ManagerFactoryImpl;
import com.rensafen.r2w.service.upgrade.RWUpgradeUtil;
import com.rensafen.r2w.settings.component.SettingsManagerFactory;

import java.util.HashMap;
import java.util.Map;

import org.h2.util.StringUtils;

public class Upgrade4702Helper {

	
	/**
	 * This returns exactly what migrateLdapSettings returns; the if adds no other check.
	 */
	public boolean executePostSQL(R2WConnection controlConnection, Map<Integer, R2WConnection> catalogConnections) {
		
		if (!migrateLdapSettings(controlConnection, catalogConnections)) return false;
		
		return true;
	}

	/**
	 * catalogConnections must not be null, because the loop reads it without a check. An error on
	 * one catalog is logged and the loop moves on to the next. The method returns false if any
	 * catalog failed.
	 */
	public boolean migrateLdapSettings(R2WConnection controlConnection, Map<Integer, R2WConnection> catalogConnections) {
		
		boolean success = true;
		for (Map.Entry<Integer, R2WConnection> entry : catalogConnections.entrySet()) {
			try {
				// Get ldap settings of the catalog
				int catalogId = entry.getKey();
				// The LDAP data is read through the control connection for every catalog; only the
				// save further down uses the catalog's own connection.
				HashMap<Integer, Object> ldapConfig = CatalogDAO.getLdapInfo(controlConnection, catalogId);
				// Only the entry under key 1 is used. A value of another type throws
				// ClassCastException, which the catch records as a failure for this catalog.
				LdapDBO ldap = (LdapDBO) ldapConfig.get(Integer.valueOf(1));
				if (ldap == null) {
					continue; // LDAP not configured for this catalog
				}
				// Ldap enabled setting
				CatalogDBO catalogDBO = ManagerFactoryImpl.getInstance().getCatalogManager().getCatalogById(catalogId);
				
				// The enabled flag comes from the catalog setting found by catalog name, not from
				// the LDAP record. A null catalog from getCatalogById makes getName throw, and the
				// catch marks this catalog as failed.
				boolean ldapEnabled = SettingsManagerFactory.getInstance().getCatalogSettingAsBoolean(catalogDBO.getName(), "r2w.ldap.enabled");

				LdapSourceBO ldapSource = new LdapSourceBO();
				// Each catalog gets exactly one migrated source, and it is given priority 0.
				ldapSource.setPriority(0);
				ldapSource.setEnabled(ldapEnabled);
				ldapSource.setUrl(ldap.getServerUrl());
				ldapSource.setBaseDn(ldap.getBaseDN());
				ldapSource.setBindDn(ldap.getBindDN());
				ldapSource.setBindPassword(ldap.getBindPassword());
				// Name and domain both come from the same conversion of the base DN, so the two
				// values end up equal.
				ldapSource.setName(LdapStringTransformer.convertLdapString(ldap.getBaseDN()));
				ldapSource.setDomain(LdapStringTransformer.convertLdapString(ldap.getBaseDN()));
				ldapSource.setGroupMemberAttribute(ldap.getGroupMemberAtt());
				ldapSource.setGroupNameAttribute(ldap.getGroupNameAtt());
				ldapSource.setGroupObjectClass(ldap.getGroupObjectClass());
				ldapSource.setUserEmailAttribute(ldap.getUserEmailAtt());
				ldapSource.setUserFullnameAttribute(ldap.getUserFullNameAtt());
				ldapSource.setUserSignonAttribute(ldap.getSignonAtt());
				ldapSource.setUserObjectClass(ldap.getUserObjectClass());
				ldapSource.setKerberosEnabled(ldap.isKrb5Ldap());
				ldapSource.setKerberosKdc(ldap.getKrb5Kdc());
				ldapSource.setKerberosRealm(ldap.getKrb5Realm());
				
				// The check reads the base DN back from the built source. A null or empty value
				// skips the save, logs the source, leaves success unchanged and moves on.
				if (StringUtils.isNullOrEmpty(ldapSource.getBaseDN())) {
					RWUpgradeUtil.printInfoMessage("Omitting ldap connection info due to invalid baseDN: " + ldapSource.toString());
				} else {
					R2WConnection catalogConnection = entry.getValue();
					LdapFactory.getInstance().getLdapManager().save(catalogConnection, ldapSource);
				}
			} catch (Exception e) {
				// Once any catalog fails, success stays false, but the loop still processes the
				// remaining catalogs.
				RWUpgradeUtil.printErrorMessage("Error migrating LDAP settings: " + e.getMessage(), e);
				success = false;
			}
		}
		return success;
	}
	
}
