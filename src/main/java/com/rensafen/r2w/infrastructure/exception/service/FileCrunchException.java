/*
 * Signals an encrypt or decrypt failure in filecrunch under code 05061, naming the document if one
 * is given; no cause is kept.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class FileCrunchException extends ServiceException {
	
	private static final long serialVersionUID = 8011805946823173965L;
	
	public FileCrunchException(String docName) {
		// A null docName picks the template without a slot.
		super("05061", 
				((docName == null)?"Error while doing encrypt/decrypt filecrunch":"Error while doing encrypt/decrypt filecrunch: %s"),
				R2WExceptionUtil.convertObjectsToObjectArray(new Object[]{docName}));
	}
}
