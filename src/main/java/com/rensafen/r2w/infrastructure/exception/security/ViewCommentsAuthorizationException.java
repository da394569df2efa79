/*
 * Denies a user viewing comments, code 01074; the one-argument constructor chains to the
 * two-argument one with a null cause.
 */
package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class ViewCommentsAuthorizationException extends
                                                AuthorizationException {
   private static final long serialVersionUID = 8011805946823173965L;

   public ViewCommentsAuthorizationException(final String pUserName) {
      this(pUserName,
           null);
   }

   public ViewCommentsAuthorizationException(final String pUserName,
                                             final Throwable pCause) {
      // A null pUserName selects the generic text; otherwise the template's slots line up with the
      // array, user name first, pCause second, and pCause is kept as the cause.
      super("01074",
            pUserName == null
               ? "User is not authorized to view comments"
               : "User %s is not authorized to view comments: %s",
            R2WExceptionUtil.convertObjectsToObjectArray(pUserName,
                                                         pCause),
            pCause);
   }
}
