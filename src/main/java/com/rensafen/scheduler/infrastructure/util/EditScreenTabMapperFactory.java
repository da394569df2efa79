/*
 * Creating the one factory object at class initialization loads the named implementation by
 * reflection; getInstance returns the public instance field.
 */
package com.rensafen.scheduler.infrastructure.util;

public class EditScreenTabMapperFactory {

    /**
     * Has no initializer, so a value set during class initialization stays.
     */
    public static EditScreenTabMapper instance;

    public final static EditScreenTabMapperFactory factoryInstance = new EditScreenTabMapperFactory();
    private static final String IMPLEMENTATION = "com.rensafen.scheduler.ui.server.meta.EditScreenTabMapperImpl";

    private EditScreenTabMapperFactory() {
        // loading the implementation class lets it register itself as the instance
        try {
            Class.forName(IMPLEMENTATION);
        }
        catch (ClassNotFoundException e) {
            // Thrown Errors leave class initialization unwrapped; the lookup failure stays as
            // cause.
            Error error =
                new NoClassDefFoundError("Missing implementation class: " + IMPLEMENTATION);
            error.initCause(e);
            throw error;
        }
    }

    public static EditScreenTabMapper getInstance() {
        return instance;
    }
}
