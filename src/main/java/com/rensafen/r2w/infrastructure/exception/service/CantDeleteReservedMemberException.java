/*
 * Refuses deletion of a reserved member under code 05185. A null name chooses the plain text and
 * any other name the %s template; the name is passed as data either way.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class CantDeleteReservedMemberException extends ServiceException {
    private static final long serialVersionUID = 8011805946823173965L;

    public CantDeleteReservedMemberException(final String name) {
        super("05185",
                null == name ? "Cannot delete reserved member" : "Cannot delete reserved member %s",
                        convertObjectsToObjectArray(name));
    }
}
