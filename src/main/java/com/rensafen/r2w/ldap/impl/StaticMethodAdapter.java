/*
 * Wraps the static AES helper in a Spring component so LdapSourceDAO can have it injected for
 * bind-password encryption and decryption.
 */
package com.rensafen.r2w.ldap.impl;

import com.rensafen.utility.AesEncrypter;

import org.springframework.stereotype.Component;

@Component
public class StaticMethodAdapter {

    public String encrypt(String value) {
        return AesEncrypter.encrypt(value);
    }

    public String decrypt(String value) {
        return AesEncrypter.decrypt(value);
    }
}
