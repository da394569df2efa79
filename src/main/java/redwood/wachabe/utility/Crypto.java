package redwood.wachabe.utility;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Decoding of single sign-on values, which arrive Base64 encoded.
 */
public class Crypto {

    private Crypto() {
    }

    /**
     * The UTF-8 text that the Base64 value encodes.
     */
    public static String decrypt(String encoded) {
        // Surrounding whitespace is dropped first; invalid Base64 throws IllegalArgumentException.
        return new String(Base64.getDecoder().decode(encoded.trim()), StandardCharsets.UTF_8);
    }
}
