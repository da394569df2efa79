/*
 * Denies a user viewing approval history, code 01071; the one-argument constructor passes a null
 * cause to the two-argument one, which makes the only AuthorizationException call.
 */
package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class ViewApprovalHistoryAuthorizationException extends
                                                       AuthorizationException {
   private static final long serialVersionUID = 8011805946823173965L;

   public ViewApprovalHistoryAuthorizationException(final String pUserName) {
      this(pUserName,
           null);
   }

   public ViewApprovalHistoryAuthorizationException(final String pUserName,
                                                    final Throwable pCause) {
      // A null user name picks the text without placeholders; otherwise the slots take the user
      // name then pCause, the same object that is also passed as the cause.
      super("01071",
            pUserName == null
               ? "User is not authorized to view approval history"
               : "User %s is not authorized to view approval history: %s",
            R2WExceptionUtil.convertObjectsToObjectArray(pUserName,
                                                         pCause),
            pCause);
   }
}
