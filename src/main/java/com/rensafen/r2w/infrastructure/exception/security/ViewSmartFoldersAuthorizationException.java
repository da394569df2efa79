/*
 * Denies a user viewing smart folders, code 01082; the one-argument constructor chains with a null
 * cause to the constructor that calls AuthorizationException.
 */
package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class ViewSmartFoldersAuthorizationException extends
                                                    AuthorizationException {
   private static final long serialVersionUID = 8011805946823173965L;

   public ViewSmartFoldersAuthorizationException(final String pUserName) {
      this(pUserName,
           null);
   }

   public ViewSmartFoldersAuthorizationException(final String pUserName,
                                                 final Throwable pCause) {
      // Whether pUserName is null decides the template; in the formatted one the user name fills
      // the first %s and pCause the second, with pCause also passed as the cause.
      super("01082",
            pUserName == null
               ? "User is not authorized to view smart folders"
               : "User %s is not authorized to view smart folders: %s",
            R2WExceptionUtil.convertObjectsToObjectArray(pUserName,
                                                         pCause),
            pCause);
   }
}
