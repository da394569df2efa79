/*
 * Reports a database/application version mismatch found by a system check, as an
 * AuthorizationException with code 01066 and no cause.
 */
package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class SystemCheckInvalidVersionException extends
                                                AuthorizationException {
   private static final long serialVersionUID = 8011805946823173965L;

   public SystemCheckInvalidVersionException(final String pVersion,
                                             final String pAppVersion) {
      // Only pVersion picks the template: null gives the generic text, otherwise the two %s slots
      // take pVersion then pAppVersion in array order, so pAppVersion may still be null on that
      // branch.
      super("01066",
            pVersion == null
               ? "System check (Invalid database and/or application version number).  Please contact your system administrator."
               : "System check.  The database is at version %s while the application is at version %s.  Please contact your system administrator.",
            R2WExceptionUtil.convertObjectsToObjectArray(pVersion,
                                                         pAppVersion),
            null);
   }
}
