/*
 * Reports that a personal folder could not be created for a member, under code 05198, with no
 * chained cause. A null member selects the message without a %s slot.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class CannotCreateNewPersonalFolderException extends ServiceException {
    	private static final long serialVersionUID = 8011805946823173965L;

    	public CannotCreateNewPersonalFolderException(final String member) {
    		super("05198",
    				null == member == true ? "Cannot create new personal folder" : "Cannot create new personal folder: %s",
    						convertObjectsToObjectArray(member),
    						null);
    	}
}
