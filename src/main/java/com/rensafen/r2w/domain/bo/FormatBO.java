/*
 * Describes one file format by a numeric id, with its extension, description, MIME type, image
 * filename, message key and priority. The setters fill in the fields after construction. Two
 * predicates classify the extension: the literal wildcard "any", or blank.
 */
package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.audit.Serialize;
import com.rensafen.r2w.domain.BaseDomain;

/**
 * The getters to audit are named as plain strings, so renaming a getter means changing its name
 * here too.
 */
@Serialize(methods = { "getExtension", "getDescription", "getMimeType", "getImageFilename", "getMessagekey", "getPriority", "getId" })
public class FormatBO extends BaseDomain {

	private static final long serialVersionUID = 3174719867961552314L;
	public final static int ASC = 1;
    public final static int MFD = 2;
    public final static int TXT = 3;
    public final static int PAGEMART = 4;
    public final static int PDF = 5;
    public final static int XLS = 6;
    public final static int BLANK = 15;
    public final static int XLSX = 27;
    
	public final static String RPS_HTML_EXTENSION = "rpshtml";
	public final static String RPS_EXTENSION = "rps";
	public final static String RAT_EXTENSION = "rat";
	public final static String REX_EXTENSION = "rex";
	public final static String RTX_EXTENSION = "rtx";
	
	private final static String ANY_FORMAT_EXTENSION = "any";
	
	protected String extension = null;
	protected String description = null;
	protected String mimeType = null;
	protected String imageFilename = null;
	protected String messagekey = null;
	// Stays -1 until setPriority is called.
	protected int priority = -1;
	
	// Only the id is set here. The descriptive fields stay null and the priority stays -1 until
	// the setters run.
	public FormatBO(int id){
		this.id = id;
	}

	public String getExtension() {
		return this.extension;
	}

	// Returns this so calls can chain, for example new FormatBO(PDF).setExtension("pdf"). The
	// other setters return void.
	public FormatBO setExtension(String extension) {
		this.extension = extension;
		return this;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getMimeType() {
		return this.mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public String getImageFilename() {
		return this.imageFilename;
	}

	public void setImageFilename(String imageFilename) {
		this.imageFilename = imageFilename;
	}

	public String getMessagekey() {
		return this.messagekey;
	}

	public void setMessagekey(String messagekey) {
		this.messagekey = messagekey;
	}

	public int getPriority() {
		return this.priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}
	public boolean isAnyExtension(){
		// A case-sensitive exact match, so null, "ANY" and " any" all give false.
		return (this.extension != null && this.extension.equals(ANY_FORMAT_EXTENSION));
	}
	
	public boolean isBlankExtension(){
		// Null, empty and whitespace-only all count as blank, for example "  " trims to "" and
		// gives true. Because of this, isAnyExtension and isBlankExtension are never both true.
		return (this.extension == null || this.extension.trim().equals(""));		
	}
		
		
		
}
