package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * Throw this exception when role already exists.
 */
public class RoleAlreadyExistsException extends ServiceException {
	private static final long serialVersionUID = 8011805946823173965L;

	/**
	 * RoleAlreadyExistsException constructor.
	 * 
	 * @param roleName -
	 *            name of role
	 */
	public RoleAlreadyExistsException(String roleName) {
		// No cause is chained. A null roleName selects the message without a placeholder.
		super("05132", roleName == null ? "Role already exists" : "Role %s already exists",
				R2WExceptionUtil.convertObjectsToObjectArray(roleName));
	}

}
