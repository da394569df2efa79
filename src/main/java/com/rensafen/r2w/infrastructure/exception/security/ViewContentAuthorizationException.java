/*
 * Denies a user viewing content, code 01075; the one-argument constructor hands a null cause to
 * the two-argument one.
 */
package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class ViewContentAuthorizationException extends
                                               AuthorizationException {
   private static final long serialVersionUID = 8011805946823173965L;

   public ViewContentAuthorizationException(final String pUserName) {
      this(pUserName,
           null);
   }

   public ViewContentAuthorizationException(final String pUserName,
                                            final Throwable pCause) {
      // The second %s takes pCause, not a URL as in UrlAuthorizationException; a null user name
      // switches to the text without placeholders.
      super("01075",
            pUserName == null
               ? "User is not authorized to view content"
               : "User %s is not authorized to view content: %s",
            R2WExceptionUtil.convertObjectsToObjectArray(pUserName,
                                                         pCause),
            pCause);
   }
}
