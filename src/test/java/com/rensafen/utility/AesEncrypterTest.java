/*
 * Checks that AesEncrypter.encrypt and decrypt round-trip, and that PasswordHasher's hash accepts
 * only its own password.
 */
package com.rensafen.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;


/**
 * Passwords are encrypted with the keys of the keystore shipped with this install, and stored
 * member passwords as salted hashes.
 */
class AesEncrypterTest {

    @Test
    void anEncryptedPasswordDecryptsWithTheShippedKeystore() {
        String encrypted = AesEncrypter.encrypt("control-secret");
        // The first character is the format flag, and two encryptions of the same text differ
        // because of a fresh IV, yet both decrypt. A value with the flag but no hex after it
        // decrypts to null rather than throwing.
        assertEquals('4', encrypted.charAt(0), "the CBC format's flag");
        assertNotEquals(encrypted, AesEncrypter.encrypt("control-secret"), "a fresh IV for each value");
        assertEquals("control-secret", AesEncrypter.decrypt(encrypted));
        assertNull(AesEncrypter.decrypt("4not-hex"), "not a value of this format");
    }

    @Test
    void aStrongHashAcceptsOnlyItsPassword() {
        String hash = PasswordHasher.generateStorngPasswordHash("s3cret");
        // The hash has two colon-separated parts. The same password with a trailing space is
        // rejected, so validation does not trim.
        assertEquals(2, hash.split(":").length);
        assertTrue(PasswordHasher.validatePassword("s3cret", hash));
        assertFalse(PasswordHasher.validatePassword("s3cret ", hash));
    }
}
