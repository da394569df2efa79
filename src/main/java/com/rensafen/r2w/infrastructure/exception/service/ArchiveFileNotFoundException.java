/*
 * Reports a missing archive file under code 05007. It is built only through the static factory,
 * since the constructor is private, and no cause is ever chained.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

import java.io.File;

public class ArchiveFileNotFoundException extends ServiceException {
    private static final long serialVersionUID = 8011805946823173965L;

    private ArchiveFileNotFoundException(final String code, final String message, final Object[] newExceptionData) {
        super(code, message, newExceptionData, null);
    }

    /**
     * A null file yields the plain message with null data. Otherwise the absolute form of the file
     * becomes the single data value for the %s template.
     */
    public static ArchiveFileNotFoundException newInstance(final File file) {
        String msg;
        Object[] newExceptionData = null;
        if (null != file) {
            msg = "Archive file %s not found";
            newExceptionData =
                    convertObjectsToObjectArray(file.getAbsoluteFile());
        }
        else {
            msg = "Archive file not found";
        }
        return new ArchiveFileNotFoundException("05007", msg, newExceptionData);
    }
}
