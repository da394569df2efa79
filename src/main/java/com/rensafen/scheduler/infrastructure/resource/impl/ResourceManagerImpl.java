package com.rensafen.scheduler.infrastructure.resource.impl;

import com.rensafen.scheduler.infrastructure.logging.LoggerFactory;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;
import com.rensafen.scheduler.infrastructure.resource.helper.SingleInstanceResourceImpl;
import com.rensafen.scheduler.infrastructure.resource.spi.Resource;
import com.rensafen.scheduler.infrastructure.resource.spi.ResourceAllocationAwareFactory;
import com.rensafen.scheduler.infrastructure.resource.spi.ResourceFactory;
import com.rensafen.scheduler.infrastructure.resource.spi.ResourceLookup;
import com.rensafen.scheduler.infrastructure.resource.spi.ResourceManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A helper to keep track of registered resources.
 *
 */
public class ResourceManagerImpl implements ResourceManager {
    /**
     * This class's logger.
     */
    private final static Logger log;

    static {
        Class loggerClass;
        try {
            loggerClass = Class.forName("com.rensafen.scheduler.infrastructure.resource.impl.ResourceManagerImpl");
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        log = LoggerFactory.getRegisteredLogger(loggerClass,
                "(C) Copyright 2005-2015 Example Software B.V., Sampletown, The Netherlands",
                "$Id: ResourceManagerImpl.java 80333 2015-01-01 21:40:00Z builder $");
    }

    /**
     * The anonymous name to use as resource lookup name in case none is given.
     */
    private final static String ANONYMOUS = "anonymous";

    /**
     * The internal map used to store the resources.
     */
    private final Map resources;
    /**
     * The internal resource lookup instance to use.
     */
    private final ResourceLookup lookup;

    /**
     * Constructs a new resource manager implementation which works
     * against an internal map of resources.
     */
    public ResourceManagerImpl() {
        this.resources = new HashMap();
        // The lookup keeps a reference back to this manager, so it sees every resource registered
        // later, not a copy taken now.
        this.lookup = new ResourceManagerLookupImpl(this);
    }

    /**
     * @see ResourceManager#register(Object)
     */
    public void register(Object aResource) {
        // A null resource throws NullPointerException here, before anything is registered.
        registerInternal(aResource.getClass(),
                new SingleInstanceResourceImpl(aResource), ANONYMOUS);
    }

    /**
     * @see ResourceManager#register(Object, String)
     */
    public void register(Object aResource, String aLookupName) {
        registerInternal(aResource.getClass(),
                new SingleInstanceResourceImpl(aResource), aLookupName);
    }

    /**
     * @see ResourceManager#register(ResourceFactory)
     */
    public void register(ResourceFactory aFactory) {
        registerInternal(aFactory.getResourceTypes(), aFactory, ANONYMOUS);
    }


    /**
     * @see ResourceManager#register(ResourceFactory, String)
     */
    public void register(ResourceFactory aFactory, String aLookupName) {
        registerInternal(aFactory.getResourceTypes(), aFactory, aLookupName);
    }

    /**
     * @see ResourceManager#register(ResourceAllocationAwareFactory)
     */
    public void register(ResourceAllocationAwareFactory aFactory) {
        registerInternal(aFactory.getResourceTypes(), aFactory, ANONYMOUS);
    }


    /**
     * @see ResourceManager#register(ResourceAllocationAwareFactory, String)
     */
    public void register(ResourceAllocationAwareFactory aFactory, String aLookupName) {
        registerInternal(aFactory.getResourceTypes(), aFactory, aLookupName);
    }

    /**
     * Since a resource provider may provide several resources "at the same time" this
     * method registers all resources of one provider (aka cluster of resources).
     *
     * @param aResourceTypes the list of resource types to register.
     * @param aProvider the resource provider, any of Resource, ResourceFactory,
     *   ResourceAllocationAwareFactory.
     * @param aResourceName the resource name under which to register the resource.
     */
    private void registerInternal(Class[] aResourceTypes, Resource aProvider, String aResourceName) {
        // A factory that returns null types registers nothing and raises no error.
        if (aResourceTypes == null) return;

        for (int i = 0; i < aResourceTypes.length; i++) {
            // If a later type clashes with an existing key, the entries already made for earlier
            // types stay in the map.
            registerInternal(aResourceTypes[i], aProvider, aResourceName);
        }
        return;
    }

    /**
     * Internal method keeping track of a given Resource provider and its
     * Resource type. aResource will be stored under all interfaces of
     * aResourceType outside the resource infrastructure package, plus the
     * ResourceAllocationFactory interface.
     *
     * If none of the interfaces pass the filter it will be stored
     * under aResourceType itself.
     *
     * @param aResourceType the resource type to register for.
     * @param aResource the resource provider.
     * @param aResourceName the resource name under which to register the resource.
     */
    private void registerInternal(Class aResourceType, Resource aResource, String aResourceName) {
        // Only interfaces declared directly on this type are used; interfaces inherited from
        // superclasses or superinterfaces are not.
        Class[] interfaces = aResourceType.getInterfaces();
        List expositions = new LinkedList();

        // Select all interfaces outside ...infrastructure.resource, plus
        // ResourceAllocationFactory.
        final String ignore = "com.rensafen.scheduler.infrastructure.resource";
        // Interfaces from the resource infrastructure package are skipped, except
        // ResourceAllocationFactory. For example, a type implementing java.io.Closeable and
        // ResourceLookup is stored only under java.io.Closeable.
        for (int i = 0; i < interfaces.length; i++) {
            if (!interfaces[i].getName().startsWith(ignore)) {
                expositions.add(interfaces[i]);
            }
            else {
                Class factoryType;
                try {
                    // The class is loaded by name, and a failure is rethrown as
                    // NoClassDefFoundError.
                    factoryType = Class.forName("com.rensafen.scheduler.infrastructure.resource.api.ResourceAllocationFactory");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                if (factoryType.getName().equals(interfaces[i].getName())) {
                    expositions.add(interfaces[i]);
                }
            }
        }

        // If no class has passed the requirements, still register this one.
        if (expositions.size() == 0) {
            expositions.add(aResourceType);
        }

        // A null name is treated like "anonymous", matching lookup(), which also maps an empty
        // name to it. Here an empty name is kept, so it gives a key ending in "/".
        if (aResourceName == null) {
            aResourceName = ANONYMOUS;
        }

        for (Iterator i = expositions.iterator(); i.hasNext();) {
            Class exposure = (Class) i.next();
            // The key is the exposed type name plus the resource name, for example
            // "java.lang.Runnable/anonymous".
            String unitName = exposure.getName() + "/" + aResourceName;

            if (log.isDebugEnabled()) {
                log.debug("Registering " + aResource + " under " + unitName);
            }

            // Duplicate keys are rejected rather than overwritten. Entries already put for earlier
            // interfaces of this type stay in the map.
            if (this.resources.get(unitName) != null) {
                throw new IllegalArgumentException("Resource '" + unitName + "' already registered.");
            }

            this.resources.put(unitName, aResource);
        }
    }

    /**
     * Returns an implementation of ResourceLookup which contains a reference
     * to this ResourceManager.
     *
     * @return the ResourceLookup instance.
     */
    public ResourceLookup getResourceLookup() {
        return this.lookup;
    }

    /**
     * Looks up the resource of the given type with an optionally
     * given resource name.
     *
     * If no name is given, the anonymous name will be taken to find the
     * resource.
     *
     * @param aResourceName the optionally given resource name.
     * @param aResourceType the type of the resource to lookup.
     * @return the resource provider or null if there's no such
     *           resource registered.
     */
    protected Resource lookup(String aResourceName, Class aResourceType) {
        String name;
        // Lookup matches the exact exposed type only. Asking for a concrete class that was
        // registered under its interfaces returns null.
        if (aResourceName == null || aResourceName.length() == 0) {
            name = aResourceType.getName() + "/" + ANONYMOUS;
        } else {
            name = aResourceType.getName() + "/" + aResourceName;
        }
        return (Resource) this.resources.get(name);
    }
}
