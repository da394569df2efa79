package com.rensafen.r2w.service;

/**
 * Factory for authentication services.
 */
public class AuthenticationServiceFactory {

    private static volatile AuthenticationService INSTANCE = null;

    /**
     * This method is used to initialize a AuthenticationServiceFactory.
     */
    private AuthenticationServiceFactory() {
        super();
    }

    /**
     * Set the instance of the authentication service.
     * @param as
     * @return the old service.
     */
    public static synchronized AuthenticationService setInstance(AuthenticationService as) {
        AuthenticationService retVal = INSTANCE;
        INSTANCE = as;
        return retVal;
    }

    /**
     * Double-checked locking on a volatile field creates the default implementation only once.
     * Reading the field again under the lock stops two threads from both creating it.
     */
    public static AuthenticationService getInstance() {
        AuthenticationService retVal = INSTANCE;
        if(null == retVal) {
            synchronized(AuthenticationServiceFactory.class) {
                retVal = INSTANCE;
                if(null == retVal) {
                    retVal = INSTANCE = new AuthenticationServiceImpl();
                }
            }
        }

        // This reads the field again instead of returning retVal, so a setInstance call that runs
        // between the two reads can change what is returned.
        return INSTANCE;
    }
}
