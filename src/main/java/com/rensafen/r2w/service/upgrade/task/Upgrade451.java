/*
 * Grants every role in each catalog passed in the subscription and approver-template permissions
 * that go with permissions it already holds. For each catalog id it loads the catalog and its
 * roles, tests each role's permission flags, and saves the role every time it adds a flag. The
 * class is abstract and reports a null dialect and target version.
 */
package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.domain.bo.RoleBO.AuthorizationControl;
import com.rensafen.r2w.domain.dbo.CatalogDBO;
import com.rensafen.r2w.domain.dbo.RoleDBO;
import com.rensafen.r2w.domain.transformer.RoleTransformer;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.manager.ManagerFactoryImpl;
import com.rensafen.r2w.persistence.manager.MemberManager;
import com.rensafen.r2w.service.upgrade.RWUpgradeUtil;

import java.util.HashMap;
import java.util.List;

public abstract class Upgrade451 extends AbstractUpgradeTask{

	private static Logger logger = LoggerFactory.getRegisteredLogger(
			Upgrade451.class,
			"(C) Copyright 2014 Example Vendor, Sample City",
			"$Id$");

	@Override
	public String getDialect() {
		return null;
	}

	@Override
	public String getToVersion() {
		return null;
	}

	/**
	 * Only the map's keys are used, as catalog ids. It returns false if any catalog throws; the
	 * error is logged and the loop goes on to the next catalog, so one failing catalog does not
	 * stop the rest.
	 */
	public boolean updateRoles(HashMap<Integer, R2WConnection> catalogConnections) {
		boolean success = true; 
		for(Integer catalogId : catalogConnections.keySet()){
			CatalogDBO catalog = null;
			try {
				catalog = ManagerFactoryImpl.getInstance().getCatalogManager().getCatalogById(catalogId);
				List<RoleDBO> roles = MemberManager.getRoles(catalogId);
				for(RoleDBO role : roles){
					
					Long permission = role.getPermissionflags();
					
					// A role with email-reports attachment access also gets subscribe-attachment
					// access. It is saved after each grant, so one role can be written up to three
					// times.
					if(AuthorizationControl.roleHasAccess(permission, AuthorizationControl.EMAIL_REPORTS_ATTACHMENT)){
						role.setPermissionflags(AuthorizationControl.addAccessToRole(AuthorizationControl.SUBSCRIBE_ATTACHMENT, permission));
						MemberManager.updateRole(catalogId, RoleTransformer.getRoleBO(role));
						// permission is re-read after each grant, so the next test and
						// addAccessToRole start from the flags already added instead of dropping
						// them.
						permission=role.getPermissionflags();
						RWUpgradeUtil.printInfoMessage("Updated role *"+role.getName()+"* to have subscription attachment access "+" if it has email reports attachment access");
					}
					if(AuthorizationControl.roleHasAccess(permission, AuthorizationControl.EMAIL_REPORTS_LINK)){
						role.setPermissionflags(AuthorizationControl.addAccessToRole(AuthorizationControl.SUBSCRIBE_LINK, permission));
						MemberManager.updateRole(catalogId, RoleTransformer.getRoleBO(role));
						permission=role.getPermissionflags();
						RWUpgradeUtil.printInfoMessage("Updated role *"+role.getName()+"* to have subscription link access "+" if it has email reports link access");
					}
					if(AuthorizationControl.roleHasAccess(permission, AuthorizationControl.MANAGE_APPROVER_TEMPLATES)){
						role.setPermissionflags(AuthorizationControl.addAccessToRole(AuthorizationControl.APPLY_APPROVER_TEMPLATE, permission));
						MemberManager.updateRole(catalogId, RoleTransformer.getRoleBO(role));
						RWUpgradeUtil.printInfoMessage("Updated role *"+role.getName()+"* to have apply approver template access"+
								" if it has email manage approver template "+" access");
						permission=role.getPermissionflags();
					}
				}
			} catch (Throwable t) {
				success = false;
				// catalog is still null when getCatalogById itself threw, and the name is then
				// left blank.
				String message = "Failure for catalog:" + (catalog != null ? catalog.getName() : "");
				message +=  ":" + t.getMessage();
				logger.error(message, t);
			} 
		}
		return success;
	}

}
