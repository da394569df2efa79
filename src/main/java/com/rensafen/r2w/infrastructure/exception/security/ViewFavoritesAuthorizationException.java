/*
 * Denies a user viewing favorites, code 01077; the one-argument constructor supplies a null cause
 * to the two-argument one.
 */
package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class ViewFavoritesAuthorizationException extends
                                                 AuthorizationException {
   private static final long serialVersionUID = 8011805946823173965L;

   public ViewFavoritesAuthorizationException(final String pUserName) {
      this(pUserName,
           null);
   }

   public ViewFavoritesAuthorizationException(final String pUserName,
                                              final Throwable pCause) {
      // When pUserName is null the text without placeholders is used; otherwise the user name
      // fills the first %s and pCause the second, and pCause also travels as the cause.
      super("01077",
            pUserName == null
               ? "User is not authorized to view favorites"
               : "User %s is not authorized to view favorites: %s",
            R2WExceptionUtil.convertObjectsToObjectArray(pUserName,
                                                         pCause),
            pCause);
   }
}
