/*
 * Database exception, code 10017, for a publication that already exists in a folder.
 */
package com.rensafen.r2w.infrastructure.exception.data;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class DuplicatePublicationException extends RWDBException {

	private static final long serialVersionUID = 8946861369486431532L;

	public DuplicatePublicationException(String publicationName, int folderId) {
		// Only a null name selects the generic message. The folder id is autoboxed to Integer to
		// match the %d placeholder.
		super("10017", publicationName == null ? "Publication already exists in folder" : "Publication %s already exists in folder %d.", R2WExceptionUtil.convertObjectsToObjectArray(new Object[] { publicationName, folderId }), null); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
