/*
 * Reports a disabled account as an AuthorizationException with code 01070 and no cause.
 */
package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class UserNotEnabledException extends
                                     AuthorizationException {
   private static final long serialVersionUID = 8011805946823173965L;

   public UserNotEnabledException(final String pUserId) {
      // A null pUserId picks the generic text; otherwise the template's single %s slot takes
      // pUserId.
      super("01070",
            pUserId == null
               ? "Account is not enabled.  Please contact your system administrator."
               : "Account %s is not enabled.  Please contact your system administrator.",
            R2WExceptionUtil.convertObjectsToObjectArray(pUserId),
            null);
   }
}
