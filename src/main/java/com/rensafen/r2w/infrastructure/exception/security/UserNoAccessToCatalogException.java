/*
 * Reports that an account lacks access to a named catalog, code 01069, with no cause attached.
 */
package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class UserNoAccessToCatalogException extends
                                            AuthorizationException {
   private static final long serialVersionUID = 8011805946823173965L;

   public UserNoAccessToCatalogException(final String pUserId,
                                         final String pCatalogName) {
      // Either value being null selects the generic text, so the two-slot template is used only
      // when both are present; its slots take pUserId then pCatalogName.
      super("01069",
            pUserId == null ||
                pCatalogName == null
               ? "Your account currently has no access to this catalog."
               : "Account %s currently has no access to catalog %s.  Please contact your system administrator.",
            R2WExceptionUtil.convertObjectsToObjectArray(pUserId,
                                                         pCatalogName),
            null);
   }
}
