/*
 * Holds one conversion rule's data, pairing a source format id and destination format id with
 * their file extensions, a description and two integer flags. The class only stores values; its
 * methods do nothing beyond reading and writing fields.
 */
package com.rensafen.domainImpl;

public class Base_cnvrsnruleNFormatImpl {
	
	/**
	 * The fields have package access, so other classes in this package can change them without
	 * going through the setters.
	 */
	int src_format_id;
	int dest_format_id;
	/**
	 * This flag and is_exportable are stored as int, not boolean; this class gives no meaning to
	 * particular values.
	 */
	int uses_helper;
	int is_exportable;
	String cnvrsnrule_desc;
	String srcextension;
	String destextension;
	
	/**
	 * Sets every number to 0 and every string to empty, so no getter returns null until a setter
	 * or the other constructor passes null in.
	 */
	public Base_cnvrsnruleNFormatImpl() {
		src_format_id = 0;
		dest_format_id = 0;
		uses_helper = 0;
		is_exportable = 0;
		cnvrsnrule_desc = "";
		srcextension = "";
		destextension = "";
	}
	
	/**
	 * Stores each argument exactly as given, with no checks, so null strings and any int values
	 * are kept.
	 */
	public Base_cnvrsnruleNFormatImpl(int src_format_id, int dest_format_id,
			int uses_helper, int is_exportable, String cnvrsnrule_desc,
			String srcextension, String destextension) {
		this.src_format_id = src_format_id;
		this.dest_format_id = dest_format_id;
		this.uses_helper = uses_helper;
		this.is_exportable = is_exportable;
		this.cnvrsnrule_desc = cnvrsnrule_desc;
		this.srcextension = srcextension;
		this.destextension = destextension;
	}

	public String getCnvrsnrule_desc() {
		return cnvrsnrule_desc;
	}

	public void setCnvrsnrule_desc(String cnvrsnrule_desc) {
		this.cnvrsnrule_desc = cnvrsnrule_desc;
	}

	public int getDest_format_id() {
		return dest_format_id;
	}

	public void setDest_format_id(int dest_format_id) {
		this.dest_format_id = dest_format_id;
	}

	public String getDestextension() {
		return destextension;
	}

	public void setDestextension(String destextension) {
		this.destextension = destextension;
	}

	public int getIs_exportable() {
		return is_exportable;
	}

	public void setIs_exportable(int is_exportable) {
		this.is_exportable = is_exportable;
	}

	public int getSrc_format_id() {
		return src_format_id;
	}

	public void setSrc_format_id(int src_format_id) {
		this.src_format_id = src_format_id;
	}

	public String getSrcextension() {
		return srcextension;
	}

	public void setSrcextension(String srcextension) {
		this.srcextension = srcextension;
	}

	public int getUses_helper() {
		return uses_helper;
	}

	public void setUses_helper(int uses_helper) {
		this.uses_helper = uses_helper;
	}
	
}
