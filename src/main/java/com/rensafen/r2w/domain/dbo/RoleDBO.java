package com.rensafen.r2w.domain.dbo;

import java.io.Serializable;

/**
 * RoleDBO is the DBO class for a role (a row of role); permissionflags is the bit set of
 * RoleBO.AuthorizationControl flags.
 */
public class RoleDBO implements Serializable {

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 4180961726093473281L;

	private int id = -1;
	private String name;
	private String description;
	/**
	 * A long holds up to 64 flags. Test one flag with (permissionflags & flag) != 0. For example,
	 * 5 (binary 101) holds the flags 1 and 4.
	 */
	private long permissionflags;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getPermissionflags() {
		return permissionflags;
	}

	public void setPermissionflags(long permissionflags) {
		this.permissionflags = permissionflags;
	}
}
