package com.rensafen.r2w.pubprofile;

import java.io.Serializable;

/**
 * A conversion rule as offered by the catalog (a row of base_cnvrsnrule): from which format to
 * which format, whether a helper program does the conversion and whether the result can be
 * exported. The description identifies the rule.
 */
public class BaseConversionRule implements Serializable {

	/**
	 * Changing this value makes previously serialized instances unreadable, so it stays fixed as
	 * long as the fields remain compatible.
	 */
	private static final long serialVersionUID = 8830542971365002718L;

	private int sourceFormId;
	private int destinationFormatId;
	private boolean usesHelper;
	private boolean exportable;
	private String conversionRuleDescription;
	private int helperTypeId;

	public int getSourceFormId() {
		return sourceFormId;
	}

	public void setSourceFormId(int sourceFormId) {
		this.sourceFormId = sourceFormId;
	}

	public int getDestinationFormatId() {
		return destinationFormatId;
	}

	public void setDestinationFormatId(int destinationFormatId) {
		this.destinationFormatId = destinationFormatId;
	}

	public void setUsesHelper(boolean usesHelper) {
		this.usesHelper = usesHelper;
	}

	public void setExportable(boolean exportable) {
		this.exportable = exportable;
	}

	public String getConversionRuleDescription() {
		return conversionRuleDescription;
	}

	public void setConversionRuleDescription(String conversionRuleDescription) {
		this.conversionRuleDescription = conversionRuleDescription;
	}

	public void setHelperTypeId(int helperTypeId) {
		this.helperTypeId = helperTypeId;
	}
}
