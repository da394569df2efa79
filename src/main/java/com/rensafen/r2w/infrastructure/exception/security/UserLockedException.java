/*
 * Reports a locked account as an AuthorizationException with code 01068 and no cause.
 */
package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class UserLockedException extends
                                 AuthorizationException {
   private static final long serialVersionUID = 8011805946823173965L;

   public UserLockedException(final String pUserId) {
      // A null id yields the second-person message; otherwise the single %s takes pUserId, so id
      // "u1" lands in "Account %s is currently locked".
      super("01068",
            pUserId == null
               ? "Your account is currently locked.  Please contact your system administrator."
               : "Account %s is currently locked.  Please contact your system administrator.",
            R2WExceptionUtil.convertObjectsToObjectArray(pUserId),
            null);
   }
}
