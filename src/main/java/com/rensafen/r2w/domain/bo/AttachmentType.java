/*
 * Maps attachment kinds to int codes 1 to 4 and back.
 */
package com.rensafen.r2w.domain.bo;

public enum AttachmentType {
	LINK(1), ATTACHMENT(2), LINK_AND_ATTACHMENT(3), NONE(4);
	private int code;
	
	/**
	 * Scans values() in order; an unknown code such as 0 or 5 throws IllegalArgumentException.
	 */
	public static AttachmentType fromCode(int code){
		for(AttachmentType each : values()){
			if(each.getCode() == code)
				return each;
		}
		throw new IllegalArgumentException("Illegal attachment type code: "+code);
	}
	
	private AttachmentType(int code){
		this.code = code;
	}
	
	public int getCode(){
		return this.code;
	}
}
