package redwood.wachabe.utility;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The application's texts, from the resource bundle redwood.wachabe.utility.MessageResources. A
 * key the bundle does not hold is its own text.
 */
public class Messages {

    /**
     * Bundle base name, resolved through the class path by ResourceBundle.getBundle.
     */
    private static final String BUNDLE_NAME = "redwood.wachabe.utility.MessageResources";

    private static final Messages instance = new Messages();

    private Messages() {
    }

    public static Messages getInstance() {
        return instance;
    }

    /**
     * Resolves against the JVM default locale at the time of each call.
     */
    public String getMessage(String key) {
        return getMessage(Locale.getDefault(), key);
    }

    /**
     * The bundle is looked up on every call. A missing bundle and a missing key both throw
     * MissingResourceException, so in either case the key itself comes back as the text.
     */
    public String getMessage(Locale locale, String key) {
        try {
            return ResourceBundle.getBundle(BUNDLE_NAME, locale).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }
}
