package com.rensafen.scheduler.infrastructure.logging;

import com.rensafen.scheduler.infrastructure.io.RedwoodOutputManager;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;

import java.util.HashMap;
import java.util.Map;

public final class Versions {

    
    private static final Map COPYRIGHT_REGISTRY = new HashMap();
    private static final Map ID_REGISTRY = new HashMap();

    /**
     * Static fields initialise in textual order, so this logger is set before the two registering
     * constants below use it.
     */
    private static final Logger log = LoggerFactory.getNamedLogger(Versions.class.getName());

    static final String COPYRIGHT_MESSAGE = registerCopyright(Versions.class, "(C) Copyright 2005-2015 Example Vendor Ltd., Sampletown");

    static final String ID = registerId(Versions.class, "$Id: Versions.java 80318 2015-01-01 15:44:34Z builder $");

    private static final Versions VERSION_KEY = new Versions();

    static {
        RedwoodOutputManager.init();
    }

    private Versions() {}

    public static String registerCopyright(Class clazz, String copyright) {
        return register(clazz, copyright, COPYRIGHT_REGISTRY, "copyright");
    }

    /**
     * <p>
     * Register the ID for a class. The ID is expected to start and end with '$';
     * otherwise a warning is logged.
     * 
     * @param clazz
     * @param id
     */
    public static String registerId(Class clazz, String id) {
        int len = id.length();
        // An empty ID, or one without '$' at both ends, is still registered; the warning is the
        // only effect. With len 0 the short-circuit skips charAt.
        if (len <= 0 || id.charAt(0) != '$' || id.charAt(len-1) != '$') {
            log.warn("ID registration for " + clazz + " appears incorrect: " + id);
        }
        return register(clazz, id, ID_REGISTRY, "ID");
    }

    public static String getRegisteredCopyright(Class clazz) {
        return getData(clazz, COPYRIGHT_REGISTRY);
    }

    public static String getRegisteredId(Class clazz) {
        return getData(clazz, ID_REGISTRY);
    }

    /**
     * Convenience method which registers both the copyright message and the ID.
     * 
     * @param clazz
     * @param copyright
     * @param id
     */
    public static Versions register(Class clazz, String copyright, String id) {
        registerCopyright(clazz, copyright);
        registerId(clazz, id);
        // Every call returns the same instance, whatever was registered.
        return VERSION_KEY;
    }

    private static Object key(Class clazz) {
        // The Class object itself is the key, so classes with the same name from different class
        // loaders get separate entries.
        return clazz;
    }

    private static String register(Class clazz, String data, Map registry, String registryName ) {
        Object key = key(clazz);
        synchronized(registry) {
            // put returns the earlier entry, which is restored just below, so the first
            // registration stays.
            String oldEntry = (String) registry.put(key, data);
            if (oldEntry != null) {
                if (null != log)
                    log.error("Ignoring duplicate " + registryName + " registration for class: " + clazz);
                registry.put(key,oldEntry); //undo overwrite
            }
        }
        return data;
    }

    private static String getData(Class clazz, Map registry) {
        Object key = key(clazz);
        Object data;
        synchronized(registry) {
            data = registry.get(key);
        }
        // Null when the class never registered in this map.
        return (String) data;
    }
}
