package com.rensafen.r2w.infrastructure.logging;

/**
 * Logger that obtains its registered logger lazily on first use.
 */
public class DelayedLogger extends LoggerConcentrator {
    
    /** Lock object */
    private final Object lock = new Object();
    /** The logger object */
    private com.rensafen.r2w.infrastructure.logging.api.Logger log;
    /** Class description */
    private Class clazz;
    /** Copyright description */
    private String copyright;
    /** Version Id description */
    private String id;
    
    /**
     * @param newClazz the class to log for
     * @param newCopyright the copyright description
     * @param newId the version id description
     */
    public DelayedLogger(final Class newClazz, final String newCopyright, final String newId) {
        this.clazz = newClazz;
        this.copyright = newCopyright;
        this.id = newId;
    }

    /**
     * @see com.rensafen.r2w.infrastructure.logging.LoggerConcentrator#getLogger()
     */
    @Override
    protected com.rensafen.r2w.infrastructure.logging.api.Logger getLogger() {
        
        // The lookup happens on first use, not at construction, so classes can be loaded before
        // the logger factory is ready.
        synchronized (this.lock) {
            if (this.log == null) {
                // Holding the lock means the registered logger is obtained only once, even with
                // concurrent first calls.
                this.log = LoggerFactory.getRegisteredLogger(this.clazz, this.copyright, this.id);
            }
        }
        // Returned outside the lock; the field is written only once.
        return this.log;
    }
}
