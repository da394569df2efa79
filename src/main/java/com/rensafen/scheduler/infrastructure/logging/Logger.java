package com.rensafen.scheduler.infrastructure.logging;

/** Client logging interface. */
public interface Logger extends com.rensafen.scheduler.infrastructure.logging.api.Logger, DelegateLogger { }
