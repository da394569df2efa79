package com.rensafen.r2w.domain.dbo;

import java.io.Serializable;

/**
 * CatalogDBO is the DBO class for a catalog (a row of cataloginfo).
 */
public class CatalogDBO implements Serializable {

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -2876093127516309121L;

	/**
	 * -1 until the id of the cataloginfo row is set.
	 */
	private int id = -1;
	private String name;
	private String dialect;
	private String displayName;
	private String hive;
	/**
	 * The time this object was built, that is, read from the database. CatalogDAO drops cached
	 * catalogs older than its stale time.
	 */
	private final long readTime = System.currentTimeMillis();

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

	public String getDialect() {
		return dialect;
	}

	public void setDialect(String dialect) {
		this.dialect = dialect;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getHive() {
		return hive;
	}

	public void setHive(String hive) {
		this.hive = hive;
	}

	/**
	 * Milliseconds since the epoch, so the age of this copy is System.currentTimeMillis() minus
	 * this value. For example, 5000 ms later the age is 5000.
	 */
	public long getReadTime() {
		return readTime;
	}
}
