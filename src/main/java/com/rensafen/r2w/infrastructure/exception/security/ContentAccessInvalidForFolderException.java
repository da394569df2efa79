/*
 * Reports, with no cause, that a user lacks content access to a folder, identified either by its
 * path or by its numeric ID.
 */
package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class ContentAccessInvalidForFolderException extends AuthorizationException {

	private static final long serialVersionUID = 8011805946823173965L;
	
	/**
	 * The path form uses code 01013, and its template takes username and then folderPath, both in
	 * %s slots.
	 */
	public ContentAccessInvalidForFolderException(String username, String folderPath) {
		
		super("01013",
			  username == null ? DEFAULT_MESSAGE_FOLDER_PATH : DEFAULT_MESSAGE_FOLDER_PATH_DATA_EXIST,
			  R2WExceptionUtil.convertObjectsToObjectArray(username, folderPath),
			  null);
	}
	
	/**
	 * The ID form uses its own code, 01014, and a %d slot for the folder ID, so the code alone
	 * shows how the folder was identified.
	 */
	public ContentAccessInvalidForFolderException(String username, int folderId) {
		
		super("01014",
			  username == null ? DEFAULT_MESSAGE_FOLDER_ID : DEFAULT_MESSAGE_FOLDER_ID_DATA_EXIST,
			  R2WExceptionUtil.convertObjectsToObjectArray(username, folderId),
			  null);
	}

	private static final String DEFAULT_MESSAGE_FOLDER_PATH          = "User does not have sufficient content access for folder";
	private static final String DEFAULT_MESSAGE_FOLDER_PATH_DATA_EXIST = "User %s does not have sufficient content access for folder %s";
	/**
	 * Same text as the path form's plain message, so the two null-username cases read alike and
	 * differ only by code.
	 */
	private static final String DEFAULT_MESSAGE_FOLDER_ID       = "User does not have sufficient content access for folder";
	private static final String DEFAULT_MESSAGE_FOLDER_ID_DATA_EXIST = "User %s does not have sufficient content access for folder %d";

}
