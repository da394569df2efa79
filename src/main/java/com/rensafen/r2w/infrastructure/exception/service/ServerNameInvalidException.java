/*
 * Reports an invalid server name, code 05159; getExplanation picks one of three formats from which
 * of the name and cause are null, and both are passed as data in that order.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class ServerNameInvalidException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;

    public ServerNameInvalidException (String serverName,
                                       Throwable cause) {
        super("05159",
              getExplanation(serverName, cause),
              convertObjectsToObjectArray(serverName, cause),
              cause);
    }
    
    /**
     * A null name gives a fixed text whatever the cause; a name alone gives one %s, and a name
     * with a cause gives two, matching the name-then-cause data order.
     */
    private static String getExplanation (String serverName, Throwable cause) {
        if (serverName == null) {
            return "Server name is invalid";
        } else {
            if (cause== null) {
            return "Server name '%s' is invalid";
            } else {
                return "Server name '%s' is invalid: %s";
            }
        }
    }
    
    public ServerNameInvalidException(String url) {
        // No cause, so a non-null name picks the one-%s format.
        this(url, (Throwable) null);
    }

}
