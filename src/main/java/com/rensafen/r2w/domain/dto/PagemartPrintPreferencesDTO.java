/*
 * Collects print settings through setters only, and no getter is declared here, so each value is
 * written field by field and nothing in this class reads it back.
 */
package com.rensafen.r2w.domain.dto;

/**
 * The PDF print preferences of a publication profile, read from its preferences file
 * (profiles/pdf/&lt;profile id&gt;.xml). A font size of 0 means automatic.
 */
public class PagemartPrintPreferencesDTO {

	private boolean defaultAcrobatForm;
	private String paperSize;
	/**
	 * A float, so a fractional size such as 10.5 is kept exactly as passed.
	 */
	private float fontSize;
	private String orientation;
	/**
	 * These sizes and margins are plain ints with no unit conversion or range check, so whatever
	 * the caller passes, negative values included, is stored.
	 */
	private int pageHeight;
	private int pageWidth;
	private int leftMargin;
	private int topMargin;
	private String fontName;

	public void setDefaultAcrobatForm(boolean defaultAcrobatForm) {
		this.defaultAcrobatForm = defaultAcrobatForm;
	}

	public void setPaperSize(String paperSize) {
		this.paperSize = paperSize;
	}

	public void setFontSize(float fontSize) {
		this.fontSize = fontSize;
	}

	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}

	public void setPageHeight(int pageHeight) {
		this.pageHeight = pageHeight;
	}

	public void setPageWidth(int pageWidth) {
		this.pageWidth = pageWidth;
	}

	public void setLeftMargin(int leftMargin) {
		this.leftMargin = leftMargin;
	}

	public void setTopMargin(int topMargin) {
		this.topMargin = topMargin;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}
}
