/*
 * Denies a user viewing approver rules, code 01072; the one-argument form supplies a null cause
 * and defers to the two-argument constructor.
 */
package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class ViewApprovalRulesAuthorizationException extends
                                                     AuthorizationException {
   private static final long serialVersionUID = 8011805946823173965L;

   public ViewApprovalRulesAuthorizationException(final String pUserName) {
      this(pUserName,
           null);
   }

   public ViewApprovalRulesAuthorizationException(final String pUserName,
                                                  final Throwable pCause) {
      // The message choice rests only on pUserName being null; in the formatted text the first %s
      // is the user name and the second is pCause, which also becomes the cause.
      super("01072",
            pUserName == null
               ? "User is not authorized to view approver rules"
               : "User %s is not authorized to view approver rules: %s",
            R2WExceptionUtil.convertObjectsToObjectArray(pUserName,
                                                         pCause),
            pCause);
   }
}
