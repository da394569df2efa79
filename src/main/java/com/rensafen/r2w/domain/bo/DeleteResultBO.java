package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.audit.Serialize;
import com.rensafen.r2w.domain.BaseDomain;

/**
 * The outcome of deleting one item: its id and the message (reason) returned for it.
 */
@Serialize(methods = { "getId", "getMessage" })
public class DeleteResultBO extends BaseDomain {

	private static final long serialVersionUID = -6598207512746029360L;

	private final String message;

	// Both values are fixed at construction. message is final, and this class adds no setter for
	// id.
	public DeleteResultBO(int id, String message) {
		this.id = id;
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
