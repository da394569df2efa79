/*
 * Denies a user viewing categories, code 01073; the one-argument constructor forwards with a null
 * cause, so all instances come from the two-argument constructor.
 */
package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class ViewCategoriesAuthorizationException extends
                                                  AuthorizationException {
   private static final long serialVersionUID = 8011805946823173965L;

   public ViewCategoriesAuthorizationException(final String pUserName) {
      this(pUserName,
           null);
   }

   public ViewCategoriesAuthorizationException(final String pUserName,
                                               final Throwable pCause) {
      // With a null user name no arguments are needed by the chosen text; otherwise the user name
      // and pCause fill the two %s slots in that order.
      super("01073",
            pUserName == null
               ? "User is not authorized to view categories"
               : "User %s is not authorized to view categories: %s",
            R2WExceptionUtil.convertObjectsToObjectArray(pUserName,
                                                         pCause),
            pCause);
   }
}
