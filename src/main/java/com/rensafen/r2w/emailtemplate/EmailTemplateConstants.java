package com.rensafen.r2w.emailtemplate;

/**
 * Numeric codes used for email attachment types and for the system catalog.
 */
public class EmailTemplateConstants {
	public final static int ATTACHMENT_TYPE_LINK= 1;
	public final static int ATTACHMENT_TYPE_ATTACHMENT= 2;
	public final static int ATTACHMENT_TYPE_BOTH= 3;

	// id of the catalog that contains system email templates
	public final static int SYSTEM_WIDE_CATALOG_ID=-1;
	/**
	 * Display text shown for system-wide templates.
	 */
	public final static String SYSTEM_DISPLAY="<system>";
}
