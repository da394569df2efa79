package com.rensafen.r2w.service;

import com.rensafen.r2w.domain.bo.GlobalColumnBO;
import com.rensafen.r2w.domain.bo.ListViewBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.column.defaults.ColumnConstants;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.security.ManageCatalogAuthorizationException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.manager.ColumnViewManager;
import com.rensafen.r2w.persistence.manager.ManagerFactory;
import com.rensafen.r2w.persistence.manager.ManagerFactoryImpl;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * Service for column settings
 * 
 * This provides access to column settings and {@link ListViewBO}s.
 * 
 */
public class ColumnService
    extends BaseService
{
    /**
     * Registered once per class; the strings are passed to the logging factory along with the
     * class.
     */
    private static Logger logger =
	LoggerFactory.getRegisteredLogger(ColumnService.class,
					  "(C) Copyright 2014 Example Corp., Exampleville", "$Id$");

    /**
     * Get the column given the column key
     * 
     * @param authorizedUser user initiating the action, non-<code>null</code>
     * @param catalogId catalog, above zero
     * @param key column key, non-<code>null</code>
     * @return column found or otherwise <code>null</code>
     * @throws R2WException in case of trouble
     */
    public GlobalColumnBO getGlobalColumnBO(MemberBO authorizedUser, int catalogId, String key)
	throws R2WException
    {
        // Read operations make no catalog admin check and do not use authorizedUser, so any caller
        // reaches the manager.
        ColumnViewManager vm = getViewManager();
        return vm.getGlobalColumn(key, catalogId);
    }

    /**
     * Get a List of the {@link GlobalColumnBO} objects of a catalog
     * 
     * @param authorizedUser user initiating the action, non-<code>null</code>
     * @param catalogId catalog, above zero
     * @return global columns of the given catalog
     * @throws R2WException in case of trouble
     */
    public List<GlobalColumnBO> getAllGlobalColumns(MemberBO authorizedUser, int catalogId)
	throws R2WException
    {
	// Retrieve all global attributes
	ColumnViewManager vm = getViewManager();
	List<GlobalColumnBO> globalSettings = vm.getGlobalColumns(catalogId);
	return globalSettings;
    }

    /**
     * Set a column global settings attribute
     * 
     * @param authorizedMember member performing this operation, non-<code>null</code>
     * @param catalogId catalogId catalog
     * @param column global column settings, non-<code>null</code>
     * @throws R2WException in case of trouble
     */
    private void setGlobalColumn(MemberBO authorizedMember, int catalogId,
				 GlobalColumnBO column)
	throws R2WException
    {
	// Checked here as well, so a direct call still enforces admin rights. When called from
	// setGlobalColumns, this repeats the check once per column.
	checkCatalogAdminAuthorization(authorizedMember);
	ColumnViewManager vm = getViewManager();
	vm.setGlobalColumn(catalogId, column);
    }

    /**
     * Set all column global settings
     * 
     * @param authorizedMember member performing this operation, non-<code>null</code>
     * @param catalogId catalogId catalog
     * @param columns global column settings, non-<code>null</code>
     * @throws R2WException in case of trouble
     */
    public void setGlobalColumns(MemberBO authorizedMember, int catalogId,
				 List<GlobalColumnBO> columns)
	throws R2WException
    {
	// A null list returns before the authorization check, so it succeeds quietly for any caller.
	// An empty list still runs the check and then writes nothing.
	if (columns == null) return;
	// Checking before the loop makes an unauthorized caller fail before any column is written.
	checkCatalogAdminAuthorization(authorizedMember);
	for(GlobalColumnBO column : columns) {
	    setGlobalColumn(authorizedMember, catalogId, column);
	}
    }

    /**
     * Reset all global settings to their default value
     * 
     * @param authorizedMember member performing this operation, non-<code>null</code>
     * @param catalogId catalog, above zero
     * @return all global settings, non-<code>null</code>
     * @throws R2WException in case of trouble
     */
    public List<GlobalColumnBO> resetGlobalColumns(MemberBO authorizedMember, int catalogId)
	throws R2WException
    {
	// Authorization comes first, so no default is written for a member who is not a catalog admin.
	checkCatalogAdminAuthorization(authorizedMember);
	
	ArrayList<GlobalColumnBO> bos = new ArrayList<>();
	// EnumSet iterates in enum declaration order, so the returned list follows the order of the
	// DefaultColumn constants.
	EnumSet<ColumnConstants.DefaultColumn> columns = ColumnConstants.DefaultColumn.getAllDefaultColumns();
	ColumnViewManager vm = getViewManager();
	for(ColumnConstants.DefaultColumn column : columns) {
	    GlobalColumnBO bo = column.getGlobalTextSettingBO();
	    // Each default is persisted before it is added. The list holds only columns already
	    // written, and an exception midway propagates instead of returning a partial list.
	    vm.setGlobalColumn(catalogId, bo);
	    bos.add(bo);
	}
	return bos;
    }

    /**
     * Get all {@link ListViewBO}s for a specific catalog
     *  
     * @param authorizedUser member performing this operation, non-<code>null</code>
     * @param catalogId catalogId catalog, above zero
     * @return all list views of the catalog
     * @throws R2WException in case of trouble
     */
    public List<ListViewBO> getListViews(MemberBO authorizedUser, int catalogId)
	throws R2WException
    {
	ColumnViewManager vm = getViewManager();
	List<ListViewBO> customViews = vm.getListViews(catalogId);
	return customViews;
    }
    
    /**
     * Get the list view of a specific view type of a catalog.
     * 
     * @param authorizedUser member performing this operation, non-<code>null</code>
     * @param catalogId catalog
     * @param viewType view type, non-<code>null</code>
     * @return list view for the given view type
     * @throws R2WException in case of trouble
     */
    public ListViewBO getListView(MemberBO authorizedUser, int catalogId, String viewType)
	throws R2WException
    {
	ColumnViewManager vm = getViewManager();
	ListViewBO listView = vm.getListView(viewType, catalogId);
	return listView;
    }

    /**
     * Reset the list view for a specific catalog to the default values.
     * 
     * @param authorizedUser member performing this operation, non-<code>null</code>
     * @param catalogId catalog
     * @param viewType view type, non-<code>null</code>
     * @return new list view
     * @throws R2WException in case of trouble
     */
    public ListViewBO resetListView(MemberBO authorizedUser, int catalogId, String viewType)
	throws R2WException
    {
	// Reset and update require catalog admin rights, unlike the list view reads above.
	checkCatalogAdminAuthorization(authorizedUser);
	ColumnViewManager vm = getViewManager();
	ListViewBO listView = vm.resetListView(viewType, catalogId);
	return listView;
    }

    /**
     * Update a List View for a specific catalog
     * 
     * @param authorizedMember member performing this operation, non-<code>null</code>
     * @param catalogId catalog, above zero
     * @param listView settings of the list view, non-<code>null</code>
     * @throws R2WException in case of an error
     */
    public void setListView(MemberBO authorizedMember, int catalogId, ListViewBO listView)
	throws R2WException
    {
	checkCatalogAdminAuthorization(authorizedMember);
	ColumnViewManager vm = getViewManager();
	vm.setListView(listView, catalogId);
    }

    /**
     * Get AuthorizationService from Service Factory
     * 
     * @return authorizationService
     */
    private AuthorizationService getAuthService()
    {
        // Looked up from the factory on every call rather than held in a field.
        return ServiceFactory.getInstance().getAuthorizationService();
    }

    /**
     * Check if the authorizedMember is authorized to manage catalog settings;
     * a failed check is logged and rejected.
     * 
     * @param authorizedMember member for performing this operation, non-<code>null</code>
     * @throws R2WException in case of trouble
     */
    private void checkCatalogAdminAuthorization(MemberBO authorizedMember) throws R2WException
    {
	AuthorizationService service = getAuthService();
	if (!service.isAuthorizedToManageCatalogSettings(authorizedMember)) {
	    // The failure is logged here before throwing. The thrown exception is built without any
	    // member detail.
	    logger.error("Failed isAuthorizedToManageCatalogSettings() check");
	    throw new ManageCatalogAuthorizationException();
	}
    }

    /**
     * Get the {@link ColumnViewManager} from {@link ManagerFactory}
     * 
     * @return column view manager
     */
    private ColumnViewManager getViewManager()
    {
	// Resolved per call, so each operation uses whatever manager the factory singleton returns at
	// that moment.
	ManagerFactory factory = ManagerFactoryImpl.getInstance();
	return factory.getColumnViewManager();
    }
}
