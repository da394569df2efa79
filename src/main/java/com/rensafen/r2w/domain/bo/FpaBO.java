package com.rensafen.r2w.domain.bo;

import java.util.ArrayList;
import java.util.List;

/**
 * FeatureBO has set of features which needs to enable using FPA.
 * FpaBO provides details for FPA.
 *
 */
public class FpaBO{
	
	/***
	 * List of features which needs to enable using FPA. 
	 */
	private List<FeatureBO> fpaFeatures = new ArrayList<FeatureBO>();
	/***
	 * FPA settings
	 */
	private String fpaSetting = "";
	/***
	 * Whether FPA settings are enabled
	 */
	private boolean fpaSettingsEnalbed = true;
	/***
	 * SSO token for FPA
	 */
	private String ssoToken;

	/**
	 * @return the fpaFeatures
	 */
	public List<FeatureBO> getFpaFeatures() {
		// Returns the live list, not a copy, so changes by the caller change this object.
		return fpaFeatures;
	}

	/**
	 * @param fpaFeatures the fpaFeatures to set
	 */
	public void setFpaFeatures(List<FeatureBO> fpaFeatures) {
		// Stores the given list as is; passing null replaces the empty default with null.
		this.fpaFeatures = fpaFeatures;
	}

	/**
	 * @return the fpaSetting
	 */
	public String getFpaSetting() {
		return fpaSetting;
	}

	/**
	 * @param fpaSetting the fpaSetting to set
	 */
	public void setFpaSetting(String fpaSetting) {
		this.fpaSetting = fpaSetting;
	}

	/**
	 * @return the fpaSettingsEnalbed
	 */
	public boolean isFpaSettingsEnalbed() {
		return fpaSettingsEnalbed;
	}

	/**
	 * @param fpaSettingsEnalbed the fpaSettingsEnalbed to set
	 */
	public void setFpaSettingsEnalbed(boolean fpaSettingsEnalbed) {
		this.fpaSettingsEnalbed = fpaSettingsEnalbed;
	}

	/**
	 * @return the ssoToken
	 */
	public String getSsoToken() {
		return ssoToken;
	}

	/**
	 * @param ssoToken the ssoToken to set
	 */
	public void setSsoToken(String ssoToken) {
		this.ssoToken = ssoToken;
	}
	
}
