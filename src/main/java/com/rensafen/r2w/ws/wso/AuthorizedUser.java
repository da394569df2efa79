package com.rensafen.r2w.ws.wso;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * The signed-in member as sent to a web-service client, with the role's permission flags both
 * as a number and as lowercase hex text. Set once through the constructor.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class AuthorizedUser {

	private int id;
	private String name;
	private String fullName;
	private String email;
	private int roleId;
	private long permissionflags;
	/**
	 * Given separately from permissionflags; the constructor never checks that the two agree.
	 */
	private String permissionflagsHex;
	private int type;
	private String catalogName;
	/**
	 * Excluded from the XML by XmlTransient, so it is held in this object and never marshalled.
	 */
	@XmlTransient
	private String password;

	// for JAXB
	AuthorizedUser() {
	}

	public AuthorizedUser(int id, String name, String fullName, String email, int roleId, long permissionflags,
			String permissionflagsHex, int type, String catalogName, String password) {
		this.id = id;
		this.name = name;
		this.fullName = fullName;
		this.email = email;
		this.roleId = roleId;
		this.permissionflags = permissionflags;
		this.permissionflagsHex = permissionflagsHex;
		this.type = type;
		this.catalogName = catalogName;
		this.password = password;
	}
}
