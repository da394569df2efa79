package com.rensafen.r2w.infrastructure.logging;

/**
 * A PluginLoggerFactory for the DefaultLogger.
 */
final class DefaultLoggerFactory implements LoggerFactoryPlugin {

    /**
     * The instance of the only possible logger
     */
    static final com.rensafen.r2w.infrastructure.logging.api.Logger DEFAULT_LOGGER = new DefaultLogger();


    /**
     * Creates the factory.
     */
    DefaultLoggerFactory() {
        // Package private, so only this package creates the factory.
        super();
    }

    /** @see com.rensafen.r2w.infrastructure.logging.LoggerFactoryPlugin#getLogger(java.lang.Class) */
    @Override
    public com.rensafen.r2w.infrastructure.logging.api.Logger getLogger(final Class clazz) {
        // Every class and name gets the same shared logger instance, so its warning counter is
        // shared too.
        return DEFAULT_LOGGER;
    }

    /** @see com.rensafen.r2w.infrastructure.logging.LoggerFactoryPlugin#getLogger(java.lang.String) */
    @Override
    public com.rensafen.r2w.infrastructure.logging.api.Logger getLogger(final String newName) {
        // The name is ignored.
        return DEFAULT_LOGGER;
    }

    /** @see LoggerFactoryPlugin#configure(java.lang.String) */
    @Override
    public void configure(final String newConfigurationName) {
        // NOP
    }

    /** @see LoggerFactoryPlugin#disableLogging() */
    @Override
    public void disableLogging() {
        // NOP
    }

    /** @see LoggerFactoryPlugin#reconfigure() */
    @Override
    public void reconfigure() {
        // Reconfiguring is not possible for the default logger, so callers must handle this
        // exception.
        throw new IllegalStateException();
    }
}
