package com.rensafen.r2w.infrastructure.logging;

/**
 This interface is deprecated.
 Use com.rensafen.r2w.infrastructure.logging.api.Logger instead.
**/
@Deprecated
public interface Logger
	extends com.rensafen.r2w.infrastructure.logging.api.Logger, DelegateLogger
{
	// all methods are inherited
}
