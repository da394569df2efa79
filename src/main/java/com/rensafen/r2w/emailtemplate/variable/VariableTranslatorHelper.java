/*
 * Static string helpers for translators: escaping dollar signs, falling back to a variable's own
 * value, and a fixed text for blank values.
 */
package com.rensafen.r2w.emailtemplate.variable;

import org.jsoup.internal.StringUtil;

public class VariableTranslatorHelper {
	
	public static final String NO_VALUE_MESSAGE = "Not Specified";

    /**
     * Puts a backslash before each dollar sign, so "a$b" becomes "a\$b". Blank or null input is
     * returned as is.
     */
    static String tripleBackSlashesAtEnd(String toChange){
    	if (!StringUtil.isBlank(toChange)){
		    String firstRegex = "\\$";
	    	return toChange.replaceAll(firstRegex, "\\\\\\$");
    	} else {
    		return toChange;
    	}
    }
	
	/**
	 * A null or empty definition falls back to the variable's own value.
	 */
	static String translateIfDefined(TemplateVariable var,String def){
		if (def==null|| def.isEmpty()){
			return var.getValue();
		} else {
			return def;
		}
	}
	/**
	 * Null, empty or whitespace-only input becomes NO_VALUE_MESSAGE.
	 */
	static String ifNullOrEmptySetToNoValue(String toChange){
			if (StringUtil.isBlank(toChange)){
				return NO_VALUE_MESSAGE;
			} else {
				return toChange;
			}
    }	

}
