/*
 * Format type for a publication that adds nothing to FormatBO beyond its id constructor.
 */
package com.rensafen.r2w.domain.bo;

public class PublicationFormatTypeBO extends FormatBO {

	private static final long serialVersionUID = -7322669444376645126L;

	public PublicationFormatTypeBO(int id) {
		super(id);
	}

}
