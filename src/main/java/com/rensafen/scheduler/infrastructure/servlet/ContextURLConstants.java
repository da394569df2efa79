/*
 * Registry names for the context URL and its failover counterpart, with paths formed by prefixing
 * /configuration/, such as /configuration/ContextURL.
 */
package com.rensafen.scheduler.infrastructure.servlet;

import com.rensafen.scheduler.infrastructure.logging.Versions;

public class ContextURLConstants {

    static final Versions VERSION_ContextURLConstants = Versions.register( ContextURLConstants.class, "(C) Copyright 2011-2015 Example Software Corp.", "$Id: ContextURLConstants.java 80333 2015-01-01 21:40:00Z devuser $" );

    public static final String CONTEXT_URL_REGISTRY_NAME = "ContextURL";

    /**
     * Built from the name, so the path and the name stay consistent.
     */
    public static final String CONTEXT_URL_REGISTRY_PATH = "/configuration/" + CONTEXT_URL_REGISTRY_NAME;

    public static final String FAILOVER_CONTEXT_URL_REGISTRY_NAME = "FailoverContextURL";

    public static final String FAILOVER_CONTEXT_URL_REGISTRY_PATH = "/configuration/" + FAILOVER_CONTEXT_URL_REGISTRY_NAME;

}
