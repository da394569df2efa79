/*
 * Denies a user access to third-party client info; the one-argument constructor delegates with a
 * null cause, and both paths end in a single AuthorizationException call with code 01067.
 */
package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class ThirdPartyClientInfoAuthorizationException extends
                                                        AuthorizationException {
   private static final long serialVersionUID = 8011805946823173965L;

   public ThirdPartyClientInfoAuthorizationException(final String pUserName) {
      this(pUserName,
           null);
   }

   public ThirdPartyClientInfoAuthorizationException(final String pUserName,
                                                     final Throwable pCause) {
      // A null user name selects the text without placeholders; otherwise the first %s takes the
      // user name and the second takes pCause, which is also attached as the cause.
      super("01067",
            pUserName == null
               ? "User is not authorized to 3rd party client info"
               : "User %s is not authorized to 3rd party client info: %s",
            R2WExceptionUtil.convertObjectsToObjectArray(pUserName,
                                                         pCause),
            pCause);
   }
}
