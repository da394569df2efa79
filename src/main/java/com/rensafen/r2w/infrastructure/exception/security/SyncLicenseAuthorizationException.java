/*
 * Signals that the active license forbids sync; the constructor passes a fixed code and a message
 * without placeholders to AuthorizationException.
 */
package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class SyncLicenseAuthorizationException extends
                                               AuthorizationException {
   private static final long serialVersionUID = 8635804905541326174L;

   public SyncLicenseAuthorizationException() {
      // The third argument comes from R2WExceptionUtil.getOEMSupport() rather than an argument
      // array, and the cause is null.
      super("01084",
            "The Report2Web license currently being used does not allow sync",
            R2WExceptionUtil.getOEMSupport(),
            null);
   }
}
