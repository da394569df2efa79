package com.rensafen.r2w.infrastructure.io;

/**
 * Main class to manage the output system.
 */
public class RedwoodOutputManager {

    /**
     * Initializes the output manager; currently does nothing.
     */
    public static void init() {
    }

}
