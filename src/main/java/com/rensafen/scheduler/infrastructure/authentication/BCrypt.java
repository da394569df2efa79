/*
 * Gives reflective access to an optional external bcrypt library, with no compile-time reference
 * to it. The static block describes the hashpw, gensalt and checkpw methods as MethodDefinition
 * objects. It then reads server.properties and, unless bcrypt is switched off there, loads the
 * library class by name into BCRYPT and records a status text. Callers should test
 * isBCryptAvailable or use getInstanceIfAvailable, because the public constructor throws when the
 * class was not loaded.
 */
package com.rensafen.scheduler.infrastructure.authentication;

import com.rensafen.scheduler.infrastructure.logging.LoggerFactory;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;
import com.rensafen.scheduler.infrastructure.platform.Catalina;
import com.rensafen.scheduler.infrastructure.reflection.MethodDefinition;

import java.security.NoSuchAlgorithmException;
import java.util.Properties;

public final class BCrypt
{
    private static final Logger log;
    private static final MethodDefinition hashpw;
    private static final MethodDefinition gensalt;
    private static final MethodDefinition checkpw;
    private static final String BCRYPT_STATUS;
    /**
     * The loaded library Class, or null when bcrypt is switched off, server.properties returned
     * null or loading failed; availability is judged from this field alone.
     */
    private static final Object BCRYPT;

    static {
        Class C_BCrypt;
        try {
            // The checked ClassNotFoundException is rethrown as NoClassDefFoundError because a
            // static initialiser cannot throw checked exceptions.
            C_BCrypt = Class.forName("com.rensafen.scheduler.infrastructure.authentication.BCrypt");
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        log = LoggerFactory.getRegisteredLogger(C_BCrypt, "(C) Copyright 2011-2015 Example Software Ltd., Sampletown, Exampleland", "$Id: BCrypt.java 80333 2015-01-01 21:40:00Z devuser $");
        Class hashpwReturnType;
        try {
            hashpwReturnType = Class.forName("java.lang.String");
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        Class[] hashpwParamTypes = new Class[2];
        Class hashpwParam0;
        try {
            hashpwParam0 = Class.forName("java.lang.String");
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        hashpwParamTypes[0] = hashpwParam0;
        Class hashpwParam1;
        try {
            hashpwParam1 = Class.forName("java.lang.String");
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        hashpwParamTypes[1] = hashpwParam1;
        // Describes a String method named hashpw taking two Strings; hashPassword passes the
        // password and then the salt in that order.
        hashpw = new MethodDefinition(hashpwReturnType, "hashpw", hashpwParamTypes);
        Class gensaltReturnType;
        try {
            gensaltReturnType = Class.forName("java.lang.String");
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        gensalt = new MethodDefinition(gensaltReturnType, "gensalt", null);
        Class checkpwReturnType = Boolean.TYPE;
        Class[] checkpwParamTypes = new Class[2];
        Class checkpwParam0;
        try {
            checkpwParam0 = Class.forName("java.lang.String");
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        checkpwParamTypes[0] = checkpwParam0;
        Class checkpwParam1;
        try {
            checkpwParam1 = Class.forName("java.lang.String");
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        checkpwParamTypes[1] = checkpwParam1;
        checkpw = new MethodDefinition(checkpwReturnType, "checkpw", checkpwParamTypes);
        // Locals collect the outcome because each blank final field must be assigned exactly once,
        // which the try and catch paths could not both do directly.
        Object BCRYPT_local = null;
        String BCRYPT_STATUS_local = "disabled";
        try {

            final Properties props = Catalina.getGlobalConfProperties("server.properties");

            if (props != null) {

                // The key defaults to "true", so only the text "false" in any letter case disables
                // loading; a value such as "no" still loads the library.
                final String enableBCrypt = props.getProperty("jdbc.bcrypt", "true");

                if (!"false".equalsIgnoreCase(enableBCrypt)) {

                    BCRYPT_STATUS_local = "not found";

                    BCRYPT_local = Class.forName("org.mindrot.projects.BCrypt");

                    BCRYPT_STATUS_local = "enabled & found";
                }
            }
        }
        catch (Exception e) {

            // Any exception here, a failed class lookup included, leaves BCRYPT null and records
            // "error", with the stack trace in the log.
            BCRYPT_STATUS_local = "error";

            log.error("Error configuring bcrypt", e);
        }

        BCRYPT = BCRYPT_local;

        BCRYPT_STATUS = BCRYPT_STATUS_local;
    }

    // Skips the availability check; used by getInstanceIfAvailable.
    private BCrypt(BCrypt ignored) {
    }

    /**
     * Creates a bcrypt wrapper.
     * @throws NoSuchAlgorithmException if the bcrypt library is not available
     */
    @SuppressWarnings("unused")
    public BCrypt()
        throws NoSuchAlgorithmException
    {
        // Logs the status text with the new exception before throwing it, so the failing caller's
        // stack is recorded.
        if ( ! isBCryptAvailable() )
        {
            NoSuchAlgorithmException loggit = new NoSuchAlgorithmException("BCrypt not available");
            loggit.fillInStackTrace();
            log.error("Call to BCrypt when not available "+BCRYPT_STATUS, loggit);
            throw loggit;
        }
    }

    public static boolean isBCryptAvailable() {

        return BCRYPT != null;
    }

    public static BCrypt getInstanceIfAvailable() {

        if ( isBCryptAvailable() ) {
            // The null argument selects the private constructor, which declares no checked
            // exception, so callers of this factory need not catch NoSuchAlgorithmException.
            return new BCrypt(null);
        }

        return null;
    }

    public String hashPassword(String password, String salt) {
        // Forwards both strings with the loaded class; a null digest is logged and becomes a
        // RuntimeException rather than being returned.
        String result = (String)hashpw.call(BCRYPT, new String[] { password, salt });
        if (result == null) {
            log.error("Null digest from bcrypt "+ BCRYPT);
            throw new RuntimeException("Unable to encrypt password");
        }
        return result;
    }

    public String generateSalt() {
        String result = (String)gensalt.call(BCRYPT, null);
        if (result == null) {
            log.error("Null salt from bcrypt "+ BCRYPT);
            throw new RuntimeException("Unable to encrypt password");
        }
        return result;
    }

    public boolean checkPassword(String password, String storedHash) {
        Boolean result = (Boolean)checkpw.call(BCRYPT, new String[] { password, storedHash });
        if (result == null) {
            // A null answer counts as a mismatch instead of an error.
            return false;
        }
        return result.booleanValue();
    }

    public static void logStatusError(String message) {
        // The status follows a colon, e.g. "Hashing skipped" gives "Hashing skipped:disabled".
        log.error(message + ":" + BCRYPT_STATUS);
    }

}
