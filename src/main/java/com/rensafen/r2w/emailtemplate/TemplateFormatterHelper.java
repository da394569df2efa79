package com.rensafen.r2w.emailtemplate;

import com.rensafen.r2w.domain.bo.AttachmentType;
import com.rensafen.r2w.emailtemplate.variable.TemplateVariable;
import com.rensafen.r2w.emailtemplate.variable.VariableTranslator;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class TemplateFormatterHelper
{
    private static Logger logger =
      LoggerFactory.getRegisteredLogger(TemplateFormatterHelper.class,
      "(C) Copyright 2017 Example Software Ltd.",
      "$Id$" );

	private static final String REPEAT_TABLE_CSS = "table[summary*=\"REPEAT\"]";
	private static final String REPEAT_ROW_CSS = "tbody > tr:has(td)";
	
	public static String translateAll(String in, VariableTranslator translator)
    {
    	String out= in;

    	String translatedVar;
    	String debugOut;
    	for (TemplateVariable variable: translator.getTemplateVariables())
    	{
    		 debugOut="translating " + variable.getValue() + "...";
    		 translatedVar = translator.translate(variable);
    		if (variable.getValue().equals(translatedVar))
    			translatedVar = "N/A";
    		// The variable value is treated as a regular expression, and the translated value is
    		// inserted literally. A variable that translates to
    		// itself is shown as "N/A".
    		out= out.replaceAll(variable.getValue(), translatedVar == null ? null : Matcher.quoteReplacement(translatedVar)); 
    		
    		debugOut += " to " + translatedVar; 
    		logger.debug(debugOut);
    	}

    	return out;
    }

    
    /**
     * repeatBodies : A list of inner and outer HTML strings from the repeating parts of the body tag
     * For HTML, these are the rows of the tables whose summary contains "REPEAT".
     * For text, the whole block will be replaced, and is enclosed by "<repeat>" and "</repeat>"
     */
	public static List<String> getRepeatBodies(String body) {
		// A template is treated as text when it contains a "<repeat>" tag. Line breaks become
		// "<br>" so that they survive HTML parsing, and they are turned back into line breaks
		// afterwards.
		boolean isText = body.contains("<repeat>");
		final Element bodyElement = Jsoup.parseBodyFragment(isText ? body.replace("\r", "<br>") : body).body();
      	List<String> repeatBodies = new ArrayList<String>();

      	if (!isText) {
			//HTML variant
			Elements repeatTable = bodyElement.select(REPEAT_TABLE_CSS );
			// The REPEAT marker is removed so that it does not appear in the returned row HTML.
			repeatTable.removeAttr("summary");
			
			Elements repeatTags= repeatTable.select(REPEAT_ROW_CSS);

			for (Element repeatTag : repeatTags) {
				repeatBodies.add(repeatTag.outerHtml());
			}
      	} else {
			// Text variant
			Elements repeatTags= bodyElement.select("repeat");
			for (Element repeatTag : repeatTags) {
				repeatBodies.add(repeatTag.html().replace("<br>", "\r"));
			}
     	}
		
		return repeatBodies;
	}

	/**
	 * add the values to the HTML/Text
	 * repeatBodies is a list of the html from the repeating parts of the body tag, with the value of variables in the html
	 * each element in repeatBodies corresponding to 1 instance of repeating text, but with different values.
	 * The elements in repeatBodies are looped over and added to the report, for ex. the first report gets the first element.
	 */
	public static String addRepeatElements(String body, List<String> repeatBodies) {
		// Inserts the filled repeat bodies after the template's repeat elements and then removes
		// the template elements. With more bodies than repeat elements, the bodies cycle through
		// the elements. For example, with 2 rows and 3 bodies, the bodies go after rows 0, 1 and
		// 0. When no repeat element is found, get(0) throws.
		if (repeatBodies.isEmpty()) {
			return body;
		}
		
		boolean isText = body.contains("<repeat>");
		final Element bodyElement = Jsoup.parseBodyFragment(isText ? body.replace("\r", "<br>") : body).body();
		Elements repeatTags;
		String out;
		
		if (isText) {
			// Text variant:
			repeatTags= bodyElement.select("repeat");
      	} else {
			// HTML variant:
			Elements repeatTable = bodyElement.select(REPEAT_TABLE_CSS );
			repeatTable.removeAttr("summary");
			repeatTags = repeatTable.select(REPEAT_ROW_CSS);

        }
		
		int limit= repeatTags.size() -1;
		int i= 0;

          // Create insert body for this Report:
		for (String repeatBody: repeatBodies) {
            Element repeatTag = repeatTags.get(i);
			// Each body is inserted directly after the template element. When bodies cycle, a
			// later body lands ahead of an earlier one placed at the same element.
			repeatTag.after(repeatBody.replace("\r", "<br>"));
			if (i<limit)
				i++;
			else
				i= 0;
		}

		for (Element repeatTag: repeatTags) {
			repeatTag.remove();
		}
		
		if (isText){
			// Text variant:
			out = bodyElement.html().replace("<br>", "");
			out = out.replace("&amp;", "&");
      	} else {
			// HTML variant:
			out= bodyElement.outerHtml();
        }
		
		return out;
	}
	
	/*
	 * Pass in the kind of attachment we include in this email, and the text
	 * Remove all the other types.
	 */
	public static String processLinkTag(String text, AttachmentType attachmentType) {
		// With ATTACHMENT, a link block and its content are removed. With any other type, only the
		// tags are stripped. A link block that spans lines is not matched, because "." does not
		// match a line break.
		if (attachmentType == AttachmentType.ATTACHMENT)
			// remove all link tags together with their content
			text= text.replaceAll("<link>.*?</link>", "");
		else
			// remove link tags only, leaving the link url
			text= text.replaceAll("</?link>", "");
		
		return text;
	}
}
