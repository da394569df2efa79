/*
 * Denies a user viewing content at a requested URL, code 08001; the two-argument constructor
 * forwards to the three-argument one with a null cause.
 */
package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class UrlAuthorizationException extends
                                       AuthorizationException {
   private static final long serialVersionUID = 1593723407669663472L;

   public UrlAuthorizationException(final String pUserName,
                                    final String pRequestUrl) {
      this(pUserName,
           pRequestUrl,
           null);
   }

   public UrlAuthorizationException(final String pUserName,
                                    final String pRequestUrl,
                                    final Throwable pCause) {
      // The texts match ViewContentAuthorizationException, but here the second %s is filled by
      // pRequestUrl, not the cause; a null user name picks the generic text even when a URL is
      // given.
      super("08001",
            pUserName == null
               ? "User is not authorized to view content"
               : "User %s is not authorized to view content: %s",
            R2WExceptionUtil.convertObjectsToObjectArray(pUserName,
                                                         pRequestUrl),
            pCause);
   }
}
