/*
 * Maps the stored integer codes 1, 2 and 4 to notification frequencies and back.
 */
package com.rensafen.r2w.domain.bo;

public enum NotificationFrequency {

	WHEN_PUBLISHED(1),
	DAILY_DIGEST(2),
	NONE(4);


	private int code;


	/**
	 * Code 3 returns null; any other unmatched code, such as 5, throws.
	 */
	public static NotificationFrequency fromCode( int code ) {
		for ( NotificationFrequency each : NotificationFrequency.values() ) {
			if ( each.getCode() == code ){
				return each;
			}
		}
		if( code == 3 ) {
			return null;
		}
		throw new IllegalArgumentException( "Illegal notification frequency code: " + code );
	}


	private NotificationFrequency( int code ) {
		this.code = code;
	}


	public int getCode() {
		return code;
	}

}
