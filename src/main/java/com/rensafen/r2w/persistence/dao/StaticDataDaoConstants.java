/*
 * Holds shared key names and SQL text for loading static data; the format query stops after "where
 * extension", so the caller appends the condition.
 */
package com.rensafen.r2w.persistence.dao;

public interface StaticDataDaoConstants {
	String PUB_FORMAT_TYPE = "pubFormatTypes";
	String LDAP_CONFIGURATIONS = "ldapConfigurations";
	String selectAllFormatTypesWhereExtension = "select display_priority, image_filename, description, mime_type, extension, id, messagekey from format where extension ";
}
