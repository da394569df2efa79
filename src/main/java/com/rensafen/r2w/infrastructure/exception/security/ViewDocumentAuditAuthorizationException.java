/*
 * Denies a user viewing document audit, code 01076; the one-argument constructor delegates with a
 * null cause to the constructor that calls AuthorizationException.
 */
package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class ViewDocumentAuditAuthorizationException extends
                                                     AuthorizationException {
   private static final long serialVersionUID = 8011805946823173965L;

   public ViewDocumentAuditAuthorizationException(final String pUserName) {
      this(pUserName,
           null);
   }

   public ViewDocumentAuditAuthorizationException(final String pUserName,
                                                  final Throwable pCause) {
      // Only a null pUserName selects the generic text; otherwise the two %s slots take the user
      // name and then pCause, which is also recorded as the cause.
      super("01076",
            pUserName == null
               ? "User is not authorized to view document audit"
               : "User %s is not authorized to view document audit: %s",
            R2WExceptionUtil.convertObjectsToObjectArray(pUserName,
                                                         pCause),
            pCause);
   }
}
