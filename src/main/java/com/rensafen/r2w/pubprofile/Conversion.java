package com.rensafen.r2w.pubprofile;

/**
 * A conversion rule of the catalog together with whether a publication profile applies it.
 */
public class Conversion extends BaseConversionRule {

	private static final long serialVersionUID = -4519317008617349122L;

	/**
	 * Defaults to false, so a conversion counts as not applied until this is set.
	 */
	private boolean applied;

	public boolean isApplied() {
		return applied;
	}

	public void setApplied(boolean applied) {
		this.applied = applied;
	}
}
