/*
 * Signals that a member is not a system super admin for a catalog, code 05164, with no chained
 * cause. Only memberName is tested: when it is non-null, the format takes both names, member then
 * catalog.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class SystemSuperAdminForCatalogNotFoundException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;
    
    public SystemSuperAdminForCatalogNotFoundException (String memberName, String catalogName) {
        super("05164",
              memberName == null  ?  "Member is not a system super admin for catalog"  : "Member %s is not a system super admin for catalog %s",
              convertObjectsToObjectArray(memberName, catalogName)
              );
    }

    

}
