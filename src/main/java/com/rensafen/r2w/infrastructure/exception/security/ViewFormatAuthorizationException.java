/*
 * Denies a user viewing format, code 01078; the one-argument constructor forwards with a null
 * cause.
 */
package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class ViewFormatAuthorizationException extends
                                              AuthorizationException {
   private static final long serialVersionUID = 8011805946823173965L;

   public ViewFormatAuthorizationException(final String pUserName) {
      this(pUserName,
           null);
   }

   public ViewFormatAuthorizationException(final String pUserName,
                                           final Throwable pCause) {
      // A null user name picks the plain text; otherwise the array order, user name then pCause,
      // matches the two %s slots, and pCause is also the cause.
      super("01078",
            pUserName == null
               ? "User is not authorized to view format"
               : "User %s is not authorized to view format: %s",
            R2WExceptionUtil.convertObjectsToObjectArray(pUserName,
                                                         pCause),
            pCause);
   }
}
