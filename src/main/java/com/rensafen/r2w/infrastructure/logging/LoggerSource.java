/*
 * Supplies a Logger to callers through a single accessor.
 */
package com.rensafen.r2w.infrastructure.logging;

import com.rensafen.r2w.infrastructure.logging.api.Logger;

public interface LoggerSource
{
  Logger getLogger();
}
