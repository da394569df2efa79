/*
 * Denies a user viewing properties of a publication/version, code 01080; the two-argument
 * constructor forwards to the three-argument one with a null cause.
 */
package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class ViewPubPropertiesAuthorizationException extends
                                                     AuthorizationException {
   private static final long serialVersionUID = 8011805946823173965L;

   public ViewPubPropertiesAuthorizationException(final String pUserName,
                                                  final int pPubId) {
      this(pUserName,
           pPubId,
           null);
   }

   public ViewPubPropertiesAuthorizationException(final String pUserName,
                                                  final int pPubId,
                                                  final Throwable pCause) {
      // The placeholders run user name (%s), pPubId (%d), pCause (%s) in array order, so a pPubId
      // of 42 fills the %d slot; pPubId is a primitive int with no null case, so only a null user
      // name picks the generic text, which omits the id.
      super("01080",
            pUserName == null
               ? "User is not authorized to view publication properties for publication/version"
               : "User %s is not authorized to view publication properties for publication/version %d: %s",
            R2WExceptionUtil.convertObjectsToObjectArray(pUserName,
                                                         pPubId,
                                                         pCause),
            pCause);
   }
}
