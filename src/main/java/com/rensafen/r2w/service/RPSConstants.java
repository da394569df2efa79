/*
 * Holds the shared string names used for RPS content attributes and the integer codes for content
 * types. The class has only constants and no behavior.
 */
package com.rensafen.r2w.service;

/**
 * Constants used in RPS content: element and attribute names and content
 * types.
 * <p/>
 */
public class RPSConstants {

	// attributes
	public static final String RPS_PROLOGUE = "prologue";
	public static final String RPS_EPILOGUE = "epilogue";
	public static final String RPS_STATUS = "status";
	public static final String RPS_NOTES = "notes";
	public static final String RPS_CONTENT = "content";
	public static final String RPS_EXTRACT = "extract";
	public static final String RPS_CONTENT_LINK = "contentlink";
	public static final String RPS_CONTENT_LINK_TYPE = "type";
	public static final String RPS_CONTENT_LINK_ID_TYPE = "idtype";
	public static final String RPS_FILE_NAME = "filename";
	public static final String RPS_PATH = "path";
	public static final String RPS_EFFECTIVE_DATE = "effectivedate";
	public static final String RPS_ID = "id";
	public static final String RPS_EXCEPTION_COUNT = "exceptioncount";
	public static final String RPS_AUTO_APPROVE = "autoapprove";

	// content types
	public static final int SOURCE_REPORT = 1;
	public static final int EXCEPTION_REPORT = 2;
	public static final int RECONCILIATION_AUDIT_TRAIL = 3;
	public static final int INSTRUCTION_MANUAL = 4;
	public static final int UNDEFIND_REPORT = 5;

	/**
	 * PUBLICATION and VERSION reuse the values 1 and 2 that SOURCE_REPORT and EXCEPTION_REPORT
	 * already use, so an int alone does not tell which group it came from; the calling context
	 * must decide.
	 */
	public static final int PUBLICATION = 1;
	public static final int VERSION = 2;

}
