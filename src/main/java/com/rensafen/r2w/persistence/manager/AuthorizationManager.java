package com.rensafen.r2w.persistence.manager;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.EmailTemplateBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.RoleBO;
import com.rensafen.r2w.domain.dbo.CatalogDBO;
import com.rensafen.r2w.domain.dbo.MemberDBO;
import com.rensafen.r2w.domain.dbo.RoleDBO;
import com.rensafen.r2w.domain.transformer.CatalogTransformer;
import com.rensafen.r2w.domain.transformer.RoleTransformer;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.service.AuthorizationServiceException;
import com.rensafen.r2w.infrastructure.exception.service.CatalogServiceException;
import com.rensafen.r2w.spring.annotation.Manager;

/**
 * Performs backend authorization checks for members against catalogs and email templates.
 */
@Manager
public class AuthorizationManager   {

	//DAO
	private static RWDBHandler _rwdbHandler = new RWDBHandler();

	private StaticMethodShield staticMethodShield = new StaticMethodShield();

	@SuppressWarnings("unused")
	public AuthorizationManager() {}

	/**
	 * Used to inject collaborators; it replaces the static handler, which affects every instance
	 * of this class.
	 */
	AuthorizationManager(RWDBHandler _rwdbHandler,
			StaticMethodShield staticMethodShield) {
		AuthorizationManager._rwdbHandler = _rwdbHandler;
		this.staticMethodShield = staticMethodShield;
	}

	/**
	 * A general method which checks if the current member is allowed to manage the current catalog.
	 *
	 * @param member the member to check
	 * @param catalog the catalog to manage
	 * @return true if the member's role may manage this catalog or all catalogs
	 * @throws AuthorizationServiceException if the lookup fails
	 */
	public boolean isAuthorizedToManageCatalog(MemberBO member, CatalogBO catalog) throws AuthorizationServiceException {
		// Returns false when the member is not found in the catalog; lookup failures become
		// AuthorizationServiceException.
		R2WConnection conn = null;
		try {
			// This connection is opened and closed but not passed to any lookup below.
			conn = _rwdbHandler.getCatalogConnection(catalog.getId());
			CatalogDBO catalogDBO = staticMethodShield.getCatalogDBO(catalog);
			MemberDBO memberDBO = staticMethodShield.getMember(member.getName(), member.getDomain(), catalogDBO);
			if (memberDBO == null) {
				return false;
			}
			RoleBO roleBO = staticMethodShield.getRoleBO(memberDBO.getRole());
			// Either managing all catalogs or managing a single catalog is enough.
			return roleBO.isAuthorizedToManageAllCatalogs() || roleBO.isAuthorizedToManageCatalog();
		} catch (RWDBSQLException e) {
			throw new AuthorizationServiceException( e);
		} catch (RWDataSourceException e) {
			throw new AuthorizationServiceException( e);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
	}

	/**
	 * Checks whether the member may manage system-wide templates, which requires the
	 * permission to manage all catalogs.
	 *
	 * @param member the member to check
	 * @return true if the member's role may manage all catalogs
	 */
	public boolean isAuthorizedToManageSystemTemplates(MemberBO member) {
		// Reads the role carried by the member object without any database lookup.
		return member.getRole().isAuthorizedToManageAllCatalogs();
	}

	/**
	 * Checks if the member is allowed to edit an email template
	 * This can be a system-wide template and may require system wide manage template permissions
	 * or it may be a catalog specific template if so it may simply require manager permissions for the given catalog
	 *
	 * @param member the member to check
	 * @param template the template to edit
	 * @return true if the member may edit the template
	 * @throws AuthorizationServiceException if the lookup fails
	 */
	public boolean isAuthorizedToEditEmailTemplate( MemberBO member, EmailTemplateBO template ) throws AuthorizationServiceException {
		RoleBO memberRole = member.getRole();
		boolean canEdit = memberRole.isAuthorizedToManageAllCatalogs();
		// Members who manage all catalogs may edit any template; otherwise only non-system
		// templates can be granted, through the catalog check.
		if( !canEdit && !template.isSystemWide() ) {	// check if catalog manager may edit this template after all
			try {
				int catalogId = template.getCatalogId();
				CatalogBO templateCatalog = staticMethodShield.getCatalogBOById(catalogId);
				canEdit = isAuthorizedToManageCatalog(member, templateCatalog);
			} catch (RWDBSQLException e) {
				throw new AuthorizationServiceException( e);
			} catch (RWDataSourceException e) {
				throw new AuthorizationServiceException( e);
			} catch (CatalogServiceException e) {
				throw new AuthorizationServiceException( e);
			}
		}
		return canEdit;
	}

	/**
	 * Wraps static lookups so they can be substituted through the package-private constructor.
	 */
	static class StaticMethodShield {

		CatalogDBO getCatalogDBO(CatalogBO catalog) {
			return CatalogTransformer.getCatalogDBO(catalog);
		}

		RoleBO getRoleBO(RoleDBO roleDBO) {
			return RoleTransformer.getRoleBO(roleDBO);
		}

		MemberDBO getMember(String name, String domain, CatalogDBO catalogDBO) throws RWDBSQLException, RWDataSourceException {
			return MemberManager.getMember(name, domain, catalogDBO);
		}

		/**
		 * Looks up the catalog by id through the manager factory, then converts it to a BO.
		 */
		CatalogBO getCatalogBOById(int catalogId) throws RWDataSourceException, RWDBSQLException, CatalogServiceException {
			CatalogDBO catalogDBO = ManagerFactoryImpl.getInstance().getCatalogManager().getCatalogById(catalogId);
			return CatalogTransformer.getCatalogBO(catalogDBO);
		}

	}

}
